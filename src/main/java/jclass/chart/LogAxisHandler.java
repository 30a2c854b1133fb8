package jclass.chart;

/**
 * Logarithmic scale of an axis. Default bounds are whole decades around
 * the data; numbers fall on every logIncrement-th decade, ticks on the
 * whole multiples within each decade. Only values above 0 can be shown.
 */
class LogAxisHandler extends AxisHandler
{
	static final double LN10 = Math.log(10);

	LogAxisHandler(JCAxis axis)
	{
		super(axis);
	}

	double transform(double v)
	{
		// Base-10 logarithm, so transform(1000) is 3. A v of 0 gives -Infinity and a negative v
		// gives NaN, which is why only values above 0 can be shown.
		return Math.log(v) / LN10;
	}

	double untransform(double t)
	{
		return Math.exp(t * LN10);
	}

	/** Decades between min and max. */
	double range()
	{
		return transform(axis.max.value) - transform(axis.min.value);
	}

	/** Shifts both ends by d decades. */
	void translate(double d)
	{
		// A shift of d decades multiplies both ends by 10^d. For example, d = 1 turns 2..200 into
		// 20..2000.
		double f = untransform(d);
		axis.min.value *= f;
		axis.max.value *= f;
		calcTransformation();
	}

	static int floorLog(double v)
	{
		// The 1e-9 nudge makes an exact power such as 1000 give 3 even when the division comes out
		// just under 3.
		return (int)Math.floor(Math.log(v) / LN10 + 1e-9);
	}

	static int ceilLog(double v)
	{
		// This is nudged the other way, so 1000 gives 3 and not 4.
		return (int)Math.ceil(Math.log(v) / LN10 - 1e-9);
	}

	void calcParams()
	{
		JCAxis a = axis;
		MinMax lim = a.dataLimits;
		// With no data limits the default range is 1 to 1000.
		double lo = lim == null ? 1 : lim.min;
		double hi = lim == null ? 1000 : lim.max;
		if (!a.min.isDefault && a.min.value > 0)
			lo = a.min.value;
		if (!a.max.isDefault && a.max.value > 0)
			hi = a.max.value;
		// A non-positive or NaN hi becomes three decades above lo. A non-positive lo then becomes
		// three decades below hi.
		if (!(hi > 0))
			hi = lo > 0 ? lo * 1000 : 1000;
		if (!(lo > 0))
			lo = hi / 1000;
		if (a.min.isDefault || !(a.min.value > 0))
			a.min.value = JCChartUtil.pow10(floorLog(lo));
		if (a.max.isDefault || !(a.max.value > 0))
			a.max.value = JCChartUtil.pow10(ceilLog(hi));
		// Only a default max is widened, to one decade above min. A user-set max is kept even when
		// it is not above min.
		if (a.max.value <= a.min.value && a.max.isDefault)
			a.max.value = a.min.value * 10;
		double decades = Math.abs(range());

		if (a.numSpacing.isDefault || !(a.numSpacing.value >= 1)) {
			// Decades per label, rounded up and never below 1. For example, 6 decades and 4 labels
			// give a logIncrement of 2.
			a.logIncrement = Math.max(1, (int)Math.ceil(decades / labelCount() - 1e-9));
			a.numSpacing.value = a.logIncrement;
		} else
			a.logIncrement = (int)Math.floor(a.numSpacing.value);
		if (a.tickSpacing.isDefault)
			a.tickSpacing.value = a.logIncrement;
		// Enough decimals to show the lowest bound. A min of 0.01 gives floorLog -2 and precision
		// 2, capped at MAX_PRECISION.
		if (a.precision.isDefault)
			a.precision.value = Math.min(JCAxis.MAX_PRECISION,
				Math.max(0, -floorLog(Math.min(a.min.value, a.max.value))));
		if (a.origin.isDefault) {
			double lower = Math.min(a.min.value, a.max.value);
			double origin = calcOrigin(lower, Math.max(a.min.value, a.max.value));
			// An origin below the lower bound is raised to it.
			a.origin.value = origin > lower ? origin : lower;
		}
		calcTransformation();
	}

	/**
	 * Ticks at 1 to 9 times each power of ten while a decade is long
	 * enough for them, otherwise at the numbered decades.
	 */
	double[] tickValues()
	{
		double lo = Math.min(axis.min.value, axis.max.value);
		double hi = Math.max(axis.min.value, axis.max.value);
		if (!(lo > 0))
			return new double[0];
		int e0 = floorLog(lo), e1 = ceilLog(hi);
		double decades = Math.max(1e-9, Math.abs(range()));
		// Minor ticks appear only when every decade is numbered and a decade spans at least 5 *
		// VERT_SPACING / 3 pixels.
		boolean minor = axis.logIncrement <= 1
			&& axis.pixelLength() / decades >= 5 * VERT_SPACING / 3;
		int inc = minor ? 1 : Math.max(1, axis.logIncrement);
		java.util.Vector v = new java.util.Vector();
		// Minor ticks start one decade below lo, so the 2..9 multiples between lo and the next
		// decade are included. Major ticks start at the first whole decade at or above lo.
		for (int e = minor ? e0 : ceilLog(lo); e <= e1; e += inc) {
			double p = JCChartUtil.pow10(e);
			for (int m = 1; m <= (minor ? 9 : 1); m++) {
				double t = m * p;
				// The relative tolerance keeps bounds that are exact multiples despite rounding.
				if (t >= lo * (1 - 1e-9) && t <= hi * (1 + 1e-9))
					v.addElement(new Double(t));
			}
		}
		double[] r = new double[v.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = ((Double)v.elementAt(i)).doubleValue();
		return r;
	}
}
