/*
 * Builds the lookup tables a tokenizer reads by character code and by operator text. initLanguages
 * resets two 256-entry arrays indexed by character: unop maps single-character punctuation to
 * ready Token objects, and op marks characters that can appear in an operator. It then calls
 * build_Token_table, which fills a kind-to-text name array and the opTable map from operator text
 * to Token. getTokenName reads that name array, so initLanguages must run first.
 */
package raldevel.component;

import java.util.Hashtable;

class TokenTables implements TokenConst {
	static boolean op[] = new boolean[256];
	static Token unop[] = new Token[256];

	public static String getTokenName(int tokenKind) {
		// Kinds at or above 87 return null, as do kinds with no entry. For example, 86 gives
		// "<Decimal Const>" and 3 gives null.
		if (tokenKind < TokenTable.length)
			return TokenTable[tokenKind];
		return null;
	}

	/**
	 * Running this again clears both arrays first, and opTable.put replaces entries with equal
	 * keys, so repeated calls do not pile up duplicates.
	 */
	static void initLanguages() {
		int i;
		for (i = 0; i < unop.length; i++)
			unop[i] = null;
		for (i = 0; i < op.length; i++)
			op[i] = false;
		// single-character tokens
		unop['~'] = new Token(56, "~");
		unop['?'] = new Token(73, "?");
		unop[':'] = new Token(44, ":");
		unop['.'] = new Token(45, ".");
		unop[';'] = new Token(2, ";");
		unop['{'] = new Token(4, "{");
		unop['}'] = new Token(5, "}");
		unop['('] = new Token(17, "(");
		unop[')'] = new Token(18, ")");
		unop['['] = new Token(37, "[");
		unop[']'] = new Token(38, "]");
		unop[','] = new Token(43, ",");
		// characters that can be part of an operator
		op['&'] = true;
		op['<'] = true;
		op['>'] = true;
		op['='] = true;
		op['!'] = true;
		op['&'] = true;
		op['|'] = true;
		op['*'] = true;
		op['^'] = true;
		op['%'] = true;
		op['+'] = true;
		op['-'] = true;
		op['^'] = true;
		build_Token_table();
	}

	/**
	 * unopkind and unoper are parallel arrays. Position i pairs a kind with its character, for
	 * example 56 with '~', which matches unop['~'] above. Both must keep the same length and
	 * order.
	 */
	private static int[] unopkind = {
			56, 73, 44, 45,
			2, 4, 5, 17, 18, 37,
			38, 43};
	private static char[] unoper = {
			'~', '?', ':', '.', ';', '{', '}', '(', ')', '[', ']', ','
	};
	/**
	 * Each kind here becomes an index into TokenTable, so every kind must stay below 87.
	 */
	private static Token[] operTable = {new Token(53, "!"),
	                                    new Token(58, "!="),
	                                    new Token(50, "%"),
	                                    new Token(83, "%="),
	                                    new Token(54, "&"),
	                                    new Token(51, "&&"),
	                                    new Token(77, "&&="),
	                                    new Token(79, "&="),
	                                    new Token(46, "*"),
	                                    new Token(70, "*="),
	                                    new Token(48, "+"),
	                                    new Token(66, "++"),
	                                    new Token(68, "+="),
	                                    new Token(49, "-"),
	                                    new Token(67, "--"),
	                                    new Token(69, "-="),
	                                    new Token(59, "<"),
	                                    new Token(63, "<<"),
	                                    new Token(74, "<<="),
	                                    new Token(60, "<="),

	                                    new Token(72, "="),

	                                    new Token(57, "=="),
	                                    new Token(61, ">"),
	                                    new Token(62, ">="),
	                                    new Token(64, ">>"),
	                                    new Token(75, ">>="),
	                                    new Token(65, ">>>"),
	                                    new Token(76, ">>>="),
	                                    new Token(81, "^"),
	                                    new Token(82, "^="),
	                                    new Token(55, "|"),
	                                    new Token(80, "|="),
	                                    new Token(52, "||"),
	                                    new Token(78, "||=")
	};
	/**
	 * Keys are operator text, so ">>=" maps to a Token of kind 75.
	 */
	protected static Hashtable opTable = new Hashtable(101);
	private static String[] TokenTable;

	private static void build_Token_table() {
		// The length 87 fits the highest kind used, 86.
		TokenTable = new String[87];
		int i;
		for (i = 0; i < TokenTable.length; i++)
			TokenTable[i] = null;
		for (i = 0; i < operTable.length; i++) {
			TokenTable[operTable[i].kind] = operTable[i].value;
			opTable.put(operTable[i].value, new Token(operTable[i].kind, operTable[i].value));
		}
		for (i = 0; i < unopkind.length; i++) {
			// Turns the char into a one-character String, so '{' is stored as "{" at index 4.
			TokenTable[unopkind[i]] = new StringBuffer("").append(unoper[i]).toString();
		}
		// The slash forms appear in neither operTable nor op, so their names are set here
		// directly.
		TokenTable[47] = "/";
		TokenTable[71] = "/=";
		TokenTable[7] = "<IDENT>";
		TokenTable[86] = "<Decimal Const>";
		TokenTable[84] = "<String Const>";
		TokenTable[85] = "<Character Const>";
	}
}
