/*
 * Property editor for the legend orientation, built from the legend's orientation names and
 * values.
 */
package jclass.chart;

import jclass.beans.EnumEditor;

/**
 * Editor of the legend orientation.
 */
public class OrientationEditor extends EnumEditor
{
	public OrientationEditor()
	{
		super(JCLegend.orientation_strings, JCLegend.orientation_values, "jclass.chart.JCLegend.");
	}
}
