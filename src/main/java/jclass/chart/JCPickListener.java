package jclass.chart;

import java.util.EventListener;

/**
 * Told when the user picks a point of the chart.
 */
public interface JCPickListener extends EventListener
{
	/**
	 * Called with the event that holds the picked data index.
	 */
	public void pick(JCPickEvent e);
}
