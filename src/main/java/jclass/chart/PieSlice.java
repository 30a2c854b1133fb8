package jclass.chart;

/**
 * One slice of a pie.
 */
class PieSlice
{
	/** The series index, or JCPieChartFormat.OTHER_SLICE for the "other" slice. */
	int index;
	/** The value of the slice. */
	double value;
	/** The share of the pie, 0 to 100. */
	double percent;
	/** The start angle and the arc of the slice, in degrees. */
	int start, arc;

	/**
	 * percent, start and arc stay 0 until makePie sets them.
	 */
	PieSlice(int index, double value)
	{
		this.index = index;
		this.value = value;
	}
}
