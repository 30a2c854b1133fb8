/*
 * Two FilePoints bounding a selection, both copied from the given point or reset when it is null;
 * inSelection compares line first, then column, and includes both ends.
 */
package raldevel.component;

class Selection {
    FilePoint start = new FilePoint();
    FilePoint end = new FilePoint();

    Selection(FilePoint s) {
	if (s != null) {
	    start.copy(s);
	    end.copy(s);
	} else {
	    start.reset();
	    end.reset();
	}
    }

    boolean inSelection(FilePoint at) {
	return ((at.line > start.line ||
		 at.line == start.line && at.column >= start.column) &&
		(at.line < end.line ||
		 at.line == end.line && at.column <= end.column));
    }
}
