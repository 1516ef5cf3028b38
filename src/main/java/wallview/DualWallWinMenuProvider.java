/*
 * Builds the full-screen submenu of a window's popup menu and runs full-screen commands with a
 * one-step undo. FullScreenMode saves the current window number, a priority entry for each input
 * and the window's four destination-rectangle values, then dispatches the command; on "fs_undo_mi"
 * it sends those saved values back through the dispatcher instead. popupMenuWillBecomeVisible
 * rebuilds the submenu every time the popup opens, with one item per wall display and region. It
 * shows or hides the undo item according to fCanUndo, which FullScreenMode sets and clears.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.PopupMenuEvent;

class DualWallWinMenuProvider extends StandardWinMenuProvider
{  
 ProductConfiguration pProdConfig;
 /**
  * Priority entries saved before a full-screen change and sent back on undo; each holds the input
  * number, a space, then that input's priority string.
  */
 String[] SavedPrtStr;
 
 
 DualWallWinMenuProvider(ForteVirtualWindowPanel Panel,ParameterChangeListener CmdDispatcher, 
                       int CompId,CmdManager CmdMngr,ProductConfiguration ProdConfig)
 {
  super(Panel, CmdDispatcher,CompId,CmdMngr);
  pProdConfig=ProdConfig;
  // The length is fixed here from TotalInputs, so every save and undo covers input numbers 1 to
  // TotalInputs.
  SavedPrtStr=new String[ProdConfig.TotalInputs];
 }

public void FullScreenMode(String ActCmd)
{
 int WinNum=pVirtualPanel.VGetCurrentWindow();
 
 if (ActCmd.equals("fs_undo_mi"))
   { //Perform Undo
     // Restores the rectangle on the window that was current when the state was saved, which may
     // differ from the current window now.
     pCmdDispatcher.ParameterChanged(CompID, SavedCurWin, 86, SavedWDR);
     
     for (int i=0; i<SavedPrtStr.length;i++)  
       pCmdDispatcher.ParameterChanged(CompID, 0, 89, SavedPrtStr[i]);
     
     // Undo is one-shot: another undo needs a new full-screen command first.
     fCanUndo=false;
    return    ;
   }
 SavedCurWin=WinNum;  fCanUndo=true;
  // If reading any priority throws, undo is turned off; entries read before the failure stay in
  // the array.
  try {
   // Index i holds input i+1, e.g. index 2 stores "3 " followed by input 3's priority.
   for (int i=0; i<SavedPrtStr.length;i++)  
    SavedPrtStr[i]= (i+1)+" "+pCmdManager.GetWindowPropertyStr(i+1,"WINPROP_PRIORITY");
   }
  catch (Exception e) { fCanUndo=false;  }  
  
 //Save 'WINPROP_DESTINATION_RECT' parameter
 SavedWDR[0]=pCmdManager.GetWindowProperty(WinNum, "WINPROP_DESTINATION_X");
 SavedWDR[1]=pCmdManager.GetWindowProperty(WinNum, "WINPROP_DESTINATION_Y");
 SavedWDR[2]=pCmdManager.GetWindowProperty(WinNum, "WINPROP_DESTINATION_WIDTH");
 SavedWDR[3]=pCmdManager.GetWindowProperty(WinNum, "WINPROP_DESTINATION_HEIGHT");
 
 // A non-null result is an error text; it is shown as a warning and undo is turned off so the
 // saved state is not replayed.
 String ErrMessage = pCmdDispatcher.ParameterChanged(CompID, WinNum, 124, ActCmd);
 if (ErrMessage!=null) { 
 JOptionPane.showMessageDialog(pVirtualPanel, ErrMessage, " Full Screen", JOptionPane.WARNING_MESSAGE); 
 fCanUndo=false;
 }
}

 public void popupMenuWillBecomeVisible(PopupMenuEvent e)
   {
     JMenuItem mitem; 
     int[] InputNumbers=pProdConfig.GetInputNumber(pVirtualPanel.VGetCurrentWindow());
     int GraphInputs=InputNumbers[0];
     int AuxInputs=InputNumbers[1];
     // One item per wall display, vertical count times horizontal count; e.g. a 2 by 3 wall gives
     // 6 items per region.
     int WallsDim=pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY")*
                  pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");
     StringBuffer SBuf=new StringBuffer(), SBuf1=new StringBuffer();   
     // Cleared first because the submenu is rebuilt on every popup.
     FullScreenSubMenu.removeAll();
     
     // With only one kind of input, item names carry just the display number, e.g. "4".
     if ((GraphInputs!=0)&&(AuxInputs==0)) //Single-Screen Configuration
      for (int i=1; i<= WallsDim; i++)
      {
       mitem=new JMenuItem("Region 1 "+"Display "+i);
       mitem.addActionListener(this);
       mitem.setActionCommand("fs_mi");
       mitem.setName(SBuf.append("").append(String.valueOf(i)).toString()); SBuf.delete(0, SBuf.length());
       FullScreenSubMenu.add(mitem);
      }
     
     if ((GraphInputs==0)&&(AuxInputs!=0)) //Single-Screen Configuration
           for (int i=1; i<= WallsDim; i++)
      {
       mitem=new JMenuItem("Region 2 "+"Display "+i);
       mitem.addActionListener(this);
       mitem.setActionCommand("fs_mi");
       mitem.setName(SBuf.append("").append(String.valueOf(i)).toString());SBuf.delete(0,SBuf.length());  
       FullScreenSubMenu.add(mitem);
      }
     
     // With both kinds of input, names are prefixed by the region, e.g. "2 4" for region 2 display
     // 4, so the two regions' items have distinct names.
     if ((GraphInputs!=0)&&(AuxInputs!=0)) //Dual-Screen Configuration
    {  
     for (int i=1; i<= WallsDim; i++)
      {
       mitem=new JMenuItem("Region 1 "+"Display "+i);
       mitem.addActionListener(this);
       mitem.setActionCommand("fs_mi");
       mitem.setName(SBuf1.append("1 ").append(String.valueOf(i)).toString());SBuf1.delete(0,SBuf1.length());
       FullScreenSubMenu.add(mitem);
      }
       for (int i=1; i<= WallsDim; i++)
      {
       mitem=new JMenuItem("Region 2 "+"Display "+i);
       mitem.addActionListener(this);
       mitem.setActionCommand("fs_mi");
       mitem.setName(SBuf1.append("2 ").append(String.valueOf(i)).toString());SBuf1.delete(0,SBuf1.length()); 
       FullScreenSubMenu.add(mitem);
      } 
     
     }     
    // In submenu mode the undo item is re-added after a separator because the submenu was just
    // cleared; otherwise it is added to or removed from the window menu, which is not cleared
    // here.
    if (fCanUndo)
     {
       if (fFSubMenu) 
         { FullScreenSubMenu.addSeparator(); FullScreenSubMenu.add(UndoMI); }
       else WindowMenu.add(UndoMI);  
     }
    else if (!fFSubMenu) WindowMenu.remove(UndoMI);
    
    // The freeze item is checked only when the current window's WINPROP_FREEZE property equals
    // "ON".
    FreezeMI.setSelected(pCmdManager.GetWindowPropertyStr(pVirtualPanel.VGetCurrentWindow(), 
                        "WINPROP_FREEZE").equals("ON"));
   }
}
