// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.BorderLayout;
import java.awt.Insets;

/**
 * Lightweight container with settable insets and preferred size.
 */
public class JCContainer extends Container
{
	Insets margin = new Insets(0, 0, 0, 0);
	Dimension prefSize;

	public JCContainer()
	{
		setLayout(new BorderLayout());
	}

	/** The space the layout keeps free around the children. */
	public void setInsets(Insets insets)
	{
		margin = (Insets) insets.clone();
		invalidate();
	}

	public Insets getInsets()
	{
		return (Insets) margin.clone();
	}

	/** Fixes the preferred size, instead of the one the layout computes. */
	public void setPreferredSize(int width, int height)
	{
		prefSize = new Dimension(width, height);
		invalidate();
	}

	public Dimension preferredSize()
	{
		return prefSize != null ? new Dimension(prefSize) : super.preferredSize();
	}
}
