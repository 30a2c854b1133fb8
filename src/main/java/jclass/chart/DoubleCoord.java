package jclass.chart;

/**
 * A pair of data values.
 */
public class DoubleCoord
{
	public double x, y;

	public DoubleCoord(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
