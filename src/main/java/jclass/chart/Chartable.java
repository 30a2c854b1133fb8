package jclass.chart;

import java.util.Vector;

/**
 * A source of chart data. getDataInterpretation tells how the rows are
 * laid out: ARRAY (0), row 0 holds the x values shared by all series and
 * row i+1 the y values of series i; GENERAL (1), rows 2i and 2i+1 hold the
 * x and y values of series i.
 */
public interface Chartable
{
	public static final int ARRAY = 0;
	public static final int GENERAL = 1;

	/**
	 * Returns ARRAY or GENERAL, which decides how the rows of getRow are read.
	 */
	public int getDataInterpretation();
	/**
	 * In the ARRAY layout every item must be a Number.
	 */
	public Object getDataItem(int row, int column);
	public Vector getRow(int row);
	public int getNumRows();
	public String[] getPointLabels();
	public String getSeriesName(int row);
	public String getSeriesLabel(int row);
	public String getName();
}
