package jclass.chart;

import java.awt.Color;
import java.awt.Graphics;

import jclass.bwt.JCSerializable;
import jclass.bwt.Shadow;

/**
This class contains the border style information
for a JClass Component.
<p>
The properties of the border which may be modified are:
<ul>
<li> type: the shadow type used to draw the border.
<li> width: the width of the border.
</ul>
*/

public class JCBorderStyle implements JCSerializable {

    /**
     * When set, this object is notified of changes: type changes use level 1, width changes use
     * level 2.
     */
    Changeable parent;
    /**
    @serial
    */
    int type=6;

    /**
    @serial
    */
    int width;

    /**
    Construct a JCBorderStyle with no parent.

    By default the type is 6 and the width is 0 pixels.
    */
    public JCBorderStyle() { }
	
    /**
    Construct a JCBorderStyle with parent to be notified of border
    style changes

    By default the type is 6 and the width is 0 pixels.
    @param parent the object notified when this object changes
    */
    JCBorderStyle(Changeable parent) {
	this.parent = parent;
    }

    /**
     * hi and lo are the highlight and shadow colors given to the shadow drawing.
     */
    public void draw(Graphics g, int x, int y, int w, int h, Color hi, Color lo) {
	Shadow.draw(g, type, width, x, y, w, h, hi, lo);
    }
    /**
    The shadow type used to draw the border.
    */
    public int getType() {
	return(type);
    }

    /**
    Sets the shadow type used to draw the border.
    @see #getType
    @exception IllegalArgumentException if the type is not between 0 and 7
    */
    public void setType(int type) {
	synchronized(this) {
	    // The early return comes before validation, so setting the current type again never
	    // throws.
	    if(type==this.type)
		return;
	    switch(type) {
	    case 0:
	    case 1:
	    case 2:
	    case 3:
	    case 4:
	    case 5:
	    case 6:
	    case 7:
		break;
	    default:
		throw new IllegalArgumentException("Invalid Type in JCBorderStyle");
	    }
      	
	    this.type = type;
	}

	if(parent!=null) parent.setChanged(true, 1);
    }

    /**
    Describe the width of the border.
    */
    public int getWidth() {
	return(this.width);
    }

    /**
    Describe the width of the border.
    */
    public void setWidth(int width_) {
	// There is no range check or early return here, so the parent is notified even when the width
	// does not change.
	synchronized(this) {
	    this.width = width_;
	}
	if(parent!=null) parent.setChanged(true, 2);
    }
}
