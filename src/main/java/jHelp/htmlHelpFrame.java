package jHelp;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The help viewer: an htmlHelpPanel showing pages from the show base (a directory, or a folder of
 * a zip or jar), with Index and Print buttons. Index lists the entries of an index written by
 * htmlHelpIndexBuilder; choosing one shows its page at its element.
 */
public class htmlHelpFrame extends Frame implements ActionListener, ItemListener
{
	/**
	 * k0 is used as the window title, k1 and k2 as button labels, k3 as the index dialog title and
	 * k4 as the prefix of a read error.
	 */
	static ResourceBundle resources = ResourceBundle.getBundle("jHelp.htmlResources");

	htmlHelpPanel panel;
	Button index = new Button(resources.getString("k1"));
	Button print = new Button(resources.getString("k2"));
	Panel buttons = new Panel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * The entries of the index last opened, in the order of the list that shows them.
	 */
	List entryList = new List();
	/**
	 * entries and entryList are kept in step, so list row i is entry i. The error row has no
	 * entry.
	 */
	Vector entries = new Vector();

	public htmlHelpFrame(Frame owner, String zip)
	{
		super(resources.getString("k0"));
		panel = new htmlHelpPanel(this,zip);
		add("Center",panel);
		// The list stays hidden until an index is opened.
		entryList.setVisible(false);
		entryList.addItemListener(this);
		add("West",entryList);
		buttons.add(index);
		buttons.add(print);
		index.addActionListener(this);
		print.addActionListener(this);
		add("North",buttons);
		setSize(500,450);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing only hides the viewer, so show() can bring the same frame back.
				setVisible(false);
			}
		});
	}

	public void setShowBase(String base)
	{
		panel.setShowBase(base);
	}

	public void setIndexButtonVisible(boolean visible)
	{
		index.setVisible(visible);
		buttonsShown();
	}

	public void setPrintButtonVisible(boolean visible)
	{
		print.setVisible(visible);
		buttonsShown();
	}

	/**
	 * The button bar shows only while one of its buttons does.
	 */
	void buttonsShown()
	{
		buttons.setVisible(index.isVisible() || print.isVisible());
		validate();
	}

	/**
	 * Shows the page, relative to the show base, and brings the viewer up.
	 */
	public void show(String page)
	{
		panel.showPage(page,-1);
		pageShown();
		setVisible(true);
		toFront();
	}

	void pageShown()
	{
		String title = panel.getTitle();
		// The title is "k0 - page title", or just k0 when the page has none.
		setTitle(title.length() == 0 ? resources.getString("k0") : resources.getString("k0")+" - "+title);
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == print)
		{
			// getPrintJob gives null when the print dialog is cancelled.
			PrintJob job = getToolkit().getPrintJob(this,getTitle(),null);
			if(job != null)
				panel.print(job);
		}
		else
		{
			FileDialog fd = new FileDialog(this,resources.getString("k3"),FileDialog.LOAD);
			fd.setFile("*.idx");
			// The dialog is modal. getFile is null when it is cancelled.
			fd.show();
			if(fd.getFile() != null)
				openIndex(new File(fd.getDirectory(),fd.getFile()).getPath());
		}
	}

	/**
	 * Lists the entries of an index file beside the page: each entry's levels, comma separated,
	 * and its page's title when the index keeps titles.
	 */
	void openIndex(String file)
	{
		// Both lists are emptied first. On a read error, the entries read so far stay, followed by
		// the error row.
		entries.removeAllElements();
		entryList.removeAll();
		try
		{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try
			{
				// The file is a run of serialized entries, and EOFException marks its end.
				while(true)
				{
					htmlHelpIndexData entry = (htmlHelpIndexData)in.readObject();
					String s = "";
					// Levels "a\nb" are shown as "a, b".
					StringTokenizer st = new StringTokenizer(entry.getTerm(),"\n");
					while(st.hasMoreTokens())
						s += (s.length() > 0 ? ", " : "")+st.nextToken();
					entries.addElement(entry);
					entryList.add(entry.showTitle() ? s+" ("+entry.getTitle()+")" : s);
				}
			}
			catch(EOFException e)
			{
			}
			finally
			{
				in.close();
			}
		}
		catch(Exception e)
		{
			entryList.add(resources.getString("k4")+file);
		}
		entryList.setVisible(true);
		validate();
	}

	/**
	 * Shows the chosen entry's page at the entry's element.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		int i = entryList.getSelectedIndex();
		// Guards against no selection and against the error row, which has no entry.
		if(i < 0 || i >= entries.size())
			return;
		htmlHelpIndexData entry = (htmlHelpIndexData)entries.elementAt(i);
		panel.showPage(entry.getFile(),entry.getIndex());
		pageShown();
	}
}
