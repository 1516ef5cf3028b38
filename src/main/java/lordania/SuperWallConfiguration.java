package lordania;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.StringTokenizer;

import wallview.WallView;

public final class SuperWallConfiguration
{
    String[][] IPAddrBuf;
    String[][] ModelNameBuf;
    Rectangle[][] RegionPosRectBuf;
    /**
     * Indexed [row][col], matching the RegionID encoding row*10 + col used by the per-region
     * methods below.
     */
    RegionCmdGateWay[][] CmdGateWayBuf; //One send-n-receive thread for each region
    int[][] RegionLayoutBuf;
    public int RgnRowCount;
    public int RgnColCount;
    public int WallCfgVert;
    public int WallCfgHoriz;
    /**
     * Changed in place by SetSingleDisplayResolution and copied on the way out, so callers never
     * hold this instance.
     */
    Dimension SingleDispResolution = new Dimension (1280, 1024); //Default
    int[] VWinRegionIDBuf; //Virtual Window Region ID Buffer
    int[] VWinActualWinNumBuf;
    Rectangle[] VWinPosRectBuf;

    public SuperWallConfiguration (Properties SuperWallProperties) throws Exception
    {
        try
        {
            //Assumption #1: All Super-Wall regions (screens) have the same resolution i.e. 1280x1024
            //Assumption #2: All Super-Wall regions (screens) are arranged in the form of a rectangular matrix where
            //each screen is identified by its row and column the matrix
            int RegionLayout = Integer.parseInt (SuperWallProperties.getProperty ("SUPER_WALL_LAYOUT"));
            //The region layout is defined as a 2-digit number (XY) where X is the number of
            //rows (vertical layout) and Y is the number of columns (horizontal layout)
            RgnRowCount = RegionLayout / 10;
            // Single digits only, e.g. 23 gives 2 rows and 3 columns, so neither count can exceed
            // 9.
            RgnColCount = RegionLayout % 10;
            WallCfgVert = Integer.parseInt (SuperWallProperties.getProperty ("SUPER_WALL_VERT")); //Number of rows for super wall
            WallCfgHoriz = Integer.parseInt (SuperWallProperties.getProperty ("SUPER_WALL_HORIZ")); //Number of columns for super wall
            RegionLayoutBuf = new int[RgnRowCount][RgnColCount];
            IPAddrBuf = new String[RgnRowCount][RgnColCount];
            ModelNameBuf = new String[RgnRowCount][RgnColCount];
            RegionPosRectBuf = new Rectangle[RgnRowCount][RgnColCount];
            CmdGateWayBuf = new RegionCmdGateWay[RgnRowCount][RgnColCount];

            for (int i=0; i<RgnRowCount; i++)
            {
                for (int j=0; j<RgnColCount; j++)
                {
                    // A 1-based, row-major index used only to build property names, e.g. [1][2] in
                    // a 2x3 grid gives 1*3 + 2 + 1 = 6, so MW_6_*. This differs from the row*10 +
                    // col RegionID.
                    int CurrRegionID = i*RgnColCount + j + 1;
                    //..... reading layout (vert. and horiz.) for each screen
                    RegionLayoutBuf[i][j] = (Integer.parseInt (SuperWallProperties.getProperty ("MW_" + CurrRegionID + "_VERT"))*10
                                           + Integer.parseInt (SuperWallProperties.getProperty ("MW_" + CurrRegionID + "_HORIZ")));
                    //..... reading model name for each screen
                    ModelNameBuf[i][j] = SuperWallProperties.getProperty ("MW_" + CurrRegionID + "_MODEL_NAME");
                    //..... reading encoder IP address for each screen
                    IPAddrBuf[i][j] = SuperWallProperties.getProperty ("MW_" + CurrRegionID + "_IP_ADDR");
                    //..... creating region-specific window position-rectangle, no position right now, only dimension for now
                    RegionPosRectBuf[i][j] = new Rectangle();
                    //..... creating and registering a send-n-receive thread for the current region (with hardcoded timeout)
                    ProductConfiguration ProdCfg = new ProductConfiguration();
                    TCmdProcessor CmdProcessor = new TCmdProcessor (WallView.CreatWallViewCmdVector());
                    // The processor connects here, inside the constructor. Failed-connect messages
                    // are disabled, so a failure surfaces only as the exception thrown below.
                    CmdProcessor.SetConnectTimeout (5000);
                    CmdProcessor.SetFailedConnectStatusMessageEnabled (false);
                    WallView.GetProductConfiguration (CmdProcessor, IPAddrBuf[i][j], ProdCfg);
                    // ProductID 0 means no connection was made. Any ID other than 11 is rejected.
                    if (ProdCfg.ProductID == 0)
                        throw new Exception ("Unable to connect to a media wall processor at: " + IPAddrBuf[i][j]);
                    if (ProdCfg.ProductID != 11)
                        throw new Exception (ProdCfg.ProductFaceName + " is found at " + IPAddrBuf[i][j]
                                           + ". This product is not currently supported in the super wall setup");
                    CmdGateWayBuf[i][j] = new RegionCmdGateWay ("Region-" + CurrRegionID + " [" + IPAddrBuf[i][j]
                                                              + "]: " + ProdCfg.ProductFaceName, CmdProcessor);
                }
            }
            //Mapping Super Wall virtual windows with real (encoder) windows
            int VWinCount = Integer.parseInt (SuperWallProperties.getProperty ("WIN_COUNT"));
            VWinRegionIDBuf = new int[VWinCount];
            VWinActualWinNumBuf = new int[VWinCount];
            VWinPosRectBuf = new Rectangle[VWinCount];
            for (int i=0; i<VWinCount; i++)
            {
                // -1 marks a virtual window not bound to any region. It stays -1 unless the third
                // token is "R".
                VWinRegionIDBuf[i] = -1;
                VWinPosRectBuf[i] = new Rectangle(); //No position right now, only dimension for now
                // Expects "<regionNum> <nativeWinNum> <flag>". A missing token throws and aborts
                // construction.
                StringTokenizer WinInfoTokens = new StringTokenizer (SuperWallProperties.getProperty ("VWIN_" + (i+1)), " ");
                int RegionID = Integer.parseInt (WinInfoTokens.nextToken());
                VWinActualWinNumBuf[i] = Integer.parseInt (WinInfoTokens.nextToken());
                if (WinInfoTokens.nextToken().equals ("R"))
                    VWinRegionIDBuf[i] = (Integer.parseInt (SuperWallProperties
                                                   .getProperty ("MW_" + RegionID + "_X"))-1)*10
                                       + (Integer.parseInt (SuperWallProperties
                                                   .getProperty ("MW_" + RegionID + "_Y"))-1);
            }
            // Must run after RegionLayoutBuf is filled, because the sizes come from it.
            UpdateRegionPosition(); //Initializing region-specific windows positions
        }
        catch (Exception ex)
        {
            // Any failure, including a missing property passed to parseInt, is rethrown with this
            // message plus the original message if there is one.
            String ExceptionMsg = "Failed to initialize super wall.\n";
            if (ex.getMessage() != null)
                ExceptionMsg += ("\nReason: " + ex.getMessage());
            throw new Exception (ExceptionMsg);
        }
    }

    public String GetSuperWallType()
    {
        return "SuperWall";
    }

    public void SetSingleDisplayResolution (Dimension SizeInPixels)
    {
        // Region rectangles are recomputed only when the resolution actually changes.
        if (! SingleDispResolution.equals (SizeInPixels))
        {
            SingleDispResolution.setSize (SizeInPixels);
            UpdateRegionPosition();
        }
    }

    public Dimension GetSingleDisplayResolution()
    {
        return new Dimension (SingleDispResolution);
    }

    public void SetVWinRect (int VWinNumber, Rectangle AdjustedRect)
    {
        if ((VWinNumber > 0) && (VWinNumber <= VWinPosRectBuf.length))
            VWinPosRectBuf[VWinNumber-1].setBounds (AdjustedRect);
    }

    public int GetVWinCount()
    {
        return VWinRegionIDBuf.length;
    }

    /**
     * VWinNumber is 1-based.
     */
    public int GetNativeWinNum (int VWinNumber)
    {
        //NULL Value (-1) if VWinNumber out of range
        if ((VWinNumber > 0) && (VWinNumber <= VWinActualWinNumBuf.length))
            return VWinActualWinNumBuf[VWinNumber-1];
        return -1;
    }

    /**
     * Virtual numbers are 1-based. An exact region match wins, then an unbound (-1) entry with the
     * same native number, and 0 means no match.
     */
    public int GetVirtualWinNum (int NativeWinNum, int RegionID) //IMPORTANT: This method assumes that there is only 1
    {
        //Virtual Window for a specific native window in a specific region
        for (int i=0; i<VWinActualWinNumBuf.length; i++)
            if ((NativeWinNum == VWinActualWinNumBuf[i])
             && (RegionID == VWinRegionIDBuf[i]))
                return i+1;
        for (int i=0; i<VWinActualWinNumBuf.length; i++)
            if ((NativeWinNum == VWinActualWinNumBuf[i])
             && (VWinRegionIDBuf[i] == -1))
                return i+1;
        return 0;
    }

    public int GetRgnID (int VWinNumber)
    {
        //Returning the region where the current window should be broadcast
        if ((VWinNumber > 0) && (VWinNumber <= VWinRegionIDBuf.length))
            return VWinRegionIDBuf[VWinNumber-1];
        // -2 means out of range, distinct from -1, which means unbound.
        return -2;
    }

    public Rectangle GetRgnRect (int RegionID)
    {
        //Returns a rectangle measuring the size and position of the region
        if (RegionID >= 0)
            return new Rectangle (RegionPosRectBuf[RegionID / 10][RegionID % 10]);
        return null;
    }

    public String SendCmdToRegion (int RegionID, String CmdToSend, boolean fExpectResponse)
    {
        //The method can be used in two distinct modes. Non-blocking send-only mode: The method returns immediately after
        //command send is initiated in a separate thread. However, this mode doesn't tie up the client (caller) thread. Blocking
        //send-n-receive mode: The method waits until a response is received. The total waiting time is approximately the
        //duration of the command plus the response time (plus any communication overhead). And blocks the calling thread.
        //                  fExpectResponse = false: Non-blocking send-only request mode, this invocation will return null
        //                  fExpectResponse = true:  Blocking send-n-receive request mode, this invocation will return the response string
        CmdGateWayBuf[RegionID / 10][RegionID % 10].SendCmd (CmdToSend);
        if (! fExpectResponse)
            return null; //Non-blocking, release client thread immediately
        //Use the following method to receive response, only if fExpectResponse = true
        return GetRespFromRegion (RegionID);
    }

    public String GetRespFromRegion (int RegionID)
    {
        //This method should only be invoked after a previous send command is initiated by SendCmdToRegion (boolean Param = false).
        //Waits until the region's current transaction is complete and returns its response.
        try
        {
            RegionCmdGateWay CmdGateWay = CmdGateWayBuf[RegionID / 10][RegionID % 10];
            // Polls every 2 ms with no limit of its own. It returns null if interrupted or if
            // RegionID is outside the grid.
            while (! CmdGateWay.IsTransComplete())
            {
                Thread.currentThread().sleep (2); //Sleep for 2 ms
            }
            return CmdGateWay.GetResponse();
        }
        catch (Exception LogOnlyEx)
        {
            if (LogOnlyEx instanceof InterruptedException)
                Thread.currentThread().interrupt();
            return null;
        }
    }

    public void SetConnectTimeout (int TimeoutInMilis)
    {
        //Communications times for super wall configuration command dispatching
        for (int i=0; i<CmdGateWayBuf.length; i++)
            for (int j=0; j<CmdGateWayBuf[i].length; j++)
                CmdGateWayBuf[i][j].SetCommTimeout (TimeoutInMilis);
    }

    public String[][] SendCmdToAllRegions (String Cmd, String[][] CmdBuf)
    {
        //Send  a common command (Cmd) to all regions, or send individual commands (as a 2-D matrix) to individual
        //regions when Cmd is null
        try
        {
            String[][] RespBuf = new String[RgnRowCount][RgnColCount];
            boolean[][] fTransCompleteBuf = new boolean[RgnRowCount][RgnColCount];
            for (int i=0; i<RgnRowCount; i++)
                for (int j=0; j<RgnColCount; j++)
                {
                    // When Cmd is null, CmdBuf must have at least RgnRowCount x RgnColCount
                    // entries. Otherwise the exception below makes this method return null.
                    if (Cmd != null)
                        CmdGateWayBuf[i][j].SendCmd (Cmd); //Broadcast to all regions
                    else
                        CmdGateWayBuf[i][j].SendCmd (CmdBuf[i][j]);
                    fTransCompleteBuf[i][j] = false;
                }
            boolean fTransCompleteForAll;
            // Commands are all dispatched first so the regions run in parallel. The loop then
            // polls every 2 ms until every region is done.
            do
            {
                Thread.currentThread().sleep (2); //Sleep for 2 ms
                for (int i=0; i<RgnRowCount; i++)
                    for (int j=0; j<RgnColCount; j++)
                        fTransCompleteBuf[i][j] = CmdGateWayBuf[i][j].IsTransComplete();
                fTransCompleteForAll = true;
                for (int i=0; i<RgnRowCount; i++)
                    for (int j=0; j<RgnColCount; j++)
                        if (! fTransCompleteBuf[i][j])
                        {
                            fTransCompleteForAll = false;
                            break;
                        }
            } while (! fTransCompleteForAll);
            for (int i=0; i<RgnRowCount; i++)
                for (int j=0; j<RgnColCount; j++)
                    RespBuf[i][j] = CmdGateWayBuf[i][j].GetResponse();
            return RespBuf;
        }
        catch (Exception LogOnlyEx)
        {
            if (LogOnlyEx instanceof InterruptedException)
                Thread.currentThread().interrupt();
        }
        return (String[][])null;
    }
                           
    private void UpdateRegionPosition()
    {
        int i, j;
        for (i=0; i<RegionPosRectBuf.length; i++)
            for (j=0; j<RegionPosRectBuf[i].length; j++)
                RegionPosRectBuf[i][j].setSize (RegionLayoutBuf[i][j]%10 * SingleDispResolution.width,
                                                RegionLayoutBuf[i][j]/10 * SingleDispResolution.height);
        //Position (x, y) adjustment: rows top to bottom, columns left to right
        for (i=0; i<RegionPosRectBuf.length; i++)
            for (j=0; j<RegionPosRectBuf[i].length; j++)
            {
                if (i == 0) RegionPosRectBuf[i][j].y = 0;
                else RegionPosRectBuf[i][j].y = RegionPosRectBuf[i-1][j].height + RegionPosRectBuf[i-1][j].y;
                if (j == 0) RegionPosRectBuf[i][j].x = 0;
                else RegionPosRectBuf[i][j].x = RegionPosRectBuf[i][j-1].width + RegionPosRectBuf[i][j-1].x;
            }
    }
}
