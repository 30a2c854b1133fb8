/*
 * Exposes the ChartText rotation strings and values to the shared enumeration property editor.
 */
package jclass.chart;

import jclass.beans.EnumEditor;

public class RotationEditor extends EnumEditor
{
	public RotationEditor()
	{
		super(jclass.chart.ChartText.rotation_strings, jclass.chart.ChartText.rotation_values, "jclass.chart.ChartText.DEG_");
	}
}
