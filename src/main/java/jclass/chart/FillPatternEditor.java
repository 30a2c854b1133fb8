/*
 * Enumerated property editor over JCFillStyle's fill pattern names and values.
 */
package jclass.chart;

import jclass.beans.EnumEditor;

public class FillPatternEditor extends EnumEditor
{
  public FillPatternEditor()
  {
    super(JCFillStyle.fillPattern_strings, JCFillStyle.fillPattern_values,"jclass.chart.JCFillStyle.");
  }

}
