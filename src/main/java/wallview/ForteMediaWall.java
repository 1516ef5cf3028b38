/*
 * Starts the control panel by opening a read-only log terminal and pointing a command processor at
 * the unit named on the command line, or at localhost. It loops until a supported product is
 * detected, asking for a new address after each failure. It then reads system properties and
 * repeats a login until the password check passes. Finally it hands the static product
 * configuration, the command manager and any administrator password to the main panel on the Swing
 * event thread. The static helpers show the login dialog, center a component, and log before
 * exiting.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.SimTerminal;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public final class ForteMediaWall
{
	/**
	 * True only when the JVM system property SuperWallConfigApplication is "true", ignoring case.
	 * In that case the first argument is treated as a super wall configuration file rather than an
	 * address.
	 */
	public static final boolean FSUPERWALL_CONFIG_APPLICATION = Boolean.getBoolean("SuperWallConfigApplication");
	public static final String ERROR_MSG_UNKNPRD = "Can not complete auto configuration: unknown product";
	
	public static final int CMN_DEFAULT_READ_TIMEOUT = 8 * 1000;
	public static final int CMN_LONG_READ_TIMEOUT = 200 * 1000;
	
	
	public static ProductConfiguration pProdConfig = null;
	static ByteArrayOutputStream pConsoleStream;
	
	public static void main(String[] args)
	{
		String ResBasePath;
		CmnCmdManager pCmdManager;
		
		// A second argument, when present, replaces the default resource base path, and the first
		// argument names the unit or configuration file.
		if (args.length >= 2)
			ResBasePath = args[1];
		else
			ResBasePath = "file:wvres.jar";
		new ResourceManager(ResBasePath);

		try 
		{
			// A look-and-feel failure is only logged, and startup continues with the default look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
			System.out.println("Failed to set system look and feel");
		}
		
		pProdConfig = new ProductConfiguration();
		
		WallCmdProcessor CmdProcessor = new WallCmdProcessor(
				WallView.CreatWallViewCmdVector(), 500);

		CmdProcessor.SetConnectTimeout(CMN_DEFAULT_READ_TIMEOUT);
		
		SimTerminal SimTerm = new SimTerminal("resources/images/", "", " Control Panel ", CmdProcessor);
		SimTerm.SetLogPipeEnabled(true);
		SimTerm.SetLogCheckBoxVisible(false);
		SimTerm.SetClearButtonVisible(false);
		SimTerm.SetReadOnly(true);
		SimTerm.setSize(450, 350);
		SimTerm.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		CenterFrame(SimTerm, null);
		SimTerm.setVisible(true);
		
		// Determine the connection IP
		String IPStr = null;
		
		if (args.length > 0)
		{
			CmdProcessor.SetIntegratedSuperWallEnabled(FSUPERWALL_CONFIG_APPLICATION);

			IPStr = args[0];
			if (CmdProcessor.IsIntegratedSuperWallEnabled())
				SimTerm.AddLogLine("Super wall configuration file supplied:");
			else
				SimTerm.AddLogLine("IP address supplied:");
		}
		else
		{
			SimTerm.AddLogLine("IP address is not supplied, trying localhost instead");
			IPStr = "localhost";
		}
		
		// Determine the product
		boolean IsInitedOK = false; 
		do
		{
			try
			{
				if (IPStr == null)
					throw(new Exception());  

				// Splits a "host:port" argument, so "unit:5000" gives host "unit" and TCP port
				// 5000. A missing or non-numeric port throws, and the catch then asks for a new
				// address.
				if (!CmdProcessor.IsIntegratedSuperWallEnabled() && IPStr.contains(":"))
				{
					StringTokenizer ST = new StringTokenizer(IPStr, ":");
					IPStr = ST.nextToken();
					CmdProcessor.SetTCPPort(Integer.parseInt(ST.nextToken()));
				}
				
				SimTerm.AddLogLine(IPStr);
				
				if (CmdProcessor.IsIntegratedSuperWallEnabled())
				{
					// A non-null result is an error message, which is logged before a
					// WallView.TDelay pause and process exit.
					String loaderr = CmdProcessor.LoadSuperWallConfiguration(IPStr);
					if (loaderr != null)
					{
						SimTerm.AddLogLine(loaderr);
						WallView.TDelay(3000);
						System.exit(1);
					}
				}
				
				SimTerm.AddLogLine("Connecting...");
				WallView.GetProductConfiguration(CmdProcessor, IPStr, pProdConfig);
				
				// Only these product IDs end the loop. Any other ID shows the error dialog and
				// then terminates through SysExit.
				switch(pProdConfig.ProductID)
				{
					case 3:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 13:
						IsInitedOK=true;
						break;
					default:
						JOptionPane.showMessageDialog(null, 
								ERROR_MSG_UNKNPRD,
								" Configuration failed",
								JOptionPane.ERROR_MESSAGE);
						SysExit(SimTerm, 1);
				}
			}
			catch(Exception e)
			{
				SimTerm.AddLogLine("Error: " + e.getMessage());
				// Cancelling this prompt returns null and ends the process, while any entered text
				// is retried on the next pass.
				IPStr = (String)JOptionPane.showInputDialog(
						  null,
						  "Please enter the unit's IP address:",
						  " Failed to determine the IP address of the unit", 
						  JOptionPane.WARNING_MESSAGE);
				if (IPStr == null)
					System.exit(1);
			}
		} while (!IsInitedOK);
		
		SimTerm.AddLogLine("\nControl Panel version: " + GetWCPVersion());
		SimTerm.AddLogLine(pProdConfig.ProductFaceName);
		pCmdManager = new CmnCmdManager (CmdProcessor, pProdConfig);
		pCmdManager.ReadSystemProperties();


		// Determine the password protection mode
		Object [] LoginResult;
		while(true)
		{
		  boolean fPwPR;
		  try
		  {
			  // Any failure reading the property, such as a missing value, falls back to treating
			  // password protection as on.
			  fPwPR = pCmdManager.GetSystemPropertyStr("SYSTEM_WCP_PASSWORD_PROTECT").equalsIgnoreCase("ON");
		  }
		  catch(Exception ex)
		  {
			  fPwPR = true;
		  }
	
		  if (!fPwPR) // If WCP password protection is OFF, login will be done automatically.
		  {
		    // With protection off, a fixed built-in password with the administrator flag set is
		    // used, so no dialog appears.
		    byte[] PW = {'P','A','S','S','W','O','R','D','_','P','L','A','C','E','H','O','L','D','E','R'};
		    LoginResult = new Object [] {new String(PW), new Boolean(true)};
		  }
		  else
		  	LoginResult = ForteMediaWall.ShowLoginBox(SimTerm, " Login", pProdConfig.IsDualUserMode());
			
			// A null password means the dialog was not confirmed, which exits. An empty password
			// is replaced by two quote characters before verification.
			if (LoginResult[0] == null)
			{
				SysExit(SimTerm, 0);
				continue;
			}
			else if (((String)LoginResult[0]).length() == 0)
				LoginResult[0] = "\"\"";
			
			USMAgent AvtDoctor = new USMAgent(pProdConfig, pCmdManager, null, null, null);
			// Login passes when the value AvtDoctor returns for the entered password and role
			// equals GetHashValue of the same text with 0. Otherwise a failure is logged and the
			// loop shows the dialog again.
			int AdminPasswordHash =	AvtDoctor.AvtDoctor((String)LoginResult[0], 
					((Boolean)LoginResult[1]).booleanValue(), 
					true);
			if (AdminPasswordHash == USMAgent.GetHashValue((String)LoginResult[0], 0).intValue())
			{
				SimTerm.AddLogLine(
					new String(
					new byte [] {'S','t','a','r','t','i','n','g','.','.','.'}));
				break;
			}
			else
				SimTerm.AddLogLine(
						new String(new byte [] {'L','o','g','i','n',' ','i','n','c','o','r','r','e','c','t'}));
		}
		
		// The password is passed on only for an administrator login. A user login passes null.
		// The panel is built on the event thread, where the frames it shows are laid out meanwhile.
		final String AdminPassword = (Boolean)LoginResult[1] ? (String)LoginResult[0] : null;
		final CmnCmdManager CmdManager = pCmdManager;
		SwingUtilities.invokeLater(() -> new AdvancedMediaWall("resources/images/", pProdConfig, CmdManager, 
				AdminPassword)); 
		
		// The terminal is disposed right after the panel is scheduled, without waiting for the
		// panel to be built.
		SimTerm.dispose();
	}
	
	public static String GetWCPVersion()
	{
		String WCPString = null;

		try
		{
			WCPString = "2.2.6.0";
		}
		catch(Exception e)
		{
			WCPString = "dev.";
		}
		
		return WCPString;
	}
	
	/**
	 * Logs, pauses through WallView.TDelay so the message can be read, then terminates, so it
	 * never returns to its caller.
	 */
	public static void SysExit(SimTerminal c, int exitcode)
	{
		c.AddLogLine("Control Panel is exiting");
		WallView.TDelay(2000);
		System.exit(exitcode);
	}

	public static final Object[] ShowLoginBox(Component ParentComponent, 
												String title, 
												boolean bAllowUsers)
	{
		String ControlLabel = "Password:";

		// Slot 0 holds the password text, or null unless OK was pressed. Slot 1 holds the
		// administrator flag, which defaults to true.
		Object[] result = 
		{ null, new Boolean(true) };

		// Build a vertical box
		Box VB = Box.createVerticalBox();

		// Text field
		JPasswordField textField = new JPasswordField();

		// Radio group
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		JRadioButton rb1 = new JRadioButton("User", false);
		JRadioButton rb2 = new JRadioButton("Administrator", true);

		// Administrator starts selected. When bAllowUsers is false the radio row is never added,
		// so User cannot be chosen and slot 1 stays true.
		ButtonGroup BG = new ButtonGroup();
		BG.add(rb2);
		BG.add(rb1);
		p2.add(rb2, null);
		p2.add(rb1, null);

		// Text field group
		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		JLabel _Label = new JLabel(ControlLabel);
		p3.add(_Label, null);

		p3.add(textField, null);

		textField.setPreferredSize(new Dimension(100, 21));

		// Add components to the box
		if (bAllowUsers)
			VB.add(p2);

		VB.add(p3);

		VB.setBorder(BorderFactory.createEtchedBorder(Color.white, 
				new Color(148, 145, 140)));

		JOptionPane pane = new JOptionPane(VB, JOptionPane.PLAIN_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION, null, null, null);

		pane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

		JDialog D = pane.createDialog(VB, title);
		textField.requestFocus();

		// The dialog built by createDialog is modal, so this call blocks until OK, Cancel or a
		// window close.
		D.setVisible(true);
		D.dispose();

		Object obj = pane.getValue();

		// Only an Integer equal to OK_OPTION counts as confirmation, so Cancel or closing the
		// window leaves slot 0 null.
		if ((obj != null) && (obj instanceof Integer) && ((((Integer) obj).intValue() == JOptionPane.OK_OPTION)))
			result[0] = new String(textField.getPassword());

		if (rb1.isSelected())
			result[1] = new Boolean(false);

		if (ParentComponent != null)
			if (ParentComponent.getParent() != null)
				ParentComponent.getParent().requestFocus();

		return result;
	}
	
	public static void CenterFrame(Component ForComp, Component RelToComp)
	{
		int Wheigth, Wwidth;
		Dimension WorkArea;

		if (RelToComp == null)
		{
			WorkArea = Toolkit.getDefaultToolkit().getScreenSize();
			Wwidth = 0;
			Wheigth = 0;
		}
		else
		{
			// Relative centering uses the reference component's size as the area and its location
			// as the offset.
			WorkArea = RelToComp.getSize();
			Wwidth = RelToComp.getX();
			Wheigth = RelToComp.getY();
		}

		// getSize returns a copy, so clamping WinSize only affects the computed offset and never
		// resizes the component. For example, a 450x350 frame on a 1920x1080 screen lands at (735,
		// 365).
		Dimension WinSize = ForComp.getSize();
		if (WinSize.height > WorkArea.height)
			WinSize.height = WorkArea.height;
		if (WinSize.width > WorkArea.width)
			WinSize.width = WorkArea.width;
		ForComp.setLocation((WorkArea.width - WinSize.width) / 2 + Wwidth,
				(WorkArea.height - WinSize.height) / 2 + Wheigth);
	}
}
