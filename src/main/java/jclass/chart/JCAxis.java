package jclass.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Vector;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;
import jclass.util.JCUtilConverter;
import jclass.util.JCVector;

/**
 * Axes dictate the range and appearance of values in various types
 * of charts.
 */
public class JCAxis extends ChartRegion implements JCSerializable, HTMLHandler
{
    //derived values
    int gap = 3;
    protected JCAxisTitle title;
    DerivedDouble min = new DerivedDouble(0,true);
    DerivedDouble max = new DerivedDouble(0,true);
    DerivedDouble origin = new DerivedDouble(0,true);
    DerivedInt originPlacement = new DerivedInt(0,true);
    DerivedInt placement = new DerivedInt(0,true);
    JCChartStyle gridStyle;
    DerivedDouble gridSpacing = new DerivedDouble(0,true);
    boolean gridIsShowing = false;
    protected JCAxisFormula formula;
    boolean isEditable = true;
    
    //values
    boolean isLogarithmic = false;
    boolean isReversed = false;
    boolean isVertical = false;
    int annotationRotation;
    JCAxis placementAxis;
    double placementLocation;
    JCLabelGenerator labelGenerator;
    boolean axisDrawn = false;
    int savedXAxisAnnotationMethod;
    long timeUnit = 1000;
    Date timeBase;
    DerivedString timeFormat = new DerivedString("",true);
    int tickLength = 4;
    JCChartArea chartArea;
    double step = 1.0;
    DerivedInt precision = new DerivedInt(1,true);
    DerivedDouble numSpacing = new DerivedDouble(0,true);
    int logIncrement = 1;
    DerivedDouble tickSpacing = new DerivedDouble(0,true);
    
    static int axisNum = 0;
    
    
    private void init()
    {
        setTitle(new JCAxisTitle());
        // Names come from a static counter shared by every JCAxis in the process, so they are
        // unique per process and are not reused.
        setName("Axis "+ ++axisNum);
    }

    /**
     * Construct an axis with the given parent, isVertical and 
     * annotation method.
     */
    public JCAxis(JCChartArea parent, boolean isVertical, 
		  int annotationMethod)
    {
	this.isVertical = isVertical;
	this.annotationMethod = annotationMethod;
	chartArea = parent;
        init();
    }
    
    /**
     * Construct an axis with default settings, not associated with
     * a chart area.
     */
    public JCAxis() 
    {
        init();
    }

    /**
     * Set chart which uses this axis.
     * @param parent Chart to attach to.
     */
    public void setParent(JCChart parent) 
    { 
        // Re-attaching to the same chart returns early. That skips re-parenting the title and
        // annotation handler.
        if (super.parent == parent)
            return;
        super.setParent(parent);
        if (parent != null)
            chartArea = parent.chartArea;
        setParentRegion(chartArea);
        if (title != null) 
        {
            title.setParentAxis(this);
            title.setParent(parent);
            title.setParentRegion(chartArea);
        }
        if (annoHandler != null)
            annoHandler.setValueLabelParent(parent);
    }

    /**
     * Returns true if a grid is visible along this axis.
     */
    public boolean getGridIsShowing()
    {
        return gridIsShowing;
    }
    
    /**
     * Set the visibility of the grid along this axis.
     * @param gridIsShowing Set to false, grid along axis remains 
     * invisible.  Set to true, grid along axis becomes visible.
     */
    public void setGridIsShowing(boolean gridIsShowing)
    {
        if (gridIsShowing == this.gridIsShowing)
            return;
        this.gridIsShowing = gridIsShowing;
        setChanged(true,1);
    }
    
    /**
     * Get the spacing between grid lines as specified by the user.
     * This always returns what the user has specified, and never 
     * returns what the axis decided to use because the user left it 
     * blank.
     */
    public double getGridSpacing()
    {
        return gridSpacing.value;
    }
    
    /**
     * Set the spacing between grid lines.  If left blank (default), 
     * the axis decides what spacing to use.
     * @param gridSpacing Spacing between grid lines, in data units.
     */
    public void setGridSpacing(double gridSpacing)
    {
        synchronized(this) {
            this.gridSpacing.value = gridSpacing;
            this.gridSpacing.isDefault = false;
        }
        setChanged(true,1);
    }
    
    /**
     * Tell the axis to decide what spacing to use for grid lines.  
     * @param gridSpacingIsDefault If true, the axis will decide what 
     * spacing grid lines should be.  If false, the user specifies 
     * spacing between grid lines.
     */
    public void setGridSpacingIsDefault(boolean gridSpacingIsDefault)
    {
        synchronized(this) {
            if (gridSpacing.isDefault == gridSpacingIsDefault)
                return;
            this.gridSpacing.isDefault = gridSpacingIsDefault;
        }
        setChanged(true,1);
    }
    
    /**
     * Returns true if the axis is determining grid line spacing, or
     * false if the user is specifying grid spacing.
     */
    public boolean getGridSpacingIsDefault()
    {
        return gridSpacing.isDefault;
    }

    /**
     * Get the grid line chart style.  Never returns null, even if 
     * never set.
     */
    public JCChartStyle getGridStyle()
    {
        if (gridStyle == null) {
            gridStyle = new JCChartStyle();
            gridStyle.setLineStyle(new JCLineStyle(
                1,getForeground(),JCLineStyle.SOLID));
        }
        return gridStyle;
    }
    
    /**
     * Set the chart style used when drawing grid lines.
     * @param gridStyle Chart style to use.
     */
    public void setGridStyle(JCChartStyle gridStyle)
    {
        synchronized(this) {
            if (gridStyle == this.gridStyle)
                return;
            this.gridStyle = gridStyle;
        }
        setChanged(true,1);
    }

    /**
     * Set axis to use a logarithmic scale.  Note: Axis data min
     * must be set greater than 0.
     * @param isLogarithmic If true, use logarithmic axis.
     */
    public void setIsLogarithmic(boolean isLogarithmic)
    {
        synchronized(this) {
            if (this.isLogarithmic == isLogarithmic)
                return;
            this.isLogarithmic = isLogarithmic;
            // The axis handler depends on linear versus log scale. Dropping it makes
            // getAxisHandler build a matching handler on next use.
            axisHandler = null;
        }
        setChanged(true,2);
    }

    /**
     * Returns true if the axis uses a logarithmic scale.
     */
    public boolean getIsLogarithmic()
    {
        return isLogarithmic;
    }
    
    /**
     * Set if the GUI can be used to change the axis attributes.
     * For example, the GUI can be used to move an axis 
     * to edit mode and move the axis by dragging it with the mouse.  
     * This can be disabled on the developer's side so end-users can't do it.
     */
    public void setIsEditable(boolean isEditable)
    {
        synchronized(this) {
            this.isEditable = isEditable;
        }
    }
    
    /**
     * Returns true if the GUI can be used to change 
     * the attributes of the axis.
     */
    public boolean getIsEditable()
    {
        return isEditable;
    }
    
    /**
     * Set the minimum data value for the axis.  If left blank 
     * (default), the data set provides the limits automatically.
     * This setting does not limit data in any way.
     * @param min Represents minimum axis value.
     */
    public void setMin(double min)
    {
        synchronized(this) {
            this.min.value = min;
            this.min.isDefault = false;
        }
        setChanged(true,2);
    }

    /**
     * Get the minimum data value for the axis area.  Note that if
     * MinIsDefault is true, the data set will set the minimum value.
     * Even if left blank, this value will be correct for automatic 
     * axis range scaling.
     */
    public double getMin()
    {
        return min.value;
    }

    /**
     * Indicate whether chart should set minimum axis data values 
     * automatically or not.
     * @param minIsDefault If true (default), chart uses minimum 
     * data value to decide the minimum axis position.  Otherwise, 
     * user determines minimum axis position.
     */
    public void setMinIsDefault(boolean minIsDefault)
    {
        synchronized(this) {
            if (min.isDefault == minIsDefault)
                return;
            this.min.isDefault = minIsDefault;
        }
        setChanged(true,2);
    }

    /**
     * Indicate whether the chart uses the minimum data value of its 
     * data to set the minimum data value on the axis, or not.
     */
    public boolean getMinIsDefault()
    {
        return min.isDefault;
    }

    /**
     * Set the maximum data value for the axis.  If left blank 
     * (default), the data set provides all the limits automatically.
     * This setting does not limit data in any way. 
     * @param max Represents maximum axis value.
     */
    public void setMax(double max)
    {
        synchronized(this) {
            this.max.value = max;
            this.max.isDefault = false;
        }
        setChanged(true,2);
    }

    /**
     * Get the maximum data value for the axis area.  Note that if
     * MaxIsDefault is true, the data set will set the maximum value.
     * Even if left blank, this value will be correct for automatic 
     * axis range scaling. 
     */
    public double getMax()
    {
        return max.value;
    }
     
    /**
     * Indicate whether chart should set maximum axis values 
     * automatically or not.
     * @param maxIsDefault If true (default), chart uses maximum 
     * data value to decide the maximum axis position.  Otherwise, 
     * user specifies maximum axis position.
     */
    public void setMaxIsDefault(boolean maxIsDefault)
    {
        synchronized(this) {
            if (max.isDefault == maxIsDefault)
                return;
            this.max.isDefault = maxIsDefault;
        }
        setChanged(true,2);
    }

    /**
     * Indicate whether the chart uses the maximum data value of its 
     * data to determine the axis' maximum value, or not.
     */
    public boolean getMaxIsDefault()
    {
        return max.isDefault;
    }

    /**
     * Set the origin for the axis.  Defaults to 0, and is used 
     * when the axis is set to run through the origin.  This setting 
     * does not limit data in any way. 
     * @param origin Represents the origin of an axis.
     */
    public void setOrigin(double origin) 
    {
        synchronized(this) {
            this.origin.value = origin;
            this.origin.isDefault = false;
        }
        setChanged(true,2);
    }

    /**
     * Get the origin for the axis.  If originIsDefault is true, get
     * whatever value(s) the axis uses to define the data origin.
     */
    public double getOrigin()
    {
        return origin.value;
    }

    /**
     * Indicate whether the chart sets the axis' origin value or not.
     * @param originIsDefault Indicates whether the axis uses a pre-set 
     * value for its origin, or defaults to using the the origin of the
     * data values.
     */
    public void setOriginIsDefault(boolean originIsDefault)
    {
        synchronized(this) {
            if (origin.isDefault == originIsDefault)
                return;
            this.origin.isDefault = originIsDefault;
        }
        setChanged(true,2);
    }

    /**
     * Return true if the axis use its default origin algorithm.
     */
    public boolean getOriginIsDefault()
    {
        return origin.isDefault;
    }

    /**
     * Set the axis origin position.  Doesn't have any effect unless used
     * when the axis passes through the origin.  This setting does not 
     * limit data in any way.
     * @param originPlacement Specify the origin placement.
     * Constants:<BR>
     *	 AUTOMATIC<BR> 
     *	 MIN<BR> 
     *	 MAX<BR> 
     *	 ZERO<BR> 
     */
    public void setOriginPlacement(int originPlacement) 
    {
        synchronized(this) {
        if (this.originPlacement.value == originPlacement)
            return;
        switch (originPlacement)
        {
        case AUTOMATIC:
        case MIN:
        case MAX:
        case ZERO:
            this.originPlacement.value = originPlacement;
            this.originPlacement.isDefault = false;
            break;

        default:
            throw new IllegalArgumentException("Invalid OriginPlacement in JCAxis");
        }
        }
        setChanged(true,2);
    }

    /**
     * Get the origin placement.
     */
    public int getOriginPlacement()
    {
        return originPlacement.value;
    }

    /**
     * Indicate whether the chart sets the axis' origin placement or not.
     * @param originPlacementIsDefault Indicates whether the axis uses a pre-set 
     * value for its origin placement, or defaults to using the the origin placement of the
     * data values.
     */
    public void setOriginPlacementIsDefault(boolean originPlacementIsDefault)
    {
        synchronized(this) {
            if (originPlacement.isDefault == originPlacementIsDefault)
                return;
            this.originPlacement.isDefault = originPlacementIsDefault;
            // Returning to default resets the stored value to AUTOMATIC.
            if (originPlacementIsDefault)
                this.originPlacement.value = AUTOMATIC;
        }
        setChanged(true,2);
    }

    /**
     * Return true if the axis use its default origin placement algorithm.
     */
    public boolean getOriginPlacementIsDefault()
    {
        return originPlacement.isDefault;
    }

    /**
     * Get the title for the axis.
     */
    public JCAxisTitle getTitle()
    {
	if (title == null) {
	    title = new JCAxisTitle();
            title.setParentAxis(this);
            title.setParent(parent);
            title.setParentRegion(chartArea);
        }
        return title;
    }

    /**
     * Assign the title associated with the axis.
     * @param title Object which contains axis title attributes.
     */
    public void setTitle(JCAxisTitle title)
    {
        synchronized(this) {
            if (title == null)
                return;
            this.title = title;
            this.title.setParentAxis(this);
            this.title.setParent(parent);
            this.title.setParentRegion(chartArea);
        }
        setChanged(true,2);
    }

    /**
     * Set whether the axis data should increase from min-max or 
     * max-min.
     * @param isReversed If true, the axis displays data max->min.
     */
    public void setIsReversed(boolean isReversed)
    {
        synchronized(this) {
            this.isReversed = isReversed;
        }
        setChanged(true,2);
    }

    /**
     * Returns whether a axis is displayed in the default direction 
     * or is reversed.
     */
    public boolean getIsReversed()
    {
        return isReversed;
    }

    /**
     * Get the formula for the axis.  Creates one if none exists yet,
     * so never returns null.
     */
    public JCAxisFormula getFormula()
    {
        if (formula == null)
            formula = new JCAxisFormula(this);
        return formula;
    }

    /**
     * Set the rotation of annotations on the axis.
     * @param annotationRotation Possible values.<BR>
     * <BR>
     *  ROTATE_NONE<BR>
     *  ROTATE_90<BR>
     *  ROTATE_180<BR>
     *  ROTATE_270<BR>
     */
    public void setAnnotationRotation(int annotationRotation)
    {
        synchronized(this) {
            if (annotationRotation == this.annotationRotation)
                return;
            switch (annotationRotation) {
                case ROTATE_NONE:
                case ROTATE_90:
                case ROTATE_180:
                case ROTATE_270:
                    this.annotationRotation = annotationRotation;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid AnnotationRotation value in JCAxis");
            }
        }
        setChanged(true,2);
    }

    /**
     * Get the rotation of labels along axis.
     */
    public int getAnnotationRotation()
    {
        return annotationRotation;
    }
    
    /**
     * Set the way the axis is placed, relative to an axis it is tied to.
     * @param placement Placement value (see class for constants).
     */
    public void setPlacement(int placement)
    {
        synchronized(this) {
            if (this.placement.value == placement)
                return;
            switch(placement) {
                case AUTOMATIC:
                case MIN:
                case MAX:
                case VALUE_ANCHORED:
                case ORIGIN:
                    this.placement.value = placement;
                    this.placement.isDefault = false;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid Placement value in JCAxis");
            }
        }
        setChanged(true,2);
    }

    /**
     * Convenience method for setting axis to be an ORIGIN axis.
     * @param placementAxis The axis which the axis is tied to.
     */
    public void setPlacement(JCAxis placementAxis)
    {
        synchronized(this) {
	    this.placementAxis = placementAxis;
        }
        // The placement value stays unchanged when the axis is already ORIGIN, but the
        // placementAxis field is replaced either way.
        setPlacement(ORIGIN);
    }

    /**
     * Convenience method for setting axis to be a VALUE_ANCHORED axis.
     * @param placementAxis The axis the axis is placed against.
     * @param placementLocation The data value along the axis that 
     * the axis is placed at.
     */
    public void setPlacement(JCAxis placementAxis, double placementLocation)
    {
        synchronized(this) {
	    this.placementAxis = placementAxis;
	    this.placementLocation = placementLocation;
        }
        setPlacement(VALUE_ANCHORED);
    }

    /**
     * Get the axis' placement.
     */
    public int getPlacement()
    {
        return placement.value;
    }

    /**
     * Indicate whether the chart sets the axis' placement status or not.
     * @param placementIsDefault Indicates whether the axis uses a pre-set 
     * value for its placement status, or defaults to using the 
     * the placement of the data values.
     */
    public void setPlacementIsDefault(boolean placementIsDefault)
    {
        synchronized(this) {
            if (placement.isDefault == placementIsDefault)
                return;
            this.placement.isDefault = placementIsDefault;
            if (placementIsDefault)
                this.placement.value = AUTOMATIC;
        }
        setChanged(true,2);
    }

    /**
     * Return true if the axis use its default placement algorithm.
     */
    public boolean getPlacementIsDefault()
    {
        return placement.isDefault;
    }

    /**
     * Specifies which axis an axis is to be placed against.  
     * Applies to both the placement as a ORIGIN axis and location 
     * of the axis in relationship to another axis.
     * @param placementAxis The axis to place the axis along.
     */
    public void setPlacementAxis(JCAxis placementAxis)
    {
        synchronized(this) {
            this.placementAxis = placementAxis;
        }
        setChanged(true,2);
    }

    /**
     * Returns the axis an axis is placed against.
     */
    public JCAxis getPlacementAxis()
    {
        return placementAxis;
    }

    /**
     * Set the location along placementAxis where this axis should be
     * drawn.  Should only be used when the axis placement is set to 
     * VALUE_ANCHORED.
     * @param placementLocation Location, in data value, along 
     * placementAxis, to put this axis.
     */
    public void setPlacementLocation(double placementLocation)
    {
        synchronized(this) {
            this.placementLocation = placementLocation;
        }
        setChanged(true,2);
    }
    
    /**
     * Get the location along placementAxis where this axis is placed 
     * against.
     */
    public double getPlacementLocation()
    {
        return placementLocation;
    }

    /**
     * Set the annotation method for the axis, as defined above.
     * @param annotationMethod Possible values.<BR>
     * <BR>
     *	 VALUE<BR>
     *   VALUE_LABELS<BR>
     *   TIME_LABELS<BR>
     *   POINT_LABELS<BR>
     */
    public void setAnnotationMethod(int annotationMethod)
    {
        synchronized (this) {
            // Re-setting the same method still records it in savedXAxisAnnotationMethod, so the
            // saved copy always tracks the current value.
            if (annotationMethod == this.annotationMethod) {
                savedXAxisAnnotationMethod = this.annotationMethod;
                return;
            }
            switch (annotationMethod)
            {
            case VALUE:
            case VALUE_LABELS:
            case TIME_LABELS:
                break;
    
            case POINT_LABELS:
                // Point labels are refused only when a chart area is known and reports that this
                // is not an X axis. An axis with no chart area accepts them.
                if (chartArea != null && !chartArea.isXAxis(this))
                    throw new IllegalArgumentException("Only X axes can use point labels");
                break;
            
            default:
                throw new IllegalArgumentException("Invalid AnnotationMethod value in JCAxis");
            }
    
            this.annotationMethod = annotationMethod;
            savedXAxisAnnotationMethod = this.annotationMethod;
        }
        setChanged(true,2);
    }

    /**
     * Get the annotation method.
     */
    public int getAnnotationMethod()
    {
        return annotationMethod;
    }

    /**
     * Set the number precision along the axis.
     * @param precision Number of decimal points to use.
     */
    public void setPrecision(int precision)
    {
        synchronized(this) {
            this.precision.value = precision;
            this.precision.isDefault = false;
        }
        setChanged(true,2);
    }

    /**
     * Get the precision of the numbers on the axis.
     */
    public int getPrecision()
    {
        return precision.value;
    }

    /**
     * Indicate to the chart that it should set the precision.
     * @param precisionIsDefault If true, chart uses number
     * precision of minimum axis value to create labels.  Otherwise,
     * use the number precision of precision.
     */
    public void setPrecisionIsDefault(boolean precisionIsDefault)
    {
        synchronized(this) {
            this.precision.isDefault = precisionIsDefault;
        }
        setChanged(true,2);
    }

    /**
     * Indicate whether the chart uses the number precision of the 
     * axis' minimum value as
     * its own value, or not.
     */
    public boolean getPrecisionIsDefault()
    {
        return precision.isDefault;
    }

    /**
     * Set the spacing between given value labels. 
     * @param numSpacing If zero, spacing between numeric value
     * labels is automatically determined. Otherwise, numeric
     * labels are spaced using NumSpacing units apart.
     */
    public void setNumSpacing(double numSpacing) 
    {
        synchronized(this) {
            this.numSpacing.value = numSpacing;
            this.numSpacing.isDefault = false;
        }
        setChanged(true,2);
    }

    /**
     * Get the spacing between value labels.
     */
    public double getNumSpacing()
    {
        return numSpacing.value;
    }

    /**
     * Indicate whether the chart uses the spacing given or not.
     * @param numSpacingIsDefault If true, the axis uses its
     * value labels as the NumSpacing. 
     */
    public void setNumSpacingIsDefault(boolean numSpacingIsDefault)
    {
        synchronized(this) {
            this.numSpacing.isDefault = numSpacingIsDefault;
        }
        setChanged(true,2);
    }

    /**
     * Indicate whether the chart uses the spacing given by the user
     * or not.
     */
    public boolean getNumSpacingIsDefault()
    {
        return numSpacing.isDefault;
    }

    /**
     * Get the spacing between major ticks.
     */
    public double getTickSpacing()
    {
        return tickSpacing.value;
    }

    /**
     * Set the spacing between major ticks.
     * @param tickSpacing If zero, spacing between ticks is 
     * determined automatically from labels
     * and available space.  Otherwise, ticks are spaced using 
     * TickSpacing units apart.
     */
    public void setTickSpacing(double tickSpacing)
    {
        synchronized(this) {
            this.tickSpacing.value = tickSpacing;
            this.tickSpacing.isDefault = false;
        }
        setChanged(true,2);
    }

    /**
     * Indicate whether the chart uses the spacing given or not.
     * @param tickSpacingIsDefault If true, the axis uses its
     * value labels to set its tick spacing.
     */
    public void setTickSpacingIsDefault(boolean tickSpacingIsDefault)
    {
        synchronized(this) {
            this.tickSpacing.isDefault = tickSpacingIsDefault;
        }
        setChanged(true,2);
    }

    /**
     * Indicate whether the chart uses the tick spacing given, or
     * determines it from other values.
     */
    public boolean getTickSpacingIsDefault()
    {
        return tickSpacing.isDefault;
    }


    /**
     * Register a label generator with an axis.  Only valid when 
     * the axis' annotation method is TIME_LABELS.
     * @param labelGenerator JCLabelGenerator class that creates
     * labels from tick marks along the axis.
     */
    public void setLabelGenerator(JCLabelGenerator labelGenerator)
    {
        synchronized(this) {
            if (this.labelGenerator == labelGenerator)
                return;
            this.labelGenerator = labelGenerator;
        }
        setChanged(true,2);
    }
    
    /**
     * Get the label generator for the axis.
     */
    public JCLabelGenerator getLabelGenerator() {
       return labelGenerator;
    }

    /**
     * Set the duration of each time unit along the axis (for example, 
     * SECONDS, DAYS, etc.), when using TIME_LABELS annotations.
     * @param time Defines the time unit, in milliseconds, that 
     * values along the axis represent. Must be one of the 
     * following: JCAxis.SECONDS, JCAxis.MINUTES, JCAxis.HOURS, 
     * JCAxis.DAYS, JCAxis.WEEKS, JCAxis.MONTHS, JCAxis.YEARS
     */
    public void setTimeUnit(long time) 
    {
        synchronized(this) {
            if (this.timeUnit == time)
                return;
            if (time != SECONDS && time != MINUTES && time != HOURS
                && time != DAYS && time != WEEKS && time != MONTHS
                && time != YEARS)
                throw new IllegalArgumentException("Invalid TimeUnit value in JCAxis");
            this.timeUnit = time;
        }
        setChanged(true,2);
    }

    /**
     * Get the time unit.
     */
    public long getTimeUnit()
    {
        return timeUnit;
    }

    /**
     * Assign the time base for the axis.  Only valid for 
     * TIME_LABELS annotations.  Replaces previous timeBase 
     * date; a null date is ignored.
     * @param base Specifies oldest date on the axis.
     */
    public void setTimeBase(Date base)
    {
        if (base == null)
            return;
        synchronized(this) {
            if (this.timeBase != null && this.timeBase.equals(base))
                return;
            this.timeBase = base;
        }
        setChanged(true,2);
    }

    /**
     * Get the time base for the axis (first date along axis).
     */
    public Date getTimeBase()
    {
        // A missing time base is set lazily to the current date and kept.
        if (timeBase == null)
            timeBase = new Date();
        return timeBase;
    }

    /**
     * Set the time format for the axis. Only valid for TIME_LABELS 
     <BR>
     * <BR><B>Time format codes:
     * <UL>
     * <LI>h Hour in am pm (1-12)
     * <LI>H Hour in day (0-23)
     * <LI>k Hour in day (1-24)
     * <LI>K Hour in am pm (0-11)
     * <LI>m Minute in hour (0-59)
     * <LI>s Seconds in minute (0-59)
     * <LI>z Time zone
     * <LI>d Day in month (1-31)
     * <LI>M Month in year (0-11)
     * <LI>y Year
     * </UL>
     * @param value String representation of time format.
     */
    public void setTimeFormat(String value)
    {
        synchronized(this) {
            if (timeFormat.value != null && timeFormat.value.equals(value))
                return;
            timeFormat.value = value;
            timeFormat.isDefault = false;
        }
        setChanged(true,2);
    }

    /**
     * Get the time format.
     */
    public String getTimeFormat()
    {
        return timeFormat.value;
    }

    /**
     * Indicate whether the chart uses the time format given.
     * @param timeFormatIsDefault If true, the axis uses
     * its default time format.
     */
    public void setTimeFormatIsDefault(boolean timeFormatIsDefault)
    {
        synchronized(this) {
            if (timeFormat.isDefault == timeFormatIsDefault)
                return;
            timeFormat.isDefault = timeFormatIsDefault;
        }
        setChanged(true,2);
    }

    /**
     * Indicate whether the chart uses the time format given,
     * or not.
     */
    public boolean getTimeFormatIsDefault()
    {
        return timeFormat.isDefault;
    }

    /**
     * Set the direction the axis flows, vertical or horizontal.
     * @param vert If true, the axis is vertical.
     */
    public void setIsVertical(boolean vert)
    {
        synchronized(this) {
            if (isVertical == vert)
                return;
            isVertical = vert;
        }
        setChanged(true,2);
    }
    
    /**
     * Returns true if the axis is drawn running up and down.
     */
    public boolean getIsVertical()
    {
        return isVertical;
    }

    /**
     * Set the distance between the axis and the edge of the chart
     */
    public void setGap(int width)
    {
        if (width < 0)
            throw new IllegalArgumentException("Gap in JCAxis must be >= 0");
        synchronized(this) {
            if (gap == width)
                return;
            gap = width;
        }
        setChanged(true,2);
    }

    /**
     * Get the distance the axis is away from the edge of the chart.
     */
    public int getGap()
    {
        return gap;
    }

    /**
     * Handles the value label annotations of the axis.
     */
    private AnnotationHandler annoHandler = new AnnotationHandler(this);

    /**
     * Get the JCValueLabel that exists at the given value, if any.
     * This method is only valid for an axis with annotation method 
     * of "Value_Labels".
     * @param value Labeled data value along axis.
     */
    public JCValueLabel getValueLabel(double value)
    {
        int i = 0;
        JCValueLabel label = null;
        for (i = 0; i < annoHandler.userValueLabels.size(); i++)
        {
            JCValueLabel val = (JCValueLabel)annoHandler.userValueLabels.elementAt(i);
            if (value == val.value)
            {
                label = val;
                break;
            }
        }
        return label;
    }
    
    /**
     * Add 
     * a value label for the axis.  If the corresponding data value 
     * already has a label associated with it then that label is replaced
     * by the supplied label. Can only be used when the axis 
     * annotation method is VALUE_LABELS.
     * @param valueLabel JCValueLabel to add to axis.
     */
    public void addValueLabel(JCValueLabel valueLabel)
    {
        // if this value already exists, replace its label
        int i = -1, insert = -1;
        for (int ii = 0; ii < annoHandler.userValueLabels.size(); ii++)
        {
            JCValueLabel l = (JCValueLabel)annoHandler.userValueLabels.elementAt(ii);
            // userValueLabels is kept in ascending value order. The loop stops at the first larger
            // value, to insert before it, or at an equal value, to replace it. If neither is
            // found, the label is appended at the end.
            if (l.value > valueLabel.value && insert < 0)
            {
        	 insert = ii;
             break;
            }else if (l.value == valueLabel.value)
            {
        	i = ii;
        	break;
            }
        }
        if (i >= 0)
        {
            annoHandler.userValueLabels.setElementAt(valueLabel, i);
        } else if (insert >= 0)
        {
	    annoHandler.userValueLabels.insertElementAt(valueLabel, insert);
        } else 
        {
	    annoHandler.userValueLabels.addElement(valueLabel);
        }
    	valueLabel.setParent(this);
        setChanged(true,2);
        
    }
    
    /**
     * Convert a data value into a pixel value.
     * @param data The real data value to convert.
     * @return the pixel corresponding to the data value.
     */
    public int toPixel(double data) 
    {
        return getAxisHandler().toPixel(data);
    }

    /**
     * Convert a pixel value into a data value.
     * @param pixel The pixel to convert.
     * @return the real data value corresponding to the pixel.
     */
    public double toData(int pixel) 
    {
        return getAxisHandler().toData(pixel);
    }

    /**
     * Get the JCValueLabels associated with the axis.  These are
     * returned as an array, and do not include those which are
     * in effect but not user-created.
     * @return The user-created labels, or null if there are none.
     */
    public JCValueLabel[] getValueLabels()
    {
        JCValueLabel[] labels = null;
        if (annoHandler.userValueLabels != null && annoHandler.userValueLabels.size() != 0) {
            labels = new JCValueLabel[annoHandler.userValueLabels.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = (JCValueLabel)annoHandler.userValueLabels.elementAt(i);
            }
        }
        return labels;
    }

    /**
     * Set the JCValueLabels associated with an axis.  These replace
     * any value labels that are currently associated with the axis
     * when set.
     * @param valueLabel Array of JCValueLabel objects.
     */
    public void setValueLabels(JCValueLabel[] valueLabel)
    {
        annoHandler.userValueLabels = new JCVector();
        if (valueLabel == null)
            return;
        for (int i=0; i < valueLabel.length; i++)
        {
            if (valueLabel[i] != null)
                valueLabel[i].setParent(this);
            // JCVector.setElementAt is called here with the index first, which is the reverse of
            // java.util.Vector. Sorting afterwards restores value order no matter what order the
            // caller gave.
            annoHandler.userValueLabels.setElementAt(i, valueLabel[i]);
        }
        annoHandler.sortValueLabels();
        setChanged(true,2);

    }

    /**
     * Get a particular item of the JCValueLabels associated with an axis.  
     * Actually, this method returns the position in the array of labels.  
     * Since the array
     * is stored in a private vector, the order may differ from a user-created
     * array, but the relative order will be the same.
     * This method is only valid for an axis with annotation method 
     * of "Value_Labels".
     */
    public JCValueLabel getValueLabels(int i)
    {
        JCValueLabel label = null;
        if (annoHandler.userValueLabels != null && annoHandler.userValueLabels.size() != 0) {
            // An out-of-range index is swallowed here and returns null instead of throwing.
            try {
                label = (JCValueLabel)annoHandler.userValueLabels.elementAt(i);
            } catch (Exception ee) {}
        }
        return label;
    }

    /**
     * Sets the ith JCValueLabels associated with an axis.  
     * This method sets the ith label in an array of labels.  
     * Since the array
     * is stored internally in a private vector, sorting ensures that
     * the order will not match a user-created
     * array.
     * This method is only valid for an axis with annotation method 
     * of "Value_Labels".
     */
    public void setValueLabels(int i, JCValueLabel valueLabel)
    {
        synchronized(this) {
            if (annoHandler.userValueLabels == null)
                annoHandler.userValueLabels = new JCVector();
            // An index equal to the current size is allowed and appends the label. Larger indexes
            // throw an exception. This path does not re-sort, so the caller is responsible for
            // keeping value order.
            if (i < 0 || i > annoHandler.userValueLabels.size())
                throw new IllegalArgumentException("Invalid ValueLabels index in JCAxis");
            if (valueLabel != null)
                valueLabel.setParent(this);
            if (i < annoHandler.userValueLabels.size())
                annoHandler.userValueLabels.setElementAt(valueLabel,i);
            else
                annoHandler.userValueLabels.insertElementAt(valueLabel,i);
        }
        setChanged(true,2);
    }

    /**
     * Return string representation of axis.
     */
    public String toString()
    {
	String name = getName();
	if (name == null)
	    return 
		"Unnamed "+
		(isVertical?"Vertical":"Horizontal")+
		" Axis";
	else
	    return name;
    }

    /**
     * Draw the axis.
     */
    public void draw(Graphics g) 
    {
        if (!isShowing)
            return;
        if (g == null)
            return;
        axisDrawn = false;
        if (isVertical)
            axisDrawn = drawVertical(g);
        else
            axisDrawn = drawHorizontal(g);
    }
        
    void drawAnnotationsAndTitle(Graphics g)
    {
        if (!isShowing)
            return;
        g = clipToExtents(g);
        if (axisDrawn == true) {
            annoHandler.draw(g);
            if (title != null)
                title.draw(g);
        }
        g.dispose();
    }
    
    /**
     * Reshape the axis.  the regular Component methods can't be used
     * so that JCAxis can keep track of the actual sizes without 
     * overriding Component.size() and others.
     */
    public void reshape(int x, int y, int width, int height)
    {
        // Reshaping to the same bounds does nothing. This avoids marking the axis changed and
        // redoing the transform when nothing moved.
        if (getLeft() == x && getTop() == y
            && getWidth() == width && getHeight() == height)
            return;
        super.reshape(x,y,width,height);
        setChanged(true,2, false);
        // The pixel mapping depends on the new bounds, so it is recomputed immediately after the
        // super reshape.
        calcTransformation();
    }

    /**
     * Tell the axis to recalculate itself, forcing its derived values 
     * to be recalculated.  Doesn't force immediate relayout/recalc.
     */
    public void recalc()
    {
        setChanged(false,0, false);
    }

    /**
     * Utility function to convert Dates to time in data units using 
     * the TimeBase and the TimeUnit.
     */
    public double dateToValue(Date date) 
    {
        // This ensures timeBase is set before the handler converts the value.
        getTimeBase();
        return annoHandler.timeToData(date,timeUnit);
    }

    /**
     * Utility function to return the date for a given axis position.
     * The data value is the axis value (not a pixel); the date that
     * it corresponds to is returned.
     * @param y Data value along the axis to convert to date.
     */
    public Date valueToDate(double y) 
    {
        getTimeBase();
        return annoHandler.dataToTime(y,timeUnit);
    }

    void preDraw(Graphics g)
    {
        if (!isShowing)
            return;
        if (isBar() && is3D()) {
            int xs[] = new int[5];
            int ys[] = new int[5];
            /* Draw the trough */
            JCFillStyle fill = new JCFillStyle(
                chartArea.getPlotArea().getBackground(),
                JCFillStyle.SOLID);
            if (isVertical) {	// Y
                xs[0] = xs[1] = linePosition();
                ys[0] = getTop()+getHeight();
                ys[1] = getTop();
                xs[3] = xs[2] = xs[1]+chartArea.deltaX;
                ys[2] = ys[1]+chartArea.deltaY;
                ys[3] = ys[0]+chartArea.deltaY;
            } else {		// X
                xs[0] = getLeft()+getWidth();
                xs[1] = getLeft();
                ys[0] = linePosition();
                ys[1] = linePosition();
                xs[2] = xs[1]+chartArea.deltaX;
                ys[2] = ys[1]+chartArea.deltaY;
                ys[3] = ys[2];
                xs[3] = xs[0]+chartArea.deltaX;
            }
            xs[4] = xs[0];
            ys[4] = ys[0];
            Polygon p = new Polygon();
            for (int i = 0; i < 5; i++)
                p.addPoint(xs[i],ys[i]);

            if (isPrimary && isVertical || !isPrimary && !isVertical){
            }
            // Highlight or shadow is chosen by the direction of the 3D depth perpendicular to the
            // axis.
            if (!isVertical && chartArea.deltaY <= 0 ||
                isVertical && chartArea.deltaX <= 0)
                fill.fillOutlinePolygonHighlight(g,p,getForeground());
            else
                fill.fillOutlinePolygonShadow(g,p,getForeground());
            // During a fast interactive action the trough fill is kept and only the trough grid
            // lines are skipped.
            if (chartArea.fastAction && chartArea.inAction)
                return;
            drawGridInTrough(g);
        }
    }

    MinMax dataLimits;

    void clearLimits()
    {
        dataLimits = null;
    }

    /**
     * Merges the given limits into the running data limits. An inverted union, where min is
     * greater than max, clears the limits, so callers see null rather than an inverted range.
     */
    void setLimits(MinMax m)
    {
        if (dataLimits == null)
            dataLimits = new MinMax();
        dataLimits.union(m);
        if (dataLimits.min > dataLimits.max)
            dataLimits = null;
    }

    void setInitialSize()
    {
        if (isVertical)
            reshape(0, 0, 30, chartArea.size().height);
        else
            reshape(0, chartArea.size().height-30, chartArea.size().width, 30);
    }

    transient int chartType;
    transient boolean isPrimary;
    transient JCAxis otherAxis;
    boolean hasBar = false;

    static final int MAX_PRECISION = 6;

    /**
     * Derives per-axis chart parameters from the data views bound to this axis. The first view
     * that uses the axis as X or Y fixes chartType, isPrimary and otherAxis. Later views only add
     * to hasBar. If no view uses the axis, chartType stays -1.
     */
    void calcAxisParams(boolean calcDefaults)
    {
        setInitialSize();
        chartType = -1;
        JCAxis axis = this;
        // An axis whose formula has an originator is secondary: it matches data views against the
        // originator, not against itself, so it inherits the originator's chart type and bar
        // status.
        boolean isSecondary = formula != null && formula.getOriginator() != null;
    
        if (isSecondary)
            axis = formula.getOriginator();
    
        hasBar = false;
        int i;
        boolean chartTypeWasSet = false;
        // A view can name this axis as both X and Y. The X test runs first, so in that case
        // otherAxis comes from the Y side.
        for (i = 0; i < getParent().data.size(); i++)
        {
            ChartDataView cd = (ChartDataView)getParent().data.elementAt(i);
            if (cd.xaxis == axis)
            {
                int type = cd.getChartType();
                if (!chartTypeWasSet) {
                    chartType = type;
            
                    isPrimary = !isSecondary;
                    otherAxis = cd.yaxis; /* XXX won't work with reverse XY plots */
                    chartTypeWasSet = true;
                }
                // bar and gantt chart types
                if (type == JCChart.BAR || type == JCChart.STACKING_BAR)
                    hasBar = true;
            }
            if (cd.yaxis == axis)
            {
                int type = cd.getChartType();
                if (!chartTypeWasSet) {
                    chartType = type;
            
                    isPrimary = false;
                    otherAxis = cd.xaxis;
                    chartTypeWasSet = true;
                }
                if (type == JCChart.BAR || type == JCChart.STACKING_BAR)
                    hasBar = true;
            }
        }
    
        // The axis handler computes min/max and the other derived values. The recalc that follows
        // only marks the axis changed and does not force a relayout.
        getAxisHandler().calcParams();
    
        recalc();
    }

    void checkAnnotations()
    {
        if (!isShowing)
            return;
        annoHandler.checkAnnotations();
    }

    void calcAnchors()
    {
        if (!isShowing)
            return;
        annoHandler.calcAnchor();
        if (title.isShowing) {
	    title.recalc(true);
	    title.fixPlacement(this);
        }
    }

    void calcAnnotationExtents() 
    {
        annoHandler.calcAnnotationExtents();
    }
    
    /*
     * Dividing up the space:
     *
     * The axes do not claim space along their length; they are gobbled 
     * along their width or depth.  The plot rectangle is adjusted so that
     * it does not extend over the axes in adjustPlotRect().
     * adjustForOrthoExtent() makes room for axes placed against
     * another axis.
     */

    protected void adjustPlotRect() 
    {
        if (!isShowing)
            return;
        int left = getLeft();
        int top = getTop();
    
        Rectangle r = chartArea.plotRect;
		
	// For non-bar 3D charts the changes apply to a copy and do not affect the shared plotRect,
	// although the axis still moves.
	if (!isBar() && is3D())
	{
	    r = new Rectangle(r.x, r.y, r.width, r.height);
	}
    
        boolean otherReversed = false;
        if (otherAxis != null)
            otherReversed = otherAxis.isReversed; 
    
        if (isVertical) {
            if (annoHandler.extents.ortho > getWidth())
                resize(annoHandler.extents.ortho, getHeight());
    
            // When the perpendicular axis is reversed, MIN and MAX swap sides. The plot rectangle
            // is shrunk by the axis width on the side where the axis sits, and the axis is moved
            // to that edge.
            if (annoHandler.realPlacement == MAX && !otherReversed ||
                annoHandler.realPlacement == MIN && otherReversed) {
                r.width -= getWidth();
                left = r.x+r.width;
            } else if (annoHandler.realPlacement == MIN && !otherReversed ||
                annoHandler.realPlacement == MAX && otherReversed) {
                r.width -= getWidth();
                left = r.x;
                r.x += getWidth();
            }
        } else { // region not vertical 
            if (annoHandler.extents.ortho > getHeight())
                resize(getWidth(), annoHandler.extents.ortho);
    
            if (annoHandler.realPlacement == MIN && !otherReversed ||
                annoHandler.realPlacement == MAX && otherReversed) {
                r.height -= getHeight();
                top = r.y+r.height;
            } else if (annoHandler.realPlacement == MAX && !otherReversed ||
                annoHandler.realPlacement == MIN && otherReversed) {
                r.height -= getHeight();
                top = r.y;
                r.y += getHeight();
            }
        }
        move(left, top);
    }

    void adjustForOrthoExtent()
    {
        if (!isShowing)
            return;
        if (annoHandler.realPlacement == MIN || 
            annoHandler.realPlacement == MAX)
            return;
        if (placementAxis == null)
            return;
        Rectangle plot = chartArea.plotRect;
        Rectangle r = chartArea.total;
        if (isVertical)
        {
            int mapPt;
            if (annoHandler.realPlacement == VALUE_ANCHORED)
                mapPt = placementAxis.toPixel(placementLocation);
            else
                mapPt = placementAxis.toPixel(placementAxis.origin.value);
            // An anchor point that maps outside the placement axis span causes no space to be
            // reserved.
            if (mapPt < placementAxis.getLeft() || 
            	mapPt > placementAxis.getLeft()+placementAxis.getWidth())
                return;

            // The annotations would spill past the left or top edge. The plot is shifted and
            // narrowed by the overflow, and the axis widens to hold its annotations. The right or
            // bottom case only narrows the plot.
            if (mapPt < annoHandler.extents.ortho) {
                int delta = annoHandler.extents.ortho - mapPt;
                plot.width -= delta;
                plot.x += delta;
                resize(annoHandler.extents.ortho, getHeight());
            } else if (r.width - mapPt < annoHandler.extents.ortho) {
                mapPt = r.width - mapPt;
                int delta = annoHandler.extents.ortho - mapPt;
                plot.width -= delta;
                resize(annoHandler.extents.ortho, getHeight());
            }
        } else {
            int mapPt;
            if (annoHandler.realPlacement == VALUE_ANCHORED)
                mapPt = placementAxis.toPixel(placementLocation);
            else
                mapPt = placementAxis.toPixel(placementAxis.origin.value);
            if (mapPt < placementAxis.getTop() || 
            	mapPt > placementAxis.getTop()+placementAxis.getHeight())
                return;

            if (r.height - mapPt < annoHandler.extents.ortho) {
                mapPt = r.height - mapPt;
                int delta = annoHandler.extents.ortho - mapPt;
                plot.height -= delta;
                resize(getWidth(), annoHandler.extents.ortho);
            } else if (mapPt < annoHandler.extents.ortho) {
                int delta = annoHandler.extents.ortho - mapPt;
                plot.height -= delta;
                plot.y += delta;
                resize(getWidth(), annoHandler.extents.ortho);
            }
        }
        return;
    }

    void layoutAxis(boolean parallel)
    {
        if (!isShowing)
            return;
    
        // dmx and dmy are the parts of a negative 3D depth offset that point backward. dpx and dpy
        // are the raw depths, later clamped to their positive parts. parint applies the depth
        // shift only on the parallel pass.
        int dmx = Math.max(-chartArea.deltaX, 0);
        int dmy = Math.max(-chartArea.deltaY, 0);
    
        int dpx = chartArea.deltaX;
        int dpy = chartArea.deltaY;
    
        int parint = parallel? 1 : 0;
    
        if (isVertical)
        {
            if (!is3D()) {
                reshape(getLeft(), chartArea.plotRect.y, 
                    getWidth(), chartArea.plotRect.height);
                return;
            }
            if (isBar()) {
                if (getLeft() < chartArea.plotRect.x) {
                    reshape(getLeft()+dmx*parint, chartArea.plotRect.y+dmy, 
                    getWidth(), chartArea.plotRect.height-JCChartUtil.abs(dpy));
                } else {
                    dpx = Math.max(chartArea.deltaX, 0);
                    reshape(getLeft()-dpx*parint, chartArea.plotRect.y+dmy, 
                    getWidth(), chartArea.plotRect.height-JCChartUtil.abs(dpy));
                }
            } else {
                dpy = Math.max(chartArea.deltaY, 0);
                if (getLeft() <= chartArea.plotRect.x) {
                    dpx = Math.max(chartArea.deltaX, 0);
                    reshape(chartArea.plotRect.x+dpx*parint-getWidth(), 
                    chartArea.plotRect.y+dpy, 
                    getWidth(), chartArea.plotRect.height-JCChartUtil.abs(chartArea.deltaY));
                } else {
                    reshape(chartArea.plotRect.x+chartArea.plotRect.width-dmx*parint,
                    chartArea.plotRect.y+dpy, 
                    getWidth(), chartArea.plotRect.height-JCChartUtil.abs(chartArea.deltaY));
                }
            }
        }
        else    // X axis
        {
            if (!is3D()) {
                reshape(chartArea.plotRect.x, getTop(), 
                    chartArea.plotRect.width, getHeight());
                return;
            }
            if (isBar()) {
                if (getTop() <= chartArea.plotRect.y) {
                    reshape(chartArea.plotRect.x+dmx, getTop()+dmy*parint, 
                    chartArea.plotRect.width-JCChartUtil.abs(dpx), getHeight());
                } else {
                    dpy = Math.max(chartArea.deltaY, 0);
                    reshape(chartArea.plotRect.x+dmx, getTop()-dpy*parint, 
                    chartArea.plotRect.width-JCChartUtil.abs(dpx), getHeight());
                }
            } else {
                dpx = Math.max(chartArea.deltaX, 0);
                if (getTop() <= chartArea.plotRect.y) {
                    dpy = Math.max(chartArea.deltaY, 0);
                    reshape(chartArea.plotRect.x+dpx, 
                    chartArea.plotRect.y+dpy*parint-getHeight(), 
                    chartArea.plotRect.width-JCChartUtil.abs(chartArea.deltaX), getHeight());
                } else {
                    reshape(chartArea.plotRect.x+dpx, 
                    chartArea.plotRect.y+chartArea.plotRect.height-dmy*parint, 
                    chartArea.plotRect.width-JCChartUtil.abs(chartArea.deltaX), getHeight());
                }
            }
        }
    }

    void layoutOrigin()
    {
        if (annoHandler.realPlacement != ORIGIN && 
            annoHandler.realPlacement != VALUE_ANCHORED)
            return;
        // With no explicit placement axis, the axis found in calcAxisParams is stored permanently
        // as the placement axis.
        if (placementAxis == null)
            placementAxis = otherAxis;
        if (placementAxis == null)
            return;
    
        double value;
        if (annoHandler.realPlacement == VALUE_ANCHORED)
            value = placementLocation;
        else
            value = placementAxis.origin.value;
        int mapPt = placementAxis.toPixel(value);
        if (isVertical) {
	    // Anchor values 1 and 16 put the annotations on the far side of the line, so the axis box
	    // starts at the mapped point. Otherwise the box ends there.
	    if (annoHandler.anchor == 1)
	        move(mapPt, getTop());
	    else
	        move(mapPt - getWidth(), getTop());
        } else {
	    if (annoHandler.anchor == 16)
	        move(getLeft(), mapPt - getHeight());
	    else
	        move(getLeft(), mapPt);
        }
    }

    void layoutAnnotations()
    {
        if (!isShowing)
            return;
        annoHandler.layout();
        if (title != null)
            title.layout();
    }

    int pixelLength()
    {
        if (isVertical) 
            return getHeight();
        else
            return getWidth();
    }
    
    /**
     * The vertical start is negated to match the handler's transform, which runs pixel values
     * upward from the bottom.
     */
    int pixelStart()
    {
        if (isVertical)
            return -getTop();
        else
            return getLeft();
    }

    void calcTransformation()
    {
        getAxisHandler().calcTransformation();
    }

    int linePosition()
    {
        int linePos;
        // Anchor values pick which edge of the axis box holds the line. Any other value centers
        // the line in the box.
        if (isVertical)
            if (annoHandler.anchor == 2)
                linePos = getLeft() + getWidth();
            else if (annoHandler.anchor == 1)
                linePos = getLeft();
            else
                linePos = getLeft() + getWidth()/2;
    
        else	// horizontal axis
            if (annoHandler.anchor == 16)
                linePos = getTop() + getHeight();
            else if (annoHandler.anchor == 32)
                linePos = getTop();
            else
                linePos = getTop() + getHeight()/2;
        return linePos;
    }

    void makeAnnotations()
    {
        annoHandler.makeAnnotations();
    }

    private transient AxisHandler axisHandler;

    AxisHandler getAxisHandler()
    {
        if (axisHandler == null)
            axisHandler = AxisHandler.makeAxisHandler(this);
        return axisHandler;
    }

    Extents getExtents()
    {
        return annoHandler.extents;
    }

    JCVector getAnnotations()
    {
        return annoHandler.valueLabels;
    }

    int getAdjustedRealPlacement()
    {
	if (otherAxis != null && otherAxis.isReversed)
	{
	    if (annoHandler.realPlacement == MIN)
		return MAX;
	    else
		return MIN;
	}else
	    return annoHandler.realPlacement;
    }

    int getAnnotationAnchor()
    {
        return annoHandler.anchor;
    }
    
    /**
     * Returns the first label position at or above min, rounded to the axis precision. For
     * example, with min 0.37, precision 1 and inc 0.5, start rounds to 0.4, num =
     * ceil((0.37-0.4)/0.5) = 0, and the result is 0.4. A zero inc returns min unrounded. A
     * negative num, or a first value beyond max, falls back to the rounded start.
     */
    double firstInc(double inc)
    {
        double start = min.value;
        if (inc == 0)
            return start;
        start = JCChartUtil.precCorrect(precision.value, start);
        int num = (int)Math.ceil((min.value-start)/inc);
        if (num < 0)
            return start;
    
        double first = start+inc*num;
        first = JCChartUtil.precCorrect(precision.value, first);
        if (first > max.value)
            return start;
        return first;
    }
    
    double range()
    {
        return getAxisHandler().range();
        
    }

    void translate(double d)
    {
        getAxisHandler().translate(d);
        setChanged(true,2, false);
    }

    private boolean isBar()
    {
        return hasBar;
    }

    private boolean is3D()
    {
        if (chartArea != null && chartArea.draw3D)
            return true;
        else
            return false;
    }
    
    private double dataLength()
    {
        return max.value - min.value;
    }

    void drawGrid(Graphics g)
    {
        if (!gridIsShowing)
            return;
        if (gridSpacing.isDefault) {
            drawGridLinesAtLabels(g, false);
            return;
        }
        drawLinearGridLines(g, false);
    }

    private void drawGridInTrough(Graphics g)
    {
        if (!gridIsShowing)
            return;
        if (gridSpacing.isDefault) {
            drawGridLinesAtLabels(g, true);
            return;
        }
        drawLinearGridLines(g, true);
    }

    private void drawGridLine(Graphics g, JCLineStyle line, double value)
    {
        int loc = toPixel(value);
        Rectangle r = chartArea.plotRect;
        int delta_x = chartArea.deltaX;
        int delta_y = chartArea.deltaY;
        if (isVertical)
        {
            if (is3D() && isBar())
            {
		int center = linePosition();
                line.draw(g, center, loc, 
		    center+delta_x, loc+delta_y);

                if (delta_x < 0) {
                    line.draw(g, r.x, loc+delta_y, 
                        r.x+r.width+delta_x, loc+delta_y);
                } else {
                    line.draw(g, r.x+delta_x, loc+delta_y, 
                        r.x+r.width, loc+delta_y);
                }
            } else {
                line.draw(g, r.x, loc, r.x+r.width, loc);
            }
        }
        else
        {
            if (is3D() && isBar())
            {
		int center = linePosition();
                line.draw(g, loc, center, 
		    loc+delta_x, center+delta_y);

                if (delta_y < 0) {
                    line.draw(g, loc+delta_x, r.y, 
                        loc+delta_x, r.y+r.height+delta_y);
                } else {
                    line.draw(g, loc+delta_x, r.y+delta_y, 
                        loc+delta_x, r.y+r.height);
                }
            } else {
                line.draw(g, loc, r.y, loc, r.y+r.height);
            }
        }
    }

    private void drawGridLineInTrough(Graphics g, JCLineStyle line, double value)
    {
        int loc = toPixel(value);
        int delta_x = chartArea.deltaX;
        int delta_y = chartArea.deltaY;
        if (isVertical)
        {
            if (is3D() && isBar())
            {
		int center = linePosition();
                line.draw(g, center, loc, 
		    center+delta_x, loc+delta_y);
            }
        }
        else
        {
            if (is3D() && isBar())
            {
		int center = linePosition();
                line.draw(g, loc, center, 
		    loc+delta_x, center+delta_y);
            }
        }
    }

    private void drawLinearGridLines(Graphics g, boolean drawInTrough)
    {
    
        double spacing = gridSpacing.value;
    
        int length = pixelLength();
        double range = dataLength();
    
        // Allow half a spacing of slack so the line at max is still drawn
        double halfSpacing = spacing/2;
        if (halfSpacing < 0.0)
            halfSpacing = -halfSpacing;
        // This tests the pixel distance between grid lines. For example, spacing 1 over a range of
        // 100 shown in 150 pixels gives 1*150/100+0.5 = 2.0, which passes; anything under 2 pixels
        // is refused. Zero or negative spacing turns the grid off and restores default spacing, so
        // the while loop below can never run forever.
        if (spacing*length/range+0.5 < 2.0) {
            if (spacing <= 0.0) {
                setGridIsShowing(false);
                setGridSpacingIsDefault(true);
                return;
            }
            ErrorDialog.raise("Provided grid spacing is too small to show up");
            return;
        }
    
        JCLineStyle line = getGridStyle().getLineStyle();
    
        double value = min.value;
        while (value < max.value+halfSpacing)
        {
            if (drawInTrough) {
                drawGridLineInTrough(g, line, value);
            } else {
                drawGridLine(g, line, value);
            }
            value += spacing;
        }
    }

    private void drawGridLinesAtLabels(Graphics g, boolean drawInTrough)
    {
    
        JCLineStyle line = getGridStyle().getLineStyle();
    
        for (int i = 0; i < annoHandler.valueLabels.size(); i++)
        {
            JCValueLabel label = (JCValueLabel)annoHandler.valueLabels.elementAt(i);
            if (label.getChartText().isShowing) {
                if (drawInTrough) {
                    drawGridLineInTrough(g, line, label.value);
                } else {
                    drawGridLine(g, line, label.value);
                }
            }
        }
    }
    
    private boolean drawVertical(Graphics g)
    {
        int len = getHeight();
        int start = getTop();
        int linePos = linePosition();
    
        // An axis placed at ORIGIN or VALUE_ANCHORED whose line falls outside the plot rectangle
        // is not drawn. Returning false also suppresses its annotations and title in
        // drawAnnotationsAndTitle.
        if ((annoHandler.realPlacement != ORIGIN && 
            annoHandler.realPlacement != VALUE_ANCHORED) ||
            linePos <= chartArea.plotRect.x + chartArea.plotRect.width &&
            linePos >= chartArea.plotRect.x)
        {
            if (g.getColor() != getForeground())
                g.setColor(getForeground());
            g.drawLine(linePos, start, linePos, start+len);
            getAxisHandler().drawTicks(g);
        }
        else // don't draw hidden axes
            return false;
        return true;
    }

    private boolean drawHorizontal(Graphics g)
    {
        int len = getWidth();
        int start = getLeft();
        int drawAt = linePosition();
    
        if ((annoHandler.realPlacement != ORIGIN&& 
            annoHandler.realPlacement != VALUE_ANCHORED) ||
            drawAt <= chartArea.plotRect.y + chartArea.plotRect.height &&
            drawAt >= chartArea.plotRect.y)
        {
            if (g.getColor() != getForeground())
                g.setColor(getForeground());
            g.drawLine(start, drawAt, start+len, drawAt);
            getAxisHandler().drawTicks(g);
        }
        else // don't draw hidden axes
            return false;
        return true;
    }

    private Graphics clipToExtents(Graphics g)
    {
        // The clip works on a copy so the caller's Graphics is unchanged. It spans the whole
        // drawing area across the axis, and along the axis it is widened by the annotation
        // overhang at both ends plus one pixel.
        g = g.create();
        Extents extents = getExtents();
    
        if (isVertical) {
            g.clipRect(0, getTop()-extents.minor, 
                chartArea.getDrawingArea().width+1, 
                getHeight() + extents.major + extents.minor+1);
        } else {
            g.clipRect(getLeft()-extents.minor, 0, 
                getWidth()+extents.major+extents.minor+1, 
                chartArea.getDrawingArea().height+1);
        }
    
        return g;
    }

    /**
     * Returns the first non-null foreground colour for the axis.
     */
    public Color getForeground()
    {
        if (foreground == null)
            if (chartArea == null)
                if (parent == null)
                    return null;
                else
                    return parent.getForeground();
            else
                return chartArea.getForeground();
        else
            return foreground;
    }

    /**
     * Returns the first non-null background colour, either from 
     * the axis or its parent chart.
     */
    public Color getBackground()
    {
        if (chartArea == null)
            if (parent == null)
                return null;
            else
                return parent.getBackground();
        else
            return chartArea.getBackground();
    }

    /**
     * Returns the first non-null Font used along the axis.
     */
    public Font getFont()
    {
        if (font == null)
            if (chartArea == null)
                if (parent == null)
                    return null;
                else
                    return parent.getFont();
            else
                return chartArea.getFont();
        else
            return font;
    }

    static final public long SECONDS = 1000;
    static final public long MINUTES = SECONDS * 60;
    static final public long HOURS = MINUTES * 60;
    static final public long DAYS = HOURS * 24;
    static final public long WEEKS = DAYS * 7;
    /**
     * MONTHS and YEARS are fixed lengths of 31 and 365 days, not calendar months or years.
     */
    static final public long MONTHS = DAYS * 31;
    static final public long YEARS = DAYS * 365;

    /**
     * Let the axis decide its placement automatically.
     */
    static final public int AUTOMATIC = 0;
    /**
     * Place the axis with the minimum value.
     */
    static final public int MIN = 1;
    /**
     * Place the axis with the maximum value.
     */
    static final public int MAX = 2;
    /**
     * Place the axis passing through the zero point.
     */
    static final public int ZERO = 3;
    /**
     * Place the axis by value against a placement axis.
     */
    static final public int VALUE_ANCHORED = 4;
    /**
     * Place the axis through the origin.
     */
    static final public int ORIGIN = 5;
    /**
     * Use values from data to generate axis labels.
     */
    static final public int VALUE = 0;
    /**
     * Use an externally defined set of labels.
     */
    static final public int VALUE_LABELS = 1;
    /**
     * Use timestamps (as Dates) to generate axis labels.
     */
    static final public int TIME_LABELS = 2;
    /**
     * Use points to generate axis labels.
     */
    static final public int POINT_LABELS = 3;
    /**
     * Annotations will not be rotated.
     */
    static final public int ROTATE_NONE = 0;
    /**
     * Annotations will be rotated 90 degrees (clockwise viewed with the
     * <I>x</I>-axis pointing to the right).
     */
    static final public int ROTATE_90 = 1;
    /**
     * Annotations will be rotated 180 degrees (clockwise viewed with the
     * <I>x</I>-axis pointing to the right).
     */
    static final public int ROTATE_180 = 2;
    /**
     * Annotations will be rotated 270 degrees (clockwise viewed with the
     * <I>x</I>-axis pointing to the right).
     */
    static final public int ROTATE_270 = 3;

  /**
   * Each string array is parallel to the value array that follows it. fromEnum and toEnum match
   * entries by index, so both arrays must stay in the same order.
   */
  static final public String placement_strings[] = 
    {"Automatic", "Origin", "Min", "Max", "Value_Anchored"};
  static final public int placement_values[] = 
    {AUTOMATIC, ORIGIN, MIN, MAX, VALUE_ANCHORED};

  static final public String annRotation_strings[] = 
    {"None", "90", "180", "270"};
  static final public int annRotation_values[] = 
    {ROTATE_NONE, ROTATE_90, ROTATE_180, ROTATE_270};

  static final public String annotationMethod_strings[] =
    {"Value", "Value_Labels", "Time_Labels", "Point_Labels"};
  static final public int annotationMethod_values[] =
    {VALUE, VALUE_LABELS, TIME_LABELS, POINT_LABELS};

  static final public String timeUnit_strings[] = 
    {"Seconds", "Minutes", "Hours", "Days", "Weeks", "Months", "Years" };
  static final public long timeUnit_values[] = 
    {SECONDS, MINUTES, HOURS, DAYS, WEEKS, MONTHS, YEARS };

  static final public String originPlacement_strings[] =
    { "Automatic", "Zero", "Min", "Max"};
  static final public int originPlacement_values[] =
    { AUTOMATIC, ZERO, MIN, MAX};
  /**
  * Saves this component.
  * @param prefix	Prefix indicating the component.
  * @param chart	Chart in which to store the parameters.
  */
    public void saveParams(String prefix, JCChart chart)
    {
        // Each parameter is written against a freshly built default axis. Building it increments
        // the static axis counter used for names.
        JCAxis defaults = new JCAxis();
        super.saveParams(prefix, chart);
        chart.writeParam(prefix+".isLogarithmic", 
	    defaults.getIsLogarithmic(),
	    getIsLogarithmic());
        chart.writeParam(prefix+".annotationRotation", 
	    JCUtilConverter.fromEnum(defaults.getAnnotationRotation(),annRotation_strings,annRotation_values),
	    JCUtilConverter.fromEnum(getAnnotationRotation(),annRotation_strings,annRotation_values));
        chart.writeParam(prefix+".annotationMethod", 
	    JCUtilConverter.fromEnum(defaults.getAnnotationMethod(),annotationMethod_strings,annotationMethod_values),
	    JCUtilConverter.fromEnum(getAnnotationMethod(),annotationMethod_strings,annotationMethod_values));
        chart.writeParam(prefix+".placement", 
	    JCUtilConverter.fromEnum(defaults.getPlacement(),placement_strings,placement_values),
	    JCUtilConverter.fromEnum(getPlacement(),placement_strings,placement_values));
        chart.writeParam(prefix+".placementAxis", 
	    defaults.getPlacementAxis(),
	    getPlacementAxis());
        chart.writeParam(prefix+".isReversed", 
	    defaults.getIsReversed(),
	    getIsReversed());
        chart.writeParam(prefix+".placementLocation", 
	    defaults.getPlacementLocation(),
	    getPlacementLocation());
        // The time base is saved only for TIME_LABELS axes. On load, a missing entry falls back to
        // getTimeBase, which fills in the current date.
        if (annotationMethod == TIME_LABELS)
            chart.writeParam(prefix+".timeBase", timeBase);
        chart.writeParam(prefix+".timeUnit", 
	    JCUtilConverter.fromEnum(defaults.getTimeUnit(),timeUnit_strings,timeUnit_values),
	    JCUtilConverter.fromEnum(getTimeUnit(),timeUnit_strings,timeUnit_values));
        if (!timeFormat.isDefault)
            chart.writeParam(prefix+".timeFormat", 
		getTimeFormat());
        if (!min.isDefault)
            chart.writeParam(prefix+".min", min.value);
        if (!max.isDefault)
            chart.writeParam(prefix+".max", max.value);
        if (!precision.isDefault)
            chart.writeParam(prefix+".precision", precision.value);
        if (!tickSpacing.isDefault)
            chart.writeParam(prefix+".tickSpacing", tickSpacing.value);
        if (!numSpacing.isDefault)
            chart.writeParam(prefix+".numSpacing", numSpacing.value);
        if (!origin.isDefault)
            chart.writeParam(prefix+".origin", origin.value);
        if (!originPlacement.isDefault)
            chart.writeParam(prefix+".originPlacement", 
	    JCUtilConverter.fromEnum(originPlacement.value,originPlacement_strings,originPlacement_values));
        chart.writeParam(prefix+".gridIsShowing", 
	    defaults.getGridIsShowing(),
	    getGridIsShowing());
        if (!gridSpacing.isDefault)
            chart.writeParam(prefix+".gridSpacing", gridSpacing.value);
        if (gridStyle != null) {
            JCLineStyle gridline = gridStyle.getLineStyle();
            chart.writeParam(prefix+".gridColor", 
		gridline.getColor());
        }
        String labelStrings = "";
            Vector dataVector = annoHandler.userValueLabels;
            for (int vv = 0; vv < dataVector.size(); vv++) {
            JCValueLabel label = (JCValueLabel)dataVector.elementAt(vv);
            labelStrings += (label.getValue()+"; "+label.getText());
            if (vv+1 != dataVector.size())
        	labelStrings += "; ";
        }
        chart.writeParam(prefix+".valueLabels", 
	    labelStrings);
        chart.writeParam(prefix+".isEditable", 
	    defaults.getIsEditable(),
	    getIsEditable());
        getTitle().saveParams(prefix+".title", chart);
        getFormula().saveParams(prefix+".formula", chart);
    }
            
    /**
     * Loads this component.
     * @param prefix	Prefix indicating the component.
     * @param chart	Chart in which to store the parameters.
     */    
    public void loadParams(String prefix, JCChart chart)
    {
        super.loadParams(prefix, chart);
        setIsVertical(
            JCComponent.getConverter().toBoolean(
	        chart.getParam(prefix+".isVertical"), getIsVertical()));
        setIsLogarithmic(
            JCComponent.getConverter().toBoolean(
	        chart.getParam(prefix+".isLogarithmic"), getIsLogarithmic()));
        setAnnotationRotation(
            JCComponent.getConverter().toEnum(
	        chart.getParam(prefix+".annotationRotation"), prefix+" annotation rotation", annRotation_strings, annRotation_values, getAnnotationRotation()));
        setAnnotationMethod(
            JCComponent.getConverter().toEnum(
	        chart.getParam(prefix+".annotationMethod"), prefix+" annotation method", annotationMethod_strings, annotationMethod_values, getAnnotationMethod()));
        setPlacement(
            JCComponent.getConverter().toEnum(
	        chart.getParam(prefix+".placement"), prefix+" placement", placement_strings, placement_values, getPlacement()));
        setPlacementAxis(
            new JCChartConverter().toAxis(
                chart,
	        chart.getParam(prefix+".placementAxis"), getPlacementAxis()));
        setIsReversed(
            JCComponent.getConverter().toBoolean(
	        chart.getParam(prefix+".isReversed"), getIsReversed()));
        setPlacementLocation(
            JCComponent.getConverter().toDouble(
	        chart.getParam(prefix+".placementLocation"), getPlacementLocation()));
        setTimeBase(
            JCComponent.getConverter().toDate(
	        chart.getParam(prefix+".timeBase"), getTimeBase()));
        setTimeUnit(
            JCComponent.getConverter().toEnum(
	        chart.getParam(prefix+".timeUnit"), prefix+" time unit", timeUnit_strings, timeUnit_values, getTimeUnit()));
        String value;
        if ((value = chart.getParam(prefix+".timeFormat")) != null)
            setTimeFormat(value);
        if ((value = chart.getParam(prefix+".min")) != null)
            setMin(
                JCComponent.getConverter().toDouble(
	        value, getMin()));
        if ((value = chart.getParam(prefix+".max")) != null)
            setMax(
                JCComponent.getConverter().toDouble(
	        value, getMax()));
        if ((value = chart.getParam(prefix+".precision")) != null)
            setPrecision(
                JCComponent.getConverter().toInt(
	        value, getPrecision()));
        if ((value = chart.getParam(prefix+".tickSpacing")) != null)
            setTickSpacing(
                JCComponent.getConverter().toDouble(
	        value, getTickSpacing()));
        if ((value = chart.getParam(prefix+".numSpacing")) != null)
            setNumSpacing(
                JCComponent.getConverter().toDouble(
	        value, getNumSpacing()));
        if ((value = chart.getParam(prefix+".origin")) != null)
            setOrigin(
                JCComponent.getConverter().toDouble(
	        value, getOrigin()));
        setOriginPlacement(
            JCComponent.getConverter().toEnum(
	        chart.getParam(prefix+".originPlacement"), prefix+" origin placement", originPlacement_strings, originPlacement_values, getOriginPlacement()));
        setGridIsShowing(
            JCComponent.getConverter().toBoolean(
	        chart.getParam(prefix+".gridIsShowing"), getGridIsShowing()));
        if ((value = chart.getParam(prefix+".gridSpacing")) != null)
            setGridSpacing(
                JCComponent.getConverter().toDouble(
	        value, getGridSpacing()));
        JCLineStyle gridline = getGridStyle().getLineStyle();
        gridline.setColor(
                JCComponent.getConverter().toColor(
	    chart.getParam(prefix+".gridColor"), gridline.getColor()));
        if ((value = chart.getParam(prefix+".valueLabels")) != null) {
            String[] labelStrings = JCUtilConverter.toStringList(value, ';');
            // Value labels are stored as value; text pairs. With an odd count the last value has no
            // text and is skipped.
            for (int i = 0; i + 1 < labelStrings.length; i+=2)
                addValueLabel(new JCValueLabel(JCComponent.getConverter().toDouble(labelStrings[i],0.0), labelStrings[i+1]));
        }
        // isEditable is assigned directly and does not go through its setter.
        isEditable = 
                JCComponent.getConverter().toBoolean(
	    chart.getParam(prefix+".isEditable"), isEditable);
        getTitle().loadParams(prefix+".title", chart);
        getFormula().loadParams(prefix+".formula", chart);
    }
    
    int annotationMethod = VALUE;
}
