package jclass.chart;

import java.io.Serializable;

/**
 * A int value that is either computed by the chart (isDefault true)
 * or set by the user (isDefault false).
 */
public class DerivedInt implements Serializable
{
	public int value;
	public boolean isDefault;

	/**
	 * Pass isDefault true for a value the chart may work out for itself.
	 */
	public DerivedInt(int value, boolean isDefault) {
		this.value = value;
		this.isDefault = isDefault;
	}
}
