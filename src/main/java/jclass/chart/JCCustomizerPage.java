/*
 * Holds a target object for a customizer page and shows the page in a window of its own. launch
 * reuses an enclosing Frame, or else builds one from getPropertyFrame, adds the page and sizes it;
 * a failure is reported through ErrorDialog.
 */
package jclass.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import jclass.bwt.JCContainer;

public abstract class JCCustomizerPage extends JCContainer {

Object target;

public void init() {}

public Object getObject() {
    return target;
}

public void setObject(Object o) {
    target = o;
}

public void setObject() {
    setObject( getObject() );
}


public static void showError(String message) {
    ErrorDialog.raise(message);
}

public Frame getPropertyFrame() {
    return new Frame();
}

public void launch() {
    Frame frame = getFrame(this);
    if (frame == null) {
        try {
            frame = getPropertyFrame();
            frame.setTitle("JClass Chart Properties");
            frame.setLayout(new GridLayout(1, 1));
            frame.add(this);
            frame.pack();
            Dimension d = preferredSize();
            // A preferred size under 400 wide or 200 high falls back to 600x360; otherwise padding
            // is added, so 500x300 gives 510x350.
            if(d.width < 400 || d.height < 200) {
                frame.resize(600,360);
            } else {
                frame.resize(d.width+10,d.height+50);
            }
        } catch (Throwable t) {
            showError("JCCustomizerPage launch():\n"+t);
            // A null frame keeps the show step below from running after a failure.
            frame = null;
        }
    }
    if (frame != null) {
        frame.show();
    }
}

public static Frame getFrame(Component comp) {
    Component c = comp;
    Component parent = comp;
    // Walks up the parents, starting with comp itself, and returns the first Frame, or null when
    // the chain ends without one.
    while (c!=null && !(c instanceof Frame)) {
        c = parent;
        if (parent==null) { return null; }
        parent = parent.getParent();
    }
    return ((Frame)c);
}

}
