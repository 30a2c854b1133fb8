// Stand-in for the outside library jclass.util (not available): written from its callers in jclass.chart.
package jclass.util;

import java.awt.Rectangle;

/**
 * A linked list of rectangles (see JCRectUtil); head is null when the list is empty.
 */
public class JCRectList
{
	public Node head;

	/** One rectangle of the list. */
	public static class Node
	{
		public Rectangle rect;
		public Node next;

		Node(Rectangle rect, Node next)
		{
			this.rect = rect;
			this.next = next;
		}
	}
}
