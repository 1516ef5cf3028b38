/*
 * Builds a Swing setup window on top of SetupControlFrame, with panels for wall configuration,
 * window layouts, foreground, background, clock and system status. It reads controller state from
 * a CmnCmdManager and turns user edits into pParamChangeListener.ParameterChanged calls tagged
 * with CompID. The constructor prepares a WindowLayoutManager and its window-count filter box,
 * then buildUi empties the inherited background and system containers and lays out the panels and
 * listeners. LoadSetupControls later copies properties into the controls with fEventsEnabled
 * cleared, so the spinner listener does not echo them back. Edits reach actionPerformed,
 * dispatched by action-command string, and stateChanged, dispatched by spinner name. Wall sizes
 * travel as a two-digit code, display rows times ten plus display columns, shared by SetupMVPanel,
 * SetupWLayoutManager and GetResizeFactor.
 */
package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ProofedTCmdProcessor;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.AccessManager;
import com.renberen.gmodules.CustomColorEditor;
import com.renberen.gmodules.WindowControlFrame;
import com.renberen.vscreen.FortePanelEvent;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Serves as the ChangeListener of the mullion, overlap and foreground-position spinners and as the
 * action listener of the buttons, boxes and fields wired up in buildUi. Both paths end in
 * pParamChangeListener.ParameterChanged with CompID.
 */
public class MiloSetupControlFrame extends SetupControlFrame
    implements ChangeListener {
  /**
   * Initial fill of the power-supply and temperature alarm lamps set in buildUi, before any status
   * has been loaded.
   */
  private static final Color GREEN_COLOR = Color.GREEN;
  private static final Color RED_COLOR = Color.RED;

  /**
   * Action command shared by all foreground-source radio buttons. The handler finds the selected
   * one and sends its name, so the buttons are told apart by the names OFF, IMAGE, CLOCK and
   * CURSOR rather than by command.
   */
  private static final String FRG_TYPE_RBTN_CMD = "_frgtyprbtn_";
  /**
   * Command WLCurrentField fires when Enter is pressed in it; the handler then loads the layout
   * whose index was typed.
   */
  private static final String WL_CURRENT_FIELD_CMD = "_wlbxactstr_";
  /**
   * Command handed to CustomColorEditor when the clock color box is set to Custom. actionPerformed
   * handles it by sending the item that arrives with it as the clock color.
   */
  private static final String CLOCK_COLOR_CUSTOM_CMD = "_clkclrcstmedt_";
  /**
   * Wall sizes offered by ConfigBox, written as "first x second". Both actionPerformed and
   * LoadSetupControls split them on 'x' and spaces and expect exactly two integers, so a new entry
   * must keep this form. The first number is compared with WallConfig.height and the second with
   * WallConfig.width.
   */
  private final String CONFIG_OPTIONS[] = new String[] {
                                              "2 x 2", "1 x 1", "1 x 2", "1 x 3", "1 x 4"
                                          };
  private static final int[] TEST_PATTERN_CODES = new int[] {
        0, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12
      };
  /**
   * Items of TestPatternBox, created in buildUi. LoadSetupControls selects among them by the
   * upper-cased OUTPROP_TEST_PATTERN string, so the entries must stay upper case to be matched.
   */
  private static final String[] TEST_PATTERN_NAMES = new String[] {
        "OFF", "BARS", "BARS75", "STEPS", "MOIRE", "RAMP", "REDRAMP", "GREENRAMP",
        "BLUERAMP", "CONV", "REDCONV", "GREENCONV", "BLUECONV"
      };

  // Service labels
  private static final String MULLION_X_LABEL = "  Mullion X:";
  private static final String MULLION_Y_LABEL = "  Mullion Y:";
  /**
   * Replace the mullion labels in LoadSetupControls when the matching mullion property is
   * negative; the mullion spinners allow values from -512 to 512.
   */
  private static final String OVERLAP_X_LABEL = "Overlap X:";
  private static final String OVERLAP_Y_LABEL = "Overlap Y:";

  /**
   * Holds Off and Image, plus Clock and Cursor only when ProdConfig reports them available.
   * buildUi gives every member FRG_TYPE_RBTN_CMD and this frame as listener.
   */
  ButtonGroup FrgTypeRBtnGroup = new ButtonGroup();
  /**
   * Wall preview built in buildUi. Its window 1 marks the foreground position: it follows
   * FrgPosXSpinner and FrgPosYSpinner, and drags of it are sent through ConfigPanelEventHandler.
   */
  ForteVirtualWindowPanel mvpanel;
  JList BgImgList = new JList();
  JList FrgdImgList = new JList();
  protected JPanel ImgListBtnBox = new JPanel();
  JLabel jLabel8 = new JLabel();
  JPanel InnerLayoutContainer = new JPanel();
  GridBagLayout gridBagLayout29 = new GridBagLayout();
  GridBagLayout gridBagLayout31 = new GridBagLayout();
  JPanel jPanel25 = new JPanel();
  JButton WLPrevBtn = new JButton();
  JComboBox WLayoutFilterBox;
  JButton WLLoadBtn = new JButton();
  JPanel WinLayoutContainer = new JPanel();
  JPanel jPanel24 = new JPanel();
  /**
   * Shows the index returned by the layout manager and accepts a typed index. Its initial text is
   * " 0".
   */
  JTextField WLCurrentField = new JTextField();
  GridBagLayout gridBagLayout28 = new GridBagLayout();
  protected JPanel LayoutsContainer = new JPanel();
  JButton WLNextBtn = new JButton();
  JPanel jPanel23 = new JPanel();
  JLabel jLabel4 = new JLabel();
  protected JPanel ClockConfigPanel = new JPanel();
  JButton BckgLoadBtn = new JButton();
  JPanel jPanel5 = new JPanel();
  JPanel MiloSolidColorPanel = new JPanel();
  protected JPanel BgImgListContainer = new JPanel();
  FlowLayout flowLayout6 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  protected JScrollPane BgImgListPane = new JScrollPane(BgImgList);
  GridBagLayout gridBagLayout18 = new GridBagLayout();
  JPanel TPatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
  /**
   * Created in the constructor from prdConf.TotalInputs and the controller's layout descriptors.
   * It supplies the panel shown in WinLayoutContainer and keeps the current layout index and view
   * filter that the Next, Previous, Load and filter handlers use.
   */
  WindowLayoutManager WLayoutManager;
  GridBagLayout gridBagLayout14 = new GridBagLayout();
  JRadioButton FrgCursorRBtn = new JRadioButton();
  protected JPanel VWContainer = new JPanel();
  JButton FrgLoadBtn = new JButton();
  JPanel SysMonContainer = new JPanel();
  JPanel FrgdSrcSelectionPanel = new JPanel();
  JLabel PosXLabel = new JLabel();
  /**
   * Range 0 to 512. LoadSetupControls enables it only when WallConfig.height is below 2.
   */
  JSpinner HorzOverlapSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 512, 1));
  JPanel ImageListPanel = new JPanel();
  /**
   * The panel LoadSetupControls takes out of and puts back into ForegroundPanel when the clock is
   * not the foreground source; the constructor sets it to ImageListPanel.
   */
  protected Container pImageListPanel;
  GridBagLayout gridBagLayout11 = new GridBagLayout();
  GridBagLayout gridBagLayout9 = new GridBagLayout();
  JButton FrgRfrBtn = new JButton();
  JLabel PosYLabel = new JLabel();
  JLabel OvrlpXLabel = new JLabel();
  protected JScrollPane FrgdImgListPane = new JScrollPane(FrgdImgList);
  GridBagLayout gridBagLayout12 = new GridBagLayout();
  FlowLayout flowLayout7 = new FlowLayout();
  JPanel ConfigPanel = new JPanel();
  GridBagLayout gridBagLayout13 = new GridBagLayout();
  JLabel MLWLabel = new JLabel();
  JLabel MLHLabel = new JLabel();
  /**
   * Range -512 to 512 for both mullion spinners; a negative value read at load time switches the
   * matching label to the overlap wording.
   */
  JSpinner MulHSpinner = new JSpinner(new SpinnerNumberModel(0, -512, 512, 1));
  JSpinner MulWSpinner = new JSpinner(new SpinnerNumberModel(0, -512, 512, 1));
  /**
   * Range 0 to 9600 on each axis. The X and Y values are sent together as one pair and also place
   * window 1 of mvpanel.
   */
  JSpinner FrgPosXSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 9600, 1));
  JSpinner FrgPosYSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 9600, 1));
  JPanel ForegroundPanel = new JPanel();
  protected JPanel ConfigContainer = new JPanel();
  JRadioButton FrgOffRBtn = new JRadioButton("Off", true);
  JPanel FrgdPositionPanel = new JPanel();
  JPanel MlnPanel = new JPanel();
  JRadioButton FrgClockRBtn = new JRadioButton();
  /**
   * Listened to through the action command _cnfgbx_ set in buildUi. A selection is acted on only
   * when its index differs from configIndex.
   */
  protected JComboBox ConfigBox = new JComboBox(CONFIG_OPTIONS);
  JPanel DummyPanel = new JPanel();
  JRadioButton FrgImageRBtn = new JRadioButton();
  /**
   * Index of the ConfigBox entry that matched the wall size in the last LoadSetupControls.
   * actionPerformed compares against it so that unchanged selections are ignored, including its
   * own restore after a declined change. Only LoadSetupControls assigns it.
   */
  private int configIndex;
  JCheckBox MilTimeCheckBox = new JCheckBox("24h Format");
  /**
   * Both the date and time spinners use a SpinnerDateModel. buildUi sets the date editor from the
   * default locale's pattern, and LoadSetupControls switches the time editor between 24-hour and
   * 12-hour patterns.
   */
  JSpinner DateSpinner = new JSpinner(new SpinnerDateModel());
  JSpinner TimeSpinner = new JSpinner(new SpinnerDateModel());
  /**
   * Items come from WindowControlFrame.ColorBoxItems, which LoadSetupControls pairs by index with
   * ColorBoxNumbers. Choosing Custom opens a CustomColorEditor instead of sending a value.
   */
  JComboBox ClockColorBox = new JComboBox(WindowControlFrame.ColorBoxItems);
  JLabel ClkTimeLabel = new JLabel();
  JComboBox ClockSizeBox = new JComboBox(new String[] {"Normal", "Large"});
  JLabel ClkDateLabel = new JLabel();
  JButton SetTimeBtn = new JButton();
  JLabel ClkSizeLabel = new JLabel();
  JLabel ClkColorLabel = new JLabel();

  /**
   * Product settings given to the constructor. ProductID selects the layout in buildUi and
   * WallConfig gives the wall height and width. fDualWall decides whether dualcfg.txt is
   * rewritten, and IsClockAvailable and IsCursorAvailable decide which foreground buttons exist.
   */
  ProductConfiguration ProdConfig;


  /**
   * Builds the layout manager and the filter box before calling buildUi, because buildUi registers
   * a listener on WLayoutFilterBox and would fail on a null box. An exception from buildUi is
   * printed and swallowed, so the frame is still constructed but may be only partly laid out.
   */
  public MiloSetupControlFrame(int IdForComp, Class ComponentClass, String name, CmnCmdManager p_CmdManager,
                               ParameterChangeListener listener, String PIPMessage, ProductConfiguration prdConf, AccessManager pAccessManager) {
    super(IdForComp, ComponentClass, name, p_CmdManager, listener, PIPMessage, prdConf.ProductID, pAccessManager);

    ProdConfig = prdConf;
    // Any replacement for the image-list panel must be assigned to pImageListPanel before
    // LoadSetupControls swaps it in.
    pImageListPanel = ImageListPanel;

    WLayoutManager = new WindowLayoutManager(prdConf.TotalInputs);
    // The same descriptors are scanned below to decide which window counts get an entry in the
    // filter box.
    LayoutDescriptor[] layouts = p_CmdManager.GetWindowLayoutDescriptors();
    WLayoutManager.SetLayoutMap(layouts);

    // The first entry means no filter: it holds no number before a hyphen, so the filter handler
    // passes 0 to SetViewFilter.
    ArrayList al = new ArrayList();
    al.add("All layouts");

    // Adds one entry for each window count from 1 to TotalInputs that at least one descriptor has;
    // the break keeps a count from being listed twice. With TotalInputs 4 and descriptors of 1, 4
    // and 4 windows, the box holds All layouts, 1-window layouts and 4-window layouts.
    for (int i = 1; i <= prdConf.TotalInputs; i++)
      for (int j = 0; j < layouts.length; j++)
        if (i == layouts[j].GetWindowCount()) {
          al.add(new StringBuffer().append(i).append("-window layouts").toString());

          break;
        }

    // The filter handler parses the number before the hyphen, so the "N-window layouts" text built
    // above and that parser must agree on the format.
    WLayoutFilterBox = new JComboBox((String[])al.toArray(new String[al.size()]));

    try {
      buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Detaches every descendant of pcont, depth first, and leaves pcont itself in place; buildUi
   * uses it to clear inherited containers before filling them again. Combo boxes are removed but
   * not descended into, so their own internal children stay intact when they are added again.
   */
  public static void ContainerDevastator(Container pcont) {
    Component[] cmps = pcont.getComponents();

    for (int i = 0; i < cmps.length; i++) {
      // Recursing before removing empties nested panels as well, so nothing inherited stays
      // attached deeper in the tree.
      if ((cmps[i] instanceof Container) && !(cmps[i] instanceof JComboBox))
        ContainerDevastator((Container)cmps[i]);

      pcont.remove(cmps[i]);
    }
  }

  /**
   * Only spinner events are handled, and only while fEventsEnabled is set. LoadSetupControls clears
   * the flag, so filling the spinners from controller values does not send those values back as
   * changes.
   */
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() instanceof JSpinner) {
      String name = ((JSpinner)e.getSource()).getName();

      if (fEventsEnabled)
        stateChanged(e, name);
    }
  }

  /**
   * Dispatches by component name rather than by reference, which is why the paired spinners share
   * names. A change to either mullion spinner sends width and height together as an int pair, and
   * a change to either foreground position spinner sends x and y together. The overlap spinner
   * sends its model value as getValue returns it. Every spinner registered here needs a name,
   * because name is the receiver of equals.
   */
  public void stateChanged(ChangeEvent e, String name) {
    if (name.equals(HorzOverlapSpinner.getName()))
      pParamChangeListener.ParameterChanged(CompID, -1, 138,
                                            HorzOverlapSpinner.getValue());
    else if (name.equals(MulWSpinner.getName()))
      pParamChangeListener.ParameterChanged(CompID, -1, 136,
                                            new int[] { GetSpinnerValue(MulWSpinner), GetSpinnerValue(MulHSpinner) });
    else if (name.equals(FrgPosXSpinner.getName()))
      pParamChangeListener.ParameterChanged(CompID, -1, 120,
                                            new int[] { GetSpinnerValue(FrgPosXSpinner), GetSpinnerValue(FrgPosYSpinner) });
  }

  protected void NoLayoutsMessage() {
    JOptionPane.showMessageDialog(this, "No layouts found", " Window Layouts", JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Compares sActionCmd with each of this frame's commands in turn; every branch returns, so at
   * most one of them runs. The superclass handler runs first for every command.
   */
  public void actionPerformed(String sActionCmd, Object item) {
    super.actionPerformed(sActionCmd, item);

    if (sActionCmd.equals(WLNextBtn.getActionCommand())) {
      // LoadNextLayout returns the index now shown, or -1 when there is nothing to show, which
      // brings up the warning. The Previous branch below follows the same rule.
      int idx = WLayoutManager.LoadNextLayout();

      if (idx == -1)
        NoLayoutsMessage();
      else
        WLCurrentField.setText(String.valueOf(idx));

      return;
    }

    if (sActionCmd.equals(WLPrevBtn.getActionCommand())) {
      int idx = WLayoutManager.LoadPreviousLayout();

      if (idx == -1)
        NoLayoutsMessage();
      else
        WLCurrentField.setText(String.valueOf(idx));

      return;
    }

    if (sActionCmd.equals(WL_CURRENT_FIELD_CMD)) {
      try {
        // Text that Integer.parseInt rejects is ignored and the field keeps it; this includes the
        // initial " 0" with its leading space. Otherwise the field is rewritten with the index
        // LoadLayout returns, not with the typed text.
        int curIdx = Integer.parseInt(WLCurrentField.getText());
        WLCurrentField.setText(String.valueOf(WLayoutManager.LoadLayout(curIdx)));
      } catch (Exception ex) {}

      return;
    }

    if (sActionCmd.equals(WLayoutFilterBox.getActionCommand())) {
      // Splits the entry on '-': "3-window layouts" gives 3, while "All layouts" has no hyphen,
      // fails to parse, and leaves ff at 0.
      StringTokenizer tokenizer = new StringTokenizer((String)WLayoutFilterBox.getSelectedItem(), "-");
      int ff = 0;

      if (tokenizer.countTokens() > 0) {
        try {
          ff = Integer.parseInt(tokenizer.nextToken());
        } catch (Exception ex) {}
      }

      WLayoutManager.SetViewFilter(ff);
      // doClick fires the Next button's action, which comes back through actionPerformed. A layout
      // is therefore loaded after the filter changes, and WLCurrentField is updated.
      WLNextBtn.doClick();

      return;
    }

    if (sActionCmd.equals(WLLoadBtn.getActionCommand())) {
      String wind_layout = WLayoutManager.GetCurrentLayoutDescription();

      // A null description is reported as an input-mapping error and nothing is sent; otherwise
      // the description string goes to the listener. This call passes 0 as its second argument,
      // where the other calls in this method pass -1.
      if (wind_layout == null)
        JOptionPane.showMessageDialog(this, "Two or more identical inputs mapped to the different window positions",
                                      " Invalid Window Layout", JOptionPane.WARNING_MESSAGE);
      else
        pParamChangeListener.ParameterChanged(CompID, 0, 139,
                                              wind_layout);

      return;
    }

    if (sActionCmd.equals("_bgimgrfrbtn_")) {
      BgImgList.setListData(pCmdManager.GetBgImageList());

      return;
    }

    if (sActionCmd.equals("_bgimgdelbtn_")) {
      Object values[] = BgImgList.getSelectedValues();

      // getSelectedValues returns an array that may be empty. One call is sent per selected name,
      // and then the list is reloaded from the command manager so the deleted names drop out. The
      // wait cursor covers the sends and the reload.
      if (values != null) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        for (int i = 0; i < values.length; i++)
          pParamChangeListener.ParameterChanged(CompID, -1, 155,
                                                values[i]);

        BgImgList.setListData(pCmdManager.GetBgImageList());
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

      return;
    }

    // Same sequence as the background delete, applied to the foreground list and the foreground
    // image names.
    if (sActionCmd.equals("_fgimgdelbtn_")) {
      Object values[] = FrgdImgList.getSelectedValues();

      if (values != null) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        for (int i = 0; i < values.length; i++)
          pParamChangeListener.ParameterChanged(CompID, -1, 156,
                                                values[i]);

        FrgdImgList.setListData(pCmdManager.GetFgImageList());
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

      return;
    }

    if (sActionCmd.equals("_bgimgloadbtn_")) {
      String imgName = (String)BgImgList.getSelectedValue();

      // Does nothing unless an image is selected. HiddenJtgb is selected and the label set to the
      // image name, which matches what LoadSetupControls shows for an image background.
      if (imgName != null) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        HiddenJtgb.setSelected(true);
        BgSrcTypeLabel.setText(imgName);

        TCmdProcessor pProcessor = pCmdManager.GetCmdProcessor();

        // For a ProofedTCmdProcessor, proofed posting is switched off for this one load and
        // switched back on after it. Other processor types are used unchanged.
        if (pProcessor instanceof ProofedTCmdProcessor)
          ((ProofedTCmdProcessor)pProcessor).SetProofedPostEnabled(false);

        pParamChangeListener.ParameterChanged(CompID, -1, 105,
                                              imgName);

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        if (pProcessor instanceof ProofedTCmdProcessor)
          ((ProofedTCmdProcessor)pProcessor).SetProofedPostEnabled(true);
      }

      return;
    }

    // Sends "24" when the box is checked and "12" otherwise. The time spinner's editor pattern is
    // switched only in LoadSetupControls.
    if (sActionCmd.equals(MilTimeCheckBox.getActionCommand())) {
      String chFormat = "12";

      if (MilTimeCheckBox.isSelected())
        chFormat = "24";

      pParamChangeListener.ParameterChanged(CompID, -1,
                                            142, chFormat);

      return;
    }

    // Sends the selected item, Normal or Large, which LoadSetupControls later matches against
    // CONFIG_CLOCK_SIZE without regard to case.
    if (sActionCmd.equals(ClockSizeBox.getActionCommand())) {
      pParamChangeListener.ParameterChanged(CompID, -1,
                                            143,
                                            ClockSizeBox.getSelectedItem());

      return;
    }

    if (sActionCmd.equals(ClockColorBox.getActionCommand())) {
      String color = (String)ClockColorBox.getSelectedItem();

      // Custom sends nothing here. It opens CustomColorEditor seeded with the clock color rebuilt
      // from the CONFIG_CLOCK_RED, GREEN and BLUE system properties, and hands it
      // CLOCK_COLOR_CUSTOM_CMD, whose branch below forwards the item it carries. Any other item is
      // sent as the color name. The Color constructor throws IllegalArgumentException if a
      // property lies outside 0 to 255.
      if (color.equalsIgnoreCase("Custom")) {
        Color currClockColor = new Color(pCmdManager.GetSystemProperty("CONFIG_CLOCK_RED"),
                                         pCmdManager.GetSystemProperty("CONFIG_CLOCK_GREEN"),
                                         pCmdManager.GetSystemProperty("CONFIG_CLOCK_BLUE"));
        new CustomColorEditor(this, this, CLOCK_COLOR_CUSTOM_CMD, currClockColor);
      } else
        pParamChangeListener.ParameterChanged(CompID, -1,
                                              141, color);

      return;
    }

    if (sActionCmd.equals(ConfigBox.getActionCommand())) {
      // Ignoring an unchanged index matters for the restore path below: if
      // setSelectedIndex(configIndex) fires the box's action again, the index equals configIndex
      // and nothing is redone.
      if (ConfigBox.getSelectedIndex() != configIndex) {
        // "1 x 3" splits on 'x' and space into "1" and "3", so wallConfig is 1 * 10 + 3 = 13, the
        // code SetupMVPanel and GetResizeFactor take.
        StringTokenizer tokenizer = new StringTokenizer((String)ConfigBox.getSelectedItem(), "x ");

        if (tokenizer.countTokens() == 2) {
          int Xsz = Integer.parseInt(tokenizer.nextToken());
          int Ysz = Integer.parseInt(tokenizer.nextToken());
          int wallConfig = Xsz * 10 + Ysz;

          // The preview is redrawn for the proposed size before the confirmation dialog appears,
          // so the user sees it while deciding.
          SetupMVPanel(wallConfig);

          if (JOptionPane.showConfirmDialog(this, "Are you sure you want to change the wall configuration?",
                                            " Wall Configuration",
                                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // On confirmation the two numbers go to the listener as an int pair. The dual-wall
            // file is then updated if needed, and SystemRebootDialog follows.
            pParamChangeListener.ParameterChanged(CompID, -1, 110,
                                                  new int[] { Xsz, Ysz });
            // Update property file

            if (ProdConfig.fDualWall)
              try {
                // Loads dualcfg.txt from the working directory and replaces only DUAL_WALL_CONFIG
                // with the two-digit code, for example 13. All properties are then written back
                // with a header comment.
                Properties props = new Properties();
                FileInputStream fis = new FileInputStream("dualcfg.txt");
                props.load(fis);
                fis.close();
                props.setProperty("DUAL_WALL_CONFIG", String.valueOf(wallConfig));

                FileOutputStream fos = new FileOutputStream("dualcfg.txt");
                props.store(fos, "Dual wall settings");
                fos.close();
              } catch (Exception ex) {
                // Any failure in reading or writing the file, including a missing file, is shown
                // with the exception message. The whole process then ends with status 1, after the
                // new size has already been sent.
                JOptionPane.showMessageDialog(this,
                                              new StringBuffer().append("Error occured when trying to update the config file, reason: ")
                                              .append(ex.getMessage())
                                              .append("\nControl panel will exit")
                                              .toString(), "Dual Wall Setup",
                                              JOptionPane.INFORMATION_MESSAGE);
                System.exit(1);
              }

            SystemRebootDialog(this);
          } else {
            // Declined: the box returns to configIndex and the preview is redrawn from the stored
            // size. For a dual wall the code is WallConfig height * 10 + width; otherwise it comes
            // from the WALL_VERT_DISPLAY and WALL_HORIZ_DISPLAY properties, so 2 and 2 give 22.
            ConfigBox.setSelectedIndex(configIndex);
            // Restore proper arrangement of inputs
            SetupMVPanel(ProdConfig.fDualWall ? (10 * ProdConfig.WallConfig.height + ProdConfig.WallConfig.width)
                         : (pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY") * 10 +
                            pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY")));
          }
        }
      }

      return;
    }

    // Arrives from the CustomColorEditor opened above; item is forwarded unchanged as the clock
    // color.
    if (sActionCmd.equals(CLOCK_COLOR_CUSTOM_CMD)) {
      pParamChangeListener.ParameterChanged(CompID, -1,
                                            141, item);

      return;
    }

    // Set system date and time
    if (sActionCmd.equals(SetTimeBtn.getActionCommand())) {

      // SetupControlFrame.GetFormattedDate combines the date and time spinners into one string
      // before sending.
      pParamChangeListener.ParameterChanged(CompID, -1,
                                            29, SetupControlFrame.GetFormattedDate(DateSpinner, TimeSpinner));

      return;
    }

    // Foreground command section
    if (sActionCmd.equals("_fgimgrfrbtn_")) {
      FrgdImgList.setListData(pCmdManager.GetFgImageList());

      return;
    }

    if (sActionCmd.equals("_fgimgloadbtn_")) {
      String imgName = (String)FrgdImgList.getSelectedValue();

      if (imgName != null) {
        // Acts only on a selected image. The wait cursor is set on the load button's parent,
        // ImageListPanel, rather than on the whole frame.
        FrgLoadBtn.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pParamChangeListener.ParameterChanged(CompID, -1,
                                              118, imgName);
        FrgLoadBtn.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

      return;
    }

    if (sActionCmd.equals(FRG_TYPE_RBTN_CMD)) {
      // Walks the group to find the selected button and sends its name. Buttons that buildUi left
      // out of the group are not visited. The clock and image-list panels are swapped only when
      // LoadSetupControls runs, not here.
      for (Enumeration e = FrgTypeRBtnGroup.getElements(); e.hasMoreElements();) {
        JToggleButton tbtn = (JToggleButton)e.nextElement();

        if (tbtn.isSelected()) {
          pParamChangeListener.ParameterChanged(CompID, -1,
                                                119, tbtn.getName());

          break;
        }
      }

      return;
    }
  }

  /**
   * Reports whether Cursor is the chosen foreground source. When the product lacks cursors, the
   * button is neither shown nor grouped, so nothing in this class selects it.
   */
  public boolean IsCursorEnabled() {
    return FrgCursorRBtn.isSelected();
  }

  /**
   * Fetches the system time and both image lists from pCmdManager and passes them to the full
   * overload.
   */
  public void LoadSetupControls() {
    LoadSetupControls(pCmdManager, pCmdManager.GetSystemTime(),
                      pCmdManager.GetBgImageList(),
                      pCmdManager.GetFgImageList());
  }

  /**
   * Fills every control from controller state. The setValue and setSelected calls below fire
   * listeners, so fEventsEnabled stays false until the very end to keep them from sending parameters.
   */
  public void LoadSetupControls(CmnCmdManager p_CmdManager, Date p_Date, String bgImgList[], String fgImgList[]) {
    // The superclass loads its own controls first; this overload disables events only afterwards,
    // for its own controls.
    super.LoadSetupControls(p_CmdManager);

    // Disable interactive control
    fEventsEnabled = false;

    // Configuration
    for (int idx = 0; idx < ConfigBox.getItemCount(); idx++) {
      // Selects the entry whose rows and columns equal ProdConfig.WallConfig. If none matches,
      // ConfigBox and configIndex keep their previous values.
      StringTokenizer tokenizer =
        new StringTokenizer((String)ConfigBox.getItemAt(idx), "x ");

      if (tokenizer.countTokens() == 2) {
        int Xsz = Integer.parseInt(tokenizer.nextToken());
        int Ysz = Integer.parseInt(tokenizer.nextToken());

        if (ProdConfig.WallConfig.height == Xsz && ProdConfig.WallConfig.width == Ysz) {
          ConfigBox.setSelectedIndex(idx);
          configIndex = idx;

          break;
        }
      }
    }

    // Mullion/Alignment
    MulWSpinner.setValue(new Integer(p_CmdManager.GetSystemProperty("WALL_MULLION_WIDTH")));
    MulHSpinner.setValue(new Integer(p_CmdManager.GetSystemProperty("WALL_MULLION_HEIGHT")));
    HorzOverlapSpinner.setValue(new Integer(p_CmdManager.GetOutputProperty("OUTPROP_HORIZ_OVERLAP")));
    // Horizontal overlap can be edited only for walls one display high; among the box entries
    // these are the "1 x n" rows.
    HorzOverlapSpinner.setEnabled((ProdConfig.WallConfig.height < 2));

    // Rebuild labels according to the current mode
    if (p_CmdManager.GetSystemProperty("WALL_MULLION_WIDTH") >= 0)
      MLWLabel.setText(MULLION_X_LABEL);
    else
      MLWLabel.setText(OVERLAP_X_LABEL);

    // Zero or more is shown with the mullion wording and a negative value with the overlap
    // wording. The labels are set here only, not when the spinners change.
    if (p_CmdManager.GetSystemProperty("WALL_MULLION_HEIGHT") >= 0)
      MLHLabel.setText(MULLION_Y_LABEL);
    else
      MLHLabel.setText(OVERLAP_Y_LABEL);

    // Aspect Ratio
    SetupMVPanel(10 * ProdConfig.WallConfig.height + ProdConfig.WallConfig.width);

    // Both previews use the same code. A wall 2 high and 3 wide gives 23, which GetResizeFactor
    // turns into spacers one seventh of the container height.
    SetupWLayoutManager(10 * ProdConfig.WallConfig.height + ProdConfig.WallConfig.width);

    // Background stuff
    if (bgImgList != null)
      BgImgList.setListData(bgImgList);

    // Foreground stuff
    if (fgImgList != null)
      FrgdImgList.setListData(fgImgList);

    // Setup control panel
    FrgdImgList.setSelectedValue(p_CmdManager.GetOutputPropertyStr("OUTPROP_FOREGROUND_IMAGE"),
                                 true);

    // Set test pattern
    TestPatternBox.setSelectedItem(
      p_CmdManager.GetOutputPropertyStr("OUTPROP_TEST_PATTERN").toUpperCase());

    // TestPatternBox above is not editable, so an upper-cased name with no matching entry leaves
    // its selection unchanged. Here only an upper-cased "COLOR" background counts as a color;
    // anything else takes the image path.
    if (p_CmdManager.GetOutputPropertyStr("OUTPROP_BACKGROUND_PATTERN").toUpperCase().equals(
          "COLOR")) {
      // Color pattern ,check for the one of the predefined colors
      Color BgColor =
        new Color(p_CmdManager.GetOutputProperty("OUTPROP_BACKGROUND_RED"),
                  p_CmdManager.GetOutputProperty("OUTPROP_BACKGROUND_GREEN"),
                  p_CmdManager.GetOutputProperty("OUTPROP_BACKGROUND_BLUE"));
      boolean detected = false;

      for (Enumeration e = BgSrcColorBtnGroup.getElements(); e.hasMoreElements();) {
        JToggleButton tbtn = (JToggleButton)e.nextElement();

        // Color.equals compares packed RGB and alpha, so only an exact match with a button's
        // background selects it; the first match is selected and its name shown.
        if (tbtn.getBackground().equals(BgColor)) {
          tbtn.setSelected(true);
          BgSrcTypeLabel.setText(tbtn.getName());
          detected = true;

          break;
        }
      }

      // No exact match: the Custom button is painted with the stored color, selected, and its name
      // shown in the label.
      if (!detected) {
        Bgbt_Custom.setBackground(BgColor);
        Bgbt_Custom.setSelected(true);
        BgSrcTypeLabel.setText(Bgbt_Custom.getName());
      }
    } else {
      // Image pattern, activate the pseudo button
      HiddenJtgb.setSelected(true);

      // With an image background, the label names the image only while the test pattern is OFF;
      // otherwise it reads Test Pattern.
      if (p_CmdManager.GetOutputPropertyStr("OUTPROP_TEST_PATTERN").toUpperCase().equals(
            "OFF"))
        BgSrcTypeLabel.setText(p_CmdManager.GetOutputPropertyStr("OUTPROP_BACKGROUND_IMAGE"));
      else
        BgSrcTypeLabel.setText("Test Pattern");
    }

    // Setup clock Color
    Color color =
      new Color(p_CmdManager.GetSystemProperty("CONFIG_CLOCK_RED"),
                p_CmdManager.GetSystemProperty("CONFIG_CLOCK_GREEN"),
                p_CmdManager.GetSystemProperty("CONFIG_CLOCK_BLUE"));
    // Starts at the last item and moves to a named color only when the stored RGB equals an entry
    // of ColorBoxNumbers. ColorBoxItems and ColorBoxNumbers are read as parallel arrays indexed
    // alike.
    ClockColorBox.setSelectedIndex(ClockColorBox.getItemCount() - 1);

    for (int i = 0; i < WindowControlFrame.ColorBoxNumbers.length; i++)
      if (color.equals(WindowControlFrame.ColorBoxNumbers[i])) {
        ClockColorBox.setSelectedItem(WindowControlFrame.ColorBoxItems[i]);

        break;
      }

    // Clock Size
    for (int i = 0; i < ClockSizeBox.getItemCount(); i++)
      if (p_CmdManager.GetSystemPropertyStr("CONFIG_CLOCK_SIZE").equalsIgnoreCase((String)ClockSizeBox.getItemAt(
            i))) {
        // Reached for the first item equal to CONFIG_CLOCK_SIZE, ignoring case. If no item is
        // equal, the box keeps its earlier selection.
        ClockSizeBox.setSelectedIndex(i);

        break;
      }

    // Clock Time Format
    MilTimeCheckBox.setSelected(p_CmdManager.GetSystemPropertyStr("CONFIG_CLOCK_FORMAT").equals("24"));

    // Toggling the checkbox changes only the format that is sent; this is where the spinner's
    // displayed pattern follows it, on the next load.
    if (MilTimeCheckBox.isSelected())
      TimeSpinner.setEditor(new JSpinner.DateEditor(TimeSpinner, "HH:mm:ss"));
    else
      TimeSpinner.setEditor(new JSpinner.DateEditor(TimeSpinner, "h:mm:ss a"));

    // Foreground source
    String frgSrcName =
      p_CmdManager.GetOutputPropertyStr("OUTPROP_FOREGROUND_ENABLE");

    for (Enumeration e = FrgTypeRBtnGroup.getElements(); e.hasMoreElements();) {
      JToggleButton tbtn = (JToggleButton)e.nextElement();
      // Each group member is selected according to whether its name equals the upper-cased
      // OUTPROP_FOREGROUND_ENABLE value, so "clock" matches the CLOCK button.
      tbtn.setSelected(frgSrcName.toUpperCase().equals(tbtn.getName()));
    }

    // Both candidates are removed and one is put back in cell (0, 1): the clock panel when Clock
    // is selected, otherwise pImageListPanel. Container.remove ignores a component that is not a
    // child, so this works whichever panel was shown before.
    ForegroundPanel.remove(pImageListPanel);
    ForegroundPanel.remove(ClockConfigPanel);

    if (FrgClockRBtn.isSelected())
      ForegroundPanel.add(ClockConfigPanel,
                          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL, new Insets(0, 3, 4, 3), 0, 0));
    else
      ForegroundPanel.add(pImageListPanel,
                          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL, new Insets(0, 3, 4, 3), 0, 0));

    // The panel's children changed, possibly while it is on screen, so it is laid out and painted
    // again.
    ForegroundPanel.validate();
    ForegroundPanel.repaint();

    // A null date leaves both spinners at their previous values.
    if (p_Date != null) {
      DateSpinner.setValue(p_Date);
      TimeSpinner.setValue(p_Date);
    }

    // Window 1 of the preview is enabled only for the image or clock foreground, not for Off or
    // Cursor.
    mvpanel.VSetWindowEnabled(1, FrgImageRBtn.isSelected() || FrgClockRBtn.isSelected());
    // The position spinners are filled before VSetPosition, which reads them back through
    // GetSpinnerValue.
    FrgPosXSpinner.setValue(new Integer(p_CmdManager.GetOutputProperty("OUTPROP_FOREGROUND_X")));
    FrgPosYSpinner.setValue(new Integer(p_CmdManager.GetOutputProperty("OUTPROP_FOREGROUND_Y")));

    // Update Background viewer
    mvpanel.VSetPosition(1, GetSpinnerValue(FrgPosXSpinner), GetSpinnerValue(FrgPosYSpinner));

    UpdateAlarms();

    //Enable interactive control
    fEventsEnabled = true;
  }

  /**
   * Returns the height of the spacer panels placed above and below a preview, from the container's
   * current height and the two-digit wall code. With a height of 240, code 12 gives 40, code 13
   * gives 60 and code 14 gives 80. Codes 11 and 22, and any code not listed, give 0. A container
   * that has not been sized yet has height 0, which also gives 0.
   */
  protected int GetResizeFactor(Container cont, int config) {
    int factor = 0;

    switch (config) {
      case 11:
      case 22:
        break;
      case 12:
      case 24:
        factor = cont.getSize().height / 6;

        break;
      case 13:
      case 26:
        factor = cont.getSize().height / 4;

        break;
      case 14:
        factor = cont.getSize().height / 3;

        break;
      // Fractional divisors are truncated to int: a height of 280 gives 100 for code 15 and 107
      // for code 16.
      case 15:
        factor = (int)(cont.getSize().getHeight() / 2.8d);

        break;
      case 16:
        factor = (int)(cont.getSize().getHeight() / 2.6d);

        break;
      // A wall two high and three wide: a height of 280 gives 40.
      case 23:
        factor = cont.getSize().height / 7;

        break;
    }

    return factor;
  }

  /**
   * Reads an int from a spinner whose model is a SpinnerNumberModel; the date or time spinner
   * would throw ClassCastException here.
   */
  public static int GetSpinnerValue(JSpinner spinner) {
    final int value =
      ((SpinnerNumberModel)spinner.getModel()).getNumber().intValue();

    return value;
  }

  /**
   * Rebuilds WinLayoutContainer around the layout manager's panel, with spacers sized by
   * GetResizeFactor. It sets the panel's aspect ratio from GetOutputResolution and then reloads
   * the current layout into it.
   */
  public void SetupWLayoutManager(int config) {
    JPanel PanelRegion1 = new JPanel();
    JPanel PanelRegion2 = new JPanel();
    // The factor is taken before removeAll, from the container's size as it stands. Both spacers
    // get the same height and a nominal width of 10, which BorderLayout stretches across the north
    // and south slots.
    int factor = GetResizeFactor(WinLayoutContainer, config);
    PanelRegion1.setPreferredSize(new Dimension(10, factor));
    PanelRegion2.setPreferredSize(new Dimension(10, factor));
    WinLayoutContainer.removeAll();

    ForteVirtualWindowPanel wlpanel = (ForteVirtualWindowPanel)WLayoutManager.GetWindowLayoutPanel();
    WinLayoutContainer.add(wlpanel, BorderLayout.CENTER);
    WinLayoutContainer.add(PanelRegion1, BorderLayout.NORTH);
    WinLayoutContainer.add(PanelRegion2, BorderLayout.SOUTH);
    WinLayoutContainer.validate();

    // Set aspect ratio
    wlpanel.VSetAspectRatio(GetOutputResolution());

    // The layout is reloaded only after its panel has been placed and given its aspect ratio.
    WLayoutManager.LoadCurrentLayout();
  }

  /**
   * Pixel size of the whole wall: each output's active size times the number of displays in that
   * direction. For example, 1920 by 1080 per output on a wall 2 wide and 1 high gives 3840 by
   * 1080.
   */
  public Dimension GetOutputResolution() {
    return new Dimension(pCmdManager.GetOutputProperty("OUTPROP_HORIZ_ACTIVE") *
                         pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY"),
                         pCmdManager.GetOutputProperty("OUTPROP_VERT_ACTIVE") *
                         pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY"));
  }

  /**
   * Applies the SetupWLayoutManager spacer arrangement to mvpanel inside VWContainer. Its aspect
   * ratio comes from AdvancedMediaWall.GetOutputResolution rather than from this class's
   * GetOutputResolution, its grid pattern follows the wall code, and window 1 moves to the current
   * spinner values. mvpanel must already exist, so this cannot run before buildUi.
   */
  public void SetupMVPanel(int config) {
    JPanel PanelRegion1 = new JPanel();
    JPanel PanelRegion2 = new JPanel();
    int factor = GetResizeFactor(VWContainer, config);
    PanelRegion1.setPreferredSize(new Dimension(10, factor));
    PanelRegion2.setPreferredSize(new Dimension(10, factor));
    VWContainer.removeAll();
    VWContainer.add(mvpanel, BorderLayout.CENTER);
    VWContainer.add(PanelRegion1, BorderLayout.NORTH);
    VWContainer.add(PanelRegion2, BorderLayout.SOUTH);
    VWContainer.validate();
    // Set aspect ratio
    mvpanel.VSetAspectRatio(AdvancedMediaWall.GetOutputResolution(ProdConfig, pCmdManager));
    mvpanel.SetGridPattern(config);
    mvpanel.VSetPosition(1, GetSpinnerValue(FrgPosXSpinner), GetSpinnerValue(FrgPosYSpinner));
  }

  /**
   * Lays out every panel and wires the listeners; it is called from the constructor. The inherited
   * background and system containers are emptied first so they can be refilled in this frame's
   * arrangement.
   */
  private void buildUi() throws Exception {
    ContainerDevastator(BckgContainer);
    ContainerDevastator(SystemContainer);

    mvpanel = new ForteVirtualWindowPanel(1);

    // Drags of the preview's window reach ConfigPanelEventHandler, which sends them as foreground
    // positions.
    mvpanel.AddFortePanelEventListener(new ConfigPanelEventHandler());

    mvpanel.VSetColorSettings(0, 3, Color.YELLOW);
    mvpanel.VSetColorSettings(0, 5, new Color(97, 97, 97));

    mvpanel.VWShowInfo(false);

    mvpanel.VSetRawSize(1, 11, 11);
    mvpanel.SetWindowResizable(1, false);
    mvpanel.SetGridStyle(1);
    mvpanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    mvpanel.VSelectCurrentWindow();

    // Date Spinner format
    String fmt = ((SimpleDateFormat)DateFormat.getDateInstance()).toPattern();

    // The date editor uses the default locale's date pattern; the cast relies on
    // DateFormat.getDateInstance returning a SimpleDateFormat. The time editor starts at 24-hour
    // and is switched by LoadSetupControls.
    DateSpinner.setEditor(new JSpinner.DateEditor(DateSpinner, fmt));
    TimeSpinner.setEditor(new JSpinner.DateEditor(TimeSpinner, "HH:mm:ss"));

    VWContainer.setLayout(new BorderLayout());
    VWContainer.setBorder(rsdb_border);

    // Configuration becomes the first tab of the inherited SettingsTabPane.
    SettingsTabPane.insertTab("Configuration", null, ConfigContainer, null, 0);

    // Product 3 gets only the preview, 190 by 134 in a flow layout, with no size box, alignment
    // panel or Layouts tab. Other products get the preview, ConfigBox and the alignment panel in a
    // grid, plus a Layouts tab at index 1.
    switch (ProdConfig.ProductID) {
      case 3:
        ConfigPanel.setLayout(new FlowLayout());
        ConfigPanel.setBorder(BorderFactory.createEtchedBorder(Color.white,
          new Color(148, 145, 140)));

        final int MVPWidth = 190;
        final int MVPHeight = 134;
        VWContainer.setPreferredSize(new Dimension(MVPWidth, MVPHeight));
        ConfigPanel.add(VWContainer, null);

        break;
      default:
        ConfigPanel.setLayout(new GridBagLayout());
        ConfigPanel.add(ConfigBox,
                        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                                               GridBagConstraints.HORIZONTAL, new Insets(6, 8, 90, 0), 23, 0));
        ConfigPanel.add(VWContainer,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 2, 5, 0), 196, 114));
        ConfigPanel.add(MlnPanel,
                        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 11, 5, 7), 0, 0));

        ConfigPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
          new Color(148, 145, 140)),
          " Wall Configuration "));

        // Window Layouts
        SettingsTabPane.insertTab("Layouts", null, LayoutsContainer, null, 1);

        break;
    }

    // Product 9 keeps these controls visible but disables wall-size selection and the vertical
    // mullion spinner; the horizontal one stays editable.
    if (ProdConfig.ProductID == 9)
    {
      ConfigBox.setEnabled(false);
      MulHSpinner.setEnabled(false);
    }

    ClockConfigPanel.setLayout(new GridBagLayout());
    ClockConfigPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      " Clock Setup"));
    ClockConfigPanel.setMinimumSize(new Dimension(206, 165));
    ClockConfigPanel.setPreferredSize(new Dimension(206, 165));

    // The inherited TestPatternBox is replaced with one holding TEST_PATTERN_NAMES before it is
    // placed and given its listener further down.
    TestPatternBox = new JComboBox(TEST_PATTERN_NAMES);

    // Window layout controls
    InnerLayoutContainer.setLayout(new GridBagLayout());
    jLabel8.setMaximumSize(new Dimension(70, 15));
    jLabel8.setMinimumSize(new Dimension(70, 15));
    jLabel8.setPreferredSize(new Dimension(70, 15));
    jLabel8.setText("Pattern Number:");

    WLPrevBtn.setMargin(new Insets(2, 10, 2, 10));
    WLPrevBtn.setText("Previous");
    WLPrevBtn.setActionCommand("_wlprvbtn_");
    WLPrevBtn.addActionListener(this);
    WLayoutFilterBox.addActionListener(this);
    WLayoutFilterBox.setActionCommand("_wlfltbx_");
    WLLoadBtn.setText("Load");
    WLLoadBtn.setActionCommand("_wlldbtn_");
    WLLoadBtn.addActionListener(this);
    WinLayoutContainer.setBorder(rsdb_border);
    WinLayoutContainer.setLayout(new BorderLayout());
    jPanel24.setLayout(gridBagLayout28);
    WLCurrentField.setHorizontalAlignment(SwingConstants.RIGHT);
    WLCurrentField.setMaximumSize(new Dimension(30, 21));
    WLCurrentField.setMinimumSize(new Dimension(30, 21));
    WLCurrentField.setPreferredSize(new Dimension(30, 21));
    WLCurrentField.setText(" 0");
    WLCurrentField.addActionListener(this);
    WLCurrentField.setActionCommand(WL_CURRENT_FIELD_CMD);

    LayoutsContainer.setLayout(gridBagLayout31);
    WLNextBtn.setText("Next");
    WLNextBtn.setActionCommand("_wlnxtbtn_");
    WLNextBtn.addActionListener(this);
    jPanel23.setLayout(gridBagLayout29);
    LayoutsContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      "  Window Layouts "));
    InnerLayoutContainer.add(WinLayoutContainer,
                             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 417, 269));
    InnerLayoutContainer.add(jPanel23,
                             new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH, new Insets(0, 8, 0, 4), 0, 0));
    jPanel23.add(WLayoutFilterBox,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL, new Insets(2, 2, 5, 0), 31, 0));
    jPanel23.add(WLPrevBtn,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE, new Insets(2, 112, 5, 0), 4, -2));
    jPanel23.add(WLNextBtn,
                 new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE, new Insets(2, 11, 5, 5), 16, -2));
    InnerLayoutContainer.add(jPanel24,
                             new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH, new Insets(8, 3, 6, 4), 2, 0));
    jPanel24.add(WLLoadBtn,
                 new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE, new Insets(3, 210, 4, 9), 14, -2));
    jPanel24.add(jLabel8,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(3, 8, 10, 0), 0, 0));
    jPanel24.add(WLCurrentField,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(4, -13, 3, 16), 0, 0));
    LayoutsContainer.add(jPanel25,
                         new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(10, 4, 4, 4), 447, 0));
    LayoutsContainer.add(InnerLayoutContainer,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE, new Insets(5, 4, 0, 4), 0, 5));

    // Setup ImageListPanel
    FrgdSrcSelectionPanel.setLayout(flowLayout7);
    FrgdSrcSelectionPanel.setPreferredSize(new Dimension(350, 25));
    FrgdSrcSelectionPanel.setMinimumSize(new Dimension(350, 25));
    FrgdSrcSelectionPanel.setBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)));
    FrgLoadBtn.setFocusable(false);
    FrgLoadBtn.setMargin(new Insets(2, 0, 2, 0));
    FrgLoadBtn.setText("Load");
    FrgLoadBtn.setActionCommand("_fgimgloadbtn_");
    FrgLoadBtn.addActionListener(this);
    // Spinner names drive stateChanged. MulHSpinner and FrgPosYSpinner copy their partners' names
    // further down, so those copies must come after these assignments.
    MulWSpinner.setName("_mullspnr_");
    PosXLabel.setText("X:");
    HorzOverlapSpinner.setName("_hrzovrplspnr_");
    ImageListPanel.setLayout(gridBagLayout13);
    ImageListPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      " Image List "));
    ImageListPanel.setMinimumSize(new Dimension(206, 142));
    ImageListPanel.setPreferredSize(new Dimension(206, 142));
    FrgRfrBtn.setFocusable(false);
    FrgRfrBtn.setMargin(new Insets(2, 0, 2, 0));
    FrgRfrBtn.setText("Refresh");
    FrgRfrBtn.addActionListener(this);
    FrgRfrBtn.setActionCommand("_fgimgrfrbtn_");
    PosYLabel.setText("Y:");
    OvrlpXLabel.setText("Overlap X:");
    FrgdImgListPane.setMaximumSize(new Dimension(100, 100));
    FrgdImgListPane.setMinimumSize(new Dimension(100, 100));
    FrgdImgListPane.setPreferredSize(new Dimension(100, 100));
    FrgdImgListPane.setBorder(BorderFactory.createLoweredBevelBorder());
    flowLayout7.setHgap(25);
    flowLayout7.setVgap(5);
    // Sharing the name means a change to either mullion spinner sends both values together.
    MulHSpinner.setName(MulWSpinner.getName());
    MLWLabel.setText(MULLION_X_LABEL);
    MLHLabel.setText(MULLION_Y_LABEL);
    FrgPosXSpinner.setMinimumSize(new Dimension(70, 24));
    FrgPosXSpinner.setPreferredSize(new Dimension(70, 24));
    // FrgPosYSpinner takes this name below, so either position spinner sends the x and y pair.
    FrgPosXSpinner.addChangeListener(this);
    FrgPosXSpinner.setName("frgpospnrs");
    FrgPosYSpinner.setMinimumSize(new Dimension(70, 24));
    FrgPosYSpinner.setPreferredSize(new Dimension(70, 24));
    FrgPosYSpinner.addChangeListener(this);
    FrgPosYSpinner.setName(FrgPosXSpinner.getName());
    ForegroundPanel.setMinimumSize(new Dimension(376, 215));
    ForegroundPanel.setPreferredSize(new Dimension(376, 215));
    ForegroundPanel.setLayout(gridBagLayout12);
    ForegroundPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      " Foreground "));
    ConfigContainer.setLayout(gridBagLayout14);
    FrgdPositionPanel.setLayout(gridBagLayout11);
    FrgdPositionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      " Position "));
    FrgdPositionPanel.setMinimumSize(new Dimension(115, 142));
    FrgdPositionPanel.setPreferredSize(new Dimension(115, 142));
    MlnPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      " Alignment "));
    MlnPanel.setLayout(gridBagLayout9);
    ConfigBox.setMinimumSize(new Dimension(47, 21));
    ConfigBox.setPreferredSize(new Dimension(47, 21));
    ConfigBox.addActionListener(this);
    ConfigBox.setActionCommand("_cnfgbx_");

    // HorzOverlapSpinner and the mullion spinners report to stateChanged. DateSpinner and
    // TimeSpinner are not registered, so their values are read only when Set Time is pressed.
    MulWSpinner.addChangeListener(this);
    MulHSpinner.addChangeListener(this);

    HorzOverlapSpinner.addChangeListener(this);


    // Rows of the Configuration tab: the configuration panel at 0, the foreground panel at 1, and
    // an empty DummyPanel at 2 whose weight of 1.0 takes up the spare vertical space.
    ConfigContainer.add(ConfigPanel,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(2, 5, 0, 5), 0, 0));
    ConfigContainer.add(DummyPanel,
                        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    ConfigContainer.add(ForegroundPanel,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), -5, -3));

    FrgdSrcSelectionPanel.add(FrgOffRBtn, null);
    FrgdSrcSelectionPanel.add(FrgImageRBtn, null);

    // Clock and Cursor buttons are shown only when the product supports them. The same checks
    // decide group membership further down, so a hidden button does not join the group.
    if (ProdConfig.IsClockAvailable())
      FrgdSrcSelectionPanel.add(FrgClockRBtn, null);

    if (ProdConfig.IsCursorAvailable())
      FrgdSrcSelectionPanel.add(FrgCursorRBtn, null);

    FrgdPositionPanel.add(FrgPosXSpinner,
                          new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 2), 0, 0));
    FrgdPositionPanel.add(FrgPosYSpinner,
                          new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL, new Insets(33, 0, 23, 2), 0, 0));
    FrgdPositionPanel.add(PosXLabel,
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE, new Insets(11, 5, 0, 0), 0, 0));
    FrgdPositionPanel.add(PosYLabel,
                          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE, new Insets(40, 5, 23, 0), 0, 0));

    ImageListPanel.add(FrgdImgListPane,
                       new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH, new Insets(0, 3, 4, 0), 0, 0));
    ImageListPanel.add(FrgLoadBtn,
                       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 25, -6));
    ImageListPanel.add(FrgRfrBtn,
                       new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE, new Insets(69, 15, 4, 5), 11, -6));
    ForegroundPanel.add(FrgdPositionPanel,
                        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE, new Insets(0, 5, 4, 7), 0, 0));
    ForegroundPanel.add(FrgdSrcSelectionPanel,
                        new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 4, 0, 4), 0, 0));
    // ImageListPanel starts in the cell that LoadSetupControls later fills with either it or
    // ClockConfigPanel.
    ForegroundPanel.add(ImageListPanel,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 0), 0, 0));

    MlnPanel.add(MLWLabel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 10, 15, 0), 0, 0));
    MlnPanel.add(MulWSpinner,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH, new Insets(0, 3, 15, 2), 0, 0));
    MlnPanel.add(MLHLabel,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(15, 10, 5, 0), 0, 0));
    MlnPanel.add(MulHSpinner,
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH, new Insets(15, 3, 5, 2), 0, 0));

    // Background source GUI
    OutterBckgContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148,
                145,
                140)),
      " Background "));
    OutterBckgContainer.setLayout(new GridBagLayout());
    BckgRefreshBtn.setText("Refresh");
    BckgRefreshBtn.setFocusable(false);
    BckgRefreshBtn.setMargin(new Insets(2, 2, 2, 2));
    // These command strings, and the one on the load button, must match the literals tested in
    // actionPerformed.
    BckgRefreshBtn.setActionCommand("_bgimgrfrbtn_");
    BckgRefreshBtn.addActionListener(this);

    BckgRefreshBtn.setPreferredSize(new Dimension(80, 21));
    BckgRefreshBtn.setMinimumSize(new Dimension(80, 21));
    BckgRefreshBtn.setMaximumSize(new Dimension(80, 21));

    jLabel4.setText("Current Pattern:");
    ImgListBtnBox.setLayout(new GridBagLayout());
    ImgListBtnBox.setPreferredSize(new Dimension(120, 90));
    ImgListBtnBox.setMinimumSize(ImgListBtnBox.getPreferredSize());
    BckgLoadBtn.setMaximumSize(new Dimension(80, 21));
    BckgLoadBtn.setMinimumSize(new Dimension(80, 21));
    BckgLoadBtn.setPreferredSize(new Dimension(80, 21));
    BckgLoadBtn.addActionListener(this);
    BckgLoadBtn.setActionCommand("_bgimgloadbtn_");
    BckgLoadBtn.setFocusable(false);
    BckgLoadBtn.setMargin(new Insets(2, 2, 2, 2));
    BckgLoadBtn.setText("Load");
    TestPatternLabel.setText("Test Pattern:");
    jPanel5.setLayout(flowLayout6);
    MiloSolidColorPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      " Solid Color "));
    MiloSolidColorPanel.setLayout(flowLayout3);
    BgImgListContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      " Image List "));
    SysMonContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140)),
      " System Monitor "));
    BgImgListContainer.setLayout(gridBagLayout18);
    BckgContainer.setLayout(gridBagLayout20);
    BgImgListPane.setMinimumSize(new Dimension(206, 104));
    BgImgListPane.setPreferredSize(new Dimension(206, 104));
    BgImgListPane.setBorder(BorderFactory.createLoweredBevelBorder());
    BgImgListPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    flowLayout6.setAlignment(FlowLayout.LEFT);

    TestPatternBox.setMinimumSize(new Dimension(83, 21));
    TestPatternBox.setPreferredSize(new Dimension(83, 21));
    TestPatternBox.addActionListener(this);
    TestPatternBox.setActionCommand("_tptrnbx_");
    // Placeholder text until LoadSetupControls shows the actual background source.
    BgSrcTypeLabel.setText("Black");
    jPanel5.add(jLabel4, null);
    jPanel5.add(BgSrcTypeLabel, null);
    OutterBckgContainer.add(TPatPanel,
                            new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                   GridBagConstraints.BOTH, new Insets(7, 4, 15, 5), 275, 9));
    OutterBckgContainer.add(jPanel5,
                            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                   GridBagConstraints.BOTH, new Insets(0, 4, 0, 5), 312, -1));
    TPatPanel.add(TestPatternLabel, null);
    TPatPanel.add(TestPatternBox, null);
    OutterBckgContainer.add(MiloSolidColorPanel,
                            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                   GridBagConstraints.BOTH, new Insets(6, 4, 0, 5), 132, 6));
    MiloSolidColorPanel.add(InnerBgColorPanel, null);
    OutterBckgContainer.add(BgImgListContainer,
                            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                   GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 5), 1, 0));
    BgImgListContainer.add(BgImgListPane,
                           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE, new Insets(0, 68, 6, 0), 0, 0));
    BgImgListContainer.add(ImgListBtnBox,
                           new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH, new Insets(0, 2, 6, 0), 7, 0));
    ImgListBtnBox.add(BckgLoadBtn,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH, new Insets(0, 5, 27, 28), 0, 0));

    ImgListBtnBox.add(BckgRefreshBtn,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                                             GridBagConstraints.BOTH, new Insets(32, 5, 0, 28), 0, 0));
    // The rebuilt background section goes back into BckgContainer, which ContainerDevastator
    // emptied at the start of this method.
    BckgContainer.add(OutterBckgContainer,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH, new Insets(5, 5, 55, 5), 11, 5));


    NetSetContainer.setLayout(gridBagLayout21);
    AlarmPanelPSA.setMinimumSize(new Dimension(12, 12));
    AlarmPanelPSA.setPreferredSize(new Dimension(12, 12));
    AlarmPanelPSA.setBackground(GREEN_COLOR);
    AlarmPanelPSB.setBackground(GREEN_COLOR);
    AlarmPanelPSB.setMinimumSize(new Dimension(12, 12));
    AlarmPanelPSB.setPreferredSize(new Dimension(12, 12));
    TempAlarmPanel.setMinimumSize(new Dimension(12, 12));
    TempAlarmPanel.setPreferredSize(new Dimension(12, 12));
    TempAlarmPanel.setBackground(GREEN_COLOR);
    SysInfoContainer.setLayout(gridBagLayout24);
    SystemContainer.setLayout(gridBagLayout25);
    SysMonContainer.setLayout(gridBagLayout23);
    AlarmContainer.setLayout(gridBagLayout22);
    SerPortContainer.add(jLabel31,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(35, 25, 0, 0), 0, 0));
    SerPortContainer.add(BaudRateBox,
                         new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(35, 8, 0, 27), 24, 0));
    SerPortContainer.add(EchoCheckBox,
                         new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE, new Insets(11, 0, 49, 45), 0, 0));
    SysInfoContainer.add(ProductIDLabel,
                         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(5, 5, 0, 10), -2, 0));
    SysInfoContainer.add(ProdIDTitleLabel,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(5, 13, 0, 38), 0, 0));
    SysInfoContainer.add(MACAddrTitleLabel,
                         new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(10, 13, 0, 19), 0, 0));
    SysInfoContainer.add(WCPVerTitleLabel,
                         new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(10, 13, 16, 23), 0, 0));
    SysInfoContainer.add(WCPVersionLabel,
                         new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(10, 5, 16, 10), -2, 0));
    SysInfoContainer.add(SerNumTitleLabel,
                         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(10, 13, 0, 20), 0, 0));
    SysInfoContainer.add(MACAddrLabel,
                         new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 12, 0));
    SysInfoContainer.add(FrmwVLabel,
                         new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(10, 5, 0, 10), -2, 0));
    SysInfoContainer.add(FirmVerTitleLabel,
                         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(10, 13, 0, 0), 0, 0));
    SysInfoContainer.add(SerNumberLabel,
                         new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(9, 5, 0, 10), -2, 0));
    SysMonContainer.add(BoardTempLabel,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(11, 24, 0, 35), 26, 0));
    SysMonContainer.add(MaxBoardTempLabel,
                        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(6, 24, 0, 35), 26, 0));
    SysMonContainer.add(jLabel5,
                        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(6, 14, 0, 0), 0, 0));
    SysMonContainer.add(BoardTempTitleLabel,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(11, 40, 0, 0), 0, 0));
    SysMonContainer.add(AlarmContainer,
                        new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(8, 5, 6, 4), 0, 0));
    AlarmContainer.add(TempTitleLabel,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, new Insets(1, 13, 0, 18), 0, 0));
    AlarmContainer.add(PwrSupATitleLabel,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, new Insets(12, 13, 0, 0), 0, 0));
    AlarmContainer.add(PwrSupBTitleLabel,
                       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, new Insets(11, 13, 12, 0), 0, 0));
    AlarmContainer.add(AlarmPanelPSB,
                       new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE, new Insets(14, 44, 12, 23), 0, 0));
    AlarmContainer.add(AlarmPanelPSA,
                       new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE, new Insets(14, 44, 0, 23), 0, 0));
    AlarmContainer.add(TempAlarmPanel,
                       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE, new Insets(1, 44, 0, 23), 0, 0));
    NetSetContainer.add(NetsApplyButton,
                        new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE, new Insets(18, 9, 12, 10), 5, -1));
    NetSetContainer.add(NetsCancelButton,
                        new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE, new Insets(18, 7, 12, 0), 1, -1));
    NetSetContainer.add(IPAddressField,
                        new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(10, 7, 0, 14), 6, 0));
    NetSetContainer.add(jLabel211,
                        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(12, 36, 0, 0), 0, 0));
    NetSetContainer.add(jLabel210,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(11, 37, 0, 0), 0, 0));
    NetSetContainer.add(HostNameField,
                        new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(11, 7, 0, 14), 6, 0));
    NetSetContainer.add(SMaskField,
                        new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(7, 7, 0, 14), 6, 0));
    NetSetContainer.add(jLabel30,
                        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(9, 27, 0, 0), 0, 0));
    NetSetContainer.add(GtwField,
                        new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(7, 7, 0, 14), 6, 0));
    NetSetContainer.add(jLabel15,
                        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(9, 7, 0, 0), 0, 0));
    NetSetContainer.setMinimumSize(new Dimension(170, 210));
    NetSetContainer.setPreferredSize(new Dimension(170, 210));
    SysInfoContainer.setMinimumSize(new Dimension(170, 180));
    SysInfoContainer.setPreferredSize(new Dimension(170, 180));
    SysMonContainer.setMinimumSize(new Dimension(140, 210));
    SysMonContainer.setPreferredSize(new Dimension(140, 210));
    SerPortContainer.setMinimumSize(new Dimension(140, 180));
    SerPortContainer.setPreferredSize(new Dimension(140, 180));
    // SystemContainer, also emptied at the start, is refilled as a two-by-two grid: network
    // settings and monitor on top, system info and serial port below.
    SystemContainer.add(NetSetContainer,
                        new GridBagConstraints(0, 0, 1, 1, 100.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    SystemContainer.add(SysInfoContainer,
                        new GridBagConstraints(0, 1, 1, 1, 100.0, 100.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    SystemContainer.add(SerPortContainer,
                        new GridBagConstraints(1, 1, 1, 1, 100.0, 100.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    SystemContainer.add(SysMonContainer,
                        new GridBagConstraints(1, 0, 1, 1, 100.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    ClkDateLabel.setText("Date:");
    ClkTimeLabel.setText("Time:");
    ClkColorLabel.setText("Color:");
    ClkSizeLabel.setText("Size:");
    SetTimeBtn.setMaximumSize(new Dimension(63, 21));
    SetTimeBtn.setMinimumSize(new Dimension(63, 21));
    SetTimeBtn.setPreferredSize(new Dimension(63, 21));
    SetTimeBtn.setMargin(new Insets(2, 8, 2, 8));
    SetTimeBtn.setText("Set Time");
    SetTimeBtn.addActionListener(this);
    SetTimeBtn.setActionCommand("_stsystimebtn_");
    ClockSizeBox.addActionListener(this);
    ClockSizeBox.setActionCommand("_clkszbx_");
    ClockColorBox.addActionListener(this);
    ClockColorBox.setActionCommand("_clkclrbx_");
    SetTimeBtn.setActionCommand("_stsystimebtn_");
    MilTimeCheckBox.addActionListener(this);
    MilTimeCheckBox.setActionCommand("_clkfrmt_");
    ClockConfigPanel.add(ClkDateLabel,
                         new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(18, 159, 6, 0), 0, 0));
    ClockConfigPanel.add(ClkTimeLabel,
                         new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(11, 159, 10, 0), 0, 0));
    ClockConfigPanel.add(ClkColorLabel,
                         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(2, 156, 0, 0), 0, 0));
    ClockConfigPanel.add(ClkSizeLabel,
                         new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(10, 160, 0, 0), 0, 0));
    ClockConfigPanel.add(TimeSpinner,
                         new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(6, 8, 10, 5), 0, 0));
    ClockConfigPanel.add(DateSpinner,
                         new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(15, 8, 0, 5), 0, 0));
    ClockConfigPanel.add(ClockColorBox,
                         new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(2, 7, 0, 5), 86, 0));
    ClockConfigPanel.add(ClockSizeBox,
                         new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(8, 7, 0, 5), 86, 0));
    ClockConfigPanel.add(MilTimeCheckBox,
                         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
                                                GridBagConstraints.NONE, new Insets(16, 14, 2, 15), 0, 0));
    ClockConfigPanel.add(SetTimeBtn,
                         new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(0, 18, 3, 7), 0, 0));

    // Logic for foreground controls
    FrgTypeRBtnGroup.add(FrgOffRBtn);
    FrgTypeRBtnGroup.add(FrgImageRBtn);

    if (ProdConfig.IsClockAvailable())
      FrgTypeRBtnGroup.add(FrgClockRBtn);

    if (ProdConfig.IsCursorAvailable())
      FrgTypeRBtnGroup.add(FrgCursorRBtn);

    // These names are the values sent for the foreground source and the strings matched against
    // OUTPROP_FOREGROUND_ENABLE in LoadSetupControls, so they must stay upper case.
    FrgOffRBtn.setName("OFF");
    FrgImageRBtn.setName("IMAGE");
    FrgClockRBtn.setName("CLOCK");
    FrgCursorRBtn.setName("CURSOR");

    // Set labels
    FrgImageRBtn.setText("Image");
    FrgClockRBtn.setText("Clock");
    FrgCursorRBtn.setText("Cursor");

    // Set action commands
    for (Enumeration e = FrgTypeRBtnGroup.getElements(); e.hasMoreElements();) {
      JToggleButton rbtn = ((JToggleButton)e.nextElement());
      // Every grouped button gets the same command, and the handler tells them apart by their
      // selection state.
      rbtn.setActionCommand(FRG_TYPE_RBTN_CMD);
      rbtn.addActionListener(this);
    }
  }

  /**
   * Receives events from the wall preview. Only window-constraint changes are acted on; mouse and
   * current-window events are ignored.
   */
  private class ConfigPanelEventHandler implements FortePanelEvent {
    /**
     * Explicit reference to the enclosing frame, used to reach its listener and CompID.
     */
    private final MiloSetupControlFrame frame;

    private ConfigPanelEventHandler() {
      frame = MiloSetupControlFrame.this;
    }

    public void PanelMouseStatus(ForteVirtualWindowPanel panel, int status, MouseEvent event) {}

    public void CurrentWindowChanged(ForteVirtualWindowPanel panel, int WNumber) {}

    /**
     * Sends the window's new Ax and Ay as a foreground position pair, the same parameter the
     * position spinners send. isFinal is not checked, so every report is sent, and the position
     * spinners are not updated from here.
     */
    public void WindowConstraintsChanged(ForteVirtualWindowPanel panel, int WNumber, int Ax, int Ay, int Dx, int Dy, boolean isFinal) {
      // Send command to controller
      frame.pParamChangeListener.ParameterChanged(frame.CompID, -1,
                                                  120, new int[] { Ax, Ay });
    }
  }
}
