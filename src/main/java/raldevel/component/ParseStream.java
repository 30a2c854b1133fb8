/*
 * Feeds the tokens of a FileBuffer one at a time across line boundaries. lineNo always points one
 * past the line being read, which is why lineNo() and line() subtract one. nextToken drops spaces,
 * line ends, line comments and whole block comments.
 */
package raldevel.component;

class ParseStream implements TokenConst {

	private FileBuffer tbuffer = null;
	private int lineNo; // current line;
	private TextLinePlus line = null;
	private int i; // index of the current token
     
	private static final boolean debug_ = false;

	public ParseStream(FileBuffer tb) {
		tbuffer = tb;
	}

	public Token next() {
		while (true) {
			if (lineNo >= tbuffer.lineCount())
				return null;
			// Fetches the next line once the current one is used up; a null or empty line just
			// moves on to the following one.
			if (line == null || i == line.size()) {
				line = tbuffer.fetchPlus(lineNo, lineNo == 0);

				i = 0;
				lineNo++;
			}
			if (line != null && i < line.size())
				return line.token(i++);
		}
	}

	public Token nextToken() {
		Token t;
		while ((t = next()) != null) {
			// skip spaces, line ends and line comments
			if (t.kind == 6||t.kind==8||t.kind==3)
				;
			else {
				// A kind 1 token opens a comment; everything up to its kind 9 close is skipped.
				if (t.kind == 1) { // open comment: skip to its end
					t = nextToken(9);
					if (t == null) // comment not closed
						return null;
				} else {
					return t;
				}
			}
		}
		return null;
	}

	public Token nextToken(int kind) {
		Token t;
		while (true) {
			t = next();
			if (t == null)
				return null;
			if (t.kind == kind)
				return t;
		}
	}

	public int lineNo() {
		return lineNo - 1;
	}

	public TextLine line() {
		return tbuffer.getLine(lineNo - 1);
	}

	/**
	 * Drops what is left of the current line, so the next call starts on the following line.
	 */
	public void skipLine() {
		line = null;
	}
}
