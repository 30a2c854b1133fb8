// Stand-in for the outside library jclass.beans (not available): written from its callers in jclass.chart.
package jclass.beans;

import java.beans.PropertyEditorSupport;

/**
 * Editor of an int property that takes one of a set of named values; the value is an Integer.
 * strings[i] names values[i]; the Java code for a value is prefix + strings[i] in upper case.
 */
public class EnumEditor extends PropertyEditorSupport
{
	String[] strings;
	int[] values;
	String prefix;

	public EnumEditor(String[] strings, int[] values, String prefix)
	{
		this.strings = strings;
		this.values = values;
		this.prefix = prefix;
	}

	int index()
	{
		Object v = getValue();
		if (v instanceof Number)
			for (int i = 0; i < values.length && i < strings.length; i++)
				if (values[i] == ((Number) v).intValue())
					return i;
		return -1;
	}

	public String[] getTags()
	{
		return strings;
	}

	public String getAsText()
	{
		int i = index();
		return i < 0 ? (getValue() == null ? "" : getValue().toString()) : strings[i];
	}

	/** Sets the value named s (any case). */
	public void setAsText(String s) throws IllegalArgumentException
	{
		for (int i = 0; i < strings.length && i < values.length; i++)
			if (strings[i].equalsIgnoreCase(s == null ? "" : s.trim())) {
				setValue(Integer.valueOf(values[i]));
				return;
			}
		throw new IllegalArgumentException(s);
	}

	public String getJavaInitializationString()
	{
		int i = index();
		return i < 0 ? String.valueOf(getValue()) : prefix + strings[i].toUpperCase();
	}
}
