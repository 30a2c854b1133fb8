package jclass.chart.customizer;

import java.awt.FlowLayout;

import jclass.bwt.JCActionEvent;
import jclass.bwt.JCActionListener;
import jclass.bwt.JCButton;
import jclass.bwt.JCContainer;

/**
 * Base of the pages shown as dialogs: its add button reports the edited object as the "value"
 * property, so that the listening page can take it and close the dialog.
 */
public class JCAddRemoveDialog extends JCPropertyPage implements JCActionListener
{
	public JCButton addButton;

	public void init()
	{
		super.init();
		addButton = new JCButton("Add");
		addButton.addActionListener(this);
		JCContainer buttons = new JCContainer();
		buttons.setLayout(new FlowLayout());
		buttons.add(addButton);
		add("South", buttons);
	}

	public void actionPerformed(JCActionEvent e)
	{
		// Old value null; the listening page takes the new value as the object to add.
		if (e.getSource() == addButton)
			firePropertyChange("value", null, getObject());
	}
}
