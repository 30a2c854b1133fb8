package jclass.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;
import jclass.util.JCUtilConverter;

/**
 * A chart label. This class is used to create text labels that are part of
 * the chart. These labels are created on a single indexed dataview.
 * <p> A JCChartLabel can be attached to a specific screen location, or a
 * specific data index or a specific point in datacoord space.
 * <p> If the JCChartLabel is attached to an index value and a dataview,
 * then the JCChartLabel will disappear if it lies outside the chart plot
 * area.
 */

public
class JCChartLabel extends JCTitle implements JCSerializable, HTMLHandler {

//===============================================
//      Attach Anchor Constants
//===============================================
/**
 * The northeast anchor.
 */
public static final int NORTHEAST = 1;
/**
 * The north anchor.
 */
public static final int NORTH = 2;
/**
 * The northwest anchor.
 */
public static final int NORTHWEST = 3;
/**
 * The east anchor.
 */
public static final int EAST = 4;
/**
 * The west anchor.
 */
public static final int WEST = 5;
/**
 * The southeast anchor.
 */
public static final int SOUTHEAST = 6;
/**
 * The south anchor.
 */
public static final int SOUTH = 7;
/**
 * The southwest anchor.
 */
public static final int SOUTHWEST = 8;
/**
 * The center anchor.
 */
public static final int CENTER = 9;
/**
 * @jcregistryinclude
 * The automatic anchor point.
 */
public static final int AUTO = 10;


//===============================================
//      AttachMethod Constants
//===============================================
/**
 * Do not attach the label anywhere.
 */
public static final int ATTACH_NONE = 0;
/**
 * Attach the label to a coordinate value in form (x,y).
 */

public static final int ATTACH_COORD = 1;
/**
 * Attach the label to a  datacoord value in form (x,y).
 */
public static final int ATTACH_DATACOORD = 2;
/**
 * Attach the label to an data index value in form (dataview,series,point).
 */
public static final int ATTACH_DATAINDEX = 3;

public static final int attachMethod_values[] = {
    ATTACH_NONE,
    ATTACH_COORD,
    ATTACH_DATACOORD,
    ATTACH_DATAINDEX
};

public static final String attachMethod_strings[] = {
    "Attach_None",
    "Attach_Coord",
    "Attach_Datacoord",
    "Attach_Dataindex"
};
public static final int anchor_values[] = {
    AUTO,
    CENTER,
    NORTHEAST,
    SOUTHEAST,
    NORTHWEST,
    SOUTHWEST,
    NORTH,
    SOUTH,
    EAST,
    WEST
};
public static final String anchor_strings[] = {
    "Auto",
    "Center",
    "Northeast",
    "Southeast",
    "Northwest",
    "Southwest",
    "North",
    "South",
    "East",
    "West"
};

private static int index_no = 0;

int anchor = JCChartLabel.CENTER;
  /**
  * @jcregistry  anchor 
  * @jctype      EnumProperty
  * @jcdefault   CENTER
  * @jcmember    anchor_values
  * @jcstrings   anchor_strings
  * @jcshortdesc The anchor point for the ChartLabel.
  * @jclongdesc  This object determines the anchor point for the
  *              label when a coordinate or index point is set.
  */
  
int attachMethod = JCChartLabel.ATTACH_COORD;
/**
 * @jcregistry attachMethod
 * @jctype EnumProperty
 * @jcdefault ATTACH_COORD
 * @jcmember attachMethod_values
 * @jcstrings attachMethod_strings
 * @jcshortdesc The method by which this ChartLabel is being attached the chart.
 * @jclongdesc This property controls to whom the ChartLabel is attached. An
 * attachMethod of ATTACH_COORD sets the basepoint of the label coordinate
 * at the 'attachX' and 'attachY' positions. An attachMethod of ATTACH_DATAINDEX
 * attaches the label to an index.
*/

int attachX;
/**
 * @jcregistry attachX
 * @jctype IntProperty
 * @jcshortdesc The x value of the attachment point where the
 * ChartLabel will be attached.
 * @jclongdesc The x value of the attachment point where the ChartLabel
 * will be attached.  This value is used only if the ChartLabel's
 * attach method is ATTACH_COORD.
 */

int attachY;
/**
 * @jcregistry attachY
 * @jctype IntProperty
 * @jcshortdesc The y value of the attachment point where the
 * ChartLabel will be attached.
 * @jclongdesc The y value of the attachment point where the
 * ChartLabel will be attached.  This value is used only if the
 * ChartLabel's attach method is ATTACH_COORD.
 */

double dataAttachX;
/**
 * @jcregistry dataAttachX
 * @jctype DoubleProperty
 * @jcshortdesc The x value of the data attchment point where the ChartLabel will be attached.
 * @jclongdesc The x value of the data attachment point where the ChartLabel will
 * be attached. This value is used only if the ChartLabel's attach method is ATTACH_DATACOORD.
 */

double dataAttachY;
/**
 * @jcregistry dataAttachY
 * @jctype DoubleProperty
 * @jcshortdesc The y value of the data attchment point where the ChartLabel will be attached.
 * @jclongdesc The y value of the data attachment point where the ChartLabel will
 * be attached. This value is used only if the ChartLabel's attach method is ATTACH_DATACOORD.
 */

int offsetX;
/**
 * @jcregistry offsetX
 * @jctype IntProperty
 * @jcshortdesc The x axis offset value.
 * @jclongdesc The x axis offset value. After the anchor point for this
 * label is calculated, an offset is added to the point.
 */

int offsetY;
/**
 * @jcregistry offsetY
 * @jctype IntProperty
 * @jcshortdesc The y axis offset value.
 * @jclongdesc The y axis offset value. After the anchor point for this
 * label is calculated, an offset is added to the point.
 */

JCDataIndex attachDataIndex;
/**
 * @jcregistry attachDataIndex
 * @jctype DataIndexProperty
 * @jcshortdesc The dataIndex where this ChartLabel will be attached to.
 * @jclongdesc The dataIndex where this ChartLabel will be attached to. This
 * property only applies if the ChartLabel's attachMethod is ATTACH_DATAINDEX.
 */
  
ChartDataView dataView;
/**
 * @jcregistry dataView
 * @jctype DataViewProperty
 * @jcdefault null
 * @jcshortdesc The dataView associated with this component.
 * @jclongdesc The dataView associated with this component.  This
 * property only applies to ChartLabels that are attached to an
 * index and need to get data info from a specific dataview.
 */

boolean isDwellLabel=false;
/**
 * @jcregistry isDwellLabel
 * @jctype boolProperty
 * @jcshortdesc Indicates whether this ChartLabel will be a Dwell ChartLabel.
 * @jclongdesc Any ChartLabels with this property set to true will be added to
 * JCChart's dwell labels and are not shown by default.
 */

int dwellDelay;
/**
 * @jcregistry dwellDelay
 * @jctype IntProperty
 * @jcshortdesc The number of milleseconds to wait after the user has stopped moving
 * the cursor before the dwell label is shown.
 * @jclongdesc The number of milleseconds to wait after the user has stopped moving
 * the cursor before the dwell label is shown.
 */

// Remembers the attachment point before the anchor and offsets are
// applied, so that draw can tell whether the label lies inside the
// plot area.
private Point attachBeforeAnchor;

/**
 * @jcconstructor 
 * @jcmember String text
 * @jcmember boolean redraw
 *
 * Constructs a ChartLabel initialized with the specified text and
 * sets the redraw flag.
 * @param text the text to be drawn inside the title.
 * @param redraw the new value for the redraw property.
 */
public JCChartLabel (String text, boolean redraw) {
    super();
    setText(text, redraw);
    setParentAxis(null);
    isShowing = true;
}

/**
 * Constructs a visible ChartLabel with the text "label".
 */
public JCChartLabel() {
    super();
    setText("label", false);
    isShowing = true;
}

/**
 * calculates where the ChartLabel is placed based on its attachment
 * point and anchor point.
 */
public void recalc() {
    setChanged(true, 2, false);
    // The region lock is held for the whole placement, so draw, which takes the same lock, never
    // sees a half-moved label.
    synchronized (getRegionLock()) {
        super.recalc();

        // With no data view, from this label or its parent's first view, nothing is placed and the
        // label keeps its last position.
        ChartDataView dv = getDataView();
        if (dv != null) {
            // everything is recalculated off of the
            // location of the anchor point
            int halfWidth = getWidth() / 2;
            int halfHeight = getHeight() / 2;
            Point anchorCoord = null;
            Rectangle drawingArea;
            try {
                switch (attachMethod) {
                    case (JCChartLabel.ATTACH_COORD) :
                        anchorCoord = new Point(attachX, attachY);
                        break;
                    case (JCChartLabel.ATTACH_DATACOORD) :
                        // Data-coordinate and data-index attach points come back in chart
                        // coordinates and are shifted by the drawing-area origin; if the chart or
                        // its drawing area is missing, the exception is swallowed and the
                        // unshifted point is used.
                        anchorCoord = dv.dataCoordToCoord(dataAttachX, dataAttachY);
                        try {
                            drawingArea = this.getChart().getDrawingArea();                           
                            anchorCoord.x -= drawingArea.x;
                            anchorCoord.y -= drawingArea.y;
                        } catch (Exception e) {
                        }                               
                        break;
                    case (JCChartLabel.ATTACH_DATAINDEX) :
                        anchorCoord = dv.dataIndexToCoord(attachDataIndex);
                        try {
                            drawingArea = this.getChart().getDrawingArea();                           
                            anchorCoord.x -= drawingArea.x;
                            anchorCoord.y -= drawingArea.y;
                        } catch (Exception e) {
                        }
                        break;
                    // ATTACH_NONE and any unknown method return before move, so the label stays
                    // wherever it was last placed.
                    case (JCChartLabel.ATTACH_NONE) :
                        // fall through
                    default :
                        // no attach point set, nothing to place
                        return;
                }
            } catch (Exception e) {
                anchorCoord = null;
            }

            Point finalCoord;
            if (anchorCoord == null) {
                // the attachment coord is invalid, so the label will not be
                // drawn.
                this.attachBeforeAnchor = null;
                // With no valid attach point the label is moved far off-screen to (-9999, -9999),
                // and attachBeforeAnchor is cleared so draw skips its plot-area check.
                finalCoord = new Point(-9999, -9999);
            } else {
                // This copy is taken before the anchor and offsets change the point, because draw
                // tests this unshifted point against the plot area.
                this.attachBeforeAnchor = new Point(anchorCoord.x, anchorCoord.y);
                // pre-align the coordinate.
                finalCoord = anchorCoord;
                // Example: attach (100, 50), size 40x20, EAST: pre-aligned x = 100-20 = 80, EAST
                // adds 20 to give 100, so the label's left edge sits on the attach point.
                finalCoord.x = anchorCoord.x - halfWidth;
                finalCoord.y = anchorCoord.y - halfHeight;

                // center on width
                switch (anchor) {
                    case JCChartLabel.NORTHEAST :
                        // fall through...
                    case JCChartLabel.EAST :
                        // fall through...
                    case JCChartLabel.SOUTHEAST :
                        finalCoord.x += halfWidth;
                        break;
                    case JCChartLabel.NORTHWEST :
                        // fall through...
                    case JCChartLabel.WEST :
                        // fall through...
                    case JCChartLabel.SOUTHWEST :
                        finalCoord.x -= halfWidth;
                        break;
                    default :
                }
                // center on height
                switch (anchor) {
                    case JCChartLabel.NORTHEAST :
                        // fall through...
                    case JCChartLabel.NORTH :
                        // fall through...
                    case JCChartLabel.NORTHWEST :
                        finalCoord.y -= halfHeight;
                        break;
                    case JCChartLabel.SOUTHEAST :
                        // fall through...
                    case JCChartLabel.SOUTH :
                        // fall through...
                    case JCChartLabel.SOUTHWEST :
                        finalCoord.y += halfHeight;
                        break;
                    default :
                }

                // finally, add the offsets...
                finalCoord.x += offsetX;
                finalCoord.y += offsetY;
                
                // The changed flag is cleared only on a successful placement, so an invalid attach
                // point is retried on the next recalc.
                setChanged(false,0);
            }
            //display the label
            move(finalCoord.x, finalCoord.y);
        }
    }
}

/**
 * Draws this label only if it should.
 */
public void draw(Graphics g) {
    synchronized (getRegionLock()) {
        // Placement is recomputed on every draw, so attachBeforeAnchor matches the current data
        // and layout.
        recalc();
        // we have to cancel the draw if this label lies outside
        // the plot area (chart type 11 excepted)
        if ((getDataView() == null || getDataView().getChartType() != JCChart.PIE)
                && (attachMethod == ATTACH_DATACOORD || attachMethod == ATTACH_DATAINDEX)
                && attachBeforeAnchor != null) {
            Rectangle plotRect = this.getChart().getChartArea().plotRect;
            Rectangle drawingArea =
                this.getChart().getChartArea().getDrawingArea();
            // The test uses the unanchored attach point, so a label whose anchor point is inside
            // the plot still draws even if its text runs past the edge.
            if (attachBeforeAnchor.x < (plotRect.x + drawingArea.x)
                    || attachBeforeAnchor.x
                        > (plotRect.x + drawingArea.x + plotRect.width)
                    || attachBeforeAnchor.y < (plotRect.y + drawingArea.y)
                    || attachBeforeAnchor.y
                        > (plotRect.y + drawingArea.y + plotRect.height)) {
                return;
            }
        }
        super.draw(g);
    }
}

// setup the JCRegistry for this Component

/**
 * @jcregistrysetup registry
 *   "anchor", "setAnchor", "getAnchor"
 *   "attachMethod", "setAttachMethod", "getAttachMethod"
 *   "dataView", "setDataView", "getDataView"
 *   "dataCoord", "setDataCoord", "getDataCoord"
 *   "dataIndex", "setDataIndex", "getDataIndex"
 *   "offset", "setOffset", "getOffset"
 *   "isDwellLabel", "setIsDwellLabel", "getIsDwellLabel"
 *   "dwellDelay", "setDwellDelay", "getDwellDelay"
 *   EXPORT anchor
 *          attachMethod
 *          offsetX
 *          offsetY
 *          isDwellLabel
 *          isShowing
 *          dwellDelay
 *          InternalText
 *          InternalTextFont
 *          dataView
 */
 
/**
 * Sets the anchoring point used to define the point on the title placed
 * at the location of the attach point.
 * @param anchor a new anchor point for this attachment point.
 * @exception IllegalArgumentException Thrown if anchor is an invalid value.
 * @see JCChartLabel#getAnchor
 * @see JCChartLabel#setAttachMethod
 */
public void setAnchor(int anchor) {
    synchronized (this) {
        // An unchanged anchor returns early without marking the label changed.
        if (anchor != this.anchor) {
           switch (anchor) {
                case JCChartLabel.CENTER:
                    // fall through
                case JCChartLabel.AUTO:
                case JCChartLabel.NORTHWEST:
                    // fall through
                case JCChartLabel.NORTH:
                    // fall through
                case JCChartLabel.NORTHEAST:
                    // fall through
                case JCChartLabel.SOUTHEAST:
                    // fall through
                case JCChartLabel.SOUTH:
                    // fall through
                case JCChartLabel.SOUTHWEST:
                    // fall through
                case JCChartLabel.WEST:
                    // fall through
                case JCChartLabel.EAST:
                    this.anchor = anchor;
                    break;
                default:
                   throw new IllegalArgumentException("Invalid Anchor value in "
                    + "JCChartLabel.  Should be one of NORTH, SOUTH, EAST, WEST, NORTHEAST,"
                    + " SOUTHEAST, NORTHWEST, SOUTHWEST, CENTER or AUTO.");
            }
        } else {
            return;
        }
    }
    // The change is flagged outside the lock, only after a new value was stored.
    setChanged(true, 2);
}

/**
 * Returns the anchoring point used to define the point on the title
 * placed at the location of the attach point.
 * @return a int anchoring point.
 * @see JCChartLabel#setAnchor
 * @see JCChartLabel#setAttachMethod
 */
public int getAnchor() {
    return anchor;
}

/**
 * Sets the method by which this ChartLabel is being attached to
 * the chart.
 * @param attachMethod an int attach method in the set of {ATTACH_NONE,
 * ATTACH_COORD, ATTACH_DATACOORD, ATTACH_DATAINDEX}.
 * @exception IllegalArgumentException Thrown if attachMethod is an
 * invalid value.
 * @see JCChartLabel#getAttachMethod
 * @see JCChartLabel#setDataIndex
 */
public void setAttachMethod(int attachMethod) {
    // Setting the same method again does not flag a change.
    if (attachMethod == this.attachMethod) {
        return;
    }
    switch (attachMethod) {
        case ATTACH_NONE:
            // fall through...
        case ATTACH_COORD:
            // fall through...
        case ATTACH_DATACOORD:
            // fall through...
        case ATTACH_DATAINDEX:
            this.attachMethod = attachMethod;
            break;
        default:
            throw new IllegalArgumentException(
                "Invalid AttachMethod in JCChartLabel. Should be one of "
                + "ATTACH_NONE, ATTACH_COORD, ATTACH_DATACOORD, ATTACH_DATAINDEX.");
    }
    setChanged(true, 2);
}

/**
 * Returns the method by which this ChartLabel is being attached to
 * the chart.
 * @return the int attachment method.
 * @see JCChartLabel#setAttachMethod
 * @see JCChartLabel#setDataIndex
 */
public int getAttachMethod() {
    return attachMethod;
}

/**
 * Sets the coordinates where this ChartLabel is attached to the
 * chart.
 * @param coord a AWT coordinate (x,y).
 * @see JCChartLabel#getCoord
 */
public void setCoord(Point coord) {
    // Only ATTACH_COORD reads these values; setting them under another attach method takes effect
    // once the method is switched.
    attachX = coord.x;
    attachY = coord.y;
    setChanged(true, 2);    
}

/**
 * Returns the coordinates where this ChartLabel is attached to the chart.
 * @return the (x,y) coordinate.
 * @see JCChartLabel#setCoord
 */
public Point getCoord() {
    return new Point(attachX, attachY);
}

/**
 * Sets the view of the data that this label is associated with.
 * @param view The dataView that this title is attached to.
 * @see JCChartLabel#getDataView
 */
public void setDataView(ChartDataView view) {
    dataView = view;
    setChanged(true, 2);
}

/**
 * Gets the view of the data that this label is associated with.
 * @return the data view that this title is attached to.
 * @see JCChartLabel#setDataView
 */
public ChartDataView getDataView() {
    try {
        if (dataView == null) {
            // A null dataView falls back to the parent chart's first view; if there is no parent
            // or no view, null is returned instead of throwing.
            return getParent().getDataView(0);
        }
        return dataView;
    } catch (Exception e) {
    }
    return null;
}

/**
 * Sets the data coordinates where this ChartLabel is attached to the
 * chart.
 * @param coord a dataCoord with (x,y) vales attached to the chart.
 * @see jclass.chart.JCDataCoord
 * @see JCChartLabel#getDataCoord
 */
public void setDataCoord(JCDataCoord coord) {
    // This setter, like setDataIndex and setOffset, recalculates at once, whereas setCoord only
    // flags a change.
    dataAttachX = coord.x;
    dataAttachY = coord.y;
    setChanged(true, 2);
    recalc();
}

/**
 * Gets the data coordinates where this ChartLabel is attached to the
 * chart.
 * @return a JCDataCoord with the (x,y) attached to the chart.
 * @see JCChartLabel#setDataCoord
 */
public JCDataCoord getDataCoord() {
    return new JCDataCoord(dataAttachX, dataAttachY);
}

/**
 * Sets the dataIndex where this chartLabel is attached to the chart.
 * @param dataIndex The index of data on the chart that this label is attached
 * to. This must be a valid dataIndex in the associated dataView.
 * @see jclass.chart.JCDataIndex
 * @see JCChartLabel#getDataIndex
 */
public void setDataIndex(JCDataIndex dataIndex) {
    // The index is stored as passed, and equality against it drives shouldPopupHere for dwell
    // labels.
    attachDataIndex = dataIndex;
    setChanged(true, 2);
    recalc();
}

/**
 * Gets the dataIndex where this chartLabel is attached to the chart.
 * @return the JCDataIndex where this chart label is attached to.
 * @see JCChartLabel#setDataIndex
 */
public JCDataIndex getDataIndex() {
    return attachDataIndex;
}

/**
 * Sets an offset that is applied to the AWT coordinate where this label
 * is located.
 * @param offset a (x,y) offset applied to the AWT Coordinates.
 * @see JCChartLabel#setAnchor
 */
public void setOffset(Point offset) {
    offsetX = offset.x;
    offsetY = offset.y;
    setChanged(true, 2);
    recalc();
}

public Point getOffset() {
    return new Point(offsetX, offsetY);
}

/**
 * sets whether this ChartLabel is a dwell label.
 * @param isDwellLabel a boolean value.
 */
public void setIsDwellLabel(boolean isDwellLabel) {
    // Setting the same value is a no-op, so a label is not added to the chart's dwell list twice
    // through this setter.
    if (isDwellLabel == this.isDwellLabel) {
        return;
    }
    synchronized (this) {
        this.isDwellLabel = isDwellLabel;
        // isDwellLabel --> label is not showing
        // ie. if it's a dwell label it must not draw by default.
        isShowing = !isDwellLabel;
    }
    JCChart chart = getParent();
    // Without a parent chart the dwell list is not updated, so setting the flag before the label
    // is attached leaves the chart unaware of it.
    if (chart != null) {
        if (isDwellLabel) {
            chart.addToDwellLabels(this);
        } else {
            chart.removeFromDwellLabels(this);
        }
    }
    setChanged(true, 2);
}

/**
 * gets this label's dwell status.
 * @return a boolean; whether this is a dwell label.
 */
public boolean getIsDwellLabel() {
    return isDwellLabel;
}

/**
 * sets the dwell delay in milleseconds.
 * @param dwellDelay an int delay.
 */
public void setDwellDelay(int dwellDelay) {
    this.dwellDelay = dwellDelay;
}

/**
 * @return an int dwell delay in milleseconds.
 */
public int getDwellDelay() {
    return dwellDelay;
}

/**
 * gets the JCChart this label is associated with.
 * @return the JCChart parent.
 */
public JCChart getChart() {
    return getParent();
}

/**
 * evaluates whether this label should be shown in a dwell at the specified
 * index.
 * @param index the specified JCDataIndex.
 */
boolean shouldPopupHere(JCDataIndex index) {
    if (this.attachMethod != ATTACH_DATAINDEX) {
        return false;
    }
    // Only labels attached by data index can pop up, and only for an equal index; a null index
    // never matches.
    if ((index != null) && index.equals(this.attachDataIndex)) {
        return true;
    }
    return false;
}

/**
 * save labels parameters to the JCChart param file.
 * @param base the name of the label.
 * @param chart the JCChart that owns this label.
 */
public void saveParams(String base, JCChart chart) {
    // A fresh label supplies the default values, so the three-argument writeParam calls can
    // compare against them.
    JCChartLabel defaults = new JCChartLabel();
    super.saveParams(base, chart);
    chart.writeParam(base + ".attachMethod", JCUtilConverter.fromEnum(attachMethod, attachMethod_strings, attachMethod_values));
    switch (attachMethod) {
        case ATTACH_DATAINDEX:                
            // the index is saved under the temp name "AttachIndex"
            chart.writeParam(base + ".dataIndex","AttachIndex"+(index_no+1));
            chart.writeParam("IndexName" + (index_no+1), "AttachIndex"+(index_no+1));
            // This throws if the method is ATTACH_DATAINDEX but no data index has been set.
            this.getDataIndex().saveParams("AttachIndex" + (index_no+1), chart);                
            index_no++;
            break;
                        
        case ATTACH_DATACOORD:
            chart.writeParam(base + ".dataAttachX", dataAttachX);
            chart.writeParam(base + ".dataAttachY", dataAttachY);
            break;
        // ATTACH_NONE and ATTACH_COORD both save the pixel attach point.
        default:
            // any other method, save as a peg.
            chart.writeParam(base + ".attachX", attachX);
            chart.writeParam(base + ".attachY", attachY);
            break;
    }
    chart.writeParam(base + ".anchor", JCUtilConverter.fromEnum(defaults.anchor, anchor_strings, anchor_values), JCUtilConverter.fromEnum(this.anchor, anchor_strings, anchor_values));
    chart.writeParam(base + ".offsetX", defaults.offsetX, this.offsetX);
    chart.writeParam(base + ".offsetY", defaults.offsetY, this.offsetY);
    chart.writeParam(base + "isDwellLabel",defaults.isDwellLabel,isDwellLabel);
    chart.writeParam(base + "isShowing",defaults.isShowing,isShowing);
    chart.writeParam(base + ".dwellDelay",defaults.dwellDelay,this.dwellDelay);
    if (this.dataView != null) {
        JCChartConverter conv = new JCChartConverter();
        chart.writeParam(base + ".dataView", conv.toDataViewName(chart,dataView.getName(),"data"));
    }
}

/**
 * load and set parameters for a JCChartLabel from the JCChart's param file.
 * @param base the name of the label to load.
 * @param chart the JCChart that owns this label.
 */
public void loadParams(String base, JCChart chart) {
    super.loadParams(base, chart);
    // Each value falls back to the current one when the parameter is absent. The anchor and attach
    // method are set through their setters, so a bad stored string can throw.
    setAnchor(JCComponent.getConverter().toEnum(chart.getParam(base + ".anchor"), "anchor", anchor_strings, anchor_values, this.getAnchor()));
    setAttachMethod(JCComponent.getConverter().toEnum(chart.getParam(base + ".attachMethod"), "attachMethod", attachMethod_strings, attachMethod_values, this.getAttachMethod()));
    // The raw fields are assigned without flagging a change; the recalc in setDataIndex at the end
    // picks them up.
    attachX = JCComponent.getConverter().toInt(chart.getParam(base + ".attachX"), this.attachX);
    attachY = JCComponent.getConverter().toInt(chart.getParam(base + ".attachY"), this.attachY);
    dataAttachX = JCComponent.getConverter().toDouble(chart.getParam(base + ".dataAttachX"), this.dataAttachX);
    dataAttachY = JCComponent.getConverter().toDouble(chart.getParam(base + ".dataAttachY"), this.dataAttachY);
    offsetX = JCComponent.getConverter().toInt(chart.getParam(base + ".offsetX"), this.offsetX);
    offsetY = JCComponent.getConverter().toInt(chart.getParam(base + ".offsetY"), this.offsetY);
    // The dwell flag is loaded before isShowing, because setting the dwell flag overwrites
    // isShowing.
    setIsDwellLabel(JCComponent.getConverter().toBoolean(chart.getParam(base + "isDwellLabel"), getIsDwellLabel()));
    setIsShowing(JCComponent.getConverter().toBoolean(chart.getParam(base + "isShowing"), getIsShowing()));
    setDwellDelay(JCComponent.getConverter().toInt(chart.getParam(base + ".dwellDelay"), getDwellDelay()));    
    JCChartConverter conv = new JCChartConverter();
    // The data view is restored before the data index, since the index is resolved against the
    // chart and placed in that view.
    setDataView(conv.toDataView(chart,chart.getParam(base + ".dataView"),this.getDataView()));
    setDataIndex(conv.toDataIndex(chart,chart.getParam(base + ".dataIndex"),this.getDataIndex()));
}
}
