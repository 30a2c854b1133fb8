package jclass.chart;

import jclass.beans.GeneralBeanInfo;

/**
 * Exposes only isComplex as a bean property, using the default editor.
 */
public class JCCandleChartFormatBeanInfo extends GeneralBeanInfo {
    // NOTE: properties and their editors ... leave empty for default editor
    static final String properties[][] = {
        { "isComplex", "" }
    };

    public JCCandleChartFormatBeanInfo() {
	super("jclass.chart.JCCandleChartFormat", properties);
    }
}
