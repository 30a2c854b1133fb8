/*
 * A span of a file given as start offset and length, with a wrapped flag that the two-argument
 * constructor sets false.
 */
package raldevel.component;

//-------------------------------------------------------------------------------
//class FileRange
class FileRange {
    public int offset;
    public int length;
    public boolean wrapped;

    public FileRange(int offset, int length, boolean wrapped) {
	this.offset = offset;
	this.length = length;
	this.wrapped = wrapped;
    }

    public FileRange(int offset, int length) {
	this(offset, length, false);
    }
}
