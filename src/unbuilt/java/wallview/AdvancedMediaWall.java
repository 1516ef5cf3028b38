package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.AccessManager;
import com.renberen.vscreen.FortePanelEvent;
import com.renberen.vscreen.ForteVirtualWindowPanel;
import com.renberen.vscreen.VirtualWindowPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.UIManager;

public final class AdvancedMediaWall implements ActionListener, FocusListener
    {
	// media wall control application main class
	SelectedWinNumberFrame selwin_frame;
	ForteWindowControlFrame winprop_frame;	
	WindowStateFrame winstate_frame;
	OperationControlFrame oper_frame;
	SystemSetupFrame setup_frame;
	MWVirtualScreen vsc_frame;
	StandardWinMenuProvider WinMenuHandler;	
	CmnCmdManager pCmdManager;
	ForteVirtualWindowPanel VirtualPanel;
	Container pVirtualPanel; // either ForteVirtualWindowPanel or VirtualWindowPanel
	
	boolean fIntEnabled = false;
	boolean fFocusLostOnce;
	ProductConfiguration ProdConfig;
	AccessManager pAccessManager;
	CursorPad pCursorPad = null;
	RemoteDesktopHandler pRDAgent = null;
	WCPDataStorage pPropStorage = null;
		
	// demo animation on the virtual screen
	BounceDemo BounceDemo;	
	public static final String WCP_VERSION = "0.92";	  
	// component ID of the window properties frame
    public static final int WINPROP_COMPID = 100;
	// component ID of the generic properties frame
    public static final int GEN_COMPID = 101;
    public static final int SYS_COMPID = 102;
		
	MainCmdDispatcher WallCmdDispatcher;  
  
  private static final int MONITOR_DELAY_MS = 90000;  
  	
  private static final String[] SETUP_PANELS = {
	  AccessManager.SETUP_WALLCONFIG_PANEL,
	  AccessManager.SETUP_INPUTTIMING_PANEL,
	  AccessManager.SETUP_INPUTLIST_PANEL,
	  AccessManager.SETUP_OUTPUTTIMING_MAIN_PANEL,
	  AccessManager.SETUP_OUTPUTTIMING_EXT_PANEL,
	  AccessManager.SETUP_OUTPUTLIST_PANEL,
	  AccessManager.SETUP_INTERACTIVE_PANEL,
	  AccessManager.SETUP_NETWORK_PANEL,
	  AccessManager.SETUP_SERPORT_PANEL,
	  AccessManager.SETUP_DEINTERLACE_PANEL			
  };
	  
	  
	public AdvancedMediaWall(Class appClass, String appName, ProductConfiguration ProdConfig, CmnCmdManager CmdManager, String AvtFile)
		{	
		try {
			      
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			pCmdManager = CmdManager;						

			// read configuration data from wall processor
			this.ProdConfig = ProdConfig;

			// Output and system properties must be read before GetOutputResolution, which queries
			// them.
			CmdManager.ReadOutputProperties();

			CmdManager.ReadSystemProperties();

			GetOutputResolution(ProdConfig, CmdManager);				
			
			CmdManager.ReadInputWindowProperties(0);					
				
						
			SimTerminal SimTerminal = new SimTerminal(appClass, appName, " Terminal", CmdManager.GetCmdProcessor());
			CmdManager.GetCmdProcessor().SetLogPipe(SimTerminal);
			
			SimTerminal.SetLogShowDestHostEnabled(ProdConfig.fDualWall);
			
			pAccessManager = new AccessManager(SETUP_PANELS);
			
			// start advanced media wall agent class
			USMAgent pUSMAgent = new USMAgent(ProdConfig.IsDualUserMode(), CmdManager, SimTerminal, pAccessManager);			
					
			// create and setup virtual desktop panel
			VirtualPanel = new ForteVirtualWindowPanel(ProdConfig.TotalInputs);					 
			VirtualPanel.VSetColorSettings(0, 5, new Color(240, 240, 240));
			VirtualPanel.AddFortePanelEventListener(new VirtualPanelEventHandler());			
			
			WallCmdDispatcher = new MainCmdDispatcher();		

			pVirtualPanel = VirtualPanel;
	
			pPropStorage = new WCPDataStorage(CmdManager);
						
			// create various wallview frames
			selwin_frame = new SelectedWinNumberFrame(0, appClass, appName, ProdConfig.TotalInputs, ProdConfig, WallCmdDispatcher);

			winprop_frame = new ForteWindowControlFrame(WINPROP_COMPID, appClass, appName, ProdConfig, WallCmdDispatcher, selwin_frame, CmdManager, pAccessManager);

			winstate_frame = new WindowStateFrame(WINPROP_COMPID, appClass, appName, ProdConfig.TotalInputs, ProdConfig, WallCmdDispatcher);

			oper_frame = new OperationControlFrame(GEN_COMPID, appClass, appName, CmdManager, WallCmdDispatcher, WCP_VERSION, ProdConfig, pAccessManager);						

			vsc_frame = new MWVirtualScreen(appClass, appName, VirtualPanel, ProdConfig, new StandardVScreenActionHandler(ProdConfig, WallCmdDispatcher, GEN_COMPID), this);						

			setup_frame = new SystemSetupFrame(SYS_COMPID, WINPROP_COMPID, appClass, appName, CmdManager, WallCmdDispatcher, WCP_VERSION, ProdConfig, pAccessManager, selwin_frame, pUSMAgent, vsc_frame, pPropStorage);
			// setup window menu
			if(!ProdConfig.fDualWall)
				WinMenuHandler = new StandardWinMenuProvider(VirtualPanel, WallCmdDispatcher, WINPROP_COMPID, CmdManager);
			else
				WinMenuHandler = new DualWallWinMenuProvider(VirtualPanel, WallCmdDispatcher, WINPROP_COMPID, CmdManager, ProdConfig);

			// setup event handlers
			vsc_frame.addKeyListener(new DmxnKeyListener());
						
			if(ProdConfig.ProductID == 6 || ProdConfig.ProductID == 7 || ProdConfig.ProductID == 9)
				WinMenuHandler.SetExtFSMenuEnabled(true);

			VirtualPanel.SetWindowMenu(WinMenuHandler.GetWindowMenu()); 
						
			vsc_frame.addFocusListener(this);				
			
			pRDAgent = new RemoteDesktopHandler(ProdConfig);
						
			setup_frame.SetRDAHandler(pRDAgent);
			
			String[] TimingList = CmdManager.GetTimingList();					
			
			// pass the timing list to the setup frame
			setup_frame.SetTimingList(TimingList, CmdManager.GetINTMProperty(VirtualPanel.VGetCurrentWindow(), "INPPROP_NUMBER"), CmdManager.GetOutputProperty("OUTPROP_NUMBER"));			
			
			vsc_frame.SetBtnsToolTipText(CmdManager.GetWinPresetNames(ProdConfig.TotalPresets));
			
			
			// This is applied before ShowVirtualScreen, so the first layout already reflects the
			// stored setting.
			if(pPropStorage.IsVSAR169())
				vsc_frame.actionPerformed("_asr169mi_", null);			

			if(ProdConfig.fDualWall)
				{																
				// determine if any windows are crossing wall boundaries and if yes then
				// redistribute them over two walls
				DualWallWinContPanel[] WallContPanels = new DualWallWinContPanel[ProdConfig.TotalInputs];
				
				// Windows are numbered from 1, and panel slot i - 1 holds window i.
				for(int i = 1; i <= ProdConfig.TotalInputs; i++)
					{						
					DualWallWDRNormalizer(i, null, CmdManager, ProdConfig); 
					
					WallContPanels[i - 1] = new DualWallWinContPanel(i, VirtualPanel, ProdConfig.GetInputNumber(i));					  					  				  					
					}			

				// The properties are re-read because the normalizer loop may have moved or
				// disabled windows on either wall.
				CmdManager.ReadInputWindowProperties(0); // read the window properties 									
				
				VirtualPanel.SetWinDisplayPanel(WallContPanels);	
				}
			
			
			// show virtual screen with various controls
			ShowVirtualScreen(null);

									
			// set various other settings
			oper_frame.LoadSetupControls(CmdManager, CmdManager.GetSystemTime(), CmdManager.GetBgImageList(), CmdManager.GetFgImageList());

			if(pAccessManager != null)
				pAccessManager.SetRestrictionsEnabled(true);
						
			// load avt file
			if(AvtFile != null)
				pUSMAgent.AvtDoctor(AvtFile, true, true);			
			
			if(oper_frame.IsCursorEnabled())
				{
				pCursorPad = new CursorPad(appClass, appName, VirtualPanel, ProdConfig, CmdManager, WallCmdDispatcher);				
				pCursorPad.SetRdaHandler(pRDAgent);
				 }
			           
			 // Until this flag is set, ActionEvents are ignored. If construction throws, it stays
			 // false and the frames do not react to those events.
			 fIntEnabled = true; // set interaction enabled flag	
			 
			 fFocusLostOnce = false;
			 
			 // The first tick comes after 1 s and performs the one-time panel setup. The timer
			 // delay is then raised to MONITOR_DELAY_MS.
			 new javax.swing.Timer(1000, new SystemMonitorTimerActioner()).start();

			} catch(Exception e)
				{				
				 // A failure leaves whichever frames were already created in place. No cleanup is
				 // done.
				 System.out.println("Error: media wall initialization failed, reason: " + e.getMessage() + "\n"); 
				 e.printStackTrace();				 
				 }

		}




	  public void focusGained(FocusEvent e)
		{
		
		}   
  
  
    public void focusLost(FocusEvent e)
    	{
		// try to reset focus back to virtual screen panel at least one time
    	if(e.isTemporary() == true && fFocusLostOnce == false)
    		{		    		    	
		    vsc_frame.requestFocus();		    		    	
		    fFocusLostOnce = true;
    		}

		}


	class DmxnKeyListener extends java.awt.event.KeyAdapter
		{	
		public void keyPressed(KeyEvent evt)
			{
			int keycode = evt.getKeyCode();			
		  
			if (evt.isControlDown()) 
				{
				switch (keycode) 
					{
					// Each Ctrl+B builds a new demo object, and the S, F, E and C keys act on the
					// latest one.
					case KeyEvent.VK_B: BounceDemo = new BounceDemo(VirtualPanel, pCmdManager.GetCmdProcessor());																		
										BounceDemo.Start();
										break;
					case KeyEvent.VK_S: if(BounceDemo != null)
											BounceDemo.Slower();
										break;
					case KeyEvent.VK_F: if(BounceDemo != null)
											BounceDemo.Faster();																	 
										break;
					case KeyEvent.VK_E: if(BounceDemo != null)
											BounceDemo.Stop();
										break;
					case KeyEvent.VK_C: if(BounceDemo != null)
											BounceDemo.ToggleWinColEnabled();
											
					}
				}
			}  
		}
		

	private class VirtualPanelEventHandler implements FortePanelEvent
		{
		int mevX, mevY, xfst, yfst;
		boolean fMouseDragged = false;
		int CursorType = 0;
	
		public void PanelMouseStatus(ForteVirtualWindowPanel TSource, int Status, MouseEvent MEvt)
			{
			if(MEvt.getID() == MouseEvent.MOUSE_CLICKED && MEvt.getClickCount() >= 2)
				WinMenuHandler.FullScreenModeToggle("");
				
			// Every mouse status event clears the drag flag.
			fMouseDragged = false;
			}
		
	
		public void CurrentWindowChanged(ForteVirtualWindowPanel TSource, int NewWindow)
			{
			// synchronize CmdIN manager and custom panels/dialogs
			pCmdManager.ReadInputWindowProperties(NewWindow);
			selwin_frame.SetCurrentWindow(NewWindow);
			winprop_frame.SetCurrentWindow(NewWindow);
			setup_frame.SetCurrentWindow(NewWindow);
			winprop_frame.LoadWindowControls(pCmdManager);
			setup_frame.LoadSetupControls(pCmdManager);
			}		

			
		public void WindowConstraintsChanged(ForteVirtualWindowPanel TSource, int WinID, int X, int Y, int Width, int Height, boolean fCheckBoundariesOnly)
			{
			
			if(fMouseDragged == true)
				{
				// A drag sends one chained string, for example "wdr 3 0 0 960 540 ; fgpos 100
				// 200", and then clears the flag so the next change is not treated as a drag.
				StringBuilder CmdsChain = new StringBuilder("wdr ");

				CmdsChain.append(String.valueOf(WinID));
				CmdsChain.append(" ");
				
				CmdsChain.append(String.valueOf(X));
				CmdsChain.append(" ");

				CmdsChain.append(String.valueOf(Y));
				CmdsChain.append(" ");

				CmdsChain.append(String.valueOf(Width));
				CmdsChain.append(" ");

				CmdsChain.append(String.valueOf(Height));
				CmdsChain.append(" ; fgpos ");

				CmdsChain.append(String.valueOf(mevX));
				CmdsChain.append(" ");

				CmdsChain.append(String.valueOf(mevY));
					
				pCmdManager.GetCmdProcessor().DirectCmdExecute(CmdsChain.toString());
					
				fMouseDragged = false;
				}
			else if(fCheckBoundariesOnly == false)
				{
				// The change is routed through the dispatcher as command 86, so dual-wall
				// normalization applies to it.
				WallCmdDispatcher.ParameterChanged(WINPROP_COMPID, WinID, 86, new int[] {X, Y, Width, Height});
				}
			else
				{
				// A boundary-only check sends nothing and just reloads the window's properties and
				// the views.
				pCmdManager.ReadInputWindowProperties(WinID);
				winprop_frame.LoadWindowControls(pCmdManager);
				WallView.SetVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);				
				}
			}

		}
			

	// this object describes model of main command dispatcher
	class MainCmdDispatcher implements ParameterChangeListener, ActionListener
		{
		int LastCmdID, LastCurrentWindow, LastCtr;
		
		Timer CmdRefreshTimer;
		
		MainCmdDispatcher()
			{
			// The timer debounces refreshes. Each ParameterChanged restarts it, so ReInitControls
			// runs once, 220 ms after the last command in a burst. Only the last ctr, command and
			// window of the burst are refreshed.
			CmdRefreshTimer = new Timer(220, this);
			}



		protected void ReInitControls(int ctr, int CmdID, int WinID)
			{
			switch(ctr)
				{				
                case WINPROP_COMPID: // window properties frame					
									// re-init various window properties in window properties config window										
									pCmdManager.ReadInputWindowProperties(WinID);										
									// update window status dialog
									winstate_frame.InitWindowStatusControls(pCmdManager);
									winprop_frame.LoadWindowControls(pCmdManager);																																																
									setup_frame.LoadInputControls();
									WallView.SetVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);				
									break;

                case GEN_COMPID: // generic properties frame
								// re-init various general properties in setup dialog
									pCmdManager.ReadOutputProperties();
									pCmdManager.ReadSystemProperties();									
									
									// The generic frame also re-reads window 0, while the setup
									// dialog below re-reads only positive window numbers.
									if(WinID >= 0)
										pCmdManager.ReadInputWindowProperties(WinID);

									setup_frame.LoadSetupControls(pCmdManager);										
									oper_frame.LoadSetupControls(pCmdManager, pCmdManager.GetSystemTime(), pCmdManager.GetBgImageList(), pCmdManager.GetFgImageList());							
									winprop_frame.LoadWindowControls(pCmdManager);
									winstate_frame.InitWindowStatusControls(pCmdManager);							
									WallView.SetVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);				 																		
									break;
									
				case SYS_COMPID: // setup dialog (mostly the same as gen. prop dialog)
									// re-init various general properties in setup dialog
									pCmdManager.ReadOutputProperties();
									pCmdManager.ReadSystemProperties();
									
									if(WinID > 0)
										pCmdManager.ReadInputWindowProperties(WinID);
										
									setup_frame.LoadSetupControls(pCmdManager);										
									break;
				}			
			}

			
			

		// refresh the controls once the last command has settled
		public void actionPerformed(ActionEvent evt)
			{							
			// The Swing Timer repeats by default, so it is stopped here to fire only once per
			// burst.
			CmdRefreshTimer.stop(); 			
			
			ReInitControls(LastCtr, LastCmdID, LastCurrentWindow);
			
			
			// Cases 48, 50 and 136 deliberately fall through into 45–47, so the timing list is
			// also reloaded after the panel is resized.
			switch(LastCmdID)
				{
				case 48:
				case 50:
				case 136:
										
										VirtualPanel.VSetAspectRatio(GetOutputResolution(ProdConfig, pCmdManager));
										VirtualPanel.VPanelSizeChanged();
										WallView.SetVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
				case 45:
				case 46:
				case 47:
						String[] TimingList = pCmdManager.GetTimingList();					
			
						// pass the timing list to the setup frame
						setup_frame.SetTimingList(TimingList, pCmdManager.GetINTMProperty(VirtualPanel.VGetCurrentWindow(), "INPPROP_NUMBER"), pCmdManager.GetOutputProperty("OUTPROP_NUMBER"));			
						break;
				case 108:
				case 139:	
						if(pCursorPad != null)
							pCursorPad.InitVirtualPanel();
						break;
						
				case 111:
				case 112:
						vsc_frame.SetBtnsToolTipText(pCmdManager.GetWinPresetNames(ProdConfig.TotalPresets));
						break;
				}
									
			}


		// dispatch various parameters change events/continue process
		public String ParameterChanged(int ctr, int WinID, int CmdID, Object param)
			{
			int i;
			String retmsg = null;
				
			switch(ctr)
				{
                // Commands 0x7F and 0x80 are renumbered to 146 and 147. They target the setup
                // frame's current window, not the WinID that was passed in.
                case WINPROP_COMPID: if(CmdID == 0x7F)
                							{
                							CmdID = 146;
                							WinID = setup_frame.GetCurrentWindow();
                							}

                						if(CmdID == 0x80)
                							{
                							CmdID = 147;
                							WinID = setup_frame.GetCurrentWindow();
                							}                						


										if(ProdConfig.fDualWall)
											{
											switch(CmdID)
												{													
												case 86:        // Window Set Destination Region
																int[] xBuf = (int[])param;	
																DualWallWDRNormalizer(WinID, xBuf, pCmdManager, ProdConfig);												
																break;
																
												case 88: 		// Window Enable command
																DualWallWinEnableNormalizer(WinID, (Boolean)param, pCmdManager, ProdConfig);
																break;
																
												case 89:     	// this command already has WINID specified
																StringTokenizer st = new StringTokenizer((String)param, " ");
																// Command 89's param must be a string whose first
																// token is an integer window number and which has a
																// second token. Otherwise parsing throws.
																retmsg = DualWallCmdDispatcher(Integer.parseInt(st.nextToken()), CmdID, st.nextToken(), pCmdManager, ProdConfig);
																break;
																
												case 124:     // full screen command
																DualWallFSCmdNormalizer(WinID, (String)param, pCmdManager, ProdConfig);
																break;
														default:
													// forward this command to dual wall
													retmsg = DualWallCmdDispatcher(WinID, CmdID, param, pCmdManager, ProdConfig);
													};																																			
											}
										else
											{																				
											if(WinID == 0)
												retmsg = pCmdManager.SetParam(CmdID, CmdManager.TCmdArgumentParser(param));
											else 		
												retmsg = pCmdManager.SetParam(CmdID, WinID, CmdManager.TCmdArgumentParser(param));								
											}
				
										// After a full-screen command, the delayed refresh runs
										// with window 0 instead of the single window.
										if(CmdID == 124)
											WinID = 0;
										
										break;
										
				case GEN_COMPID: // generic properties frame																				
				
										if(ProdConfig.fDualWall)
											retmsg = DualWallCmdDispatcher(-1, CmdID, param, pCmdManager, ProdConfig);
										else
											retmsg = pCmdManager.SetParam(CmdID, CmdManager.TCmdArgumentParser(param));
										break;
										
				case SYS_COMPID: // setup dialog
									
									// In the setup dialog, 0x7F and 0x80 map to 148 and 149. Those
									// commands, and 46, always address window 1.
									if(CmdID == 0x7F)
										CmdID = 148;

										
									if(CmdID == 0x80)
										CmdID = 149;
										
													
									switch(CmdID)
										{
										case 46:
										case 148: if(ProdConfig.fDualWall)
																					retmsg = DualWallCmdDispatcher(1, CmdID, param, pCmdManager, ProdConfig);
																				else
																					retmsg = pCmdManager.SetParam(CmdID, 1, CmdManager.TCmdArgumentParser(param));
																				break;
										case 110:
																// The config command returns no message. In
																// dual-wall mode it also divides the caller's array
																// in place.
																if(ProdConfig.fDualWall)
																	DualWallConfigNormalizer((int[])param, pCmdManager, ProdConfig);
																else
																	pCmdManager.SetParam(CmdID, (int[])param);
																				
																break;
										case 149:
															
																// The negation changes the caller's array in place.
																// For example, {10, -4} becomes {-10, 4}. The
																// dual-wall call passes param, which is this same
																// negated array.
																int[] xArr = (int[])param;																	

																// negate all values before sending
																for(i = 0; i < xArr.length; i++)
																	xArr[i] = -xArr[i];																
																
																if(ProdConfig.fDualWall)
																	retmsg = DualWallCmdDispatcher(1, CmdID, param, pCmdManager, ProdConfig);
																else
																	retmsg = pCmdManager.SetParam(CmdID, 1, CmdManager.TCmdArgumentParser(xArr));
																
																break;
										default:  if(ProdConfig.fDualWall)
																	retmsg = DualWallCmdDispatcher(-1, CmdID, param, pCmdManager, ProdConfig);
																else
																	retmsg = pCmdManager.SetParam(CmdID, CmdManager.TCmdArgumentParser(param));
																
										}																	

										
		
				}					
			
			LastCmdID = CmdID;
			LastCurrentWindow = WinID;
			LastCtr = ctr;
			
			if(CmdRefreshTimer.isRunning()) 
				CmdRefreshTimer.restart();
			 	else CmdRefreshTimer.start();
			
			

			// Command 0x77 expects a String param. "CURSOR" creates the cursor pad if it does not
			// exist yet; any other value disposes it. This runs after the command has been sent.
			if(CmdID == 0x77)
				{
				if(((String)param).equals("CURSOR"))
					{
					if(pCursorPad == null)
						pCursorPad = new CursorPad(WallView.BLClass, "images/", VirtualPanel, ProdConfig, pCmdManager, WallCmdDispatcher);
					pCursorPad.SetRdaHandler(pRDAgent);
					}
				else
					{
					if(pCursorPad != null)
						{
						pCursorPad.dispose();
						pCursorPad = null;
						System.gc();
						}
					}
				}
					
			return retmsg;
			}
					


		public void CurrentWindowChanged(int NewWindow)
			{
			// synchronize CmdIN manager and custom panels/dialogs
			pCmdManager.ReadInputWindowProperties(NewWindow);
			winprop_frame.SetCurrentWindow(NewWindow);
			winstate_frame.SetCurrentWindow(NewWindow);
			setup_frame.SetCurrentWindow(NewWindow);						
			// This path also moves the panel's selection, which the panel handler does not do
			// because that change comes from the panel itself.
			VirtualPanel.VSetCurrentWindow(NewWindow);
		
			winprop_frame.LoadWindowControls(pCmdManager);
			setup_frame.LoadSetupControls(pCmdManager);
			}		


		}









	// ---- Dual Wall static routines for processor command translation
	public static void DualWallConfigNormalizer(int[] xBuf, CmnCmdManager pCmdManager, ProductConfiguration ProdConfig)
		{
		
		TCmdProcessor pCmdProcessor = pCmdManager.GetCmdProcessor();		
		
		String CurrentBase = pCmdProcessor.GetBasePath();
									
		// fix wall configuration such that it reflects individual wall config
		if(ProdConfig.WallNumberFactorX > 0)
			xBuf[1] /= 2*ProdConfig.WallNumberFactorX;

		if(ProdConfig.WallNumberFactorY > 0)
			xBuf[0] /= 2*ProdConfig.WallNumberFactorY;
											
		
		pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
		pCmdManager.SetParam(0x6E, xBuf);								
		
		pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
		pCmdManager.SetParam(0x6E, xBuf);								
		
		pCmdProcessor.SetBasePath(CurrentBase);		
		
		}	

	
	
	
	
	
	// -- multiple wall command dispatcher
	public static String DualWallCmdDispatcher(int WinID, int ParID, Object xObj, CmnCmdManager pCmdManager, ProductConfiguration ProdConfig)
		{
		String retval = null;
		
		TCmdProcessor pCmdProcessor = pCmdManager.GetCmdProcessor();		
		
		String CurrentBase = pCmdProcessor.GetBasePath();
				
					
		if(WinID > 0) // command for a particular window, check if window belongs to both walls
			{
			// GetInputNumber returns the window's number on the left wall at index 0 and on the
			// right wall at index 1, where 0 means the window is absent from that wall. If both
			// are 0, nothing is sent and null is returned.
			int[] WinAssign = ProdConfig.GetInputNumber(WinID);
			if(WinAssign[0] != 0 && WinAssign[1] == 0)
				{
				// this is command for a left wall only
				pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
				retval = pCmdManager.SetParam(ParID, WinAssign[0], CmdManager.TCmdArgumentParser(xObj));								
				}
				
			if(WinAssign[0] == 0 && WinAssign[1] != 0)
				{
				// this is command for a right wall only
				pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall				
				retval = pCmdManager.SetParam(ParID, WinAssign[1], CmdManager.TCmdArgumentParser(xObj));								
				}
				
			if(WinAssign[0] != 0 && WinAssign[1] != 0)
				{				
				// this is command for both walls, exec for both walls
				pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
				// When the command goes to both walls, only the left wall's reply is returned; the
				// right wall's reply is dropped.
				retval = pCmdManager.SetParam(ParID, WinAssign[0], CmdManager.TCmdArgumentParser(xObj));								
				
				pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
				pCmdManager.SetParam(ParID, WinAssign[1], CmdManager.TCmdArgumentParser(xObj));												
				}				
			}
		else
			{
			// this is global command for both walls, exec for both walls
			pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
			retval = pCmdManager.SetParam(ParID, CmdManager.TCmdArgumentParser(xObj));								
			
			pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
			pCmdManager.SetParam(ParID, CmdManager.TCmdArgumentParser(xObj));								
			}

			
		// restore base path setting					
		pCmdProcessor.SetBasePath(CurrentBase);		

		return retval;
		}
	
		
	// normalizes dual wall full screen command
	public static void DualWallFSCmdNormalizer(int WinID, String FSParam, CmnCmdManager pCmdManager, ProductConfiguration ProdConfig)
		{
		int[] WinAssign = ProdConfig.GetInputNumber(WinID);										
		
		TCmdProcessor pCmdProcessor = pCmdManager.GetCmdProcessor();		
		String CurrentBase = pCmdProcessor.GetBasePath();
		
		if(WinAssign[0] != 0 && WinAssign[1] == 0)
			{
			// this is command for a left wall only
			pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
			pCmdManager.SetParam(124, WinAssign[0], FSParam);								
			}
			
		if(WinAssign[0] == 0 && WinAssign[1] != 0)
			{
			// this is command for a right wall only
			pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall				
			pCmdManager.SetParam(124, WinAssign[1], FSParam);								
			}
			
		if(WinAssign[0] != 0 && WinAssign[1] != 0)
			{
			// this is command for both walls, need to determine wall index first				
			StringTokenizer st = new StringTokenizer(FSParam, " ");
			
			if(st.nextToken().equals("1") == true)
				{
				pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
				pCmdManager.SetParam(124, WinAssign[0], st.nextToken());								

				pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
				// The same window's part on the other wall is switched off and sent command 89
				// with "1".
				pCmdManager.SetParam(88, WinAssign[1], "OFF");
				pCmdManager.SetParam(89, WinAssign[1], "1");
				}
			else
				{
				pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
				pCmdManager.SetParam(124, WinAssign[1], st.nextToken());								

				pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
				pCmdManager.SetParam(88, WinAssign[0], "OFF");
				pCmdManager.SetParam(89, WinAssign[0], "1");
				}
			}				
			
		// restore base path setting					
		pCmdProcessor.SetBasePath(CurrentBase);		

		}		
		
	
	// takes care of enabling and disabling window properly
	public static void DualWallWinEnableNormalizer(int WinID, boolean fEnable, CmnCmdManager pCmdManager, ProductConfiguration ProdConfig)
		{
		
		int[] WinAssign = ProdConfig.GetInputNumber(WinID);
	
		TCmdProcessor pCmdProcessor = pCmdManager.GetCmdProcessor();		
			
		String CurrentBase = pCmdProcessor.GetBasePath();
	
	
		if(WinAssign[0] != 0 && WinAssign[1] == 0)
			{
			// this is command for a left wall only
			pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
			pCmdManager.SetParam(88, WinAssign[0], CmdManager.GetCBWord(fEnable));
			}
		else if(WinAssign[0] == 0 && WinAssign[1] != 0)
			{
			// this is command for a right wall only
			pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall				
			pCmdManager.SetParam(88, WinAssign[1], CmdManager.GetCBWord(fEnable));
			}
		else if(WinAssign[0] != 0 && WinAssign[1] != 0)
			{
			// this is command for both walls, enable only the wall windows the window actually covers
			if(ProdConfig.WallNumberFactorX > 0)
				{
				if(fEnable == false)
					{
					// this is command to disable both windows
					pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
					pCmdManager.SetParam(88, WinAssign[0], "OFF");

					pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
					pCmdManager.SetParam(88, WinAssign[1], "OFF");
					}
				else
					{
					// bother deciding which window to enable/disable if both wall windows enabled
					int LeftXPos = pCmdManager.GetWindowProperty(WinID, "WINPROP_DESTINATION_X");

					// The enable decision uses the stored X and width. With a 3840 boundary: X
					// 4000 turns on the right wall only, X 3000 with width 1000 turns on both, and
					// X 100 with width 500 turns on the left only. An X exactly at the boundary
					// falls into the both-walls branch.
					if(LeftXPos > ProdConfig.SingleWallOutpResX)
						{
						pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // Left wall window disabled, right enabled
						pCmdManager.SetParam(88, WinAssign[0], "OFF");

						pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
						pCmdManager.SetParam(88, WinAssign[1], "ON");									
						}									
					else if(LeftXPos + pCmdManager.GetWindowProperty(WinID, "WINPROP_DESTINATION_WIDTH") > ProdConfig.SingleWallOutpResX)
						{
						pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // Both wall windows enabled
						pCmdManager.SetParam(88, WinAssign[0], "ON");

						pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
						pCmdManager.SetParam(88, WinAssign[1], "ON");									
						}
					else
						{
						pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // Left wall window enabled, right disabled
						pCmdManager.SetParam(88, WinAssign[0], "ON");

						pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
						pCmdManager.SetParam(88, WinAssign[1], "OFF");									
						}									
					}						
				}
			else if(ProdConfig.WallNumberFactorY > 0)
				{
				// -- the same thing for vertically stacked walls
				if(fEnable == false)
					{
					// this is command to disable both windows
					pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
					pCmdManager.SetParam(88, WinAssign[0], "OFF");

					pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
					pCmdManager.SetParam(88, WinAssign[1], "OFF");
					}
				else
					{
					// bother deciding which window to enable/disable if both wall windows enabled
					int TopYPos = pCmdManager.GetWindowProperty(WinID, "WINPROP_DESTINATION_Y");

					if(TopYPos > ProdConfig.SingleWallOutpResY)
						{
						pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // Left wall window disabled, right enabled
						pCmdManager.SetParam(88, WinAssign[0], "OFF");

						pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
						pCmdManager.SetParam(88, WinAssign[1], "ON");									
						}									
					else if(TopYPos + pCmdManager.GetWindowProperty(WinID, "WINPROP_DESTINATION_HEIGHT") > ProdConfig.SingleWallOutpResY)
						{
						pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // Both wall windows enabled
						pCmdManager.SetParam(88, WinAssign[0], "ON");

						pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
						pCmdManager.SetParam(88, WinAssign[1], "ON");									
						}
					else
						{
						pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // Left wall window enabled, right disabled
						pCmdManager.SetParam(88, WinAssign[0], "ON");

						pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
						pCmdManager.SetParam(88, WinAssign[1], "OFF");									
						}									
					}						
				}				
				else
					{
					pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall
					pCmdManager.SetParam(88, WinAssign[0], CmdManager.GetCBWord(fEnable));

					pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
					pCmdManager.SetParam(88, WinAssign[1], CmdManager.GetCBWord(fEnable));									
					}
			}
			
			// restore base path setting					
			pCmdProcessor.SetBasePath(CurrentBase);		
		}		
				

	// ---- takes care of window destination region, checks if window falls partially or completely on another wall
	// and binds the window to the wall
	public static void DualWallWDRNormalizer(int WinID, int[] xBuf, CmdManager pCmdManager, ProductConfiguration ProdConfig)
		{				
		// get current destination region
		int[] WinAssign = ProdConfig.GetInputNumber(WinID);						
		int[] WDR;		
		
		// With a null xBuf, the window's current destination region is taken from the command
		// manager. This is how the constructor re-binds every window at start-up.
		if(xBuf == null) // query window actual size
			{
			WDR = new int[4];										
			WDR[0] = pCmdManager.GetWindowProperty(WinID, "WINPROP_DESTINATION_X");
			WDR[1] = pCmdManager.GetWindowProperty(WinID, "WINPROP_DESTINATION_Y");
			WDR[2] = pCmdManager.GetWindowProperty(WinID, "WINPROP_DESTINATION_WIDTH");
			WDR[3] = pCmdManager.GetWindowProperty(WinID, "WINPROP_DESTINATION_HEIGHT");			
			}
		else
			WDR = xBuf;
		
		TCmdProcessor pCmdProcessor = pCmdManager.GetCmdProcessor();		
			
		String CurrentBase = pCmdProcessor.GetBasePath();
		
		if(WinAssign[0] != 0 && WinAssign[1] != 0)
			{
			// this window belongs to both walls, determine if it actually occupies both walls
			if(ProdConfig.WallNumberFactorX > 0)
				{
				// The enable state is read before any OFF is sent, so a window that was enabled is
				// switched back on after the move.
				boolean fWEnabled = pCmdManager.GetWindowPropertyStr(WinID, "WINPROP_ENABLE").equals("ON");
				
				// The right wall's coordinates start at SingleWallOutpResX. With 3840 as the
				// boundary, X 4000 lies wholly on the right wall and is sent there as 160. The
				// left-wall part is disabled and parked at 0,0 with the same size.
				if(WDR[0] > ProdConfig.SingleWallOutpResX)
					{
					// move whole window to the right wall
					pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall
					pCmdManager.SetParam(88, WinAssign[0], "OFF"); // disable
					pCmdManager.SetParam(86, WinAssign[0], CmdManager.TCmdArgumentParser(new int[] {0, 0, WDR[2], WDR[3]}));																				

					pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall
					pCmdManager.SetParam(86, WinAssign[1], CmdManager.TCmdArgumentParser(new int[] {WDR[0] - ProdConfig.SingleWallOutpResX, WDR[1], WDR[2], WDR[3]}));

					if(fWEnabled == true)
						pCmdManager.SetParam(88, WinAssign[1], "ON"); // enable					

					ProdConfig.SetBindedWindowLocation(WinID, 2);					
					}
				else if(WDR[0] + WDR[2] <= ProdConfig.SingleWallOutpResX)
					{
					// move whole window to the left wall
					pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall				
					pCmdManager.SetParam(88, WinAssign[1], "OFF"); // disable
					pCmdManager.SetParam(86, WinAssign[1], CmdManager.TCmdArgumentParser(new int[] {0, 0, WDR[2], WDR[3]}));																				
					
					pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall				
					pCmdManager.SetParam(86, WinAssign[0], CmdManager.TCmdArgumentParser(WDR));

					if(fWEnabled == true)
						pCmdManager.SetParam(88, WinAssign[0], "ON"); // enable
						
					ProdConfig.SetBindedWindowLocation(WinID, 1);					
					}
				else
					{
					// window spans both walls, place it on both of them
					pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall			
					pCmdManager.SetParam(86, WinAssign[0], CmdManager.TCmdArgumentParser(WDR));					
					if(fWEnabled == true) 
						pCmdManager.SetParam(88, WinAssign[0], "ON");
				
					pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
					// A window spanning both walls gets the same size on both walls, and its
					// right-wall X goes negative. For example, X 3000 becomes -840, so only the
					// overflow shows on the right.
					pCmdManager.SetParam(86, WinAssign[1], CmdManager.TCmdArgumentParser(new int[] {WDR[0] - ProdConfig.SingleWallOutpResX, WDR[1], WDR[2], WDR[3]}));					
					if(fWEnabled == true) 
						pCmdManager.SetParam(88, WinAssign[1], "ON");

					// The bound location is 1 for the left wall, 2 for the right wall and 3 for
					// both.
					ProdConfig.SetBindedWindowLocation(WinID, 3);
					}

				}	
			}

			
			if(WinAssign[0] != 0 && WinAssign[1] == 0)
				{
				int WinX = WDR[0] + WDR[2], WinY = WDR[1] + WDR[3];
					
				// a left wall window					
				if(ProdConfig.WallNumberFactorX > 0 && WinX > ProdConfig.SingleWallOutpResX)
					WinX = ProdConfig.SingleWallOutpResX - WDR[2];
				else WinX = WDR[0];
					
				if(ProdConfig.WallNumberFactorY > 0 && WinY > ProdConfig.SingleWallOutpResY)
					WinY = ProdConfig.SingleWallOutpResY - WDR[3];
				else WinY = WDR[1];
					
				pCmdProcessor.SetBasePath(ProdConfig.LeftWallURLPath); // set path for left wall
				pCmdManager.SetParam(86, WinAssign[0], CmdManager.TCmdArgumentParser(new int[] {WinX, WinY, WDR[2], WDR[3]}));
				}
			
			if(WinAssign[0] == 0 && WinAssign[1] != 0)
				{				
				// a right wall window
				int WinX;
				// A right-only window is shifted by one wall width and clamped at 0. For example,
				// X 1000 on a 3840 boundary becomes 0.
				if(ProdConfig.WallNumberFactorX > 0)
					{
					WinX = WDR[0] - ProdConfig.SingleWallOutpResX;
					if(WinX < 0) WinX = 0;	
					}
				else WinX = WDR[0];
										
				int WinY;					
				if(ProdConfig.WallNumberFactorY > 0)
					{
					WinY = WDR[1] - ProdConfig.SingleWallOutpResY;
					if(WinY < 0) WinY = 0;
					}
				else WinY = WDR[1];
					

				pCmdProcessor.SetBasePath(ProdConfig.RightWallURLPath); // set path for right wall			
				pCmdManager.SetParam(86, WinAssign[1], CmdManager.TCmdArgumentParser(new int[] {WinX, WinY, WDR[2], WDR[3]}));
				}			

				
			// restore base path setting					
			pCmdProcessor.SetBasePath(CurrentBase);		
			}		
		
		
		

	public void BringVScreenToFront()
		{
		vsc_frame.toFront();		
		}

	public void actionPerformed(ActionEvent evt)
		{
		String ActionCmd = evt.getActionCommand();
		
		if(fIntEnabled)
		    actionPerformed(ActionCmd, evt.getSource());			
		}


	public void actionPerformed(String ActionCmd, Object AEC)
		{
		if(ActionCmd.equals("_navsysset_"))
			{
			// hide win number selection panel
			selwin_frame.HideSelPanel();
			
			winprop_frame.setVisible(false);
			oper_frame.setVisible(false);
			setup_frame.setVisible(true);
			setup_frame.setExtendedState(Frame.NORMAL);
			
			int xWin = VirtualPanel.VGetCurrentWindow();
			
			// synch current managed frame
			pCmdManager.ReadOutputProperties();
			pCmdManager.ReadSystemProperties();
			// Properties are read before LoadSetupControls, which loads the controls from the
			// command manager's current values.
			pCmdManager.ReadInputWindowProperties(xWin); // always load the current window info
			
			setup_frame.LoadSetupControls(pCmdManager);					
			setup_frame.SetCurrentWindow(xWin); // also set current window number
			
			// change layout of virtual screen				
			ShowVirtualScreen(setup_frame);								

			WallView.SetVirtualPanel(ProdConfig, VirtualPanel, pCmdManager); 
			
			// This runs after ShowVirtualScreen because it places the state frame from the virtual
			// screen's final size and position.
			PositionWinStateFrame();
			}
		else if(ActionCmd.equals("_navoperc_"))
			{
			setup_frame.setVisible(false);
			winprop_frame.setVisible(false);
			oper_frame.setVisible(true);
			oper_frame.setExtendedState(Frame.NORMAL);
			
			// load setup controls
			pCmdManager.ReadOutputProperties();
			pCmdManager.ReadSystemProperties();
			
			oper_frame.LoadSetupControls(pCmdManager, pCmdManager.GetSystemTime(), pCmdManager.GetBgImageList(), pCmdManager.GetFgImageList()); 
			
			// change layout of virtual screen				
			ShowVirtualScreen(oper_frame);								

			WallView.SetVirtualPanel(ProdConfig, VirtualPanel, pCmdManager); 
			
			PositionWinStateFrame();
			}
		else if(ActionCmd.equals("_navwinprop_"))				
			{
			selwin_frame.HideSelPanel();
			setup_frame.setVisible(false);
			oper_frame.setVisible(false);
			winprop_frame.setVisible(true);
			winprop_frame.setExtendedState(Frame.NORMAL);
		
			int xWin = VirtualPanel.VGetCurrentWindow();
			
			pCmdManager.ReadInputWindowProperties(xWin); 

			winprop_frame.SetCurrentWindow(xWin);
			winprop_frame.LoadWindowControls(pCmdManager);
			ShowVirtualScreen(winprop_frame);
						
			WallView.SetVirtualPanel(ProdConfig, VirtualPanel, pCmdManager); 							

			PositionWinStateFrame();
			}
		else if(ActionCmd.equals("_navwinstate_"))				
			{
			winstate_frame.setVisible(true);
			winstate_frame.setExtendedState(Frame.NORMAL);
		
			pCmdManager.ReadInputWindowProperties(0); 
			
			winstate_frame.InitWindowStatusControls(pCmdManager);
			
			PositionWinStateFrame();
			}			
		else if(ActionCmd.equals("_navclose_"))
			System.exit(0);			
		else if(ActionCmd.equals("_navminimz_"))
			vsc_frame.setExtendedState(Frame.ICONIFIED);			
		else if(ActionCmd.equals("_navmaximz_"))
			{				
			Dimension scrsize = Toolkit.getDefaultToolkit().getScreenSize();

			Dimension MaxSpreadSize = new Dimension(scrsize.width, vsc_frame.GetPredictedHeight(scrsize.width));
			int MaxHeight = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;					
	
			// If the virtual screen at full width would be taller than the usable area, its width
			// is scaled down in proportion. For example, width 1920, predicted height 1300 and
			// maximum height 1040 give 1920 * 1040 / 1300 = 1536. Multiplying first keeps the
			// integer result exact.
			if(MaxSpreadSize.height > MaxHeight)
				vsc_frame.SetScreenSize(scrsize.width * MaxHeight / MaxSpreadSize.height);
			else
				vsc_frame.SetScreenSize(scrsize.width);			
				
			vsc_frame.Reshape();
			vsc_frame.setLocation((scrsize.width - vsc_frame.getWidth()) / 2 , 0);					
			}
		}
		
		
		
	protected void PositionWinStateFrame()
		{
		Dimension VS_Size = vsc_frame.getSize();
		Point VS_Pos = vsc_frame.getLocation();
		
		// The state frame is centred under the virtual screen with a 5 px gap. A frame that would
		// start left of 0 is aligned to the screen's left edge instead.
		int xPos = VS_Pos.x + (VS_Size.width - winstate_frame.getWidth()) / 2;
		if(xPos < 0)
			xPos = 0;

		int yPos = VS_Pos.y + VS_Size.height + 5;				
		int AdjustBy = Toolkit.getDefaultToolkit().getScreenSize().height - (yPos + winstate_frame.getHeight());
		
		// The frame is lifted so that its bottom stays on the screen. For example, screen height
		// 1080, yPos 900 and height 300 give yPos 780.
		if(AdjustBy < 0)
			yPos += AdjustBy;
			
		winstate_frame.setLocation(xPos, yPos);		
		}
		
		
		
	public static Dimension GetOutputResolution(ProductConfiguration ProdConfig, CmdManager pCmdManager)
		{
		int xWallFactor = 1, yWallFactor = 1;
			
		// limit virtual space size to output horizontal and vertical resolutions times 
		// displays in horizontal and vertical directions correspondingly
		if(ProdConfig.fDualWall)
			{
			// WallConfig keeps the total display count across in its units digit and down in its
			// tens digit. Dividing by one wall's display count gives the number of walls in each
			// direction. For example, WallConfig 24 with WALL_HORIZ_DISPLAY 2 and
			// WALL_VERT_DISPLAY 2 gives xWallFactor 2 and yWallFactor 1.
			xWallFactor = (ProdConfig.WallConfig % 10) / pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");
			yWallFactor = (ProdConfig.WallConfig / 10) / pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY");		
				
			// set global wall number factor
			ProdConfig.WallNumberFactorX = xWallFactor - 1;
			ProdConfig.WallNumberFactorY = yWallFactor - 1;
			}

		// not quite correct, need to calculate output resolution mostly
		// in dual user mode
		ProdConfig.SingleWallOutpResX = pCmdManager.GetOutputProperty("OUTPROP_HORIZ_ACTIVE") * pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");			
		ProdConfig.SingleWallOutpResY = pCmdManager.GetOutputProperty("OUTPROP_VERT_ACTIVE") * pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY");			

		int xLog = xWallFactor * ProdConfig.SingleWallOutpResX;
		int yLog = yWallFactor * ProdConfig.SingleWallOutpResY;

		int mullw = pCmdManager.GetSystemProperty("WALL_MULLION_WIDTH");
		int mullh = pCmdManager.GetSystemProperty("WALL_MULLION_HEIGHT"); 
		
		// Only a negative mullion changes the size, once per gap between displays. For example, 2
		// displays with mullion -10 make 3840 into 3830. A zero or positive mullion leaves the
		// size unchanged.
		if(mullw < 0)
			xLog += (pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY") - 1) * mullw; // subtract mullion, mullion is negative
		
		if(mullh < 0)
			yLog += (pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY") - 1) * mullh; // subtract mullion, mullion is negative								
		
		return new Dimension(xLog, yLog);				 
		}



	// Need to bring up frame to the screen given its reference and 
	// update the virtual screen
	public void ShowVirtualScreen(JFrame fr)
		{
		int xFrame = 0, xOffs = 5, yOffs = 80, spaceBR = 3;		
		int xScreenSize = Toolkit.getDefaultToolkit().getScreenSize().width;
		
		// place virtual screen panel to the right of frame panel
		if(fr != null)
			{
			// The given frame sits at (5, 80), and the virtual screen sits 3 px to its right. It
			// is shrunk only if its right edge would reach the screen edge.
			fr.setLocation(xOffs, yOffs);					
			xFrame = fr.getSize().width;
			vsc_frame.setLocation(xFrame + xOffs + spaceBR, yOffs);
			}						
		else
			{				
			// also set new width
			vsc_frame.setSize(xScreenSize * 65 / 100, 0); // set width and centralize center frame horizontally						
			// set new location
			vsc_frame.setLocation((xScreenSize - vsc_frame.getWidth()) / 2, yOffs);						
			}
	
		// determine current free width and resize virtual screen component
		int xFreeSpace = xScreenSize - vsc_frame.getLocation().x - spaceBR;
			
		// verify that right panel is entirely within the screen border, if not then resize it			
		if(fr != null && vsc_frame.getLocation().x + vsc_frame.getWidth() >= xScreenSize)
			vsc_frame.setSize(xFreeSpace, vsc_frame.getSize().height);


		// A WallConfig of 0 is treated as 11, one display in each direction.
		if(ProdConfig.WallConfig == 0)
			vsc_frame.SetAspectRatio(11, vsc_frame.getWidth());
		else vsc_frame.SetAspectRatio(ProdConfig.WallConfig, vsc_frame.getWidth());			
			
		
		// The aspect ratio must be set before the virtual screen is constructed.
		vsc_frame.ConstructVirtualScreen();						

		if(this.pVirtualPanel instanceof ForteVirtualWindowPanel)
			{
			((ForteVirtualWindowPanel)this.pVirtualPanel).VSetAspectRatio(GetOutputResolution(ProdConfig, pCmdManager));
			((ForteVirtualWindowPanel)this.pVirtualPanel).SetGridPattern(ProdConfig.WallConfig == 0 ? 11 : ProdConfig.WallConfig);					
		 	}
		 else if(this.pVirtualPanel instanceof VirtualWindowPanel)
		 	{
			((VirtualWindowPanel)this.pVirtualPanel).VSetAspectRatio(GetOutputResolution(ProdConfig, pCmdManager));
			}
			
		
		vsc_frame.setVisible(true);
		vsc_frame.setExtendedState(Frame.NORMAL);		
		}

	

	class SystemMonitorTimerActioner implements ActionListener
		{
		boolean fDoInitVPanel = true;
		
		public void actionPerformed(ActionEvent evt)
			{
			
			// The first tick does the initial panel setup and selection. Every later tick re-reads
			// system properties and reloads the setup controls.
			if(fDoInitVPanel)
				{
				Timer source = (Timer) evt.getSource();
				source.setDelay(MONITOR_DELAY_MS);

				WallView.SetVirtualPanel(ProdConfig, VirtualPanel, pCmdManager); //  configure virtual panel for the first time
				VirtualPanel.VSelectCurrentWindow();
				fDoInitVPanel = false;
				}
			else
				{
				pCmdManager.ReadSystemProperties();
				setup_frame.LoadSetupControls(pCmdManager);
				}
			
			}
		

		}	
	}
