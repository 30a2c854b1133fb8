package jclass.chart;

import jclass.beans.EnumEditor;

/**
 * Editor of a data view chart type; the constants are those of JCChart.
 */
public class ChartTypeEditor extends EnumEditor
{
	public ChartTypeEditor()
	{
		// The prefix names JCChart, where the chart type constants are.
		super(ChartDataView.chartType_strings, ChartDataView.chartType_values, "jclass.chart.JCChart.");
	}
}
