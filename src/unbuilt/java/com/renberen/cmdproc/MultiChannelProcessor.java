/*
 * Keeps a list of ChannelCommander objects and runs commands across them. SetupMCProcessor builds
 * the list from a properties file of channel names and hosts, skipping duplicate URLs.
 * MCCmdExecute hands the command to every channel before waiting for any reply, so the posts run
 * in parallel on the channels' own threads. The constructor starts a watchdog thread that resets
 * any channel whose reply read stays blocked. SelChannelName marks the channel whose reply
 * MCCmdExecute returns for a single command.
 */
package com.renberen.cmdproc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;

public class MultiChannelProcessor implements Runnable {
  private static final int LOCK_MONITOR_SLEEP = 5000;
  /**
   * Every method walks a toArray snapshot of this list rather than the list itself.
   */
  ArrayList ChannelBuffer = new ArrayList(50);
  private String SelChannelName = null;
  private boolean fCmdLock = false;// true if a command in progress now
  private LogPipe pTerminal;

  /**
   * Runs this object's run() as the lock watchdog, started by the constructor.
   */
  private Thread LockMonitor = new Thread(this, "LockMonitor");
  private static final String URI_SCHEME = "http://";




  public MultiChannelProcessor() {
	  LockMonitor.start();
  }


  public void SetLogPipe(LogPipe pTrminal) {
	pTerminal = pTrminal;
  }


  public boolean SetupMCProcessor(String ChannelConfigFileName, String CgiPath) {
    Properties ChannelConf= new Properties();
    boolean fSuccess = true;
	  try {
        FileInputStream ConfStream = new FileInputStream(ChannelConfigFileName);
        try {
          ChannelConf.load(ConfStream);
        } finally {
          ConfStream.close();
        }
        Object[] ObjList = (ChannelConf.keySet()).toArray();
  	    for(int index = 0; index < ObjList.length; index++) {
		  String ChannelName = (String)ObjList[index];
		  CreateChannel(ChannelName, URI_SCHEME + ChannelConf.get(ChannelName) + CgiPath);
        }
	  }
	  catch (Exception e) {
		  JOptionPane.showMessageDialog(null, "Cannot create a channel: "+ 
            e.getMessage()," Fatal Error", JOptionPane.ERROR_MESSAGE);
        fSuccess = false;

	  }
	  return fSuccess;
  }


  public void SetConnectionTestEnabled(boolean fCTE) {
	  ChannelCommander.SetConnectionTestEnabled(fCTE);
  }





  /**
   * Picks the first channel in list order that has completed a post. When none has, it returns
   * false and keeps the selection.
   */
  public boolean ChooseSelectedChannel(){
	  boolean fChosen = false;
      ChannelCommander[]ChCmd = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);
	  for (int index = 0; index < ChCmd.length; index++) {
		  if (ChCmd[index].IsChannelConnected()) {// View first connected as selected
			  SelChannelName = ChCmd[index].GetChannelName();
              fChosen = true;
              break;
		  }
	  }
	 return fChosen;
  }


  /**
   * A URL already held by a channel is refused, whatever its name. A new channel is kept only if
   * its constructor started its thread.
   */
  public boolean CreateChannel(String sChannelName, String sURL) {
	  boolean fRes = false;
      boolean fAvailable_ = false;

      ChannelCommander[]ChCmd = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);
	  for (int index = 0; index < ChCmd.length; index++)
		  if (ChCmd[index].GetChannelBasePath().equals(sURL)) {
			  fAvailable_ = true;
        break;
		  }

	  if (!fAvailable_) {
		  ChannelCommander NewChannel = new ChannelCommander(sChannelName, sURL, pTerminal);
		  if (NewChannel.IsChannelRunning()) {
			  ChannelBuffer.add(NewChannel);
              fRes = true;
        }
	  }

	return fRes;
  }


  public void run() {
       // Each locked channel is rechecked 40 times at 5 ms, about 200 ms, and is reset only if it
       // stays locked throughout, so a slow start of a reply is not cut off. The whole scan
       // repeats every LOCK_MONITOR_SLEEP ms.
       final int SCAN_COUNT = 40;
  	   do { // Watchdog loop	
		  try {
			  if (Thread.interrupted()) break;
			  ChannelCommander[]ChCmd = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);
			  for (int i = 0; i < ChCmd.length; i++) {
				  if (ChCmd[i].IsChannelLocked()) {
              boolean fLockConfirmed = true;
					    for (int j = 0; j < SCAN_COUNT; j++) {
						    Thread.sleep(5);
						    if (!ChCmd[i].IsChannelLocked()) {
                   fLockConfirmed = false;
                   break;
           }
					    }

					    if (fLockConfirmed) {// (re)load a blocked thread
						    if (!ChCmd[i].ChannelReset()) {
                  System.out.println("Fatal error: Cannot reload a blocked channel"+
                    ChCmd[i].GetChannelName());
              } else {
                  System.out.println("Blocked channel detected: "+
                    ChCmd[i].GetChannelName() +" Reloaded.");
                 }
            }
			  }
			}

			Thread.sleep(LOCK_MONITOR_SLEEP); 
		 } catch (InterruptedException ee) {
           break;
         }
	  }while(true);
  }
  

  public boolean GetLock() {
	  return fCmdLock;
  }


  public void SetLock(boolean fL) {
    fCmdLock = fL;
  }


  public boolean SaveChannelList(String FileName) {
    boolean fSuccess = true;
    try {
      Properties ChannelConf= new Properties();
      ChannelCommander[]ChCmd = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);
	    for (int index = 0; index < ChCmd.length; index++)
         ChannelConf.put(ChCmd[index].GetChannelName(), ChCmd[index].GetChannelURL());
    
      ChannelConf.store (new FileOutputStream(FileName), "Orbis network");
    } catch (Exception e) {
		fSuccess = false;

	  }

	  return fSuccess;
  }
  
  
  public ChannelCommander[] GetChannelList() {
     ChannelCommander[]ChList = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);  
     return ChList;
  }


  public String[][] GetAllChannelsAttributes() {
      ChannelCommander[]ChCmd = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);
      String[][] AllAttrSet = new String[ChCmd.length][2];
	  for (int index = 0; index < ChCmd.length; index++) {
		  AllAttrSet[index][0] = ChCmd[index].GetChannelName();
          AllAttrSet[index][1] = ChCmd[index].GetChannelURL();
	  }
    return AllAttrSet;
  }


  /**
   * Returns name, host and full URL, or three nulls when no channel has the selected name.
   */
  public String[] GetSelChannelAttributes() {
    String[]SelCnlAttr = new String[3];
      ChannelCommander[]ChCmd = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);
	  for (int i = 0; i < ChCmd.length; i++) {
        if (ChCmd[i].GetChannelName().equals(SelChannelName)) {
          SelCnlAttr[0]= ChCmd[i].GetChannelName();
          SelCnlAttr[1]= ChCmd[i].GetChannelURL();
          SelCnlAttr[2]= ChCmd[i].GetChannelBasePath();
          break;
        }
      }
    return SelCnlAttr;
  }


  /**
   * An unknown name keeps the current selection and returns false.
   */
  public boolean SetSelChannel(String SlcName) {
    boolean fSuccess = false;
      ChannelCommander[]ChCmd = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);
	  for (int i = 0; i < ChCmd.length; i++)
        if (ChCmd[i].GetChannelName().equals(SlcName)) {
          SelChannelName = SlcName ;
          fSuccess = true;
          break;
        }
    return fSuccess;
  }
    

  /**
   * A Properties[] sends element i to channel i in list order and must have at least one entry per
   * channel; any other argument must be a single Properties, which goes to every channel. Returns
   * all replies, with null where a channel refused or failed, or else only the selected channel's
   * reply.
   */
  public Object MCCmdExecute(Object ObjMCCmdSet) {
    Object RetObj = null;
    String SelCnlResp = null;
      final boolean fMCCmd = (ObjMCCmdSet instanceof Properties[])? true: false;
      ChannelCommander[]ChCmd = (ChannelCommander[]) ChannelBuffer.toArray(new ChannelCommander[ChannelBuffer.size()]);
      boolean[] TComm = new boolean[ChCmd.length];
      String[] MStatus = new String[ChCmd.length];
      int i;

	  for (i = 0; i < ChCmd.length; i++)
        TComm[i] = fMCCmd? ChCmd[i].SetBufferToSend(((Properties[])ObjMCCmdSet)[i]):
                           ChCmd[i].SetBufferToSend((Properties)ObjMCCmdSet);
		
	  for (i = 0; i < ChCmd.length; i++) {
        if (TComm[i]) {
          MStatus[i] = ChCmd[i].GetResponse();
          if(pTerminal != null) {
              if (MStatus[i]==null)
                pTerminal.AddLogText(ChCmd[i].GetChannelURL()+": invalid response");
              else {
                // Logs only the part after the first ';', so "ok;PLAY" logs PLAY.
                String TaskRep[] = MStatus[i].split(";"); // split string to substring array
                if ((TaskRep != null) && (TaskRep.length >= 2))
                  pTerminal.AddLogText(ChCmd[i].GetChannelURL() +":\n" + TaskRep[1] + "\n");
                else
                  pTerminal.AddLogText("# internal error");
              }
            }
          if(ChCmd[i].GetChannelName().equals(SelChannelName))
            SelCnlResp = MStatus[i];
        }
	  }

    RetObj = fMCCmd? (Object)MStatus: (Object)SelCnlResp;
    return RetObj;
  }
  
  
  
  
}
