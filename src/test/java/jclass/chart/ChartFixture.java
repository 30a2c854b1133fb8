package jclass.chart;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.After;

/**
 * What the chart tests share: a chart of some data in a frame, laid out but not shown, so no
 * paint from the event thread races the test (a display is needed: run under Xvfb).
 */
public abstract class ChartFixture
{
	/** An editable ARRAY source: row 0 holds x, row i+1 series i. */
	static class Model extends ChartDataModel
	{
		double[][] rows;
		Model(double[][] rows) { this.rows = rows; }
		public int getDataInterpretation() { return ARRAY; }
		public Object getDataItem(int r, int c) { return new Double(rows[r][c]); }
		/**
		 * Builds a new Vector of boxed values on each call, so changes to it never reach rows.
		 */
		public Vector getRow(int r) {
			Vector v = new Vector();
			for (int c = 0; c < rows[r].length; c++)
				v.addElement(getDataItem(r, c));
			return v;
		}
		/**
		 * Edits land in the array, and any Number is accepted.
		 */
		public boolean setDataItem(int r, int c, Object o) {
			rows[r][c] = ((Number)o).doubleValue();
			return true;
		}
		public int getNumRows() { return rows.length; }
		public String[] getPointLabels() { return null; }
		public String getSeriesName(int r) { return "S" + r; }
		public String getSeriesLabel(int r) { return "S" + r; }
		public String getName() { return "m"; }
	}

	Frame frame;
	JCChart chart;
	ChartDataView view;
	BufferedImage img;

	@After
	public void close() { if (frame != null) frame.dispose(); }

	/** Lays out a chart of the data as the given type and returns its drawable. */
	ChartDraw show(Chartable data, int type)
	{
		chart = new JCChart();
		view = chart.getDataView(0);
		view.setDataSource(data);
		view.setChartType(type);
		frame = new Frame();
		frame.setLayout(new GridLayout(1, 1));
		frame.add(chart);
		// addNotify creates the frame's peers without showing it, so fonts can be measured for
		// layout.
		frame.addNotify();
		frame.setSize(500, 400);
		frame.validate();
		return redo();
	}

	ChartDraw show(int type, double[][] rows)
	{
		return show(new Model(rows), type);
	}

	/** Lays the chart out again after a change and returns its drawable. */
	ChartDraw redo()
	{
		// Marks the area changed and recalculates at once, without waiting for a paint.
		chart.getChartArea().setChanged(true, 2);
		chart.getChartArea().recalc();
		return chart.getChartArea().getDrawable(view);
	}

	BufferedImage paint()
	{
		img = new BufferedImage(chart.getSize().width, chart.getSize().height,
					BufferedImage.TYPE_INT_RGB);
		// Paints the whole chart into an off-screen image the size of the chart.
		chart.paint(img.getGraphics());
		return img;
	}

	/** Texts of the annotations shown on an axis. */
	static String shown(JCAxis a)
	{
		StringBuffer s = new StringBuffer();
		Vector v = a.getAnnotations();
		for (int i = 0; i < v.size(); i++) {
			JCValueLabel l = (JCValueLabel)v.elementAt(i);
			// Labels hidden for overlap are left out.
			if (l.getChartText().isShowing)
				s.append(l.getText()).append(' ');
		}
		return s.toString().trim();
	}

	/** Draws only the points from..to into a fresh image, as a fast update does. */
	void drawAppended(ChartDraw d, int from, int to)
	{
		d.recalc(from, to);
		img = new BufferedImage(chart.getSize().width, chart.getSize().height,
					BufferedImage.TYPE_INT_RGB);
		Rectangle a = chart.getDrawingArea(), b = chart.getChartArea().getDrawingArea();
		// The graphics are moved to the chart area's drawing area inside the chart's and clipped
		// to it. Points land where a full paint puts them.
		d.draw(img.getGraphics().create(a.x + b.x, a.y + b.y, b.width, b.height), from, to);
	}

	/** The colour painted at a drawing-area pixel of the chart area. */
	Color at(int x, int y)
	{
		Rectangle a = chart.getDrawingArea(), b = chart.getChartArea().getDrawingArea();
		// Drawing-area coordinates become image pixels by adding the chart's and the chart area's
		// offsets, e.g. x + a.x + b.x.
		return new Color(img.getRGB(a.x + b.x + x, a.y + b.y + y));
	}

	/** Whether a colour is painted somewhere inside a region of the chart. */
	boolean shows(ChartRegion r, Color c)
	{
		// Region bounds are relative to the chart's drawing area. The scan stops at the first
		// pixel of the colour.
		Rectangle a = chart.getDrawingArea();
		for (int x = r.getLeft(); x < r.getLeft() + r.getWidth(); x++)
			for (int y = r.getTop(); y < r.getTop() + r.getHeight(); y++)
				if (img.getRGB(a.x + x, a.y + y) == c.getRGB())
					return true;
		return false;
	}
}
