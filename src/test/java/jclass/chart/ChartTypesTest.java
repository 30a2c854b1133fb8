/*
 * Tests the area, bar, stacking bar, pie and hi-lo chart types. Each test builds a chart from rows
 * of doubles, where row 0 holds the x values and each later row is a series. It then checks the
 * draw object's point geometry, the view's axis limits and pixel colours read back after painting.
 * Tests call show for a type, change formats or axes, then call redo before reading geometry and
 * paint before reading pixels. pieThresholdRules alone opens no window: it wires a PieChartDraw by
 * hand and calls makePie directly.
 */
package jclass.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The chart types other than plot, each drawn in a real window (run under Xvfb).
 */
public class ChartTypesTest extends ChartFixture
{
	/**
	 * Fill colour of series s, the colour the pixel checks expect inside that series' area, bar or
	 * slice.
	 */
	Color fill(int s) { return view.getSeries(s).getStyle().getFillStyle().getColor(); }

	@Test
	public void areaFillsEachSeriesDownToTheOrigin() throws Exception
	{
		// One series of four points with a negative value at point 2; unpick takes the point index
		// first and the series second.
		ChartDraw d = show(JCChart.AREA, new double[][] {{1, 2, 3, 4}, {10, 30, -1, 20}});
		assertTrue(d instanceof AreaChartDraw);
		chart.getLegend().setIsShowing(true);
		d = redo();
		paint();
		// The legend is switched on after the first draw, so redo and paint must run again before
		// it can show the fill colour.
		assertTrue(shows(chart.getLegend(), fill(0)));
		Point p = d.unpick(1, 0);
		int origin = view.getYAxis().toPixel(0);
		// Halfway between point 1 and the origin line lies inside the fill, while 10 pixels above
		// the point lies outside it.
		assertEquals(fill(0), at(p.x, (p.y + origin) / 2));
		assertFalse(fill(0).equals(at(p.x, p.y - 10)));
		// The negative value is filled up to the origin.
		p = d.unpick(2, 0);
		assertEquals(fill(0), at(p.x, (p.y + origin) / 2));

		// An appended point: the fast-update form fills only the new stretch.
		Model m = (Model)view.getDataSource();
		m.rows = new double[][] {{1, 2, 3, 4, 5}, {10, 30, -1, 20, 25}};
		// The appended point is index 4, so rows gain a fifth column before the update is sent.
		view.update(m, new ChartDataModelUpdate(12, 1, 4));
		d = redo();
		drawAppended(d, 4, 4);
		Point p3 = d.unpick(3, 0), p4 = d.unpick(4, 0);
		origin = view.getYAxis().toPixel(0);
		assertEquals(fill(0), at((p3.x + p4.x) / 2, (p3.y + origin) / 2));
		// Only the stretch from point 3 to point 4 is filled, so the spot below point 2 that was
		// filled before no longer shows the fill.
		assertFalse(fill(0).equals(at(p.x, (p.y + origin) / 2)));

		// All values positive: the y range still takes in the origin, where the x axis sits.
		close();
		show(JCChart.AREA, new double[][] {{1, 2, 3}, {5, 7, 9}});
		// The minimum must reach 0 even though the lowest value is 5.
		assertTrue(view.getYAxis().getMin() <= 0);
	}

	@Test
	public void areaStaysFilledWhereTheSeriesRunsPastTheTop() throws Exception
	{
		// Point 2, at x = 3, peaks at 25, well over the axis maximum of 15 set next.
		show(JCChart.AREA, new double[][] {{1, 2, 3, 4, 5}, {5, 10, 25, 10, 5}});
		view.getYAxis().setMax(15);
		redo();
		paint();
		int x = view.getXAxis().toPixel(3);
		// Three pixels below the clipped top and down near the value 2, x = 3 still shows the
		// fill, so clipping leaves no gap.
		assertEquals(fill(0), at(x, view.getYAxis().toPixel(15) + 3));
		assertEquals(fill(0), at(x, view.getYAxis().toPixel(2)));
	}

	@Test
	public void barsClusterOverlapAndFollowTheRotation() throws Exception
	{
		BarChartDraw d = (BarChartDraw)show(JCChart.BAR, new double[][] {{1, 2, 3}, {5, 6, 7}, {3, 4, 5}});
		// pts is indexed by point, then series: a and b are series 0 and 1 at point 1.
		Rectangle a = d.pts[1][0].front, b = d.pts[1][1].front;
		int step = view.getXAxis().toPixel(3) - view.getXAxis().toPixel(2);
		// With no overlap the second bar starts where the first ends, and the pair spans about 80%
		// of the gap between two x values.
		assertEquals(a.x + a.width, b.x, 1);
		assertEquals(step * 0.8, b.x + b.width - a.x, 2);
		view.getBarChartFormat().setClusterOverlap(50);
		d = (BarChartDraw)redo();
		a = d.pts[1][0].front;
		b = d.pts[1][1].front;
		// A 50% overlap starts bar b at the middle of bar a; the pixel sampled near b's top shows
		// b's own fill, so b is drawn over a.
		assertEquals(a.x + a.width / 2, b.x, 1);
		paint();
		assertEquals(fill(1), at(b.x + b.width / 2, b.y + 2));

		JCChartArea ca = chart.getChartArea();
		ca.setDepth(30);
		ca.setElevation(20);
		ca.setRotation(25);
		d = (BarChartDraw)redo();
		assertTrue(ca.draw3D);
		// top[1] is the depth offset: positive rotation and elevation push it right and up (y
		// negative on screen), and negating both flips it.
		assertTrue(d.pts[1][1].top[1].x > 0 && d.pts[1][1].top[1].y < 0);
		ca.setRotation(-25);
		ca.setElevation(-20);
		d = (BarChartDraw)redo();
		assertTrue(d.pts[1][1].top[1].x < 0 && d.pts[1][1].top[1].y > 0);
	}

	@Test
	public void stackingBarsStackAndEditInPercent() throws Exception
	{
		SBarChartDraw d = (SBarChartDraw)show(JCChart.STACKING_BAR,
			new double[][] {{1, 2}, {20, 10}, {12, -4}, {8, 6}});
		JCAxis y = view.getYAxis();
		// Series 1 sits on series 0 at point 0: its bottom edge is series 0's top edge.
		assertEquals(d.pts[0][0].front.y, d.pts[0][1].front.y + d.pts[0][1].front.height);
		// Positive values stack upward from zero, negative ones downward on their own: point 0
		// tops out at 20 + 12 + 8 = 40, and at point 1 the -4 falls below zero while 10 + 6
		// reaches 16.
		assertEquals(y.toPixel(40), d.unpick(0, 2).y, 1);
		assertEquals(y.toPixel(-4), d.unpick(1, 1).y, 1);
		assertEquals(y.toPixel(16), d.unpick(1, 2).y, 1);
		assertEquals(40, view.getYLimits().max, 0);
		assertEquals(-4, view.getYLimits().min, 0);

		view.getBarChartFormat().set100Percent(true);
		d = (SBarChartDraw)redo();
		// In percent mode the axis spans -100 to 100, and the total for point 1 sums magnitudes:
		// 10 + 4 + 6 = 20.
		assertEquals(-100, view.getYLimits().min, 0);
		assertEquals(y.toPixel(100), d.unpick(0, 2).y, 1);
		assertEquals(20, d.ytotal[1], 0);
		// Drag the top of series 1 at point 0 from 80% to 60%: its share drops from 30% to 10%
		// of the total 40, so its value becomes 4.
		EditHandler e = new EditHandler(chart.getChartArea());
		Rectangle r = chart.getChartArea().getDrawingArea();
		Point p = d.unpick(0, 1);
		// The press lands 2 pixels below the bar top, inside the bar, so the edit grabs series 1;
		// coordinates gain the drawing area's offset because EditHandler takes chart area
		// coordinates.
		e.start(p.x + r.x, p.y + r.y + 2);
		e.animate(p.x + r.x, y.toPixel(60) + r.y);
		e.end(p.x + r.x, y.toPixel(60) + r.y);
		assertEquals(4, view.getSeries(1).getY(0), 0.5);
	}

	@Test
	public void piesGatherSmallSlicesExplodeAndListThemInTheLegend() throws Exception
	{
		PieChartDraw d = (PieChartDraw)show(JCChart.PIE,
			new double[][] {{1, 2}, {50, 10}, {30, 10}, {2, 40}, {3, 40}});
		JCPieChartFormat pf = view.getPieChartFormat();
		// With a threshold of 5, the 2 and 3 of pie 0 merge into one "other" slice of 5, leaving 3
		// slices; every slice of pie 1 is at least 5, so it keeps 4.
		pf.setThresholdValue(5);
		pf.setExplodeList(new Point[] { new Point(0, 0) });
		chart.getLegend().setIsShowing(true);
		chart.getChartArea().setDepth(20);
		chart.getChartArea().setElevation(30);
		d = (PieChartDraw)redo();
		PieChartInfo info = (PieChartInfo)view.getTransientData();
		assertEquals(2, info.num_pies);
		PieData pd = info.data[0];
		assertEquals(3, pd.num_slices_pie);
		assertEquals(2, pd.other_slice);
		assertEquals(JCPieChartFormat.OTHER_SLICE, pd.percents[2].index);
		assertEquals(5, pd.percents[2].value, 0);
		assertEquals(4, info.data[1].num_slices_pie);
		// Depth gives the pie a thickness, and elevation flattens its oval to be less tall than
		// wide.
		assertTrue(d.thickness > 0 && d.ovals[0].height < d.ovals[0].width);
		// The exploded slice is moved out, the others stay.
		assertFalse(d.sliceOval(0, pd.percents[0]).equals(d.ovals[0]));
		assertEquals(d.ovals[0], d.sliceOval(0, pd.percents[1]));
		// A pick in the middle of a slice finds it; the "other" slice has no series.
		Rectangle r = chart.getChartArea().getDrawingArea();
		Point p = d.unpick(0, 1);
		// unpick gives the slice middle in drawing area coordinates, so the chart area offset is
		// added before pick, which reports distance 0 for a hit inside.
		JCDataIndex di = d.pick(new Point(p.x + r.x, p.y + r.y), 0);
		assertEquals(1, di.seriesIndex);
		assertEquals(0, di.distance);
		paint();
		assertEquals(fill(1), at(p.x, p.y));
		assertTrue(shows(chart.getLegend(), pf.getOtherStyle().getFillStyle().getColor()));
		p = d.unpick(0, JCPieChartFormat.OTHER_SLICE);
		di = d.pick(new Point(p.x + r.x, p.y + r.y), 0);
		assertEquals(JCPieChartFormat.OTHER_SLICE, di.seriesIndex);
		assertNull(di.series);
		// The legend lists the four series and "other".
		chart.getLegend().recalc();
		// Slots 2, 4, 6, 8 and 10 of the first label row must hold sizes: four series plus
		// "other".
		Dimension[] l = (Dimension[])chart.getLegend().labelSizes[0];
		for (int s = 1; s <= 5; s++)
			assertNotNull(l[2 * s]);
	}

	@Test
	public void pieThresholdRules()
	{
		// No window: the draw object gets its view and series list directly, and the huge hole
		// value keeps any slice from counting as a hole.
		PieChartDraw d = new PieChartDraw();
		JCChart c = new JCChart();
		// A single point whose five series are 1, 60, 4, 30 and 5, totalling 100, so each value is
		// also its percentage.
		c.getDataView(0).setDataSource(new Model(new double[][] {{1}, {1}, {60}, {4}, {30}, {5}}));
		c.getDataView(0).setChartType(JCChart.PIE);
		d.setDataView(c.getDataView(0));
		d.seriesList = c.getDataView(0).getSeries();
		d.holeValue = Double.MAX_VALUE;
		JCPieChartFormat pf = new JCPieChartFormat();
		// Percentile 80: the largest slices up to 80% stand, the rest is "other".
		pf.thresholdMethod = JCPieChartFormat.PIE_PERCENTILE;
		pf.thresholdValue = 80;
		// 60 alone is under 80, and 60 + 30 = 90 reaches it; the rest, 1 + 4 + 5 = 10, becomes the
		// third slice.
		PieData pd = d.makePie(0, pf);
		assertEquals(3, pd.num_slices_pie);
		assertEquals(10, pd.percents[2].value, 0);
		// minSlices keeps the largest slices out of "other"; the sort orders what stands.
		pf.thresholdValue = 0;
		pf.minSlices = 4;
		pf.sortOrder = JCPieChartFormat.ASCENDING_ORDER;
		// With threshold 0, minSlices 4 keeps 60, 30, 5 and 4, sorted ascending as 4, 5, 30, 60;
		// the leftover 1 becomes "other" at index 4.
		pd = d.makePie(0, pf);
		assertEquals(5, pd.num_slices_pie);
		assertEquals(1, pd.percents[4].value, 0);
		assertEquals(4, pd.percents[0].value, 0);
		assertEquals(60, pd.percents[3].value, 0);
		// The slices run clockwise from twelve o'clock round the whole circle.
		assertEquals(90, pd.percents[0].start);
		// Angles are in degrees, and arcs are negative: the first slice starts at 90 and the last
		// ends at 90 - 360 = -270.
		assertEquals(-270, pd.percents[4].start + pd.percents[4].arc);
	}

	@Test
	public void hiloOpenCloseAndCandles() throws Exception
	{
		// Rows after x are high, low, open and close; at x = 2 (point 1) the high is 14, the low
		// 10, the open 13 and the close 11.
		double[][] rows = {{1, 2, 3, 4}, {12, 14, 12, 9}, {8, 10, 8, 5}, {9, 13, 9, 6}, {11, 11, 11, 8}};
		show(JCChart.HILO, rows);
		JCAxis x = view.getXAxis(), y = view.getYAxis();
		paint();
		Color line = view.getSeries(0).getStyle().getLineStyle().getColor();
		// 13.5 lies between low 10 and high 14 at x = 2, so the hi-lo line passes there.
		assertEquals(line, at(x.toPixel(2), y.toPixel(13.5)));

		view.setChartType(JCChart.HILO_OPEN_CLOSE);
		redo();
		paint();
		// The open tick points left at the open value, the close tick right.
		int tick = view.getHLOCChartFormat().getTickSize(0);
		assertEquals(line, at(x.toPixel(2) - tick / 2, y.toPixel(13)));
		assertEquals(line, at(x.toPixel(2) + tick / 2, y.toPixel(11)));

		view.setChartType(JCChart.CANDLE);
		redo();
		paint();
		// Point 2 rises (open 9, close 11) and is hollow; point 1 falls and is filled.
		assertFalse(line.equals(at(x.toPixel(3), y.toPixel(10))));
		assertEquals(line, at(x.toPixel(2), y.toPixel(12)));
	}

	/**
	 * Two groups of four series (high, low, open, close), the second group about 10 above the
	 * first.
	 */
	static final double[][] TWO_GROUPS = {{1, 2, 3}, {12, 14, 12}, {8, 10, 8}, {13, 13, 13}, {11, 11, 11},
		{22, 24, 22}, {18, 20, 18}, {19, 23, 19}, {21, 21, 21}};

	@Test
	public void hiloTypesKeepTheOtherItemsWhileAnEditStarts() throws Exception
	{
		int[] types = {JCChart.HILO, JCChart.HILO_OPEN_CLOSE, JCChart.CANDLE};
		for (int t = 0; t < types.length; t++) {
			ChartDraw d = show(types[t], TWO_GROUPS);
			Rectangle r = chart.getChartArea().getDrawingArea();
			// Series 4 is the second group's high at point 1, so the edit grabs an item of the
			// second group.
			Point p = d.unpick(1, 4);
			new EditHandler(chart.getChartArea()).start(p.x + r.x, p.y + r.y);
			paint();
			JCAxis x = view.getXAxis(), y = view.getYAxis();
			// After the edit starts, the first group's line at x = 2 must still be painted.
			assertEquals(view.getSeries(0).getStyle().getLineStyle().getColor(),
				at(x.toPixel(2), y.toPixel(13.5)));
			close();
		}
	}

	@Test
	public void unbufferedHiloTypesDrawSeriesThatArriveLater() throws Exception
	{
		int[] types = {JCChart.HILO, JCChart.HILO_OPEN_CLOSE, JCChart.CANDLE};
		for (int t = 0; t < types.length; t++) {
			// Only the x row at first, so the view starts with no series; buffering is turned off
			// before the series arrive.
			show(types[t], new double[][] {{1, 2, 3}});
			view.setBufferPlotData(false);
			redo();
			view.setDataSource(new Model(TWO_GROUPS));
			redo();
			paint();
			JCAxis x = view.getXAxis(), y = view.getYAxis();
			assertEquals(view.getSeries(0).getStyle().getLineStyle().getColor(),
				at(x.toPixel(2), y.toPixel(13.5)));
			close();
		}
	}
}
