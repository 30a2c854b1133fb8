package raldevel.component;

/**
 * What an editor tells its client. Lines and columns are 1-based.
 */
public interface EditorEventListener {
	/** The buffer now holds n lines, the end-of-file line included. */
	void totalLinesChanged(int n);
	/** A status message, such as "Not found". */
	void postMessage(String message);
	/** The text was changed. */
	void bufferModified();
	/** The undo history ran out, so the text is back to its saved state. */
	void clearChanged();
	/**
	 * The editor got the keyboard focus.
	 */
	void gotFocusEvent();
	/** A double click; line is the text of the clicked line. */
	void doubleClickLine(char[] line);
	/**
	 * Called as the caret moves; the numbers are 1-based.
	 */
	void currentLineChanged(int line);
	void currentColumnChanged(int column);
}
