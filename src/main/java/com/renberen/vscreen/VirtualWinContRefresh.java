package com.renberen.vscreen;

/**
 * A panel that draws a window's content and redraws it on request.
 */
public interface VirtualWinContRefresh {

	public void UpdateVirtualWindowContent();
}
