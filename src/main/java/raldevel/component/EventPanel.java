/*
 * Turns AWT mouse down, drag and up events into calls to selection and click hooks that subclasses
 * override; the hooks here do nothing and return false. Press position, time and click count are
 * kept between events. A press within doubleClickTime ms of the last press counts as a
 * multi-click, and a drag is ignored until the pointer moves clickDistance pixels.
 */
package raldevel.component;

import java.awt.Event;
import java.awt.Panel;

//-----------------------------------------------------
class EventPanel extends Panel {
	boolean selectStarted;

	int downX;
	int downY;
	long downWhen;
	int clickCount;
	boolean mouseMoved;

	static final int doubleClickTime = 300;
	static final int clickDistance = 5;

	// Sign of the amount of drag along x
	int xsign;
	int ysign;

	public boolean mouseDown(Event evt, int x, int y) {
	    downX = x;
	    downY = y;
	    mouseMoved = false;
	    // Only Shift with no other modifier extends the selection instead of starting one.
	    if (evt.modifiers == Event.SHIFT_MASK) {
		return mouseStartExtendSelect(x, y);
	    }
	    // Clicks are counted by time alone; e.g. presses at 1000 and 1250 ms give clickCount 2.
	    if (downWhen != 0
		&& evt.when < downWhen+doubleClickTime)
	    {
		clickCount++;
		downWhen = evt.when;
		return mouseClick(evt, x, y, clickCount, 0);
	    } else {
		clickCount = 1;
		downWhen = evt.when;
		// selectStarted stays true until mouseUp, so another press before release extends the
		// selection.
		if (selectStarted)
		    return mouseExtendSelect(x, y);
		else {
		    selectStarted = true;
		    return mouseStartSelect(evt, x, y);
		}
	    }
	}

	private int sign(int x) {
	    if (x == 0)
		return 0;
	    else if (x > 0)
		return 1;
	    else
		return -1;
	}

	public boolean mouseDrag(Event evt, int x, int y) {
	    if (!mouseMoved) {
		// Moves under 5 px on both axes are ignored until the pointer first leaves that box.
		if (Math.abs(x - downX) < clickDistance
		    && Math.abs(y - downY) < clickDistance)
		    return false;
		mouseMoved = true;
	    }
	    // downX and downY become the last drag point, so xsign and ysign give the direction of
	    // each drag step.
	    xsign = sign(x-downX);
	    downX = x;  // always update the last drag position
	    ysign = sign(y-downY);
	    downY = y;
	    return mouseExtendSelect(x, y);
	}

	public boolean mouseUp(Event evt, int x, int y) {
	    selectStarted = false;
	    if (evt.modifiers == Event.SHIFT_MASK)
		return true;
	    else if (!mouseMoved && clickCount <= 1) {
		return mouseClick(evt, x, y, 1, 0);
	    } else
		return false;
	}

	public boolean mouseStartExtendSelect(int x, int y) {
	    return false;
	}

	public boolean mouseStartSelect(Event evt, int x, int y) {
	    return false;
	}

	public boolean mouseExtendSelect(int x, int y) {
	    return false;
	}

	public boolean mouseClick(Event evt, int x, int y,
                int clickCount, int button) {
	    return false;
	}

    }
