// Stand-in for the outside library class moondog.wizard.WizardFrame, which cannot be had.
// Written from its callers only (jHelp.index.Wizard and its step panels).
package moondog.wizard;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A Frame that shows one named step at a time, with Help, Back, Next, Finish and Cancel buttons.
 * Only the shown step is in the layout, so a step's setBounds runs when it is shown.
 */
public class WizardFrame extends Frame implements ActionListener
{
	Vector steps = new Vector();
	Panel holder = new Panel(new BorderLayout());
	Button help = new Button("Help");
	Button back = new Button("< Back");
	Button next = new Button("Next >");
	Button finish = new Button("Finish");
	Button cancel = new Button("Cancel");
	int current = -1;
	boolean exitOnClose;
	String helpFile;

	/**
	 * @param exitOnClose whether Cancel or closing the window also ends the program
	 */
	public WizardFrame(String title, boolean exitOnClose)
	{
		super(title);
		this.exitOnClose = exitOnClose;
		setLayout(new BorderLayout());
		add("Center",holder);
		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		Button[] b = {help,back,next,finish,cancel};
		for(int i = 0;i < b.length;i ++)
		{
			b[i].addActionListener(this);
			buttons.add(b[i]);
		}
		add("South",buttons);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
	}

	/**
	 * Adds a step under its name; the steps follow in the order they are added, the first shows.
	 */
	public void add(Component step, String name)
	{
		step.setName(name);
		steps.addElement(step);
		if(current < 0)
			showStep(0);
		else
			updateButtons();
	}

	void showStep(int i)
	{
		if(current >= 0)
			holder.remove((Component)steps.elementAt(current));
		current = i;
		holder.add("Center",(Component)steps.elementAt(i));
		updateButtons();
		holder.invalidate();
		validate();
	}

	void updateButtons()
	{
		back.setEnabled(current > 0);
		next.setEnabled(current < steps.size() - 1);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object s = e.getSource();
		if(s == back && current > 0)
			showStep(current - 1);
		else if(s == next && current < steps.size() - 1)
			showStep(current + 1);
		else if(s == help)
			help();
		else if(s == finish)
			finish();
		else if(s == cancel)
			cancel();
	}

	/** Called by the Help button; the default shows nothing. */
	public void help()
	{
	}

	/** Called by the Finish button; the default closes the wizard's window, ending nothing else. */
	public void finish()
	{
		dispose();
	}

	/** Closes the wizard, and ends the program if it was made to. */
	void cancel()
	{
		dispose();
		if(exitOnClose)
			System.exit(0);
	}

	public String getHelpFile()
	{
		return helpFile;
	}

	public void setHelpFile(String file)
	{
		helpFile = file;
	}
}
