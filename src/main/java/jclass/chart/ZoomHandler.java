package jclass.chart;

import java.awt.Point;
import java.awt.Rectangle;

/** Zooms to a range of coordinates.<p>
 */
class ZoomHandler extends ActionHandler
{
//------------------------------------------------------------------------------
//                           Member Variables
//------------------------------------------------------------------------------

	/** First point where rubber band is initialized.
	 */
	Point first;

	/** Last point.
	 */
	Point last;

//------------------------------------------------------------------------------
//                                Methods
//------------------------------------------------------------------------------

/**
 * Constructor for the action handler.
 */
ZoomHandler (JCChartArea parent)
{
	super (parent);
}

/**
 * Initialize points when event occurs.<p>
 *
 */
void start (int x, int y)
{
	// Unlike the other handlers, start does not set inAction.
	first = new Point (x, y);
	last = null;
}

/**
 * React to event.<p>
 * @param x The horizontal coordinate of event.
 * @param y The vertical coordinate of event.
 * @see ZoomHandler#start
 * @see ZoomHandler#end
 */
void animate (int x, int y)
{
	if (first == null) {
		return;
	}
	// The rubber band calls stay paired: every band drawn is drawn once more before the corner
	// moves or the zoom ends.
	if (last == null) {
		last = new Point (x, y);
		parent.drawRubberBand (last, first);
		return;
	}
	parent.drawRubberBand (last, first);
	last.x = x;
	last.y = y;
	parent.drawRubberBand (last, first);
}

/** Redraw the rubberband.
 */
void reanimate (int x, int y)
{
	// This draws once at the new corner with no matching earlier draw.
	last = new Point (x, y);
	parent.drawRubberBand (last, first);
}

/**
 * Clean up after an event.<p>
 *
 * @param x The horizontal coordinate of event.
 * @param y The vertical coordinate of event.
 * @see ZoomHandler#animate
 * @see ZoomHandler#start
 */
void end (int x, int y)
{

	double val1, val2;
	JCAxis xAxis = null;
	JCAxis yAxis = null;
	boolean changed = false;

	// This pairs with the last band drawn during animate.
	parent.drawRubberBand (last, first);

	Rectangle drawingArea = parent.getDrawingArea();

	// Both action axes are dereferenced here and must be non-null. If they share a direction,
	// neither gets assigned and no zoom happens.
	if (parent.horizActionAxis.getIsVertical() &&
	    !parent.vertActionAxis.getIsVertical()) {
		xAxis = parent.vertActionAxis;
		yAxis = parent.horizActionAxis;
	} else if (!parent.horizActionAxis.getIsVertical() &&
		 parent.vertActionAxis.getIsVertical()) {
		xAxis = parent.horizActionAxis;
		yAxis = parent.vertActionAxis;
	} else {
		System.out.println ("ZoomHandler: Wierd axes!");
	}

	/* If the user clicks at one point, instead of dragging,
	 * then we change the points to draw a 10 pixel box around
	 * the mouse up point.
	 */
	if (Math.abs (x - first.x) + Math.abs (y - first.y) < 7) {
		int margin = 10;
		first.x = Math.max (x - margin, drawingArea.x);
		x = Math.min (x + margin, drawingArea.x + drawingArea.width);
		first.y = Math.max (y - margin, drawingArea.y);
		y = Math.min (y + margin, drawingArea.y + drawingArea.height);
	}

	if (xAxis != null && xAxis.isEditable) {
		// toData takes pixel offsets relative to the drawing area origin.
		val1 = xAxis.toData (first.x - drawingArea.x);
		val2 = xAxis.toData (x - drawingArea.x);
		if (getChart() != null) {
			getChart().zoom (val1, val2, xAxis, false);
		}
		changed = true;
	}
	
	if (yAxis != null && yAxis.isEditable) {
		val1 = yAxis.toData (first.y - drawingArea.y);
		val2 = yAxis.toData (y - drawingArea.y);
		if (getChart() != null) {
			getChart().zoom (val1, val2, yAxis, false);
		}
		changed = true;
	}
	if (changed) {
		// Request full chart update.
		parent.setChanged (true, 2);
	}
}
}
