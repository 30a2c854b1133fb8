package jclass.chart;

import java.io.Serializable;

/**
 * What the legend last drew for a data view.
 */
class CachedViewProps implements Serializable
{
	ChartDataView view;
	boolean isShowing, isShowingInLegend, inverted;
	int chartType, seriesPerData;
	ChartDataViewSeries[] seriesList;
	CachedSeriesProps[] seriesProps;
}
