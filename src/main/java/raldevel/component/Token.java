/*
 * Holds one lexical token, meaning its numeric kind, its text and a key flag; the two-argument
 * constructor leaves the flag false.
 */
package raldevel.component;

class Token implements TokenConst {
	static int T_KEYWORD_START = 101;
	static int T_KEYWORD_END = 158;
	static int T_LAST_TOKEN = 158;

	public int kind;
	public String value;
	public boolean isKey;

	public Token(int kind, String value, boolean key) {
		this.kind = kind;
		this.value = value;
		this.isKey = key;
	}

	public Token(int kind, String value) {
		this(kind, value, false);
	}
}
