/*
 * Extends CmdManager with device queries that each queue numbered commands on the shared
 * TCmdProcessor, run CmdExecute, and read the replies by 1-based position in the order they were
 * queued. Replies in properties form are passed through PropGeneralizer, which rewrites indexed
 * key names to fixed prefixes, and then loaded into the inherited SystemProperties,
 * OutputProperties, InputProperties and WindowProperties stores. In dual-wall mode one window's
 * data is read from a left and a right base path and merged into a single entry, with right-side
 * coordinates shifted by the configured wall offset. Window numbers run from 1, since the
 * per-window arrays are indexed by number minus one.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;

public class CmnCmdManager extends CmdManager {
    /**
     * Supplies the dual-wall flag, the two wall base paths, the single-wall resolution and wall
     * factors, and the window-to-input mapping; its TotalInputs is also passed to the superclass.
     */
    ProductConfiguration pProdConfig;

    public CmnCmdManager(TCmdProcessor processor, ProductConfiguration config) {
        super(processor, config.TotalInputs);
        pProdConfig = config;
    }

    /**
     * Replaces the patterns used by ReadOutputProperties; each entry is a regular expression given
     * to replaceAll, so regex metacharacters in it take effect.
     */
    public void SetOutputPropertiesFilter(String[] filter) {
        outputPropFilter = filter;
    }

    /**
     * Command 107 takes no argument and its first reply line is read as properties text;
     * Properties.load adds and overwrites keys without clearing earlier ones, so values from a
     * previous read remain unless replaced.
     */
    public void ReadSystemProperties() {
        pCmdProcessor.AddTCommand(0, 107, null);
        pCmdProcessor.CmdExecute();

        String sSysProps = pCmdProcessor.GetRespLine(1);
        if (sSysProps != null) {
            try {
                SystemProperties.load(new ByteArrayInputStream(sSysProps.getBytes()));
            }
            catch (Exception ex) {
                // A parse failure is only printed, so whatever keys were loaded before the failure
                // stay in SystemProperties.
                System.out.println("Read System Properties: parsing exception");
            }
        }
    }

    /**
     * Applies every pattern in array order to the whole text, so later patterns see the output of
     * earlier ones, and matches inside values are rewritten too. Example with the input filter:
     * "INPUT_TIMING_3_WIDTH=1024" becomes "INPPROP_WIDTH=1024", and "INPPROP\\d" then no longer
     * matches. A null source is returned as null without touching the filter.
     */
    protected String PropGeneralizer(String source_string, String target_string, String[] filter) {
        if (source_string != null) {
            for (int i = 0; i < filter.length; i++)
                source_string = source_string.replaceAll(filter[i], target_string);
            return source_string;
        }
        return source_string;
    }

    /**
     * Returns the first field of reply 1 to command 70, upper-cased; a null or empty reply buffer
     * throws inside the try and the method falls back to "OFF".
     */
    public String GetTestPattern() {
        pCmdProcessor.AddTCommand(0, 70, null);
        pCmdProcessor.CmdExecute();

        String sTestPat;

        try {
            String sResp[] = pCmdProcessor.GetRespBuf(1);

            sTestPat = sResp[0];
        }
        catch (Exception ex) {
            System.out.println("Error: Can not parse \"TestPattern\" command");
            sTestPat = "OFF";
        }

        return sTestPat.toUpperCase();
    }

    public void ReadOutputProperties() {
        String sOutProps;

        pCmdProcessor.AddTCommand(0, 106, null);
        pCmdProcessor.CmdExecute();

        // Generalize OUTPUT_ properties
        sOutProps = PropGeneralizer(pCmdProcessor.GetRespLine(1), "OUTPROP", outputPropFilter);
        // Null means no reply line, in which case OutputProperties is left as it was.
        if (sOutProps != null) {
            try {
                OutputProperties.load(new ByteArrayInputStream(sOutProps.getBytes()));
            }
            catch (Exception ex) {
                System.out.println("Read Output Properties: parsing exception");
            }
        }
    }

    /**
     * The input and window texts are loaded into separate stores at index window minus one, each
     * in its own try, so a failure parsing one does not prevent loading the other.
     */
    protected void LoadInputWindowProperties(int window, String sInpProp, String sWinProp) {
        // Generalize INPUT_ properties
        if ((sInpProp = PropGeneralizer(sInpProp, "INPPROP", inputPropFilter)) != null) {

            try {

                InputProperties[window - 1].load(new ByteArrayInputStream(sInpProp.getBytes()));
            }
            catch (Exception ex) {
                System.out.println("Read Input Properties: parsing exception");
            }
        }

        // Generalize WINDOW_ properties
        if ((sWinProp = PropGeneralizer(sWinProp, "WINPROP", windowPropFilter)) != null) {

            try {
                WindowProperties[window - 1].load(new ByteArrayInputStream(sWinProp.getBytes()));
            }
            catch (Exception ex) {
                System.out.println("Read Window Properties: parsing exception");
            }
        }
    }

    public void ReadInputWindowProperties(int win) {


        // Zero selects every window from 1 to TotalWindows; any other value reads only that
        // window.
        if (win == 0) {

            if (pProdConfig.fDualWall) {
                // Dual wall process
                for (int i = 1; i <= TotalWindows; i++)
                    ReadDualWallInputWindowProperties(i);
            }
            else {
                for (int i = 1; i <= TotalWindows; i++) {
                    pCmdProcessor.AddTCommand(0, 90, String.valueOf(i));
                    pCmdProcessor.AddTCommand(0, 85, String.valueOf(i));
                }
                pCmdProcessor.CmdExecute();

                // Load properties for each window
                for (int i = 1; i <= TotalWindows; i++) {
                    LoadInputWindowProperties(i, pCmdProcessor.GetRespLine(i * 2 - 1), pCmdProcessor.GetRespLine(i * 2));
                }
            }
        }
        else {

            if (pProdConfig.fDualWall) {
                ReadDualWallInputWindowProperties(win);
            }
            else {
                pCmdProcessor.AddTCommand(0, 90, String.valueOf(win));
                pCmdProcessor.AddTCommand(0, 85, String.valueOf(win));
                pCmdProcessor.CmdExecute();

                LoadInputWindowProperties(win, pCmdProcessor.GetRespLine(1), pCmdProcessor.GetRespLine(2));
            }
        }
    }

    /**
     * Reads one window from both walls and merges them into WindowProperties[winnum - 1]. The base
     * path is switched per wall and restored afterwards. Destination geometry and the enable flag
     * come from the side selected by which inputs exist and which windows are ON.
     */
    protected void ReadDualWallInputWindowProperties(int winnum) {

        // Saved so every path switch below can be undone before returning.
        String sInitPath = pCmdProcessor.GetBasePath();

        Properties tempWinShadow[] = new Properties[2];
        Properties tempInpShadow[] = new Properties[2];

        // Element 0 is the left-wall input number and element 1 the right; zero means that wall
        // has no input for this window, and the matching shadow entries then stay null.
        int wall_inp_num[] = pProdConfig.GetInputNumber(winnum);

        if (wall_inp_num[0] != 0) {
            pCmdProcessor.SetBasePath(pProdConfig.LeftWallURLPath);

            pCmdProcessor.AddTCommand(0, 90, String.valueOf(wall_inp_num[0]));
            pCmdProcessor.AddTCommand(0, 85, String.valueOf(wall_inp_num[0]));
            pCmdProcessor.CmdExecute();

            // Read properties from wall
            LoadInputWindowProperties(winnum, pCmdProcessor.GetRespLine(1), pCmdProcessor.GetRespLine(2));

            // Make input & window shadow properties for left wall
            tempInpShadow[0] = new Properties();
            tempWinShadow[0] = new Properties();

            loadDualWallProperties(tempInpShadow[0], tempWinShadow[0]);
        }

        if (wall_inp_num[1] != 0) {
            pCmdProcessor.SetBasePath(pProdConfig.RightWallURLPath);

            pCmdProcessor.AddTCommand(0, 90, String.valueOf(wall_inp_num[1]));
            pCmdProcessor.AddTCommand(0, 85, String.valueOf(wall_inp_num[1]));
            pCmdProcessor.CmdExecute();

            // Read properties from wall
            LoadInputWindowProperties(winnum, pCmdProcessor.GetRespLine(1), pCmdProcessor.GetRespLine(2));

            // Make input & window shadow properties for right wall
            tempInpShadow[1] = new Properties();
            tempWinShadow[1] = new Properties();

            loadDualWallProperties(tempInpShadow[1], tempWinShadow[1]);
        }

        pCmdProcessor.SetBasePath(sInitPath);

        // Here we filtered input and window properties on both walls
        // Now we should check situation and set proper window properties

        // If both inputs are on and priority not equal, than
        if (wall_inp_num[0] != 0 && wall_inp_num[1] != 0) {

            // Set the left wall window priority on the right wall too
            String pri = (tempWinShadow[0].getProperty("WINPROP_PRIORITY"));
            // When the priorities differ, command 89 with first argument 1 is sent to the right
            // wall with the right input number and the left wall's priority, so both walls end up
            // sharing the left value.
            if (!(pri.equals(tempWinShadow[1].getProperty("WINPROP_PRIORITY")))) {

                pCmdProcessor.SetBasePath(pProdConfig.RightWallURLPath);
                pCmdProcessor.AddTCommand(1, 89,
                        String.valueOf(wall_inp_num[1]) + " " + pri);
                pCmdProcessor.CmdExecute();
                pCmdProcessor.SetBasePath(sInitPath);
            }

            boolean left_enable = tempWinShadow[0].getProperty("WINPROP_ENABLE").equals("ON");
            boolean right_enable = tempWinShadow[1].getProperty("WINPROP_ENABLE").equals("ON");

            // Neither side enabled: geometry comes from whichever wall GetBindedWindowLocation
            // names, with the value 2 selecting the right wall.
            if (!left_enable && !right_enable) {
                // Both window are OFF; 2 means the binded window is on the right wall
                if (pProdConfig.GetBindedWindowLocation(winnum) == 2) {

                    // Right-wall coordinates are moved into the combined space by adding
                    // resolution times factor. For example, X=100 with SingleWallOutpResX=1920 and
                    // WallNumberFactorX=1 gives 2020.
                    int IncrX = Integer.parseInt(tempWinShadow[1].getProperty("WINPROP_DESTINATION_X"))
                            + pProdConfig.SingleWallOutpResX * pProdConfig.WallNumberFactorX;
                    int IncrY = Integer.parseInt(tempWinShadow[1].getProperty("WINPROP_DESTINATION_Y"))
                            + pProdConfig.SingleWallOutpResY * pProdConfig.WallNumberFactorY;

                    WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_X", String.valueOf(IncrX));
                    WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_Y", String.valueOf(IncrY));
                    WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_WIDTH", tempWinShadow[1].getProperty("WINPROP_DESTINATION_WIDTH"));
                    WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_HEIGHT", tempWinShadow[1].getProperty("WINPROP_DESTINATION_HEIGHT"));
                }
                else {
                    WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_X", tempWinShadow[0].getProperty("WINPROP_DESTINATION_X"));
                    WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_Y", tempWinShadow[0].getProperty("WINPROP_DESTINATION_Y"));
                    WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_WIDTH", tempWinShadow[0].getProperty("WINPROP_DESTINATION_WIDTH"));
                    WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_HEIGHT", tempWinShadow[0].getProperty("WINPROP_DESTINATION_HEIGHT"));
                }
            }

            // Any case with the left window ON uses left geometry unchanged, whatever the right
            // side shows.
            if ((left_enable && !right_enable) || (left_enable && right_enable)) {
                // Left window is ON
                WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_X", tempWinShadow[0].getProperty("WINPROP_DESTINATION_X"));
                WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_Y", tempWinShadow[0].getProperty("WINPROP_DESTINATION_Y"));
                WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_WIDTH", tempWinShadow[0].getProperty("WINPROP_DESTINATION_WIDTH"));
                WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_HEIGHT", tempWinShadow[0].getProperty("WINPROP_DESTINATION_HEIGHT"));
            }

            // Only the right window ON: geometry is taken from the right wall with the same offset
            // as above.
            if (!left_enable && right_enable) {
                // Right window is ON
                int IncrX = Integer.parseInt(tempWinShadow[1].getProperty("WINPROP_DESTINATION_X"))
                        + pProdConfig.SingleWallOutpResX * pProdConfig.WallNumberFactorX;
                int IncrY = Integer.parseInt(tempWinShadow[1].getProperty("WINPROP_DESTINATION_Y"))
                        + pProdConfig.SingleWallOutpResY * pProdConfig.WallNumberFactorY;

                WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_X", String.valueOf(IncrX));
                WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_Y", String.valueOf(IncrY));
                WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_WIDTH", tempWinShadow[1].getProperty("WINPROP_DESTINATION_WIDTH"));
                WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_HEIGHT", tempWinShadow[1].getProperty("WINPROP_DESTINATION_HEIGHT"));
            }

            // The merged window counts as ON when either wall's window is ON.
            if (!left_enable && !right_enable) WindowProperties[winnum - 1].setProperty("WINPROP_ENABLE", "OFF");
            else WindowProperties[winnum - 1].setProperty("WINPROP_ENABLE", "ON");
        }

        // If first input(left) is on second (right) is off than
        if (wall_inp_num[0] != 0 && wall_inp_num[1] == 0) {

            // With only a left input, the left geometry is copied unchanged and the enable flag
            // keeps whatever the left load set.
            WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_X", tempWinShadow[0].getProperty("WINPROP_DESTINATION_X"));
            WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_Y", tempWinShadow[0].getProperty("WINPROP_DESTINATION_Y"));
            WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_WIDTH", tempWinShadow[0].getProperty("WINPROP_DESTINATION_WIDTH"));
            WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_HEIGHT", tempWinShadow[0].getProperty("WINPROP_DESTINATION_HEIGHT"));

        }

        // If first input(left) is off second (right) is on than
        if (wall_inp_num[0] == 0 && wall_inp_num[1] != 0) {

            // With only a right input, the same resolution-times-factor offset is added to the
            // right wall's X and Y.
            int IncrX = Integer.parseInt(tempWinShadow[1].getProperty("WINPROP_DESTINATION_X"))
                    + pProdConfig.SingleWallOutpResX * pProdConfig.WallNumberFactorX;
            int IncrY = Integer.parseInt(tempWinShadow[1].getProperty("WINPROP_DESTINATION_Y"))
                    + pProdConfig.SingleWallOutpResY * pProdConfig.WallNumberFactorY;

            WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_X", String.valueOf(IncrX));
            WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_Y", String.valueOf(IncrY));
            WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_WIDTH", tempWinShadow[1].getProperty("WINPROP_DESTINATION_WIDTH"));
            WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_HEIGHT", tempWinShadow[1].getProperty("WINPROP_DESTINATION_HEIGHT"));

        }

        // Returns the processor to the caller's base path, whichever branches ran above.
        pCmdProcessor.SetBasePath(sInitPath);
    }

    private void loadDualWallProperties(Properties Inpp, Properties Winp) {
        String sInpProp, sWinProp;

        // Generalize INPUT_ properties
        sInpProp = pCmdProcessor.GetRespLine(1);
        sInpProp = PropGeneralizer(sInpProp, "INPPROP", inputPropFilter);

        // Generalize WINDOW_ properties
        sWinProp = pCmdProcessor.GetRespLine(2);
        sWinProp = PropGeneralizer(sWinProp, "WINPROP", windowPropFilter);

        // Load properties to common database
        try {
            if (sInpProp != null) Inpp.load(new ByteArrayInputStream(sInpProp.getBytes()));

            if (sWinProp != null) Winp.load(new ByteArrayInputStream(sWinProp.getBytes()));
        }
        catch (Exception ex) {
            System.out.println("Dual wall read input/window properties: parsing exception: " + ex.getMessage());
        }

    }

    /**
     * The fallback Date is created before the command runs, so on any failure the caller gets the
     * local clock time taken at the call's start.
     */
    public Date GetSystemTime() {
        Date SystemTime = new Date();

        pCmdProcessor.AddTCommand(0, 29, null);
        pCmdProcessor.CmdExecute();

        String sBuf[] = pCmdProcessor.GetRespBufNLR(1);

        try {
            // The first reply line is split on spaces, slashes and colons into six integers read
            // as year, month, day, hour, minute and second; fewer tokens or a non-number throw and
            // reach the fallback.
            StringTokenizer strtok = new StringTokenizer(sBuf[0], " /:");
            int iDate[] = new int[6];
            for (int i = 0; i < 6; i++) iDate[i] = Integer.parseInt(strtok.nextToken());
            // The reply's month counts from 1 while GregorianCalendar counts from 0, hence the
            // subtraction.
            GregorianCalendar gc = new GregorianCalendar(iDate[0], iDate[1] - 1, iDate[2], iDate[3], iDate[4], iDate[5]);
            return gc.getTime();
        }
        catch (Exception ex) {
            System.out.println("Error: Can not parse system time, reason: " + ex.getMessage());
        }

        return SystemTime;
    }

    /**
     * Returns reply 1 to command 117 exactly as the processor gives it, with no checks for null or
     * empty.
     */
    public String[] GetFgImageList() {

        pCmdProcessor.AddTCommand(0, 117, null);
        pCmdProcessor.CmdExecute();

        return pCmdProcessor.GetRespBufNLR(1);
    }

    /**
     * Same pattern as the foreground list, using command 104.
     */
    public String[] GetBgImageList() {

        // Read out background filelist
        pCmdProcessor.AddTCommand(0, 104, null);
        pCmdProcessor.CmdExecute();

        return pCmdProcessor.GetRespBufNLR(1);
    }

    /**
     * Same pattern again, using command 5.
     */
    public String[] GetTimingList() {

        // Read out timings
        pCmdProcessor.AddTCommand(0, 5, null);
        pCmdProcessor.CmdExecute();

        return pCmdProcessor.GetRespBufNLR(1);
    }


    /**
     * Requests layouts by index from 0 upward until a reply is null, empty or begins with "Error".
     * The check after each addition stops the loop once 101 layouts, indices 0 to 100, have been
     * collected.
     */
    public LayoutDescriptor[] GetWindowLayoutDescriptors() {
        ArrayList<LayoutDescriptor> tmp_layout_al = new ArrayList<LayoutDescriptor>(100);
        String sResp[];
        int iLayoutDescNum = 0;
        while (true) {
            pCmdProcessor.AddTCommand(0, 140, String.valueOf(iLayoutDescNum));
            pCmdProcessor.CmdExecute();

            sResp = pCmdProcessor.GetRespBuf(1);
            if (sResp != null && sResp.length != 0 && !sResp[0].startsWith("Error")) {
                // The first four fields are skipped and window w takes fields 4w to 4w+3. For
                // example, 13 fields give (13-4)/4 = 2 windows using fields 4-7 and 8-11, and
                // field 12 is ignored. Fewer than eight fields give an empty array.
                WindowConsDescriptor tmp_wcd[] = new WindowConsDescriptor[(sResp.length - 4) / 4];
                for (int w_num = 1; w_num <= tmp_wcd.length; w_num++) {
                    try {
                        tmp_wcd[w_num - 1] =
                                new WindowConsDescriptor(w_num,
                                        Double.valueOf(sResp[w_num * 4 + 0]).doubleValue(),
                                        Double.valueOf(sResp[w_num * 4 + 1]).doubleValue(),
                                        Double.valueOf(sResp[w_num * 4 + 2]).doubleValue(),
                                        Double.valueOf(sResp[w_num * 4 + 3]).doubleValue());
                    }
                    catch (Exception ex) {
                        // An entry that fails to parse is left null rather than removed, so array
                        // position still matches the window number minus one.
                        tmp_wcd[w_num - 1] = null;
                    }
                }
                tmp_layout_al.add(new LayoutDescriptor(tmp_wcd));
                iLayoutDescNum++;
            }
            else break;
            if (iLayoutDescNum > 100) break;
        }
        return (LayoutDescriptor[]) tmp_layout_al.toArray(new LayoutDescriptor[tmp_layout_al.size()]);
    }

    /**
     * Queues commands 113 and 112 for each preset in one execution, so preset i (from 0) reads
     * replies 2i+1 and 2i+2. An empty first reply gives "<empty>", and a missing name gives a
     * default such as "Preset 3" for i=2. A count of zero returns an empty array after an
     * execution with nothing queued.
     */
    public String[] GetWinPresetNames(int iPresetCount) {
        String[] sPresetNames = new String[iPresetCount];

        for (int i = 0; i < sPresetNames.length; i++) {
            pCmdProcessor.AddTCommand(0, 113, String.valueOf(i + 1));
            pCmdProcessor.AddTCommand(0, 112, String.valueOf(i + 1));
        }

        pCmdProcessor.CmdExecute();

        int iRespCount = 1;
        String sResp[];
        for (int i = 0; i < sPresetNames.length; i++, iRespCount += 2) {

            sResp = pCmdProcessor.GetRespBufNLR(iRespCount);
            if (sResp != null && sResp.length > 0) {
                // Preset
                sResp = pCmdProcessor.GetRespBufNLR(iRespCount + 1);
                if (sResp != null && sResp.length > 0) {
                    // Preset name
                    sPresetNames[i] = sResp[0];
                }
                else sPresetNames[i] = "Preset " + String.valueOf((i + 1));
            }
            else sPresetNames[i] = "<empty>";
        }

        return sPresetNames;
    }

    // Property name filters
    private String[] windowPropFilter = {"GRAPHICS_INPUT_\\d", "VIDEO_INPUT_\\d",
                                        "WINDOW_\\d", "WINPROP\\d",
                                        "WINPROP_RGB", "WINPROP_DVI",
                                        "WINPROP_YUV", "WINPROP_COMP",
                                        "WINPROP_SVID", "WINPROP\\d"};
    /**
     * These filter arrays are regular expressions applied in order by PropGeneralizer; every
     * indexed input key is collapsed to the single INPPROP prefix.
     */
    private String[] inputPropFilter = {"INPUT_TIMING_\\d", "INPPROP\\d"};
    /**
     * Here the literal "CONFIG" is rewritten to OUTPROP along with the indexed timing and channel
     * keys.
     */
    private String[] outputPropFilter = {"OUTPUT_TIMING_\\d", "OUTPUT_CHANNEL_\\d", "CONFIG"};
}
