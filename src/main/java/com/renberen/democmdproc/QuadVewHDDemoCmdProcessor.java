/*
 * Answers text requests with canned replies for a four-window device, loading resource files under
 * the qvhd folder. The constructor loads system, operator and window properties and per-type input
 * property sets for COMPOSITE, SVIDEO, COMPONENT, YPBPR, RGB and DVI, plus two list texts that are
 * returned verbatim. doPost walks the numbered requests and BuildCmdResponse maps each to a reply,
 * or to a change in WinProp that later winprop replies reflect. The static PropertyToString and
 * GetByteStream are shared with MW2000DemoCmdProcessor.
 */
package com.renberen.democmdproc;

import com.renberen.cmdproc.ProofedTCmdProcessor;
import com.renberen.cmdproc.ResourceManager;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class QuadVewHDDemoCmdProcessor extends ProofedTCmdProcessor {

	private static final String RES_CMDDEMO_PATH = "resources/democmdprop/qvhd/";
	protected Properties SysProp;
	protected Properties OpProp;
	protected Properties[] WinProp = new Properties[4];
	/**
	 * One array per source type, indexed by 1-based input number minus one and sized to the count
	 * of files the constructor loads for that type.
	 */
	private Properties[] InpropCOMP = new Properties[16];
	private Properties[] InpropSVID = new Properties[8];
	private Properties[] InpropCMPN = new Properties[5];
	private Properties[] InpropYPBPR = new Properties[4];
	private Properties[] InpropRGB = new Properties[4];
	private Properties[] InpropDVI = new Properties[4];
	private String TmgListResponse;
	private String CListResponse;
	
	public QuadVewHDDemoCmdProcessor(Hashtable props, int cmprNum) {
		super(props, cmprNum);

	    // init predefined properties
	    SysProp = new Properties();
	    OpProp = new Properties();

	    // One try covers every load, so the first failing resource stops all later loads and
	    // leaves their slots null; the error is only printed.
	    try {
	    	TmgListResponse = new String(ResourceManager.GetResource(RES_CMDDEMO_PATH, "tmglist.txt"));
	    	CListResponse = new String(ResourceManager.GetResource(RES_CMDDEMO_PATH, "clist.txt"));
	    	SysProp.load(GetByteStream(RES_CMDDEMO_PATH, "sysprop.txt"));
	    	OpProp.load(GetByteStream(RES_CMDDEMO_PATH, "opprop.txt"));
	    	for (int i = 1; i <= 16; i++) {
	    		InpropCOMP[i-1] = new Properties();
	    		InpropCOMP[i-1].load(GetByteStream(RES_CMDDEMO_PATH, "inprop_comp"+ i +".txt"));
	    	}
	    	for (int i = 1; i <= 5; i++) {
	    		InpropCMPN[i-1] = new Properties();
	    		InpropCMPN[i-1].load(GetByteStream(RES_CMDDEMO_PATH, "inprop_cmpn"+ i +".txt"));
	    	}
	    	for (int i = 1; i <= 4; i++) {
	    		WinProp[i-1] = new Properties();
	    		InpropRGB[i-1] = new Properties();
	    		InpropDVI[i-1] = new Properties();
	    		InpropYPBPR[i-1] = new Properties();
	    		InpropSVID[i-1] = new Properties();
	    		// The eight SVIDEO slots fill two per pass. Pass i loads inprop_svideo(i) into
	    		// slot i-1 and inprop_svideo(i+4) into slot i+3, so i=1 fills slot 0 from file 1
	    		// and slot 4 from file 5.
	    		InpropSVID[3+i] = new Properties();
	    		WinProp[i-1].load(GetByteStream(RES_CMDDEMO_PATH, "winprop"+ i +".txt"));
	    		InpropRGB[i-1].load(GetByteStream(RES_CMDDEMO_PATH, "inprop_rgb"+ i +".txt"));
	    		InpropDVI[i-1].load(GetByteStream(RES_CMDDEMO_PATH, "inprop_dvi"+ i +".txt"));
	    		InpropYPBPR[i-1].load(GetByteStream(RES_CMDDEMO_PATH, "inprop_ypbpr"+ i +".txt"));
	    		InpropSVID[i-1].load(GetByteStream(RES_CMDDEMO_PATH, "inprop_svideo"+ i +".txt"));
	    		InpropSVID[3+i].load(GetByteStream(RES_CMDDEMO_PATH, "inprop_svideo"+ (4+i) +".txt"));
	    	}
	    } catch (Exception ex) {
			System.out.println("QV HD Demo cmd processor error: "+ ex.getMessage());
		}
	}

	/**
	 * Returns ";" then one key=value line per entry; an empty set gives just ";". The order
	 * follows the Hashtable key enumeration and is not sorted. Keys are cast to String, which
	 * holds for sets loaded from property files.
	 */
	public static String PropertyToString(Properties prop) {
		String res = ";";
		
		Enumeration<?> keys = prop.keys();
		
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			res += key +"="+ prop.getProperty(key) +"\n";
		}
		
		return res;
	}
	
	/**
	 * Separate ifs, so the last match wins. wsr and windestrect only update WinProp and leave the
	 * reply null, as unknown requests do.
	 */
	protected String BuildCmdResponse(String request) {
		String response = null;
		
		if (request.startsWith("wsr")) {
			try {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// wsr
				// wsr 2 0 0 720 480 writes WINDOW_2_SOURCE_X=0 through WINDOW_2_SOURCE_HEIGHT=480
				// into WinProp[1]. Parse or index errors are printed, and values already set
				// remain.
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

		// Each reply starts with ";", the separator doPost relies on between concatenated replies.
		if (request.equals("clistshow")) {
			response = ";" + CListResponse;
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
			response = PropertyToString(SysProp);
		}

		if (request.equals("opprop")) {
			response = PropertyToString(OpProp);
		}

		if (request.startsWith("winprop")) {
			StringTokenizer st = new StringTokenizer(request, " ");
			st.nextToken();	// winprop
			// No try here: a missing, non-numeric or out-of-range window number throws to the
			// caller.
			response = PropertyToString(WinProp[Integer.parseInt(st.nextToken()) - 1]);
		}
		
		// Expects inprop TYPE N. The type is matched with contains on the whole request, so the
		// second token itself is skipped unread. N is 1-based: inprop RGB 2 returns InpropRGB[1].
		// A bad N throws, because there is no try.
		if (request.startsWith("inprop")) {
			if (request.contains("COMPOSITE")) {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// inprop
				st.nextToken();	// src_type
				response = PropertyToString(InpropCOMP[Integer.parseInt(st.nextToken()) - 1]);
			}
			if (request.contains("SVIDEO")) {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// inprop
				st.nextToken();	// src_type
				response = PropertyToString(InpropSVID[Integer.parseInt(st.nextToken()) - 1]);
			}
			if (request.contains("DVI")) {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// inprop
				st.nextToken();	// src_type
				response = PropertyToString(InpropDVI[Integer.parseInt(st.nextToken()) - 1]);
			}			
			if (request.contains("RGB")) {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// inprop
				st.nextToken();	// src_type
				response = PropertyToString(InpropRGB[Integer.parseInt(st.nextToken()) - 1]);
			}
			if (request.contains("YPBPR")) {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// inprop
				st.nextToken();	// src_type
				response = PropertyToString(InpropYPBPR[Integer.parseInt(st.nextToken()) - 1]);
			}
			if (request.contains("COMPONENT")) {
				StringTokenizer st = new StringTokenizer(request, " ");
				st.nextToken();	// inprop
				st.nextToken();	// src_type
				response = PropertyToString(InpropCMPN[Integer.parseInt(st.nextToken()) - 1]);
			}
		}
				
		return response;
	}

	/**
	 * Same loop as the MW2000 processor: it reads SREQ1 upward until the first gap and joins the
	 * replies between an opening html line and ;</html>. It returns null when SREQ1 is absent. For
	 * example, SREQ1=systime and SREQ2=opprop give the time line followed by the operator
	 * properties.
	 */
	public String doPost(Properties requestProps){
		
	    String response = null;
	    String request = null;
	    int i = 1;

	    // Sets the inherited connection flag on every post, even one with no requests.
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
	 * Wraps a resource's bytes for Properties.load, and for the MW2000 layout file, which is read
	 * whole.
	 */
	public static ByteArrayInputStream GetByteStream(final String resFolder, final String name) {
		return new ByteArrayInputStream(ResourceManager.GetResource(resFolder, name));		
	}
}
