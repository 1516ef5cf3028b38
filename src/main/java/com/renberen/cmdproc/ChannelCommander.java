/*
 * Drives one remote HTTP endpoint from a worker thread of its own. The thread wakes every
 * millisecond and either posts a pending command or, when idle and testing is on, polls the
 * machine status. A caller hands a command to SetBufferToSend and then blocks in GetResponse until
 * run() has posted it through CGIPostMethod and published the reply; the two sides meet only
 * through volatile flags and the shared CmdBuffer and ResponseStr fields. CGIPostMethod raises
 * fLocked while it waits for the server, so an outside watchdog can spot a stuck read and call
 * ChannelReset, which starts a fresh worker on the same object.
 */
package com.renberen.cmdproc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;

class ChannelCommander implements Runnable {
  
  private static final int SLEEP_TIME = 1;// Thread freeze time in ms.
  
  
  private static final int CNCT_TEST_PERIOD = 1000;// Connection test period (in SLEEP_TIME cycles)
  

  /**
   * Set only once the constructor has parsed the URL and started the thread, so IsChannelRunning
   * tells a caller whether construction succeeded.
   */
  private volatile boolean fRunning = false;
  private volatile boolean fCmdBufSet;// If true run() sends CmdBuffer
  private volatile boolean fHasResponse;// If true new response to parent processor is ready.
  private volatile boolean fChannelEnabled = false;
  /**
   * Only CGIPostMethod sets this, after reading a full reply, so a new channel refuses commands
   * until some post, such as a connection test, has succeeded.
   */
  private volatile boolean fConnected = false;
  private volatile boolean fTransFailed = false;// If true CGIPostMethod() has failed
  private volatile boolean fLocked = false;// if true a Reader is in blocking I/O then
                                  // is reseted in external task.
  
                                  
  private static boolean fConnectionTest = false;
  /**
   * Starts at zero, so the first idle pass after testing is enabled polls at once; it is then
   * reloaded with CNCT_TEST_PERIOD.
   */
  private int ConnectionTestCounter = 0;

  private Thread ChannelThread;
  private String ChannelName;
  private String ResponseStr;
  private Properties CmdBuffer;
  private String TargetURLHostStr;// URL itself
  private String TargetURLFullStr;// URL + path & filename in remote host
  private URL TargetURL;
  private URLConnection PostURLCnct;
  private int CmdExeTime = 0;
  private int MStatus = -1;// Machine status (deduced fom reply)

  private static final String LATENCY_TEST_CMDKEY = "SREQ1";
  private static final String LATENCY_TEST_CMDVALUE = "mstat";// Status request
  private static Properties LatencyTestProperties = new Properties();
  private LogPipe pTerminal;

  public ChannelCommander(String sChannelName, String sURL, LogPipe pTrmnl) {
	  pTerminal = pTrmnl;
	  // The table is static and shared by every channel; each constructor writes the same pair,
	  // which leaves it unchanged.
	  LatencyTestProperties.put(LATENCY_TEST_CMDKEY, LATENCY_TEST_CMDVALUE);
	  ChannelName = sChannelName;
	  try {
		  TargetURLFullStr = sURL;
		  TargetURL = new URL(TargetURLFullStr);
		  TargetURLHostStr = TargetURL.getHost();
		  ChannelThread = new Thread(this, ChannelName);
		  fCmdBufSet = false;
		  fRunning = true;
		  fConnected = false;
		  fChannelEnabled = true;
		  ChannelThread.start();
	  }
	  catch (Exception e) {
        // A malformed URL ends here before fRunning is set, and CreateChannel then drops the
        // object.
        System.out.println("Cannot create channel: "+sChannelName);
		  
	  }
  }
  
  
  public boolean IsChannelLocked() {
    return fLocked;
  }

  public static void SetConnectionTestEnabled(boolean fCTE) {
    fConnectionTest = fCTE;
  }


  public void SetChannelEnabled(boolean fEnable) {
    fChannelEnabled = fEnable;
  } 


  public int GetLastCmdExeTime() {
    return CmdExeTime;
  }
  
  
  public boolean IsChannelConnected() {
    return fConnected;
  }
  

  public boolean IsChannelEnabled() {
    return fChannelEnabled;
  }
  

  public boolean IsChannelRunning() {
    return fRunning;
  }
  
  
  public String GetChannelBasePath() {
    return TargetURLFullStr;
  }
  

  public String GetChannelURL() {
    return TargetURLHostStr;
  }
  
  
  public String GetChannelName() {
    return ChannelName;
  }
  
  
  /**
   * The properties are copied, so the caller may reuse its object. fHasResponse is cleared before
   * fCmdBufSet is raised because the worker may post and publish a reply as soon as that flag is
   * up, and clearing it afterwards would lose the reply.
   */
  public boolean SetBufferToSend(Properties prop) {
	  if ((!fConnected) || (!fChannelEnabled) || fCmdBufSet)
		  return false;
	  Enumeration keySet = prop.propertyNames();

    CmdBuffer= new Properties();
	  while(keySet.hasMoreElements()) {
		  String key = (String) keySet.nextElement();
        CmdBuffer.put(key, prop.get(key));
	  }
	  fHasResponse = false;
	  fCmdBufSet = true;
	  return true;
  }
  
  
  public void StopChannel() {
	  fRunning = false;
  }

  
  public boolean ChannelReset() {
	  Thread OldThread;
	  try {
		  // A null reply with fHasResponse set releases any caller waiting in GetResponse with
		  // null.
		  ResponseStr = null;
		  fHasResponse = true;// View ResponseStr as process result
		  fLocked = false;    // Reset to start IO
	      OldThread = ChannelThread;
		  // The new worker shares every field with the old one. It is started before the old
		  // thread is interrupted, and the interrupt makes the old thread leave its loop at its
		  // next check or sleep.
		  ChannelThread = new Thread(this, ChannelName);
		  TargetURL = new URL(TargetURLFullStr);
		  fRunning = true;
		  ChannelThread.start();
		  OldThread.interrupt();// kill blocked thread
		  return true;
	  }
	  catch (Exception e) {

	  }
	  return false;
  }
  
  
  /**
   * Gives up with null only when the channel is both disconnected and disabled. Clearing
   * fCmdBufSet lets SetBufferToSend accept the next command, also after a reset has delivered
   * null.
   */
  public String GetResponse() {
	  String ResponseVal;
    do {
		  if ((!fConnected) && (!fChannelEnabled))
        return null;
		  try {
			  Thread.sleep(SLEEP_TIME);
		  }
		  catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		  }
	  } while(!fHasResponse);
	  ResponseVal = ResponseStr;
	  fCmdBufSet = false;
	  return ResponseVal;
  }
  

  public int GetMachineStatus() {
    return MStatus;
  }


  /**
   * The last status poll named a state the machine runs in; a failed poll or a status word
   * outside the known ones counts as no valid input.
   */
  public boolean IsInputTimingValid() {
    return MStatus != -1;
  }


  /**
   * Takes the text after the first ';', splits it on whitespace and maps each word, ignoring case,
   * to the code at the same index of MACHINE_STATUS_SEG_CD; an unknown word gives -1. One word
   * gives its code. Two known words give the second code if the first is 0, else the first, so
   * "x;stop play" gives 1 and "x;PLAY STOP" gives 1 too. Any other word count, or a null reply,
   * gives -1.
   */
  protected int GetMachineStatus(String CstmRspns) {
    int CrrntStat = -1;
    final String MACHINE_STATUS_STRINGS[] =
    { "RECORD", "RECPAUSE", "PLAY", "PLAYPAUSE", "STOP", "SENDSTREAM", "RECEIVESTREAM"};

    final int MACHINE_STATUS_SEG_CD[] =
    {3, 2, 1, 2, 0, -1, -1};

    final int RECORD = 0;
		final int NO_STATUS = -1;
		if (CstmRspns != null) {
		String fields[] = CstmRspns.split(";"); // split string to substring array
		if ((fields != null) && (fields.length >= 2)) {
			StringTokenizer st = new StringTokenizer(fields[1]);
			fields = new String[st.countTokens()];
			int i = 0;

			while (st.hasMoreTokens()) {
				fields[i++] = st.nextToken();
      }
    }
	  int SrvrStatCd[] = new int[fields.length] ;
		for (int i = 0; i < SrvrStatCd.length ; i++) {
				SrvrStatCd[i] = NO_STATUS; // default val at start
				String lStr = fields[i].toUpperCase();
			for (int j = 0; j < MACHINE_STATUS_STRINGS.length ; j++) {
				  if (lStr.equals(MACHINE_STATUS_STRINGS[j])) {
					  SrvrStatCd[i] = MACHINE_STATUS_SEG_CD[j];					
					  break;
				  }
			}
		}
		switch (SrvrStatCd.length) {
		  case 1 :
		      CrrntStat = SrvrStatCd[0];
		  break;
		  case 2 :
			  if ((SrvrStatCd[0] != NO_STATUS) && (SrvrStatCd[1] != NO_STATUS)) {
				if (SrvrStatCd[0] == RECORD) 
				    CrrntStat = SrvrStatCd[1];
				else	
					CrrntStat = SrvrStatCd[0];		
			  }								
		  break;
		}					
	}
	return CrrntStat;
  }
  
  
  public void run() {
	  do {
		  try {
			  if (Thread.interrupted() || !fRunning) break;
			  // Tries the post up to three times, one millisecond apart. After the third failure
			  // fCmdBufSet stays set, so the next loop pass starts a new round.
			  if (fCmdBufSet) {
            final int RESEND_COUNTER_RELOAD = 3;  
            int LocalResendCounter = RESEND_COUNTER_RELOAD;    
            
            do {
					    long ExecutionTime_ = System.currentTimeMillis();
					    fTransFailed = false;
					    ResponseStr = CGIPostMethod(CmdBuffer);
					    // Each attempt is timed on its own, so CmdExeTime holds the time of the
					    // last attempt.
					    CmdExeTime = (int)(System.currentTimeMillis() - ExecutionTime_);
					    if(pTerminal != null) {
						    GregorianCalendar gCalendar = new GregorianCalendar();
                gCalendar.setTime(new Date(ExecutionTime_));

						    // The stamp is the second within the minute plus zero-padded
						    // milliseconds, such as 7.045.
						    pTerminal.AddLogText("*** Sent to: \""+
							    ChannelThread.getName()+"\" at: "+
							    gCalendar.get(GregorianCalendar.SECOND)+"."+
							    String.format("%03d", gCalendar.get(GregorianCalendar.MILLISECOND))+
							    " sec.   in: "+CmdExeTime+" ms."
						    );
					    }
					    if (fTransFailed) {
                LocalResendCounter--;
						    Thread.sleep(SLEEP_TIME);
						    if(LocalResendCounter > 0)
                  continue;
                else
							    break;							
					    }
                // ResponseStr is written before the volatile fHasResponse is set, so a GetResponse
                // that sees the flag also sees the reply.
                fHasResponse = true;
				      fCmdBufSet = false;
              break;
             } while(true);
				     if(fTransFailed) {
					     if(pTerminal != null)
					       pTerminal.AddLogText("*** Failed to send command to: "+ChannelThread.getName());
               
               }
				     }
				else {// No command to work
					if (fConnectionTest){
						ConnectionTestCounter--;
						if (ConnectionTestCounter <= 0) {
				      long ExecutionTime_ = System.currentTimeMillis();
              // A failed poll returns null, which GetMachineStatus turns into -1.
              MStatus = this.GetMachineStatus(CGIPostMethod(LatencyTestProperties));
					    CmdExeTime = (int)(System.currentTimeMillis() - ExecutionTime_);
              ConnectionTestCounter = CNCT_TEST_PERIOD;		  					
            }
					}
				}
				Thread.sleep(SLEEP_TIME); 
		}					
		catch (InterruptedException ee) {
		  break;		
		}
	}while(true);
  }
  
  
  /**
   * Builds a form body of key=value pairs joined by '&', with only the values URL-encoded as
   * UTF-8; {SREQ1=mstat} becomes "SREQ1=mstat". Returns the reply with every line ending in a
   * newline, or null on failure.
   */
  public String CGIPostMethod(Properties props) {
	  StringBuffer buf;
	  PrintWriter out;
	  try {
		    PostURLCnct = TargetURL.openConnection();
            PostURLCnct.setDoOutput(true);
            try {
                out= new PrintWriter(PostURLCnct.getOutputStream());
			} catch(Exception dcge) {
				  // This path returns null without setting fTransFailed, so run() delivers the
				  // null as a reply rather than retrying.
				  fConnected = false;
				  return null;
			}
	        for (Enumeration e1 = props.keys(); e1.hasMoreElements();) {
                String var = (String) e1.nextElement();// find a name of var in form
                String val = props.getProperty(var);// find value of var in props
                out.print(var);
                out.print('=');
                out.print(URLEncoder.encode(val, "UTF-8"));
    		
			    if (e1.hasMoreElements())
	                out.print('&');
		    }
          out.close();
          buf = new StringBuffer();


	      // fLocked is true only while getInputStream waits for the server, which is the state the
	      // watchdog in MultiChannelProcessor looks for.
	      fLocked = true; // if true a Reader is in blocking I/O then
	      // is reseted in external task.

          BufferedReader ddi = new BufferedReader(new InputStreamReader(PostURLCnct.getInputStream()));

          fLocked = false; // Reset

          String str;
          try {
              while ((str = ddi.readLine()) != null) {
                  buf.append(str);
                  buf.append("\n");
              }
          } finally {
              ddi.close();
          }
          fConnected = true;
       }	    
	   catch (Exception e) {
		    fLocked = false; // Reset
		    fTransFailed = true;	   
   	        return null;
	   }
	   return buf.toString();
  }
    
  
  
  
  /**
   * An interrupt ends the wait early and is set again on the thread, so callers can still see it.
   */
  protected static void TDelay(int value) {
	  try {
		  Thread.sleep(value);
	  }
	  catch(InterruptedException e) {
		Thread.currentThread().interrupt();
	  }	
  }
  
  
}
