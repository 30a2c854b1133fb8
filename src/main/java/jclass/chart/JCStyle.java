package jclass.chart;

import java.awt.Color;

import jclass.bwt.JCSerializable;

/**
 * Base class for style information used to display a JCChart object.
 */
 public class JCStyle implements JCSerializable {

    /**
     * The JCChartStyle object that owns this object.
     */
    JCChartStyle parent;

    /**
     * The set of default colors.
     */
    static Color defaultColors[] = {
	Color.red, Color.orange, Color.blue, Color.lightGray,
	Color.magenta, Color.yellow, Color.gray, 
	Color.green, Color.darkGray, Color.cyan, 
	Color.black, Color.pink, Color.white
    };

    /**
     * Passes a change notification on to the owning JCChartStyle, if any.
     * @param reset the reset flag passed to the parent
     * @param flags the flags that indicate what has changed
     */
    void setChanged(boolean reset, int flags) {
	// A style with no owning JCChartStyle drops change notices silently.
	if(parent != null)
	    parent.callParentSetChanged(reset, flags);
    }
}
