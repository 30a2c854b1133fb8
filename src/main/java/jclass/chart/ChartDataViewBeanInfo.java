package jclass.chart;

import jclass.beans.GeneralBeanInfo;

/**
 * BeanInfo class for ChartDataView Bean which provides additional
 * class specific information beyond what can be determined automatically
 * using the reflection API.  This object is used to provide
 * suggested editors for chart bean properties.
 */

public class ChartDataViewBeanInfo extends GeneralBeanInfo
{
    /**
     * Each pair is a property name and the class name of its editor. An empty string means the
     * property gets no editor.
     */
    static final String [][] names = {
	    {"HoleValue", "" }, // No editor
	    {"IsBatched", ""}, // No editor
	    {"ChartType", "jclass.chart.ChartTypeEditor" },
	    {"Name", ""},
	    {"DrawingOrder", "" }, // No editor
	    {"DataSource", "jclass.chart.DataSourceEditor"},
	    {"PointLabels", "jclass.beans.IndexedPropertyEditor" },
		{"Series", "jclass.beans.IndexedPropertyEditor" },
	    {"XAxis", "jclass.chart.AxisSelector" },
		{"YAxis", "jclass.chart.AxisSelector" },
	    {"BarChartFormat", "jclass.beans.JCPropertyEditor" },
	    {"PieChartFormat", "jclass.beans.JCPropertyEditor" },
	    {"HLOCChartFormat", "jclass.beans.JCPropertyEditor" },
	    {"CandleChartFormat", "jclass.beans.JCPropertyEditor" },
        {"IsInverted", ""}, // No editor
        {"PickFocus", ""},
        {"IsShowingInLegend", ""}
    };

    public ChartDataViewBeanInfo()
    {
		// Passes the bean's class name together with the table to GeneralBeanInfo.
		super("jclass.chart.ChartDataView", names);
    }
}
