package raldevel.component;

import java.util.Hashtable;

/**
 * The registry of the languages an editor can be made for: "Java", "C", "Html" and "Text".
 */
public class LanguageManager {
	/**
	 * Sorted, so the keyword ids run from 101 (abstract) to 158 (while).
	 */
	static String[] javaKeywords = {
		"abstract", "boolean", "break", "byte", "case", "cast", "catch", "char",
		"class", "const", "continue", "default", "do", "double", "else", "extends",
		"false", "final", "finally", "float", "for", "future", "generic", "goto",
		"if", "implements", "import", "inner", "instanceof", "int", "interface", "long",
		"native", "new", "null", "operator", "outer", "package", "private", "protected",
		"public", "rest", "return", "short", "static", "super", "switch", "synchronized",
		"this", "throw", "throws", "transient", "true", "try", "var", "void",
		"volatile", "while"
	};

	private static Hashtable languages = new Hashtable();

	/**
	 * Returns the language registered under name, or null.
	 */
	public static Language getLanguage(String name) {
		// A null name gives null here, since Hashtable.get throws on null.
		return name == null ? null : (Language)languages.get(name);
	}

	/**
	 * Registers the languages; runs before the first editor is built.
	 */
	static void initLanguages() {
		// C shares the Java keywords and comment marks.
		String[] java = {"Java", "C"};
		for (int i = 0; i < java.length; i++) {
			LanguageImpl l = new LanguageImpl(java[i]);
			// Ids come from the keywords' order, so inserting a word shifts every later id, and
			// AccessFlag's indices with them.
			l.setKeywords(javaKeywords, Token.T_KEYWORD_START, true);
			l.setCommentMarks(new StringPair[] {new StringPair("/*", "*/")});
			l.setLineCommentStart(new String[] {"//"});
			languages.put(java[i], l);
		}
		LanguageImpl html = new LanguageImpl("Html");
		// Html has no keywords; Text gets neither keywords nor comment marks.
		html.setKeywords(new String[0], false);
		html.setCommentMarks(new StringPair[] {new StringPair("<!--", "-->")});
		languages.put("Html", html);
		languages.put("Text", new LanguageImpl("Text"));
	}
}
