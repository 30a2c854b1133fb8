package jclass.chart.customizer;

import java.awt.event.FocusEvent;

import jclass.bwt.JCActionEvent;
import jclass.bwt.JCActionListener;
import jclass.bwt.JCTextField;

/**
 * A text field that edits an Integer. Enter, or leaving the field, reports a changed number as
 * the "value" property; text that is not an integer is refused with a beep and the field shows
 * the last value again. setValue only shows a value.
 */
public class JCIntegerEditor extends JCTextField implements JCActionListener
{
	Integer value;

	public JCIntegerEditor(int columns)
	{
		super(columns);
		addActionListener(this);
	}

	public void setValue(Object value)
	{
		this.value = (Integer) value;
		// A null value shows an empty field.
		setText(value == null ? "" : value.toString());
	}

	public void actionPerformed(JCActionEvent e)
	{
		commit();
	}

	protected void processFocusEvent(FocusEvent e)
	{
		super.processFocusEvent(e);
		// Leaving the field commits as Enter does.
		if (e.getID() == FocusEvent.FOCUS_LOST)
			commit();
	}

	void commit()
	{
		Integer old = value;
		try {
			// Surrounding spaces are allowed; empty text, decimals and numbers out of int range
			// are refused.
			value = Integer.valueOf(getText().trim());
		} catch (NumberFormatException e) {
			getToolkit().beep();
			// Puts back both the last value and its text.
			setValue(old);
			return;
		}
		firePropertyChange("value", old, value);
	}
}
