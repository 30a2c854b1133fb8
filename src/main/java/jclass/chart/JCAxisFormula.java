package jclass.chart;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;

/**
An instance of this class is used to store formula information for a JCAxis maths.
This class keeps the math properties for its JCAxis. Through this, an axis can calculate the properties
of another axis given this axes properties.
The axis uses this information:
       min = constant + (axis.min * multiplier)
for every new "min" and "max" it is using.
*/

public class JCAxisFormula implements JCSerializable, HTMLHandler {

    /**
     @serial
     */
    private JCAxis originator, parent;

    /**
     @serial
     */
    double constant;

    /**
     @serial
     */
    double multiplier=1.0;

    /**
     Construct a formula object with no originator
     */
    JCAxisFormula() { }

    /**
     Construct a formula object for the given parent axis
     */
    JCAxisFormula(JCAxis parent_) { this.parent= parent_; }

    /**
    Set the constant part of the formula.
    The constant has an initial value of 0.0d
    */
    public void setConstant(double constant) {
	synchronized(this) {
	    if(this.constant==constant)
		return;
	    this.constant=constant;
	}
	if(parent!=null) parent.setChanged (true, 2);
    }

    /**
    Value of the constant part of the formula.
    The value of the constant has an initial value of 0.0d
    */
    public double getConstant() {
	return(this.constant);
    }

    /**
    Set the multiplier used in the formula.
    The multiplier has an initial value of 1.0d
    */
    public void setMultiplier(double multiplier) {
	synchronized(this) {
	    if(this.multiplier==multiplier) return;
	    this.multiplier=multiplier;
	}
        if (parent!=null) parent.setChanged (true, 2); 
    }

    /**
    Get the multiplier used in the formula.
    The multiplier has an initial value of 1.0d
    */
    public double getMultiplier() {
	return(this.multiplier);
    }

    /**
      Returns a reference to the JCAxis which is the related underlying axis
    */
    public JCAxis getOriginator() { return originator; }

    /**
     Sets the originating axis related to this an axis.  These two axes
     will then share properties for the "same" axis direction.
     @param originator the related axis
     */
    public void setOriginator(JCAxis originator) {
	synchronized(this) {
	    if(this.originator==originator) return;
	    if(originator!=null && originator==parent)
		throw new IllegalArgumentException("JCAxis cannot be related to itself");
	    this.originator = originator;
	}
        if (parent!=null) parent.setChanged (true, 2);
    }

    /**
     * Copies orientation, direction, spacing and range between the originator and this axis using
     * min = constant + originator.min * multiplier; it does nothing with no originator or a zero
     * multiplier.
     */
    void calcRelatedParams() {
	if(originator==null)
	    return;

	if(multiplier==0.0d) return;
	double absMultiplier;
	// Spacing is a distance, so it scales by the size of the multiplier only; a multiplier of -2
	// doubles it.
	if(multiplier < 0.0)
	    absMultiplier=-multiplier;
	else absMultiplier=multiplier;

	// The orientation follows the originator, and the size is reset only when the orientation
	// really changes.
	if(parent.isVertical!=originator.isVertical) {
	    parent.isVertical=originator.isVertical;
	    parent.setInitialSize();
	}

	parent.isReversed=originator.isReversed;

	// With both spacings at default, numbering scales from the originator and ticks fall at half
	// of it; for originator spacing 10 and multiplier 2, numbering is 20 and ticks are 10.
	if(parent.tickSpacing.isDefault && parent.numSpacing.isDefault) {
	    parent.numSpacing.value = originator.numSpacing.value*absMultiplier;
	    parent.numSpacing.value = JCChartUtil.precCorrect(parent.precision.value, parent.numSpacing.value);
	    if(parent.tickSpacing.isDefault)
		parent.tickSpacing.value=parent.numSpacing.value/2;
	}
	else if(parent.tickSpacing.isDefault) {
	    parent.tickSpacing.value=parent.numSpacing.value/2;
	}
	else if(parent.numSpacing.isDefault)
	    parent.numSpacing.value=parent.tickSpacing.value*2;

	// An explicit bound on either axis is kept and the default bound on the other axis is solved
	// from it; for constant 32 and multiplier 1.8, an originator minimum of 0 gives 32.
	if(multiplier>0) {
	    if(parent.min.isDefault)
		parent.min.value = originator.min.value*multiplier+constant;
	    else if(originator.min.isDefault)
		originator.min.value = (parent.min.value-constant)/multiplier;

	    if(parent.max.isDefault)
		parent.max.value = originator.max.value*multiplier+constant;
	    else if(originator.max.isDefault)
		originator.max.value = (parent.max.value-constant)/multiplier;
	}
	else {
	    // A negative multiplier flips the range, so this axis's maximum comes from the
	    // originator's minimum and its minimum from the originator's maximum.
	    if(parent.max.isDefault)
		parent.max.value = originator.min.value*multiplier+constant;
	    else if(originator.min.isDefault)
		originator.min.value = (parent.max.value-constant)/multiplier;

	    if(parent.min.isDefault) 
		parent.min.value = originator.max.value*multiplier+constant;
	    else if(originator.max.isDefault)
		originator.max.value = (parent.min.value-constant)/multiplier;
	}
        
    }

    /**
       Save the parameters of the AxisFormula to the given chart
       @param name the property name
       @param ch the chart
      */

    public void saveParams(String name, JCChart ch) {
	// Nothing is written without an originator, because the formula has no effect then.
	if (originator != null) {
	    ch.writeParam(name + ".multiplier", multiplier);
	    ch.writeParam(name + ".constant", constant);
	    JCChartConverter converter = new JCChartConverter();
	    ch.writeParam(name + ".originator",
			  converter.toAxisName(ch, originator.getName(),
					       "xaxis"));
	}
    }

    /**
       Set the axis formula using the current parameter set
       @param name the property name
       @param ch the chart
    */

    public void loadParams(String name, JCChart ch) {
	setMultiplier(JCComponent.getConverter().toDouble(ch.getParam
				  (name + ".multiplier"),
				  getMultiplier()));
	setConstant(JCComponent.getConverter().toDouble(ch.getParam
				   (name + ".constant"),
				   getConstant()));
	JCChartConverter converter = new JCChartConverter();
	// The originator is set last, after multiplier and constant are loaded; an unreadable name
	// keeps the current originator.
	setOriginator(converter.toAxis(ch, ch.getParam(name + ".originator"),
				       getOriginator()));
    }
}
