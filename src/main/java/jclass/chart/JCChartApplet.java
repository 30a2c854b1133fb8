package jclass.chart;

import java.applet.Applet;
import java.awt.GridLayout;

/**
 * The applet that the page written by JCChart.saveParams starts: one chart, built from the
 * page's parameters, filling the applet.
 */
public class JCChartApplet extends Applet {
    public void init() {
        // A single cell, so the chart fills the whole applet.
        setLayout(new GridLayout(1, 1));
        add(new JCChart(this, "chart"));
    }
}
