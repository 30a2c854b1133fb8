// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children out in rows of numColumns, in the order they were added (label, editor,
 * label, editor, ...). Each column is as wide as its widest child, each row as high as its
 * highest; the last column takes the width that is left.
 */
public class JCAlignerLayout implements LayoutManager
{
	int numColumns, hgap, vgap;

	public JCAlignerLayout(int numColumns, int hgap, int vgap)
	{
		this.numColumns = Math.max(1, numColumns);
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	/** Column widths, then row heights, of the preferred sizes. */
	int[][] sizes(Container parent)
	{
		int n = parent.getComponentCount();
		int[] widths = new int[numColumns];
		int[] heights = new int[(n + numColumns - 1) / numColumns];
		for (int i = 0; i < n; i++) {
			Dimension d = parent.getComponent(i).getPreferredSize();
			widths[i % numColumns] = Math.max(widths[i % numColumns], d.width);
			heights[i / numColumns] = Math.max(heights[i / numColumns], d.height);
		}
		return new int[][] {widths, heights};
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		int[][] s = sizes(parent);
		Insets in = parent.getInsets();
		Dimension d = new Dimension(in.left + in.right, in.top + in.bottom);
		for (int i = 0; i < s[0].length; i++)
			d.width += s[0][i] + (i > 0 ? hgap : 0);
		for (int i = 0; i < s[1].length; i++)
			d.height += s[1][i] + (i > 0 ? vgap : 0);
		return d;
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		int[][] s = sizes(parent);
		Insets in = parent.getInsets();
		int used = 0;
		for (int i = 0; i < numColumns - 1; i++)
			used += s[0][i] + hgap;
		s[0][numColumns - 1] = Math.max(s[0][numColumns - 1],
			parent.getSize().width - in.left - in.right - used);
		int y = in.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			int col = i % numColumns, row = i / numColumns;
			if (col == 0 && row > 0)
				y += s[1][row - 1] + vgap;
			int x = in.left;
			for (int c = 0; c < col; c++)
				x += s[0][c] + hgap;
			parent.getComponent(i).setBounds(x, y, s[0][col], s[1][row]);
		}
	}
}
