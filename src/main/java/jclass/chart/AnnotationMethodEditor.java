package jclass.chart;

import jclass.beans.EnumEditor;

/**
 * Editor of an axis annotation method.
 */
public class AnnotationMethodEditor extends EnumEditor
{
	public AnnotationMethodEditor()
	{
		// The choices and their values both come from the annotation method tables in JCAxis.
		super(JCAxis.annotationMethod_strings, JCAxis.annotationMethod_values, "jclass.chart.JCAxis.");
	}
}
