/*
 * Drives the index wizard through its real buttons on the AWT event thread. open writes a docs
 * tree with two pages and a text file, starts the wizard through main and keeps its showing frame,
 * while close disposes every window so each test starts fresh. press fires a button's listeners
 * from a later event and then waits for the queue; dialog polls for a window by title, and fill
 * sets the first step's fields on the event thread. Expected texts come from the IndexResources
 * bundle, so the checks follow the bundle's wording.
 */
package jHelp.index;

import static org.junit.Assert.*;

import jHelp.htmlHelpPanel;
import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.*;
import java.nio.file.Files;
import java.util.ResourceBundle;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** The index wizard's jobs, pressing its buttons as a user would. */
public class WizardTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	static ResourceBundle res = ResourceBundle.getBundle("jHelp.index.IndexResources");
	Wizard w;
	File docs;

	@Before
	public void open() throws Exception
	{
		docs = tmp.newFolder("docs");
		new File(docs, "sub").mkdir();
		Files.write(new File(docs, "a.html").toPath(), "<html><head><title>A</title></head><body><h1>Alpha</h1><p>Some words here</body></html>".getBytes());
		Files.write(new File(docs, "sub/b.htm").toPath(), "<html><body><h2>Beta</h2><p>Other words</body></html>".getBytes());
		Files.write(new File(docs, "notes.txt").toPath(), "not a page".getBytes());
		// The wizard is found among all frames because main does not return it.
		Wizard.main(new String[0]);
		for(Frame f : Frame.getFrames())
			if(f instanceof Wizard && f.isShowing())
				w = (Wizard)f;
		sync();
	}

	@After
	public void close()
	{
		for(Window x : Window.getWindows())
			x.dispose();
	}

	static void sync() throws Exception
	{
		// An empty task run with invokeAndWait returns only after every event queued before it has
		// been handled.
		EventQueue.invokeAndWait(() -> {});
	}

	static Button button(Container c, String label)
	{
		// The search goes depth first into nested containers, so a button inside any panel is
		// found.
		for(Component k : c.getComponents())
		{
			if(k instanceof Button && ((Button)k).getLabel().equals(label))
				return (Button)k;
			// The recursive call is repeated to return the match once it is known to exist.
			if(k instanceof Container && button((Container)k, label) != null)
				return button((Container)k, label);
		}
		return null;
	}

	/** Presses the button later on the event thread, so a modal dialog it opens does not block the test. */
	static void press(Container c, String label) throws Exception
	{
		Button b = button(c, label);
		// Calling the listeners from a later event lets press return even when the action opens a
		// modal dialog that blocks that event.
		EventQueue.invokeLater(() -> {
			for(ActionListener l : b.getActionListeners())
				l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
		});
		sync();
	}

	static Dialog dialog(String title) throws Exception
	{
		// Up to 200 polls 50 ms apart, about ten seconds, since a dialog may open from a later
		// event or another thread.
		for(int i = 0; i < 200; i++, Thread.sleep(50))
			for(Window x : Window.getWindows())
				if(x instanceof Dialog && x.isShowing() && ((Dialog)x).getTitle().equals(title))
					return (Dialog)x;
		throw new AssertionError("no dialog " + title);
	}

	static String message(Dialog d)
	{
		// The first Label among the dialog's direct components is taken as its message.
		for(Component k : d.getComponents())
			if(k instanceof Label)
				return ((Label)k).getText();
		return null;
	}

	void fill(String project, String index, String path) throws Exception
	{
		// The text fields are set on the event thread, as AWT components are used there elsewhere
		// in this test.
		EventQueue.invokeAndWait(() -> {
			w.p1.project.setText(project);
			w.p1.index.setText(index);
			w.p1.docPath.setText(path);
		});
	}

	@Test
	public void backAndNextMoveThroughTheStepsAndTheReviewShowsWhatWasCollected() throws Exception
	{
		assertTrue(w.p1.isShowing());
		// Back is disabled on the first step.
		assertFalse(button(w, "< Back").isEnabled());
		fill("", "out.idx", docs.getPath());
		EventQueue.invokeAndWait(() -> w.p1.titles.setState(false));
		press(w, "Next >");
		assertTrue(w.p2.isShowing());
		assertFalse(w.p1.isShowing());
		// Step 2 lists only the .html and .htm files under the folder, as relative paths with the
		// platform separator; notes.txt is left out.
		assertArrayEquals(new String[] {"a.html", "sub" + File.separator + "b.htm"}, w.p2.getDocs());
		Container holder = w.p2.getParent();
		press(w, "Next >");
		// After Next the review panel has taken index 0 in the holder that showed p2; Next is
		// disabled on this last step.
		ReviewDataPanel rd = (ReviewDataPanel)holder.getComponent(0);
		assertFalse(button(w, "Next >").isEnabled());
		// the review is rebuilt each time its step shows
		String[] report = new String[1];
		// The review's status panel is replaced with one that records the page it is given; since
		// the review is rebuilt on each showing, going Back and Next again fills report.
		rd.status = new htmlHelpPanel(w, null) {
			public void setText(String html) { report[0] = html; super.setText(html); }
		};
		press(w, "< Back");
		assertTrue(w.p2.isShowing());
		press(w, "Next >");
		assertTrue(rd.isShowing());
		// The report quotes the values set above in tt tags, using bundle texts k24 and k26 where
		// the project name was left empty and the titles box unchecked.
		assertTrue(report[0].contains("<tt>" + res.getString("k24") + "</tt>"));
		assertTrue(report[0].contains("<tt>out.idx</tt>"));
		assertTrue(report[0].contains(res.getString("k21") + "</font><tt>" + res.getString("k26")));
		assertTrue(report[0].contains("<li><tt>sub" + File.separator + "b.htm</tt></li>"));
	}

	@Test
	public void helpShowsTheCurrentStepsPage() throws Exception
	{
		// Help is pressed on step 2, so the help window's title must name that step.
		press(w, "Next >");
		press(w, "Help");
		assertTrue(w.help.isShowing());
		assertTrue(w.help.getTitle(), w.help.getTitle().endsWith("Step 2: Documents"));
	}

	@Test
	public void finishWithAMissingNameOrNoDocumentsShowsItsErrorAndBuildsNothing() throws Exception
	{
		File idx = new File(tmp.getRoot(), "out.idx");
		// Each case breaks one input: an empty project name, an empty index name, and a document
		// folder that does not exist, each paired with the bundle key of its error text.
		String[][] cases = {{"", idx.getPath(), docs.getPath(), "k27"}, {"p.hip", "", docs.getPath(), "k28"},
			{"p.hip", idx.getPath(), new File(docs, "sub2").getPath(), "k29"}};
		for(String[] c : cases)
		{
			fill(c[0], c[1], c[2]);
			press(w, "Next >");
			press(w, "Finish");
			Dialog d = dialog("Error");
			assertEquals(res.getString(c[3]), message(d));
			press(d, "OK");
			// Back returns to step 1 so the next case can refill its fields.
			press(w, "< Back");
		}
		assertFalse(idx.exists());
		// The project name "p.hip" is relative, so it would land in the process's working
		// directory.
		assertFalse(new File("p.hip").exists());
	}

	@Test
	public void finishSavesTheProjectThenBuildsTheIndexShowingProgress() throws Exception
	{
		File proj = new File(tmp.getRoot(), "help.hip"), idx = new File(tmp.getRoot(), "help.idx");
		fill(proj.getPath(), idx.getPath(), docs.getPath());
		press(w, "Next >");
		press(w, "Finish");
		Dialog confirm = dialog("Confirm");
		// Finish first asks for confirmation with text k1; the build starts only after Yes.
		assertEquals(res.getString("k1"), message(confirm));
		press(confirm, "Yes");
		Dialog d = dialog(res.getString("k30"));
		Button close = button(d, res.getString("k31"));
		// The close button stays disabled until the build ends, so its enabling is awaited for up
		// to about ten seconds.
		for(int i = 0; i < 200 && !close.isEnabled(); i++)
			Thread.sleep(50);
		String progress = ((TextArea)d.getComponent(0)).getText();
		// The progress area lists each page as it is read and ends with "Done.".
		assertTrue(progress, progress.contains("Reading: a.html") && progress.endsWith("Done."));
		press(d, res.getString("k31"));
		assertFalse(d.isShowing());
		// The project is saved as one serialized htmlHelpIndexBuilderProject naming the index file
		// and both source pages.
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(proj)))
		{
			htmlHelpIndexBuilderProject p = (htmlHelpIndexBuilderProject)in.readObject();
			assertEquals(idx.getPath(), p.getTarget());
			assertEquals(2, p.getSources().length);
		}
		// Both the index and its .wdx word list are written beside the project file.
		assertTrue(idx.length() > 0);
		assertTrue(new File(tmp.getRoot(), "help.wdx").length() > 0);
	}
}
