package jHelp;

import java.io.File;
import java.net.URL;

/**
 * Finds where a class's resource lies, so help pages can be read from a directory or from the
 * zip or jar the classes were loaded from.
 */
public class htmlLocator
{
	/**
	 * The path of the zip or jar holding the resource, or null when it lies in a directory or is
	 * not found.
	 */
	public static String getZip(Class c, String name)
	{
		URL url = c.getResource(name);
		if(url == null || !url.getProtocol().equals("jar"))
			return null;
		// E.g. "jar:file:/x/y.jar!/doc/a.html" has the file part "file:/x/y.jar!/doc/a.html". The
		// part before "!/" is the archive.
		String s = url.getFile();
		return toFile(s.substring(0,s.indexOf("!/")));
	}

	/**
	 * The directory holding the resource, or its folder inside the archive ("" at the top);
	 * null when it is not found.
	 */
	public static String getPath(Class c, String name)
	{
		URL url = c.getResource(name);
		if(url == null)
			return null;
		String s = url.getFile();
		if(url.getProtocol().equals("jar"))
		{
			s = s.substring(s.indexOf("!/") + 2);
			// E.g. "doc/a.html" gives "doc", and "a.html" gives "".
			return s.lastIndexOf('/') < 0 ? "" : s.substring(0,s.lastIndexOf('/'));
		}
		return new File(toFile(url.toString())).getParent();
	}

	static String toFile(String url)
	{
		try
		{
			// Going through a URI decodes escapes such as %20. On failure the text is returned
			// unchanged.
			return new File(new URL(url).toURI()).getPath();
		}
		catch(Exception e)
		{
			return url;
		}
	}
}
