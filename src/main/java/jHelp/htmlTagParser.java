package jHelp;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Reads the attributes of one tag, given as its whole text "<NAME A=1 B="x" C='y' D>". Names are
 * matched without regard to case; a missing attribute gives null.
 */
class htmlTagParser
{
	/**
	 * COLORNAMES and COLORS are matched by index, so both must keep the same order and length.
	 */
	private static final String[] COLORNAMES = {"black", "white", "gray", "lightgray", "darkgray",
		"red", "green", "blue", "yellow", "magenta", "cyan", "orange", "pink", "silver", "maroon",
		"purple", "fuchsia", "lime", "olive", "navy", "teal", "aqua"};
	private static final Color[] COLORS = {Color.black, Color.white, Color.gray, Color.lightGray,
		Color.darkGray, Color.red, Color.green, Color.blue, Color.yellow, Color.magenta, Color.cyan,
		Color.orange, Color.pink, new Color(0xC0C0C0), new Color(0x800000), new Color(0x800080),
		Color.magenta, Color.green, new Color(0x808000), new Color(0x000080), new Color(0x008080),
		Color.cyan};

	private Hashtable attributes = new Hashtable();

	/**
	 * Parses the attributes of a new tag; those of the previous tag are dropped. A name without a
	 * value gets the empty string, and the first of two equal names wins.
	 */
	public void setNewTag(String tag)
	{
		attributes.clear();
		// The outer '<' and '>' are left out, so text without them parses too.
		int n = tag.endsWith(">") ? tag.length() - 1 : tag.length();
		int i = tag.startsWith("<") ? 1 : 0;

		// skip the tag name
		while(i < n && !Character.isWhitespace(tag.charAt(i)))
			i++;
		while(i < n)
		{
			while(i < n && Character.isWhitespace(tag.charAt(i)))
				i++;
			int start = i;
			while(i < n && tag.charAt(i) != '=' && !Character.isWhitespace(tag.charAt(i)))
				i++;
			// Names are upper-cased, as getAttributeString upper-cases the name it looks up.
			String name = tag.substring(start, i).toUpperCase();
			String value = "";

			while(i < n && Character.isWhitespace(tag.charAt(i)))
				i++;
			if(i < n && tag.charAt(i) == '=')
			{
				i++;
				while(i < n && Character.isWhitespace(tag.charAt(i)))
					i++;
				// A quoted value may hold spaces, '=' and the other quote. An unclosed quote takes
				// the rest of the tag.
				if(i < n && (tag.charAt(i) == '"' || tag.charAt(i) == '\''))
				{
					int end = tag.indexOf(tag.charAt(i), i + 1);
					if(end == -1 || end > n)
						end = n;
					value = tag.substring(i + 1, end);
					// Parsing goes on just past the closing quote, so in B="x"C=1 both are read.
					i = end + 1;
				}
				else
				{
					start = i;
					while(i < n && !Character.isWhitespace(tag.charAt(i)))
						i++;
					value = tag.substring(start, i);
				}
			}
			// An '=' with no name before it gives an empty name, which is skipped.
			if(name.length() > 0 && !attributes.containsKey(name))
				attributes.put(name, value);
		}
	}

	public String getAttributeString(String name)
	{
		return (String)attributes.get(name.toUpperCase());
	}

	/**
	 * The value as a signed number ("-1", "+2", "3"); null when missing or not a number.
	 */
	public Integer getAttributeInt(String name)
	{
		String s = getAttributeString(name);

		if(s == null)
			return null;
		s = s.trim();
		if(s.startsWith("+"))
			s = s.substring(1);
		// E.g. " +2 " gives 2, while "2px" or "" gives null.
		try
		{
			return new Integer(Integer.parseInt(s));
		}
		catch(NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * The value as a colour, given as "#RRGGBB", "RRGGBB" or a colour name; null otherwise.
	 */
	public Color getAttributeColor(String name)
	{
		String s = getAttributeString(name);

		if(s == null)
			return null;
		s = s.trim();
		// Names are checked before hex, so a colour name is never read as digits.
		for(int i = 0; i < COLORNAMES.length; i++)
			if(COLORNAMES[i].equalsIgnoreCase(s))
				return COLORS[i];
		if(s.startsWith("#"))
			s = s.substring(1);
		// Exactly six hex digits are needed. "#FF0000" gives red, while "#F00" gives null.
		if(s.length() != 6)
			return null;
		try
		{
			return new Color(Integer.parseInt(s, 16));
		}
		catch(NumberFormatException e)
		{
			return null;
		}
	}
}
