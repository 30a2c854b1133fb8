package jclass.chart;

/**
 * A Chartable whose values the chart may change.
 */
public interface EditableChartable extends Chartable
{
	/**
	 * Returns whether the item was taken. In the ARRAY layout, series s is in row s+1.
	 */
	public boolean setDataItem(int row, int column, Object item);
}
