package lordania;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

// processor of partial-virtual windows across multiple displays
// (netvideo) controller on each display instantiate one
public final class VirtualWindowProcessor
{
    // reference pointer
    Dimension                   VirtualWallSize; // virtual super wall size
    /**
     * Region IDs throughout are column + 10 * row (row 1, column 2 gives 12), which stays unique
     * only while a row has at most 10 region columns.
     */
    RegionCmdGateWay            MWallGateWayBuf[];
    SuperWallConfiguration      pSWConfig;

    // magic string
    public static final String WIN_WDR_CMD = "windestrect";
    public static final String WIN_WSR_CMD = "wsr";
    public static final String WIN_UNZOOM_CMD = "unzoom";
    public static final String WIN_PRIORITY_SEQ = "priseq";
    public static final String WIN_FULL_SCREEN = "fs";
    public static final String WIN_WINPROP = "winprop";
    public static final String WIN_INPROP  = "inprop";

    // internal buffer
    // store win prop
    Properties WinPropBuf[];


    //////////// /////////////// /////
    // constructor
    //////// ////// /////// /////////

    public VirtualWindowProcessor(SuperWallConfiguration sw)
    {
	pSWConfig = sw;
	// One cache per virtual window, indexed by vwinNum - 1, so vwinNum is 1-based. An empty
	// Properties means "not cached" and forces a re-read.
	WinPropBuf = new Properties[sw.GetVWinCount()];
	for(int i = 0; i < WinPropBuf.length; i++)
	    WinPropBuf[i] = new Properties();
    }
    

    //////////////////// /////////////////////
    // global window properties processor (transparent to users)
    //////////////// ///////////////////// ////


    // setFullScreen on the virtual window
    //
    // when displayNum > 0, win is attached to a display: set win to full screen on the speicifed display
    // when displayNum <= 0, win is not attached to any display: set win to full screen on the entire supermwall
    public String SetFullScreen(int vwinNum, int displayNum)
    {
	Rectangle    rect;
	int           i, j, y, X, cur;
	Dimension     rgn_size;

	rgn_size = pSWConfig.GetSingleDisplayResolution();

	// clear virtual window property
	WinPropBuf[vwinNum - 1].clear();

	if(displayNum > 0) {
	    // locate the origin of the specified display
	    X = y = 0;
	    cur = 1;
	    // Displays are numbered row-major from 1. With 3 columns, display 5 is row 1, column 1, at
	    // origin (width, height). The labeled break leaves X and y at that origin.
	    found:
	    for(j = 0; j < pSWConfig.WallCfgVert; j++, y += rgn_size.height) /* for every display row */
		for(X = 0, i = 0; i < pSWConfig.WallCfgHoriz; i++, X += rgn_size.width) /* foreach column */
		    if(cur == displayNum) // found the display to set full screen window to
			break found;
		    else
			cur++;

	    // need to set the window to full screen on the specified display
	    for(j = 0; j < pSWConfig.RgnRowCount; j++)
		for(i = 0; i < pSWConfig.RgnColCount; i++)
		{
		    rect = pSWConfig.GetRgnRect(i + j*10);
		    // Only the first region that wholly contains the display rectangle is used. If no
		    // region contains it, the method falls through and returns null without an error
		    // message.
		    if(rect.contains(new Rectangle(X, y, rgn_size.width, rgn_size.height)))
			if(SetWDR(vwinNum, new Rectangle(X, y, rgn_size.width, rgn_size.height))) {
			    // set to highest priority
			    SetWinPriority(1, vwinNum);
			    // The window is moved to the top only after the move succeeds. Priority 1 is
			    // treated as highest.
			    return null;
			}
			else
			    return "This window can not be set to full screen on display "+ displayNum;
		}
	    // no region holds the display, so report it as a failure
	    return "This window can not be set to full screen on display "+ displayNum; // mismatch
	} // if(displayID)
	else {
	    // need to set the window to super-wall full screen:
	    if((i = pSWConfig.GetRgnID(vwinNum)) < 0) {
		// superwall full screen
		if(SetWDR(vwinNum, 
			  new Rectangle(0, 0, 
					pSWConfig.WallCfgHoriz*rgn_size.width, 
					pSWConfig.WallCfgVert*rgn_size.height)))
		    SetWinPriority(1, vwinNum);
		else
		    return "This window can not be set to full screen";
	    }
	    else {
		// A window bound to a region is made full screen by that region itself, so every cached
		// winprop is dropped afterwards.
		pSWConfig.SendCmdToRegion(i, WIN_FULL_SCREEN +" "+pSWConfig.GetNativeWinNum(vwinNum), true);
		ForceWinPropRead(0);
	    }
	}
	return null;
    }


    // set new priority for the virtual window
    // invalidate cached winprop buffer
    public void SetWinPriority(int newVal, int vwinNum)
    {
	int i, j, ID;

	ID = pSWConfig.GetNativeWinNum(vwinNum);
	if(pSWConfig.GetRgnID(vwinNum) < 0)
	    SendWindowCmd(vwinNum, WIN_PRIORITY_SEQ +" "+newVal+" "+ID);
	else
	    for(j = 0; j < pSWConfig.RgnRowCount; j++)
		for(i = 0; i < pSWConfig.RgnColCount; i++)
		    SendWindowCmd(pSWConfig.GetVirtualWinNum(ID, j*10+i), 
				  WIN_PRIORITY_SEQ +" "+newVal+" "+ID);

	// Clears every window's cache, not just this one, so any cached _PRIORITY is re-read on next
	// use.
	ForceWinPropRead(0);
    }


    // SHOULD ONLY BE CALLED BY THE CONTROLLER ASSOCIATED WITH THE DISPLAY
    // for a specific window within a rect, get the changed WDR without updating
    // window properties
    // return:
    //         (0, 0, 300, 200) if the window is beyond every region
    //         actual intersection in origin of the window if intersection exist
    //         null if unknown error in communication
    // note: GetWDR is only called when need to move a window, or called by GetWinProp_OldImpl_()
    public Rectangle GetWDR(int vwinNum)
    {
	StringTokenizer       token;
	int    i, j, rgnID, ID, x, y, w, h;
	Rectangle res, tmp, rect;

	rgnID = pSWConfig.GetRgnID(vwinNum);
	ID = pSWConfig.GetNativeWinNum(vwinNum);
	if(rgnID < 0) {
	    // superwall full screen
	    for(j = 0; j < pSWConfig.RgnRowCount; j++)
		for(i = 0; i < pSWConfig.RgnColCount; i++) {
		    rgnID = i + j * 10;
		    try {
			// note: winprop should not affect GetWDR
			token = new StringTokenizer(pSWConfig.SendCmdToRegion(rgnID, WIN_WDR_CMD +" "+ID, true), "\n ");
			x = Integer.parseInt(token.nextToken());
			y = Integer.parseInt(token.nextToken());
			w = Integer.parseInt(token.nextToken());
			h = Integer.parseInt(token.nextToken());
			rect = pSWConfig.GetRgnRect(rgnID);
			tmp = new Rectangle(rect);
			tmp.setLocation(0, 0);
			// The window's region-local rectangle is tested against the region's own area at (0,
			// 0). The first region that overlaps gives the answer, shifted by that region's origin
			// into wall coordinates.
			if((new Rectangle(x, y, w, h)).intersects(tmp))
			    return new Rectangle(rect.x + x, rect.y + y, w, h);
		    }
		    catch (Exception e) {
			// Any parse or communication failure returns null at once, without asking the
			// remaining regions.
			return null;
		    }
		}
		// Fallback when no region reports an overlap.
		return new Rectangle(0, 0, 300, 200);
	}
	else {
	    rect = pSWConfig.GetRgnRect(rgnID);

	    try {
		// note: winprop should not affect GetWDR
		token = new StringTokenizer(pSWConfig.SendCmdToRegion(rgnID, WIN_WDR_CMD +" "+ID, true), "\n ");
		res = new Rectangle(Integer.parseInt(token.nextToken()) + rect.x,
				    Integer.parseInt(token.nextToken()) + rect.y,
				    Integer.parseInt(token.nextToken()),
				    Integer.parseInt(token.nextToken()));
		return res;
	    }
	    catch (Exception e) {
		return null;
	    }
	}
    }
    
    // for a specific window within a rect, set the WDR without updating
    // window properties
    // (1) if the window has negative rgnID, set all the overlapping window to the win claim
    // (2) if positive rgnID, set only if the region overlap with the win claim
    // note: winprop from this obj is automatically invalidated, since we should not check
    // actual window properties every time (expensive) and this method always changes window
    // properties
    public boolean SetWDR(int vwinNum, Rectangle win)
    {
	Rectangle  rect;
	String     tmpCmd[][];
	int        rgnID, i, j, ID;

	rgnID = pSWConfig.GetRgnID(vwinNum);
	ID = pSWConfig.GetNativeWinNum(vwinNum);

	// The cache is cleared before the region check, so even a false return leaves this window
	// uncached.
	WinPropBuf[vwinNum - 1].clear(); // clear window property
	if(rgnID < 0)
	{
	    // superwall full screen
	    tmpCmd = new String[pSWConfig.RgnRowCount][];
	    for(j = 0; j < pSWConfig.RgnRowCount; j++) {
		tmpCmd[j] = new String[pSWConfig.RgnColCount];
		for(i = 0; i < pSWConfig.RgnColCount; i++) {
		    rect = pSWConfig.GetRgnRect(i + j*10);
		    if(win.intersects(rect))
			tmpCmd[j][i] = WIN_WDR_CMD +" "+ID+" "+ (win.x-rect.x)+" "+ (win.y-rect.y) +" "+ win.width +" "+ win.height;
		    else
			// prevent intersection (put the window to somewhere out of the region)
			tmpCmd[j][i] = WIN_WDR_CMD +" "+ID+" -50 -50 20 20";
		}
	    }
	    // One broadcast carries a separate command for each region.
	    pSWConfig.SendCmdToAllRegions(null, tmpCmd);
	}
	else
	{
	    rect = pSWConfig.GetRgnRect(rgnID);
	    // A region-bound window cannot be placed outside its own region. Nothing is sent in that
	    // case.
	    if(rect.intersects(win) == false)
		return false;
	    pSWConfig.SendCmdToRegion(rgnID, WIN_WDR_CMD +" "+ID+" "+ (win.x-rect.x)+" "+ (win.y-rect.y) +" "+ win.width +" "+ win.height, true);
        }

	pSWConfig.SetVWinRect(vwinNum, win);
	return true;
    }


 
    ////////////////////// ///////////// //////
    // winprop function
    //////////// ///////// ////////////// ////


    // force user to read the winprop from external process of the local video
    public void ForceWinPropRead(int vwinNum)
    {
	int i;
	if(vwinNum == 0) {
	    for(i = 0; i < WinPropBuf.length; i++)
		WinPropBuf[i].clear();
	}
	else // only for the specified window
	    WinPropBuf[vwinNum - 1].clear();
    }

    // read the native winprop (for memory saving) for the local video:
    // only valid for a virtual window that within a region
    private void ReadNativeWinProp(int vwinNum)
    {
	int rgnID;

	if(WinPropBuf[vwinNum - 1].isEmpty())
	{
	    rgnID = pSWConfig.GetRgnID(vwinNum);
	    // Super-wall windows read their native properties from region 0.
	    if(rgnID < 0) // useless in super-wall window
		rgnID = 0;
	    try {
		WinPropBuf[vwinNum - 1].load(new ByteArrayInputStream(pSWConfig.SendCmdToRegion(rgnID, WIN_WINPROP +" "+pSWConfig.GetNativeWinNum(vwinNum), true).getBytes()));
	    }
	    catch (Exception e) {
		// failed to read native win property
		System.out.println("VWP, internal error: cannot read native winprop for virtual window "+ vwinNum);
		// Left empty on failure, so the next call tries the region again.
		WinPropBuf[vwinNum - 1].clear();
	    }
	}
    }

    // translate native win priority
    public int GetNativeWinPriority(int vwinNum)
    {
	// LordaNia.GetProperty is used here and below as [0] = key, [1] = value.
	return Integer.parseInt(LordaNia.GetProperty(GetWinProp(vwinNum), "_PRIORITY")[1]);
    }


    // get the global winprop for a virtual window that may locate remotely
    // this function returns the latest synchronized winprop
    // notice: the synchronization with the remote window property is made:
    // (1) when pR is selected to a remote virtual window for the first time
    // (2) when the video closes/opens (may moves) in video facility
    // return null if any sort of error occurs
    public Properties GetWinProp(int vwinNum)
    {
	int j, i, x, y, w, h, rgnID, ID;
	String cfg[][], res[][];
	Rectangle rect, area;
	Properties tmp;

	rgnID = pSWConfig.GetRgnID(vwinNum);
	ID = pSWConfig.GetNativeWinNum(vwinNum);

	try {
	    if(WinPropBuf[vwinNum - 1].isEmpty()) {
		// generate winprop from scratch
		// use a MWallGateway message to all regions
		cfg = new String[pSWConfig.RgnRowCount][];
		for(j = 0; j < pSWConfig.RgnRowCount; j++) {
		    cfg[j] = new String[pSWConfig.RgnColCount];
		    for(i = 0; i < pSWConfig.RgnColCount; i++)
			cfg[j][i] = WIN_WINPROP +" "+ ID;
		}
		// Every region is asked, even for a region-bound window, whose own reply is the only one
		// read.
		res = pSWConfig.SendCmdToAllRegions(null, cfg);

		if(rgnID < 0) { // super full screen
		    // use the first region's window properties as the template
		    WinPropBuf[vwinNum - 1].load(new ByteArrayInputStream(res[0][0].getBytes()));
		    for(j = 0; j < pSWConfig.RgnRowCount; j++) {
			for(i = 0; i < pSWConfig.RgnColCount; i++) {
			    tmp = new Properties();
			    tmp.load(new ByteArrayInputStream(res[j][i].getBytes()));
			    String xp[] = LordaNia.GetProperty(tmp, "DESTINATION_X");
			    String yp[] = LordaNia.GetProperty(tmp, "DESTINATION_Y");
			    String wp[] = LordaNia.GetProperty(tmp, "DESTINATION_WIDTH");
			    String hp[] = LordaNia.GetProperty(tmp, "DESTINATION_HEIGHT");
			    x = Integer.parseInt(xp[1]);
			    y = Integer.parseInt(yp[1]);
			    w = Integer.parseInt(wp[1]);
			    h = Integer.parseInt(hp[1]);
		    
			    // set to absolute position
			    rect = pSWConfig.GetRgnRect(i + j * 10);
			    area = new Rectangle(rect);
			    area.setLocation(0, 0);
			    if((new Rectangle(x, y, w, h)).intersects(area)) {
				// found intersect
				WinPropBuf[vwinNum - 1].setProperty(LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "SIGNAL_SOURCE_NUM")[0], String.valueOf(vwinNum));
				WinPropBuf[vwinNum - 1].setProperty(xp[0], String.valueOf(rect.x + x));
				WinPropBuf[vwinNum - 1].setProperty(yp[0], String.valueOf(rect.y + y));
				WinPropBuf[vwinNum - 1].setProperty(wp[0], wp[1]);  // width
				WinPropBuf[vwinNum - 1].setProperty(hp[0], hp[1]);  // height
				// Setting both counters to their limits, together with the break, leaves both
				// loops after the first overlapping region.
				i = pSWConfig.RgnColCount;
				j = pSWConfig.RgnRowCount;
				break;
			    }
			} // for i
		    } // for j
		}
		else { // fixed region
		    for(j = 0; j < pSWConfig.RgnRowCount; j++)
			for(i = 0; i < pSWConfig.RgnColCount; i++) {
			    // The rgnID >= 0 test always holds in this branch.
			    if(rgnID >=0 && rgnID == i + j * 10) {
				// copy the winprop from the associated region of the virtual window
				WinPropBuf[vwinNum - 1].load(new ByteArrayInputStream(res[j][i].getBytes()));
				
				// convert position from cell to absolute position
				String xp[] = LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "DESTINATION_X");
				String yp[] = LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "DESTINATION_Y");
				rect = pSWConfig.GetRgnRect(rgnID);
				
				// set to absolute position
				x = Integer.parseInt(xp[1]) + rect.x;
				y = Integer.parseInt(yp[1]) + rect.y;
				WinPropBuf[vwinNum - 1].setProperty(xp[0], String.valueOf(x));
				WinPropBuf[vwinNum - 1].setProperty(yp[0], String.valueOf(y));
				// change the winnum to the SuperWall label
				WinPropBuf[vwinNum - 1].setProperty(LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "SIGNAL_SOURCE_NUM")[0], String.valueOf(vwinNum));
				// Ends both loops once the window's own region is handled. There is no break, so
				// this relies on the loop conditions.
				i = pSWConfig.RgnColCount; j = pSWConfig.RgnRowCount;
			    }
			}
		}
	    }

	    Properties ret = new Properties();
	    ByteArrayOutputStream buf = new ByteArrayOutputStream();
	    // Callers receive a copy made through store and load, so changing it leaves the cache
	    // untouched.
	    WinPropBuf[vwinNum - 1].store(buf, "");
	    ret.load(new ByteArrayInputStream(buf.toByteArray()));
	    return ret;
	}
	catch (Exception e) {
	    return null;
	}
    }

    
    // get the global winprop with old impl (both inefficient and not convenient)
    // this function returns the properties of the local window that is
    // inside the current controller. It always sends out the WDR message.
    // Notice: the WDR retrieved is never cached by the window manager buffer.
    // in fact, all window properties could be safely cached for less traffic.
    public Properties GetWinProp_OldImpl_(int vwinNum)
    {
	Rectangle rect;
	Properties ret = new Properties();

	GetWinProp(vwinNum); // need win property buffered
	// GetWDR may return null, and the caller then gets null through the catch below.
	rect = GetWDR(vwinNum); // we don't know when WDR will be changed, so need to send this: HUGE TRAFFIC WASTING!

	try {      
	    // get the winprop, modify the SIGNAL_SOURCE_NUM and DESTINATION
	    ByteArrayOutputStream str = new ByteArrayOutputStream();
	    WinPropBuf[vwinNum - 1].store(str, "");
	    ret.load(new ByteArrayInputStream(str.toByteArray()));

	    // The copy gets the virtual window number and wall coordinates. Key names are taken from
	    // the cached properties.
	    ret.setProperty(LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "SIGNAL_SOURCE_NUM")[0], String.valueOf(vwinNum));
	    ret.setProperty(LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "DESTINATION_X")[0], String.valueOf(rect.x));
	    ret.setProperty(LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "DESTINATION_Y")[0], String.valueOf(rect.y));
	    ret.setProperty(LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "DESTINATION_WIDTH")[0], String.valueOf(rect.width));
	    ret.setProperty(LordaNia.GetProperty(WinPropBuf[vwinNum - 1], "DESTINATION_HEIGHT")[0], String.valueOf(rect.height));
	    return ret;
	}
	catch (Exception e) {
	    return null;
	}
    } // GetWinProp_OldImpl_()
    
    // virtual window processing
    /////// ///////// ////////// //////////
    
    // send a window command to the (single) window responsible
    public void SendWindowCmd(int vwinNum, String cmd)
    {
	int rgnID;

	// clear window property
	WinPropBuf[vwinNum - 1].clear();

	rgnID = pSWConfig.GetRgnID(vwinNum);
	if(rgnID < 0)
	    pSWConfig.SendCmdToAllRegions(cmd, (String[][])null);
	else
	    pSWConfig.SendCmdToRegion(rgnID, cmd, true);
    }
} // VirtualWindowProcessor
