/*
 * Checks edge cases of the editor components: language fallback, undo and redo of backspaces, line
 * lookup, parsing of Java methods, a thread processor that keeps running after one job stops,
 * comment state across lines, loading language config, replace-all with cursor handling, sideways
 * scrolling of the cursor mark, reloading over a selection, and mark push and pop. Editors are
 * shown through the Ed helper when a test needs painting or key handling, and are built without a
 * window otherwise. The @After method disposes of every window, and the temporary folder rule
 * holds the config and source files that tests write.
 */
package raldevel.component;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Edge cases of the editor, each checked against the result it must give. */
public class EditorEdgeCasesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After public void close() { Ed.closeAll(); }

	@Test public void unknownLanguageFallsBackToJava() throws Exception {
		// An unknown language name must still give a working editor, using the Java language.
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "NoSuchLanguage"));
		assertEquals("Java", ed.getLanguage().getName());
		EditorLib.searchDialog(ed);	// threw NullPointerException
	}

	@Test public void undoOfBackspacesRestoresTheOrder() throws Exception {
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "Java"));
		// Each \b is typed as a key, so abcde followed by two backspaces leaves abc with the
		// cursor after c.
		Ed.type(ed, "abcde\b\b");
		// Moving left puts the cursor between b and c, so the next backspace deletes b and leaves
		// ac.
		Ed.key(ed, Event.LEFT, 0);
		Ed.type(ed, "\b");	// not next to the run of two: a run of its own
		assertEquals("ac", Ed.text(ed));
		ed.undo(); ed.undo(); ed.undo();
		assertEquals("abcde", Ed.text(ed));
		ed.redo(); ed.redo();
		assertEquals("abc", Ed.text(ed));
	}

	@Test public void lastLineByNumber() throws Exception {
		TextEditorComponent ed = new TextEditorComponent(null, null, "Java");
		ed.loadString("a\nb");
		assertEquals("b", ed.getStringAtLine(2));	// was null
		assertEquals('b', ed.getTextAtLine(2)[0]);
		assertNull(ed.getStringAtLine(3));
	}

	@Test public void methodReturningAnArrayIsMarked() throws Exception {
		JavaeditorComponent ed = new JavaeditorComponent(null, null, "Java");
		ed.loadString("class A {\n\tint[] m() {}\n\tint n() {}\n}\n");
		FileToken t = new FileToken();
		// The test treats a null result from parse as success; t.classes.methods then lists m
		// first and n through next, in source order.
		assertNull(FileToken.parse(new ParseStream(ed.buffer), t));
		assertTrue(t.classes.methods.isArray);
		assertFalse(t.classes.methods.next.isArray);
	}

	@Test public void stoppingAScheduledJobKeepsItsProcessorRunning() throws Exception {
		final AtomicInteger jobRuns = new AtomicInteger(), otherRuns = new AtomicInteger();
		ThreadProcessor p = new ThreadProcessor(10);
		p.start();
		Threadable job = new Threadable() { public void run() { jobRuns.incrementAndGet(); } };
		p.add(job);
		p.add(new Runnable() { public void run() { otherRuns.incrementAndGet(); } });
		job.stop();	// threw IllegalThreadStateException, the processor stopped
		int n = otherRuns.get();
		// Waits up to 600 times 50 ms, about 30 s, for the other runnable to run twice more, which
		// shows the processor is still running after the stop.
		for (int i = 0; i < 600 && otherRuns.get() < n + 2; i++) Thread.sleep(50);
		// The job's count is sampled only after the processor has gone round; it must not change
		// while the other runnable runs twice more.
		int r = jobRuns.get();
		for (int i = 0; i < 600 && otherRuns.get() < n + 4; i++) Thread.sleep(50);
		assertTrue(otherRuns.get() >= n + 4);
		assertEquals(r, jobRuns.get());
	}

	@Test public void lineAfterBlockCommentIsCode() throws Exception {
		TextEditorComponent ed = new TextEditorComponent(null, null, "Java");	// not painted
		ed.loadString("/* a\nb */\nc");
		ed.buffer.fetchPlus(0, true);	// a paint of row 0, then one from row 2
		// Row 2 is fetched after row 0, skipping row 1 where the comment closes, so c must not be
		// read as part of the comment.
		assertEquals(7, ed.buffer.fetchPlus(2, true).token(0).kind);
	}

	@Test public void loadConfigKeepsStatusAndCommentColors() throws Exception {
		// The config file name is .Language. followed by the language name, in the folder passed
		// with a trailing separator; colours are stored as RGB ints.
		Ed.write(new File(tmp.getRoot(), ".Language.Text"),
			"statusColor=" + Color.green.getRGB() + "\ncommentColor=" + Color.red.getRGB() + "\nkeywords=x\n");
		LanguageImpl l = new LanguageImpl("Text");
		assertTrue(l.loadConfig(tmp.getRoot().getPath() + File.separator));
		assertEquals(Color.red, l.getCommentColor());
		assertEquals(Color.green, l.getStatusColor());
	}

	@Test public void replaceAllOnceThenUndo() throws Exception {
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "Text"));
		ed.loadString("a a\na");
		ed.gotoLocation(1, 3);
		assertEquals(3, ed.replaceAll(EditorLib.createSearchPattern("a", false, false), "aa"));
		assertEquals("aa aa\naa", Ed.text(ed));
		assertEquals(9, ed.buffer.bytesCount());
		// Undo runs until none is left, and that must bring back the exact original text.
		while (ed.hasMoreUndo())
			ed.undo();
		assertEquals("a a\na", Ed.text(ed));
		ed.selectAll();
		// With everything selected, each a is removed, which leaves only the space and the
		// newline.
		ed.replaceAll(EditorLib.createSearchPattern("a", false, false), "");
		Ed.type(ed, "z");	// the cursor and selection had stayed past the shorter text
		assertEquals(" \nz", Ed.text(ed));
	}

	@Test public void replaceAllKeepsTheCursorLineAndColumn() throws Exception {
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "Text"));
		ed.loadString("double a;\ndouble b;\nint mark;\n");
		ed.gotoLocation(3, 5);
		ed.replaceAll(EditorLib.createSearchPattern("double", false, false), "float");
		Ed.type(ed, "#");	// went in two columns on, one for each shorter line above
		assertEquals("float a;\nfloat b;\nint #mark;\n", Ed.text(ed));
	}

	/** The leftmost x of black on text row 0, once any is drawn: on a blank line, the cursor mark. */
	static int markX(Seditor s) throws Exception {
		// Polls the double buffer up to 400 times, 50 ms apart, because painting happens later; -1
		// means no black pixel appeared in the first text row.
		for (int t = 0; t < 400; t++, Thread.sleep(50)) {
			BufferedImage im = (BufferedImage) s.doubleBuffer;
			for (int x = 0; x < im.getWidth(); x++)
				for (int y = 0; y < s.pixelsPerLine; y++)
					if (im.getRGB(x, y) == Color.black.getRGB()) return x;
		}
		return -1;
	}

	@Test public void cursorMarkFollowsASidewaysScroll() throws Exception {
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "Text"));
		// A single line of 258 spaces, expected to be wider than the view, so END must scroll it.
		ed.loadString(new String(new char[258]).replace('\0', ' '));
		ed.gotoLocation(1, 10);
		Ed.key(ed, Event.END, 0);	// the view scrolls right; the mark had stayed at column 10
		// After END the mark must be in the right half of the text area, and after HOME within the
		// first character cell.
		assertTrue(markX(ed.text) > ed.text.getWidth() / 2);
		Ed.key(ed, Event.HOME, 0);	// and back left
		assertTrue(markX(ed.text) < ed.text.pixelsPerChar);
	}

	@Test public void loadDropsTheOldSelection() throws Exception {
		TextEditorComponent ed = Ed.show(new TextEditorComponent(null, null, "Java"));
		ed.loadString("a long first line\nsecond");
		ed.selectAll();
		// Loading one short line over a selection of longer text; typing must then insert at the
		// start of the new text.
		ed.loadString("x");
		Ed.type(ed, "y");	// threw StringIndexOutOfBoundsException
		assertEquals("yx", Ed.text(ed));
	}

	@Test public void javaEditorOnAFileKeepsMarks() throws Exception {
		File f = Ed.write(tmp.newFile("A.java"), "class A {\n\tvoid m() {}\n}\n");
		// The Java editor is opened from a file path, in a shown window, before the mark calls.
		JavaeditorComponent ed = Ed.show(new JavaeditorComponent(f.getPath(), null, "Java"));
		ed.gotoLocation(2, 1);
		ed.pushMark();
		assertEquals(1, ed.popMark());	// threw ClassCastException
	}
}
