package jclass.chart;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;

/**
 * Identifies a data point: the data view, the series (and its index) and
 * the point. A pick also gives the distance in pixels and the region hit.
 */
public class JCDataIndex implements HTMLHandler, JCSerializable
{
	/**
	 * -1 means no point; seriesIndex uses -1 the same way.
	 */
	int point = -1;
	ChartDataViewSeries series;
	int seriesIndex = -1;
	ChartDataView dataView;
	Object obj;
	int distance;

	public JCDataIndex() {
	}

	public JCDataIndex(int point, ChartDataViewSeries series) {
		// The index comes from the series' parent; it is -1 when the series or its parent is null.
		this(point, series, series != null && series.parent != null
			? series.parent.getSeriesIndex(series) : -1);
	}

	public JCDataIndex(int point, ChartDataViewSeries series, int seriesIndex) {
		this.point = point;
		this.series = series;
		this.seriesIndex = seriesIndex;
		// The view follows the series' parent and stays null without a series.
		if (series != null)
			dataView = series.parent;
	}

	public ChartDataView getDataView() {
		return dataView;
	}

	public ChartDataViewSeries getSeries() {
		return series;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public int getPoint() {
		return point;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Two indices are equal when they name the same point of the same series;
	 * the view and series index count only when both sides have them.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof JCDataIndex))
			return false;
		JCDataIndex d = (JCDataIndex)o;
		if (point != d.point || series != d.series)
			return false;
		if (dataView != null && d.dataView != null && dataView != d.dataView)
			return false;
		if (seriesIndex >= 0 && d.seriesIndex >= 0 && seriesIndex != d.seriesIndex)
			return false;
		return true;
	}

	public int hashCode() {
		// Uses only point and series, which equals always compares, so equal indices hash alike.
		return point * 31 + (series == null ? 0 : series.hashCode());
	}

	public void saveParams(String base, JCChart chart) {
		if (dataView != null) {
			JCChartConverter conv = new JCChartConverter();
			// The view is saved under its converter key, or "data" when its name has no key.
			chart.writeParam(base + ".dataView", conv.toDataViewName(chart, dataView.getName(), "data"));
		}
		chart.writeParam(base + ".seriesIndex", seriesIndex);
		chart.writeParam(base + ".point", point);
	}

	public void loadParams(String base, JCChart chart) {
		JCChartConverter conv = new JCChartConverter();
		dataView = conv.toDataView(chart, chart.getParam(base + ".dataView"), dataView);
		seriesIndex = JCComponent.getConverter().toInt(chart.getParam(base + ".seriesIndex"), seriesIndex);
		point = JCComponent.getConverter().toInt(chart.getParam(base + ".point"), point);
		// The series is replaced only for an index inside the view; otherwise the old series
		// stays.
		if (dataView != null && seriesIndex >= 0 && seriesIndex < dataView.getNumSeries())
			series = dataView.getSeries(seriesIndex);
	}
}
