package jclass.chart;

import java.beans.PropertyEditorSupport;

/**
 * Editor of a data view's x or y axis: the choices are the axes of the same direction in the
 * chart area of the current axis, named as they show themselves.
 */
public class AxisSelector extends PropertyEditorSupport
{
	JCAxis[] axes()
	{
		JCAxis a = (JCAxis)getValue();
		// No axis, or an axis with no chart area, gives no choices.
		if (a == null || a.chartArea == null)
			return new JCAxis[0];
		// A vertical axis chooses among the y axes, any other among the x axes.
		JCAxis[] list = a.getIsVertical() ? a.chartArea.getYAxis() : a.chartArea.getXAxis();
		return list == null ? new JCAxis[0] : list;
	}

	public String[] getTags()
	{
		JCAxis[] list = axes();
		String[] tags = new String[list.length];
		for (int i = 0; i < list.length; i++)
			tags[i] = list[i].toString();
		return tags;
	}

	public String getAsText()
	{
		return getValue() == null ? "" : getValue().toString();
	}

	/** Chooses the axis of that name; an unknown name is refused. */
	public void setAsText(String s) throws IllegalArgumentException
	{
		JCAxis[] list = axes();
		for (int i = 0; i < list.length; i++)
			if (list[i].toString().equals(s)) {
				setValue(list[i]);
				return;
			}
		throw new IllegalArgumentException(s);
	}
}
