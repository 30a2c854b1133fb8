package raldevel.component;

/**
 * A buffer filled from a string, as loadString gives it.
 */
class ReaderBuffer extends MethodFileBuffer {
	ReaderBuffer(TextEditorComponent text, EditorEventListener editor, String str) {
		super(text, editor);
		insert(str.toCharArray());
		// Cleared after the first insert, so the loaded text counts as unmodified.
		clearChanged();
	}
}
