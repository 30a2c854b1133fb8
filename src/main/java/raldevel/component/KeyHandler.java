package raldevel.component;

/**
 * Handles a key typed in the editor; KeyHandlerImpl holds the key table.
 */
interface KeyHandler {
	/**
	 * Called for each key typed in the editor.
	 */
	void keyPressed(int key, int modifiers, int code);
}
