// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

/**
 * Receives the state changes of the checkboxes of a group.
 */
public interface JCItemListener extends java.util.EventListener
{
	public void itemStateChanged(JCItemEvent evt);
}
