package jclass.chart;

/**
 * The slices of one pie, in drawing order.
 */
class PieData
{
	/** The number of slices, the "other" slice included. */
	int num_slices_pie;
	/** The position of the "other" slice in percents, or -1 if the pie has none. */
	int other_slice = -1;
	/** The slices. */
	PieSlice[] percents;
	/** The point that this pie shows. */
	int point;
	/** The sum of the values of the pie. */
	double total;
}
