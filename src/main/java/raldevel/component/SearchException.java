package raldevel.component;

/**
 * Thrown by a SearchPattern when the text holds no match.
 */
class SearchException extends Exception {
}
