/*
 * Builds a fixed about panel: the centre label holds parsed rich text followed by an image from
 * JCAboutBox, and the south label holds parsed markup with a coloured link and an italic note
 * about the BWT toolkit.
 */
package jclass.chart.customizer;

import java.awt.BorderLayout;

import jclass.bwt.JCLabel;
import jclass.chart.JCAboutBox;
import jclass.util.JCString;

public class ChartAboutPage extends JCPropertyPage
{
    public ChartAboutPage() {}

    public void init()
    {
        setLayout(new BorderLayout());
        JCString boiler = JCString.parse(this, "JClass Chart Customizer by [NEWLINE][VERT_SPACE=10]");

        boiler.add_2(JCAboutBox.makeKLImage(this));
        add("Center", new JCLabel(boiler));
        add("South", new JCLabel(JCString.parse(this,
"[NEWLINE][HREF=http://www.vendor.example]"+
"[COLOR=blue]http://www.vendor.example"+
"[DEFAULT_COLOR]"+
"[/HREF][NEWLINE]"+
"[VERT_SPACE=20]"+
"[FONT=helvetica-italic-10]"+
"These property pages make heavy use of the[NEWLINE]"+
"JClass BWT toolkit (included free with Chart)")));
    }
}
