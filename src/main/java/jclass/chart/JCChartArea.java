/*
 * Holds a chart's x and y axis lists, one ChartDraw per showing ChartDataView, the 3D view
 * settings and the plot rectangle, and turns them into a laid-out and painted plot. Property
 * setters validate or clamp their input and then call setChanged with flag 2 (recalc and repaint)
 * or 1 (repaint only). When the parent chart has a peer and is not batched, that call runs recalc
 * and asks the parent to repaint. recalc runs a fixed pipeline: reset the plot area, 3D offsets,
 * data limits, axis parameters, annotations, layout and graph extents. draw then paints the
 * backplane, grids, axes and drawables through clipped Graphics copies, and both recalc and draw
 * finish by clearing the changed state. Mouse actions pass through startAction, showAction and
 * endAction to an ActionHandler, and saveParams and loadParams move the properties to and from the
 * chart under key names.
 */
package jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jclass.bwt.JCComponent;
import jclass.util.JCString;
import jclass.util.JCUtilConverter;
import jclass.util.JCVector;

public class JCChartArea extends ChartRegion implements HTMLHandler {

  /**
   * The constructor puts an axis named "Default X" at index 0; saveParams and loadParams both read
   * index 0 as that default axis.
   */
  JCVector                xaxes          = new JCVector();
  JCVector                yaxes          = new JCVector();
  /**
   * Holds one of angleUnit_values; the initial 1 pairs with "DEGREES" in angleUnit_strings.
   */
  int                     angleUnit      = 1;
  JCVector                markers        = new JCVector();              // The markers associated with this chart object.
  JCAxis                  horizActionAxis;          // Horizontal axis affected by user actions
  JCAxis                  vertActionAxis;           // Vertical axis affected by user actions
  boolean                 axisBoundingBox = false;  // Whether or not to draw a bounding box around the plot area
  /**
   * Only matters together with inAction: when both are true, recalc skips anchors and annotations
   * and draw skips grids and annotation text.
   */
  boolean                 fastAction      = false;
  /**
   * cancel resets this to false along with dropping the handler.
   */
  boolean                 inAction        = false;

  
  int                     depth;                    // Depth of the 3D chart. Range = [0, 500]
  int                     elevation;                // Elevation angle of the 3D chart. Range = [-45, 45]
  int                     rotation;                 // Rotation angle of the 3D chart. Range = [-45, 45]

  /**
   * Parallel to angleUnit_values by index, so the converters can map the angleUnit code to its
   * saved name and back.
   */
  static final String[] angleUnit_strings =
                            {"DEGREES", "RADIANS", "GRADS"};
  static final int[]    angleUnit_values = 
                            {1, 2, 3};

  /**
   * Keyed by ChartDataView. An entry whose chart type no longer matches its view is treated as
   * missing and is rebuilt by ensureDrawables. It is transient, so ensureDrawables recreates the
   * table when it is null.
   */
  transient private Hashtable drawables   = new Hashtable();  // One graph for each ChartDataView
  /**
   * saveParams fills this with axis name to saved key; loadParams fills it with saved key to axis
   * object.
   */
  public transient Hashtable      axisHashtable; // save/load only
  private PlotArea plotArea = new PlotArea(this);
  /**
   * Where data is plotted, in coordinates relative to the drawing area; layoutChartArea rebuilds
   * it and shrinks it to fit axes and extents, while total keeps the unshrunk size.
   */
  Rectangle               plotRect            = new Rectangle(0, 0, 0, 0);
  Rectangle               total               = new Rectangle(0, 0, 0, 0);
  /**
   * Pixel offsets of the 3D back plane, set by calc3D and limited by checkDeltaValues to the plot
   * area's width and height.
   */
  int                 deltaX;
  int                 deltaY;
  /**
   * calc3D sets this true only when some view is not a 2D-only type and the 3D offsets are not
   * both zero.
   */
  boolean             draw3D              = false;
  boolean hasBar = false;
  boolean showReentrance;
  /**
   * ensureDrawables sets this true when at least one view is not a PIE; while false, draw skips
   * all grid and axis drawing.
   */
  private boolean axisDrawOkay = false;
  /**
   * The handler of the mouse action in progress, or null when no action is running.
   */
  transient ActionHandler handler;
  transient boolean       saveDBState         = false;
  /**
   * Set by draw only while handler.reanimate runs, so drawRubberBand paints onto the Graphics of
   * that paint instead of fetching its own.
   */
  Graphics rbGC;
  
  /**
   * getParent() is still null here; setParent(JCChart) later passes the real parent on to both
   * axes.
   */
  public JCChartArea() {
    JCAxis x = new JCAxis( this, false, 0);
    x.setParent(getParent());
    x.name = "Default X";
    JCAxis y = new JCAxis( this, true, 0);
    y.setParent(getParent());
    y.name = "Default Y";
    xaxes.addElement(x);
    yaxes.addElement(y);
    // The action axes are set after the axes are added, because setHorizActionAxis and
    // setVertActionAxis reject an axis that is in neither list.
    setHorizActionAxis(x);
    setVertActionAxis(y);
    transparent = false;
  }
  
  /**
   * Passes the parent to every axis, so axes added before the chart area was attached also get it.
   */
  public void setParent(JCChart parent) {
    this.parent = parent;
    for (Enumeration e = xaxes.elements(); e.hasMoreElements(); )
      ((JCAxis) e.nextElement()).setParent(parent);
    for (Enumeration e = yaxes.elements(); e.hasMoreElements(); )
      ((JCAxis) e.nextElement()).setParent(parent);
  }

  //****************************[ ChartDB-jclass property access functions ]****************************

  public int getAngleUnit() {
    return angleUnit;
  }

  public void setAngleUnit(int angleUnit) {
    // An invalid code throws IllegalArgumentException and leaves angleUnit and the changed state
    // as they were.
    if(!JCChartUtil.validUnit(angleUnit)) {
      throw new IllegalArgumentException("Invalid value for " + "AngleUnit" +
                                         ".  Must be one of " + 
                                         "DEGREES" + ", " +
                                         "RADIANS" + " or " +
                                         "GRADS");
    }
    synchronized(this) {
      this.angleUnit = angleUnit;
    }
    setChanged(true, 2);
  }

  public JCMarker[] getMarkers() {
    // Returns null rather than an empty array when there are no markers.
    if(markers == null || markers.size() == 0)
      return null;
    JCMarker[] msp = new JCMarker[markers.size()];
    for(int i = 0; i < msp.length; i++)
      msp[i] = (JCMarker)markers.elementAt(i);
    return msp;
  }

  /**
   * Any exception from the lookup, such as an out-of-range index, is swallowed, so a bad index
   * yields null.
   */
  public JCMarker getMarker(int i) {
    JCMarker mk = null;
    try{
      mk = (JCMarker)markers.elementAt(i);
    }catch(Exception ex){
    }
    return mk;
  }

  //************************[ ChartDB-jclass array access functions ]***************************
  
  public JCAxis getXAxis(int i) {
    // Unlike getMarker, no range check or catch is made here, so whatever elementAt does with a
    // bad index reaches the caller.
    if (xaxes == null)
      return null; 
    return (JCAxis)xaxes.elementAt(i);
  }

  /**
   * A null axis removes the axis at i, which must lie in 0..size-1. A non-null axis is inserted
   * before i, where i may be 0..size; with two axes, i = 2 appends. Inserting shifts later axes up
   * rather than replacing one.
   */
  public void setXAxis(int i, JCAxis a) {
    if (a == null) {
      synchronized(this) {
        if (i < 0 || i >= xaxes.size())
          throw new IllegalArgumentException("Invalid X axis index");
        removeAxis(i, xaxes);
      }
    } else {
      synchronized(this) {
        if (i < 0 || i > xaxes.size())
          throw new IllegalArgumentException("Invalid X axis index");
        a.setParent(getParent());
        addAxis(i, xaxes, a);
      }
    }
    
    setChanged(true, 2);
  }


  /**
   * Replaces the whole x list and forces each non-null entry to horizontal. A null array leaves
   * the list empty and returns before setChanged, so no recalc is requested. The action axes are
   * not updated here.
   */
  public void setXAxis(JCAxis[] a) {
    synchronized(this) {
      xaxes = new JCVector();
      if(a == null)
        return;
      for(int i = 0;  i < a.length; i++){
        if (a[i] != null) {
          a[i].setParent(getParent());
          a[i].isVertical = false;
        }
        xaxes.setElementAt(i, a[i]);
      }
    }
    setChanged(true, 2);
  }

  /**
   * Returns null for an empty list, otherwise a new array holding the current axes in order.
   */
  public synchronized JCAxis[] getXAxis() {
    if(xaxes == null || xaxes.size() == 0)
      return null;
    JCAxis[] ra = new JCAxis[xaxes.size()];
    for(int i = 0; i < ra.length; i++)
      ra[i] = (JCAxis)xaxes.elementAt(i);
    return ra;
  }

  public JCAxis getYAxis(int i) {
    if (yaxes == null)
      return null; 
    return (JCAxis)yaxes.elementAt(i);
  }

  /**
   * Same index rules as setXAxis(int, JCAxis): removal needs 0..size-1, insertion accepts 0..size.
   */
  public void setYAxis(int i, JCAxis a) {
    if (a == null) {
      synchronized(this) {
        if (i < 0 || i >= yaxes.size())
          throw new IllegalArgumentException("Invalid Y axis index");
        removeAxis(i, yaxes);
      }
    } else {
      synchronized(this) {
        if (i < 0 || i > yaxes.size())
          throw new IllegalArgumentException("Invalid Y axis index");
        a.setParent(getParent());
        addAxis(i, yaxes, a);
      }
    }
    setChanged(true, 2);
  }

  /**
   * Like setXAxis(JCAxis[]) but forces each non-null entry to vertical; a null array empties the
   * list without a change notification.
   */
  public void setYAxis(JCAxis[] a) {
    synchronized(this) {
      yaxes = new JCVector();
      if(a == null)
        return;
      for(int i = 0;  i < a.length; i++){
        if (a[i] != null) {
          a[i].setParent(getParent());
          a[i].isVertical = true;
        }
        yaxes.setElementAt(i, a[i]);
      }
    }
    setChanged(true, 2);
  }

  public synchronized JCAxis[] getYAxis() {
    if(yaxes == null || yaxes.size() == 0)
      return null;
    JCAxis[] ra = new JCAxis[yaxes.size()];
    for(int i = 0; i < ra.length; i++)
      ra[i] = (JCAxis)yaxes.elementAt(i);
    return ra;
  }
  
  /**
   * Indices at or past the end are ignored; the public callers have already checked the range.
   */
  private void removeAxis(int i, JCVector axes) {
    if (i < axes.size())
      axes.removeElementAt(i);
  }

  private void replaceAxis(int i, JCVector axes, JCAxis a) {
    axes.setElementAt(a, i);
  }

  /**
   * Sets the parent again, which loadParams relies on because it creates axes without setting one.
   */
  private void addAxis(int i, JCVector axes, JCAxis a) {
    a.setParent(getParent());
    axes.insertElementAt(a,i);
  }

  // -----------------------------------------------------------------------------------
  
  public void setHorizActionAxis(JCAxis a) {
    synchronized(this) {
      // Accepts null to clear the setting. Otherwise the axis must be non-vertical and must be in
      // one of the two lists; either list will do.
      if (a != null && (a.isVertical || (!xaxes.contains(a) && !yaxes.contains(a))))
        throw new IllegalArgumentException("Invalid horizontal action axis");
      horizActionAxis = a;
    }
  }

  public JCAxis getHorizActionAxis() {
    return horizActionAxis;
  }

  public void setVertActionAxis(JCAxis a) {
    synchronized(this) {
      // Mirror of setHorizActionAxis: a non-null axis must be vertical and listed in xaxes or
      // yaxes.
      if (a != null && (!a.isVertical || (!xaxes.contains(a) && !yaxes.contains(a))))
        throw new IllegalArgumentException("Invalid vertical action axis");
      vertActionAxis = a;
    }
  }

  public JCAxis getVertActionAxis() {
    return vertActionAxis;
  }

  public void setAxisBoundingBox(boolean b) {
    synchronized (this) {
      // An unchanged value returns early, so no repaint is requested.
      if (b == axisBoundingBox)
        return;
      axisBoundingBox = b;
    }
    // Flag 1 makes setChanged repaint the parent without a recalc.
    setChanged(true, 1);  // Only need to repaint
  }

  public boolean getAxisBoundingBox() {
    return axisBoundingBox;
  }

  public boolean getFastAction() {
    return fastAction;
  }

  public void setFastAction(boolean fa) {
    // No setChanged call is made; the new value takes effect at the next recalc or draw.
    synchronized (this) {
      if (fa != fastAction)
        fastAction = fa;
    }
  }

  // -----------------------------------------------------------------------------------
  
  public int getDepth() {
    return depth;
  }

  public void setDepth(int depth) {
    // For example, 750 becomes 500 and -3 becomes 0. An unchanged clamped value returns without a
    // recalc.
    int d = (int) JCChartUtil.clamp(depth, 0.0, 500.0);
    synchronized (this) {
      if (this.depth == d)
        return;
      this.depth = d;
    }
    setChanged(true, 2);
  }

  public int getElevation() {
    return elevation;
  }

  public void setElevation(int elevation) {
    // For example, 60 becomes 45 and -90 becomes -45.
    int e = (int) JCChartUtil.clamp(elevation, -45., 45.);
    synchronized (this) {
      if (e == this.elevation)
        return;
      this.elevation = e;
    }
    setChanged(true, 2);
  }

  public int getRotation() {
    return rotation;
  }

  public void setRotation(int rotation) {
    // Clamped to the same [-45, 45] range as elevation.
    int r = (int) JCChartUtil.clamp(rotation, -45., 45.);
    synchronized (this) {
      if (r == this.rotation)
        return;
      this.rotation = r;
    }
    setChanged(true, 2);
  }

  // -----------------------------------------------------------------------------------

   public boolean getChanged() {
      // Also true when isDirty finds any drawable's data view or any axis flagged as changed.
      if (super.getChanged() || isDirty())
         return true;
      return false;
   }


  
  public void setReentrance(boolean b) {
    // Only stored and returned here.
    showReentrance = b;
  }
  
  public boolean getReentrance() {
    return showReentrance;
  }
  
  /**
   * flags is a bit mask: 2 means recalc and repaint, 1 means repaint only. While changed, flags
   * accumulate with OR. Clearing the flag replaces the mask with flags and also clears every
   * drawable's data view and every axis.
   */
  public void setChanged(boolean changed, int flags) {
    JCChart parent = getParent();
    // Without a parent nothing is notified, and even this object's changed flag stays as it was.
    if (parent == null)
      return;

    // The drawables are collected under the lock and then notified outside it, so
    // ChartDraw.setChanged does not run while this lock is held.
    Vector v = new JCVector();
    synchronized (this) {
      ensureDrawables();
      for (Enumeration e = drawables.keys(); e.hasMoreElements(); ) {
        v.addElement(drawables.get(e.nextElement()));
      }
    }
    for(int i = 0; i < v.size(); i++){
      ChartDraw cd = (ChartDraw)v.elementAt(i);
      // Every drawable is marked changed with these flags, even when clearing; clearing also
      // resets that drawable's data view.
      cd.setChanged(true, flags, false);
      if(!changed)
        cd.dataObject.setChanged(false, 0, false);
    }
    synchronized (this) {  
      // While changed, the flags accumulate: a call with 1 followed by one with 2 leaves
      // changedFlag at 3. Clearing replaces the mask outright.
      this.changed = changed;
      if (this.changed)
        changedFlag |= flags;
      else
        changedFlag = flags;
          
    }
    if (this.changed) {
      // Without a peer, or while the chart is batched, the call only records the flags.
      if (parent.getPeer() != null && !parent.getIsBatched()) {
        // A size change is handed to updateParent, and the recalc and repaint below are skipped.
        if (sizeChanged()) {
          updateParent(flags);
          return;
        }
        synchronized(getRegionLock()) {
          if ((flags & 2) > 0) {
          
            // recalc ends with setChanged(false, 0), which takes the clearing branch and does not
            // recurse back into recalc.
            recalc();
            parent.repaint();
          } else if ((flags & 1) > 0) {
            parent.repaint();
          }
        }
      }
    }   
    else{
      // Clearing the changed state also clears it on every x and y axis.
      JCAxis axis[];
      axis = getXAxis();
      if(axis != null){
        for(int i = 0; i < axis.length; i++) {
          axis[i].setChanged(false, 0, false);
        }
      }
      axis = getYAxis();
      if(axis != null){
        for(int i = 0; i < axis.length; i++) {
          axis[i].setChanged(false, 0, false);
        }
      }
    }
  }

  public PlotArea getPlotArea() {
    // Created lazily if the field has been set to null.
    if(plotArea == null)
      plotArea = new PlotArea(this);
    return plotArea;
  }


 public void draw(Graphics rbGC) {

    // These early returns also skip the final setChanged(false, 0), so the changed state stays
    // set.
    if (getParent() == null){
      return;
    }
    
    if(rbGC == null)
      return;
    
    if (!isShowing)
      return;
    
    synchronized(getRegionLock()) {
      // Works on a copy, so the translation and clips below do not leak into the caller's
      // Graphics.
      Graphics g = rbGC.create();
      super.draw(g);
      
      Rectangle drawingRect = getDrawingArea();
      // plotRect is relative to the drawing area, so the origin is moved there first.
      g.translate(drawingRect.x, drawingRect.y);
      
      Graphics g2 = null;
      JCChart parent = getParent();
      try{
        // g2 is clipped to the plot rectangle plus a small margin and is used for PLOT and
        // SCATTER_PLOT views; g0, made below, is clipped to the plot rectangle itself and is used
        // for every other view.
        g2 = clipForDrawing(g);
        drawBackplane(g2);
        
        if(parent != null && JCChart.expired()) {
          // When expired, only the message is drawn on the caller's Graphics.
          drawExpired(rbGC);
          return;
        }
         
        Graphics g0 = clipToEntirePlotRect(g);
        // Pre-draw everything
        if (axisDrawOkay) {
          // Grids are skipped during a fast pan or zoom.
          if ((!fastAction || !inAction)) {
            preDrawGrids(g0, xaxes);    // We are not panning/zooming
            preDrawGrids(g0, yaxes);
          }
          // Axis pre-drawing goes through g0, which is clipped to the plot, while drawAxes below
          // uses the unclipped g, so annotations and titles outside the plot rectangle stay
          // visible.
          preDrawAxes(g0, xaxes);
          preDrawAxes(g0, yaxes);
        }
        
        if (axisDrawOkay) {
          // Draw everything that is dependent on data
          drawAxes(g, xaxes);
          drawAxes(g, yaxes);
          if ((!fastAction || !inAction)) {
            drawAxisAnnotationsAndTitle(g, xaxes);
            drawAxisAnnotationsAndTitle(g, yaxes);
          }
        }
        
        ensureDrawables();
        if (draw3D) {
          // Plot points and lines next
          JCAxis coAxis = null;
          int i;
          for (i = 0; i < parent.data.size(); i++) {
            ChartDataView view = parent.getDataView(i);
            if(view.chartType == JCChart.BAR ||
               view.chartType == JCChart.STACKING_BAR)
            {
              coAxis = view.getXAxis();
              break;
            }
          }

          // Now draw everything
          for (i = 0; i < parent.data.size(); i++) {
            ChartDataView view = parent.getDataView(i);
            if (view.getXAxis() == coAxis) {
              continue;
            }
            // NB: We might be trying to reinstate something that is not visible!!
            ChartDraw cd = getDrawable(view);
            if (cd == null) {
              continue;
            }
            
            if(view.chartType == JCChart.PLOT || view.chartType == JCChart.SCATTER_PLOT) {
              cd.draw(g2);
            }
            else {
              cd.draw(g0);
            }
          }

          // Draw views sharing that x axis as last pass
          for (i = 0; i < parent.data.size(); i++) {
            ChartDataView view = parent.getDataView(i);
            if (view.getXAxis() != coAxis) {
              continue;
            }
            ChartDraw cd = getDrawable(view);
            if (cd == null) {
              continue;
            }
            if(view.chartType == JCChart.PLOT || view.chartType == JCChart.SCATTER_PLOT) {
              cd.draw(g2);
            }
            else {
              cd.draw(g0);
            }
          }
        }
        else {
          
          for (int i = 0; i < parent.data.size(); i++) {
            
            ChartDataView view = parent.getDataView(i);
            // NB: We might be trying to reinstate something that is not visible!!
            ChartDraw cd = (ChartDraw)drawables.get(view);

            if(cd == null) {
              continue;
            }
            
            if(view.chartType == JCChart.PLOT || view.chartType == JCChart.SCATTER_PLOT) {
              cd.draw(g2);
            }
            else {
              cd.draw(g0);
            }
            
          }
        }
        
        if(g0 != null)
          g0.dispose();
      } catch(Exception x) {
        // Exceptions are printed and swallowed, so disposal and handler reanimation below still
        // run.
        x.printStackTrace(System.out);
      }
     
      if(g2 != null)
        g2.dispose();
      
      if(g != null)
        g.dispose();
      
      // The handler's rubber band has just been painted over, so reanimate redraws it at the last
      // position through this paint's Graphics, and rbGC is then reset.
      this.rbGC = rbGC;
      if(handler != null)
        handler.reanimate(last.x, last.y);
      this.rbGC = null;
    }
    // Runs outside the region lock and clears the changed state of this area, all axes and all
    // drawables' data views.
    setChanged(false, 0);
  }

  /**
   * Last mouse position passed to animate; draw reuses it when reanimating the handler.
   */
  Point last = new Point(0, 0);
  void showAction(int x, int y) {
    // Repeated positions are dropped, so the handler sees only real movement. There is no null
    // check here, so a handler must already exist from startAction.
    if(last.x == x && last.y == y)
      return;
    last.x = x;
    last.y = y;
    handler.animate(x, y);
  }

  void endAction(int x, int y) {
    if(handler == null)
      return;
    ActionHandler hdlr = handler;
    // The handler is cleared before end runs, so a repaint set off by end finds no handler to
    // reanimate.
    handler = null;
    hdlr.end(x, y);
  }

  void startAction(EventTrigger action, int x, int y) {
    // Any action not listed leaves handler null, and nothing is started.
    switch(action.action) {
    case EventTrigger.ROTATE:
      handler = new RotateHandler(this);
      break;
    case EventTrigger.ZOOM:
      handler = new ZoomHandler(this);
      break;
    case EventTrigger.TRANSLATE:
      handler = new TranslateHandler(this);
      break;
      case EventTrigger.EDIT:
      handler = new EditHandler(this);
      break;
    case EventTrigger.DEPTH:
      handler = new DepthHandler(this);
      break;
    default:
      handler = null;
      break;
    }
    if(handler != null)
      handler.start(x, y);
  }

   
  public Dimension preferredSize() {
    Dimension d = new Dimension();
    JCChart parent = getParent();
    // When expired, the size is that of the expiry message; otherwise it is 100 by 100.
    if (parent != null && JCChart.expired()) {
      if(msg == null)
        makeExpiredMessage();
      Dimension sz = msg.getSize(parent, getFont());
      d.width = sz.width;
      d.height = sz.height;
    }
    else if (d != null && d.width > 0 && d.height > 0) {
    }
    else {
      d = super.preferredSize();
      d.width = 100;   // FIXME minimum size should be settable
      d.height = 100;
    }
    return d;
  }
  
  public Dimension minimumSize() {
    // Same as the preferred size.
    return preferredSize();
  }
   
  public void recalc() {
    JCChart parent = getParent();
    // Nothing is computed until the parent is displayed, and not at all when nothing has changed.
    if(parent == null || parent.getPeer() == null)
      return;
    
    if (!isChanged())
      return;
    
    synchronized (getRegionLock()) {
      // Make sure we have a ChartDraw object for all ChartDataViews
      ensureDrawables();
      // With a zero-sized area it returns after ensureDrawables but before any calculation,
      // leaving the changed state set so a later call tries again.
      if(size().width <=0  || size().height <= 0)
        return;
      
      try {
        // calcLimits must run before calcAxisParams because axis parameters come from the views'
        // min and max values, and annotations are made only after anchors.
        resetPlotArea();
        
        // Do 3D before limits
        calc3D();
        
        // Find min/max of all data series for the views attached to this 
        // chart area.
        calcLimits();
        
        // Call calcAxisParams for all axes
        calcAxisParams(xaxes);
        calcAxisParams(yaxes);
        
        if(!inAction || !fastAction) {
          
          // Call calcAnchors for all axes
          calcAnchors(xaxes);
          calcAnchors(yaxes); 
          
          // Make all annotations for all axes
          makeAnnotations(xaxes);
          makeAnnotations(yaxes);
          
          calcAnnotationExtents(xaxes);
          calcAnnotationExtents(yaxes);
        }

      } catch(Exception x) {
        // A failure in the calculations is printed, and layout still proceeds with whatever was
        // computed.
        x.printStackTrace(System.out);
      }
      
      // Perform the chartarea layout - figure out where each 
      // axis goes, the origin, etc
      layoutChartArea();
      
      // Do layout again so that a 3D transform settles down
      if(checkDeltaValues())
        layoutChartArea();
      
      calcGraphExtents();    // Tells graph the extent
      
      // Tells us which ones will or will not fit.  This is
      // as required for 2D as 3D
      if (!inAction || !fastAction)  // Only calc if not panning/zooming
        parent.updateChartLabels();

      // The changed state is cleared only after layout and extents are done, by the setChanged
      // call below.
      needsRepaint = true;
    }
    
    // Everything below has now been performed
    setChanged(false, 0);
  }
 
  public void layoutChartArea() {
    // Default edges of the plot area are reset to the drawing area, so with a 400 by 300 area and
    // all edges default, plotRect and total both start as (0, 0, 400, 300).
    resetPlotArea();
        
    // sets the plot Rectangle to the size that was changed 
    // or with user input
    // this is the maximum size

    plotRect = new Rectangle(plotArea.left.value, plotArea.top.value,
      plotArea.right.value - plotArea.left.value, plotArea.bottom.value - plotArea.top.value);
    total = new Rectangle(plotArea.left.value, plotArea.top.value,
      plotArea.right.value - plotArea.left.value, plotArea.bottom.value - plotArea.top.value);
        
    // get X axes and Y axes in arrays with the Vertical and Horizontal information
    
    JCVector v = new JCVector();
    // The axes are split by their isVertical flag, not by which list they are in.
    JCVector h = new JCVector();
    getHorizVertAxes(h, v);
    
    // Each axis shrinks plotRect to make room for itself before the first layout pass.
    adjustPlotRectForAxes(xaxes);
    adjustPlotRectForAxes(yaxes);
    
    // call function to set layout for axes
    
    layoutAxes(xaxes, false);
    // The first pass uses false; the second, after the extent adjustment, uses true.
    layoutAxes(yaxes, false);
    
    // adjusts the layout if the lines and point need 
    // more space than given by user or automatically

    adjustForExtents(v, h);


    // layout the axes for the new adjustments
    layoutAxes(xaxes, true);
    layoutAxes(yaxes, true);
    
   
    // Origins are placed only after the second layout pass, and adjustForOrthoExtents may move
    // them again.
    layoutOrigins( xaxes);
    layoutOrigins( yaxes);
    
    // readjust the plot area for origins
    
    adjustForOrthoExtents(v, h);
    
    if(!inAction || !this.fastAction) {
      layoutAnnotations(xaxes);
      layoutAnnotations(yaxes);
      
      // check if annotation can fit or if we need to change our layout
      checkAnnotations(xaxes);
      checkAnnotations(yaxes);
    }
    
    // Computed edges are written back only for default edges, so getPlotArea reports the final
    // rectangle while user-set edges keep their values.
    if( plotArea.top.isDefault )
      plotArea.top.value = plotRect.y;
    if( plotArea.left.isDefault  )
      plotArea.left.value = plotRect.x;
    if( plotArea.bottom.isDefault )
      plotArea.bottom.value = plotRect.y + plotRect.height;
    if( plotArea.right.isDefault )
      plotArea.right.value = plotRect.x + plotRect.width;
    
  }
    
  
   public boolean isDirty() {
      // Also syncs the drawables with the views as a side effect, adding or removing entries.
      ensureDrawables();
      for(Enumeration e = drawables.keys() ; e.hasMoreElements() ;) {
         if(((ChartDraw)drawables.get(e.nextElement())).dataObject.isChanged())
            return true;
      }
      for(int i = 0; i < xaxes.size(); i++){
         if(((JCAxis)xaxes.elementAt(i)).isChanged())
            return true;
      }
      for(int i = 0; i < yaxes.size(); i++){
         if(((JCAxis)yaxes.elementAt(i)).isChanged())
            return true;
      }
      return false;
   }
   
  /**
   * True only while super.reshape runs; repaint checks it to drop repaints made during the
   * reshape.
   */
  boolean inSuperReshape = false;
  
 public void reshape(int x, int y, int w, int h) {
    // Identical bounds return early, so no recalc is done.
    if(x == location().x && y == location().y && 
       w == size().width && h == size().height)
      return;
    inSuperReshape = true;
    super.reshape(x, y, w, h);
    inSuperReshape = false;
    // The change is marked directly rather than through setChanged, so no parent repaint is
    // requested; recalc then clears it again when it finishes.
    changed = true;
    changedFlag |= 2;
    recalc();
  }
 
  public void repaint() {
    // A zero-sized area or a reshape in progress drops the repaint.
    if (size().width <= 0 || size().height <= 0)
      return;
    if(inSuperReshape)
      return;
    super.repaint();
  }
  
  void layoutAnnotations( JCVector v) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      ((JCAxis)v.elementAt(i)).layoutAnnotations();
    }
  }

  private synchronized void addDrawable(ChartDataView view) {
    if(view == null)
      return;
    
    // A stale drawable for the view is removed first, and a new one built from the view takes its
    // place.
    if (hasMatchingDrawable(view))
      removeDrawable(view);
    
    drawables.put(view, ChartDraw.makeDrawObject(view));
  }

  synchronized void removeDrawable(ChartDataView view) {
    if(drawables == null)
      return;
    
    drawables.remove(view);
  }
  
  synchronized void clearDrawables() {
    drawables = new Hashtable();
  }
  
  synchronized boolean hasMatchingDrawable(ChartDataView view) {
    // A drawable counts only when its chart type still equals its data view's current chart type;
    // after a type change this returns false, so ensureDrawables rebuilds it.
    if (drawables.containsKey(view)) {
      ChartDraw cd = (ChartDraw)drawables.get(view);
      if (cd.chartType == cd.dataObject.getChartType())
        return true;
    }
    return false;
  }
  
  // Returns null if there is no drawable with a matching chart type.
  synchronized ChartDraw getDrawable(ChartDataView view) {
    ChartDraw result = null;
    if (drawables.containsKey(view)) {
      ChartDraw cd = (ChartDraw)drawables.get(view);
      if (cd.chartType == cd.dataObject.getChartType())
        result = cd;
    }
    return result;
  }

  

  // Go through each of the axes and do the additional calculations required.
  void calcAnchors( JCVector v) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      ((JCAxis)v.elementAt(i)).calcAnchors();
    }
  }

  // Have the views associated with this chart area calculate
  // their minimum and maximum values for their min/max values.
  void calcLimits() {
    // First blank all the limits
    clearLimits();
    
    JCChart parent = getParent();
    if(parent == null)
      return;

    // Then run through all the charts associated with this chart area
    // determining all the required limits.
    for (int i = 0; i < getParent().data.size(); i++) {
      ChartDataView view = (ChartDataView)parent.data.elementAt(i);
      // Every view had its limits cleared above, but only showing views compute new ones, so
      // hidden views add nothing.
      if (view.getIsShowing()) {
        view.calcLimits();
      }
    }
  }

  
  
  // Clear the limits
  void clearLimits() {
    JCChart parent = getParent();
    if(parent == null)
      return;
    for (int i = 0; i < parent.data.size(); i++) {
      ((ChartDataView)parent.data.elementAt(i)).clearLimits();
    }
  }
  
  void cancel() {
    // Drops the action without calling end on the handler, then asks for a full recalc.
    handler = null;
    inAction = false;
    setChanged(true, 2);
  }
  
  void reset() {
    JCChart parent = getParent();
    if(parent == null)
      return;
    // Batching makes the setChanged calls below only record flags; the caller's batch state is
    // restored at the end.
    boolean wasBatched = parent.getIsBatched();
    
    parent.setIsBatched(true);
    if(horizActionAxis != null) {
      // Marking min and max as default lets the action axes compute their range from the data
      // again, undoing a zoom or pan.
      horizActionAxis.min.isDefault = true;
      horizActionAxis.max.isDefault = true;
      horizActionAxis.setChanged(true, 2, false);
      parent.sendEvent(horizActionAxis);
    }
    if(vertActionAxis != null) {
      vertActionAxis.min.isDefault = true;
      vertActionAxis.max.isDefault = true;
      vertActionAxis.setChanged(true, 2, false);
      parent.sendEvent(vertActionAxis);
    }
    cancel();
    parent.setIsBatched(wasBatched);
  }
  
  void  drawRubberBand(Point pixel1, Point pixel2) {
    if(pixel1 == null)
      return;
    
    // A band with zero width or zero height is not drawn; pixel2 must be non-null.
    if(pixel1.x == pixel2.x || pixel1.y == pixel2.y)
      return;

    // Make the expected assumption
    int newx = pixel2.x;   // is expected to be smaller than
    int newy = pixel2.y;
    int oldx = pixel1.x;   // oldx
    int oldy = pixel1.y;

    // Now lets see if the user really DID drag the other way
    if (oldx - newx < 0) {
      int xx = oldx;    // swap x values
      oldx = newx;
      newx = xx;
    }

    if (oldy - newy < 0) {      // swap y values
      int yy = oldy;
      oldy = newy;
      newy = yy;
    }

    // When draw supplies rbGC, it is already translated to the drawing area; otherwise Graphics is
    // fetched and translated here, and only that fetched one is disposed.
    Graphics g = rbGC == null ? getGraphics() : rbGC;
    if (rbGC == null) {
      JCComponent parent = getParent();
      if(parent == null)
        return;
      Rectangle drawingRect = parent.getDrawingArea();
      g.translate(drawingRect.x, drawingRect.y);
    }
    // XOR drawing means a second call with the same points erases the band; white and then black
    // one pixel apart keeps it visible on any background.
    g.setXORMode(Color.white);
    g.drawRect(newx, newy, oldx - newx, oldy - newy);
    g.setXORMode(Color.black);
    g.drawRect(newx + 1, newy + 1, oldx - newx, oldy - newy);
    if (rbGC == null)
      g.dispose();
  }


  void  drawRubberLine(Point pixel1, Point pixel2) {
    if(pixel1 == null || pixel2 == null)
      return;
    
    // Same XOR scheme as drawRubberBand, but it always fetches its own Graphics.
    Graphics g = getGraphics();
    JCComponent parent = getParent();
    if(parent == null)
      return;
    Rectangle drawingRect = parent.getDrawingArea();
    g.translate(drawingRect.x, drawingRect.y);
    g.setXORMode(Color.white);
    g.drawLine( pixel1.x, pixel1.y, pixel2.x, pixel2.y);
    g.setXORMode(Color.black);
    g.drawLine( pixel1.x + 1, pixel1.y + 1, pixel2.x + 1, pixel2.y + 1);
    g.dispose();
  }
  
  JCDataIndex pick(Point p, ChartDataView view, int pickFocus)
  {
    JCDataIndex pt = null, pick = null;
    // With a view, only that view's drawable is searched, and a pickFocus of -1 means the view's
    // own pickFocus is used.
    if (view != null) {
      ChartDraw cd = getDrawable(view);
      if(cd != null)
        pt = cd.pick(p, (pickFocus == -1) ?
          view.pickFocus : pickFocus);
      if (pt != null) {
        pt.obj = this;
        pt.dataView = view;
      }
      return pt;
    } else {
      // With no view, every drawable is searched and the hit with the smallest distance wins; with
      // distances 5 and 3 the second is returned, and on a tie the earlier one is kept.
      for (Enumeration e = drawables.keys(); e.hasMoreElements(); ) {
        ChartDraw cd = (ChartDraw)drawables.get(e.nextElement());

        pick = cd.pick(p,
          (pickFocus == -1) ?
          cd.dataObject.pickFocus :
          pickFocus);
        if (pick != null) {
          pick.obj = this;
          pick.dataView = cd.dataObject;
        }
        if(pt == null)
          pt = pick;
        else if(pick != null && pt.distance > pick.distance)
          pt = pick;
      }
    }
    return pt;
  }
  
  boolean isXAxis(JCAxis a) {
    // Tests membership in the x list only, whatever the axis's isVertical flag says.
    return xaxes.contains(a);
  }


  private void getHorizVertAxes(JCVector h, JCVector v) {
    for(int i = 0; i < xaxes.size(); i++) {
      JCAxis axis = (JCAxis) xaxes.elementAt(i);
      if (axis.isVertical) {
        v.addElement(axis);
      }
      else {
        h.addElement(axis);
      }
    }
    for(int i = 0; i < yaxes.size(); i++)
    {
      JCAxis axis = (JCAxis) yaxes.elementAt(i);
      if (axis.isVertical) {
        v.addElement(axis);
      }
      else {
        h.addElement(axis);
      }
    } 
  }

  private void drawBackplane(Graphics g) {
    JCChart parent = getParent();
    if(parent == null)
      return;
    // A chart whose only view is a PIE gets no backplane.
    if(parent.data.size() == 1 &&
       ((ChartDataView)parent.data.elementAt(0)).getChartType() ==  JCChart.PIE) {
      return;
    }
    
    JCFillStyle fill = 
      new JCFillStyle(plotArea.getBackground(), 
                          JCFillStyle.SOLID);

    if(false) {
      System.out.println("Polar backplane not implemented");      
    }
    else {
      int x = plotRect.x;
      int y = plotRect.y; 
      int w = plotRect.width;
      int h = plotRect.height;
      // In 3D the backplane moves by any positive offset and shrinks by the absolute offsets. With
      // plotRect (20, 10, 300, 200), deltaX 15 and deltaY -10, it fills (35, 10, 285, 190) and
      // then outlines it.
      if(!draw3D && !axisBoundingBox) {
        fill.fillRect(g, x, y, w, h);
      }
      else {
        // Fill the whole 3 face backplane
        if(draw3D && deltaX > 0) {
          x += deltaX;
        }
        if(draw3D && deltaY > 0) {
          y += deltaY;
        }
        int dx = draw3D ? JCChartUtil.abs(deltaX) : 0;
        int dy = draw3D ? JCChartUtil.abs(deltaY) : 0;
        w = Math.max(0, w - dx);
        h = Math.max(0, h - dy);
        fill.fillRect(g, x, y, w, h);
        g.setColor(plotArea.getForeground());
        g.drawRect(x, y, w, h);
      }
    }
  } 
  
  private void drawAxes(Graphics g, JCVector v) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      JCAxis a = (JCAxis)v.elementAt(i);
      // Hidden axes are skipped in this and the other per-axis drawing loops.
      if (a.isShowing)
        a.draw(g);
    }
  }

  private void drawAxisAnnotationsAndTitle(Graphics g, JCVector v) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      JCAxis a = (JCAxis)v.elementAt(i);
      if (a.isShowing)
        a.drawAnnotationsAndTitle(g);
    }
  }

  private void preDrawAxes(Graphics g, JCVector v) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      JCAxis a = (JCAxis)v.elementAt(i);
      if (a.isShowing)
        a.preDraw(g);
    }
  }

  private void preDrawGrids(Graphics g, JCVector v) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      JCAxis a = (JCAxis)v.elementAt(i);
      if (a.isShowing){
        a.drawGrid(g);
      }
    }
  }
  
  private void adjustPlotRectForAxes(JCVector v) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      ((JCAxis)v.elementAt(i)).adjustPlotRect();
    }
  }
  
  /**
   * Calls each axis's layoutAxis with the given pass flag.
   */
  private void layoutAxes(JCVector v, boolean pass1) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      ((JCAxis)v.elementAt(i)).layoutAxis(pass1);
    }
  }


  private void layoutOrigins(JCVector v) {
    if(v == null)
      return;
    for (int i = 0; i < v.size(); i++) {
      ((JCAxis)v.elementAt(i)).layoutOrigin();
    }
  }
  
  void checkAnnotations(JCVector ar) {
    if(ar == null)
      return;
    for (int i = 0; i < ar.size(); i++) {
      ((JCAxis)ar.elementAt(i)).checkAnnotations();
    }
  }
  
  private synchronized void ensureDrawables() {
    JCChart parent = getParent();
    if(parent == null)
      return;
    // First make sure we have an appropriate drawable for all views
    if (drawables == null)
      drawables = new Hashtable();
    
    // Recomputed on every call; with no views it stays false, and draw then paints no grids or
    // axes.
    axisDrawOkay = false;
    for (int i = 0; i < parent.data.size(); i++) {
      ChartDataView view = (ChartDataView)parent.data.elementAt(i);
      // Missing or stale drawables are built for showing views, and matching drawables of hidden
      // views are removed.
      if (!hasMatchingDrawable(view) && view.getIsShowing()) {
        addDrawable(view);
      }
      else if(hasMatchingDrawable(view) && !view.getIsShowing()){
        removeDrawable(view);
      }
      if (view.getChartType() != JCChart.PIE)
        axisDrawOkay = true;
    }
  }
 
  // Have all the axes calculate their parameters.
  private void calcAxisParams(JCVector axes) {
    if(axes == null)
      return;
    // The second pass runs calcRelatedParams on axes with a formula only after every axis in the
    // list has its parameters.
    boolean hasFormulaAxes = false;
    for (int i = 0; i < axes.size(); i++) {
      JCAxis a = (JCAxis)axes.elementAt(i);
      if (a.formula != null)
        hasFormulaAxes = true;
      a.calcAxisParams(true);
    }
    if(!hasFormulaAxes)
      return;
    // Run through one more time if there are formula axes
    for (int i = 0; i < axes.size(); i++) {
      JCAxis a = (JCAxis)axes.elementAt(i);
      if (a.formula != null)
        a.formula.calcRelatedParams();
    }
  }

  // Have all the axes create their Annotations.
  private void makeAnnotations(JCVector axes) {
    if(axes == null)
      return;
    for (int i = 0; i < axes.size(); i++) {
      ((JCAxis)axes.elementAt(i)).makeAnnotations();
    }
  }

  private void calcAnnotationExtents(JCVector axes) {
    if(axes == null)
      return;
    for (int i = 0; i < axes.size(); i++) {
      ((JCAxis)axes.elementAt(i)).calcAnnotationExtents();
    }
  }

  // Find graph extents for each ChartDataView.
  private synchronized void calcGraphExtents() {
    // Runs after layout, so each drawable sizes itself against the final plot rectangle.
    for (Enumeration e = drawables.keys(); e.hasMoreElements(); ) {
      ((ChartDraw)drawables.get(e.nextElement())).recalc();
    }
  }
  
  private void calcTransformation(JCVector axes) {
    if(axes == null)
      return;
    for (int i = 0; i < axes.size(); i++) {
      ((JCAxis)axes.elementAt(i)).calcTransformation();
    }
  }
  
  
  //  Automatic labels Layout
  //  Plot area is adjusted if Graph extents or labels extents are larger than
  //  the plot Area
  private void adjustForExtents(JCVector v, JCVector h) {
    
    // minor is the space needed before the plot's start and major the space needed past its end,
    // taken as the maximum over all axes in each direction.
    Extents horizExt = new Extents();
    Extents vertExt = new Extents();
    
    //Calculate the max major and min major
    // in plot rectangle for the vertical and
    // horizontal axes
    findMaxExtents(h, horizExt);
    findMaxExtents(v, vertExt);
    
    //      pos1/\-|   /-o  /\
    //             |  // \/  |
    //             LINE  POINT
    // Plot area (Main rectangle) does not have room for entire length of line or
    // point (pos1)         
    int horizMinorOverlap = horizExt.minor - plotRect.x;
    if (horizMinorOverlap > 0) {
      plotRect.width -= horizMinorOverlap;
      plotRect.x += horizMinorOverlap;
      
      adjust(h,  horizMinorOverlap, 0, -horizMinorOverlap, 0 );
      adjust(v,  horizMinorOverlap, 0, 0, 0, 1);
    }
    
    // Space left on the right is total.width - plotRect.x - plotRect.width. With 400, 30 and 350
    // that is 20, so a major extent of 35 narrows the plot by 15 and moves vertical axes whose
    // placement is 2 left by 15.
    int horizMajorOverlap = horizExt.major - (total.width -
                                              plotRect.x - plotRect.width); 
    
    if (horizMajorOverlap > 0) {
      plotRect.width -= horizMajorOverlap;
      
      adjust(h, 0, 0, -horizMajorOverlap, 0);
      adjust(v, -horizMajorOverlap, 0, 0, 0, 2);
    } 
    
    // The same check for the bottom: the plot loses height, and horizontal axes whose placement is
    // 1 move up.
    int vertMajorOverlap = vertExt.major - (total.height - 
                                          plotRect.y - plotRect.height);
    if (vertMajorOverlap > 0) {
      plotRect.height -= vertMajorOverlap;
      
      adjust(v, 0, 0, 0, -vertMajorOverlap);
      adjust(h, 0, -vertMajorOverlap, 0, 0, 1);
    }
    
    // Room above the plot is plotRect.y; any shortfall moves the plot and the vertical axes down
    // and shrinks them, and moves horizontal axes whose placement is 2.
    int vertMinorOverlap = vertExt.minor - plotRect.y;
    
    if (vertMinorOverlap > 0) {
      plotRect.y += vertMinorOverlap;
      plotRect.height -= vertMinorOverlap;
      
      adjust(v, 0, vertMinorOverlap, 0, -vertMinorOverlap);
      adjust(h, 0, vertMinorOverlap, 0, 0, 2);
    }
  }

  private void adjustForOrthoExtents(JCVector v, JCVector h) {
    Rectangle oldPlotRect = 
      new Rectangle(plotRect.x, plotRect.y, 
                    plotRect.width, plotRect.height);
    // Each axis may change plotRect here; the saved copy lets the difference be measured
    // afterwards.
    for (int i = 0; i < h.size(); i++) {
      JCAxis a = (JCAxis)h.elementAt(i);
      a.adjustForOrthoExtent();
    }
    for (int i = 0; i < v.size(); i++) {
      JCAxis a = (JCAxis)v.elementAt(i);
      a.adjustForOrthoExtent();
    }
    // Only a changed plotRect leads to moving the axes and laying out their origins again.
    if(plotRect.equals(oldPlotRect))
      return;
    
    // Vertical axes take the change in y and height, and horizontal axes take the change in x and
    // width.
    adjust(v,  0, plotRect.y - oldPlotRect.y,
           0, plotRect.height - oldPlotRect.height);
    adjust(h,  plotRect.x - oldPlotRect.x, 0,
           plotRect.width - oldPlotRect.width,  0);
    layoutOrigins(h);
    layoutOrigins(v);
  }
    
  private void findMaxExtents(JCVector ar, Extents extents) {
    if(ar == null)
      return;
    // Takes the component-wise maximum over the axes, starting from whatever the passed Extents
    // already holds; axes without extents are skipped.
    for (int i = 0; i < ar.size(); i++) {
      Extents e = ((JCAxis)ar.elementAt(i)).getExtents();
      if (e != null) {
        if (e.major > extents.major)
          extents.major = e.major;
        if (e.minor > extents.minor)
          extents.minor = e.minor;
        if (e.ortho > extents.ortho)
          extents.ortho = e.ortho;
      }
    }
  }
  

  private void adjust(JCVector ar, int dx, int dy, int dw, int dh) {
    adjust(ar, dx, dy, dw, dh, 0);
  }
  
  private void adjust(JCVector ar, int dx, int dy, int dw, int dh, int placement) {
    if(ar == null)
      return;
    
    // All-zero deltas do nothing, so axes are not reshaped needlessly.
    if (dx == 0 && dy == 0 && dw == 0 && dh == 0)
      return;
    
    for (int i = 0; i < ar.size(); i++) {
      JCAxis a = (JCAxis)ar.elementAt(i);
      // A placement of 0 moves every axis in the list; any other value moves only axes whose
      // adjusted real placement equals it.
      if ((placement == 0 || placement == a.getAdjustedRealPlacement()))
        a.reshape(a.getLeft() + dx, a.getTop() + dy,
                  a.getWidth() + dw, a.getHeight() + dh);
    }
  }
  
  // Calculate dx and dy using rotation, elevation, and depth (which are user specified)
  private void calc3D() {
    
    // Example: rotation 30, elevation 20, depth 100 and width 400 give srot 0.5, celev about
    // 0.940, denom about 1.470 and k about 272.1, so deltaX = 127 and deltaY = -93. A depth of 0
    // makes both offsets 0.
    double rot = JCChartUtil.degToRad((double)rotation);
    double elev = JCChartUtil.degToRad((double)elevation);
    double srot = Math.sin(rot);
    double selev = Math.sin(elev);
    double celev = Math.cos(elev);
    double dpth = (double)depth / 100.0;
    double denom = 1.0 + JCChartUtil.abs(srot) * celev * dpth;
    double k = JCChartUtil.max(1.0, size().width) / denom * dpth;
    deltaX = (int)(k * srot * celev);
    deltaY = (int)(-k * selev);
    checkDeltaValues();

    // only2D stays true when every view is PLOT, SCATTER_PLOT, AREA, HILO, HILO_OPEN_CLOSE or
    // CANDLE, and also when there are no views.
    boolean only2D = true;
    ChartDataView[] views = null;
    JCChart parent = getParent();
    if(parent != null)
      views = parent.getDataView();
    if(views != null) {
      for(int i = 0; i < views.length; i++) {
        if(views[i].getChartType() != JCChart.PLOT &&
           views[i].getChartType() != JCChart.SCATTER_PLOT &&
           views[i].getChartType() !=  JCChart.AREA &&
           views[i].getChartType() !=  JCChart.HILO &&
           views[i].getChartType() !=  JCChart.HILO_OPEN_CLOSE &&
           views[i].getChartType() !=  JCChart.CANDLE) {
          only2D = false;
          break;
        }
      }
    }
    boolean zeroDelta = (deltaX == 0 && deltaY == 0);
    hasBar = !only2D;
    draw3D = (!only2D) && (!zeroDelta);

  }

  private boolean checkDeltaValues(){
     boolean changed = false;

     int w = plotArea.right.value - plotArea.left.value;
     // An offset larger than the plot area is cut to its size with the sign kept: with a width of
     // 300, a deltaX of -420 becomes -300.
     if(Math.abs(deltaX) > w){
        deltaX = (deltaX < 0) ? -w : w;
        changed = true;
     }
      
     int h = plotArea.bottom.value - plotArea.top.value;
     if(Math.abs(deltaY) > h){
        deltaY = (deltaY < 0) ? -h : h;
        changed = true;
     }
     return changed;
  }

  private Graphics clipToEntirePlotRect(Graphics g) {
    Graphics g2 = g.create();
    // With a bounding box, the clip starts one pixel inside the outline so data does not overwrite
    // it: plotRect (20, 10, 300, 200) clips to (21, 11, 299, 199). Without one, the clip grows by
    // a pixel to include the right and bottom edges.
    if(axisBoundingBox)
      g2.clipRect(plotRect.x + 1, plotRect.y + 1, 
                  plotRect.width - 1, plotRect.height - 1);
    else
      g2.clipRect(plotRect.x, plotRect.y,
                  plotRect.width + 1, plotRect.height + 1);
    return g2;
  }
  
  Graphics clipForDrawing(Graphics g) {
    Graphics g2 = g.create();
    int margin = 6;
    // The clip reaches 3 pixels past each side plus one more on the right and bottom: plotRect
    // (20, 10, 300, 200) clips to (17, 7, 307, 207).
    g2.clipRect(plotRect.x - margin/2, plotRect.y - margin/2, 
      plotRect.width + 1 + margin, plotRect.height + 1 + margin);
    return g2;
  }
  
  /**
   * Static, so every chart area shares one message, built on first use.
   */
  private static JCString msg = null;
  
  private final void makeExpiredMessage() {
    JCChart parent = getParent();
    
    Image img = JCAboutBox.makeKLImage(parent);
    // Builds the expiry message from markup parsed by JCString, followed by an image, vertical
    // spacing and a tag line.
    msg = 
      JCString.parse(parent, 
                   "This JClass Chart evaluation has expired." +
                   "[NEWLINE]JClass Chart can be purchased from " +
                   "[HREF=http://www.vendor.example]Acme Widgets Ltd.[/HREF]" +
                   "[NEWLINE]");
    msg.add_2(img);
    msg.add_2(JCString.VERT_SPACE);
    msg.add(20);
    msg.add_2(JCString.NEWLINE);
    msg.add_2("The leader in GUI components");
  }
  
  private final void drawExpired(Graphics g) {
    Rectangle r = getDrawingArea();
    // Outlines the drawing area and centres the message vertically: with an area height of 300 and
    // a message height of 100, the top moves down by 100.
    g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
    if(msg == null) {
      makeExpiredMessage();
    }
    Dimension sz = msg.getSize(getParent(), getFont());
    r.y += (r.height - sz.height) / 2;
    msg.draw(getParent(), g, r, 1);
  }
  
  private void resetPlotArea(){
     Rectangle r = getDrawingArea();
  
     // Default edges become the drawing area's bounds in local coordinates, (0, 0) to (width,
     // height); edges set by the user are kept.
     if(plotArea.top.isDefault)
        plotArea.top.value = 0;
     if(plotArea.left.isDefault)
        plotArea.left.value = 0;
     if(plotArea.bottom.isDefault)
        plotArea.bottom.value = r.height;
     if(plotArea.right.isDefault)
        plotArea.right.value = r.width;
  }


  //****************************[ ChartDB-jclass I/O support ]******************************

  public void saveParams(String prefix, JCChart pipe) {
     // Rebuilt on every save as a table of axis name to saved key, such as "Default X" to "xaxis".
     axisHashtable = new Hashtable();
    
     super.saveParams(prefix, pipe);
     
     // A freshly built chart area supplies the default value that goes to writeParam alongside
     // each current value.
     JCChartArea def = new JCChartArea();
     pipe.writeParam(prefix + ".axisBoundingBox", def.getAxisBoundingBox(), getAxisBoundingBox());

     pipe.writeParam(prefix + ".depth",           def.getDepth(),           getDepth());
     pipe.writeParam(prefix + ".elevation",       def.getElevation(),       getElevation());
     pipe.writeParam(prefix + ".rotation",       def.getRotation(),       getRotation());
     
     
     pipe.writeParam(prefix + ".angleUnit",
                    JCUtilConverter.fromEnum(def.angleUnit,
                                    angleUnit_strings, angleUnit_values), 
                    JCUtilConverter.fromEnum(angleUnit,
                                    angleUnit_strings, angleUnit_values));


     pipe.writeParam(prefix + ".fastAction",      def.getFastAction(),      getFastAction());

     getPlotArea().saveParams(prefix + ".plotArea", pipe);
     
     // Writes the default axes as xaxis and yaxis, then if there
     // are extra ones, it writes them too.
     
     String xName = "xaxis";
     String yName = "yaxis";
     axisHashtable.put("Default X",xName);
     axisHashtable.put("Default Y",yName);
     
     // The two default axes are saved under the fixed keys "xaxis" and "yaxis", without the
     // prefix.
     getXAxis(0).saveParams(xName, pipe);
     getYAxis(0).saveParams(yName, pipe);
     
     // Extra axes are saved as xaxis1, xaxis2 and so on, each with an entry under
     // prefix.xaxisNameN naming its key; three x axes give keys xaxis, xaxis1 and xaxis2.
     for (int i = 1; i < xaxes.size(); i++)
     {
        pipe.writeParam(prefix + ".xaxisName" + i, xName + i);
        axisHashtable.put( getXAxis(i).getName() ,xName + i);
        getXAxis(i).saveParams(xName + i, pipe);
     }
     

     for (int i = 1; i < yaxes.size(); i++)
     {
        pipe.writeParam(prefix + ".yaxisName" + i, yName + i);
        axisHashtable.put( getYAxis(i).getName() ,yName + i);
        getYAxis(i).saveParams(yName + i, pipe);
     }
    
     pipe.writeParam(prefix + ".horizActionAxis",  def.getHorizActionAxis(), getHorizActionAxis());
     pipe.writeParam(prefix + ".vertActionAxis",   def.getVertActionAxis(),  getVertActionAxis());
        
     return;
  }
  
  public void loadParams(String prefix, JCChart pipe) {
     super.loadParams(prefix, pipe);
     // initialize the Hashtable
     axisHashtable = new Hashtable();
     // Each setter falls back to the current value when a key is missing, and each may request a
     // recalc through setChanged.
     setAxisBoundingBox(JCComponent.getConverter().toBoolean(pipe.getParam(prefix + ".axisBoundingBox"), getAxisBoundingBox()));
     setDepth(          JCComponent.getConverter().toInt(    pipe.getParam(prefix + ".depth"),           getDepth()));
     setElevation(      JCComponent.getConverter().toInt(    pipe.getParam(prefix + ".elevation"),       getElevation()));
     setRotation(      JCComponent.getConverter().toInt(    pipe.getParam(prefix + ".rotation"),       getRotation()));
     
   
    
     // The angle unit is set only when its key is present.
     if (pipe.getParam(prefix + ".angleUnit") != null) {
       setAngleUnit(JCComponent.getConverter().toEnum(      
                                          pipe.getParam(prefix + ".angleUnit"),
                                          prefix + " angle unit",
                                          angleUnit_strings, angleUnit_values, getAngleUnit()));
     }
    

     setFastAction(     JCComponent.getConverter().toBoolean(pipe.getParam(prefix + ".fastAction"),      getFastAction()));
        
     getPlotArea().loadParams(prefix + ".plotArea", pipe);
        
     String xName = "xaxis";
     String yName = "yaxis";
     axisHashtable.put(xName, getXAxis(0));
     axisHashtable.put(yName, getYAxis(0));
     
     getXAxis(0).loadParams(xName, pipe);
     getYAxis(0).loadParams(yName, pipe);
     
     // Indices 1 to 99 are each checked on their own, so gaps are allowed; every name found
     // creates a new axis appended after those already in the list.
     for (int i = 1; i < 100; i++)
     {
        String s;
        if( (s = pipe.getParam(prefix + ".xaxisName" + i)) != null)
        {
           // The parent is set by addAxis, since the constructor here does not set one.
           JCAxis axis = new JCAxis(this, false, 0);
           addAxis(xaxes.size(), xaxes, axis);
           axisHashtable.put(s, axis);
           axis.loadParams(s, pipe);
        }
        
        if( (s = pipe.getParam(prefix + ".yaxisName" + i)) != null)
        {
           JCAxis axis = new JCAxis(this, true, 0);
           addAxis( yaxes.size(), yaxes, axis);
           axisHashtable.put(s, axis);
           axis.loadParams(s, pipe);
        }
     } 

     // Action axes are resolved through the converter with the current axis as fallback; the
     // setters still throw if the result is on the wrong orientation or in neither list.
     JCChartConverter convert = new JCChartConverter();

     String s1;
     if ((s1 = pipe.getParam(prefix + ".horizActionAxis")) != null) 
        setHorizActionAxis(convert.toAxis(pipe, s1, getHorizActionAxis()));
         
     if ((s1 = pipe.getParam(prefix + ".vertActionAxis")) != null) 
        setVertActionAxis(convert.toAxis(pipe, s1, getVertActionAxis()));
  }
  
  
}
