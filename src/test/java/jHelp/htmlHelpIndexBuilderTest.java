/*
 * Runs the help index builder as a separate java process on pages written into a temporary folder,
 * then reads back the entries it serialized and checks them. write lays out the input pages and
 * file lists, and run starts the builder in a chosen working directory, failing unless it exits
 * with status 0. read deserializes every object until the end of the file, and show flattens the
 * entries into one string for comparison. Because run returns the builder's merged output, tests
 * can also check the messages it prints for mistakes it recovers from.
 */
package jHelp;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** The builder's command line jobs, each run in a child JVM since main calls System.exit. */
public class htmlHelpIndexBuilderTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final String PAGE_A = "<html><head><title>Page A</title></head><body>\n"
		+ "<h1>Start</h1><p>Alpha is the text\n<h2>Install</h2>\n"
		+ "<index value=\"Setup\" delim=\";\">installer</index>\n"
		+ "<keyword value='Config;Options'> <i>Settings</i></body></html>";

	File write(String path, String text) throws IOException
	{
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		// Each character of the test text is stored as one ISO-8859-1 byte.
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f;
	}

	String run(String dir, String... args) throws Exception
	{
		// The classpath is the location the builder class was loaded from, so the child JVM runs
		// the same compiled classes as this test.
		String cp = new File(htmlHelpIndexBuilder.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", cp, "jHelp.htmlHelpIndexBuilder"));
		cmd.addAll(Arrays.asList(args));
		File d = new File(tmp.getRoot(), dir);
		d.mkdirs();
		// Standard error is merged into the stream read below, so error lines appear in the
		// returned text; the working directory is what relative arguments such as "-d:docs/"
		// resolve against.
		Process p = new ProcessBuilder(cmd).directory(d).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		// The output is read to its end before waiting, so a full pipe cannot stall the child; the
		// output doubles as the failure message when the exit status is not 0.
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	List<htmlHelpIndexData> read(String path) throws Exception
	{
		List<htmlHelpIndexData> l = new ArrayList<>();
		// The file holds objects written back to back with no count, so reading stops only when
		// readObject throws EOFException, which here is the normal end.
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(tmp.getRoot(), path))))
		{
			while(true)
				l.add((htmlHelpIndexData)in.readObject());
		}
		catch(EOFException e)
		{
			return l;
		}
	}

	static String show(List<htmlHelpIndexData> l)
	{
		StringBuilder sb = new StringBuilder();
		for(htmlHelpIndexData d : l)
			sb.append(d.getTerm().replace('\n', '|')).append('@').append(d.getFile()).append(d.showTitle() ? "+" + d.getTitle() : "").append(' ');
		return sb.toString().trim();
	}

	@Test
	public void listModeWritesSortedHeaderIndexAndKeywordEntries() throws Exception
	{
		File a = write("docs/a.html", PAGE_A);
		write("docs/b.html", "<title>B</title><h3>Zebra</h3>");
		write("list.txt", "a.html\n\nb.html\n");
		// The "-d:" prefix is put before each name in the list, while the stored file names stay
		// as the list gives them; the blank line in the list yields no entry.
		run(".", "-d:docs/", "out.idx", "list.txt");
		List<htmlHelpIndexData> l = read("out.idx");
		// The entries come back sorted; the h2 "Install" nests under the h1 "Start", and the ';'
		// in the keyword value splits it into two levels, "Config|Options".
		assertEquals("Config|Options@a.html+Page A Setup|installer@a.html+Page A Start@a.html+Page A "
			+ "Start|Install@a.html+Page A Zebra@b.html+B", show(l));
		// the stored position is the entry's first word in the page
		htmlVector hv = new htmlVector(null, null, a.getPath(), null);
		// Re-parsing the same file gives the same elements, so each entry's stored index can be
		// looked up directly: the "Start" header points at its word, the keyword at "Settings",
		// the first word after its tag.
		assertEquals("Start", hv.elementAt(l.get(2).getIndex()).toString().trim());
		assertEquals("Settings", hv.elementAt(l.get(0).getIndex()).toString().trim());

		write("list2.txt", "docs/a.html\n");
		// With "-h-" and "/T-" only index and keyword entries remain and no title is shown;
		// without "-d:" the listed path "docs/a.html" is stored as written.
		run(".", "-h-", "/T-", "out2.idx", "list2.txt");
		assertEquals("Config|Options@docs/a.html Setup|installer@docs/a.html", show(read("out2.idx")));
	}

	@Test
	public void directoryModeIndexesEveryHtmlFileUnderTheDirectory() throws Exception
	{
		write("docs/a.html", PAGE_A);
		write("docs/sub/b.htm", "<h1>Zebra</h1>");
		write("docs/notes.txt", "<h1>Not indexed</h1>");
		// With no list file the builder walks the directory, including sub, and takes .html and
		// .htm files only, so notes.txt adds no entry.
		run(".", "-d:docs/", "out.idx");
		// "-d:docs/" ends with the separator the usage asks for; the stored names are relative to it
		assertEquals("Config|Options@a.html+Page A Setup|installer@a.html+Page A Start@a.html+Page A "
			+ "Start|Install@a.html+Page A Zebra@sub/b.htm+", show(read("out.idx")));
		// a leading "./" names the same directory and stores the same names
		run(".", "-w-", "-d:./docs/", "dot.idx");
		// "-w-" only switches off the word list, so the index itself must match the one built
		// above.
		assertEquals(show(read("out.idx")), show(read("dot.idx")));
	}

	@Test
	public void directoryModeFindsFilesInAParentRelativeDirectory() throws Exception
	{
		write("docs/a.html", "<h1>Start</h1>");
		// The child runs in "work", so "../docs/" reaches the sibling folder; the stored name is
		// still relative to that directory.
		String out = run("work", "-w-", "-d:../docs/", "out.idx");
		assertFalse(out, out.contains("Can't find"));
		assertEquals("Start@a.html+", show(read("work/out.idx")));
	}

	@Test
	public void wordListIsSortedBesideTheIndexWithoutStopWords() throws Exception
	{
		write("docs/a.html", PAGE_A);
		write("list.txt", "a.html\n");
		// The word list goes beside the index under the same name with the .wdx extension; "is"
		// and "the" are left out as stop words and the rest sort case-insensitively.
		run(".", "-d:docs/", "-t-", "out.idx", "list.txt");
		assertEquals("Alpha@a.html+Page A Install@a.html+Page A installer@a.html+Page A "
			+ "Settings@a.html+Page A Start@a.html+Page A text@a.html+Page A",
			show(read("out.wdx")));

		// With "-w-" the index is still written, but no .wdx file is.
		run(".", "-d:docs/", "-w-", "other.idx", "list.txt");
		assertTrue(new File(tmp.getRoot(), "other.idx").exists());
		assertFalse(new File(tmp.getRoot(), "other.wdx").exists());
	}

	@Test
	public void harmlessMistakesAreReportedAndTheRunGoesOn() throws Exception
	{
		// Neither a list nor "-d:" is given, so only the usage text is printed; the exit status is
		// still 0, as run demands, and no index is written.
		String out = run(".", "out.idx");
		assertTrue(out, out.contains("Usage:"));
		assertFalse(new File(tmp.getRoot(), "out.idx").exists());

		// The keyword opened inside the index is the illegal nesting; the index entry still takes
		// in both words, "Outer|x y", and the later h1 is still read.
		write("docs/n.html", "<title>N</title><index value=Outer>x <keyword value=Inner> y</index><h1>Last</h1>");
		write("list.txt", "missing.html\nn.html\n");
		out = run(".", "-d:docs/", "out.idx", "list.txt");
		// A missing page is reported with its "-d:" prefix and skipped, and the next page in the
		// list is still indexed.
		assertTrue(out, out.contains("Error: Can't find docs/missing.html"));
		assertTrue(out, out.contains("Illegal nested index/keyword: docs/n.html"));
		assertEquals("Last@n.html+N Outer|x y@n.html+N", show(read("out.idx")));
	}
}
