// Stand-in for the outside library jclass.bwt (not available): written from its callers in jclass.chart.
package jclass.bwt;

/**
 * Multi-line text component. The chart only names the type (an unused field), so it holds
 * nothing of its own.
 */
public class JCTextArea extends JCComponent
{
}
