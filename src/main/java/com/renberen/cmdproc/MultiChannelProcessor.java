/*
 * Keeps a set of channels, each a ChannelCommander posting to its own URL, and sends commands to
 * all of them at once. SetupMCProcessor reads a properties file of name = host entries and creates
 * one channel per entry. Duplicate URLs and channels that are not running are dropped. One channel
 * is chosen by name as the selected one. MCCmdExecute gives back that channel's reply, or the
 * replies of every channel when each channel gets its own command. run() is meant for a monitor
 * thread that resets channels which stay locked. Every method works on a toArray snapshot of
 * ChannelBuffer, so indexes match the buffer order at the moment of the call.
 */
package com.renberen.cmdproc;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JOptionPane;

// Class MultiChannelProcessor creates, sets and manages all operating channels

public class MultiChannelProcessor implements Runnable {  
	
	/**
	 * Holds channels in creation order; when loaded from a file this is the Properties key order,
	 * not the file's line order.
	 */
	ArrayList<ChannelCommander> ChannelBuffer = new ArrayList<ChannelCommander>(30);
	/**
	 * Stays null until ChooseSelectedChannel or SetSelChannel finds a matching channel, and no
	 * reply is returned from MCCmdExecute while it is null.
	 */
	private String SelChannelName = null;   // contains name of current channel 
	private boolean fCmdLock = false;
	private boolean fReportInputLost = false; // if enabled, CheckInputTiming reports channels with invalid input timing
	private LogPipe pTerminal;		
	private Thread LockMonitor;
	/**
	 * Pause in ms between two scans of run() for locked channels.
	 */
	private static final int LOCK_MONITOR_SLEEP = 18000;
	private static final String URI_SCHEME = "http://";


	public void SetInputSignalReportEnabled(boolean aEnabled) {
		fReportInputLost = aEnabled;
	}
	
	public void SetConnectionTestEnabled(boolean fCTE) {
		ChannelCommander.SetConnectionTestEnabled(fCTE);
	}

	public void SetLogPipe(LogPipe aTerminal) {
		pTerminal = aTerminal;
	}
	
	public boolean SetupMCProcessor (String aAdrFilePath, String aServletNamePath) {
		boolean ErrCode = true;
		Properties ConfigProp = new Properties();
		try {
			FileInputStream vConfigStream = new FileInputStream(aAdrFilePath);
			try {
				ConfigProp.load(vConfigStream);
			} finally {
				vConfigStream.close();
			}
			Enumeration KeyList = ConfigProp.keys();
			while (KeyList.hasMoreElements()) {
				String ChannelName = (String) KeyList.nextElement();
				CreateChannel(ChannelName, URI_SCHEME + ConfigProp.get(ChannelName) + aServletNamePath);
			}
		} 
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Cannot create a channel: "+ e.getMessage() , 
					" Fatal Error", JOptionPane.ERROR_MESSAGE);
			ErrCode = false;
		}	
		return ErrCode;
	}
	
	/**
	 * Returns null when reporting is off or no channel has lost its input; only connected channels
	 * are checked.
	 */
	public String[] CheckInputTiming() {
		if (!fReportInputLost)
			return null;
		ArrayList<String> InputLostChnList = null;
		ChannelCommander[] ChannelList = ChannelBuffer.toArray(
				new ChannelCommander [ChannelBuffer.size()]); 
		for (int i = 0; i < ChannelList.length; i++) 
			if (ChannelList[i].IsChannelConnected() && !ChannelList[i].IsInputTimingValid()) {
				if (InputLostChnList == null) 
					InputLostChnList = new ArrayList<String>(); 
				InputLostChnList.add(ChannelList[i].GetChannelName());
			}
		if (InputLostChnList == null)
			return null;
		else
			return InputLostChnList.toArray(new String [InputLostChnList.size()]);
	}
	
	/**
	 * Selects the first connected channel in buffer order; with none connected, the previous
	 * selection is kept and false is returned.
	 */
	public boolean ChooseSelectedChannel() {
		boolean fValid = false;
		ChannelCommander[] ChannelList = ChannelBuffer.toArray(new ChannelCommander [ChannelBuffer.size()]); 
		for (int i = 0; i < ChannelList.length; i++) 
			if (ChannelList[i].IsChannelConnected()) {  				// Get first connected channel from list
				SelChannelName = ChannelList[i].GetChannelName();	
				fValid = true;
				break;
			}
		return fValid;
	}
	
	/**
	 * The new URL is compared with each channel's base path; on a match, or when the new channel
	 * is not running, nothing is added and false is returned.
	 */
	public boolean CreateChannel(String aChannelName, String aChannelURL) {
		boolean vRetCode = false;
		boolean fDuplicatedURL = false;
		ChannelCommander[] ChannelList = ChannelBuffer.toArray(
								new ChannelCommander [ChannelBuffer.size()]); 
		for (int i = 0; i < ChannelList.length; i++) 
			if (ChannelList[i].GetChannelBasePath().equals(aChannelURL)) {
				fDuplicatedURL = true;
				break;
			}
		if (!fDuplicatedURL) {
			ChannelCommander vChannel = new ChannelCommander(aChannelName, aChannelURL, pTerminal);
			if (vChannel.IsChannelRunning()) {
				ChannelBuffer.add(vChannel);
				vRetCode = true;
			}
		}
		return vRetCode;  
	}
	
	/**
	 * Each locked channel is polled up to 40 times at 5 ms, about 200 ms in all, and reset if it
	 * is still locked. An interrupt during either sleep ends the thread.
	 */
	public void run() {
		try {
			while (!Thread.interrupted()) {
				ChannelCommander[] ChannelList = ChannelBuffer.toArray(
						new ChannelCommander [ChannelBuffer.size()]); 
				for (int i = 0; i < ChannelList.length; i++) 
					if (ChannelList[i].IsChannelLocked()) {
						boolean fBlocked = true;
						for (int t1 = 0; t1 < 40; t1++) {
							Thread.sleep(5);
							if (!ChannelList[i].IsChannelLocked()) {
								fBlocked = false;
								break;
							}
						}
						if (fBlocked) { 					// channel is blocked and must be reset
							if (!ChannelList[i].ChannelReset()) 
								System.out.println("Fatal error: Cannot reload a blocked channel" 
											+ ChannelList[i].GetChannelName());
							else
								System.out.println("Blocked channel detected: " 
										+ ChannelList[i].GetChannelName() + " Reloaded.");
						}
					}
				Thread.sleep(LOCK_MONITOR_SLEEP);
			} 
		}
		catch (InterruptedException interruptedexception) {
			return;
		}
	}
	
	public boolean GetLock() {  
		return fCmdLock;
	}
	
	public void SetLock(boolean aLock) {  
		fCmdLock = aLock;
	}
	
	public ChannelCommander[] GetChannelList() {
		return ChannelBuffer.toArray(new ChannelCommander [ChannelBuffer.size()]);
	}
	
	public String[][] GetAllChannelsAttributes() {
		ChannelCommander[] ChannelList = ChannelBuffer.toArray(new ChannelCommander [ChannelBuffer.size()]); 
		// Each row holds the name, the URL, "1" or "0" for connected, and "1" or "0" for enabled.
		String [][]ChannelAttributeList = new String[ChannelList.length][4]; 
		for (int i = 0; i < ChannelList.length; i++) {
				ChannelAttributeList[i][0] = ChannelList[i].GetChannelName();
				ChannelAttributeList[i][1] = ChannelList[i].GetChannelURL();
				if (ChannelList[i].IsChannelConnected()) 
					ChannelAttributeList[i][2] = "1";
				else 
					ChannelAttributeList[i][2] = "0";
				if (ChannelList[i].IsChannelEnabled()) 
					ChannelAttributeList[i][3] = "1";
				else 
					ChannelAttributeList[i][3] = "0";
				}
		return ChannelAttributeList;
	}
	
	public String[] GetSelChannelAttributes() {
		// All three entries stay null when no channel has the selected name.
		String[] ChannelAttributes = new String[3];  
		ChannelCommander[] ChannelList = ChannelBuffer.toArray(new ChannelCommander [ChannelBuffer.size()]); 
		for (int i = 0; i < ChannelList.length; i++) 
			if (ChannelList[i].GetChannelName().equals(SelChannelName)) {
				ChannelAttributes[0] = ChannelList[i].GetChannelName();
				ChannelAttributes[1] = ChannelList[i].GetChannelURL();
				ChannelAttributes[2] = ChannelList[i].GetChannelBasePath();
				break;
			}
		return ChannelAttributes;
	}
	
	public boolean SetSelChannel(String aChannelName) {
		boolean fValid = false;
		ChannelCommander [] ChannelList = ChannelBuffer.toArray(
				new ChannelCommander [ChannelBuffer.size()]); 
		for (int i = 0; i < ChannelList.length; i++) 
			if (ChannelList[i].GetChannelName().equals(aChannelName)) {
				SelChannelName = aChannelName;	
				fValid = true;
				break;
			}
		return fValid;
	}
	
	
	/**
	 * A Properties[] is indexed by channel position and needs one element per channel. A single
	 * Properties object goes to every channel.
	 */
	public Object MCCmdExecute(Object aExecObj) {  
		
		Object vRetVal = null;
		String Response = null;
		ChannelCommander[] ChannelList = ChannelBuffer.toArray(
				new ChannelCommander [ChannelBuffer.size()]); 
		boolean fValidCmd[] = new boolean[ChannelList.length];
		String Responses[] = new String[ChannelList.length];
		
		for (int i = 0; i < ChannelList.length; i++) {  // prepare buffers
			if (aExecObj instanceof Properties[]) 		// send a separate command from array to each channel
				fValidCmd[i] = ChannelList[i].SetBufferToSend(((Properties[]) aExecObj)[i]);
			else  										// send an identical command to an every channel
				fValidCmd[i] = ChannelList[i].SetBufferToSend((Properties) aExecObj);
		}
		
		for (int i = 0; i < ChannelList.length; i++)
			if (fValidCmd[i]) {
				Responses[i] = ChannelList[i].GetResponse();
				Response = Responses[i];

				if (pTerminal != null)
					if (Response == null) 
						pTerminal.AddLogLine(ChannelList[i].GetChannelURL() + ": invalid response");
					else {
						// The second ';' field is logged, which is the first command's reply in
						// the unit's reply envelope.
						String[] CmdInfo = Response.split(";");
						if (CmdInfo == null || CmdInfo.length < 2) 
							pTerminal.AddLogLine("# internal error");
						else
							pTerminal.AddLogLine(ChannelList[i].GetChannelURL() +
								":" + "\n" + CmdInfo[1] + "\n");
					}

				if (ChannelList[i].GetChannelName().equals(SelChannelName)) 
						vRetVal = Response;
			}

       // The array form returns one reply per channel. The single form returns the selected
       // channel's reply, or null when that channel took no command.
       if (aExecObj instanceof Properties[]) 
    	   return Responses; 
       else  		
    	   return vRetVal; 
		
	}
}
