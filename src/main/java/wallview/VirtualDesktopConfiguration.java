package wallview;

import java.awt.Dimension;

/**
 * One extended virtual desktop: a remote computer whose monitors are shown in several windows of
 * the wall. It is stored as a "VD<n>" record of the WCP storage (see
 * KvMVirtualDesktopManager.ReadVDConfigurations and SystemSetupFrame.SaveVDConfigurations).
 */
public class VirtualDesktopConfiguration
{
	// address of the computer running the remote desktop agent
	public String IpAddrStr;
	public boolean IsEnabled;
	// monitors down and across
	public int RowCount;
	public int ColumnCount;
	// one row per monitor: window number (0 = none), column, row, width, height, 1 for DVI
	public int[][] DesktopLayout;
	// the whole desktop in pixels, as the agent reports it
	public Dimension PixelResolution;
}
