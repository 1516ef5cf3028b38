/*
 * Starts a two-processor session. It loads or asks for the two processors' IP addresses, checks
 * that both report the same accepted product, optionally copies region 1 settings to region 2, and
 * then fills the shared ProductConfiguration for the combined wall. DualWallHandler drives this
 * flow, calling DualWallConnectDialog, which stores its results in the static IPLeftWall,
 * IPRightWall and fPrmSyncReq, and calling saveConfig, which writes DualWallProp to the config
 * file in the working directory. The input binding bit mask stored in the config decides how many
 * inputs the combined wall has.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.cmdproc.WCPFTPClient;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Holds only static members; its state lives in static fields set by DualWallHandler and
 * DualWallConnectDialog.
 */
final class DualWallInit
{
  public static final String DUALWALL_WCP_VERSION = "0.4";

  public static final String LEFT_WALL_IPADDRESS_PROP = "LEFT_WALL_IPADDRESS";
  public static final String RIGHT_WALL_IPADDRESS_PROP = "RIGHT_WALL_IPADDRESS";
  public static final String INPUT_BINDING_MAP_PROP = "INPUT_BINDING_MAP";
  public static final String DWALL_CONFIG_PROP = "DUAL_WALL_CONFIG";

  public static final String CFG_FILE_NAME = "dualcfg.txt";
  private static final String EXPORT_FILE_NAME = "export.txt";

  /**
   * Contents of the config file, loaded and rewritten by DualWallHandler through saveConfig.
   */
  static Properties DualWallProp;
  static String IPLeftWall;
  static String IPRightWall;
  /**
   * Set from the dialog's checkbox; when it is true, DualWallHandler copies the settings and then
   * exits instead of going on to build the configuration.
   */
  static boolean fPrmSyncReq;
  /**
   * A two-digit wall layout in which the ones digit is the width and the tens digit the height, so
   * 26 gives a 6 by 2 layout.
   */
  static int DualWallCfg;

//METHODS
  public static void DualWallHandler(TCmdProcessor cmdProcessor, SimTerminal consolePane, ProductConfiguration prodConfig)
  {
    // True when the config file could not be used, so a layout value must be chosen and saved once
    // the product is known.
    boolean configMissing = false;


    consolePane.AddLogText("Media Wall Duo Control Panel version: " + DUALWALL_WCP_VERSION);
    consolePane.AddLogText("Reading config file...");

    DualWallProp = new Properties();
    fPrmSyncReq = false;

    try
    {
      FileInputStream cfgIn = new FileInputStream(CFG_FILE_NAME);
      try
      {
        DualWallProp.load(cfgIn);
      }
      finally
      {
        cfgIn.close();
      }

      IPLeftWall = DualWallProp.getProperty(LEFT_WALL_IPADDRESS_PROP);
      IPRightWall = DualWallProp.getProperty(RIGHT_WALL_IPADDRESS_PROP);

      // An unparsable address is turned into an exception so that it takes the same recovery path
      // as a missing or unreadable file.
      if(TCmdProcessor.IPAddressParser(IPLeftWall) == null || TCmdProcessor.IPAddressParser(IPRightWall) == null)
        throw new Exception();

      if(!DualWallConnectDialog(IPLeftWall, IPRightWall))
        ForteMediaWall.SysExit(consolePane, 0);

      // A missing or non-numeric layout value also throws here, so the user is asked again with
      // blank fields and the addresses just entered are replaced.
      DualWallCfg = Integer.parseInt(DualWallProp.getProperty(DWALL_CONFIG_PROP));

      // Writes back the addresses, which the user may have edited in the dialog, before saving.
      DualWallProp.setProperty(LEFT_WALL_IPADDRESS_PROP, IPLeftWall);
      DualWallProp.setProperty(RIGHT_WALL_IPADDRESS_PROP, IPRightWall);

      saveConfig();
    }
    catch(Exception ex1)
    {
      consolePane.AddLogText("Config file error.");

      // The dialog is shown with empty fields. On OK its addresses go into the properties and the
      // binding map starts at "0", with no bound inputs; the file is written only later, once the
      // layout is chosen.
      if(!DualWallConnectDialog("", ""))
        ForteMediaWall.SysExit(consolePane, 0);
      else
      {
        try
        {
          DualWallProp.setProperty(LEFT_WALL_IPADDRESS_PROP, IPLeftWall);
          DualWallProp.setProperty(RIGHT_WALL_IPADDRESS_PROP, IPRightWall);
          DualWallProp.setProperty(INPUT_BINDING_MAP_PROP, "0");
          configMissing = true;
        }
        catch(Exception ex2)
        {
          consolePane.AddLogText("Can not create config file: " + ex1.getMessage());
          ForteMediaWall.SysExit(consolePane, 1);
        }
      }
    }

    consolePane.AddLogText("Connecting to the region 1 processor...");

    ProductConfiguration prodConfig1 = new ProductConfiguration();
    // Each probe is followed by reading the command processor's base path, so each processor's
    // path is kept in prodConfig for switching later.
    WallView.GetProductConfiguration(cmdProcessor, "http://" + IPLeftWall + "/", prodConfig1);

    consolePane.AddLogText(prodConfig1.ProductName);
    prodConfig.LeftWallURLPath = cmdProcessor.GetBasePath();

    consolePane.AddLogText("Connecting to the region 2 processor...");

    ProductConfiguration prodConfig2 = new ProductConfiguration();
    WallView.GetProductConfiguration(cmdProcessor, "http://" + IPRightWall + "/", prodConfig2);

    consolePane.AddLogText(prodConfig2.ProductName);
    prodConfig.RightWallURLPath = cmdProcessor.GetBasePath();

    // Both processors must report the same product ID, and it must be one of the two accepted
    // values; anything else ends the program.
    if(prodConfig1.ProductID != prodConfig2.ProductID ||
       (prodConfig1.ProductID != 7 && prodConfig1.ProductID != 6))
    {
      JOptionPane.showMessageDialog(consolePane, "Can not complete auto configuration: unknown product",
                                    " Configuration failed", JOptionPane.ERROR_MESSAGE);
      ForteMediaWall.SysExit(consolePane, 1);
      return;
    }

	//get region 1 processor's product configuration.
    WallView.GetProductConfiguration(cmdProcessor, "http://" + IPLeftWall + "/", prodConfig);
    // Counts the set bits of the binding map for the combined input total below.
    int totalIntersections = 0;

    try
    {	//If config file was missing then create a new config file.
      if(configMissing)
      {
        // The layout value chosen here depends only on the product ID; it is stored in both the
        // properties and DualWallCfg before saving.
        if(prodConfig1.ProductID == 7)
        {
          DualWallProp.setProperty(DWALL_CONFIG_PROP, "26");
          DualWallCfg = 26;
        }
        else
        {
          DualWallProp.setProperty(DWALL_CONFIG_PROP, "24");
          DualWallCfg = 24;
        }
        saveConfig();
      }

      // Bit x1 of the map marks input x1 as bound, and only the low TotalInputs bits are read.
      // With 4 inputs and map 5, inputs 0 and 2 are bound and totalIntersections is 2.
      int inputMap = Integer.parseInt(DualWallProp.getProperty(INPUT_BINDING_MAP_PROP));
      boolean[] binding = new boolean[prodConfig.TotalInputs];
      int x = 1;

      for(int x1 = 0; x1 < binding.length; x1++)
      {
        binding[x1] = ((inputMap & x) != 0);

        if(binding[x1])
          totalIntersections++;
        x <<= 1;
      }
      prodConfig.InputBindingMap = binding;
    }
    catch(Exception ex)
    {
      consolePane.AddLogText("Config file error: " + ex.getMessage());
      ForteMediaWall.SysExit(consolePane, 1);
    }
    // The sync path exports all settings, fetches the export file from region 1 by FTP, uploads it
    // to region 2, imports it there, reboots region 2 and exits with status 0; any failure shows
    // the FTP client's last error and exits with status 1.
    if(fPrmSyncReq)
    {//Synchronize region 2 processor with a region 1 copy.
      consolePane.AddLogText("Exporting settings from the region 1 processor...");
      cmdProcessor.DirectCmdExecute("SETTINGSEXPORT ALL");

      WCPFTPClient ftpClient = new WCPFTPClient(consolePane);

      try
      {
        if(!ftpClient.connect(IPLeftWall, "ftpuser", "FTP_PASSWORD"))
          throw new Exception();

        if(ftpClient.GetRemoteFile(EXPORT_FILE_NAME, EXPORT_FILE_NAME) == 3)
          throw new Exception();
        ftpClient.disconnect();

        consolePane.AddLogText("Importing settings to the region 2 processor...");

        if(!ftpClient.connect(IPRightWall, "ftpuser", "FTP_PASSWORD"))
          throw new Exception();

        if(ftpClient.SetRemoteFile(EXPORT_FILE_NAME, EXPORT_FILE_NAME) == 3)
          throw new Exception();
        // The base path is switched to region 2 before importing, so the command reaches the
        // processor that just received the file.
        cmdProcessor.SetBasePath(prodConfig.RightWallURLPath);

        String execResp = cmdProcessor.DirectCmdExecute("SETTINGSIMPORT");

        if(!execResp.equals(""))
          consolePane.AddLogText(execResp);
        else
          consolePane.AddLogText("Done");

        consolePane.AddLogText("Rebooting the region 2 processor...");
        cmdProcessor.SetBasePath(prodConfig.RightWallURLPath);
        cmdProcessor.DirectCmdExecute("sysrst");
        ForteMediaWall.SysExit(consolePane, 0);
      }
      catch(Exception ex)
      {
        JOptionPane.showMessageDialog(consolePane, "Synchronization failed: " + ftpClient.GetLastError(),
                                      " Settings synchronization", JOptionPane.ERROR_MESSAGE);
        ForteMediaWall.SysExit(consolePane, 1);
      }
    }

    // Each bound input counts once in the combined wall and each unbound input twice: 4 inputs
    // with 2 bound give 4 * 2 - 2 = 6.
    prodConfig.TotalInputs = prodConfig.TotalInputs * 2 - totalIntersections;

    prodConfig.fDualWall = true;
    prodConfig.WallConfig = new Dimension(DualWallCfg % 10, DualWallCfg / 10);
    // Points the command processor back at region 1 after the probes above.
    cmdProcessor.SetBasePath(prodConfig.LeftWallURLPath);

	//build overall wall graphic input affinity map.
    boolean[] graphicInputBuf = new boolean[prodConfig.TotalInputs];
    int[] arrayRow;

    for(int x1 = 0; x1 < graphicInputBuf.length; x1++)
    {
      // GetInputNumber returns a row of input numbers for combined input x1 + 1. Zero entries are
      // skipped and each nonzero entry overwrites the flag, so the last nonzero entry decides it.
      arrayRow = prodConfig.GetInputNumber(x1 + 1);

      for(int x2 = 0; x2 < arrayRow.length; x2++)
      {
        if(arrayRow[x2] != 0)
          graphicInputBuf[x1] = prodConfig.IsGraphicInput(arrayRow[x2]);
      }
    }
    prodConfig.GraphicInputBuf = graphicInputBuf;
  }

  /**
   * Overwrites the config file with the current properties; callers catch any exception it throws.
   */
  private static void saveConfig() throws Exception
  {
    FileOutputStream fileOut = new FileOutputStream(CFG_FILE_NAME);

    DualWallProp.store(fileOut, "Dual wall settings");
    fileOut.close();
  }

  /**
   * Shows a modal dialog prefilled with the given addresses and loops until the user cancels or
   * enters two addresses that parse. It returns true only in that second case, after storing both
   * addresses and the sync checkbox state in the static fields.
   */
  public static boolean DualWallConnectDialog(String defIP1, String defIP2)
  {
    JPanel mP1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
    final JTextField textIPField1 = new JTextField(defIP1);
    textIPField1.setHorizontalAlignment(JTextField.RIGHT);
    textIPField1.setPreferredSize(new Dimension(100, 21));
    final JTextField textIPField2 = new JTextField(defIP2);
    textIPField2.setHorizontalAlignment(JTextField.RIGHT);
    textIPField2.setPreferredSize(textIPField1.getPreferredSize());
    JLabel dualIPStr1 = new JLabel("Region 1 processor's IP address:");
    JLabel dualIPStr2 = new JLabel("   Region 2 processor's IP address:");

    mP1.add(dualIPStr1);
    mP1.add(textIPField1);
    mP1.add(dualIPStr2);
    mP1.add(textIPField2);

    Box dialogBox = Box.createVerticalBox();
    JPanel mP2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    final JCheckBox syncBox = new JCheckBox("Synchronize settings in both processors", false);

    mP2.add(syncBox);
    dialogBox.add(mP1);
    dialogBox.add(mP2);

    dialogBox.setBorder(
      BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)));

    JOptionPane DualWallDialogPane = new JOptionPane(dialogBox, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                                                     null, null, null);
    DualWallDialogPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

    JDialog dualConfigDialog = DualWallDialogPane.createDialog(dialogBox, " Connect to media walls");

    while(true)
    {
      dualConfigDialog.show();

      Object selectedBtn = DualWallDialogPane.getValue();

      // A null or non-Integer value, as when the window is closed without pressing a button, shows
      // the dialog again rather than counting as cancel.
      if(selectedBtn == null || !(selectedBtn instanceof Integer))
        continue;

      if(((Integer)selectedBtn).intValue() != JOptionPane.OK_OPTION)
      {
        dualConfigDialog.dispose();
        return false;
      }
      else
      {//validate inputed IP addresses!
        // On a bad address the error is shown and the loop reopens the same dialog, keeping the
        // text the user typed.
        if(TCmdProcessor.IPAddressParser(textIPField1.getText()) == null ||
           TCmdProcessor.IPAddressParser(textIPField2.getText()) == null)
        {
          JOptionPane.showMessageDialog(dualConfigDialog, "IP address is invalid",
                                        " IP address", JOptionPane.ERROR_MESSAGE);
          continue;
        }

        IPLeftWall = textIPField1.getText();
        IPRightWall = textIPField2.getText();
        fPrmSyncReq = syncBox.isSelected();
        dualConfigDialog.dispose();
        return true;
      }
    }
  }
}
