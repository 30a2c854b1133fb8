package jclass.chart;

import java.awt.Point;

/** Translates an axis and updates the chart.<p>
 */
class TranslateHandler extends ActionHandler
{
//------------------------------------------------------------------------------
//                           Member Variables
//------------------------------------------------------------------------------
	JCAxis		xAxis;

	JCAxis		yAxis;

	Point		last;

	double xRange, yRange;

//------------------------------------------------------------------------------
//                                Methods
//------------------------------------------------------------------------------

/**
 * Constructor for the action handler.
 */
TranslateHandler (JCChartArea parent)
{
	super (parent);
}

/**
 * Initialize points when event occurs.<p>
 *
 */
void start (int x, int y)
{
	// Two axes in the same direction are rejected before inAction or last is set.
	if (parent.horizActionAxis != null &&
	    parent.vertActionAxis != null &&
	    parent.horizActionAxis.getIsVertical() == parent.vertActionAxis.getIsVertical()) {
		ErrorDialog.raise ("Horizontal and vertical action axes are in the same direction");
		return;
	}
	parent.inAction = true;
	last = new Point (x, y);

	// Each axis is placed by its orientation, not by the slot it came from, so the vertical one
	// always becomes yAxis.
	if (parent.horizActionAxis != null) {
		if (parent.horizActionAxis.getIsVertical()) {
			yAxis = parent.horizActionAxis;
		} else {
			xAxis = parent.horizActionAxis;
		}
	}
	if (parent.vertActionAxis != null) {
		if (parent.vertActionAxis.getIsVertical()) {
			yAxis = parent.vertActionAxis;
		} else {
			xAxis = parent.vertActionAxis;
		}
	}

	// Activate for animation and undo.
	if (xAxis != null && xAxis.isEditable &&
	    getChart() != null) {
		// Only editable axes are started here, matching the editable check in animate.
		getChart().translateStart (xAxis);
	}
	if (yAxis != null && yAxis.isEditable &&
	    getChart() != null) {
		getChart().translateStart (yAxis);
	}

	// Save data range.
	if (xAxis != null) {
		// The range is captured once, so every step scales against the range at the start of the
		// drag.
		xRange = xAxis.range();
	}
	if (yAxis != null) {
		yRange = yAxis.range();
	}
}

/**
 * React to event.<p>
 *
 * @param x The horizontal coordinate of event.
 * @param y The vertical coordinate of event.
 * @see TranslateHandler#start
 * @see TranslateHandler#end
 */
void animate (int x, int y)
{
	if (last == null) {
		return;
	}

	int percent;
	double deltaRange;
	boolean changed=false;

	if (this.xAxis != null && xAxis.isEditable) {
		// Integer percent of plot width moved since the last event. With width 400, a 10 pixel
		// move gives 2. Moves under 1 percent give 0 and are dropped, and last still advances, so
		// they are not carried over.
		percent = 100 * (last.x - x) / parent.plotRect.width;
		if (percent != 0) {
			// For example, xRange 50 and percent 2 shift the axis by 1.0.
			deltaRange = xRange * percent / 100.0;
			if (getChart() != null) {
				getChart().translate (deltaRange, xAxis, false);
			}		
			changed=true;
		}
	}
	if (this.yAxis != null && yAxis.isEditable) {
		// Screen y grows downward, so the y delta is taken as y minus last.y, the reverse order of
		// the x delta.
		percent = 100 * (y - last.y) / parent.plotRect.height;
		if (percent != 0) {
			deltaRange = yRange * percent / 100.0;
			if (getChart() != null) {
				getChart().translate (deltaRange, yAxis, false);
			}		
			changed=true;
		}
	}
	
	last.x = x;
	last.y = y;
	// Redraw the chart after a translation.
     if(changed)
         parent.setChanged (true, 2);
}

/** Does nothing for translation.
 */
void reanimate (int x, int y) { }

/**
 * Clean up after an event.<p>
 *
 *
 * @param x The horizontal coordinate of event.
 * @param y The vertical coordinate of event.
 * @see TranslateHandler#start
 * @see TranslateHandler#animate
 */
void end (int x, int y)
{
	parent.inAction = false;
	/* Request full chart update.
	 */
	if (parent.fastAction) {
		parent.setChanged (true, 2);
	}
}

}
