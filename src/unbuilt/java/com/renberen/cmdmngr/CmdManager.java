/*
 * Keeps string-keyed Properties tables, one window table and one input table per window plus a
 * single system table and a single output table, and sends parameter changes through a
 * TCmdProcessor. The tables start empty and this class only reads them; each string getter returns
 * an empty string for a missing key, and each int getter parses that string and falls back to 0.
 * The SetParam overloads turn their arguments into one value string or a batch, queue it on the
 * processor and run the queue, and the single-value forms return the first response line.
 */
package com.renberen.cmdmngr;

import com.renberen.cmdproc.TCmdProcessor;

import java.awt.Color;
import java.util.Properties;

/************************************************************************
 *The object of this class is to organize all commands and values 
 **************************************************************************
 */
public class CmdManager 
{
    /**
     * Every SetParam overload queues and runs its commands through this processor; it is never
     * checked for null, so a null processor fails on the first SetParam call.
     */
    protected TCmdProcessor pCmdProcessor;	
    /**
     * Static, so one switch enables or silences the missing-property messages of every instance;
     * it starts false, so lookups of absent keys print nothing.
     */
    protected static boolean fCtrMsg = false;	// Diagnostical messages control
	
// Constants for TCmd Commands
		
	public static final String GENR_WINPROP 	= "WINPROP";	// Window Properties
	public static final String GENR_INPPROP 	= "INPPROP";	// Input Properties
	public static final String GENR_OUTPROP 	= "OUTPROP";	// Output/Global Properties
	
	/**
	 * GetCBWord and TCmdArgumentParser send booleans as CB_ON or CB_OFF; CB_YES, CB_NO and CB_NONE
	 * are produced by neither.
	 */
	public static final String CB_ON 	= "ON";
	public static final String CB_OFF 	= "OFF";
	public static final String CB_NONE 	= "_none_";
	public static final String CB_YES 	= "YES";
	public static final String CB_NO 	= "NO";
	
// Constants for Window Properties
	public static final String PRM_WIN_SRC_X 		 = "WINPROP_SOURCE_X";
	public static final String PRM_WIN_SRC_Y         = "WINPROP_SOURCE_Y";
	public static final String PRM_WIN_SRC_WIDTH     = "WINPROP_SOURCE_WIDTH";
	public static final String PRM_WIN_SRC_HEIGHT    = "WINPROP_SOURCE_HEIGHT";
	public static final String PRM_WIN_DST_X         = "WINPROP_DESTINATION_X";
	public static final String PRM_WIN_DST_Y         = "WINPROP_DESTINATION_Y";
	public static final String PRM_WIN_DST_WIDTH     = "WINPROP_DESTINATION_WIDTH";
	public static final String PRM_WIN_DST_HEIGHT    = "WINPROP_DESTINATION_HEIGHT";
	public static final String PRM_WIN_ENABLE        = "WINPROP_ENABLE";
	public static final String PRM_WIN_PRIORITY      = "WINPROP_PRIORITY";
	public static final String PRM_WIN_BRI      	 = "WINPROP_BRIGHTNESS";
	public static final String PRM_WIN_CON      	 = "WINPROP_CONTRAST";
	public static final String PRM_WIN_SAT 		     = "WINPROP_SATURATION";
	public static final String PRM_WIN_HUE 		     = "WINPROP_HUE";
	public static final String PRM_WIN_BORDER_RED 	 = "WINPROP_BORDER_RED";
	public static final String PRM_WIN_BORDER_GREEN  = "WINPROP_BORDER_GREEN";
	public static final String PRM_WIN_BORDER_BLUE 	 = "WINPROP_BORDER_BLUE";
	public static final String PRM_WIN_BORDER_WIDTH  = "WINPROP_BORDER_WIDTH";
	public static final String PRM_WIN_LABEL 		 = "WINPROP_LABEL";
	public static final String PRM_WIN_LABEL_ENABLE  = "WINPROP_LABEL_ENABLE";		
	public static final String PRM_WIN_LABEL_POSITION = "WINPROP_LABEL_POSITION";
	public static final String PRM_WIN_LABEL_JUSTIFY = "WINPROP_LABEL_JUSTIFY";
	public static final String PRM_WIN_LABEL_RED 	 = "WINPROP_LABEL_RED";
	public static final String PRM_WIN_LABEL_GREEN 	 = "WINPROP_LABEL_GREEN";
	public static final String PRM_WIN_LABEL_BLUE 	 = "WINPROP_LABEL_BLUE";
	public static final String PRM_WIN_LABEL_BG_RED   = "WINPROP_LABEL_BG_RED";
	public static final String PRM_WIN_LABEL_BG_GREEN = "WINPROP_LABEL_BG_GREEN";
	public static final String PRM_WIN_LABEL_BG_BLUE  = "WINPROP_LABEL_BG_BLUE";
	public static final String PRM_WIN_LABEL_SIZE 	 = "WINPROP_LABEL_SIZE";

public static final String PRM_WIN_SCAN_MODE 	 	= "WINPROP_SCAN";
public static final String PRM_WIN_SRC_TYPE 		= "WINPROP_SIGNAL_SOURCE";
public static final String PRM_WIN_ASPECT_RATIO 	= "WINPROP_ASPECT_RATIO";
/**
 * Some strings differ from their constant names, such as PRM_WIN_SHARPNESS holding
 * WINPROP_FILTER_TYPE and PRM_WIN_SRC_TYPE holding WINPROP_SIGNAL_SOURCE, so search by value as
 * well as by constant.
 */
public static final String PRM_WIN_SHARPNESS 	 	= "WINPROP_FILTER_TYPE";
public static final String PRM_WIN_FREEZE 	 		= "WINPROP_FREEZE";
public static final String PRM_WIN_SAMPLE_PHASE     = "WINPROP_SAMPLE_PHASE";
public static final String PRM_WIN_SIGNAL_FORMAT     = "WINPROP_SIGNAL_FORMAT";
public static final String PRM_WIN_DEINTERLACE_TYPE  = "WINPROP_DEINTERLACE_TYPE";
public static final String PRM_WIN_FIELD_REVERSAL  = "WINPROP_FIELD_REVERSAL";

// Constants for System Properties  	

	public static final String PRM_SYS_WALL_HORIZ_DISPLAY = "WALL_HORIZ_DISPLAY";
	public static final String PRM_SYS_WALL_VERT_DISPLAY  = "WALL_VERT_DISPLAY";
	public static final String PRM_SYS_WALL_MULL_WIDTH    = "WALL_MULLION_WIDTH";
	public static final String PRM_SYS_WALL_MULL_HEIGHT   = "WALL_MULLION_HEIGHT";
	public static final String PRM_SYS_HOSTNAME      	  = "SYSTEM_HOSTNAME";
	public static final String PRM_SYS_IP_ADDRESS    	  = "SYSTEM_IP_ADDRESS";
	public static final String PRM_SYS_GATEWAY_IP    	  = "SYSTEM_GATEWAY_IP";
	public static final String PRM_SYS_SUBNET_MASK   	  = "SYSTEM_SUBNET_MASK";
	public static final String PRM_SYS_SERNUM        	  = "SYSTEM_SERIAL_NUMBER";
	public static final String PRM_SYS_FWVER             = "SYSTEM_FW_VERSION";
	public static final String PRM_SYS_BAUDRATE          = "SERIAL_PORT_1_BAUD_RATE";
	public static final String PRM_SYS_ECHO              = "SERIAL_PORT_1_ECHO"; 
	public static final String PRM_SYS_BAUDRATE_P2       = "SERIAL_PORT_2_BAUD_RATE";           
	public static final String PRM_SYS_ECHO_P2           = "SERIAL_PORT_2_ECHO"; 
	public static final String PRM_SYS_LABEL_SIZE	     = "CONFIG_WINDOW_LABEL_SIZE";
	public static final String PRM_SYS_MODEL_NAME        = "SYSTEM_MODEL_NAME";
	public static final String PRM_SYS_MACADDR_LO       = "SYSTEM_MAC_ADDR_LO";
	public static final String PRM_SYS_MACADDR_HI       = "SYSTEM_MAC_ADDR_HI";
	
	//temperature/power supply alert	
	public static final String		PRM_SYS_BOARD_TEMP	= "SYSTEM_BOARD_TEMPERATURE";
	public static final String		PRM_SYS_BOARD_MAX_TEMP = "SYSTEM_MAX_TEMPERATURE";
	public static final String		PRM_SYS_TEMP_ALARM = "SYSTEM_TEMPERATURE_ALARM";
	public static final String		PRM_SYS_POWER_SUPPLY_A_STATUS = "SYSTEM_POWER_SENSE_A";
	public static final String		PRM_SYS_POWER_SUPPLY_B_STATUS = "SYSTEM_POWER_SENSE_B";
	
	public static final String PRM_SYS_CLOCK_RED      = "CONFIG_CLOCK_RED";
	public static final String PRM_SYS_CLOCK_GREEN    = "CONFIG_CLOCK_GREEN";
	public static final String PRM_SYS_CLOCK_BLUE     = "CONFIG_CLOCK_BLUE";
	public static final String PRM_SYS_CLOCK_SIZE     = "CONFIG_CLOCK_SIZE";
	public static final String PRM_SYS_CLOCK_FORMAT   = "CONFIG_CLOCK_FORMAT";
	public static final String PRM_SYS_CONFIG_OPTIONS   = "SYSTEM_CONFIG_OPTIONS";

// Constants for Input Properties
	public static final String PRM_INTM_HORIZ_ACTIVE =	"INPPROP_HORIZ_ACTIVE";
	public static final String PRM_INTM_HORIZ_FRONT_PORCH =	"INPPROP_HORIZ_FRONT_PORCH";
	public static final String PRM_INTM_HORIZ_BACK_PORCH =	"INPPROP_HORIZ_BACK_PORCH";
	public static final String PRM_INTM_HORIZ_SYNC =	"INPPROP_HORIZ_SYNC";
	public static final String PRM_INTM_HORIZ_SYNC_POLARITY = "INPPROP_HORIZ_SYNC_POLARITY";
	public static final String PRM_INTM_HORIZ_FREQUENCY = "INPPROP_HORIZ_FREQUENCY";
	public static final String PRM_INTM_VERT_ACTIVE = "INPPROP_VERT_ACTIVE";
	public static final String PRM_INTM_VERT_FRONT_PORCH =	"INPPROP_VERT_FRONT_PORCH";
	public static final String PRM_INTM_VERT_BACK_PORCH = "INPPROP_VERT_BACK_PORCH";
	public static final String PRM_INTM_VERT_SYNC = "INPPROP_VERT_SYNC";
	public static final String PRM_INTM_VERT_SYNC_POLARITY = "INPPROP_VERT_SYNC_POLARITY";
	public static final String PRM_INTM_VERT_FREQUENCY = "INPPROP_VERT_FREQUENCY";
	public static final String PRM_INTM_SYNC_FORMAT = "INPPROP_SYNC_FORMAT"; 
	public static final String PRM_INTM_INTERLACE = "INPPROP_INTERLACE";
	public static final String PRM_INTM_TIMING_NUMBER = "INPPROP_NUMBER";

// Constants for Output Properties
	public static final String PRM_OPTM_HORIZ_ACTIVE = "OUTPROP_HORIZ_ACTIVE";
	public static final String PRM_OPTM_HORIZ_FRONT_PORCH =	"OUTPROP_HORIZ_FRONT_PORCH";
	public static final String PRM_OPTM_HORIZ_BACK_PORCH =	"OUTPROP_HORIZ_BACK_PORCH";
	public static final String PRM_OPTM_HORIZ_SYNC =	"OUTPROP_HORIZ_SYNC";
	public static final String PRM_OPTM_HORIZ_SYNC_POLARITY = "OUTPROP_HORIZ_SYNC_POLARITY";
	public static final String PRM_OPTM_HORIZ_FREQUENCY = "OUTPROP_HORIZ_FREQUENCY";
	public static final String PRM_OPTM_VERT_ACTIVE = "OUTPROP_VERT_ACTIVE";
	public static final String PRM_OPTM_VERT_FRONT_PORCH =	"OUTPROP_VERT_FRONT_PORCH";
	public static final String PRM_OPTM_VERT_BACK_PORCH = "OUTPROP_VERT_BACK_PORCH";
	public static final String PRM_OPTM_VERT_SYNC = "OUTPROP_VERT_SYNC";
	public static final String PRM_OPTM_VERT_SYNC_POLARITY = "OUTPROP_VERT_SYNC_POLARITY";
	public static final String PRM_OPTM_VERT_FREQUENCY = "OUTPROP_VERT_FREQUENCY";
	public static final String PRM_OPTM_SYNC_FORMAT = "OUTPROP_SYNC_FORMAT"; 
	public static final String PRM_OPTM_TIMING_NUMBER = "OUTPROP_NUMBER";
	public static final String PRM_OPTM_INTERLACE = "OUTPROP_INTERLACE";
	public static final String PRM_OUTPUT_GAMMA = "OUTPROP_GAMMA";
	public static final String PRM_OUTPUT_BCKG_RED = "OUTPROP_BACKGROUND_RED";
	public static final String PRM_OUTPUT_BCKG_GREEN = "OUTPROP_BACKGROUND_GREEN";
	public static final String PRM_OUTPUT_BCKG_BLUE = "OUTPROP_BACKGROUND_BLUE";
	public static final String PRM_OUTPUT_BCKG_PATTERN = "OUTPROP_BACKGROUND_PATTERN";
	public static final String PRM_OUTPUT_BCKG_IMAGE = "OUTPROP_BACKGROUND_IMAGE";
	public static final String PRM_OUTPUT_FRGD_ENABLE = "OUTPROP_FOREGROUND_ENABLE";
	public static final String PRM_OUTPUT_FRGD_IMAGE = "OUTPROP_FOREGROUND_IMAGE";
	public static final String PRM_OUTPUT_FRGD_X = "OUTPROP_FOREGROUND_X";
	public static final String PRM_OUTPUT_FRGD_Y = "OUTPROP_FOREGROUND_Y";
	public static final String PRM_OUTPUT_TEST_PATTERN = "OUTPROP_TEST_PATTERN";
	public static final String PRM_OUTPUT_HORIZ_OVERLAP = "OUTPROP_HORIZ_OVERLAP";

//Data

	protected int TotalWindows;

	/**
	 * Indexed by window number minus one and sized by TotalWindows, each element being that
	 * window's own table; InputProperties uses the same index and size.
	 */
	protected Properties[] WindowProperties; 	// One element of this array is 
												// a part of array, describing window properties.  
	protected Properties[] InputProperties; 	// One element of this array is 
												// a part of array, describing input properties.
	protected Properties SystemProperties;
	protected Properties OutputProperties;

//---------------------------------------------------------------------------
public CmdManager(TCmdProcessor pCmdProcessor, int TotalWindows)
{
	// A negative count throws NegativeArraySizeException from the allocations below; a count of 0
	// makes every per-window string getter throw, since no window number is then in range.
	this.TotalWindows = TotalWindows;
	this.pCmdProcessor = pCmdProcessor;
	
	WindowProperties = new Properties[this.TotalWindows];
	InputProperties  = new Properties[this.TotalWindows];
	SystemProperties = new Properties();
	OutputProperties = new Properties();
	
	// Gives each slot its own empty table, because new Properties[n] holds only nulls and
	// getProperty on a null slot would throw NullPointerException.
	for(int i=0; i< this.TotalWindows; i++ )
	{
		WindowProperties[i] = new Properties();
		InputProperties [i] = new Properties();
	}
}
//--------------------------------------------------------------------------
public TCmdProcessor GetCmdProcessor()
{
	return pCmdProcessor;
}

//----------------------------------------------------------------------------
public static String GetCBWord(boolean fCheckState)
{
	// Also used by TCmdArgumentParser to turn Boolean arguments into command words.
	if(fCheckState) {
		return CB_ON;
	} else {
		return CB_OFF;
	}
}

//----------------------------------------------------------------------------
public String GetWindowPropertyStr(int Number, String PropName)
{                            
  // Number is 1-based; 0 or a number above TotalWindows throws ArrayIndexOutOfBoundsException
  // here, which GetWindowProperty catches but string callers receive.
  String strValue = WindowProperties[Number-1].getProperty(PropName);
	if(strValue == null)
	{
		if (fCtrMsg) System.out.println("Error: Can not get "+PropName+" property");
		// A missing key gives an empty string rather than null, so callers never get null;
		// GetWindowProperty then fails to parse it and yields 0.
		return "";
	}
	return strValue;
}
//---------------------------------------------------------------------------
public int GetWindowProperty(int Number, String PropName)
{
	int iValue = 0;
	try {
             // Any failure yields 0: a missing key, text Integer.parseInt rejects, or a bad window
             // number. parseInt does not trim, so a stored "12" gives 12 but " 12" gives 0, and a
             // stored 0 cannot be told apart from a failure.
             iValue = Integer.parseInt(GetWindowPropertyStr(Number, PropName));
    } catch (Exception e) {}
	return iValue;
}

//--------------------------------------------------------------------------------
public int GetINTMProperty(int WindowNumber, String PropName)
{
	int iValue = 0;
	try {
             // Same fallback to 0 as GetWindowProperty; the first argument picks the input table
             // by window number, as the tables are sized by TotalWindows.
             iValue = Integer.parseInt(GetINTMPropertyStr(WindowNumber, PropName));
    } catch (Exception e) {}
	return iValue;
}
//---------------------------------------------------------------------------
public String GetINTMPropertyStr(int Number, String PropName)
{
  // Takes a 1-based number up to TotalWindows; an out-of-range number throws here.
  String strValue = InputProperties[Number-1].getProperty(PropName);
	if( strValue == null )
	{
	   if (fCtrMsg) System.out.println("Error: Can not get "+PropName+" property");
	   return "";
	}
	return strValue;
}
//--------------------------------------------------------------------------------
public int GetOutputProperty(String PropName)
{
    int iValue = 0;
	
	try { 
		// Only NumberFormatException is caught, which covers both a missing key, whose empty
		// string fails to parse, and non-numeric text; with no index there is nothing to go out of
		// range.
		iValue = Integer.parseInt(GetOutputPropertyStr(PropName));
	}catch (NumberFormatException e) {}

    return iValue;
}
//---------------------------------------------------------------------------
public String GetOutputPropertyStr(String PropName)
{
  String strValue = OutputProperties.getProperty(PropName);
	if( strValue == null )
	{
		if (fCtrMsg) System.out.println("Error: Can not get "+PropName+" property");
		return "";
	}
	return strValue;
}
//----------------------------------------------------------------------------
public int GetSystemProperty(String PropName)
{
	int iValue = 0;
	try {
		// Catches any Exception, though with no index the expected failure is a parse error,
		// leaving 0.
		iValue = Integer.parseInt( GetSystemPropertyStr(PropName) );
	} catch (Exception e) {}

	return iValue;
}
//----------------------------------------------------------------------------
public String GetSystemPropertyStr(String PropName)
{
	String strValue = SystemProperties.getProperty(PropName);
	if(strValue == null)
	{
		if (fCtrMsg) System.out.println("Error: Can not get "+ PropName +" property");
		return "";
	}
	return strValue;
}
//-----------------------------------------------------------------------------
// Set individual window parameters.

public String SetParam(int PrmConst, String Value)
{
	// Queues the single parameter with a first argument of 0, while the array form below uses 1;
	// the queue is run before the one response line is read.
	pCmdProcessor.AddTCommand(0,PrmConst, Value); // One parameter IDP command
	pCmdProcessor.CmdExecute(); // Execute all commands from command queue
	String[] dummyResp=  pCmdProcessor.GetRespBufNLR( 1 );  // Read IDP command response
	// A missing or empty response buffer gives null, so callers must handle a null return as well
	// as response text.
	if(dummyResp == null || dummyResp.length < 1) return null;
	return dummyResp[0];
}
//----------------------
public String SetParam(int PrmConst, int icValue)
{
  // Sends the int as decimal text, so -5 becomes "-5".
  return SetParam(PrmConst,String.valueOf(icValue));
}
//----------------------
public void SetParam(int[] PrmConst, String[] Value)
{
    // PrmConst and Value are parallel: a shorter Value throws ArrayIndexOutOfBoundsException after
    // some commands are already queued, and extra Value entries are ignored. All commands run in
    // one CmdExecute and no response is read.
    for (int i=0; i<PrmConst.length; i++) 
	{
	   pCmdProcessor.AddTCommand(1,PrmConst[i], Value[i]); // Many parameters ,IDP command
	}
	pCmdProcessor.CmdExecute();     // Execute all commands from command queue	
}
//----------------------
public String SetParam(int PrmConst, int[] PrmValue) 
{
	String AllValues = new String();

	if(PrmValue!=null)
	{    
		// Appends a space after each value, so {1, 2, 3} becomes "1 2 3 " with a trailing space,
		// and an empty array sends an empty string.
		for (int i=0; i<PrmValue.length; i++) 
		{AllValues = AllValues +  String.valueOf(PrmValue[i])+" ";}
		return SetParam(PrmConst, AllValues);
	} 
	// The cast picks the String overload; a bare null would match both the String and int[]
	// overloads and not compile.
	return SetParam(PrmConst, (String)null);
}
//----------------------
public String SetParam(int PrmConst, int Index, String Value)
{
	// Prefixes the index and one space, so Index 2 with Value "ON" sends "2 ON".
	String Params = String.valueOf(Index) + " " + Value;
	return SetParam(PrmConst,Params);
}

//----------------------------------------------------------------------------------------------
public static String TCmdArgumentParser(Object CmdValue)
{
	String AllValues = "";

		// A null argument becomes an empty string rather than the text "null".
		if (CmdValue == null ) return AllValues;
     
        // Any type not listed falls back to toString, so a Long still gives its decimal text while
        // other objects give whatever their toString returns.
        if(CmdValue instanceof Boolean) {
                AllValues = CmdManager.GetCBWord(((Boolean)CmdValue).booleanValue());                
        }
        else if(CmdValue instanceof Integer)  AllValues = ((Integer)CmdValue).toString(); 
		else if(CmdValue instanceof Color)
		{
				// Colors become three decimal channels with no trailing space, so new Color(255,
				// 0, 16) gives "255 0 16"; alpha is dropped.
				AllValues = String.valueOf(((Color)CmdValue).getRed())+" "+
							String.valueOf(((Color)CmdValue).getGreen())+" "+
							String.valueOf(((Color)CmdValue).getBlue());
		}
		else if(CmdValue instanceof int[])
		{
			// Int arrays get a trailing space after every value, as in SetParam(int, int[]), so
			// {4, 5} gives "4 5 ".
			for (int i=0; i<((int[])CmdValue).length; i++) 
			{AllValues = AllValues +  String.valueOf(((int[])CmdValue)[i])+" ";}
		}
        else AllValues = CmdValue.toString();
        
        return AllValues;
}
//-------------------
}
