package jclass.chart;

import jclass.beans.EnumEditor;

/**
 * Editor of an axis placement.
 */
public class PlacementEditor extends EnumEditor
{
	public PlacementEditor()
	{
		// The names and values come from JCAxis's paired placement tables, with the qualified
		// JCAxis class name as prefix.
		super(JCAxis.placement_strings, JCAxis.placement_values, "jclass.chart.JCAxis.");
	}
}
