/*
 * Draws a scrollbar on an AWT Panel, with an arrow button at each end and a tray between them. A
 * knob sits in the tray, and its centre knobAt and half-length come from value, visible, minimum
 * and maximum. A press on a button steps the value by the line increment, and a press on the tray
 * beside the knob steps it by the page increment. A press on the knob starts a drag that maps the
 * pointer position back to a value. Each change recomputes the knob, repaints it, and posts an AWT
 * Event with a SCROLL_* id. A held step press registers with Timer so that alarm can repeat the
 * step.
 */
package raldevel.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

public class ScrollBar extends Panel {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * value stays between minimum and maximum after every setter and scroll step; sVisible is
     * stored as given and only sizes the knob.
     */
    private int value;
    private int maximum;
    private int minimum;
    private int sVisible;

    private int orientation;
    private int lineIncrement = 1;
    private int pageIncrement = 10;
    /**
     * Thickness of the bar in pixels, the side of each square button box, and the extra length
     * kept free at the far end when tail_ is set.
     */
    private static final int width_ = 15;
    /**
     * When set, trayLen leaves width_ pixels free after the far button, and paintTray clears that
     * area too.
     */
    protected boolean tail_;

    private static final int minKnobLen = 5;
    private static final int buttonLen = 15;

    /**
     * Pixel centre of the knob along the axis, measured from the near end; the knob spans
     * knobLen() pixels on either side of it.
     */
    private int knobAt = 20;
    /**
     * Pointer coordinate at the previous drag step, so knobScroll moves the knob by the
     * difference.
     */
    private int lastPos;
    private boolean inKnob;
    private Event lastEvent;
    private int eventPos;
    /**
     * Set by a press that caused a line or page step, so a drag keeps stepping at each new point.
     */
    private boolean inScroll;
    /**
     * Obtained once by setKnob so that it can repaint outside paint.
     */
    private Graphics g = null;

    private Color foregroundColor
	= new Color(170, 190, 200);
    private Color backgroundColor
	= new Color(220, 237, 237); 

    /**
     * Scratch vertex arrays that every drawButton call reuses.
     */
    private int[] xbutton = new int[3];
    private int[] ybutton = new int[3];
    private static final int 
	TOP_BUTTON = 0, 
	BOTTOM_BUTTON = 1, 
	LEFT_BUTTON = 2, 
	RIGHT_BUTTON = 3;

    private Image doubleBuffer;
    private Dimension currentSize = null;

    public ScrollBar() {
        this(VERTICAL);
    }

    public ScrollBar(int orientation) {
        switch (orientation) {
            case VERTICAL:
                this.orientation = orientation;
                // Both orientations start as a width_ square; size and preferredSize then report
                // the fixed thickness.
                resize(width_, width_);
                break;

            case HORIZONTAL:
                this.orientation = orientation;
                resize(width_, width_);
                break;

            default:
                throw new IllegalArgumentException("illegal scrollbar orientation");
        }
    }

    public ScrollBar(int orientation,
                     int value,
                     int visible,
                     int minimum,
                     int maximum) {
        this(orientation);
        setValues(value, visible, minimum, maximum);
    }

    public int getOrientation() {
        return orientation;
    }

    public int getValue() {
        return value;
    }

    /**
     * Clamps to the range, then always recomputes and repaints the knob, even when the value is
     * unchanged; no scroll event is posted.
     */
    public void setValue(int value) {
        if (value < minimum) {
            value = minimum; 
        }
        else if (value > maximum) {
            value = maximum;
        }
        
        if (value != this.value) {
            this.value = value;
        }
	setKnob();
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getVisible() {
        return sVisible;
    }

    public void setLineIncrement(int increment){
        lineIncrement = increment;
    }

    public int getLineIncrement() {
        return lineIncrement;
    }

    public void setPageIncrement(int increment) {
        pageIncrement = increment;
    }

    public int getPageIncrement() {
        return pageIncrement;
    }

    /**
     * maximum is raised to minimum when below it, value is clamped into the result, and visible is
     * stored unchecked.
     */
    public void setValues( int value, int visible, int minimum, int maximum ) {
        if (maximum < minimum) {
            maximum = minimum;
        }

        if (value < minimum){
	    value = minimum;
        }
	if (value > maximum) {
	    value = maximum;
        }

        this.value = value;
	sVisible = visible;
        this.minimum = minimum;
        this.maximum = maximum;

	setKnob();
    }

    /**
     * Keeps the component's length but reports a thickness of width_; trayLen, paintTray and the
     * offscreen buffer size all rely on this.
     */
    @Override public Dimension size() {
        if (orientation == HORIZONTAL) {
            return new Dimension(super.size().width, width_);
        }
        return new Dimension(width_, super.size().height);
    }

    public void tail(boolean enable) {
	tail_ = enable;
    }

    public boolean tail() {
	return tail_;
    }

    @Override public Dimension preferredSize() {
        if (orientation == HORIZONTAL) {
            return new Dimension(super.preferredSize().width, width_);
        }
        return new Dimension(width_, super.preferredSize().height);
    }

    /**
     * Pixels between the two buttons: the length minus two buttonLen, less width_ when tail_ is
     * set. A vertical bar 200 high gives 170, or 155 with tail_. On tiny bars it can be zero or
     * negative, which mouseDown, knobScroll and setKnob check.
     */
    private int trayLen() {
	Dimension s = size();
        int v;
	if (orientation == HORIZONTAL) {
            v = s.width - buttonLen * 2;
	} else {
            v = s.height - buttonLen * 2;
	}
	if (tail_) {
	    v -= width_;
	}
	return v;
    }

    /**
     * Returns half the knob length: the share visible/(maximum-minimum) of the tray, halved and
     * rounded, never below minKnobLen. For example, visible 10 over range 100 on a 200-pixel tray
     * gives 10, so the knob is 20 pixels long. If maximum equals minimum all is visible, and the
     * knob fills the tray.
     */
    private int knobLen() {
        int len = (int)((float)sVisible / (maximum - minimum) * 
			trayLen() / 2.0 + 0.5);
	if (maximum == minimum) {
	    len = trayLen() / 2;
	}
	if (len < minKnobLen) {
	    len = minKnobLen;
	}
	return len;
    }

    /**
     * True when v lies closer than the knob half-length to knobAt; a tray shorter than minKnobLen
     * counts every point as the knob.
     */
    private boolean atKnob(int v) {
        if (trayLen() < minKnobLen) {
            return true;
        }

        if (v > knobAt) {
            return (v - knobAt) < knobLen();
        }
        return (knobAt - v) < knobLen();
    }

    /**
     * Recomputes and repaints the knob before posting, so listeners see the bar in its new state;
     * the event is kept in lastEvent.
     */
    private void handlePostEvent(int id, Object arg) {
        setKnob();

        lastEvent = new Event(this, id, arg);
        postEvent(lastEvent);
    }

    /**
     * Uses the coordinate along the bar's axis. A drag that started on the knob moves it, and one
     * that started with a step keeps stepping over whatever zone the pointer reaches.
     */
    @Override public boolean mouseDrag(Event e, int x, int y) {
        int v ;
        if (orientation == HORIZONTAL) {
            v = x;
	} else {
            v = y;
	}

        if (inKnob) {
            knobScroll(v);
        } else if (inScroll) {
            scrollAt(v);
        }
        return true;
    }

    /**
     * Moves the knob by the pointer delta from lastPos, then maps its centre back to a value. A
     * centre within knob_len of either end snaps to minimum or maximum. Otherwise, with len 200,
     * knob_len 10 and range 0..100, a centre at 115 gives round((115-15-10)/180*100) = 50.
     * SCROLL_ABSOLUTE is posted even when the value has not changed.
     */
    private boolean knobScroll(int pos) {
        int v;
        int len = trayLen();
	if (len <= 0) {
	    return false;
	}
	if (! inKnob) {
	    return false;
	}

	if (pos - lastPos > 0) {
	    v = knobAt + pos - lastPos;
	} else if (pos - lastPos < 0) {
	    v = knobAt + pos - lastPos;
	} else {
	    return true;
	}
	lastPos = pos;

        int knob_len = knobLen();

	if (v <= knob_len + buttonLen) {
	    value = minimum;
        } else if (v >= len + buttonLen - knob_len) {
            value = maximum;
	} else {
	    value = minimum +
		(int)((float)(v - buttonLen - knob_len)/
		      (len - 2*knob_len)*(maximum - minimum) + 0.5);
        }

	handlePostEvent(Event.SCROLL_ABSOLUTE, new Integer(value));
        return true;
    }

    /**
     * Ends any drag or repeat and removes the bar from Timer.
     */
    @Override public boolean mouseUp(Event e, int x, int y) {
        inKnob = false;
	inScroll = false;
        Timer.delete(this);
        return true;
    }

    /**
     * Tries a step first. Only when scrollAt reports no change (a press on the knob, or on a
     * button or tray side already at its limit) can a press on the knob start a drag. A step press
     * keeps its position in eventPos and registers with Timer for repeating.
     */
    @Override public boolean mouseDown(Event e, int x, int y) {
        if (trayLen() <= 0) {
            return true;
        }

        int v ;
        if (orientation == HORIZONTAL) {
            v = x;
        } else {
            v = y;
        }

        eventPos = v;
        
	if (!scrollAt(v)) {
	    if (atKnob(v)) {
                lastPos = v;
		inKnob = true;
	    }
	} else {
	    inScroll = true;
	    Timer.add(this);
	}

	return true;
    }

    /**
     * Picks the zone under v. The near button lowers the value by lineIncrement and the far button
     * raises it. The tray on either side of the knob moves it by pageIncrement toward that side.
     * Returns false, changing nothing, when v is on the knob or the value is already at that
     * limit. Otherwise it clamps, posts the matching SCROLL_* event and returns true.
     */
    private boolean scrollAt(int v) {
        if (v <= buttonLen) {
            if (value == minimum) {
                return false;
            }
            
            value -= lineIncrement;
            if (value < minimum) {
                value = minimum;
            }

	    handlePostEvent(Event.SCROLL_LINE_UP, null);
        } else if (v >= trayLen() + buttonLen) {
            if (value == maximum) {
                return false;
            }

            value += lineIncrement;
            if (value > maximum) {
                value = maximum;
            }
	    handlePostEvent(Event.SCROLL_LINE_DOWN, null);
        } else {
            if (atKnob(v)) {
                return false;
            }
            if (v > knobAt) {
                if (value == maximum) {
                    return false;
                }

                value += pageIncrement;
                if (value > maximum) {
                    value = maximum;
                }
		handlePostEvent(Event.SCROLL_PAGE_DOWN, null);
            } else {
                if (value == minimum) {
                    return false;
                }

                value -= pageIncrement;
                if (value < minimum) {
                    value = minimum;
                }
		handlePostEvent(Event.SCROLL_PAGE_UP, null);
            }
        }

	return true;
    }

    /**
     * Repeats the step at the original press position. Once scrollAt reports no change, repeating
     * stops and the bar removes itself from Timer; a page repeat therefore stops when the knob
     * reaches eventPos.
     */
    void alarm(){
        if (! scrollAt(eventPos)) {
            inScroll = false;
            Timer.delete(this);
        }
    }

    /**
     * Maps value onto the free tray, len minus the knob length. With len 200, knob_len 10, range
     * 0..100 and value 50: 15 + 10 + round(50/100*180) = 115. The result is clamped so the knob
     * stays between the buttons, then the tray is repainted. Returns false without painting when
     * the tray length is negative.
     */
    private boolean setKnob() {
	int len = trayLen();
	
        if (len < 0){
	    return false;
	}

        int range = maximum - minimum;
        int knob_len = knobLen();

        if (knob_len < minKnobLen) {
	    return false;
        }

        // A knob that fills the tray has only one position.
        if (len == knob_len*2) {
            knobAt = buttonLen + knob_len;
        }
        else {
            knobAt = buttonLen + knob_len +
                (int)((double)(value - minimum) /
                      range * (len - 2*knob_len)+.5);
        }

        if (knobAt < knob_len + buttonLen) {
            knobAt = knob_len + buttonLen;
        }
        else if (knobAt > buttonLen + len - knob_len) {
            knobAt = buttonLen + len - knob_len;
        }

	if (g == null) {
		g = getGraphics();
        }
	paintTray(g);
	return true;
    }

    /**
     * Recomputes the knob from the current value and size before drawing, so a resized bar
     * repaints in proportion.
     */
    @Override public void paint(Graphics g) {
	setKnob();
	paintTray(g);
    }

    public void setForegroundColor(Color c) {
        foregroundColor = c;
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    /**
     * Only when no background is set does it take both colours from the top-level container.
     */
    private void getColors() {
        if (backgroundColor == null) {
            Container p =  getParent();

            while (p.getParent() != null) {
                p = p.getParent();
	    }

	    backgroundColor = p.getBackground();
	    foregroundColor = p.getForeground();
        }
    }

    /**
     * Draws into the offscreen image when one of the current size already exists, then copies it
     * to the screen. On the first call, or after a resize, check_double_buffer makes a new image
     * and this call draws straight to paintGraphics. Drawing order is the background fill, then
     * the knob, then the button boxes, then the arrows.
     */
    private void paintTray(Graphics paintGraphics){
	boolean has_buffer = check_double_buffer();
	Graphics g;
	if (has_buffer) {
	    g = doubleBuffer.getGraphics();
	} else {
	    g = paintGraphics;
	}

        setBackground(backgroundColor);

	int len = trayLen();
	int knob_len = knobLen();

        g.setColor(backgroundColor);
	if (orientation == HORIZONTAL) {
	    if (tail_) {
		g.clearRect(0, 0, len + 2*buttonLen + width_, width_);
		g.fillRect(0, 0, len + 2*buttonLen + width_, width_);
	    } else {
		g.clearRect(0, 0, len + 2*buttonLen, width_);
		g.fillRect(0, 0, len + 2*buttonLen, width_);
	    }
            g.setColor(foregroundColor);
            // The knob box spans knobAt plus or minus knob_len; the button boxes sit at 0 and just
            // past the tray.
            drawRect(g, knobAt - knob_len, 0, knob_len*2, width_);
            drawRect(g, 0, 0, width_, width_);
            drawRect(g, len+buttonLen, 0, width_, width_);
            drawButton(g, LEFT_BUTTON, 0, 0, width_, width_);
            drawButton(g, RIGHT_BUTTON, len+buttonLen, 0, width_, width_);
	} else {
	    if (tail_) {
		g.clearRect(0, 0, width_, len + 2*buttonLen + width_);
		g.fillRect(0, 0, width_, len + 2*buttonLen + width_);
	    } else {
		g.clearRect(0, 0, width_, len + 2*buttonLen);
		g.fillRect(0, 0, width_, len + 2*buttonLen);
	    }
            g.setColor(foregroundColor);
            drawRect(g, 0, knobAt - knob_len, width_, knob_len*2);
            drawRect(g, 0, 0, width_,width_);
            drawRect(g, 0, len+buttonLen, width_, width_);
            drawButton(g, TOP_BUTTON, 0, 0, width_, width_);
            drawButton(g, BOTTOM_BUTTON, 0, len+buttonLen, width_, width_);
	}
	if (has_buffer) {
	    g.dispose();
	    g = getGraphics();
	    g.drawImage(doubleBuffer, 0, 0, this);
	    g.dispose();
	}
    }	    

    /**
     * Raised 3D outline, a second outline one pixel in, and a fill inside them, all in the
     * foreground colour.
     */
    private void drawRect(Graphics g, int x, int y, int w, int h) {
        g.setColor(foregroundColor);
        g.draw3DRect(x, y+1, w-1, h-2, true);
        g.drawRect(x+1, y, w-1, h);
        g.fillRect(x+3, y+2, w-4, h-3);
    }

    /**
     * Fills a black triangle inside the w by h box, about 5 pixels in from its edges, pointing the
     * way direct names; any value other than the first three draws the right-pointing arrow.
     */
    private void drawButton(Graphics g, int direct, int x, int y, int w, int h) {
        g.setColor(Color.black);
        int inset = 5;
        if (direct == TOP_BUTTON) {
            xbutton[0] = x+1+w/2; ybutton[0] = y+inset-1;
            xbutton[1] = x+1+inset-1; ybutton[1] = y+h-inset+1;
            xbutton[2] = x+1+w-inset+1; ybutton[2] = y+h-inset+1;
        } else if (direct == BOTTOM_BUTTON) {
            xbutton[0] = x+1+inset-1; ybutton[0] = y+inset+1;
            xbutton[1] = x+1+w-inset+1; ybutton[1] = y+inset+1;
            xbutton[2] = x+1+w/2; ybutton[2] = y+h-inset+1;
        } else if (direct == LEFT_BUTTON) {
            ybutton[0] = y+h/2; xbutton[0] = x+1+inset;
            ybutton[1] = y+inset-1; xbutton[1] = x+1+w-inset;
            ybutton[2] = y+h-inset+1; xbutton[2] = x+1+w-inset;
        } else {
            ybutton[0] = y+inset-1; xbutton[0] = x+1+inset;
            ybutton[1] = y+h-inset+1; xbutton[1] = x+1+inset;
            ybutton[2] = y+h/2; xbutton[2] = x+1+w-inset;
        }
        g.fillPolygon(xbutton, ybutton, 3);
    }

    private static void waitForImage(Component component, Image image) {
	MediaTracker tracker = new MediaTracker(component);
	try {
	    tracker.addImage(image, 0);
	    tracker.waitForAll();
	} catch (InterruptedException e) {
	} catch (NullPointerException npe) {
	}
    }

    /**
     * Waits on a MediaTracker for the new image; interruption and NullPointerException are ignored
     * and the image is returned as created.
     */
    private Image createOffscreenImage(Dimension size) {
	Image image = createImage(size.width, size.height);
	MediaTracker tracker = new MediaTracker(this);

	try {
	    tracker.addImage(image, 0);
	    tracker.waitForAll();
	} catch (InterruptedException e) {
	} catch (NullPointerException npe) {
	}

	return image;
    }

    /**
     * Returns true only when a buffer matching the current size already exists; otherwise it
     * replaces the buffer and returns false, so the caller paints directly this once.
     */
    private boolean check_double_buffer() {
	Dimension d = size();
	if (doubleBuffer != null &&
	    d.width == currentSize.width &&
	    d.height == currentSize.height) {
	    return true ;
	}
	doubleBuffer = createOffscreenImage(size());
	currentSize = size();
	return false;
    }
}
