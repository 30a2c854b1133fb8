// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;

/**
 * Walks up the parents of a component.
 */
public class BWTUtil
{
	/** The nearest Frame at or above comp, or null. */
	public static Frame getFrame(Component comp)
	{
		for (Component c = comp; c != null; c = c.getParent())
			if (c instanceof Frame)
				return (Frame) c;
		return null;
	}

	/** The nearest Applet at or above comp, or null. */
	public static Applet getApplet(Component comp)
	{
		for (Component c = comp; c != null; c = c.getParent())
			if (c instanceof Applet)
				return (Applet) c;
		return null;
	}
}
