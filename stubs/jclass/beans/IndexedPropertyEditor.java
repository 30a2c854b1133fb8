// Stand-in for the outside library jclass.beans (not available): written from its callers in jclass.chart.
package jclass.beans;

import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;

import jclass.util.JCConverter;

/**
 * Editor of an array property: shown as its items separated by commas; a String array can be
 * set from such text.
 */
public class IndexedPropertyEditor extends PropertyEditorSupport
{
	public String getAsText()
	{
		Object v = getValue();
		if (v == null || !v.getClass().isArray())
			return v == null ? "" : v.toString();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < Array.getLength(v); i++)
			b.append(i > 0 ? ", " : "").append(Array.get(v, i));
		return b.toString();
	}

	public void setAsText(String text) throws IllegalArgumentException
	{
		if (!(getValue() instanceof String[]))
			throw new IllegalArgumentException(text);
		setValue(JCConverter.toStringList(text));
	}

	public String getJavaInitializationString()
	{
		if (!(getValue() instanceof String[]))
			return "null";
		String[] s = (String[]) getValue();
		StringBuffer b = new StringBuffer("new String[] {");
		for (int i = 0; i < s.length; i++)
			b.append(i > 0 ? ", " : "").append('"').append(s[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		return b.append('}').toString();
	}
}
