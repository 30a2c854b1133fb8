// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import jclass.util.JCString;

/**
 * Shows a label: a String, a JCString (rich text, images) or an Image.
 */
public class JCLabel extends JCComponent
{
	Object label;

	public JCLabel()
	{
		this(null);
	}

	public JCLabel(Object label)
	{
		highlight = 0;
		traversable = false;
		this.label = label;
	}

	public void setLabel(Object label)
	{
		this.label = label;
		invalidate();
		repaint();
	}

	public Dimension preferredSize()
	{
		Dimension d = contentSize(this, label, getFont());
		int b = 2 * (highlight + shadow) + 4;
		d.width += b + margin.left + margin.right;
		d.height += b + margin.top + margin.bottom;
		return d;
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	protected void paintComponent(Graphics g)
	{
		Rectangle r = getDrawingArea();
		r.grow(-2, -2);
		drawContent(this, g, label, r, 1);
	}

	/** The size of a String, JCString or Image label in font f (null: the default font). */
	static Dimension contentSize(Component c, Object label, Font f)
	{
		if (label instanceof JCString)
			return ((JCString) label).getSize(c, f);
		if (label instanceof Image) {
			Image img = (Image) label;
			return new Dimension(Math.max(0, img.getWidth(c)), Math.max(0, img.getHeight(c)));
		}
		if (label == null)
			return new Dimension(0, 0);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f != null ? f : JCString.defaultFont());
		return new Dimension(fm.stringWidth(label.toString()), fm.getHeight());
	}

	/**
	 * Draws a label centred vertically in r, aligned LEFT (0), CENTER (1) or RIGHT (2), grey
	 * when c is disabled.
	 */
	static void drawContent(Component c, Graphics g, Object label, Rectangle r, int align)
	{
		if (label == null)
			return;
		if (!c.isEnabled())
			g.setColor(Color.gray);
		Dimension d = contentSize(c, label, g.getFont());
		int x = r.x + (align == 0 ? 0 : align == 1 ? (r.width - d.width) / 2 : r.width - d.width);
		int y = r.y + (r.height - d.height) / 2;
		if (label instanceof JCString)
			((JCString) label).draw(c, g, new Rectangle(x, y, d.width, d.height), 0);
		else if (label instanceof Image)
			g.drawImage((Image) label, x, y, c);
		else
			g.drawString(label.toString(), x, y + g.getFontMetrics().getAscent());
	}
}
