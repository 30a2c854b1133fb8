package raldevel.component;

/**
 * A pair of strings, such as the start and end marks of a block comment.
 */
public class StringPair {
	public String start;
	public String end;

	/**
	 * Both strings are stored as given, without checks.
	 */
	public StringPair(String start, String end) {
		this.start = start;
		this.end = end;
	}
}
