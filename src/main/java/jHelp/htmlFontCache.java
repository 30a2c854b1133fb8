package jHelp;

import java.awt.Font;
import java.util.Hashtable;

/**
 * Hands out one Font per face, attribute and size, so that the many style changes of a page do not
 * each create a new Font. All instances share the same table.
 */
class htmlFontCache
{
	private static Hashtable cache = new Hashtable();

	public Font getCachedFont(String face, int attribute, int size)
	{
		// The key is face/attribute/size, e.g. "SansSerif/0/12". A null face gives the key text
		// "null".
		String key = new StringBuffer(String.valueOf(face)).append('/').append(attribute).append('/').
			append(size).toString();
		Font font = (Font)cache.get(key);

		if(font == null)
		{
			font = new Font(face, attribute, size);
			cache.put(key, font);
		}
		return font;
	}
}
