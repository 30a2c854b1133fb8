// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

/**
 * Sent when a checkbox is selected or deselected; the source is the checkbox itself.
 */
public class JCItemEvent extends java.util.EventObject
{
	public static final int SELECTED = 1;
	public static final int DESELECTED = 2;

	int stateChange;

	public JCItemEvent(Object source, int stateChange)
	{
		super(source);
		this.stateChange = stateChange;
	}

	/** SELECTED (1) or DESELECTED (2). */
	public int getStateChange()
	{
		return stateChange;
	}
}
