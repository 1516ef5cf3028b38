/*
 * Reads and interprets a display controller's state through a queued command processor, turning
 * its text answers into Java properties, arrays and lists. Each read queues one or more numbered
 * commands with AddTCommand, runs them together with CmdExecute, then fetches answers by 1-based
 * response position, so the order of queued commands decides which line answers which request.
 * Window, input and output answers pass through PropGeneralizer, which rewrites varied key
 * prefixes to WINPROP, INPPROP or OUTPROP before loading them into the inherited WindowProperties,
 * InputProperties and SystemProperties tables. The constructor sets per-product base indexes that
 * GetXLSGroupName uses to turn flat input numbers into "GROUP n" names for input queries.
 * Window-based input reads need the window properties loaded first.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Passes the product's window and input totals to CmdManager, and serves as its own Comparator so
 * ConvertInputVideoMap can sort "TYPE n" strings with this.
 */
public class CmnCmdManager extends CmdManager implements Comparator<String> {

	/**
	 * Name given to a preset slot that holds no preset, by both preset-name readers.
	 */
	public static final String EMPTY_PRST_NAME				= "<empty>";

	/**
	 * Keys for objects stored through SetParamObject and read back through GetParamObject.
	 */
	public final static int PRMOBJ_SYSTIME					= 100;
	public final static int PRMOBJ_FRG_IMAGE_LIST			= 101;
	public final static int PRMOBJ_BCKG_IMAGE_LIST			= 102;
	public final static int PRMOBJ_SECDISP_CYCLE_LIST		= 104;
	public final static int PRMOBJ_INPUT_TIMING_LIST		= 105;
	public final static int PRMOBJ_OUTPUT_TIMING_LIST		= 106;
	public final static int PRMOBJ_TEST_PATTERN				= 107;
	public final static int PRMOBJ_WINLAYOUT_DESCR			= 108;
	public final static int PRMOBJ_WINPRESET_NAMES			= 109;

    ProductConfiguration pProdConfig;
    
    /**
     * Regular expressions that PropGeneralizer replaces with WINPROP, in this order; \d matches a
     * single digit, so "WINDOW_3_ENABLE" becomes "WINPROP_ENABLE".
     */
    private String[] GENR_WINPROP_SUBST_LIST	= {"GRAPHICS_INPUT_\\d", "VIDEO_INPUT_\\d", "WINDOW_\\d", "WINPROP\\d","WINPROP_RGB", "WINPROP_DVI", "WINPROP_YUV", "WINPROP_COMP", "WINPROP_SVID", "WINPROP\\d"};
    /**
     * Input key patterns replaced with INPPROP; two-digit graphics inputs need their own \d\d
     * entries, since "GRAPHICS_INPUT_\d_RGB" cannot match "GRAPHICS_INPUT_12_RGB", while the \d\d
     * pattern turns "GRAPHICS_INPUT_12_RGB_X" into "INPPROP_X".
     */
    private String[] GENR_INPPROP_SUBST_LIST	= {"SVIDEO_INPUT_\\d", "COMPOSITE_INPUT_\\d", "COMPONENT_INPUT_\\d", "HDSDI_INPUT_\\d", "HDMI_INPUT_\\d", "SVIDEO_INPUT_TIMING_\\d", 
                                    				"COMPOSITE_INPUT_TIMING_\\d", "COMPONENT_INPUT_TIMING_\\d",
                                    				"GRAPHICS_INPUT_\\d_RGB", "GRAPHICS_INPUT_\\d_YPBPR", "GRAPHICS_INPUT_\\d_DVI",
                                    				"GRAPHICS_INPUT_\\d\\d_RGB", "GRAPHICS_INPUT_\\d\\d_YPBPR", "GRAPHICS_INPUT_\\d\\d_DVI",
                                    				"GRAPHICS_INPUT_\\d_HDMI", "RGB_INPUT_TIMING_\\d", "YPBPR_INPUT_TIMING_\\d", "DVI_INPUT_TIMING_\\d",
                                    				"HDSDI_INPUT_TIMING_\\d", "HDMI_INPUT_TIMING_\\d","INPUT_TIMING_\\d","INPPROP\\d"};
    /**
     * Output key patterns replaced with OUTPROP; SetOutputPropertiesFilter can swap in another
     * list, which only affects later ReadOutputProperties calls.
     */
    private String[] GENR_OUTPROP_SUBST_LIST	= {"OUTPUT_TIMING_\\d", "OUTPUT_CHANNEL_\\d", "CONFIG"};

    /**
     * Raw table keyed by the autoboxed PRMOBJ integer codes.
     */
    Hashtable ParamObjectVector;
    /**
     * Cached result of the last ReadWindowGroupInfo call; null before the first call or after a
     * failed read.
     */
    int[][] GrpInfoBuf		= null;

    public CmnCmdManager(TCmdProcessor pCProcessor, ProductConfiguration pProductConfig) {
        super(pCProcessor, pProductConfig.TotalWindows, pProductConfig.TotalInputs);
        pProdConfig = pProductConfig;
        ParamObjectVector = new Hashtable();
        // set the input base indexes for the product
        if(pProductConfig.ProductID == 11) {
        	if(pProductConfig.ProductName.equals("MediaWall 2900")) {
        		BASE_COMPONENT_INDEX 	= 0;
                BASE_SVIDEO_INDEX 		= BASE_COMPONENT_INDEX;
                BASE_COMPOSITE_INDEX 	= BASE_COMPONENT_INDEX;
                BASE_RGB_INDEX 			= BASE_COMPOSITE_INDEX + 1;
                BASE_DVI_INDEX 			= BASE_RGB_INDEX + pProductConfig.TotalWindows;	
                BASE_YUV_INDEX 			= BASE_DVI_INDEX + pProductConfig.TotalWindows;	
                BASE_HDMI_INDEX 		= BASE_YUV_INDEX + pProductConfig.TotalWindows;	
                BASE_HDSDI_INDEX 		= BASE_HDMI_INDEX + pProductConfig.TotalWindows;	
        	} else {
	            BASE_COMPOSITE_INDEX 	= 1;
	            BASE_SVIDEO_INDEX 		= BASE_COMPOSITE_INDEX + pProductConfig.TotalWindows;	
	            BASE_COMPONENT_INDEX 	= BASE_SVIDEO_INDEX + pProductConfig.TotalWindows;	
	            BASE_RGB_INDEX 			= BASE_COMPONENT_INDEX + pProductConfig.TotalWindows;	
	            BASE_DVI_INDEX 			= BASE_RGB_INDEX + pProductConfig.TotalWindows;	
	            BASE_YUV_INDEX 			= BASE_DVI_INDEX + pProductConfig.TotalWindows;	
	            BASE_HDSDI_INDEX 		= BASE_YUV_INDEX + pProductConfig.TotalWindows;
        	}
        }
        // Product 10 uses fixed bases, with the YUV base one higher for the named product, and
        // places HDSDI just past the last input.
        if(pProductConfig.ProductID == 10) {
            BASE_COMPOSITE_INDEX 	= 1;
            BASE_SVIDEO_INDEX 		= 17;	
            BASE_COMPONENT_INDEX 	= 25;
            BASE_RGB_INDEX 			= 30;
            BASE_DVI_INDEX 			= 34;
            if (pProductConfig.ProductName.equals("QuadView HDx")) {
                BASE_YUV_INDEX 		= 39;
            } else {
                BASE_YUV_INDEX 		= 38;
            }
            BASE_HDSDI_INDEX 		= pProductConfig.TotalInputs + 1;
        }
    }

    public ProductConfiguration GetProductConfiguration() {
        return pProdConfig;
    }

    public int[][] GetWindowGroupInfo() {
    	return GrpInfoBuf;
    } 
    
    /**
     * Builds one row per enabled group slot and caches it in GrpInfoBuf; any failure while reading
     * or parsing makes both the result and the cache null.
     */
    public int[][] ReadWindowGroupInfo() {
        int[][] WGroupInfo;
        try {
            String[] WGroupArgs;
            int windowIndex, windowNum;
            int slotNum = 15;
            Properties[] WGProperties = new Properties[slotNum];
            int m = 0;

            // All 15 slot queries go out in one batch, so slot i answers on response line i.
            for (int i = 1; i <= slotNum; i++)
                pCmdProcessor.AddTCommand(825, String.valueOf(i));
            pCmdProcessor.CmdExecute();
            for (int i = 0; i < slotNum; i++) {
                WGProperties[i] = new Properties();
                WGProperties[i].load(new ByteArrayInputStream(
                        pCmdProcessor.GetRespLine(i + 1).getBytes()));
                // An answer that parses to exactly one property ends the slot list; shrinking
                // slotNum stops the second pass at the same point.
                if (WGProperties[i].size() == 1) {
                    slotNum = i;
                    break;
                }
                // Counts enabled slots to size the result; GetProperty returns a pair whose [1] is
                // the value, and a missing ENABLE key throws into the catch.
                if (GetProperty(WGProperties[i], "ENABLE")[1]
                        .equalsIgnoreCase("YES"))
                    ++m;
            }
            // Each row holds: [0] 1-based slot, [1] TYPE "RxC" coded as R*10+C, so "2x3" gives 23,
            // [2..5] x, y, width and height, and [6..9] up to four window numbers, zero-filled.
            WGroupInfo = new int[m][10];
            for (int i = 0, k = 0; i < slotNum; i++) {
                if (GetProperty(WGProperties[i], "ENABLE")[1].equalsIgnoreCase("YES")) {
                    WGroupInfo[k][0] = i + 1;
                    StringTokenizer stringTokenizer = new StringTokenizer(
                            GetProperty(WGProperties[i], "TYPE")[1], "x");
                    WGroupInfo[k][1] = Integer.parseInt(stringTokenizer
                            .nextToken())
                            * 10 + Integer.parseInt(stringTokenizer.nextToken());
                    WGroupInfo[k][2] = Integer.parseInt(GetProperty(
                            WGProperties[i], "_X")[1]);
                    WGroupInfo[k][3] = Integer.parseInt(GetProperty(
                            WGProperties[i], "_Y")[1]);
                    WGroupInfo[k][4] = Integer.parseInt(GetProperty(
                            WGProperties[i], "_WIDTH")[1]);
                    WGroupInfo[k][5] = Integer.parseInt(GetProperty(
                            WGProperties[i], "_HEIGHT")[1]);
                    for (int j = 6; j <= 9; j++)
                        WGroupInfo[k][j] = 0;
                    WGroupArgs = GetProperty(WGProperties[i], "WINGROUP_WINDOW_LIST");
                    // Without an explicit window list the group covers _SIZE consecutive windows
                    // starting after _ANCHOR; anchor 4 with size 2 fills columns 6 and 7 with
                    // windows 5 and 6.
                    if (WGroupArgs == null) {
                        windowIndex = Integer.parseInt(GetProperty(
                                WGProperties[i], "_ANCHOR")[1]) + 1;
                        windowNum = Integer.parseInt(GetProperty(WGProperties[i],
                                "_SIZE")[1]);
                        // m is reused here as the column cursor; the row count it held is no
                        // longer needed once the array exists, and a fifth window would run past
                        // column 9 and end in the catch.
                        m = 6;
                        for (int h = windowIndex; h < windowIndex + windowNum; h++)
                            WGroupInfo[k][m++] = h;
                    } else {
                        stringTokenizer = new StringTokenizer(
                                WGroupArgs[1], " ");
                        m = 6;
                        while (stringTokenizer.hasMoreTokens())
                            WGroupInfo[k][m++] = Integer.parseInt(stringTokenizer.nextToken());
                    }
                    ++k;
                }
            }
        } catch (Exception e) {
            System.out.println("Failed to read window group information");
            WGroupInfo = null;
        }
        GrpInfoBuf = WGroupInfo;
    	return GrpInfoBuf;
    }
    
    /**
     * With a null id, command 465 lists all entries and three header lines are skipped; with an
     * id, command 466 answers for that entry after two header lines.
     */
    public String[][] GetEDIDInfo(String EdId) {
        String[][] EdidBuf;
        try {
        	int lineOff;
        	if(EdId == null) {
        		pCmdProcessor.AddTCommand(465, null);
        		pCmdProcessor.CmdExecute();
        		lineOff = 3;
        	} else {
        		pCmdProcessor.AddTCommand(466, EdId);
        		pCmdProcessor.CmdExecute();
        		lineOff = 2;
        	}

            String[] lineBuf = pCmdProcessor.GetRespBufNLR(1);
            // An answer shorter than the header gives a negative array size, which lands in the
            // catch and returns null.
            EdidBuf = new String[lineBuf.length - lineOff][];
            for (int i = 0; i < EdidBuf.length; i++) {
                // Splits each line at fixed character columns into seven trimmed fields; a line
                // shorter than 71 characters throws and the whole result becomes null.
                EdidBuf[i] = new String[] { lineBuf[i + lineOff].substring(0, 2)
                        .trim(), lineBuf[i + lineOff].substring(4, 24).trim(),
                        lineBuf[i + lineOff].substring(26, 29).trim(),
                        lineBuf[i + lineOff].substring(31, 35).trim(),
                        lineBuf[i + lineOff].substring(37, 50).trim(),
                        lineBuf[i + lineOff].substring(52, 68).trim(),
                        lineBuf[i + lineOff].substring(70, 71).trim() };
                // The last field is a flag: "0" reads as NO and any other text as YES.
                if (EdidBuf[i][6].equals("0"))
                    EdidBuf[i][6] = "NO";
                else
                    EdidBuf[i][6] = "YES";
            }
        } catch (Exception e) {
            System.out.println("Failed to read EDID list/info");
            EdidBuf = null;
        }
        return EdidBuf;
    }

    /*******************************************************************************
     * Read synchronization counters
     * @return the [N][2] array, or null on failure
     */
    public int[][] GetSyncCounters() {
        int[][] SyncbCntBuf = null;
        try {
            pCmdProcessor.AddTCommand(824, null);
            pCmdProcessor.CmdExecute();
            String[] lineBuf = pCmdProcessor.GetRespBufNLR(1);
            // The first answer line is a header, so the row count is the remaining lines, capped
            // at TotalWindows.
            int l0 = lineBuf.length - 1;
            if (l0 > pProdConfig.TotalWindows)
                l0 = pProdConfig.TotalWindows;
            // No rows is treated as a failure, so callers get null rather than an empty array.
            if(l0 > 0)
            	SyncbCntBuf = new int[l0][2];
            else
            	throw new Exception();
            for (int h = 0; h < SyncbCntBuf.length; h++) {
            	// Each row is two space-separated integers; h + 1 skips the header line.
            	StringTokenizer stringTokenizer = new StringTokenizer(lineBuf[h + 1], " ");
                SyncbCntBuf[h][0] = Integer.parseInt(stringTokenizer.nextToken());
                SyncbCntBuf[h][1] = Integer.parseInt(stringTokenizer.nextToken());
            }
        } catch (Exception e) {
            System.out.println("Warning: failed to get synchronization counters");
            SyncbCntBuf = null;
        }
        return SyncbCntBuf;
    }    

    public void SetOutputPropertiesFilter(String propList[]) {
    	GENR_OUTPROP_SUBST_LIST = propList;
    }
    
    // Maps a flat input index to the nearest group base, e.g. "RGB 2"
    private String GetXLSGroupName(int inputIndex) {
        // Chooses the base at or below the index with the smallest offset and numbers from 1; for
        // product 10, index 31 is 1 past RGB base 30 and farther from the others, giving "RGB 2".
        int cndTmp, distMax = Integer.MAX_VALUE, distIdx = 0;

        int[] baseIndex = {BASE_COMPOSITE_INDEX, BASE_SVIDEO_INDEX, BASE_COMPONENT_INDEX,
        		BASE_RGB_INDEX, BASE_DVI_INDEX, BASE_YUV_INDEX, BASE_HDSDI_INDEX, BASE_HDMI_INDEX};
        String[] groupName = {"COMPOSITE", "SVIDEO", "COMPONENT", "RGB", "DVI", "YPBPR", "HDSDI", "HDMI"};
        
        for (int i = 0; i < baseIndex.length; i++) {
            // A base of 0 marks a group that has no index range of its own on this product.
            if (baseIndex[i] == 0) 
            	continue;
        	cndTmp = inputIndex - baseIndex[i];
            if (cndTmp >= 0 && cndTmp < distMax) {
                distMax = cndTmp;
                distIdx = i; 
            }
        }
        // An index below every base, such as 0 when composites start at 1, gives null.
        if(distMax != Integer.MAX_VALUE)
        	return groupName[distIdx] + " " + String.valueOf(distMax + 1);
        else
        	return null;
    }
    
    /**
     * Returns null for a key never stored.
     */
    public Object GetParamObject(int objType) {
    	return ParamObjectVector.get(objType);
    }
    
    public void SetParamObject(int objType, Object o) {
    	// Null objects are ignored, since Hashtable rejects null values; a stored object therefore
    	// cannot be cleared through this method.
    	if(o == null) return;
    	ParamObjectVector.put(objType, o);
    }
    
    public void ReadSystemProperties() {
        ReadSystemProperties(null);
    }

    public void ReadSystemProperties(String ipAddr) {
        try {
            // Clearing first also drops any output properties merged in earlier, so
            // ReadOutputProperties must run after this.
            SystemProperties.clear();
            pCmdProcessor.AddTCommand(439, ipAddr);
            if (pProdConfig.ProductID != 11 || pProdConfig.ProductName.equals("MediaWall 2900"))
                pCmdProcessor.AddTCommand(400, null);

            pCmdProcessor.CmdExecute();
            String sProperties = pCmdProcessor.GetRespLine(1);
            SystemProperties.load(new ByteArrayInputStream(sProperties.getBytes()));
            sProperties = pCmdProcessor.GetRespLine(2);
            // Loading again merges the second answer into the same table, overwriting any key the
            // first answer also set.
            if(sProperties != null)
            	SystemProperties.load(new ByteArrayInputStream(sProperties.getBytes()));
        } catch (Exception ex2) {
            System.out.println("Read System Properties: parsing exception");
        }
        
    }

    public void ReadOutputProperties() {
        // Output properties are kept with the system properties, where GetOutputPropertyStr reads
        // them; their OUTPUT_ and CONFIG prefixes become OUTPROP.
        pCmdProcessor.AddTCommand(106, null);
        pCmdProcessor.CmdExecute();
        // The answer is merged without clearing, so it keeps the system properties already read; a
        // null answer is skipped.
        String sProperties = PropGeneralizer(pCmdProcessor.GetRespLine(1), "OUTPROP", GENR_OUTPROP_SUBST_LIST);
        if (sProperties != null) {
            try {
                SystemProperties.load(new ByteArrayInputStream(sProperties.getBytes()));
            } catch (Exception ex) {
                System.out.println("Read Output Properties: parsing exception");
            }
        }
    }

    /**
     * System and output properties share one table, so both lookups are the same.
     */
    public String GetSystemPropertyStr(String PropName) {
    	return GetOutputPropertyStr(PropName);
    }
    
    public String GetOutputPropertyStr(String PropName) {
        String[] s1 = GetProperty(SystemProperties, PropName);
        if (s1 != null)
            return s1[1];
        else
            return null;
    }

    /**
     * Returns the first key whose upper-cased form starts with pre and ends with suf, in the
     * table's unspecified enumeration order; a missing key, a null argument and a non-numeric
     * value all give 0.
     */
    public int getOutputProperty(String pre, String suf) {
		if (pre == null || suf == null) return 0;
		String preNrm = pre.toUpperCase();
		String sufNrm = suf.toUpperCase();
		for (Enumeration enm = SystemProperties.propertyNames(); enm.hasMoreElements();) {
			String key = (String) enm.nextElement();
			if (key == null) continue;
			String keyNrm = key.toUpperCase();
			if (keyNrm.startsWith(preNrm)) {
				if (keyNrm.endsWith(sufNrm)) {
					try {
						return (Integer.parseInt((String) SystemProperties.get(key)));
					} catch (NumberFormatException e) {
						return 0;
					}
				}
			}
		}
		return 0;
	}

    protected String PropGeneralizer(String sProperties, String pPrefix,
            String[] GenSubstList) {
        if (sProperties != null) {
            for (int i = 0; i < GenSubstList.length; i++) {
                // Each pattern is applied to the whole text in list order, so text produced by one
                // replacement can be matched again by a later pattern.
                sProperties = sProperties.replaceAll(GenSubstList[i], pPrefix);
            }
            // A trailing _RGB on a key is dropped, so "WINPROP_MODE_RGB=1" loads as
            // "WINPROP_MODE=1"; only the text right before '=' is affected.
            sProperties = sProperties.replaceAll("_RGB=", "=");
        }
        return sProperties;
    }

    public String GetTestPattern() {
        pCmdProcessor.AddTCommand(419, null);
        pCmdProcessor.CmdExecute();
        String strTmp;
        try {
            // Any failure to fetch the first answer line, including a null buffer, yields "OFF".
            strTmp = pCmdProcessor.GetRespBuf(1)[0];
        } catch (Exception ex10) {
            System.out.println("Error: Can not parse \"TestPattern\" command");
            strTmp = "OFF";
        }
        return strTmp.toUpperCase();
    }

    /**
     * pIndex is 1-based; a null answer leaves the table untouched, while a parse failure may leave
     * it partly loaded.
     */
    protected void LoadInputProperties(int pIndex, String pLoadProperties) {
        String genProperties;
        if ((genProperties = PropGeneralizer(pLoadProperties, "INPPROP", GENR_INPPROP_SUBST_LIST)) != null) {
            try {
            	InputProperties[pIndex - 1].clear();
            	InputProperties[pIndex - 1].load(new ByteArrayInputStream(genProperties.getBytes()));
            } catch (Exception ex3) {
                System.out.println("Read Input Properties: parsing exception for input number: " + pIndex + " argument string: " + pLoadProperties);
            }
        }
    }

    protected void LoadWindowProperties(int pIndex, String pLoadProperties) {
        if ((pLoadProperties = PropGeneralizer(pLoadProperties, "WINPROP", GENR_WINPROP_SUBST_LIST)) != null) {
            try {
                // Clearing first keeps keys from an earlier read from surviving; on a parse
                // failure the table is cleared again so no partial window remains.
                WindowProperties[pIndex - 1].clear();
                WindowProperties[pIndex - 1].load(new ByteArrayInputStream(pLoadProperties.getBytes()));
            } catch (Exception ex2) {
            	WindowProperties[pIndex - 1].clear();
                System.out.println("Read Window Properties, parsing exception for window number: "
                        + pIndex);
            }
        }
    }

    /**
     * Runs three batches: window properties for every listed window, then one group-named input
     * query per window built from its source type and number, then loading each answer into that
     * input's slot.
     */
    public void ReadXLSInputWindowsProperties(int[] pWindows_Update_List) {
        int cIndx;
        for (int i = 0; i < pWindows_Update_List.length; i++)
            pCmdProcessor.AddTCommand(800, String.valueOf(pWindows_Update_List[i]));

        pCmdProcessor.CmdExecute();

        for (int i = 0; i < pWindows_Update_List.length; i++)
            LoadWindowProperties(pWindows_Update_List[i], pCmdProcessor
            			.GetRespLine(i + 1));
        
        // Response line i + 1 of the next batch belongs to the i-th listed window, because the
        // commands are queued in list order.
        for (int i = 0; i < pWindows_Update_List.length; i++) {
        		cIndx = GetXLSInputIndex(GetWindowPropertyStr(pWindows_Update_List[i], "WINPROP_SIGNAL_SOURCE_TYPE"), 
        				GetWindowProperty(pWindows_Update_List[i], "WINPROP_SIGNAL_SOURCE_NUM"));
        		pCmdProcessor.AddTCommand(13, GetXLSGroupName(cIndx));
        }
        pCmdProcessor.CmdExecute();
        
        for (int i = 0; i < pWindows_Update_List.length; i++) {
			// The index is recomputed from the same window properties, which have not changed
			// since the query, so each answer lands on the input it asked for; windows sharing a
			// source overwrite the same slot.
			cIndx = GetXLSInputIndex(GetWindowPropertyStr(pWindows_Update_List[i], "WINPROP_SIGNAL_SOURCE_TYPE"), 
						GetWindowProperty(pWindows_Update_List[i], "WINPROP_SIGNAL_SOURCE_NUM"));
			LoadInputProperties(cIndx, pCmdProcessor.GetRespLine(i + 1));
        }
    }

    public void ReadWindowProperties(int pWindow_Number_To_Update) {
        // Both arms of this product check queue the same commands; an argument of 0 reads windows
        // 1..TotalWindows, with window i answering on line i, and any other value reads that one
        // window.
        if(pProdConfig.ProductID != 10 && pProdConfig.ProductID != 11)
        	if (pWindow_Number_To_Update == 0) {
        		for (int i = 1; i <= TotalWindows; i++)
	                pCmdProcessor
	                        .AddTCommand(800, String.valueOf(i));
	            pCmdProcessor.CmdExecute();
	            for (int i = 1; i <= TotalWindows; i++)
	                LoadWindowProperties(i, 
	                        	pCmdProcessor.GetRespLine(i));
	        } else {
	            pCmdProcessor.AddTCommand(800, String
	                    .valueOf(pWindow_Number_To_Update));
	            pCmdProcessor.CmdExecute();
	            LoadWindowProperties(pWindow_Number_To_Update, pCmdProcessor
	                    .GetRespLine(1));
	        }
        else 
        	if (pWindow_Number_To_Update == 0) {
        		for (int i = 1; i <= TotalWindows; i++)
	                pCmdProcessor
	                        .AddTCommand(800, String.valueOf(i));
	            pCmdProcessor.CmdExecute();
	            for (int i = 1; i <= TotalWindows; i++)
	                LoadWindowProperties(i, 
	                        	pCmdProcessor.GetRespLine(i));
	        } else {
	            pCmdProcessor.AddTCommand(800, String
	                    .valueOf(pWindow_Number_To_Update));
	            pCmdProcessor.CmdExecute();
	            LoadWindowProperties(pWindow_Number_To_Update, pCmdProcessor
	                    .GetRespLine(1));
	        }
    }

    public void ReadInputProperties(int pInput_Number_To_Update) {
        // For products other than 10 and 11 inputs are queried by number; 0 reads inputs
        // 1..TotalWindows.
        if(pProdConfig.ProductID != 10 && pProdConfig.ProductID != 11)
        	if (pInput_Number_To_Update == 0) {
        		for (int i = 1; i <= TotalWindows; i++)
	                pCmdProcessor
	                        .AddTCommand(13, String.valueOf(i));
	            pCmdProcessor.CmdExecute();
	            for (int i = 1; i <= TotalWindows; i++)
	                LoadInputProperties(i, 
	                        	pCmdProcessor.GetRespLine(i));
	        } else {
	            pCmdProcessor.AddTCommand(13, String
	                    .valueOf(pInput_Number_To_Update));
	            pCmdProcessor.CmdExecute();
	            LoadInputProperties(pInput_Number_To_Update, pCmdProcessor
	                    .GetRespLine(1));
	        }
        else 
        	if (pInput_Number_To_Update == 0) {
        		// Products 10 and 11 query each exposed window's source by type and number, so
        		// window properties must already be loaded.
        		String ipType;
        		int ipSNum;
        		for (int i = 1; i <= TotalWindows; i++)
        			if(pProdConfig.IsWindowExposed(i)) {
        				ipType = GetWindowPropertyStr(i, "WINPROP_SIGNAL_SOURCE_TYPE");
        				ipSNum = GetWindowProperty(i, "WINPROP_SIGNAL_SOURCE_NUM");
	        			pCmdProcessor.AddTCommand(13, ipType + " " + ipSNum);
        			}
	            pCmdProcessor.CmdExecute();
	            // l counts only the queued, exposed windows, keeping answer lines aligned when
	            // some windows are skipped.
	            for (int i = 1, l = 1; i <= TotalWindows; i++)
	            	if(pProdConfig.IsWindowExposed(i))
	            		LoadInputProperties(GetXLSInputIndex(GetWindowPropertyStr(i, "WINPROP_SIGNAL_SOURCE_TYPE"), 
	                        		GetWindowProperty(i, "WINPROP_SIGNAL_SOURCE_NUM")), 
	                        	pCmdProcessor.GetRespLine(l++));
		                    	
	            // Product 10 then reads every input by group name, overwriting the slots just
	            // loaded from the per-window queries.
	            if(pProdConfig.ProductID == 10) {
		            for (int i = 1; i <= TotalInputs; i++)
		            	pCmdProcessor.AddTCommand(13, GetXLSGroupName(i));
		            pCmdProcessor.CmdExecute();
		            for (int i = 1; i <= TotalInputs; i++)
		            	LoadInputProperties(i, pCmdProcessor.GetRespLine(i));
	            }
	        } else {
	        	// Here the argument is taken as a window number, and the input it shows is what
	        	// gets read.
	        	String ipType = GetWindowPropertyStr(pInput_Number_To_Update, "WINPROP_SIGNAL_SOURCE_TYPE");
	        	int ipSNum = GetWindowProperty(pInput_Number_To_Update, "WINPROP_SIGNAL_SOURCE_NUM");
	        	pCmdProcessor.AddTCommand(13, ipType + " " + ipSNum);
	        			
	            pCmdProcessor.CmdExecute();
	            LoadInputProperties(GetXLSInputIndex(ipType, ipSNum), pCmdProcessor.GetRespLine(1));
	            // Product 10 asks again by group name for the same input, and that answer replaces
	            // the first one.
	            if(pProdConfig.ProductID == 10) {
	            	int inputIndex = GetXLSInputIndex(GetWindowPropertyStr(pInput_Number_To_Update, "WINPROP_SIGNAL_SOURCE_TYPE"), 
	                        		GetWindowProperty(pInput_Number_To_Update, "WINPROP_SIGNAL_SOURCE_NUM"));
	            	pCmdProcessor.AddTCommand(13, GetXLSGroupName(inputIndex));
	            	pCmdProcessor.CmdExecute();
	            	LoadInputProperties(inputIndex, pCmdProcessor.GetRespLine(1));
	            }
	        }
    }

    public void ReadInputWindowProperties(int win) {
        // 0 reads every window, any other value that 1-based window
        int first = (win == 0) ? 1 : win;
        int last = (win == 0) ? TotalWindows : win;
        // Dual-wall windows are read one at a time, because each needs the command base path
        // switched per wall.
        if (pProdConfig.fDualWall) {
            for (int i = first; i <= last; i++)
                ReadDualWallInputWindowProperties(i);
            return;
        }
        // Two commands are queued per window in one batch, so window i answers on lines l (input)
        // and l+1 (window).
        for (int i = first; i <= last; i++) {
            pCmdProcessor.AddTCommand(90, String.valueOf(i));
            pCmdProcessor.AddTCommand(85, String.valueOf(i));
        }
        pCmdProcessor.CmdExecute();
        for (int i = first, l = 1; i <= last; i++, l += 2) {
            LoadInputProperties(i, pCmdProcessor.GetRespLine(l));
            LoadWindowProperties(i, pCmdProcessor.GetRespLine(l + 1));
        }
    }

    /**
     * GetInputNumber gives the input number for this window on the left [0] and right [1] wall,
     * with 0 meaning the window is absent there.
     */
    private void ReadDualWallInputWindowProperties(int winnum) {
        // Each wall is read on its own path; the starting path is restored once they are read.
        String sInitPath = pCmdProcessor.GetBasePath();
        String[] WallPath = {pProdConfig.LeftWallURLPath, pProdConfig.RightWallURLPath};
        Properties[] WallWinProp = new Properties[2];
        int[] wall_inp_num = pProdConfig.GetInputNumber(winnum);
        for (int w = 0; w < 2; w++) {
            if (wall_inp_num[w] == 0) continue;
            pCmdProcessor.SetBasePath(WallPath[w]);
            pCmdProcessor.AddTCommand(90, String.valueOf(wall_inp_num[w]));
            pCmdProcessor.AddTCommand(85, String.valueOf(wall_inp_num[w]));
            pCmdProcessor.CmdExecute();
            // Both walls load into the same window and input slots, so a clone is kept for each
            // wall before the next read overwrites it; afterwards the tables hold the last wall
            // read.
            LoadInputProperties(winnum, pCmdProcessor.GetRespLine(1));
            LoadWindowProperties(winnum, pCmdProcessor.GetRespLine(2));
            WallWinProp[w] = (Properties) WindowProperties[winnum - 1].clone();
        }
        pCmdProcessor.SetBasePath(sInitPath);
        if (wall_inp_num[0] != 0 && wall_inp_num[1] != 0) {
            // The right wall takes the left wall's window priority.
            String pri = WallWinProp[0].getProperty("WINPROP_PRIORITY");
            // A differing priority is written to the right wall with command 89, using "input
            // priority" as the argument, and the base path is restored straight after.
            if (!pri.equals(WallWinProp[1].getProperty("WINPROP_PRIORITY"))) {
                pCmdProcessor.SetBasePath(pProdConfig.RightWallURLPath);
                pCmdProcessor.AddTCommand(89, String.valueOf(wall_inp_num[1]) + " " + pri);
                pCmdProcessor.CmdExecute();
                pCmdProcessor.SetBasePath(sInitPath);
            }
            boolean left_enable = WallWinProp[0].getProperty("WINPROP_ENABLE").equals("ON");
            boolean right_enable = WallWinProp[1].getProperty("WINPROP_ENABLE").equals("ON");
            // The left window's geometry wins while it is on; with both off, the wall holding the
            // bound window (2 = right) gives it.
            SetDualWallGeometry(winnum, WallWinProp, !left_enable
                    && (right_enable || pProdConfig.GetBindedWindowLocation(winnum) == 2) ? 1 : 0);
            // The merged window counts as enabled when either wall has it on.
            WindowProperties[winnum - 1].setProperty("WINPROP_ENABLE", left_enable || right_enable ? "ON" : "OFF");
        } else if (wall_inp_num[0] != 0 || wall_inp_num[1] != 0)
            SetDualWallGeometry(winnum, WallWinProp, wall_inp_num[0] != 0 ? 0 : 1);
    }

    /**
     * Copies destination position and size from the chosen wall's snapshot into the window's
     * properties; only the position is shifted, width and height are copied as they are.
     */
    private void SetDualWallGeometry(int winnum, Properties[] WallWinProp, int wall) {
        String sX = WallWinProp[wall].getProperty("WINPROP_DESTINATION_X");
        String sY = WallWinProp[wall].getProperty("WINPROP_DESTINATION_Y");
        if (wall == 1) {
            // Right wall coordinates are local to that wall and are shifted into the combined
            // space: local X 100 with SingleWallOutpResX 1920 and WallNumberFactorX 1 gives 2020.
            sX = String.valueOf(Integer.parseInt(sX) + pProdConfig.SingleWallOutpResX * pProdConfig.WallNumberFactorX);
            // Y is shifted the same way, by one wall's vertical resolution times
            // WallNumberFactorY.
            sY = String.valueOf(Integer.parseInt(sY) + pProdConfig.SingleWallOutpResY * pProdConfig.WallNumberFactorY);
        }
        WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_X", sX);
        WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_Y", sY);
        WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_WIDTH", WallWinProp[wall].getProperty("WINPROP_DESTINATION_WIDTH"));
        WindowProperties[winnum - 1].setProperty("WINPROP_DESTINATION_HEIGHT", WallWinProp[wall].getProperty("WINPROP_DESTINATION_HEIGHT"));
    }

    /**
     * On any parse failure the local current time, taken before the query, is returned instead.
     */
    public Date GetSystemTime() {
    	Date dTs = new Date();
        pCmdProcessor.AddTCommand(234, null);
        pCmdProcessor.CmdExecute();
        String[] lineBuf = pCmdProcessor.GetRespBufNLR(1);
        try {
        	// The first answer line holds six numbers split on space, slash or colon, read in
        	// order as year, month, day, hour, minute and second.
        	StringTokenizer Tokenizer = new StringTokenizer(lineBuf[0], " /:");
            int[] tArr = new int[6];
        	for (int i = 0; i < 6; i++)
            	tArr[i] = Integer.parseInt(Tokenizer.nextToken());
        	// The answer's month is 1-based and GregorianCalendar's is 0-based, so month 3 becomes
        	// index 2.
        	GregorianCalendar Calendar = new GregorianCalendar(
        			tArr[0], tArr[1] - 1, tArr[2], tArr[3], tArr[4], tArr[5]);
        	dTs = Calendar.getTime();
        } catch(Exception e) {
        	System.out.println("Error: Can not parse system time, reason: " + e.getMessage());
        }
        return dTs;
    }

    public String[] GetFgImageList() {
        pCmdProcessor.AddTCommand(435, null);
        pCmdProcessor.CmdExecute();
        return pCmdProcessor.GetRespBufNLR(1);
    }

    public String[] ConvertInputVideoMap(Point InputVideoMap[]) {
        int i = 0;
        // A null map gives an empty list rather than null.
        if(InputVideoMap == null) return new String[0];
        ArrayList vInputs = new ArrayList();
        // Each x is a type code spanning 1, 2 or 3 positions, and the index skips the extra
        // positions; x values 3,3,3,1 give "COMPONENT y" then "COMPOSITE y".
        do {
            switch (InputVideoMap[i].x) {
            case 3:
                vInputs.add("COMPONENT " + InputVideoMap[i].y);
                i += 3;
                break;

            case 2:
                vInputs.add("SVIDEO " + InputVideoMap[i].y);
                i += 2;
                break;

            case 1:
                vInputs.add("COMPOSITE " + InputVideoMap[i].y);
                i++;
                break;

            default:
                i++;
                break;
           }
        } while (i < InputVideoMap.length);
        String[] svInputs = (String[]) vInputs.toArray(new String[vInputs.size()]);
        // Sorts with this class's compare, so numbers order by value rather than as text.
        Arrays.sort(svInputs, this);
        return svInputs;
    }

	/**
	 * Orders first by type word, then by the number token; each string needs both tokens, or
	 * nextToken throws.
	 */
	public int compare(String arg0, String arg1) {
		StringTokenizer Tokenizer1 = new StringTokenizer(arg0, " ");
		StringTokenizer Tokenizer2 = new StringTokenizer(arg1, " ");
		int retVal = Tokenizer1.nextToken().compareTo(Tokenizer2.nextToken());
		if(retVal != 0) return retVal;
		String m = Tokenizer1.nextToken();
		String n = Tokenizer2.nextToken();
	    retVal = m.compareTo(n);
	    // When the text order disagrees with the length order the sign is flipped, so the shorter
	    // number sorts first: "9" against "10" compares 8, which becomes -9, putting 9 before 10,
	    // and "10" against "9" turns -8 into 8.
	    if(retVal > 0 && m.length() < n.length()) retVal = ~retVal;
	    if(retVal < 0 && m.length() > n.length()) retVal = -retVal;
	    return retVal;
	}

	public boolean equals(Object o) {
		return super.equals(o);
	}
	
	/**
	 * Returns one flag per window, true when the window is exposed; on any error the result is
	 * null.
	 */
	public boolean[] GetWindowExposureFilter(int TWindows) {
		boolean[] WExposureFilter = new boolean[TWindows];
		try {
			for(int i = 0; i < WExposureFilter.length; i++) {
				if(pProdConfig.fSuperWall)
					WExposureFilter[i] = true;
				else
					WExposureFilter[i] = false;
			}
			// A super-wall product treats every window as exposed and sends no query.
			if(pProdConfig.fSuperWall) return WExposureFilter;
			pCmdProcessor.AddTCommand(32, null);
	        pCmdProcessor.CmdExecute();
	        String[] lineBuf = pCmdProcessor.GetRespBufNLR(1);
	        int wnum = 0;
	        // each card slot carries two windows
	        for(int i = 0; i < lineBuf.length; i++) {
	        	// Each line containing "Slot" is one card slot covering the next two window
	        	// positions, and a slot without " 0.0 " marks both as exposed; the third slot line
	        	// covers indexes 4 and 5, and a populated slot past the array end ends in the
	        	// catch.
	        	if(lineBuf[i].contains("Slot")) {
	        		if(!lineBuf[i].contains(" 0.0 ")) {
		        		WExposureFilter[wnum + 1] = true;
			        	WExposureFilter[wnum] = true;
	        		}
	        		wnum += 2;
	        	}
	        }
			
			
		} catch (Exception e) {
			System.out.println("Error reading installed card configuration: " + e.getMessage());
			WExposureFilter = null;
		}
		return WExposureFilter;
	}

	public Point[] BuildInputVideoMap() {
		Point[] InputVideoMap = null;
		// Without a video card the result is null; otherwise a 16-position map is returned, partly
		// filled if building it fails.
		if(!pProdConfig.fVideoCardPresent) return InputVideoMap;
        try { 
        	InputVideoMap = new Point[16];
	        for(int i = 0; i < InputVideoMap.length; i++)
	        	InputVideoMap[i] = new Point(0, 0);
        	String inpNm, pNm;	
 	        int t, pNum;
	        // Walks the flat input indexes below the RGB base, which hold the video groups, and
	        // reads each input's 1-based connector position t; inputs with no positive position
	        // are skipped.
	        for(int i = BASE_COMPOSITE_INDEX; i < BASE_RGB_INDEX; i++) {
	        	t = GetInputProperty(i, "INPPROP_SIGNAL_SOURCE");
	        	if(t <= 0) continue;
	        	inpNm = GetXLSGroupName(i);
	        	// The input number is the text after the last space of the group name, so "SVIDEO
	        	// 3" gives 3.
	        	pNm = inpNm.substring(inpNm.lastIndexOf((int)' ') + 1);
            	pNum = Integer.parseInt(pNm);
            	if(inpNm.startsWith("COMPOSITE")) { 
            		InputVideoMap[t - 1].x = 1;
            		InputVideoMap[t - 1].y = pNum;
            	}  
            	if(inpNm.startsWith("COMPONENT")) { 
		            // A component input fills positions t-1 to t+1 with code 3, an S-video input
		            // t-1 and t with code 2, and a composite input t-1 with code 1, which is the
		            // span ConvertInputVideoMap steps over.
		            InputVideoMap[t - 1].x = InputVideoMap[t].x = InputVideoMap[t + 1].x = 3;
		            InputVideoMap[t - 1].y = InputVideoMap[t].y = InputVideoMap[t + 1].y = pNum;
		        }        
	            if(inpNm.startsWith("SVIDEO")) {
		            InputVideoMap[t - 1].x = InputVideoMap[t].x = 2;
	            	InputVideoMap[t - 1].y = InputVideoMap[t].y = pNum;
	            }
	        }
		} catch (Exception e) {
			System.out.println("Error building input video map");
		}
			
	    return InputVideoMap;
	}

    public String[][] GetSDCycleLists() {
    	
        String[][] SDClists = null;
        pCmdProcessor.AddTCommand(1600, null);
        pCmdProcessor.CmdExecute();
        String[] lineBuf = pCmdProcessor.GetRespBufNLR(1);
        // Only an answer of exactly 68 lines is accepted, four blocks of one header plus 16
        // entries; any other count returns null.
        if (lineBuf.length == 68) {
        	SDClists = new String[4][16];
            for (int k = 0, m = 0; k < 4; k++) {
                // Steps past each block's header line before its 16 entries.
                ++m;
                for (int j = 0; j < 16; j++, m++) {
                	StringTokenizer Tokenizer = new StringTokenizer(lineBuf[m], " ");
                    Tokenizer.nextToken();
                    // Drops the first token, shortens "S-V" to "SV" in the second and appends a
                    // third token when present, numbering entries from "1. ".
                    SDClists[k][j] = (j + 1) + ". " + Tokenizer.nextToken().replaceFirst("S-V", "SV");
                    if (Tokenizer.hasMoreTokens())
                    	SDClists[k][j] = SDClists[k][j] + " " + Tokenizer.nextToken();
                }
            }
        }
        return SDClists;
    }

	/**
	 * Returns an empty table rather than null when the answer is missing or cannot be parsed.
	 */
	public Properties ReadDVIBckgWinProperties() {
        pCmdProcessor.AddTCommand(455, null);
        pCmdProcessor.CmdExecute();
        Properties BckWindow = new Properties();
        try {
        	String BckPropF = PropGeneralizer(pCmdProcessor.GetRespLine(1), "WINPROP", GENR_WINPROP_SUBST_LIST);
        	BckWindow.clear();
        	BckWindow.load(new ByteArrayInputStream(BckPropF.getBytes()));
        } catch (Exception e) {
        	BckWindow.clear();
            System.out.println("Failed to read live bckg window properties");
        }
        return BckWindow;
    }

    /**
     * The pack-named list and the default list use two different commands, 429 and 104.
     */
    public String[] GetBgImageList(String packName) {
        pCmdProcessor.AddTCommand(429, packName);
        pCmdProcessor.CmdExecute();
        return pCmdProcessor.GetRespBufNLR(1);
    }

    public String[] GetBgImageList() {
        pCmdProcessor.AddTCommand(104, null);
        pCmdProcessor.CmdExecute();
        return pCmdProcessor.GetRespBufNLR(1);
    }

    /**
     * A null flag sends the command with no argument.
     */
    public String[] GetTimingList(String timFlag) {
        pCmdProcessor.AddTCommand(5, timFlag);
        pCmdProcessor.CmdExecute();
        return pCmdProcessor.GetRespBufNLR(1);
    }

    public String[] GetTimingList() {
        return GetTimingList(null);
    }
    
    /**
     * Each layout is queried in a batch of its own so the loop can stop at the first empty or
     * error answer, reading at most 100 layouts.
     */
    public LayoutDescriptor[] GetWindowLayoutDescriptors() {
    	ArrayList wlDesc = new ArrayList(100);
    	WindowConsDescriptor[] vwc;
        for (int k = 1; k <= 100; k++) {
        	pCmdProcessor.AddTCommand(253, String.valueOf(k));
        	pCmdProcessor.CmdExecute();
        	String[] lineBuf = pCmdProcessor.GetRespBuf(1);
        	if(lineBuf == null || lineBuf.length == 0 || lineBuf[0].startsWith("Error")) break;
        	// After four leading tokens each window takes four numbers, and any remainder is
        	// dropped; 12 tokens give two windows, from tokens 4-7 and 8-11.
        	vwc = new WindowConsDescriptor[(lineBuf.length - 4)/4];
        	for(int h = 1; h <= vwc.length; h++) {
        		try {
        			vwc[h - 1] = new WindowConsDescriptor(h, 
        					Double.valueOf(lineBuf[h * 4]), Double.valueOf(lineBuf[h * 4 + 1]), 
        					Double.valueOf(lineBuf[h * 4 + 2]), Double.valueOf(lineBuf[h * 4 + 3]));
        		} catch (Exception e) {
        			// An entry that fails to parse stays null in the array, but the layout is
        			// still added.
        			vwc[h - 1] = null;
        		}
        	}
        	wlDesc.add(new LayoutDescriptor(vwc));
        }
        return (LayoutDescriptor[])wlDesc.toArray(new LayoutDescriptor[wlDesc.size()]);
    }

    protected String[] GetXLSWinPresetNames(int TWindows) {
        String[] WPresetNames = new String[TWindows];
    	String ln;
    	for (int i = 0; i < WPresetNames.length; i++)
            WPresetNames[i] = EMPTY_PRST_NAME;
        pCmdProcessor.AddTCommand(822, null);
        pCmdProcessor.CmdExecute();
        String[] lineBuf = pCmdProcessor.GetRespBufNLR(1);
        // Every slot starts as EMPTY_PRST_NAME, and only slots named in the answer change.
        if(lineBuf == null || lineBuf.length < 1) return WPresetNames;
        for (int i = 1; i < lineBuf.length; i++) {
    		StringTokenizer STokenizer = new StringTokenizer(lineBuf[i], ":");
        	if(STokenizer.countTokens() < 2) continue;
        	int slotNum = Integer.parseInt(STokenizer.nextToken());
        	if((ln = STokenizer.nextToken().trim()).length() == 0)
        		WPresetNames[slotNum - 1] = "Preset " + String.valueOf(slotNum);
        	else
        		WPresetNames[slotNum - 1] = ln;
        }     	
    	
    	return WPresetNames;
    }

    public String[] GetWinPresetNames(int TWindows) {
	    if (!(pProdConfig.ProductID == 10 || pProdConfig.ProductID == 11)) {
	    	String[] WPresetNames = new String[TWindows];
	        for (int i = 0; i < WPresetNames.length; i++) {
	            pCmdProcessor.AddTCommand(817,String.valueOf(i + 1));
	            pCmdProcessor.AddTCommand(816,String.valueOf(i + 1));
	        }
	        pCmdProcessor.CmdExecute();
	        String[] lineBuf;
	        for (int i = 1, j = 0; j < WPresetNames.length; j++, i += 2) {
	            lineBuf = pCmdProcessor.GetRespBufNLR(i);
	            // An empty first answer marks the slot as empty, an empty second answer gives
	            // "Preset n", and otherwise the second answer's first line is the name.
	            if (lineBuf == null || lineBuf.length <= 0) {
	                WPresetNames[j] = EMPTY_PRST_NAME;
	            } else {
	                lineBuf = pCmdProcessor.GetRespBufNLR(i + 1);
	                if (lineBuf == null || lineBuf.length <= 0)
	                    WPresetNames[j] = "Preset " + String.valueOf(j + 1);
	                else
	                    WPresetNames[j] = lineBuf[0];
	            }
	        }
	        return WPresetNames;
	    } else 
	    	return GetXLSWinPresetNames(TWindows);
    }
}
