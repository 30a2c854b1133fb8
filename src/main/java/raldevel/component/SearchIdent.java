/*
 * Both directions lower-case a copy of the text when ignoreCase is set and compare the pattern as
 * SearchPatternImpl does. They return the start index of the first accepted match, and throw
 * SearchException when no candidate survives the comment, string and boundary checks.
 */
package raldevel.component;

/**
 * Whole-identifier search. It skips // comments and string literals, and rejects matches next to
 * digits, '_' or letters.
 */
class SearchIdent extends SearchPatternImpl {

    public SearchIdent(String pat, boolean backward, boolean ignoreCase) {
        super(pat, backward, ignoreCase);
    }

    /**
     * Scans starts from offset up to offset+len, clamped to the text end. With pattern foo in
     * foo_bar foo, the hit at 0 is rejected because '_' follows it, and 8 is returned.
     */
    protected int search_forward(char[] source, int offset, int len)
	throws SearchException{
        int endi, i ;
        char[] text;

	if (ignoreCase) {
            text = new char[source.length];
            for (i=0; i<source.length; i++) {
                text[i] = Character.toLowerCase(source[i]);
            }
	} else {
            text = source;
        }

	endi = offset + len;
	if (endi > text.length){
	    endi = text.length;
        }
	matchedLen = pattern.length();

	for (; offset + matchedLen <= endi; offset++){
	    if (offset + 1 < endi &&
		text[offset] == '/' &&
		text[offset+1] == '/') {
		// Jumps to the newline ending the comment; the loop step then moves past it.
		while (offset < endi && text[offset] != '\n') {
		    offset++;
                }
		continue;
	    }

            // Skips to the closing quote; the loop's step passes it. The scan stops early near endi,
            // so a match can be missed near the end.
            if (text[offset] == '"') {
                offset++;
		while (offset + matchedLen < endi &&
		       text[offset] != '"') {
		    offset++;
                }
		continue;
	    }
	    for (i=0; i<matchedLen; i++){
		if (text[i+offset] != pattern.charAt(i)) {
		    break;
		}
	    }
	    if (i >= matchedLen){
                // Neighbours are tested against the whole array, so a letter just outside the
                // searched range still rejects the hit.
                if (offset > 0) {
                    char c = text[offset-1];
                    if (Character.isDigit(c) || c == '_' || Character.isLetter(c)) {
                        continue;
                    }
		}
                if (offset + matchedLen < text.length) {
                    char c = text[offset+matchedLen];
                    if (Character.isDigit(c) || c == '_' || Character.isLetter(c)) {
                        continue;
                    }
		}
		return offset ;
	    }
	}

	throw new SearchException();
    }

    /**
     * offset is the last index a match may end on, and candidates move left over at most len
     * characters; the value returned is the match's start.
     */
    protected int search_backward(char[] source, int offset, int len)
	throws SearchException {
        int endi, i ;
        int starti = 0;
        char[] text;

	if (ignoreCase) {
            text = new char[source.length];
            for (i=0; i<source.length; i++) {
                text[i] = Character.toLowerCase(source[i]);
            }
	} else {
            text = source;
        }

	matchedLen = pattern.length();
	endi = offset - len;
	if (endi < 0) {
	    endi = -1;
        }

	// Looks from index 0 up to offset, stopping at the first newline; a // before that point moves
	// offset to just before it, so matches inside that comment are never reached.
	for (i=0; i<=offset-1; i++) {
	    if (text[i] == '\n') {
		break;
            }

            if (text[i] == '/' && text[i+1] == '/') {
	        offset = i - 1;
                if (offset < 0) {
	            offset = 0;
                }
		break;
	    }
	}

        // starti limits the right-neighbour check, so a hit ending at the adjusted offset is not
        // rejected by the character after it.
        starti = offset;

	// A quote causes a jump back to the matching opening quote, which the loop's step passes, so
	// string literals are not matched.
	for (; offset - matchedLen >= endi; offset--){
	    if (offset > 0 && text[offset] == '"') {
		offset --;
		while (offset >= 0 && text[offset] != '"') {
		    offset --;
                }
		if (offset <= 0) {
		    break;
                }
		continue;
	    }
	    for (i=matchedLen-1; i>=0; i--){
		if (text[offset-(matchedLen-1-i)] != pattern.charAt(i)) {
		    break;
		}
	    }
	    if (i < 0){
                if (offset - matchedLen >= 0) {
                    char c = text[offset-matchedLen];
                    if (Character.isDigit(c) || c == '_' ||  Character.isLetter(c)) {
                        continue;
                    }
		}
                if (offset + 1 <= starti) {
                    char c = text[offset+1];
                    if (Character.isDigit(c) || c == '_' ||  Character.isLetter(c)) {
                        continue;
                    }
		}
	        return (offset - matchedLen + 1) ;
	    }
	}

	throw new SearchException();
    }
}
