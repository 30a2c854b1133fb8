/*
 * Edits two flags of a JCChart, double buffering and batching, with boolean editors at the top and
 * an embedded about panel below. setObject loads both editors from a chart and ignores other
 * objects, and propertyChanged writes the edited flag back to the chart.
 */
package jclass.chart.customizer;

import java.awt.BorderLayout;
import java.awt.Insets;

import jclass.bwt.JCContainer;
import jclass.bwt.JCGridLayout;
import jclass.chart.JCChart;

public class ChartGeneralPage extends JCPropertyPage
{
    JCBooleanEditor isDoubleBufferedCheck;
    JCBooleanEditor isBatchedCheck;
    JCChart target;

    public ChartGeneralPage() {}

    public void init()
    {
        setLayout(new BorderLayout());
        setPreferredSize(580, 220);
        setInsets(new Insets(4,4,4,4));

        // NORTH - isDoublebuffered / batching flags
        JCContainer cont = new JCContainer();
        cont.setLayout(new JCGridLayout(2, 1));
        isDoubleBufferedCheck = new JCBooleanEditor("isDoubleBuffered");
        isDoubleBufferedCheck.addPropertyChangeListener(this);
        cont.add(isDoubleBufferedCheck);
        isBatchedCheck = new JCBooleanEditor("isBatched");
        isBatchedCheck.addPropertyChangeListener(this);
        cont.add(isBatchedCheck);

        // SOUTH - about box for customizer
        ChartAboutPage about = new ChartAboutPage();
        // ChartAboutPage builds its content in init, so init is called before the panel is added.
        about.init();
        
        add("North", cont);
        add("South", about);
    }

    public void setObject(Object obj)
    {   
        if (obj instanceof JCChart) {
            target = (JCChart) obj; 
            isDoubleBufferedCheck.setValue(new Boolean(target.getDoubleBuffer()));
            isBatchedCheck.setValue(new Boolean(target.getIsBatched()));
        }
    }

    /**
     * Events that arrive before a chart is set are dropped; value is cast to Boolean, which
     * matches both editors.
     */
    public void propertyChanged(Object source, Object value)
    {
        if (target == null){
            return;
        }
        if(source == isDoubleBufferedCheck) {
            target.setDoubleBuffer(((Boolean) value).booleanValue());
        } else if (source == isBatchedCheck) {
            target.setIsBatched(((Boolean) value).booleanValue());
        }
    }
}
