package jclass.chart;

/**
 * Editor of the time unit of a JCChartComponent axis (x1AxisTimeUnit, y1AxisTimeUnit), as
 * TimeUnitEditor.
 */
public class CompTimeUnitEditor extends TimeUnitEditor
{
}
