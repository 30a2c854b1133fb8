package jclass.chart;

import java.awt.Point;

/**
 * Rotates chart during an action.<p>
 *
 * This is a base class that allows for generic rotation of the chart
 * during an action.
 */
class RotateHandler extends ActionHandler
{
//------------------------------------------------------------------------------
//                           Member Variables
//------------------------------------------------------------------------------

	/** Whether we're doing a rotation or not.
	 */
	boolean			doRotation;

	/** Maximum value for the elevation.
	 */
	public final static int	MAX_ELEVATION = 45;

	/** Maximum value for the rotation.
	 */
	public final static int	MAX_ROTATION = 45;

	/** Point clicked when starting rotate action.
	 */
	Point first;

	/** Last point during the rotate action.
	 */
	Point last;

	/** Elevation at the start of the rotate action.
	 */
	int orig_elevation;

	/** Rotation at the start of the rotate action.
	 */
	int orig_rotation;

	/** Whether to use up and down only for nicer user feedback.
	 */
	boolean pieChart = false;

//------------------------------------------------------------------------------
//                                Methods
//------------------------------------------------------------------------------

/**
 * Constructor for the action handler.
 */
RotateHandler (JCChartArea parent)
{
	super (parent);
	doRotation = false;
}

/**
 * Initialize points when event occurs.<p>
 *
 */
void start (int x, int y)
{
	// inAction is set even when rotation turns out to be disabled below, and end() clears it.
	parent.inAction = true;
	first = new Point (x, y);
	last = null;

	/* Don't rotate 2D charts.
	 */
	if (parent.getDepth() == 0 ||
	    (getChart() != null &&
	     getChart().getChartArea() != null &&
	     !getChart().getChartArea().hasBar)) {
		doRotation = false;
	} else {
		doRotation = true;
	}

	// Drag offsets are measured from first, so the angles are rebuilt from these starting values
	// on each move instead of accumulating.
	orig_elevation = parent.getElevation();
	orig_rotation = parent.getRotation();
	// Only the first data view's chart type decides whether the drag is limited to elevation.
	pieChart = getChart() != null && getChart().getDataView(0).getChartType() == JCChart.PIE;
}

/**
 * React to event.<p>
 *
 * Update the elevation and rotation of the chart from the distance
 * moved since the start of the action.
 *
 * @param x The horizontal coordinate of event.
 * @param y The vertical coordinate of event.
 * @see #start
 * @see #end
 */
void animate (int x, int y)
{
	if (!doRotation) {
		return;
	}
	if (first == null) {
		return;
	}
	// The first move only records a point and changes no angle.
	if (last == null) {
		last = new Point (x, y);
		return;
	}
	if (y == last.y && x == last.x) {
		return;
	}

	int dy = y - first.y;
	int dx = x - first.x;
	// A drag across the full plot width changes rotation by 90 degrees. With width 300 that is 0.3
	// per pixel, so dx 100 gives 30.
	double rotationScale = 90.0 / parent.plotRect.width;
	double elevationScale = 90.0 / parent.plotRect.height;
	int elevation;
	// These locals copy the fields so the stored starting angles stay unchanged between moves.
	int orig_elevation = this.orig_elevation;
	int rotation = this.orig_rotation;

	// Pie charts change elevation only, and in the opposite vertical direction to other charts.
	if (pieChart) {
		elevation = (int) (orig_elevation - (dy * elevationScale));
	} else {
		rotation = (int) (rotation - (dx * rotationScale));
		elevation = (int) (orig_elevation + (dy * elevationScale));
	}
	// The casts truncate toward zero before clamping to the range -45 to 45.
	int clampedElevation = (int) JCChartUtil.clamp (elevation, (double) -MAX_ELEVATION, (double) MAX_ELEVATION);
	int clampedRotation = (int) JCChartUtil.clamp (rotation, (double) -MAX_ROTATION, (double) MAX_ROTATION);
	last.x = x;
	last.y = y;
	// The setters are called only when a clamped angle differs from the current one.
	if (clampedElevation != parent.getElevation() || clampedRotation != parent.getRotation()) {
		parent.setElevation (clampedElevation);
		parent.setRotation (clampedRotation);
	}
}

/** Does nothing for rotation.
 */
void reanimate (int x, int y) { }

/**
 * Clean up after an event.<p>
 *
 * @param x The horizontal coordinate of event.
 * @param y The vertical coordinate of event.
 * @see #animate
 * @see #start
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
