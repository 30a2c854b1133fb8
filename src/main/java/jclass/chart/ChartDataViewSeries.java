package jclass.chart;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;
import jclass.util.JCString;

/**
 * ChartDataViewSeries stores a series of data points. Its purpose is to
 * handle all aspects of a series of values, from editing points to
 * minimum and maximum values and holding information about whether
 * the series is to be drawn. It also provides access to the <I>ChartStyle</I>
 * object that describes the series' lines, points, and fill colors.
 * <P>
 * ChartDataViewSeries object is created by the ChartDataView class when
 * data values are added.
 * <P>
 * @see ChartDataView
 */

public class ChartDataViewSeries implements JCSerializable, HTMLHandler
{
    // The data view that owns this series.
    ChartDataView   parent;

    /**
     * Null means the series has no X array of its own and uses the parent view's shared X array.
     * getX, maxXIndex, getXMinMax and calcStep all fall back to it.
     */
    private double  xvalues[];
    private double  yvalues[];

    // Beginning and ending points in the actual data series.
    int     	    firstPoint;
    /**
     * While isDefault is true, getLastPoint derives the last index from the array lengths and
     * ignores value.
     */
    DerivedInt 	    lastPoint = new DerivedInt(0, true);

    String 	    name;
    /**
     * -1 means no order has been set. getLabel then produces "Series 0". An order of 2 gives
     * "Series 3".
     */
    int    	    drawingOrder = -1;

    // whether the data series needs to actually be drawn
    boolean 	    isShowing = true;

    // whether this series will show up in the legend
    boolean	    isShowingInLegend = true;

    // whether the series should be included for calculations
    boolean	    isIncluded = true;

    // The label to be associated with this series
    String	    label;
    // A JCString that corresponds to the above.
    JCString	    realLabel;

    // Static variables
    static int 	    dataViewSeriesNum = 0;


    /**
     * Each call takes the next number from the static counter, so series named here get increasing
     * numbers such as "DataViewSeries #1" and "DataViewSeries #2".
     */
    void init(double xvalues[], double yvalues[], ChartDataView parent)
    {
	this.parent = parent;
	this.xvalues = xvalues;
	this.yvalues = yvalues;
        if (yvalues == null) {
	    // Integer.MAX_VALUE marks a series with no data. getFirstPoint turns this into 0 once both
	    // X and Y arrays are present.
	    firstPoint = Integer.MAX_VALUE;
            lastPoint.value = Integer.MAX_VALUE;
	    lastPoint.isDefault = true;
	}
	else {
	    firstPoint = 0;
	    // Holds the last index shared by both arrays. X of length 5 and Y of length 3 give 2.
	    lastPoint.value = maxIndex();
	    lastPoint.isDefault = true;
	}
	name = "DataViewSeries #" + (++dataViewSeriesNum);
    }


    /** 
     * Default constructor.
     */
    public ChartDataViewSeries()
    {
        parent = null;
	xvalues = null;
	yvalues = null;
    }


    /**
     * Constructor for ChartDataViewSeries, sets the parent variable.
     * @param xvalues The set of X values for the series.
     * @param yvalues The set of Y values for the series.
     * @param parent The parent <i>ChartDataView</i> for this series.
     */

    ChartDataViewSeries(double xvalues[], double yvalues[], ChartDataView parent)
    {
	// Unlike init, this constructor assigns no name, so toString reports "Unnamed DataViewSeries"
	// until setName is called.
	this.parent = parent;
	this.xvalues = xvalues;
	this.yvalues = yvalues;
        if (yvalues == null) {
	    firstPoint = Integer.MAX_VALUE;
            lastPoint.value = Integer.MAX_VALUE;
	    lastPoint.isDefault = true;
	} else {
	    firstPoint = 0;
	    lastPoint.value = maxIndex();
	    lastPoint.isDefault = true;
	}
	return;
    }

    /**
     * Edits the selected data point (change its value).
     * @param index The index of the data point to edit.
     * @param value The value to store in the data point.
     */

    public void editPoint(int index, double value)
    {
	// The parent view decides whether the edit is accepted. The array is written and the change
	// flagged only when it returns true.
	if (parent.editPoint(this,index,value))	{
	    yvalues[index] = value;
	    parent.setChanged(true, 2);
	}
    }

    /**
     * Get the index of the first point in the data series that is to
     * be plotted.
     * @return The index of the first point to be plotted in this series.
     */

    public int getFirstPoint()
    {
        // Replaces the no-data marker set at construction with 0 once data exists.
        if (firstPoint == Integer.MAX_VALUE && getX() != null && getY() != null) {
	    firstPoint = 0;
	}
	return firstPoint;
    }

    /**
     * Set the index of the first point in the data series that is to
     * be plotted.
     * @param point The index of the first point to be plotted.
     * @exception IllegalArgumentException The <I>firstPoint</I> value is out of range.
     */

    public void setFirstPoint(int point)
    {
        synchronized (this) {
	    // With no data maxIndex is 0, so 0 is then the only accepted value.
	    if (point < 0 || point > maxIndex()) {
	        throw new IllegalArgumentException(
	            "FirstPoint value does not address a point in the data series");
	    }
	    // An unchanged value returns without notifying the parent.
	    if (firstPoint == point) {
	        return;
	    }
	    firstPoint = point;
	}
	// The parent is notified after the lock is released, and only when the value changed.
	if (parent != null) {
	    parent.setChanged(true, 130);
	}
    }

    /**
     * Get the index of the last point in the data series that is to
     * be plotted.
     * @return The index of the last point to be plotted in this series.
     */
    public int getLastPoint()
    { 
        double x[] = getX();
	double y[] = getY();

        // With X of length 5 and Y of length 3 this returns 2. Empty arrays give -1 here, whereas
        // maxIndex floors at 0. If either array is null, the stored value is returned, which may
        // be the no-data marker.
        if (lastPoint.isDefault && x != null && y != null) { 
	    return  Math.min(y.length, x.length) - 1;
	}
	else {
	    return lastPoint.value;
	} 
    }

    /**
     * Returns whether the value returned by getLastPoint() is the default
     * value.
     * @return True if the last point is the default (that is, the size of the data).
     */
    public boolean getLastPointIsDefault()
    {
	return lastPoint.isDefault;
    }

    /**
     * Set the index of the last point in the data series that is to
     * be plotted.
     * @param point The index of the last point to be plotted.
     * @exception IllegalArgumentException The <I>lastPoint</I> value is out of range.
     */

    public void setLastPoint(int point)
    { 
        synchronized (this) {
	    if (point < 0 || point > maxIndex()) {
	        throw new IllegalArgumentException(
	            "LastPoint value does not address a point in the data series");
	    }
	    if (lastPoint.value == point && !lastPoint.isDefault) {
	        return;
	    }
	    // An explicit index turns off the length-derived default.
	    lastPoint.value = point;
	    lastPoint.isDefault = false;
	}
	if (parent != null) {
	    parent.setChanged(true, 130);
	}
    }

    /**
     * Sets whether the value returned by getLastPoint() should be the default
     * value.
     * @param value True if this last point is to be the default (that is, the size of the data).
     */

    public void setLastPointIsDefault(boolean value)
    {
        synchronized (this) {
	    // Unlike the other setters, this notifies the parent even when the flag is unchanged.
	    lastPoint.isDefault = value;
	}
	if (parent != null) {
	    parent.setChanged(true, 130);
	}
    }

    /**
     * Get the name of this data series. This is set when the series
     * is initialized.
     * @return The string name of the data series, or null if none is defined.
     */

    public String getName() 
    {
        return this.name; 
    }

    /**
     * Set the name of this data series.
     * @param name The string name of the data series.
     */

    public void setName(String name)
    {
        synchronized (this) {
	    // Names are compared by reference. Renaming does not notify the parent.
	    if (this.name != name)
	        this.name = name;
	}
        return; 
    }

    /**
     * Get the <i>ChartStyle</i> object that controls the look (line and
     * fill colors, plot symbol, bar width) of this data series.
     * @return The <i>ChartStyle</i> object for this series, or null if none
     * is defined.
     */
    public JCChartStyle getStyle()
    {
	if (parent == null) {
	    return null;
	}
	// The style is found by the series' position in the parent, so null is returned when the
	// series is not in the parent's list.
	int i = parent.getSeriesIndex(this);
	if (i < 0)
	    return null;
        return parent.getChartStyle(i);
    }

    /**
     * Set the <i>ChartStyle</i> object that controls the look (line and
     * fill colors, plot symbol, bar width) of this data series. This
     * call replaces the <i>ChartStyle</i> object previously used by
     * this series.
     * @param newStyle The <i>ChartStyle</i> object for this series.
     * @see #getStyle
     */
    public void setStyle(JCChartStyle newStyle)
    {
	if (parent == null) {
	    return;
	}
	int i = parent.getSeriesIndex(this);
	parent.setChartStyle(i, newStyle);
    }

    /**
     * Get the order of this drawing object that determines when it
     * is drawn. 0 is drawn first (at the bottom), and succeeding numbers
     * are drawn on top of it (later) until the last object in the list is
     * drawn. There is no maximum order number. Any integer value can be
     * used as long as it is used consistently across a <i>Vector</i> of
     * drawing objects in the <i>ChartDataView</i>.
     * @return The drawing order of this series. 
     */
    public int getDrawingOrder() { return drawingOrder; }

    /**
     * Set the order of this drawing object that determines when it is
     * drawn. 0 is drawn first (at the bottom), and succeeding numbers are
     * drawn on top of it (later) until the last object in the list is drawn.
     * There is no maximum order number. Any integer value can be used as
     * long as it is used consistently across a <i>Vector</i> of
     * drawing objects in the <i>ChartDataView</i>.
     * @param order The drawing order of this series.
     */
    public void setDrawingOrder(int order)
    {
        synchronized (this) {
	    if (drawingOrder == order) {
	        return;
	    }
	    drawingOrder = order;
	}
	if (parent != null) {
	    parent.setChanged(true, 17);
	}
    }

    /**
     * Get whether or not this data series will be drawn. This can be
     * used to turn a data series on and off.
     * @return True if this series is to be drawn.
     */
     public boolean getIsShowing() { return isShowing; }

    /**
     * Set whether or not this data series will be drawn. This can be
     * used to turn a data series on and off.
     * @param show True if this series is to be drawn.
     */
    public void setIsShowing(boolean show)
    {
        synchronized (this) {
	    if (show == isShowing) {
	        return;
	    }
	    isShowing = show;
	}
	if (parent != null) {
	    parent.setChanged(true, 162);
	}
    }

    /**
     * Get whether or not this data series will show up in the legend (if
     * one is shown). This is used to turn settings like lines for plots off
     * or on in the legend. <i>isShowing</i> controls this globally. Both
     * <i>isShowing</i> and <i>isShowingInLegend</i> must be true for the
     * series to show up in the legend.
     * @return True if this series will show up in the legend.
     */
     public boolean getIsShowingInLegend() { return isShowingInLegend; }

    /**
     * Set whether or not this data series will show up in the legend (if
     * one is shown). This is used to turn settings like lines for plots off
     * or on in the legend. <i>isShowing</i> controls this globally. Both
     * <i>isShowing</i> and <i>isShowingInLegend</i> must be true for the
     * series to show up in the legend.
     * @param show True if this series will show up in the legend.
     */
    public void setIsShowingInLegend(boolean show)
    {
        synchronized (this) {
	    if (show == isShowingInLegend) {
	        return;
	    }
	    isShowingInLegend = show;
	}
	if (parent != null) {
	    parent.setChanged(true, 32);
	}
    }

    /**
     * Get whether or not this data series will be included in calculations
     * for axis stacking.
     * @return True if this series will be included in calculations
     * for axis stacking.
     */
     public boolean getIsIncluded() { return isIncluded; }

    /**
     * Set whether or not this data series will be included in calculations
     * for axis stacking.
     * @param include True if this series will be included in calculations
     * for axis stacking.
     */
    public void setIsIncluded(boolean include)
    {
        synchronized (this) {
	    if (include == isIncluded) {
	        return;
	    }
	    isIncluded = include;
	}
	if (parent != null) {
	    parent.setChanged(true, 130);
	}
    }

    /**
     * Set the string to be used as the labels in the legend. If this is not
     * set, it will default to "Series #"
     * @param label The string label.
     * @see #getLabel
     */
    public void setLabel(String label)
    {
        synchronized(this) {
            // Labels are compared by reference, so an equal string in a different object is parsed
            // again and the parent is notified.
            if (label == this.label) {
                return;
            }
	    this.label = label;
	    if (this.label == null) {
	        realLabel = null;
	    }
	    else if (parent != null) {
	        // Parsing uses the parent's chart when the series is attached, and no chart otherwise.
	        realLabel = JCString.parse(parent.chart, this.label);
	    }
	    else {
	        realLabel = JCString.parse(null, this.label);
	    }
	}
	if (parent != null) {
	    parent.setChanged(true, 32);
	}
    }

    /**
     * Get the string that is used as the labels in the legend. If this was
     * not set previously, it will default to "Series #"
     * @returns The string label.
     * @see #setLabel
     */
    public String getLabel()
    {
	if (label == null) {
	    // The default is stored in label, so it no longer follows later drawing-order changes.
	    // realLabel stays null because setLabel is bypassed.
	    label = new String("Series " + (drawingOrder+1));
	}
	return(label);
    }

    /**
     * Get the JCString that is the actual (as opposed to string) object used 
     * for the labels in the legend.
     * @returns <I>JCString</I> object representing the label.
     * @see #setLabel
     * @see #getLabel
     */

    JCString getRealLabel()
    {
        return realLabel;
    }

    /**
     * Get the <i>ChartDataViewSeries</i> as a string. This will return the series name.
     * @returns The <i>ChartDataViewSeries</i> name as a string.
     * @see #getName
     */

    public String toString() { 
        String name = getName();
	if (name == null) {
	    return "Unnamed DataViewSeries";
	}
	else {
	    return name;
	}
	
    }

    /**
     * Returns an array length, not an index. The series' own X length is used when present,
     * otherwise the parent's X length, otherwise 0.
     */
    int maxXIndex()
    {
        int indx=0;
	
	if (parent == null) {
	    indx = 0;
	} else {
	    indx = (parent.getX() == null) ? 0 : parent.getX().length;
	}
	if (xvalues == null) {
	    return indx;
	}
	return xvalues.length;
    }

    int maxYIndex()
    {
        if (yvalues == null) {
	    return 0;
	}
	return yvalues.length;
    }

    int maxIndex()
    {
	// X of length 5 and Y of length 3 give min(5,3)-1 = 2. Empty or missing data gives 0, never
	// -1.
	return Math.max(0, Math.min(maxXIndex(), maxYIndex()) - 1);
    }

    void getXMinMax(MinMax xminmax)
    {
        if (xminmax == null)
            return;
	// Requires a non-null parent, because holeValue is always read from it.
	xminmax.setMinMax((xvalues == null) ? parent.getX() : xvalues,
                          parent.holeValue);
    }

    /**
     * Lowers x.step to the smallest nonzero gap between consecutive X values. It never raises it,
     * so calls over several series keep the overall minimum. X {0,2,3,7} gives 1. A null or empty
     * array leaves step untouched.
     */
    void calcStep(JCAxis x)
    {
        double  a[], xold, diff;
	int	n;

	a = (xvalues == null) ? parent.getX() : xvalues;
	if (a == null || a.length == 0)
	    return;
	// The update stores a[n] as the previous value before n advances.
	for (xold = a[0], n = 1; n < a.length; xold = a[n++]) {
	    diff = a[n] - xold;
	    if (diff < 0.)
	        diff = -diff;
	    if (diff < x.step && diff != 0.)
	        x.step = diff;
	}
	// No nonzero gap was found, for example with one point or all-equal X values. Step then falls
	// back to 1.0.
	if (x.step == Double.MAX_VALUE)
	    x.step = 1.0;
        return;
    }

    void getYMinMax(MinMax yminmax)
    {
        if (yminmax == null)
            return;
	// Requires a non-null parent, because holeValue is read from it.
	yminmax.setMinMax(yvalues, parent.holeValue);
    }

    /**
     * Get the X value at the specified point index.
     * @param i The point index.
     * @return The value at the specified point index.
     */

    public double getX(int i)
    {
        if (xvalues == null) {
	    return parent.getX()[i];
	} else {
	    return xvalues[i];
	}
    }

    /**
     * Get the Y value at the specified point index.
     * @param i The point index.
     * @return The value at the specified point index.
     */

    public double getY(int i)
    {
        return yvalues[i];
    }

    double[] getX()
    {
	if (xvalues == null) {
	    return parent.getX();
	}
	return xvalues;
    }

    double[] getY()
    {
        return yvalues; 
    }

    void setX(double _xvalues[])
    {
	xvalues = _xvalues;
    }

    void setY(double _yvalues[])
    {
	yvalues = _yvalues;
    }

    /**
     * Get the point index for a specified X value.
     * @param value The value you want the index for.
     * @return The index of the point closest to the value.
     */

    public int getX(double value)
    {
	return getPoint(value, getX());
    }

    /**
     * Get the point index for a specified Y value.
     * @param value The value you want the index for.
     * @return The index of the point closest to the value.
     */

    public int getY(double value)
    {
	return getPoint(value, yvalues);
    }

    /**
     * A linear scan for the entry nearest to value. A tie keeps the earlier index because the
     * comparison is strict. Null or empty arrays return 0, and hole values are not skipped.
     */
    int getPoint(double value, double[] cp)
    {
        int     i, best;
	double  v, min;

	if (cp == null) 
            return 0;

	best = 0;
	min = Double.MAX_VALUE;
	for (i = 0; i < cp.length; i++) {
	    v = Math.abs(cp[i]-value);
	    if (v < min) {
	        min = v;
		best = i;
	    }
	}
	return best;
    }


    /**
     * Save the chart data view series' parameters to a serialized resource bundle.
     * @param pname The tag string used to distinguish parameters from different components.
     * @param parent The chart object that contains this chart data view series.
     */
    public void saveParams(String pname, JCChart parent)
    {
        // A freshly constructed instance supplies the default values passed alongside the current
        // ones.
        ChartDataViewSeries defaults = new ChartDataViewSeries();

	// getStyle returns null when the series is not in a parent view, so saving requires an
	// attached series.
	getStyle().saveParams(pname, parent);

	parent.writeParam(pname + ".isShowing", defaults.isShowing,
		                    isShowing);
	parent.writeParam(pname + ".isIncluded", defaults.isIncluded,
		                    isIncluded);
	parent.writeParam(pname + ".isShowingInLegend", defaults.isShowingInLegend,
		                    isShowingInLegend);
	parent.writeParam(pname + ".firstPoint", defaults.firstPoint,
	                    firstPoint);
	// lastPoint is written only when set explicitly. Otherwise loading keeps the length-derived
	// default.
	if (!lastPoint.isDefault) {
	    parent.writeParam(pname + ".lastPoint", lastPoint.value);
	}
	// getLabel also stores the generated default label before it is written.
	parent.writeParam(pname + ".label", getLabel());
    }

    /**
     * Load the chart data view series' parameters from a serialized resource bundle.
     * @param pname The tag string used to distinguish parameters from different components.
     * @param parent The chart object that contains this chart data view series.
     */
    public void loadParams(String pname, JCChart parent)
    {
        String param;

	getStyle().loadParams(pname, parent);
	setIsShowing(JCComponent.getConverter().toBoolean(parent.getParam(pname + ".isShowing"),
		        getIsShowing()));
	setIsIncluded(JCComponent.getConverter().toBoolean(parent.getParam(pname + ".isIncluded"),
		        getIsIncluded()));
	setIsShowingInLegend(JCComponent.getConverter().toBoolean(parent.getParam(pname + ".isShowingInLegend"),
		        getIsShowingInLegend()));
	// The point setters check against the current data length, so data must be loaded before these
	// calls. firstPoint is applied before lastPoint.
	param = parent.getParam(pname + ".firstPoint");
	if (param != null) {
	    setFirstPoint(JCComponent.getConverter().toInt(param, getFirstPoint()));
	}
	param = parent.getParam(pname + ".lastPoint");
	if (param != null) {
	    // Applying a saved lastPoint clears the default flag.
	    setLastPoint(JCComponent.getConverter().toInt(param, getLastPoint()));
	}
	param = parent.getParam(pname + ".label");
	// The equals check avoids re-parsing, since setLabel compares by reference.
	if (param != null && !param.equals(getLabel())) {
	    setLabel(param);
	}
    }
}
