// Stand-in for the outside library class moondog.dialogs.MessageBox, which cannot be had.
// Written from its callers only (jHelp.index.Wizard).
package moondog.dialogs;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal message boxes: an error with OK, and a question with Yes and No.
 */
public class MessageBox extends Dialog implements ActionListener
{
	boolean answer;

	MessageBox(Frame owner, String title, String message, String[] buttons)
	{
		super(owner == null ? new Frame() : owner,title,true);
		add("Center",new Label(message,Label.CENTER));
		Panel p = new Panel(new FlowLayout());
		for(int i = 0;i < buttons.length;i ++)
		{
			Button b = new Button(buttons[i]);
			b.setActionCommand(i == 0 ? "yes" : "no");
			b.addActionListener(this);
			p.add(b);
		}
		add("South",p);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
		if(owner != null)
			setLocation(owner.getLocation().x + (owner.getSize().width - getSize().width)/2,
				owner.getLocation().y + (owner.getSize().height - getSize().height)/2);
	}

	public void actionPerformed(ActionEvent e)
	{
		answer = "yes".equals(e.getActionCommand());
		dispose();
	}

	/** Shows the message with an OK button and waits until it is closed. */
	public static void showError(Frame owner, String message)
	{
		new MessageBox(owner,"Error",message,new String[] {"OK"}).show();
	}

	/** Asks the question with Yes and No; true when Yes is chosen. */
	public static boolean showConfirm(Frame owner, String message)
	{
		MessageBox m = new MessageBox(owner,"Confirm",message,new String[] {"Yes","No"});
		m.show();
		return m.answer;
	}
}
