// Stand-in for the outside library jclass.util (not available): written from its callers in jclass.chart.
package jclass.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;

/**
 * Writes values as parameter text (read back by JCConverter's toX), plus the static readers.
 */
public class JCUtilConverter extends JCConverter
{
	/**
	 * The value paired with the string s (any case), or s as a number if it is one of the
	 * values; otherwise a warning naming what, and def.
	 */
	public static long toEnum(String s, String what, String[] strings, long[] values, long def)
	{
		if (s == null)
			return def;
		s = s.trim();
		for (int i = 0; i < strings.length && i < values.length; i++)
			if (strings[i].equalsIgnoreCase(s))
				return values[i];
		try {
			long v = Long.parseLong(s);
			for (int i = 0; i < values.length; i++)
				if (values[i] == v)
					return v;
		} catch (NumberFormatException e) {
		}
		warn(what, s);
		return def;
	}

	/** The string paired with value, or the number itself if it has none. */
	public static String fromEnum(int value, String[] strings, int[] values)
	{
		return fromEnum((long) value, strings, longs(values));
	}

	public static String fromEnum(long value, String[] strings, long[] values)
	{
		for (int i = 0; i < values.length && i < strings.length; i++)
			if (values[i] == value)
				return strings[i];
		return String.valueOf(value);
	}

	/** A colour name when there is one, else "r-g-b". */
	public static String fromColor(Color c)
	{
		if (c == null)
			return null;
		for (int i = 0; i < colors.length; i++)
			if (colors[i].getRGB() == c.getRGB())
				return colorNames[i];
		return c.getRed() + "-" + c.getGreen() + "-" + c.getBlue();
	}

	/** "name-style-size". */
	public static String fromFont(Font f)
	{
		if (f == null)
			return null;
		return f.getName() + "-" + styleNames[f.getStyle() & 3] + "-" + f.getSize();
	}

	/** "top,left,bottom,right". */
	public static String fromInsets(Insets in)
	{
		if (in == null)
			return null;
		return in.top + "," + in.left + "," + in.bottom + "," + in.right;
	}

	/** The items of s separated by sep, trimmed. */
	public static String[] toStringList(String s, char sep)
	{
		return split(s, sep);
	}

	/** Waits until img is loaded, so that its width and height are known. */
	public static void waitForImage(Component comp, Image img)
	{
		if (img == null)
			return;
		MediaTracker tracker = new MediaTracker(comp != null ? comp : new java.awt.Canvas());
		tracker.addImage(img, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
		}
	}
}
