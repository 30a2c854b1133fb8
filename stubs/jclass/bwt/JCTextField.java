// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * One-line text entry, drawn and edited without a native widget. Typed characters go in at the
 * caret; Backspace, Delete, Left, Right, Home and End edit; Enter sends a JCActionEvent.
 */
public class JCTextField extends JCComponent
{
	StringBuffer text = new StringBuffer();
	int caret;
	int columns = 10;
	Vector actionListeners = new Vector();

	public JCTextField()
	{
		shadow = 2;
		shadow_type = 3;
		enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	}

	public String getText()
	{
		return text.toString();
	}

	public void setText(String s)
	{
		text = new StringBuffer(s == null ? "" : s);
		caret = text.length();
		repaint();
	}

	public void addActionListener(JCActionListener l)
	{
		actionListeners.addElement(l);
	}

	protected void processKeyEvent(KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.isConsumed() || !isEnabled())
			return;
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT: caret = Math.max(0, caret - 1); break;
			case KeyEvent.VK_RIGHT: caret = Math.min(text.length(), caret + 1); break;
			case KeyEvent.VK_HOME: caret = 0; break;
			case KeyEvent.VK_END: caret = text.length(); break;
			case KeyEvent.VK_DELETE:
				if (caret < text.length())
					text.deleteCharAt(caret);
				break;
			default: return;
			}
			repaint();
		} else if (e.getID() == KeyEvent.KEY_TYPED) {
			char c = e.getKeyChar();
			if (c == '\n' || c == '\r') {
				JCActionEvent evt = new JCActionEvent(this);
				for (int i = 0; i < actionListeners.size(); i++)
					((JCActionListener) actionListeners.elementAt(i)).actionPerformed(evt);
				return;
			}
			if (c == '\b') {
				if (caret > 0)
					text.deleteCharAt(--caret);
			} else if (c >= ' ' && c != 127) {
				text.insert(caret++, c);
			}
			repaint();
		}
	}

	protected void processFocusEvent(java.awt.event.FocusEvent e)
	{
		super.processFocusEvent(e);
		repaint();
	}

	public Dimension preferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : jclass.util.JCString.defaultFont());
		int b = 2 * (highlight + shadow) + 4;
		return new Dimension(columns * fm.charWidth('m') + b, fm.getHeight() + b);
	}

	protected void paintComponent(Graphics g)
	{
		Rectangle r = getDrawingArea();
		Color fg = g.getColor();
		// white unless a background is set; the surroundings' colour when disabled
		Color back = (getParent() != null) ? getParent().getBackground() : null;
		g.setColor(!isEnabled() ? (back != null ? back : Color.lightGray)
			: isBackgroundSet() ? getBackground() : Color.white);
		g.fillRect(r.x, r.y, r.width, r.height);
		FontMetrics fm = g.getFontMetrics();
		String s = text.toString();
		int y = r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
		int cx = fm.stringWidth(s.substring(0, caret));
		int dx = Math.max(0, cx - (r.width - 6));
		Graphics c = g.create(r.x, r.y, r.width, r.height);
		c.setColor(isEnabled() ? fg : Color.gray);
		c.drawString(s, 2 - dx, y - r.y);
		if (hasFocus())
			c.drawLine(2 + cx - dx, 2, 2 + cx - dx, r.height - 3);
		c.dispose();
	}
}
