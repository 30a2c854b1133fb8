package jclass.chart;

/**
 * A data point in pixels. drawPoint is false for a point clipped onto the
 * edge of the plot area (no symbol is drawn there); point is the data index.
 */
class PlotPoint
{
	int px, py;
	boolean drawPoint;
	/**
	 * drawSeries compares this with from to skip points drawn earlier.
	 */
	int point;
}
