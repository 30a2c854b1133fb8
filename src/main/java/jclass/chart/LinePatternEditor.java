package jclass.chart;

import jclass.beans.EnumEditor;

/**
 * A PropertyEditor offering the line pattern choices of the
 * JCLineStyle class.
 */
public class LinePatternEditor extends EnumEditor {

/**
 * LinePatternEditor default constructor, using the line pattern
 * strings and values of JCLineStyle.
 */
    public LinePatternEditor() {
        // The prefix lets the editor write out qualified constant names such as
        // jclass.chart.JCLineStyle.<name>.
        super(JCLineStyle.linePattern_strings,
              JCLineStyle.linePattern_values,
              "jclass.chart.JCLineStyle.");
    }
}
