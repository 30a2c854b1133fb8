// Stand-in for the outside library jclass.util (not available): written from its callers in jclass.chart.
package jclass.util;

import java.applet.Applet;
import java.awt.Component;

import jclass.bwt.BWTUtil;

/**
 * Tells where the code runs.
 */
public class JCEnvironment
{
	/**
	 * 1 without an applet, 2 in the applet viewer, 3 and 4 in the two browsers the "browser"
	 * system property can name, 0 otherwise.
	 */
	public static int getBrowser(Component comp)
	{
		Applet applet = BWTUtil.getApplet(comp);
		if (applet == null)
			return 1;
		String browser = System.getProperty("browser");
		if (browser == null) {
			Object context = null;
			try {
				context = applet.getAppletContext();
			} catch (NullPointerException e) {
			}
			return (context != null && context.getClass().getName().startsWith("sun.applet.")) ? 2 : 0;
		}
		if (browser.indexOf("Netscape") >= 0)
			return 3;
		if (browser.indexOf("Internet Explorer") >= 0)
			return 4;
		return 0;
	}

	/** 102 on a 1.0 runtime, 110 on 1.1 and later ones. */
	public static int getJavaVersion()
	{
		String v = System.getProperty("java.version", "");
		return v.startsWith("1.0") ? 102 : 110;
	}

	public static boolean isJavaOS()
	{
		return "JavaOS".equals(System.getProperty("os.name"));
	}
}
