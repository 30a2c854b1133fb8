package jclass.chart;

/**
 * Makes the label of an axis value; the result may be a String, a JCString
 * or any other object that a label can show.
 */
public interface JCLabelGenerator
{
	/**
	 * Called with the axis value and precision; the result is shown as the label.
	 */
	public Object makeLabel(double value, int precision);
}
