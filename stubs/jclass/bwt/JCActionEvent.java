// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

/**
 * Sent by a button when it is clicked and by a text field when Enter is typed.
 */
public class JCActionEvent extends java.util.EventObject
{
	public JCActionEvent(Object source)
	{
		super(source);
	}
}
