/*
 * A single shared frame shows error messages. Each raise reuses the static instance, parses the
 * message as a JCString into the label, then packs, shows and raises the frame. An action event
 * hides the frame instead of disposing it, so later calls show the same frame again.
 */
package jclass.chart;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;

import jclass.bwt.JCLabel;
import jclass.bwt.JCTextArea;
import jclass.util.JCString;

class ErrorDialog extends Frame
{
	static ErrorDialog dialog;

	JCLabel text;
	JCTextArea textArea;
	Button ok;

	ErrorDialog()
	{
		super("JClass Chart Error");
		setLayout(new BorderLayout());
		add("North", text = new JCLabel());
		Container buttonBar = new Panel();
		add("South", buttonBar);
		buttonBar.setLayout(new FlowLayout());
		buttonBar.add(ok = new Button("OK"));
	}

	static void raise(String s)
	{
		if (dialog == null)
			dialog = new ErrorDialog();
		dialog.text.setLabel(JCString.parse(dialog, s));
		dialog.pack();
		dialog.show();
		dialog.toFront();
	}

	static void raise(Component comp, String s)
	{

		// Colors are copied from the component only when the frame is first created; later calls
		// keep those first colors.
		if (dialog == null)
		{
			dialog = new ErrorDialog();
			if (comp != null)
			{
				dialog.setBackground(comp.getBackground());
				dialog.setForeground(comp.getForeground());
			}
		}
		dialog.text.setLabel(JCString.parse(dialog, s));
		dialog.pack();
		dialog.show();
		dialog.toFront();
	}

	static void raise(JCAxis comp, String s)
	{

		if (dialog == null)
		{
			dialog = new ErrorDialog();
			if (comp != null)
			{
				dialog.setBackground(comp.getBackground());
				dialog.setForeground(comp.getForeground());
			}
		}
		dialog.text.setLabel(JCString.parse(dialog, s));
		dialog.pack();
		dialog.show();
		dialog.toFront();
	}
	/**
	* JDK 1.0 Action Handler.
	*/
	public boolean action(Event e, Object o) 
	{ 
		// Any action event, including a press of OK, hides the frame and is reported as handled.
		hide();
		return true;
	}
}
