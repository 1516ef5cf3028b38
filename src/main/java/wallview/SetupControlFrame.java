/*
 * Builds a fixed-size settings window with Output Timing, Background and System tabs. It fills the
 * window from the command manager and reports user edits through ParameterChanged, passing CompID,
 * a numeric parameter ID and a value. LoadSetupControls is the refresh path: it reads the output
 * properties and rewrites the controls with fEventsEnabled false, so the action events raised by
 * its own setters are dropped. Events are re-enabled only at its end, so control actions are
 * ignored until that first reload, made directly or via SetTimingList. The frame is also the
 * timing list's command listener, the network fields' document listener that enables Apply, and
 * the target of UpdateAlarms polling.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.AccessManager;
import com.renberen.gmodules.CustomColorEditor;
import com.renberen.gmodules.TimingInteractivePanel;
import com.renberen.gmodules.TimingListCommandListener;
import com.renberen.gmodules.TimingListPanel;
import com.renberen.gmodules.VideoTimingPanel;
import com.renberen.gmodules.WindowControlFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The frame registers itself on its own buttons, combo boxes, swatches and network documents
 * inside initializeComponents, and hands itself to the output timing panel and the timing list
 * panel when they are built.
 */
public class SetupControlFrame extends JFrame implements TimingListCommandListener, ActionListener,
                                                         DocumentListener
{
    /**
     * Gate for ActionEvents: false from construction until LoadSetupControls finishes, and cleared
     * again during each reload so combo selections and doClick calls made while filling controls
     * never reach ParameterChanged.
     */
    boolean fEventsEnabled = false;
  /**
   * For the control panel's frames: resources by folder name, and the frame keeps the size its subclass sets.
   */
  public SetupControlFrame(int ID, String ResourcePath, CmnCmdManager cmdmngr,
                           ParameterChangeListener callback, String wcpVerStr,
                           ProductConfiguration ProdConfig, AccessManager util)
  {
    // ResourcePath goes into the TheClass slot and the path prefix is empty, so icon names such as
    // "logo_icon.gif" and "clr_chooser_unp.gif" are looked up bare against that object.
    this(ID, ResourcePath, "", cmdmngr, callback, wcpVerStr, ProdConfig.ProductID, util);
    // The delegated constructor set 443; zero here makes the first setVisible(true) add nothing to
    // the height given to setSize.
    FrameConstHeight = 0;
  }

  //Construct the frame; TheClass is a Class or a resource folder name
  public SetupControlFrame(int ID, Object TheClass, String ResourcePath,
                           CmnCmdManager cmdmngr, ParameterChangeListener callback,
                           String wcpVerStr, int productID, AccessManager util)
  {
    pCmdManager = cmdmngr;
    CompID = ID;
    // Assigned before the VideoTimingPanel below, which is given pAccessManager.
    pAccessManager = util;
    ProductID = productID;
    // The output timing panel gets this frame and the access manager; actionPerformed later asks
    // it whether its edit box is checked and for its timing string.
    OutputTimingPanel = new VideoTimingPanel(this,
                                             "otp_pnl", pAccessManager);
    // A null callback becomes a listener that ignores everything, so later ParameterChanged calls
    // need no null checks.
    if (callback == null)
      pParamChangeListener = new DefaultParameterChangeListener();
    else
      pParamChangeListener = callback;
    // Built after the listener is settled, since it is handed pParamChangeListener, which must
    // already be non-null here.
    IntrAdjPanel = new TimingInteractivePanel(ID, TheClass, ResourcePath, pParamChangeListener);
    // Width 470 with zero height; the visible height is added by setVisible on first show, e.g. 0
    // + 443 = 443 pixels.
    setSize(470,0);
    FrameConstHeight = 433 + 10;
    setLocation(450,150);
    // Runs the overridden setVisible; with false it only hides and leaves szAdjusted false, so the
    // size adjustment still waits for the first real show.
    setVisible(false);
    setResizable(false);
    setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(TheClass, ResourcePath + "logo_icon.gif")));
    WCPVersionLabel = new JLabel(wcpVerStr);
    // Minimum, preferred and maximum are all 460 by 440, so the tab pane keeps that size in the
    // NORTH slot whatever the frame height.
    SettingsTabPane.setMinimumSize(new Dimension(460,440));
    SettingsTabPane.setPreferredSize(SettingsTabPane.getMinimumSize());
    SettingsTabPane.setMaximumSize(SettingsTabPane.getMinimumSize());
    getContentPane().add(SettingsTabPane, BorderLayout.NORTH);
    // An empty panel fills the SOUTH slot below the tabs.
    getContentPane().add(new JPanel(), BorderLayout.SOUTH);

    // Failures while building the components are only printed; the constructor still finishes and
    // styles the custom color button, so the frame may be partly built.
    try
    {
      initializeComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // Styling needs the button created above, so it runs after initializeComponents; icons resolve
    // as ResourcePath + "clr_chooser" plus the _unp or _prs suffix.
    SetFButtonStyle(TheClass, CustomClrEditBtn, ResourcePath + "clr_chooser");
  }

  //Overridden to enlarge the frame height the first time it is shown
  public void setVisible(boolean b)
  {
    // The first show adds FrameConstHeight to the current height once; later shows leave the size
    // alone.
    super.setVisible(b);
    if (b && !szAdjusted)
    {
      // Adjust size when visible for the first time
      Dimension size = getSize();
      // With the main constructor, 0 + 443 gives 443; with the resource-path constructor
      // FrameConstHeight is 0 and the height stays as set.
      size.height += FrameConstHeight;
      setSize(size);
      validate();
      // Set only after a visible show, so hiding and re-showing never grows the frame twice.
      szAdjusted = true;
    }
  }

  /**
   * Turns a button into a flat icon button with no margin, focus, fill or border, using
   * <base>_unp.gif as the normal icon and <base>_prs.gif for both pressed and selected.
   */
  public static void SetFButtonStyle(Object TheClass, AbstractButton btn, String BaseIconName)
  {
    btn.setMargin(new Insets(0,0,0,0));
    btn.setFocusable(false);
    btn.setContentAreaFilled(false);
    btn.setIcon(new ImageIcon(ResourceManager.GetResource(TheClass, BaseIconName + "_unp.gif")));
    btn.setPressedIcon(new ImageIcon(ResourceManager.GetResource(TheClass, BaseIconName + "_prs.gif")));
    btn.setSelectedIcon(new ImageIcon(ResourceManager.GetResource(TheClass, BaseIconName + "_prs.gif")));
    btn.setBorderPainted(false);
    // Sized from the normal icon, e.g. a 24 by 18 icon gives a 27 by 18 button; the extra 3 pixels
    // go to the width only.
    btn.setPreferredSize(new Dimension(btn.getIcon().getIconWidth() + 3, btn.getIcon().getIconHeight()));
    btn.setMinimumSize(btn.getPreferredSize());
  }

  public void actionPerformed(ActionEvent ae)
  {
    String CmdStr = ae.getActionCommand();
    // Only this entry point checks fEventsEnabled. Calling the String overload directly always runs
    // the handler.
    if(fEventsEnabled)
    {
        actionPerformed(CmdStr, ae.getSource());
    }
  }

  /**
   * Dispatches by command string and the first match wins. Several controls share one command:
   * both polarity buttons, the sync format box and H. frequency field, the three pattern radios,
   * and every color swatch. Where it matters, oSrc tells them apart.
   */
  public void actionPerformed(String sActionCmd, Object oSrc)
  {
    // Outside edit mode a polarity click is undone by reloading all controls from the command
    // manager. In edit mode the clicked button's text flips, and nothing is sent until the edit
    // box is unchecked.
    if(sActionCmd.equals(HSyncPolBtn.getActionCommand()))
    {
      if(!OutputTimingPanel.isEditBoxChecked())
        LoadSetupControls();
      else
      {
        // oSrc must be the clicked JButton; either polarity button can arrive here because they
        // share the command.
        JButton btn_Tmp = (JButton)oSrc;
        // Flips "+" to "-" and any other text to "+".
        if(btn_Tmp.getText().equals(PLUS_STR))
          btn_Tmp.setText(MINUS_STR);
        else
          btn_Tmp.setText(PLUS_STR);
      }
    }
    else if(sActionCmd.equals(AUX_PANEL_ACTION_STR))
    {
      if(!OutputTimingPanel.isEditBoxChecked())
        LoadSetupControls();
    }
    else if(sActionCmd.equals(OutputTimingPanel.GetEditBoxActionCmd()))
    {
      SetOptmAuxPanelEnabledForEdit(OutputTimingPanel.isEditBoxChecked());
      // Parameter 50 carries the panel's timing string followed by the aux string, whose leading
      // space separates them, e.g. timing + " 31469 3 1 0 0" for 31469, 3-Wire, "+" and "-".
      if(!OutputTimingPanel.isEditBoxChecked())
        pParamChangeListener.ParameterChanged(CompID, -1,
                                              50,
                                              OutputTimingPanel.GetTimingStr() + GetOptmAuxPanelStr());
    }
    else if(sActionCmd.equals(TestPatternBox.getActionCommand()))
    {
      // Parameter 70 carries the selected item itself, one of OFF, BARS, HBARS, GRID or RAMPS.
      pParamChangeListener.ParameterChanged(CompID, -1, 70,
                                            TestPatternBox.getSelectedItem());
    }
    else if(sActionCmd.equals(EchoCheckBox.getActionCommand()))
    {
      // Parameter 51 carries the echo state boxed as a Boolean, not as text.
      pParamChangeListener.ParameterChanged(CompID, -1, 51,
                                            new Boolean(EchoCheckBox.isSelected()));
    }
    else if(sActionCmd.equals(BaudRateBox.getActionCommand()))
    {
      // Parameter 40 carries the selected rate text, e.g. "115200".
      pParamChangeListener.ParameterChanged(CompID, -1, 40,
                                            BaudRateBox.getSelectedItem());
    }
    else if(sActionCmd.equals(NetsCancelButton.getActionCommand()))
    {
      // Refilling the fields fires their document events, which re-enable Apply, so Apply is
      // disabled afterwards rather than before.
      InitNetworkControls(pCmdManager);
      NetsApplyButton.setEnabled(false);
    }
    else if(sActionCmd.equals(NetsApplyButton.getActionCommand()))
    {
      // Stops at the first invalid field; CheckNetworkControls has already warned and restored
      // that field from the command manager.
      if (CheckNetworkControls())
      {
        String strHostName = HostNameField.getText();
        // An empty host name is sent as two double quotes; CheckNetworkControls has already
        // emptied names made only of blanks, so those go the same way.
        if (strHostName.equals(""))
          strHostName = "\"\"";
        // Read before sending: a listener that reloads the controls after each change refills them.
        String[] astrAddr = {IPAddressField.getText(), SMaskField.getText(), GtwField.getText()};
        // Host name (36), IP address (80), subnet mask (81) and gateway (82) go out in that order,
        // each as the field text typed, not the normalized form IPAddressParser returns.
        pParamChangeListener.ParameterChanged(CompID, -1, 36, strHostName);
        pParamChangeListener.ParameterChanged(CompID, -1, 80,
                                              astrAddr[0]);
        pParamChangeListener.ParameterChanged(CompID, -1, 81,
                                              astrAddr[1]);
        pParamChangeListener.ParameterChanged(CompID, -1, 82,
                                              astrAddr[2]);
        // After the four values the reboot warning runs, which sends parameter 78 and turns
        // communication off.
        SystemRebootDialog(this);
      }
    }
    else if (sActionCmd.equals(BG_CUSTOM_EDIT_STR))
    {
      Bgbt_Custom.setBackground((Color)oSrc);
      // If the custom swatch is already selected, doClick leaves it selected, since its group will
      // not deselect it, and fires its action. With events enabled the new RGB then goes out
      // through the swatch branch. Otherwise only the swatch color changes.
      if (Bgbt_Custom.isSelected())
        Bgbt_Custom.doClick();
    }
    else if (sActionCmd.equals(VertRampRBtn.getActionCommand()))
    {
        boolean fIsRmpSelcted = VertRampRBtn.isSelected() || HrzRampRBtn.isSelected();
        // A ramp allows only white, red, blue or green; if none of these is selected, red is
        // clicked, e.g. Vertical Ramp with Black selected ends up sending "Redramp".
        if (fIsRmpSelcted && !(Bgbt_White.isSelected() || Bgbt_Red.isSelected() || Bgbt_Blue.isSelected()
                                 || Bgbt_Green.isSelected()))
        {
            Bgbt_Red.doClick();
        }
        else
        {
            // Otherwise the selected swatch is clicked again to resend its color with the new
            // pattern suffix; if HiddenJtgb is the selected one, its click reaches no listener and
            // nothing is sent.
            for (Enumeration e = BgSrcColorBtnGroup.getElements(); e.hasMoreElements(); )
            {
                  JToggleButton tmpBtn = (JToggleButton)e.nextElement();
                  if (tmpBtn.isSelected())
                  {
                      tmpBtn.doClick();
                      break;
                  }
            }
        }
    }
    else if (sActionCmd.equals(BGSRCLR_ACTSTR))
    {
        // Any color swatch; its component name, set in initializeComponents, is both the label
        // text and the base of the value sent.
        JToggleButton tgb = (JToggleButton)oSrc;
        String colorName;
        colorName = tgb.getName();
        // The label shows the plain name before any RGB replacement or pattern suffix.
        BgSrcTypeLabel.setText(colorName);
        // The custom swatch sends its background as decimal RGB separated by spaces, e.g.
        // Color(10, 20, 30) gives "10 20 30".
        if (colorName.equals(CUSTOM_COLOR_NAME))
        {
            Color col = Bgbt_Custom.getBackground();
            colorName = String.valueOf(col.getRed()) + " " + String.valueOf(col.getGreen())
                        + " " + String.valueOf(col.getBlue());
        }
        // Vertical ramp appends "ramp" ("Red" becomes "Redramp"). Horizontal ramp gives "Redhramp"
        // for ProductID 1, "hRedramp" for ProductID 2, and leaves the name unchanged for other
        // IDs. Solid color sends the plain name.
        if (VertRampRBtn.isSelected())
            colorName += "ramp";
        else if (HrzRampRBtn.isSelected())
        {
            switch (ProductID)
            {
                case 1:
                    colorName += "h" + "ramp";
                    break;
                case 2:
                    colorName = "h" + colorName + "ramp";
                    break;
            }
        }
        // Parameter 103 carries the combined color and pattern string.
        pParamChangeListener.ParameterChanged(CompID, -1, 103,
                                              colorName);
    }
    else if(sActionCmd.equals(CustomClrEditBtn.getActionCommand()))
    {
      // Opens the color editor with this frame as parent and listener, the BG_CUSTOM_EDIT_STR
      // command text and the current custom color as the start value.
      new CustomColorEditor(this, this, "_otpbckgcled_", Bgbt_Custom.getBackground());
    }
  }

  public void SystemRebootDialog(Component component)
  {
    // Warns that the unit must restart, then requests the reboot and stops communication; the
    // later steps run however the dialog is closed, because showMessageDialog returns on any
    // close.
    JOptionPane.showMessageDialog(component,
                                  "The unit must be restarted and WCP must be refreshed in your browser for the changes to take effect\n" +
                                  "Press OK to reboot unit now",
                                  " Restart Warning",
                                  JOptionPane.WARNING_MESSAGE);
    // Forced abort is enabled before the reboot request (parameter 78, no value) is sent, and
    // communication is switched off only after that request.
    pCmdManager.GetCmdProcessor().SetForcedAbortEnabled(true);
    pParamChangeListener.ParameterChanged(CompID, -1, 78, null);
    pCmdManager.GetCmdProcessor().SetCommEnabled(false);
  }

  //Component initialization
  private void initializeComponents() throws Exception
  {
    // Creates the controls not built by field initializers, wires this frame as their listener,
    // sets action commands and lays out the three tabs; the constructor calls it once and prints
    // anything it throws.
    titledBorder26 = new TitledBorder("");
    OutterBckgContainer.setLayout(new GridBagLayout());
    // Built here rather than as a field; its "OFF" entry is the value InitBckgSrc treats as no
    // test pattern.
    TestPatternBox = new JComboBox(OctoTPBoxItems);
    // The sync format box and H. frequency field share one command so actionPerformed handles both
    // in one branch; the field raises it when Enter is pressed.
    SyncFormatBox.setActionCommand(AUX_PANEL_ACTION_STR);
    HFreqField.setActionCommand(AUX_PANEL_ACTION_STR);
    SyncFormatBox.addActionListener(this);
    HFreqField.addActionListener(this);
    HSyncPolBtn.setFocusable(false);
    VSyncPolBtn.setFocusable(false);
    HSyncPolBtn.addActionListener(this);
    VSyncPolBtn.addActionListener(this);
    HSyncPolBtn.setMaximumSize(new Dimension(30, 25));
    HSyncPolBtn.setMinimumSize(new Dimension(30, 25));
    HSyncPolBtn.setPreferredSize(new Dimension(30, 25));
    // Both polarity buttons use this command; the V button copies it below.
    HSyncPolBtn.setActionCommand("_syncbtns_");
    HSyncPolBtn.setMargin(new Insets(2, 5, 2, 5));
    VSyncPolBtn.setMaximumSize(new Dimension(30, 25));
    VSyncPolBtn.setMinimumSize(new Dimension(30, 25));
    VSyncPolBtn.setPreferredSize(new Dimension(30, 25));
    VSyncPolBtn.setActionCommand(HSyncPolBtn.getActionCommand());
    VSyncPolBtn.setMargin(new Insets(2, 5, 2, 5));
    // Solid Color starts selected; InitBckgSrc replaces the choice from the device pattern.
    SolidColorRBtn = new JRadioButton("Solid Color", true);
    VertRampRBtn = new JRadioButton("Vertical Ramp", false);
    HrzRampRBtn = new JRadioButton("Horizontal Ramp", false);
    HrzRampRBtn.setMaximumSize(new Dimension(110, 23));
    HrzRampRBtn.setMinimumSize(new Dimension(110, 23));
    HrzRampRBtn.setPreferredSize(new Dimension(110, 23));
    VertRampRBtn.setMaximumSize(new Dimension(110, 23));
    VertRampRBtn.setMinimumSize(new Dimension(110, 23));
    VertRampRBtn.setPreferredSize(new Dimension(110, 23));
    RmpsPanel.setMinimumSize(new Dimension(10, 30));
    RmpsPanel.setPreferredSize(new Dimension(10, 30));
    RmpsPanel.setLayout(new FlowLayout());
    OutputTimingSyncPanel.setLayout(gridBagLayout1);
    OutputTimingSyncPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                                    " Output Timing "));
    jLabel1.setText("Sync Format:");
    jLabel2.setText("H.Sync Polarity:");
    jLabel4.setText("V.Sync Polarity:");
    jLabel8.setText("H. Frequency:");
    HFreqField.setText("");
    jLabel11.setText("V. Frequency:");
    VFreqLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    VFreqLabel.setText("80000");
    VFreqLabel.setForeground(FLabelColor);
    // The nine color swatches share one group, so at most one is selected; HiddenJtgb joins the
    // group later.
    BgSrcColorBtnGroup.add(Bgbt_Red);
    BgSrcColorBtnGroup.add(Bgbt_Green);
    BgSrcColorBtnGroup.add(Bgbt_Blue);
    BgSrcColorBtnGroup.add(Bgbt_White);
    BgSrcColorBtnGroup.add(Bgbt_Black);
    BgSrcColorBtnGroup.add(Bgbt_Yellow);
    BgSrcColorBtnGroup.add(Bgbt_Cyan);
    BgSrcColorBtnGroup.add(Bgbt_Magenta);
    BgSrcColorBtnGroup.add(Bgbt_Custom);
    BaudRateBox = new JComboBox(BAUD_RATES);
    // Local group: only its grouping effect on the three pattern radios is needed, so no reference
    // is kept.
    ButtonGroup BgPatternBtnGroup = new ButtonGroup();

    BgPatternBtnGroup.add(VertRampRBtn);
    BgPatternBtnGroup.add(HrzRampRBtn);
    BgPatternBtnGroup.add(SolidColorRBtn);
    // Names serve as tooltip, type label text and the base of the parameter 103 value, so changing
    // them changes what is sent.
    Bgbt_Black.setName("Black");
    Bgbt_White.setName("White");
    Bgbt_Red.setName("Red");
    Bgbt_Blue.setName("Blue");
    Bgbt_Green.setName("Green");
    Bgbt_Yellow.setName("Yellow");
    Bgbt_Cyan.setName("Cyan");
    Bgbt_Magenta.setName("Magenta");
    Bgbt_Custom.setName(CUSTOM_COLOR_NAME);
    InnerBgColorPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    InnerBgColorPanel.setMinimumSize(new Dimension(280, 34));
    InnerBgColorPanel.setPreferredSize(new Dimension(280, 34));
    InnerBgColorPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
    // Gives each swatch in the group the shared swatch command, this listener and a place in the
    // color panel. Text is cleared and the content area is left unfilled while the button stays
    // opaque, so only its background color shows.
    for(Enumeration e = BgSrcColorBtnGroup.getElements(); e.hasMoreElements(); )
    {
        JToggleButton tmpBtn = (JToggleButton) e.nextElement();
        tmpBtn.setActionCommand(BGSRCLR_ACTSTR);
        tmpBtn.addActionListener(this);
        tmpBtn.setFocusable(false);
        InnerBgColorPanel.add(tmpBtn, null);
        tmpBtn.setToolTipText(tmpBtn.getName());
        tmpBtn.setMargin(new Insets(2, 2, 2, 2));
        tmpBtn.setContentAreaFilled(false);
        tmpBtn.setOpaque(true);
        tmpBtn.setText("");
        tmpBtn.setPreferredSize(new Dimension(22, 20));
        tmpBtn.setBorder(null);
    }
    // The custom swatch starts with the desktop system color until InitBckgSrc finds a device
    // color that matches no preset.
    Bgbt_Custom.setBackground(SystemColor.desktop);
    Bgbt_Yellow.setBackground(WindowControlFrame.CLR_TARGET_YELLOW);
    Bgbt_Blue.setBackground(WindowControlFrame.CLR_TARGET_BLUE);
    Bgbt_Magenta.setBackground(WindowControlFrame.CLR_TARGET_MAGENTA);
    Bgbt_Cyan.setBackground(WindowControlFrame.CLR_TARGET_CYAN);
    Bgbt_Green.setBackground(WindowControlFrame.CLR_TARGET_GREEN);
    Bgbt_Red.setBackground(WindowControlFrame.CLR_TARGET_RED);
    Bgbt_White.setBackground(WindowControlFrame.CLR_TARGET_WHITE);
    Bgbt_Black.setBackground(WindowControlFrame.CLR_TARGET_BLACK);
    // Added after the wiring loop, so this button has no listener and is never placed in a panel;
    // selecting it is how InitBckgSrc leaves all visible swatches unselected while a test pattern
    // runs.
    BgSrcColorBtnGroup.add(HiddenJtgb);
    HiddenJtgb.setFocusable(false);
    rsdb_border = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(
      BevelBorder.RAISED, Color.white, Color.white, new Color(103, 101, 98),
      new Color(148, 145, 140)), BorderFactory.createEmptyBorder(2,2,2,2));
    border1 = BorderFactory.createEmptyBorder();
    border2 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    border3 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
    border4 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                    " Output Timing ");
    titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                    " Network Settings ");
    titledBorder9 = new TitledBorder("");
    titledBorder10 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                    " Serial Port ");
    titledBorder11 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                     " Info ");
    titledBorder13 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                     " Background ");
    titledBorder15 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                     " Source ");
    border6 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
    titledBorder16 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
    border7 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    border8 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
    titledBorder18 = new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140)),"");
    border9 = BorderFactory.createEmptyBorder();
    titledBorder19 = new TitledBorder(border9," Selected Window ");
    border10 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    titledBorder20 = new TitledBorder(border10," Image List ");
    border11 = BorderFactory.createEmptyBorder();
    titledBorder22 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                     " System Monitor ");
    border12 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.gray,SystemColor.activeCaptionText,new Color(124, 0, 0),new Color(178, 0, 0));
    border13 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
    titledBorder23 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                     " Alarms ");
    border14 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    titledBorder25 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                      " Window Layouts ");
    BgSrcTypeLabel.setForeground(FLabelColor);
    SolidColorPanel.setBorder(titledBorder16);
    SolidColorPanel.setLayout(gridBagLayout2);
    TestPatternBox.setMinimumSize(new Dimension(83, 21));
    TestPatternBox.setPreferredSize(new Dimension(83, 21));
    SysMonContainer.setBorder(titledBorder22);
    SysMonContainer.setLayout(gridBagLayout23);
    BoardTempTitleLabel.setText("Board Temp.:");
    PwrSupATitleLabel.setText("Power Supply A:");
    PwrSupBTitleLabel.setText("Power Supply B:");
    BoardTempLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    BoardTempLabel.setForeground(FLabelColor);
    jLabel5.setText("Max. Board Temp.:");
    MaxBoardTempLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    MaxBoardTempLabel.setForeground(FLabelColor);
    WCPVersionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    FrmwVLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // Alarm indicators start green; UpdateAlarms turns each red on its own condition.
    AlarmPanelPSB.setBackground(NOALARM_PCOLOR);
    AlarmPanelPSB.setBorder(border13);
    AlarmPanelPSB.setMinimumSize(new Dimension(12, 12));
    AlarmPanelPSB.setPreferredSize(new Dimension(12, 12));
    TempAlarmPanel.setBorder(border13);
    TempAlarmPanel.setMinimumSize(new Dimension(12, 12));
    TempAlarmPanel.setOpaque(true);
    TempAlarmPanel.setPreferredSize(new Dimension(12, 12));
    TempAlarmPanel.setBackground(NOALARM_PCOLOR);
    AlarmPanelPSA.setBorder(border13);
    AlarmPanelPSA.setMinimumSize(new Dimension(12, 12));
    AlarmPanelPSA.setPreferredSize(new Dimension(12, 12));
    AlarmPanelPSA.setBackground(NOALARM_PCOLOR);
    TempTitleLabel.setText("Temperature:");
    AlarmContainer.setBorder(titledBorder23);
    AlarmContainer.setLayout(gridBagLayout22);
    MACAddrLabel.setMaximumSize(new Dimension(98, 15));
    MACAddrLabel.setMinimumSize(new Dimension(98, 15));
    MACAddrLabel.setPreferredSize(new Dimension(98, 15));
    MACAddrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    MACAddrLabel.setText("0");
    SerNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    SerNumberLabel.setText("0");
    ProductIDLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    ProductIDLabel.setText("0");
    SerPortContainer.setLayout(gridBagLayout26);
    OutputTimingMainPanel.setMinimumSize(new Dimension(22, 115));
    OutputTimingMainPanel.setPreferredSize(new Dimension(22, 115));
    TPtrPanel.add(TestPatternLabel, null);
    TPtrPanel.add(TestPatternBox, null);
    OutterBckgContainer.add(SolidColorPanel,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 4, 0, 5), 132, 10));
    // The edit button follows the swatches in the color panel; CheckRampOptions removes and
    // re-adds it together with the swatches that ramps do not allow.
    InnerBgColorPanel.add(CustomClrEditBtn, null);
    SolidColorPanel.add(RmpsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    RmpsPanel.add(SolidColorRBtn, null);
    RmpsPanel.add(HrzRampRBtn, null);
    RmpsPanel.add(VertRampRBtn, null);
    OutterBckgContainer.add(TPtrPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 4, 0, 11), 269, 6));
    OutterBckgContainer.add(jPanel1, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 4, 0, 5), 421, 219));
    // All three pattern radios share one command and thus one branch of actionPerformed.
    VertRampRBtn.setActionCommand("_rampbx_");
    HrzRampRBtn.setActionCommand(VertRampRBtn.getActionCommand());
    SolidColorRBtn.setActionCommand(VertRampRBtn.getActionCommand());
    VertRampRBtn.addActionListener(this);
    HrzRampRBtn.addActionListener(this);
    SolidColorRBtn.addActionListener(this);
    TestPatternBox.addActionListener(this);
    TestPatternBox.setActionCommand("_tptrnbx_");
    BaudRateBox.addActionListener(this);
    BaudRateBox.setActionCommand("_baudrtbox_");
    EchoCheckBox.addActionListener(this);
    EchoCheckBox.setActionCommand("_echchkbx_");
    NetsApplyButton.addActionListener(this);
    NetsApplyButton.setActionCommand("nets_aplbtn");
    NetsApplyButton.setFocusable(false);
    NetsCancelButton.addActionListener(this);
    NetsCancelButton.setActionCommand("nets_cnlbtn");
    NetsCancelButton.setFocusable(false);
    CustomClrEditBtn.addActionListener(this);
    CustomClrEditBtn.setActionCommand("_cstmclreditbtn_");
    CustomClrEditBtn.setToolTipText("Edit custom color");
    BckgRefreshBtn.setMargin(new Insets(2, 2, 2, 2));
    BckgRefreshBtn.setText("Refresh");
    OutputContainer.setLayout(gridBagLayout17);
    OutputTimingMainPanel.setBorder(titledBorder5);
    OutputTimingMainPanel.setLayout(new BorderLayout());
    HFreqField.setHorizontalAlignment(SwingConstants.RIGHT);
    // Any change to these four documents, typed or set by code, enables Apply; code that refills
    // them disables Apply afterwards.
    GtwField.getDocument().addDocumentListener(this);
    IPAddressField.getDocument().addDocumentListener(this);
    SMaskField.getDocument().addDocumentListener(this);
    HostNameField.getDocument().addDocumentListener(this);
    SystemContainer.setLayout(gridBagLayout25);
    GtwField.setHorizontalAlignment(SwingConstants.RIGHT);
    GtwField.setMinimumSize(new Dimension(105, 20));
    GtwField.setPreferredSize(new Dimension(105, 20));
    NetSetContainer.setPreferredSize(new Dimension(250, 230));
    NetSetContainer.setMinimumSize(new Dimension(250, 230));
    jLabel30.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel30.setText("Subnet Mask:");
    SMaskField.setHorizontalAlignment(SwingConstants.RIGHT);
    SMaskField.setMinimumSize(new Dimension(105, 20));
    SMaskField.setPreferredSize(new Dimension(105, 20));
    EchoCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
    EchoCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    EchoCheckBox.setMaximumSize(new Dimension(69, 23));
    EchoCheckBox.setMinimumSize(new Dimension(69, 23));
    EchoCheckBox.setPreferredSize(new Dimension(69, 23));
    HostNameField.setMinimumSize(new Dimension(105, 20));
    HostNameField.setPreferredSize(new Dimension(105, 20));
    HostNameField.setHorizontalAlignment(SwingConstants.RIGHT);
    NetsCancelButton.setText("Cancel");
    NetsCancelButton.setMargin(new Insets(2, 5, 2, 5));
    NetsCancelButton.setPreferredSize(new Dimension(49, 21));
    NetsCancelButton.setMinimumSize(new Dimension(49, 21));
    NetsCancelButton.setFont(new Font("MS Sans Serif", 0, 11));
    IPAddressField.setMinimumSize(new Dimension(105, 20));
    IPAddressField.setPreferredSize(new Dimension(105, 20));
    IPAddressField.setHorizontalAlignment(SwingConstants.RIGHT);
    NetsApplyButton.setText("Apply");
    NetsApplyButton.setMargin(new Insets(2, 5, 2, 5));
    NetsApplyButton.setPreferredSize(new Dimension(45, 21));
    NetsApplyButton.setMinimumSize(new Dimension(45, 21));
    SerPortContainer.setBorder(titledBorder10);
    SerPortContainer.setMinimumSize(new Dimension(220, 85));
    SerPortContainer.setPreferredSize(new Dimension(220, 85));
    jLabel31.setText("Baud Rate:");
    jLabel15.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel15.setText("Default Gateway:");
    jLabel210.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel210.setText("Host Name:");
    jLabel211.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel211.setText("IP Address:");
    NetSetContainer.setBorder(titledBorder8);
    NetSetContainer.setLayout(gridBagLayout21);
    HostNameField.setText("");
    ProductIDLabel.setMaximumSize(new Dimension(108, 15));
    ProductIDLabel.setMinimumSize(new Dimension(108, 15));
    ProductIDLabel.setPreferredSize(new Dimension(108, 15));
    ProdIDTitleLabel.setText("Product ID:");
    MACAddrTitleLabel.setText("MAC Address:");
    SerNumTitleLabel.setText("Serial Number:");
    FirmVerTitleLabel.setText("Firmware Version:");
    WCPVersionLabel.setMaximumSize(new Dimension(108, 15));
    WCPVersionLabel.setMinimumSize(new Dimension(108, 15));
    WCPVersionLabel.setPreferredSize(new Dimension(108, 15));
    SysInfoContainer.setBorder(titledBorder11);
    SysInfoContainer.setMinimumSize(new Dimension(440, 180));
    SysInfoContainer.setPreferredSize(new Dimension(440, 180));
    SysInfoContainer.setLayout(gridBagLayout24);
    FrmwVLabel.setMaximumSize(new Dimension(108, 15));
    FrmwVLabel.setMinimumSize(new Dimension(108, 15));
    FrmwVLabel.setPreferredSize(new Dimension(108, 15));
    FrmwVLabel.setText("0.01");
    SerNumberLabel.setMaximumSize(new Dimension(108, 15));
    SerNumberLabel.setMinimumSize(new Dimension(108, 15));
    SerNumberLabel.setPreferredSize(new Dimension(108, 15));
    BckgContainer.setLayout(gridBagLayout20);
    OutterBckgContainer.setBorder(titledBorder13);
    TestPatternLabel.setText("Test Pattern:");
    OutputTimingSyncPanel.setMinimumSize(new Dimension(210, 170));
    OutputTimingSyncPanel.setPreferredSize(new Dimension(210, 170));
    IntrAdjPanel.setMinimumSize(new Dimension(235, 170));
    IntrAdjPanel.setPreferredSize(new Dimension(235, 170));

    // Output tab grid: the timing panel on top across two columns, the sync panel and interactive
    // panel side by side below, then the timing list and a stretching filler panel.
    OutputContainer.add(OutputTListPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 5), 437, 0));
    OutputContainer.add(OutputTimingMainPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 5), 427, 0));
    OutputContainer.add(OutputTimingSyncPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
    OutputContainer.add(IntrAdjPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    OutputContainer.add(jPanel21, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Tab order is Output Timing, Background, System.
    SettingsTabPane.addTab("Output Timing",OutputContainer);
    SettingsTabPane.addTab("Background",BckgContainer);
    SettingsTabPane.addTab("System",SystemContainer);
    BckgContainer.add(OutterBckgContainer, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 73, 5), 11, 5));
    NetSetContainer.add(NetsApplyButton,    new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(18, 9, 12, 10), 5, -1));
    NetSetContainer.add(NetsCancelButton,    new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(18, 7, 12, 0), 1, -1));
    NetSetContainer.add(IPAddressField,   new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 7, 0, 14), 6, 0));
    NetSetContainer.add(jLabel211,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 36, 0, 0), 0, 0));
    NetSetContainer.add(jLabel210,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 37, 0, 0), 0, 0));
    NetSetContainer.add(HostNameField,    new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 7, 0, 14), 6, 0));
    NetSetContainer.add(SMaskField,   new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 7, 0, 14), 6, 0));
    NetSetContainer.add(jLabel30,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 27, 0, 0), 0, 0));
    NetSetContainer.add(GtwField,  new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 7, 0, 14), 6, 0));
    NetSetContainer.add(jLabel15,      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 7, 0, 0), 0, 0));
    SerPortContainer.add(jLabel31,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(35, 25, 0, 0), 0, 0));
    SerPortContainer.add(BaudRateBox,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(35, 8, 0, 27), 24, 0));
    SerPortContainer.add(EchoCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 0, 49, 45), 0, 0));
    // System tab: network settings and serial port side by side, with the info block spanning both
    // columns beneath.
    SystemContainer.add(NetSetContainer,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), -14, -33));
    SysInfoContainer.add(ProdIDTitleLabel,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 13, 0, 38), 0, 0));
    SysInfoContainer.add(FirmVerTitleLabel,
                      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 13, 0, 0), 0, 0));
    SysInfoContainer.add(SerNumTitleLabel,
                      new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 13, 0, 20), 0, 0));
    SysInfoContainer.add(MACAddrTitleLabel,
                      new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 13, 0, 19), 0, 0));
    SysInfoContainer.add(WCPVerTitleLabel,
                      new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 13, 0, 23), 0, 0));
    SysInfoContainer.add(ProductIDLabel,         new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), -2, 0));
    SysInfoContainer.add(FrmwVLabel,         new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), -2, 0));
    SysInfoContainer.add(SerNumberLabel,         new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), -2, 0));
    SysInfoContainer.add(MACAddrLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 12, 0));
    SysInfoContainer.add(WCPVersionLabel,         new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), -2, 0));
    SysInfoContainer.add(new JLabel("Board Temperature:"),
                                       new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 13, 10, 10), 0, 0));
    SysInfoContainer.add(BoardTempLabel,         new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 25, 10, 10), 0, 0));

    SystemContainer.add(SerPortContainer,    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), -13, 78));
    SystemContainer.add(SysInfoContainer,    new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 22, 5), 0, 0));
    ProductIDLabel.setForeground(FLabelColor);
    FrmwVLabel.setForeground(FLabelColor);
    SerNumberLabel.setForeground(FLabelColor);
    MACAddrLabel.setForeground(FLabelColor);
    WCPVersionLabel.setForeground(FLabelColor);
    OutputTimingMainPanel.add(OutputTimingPanel, BorderLayout.CENTER);
    AlarmContainer.add(TempTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 13, 0, 18), 0, 0));
    AlarmContainer.add(PwrSupATitleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 13, 0, 0), 0, 0));
    AlarmContainer.add(PwrSupBTitleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 13, 12, 0), 0, 0));
    AlarmContainer.add(AlarmPanelPSB, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(14, 44, 12, 23), 0, 0));
    AlarmContainer.add(AlarmPanelPSA, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(14, 44, 0, 23), 0, 0));
    AlarmContainer.add(TempAlarmPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 44, 0, 23), 0, 0));
    SysMonContainer.add(MaxBoardTempLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 24, 0, 35), 26, 0));
    SysMonContainer.add(jLabel5,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 14, 0, 0), 0, 0));
    SysMonContainer.add(BoardTempTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 40, 0, 0), 0, 0));
    SysMonContainer.add(AlarmContainer, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 5, 6, 4), 0, 0));
    OutputTimingSyncPanel.add(jLabel1,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                                        ,GridBagConstraints.WEST,
                                                                        GridBagConstraints.NONE, new Insets(0, 8,
        0, 0), 28, 0));
    OutputTimingSyncPanel.add(SyncFormatBox,      new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                                        ,GridBagConstraints.EAST,
                                                                        GridBagConstraints.HORIZONTAL,
        new Insets(0, 16, 0, 5), 51, 0));
    OutputTimingSyncPanel.add(VSyncPolBtn,      new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                                                                        ,GridBagConstraints.EAST,
                                                                        GridBagConstraints.HORIZONTAL,
        new Insets(8, 58, 7, 5), 0, 0));
    OutputTimingSyncPanel.add(jLabel2,         new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                                        ,GridBagConstraints.WEST,
                                                                        GridBagConstraints.NONE, new Insets(12, 8,
        0, 0), 16, 0));
    OutputTimingSyncPanel.add(HSyncPolBtn,       new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                                                                        ,GridBagConstraints.EAST,
                                                                        GridBagConstraints.HORIZONTAL, new Insets(7,
        58, 0, 5), 0, 0));
    OutputTimingSyncPanel.add(jLabel4,       new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                                                        ,GridBagConstraints.WEST,
                                                                        GridBagConstraints.NONE, new Insets(11, 8,
        13, 0), 15, 0));
    OutputTimingSyncPanel.add(HFreqField,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                                                        ,GridBagConstraints.EAST,
                                                                        GridBagConstraints.HORIZONTAL,
        new Insets(6, 16, 6, 5), 71, 0));
    OutputTimingSyncPanel.add(jLabel8,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                                        ,GridBagConstraints.WEST,
                                                                        GridBagConstraints.NONE, new Insets(2, 8,
        0, 0), 24, 0));
    OutputTimingSyncPanel.add(VFreqLabel,   new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.EAST,
                                                                        GridBagConstraints.NONE, new Insets(7,
        16, 0, 5), 47, 0));
    OutputTimingSyncPanel.add(jLabel11,       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                                        ,GridBagConstraints.WEST,
                                                                        GridBagConstraints.NONE, new Insets(7, 8,
        0, 0), 23, 0));
    // Color swatches are placed only for ProductID 1, 2, 4 and 5, the same IDs for which
    // LoadSetupControls calls InitBckgSrc.
    if((ProductID == 4) || (ProductID == 5) ||
       (ProductID == 1) || (ProductID == 2))
      SolidColorPanel.add(InnerBgColorPanel,
             new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 15), 121, 8));

  }

  //---------------------------------------------------------------------------------
  //----------------		TimingListCommandListener Interface Implementation ------------
  public void SetTimingList(String[] astrTimingList, int nSelectedEntry)
  {
    // Replaces the list and then reloads all controls; the reload looks up the current timing name
    // by OUTPROP_NUMBER in this list, so the list must be set first.
    OutputTListPanel.SetList(astrTimingList, nSelectedEntry);
    LoadSetupControls();
  }

  public void SetTimingList(String[] astrTimingList)
  {
    // Selects the first entry.
    SetTimingList(astrTimingList, 0);
  }

  public void LoadEntry(String strPanelName, int nSelectedEntry)
  {
    // Requests loading a stored timing, parameter 48 with the entry index as text, only when the
    // request comes from the output timing list.
    if(strPanelName.equals(OutputTListPanel.getName()))
      pParamChangeListener.ParameterChanged(CompID, -1,
                                            48, "" + nSelectedEntry);
  }

  public void SaveEntry(String strPanelName, int nSelectedEntry, String strEntryDescription)
  {
    // An empty description is sent as two double quotes, as with an empty host name.
    if (strEntryDescription.length() == 0)
      strEntryDescription = "\"\"";
    if(strPanelName.equals(OutputTListPanel.getName()))
    {
      // The description (49) goes before the index it is saved to (46).
      pParamChangeListener.ParameterChanged(CompID, -1,
                                            49, strEntryDescription);
      pParamChangeListener.ParameterChanged(CompID, -1,
                                            46, "" + nSelectedEntry);
    }
  }

  public void DeleteEntry(String strPanelName, int nSelectedEntry)
  {
    // Sends parameter 47 with the index as text and window index 0, for any panel name.
    pParamChangeListener.ParameterChanged(CompID, 0,
                                          47, "" + nSelectedEntry);
  }

  public void SelectedEntryChanged(String strPanelName, int nSelectedEntry, boolean fPreviewEnabled,
                                   String[] astrTimingVal)
  {
    // Fills the output timing panel from the previewed entry, or, with preview off or no values,
    // from the output properties without calling ReadOutputProperties first; then applies preview
    // styling to both panels.
    if(strPanelName.equals(OutputTListPanel.getName()))
    {
      if(fPreviewEnabled && (astrTimingVal != null))
      {
        OutputTimingPanel.SetTimingValues(astrTimingVal);
        String strDescr = PROGRESSIVE_STR;
        // Entry 12 equal to "1" marks the previewed timing as interlaced.
        if(astrTimingVal[12].equals(FLAG_ON))
          strDescr = INTERLACED_STR;
        // The shown name is the list entry being previewed.
        OutputTimingPanel.SetTimingName(OutputTListPanel.GetListEntry(nSelectedEntry), strDescr);
      }
      else
      {
        // Preview disabled -> current output timing
        OutputTimingPanel.SetTimingValues(new String[] {
          pCmdManager.GetOutputPropertyStr("OUTPROP_HORIZ_FRONT_PORCH"),
          pCmdManager.GetOutputPropertyStr("OUTPROP_HORIZ_SYNC"),
          pCmdManager.GetOutputPropertyStr("OUTPROP_HORIZ_BACK_PORCH"),
          pCmdManager.GetOutputPropertyStr("OUTPROP_HORIZ_ACTIVE"),
          pCmdManager.GetOutputPropertyStr("OUTPROP_VERT_FRONT_PORCH"),
          pCmdManager.GetOutputPropertyStr("OUTPROP_VERT_SYNC"),
          pCmdManager.GetOutputPropertyStr("OUTPROP_VERT_BACK_PORCH"),
          pCmdManager.GetOutputPropertyStr("OUTPROP_VERT_ACTIVE")});
        // 0 names a custom timing; any other number is looked up in the timing list.
        int nContainerEntry = pCmdManager.GetOutputProperty("OUTPROP_NUMBER");
        String strDescr = PROGRESSIVE_STR;
        String strInterlaced = pCmdManager.GetOutputPropertyStr("OUTPROP_INTERLACE");
        // Interlace counts as "ON" in any letter case.
        if (strInterlaced.equalsIgnoreCase("ON"))
          strDescr = INTERLACED_STR;
        if(nContainerEntry == 0)
          OutputTimingPanel.SetTimingName("Custom timing", strDescr);
        else
          OutputTimingPanel.SetTimingName(OutputTListPanel.GetListEntry(nContainerEntry), strDescr);
      }
      OutputTimingPanel.SetPreviewModeEnabled(fPreviewEnabled);
      // The aux panel gets the same array, so a null array there also falls back to device values.
      SetOptmAuxPanelPreviewModeEnabled(fPreviewEnabled, astrTimingVal);
      validate();
    }
  }
  //----------------------------------------------------------------------------
  // ------------------- Output Timing Auxiliary Panel routine block
  public void SetOptmAuxPanelPreviewModeEnabled(boolean fPreviewEnabled, String[] astrTimingVal)
  {
    // Shows sync format, polarities and frequencies either from a previewed timing array in red or
    // from the output properties in black; the event flag is saved here and restored at the end
    // rather than forced on.
    boolean fPrevEventsState = fEventsEnabled;
    fEventsEnabled = false;
    if (fPreviewEnabled && (astrTimingVal != null))
    {
      SyncFormatBox.setForeground(Color.RED);
      HSyncPolBtn.setForeground(Color.RED);
      VSyncPolBtn.setForeground(Color.RED);
      HFreqField.setForeground(Color.RED);
      VFreqLabel.setForeground(Color.RED);
      try
      {
        // entry 8 is the horizontal frequency, entries 4..7 the vertical timing values
        double nHz_kfreq = Double.parseDouble(astrTimingVal[8])/
                           (Double.parseDouble(astrTimingVal[4])+
                            Double.parseDouble(astrTimingVal[5])+
                            Double.parseDouble(astrTimingVal[6])+
                            Double.parseDouble(astrTimingVal[7]));
        // For example, 31469 / (10 + 2 + 33 + 480) = 59.94..., shown as "59.94" by the ##.##
        // pattern.
        DecimalFormat df = new DecimalFormat("##.##");
        VFreqLabel.setText(df.format(nHz_kfreq));
        // Entries 10 and 11 give H and V polarity; "1" shows "+", anything else "-".
        if (astrTimingVal[10].equals("1"))
          HSyncPolBtn.setText(PLUS_STR);
        else
          HSyncPolBtn.setText(MINUS_STR);
        if (astrTimingVal[11].equals("1"))
          VSyncPolBtn.setText(PLUS_STR);
        else
          VSyncPolBtn.setText(MINUS_STR);
        HFreqField.setText(astrTimingVal[8]);
        // Entry 9 is the sync format: "T" selects Tri-Level, which is not in the combo's list, so
        // the box is made editable just long enough for setSelectedItem to accept it.
        if (astrTimingVal[9].equalsIgnoreCase("T"))
        {
            SyncFormatBox.setEditable(true);
            SyncFormatBox.setSelectedItem("Tri-Level");
            SyncFormatBox.setEditable(false);
        }
        else
        {
          // "4" picks index 1 (4-Wire), "5" index 2 (5-Wire), any other value index 0 (3-Wire).
          int nIndex = 0;
          if (astrTimingVal[9].equals("4"))
            nIndex += 1;
          if (astrTimingVal[9].equals("5"))
            nIndex += 2;
          SyncFormatBox.setSelectedIndex(nIndex);
        }
      }
      catch(Exception e)
      {
      }
      // Reached whether or not parsing failed; a bad number or short array skips the remaining
      // updates but edit styling is still switched off.
      SetOptmAuxPanelEnabledForEdit(false);
    }
    else
    {
      // Live values: black text, with the V. frequency label back in the dark blue used for
      // read-only values.
      SyncFormatBox.setForeground(Color.BLACK);
      HSyncPolBtn.setForeground(Color.BLACK);
      VSyncPolBtn.setForeground(Color.BLACK);
      HFreqField.setForeground(Color.BLACK);
      VFreqLabel.setForeground(FLabelColor);
      try
      {
        // Polarity text is taken as the device reports it; GetOptmAuxPanelStr later counts only
        // the exact text "+" as positive.
        HSyncPolBtn.setText(pCmdManager.GetOutputPropertyStr("OUTPROP_HORIZ_SYNC_POLARITY"));
        VSyncPolBtn.setText(pCmdManager.GetOutputPropertyStr("OUTPROP_VERT_SYNC_POLARITY"));
        // Stored as an Integer, which GetOptmAuxPanelStr later reads back as a Number.
        HFreqField.setValue(new Integer(pCmdManager.GetOutputProperty("OUTPROP_HORIZ_FREQUENCY")));
        VFreqLabel.setText(pCmdManager.GetOutputPropertyStr("OUTPROP_VERT_FREQUENCY"));
        // Only the part before the first hyphen is compared, e.g. "Tri-Level" gives "Tri" and
        // "4-Wire" gives "4".
        String strSyncFormat = (new StringTokenizer(pCmdManager.GetOutputPropertyStr("OUTPROP_SYNC_FORMAT"), "-")).nextToken();
        if (strSyncFormat.equalsIgnoreCase("Tri"))
        {
          SyncFormatBox.setEditable(true);
          SyncFormatBox.setSelectedItem("Tri-Level");
          SyncFormatBox.setEditable(false);
        }
        else
        {
          int nIndex = 0;
          if (strSyncFormat.equals("4"))
            nIndex += 1;
          if (strSyncFormat.equals("5"))
            nIndex += 2;
          SyncFormatBox.setSelectedIndex(nIndex);
        }
      }
      catch(Exception e)
      {
        // A failure here is only printed; controls set before it keep their new values.
        System.out.println("Parsing Error: can not init output timing sync panel");
      }
    }

    // Restored rather than set, so calls from LoadSetupControls keep events off until that method
    // ends.
    fEventsEnabled = fPrevEventsState;
  }

  public void SetOptmAuxPanelEnabledForEdit(boolean fEnabled)
  {
    // White marks the sync controls as editable. Only the H. frequency field actually changes
    // editability; clicks on the buttons and combo outside edit mode are reverted by
    // actionPerformed.
    if (fEnabled)
    {
      HSyncPolBtn.setBackground(Color.WHITE);
      VSyncPolBtn.setBackground(Color.WHITE);
      HFreqField.setBackground(Color.WHITE);
      SyncFormatBox.setBackground(Color.WHITE);
      SyncFormatBox.setSelectedIndex(SyncFormatBox.getSelectedIndex());
    }
    else
    {
      // A fresh JButton supplies the look-and-feel default background.
      Color DefColor = new JButton().getBackground();
      HSyncPolBtn.setBackground(DefColor);
      VSyncPolBtn.setBackground(DefColor);
      HFreqField.setBackground(DefColor);
      SyncFormatBox.setBackground(DefColor);
    }
    HFreqField.setEditable(fEnabled);
  }

  //---------------- document listener Interface Implementation ------------
  public void removeUpdate(DocumentEvent e)
  {
    // Each document change to a network field enables Apply; the three callbacks behave the same.
    NetsApplyButton.setEnabled(true);
  }
  public void changedUpdate(DocumentEvent e)
  {
    NetsApplyButton.setEnabled(true);
  }
  public void insertUpdate(DocumentEvent e)
  {
    NetsApplyButton.setEnabled(true);
  }
  /** Checks parameters specified in the NetworkSettings and returns true or false
   */
  protected boolean CheckNetworkControls()
  {
    // Checks host name, IP address, subnet mask and gateway in that order. At the first bad value
    // it warns, restores that field from the system properties and returns false, leaving later
    // fields unchecked. A blank host name is emptied and accepted.
    if (HostNameField.getText().trim().equals(""))
      HostNameField.setText("");
    else if (!Pattern.matches("\\w+", HostNameField.getText()))
    {
      // A non-blank name must be entirely letters, digits or underscores, matched on the untrimmed
      // text, so "wall_1" passes while "wall-1", dotted names or names with outer blanks fail.
      JOptionPane.showMessageDialog(null, "Illegal host name",
                                    PARSING_ERROR_TITLE,
                                    JOptionPane.WARNING_MESSAGE);
      String strHostName = pCmdManager.GetSystemPropertyStr("SYSTEM_HOSTNAME");
      // "_none_" from the device means no host name and is shown as an empty field.
      if (strHostName.equals("_none_"))
        strHostName = "";
      HostNameField.setText(strHostName);
      return false;
    }
    // Each address must be four dot-separated numbers from 0 to 255; restoring the text fires the
    // document listener again, so Apply stays enabled.
    if (IPAddressParser(IPAddressField.getText()) == null)
    {
      JOptionPane.showMessageDialog(this,
                                    "Invalid IP address",
                                    PARSING_ERROR_TITLE,
                                    JOptionPane.WARNING_MESSAGE);
      IPAddressField.setText(pCmdManager.GetSystemPropertyStr("SYSTEM_IP_ADDRESS"));
      return false;
    }
    if (IPAddressParser(SMaskField.getText()) == null)
    {
      JOptionPane.showMessageDialog(this,
                                    "Invalid subnet mask",
                                    PARSING_ERROR_TITLE,
                                    JOptionPane.WARNING_MESSAGE);
      SMaskField.setText(pCmdManager.GetSystemPropertyStr("SYSTEM_SUBNET_MASK"));
      return false;
    }
    if (IPAddressParser(GtwField.getText()) == null)
    {
      JOptionPane.showMessageDialog(this,
                                    "Invalid default gateway",
                                    PARSING_ERROR_TITLE,
                                    JOptionPane.WARNING_MESSAGE);
      GtwField.setText(pCmdManager.GetSystemPropertyStr("SYSTEM_GATEWAY_IP"));
      return false;
    }

    return true;
  }

  protected void CheckRampOptions()
  {
    // Ramps allow only red, green, blue and white, so the other five swatches and the edit button
    // leave the color panel; for a solid color they are appended again.
    boolean fEnableCB = VertRampRBtn.isSelected() || HrzRampRBtn.isSelected();
    if (fEnableCB)
    {
      InnerBgColorPanel.remove(Bgbt_Black);
      InnerBgColorPanel.remove(Bgbt_Yellow);
      InnerBgColorPanel.remove(Bgbt_Cyan);
      InnerBgColorPanel.remove(Bgbt_Magenta);
      InnerBgColorPanel.remove(Bgbt_Custom);
      InnerBgColorPanel.remove(CustomClrEditBtn);
    }
    else
    {
      // Container.add moves a component already present to the end, so re-adding in this order
      // always yields Red, Green, Blue, White, Black, Yellow, Cyan, Magenta, Custom, edit button.
      InnerBgColorPanel.add(Bgbt_Black, null);
      InnerBgColorPanel.add(Bgbt_Yellow, null);
      InnerBgColorPanel.add(Bgbt_Cyan, null);
      InnerBgColorPanel.add(Bgbt_Magenta, null);
      InnerBgColorPanel.add(Bgbt_Custom, null);
      InnerBgColorPanel.add(CustomClrEditBtn, null);
    }
    // Revalidate and repaint because the panel's children changed after it may already be on
    // screen.
    InnerBgColorPanel.validate();
    InnerBgColorPanel.repaint();
  }

  public void LoadSetupControls()
  {
    // Reloads from the frame's own command manager.
    LoadSetupControls(pCmdManager);
  }
  public void LoadSetupControls(CmnCmdManager cmdmngr)
  {
    // A null manager returns before events are enabled, so a frame that was never loaded keeps
    // ignoring ActionEvents.
    if(cmdmngr == null)
      return;
    // The output keys are read below in their OUTPROP_ form.
    cmdmngr.ReadOutputProperties();
    // Off during the reload: setSelectedIndex, setSelectedItem and similar calls below raise
    // action events that would otherwise echo values to the listener.
    fEventsEnabled = false;
    // Eight values in the order H front porch, sync, back porch, active, then the same four
    // vertical.
    OutputTimingPanel.SetTimingValues(new String[] {
      cmdmngr.GetOutputPropertyStr("OUTPROP_HORIZ_FRONT_PORCH"),
      cmdmngr.GetOutputPropertyStr("OUTPROP_HORIZ_SYNC"),
      cmdmngr.GetOutputPropertyStr("OUTPROP_HORIZ_BACK_PORCH"),
      cmdmngr.GetOutputPropertyStr("OUTPROP_HORIZ_ACTIVE"),
      cmdmngr.GetOutputPropertyStr("OUTPROP_VERT_FRONT_PORCH"),
      cmdmngr.GetOutputPropertyStr("OUTPROP_VERT_SYNC"),
      cmdmngr.GetOutputPropertyStr("OUTPROP_VERT_BACK_PORCH"),
      cmdmngr.GetOutputPropertyStr("OUTPROP_VERT_ACTIVE")});
    int nOutputEntry = cmdmngr.GetOutputProperty("OUTPROP_NUMBER");
    String strDescr = PROGRESSIVE_STR;
    String strInterlaced = cmdmngr.GetOutputPropertyStr("OUTPROP_INTERLACE");
    if (strInterlaced.equalsIgnoreCase("ON"))
      strDescr = INTERLACED_STR;
    // 0 marks a custom timing. Other numbers are 1-based list positions.
    if(nOutputEntry == 0)
    {
      OutputTimingPanel.SetTimingName("Custom timing", strDescr);
    }
    else
      OutputTimingPanel.SetTimingName(OutputTListPanel.GetListEntry(nOutputEntry), strDescr);
    validate();
    // Turning preview off on the timing panel and the list and dropping edit styling returns the
    // output tab to plain device values.
    OutputTimingPanel.SetPreviewModeEnabled(false);
    OutputTListPanel.SetPreviewModeEnabled(false);
    // Passing null shows the device sync values; the flag it restores is the false set above.
    SetOptmAuxPanelPreviewModeEnabled(false, null);
    SetOptmAuxPanelEnabledForEdit(false);

    // Background controls are filled only for the products that show color swatches.
    if((ProductID == 4) || (ProductID == 5) ||
       (ProductID == 1) || (ProductID == 2))
      InitBckgSrc(cmdmngr);
    // Filling the fields triggers the document listener, so Apply is disabled right after.
    InitNetworkControls(cmdmngr);
    NetsApplyButton.setEnabled(false);
    // The combo is not editable, so a device rate missing from BAUD_RATES leaves the previous
    // selection.
    BaudRateBox.setSelectedItem(cmdmngr.GetSystemPropertyStr("SERIAL_PORT_1_BAUD_RATE"));
    // Echo is on only for the exact text "ON".
    EchoCheckBox.setSelected(cmdmngr.GetSystemPropertyStr("SERIAL_PORT_1_ECHO").equals("ON"));
    ProductIDLabel.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_MODEL_NAME"));
    FrmwVLabel.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_FW_VERSION"));
    SerNumberLabel.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_SERIAL_NUMBER"));
    // Upper-case high part, a colon, then the low part, e.g. "00a0bf" and "12cd34" give
    // "00A0BF:12CD34".
    MACAddrLabel.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_MAC_ADDR_HI").toUpperCase() + ":"
                         + cmdmngr.GetSystemPropertyStr("SYSTEM_MAC_ADDR_LO").toUpperCase());
    String strBTemp = cmdmngr.GetSystemPropertyStr("SYSTEM_BOARD_TEMPERATURE");
    // Cut at the first dot when at least one character precedes it, e.g. "45.7" shows "45 C"; a
    // value with no dot is shown whole.
    int nPointPos = strBTemp.indexOf('.');
    if (nPointPos > 0)
      strBTemp = strBTemp.substring(0, nPointPos);
    BoardTempLabel.setText(strBTemp + " C");
    // Events come back on only after the whole reload; an exception before this point leaves them
    // off.
    fEventsEnabled = true;
  }

  public static String GetFormattedDate(JSpinner JS_Date, JSpinner JS_Time)
  {
    // Joins year, month and day from the date spinner with hour, minute and second from the time
    // spinner, space-separated and unpadded, hour 0 to 23; a time of 9:05:00 adds "9 5 0". Each
    // spinner value must be a Date.
    SimpleDateFormat df = new SimpleDateFormat("H m s");
    SimpleDateFormat df2 = new SimpleDateFormat("yyyy M d ");
    return df2.format((Date)JS_Date.getValue())+ df.format((Date)JS_Time.getValue());
  }
  //------------------------------------------------------------------------------------
  protected void InitNetworkControls(CmdManager cmdmngr)
  {
    // Copies host name, IP address, subnet mask and gateway from the system properties into the
    // fields; each setText fires the document listener and enables Apply. "_none_" is shown as an
    // empty host name.
    String strHostName = cmdmngr.GetSystemPropertyStr("SYSTEM_HOSTNAME");
    if (strHostName.equals("_none_"))
      strHostName = "";
    HostNameField.setText(strHostName);
    IPAddressField.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_IP_ADDRESS"));
    SMaskField.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_SUBNET_MASK"));
    GtwField.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_GATEWAY_IP"));
  }
  //------------------------------------------------------------------------------------
  protected void InitBckgSrc(CmnCmdManager cmdmngr)
  {
    // Runs inside LoadSetupControls with fEventsEnabled false, so the action event from
    // setSelectedItem is ignored.
    String strSelPattern = cmdmngr.GetTestPattern();
    // A pattern missing from the list leaves the previous selection in the box, but the comparison
    // below uses the device text itself.
    TestPatternBox.setSelectedItem(strSelPattern);
    // "OFF" means no test pattern, so the background controls are enabled and set from the device;
    // any other pattern locks them.
    if (strSelPattern.equals("OFF"))
    {
      HrzRampRBtn.setEnabled(true);
      VertRampRBtn.setEnabled(true);
      SolidColorRBtn.setEnabled(true);
      // Device background RGB; java.awt.Color rejects components outside 0 to 255 with an
      // IllegalArgumentException.
      Color BckgColor = new Color(cmdmngr.GetOutputProperty("OUTPROP_BACKGROUND_RED"),
                                  cmdmngr.GetOutputProperty("OUTPROP_BACKGROUND_GREEN"),
                                  cmdmngr.GetOutputProperty("OUTPROP_BACKGROUND_BLUE"));
      boolean fColorSelected = false;
      // A swatch is selected when its background equals the device color exactly; the loop also
      // re-enables all swatches locked by an earlier test pattern.
      for(Enumeration e = BgSrcColorBtnGroup.getElements(); e.hasMoreElements(); )
      {
        JToggleButton tgb = (JToggleButton)e.nextElement();
        tgb.setEnabled(true);
        if (tgb.getBackground().equals(BckgColor))
        {
          tgb.setSelected(true);
          fColorSelected = true;
          BgSrcTypeLabel.setText(tgb.getName());
        }
      }
      // No preset matched, so the custom swatch takes on the device color and is selected.
      if (!fColorSelected)
      {
        Bgbt_Custom.setBackground(BckgColor);
        Bgbt_Custom.setSelected(true);
        BgSrcTypeLabel.setText(Bgbt_Custom.getName());
      }
      String Pattern = cmdmngr.GetOutputPropertyStr("OUTPROP_BACKGROUND_PATTERN").toUpperCase();
      // "COLOR" means solid, text starting with "HORIZONTAL" means horizontal ramp, and anything
      // else, including an empty string, falls to vertical ramp.
      if (Pattern.equals("COLOR"))
        SolidColorRBtn.setSelected(true);
      else if (Pattern.startsWith("HORIZONTAL"))
        HrzRampRBtn.setSelected(true);
      else
        VertRampRBtn.setSelected(true);
      // For ramps the color is read from the pattern text. In the button group a later selection
      // replaces an earlier one and setSelected(false) on the selected button is ignored, so with
      // several names present red, checked last, wins.
      if (VertRampRBtn.isSelected() || HrzRampRBtn.isSelected())
      {
        Bgbt_Blue.setSelected(Pattern.indexOf("BLUE") != -1);
        Bgbt_Green.setSelected(Pattern.indexOf("GREEN") != -1);
        Bgbt_White.setSelected(Pattern.indexOf("WHITE") != -1);
        Bgbt_Red.setSelected(Pattern.indexOf("RED") != -1);
      }
      // Swatches not allowed with the chosen pattern are removed or restored to match.
      CheckRampOptions();
    }
    else
    {
      // Selecting the hidden toggle deselects every visible swatch; then the radios and all group
      // members are disabled while the test pattern runs.
      HiddenJtgb.setSelected(true);
      HrzRampRBtn.setEnabled(false);
      VertRampRBtn.setEnabled(false);
      SolidColorRBtn.setEnabled(false);
      for(Enumeration e = BgSrcColorBtnGroup.getElements(); e.hasMoreElements(); )
        ((JToggleButton)e.nextElement()).setEnabled(false);
    }
  }

  /** -------------------- Routines for optimized Aux Panel combination --------------------------<p>**/
  public String GetOptmAuxPanelStr()
  {
    // Builds " <H freq> <sync> <H pol> <V pol> 0" with a leading space for appending to the timing
    // string; sync is the combo index plus 3, so 3-, 4- and 5-Wire give 3, 4 and 5.
    String strTMP = " ";
    // The field's committed value, not its text, is used, e.g. 31469.
    Number nFreq = (Number)HFreqField.getValue();
    strTMP += nFreq.toString();
    // Tri-Level is not in the combo's list, so getSelectedIndex returns -1 and the value sent is
    // 2.
    strTMP += " " + String.valueOf(SyncFormatBox.getSelectedIndex() + 3);
    // Polarity is 1 only for the exact text "+"; "-" or any other text gives 0.
    if (HSyncPolBtn.getText().equals(PLUS_STR))
      strTMP += " 1";
    else
      strTMP += " 0";
    if (VSyncPolBtn.getText().equals(PLUS_STR))
      strTMP += " 1";
    else
      strTMP += " 0";

    strTMP += " 0";
    return strTMP;
  }

  public void UpdateAlarms()
  {
    // Polls alarms through the frame's own command manager.
    UpdateAlarms(pCmdManager);
  }

  public void UpdateAlarms(CmdManager cmdmngr)
  {
    // Updates board and maximum temperature and the three alarm indicators. Temperatures are cut
    // at the first dot as in LoadSetupControls, e.g. "52.3" shows "52 C".
    String sTMP = cmdmngr.GetSystemPropertyStr("SYSTEM_BOARD_TEMPERATURE");
    int nPointPos = sTMP.indexOf('.');
    if (nPointPos > 0)
      sTMP = sTMP.substring(0, nPointPos);
    BoardTempLabel.setText(sTMP + " C");
    sTMP = cmdmngr.GetSystemPropertyStr("SYSTEM_MAX_TEMPERATURE");
    nPointPos = sTMP.indexOf('.');
    if (nPointPos > 0)
      sTMP = sTMP.substring(0, nPointPos);
    MaxBoardTempLabel.setText(sTMP + " C");
    // Upper-casing makes "yes" in any case count as an alarm.
    sTMP = cmdmngr.GetSystemPropertyStr("SYSTEM_TEMPERATURE_ALARM").toUpperCase();
    if (sTMP.equals("YES"))
    {
      TempAlarmPanel.setBackground(ALARM_PCOLOR);
      // Ticking the box suppresses the message while the alarm lasts. The flag is reset once the
      // alarm clears, so the next alarm warns again.
      if (!fSupressTempWarn)
        fSupressTempWarn = ShowAlarmMessage(" Temperature Alarm", "Warning! Maximum temperature exceeded");
    }
    else
    {
      TempAlarmPanel.setBackground(NOALARM_PCOLOR);
      fSupressTempWarn = false;
    }
    // Each power sense alarms on "NO" in any case; any other value, including empty, shows green.
    sTMP = cmdmngr.GetSystemPropertyStr("SYSTEM_POWER_SENSE_A").toUpperCase();
    if (sTMP.equals("NO"))
      AlarmPanelPSA.setBackground(ALARM_PCOLOR);
    else
      AlarmPanelPSA.setBackground(NOALARM_PCOLOR);
    sTMP = cmdmngr.GetSystemPropertyStr("SYSTEM_POWER_SENSE_B").toUpperCase();
    if (sTMP.equals("NO"))
      AlarmPanelPSB.setBackground(ALARM_PCOLOR);
    else
      AlarmPanelPSB.setBackground(NOALARM_PCOLOR);
  }

  /**
   * Shows a warning with a "Do not show this message again" box and returns whether it was ticked.
   * While one alarm message is open no other is shown, and false is returned.
   */
  public boolean ShowAlarmMessage(String strTitle, String strMessage)
  {
    // Returns false without showing anything while another alarm message is open, which also
    // leaves the caller's suppression flag unset, so the next poll tries again.
    if (fAlarmDialogShown)
      return false;
    // The message and the opt-out box go into one panel used as the dialog's message.
    JPanel msg = new JPanel(new BorderLayout());
    JCheckBox AlarmOff = new JCheckBox("Do not show this message again");
    msg.add(new JLabel(strMessage), BorderLayout.CENTER);
    msg.add(AlarmOff, BorderLayout.SOUTH);
    // The modal dialog blocks until it is closed.
    fAlarmDialogShown = true;
    JOptionPane.showMessageDialog(this, msg, strTitle, JOptionPane.WARNING_MESSAGE);
    fAlarmDialogShown = false;
    // The box state is read after the dialog closes, however it was closed.
    return AlarmOff.isSelected();
  }

  /**
   * Validates dotted IPv4 text and returns it normalized, or null; CheckNetworkControls only tests
   * the result for null.
   */
  public static String IPAddressParser(String strIPAddress)
  {
    String strOutIPAddr = new String();
    int segmIPAddrr[] = new int[4];
    // The regex escape matches a literal dot; exactly four parts are required, e.g. "10.0.1" gives
    // null.
    String segments[] = strIPAddress.split("\\x2E");
    if(segments.length != 4)
      return null;
    for (int i = 0; i < 4; i++)
    {
      try
      {
        segmIPAddrr[i] = Integer.parseInt(segments[i]);
        if ((segmIPAddrr[i] < 0) || (segmIPAddrr[i] > 255))
          throw new Exception();
        strOutIPAddr += String.valueOf(segmIPAddrr[i]);
        if (i != 3)
          strOutIPAddr += ".";
      }
      catch(Exception e)
      {
        return null;
      }
    }

    return strOutIPAddr;
  }

  /**************		Class DefaultParameterChangeListener 	***********************/
  /**	Defines an empty parameter change listener if no callback is specified in the constructor.	**/

  class DefaultParameterChangeListener implements ParameterChangeListener
  {
    /**
     * Returns null for every parameter, so changes go nowhere when the frame was built without a
     * callback.
     */
    public String ParameterChanged(int iCompID, int iWinIndex, int iParId, Object pNewValue)
    {
      return null;
    }

    /**
     * Window changes are ignored as well.
     */
    public void CurrentWindowChanged(int currwindex)
    {
    }

  }

  /** --------------------- Panel Variables Definition block --------------------------**/

  protected int FrameConstHeight;
  /**
   * Fixed at 460 by 440 in the constructor; the addTab calls in initializeComponents fill it.
   */
  protected JTabbedPane SettingsTabPane = new JTabbedPane();
  JPanel BckgContainer = new JPanel();
  JPanel OutputContainer = new JPanel();
  JPanel SystemContainer = new JPanel();
  /**
   * Set once by the first visible setVisible call.
   */
  private boolean szAdjusted = false;
  /**
   * Dark blue for read-only value labels, restored on VFreqLabel when preview ends.
   */
  public static final Color FLabelColor = new Color(0,0,164);
  /**
   * Text at entry 12 of a timing array that marks it interlaced.
   */
  private static final String FLAG_ON = "1";
  private static final String PROGRESSIVE_STR = "Progressive";
  private static final String INTERLACED_STR = "Interlaced";
  /**
   * Shared command of the sync format box and H. frequency field.
   */
  private static final String AUX_PANEL_ACTION_STR = "_auxpnlactstr_";
  private final String PARSING_ERROR_TITLE = " Parsing Error ";
  /**
   * Rates offered in the serial port combo; a device value must equal one of these texts exactly
   * to be shown.
   */
  private static final String[] BAUD_RATES = {"9600", "19200", "38400", "57600", "115200"};
  /**
   * Green for no alarm and red for alarm, used by the three indicator panels.
   */
  static final Color NOALARM_PCOLOR = Color.GREEN;
  static final Color ALARM_PCOLOR = Color.RED;
  boolean fSupressTempWarn = false;
  /**
   * True only while an alarm dialog is open; a second alarm dialog is refused meanwhile.
   */
  boolean fAlarmDialogShown = false;
  /**
   * Both the custom swatch's name and the marker the swatch branch uses to send RGB instead of a
   * name.
   */
  private static final String CUSTOM_COLOR_NAME = "Custom Color";
  /**
   * Must equal the command text passed to CustomColorEditor in actionPerformed, since the two are
   * compared literally.
   */
  private static final String BG_CUSTOM_EDIT_STR = "_otpbckgcled_";

  protected JPanel OutputTimingSyncPanel = new JPanel();
  Border rsdb_border;

  JLabel BgSrcTypeLabel = new JLabel();
  /**
   * Holds the nine swatches plus HiddenJtgb, so selecting any one clears the others.
   */
  ButtonGroup BgSrcColorBtnGroup = new ButtonGroup();

  private int unusedCount;
  AccessManager pAccessManager = null;
  Border border1;
  Border border2;
  Border border3;
  /**
   * Created in the constructor; its edit box decides whether sync edits are kept or reverted.
   */
  VideoTimingPanel OutputTimingPanel;
  /**
   * Given this frame as its command listener; its getName() is what LoadEntry, SaveEntry and
   * SelectedEntryChanged compare against.
   */
  TimingListPanel OutputTListPanel = new TimingListPanel("outplist", this,
                                                         true);
  Border border4;
  JPanel OutputTimingMainPanel = new JPanel();
  TitledBorder titledBorder5;
  JTextField GtwField = new JTextField();
  JTextField IPAddressField = new JTextField();
  JTextField SMaskField = new JTextField();
  JTextField HostNameField = new JTextField();
  JPanel NetSetContainer = new JPanel();
  JLabel jLabel30 = new JLabel();
  JCheckBox EchoCheckBox = new JCheckBox("Echo On");
  JButton NetsCancelButton = new JButton();
  JButton NetsApplyButton = new JButton();
  JPanel SerPortContainer = new JPanel();
  JLabel jLabel31 = new JLabel();
  JLabel jLabel15 = new JLabel();
  JLabel jLabel210 = new JLabel();
  JLabel jLabel211 = new JLabel();
  TitledBorder titledBorder8;
  TitledBorder titledBorder9;
  TitledBorder titledBorder10;
  JLabel ProdIDTitleLabel = new JLabel();
  JLabel MACAddrTitleLabel = new JLabel();
  JLabel SerNumTitleLabel = new JLabel();
  JLabel WCPVerTitleLabel = new JLabel("WCP Version:");
  JLabel FirmVerTitleLabel = new JLabel();
  JLabel WCPVersionLabel;
  JLabel FrmwVLabel = new JLabel();
  JLabel ProductIDLabel = new JLabel();
  JLabel MACAddrLabel = new JLabel();
  JLabel SerNumberLabel = new JLabel();
  TitledBorder titledBorder11;
  JPanel SysInfoContainer = new JPanel();
  /**
   * Test patterns offered; "OFF" unlocks the background controls in InitBckgSrc.
   */
  static final String[] OctoTPBoxItems = {"OFF", "BARS", "HBARS", "GRID", "RAMPS"};
  /**
   * Index 0 to 2 is sent as 3 to 5 by GetOptmAuxPanelStr.
   */
  static final String[] SyncFormatBoxItems = {"3-Wire", "4-Wire", "5-Wire"};
  protected JPanel OutterBckgContainer = new JPanel(new GridBagLayout());

  TitledBorder titledBorder13;
  /**
   * Created in initializeComponents from OctoTPBoxItems.
   */
  JComboBox TestPatternBox;
  JLabel TestPatternLabel = new JLabel();
  TitledBorder titledBorder15;
  private static final String BG_SRC_ACTION_STR = " _srctypebtn_ ";
  /**
   * Shared command of every color swatch.
   */
  static final String BGSRCLR_ACTSTR = "_bgsrcclrbtn_";
  private static final String INTR_ADJ_ACTION_STR = "_intradjsbtn_";
  /**
   * Swatch row whose children CheckRampOptions changes with the pattern.
   */
  JPanel InnerBgColorPanel = new JPanel();
  JToggleButton Bgbt_Yellow = new JToggleButton();
  JToggleButton Bgbt_Blue = new JToggleButton();
  JToggleButton Bgbt_Magenta = new JToggleButton();
  JToggleButton Bgbt_Cyan = new JToggleButton();
  JToggleButton Bgbt_Green = new JToggleButton();
  JToggleButton Bgbt_Red = new JToggleButton();
  JToggleButton Bgbt_White = new JToggleButton();
  JToggleButton Bgbt_Black = new JToggleButton();
  JToggleButton Bgbt_Custom = new JToggleButton();
  /**
   * Hidden group member selected while a test pattern is active.
   */
  JToggleButton HiddenJtgb = new JToggleButton();
  JButton CustomClrEditBtn = new JButton();
  JButton BckgRefreshBtn = new JButton();
  JPanel SolidColorPanel = new JPanel();

  Border border6;
  TitledBorder titledBorder16;
  Border border7;
  Border border8;
  TitledBorder titledBorder18;
  Border border9;
  TitledBorder titledBorder19;
  Border border10;
  TitledBorder titledBorder20;
  Border border11;
  TitledBorder titledBorder21;
  /**
   * Created in initializeComponents from BAUD_RATES.
   */
  JComboBox BaudRateBox;
  JPanel SysMonContainer = new JPanel();
  TitledBorder titledBorder22;
  JLabel BoardTempTitleLabel = new JLabel();
  JLabel PwrSupATitleLabel = new JLabel();
  JLabel PwrSupBTitleLabel = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel BoardTempLabel = new JLabel("0");
  JLabel MaxBoardTempLabel = new JLabel("0");
  JPanel AlarmPanelPSB = new JPanel();
  Border border12;
  Border border13;
  JPanel TempAlarmPanel = new JPanel();
  JPanel AlarmPanelPSA = new JPanel();

  JLabel TempTitleLabel = new JLabel();
  JPanel AlarmContainer = new JPanel();
  TitledBorder titledBorder23;

  FlowLayout flowLayout5 = new FlowLayout();
  GridBagLayout gridBagLayout12 = new GridBagLayout();
  GridBagLayout gridBagLayout14 = new GridBagLayout();
  GridBagLayout gridBagLayout17 = new GridBagLayout();
  GridBagLayout gridBagLayout20 = new GridBagLayout();
  GridBagLayout gridBagLayout21 = new GridBagLayout();
  GridBagLayout gridBagLayout22 = new GridBagLayout();
  GridBagLayout gridBagLayout23 = new GridBagLayout();
  GridBagLayout gridBagLayout24 = new GridBagLayout();
  GridBagLayout gridBagLayout25 = new GridBagLayout();
  GridBagLayout gridBagLayout26 = new GridBagLayout();
  JPanel jPanel21 = new JPanel();
  Border border14;

  TitledBorder titledBorder24;
  TitledBorder titledBorder25;
  /**
   * Manager from the constructor, used by the no-argument reload and alarm methods, the timing
   * preview and the reboot dialog.
   */
  CmnCmdManager pCmdManager;
  /**
   * Set non-null by the constructor: a missing callback is replaced by
   * DefaultParameterChangeListener.
   */
  ParameterChangeListener pParamChangeListener;
  JPanel TPtrPanel = new JPanel(new FlowLayout(7,5,0));
  JPanel jPanel1 = new JPanel();
  /**
   * Pattern radios, created in initializeComponents.
   */
  JRadioButton HrzRampRBtn;
  JRadioButton VertRampRBtn;
  JRadioButton SolidColorRBtn;

  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JPanel RmpsPanel = new JPanel();
  TimingInteractivePanel IntrAdjPanel;
  /**
   * Replaced by the constructor; decides which background controls exist and how horizontal ramps
   * are named.
   */
  public int ProductID = 1;

  /**
   * First argument of every ParameterChanged call made by this frame.
   */
  protected int CompID;
  TitledBorder titledBorder26;
  JLabel jLabel1 = new JLabel();
  /**
   * Lists 3-, 4- and 5-Wire; Tri-Level is shown only by making the box editable for a moment.
   */
  JComboBox SyncFormatBox = new JComboBox(SyncFormatBoxItems);
  JLabel jLabel2 = new JLabel();
  JLabel jLabel4 = new JLabel();
  /**
   * Polarity button texts; only PLUS_STR counts as positive when values are sent.
   */
  static final String PLUS_STR = "+";
  static final String MINUS_STR = "-";
  /**
   * Both polarity buttons start at "+" until a reload sets them.
   */
  JButton HSyncPolBtn = new JButton(PLUS_STR);
  JButton VSyncPolBtn = new JButton(PLUS_STR);
  JLabel jLabel8 = new JLabel();
  /**
   * Holds the horizontal frequency as a Number value; editable only in edit mode.
   */
  JFormattedTextField HFreqField = new JFormattedTextField();
  JLabel jLabel11 = new JLabel();
  /**
   * Vertical frequency: device text when live, computed from the timing array in preview.
   */
  JLabel VFreqLabel = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

}
