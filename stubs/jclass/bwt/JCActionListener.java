// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

/**
 * Receives the action of a button or a text field.
 */
public interface JCActionListener extends java.util.EventListener
{
	public void actionPerformed(JCActionEvent evt);
}
