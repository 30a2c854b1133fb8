package jclass.chart;

import java.util.EventObject;

/**
 * The point the user picked in a chart.
 */
public class JCPickEvent extends EventObject
{
	/**
	 * The picked index; its distance tells how far away the pick was.
	 */
	JCDataIndex pickResult;

	public JCPickEvent(JCChart source, JCDataIndex pickResult) {
		super(source);
		this.pickResult = pickResult;
	}

	public JCDataIndex getPickResult() {
		return pickResult;
	}
}
