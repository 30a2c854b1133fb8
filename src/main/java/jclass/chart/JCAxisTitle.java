package jclass.chart;

import jclass.bwt.JCComponent;
import jclass.util.JCUtilConverter;

/**
This class describes an axis title for each JCAxis.
The title is described by a ChartText object.
A placement field relates the title to the axis it belongs to.
<p>
A title can be assigned before setting the Axis or Chart properties.  It will
be associated with its axis when attached to the chart.
<p>
The title can be placed at the following positions:
<ul>
<li> North (16) and South (32) - for a horizontal axis
<li> East (1), West (2), Northeast (17), Northwest (18), Southeast (33)
     and Southwest (34) - for a vertical axis
</ul>
@see ChartText
@see JCAxis
*/

public class JCAxisTitle extends ChartText implements HTMLHandler {

    /**
     * Matches anchor_values position by position; both arrays are used to turn names into
     * placement codes and back.
     */
    public static final String[] anchor_strings = {"Northeast", "North", "Northwest",
			       "East", "West",
			       "Southeast", "South", "Southwest"};

    public static final int[] anchor_values = {17, 16, 18,
		  1, 2,
		  33, 32, 34};

    /**
     @serial
     */
    DerivedInt placement= new DerivedInt(16, true);
    
    /**
      Construct an empty axis title
      */
    public JCAxisTitle() {
	// An empty title is hidden, and layout skips hidden titles.
	isShowing=false;
    }

    /**
      Construct an axis title, which shows the given text when the title is
      added to an axis.
      @param text The text displayed in the title
      */
    public JCAxisTitle(String text) { 
	setText(text, false);
    }

    /**
      Construct an axis title with text as its content.
      @param text the contents of the axis title
      @param isObject if true, the <code>text</code> object must be a
      component that will be displayed as an image in the title,
      or a string which may contain URL links if the chart is
      running from a browser.
      */
    public JCAxisTitle(String text, boolean isObject) {
	setText(text, isObject);
    }

    /**
     Set the parent of the Title -- enables checking of placement values
     @param parent_ the axis that owns this title
   */
    void setParentAxis(JCAxis parent_) {
	super.setParentAxis(parent_); 
        // Checks the placement against the new axis, since a value valid for one orientation may
        // be wrong for the other.
        this.fixPlacement(parent_); 
    }

    /**
      Set the text/label of the axis label
      @param text the contents of the axis label
      @param isObject if true, the <code>text</code> object must be a
            component that will be displayed as an image in the title,
            or a string which may contain URL links if the chart is
            running from a browser.
      @param parseString whether the text is parsed
      */
    public void setText(String text, boolean isObject, boolean parseString)
    {
	super.setText(text, isObject, parseString);

	// A zero width means the size is not yet known, so the owner is flagged to measure again.
	if(this.getWidth()==0)
	    setChanged(true, 2);
    }

    /**
      Location of the Axis title relative to the axis.  North (16) and South (32)
      are valid for a horizontal axis; East (1), West (2), Northeast (17),
      Northwest (18), Southeast (33) and Southwest (34) are valid for a
      vertical axis.  The default is North (16).

      @param placement one of the anchor values
      @throws IllegalArgumentException if <code>placement</code> is not valid
      for the axis.
      */
    public void setPlacement(int placement)
    {
	synchronized(this) {
	    // Setting the current value again returns early, so placement.isDefault stays as it is.
	    if (placement == this.placement.value) return;            
	    switch (placement) {
	    case 1:
	    case 2:
	    case 17:
	    case 18:
	    case 33:
	    case 34:
		// Side and corner codes (1, 2, 17, 18, 33, 34) are only for vertical axes; a title with no
		// axis yet accepts any listed code.
		if ((parentAxis != null) && (!parentAxis.isVertical))
		    throw new IllegalArgumentException("Invalid title Placement for horizontal axis in JCAxisTitle");

		this.placement.value = placement;
		this.placement.isDefault = false;
		break;
	    case 16:
	    case 32:
		// North and South are only for horizontal axes.
		if ((parentAxis != null) && (parentAxis.isVertical))
		    throw new IllegalArgumentException("Invalid title Placement for vertical axis in JCAxisTitle");
		else {
		    this.placement.value = placement;
		    this.placement.isDefault = false;
		}
		break;
	    default:
		throw new IllegalArgumentException("Invalid title Placement in JCAxisTitle");
	    }
	}
        setChanged(true, 2);
    }

    /**
      Get the current placement for the Title
      @return one of the anchor values
      */
    public int getPlacement()
    {
	return placement.value;
    }

    /**
     * Turn default placement on or off.
     *
     * @param flag A boolean flag: true = default, false = not default.
     *
     * @see #getPlacementIsDefault
     */
    public void setPlacementIsDefault(boolean flag) {
	if (placement.isDefault==flag)
	    return;
	placement.isDefault=flag;
	setChanged(true, 2);
    }

    /**
     * Return whether or not the default placement is set.
     *
     * @return A boolean flag: true = default, false = not default.
     *
     * @see #setPlacementIsDefault
     */
    public boolean getPlacementIsDefault() {
	return placement.isDefault;
    }
    
    /**
     * Chooses a default placement from the annotation anchors, then replaces any placement that
     * does not suit the axis orientation with the axis annotation anchor.
     */
    void fixPlacement(JCAxis parentAxis) {
	if(parentAxis==null) return;
	if(placement.isDefault) {
	    // A vertical axis with a rotated title puts it beside the axis, at the annotation anchor.
	    if(this.parentAxis.isVertical && rotation!=0) {
		placement.value=parentAxis.getAnnotationAnchor();
	    }
	    else {
		// When the other axis is annotated North, the title goes to a southern corner; otherwise
		// it goes to a northern corner, on the East or West side of the annotations.
		if(this.parentAxis.otherAxis!=null && this.parentAxis.otherAxis.getAnnotationAnchor()==16) {
		    if(this.parentAxis.getAnnotationAnchor()==1)
			placement.value=33;
		    else
			placement.value=34;
		}
		else {
		    if(this.parentAxis.getAnnotationAnchor()==1)
			placement.value=17;
		    else
			placement.value=18;
		}
	    }
	}
	if(parentAxis.isVertical) {
	    switch(placement.value) {
	    case 1:
	    case 2:
	    case 17:
	    case 18:
	    case 33:
	    case 34:
		break;
	    default:
		placement.value=parentAxis.getAnnotationAnchor();
	    }
	}
	else {
	    switch(placement.value) {
	    case 16:
	    case 32:
		break;
	    default:
		placement.value=parentAxis.getAnnotationAnchor();
	    }
	}
    }

    /**
       Position the ChartText according to the placement value, and centers it.
    */
    void layout() {
	int x, y;

	if(!isShowing) return;

	// A vertical title is centred vertically on the axis; corner placements sit above the top or
	// below the bottom using the axis extents.
	if (parentAxis.isVertical) {
	    y=parentAxis.getTop() + (parentAxis.getHeight() - this.getHeight())/2;
	    x=parentAxis.getLeft();
	    int x2=parentAxis.getLeft() + parentAxis.getWidth() - this.getWidth();

	    Extents myextents = parentAxis.getExtents();
	    switch (placement.value) {
	    case 1:
		move(x2, y);
		break;
	    case 2:
		move(x, y);
		break;
	    case 17:
		move(x2, parentAxis.getTop() - myextents.minor);
		break;
	    case 18:
		move(x, parentAxis.getTop() - myextents.minor);
		break;
	    case 33:
		move(x2, parentAxis.getTop() + parentAxis.getHeight() + myextents.major - this.getHeight() - 1);
		break;
	    case 34:
		move(x, parentAxis.getTop() + parentAxis.getHeight() + myextents.major - this.getHeight() - 1);
		break;
	    }
	} else {
	    x=parentAxis.getLeft() + (parentAxis.getWidth() - this.getWidth())/2;
	    switch (placement.value) {
	    case 32:
		move(x, parentAxis.getTop() + parentAxis.getHeight()-this.getHeight());
		break;
	    case 16:
		move(x, parentAxis.getTop());
		break;
	    }
	}
    }

    /**
       Save the parameters of the Axis Title to the given chart
       @param key the property name
       @param ch the chart
       */	
    public void saveParams(String key, JCChart ch) {
	super.saveParams(key, ch);

	// Only a placement set on purpose is saved, so a default placement is worked out again on
	// load.
	if (!placement.isDefault) 
	    ch.writeParam(key + ".placement",
			  JCUtilConverter.fromEnum
			  (placement.value, anchor_strings,
			   anchor_values));
    }


    /**
       Set Axis Title parameters using the current parameter set
       @param key the property name
       @param ch the chart
       */	
    public void loadParams(String key, JCChart ch) {
	super.loadParams(key, ch);

	// A missing or unknown name keeps the current placement; a name that does not suit the
	// attached axis throws.
	setPlacement
	    (JCComponent.getConverter().toEnum
	     (ch.getParam(key + ".placement"),
	      key + " title placement", anchor_strings,
	      anchor_values, getPlacement()));
    }
}
