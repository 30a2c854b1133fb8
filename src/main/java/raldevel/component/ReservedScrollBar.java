/*
 * Wraps a ScrollBar in a Panel and forwards sizes, colors, tail and visibility to it. Events from
 * the bar are posted again with this panel as their target, so handlers above see the panel. The
 * values passed to setValue and setValues are also recorded as current and previous, so callers
 * can read how far the last set moved.
 */
package raldevel.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;

class ReservedScrollBar extends Panel {
    private ScrollBar sb;
    private Component sibling=null;
    private boolean hidden;
    private boolean wasEnabled;
    private int lastValue_;
    private int currentValue_;

    private static final boolean debug_=false;
    
    public ReservedScrollBar(int orientation, Component win) {
    	super();
	setLayout(new BorderLayout());
	sb=new ScrollBar(orientation);
	add("Center",sb); 
       	sb.setVisible(true);
	sibling=win;
    }

    public void setSibling(Component win) { sibling=win; }
    
    public void tail(boolean b) {  sb.tail(b); }

    /**
     * Hides only the inner bar; the panel itself stays in its parent.
     */
    public void hide () {
        sb.hide();
    }

    public void show() {
        // The bar is shown again and the panel laid out anew so it gets its size back.
        sb.show();
        layout();
    }

    public Dimension minimumSize() {
		return sb.minimumSize();
    }
    
    public Dimension preferredSize() {
		return sb.preferredSize();
    }
    
    public int lastValue() { return lastValue_; }
    public int currentValue() { return currentValue_; }
    
    public void setValues(int value, int visible, int minimum, int maximum) {
	// The old current value becomes the last one: setValue(5) then setValue(9) gives last 5 and
	// current 9. Only these two setters update them.
	lastValue_=currentValue_;
	currentValue_=value;
	sb.setValues(value,visible,minimum,maximum);
    }
    
    public void setValue(int value) {
	lastValue_=currentValue_;
	currentValue_=value;
	sb.setValue(value);
    }
    
    // forward scroll bar events as coming from this panel
    public boolean handleEvent(Event evt) {
	// Events from any other target return false and go on through normal handling.
	if(evt.target==sb) {
	    postEvent(new Event(this, evt.when, evt.id, evt.x,evt.y,
				 evt.key, evt.modifiers, evt.arg));
		return true;
	}
	return false;
    }

    public void setBackgroundColor(Color c) { sb.setBackgroundColor(c); }
    public void setForegroundColor(Color c) { sb.setForegroundColor(c); }
}
