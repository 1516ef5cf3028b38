/*
 * Answers text requests with canned replies, playing a command processor for a twelve-window
 * device from resource files under the mw2000 folder. The constructor loads system, operator,
 * per-window and per-input property sets, plus timing and layout list text. doPost walks the
 * numbered requests and passes each to BuildCmdResponse. That method either builds a reply from
 * the loaded state or, for the two rectangle commands, writes into WinProp so later winprop
 * replies show the new values. Stream and formatting helpers are borrowed from
 * QuadVewHDDemoCmdProcessor.
 */
package com.renberen.democmdproc;

import com.renberen.cmdproc.ProofedTCmdProcessor;
import com.renberen.cmdproc.ResourceManager;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class MW2000DemoCmdProcessor extends ProofedTCmdProcessor {

	private static final String RES_CMDDEMO_PATH = "resources/democmdprop/mw2000/";
	protected Properties SysProp;
	protected Properties OpProp;
	/**
	 * Slot k holds window k+1, loaded from winprop1.txt to winprop12.txt; requests use 1-based
	 * numbers.
	 */
	protected Properties[] WinProp = new Properties[12];
	protected Properties[] InProp = new Properties[12];
	private String TmgListResponse;
	private String WinLayoutListResponse;
	
	public MW2000DemoCmdProcessor(Hashtable props, int cmprNum) {
		super(props, cmprNum);

	    // init predefined properties
	    SysProp = new Properties();
	    OpProp = new Properties();

	    // All loads share one try, so the first missing or bad resource skips every later load and
	    // leaves the remaining slots null; the error is only printed.
	    try {
	    	TmgListResponse = new String(ResourceManager.GetResource(RES_CMDDEMO_PATH, "tmglist.txt"));
	    	SysProp.load(QuadVewHDDemoCmdProcessor.GetByteStream(RES_CMDDEMO_PATH, "sysprop.txt"));
	    	OpProp.load(QuadVewHDDemoCmdProcessor.GetByteStream(RES_CMDDEMO_PATH, "opprop.txt"));
	    	ByteArrayInputStream byteStream = QuadVewHDDemoCmdProcessor.GetByteStream(RES_CMDDEMO_PATH, "winlayoutlist.txt");
	    	// For a ByteArrayInputStream available() is the whole remaining length, so one read
	    	// takes the full file.
	    	byte[] rawData = new byte[byteStream.available()];
	    	byteStream.read(rawData, 0, rawData.length);
	    	WinLayoutListResponse = new String(rawData);
	    	for (int i = 1; i <= 12; i++) {
	    		InProp[i-1] = new Properties();
	    		WinProp[i-1] = new Properties();

	    		InProp[i-1].load(QuadVewHDDemoCmdProcessor.GetByteStream(RES_CMDDEMO_PATH, "inprop"+ i +".txt"));
	    		WinProp[i-1].load(QuadVewHDDemoCmdProcessor.GetByteStream(RES_CMDDEMO_PATH, "winprop"+ i +".txt"));
	    	}
	    	
	    } catch (Exception ex) {
			System.out.println("MW2000 Demo cmd processor error: "+ ex.getMessage());
		}
	}

	/**
	 * Reads SREQ1, SREQ2, … and stops at the first missing number, so a gap hides later requests.
	 * Replies follow an opening html line and end with ;</html>; with no SREQ1 the result is null.
	 */
	public String doPost(Properties requestProps){
		
	    String response = null;
	    String request = null;
	    int i = 1;

	    fConnected = true;
	    
	    do {
    		request = requestProps.getProperty("SREQ" + i);
    		if (request != null) {
    			if (response == null) {
    				response = new String("<html>\n");
    			}
    			response += BuildCmdResponse(request);
    			i++;
    		}
	    } while (request != null);

	    if (response != null) {
	    	response += ";</html>";
	    }
	    
	    return response;
	}
	
	/**
	 * The checks are separate ifs, not else-if, so when several match the last one sets the reply.
	 * wsr and windestrect only change state and, like unknown requests, return null.
	 */
	protected String BuildCmdResponse(String request) {
		String response = null;
		
		if (request.startsWith("wsr")) {
			try {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// wsr
				// wsr 3 10 20 640 480 stores WINDOW_3_SOURCE_X=10 through
				// WINDOW_3_SOURCE_HEIGHT=480 in WinProp[2]. A bad number or too few tokens is
				// caught and printed, and setProperty calls already made stay.
				int window = Integer.parseInt(st.nextToken());	// window number
				WinProp[window-1].setProperty("WINDOW_"+ window +"_SOURCE_X", st.nextToken());
				WinProp[window-1].setProperty("WINDOW_"+ window +"_SOURCE_Y", st.nextToken());
				WinProp[window-1].setProperty("WINDOW_"+ window +"_SOURCE_WIDTH", st.nextToken());
				WinProp[window-1].setProperty("WINDOW_"+ window +"_SOURCE_HEIGHT", st.nextToken());		
			} catch (Exception ex) {
				System.out.println("QV HD Demo cmd processor error: cannot parse wsr cmd"+ ex.getMessage());
			}
		}

		if (request.startsWith("windestrect")) {
			try {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// windestrect
				int window = Integer.parseInt(st.nextToken());	// window number
				WinProp[window-1].setProperty("WINDOW_"+ window +"_DESTINATION_X", st.nextToken());
				WinProp[window-1].setProperty("WINDOW_"+ window +"_DESTINATION_Y", st.nextToken());
				WinProp[window-1].setProperty("WINDOW_"+ window +"_DESTINATION_WIDTH", st.nextToken());
				WinProp[window-1].setProperty("WINDOW_"+ window +"_DESTINATION_HEIGHT", st.nextToken());		
			} catch (Exception ex) {
				System.out.println("QV HD Demo cmd processor error: cannot parse wdr cmd"+ ex.getMessage());
			}
		}

		if (request.equals("systime")) {
			response = ";2008/10/17 11:55:02\n";
		}

		if (request.equals("tmlist")) {
			response = ";" + TmgListResponse;
		}

		if (request.equals("wcpdata")) {
			response = ";#Thu Sep 25 11:41:56 PDT 2008$@WLOCK=0$@R1=1_192.168.20.4$@\n";
		}

		if (request.equals("sysprop")) {
			response = QuadVewHDDemoCmdProcessor.PropertyToString(SysProp);
		}

		if (request.equals("opprop")) {
			response = QuadVewHDDemoCmdProcessor.PropertyToString(OpProp);
		}

		// winprop and inprop have no try, so a missing, non-numeric or out-of-range number throws
		// out of doPost.
		if (request.startsWith("winprop")) {
			StringTokenizer st = new StringTokenizer(request, " ");
			st.nextToken();	// winprop
			response = QuadVewHDDemoCmdProcessor.PropertyToString(WinProp[Integer.parseInt(st.nextToken()) - 1]);
		}
		
		if (request.startsWith("inprop")) {
			StringTokenizer st = new StringTokenizer(request, " ");
			st.nextToken();	// inprop
			response = QuadVewHDDemoCmdProcessor.PropertyToString(InProp[Integer.parseInt(st.nextToken()) - 1]);
		}
		
		if (request.contains("bglist")) {
			response = ";bglarge.gif\n" +
					"bgmap.jpg\n" +
					"lmap_2048x1024.tiff\n";
		}

		if (request.contains("fglist")) {
			response = ";arrow1.gif\n" +
					"arw_poiner_small.gif\n" +
					"arw_pointer_big.gif\n";
		}

		if (request.contains("windowlayoutlist")) {
			StringTokenizer st = new StringTokenizer(request, " ");
			st.nextToken();	// windowlayoutlist
			// Finds the first WL plus the token, then returns the text strictly between the next {
			// and }. indexOf matches prefixes, so WL1 can hit WL10 if that comes first. When there
			// is no match i is -1, and the braces are then searched from the start.
			int i = WinLayoutListResponse.indexOf("WL" + st.nextToken());
			response = ";" + WinLayoutListResponse.substring(WinLayoutListResponse.indexOf("{", i) + 1, WinLayoutListResponse.indexOf("}", i));
		}
		return response;
	}

}
