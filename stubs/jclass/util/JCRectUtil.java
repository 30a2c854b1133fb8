// Stand-in for the outside library jclass.util (not available): written from its callers in jclass.chart.
package jclass.util;

import java.awt.Rectangle;

/**
 * Free-space bookkeeping: a list of rectangles from which others are cut away. The list holds
 * the largest (overlapping) rectangles that are left free.
 */
public class JCRectUtil
{
	/** Makes list hold r alone. */
	public static void rl_init(Rectangle r, JCRectList list)
	{
		list.head = new JCRectList.Node(new Rectangle(r), null);
	}

	/**
	 * Cuts r out of every rectangle of in, leaving up to four strips (above, below, left,
	 * right) of each, and puts the result in out (which may be in).
	 */
	public static void rl_remove(Rectangle r, JCRectList in, JCRectList out)
	{
		JCRectList.Node result = null;
		for (JCRectList.Node n = in.head; n != null; n = n.next) {
			Rectangle a = n.rect;
			if (!a.intersects(r)) {
				result = new JCRectList.Node(a, result);
				continue;
			}
			int ax2 = a.x + a.width, ay2 = a.y + a.height, rx2 = r.x + r.width, ry2 = r.y + r.height;
			Rectangle[] strips = {
				new Rectangle(a.x, a.y, a.width, r.y - a.y),
				new Rectangle(a.x, ry2, a.width, ay2 - ry2),
				new Rectangle(a.x, a.y, r.x - a.x, a.height),
				new Rectangle(rx2, a.y, ax2 - rx2, a.height)};
			for (int i = 0; i < strips.length; i++)
				if (strips[i].width > 0 && strips[i].height > 0)
					result = new JCRectList.Node(strips[i], result);
		}
		out.head = reverse(result);
	}

	static JCRectList.Node reverse(JCRectList.Node n)
	{
		JCRectList.Node r = null;
		while (n != null) {
			JCRectList.Node next = n.next;
			n.next = r;
			r = n;
			n = next;
		}
		return r;
	}

	/** The rectangle of the list with the largest area (the first of equal ones). */
	public static Rectangle largest_rect(JCRectList list)
	{
		Rectangle best = null;
		for (JCRectList.Node n = list.head; n != null; n = n.next)
			if (best == null || n.rect.width * n.rect.height > best.width * best.height)
				best = n.rect;
		return best == null ? null : new Rectangle(best);
	}
}
