/*
 * Stores configuration values in java.util.Properties lists: one per window, one per input, one
 * for the system and one for the output. It also sends parameter commands through a TCmdProcessor.
 * Every string getter hands its list and key to GetProperty, which tries an exact case-insensitive
 * match, then a suffix match, then a substring match. Each integer getter parses that string and
 * yields 0 when the value is missing or not a number. Setting a parameter queues a command,
 * executes it and returns the first response entry. The static fEnableDbgMsg flag, shared by all
 * instances, makes failed lookups print an error line and a stack trace.
 */
package com.renberen.cmdmngr;

import com.renberen.cmdproc.TCmdProcessor;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Properties;

/*----------------------------------------------------------------------------------
-- configuration and XLS input parameter access functions
----------------------------------------------------------------------------------*/
public class CmdManager
{
  /**
   * Receives every command queued by the SetParam methods. It is set only in the constructor, so
   * it must be non-null before any SetParam call, or that call throws NullPointerException.
   */
  protected        TCmdProcessor pCmdProcessor;
  /**
   * Static, so turning it on affects every CmdManager; when true, each failed string lookup prints
   * an error line followed by a stack trace.
   */
  public   static  boolean       fEnableDbgMsg = false;
  /**
   * Used only when fEnableDbgMsg is true; this one instance serves all four string getters of this
   * object.
   */
  Throwable pTrace;

/*----------------------------------------------------------------------------------
-- common property group prefixes
----------------------------------------------------------------------------------*/
  public static final String GENR_WINPROP  = "WINPROP";
  /**
   * Most window key constants below begin with the WINPROP_ text and the input ones with INPPROP_,
   * matching these group names.
   */
  public static final String GENR_INPPROP  = "INPPROP";
  public static final String GENR_OUTPROP  = "OUTPROP";

/*----------------------------------------------------------------------------------
-- some common boolean values
----------------------------------------------------------------------------------*/
  public static final String CB_ON      = "ON";
  /**
   * GetCBWord and TCmdArgumentParser turn a boolean into CB_ON or CB_OFF; the other words here are
   * not produced by any method in this class.
   */
  public static final String CB_OFF     = "OFF";
  public static final String CB_NONE    = "_none_";
  public static final String CB_YES     = "YES";
  public static final String CB_NO      = "NO";

/*----------------------------------------------------------------------------------
-- XLS Signal List Input Group Base Indices
----------------------------------------------------------------------------------*/
  protected int BASE_COMPOSITE_INDEX;
  /**
   * Start offsets for each signal group, read by GetXLSInputIndex. Java sets them to 0 and nothing
   * in this class assigns them, so until they are set every group maps input n to n - 1.
   */
  protected int BASE_SVIDEO_INDEX;
  protected int BASE_COMPONENT_INDEX;
  protected int BASE_HDMI_INDEX;
  protected int BASE_RGB_INDEX;
  protected int BASE_DVI_INDEX;
  protected int BASE_YUV_INDEX;
  protected int BASE_HDSDI_INDEX;

  /**
   * Compared with equalsIgnoreCase in GetXLSInputIndex, so "rgb" and "RGB" select the same base;
   * the YUV group is matched by the text YPBPR.
   */
  public static final String GROUP_COMPOSITE_STR     = "COMPOSITE";
  public static final String GROUP_COMPONENT_STR     = "COMPONENT";
  public static final String GROUP_SVIDEO_STR        = "SVIDEO";
  public static final String GROUP_RGB_STR           = "RGB";
  public static final String GROUP_DVI_STR           = "DVI";
  public static final String GROUP_YUV_STR           = "YPBPR";
  public static final String GROUP_HDSDI_STR         = "HDSDI";
  public static final String GROUP_HDMI_STR          = "HDMI";

/*----------------------------------------------------------------------------------
-- window properties
----------------------------------------------------------------------------------*/
  public static final String PRM_WIN_SRC_X                = "WINPROP_SOURCE_X";
  /**
   * Window keys sit in the list chosen by window number in WindowProperties, so the key text
   * itself carries no window index.
   */
  public static final String PRM_WIN_SRC_Y                = "WINPROP_SOURCE_Y";
  public static final String PRM_WIN_SRC_WIDTH            = "WINPROP_SOURCE_WIDTH";
  public static final String PRM_WIN_SRC_HEIGHT           = "WINPROP_SOURCE_HEIGHT";
  public static final String PRM_WIN_DST_X                = "WINPROP_DESTINATION_X";
  public static final String PRM_WIN_DST_Y                = "WINPROP_DESTINATION_Y";
  public static final String PRM_WIN_DST_WIDTH            = "WINPROP_DESTINATION_WIDTH";
  public static final String PRM_WIN_DST_HEIGHT           = "WINPROP_DESTINATION_HEIGHT";
  public static final String PRM_WIN_ENABLE               = "WINPROP_ENABLE";
  public static final String PRM_WIN_PRIORITY             = "WINPROP_PRIORITY";
  public static final String PRM_WIN_BRI                  = "WINPROP_BRIGHTNESS";
  public static final String PRM_WIN_CON                  = "WINPROP_CONTRAST";
  public static final String PRM_WIN_SAT                  = "WINPROP_SATURATION";
  public static final String PRM_WIN_HUE                  = "WINPROP_HUE";
  public static final String PRM_WIN_BORDER_RED           = "WINPROP_BORDER_RED";
  public static final String PRM_WIN_BORDER_GREEN         = "WINPROP_BORDER_GREEN";
  public static final String PRM_WIN_BORDER_BLUE          = "WINPROP_BORDER_BLUE";
  public static final String PRM_WIN_BORDER_WIDTH         = "WINPROP_BORDER_WIDTH";
  public static final String PRM_WIN_LABEL                = "WINPROP_LABEL";
  public static final String PRM_WIN_LABEL_ENABLE         = "WINPROP_LABEL_ENABLE";
  public static final String PRM_WIN_LABEL_POSITION       = "WINPROP_LABEL_POSITION";
  public static final String PRM_WIN_LABEL_JUSTIFY        = "WINPROP_LABEL_JUSTIFY";
  public static final String PRM_WIN_LABEL_RED            = "WINPROP_LABEL_RED";
  public static final String PRM_WIN_LABEL_GREEN          = "WINPROP_LABEL_GREEN";
  public static final String PRM_WIN_LABEL_BLUE           = "WINPROP_LABEL_BLUE";
  public static final String PRM_WIN_LABEL_BG_RED         = "WINPROP_LABEL_BG_RED";
  public static final String PRM_WIN_LABEL_BG_GREEN       = "WINPROP_LABEL_BG_GREEN";
  public static final String PRM_WIN_LABEL_BG_BLUE        = "WINPROP_LABEL_BG_BLUE";
  public static final String PRM_WIN_LABEL_SIZE           = "WINPROP_LABEL_SIZE";
  public static final String PRM_WIN_LABEL_NAME           = "WINPROP_LABEL_NAME";
  public static final String PRM_WIN_SCAN_MODE            = "WINPROP_SCAN";
  /**
   * This text is a prefix of PRM_WIN_SIGNAL_SOURCE and PRM_WIN_SIGNAL_NUMBER below. If a window
   * list lacks this exact key, GetProperty's substring pass can return the value of
   * WINPROP_SIGNAL_SOURCE_TYPE or WINPROP_SIGNAL_SOURCE_NUM instead, whichever the enumeration
   * yields first.
   */
  public static final String PRM_WIN_SRC_TYPE             = "WINPROP_SIGNAL_SOURCE";

  public static final String PRM_WIN_SIGNAL_SOURCE        = "WINPROP_SIGNAL_SOURCE_TYPE";
  public static final String PRM_WIN_SIGNAL_NUMBER        = "WINPROP_SIGNAL_SOURCE_NUM";

  public static final String PRM_WIN_ASPECT_RATIO         = "WINPROP_ASPECT_RATIO";
  public static final String PRM_WIN_SHARPNESS            = "WINPROP_FILTER_TYPE";
  public static final String PRM_WIN_FREEZE               = "WINPROP_FREEZE";
  public static final String PRM_WIN_SAMPLE_PHASE         = "WINPROP_SAMPLE_PHASE";
  public static final String PRM_WIN_SIGNAL_FORMAT        = "WINPROP_SIGNAL_FORMAT";
  public static final String PRM_WIN_DEINTERLACE_TYPE     = "WINPROP_DEINTERLACE_TYPE";
  public static final String PRM_WIN_FIELD_REVERSAL       = "WINPROP_FIELD_REVERSAL";
  public static final String PRM_WIN_SD_ASSIGNED_LIST     = "WINPROP_S_CYCLE_WIN_ASSIGN";
  public static final String PRM_WIN_SD_LAST_COMMAND      = "WINPROP_S_CYCLE_COMMAND";
  public static final String PRM_WIN_INPUT_MUX            = "WINPROP_INPUT_MUX";
  public static final String PRM_WIN_SCALER_MODE          = "WINPROP_OPMODE";
  public static final String PRM_SYS_WALL_HORIZ_DISPLAY   = "WALL_HORIZ_DISPLAY";
  public static final String PRM_SYS_WALL_VERT_DISPLAY    = "WALL_VERT_DISPLAY";

/*----------------------------------------------------------------------------------
-- system configuration properties
----------------------------------------------------------------------------------*/
  public static final String PRM_SYS_WALL_MULL_WIDTH      = "WALL_MULLION_WIDTH";
  /**
   * System keys are read from the single SystemProperties list through GetSystemProperty or
   * GetSystemPropertyStr.
   */
  public static final String PRM_SYS_WALL_MULL_HEIGHT     = "WALL_MULLION_HEIGHT";
  public static final String PRM_SYS_HOSTNAME             = "SYSTEM_HOSTNAME";
  public static final String PRM_SYS_IP_ADDRESS           = "SYSTEM_IP_ADDRESS";
  public static final String PRM_SYS_GATEWAY_IP           = "SYSTEM_GATEWAY_IP";
  public static final String PRM_SYS_SUBNET_MASK          = "SYSTEM_SUBNET_MASK";
  public static final String PRM_SYS_SERNUM               = "SYSTEM_SERIAL_NUMBER";
  public static final String PRM_SYS_FWVER                = "SYSTEM_FW_VERSION";

  /**
   * The port keys differ only in the port digit; the exact pass runs first, so asking for
   * SERIAL_PORT_1_ECHO returns port 1's value whenever that key is present.
   */
  public static final String PRM_SYS_BAUDRATE             = "SERIAL_PORT_1_BAUD_RATE";
  public static final String PRM_SYS_ECHO                 = "SERIAL_PORT_1_ECHO";
  public static final String PRM_SYS_BAUDRATE_P2          = "SERIAL_PORT_2_BAUD_RATE";
  public static final String PRM_SYS_ECHO_P2              = "SERIAL_PORT_2_ECHO";

  public static final String PRM_SYS_LABEL_SIZE           = "CONFIG_WINDOW_LABEL_SIZE";
  public static final String PRM_SYS_MODEL_NAME           = "SYSTEM_MODEL_NAME";
  public static final String PRM_SYS_MACADDR_LO           = "SYSTEM_MAC_ADDR_LO";
  public static final String PRM_SYS_MACADDR_HI           = "SYSTEM_MAC_ADDR_HI";
  public static final String PRM_SYS_BOARD_TEMP           = "SYSTEM_BOARD_TEMPERATURE";
  public static final String PRM_SYS_BOARD_MAX_TEMP       = "SYSTEM_MAX_TEMPERATURE";
  public static final String PRM_SYS_TEMP_ALARM           = "SYSTEM_TEMPERATURE_ALARM";
  public static final String PRM_SYS_POWER_SUPPLY_A_STATUS = "SYSTEM_POWER_SENSE_A";
  public static final String PRM_SYS_POWER_SUPPLY_B_STATUS = "SYSTEM_POWER_SENSE_B";

  public static final String PRM_SYS_DATE_RED             = "CONFIG_DATE_RED";
  public static final String PRM_SYS_DATE_GREEN           = "CONFIG_DATE_GREEN";
  public static final String PRM_SYS_DATE_BLUE            = "CONFIG_DATE_BLUE";
  public static final String PRM_SYS_DATE_FORMAT          = "CONFIG_DATE_FORMAT";
  public static final String PRM_SYS_DATE_STANDARD        = "CONFIG_DATE_STANDARD";
  public static final String PRM_SYS_DATE_ENABLE          = "CONFIG_DATE_ENABLE";
  public static final String PRM_SYS_CLOCK_RED            = "CONFIG_CLOCK_RED";
  public static final String PRM_SYS_CLOCK_GREEN          = "CONFIG_CLOCK_GREEN";
  public static final String PRM_SYS_CLOCK_BLUE           = "CONFIG_CLOCK_BLUE";
  public static final String PRM_SYS_CLOCK_SIZE           = "CONFIG_CLOCK_SIZE";
  public static final String PRM_SYS_CLOCK_FORMAT         = "CONFIG_CLOCK_FORMAT";
  public static final String PRM_SYS_CLOCK_ENABLE         = "CONFIG_CLOCK_ENABLE";
  public static final String PRM_SYS_CLOCK_SYNC_NFS1      = "CONFIG_NTP_SERVER_IP_1";
  public static final String PRM_SYS_CLOCK_SYNC_NFS2      = "CONFIG_NTP_SERVER_IP_2";
  public static final String PRM_SYS_CLOCK_SYNC_NFS3      = "CONFIG_NTP_SERVER_IP_3";
  public static final String PRM_SYS_CLOCK_SYNC_PERIOD    = "CONFIG_CLOCK_SYNC_PERIOD";

  /**
   * CONFIG_CLOCK_SYNC is a prefix of CONFIG_CLOCK_SYNC_PERIOD, so when the exact key is missing
   * the substring pass can return the period value instead.
   */
  public static final String PRM_SYS_CLOCK_SYNC           = "CONFIG_CLOCK_SYNC";
  public static final String PRM_SYS_CLOCK_TIME_ZONE      = "CONFIG_TIMEZONE";

  public static final String PRM_SYS_CONFIG_OPTIONS            = "SYSTEM_CONFIG_OPTIONS";
  public static final String PRM_SYS_WCP_PASSWORD_PROTECT      = "SYSTEM_WCP_PASSWORD_PROTECT";
  public static final String PRM_SYS_SD_DWELL_TIME             = "CONFIG_S_CYCLE_DWELL_TIME";
  public static final String PRM_SYS_VIRTUAL_WINDOW_COUNT      = "SYSTEM_WIN_COUNT";
  public static final String PRM_SYS_VIDEO_CARD                = "OPTION_VIDEO_INPUT_CARD_REV_1";
  public static final String PRM_SYS_DUAL_LINK                 = "SYSTEM_OUTPUT_DUALLINK";
  public static final String PRM_SYS_PORT_TELNET               = "SYSTEM_PORT_IP";
  public static final String PRM_SYS_PORT_FTP                  = "SYSTEM_PORT_FTP";
  public static final String PRM_SYS_PORT_HTTP                 = "SYSTEM_PORT_HTTP";


/*----------------------------------------------------------------------------------
-- input timing measurements
----------------------------------------------------------------------------------*/
  public static final String PRM_INTM_HORIZ_ACTIVE              = "INPPROP_HORIZ_ACTIVE";
  public static final String PRM_INTM_HORIZ_FRONT_PORCH         = "INPPROP_HORIZ_FRONT_PORCH";
  public static final String PRM_INTM_HORIZ_BACK_PORCH          = "INPPROP_HORIZ_BACK_PORCH";
  /**
   * INPPROP_HORIZ_SYNC is contained in INPPROP_HORIZ_SYNC_POLARITY, so a list without the first
   * key can yield the polarity value from GetProperty's substring pass; the VERT pair behaves the
   * same way.
   */
  public static final String PRM_INTM_HORIZ_SYNC                = "INPPROP_HORIZ_SYNC";
  public static final String PRM_INTM_HORIZ_SYNC_POLARITY       = "INPPROP_HORIZ_SYNC_POLARITY";
  public static final String PRM_INTM_HORIZ_FREQUENCY           = "INPPROP_HORIZ_FREQUENCY";
  public static final String PRM_INTM_VERT_ACTIVE               = "INPPROP_VERT_ACTIVE";
  public static final String PRM_INTM_VERT_FRONT_PORCH          = "INPPROP_VERT_FRONT_PORCH";
  public static final String PRM_INTM_VERT_BACK_PORCH           = "INPPROP_VERT_BACK_PORCH";
  public static final String PRM_INTM_VERT_SYNC                 = "INPPROP_VERT_SYNC";
  public static final String PRM_INTM_VERT_SYNC_POLARITY        = "INPPROP_VERT_SYNC_POLARITY";
  public static final String PRM_INTM_VERT_FREQUENCY            = "INPPROP_VERT_FREQUENCY";
  public static final String PRM_INTM_SYNC_FORMAT               = "INPPROP_SYNC_FORMAT";
  public static final String PRM_INTM_INTERLACE                 = "INPPROP_INTERLACE";
  public static final String PRM_INTM_TIMING_NUMBER             = "INPPROP_NUMBER";

/*----------------------------------------------------------------------------------
-- input properties
----------------------------------------------------------------------------------*/
  public static final String PRM_INPROP_SIGNAL_SOURCE             = "INPPROP_SIGNAL_SOURCE";
  public static final String PRM_INPROP_SIGNAL_FORMAT             = "INPPROP_SIGNAL_FORMAT";
  public static final String PRM_INPROP_BRIGHTNESS                = "INPPROP_BRIGHTNESS";
  public static final String PRM_INPROP_CONTRAST                  = "INPPROP_CONTRAST";
  public static final String PRM_INPROP_SATURATION                = "INPPROP_SATURATION";
  public static final String PRM_INPROP_HUE                       = "INPPROP_HUE";
  public static final String PRM_INPROP_SCAN_MODE                 = "INPPROP_SCAN";
  public static final String PRM_INPROP_SHARPNESS                 = "INPPROP_FILTER_TYPE";
  public static final String PRM_INPROP_ASPECT_RATIO              = "INPPROP_ASPECT_RATIO";
  public static final String PRM_INPROP_LABEL                     = "INPPROP_LABEL";
  public static final String PRM_INPROP_CABLE_EQ                  = "INPPROP_CABLE_EQ";
  public static final String PRM_INPROP_SAMPLE_PHASE              = "INPPROP_SAMPLE_PHASE";
  public static final String PRM_INPROP_SYNC_THRESHOLD            = "INPPROP_SYNC_THRESH";
  public static final String PRM_INPROP_COLOR_SPACE               = "INPPROP_COLOR_SPACE";


/*----------------------------------------------------------------------------------
-- output timings
----------------------------------------------------------------------------------*/
  public static final String PRM_OPTM_HORIZ_ACTIVE                = "_HORIZ_ACTIVE";
  /**
   * The output timing and output property constants start with an underscore and name no group.
   * GetProperty therefore usually finds them in OutputProperties by its suffix pass: _HORIZ_ACTIVE
   * matches any key ending in _HORIZ_ACTIVE. When several keys share a suffix, such as one per
   * timing ending in _NUMBER, the hash order of the Properties keys decides which one is returned.
   */
  public static final String PRM_OPTM_HORIZ_FRONT_PORCH           = "_HORIZ_FRONT_PORCH";
  public static final String PRM_OPTM_HORIZ_BACK_PORCH            = "_HORIZ_BACK_PORCH";
  public static final String PRM_OPTM_HORIZ_SYNC                  = "_HORIZ_SYNC";
  public static final String PRM_OPTM_HORIZ_SYNC_POLARITY         = "_HORIZ_SYNC_POLARITY";
  public static final String PRM_OPTM_HORIZ_FREQUENCY             = "_HORIZ_FREQUENCY";
  public static final String PRM_OPTM_VERT_ACTIVE                 = "_VERT_ACTIVE";
  public static final String PRM_OPTM_VERT_FRONT_PORCH            = "_VERT_FRONT_PORCH";
  public static final String PRM_OPTM_VERT_BACK_PORCH             = "_VERT_BACK_PORCH";
  public static final String PRM_OPTM_VERT_SYNC                   = "_VERT_SYNC";
  public static final String PRM_OPTM_VERT_SYNC_POLARITY          = "_VERT_SYNC_POLARITY";
  public static final String PRM_OPTM_VERT_FREQUENCY              = "_VERT_FREQUENCY";
  public static final String PRM_OPTM_SYNC_FORMAT                 = "_SYNC_FORMAT";
  public static final String PRM_OPTM_TIMING_NUMBER               = "_NUMBER";

  public static final String PRM_OPTM_TIMING_PREFIX               = "OUTPUT_TIMING_";
  public static final String PRM_OPTM_INTERLACE                   = "_INTERLACE";
  public static final String PRM_OUTPUT_GAMMA                     = "_GAMMA";
  public static final String PRM_OUTPUT_FRGD_ENABLE               = "_FOREGROUND_ENABLE";
  public static final String PRM_OUTPUT_FRGD_IMAGE                = "_FOREGROUND_IMAGE";
  public static final String PRM_OUTPUT_FRGD_X                    = "_FOREGROUND_X";
  public static final String PRM_OUTPUT_FRGD_Y                    = "_FOREGROUND_Y";
  public static final String PRM_OUTPUT_TEST_PATTERN              = "_TEST_PATTERN";

/*----------------------------------------------------------------------------------
-- Output Properties
----------------------------------------------------------------------------------*/
  public static final String PRM_OUTPUT_HORIZ_OVERLAP             = "_HORIZ_OVERLAP";
  public static final String PRM_OUTPUT_TYPE                      = "_TYPE";
  public static final String PRM_OUTPUT_FADE                      = "_FADE";
  public static final String PRM_OUTPUT_HIDE_WINDOWS              = "_WIN_PRESET_HIDE";
  public static final String PRM_OUTPUT_CURSOR_ENABLE             = "_CURSOR_ENABLE";
  public static final String PRM_OUTPUT_CURSOR1_ENABLE            = "_CURSOR_1_ENABLE";
  public static final String PRM_OUTPUT_CURSOR2_ENABLE            = "_CURSOR_2_ENABLE";
  public static final String PRM_OUTPUT_CURSOR_X                  = "_CURSOR_POS_X";
  public static final String PRM_OUTPUT_CURSOR_Y                  = "_CURSOR_POS_Y";
  public static final String PRM_OUTPUT_ANALOG_MODE               = "_ANALOG_FORMAT";
  public static final String PRM_OUTPUT_BCKG_IMAGE                = "_BACKGROUND_IMAGE";

  /**
   * These three image names are full keys rather than suffixes, unlike their _X and _Y companions,
   * so they can match in the exact pass.
   */
  public static final String PRM_OUTPUT_BCKG_IMAGE1               = "CONFIG_BACKGROUND_IMAGE1";
  public static final String PRM_OUTPUT_BCKG_IMAGE1_X             = "_BACKGROUND_IMAGE1_X";
  public static final String PRM_OUTPUT_BCKG_IMAGE1_Y             = "_BACKGROUND_IMAGE1_Y";

  public static final String PRM_OUTPUT_BCKG_IMAGE2               = "CONFIG_BACKGROUND_IMAGE2";
  public static final String PRM_OUTPUT_BCKG_IMAGE2_X             = "_BACKGROUND_IMAGE2_X";
  public static final String PRM_OUTPUT_BCKG_IMAGE2_Y             = "_BACKGROUND_IMAGE2_Y";

  public static final String PRM_OUTPUT_BCKG_IMAGE3               = "CONFIG_BACKGROUND_IMAGE3";
  public static final String PRM_OUTPUT_BCKG_IMAGE3_X             = "_BACKGROUND_IMAGE3_X";
  public static final String PRM_OUTPUT_BCKG_IMAGE3_Y             = "_BACKGROUND_IMAGE3_Y";



  public static final String PRM_OUTPUT_BCKG_SOURCE               = "_BACKGROUND_SOURCE";
  public static final String PRM_OUTPUT_BCKG_RED                  = "_BACKGROUND_RED";
  public static final String PRM_OUTPUT_BCKG_GREEN                = "_BACKGROUND_GREEN";
  public static final String PRM_OUTPUT_BCKG_BLUE                 = "_BACKGROUND_BLUE";
  public static final String PRM_OUTPUT_BCKG_PATTERN              = "_BACKGROUND_PATTERN";

  public static final String PRM_OUTPUT_CLOCK_SECPREF             = "_CLOCK_SECS_PREF";
  public static final String PRM_OUTPUT_CLOCK_POS_X               = "_CLOCK_POS_X";
  public static final String PRM_OUTPUT_CLOCK_POS_Y               = "_CLOCK_POS_Y";
  public static final String PRM_OUTPUT_DATE_POS_X                = "_DATE_POS_X";
  public static final String PRM_OUTPUT_DATE_POS_Y                = "_DATE_POS_Y";

  /**
   * Fixed at construction; window numbers given to the window methods must run from 1 to this
   * count.
   */
  protected int TotalWindows;
  /**
   * Fixed at construction; input numbers given to the input methods must run from 1 to this count.
   */
  protected int TotalInputs;
  /**
   * Element i holds the settings of window i + 1, so window 1 is element 0; InputProperties
   * follows the same rule.
   */
  protected Properties WindowProperties[];
  protected Properties InputProperties[];
  /**
   * System and output settings each live in one list, independent of window or input number.
   */
  protected Properties SystemProperties;
  protected Properties OutputProperties;

  /*--------------------------------------------------------
  -- Class Constructor
  --------------------------------------------------------*/
  public CmdManager(TCmdProcessor CmdProcessor, int WindowCount, int InputCount)
  {
    // The counts are stored first because the arrays below are sized from these fields; a negative
    // count makes the allocation throw NegativeArraySizeException.
    TotalWindows = WindowCount;
    TotalInputs = InputCount;
    pCmdProcessor = CmdProcessor;

    WindowProperties = new Properties [ TotalWindows ];
    InputProperties = new Properties[TotalInputs];
    SystemProperties = new Properties ();
    OutputProperties = new Properties();

    int i=0;
    // Every slot gets an empty list, so a getter with an in-range number finds a list rather than
    // null; a lookup in an empty list gives null or 0.
    for (i = 0; i < TotalWindows; i++)
      WindowProperties[i] = new Properties ();

    for (i = 0; i < TotalInputs; i++)
      InputProperties[i] = new Properties();

/*--------------------------------------------------------
-- Throwable created once and reused by the property access
-- functions; PrintStack refills its stack trace when a
-- trace is printed.
--------------------------------------------------------*/
    pTrace = new Throwable();
  }

  /*--------------------------------------------------------
  -- Get the command processor
  --------------------------------------------------------*/
  public TCmdProcessor GetCmdProcessor()
  {
    return pCmdProcessor;
  }

  /*--------------------------------------------------------
  -- Get ON/OFF descriptors
  --------------------------------------------------------*/
  public static String GetCBWord(boolean state)
  {
    String sWord;
    // Maps true to ON and false to OFF; TCmdArgumentParser uses this for Boolean arguments.
    if (state)
      sWord = CB_ON;
    else
      sWord = CB_OFF;
    return sWord;
  }

/*--------------------------------------------------------
-- Set Configuration Property for Window
--------------------------------------------------------*/
  public void SetWindowProperty(int WindowNum, String InputProperty, int Value)
  {
    // WindowNum is 1-based. A number outside 1..TotalWindows throws
    // ArrayIndexOutOfBoundsException, and a null key makes setProperty throw; the empty catch
    // swallows both, so the call silently does nothing. The value is stored as decimal text, e.g.
    // 42 becomes "42", which the int getters parse back.
    try
    {
      WindowProperties[WindowNum - 1].setProperty(InputProperty, String.valueOf(Value));
    }
    catch (Exception err)
    {
    }
  }

  /*--------------------------------------------------------
  -- Get Configuration Property for Window as String
  --------------------------------------------------------*/
  public String GetWindowPropertyStr(int WindowNum, String InputProperty)
  {
    String RcvBuffer[];
    // This indexing has no try block, unlike SetWindowProperty, so a window number outside
    // 1..TotalWindows throws ArrayIndexOutOfBoundsException to the caller.
    RcvBuffer =  GetProperty(WindowProperties[WindowNum - 1], InputProperty);
    // GetProperty returns {matched key, value}; element 1 is the value, which may belong to a
    // longer or differently cased key than the one asked for.
    if (RcvBuffer != null)
      return RcvBuffer[1];
    // A null result means no key matched or GetProperty caught an exception; it is reported only
    // while debugging is on.
    if (fEnableDbgMsg)
    {
      System.out.println("Error: Can not get window property: " + InputProperty);
      PrintStack(pTrace);
    }
    return null;
  }

  /*--------------------------------------------------------
  -- Get Configuration Property for Window as Integer
  --------------------------------------------------------*/
  public int GetWindowProperty(int WindowNum, String InputProperty)
  {
    // Integer.parseInt throws NumberFormatException for null or non-numeric text. The broad catch
    // also covers a bad window number, so every failure yields 0, and a stored "0" cannot be told
    // apart from a missing key.
    int nResult = 0;
    try
    {
      nResult = Integer.parseInt(GetWindowPropertyStr(WindowNum, InputProperty));
    }
    catch (Exception err)
    {
    }
    return nResult;
  }

  /*--------------------------------------------------------
  -- Get Configuration Property for Input as Integer
  --------------------------------------------------------*/
  public int GetInputProperty(int InputNum, String InputProperty)
  {
    // Same rule as GetWindowProperty: InputNum is 1-based, and any failure, including a bad input
    // number, returns 0.
    int nResult = 0;
    try
    {
      nResult = Integer.parseInt(GetInputPropertyStr(InputNum, InputProperty));
    }
    catch (Exception err)
    {
    }
    return nResult;
  }

  /*--------------------------------------------------------
  -- Get Configuration Property for Input as String
  --------------------------------------------------------*/
  public String GetInputPropertyStr(int InputNum, String InputProperty)
  {
    String RcvBuffer[];
    // InputNum - 1 indexes InputProperties outside any try block, so an input number of 0 or above
    // TotalInputs throws to the caller.
    RcvBuffer =  GetProperty(InputProperties[InputNum - 1], InputProperty);
    if (RcvBuffer != null)
      return RcvBuffer[1];
    if (fEnableDbgMsg)
    {
      System.out.println("Error: Can not get input property: " + InputProperty);
      PrintStack(pTrace);
    }
    return null;
  }

  /*--------------------------------------------------------
  -- Get Configuration Property for Output as Integer
  --------------------------------------------------------*/
  public int GetOutputProperty(String InputProperty)
  {
    // Only NumberFormatException is caught here, but that still covers a missing key, since
    // Integer.parseInt(null) throws it; a missing or non-numeric value yields 0.
    int nResult = 0;
    try
    {
      nResult = Integer.parseInt(GetOutputPropertyStr(InputProperty));
    }
    catch (NumberFormatException err)
    {
    }
    return nResult;
  }

  /*--------------------------------------------------------
  -- Get a {key, value} pair from a specified property list.
  -- Keys are matched ignoring case first, then by suffix,
  -- then by substring.
  --------------------------------------------------------*/
  public static String[] GetProperty(Properties pPropSrc, String InputProperty)
  {
    String tmpstr;
    try
    {
      // The first pass ignores case and returns the stored key's own spelling with its value, e.g.
      // asking for "winprop_enable" finds a stored "WINPROP_ENABLE".
      Enumeration e = pPropSrc.keys();

      while(e.hasMoreElements())
      {
        tmpstr = (String)e.nextElement();
        if (tmpstr.equalsIgnoreCase(InputProperty))
          return new String[] { tmpstr, pPropSrc.getProperty(tmpstr) };
      }

      // A fresh enumeration is needed because the first one is exhausted. This pass is
      // case-sensitive: asking for "_GAMMA" finds a key such as "A_GAMMA". If several keys end
      // with the text, the enumeration order decides which is returned.
      e = pPropSrc.keys();
      while(e.hasMoreElements())
      {
        tmpstr = (String)e.nextElement();
        if (tmpstr.endsWith(InputProperty))
          return new String[] { tmpstr, pPropSrc.getProperty(tmpstr) };
      }

      // Last resort: any key containing the text, again case-sensitive, e.g. "HORIZ_SYNC" matches
      // "INPPROP_HORIZ_SYNC_POLARITY" when no earlier pass found a key.
      e = pPropSrc.keys();
      while(e.hasMoreElements())
      {
        tmpstr = (String)e.nextElement();
        if (tmpstr.contains(InputProperty))
          return new String[] { tmpstr, pPropSrc.getProperty(tmpstr) };
      }
    }
    catch (Exception err)
    {
    }
    // Reached when no pass matches or an exception was caught. A null list, a null key once the
    // list has entries (endsWith throws), or a non-String key failing the cast all give null.
    return null;
  }

  /*--------------------------------------------------------
  -- Get Configuration Property for Output as String
  --------------------------------------------------------*/
  public String GetOutputPropertyStr(String InputProperty)
  {
    String RcvBuffer[];
    // Works like the window and input forms but needs no index, so there is no range failure; the
    // one OutputProperties list serves every output key.
    RcvBuffer =  GetProperty(OutputProperties, InputProperty);
    if (RcvBuffer != null)
      return RcvBuffer[1];
    if (fEnableDbgMsg)
    {
      System.out.println("Error: Can not get output property: " + InputProperty);
      PrintStack(pTrace);
    }
    return null;
  }

  /*--------------------------------------------------------
  -- Get Configuration Property for System as Integer
  --------------------------------------------------------*/
  public int GetSystemProperty(String InputProperty)
  {
    // Any exception, including NumberFormatException from a missing or non-numeric value, yields
    // 0.
    int nResult = 0;
    try
    {
      nResult = Integer.parseInt( GetSystemPropertyStr(InputProperty));
    }
    catch (Exception err)
    {
    }
    return nResult;
  }

  /*--------------------------------------------------------
  -- Get Configuration Property for System as String
  --------------------------------------------------------*/
  public String GetSystemPropertyStr(String InputProperty)
  {
    String RcvBuffer[];
    // Same three-pass lookup as the other string getters, against the single SystemProperties
    // list; a null return is reported only when fEnableDbgMsg is set.
    RcvBuffer =  GetProperty(SystemProperties, InputProperty);
    if (RcvBuffer != null)
      return RcvBuffer[1];

    if (fEnableDbgMsg)
    {
      System.out.println("Error: Can not get system property: " + InputProperty);
      PrintStack(pTrace);
    }
    return null;
  }

  /*--------------------------------------------------------
  -- Generic routine to set any parameter using a string value.
  -- The return value is the first line of the controller's
  -- response, or null.
  --------------------------------------------------------*/
  public String SetParam(int ParamID, String Value)
  {
    String sValues[];

    // An ID of 0 is treated as no parameter: nothing is queued or executed and null is returned.
    if (ParamID == 0)
      return null;

    // The command is queued and then executed immediately, before the response is read.
    pCmdProcessor.AddTCommand(ParamID, Value);
    pCmdProcessor.CmdExecute();
    // GetRespBufNLR(1) supplies the response as an array; only its first entry is returned, and a
    // null or empty array gives null.
    sValues = pCmdProcessor.GetRespBufNLR(1);
    if ((sValues != null))
      if (sValues.length >= 1)
        return sValues[0];
      else
        return null;
    else
      return null;
  }

  public String[] SetParamArray(int ParamID, String Value)
  {
    String sValues[];

    // Same sequence as SetParam, including the ID-0 shortcut, but the whole response array is
    // returned, or null when it is null or empty.
    if (ParamID == 0)
      return null;

    pCmdProcessor.AddTCommand(ParamID, Value);
    pCmdProcessor.CmdExecute();
    sValues = pCmdProcessor.GetRespBufNLR(1);
    if ((sValues != null))
      if (sValues.length >= 1)
        return sValues;
      else
        return null;
    else
      return null;

  }

  /*--------------------------------------------------------
  -- Alternate form of the above routine using an integer
  -- parameter.
  --------------------------------------------------------*/
  public String SetParam(int ParamID, int Value)
  {
    // Converts the int to decimal text, e.g. -5 becomes "-5", and defers to the String form, so an
    // ID of 0 still returns null.
    return (SetParam(ParamID, String.valueOf(Value)));
  }

/*--------------------------------------------------------
-- Bulk set.
--------------------------------------------------------*/
  public void SetParam(int ParamID[], String Values[])
  {
    int i;
    // IDs and values pair by index, and all are queued before a single CmdExecute. Values must be
    // at least as long as ParamID, or the loop throws ArrayIndexOutOfBoundsException. There is no
    // ID-0 check here and no response is read.
    for(i=0; i<ParamID.length; i++)
    {
      pCmdProcessor.AddTCommand(ParamID[i], Values[i]);
    }
    pCmdProcessor.CmdExecute();
  }


  /*--------------------------------------------------------
  -- Alternate form of the above routines which uses an integer
  -- array instead of strings.
  --------------------------------------------------------*/
  public String SetParam(int ParamID, int Value[])
  {
    int i;
    String sTmp = new String();
    // The (String) cast on the null branch picks the String overload; without it, a bare null
    // would be ambiguous between the String and int[] forms.
    if (Value != null)
    {
      // Each number is followed by a space, so {1, 2, 3} is sent as "1 2 3 " with a trailing
      // space.
      for (i=0; i<Value.length; i++)
        sTmp += String.valueOf(Value[i]) + " ";
      return (SetParam(ParamID, sTmp));
    }
    else
      return (SetParam(ParamID, (String) null));
  }

  /*--------------------------------------------------------
  -- Parameters related to windows: along with the parameter
  -- ID, the index of the window involved is passed.
  --------------------------------------------------------*/
  public String SetParam(int ParamID, int Win, String Value)
  {
    // The window number goes first, followed by a space, e.g. Win 2 with "ON" sends "2 ON";
    // SetParam's ID-0 rule still applies.
    return (SetParam(ParamID, String.valueOf(Win) + " " + Value));
  }



  /*--------------------------------------------------------
  -- common argument parser for t commands...
  --------------------------------------------------------*/
  public static String TCmdArgumentParser(Object Arg)
  {
    int i;
    // Starts empty, so a null argument returns an empty string.
    String sData = new String("");

    // Checks run in the order Boolean, Integer, Color, int[], then toString for anything else;
    // e.g. Boolean.TRUE gives "ON" and Integer 7 gives "7".
    if (Arg != null)
      if (Arg instanceof Boolean)
        sData = GetCBWord(((Boolean) Arg).booleanValue());
      else
      if (Arg instanceof Integer)
        sData = ((Integer) Arg).toString();
      else
      if (Arg instanceof Color)
      {
        // A Color becomes its red, green and blue components with no trailing space, e.g. new
        // Color(255, 128, 0) gives "255 128 0"; alpha is dropped.
        sData = String.valueOf(((Color) Arg).getRed()) + " " +
                String.valueOf(((Color) Arg).getGreen()) + " " +
                String.valueOf(((Color) Arg).getBlue());
      }
      else
      if (Arg instanceof int[])
      {
        // Formatting matches SetParam(int, int[]): each value is followed by a space, so {4, 5}
        // gives "4 5 ".
        sData = new String();
        for (i=0; i< ((int[]) Arg).length; i++)
          sData += String.valueOf(((int[]) Arg)[i]) + " ";
      }
      else
      {
        // Other types fall back to toString; a Long, for instance, does not match the Integer
        // branch and ends up here.
        sData = Arg.toString();
      }
    return sData;
  }

  /*--------------------------------------------------------
  -- Get XLS Index Using Group and Input
  --------------------------------------------------------*/
  public int GetXLSInputIndex(String Group, int Input)
  {
    int Index;
    // A null group returns -1 before Input is touched.
    if (Group == null)
      return -1;

    // Input is 1-based; subtracting 1 makes it an offset from the group's base, so base 10 with
    // input 3 gives index 12. Input is not range-checked, so 0 yields base - 1.
    Input--;

    // Groups are compared case-insensitively; a name that matches none of them falls through to
    // -1.
    if (Group.equalsIgnoreCase(GROUP_COMPONENT_STR))
      Index = BASE_COMPONENT_INDEX + Input;
    else
    if (Group.equalsIgnoreCase(GROUP_COMPOSITE_STR))
      Index = BASE_COMPOSITE_INDEX + Input;
    else
    if (Group.equalsIgnoreCase(GROUP_SVIDEO_STR))
      Index = BASE_SVIDEO_INDEX + Input;
    else
    if (Group.equalsIgnoreCase(GROUP_RGB_STR))
      Index = BASE_RGB_INDEX + Input;
    else
    if (Group.equalsIgnoreCase(GROUP_DVI_STR))
      Index = BASE_DVI_INDEX + Input;
    else
    if (Group.equalsIgnoreCase(GROUP_YUV_STR))
      Index = BASE_YUV_INDEX + Input;
    else
    if (Group.equalsIgnoreCase(GROUP_HDSDI_STR))
      Index = BASE_HDSDI_INDEX + Input;
    else
    if (Group.equalsIgnoreCase(GROUP_HDMI_STR))
      Index = BASE_HDMI_INDEX + Input;
    else
      Index = -1;

    return Index;
  }

  /*--------------------------------------------------------
  -- Print Stack Trace
  --------------------------------------------------------*/
  public static void PrintStack(Throwable trace)
  {
    // fillInStackTrace replaces the stack recorded when the Throwable was built with the current
    // one. The printed frames then lead back through the failing getter to its caller instead of
    // showing the constructor.
    trace.fillInStackTrace();
    StackTraceElement ste[] = trace.getStackTrace();
    System.out.println("");
    // Frames are numbered from 0, the innermost call.
    for (int i = 0; i < ste.length; i++)
      System.out.println("Stack " + i + ": " +  ste[i].toString());

    trace = null;
    System.out.println("***************Cmd Manager: end of stack trace ******************\n");
  }
}
