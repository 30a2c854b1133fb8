package jclass.chart;

import jclass.beans.EnumEditor;

/**
 * Editor of an axis origin placement.
 */
public class OriginPlacementEditor extends EnumEditor
{
	public OriginPlacementEditor()
	{
		// The names and values come from JCAxis's paired origin placement tables, with the
		// qualified JCAxis class name as prefix.
		super(JCAxis.originPlacement_strings, JCAxis.originPlacement_values, "jclass.chart.JCAxis.");
	}
}
