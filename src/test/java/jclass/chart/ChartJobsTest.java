/*
 * Exercises the chart package end to end on top of ChartFixture: the version tool's console lines,
 * the demo window from JCChart.main, charts read from the example data files through
 * InputStreamDataSource, axis titles, header, footer and legend, chart labels, a live model that
 * appends points, and mouse picking. Most tests lay the chart out, take pixel positions from
 * toPixel or unpick, then paint and read the colours back at those positions.
 */
package jclass.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

/**
 * The jobs of the chart package: version tool, demo window, charts from data
 * files, axes, titles and legend, chart labels and a live data model
 * (GUI parts run under Xvfb).
 */
public class ChartJobsTest extends ChartFixture
{
	void showFile(String name) throws Exception
	{
		// The example files are read relative to the working directory.
		show(new InputStreamDataSource(new FileInputStream("examples/" + name)), JCChart.PLOT);
	}

	@Test
	public void versionPrintsItsLineAndThePackageCheck()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Standard output is captured and restored in the finally block, so later test output
		// still reaches the console.
		System.setOut(new PrintStream(b, true));
		try {
			JCVersion.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = b.toString().split("\\r?\\n");
		assertEquals(JCVersion.getVersionString(), lines[0]);
		assertTrue(JCVersion.getVersionString().endsWith(" 2.0.1"));
		// The last line printed is the check of the jclass.image package.
		assertEquals("jclass.image is out of date (predates JCVersion)", lines[lines.length - 1]);
	}

	@Test
	public void mainOpensAnEmptyPlotWithNumberedAxes() throws Exception
	{
		JCChart.main(new String[0]);
		// Waiting for the event queue lets the window that main opens finish showing before it is
		// looked up.
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
		Frame[] fs = Frame.getFrames();
		for (int i = 0; i < fs.length; i++)
			if (fs[i].isShowing() && fs[i].getComponent(0) instanceof JCChart)
				frame = fs[i];
		chart = (JCChart)frame.getComponent(0);
		assertEquals(1, chart.getNumTriggers());
		JCAxis x = chart.getChartArea().getXAxis(0), y = chart.getChartArea().getYAxis(0);
		// An empty plot falls back to axes from 0 to 10.
		assertEquals(0, x.getMin(), 0);
		assertEquals(10, x.getMax(), 0);
		assertTrue(shown(y).startsWith("0 "));
		assertTrue(shown(x).endsWith(" 10"));
		assertFalse(chart.getHeader().getIsShowing() || chart.getLegend().getIsShowing());
		// painted and read in one event, so no resize of the shown window comes between
		Color[] c = new Color[2];
		EventQueue.invokeAndWait(() -> {
			paint();
			// y value 0 lies on the x axis line, while y value 5 lies inside the plot area.
			c[0] = at(x.toPixel(5), y.toPixel(0));
			c[1] = at(x.toPixel(5), y.toPixel(5));
		});
		// the x axis line runs along the bottom of the plot
		assertEquals(chart.getForeground(), c[0]);
		assertFalse(chart.getForeground().equals(c[1]));
	}

	@Test
	public void arrayAndGeneralFilesDrawEachSeriesSkippingHoles() throws Exception
	{
		showFile("chart-array.dat");
		assertEquals(3, view.getNumSeries());
		assertEquals("South", view.getSeries(1).getName());
		ChartDraw d = redo();
		// North has a hole at point 2
		assertNull(d.unpick(2, 0));
		Point p0 = d.unpick(0, 0), p1 = d.unpick(1, 0), p3 = d.unpick(3, 0);
		assertEquals(view.getXAxis().toPixel(1), p0.x);
		assertEquals(view.getYAxis().toPixel(20), p0.y);
		JCChartStyle s = view.getSeries(0).getStyle();
		paint();
		assertEquals(s.getSymbolColor(), at(p0.x, p0.y));
		// The line colour appears midway between points 0 and 1, but not midway across the hole
		// between points 1 and 3.
		assertEquals(s.getLineColor(), at((p0.x + p1.x) / 2, (p0.y + p1.y) / 2));
		assertFalse(s.getLineColor().equals(at((p1.x + p3.x) / 2, (p1.y + p3.y) / 2)));
		// The first chart's frame is disposed before show replaces the fixture fields.
		close();

		showFile("chart-general.dat");
		assertEquals(2, view.getNumSeries());
		// getLastPoint is an index, so adding 1 gives the series' four points.
		assertEquals(4, view.getSeries(1).getLastPoint() + 1);
		d = redo();
		Point q = d.unpick(3, 1);
		assertEquals(view.getXAxis().toPixel(4.5), q.x);
		assertEquals(view.getYAxis().toPixel(2.2), q.y);
		paint();
		assertEquals(view.getSeries(1).getStyle().getSymbolColor(), at(q.x, q.y));
	}

	@Test
	public void aValueWithAnExponentIsAHoleOnlyWhenItsWholeValueIs() throws Exception
	{
		InputStreamDataSource s = new InputStreamDataSource(new ByteArrayInputStream(
			"ARRAY 2 2 HOLE -1\n1 2\n-1e2 -1\n-1e0 7\n".getBytes()));
		// With HOLE -1, "-1e2" is -100 and kept, while "-1" and "-1e0" both equal -1 and become
		// holes, stored as Double.MAX_VALUE.
		assertEquals(-100, ((Double)s.getDataItem(1, 0)).doubleValue(), 0);
		assertEquals(Double.MAX_VALUE, ((Double)s.getDataItem(1, 1)).doubleValue(), 0);
		assertEquals(Double.MAX_VALUE, ((Double)s.getDataItem(2, 0)).doubleValue(), 0);
		// With HOLE 1e3 both "1e3" and "1000" are holes, since the match is on the value and not
		// the text.
		s = new InputStreamDataSource(new ByteArrayInputStream("ARRAY 1 2 HOLE 1e3\n1 2\n1e3 1000\n".getBytes()));
		assertEquals(Double.MAX_VALUE, ((Double)s.getDataItem(1, 0)).doubleValue(), 0);
		assertEquals(Double.MAX_VALUE, ((Double)s.getDataItem(1, 1)).doubleValue(), 0);
	}

	/** Range, log, time and user labels are in AxisTest; here the file's range and the titles. */
	@Test
	public void axesFollowTheFileAndCarryTheirTitles() throws Exception
	{
		showFile("chart-array.dat");
		JCAxis x = view.getXAxis(), y = view.getYAxis();
		assertEquals("1 2 3 4 5 6", shown(x));
		assertEquals(35, y.getMax(), 0);
		x.setTitle(new JCAxisTitle("Month"));
		y.setTitle(new JCAxisTitle("Sales"));
		redo();
		JCAxisTitle tx = x.getTitle(), ty = y.getTitle();
		assertTrue(tx.getWidth() > 0 && ty.getWidth() > 0);
		// the x title centred below the plot, the y title above the y axis
		assertTrue(tx.getTop() > y.getTop() + y.getHeight());
		assertEquals(x.getLeft() + x.getWidth() / 2, tx.getLeft() + tx.getWidth() / 2, 1);
		assertTrue(ty.getTop() + ty.getHeight() <= y.getTop());
	}

	@Test
	public void headerFooterAndLegendShowWhenSet() throws Exception
	{
		showFile("chart-array.dat");
		chart.getHeader().setText("Top");
		chart.getHeader().setIsShowing(true);
		chart.getFooter().setText("Bottom");
		chart.getFooter().setIsShowing(true);
		chart.getLegend().setIsShowing(true);
		// Layout runs on the event thread; the header ends above the chart area, the footer starts
		// below it and the legend starts to its right.
		EventQueue.invokeAndWait(() -> chart.layout());
		ChartRegion a = chart.getChartArea(), h = chart.getHeader(), f = chart.getFooter(), l = chart.getLegend();
		assertTrue(h.getHeight() > 0 && h.getTop() + h.getHeight() <= a.getTop());
		assertTrue(f.getHeight() > 0 && f.getTop() >= a.getTop() + a.getHeight());
		assertTrue(l.getWidth() > 0 && l.getLeft() >= a.getLeft() + a.getWidth());
		paint();
		// Each of the three series' symbol colours must appear in the legend.
		for (int i = 0; i < 3; i++)
			assertTrue(shows(l, view.getSeries(i).getStyle().getSymbolColor()));
		assertTrue(shows(h, chart.getForeground()));
	}

	@Test
	public void chartLabelsSitAtTheirPointOrCoordinate() throws Exception
	{
		showFile("chart-array.dat");
		JCChartLabel byIndex = new JCChartLabel(), byCoord = new JCChartLabel();
		byIndex.setText("i", false);
		byIndex.setDataView(view);
		byIndex.setAttachMethod(JCChartLabel.ATTACH_DATAINDEX);
		// Point 3 of series 1 is the data point (4, 17), the position checked below.
		byIndex.setDataIndex(new JCDataIndex(3, view.getSeries(1)));
		byCoord.setText("c", false);
		byCoord.setDataView(view);
		byCoord.setAttachMethod(JCChartLabel.ATTACH_DATACOORD);
		byCoord.setDataCoord(new JCDataCoord(2, 30));
		chart.addChartLabel(byIndex);
		chart.addChartLabel(byCoord);
		redo();
		EventQueue.invokeAndWait(() -> chart.layout());
		Rectangle d = chart.getDrawingArea();
		// dataCoordToCoord gives chart coordinates, so the drawing area's origin is subtracted to
		// compare with the labels' bounds.
		Point p = view.dataCoordToCoord(4, 17), q = view.dataCoordToCoord(2, 30);
		assertTrue(new Rectangle(byIndex.getLeft(), byIndex.getTop(), byIndex.getWidth(), byIndex.getHeight())
			.contains(p.x - d.x, p.y - d.y));
		assertTrue(new Rectangle(byCoord.getLeft(), byCoord.getTop(), byCoord.getWidth(), byCoord.getHeight())
			.contains(q.x - d.x, q.y - d.y));
		// a dwell label pops up for a fresh pick of the same point only
		assertTrue(byIndex.shouldPopupHere(new JCDataIndex(3, view.getSeries(1), 1)));
		assertFalse(byIndex.shouldPopupHere(new JCDataIndex(2, view.getSeries(1), 1)));
	}

	/** A model that collects points as they come and tells its observers. */
	static class Feed extends ChartDataModel
	{
		Vector x = new Vector(), y = new Vector();
		void append(double px, double py) {
			x.addElement(new Double(px));
			y.addElement(new Double(py));
			// Observable sends nothing unless setChanged is called before notifyObservers.
			setChanged();
			notifyObservers(new ChartDataModelUpdate(ChartDataModelUpdate.APPEND_COLUMNS, 1, x.size() - 1));
		}
		public int getDataInterpretation() { return GENERAL; }
		public Object getDataItem(int r, int c) { return getRow(r).elementAt(c); }
		public Vector getRow(int r) { return r == 0 ? x : y; }
		public boolean setDataItem(int r, int c, Object o) { return false; }
		public int getNumRows() { return 2; }
		public String[] getPointLabels() { return null; }
		public String getSeriesName(int r) { return "feed"; }
		public String getSeriesLabel(int r) { return "feed"; }
		public String getName() { return "feed"; }
	}

	@Test
	public void aModelThatAppendsOrChangesPointsUpdatesTheChartAndItsLabels() throws Exception
	{
		Feed m = new Feed();
		m.append(1, 1);
		m.append(2, 2);
		show(m, JCChart.PLOT);
		assertEquals(2, view.getSeries(0).getY().length);
		m.append(3, 50);
		// The view's handling of the update is awaited on the event queue before the series is
		// read.
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
		assertEquals(3, view.getSeries(0).getY().length);
		// The y axis grows to take in the new value of 50.
		assertTrue(view.getYAxis().getMax() >= 50);
		ChartDraw d = chart.getChartArea().getDrawable(view);
		assertEquals(view.getYAxis().toPixel(50), d.unpick(2, 0).y);
		// A last point set to the index the series held before the append still counts.
		view.getSeries(0).setLastPoint(1);
		// pts[0] holds series 0's plotted points, and the last one must be point 1.
		PlotPoint[] p = ((PlotChartDraw)redo()).pts[0];
		assertEquals(1, p[p.length - 1].point);

		// Auto labels follow a changed value and a replaced, longer series.
		view.setAutoLabel(true);
		m.y.setElementAt(new Double(5), 1);
		// The change is handed to the view directly, and the auto label for point 1 now shows
		// (2.0, 5.0).
		view.update(m, new ChartDataModelUpdate(ChartDataModelUpdate.CHANGE_VALUE, 1, 1));
		assertEquals(" (2.0,5.0) ", view.getAutoLabelList()[0][1].getText());
		ChartDataViewSeries s = new ChartDataViewSeries(new double[] {1, 2, 3, 4}, new double[] {4, 5, 6, 7}, view);
		view.setSeries(0, s);
		// The replaced series has four points, so the auto label list grows to index 3.
		assertTrue(view.getAutoLabelList()[0][3].shouldPopupHere(new JCDataIndex(3, s, 0)));
	}

	@Test
	public void aPickReportsThePointUnderTheMouseWhereverTheChartSits() throws Exception
	{
		chart = new JCChart();
		view = chart.getDataView(0);
		view.setDataSource(new InputStreamDataSource(new FileInputStream("examples/chart-array.dat")));
		frame = new Frame();
		// The label above pushes the chart down, so its y is positive and a press must be offset
		// correctly.
		frame.add(new Label("above"), BorderLayout.NORTH);
		frame.add(chart, BorderLayout.CENTER);
		frame.setSize(600, 400);
		frame.setVisible(true);
		Point p = redo().unpick(4, 1);
		Rectangle d = chart.getDrawingArea(), a = chart.getChartArea().getDrawingArea();
		assertTrue(chart.getY() > 0);
		chart.setTrigger(0, new EventTrigger(0, 4));
		final JCPickEvent[] got = new JCPickEvent[1];
		chart.addPickListener(new JCPickListener() {
			public void pick(JCPickEvent e) { got[0] = e; }
		});
		// The press position adds the point's pixel to the chart's drawing area and the chart
		// area's drawing area offsets, giving coordinates relative to the chart.
		chart.mousePressed(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK,
			p.x + d.x + a.x, p.y + d.y + a.y, 1, false));
		assertEquals(4, got[0].getPickResult().getPoint());
		assertEquals(1, got[0].getPickResult().getSeriesIndex());
		// The press lands exactly on point 4 of series 1, so the pick distance is 0.
		assertEquals(0, got[0].getPickResult().getDistance());
	}
}
