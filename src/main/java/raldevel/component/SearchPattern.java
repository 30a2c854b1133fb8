package raldevel.component;

/**
 * A pattern that the editor searches for. Forward, search scans text[offset, offset+len);
 * backward, offset is the last index a match may end on and len how far back to go. Both return
 * the start of the match.
 */
public interface SearchPattern {
	String pattern();
	boolean backward();
	/**
	 * E.g. forward, offset 10 and len 5 scan indices 10 to 14.
	 */
	int search(char text[], int offset, int len) throws SearchException;
}
