/*
 * Holds one line of editor text in a character array that grows in steps of 16 and is often larger
 * than the line's length. It also keeps a cached display-column count for tab-aware cursor
 * placement. Every edit method sets changed. Edits either update the cached count incrementally or
 * reset it to -1 so that getColumns recomputes it.
 */
package raldevel.component;

/**
 * class to keep the offset of a line in the file, its length and its chars.
 */


public class TextLine {
    
    int           length;
    int           location;
    public  char[] text;
    boolean       comstart;    // start of comment block
    boolean       cominfo;     // within comment block
    boolean       changed;       
    TextLinePlus  plus;
    int           cols_ = -1;  // cached column count, negative if unknown

 
    int adjustForTab(int col, int tabSize) {
        if (length == 0) { return 0; }
        
        // With tabSize 4 and pos 5, (5+4)&~3 gives 8, the next tab stop; this rounding assumes
        // tabSize is a power of two.
        int tabNotSize = ~(tabSize - 1);
        
        int offset;
        int pos = 0;
        for (offset = 0; offset < length; offset++) {
            if (pos == col) {
                return offset;
            }
            if (pos > col) {
                // The requested column falls inside a tab's span, so the tab's own offset is
                // returned: with "\tab", tabSize 4 and col 2, the result is 0.
                return offset - 1;
            }
            if (text[offset] == '\t') {
                pos =  (pos + tabSize) & tabNotSize;
            } else {
                pos++;
            }
        }
        // A column at or beyond the end of the line maps to the last character.
        return length - 1;
    }

    int getColumns(int tabSize) {
        if (cols_ < 0) {
            cols_ = computeColumns(text, 0, length, tabSize);
        }
        return cols_;
    }

    int computeColumns(char[] text, int start, int end, int tabSize) {
        int cols = 0;
        for (int i = start; i < end; i++) {
            if (text[i] == '\t') {
                cols += tabSize;
            } else {
                cols ++;
            }
        }
        return cols;
    }

    void insert(char[] newData, int offset, int len, int at, int tabSize) {
        if (text == null)
            text = new char[(len+15)& ~0xF];
        
        if (length+len > text.length) {
            // Rounds capacity up to a multiple of 16, e.g. 10+9 chars gives 32; the two copies
            // leave a len-sized gap at at.
            char[] t = new char[(length+len+15)& ~0xF];
            System.arraycopy(text, 0, t, 0, at);
            System.arraycopy(text, at, t, at+len, length-at);
            text = t;
        } else
            System.arraycopy(text, at, text, at+len, length-at);
        
        System.arraycopy (newData, offset, text, at, len);
        length += len;
        changed = true;
        if (cols_ >= 0) {
            cols_ += this.computeColumns(newData, offset, offset+len, tabSize);
        }
    }
    
    void appendNewline() {
        if (text == null)
            text = new char[16];
        
        if (length+1 > text.length) { 
            char[] t = new char[(length+16)& ~0xF]; 
            System.arraycopy(text, 0, t, 0, length);
            text = t; 
        }
        text[length] = '\n';
        length ++;
        changed = true;
        if (cols_ >= 0) cols_ ++;
    }
    
    void delete(int at, int len, int tabSize) {
        // Counted before the shift overwrites the deleted characters.
        int removedCols = this.computeColumns(text, at, at+len, tabSize);
        int rem = length-(at+len);
        if (rem > 0)
            System.arraycopy(text, at+len, text, at, rem);
        
        length -= len;
	changed = true;
        cols_ -= removedCols;
    }
    
    
    /*
     * shift the location by locDelta
     */
    
    void adjustLineNumber(int delta, int locDelta) { 
	location += locDelta;
    }

    /*
     * split the line at offset, return alloced TextLine with right half.
     */
    TextLine split(int offset) {
        TextLine n = new TextLine();
        
	n.length = length-offset;
        // The right half starts offset characters later in the file; both halves drop to an
        // unknown column count.
        n.location = location+offset;
        
	n.text = new char[(n.length+15)&~0xF];
	n.changed = true;
        
	System.arraycopy(text, offset, n.text, 0, n.length);
	length = offset;
	changed = true;
	cols_ = -1;
        
	return n;
    }

    /*
     * appending 't' to this TextLine
     */

    void merge(int curlineno, TextLine t, int tabSize) {
	// Uses insert at the end so the cached column count stays current.
	if(t.length > 0)
	    insert(t.text,0,t.length,length,tabSize);
    }
    
}
