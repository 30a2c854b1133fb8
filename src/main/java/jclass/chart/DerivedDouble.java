package jclass.chart;

import java.io.Serializable;

/**
 * A double value that is either computed by the chart (isDefault true)
 * or set by the user (isDefault false).
 */
public class DerivedDouble implements Serializable
{
	public double value;
	public boolean isDefault;

	/**
	 * Pass isDefault true for a value the chart may work out for itself.
	 */
	public DerivedDouble(double value, boolean isDefault) {
		this.value = value;
		this.isDefault = isDefault;
	}
}
