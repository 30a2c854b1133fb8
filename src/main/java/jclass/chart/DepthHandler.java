/*
 * Mouse-drag handler that changes the chart area's depth. start records the press point and the
 * current depth, animate maps vertical drag onto a new depth, and end clears the in-action flag.
 * Depth changes only when the chart area has bars.
 */
package jclass.chart;

import java.awt.Point;

class DepthHandler extends ActionHandler
{
	boolean doDepthChange = false;
	public static final int MAX_DEPTH = 500;
	Point first;
	Point last;
	int orig_depth;
	boolean pieChart = false;


	DepthHandler(JCChartArea ca)
	{
		super(ca);
	}

	void start(int x, int y)
	{
		parent.inAction = true;
		first = new Point(x, y);
		last = null;
		
		if (parent == null || getChart() == null || getChart().getChartArea() == null)
			return;
		if (getChart().getChartArea().hasBar == false)
			doDepthChange = false;
		else
			doDepthChange = true;
		orig_depth = parent.getDepth();
		
		// chart type 11 is the pie chart
		pieChart = (getChart().getDataView(0).getChartType() == JCChart.PIE);
		
	}

	void animate(int x, int y)
	{
		if (doDepthChange == false)
			return;
		
		if (first == null)
			return;

		// The first move only records a point; depth starts changing from the second move.
		if (last == null)
		{
			last = new Point(x, y);
			return;
		}
		
		if (y == last.y && x == last.x)
			return;
	
		// Measured from the press point, so depth is orig_depth plus or minus the total drag. For
		// example, orig 20 with a 30-pixel drag down gives 50 for bars, and -10 for a pie, which
		// is clamped to 0.
		int change = y - first.y;

		int newdepth = orig_depth;
		if (pieChart)
			// inverse rotation for pie 3D
			newdepth -= change;
		else
			newdepth += change;

		newdepth = JCChartUtil.clamp(newdepth, 0, MAX_DEPTH);
		
		last.x = x;
		last.y = y;
		
		if (newdepth == parent.getDepth()) return;

		parent.setDepth(newdepth);
	}

	void reanimate(int x, int y)
	{
	}

	void end(int x, int y)
	{
		parent.inAction = false;
		if (parent.fastAction == true)
			parent.setChanged(true, 2);		
	}
}
