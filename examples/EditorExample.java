/*
 * Opens a Frame holding a JavaeditorComponent and registers a new EditorExample as its listener,
 * so the component's callbacks print line counts, messages, modified and unchanged states, and
 * line and column changes. When an argument is given, that file is loaded after the frame is
 * shown.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import raldevel.component.EditorEventListener;
import raldevel.component.JavaeditorComponent;

/**
 * Short example: a Frame holding a Java editor on the file named by the argument; the editor's
 * messages are printed.
 */
public class EditorExample implements EditorEventListener {
	public void totalLinesChanged(int n) { System.out.println("lines: " + n); }
	public void postMessage(String message) { System.out.println(message); }
	public void bufferModified() { System.out.println("modified"); }
	public void clearChanged() { System.out.println("unchanged"); }
	/**
	 * The focus and double-click callbacks are left empty, so nothing is printed for them.
	 */
	public void gotFocusEvent() {}
	public void doubleClickLine(char[] line) {}
	public void currentLineChanged(int line) { System.out.println("line " + line); }
	public void currentColumnChanged(int column) { System.out.println("column " + column); }

	public static void main(String[] args) {
		Frame f = new Frame(args.length > 0 ? args[0] : "Editor");
		JavaeditorComponent ed = new JavaeditorComponent(new EditorExample(), "Java");
		f.add(ed);
		f.setSize(640, 480);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { System.exit(0); }
		});
		f.setVisible(true);
		// Without an argument no file is loaded.
		if (args.length > 0)
			ed.loadFile(args[0]);
		ed.requestFocusText();
	}
}
