/*
 * Splits one line of editor text into Tokens, handing out one token per getNextToken call and
 * moving pos forward; it returns null once the text runs out, at a 0 char, or on any call after
 * the '\n' token. The Language decides which comment marks apply and, when it is a LanguageImpl,
 * which words are keywords. Its name switches on Html mode, where '<' and '>' turn keyword lookup
 * on and off, and decides whether quotes start char constants. Block comment state comes in
 * through the constructor and is cleared once the end mark is read.
 */
package raldevel.component;

class Lex extends TokenTables {

	private char[] text;
	private int pos;
	private boolean inComment; // to indicate if we are in the middle of a comment
	private boolean endline; // meet '\n'
	private Language lang;
	/**
	 * is_inbound gates keyword lookup: it is always true outside Html, and in Html it is true only
	 * from a '<' until the next '>'.
	 */
	private boolean is_html;
	private boolean is_inbound = true;

	public Lex(char[] text, boolean inComment, Language l) {
		this.text = text;
		this.pos = 0;
		this.endline = false;
		this.inComment = inComment;
		this.lang = l;
		// The name test is case-sensitive, so only exactly "Html" starts out of bounds.
		if (l == null || (!l.getName().equals("Html"))) {
			is_inbound = true;
		} else {
			is_html = true;
			is_inbound = false;
		}
	}

	protected boolean isLetter(char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_'
				|| c == '$')
			return true;
		else
			return false;

	}

	/**
	 * Takes c0 from text[pos] and then any letters or digits, leaving pos on the first other char;
	 * "foo1+" gives "foo1" with pos on '+'.
	 */
	protected String getIdentString(char c0) {
		int start = pos;
		pos++;
		while (pos < text.length) {
			char c = text[pos];
			if (isLetter(c) || ('0' <= c && c <= '9'))
				pos++;
			else
				break;
		}
		return new String(text, start, pos - start);
	}

	/**
	 * Merges a run of spaces and tabs into one kind 6 token, taking the current char without
	 * testing it.
	 */
	protected Token getSpace() {
		int start = pos;
		pos++;
		while (pos < text.length && is_space(text[pos]))
			pos++;
		return new Token(6, new String(text, start, pos - start)); // space
	}

	protected boolean is_space(char c) {
		return c == ' ' || c == '\t';
	}

	/**
	 * Hex and octal forms are tried only after a leading '0'; "0x1FL" takes every char, and "09"
	 * drops into the decimal loop because '9' is not octal.
	 */
	protected Token getDigit(char c) {
		int start = pos;
		pos++;
		// A "0" at the very end of the text is a whole number.
		if (c == '0') {
			if (pos >= text.length)
				return new Token(86, new String(text, start,
						pos - start));
			char next = text[pos];
			if (next <= '7' && next >= '0') {
				// octal
				pos++;
				while (pos < text.length) {
					next = text[pos];
					if (next >= '0' && next <= '7') {
						pos++;
					} else {
						if (next == 'l' || next == 'L') {
							pos++;
						}
						break;
					}
				}
				return new Token(86, new String(text, start, pos
						- start));
			} else if (next == 'l' || next == 'L') {
				// long integer zero only;
				pos++;
				return new Token(86, new String(text, start, pos
						- start));
			} else if (next == 'x' || next == 'X') {
				// hex
				pos++;
				while (pos < text.length) {
					next = text[pos];
					if ((next >= '0' && next <= '9') || (next >= 'a' && next <= 'f')
							|| (next >= 'A' && next <= 'F')) {
						pos++;
					} else {
						if (next == 'l' || next == 'L') {
							pos++;
						}
						break;
					}
				}
				return new Token(86, new String(text, start, pos
						- start));
			}
		}
		// The exponent and dot are each allowed once, and a sign only right after the exponent;
		// "1.5e-3f" is taken whole, while "1.2.3" stops at "1.2".
		boolean expallowed = true;
		boolean isfloat = false;
		boolean signallowed = false;
		boolean dotallowed = true;
		while (pos < text.length) {
			char next = text[pos];
			if (next >= '0' && next <= '9') {
				pos++;
				continue;
			} else if ((next == 'l' || next == 'L')) {
				if (!isfloat)
					pos++;
				break;
			} else if ((next == 'e' || next == 'E')) {
				if (expallowed) {
					pos++;
					expallowed = false;
					isfloat = true;
					signallowed = true;
					continue;
				} else
					break;
			} else if (next == '.') {
				if (dotallowed) {
					dotallowed = false;
					isfloat = true;
					pos++;
					continue;
				} else
					break;
			} else if ((next == '+' || next == '-')) {
				if (signallowed) {
					pos++;
					signallowed = false;
					continue;
				} else
					break;
			} else if ((next == 'f' || next == 'F' || next == 'd' || next == 'D')) {
				pos++;
				break;
			}
			break;
		}
		return new Token(86, new String(text, start, pos - start)); // number
	}

	protected char nextChar() {
		return nextChar(1);
	}

	/**
	 * Past the end it returns 0, so lookahead against a comment mark fails instead of throwing.
	 */
	protected char nextChar(int inc) {
		if (pos + inc < text.length)
			return text[pos + inc];
		else
			return 0;
	}

	/**
	 * The token starts pre.length() chars back so it includes the opening mark the caller skipped;
	 * it is kind 9 if the end mark is found on this line, else kind 1 up to the line end.
	 */
	protected Token getComment(String pre) {
		int start = pos - pre.length();
		while (pos < text.length) {
			char c = text[pos];
			String com;
			if (c == '\n' || c == '\r' || c == 0)
				return new Token(1, new String(text, start, pos
						- start));
			else if ((com = endComment(c)) != null) {
				pos = pos + com.length();
				inComment = false;
				return new Token(9, new String(text, start,
						pos - start));
			} else {
				pos++;
			}
		}
		return new Token(1, new String(text, start, pos - start));
	}

	/**
	 * A backslash takes the next char as well, so \" does not close the string; an unclosed string
	 * stops before the line end so the '\n' token still follows.
	 */
	protected Token getStringConst() {
		int start = pos;
		pos++;
		while (pos < text.length) {
			char c = text[pos];
			if (c == '\\') {
				pos++;
				if (pos < text.length) {
					c = text[pos];
					pos++;
				}
			} else if (c == '"') {
				pos++;
				break;
			} else if (c == '\n' || c == '\r' || c == 0) {
				break;
			} else {
				pos++;
			}
		}
		return new Token(84, new String(text, start, pos - start));
	}

	/**
	 * Reads up to and including the closing quote (0x27) or up to the line end; for '\'' the
	 * escaped quote is taken first, so only the last quote closes it.
	 */
	protected Token getCharConst() {
		int start = pos;
		pos++; // get the first '
		// A newline right after the quote is not taken in, so it still ends the line.
		if (pos < text.length && text[pos] != '\n') {
			char c = text[pos];
			pos++;
			int len = 0;
			if (c != '\\') {
				// stop at the end of the text or the line
				end: do {
					if (pos >= text.length)
						break end;
					c = text[pos];
					if (c == '\n' || c == '\r' || c == 0)
						break end;
					len++;
					pos++;
				} while ((c != 0x27));
			} else {
				if (pos < text.length && text[pos] != '\n') {
					c = text[pos];
					len++;
					pos++;
					// stop at the end of the text or the line
					end: do {
						if (pos >= text.length)
							break end;
						c = text[pos];
						if (c == '\n' || c == '\r' || c == 0)
							break end;
						len++;
						pos++;
					} while ((c != 0x27));
				}
			}
		}
		return new Token(85, new String(text, start, pos - start));
	}

	/**
	 * Compares the first char with c and the rest with lookahead, leaving pos unmoved; the caller
	 * skips the returned mark.
	 */
	protected String startComment(char c) {
		if (lang == null)
			return null;
		StringPair[] commentMarks = lang.getCommentMarks();
		if (commentMarks == null)
			return null;
		for (int i = 0; i < commentMarks.length; i++)
			if (commentMarks[i].start.charAt(0) == c) {
				for (int j = 1;; j++) {
					if (j >= commentMarks[i].start.length())
						return commentMarks[i].start; // found
					if (nextChar(j) != commentMarks[i].start.charAt(j))
						break;
				} // end for j(string pos)
			}
		return null;
	}

	/**
	 * Same matching as startComment but on end marks; c must be text[pos] for the lookahead
	 * offsets to line up.
	 */
	protected String endComment(char c) {
		if (lang == null)
			return null;
		StringPair[] commentMarks = lang.getCommentMarks();
		if (commentMarks == null)
			return null;
		for (int i = 0; i < commentMarks.length; i++)
			if (commentMarks[i].end.charAt(0) == c) {
				for (int j = 1;; j++) {
					if (j >= commentMarks[i].end.length())
						return commentMarks[i].end; // found
					if (nextChar(j) != commentMarks[i].end.charAt(j))
						break;
				} // end for j(string pos)
			}
		return null;
	}

	protected String startLineComment(char c) {
		if (lang == null)
			return null;
		String[] lineCommentStart = lang.getLineCommentStart();
		if (lineCommentStart == null)
			return null;
		for (int j = 0; j < lineCommentStart.length; j++) {
			if (lineCommentStart[j].charAt(0) == c) {
				for (int i = 1;; i++) {
					if (i >= lineCommentStart[j].length())
						return lineCommentStart[j];
					if (nextChar(i) != lineCommentStart[j].charAt(i))
						break;
				}// end for i(string pos)
			}// end if startswith(c)
		}// end for j(system triggers)
		return null;
	}

	public Token getNextToken() {
		try {
			if (endline) {
				System.out.println("hit endline");
				return null;
			}
			if (pos >= text.length)
				return null;
			char c = text[pos];
			// A '\r' as the last char makes the next read throw, and the catch below turns that
			// into null.
			while (c == '\r') { // skip carriage returns
				pos++;
				c = text[pos];
			}
			if (c == '\n') {
				// Only one '\n' token is given; every later call returns null.
				endline = true;
				return new Token(8, "\n"); // end of line
			}
			if (c == 0) // a 0x00 char ends the line
				return null;
			// Resumes a block comment carried over from an earlier line; with pre "" the token
			// starts at pos.
			if (inComment)
				return getComment("");

			String comstart;
			if ((comstart = startComment(c)) != null) {
				pos = pos + comstart.length();
				return getComment(comstart);
			} else if ((comstart = startLineComment(c)) != null) {
				pos = pos + comstart.length();
				return getLineComment(comstart);
			}
			if (is_html) {
				if (c == '<') {
					is_inbound = true;
					pos++;
					return new Token(59, "<", false);
				}
				if (c == '>') {
					pos++;
					is_inbound = false;
					return new Token(61, ">", false);
				}
			}
			if (isLetter(c)) {
				String ident = getIdentString(c);
				// Outside Html brackets, or when the language is not a LanguageImpl, every word is
				// an identifier of kind 7.
				if (!is_inbound || (!(lang instanceof LanguageImpl))) {
					return new Token(7, ident); // identifier
				} else {
					Token t = ((LanguageImpl) lang).getKeyword(ident);
					if (t != null)
						return t;
					else {
						return new Token(7, ident);
					}
				}
			} else if (Character.isDigit(c)) {
				return getDigit(c);
			} else if (is_space(c)) {
				return getSpace();
			} else if (c == '"') {
				// Quotes start char constants only for Java or C (any case); elsewhere '\'' goes
				// on to the operator tables.
				return getStringConst();
			} else if (c == '\'' && lang !=null &&
					(lang.getName().equalsIgnoreCase("Java")
							|| lang.getName().equalsIgnoreCase(
									"C"))) {
				return getCharConst();
			} else {
				// unop is indexed by the char value, and a hit is returned as the table's own
				// Token.
				Token t = unop[c];
				if (t != null) {
					pos++;
					return t;
				}
				// A '/' gets here only if no comment mark matched it.
				if (c == 47) { // ascii /
					char next = nextChar();
					if (next == 61) { // ascii =; /=
						pos = pos + 2;
						return new Token(71, "/=");
					}
					pos++;
					return new Token(47, "/"); // ascii /
				}
			}
			return getBinOp(c);
		} catch (ArrayIndexOutOfBoundsException ae) {
			// reading past the end of the text ends the line
			return null;
		}
	}

	/**
	 * Takes the longest run of chars flagged in op and looks it up in opTable, giving kind 0 with
	 * the text if unknown; if c is not flagged the run is empty, so c alone is consumed as a kind
	 * 0 token.
	 */
	protected Token getBinOp(char ch) {
		Token t = null;
		char c = ch;
		int start = pos;
		while (op[c]) {
			pos++;
			if (pos >= text.length)
				break;
			c = text[pos];
		}
		String id = new String(text, start, pos - start);
		if (id.length() > 0) {
			t = (Token) opTable.get(id);
			if (t != null)
				return t;
			return new Token(0, id); // operator
		} else {
			pos++;
			return new Token(0, c + "");
		}
	}

	/**
	 * The kind 3 token holds the start mark and the rest of the line, without the line end.
	 */
	protected Token getLineComment(String startLineComment) {
		int start = pos - startLineComment.length();
		while (pos < text.length) {
			char c = text[pos];
			if (c == '\n' || c == '\r' || c == 0)
				break;
			pos++;
		}
		return new Token(3, new String(text, start, pos
				- start));
	}
}
