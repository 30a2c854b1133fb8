package jclass.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

/**
 * PLOT and SCATTER_PLOT drawing through a chart in a real window (run under Xvfb).
 */
public class PlotDrawTest extends ChartFixture
{
	/**
	 * A y of H marks a point as missing.
	 */
	static final double H = Double.MAX_VALUE;	// the view's default hole value

	PlotChartDraw show(double[][] rows)
	{
		return (PlotChartDraw)show(JCChart.PLOT, rows);
	}

	PlotChartDraw redraw()
	{
		return (PlotChartDraw)redo();
	}

	/**
	 * Integer midpoint, rounded toward zero.
	 */
	Point mid(Point a, Point b) { return new Point((a.x + b.x) / 2, (a.y + b.y) / 2); }

	@Test
	public void plotDrawsLinesAndSymbolsScatterOnlySymbolsAndHolesBreakTheLine()
	{
		PlotChartDraw d = show(new double[][] {{1, 2, 3, 4, 5}, {2, 2, H, 2, 3}});
		Color line = view.getSeries(0).getStyle().getLineColor();
		Color sym = view.getSeries(0).getStyle().getSymbolColor();
		Point p0 = d.unpick(0, 0), p1 = d.unpick(1, 0), p3 = d.unpick(3, 0);
		// A hole has no pixel position.
		assertNull(d.unpick(2, 0));
		paint();
		assertEquals(line, at(mid(p0, p1).x, p0.y));
		assertEquals(sym, at(p0.x, p0.y));
		// p1 and p3 share y=2. No line crosses the gap left by the hole between them.
		assertFalse(line.equals(at(mid(p1, p3).x, p1.y)));

		view.setChartType(JCChart.SCATTER_PLOT);
		d = redraw();
		paint();
		assertFalse(line.equals(at(mid(p0, p1).x, p0.y)));
		assertEquals(sym, at(p1.x, p1.y));

		// Inverted, x runs up the chart and y across it.
		view.setChartType(JCChart.PLOT);
		view.setIsInverted(true);
		d = redraw();
		p0 = d.unpick(0, 0);
		p1 = d.unpick(1, 0);
		// When inverted, a y value sets the pixel x and an x value sets the pixel y.
		assertEquals(view.getYAxis().toPixel(2), p0.x);
		assertEquals(view.getXAxis().toPixel(1), p0.y);
		paint();
		assertEquals(line, at(p0.x, mid(p0, p1).y));

		// Without buffered plot data each series is worked out as it is drawn.
		view.setIsInverted(false);
		view.setBufferPlotData(false);
		d = redraw();
		// Without buffering, no points are kept between paints.
		assertNull(d.pts[0]);
		p0 = d.unpick(0, 0);
		p1 = d.unpick(1, 0);
		paint();
		assertEquals(line, at(mid(p0, p1).x, p0.y));
	}

	@Test
	public void segmentsAreClippedToTheAxisRanges()
	{
		show(new double[][] {{1, 2, 3, 4}, {0, 10, 0, 10}});
		JCAxis x = view.getXAxis(), y = view.getYAxis();
		x.setMin(1.5);
		y.setMax(7.5);
		PlotPoint[] p = redraw().pts[0];
		// Point 0 lies left of the range, point 1 above it: the first run enters on the left
		// edge and leaves through the top, with no symbols; a break; the next run comes in
		// through the top to point 2 and leaves through the top again.
		double[][] want = {{1.5, 5}, {1.75, 7.5}, null, {2.25, 7.5}, {3, 0}, {3.75, 7.5}};
		assertEquals(want.length, p.length);
		for (int i = 0; i < want.length; i++) {
			if (want[i] == null) {
				assertNull(p[i]);
				continue;
			}
			// Allows one pixel for rounding.
			assertEquals(x.toPixel(want[i][0]), p[i].px, 1);
			assertEquals(y.toPixel(want[i][1]), p[i].py, 1);
			assertEquals(i == 4, p[i].drawPoint);
		}
		// Entry 4 is data point 2, the only one drawn as a symbol.
		assertEquals(2, p[4].point);
	}

	@Test
	public void pickFindsTheNearestPointAndEditMovesIt()
	{
		PlotChartDraw d = show(new double[][] {{1, 2, 3, 4}, {1, 4, 2, 3}, {2, 2, 3, 1}});
		JCChartArea ca = chart.getChartArea();
		Rectangle r = ca.getDrawingArea();
		Point p = d.unpick(2, 1);
		// unpick gives positions inside the drawing area, so its origin is added. An offset of 3
		// and 4 gives a distance of 5.
		JCDataIndex di = ca.pick(new Point(p.x + r.x + 3, p.y + r.y + 4), null, ChartDataView.PICK_FOCUS_XY);
		assertEquals(2, di.point);
		assertEquals(1, di.seriesIndex);
		assertEquals(5, di.distance);
		// Along x only, the nearest point in x wins, whatever its height.
		di = ca.pick(new Point(d.unpick(3, 0).x + r.x + 1, r.y + 1), null, ChartDataView.PICK_FOCUS_X);
		assertEquals(3, di.point);
		assertEquals(1, di.distance);

		// Dragging point 1 of series 0 down to 3 changes the data.
		EditHandler e = new EditHandler(ca);
		p = d.unpick(1, 0);
		int y3 = view.getYAxis().toPixel(3) + r.y;
		e.start(p.x + r.x, p.y + r.y);
		e.animate(p.x + r.x, y3 - 5);
		e.animate(p.x + r.x, y3);
		e.end(p.x + r.x, y3);
		assertEquals(3, view.getSeries(0).getY(1), 0.1);
	}

	@Test
	public void appendedPointsAreDrawnAlone()
	{
		PlotChartDraw d = show(new double[][] {{1, 2, 3}, {2, 2, 2}});
		view.getYAxis().setMax(4);
		d = redraw();
		Model m = (Model)view.getDataSource();
		m.rows = new double[][] {{1, 2, 3, 3.5}, {2, 2, 2, 3}};
		view.update(m, new ChartDataModelUpdate(12, 1, 3));
		d = redraw();
		// Only point 3 is drawn. The old segments stay unpainted until the full paint below.
		drawAppended(d, 3, 3);
		Color line = view.getSeries(0).getStyle().getLineColor();
		Point p1 = d.unpick(1, 0), p2 = d.unpick(2, 0), p3 = d.unpick(3, 0);
		assertEquals(view.getSeries(0).getStyle().getSymbolColor(), at(p3.x, p3.y));
		assertFalse(line.equals(at(mid(p1, p2).x, p1.y)));
		// The full drawing afterwards has the new point too.
		paint();
		assertEquals(line, at(mid(p1, p2).x, p1.y));
		d = redraw();
		assertEquals(3, d.pts[0][d.pts[0].length - 1].point);
	}
}
