package jclass.chart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jclass.beans.JCPropertyEditor;
import jclass.bwt.JCAlignerLayout;
import jclass.bwt.JCLabel;

/**
 * Editor of a chart's chartArea property: the area's own properties, then one editor for each
 * of its x and y axes. A change made in an axis editor is reported as a change of the area.
 */
public class JCChartAreaEditor extends JCPropertyEditor implements PropertyChangeListener
{
	/** Rows as high as their own editors, so that the tall axis editors are not squeezed. */
	public JCChartAreaEditor()
	{
		setLayout(new JCAlignerLayout(2, 5, 2));
	}

	public void setValue(Object area)
	{
		super.setValue(area);
		// Any other value gets no axis editors.
		if (!(area instanceof JCChartArea))
			return;
		JCAxis[][] axes = {((JCChartArea)area).getXAxis(), ((JCChartArea)area).getYAxis()};
		for (int i = 0; i < axes.length; i++)
			for (int j = 0; axes[i] != null && j < axes[i].length; j++) {
				JCPropertyEditor ed = new JCPropertyEditor();
				ed.setValue(axes[i][j]);
				ed.addPropertyChangeListener(this);
				add(new JCLabel(axes[i][j].toString()));
				add(ed);
			}
		validate();
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		// An axis edit leaves the area object the same, so the area itself is sent as the new
		// value.
		firePropertyChange("value", null, getValue());
	}
}
