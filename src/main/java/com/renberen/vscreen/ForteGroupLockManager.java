package com.renberen.vscreen;

/**
 * Tells the panel whether a window's group is locked in place.
 */
public interface ForteGroupLockManager {

	public boolean isGroupLockedInPlace(int WinNumber);
}
