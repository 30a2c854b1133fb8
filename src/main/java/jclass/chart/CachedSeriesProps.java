package jclass.chart;

import java.io.Serializable;

/**
 * What the legend last drew for a series.
 */
class CachedSeriesProps implements Serializable
{
	ChartDataViewSeries series;
	/**
	 * The showing flags as the legend last drew them.
	 */
	boolean isShowing, isShowingInLegend;
}
