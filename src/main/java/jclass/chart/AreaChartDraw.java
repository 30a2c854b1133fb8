package jclass.chart;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Draws the AREA chart type (8): each showing series is the area between its line and the
 * origin of the y axis, filled with the series' fill style; series drawn later cover earlier
 * ones. The line is built, clipped, picked and edited as for a PLOT, and appended points are
 * filled on their own in the fast-update form.
 */
public class AreaChartDraw extends PlotChartDraw
{
	public AreaChartDraw()
	{
	}

	/**
	 * Fills each unbroken run of the series down to the origin; only a hole starts a new run.
	 * The runs go through the data points themselves, not the polyline cut at the axis ranges,
	 * and the fill is clipped to the plot rectangle, the clip the chart area draws with. In the
	 * fast-update form the fill starts at the point before from.
	 */
	void drawSeries(Graphics g, int s, PlotPoint p[], int from)
	{
		ChartDataViewSeries sd = seriesList[s];
		if (!sd.isShowing)
			return;
		// The origin, kept inside the axis so that the area stays in the plot.
		double origin = Math.max(yaxis.min.value, Math.min(yaxis.max.value, yaxis.origin.value));
		int base = yaxis.toPixel(origin);
		// In the fast-update form the fill starts one point before from, so the new fill joins the
		// part already drawn.
		int j = Math.max(sd.getFirstPoint(), from);
		if (j > sd.getFirstPoint())
			j--;
		// Never goes past the last point, nor past the shorter of the x and y data.
		int last = Math.min(sd.getLastPoint(), Math.min(sd.maxXIndex(), sd.maxYIndex()) - 1);
		Polygon poly = new Polygon();
		// One extra pass after last closes the final run, as a hole would.
		for (; j <= last + 1; j++) {
			if (j <= last && sd.getX(j) != holeValue && sd.getY(j) != holeValue) {
				int px = xaxis.toPixel(sd.getX(j)), py = yaxis.toPixel(sd.getY(j));
				poly.addPoint(inverted ? py : px, inverted ? px : py);
				continue;
			}
			int n = poly.npoints;
			// A hole at the start, or two holes in a row, has no run to close.
			if (n == 0)
				continue;
			// The run is closed down to the base line: from the last point to the base, then back
			// under the first point.
			if (inverted) {
				poly.addPoint(base, poly.ypoints[n-1]);
				poly.addPoint(base, poly.ypoints[0]);
			} else {
				poly.addPoint(poly.xpoints[n-1], base);
				poly.addPoint(poly.xpoints[0], base);
			}
			// The fill style paints the bounds through the polygon as a clip, so patterns and
			// images fill the area too.
			Rectangle plot = g.getClipBounds();
			// A copy of g, so that the clip changes here never reach g.
			Graphics c = g.create();
			c.setClip(poly);
			c.clipRect(plot.x, plot.y, plot.width, plot.height);
			Rectangle b = poly.getBounds();
			// One pixel wider and higher, so the polygon's far edges are covered.
			sd.getStyle().getFillStyle().fillImageRect(c, b.x, b.y, b.width + 1, b.height + 1,
							true, inverted);
			c.dispose();
			// A fresh polygon, so the run after a hole starts empty.
			poly = new Polygon();
		}
	}
}
