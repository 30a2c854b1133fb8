// Stand-in for the outside library jclass.beans (not available): written from its callers in jclass.chart.
package jclass.beans;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import jclass.bwt.JCContainer;

/**
 * A property editor that is its own custom editor: a container that subclasses fill with
 * their controls. A new value is reported to the property change listeners as "value".
 */
public class JCTabEditor extends JCContainer implements PropertyEditor
{
	Object value;

	public JCTabEditor()
	{
	}

	public void setValue(Object v)
	{
		Object old = value;
		value = v;
		firePropertyChange("value", old, v);
	}

	public Object getValue()
	{
		return value;
	}

	public boolean isPaintable()
	{
		return false;
	}

	public void paintValue(Graphics g, Rectangle r)
	{
	}

	public String getJavaInitializationString()
	{
		return String.valueOf(value);
	}

	public String getAsText()
	{
		return value == null ? null : value.toString();
	}

	/** Only a String value can be set from text. */
	public void setAsText(String text) throws IllegalArgumentException
	{
		if (!(value instanceof String))
			throw new IllegalArgumentException(text);
		setValue(text);
	}

	public String[] getTags()
	{
		return null;
	}

	public Component getCustomEditor()
	{
		return this;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}
}
