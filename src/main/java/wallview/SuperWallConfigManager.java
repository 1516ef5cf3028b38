/*
 * Runs a small Swing utility that shows whether the local SuperWall server answers, starts or
 * stops it, and walks the user through a three-step wizard that builds the super wall
 * configuration file. The main window's button handler drives everything: the configuration button
 * loads the saved properties, CreateConfiguration collects a region grid, per-region IP addresses
 * and display layouts through SWConfigContPanel cells, then hands window mapping to
 * SuperWallWindowMapper. The resulting properties are written to the configuration file, and
 * SynchHandler then pushes each region's display layout to its processor on a background thread,
 * resetting any region whose layout changed. ProcListBuf, ModelNameBuf and ContPanelBuf are shared
 * between the wizard, the combo-box handler and that thread, so CreateConfiguration must fill them
 * before SynchHandler starts.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as the single ActionListener for the main window's buttons and for every region cell's
 * layout combo box, telling them apart by action command.
 */
public class SuperWallConfigManager implements ActionListener {

	 static final String VER_STR="v.1.0";
	 /**
	  * Relative name, so it is read and written in the process's working directory;
	  * ShowServerState, the configuration button and the saved wizard result all use it.
	  */
	 static final String CFG_FILENAME= "superwall.config";
	 /**
	  * Log file the Error Log button shows, also read from the working directory.
	  */
	 static final String ERR_LOG_FILENAME= "swservlog.txt";
	 /**
	  * Launched through Runtime.exec, so the operating system resolves this name.
	  */
	 static final String SW_APP_NAME= "SuperWallServer.exe";
	 /**
	  * Placeholder for an unknown model name and for a super wall layout that can't be summed;
	  * step 2 of the wizard compares the total layout label against it.
	  */
	 static final String BLANK_STR="---";
	 /**
	  * IP address for each region in row-major order, index = row * columns + column; filled by
	  * CreateConfiguration and read later by SynchHandler on its own thread.
	  */
	 String ProcListBuf[];
	 /**
	  * Model names parallel to ProcListBuf, copied from each region cell's label.
	  */
	 String ModelNameBuf[];	 
	 JTextField IPAddressBox;
	 JLabel SWConfigLabel;
	 /**
	  * Region cells indexed [row][column]; GetTotalSuperWallConfig reads only the first column and
	  * the first row.
	  */
	 SWConfigContPanel ContPanelBuf[][];
	 /**
	  * False until the constructor finishes and while CreateConfiguration preselects saved
	  * layouts, so actionPerformed ignores events fired at those times.
	  */
	 private boolean fEventsAllowed;
	 
	 String ImagePath;
	 
	 static final String DELIPBTN_ACTSTR="_delipbtnacstr_";
	 static final String ADDIPBTN_ACTSTR="_addipbtnacstr_";
	 /**
	  * Shared by every region cell's combo box so actionPerformed can recompute the total layout
	  * label when any selection changes.
	  */
	 static final String CFGPANEL_ACTSTR="_cfgpnlacst_r";
	 
	 public static final String SW_PROPKEY_VWIN_COUNT= "WIN_COUNT";
	 public static final String SW_PROPKEY_CONFIG_HORIZ= "SUPER_WALL_HORIZ";
	 public static final String SW_PROPKEY_CONFIG_VERT= "SUPER_WALL_VERT";
	 public static final String SW_PROPKEY_WALL_COUNT= "WALL_COUNT";
	 /**
	  * Holds rows * 10 + columns, so a grid of 2 rows and 3 columns is stored as 23;
	  * CreateConfiguration decodes it with / 10 and % 10.
	  */
	 public static final String SW_PROPKEY_WALL_LAYOUT= "SUPER_WALL_LAYOUT";
	 /**
	  * Prefix of the numbered window entries VWIN_1 .. VWIN_n, whose count is stored under
	  * WIN_COUNT.
	  */
	 public static final String SW_PROPKEY_VWIN_BASE= "VWIN_";
	 
	 JButton ServerCtrBtn, ExitBtn, ConfigBtn, ErrLogBtn;
	 JPanel StatPanel;
	 JLabel StatLabel;
	 JTextArea CfgInfoArea;
	 JFrame MainContFrame;
	 
	 /**
	  * Builds and shows the main window, then queries the server once to paint its state. An
	  * exception anywhere in the setup is swallowed and fEventsAllowed then stays false, so the
	  * window ignores every button.
	  */
	 SuperWallConfigManager(String  imp)
	 {
		 
		 //Setup the initial default/ready screen........
		 super();
		 try 
		 {
			 ImagePath=imp;
			 GridBagConstraints CurrGBC;			 
			 
			 IPAddressBox = new JTextField();

			 SWConfigLabel = new JLabel();	    
			 SWConfigLabel.setForeground(SetupControlFrame.FLabelColor);
			 
             
			 // Gets no text here; ShowServerState labels it Start or Stop after asking the server.
			 ServerCtrBtn= new JButton();
			 ServerCtrBtn.addActionListener(this);
			 ServerCtrBtn.setActionCommand("_srvctrbtnacstr_");
			 ServerCtrBtn.setMinimumSize(new Dimension(65, 21));
			 ServerCtrBtn.setPreferredSize(new Dimension(65, 21));
			 ServerCtrBtn.setMargin(new Insets(0, 0, 0, 0));
			 
			 ErrLogBtn= new JButton("Error Log");
			 ErrLogBtn.addActionListener(this);
			 ErrLogBtn.setActionCommand("_erlgbtnacstr_");
			 
			 // Stays hidden until StartServer finds the server not answering after a launch.
			 ErrLogBtn.setVisible(false);
			 
			 ExitBtn= new JButton("Exit");
			 ExitBtn.addActionListener(this);
			 ExitBtn.setActionCommand("_xtbtnacstr_");
			 
			 ConfigBtn= new JButton("SuperWall Configuration");
			 ConfigBtn.addActionListener(this);
			 ConfigBtn.setActionCommand("_cfgbtnacstr_");
			 
	         

			 MainContFrame= new JFrame(" SuperWall Configuration Utility ");
			 
			 
			 // Closing the window only disposes it; no exit call is made here.
			 MainContFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	         MainContFrame.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(imp, "logo_icon.gif")));
	         
			 StatPanel= new JPanel();
			 StatPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, 
	        		    new Color(124, 124, 124), new Color(178, 178, 178)));
			 StatPanel.setMinimumSize(new Dimension(15, 15));
			 StatPanel.setPreferredSize(new Dimension(15, 15));
			 
			 StatLabel= new JLabel();
			 StatLabel.setHorizontalAlignment(SwingConstants.LEFT);
			 StatLabel.setMinimumSize(new Dimension(150, 21));
			 StatLabel.setPreferredSize(new Dimension(150, 21));
	         
			 
			 JPanel ServerPanel= new JPanel(new GridBagLayout());
			 ServerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.white, 
		        		    new Color(103, 101, 98), new Color(148, 145, 140)),
		        		    BorderFactory.createEmptyBorder(2,2,2,2)));
			 
			 // Status light, status text, error-log button and start/stop button share one row;
			 // the growing weights push the last two toward the right edge.
			 CurrGBC= new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
			         GridBagConstraints.NONE, new Insets(10,10,10,5), 0, 0);
			 ServerPanel.add(StatPanel, CurrGBC);

			 CurrGBC= new GridBagConstraints(1, 0, 1, 1, 30, 0, GridBagConstraints.WEST,
			         GridBagConstraints.NONE, new Insets(10,5,10,0), 0, 0);
			 ServerPanel.add(StatLabel, CurrGBC);
			 
			 CurrGBC= new GridBagConstraints(2, 0, 1, 1, 100, 0, GridBagConstraints.EAST,
			         GridBagConstraints.NONE, new Insets(10,5,10,10), 0, 0);
			 ServerPanel.add(ErrLogBtn, CurrGBC);
			 
			 
			 CurrGBC= new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
			         GridBagConstraints.NONE, new Insets(10,5,10,5), 0, 0);
			 ServerPanel.add(ServerCtrBtn, CurrGBC);
			 
			 
			 CfgInfoArea= new JTextArea();
			 // Uses the frame's background so the read-only text blends into the window.
			 CfgInfoArea.setBackground(MainContFrame.getContentPane ().getBackground());
			 CfgInfoArea.setEditable(false);
			 CfgInfoArea.setLineWrap(true);
			 CfgInfoArea.setWrapStyleWord(true);
			 CfgInfoArea.setForeground(new Color(0 , 0, 0xA4));
			 
			 CfgInfoArea.setMinimumSize(new Dimension(150 , 90));
			 CfgInfoArea.setPreferredSize(new Dimension(150 , 90));
			 
			 JPanel CfgInfoPanel= new JPanel(new GridBagLayout());
			 CfgInfoPanel.setBorder(new TitledBorder(" Server's Configuration"));
			 
			 CurrGBC= new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
			         GridBagConstraints.BOTH, new Insets(2,5,5,5), 0, 0);
			 CfgInfoPanel.add(CfgInfoArea, CurrGBC);
			 
			 JPanel BtnPanel= new JPanel(new GridBagLayout());
			 
			 
			 CurrGBC= new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
	                  GridBagConstraints.NONE, new Insets(10,5,10,5), 0, 0);		 
			 BtnPanel.add(ConfigBtn, CurrGBC);

			 // Same cell (0,0) as ConfigBtn; the WEST and EAST anchors keep the two buttons at
			 // opposite ends of that cell.
			 CurrGBC= new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
	                  GridBagConstraints.NONE, new Insets(10,10,10,5), 0, 0);		 
			 BtnPanel.add(ExitBtn, CurrGBC);
			 
			 JPanel MainPanel=new JPanel(new GridBagLayout());
			 
             CurrGBC= new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                     GridBagConstraints.HORIZONTAL, new Insets(15,15,15,15), 0, 0);		 
             MainPanel.add(BtnPanel, CurrGBC);
             
             MainPanel.add(ServerPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
                     GridBagConstraints.HORIZONTAL, new Insets(0,15,5,15), 0, 0));
             MainPanel.add(CfgInfoPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER,
                     GridBagConstraints.BOTH, new Insets(5,15,15,15), 0, 0));
             
			 
	         MainContFrame.setSize(450, 330);
	         MainContFrame.getContentPane().add(MainPanel, BorderLayout.CENTER);
			 
			 ForteMediaWall.CenterFrame(MainContFrame, null);
			 
			 // Runs before the frame is shown, so the first paint already has the server state and
			 // configuration summary; it blocks until the status query returns.
			 ShowServerState();
			 
			 MainContFrame.setVisible(true);
			 
			 fEventsAllowed=true;
		 
		 }
		 catch(Exception e) {}
		 
	 }
	 
	 
	 public static void main(String[] args)
	 {
		 new SuperWallConfigManager("resources/images/");
	 }
	 
	 
	 /**
	  * The link to the SuperWall server on this machine; the system property SuperWallServerPort
	  * gives it a port other than 80.
	  */
	 private static TCmdProcessor GetServerCmdProcessor()
	 {
		 // A new processor on each call, with no command table; the -1 fallback is what
		 // Integer.getInteger returns when the property is absent or not a number.
		 TCmdProcessor CmdProcessor = new TCmdProcessor(null);
	        CmdProcessor.SetFullPath("http://localhost/goform/MiloGoForm/MiloGoForm", Integer.getInteger("SuperWallServerPort", -1));
	        // Bounds each status connect attempt, and the failed-connect message is switched off
	        // so a stopped server produces no extra notice.
	        CmdProcessor.SetConnectTimeout(3000);
	        CmdProcessor.SetFailedConnectStatusMessageEnabled(false);
	        return(CmdProcessor);
	 }
	 
	 
	 /**
	  * Sends the exit command, waits a fixed delay, then reports success only if the server no
	  * longer answers the status query.
	  */
	 private boolean StopServer()
	 { //Synchronous stop...waits for response.........
		 
		 TCmdProcessor CmdProcessor = GetServerCmdProcessor();
	        
	        CmdProcessor.DirectCmdExecute(".SW_EXIT");  //stop the super wall server.....
	        
	        WallView.TDelay(1500);
	        
	        return(!IsServerRunning());
		 
	 }

	 
	 /**
	  * Launches the server executable, waits a fixed delay, then checks whether it answers. A
	  * launch exception shows a dialog and returns false without touching the error-log button.
	  */
	 private boolean StartServer()
	 { //Synchronous start...waits for response.............
		 
		 try
		 {
		     Runtime.getRuntime().exec(SW_APP_NAME);
		     
		     WallView.TDelay(7000); //Wait for the server to start....
		     
		 }
		 catch (Exception e)
		 {
	        JOptionPane.showMessageDialog(MainContFrame, " Failed to start the server, reason: "+e.getMessage(), 
					" Start Server ", JOptionPane.ERROR_MESSAGE);
			
	        return(false);
		 }
		 
		 boolean fOut=IsServerRunning();
		 
		 // Offers the error log only when the launch did not lead to a reply.
		 ErrLogBtn.setVisible(!fOut);
		 
		 return(fOut);
		 
	 }

	 
	 /**
	  * Any non-null reply to systime counts as running; a null reply counts as stopped.
	  */
	 private boolean IsServerRunning()
	 {
		 return(GetServerCmdProcessor().DirectCmdExecute("systime")!=null);
	 }
	 
	 
	 /** Shows whether the server runs, offers to start or stop it, and sums up the configuration file. */
	 private void ShowServerState()
	 {
		 boolean fRunning=IsServerRunning();
		 StatPanel.setBackground(fRunning ? Color.green : Color.red);
		 StatLabel.setText(fRunning ? "Server is running" : "Server is stopped");
		 ServerCtrBtn.setText(fRunning ? "Stop" : "Start");
		 
		 Properties Cfg= new Properties();
		 // A missing or unreadable file leaves Cfg empty, which shows No configuration.
		 try (FileInputStream In= new FileInputStream(CFG_FILENAME)) {Cfg.load(In);} catch(Exception e) {}
		 // Example: CONFIG_VERT 4, CONFIG_HORIZ 6, WALL_COUNT 4 and WIN_COUNT 3 give Super wall of
		 // 4 x 6 displays on 4 regions, 3 windows; a key absent from a non-empty file prints null.
		 CfgInfoArea.setText(Cfg.isEmpty() ? "No configuration" : "Super wall of "+Cfg.getProperty(SW_PROPKEY_CONFIG_VERT)+" x "+
				 Cfg.getProperty(SW_PROPKEY_CONFIG_HORIZ)+" displays on "+Cfg.getProperty(SW_PROPKEY_WALL_COUNT)+" regions, "+
				 Cfg.getProperty(SW_PROPKEY_VWIN_COUNT)+" windows");
	 }
	 

	    /**
	     * Walks the regions in list order, reads each processor's identity and system properties,
	     * restores window order, and for any region whose layout differs from WallConf sends the
	     * new layout and a reset; afterwards it pings each reset region until it answers. Progress
	     * goes to a read-only log window; any exception stops the walk at that region and shows a
	     * failure dialog, while earlier regions keep the changes already sent.
	     */
	    private static void SynchronizeRegionSettings(String [] RegionsIPList, TCmdProcessor CP, final Dimension WallConf[])
	    {
	    	
	    	  String Cmd, OutFileName="export.txt";
	    	  
	    	  SimTerminal RCTime= new SimTerminal("resources/images/", 
	    			  "", " Configuration validation ", CP);
	          RCTime.SetLogPipeEnabled(true);
	          RCTime.SetLogCheckBoxVisible(false);
	          RCTime.SetClearButtonVisible(false);
	          RCTime.SetReadOnly(true);
	          RCTime.setSize(550, 400);
	          RCTime.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	          
	          ForteMediaWall.CenterFrame(RCTime, null);
	          
	          RCTime.setVisible(true);
	    	  
	          CP.SetFailedConnectStatusMessageEnabled(false);

	    	  
	    	  try
	    	  {
	    		  
	    		  // One flag per region, set only when a layout change and reset were sent, so the
	    		  // wait loop below polls just those regions.
	    		  boolean RebootNeeded[]= new boolean[RegionsIPList.length];
	    		  
	    		  for (int j2=0; j2<RegionsIPList.length; j2++)
	    		  {	    			  
	    		    ProductConfiguration ProductConf= new ProductConfiguration();
	    			WallView.GetProductConfiguration(CP, RegionsIPList[j2], ProductConf);
	    			
	    			// A zero ProductID means no known unit answered at that address, and the whole
	    			// validation stops here.
	    			if (ProductConf.ProductID==0) throw new Exception("unknown device at: "+RegionsIPList[j2]);
	    			
	    			
	    			 CmnCmdManager ComMgr= new CmnCmdManager(CP, ProductConf);
	    			 ComMgr.ReadSystemProperties();
	    			
	    			 Cmd="pritop ";
	    			 // Puts the windows back in their own order, e.g. TotalWindows 3 gives "pritop 1 2 3".
	    			 for (int p=1; p<=ProductConf.TotalWindows; p++) Cmd+=p+" ";
	    			 
	    			 // The trailing space left by the loop is trimmed before sending.
	    			 CP.DirectCmdExecute(Cmd.trim());
	    			 
	    			 // WallConf width is the region's HORIZ value and height its VERT value, as
	    			 // SynchHandler builds them; either one differing triggers the change.
	    			 // Example: stored 2 x 3 against a unit reporting 2 x 2 differs in width, so
	    			 // this region is reset.
	    			 if ((WallConf[j2].height!=ComMgr.GetSystemProperty("WALL_VERT_DISPLAY")) ||
	    			     (WallConf[j2].width!=ComMgr.GetSystemProperty("WALL_HORIZ_DISPLAY")))
	    			 {	  
			    		 RebootNeeded[j2]=true;
					  
			    		 RCTime.AddLogLine("Setting region " +(j2+1) +" output configuration to "+
				    	      WallConf[j2].height + " x " + WallConf[j2].width);
					  
			    		 // Passes code 440, which GetCmdVector maps to SETWALLCONFIG, with the
			    		 // vertical count first; a non-null return is logged as a message.
			    		 String Ret= ComMgr.SetParam(440, 
				    	    	  new int [] {WallConf[j2].height, WallConf[j2].width});
			    		 
			    		 if (Ret!=null) RCTime.AddLogLine(Ret);
					  
                         RCTime.AddLogLine("Rebooting region " +(j2+1) +"...");
                         
			    		 // Sent before moving on to the next region; waiting for units to come
			    		 // back happens only after the loop, so resets of several regions overlap.
			    		 CP.DirectCmdExecute("sysrst");
	    			 }
	    			  
	    		}
	    		  
	    	      // Each ping attempt below is bounded by this timeout.
	    	      CP.SetConnectTimeout(3000);
	    	      
		    	  // Up to 25 ping attempts per reset region with a 15000 delay after each failure;
		    	  // the first reply logs Done. and moves on to the next region. A region that
		    	  // never answers is left after the 25th try without raising an error.
		    	  for (int j3=0; j3<RegionsIPList.length; j3++)
			    	 if (RebootNeeded[j3]) for (int p2=1; p2<=25; p2++)  
			         {   			  
		               CP.SetHost(RegionsIPList[j3]);
		               // AddLogText writes without ending the line, so the next call finishes it
		               // either with Done. or with an empty line.
		               RCTime.AddLogText("Waiting for region " +(j3+1) +" to finish rebooting...");

			    	 if (CP.DoPing()) {RCTime.AddLogLine("Done."); break;}
			          else
			          {
			           RCTime.AddLogLine("");	  
			           WallView.TDelay(15000); //Wait for the startup...
			          }   	  
			         }	    	  
	    	  
	             
	    	  }
	    	  catch(Exception e) 
	    	  {
	    		 	          
	          RCTime.AddLogLine("Validation has failed, reason: "+e.getMessage());
	          JOptionPane.showMessageDialog(RCTime, " Validation has failed", 
		    			" Configuration validation "  , JOptionPane.ERROR_MESSAGE);
		    		
		      // The log window is hidden once the dialog is dismissed, on failure here and on
		      // success below.
		      RCTime.setVisible(false);	    		            
	          return;
	    		  
	    	  }
		    	  
		      JOptionPane.showMessageDialog(RCTime, " Validation has been successful", 
			    			" Configuration validation  " , JOptionPane.INFORMATION_MESSAGE);
		      
		      RCTime.setVisible(false);	    		            
	        
	    }
	    
	    
	    /**
	     * Runs the three modal wizard steps and returns the new configuration, or null if any step
	     * is cancelled or closed. CurrCfg, when not null, must hold a parsable WALL_LAYOUT; its
	     * values prefill the grid size, region IPs, layouts and window map. ProcListBuf,
	     * ModelNameBuf and ContPanelBuf are replaced, and SWConfigLabel is reused in step 2.
	     */
	    public Properties CreateConfiguration(Properties CurrCfg, Component ParentComp)
	    {
	        // Index 0 is Next, so each step proceeds only on a 0 result; Cancel or closing the
	        // dialog returns null.
	        Object options[]= {"Next", "Cancel"};
	        Properties Result= new Properties();
	    	
	    	JPanel RowPanel1, RowPanel2, RowPanel3;
            GridBagConstraints CurrentGBC;
	    	JFormattedTextField HorizontalGeo, VerticalGeo;
	        JLabel CurrentLabel;
	        int HorizontalInt, VerticalInt, InitiatorW;
	        
	        InitiatorW=0;
	        
	     	JPanel MainPanel = new JPanel(new GridBagLayout());
	        MainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.white, 
	     		    new Color(103, 101, 98), new Color(148, 145, 140)),
	     		    BorderFactory.createEmptyBorder(2,2,2,2)));

	        RowPanel1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 20));
	        
	        HorizontalGeo= new JFormattedTextField(NumberFormat.getIntegerInstance());
	        VerticalGeo= new JFormattedTextField(NumberFormat.getIntegerInstance());  

	        // A saved configuration prefills size and IPs; without one the grid starts at 1 row by
	        // 2 columns.
	        if (CurrCfg!=null)
	        {
	         // Decodes rows * 10 + columns: a stored 23 gives 2 rows in the first field, 3 columns
	         // in the second, and 6 region slots.
	         InitiatorW= Integer.parseInt(CurrCfg.getProperty(SW_PROPKEY_WALL_LAYOUT));
	         ProcListBuf= new String [(InitiatorW/10) * (InitiatorW%10)];
	         ModelNameBuf= new String [ProcListBuf.length];
	         HorizontalGeo.setValue(new Integer(InitiatorW/10));
	         VerticalGeo.setValue(new Integer(InitiatorW%10));
	         
	         //Read the IPList (ProcListBuf)...
	         for (int j=0; j<ProcListBuf.length; j++)
	         {
	          String str;
	          // Stops at the first missing MW_n_IP_ADDR, leaving later slots null so their cells
	          // start empty.
	          if ((str=CurrCfg.getProperty("MW_"+(j+1)+"_IP_ADDR"))!=null)
	          ProcListBuf[j]= str;
	          else break;
	         }
	        
	        }
	        else {HorizontalGeo.setValue(new Integer(1)); VerticalGeo.setValue(new Integer(2));}
	         

	        HorizontalGeo.setMinimumSize(new Dimension(30, 21));
	        HorizontalGeo.setPreferredSize(new Dimension(30, 21));
	        HorizontalGeo.setMinimumSize(new Dimension(30, 21));
	        HorizontalGeo.setHorizontalAlignment(JTextField.RIGHT);
	        
	        VerticalGeo.setMinimumSize(new Dimension(30, 21));
	        VerticalGeo.setPreferredSize(new Dimension(30, 21));
	        VerticalGeo.setMinimumSize(new Dimension(30, 21));
	        VerticalGeo.setHorizontalAlignment(JTextField.RIGHT);
	        
	        // The field labelled Vertical regions feeds HorizontalInt, which becomes the number of
	        // grid rows; the other field feeds VerticalInt, the number of columns.
	        CurrentLabel= new JLabel("Vertical regions:");
	        RowPanel1.add(CurrentLabel);
	        RowPanel1.add(HorizontalGeo);
	        
	        CurrentLabel= new JLabel("    Horizontal regions:");
	        RowPanel1.add(CurrentLabel);
	        RowPanel1.add(VerticalGeo);
	        
	     	RowPanel1.setBorder(new TitledBorder(" Specify the super wall geometry "));
	     	
          // Repeats step 1 until the grid holds 2 to 4 regions: 1 x 1 warns, 2 x 2 passes, 1 x 5
          // warns about the limit.
          while (true)
          {
          MainPanel.removeAll();

		  CurrentGBC = new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
				      GridBagConstraints.BOTH, new Insets(5,5,0,5), 0, 0);
		  MainPanel.add(RowPanel1, CurrentGBC);
		  
	      if (JOptionPane.showOptionDialog(ParentComp, MainPanel , " SuperWall setup: step 1 of 3",
	    		  JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null)==0)
	      {
	    	  
	    	  // Read through Number because an edited value comes back from the integer format as
	    	  // a Long, while the preset values are Integers.
	    	  HorizontalInt= ((Number)HorizontalGeo.getValue()).intValue();
	    	  
	    	  VerticalInt= ((Number)VerticalGeo.getValue()).intValue();
	  			
	    	  int totalSize = HorizontalInt*VerticalInt;
		  			
	    	  if (totalSize<=1) JOptionPane.showMessageDialog(ParentComp, 
	    			  "Super Wall must consist of at least two media wall processors", 
	    			  " Super wall geometry ", JOptionPane.WARNING_MESSAGE);
	    	  else if (totalSize<=4) break;
	    	  else JOptionPane.showMessageDialog(ParentComp, 
	    			  "Super Wall currently supports only up to four media wall processors total", 
	    			  " Super wall geometry ", JOptionPane.WARNING_MESSAGE);
	    	  
	      } else return(null);
          }
	      
	      
	      // IPs read from the saved file are kept only when the grid size is unchanged; otherwise
	      // every slot starts empty. Example: saved 22 and new 2 x 2 keeps them; new 1 x 3 gives
	      // three empty slots.
	      if ((CurrCfg==null) || InitiatorW!=(HorizontalInt*10 + VerticalInt))
	      {
	      ProcListBuf= new String [HorizontalInt*VerticalInt];
	      ModelNameBuf= new String [ProcListBuf.length];
	      }
	      
	      MainPanel.removeAll();

	      // Filled row by row; until the loop ends, later entries are still null, and
	      // GetTotalSuperWallConfig returns BLANK_STR if called then.
	      ContPanelBuf= new SWConfigContPanel [HorizontalInt][VerticalInt];
	      
	      for (int j=0; j<HorizontalInt; j++)
	       for (int j2=0; j2<VerticalInt; j2++)
	       {
		     // Region numbers run row-major from 1: in a 2 x 2 grid, row 1, column 0 is region 3.
		     // A cell given a saved IP queries that unit as it is built.
		     ContPanelBuf[j][j2]= new SWConfigContPanel((j*VerticalInt)+j2+1, ProcListBuf[(j*VerticalInt)+j2]);
		     
		     CurrentGBC = new GridBagConstraints(j2, j, 1, 1, 0, 0, GridBagConstraints.CENTER,
		    		 GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0);		     
		     
		     MainPanel.add(ContPanelBuf[j][j2], CurrentGBC); 
		     
		     
		     if (CurrCfg!=null) 
		     {
		    	   // Blocks the outer handler while the saved layout is selected; the cell's own
		    	   // handler still runs and redraws its position preview.
		    	   fEventsAllowed=false;
		    	   
		       // Builds the saved VERT x HORIZ string, such as 2 x 3; if the combo has no equal
		       // item, a non-editable JComboBox keeps its current selection.
		       ContPanelBuf[j][j2].SetSelectedConfig(CurrCfg.getProperty("MW_"+
		       ((j*VerticalInt)+j2+1)+"_VERT")+" x "+CurrCfg.getProperty("MW_"+
		    	((j*VerticalInt)+j2+1)+"_HORIZ"));
		       fEventsAllowed=true;
		     }
		     
	     }
	      
	     RowPanel1= new JPanel(new BorderLayout());
	     RowPanel2= new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
	     RowPanel3= new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
	 	 
	     CurrentLabel= new JLabel("For each region: " +
	     		"1. Enter media wall IP address and press \"Enter\" to connect. " +
	     		"2. Select desired configuration ");
	     
	     CurrentLabel.setForeground(new Color(128, 128, 128));
	       
	     RowPanel3.add(CurrentLabel);
	     
	     
	     RowPanel2.add(new JLabel("Super wall total layout:"));
	     
	     // Shows the summed layout of the prefilled cells, or BLANK_STR when an edge cell has no
	     // selection.
	     SWConfigLabel.setText(GetTotalSuperWallConfig());
          
	     RowPanel2.add(SWConfigLabel);
	     
	     RowPanel1.add(MainPanel, BorderLayout.CENTER);
	     RowPanel1.add(RowPanel3, BorderLayout.NORTH);
	     RowPanel1.add(RowPanel2, BorderLayout.SOUTH);
	    
	 	 
	 // Step 2 repeats until the summed layout is valid, then copies each cell's IP and model name
	 // into the row-major buffers.
	 BEntry:	     
         while (true)
         {
		  if (JOptionPane.showOptionDialog(ParentComp, RowPanel1 , " SuperWall setup: step 2 of 3",
           		  JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null)==0)
		  {
		      
			  // BLANK_STR here means some cell in the first row or first column has no usable
			  // selection; other cells are not checked.
			  if (SWConfigLabel.getText().equals(BLANK_STR))
			  JOptionPane.showMessageDialog(RowPanel1, "Super wall layout is invalid", 
	    			  " Super wall geometry ", JOptionPane.WARNING_MESSAGE);
			  else
			  {
	             for (int k=0; k<HorizontalInt; k++)
		         for (int k2=0; k2<VerticalInt; k2++)
		         {
		           // Cells whose unit was not accepted still return their IP text and the
		           // placeholder model name.
		           String SubStr[]= ContPanelBuf[k][k2].GetWallInfo();
		           ProcListBuf[(k*VerticalInt)+k2]= SubStr[0];
		           ModelNameBuf[(k*VerticalInt)+k2]= SubStr[1];
		         } 
		         break BEntry;
			  }
		  
		  }
		  else return(null);
		  
         }
	      
		 
	      
	      //Now we have scanned layout and user provided valid configuration.......

	      
		  //Extract property keys\values for window mapper to process.............
	      
	      TCmdProcessor ComManager= new TCmdProcessor(GetCmdVector());
	      // A fresh processor with the command table, handed to the window mapper together with
	      // the region IPs.
	      ComManager.SetConnectTimeout(5000);
	      
	      
	      SuperWallWindowMapper CurrentMap=new SuperWallWindowMapper(ComManager, ProcListBuf, ImagePath);
	      
	      // Restores the saved window list VWIN_1 .. VWIN_n; a missing or bad WIN_COUNT is ignored
	      // and the mapper starts without that list.
	      if (CurrCfg!=null) try //If there IS a configuration, map the windows as it was before......
	      {
	       String WinMap[]=new String [Integer.parseInt(CurrCfg.getProperty(SW_PROPKEY_VWIN_COUNT))];
	       for (int j=0; j<WinMap.length; j++) WinMap[j]=CurrCfg.getProperty(SW_PROPKEY_VWIN_BASE + (j+1));
	       CurrentMap.SetWindowBindingMap(WinMap);
	      } catch(Exception e) {}
	      
	      // Only the OK option of the mapper dialog continues; anything else drops the whole
	      // wizard result.
	      if (CurrentMap.ShowSetupDialog(MainContFrame, " SuperWall setup: step 3 of 3 ",
	    		  "Specify global and regional windows")!=JOptionPane.OK_OPTION) return(null);
	      
	      //we have configured the SuperWall successfully....... Produce result.........
	      
	      Result.setProperty(SW_PROPKEY_WALL_COUNT, String.valueOf(ProcListBuf.length));
	      
	      // Same rows * 10 + columns code that the start of this method decodes.
	      Result.setProperty(SW_PROPKEY_WALL_LAYOUT, String.valueOf((HorizontalInt*10 + VerticalInt)));
	      
	      
	      for (int j=0; j<ProcListBuf.length; j++) 
	      {
	        Result.setProperty("MW_"+(j+1)+"_IP_ADDR", ProcListBuf[j]);
	        Result.setProperty("MW_"+(j+1)+"_MODEL_NAME", ModelNameBuf[j]);
	      }
	      
	      // Splits the recomputed total label on x and space: 4 x 6 gives 4 for VERT and 6 for
	      // HORIZ.
	      StringTokenizer Tkn= new StringTokenizer(GetTotalSuperWallConfig(), "x ");
	      
	      Result.setProperty(SW_PROPKEY_CONFIG_VERT, Tkn.nextToken());
	      Result.setProperty(SW_PROPKEY_CONFIG_HORIZ, Tkn.nextToken());
	      
	      for (int j=0; j<HorizontalInt; j++)
		  	       for (int j2=0; j2<VerticalInt; j2++) 
		  	       {
		  	       // The first number of a cell's selection is stored as VERT and the second as
		  	       // HORIZ; X is the 1-based row and Y the 1-based column, so region 3 in a 2 x 2
		  	       // grid gets X 2, Y 1.
		  	       Point Res= ContPanelBuf[j][j2].GetSelectedConfig();
		  	       int Index= (j*VerticalInt)+j2+1;
			  	   Result.setProperty("MW_" + Index + "_VERT", String.valueOf(Res.x));  	       
			  	   Result.setProperty("MW_" + Index + "_HORIZ", String.valueOf(Res.y));  			  	       
			  	   Result.setProperty("MW_" + Index + "_X", String.valueOf(j+1));
			  	   Result.setProperty("MW_" + Index + "_Y", String.valueOf(j2+1));
		  	   }
		  	       
		  String[] WinMap = CurrentMap.GetWindowBindingMap();
		  
		  Result.setProperty(SW_PROPKEY_VWIN_COUNT, String.valueOf(WinMap.length));
		  
		  for (int j=0; j<WinMap.length; j++)
		  {
	         Result.setProperty(SW_PROPKEY_VWIN_BASE + (j+1), WinMap[j]);
	         // Priority follows list order: the first window gets 1.
	         Result.setProperty("VW_" + (j+1) + "_PRIORITY", String.valueOf(j+1));
		  }
			  
		  		   
		  //Provide result.............
		  
		  return(Result);
	      
	     
	   }

	 
	 /**
	  * Sums the first numbers of the cells in column 0 for the vertical total and the second
	  * numbers of the cells in row 0 for the horizontal total. Example: a 2 x 2 grid with every
	  * cell at 2 x 3 gives 4 x 6. A null array, null cell or missing selection throws inside the
	  * try and yields BLANK_STR.
	  */
	 private String GetTotalSuperWallConfig()
	 { 
     int VSize=0, HSize=0;
		 
	 try
	 {
	  Point SelPt;
	  int j;
	     
        for (j=0; j<ContPanelBuf.length; j++)
        {
         SelPt= ContPanelBuf[j][0].GetSelectedConfig();
         VSize+=SelPt.x;
        } 
        
        for (j=0; j<ContPanelBuf[0].length; j++)
        {
         SelPt= ContPanelBuf[0][j].GetSelectedConfig();
         HSize+=SelPt.y;
        }
        
        return((VSize+" x "+HSize));
	  
	 } catch(Exception e) {}
        
        return(BLANK_STR);	    
	 
	 }


	/**
	 * Ignores every event while fEventsAllowed is false, otherwise dispatches on the action
	 * command; each branch returns.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		
		 if (!fEventsAllowed) return;
		
		 String ActStr= event.getActionCommand();
		 
		 
		 // Fills a read-only log window line by line from the error log; a missing file shows a
		 // failure dialog instead.
		 if (ActStr.equals(ErrLogBtn.getActionCommand()))
		 {
			  
			 try
		     {
		       SimTerminal VWTerm= new SimTerminal("resources/images/", ""
		    		   , " Log File", null);
		    			
		       VWTerm.SetLogPipeEnabled(true);
		       VWTerm.SetLogCheckBoxVisible(false);
		       VWTerm.SetClearButtonVisible(false);
		    			
		       VWTerm.setSize(450, 350);
		       VWTerm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		      
		       ForteMediaWall.CenterFrame(VWTerm, null);
		    			
		       String line;
		       BufferedReader br= new BufferedReader (new FileReader(ERR_LOG_FILENAME));
		    		 
		       while ((line= br.readLine())!=null) VWTerm.AddLogLine(line);
		    		 
		       br.close();
		    			
		       VWTerm.SetReadOnly(true);
		    			
		       VWTerm.setVisible(true);
		    			
		     }
		     catch(Exception e)
		     {	
		    	 JOptionPane.showMessageDialog(MainContFrame, " Failed to read log file, reason: "+e.getMessage(), 
		    			 " Open Log file ", JOptionPane.ERROR_MESSAGE); 
		     }
		 
		     return;
		     
		 }

		 
	    // Only warns; the window and process stay open.
	    if (ActStr.equals(ExitBtn.getActionCommand()))
	    {
	    	
	        JOptionPane.showMessageDialog(null, 
	        		 "In order to terminate this application, You must close the browser page",
	                   " Close Application Warning",
              JOptionPane.WARNING_MESSAGE);
	            
	            return;
	    	
	    } else if (ActStr.equals(CFGPANEL_ACTSTR)) 
	    {
	    	SWConfigLabel.setText(GetTotalSuperWallConfig());
	    	
	    	return;
	    }
	    else if(ActStr.equals(ServerCtrBtn.getActionCommand()))
	    {
	    	// Toggles by asking the server first, then repaints the status from a fresh query,
	    	// whether or not the start or stop worked.
	    	if (!IsServerRunning()) StartServer();
	    	else StopServer();
	    	ShowServerState();
	        return;
	    } else if (ActStr.equals(ConfigBtn.getActionCommand())) // Read the configuration file..........
	    {	    	
	    	// An empty, missing or unreadable file becomes null, which makes the wizard start from
	    	// scratch.
	    	Properties CurrCfg= new Properties();
	    	
	    	try //Check the config file..........
	    	{
	         try (FileInputStream CfgIn= new FileInputStream(CFG_FILENAME))
	         {
	           CurrCfg.load(CfgIn);
	         }
	         
	         if (CurrCfg.size()==0) CurrCfg=null;
	         
	    	}catch(Exception e) {CurrCfg=null;}
	    	
	    	Properties Result= CreateConfiguration(CurrCfg, MainContFrame);

	    	// A non-null result stops a running server, writes the file, repaints the status,
	    	// confirms, then starts synchronization in the background. If writing fails, the error
	    	// dialog shows and no synchronization starts.
	    	if (Result!=null)
	    	{
	    	 //Set the result.........
	    		
	    		//first, if the server is running, stop the server.........
	    		
	    	 if (IsServerRunning()) StopServer();
	    	 
	         try
	         {
	           
	        	 try (FileOutputStream ConfigOut= new FileOutputStream(CFG_FILENAME))
	        	 {
		           Result.store(ConfigOut, "Super Wall Configuration");
		         }
		         ShowServerState();
		         
		         JOptionPane.showMessageDialog(MainContFrame, " Configuration file \""+
		        		 CFG_FILENAME+"\" has been updated successfully", " Super Wall Configuration " , 
		        		 JOptionPane.INFORMATION_MESSAGE);
		         
		         // Starts its own thread in the constructor; it reads ProcListBuf, which
		         // CreateConfiguration has just filled.
		         new SynchHandler(Result);
		         
	         }
	         catch(Exception e)
	         {
	        	 JOptionPane.showMessageDialog(MainContFrame, " Failed to set the new configuration, reason: "+e.getMessage(), 
	        			 " Configuration " , JOptionPane.ERROR_MESSAGE); 
	         }

	    	}
	    	
	        return;
	    }
	    
	    
		
	}
	
    /**
     * Maps command codes to command names for TCmdProcessor; 440 maps to SETWALLCONFIG, the code
     * SynchronizeRegionSettings passes to SetParam. A new table is built on each call.
     */
    private Hashtable<Integer, String> GetCmdVector()
    {
    	
    	Hashtable<Integer, String> HT= new Hashtable<Integer, String> ();
       
    	HT.put(800, "winprop");
        HT.put(13,  "inprop");
        HT.put(400, "opprop");
        HT.put(439, "sysprop");
        
        HT.put(440, "SETWALLCONFIG");
        HT.put(603, "sysrst");  
        HT.put(32, "rev");
        
        return(HT);
    }
    
    
    /**
     * One region cell of the step-2 grid: an IP field, a position preview, the detected model name
     * and a layout combo box. Pressing Enter in the IP field queries the unit and fills the combo;
     * choosing a layout redraws the preview here and, through the outer listener, the total layout
     * label.
     */
    class SWConfigContPanel extends JPanel implements ActionListener
    {
		static final long serialVersionUID = 1L;
		JTextField IPAddrBox;
         JLabel ModelNameLabel;
         JComboBox ConfigBox;
         final static String IPBOX_ACTSTR="_ipadrbxactstr_";
         PositionPanel pPosPanel;
         /**
          * False during construction and while ActualizeIP rebuilds the combo box, so model
          * changes there don't reach this cell's handler.
          */
         boolean fActionsEnabled;
         
         SWConfigContPanel(int Number, String IPAddr)
         {   
        	 super();
        	 
        	 IPAddrBox= new JTextField();
        	 IPAddrBox.addActionListener(this);
        	 IPAddrBox.setActionCommand(IPBOX_ACTSTR);
        	 
        	 ModelNameLabel=new JLabel(BLANK_STR);        	 
        	 ModelNameLabel.setForeground(SetupControlFrame.FLabelColor);
        	 
        	 ConfigBox=new JComboBox();
        	 ConfigBox.addActionListener(this);
        	 // Also registered with the outer object, which recomputes SWConfigLabel on each
        	 // selection.
        	 ConfigBox.addActionListener(SuperWallConfigManager.this);
        	 ConfigBox.setActionCommand(CFGPANEL_ACTSTR);
        	 // Stays disabled until a supported unit is found.
        	 ConfigBox.setEnabled(false);
        	 
        	 pPosPanel= new PositionPanel(3);	 
        	 
	         GridBagConstraints CurrentGBC;
	         
        	 setLayout(new GridBagLayout());
        	 setBorder(new LineBorder(new Color(0xA1, 0xA1, 0xA1), 1));
        	 
             CurrentGBC= new GridBagConstraints(0, 0, 1, 1, 100, 0, GridBagConstraints.WEST,
                     GridBagConstraints.NONE, new Insets(10,12,0,5), 0, 0);		 
        	 add(new JLabel("Region "+Number), CurrentGBC);
        	 
             CurrentGBC= new GridBagConstraints(1, 0, 1, 1, 100, 0, GridBagConstraints.EAST,
                     GridBagConstraints.NONE, new Insets(10,5,0,10), 90, 0);		         	 
        	 add(IPAddrBox, CurrentGBC);
        	 
        	 
             CurrentGBC= new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER,
                     GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0);		         	 
        	 add(pPosPanel, CurrentGBC);
        	 
             CurrentGBC= new GridBagConstraints(0, 2, 1, 1, 100, 0, GridBagConstraints.WEST,
                     GridBagConstraints.NONE, new Insets(0,12,10,5), 0, 0);		         	 
        	 add(ModelNameLabel, CurrentGBC);
        	 
             CurrentGBC= new GridBagConstraints(1, 2, 1, 1, 100, 0, GridBagConstraints.EAST,
                     GridBagConstraints.NONE, new Insets(0,5,10,10), 20, 0);		         	 
        	 add(ConfigBox, CurrentGBC);
        	 
             
        	 
             setPreferredSize(new Dimension(230, 195));
             setMinimumSize(getPreferredSize());
             setMaximumSize(getPreferredSize());
             
        	 IPAddrBox.setText(IPAddr);
        	 
             // A saved IP is queried right away; fActionsEnabled is still false here, so
             // ActualizeIP keeps it false.
             if (IPAddr!=null) ActualizeIP();
             
             fActionsEnabled=true;             
        	 
         }
         
         /**
          * Resets the cell, then, if the text parses as an IP address, reads the unit's product
          * configuration. No reply leaves ProductID at 0 and warns; a unit with a ProductID other
          * than 11 is named and rejected; ID 11 shows the model name and loads the layout list
          * matching its product name. Every outcome other than success shows a warning dialog.
          */
         private void ActualizeIP()
         {
        	 
        	 // Saved and restored so a call from the constructor keeps events blocked until
        	 // construction ends.
        	 boolean SaveEn= fActionsEnabled;
        	 fActionsEnabled=false;
        	 
        	 String str= IPAddrBox.getText();
        	 
        	 ConfigBox.removeAllItems();
        	 ConfigBox.setEnabled(false);
        	 ModelNameLabel.setText(BLANK_STR);
        	 
             // Draws a single 1 x 1 position preview while no layout is chosen.
             pPosPanel.Init(new Dimension(1,1), new Point(), new Dimension(400, 300));

            
             if (TCmdProcessor.IPAddressParser(str)!=null)
             {             
             
             ProductConfiguration ProdCfg= new ProductConfiguration();
             TCmdProcessor CmdProc= new TCmdProcessor(GetCmdVector());
             CmdProc.SetConnectTimeout(5000);
             CmdProc.SetFailedConnectStatusMessageEnabled(false);
             try {
             WallView.GetProductConfiguration(CmdProc, str, ProdCfg);
             } catch (RuntimeException e) {}	// no unit answers there: ProductID stays 0
             
             if (ProdCfg.ProductID!=0) 
             {
            	 
               if (ProdCfg.ProductID!= 11)
            	   JOptionPane.showMessageDialog(MainContFrame, 
            			   ProdCfg.ProductFaceName + " is found at "+str+". This product is not currently " +
            			   		"supported in the super wall setup", "Add media wall processor ", JOptionPane.WARNING_MESSAGE);
               else {
            	     ModelNameLabel.setText(ProdCfg.ProductFaceName);
            	     
            	     String TmpItems[] = null;            	     

            	     // Three product names are matched, ignoring case; the last match decides the
            	     // list.
            	     if (ProdCfg.ProductName.equalsIgnoreCase("MediaWall 4500"))
                   	   TmpItems= SystemSetupFrame.MW4500ConfItems;
                     
                     if (ProdCfg.ProductName.equalsIgnoreCase("MediaWall 4200"))
                       TmpItems= SystemSetupFrame.MW4200ConfItems;
                     
                     if (ProdCfg.ProductName.equalsIgnoreCase("MediaWall 2900"))
                       TmpItems= SystemSetupFrame.MW2000ConfItems;

                     ConfigBox.setModel(new DefaultComboBoxModel(TmpItems));
                     
                     ConfigBox.setEnabled(true);
            	     
            	 }
                   
             }
             else  JOptionPane.showMessageDialog(MainContFrame, "Unable to connect to a media wall processor at: "+str, 
            		         " Add media wall processor ", JOptionPane.WARNING_MESSAGE);
             
             }
             else JOptionPane.showMessageDialog(MainContFrame, "Invalid IP address syntax", 
            		         " IP Address ", JOptionPane.WARNING_MESSAGE);
             
             
             fActionsEnabled=SaveEn;
        	 
         }
         
    	 /**
    	  * Parses the selected item with x and space as delimiters: 2 x 3 gives Point(2, 3). No
    	  * selection or a non-numeric item returns null.
    	  */
    	 public Point GetSelectedConfig()
    	 {
    	   
    		 try
    		 {
    		  StringTokenizer StrTkn= new StringTokenizer((String)ConfigBox.getSelectedItem(), "x ");
    		  return(new Point(Integer.parseInt(StrTkn.nextToken()), Integer.parseInt(StrTkn.nextToken())));
    		 } catch(Exception e) {return(null);}
    	   
    	 }
    	 
    	 
    	 /**
    	  * Returns the IP text and the model label; the label is BLANK_STR unless a supported unit
    	  * was found.
    	  */
    	 public String[] GetWallInfo()
    	 {
    	   String Res[]= {IPAddrBox.getText(), ModelNameLabel.getText()};
    	   return(Res);
    	 }
    	 
    	 /**
    	  * Called by CreateConfiguration with a VERT x HORIZ string built from saved values.
    	  */
    	 public void SetSelectedConfig(String Par)
    	 {
    		 
    		 ConfigBox.setSelectedItem(Par);
    		 
    	 }


		/**
		 * Enter in the IP field re-queries the unit; a combo selection redraws the preview with
		 * the second number as width and the first as height, so 2 x 3 becomes Dimension(3, 2).
		 */
		public void actionPerformed(ActionEvent event) 
		{
			
		    String ActStr= event.getActionCommand();
		    
		    
			if(!fActionsEnabled) return;
			
			if (ActStr.equals(IPBOX_ACTSTR)) ActualizeIP();
			else if (ActStr.equals(ConfigBox.getActionCommand()))
			{   
			  StringTokenizer StrTkn= new StringTokenizer((String)ConfigBox.getSelectedItem(), "x ");
			  int x1= Integer.parseInt(StrTkn.nextToken());
			  int y1= Integer.parseInt(StrTkn.nextToken());
		      pPosPanel.Init(new Dimension(y1, x1), new Point(), new Dimension(400, 300));
		      
			}
	    	
		}    	 
    	 
     }
    
    /**
     * Runs region synchronization on a new thread started by its constructor, so the reset waits
     * in SynchronizeRegionSettings happen off the caller's thread; run builds one Dimension per
     * region from the stored values and passes them with ProcListBuf.
     */
    class SynchHandler implements Runnable
    {
    	 Properties CfgProp;

    	 SynchHandler(Properties CP)
    	 {   CfgProp=CP;
    		 new Thread(this).start();
    	 }
    	 
		/**
		 * The lock is this handler object, so it does not order the runs of different handlers.
		 */
		public synchronized void run() 
		{
			
            try
            {
            	
            // Width comes from MW_n_HORIZ and height from MW_n_VERT; a missing or non-numeric
            // value throws and shows the failure dialog.
            Dimension[] DList= new Dimension[ProcListBuf.length];
            
            for (int j=1; j<=DList.length; j++)
             DList[j-1]=new Dimension(Integer.parseInt(CfgProp.getProperty("MW_"+j+"_HORIZ")),
            		 Integer.parseInt(CfgProp.getProperty("MW_"+j+"_VERT")));
            
            // Built with the same command table the region cells use.
            TCmdProcessor CmdProc= new TCmdProcessor(GetCmdVector());
            
            
            SynchronizeRegionSettings(ProcListBuf, CmdProc, DList);
            	
            } catch(Exception e)
            {
         	 JOptionPane.showMessageDialog(MainContFrame, " Failed to synchronize settings between the regions, reason: "+e.getMessage(), 
         			" Settings Synchronization ", JOptionPane.ERROR_MESSAGE); 
            }
			
		}
    	
    }
	
}
