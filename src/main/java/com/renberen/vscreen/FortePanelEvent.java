/*
 * Listener callbacks for changes to the current window, window or group position and size updates,
 * and mouse activity.
 */
package com.renberen.vscreen;

import java.awt.event.MouseEvent;

/**
 * Each callback carries the originating panel and the window number it concerns.
 */
public interface FortePanelEvent
{


	public void CurrentWindowChanged(ForteVirtualWindowPanel PanelRef, int WindowNum);
	public void WindowConstraintsChanged(ForteVirtualWindowPanel PanelRef, int WindowNum, int XPos, int YPos, int Width, int Height, boolean isFinal);
	/**
	 * Only this callback has an empty default body, so implementers need not override it; it
	 * receives a group ID rather than a window number.
	 */
	public default void WindowGroupConstraintsChanged(ForteVirtualWindowPanel PanelRef, int GroupID, int XPos, int YPos, int Width, int Height, boolean clear) {}
	public void PanelMouseStatus(ForteVirtualWindowPanel PanelRef, int WindowNum, MouseEvent me);

}
