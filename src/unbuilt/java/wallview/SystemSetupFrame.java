/*
 * Builds and drives the setup window of a video-wall control panel. The constructor assembles tabs
 * for wall configuration, input timing, output timing, system settings, remote desktop and
 * administration, and the ProductConfiguration decides which of them appear. User actions arrive
 * as command strings in actionPerformed, which lets the parent frame handle them first and then
 * updates the remote-desktop handler, the WCPDataStorage store, the selected-window panel or a
 * config file. The window being edited is held in CurrentInput; SetCurrentWindow moves it, pushes
 * it to the nested InputTimingController and refreshes the remote-desktop tab through InitRDA.
 * Remote-desktop addresses are stored per window and per input type as two underscore-separated
 * tokens, an enabled flag and then the address, and both SetRDAHandler and InitRDA read that form.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.AccessManager;
import com.renberen.gmodules.InputControlFrame;
import com.renberen.gmodules.VScreenContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Rearranges panels built by MiloSetupControlFrame, such as ConfigBox, ConfigContainer and
 * SettingsTabPane. Components that register this frame as their listener are told apart only by
 * their action command strings, which actionPerformed(String, Object) compares.
 */
public class SystemSetupFrame extends MiloSetupControlFrame
{
    /**
     * Command shared by both window-selector toggles, SelBtn and RDASelBtn, so one branch of
     * actionPerformed serves either tab.
     */
    private static final String SELECT_WINDOW_COMMAND = "_wextselbtn_";

    /**
     * Owns the input timing panels and handles the deinterlace events; it is created in the
     * constructor and kept in step with CurrentInput by SetCurrentWindow.
     */
    InputTimingController                 inpctr;
    /**
     * One pressed-state icon per input, loaded from resource names wsel_1_prs.gif upwards, so
     * index i shows window i + 1. With TotalInputs of zero the array is empty, and styleSelButton,
     * which reads index 0, cannot run.
     */
    ImageIcon[]                 SelBtnImages;
    JToggleButton               SelBtn;
    private boolean             loaded = false;
    JCheckBox                   FieldRvrChckBox;
    JComboBox           IntrlModeBox;
    JCheckBox                   RDAEnableChckBox;
    JTextField                  RDAIPField;
    JButton                     RDAConTestBtn;
    JButton                     DualWallSetupBtn;
    JToggleButton               RDASelBtn;
    JTextArea                   RDAStatusArea;
    JRadioButton                RDADVIRbtn;
    JRadioButton                RDARGBRbtn;
    ButtonGroup                 RdaInpSelBGroup;
    JPasswordField              RDAPswField;
    JCheckBox                   RDAPBEEnableChckBox;
    JButton                     GetRDABtn;
    Box                         ASRDualCfgPanel;
    JRadioButton        AR43RBtn;
    JRadioButton                AR169RBtn;
    /**
     * Created only on a dual wall; the button that opens its dialog is placed on screen only in
     * that case too.
     */
    DualWallConfig              pDualWallConfig;
    /**
     * Copied from the product configuration; it bounds the window numbers 1..TotalInputs that
     * SetCurrentWindow accepts and that SetRDAHandler scans.
     */
    protected int               TotalInputs;
    /**
     * One-based number of the window the setup tabs currently edit; it starts at 1 and changes
     * only through SetCurrentWindow.
     */
    protected int               CurrentInput;
    
    /**
     * ConfigBox choices for product ID 6 when it is not a dual wall; the MW2500 list below is used
     * for product ID 7.
     */
    static final String MW2000ConfItems[] =
    {
        "1 x 1",
        "1 x 2",
        "1 x 3",
        "1 x 4",
        "2 x 2"
    };
    static final String MW2500ConfItems[] =
    {
        "1 x 1",
        "1 x 2",
        "1 x 3",
        "1 x 4",
        "1 x 5",
        "1 x 6",
        "2 x 2",
        "2 x 3"
    };
    /**
     * Dual-wall variants of the lists above, again chosen by product ID 6 or 7. Any other product
     * ID keeps whatever model ConfigBox already has.
     */
    static final String DualWallMW2000ConfItems[] =
    {
        "2 x 4"
    };
    static final String DualWallMW2500ConfItems[] =
    {
        "2 x 4",
        "2 x 6"
    };
    
    /**
     * Assigned in the constructor before InputTimingController is created, because that
     * controller's constructor passes this field on to its parent.
     */
    AccessManager                pAccessManager = null;
    /**
     * May be null, in which case the select-window branch of actionPerformed does nothing.
     */
    SelectedWinNumberFrame      pSelWinPanel = null;
    /**
     * Null until SetRDAHandler is called; most remote-desktop branches test it before use.
     */
    RemoteDesktopHandler        pRDAHandler = null;
    /**
     * Persistent store for the aspect ratio and the per-window remote-desktop addresses. It may be
     * null, and then those values are neither read nor saved.
     */
    WCPDataStorage              pWCPStorage = null;
    
    private static final String INVALID_IP_MESSAGE = "The IP address does not seem to be valid";
    private static final String PASSWORD_EDIT_COMMAND = "_rdapassboxedit_";

    /**
     * Builds every tab, wires the listeners and registers panels with the access manager.
     * prodconfig decides the ConfigBox choices, whether the configuration panel and the dual-wall
     * button exist, and which of the System, Remote Desktop and Administrator tabs are added.
     * WinNumber goes to the timing controller as its starting input, while CurrentInput itself
     * starts at 1.
     */
    public SystemSetupFrame( int Id,
                             int WinNumber,
                             Class Clazz,
                             String ResPrefix,
                             CmnCmdManager pCmdManager,
                             ParameterChangeListener pListener,
                             String Title,
                             ProductConfiguration prodconfig,
                             AccessManager accman,
                             SelectedWinNumberFrame  selwinpanel,
             USMAgent usmagent,
                             VScreenContainer  vscr, 
                             WCPDataStorage    wcp)
    {
        // The shared panels referenced below, such as ConfigBox, ConfigContainer and
        // SettingsTabPane, come from the parent constructor.
        super( Id, Clazz, ResPrefix, pCmdManager, pListener, Title, prodconfig, accman);
        pWCPStorage = wcp;
        if( prodconfig.fDualWall )
        {
            if( prodconfig.ProductID == 7 )
                ConfigBox.setModel( new DefaultComboBoxModel( DualWallMW2500ConfItems));
                        
            if( prodconfig.ProductID == 6 )
                ConfigBox.setModel( new DefaultComboBoxModel( DualWallMW2000ConfItems));
        }
        else
        {   
            if( prodconfig.ProductID == 7 )
                ConfigBox.setModel( new DefaultComboBoxModel( MW2500ConfItems));
                        
            if( prodconfig.ProductID == 6 )
                ConfigBox.setModel( new DefaultComboBoxModel( MW2000ConfItems));
        }
                        
        TotalInputs = prodconfig.TotalInputs;
        pAccessManager = accman;
        pSelWinPanel = selwinpanel;
        CurrentInput = 1; //default value
	
	setSize(470,0);
	FrameConstHeight = 410;
        setTitle(" Setup");
        RdaInpSelBGroup = new ButtonGroup();
        
        // The icons must be loaded before styleSelButton runs, because that method reads
        // SelBtnImages[0] for both selector buttons.
        SelBtnImages = new ImageIcon[TotalInputs];
        for(int i = 0; i < SelBtnImages.length; i++)
        {
                SelBtnImages[i] = new ImageIcon(ResourceManager.GetResource(Clazz,
                ResPrefix + "wsel_" + String.valueOf(i + 1) + "_prs.gif"));
        }
        // Row that holds the dual-wall button (on a dual wall only) and the aspect-ratio radio
        // buttons; the glue pushes the ratio controls to the right.
        ASRDualCfgPanel = Box.createHorizontalBox();        
        AR43RBtn = new JRadioButton("4:3", true);
        AR169RBtn = new JRadioButton("16:9", false);
        DualWallSetupBtn = new JButton("Media Wall Duo Setup");
        DualWallSetupBtn.addActionListener(this);
        DualWallSetupBtn.setActionCommand("_dwstpbtnactstr_");
        
        AR43RBtn.setActionCommand("_asr43mi_");
        AR169RBtn.setActionCommand("_asr169mi_");
        // Each ratio button notifies both the virtual screen container and this frame. This
        // frame's branch only records the choice in pWCPStorage.
        AR43RBtn.addActionListener( vscr);
        AR169RBtn.addActionListener( vscr);
        AR43RBtn.addActionListener( this);//to store the selected aspect ratio
        AR169RBtn.addActionListener( this);

        AR43RBtn.setFocusable( false);
        AR169RBtn.setFocusable( false);

        if( prodconfig.fDualWall )
        {
            ASRDualCfgPanel.add( DualWallSetupBtn);
            ASRDualCfgPanel.add( Box.createHorizontalGlue());
            pDualWallConfig = new DualWallConfig(prodconfig.InputsPerUnit, Clazz, ResPrefix); 
        }
        else
            ASRDualCfgPanel.add( Box.createHorizontalGlue());
        
        ASRDualCfgPanel.add( new JLabel( "Virtual screen aspect ratio:"));
        ASRDualCfgPanel.add( Box.createHorizontalStrut( 5));
        ASRDualCfgPanel.add( AR43RBtn);
        ASRDualCfgPanel.add( Box.createHorizontalStrut( 5));
        ASRDualCfgPanel.add( AR169RBtn);

        // The local group makes the two ratio buttons mutually exclusive. LoadSetupControls
        // depends on this when it selects 4:3 and then possibly 16:9.
        ButtonGroup btngrp = new ButtonGroup();
        btngrp.add( AR43RBtn);
        btngrp.add( AR169RBtn);

        // The parent's contents are cleared so that the rows below define the configuration tab
        // from scratch.
        ConfigContainer.removeAll();

        // For product IDs 8 and 3 the wall configuration panel is left out, and the ratio row
        // moves up to row 0. The Configuration tab itself is skipped further down for the same
        // IDs.
        if( prodconfig.ProductID != 8 &&
        prodconfig.ProductID != 3 )
        {
            // The literals 10 and 1 equal GridBagConstraints.CENTER and GridBagConstraints.BOTH,
            // the anchor and fill written by name elsewhere in this file.
            ConfigContainer.add(ConfigPanel, 
            new GridBagConstraints(0, 0, 1, 1, 0, 0,
            10, 1,   new Insets( 2, 5, 0, 5), 0, 0));

            ConfigContainer.add(ASRDualCfgPanel,
        new GridBagConstraints(0, 1, 1, 1, 0, 0,
        10, 1, new Insets(5, 5, 5, 5), 0, 0));
        
        // DummyPanel is the only cell with weights 1, 1, so it absorbs the spare space and keeps
        // the rows above packed at the top.
        ConfigContainer.add( DummyPanel,
        new GridBagConstraints(0, 2, 1, 1, 1, 1, 
        10, 1, new Insets(0, 0, 0, 0), 0, 0));
        }
        else
        {
            ConfigContainer.add(ASRDualCfgPanel,
            new GridBagConstraints(0, 0, 1, 1, 0, 0,
            10, 1, new Insets(5, 5, 5, 5), 0, 0));

            ConfigContainer.add(DummyPanel, 
            new GridBagConstraints(0, 1, 1, 1, 1, 1, 
            10, 1, new Insets(0, 0, 0, 0), 0, 0));
        }
	
        ConfigContainer.validate();

        // Password edits are applied both when Enter fires the action and when focus leaves the
        // field, through PswBoxFocusHandler.
        RDAPswField = new JPasswordField();
        Dimension dim = new Dimension(140, 21);
        RDAPswField.setMinimumSize(dim);
        RDAPswField.setPreferredSize(dim);
        RDAPswField.setMaximumSize(dim);
        RDAPswField.setHorizontalAlignment(JTextField.RIGHT);
        RDAPswField.addActionListener(this);
        RDAPswField.setActionCommand(PASSWORD_EDIT_COMMAND);
        RDAPswField.addFocusListener(new PswBoxFocusHandler());
        
        RDAPBEEnableChckBox = new JCheckBox("Enable encryption");
        RDAPBEEnableChckBox.addActionListener(this);
        RDAPBEEnableChckBox.setActionCommand("_rdapbechkbx_");
        
        RDAEnableChckBox = new JCheckBox("Enable remote desktop");
        RDAEnableChckBox.addActionListener(this);
        RDAEnableChckBox.setActionCommand("_rdaenblchkbx_");
                        
        RDADVIRbtn = new JRadioButton("DVI", false);
        RDARGBRbtn = new JRadioButton("RGB", true);
        
        RdaInpSelBGroup.add(RDADVIRbtn);
        RdaInpSelBGroup.add(RDARGBRbtn);
                        
        RDADVIRbtn.addActionListener(this);
        RDARGBRbtn.addActionListener(this);
        
        // Both input-type buttons share one command, so switching between RGB and DVI runs
        // InitRDA, which reloads the stored address for the newly chosen type.
        RDADVIRbtn.setActionCommand("_rdaimptyprdbtn_");
        RDARGBRbtn.setActionCommand(RDADVIRbtn.getActionCommand());
                        
        RDAIPField = new JTextField();
        RDAIPField.addActionListener(this);
        // The IP field reuses the enable checkbox command. Pressing Enter in it, or leaving it
        // through IPBoxFocusHandler, runs the same validation and registration as ticking the box.
        RDAIPField.setActionCommand(RDAEnableChckBox.getActionCommand());
        RDAIPField.addFocusListener(new IPBoxFocusHandler());
                        
        GetRDABtn = new JButton("Get RDA");
        GetRDABtn.addActionListener(this);
        GetRDABtn.setActionCommand("_rdsgetrdabtn_");
        
        RDAConTestBtn = new JButton("Validate Connection");
        RDAConTestBtn.addActionListener(this);
        RDAConTestBtn.setActionCommand("_cnctstbtn_");
                        
        // Second window selector, placed on the Remote Desktop tab; it shares the icons and the
        // command of SelBtn.
        RDASelBtn = new JToggleButton();
        styleSelButton(RDASelBtn);
                        
        // Read-only status area painted in the frame's background colour. The connection test
        // writes agent replies here, and most failure paths clear it.
        RDAStatusArea = new JTextArea();
        RDAStatusArea.setBackground(getContentPane().getBackground());
        RDAStatusArea.setEditable(false);
        RDAStatusArea.setLineWrap(true);
        RDAStatusArea.setWrapStyleWord(true);
        RDAStatusArea.setForeground(new Color(0, 0, 164));
        RDAStatusArea.setBorder(BorderFactory.createBevelBorder( BevelBorder.LOWERED));
        RDAStatusArea.setPreferredSize(new Dimension(10, 50));
                        
        RDAIPField.setPreferredSize(new Dimension(120, 21));
        RDAIPField.setMinimumSize(RDAIPField.getPreferredSize());
        RDAIPField.setMaximumSize(RDAIPField.getPreferredSize());
        RDAIPField.setHorizontalAlignment(JTextField.RIGHT);
        RDAConTestBtn.setMargin(new Insets(2, 5, 2, 5));
                        
        // Top row of the remote desktop group: window selector, input type, and the connection
        // test button pushed right by glue.
        Box row = Box.createHorizontalBox();
        row.add(new JLabel("Selected Window: "));
        row.add(RDASelBtn);
        row.add(RDARGBRbtn);
        row.add(RDADVIRbtn);
        row.add(Box.createHorizontalGlue());
        row.add(RDAConTestBtn);

        JPanel BndRDAPanel = new JPanel( new GridBagLayout());
	BndRDAPanel.setBorder(
                new TitledBorder(BorderFactory.createEtchedBorder( Color.white, new Color(148, 145, 140)),
                        " Remote desktop computer "));

        Box row2 = Box.createHorizontalBox();
        row2.add( RDAEnableChckBox);
        row2.add( Box.createHorizontalGlue());
        row2.add( new JLabel( "IP address: "));
        row2.add( RDAIPField);

	BndRDAPanel.add( row,
		new GridBagConstraints(0, 0, 1,1,0,0,
		GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
		new Insets(0,5,5,5), 0,0));
	BndRDAPanel.add( row2,
		new GridBagConstraints(0, 1, 1, 1, 0, 0, 
		GridBagConstraints.CENTER, 
		GridBagConstraints.BOTH,
		new Insets(5, 5, 5, 5), 0, 0));
	        BndRDAPanel.add( RDAStatusArea,
		new GridBagConstraints(0, 2, 1, 1, 1,1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));

        JPanel PBEPanel = new JPanel( new GridBagLayout());
        PBEPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                        Color.white, new Color(148, 145, 140)), " Password based encryption "));
                        
        JLabel warnlabel = new JLabel("The same password must be used on all remote desktop computers");
        Color warnColor = new Color(0x80,0x80,0x80);
        warnlabel.setForeground(warnColor);

	PBEPanel.add( this.RDAPBEEnableChckBox,
		new GridBagConstraints( 0, 0, 1, 1, 0, 0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(5, 5, 5, 5), 0, 0));
	PBEPanel.add( new JPanel(),
		new GridBagConstraints( 1, 0, 1, 1, 1, 0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(5,5,5,5), 0,0));
	PBEPanel.add( new JLabel("Enter password:"),
		new GridBagConstraints( 2, 0, 1, 1, 0, 0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(5, 5, 5, 2), 0, 0));
	PBEPanel.add( this.RDAPswField,
		new GridBagConstraints( 3, 0, 1, 1, 0, 0,
                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       new Insets (5, 2, 5, 5), 0, 0));
	PBEPanel.add( warnlabel,
		new GridBagConstraints( 0, 1, 4, 1, 1, 0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(2, 5, 5, 5), 0,0));

        JPanel RDAinstallPanel = new JPanel( new GridBagLayout());
        RDAinstallPanel.setBorder(
                                new TitledBorder(BorderFactory.createEtchedBorder(
                                                Color.white, new Color(148, 145, 140)), " Download Remote Desktop Agent "));

        JLabel  delabel1 = new JLabel("To obtain a copy of the Remote Desktop Agent for Windows 2000/XP");
        JLabel  delabel2 = new JLabel("press the button below to save it to a desired location");
        delabel1.setForeground(warnColor);
        delabel2.setForeground(warnColor);
        
        RDAinstallPanel.add( delabel1,
                new GridBagConstraints( 0, 0, 2, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets( 3, 5, 0, 5), 0, 0));
        RDAinstallPanel.add( delabel2,
                new GridBagConstraints( 0, 1, 2, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets( 0, 5, 0, 5), 0, 0));
        RDAinstallPanel.add( this.GetRDABtn,
                new GridBagConstraints( 1, 2, 1, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets( 0, 5, 5, 5), 0, 0));
        RDAinstallPanel.add( new JPanel(),
                new GridBagConstraints( 0, 2, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets( 5, 5, 5, 5), 0,0));
                        
        // Stacks the three remote-desktop groups. The empty panel in row 3 takes all the vertical
        // weight, so the groups stay at the top.
        JPanel RDAPanel = new JPanel( new GridBagLayout());
        RDAPanel.add( BndRDAPanel,
        new GridBagConstraints( 0, 0, 1, 1, 1, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets( 3, 4, 0, 4), 0,0));
        RDAPanel.add( PBEPanel,
        new GridBagConstraints( 0, 1, 1, 1, 1, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets( 4, 4, 4, 4), 0,0));
        RDAPanel.add( RDAinstallPanel,
        new GridBagConstraints( 0, 2, 1, 1, 1, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets( 1, 4, 4, 4), 0,0));
        RDAPanel.add( new JPanel(),
        new GridBagConstraints( 0, 3, 1, 1, 1, 1, 
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets( 0,0,0,0), 0,0));       
        
        // These deinterlace controls report to the input timing controller, not to this frame; the
        // controller's actionPerformed turns them into parameter changes.
        SelBtn = new JToggleButton();
        FieldRvrChckBox = new JCheckBox("Field reverse");
        IntrlModeBox = new JComboBox(new String[] {"MOTION","STATIC"});
        FieldRvrChckBox.setActionCommand("_fldrvrschbx_");
        IntrlModeBox.setActionCommand("_intrlmdbx_");
        // Created only after pAccessManager is assigned, since its constructor forwards that
        // field; false is passed as its setup type.
        inpctr = new InputTimingController(WinNumber, Clazz, ResPrefix,
        TotalInputs, pCmdManager,pListener, false);
        FieldRvrChckBox.addActionListener( inpctr);
        IntrlModeBox.addActionListener( inpctr);
	JPanel InputPanel = new JPanel( new GridBagLayout());
	// The controller owns the timing panels. This frame only places them and gives the timing
	// panel a fixed preferred and minimum size of 450 x 230.
	JPanel InputTimingPanel = inpctr.GetTimingContainer();
        JPanel InputTListPanel = inpctr.GetTimingListContainer();
	InputTimingPanel.setPreferredSize(new Dimension(450,230));
        InputTimingPanel.setMinimumSize(InputTimingPanel.getPreferredSize());
	InputPanel.add(InputTimingPanel,
	new GridBagConstraints(0,0,1,1,1.0,0.0,
                               GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                               new Insets(0,4,0,4),0,0));
        InputPanel.add( InputTListPanel,
	new GridBagConstraints(0,1,1,1,1.0,0.0,
                               GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                               new Insets(0,4,0,4),0,0));
         // row is reused here for the deinterlace group, so the later access-manager registration
         // of row refers to this box, not to the remote-desktop row.
         row = Box.createHorizontalBox();
       row.setBorder( new TitledBorder( BorderFactory.createEtchedBorder( Color.white, new Color(148, 145, 140)),
                        " Deinterlace Control "));
        row.add( Box.createHorizontalStrut( 3));
        row.add( FieldRvrChckBox);
        row.add( Box.createHorizontalGlue());
        JPanel mpnl = new JPanel( new FlowLayout( FlowLayout.RIGHT, 3, 0));
        mpnl.add( new JLabel( "Mode:"), null);
        mpnl.add( IntrlModeBox, null);
        row.add( mpnl);
       
        styleSelButton( SelBtn);
       
        Box row3 = Box.createHorizontalBox();
        row3.add( row);
        row3.add( Box.createHorizontalGlue());
        row3.add(new JLabel("Selected Window: "));
        row3.add( SelBtn);

	InputPanel.add(row3,
                       new GridBagConstraints(0,2,1,1,1.0,0.0,
                                              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                              new Insets(0,4,0,4),0,0));
        // The trailing empty panel carries the vertical weight and internal padding of 440 x 10,
        // which adds to the tab's minimum size.
        InputPanel.add( new JPanel(),
	new GridBagConstraints( 0, 3, 1, 1, 1, 1, 
	GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	new Insets( 0, 0, 0, 0), 440, 10));

        // Tabs are rebuilt in a fixed order. The Configuration tab is skipped for product IDs 8
        // and 3, and a dual wall omits the System, Remote Desktop and Administrator tabs.
        SettingsTabPane.removeAll();
        if( prodconfig.ProductID != 8 && 
            prodconfig.ProductID != 3 )
        SettingsTabPane.addTab("Configuration", ConfigContainer);
        SettingsTabPane.addTab("Input Timing", InputPanel);
        SettingsTabPane.addTab("Output Timing", OutputContainer);
        
            if( !prodconfig.fDualWall)
                SettingsTabPane.addTab("System", SystemContainer);
        
        // The Remote Desktop tab appears only when KVM is reported available and the product is
        // not a dual wall.
        if( prodconfig.IsKVMAvailable() && !prodconfig.fDualWall )
            SettingsTabPane.addTab("Remote Desktop", RDAPanel);
        
        if( !prodconfig.fDualWall )
            SettingsTabPane.addTab("Administrator", usmagent);
        
	// Equal minimum, preferred and maximum sizes pin the tab pane to 460 x 400.
	SettingsTabPane.setMinimumSize(new Dimension(460,400));
        SettingsTabPane.setPreferredSize(SettingsTabPane.getMinimumSize());
	SettingsTabPane.setMaximumSize(SettingsTabPane.getMinimumSize());
	getContentPane().validate();
        
        // With no access manager nothing is registered, and CheckSrcType below treats a null
        // manager as imposing no limits.
        if(accman != null)
        {
            accman.RegisterComponent( AccessManager.SETUP_WALLCONFIG_PANEL, ConfigPanel);
            accman.RegisterComponent( AccessManager.SETUP_INPUTTIMING_PANEL, InputTimingPanel);
            accman.RegisterComponent( AccessManager.SETUP_INPUTLIST_PANEL, InputTListPanel);
            accman.RegisterComponent( AccessManager.SETUP_OUTPUTTIMING_MAIN_PANEL, OutputTimingMainPanel);
            accman.RegisterComponent( AccessManager.SETUP_OUTPUTTIMING_EXT_PANEL, OutputTimingSyncPanel);
            accman.RegisterComponent( AccessManager.SETUP_OUTPUTLIST_PANEL, OutputTListPanel);
            accman.RegisterComponent( AccessManager.SETUP_INTERACTIVE_PANEL, IntrAdjPanel);
            accman.RegisterComponent( AccessManager.SETUP_NETWORK_PANEL, NetSetContainer);
            accman.RegisterComponent( AccessManager.SETUP_SERPORT_PANEL, SerPortContainer);
            accman.RegisterComponent( AccessManager.SETUP_DEINTERLACE_PANEL, row);
        }
    }     
    /**
     * The resolution is computed by AdvancedMediaWall from the product configuration and the
     * command manager.
     */
    public Dimension GetOutputResolution()
    {
        return AdvancedMediaWall.GetOutputResolution(ProdConfig, pCmdManager);
    }
    
    /**
     * Sets this frame as listener and gives the button the shared select-window command. The
     * button is drawn borderless with the input-1 icon in normal, pressed and selected states, so
     * it looks the same toggled or not until SetCurrentWindow swaps the icons. Its width is the
     * icon width plus 3 pixels.
     */
    private void styleSelButton( JToggleButton button)
    {
        button.addActionListener( this);
        button.setActionCommand( SELECT_WINDOW_COMMAND);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusable(false);
        button.setContentAreaFilled(false);
        button.setIcon(SelBtnImages[0]);
        button.setPressedIcon(SelBtnImages[0]);
        button.setSelectedIcon(SelBtnImages[0]);
        button.setBorderPainted(false);
        button.setPreferredSize(new Dimension(SelBtnImages[0].getIconWidth() + 3,
                SelBtnImages[0].getIconHeight()));
        button.setMinimumSize(button.getPreferredSize());        
    }
    public void SetRDAHandler( RemoteDesktopHandler rdahandler)
    {
        pRDAHandler = rdahandler;
        if( pWCPStorage != null)
        {
            // window type: 0 - RGB, 1 - DVI
            for( int i = 0;
            i <= 1; i++)
                for( int j = 1; j <= TotalInputs; j++)
                {
                    String value = pWCPStorage.RDAGetAddress( j, i);
                    if( value == null) 
                        continue;
                        
                    StringTokenizer st = new StringTokenizer( value, "_");

		    if( st.countTokens() != 2) continue; //invalid value

		    String value2 = st.nextToken();

		    if( value2.equals("0")) continue; //RDA disabled for j window

		    // The handler receives the parser's result, not the raw stored text.
		    String value3 = TCmdProcessor.IPAddressParser( st.nextToken());

		    if( value3 != null)
     	            if( pRDAHandler != null)
            	    	pRDAHandler.SetComputerWindow( j, i, value3);
                }
        }
    }
    /**
     * Dispatches a command string. The parent handles its own commands first, then the chain below
     * matches this frame's commands, so a command known to both is processed twice. Branches that
     * compare against a component's getActionCommand() depend on the commands set in the
     * constructor.
     */
    public void actionPerformed( String ActionCommand, Object object)
    {
        super.actionPerformed( ActionCommand, object);
        if( ActionCommand.equals( DualWallSetupBtn.getActionCommand()))
        {
            // The current binding map goes into the dialog first, so the value read back before
            // the dialog opens is the one in effect. Only a dialog that returns 0 with a changed
            // binding leads on to the file update.
            pDualWallConfig.SetWindowBinding( ProdConfig.InputBindingMap);
            int oldbinding = pDualWallConfig.GetWindowBinding();
            if( pDualWallConfig.ShowSetupDialog() == 0)
            {
                int newbinding = pDualWallConfig.GetWindowBinding();
                if( newbinding != oldbinding)
                {
                    try
                    {
                            // The existing dualcfg.txt in the working directory is read first so
                            // its other keys survive; only INPUT_BINDING_MAP is replaced before
                            // the file is rewritten. If the file cannot be read or written, the
                            // catch below reports the problem and exits with status 1.
                            Properties p = new Properties();
			    p.load(new FileInputStream("dualcfg.txt"));
			    p.setProperty( "INPUT_BINDING_MAP",
						String.valueOf( newbinding));
			    FileOutputStream fos = new FileOutputStream("dualcfg.txt");
			    p.store(fos, "Dual wall settings");
			    fos.close();					
                            JOptionPane.showMessageDialog(this,
                            "The Media Wall Duo window line-up has been changed, control panel must be restarted.\n Press \"OK\" to close control panel", 
                            "Media Wall Duo",
                            JOptionPane.INFORMATION_MESSAGE);
                            
                            // The application exits with status 0 once the user has acknowledged
                            // the message, which tells them a restart is required.
                            System.exit(0);                                                                                
                    }
                    catch( Exception e)
                    {
                        JOptionPane.showMessageDialog(this,
                            "Error occured when trying to update the config file, reason: " + e.getMessage() + "\nControl panel will exit", 
                            "Dual Wall Setup",
                            JOptionPane.INFORMATION_MESSAGE);
                        System.exit(1);                                                                                
                    }                        
                }
            }
        }
        else if( ActionCommand.equals( "_asr43mi_" ) ||
            ActionCommand.equals( "_asr169mi_" ) )
        {
            if( pWCPStorage != null)
            {
                // Stored as "43" or "169" according to the 16:9 button's state, whichever ratio
                // button fired.
                String ar = "43";
                if( AR169RBtn.isSelected())
                    ar = "169";

                pWCPStorage.SetVSAR( ar);
            }
        }
        else if( ActionCommand.equals( SELECT_WINDOW_COMMAND))
        {
            // The source is the toggle itself. Its new selected state decides whether the
            // window-number panel is shown, with this frame as owner, or hidden.
            JToggleButton btn = (JToggleButton) object;

            if( pSelWinPanel != null)
                if( !btn.isSelected())
                    pSelWinPanel.HideSelPanel();
                else
                    pSelWinPanel.ShowSelPanel( this);
        }
        else if( ActionCommand.equals( GetRDABtn.getActionCommand()))
        {
            try
            {
                // Files are written into a directory the user picks; cancelling the chooser writes
                // nothing and shows no message.
                JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY);
                fc.setDialogTitle(" Select folder to save files to");
                if( fc.showDialog( this, "Select") == JFileChooser.APPROVE_OPTION)
                {
                    String dirpath = fc.getSelectedFile().getPath();
                    // The output file name also serves as the resource name, which is loaded
                    // relative to ForteMediaWall's class.
                    File fl = new File(  dirpath + File.separator + "rda.exe");
                    FileOutputStream fos = new FileOutputStream(fl);
                    try
                    {
                        // The stream is closed in finally even when the write fails; the failure
                        // still reaches the outer catch.
                        fos.write(ResourceManager.GetResource( ForteMediaWall.class, fl.getName()));
                        fos.flush();                                        
                    }
                    finally
                    {
                        fos.close();
                    }
                    // The second file is written the same way. If it fails, the first file stays
                    // on disk and the warning below is shown.
                    fl = new File(  dirpath + File.separator + "rdacfg.txt");
                    fos = new FileOutputStream(fl);
                    try
                    {
                        fos.write(ResourceManager.GetResource( ForteMediaWall.class, fl.getName()));
                        fos.flush();                                        
                    }
                    finally
                    {
                        fos.close();
                    }
                    JOptionPane.showMessageDialog(this,
                        "The following files have been saved to " + dirpath + "\n" +
                        "rda.exe\n" +
                        "rdacfg.txt",
                        "Get Remote Desktop Agent",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
            catch(Exception e)
            {
                JOptionPane.showMessageDialog(this,
                "An error has occurred while trying to save the files.\n" +
                e.getMessage(),
                "Get Remote Desktop Agent",
                JOptionPane.WARNING_MESSAGE);
            }
        }
        else if( ActionCommand.equals( PASSWORD_EDIT_COMMAND))
        {
            // An empty password shows a warning and clears the agent password. Focus loss also
            // arrives here, so leaving the field empty repeats the warning.
            char[] pswd = RDAPswField.getPassword();
            if( pswd.length == 0)
            {
                JOptionPane.showMessageDialog(this,
                    "No password entered",
                    "Set new password",
                    JOptionPane.WARNING_MESSAGE);
                
                pRDAHandler.ClearPassword();
            }
            else
                if( pRDAHandler != null)
                {
                    // If the handler does not report the password as set, the encryption box is
                    // unticked so encryption is not left ticked without a password.
                    pRDAHandler.SetAgentPassword( pswd);
                    if( !pRDAHandler.IsPasswordSet())
                        RDAPBEEnableChckBox.setSelected(false);
                }
        }   
        else if( ActionCommand.equals( RDAPBEEnableChckBox.getActionCommand()))
        {
            if( pRDAHandler != null)
            {
                if( RDAPBEEnableChckBox.isSelected())
                {
                    // Encryption can be switched on only after a password is accepted; otherwise
                    // the tick is reverted and the user is told why.
                    if( !pRDAHandler.IsPasswordSet() )
                    {
                        RDAPBEEnableChckBox.setSelected(false);
                        JOptionPane.showMessageDialog(this,
                                                      "Password is not set. Enter the password first",
                                                      "Encryption",
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                    else
                        pRDAHandler.SetEncryptionEnabled(true);                                        
                }
                else
                    pRDAHandler.SetEncryptionEnabled(false);
            }            
        }
        else if( ActionCommand.equals( RDADVIRbtn.getActionCommand()))
        {
            // Selecting RGB or DVI reloads the stored state for that type.
            InitRDA();                    
        }
        else if( ActionCommand.equals( RDAEnableChckBox.getActionCommand()))
        {
            // Reached by ticking the box, by pressing Enter in the IP field, or by the field
            // losing focus; the box's state at that moment decides whether the window stays a
            // remote-desktop window.
            if( pRDAHandler != null)
            {
                String ipaddress = RDAIPField.getText();
                // An empty field unticks the box and clears the status. An address the parser
                // rejects shows a warning, unticks the box and returns before the handler is
                // touched.
                if( ipaddress.equals( "") )
                {
                    RDAEnableChckBox.setSelected( false);
                    RDAStatusArea.setText( null);
                }
                else if( TCmdProcessor.IPAddressParser( ipaddress) == null)
                {
                    JOptionPane.showMessageDialog(this,
                    INVALID_IP_MESSAGE,
                    " Invalid IP address",
                    JOptionPane.WARNING_MESSAGE);
                    RDAEnableChckBox.setSelected( false);
                    return;
                }
                // window type: 0 - RGB, 1 - DVI
                int type = 0;
                if( RDADVIRbtn.isSelected())
                	type = 1;
                	
	        // A false result means the address is already bound to another window; the box is then
	        // unticked and nothing is stored. On success the address and the box state are saved,
	        // so a valid entry left unticked is kept as disabled.
	        if( !(pRDAHandler.SetComputerWindow( CurrentInput, type, ipaddress)))
            	{
                    JOptionPane.showMessageDialog(this,
                    "The IP address entered is already assigned to another window",
                    " IP address",
                    JOptionPane.WARNING_MESSAGE);
                    RDAEnableChckBox.setSelected( false);
                    RDAStatusArea.setText( null);
            	}
            	else
            	{
            	        if(pWCPStorage != null)
            	            pWCPStorage.RDASetAddress( CurrentInput, type, ipaddress, RDAEnableChckBox.isSelected());
            	}
                // Whenever the box ends up unticked here, the window reverts to a standard window
                // for the selected type.
                if( RDAEnableChckBox.isSelected() == false)
		   	pRDAHandler.SetStandardWindow( CurrentInput, type);
                
                // If the IP field had focus, moving focus to the test button fires
                // IPBoxFocusHandler, which runs this branch once more.
                RDAConTestBtn.requestFocus();
            }                    
        } //if _rdaenblchkbx_
        else if( ActionCommand.equals( RDAConTestBtn.getActionCommand()))
        {
            if( pRDAHandler != null)
            {
                // The address is checked before any agent query is made.
                String ipaddress = RDAIPField.getText();
                if( TCmdProcessor.IPAddressParser( ipaddress) == null)
                {
                    JOptionPane.showMessageDialog(this,
                    INVALID_IP_MESSAGE,
                    " Invalid IP address",
                    JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // The wait cursor covers the agent queries. The default cursor comes back after
                // the try, whether it succeeded or a failure was caught.
                setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
                String RDAInfo = null;
                try
                {
                    // The plain reply is expected to hold at least three lines. Two are shown in
                    // the status area, and the third, in properties form, carries the PBE key,
                    // such as PBE=ON. Fewer lines, a null reply or a missing PBE key all end in
                    // the catch, which shows the raw reply if one was received.
                    RDAInfo = pRDAHandler.ExecuteCommand( ipaddress, "RDAGetInfo", false);
                    StringTokenizer st = new StringTokenizer(RDAInfo, "\n");
                    RDAStatusArea.setText( st.nextToken() + '\n');
                    RDAStatusArea.append( st.nextToken());
                    Properties prp = new Properties();
                    prp.load( new ByteArrayInputStream( st.nextToken().getBytes()));
                    String PBEStat = prp.getProperty( "PBE");
                    if( PBEStat == null) throw new Exception();
                    // When the agent reports PBE ON and encryption is enabled locally, a second,
                    // encrypted query checks the password, and a reply starting with Error means
                    // the password is wrong. A mismatch in either direction clears the status and
                    // reports which side requires encryption.
                    if( PBEStat.equals( "ON"))
                    {
                        if( pRDAHandler.IsEncryptionEnabled())
                        {
                            if( pRDAHandler.ExecuteCommand( ipaddress, "RDAGetInfo", true).startsWith( "Error"))
                            {
                                RDAStatusArea.setText( null);
                                JOptionPane.showMessageDialog(this,
                                getRdaLabel() + ".\nPassword is invalid",
                                "Validate connection",
                                JOptionPane.WARNING_MESSAGE);
                            }
                            else
                                JOptionPane.showMessageDialog(this,
                                getRdaLabel() + "\nPassword appears to be correct",
                                "Validate connection",
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                        else
                        {
                            RDAStatusArea.setText( null);
                            JOptionPane.showMessageDialog(this,
                            getRdaLabel() + "requires encryption. \nEncryption currently is disabled",
                            " Validate connection",
                            JOptionPane.INFORMATION_MESSAGE);                            
                        }
                    }
                    else
                        if( pRDAHandler.IsEncryptionEnabled())
                        {
                            // When the agent does not report ON and encryption is off locally, no
                            // dialog is shown and the two reply lines stay in the status area.
                            RDAStatusArea.setText( null);
                            JOptionPane.showMessageDialog(this,
                            getRdaLabel() + "does not require encryption. \nEncryption currently is enabled",
                            " Validate connection",
                            JOptionPane.INFORMATION_MESSAGE);                            
                        }
                }
                catch( Exception ex)
                {
                    if( RDAInfo != null)
                        RDAStatusArea.setText( RDAInfo);
                    else
                        RDAStatusArea.setText( null);
                }
                setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
            }                   
        } //if _cnctstbtn_
    } //actionPerformed() 
    /**
     * Builds the dialog prefix from the input number reported by the timing controller and from
     * the type button. For input 3 with DVI selected it gives "Remote desktop agent on input 3 DVI
     * ".
     */
    private String getRdaLabel()
    {
        String ret = "Remote desktop agent on input " + GetCurrentWindow();
        if( RDADVIRbtn.isSelected())
            ret += " DVI ";
        else
            ret += " RGB ";

        return ret;
    }

    /**
     * Warns the user, then sets parameter 78 to an empty value with forced abort enabled, turns
     * communication off and exits. This order means the parameter write is issued before
     * communication is cut.
     */
    public void SystemRebootDialog( Component parent)
    {
        String Message = "The system must be restarted for the changes to take effect\n" +
            "Press OK now to reboot the unit and to close control panel application";				
            JOptionPane.showMessageDialog(parent,
                                          Message,
                                          " Restart Warning",
                                          JOptionPane.WARNING_MESSAGE);
            pCmdManager.GetCmdProcessor().SetForcedAbortEnabled( true);
            pCmdManager.SetParam( 78, "");
            pCmdManager.GetCmdProcessor().SetCommEnabled( false);
            System.exit(0);
    }

    /**
     * The parent receives the list with the default index, while the input timing controller
     * receives it with the current index.
     */
    public void SetTimingList( String[] list, int current, int defaultindx)
    {
        super.SetTimingList( list, defaultindx);
        inpctr.SetTimingList( list, current);
    }

    /**
     * Reads the window number from the timing controller rather than from CurrentInput;
     * SetCurrentWindow sets the two together.
     */
    public int GetCurrentWindow()
    {
        return inpctr.GetCurrentInput();
    }

    /**
     * Numbers outside 1..TotalInputs are ignored. A valid number updates CurrentInput, the
     * controller and the remote-desktop tab, then shows icon input - 1 on both selector buttons;
     * for input 3 that is SelBtnImages[2].
     */
    public void SetCurrentWindow( int input)
    {
        if( input > 0 && input <= TotalInputs)
        {
            CurrentInput = input;
            inpctr.SetCurrentInput( input);
            InitRDA();      

            if( SelBtn != null)
            {
                SelBtn.setIcon(SelBtnImages[input - 1]);
                SelBtn.setPressedIcon(SelBtnImages[input - 1]);
                SelBtn.setSelectedIcon(SelBtnImages[input - 1]);
                RDASelBtn.setIcon(SelBtnImages[input - 1]);
                RDASelBtn.setPressedIcon(SelBtnImages[input - 1]);
                RDASelBtn.setSelectedIcon(SelBtnImages[input - 1]);
            }
        }
    }

    /**
     * Delegates to the controller, which also fills the deinterlace controls for CurrentInput.
     */
    public void LoadInputControls()
    {
        inpctr.LoadInputControls();
    }

    /**
     * The parent load runs with null for its three extra arguments, and then the input controls
     * are loaded. The ratio is restored by selecting 4:3 first and then setting 16:9 from storage.
     * In the shared button group a true value moves the selection to 16:9, while a false value
     * leaves 4:3 selected.
     */
    public void LoadSetupControls( CmnCmdManager cm)
    {
        super.LoadSetupControls( cm, null, null ,null );
        LoadInputControls();
        if( pWCPStorage != null) 
        {
            AR43RBtn.setSelected( true);

            AR169RBtn.setSelected( pWCPStorage.IsVSAR169());
        }
    }

    protected void InitRDA() 
    {
    	boolean fRDAEnabled = false;
	String ipaddress = null;
        if( ProdConfig.IsGraphicInput( this.CurrentInput))
        {
            RDAIPField.setEnabled(true);
            RDAEnableChckBox.setEnabled(true);
            RDAConTestBtn.setEnabled(true);       
            RDADVIRbtn.setEnabled(true);
            RDARGBRbtn.setEnabled(true);
	    RDAPBEEnableChckBox.setEnabled(true);
	    RDAPswField.setEnabled(true);

	    if( pWCPStorage != null)
	    {
		// window type: 0 - RGB, 1 - DVI
		int type = 0;
		if( RDADVIRbtn.isSelected())
			type = 1;

		ipaddress = pWCPStorage.RDAGetAddress( CurrentInput, type);
		if( ipaddress != null)
		{
			StringTokenizer st = new StringTokenizer( ipaddress, "_");
			if(st.countTokens() == 2) //make sure the value is valid
			{
				if(!st.nextToken().equals("0")) //make sure rda isn't disabled
					fRDAEnabled = true;
				ipaddress = TCmdProcessor.IPAddressParser( st.nextToken());
			}
			else
				ipaddress = null;
		}

	    }
        }
        else
        {
            RDAIPField.setEnabled(false);
            RDAEnableChckBox.setEnabled(false);
            RDAConTestBtn.setEnabled(false);       
            RDADVIRbtn.setEnabled(false);
            RDARGBRbtn.setEnabled(false);
	    RDAPBEEnableChckBox.setEnabled(false);
	    RDAPswField.setEnabled(false);
        }
        // A null address empties the field; this covers non-graphic inputs, missing storage and
        // rejected values.
        RDAIPField.setText(ipaddress);
        RDAEnableChckBox.setSelected( fRDAEnabled);
        RDAStatusArea.setText( null);
    }

    /**
     * Applies password edits when focus leaves the field, just as pressing Enter there does.
     */
    class PswBoxFocusHandler extends FocusAdapter
    {
        public void focusLost(FocusEvent evt)
        {
            actionPerformed( PASSWORD_EDIT_COMMAND, RDAPswField);
        }
    }
    
    /**
     * Revalidates the address when focus leaves the IP field, just as pressing Enter or ticking
     * the enable box does.
     */
    class IPBoxFocusHandler extends FocusAdapter
    {
        public void focusLost(FocusEvent evt)
        {
            actionPerformed( RDAEnableChckBox.getActionCommand(), RDAIPField);
        }        
    }

    /**
     * Input timing panel adapted for this frame. It empties the inherited InputContainer, exposes
     * its timing panels for layout, and turns the deinterlace controls into parameter-change
     * notifications for CurrentInput.
     */
    class InputTimingController extends InputControlFrame
    {
        /**
         * The input number given at creation. It is sent as the first argument of every parameter
         * change this controller reports, while the window number comes from CurrentInput.
         */
        private int inputIndex;
    
        public InputTimingController(int InputNumber,
                    Class Clazz, String ResPrefix, int TotalInputs,
                    CmdManager pCmdManager,
                    ParameterChangeListener pListener,
                    boolean SetupType)
        {
            super( InputNumber, Clazz, ResPrefix, TotalInputs,
                   pCmdManager, pListener, SetupType, SystemSetupFrame.this.pAccessManager);
	   inputIndex = InputNumber;
	
	   // The inherited input container is emptied because the enclosing frame lays out the timing
	   // containers itself.
	   InputContainer.removeAll();
        }
        public void actionPerformed( String ActionCommand, Object object)
        {
            super.actionPerformed( ActionCommand, object);
            // After the parent has handled the command, the deinterlace mode goes out as parameter
            // 166 with the selected item. Field reverse goes out as parameter 167 with the
            // checkbox state boxed in a Boolean.
            if( ActionCommand.equals( IntrlModeBox.getActionCommand()))
            {
                SystemSetupFrame.this.pParamChangeListener.ParameterChanged(inputIndex,
    		    SystemSetupFrame.this.CurrentInput, 166,
            		    IntrlModeBox.getSelectedItem());
            }
            else if( ActionCommand.equals(FieldRvrChckBox.getActionCommand()))
            {
    		SystemSetupFrame.this.pParamChangeListener.ParameterChanged( inputIndex,
    		    SystemSetupFrame.this.CurrentInput, 167,
		    new Boolean( FieldRvrChckBox.isSelected()));
            }
        }
    
        /**
         * The deinterlace controls are enabled only for RGB, DVI and YUV sources, and only when
         * there is no access manager or it manages neither control. pAccessManager may be null.
         */
        protected void CheckSrcType( String type)
        {
            super.CheckSrcType( type);
    
            boolean enbl = type.equals("RGB") || type.equals("DVI") || 
    		           type.equals("YUV");
            if( SystemSetupFrame.this.pAccessManager == null ||
            (!SystemSetupFrame.this.pAccessManager.IsAccessManaged( FieldRvrChckBox) &&
            !SystemSetupFrame.this.pAccessManager.IsAccessManaged( IntrlModeBox)))
            {
                FieldRvrChckBox.setEnabled( enbl );
                IntrlModeBox.setEnabled( enbl );
            }   
        }
        /**
         * Loads the parent's controls, then sets both deinterlace controls from the window
         * properties of CurrentInput. Field reverse is ticked when WINPROP_FIELD_REVERSAL reads ON
         * in any letter case, and the mode box selects the WINPROP_DEINTERLACE_TYPE string.
         * fIntEnabled is false while these updates run and true afterwards.
         */
        public void LoadInputControls()
        {
            super.LoadInputControls();
    
            fIntEnabled = false;
    
            FieldRvrChckBox.setSelected(SystemSetupFrame.this.pCmdManager.GetWindowPropertyStr(SystemSetupFrame.this.CurrentInput, "WINPROP_FIELD_REVERSAL").equalsIgnoreCase("ON"));
            IntrlModeBox.setSelectedItem(SystemSetupFrame.this.pCmdManager.GetWindowPropertyStr(SystemSetupFrame.this.CurrentInput, "WINPROP_DEINTERLACE_TYPE"));
    
            fIntEnabled = true;
        }
    
        /**
         * Returns the inherited timing container so the enclosing frame can place and size it.
         */
        public JPanel GetTimingContainer()
        {
            return InputTimingContainer;
        }
	
	public JPanel GetTimingListContainer()
	{
	    return InputTListPanel;
	}
    }
}
