// Stand-in for the outside library jclass.util (not available): written from its callers in jclass.chart.
package jclass.util;

import java.util.Vector;

/**
 * Vector with a copying array constructor and an index-first setElementAt that grows the
 * vector.
 */
public class JCVector extends Vector
{
	public JCVector()
	{
	}

	/** A vector holding the items in order; null gives an empty vector. */
	public JCVector(Object[] items)
	{
		if (items != null)
			for (int i = 0; i < items.length; i++)
				addElement(items[i]);
	}

	/** Puts o at index, first growing the vector with nulls when index is past its end. */
	public void setElementAt(int index, Object o)
	{
		if (index >= size())
			setSize(index + 1);
		setElementAt(o, index);
	}
}
