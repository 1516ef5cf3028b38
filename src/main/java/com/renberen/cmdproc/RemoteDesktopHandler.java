package com.renberen.cmdproc;

import com.renberen.cmdmngr.ProductConfiguration;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.StringReader;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Sends the keys and the mouse of the wall's cursor pad to the remote desktop agents of the PCs
 * shown in the windows, and asks an agent for its information.
 */
public class RemoteDesktopHandler{
// Maps key codes to RDA scan codes (0 = not supported)
	private static final int[] rdaKeyCodes = {
  0,0,0,0,0,0,0,0,
  0x8e,0x8f,0,0,0,0x9c,0,0,
  0xaa,0x9d,0xb8,0,0xba,0,0,0,
  0,0,0,0x81,0,0,0,0,
  0xb9,0xc9,0xd1,0xcf,0xc7,0xcb,0xc8,0xcd,  
  0xd0,0,0,0,0xb7,0xd2,0xd3,0,
  0x8b,0x82,0x83,0x84,0x85,0x86,0x87,0x88,
  0x89,0x8a,0,0,0,0,0,0,
  0,0x9e,0xb0,0xae,0xa0,0x92,0xa1,0xa2,  
  0xa3,0x97,0xa4,0xa5,0xa6,0xb2,0xb1,0x98,
  0x99,0x90,0x93,0x9f,0x94,0x96,0xaf,0x91,
  0xad,0x95,0xac,0,0,0,0,0,
  0xd2,0xcf,0xd0,0xd1,0xcb,0xcc,0xcd,0xc7,
  0xc8,0xc9,0xb7,0xce,0,0xca,0xd3,0xb5,
  0xbb,0xbc,0xbd,0xbe,0xbf,0xc0,0xc1,0xc2,
  0xc3,0xc4,0xd7,0xd8,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0xc5,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0xa7,0x8d,0xb3,0x8c,0xb4,0xb5,  
  0xa9,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0x9a,0xab,0x9b,0xa8,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0,
  0,0,0,0,0,0,0,0
 };
		
	private static final int[] sourceKeys={
		0x2d,   //	minus
		0x3d,   //	equals
		0xa,    //	Enter
		0x5b,   //	Open bracket
    0x5d,   //	Close bracket
    0x5c,   //	Back Slash
    0x3b,   //	Semicolon
    0x2c,   //	comma
    0x2e,   //	period
    0x2f,   //	forward slash
    0x9b,   //	Insert
    0x7f    //	Delete
	};
	private static final int[] targetKeys={
		0xbd,
		0xbb,
		0xd,    //	Enter
		0xdb,   //	Open bracket
		0xdd,   //	Close bracket
		0xdc,   //	Back Slash
		0xba,   //	Semicolon
		0xbc,
		0xbe,
		0xbf,
		0x2d,   // Insert
    0x2e    // Delete
	};

	private int inputCount = 0;
	private static final int STATE_OFF = 0;
	private static final int STATE_ON = 1;
  public static final String RDA_GOFORM_PATH = "/goform/RDAGoForm/RDAGoForm";
  public static final int DEFAULT_RDA_PORT = 9092;
  
	private int[][] windowTypes;
	private String[][] windowNames;
	private ProofedTCmdProcessor cmdProcessor;
	private EncryptionEngine encryptionEngine;
	private boolean encryptionEnabled;
	private boolean passwordSet;

  public final static int INPUT_RGB = 0;
  public final static int INPUT_DVI = 1;
  
	/**
	 * Every window 1..TotalWindows can show a computer. The agents' traffic goes to the log pipe,
	 * when one is given.
	 */
	public RemoteDesktopHandler(ProductConfiguration pc, LogPipe pLogPipe) {
		inputCount = pc.TotalWindows;
		// The first index is dvioInput (INPUT_RGB or INPUT_DVI). It is not range-checked, so
		// callers must pass 0 or 1.
		windowTypes = new int[2][inputCount];
		windowNames = new String[2][inputCount];
		cmdProcessor = new ProofedTCmdProcessor(null, null, 100);
		cmdProcessor.SetTCPPort(DEFAULT_RDA_PORT);
		cmdProcessor.SetLogPipe(pLogPipe);

		for(int i = 0; i < 2; i++)
			for(int j = 0; j < inputCount; j++){
				windowTypes[i][j] = 0;
				windowNames[i][j] = "";
			}
		passwordSet = false;
		encryptionEnabled = false;
	}
	
	/** The agents' TCP port, for every address. */
	public void SetTCPort(int port){
		cmdProcessor.SetTCPPort(port);
	}

	/** Did the last command reach its agent? */
	public boolean IsConnected(){
		return cmdProcessor.IsConnected();
	}

	/**
	 * Asks the agent at the address for its information (RDA_VERSION, RDA_COMPUTER_NAME,
	 * RDA_CONNECTION_ACCEPTED, RDA_PBE, the monitors and the lock keys), always unencrypted.
	 * Returns null when the agent does not answer.
	 */
	public Properties ObtainRDAInfo(String address){
		String response = ExecuteCommand(address, "RDAGetInfo", false);
		if(response == null)
			return null;
		Properties info = new Properties();
		try{
			info.load(new StringReader(response));
		} catch (Exception ex){
			return null;
		}
		return info;
	}

	/** The same for the computer of the window; null when the window shows none. */
	public Properties ObtainRDAInfo(int winNumber, int dvioInput){
		if(!IsComputerWindow(winNumber, dvioInput))
			return null;
		return ObtainRDAInfo(windowNames[dvioInput][winNumber-1]);
	}

	/**
	 * 1 when the window's agent takes commands from here, below 0 when it refuses them (it denies
	 * this address, or its encryption setting differs from ours), 0 when the window shows no
	 * computer or its agent does not answer.
	 */
	public int IsRDAPermitted(int winNumber, int dvioInput){
		Properties info = ObtainRDAInfo(winNumber, dvioInput);
		if(info == null)
			return 0;
		if(!"YES".equals(info.getProperty("RDA_CONNECTION_ACCEPTED")))
			return -1;
		if("ON".equals(info.getProperty("RDA_PBE")) != encryptionEnabled)
			return -2;
		return 1;
	}

	public void ClearPassword(){
		encryptionEnabled = false;
		passwordSet = false;
	}
	
	public boolean IsEncryptionEnabled(){
		return encryptionEnabled;
	}

	public boolean IsPasswordSet(){
		return passwordSet;
	}
	
	public void SetEncryptionEnabled(boolean value){
		// Encryption can never be switched on while no password has been set.
		if(passwordSet){
			encryptionEnabled = value;
		} else {
			encryptionEnabled = false;
		}
	}

	public void SetAgentPassword(char[] password){
		try{
			encryptionEngine = new EncryptionEngine(password);
			passwordSet = true;
		} catch (Exception ex){
			passwordSet = false;
			encryptionEnabled = false;
			JOptionPane.showMessageDialog(null, ex.getMessage() + "\nEncryption will be disabled", " Crypto library initialization error", JOptionPane.ERROR_MESSAGE);
		}
	}
  
  public boolean IsComputerWindow(int winNumber, int dvioInput){
		if (winNumber > 0 && winNumber <= inputCount)
  		return windowTypes[dvioInput][winNumber-1] == STATE_ON;
		else
			return false;
  }
  
  public void SetStandardWindow(int winNumber, int dvioInput)
  {
		if (winNumber > 0 && winNumber <= inputCount)
			windowTypes[dvioInput][winNumber-1] = STATE_OFF;
  }
  
  public boolean SetComputerWindow(int winNumber, int dvioInput, String address)
  {
			// Several windows may show one computer: an extended desktop spans them.
			if (winNumber > 0 && winNumber <= inputCount)
			{
				windowTypes[dvioInput][winNumber-1] = STATE_ON;
				windowNames[dvioInput][winNumber-1] = address;
				return true;
			}
			else
				return false;
  }  
  
	public void SendKeyEvent(int winNumber, int dvioInput, int keyCode, boolean isUp){
    String requestPart1 = "RDAKeyDown ";
    int convertedCode = 0;
    String command;
    
		if (winNumber > 0 && winNumber <= inputCount && windowTypes[dvioInput][winNumber-1] == STATE_ON && windowNames[dvioInput][winNumber-1] != null){

      if(isUp)
        requestPart1 = "RDAKeyUp ";
      
    	// Java key codes in sourceKeys are first rewritten to their targetKeys counterpart. The
    	// lookup below then uses the rewritten code.
    	for(int i = 0; i < sourceKeys.length; i++)
    	{
    		if(keyCode == sourceKeys[i])
    		{
    			keyCode = targetKeys[i];
    			break;
    		}
    	}
    	
    	// Codes past the table or mapped to 0 are dropped without sending anything.
    	if(keyCode < rdaKeyCodes.length)
    		convertedCode = rdaKeyCodes[keyCode];
      
      if(convertedCode != 0){      
  			// The command carries both the rewritten key code and its scan code.
  			command = requestPart1 + keyCode + " " + convertedCode;
  			ExecuteCommand(windowNames[dvioInput][winNumber-1], command, true);
      }
		}	
    
  }
	
  public String SendMouseEvent(int winNumber, int dvioInput, MouseEvent event, Dimension player){
    
    String command = null;
    String resultString = null;
  	int xpart;
  	int ypart;

  	try{
  		if (winNumber > 0 && winNumber <= inputCount && windowTypes[dvioInput][winNumber-1] == STATE_ON && windowNames[dvioInput][winNumber-1] != null){
   
  	    // Scales the position to 0..65535 of the player size. Example: x=400 on a width of 800
  	    // gives 32767.
  	    xpart = (int)(event.getX()*65535/player.getWidth());
  	    ypart = (int)(event.getY()*65535/player.getHeight());
  	    switch(event.getID()){
  	      case MouseEvent.MOUSE_DRAGGED:
  	      case MouseEvent.MOUSE_MOVED:
  		        command = "RDAMouseMove " + xpart + " " + ypart;
                break;
  	      case MouseEvent.MOUSE_PRESSED:
  			    command = "RDAMouseDown " + event.getButton() + " " + xpart + " " + ypart;
                break;
  		    case MouseEvent.MOUSE_RELEASED:
  			    command = "RDAMouseUp " + event.getButton() + " " + xpart + " " + ypart;
                break;
  		    case MouseEvent.MOUSE_WHEEL:
  			    command = "RDAMouseWheel " + ((MouseWheelEvent)event).getWheelRotation() + " " + xpart + " " + ypart;
                break;
  		  }
  		  if(command != null)
  		    ExecuteCommand(windowNames[dvioInput][winNumber-1], command, true);
  		}
  	}
  	catch(Exception ex){
  		// On failure the message is shown and returned. A successful send returns null.
  		resultString = ex.getMessage();
  		JOptionPane.showMessageDialog(null, "Exception was generated when trying to send a mouse event: "+resultString, " Internal Error", JOptionPane.ERROR_MESSAGE);
  	}

    return resultString;
  }

	public String ExecuteCommand(String address, String command, boolean isEncrypted){
		String response;
		// One processor serves every window, so its base path is reset before each command.
		cmdProcessor.SetBasePath("http://"+address+RDA_GOFORM_PATH);
		if(!isEncrypted){
			response = cmdProcessor.DirectCmdExecute(command);
		}
		else{
			if(!encryptionEnabled){
				response = cmdProcessor.DirectCmdExecute(command);
			}
			else{
				// If encryption is on but no engine exists, nothing is sent and null is returned.
				if(encryptionEngine != null)
					response = cmdProcessor.DirectCmdExecute(encryptionEngine.EncryptMessage(command));
				else
					response = null;	
			}
		}
		return response;
	}
}
