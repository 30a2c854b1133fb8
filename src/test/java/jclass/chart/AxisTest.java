/*
 * Lays out line charts through ChartFixture and checks how JCAxis chooses its range, tick spacing
 * and labels, converts between data values and pixels, and reacts to formula, logarithmic,
 * reversed, time and user label settings. show keeps the first x and y axes in fields, and every
 * change is followed by redo so the chart area recalculates before the checks run.
 */
package jclass.chart;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;

/**
 * Axis scales and annotations of a shown chart (run under Xvfb).
 */
public class AxisTest extends ChartFixture
{
	JCAxis x, y;

	void show(double[][] rows)
	{
		show(JCChart.PLOT, rows);
		x = chart.getChartArea().getXAxis(0);
		y = chart.getChartArea().getYAxis(0);
	}

	@Test
	public void rangeTicksAndLabelsFollowData()
	{
		// Data of 1 to 6 and 5 to 35 fit exact bounds, and a spacing of 5 gives seven labels from
		// 5 to 35.
		show(new double[][] {{1, 2, 3, 4, 5, 6}, {5, 9, 14, 12, 18, 35}});
		assertEquals(1, x.getMin(), 0);
		assertEquals(6, x.getMax(), 0);
		assertEquals(5, y.getMin(), 0);
		assertEquals(35, y.getMax(), 0);
		assertEquals(5, y.getNumSpacing(), 0);
		assertEquals("5 10 15 20 25 30 35", shown(y));
		// There are 13 ticks because minor ticks fall halfway between labels: (35 - 5) / 2.5 + 1 =
		// 13.
		assertEquals(13, y.getAxisHandler().tickValues().length);
		// y counts upward from the bottom of the axis, x rightward from its left
		assertEquals(y.getTop() + y.getHeight(), y.toPixel(5));
		assertEquals(y.getTop(), y.toPixel(35));
		assertEquals(x.getLeft(), x.toPixel(1));
		// The tolerance is one pixel expressed in data units, 30 units spread over the axis
		// height.
		assertEquals(20, y.toData(y.toPixel(20)), 30.0 / y.getHeight());

		chart.getDataView(0).setDataSource(new Model(
			new double[][] {{0, 1}, {-3, 117}}));
		redo();
		// For data from -3 to 117 the bounds widen outward to whole multiples of the spacing.
		assertTrue(y.getMin() <= -3 && y.getMax() >= 117);
		assertEquals(0, Math.IEEEremainder(y.getMax(), y.getNumSpacing()), 1e-9);
		assertEquals(0, Math.IEEEremainder(y.getMin(), y.getNumSpacing()), 1e-9);
		// Explicit bounds are kept as given, and the origin stays at its default of 0.
		y.setMin(0);
		y.setMax(50);
		redo();
		assertEquals(0, y.getMin(), 0);
		assertEquals(50, y.getMax(), 0);
		assertTrue(y.getOriginIsDefault() && y.getOrigin() == 0);
	}

	@Test
	public void formulaAxisSolvesTheOriginatorsBounds()
	{
		show(new double[][] {{1, 2, 3, 4, 5, 6}, {5, 9, 14, 12, 18, 35}});
		JCAxis z = new JCAxis();
		// set before the axis has a chart
		z.setOriginIsDefault(false);
		// The origin flag was set before the axis was attached to the chart, so this checks the
		// setting survives.
		chart.getChartArea().setYAxis(1, z);
		z.getFormula().setOriginator(y);
		z.getFormula().setMultiplier(-1);
		z.setMax(-10);
		redo();
		// z = -y, so z's maximum fixes y's minimum and y's maximum gives z's minimum
		assertEquals(10, y.getMin(), 0);
		// With multiplier -1, z's maximum of -10 fixes y's minimum at 10, and y's maximum of 35
		// gives z's minimum of -35.
		assertEquals(35, y.getMax(), 0);
		assertEquals(-35, z.getMin(), 0);
		assertEquals(-10, z.getMax(), 0);
	}

	@Test
	public void logarithmicAxis()
	{
		show(new double[][] {{1, 2, 3, 4}, {2, 30, 400, 5000}});
		y.setIsLogarithmic(true);
		redo();
		assertEquals(1, y.getMin(), 0);
		// Data from 2 to 5000 widen to whole decades, 1 to 10000.
		assertEquals(10000, y.getMax(), 1e-9);
		Vector v = y.getAnnotations();
		assertEquals(5, v.size());
		// The five annotations sit at 1, 10, 100, 1000 and 10000, so index 3 is 1000.
		assertEquals(1000, ((JCValueLabel)v.elementAt(3)).getValue(), 1e-9);
		// Every decade takes the same pixel length, within one pixel of rounding.
		int decade = y.toPixel(1) - y.toPixel(10);
		assertTrue(decade > 0);
		assertEquals(decade, y.toPixel(100) - y.toPixel(1000), 1);
		// Converting back on a log scale is allowed an error of 5 percent of the value.
		assertEquals(300, y.toData(y.toPixel(300)), 300 * 0.05);
		// Translating by 1 shifts the range up one decade at both ends.
		y.translate(1);
		assertEquals(10, y.getMin(), 1e-9);
		assertEquals(100000, y.getMax(), 1e-6);
	}

	@Test
	public void reversedAxesSwapEndsAndSides()
	{
		show(new double[][] {{1, 2, 3}, {4, 6, 8}});
		assertEquals(32, x.getAnnotationAnchor());
		// Reversing puts x's minimum at the right end and y's minimum at the top.
		x.setIsReversed(true);
		y.setIsReversed(true);
		redo();
		assertEquals(x.getLeft() + x.getWidth(), x.toPixel(x.getMin()));
		assertEquals(y.getTop(), y.toPixel(y.getMin()));
		// The round trip tolerance is one pixel in data units, 3 units over the axis width.
		assertEquals(2.5, x.toData(x.toPixel(2.5)), 3.0 / x.getWidth());
		// the x labels follow the bottom of the reversed y axis to the top
		assertEquals(16, x.getAnnotationAnchor());
		assertTrue(x.getTop() < y.getTop() + y.getHeight() / 2);
	}

	@Test
	public void timeLabels()
	{
		show(new double[][] {{0, 1, 2, 3, 4, 5, 6}, {1, 2, 3, 4, 5, 6, 7}});
		Date base = new GregorianCalendar(2020, 0, 1).getTime();
		// With day units and a time base, value n stands for the base plus n days, so the seven x
		// values run from 1 to 7 January.
		x.setAnnotationMethod(JCAxis.TIME_LABELS);
		x.setTimeUnit(JCAxis.DAYS);
		x.setTimeBase(base);
		redo();
		// Before a format is set, the axis chooses "MMM d" for day units.
		assertEquals("MMM d", x.getTimeFormat());
		x.setTimeFormat("yyyy-MM-dd");
		redo();
		assertEquals(7, x.getAnnotations().size());
		assertEquals("2020-01-02", ((JCValueLabel)x.getAnnotations().elementAt(1)).getText());
		assertTrue(shown(x), shown(x).startsWith("2020-01-01 "));
		// 3 January is two days after the base, so it maps to 2, and value 3 maps back to 4
		// January.
		assertEquals(2, x.dateToValue(new GregorianCalendar(2020, 0, 3).getTime()), 1e-9);
		assertEquals(new GregorianCalendar(2020, 0, 4).getTime(), x.valueToDate(3));
	}

	@Test
	public void userValueLabels()
	{
		show(new double[][] {{1, 2, 3}, {5, 20, 35}});
		y.setAnnotationMethod(JCAxis.VALUE_LABELS);
		y.setValueLabels(new JCValueLabel[] {new JCValueLabel(25, "quarter"),
			new JCValueLabel(10, "ten"), new JCValueLabel(1000, "out")});
		// User labels are kept sorted by value, so "ten" comes first.
		y.addValueLabel(new JCValueLabel(25.2, "close"));
		redo();
		assertEquals("ten", y.getValueLabels()[0].getText());
		// The label at 1000 is outside the axis range and gets no annotation, leaving 10, 25 and
		// 25.2.
		assertEquals(3, y.getAnnotations().size());
		// the label overlapping its neighbour is hidden
		assertEquals("ten quarter", shown(y));
		ChartText t = y.getValueLabel(10).getChartText();
		// A value label sits left of the axis line, past the tick length.
		assertTrue(t.getLeft() + t.getWidth() <= y.linePosition() - y.tickLength);
		// The label text is centred vertically on its value's pixel, within one pixel.
		assertEquals(y.toPixel(10), t.getTop() + t.getHeight() / 2, 1);
	}
}
