package jclass.chart;

import java.beans.PropertyEditorSupport;

import jclass.util.JCUtilConverter;

public class TimeUnitEditor extends PropertyEditorSupport
{
	String strings[];
	long values[];

	public TimeUnitEditor()
	{
		strings = jclass.chart.JCAxis.timeUnit_strings;
		values = jclass.chart.JCAxis.timeUnit_values;
	}

	/**
	 * setAsText
	 *
	 * Given a string which corresponds to one of the strings of tags,
	 * set the object state so that the corresponding value is set.
	 */
	public void setAsText(String s) throws IllegalArgumentException
	{
		setValue(new Long(JCUtilConverter.toEnum(s, null, strings, values, -999)));
	}

	/**
	 * getAsText
	 *
	 * Return the current setting as a time unit string. If getValue()
	 * returns null, return the empty string.
	 */
	public String getAsText()
	{
		if (getValue() == null) return "";
		long value = ((Number)getValue()).longValue();
		for (int i = 0; i < values.length; i++) {
			// Strings and values are paired by index. The bound check covers a values table longer
			// than the strings table.
			if (value == values[i] && i < strings.length) {
				return strings[i];
			}
		}
		// This is returned for any value that has no tag.
		return "No value";
	}

	/**
	 * getTags
	 *
	 * This returns a list of tags that represent legal time unit values
	 * for this editor.
	 */
	public String[] getTags()
	{
		return strings;
	}

	public String getJavaInitializationString()
	{
		// A null value yields the literal text NULL, not a JCAxis constant.
		if (getValue() == null) return "NULL";
		return "jclass.chart.JCAxis." + getAsText().toUpperCase();
	}
}
