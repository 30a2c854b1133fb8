// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

/**
 * A titled, framed box of checkboxes (its children), laid out in a row or a column. Selection
 * changes are sent to the item listeners with the changed checkbox as the source.
 */
public class JCCheckboxGroup extends JCContainer
{
	String title;
	boolean radio;
	Vector boxes = new Vector();
	Vector itemListeners = new Vector();

	public JCCheckboxGroup(String title)
	{
		this.title = title;
		setOrientation(0);
	}

	public void setTitle(String title)
	{
		this.title = title;
		invalidate();
		repaint();
	}

	/** 0 lays the checkboxes out in a row, 1 in a column. */
	public void setOrientation(int orientation)
	{
		setLayout(orientation == 1 ? new GridLayout(0, 1) : new GridLayout(1, 0));
	}

	/** With radio behaviour exactly one checkbox is on. */
	public void setRadioBehavior(boolean radio)
	{
		this.radio = radio;
		repaint();
	}

	public void addItemListener(JCItemListener l)
	{
		itemListeners.addElement(l);
	}

	public int numCheckboxes()
	{
		return boxes.size();
	}

	public JCCheckbox getCheckbox(int i)
	{
		return (JCCheckbox) boxes.elementAt(i);
	}

	/** Selects box (see select). */
	public void setCurrent(JCCheckbox box)
	{
		select(box);
	}

	/** Selects the checkbox whose user data is value, if it is not on already. */
	public void setValue(int value)
	{
		for (int i = 0; i < boxes.size(); i++) {
			JCCheckbox box = getCheckbox(i);
			if (box.userData == value) {
				if (box.state == 0)
					select(box);
				return;
			}
		}
	}

	/**
	 * Radio: turns box on and the others off (no change if it is on already). Otherwise the
	 * box is toggled. Each change is reported.
	 */
	void select(JCCheckbox box)
	{
		if (!radio) {
			box.setState(1 - box.state);
			fire(box, box.state != 0 ? JCItemEvent.SELECTED : JCItemEvent.DESELECTED);
			return;
		}
		if (box.state != 0)
			return;
		for (int i = 0; i < boxes.size(); i++) {
			JCCheckbox other = getCheckbox(i);
			if (other != box && other.state != 0) {
				other.setState(0);
				fire(other, JCItemEvent.DESELECTED);
			}
		}
		box.setState(1);
		fire(box, JCItemEvent.SELECTED);
	}

	void fire(JCCheckbox box, int change)
	{
		JCItemEvent evt = new JCItemEvent(box, change);
		for (int i = 0; i < itemListeners.size(); i++)
			((JCItemListener) itemListeners.elementAt(i)).itemStateChanged(evt);
	}

	protected void addImpl(Component comp, Object constraints, int index)
	{
		super.addImpl(comp, constraints, index);
		if (comp instanceof JCCheckbox) {
			((JCCheckbox) comp).group = this;
			boxes.addElement(comp);
		}
	}

	/** The set insets, plus room for the frame and the title. */
	public Insets getInsets()
	{
		Insets in = super.getInsets();
		int top = 4;
		if (title != null && title.length() > 0)
			top = Math.max(top, getFontMetrics(font()).getHeight());
		return new Insets(in.top + top + 2, in.left + 6, in.bottom + 6, in.right + 6);
	}

	java.awt.Font font()
	{
		return getFont() != null ? getFont() : jclass.util.JCString.defaultFont();
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		FontMetrics fm = getFontMetrics(font());
		int ty = (title != null && title.length() > 0) ? fm.getHeight() / 2 : 2;
		Color back = getBackground() != null ? getBackground() : Color.lightGray;
		Shadow.draw(g, 1, 2, 1, ty, d.width - 2, d.height - ty - 1, back.brighter(), back.darker());
		if (ty > 2) {
			int w = fm.stringWidth(title);
			g.setColor(back);
			g.fillRect(8, 0, w + 4, fm.getHeight());
			g.setColor(getForeground() != null ? getForeground() : Color.black);
			g.setFont(font());
			g.drawString(title, 10, fm.getAscent());
		}
		super.paint(g);
	}
}
