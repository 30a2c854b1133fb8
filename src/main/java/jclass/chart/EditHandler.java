package jclass.chart;

import java.awt.Point;

/**
 * Handles interactive editing of data points.
 *
 */
class EditHandler extends ActionHandler
{
	ChartDraw draw;
	JCDataIndex di;

	EditHandler(JCChartArea ca)
	{
		super(ca);
	}

	void start(int x, int y)
	{
		draw = null;

		// The point is picked at press time and reused until end.
		di = parent.pick(new Point(x, y), null, -1);

		if (di == null || di.series == null) return;

		draw = parent.getDrawable(di.series.parent);
		if (draw == null) return;
		draw.startEdit(di);
	}

	void animate(int x, int y)
	{
		if (di == null || draw == null) return;

		draw.showEdit(di, x, y);
	}

	void reanimate(int x, int y)
	{
		animate(x, y);
	}

	void end(int x, int y)
	{
		if (di == null || draw == null) return;

		// endEdit returns a pixel position, which the y axis converts to a data value.
		int val = draw.endEdit(di, x, y);
		// -1: the drawable has no edit for this index (as a pie slice)
		if (val == -1) return;
		// chart type 10 in 100 percent mode stores values as percentages of the point total
		if (draw.dataObject.getChartType() == JCChart.STACKING_BAR &&
		    draw.dataObject.getBarChartFormat().get100Percent())
		{
		    // Converts a percentage back to a value. For example, 25% of a point total of 80 gives
		    // 20.
		    double realval = draw.dataObject.yaxis.toData(val) * ((SBarChartDraw)draw).ytotal[di.point]/100.0;
		    
			di.series.editPoint(di.point, realval);
		}
		else
			di.series.editPoint(di.point,
						    	di.series.parent.yaxis.toData(val));
	}
}
