package jclass.chart;

import java.io.Serializable;

/**
 * Base class that keeps the changed flag and its bit mask.
 * Subclasses pass the change on to their parents.
 */
public class TrackChange implements Changeable, Serializable
{
	boolean changed = false;
	int changedFlag = 0;

	public boolean isChanged() {
		// Both isChanged forms go through getChanged, so overriding getChanged changes them too.
		return getChanged();
	}

	public boolean isChanged(int changeMask) {
		return getChanged(changeMask);
	}

	public boolean getChanged() {
		return changed;
	}

	public boolean getChanged(int changeMask) {
		// True only when every bit of the mask is set; a mask of 0 is always true.
		return (changedFlag & changeMask) == changeMask;
	}

	public void setChanged(boolean newChanged, int newChangedFlag) {
		// Subclasses override this to tell their parents; here only this object's flags change.
		setOwnChanged(newChanged, newChangedFlag);
	}

	/**
	 * With changeParent true this is the two-argument form (which subclasses
	 * extend to tell their parents); otherwise only the flags are set.
	 */
	public void setChanged(boolean newChanged, int newChangedFlag, boolean changeParent) {
		if (changeParent)
			setChanged(newChanged, newChangedFlag);
		else
			setOwnChanged(newChanged, newChangedFlag);
	}

	/**
	 * Setting ORs the bits in; clearing replaces the mask with newChangedFlag.
	 */
	final synchronized void setOwnChanged(boolean newChanged, int newChangedFlag) {
		changed = newChanged;
		// E.g. a flag of 1 set with 2 becomes 3; clearing with 0 leaves 0.
		if (changed)
			changedFlag |= newChangedFlag;
		else
			changedFlag = newChangedFlag;
	}
}
