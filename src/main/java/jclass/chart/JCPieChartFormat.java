package jclass.chart;

import java.awt.Point;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;
import jclass.util.JCString;
import jclass.util.JCUtilConverter;

/**
 * The primary formatting option for pie charts is provided by the JCPieChartFormat object.
 * It holds the slice threshold, the minimum number of slices, exploded slices,
 * slice order, and information for the “other” slice.
 */ 

public class JCPieChartFormat implements HTMLHandler, JCSerializable {

    /**
     * A String containing the other label.
     */
    private String otherLabel; 
    /**
     * A JCString containing the other label.
     */
    private JCString realOtherLabel;
    /**
     * The style of the other slice.
     */
    private JCChartStyle otherStyle;

    /**
     * The threshold method.
     */
    int thresholdMethod = SLICE_CUTOFF;

    /**
     * The threshold value.
     */
    double thresholdValue;

    /**
     * The sort order.
     */
    int sortOrder = DATA_ORDER;

    /**
     * The minimum slices.
     */
    int minSlices = 1;

    /**
     * A list of points containing information about whether a slice is 
     * exploded or not.
     */
    Point explodeList[];
    
    /**
     * The pixel width between a non-exploded slice and an exploded slice.
     */
    int explodeOffset = 10;

    /**
     * The Changeable that owns this object.
     */
    Changeable parent;

    /** 
     * Slices are cut off once a particular value is reached.
     */
    public static final int SLICE_CUTOFF = 0;
    /** 
     * Slices are cut off until at least a certain percentage of the pie is present.
     */
    public static final int PIE_PERCENTILE = 1;

    /**
     * Data is in the order in which it appears
     */
    public static final int DATA_ORDER = 0;
    /**
     * Data is in ascending order.
     */
    public static final int ASCENDING_ORDER = 1;
    /**
     * Data is in descending order.
     */
    public static final int DESCENDING_ORDER = 2;

    /**
     * The string descriptions of the threshold methods.
     */
    public static final String thresholdMethod_strings[] = {
	"Slice_Cutoff", "Percentile"
    };

    /**
     * The threshold method values.
     */
    public static final int thresholdMethod_values[] = {
	SLICE_CUTOFF, PIE_PERCENTILE
    };
    
    /**
     * The string descriptions of the data sort order.
     */
    public static final String sortOrder_strings[] = {
	"Data_Order", "Ascending", "Descending"
    };

    /**
     * The values of the sort order.
     */
    public static final int sortOrder_values[] = {
	DATA_ORDER, ASCENDING_ORDER, DESCENDING_ORDER
    };

    /**
     * Identifies the other slice.
     */
    public static final int OTHER_SLICE = -10;

    /**
     * Default constructor.
     */
    public JCPieChartFormat() {
    }

    /**
     * Constructor with a parent.
     */
    public JCPieChartFormat(Changeable parent) {
	// When a parent is given, every setter below sends it a change notice.
	this.parent = parent;
    }

    /**
     * Returns the threshold method.
     *
     * @see #setThresholdMethod
     */
    public int getThresholdMethod() {
	return thresholdMethod;
    }

    /**
     * Sets the threshold method. 
     * @param thresholdMethod  Must be one of <b>SLICE_CUTOFF</b> or <b>PIE_PERCENTILE</b>.
     */
    public void setThresholdMethod(int thresholdMethod) {
	synchronized(this) {
	    // An unchanged value returns early without notifying the parent.
	    if(thresholdMethod == this.thresholdMethod)
		return;
            switch(thresholdMethod) {
	    case PIE_PERCENTILE: 
	    case SLICE_CUTOFF: 
		this.thresholdMethod = thresholdMethod;
		break;
	    default:
	      throw new IllegalArgumentException("Invalid value for ThresholdMethod in JCPieChartFormat.  Must be one of SLICE_CUTOFF or PIE_PERCENTILE");
	    }
	}
	if(parent != null)
	    parent.setChanged(true, 34);
    }

    /**
     * Returns the threshold value.
     *
     * @see #setThresholdValue
     */
    public double getThresholdValue() {
	return thresholdValue;
    }

    /**
     * Sets the threshold value for pie charts.
     * The value must be between 0.0 and 100.0.
     * @param thresholdValue The value to use as the slice cutoff.
     */
    public void setThresholdValue(double thresholdValue) {
	synchronized(this) {
	    // Equality is checked before the range, so a value equal to the current one returns
	    // without validation. Both ends, 0 and 100, are allowed.
	    if(thresholdValue == this.thresholdValue)
		return;
	    if(thresholdValue < 0 || thresholdValue > 100)
		throw new IllegalArgumentException("ThresholdValue must be between 0.0 and 100.0");

	    this.thresholdValue = thresholdValue;
	}
	if(parent != null)
	    parent.setChanged(true, 34);
    }

    /**
     * Returns the sort order.
     *
     * @see #setSortOrder
     */
    public int getSortOrder() {
	return sortOrder;
    }

    /**
     * Sets the sort order.
     * @param sortOrder  Must be one of <b>ASCENDING_ORDER</b>, <b>DESCENDING_ORDER</b> or 
     * <b>DATA_ORDER</b> .
     */
    public void setSortOrder(int sortOrder) {
	synchronized(this) {
	    if(sortOrder == this.sortOrder)
		return;
            switch(sortOrder) {
	    case DESCENDING_ORDER:
	    case ASCENDING_ORDER:
	    case DATA_ORDER:
		this.sortOrder = sortOrder;
		break;
	    default:
	      throw new IllegalArgumentException("Invalid value for SortOrder in JCPieChartFormat.  Must be one of ASCENDING_ORDER, DESCENDING_ORDER or DATA_ORDER");
	    }
	}
	if (parent != null)
	    parent.setChanged(true, 2);
    }

    /**
     * Returns the minimum slices.
     *
     * @see #setMinSlices
     */
    public int getMinSlices() {
	return minSlices;
    }

    /**
     * Sets the minimum number of pie slices allowed in the chart.
     * @param minSlices The minimum number of slices.
     */
    public void setMinSlices(int minSlices) {
	synchronized(this) {
	    // No range is checked, so zero or negative counts are stored as given.
	    if(minSlices == this.minSlices)
		return;
	    this.minSlices = minSlices;
	}
	if(parent != null)
            parent.setChanged(true, 34);
    }

    /**
     * Returns the other label information.
     *
     * @see #setOtherLabel(java.lang.String label)
     */
    public String getOtherLabel() {
	// The "Other" default is stored in the field on first read, but realOtherLabel stays null
	// until setOtherLabel is called.
	if (otherLabel == null)
	    otherLabel = new String("Other");
	return this.otherLabel;
    }

    /**
     * Returns the parsed other label.
     * @see #setOtherLabel
     */
    JCString getRealOtherLabel() {
	return realOtherLabel;
    }

    /**
     * Sets the other label information used to put the other slices all
     * together.
     * @param label Used to put other slices altogether.
     */
    public void setOtherLabel(String label) {
	synchronized(this) {
	    // Passing null always goes through, clearing both the raw label and the parsed label.
	    if(this.otherLabel != null && this.otherLabel.equals(label))
		return;
	    this.otherLabel = label;
	    if(otherLabel == null)
		realOtherLabel = null;
	    else {
		// Parsing uses the owning view's chart when the parent is a ChartDataView.
		if(parent != null && parent instanceof ChartDataView)
		    realOtherLabel = JCString.
			parse(((ChartDataView)parent).chart, otherLabel);
		else
		    realOtherLabel = JCString.parse(null, otherLabel);
	    }
	}
	if(parent != null)
	    parent.setChanged(true, 33);
    }

    /**
     * Retrieves the other style information.
     *
     * @see #setOtherStyle
     */
    public JCChartStyle getOtherStyle() {
	// Made lazily, so that the default style only takes a chart color when it is first needed.
	if (otherStyle == null) {
	    if(parent != null && parent instanceof ChartDataView)
		otherStyle = JCChartStyle.makeDefault(((ChartDataView)parent).
						      chart, parent, true);
	    else
		otherStyle = new JCChartStyle();
	}
	return otherStyle;
    }

    /**
     * Sets the other style for this object. A null style is ignored.
     * @param otherStyle The other styles.
     */
    public void setOtherStyle(JCChartStyle otherStyle) {
	synchronized(this) {
	    // A null argument is ignored, so the other style can never be cleared back to lazy
	    // creation.
	    if(otherStyle == null)
		return;
	    this.otherStyle = otherStyle;
	}
	if(parent != null)
	    parent.setChanged(true, 17);
    }

    /**
     * Returns the exploded slices.
     *
     * @see #setExplodeList
     */
    public Point[] getExplodeList() {
	return explodeList;
    }

    /**
     * Sets the list of exploded slices.
     * @param explodeList The list of exploded slices.
     */
    public void setExplodeList(Point[] explodeList) {
	synchronized(this) {
	    // The array is stored as given, not copied, and there is no check that the value changed.
	    this.explodeList = explodeList;
	}
	if(parent != null)
	    parent.setChanged(true, 2);
    }

    /**
     * Returns the explode offset.
     *
     * @see #setExplodeOffset
     */
    public int getExplodeOffset() {
	return explodeOffset;
    }

    /**
     * Sets the number of pixels between exploded slices and non-exploded slices
     * in a pie.
     * @param explodeOffset The pixel separation between exploded slices and non-exploded slices in a pie.
     */
    public void setExplodeOffset(int explodeOffset) {
	synchronized(this) {
	    this.explodeOffset = explodeOffset;
	}
	if(parent != null) 
	    parent.setChanged(true, 2);
    }

    /**
     * Saves this format as chart parameters.
     */
    public void saveParams(String dirname, JCChart chart) {
	// A fresh instance supplies the defaults that writeParam compares against.
	JCPieChartFormat def = new JCPieChartFormat();
	
	chart.writeParam(dirname + ".minSlices", 
			 def.minSlices, minSlices);
	chart.writeParam(dirname + ".explodeOffset", 
			 def.explodeOffset, explodeOffset);
	chart.writeParam(dirname + ".thresholdMethod", 
			 JCUtilConverter.
			 fromEnum(def.thresholdMethod, 
				  thresholdMethod_strings, 
				  thresholdMethod_values),
			 JCUtilConverter.
			 fromEnum(thresholdMethod, thresholdMethod_strings, 
				  thresholdMethod_values));
	chart.writeParam(dirname + ".thresholdValue", 
			 def.thresholdValue, thresholdValue);
	chart.writeParam(dirname + ".sortOrder", 
			 JCUtilConverter.
			 fromEnum(def.sortOrder, sortOrder_strings, 
				  sortOrder_values),
			 JCUtilConverter.
			 fromEnum(sortOrder, sortOrder_strings, sortOrder_values));
	// The raw field is written, so a label that was never set or read is passed as null.
	chart.writeParam(dirname + ".other.label", otherLabel);
	// Calling getOtherStyle here can create the default style, which uses up a chart color.
	getOtherStyle().saveParams(dirname + ".other", chart);
    }
    
    /**
     * Loads this format from chart parameters.
     */
    public void loadParams(String dirname, JCChart chart) {
	// Each setting falls back to its current value when the parameter is missing.
	setMinSlices(JCComponent.getConverter().
		     toInt(chart.getParam(dirname + ".minSlices"),
			   getMinSlices()));
	setExplodeOffset(JCComponent.getConverter().
			 toInt(chart.getParam(dirname + ".explodeOffset"),
			       getExplodeOffset()));
	setThresholdMethod(JCComponent.getConverter().
			   toEnum(chart.getParam(dirname + 
						 ".thresholdMethod"),
				  "thresholdMethod",
				  thresholdMethod_strings,
				  thresholdMethod_values,
				  getThresholdMethod()));
	setThresholdValue(JCComponent.getConverter().
			  toDouble(chart.getParam(dirname + ".thresholdValue"),
				   getThresholdValue()));
	setSortOrder(JCComponent.getConverter().
		     toEnum(chart.getParam(dirname + ".sortOrder"),
			    "sortOrder",
			    sortOrder_strings,
			    sortOrder_values,
			    getSortOrder()));
	// A missing label leaves the current label as it is instead of clearing it.
	if(chart.getParam(dirname + ".other.label") != null)
	    setOtherLabel(chart.getParam(dirname + ".other.label"));
	getOtherStyle().loadParams(dirname + ".other", chart);
    }
}
