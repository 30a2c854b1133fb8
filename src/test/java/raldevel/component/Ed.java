package raldevel.component;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

/** Test helper: a listener that records the editor's events, and an editor shown in a Frame. */
class Ed implements EditorEventListener {
	StringBuffer log = new StringBuffer();
	/**
	 * Counters and last values as the editor reports them.
	 */
	int lines, line, column, modified, cleared;

	public void totalLinesChanged(int n) { lines = n; }
	public void postMessage(String m) { log.append(m).append('|'); }
	public void bufferModified() { modified++; }
	public void clearChanged() { cleared++; }
	public void gotFocusEvent() {}
	public void doubleClickLine(char[] l) { log.append("dbl|"); }
	public void currentLineChanged(int l) { line = l; }
	public void currentColumnChanged(int c) { column = c; }

	/** Shows ed in a 500x300 Frame and waits until it is laid out and painted. */
	static <T extends TextEditorComponent> T show(T ed) throws Exception {
		Frame f = new Frame("test");
		f.add(ed);
		f.setBounds(50, 50, 500, 300);
		f.setVisible(true);
		idle();
		return ed;
	}

	static void idle() throws Exception {
		// Waits until the AWT event queue is empty. Robot needs a display.
		new Robot().waitForIdle();
	}

	static void closeAll() {
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			w[i].dispose();
	}

	static File write(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
		return f;
	}

	static String text(TextEditorComponent ed) {
		StringBuffer b = new StringBuffer();
		ed.save(b);
		return b.toString();
	}

	/** A key as AWT hands it to the editor (keyDown). */
	static void key(TextEditorComponent ed, int k, int mods) {
		// keyDown is called directly with an Event at (0,0), with k as both key and key code.
		ed.keyDown(new Event(ed, 0L, Event.KEY_PRESS, 0, 0, k, mods), k);
	}

	static void type(TextEditorComponent ed, String s) {
		for (int i = 0; i < s.length(); i++)
			key(ed, s.charAt(i), 0);
	}
}
