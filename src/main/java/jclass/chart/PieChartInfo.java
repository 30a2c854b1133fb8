package jclass.chart;

/**
 * The slices of every pie of a pie chart view, built by PieChartDraw.calcTransientData and
 * handed to the view with setTransientData. The legend reads it to list the slices.
 */
class PieChartInfo
{
	/** The number of pies, one for each point. */
	int num_pies;
	/** The slices of each pie. */
	PieData[] data;

	PieChartInfo(int num_pies)
	{
		// The entries stay null until calcTransientData fills them.
		this.num_pies = num_pies;
		data = new PieData[num_pies];
	}
}
