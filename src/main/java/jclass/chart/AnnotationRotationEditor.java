package jclass.chart;

import jclass.beans.EnumEditor;

/**
 * Editor of an axis annotation rotation.
 */
public class AnnotationRotationEditor extends EnumEditor
{
	public AnnotationRotationEditor()
	{
		// The choices come from the rotation tables in JCAxis; the prefix ends with ROTATE_.
		super(JCAxis.annRotation_strings, JCAxis.annRotation_values, "jclass.chart.JCAxis.ROTATE_");
	}
}
