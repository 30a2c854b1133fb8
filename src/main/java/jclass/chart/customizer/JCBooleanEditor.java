package jclass.chart.customizer;

import java.awt.event.MouseEvent;

import jclass.bwt.JCCheckbox;

/**
 * A checkbox that edits a Boolean. A click by the user reports the new value as the "value"
 * property; setValue only shows a value.
 */
public class JCBooleanEditor extends JCCheckbox
{
	public JCBooleanEditor(String label)
	{
		super(label);
	}

	public void setValue(Object value)
	{
		// value must be a Boolean; null or another type throws.
		setState(((Boolean) value).booleanValue() ? 1 : 0);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		// Only a click that changes the state fires, so other mouse events report nothing.
		int old = getState();
		super.processMouseEvent(e);
		if (getState() != old)
			firePropertyChange("value", old != 0, getState() != 0);
	}
}
