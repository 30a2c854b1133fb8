/*
 * A mutable position in a file: line, column, offset in the file, offset within the line and a
 * normal flag. sameFilePoint compares only line and offset, and copy takes all fields but does
 * nothing for a null source.
 */
package raldevel.component;

//-------------------------------------------------------------------------------
// class FilePoint
public class FilePoint {
    boolean normal;
    public int line;
    public int column;
    public int offset;		// offset within the file
    int lpos;		// offset within line

    public FilePoint() {
	normal = true;
	line = 0;
	column = 0;
	offset = 0;
	lpos = 0;
    }
	
    public FilePoint(int line, int offset) {
	this.line = line;
	this.offset = offset;
	normal = true;
    }

    public void reset() {
	normal = true;
	line = 0;
	column = 0;
	offset = 0;
	lpos = 0;
    }

    boolean sameFilePoint(FilePoint other) {
	return line == other.line && offset == other.offset;
    }

    void copy(FilePoint f) {
	if (f != null) {
	    normal = f.normal;
	    line = f.line;
	    column = f.column;
	    offset = f.offset;
	    lpos = f.lpos;
	}
    }
}
