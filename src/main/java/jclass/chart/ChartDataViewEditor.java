package jclass.chart;

import jclass.beans.JCPropertyEditor;

/**
 * Editor of a ChartDataView property (registered by JCChartBeanInfo): its custom editor edits
 * the view's properties; the view shows as its name.
 */
public class ChartDataViewEditor extends JCPropertyEditor
{
	public String getAsText()
	{
		// A null value shows as an empty string.
		return getValue() == null ? "" : ((ChartDataView)getValue()).getName();
	}
}
