/*
 * Applies a list of window placement records to a virtual window panel, enabling only the listed
 * windows and scaling their stored position and size by the panel's aspect ratio.
 */
package wallview;

import com.renberen.vscreen.ForteVirtualWindowPanel;

class LayoutDescriptor
{
	WindowConsDescriptor[] WCDList;
	
	public LayoutDescriptor(WindowConsDescriptor[]	WCDStructureList)
	{
		WCDList = WCDStructureList;	
	}
	
	public int GetWindowCount()
	{
		// A null list counts as zero windows, the same case in which LoadLayout changes nothing;
		// null entries inside the list are skipped there too.
		return(WCDList != null ? WCDList.length : 0);
	}
	
	public void LoadLayout(ForteVirtualWindowPanel pVWPControl)
	{
		double WndwAspectRatioX = pVWPControl.GetAspectRatio().width;
		double WndwAspectRatioY = pVWPControl.GetAspectRatio().height;
		
		if(WCDList != null)
		{
			// Window 0 stands for all windows: every window is disabled, then those on the list are
			// enabled again.
			pVWPControl.VSetWindowEnabled(0,false);
			for(int i = 0; i < WCDList.length; i++)
			{
				if(WCDList[i] != null)
				{
					pVWPControl.VSetWindowEnabled(WCDList[i].WinNumber,true);
	
					// Scaled values are truncated toward zero; with an aspect width of 1.5 and
					// PosX 10, the window goes to x 15.
					int PosX = (int)(WndwAspectRatioX * WCDList[i].PosX);
					int PosY = (int)(WndwAspectRatioY * WCDList[i].PosY);
					pVWPControl.VSetPosition(WCDList[i].WinNumber,PosX,PosY);
					
					int SizeX = (int)(WndwAspectRatioX * WCDList[i].SizeX);
					int SizeY = (int)(WndwAspectRatioY * WCDList[i].SizeY);
					pVWPControl.VSetSize(WCDList[i].WinNumber,SizeX,SizeY);
				}
			}
		}
	}
}
