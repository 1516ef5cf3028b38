/*
 * A Swing window that shows and edits the input settings of one selected window: its source type,
 * its input timing, and its picture adjustments (brightness, contrast, saturation, hue, scan mode,
 * aspect ratio and sharpness). Values come in from a CmdManager through LoadInputControls or
 * LoadXLSInputControls. These fill the widgets while the fIntEnabled flag is cleared, so the
 * updates are not sent back out as edits. User edits go out through actionPerformed, stateChanged
 * and the timing list callbacks to the ParameterChangeListener, as numeric command IDs with values
 * for the current input. Sliders and spinners mirror each other, and a 500 ms Swing timer sends
 * one extra notification after a burst of spinner changes. CheckSrcType and CheckInputType enable,
 * disable or hide controls based on the selected source type and on a per-input type code.
 */
package com.renberen.gmodules;

import com.renberen.vscreen.CSliderEventListener;
import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * <p>Title: InputControlFrame</p>
 * <p>Description: A frame that group all the controls corresponding to the input of the selected
 * window.</p>
 * <p> Input parameters
 * Input Timing - Disabled (for HDSDI, SVIDEO, COMPOSITE and COMPONENT src types)
 *                Enabled (for other src types)</p>
 * <ul>
 * <li>[Group: Input Timing]</li>
 * <li>Input Timing - [EnabledIF:isPanelEnabled]</li>
 * <li>Selectable list of timings - [EnabledIF:isPanelEnabled]</li>
 * </ul>
 * <ul>
 * <li>[Group: Input Type]</li>
 * <li>Write Access - [11 string(selected source type name)]</li>
 * </ul>
 * <ul>
 * <li>[Group: Picture Controls]</li>
 * <li>Write Access - [1 integer [-500 500], default 0, related to BRISpinner]</li>
 * <li>Write Access - [2 integer [0 200], default 100, related to CONSpinner]</li>
 * <li>Write Access - [3 integer [0 200], default 100, related to SATSpinner]</li>
 * <li>Write Access - [4 integer [-180 180] default 0, related to HUESpinner]</li>
 * </ul>
 * <ul>
 * <li>[Group: Scan Controls]</li>
 * <li>Write Access - [UnderScan 424 string(ON, OFF]</li>
 * <li>Write Access - [OverScan 425 string(ON, OFF]</li>
 * </ul>
 * 
 */
public class InputControlFrame extends JFrame implements ActionListener, TimingListCommandListener, CSliderEventListener, ChangeListener
{
    static final long serialVersionUID = 0x01;
    /**
     * Normal foreground of the six timing value labels; SetAuxPanelPreviewModeEnabled turns them
     * red while a timing is previewed and back to this color afterwards.
     */
    private static final Color FLabelColor = new Color(0, 0, 164);
    /**
     * Flag value in a preview timing array: "1" at index 10, 11 or 12 shows "+", "+" or "ON", and
     * any other value shows "-", "-" or "OFF".
     */
    private static final String SN_ONE  = "1";
    //constants
    public static final String SRC_TYPE_SVIDEO    = "SVIDEO";
    /**
     * The three composite names are distinct. CheckSrcType treats all three as video sources, but
     * LoadXLSInputControls matches by substring, so a group of COMPOSITE also matches COMPOSITE1
     * and COMPOSITE2; the first one in group order wins.
     */
    public static final String SRC_TYPE_COMP      = "COMPOSITE";
    public static final String SRC_TYPE_COMP1     = "COMPOSITE1";
    public static final String SRC_TYPE_COMP2     = "COMPOSITE2";
    public static final String SRC_TYPE_RGB       = "RGB";
    public static final String SRC_TYPE_DVI       = "DVI";
    public static final String SRC_TYPE_YUV       = "YUV";
    public static final String SRC_TYPE_HDSDI     = "HDSDI";
    public static final String SRC_TYPE_HDMI      = "HDMI";
    public static final String SRC_TYPE_YPBPR     = "YPBPR";
    public static final String SRC_TYPE_CMPNT     = "COMPONENT";
    private static final String PROGRESS_SCAN_STR = "Progressive";
    private static final String INTERLACED_SCAN_STR = "Interlaced";
    
    /**
     * Set the first time the frame becomes visible, so setVisible grows the height only once.
     */
    private boolean fSizeSet = false;
    /**
     * While false, actionPerformed and stateChanged drop incoming events. The loaders clear it
     * while they set widgets, so those changes are not sent to the listener as edits.
     */
    protected boolean fIntEnabled = false;
    /**
     * 1-based index of the input being edited, valid from 1 to TotalInputs; InputSelBtnList and
     * InputType are read at CurrentInput-1.
     */
    private int CurrentInput;
    
    /**
     * Channel index and source group passed to GetXLSInputIndex to find the command input when the
     * product ID is 10 or 11.
     */
    private int   CurrentXLSIndex;
    String CurrentXLSGroup;
    
    /**
     * Number of inputs, taken from ProductConfiguration.TotalWindows; it sizes InputType and
     * InputSelBtnList.
     */
    private int TotalInputs;
    /**
     * Receives every outgoing change. It is never null after construction, because a
     * DefaultParameterChangeListener is used when none is given.
     */
    private ParameterChangeListener pParamChangeListener;
    // command manager
    private CmdManager pCmdManager;
    /**
     * Command IDs for the picture adjustments, indexed by spinner name: 0 brightness, 1 contrast,
     * 2 saturation, 3 hue, the same order as ImgSliderList.
     */
    private static final int[] IMG_SPNR_CMDLIST = {1, 2, 3, 4};
    /**
     * Values sent by the reset button, parallel to IMG_SPNR_CMDLIST, so brightness resets to 0,
     * contrast to 100, saturation to 100 and hue to 0.
     */
    private static final String[] IMG_DEAFAULT_VALUES  = {"0", "100", "100", "0"};
    ButtonGroup SyncWireRButtonSelGroup = new ButtonGroup();
    ButtonGroup HSyncPolRButtonSelGroup = new ButtonGroup();
    ButtonGroup VSyncPolRButtonSelGroup = new ButtonGroup();
    Border rsdb_border;
    /**
     * Per-input type code, read by CheckInputType at CurrentInput-1. It starts as all zeros, which
     * match no case there.
     */
    private int[]               InputType;
    /**
     * One toggle per input, named "1" up to TotalInputs. All toggles share one action command, so
     * the name is what tells which input was chosen.
     */
    JToggleButton[] InputSelBtnList;
    ButtonGroup SelBtnGroup = new ButtonGroup();
    /**
     * Holds only the source buttons the product offers. Its iteration order is the order used to
     * lay out and search the buttons.
     */
    ButtonGroup SrcTypeBtnGroup = new ButtonGroup();
    TitledBorder titledBorder2;
    VideoTimingPanel InputTimingPanel;
    //timing list panel
    protected TimingListPanel InputTListPanel = new TimingListPanel("inplist", this, true);
    /**
     * Saved when the timing edit box is checked and restored when it is unchecked; it is false
     * until first saved.
     */
    boolean fTListPanelEnableStatus; //TListPanel enable status before edit timing
    JPanel    AuxTmgPanel      = new JPanel(new GridBagLayout());
    JPanel    jPanel13         = new JPanel();
    JPanel    jPanel14         = new JPanel();
    protected JPanel InputContainer    = new JPanel();
    JLabel HSYNCPolTitle    = new JLabel();
    JLabel SyncFormatTitle  = new JLabel();
    JLabel VSYNCPolTitle    = new JLabel();
    JLabel HFREQTitle       = new JLabel();
    JLabel VFREQTitle       = new JLabel();
    JLabel IntrlTitle       = new JLabel();
    JLabel InputSFormatLabel = new JLabel();
    JLabel  InputHSPolLabel  = new JLabel();
    JLabel  InputVSPolLabel  = new JLabel();
    JLabel InputHFREQLabel  = new JLabel();
    JLabel InputVFREQLabel  = new JLabel();
    JLabel InputIntrlLabel  = new JLabel();
    protected JPanel InputTimingContainer = new JPanel();
    JPanel ImageExtCtrPanel = new JPanel();
    /**
     * Debounce for spinner edits: each change restarts it, and when it fires, actionPerformed
     * stops it and sends command 0.
     */
    private javax.swing.Timer TrgUpdateTimer;
    
    JPanel                     PictureTitlePanel = new JPanel();
    /**
     * The contrast and saturation spinners start at 0 with a range of 0 to 200; their values are
     * replaced when controls are loaded.
     */
    JSpinner CONSpinner         = new JSpinner(new SpinnerNumberModel(0, 0, 200, 1));
    JSpinner SATSpinner         = new JSpinner(new SpinnerNumberModel(0, 0, 200, 1));
    JSpinner HUESpinner         = new JSpinner(new SpinnerNumberModel(0, -180, 180, 1));
    JSpinner BRISpinner         = new JSpinner(new SpinnerNumberModel(0, -500, 500, 1));
    StaticImageContainer     PictIconPanel;
    
    CJSlider BRISlider;
    CJSlider CONSlider;
    CJSlider SATSlider;
    CJSlider HUESlider;
    
    /**
     * Sliders by picture index, in the same order as IMG_SPNR_CMDLIST and the spinner names, so
     * stateChanged can move the matching slider.
     */
    private CJSlider[]        ImgSliderList = new CJSlider[4];
    
    static final String VALUE_WS5 = "WS5";
    /**
     * Aspect items. InitPictureControls selects by the last digit of the aspect string, so the
     * index of each WS item must equal its digit.
     */
    static final String[] VarBoxItems= {"NORMAL", "WS1", "WS2", "WS3", "WS4", VALUE_WS5};
    /**
     * In actionPerformed, index 0 sends both scan flags OFF, index 1 turns on 424 and index 2
     * turns on 425.
     */
    static final String[] ScanBoxItems= {"NORMAL", "UNDERSCAN", "OVERSCAN"};
    
    static final String[] PictIconNames = {"icon_bright.gif","icon_contrast.gif","icon_saturation.gif","icon_hue.gif"};
    /**
     * Drawing offsets for the icons in PictIconNames, one each, 40 pixels apart vertically (y = 2,
     * 42, 82, 122).
     */
    static final java.awt.Point[] PictIconPos = {new java.awt.Point(10, 2),new java.awt.Point(10, 42), new java.awt.Point(10, 82), new java.awt.Point(10, 122)};
    
    JSeparator jSeparator1         = new JSeparator();
    JComboBox  ImageAspectRBox    = new JComboBox(VarBoxItems);
    JComboBox  ImageSharpBox      = new JComboBox();
    JComboBox  ImageScanModeBox   = new JComboBox(ScanBoxItems);
    JLabel     ImgAspectLabel     = new JLabel();
    JLabel     ImgSharpLabel      = new JLabel();
    JLabel     ImgModeLabel       = new JLabel();
    
    TitledBorder titledBorder12;
    JPanel     WSelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
    JButton ImgResetBtn = new JButton();
    
    JPanel                SrcSelectionPanel = new JPanel();
    
    TitledBorder          titledBorder15;
    
    /**
     * Shared action command of every source radio button; actionPerformed compares it exactly,
     * including the spaces.
     */
    private static final String SRCTYPE_ACTSTR = " _srctypebtn_ ";
    private static final String INTRADJ_ACTSTR = "_intradjsbtn_";
    
    /**
     * Eleven buttons, one per source type. Only those added to SrcTypeBtnGroup get listeners and
     * appear on screen.
     */
    JRadioButton [] SrcTypeButtons = new JRadioButton[11];
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel     InnerWselPanel = new JPanel();
    Border border9;
    FlowLayout flowLayout4;
    FlowLayout flowLayout5 = new FlowLayout();
    JPanel jPanel7 = new JPanel();
    /**
     * Passed back as the first argument of every ParameterChanged call.
     */
    private int CompID;
    protected TimingInteractivePanel IntrAdjPanel;
    /**
     * When set, CheckSrcType and CheckInputType leave access-managed controls unchanged.
     */
    AccessManager pAccessManager = null;
    private ProductConfiguration ProdConfig;
    /**
     * Constructor to initialize the InputControlFrame GUI
     */
    public InputControlFrame(int CompID, String ResPath, ProductConfiguration config, 
            CmdManager CmdManager, ParameterChangeListener ParamChgListener, boolean fIsMC8ForBs2, AccessManager pAccessManagerRef) {
        // The width is fixed at 470. The height starts at 0, and setVisible adds 722 the first
        // time the frame is shown.
        setSize(470,0);
        setLocation(150,150);
        setVisible(false);
        setResizable(false);
        setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(ResPath, "logo_icon.gif")));
        // Start on input 1 and the first composite channel until a loader changes them.
        CurrentXLSIndex = 1;
        CurrentInput = 1;
        CurrentXLSGroup = InputControlFrame.SRC_TYPE_COMP;
        ProdConfig = config;
        TotalInputs = ProdConfig.TotalWindows;
        pCmdManager = CmdManager;
        this.CompID = CompID;
        pAccessManager = pAccessManagerRef;
        InputTimingPanel = new VideoTimingPanel(this, "itp_pnl", pAccessManagerRef);
        // Fires every 500 ms while running and repeats until actionPerformed stops it. A firing
        // dropped while fIntEnabled is false therefore comes again.
        TrgUpdateTimer = new javax.swing.Timer(500, this); //delayed refresh trigger
        TrgUpdateTimer.setActionCommand("_updtrgacstr_");
        // All entries start at 0, so until SetInputType is called, CheckInputType leaves each
        // button's enabled state as it is.
        InputType = new int[TotalInputs];
        // Horizontal gap between source buttons: 5 when fIsMC8ForBs2 is set, otherwise 22, and 20
        // for product IDs 10 and 11 regardless of the flag.
        int interval = 5;
        if(!fIsMC8ForBs2)
        {
            interval = 22;
        }
        // Create all eleven buttons; the branches below choose which ones join the group, which
        // decides which are shown and in what order.
        SrcTypeButtons[0] = new JRadioButton(SRC_TYPE_RGB);
        SrcTypeButtons[1] = new JRadioButton(SRC_TYPE_DVI);
        SrcTypeButtons[2] = new JRadioButton(SRC_TYPE_SVIDEO);
        SrcTypeButtons[3] = new JRadioButton(SRC_TYPE_COMP);
        SrcTypeButtons[4] = new JRadioButton(SRC_TYPE_COMP1);
        SrcTypeButtons[5] = new JRadioButton(SRC_TYPE_COMP2);
        SrcTypeButtons[6] = new JRadioButton(SRC_TYPE_YUV);
        SrcTypeButtons[7] = new JRadioButton(SRC_TYPE_YPBPR);
        SrcTypeButtons[8] = new JRadioButton(SRC_TYPE_CMPNT);
        SrcTypeButtons[9] = new JRadioButton(SRC_TYPE_HDSDI);
        SrcTypeButtons[10] = new JRadioButton(SRC_TYPE_HDMI);
        // Products other than IDs 10 and 11 get RGB, DVI, YUV and SVIDEO, plus either the two
        // composite channels (when fIsMC8ForBs2 is set) or a single COMPOSITE.
        if((ProdConfig.ProductID != 11) &&
                (ProdConfig.ProductID != 10))
        {
            SrcTypeBtnGroup.add(SrcTypeButtons[0]);
            SrcTypeBtnGroup.add(SrcTypeButtons[1]);
            SrcTypeBtnGroup.add(SrcTypeButtons[6]);
            SrcTypeBtnGroup.add(SrcTypeButtons[2]);
            
            if(fIsMC8ForBs2)
            {
                SrcTypeBtnGroup.add(SrcTypeButtons[4]);
                SrcTypeBtnGroup.add(SrcTypeButtons[5]);
            }
            else
            {
                SrcTypeBtnGroup.add(SrcTypeButtons[3]);
            }
        }
        else
        {
            interval = 20;
            // For IDs 10 and 11 the product name picks one of two fixed lists; only this branch
            // offers YPBPR, COMPONENT, HDSDI or HDMI.
            if(config.ProductName.equals("MediaWall 2900"))
            {
                SrcTypeBtnGroup.add(SrcTypeButtons[0]);
                SrcTypeBtnGroup.add(SrcTypeButtons[1]);
                SrcTypeBtnGroup.add(SrcTypeButtons[7]);
                SrcTypeBtnGroup.add(SrcTypeButtons[9]);
                SrcTypeBtnGroup.add(SrcTypeButtons[10]);
            }
            else
            {
                SrcTypeBtnGroup.add(SrcTypeButtons[0]);
                SrcTypeBtnGroup.add(SrcTypeButtons[1]);
                SrcTypeBtnGroup.add(SrcTypeButtons[7]);
                SrcTypeBtnGroup.add(SrcTypeButtons[3]);
                SrcTypeBtnGroup.add(SrcTypeButtons[2]);
                SrcTypeBtnGroup.add(SrcTypeButtons[8]);
                SrcTypeBtnGroup.add(SrcTypeButtons[9]);
            }
        }
        // Must be built before jbInit, which installs it as the layout of the source panel.
        flowLayout4 = new FlowLayout(FlowLayout.CENTER, interval, 0);
        // Fills the sharpness box with 21 entries, "-10" through "10".
        SetSharpnessRange(-10, 10);
        //initalize with default parameter change listener
        if(ParamChgListener == null)
        {
            pParamChangeListener = new DefaultParameterChangeListener();
        }
        else
        {
            pParamChangeListener = ParamChgListener;
        }
        // Created after the listener is chosen, because the panel is given the same listener.
        IntrAdjPanel = new TimingInteractivePanel(CompID, ResPath, pParamChangeListener);
        PictIconPanel = new StaticImageContainer(ResPath, InputControlFrame.PictIconNames, InputControlFrame.PictIconPos);
        // The sliders must exist before jbInit, which places them and sets their ranges.
        CONSlider = new CJSlider("CON", CJSlider.CJS_HORIZONTAL, ResPath, null, "img_hslider_track.gif",
                "img_hslider_bstatic.gif", null, new java.awt.Point(0, 7),
                new java.awt.Point(7, 3), new java.awt.Point(180, 3), this);
        BRISlider = new CJSlider("BRI", CJSlider.CJS_HORIZONTAL, ResPath, null, "img_hslider_track.gif",
                "img_hslider_bstatic.gif", null, new java.awt.Point(0, 7),
                new java.awt.Point(7, 3), new java.awt.Point(180, 3), this);
        SATSlider = new CJSlider("SAT", CJSlider.CJS_HORIZONTAL, ResPath, null, "img_hslider_track.gif",
                "img_hslider_bstatic.gif", null, new java.awt.Point(0, 7),
                new java.awt.Point(7, 3), new java.awt.Point(180, 3), this);
        HUESlider = new CJSlider("HUE", CJSlider.CJS_HORIZONTAL, ResPath, null, "img_hslider_track.gif",
                "img_hslider_bstatic.gif", null, new java.awt.Point(0, 7),
                new java.awt.Point(7, 3), new java.awt.Point(180, 3), this);
        //add sliders
        ImgSliderList[0] = BRISlider;
        ImgSliderList[1] = CONSlider;
        ImgSliderList[2] = SATSlider;
        ImgSliderList[3] = HUESlider;
        
        // add input selection buttons
        InputSelBtnList = new JToggleButton[TotalInputs];
        // Each toggle is named with its 1-based input number, which actionPerformed parses back
        // into CurrentInput. At least one input is needed, because jbInit and actionPerformed use
        // entry 0.
        for (int i = 0; i < TotalInputs; i++)
        {
            InputSelBtnList[i] = new JToggleButton();
            SetFButtonStyle(ResPath, InputSelBtnList[i], "wsel_" + String.valueOf(i+1));
            InnerWselPanel.add(InputSelBtnList[i], null);
            SelBtnGroup.add(InputSelBtnList[i]);
            InputSelBtnList[i].addActionListener(this);
            InputSelBtnList[i].setActionCommand("_btwsel_");
            InputSelBtnList[i].setName(String.valueOf(i+1));
        }
        
        try
        {
            // jbInit runs after the buttons and the group are filled, because it walks
            // SrcTypeBtnGroup to wire up and place the source buttons.
            SetFButtonStyle(ResPath, ImgResetBtn, "button_default");
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        InputContainer.setBorder(rsdb_border);
        getContentPane().add(InputContainer, BorderLayout.CENTER);
        // Selects input 1 and filters the source buttons while fIntEnabled is still false;
        // enabling it last keeps setup from sending parameters.
        SetCurrentInput(CurrentInput);
        fIntEnabled = true;
    }
    /**
     * Constructor for a product known by its input count: images are read from ResFolder beside
     * the package of ResClass; fDualComposite shows the two composite sources.
     */
    public InputControlFrame(int CompID, Class ResClass, String ResFolder, int NumofInputs,
            CmdManager CmdManager, ParameterChangeListener ParamChgListener, boolean fDualComposite, AccessManager pAccessManagerRef) {
        // The resource path is the package of ResClass with dots turned into slashes, plus
        // ResFolder; for package a.b and folder img it becomes "a/b/img".
        this(CompID, ResClass.getPackageName().replace('.', '/') + "/" + ResFolder, InputCountConfig(NumofInputs),
                CmdManager, ParamChgListener, fDualComposite, pAccessManagerRef);
    }
    /**
     * Builds a configuration that sets only TotalWindows; every other field keeps whatever the
     * ProductConfiguration constructor gives it.
     */
    private static ProductConfiguration InputCountConfig(int NumofInputs)
    {
        ProductConfiguration config = new ProductConfiguration();
        config.TotalWindows = NumofInputs;
        return config;
    }
    /**
     * Sets the sharpness range
     */
    public void SetSharpnessRange(int min, int max)
    {
        // Each integer from min to max inclusive becomes one string item; min 3 with max 1 gives
        // an empty box. The new model starts on its first item.
        int i;
        ArrayList<String> list = new ArrayList<String>(30);
        for(i=min; i <= max; i++)
        {
            list.add(new String(String.valueOf(i)));
        }
        ImageSharpBox.setModel(new DefaultComboBoxModel(list.toArray(new String[list.size()])));
    }
    /**
     * Sets the combo box timings list
     */
    public void SetTimingList(String[] TimingList)
    {
        // After the list changes, the controls are reloaded so the timing name lookup uses the new
        // entries; IDs 10 and 11 use the XLS path, all others the window path.
        InputTListPanel.SetList(TimingList);
        if((ProdConfig.ProductID == 10) || 
                (ProdConfig.ProductID == 11))
        {
            LoadXLSInputControls();
        }
        else
        {
            LoadInputControls();
        }
    }
    /**
     * Sets the combo box timings list and reloads the input controls
     */
    public void SetTimingList(String[] TimingList, int SelIdx)
    {
        // Same as the one-argument form, except that SelIdx is passed to the list.
        InputTListPanel.SetList(TimingList, SelIdx);
        if((ProdConfig.ProductID == 10) || 
                (ProdConfig.ProductID == 11))
        {
            LoadXLSInputControls();
        }
        else
        {
            LoadInputControls();
        }
    }
    /**
     * Modifies the specified button appearence
     * @param Button
     * @param Icon
     */
    protected static void SetupButtonStyle(AbstractButton Button, ImageIcon Icon)
    {
        // Gives the button an icon-only look: no text, no margin, not focusable and no filled
        // background.
        Button.setText(null);
        Button.setIcon(Icon);
        Button.setMargin(new Insets(0, 0, 0, 0));
        Button.setFocusable(false);
        Button.setContentAreaFilled(false);
    }
    /**
     * style of the f buttons
     */
    public static void SetFButtonStyle(String ResourcePath, AbstractButton Btn, String IconBase)
    {
        // Icons come from IconBase + "_unp.gif" for the normal state and "_prs.gif" for both
        // pressed and selected, so a selected toggle keeps the pressed look.
        Btn.setMargin(new Insets(0, 0, 0, 0));
        Btn.setFocusable(false);
        Btn.setContentAreaFilled(false);
        try
        {
            Btn.setIcon(new ImageIcon(ResourceManager.GetResource(ResourcePath, IconBase + "_unp.gif")));
            Btn.setPressedIcon(new ImageIcon(ResourceManager.GetResource(ResourcePath,IconBase + "_prs.gif")));
            Btn.setSelectedIcon(new ImageIcon(ResourceManager.GetResource(ResourcePath,IconBase + "_prs.gif")));
            Btn.setBorderPainted(false);
            // Preferred size is the icon size plus 3 pixels of width, so a 40x20 icon gives 43x20;
            // the minimum size is set to match.
            Btn.setPreferredSize(new java.awt.Dimension(Btn.getIcon().getIconWidth() + 3,
                    Btn.getIcon().getIconHeight()));
            Btn.setMinimumSize(Btn.getPreferredSize());
        }
        catch(Exception e)
        {
        }
    }
    /**
     * Component init.
     * @throws Exception exception
     */
    private void jbInit() throws Exception
    {
        // Builds the borders and lays out InputContainer top to bottom: window selection in row 0,
        // source types in 1, input timing in 2, timing list in 3 and picture adjustment in 4.
        rsdb_border = BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.white,
                new Color(103, 101, 98), new Color(148, 145, 140)),
                BorderFactory.createEmptyBorder(2, 2, 2, 2));
        titledBorder12 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                " Picture Adjustment");
        titledBorder15 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                " Source ");
        border9 = BorderFactory.createEmptyBorder();
        WSelPanel.setLayout(borderLayout2);
        InnerWselPanel.setBorder(new TitledBorder(border9," Selected Window "));
        ImgSharpLabel.setMinimumSize(new Dimension(60, 15));
        ImgSharpLabel.setPreferredSize(new Dimension(60, 15));
        ImgAspectLabel.setMaximumSize(new Dimension(62, 15));
        ImgAspectLabel.setPreferredSize(new Dimension(75,15));
        ImageScanModeBox.setMinimumSize(new Dimension(67, 21));
        ImageScanModeBox.setPreferredSize(new Dimension(67, 21));
        jPanel7.setPreferredSize(new Dimension(10, 10));
        InputSFormatLabel.setForeground(FLabelColor);
        InputHSPolLabel.setForeground(FLabelColor);
        InputVSPolLabel.setForeground(FLabelColor);
        InputHFREQLabel.setForeground(FLabelColor);
        InputVFREQLabel.setForeground(FLabelColor);
        InputIntrlLabel.setForeground(FLabelColor);
        // add actions listeners
        ImgResetBtn.addActionListener(this);
        ImgResetBtn.setActionCommand("_imgrstbtn_");
        ImageSharpBox.setActionCommand("_imgshrpbox_");
        ImageSharpBox.addActionListener(this);
        ImageAspectRBox.setActionCommand("_imgasrbox_");
        ImageAspectRBox.addActionListener(this);
        // When the family flag is set, the last aspect item is removed, leaving indexes 0 to 4.
        if(ProdConfig.fIsMW2900Family)
        {
            //there is no WS5 image aspect ratio on MW29XX family
            ImageAspectRBox.removeItem(VALUE_WS5);
        }
        ImageScanModeBox.setActionCommand("_imgscanbox_");
        ImageScanModeBox.addActionListener(this);
        // Only the buttons in the group are wired and added. Each gets its text as its name, which
        // CheckSrcType, the loaders and command 11 all use.
        Enumeration<AbstractButton> RBElements = SrcTypeBtnGroup.getElements();
        while(RBElements.hasMoreElements())
        {
            JRadioButton Btn = (JRadioButton)RBElements.nextElement();
            Btn.setActionCommand(SRCTYPE_ACTSTR);
            Btn.addActionListener(this);
            Btn.setFocusable(false);
            Btn.setName(Btn.getText());
            SrcSelectionPanel.add(Btn);
        }
        //select input 1 by default
        InputSelBtnList[0].setSelected(true);
        // add input timing controls
        InputContainer.setLayout(new GridBagLayout());
        InputTimingContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white,
                new Color(148, 145, 140)),
                " Input Timing "));
        InputTimingContainer.setLayout(new GridBagLayout());
        WSelPanel.setBorder(new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
                Color.white, Color.white,
                new Color(103, 101, 98), new Color(148, 145, 140)), ""));
        SrcSelectionPanel.setBorder(titledBorder15);
        SrcSelectionPanel.setLayout(flowLayout4);
        HSYNCPolTitle.setText("HSYNC Pol.:");
        SyncFormatTitle.setText("Sync Format:");
        VSYNCPolTitle.setText("VSYNC Pol.:");
        HFREQTitle.setText("HFREQ:");
        VFREQTitle.setText("VFREQ:");
        IntrlTitle.setText("Interlaced:");
        // The left column holds the titles and the right column holds the value labels filled by
        // SetAuxPanelPreviewModeEnabled, one row per property.
        AuxTmgPanel.add(SyncFormatTitle, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(HSYNCPolTitle, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(VSYNCPolTitle, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(HFREQTitle, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(VFREQTitle, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(IntrlTitle, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(InputSFormatLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(InputHSPolLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(InputVSPolLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(InputHFREQLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, 
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(InputVFREQLabel, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, 
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        AuxTmgPanel.add(InputIntrlLabel, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, 
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
        InputTimingContainer.add(InputTimingPanel,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 5), 0, 0));
        InputTimingContainer.add(AuxTmgPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0)); 
        //interactive adjustment
        InputTimingContainer.add(IntrAdjPanel,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        InputContainer.add(SrcSelectionPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 4, 0, 4), 8, 2));
        InputContainer.add(InputTimingContainer, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 4), 2, 0));
        InputContainer.add(InputTListPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 4), 0, 0));
        InputContainer.add(PictureTitlePanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 4), 10, 0));
        
        jPanel13.setLayout(new GridBagLayout());
        jPanel14.setLayout(new GridBagLayout());
        ImageExtCtrPanel.setLayout(new GridBagLayout());
        
        PictureTitlePanel.setBorder(titledBorder12);
        PictureTitlePanel.setLayout(new GridBagLayout());
        PictIconPanel.setLayout(flowLayout5);
        PictIconPanel.setBorder(null);
        ImgSharpLabel.setText("Sharpness:");
        ImgAspectLabel.setText("AspectRatio:");
        ImgModeLabel.setText("Scan Mode:");
        ImageScanModeBox.setOpaque(true);
        jPanel13.add(BRISlider, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 9), 200, 25));
        jPanel13.add(CONSlider, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 9), 200, 25));
        jPanel13.add(SATSlider, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 9), 200, 25));
        jPanel13.add(HUESlider, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 6, 9), 200, 25));
        jPanel14.add(BRISpinner, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 7, 0, 5), -2, 0));
        jPanel14.add(CONSpinner, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(18, 7, 0, 5), 9, 0));
        jPanel14.add(SATSpinner, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(18, 7, 0, 5), 9, 0));
        jPanel14.add(HUESpinner, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(18, 7, 16, 5), -2, 0));
        ImageExtCtrPanel.add(ImgAspectLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 17, 0, 20), 0, 0));
        ImageExtCtrPanel.add(ImgModeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 0, 32), 0, 0));
        ImageExtCtrPanel.add(ImageScanModeBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 5, 0), 0, 0));
        ImageExtCtrPanel.add(ImageAspectRBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 17, 5, 0), 0, 0));
        ImageExtCtrPanel.add(ImageSharpBox, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 0), 20, 0));
        ImageExtCtrPanel.add(ImgSharpLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 15, 0, 0), 0, 0));
        ImageExtCtrPanel.add(ImgResetBtn, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 5, 15), 0, 13));
        PictureTitlePanel.add(PictIconPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 0), 50, 154));
        PictureTitlePanel.add(jPanel13, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 21, 0, 0), 8, 6));
        PictureTitlePanel.add(jPanel14, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 20), 7, 8));
        PictureTitlePanel.add(jSeparator1, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 5, 0, 5), 422, 5));
        PictureTitlePanel.add(ImageExtCtrPanel, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 1, 0));
        
        InputContainer.add(WSelPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 4, 0, 4), 422, 5));
        WSelPanel.add(InnerWselPanel, BorderLayout.CENTER);
        //set spinner listeners
        BRISpinner.addChangeListener(this);
        // All four spinners report to stateChanged, which tells them apart by name.
        SATSpinner.addChangeListener(this);
        HUESpinner.addChangeListener(this);
        CONSpinner.addChangeListener(this);
        //set spinner component names
        BRISpinner.setName("0");
        // The names must stay 0 to 3 in BRI, CON, SAT, HUE order to index IMG_SPNR_CMDLIST and
        // ImgSliderList correctly.
        CONSpinner.setName("1");
        SATSpinner.setName("2");
        HUESpinner.setName("3");
        //set sliders ranges and ticks
        BRISlider.SetMinMaxValue(-500, 500);
        // Slider ranges match the spinner models: brightness -500 to 500, contrast and saturation
        // 0 to 200, hue -180 to 180.
        BRISlider.SetTickSpacing(250, 5);
        BRISlider.SetTickEnabled(true);
        CONSlider.SetMinMaxValue(0, 200);
        CONSlider.SetTickSpacing(50, 5);
        CONSlider.SetTickEnabled(true);
        SATSlider.SetMinMaxValue(0, 200);
        SATSlider.SetTickSpacing(50, 5);
        SATSlider.SetTickEnabled(true);
        HUESlider.SetMinMaxValue(-180, 180);
        HUESlider.SetTickSpacing(90, 5);
        HUESlider.SetTickEnabled(true);
    }
    /**
     * Gets the spinner value
     */
    public static int GetSpinnerValue(JSpinner Spinner)
    {
        // Works only for spinners backed by a SpinnerNumberModel; any other model throws
        // ClassCastException. The number is truncated to an int.
        SpinnerNumberModel spnr_nmb_model = (SpinnerNumberModel) Spinner.getModel();
        return spnr_nmb_model.getNumber().intValue();
    }
    /**
     * Sets the auxiliary control panel preview mode state
     * @param EnableState enable state
     */
    public void SetAuxPanelPreviewModeEnabled(boolean EnableState, int CmdInput, String[] Timings)
    {
        // false shows live values: the labels turn back to blue, their text is read from the
        // CmdManager for CmdInput, and CheckSrcType reruns for the selected source. Timings is not
        // read in this branch and may be null.
        if(EnableState == false)
        {
            InputSFormatLabel.setForeground(FLabelColor);
            InputHSPolLabel.setForeground(FLabelColor);
            InputVSPolLabel.setForeground(FLabelColor);
            InputHFREQLabel.setForeground(FLabelColor);
            InputVFREQLabel.setForeground(FLabelColor);
            InputIntrlLabel.setForeground(FLabelColor);
            InputSFormatLabel.setText(pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_SYNC_FORMAT").toLowerCase());
            InputHSPolLabel.setText(pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_SYNC_POLARITY"));
            InputVSPolLabel.setText(pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_SYNC_POLARITY"));
            InputHFREQLabel.setText(pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_FREQUENCY"));
            InputIntrlLabel.setText(pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_INTERLACE"));
            InputVFREQLabel.setText(pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_FREQUENCY"));
            // Only the first selected button is used; if none is selected, the enabled states stay
            // as they are.
            Enumeration<AbstractButton> RBElements = SrcTypeBtnGroup.getElements();
            while(RBElements.hasMoreElements())
            {
                JRadioButton Btn = (JRadioButton)RBElements.nextElement();
                if(Btn.isSelected())
                {
                    CheckSrcType(Btn.getName());
                    break;
                }
            }
        }
        else
        {
            // Preview: the labels turn red and their text comes from Timings, which must have at
            // least 13 entries because indexes 4 to 12 are read.
            InputSFormatLabel.setForeground(Color.RED);
            InputHSPolLabel.setForeground(Color.RED);
            InputVSPolLabel.setForeground(Color.RED);
            InputHFREQLabel.setForeground(Color.RED);
            InputVFREQLabel.setForeground(Color.RED);
            InputIntrlLabel.setForeground(Color.RED);
            // Index 9 holds the sync format: "T" shows Tri-Level, and any other value v shows
            // "v-wire", so "3" gives "3-wire".
            if(!Timings[9].equals("T"))
            {
                InputSFormatLabel.setText(Timings[9] + "-wire");
            }
            else
            {
                InputSFormatLabel.setText("Tri-Level");
            }
            if(Timings[10].equals(SN_ONE))
            {
                InputHSPolLabel.setText("+");
            }
            else
            {
                InputHSPolLabel.setText("-");
            }
            if(Timings[11].equals(SN_ONE))
            {
                InputVSPolLabel.setText("+");
            }
            else
            {
                InputVSPolLabel.setText("-");
            }
            InputHFREQLabel.setText(Timings[8]);
            // The vertical rate is index 8 divided by the sum of indexes 4 to 7. With 31500 over
            // 10+2+33+480 = 525 the result is 60, shown as "60" by the ##.## pattern; 31469 over
            // 525 shows 59.94. A non-numeric entry throws NumberFormatException.
            double VerticalRefresh = Double.parseDouble(Timings[8]) /
                    (Double.parseDouble(Timings[4]) +
                    Double.parseDouble(Timings[5]) +
                    Double.parseDouble(Timings[6]) +
                    Double.parseDouble(Timings[7]));
            DecimalFormat df = new DecimalFormat("##.##");
            InputVFREQLabel.setText(df.format(VerticalRefresh));
            if(Timings[12].equals(SN_ONE))
            {
                InputIntrlLabel.setText("ON");
            }
            else
            {
                InputIntrlLabel.setText("OFF");
            }
            // Interactive adjustment is turned off during preview; the live branch can turn it
            // back on only through CheckSrcType.
            IntrAdjPanel.SetPanelEnabled(false);
        }
    }
    /**
     * LoadInputControls
     */
    public void LoadInputControls()
    {
        // Uses the frame's own CmdManager and reads window properties for CurrentInput.
        LoadInputControls(pCmdManager);
    }
    public void InitPictureControls(int brightness, int contrast, int saturation, int hue, 
        String scan, String aspect, String shrp)
    {
        // Saves and clears fIntEnabled so the slider and spinner updates below do not reach the
        // listener, then restores the saved value rather than forcing it to true.
        boolean fTemp = fIntEnabled;
        fIntEnabled = false;
        BRISlider.SetSliderValueEx(brightness);
        CONSlider.SetSliderValueEx(contrast);
        SATSlider.SetSliderValueEx(saturation);
        HUESlider.SetSliderValueEx(hue);
        BRISpinner.setValue(new Integer(brightness));
        CONSpinner.setValue(new Integer(contrast));
        SATSpinner.setValue(new Integer(saturation));
        HUESpinner.setValue(new Integer(hue));
        // A null or "OFF" scan value selects NORMAL. Any other value is selected by its upper-case
        // text, so "underscan" selects UNDERSCAN; text not in the list leaves the selection
        // unchanged.
        if((scan != null) && !scan.toUpperCase().equals("OFF"))
        {
            ImageScanModeBox.setSelectedItem(scan.toUpperCase());
        }
        else
        {
            ImageScanModeBox.setSelectedIndex(0);
        }
        // The aspect index is the last character parsed as a digit: "WS3" gives 3, while "NORMAL"
        // or null fall back to 0.
        int ImgARIndex = 0;
        try
        {
            ImgARIndex = Integer.parseInt(aspect.substring(aspect.length()-1));
        }
        catch(Exception e)
        {
        }
        ImageAspectRBox.setSelectedIndex(ImgARIndex);
        // Sharpness is matched by exact string, so it must use the same text as the items built by
        // SetSharpnessRange.
        ImageSharpBox.setSelectedItem(shrp);
        fIntEnabled = fTemp;
    }
    
    public void LoadInputControls(CmdManager cmdmngr)
    {
        try
        {
            // A null manager returns at once, leaving the widgets and fIntEnabled untouched.
            if(cmdmngr == null)
            {
                return;
            }
            fIntEnabled = false;
            // The source name match ignores case. The matched button is selected and its type
            // applied before the picture values are loaded.
            String srcstr = cmdmngr.GetWindowPropertyStr(CurrentInput, "WINPROP_SIGNAL_SOURCE");
            Enumeration<AbstractButton> RBElements = SrcTypeBtnGroup.getElements();
            while(RBElements.hasMoreElements())
            {
                JRadioButton Btn = (JRadioButton)RBElements.nextElement();
                if(Btn.getName().equalsIgnoreCase(srcstr))
                {
                    Btn.setSelected(true);
                    CheckSrcType(Btn.getName());
                    break;
                }
            }
            InitPictureControls( 
                cmdmngr.GetWindowProperty(CurrentInput, "WINPROP_BRIGHTNESS"),
                cmdmngr.GetWindowProperty(CurrentInput, "WINPROP_CONTRAST"),
                cmdmngr.GetWindowProperty(CurrentInput, "WINPROP_SATURATION"),
                cmdmngr.GetWindowProperty(CurrentInput, "WINPROP_HUE"),
                cmdmngr.GetWindowPropertyStr(CurrentInput, "WINPROP_SCAN"),
                cmdmngr.GetWindowPropertyStr(CurrentInput, "WINPROP_ASPECT_RATIO"),
                cmdmngr.GetWindowPropertyStr(CurrentInput, "WINPROP_FILTER_TYPE")
                );
            // Timing values go in this fixed order: horizontal front porch, sync, back porch and
            // active, then the same four vertical values.
            InputTimingPanel.SetTimingValues(
                    new String[]{
                           cmdmngr.GetInputPropertyStr(CurrentInput, "INPPROP_HORIZ_FRONT_PORCH"),
                           cmdmngr.GetInputPropertyStr(CurrentInput, "INPPROP_HORIZ_SYNC"),
                           cmdmngr.GetInputPropertyStr(CurrentInput, "INPPROP_HORIZ_BACK_PORCH"),
                           cmdmngr.GetInputPropertyStr(CurrentInput, "INPPROP_HORIZ_ACTIVE"),
                           cmdmngr.GetInputPropertyStr(CurrentInput, "INPPROP_VERT_FRONT_PORCH"),
                           cmdmngr.GetInputPropertyStr(CurrentInput, "INPPROP_VERT_SYNC"),
                           cmdmngr.GetInputPropertyStr(CurrentInput, "INPPROP_VERT_BACK_PORCH"),
                           cmdmngr.GetInputPropertyStr(CurrentInput, "INPPROP_VERT_ACTIVE")});
            
            // Timing number 0 stands for a custom timing; any other number is passed to
            // GetListEntry to get the name.
            int timingID = cmdmngr.GetInputProperty(CurrentInput, "INPPROP_NUMBER");
            if(timingID == 0)
            {
                InputTimingPanel.SetTimingName("Custom timing", null);
            }
            else
            {
                InputTimingPanel.SetTimingName(InputTListPanel.GetListEntry(timingID), null);
            }
            // After validating, preview is turned off in the timing panel, the aux labels and the
            // list so live values are shown, and the source buttons are refiltered.
            validate();
            InputTimingPanel.SetPreviewModeEnabled(false);
            CheckInputType();
            SetAuxPanelPreviewModeEnabled(false, CurrentInput, null);
            InputTListPanel.SetPreviewModeEnabled(false);
            fIntEnabled = true;
        }
        catch(Exception ex)
        {
            // Any failure still re-enables event handling; the message is printed only when
            // CmdManager.fEnableDbgMsg is set.
            fIntEnabled = true;
            if(CmdManager.fEnableDbgMsg){System.out.println("Input Control Frame: Error loading input controls, reason: " + ex.getMessage());}
        }
    }
    /**
     * Loads the controls given an XLS entry
     * @param SrcType source type
     * @param chindex channel index
     */
    public void LoadXLSInputControls(String SrcType, int chindex)
    {
        // Stores the group and channel that the no-argument form and SelectedEntryChanged use to
        // find the command input.
        CurrentXLSGroup = SrcType;
        CurrentXLSIndex = chindex;
        LoadXLSInputControls();
    }
    /**
     * Load Input Controls, XLS format
     */
    public void LoadXLSInputControls()
    {
        // Unlike the window path, this reads input properties for the index returned by
        // GetXLSInputIndex and does not call CheckInputType. fIntEnabled is restored after the try
        // whether or not it fails.
        if(pCmdManager == null)
        {
            return;
        }
        fIntEnabled = false;
        try{
            Enumeration<AbstractButton> RBElements = SrcTypeBtnGroup.getElements();
            while(RBElements.hasMoreElements())
            {
                JRadioButton Btn = (JRadioButton)RBElements.nextElement();
                // The match is a substring test on the upper-cased group, and the first group
                // button containing it wins; a group of "comp" selects whichever of COMPOSITE or
                // COMPONENT comes first.
                if(Btn.getName().contains(CurrentXLSGroup.toUpperCase()))
                {
                    Btn.setSelected(true);
                    CheckSrcType(Btn.getName());
                    break;
                }
            }
            int CmdInput = pCmdManager.GetXLSInputIndex(CurrentXLSGroup, CurrentXLSIndex);
            InitPictureControls( 
                pCmdManager.GetInputProperty(CmdInput, "INPPROP_BRIGHTNESS"),
                pCmdManager.GetInputProperty(CmdInput, "INPPROP_CONTRAST"),
                pCmdManager.GetInputProperty(CmdInput, "INPPROP_SATURATION"),
                pCmdManager.GetInputProperty(CmdInput, "INPPROP_HUE"),
                pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_SCAN"),
                pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_ASPECT_RATIO"),
                pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_FILTER_TYPE")
                );
            InputTimingPanel.SetTimingValues(
                    new String[]{
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_FRONT_PORCH"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_SYNC"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_BACK_PORCH"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_ACTIVE"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_FRONT_PORCH"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_SYNC"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_BACK_PORCH"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_ACTIVE")});
            
            int timingID = pCmdManager.GetInputProperty(CmdInput, "INPPROP_NUMBER");
            if(timingID == 0)
            {
                InputTimingPanel.SetTimingName("Custom timing", null);
            }
            else
            {
                InputTimingPanel.SetTimingName(InputTListPanel.GetListEntry(timingID), null);
            }
            validate();
            InputTimingPanel.SetPreviewModeEnabled(false);
            SetAuxPanelPreviewModeEnabled(false, CmdInput, null);
            InputTListPanel.SetPreviewModeEnabled(false);
        }
        catch(Exception e)
        {
            //ERROR
        }
        fIntEnabled = true;
    }
    /**
     * Sliders value changed listener
     */
    public void SliderValueChanged(boolean bTooltipEnabled, String SliderName, int SliderValue)
    {
        // A slider move only sets the matching spinner. The spinner's change event then sends the
        // parameter and restarts the timer, as long as fIntEnabled is true. Names that match no
        // slider are ignored.
        if(SliderName.equals(BRISlider.getName()))
        {
            BRISpinner.setValue(new Integer(SliderValue));
        }
        else if(SliderName.equals(CONSlider.getName()))
        {
            CONSpinner.setValue(new Integer(SliderValue));
        }
        else if(SliderName.equals(SATSlider.getName()))
        {
            SATSpinner.setValue(new Integer(SliderValue));
        }
        else if(SliderName.equals(HUESlider.getName()))
        {
            HUESpinner.setValue(new Integer(SliderValue));
        }
    }
    
    public void stateChanged(javax.swing.event.ChangeEvent e)
    {
        //onspinner value changed
        if(e.getSource() instanceof JSpinner)
        {
            // Events from sources other than spinners are ignored, and spinner events are dropped
            // while fIntEnabled is false.
            String ChangedComp = ((JSpinner)e.getSource()).getName();
            if(fIntEnabled)
            {
                stateChanged(e, ChangedComp);
            }
        }
    }
    //onspinner adjust
    public void stateChanged(javax.swing.event.ChangeEvent e, String ComponentName)
    {
        // Restarted first, so the timer fires 500 ms after the last change in a burst.
        TrgUpdateTimer.restart();
        try
        {
            JSpinner SpnrComp = (JSpinner)e.getSource();
            //set corresponding slider position
            int ComponentIndex = Integer.parseInt(SpnrComp.getName());
            pParamChangeListener.ParameterChanged(CompID, CurrentInput, IMG_SPNR_CMDLIST[ComponentIndex], SpnrComp.getValue());
            ImgSliderList[ComponentIndex].SetSliderValueEx(SpnrComp.getValue().toString());
        }
        catch(Exception ex)
        {
        }
    }
    
    /**
     * Lays out the picture extension controls without the scan box
     */
    public void DisableScanBox()
    {
        // Removes everything and re-adds the aspect, sharpness and reset controls in columns 0 to
        // 2. The scan label and box are no longer shown but remain enabled and keep their
        // listener.
        ImageExtCtrPanel.removeAll();
        ImageExtCtrPanel.add(ImgAspectLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 20), 0, 0));
        ImageExtCtrPanel.add(ImageAspectRBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 5, 0), 0, 0));
        ImageExtCtrPanel.add(ImgSharpLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 55, 0, 0), 0, 0));
        ImageExtCtrPanel.add(ImageSharpBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 55, 5, 0), 20, 0));
        ImageExtCtrPanel.add(ImgResetBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 15), 0, 13));
        ImageExtCtrPanel.validate();
    }
    /**
     * gets current input
     */
    public int GetCurrentInput()
    {
        return CurrentInput;
    }
    /**
     * getter for source type panel
     */
    public JPanel GetSrcTypePanel()
    {
        // The titled border is removed on every call, which changes the panel this frame also
        // shows.
        SrcSelectionPanel.setBorder(null);
        return SrcSelectionPanel;
    }
    /**
     * getter for picture adjustment panel
     */
    public JPanel GetPicturePanel()
    {
        return PictureTitlePanel;
    }
    /**
     * Makes the frame visible
     */
    public void setVisible(boolean Visible)
    {
        super.setVisible(Visible);
        // Only the first show grows the height by 722, so a 470x0 frame becomes 470x722; later
        // shows keep the current size.
        if(Visible == true && fSizeSet == false)
        {
            Dimension Dim = getSize();
            Dim.height += 722;
            setSize(Dim);
            validate();
            fSizeSet = true;
        }
    }
    /**
     * Initializes the Input Types
     */
    public void SetInputType(int[] InputTypes)
    {
        // Ignored unless the array has exactly one entry per input. The array itself is kept, so
        // later changes by the caller are seen by CheckInputType.
        if((InputTypes == null) || (InputTypes.length != TotalInputs))
        {
            return;
        }
        InputType = InputTypes;
        // An input counts as classic if its code is 2 or 3. If none is, the RGB, DVI and YUV
        // buttons are removed from the panel but stay in the group.
        boolean fIsClassic = false;
        for (int i=0; i<InputType.length; i++) 
        {
            if((InputType[i] == 2) || 
                    (InputType[i] == 3))
            {
                fIsClassic = true;
                break;
            }
        }
        if(!fIsClassic)
        {
            // remove unnecessary buttons that exists in the
            // selection panel by default
            Enumeration<AbstractButton> RBElements = SrcTypeBtnGroup.getElements();
            while(RBElements.hasMoreElements())
            {
                JRadioButton Btn = (JRadioButton)RBElements.nextElement();
                if(Btn.getName().equals(SRC_TYPE_RGB) || 
                        Btn.getName().equals(SRC_TYPE_DVI) || 
                        Btn.getName().equals(SRC_TYPE_YUV))
                {
                    SrcSelectionPanel.remove(Btn);
                }
            }
            SrcSelectionPanel.validate();
            SrcSelectionPanel.repaint();
        }
    }
    /**
     * Changes the input in the control unit
     */
    public void SetCurrentInput(int InputIndex)
    {
        // Values outside 1 to TotalInputs are ignored. A valid one selects its toggle and
        // refilters the source buttons without notifying the listener.
        if((InputIndex > 0) && (InputIndex <= TotalInputs))
        {
            CurrentInput = InputIndex;
            InputSelBtnList[CurrentInput-1].setSelected(true);
            CheckInputType();
        }
    }
    /**
     * Checks the source type and disables/enables some controls that do
     * not have to be used for specific source types
     */
    public void CheckSrcType(String SrcType)
    {
        // If the access manager manages any of these five controls, nothing is changed. The
        // sharpness box is never touched here.
        if((pAccessManager != null) && (pAccessManager.IsAccessManaged(IntrAdjPanel) == true ||
                pAccessManager.IsAccessManaged(InputTimingPanel) == true ||
                pAccessManager.IsAccessManaged(InputTListPanel) == true ||
                pAccessManager.IsAccessManaged(ImageScanModeBox) == true ||
                pAccessManager.IsAccessManaged(ImageAspectRBox) == true))
        {
            return;
        }
        // HDSDI disables the timing panel, list, interactive adjustment, scan and aspect. Video
        // types disable the timing parts but enable scan and aspect. Any other name enables
        // timing, list, adjustment and aspect, and disables scan.
        if(SrcType.equals(SRC_TYPE_HDSDI))
        {
            IntrAdjPanel.SetPanelEnabled(false);
            InputTimingPanel.SetPanelEnabled(false);
            InputTListPanel.SetPanelEnabled(false);
            ImageScanModeBox.setEnabled(false);
            ImageAspectRBox.setEnabled(false);
        }
        else if(SrcType.equals(SRC_TYPE_SVIDEO) || SrcType.equals(SRC_TYPE_COMP) ||
                SrcType.equals(SRC_TYPE_COMP1) || SrcType.equals(SRC_TYPE_COMP2) ||
                SrcType.equals(SRC_TYPE_CMPNT)) 
        {
            IntrAdjPanel.SetPanelEnabled(false);
            InputTimingPanel.SetPanelEnabled(false);
            InputTListPanel.SetPanelEnabled(false);
            ImageScanModeBox.setEnabled(true);
            ImageAspectRBox.setEnabled(true);
        }
        else
        {
            ImageAspectRBox.setEnabled(true);
            IntrAdjPanel.SetPanelEnabled(true);
            InputTListPanel.SetPanelEnabled(true);
            InputTimingPanel.SetPanelEnabled(true);
            ImageScanModeBox.setEnabled(false);
        }
    }
    /**
     * checks what type of input is the input
     * and enables/disables necessary controls
     */
    protected void CheckInputType()
    {
        // Leaves the panel alone if any source button is access managed.
        if(pAccessManager != null)
        {
            Enumeration<AbstractButton> RBElements = SrcTypeBtnGroup.getElements();
            while(RBElements.hasMoreElements())
            {
                if(pAccessManager.IsAccessManaged((JRadioButton)RBElements.nextElement()) == true)
                {
                    return;
                }
            }
        }
        // Rebuilds the panel from the group, adding back, in group order, only the buttons that
        // are enabled for the current input's type code.
        SrcSelectionPanel.removeAll();
        Enumeration<AbstractButton> RBElements = SrcTypeBtnGroup.getElements();
        while(RBElements.hasMoreElements())
        {
            JRadioButton Btn = (JRadioButton)RBElements.nextElement();
            String SName = Btn.getName();
            // Codes follow the case comments: 1 video, 2 RGB/YPBPR/YUV/DVI, 3 anything but HDSDI,
            // 4 HDSDI only, 5 DVI or HDSDI, 6 as 2 plus HDMI. Any other code, such as the initial
            // 0, leaves each button's enabled state unchanged, so a button reappears only if it is
            // already enabled.
            switch(InputType[CurrentInput-1])
            {
                case 1: // video sources
                    Btn.setEnabled(SName.equals(SRC_TYPE_SVIDEO) || SName.equals(SRC_TYPE_COMP) || 
                            SName.equals(SRC_TYPE_COMP1) || SName.equals(SRC_TYPE_COMP2) || 
                            SName.equals(SRC_TYPE_CMPNT));
                break;
                case 4: // HDSDI
                    Btn.setEnabled(SName.equals(SRC_TYPE_HDSDI));
                break;
                case 3: // do not allow HDSDI
                    Btn.setEnabled(!SName.equals(SRC_TYPE_HDSDI));
                break;
                case 2: // RGB, YPBPR, YUV and DVI
                    Btn.setEnabled(SName.equals(SRC_TYPE_RGB) || SName.equals(SRC_TYPE_YPBPR) || 
                            SName.equals(SRC_TYPE_YUV) || SName.equals(SRC_TYPE_DVI));
                break;
                case 5: // DVI + HDSDI
                    Btn.setEnabled(SName.equals(SRC_TYPE_DVI) || SName.equals(SRC_TYPE_HDSDI));
                break;
                case 6: // RGB, YPBPR, YUV, DVI and HDMI
                    Btn.setEnabled(SName.equals(SRC_TYPE_RGB) || SName.equals(SRC_TYPE_YPBPR) || 
                            SName.equals(SRC_TYPE_YUV) || SName.equals(SRC_TYPE_DVI) ||
                            SName.equals(SRC_TYPE_HDMI));
                break;
            }
            if(Btn.isEnabled())
            {
                SrcSelectionPanel.add(Btn);
            }
        }
        SrcSelectionPanel.validate();
        SrcSelectionPanel.repaint();
    }
    /**
     * action listener for the buttons
     */
    public void actionPerformed(ActionEvent e)
    {
        String ActionCmd = e.getActionCommand();
        // Events are forwarded only while fIntEnabled is true, and this also applies to timer
        // firings.
        if(fIntEnabled)
        {
            actionPerformed(ActionCmd, e.getSource());
        }
    }
    /**
     * action listener for the buttons
     */
    public void actionPerformed(String ActionCmd, Object EventSource)
    {
        // Timer firing: stop the timer and send command 0 with no value, giving one notification
        // per burst of spinner edits.
        if(ActionCmd.equals(TrgUpdateTimer.getActionCommand()))
        {
            TrgUpdateTimer.stop();
            pParamChangeListener.ParameterChanged(CompID, CurrentInput, 0, null);
            return;
        }
        // All input toggles share entry 0's command, and the source's name is the new 1-based
        // input. Only the source buttons are refiltered and the listener told; picture values are
        // not reloaded here.
        if(ActionCmd.equals(InputSelBtnList[0].getActionCommand()))
        {
            CurrentInput = Integer.parseInt(((JToggleButton)EventSource).getName());
            CheckInputType();
            pParamChangeListener.CurrentWindowChanged(CurrentInput);
        }
        else if(ActionCmd.equals(ImgResetBtn.getActionCommand()))
        {
            // Reset sends the four picture defaults, then scan OFF, the first aspect item and
            // sharpness 0, each only if its box is enabled. The widgets themselves are not
            // changed.
            for(int i=0; i<IMG_SPNR_CMDLIST.length; i++)
            {
                pParamChangeListener.ParameterChanged(CompID, CurrentInput, IMG_SPNR_CMDLIST[i], IMG_DEAFAULT_VALUES[i]);
            }
            if(ImageScanModeBox.isEnabled() == true)
            {
                pParamChangeListener.ParameterChanged(CompID, CurrentInput, 424, "OFF");
                pParamChangeListener.ParameterChanged(CompID, CurrentInput, 425, "OFF");
            }
            if(ImageAspectRBox.isEnabled() == true)
            {
                pParamChangeListener.ParameterChanged(CompID, CurrentInput, 426, ImageAspectRBox.getItemAt(0));
            }
            if(ImageSharpBox.isEnabled() == true)
            {
                pParamChangeListener.ParameterChanged(CompID, CurrentInput, 427, "0");
            }
        }
        else if(ActionCmd.equals(InputTimingPanel.GetEditBoxActionCmd()))
        {
            // Checking the edit box saves the timing list's state and disables it. Unchecking
            // sends the edited timing as command 10 and restores the saved state, which is false
            // if nothing was saved before.
            if(InputTimingPanel.isEditBoxChecked())
            {
                //disable the timing list panel
                //store the panel enable status and restore it when the check box is unchecked
                fTListPanelEnableStatus = InputTListPanel.IsPanelEnabled();
                InputTListPanel.SetPanelEnabled(false);
            }
            else
            {
                //send the command
                pParamChangeListener.ParameterChanged(CompID, CurrentInput, 10, InputTimingPanel.GetTimingStr());
                //restore the timing list panel enable status
                InputTListPanel.SetPanelEnabled(fTListPanelEnableStatus);
            }
        }
        else if(ActionCmd.equals(ImageSharpBox.getActionCommand()))
        {
            pParamChangeListener.ParameterChanged(CompID, CurrentInput, 427, ImageSharpBox.getSelectedItem());
        }
        else if(ActionCmd.equals(ImageAspectRBox.getActionCommand()))
        {
            pParamChangeListener.ParameterChanged(CompID, CurrentInput, 426, ImageAspectRBox.getSelectedItem());
        }
        else if(ActionCmd.equals(ImageScanModeBox.getActionCommand()))
        {
            // Underscan and overscan each turn on only their own flag; only index 0 sends OFF for
            // both.
            switch(ImageScanModeBox.getSelectedIndex())
            {
                case 0: //dflt, both OFF
                    pParamChangeListener.ParameterChanged(CompID, CurrentInput, 424, "OFF");
                    pParamChangeListener.ParameterChanged(CompID, CurrentInput, 425, "OFF");
                break;
                case 1: //underscan
                    pParamChangeListener.ParameterChanged(CompID, CurrentInput, 424, "ON");
                break;
                case 2: //overscan
                    pParamChangeListener.ParameterChanged(CompID, CurrentInput, 425, "ON");
                break;
            }
        }
        else if(ActionCmd.equals(SRCTYPE_ACTSTR))
        {
            // Applies the newly selected source to the controls before sending its name as command
            // 11.
            Enumeration<AbstractButton> RBElements = SrcTypeBtnGroup.getElements();
            while(RBElements.hasMoreElements())
            {
                JRadioButton Btn = (JRadioButton)RBElements.nextElement();
                if(Btn.isSelected())
                {
                    CheckSrcType(Btn.getName());
                    pParamChangeListener.ParameterChanged(CompID, CurrentInput, 11, Btn.getName());
                    break;
                }
            }
        }
    }
    /**
     * Selected timing changed listener
     */
    public void SelectedEntryChanged(String ListID, int SelectedEntry, boolean EnableDetails, String[] SettingsList)
    {
        // For IDs 10 and 11, live values come from the XLS input of the stored group and channel;
        // for all others they come from the current input.
        int CmdInput = CurrentInput;
        if((ProdConfig.ProductID == 10) ||
                (ProdConfig.ProductID == 11))
        {
            CmdInput = pCmdManager.GetXLSInputIndex(CurrentXLSGroup, CurrentXLSIndex);
        }
        // With details, the entry's settings are previewed and named after the list entry.
        // Otherwise the live timing is reloaded, preview is turned off and the source buttons are
        // refiltered.
        if(EnableDetails == true && SettingsList != null)
        {
            InputTimingPanel.SetTimingValues(SettingsList);
            InputTimingPanel.SetPreviewModeEnabled(true);
            InputTimingPanel.SetTimingName(InputTListPanel.GetListEntry(SelectedEntry), null);
        }
        else
        {
            InputTimingPanel.SetTimingValues(
                    new String[]{
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_FRONT_PORCH"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_SYNC"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_BACK_PORCH"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_HORIZ_ACTIVE"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_FRONT_PORCH"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_SYNC"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_BACK_PORCH"),
                                        pCmdManager.GetInputPropertyStr(CmdInput, "INPPROP_VERT_ACTIVE")});
            InputTimingPanel.SetPreviewModeEnabled(false);
            CheckInputType();
            int timingID = pCmdManager.GetInputProperty(CmdInput, "INPPROP_NUMBER");
            if(timingID == 0)
            {
                InputTimingPanel.SetTimingName("Custom timing", null);
            }
            else
            {
                InputTimingPanel.SetTimingName(InputTListPanel.GetListEntry(timingID), null);
            }
        }
        // The aux labels follow the same choice: preview from SettingsList, or live values for
        // CmdInput.
        SetAuxPanelPreviewModeEnabled(EnableDetails == true && SettingsList != null, CmdInput, SettingsList);
        validate();
    }
    /**
     * Load entry listener, load and apply selected item
     */
    public void LoadEntry(String ListID, int index)
    {
        // Sends the list index as command 6 for the current input.
        pParamChangeListener.ParameterChanged(CompID, CurrentInput, 6, String.valueOf(index));
    }
    /**
     * Save entry listener, sends the entry string and then its index;
     * an empty string is sent as a pair of quotes
     */
    public void SaveEntry(String ListID, int index, String param)
    {
        // The name goes first as command 7, then the index as command 600.
        if(param.length() == 0)
        {
            param = "\"\"";
        }
        pParamChangeListener.ParameterChanged(CompID, CurrentInput, 7, param);
        pParamChangeListener.ParameterChanged(CompID, CurrentInput, 600, String.valueOf(index));
    }
    /**
     * Delete entry listener
     */
    public void DeleteEntry(String ListID, int index)
    {
        // Sent with window index 0 rather than CurrentInput, as command 602 carrying the list
        // index.
        pParamChangeListener.ParameterChanged(CompID, 0, 602, String.valueOf(index));
    }
    
    /**
     * A panel that paints fixed icons at fixed offsets instead of laying out child components.
     */
    class StaticImageContainer extends JPanel
    {
        static final long serialVersionUID = 0x01;
        private ImageIcon[] ImageList;
        private java.awt.Point[] ImageXY;
        
        public StaticImageContainer(String ResPath, String[] Resources, java.awt.Point[] XY)
        {
            // An icon that fails to load becomes an empty ImageIcon so painting can continue; XY
            // must have at least as many points as Resources.
            ImageList = new ImageIcon[Resources.length];
            ImageXY  = XY;
            for(int i=0; i<ImageList.length; i++)
            {
                try
                {
                    ImageList[i] = new ImageIcon(ResourceManager.GetResource(ResPath, Resources[i]));
                }
                catch(Exception e)
                {
                    ImageList[i] = new ImageIcon();
                }
            }
        }
        public void paintComponent(java.awt.Graphics g)
        {
            // Paints the background first, then each icon at its point; later icons draw over
            // earlier ones where they overlap.
            super.paintComponent(g);
            for(int i=0; i<ImageList.length; i++)
            {
                ImageList[i].paintIcon(this, g, ImageXY[i].x, ImageXY[i].y);
            }
        }
    }

    /**
     * Fallback used when no listener is passed: it prints each change to standard output and
     * returns null, and ignores window changes.
     */
    class DefaultParameterChangeListener implements ParameterChangeListener
    {
        public String ParameterChanged(int CompID, int WindowIndex, int Param, Object Value)
        {
            System.out.println("Current window: " + WindowIndex + "  Param ID: " + Param + " Cmd string: " + Value);
            return null;
        }
        public void CurrentWindowChanged(int NewCurrentWindow)
        {
        }
    }
}
