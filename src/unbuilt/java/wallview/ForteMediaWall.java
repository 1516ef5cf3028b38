/*
 * Startup entry point: sets the system look and feel, creates the command processor and product
 * configuration, and shows a read-only log terminal centred on screen. Because FDUAL_WALL is true,
 * it then runs the dual-wall setup, sets the logo name and builds the common command manager
 * before constructing the main panel. The terminal is disposed once that constructor returns.
 * SysExit and CenterFrame are helpers for logging an exit and placing frames.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ProofedTCmdProcessor;
import com.renberen.cmdproc.SimTerminal;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

public final class ForteMediaWall  
{
 public static final String INIT_TITLE_STR=" Media Wall Duo Control Panel";
 
 public static final Class BLClass=ForteMediaWall.class;  //Set valid Business Logic class 
 public static final String  F_IMAGES="images/";             //Set supplied images directory
 public static final boolean FDUAL_WALL=true;            //Set type of Media Wall  
 
 public static final String ERROR_MSG_UNKNPRD=
                 "Can not complete auto configuration: unknown product";
 public static ProductConfiguration ProdConfig;
 public static final String HTTP_STR="http://";
   

 public static void main(String[] args) {

  ProofedTCmdProcessor GR3Cmdproc;
  SimTerminal STerm;    
  CmnCmdManager CmdManager;
  
  //Set normal look and feel
  try {
            // On failure the stack trace is printed and the default look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  }
  catch (Exception exc) { exc.printStackTrace(); }
  
  GR3Cmdproc = new ProofedTCmdProcessor(WallView.CmdIDList, 
                                        WallView.SerCmdList,500);
  ProdConfig = new ProductConfiguration();

  STerm=new SimTerminal(BLClass,F_IMAGES,INIT_TITLE_STR,GR3Cmdproc);
  STerm.SetLogPipeEnabled(true);
  STerm.SetLogCheckBoxVisible(false);
  STerm.SetClearButtonVisible(false);
  STerm.SetReadOnly(true);
  STerm.setSize(450, 350);
  STerm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
  CenterFrame(STerm);
  STerm.setVisible(true);

    if (FDUAL_WALL)
       DualWallInit.DualWallHandler(GR3Cmdproc,STerm,ProdConfig);  
   
   STerm.AddLogText("Starting...");
   
   //Set Logo File Name
   if (FDUAL_WALL) ProdConfig.LogoFileName="mwDuologo";
   
   if (FDUAL_WALL) // Initialize Common Command Manager
       CmdManager=new CmnCmdManager(GR3Cmdproc,ProdConfig);
     
  new AdvancedMediaWall(BLClass, F_IMAGES, ProdConfig, CmdManager,"PLACEHOLDER_PASSWORD");
 
  STerm.dispose();
 }  
 
 public static void SysExit(SimTerminal STerm, int ExitCode)
 {
  STerm.AddLogText("Control Panel is exiting");
  // The exit message is logged before the pause and the process exit.
  WallView.TDelay(3000);
  System.exit(ExitCode);
 }

 public static void CenterFrame(JFrame frame)
 {
  Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
  Dimension frameSize = frame.getSize();
  
  // Clamping keeps the location from going negative; e.g. a 450 by 350 frame on a 1920 by 1080
  // screen lands at 735, 365.
  if (frameSize.height > ScreenSize.height) frameSize.height = ScreenSize.height;
  if (frameSize.width > ScreenSize.width) frameSize.width = ScreenSize.width;

  frame.setLocation((ScreenSize.width - frameSize.width) / 2, (ScreenSize.height - frameSize.height) / 2);
} 
}
