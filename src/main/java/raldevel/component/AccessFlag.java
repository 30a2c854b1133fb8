package raldevel.component;

import java.lang.reflect.Modifier;

/**
 * Access flag bit of each modifier keyword, indexed by token kind.
 */
class AccessFlag {
	/**
	 * Sized by the last token kind so any kind can index it; kinds that are not modifiers stay 0.
	 */
	static int[] value = new int[Token.T_LAST_TOKEN + 1];

	static {
		// The indices are keyword ids, 101 plus the word's place in LanguageManager.javaKeywords;
		// e.g. final is at place 17, so 118.
		value[101] = Modifier.ABSTRACT;
		value[118] = Modifier.FINAL;
		value[133] = Modifier.NATIVE;
		value[139] = Modifier.PRIVATE;
		value[140] = Modifier.PROTECTED;
		value[141] = Modifier.PUBLIC;
		value[145] = Modifier.STATIC;
		value[148] = Modifier.SYNCHRONIZED;
		value[157] = Modifier.VOLATILE;
	}
}
