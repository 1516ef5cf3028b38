/*
 * Window-properties frame that adds a source-selector row and a picture-adjustment tab, backed by
 * an InputControlFrame, to the generic window control frame. The constructor builds the input
 * frame, gives each input a source type, loads one selector icon per window, lays out the content
 * pane and registers the panels with the access manager. SetCurrentWindow keeps the input frame
 * and selector icon on the current window, LoadWindowControls also sets the sharpness range by
 * input kind, and actionPerformed shows or hides the shared window-selection panel.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.AccessManager;
import com.renberen.gmodules.InputControlFrame;
import com.renberen.gmodules.WindowControlFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ForteWindowControlFrame extends WindowControlFrame
{
  JPanel SrcSelPanel=new JPanel();
  SelectedWinNumberFrame pSelWinPanel;
  InputControlFrame inpctr_frame;
  JPanel PictPanel;
  AccessManager pAccessManager=null;
 
  /**
   * One icon per window; index is the window number minus one.
   */
  ImageIcon[] SelBtnImages;
  JToggleButton SelBtn=new JToggleButton();
  
   GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
 
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  
  ProductConfiguration ProdConfig;
                                  
  public ForteWindowControlFrame(int LocalWindow, Class BLClass, 
                                       String ImagesDir, ProductConfiguration PConfig, 
                                       ParameterChangeListener pCmdDispatcher, 
               SelectedWinNumberFrame pWPanel,CmnCmdManager CMngr,AccessManager pAccessManager )
  {
    super(LocalWindow,BLClass,ImagesDir,PConfig.TotalInputs,PConfig,pCmdDispatcher);
    // Any exception here is printed and swallowed, which can leave fields such as inpctr_frame
    // null; SetCurrentWindow checks for that.
    try {
     pSelWinPanel=pWPanel; 
     this.pAccessManager=pAccessManager;
     ProdConfig=PConfig;
     setSize(460,0);   
     FrameConstHeight=350;
     setTitle(" Window Properties");   
     inpctr_frame=new InputControlFrame(LocalWindow, BLClass, 
                                       ImagesDir,PConfig.TotalInputs,CMngr,pCmdDispatcher,false,pAccessManager);
     // Input numbers start at 1, hence IsGraphicInput(i+1) for index i.
     int[] SrcType=new int[PConfig.TotalInputs];
    
     // Graphic inputs get source type 2, the others source type 1
     for (int i=0; i<SrcType.length;i++)
      if (PConfig.IsGraphicInput(i+1)) SrcType[i]=2;
         else SrcType[i]=1;

     inpctr_frame.SetInputType(SrcType);
     // Sized by the parent's TotalWindows; window n loads "wsel_n_prs.gif" from ImagesDir, e.g.
     // wsel_3_prs.gif for window 3.
     SelBtnImages=new ImageIcon[TotalWindows];
     
     for (int i=0; i< SelBtnImages.length;i++) 
       SelBtnImages[i]=new ImageIcon(ResourceManager.GetResource(BLClass, 
              ImagesDir+"wsel_"+String.valueOf(i+1)+"_prs.gif"));         
     
     // Must follow creating inpctr_frame and SelBtnImages, since it reads both.
     initSourceSelector(); 
 
     // PictPanel is set inside initSourceSelector, so this registration must come after it.
     if (pAccessManager!=null)
     {
      pAccessManager.RegisterComponent(AccessManager.WINPROP_SRCSELECTION_PANEL,SrcSelPanel);    
      pAccessManager.RegisterComponent(AccessManager.WINPROP_SIZE_PANEL,SizePanel);
      pAccessManager.RegisterComponent(AccessManager.WINPROP_POSITION_PANEL,PosPanel);  
      pAccessManager.RegisterComponent(AccessManager.WINPROP_ZOOM_PANEL,ZoomPanel);
      pAccessManager.RegisterComponent(AccessManager.WINPROP_PAN_PANEL,PanPanel);
      pAccessManager.RegisterComponent(AccessManager.WINPROP_BORDER_PANEL,BorderPanel);
      pAccessManager.RegisterComponent(AccessManager.WINPROP_LABEL_PANEL,LabelPanel);  
      pAccessManager.RegisterComponent(AccessManager.WINPROP_COLOR_PANEL,ColorPanel);
      pAccessManager.RegisterComponent(AccessManager.WINPROP_PICTURE_PANEL,PictPanel);
     }
    }
    catch (Exception e) { e.printStackTrace(); }
  }
  
 public void SetCurrentWindow(int WindowN)
 {
  // Out-of-range numbers such as 0 are ignored and change nothing.
  if ((WindowN >0)&&(WindowN <= TotalWindows))
  {
   CurrentWindow=WindowN;
   // The input number used is the same as the window number.
   if (inpctr_frame!=null) inpctr_frame.SetCurrentInput(CurrentWindow);
   if (SelBtn==null) return;
   SelBtn.setIcon(SelBtnImages[WindowN-1]);
   SelBtn.setPressedIcon(SelBtnImages[WindowN-1]);
   SelBtn.setSelectedIcon(SelBtnImages[WindowN-1]);
  }       
 }  
 
 public void LoadWindowControls(CmdManager pMngr)
 { 
  super.LoadWindowControls(pMngr); 
  // Graphic inputs get a range of -5 to 14, others -9 to 10; the range is set before the input
  // controls are loaded.
  if (ProdConfig.IsGraphicInput(CurrentWindow))
      inpctr_frame.SetSharpnessRange(-5,14);
  else
      inpctr_frame.SetSharpnessRange(-9,10);
  inpctr_frame.LoadInputControls();
 }
 
  public void actionPerformed(String ActCmd,Object ActSrc)
  {
   // The parent handles every command first; only the selector button's "_wextselbtn_" command is
   // handled here.
   super.actionPerformed(ActCmd,ActSrc);
  
   if (ActCmd.equals(SelBtn.getActionCommand()))
    {
     if (pSelWinPanel!=null)
     {
      // Releasing the toggle hides the selection panel; pressing it shows the panel for this
      // frame.
      if (!SelBtn.isSelected())  pSelWinPanel.HideSelPanel();
      else pSelWinPanel.ShowSelPanel(this);
     }
    return;
   }     
  }
  
   private void initSourceSelector()  
  { 
   SelBtn.addActionListener(this);
   SelBtn.setActionCommand("_wextselbtn_");     
   SelBtn.setMargin(new Insets(0,0,0,0));
   SelBtn.setFocusable(false);
   SelBtn.setContentAreaFilled(false);
   // Starts on window 1's icon until SetCurrentWindow changes it.
   SelBtn.setIcon(SelBtnImages[0]);        
   SelBtn.setPressedIcon(SelBtnImages[0]);
   SelBtn.setSelectedIcon(SelBtnImages[0]);  
   SelBtn.setBorderPainted(false);
   // Three extra pixels of width around the icon.
   SelBtn.setPreferredSize(new Dimension(SelBtnImages[0].getIconWidth()+3, 
                           SelBtnImages[0].getIconHeight()));    
   SelBtn.setMinimumSize(SelBtn.getPreferredSize());
        
    SrcSelPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,8));
    SrcSelPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, 
                          Color.white, new Color(103, 101, 98), new Color(148, 145, 140)));  
  
    // The source-type radio buttons follow the selector button in one centred row.
    JRadioButton[] RadioButtons=inpctr_frame.GetSrcTypeButtons();
    SrcSelPanel.add(SelBtn);   
    for (int i=0; i< RadioButtons.length; i++) SrcSelPanel.add(RadioButtons[i]);   
   
    JPanel TJPanel=new JPanel(new BorderLayout());
    PictPanel=inpctr_frame.GetPicturePanel();
    PictPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, 
                               new Color(148, 145, 140)),""));
    TJPanel.add(PictPanel, BorderLayout.CENTER);
    TJPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));   
    WCTabPane.addTab("Picture Adjustment",TJPanel);  
   Container ForteFrame=getContentPane();
 
  // The parent's content is cleared and replaced by three rows: the selector row, the tab pane,
  // and an empty panel with weight 1.0 that takes spare space so the first two stay at the top.
  ForteFrame.removeAll();
  
    // The internal x padding of 414 widens the selector row.
    ForteFrame.add(SrcSelPanel,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4,4, 0, 4), 414, 0)); 
  ForteFrame.add(WCTabPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 4, 0, 4), 4, 0));
  ForteFrame.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  ForteFrame.validate();
 }


 
}
