/*
 * Turns the inherited window control frame into a compact selector of window buttons. Both
 * constructors end in InitSelPanel, which empties the content pane. The button panel then appears
 * only where a caller puts it: in the popup from ShowSelPanel, or in another frame through
 * GetBtnSelPanel.
 */
package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.gmodules.WindowControlFrame;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class SelectedWinNumberFrame extends WindowControlFrame{
  JWindow WinSelWindow;
  ProductConfiguration ProdConfig;
  
  public SelectedWinNumberFrame(int compid, Class base, 
    String respath, int NumWin, ProductConfiguration pc,
      ParameterChangeListener pcl){
    super(compid, base, respath, NumWin,
            pc, pcl);
    InitSelPanel(pc);
  }

  // Images are read from respath; a click on a window button goes to the listener's
  // CurrentWindowChanged.
  public SelectedWinNumberFrame(String respath, ProductConfiguration config,
      ParameterChangeListener listener){
    super(0, respath, null, config, listener);
    InitSelPanel(config);
  }

  private void InitSelPanel(ProductConfiguration pc){
    ProdConfig = pc;
    
    // Emptying the content pane leaves the frame without the button panel, and the panel height is
    // fixed at 60 with the frame at 70, whatever the inherited layout chose.
    Container contentPane = getContentPane();
    contentPane.removeAll();
    contentPane.validate();    
    WSelInnerPanel.setBorder( BorderFactory.createEmptyBorder(10, 5, 0, 5));
    Dimension SelPanelSize = WSelPanel.getPreferredSize();
    SelPanelSize.height = 60;
    FrameConstHeight = 70;
    WSelPanel.setPreferredSize(SelPanelSize);
    WSelPanel.setMinimumSize(SelPanelSize);
  }
  
  // The panel of window buttons, for a frame that shows it in place of the popup
  public JPanel GetBtnSelPanel(){
    return WSelPanel;
  }

  public void ShowSelPanel(JFrame parent){
    if(WinSelWindow != null && WinSelWindow.isVisible())
      HideSelPanel();
    WinSelWindow = new JWindow(parent);
    // Width grows by 28 per input plus one, so 8 inputs give a popup 100 + 28*9 = 352 wide and 65
    // high.
    WinSelWindow.setSize(100 + 28*(ProdConfig.TotalInputs + 1), 65);
    
    Point absLoc = parent.getLocation();
    // Centres the popup over the parent; if that would start left of x 0, the popup aligns with
    // the parent's left edge instead.
    int xUpper = absLoc.x - (WinSelWindow.getWidth() - parent.getWidth())/2;
    if(xUpper < 0){
      xUpper = absLoc.x;
    }
    // The popup sits 5 pixels above the parent, or 5 pixels below its bottom when there is no room
    // above.
    int yUpper = absLoc.y - WinSelWindow.getHeight() - 5;
    if(yUpper < 0){
      yUpper = absLoc.y + parent.getHeight() + 5;
    }
    WinSelWindow.setLocation(xUpper, yUpper);
    
    // A Swing component has one parent, so adding the panel here takes it out of any container it
    // was in before.
    WinSelWindow.getContentPane().add(WSelPanel);
    WinSelWindow.show();
  }

  public void HideSelPanel(){
    if(WinSelWindow != null){
      WinSelWindow.dispose();
    }
  }  
}
