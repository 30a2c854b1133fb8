package jHelp;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ResourceBundle;
import java.util.zip.ZipFile;

/**
 * Shows one HTML page, read from the show base (a directory, or a folder inside a zip or jar) or
 * given as a string, with a vertical scroll bar when the page is taller than the panel. A click
 * on a link shows the linked page.
 */
public class htmlHelpPanel extends Panel implements AdjustmentListener
{
	static ResourceBundle resources = ResourceBundle.getBundle("jHelp.htmlResources");

	Frame owner;
	/**
	 * With zip null, base is a directory. Otherwise it is a folder inside the archive.
	 */
	String zip;
	String base;
	/**
	 * The page shown, its name relative to the show base (null for a page set as a string), and
	 * its height as last laid out.
	 */
	htmlVector page;
	String current;
	int pageHeight;
	/**
	 * The page's first shown line, in pixels from its top.
	 */
	int top;
	Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
	/**
	 * update paints without clearing, because paint fills the whole canvas itself.
	 */
	Canvas canvas = new Canvas()
	{
		public void update(Graphics g)
		{
			paint(g);
		}

		public void paint(Graphics g)
		{
			Dimension d = getSize();
			g.setColor(page == null ? getBackground() : page.hfc.bgColor);
			g.fillRect(0,0,d.width,d.height);
			if(page != null)
			{
				// Page coordinates are shifted up by top, so the page scrolls.
				g.translate(0,-top);
				drawPage(g,d.width);
			}
		}
	};

	public htmlHelpPanel(Frame owner, String zip)
	{
		this.owner = owner;
		this.zip = zip;
		// With no layout manager, doLayout places the canvas and the bar.
		setLayout(null);
		add(canvas);
		add(vbar);
		vbar.setVisible(false);
		vbar.addAdjustmentListener(this);
		canvas.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// The click's y is turned into page coordinates by adding top.
				String link = getLink(e.getX(),e.getY() + top);
				if(link != null)
					showLink(link);
			}
		});
	}

	/**
	 * The directory, or the folder inside the zip, that page names are relative to.
	 */
	public void setShowBase(String base)
	{
		this.base = base;
	}

	/**
	 * Replaces the page by the given HTML text.
	 */
	public void setText(String html)
	{
		try
		{
			// If reading fails, the old page stays.
			setPage(new htmlVector(null,new StringReader(html)),null);
		}
		catch(IOException e)
		{
		}
	}

	/**
	 * Shows the named page, relative to the show base, at the element of the given position, or
	 * at its top for a negative one. A page that can't be read shows why.
	 */
	public void showPage(String name, int index)
	{
		try
		{
			htmlVector v;
			if(zip != null)
			{
				ZipFile z = new ZipFile(zip);
				// Entry names must match exactly, so "." and ".." are resolved. A null or empty
				// base means the top of the archive.
				String entry = normalize(base == null || base.length() == 0 ? name : base+"/"+name);
				try
				{
					// Any failure here, including a missing entry, ends in the error page below.
					v = new htmlVector(entry,new InputStreamReader(z.getInputStream(z.getEntry(entry))));
				}
				finally
				{
					// The archive is closed once the constructor returns, so htmlVector must have
					// read the whole entry by then.
					z.close();
				}
			}
			else
				v = new htmlVector(this,owner,new File(base,name).getPath(),resources);
			setPage(v,name);
			// setPage lays out first, so word bounds and the bar's range are ready for scrollTo.
			scrollTo(index);
		}
		catch(Exception e)
		{
			// The error page is set as text, so current becomes null and its links resolve from
			// the show base.
			setText("<html><body><p>"+resources.getString("k4")+name+"</p></body></html>");
		}
	}

	void setPage(htmlVector v, String name)
	{
		page = v;
		current = name;
		top = 0;
		doLayout();
		canvas.repaint();
	}

	/**
	 * The page's title, or "" when it has none.
	 */
	public String getTitle()
	{
		return page == null ? "" : page.getTitle();
	}

	/**
	 * Lays the page out to the panel's width, giving it a scroll bar when it is taller than the
	 * panel.
	 */
	public void doLayout()
	{
		Dimension d = getSize();
		int bar = vbar.getPreferredSize().width;
		// First the page is laid out at full width. Only if that is too tall is it laid out again,
		// narrower by the bar. The narrower layout is not checked again.
		layoutPage(d.width);
		boolean scroll = pageHeight > d.height;
		if(scroll)
			layoutPage(d.width - bar);
		vbar.setVisible(scroll);
		canvas.setBounds(0,0,d.width - (scroll ? bar : 0),d.height);
		vbar.setBounds(d.width - bar,0,bar,d.height);
		// top is kept within 0..pageHeight-height. E.g. a page of 1000 in a 400 panel with top 700
		// gives top 600.
		top = Math.max(0,Math.min(top,pageHeight - d.height));
		// The maximum is at least the visible amount, so a short page gives a full, still bar.
		vbar.setValues(top,d.height,0,Math.max(pageHeight,d.height));
		// One block scrolls a panel height less 20 pixels, so one line of overlap stays.
		vbar.setBlockIncrement(Math.max(1,d.height - 20));
		vbar.setUnitIncrement(20);
	}

	/**
	 * Measures the page's elements, then places them, each pass from the top of the page.
	 */
	void layoutPage(int width)
	{
		pageHeight = 0;
		if(page == null || width <= 0)
			return;
		// A 1x1 image gives a Graphics for font metrics, even before the canvas is shown.
		Graphics g = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).getGraphics();
		// Each pass reads state from the page's start, so the shared state is reset before
		// measuring and again before placing.
		page.hfc.reset();
		for(int i = 0;i < page.size();i ++)
			((htmlObject)page.elementAt(i)).getDim(g);
		page.hfc.reset();
		for(int i = 0;i < page.size();i ++)
			((htmlObject)page.elementAt(i)).falseY(g,width,i,page);
		// maxY is the lowest pixel used, plus the word margin below it.
		pageHeight = page.hfc.maxY + htmlWord.MARGIN;
		g.dispose();
	}

	void drawPage(Graphics g, int width)
	{
		page.hfc.reset();
		for(int i = 0;i < page.size();i ++)
			((htmlObject)page.elementAt(i)).draw(g,width,i,page);
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		top = e.getValue();
		canvas.repaint();
	}

	/**
	 * Scrolls so that the first word at or after the given element is at the top.
	 */
	void scrollTo(int index)
	{
		// A negative index does nothing, and top stays as setPage left it, at 0.
		for(int i = Math.max(index,0);index >= 0 && i < page.size();i ++)
		{
			if(page.elementAt(i) instanceof htmlWord)
			{
				Rectangle r = ((htmlWord)page.elementAt(i)).getBounds();
				// Words with no height are skipped.
				if(r.height > 0)
				{
					// Clamped to the scrollable range, so a word near the end scrolls only as far
					// as the bar allows.
					top = Math.max(0,Math.min(r.y,vbar.getMaximum() - vbar.getVisibleAmount()));
					vbar.setValue(top);
					canvas.repaint();
					return;
				}
			}
		}
	}

	/**
	 * The link of the word at a point of the page, or null.
	 */
	String getLink(int x, int y)
	{
		for(int i = 0;page != null && i < page.size();i ++)
		{
			if(page.elementAt(i) instanceof htmlWord)
			{
				htmlWord w = (htmlWord)page.elementAt(i);
				if(w.getLink() != null && w.getBounds().contains(x,y))
					return w.getLink();
			}
		}
		return null;
	}

	/**
	 * Shows a link's page, relative to the shown page's folder, at its "#name" anchor if it has one.
	 */
	void showLink(String link)
	{
		int hash = link.indexOf('#');
		// A bare "#name" only scrolls the shown page.
		String name = hash < 0 ? link : link.substring(0,hash);
		if(name.length() > 0)
		{
			// The folder of the shown page, with its trailing '/'. E.g. "doc/a.html" and
			// "b.html#x" give "doc/b.html".
			String folder = current == null ? "" : current.substring(0,current.lastIndexOf('/') + 1);
			showPage(normalize(folder+name),-1);
		}
		if(hash >= 0)
			scrollTo(findAnchor(link.substring(hash + 1)));
		// The frame's title follows the newly shown page.
		if(owner instanceof htmlHelpFrame)
			((htmlHelpFrame)owner).pageShown();
	}

	/**
	 * The position of the &lt;A NAME&gt; tag of the given name, or -1.
	 */
	int findAnchor(String name)
	{
		htmlTagParser htp = new htmlTagParser();
		for(int i = 0;i < page.size();i ++)
		{
			if(page.elementAt(i) instanceof htmlTag && ((htmlTag)page.elementAt(i)).getTagID() == 20)
			{
				htp.setNewTag(page.elementAt(i).toString());
				if(name.equals(htp.getAttributeString("NAME")))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Drops "." and "dir/.." from a '/' separated path.
	 */
	static String normalize(String path)
	{
		java.util.Vector parts = new java.util.Vector();
		java.util.StringTokenizer st = new java.util.StringTokenizer(path,"/");
		while(st.hasMoreTokens())
		{
			String s = st.nextToken();
			// A ".." at the start or after another ".." is kept. E.g. "a/./b/../c" gives "a/c",
			// and "../x" stays "../x".
			if(s.equals("..") && parts.size() > 0 && !parts.lastElement().equals(".."))
				parts.removeElementAt(parts.size() - 1);
			else if(!s.equals("."))
				parts.addElement(s);
		}
		// The leading '/' is kept. Empty parts and a trailing '/' are dropped, so "a//b/" gives
		// "a/b".
		StringBuffer sb = new StringBuffer(path.startsWith("/") ? "/" : "");
		for(int i = 0;i < parts.size();i ++)
			sb.append(i > 0 ? "/" : "").append(parts.elementAt(i));
		return sb.toString();
	}

	/**
	 * Prints the page on the job's pages, laid out to the page width, then lays it out for the
	 * panel again.
	 */
	public void print(PrintJob job)
	{
		if(page == null)
			return;
		Dimension d = job.getPageDimension();
		layoutPage(d.width);
		int height = pageHeight;
		// One printed page per slice of page height. E.g. 1500 pixels on 700-pixel pages prints at
		// y 0, 700 and 1400.
		for(int y = 0;y < height;y += d.height)
		{
			Graphics g = job.getGraphics();
			g.clipRect(0,0,d.width,d.height);
			g.translate(0,-y);
			drawPage(g,d.width);
			g.dispose();
		}
		job.end();
		// Printing laid the page out at the paper's width, so it is laid out for the panel again.
		doLayout();
	}
}
