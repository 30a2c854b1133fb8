/*
 * Drives htmlHelpFrame in real AWT windows over pages written to a temporary folder or packed into
 * a jar. The tests show, scroll, follow a link and open an index entry; print through a fake
 * PrintJob that keeps each page as an image; and load pages through a class from a jar. Each test
 * stores its frame in f so that close disposes it.
 */
package jHelp;

import static org.junit.Assert.*;

import jHelp.index.htmlHelpIndexBuilderProject;
import java.awt.*;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** The help viewer's jobs: show, scroll, follow a link, index, print, and pages from a jar. */
public class htmlHelpFrameTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	htmlHelpFrame f;

	@After
	public void close()
	{
		if(f != null)
			f.dispose();
	}

	/** A page of 60 paragraphs, each wider than 300 pixels, with the given text after the 30th. */
	static String longPage(String title, String middle)
	{
		StringBuilder sb = new StringBuilder("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
		// Sixty paragraphs make the page taller than the window, so the scroll bar shows and the
		// text placed at i == 30 starts below the first screen.
		for(int i = 0; i < 60; i++)
			sb.append(i == 30 ? middle : "").append("<p>Paragraph ").append(i).append(" of the page, with words enough to wrap on paper.</p>");
		return sb.append("</body></html>").toString();
	}

	void write(String name, String text) throws IOException
	{
		Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes());
	}

	htmlWord word(String text)
	{
		// Returns the first laid-out htmlWord whose trimmed text matches; the words the tests look
		// for occur once, so the first match is the one meant.
		for(Object o : f.panel.page)
			if(o instanceof htmlWord && o.toString().trim().equals(text))
				return (htmlWord)o;
		return null;
	}

	@Test
	public void showsScrollsFollowsALinkAndOpensAnIndexEntry() throws Exception
	{
		write("a.html", longPage("Long", "<p><a href=\"sub/b.html#there\">Onward</a></p>"));
		new File(tmp.getRoot(), "sub").mkdir();
		write("sub/b.html", longPage("Second", "<p><a name=\"there\"><index value=\"Target\">Arrived</index></a></p>"));
		f = new htmlHelpFrame(null, null);
		f.setShowBase(tmp.getRoot().getPath());
		// invokeAndWait runs show on the event thread and returns after it, so the layout is
		// finished when the asserts read it.
		EventQueue.invokeAndWait(() -> f.show("a.html"));
		assertTrue(f.isShowing());
		assertEquals("Help - Long", f.getTitle());
		htmlHelpPanel p = f.panel;
		assertTrue(p.vbar.isVisible());
		assertTrue(p.pageHeight > p.getSize().height);
		// scroll to the link at the bottom, then click it where it shows
		p.scrollTo(p.page.indexOf(word("Onward")));
		assertTrue(p.top > 0);
		Rectangle r = word("Onward").getBounds();
		// The click point is the word's page position less the scroll offset p.top, because the
		// canvas draws the page from top down; the +2 lands inside the word.
		EventQueue.invokeAndWait(() -> p.canvas.dispatchEvent(new MouseEvent(p.canvas, MouseEvent.MOUSE_CLICKED, 0, 0,
			r.x + 2, r.y - p.top + 2, 1, false)));
		assertEquals("sub/b.html", p.current);
		assertEquals("Help - Second", f.getTitle());
		// Following the anchor #there scrolls the target page until the anchored word Arrived sits
		// at the top.
		assertEquals(word("Arrived").getBounds().y, p.top);

		// the index of both pages lists its entries; choosing one shows its page at the entry
		File idx = new File(tmp.getRoot(), "help.idx");
		new htmlHelpIndexBuilder(new htmlHelpIndexBuilderProject(idx.getPath(), tmp.getRoot().getPath(),
			new String[] {"a.html", "sub/b.html"}, true, true, false), new TextArea());
		EventQueue.invokeAndWait(() -> f.show("a.html"));
		EventQueue.invokeAndWait(() -> f.openIndex(idx.getPath()));
		assertTrue(f.entryList.isShowing());
		// Each page's title gives one entry, and the index tag adds "Target, Arrived" under the
		// page titled Second.
		assertEquals(Arrays.asList("Long (Long)", "Second (Second)", "Target, Arrived (Second)"), Arrays.asList(f.entryList.getItems()));
		EventQueue.invokeAndWait(() -> {
			f.entryList.select(2);
			// List.select sends no ItemEvent, so the event the list would send on a click is
			// delivered by hand.
			f.itemStateChanged(new ItemEvent(f.entryList, ItemEvent.ITEM_STATE_CHANGED, 2, ItemEvent.SELECTED));
		});
		assertEquals("sub/b.html", p.current);
		assertEquals(word("Arrived").getBounds().y, p.top);
	}

	@Test
	public void printDrawsTheShownPageOnTheJobsPages() throws Exception
	{
		write("a.html", longPage("Long", ""));
		f = new htmlHelpFrame(null, null);
		f.setShowBase(tmp.getRoot().getPath());
		EventQueue.invokeAndWait(() -> f.show("a.html"));
		// the frame is laid out and painted before its height is read; print runs on the event
		// thread, as the Print button runs it, so no paint of the window comes between
		new Robot().waitForIdle();
		int height = f.panel.pageHeight;
		java.util.List<BufferedImage> pages = new ArrayList<>();
		boolean[] ended = new boolean[1];
		EventQueue.invokeAndWait(() -> f.panel.print(new PrintJob() {
			// Each getGraphics call starts a new 300 by 400 white page and keeps it, so its pixels
			// can be checked afterwards.
			public Graphics getGraphics() { BufferedImage i = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB); pages.add(i);
				Graphics g = i.getGraphics(); g.setColor(Color.white); g.fillRect(0, 0, 300, 400); return g; }
			public Dimension getPageDimension() { return new Dimension(300, 400); }
			public int getPageResolution() { return 72; }
			public boolean lastPageFirst() { return false; }
			public void end() { ended[0] = true; }
		}));
		assertTrue(ended[0]);
		assertTrue(pages.size() > 2);
		// the last page got text too
		BufferedImage last = pages.get(pages.size() - 1);
		boolean ink = false;
		// Only the top 100 rows of the last page are searched for black pixels.
		for(int x = 0; x < 300; x++)
			for(int y = 0; y < 100; y++)
				ink |= (last.getRGB(x, y) & 0xFFFFFF) == 0;
		assertTrue(ink);
		// the paper is narrower than the window, and the window's layout is back after printing
		assertTrue(pages.size() * 400 > height);
		assertEquals(height, f.panel.pageHeight);
	}

	@Test
	public void showsPagesFromTheJarItsClassCameFrom() throws Exception
	{
		File jar = tmp.newFile("help.jar");
		try(ZipOutputStream z = new ZipOutputStream(new FileOutputStream(jar)))
		{
			// The jar holds a copy of htmlLocator's class beside two pages under jHelp/pages.
			z.putNextEntry(new ZipEntry("jHelp/htmlLocator.class"));
			z.write(htmlLocator.class.getResourceAsStream("htmlLocator.class").readAllBytes());
			z.putNextEntry(new ZipEntry("jHelp/pages/one.html"));
			z.write("<html><head><title>One</title></head><body><a href=\"../pages/two.html\">next</a></body></html>".getBytes());
			z.putNextEntry(new ZipEntry("jHelp/pages/two.html"));
			z.write("<html><head><title>Two</title></head><body>Two</body></html>".getBytes());
		}
		// With a null parent the loader can't find htmlLocator on the test's class path, so c is
		// the copy read from the jar.
		Class c = new URLClassLoader(new java.net.URL[] {jar.toURI().toURL()}, null).loadClass("jHelp.htmlLocator");
		assertEquals(jar.getPath(), htmlLocator.getZip(c, "pages/one.html"));
		assertEquals("jHelp/pages", htmlLocator.getPath(c, "pages/one.html"));
		assertNull(htmlLocator.getZip(htmlLocator.class, "htmlLocator.class"));
		f = new htmlHelpFrame(null, jar.getPath());
		f.setShowBase("jHelp");
		EventQueue.invokeAndWait(() -> f.show("pages/one.html"));
		assertEquals("Help - One", f.getTitle());
		EventQueue.invokeAndWait(() -> f.panel.showLink(word("next").getLink()));
		assertEquals("Help - Two", f.getTitle());
		EventQueue.invokeAndWait(() -> f.show("pages/none.html"));
		assertEquals("Help", f.getTitle());
		// A missing page leaves the title bare and shows an error text whose fourth element is
		// "Can't ".
		assertEquals("Can't ", f.panel.page.elementAt(3).toString());
	}
}
