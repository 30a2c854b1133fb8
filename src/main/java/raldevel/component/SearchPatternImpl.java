/*
 * Searches a char array for a literal pattern, in the direction chosen at construction. With
 * ignoreCase the pattern is lower-cased once, and each search lower-cases a full copy of the text,
 * so returned indices still refer to the caller's array. Both directions set matchedLen to the
 * pattern length and throw SearchException when nothing matches.
 */
package raldevel.component;

public class SearchPatternImpl implements SearchPattern {

    protected String pattern;
    protected boolean backward;
    protected boolean ignoreCase;
    protected int matchedLen;

    public SearchPatternImpl(String pattern, boolean backward,
		boolean ignoreCase) {
	if (ignoreCase) {
            this.pattern = pattern.toLowerCase();
        } else {
            this.pattern = pattern;
        }
	this.backward = backward;
	this.ignoreCase = ignoreCase;
    }

    public String pattern() {
	return pattern;
    }

    public boolean backward() {
	return backward;
    }

    public boolean ignoreCase() {
	return ignoreCase;
    }

    public int search(char text[], int offset, int len)
	throws SearchException {
	if (backward) {
            return search_backward(text, offset, len);
	}

	return search_forward(text, offset, len);
    }

    /**
     * Tries each start from offset while the pattern fits before offset+len, clamped to the text
     * end. In abcabc with offset 1, len 5 and pattern bc, start 1 matches first.
     */
    protected int search_forward(char[] source, int offset, int len)
	throws SearchException {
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

	for (;offset+matchedLen<=endi; offset++){
	    for (i=0; i<matchedLen; i++){
		if (text[i+offset] != pattern.charAt(i)) {
		    break;
		}
	    }
	    if (i >= matchedLen){
		return offset ;
	    }
	}

	throw new SearchException();
    }

    /**
     * offset is the last index a match may end on, and characters are compared right to left. In
     * abcabc with offset 5, len 6 and pattern bc, the match ending at 5 is found and 4 is
     * returned.
     */
    protected int search_backward(char[] source, int offset, int len)
	throws SearchException {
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

	endi = offset - len;
	if (endi < 0) {
	    endi = -1;
        }
	matchedLen = pattern.length();

	for (; offset - matchedLen >=endi; offset--){
	    for (i=matchedLen-1; i>=0; i--){
		if (text[offset-(matchedLen-1-i)] != pattern.charAt(i)) {
		    break;
		}
	    }
	    if (i < 0){
	        return (offset - matchedLen + 1) ;
	    }
	}

	throw new SearchException();
    }
}
