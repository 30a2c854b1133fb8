package jclass.chart;

import java.awt.Graphics;

/**
 * Scale of a JCAxis: maps data values to pixels and back, works out every
 * value the user left to default (range, spacing, precision, origin) and
 * draws the tick marks. Pixels are relative to the chart area's drawing
 * area, like the bounds of the axis; a vertical axis counts upward from its
 * bottom. The subclasses give the linear and the logarithmic scale.
 */
abstract class AxisHandler
{
	/** Pixels beyond this are cut, so far away values still draw. */
	static final double PIXEL_LIMIT = 100000.0;
	/** Pixels wanted between numbers on a vertical and a horizontal axis. */
	static final int VERT_SPACING = 30;
	static final int HORIZ_SPACING = 70;

	JCAxis axis;
	/** min and max the transformation was made for, and their transforms */
	double cmin = Double.NaN, cmax = Double.NaN;
	double tmin, tmax;

	AxisHandler(JCAxis axis)
	{
		this.axis = axis;
	}

	static AxisHandler makeAxisHandler(JCAxis axis)
	{
		if (axis.isLogarithmic)
			return new LogAxisHandler(axis);
		return new LinearAxisHandler(axis);
	}

	/** Value on the scale the axis is linear in. */
	abstract double transform(double v);

	abstract double untransform(double t);

	/** Fills in the min, max, spacing, precision and origin left to default. */
	abstract void calcParams();

	/** Length of the axis in the units translate() takes. */
	abstract double range();

	/** Shifts the axis by d of the units of range(). */
	abstract void translate(double d);

	/** The values where ticks go for the VALUE and TIME_LABELS methods. */
	abstract double[] tickValues();

	void calcTransformation()
	{
		cmin = axis.min.value;
		cmax = axis.max.value;
		tmin = transform(cmin);
		tmax = transform(cmax);
	}

	private void checkTransformation()
	{
		// Rebuilt whenever min or max has changed since the last build.
		if (cmin != axis.min.value || cmax != axis.max.value)
			calcTransformation();
	}

	int toPixel(double data)
	{
		checkTransformation();
		double t = transform(data);
		// A value the scale cannot take counts as lying below the axis.
		if (Double.isNaN(t))
			t = Double.NEGATIVE_INFINITY;
		double span = tmax - tmin;
		// A zero span puts every value at the start of the axis.
		double f = span == 0 ? 0 : (t - tmin) / span;
		if (axis.isReversed)
			f = 1 - f;
		double len = axis.pixelLength();
		double p;
		// Screen y grows downward while the axis counts upward. Example: pixelStart 0, len 200, f
		// 0.25 gives 150.
		if (axis.isVertical)
			p = -axis.pixelStart() + len - f * len;
		else
			p = axis.pixelStart() + f * len;
		if (Double.isNaN(p))
			p = 0;
		// The clamp keeps the int cast in range for values far outside the axis.
		p = JCChartUtil.clamp(p, -PIXEL_LIMIT, PIXEL_LIMIT);
		return (int)Math.floor(p + 0.5);
	}

	double toData(int pixel)
	{
		checkTransformation();
		double len = axis.pixelLength();
		// On an axis of no length every pixel maps to the minimum.
		if (len <= 0)
			return untransform(tmin);
		double f;
		if (axis.isVertical)
			f = (-axis.pixelStart() + len - pixel) / len;
		else
			f = (pixel - axis.pixelStart()) / len;
		if (axis.isReversed)
			f = 1 - f;
		return untransform(tmin + f * (tmax - tmin));
	}

	/**
	 * Draws a tick of tickLength at each tick value, from the axis line
	 * toward the annotations.
	 */
	void drawTicks(Graphics g)
	{
		int line = axis.linePosition();
		int anchor = axis.getAnnotationAnchor();
		int len = (anchor == 2 || anchor == 16) ? -axis.tickLength : axis.tickLength;
		double[] v;
		int m = axis.annotationMethod;
		// With VALUE_LABELS and POINT_LABELS the ticks go at the labels; the other methods use
		// tickValues().
		if (m == JCAxis.VALUE_LABELS || m == JCAxis.POINT_LABELS)
			v = labelValues();
		else
			v = tickValues();
		int lo, hi;
		if (axis.isVertical) {
			lo = axis.getTop();
			hi = lo + axis.getHeight();
		} else {
			lo = axis.getLeft();
			hi = lo + axis.getWidth();
		}
		for (int i = 0; i < v.length; i++) {
			int p = toPixel(v[i]);
			// Ticks more than one pixel outside the axis bounds are skipped.
			if (p < lo - 1 || p > hi + 1)
				continue;
			if (axis.isVertical)
				g.drawLine(line, p, line + len, p);
			else
				g.drawLine(p, line, p, line + len);
		}
	}

	/** Values of the annotations made last. */
	double[] labelValues()
	{
		java.util.Vector labels = axis.getAnnotations();
		double[] v = new double[labels == null ? 0 : labels.size()];
		for (int i = 0; i < v.length; i++)
			v[i] = ((JCValueLabel)labels.elementAt(i)).value;
		return v;
	}

	/** Values from first in steps of inc up to max, at most limit of them. */
	double[] steps(double first, double inc, int limit)
	{
		double hi = Math.max(axis.min.value, axis.max.value);
		// A zero, negative or NaN step gives only first, so the count cannot run away.
		if (!(inc > 0))
			return new double[] {first};
		// The 1e-6 lets rounding error still count max itself. Example: first 0, inc 0.5, max 2
		// gives 5 values, 0 to 2.
		int n = (int)Math.floor((hi - first) / inc + 1e-6) + 1;
		// limit caps the count; a first value above max gives none.
		n = Math.max(0, Math.min(n, limit));
		double[] v = new double[n];
		for (int i = 0; i < n; i++)
			v[i] = JCChartUtil.precCorrect(JCAxis.MAX_PRECISION + axis.precision.value,
				first + i * inc);
		return v;
	}

	/** Number of labels that fit on the axis. */
	int labelCount()
	{
		int len = axis.pixelLength();
		// Before layout the axis has no length, and 5 is used then.
		if (len <= 0)
			return 5;
		return Math.max(1, len / (axis.isVertical ? VERT_SPACING : HORIZ_SPACING));
	}

	/** The smallest 1, 2 or 5 times a power of ten that is at least raw. */
	static double nice(double raw)
	{
		// Zero, negative, NaN and infinite input all give 1.
		if (!(raw > 0) || Double.isInfinite(raw))
			return 1;
		int exp = (int)Math.floor(Math.log(raw) / Math.log(10) + 1e-9);
		double p = JCChartUtil.pow10(exp);
		double f = raw / p;
		// Example: raw 23 gives exp 1, f 2.3 and so 50; raw 0.13 gives exp -1, f 1.3 and so 0.2.
		double nf = f <= 1 + 1e-9 ? 1 : f <= 2 + 1e-9 ? 2 : f <= 5 + 1e-9 ? 5 : 10;
		return JCChartUtil.precCorrect(Math.max(0, 1 - exp), nf * p);
	}

	/** Decimals needed to show multiples of the spacing. */
	static int precisionOf(double spacing)
	{
		// Example: spacing 0.25 needs 2 decimals, since only 0.25 * 100 is whole. The result never
		// exceeds MAX_PRECISION.
		int prec = 0;
		while (prec < JCAxis.MAX_PRECISION) {
			double s = spacing * JCChartUtil.pow10(prec);
			if (Math.abs(s - Math.floor(s + 0.5)) < 1e-6 * Math.max(1, Math.abs(s)))
				break;
			prec++;
		}
		return prec;
	}

	/** The axis whose views decide this axis: its formula's originator, or itself. */
	JCAxis dataAxis()
	{
		if (axis.formula != null && axis.formula.getOriginator() != null)
			return axis.formula.getOriginator();
		return axis;
	}

	/** First data view that uses this axis, or null. */
	ChartDataView findView()
	{
		JCChart chart = axis.getParent();
		if (chart == null || chart.data == null)
			return null;
		JCAxis a = dataAxis();
		for (int i = 0; i < chart.data.size(); i++) {
			ChartDataView v = (ChartDataView)chart.data.elementAt(i);
			if (v.xaxis == a || v.yaxis == a)
				return v;
		}
		return null;
	}

	/** The default origin for the range lo..hi. */
	double calcOrigin(double lo, double hi)
	{
		ChartDataView v = findView();
		// When a view uses both axes the view decides; otherwise originPlacement does.
		if (v != null && v.chart != null && v.xaxis != null && v.yaxis != null) {
			MinMax m = new MinMax(lo, hi);
			// If this axis is the view's x axis, lo..hi stands in for x and y keeps its own range;
			// otherwise the reverse.
			if (v.xaxis == dataAxis())
				return v.getOrigin(m, new MinMax(v.yaxis.min.value, v.yaxis.max.value), true).x;
			return v.getOrigin(new MinMax(v.xaxis.min.value, v.xaxis.max.value), m, true).y;
		}
		switch (axis.originPlacement.value) {
		case JCAxis.MIN:
			return lo;
		case JCAxis.MAX:
			return hi;
		case JCAxis.ZERO:
			return 0;
		default:
			// By default the origin is zero when the range holds zero, and lo otherwise.
			return lo <= 0 && hi >= 0 ? 0 : lo;
		}
	}

	/** True if the axis carries the x values of a bar chart. */
	boolean isBarX()
	{
		ChartDataView v = findView();
		return axis.hasBar && v != null && v.xaxis == dataAxis();
	}
}
