/*
 * Exposes the JCSymbolStyle shape strings and values to the shared enumeration property editor.
 */
package jclass.chart;

import jclass.beans.EnumEditor;

public class SymbolShapeEditor extends EnumEditor
{
	public SymbolShapeEditor()
	{
		super(jclass.chart.JCSymbolStyle.shape_strings, jclass.chart.JCSymbolStyle.shape_values, "jclass.chart.JCSymbolStyle.");
	}
}
