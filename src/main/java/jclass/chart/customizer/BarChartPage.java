/*
 * Edits the bar chart format of a chart data view: a 100 percent flag, a cluster width and a
 * cluster overlap. setObject picks the view, fills the three editors from its format and enables
 * them only for the bar and stacking bar chart types. propertyChanged writes each edited value
 * straight back into that format.
 */
package jclass.chart.customizer;

import jclass.bwt.JCAlignerLayout;
import jclass.bwt.JCLabel;
import jclass.chart.ChartDataView;
import jclass.chart.JCBarChartFormat;
import jclass.chart.JCChart;

/**
 * Each editor reports through propertyChanged, which tells the editors apart by comparing the
 * source with each field.
 */
public class BarChartPage extends JCPropertyPage
{
    private JCBooleanEditor is100PercentCheck;
    private JCIntegerEditor clusterWidthField;
    private JCIntegerEditor clusterOverlapField;

    /**
     * View whose bar format is edited; it keeps whatever the last accepted object set, and
     * propertyChanged does nothing while it is null.
     */
    ChartDataView view;
    /**
     * Adds each label just before its editor, so the aligner layout receives label and editor in
     * pairs; the two integer fields use the inherited text background.
     */
    public void init()
    {
        setLayout(new JCAlignerLayout(2, 1, 3));
        add(new JCLabel("100 percent:"));
        is100PercentCheck = new JCBooleanEditor("");
        is100PercentCheck.addPropertyChangeListener(this);
        add(is100PercentCheck);
        add(new JCLabel("Cluster Width:"));
        clusterWidthField = new JCIntegerEditor(4);
        clusterWidthField.addPropertyChangeListener(this);
        clusterWidthField.setBackground(textBG);
        add(clusterWidthField);
        add(new JCLabel("Cluster Overlap:"));
        clusterOverlapField = new JCIntegerEditor(4);
        clusterOverlapField.addPropertyChangeListener(this);
        clusterOverlapField.setBackground(textBG);
        add(clusterOverlapField);
    }
                    
    /**
     * A JCChart supplies its first data view (index 0), a ChartDataView is used as is, and any
     * other object keeps the previous view. For a bar type with a format, the values are loaded
     * and the editors enabled. For a bar type whose format is null, the editors keep their
     * previous state. Any other type, or no view at all, disables all three editors.
     */
    public void setObject(Object obj)
    {
        if (obj instanceof JCChart) {
            view = ((JCChart) obj).getDataView(0);
        } else if (obj instanceof ChartDataView) {
            view = (ChartDataView) obj;
        }

        // chart types 9 and 10 are the bar chart types
        if (view != null &&
            (view.getChartType() == JCChart.BAR ||
             view.getChartType() == JCChart.STACKING_BAR)){
            JCBarChartFormat format = view.getBarChartFormat();
            if (format != null) {
                is100PercentCheck.setValue(new Boolean(format.get100Percent()));
                is100PercentCheck.enable();
                clusterWidthField.setValue(new Integer(format.getClusterWidth()));
                clusterWidthField.enable();
                clusterOverlapField.setValue(new Integer(format.getClusterOverlap()));
                clusterOverlapField.enable();
            }
        } else {
            is100PercentCheck.disable();
            clusterWidthField.disable();
            clusterOverlapField.disable();
        }
    }

    /**
     * value is cast to Boolean for the percent editor and to Integer for the two fields, matching
     * the editor types; events from any other source are ignored.
     */
    public void propertyChanged(Object component, Object value)
    {
        if (view == null){
            return;
        }
        if (component == is100PercentCheck) {
            boolean isPct = ((Boolean) value).booleanValue();
            view.getBarChartFormat().set100Percent(isPct);
        } else if (component == clusterWidthField) {
            Integer width = (Integer) value;
            view.getBarChartFormat().setClusterWidth(width.intValue());
        } else if (component == clusterOverlapField) {
            Integer overlap = (Integer) value;
            view.getBarChartFormat().setClusterOverlap(overlap.intValue());
        } 
    }

    /**
     * Opens the page on a new JCChart, so setObject edits that chart's first data view.
     */
    public static void main(String[] args)
    {
        JCPropertyPage page = getPage(getPageName());
        page.init();
        page.launch();
        getFrame(page).setTitle(getPageTitle());
        page.setObject(new JCChart());
    }
                                        
    public static String getPageTitle()
    {
        return "Bar Chart Specific Property Page";
    }
                
    public static String getPageName()
    {   return "BarChartPage";
    }
}
