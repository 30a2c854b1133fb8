package jHelp;

import java.awt.Component;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * One HTML page split, in document order, into htmlTag and htmlWord elements that share one
 * htmlFormatControl. The same text always gives the same elements, since index entries store
 * element positions. Comments and the contents of TITLE, SCRIPT and STYLE give no elements; the
 * title is kept apart. In preformatted text each line end becomes a "<BR>" tag.
 */
class htmlVector extends Vector
{
	/**
	 * Pairs of entity name and its text: names at even indexes, values right after, so decode
	 * steps by 2.
	 */
	private static final String[] ENTITIES = {"amp", "&", "lt", "<", "gt", ">", "quot", "\"",
		"apos", "'", "nbsp", "\u00A0", "copy", "\u00A9", "reg", "\u00AE"};

	htmlFormatControl hfc = new htmlFormatControl();
	private String fileName;
	private String title = "";
	// column in preformatted text, for tab stops
	private int col;
	// whether the last word ends with a blank
	private boolean lastBlank;

	/**
	 * Reads the page from a file. The component and owner are those that show the page (null when
	 * only indexing).
	 */
	public htmlVector(Component comp, Object owner, String fileSpec, ResourceBundle resources)
		throws IOException
	{
		// FileReader reads with the platform's default charset.
		this(fileSpec, new FileReader(fileSpec));
	}

	/**
	 * Reads the page from a reader (a zip entry, or a page held as a string) and closes it.
	 */
	public htmlVector(String fileName, Reader in) throws IOException
	{
		this.fileName = fileName;
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[4096];
		int n;

		try
		{
			while((n = in.read(buf)) != -1)
				sb.append(buf, 0, n);
		}
		finally
		{
			in.close();
		}
		parse(sb.toString());
		// Building the tags changes hfc as it goes (addText reads hfc.preFormatted), so it is
		// reset and showing the page starts from the start state.
		hfc.reset();
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getTitle()
	{
		return title;
	}

	private void parse(String s)
	{
		StringBuffer text = new StringBuffer();
		int n = s.length();
		int i = 0;

		while(i < n)
		{
			char c = s.charAt(i);
			// Past the end, next is a blank, so a '<' as the last character stays text.
			char next = i + 1 < n ? s.charAt(i + 1) : ' ';
			int end = c == '<' ? s.indexOf('>', i) : -1;

			// a '<' that opens no tag is text
			if(end == -1 || !(Character.isLetter(next) || next == '/' || next == '!'))
			{
				text.append(c);
				i++;
				continue;
			}
			addText(text.toString());
			text.setLength(0);
			// Checked before the tag, so a '>' inside a comment does not end it; an unclosed
			// comment drops the rest of the page.
			if(s.startsWith("<!--", i))
			{
				end = s.indexOf("-->", i + 4);
				i = end == -1 ? n : end + 3;
				continue;
			}
			// Line ends and tabs become blanks, so "<a\nhref=..." still splits at a blank into the
			// name "a".
			String tag = s.substring(i, end + 1).replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
			i = end + 1;
			// Other "<!" declarations give no element.
			if(next == '!')
				continue;
			String name = tag.substring(1, tag.length() - 1).trim().toLowerCase();
			if(name.indexOf(' ') != -1)
				name = name.substring(0, name.indexOf(' '));
			if(name.equals("title") || name.equals("script") || name.equals("style"))
			{
				// The closing tag is found in any case. Without one, the content runs to the end
				// of the page and the rest is dropped.
				int close = indexOfIgnoreCase(s, "</" + name, i);
				String content = s.substring(i, close == -1 ? n : close);
				if(name.equals("title"))
					title = collapse(decode(content));
				end = close == -1 ? -1 : s.indexOf('>', close);
				i = end == -1 ? n : end + 1;
				continue;
			}
			addElement(new htmlTag(hfc, tag));
		}
		// Text after the last tag.
		addText(text.toString());
	}

	private static int indexOfIgnoreCase(String s, String what, int from)
	{
		for(int i = from; i + what.length() <= s.length(); i++)
			if(s.regionMatches(true, i, what, 0, what.length()))
				return i;
		return -1;
	}

	private static String collapse(String s)
	{
		StringBuffer sb = new StringBuffer();
		boolean space = false;

		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(Character.isWhitespace(c))
				space = true;
			else
			{
				// Leading and trailing white space go, and inner runs become one blank: "  a \n b
				// " gives "a b".
				if(space && sb.length() > 0)
					sb.append(' ');
				space = false;
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces the character entities (&amp;lt; &amp;#65; ...); unknown ones stay as written.
	 */
	private static String decode(String s)
	{
		if(s.indexOf('&') == -1)
			return s;
		StringBuffer sb = new StringBuffer();

		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			int semi = s.indexOf(';', i);
			// A name of at most 7 characters: "&amp;" has its ';' 4 past the '&'. An '&' with no
			// ';' near enough stays as written.
			if(c == '&' && semi != -1 && semi - i <= 8)
			{
				String name = s.substring(i + 1, semi);
				String value = null;
				try
				{
					if(name.startsWith("#x") || name.startsWith("#X"))
						value = String.valueOf((char)Integer.parseInt(name.substring(2), 16));
					else if(name.startsWith("#"))
						value = String.valueOf((char)Integer.parseInt(name.substring(1)));
				}
				catch(NumberFormatException e)
				{
				}
				// Named entities are looked up only when no number was read, so "&#xZ;" stays as
				// written.
				for(int j = 0; value == null && j < ENTITIES.length; j += 2)
					if(ENTITIES[j].equals(name))
						value = ENTITIES[j + 1];
				if(value != null)
				{
					sb.append(value);
					// The loop's i++ then steps past the ';'.
					i = semi;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Splits text into words, each with the blank after it. Outside preformatted text a run of
	 * white space is one blank, and a run at the start is a word of its own.
	 */
	private void addText(String raw)
	{
		if(raw.length() == 0)
			return;
		String t = decode(raw);
		boolean pre = hfc.preFormatted;
		StringBuffer word = new StringBuffer();
		boolean inSpace = false;

		// the line end right after <PRE> is not shown
		if(pre && size() > 0 && lastElement() instanceof htmlTag &&
			((htmlTag)lastElement()).getTagID() == 48)
		{
			if(t.startsWith("\r"))
				t = t.substring(1);
			if(t.startsWith("\n"))
				t = t.substring(1);
			// Tab stops count from the first line inside the block.
			col = 0;
		}
		for(int i = 0; i < t.length(); i++)
		{
			char c = t.charAt(i);
			// Only '\n' ends a line, so "\r\n" gives one <BR>.
			if(pre && c == '\r')
				continue;
			if(pre && c == '\n')
			{
				addWord(word);
				addElement(new htmlTag(hfc, "<BR>"));
				col = 0;
				inSpace = false;
				continue;
			}
			boolean space = c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
			if(!space && inSpace)
			{
				addWord(word);
				inSpace = false;
			}
			if(space)
			{
				inSpace = true;
				if(pre)
				{
					// A tab moves to the next multiple of 8: at column 3 it adds 5 blanks.
					int k = c == '\t' ? 8 - col % 8 : 1;
					for(; k > 0; k--, col++)
						word.append(' ');
				}
				else if(word.length() == 0 || word.charAt(word.length() - 1) != ' ')
					word.append(' ');
			}
			else
			{
				word.append(c);
				col++;
			}
		}
		// The last word of the text.
		addWord(word);
	}

	/**
	 * Adds a word; outside preformatted text a blank after a word that ends with one is dropped.
	 */
	private void addWord(StringBuffer word)
	{
		String w = word.toString();

		word.setLength(0);
		// lastBlank carries over between texts, so in "a <b> c" the blank before "c" is dropped
		// after "a ".
		if(w.length() == 0 || (!hfc.preFormatted && lastBlank && w.equals(" ")))
			return;
		lastBlank = w.endsWith(" ");
		addElement(new htmlWord(hfc, w));
	}
}
