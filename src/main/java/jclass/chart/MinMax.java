package jclass.chart;

import java.io.Serializable;

/**
 * A range of data values. A fresh MinMax is empty (min greater than max).
 */
public class MinMax implements Serializable
{
	public double min;
	public double max;

	/**
	 * The empty range starts at MAX_VALUE and -MAX_VALUE, so the first value taken in sets both
	 * ends.
	 */
	public MinMax() {
		min = Double.MAX_VALUE;
		max = -Double.MAX_VALUE;
	}

	public MinMax(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/** Widens this range to cover m as well. */
	public void union(MinMax m) {
		if (m == null)
			return;
		if (m.min < min)
			min = m.min;
		if (m.max > max)
			max = m.max;
	}

	/** Copies m. */
	public void reset(MinMax m) {
		// Unlike union, a null m throws here.
		min = m.min;
		max = m.max;
	}

	/** Widens this range to cover every value of v that is not a hole. */
	public void setMinMax(double[] v, double hole) {
		if (v == null)
			return;
		for (int i = 0; i < v.length; i++) {
			// Only exact matches of hole are skipped.
			if (v[i] == hole)
				continue;
			if (v[i] < min)
				min = v[i];
			if (v[i] > max)
				max = v[i];
		}
	}

	public String toString() {
		return "MinMax[" + min + "," + max + "]";
	}
}
