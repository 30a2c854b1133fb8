package jHelp;

import java.io.Serializable;

/**
 * One entry of a help index (.idx) or word list (.wdx): the term (levels separated by '\n'), the
 * title and file ('/' separated, relative) of the page it is found in, the position of its target
 * element in the page's htmlVector, and whether the title is shown with the entry. Entries are
 * ordered by term, ignoring case first.
 */
public class htmlHelpIndexData implements Serializable, Comparable
{
	/**
	 * Index files are serialized instances, so changing fields breaks reading existing .idx and
	 * .wdx files.
	 */
	private static final long serialVersionUID = 1L;

	private String term;
	private String title;
	private String file;
	private int index;
	private boolean doTitles;

	public htmlHelpIndexData(String term, String title, String file, int index, boolean doTitles)
	{
		this.term     = term;
		this.title    = title;
		this.file     = file;
		this.index    = index;
		this.doTitles = doTitles;
	}

	public String getTerm()
	{
		return term;
	}

	public String getTitle()
	{
		return title;
	}

	public String getFile()
	{
		return file;
	}

	public int getIndex()
	{
		return index;
	}

	public boolean showTitle()
	{
		return doTitles;
	}

	/**
	 * By term ignoring case, then by term, file and position, so that the order is always the same.
	 */
	public int compareTo(Object o)
	{
		htmlHelpIndexData d = (htmlHelpIndexData)o;
		// Ignoring case first keeps "apple" and "Apple" together. The exact compare then orders
		// them the same way every time.
		int c = term.compareToIgnoreCase(d.term);

		if(c == 0)
			c = term.compareTo(d.term);
		if(c == 0)
			c = file.compareTo(d.file);
		// Two entries are equal only when term, file and position all match. A null term or file
		// throws.
		return c != 0 ? c : index - d.index;
	}
}
