package raldevel.component;

/**
 * A language the editor colours: its name, comment marks and display properties.
 */
public interface Language extends DisplayProperties {
	String getName();
	/**
	 * Each pair is the start and end mark of a block comment.
	 */
	StringPair[] getCommentMarks();
	String[] getLineCommentStart();
}
