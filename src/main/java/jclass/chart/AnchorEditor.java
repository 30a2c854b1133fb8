package jclass.chart;

import jclass.beans.EnumEditor;

/**
 * Editor of the legend anchor.
 */
public class AnchorEditor extends EnumEditor
{
	public AnchorEditor()
	{
		// JCLegend's anchor names, paired by position with its anchor values.
		super(JCLegend.anchor_strings, JCLegend.anchor_values, "jclass.chart.JCLegend.");
	}
}
