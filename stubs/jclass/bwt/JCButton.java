// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Push button: raised border, sunken while pressed; a click inside sends a JCActionEvent.
 */
public class JCButton extends JCComponent
{
	String text;
	boolean armed;
	Vector actionListeners = new Vector();

	public JCButton(String text)
	{
		this.text = text;
		shadow = 2;
		shadow_type = 4;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setText(String text)
	{
		this.text = text;
		invalidate();
		repaint();
	}

	public void addActionListener(JCActionListener l)
	{
		actionListeners.addElement(l);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (!isEnabled())
			return;
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			setArmed(true);
			break;
		case MouseEvent.MOUSE_RELEASED:
			boolean click = armed && contains(e.getX(), e.getY());
			setArmed(false);
			if (click) {
				JCActionEvent evt = new JCActionEvent(this);
				for (int i = 0; i < actionListeners.size(); i++)
					((JCActionListener) actionListeners.elementAt(i)).actionPerformed(evt);
			}
			break;
		}
	}

	void setArmed(boolean on)
	{
		armed = on;
		shadow_type = on ? 3 : 4;
		repaint();
	}

	public Dimension preferredSize()
	{
		Dimension d = JCLabel.contentSize(this, text, getFont());
		int b = 2 * (highlight + shadow) + 8;
		return new Dimension(d.width + b + 8, d.height + b);
	}

	protected void paintComponent(Graphics g)
	{
		Rectangle r = getDrawingArea();
		if (armed)
			r.translate(1, 1);
		JCLabel.drawContent(this, g, text, r, 1);
	}
}
