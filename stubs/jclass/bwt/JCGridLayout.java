// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

/**
 * Grid layout of equal cells.
 */
public class JCGridLayout extends java.awt.GridLayout
{
	public JCGridLayout(int rows, int cols)
	{
		super(rows, cols);
	}
}
