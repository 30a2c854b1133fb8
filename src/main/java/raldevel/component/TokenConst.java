package raldevel.component;

/**
 * Marks the classes that work with token kinds (written as literals in the code):
 * 1, 3, 9 comments; 7 identifier; 84-86 constants; 101-158 keywords.
 */
interface TokenConst {
}
