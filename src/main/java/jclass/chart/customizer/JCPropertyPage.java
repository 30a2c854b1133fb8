package jclass.chart.customizer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jclass.chart.JCCustomizerPage;

/**
 * Base of the property pages. A page registers itself with its editors
 * (addPropertyChangeListener(this)); each new "value" of an editor reaches propertyChanged,
 * with the editor as the source.
 */
public class JCPropertyPage extends JCCustomizerPage implements PropertyChangeListener
{
	/** Background of the pages' text fields. */
	public static Color textBG = Color.white;

	/** A new page of the class jclass.chart.customizer.name, or null when there is none. */
	public static JCPropertyPage getPage(String name)
	{
		try {
			// name is a simple class name in this package; no such class, no public no-argument
			// constructor, or a class that is not a page all give null.
			return (JCPropertyPage) Class.forName("jclass.chart.customizer." + name).newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The page called name, initialised and put in a frame that is not shown yet (getFrame finds
	 * it), or null when there is no such page.
	 */
	public static JCPropertyPage getFramedPage(String name)
	{
		JCPropertyPage page = getPage(name);
		if (page != null) {
			// init comes first so the page has its components when the frame is packed.
			page.init();
			Frame frame = new Frame();
			frame.setLayout(new GridLayout(1, 1));
			frame.add(page);
			// pack sizes the frame without showing it.
			frame.pack();
		}
		return page;
	}

	/** An editor of the page has a new value. */
	public void propertyChanged(Object source, Object value) {}

	public void propertyChange(PropertyChangeEvent e)
	{
		// Other property names are ignored.
		if ("value".equals(e.getPropertyName()))
			propertyChanged(e.getSource(), e.getNewValue());
	}
}
