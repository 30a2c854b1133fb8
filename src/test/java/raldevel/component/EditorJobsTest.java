package raldevel.component;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test per job of the editor component, through the classes as the component joins them. */
public class EditorJobsTest {
	/**
	 * JUnit makes a new folder for every test and deletes it afterwards, so the file names below
	 * may repeat across tests.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After public void close() { Ed.closeAll(); }

	static final String SRC = "package p;\nimport java.util.*;\n"
		+ "public class Sample {\n\tint count = 1; // count\n"
		+ "\tpublic int add(int n) { return count + n; }\n"
		+ "\tpublic static void main(String[] a) { String s = \"count\"; }\n}\n";

	/** Pixels of colour c painted on text row r. */
	static int pixels(Seditor s, int r, Color c) {
		BufferedImage im = (BufferedImage) s.doubleBuffer;
		int n = 0;
		// Row r spans pixelsPerLine rows of pixels: with 16 per line, row 1 covers y = 16 to 31.
		// Only exact RGB matches are counted.
		for (int y = r * s.pixelsPerLine; y < (r + 1) * s.pixelsPerLine; y++)
			for (int x = 0; x < im.getWidth(); x++)
				if (im.getRGB(x, y) == c.getRGB()) n++;
		return n;
	}

	static void mouse(Seditor s, int id, long when, int col, int row, int mods) {
		// The +1 and +2 put the point inside the cell at col, row rather than on its top-left
		// corner; with 8 pixels per char, column 7 gives x = 57.
		s.handleEvent(new Event(s, when, id, col * s.pixelsPerChar + 1, row * s.pixelsPerLine + 2, 0, mods));
	}

	static Window shown(Class c) {
		Window[] w = Window.getWindows();
		// Gives null when no window of that class is visible; callers use the result unchecked, so
		// that case fails as a NullPointerException.
		for (int i = w.length - 1; i >= 0; i--)
			if (c.isInstance(w[i]) && w[i].isVisible()) return w[i];
		return null;
	}

	static String read(File f) throws Exception {
		char[] b = new char[(int) f.length()];
		FileReader r = new FileReader(f);
		int n = r.read(b);
		r.close();
		// read gives -1 for an empty file, which Math.max turns into an empty string; fewer chars
		// than the byte length are trimmed to n.
		return new String(b, 0, Math.max(n, 0));
	}

	@Test public void j01EditorsLayOutAndPaintInAFrame() throws Exception {
		TextEditorComponent[] eds = {new TextEditorComponent("Text"), new JavaeditorComponent("Java"),
			new TextEditorComponent()};
		for (int i = 0; i < eds.length; i++) {
			TextEditorComponent ed = Ed.show(eds[i]);
			ed.loadString("hello\nworld");
			ed.redrawText();
			Ed.idle();
			assertTrue(ed.text.getBounds().width > 400 && ed.text.snapshot.height > 10);
			// Row 1 holds "world", so this checks that the second line was painted too.
			assertTrue(pixels(ed.text, 1, Color.black) > 0);
		}
	}

	@Test public void j02LoadSaveAndInsertFile() throws Exception {
		JavaeditorComponent ed = Ed.show(new JavaeditorComponent("Java"));
		File f = Ed.write(tmp.newFile("A.java"), "one\ntwo\n");
		ed.loadFile(f.getPath());
		assertEquals("one\ntwo\n", Ed.text(ed));
		ed.loadStream(new ByteArrayInputStream("s1\ns2".getBytes()));
		assertEquals("s1\ns2", Ed.text(ed));
		ed.loadString("x");
		// After loadString the cursor is at the start, so y goes in front: "yx".
		ed.enterChar('y');
		assertTrue(ed.hasChanged());
		assertTrue(ed.save(f.getPath()));
		assertFalse(ed.hasChanged());
		assertEquals("yx", read(f));
		// The backup holds what was on disk before this save, the file as first loaded, not the
		// streamed or typed text.
		assertEquals("one\ntwo\n", read(new File(f.getPath() + ".bak")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(ed.save(out));
		assertEquals("yx", out.toString());
		// gotoLocation counts line and column from 1: (1, 2) puts the cursor between y and x.
		ed.gotoLocation(1, 2);
		assertTrue(ed.insertFile(Ed.write(tmp.newFile("B"), "<in>").getPath()));
		assertEquals("y<in>x", Ed.text(ed));
		assertFalse(ed.insertFile(tmp.getRoot() + "/missing"));
		ed.loadFile(tmp.getRoot() + "/missing");	// an unreadable file gives an empty buffer
		assertEquals("", Ed.text(ed));
	}

	@Test public void j03TypingAndKeys() throws Exception {
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "Java"));
		Robot r = new Robot();	// a real keyboard reaches the key handler through AWT
		Point p = ed.text.getLocationOnScreen();
		// The click inside the text area comes first so the keys go to it.
		r.mouseMove(p.x + 20, p.y + 20);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Left puts the cursor before b, so Tab and c go in front of it: "a\n\tcb".
		int[] keys = {KeyEvent.VK_A, KeyEvent.VK_ENTER, KeyEvent.VK_B, KeyEvent.VK_LEFT, KeyEvent.VK_TAB, KeyEvent.VK_C};
		for (int i = 0; i < keys.length; i++) {
			r.keyPress(keys[i]);
			r.keyRelease(keys[i]);
		}
		Ed.idle();
		assertEquals("a\n\tcb", Ed.text(ed));	// Tab is typed, not taken for focus traversal
		ed.loadString("");
		Ed.type(ed, "  ab\ncd");	// Enter keeps the indent
		assertEquals("  ab\n  cd", Ed.text(ed));
		// From "  ab\n  cd" with the cursor at the end: Backspace drops d, Left goes before c,
		// Delete drops c, Tab adds \t.
		Ed.key(ed, '\b', 0);
		Ed.key(ed, Event.LEFT, 0);
		Ed.key(ed, 0x7f, 0);	// Delete
		Ed.key(ed, '\t', 0);
		Ed.key(ed, 0x1b, 0);	// Escape is not inserted
		assertEquals("  ab\n  \t", Ed.text(ed));
		Ed.key(ed, Event.HOME, 0);
		assertEquals(0, ed.getCursorLocation().offset);
		Ed.key(ed, Event.UP, 0);
		// End stops after the last char: "  ab" gives offset 4.
		Ed.key(ed, Event.END, 0);
		assertEquals(0, ed.getCursorLocation().line);
		assertEquals(4, ed.getCursorLocation().offset);
		// From offset 0 of "  ab" the next word starts at 2, past the two spaces; Ctrl-D then
		// drops that whole first line.
		Ed.key(ed, Event.HOME, Event.CTRL_MASK);
		Ed.key(ed, Event.RIGHT, Event.CTRL_MASK);	// to the next word
		assertEquals(2, ed.getCursorLocation().offset);
		Ed.key(ed, 0x04, 0);	// Ctrl-D deletes the line
		assertEquals("  \t", Ed.text(ed));
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < 100; i++)
			b.append("line ").append(i).append('\n');
		ed.loadString(b.toString());
		int page = ed.text.snapshot.height;
		Ed.key(ed, Event.PGDN, 0);
		assertEquals(page, ed.getCursorLocation().line);
		Ed.key(ed, Event.DOWN, 0);
		Ed.key(ed, Event.PGUP, 0);
		assertEquals(1, ed.getCursorLocation().line);
		Ed.key(ed, Event.END, Event.CTRL_MASK);
		assertEquals(100, ed.getCursorLocation().line);
		ed.gotoLocation(1, 1);
		// 100 / page + 2 presses are more than the file needs.
		for (int i = 0; i < 100 / page + 2; i++)
			Ed.key(ed, Event.PGDN, 0);	// the view stops at the last screen, the cursor on its last line
		assertEquals(100, ed.getCursorLocation().line);
		ScrollBar vsb = (ScrollBar) ((Container) ed.getComponent(1)).getComponent(0);
		assertEquals((101 - page) * ed.text.pixelsPerLine, vsb.getValue());
		ed.loadString("a\nb\nc");
		// Three lines fill less than the window, so the cursor goes to the last line, column 0,
		// and X lands before c.
		Ed.key(ed, Event.PGDN, Event.CTRL_MASK);	// bottom of a window longer than the file
		Ed.type(ed, "X");
		assertEquals("a\nb\nXc", Ed.text(ed));
	}

	@Test public void j04Selection() throws Exception {
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "Java"));
		ed.loadString("alpha beta\ngamma\n");
		Seditor s = ed.text;
		// Column 7 of "alpha beta" is the e of "beta": offset 7.
		mouse(s, Event.MOUSE_DOWN, 1000, 7, 0, 0);
		mouse(s, Event.MOUSE_UP, 1010, 7, 0, 0);
		assertEquals(7, ed.getCursorLocation().offset);
		assertNull(ed.getSelectedString());
		// Only the time stamps make this a double click, 90 ms after the last down; the next, 100
		// ms later, is the third, and the down at 5000 starts over.
		mouse(s, Event.MOUSE_DOWN, 1100, 7, 0, 0);	// double click: the word
		assertEquals("beta", ed.getSelectedString());
		mouse(s, Event.MOUSE_DOWN, 1200, 7, 0, 0);	// triple click: the line
		assertEquals("alpha beta\n", ed.getSelectedString());
		mouse(s, Event.MOUSE_DOWN, 5000, 2, 0, 0);	// drag
		mouse(s, Event.MOUSE_DRAG, 5010, 3, 1, 0);
		mouse(s, Event.MOUSE_UP, 5020, 3, 1, 0);
		assertEquals("pha beta\ngam", ed.getSelectedString());
		mouse(s, Event.MOUSE_DOWN, 9000, 5, 1, Event.SHIFT_MASK);	// Shift-click extends
		assertEquals("pha beta\ngamma", ed.getSelectedString());
		ed.gotoLocation(2, 1);
		Ed.key(ed, Event.RIGHT, Event.SHIFT_MASK);
		Ed.key(ed, Event.RIGHT, Event.SHIFT_MASK);
		assertEquals("ga", ed.getSelectedString());
		ed.selectAll();
		assertEquals("alpha beta\ngamma\n", ed.getSelectedString());
	}

	@Test public void j05Clipboard() throws Exception {
		Ed rec = new Ed();
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, rec, "Java"));
		ed.loadString("abc def");
		// Three Shift-Rights from the start select "abc".
		for (int i = 0; i < 3; i++)
			Ed.key(ed, Event.RIGHT, Event.SHIFT_MASK);
		ed.copy();
		assertEquals("abc", ClipBoard.get());
		Ed.key(ed, Event.END, 0);
		ed.paste();
		assertEquals("abc defabc", Ed.text(ed));
		// (1, 4) is offset 3, the space; four Shift-Rights then select " def".
		ed.gotoLocation(1, 4);
		for (int i = 0; i < 4; i++)
			Ed.key(ed, Event.RIGHT, Event.SHIFT_MASK);
		rec.modified = 0;
		ed.cut();
		assertEquals(1, rec.modified);
		assertEquals("abcabc", Ed.text(ed));
		assertEquals(" def", ClipBoard.get());
		// The cursor stays where the cut text was, so pasting puts " def" back in place.
		Ed.key(ed, 0x16, 0);	// Ctrl-V
		assertEquals("abc defabc", Ed.text(ed));
	}

	@Test public void j06UndoRedo() throws Exception {
		Ed rec = new Ed();
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, rec, "Java"));
		Ed.type(ed, "ab\nc");
		// (1, 2) is between a and b, so Delete drops the b.
		ed.gotoLocation(1, 2);
		Ed.key(ed, 0x7f, 0);
		assertEquals("a\nc", Ed.text(ed));
		ed.undo();
		assertEquals("ab\nc", Ed.text(ed));
		// Undoing everything ends at the empty buffer, which counts as unchanged.
		while (ed.hasMoreUndo())
			ed.undo();
		assertEquals("", Ed.text(ed));
		assertEquals(1, rec.cleared);
		assertFalse(ed.hasChanged());
		while (ed.hasMoreRedo())
			ed.redo();
		assertEquals("a\nc", Ed.text(ed));
		Ed.key(ed, 0x1a, 0);	// Ctrl-Z
		assertEquals("ab\nc", Ed.text(ed));
		Ed.key(ed, 0x19, 0);	// Ctrl-Y
		assertEquals("a\nc", Ed.text(ed));
		ed.selectAll();
		Ed.key(ed, 0x1a, 0);	// with a selection Ctrl-Z only clears it
		assertEquals("a\nc", Ed.text(ed));
		assertNull(ed.getSelectedString());
	}

	@Test public void j07FindReplaceRepeatAndDialogs() throws Exception {
		Ed rec = new Ed();
		JavaeditorComponent ed = Ed.show(new JavaeditorComponent(rec, "Java"));
		ed.loadString(SRC);
		assertTrue(ed.find(EditorLib.createSearchPattern("count", false, false)));
		assertEquals(3, ed.getCursorLocation().line);
		assertEquals("count", ed.getSelectedString());
		SearchPattern id = EditorLib.createSearchIdent("count", false, false);
		assertTrue(ed.find(id));	// the // comment is skipped
		assertEquals(4, ed.getCursorLocation().line);
		assertTrue(ed.find(EditorLib.createSearchPattern("COUNT", true, true)));	// backward
		assertEquals(3, ed.getCursorLocation().line);
		// A backward match leaves the cursor at its start: "// count" begins at 16 in "\tint count
		// = 1; // count", so 19. This pattern matches inside comments, unlike the identifier
		// search.
		assertEquals(SRC.split("\n")[3].indexOf("// count") + 3, ed.getCursorLocation().offset);
		assertTrue(ed.find(id));
		assertTrue(ed.find(id));	// the string is skipped, the search wraps
		assertEquals(3, ed.getCursorLocation().line);
		assertTrue(rec.log.toString().indexOf("search wrapped") >= 0);
		ed.loadString("y = a[count];\n");
		assertTrue(ed.find(id));	// next to brackets
		// A forward match leaves the cursor after it: "count" spans 6 to 10 here, so 11.
		assertEquals(11, ed.getCursorLocation().offset);
		ed.loadString(SRC);
		assertFalse(ed.find(EditorLib.createSearchPattern("nothing", false, false)));
		assertTrue(rec.log.toString().indexOf("Not found") >= 0);

		ed.find();	// the Find dialog opens over the editor's frame and searches on OK
		SearchFormImpl d = (SearchFormImpl) shown(SearchFormImpl.class);
		d.searchField.setText("main");
		d.action(new Event(new Button("OK"), Event.ACTION_EVENT, "OK"), "OK");
		// Waits up to 50 × 20 ms = 1 s for the selection to show "main" before the line is
		// checked.
		for (int i = 0; i < 50 && !"main".equals(ed.getSelectedString()); i++)
			Thread.sleep(20);
		assertEquals(5, ed.getCursorLocation().line);
		Ed.idle();
		ed.gotoLocation(1, 1);
		ed.find(id);
		ed.replace("total");
		assertTrue(Ed.text(ed).indexOf("int total = 1;") > 0);
		Ed.key(ed, Event.F3, 0);	// repeat
		assertEquals(4, ed.getCursorLocation().line);
		// Only the count in add is left as an identifier; the ones in the comment and the string
		// stay, as the expected text shows.
		assertEquals(1, ed.replaceAll(id, "total"));
		assertEquals(SRC.replace("count +", "total +").replace("int count", "int total"), Ed.text(ed));
		ed.replace();
		assertTrue(shown(ReplaceFormImpl.class).isVisible());
	}

	@Test public void j08JavaColouringAndConfig() throws Exception {
		JavaeditorComponent ed = Ed.show(new JavaeditorComponent("Java"));
		ed.loadString("class A {\n\tint x = 1; // c\n\tString s = null;\n}\n");
		ed.redrawText();
		Ed.idle();
		// Row 0 holds class; row 1 holds a type, a constant and a comment; row 2 holds null. Each
		// must show in its own colour.
		assertTrue(pixels(ed.text, 0, ed.getKeywordColor()) > 0);
		assertTrue(pixels(ed.text, 1, ed.getTypeColor()) > 0);
		assertTrue(pixels(ed.text, 1, ed.getConstColor()) > 0);
		assertTrue(pixels(ed.text, 1, ed.getCommentColor()) > 0);
		assertTrue(pixels(ed.text, 2, ed.getConstColor()) > 0);	// null
		assertEquals(0, pixels(ed.text, 2, ed.getKeywordColor()));	// String is an identifier
		Font[] fonts = ((DisplayPropertiesImpl) ed.text.getDisplayProperties()).getFontTable();
		assertTrue(fonts[109].isBold() && fonts[3].isItalic() && fonts[7].isPlain());

		LanguageImpl l = new LanguageImpl("Java");
		l.setKeywords(LanguageManager.javaKeywords, Token.T_KEYWORD_START, true);
		l.setCommentMarks(new StringPair[] {new StringPair("/*", "*/")});
		l.setKeywordColor(Color.orange);
		l.setStatusColor(Color.cyan);
		l.setTextFont(new Font("Courier", Font.PLAIN, 17));
		l.setTabSize(8);
		String dir = tmp.getRoot().getPath() + File.separator;
		// The folder is passed with a trailing separator. A fresh LanguageImpl must read back each
		// setting made above.
		assertTrue(l.saveConfig(dir));
		LanguageImpl m = new LanguageImpl("Java");
		assertTrue(m.loadConfig(dir));
		assertEquals(Color.orange, m.getKeywordColor());
		assertEquals(Color.cyan, m.getStatusColor());
		assertEquals(17, m.getTextFont().getSize());
		assertEquals(8, m.getTabSize());
		assertEquals("*/", m.getCommentMarks()[0].end);
		assertEquals("while", m.getKeywordName(158));
		assertEquals(Color.orange, m.getColorTable()[109]);
	}

	@Test public void j09MethodsAndMarks() throws Exception {
		JavaeditorComponent ed = Ed.show(new JavaeditorComponent("Java"));
		ed.loadFile(Ed.write(tmp.newFile("Sample.java"), SRC).getPath());
		MethodFileBuffer b = (MethodFileBuffer) ed.getBuffer();
		assertEquals(Arrays.asList("add", "main"), Arrays.asList(b.get_java_methods()));
		TextLine[] lines = b.get_method_lines();
		// getLineNo counts from 0: add is the fifth line of SRC, so 4.
		assertEquals(4, b.getLineNo(lines[0]));
		assertEquals(5, b.getLineNo(lines[1]));
		ed.gotoLocation(5, 1);
		assertTrue(ed.pushMark().startsWith("Mark:  public int add"));
		ed.gotoLocation(1, 1);
		ed.enterNewline();	// marks follow the lines
		assertEquals(5, ed.getMarkLineNo(0));
		assertEquals(5, ed.popMark());
		// An empty mark stack gives -1.
		assertEquals(-1, ed.popMark());
		ed.loadString("struct s;\nint main(int c) { return f(c); }\nchar *g[] (void) {}\n");
		assertEquals(Arrays.asList("main"), Arrays.asList(((MethodFileBuffer) ed.getBuffer()).get_c_methods()));
	}

	@Test public void j10EditorEvents() throws Exception {
		Ed rec = new Ed();
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, rec, "Java"));
		ed.loadString("a\nb\nc");
		assertEquals(3, rec.lines);
		Ed.type(ed, "\n");
		assertEquals(4, rec.lines);
		assertTrue(rec.modified > 0);
		assertEquals(2, rec.line);
		Ed.type(ed, "xy");
		assertEquals(3, rec.column);
		Ed.key(ed, Event.DOWN, 0);
		assertEquals(3, rec.line);
		ed.setReadOnly(true);
		Ed.type(ed, "z");
		assertTrue(rec.log.toString().indexOf("Readonly file") >= 0);
		mouse(ed.text, Event.MOUSE_DOWN, 1000, 0, 0, 0);
		mouse(ed.text, Event.MOUSE_UP, 1010, 0, 0, 0);
		mouse(ed.text, Event.MOUSE_DOWN, 1100, 0, 0, 0);
		assertTrue(rec.log.toString().endsWith("dbl|"));
	}

	@Test public void j11ScrollBars() throws Exception {
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "Java"));
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < 200; i++)
			b.append("line ").append(i).append('\n');
		ed.loadString(b.toString());
		ScrollBar vsb = (ScrollBar) ((Container) ed.getComponent(1)).getComponent(0);
		int ppl = ed.text.pixelsPerLine;
		// 200 lines and the final newline are 201 lines. The bar counts in pixels, so its maximum
		// is 201 × pixelsPerLine.
		assertEquals(201 * ppl, vsb.getMaximum());
		ed.gotoLocation(150, 1);	// the bar follows the view
		int top = vsb.getValue() / ppl;
		assertTrue(top > 100 && top < 150);
		// y = 2 hits the up button and moves the view up one line; height - 2 hits the down button
		// and moves it back.
		vsb.mouseDown(new Event(vsb, Event.MOUSE_DOWN, null), 5, 2);	// the up button
		vsb.mouseUp(new Event(vsb, Event.MOUSE_UP, null), 5, 2);
		assertEquals((top - 1) * ppl, vsb.getValue());
		vsb.mouseDown(new Event(vsb, Event.MOUSE_DOWN, null), 5, vsb.getSize().height - 2);
		vsb.mouseUp(new Event(vsb, Event.MOUSE_UP, null), 5, vsb.getSize().height - 2);
		assertEquals(top * ppl, vsb.getValue());
		ed.handleEvent(new Event(ed.getComponent(1), Event.SCROLL_ABSOLUTE, Integer.valueOf(10 * ppl)));
		assertEquals(10 * ppl, vsb.getValue());
		assertEquals("line 10\n", ed.getStringAtLine(10 + 1));
		assertTrue(ed.getCursorLocation().line >= 10);
		ed.handleEvent(new Event(ed.getComponent(1), Event.SCROLL_ABSOLUTE, Integer.valueOf(vsb.getMaximum())));
		Ed.type(ed, "X");	// the bar at its end leaves the cursor on the last line
		assertTrue(Ed.text(ed).endsWith("line 199\nX"));
		String wide = "";
		for (int i = 0; i < 20; i++)
			wide += "M.M.M.M.M.";
		ed.loadString(wide + "\n" + wide + "\n" + wide + "\n");
		// The event from component 2 scrolls sideways by 20 chars, so the first column shown is
		// column 20.
		ed.handleEvent(new Event(ed.getComponent(2), Event.SCROLL_ABSOLUTE, Integer.valueOf(20 * ed.text.pixelsPerChar)));
		Ed.type(ed, "X");	// typed where the cursor is shown, in the first column of the view
		assertEquals(20, Ed.text(ed).indexOf('X'));
		Ed.key(ed, Event.END, 0);
		Ed.key(ed, Event.HOME, Event.CTRL_MASK);	// back to column 0: every row is drawn anew
		BufferedImage im = (BufferedImage) ed.text.doubleBuffer;
		int[] shown = im.getRGB(0, 0, im.getWidth(), im.getHeight(), null, 0, im.getWidth());
		ed.text.redraw();
		assertArrayEquals(shown, im.getRGB(0, 0, im.getWidth(), im.getHeight(), null, 0, im.getWidth()));
		ed.text.setScrollNotice(null);	// the pad pages without a scroll listener too
		Ed.key(ed, Event.PGDN, 0);

		ScrollBar all = new ScrollBar(ScrollBar.HORIZONTAL, 0, 10, 0, 0);	// all visible: the knob fills the tray
		Frame f = new Frame("bar");
		f.add(all, "South");
		f.setBounds(600, 400, 300, 100);
		f.setVisible(true);
		Ed.idle();
		Point p = all.getLocationOnScreen();
		// Sampled 150 pixels in, the middle of the 300-pixel frame, and 7 pixels down inside the
		// bar.
		assertEquals(new Color(170, 190, 200), new Robot().getPixelColor(p.x + 150, p.y + 7));
	}
}
