package jclass.chart;

import java.io.Serializable;

/**
 * A String value that is either computed by the chart (isDefault true)
 * or set by the user (isDefault false).
 */
public class DerivedString implements Serializable
{
	public String value;
	public boolean isDefault;

	/**
	 * Pass isDefault true for a value the chart may work out for itself.
	 */
	public DerivedString(String value, boolean isDefault) {
		this.value = value;
		this.isDefault = isDefault;
	}
}
