package jclass.chart;

import java.awt.Graphics;
import java.awt.Point;

import jclass.bwt.JCSerializable;

/**
 * The ChartDraw class is a parent class for all drawable objects
 * in the chart system. Each object that extends this class creates a certain
 * type of chart by using the actual chart data.
 *
 * It is possible to have more than one ChartDraw object associated
 * with a ChartDataView object.
 *
 * Each type of chart (point plot, polar, bar, pie, etc.) is represented by a 
 * subclass.
 * <BR>
 * @see ChartDataView
 * @see JCChart
 *
 */    

abstract class ChartDraw extends TrackChange
    implements Drawable, JCSerializable
{       
	ChartDataViewSeries[] seriesList;
	boolean inverted = false;

	double  holeValue = Double.MAX_VALUE;
	boolean fastUpdate = false;
	boolean cachePlotData = true;
	JCAxis xaxis;
	JCAxis yaxis;

	int	chartType = -1;
	ChartDataView dataObject;
	JCChartArea chartArea;
	int     numActiveDataSeries;  // The # of series to plot 
	/**
	 * Indexed by the view's chart type, so the order must match the chart type numbering. Several
	 * types share one class.
	 */
	public static String drawables[] = {
	"PlotChartDraw",      "PlotChartDraw",  "PolarChartDraw",
	"RadarChartDraw",      "RadarChartDraw",  "HiloChartDraw",
	"HLOCChartDraw",  "CandleChartDraw", "AreaChartDraw",
	"BarChartDraw",  "SBarChartDraw",   "PieChartDraw"
	};

	public static final int BASE_MARGIN      = 10;
	public static final int NUM_SERIES_PER_DATA = 1;

	/**
	 * Outcode bits for Cohen–Sutherland clipping. Zero means inside both ranges.
	 */
	public static final int TOP_EDGE      = (1 <<3);
	public static final int BOTTOM_EDGE   = (1 <<2);
	public static final int RIGHT_EDGE    = (1 <<1);
	public static final int LEFT_EDGE     = (1 <<0);

	/**
	 * ChartDraw default constructor.
	 */
	public ChartDraw() {}


	/**
	 * Set the parent dataview.
	 */
	public void setDataView(ChartDataView view) {
            dataObject = view;
	    chartArea = dataObject.chart.chartArea;
	    // The chart type is copied when the view is attached, so later changes to the view's type
	    // are not seen here.
	    if (dataObject != null)
                chartType = dataObject.getChartType();
	}


	/**
	 * Constructor for ChartDraw, sets the data view
	 * and chart area variables.
	 * @param view The chart information.
	 */
	public ChartDraw(ChartDataView view)
	{
	    setDataView(view);
	}


	/**
	 * This method creates a ChartDraw object based on the type of chart
	 * required.
	 * @param view The associated ChartDataView object.
	 */
         public static ChartDraw makeDrawObject(ChartDataView view)
	 {
	     ChartDraw draw = null;
	     try {
	         // A subclass is built by name through its no-arg constructor. Any Throwable,
	         // including an out-of-range chart type index, yields null after a console message.
	         draw = 
	             (ChartDraw) Class.forName("jclass.chart." 
					   + drawables[view.getChartType()])
	                                      .newInstance();
	     }
	     catch (Throwable t) {
	             System.out.println("Could not find a drawable for " +
                                        "chart type " + 
					view.getChartType());
		     draw = null;
	     }
	     if (draw != null)
	         draw.setDataView(view);
	     return draw;
	}

	/**
	 * Recalculates the data view. The base class counts
	 * the data series that are showing.
	 */  
	 public void recalc()
         {
	         ChartDataViewSeries[] series;
	         int i;

		 // The count is reset first, so a view without series reports 0.
		 numActiveDataSeries = 0;
		 if ((series = dataObject.getSeries()) == null 
		                 || series.length == 0)
		            return;
		 for (i=0; i < series.length; i++) {
		   if (series[i].getIsShowing()) {
		     ++numActiveDataSeries;
		   }
		 }
		 return;
	 } 

	 public void recalc(int width, int height) 
         {
	     // Does nothing here
	 }

	 /**
	  * Draws the data view, label and axes according to the
	  * widget size.
	  * @param g The <i>Graphics</i> object to draw into.
	  * @param width The widget size, width in pixels.
	  * @param height The widget size, height in pixels. 
	  */
	 public void draw(Graphics g, int width, int height)
         {
	     // Does nothing here
	 }

	/**
     * Set whether-or-not this object has changed.
     * If not changed, then set the data view
     * to unchanged as well (so its parents know);
     * @param tf Boolean value indicating that this object
     * has changed or not.
     */
    public void setChanged (boolean tf, int flags)
    {
	super.setChanged(tf, flags);
	if (!changed && dataObject != null) {
	    dataObject.setChanged(false, 0, false);
	}
    }

    public void setChanged (boolean tf, int flags, boolean setParent)
    {
        // With setParent false, only the local flag is written and super.setChanged is not run. A
        // cleared flag is still pushed to the data view.
        if (setParent) {
	    setChanged(tf, flags);
	} else {
	    this.changed = tf;
	    if (!changed && dataObject != null) {
	        dataObject.setChanged(false, 0, false);
	    }
	}
    }

	/**
	 * Pick a data point.     
	 * @param point The point on the ChartDraw to pick.
	 * @param tolerance The tolerance (in pixels) for picking.
	 */      

	JCDataIndex pick(Point point, int tolerance)
         {
	   return null;
	}

	/**
	 * Return a point at a given data index.
         * @return The point associated with the DataIndex.
	 */      

         Point unpick(int point, int seriesIndex)
         {
	     return null;
	 }


       	void startEdit(JCDataIndex index)
	{
	}

	void showEdit(JCDataIndex index, int x, int y)
        {
	}

	int endEdit(JCDataIndex index, int x, int y)
        {
	    
	    return -1;
	}
	int getNumSeriesPerData() { return NUM_SERIES_PER_DATA; }

	/**
	 * Performs plot clipping on the data points. This is called
	 * by those drawable objects that will plot points or lines 
	 * from data series.
	 * The segment from (x1,y1) to (x2,y2) is clipped to the given
	 * ranges and the resulting pixel points are stored in pt starting
	 * at outpoint. If secondOnly is set, the first point is taken as
	 * already stored and only the second point is written.
	 * @return True if the second point lies inside the ranges.
	 */

 	boolean plotClip(double  x1, 
                         double  y1, 
                         double  x2, 
                         double  y2,
                         MinMax xminmax,
                         MinMax yminmax,
		               PlotPoint pt[],
			         int       point,
			         int       outpoint,
			         int       done,
			         int       maxpts,
			         boolean   secondOnly,
			         boolean   swap) 
        {

	double   xmin;
	double   xmax;
	double   ymin;
	double   ymax;
	
	JCAxis   xaxis, yaxis;
 	boolean  draw1  = true;
 	boolean  draw2  = true;
	// point is the data index of the second endpoint, so the first endpoint is the point before
	// it.
	int      point1 = point - 1;
	int      point2 = point;
 	int      outcode1 = 0;
	int      outcode2;
	boolean  hole = false;
 	boolean  clip = true;
	boolean  holeEnd;
	boolean  result;
 	
	xmin = xminmax.min;
	xmax = xminmax.max;
	ymin = yminmax.min;
	ymax = yminmax.max;

	xaxis = dataObject.getXAxis();
	yaxis = dataObject.getYAxis();

	// When secondOnly is set, outcode1 stays 0 and the first endpoint is treated as inside and already
	// stored.
	if (!secondOnly) {
	    // A coordinate equal to the view's holeValue marks a missing point. Its outcode is set
	    // nonzero so the segment is never accepted, and clip is turned off so no intersection is
	    // computed with it.
	    if (y1 != dataObject.holeValue && x1 != dataObject.holeValue) {
	        outcode1 = JCChartUtil.locateXY (x1, y1, xmin, xmax, ymin, ymax);
	    } else {
	        // Point is in a hole.
	        outcode1 = 1;
	        clip = false;
	        hole = true;
	    }
	}
	
	if (y2 != dataObject.holeValue && x2 != dataObject.holeValue) {
	    outcode2 = JCChartUtil.locateXY (x2, y2, xmin, xmax, ymin, ymax);
	} else {
	    // Point is in a hole.
	    outcode2 = 1;
	    clip = false;
	    hole = true;
	}
	
	int c1 = outcode1;
	int c2 = outcode2;
	// Each pass moves one outside endpoint onto the edge it crosses. For (0,0)-(10,10) with X
	// range [2,8], the left edge gives cy = 0 + 10*(2-0)/10 = 2. The divisor cannot be zero,
	// because a non-rejected segment has its ends on different sides of that edge.
	while (clip && !acceptPoint(c1, c2) && !rejectPoint(c1, c2)) {
	    int code = (c1 != 0) ? c1 : c2;
	    double cx, cy;
	    int c;

	    // Get intersections with boundary.
	    if ((code&LEFT_EDGE) != 0) {
                cy = y1 + (y2 - y1) * (xmin - x1) / (x2 - x1);
		cx = xmin;
		// The new point lies on an X boundary by construction, so only Y needs to be classified
		// again.
		c = JCChartUtil.locateY(cy, ymin, ymax);
	    } else if ((code&RIGHT_EDGE) != 0) {
                cy = y1 + (y2 - y1) * (xmax - x1) / (x2 - x1);
		cx = xmax;
		c = JCChartUtil.locateY(cy, ymin, ymax);
	    } else if ((code&BOTTOM_EDGE) != 0) {
                cx = x1 + (x2 - x1) * (ymin - y1) / (y2 - y1);
		cy = ymin;
		c = JCChartUtil.locateX(cx, xmin, xmax);
            } else {
                cx = x1 + (x2 - x1) * (ymax - y1) / (y2 - y1);
		cy = ymax;
	        c = JCChartUtil.locateX(cx, xmin, xmax);
	    }
            
	    if (c1 != 0) {
		c1 = c;
		x1 = cx;
		y1 = cy;
                // A point moved onto the boundary is not a real data point, so no symbol is drawn
                // there.
                draw1 = false;
		continue;
	    }
	    c2 = c;
	    x2 = cx;
	    y2 = cy;
	    draw2 = false;
	}

	// Last segment next to a hole with one valid end point.
	holeEnd = outpoint == done && hole && (outcode1 == 0 || outcode2 == 0);

	if (!acceptPoint(c1, c2) && !holeEnd) {
	    // A null entry marks a break in the output polyline.
	    pt[outpoint] = null;
	    result = false;
	} else if (secondOnly) {
	    if (!hole) {
		pt[outpoint] = new PlotPoint();
		if (swap) {
		    pt[outpoint].px = yaxis.toPixel(y2);
		    pt[outpoint].py = xaxis.toPixel(x2);
		} else {
		    pt[outpoint].px = xaxis.toPixel(x2);
		    pt[outpoint].py = yaxis.toPixel(y2);
	        }
		// In chaining mode the result also requires room left before maxpts.
		result = outcode2 == 0 && outpoint < maxpts;
		pt[outpoint].drawPoint = draw2;
		pt[outpoint].point = point2;
	    } else {
		result = false;
		pt[outpoint] = null;
	    }
	} else {
	    // When the second end is the valid one, it is moved into the first slot so a single point
	    // is written.
	    if (holeEnd && outcode2 == 0) {
		x1 = x2;
		y1 = y2;
		draw1 = draw2;
		point1 = point2;
	    }
	    pt[outpoint] = new PlotPoint();
	    // With swap set, Y values go to the horizontal pixel coordinate and X values to the
	    // vertical one.
	    if (swap){
	        pt[outpoint].px = yaxis.toPixel(y1);
		pt[outpoint].py = xaxis.toPixel(x1);
	    } else {
	        pt[outpoint].px = xaxis.toPixel(x1);
		pt[outpoint].py = yaxis.toPixel(y1);
	    }
	    pt[outpoint].drawPoint = draw1;
	    pt[outpoint].point = point1;
	
	    if (!holeEnd) {
		// Writes two slots, so pt must have room at outpoint + 1.
		pt[outpoint + 1] = new PlotPoint();
		if (swap) {
		    pt[outpoint + 1].px = yaxis.toPixel(y2);
		    pt[outpoint + 1].py = xaxis.toPixel(x2);
		} else {
		    pt[outpoint + 1].px = xaxis.toPixel(x2);
		    pt[outpoint + 1].py = yaxis.toPixel(y2);
		}
		pt[outpoint + 1].drawPoint = draw2;
		pt[outpoint + 1].point = point2;
	    }
	    // Reports whether the original second endpoint was inside, so the next segment can be
	    // added with secondOnly.
	    result = outcode2 == 0;
	}
	return result;	
    }


    boolean acceptPoint(int code1, int code2)
    {
	// Both outcodes are zero only when both ends lie inside the ranges.
	if ((code1|code2) != 0) {
	    return false;
	}
        return true;
    }

    boolean rejectPoint(int code1, int code2)
    {
        // A shared bit means both ends are beyond the same edge, so the segment lies wholly
        // outside.
        if ((code1&code2) == 0) {
	    return false;
	}
        return true;
    }

    /**
     * Draws the data view, label and axes according to the
     * widget size.
     * @param g The <i>Graphics</i> object to draw into.
     */
    public abstract void draw(Graphics g);
}
