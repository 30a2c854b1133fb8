package jclass.chart;

import java.util.EventListener;

/**
 * Told when the user changes the chart and when the chart has been painted.
 */
public interface JCChartListener extends EventListener
{
	public void changeChart(JCChartEvent e);
	/**
	 * Called with the chart itself after painting, not with an event.
	 */
	public void paintChart(JCChart chart);
}
