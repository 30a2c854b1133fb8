// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import jclass.util.JCString;

/**
 * Checkbox with a label (String, JCString or Image). In a group its changes go to the group's
 * item listeners, with the checkbox as the source; in a radio group a click selects it and
 * deselects the others.
 */
public class JCCheckbox extends JCComponent
{
	static final int BOX = 12;

	Object label;
	int state;
	int userData;
	JCCheckboxGroup group;

	public JCCheckbox(Object label)
	{
		this.label = label;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	}

	/**
	 * A group holding one checkbox per label, in order; the user data of box i is values[i].
	 */
	public static JCCheckboxGroup makeGroup(Object[] labels, int[] values, boolean radio)
	{
		JCCheckboxGroup group = new JCCheckboxGroup(null);
		group.setRadioBehavior(radio);
		for (int i = 0; i < labels.length; i++) {
			JCCheckbox box = new JCCheckbox(labels[i]);
			box.userData = (values != null && i < values.length) ? values[i] : i;
			group.add(box);
		}
		return group;
	}

	/** 0 when off, 1 when on. */
	public int getState()
	{
		return state;
	}

	public JCCheckboxGroup getCheckboxGroup()
	{
		return group;
	}

	public int getUserDataInt()
	{
		return userData;
	}

	/** The label's text, without markup; null for an image. */
	public String getText()
	{
		if (label instanceof String)
			return (String) label;
		if (label instanceof JCString)
			return ((JCString) label).getString();
		return null;
	}

	public void setLabel(Object label)
	{
		this.label = label;
		invalidate();
		repaint();
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() != MouseEvent.MOUSE_RELEASED || !isEnabled() || !contains(e.getX(), e.getY()))
			return;
		if (group != null)
			group.select(this);
		else
			setState(1 - state);
	}

	/** Draws or clears the focus ring. */
	protected void processFocusEvent(FocusEvent e)
	{
		super.processFocusEvent(e);
		repaint();
	}

	/** Turns the checkbox on (1) or off (0), without reporting it. */
	public void setState(int s)
	{
		state = s;
		repaint();
	}

	public Dimension preferredSize()
	{
		Dimension d = JCLabel.contentSize(this, label, getFont());
		int b = 2 * (highlight + shadow) + 4;
		return new Dimension(BOX + 6 + d.width + b, Math.max(BOX, d.height) + b);
	}

	protected void paintComponent(Graphics g)
	{
		Rectangle r = getDrawingArea();
		r.grow(-2, -2);
		int y = r.y + (r.height - BOX) / 2;
		Color fg = g.getColor();
		g.setColor(isEnabled() ? Color.white : Color.lightGray);
		boolean radio = group != null && group.radio;
		if (radio)
			g.fillOval(r.x, y, BOX, BOX);
		else
			g.fillRect(r.x, y, BOX, BOX);
		g.setColor(Color.gray);
		if (radio)
			g.drawOval(r.x, y, BOX - 1, BOX - 1);
		else
			g.drawRect(r.x, y, BOX - 1, BOX - 1);
		g.setColor(isEnabled() ? fg : Color.gray);
		if (state != 0) {
			if (radio)
				g.fillOval(r.x + 3, y + 3, BOX - 6, BOX - 6);
			else {
				g.drawLine(r.x + 3, y + 6, r.x + 5, y + 8);
				g.drawLine(r.x + 5, y + 8, r.x + 9, y + 3);
			}
		}
		g.setColor(fg);
		JCLabel.drawContent(this, g, label, new Rectangle(r.x + BOX + 6, r.y,
			Math.max(0, r.width - BOX - 6), r.height), 0);
	}
}
