package jclass.chart;

import java.io.IOException;
import java.net.URL;

/**
 * Reads chart data in the InputStreamDataSource format from a URL,
 * relative to a base (an applet's document base).
 */
public class URLDataSource extends InputStreamDataSource
{
    public URLDataSource(URL base, String file) throws IOException
    {
	// file is resolved against base as a relative URL; opening failures throw IOException.
	ctor(new URL(base, file).openStream());
    }
}
