/*
 * Translates text commands aimed at one large video wall into commands for the regions that make
 * it up, and merges the regions' replies into one answer. LoadWallConfiguration must run first,
 * because it builds the wall configuration and the window processor that every command path uses.
 * SendSerialCommand parses each SREQn entry. It maps wall-wide window numbers and coordinates to
 * native window numbers and region-local coordinates, then broadcasts, sends to one region, or
 * hands the command to the window processor. Window group, clock, date, cursor and saved priority
 * state stays in fields between calls, so later commands can route correctly. GetProperty and
 * PropToString read and format the Properties replies.
 */
package lordania;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * All state lives in instance fields that SendSerialCommand reads and updates across calls.
 * Related commands must therefore reach the same instance, for example WINGROUPPROP before
 * WINDOWGROUPDESTINATIONRECTANGLE and FS before SW_WINPRIRECALL.
 */
public final class LordaNia
{
    /**
     * Created by LoadWallConfiguration on top of pSuperWallCfg; window-level commands such as
     * property reads, destination rectangles, full screen and priorities go through it. It is null
     * until a configuration loads.
     */
    VirtualWindowProcessor pWinProc;
    /**
     * Holds the region layout, window number translation and the send calls, with regions keyed as
     * row*10+col. It is null until LoadWallConfiguration succeeds, so any command sent earlier
     * throws and is caught in SendSerialCommand.
     */
    SuperWallConfiguration pSuperWallCfg;
    /**
     * The Properties passed to LoadWallConfiguration, kept so that SYSPROP can copy all of its
     * entries into its reply.
     */
    Properties pWallCfgProp;

    /**
     * Applied to the configuration when it is created; SetConnectTimeout can change it before or
     * after loading.
     */
    int ConnTimeout = 5000;

    /**
     * Region currently showing the cursor, clock and date. Region IDs are row*10+col and never
     * negative, so the starting -1 makes the first CURSORPOS, CLOCKPOS or DATEPOSITION always
     * count as a region change and send an enable.
     */
    int CursorPosRegionID = -1;
    int ClockPosRegionID = -1;
    int DatePosRegionID = -1;
    /**
     * Clock and date positions in whole-wall coordinates, both starting at (0,0). CLOCKENABLE and
     * DATEENABLE map them to a region, and SYSPROP reports them.
     */
    Point ClockGlobalPos = new Point();
    Point DateGlobalPos = new Point();
    /**
     * Last type given to CLOCKENABLE or DATEENABLE, resent when the clock or date moves to another
     * region. Because it starts at OFF, a move before any enable sends an OFF enable.
     */
    String ClockTypeStr = "OFF";
    String DateTypeStr = "OFF";

    /**
     * Per-region priority commands captured by the latest FS command and replayed by
     * SW_WINPRIRECALL. A null value means FS has not run, and a recall then does nothing.
     */
    String  [][] SavedWinPriorBuf = null;

    //Converts global pos to region
    //pRegionPos = {regionID, regionX, regionY}
    private int[] MapGlobalPosToRegion(int _GPX, int _GPY)
    {
        // Scans regions in row-major order and returns the first whose rectangle contains the
        // point, so where rectangles overlap the earlier region wins. Example: with region 1 at
        // x=1920,y=0, point (2000,50) gives {1, 80, 50}. A point in no region returns null; the
        // clock, date and cursor cases index the result directly, so such a point ends in the
        // exception handler of SendSerialCommand.
        for ( int iRgnRow = 0; iRgnRow < pSuperWallCfg.RgnRowCount; iRgnRow++)
            for ( int iRgnCol = 0; iRgnCol < pSuperWallCfg.RgnColCount; iRgnCol++)
            {
                // Packs the grid cell as row*10+col, so row 1, column 2 is 12. Every lookup in
                // this class uses this encoding, which stays unique only while there are fewer
                // than ten columns.
                int RgnID = iRgnRow*10 + iRgnCol;
                Rectangle pR = pSuperWallCfg.GetRgnRect(RgnID);
                if ( pR.contains(_GPX, _GPY ) )
                {
                    int [] pRegionPos = new int[3];
                    pRegionPos[0] = RgnID;
                    pRegionPos[1] = _GPX - pR.x;
                    pRegionPos[2] = _GPY - pR.y; 
                    return pRegionPos;
                }
            }
        return null;
    }
    
    /**
     * Forwards the timeout at once if a configuration already exists; otherwise
     * LoadWallConfiguration applies the stored value later.
     */
    public void SetConnectTimeout(int aConnectTimeout) 
    {
        ConnTimeout = aConnectTimeout;
        if( pSuperWallCfg != null) pSuperWallCfg.SetConnectTimeout(ConnTimeout);
    }

    /**
     * Returns null on success or the exception message on failure. Fields assigned before a
     * failing step keep their new values and the rest keep their old ones; for example, a failing
     * configuration constructor leaves the new Properties stored next to the previous
     * configuration.
     */
    public String LoadWallConfiguration (Properties _pWallProp) 
    {
        try
        {   
            pWallCfgProp = _pWallProp;
            pSuperWallCfg = new SuperWallConfiguration(pWallCfgProp);
            // Applies any timeout set earlier through SetConnectTimeout, before the window
            // processor is built on this configuration.
            pSuperWallCfg.SetConnectTimeout(ConnTimeout);
            pWinProc = new VirtualWindowProcessor(pSuperWallCfg);
        }
        catch (Exception e) {return e.getMessage();}
        return null;
    }
    
    /**
     * Broadcasts aCmd, or the per-region commands in aCmdByRegionMap, and joins the replies into
     * one string. Regions are numbered from 1 in row-major order and the counter advances for
     * skipped cells too. In a 2x2 wall, a reply from row 1, column 0 is therefore labelled Region
     * 3. Null replies and replies of five characters or fewer are left out, and a null response
     * array gives an empty string.
     */
    private String SendCmdToAllRegions(String aCmd, String [][]aCmdByRegionMap)
    {
        String ResStr = "";
        String[][] CmdResponse = pSuperWallCfg.SendCmdToAllRegions(aCmd, aCmdByRegionMap);
        
        if (CmdResponse == null)
            return ResStr;

        int RegNum = 1;
        for (int Row = 0; Row < CmdResponse.length; Row++ )
            for (int Col = 0; Col < CmdResponse[Row].length; Col++)
            {
                if (CmdResponse[Row][Col] != null && CmdResponse[Row][Col].length()>5)  ResStr += "Region " + RegNum + ": " + CmdResponse[Row][Col];
                RegNum++;
            }
        
        return ResStr;
    }

    /**
     * Builds one command per region of the form pritop n1 n2 ..., listing native window numbers by
     * ascending priority level from 1 to 30. SW_WINPRIRECALL later sends the windows back in that
     * order. A window with a negative region ID is added to every region's list. A window whose
     * level is outside 1..30 is left out, and a region with no listed window keeps a null entry.
     */
    private String[][] SaveWinPriorites()
    {
        //Save all window priorities
        int [] WinPriority = new int [pSuperWallCfg.GetVWinCount()];
        for (int iWin = 0; iWin < WinPriority.length; iWin++ )
            WinPriority[iWin] = pWinProc.GetNativeWinPriority(iWin + 1);

        String [][] SavedWinPrior = new String [pSuperWallCfg.RgnRowCount][pSuperWallCfg.RgnColCount];

        for (int RgRow = 0; RgRow < SavedWinPrior.length; RgRow++ )
            for (int RgCol = 0; RgCol < SavedWinPrior[RgRow].length; RgCol++)
                for ( int PrioLevel = 1; PrioLevel <=30 ; PrioLevel++)
                    for (int iWin = 0; iWin < WinPriority.length; iWin++ )
                    {
                        int RgnID = pSuperWallCfg.GetRgnID(iWin + 1);
                        // Example: window 3 at level 2 in region 10 lands only in cell [1][0],
                        // while a global window at level 2 lands in every cell after all level-1
                        // windows of that cell.
                        if (PrioLevel == WinPriority[iWin] && (RgnID < 0 || RgRow == RgnID/10 && RgCol == RgnID%10))
                        {
                            // The first match seeds the prefix, so each non-null entry starts with
                            // pritop exactly once.
                            if (SavedWinPrior[RgRow][RgCol] == null) SavedWinPrior[RgRow][RgCol] = "pritop";
                            SavedWinPrior[RgRow][RgCol] += " " + pSuperWallCfg.GetNativeWinNum(iWin + 1);
                        }
                    }
        return SavedWinPrior;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    enum SerCmdList
    {
        /**
         * Each constant is a command name. SendSerialCommand upper-cases the first token and looks
         * it up with valueOf, so an unlisted name throws and aborts the whole request. A listed
         * name without a case, such as CHCNT, reaches the default branch and adds an empty result.
         */
        SYSPROP,
        WINPROP,
        INPROP,
        OPPROP,
        TMLIST,
        BGLIST,
        FGLIST,
        SYSTIME,
        WINDESTRECT,
        FS,
        SW_WINPRIRECALL,
        WSR,
        WCPDATA,
        WPLISTNAME,
        CHCNT,
        UNZOOM,
        WINSRC,
        WBWIDTH,
        WLNAME,
        WLEN,
        WLPOS,
        WLJUST,
        WLSIZE,
        WBCOLOR,
        WLBGCOLOR,
        WLCOLOR,
        BRI,
        CON,
        SAT,
        HUE,
        WINGROUPPROP,
        TP,
        AR,
        SHARP,
        BGSRC,
        BGCOLOR,
        BGCLR,
        BGLOAD,
        BGDEL,
        CURSORTYPE,
        CURSORPOS,
        CURSOREN,
        WINEN,
        WALLMULLIONS,
        WCPLOGIN,
        CLOCKCOLOR,
        DATECOLOR,
        DATEFORMAT,
        CLOCKENABLE,
        CLOCKPOS,
        DATEENABLE,
        DATEPOSITION,
        PRISEQ,
        INTM,
        INTIMINGUL,
        INTIMINGLR,
        INLOAD,
        INNAME,
        CONFIRMINSAVE,
        YUVCONVERT,
        INEQ,
        INPHASE,
        INSYNCTH,
        OPTM,
        OUTTIMINGUL,
        OUTTIMINGLR,
        OPTMLOAD,
        OPTMNAME,
        CONFIRMOPSAVE,
        BAUD,
        HTTPPORT,
        ECHO,
        FTPPORT,
        IPPORT,
        CONFIRMTMDEL,
        WINDOWGROUPDESTINATIONRECTANGLE,
        WPLOAD,
        CONFIRMWPS,
        WINGROUP,
        WPNAME,
        WINGROUPCLEAR,
        CSYNC,
        NTSIP,
        CSYNCPER,
        SETTZ,
        SYSRST,
        WINID,
        FRZ,
        WCPSETPASSWORD,
        WCPPWORDPROT,
        CLOCKFORMAT
    }
    
    //Mappings from global window and region groups into local ones
    int WinGroupRegionIdBuf[];
    /**
     * WinGroupRegionIdBuf and this array are indexed by group ID minus one, so IDs run from 1 to
     * 15 and any other ID throws. The region slot holds Integer.MAX_VALUE for an unknown group, -1
     * for a global group, or the owning region ID. This array holds the group's wall-wide window
     * numbers, space separated with a leading space. WINGROUPPROP fills both, WINGROUPCLEAR resets
     * the region slot, and WINDOWGROUPDESTINATIONRECTANGLE reads both.
     */
    String WinGroupWinListBuf[] = new String[15];

    //Constructor for LordaNia
    public LordaNia()
    {
        //Initialize global group mappings from global window and region groups
        WinGroupRegionIdBuf = new int[15]; 
        // Integer.MAX_VALUE marks every group as unknown, so WINDOWGROUPDESTINATIONRECTANGLE
        // ignores a group until WINGROUPPROP has described it.
        for (int I = 0; I < WinGroupRegionIdBuf.length; I++ )
            WinGroupRegionIdBuf[I] = Integer.MAX_VALUE;
    }

    // Processes the serial commands stored under the keys SREQ1, SREQ2, ... of pPropArg
    // and returns their results, each terminated by ';', wrapped in <html> tags.
    // On failure an error message is returned instead.
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public String SendSerialCommand(Properties pPropArg)
    {
        // Declared outside the try so the error handler can name the command that failed.
        String[] pPropEntry;
        String SCmd = null;
        SerCmdList SCmdCode = null;

        try
        {
            //Loop for multiple serial commands: SREQ1, SREQ2, .., SREQn, ...
            String ReturnMsg = "<html>\n;";
            // Requests are read from SREQ1 upward and reading stops at the first missing number,
            // so with SREQ1 and SREQ3 only SREQ1 runs.
            for (int iSREQ = 1; (SCmd = pPropArg.getProperty("SREQ" + iSREQ) ) != null; iSREQ++)
            {
                StringTokenizer SCmdProp = new StringTokenizer(SCmd, " ");
                // Only the name is upper-cased for the enum lookup; the arguments, and the raw
                // SCmd forwarded to regions, keep their original case.
                String SCmdName = SCmdProp.nextToken().toUpperCase();
                String SCmdResult = "";
                String CmdKey;

                SCmdCode =  SerCmdList.valueOf(SCmdName);
                
                switch (SCmdCode)
                {
                    // WPLOAD and TP have no break, so after the cache call they fall through to
                    // the broadcast group below and still reach every region.
                    case WPLOAD:
                    case TP:
                        {
                            //Discard cached window properties
                            pWinProc.ForceWinPropRead(0);
                        }

                    case CLOCKFORMAT:
                    case CSYNC:
                    case NTSIP:
                    case CSYNCPER:
                    case SETTZ:
                    case SYSRST:
                    case BGCLR:
                    case BGSRC:
                    case BGCOLOR:
                    case BGLOAD:
                    case BGDEL:
                    case WALLMULLIONS:
                    case CURSORTYPE:
                    case CLOCKCOLOR:
                    case DATECOLOR:
                    case DATEFORMAT:
                    case OPTM: 
                    case OUTTIMINGUL:
                    case OUTTIMINGLR:
                    case OPTMLOAD:
                    case OPTMNAME:
                    case CONFIRMOPSAVE:
                    case BAUD:
                    case HTTPPORT:
                    case ECHO:
                    case FTPPORT:
                    case IPPORT:
                    case CONFIRMTMDEL: 
                    case WPNAME:
                    case CONFIRMWPS:
                    case WCPSETPASSWORD:
                    case WCPPWORDPROT:

                        // The raw command line goes unchanged to every region, and the labelled
                        // replies form the result.
                        SCmdResult = SendCmdToAllRegions(SCmd, null);
                        break;

                    case OPPROP:
                    case TMLIST:
                    case BGLIST:
                    case FGLIST:
                    case WCPDATA:
                    case WPLISTNAME:    
                    case WCPLOGIN:
                        // Only region 0 (row 0, column 0) is asked, and its reply is returned as
                        // is.
                        SCmdResult = pSuperWallCfg.SendCmdToRegion(0, SCmd, true);
                        break;

                    case WINGROUPCLEAR:
                    {
                        // The cached region is reset, so WINDOWGROUPDESTINATIONRECTANGLE skips
                        // this group until WINGROUPPROP runs again. The broadcast reply is
                        // dropped, leaving the result empty.
                        int IdNum = Integer.parseInt(SCmdProp.nextToken());
                        WinGroupRegionIdBuf[IdNum-1] = Integer.MAX_VALUE;
                        SendCmdToAllRegions(SCmd, null);
                        break;
                    }

                    case WINGROUP:
                    {
                        int                     IdNum = Integer.parseInt(SCmdProp.nextToken());
                        String                  GroupWxH = SCmdProp.nextToken();
                        StringTokenizer         tokGroupWxH = new StringTokenizer(GroupWxH, "x");
                        // Dimensions arrive as WxH, so 2x3 gives six member windows.
                        int                     WinCount =  Integer.parseInt(tokGroupWxH.nextToken()) * Integer.parseInt(tokGroupWxH.nextToken());
                        int                     AnchorWinNum = Integer.parseInt(SCmdProp.nextToken());
                        // The group is described to the regions by the anchor's native number. Its
                        // members are taken as consecutive native numbers starting there.
                        int                     AnchorWinNumN = pSuperWallCfg.GetNativeWinNum(AnchorWinNum);
                        int                     AnchorRegionId;
                        int                     NumVoidRegion = 0;
                        int                     NumSingleRegions = 0;

                        AnchorRegionId = pSuperWallCfg.GetRgnID(AnchorWinNum);

                        // Each consecutive native number is turned back into a virtual window in
                        // the anchor's region so its region ID can be read. -1 counts as global,
                        // the anchor's region counts as local, and any other region counts as
                        // neither. Example: a 2x2 group anchored at native 5 checks natives 5 to
                        // 8.
                        for (int iWin = AnchorWinNumN; iWin < AnchorWinNumN + WinCount; iWin++)
                        {
                            int WinRegionId = pSuperWallCfg.GetRgnID(pSuperWallCfg.GetVirtualWinNum(iWin, AnchorRegionId));
                            if( WinRegionId == -1 )
                                NumVoidRegion++;
                            else
                            if( AnchorRegionId == WinRegionId)
                                NumSingleRegions++;
                        }

                            String          SNCmd = SCmdName + " " + IdNum + " " + GroupWxH + " " + AnchorWinNumN;
                            // Accepted only when every member is global, in which case it goes to
                            // all regions, or every member lies in the anchor's region, in which
                            // case it goes there alone. Any mix returns the error text and nothing
                            // is sent.
                            if  (NumVoidRegion == WinCount)
                                    SCmdResult = SendCmdToAllRegions(SNCmd, null);
                            else
                            if( NumSingleRegions == WinCount)
                                SCmdResult = pSuperWallCfg.SendCmdToRegion(AnchorRegionId, SNCmd, true);
                            else
                                SCmdResult = "Can not create window group: all windows in the group must be either global or belong to the same region";
                        break;
                    }


                    case WINDOWGROUPDESTINATIONRECTANGLE:
                    {
                        // Arguments are the group ID, then x, y, width and height in whole-wall
                        // coordinates.
                        int GrpID =                 Integer.parseInt(SCmdProp.nextToken());
                        Rectangle                   RGrp = new Rectangle();
                        RGrp.x =                    Integer.parseInt(SCmdProp.nextToken());
                        RGrp.y =                    Integer.parseInt(SCmdProp.nextToken());
                        RGrp.width =                Integer.parseInt(SCmdProp.nextToken());
                        RGrp.height =               Integer.parseInt(SCmdProp.nextToken());
                        int                         RegionID;
                        Rectangle                   RgnRect;

                        //Skip unused GroupID
                        if ((RegionID = WinGroupRegionIdBuf[GrpID - 1]) != Integer.MAX_VALUE)
                        {
                            // Reached only for a group that WINGROUPPROP has described, which also
                            // stored the window list, so the list is set here.
                            StringTokenizer         WinList = new StringTokenizer(WinGroupWinListBuf[GrpID - 1], " ");
                            
                            while (WinList.hasMoreTokens())
                            {
                                int WinID = Integer.parseInt(WinList.nextToken());
                                pWinProc.ForceWinPropRead(WinID);
                            }

                            // A global group is sent to every region at once. Each region that
                            // overlaps the rectangle gets it shifted into its own coordinates;
                            // every other region gets a 20x20 rectangle at (-50,-50), outside its
                            // screen.
                            if( RegionID < 0 )
                            {
                                String [][]GrpDestRectCmdByRegion = new String[pSuperWallCfg.RgnRowCount][];
                                for (int Row = 0; Row < pSuperWallCfg.RgnRowCount; Row++)
                                {
                                    GrpDestRectCmdByRegion[Row] = new String[pSuperWallCfg.RgnColCount];
                                    for (int Col = 0; Col < pSuperWallCfg.RgnColCount; Col++)
                                    {
                                        Rectangle Rwin = pSuperWallCfg.GetRgnRect(Row * 10 + Col);
                                        // Example: a group at x=2000,y=100 and region 1 at
                                        // x=1920,y=0 gives local x=80,y=100 with the size
                                        // unchanged. The rectangle sent may extend past the
                                        // region's edges.
                                        if (RGrp.intersects(Rwin))
                                            GrpDestRectCmdByRegion[Row][Col] = "WINDOWGROUPDESTINATIONRECTANGLE " + GrpID + " " + (RGrp.x - Rwin.x) + " " + (RGrp.y - Rwin.y) + " " + RGrp.width + " " + RGrp.height;
                                        else
                                        {
                                            String OF = "-50";
                                            // WINGROUPPROP treats exactly -50,-50,20,20 as this
                                            // parked value when it looks for the region holding
                                            // the real rectangle, so both places must change
                                            // together.
                                            GrpDestRectCmdByRegion[Row][Col] = "WINDOWGROUPDESTINATIONRECTANGLE " + GrpID + " " + OF + " " + OF + " 20 20";
                                        }
                                    }
                                }
                                // Called directly rather than through the private helper, so
                                // region replies are not added to the result.
                                pSuperWallCfg.SendCmdToAllRegions(null, GrpDestRectCmdByRegion);
                            }
                            else
                            {
                                RgnRect = pSuperWallCfg.GetRgnRect(RegionID);
                                // A local group is sent only to its own region, and only if the
                                // rectangle overlaps it; otherwise nothing is sent and the result
                                // stays empty.
                                if( RgnRect.intersects(RGrp) )
                                    pSuperWallCfg.SendCmdToRegion(RegionID, "WINDOWGROUPDESTINATIONRECTANGLE " + GrpID + " " + (RGrp.x - RgnRect.x) + " " + (RGrp.y - RgnRect.y) + " " + RGrp.width + " " + RGrp.height, true);
                            }
                        }
                        break;
                    }

                    case WINGROUPPROP:
                    {
                        // The whole command line is broadcast; IdNum is used only to fill the
                        // group caches.
                        int     IdNum = Integer.parseInt(SCmdProp.nextToken());
                        //prResult is array [row, column] of String containing reply for each region
                        String[][] prResult = pSuperWallCfg.SendCmdToAllRegions(SCmd, null);

                        boolean IsLocalWinGroup, IsGlobalWinGroup;
                        IsLocalWinGroup = false;
                        IsGlobalWinGroup = false;

                        // One Properties object collects every region's reply. Each load
                        // overwrites keys of the same name, so after the loop it holds the last
                        // region parsed plus the values set below.
                        Properties WinGroupLocalProp = new Properties();

                        // The labelled loop stops at the first enabled region whose destination is
                        // not the parked 20x20 rectangle, because that region holds the real
                        // placement.
                        ENABLE_CHECK:
                        for (int prRow = 0; prRow < pSuperWallCfg.RgnRowCount; prRow++)
                            for (int prCol = 0; prCol < pSuperWallCfg.RgnColCount; prCol++)
                            {
                                WinGroupLocalProp.load(new ByteArrayInputStream(prResult[prRow][prCol].getBytes()));
                                // GetProperty tries an exact match, then a suffix, then a
                                // substring, so ENABLE can match a longer key name. A reply with
                                // no such key gives null, and the index then throws.
                                CmdKey = GetProperty(WinGroupLocalProp,"ENABLE")[1];

                                if( CmdKey.equalsIgnoreCase("YES") )
                                {

                                    IsLocalWinGroup = true;

                                    //Determine group size
                                    int WinGroupSize = Integer.parseInt(GetProperty(WinGroupLocalProp,"_SIZE")[1]);
                                    //Get anchor window number
                                    int AnchorWinNumLoc = Integer.parseInt(GetProperty(WinGroupLocalProp,"_ANCHOR_NUM")[1]) + 1;

                                    //Collect window group window list and convert local window numbers into global ones
                                    boolean bGlobalWinGroup = false;
                                    String WinList = "";
                                    int RegionID = 0;

                                    // The anchor is raised by one and each step takes the next
                                    // local number. Example: _ANCHOR_NUM 4 with size 3 translates
                                    // local windows 5, 6 and 7 of this region into wall-wide
                                    // numbers.
                                    for (int I = 0; I < WinGroupSize; I++ )
                                    {
                                        int WinID = pSuperWallCfg.GetVirtualWinNum(AnchorWinNumLoc++, prRow * 10 + prCol);

                                        //Check group window region IDs 1) if all windows belong to the same local region ID there is no problem 2) if any global window in the list all consisting windows must be global
                                        int WinRegionId = pSuperWallCfg.GetRgnID(WinID);
                                        if( WinRegionId < 0 )
                                        {
                                            bGlobalWinGroup = true;
                                        }
                                        else
                                        if( I == 0 )
                                            RegionID = WinRegionId;

                                        WinList += " " + WinID;
                                    }
                                    int OF;

                                    //Get region rectangle for given region ID
                                    Rectangle RgnRect;
                                    // A global group is placed relative to the region that
                                    // replied, and a local one relative to its own region. The
                                    // cache entries written here are what
                                    // WINDOWGROUPDESTINATIONRECTANGLE routes by.
                                    if( bGlobalWinGroup )
                                    {
                                        WinGroupRegionIdBuf[IdNum-1] = -1;
                                        RgnRect = pSuperWallCfg.GetRgnRect(prRow * 10 + prCol);
                                    }
                                    else
                                    {
                                        WinGroupRegionIdBuf[IdNum-1] = RegionID;
                                        RgnRect = pSuperWallCfg.GetRgnRect(RegionID);
                                    }

                                    //Save local window group
                                    WinGroupWinListBuf[IdNum-1] = new String(WinList);
                                    // The wall-wide window list is added to the reply under
                                    // WINGROUP_WINDOW_LIST as well as being cached.
                                    WinGroupLocalProp.setProperty("WINGROUP_WINDOW_LIST", WinList);

                                    //Convert local destination rectangle into global
                                    int DestRectX = Integer.parseInt(GetProperty(WinGroupLocalProp,"_DESTINATION_X")[1]);
                                    OF = RgnRect.x;
                                    // GetProperty returns the real key name in [0], so the
                                    // converted value replaces the region's own key instead of
                                    // adding a new one. Example: local x 80 in a region at x=1920
                                    // becomes 2000.
                                    WinGroupLocalProp.setProperty(GetProperty(WinGroupLocalProp,"_DESTINATION_X")[0], String.valueOf(DestRectX + OF));
                                    int DestRectY = Integer.parseInt(GetProperty(WinGroupLocalProp,"_DESTINATION_Y")[1]);
                                    OF = RgnRect.y;                                                                  
                                    WinGroupLocalProp.setProperty(GetProperty(WinGroupLocalProp,"_DESTINATION_Y")[0], String.valueOf(DestRectY + OF));

                                    //Check for destination anchor rectangle: if it's offscreen then this rectangle may not be accurate
                                    int DestRectW = Integer.parseInt(GetProperty(WinGroupLocalProp,"_DESTINATION_WIDTH")[1]);
                                    int DestRectH = Integer.parseInt(GetProperty(WinGroupLocalProp,"_DESTINATION_HEIGHT")[1]);
                                    // The test uses the local values read before conversion, so it
                                    // recognises the -50,-50,20,20 rectangle that
                                    // WINDOWGROUPDESTINATIONRECTANGLE sends to regions outside a
                                    // global group.
                                    if( DestRectX != -50 || DestRectY != -50 || DestRectW != 20 || DestRectH != 20 )
                                    {
                                        IsGlobalWinGroup = true;
                                        break ENABLE_CHECK;
                                    }
                                }
                            }

                        // If no region enabled the group, the first region's raw reply is returned
                        // unchanged.
                        if( !IsLocalWinGroup )
                            SCmdResult = prResult[0][0];
                        else
                        {
                            // If every enabled region held only the parked rectangle, a 400x300
                            // rectangle at the origin is reported in its place.
                            if( !IsGlobalWinGroup )
                            {
                                WinGroupLocalProp.setProperty(GetProperty(WinGroupLocalProp,"_DESTINATION_X")[0], "0");
                                WinGroupLocalProp.setProperty(GetProperty(WinGroupLocalProp,"_DESTINATION_Y")[0], "0");
                                WinGroupLocalProp.setProperty(GetProperty(WinGroupLocalProp,"_DESTINATION_WIDTH")[0], "400");
                                WinGroupLocalProp.setProperty(GetProperty(WinGroupLocalProp,"_DESTINATION_HEIGHT")[0], "300");
                            }

                            SCmdResult = PropToString(WinGroupLocalProp);
                        }

                        break;
                    }

                    case WINEN:
                    case WBWIDTH:
                    case WLNAME:
                    case WLEN:
                    case WLPOS:
                    case WLJUST:
                    case WLSIZE:
                    case WINID:
                    case FRZ:
                    {
                        // SendWindowCmd receives the virtual number together with rebuilt text
                        // that carries the native number, and any remaining arguments are copied
                        // unchanged. Example: WLEN 7 ON, where window 7 is native 3, becomes WLEN
                        // 3 ON.
                        int WinID = Integer.parseInt(SCmdProp.nextToken());
                        int WinIDN = pSuperWallCfg.GetNativeWinNum(WinID);
                        CmdKey = SCmdName + " " + WinIDN;
                        while( SCmdProp.hasMoreTokens() ) CmdKey += " " + SCmdProp.nextToken(); 
                        pWinProc.SendWindowCmd(WinID, CmdKey);
                        break;
                    }
                    
                    case WINDESTRECT:
                    {
                        int WinID = Integer.parseInt(SCmdProp.nextToken());
                        int x = Integer.parseInt(SCmdProp.nextToken());
                        int y = Integer.parseInt(SCmdProp.nextToken());
                        int w = Integer.parseInt(SCmdProp.nextToken());
                        int h = Integer.parseInt(SCmdProp.nextToken());
                        // The four values after the window number form the rectangle handed to the
                        // window processor, and the result stays empty.
                        pWinProc.SetWDR(WinID, new Rectangle(x, y, w, h));
                        break;
                    }

                    case SW_WINPRIRECALL:
                    {
                        // Replays the per-region priority lists saved by the last FS, one command
                        // per region.
                        if( SavedWinPriorBuf != null )
                            SCmdResult = SendCmdToAllRegions(null, SavedWinPriorBuf);
                        break;
                    }

                    case FS:
                    {
                        int WinID = Integer.parseInt(SCmdProp.nextToken());
                        int FS = 0;
                        // The full-screen argument is optional and defaults to 0.
                        if( SCmdProp.hasMoreTokens() ) FS = Integer.parseInt(SCmdProp.nextToken());

                        //Save window priorities
                        SavedWinPriorBuf = SaveWinPriorites();

                        // Priorities are saved before SetFullScreen runs, so SW_WINPRIRECALL
                        // replays the order from before this FS. A null return leaves the result
                        // empty.
                        String FSRes = pWinProc.SetFullScreen(WinID, FS);
                        if( FSRes != null ) SCmdResult = FSRes;
                        break;
                    }

                    case WBCOLOR:
                    case   WLBGCOLOR:
                    case   WLCOLOR:
                    {
                        int WinID = Integer.parseInt(SCmdProp.nextToken());
                        int WinIDN = pSuperWallCfg.GetNativeWinNum(WinID);
                        //Color is either a single token or three components
                        String WCmd = SCmdProp.nextToken();
                        // After the first color token, exactly two more are read when any remain,
                        // so WBCOLOR 2 255 0 0 keeps all three. A command with exactly two color
                        // tokens throws and is caught.
                        if( SCmdProp.hasMoreTokens() ) WCmd += " " + SCmdProp.nextToken() + " " + SCmdProp.nextToken();
                        CmdKey = SCmdName + " " + WinIDN + " " + WCmd;
                        pWinProc.SendWindowCmd(WinID, CmdKey);
                        break;
                    }

                    case WINSRC:
                    {
                        int WinID = Integer.parseInt(SCmdProp.nextToken());
                        int WinIDN = pSuperWallCfg.GetNativeWinNum(WinID);
                        // The native number appears twice, before and after the source token.
                        // Example: WINSRC 4 SRC, with native 2, becomes WINSRC 2 SRC 2.
                        CmdKey = SCmdName + " " + WinIDN + " " + SCmdProp.nextToken() + " " + WinIDN;
                        pWinProc.SendWindowCmd(WinID, CmdKey);
                        break;
                    }

                    case UNZOOM:
                    {
                        int WinID = Integer.parseInt(SCmdProp.nextToken());
                        // Only the window number is used; any further arguments are dropped.
                        CmdKey = SCmdName + " " + pSuperWallCfg.GetNativeWinNum(WinID);
                        pWinProc.SendWindowCmd(WinID, CmdKey);
                        break;
                    }

                    case WSR:
                    {
                        int WinID = Integer.parseInt(SCmdProp.nextToken());
                        int SX = Integer.parseInt(SCmdProp.nextToken());
                        int SY = Integer.parseInt(SCmdProp.nextToken());
                        int SW = Integer.parseInt(SCmdProp.nextToken());
                        int SH = Integer.parseInt(SCmdProp.nextToken());
                        // All four source rectangle values are parsed as integers, so a
                        // non-numeric value aborts the request before anything is sent.
                        CmdKey = SCmdName + " " + pSuperWallCfg.GetNativeWinNum(WinID) + " " + SX + " " + SY + " " + SW + " " + SH;
                        pWinProc.SendWindowCmd(WinID, CmdKey);
                        break;
                    }

/////////Special case command: sysprop
                    case SYSPROP:
                    {
                        // With no argument the reply is built from all regions plus local host
                        // data; with a region number, that one region's raw reply is returned.
                        if (!SCmdProp.hasMoreTokens())
                        {
                            //Query all regions; the reply of the first region is the base of the result
                            String[][] prResult = pSuperWallCfg.SendCmdToAllRegions("sysprop", null);

                            Properties SysProp = new Properties();
                            SysProp.load(new ByteArrayInputStream(prResult[0][0].getBytes()));

                            // Host name and address come from the machine running this code.
                            InetAddress inetAddress = InetAddress.getLocalHost();
                            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(inetAddress);
                            if( networkInterface != null ) networkInterface.getInterfaceAddresses().get(0).getNetworkPrefixLength();

                            SysProp.setProperty("SYSTEM_HOSTNAME"  , inetAddress.getHostName());
                            SysProp.setProperty("SYSTEM_IP_ADDRESS"   , inetAddress.getHostAddress());
                            // Subnet, gateway and MAC entries are always reported as fixed zero
                            // strings.
                            SysProp.setProperty("SYSTEM_SUBNET_MASK"  , "0.0.0.0");
                            SysProp.setProperty("SYSTEM_GATEWAY_IP", "0.0.0.0");

                            SysProp.setProperty("SYSTEM_MAC_ADDR_HI", "00:00:00:00");
                            SysProp.setProperty("SYSTEM_MAC_ADDR_LO", "00:00");

                            // Model name, wall display counts and window count come from the
                            // configuration and override any region values.
                            SysProp.setProperty("SYSTEM_MODEL_NAME", pSuperWallCfg.GetSuperWallType() );
                            SysProp.setProperty("WALL_VERT_DISPLAY", String.valueOf(pSuperWallCfg.WallCfgVert) );
                            SysProp.setProperty("WALL_HORIZ_DISPLAY", String.valueOf(pSuperWallCfg.WallCfgHoriz) );

                            SysProp.setProperty("SYSTEM_WIN_COUNT", String.valueOf(pSuperWallCfg.GetVWinCount()) );

                            {
                                // Storing the wall configuration and loading it back copies every
                                // entry into SysProp, overriding region keys of the same name.
                                // HORIZ_ACTIVE and VERT_ACTIVE are then read from this merged set.
                                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                                pWallCfgProp.store(bo, "");
                                SysProp.load(new ByteArrayInputStream(bo.toByteArray()));
                            }
                            Dimension WallOutputResolution = new Dimension(Integer.parseInt(GetProperty(SysProp,"HORIZ_ACTIVE")[1]), Integer.parseInt(GetProperty(SysProp,"VERT_ACTIVE")[1]));
                            // Every full SYSPROP also updates the configuration's single-display
                            // resolution as a side effect.
                            pSuperWallCfg.SetSingleDisplayResolution(WallOutputResolution);

                            //Update date and clock position: here we bring clock and date global position 
                            SysProp.setProperty(GetProperty(SysProp,"CLOCK_POS_X")[0], String.valueOf(ClockGlobalPos.x) );
                            SysProp.setProperty(GetProperty(SysProp,"CLOCK_POS_Y")[0], String.valueOf(ClockGlobalPos.y) );
                            SysProp.setProperty(GetProperty(SysProp,"DATE_POS_X")[0], String.valueOf(DateGlobalPos.x) );
                            SysProp.setProperty(GetProperty(SysProp,"DATE_POS_Y")[0], String.valueOf(DateGlobalPos.y) );

                            // Each region may then override the stored positions. The first of
                            // clock, date or cursor 1 found enabled in a region is copied, its
                            // local position shifted by the region origin, and continue skips the
                            // others for that region. Example: a clock at local x=100 in a region
                            // at x=1920 is reported at 2020. Later regions overwrite earlier ones.
                            for (int RgnRow = 0; RgnRow < pSuperWallCfg.RgnRowCount; RgnRow++)
                            {
                                for (int RgnCol = 0; RgnCol < pSuperWallCfg.RgnColCount; RgnCol++)
                                {
                                    Properties prRgnProp = new Properties();
                                    prRgnProp.load(new ByteArrayInputStream(prResult[RgnRow][RgnCol].getBytes()));
                                    pPropEntry = GetProperty(prRgnProp,"CLOCK_ENABLE");
                                    // Any value other than OFF counts as enabled.
                                    if( !pPropEntry[1].equalsIgnoreCase("OFF") )
                                    {
                                        Rectangle RgnRect = pSuperWallCfg.GetRgnRect(RgnRow * 10 + RgnCol);
                                        SysProp.setProperty(pPropEntry[0], pPropEntry[1]);

                                        pPropEntry = GetProperty(prRgnProp,"CLOCK_POS_X");
                                        SysProp.setProperty(GetProperty(prRgnProp,"CLOCK_POS_X")[0] , String.valueOf(Integer.parseInt(pPropEntry[1]) + RgnRect.x) );  
                                        pPropEntry = GetProperty(prRgnProp,"CLOCK_POS_Y");
                                        SysProp.setProperty(GetProperty(prRgnProp,"CLOCK_POS_Y")[0] , String.valueOf(Integer.parseInt(pPropEntry[1]) + RgnRect.y) );  
                                        continue;
                                    }

                                    pPropEntry = GetProperty(prRgnProp,"DATE_ENABLE");
                                    if( !pPropEntry[1].equalsIgnoreCase("OFF") )
                                    {
                                        Rectangle RgnRect = pSuperWallCfg.GetRgnRect(RgnRow * 10 + RgnCol);
                                        SysProp.setProperty(pPropEntry[0], pPropEntry[1]);

                                        pPropEntry = GetProperty(prRgnProp,"DATE_POS_X");
                                        SysProp.setProperty(GetProperty(prRgnProp,"DATE_POS_X")[0] , String.valueOf(Integer.parseInt(pPropEntry[1]) + RgnRect.x) );  
                                        pPropEntry = GetProperty(prRgnProp,"DATE_POS_Y");
                                        SysProp.setProperty(GetProperty(prRgnProp,"DATE_POS_Y")[0] , String.valueOf(Integer.parseInt(pPropEntry[1]) + RgnRect.y) );  
                                        continue;
                                    }

                                    pPropEntry = GetProperty(prRgnProp,"CONFIG_CURSOR_1_ENABLE");
                                    if( !pPropEntry[1].equalsIgnoreCase("OFF") )
                                    {
                                        Rectangle RgnRect = pSuperWallCfg.GetRgnRect(RgnRow * 10 + RgnCol);
                                        SysProp.setProperty(pPropEntry[0], pPropEntry[1]);

                                        pPropEntry = GetProperty(prRgnProp,"CURSOR_1_POS_X");
                                        SysProp.setProperty(GetProperty(prRgnProp,"CURSOR_1_POS_X")[0] , String.valueOf(Integer.parseInt(pPropEntry[1]) + RgnRect.x) );  
                                        pPropEntry = GetProperty(prRgnProp,"CURSOR_1_POS_Y");
                                        SysProp.setProperty(GetProperty(prRgnProp,"CURSOR_1_POS_Y")[0] , String.valueOf(Integer.parseInt(pPropEntry[1]) + RgnRect.y) );  
                                    }
                                }
                            }

                            SCmdResult = PropToString(SysProp);
                        }
                        else
                        //Handle debug command: sysprop <region_id>
                        {
                            // Regions are counted from 1 in row-major order, and the counter
                            // reaches zero at exactly one cell. Example: in a wall with two
                            // columns, 3 selects row 1, column 0, region ID 10. A number below 1
                            // or past the last region leaves the result empty.
                            int RgnNum = Integer.parseInt(SCmdProp.nextToken());
                            for (int RgnRow = 0; RgnRow < pSuperWallCfg.RgnRowCount; RgnRow++)
                            {
                                for (int RgnCol = 0; RgnCol < pSuperWallCfg.RgnColCount; RgnCol++)
                                {
                                    if( --RgnNum == 0 )
                                        SCmdResult = pSuperWallCfg.SendCmdToRegion(RgnRow * 10 + RgnCol, "sysprop", true);
                                }
                            }
                        }
                        break;
                    }

/////////Special case command: winprop = windows properties entry
                    case WINPROP:
                    {
                        // Returns the window processor's properties for the given window as one
                        // key=value pair per line.
                        SCmdResult = PropToString(pWinProc.GetWinProp(Integer.parseInt(SCmdProp.nextToken())));
                        break;
                    }

/////////Special case command: inprop = inputs properties entry
                    case INPROP:
                    case INTIMINGUL:
                    case INTIMINGLR:
                    case INLOAD:
                    case INNAME:
                    case CONFIRMINSAVE:
                    case YUVCONVERT:
                    case INEQ:
                    case INPHASE:
                    case INSYNCTH:
                    case INTM:
                    case BRI:
                    case CON:
                    case SAT:
                    case HUE:
                    case AR:
                    case SHARP:
                    {
                        // The first argument is copied unchanged, and the second is a virtual
                        // window number replaced by its native one. Example: BRI 1 6 50, where
                        // window 6 is native 2, becomes BRI 1 2 50.
                        String GetCmd   = SCmdName + " " + SCmdProp.nextToken();
                        int WinID = Integer.parseInt(SCmdProp.nextToken());
                        int WinIDN = pSuperWallCfg.GetNativeWinNum(WinID);
                        GetCmd += " " + WinIDN;
                        //Append any remaining tokens , as a rule it's win property
                        while( SCmdProp.hasMoreTokens() ) GetCmd += " " + SCmdProp.nextToken();

                        int RegionID = pSuperWallCfg.GetRgnID(WinID);
                        // CONFIRMINSAVE always goes to every region. INPROP for a global window is
                        // answered by region 0 alone, and other commands for a global window are
                        // broadcast.
                        if( SCmd.toUpperCase().startsWith("CONFIRMINSAVE") ) RegionID = -1;
                        if( RegionID < 0 && SCmd.toUpperCase().startsWith("INPROP")) RegionID = 0;

                        if( RegionID < 0 )
                            SCmdResult = SendCmdToAllRegions(GetCmd, null);
                        else
                            SCmdResult = pSuperWallCfg.SendCmdToRegion(RegionID, GetCmd, true);

                        break;
                    }

/////////Special case command: window priority
                    case PRISEQ:
                    {
                        int   WinID = Integer.parseInt(SCmdProp.nextToken());
                        int   Level = Integer.parseInt(SCmdProp.nextToken());
                        // Priority handling lies entirely in the window processor, and the result
                        // stays empty.
                        pWinProc.SetWinPriority( WinID, Level );
                        break;
                    }

/////////Handle global clock type and position
                    case CLOCKENABLE:
                    {
                        // The type is stored first so a later CLOCKPOS re-enables with it. The
                        // clock is turned off everywhere, so only the chosen region receives an
                        // enable; with OFF nothing is re-enabled and ClockPosRegionID keeps its
                        // old value.
                        ClockTypeStr = SCmdProp.nextToken();
                        SendCmdToAllRegions("CLOCKENABLE OFF", null);
                        if( !ClockTypeStr.equalsIgnoreCase("OFF") )
                        {
                            int []ClockPosReg = MapGlobalPosToRegion(ClockGlobalPos.x, ClockGlobalPos.y);
                            ClockPosRegionID = ClockPosReg[0];
                            // The region gets its local position before the enable command, which
                            // is forwarded with its original text.
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(ClockPosRegionID, "CLOCKPOS " + ClockPosReg[1] + " " + ClockPosReg[2], true);
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(ClockPosRegionID, SCmd, true);
                        }
                        break;
                    }
                    case CLOCKPOS:
                    {
                        ClockGlobalPos.setLocation(Integer.parseInt(SCmdProp.nextToken()), Integer.parseInt(SCmdProp.nextToken()));
                        int []ClockPosReg = MapGlobalPosToRegion(ClockGlobalPos.x, ClockGlobalPos.y);

                        // When the clock crosses into another region, it is turned off everywhere
                        // and re-enabled in the new one with the stored type. The local position
                        // is sent in either case. Example: moving from (100,50) to (2000,50)
                        // across a boundary at x=1920 switches region and sends CLOCKPOS 80 50.
                        if( ClockPosReg[0] != ClockPosRegionID )
                        {
                            ClockPosRegionID = ClockPosReg[0];
                            SCmdResult += SendCmdToAllRegions("CLOCKENABLE OFF", null);
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(ClockPosRegionID, "CLOCKENABLE " + ClockTypeStr, true);
                        }
                        SCmdResult += pSuperWallCfg.SendCmdToRegion(ClockPosRegionID,  "CLOCKPOS " + ClockPosReg[1] + " " + ClockPosReg[2], true);
                        break;
                    }

                   ///////////Handle global date type and position
                    case DATEENABLE:
                    {
                        // Mirrors CLOCKENABLE for the date, with DATEPOSITION carrying the local
                        // position.
                        DateTypeStr = SCmdProp.nextToken();

                        SendCmdToAllRegions("DATEENABLE OFF", null);
                        if( !DateTypeStr.equalsIgnoreCase("OFF") )
                        {
                            int []DatePosReg = MapGlobalPosToRegion(DateGlobalPos.x, DateGlobalPos.y);
                            DatePosRegionID = DatePosReg[0];
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(DatePosRegionID, "DATEPOSITION " + DatePosReg[1] + " " + DatePosReg[2], true);
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(DatePosRegionID, SCmd, true);
                        }
                        break;
                    }
                    case DATEPOSITION:
                    {
                        DateGlobalPos.setLocation(Integer.parseInt(SCmdProp.nextToken()), Integer.parseInt(SCmdProp.nextToken()));
                        int []DatePosReg = MapGlobalPosToRegion(DateGlobalPos.x, DateGlobalPos.y);

                        // Follows the same region-switch rule as CLOCKPOS, using DATEENABLE and
                        // DATEPOSITION.
                        if( DatePosReg[0] != DatePosRegionID )
                        {
                            DatePosRegionID = DatePosReg[0];
                            SCmdResult += SendCmdToAllRegions("DATEENABLE OFF", null);
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(DatePosRegionID, "DATEENABLE " + DateTypeStr, true);
                        }
                        SCmdResult += pSuperWallCfg.SendCmdToRegion(DatePosRegionID,  "DATEPOSITION " + DatePosReg[1] + " " + DatePosReg[2], true);
                        break;
                    }

                   ///////////Handle mouse cursor position and visibility
                    case CURSORPOS:
                    {
                        String CurNum = SCmdProp.nextToken();
                        // The cursor number is kept as text, while x and y are whole-wall
                        // coordinates mapped to a region.
                        int []CurPosReg = MapGlobalPosToRegion(Integer.parseInt(SCmdProp.nextToken()), Integer.parseInt(SCmdProp.nextToken()));

                        // Moving into another region turns this cursor off everywhere and then on,
                        // always with ON, in the new region. CURSORPOS is then sent with
                        // region-local coordinates.
                        if( CurPosReg[0] != CursorPosRegionID )
                        {
                            CursorPosRegionID = CurPosReg[0];
                            SCmdResult += SendCmdToAllRegions("CURSOREN " + CurNum + " OFF", null);
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(CursorPosRegionID, "CURSOREN " + CurNum + " ON", true);
                        }
                        SCmdResult += pSuperWallCfg.SendCmdToRegion(CursorPosRegionID, SCmdName + " " + CurNum + " " + CurPosReg[1] + " " + CurPosReg[2], true);
                        break;
                    }
                    case CURSOREN:
                    {
                        String CurNum = SCmdProp.nextToken();
                        // The broadcast reply is dropped. Afterwards the cursor is treated as
                        // being in region 0 whatever the argument, so a later CURSORPOS inside
                        // region 0 only moves it and sends no enable.
                        SendCmdToAllRegions("CURSOREN " + CurNum + " OFF", null);
                        CursorPosRegionID = 0; //Always goes to the first region
                        if( SCmdProp.nextToken().equalsIgnoreCase("ON") )
                        {
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(CursorPosRegionID, "CURSOREN " + CurNum + " ON", true);
                            // An enabled cursor starts at the origin of region 0.
                            SCmdResult += pSuperWallCfg.SendCmdToRegion(CursorPosRegionID, "CURSORPOS " + CurNum + " 0 0", true);
                        }
                        break;
                    }
                    
                      ///////////send global sys time to all regions
                    case SYSTIME:
                    {
                        // With arguments the time is broadcast; with none, only region 0 is asked
                        // and its reply is returned.
                        if( SCmdProp.hasMoreElements() )
                           SCmdResult = SendCmdToAllRegions(SCmd, null);
                        else
                           SCmdResult = pSuperWallCfg.SendCmdToRegion(0, SCmd, true);
                        break;
                    }

                    default:
                    {
                        // Reached only for listed names that have no case; the result stays empty
                        // and processing continues.
                        System.out.println("############# No handler found for command: " + SCmd + "\n");
                        break;
                    }
                }
                // Each result, empty or not, is followed by ';', so every request keeps its own
                // slot.
                ReturnMsg += SCmdResult + ";";
            }

            // The reply opens with <html>, a newline and ';'. Two commands returning A and nothing
            // give <html>, a newline, ;A;;, a newline and </html>.
            ReturnMsg += "\n</html>";
            return ReturnMsg;
        }
        catch (Exception e)
        {
            // Any exception from parsing, a missing argument or a failed send ends the whole
            // request. The message is printed and returned without the html wrapper or earlier
            // results, although commands already sent stay applied.
            System.out.println("Superwall internal error for command: " + SCmd + " Message:" + e.getMessage());
            return "Superwall internal error: " + e.getMessage();
        }
    }

    /**
     * Properties.toString gives {a=1, b=2}. Braces become spaces, each ', ' becomes a newline, and
     * trimming removes the padding, leaving a=1 and b=2 on separate lines. A ', ' or brace inside
     * a value is changed the same way, and entries follow hash table order.
     */
    public static String PropToString(Properties aProp) 
    {
        return aProp.toString().replace('{', ' ').replace('}', ' ').replace(", ", "\n").trim();
    } 

    /**
     * Returns {actual key, value} for the first key that equals aKey ignoring case, else ends with
     * it, else contains it; the last two checks are case sensitive. Within a step the order
     * follows the table's enumeration, so with several matching keys any one may be returned. No
     * match, or a non-String key causing a ClassCastException, returns null. Callers write back
     * through [0] to keep a region's own key name.
     */
    public static String [] GetProperty(Properties aProp, String aKey)
    {
        try 
        {
            //Search for the whole key match
            Enumeration<?> e = aProp.keys();
            while( e.hasMoreElements() )
            {
                String CurKey = (String)e.nextElement();
                if( CurKey.equalsIgnoreCase(aKey))
                {
                    String Res[] = new String[2];
                    Res[0] = CurKey;
                    Res[1] = aProp.getProperty(CurKey);
                    return Res;
                }
            }

            //Search for the key as suffix end
            e = aProp.keys();
            while( e.hasMoreElements() )
            {
                String CurKey = (String)e.nextElement();
                if( CurKey.endsWith(aKey))
                {
                    String Res[] = new String[2];
                    Res[0] = CurKey;
                    Res[1] = aProp.getProperty(CurKey);
                    return Res;
                }
            }

            //Search for the key inside of the property names
            e = aProp.keys();
            while( e.hasMoreElements() )
            {
                String CurKey = (String)e.nextElement();
                if( CurKey.contains(aKey))
                {
                    String Res[] = new String[2];
                    Res[0] = CurKey;
                    Res[1] = aProp.getProperty(CurKey);
                    return Res;
                }
            }
        }
        catch (Exception e) 
        {
            return null;
        }

        return null;
    }
}
