package jclass.chart.customizer;

import jclass.chart.ChartDataView;
import jclass.chart.JCChart;

/** A data view on the sample ArrayData, in a chart of its own (AxisOrientPage.main edits it). */
public class TestChart extends ChartDataView
{
	public TestChart()
	{
		setDataSource(new ArrayData());
		// The new chart holds this view at index 0, so the view has a chart to be edited in.
		new JCChart().setDataView(0, this);
	}
}
