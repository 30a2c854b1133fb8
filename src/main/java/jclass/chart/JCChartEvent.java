package jclass.chart;

import java.util.EventObject;

/**
 * JCChart events send out information regarding the currently modified axis.
 */
public class JCChartEvent extends EventObject {
    // axis affected by the change
    JCAxis modifiedAxis;

    /**
     * Constructs a chart event object with the identified source
     * and the axis affected by the property change.
     * @param source The object on which the event occurred.
     * @param axis	  JCAxis object which initiated this event.
     * @exception IllegalArgumentException if source is null.
     */
    JCChartEvent(JCChart source, JCAxis axis) {
	// EventObject rejects a null source with IllegalArgumentException.
	super(source);
	modifiedAxis = axis;
    }

    /**
     * Returns the currently modified axis.
     */
    public JCAxis getModifiedAxis() {
	return modifiedAxis;
    }

    /**
     * Returns a string representation of the event.
     */
    public String toString() {
	// String concatenation prints a null axis as "null" rather than throwing.
	return super.toString() + " Axis : " + modifiedAxis;
    }
}
