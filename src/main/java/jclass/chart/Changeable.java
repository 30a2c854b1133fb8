package jclass.chart;

/**
 * Objects that record whether they (or a part of them) have changed since
 * they were last drawn. The flag bits say what has to be done:
 * 1 repaint, 2 recalc, 8 moved; the chart uses further bits for its parts.
 */
public interface Changeable
{
	public boolean isChanged();
	public boolean isChanged(int changeMask);
	public boolean getChanged();
	/** True only when every bit of changeMask is set. */
	public boolean getChanged(int changeMask);
	/**
	 * newChangedFlag holds the bits named in the interface comment.
	 */
	public void setChanged(boolean newChanged, int newChangedFlag);
	public void setChanged(boolean newChanged, int newChangedFlag, boolean changeParent);
}
