/*
 * Works out and applies the linear scale of an axis. calcParams fills in every axis setting still
 * marked default (bounds, number spacing, precision, tick spacing, origin and time format) from
 * the data limits and the user's settings, then calls calcTransformation. Transforms are identity,
 * so translate only shifts both bounds. tickValues reads the spacing and bounds that calcParams
 * stored.
 */
package jclass.chart;

/**
 * Linear scale of an axis. Default bounds come from the data limits,
 * rounded out to the number spacing; an axis with no data gets 0 to 10.
 */
class LinearAxisHandler extends AxisHandler
{
	static final double DEFAULT_RANGE = 10.0;

	/** Natural time spacings, in milliseconds. */
	static final long[] TIME_SPACINGS = {
		JCAxis.SECONDS, 2*JCAxis.SECONDS, 5*JCAxis.SECONDS, 10*JCAxis.SECONDS,
		15*JCAxis.SECONDS, 30*JCAxis.SECONDS, JCAxis.MINUTES, 2*JCAxis.MINUTES,
		5*JCAxis.MINUTES, 10*JCAxis.MINUTES, 15*JCAxis.MINUTES, 30*JCAxis.MINUTES,
		JCAxis.HOURS, 2*JCAxis.HOURS, 3*JCAxis.HOURS, 6*JCAxis.HOURS, 12*JCAxis.HOURS,
		JCAxis.DAYS, 2*JCAxis.DAYS, JCAxis.WEEKS, 2*JCAxis.WEEKS, JCAxis.MONTHS,
		2*JCAxis.MONTHS, 3*JCAxis.MONTHS, 6*JCAxis.MONTHS, JCAxis.YEARS,
		2*JCAxis.YEARS, 5*JCAxis.YEARS, 10*JCAxis.YEARS, 20*JCAxis.YEARS,
		50*JCAxis.YEARS, 100*JCAxis.YEARS};

	LinearAxisHandler(JCAxis axis)
	{
		super(axis);
	}

	double transform(double v)
	{
		return v;
	}

	double untransform(double t)
	{
		return t;
	}

	double range()
	{
		return axis.max.value - axis.min.value;
	}

	void translate(double d)
	{
		axis.min.value += d;
		axis.max.value += d;
		// The pixel mapping depends on the bounds, so it must be rebuilt after they move.
		calcTransformation();
	}

	void calcParams()
	{
		JCAxis a = axis;
		int method = a.annotationMethod;
		boolean time = method == JCAxis.TIME_LABELS;
		boolean barX = isBarX();
		MinMax lim = a.dataLimits;
		double lo = lim == null ? 0 : lim.min;
		double hi = lim == null ? DEFAULT_RANGE : lim.max;
		if (!a.min.isDefault)
			lo = a.min.value;
		if (!a.max.isDefault)
			hi = a.max.value;
		// With only max set and no data, or data not below it, min falls 10 below max; with max
		// default and either only min set without data or data reversed, max goes 10 above min.
		if (a.min.isDefault && !a.max.isDefault && (lim == null || lo >= hi))
			lo = hi - DEFAULT_RANGE;
		else if (a.max.isDefault && (!a.min.isDefault && lim == null || lo > hi))
			hi = lo + DEFAULT_RANGE;
		// Equal bounds are widened by a tenth of their size, or by 1 at zero: 5 and 5 become 4.5
		// and 5.5.
		if (lo == hi) {
			double d = lo == 0 ? 1 : Math.abs(lo) * 0.1;
			if (a.min.isDefault)
				lo -= d;
			if (a.max.isDefault)
				hi += d;
		}
		if (barX) {
			// half a bar cluster of room at either end
			double half = (a.step > 0 && a.step < Double.MAX_VALUE ? a.step : 1) / 2;
			if (a.min.isDefault)
				lo -= half;
			if (a.max.isDefault)
				hi += half;
		} else if (a.hasBar || a.chartType == JCChart.AREA && !a.isPrimary) {
			// bars and areas grow from the origin, so it must show
			double origin = a.origin.isDefault ? calcOrigin(lo, hi) : a.origin.value;
			if (a.min.isDefault)
				lo = Math.min(lo, origin);
			if (a.max.isDefault)
				hi = Math.max(hi, origin);
		}

		double span = Math.abs(hi - lo);
		// The test is written negated so that a NaN spacing is also recomputed.
		if (a.numSpacing.isDefault || !(a.numSpacing.value > 0)) {
			double ns;
			if (method == JCAxis.POINT_LABELS) {
				double step = a.step > 0 && a.step < Double.MAX_VALUE ? a.step : 1;
				ns = step * nice(span / step / labelCount());
				ns = Math.max(ns, step);
			} else if (time)
				ns = timeSpacing(span / labelCount());
			else
				ns = nice(span / labelCount());
			// The spacing is snapped to a whole multiple of a user tick spacing, at least one: 7
			// with ticks of 5 gives floor(1.4 + 0.5) = 1, so 5.
			if (!a.tickSpacing.isDefault && a.tickSpacing.value > 0)
				ns = a.tickSpacing.value * Math.max(1, Math.floor(ns / a.tickSpacing.value + 0.5));
			if (!a.precision.isDefault && !time)
				ns = Math.max(ns, JCChartUtil.calcError(a.precision.value));
			a.numSpacing.value = ns;
		}
		double ns = a.numSpacing.value;
		if (a.precision.isDefault)
			a.precision.value = precisionOf(ns);
		int prec = a.precision.value;

		// round default bounds out to whole number spacings
		if (!barX && method != JCAxis.POINT_LABELS && lo <= hi) {
			lo = JCChartUtil.precCorrect(prec, Math.floor(lo / ns + 1e-9) * ns);
			hi = JCChartUtil.precCorrect(prec, Math.ceil(hi / ns - 1e-9) * ns);
		}
		if (a.min.isDefault)
			a.min.value = lo;
		if (a.max.isDefault)
			a.max.value = hi;

		if (a.tickSpacing.isDefault)
			a.tickSpacing.value = method == JCAxis.VALUE ? ns / 2 : ns;
		if (a.origin.isDefault)
			a.origin.value = calcOrigin(a.min.value, a.max.value);
		if (time && a.timeFormat.isDefault)
			a.timeFormat.value = timeFormat((long)(ns * a.timeUnit));
		calcTransformation();
	}

	double[] tickValues()
	{
		double inc = axis.tickSpacing.value;
		double span = Math.abs(axis.max.value - axis.min.value);
		// Ticks closer than 2 pixels are not drawn one by one.
		if (!(inc > 0) || span / inc > Math.max(1, axis.pixelLength()) / 2.0)
			return labelValues();
		return steps(axis.firstInc(inc), inc, 10000);
	}

	/** The smallest natural time spacing of at least raw units. */
	double timeSpacing(double raw)
	{
		double unit = axis.timeUnit;
		for (int i = 0; i < TIME_SPACINGS.length; i++) {
			// The table is in milliseconds and timeUnit converts it to axis units; past the last
			// entry a nice number is used.
			double spacing = TIME_SPACINGS[i] / unit;
			if (spacing >= raw)
				return spacing;
		}
		return nice(raw);
	}

	/** A date format that tells labels the given spacing apart. */
	static String timeFormat(long spacing)
	{
		if (spacing < JCAxis.MINUTES)
			return "HH:mm:ss";
		if (spacing < JCAxis.DAYS)
			return "HH:mm";
		if (spacing < JCAxis.MONTHS)
			return "MMM d";
		if (spacing < JCAxis.YEARS)
			return "MMM yy";
		return "yyyy";
	}
}
