/*
 * Builds the right-click popup menu for the current window of a virtual window panel and turns
 * each choice into a ParameterChanged call on the dispatcher. GetWindowMenu builds the menu once,
 * and popupMenuWillBecomeVisible refreshes the full screen submenu and the freeze, lock and undo
 * states before each showing. actionPerformed picks the action by the item's action command, and
 * all full screen items share one command, so the item's name tells them apart. A lock bitmask is
 * kept in memory, stored under "WLOCK" when storage exists, and broadcast after each change. There
 * are two full screen paths: FullScreenModeToggle(int, String) relies on a request flag and the
 * undo manager, while FullScreenMode keeps its own snapshot of one window's rectangle and the
 * priority order.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdmngr.WCPDataStorage;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listens to its own menu items for actions, and to the popup so it can refresh contents just
 * before showing.
 */
public class StandardWinMenuProvider
    implements ActionListener, PopupMenuListener
{
  /**
   * Stays null until the first GetWindowMenu call.
   */
  JPopupMenu WindowMenu;
  /**
   * MainUndoMI is the undo entry placed in the menu. UndoMI is wired only by the short constructor
   * and is not added by GetWindowMenu.
   */
  JMenuItem  SnapRslMI = new JMenuItem("Snap to original resolution"),
    WinIDMI    = new JMenuItem("Identify"),
    BringFrontMI = new JMenuItem("Bring to Front"),
    SendToBackMI = new JMenuItem("Send to Back"),
    BringForwardMI = new JMenuItem("Bring Forward"),
    SendBackwardMI = new JMenuItem("Send Backward"),
    TurnOffMI    = new JMenuItem("Turn off"),
    MainUndoMI   = new JMenuItem("Undo"),
    UndoMI       = new JMenuItem("Undo"),
    AlignRightMI = new JMenuItem("Align next right"),
    AlignLeftMI = new JMenuItem("Align next left"),
    AlignUpMI = new JMenuItem("Align next up"),
    AlignDownMI = new JMenuItem("Align next down");
  /**
   * Its contents are rebuilt on every showing. FS_MI copies its text, "Full Screen", for use as a
   * single item instead of the submenu.
   */
  JMenu FullScreenSubMenu = new JMenu("Full Screen");
  /**
   * Both items get an empty name, which actionPerformed treats as a plain toggle rather than a
   * specific display.
   */
  JMenuItem  FS_MI = new JMenuItem(FullScreenSubMenu.getText()),
    FS_WallMI = new JMenuItem("Wall");
  /**
   * The checked states are reset from window properties before each showing. The state after the
   * user's click is what actionPerformed sends.
   */
  JCheckBoxMenuItem FreezeMI = new JCheckBoxMenuItem("Freeze", false),
    LockMI   = new JCheckBoxMenuItem("Lock in place", false);
  /**
   * fFSWasRequested records that a full screen request was accepted, so the next toggle undoes it.
   * fMenuConstructed makes GetWindowMenu build the menu only once.
   */
  private boolean  fFSWasRequested = false,
    fMenuConstructed = false;
  /**
   * Read only while the menu is first built, so it must be set before the first GetWindowMenu
   * call.
   */
  boolean fFSubMenu;
  ProductConfiguration ProdConfig;
  /**
   * Bit (n-1) set means window n is locked. For example, windows 1 and 3 locked gives 5.
   */
  int WLockStatus;
  /**
   * FS_MI_ACTS is the shared action command of every full screen item. FS_UNDO_NAME names UndoMI
   * and is also the command FullScreenMode treats as undo.
   */
  static final String FS_MI_ACTS = "fs_mi", FS_UNDO_NAME = "fs_undo_mi";
  CmdManager pCmdManager;
  ParameterChangeListener pCmdDispatcher;
  ForteVirtualWindowPanel pVirtualPanel;
  //undo reagents
  UndoManager pUndoManager;
  int CompID;
  WCPDataStorage pPropStorage;

  /**
   * Largest priority number among exposed windows, where 1 is the front. It is computed once in
   * the constructor and is not refreshed.
   */
  int LowestPriority;
  //full screen undo of FullScreenMode: the window, its rectangle and the window priorities
  boolean fCanUndo = false;
  /**
   * SavedWDR holds x, y, width and height of SavedCurWin as they were before full screen.
   */
  int SavedCurWin, SavedWDR[] = new int[4], SavedPrt[];

  public StandardWinMenuProvider(
      ForteVirtualWindowPanel pVirtualPanel,
      ParameterChangeListener Dsptchr,
      ProductConfiguration PrConfig,
      UndoManager pUndoMngr,
      int CompId,
      CmdManager pCmdMngr,
      WCPDataStorage pPStrg
  )
  {
    pCmdManager = pCmdMngr;
    pCmdDispatcher = Dsptchr;
    CompID = CompId;
    this.pVirtualPanel = pVirtualPanel;
    pUndoManager = pUndoMngr;
    ProdConfig = PrConfig;
    pPropStorage = pPStrg;
    fFSubMenu = false;

    LowestPriority = 0;
    // Windows are numbered from 1, and only exposed ones count. For example, priorities 1, 3 and 2
    // give LowestPriority 3.
    for (int i = 1; i <= PrConfig.TotalWindows; i++)
    {
      if (PrConfig.IsWindowExposed(i))
      {
        int priority = pCmdMngr.GetWindowProperty(i, "WINPROP_PRIORITY");
        if (priority > LowestPriority)
          LowestPriority = priority;
      }
    }

    // This initial content is temporary, because the submenu is cleared and refilled when the
    // popup shows.
    if (!PrConfig.fSuperView4K)
    {
      FullScreenSubMenu.add(FS_WallMI);
    }

    LockMI.addActionListener(this);
    FreezeMI.addActionListener(this);
    SnapRslMI.addActionListener(this);
    WinIDMI.addActionListener(this);
    TurnOffMI.addActionListener(this);
    BringFrontMI.addActionListener(this);
    SendToBackMI.addActionListener(this);
    BringForwardMI.addActionListener(this);
    SendBackwardMI.addActionListener(this);
    MainUndoMI.addActionListener(this);
    AlignRightMI.addActionListener(this);
    AlignLeftMI.addActionListener(this);
    AlignUpMI.addActionListener(this);
    AlignDownMI.addActionListener(this);

    LockMI.setActionCommand("wm_wlck");
    FreezeMI.setActionCommand("wm_frz");
    SnapRslMI.setActionCommand("wm_srsl");
    WinIDMI.setActionCommand("wm_winid");
    TurnOffMI.setActionCommand("wm_trnoff");
    BringFrontMI.setActionCommand("wm_brfrnt");
    SendToBackMI.setActionCommand("wm_sndbck");
    BringForwardMI.setActionCommand("wm_brgfrw");
    SendBackwardMI.setActionCommand("wm_sndbkw");
    MainUndoMI.setActionCommand("wm_mnundo");
    AlignRightMI.setActionCommand("wm_algn_right");
    AlignLeftMI.setActionCommand("wm_algn_left");
    AlignUpMI.setActionCommand("wm_algn_up");
    AlignDownMI.setActionCommand("wm_algn__down");

    FS_WallMI.setName("");
    FS_WallMI.addActionListener(this);
    FS_WallMI.setActionCommand(FS_MI_ACTS);
    FS_MI.setName("");
    FS_MI.addActionListener(this);
    FS_MI.setActionCommand(FS_MI_ACTS);
    // Any exception leaves every window unlocked. This covers a missing or non-numeric value, or a
    // null storage from the short constructor.
    try {
      WLockStatus = Integer.parseInt(pPropStorage.GetProperty("WLOCK"));
    } catch (Exception e) {
      WLockStatus = 0;
    }

    // Signal the current wlock state
    pCmdDispatcher.ParameterChanged(CompId, -1, AdvancedMediaWall.SERVICE_SET_WINLOCK_STATUS,
                                    new Integer(WLockStatus));
  }

  // without undo manager and property storage; FullScreenMode keeps its own undo
  public StandardWinMenuProvider(
      ForteVirtualWindowPanel pVirtualPanel,
      ParameterChangeListener Dsptchr,
      int CompId,
      CmdManager pCmdMngr
  )
  {
    // pCmdMngr must really be a CmnCmdManager, or the cast throws ClassCastException.
    this(pVirtualPanel, Dsptchr, ((CmnCmdManager) pCmdMngr).GetProductConfiguration(), null,
         CompId, pCmdMngr, null);
    // Sized once from the window count; the priority snapshot for undo assumes it stays.
    SavedPrt = new int[pVirtualPanel.GetWindowCount()];
    // If a caller adds this item to a menu, clicks reach the FS_MI_ACTS branch with FS_UNDO_NAME
    // as the name.
    UndoMI.addActionListener(this);
    UndoMI.setActionCommand(FS_MI_ACTS);
    UndoMI.setName(FS_UNDO_NAME);
  }

  /**
   * Has effect only if it is called before GetWindowMenu first builds the menu.
   */
  public void SetExtFSMenuEnabled(boolean value)
  {
    fFSubMenu = value;
  }

  public JPopupMenu GetWindowMenu()
  {
    if (!fMenuConstructed)
    {
      WindowMenu = new JPopupMenu();
      WindowMenu.addPopupMenuListener(this);
      // The menu shows either the full submenu or a single toggle item, never both.
      if (fFSubMenu)
        WindowMenu.add(FullScreenSubMenu);
      else
	WindowMenu.add(FS_MI);
      WindowMenu.add(FreezeMI);
      WindowMenu.add(LockMI);
      WindowMenu.add(WinIDMI);
      WindowMenu.add(SnapRslMI);
      WindowMenu.add(TurnOffMI);
      WindowMenu.addSeparator();
      WindowMenu.add(BringFrontMI);
      WindowMenu.add(SendToBackMI);
      WindowMenu.add(BringForwardMI);
      WindowMenu.add(SendBackwardMI);
      WindowMenu.addSeparator();
      WindowMenu.add(AlignLeftMI);
      WindowMenu.add(AlignRightMI);
      WindowMenu.add(AlignUpMI);
      WindowMenu.add(AlignDownMI);

      // Undo is shown only when an undo manager exists and the wall is not a super wall. This is
      // decided once, when the menu is built.
      if (pUndoManager != null && !ProdConfig.fSuperWall)
      {
        WindowMenu.addSeparator();
        WindowMenu.add(MainUndoMI);
      }
      fMenuConstructed = true;
    }
    return WindowMenu;
  }

  public void popupMenuCanceled(PopupMenuEvent e) {}
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // For example, a 3 by 2 wall gives 6 display items in the plain branch below.
    int TotalDisplays = ProdConfig.WallConfig.height*ProdConfig.WallConfig.width;
    JMenuItem subMenuItem;
    // The submenu is cleared first so repeated showings do not pile up duplicate items.
    FullScreenSubMenu.removeAll();

    // build submenu for wall/region
    if (pVirtualPanel.GetGridPattern().width <= 4 || ProdConfig.fSuperWall)
    {
      FullScreenSubMenu.add(FS_WallMI);
    }

    // or show region number and breakdown of displays
    int id = pVirtualPanel.VGetCurrentWindow();
    String desc = pCmdManager.GetSystemPropertyStr("VWIN_" + id);
    // In the region case the description's first space-separated token must be an integer region
    // number, or parseInt throws.
    if (ProdConfig.fSuperWall && (desc != null) && desc.contains("R"))
    {
      FS_WallMI.setText("Region");
      // extract region number from source str
      StringTokenizer t = new StringTokenizer(desc, " ");
      int region = Integer.parseInt(t.nextToken());
      // locate top left corner (x,y) of this region, then build menu
      int x = pCmdManager.GetSystemProperty("MW_" + region + "_X");
      int y = pCmdManager.GetSystemProperty("MW_" + region + "_Y");
      // first becomes the 1-based number of the region's top-left display. For example, with x=2,
      // y=2, MW_1_VERT=2, WALL_HORIZ_DISPLAY=4 and MW_1_HORIZ=2, first = 1 + 2*4 + 2 = 11.
      int first = 1;
      for (int i = 1; i < x; ++i)
      {
        first += pCmdManager.GetSystemProperty("MW_" + i + "_VERT") *
            pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");
      }
      for (int i = 1; i < y; ++i)
      {
        first += pCmdManager.GetSystemProperty("MW_" + i + "_HORIZ");
      }
      int width = pCmdManager.GetSystemProperty("MW_" + region + "_HORIZ");
      int height = pCmdManager.GetSystemProperty("MW_" + region + "_VERT");
      // Each row lists width consecutive displays, then jumps ahead by a whole wall row. With
      // first=11, width=2, height=2 and a wall 4 wide, the items are displays 11, 12, 15 and 16.
      for (int row = 0; row < height; ++ row)
      {
        for (int col = 0; col < width; ++col)
        {
          subMenuItem = new JMenuItem("Display " + (first + col));
          subMenuItem.addActionListener(this);
          subMenuItem.setActionCommand(FS_MI_ACTS);
          // The display number becomes the item's name, and actionPerformed forwards that name as
          // the full screen target.
          subMenuItem.setName(String.valueOf(first + col));
          FullScreenSubMenu.add(subMenuItem);
        }
        first += pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");
      }
    }
    else if (!ProdConfig.fSuperView4K)
    {
      // With fSuperView4K and no region, this branch is skipped, so the submenu can hold at most
      // the Wall item.
      FS_WallMI.setText("Wall");
      for (int i = 1; i <= TotalDisplays; i++)
      {
        subMenuItem = new JMenuItem("Display " + i);
        subMenuItem.addActionListener(this);
        subMenuItem.setActionCommand(FS_MI_ACTS);
        subMenuItem.setName(String.valueOf(i));
        FullScreenSubMenu.add(subMenuItem);
      }
    }

    // The property string is compared directly, so it must not be null.
    FreezeMI.setSelected(
	pCmdManager.GetWindowPropertyStr(id,
					 "WINPROP_FREEZE").equals("ON")
	);

    // Tests bit id-1 of the lock mask for the current window.
    LockMI.setSelected((WLockStatus&(1<<(id - 1))) != 0);

    // Disabled when there is no manager or its stack is empty.
    MainUndoMI.setEnabled(pUndoManager != null && !pUndoManager.IsStackEmpty());
  }

  /**
   * Returns the active input size as a point, with x as horizontal pixels and y as vertical lines,
   * for use as a window size.
   */
  private Point GetInputResolution(int winIndex)
  {
    int inputIndex;
    String inputFormat;
    int vactive;

    // Product IDs 10 and 11 map the window's source type and number to an input index. Other
    // products use the window index as the input index and read the format from the window.
    if (ProdConfig.ProductID == 10 ||
	ProdConfig.ProductID == 11)
    {
      String type = pCmdManager.GetWindowPropertyStr(winIndex, "WINPROP_SIGNAL_SOURCE_TYPE");
      inputIndex = pCmdManager.GetXLSInputIndex(
	type, pCmdManager.GetWindowProperty(winIndex, "WINPROP_SIGNAL_SOURCE_NUM"));
      vactive = pCmdManager.GetInputProperty(inputIndex, "INPPROP_VERT_ACTIVE");
      inputFormat = pCmdManager.GetInputPropertyStr(inputIndex, "INPPROP_SIGNAL_FORMAT");
      if (inputFormat == null)
	inputFormat = "";
      // An HDSDI source clears the format so the PAL and NTSC overrides below do not apply.
      if (type.equalsIgnoreCase("HDSDI"))
	inputFormat = "";
    }else{
      inputIndex = winIndex;
      vactive = pCmdManager.GetInputProperty(inputIndex, "INPPROP_VERT_ACTIVE");
      inputFormat = pCmdManager.GetWindowPropertyStr(inputIndex, "WINPROP_SIGNAL_FORMAT");
    }

    // These fixed field heights replace the reported value, and interlace then doubles it. For
    // example, interlaced NTSC gives 480 and interlaced PAL gives 576.
    if (inputFormat.equalsIgnoreCase("PAL"))
      vactive = 288;
    if (inputFormat.equalsIgnoreCase("NTSC"))
      vactive = 240;
    if (pCmdManager.GetInputPropertyStr(inputIndex, "INPPROP_INTERLACE").equals("ON"))
      vactive *= 2;

    return new Point(pCmdManager.GetInputProperty(inputIndex, "INPPROP_HORIZ_ACTIVE"),
                     vactive);
  }

  /**
   * All wired items share this handler. The current window and its priority are read first for the
   * branches that need them.
   */
  public void actionPerformed(ActionEvent e) {
    String wmAction = e.getActionCommand();
    int WinIndex = pVirtualPanel.VGetCurrentWindow();
    int priority = pCmdManager.GetWindowProperty(WinIndex, "WINPROP_PRIORITY");

    if(wmAction.equals(AlignDownMI.getActionCommand()))
    {
      DoNextWinAlign(0, 1);
    }
    else if (wmAction.equals(AlignUpMI.getActionCommand()))
    {
      DoNextWinAlign(0, -1);
    }
    else if (wmAction.equals(AlignLeftMI.getActionCommand()))
    {
      DoNextWinAlign(-1, 0);
    }
    else if (wmAction.equals(AlignRightMI.getActionCommand()))
    {
      DoNextWinAlign(1, 0);
    }
    else if (wmAction.equals(MainUndoMI.getActionCommand()))
    {
      // MainUndoMI is only put in the menu when pUndoManager is non-null, so this branch expects a
      // manager.
      pUndoManager.PopState();
      // After an undo, any full screen request is treated as gone.
      fFSWasRequested = false;
      pCmdDispatcher.ParameterChanged(CompID, 0, AdvancedMediaWall.SERVICE_SET_LASTWIN_ALL, null);
    }
    else if (wmAction.equals(BringFrontMI.getActionCommand()))
    {
      // Params is "priority window" by default, and "window priority" for ProductID 10 or the
      // fIsMW2900Family products. For example, window 3 gives "1 3" or "3 1".
      if(priority != 1)
      {
        String Params = "1" +  " " + WinIndex;
        if (ProdConfig.ProductID == 10 ||
            ProdConfig.fIsMW2900Family) {
          Params = WinIndex + " " + "1";
        }
        pCmdDispatcher.ParameterChanged(CompID, 0, 804, Params);
      }
    }
    else if (wmAction.equals(BringForwardMI.getActionCommand()))
    {
      // Moves the window one step toward the front, and does nothing at priority 1. For example,
      // window 5 at priority 3 sends "2 5".
      String Params = (priority - 1) +  " " + WinIndex;
      if (ProdConfig.ProductID == 10 ||
          ProdConfig.fIsMW2900Family) {
        Params = WinIndex + " " + (priority - 1);
      }
      if (priority != 1)
        pCmdDispatcher.ParameterChanged(CompID, 0, 804, Params);
    }
    else if (wmAction.equals(SendToBackMI.getActionCommand()))
    {
      // Relies on the LowestPriority captured at construction.
      if (priority != LowestPriority) {
        String Params = LowestPriority +  " " + WinIndex;
        if (ProdConfig.ProductID == 10 ||
            ProdConfig.fIsMW2900Family) {
          Params = WinIndex + " " + LowestPriority;
        }
        
        pCmdDispatcher.ParameterChanged(CompID, 0, 804, Params);
      }
    }
    else if (wmAction.equals(SendBackwardMI.getActionCommand()))
    {
      String Params = (priority + 1) +  " " + WinIndex;
      if (ProdConfig.ProductID == 10 ||
          ProdConfig.fIsMW2900Family) {
        Params = WinIndex + " " + (priority + 1);
      }

      // Sent only while the window is not already at the back.
      if (priority < LowestPriority)
        pCmdDispatcher.ParameterChanged(CompID, 0, 804, Params);
    }
    else if (wmAction.equals(TurnOffMI.getActionCommand()))
    {
      pCmdDispatcher.ParameterChanged(CompID, WinIndex, 803, Boolean.FALSE);
    }
    else if (wmAction.equals(WinIDMI.getActionCommand()))
    {
      pCmdDispatcher.ParameterChanged(CompID, WinIndex, 820, null);
    }
    else if (wmAction.equals(LockMI.getActionCommand()))
    {
      // A group id of -1 means the window is not grouped, so only its own bit changes. Otherwise
      // every window in the group takes the checkbox state.
      int groupId = pVirtualPanel.GetGroupID(WinIndex);
      if (groupId == -1)
      {
        if (LockMI.isSelected())
          WLockStatus |= (1<<(WinIndex - 1));
        else
          WLockStatus &= ~(1<<(WinIndex - 1));
      }
      else
      {
        // lock the entire group
        int[] windows = pVirtualPanel.GetGroupWinNumbers(groupId);
        for (int i = 0; i < windows.length; ++i)
        {
          if (LockMI.isSelected())
            WLockStatus |= (1 << (windows[i]-1));
          else
            WLockStatus &= ~(1 << (windows[i]-1));
        }
      }

      // The mask is persisted only when property storage was given, which is only through the long
      // constructor.
      if (pPropStorage != null)
      {
        pPropStorage.SetProperty("WLOCK", String.valueOf(WLockStatus));
      }
      // need to signal that we're changing the current lock state
      pCmdDispatcher.ParameterChanged(CompID, -1, AdvancedMediaWall.SERVICE_SET_WINLOCK_STATUS,
                                      new Integer(WLockStatus));
    }
    else if (wmAction.equals(FreezeMI.getActionCommand()))
    {
      pCmdDispatcher.ParameterChanged(CompID, WinIndex, 819,
                                      Boolean.valueOf(FreezeMI.isSelected()));
    }
    else if (wmAction.equals(SnapRslMI.getActionCommand())) {
      // Keeps the current destination x and y and sets width and height to the input resolution.
      // Code 0 is still sent afterwards, even if an error text came back.
      Point point = GetInputResolution(WinIndex);
      int values[] = new int[4];
      values[0] = pCmdManager.GetWindowProperty(WinIndex, "WINPROP_DESTINATION_X");
      values[1] = pCmdManager.GetWindowProperty(WinIndex, "WINPROP_DESTINATION_Y");
      values[2] = point.x;
      values[3] = point.y;

      String error = pCmdDispatcher.ParameterChanged(CompID, WinIndex, 801,
                                       values);
      if (error != null)
        JOptionPane.showMessageDialog(pVirtualPanel, error, " Snap to resolution", JOptionPane.WARNING_MESSAGE);
      pCmdDispatcher.ParameterChanged(CompID, WinIndex, 0, null);
    }
    // full screen request from a menu item
    else if (wmAction.equals(FS_MI_ACTS))
    {
      WinIndex = pVirtualPanel.VGetCurrentWindow();
      String fsName = ( (JMenuItem) e.getSource()).getName();
      // An empty name, from FS_MI or FS_WallMI, sets the request flag. A named display item clears
      // it.
      fFSWasRequested = (fsName.length() == 0); // a menu without a name => toggle full screen
      String error = pCmdDispatcher.ParameterChanged(CompID, WinIndex, 248, fsName);
      if (error != null)
      {
        JOptionPane.showMessageDialog(pVirtualPanel, error, " Full Screen", JOptionPane.WARNING_MESSAGE);
        // A rejected request must not leave the flag set, or the next toggle would try to undo.
        fFSWasRequested = false;
      }
    }
  }

  /**
   * Makes the next FullScreenModeToggle(int, String) send a new request instead of undoing.
   */
  public void ResetFullScreenFlag()
  {
    fFSWasRequested = false;
  }

  // If winIdx==0, the active window is used.
  // if (fFSWasRequested) -> undo FS mode, else request it for fsName
  public void FullScreenModeToggle(int winIdx, String fsName)
  {
    if (winIdx == 0)
      winIdx = pVirtualPanel.VGetCurrentWindow();
    // A locked window is ignored in both directions of the toggle.
    if (((WLockStatus&(1<<(winIdx - 1)))!=0))
      return; // locked, do nothing
    // Calls alternate. A request that succeeds sets the flag, and the next call pops undo state if
    // a manager exists, sends code 0 and clears the flag.
    if (!fFSWasRequested)
    {
      String error = pCmdDispatcher.ParameterChanged(CompID, winIdx, 248, fsName);
      if (error != null)
        JOptionPane.showMessageDialog(pVirtualPanel, error, " Full Screen", JOptionPane.WARNING_MESSAGE);
      else
        fFSWasRequested = true;
    }
    else
    {
      if (pUndoManager != null)
        pUndoManager.PopState();
      pCmdDispatcher.ParameterChanged(CompID, 0, 0, null);
      fFSWasRequested = false;
    }
  }

  /**
   * Routes to undo whenever a snapshot from FullScreenMode is pending.
   */
  public void FullScreenModeToggle(String cmd)
  {
    if (fCanUndo)
      FullScreenMode(FS_UNDO_NAME);
    else
      FullScreenMode(cmd);
  }

  public void FullScreenMode(String cmd)
  {
    int CurWin = pVirtualPanel.VGetCurrentWindow();

    if (cmd.equals(FS_UNDO_NAME))
    {
      // Restores the saved rectangle to the saved window, then the saved priority order. Replies
      // are not checked, and fCanUndo is cleared either way.
      pCmdDispatcher.ParameterChanged(CompID, SavedCurWin, 86, SavedWDR);
      pCmdDispatcher.ParameterChanged(CompID, 0, 89, SavedPrt);
      fCanUndo = false;
      return;
    }
    // The snapshot is taken before the request is sent, so undo can restore the earlier layout.
    SavedCurWin = CurWin;
    fCanUndo = true;
    try {
      // Index is priority minus one and the value is the window number: window 2 at priority 1
      // gives SavedPrt[0]=2. A failure disables undo but full screen still goes ahead.
      for (int j = 0; j < SavedPrt.length; j++)
        SavedPrt[pCmdManager.GetWindowProperty(j + 1, "WINPROP_PRIORITY") - 1] = j + 1;
    } catch (Exception e) {
      fCanUndo = false;
    }
    SavedWDR[0] = pCmdManager.GetWindowProperty(CurWin, "WINPROP_DESTINATION_X");
    SavedWDR[1] = pCmdManager.GetWindowProperty(CurWin, "WINPROP_DESTINATION_Y");
    SavedWDR[2] = pCmdManager.GetWindowProperty(CurWin, "WINPROP_DESTINATION_WIDTH");
    SavedWDR[3] = pCmdManager.GetWindowProperty(CurWin, "WINPROP_DESTINATION_HEIGHT");

    // A non-null reply is an error text: the window is taken as unchanged, so undo is cleared.
    String error = pCmdDispatcher.ParameterChanged(CompID, CurWin, 124, cmd);
    if (error != null)
    {
      JOptionPane.showMessageDialog(pVirtualPanel, error, " Full Screen", JOptionPane.WARNING_MESSAGE);
      fCanUndo = false;
    }
  }

  // moves the active window in (dx,dy) steps until it meets another window or leaves the area
  private void DoNextWinAlign(int dx, int dy)
  {
    int winCount = pVirtualPanel.GetWindowCount();
    int activeID = pVirtualPanel.VGetCurrentWindow();
    // Holds only enabled, non-active windows that one step does not already hit. Unused slots stay
    // null and are skipped later, so neighbours already touching in the move direction do not stop
    // the move.
    Rectangle others[] = new Rectangle[winCount-1];
    int j = 0;
    Rectangle global = new Rectangle(new Point(0, 0), pVirtualPanel.GetAspectRatio());
    Rectangle wnd = new Rectangle(pVirtualPanel.VGetPosition(activeID), pVirtualPanel.VGetSize(activeID));

    //get other windows' coords
    Rectangle temp;
    for (int win = 1; win <= winCount; win++)
    {
      if (win != activeID && (pVirtualPanel.IsWindowEnabled(win)))
      {
        temp = new Rectangle(pVirtualPanel.VGetPosition(win), pVirtualPanel.VGetSize(win));

        //we check for entering window (just to detect when we've gone too far..
        wnd.translate(dx,dy);
        if (!wnd.intersects(temp))
          others[j++] = temp;
        wnd.translate(-dx,-dy);
      }
    }

    //scale up
    if (!global.contains(wnd))
    {
      global = global.union(wnd);
    }

    boolean fAbort;
    // Steps while the window stays inside the area. It stops at the first step that leaves the
    // area or hits a kept window.
    while (true)
    {
      if (global.contains(wnd))
      {
        wnd.translate(dx,dy);

        fAbort = false;
        for (int idx = 0; idx< others.length; idx++)
        {
          if (others[idx]==null)
            continue;
          if (wnd.intersects(others[idx]))
          {
            fAbort = true;
            break;
          }
        }
        if (!fAbort)
          continue;
      }
      break;
    }
    // Undoes the last step. For example, with dx=1, a window at x=10 and width 5, and another
    // window at x=20, stepping stops at x=16 where they overlap, so it ends at 15 with its right
    // edge at 20.
    wnd.translate(-dx,-dy);
    Point newPos = wnd.getLocation();
    // Only an actual move is sent: code 801 with the new position and unchanged size, then code 0.
    if (!newPos.equals(pVirtualPanel.VGetPosition(activeID)))
    {
      pCmdDispatcher.ParameterChanged(CompID, activeID, 801,
                                      new int[] {newPos.x, newPos.y, pVirtualPanel.VGetSize(activeID).width,
                                                pVirtualPanel.VGetSize(activeID).height});
      pCmdDispatcher.ParameterChanged(CompID, activeID, 0, null);
    }
  }
}
