package jclass.chart;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jclass.bwt.BWTUtil;
import jclass.bwt.JCComponent;
import jclass.bwt.JCSerializable;
import jclass.util.JCEnvironment;
import jclass.util.JCRectList;
import jclass.util.JCRectUtil;
import jclass.util.JCString;
import jclass.util.JCUtilConverter;
import jclass.util.JCVector;

public class JCChart extends JCComponent implements Changeable, JCSerializable, KeyListener, MouseListener, MouseMotionListener, TimerListener, HTMLDriver  {
    JCChartArea chartArea;
    JCLegend legend;
    JCTitle footer;
    JCTitle header;

    /**
     * Free-floating chart labels, drawn on top of the other regions and hit-tested before them.
     */
    JCVector labels = new JCVector();

    boolean isBatched = false;
    boolean doubleBuffer = true;
    boolean allowUserChanges = false;

    JCVector triggers = new JCVector();
    JCVector listeners = new JCVector();
    JCVector pickListeners = new JCVector();
    JCVector data = new JCVector();

    /**
     * Null when no dwell labels exist, and never left empty.
     */
    JCVector dwellLabels;
    JCChartLabel currentDwellLabel;
    int dwellPointerX, dwellPointerY;
    Timer timer;
    Insets margins;            // space kept free around the chart's regions

    public static final int NONE	  = -1;
    public static final int PLOT          =  0;
    public static final int SCATTER_PLOT  =  1;
    public static final int POLAR         =  2;
    public static final int RADAR         =  3;
    public static final int FILLED_RADAR  =  4;
    public static final int HILO          =  5;
    public static final int HILO_OPEN_CLOSE  =  6;
    public static final int CANDLE        =  7;
    public static final int AREA          =  8;
    public static final int BAR           =  9;
    public static final int STACKING_BAR  = 10;
    public static final int PIE           = 11;

    public static final String[] eventMod_strings = {"None", "Ctrl", "Shift", "Alt", "Meta"};
    public static final int[] eventMod_values = {EventTrigger.adjustModifier(0), EventTrigger.adjustModifier(Event.CTRL_MASK),
            EventTrigger.adjustModifier(Event.SHIFT_MASK), EventTrigger.adjustModifier(Event.ALT_MASK), EventTrigger.adjustModifier(Event.META_MASK)};
    public static final String[] eventAction_strings = {"Rotate", "Zoom", "Translate", "Edit", "Pick", "Depth",
            "Customize"};
    public static final int[] eventAction_values = {EventTrigger.ROTATE, EventTrigger.ZOOM, EventTrigger.TRANSLATE,
            EventTrigger.EDIT, EventTrigger.PICK, EventTrigger.DEPTH, EventTrigger.CUSTOMIZE};

    int lineColorIndex;
    int symbolColorIndex;
    int fillColorIndex;
    int symbolShapeIndex;
    Dimension prefSize = new Dimension(-1, -1);
    Dimension curSize = new Dimension(-1, -1);
    /**
     * Gap added between regions when the preferred size is computed.
     */
    int offset = 5;
    int resetKey = 114;
    int cancelKey = 99;
    private boolean changed = false;
    String url;
    public static final Date expiry = new Date(97, 4, 1);
    public static final Date current = new Date();
    JCCustomizerPage customizer;
    int lastx;
    int lasty;

    public static final boolean expired(){return false;}

    /**
     * Creates the four regions, each parented to this chart, and one data view at index 0 that
     * every constructor relies on.
     */
    private void init() {
        this.highlight = 0;
        margins = getInsets();
	margins.top = 1;
	margins.left = 1;
	margins.bottom = 1;
	margins.right = 1;
        header = new JCTitle();
        header.setParent(this);
        chartArea = new JCChartArea();
        chartArea.setParent(this);
        footer = new JCTitle();
        footer.setParent(this);
        legend = new JCLegend();
        legend.setParent(this);

        resetDefaults();

        addDataView(0);

        setBorderWidth(0);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void processMouseEvent(MouseEvent evt) {
        super.processMouseEvent(evt);
    }

    public void mousePressed(MouseEvent evt) {
        Event ev = new Event(
            this,
            evt.getWhen(),
            evt.getID(),
            evt.getX(),
            evt.getY(),
            0,
            evt.getModifiers());
        ev.clickCount = evt.getClickCount();
        mouseDown(ev, ev.x, ev.y);
    }

    public void mouseClicked(MouseEvent evt){
    }

    public void mouseReleased(MouseEvent evt) {
        Event ev = new Event(
            this,
            evt.getWhen(),
            evt.getID(),
            evt.getX(),
            evt.getY(),
            0,
            evt.getModifiers());
        ev.clickCount = evt.getClickCount();
        mouseUp(ev, ev.x, ev.y);
    }

    public void mouseEntered(MouseEvent evt){
    }

    public void mouseExited(MouseEvent evt) {
        Event ev = new Event(
            this,
            evt.getWhen(),
            evt.getID(),
            evt.getX(),
            evt.getY(),
            0,
            evt.getModifiers());
        mouseExit(ev, ev.x, ev.y);
    }

    public void mouseDragged(MouseEvent evt) {
        Event ev = new Event(
            this,
            evt.getWhen(),
            evt.getID(),
            evt.getX(),
            evt.getY(),
            0,
            evt.getModifiers());
        mouseDrag(ev, ev.x, ev.y);
    }

    public void mouseMoved(MouseEvent evt) {
        Event ev = new Event(
            this,
            evt.getWhen(),
            evt.getID(),
            evt.getX(),
            evt.getY(),
            0,
            evt.getModifiers());
        ev.clickCount = evt.getClickCount();
        mouseMove(ev, ev.x, ev.y);
    }

    public void keyTyped(KeyEvent evt){
    }

    public void keyPressed(KeyEvent evt) {
        Event ev = new Event(
            this,
            evt.getWhen(),
            evt.getID(),
            evt.getComponent().location().x,
            evt.getComponent().location().y,
            0,
            evt.getModifiers());
        keyDown(ev, evt.getKeyChar());
    }

    public void keyReleased(KeyEvent evt){
    }

    protected void launchPropertyPage(Point loc) {
        if (!allowUserChanges)
            return;
        if (customizer==null) {
            setCursor(Frame.WAIT_CURSOR);
            Class cl = null;
            Object page = null;
            try {
                cl = Class.forName("jclass.chart.customizer.ChartCustomizer");
                page = cl.newInstance();
                ((JCCustomizerPage)page).init();
                customizer = (JCCustomizerPage)page;
            } catch(Exception e) {
                customizer = null;
                ErrorDialog.raise(
                    this,
                    "Could not initialize Customizer\n" + e);
            }
            setCursor(Frame.DEFAULT_CURSOR);
        }
        if (customizer != null) {
            customizer.setObject(this);
            customizer.launch();
        }
    }


    public JCChart(int type){
	init();
	((ChartDataView)data.elementAt(0)).setChartType(type);
    }

    public JCChart(){
	try {
            init();
            ((ChartDataView)data.elementAt(0)).setChartType(PLOT);
	}
	catch (Exception e){
	    e.printStackTrace(System.out);
	}
    }

    public JCChart(Applet parent, String name) {
        super(parent, name);
        init();
        ((ChartDataView)data.elementAt(0)).setChartType(PLOT);
        if (this.getClass().getName().equals("jclass.chart.JCChart") && getAppletContext() != null) {
            loadParams(name);
        }
    }

    Applet getApplet(){
	return this.applet;
    }

    String getParam(String key) {
        return getConverter().getParam(applet, this, getName(), key);
    }

    public final boolean isChanged(){
        return getChanged();
    }

    public final boolean isChanged(int flag){
        return getChanged(flag);
    }

    public boolean getChanged() {
	if (!chartArea.isChanged() && !legend.isChanged() && !header.isChanged() && !footer.isChanged())
            return false;
        else
            return true;
    }

    public boolean getChanged(int flag) {
	if (!chartArea.isChanged(flag) && !legend.isChanged(flag) && !header.isChanged(flag) && !footer.isChanged(flag))
            return false;
        else
            return true;
    }

    public void recalc() {
        // Only bit 2 in one of the regions leads to a recalculation.
        if (!isChanged(2)) return;

	try {
            chartArea.recalc();
	    Enumeration k = labels.elements();
	    while (k.hasMoreElements()) {
		((JCChartLabel)k.nextElement()).recalc();
	    }
	}
	catch (Exception e) {
	    e.printStackTrace(System.out);
	}
        // Clears the flag quietly; this call passes no flags on and requests no update.
        setChanged(false, 0);
    }

    /**
     * Marks the <tt>JCChart</tt> as changed or unchanged.
     *
     * <P>When marked as changed, the bits in <tt>what</tt> are passed on to the
     * legend and the chart area, and decide whether the chart is laid out again
     * or only repainted. While batching is on (see setIsBatched()), the chart is
     * only invalidated.
     * @param on    whether the chart has changed.
     * @param what  bit flags telling what has changed.
     */

    public void setChanged(boolean on, int what) {
	// Returns at once when the flag already has the requested value, so a second change reported
	// before the chart is repainted or recalculated passes no flags on and triggers no update.
	if ( on == this.changed) return;
	this.changed = on;
	if (changed) {
	    // pass the relevant flags on to the legend
	    int flags = 0;
	    // Legend flags: bit 0x20 becomes legend bit 2 and bit 0x10 becomes legend bit 1. For
	    // example, setFont passes 546 (0x222), which sets legend bit 2 here.
	    if ( (what & 0x20) > 0 )
	        flags |= 2;
	    if ( (what & 0x10) > 0 )
		flags |= 1;
	    if (flags != 0)
		legend.setChanged(true, flags, false);
	    // and to the chart area
	    flags = 0;
	    // Chart area flags: bits 4 and 0x200 both become area bit 2, and bit 0x100 becomes area
	    // bit 1. For example, 548 (0x224) sets area bit 2 through both bits 4 and 0x200.
	    if ( (what & 4) > 0 )
	        flags |= 2;
	    if ( (what & 0x200) > 0 )
	        flags |= 2;
	    if ( (what & 0x100) > 0 )
	        flags |= 1;
	    if (flags != 0)
		chartArea.setChanged(true, flags, false);
            // While batching is on, the chart is only invalidated. Otherwise bit 2 or 4 leads to a
            // full invalidate and validate, and bit 1 alone leads only to a repaint.
            if (getIsBatched())
                this.invalidate();
            else if ( (what & 2) > 0  || (what & 4) > 0 )
                this.update();
            else if ( (what & 1) > 0 )
                this.repaint();
        }
    }

    /**
     * Marks the <tt>JCChart</tt> as changed or unchanged.
     * <P>If <tt>forceImmediate</tt> is <tt>true</tt>, this is the same as
     * setChanged(on, what). Otherwise only the changed flag is set and nothing
     * is updated.
     * @param on    whether the chart has changed.
     * @param what  bit flags telling what has changed.
     * @param forceImmediate    whether to pass the change on and update.
     */
    public void setChanged(boolean on, int what, boolean forceImmediate){
        // When forceImmediate is false, only the flag is stored. Nothing is passed on to the
        // legend or chart area, and no update is requested.
        if( forceImmediate) {
            setChanged(on, what);
            return;
        }
        this.changed=on;
    }

    public void paint(Graphics g) {
        super.paint(g);
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            ((JCChartListener)k.nextElement()).paintChart(this);
        }
    }

    public void paintComponent(Graphics g) {
        if (g == null) return;
        super.paintComponent(g);

        // The drawing uses a copy of the graphics so that the translation does not leak to the
        // caller.
        Graphics graphics = g.create();

        Rectangle drawingArea = getDrawingArea();

        graphics.translate(drawingArea.x, drawingArea.y);
        chartArea.draw(graphics);
        header.draw(graphics);
        footer.draw(graphics);
        legend.draw(graphics);

	Enumeration k = labels.elements();
	while (k.hasMoreElements()) {
	    JCChartLabel label = (JCChartLabel)k.nextElement();
            if (label != null && label.getIsShowing())
                label.draw(graphics);
        }
        
        graphics.dispose();
        // Painting clears the changed flag.
        this.setChanged(false, 0);
    }

    public void printAll(Graphics g){
        super.printAll( g);
    }

    public void layout() {
        try {
            performLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    private void performLayout() {
        Dimension newsize = new Dimension();
        newsize.width = getDrawingAreaWidth() - margins.left - margins.right;
        newsize.height = getDrawingAreaHeight() - margins.top - margins.bottom;

	// Full layout runs only when something moved, was added or removed, or the available size
	// changed. Otherwise the axes are recalculated if needed and the chart is repainted.
	if (
            !(chartArea.isChanged(8) ||
              newsize.width != curSize.width ||
              newsize.height != curSize.height ||
              legend.isChanged(2) ||
              legend.isChanged(8) ||
              header.isChanged(2) ||
              header.isChanged(8) ||
              footer.isChanged(2) ||
              footer.isChanged(8))) {
            // hmmm.  nothing was moved, added, or deleted.
            // We need only to recalculate any axes and
            // repaint
            if (chartArea.isChanged(2))
                recalc();
            this.repaint();
            return;
        }
        // Recalculating first makes the preferred sizes read below reflect the current contents.
        recalc();

        /* remember the chart's size */
        curSize = newsize;

        Dimension hS = header.preferredSize();
        Dimension fS = footer.preferredSize();
        Dimension lS = legend.preferredSize();

        Dimension chS = new Dimension(chartArea.getWidth(), chartArea.getHeight());

        // Working positions are kept relative to the area inside the margins. The margins are
        // added back when the regions are reshaped at the end.
        Point chP = new Point(chartArea.getLeft() - margins.left, chartArea.getTop() - margins.top);
        Point lP  = new Point(legend.getLeft() - margins.left, legend.getTop() - margins.top);
        Point hP  = new Point(header.getLeft() - margins.left, header.getTop() - margins.top);
        Point fP  = new Point(footer.getLeft() - margins.left, footer.getTop() - margins.top);
	// Gaps around the titles and legend are three quarters of the relevant font height. For
	// example, a 16-pixel font gives a 12-pixel gap.
	final double frac = 0.75;

        int fsLegend = 0;
        // When a region is hidden, its font height stays 0, so it adds no gap. It also stays 0
        // when font metrics cannot be obtained.
        if (legend.isShowing)
        {
            Font f = legend.getFont();
            FontMetrics fm = null;
            try {
                fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
            }
            catch(Exception e){ }
            if (fm != null)
                fsLegend = fm.getHeight();
        }

        int fsHeader = 0;
        if (header.isShowing)
        {
            Font f = header.getFont();
            FontMetrics fm = null;
            try {
                fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
            }
            catch(Exception e){ }
            if (fm != null)
                fsHeader = fm.getHeight();
        }

        int fsFooter = 0;
        if (footer.isShowing)
        {
            Font f = footer.getFont();
            FontMetrics fm = null;
            try {
                fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
            }
            catch(Exception e){ }
            if (fm != null)
                fsFooter = fm.getHeight();
        }

        Rectangle nrect = new Rectangle(0, 0, newsize.width, newsize.height);

        int legendAnchor = legend.getAnchor();
        // The legend's vertical position is computed only when it was not set explicitly. The
        // upper four bits of the anchor choose top (16) or bottom (32); any other value centers
        // the legend vertically.
        if (legend.getTopIsDefault()) {
            // upper bits of the anchor: top (16) or bottom (32)
            switch (legendAnchor & JCLegend.NORTHSOUTH_MASK) {
              case JCLegend.NORTH:
                // lower bits of the anchor: side placement
                switch (legendAnchor & JCLegend.EASTWEST_MASK) {
                  case JCLegend.EAST:
                  case JCLegend.WEST:
                    lP.y = nrect.y + (int)((frac)*fsLegend);
                    break;
                  default:
                    lP.y = (int)(nrect.y + 2*frac*fsHeader + frac*fsLegend + hS.height);
                    break;
                }
                break;
              case JCLegend.SOUTH:
                // Mirrors the top case. A side anchor sits at the bottom edge; otherwise the
                // legend sits above the footer and its gaps.
                switch (legendAnchor & JCLegend.EASTWEST_MASK) {
                  case JCLegend.EAST:
                  case JCLegend.WEST:
                    lP.y = nrect.y+nrect.height - (int)((frac)*fsLegend + lS.height);
                    break;
                  default:
                    lP.y = nrect.y+nrect.height -
                        ((int)(frac *fsLegend) + (int)(2 * frac *fsFooter) + lS.height + fS.height);
                    break;
                }
                break;
              default:
                lP.y = (nrect.height - lS.height)/2;
               break;
            }
            // Clamped so that a legend taller than the space still starts inside the chart.
            lP.y = JCChartUtil.clamp(lP.y, 0, nrect.height);
        }
        if (legend.getLeftIsDefault()) {
            // The lower four bits of the anchor choose the side: 2 puts the legend at the left, 1
            // at the right, and anything else centers it.
            switch (legendAnchor & JCLegend.EASTWEST_MASK) {
              case JCLegend.WEST:
                lP.x = nrect.x + (int) ((frac) * fsLegend);
                break;
              case JCLegend.EAST:
                lP.x = nrect.x + nrect.width -
                    (int) ((frac) * fsLegend) - lS.width;
                break;
              default:
                lP.x = (nrect.width - lS.width) / 2;
                break;
            }
            lP.x = JCChartUtil.clamp(lP.x, 0, nrect.width);
        }

        Rectangle rhdr = new Rectangle(hP, hS);
        if (header.getLeftIsDefault()) {
            rhdr.x = (nrect.width - rhdr.width)/2;
            rhdr.x = JCChartUtil.clamp(rhdr.x, 0, nrect.width);
        }
        if (header.getTopIsDefault()) {
	    rhdr.y = nrect.y + (int)(frac*fsHeader);
            rhdr.y = JCChartUtil.clamp(rhdr.y, 0, nrect.height);
        }

        Rectangle rftr = new Rectangle(fP, fS);
        if (footer.getLeftIsDefault()) {
            rftr.x = (nrect.width - rftr.width)/2;
            rftr.x = JCChartUtil.clamp(rftr.x, 0, nrect.width);
        }
        if (footer.getTopIsDefault()) {
	    rftr.y = nrect.y + nrect.height - rftr.height -
		(int)(frac*fsFooter);
            rftr.y = JCChartUtil.clamp(rftr.y, 0, nrect.height);
        }

	// Keeps the explicitly set chart area bounds, so they can override the computed free space
	// below.
	Rectangle rcha = new Rectangle(chP, chS);
        // Free space is computed when any one of the chart area bounds is left to default.
        if (chartArea.getLeftIsDefault() ||
            chartArea.getTopIsDefault() ||
            chartArea.getWidthIsDefault() ||
            chartArea.getHeightIsDefault())
        {
            /*
             * The chart area fills the largest empty rectangle
             * left by the legend, header and footer.
             */
            JCRectList free_space = new JCRectList();
            JCRectUtil.rl_init(nrect, free_space);
            if (legend.isShowing) {
                Rectangle l =  new Rectangle(lP, lS);
                JCRectUtil.rl_remove(l, free_space, free_space);
            }
            if (header.isShowing) {
                Rectangle l =  new Rectangle(rhdr.x, rhdr.y, rhdr.width, rhdr.height);
                // A centered title reserves the full width, so the chart area is never placed
                // beside it.
                if (header.getLeftIsDefault()){
                    l.x = 0;
                    l.width = nrect.width;
                }
                JCRectUtil.rl_remove(l, free_space, free_space);
            }
            if (footer.isShowing) {
                Rectangle l =  new Rectangle(rftr.x, rftr.y, rftr.width, rftr.height);
                if (footer.getLeftIsDefault()){
                    l.x = 0;
                    l.width = nrect.width;
                }
                JCRectUtil.rl_remove(l, free_space, free_space);
            }
            Rectangle l;
            // When the regions cover everything, the chart area gets an empty rectangle at the
            // origin.
            if (free_space.head != null)
                l = JCRectUtil.largest_rect(free_space);
            else
                l = new Rectangle(0, 0, 0, 0);

            // The chart area is inset by 1/40 of the free space on each side. For example, a free
            // width of 400 gives a 10-pixel inset and a width of 380.
            int xi = l.width/40, yi = l.height/40;
            chP.x = l.x + xi;
            chS.width = l.width - 2 * xi;

            chP.y = l.y + yi;
            chS.height = l.height - 2 * yi;
        }

        // An explicit left edge keeps the computed right edge when the width is default: the width
        // shrinks by the amount the edge moved right, but never below 0.
        if (!chartArea.getLeftIsDefault()) {
            if (chartArea.getWidthIsDefault()) {
                chS.width -= (rcha.x - chP.x);
                chS.width = Math.max(0, chS.width);
            }

            chP.x = rcha.x;
        }
        // Same rule for an explicit top edge with a default height.
        if (!chartArea.getTopIsDefault()) {
            if (chartArea.getHeightIsDefault()) {
                chS.height -= (rcha.y - chP.y);
                chS.height = Math.max(0, chS.height);
            }

            chP.y = rcha.y;
        }
        if (!chartArea.getHeightIsDefault())
            chS.height = rcha.height;
        if (!chartArea.getWidthIsDefault())
            chS.width = rcha.width;

        // Treat oversized sizes as empty.
        if ( chS.width > Integer.MAX_VALUE ) chS.width = 0;
        if ( chS.height > Integer.MAX_VALUE ) chS.height = 0;

        // Default-placed titles are centered over the chart area rather than the whole chart, and
        // never start left of 0.
        if (header.getLeftIsDefault()) {
            hP.x = chP.x + (chS.width - rhdr.width)/2;
            hP.x = Math.max(0, hP.x);
        }
        if (header.getTopIsDefault()) {
            hP.y = rhdr.y;
        }
        if (footer.getLeftIsDefault()) {
            fP.x = chP.x + (chS.width - rftr.width)/2;
            fP.x = Math.max(0, fP.x);
        }
        if (footer.getTopIsDefault()) {
            fP.y = rftr.y;
        }

        // Reshaping adds the margins back to the positions computed above.
        legend.reshape(lP.x + margins.left, lP.y + margins.top,
                       lS.width, lS.height);
        header.reshape(hP.x + margins.left, hP.y + margins.top, hS.width, hS.height) ;
        footer.reshape(fP.x + margins.left, fP.y + margins.top, fS.width, fS.height) ;
        chartArea.reshape(chP.x+margins.left, chP.y+margins.top, chS.width, chS.height) ;
        this.repaint();
    }

    /**
     * Returns the preferred size: the chart area plus the showing header,
     * footer and legend, and the margins. Once computed, the size is kept.
     */
    public Dimension preferredSize() {
        try {
	    recalc();
            // The preferred size is computed once. After both dimensions are non-negative, later
            // calls return the same object, even though recalc still runs first.
            if (prefSize.width >= 0 && prefSize.height >=0) return prefSize;
            prefSize = chartArea.preferredSize();
            if (header.getIsShowing()) {
                prefSize.width = Math.max(header.preferredSize().width,prefSize.width);
                prefSize.height += header.preferredSize().height+offset;
            }
            if (footer.getIsShowing()) {
                prefSize.width = Math.max(footer.preferredSize().width,prefSize.width);
                prefSize.height += footer.preferredSize().height+offset;
            }
            Dimension lsize = legend.preferredSize();
	    if (legend.getIsShowing()) {
		// Side anchors (1, 2) add width, top or bottom anchors (16, 32) add height, and corner
		// anchors add both. Any other anchor adds nothing.
		switch (legend.anchor) {
		case JCLegend.EAST:
		case JCLegend.WEST:
	            prefSize.width += lsize.width+offset;
	            prefSize.height = Math.max(prefSize.height,lsize.height);
	            break;
	        case JCLegend.NORTH:
		case JCLegend.SOUTH:
	            prefSize.height += lsize.height+offset;
	            prefSize.width = Math.max(prefSize.width,lsize.width);
	            break;
	        case JCLegend.NORTHEAST:
		case JCLegend.NORTHWEST:
	        case JCLegend.SOUTHEAST:
	        case JCLegend.SOUTHWEST:
	            prefSize.width += lsize.width+offset;
	            prefSize.height += lsize.height+offset;
	            break;
	        }
	    }
	    prefSize.width += margins.left+margins.right;
	    prefSize.height += margins.top+margins.bottom;
	} catch (Exception e){e.printStackTrace(System.out);}
        return prefSize;
    }

    public Dimension minimumSize() {
        return preferredSize();
    }

    /**
     * Lets you enable or disable "batching".  When batching is enabled,
     * changes only invalidate the chart.  Turning batching off updates
     * the chart.
     * @param enabled   "true" enables batching, "false" disables it.
     */
    public void setIsBatched(boolean enabled) {
	synchronized(this){
            // Returns early when nothing changes, so turning batching off twice does not update
            // twice.
            if (isBatched == enabled) return;
            isBatched = enabled;
	}
        // Turning batching off pushes out the changes that were only invalidated while batching
        // was on.
        if (!enabled)
            update();
    }

    /**
     *  @return true if batching is enabled.  False otherwise.
     */
    public boolean getIsBatched(){
        return isBatched;
    }

    /**
     * Invalidates the chart and, if it has a peer, validates it again so
     * that changes made are shown.
     */
    public void update(){
        invalidate();
        // Without a peer there is nothing to validate yet; the invalidation is kept for later.
        if (getPeer() == null) return;
	validate();
    }


    public void addNotify() {
        super.addNotify();
        // on these runtimes lay out once the peer exists
        if (JCEnvironment.getJavaVersion() == 110 || JCEnvironment.isJavaOS())
            layout();
    }
    /**
     * Sets the background color and marks the chart as changed.
     * @param color the new background color.
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        setChanged(true, 514);
    }

    /**
     * Sets the foreground color and marks the chart as changed.
     * @param color the new foreground color.
     */
    public void setForeground(Color color) {
        super.setForeground(color);
        setChanged(true, 514);
    }

    /**
     * Sets the font and marks the chart as changed.
     * @param font the new font.
     */
    public void setFont(Font font) {
        super.setFont(font);
        setChanged(true, 546);
    }

    public void setAllowUserChanges(boolean allow) {
        synchronized (this) {
            allowUserChanges = allow;
        }
    }

    public boolean getAllowUserChanges() {
        return allowUserChanges;
    }


    /**
     * @return the 'header' of this chart
     */
    public JCTitle getHeader(){
        return this.header;
    }

    /**
     * Set the object specified as being the 'header'
     * of this chart.  <b>null</b> is ignored.
     * @param header  a JCTitle object to display as the chart's 'header'
    */
    public void setHeader(JCTitle header){
        if (header == null) return;
        this.header = header;
        this.header.setParent(this);
        setChanged(true, 548);
    }

    /**
     * @return the 'footer' of this chart
     */
    public JCTitle getFooter(){
        return this.footer;
    }

    /**
     * Set the object specified as being the 'footer'
     * of this chart.  <b>null</b> is ignored.
     * @param footer  a JCTitle object to display as the chart's 'footer'
    */
    public void setFooter(JCTitle footer){
        if (footer == null) return;
        this.footer = footer;
        this.footer.setParent(this);
        setChanged(true, 548);
    }

    /**
     * @return the 'legend' of this chart
     */
    public JCLegend getLegend(){
        return this.legend;
    }

    /**
     * Set the object specified as being the 'legend'
     * of this chart.  <b>null</b> is ignored.
     * @param legend  a JCLegend object to display as the chart's 'legend'
    */
    public void setLegend(JCLegend legend){
        if (legend == null) return;
        this.legend = legend;
        this.legend.setParent(this);
        setChanged(true, 548);
    }

    /**
     * @return the chart area of this chart.
     */
    public JCChartArea getChartArea(){
        return this.chartArea;
    }

    /**
     * Does nothing; the chart area is not replaced.
     */
    public void setChartArea(JCChartArea area){
        if (area == null) return;
    }

    public ChartDataView getDataView( int i) {
        ChartDataView cdv = null;
        try {
            cdv = (ChartDataView)data.elementAt(i);
        }
        catch (Exception e) { }
        return cdv;
    }

    public ChartDataView addDataView(int index) {
        ChartDataView cdv = new ChartDataView();
        cdv.setParent(this);
        setDataView(index, cdv);
        return cdv;
    }

    public void setDataView(int index, ChartDataView cdv) {
        synchronized(this){
            // Index may equal the current size, which appends. Anything beyond that throws.
            if ( index < 0 || index > data.size() )
                throw new IllegalArgumentException("Invalid ChartDataView index in JCChart.");
            if (cdv != null)
                cdv.setParent(this);
            if (index < data.size())
                data.setElementAt( cdv, index);
            else
                data.insertElementAt(cdv, index);
            // The drawing order follows the list position, so it is renumbered after every insert
            // or replacement.
            reorderDataViews();
        }
        // Cached drawables are cleared so the chart area rebuilds them for the new views.
        chartArea.clearDrawables();
        setChanged(true, 548);
    }

    /**
     * Set the Dataviews used to define the chart's data.
     * @param set   an array of ChartDataView objects.
     */
    public void setDataView(ChartDataView[] set) {
        int i;
        synchronized(this){
            data = new JCVector();
            if (set == null) return;
            for (i = 0; i < set.length; i++) {
                if (set[i] != null)
                    set[i].setParent(this);
                data.setElementAt(i, set[i]);
            }
        }
        chartArea.clearDrawables();

        setChanged(true, 548);
    }

    public ChartDataView findDataView(String name) {
    int j;
        if ( (null == name) || (name.length() == 0) ) return null;
    if ( (data == null) || (data.size() == 0) ) return null;
    for (j = 0; j < data.size(); j++) {
        ChartDataView d =  (ChartDataView)data.elementAt(j);
        if (d.getName().equals(name)) {
            return d;
        }
    }
    return null;
    }

    /** returns the Objects used for defining the chart's data.
    */
    public ChartDataView[] getDataView(){
        if ( (data == null) || (data.size() == 0) ) return null;
    ChartDataView dta[] = new ChartDataView[data.size()];
        int i;
        for (i = 0; i < dta.length; i++)
        dta[i] = (ChartDataView)data.elementAt(i);
        return dta;
    }

    public void removeDataView(int i) {
        try {
	    chartArea.removeDrawable((ChartDataView)data.elementAt(i));
            data.removeElementAt(i);
            reorderDataViews();
            setChanged(true, 548);
        } catch( Exception e) {
                return;
        }
    }

    /**
     *  @return The number of data objects.
     */
    public int getNumData(){
    int res = 0;

    try {
        if (data != null)
        res = data.size();
    } catch (Exception exc) { }
    return res;
    }

    public EventTrigger getTrigger(int i) {
        EventTrigger et = null;
        try {
            et = (EventTrigger)triggers.elementAt(i);
        } catch (Exception e) { }
        return et;
    }

    public int getNumTriggers(){
        int num = 0;
        try {
            if (triggers != null)
                num = triggers.size();
        } catch (Exception e) {
       }
        return num;
    }

    public EventTrigger addTrigger() {
        EventTrigger et = null;
        try {
            EventTrigger etri = new EventTrigger();
            triggers.addElement(etri);
            et = etri;
        } catch (Exception e) {}
        return et;
    }

    public void setTrigger(int i, EventTrigger et) {
        synchronized(this){
            if (triggers != null) {
                /**
                 * If the trigger is null, remove the specified trigger.
                 */
                if (et == null) {
                    // Removal needs an existing index, while insertion may also append at size().
                    // A non-null trigger is inserted, so the triggers after it shift up rather
                    // than being replaced.
                    if ( i < 0 || i >= triggers.size() )
                        throw new IllegalArgumentException("Invalid EventTrigger index.");
                    removeTrigger(i);
                } else {
                    if ( i < 0 || i > triggers.size() )
                        throw new IllegalArgumentException("Invalid EventTrigger index.");
                    triggers.insertElementAt(et, i);
                }
            }
        }
    }

    public void removeTrigger(int i) {
        synchronized(this){
                try {
                triggers.removeElementAt(i);
                } catch (Exception e) { }
    }
    }

    // returns the first trigger whose modifiers match 'modifiers'
    EventTrigger findMatchingTrigger(int modifiers) {
        // The modifiers are normalized the same way as the stored trigger modifiers before the
        // comparison. The first trigger that matches wins.
        modifiers = EventTrigger.adjustModifier(modifiers);
	if (triggers == null) return null;
        int i;
        EventTrigger trigger;
        EventTrigger result = null;
        for (i = 0; i < triggers.size(); i++) {
            trigger = (EventTrigger)triggers.elementAt(i);
            if (trigger.modifiers == modifiers) {
                result = trigger;
                break;
            }
        }
        return result;
    }

    public void setResetKey(int reset) {
        synchronized(this){
            resetKey = reset;
        }
    }

    public int getResetKey() {
        return resetKey;
    }

    public void setCancelKey(int cancel) {
        synchronized(this){
            cancelKey = cancel;
        }
    }

    public int getCancelKey() {
        return cancelKey;
    }

    /**
     * Empty method.  Override it to react to the start of a rotation.
     * The chart itself does not rotate.
     */
    public void rotateStart(){};

    /**
     * Empty method.  Override it to react to a rotation.
     * The chart itself does not rotate.
     */

    public void rotate(){};

    /**
     * Empty method.  Override it to react to the end of a rotation.
     * The chart itself does not rotate.
     */
    public void rotateEnd(){};

    /**
     * Sets the range of an axis to the values given; they are swapped if
     * 'start' is greater than 'end'.  Nothing happens if they are closer
     * together than the axis precision allows.
     * @param start     one end of the new range.
     * @param end       the other end of the new range.
     * @param axis      a JCAxis object to perform the zoom on.
     * @param redraw    if <b>true</b>, mark the chart area as changed at once.
     */
    public void zoom(double start, double end, JCAxis axis, boolean redraw){
        if (axis == null) return;
        // Ranges narrower than the axis precision are ignored, so zooming never collapses an axis
        // to a single value.
        double epsilon = JCChartUtil.calcError(axis.precision.value);
        if (Math.abs(start - end) < epsilon ) return;
        if (start > end) {
            double temp = start;
            start = end;
            end = temp;
        }
        // Marking min and max as non-default stops the axis from recomputing its own bounds.
        axis.min.value = start;
        axis.min.isDefault = false;
        axis.max.value = end;
        axis.max.isDefault = false;
        axis.setChanged(true, 2, false);
        sendEvent(axis);
        if (redraw)
            chartArea.setChanged(true, 2);
    }

    /**
     * Divides the minimum and maximum of an axis by 'scaleBy'.
     * @param scaleBy   the number to divide by.
     * @param axis      a JCAxis object to scale.
     * @param redraw    if <b>true</b>, mark the chart area as changed at once.
     */

    public void scale(double scaleBy, JCAxis axis, boolean redraw){
        if (axis == null) return;
        // A scaleBy of 0 divides by zero, giving infinite or NaN bounds.
        axis.min.value /= scaleBy;
        axis.min.isDefault = false;
        axis.max.value /= scaleBy;
        axis.max.isDefault = false;
        axis.setChanged(true, 2, false);
        sendEvent(axis);
        if (redraw)
            chartArea.setChanged(true, 2);
    }

    /**
     * Prepare to translate an axis.
     * @param   axis    the JCAxis to translate
     *
     * @see #translate
     *
     */
    public void translateStart(JCAxis axis){
        if (axis == null) return;
        axis.min.isDefault = false;
        axis.max.isDefault = false;
        sendEvent(axis);
        axis.setChanged(true, 2, false);
    }

    /**
     * Translate an axis.
     * @param offset the amount to translate.
     * @param   axis    the JCAxis to translate
     * @param redraw    if <b>true</b>, mark the chart area as changed at once.
     *
     * @see #translateStart
     *
     */
    public void translate(double offset, JCAxis axis, boolean redraw){
        if (axis == null) return;
        axis.translate(offset);
        sendEvent(axis);
        if (redraw)
            chartArea.setChanged(true, 2);
    }

    /**
     * Same as JCChartArea.reset().
     */
    public void reset(){
        chartArea.reset();
    }

    /**
     * Same as JCChartArea.cancel().
     */
    public void cancel(){
        chartArea.cancel();
    }

    /**
     * Callers outside this method must hold the lock themselves when they rely on the order
     * staying the same.
     */
    synchronized void reorderDataViews() {
        int i;
        for (i = 0; i < data.size(); i++)
            ((ChartDataView)data.elementAt(i)).drawingOrder = i;
    }

    public Insets insets() {
        return margins;
    }

    public void setTopMargin(int inset) {
        synchronized( this) {
            margins.top = inset;
        }
        setChanged(true, 4);
    }

    public int getTopMargin() {
        return margins.top;
    }

    public void setLeftMargin(int inset) {
        synchronized( this) {
            margins.left = inset;
        }
        setChanged(true, 4);
    }

    public int getLeftMargin() {
        return margins.left;
    }

    public void setRightMargin(int inset) {
        synchronized( this) {
            margins.right = inset;
        }
        setChanged(true, 4);
    }

    public int getRightMargin() {
        return margins.right;
    }

    public void setBottomMargin(int inset) {
        synchronized( this) {
            margins.bottom = inset;
        }
        setChanged(true, 4);
    }

    public int getBottomMargin() {
        return margins.bottom;
    }

    private int getOffset() {
        return this.offset;
    }

    private void setOffset(int val) {
        synchronized(this) {
            offset = val;
        }
        setChanged(true, 4);
    }

    /**
     * @return a fixed string naming the product.
     */
    public String getAbout() {
        return "JClass Chart by Example Vendor (http://www.vendor.example)";
    }

    public void setAbout(String about){}

    /**
     * Get the version of the JCChart widget
     * @return The Chart version string
     */
    public String getVersion(){
        return JCVersion.getVersionString();
    }

    public void setVersion(String version){}

    /**The BorderType of the Chart, determines what type of border decorates
     * the chart (if any).  Valid values are 0 to 7; others throw an
     * IllegalArgumentException.
     * @param type  the BorderType
     */
    public void setBorderType(int type) {
        synchronized(this) {
            if (shadow_type == type)
                return;
            switch( type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    shadow_type = type;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid BorderType in Chart");
            }
        }
        setChanged(true, 1);
   }

    public int getBorderType() {
        return shadow_type;
    }
    /**
     *  Set the border width of the Chart.
     *  @param width int value of the border width. 0=no border
     */

    public void setBorderWidth(int width) {
        synchronized(this) {
            if (width == shadow ) return;

            if (width < 0) {
                throw new IllegalArgumentException("BorderWidth must be positive");
            }

            shadow = width;
        }
        setChanged(true, 514);
    }
    /**
     *  @return the border width of the Chart.
     */

    public int getBorderWidth() {
        return shadow;
    }


    ChartDataView findData(JCAxis axis) {
        if (axis == null) return null;
        ChartDataView found = null;
        ChartDataView view;

        for (int i = 0; i < this.data.size(); i++) {
            view = (ChartDataView)this.data.elementAt(i);
            if (view.xaxis == axis || view.yaxis == axis) {
                found = view;
                break;
            }
        }
        return found;
    }

    /* returns the data index at 'pos' */
    public synchronized JCDataIndex pick(Point pos, ChartDataView view) {

        Point loc = new Point(pos.x, pos.y);

        // Pick coordinates are relative to the drawing area, so the border offset is subtracted
        // first.
        Rectangle drawingArea = getDrawingArea();
        loc.x -= (drawingArea.x);
        loc.y -= (drawingArea.y);
        ChartRegion region = locateChartRegion(loc.x, loc.y);
        if (region == null) return null;

        // A title hit returns an index with no data view and point -1, carrying only the title
        // itself.
        if (region instanceof JCTitle) {
            JCDataIndex r;
            r = new JCDataIndex(-1, null, -1);
            r.obj = region;
            return r;
        } else if (region instanceof JCLegend) {
	    return legend.pick(loc, view);
        } else if (region instanceof JCChartArea) {
	    return chartArea.pick(loc, view, -1);
        } else {
            return null;
        }
    }

    /**
     * Returns the location of a data point in the Chart's coordinate system.
     * @param view      the data view holding the point.
     * @param dataIndex the index of the point.
     * @param series    the index of the series.
     */
    public synchronized Point unpick(ChartDataView view, int dataIndex, int series) {
	// A series of -1 cannot be located. For other non-negative series, points outside the series'
	// first and last point give null.
	if (series == -1) return null;
	if (series >= 0) {
	    ChartDataViewSeries ser = view.getSeries(series);
	    int start = ser.getFirstPoint();
	    int end = ser.getLastPoint();
	    if ((dataIndex < start) || (dataIndex > end))
		return null;
	}
        // Converts from chart area coordinates to chart coordinates by adding both drawing area
        // offsets.
        Point res = chartArea.getDrawable(view).unpick(dataIndex, series);
        if (res != null) {
	    Rectangle r = chartArea.getDrawingArea();
	    res.x += r.x;
	    res.y += r.y;
	    r = getDrawingArea();
	    res.x += r.x;
	    res.y += r.y;
        }
        return res;
    }

    /**
     * Returns the location of a data point in the Chart's coordinate system.
     * @param dataIndex the index of the point.
     * @param ser       the series holding the point.
     */
    public Point unpick(int dataIndex, ChartDataViewSeries ser) {
	if (ser == null) return null;
	return unpick(ser.parent, dataIndex, ser.parent.getSeriesIndex(ser));
    }

    /**
     * Adds a listener for changes to the chart's axes and for painting.
     * @param listener  a object implementing the JCChartListener interface.
     */
    public void addChartListener(JCChartListener listener){
	listeners.addElement(listener);
    }
    public void removeChartListener(JCChartListener listener){
	listeners.removeElement(listener);
    }

    void sendEvent(JCAxis axis) {
	JCChartEvent evt = new JCChartEvent(this, axis);
	Enumeration k = listeners.elements();
	while (k.hasMoreElements()) {
	    ((JCChartListener)k.nextElement()).changeChart(evt);
	}
    }

    public void addPickListener(JCPickListener listener){
	pickListeners.addElement(listener);
    }
    public void removePickListener(JCPickListener listener){
	pickListeners.removeElement(listener);
    }

    private void sendPickEvent(JCDataIndex pick) {
	JCPickEvent evt = new JCPickEvent(this, pick);
	Enumeration k = pickListeners.elements();
	while (k.hasMoreElements()) {
	    ((JCPickListener)k.nextElement()).pick(evt);
	}
    }
    /**
     * When no browser property is set, the result is true.
     */
    public boolean isNetscape() {
        boolean result = true;

        String browser = System.getProperty("browser");
        if (browser == null)
            result = true;
        else if (browser.equalsIgnoreCase("Netscape Navigator"))
            result = true;
        else
            result = false;
        return result;
    }

    public boolean mouseUp(Event evt, int x, int y) {
        Applet parent;
        parent = getApplet();
        try {
            // When the pointer is over a URL, a release opens it and ends handling there.
            if (url != null && parent != null) {
                if (JCString.showURL(url, parent.getAppletContext(), parent)) return true;
            }
        }
        catch (Exception e) { }

	if ( chartArea.handler != null ) {
	    Rectangle drawingArea = getDrawingArea();
	    chartArea.endAction(x-drawingArea.x, y-drawingArea.y);
        }
        return super.mouseUp(evt, x, y);
    }

    public boolean mouseDown(Event evt, int x, int y) {
        // Ignore if we have a URL
        if (url != null)
            return false;
        EventTrigger et = findMatchingTrigger(evt.modifiers);
        if (et != null) {
            /* we have a match! */
            /* ignore edit & customize actions if disabled */
            if (!allowUserChanges) {
                // Edit (3) and customize (6) actions are dropped unless user changes are allowed.
                if (et.action == EventTrigger.EDIT || et.action == EventTrigger.CUSTOMIZE)
                    return false;
            }
            // Pick (4) reports to the pick listeners and customize (6) opens the property page.
            // Any other action starts only when the press falls inside the chart area.
            if (et.action == EventTrigger.PICK) {
                sendPickEvent(pick(new Point(x, y), null));
            } else if (et.action == EventTrigger.CUSTOMIZE) {
                launchPropertyPage(new Point(x, y));
            } else {
                ChartRegion region = locateChartRegion(x, y);
                if (region == chartArea) {
                    Rectangle drawingArea = getDrawingArea();
                    chartArea.startAction(et, x-drawingArea.x, y-drawingArea.y);
                }
            }
            return super.mouseDown(evt, x, y);
        } else
            return false;
    }

    public boolean mouseDrag(Event evt, int x, int y) {
	if ( chartArea.handler == null)
	    return super.mouseDrag(evt, x, y);
        Rectangle drawingArea = getDrawingArea();
	chartArea.showAction(x-drawingArea.x, y-drawingArea.y);
	return super.mouseDrag(evt, x, y);
    }


    public boolean mouseExit(Event evt, int x, int y) {
        if (dwellLabels == null || dwellLabels.size() == 0) return false;
        Enumeration k = dwellLabels.elements();
        while (k.hasMoreElements())
            ((JCChartLabel)k.nextElement()).hide();
        synchronized(this) {
            currentDwellLabel = null;
        }
        return false;
    }

    public boolean keyDown(Event ev, int key) {

	// The key 'a' is tested before the reset and cancel keys, so either of those set to 'a' is
	// never reached.
	if (key == 'a') {
          JCAboutBox aboutBox = new JCAboutBox(BWTUtil.getFrame(this), BWTUtil.getApplet(this));
          aboutBox.show();
	  return true;
        }
        if (key == this.resetKey) {
            chartArea.reset();
            return true;
        }
        if (key == this.cancelKey) {
            chartArea.cancel();
            return true;
        }
        return super.keyDown(ev,key);
   }


    public ChartRegion locateChartRegion(int x, int y) {
	// Labels are tested before the other regions so that labels drawn on top of a region win the
	// hit.
	Enumeration k = labels.elements();
	while (k.hasMoreElements()) {
	    JCChartLabel region = (JCChartLabel)k.nextElement();
            if (region.getIsShowing() && region.inside(x, y)) {
                return region;
            }
	}

	if (legend.getIsShowing() && legend.inside(x, y)) {
	    return legend;
	} else if (header.getIsShowing() && header.inside(x, y)) {
	    return header;
	} else if (footer.getIsShowing() && footer.inside(x, y)) {
	    return footer;
	} else if (chartArea.getIsShowing() && chartArea.inside(x, y)) {
	    return chartArea;
	} else {
	    return null;
        }
    }

    public boolean mouseMove(Event evt, int x, int y) {
        Object contents = null;
        // mouse position relative to the drawing area
        Rectangle drawingArea = getDrawingArea();
	int mouseX = x - drawingArea.x;
	int mouseY = y - drawingArea.y;
        ChartRegion region = locateChartRegion(mouseX, mouseY);
	if (region == null) {
            if (url != null) {
                url = null;
                changeURLCursor();
            }
            return true;
        }
        /* ignore if the pointer hasn't moved */
        if (x == lastx  && y == lasty)
            return true;

        lastx = x;
        lasty = y;

        if (region instanceof JCChartArea && dwellLabels != null && dwellLabels.size() != 0) {
            // If there are any dwell labels, figure out which one gets shown
            ChartDataView[] data = getDataView();
            // Each data view is picked once, and the result is shared by all of its labels.
            JCDataIndex[] picks = new JCDataIndex[data.length];
            for (int i = 0; i < data.length; i++)
	        picks[i] = pick(new Point(x, y), data[i]);
            JCChartLabel winner = null;
            int smallestDist = java.lang.Integer.MAX_VALUE;
            Enumeration k = dwellLabels.elements();
            while (k.hasMoreElements()) {
		JCChartLabel label = (JCChartLabel)k.nextElement();
                JCDataIndex pick = null;
                for (int i = 0; i < data.length; i++) {
                    if (label.getDataView() == data[i]) {
                        pick = picks[i];
                        break;
                    }
                }
                if (pick != null && label.shouldPopupHere(pick)) {
                    // Among the labels that want to pop up, the one closest to its point wins.
                    // With "<=", a later label wins a tie.
                    if (pick.getDistance() <= smallestDist) {
                        winner = label;
                        smallestDist = pick.getDistance();
                    }
                }
            }
            if (winner != null && winner != currentDwellLabel) {
                synchronized(this) {
                    if (currentDwellLabel != null)
                        currentDwellLabel.hide();
                }
                int delay = winner.getDwellDelay();
                // A delay of 0 or less shows the label at once. Otherwise the timer shows it
                // later, and only if the pointer still picks the same point.
                if (delay <= 0) {
                    winner.show();
                    synchronized(this) {
                        currentDwellLabel = winner;
                    }
                } else {
                    if (timer == null) {
                        timer = new Timer(1000);
                        timer.addTimerListener(this);
                    }
                    timer.setTime(delay);
                    synchronized(this) {
                        currentDwellLabel = winner;
                    }
                }
            }
            dwellPointerX = x;
            dwellPointerY = y;
        }
        // Position relative to the drawing area;
        // needed for finding URLs in labels
        Point pos = new Point(mouseX, mouseY);

	if (region instanceof JCTitle) {
            ((JCTitle)region).getLabel();
            contents = ((JCTitle)region).getLabel().getRealContents();
	} else if (region instanceof JCLegend) {
	    JCDataIndex pick = legend.pick(pos, null);
            ChartDataViewSeries series;
            if (pick != null) {
                ChartDataView view = pick.getDataView();
                if (view != null) {
                    if ((series = pick.getSeries()) != null)
                        contents = series.getRealLabel();
                    else if (pick.getSeriesIndex() == JCPieChartFormat.OTHER_SLICE) {
                        contents = view.getPieChartFormat().getRealOtherLabel();
                    } else
                        contents = view.getRealName();
                }
            }
        } else if (region instanceof JCChartArea) {
            // Axis bounds are relative to the chart area's drawing area.
            pos.x -= ((JCChartArea)region).getDrawingArea().x;
            pos.y -= ((JCChartArea)region).getDrawingArea().y;
            contents = axisChartLabelHit(((JCChartArea)region).xaxes, pos);
            if (contents == null)
                contents = axisChartLabelHit(((JCChartArea)region).yaxes, pos);
        } else {
            if (url != null) {
                url = null;
                changeURLCursor();
            }
            return true;
        }
        // The cursor turns into a hand while the text under the pointer holds a URL at that spot.
        checkURL(contents, pos);
        changeURLCursor();
        return true;
    }

    /**
     * The URL lookup uses the position relative to the region's text.
     */
    void checkURL(Object val, Point pos) {
        if (val != null && val instanceof JCString) {
            url = JCString.getURL(getApplet(), val, pos.x, pos.y);
        } else
            url = null;
    }

    void changeURLCursor() {
        Frame frame = getFrame();
        if (frame != null) {
            if (url != null)
                frame.setCursor(Frame.HAND_CURSOR);
            else
                frame.setCursor(Frame.DEFAULT_CURSOR);
        }
    }

    public void timerExpired(Timer timer) {
        synchronized (this) {
            if (currentDwellLabel == null)
                return;
            ChartDataView data = currentDwellLabel.getDataView();
            if (data == null)
                return;
            JCDataIndex pick = pick(new Point(dwellPointerX, dwellPointerY), data);
            // The label is shown only when the pointer still picks the point it was waiting for.
            // Moving away during the delay cancels it.
            if (pick == null || !pick.equals(currentDwellLabel.getDataIndex()))
                return;

            // need to do this to "recalc" the text
            currentDwellLabel.recalc();

            currentDwellLabel.show();
        }
    }

    private Object axisChartLabelHit(JCVector axesList, Point pos) {

        JCString ret = null;

        int gx = pos.x;
        int gy = pos.y;

	for (int i = 0; i < axesList.size() && ret == null; i++) {

	    JCAxis axis = (JCAxis)axesList.elementAt(i);

	    /* make a hit test of the title first */

	    JCAxisTitle title = axis.getTitle();

	    // The axis title is tested first. Annotations are searched only inside the axis bounds,
	    // and the first hit ends the search.
	    if ((title != null) && (title.isShowing) &&
		(gx >= title.getLeft()) &&
		(gx < ((title.getLeft()) + title.getWidth())) &&
		(gy >= title.getTop()) &&
		(gy < ((title.getTop()) + title.getHeight()))) {

		ret = title.realContents;
		break;
	    } else {

		/*
		  annotation and title share this bounding box - if we
		  passed this top level test then do a more specific
		  test on axis annotations
		*/

		if ((axis.isShowing) &&
		    (gx >= axis.getLeft()) &&
		    (gx < ((axis.getLeft()) + axis.getWidth())) &&
		    (gy >= axis.getTop()) &&
		    (gy < ((axis.getTop()) + axis.getHeight()))) {
                    Vector annotationBounds = axis.getAnnotations();

                    for(int k = 0; k< annotationBounds.size(); k++){
                        ChartText annotation = ((JCValueLabel)
                                annotationBounds.elementAt(k)).getChartText();

                        if (annotation.isShowing &&
                            (gx >= annotation.getLeft()) &&
                            (gx < ((annotation.getLeft()) + annotation.getWidth())) &&
                            (gy >= annotation.getTop()) &&
                            (gy < ((annotation.getTop()) + annotation.getHeight()))) {
                            ret = annotation.realContents;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns an image of the chart, or null if none could be created.
     */
    public Image snapshot() {
        // createImage gives null when the component has no peer yet, and then the result is null.
        Image result = createImage(this.size().width, this.size().height);
        if (result != null) {
	    this.print(result.getGraphics());
        }
        return result;
    }

    /**
     * Resets the line, fill and symbol color indices to 0 and the
     * symbol shape index to 1.
     * @see #setLineColorIndex
     * @see #setFillColorIndex
     * @see #setSymbolColorIndex
     * @see #setSymbolShapeIndex
     * @see #getLineColorIndex
     * @see #getFillColorIndex
     * @see #getSymbolColorIndex
     * @see #getSymbolShapeIndex
     */
    public void resetDefaults(){
        lineColorIndex = 0;
        fillColorIndex = 0;
        symbolColorIndex = 0;
        // The symbol shape index starts at 1, unlike the colour indices.
        symbolShapeIndex = 1;
    }

    /**
     * Sets the default line color index of the chart.
     * @param index    the new index.
     * @see #setFillColorIndex
     * @see #setSymbolColorIndex
     * @see #setSymbolShapeIndex
     */
    public void setLineColorIndex( int index ){
        lineColorIndex = index;
    }

    /**
     * Sets the default fill color index of the chart.
     * @param index    the new index.
     * @see #setLineColorIndex
     * @see #setSymbolColorIndex
     * @see #setSymbolShapeIndex
     */
    public void setFillColorIndex( int index ){
        fillColorIndex = index;
    }

    /**
     * Sets the default symbol color index of the chart.
     * @param index    the new index.
     * @see #setFillColorIndex
     * @see #setLineColorIndex
     * @see #setSymbolShapeIndex
     */
    public void setSymbolColorIndex( int index ){
        symbolColorIndex = index;
    }

    /**
     * Sets the default symbol shape index of the chart.
     * @param index     the new index.
     * @see #setFillColorIndex
     * @see #setSymbolColorIndex
     * @see #setLineColorIndex
     */
    public void setSymbolShapeIndex( int index ){
        symbolShapeIndex = index;
    }

    /**
     * Returns the index number of the line color for this chart.
     * @see #resetDefaults
     * @see #setLineColorIndex
     * @see #getFillColorIndex
     * @see #getSymbolColorIndex
     * @see #getSymbolShapeIndex
     */
    public int getLineColorIndex(){
        return lineColorIndex;
    }

    /**
     * Returns the index number of the fill color for this chart.
     * @see #resetDefaults
     * @see #setFillColorIndex
     * @see #getLineColorIndex
     * @see #getSymbolColorIndex
     * @see #getSymbolShapeIndex
     */
    public int getFillColorIndex(){
        return fillColorIndex;
    }

    /**
     * Returns the index number of the symbol color for this chart.
     * @see #resetDefaults
     * @see #setSymbolColorIndex
     * @see #getLineColorIndex
     * @see #getFillColorIndex
     * @see #getSymbolShapeIndex
     */
    public int getSymbolColorIndex(){
        return symbolColorIndex;
    }

    /**
     * Returns the index number of the symbol shape for this chart.
     * @see #resetDefaults
     * @see #setSymbolShapeIndex
     * @see #getLineColorIndex
     * @see #getFillColorIndex
     * @see #getSymbolColorIndex
     */
    public int getSymbolShapeIndex(){
        return symbolShapeIndex;
    }

    /**
     * Adds a JCChartLabel to the JCChart.
     * @param cl    the label to add.
     * @see #removeChartLabel
     * @see #removeAllChartLabels
     * @see #getNumChartLabels
     */
    public void addChartLabel(JCChartLabel cl){
        if (cl == null) return;
        appendChartLabel(cl);
        cl.setChanged(true, 2);
    }

    void appendChartLabel(JCChartLabel cl){
        synchronized(this) {
            Enumeration k = labels.elements();
            while (k.hasMoreElements()) {
                // Adding the same label twice is ignored, and identity is used for the comparison.
                if (k.nextElement() == cl) return;
            }
            labels.addElement(cl);
            if (cl.getIsDwellLabel())
                addToDwellLabels(cl);
        }
        cl.setParent(this);
    }
    /**
     * Removes the specified JCChartLabel from the JCChart.
     * @param cl    the JCChartLabel to remove.
     * @see #addChartLabel
     * @see #removeAllChartLabels
     * @see #getNumChartLabels
     * @see #getChartLabels
     * @see #setChartLabels
     */
    public void removeChartLabel(JCChartLabel cl){
        if (cl == null) return;
        deleteChartLabel(cl);
        setChanged(true, 2);
    }

    void deleteChartLabel(JCChartLabel cl){
        if (cl == null) return;
        synchronized(this){
            labels.removeElement(cl);
            removeFromDwellLabels(cl);
        }

    }

    /**
     * @return The number of chart labels defined in the JCChart.
     */
    public int getNumChartLabels(){
        int result = 0;
        try {
            if (labels != null)
                result = labels.size();
        } catch( Exception e){ }
        return result;
    }

    /**
     * Removes all chart labels (<tt>JCChartLabel</tt> objects) from the chart.
     * @see #addChartLabel
     * @see #removeChartLabel
     * @see #getNumChartLabels
     */
    public void removeAllChartLabels(){
	labels.removeAllElements();
	dwellLabels = null;
	setChanged(true, 1);
    }

    /**
     * Returns the <tt>JCChartLabel</tt> object with the specified index.
     * @param index The index of the chart label.
     * @see #addChartLabel
     * @see #appendChartLabel
     * @see #removeChartLabel
     * @see #setChartLabels
     * @see #getChartLabels
     * @see #removeAllChartLabels
     * @see #getNumChartLabels
     */
    public JCChartLabel getChartLabels(int index) {
        if (index >= 0 && index < labels.size())
            return (JCChartLabel)labels.elementAt(index);
        else
            throw new IllegalArgumentException("Invalid ChartLabel index");
    }

    /**
     * Sets the <tt>JCChartLabel</tt> object with the specified index to <tt>cl</tt>.
     * <b>null</b> removes the label at that index.
     * @param index The index of the chart label.
     * @param cl    The JCChartLabel object to set.
     * @see #addChartLabel
     * @see #appendChartLabel
     * @see #removeChartLabel
     * @see #getChartLabels
     * @see #removeAllChartLabels
     * @see #getNumChartLabels
     */
    public void setChartLabels(int index, JCChartLabel cl) {
        if (index >= 0 && index <= labels.size()) {
            if (index < labels.size()) {
                if (cl == null)
                    removeChartLabel((JCChartLabel)labels.elementAt(index));
                else if (!labels.contains(cl)) {
                    synchronized(this) {
                        removeFromDwellLabels((JCChartLabel)labels.elementAt(index));
                        labels.setElementAt(cl, index);
                        if (cl.getIsDwellLabel())
                            addToDwellLabels(cl);
                    }
                    cl.setParent(this);
                }
            } else
                addChartLabel(cl);
            setChanged(true, 2);
        } else
            throw new IllegalArgumentException("Invalid ChartLabel index");
    }

    /**
     * Returns the list of <tt>JCChartLabel</tt> objects defined for the chart,
     * or null if there are none.
     * @see #getChartLabels(int)
     * @see #setChartLabels(JCChartLabel[])
     */

    public JCChartLabel[] getChartLabels() {
        if ( labels == null || labels.size() == 0 ) return null;
        JCChartLabel[] dta = new JCChartLabel[labels.size()];
        int i;
        for (i = 0; i < dta.length; i++)
            dta[i] = (JCChartLabel)labels.elementAt(i);
        return dta;
    }

    /**
     * Replaces the chart's <tt>JCChartLabel</tt> list with the labels in <tt>cl</tt>.
     * @param cl    the JCChartLabel array to replace the current list.
     * @see #getChartLabels
     * @see #getChartLabels(int)
     * @see #setChartLabels(int, JCChartLabel)
     */
    public void setChartLabels(JCChartLabel[] cl){
        synchronized(this){
            labels = new JCVector();
            dwellLabels = null;
        }
        // Batching is turned off during the replacement and then restored, so the new labels are
        // applied at once.
        boolean batch = this.getIsBatched();
	setIsBatched(false);
	if (cl != null && cl.length > 0) {
            synchronized(this) {
                int i;
                for (i = 0; i < cl.length; i++) {
                    labels.addElement(cl[i]);
                    if (cl[i].getIsDwellLabel())
                        addToDwellLabels(cl[i]);
                }
            }
            for (int i = 0; i < cl.length; i++)
                cl[i].setParent(this);
        }
        setChanged(true, 2);
        setIsBatched(batch);
    }

    void addToDwellLabels(JCChartLabel cl) {
        synchronized (this) {
            if (dwellLabels == null || !dwellLabels.contains(cl)) {
                if (cl.getIsDwellLabel()) {
                    if ( dwellLabels == null )
                        dwellLabels = new JCVector();
                    dwellLabels.addElement(cl);
                }
            }
        }
    }

    void removeFromDwellLabels(JCChartLabel cl) {
        synchronized (this) {
            if (dwellLabels == null || !dwellLabels.contains(cl))
                return;
            dwellLabels.removeElement(cl);
            // The dwell list is set back to null when it becomes empty, and callers check for null
            // first.
            if (dwellLabels.size() == 0)
                dwellLabels = null;
        }
    }

    void updateChartLabels() {
	Enumeration k = labels.elements();
	while (k.hasMoreElements()) {
	    JCChartLabel label = (JCChartLabel)k.nextElement();
	    label.recalc();
	}
    }

    OutputStream saveParamStream;
    DataOutputStream outputParamStream;
    public Hashtable dataviewHashtable;
    public Hashtable indexHashtable;


    /**
     * Sets the outputStream to which saveParams should save to
     * @param outputStream the outputStream
     */

    public void setSaveParamStream(OutputStream outputStream) {
        saveParamStream = outputStream;
        outputParamStream = new DataOutputStream(saveParamStream);
    }

    /**
     * Gets the outputstream to which saveParams should save to;
     * by default the file "chart.html".
     * @return OutputStream the outputStream
     */

    public OutputStream getSaveParamStream() {
        // Opened on first use and kept until a save closes it.
        if (saveParamStream == null)
            try {
                saveParamStream = new FileOutputStream("chart.html");
            } catch (IOException e) {
                System.out.println("Cannot assign outputstream");
                e.printStackTrace();
            }
        return saveParamStream;
    }

    // writes a PARAM tag with the given value
    public void writeParam(String name, boolean value) {
        synchronized(this){
            try {
                outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + value + "\">\n");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    // writes a PARAM tag with the given date
    public void writeParam(String name, Date date) {
        synchronized(this){
            try {
                outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + date.toString() + "\">\n");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    // writes a PARAM tag with the given color, if it isn't null
    public void writeParam(String name, Color color) {
        if (color == null) return;
        writeParam(name, JCUtilConverter.fromColor(color));
    }

    // writes a PARAM tag with the given string, if it isn't null or empty
    public void writeParam(String name, String value) {
        if (value == null || value.equals("")) return;
        synchronized(this){
            try {
                outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + value + "\">\n");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    // writes a PARAM tag with the given value
    public void writeParam(String name, int value) {
        synchronized(this){
            try {
                outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + value + "\">\n");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    // writes a PARAM tag with the given value
    public void writeParam(String name, double value) {
        synchronized(this){
            try {
                outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + value + "\">\n");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    // writes a PARAM tag with the given font, if it isn't null
    public void writeParam(String name, Font font) {
        if (font == null) return;
        synchronized(this){
            try {
                outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + JCUtilConverter.fromFont(font) + "\">\n");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    // writes the current color unless it is null or equals the default
    public void writeParam(String name, Color defaultColor, Color currentColor) {
        if (currentColor == null) return;
        // With no default, any non-null current value is written. With a default, the value is
        // written only when it differs.
        if (defaultColor == null && currentColor != null) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + JCUtilConverter.fromColor(currentColor) + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (currentColor != null && defaultColor != null && !defaultColor.equals(currentColor)) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + JCUtilConverter.fromColor(currentColor) + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // writes the current font unless it is null or equals the default
    public void writeParam(String name, Font defaultFont, Font currentFont) {
        if (currentFont == null) return;
        if (defaultFont == null && currentFont != null) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + JCUtilConverter.fromFont(currentFont) + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (currentFont != null && defaultFont != null && !defaultFont.equals(currentFont)) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + JCUtilConverter.fromFont(currentFont) + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // writes the current string unless it is null or equals the default
    public void writeParam(String name, String defaultValue, String currentValue) {
        if (currentValue == null) return;
        if (currentValue != null && defaultValue == null) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + currentValue + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (currentValue != null && defaultValue != null && !defaultValue.equals(currentValue)) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + currentValue + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // writes the current value unless it equals the default
    public void writeParam(String name, boolean defaultValue, boolean currentValue) {
        if (defaultValue != currentValue) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + currentValue + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // writes the current value unless it equals the default
    public void writeParam(String name, int defaultValue, int currentValue) {
        if (defaultValue != currentValue) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + currentValue + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // writes the current value unless it equals the default
    public void writeParam(String name, double defaultValue, double currentValue) {
        if (defaultValue != currentValue) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + currentValue + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void writeParam(String name, Insets defaultInsets, Insets currentInsets) {
        if (defaultInsets == null || currentInsets == null) return;
        if (defaultInsets.top != currentInsets.top ||
            defaultInsets.bottom != currentInsets.bottom ||
            defaultInsets.right != currentInsets.right ||
            defaultInsets.left != currentInsets.left) {
            synchronized(this){
                try {
                    outputParamStream.writeBytes("<PARAM NAME=" + name + " VALUE=\"" + JCUtilConverter.fromInsets(currentInsets) + "\">\n");
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void writeParam(String name, JCAxis defaultAxis, JCAxis currentAxis) {
	if (currentAxis == null) return;
	JCChartConverter converter = new JCChartConverter();
	if (defaultAxis == null && currentAxis != null) {
        writeParam(name, converter.toAxisName(this, currentAxis.getName(), "xaxis"));
	}
	if (defaultAxis != null) {
        if (currentAxis != null) {
	    writeParam(name, converter.toAxisName(this, defaultAxis.getName(), "xaxis"),
                       converter.toAxisName(this, currentAxis.getName(), "xaxis"));
	    }
	}
    }

    public void initSaveParams(String name) {
        synchronized(this){
            try {
                outputParamStream.writeBytes("<HTML>\n");
                outputParamStream.writeBytes("<HEAD>\n");
                outputParamStream.writeBytes("<TITLE>" + name + "</TITLE>\n");
                outputParamStream.writeBytes("</HEAD>\n");
                outputParamStream.writeBytes("<BODY>\n");
                outputParamStream.writeBytes("<CENTER><H2>" + name + "</H2></CENTER>\n");
                outputParamStream.writeBytes("<APPLET CODE=jclass/chart/JCChartApplet.class CODEBASE=\"../../..\" HEIGHT=" + this.size().height + " WIDTH=" + this.size().width + ">\n");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void closeSaveParams() {
        synchronized(this){
            try {
                outputParamStream.writeBytes("</APPLET>\n");
                outputParamStream.writeBytes("</BODY>\n");
                outputParamStream.writeBytes("</HTML>\n");
                outputParamStream.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
            saveParamStream = null;
        }
    }

    public void saveParams(String name) {
        // A chart built with the default constructor supplies the default values, so only
        // properties that differ from it are written.
        JCChart defaultChart = new JCChart();
        this.indexHashtable = new Hashtable();
        this.dataviewHashtable = new Hashtable();
        setSaveParamStream(getSaveParamStream());
        initSaveParams(name);
        // The page is closed even when a part fails to save.
        try {
            writeParam("background", defaultChart.getBackground(), this.getBackground());
            writeParam("foreground", defaultChart.getForeground(), this.getForeground());
            writeParam("font", defaultChart.getFont(), this.getFont());
            writeParam("ShadowThickness", defaultChart.getShadowThickness(), this.getShadowThickness());
            writeParam("HighlightThickness", defaultChart.getHighlightThickness(), this.getHighlightThickness());
            writeParam("HighlightColor", defaultChart.getHighlightColor(), this.getHighlightColor());
            writeParam("traversable", defaultChart.isTraversable(), this.isTraversable());
            writeParam("doubleBuffer", defaultChart.getDoubleBuffer(), this.getDoubleBuffer());
            writeParam("insets", defaultChart.getInsets(), this.getInsets());

            // write one parameter per trigger
            for (int i = 0; i < getNumTriggers(); i++) {

                String eventModifiers = JCUtilConverter.fromEnum(getTrigger(i).getModifiers(), eventMod_strings, eventMod_values);
                String eventAction = JCUtilConverter.fromEnum(getTrigger(i).getAction(), eventAction_strings, eventAction_values);
                writeParam(eventAction + "Trigger", eventModifiers);
            }
            writeParam("resetKey", defaultChart.getResetKey(), this.getResetKey());
            writeParam("cancelKey", defaultChart.getCancelKey(), this.getCancelKey());
            writeParam("borderType",
                    JCUtilConverter.fromEnum(defaultChart.shadow_type, ChartRegion.border_strings, ChartRegion.border_values),
                    JCUtilConverter.fromEnum(this.shadow_type, ChartRegion.border_strings, ChartRegion.border_values));
            writeParam("borderWidth", defaultChart.shadow, this.shadow);
            writeParam("allowUserChanges", defaultChart.getAllowUserChanges(), this.getAllowUserChanges());
            writeParam("leftMargin", defaultChart.getLeftMargin(), this.getLeftMargin());
            writeParam("rightMargin", defaultChart.getRightMargin(), this.getRightMargin());
            writeParam("topMargin", defaultChart.getTopMargin(), this.getTopMargin());
            writeParam("bottomMargin", defaultChart.getBottomMargin(), this.getBottomMargin());
            writeParam("offset", defaultChart.getOffset(), this.getOffset());
            this.getFooter().saveParams("footer", this);
            this.getHeader().saveParams("header", this);
            this.getLegend().saveParams("legend", this);
            this.getChartArea().saveParams("chartArea", this);
            writeParam("isBatched", defaultChart.isBatched, this.isBatched);
            // The first view is always written as "data". Later views are written as "data1",
            // "data2" and so on, each with a dataName entry so loading can find it.
            this.dataviewHashtable.put(this.getDataView(0).getName(), "data");
            this.getDataView(0).saveParams("data", this);

            for (int i = 1; i < this.getNumData(); i++) {
                this.dataviewHashtable.put(this.getDataView(i).getName(), "data" + i);
                writeParam("dataName" + i, "data" + i);
                this.getDataView(i).saveParams("data" + i, this);
            }
            for (int i = 0; i < this.labels.size(); i++) {
                // Labels are numbered from 1 to match the names loadParams looks for.
                writeParam("labelName" + (i + 1), "label" + (i + 1));
                this.getChartLabels(i).saveParams("label" + (i + 1), this);
            }
        } finally {
            closeSaveParams();
        }
    }

    public void loadParams(String name) {
        this.dataviewHashtable = new Hashtable();
        this.indexHashtable = new Hashtable();
        // Batching is on while parameters load, so the many setters only invalidate.
        setIsBatched(true);
        super.getParameters();
        String translateTrigger = null;
        String pickTrigger = null;
        String editTrigger = null;
        String rotateTrigger = null;
        String zoomTrigger = null;
        String customizeTrigger = null;
        String depthTrigger = null;

        rotateTrigger = getParam("rotateTrigger");
        if (rotateTrigger != null) {
            EventTrigger et = addTrigger();
            et.setModifiers(getConverter().toEnum(rotateTrigger, "rotate trigger", eventMod_strings, eventMod_values, 0));
            et.setAction(EventTrigger.ROTATE);
        }
        zoomTrigger = getParam("zoomTrigger");
        if (zoomTrigger != null) {
            EventTrigger et = addTrigger();
            et.setModifiers(getConverter().toEnum(zoomTrigger, "rotate trigger", eventMod_strings, eventMod_values, 0));
            et.setAction(EventTrigger.ZOOM);
        }
        customizeTrigger = getParam("customizeTrigger");
        if (customizeTrigger != null) {
            EventTrigger et = addTrigger();
            et.setModifiers(getConverter().toEnum(customizeTrigger, "rotate trigger", eventMod_strings, eventMod_values, 0));
            et.setAction(EventTrigger.CUSTOMIZE);
        }
        translateTrigger = getParam("translateTrigger");
        if (translateTrigger != null) {
            EventTrigger et = addTrigger();
            et.setModifiers(getConverter().toEnum(translateTrigger, "rotate trigger", eventMod_strings, eventMod_values, 0));
            et.setAction(EventTrigger.TRANSLATE);
        }
        editTrigger = getParam("editTrigger");
        if (editTrigger != null) {
            EventTrigger et = addTrigger();
            et.setModifiers(getConverter().toEnum(editTrigger, "rotate trigger", eventMod_strings, eventMod_values, 0));
            et.setAction(EventTrigger.EDIT);
        }
        pickTrigger = getParam("pickTrigger");
        if (pickTrigger != null) {
            EventTrigger et = addTrigger();
            et.setModifiers(getConverter().toEnum(pickTrigger, "rotate trigger", eventMod_strings, eventMod_values, 0));
            et.setAction(EventTrigger.PICK);
        }
        depthTrigger = getParam("depthTrigger");
        if (depthTrigger != null) {
            EventTrigger et = addTrigger();
            et.setModifiers(getConverter().toEnum(depthTrigger, "rotate trigger", eventMod_strings, eventMod_values, 0));
            et.setAction(EventTrigger.DEPTH);
        }

        if (this.getParam("resetKey") != null)
            this.setResetKey(Integer.parseInt(this.getParam("resetKey")));

        if (this.getParam("cancelKey") != null)
            this.setCancelKey(Integer.parseInt(this.getParam("cancelKey")));

        this.setBorderType(getConverter().toEnum(this.getParam("borderType"), "border type", ChartRegion.border_strings, ChartRegion.border_values, this.shadow_type));
        this.setBorderWidth(getConverter().toInt(this.getParam("borderWidth"), this.shadow));
        this.setAllowUserChanges(getConverter().toBoolean(this.getParam("allowUserChanges"), this.getAllowUserChanges()));
        this.setLeftMargin(getConverter().toInt(this.getParam("leftMargin"), this.getLeftMargin()));
        this.setRightMargin(getConverter().toInt(this.getParam("rightMargin"), this.getRightMargin()));
        this.setTopMargin(getConverter().toInt(this.getParam("topMargin"), this.getTopMargin()));
        this.setBottomMargin(getConverter().toInt(this.getParam("bottomMargin"), this.getBottomMargin()));
        this.setDoubleBuffer(getConverter().toBoolean(this.getParam("doubleBuffer"), this.getDoubleBuffer()));
        this.setOffset(getConverter().toInt(this.getParam("offset"), this.getOffset()));
        this.getFooter().loadParams("footer", this);
        this.getHeader().loadParams("header", this);
        this.getLegend().loadParams("legend", this);
        this.getChartArea().loadParams("chartArea", this);
        this.dataviewHashtable.put("data", this.getDataView(0));
        this.getDataView(0).loadParams("data", this);

        // Only the numbers 1 to 99 are searched. A gap in the numbering does not stop the search.
        for (int i = 1; i < 100; i++) {
            String str;
            if ((str = this.getParam("dataName" + i)) != null) {
                ChartDataView dt;
                dt = this.addDataView(this.getNumData());
                this.dataviewHashtable.put(str, dt);
                dt.loadParams(str, this);
            }
        }
        for (int i = 1; i < 100; i++) {
            String str;
            if ((str = this.getParam("indexName" + i)) != null) {
                JCDataIndex di = new JCDataIndex();
                this.indexHashtable.put(str, di);
                di.loadParams(str, this);
            }

        }
        for (int i = 1; i < 100; i++) {
            String str;
            if ((str = this.getParam("labelName" + i)) != null) {
                JCChartLabel cl = new JCChartLabel();
                // Appending at size() goes through addChartLabel.
                this.setChartLabels(this.labels.size(), cl);
                cl.loadParams(str, this);
            }
        }
        // Batching is turned off first to apply everything that was loaded, and then set to the
        // saved isBatched value.
        setIsBatched(false);
        setIsBatched(getConverter().toBoolean(this.getParam("isBatched"), this.getIsBatched()));
    }
    public static void main(String[] args) {
        Frame f = new Frame("JClass Chart");
        JCChart c = new JCChart();
        c.setAllowUserChanges(true);
        c.setTrigger(0, new EventTrigger(4, EventTrigger.CUSTOMIZE));
        f.setLayout(new GridLayout(1, 1));
        f.add(c);
        f.pack();
        f.resize(500, 300);
        f.show();
    }
}
