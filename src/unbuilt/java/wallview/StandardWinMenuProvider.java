/*
 * Builds a popup menu for a virtual window panel's current window and turns its choices into
 * numbered parameter changes sent through the dispatcher under CompID. The menu is created once.
 * Each time it is about to show, the full-screen submenu is rebuilt from the wall's display count
 * and the undo item is shown or hidden. A full-screen request first saves the current window's
 * destination rectangle and the window priority order. A later undo sends those saved values back.
 * fCanUndo ties the save and the restore together.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class StandardWinMenuProvider implements ActionListener, PopupMenuListener {
	JPopupMenu WindowMenu;
	JMenuItem SnapRslMI = new JMenuItem("Snap to original resolution"); //86
	JMenuItem WinIDMI = new JMenuItem("Identify"); //126
	JMenuItem BringFrontMI = new JMenuItem("Bring to front");//89
	JMenuItem TurnOffMI = new JMenuItem("Turn off"); //88 - false
	JMenuItem UndoMI = new JMenuItem("Undo"); 
	JMenu FullScreenSubMenu = new JMenu("Full Screen"); //124
	/**
	 * Carries the submenu's label. Its name reaches FullScreenMode as the cmd argument through
	 * actionPerformed.
	 */
	JMenuItem FS_MI = new JMenuItem(FullScreenSubMenu.getText());
	JMenuItem FS_WallMI = new JMenuItem("Wall");
	JCheckBoxMenuItem FreezeMI = new JCheckBoxMenuItem("Freeze",false); //125

	/**
	 * fCanUndo is true only between a full-screen request whose state was saved and the matching
	 * undo, failure or priority read error.
	 */
	boolean fCanUndo = false, fFSubMenu;
	static final String FS_MI_ACTS = "fs_mi";
	static final String FS_UNDO_NAME = "fs_undo_mi";
	/**
	 * SavedWDR holds x, y, width and height. SavedPrt is indexed by priority minus one and holds
	 * the window number at that priority.
	 */
	int[] SavedWDR = new int[4];
	int SavedCurWin, SavedPrt[];
	CmdManager pCmdManager;
	ParameterChangeListener pCmdDispatcher;
	int CompID;
	ForteVirtualWindowPanel pVirtualPanel;

	private boolean menuCreated = false;
	
	public StandardWinMenuProvider(ForteVirtualWindowPanel p ,ParameterChangeListener dispatcher,int dispID,CmdManager cmdManager){
		pCmdManager = cmdManager;
		pCmdDispatcher = dispatcher;
		CompID = dispID;
		pVirtualPanel = p;
		SavedPrt = new int[pVirtualPanel.GetWindowCount()];
		fFSubMenu = false;
		
		FullScreenSubMenu.add(FS_WallMI);
		
		FreezeMI.addActionListener(this);SnapRslMI.addActionListener(this);
		WinIDMI.addActionListener(this);TurnOffMI.addActionListener(this);
		BringFrontMI.addActionListener(this);
		
		FreezeMI.setActionCommand("wm_frz");SnapRslMI.setActionCommand("wm_srsl");
		WinIDMI.setActionCommand("wm_winid");TurnOffMI.setActionCommand("wm_trnoff");
		BringFrontMI.setActionCommand("wm_brfrnt");
		
		// All full-screen items share FS_MI_ACTS, so actionPerformed tells them apart only by
		// component name. Undo is recognised by FS_UNDO_NAME.
		FS_WallMI.setName("");
		FS_WallMI.addActionListener(this);
		FS_WallMI.setActionCommand(FS_MI_ACTS);
		FS_MI.setName("");
		FS_MI.addActionListener(this);
		FS_MI.setActionCommand(FS_MI_ACTS);
		UndoMI.addActionListener(this);
		UndoMI.setActionCommand(FS_MI_ACTS);
		UndoMI.setName(FS_UNDO_NAME);
	}
	
	/**
	 * Only has an effect if called before the first GetWindowMenu, because the menu is built once.
	 */
	public void SetExtFSMenuEnabled(boolean fAddsub){
		fFSubMenu = fAddsub;
	}
	
	public JPopupMenu GetWindowMenu(){
		if(!menuCreated){
			WindowMenu = new JPopupMenu();
			WindowMenu.addPopupMenuListener(this);
			if(fFSubMenu)
				WindowMenu.add(FullScreenSubMenu);
			else WindowMenu.add(FS_MI);		
			WindowMenu.add(FreezeMI);
			WindowMenu.add(WinIDMI);
			WindowMenu.add(BringFrontMI);
			WindowMenu.add(SnapRslMI);
			WindowMenu.addSeparator();
			WindowMenu.add(TurnOffMI);
			menuCreated = true;
		}
		return WindowMenu;
	}
	
	public void popupMenuCanceled(PopupMenuEvent ev){}
	public void popupMenuWillBecomeInvisible(PopupMenuEvent ev){}	
	public void popupMenuWillBecomeVisible(PopupMenuEvent ev){
		// Updating Full-Screen Submenu
		JMenuItem m;int j,i;
		
		// i is the total display count. For example, 2 rows of 3 displays give items "Display 1"
		// to "Display 6", named "1" to "6".
		i=pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY")*
		pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");

		FullScreenSubMenu.removeAll();
		
		int Layoute = pVirtualPanel.GetGridPattern();
		// grid patterns 15 and 16 have no whole-wall full screen entry
		if(!((Layoute == 15) || (Layoute == 16)))
			FullScreenSubMenu.add(FS_WallMI);
		for(j=1;j<=i;j++){
			m = new JMenuItem("Display "+j);
			m.addActionListener(this);
			m.setActionCommand(FS_MI_ACTS);
			m.setName(String.valueOf(j));
			FullScreenSubMenu.add(m);
		}
		
		// The last else belongs to the outer if. Without undo, the item is removed from the main
		// menu. In submenu mode, removeAll has already cleared it.
		if(fCanUndo)
			if(fFSubMenu){
			FullScreenSubMenu.addSeparator();
			FullScreenSubMenu.add(UndoMI);}
			else WindowMenu.add(UndoMI);
		else if(!fFSubMenu)
			WindowMenu.remove(UndoMI);
		
		FreezeMI.setSelected(pCmdManager.GetWindowPropertyStr(pVirtualPanel.VGetCurrentWindow(),"WINPROP_FREEZE").equals("ON"));
	}
	
	/**
	 * Starts from the input's vertical active lines, replaces them with 288 for PAL or 240 for
	 * NTSC, then doubles the result when interlaced. PAL interlaced therefore gives 576.
	 */
	public int GetVerticalActive(int winN){
		int VActive = pCmdManager.GetINTMProperty(winN,"INPPROP_VERT_ACTIVE");
		
		String sw = pCmdManager.GetWindowPropertyStr(winN,"WINPROP_SIGNAL_FORMAT").toUpperCase();
		if(sw.equals("PAL"))VActive = 288; else
		if(sw.equals("NTSC"))VActive = 240;
		if(pCmdManager.GetINTMPropertyStr(winN,"INPPROP_INTERLACE").equals("ON")) VActive*=2;
		return VActive;
	}
	
	public void actionPerformed(ActionEvent ev){
		String command = ev.getActionCommand();
		int CurWin = pVirtualPanel.VGetCurrentWindow();
		if(command.equals(BringFrontMI.getActionCommand())){
				// The request is skipped when the window already has priority 1. The payload is
				// the string "<window> 1", sent with window argument 0.
				if(pCmdManager.GetWindowProperty(CurWin,"WINPROP_PRIORITY") != 1)
					pCmdDispatcher.ParameterChanged(CompID,0,89,new StringBuffer(
					String.valueOf(CurWin)).append(" 1").toString());
				return;
		}
		if(command.equals(TurnOffMI.getActionCommand())){
			pCmdDispatcher.ParameterChanged(CompID,CurWin,88,new Boolean(false));
				return;
		}
		if(command.equals( WinIDMI.getActionCommand())){
			pCmdDispatcher.ParameterChanged(CompID,CurWin,126,null);
				return;
		}
		if(command.equals( FreezeMI.getActionCommand())){
			pCmdDispatcher.ParameterChanged(CompID,CurWin,125,new Boolean(FreezeMI.isSelected()));
				return;
		}
		if(command.equals( SnapRslMI.getActionCommand())){
				// Keeps the current destination position and sizes the window to the input's
				// active resolution.
				int [] wdr = new int[4];
				wdr[0]=pCmdManager.GetWindowProperty(CurWin,"WINPROP_DESTINATION_X");
				wdr[1]=pCmdManager.GetWindowProperty(CurWin,"WINPROP_DESTINATION_Y");

				wdr[2]=pCmdManager.GetINTMProperty(CurWin,"INPPROP_HORIZ_ACTIVE");
				wdr[3]= GetVerticalActive(CurWin);

				pCmdDispatcher.ParameterChanged(CompID,CurWin,86,wdr);					
				return;
		}		
		if(command.equals(FS_MI_ACTS)){
			FullScreenMode(((JMenuItem)ev.getSource()).getName());
			return;
		}
	}
	
	/**
	 * Undoes when a saved state exists; otherwise enters full screen with cmd.
	 */
	public void FullScreenModeToggle(String cmd){
		if(fCanUndo)
			FullScreenMode(FS_UNDO_NAME);
		else
			FullScreenMode(cmd);
	}
	
	public void FullScreenMode(String cmd){
		//CommandProcessor - Windows management
		int CurWin = pVirtualPanel.VGetCurrentWindow();
		int j;

		if(cmd.equals(FS_UNDO_NAME)){
			// Restores the window that was saved, not the current one.
			pCmdDispatcher.ParameterChanged(CompID,SavedCurWin,86,SavedWDR);
			pCmdDispatcher.ParameterChanged(CompID,0,89,SavedPrt);
			fCanUndo = false;
		}else{
		SavedCurWin = CurWin;
		fCanUndo = true;
		try{
		// For window j+1 with priority p, this sets SavedPrt[p-1]=j+1. Windows 1 and 2 with
		// priorities 2 and 1 give {2,1}. Any exception disables undo, but the request still
		// proceeds.
		for(j = 0;j<SavedPrt.length;j++)
			SavedPrt[pCmdManager.GetWindowProperty(j+1,"WINPROP_PRIORITY")-1]=j+1;
		}catch(Exception ex){fCanUndo=false;}
		SavedWDR[0]=pCmdManager.GetWindowProperty(CurWin,"WINPROP_DESTINATION_X");
		SavedWDR[1]=pCmdManager.GetWindowProperty(CurWin,"WINPROP_DESTINATION_Y");
		SavedWDR[2]=pCmdManager.GetWindowProperty(CurWin,"WINPROP_DESTINATION_WIDTH");
		SavedWDR[3]=pCmdManager.GetWindowProperty(CurWin,"WINPROP_DESTINATION_HEIGHT");

		// A non-null return is an error message. The warning is shown and undo is disabled,
		// although the saved values stay in place.
		String errmsg = pCmdDispatcher.ParameterChanged(CompID,CurWin,124,cmd);

		if(errmsg!=null){
			JOptionPane.showMessageDialog(pVirtualPanel,errmsg," Full Screen",JOptionPane.WARNING_MESSAGE);
			fCanUndo = false;
		}
		}
	}
}
