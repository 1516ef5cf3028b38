/*
 * Builds the wall controller's client: the constructor reads device state through the command
 * manager, builds the virtual window panel, the control frames and a terminal, and wires them all
 * to one MainCmdDispatcher. Every frame and the panel's event handler report edits to
 * ParameterChanged, which checks the window lock mask, saves undo states, sends the command, then
 * re-reads the affected device state in VerifyParams and reloads the frames. A three-second Swing
 * timer polls per-window sync counters and alarms, and SyncCountersUpdateTrigger, shared by the
 * dispatcher, the timer and the key listener, pauses that polling for a number of ticks.
 * WLockStatus and pCursorPad are likewise shared between the dispatcher, the panel event handler
 * and the group lock query.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.RemoteDesktopHandler;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.AccessManager;
import com.renberen.vscreen.ForteGroupLockManager;
import com.renberen.vscreen.FortePanelEvent;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Serves as the listener for the navigation action strings, as the focus listener of the virtual
 * screen frame, and as the group lock manager that the virtual panel queries through
 * isGroupLockedInPlace.
 */
public class AdvancedMediaWall implements ActionListener, FocusListener, ForteGroupLockManager{
	/**
	 * Component IDs passed as component_id to ParameterChanged; each one selects how the command
	 * is sent and which frames ReInitControls reloads afterward.
	 */
	public static final int WINPROP_COMPID = 100;
	public static final int GEN_COMPID = 101;
	public static final int SYS_COMPID = 102;
	/**
	 * Service IDs are handled entirely inside the first switch of ParameterChanged; most of them
	 * return there without the component switch or read-back running.
	 */
	public static final int SERVICE_SET_WINLOCK_STATUS = 10000;
	public static final int SERVICE_GET_WINLOCK_STATUS = 10001;
	public static final int SERVICE_SET_WINAR_STATUS = 10002;
	public static final int SERVICE_SET_RESYNC_DELAY_TIMER_ENABLED = 10003;
	public static final int SERVICE_SET_RESYNC_DELAY_TIMER_DISABLED = 10004;
	public static final int SERVICE_SET_SYNC_COUNTER_TRIGGER = 10005;
	public static final int SERVICE_SET_LASTWIN_ALL = 10006;
	
	
	/**
	 * Action strings matched in actionPerformed(String, Object); each one opens, hides or
	 * refreshes a frame.
	 */
	public static final String NAV_WINPROP_ACTSTR = "_navwinprop_";
	public static final String NAV_WINSTATE_ACTSTR = "_navwinstate_";
	public static final String NAV_OPERC_ACTSTR = "_navoperc_";
	public static final String NAV_SYSSET_ACTSTR = "_navsysset_";
	public static final String NAV_CLOSE_ACTSTR = "_navclose_";
	public static final String NAV_MINIMIZE_ACTSTR = "_navminimz_";
	public static final String NAV_MAXIMIZE_ACTSTR = "_navmaximz_";
	/**
	 * Values of the stored VSAR property; when it holds 169 at startup, the virtual screen is
	 * switched to its 169 aspect mode after it is first shown.
	 */
	public static final String VSAR_VALUE43 = "43";
	public static final String VSAR_VALUE169 = "169";
	private static final String MSG_ONE_WIN_LOCKED = "At least one window is locked in place. Unlock all the windows first";
	private static final String TITLE_OP_NOT_ALLOWED = " Opertaion is not allowed ";
	ForteWindowControlFrame winprop_frame;
	WindowStateFrame winstate_frame;
	OperationControlFrame oper_frame;
	SystemSetupFrame setup_frame;
	MWVirtualScreen vsc_frame;
	protected StandardWinMenuProvider WinMenuHandler;
	CmnCmdManager pCmdManager;
	public ForteVirtualWindowPanel VirtualPanel;
	boolean fIntEnabled = false;
	boolean fFocusLostOnce;
	ProductConfiguration ProdConfig;
	AccessManager pAccessManager;
	CursorPad pCursorPad = null;
	RemoteDesktopHandler pRDAgent = null;
	KvMVirtualDesktopManager pVDManager;
	WallViewWCPDataStorage pPropStorage = null;
	BounceDemo BounceDemo;
	ProblemReportCreator pProblemReporter;
	protected MainCmdDispatcher WallCmdDispatcher;
	UndoManager pUndoManager;
	JPanel SWMapperPanel = null;
	JFrame SWMapperFrame = null;
	/**
	 * Bit mask of windows locked in place, where bit n-1 stands for window n, so a value of 5
	 * (binary 101) locks windows 1 and 3. The dispatcher constructor loads it from WLOCK, and
	 * SERVICE_SET_WINLOCK_STATUS replaces it.
	 */
	public int WLockStatus;
	/**
	 * Baseline from GetSyncCounters: each row holds a window number in column 0 and its counter in
	 * column 1. While it is null, CheckSyncCounters does nothing.
	 */
	private int [][] SyncCounters = null;
	/**
	 * Number of timer ticks for which change polling stays paused; each tick decrements it while
	 * it is above zero, and the tick that brings it to zero takes a fresh baseline instead of
	 * comparing.
	 */
	private AtomicInteger SyncCountersUpdateTrigger;
	private StandardVScreenActionHandler pVSActionHandler;
	Timer SMTimer;
	SimTerminal CmdTerminal;
	Box OkCancelPanel;
	Box MainBtnPanel;
	
	/**
	 * Setup panel identifiers given to the access manager; its restrictions are switched on only
	 * once every frame has been built with it.
	 */
	private static final String[] AMRules = {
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
	
	
	/**
	 * Reads the device state, builds the objects in the order their constructors need them, and
	 * schedules the first display on the event thread. Any exception is printed, and the fields
	 * that had not yet been assigned stay null.
	 */
	public AdvancedMediaWall(String resourceFolder, ProductConfiguration pc, CmnCmdManager cmd_manager, String AvtDoctorOperation) {
		try {
			// DefaultKey is null, so the reference comparison further down runs AvtDoctor only
			// when an operation string was actually passed.
			final String DefaultKey = null;
			pCmdManager = cmd_manager;
			ProdConfig = pc;
			SyncCountersUpdateTrigger = new AtomicInteger();
			// Product 10 gets its output properties filter before any system properties are read.
			if (ProdConfig.ProductID == 10) {
				cmd_manager.SetOutputPropertiesFilter(WallView.QV22_OP_FILTER);
			}
			cmd_manager.ReadSystemProperties();
			// Called here for its side effects: it sets WallConfig and the single-wall output
			// resolution in ProdConfig, and its return value is discarded.
			GetOutputResolution(ProdConfig, cmd_manager);
			// In dual-link mode the wall grid is 4x3 while the panel and frames are built; the
			// constructor sets it back to 2x1 near its end.
			if (ProdConfig.fIsSV4KFamily && ProdConfig.fInDualLinkMode) {
				ProdConfig.WallConfig.setSize(new Dimension(4, 3));
			}
			cmd_manager.ReadWindowGroupInfo();
			VirtualPanel = new ForteVirtualWindowPanel(ProdConfig.TotalWindows, ProdConfig.GetWindowExposureFilter());
			// Once registered, the panel asks isGroupLockedInPlace whether a window may be moved.
			VirtualPanel.registerForteGroupLockManager(this);
			// For a super wall, each window panel gets the region read from its VWIN_n property: a
			// value containing R yields its first space-separated token as the region, and any
			// other value yields region 0.
			if (ProdConfig.fSuperWall) {
				int SWLayout = cmd_manager.GetSystemProperty("SUPER_WALL_LAYOUT");
				SuperWallWinContPanel[] a = new SuperWallWinContPanel[ProdConfig.TotalWindows];
				for (int i = 1; i <= ProdConfig.TotalWindows; i++) {
					String winprop = cmd_manager.GetSystemPropertyStr("VWIN_"+i);
					int wallRegion = 0;
					if (winprop.contains("R")) {
						wallRegion = Integer.parseInt(new StringTokenizer(winprop, " ").nextToken());
					}
					a[i-1] = new SuperWallWinContPanel(i, VirtualPanel, SWLayout, wallRegion);
				}
				VirtualPanel.SetWinDisplayPanel(a);
				// Collects one address per wall region, MW_1_IP_ADDR through MW_n_IP_ADDR. The
				// window mapper gets them together with its own command processor, built from the
				// main processor's command vector with a 5000 ms connect timeout.
				int wallregcnt = cmd_manager.GetSystemProperty("WALL_COUNT");
				String addrlist [] = new String[wallregcnt];
				for (int i = 1; i <= wallregcnt; i++) {
					addrlist[i-1] = cmd_manager.GetSystemPropertyStr("MW_"+i+"_IP_ADDR");
				}
				TCmdProcessor cp = new TCmdProcessor(cmd_manager.GetCmdProcessor().GetCmdVector());
				cp.SetConnectTimeout(5000);
				SuperWallWindowMapper SWmapper = new SuperWallWindowMapper(cp, addrlist, "resources/images/");
				SWmapper.SetChangesAllowed(true);
				// If building the window map fails at any point, SWMapperPanel is left null, and
				// the window-state action then reports that the layout information is not
				// available.
				try {
					int wincnt = Integer.parseInt(cmd_manager.GetSystemPropertyStr("WIN_COUNT"));
					String [] winlist = new String[wincnt];
					for (int j = 0; j < winlist.length; j++) {
						winlist[j] = cmd_manager.GetSystemPropertyStr("VWIN_"+(j+1));
					}
					SWmapper.SetWindowBindingMap(winlist);
					
					SWMapperPanel = SWmapper.GetMapperPanel();
					SWMapperFrame = new JFrame(" SuperWall Window Map");
					SWMapperFrame.setResizable(false);
					SWMapperFrame.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(resourceFolder, "logo_icon.gif")));
					SWMapperFrame.getContentPane().add(SWMapperPanel, BorderLayout.CENTER);
					SWMapperFrame.pack();
				}
				catch (Exception e) {
					SWMapperPanel = null;
				}
			}
			// Index 0 stands for all windows here, as in the "update all windows" case of
			// ParameterChanged.
			cmd_manager.ReadWindowProperties(0);
			cmd_manager.ReadInputProperties(0);
			// For product 11 models other than the named one, each exposed window's signal source
			// sets the type of input index i, which belongs to window i+1. YPBPR, RGB or DVI give
			// 2, HDSDI gives 4, and anything else gives 1; unexposed windows get 0.
			if ( (ProdConfig.ProductID == 11) && !ProdConfig.ProductName.equals("MediaWall 2900")) {
				// Obtain input types by examining window properties
				for (int inIdx = 0; inIdx < ProdConfig.InputTypeBuf.length; inIdx++) {
					if (ProdConfig.IsWindowExposed(inIdx+1)) {
						String signalSrc = cmd_manager.GetWindowPropertyStr((inIdx+1), "WINPROP_SIGNAL_SOURCE_TYPE");
						if (signalSrc.contains("YPBPR") || signalSrc.contains("RGB") || signalSrc.contains("DVI")) {
							ProdConfig.InputTypeBuf[inIdx] = 2;
						}
						else if (signalSrc.contains("HDSDI")) {
							ProdConfig.InputTypeBuf[inIdx] = 4;
						}
						else {
							ProdConfig.InputTypeBuf[inIdx] = 1;
						}
					}
					else {
						ProdConfig.InputTypeBuf[inIdx] = 0;
					}
				}
			}
			// Init this after we read everything from the WCP
			CmdTerminal = new SimTerminal(resourceFolder, "", " Terminal", cmd_manager.GetCmdProcessor());
			cmd_manager.GetCmdProcessor().SetLogPipe(CmdTerminal);
			CmdTerminal.SetLogShowDestHostEnabled(false);
			// Its constructor also registers it on the terminal itself, so the service keys work
			// inside the terminal window as well.
			TerminalServiceKeyListener TermKeyListener = new TerminalServiceKeyListener(CmdTerminal);
			pProblemReporter = new ProblemReportCreator(cmd_manager);
			pAccessManager = new AccessManager(AMRules);
			USMAgent pUSMAgent = new USMAgent(ProdConfig, cmd_manager, CmdTerminal, pAccessManager, AvtDoctorOperation);
			VirtualPanel.VSetColorSettings(0, 5, new Color(240, 240, 240));
			VirtualPanel.AddFortePanelEventListener(new VirtualPanelEventHandler());
			// Property storage holds 2000 entries for product 11 and 500 for every other product.
			int storagesize = 500;
			if (ProdConfig.ProductID == 11) {
				storagesize = 2000;
			}
			pPropStorage = new WallViewWCPDataStorage(cmd_manager, storagesize);
			// The dispatcher must exist before the frames, because each frame receives it. Its
			// constructor reads WLOCK from pPropStorage, so the storage has to be created first.
			WallCmdDispatcher = new MainCmdDispatcher(this);
			pVSActionHandler = new StandardVScreenActionHandler(ProdConfig, WallCmdDispatcher, GEN_COMPID);
			winprop_frame = new ForteWindowControlFrame(WINPROP_COMPID, resourceFolder, ProdConfig, WallCmdDispatcher, pCmdManager, pAccessManager, pPropStorage);
			winstate_frame = new WindowStateFrame(WINPROP_COMPID, resourceFolder, pCmdManager, ProdConfig, WallCmdDispatcher);
			oper_frame = new OperationControlFrame(GEN_COMPID, resourceFolder, WallCmdDispatcher, ProdConfig, pAccessManager);
			vsc_frame = new MWVirtualScreen(resourceFolder, VirtualPanel, ProdConfig, pVSActionHandler, this);
			vsc_frame.SetUndockedBottomPanel(new UndockedPresetWindow(resourceFolder, null, ProdConfig, pVSActionHandler, null));
			setup_frame = new SystemSetupFrame(SYS_COMPID, WINPROP_COMPID, resourceFolder, cmd_manager, WallCmdDispatcher, ForteMediaWall.GetWCPVersion(), ProdConfig, this.pAccessManager, pUSMAgent, vsc_frame, this.pPropStorage);
			pUndoManager = new UndoManager(VirtualPanel, pCmdManager);
			WinMenuHandler = new StandardWinMenuProvider(VirtualPanel, WallCmdDispatcher, ProdConfig, pUndoManager, WINPROP_COMPID, cmd_manager, this.pPropStorage);
			// Product 11 in SuperView 4K mode turns the extended full-screen menu off. Other
			// product 11 models except face name SuperView 4100, and products 6, 7 and 9, turn it
			// on. All remaining products keep the menu provider's default.
			if ( (ProdConfig.ProductID == 11) && (ProdConfig.fSuperView4K) ) {
				WinMenuHandler.SetExtFSMenuEnabled(false);				
			}
			else if (((ProdConfig.ProductID == 11) && !ProdConfig.ProductFaceName.equalsIgnoreCase("SuperView 4100")) || (ProdConfig.ProductID == 7) || (ProdConfig.ProductID == 6) || (ProdConfig.ProductID == 9)) {
				WinMenuHandler.SetExtFSMenuEnabled(true);
			}
			VirtualPanel.SetWindowMenu(WinMenuHandler.GetWindowMenu());
			vsc_frame.addFocusListener(this);
			// The service keys work on the virtual screen and its windows too, where Ctrl, Ctrl, T
			// shows the terminal.
			vsc_frame.addKeyListener(TermKeyListener);
			// Only the frames the panel holds at this point receive the key listener.
			for (JInternalFrame w : VirtualPanel.getAllFrames())
				w.addKeyListener(TermKeyListener);
			pRDAgent = new RemoteDesktopHandler(ProdConfig, null);
			pVDManager = new KvMVirtualDesktopManager(ProdConfig, KvMVirtualDesktopManager.ReadVDConfigurations(pPropStorage));
			setup_frame.SetRDAHandler(pRDAgent, pVDManager);
			// Product 11 keeps separate input and output timing lists; every other product passes
			// one list for both.
			if (ProdConfig.ProductID == 11) {
				String [] in_timings = cmd_manager.GetTimingList("in");
				String [] out_timings = cmd_manager.GetTimingList("out");
				setup_frame.SetTimingList(in_timings, out_timings, VirtualPanel.VGetCurrentWindow());
			}
			else {
				String [] timings = cmd_manager.GetTimingList(null);
				setup_frame.SetTimingList(timings, timings, VirtualPanel.VGetCurrentWindow());
			}
			vsc_frame.SetAspectRatio(ProdConfig.WallConfig);
			oper_frame.LoadWinGroupInfo(cmd_manager);
			// Restrictions are enabled only after every frame has been constructed with the access
			// manager.
			if (pAccessManager != null) {
				pAccessManager.SetRestrictionsEnabled(true);
			}
			if (AvtDoctorOperation != DefaultKey) {
				pUSMAgent.AvtDoctor(AvtDoctorOperation, true, true);
			}
			// This look and feel is found on Windows only; elsewhere the current one stays. The
			// frames take it before the virtual screen is shown below, not while it is.
			try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel"); } catch (Exception e) {}
			// Each frame and the window menu are refreshed so that they draw with the look and
			// feel set just above.
			SwingUtilities.updateComponentTreeUI(winprop_frame);
			SwingUtilities.updateComponentTreeUI(winstate_frame);
			SwingUtilities.updateComponentTreeUI(oper_frame);
			SwingUtilities.updateComponentTreeUI(setup_frame);
			SwingUtilities.updateComponentTreeUI(CmdTerminal);
			SwingUtilities.updateComponentTreeUI(WinMenuHandler.GetWindowMenu());
			// From this point actionPerformed(ActionEvent) forwards commands; before it, or after
			// a failed construction, events are dropped.
			fIntEnabled = true;
			fFocusLostOnce = false;
			// Runs on the event thread after the constructor returns. Unless running as the KvM
			// agent, it shows the virtual screen first. It then loads preset names and window
			// controls, makes the first exposed window whose WINPROP_ENABLE is ON the current one,
			// and creates the cursor pad when its mode is non-zero, with extended support in mode
			// 2.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (ProdConfig.fKvMCSAgent == false) {
						ShowVirtualScreen(null);
						if (pPropStorage.GetProperty("VSAR").equals(VSAR_VALUE169)) {
							vsc_frame.actionPerformed("_asr169mi_", null);
						}
					}
					vsc_frame.SetBtnsToolTipText(pCmdManager.GetWinPresetNames(ProdConfig.TotalPresets));
					VirtualPanel.VPanelSizeChanged();
					WallView.InitVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
					winprop_frame.LoadWindowControls(pCmdManager);
					for (int i = 1; i <= ProdConfig.TotalWindows; i++) {
						if (ProdConfig.IsWindowExposed(i)) {
							if (pCmdManager.GetWindowPropertyStr(i, "WINPROP_ENABLE").equals("ON") ) {
								VirtualPanel.VSetCurrentWindow(i);
								winprop_frame.SetCurrentWindow(i);
								setup_frame.SetCurrentWindow(i);
								break;
							}
						}
					}
					int CursorPadMode = oper_frame.GetCursorPadMode();
					if (CursorPadMode != 0) {
						pCursorPad = new CursorPad("resources/images/", pRDAgent, WinMenuHandler, ProdConfig, pCmdManager, VirtualPanel, pVDManager.GetVDConfigurations(), WallCmdDispatcher, (CursorPadMode == 2));
					}
				}
			});
			// Baseline counters for the timer's change polling.
			SyncCounters = pCmdManager.GetSyncCounters();
			if (ProdConfig.fIsSV4KFamily && ProdConfig.fInDualLinkMode) {
				// restore Wall configuration
				ProdConfig.WallConfig.setSize(new Dimension(2, 1));
			}
			// The timer fires every 3000 ms. It is not started in KvM agent mode, so neither sync
			// polling nor alarm checks run there.
			SMTimer = new Timer(3000, new SysMonTimerActioner());
			
			if (ProdConfig.fKvMCSAgent == false) {
				SMTimer.start();
			}
		}
		catch (Exception e) {
			System.out.println("Error: media wall initialization failed, reason: " + e.getMessage() + "\n");
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void focusGained(FocusEvent e) {
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		// Only the first temporary focus loss pulls focus back to the virtual screen; any later
		// temporary loss is left alone.
		if (e.isTemporary() && !fFocusLostOnce) {
			vsc_frame.requestFocus();
			fFocusLostOnce = true;
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object objSource = e.getSource();
		String actionCmd = e.getActionCommand();
		if (fIntEnabled) {
			actionPerformed(actionCmd, objSource);
		}
	}
	
	
	/**
	 * Each navigation command shows its frame in normal state, re-reads from the device the data
	 * that frame displays, loads it, and refreshes the virtual panel. Unknown commands do nothing.
	 */
	public void actionPerformed(String actionCmd, Object objSource) {
		if (actionCmd.equals(NAV_SYSSET_ACTSTR)) {
			setup_frame.setVisible(true);
			setup_frame.setExtendedState(JFrame.NORMAL);
			int currentWin = VirtualPanel.VGetCurrentWindow();
			pCmdManager.ReadSystemProperties();
			// Products 10 and 11 read properties for the window already selected in the setup
			// frame, and other products read them for the panel's current window. In both cases
			// the setup frame is then switched to the panel's current window.
			if ((ProdConfig.ProductID == 11) || (ProdConfig.ProductID == 10)) {
				pCmdManager.ReadWindowProperties(setup_frame.GetCurrentWindow());
				pCmdManager.ReadInputProperties(setup_frame.GetCurrentWindow());
			}
			else {
				pCmdManager.ReadWindowProperties(currentWin);
				pCmdManager.ReadInputProperties(currentWin);
			}
			setup_frame.LoadSetupControls(pCmdManager);
			setup_frame.SetCurrentWindow(currentWin);
			WallView.InitVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
			return;
		}
		if (actionCmd.equals(NAV_OPERC_ACTSTR)) {
			oper_frame.setVisible(true);
			oper_frame.setExtendedState(JFrame.NORMAL);
			pCmdManager.ReadSystemProperties();
			oper_frame.LoadControls(pCmdManager);
			oper_frame.LoadWinGroupInfo(pCmdManager);
			WallView.InitVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
			return;
		}
		if (actionCmd.equals(NAV_WINPROP_ACTSTR)) {
			winprop_frame.setVisible(true);
			winprop_frame.setExtendedState(JFrame.NORMAL);
			int currentWin = VirtualPanel.VGetCurrentWindow();
			pCmdManager.ReadWindowProperties(currentWin);
			pCmdManager.ReadInputProperties(currentWin);
			winprop_frame.SetCurrentWindow(currentWin);
			winprop_frame.LoadWindowControls(pCmdManager);
			WallView.InitVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
			return;
		}
		if (actionCmd.equals(NAV_WINSTATE_ACTSTR)) {
			// A super wall shows the window mapper frame instead of the window-state frame, and
			// reports an error when building the mapper failed in the constructor.
			if (ProdConfig.fSuperWall) {
				if (SWMapperPanel != null) {
					SWMapperFrame.setVisible(true);
					SWMapperFrame.setExtendedState(JFrame.NORMAL);						
				}
				else {
					JOptionPane.showMessageDialog(vsc_frame, "Window layout information is not available", " Internal Error", JOptionPane.WARNING_MESSAGE);
				}
			}
			else {
				winstate_frame.setVisible(true);
				winstate_frame.setExtendedState(JFrame.NORMAL);
				pCmdManager.ReadWindowProperties(0);
				winstate_frame.InitWindowStatusControls(pCmdManager);
				PositionWinStateFrame();
			}
			return;
		}
		if (actionCmd.equals(NAV_CLOSE_ACTSTR)) {
			// In KvM agent mode, closing only hides three frames. Otherwise the user is told to
			// close the browser page, and WCPLOGOUT is sent.
			if (ProdConfig.fKvMCSAgent) {
				vsc_frame.setVisible(false);
				winstate_frame.setVisible(false);
				winprop_frame.setVisible(false);
			}
			else {
				JOptionPane.showMessageDialog(null, "In order to terminate this application, You must close the browser page", " Close Application Warning", JOptionPane.WARNING_MESSAGE);
				pCmdManager.GetCmdProcessor().DirectCmdExecute("WCPLOGOUT");
			}
			return;
		}
	}
	
	
	/**
	 * Places the window-state frame next to the virtual screen. A frame wider than 2.5 times its
	 * height is centered below the screen, and one narrower than that goes to its left, bottoms
	 * aligned. For example, a 600x200 frame (ratio 3) with the screen frame at (100, 60) sized
	 * 800x500 lands at x = 100 + (800-600)/2 = 200 and y = 60 + 500 + 5 = 565.
	 */
	protected void PositionWinStateFrame() {
		final int margin = 5;
		Dimension sz1 = vsc_frame.getSize();
		Point p = vsc_frame.getLocation();
		int x, y;
		double ratio = winstate_frame.getSize().getWidth() / winstate_frame.getSize().getHeight();
		if (ratio > 2.5) {
			// too wide to use the side placement, place it to the bottom
			x = p.x + (sz1.width - winstate_frame.getWidth())/2;
			if (x < 0) {
				x = 0;
			}
			y = p.y + sz1.height + margin;
			// vx is negative by the number of pixels the frame would run past the screen bottom;
			// adding it to y lifts the frame by exactly that amount.
			int vx = Toolkit.getDefaultToolkit().getScreenSize().height - (y + winstate_frame.getHeight());
			if (vx < 0) {
				y += vx;
			}
		}
		else {
			x = p.x - margin - winstate_frame.getWidth();
			if (x < 0) {
				x = margin;
				// With no room on the left, the frame sits at the margin and the virtual screen is
				// moved to start one margin to its right.
				p.x = margin + winstate_frame.getWidth() + margin;
				vsc_frame.setLocation(p);
			}
			y = p.y + sz1.height - winstate_frame.getHeight();
		}
		// Either placement can put the frame above the screen top; it is then clamped to the
		// margin.
		if (y < 0) {
			y = margin;
		}
		winstate_frame.setLocation(x, y);
	}

	

	/**
	 * Returns the pixel size of the whole wall. Product 10 returns the output's active size
	 * directly. For every other product it multiplies the per-output active size by the displays
	 * across and down, stores the products in SingleWallOutpResX and SingleWallOutpResY, and also
	 * sets WallConfig; callers depend on these side effects.
	 */
	public static Dimension GetOutputResolution(ProductConfiguration pc, CmdManager cmdman) {
		int horiz_sz;
		if (pc.ProductID == 10) {
			return new Dimension(cmdman.GetOutputProperty("_HORIZ_ACTIVE"), cmdman.GetOutputProperty("_VERT_ACTIVE"));
		}
		else {
			// hm and vm are multipliers fixed at 1.
			int hm = 1;
			int vm = 1;
			int horizDisplays = cmdman.GetSystemProperty("WALL_HORIZ_DISPLAY");
			// In dual-link mode WallConfig is forced to 2x1, while the resolution below still uses
			// the WALL_HORIZ_DISPLAY count.
			if (pc.fIsSV4KFamily && pc.fInDualLinkMode) {
				// in Dual-Link mode each output maps to 2 physical outputs, so the WXH are different
				pc.WallConfig.setSize(new Dimension(2, 1));
			}
			else {
				pc.WallConfig.setSize(cmdman.GetSystemProperty("WALL_HORIZ_DISPLAY"), cmdman.GetSystemProperty("WALL_VERT_DISPLAY"));
			}
			pc.SingleWallOutpResX = cmdman.GetOutputProperty("_HORIZ_ACTIVE") * horizDisplays;
			pc.SingleWallOutpResY = cmdman.GetOutputProperty("_VERT_ACTIVE") * cmdman.GetSystemProperty("WALL_VERT_DISPLAY");
			

			horiz_sz = hm * pc.SingleWallOutpResX;
			int vert_sz = vm * pc.SingleWallOutpResY;
			int mullionWidth = cmdman.GetSystemProperty("WALL_MULLION_WIDTH");
			int mullionHeight = cmdman.GetSystemProperty("WALL_MULLION_HEIGHT");
			// Only negative mullion values change the size, once per gap between displays. With
			// 1920x1080 outputs, 3 across and a mullion width of -10, the width is 5760 + 2*(-10)
			// = 5740. Zero or positive mullions leave the size as it is.
			if (mullionWidth < 0) {
				horiz_sz += (horizDisplays - 1) * mullionWidth;
			}
			if (mullionHeight < 0) {
				vert_sz += (cmdman.GetSystemProperty("WALL_VERT_DISPLAY") - 1) * mullionHeight;
			}
			// Dual-link mode halves the width, so 7680 becomes 3840.
			if (pc.fIsSV4KFamily && pc.fInDualLinkMode) {
				horiz_sz /= 2;
			}
			return new Dimension(horiz_sz, vert_sz);
		}
	}
	
	
	/**
	 * Shows the virtual screen centered, then reloads the window state into the panel.
	 */
	public void ShowVirtualScreen() {
		ShowVirtualScreen(null);
		WallView.InitVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
	}
	
	
	public ForteVirtualWindowPanel GetVirtualPanel() {
		return VirtualPanel;
	}
	
	
	
	/**
	 * Window 1 maps to bit 0, so with WLockStatus 4 only window 3 reports true.
	 */
	public boolean isGroupLockedInPlace(int WinNumber) {
		return ((WLockStatus & (1 << (WinNumber-1))) != 0);
	}
	
	
	/**
	 * The label reads width x height, for example 3840x2160, with DL appended when
	 * SYSTEM_OUTPUT_DUALLINK equals YES ignoring case. Because it calls GetOutputResolution, it
	 * also refreshes WallConfig.
	 */
	public void UpdateResInfoLabel(CmnCmdManager cmdman) {
		Dimension sz = AdvancedMediaWall.GetOutputResolution(ProdConfig, cmdman);
		String label_text = sz.width+"x"+sz.height;
		String devID = cmdman.GetSystemPropertyStr("SYSTEM_OUTPUT_DUALLINK");
		if ((devID != null) && devID.equalsIgnoreCase("YES")) {
			label_text += " DL";
		}
		vsc_frame.SetResInfoLabel(label_text);
	}
	
	
	/**
	 * Sizes and places the virtual screen frame. The width follows the aspect ratio applied to the
	 * usable height. When frm is given, frm goes at the left margin and the virtual screen to its
	 * right, trimmed to fit the screen. When frm is null, the frame is centered and its width is
	 * capped at the screen width minus 40.
	 */
	public void ShowVirtualScreen(JFrame frm) {
		final int margin = 5;
		final int topY = 60;
		final int spacing = 3;
		
		Rectangle rc = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		
		Dimension ar = vsc_frame.GetAspectRatio();
		// With a usable height of 1040 and a 4:3 ratio, the width is (1040-60-150)*4/3 = 3320/3 =
		// 1106 in integer arithmetic.
		int width = (rc.height-topY-150) * ar.width/ar.height;
		
		if (frm != null) {
			frm.setLocation(margin, topY);
			int frmWidth = frm.getSize().width;
			vsc_frame.setLocation(margin + frmWidth + spacing, topY);
			// If the frame would run past the right edge, its width is cut so that it ends one
			// margin before the edge.
			if (vsc_frame.getLocation().x + width > rc.width) {
				width = rc.width - (vsc_frame.getLocation().x) - margin;
			}
		}
		else {
			if (width >= rc.width) {
				width = rc.width-40;
			}
		}
		
		
		// The ratio is reapplied from WallConfig, and dual-link mode overrides it with 4:3. Only
		// the width is set before ConstructVirtualScreen, and the frame keeps its current height.
		vsc_frame.SetAspectRatio(ProdConfig.WallConfig);
		if (ProdConfig.fIsSV4KFamily && ProdConfig.fInDualLinkMode) {
			vsc_frame.SetAspectRatio(new Dimension(4, 3));
		}
		vsc_frame.setSize(width, vsc_frame.getHeight());
		
		vsc_frame.ConstructVirtualScreen();
		if (frm == null) {
			// Centering uses the frame width as read after ConstructVirtualScreen.
			vsc_frame.setLocation((rc.width - vsc_frame.getWidth())/2, topY);
		}
		
		Dimension output_res = GetOutputResolution(ProdConfig, pCmdManager);
		VirtualPanel.VSetAspectRatio(output_res);
		VirtualPanel.SetGridPattern(ProdConfig.WallConfig);
	
		// Super wall grid lines are cumulative offsets: regions of 2 and 3 displays across give
		// widths {2, 5}, and the heights add up the same way.
		if (ProdConfig.fSuperWall) {
			int wallregcnt = pCmdManager.GetSystemProperty("WALL_COUNT");
			int widths [] = new int[wallregcnt];
			int heights [] = new int[wallregcnt];
			int idx = 0;
			int horiz, vert;
			horiz = vert = 0;
			for (int i = 1; i <= wallregcnt; i++) {
				horiz += pCmdManager.GetSystemProperty("MW_"+i+"_HORIZ");
				widths[idx] = horiz;
				vert += pCmdManager.GetSystemProperty("MW_"+i+"_VERT");
				heights[idx] = vert;
				idx++;
			}
			VirtualPanel.SetSuperWallGridPattern(widths, heights);
		}
		UpdateResInfoLabel(pCmdManager);
		vsc_frame.setVisible(true);
		vsc_frame.setExtendedState(JFrame.NORMAL);
		vsc_frame.toFront();
		vsc_frame.repaint();
	}
	
	
	/**
	 * Polls the device's per-window sync counters. For windows whose counter changed, it re-reads
	 * their input properties and reloads every frame. While SyncCountersUpdateTrigger is positive,
	 * no comparison is made, and the tick that counts it down to zero takes a fresh baseline, so
	 * changes made during the pause become part of the baseline and are never reported.
	 */
	private void CheckSyncCounters(CmnCmdManager cmd_manager) {
		if (SyncCounters != null) {
			int [][] new_counters = null;
			if (SyncCountersUpdateTrigger.get() > 0) {
				if (SyncCountersUpdateTrigger.decrementAndGet() == 0) {
					SyncCounters = cmd_manager.GetSyncCounters();
				}
			}
			else {
				new_counters = cmd_manager.GetSyncCounters();
				// A failed read returns null; the baseline is kept and the comparison is retried
				// on the next tick.
				if (new_counters == null) {
					return;
				}
				
				int win_cnt = 0;
				// Rows are compared by position, so both arrays must list windows in the same
				// order. The first pass counts changes to size the array, and the second fills it
				// and updates the baseline. For example, counters {5, 7, 2} against {5, 8, 3}
				// report the windows in rows 1 and 2.
				for (int i = 0; i < SyncCounters.length; i ++) {
					if (SyncCounters[i][1] != new_counters[i][1]) {
						win_cnt++;
					}
				}
				if (win_cnt != 0) {
					int [] changed_windows = new int[win_cnt];
					int idx = 0;
					for (int i = 0; i < SyncCounters.length; i ++) {
						if (SyncCounters[i][1] != new_counters[i][1]) {
							changed_windows[idx] = new_counters[i][0]; 
							SyncCounters[i][1] = new_counters[i][1];
							idx++;
						}
					}
					cmd_manager.ReadXLSInputWindowsProperties(changed_windows);
					winstate_frame.InitWindowStatusControls(cmd_manager);
					winprop_frame.LoadWindowControls(cmd_manager);
					winprop_frame.SetCurrentWindow( winprop_frame.GetCurrentWindow());
					setup_frame.LoadInputControls(cmd_manager);
					WallView.InitVirtualPanel(ProdConfig, VirtualPanel, cmd_manager);
					WinMenuHandler.ResetFullScreenFlag();
					if (pCursorPad != null) {
						pCursorPad.ResetCursorPanel();
					}
				}
			}
		}
	}
	
	
	/**
	 * Runs on each tick of SMTimer, with failed-connect messages suppressed for the length of the
	 * tick. A super wall waits, then reads system properties and checks alarms for one region per
	 * tick: with WALL_COUNT 3, regions 1, 2 and 3 are read on ticks 10, 11 and 12, and again on
	 * ticks 22 to 24. Any other wall polls sync counters every tick and checks alarms every tenth
	 * tick.
	 */
	class SysMonTimerActioner implements ActionListener {
		int WlRgnCnt;
		int RgnIndex = 1;
		int sysmoncnt = 10;
		CmnCmdManager pSysCmdManager;
		
		SysMonTimerActioner() {
			if (ProdConfig.fSuperWall) {
				WlRgnCnt = pCmdManager.GetSystemProperty("WALL_COUNT");
				// Reads for each region go through a separate command manager that shares the main
				// command processor.
				pSysCmdManager = new CmnCmdManager(pCmdManager.GetCmdProcessor(), ProdConfig);
			}
		}
		
		public void actionPerformed(ActionEvent evt) {
			pCmdManager.GetCmdProcessor().SetFailedConnectStatusMessageEnabled(false);
			if (ProdConfig.fSuperWall) {
				sysmoncnt--;
				if (sysmoncnt <= 0) {
					pSysCmdManager.ReadSystemProperties(String.valueOf(RgnIndex));
					setup_frame.CheckAlarms(RgnIndex, pSysCmdManager);
					RgnIndex++;
					if (RgnIndex > WlRgnCnt) {
						RgnIndex = 1;
						sysmoncnt = 10;
					}
				}
			}
			else {
				// The terminal log pipe is switched off while polling and then restored to its
				// earlier state, so the periodic commands are not echoed to the terminal.
				boolean isLPEnabled = CmdTerminal.IsLogPipeEnabled();
				CmdTerminal.SetLogPipeEnabled(false);
				CheckSyncCounters(pCmdManager);
				sysmoncnt--;
				if (sysmoncnt <= 0) {
					sysmoncnt = 10;
					pCmdManager.ReadSystemProperties();
					setup_frame.CheckAlarms(0, pCmdManager);
				}
				CmdTerminal.SetLogPipeEnabled(isLPEnabled);
			}
			pCmdManager.GetCmdProcessor().SetFailedConnectStatusMessageEnabled(true);
		}
	}
	
	
	
	
	// _______________ Main Command Dispatcher class ____
	
	class MainCmdDispatcher implements ParameterChangeListener {
		/**
		 * The most recent command, window and component. VerifyParams reads them to decide what to
		 * re-read, and a later call with command 0 leaves them as they are.
		 */
		int LastCtr, LastCmdID, LastCurrentWindow;
		/**
		 * Switched by the two resync delay timer services. While it is false, ParameterChanged
		 * still sends commands but skips the read-back.
		 */
		boolean fUpdateEnabled = true;
		AdvancedMediaWall pParent;
		CmnCmdManager pPrmCmdManager;
		// commands that do not trigger a read-back of the device state
		final int [] NOUPDATE_CMDID_BUF = {801, 802, 33, 1, 2, 3, 4, 805, 250, 249, 251, 453, 479, 451, 408, 605, 606,
				607, 257, 406, 407, 25, 26, 828, 457, 459, 458, 460
		};
		
		/**
		 * Loads the lock mask from the stored WLOCK value; if the value is missing or not a
		 * number, every window is left unlocked.
		 */
		MainCmdDispatcher(AdvancedMediaWall parent) {
			pParent = parent;
			try {
				WLockStatus = Integer.parseInt(pPropStorage.GetProperty("WLOCK"));
			}
			catch (Exception e) {
				WLockStatus = 0;
			}
		}
		
		
		public AdvancedMediaWall getAdvancedMediaWall() {
			return pParent;
		}
		
		/**
		 * Reloads the frames that show data a component can change. Window-property changes reload
		 * window status, window controls, input controls and the panel. General changes reload
		 * every frame. System changes reload only the setup frame. Command 821 first waits 1100
		 * ms.
		 */
		private void ReInitControls(int controlID, int cmdID, int winIdx) {
			switch ( controlID ) {
			case WINPROP_COMPID:
				if (cmdID == 821) {
					WallView.TDelay(1100);
				}
				winstate_frame.InitWindowStatusControls(pCmdManager);
				winprop_frame.LoadWindowControls(pCmdManager);
				setup_frame.LoadInputControls(pCmdManager);
				WallView.InitVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
				break;
			case GEN_COMPID:
				setup_frame.LoadSetupControls(pCmdManager);
				oper_frame.LoadControls(pCmdManager);
				winprop_frame.LoadWindowControls(pCmdManager);
				winstate_frame.InitWindowStatusControls(pCmdManager);
				WallView.InitVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
				break;
			case SYS_COMPID:
				setup_frame.LoadSetupControls(pCmdManager);
				break;
			}
		}
		
		/**
		 * Re-reads from the device the state that LastCmdID may have changed, reloads the frames
		 * through ReInitControls, then runs command-specific follow-ups such as rebuilding the
		 * virtual screen or refreshing timing lists and preset names. A command that is not listed
		 * in the first switch skips the read but still reloads the frames.
		 */
		private void VerifyParams() {
			switch ( LastCmdID ) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
			case 10:
			case 25:
			case 26:
			case 33:
			case 250:
			case 259:
			case 260:
			case 424:
			case 425:
			case 426:
			case 427:
			case 445:
			case 455:
			case 456:
			case 457:
			case 458:
			case 459:
			case 460:
			case 461:
			case 462:
			case 463:
			case 464:
				pCmdManager.ReadInputProperties(LastCurrentWindow);
				break;
			case 236:
			case 237:
			case 239:
			case 240:
			case 249:
			case 251:
			case 256:
			case 257:
			case 401:
			case 403:
			case 405:
			case 406:
			case 407:
			case 408:
			case 412:
			case 413:
			case 419:
			case 428:
			case 430:
			case 432:
			case 433:
			case 434:
			case 436:
			case 437:
			case 438:
			case 440:
			case 441:
			case 442:
			case 443:
			case 452:
			case 453:
			case 474:
			case 475:
			case 476:
			case 477:
			case 478:
			case 479:
			case 480:
			case 481:
			case 482:
			case 483:
			case 603:
			case 605:
			case 606:
			case 607:
			case 40:	// the setup frame's baud rate and echo
			case 51:
				pCmdManager.ReadSystemProperties();
				break;
			case 248:
			case 444:
			case 448:
				pCmdManager.ReadWindowProperties(0);
				break;
			case 252:
			case 826:
			case 827:
				pCmdManager.ReadWindowProperties(0);
				VirtualPanel.RemoveAllWindowGroups();
				oper_frame.LoadWinGroupInfo(pCmdManager);
				break;
			case 449:
				pCmdManager.ReadSystemProperties();
				pCmdManager.ReadWindowProperties(0);
				break;
			case 801:
			case 802:
			case 803:
			case 804:
			case 805:
			case 806:
			case 807:
			case 808:
			case 809:
			case 811:
			case 812:
			case 814:
			case 818:
			case 819:
				// A window that belongs to a group (group ID 0 or above) has every member re-read,
				// and the paired-window read below is skipped.
				int GroupID = VirtualPanel.GetGroupID(LastCurrentWindow); 
				if (GroupID >= 0) {
					int[] GWinNums =  VirtualPanel.GetGroupWinNumbers(GroupID);
					for (int i = 0; i < GWinNums.length; i++) {
						pCmdManager.ReadWindowProperties(GWinNums[i]);
					}
					break;
				}
				pCmdManager.ReadWindowProperties(LastCurrentWindow);
				// Product 11 also re-reads the paired window: odd windows pair with the next one
				// and even windows with the previous one, so 5 pairs with 6 and 6 with 5. A pair
				// above TotalWindows is not read.
				if ((ProdConfig.ProductID == 11) && (LastCurrentWindow > 0)) {
					// also re-read the paired window
					int subwin = LastCurrentWindow;
					if (LastCurrentWindow % 2 != 0) {
						subwin++;
					}
					else {
						subwin--;
					}
					if (subwin <= ProdConfig.TotalWindows) {
						pCmdManager.ReadWindowProperties(subwin);
					}
				}
				break;
			case 810:
			case 821:
			case 11:	// the input source, as 821
			case 14:	// deinterlace mode and field reversal are window properties
			case 15:
				pCmdManager.ReadWindowProperties(LastCurrentWindow);
				pCmdManager.ReadInputProperties(LastCurrentWindow);
				break;
			case 108:
			case 813:
				pCmdManager.ReadWindowProperties(0);
				pCmdManager.ReadInputProperties(0);
				VirtualPanel.RemoveAllWindowGroups();
				oper_frame.LoadWinGroupInfo(pCmdManager);
				break;
			case 828:
				// This case runs on the clear call after a group drag. Command 828 is itself in
				// the no-update list, but the following call with command 0 keeps LastCmdID at 828
				// and runs VerifyParams, and LastCurrentWindow then holds the group ID that was
				// passed for 828.
				int [] GWNums =  VirtualPanel.GetGroupWinNumbers(LastCurrentWindow);
				oper_frame.LoadWinGroupInfo(pCmdManager);
				for (int i = 0; i < GWNums.length; i++) {
					pCmdManager.ReadWindowProperties(GWNums[i]);
				}
				break;
			}
			ReInitControls(LastCtr, LastCmdID, LastCurrentWindow);
			switch (LastCmdID) {
			case 403:
			case 405:
			case 406:
			case 407:
			case 48:	// the setup frame's output timing load and edit
			case 50:
				// In a super wall these commands also re-read all window properties. Every case
				// from here down to 252 falls through to the cursor pad reinit.
				if (ProdConfig.fSuperWall) {
					pCmdManager.ReadWindowProperties(0);
				}
				// fall through
			case 249:
			{
				// The aspect is copied before GetOutputResolution rewrites WallConfig. If the grid
				// changed, the virtual screen is rebuilt beside the setup frame, and a zero width
				// or height is replaced by 1x1 first.
				Dimension aspect = new Dimension(ProdConfig.WallConfig);
				VirtualPanel.VSetAspectRatio(GetOutputResolution(ProdConfig, pCmdManager));
				if (!aspect.equals(ProdConfig.WallConfig)) {
					Dimension ar = ProdConfig.WallConfig;
					if (ar.width == 0 || ar.height == 0) {
						ar.setSize(1, 1);
					}
					vsc_frame.SetAspectRatio( ar );
					ShowVirtualScreen(setup_frame);
					setup_frame.LoadSetupControls(pCmdManager);
				}
				VirtualPanel.VPanelSizeChanged();
				winstate_frame.InitWindowStatusControls(pCmdManager);
				winprop_frame.LoadWindowControls(pCmdManager);
				WallView.InitVirtualPanel(ProdConfig, VirtualPanel, pCmdManager);
				UpdateResInfoLabel(pCmdManager);
			}
				// fall through
			case 252:
				if (pCursorPad != null) {
					pCursorPad.InitCursorPanel();
				}
				break;
			case 440:
			case 475:
			case 600:
			case 601:
			case 602:
			case 46:	// the setup frame's output list saves and deletes with these
			case 47:
				// Product 11 refreshes separate input and output timing lists; other products pass
				// one list for both.
				if (ProdConfig.ProductID == 11) {
					String [] in_timings = pCmdManager.GetTimingList("IN");
					String [] out_timings = pCmdManager.GetTimingList("OUT");
					setup_frame.SetTimingList(in_timings, out_timings, VirtualPanel.VGetCurrentWindow());
				}
				else {
					String [] timings = pCmdManager.GetTimingList(null);
					setup_frame.SetTimingList(timings, timings, VirtualPanel.VGetCurrentWindow());
				}
				UpdateResInfoLabel(pCmdManager);
				break;
			// The virtual screen's preset handler saves with 112 (name) and 111, recalls with 108.
			case 111:
			case 112:
			case 815:
			case 816:
				// Preset names are read again so the virtual screen's button tooltips match the
				// saved presets.
				vsc_frame.SetBtnsToolTipText(pCmdManager.GetWinPresetNames(ProdConfig.TotalPresets));
				break;
			}
		}
		
		
		// * * * * * * * * * * * * * * * * * * * * * * * Parameter Change Notification * * * * * * * * * *
		
		@Override
		public String ParameterChanged(int component_id, int win_index, int cmd_id, Object data) {
			String rval = null;
			int [] groupwinnumberlist = null;
			boolean no_upd = false;
			// The interactive adjustment panels report their corners as 127 and 128, here 23 and 24.
			if (cmd_id == 127) {
				cmd_id = 23;
			}
			if (cmd_id == 128) {
				cmd_id = 24;
			}
			
			switch (cmd_id) {
			// A locked window's 248, 801 or 803 becomes command 0, and no_upd forces LastCmdID to
			// 0, so the read-back re-reads nothing and only reloads the frames. An unlocked window
			// saves an undo state first.
			case 248:
			case 801:
			case 803:
				if ((WLockStatus & (1 << (win_index-1))) != 0) {
					cmd_id = 0;
					no_upd = true;
				}
				else {
					pUndoManager.PushCurrentState();
				}
				break;
			case 108:
			case 444:
			case 448:
			case 804:
			case 813:
				// These commands act on all windows, so a single lock blocks them and the call
				// returns null before anything is sent. The warning dialog is skipped while the
				// cursor pad exists.
				if (WLockStatus != 0) {
					if (pCursorPad == null) {
						JOptionPane.showMessageDialog(VirtualPanel, MSG_ONE_WIN_LOCKED, TITLE_OP_NOT_ALLOWED, JOptionPane.WARNING_MESSAGE);
					}
					return null;
				}
				else {
					pUndoManager.PushCurrentState();
				}
				break;
			case 826:
			{
				// data holds a group size and a start window, such as "2x3 5": the group spans 2*3
				// windows from window 5, so windows 5 to 10 are checked for locks. Either X or x
				// may separate the sizes, and a size that does not parse returns null without
				// sending.
				String ds[] = ((String) data).split(" ");
				int startWin = Integer.parseInt(ds[1]);
				String sep = "X";
				if (ds[0].contains("x")) {
					sep = "x";
				}
				String edims[] = ds[0].split(sep);
				int lim = 0;
				try {
					lim = Integer.parseInt(edims[0])*Integer.parseInt(edims[1]);
					lim += startWin;
				}
				catch (Exception e) {
					lim = 0;
					System.out.println("Bad parameter encountered when trying to create window group:"+(String) data);
					return null;
				}
																
				for (int i = startWin; i < lim; i++) {
					if ((WLockStatus & (1 << (i-1))) != 0) {
						oper_frame.requestFocus();
						return MSG_ONE_WIN_LOCKED;
					}
				}
				break;
			}
			case SERVICE_SET_LASTWIN_ALL:
				// Forces the last window to 0, meaning all windows, without recording a command,
				// so the read-back for this call repeats the previous command for all windows.
				cmd_id = 0;
				LastCurrentWindow = 0;
				break;
			case SERVICE_SET_WINLOCK_STATUS:
				WLockStatus = ((Integer) data);
				return null;
			case SERVICE_GET_WINLOCK_STATUS:
				return String.valueOf(WLockStatus);
			case SERVICE_SET_WINAR_STATUS:
				VirtualPanel.SetWindowAspectRatioLocked((Boolean)data);
				return null;
			case SERVICE_SET_RESYNC_DELAY_TIMER_ENABLED:
				fUpdateEnabled = true;
				return null;
			case SERVICE_SET_RESYNC_DELAY_TIMER_DISABLED:
				fUpdateEnabled = false;
				return null;
			case SERVICE_SET_SYNC_COUNTER_TRIGGER:
				// data is an Integer tick count; for example, 3 pauses sync polling for three
				// timer ticks.
				SyncCountersUpdateTrigger.set(((Integer) data));
				return null;
			}
			
			// Sends the command. Corner IDs 23 and 24 become 25 and 26 for the window and general
			// components, and 406 and 407 for the system component.
			switch (component_id) {
			case WINPROP_COMPID:
				SyncCountersUpdateTrigger.set(3); //temporary turn off SC update for 3 *3=9 sec
				if (cmd_id == 23) {
					cmd_id = 25;
					win_index = setup_frame.GetCurrentWindow();
				}
				if (cmd_id == 24) {
					cmd_id = 26;
					win_index = setup_frame.GetCurrentWindow();
				}
				// Window 0 is sent without a window number. An 803 on a window in a group with an
				// ID above 0 goes to every member, and the last reply is kept. Other commands also
				// record GetGroupWinNumbers(win_index) for the 827 handling further down.
				if (win_index == 0) {
					rval = pCmdManager.SetParam(cmd_id, CmdManager.TCmdArgumentParser(data));
				}
				else if (cmd_id == 803) {
					int groupid = VirtualPanel.GetGroupID(win_index);
					if (groupid > 0) {
						int[] GroupWinNums = VirtualPanel.GetGroupWinNumbers(groupid);
						for (int i= 0; i < GroupWinNums.length; i++) {
							rval = pCmdManager.SetParam(cmd_id, GroupWinNums[i], CmdManager.TCmdArgumentParser(data));
						}
					}
					else {
						rval = pCmdManager.SetParam(cmd_id, win_index, CmdManager.TCmdArgumentParser(data));
					}
				}
				else {
					groupwinnumberlist = VirtualPanel.GetGroupWinNumbers(win_index);
					rval = pCmdManager.SetParam(cmd_id, win_index, CmdManager.TCmdArgumentParser(data));
				}
				if (cmd_id == 248) {
					win_index = 0;	// update all windows
				}
				break;
			case GEN_COMPID:
				if (cmd_id == 23) {
					cmd_id = 25;
				}
				if (cmd_id == 24) {
					cmd_id = 26;
				}
				rval = pCmdManager.SetParam(cmd_id, CmdManager.TCmdArgumentParser(data));
				break;
			case SYS_COMPID:
				if (cmd_id == 23) {
					cmd_id = 406;
				}
				if (cmd_id == 24) {
					cmd_id = 407;
				}
				switch (cmd_id) {
				case 406:
				case 601:
					rval = pCmdManager.SetParam(cmd_id, 1, CmdManager.TCmdArgumentParser(data));
					break;
				case 407:
					// 407 expects an int array and sends each value negated, so {10, -4} goes out
					// as {-10, 4}; the caller's array is changed in place.
					int [] numarray = (int[]) data;
					for (int i = 0; i < numarray.length; i++) {
						numarray[i] = -numarray[i];
					}
					rval = pCmdManager.SetParam(cmd_id, 1, CmdManager.TCmdArgumentParser(numarray));
					break;
				case 440:
					// 440 sends the string as given and discards the reply, so this call returns
					// null.
					pCmdManager.SetParam(cmd_id, (String)data);
					break;
				default:	
					rval = pCmdManager.SetParam(cmd_id, CmdManager.TCmdArgumentParser(data));
				}
				break;
			}
			
			// Command 0 is recorded only when a lock produced it. A trailing clear call with
			// command 0 therefore leaves the previous command in place for VerifyParams.
			if ((cmd_id != 0) || no_upd) {
				LastCmdID = cmd_id;
				LastCurrentWindow = win_index;
				LastCtr = component_id;
			}
			
			if (fUpdateEnabled) {
				boolean handleNoUpdateQueue = true;
				
				// A command found in the list skips VerifyParams and the group selection handling
				// below.
				for (int i = 0; i < NOUPDATE_CMDID_BUF.length; i++) {
					if (cmd_id == NOUPDATE_CMDID_BUF[i]) {
						handleNoUpdateQueue = false;
						break;
					}
				}
				if (handleNoUpdateQueue) {
					VerifyParams();
					if (ProdConfig != null) {
						// After 826, the last space-separated token becomes the current window, so
						// "2x3 5" selects window 5. After 827, every recorded member except the
						// first is deselected, and the first becomes current.
						if (cmd_id == 826) {
							try {
								String []  p = ((String) data).split(" ");
								int windownum = p.length - 1;
								windownum = Integer.parseInt(p[windownum]);
								VirtualPanel.VSetCurrentWindow(windownum, true);
							}
							catch (Exception e) {}
						}
						else if (cmd_id == 827) {
							if (groupwinnumberlist != null) {
								if (groupwinnumberlist.length > 0) {
									for (int i = 1; i < groupwinnumberlist.length; i++) {
										VirtualPanel.selectDeselectWindow(groupwinnumberlist[i], false);	
									}
									VirtualPanel.VSetCurrentWindow(groupwinnumberlist[0], true);
								}
							}
						}
					}
				}
			}
			
			// 437 and 449 with a value of CURSOR, or one containing ON, create the cursor pad if
			// it does not exist, with extended support in mode 2. Any other value disposes of an
			// existing pad.
			if ((cmd_id == 437) || (cmd_id == 449)) {
				String val = CmdManager.TCmdArgumentParser(data);
				if (val.equals("CURSOR") || val.contains("ON")) {
					int CursorPadMode = oper_frame.GetCursorPadMode(); 
					boolean fExtSupported = false;
					if (CursorPadMode == 2) {
						fExtSupported = true;
					}
					if (pCursorPad == null) {
						pCursorPad = new CursorPad("resources/images/", pRDAgent, WinMenuHandler, ProdConfig, pCmdManager, VirtualPanel, pVDManager.GetVDConfigurations(), WallCmdDispatcher, fExtSupported);
					}
				}
				else {
					if (pCursorPad != null) {
						pCursorPad.dispose();
						pCursorPad = null;
						System.gc();
					}
				}
			}
			return rval;
		}
		
		@Override
		public void CurrentWindowChanged(int WindowIndex) {
			winprop_frame.SetCurrentWindow(WindowIndex);
			setup_frame.SetCurrentWindow(WindowIndex);
			VirtualPanel.VSetCurrentWindow(WindowIndex);
			winprop_frame.LoadWindowControls(pCmdManager);
			setup_frame.LoadInputControls(pCmdManager);
		}
	}

	
	//____________VirtualPanelEventHandler_______________________
	
	private class VirtualPanelEventHandler implements FortePanelEvent {
		int mevX, mevY, xfst, yfst;
		int CursorType = 0;
		/**
		 * Holds the previous mouse event ID, so that only the first MOUSE_DRAGGED of a run counts
		 * as the start of a drag.
		 */
		int PrevID = 0;
		
		@Override
		public void PanelMouseStatus(ForteVirtualWindowPanel panel,
				int WindowNumber, MouseEvent mevent) {
			int mid = mevent.getID();
			// An undo state is saved once per drag, at its first drag event, and only when the
			// window is unlocked; a double click toggles full-screen mode.
			if( mid == MouseEvent.MOUSE_DRAGGED && mid != PrevID) {
				if ( (WLockStatus & (1 << (WindowNumber-1))) == 0) {
					pUndoManager.PushCurrentState();
				}
			}
			PrevID = mid;
			if (mid == MouseEvent.MOUSE_CLICKED) {
				if (mevent.getClickCount() >= 2) {
					WinMenuHandler.FullScreenModeToggle(0, "");
				}
			}
		}
		
		@Override
		public void CurrentWindowChanged(ForteVirtualWindowPanel panel, int WindowIndex) {
			WallCmdDispatcher.CurrentWindowChanged(WindowIndex);
		}

		@Override
		public void WindowGroupConstraintsChanged(ForteVirtualWindowPanel panel,
				int GroupID, int x, int y, int w, int h, boolean clear) {
			// A group move sends 828 with the group ID in the window argument. The clear call
			// sends command 0 for window 0, which runs the deferred read-back for 828.
			if (!clear) {
				WallCmdDispatcher.ParameterChanged(WINPROP_COMPID, GroupID, 828, new int[]{x, y, w, h});
			}
			else {
				WallCmdDispatcher.ParameterChanged(WINPROP_COMPID, 0, 0, null);
			}
		}
		
		@Override
		public void WindowConstraintsChanged(ForteVirtualWindowPanel panel, int WindowIndex, 
				int x, int y, int w, int h, boolean clear) {
			pUndoManager.SetEnabled(false);
			if (!clear) {
				WinMenuHandler.ResetFullScreenFlag();	// a move, not the release of a click
				WallCmdDispatcher.ParameterChanged(WINPROP_COMPID, WindowIndex, 801, new int[] {x, y, w, h} );
			}
			else {
				// The clear call sends command 0, which ParameterChanged does not record, so
				// VerifyParams re-reads for the 801 just sent; 801 itself is in the no-update
				// list.
				WallCmdDispatcher.ParameterChanged(WINPROP_COMPID, WindowIndex, 0, null);
			}
			pUndoManager.SetEnabled(true);
		}
	}
	
	//_______________TerminalServiceKeyListener______________________________________
	

	private class TerminalServiceKeyListener extends KeyAdapter {
		/**
		 * The terminal that the service keys report to and reveal.
		 */
		SimTerminal pSimTerminal;
		boolean fReportStarted = false;
		KeySeqDetector pShowSeqDetector = new KeySeqDetector(KeyEvent.VK_T);
		
		TerminalServiceKeyListener (SimTerminal pSimTerminal) {
			this.pSimTerminal = pSimTerminal;
			this.pSimTerminal.AddExternalKeyListener(this);
		}
		
		@Override
		public void keyReleased(KeyEvent e) {
			// The detector follows a key sequence that ends in T; when it reports a match, the
			// terminal is shown in normal state.
			if (pShowSeqDetector.KeySeqDetected(e)) {
				pSimTerminal.setVisible(true);
				pSimTerminal.setExtendedState(JFrame.NORMAL);
			}
		}
		
		@Override
		public void keyPressed(KeyEvent e) {
			// only Ctrl key combinations are handled
			int keyCode = e.getKeyCode();
			if (e.isControlDown()) {
				switch (keyCode) {
				case KeyEvent.VK_B:
					if (BounceDemo == null) {
						// The largest tick count keeps sync polling paused while the demo runs.
						// Stopping the demo sets it back to 3, after which a fresh baseline is
						// read.
						SyncCountersUpdateTrigger.set( java.lang.Integer.MAX_VALUE);						
	                    BounceDemo = new BounceDemo(VirtualPanel, pCmdManager.GetCmdProcessor(), ProdConfig);
	                    BounceDemo.Start();
	                    pSimTerminal.AddLine("Bounce Demo started...");
                     }
					break;
				case KeyEvent.VK_C:
                    if (BounceDemo != null) {
                    	pSimTerminal.AddLine("Bounce Demo window collision enabled: "+BounceDemo.ToggleWinColEnabled());
                    }
					break;
				case KeyEvent.VK_E:
	                if(BounceDemo != null) {
	                	BounceDemo.Stop();
	                	BounceDemo = null;
	                	pSimTerminal.AddLine("Bounce Demo stopped...");
						SyncCountersUpdateTrigger.set(3);
	                }
                	break;
				case KeyEvent.VK_F:
                    if(BounceDemo != null) {
                    	pSimTerminal.AddLine("Bounce Demo speed: "+BounceDemo.Faster());
	                }
                	break;
				case KeyEvent.VK_S:
                    if(BounceDemo != null) {
                    	pSimTerminal.AddLine("Bounce Demo speed: "+BounceDemo.Slower());
                    }
                   	break;
				case KeyEvent.VK_G:           // CTRL-G
					// Each Ctrl-G press alternates: the first starts collecting report data, and
					// the next one creates the report.
					if (!fReportStarted) {
						pProblemReporter.StartReportGeneration();
						pSimTerminal.AddLine("Problem report generation started...");
						pSimTerminal.AddLine("Continue operating WCP until failure manifests itslef and then press Ctrl-G again to create a report");
					}
					else {
						pProblemReporter.CreateReport();
						pSimTerminal.AddLine("Report is ready.");
					}
					fReportStarted = !fReportStarted;
					break;
				}
			}
		}
	}
}
