package jclass.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws the PLOT (0) and SCATTER_PLOT (1) chart types: each showing series
 * is a polyline through its points with a symbol at every point, or for
 * SCATTER_PLOT the symbols alone. Segments are clipped to the axis ranges
 * with plotClip, and a hole breaks the line.
 */
public class PlotChartDraw extends ChartDraw
{
	/**
	 * One clipped polyline per series, in drawing-area pixels, indexed like
	 * seriesList. A null entry breaks the line. A series that is hidden or
	 * has no points to draw has a null array.
	 */
	transient PlotPoint pts[][];

	/**
	 * The polylines of the points last appended by recalc(int,int).
	 */
	transient PlotPoint fastPts[][];

	Rectangle r;
	Point editOrig, editCur;
	Point editAnchors[];

	public PlotChartDraw()
	{
	}

	boolean isScatter()
	{
		return chartType == JCChart.SCATTER_PLOT;
	}

	/**
	 * Fetches the series, axes and hole value, then builds every
	 * series' polyline when plot data is cached.
	 */
	public void recalc()
	{
		super.recalc();
		cachePlotData = dataObject.getBufferPlotData();
		seriesList = dataObject.getSeries();
		xaxis = dataObject.getXAxis();
		yaxis = dataObject.getYAxis();
		holeValue = dataObject.holeValue;
		// With a vertical x axis the data x runs along pixel y, which pickDistance and unpick
		// follow.
		inverted = xaxis.isVertical;
		// Built aside and then set, so a draw or pick running meanwhile sees whole polylines.
		PlotPoint p[][] = new PlotPoint[seriesList.length][];
		// Without the cache pts holds only nulls, and getSeriesPoints builds each polyline when
		// asked.
		if (cachePlotData)
			for (int s = 0; s < seriesList.length; s++)
				p[s] = calcSeries(s, Integer.MIN_VALUE, Integer.MAX_VALUE);
		pts = p;
	}

	/**
	 * Builds the polylines of the points from..to only, after they were
	 * appended; the cached polylines are rebuilt when next needed.
	 */
	public void recalc(int from, int to)
	{
		if (seriesList == null)
			recalc();
		// Only fastPts is built. pts is cleared so that the next full draw or pick rebuilds
		// everything.
		fastPts = new PlotPoint[seriesList.length][];
		for (int s = 0; s < seriesList.length; s++)
			fastPts[s] = calcSeries(s, from, to);
		pts = null;
	}

	/**
	 * The polyline of series s as far as points from..to, clipped to the
	 * axis ranges. Null when the series is hidden or has nothing to draw.
	 */
	PlotPoint[] calcSeries(int s, int from, int to)
	{
		ChartDataViewSeries sd = seriesList[s];
		if (sd == null || !sd.isShowing)
			return null;
		// Points exist only as far as both X and Y have values.
		int n = Math.min(sd.maxXIndex(), sd.maxYIndex());
		int first = Math.max(sd.getFirstPoint(), from);
		int last = Math.min(Math.min(sd.getLastPoint(), n - 1), to);
		// A negative first is rejected as well.
		if (first > last || first < 0)
			return null;

		MinMax xlim = new MinMax(xaxis.min.value, xaxis.max.value);
		MinMax ylim = new MinMax(yaxis.min.value, yaxis.max.value);
		// A point takes at most three slots: a break and two segment ends.
		int max = 3 * (last - first + 1) + 3;
		PlotPoint p[] = new PlotPoint[max];
		int out = 0;
		boolean chain = false;
		// An appended range starts with the segment from the point before it.
		double prevX = holeValue, prevY = holeValue;
		if (first > sd.getFirstPoint()) {
			prevX = sd.getX(first - 1);
			prevY = sd.getY(first - 1);
		}
		for (int j = first; j <= last; j++) {
			double x = sd.getX(j);
			double y = sd.getY(j);
			if (!chain && out > 0 && p[out - 1] != null)
				p[out++] = null;	// a new run starts after a break
			int start = out;
			chain = plotClip(prevX, prevY, x, y, xlim, ylim, p, j, out,
					 chain ? -1 : out, max, chain, inverted);
			// A null at start means nothing was added. Otherwise out moves past start, and past
			// start+1 when plotClip filled that too.
			if (p[start] != null)
				out = (p[start + 1] != null) ? start + 2 : start + 1;
			prevX = x;
			prevY = y;
		}
		// A series with nothing to draw gets null, which draw and pick skip.
		if (out == 0)
			return null;
		PlotPoint res[] = new PlotPoint[out];
		System.arraycopy(p, 0, res, 0, out);
		return res;
	}

	/**
	 * Returns the polyline of series s, building it when it is not cached.
	 */
	PlotPoint[] getSeriesPoints(int s)
	{
		PlotPoint p[][] = pts;
		if (p == null) {
			recalc();
			p = pts;
		}
		if (s >= p.length)
			return null;
		// With caching, a null entry is final. Without it, the polyline is rebuilt on every call
		// and not stored.
		if (p[s] != null || cachePlotData)
			return p[s];
		return calcSeries(s, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public void draw(Graphics g)
	{
		if (seriesList == null)
			return;
		for (int s = 0; s < seriesList.length; s++)
			drawSeries(g, s, getSeriesPoints(s), Integer.MIN_VALUE);
	}

	/**
	 * Draws the points from..to appended since the last full draw.
	 */
	public void draw(Graphics g, int from, int to)
	{
		// fastPts from an earlier recalc(from, to) is reused as it is.
		if (fastPts == null)
			recalc(from, to);
		for (int s = 0; s < fastPts.length; s++)
			drawSeries(g, s, fastPts[s], from);
	}

	/**
	 * Draws one polyline: the line (not for SCATTER_PLOT) and then a symbol
	 * on each real data point. Nothing is drawn for points before from.
	 */
	void drawSeries(Graphics g, int s, PlotPoint p[], int from)
	{
		JCChartStyle cs = drawStyle(s, p);
		if (cs == null)
			return;
		if (!isScatter()) {
			JCLineStyle ls = cs.getLineStyle();
			PlotPoint prev = null;
			for (int i = 0; i < p.length; i++) {
				// A segment needs both ends, so a null breaks the line. It is drawn only when it
				// ends at or after from.
				if (p[i] != null && prev != null && p[i].point >= from)
					ls.draw(g, prev.px, prev.py, p[i].px, p[i].py);
				prev = p[i];
			}
		}
		JCSymbolStyle sym = cs.getSymbolStyle();
		for (int i = 0; i < p.length; i++)
			if (p[i] != null && p[i].drawPoint && p[i].point >= from)
				sym.draw(g, p[i].px, p[i].py);
	}

	/**
	 * The style of series s, or null when the series has nothing to draw.
	 */
	JCChartStyle drawStyle(int s, PlotPoint p[])
	{
		return p == null || !seriesList[s].isShowing ? null : seriesList[s].getStyle();
	}

	/**
	 * Distance from (x,y) to a pixel point: pickFocus 1 measures along the
	 * data x direction only, 2 along y only, anything else straight.
	 */
	int pickDistance(int x, int y, PlotPoint pp, int pickFocus)
	{
		int dx = Math.abs(pp.px - x), dy = Math.abs(pp.py - y);
		if (pickFocus == ChartDataView.PICK_FOCUS_X)
			return inverted ? dy : dx;
		if (pickFocus == ChartDataView.PICK_FOCUS_Y)
			return inverted ? dx : dy;
		return JCChartUtil.distance(x, y, pp.px, pp.py);
	}

	/**
	 * Returns the data point drawn nearest to p (in chart area coordinates),
	 * with its distance, or null when no point is drawn.
	 */
	JCDataIndex pick(Point p, int pickFocus)
	{
		if (seriesList == null)
			return null;
		Rectangle dr = chartArea.getDrawingArea();
		int x = p.x - dr.x, y = p.y - dr.y;
		int best = Integer.MAX_VALUE, bestSeries = -1, bestPoint = -1;
		for (int s = 0; s < seriesList.length; s++) {
			if (!seriesList[s].isShowing)
				continue;
			PlotPoint pp[] = getSeriesPoints(s);
			if (pp == null)
				continue;
			for (int i = 0; i < pp.length; i++) {
				if (pp[i] == null || !pp[i].drawPoint)
					continue;
				int d = pickDistance(x, y, pp[i], pickFocus);
				// Only a strictly nearer point replaces the best, so ties keep the earlier series
				// and point.
				if (d < best) {
					best = d;
					bestSeries = s;
					bestPoint = pp[i].point;
				}
			}
		}
		if (bestSeries < 0)
			return null;
		JCDataIndex di = new JCDataIndex(bestPoint, seriesList[bestSeries], bestSeries);
		di.distance = best;
		return di;
	}

	/**
	 * Returns the drawing-area pixel of a data point, or null for a hole or
	 * a point that does not exist.
	 */
	Point unpick(int point, int series)
	{
		// This works before recalc by reading the series from the data view.
		ChartDataViewSeries list[] = (seriesList != null) ? seriesList : dataObject.getSeries();
		if (series < 0 || series >= list.length || point < 0)
			return null;
		ChartDataViewSeries sd = list[series];
		if (point >= Math.min(sd.maxXIndex(), sd.maxYIndex()))
			return null;
		double x = sd.getX(point), y = sd.getY(point);
		JCAxis xa = dataObject.getXAxis(), ya = dataObject.getYAxis();
		if (x == dataObject.holeValue || y == dataObject.holeValue)
			return null;
		// A vertical x axis puts the y value on the horizontal pixel.
		if (xa.isVertical)
			return new Point(ya.toPixel(y), xa.toPixel(x));
		return new Point(xa.toPixel(x), ya.toPixel(y));
	}

	/**
	 * Remembers the edited point and the points the rubber lines run from:
	 * its neighbours on a PLOT, the point itself on a SCATTER_PLOT.
	 */
	void startEdit(JCDataIndex di)
	{
		if (di == null || di.dataView != dataObject)
			return;
		r = chartArea.getDrawingArea();
		editCur = null;
		// unpick gives drawing-area pixels. offset moves them to chart-area pixels, as the rubber
		// lines need.
		editOrig = offset(unpick(di.point, di.seriesIndex));
		Point prev = null, next = null;
		if (!isScatter()) {
			prev = offset(unpick(di.point - 1, di.seriesIndex));
			next = offset(unpick(di.point + 1, di.seriesIndex));
		}
		// One missing neighbour leaves a null anchor. Only when both are missing do the lines run
		// from the point itself.
		if (prev == null && next == null)
			editAnchors = new Point[] { editOrig };
		else
			editAnchors = new Point[] { prev, next };
	}

	Point offset(Point p)
	{
		// r is set by startEdit, which must come first.
		if (p != null)
			p.translate(r.x, r.y);
		return p;
	}

	void drawEditLines()
	{
		for (int i = 0; i < editAnchors.length; i++)
			chartArea.drawRubberLine(editAnchors[i], editCur);
	}

	/**
	 * Moves the edited point along the value axis to the mouse. The lines
	 * are drawn in XOR, so drawing them again erases them.
	 */
	void showEdit(JCDataIndex di, int x, int y)
	{
		if (di == null || di.dataView != dataObject || editOrig == null)
			return;
		// A null editCur means no lines are showing yet.
		if (editCur != null)
			drawEditLines();
		// Only the value-axis coordinate follows the mouse. The other stays at the original point.
		if (dataObject.xaxis.isVertical)
			editCur = new Point(x, editOrig.y);
		else
			editCur = new Point(editOrig.x, y);
		drawEditLines();
	}

	/**
	 * Erases the rubber lines and returns the new value-axis pixel in
	 * drawing-area coordinates, or -1 for another view.
	 */
	int endEdit(JCDataIndex di, int x, int y)
	{
		if (di == null || di.dataView != dataObject)
			return -1;
		if (editCur != null && editAnchors != null)
			drawEditLines();
		editCur = null;
		// This is x when the x axis is vertical, because the value axis is then horizontal.
		return dataObject.xaxis.isVertical ? x - r.x : y - r.y;
	}
}
