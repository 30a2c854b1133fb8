// Stand-in for the outside library jclass.util (not available): written from its callers in jclass.chart.
package jclass.util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Reads values from parameter text. Each toX(text, def) gives def when the text is null or
 * cannot be read; the formats are those JCUtilConverter's fromX methods write.
 */
public class JCConverter
{
	static final String[] colorNames = {"black", "blue", "cyan", "darkGray", "gray", "green",
		"lightGray", "magenta", "orange", "pink", "red", "white", "yellow"};
	static final Color[] colors = {Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray,
		Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red,
		Color.white, Color.yellow};
	static final String[] styleNames = {"plain", "bold", "italic", "bolditalic"};

	/** The applet's parameter key, or null without an applet (or its stub). */
	public String getParam(Applet applet, Component comp, String name, String key)
	{
		if (applet == null || key == null)
			return null;
		try {
			return applet.getParameter(key);
		} catch (NullPointerException e) {
			return null;
		}
	}

	public int toInt(String s, int def)
	{
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double toDouble(String s, double def)
	{
		try {
			return s == null ? def : Double.valueOf(s.trim()).doubleValue();
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** "true" or "false", in any case. */
	public boolean toBoolean(String s, boolean def)
	{
		if (s == null)
			return def;
		s = s.trim();
		if (s.equalsIgnoreCase("true"))
			return true;
		if (s.equalsIgnoreCase("false"))
			return false;
		return def;
	}

	/**
	 * The value paired with the string s (any case), or s as a number if it is one of the
	 * values; otherwise a warning naming what, and def.
	 */
	public int toEnum(String s, String what, String[] strings, int[] values, int def)
	{
		return (int) JCUtilConverter.toEnum(s, what, strings, longs(values), def);
	}

	static long[] longs(int[] values)
	{
		long[] l = new long[values.length];
		for (int i = 0; i < values.length; i++)
			l[i] = values[i];
		return l;
	}

	static void warn(String what, String s)
	{
		if (what != null)
			System.err.println("Invalid " + what + ": " + s);
	}

	public Color toColor(String s)
	{
		return toColor(s, null);
	}

	/** A colour name (black, blue, ..., yellow), "r-g-b", "r,g,b", or "#rrggbb". */
	public Color toColor(String s, Color def)
	{
		if (s == null)
			return def;
		s = s.trim();
		for (int i = 0; i < colorNames.length; i++)
			if (colorNames[i].equalsIgnoreCase(s))
				return colors[i];
		try {
			if (s.startsWith("#"))
				return new Color(Integer.parseInt(s.substring(1), 16));
			String[] p = split(s, s.indexOf(',') >= 0 ? ',' : '-');
			if (p.length == 3)
				return new Color(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
		}
		return def;
	}

	/** "name-style-size", e.g. "helvetica-italic-10"; style and size may be left out. */
	public Font toFont(String s)
	{
		if (s == null || s.trim().length() == 0)
			return null;
		String[] p = split(s.trim(), '-');
		int style = Font.PLAIN, size = 12;
		for (int i = 1; i < p.length; i++) {
			String w = p[i].toLowerCase();
			if (w.equals("bold"))
				style |= Font.BOLD;
			else if (w.equals("italic"))
				style |= Font.ITALIC;
			else if (w.equals("bolditalic"))
				style = Font.BOLD | Font.ITALIC;
			else if (!w.equals("plain") && (size = toInt(w, -1)) <= 0)
				return null;
		}
		return new Font(p[0], style, size);
	}

	/** "top,left,bottom,right". */
	public Insets toInsets(String s, Insets def)
	{
		if (s == null)
			return def;
		String[] p = split(s, ',');
		if (p.length != 4)
			return def;
		try {
			return new Insets(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
				Integer.parseInt(p[2]), Integer.parseInt(p[3]));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A date in the form Date.toString() writes. */
	public Date toDate(String s, Date def)
	{
		if (s == null)
			return def;
		try {
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** The comma-separated items of s, trimmed. */
	public static String[] toStringList(String s)
	{
		return split(s, ',');
	}

	static String[] split(String s, char sep)
	{
		Vector v = new Vector();
		if (s != null && s.trim().length() > 0) {
			int start = 0, end;
			while ((end = s.indexOf(sep, start)) >= 0) {
				v.addElement(s.substring(start, end).trim());
				start = end + 1;
			}
			v.addElement(s.substring(start).trim());
		}
		String[] list = new String[v.size()];
		v.copyInto(list);
		return list;
	}
}
