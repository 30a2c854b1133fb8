package jclass.chart;

import java.awt.Graphics;
import java.awt.Insets;

/**
 * An object representing a single chart title.
 *
 * <p>A JCTitle is like a ChartText because it is a label, but it ends up
 * as a special case because it has some extra style attributes associated
 * with the ChartRegion interface.
 */

public class JCTitle extends ChartText implements HTMLHandler {

/**
 * Public constructor for JCTitle class.  The title is initially hidden
 * and not transparent.
 */
    public JCTitle() {
        // Titles start hidden and opaque, with a small inset around the text.
        transparent = false;
        isShowing = false;
        setInsets(new Insets(0, 2, 1, 2));
    }

    public ChartText getLabel() {
        return this;
    }

    public void setText(String s) {
        setText(s, true, false);
    }

    public void setText(String s, boolean needsRecalc) {
        setText(s, needsRecalc, false);
    }

    public void recalc() {
        synchronized(getRegionLock()) {
            recalc(false);
            needsRepaint = true;
        }
    }

    // save the data to HTML.
    public void saveParams(String base, JCChart chart) {
        super.saveParams(base, chart);
        // A new JCTitle gives the default isShowing of false, so the value is written only when
        // the title is shown.
        ChartRegion def = new JCTitle();
        chart.writeParam(base + ".isShowing", def.isShowing, isShowing);
    }

    // load the data from HTML.
    public void loadParams(String base, JCChart chart) {
        super.loadParams(base, chart);
    }

    public void draw(Graphics g) {
        if (!isShowing) {
            return;
        }
        if (g == null) {
            return;
        }

        // Drawing uses a copy of the Graphics, so changes made by the label do not carry over to
        // the caller's context.
        synchronized (getRegionLock()) {
            Graphics cg = g.create();
            super.draw(cg);
            cg.dispose();
        }
    }
}
