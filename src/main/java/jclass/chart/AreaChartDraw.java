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
	 * Fills each unbroken run of the polyline down to the origin; a hole starts a new run.
	 */
	void drawSeries(Graphics g, int s, PlotPoint p[], int from)
	{
		JCChartStyle cs = drawStyle(s, p);
		if (cs == null)
			return;
		// The origin, kept inside the axis so that the area stays in the plot.
		double o = Math.max(yaxis.min.value, Math.min(yaxis.max.value, yaxis.origin.value));
		int base = yaxis.toPixel(o);
		int i = 0;
		while (i < p.length) {
			if (p[i] == null) {
				i++;
				continue;
			}
			Polygon poly = new Polygon();
			int first = i;
			for (; i < p.length && p[i] != null; i++)
				poly.addPoint(p[i].px, p[i].py);
			if (inverted) {
				poly.addPoint(base, p[i-1].py);
				poly.addPoint(base, p[first].py);
			} else {
				poly.addPoint(p[i-1].px, base);
				poly.addPoint(p[first].px, base);
			}
			// The fill style paints the bounds through the polygon as a clip, so patterns and
			// images fill the area too.
			Graphics c = g.create();
			c.setClip(poly);
			Rectangle b = poly.getBounds();
			cs.getFillStyle().fillImageRect(c, b.x, b.y, b.width + 1, b.height + 1,
							true, inverted);
			c.dispose();
		}
	}
}
