/*
 * Builds and runs a tabbed Swing setup window for a display wall controller. It covers wall layout
 * and aspect ratio, per-input timing and analog controls, output type, network ports, hardware
 * alarms, EDID and the assignment of remote desktop agents to windows. The constructor picks combo
 * lists, panels and tabs from the ProductConfiguration (product ID, product and face names,
 * flags). LoadSetupControls, LoadInputControls and SetCurrentWindow later copy device state from
 * the command manager into the controls while fEventsEnabled is cleared. User edits arrive through
 * actionPerformed(String, Object) and stateChanged and leave as numbered ParameterChanged calls;
 * input parameters go through XlsCmdDispatchConverter, which prefixes the current input's source.
 * Remote desktop settings live in the WallViewWCPDataStorage and are replayed into the
 * RemoteDesktopHandler by InitRDAHandler, and most of those handlers do nothing until
 * SetRDAHandler has supplied a handler.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.RemoteDesktopHandler;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.AccessManager;
import com.renberen.gmodules.CursorPointerButton;
import com.renberen.gmodules.InputControlFrame;
import com.renberen.gmodules.VScreenContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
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
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JWindow;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SystemSetupFrame extends SetupControlFrame implements ChangeListener
{
	static final long 		serialVersionUID = 1L;
	/**
	 * One action command shared by SelBtn and RDASelBtn. SelBtnSetup assigns it to both, so
	 * actionPerformed treats a click on either the same way and shows or hides the window
	 * selection panel.
	 */
	private static final String SELBTN_ACTSTR ="_wextselbtn_";
    private static final String LIVE_BCKG_STR = "BACKGROUND DVI";
	/**
	 * Port used whenever the stored or typed remote desktop port is not a number or lies outside
	 * 1..50000. Both InitRDAHandler and the enable-checkbox handler apply that same range check.
	 */
	private static final int 	DEFAULT_RDA_PORT = 9092;
	
	InputTimingController	inpctr;
	
	private ParameterChangeListener PrmCngListener;
	
	private KvMVirtualDesktopManager pVDManager;
	
	ImageIcon[] 	SelBtnImages; 
	CursorPointerButton SelBtn;
	private boolean fVideoMapShown 	= false;
	JCheckBox	 	FieldRvrChckBox;
	JComboBox		IntrlModeBox;
	JComboBox 		SWRegionSelector;
	GridPanel 		SWGridInfoPanel;

//	Remote desktop components		
	JCheckBox  		RDAEnableChckBox;
	JTextField 		RDAIPField, RDAPortField;
	JButton    		RDAConTestBtn, DualWallSetupBtn;
	JToggleButton   RDASelBtn;
	JTextArea		RDAStatusArea;
	JRadioButton    RDADVIRbtn, RDARGBRbtn;
	JButton 		VDManagerButton;
	ButtonGroup 	RdaInpSelBGroup = new ButtonGroup();
	JPasswordField  RDAPswField;
	JCheckBox 		RDAPBEEnableChckBox;
	JButton			GetWindowsRDABtn, GetLinuxRDABtn;
	
	JRadioButton AR43RBtn, AR169RBtn;
	
	JRadioButton OutpfDVIRBtn, OutpfRGBRBtn, OutpfComponentRBtn;
	
	JCheckBox    DualLinkChkBox;

	/**
	 * Index 0 is supply A and index 1 is supply B, matching the sample order in CheckAlarms. Each
	 * flag takes ShowAlarmMessage's result, so once it is true no further message is shown for
	 * that supply.
	 */
	private boolean[] SuppresPSFMessage = new boolean[2]; //power supply fault disable boolean array
	private Timer TrgUpdateTimer; //update input params when a spinner is used

	JComboBox 		WindowNumBox, InputSrcBox, ConfigBox;  
	JButton         VideoMapBtn;
	
	VideoInputMapper pVideoMapper;
	
	/**
	 * Index of the ConfigBox entry that matches the device. LoadSetupControls sets it, and the
	 * ConfigBox handler compares against it to tell a real change from a re-selection and to
	 * restore the box after a refusal.
	 */
	int CfgBoxLastSelection;
	
	boolean fActionsAllowed;
    protected int TotalInputs, CurrentInput;
    /**
     * Window number sent with the code-0 refresh when TrgUpdateTimer fires. It is CurrentInput
     * after an ADC phase or sync threshold change, and -1 after a cable equalizer or mullion
     * change.
     */
    int UpdInpNum;
    /**
     * Zero-based index of the selected super wall region, or -1 before LoadSetupControls has read
     * SWRegionSelector. CheckAlarms compares an alarm region against this index plus one before it
     * repaints any panel.
     */
    int SWCurSelIndex = -1;
    /**
     * The wall configuration lists below hold "rows x columns" strings. The ConfigBox handler
     * splits them on 'x' and spaces, and a third token such as "DL" turns into " dual".
     * LoadSetupControls builds the same "height x width" text, adding " DL" when needed, so the
     * device state can be matched by setSelectedItem.
     */
    static final String[] MW1900ConfItems = {"1 x 1", "1 x 2"};
    static final String[] MW1900DualConfItems = {"1 x 1", "1 x 1 DL", "1 x 2"};
      
    static final String[] MW2900ConfItems = {"1 x 1", "1 x 2", "1 x 3", "1 x 4", "2 x 2", "2 x 1"};
    static final String[] MW2900DualConfItems = {"1 x 1", "1 x 1 DL", "1 x 2", "1 x 2 DL", "1 x 3", "1 x 4", "2 x 2", "2 x 1", "2 x 1 DL"};
    
    static final String[] MW2000ConfItems = {"1 x 1", "1 x 2", "1 x 3", "1 x 4", "2 x 2"};
    static final String[] MW2500ConfItems = {"1 x 1", "1 x 2", "1 x 3", "1 x 4", "1 x 5", "1 x 6", "2 x 2", "2 x 3"};
    static final String[] MW4500ConfItems = {"1 x 1", "1 x 2", "1 x 3", "1 x 4", "2 x 1", "2 x 2", "2 x 3", "2 x 4", "3 x 1", 
    										 "3 x 2", "3 x 3", "3 x 4"};
    static final String[] MW4200ConfItems = {"1 x 1", "1 x 2", "1 x 3", "1 x 4", "2 x 1", "2 x 2", "2 x 3", "2 x 4" ,};
    static final String[] DualWallMW2000ConfItems = {"2 x 4", };
    static final String[] DualWallMW2500ConfItems = {"2 x 4", "2 x 6"};
    /**
     * The SuperView 4K family shows these two names instead of grid sizes. LoadSetupControls maps
     * the device's dual link state onto them, and the ConfigBox handler turns the chosen index
     * back into a link type.
     */
    static final String CONFIG_SV4K_SINGLE = "4K Monitor (Single)";
    static final String CONFIG_SV4K_DUAL = "4K Monitor (Dual)";

    static final String[] SV4kConfItems = {CONFIG_SV4K_SINGLE, CONFIG_SV4K_DUAL};
    
    AccessManager pAccessManager = null;
    private SelectedWinNumberFrame pSelWinPanel = null;

    RemoteDesktopHandler pRDAHandler = null;
    WallViewWCPDataStorage pWCPStorage = null;
    
    private static final String INVALID_IP_MSG_STR = "The IP address does not seem to be valid";
    private static final String PSWBOX_ACTSTR = "_rdapassboxedit_";
    private static final String MULX_LABEL = "  Mullion X:";
    private static final String MULY_LABEL = "  Mullion Y:";
    private static final String OVRLX_LABEL = "Overlap X:";
    private static final String OVRLY_LABEL = "Overlap Y:";    

    ProductConfiguration ProdConfig;
    JPanel MlnPanel, ConfigTabContainer, ConfigPanel;
    JLabel MLWLabel, MLHLabel;
    JSpinner MulHSpinner, MulWSpinner;
    PositionPanel pPosPanel;
    JSpinner CableEQSpinner, ADCPhaseSpinner, InSynchThrSpinner;
    ParameterChangeListener pXLSCmdDispatcter;

	EDIDPanel pEDIDPanel = null;

	JComboBox ClrspBox;
	JLabel RDAPnlCurWindowLabel = new JLabel();
	JTextField TelnetPortBox, HTTPPortBox, FTPPortBox;

    private static final String IPPORT_BOX_ACTSTR = "_ipport_actstr_";
    private static final String HTTPPORT_BOX_ACTSTR = "_httpport_actstr_";
    private static final String FTPPORT_BOX_ACTSTR = "_ftpport_actstr_";
    
    /**
     * Builds every control, then assembles the tabs for the product described by product_config.
     * Listeners are attached to this frame or to inpctr as each control is made. Some controls
     * (ConfigPanel, ChSelPanel, ToolBox and the inherited output and system panels) are registered
     * with accessmngr when it is not null.
     */
    public SystemSetupFrame(int CompID, int InpCompID, String path,
            CmnCmdManager cmdmngr, ParameterChangeListener changelistener,
            String name, ProductConfiguration product_config, AccessManager accessmngr,
            USMAgent agent, VScreenContainer VirtSrc, WallViewWCPDataStorage wwds)
	{
            super(CompID, path, cmdmngr, changelistener, name, product_config, accessmngr);
		int i, k;
		
        pWCPStorage = wwds;

		PrmCngListener = changelistener;
		ProdConfig = product_config;
		// Wraps the input parameters sent from the Input tab so they carry the current input's
		// source type and number. It is used in place of changelistener for the spinners, the
		// colour space box and, for products 10 and 11, the timing controller.
		pXLSCmdDispatcter = new XlsCmdDispatchConverter();
				
		setSize(510, 500);
		
		// A Swing Timer repeats by default. The timer's branch in actionPerformed stops it, so one
		// burst of spinner changes ends in a single refresh about 500 ms after the last change.
		TrgUpdateTimer = new Timer(500, this);
		TrgUpdateTimer.setActionCommand("_updtrgacstr_");
        
        WindowNumBox = new JComboBox();
        
        WindowNumBox.setMaximumRowCount(12);
        
        // Only windows that the configuration reports as exposed are listed. Items are padded to "
        // n " form: the WindowNumBox handler trims them before parsing, and SetCurrentWindow
        // selects them with the same padding.
        for(i = 1; i <= product_config.TotalWindows; i++)
        	if(product_config.IsWindowExposed(i))
                    WindowNumBox.addItem(" " + i + " ");
        
        // The colour space choices depend on the product name. LoadInputControls selects the
        // device's reply in upper case, with any reply starting with "MONO" collapsed to "MONO",
        // so the items must match those forms.
        if(product_config.ProductName.equals("MediaWall 2900"))
        	ClrspBox = new JComboBox(new String[]{"RGB","MONO", "BT709", "BT601"});
        else
        	ClrspBox = new JComboBox(new String[]{"OFF", "BT709", "BT601"});
       
        ConfigBox = new JComboBox(new String[] {"2 x 2", "1 x 1", "1 x 2", "1 x 3", "1 x 4"});
        
        // A super wall offers only its fixed "height x width" layout and the box is disabled.
        // Otherwise product 11 picks a list by product name, face name, SV4K family flag and dual
        // link mode, and products 7 and 6 get their own lists. Any other product keeps the default
        // list.
        if(product_config.fSuperWall)
          {
          	ConfigBox = new JComboBox(new String[]{product_config.WallConfig.height + " x " + product_config.WallConfig.width});
          	ConfigBox.setEnabled(false);
          }
        else
          {
          	if(product_config.ProductID == 11)
          	  {
	          	if(product_config.ProductName.equalsIgnoreCase("MediaWall 4200"))
	          		ConfigBox.setModel(new DefaultComboBoxModel(MW4200ConfItems));
	          	else
	          	  {
                    if(product_config.ProductName.equalsIgnoreCase("MediaWall 2900"))
                      {
	                  if(product_config.ProductFaceName.equalsIgnoreCase("MediaWall 2900") ||
                             product_config.ProductFaceName.equalsIgnoreCase("SuperView XMP"))
                      {
                          if(product_config.IsDualLinkModeEnabled())
                              ConfigBox.setModel(new DefaultComboBoxModel(MW2900DualConfItems));
                          else
                              ConfigBox.setModel(new DefaultComboBoxModel(MW2900ConfItems));
                         }
                      else
                      {
                      if(product_config.fIsSV4KFamily)
                          ConfigBox.setModel(new DefaultComboBoxModel(SV4kConfItems));
                     else
                        if (product_config.ProductFaceName.equalsIgnoreCase("MediaWall 1900"))
                          {
                          if(product_config.IsDualLinkModeEnabled())
                              ConfigBox.setModel(new DefaultComboBoxModel(MW1900DualConfItems));
                          else
                              ConfigBox.setModel(new DefaultComboBoxModel(MW1900ConfItems));
                          }
                      }
                   	}
	              else
	              {
	          	ConfigBox.setModel(new DefaultComboBoxModel(MW4500ConfItems));
	          	}
          	}
        }
            	if(product_config.ProductID == 7)
            		ConfigBox.setModel(new DefaultComboBoxModel(MW2500ConfItems));

	          	if(product_config.ProductID == 6)
	          		ConfigBox.setModel(new DefaultComboBoxModel(MW2000ConfItems));

          }
        
        
        TotalInputs = product_config.TotalWindows;
        pAccessManager = accessmngr;
        pSelWinPanel = new SelectedWinNumberFrame(path, product_config, changelistener);
        CurrentInput = 1;
        
		setTitle(" Setup");
		// One pressed-state icon per window, indexed by window number minus one. SelBtnSetup and
		// SetCurrentWindow read from this array, so it must be filled before SelBtnSetup runs. A
		// resource that fails to load leaves an empty icon instead of aborting construction.
		SelBtnImages = new ImageIcon[TotalInputs];
		for(k = 0; k < SelBtnImages.length; k++)
		   try
		     { SelBtnImages[k] = new ImageIcon(ResourceManager.GetResource(path, "wsel_" + String.valueOf(k + 1) + "_prs.gif"));}
		   catch(Exception e) { SelBtnImages[k] = new ImageIcon();}
		
		// This controller is replaced further down for products 11 and 10 by one that sends
		// through pXLSCmdDispatcter. The deinterlace listeners and the timing containers are taken
		// from inpctr only after those replacements, so they bind to the final instance.
		inpctr = new InputTimingController(InpCompID, path, cmdmngr, changelistener, false);
		
        // The cable equalizer spinner cycles through text values: "OFF", "AUTO", then "1" to "50",
        // 52 entries in all. LoadInputControls sets the device's INPPROP_CABLE_EQ string directly,
        // so the reply must be one of these strings.
        final Vector CableEqStr = new Vector();
        CableEqStr.add("OFF");
        CableEqStr.add("AUTO");
        for(k = 1 ; k <= 50; k++)
        	CableEqStr.add(String.valueOf(k));
 
		final SpinnerModel CableEqSpnModel = new SpinnerListModel(CableEqStr);
		CableEQSpinner  = new JSpinner(CableEqSpnModel);
		CableEQSpinner.setName("_eqspnr_");
		CableEQSpinner.addChangeListener(this);
        
		// ADC clock phase runs from 0 to 63 and sync threshold from 1 to 7, both in steps of 1.
		// stateChanged(ChangeEvent, String) tells the spinners apart by the names set below rather
		// than by reference.
		SpinnerNumberModel spnrmdl1 = new SpinnerNumberModel(0, 0, 63, 1);
		ADCPhaseSpinner = new JSpinner(spnrmdl1);

		spnrmdl1 = new SpinnerNumberModel(1, 1, 7, 1);
		InSynchThrSpinner = new JSpinner(spnrmdl1);
		ADCPhaseSpinner.addChangeListener(this);
		ADCPhaseSpinner.setName("_phsspnr_");
		InSynchThrSpinner.addChangeListener(this);
		InSynchThrSpinner.setName("_insthrspnr_");

		ClrspBox.addActionListener(this);
		ClrspBox.setActionCommand("_clrspbxactsr_");
		
		WindowNumBox.setPreferredSize(new Dimension(55, 21));
		WindowNumBox.setMinimumSize(WindowNumBox.getPreferredSize());
		WindowNumBox.setMaximumSize(WindowNumBox.getPreferredSize());
		WindowNumBox.setFont(WindowNumBox.getFont().deriveFont(Font.BOLD));
		WindowNumBox.setActionCommand("_winnumbxactstr_");
		WindowNumBox.addActionListener(this);
	
		// The aspect ratio buttons notify both the virtual screen container and this frame. This
		// frame records the choice as "43" or "169" under the "VSAR" key in the storage, and
		// LoadSetupControls reads that key back.
		AR43RBtn  = new JRadioButton("4:3", true);
		AR169RBtn = new JRadioButton("16:9", false);
		
		DualWallSetupBtn = new JButton("Media Wall Duo Setup");
		DualWallSetupBtn.addActionListener(this);
		DualWallSetupBtn.setActionCommand("_dwstpbtnactstr_");
		
		// The three output type buttons share one action command. The product 10 branch of
		// actionPerformed reads which one is selected instead of which one was clicked.
		OutpfDVIRBtn = new JRadioButton("DVI", true);
		OutpfRGBRBtn = new JRadioButton("Analog RGB", false);
        OutpfComponentRBtn = new JRadioButton("Analog YPbPr", false);
		OutpfDVIRBtn.addActionListener(this);
		OutpfRGBRBtn.addActionListener(this);
        OutpfComponentRBtn.addActionListener(this);
		OutpfDVIRBtn.setActionCommand("_outpfbtnactstr_");
		OutpfRGBRBtn.setActionCommand(OutpfDVIRBtn.getActionCommand());
        OutpfComponentRBtn.setActionCommand(OutpfDVIRBtn.getActionCommand());
		OutpfDVIRBtn.setFocusable(false);
		OutpfRGBRBtn.setFocusable(false);
        OutpfComponentRBtn.setFocusable(false);
        
        final ButtonGroup OGRBtns = new ButtonGroup();
        OGRBtns.add(OutpfDVIRBtn);
        OGRBtns.add(OutpfRGBRBtn);
        OGRBtns.add(OutpfComponentRBtn);
	
		AR43RBtn.setActionCommand("_asr43mi_"); 
		AR169RBtn.setActionCommand("_asr169mi_");
		
		AR43RBtn.addActionListener(VirtSrc);
		AR169RBtn.addActionListener(VirtSrc);
		AR43RBtn.addActionListener(this);
		AR169RBtn.addActionListener(this);
		
		AR43RBtn.setFocusable(false);
		AR169RBtn.setFocusable(false);
        
        JPanel RatioPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 3));
        
        // For product 11, input timing commands go through pXLSCmdDispatcter so the current
        // window's source type and number are prefixed to each argument.
        if(ProdConfig.ProductID == 11)
         {
          inpctr = new InputTimingController(InpCompID, path, cmdmngr, pXLSCmdDispatcter, false);
         }
        
        RatioPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Virtual screen aspect ratio "));
        RatioPanel.add(AR43RBtn);
        RatioPanel.add(AR169RBtn);
		final ButtonGroup ArGrp = new ButtonGroup();  
		ArGrp.add(AR43RBtn);
        ArGrp.add(AR169RBtn);
              
		TelnetPortBox = new JTextField();
		HTTPPortBox = new JTextField();
		FTPPortBox  = new JTextField();
		
		TelnetPortBox.addActionListener(this); 
		HTTPPortBox.addActionListener(this);
		FTPPortBox.addActionListener(this);
		TelnetPortBox.setActionCommand(IPPORT_BOX_ACTSTR);
		HTTPPortBox.setActionCommand(HTTPPORT_BOX_ACTSTR);
		FTPPortBox.setActionCommand(FTPPORT_BOX_ACTSTR);
	
		// SV4K family entries are long names such as "4K Monitor (Dual)", so the box is widened
		// from 47 to 120 pixels.
		Dimension d = new Dimension(47, 21);
		if(product_config.fIsSV4KFamily == true)
			d.setSize(120, 21);
		ConfigBox.setMinimumSize(d);
		ConfigBox.setPreferredSize(d);
		ConfigBox.addActionListener(this);
		ConfigBox.setActionCommand("_cnfgbx_");
		
		RDAPnlCurWindowLabel.setMinimumSize(new Dimension(25, 21));
		RDAPnlCurWindowLabel.setPreferredSize(new Dimension(25, 21));
		RDAPnlCurWindowLabel.setHorizontalAlignment(SwingConstants.LEFT);
		RDAPnlCurWindowLabel.setFont(RDAPnlCurWindowLabel.getFont().deriveFont(Font.BOLD));
		RDAPnlCurWindowLabel.setForeground(FLabelColor);
	
		MLWLabel  = new JLabel();
		MLHLabel  = new JLabel();
		
		JLabel OMMessageLabel;
		
		SpinnerNumberModel MlnWSpnModel, MlnHSpnModel; 
		
		// Both mullion spinners accept -1024 to 512; negative values mean overlap, as the label
		// added below says. The spinners share the name "_mullspnr_", so a change to either one
		// sends both values together under code 249.
		MlnWSpnModel  = new SpinnerNumberModel(0, -1024, 512, 1);
		MlnHSpnModel = new SpinnerNumberModel(0, -1024, 512, 1);
		MulHSpinner = new JSpinner(MlnWSpnModel);
		MulWSpinner = new JSpinner(MlnHSpnModel);
		MulWSpinner.setName("_mullspnr_");
		MulHSpinner.setName(MulWSpinner.getName());
	
		MLWLabel.setText(MULX_LABEL);
		MLHLabel.setText(MULY_LABEL);
        
		MulWSpinner.addChangeListener(this);
		MulHSpinner.addChangeListener(this);

		OMMessageLabel = new JLabel("Use negative values for overlaps");
		
		DualLinkChkBox = new JCheckBox("Enable dual link output mode");
		DualLinkChkBox.addActionListener(this);
		DualLinkChkBox.setActionCommand("_dlchkbxacstr_");
		
		MlnPanel = new JPanel(new GridBagLayout());
		MlnPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Alignment "));
		
		MlnPanel.add(MLWLabel,   new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
				   		new Insets(0, 5, 15, 0), 0, 0));
        MlnPanel.add(MulWSpinner,  new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, 
					GridBagConstraints.BOTH, new Insets(0, 3, 15, 5), 0, 0));
        MlnPanel.add(MLHLabel,   new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
		   		new Insets(15, 5, 5, 0), 0, 0));
        MlnPanel.add(MulHSpinner,  new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(15, 3, 5, 5), 0, 0));

		ConfigTabContainer = new JPanel(new GridBagLayout());
		ConfigPanel = new JPanel(new GridBagLayout());
		pPosPanel = new PositionPanel(3);

	  // The Configuration tab has three layouts. Products 8 and 3 and the named SuperView models
	  // get the aspect ratio panel, plus a dual link checkbox when dual link mode is available.
	  // Product 10 gets the output type buttons and, with a video card, the video router button.
	  // Every other product gets the position preview, the wall configuration box and, outside the
	  // SV4K family, the alignment panel.
	  if((product_config.ProductID == 8) || (product_config.ProductID == 3) 
				|| (product_config.ProductFaceName.equalsIgnoreCase("SuperView 4100")) || (product_config.ProductName.equalsIgnoreCase("SuperView 5000")))
		   {
			// Configuration tab for SuperView products
			if (product_config.IsDualLinkModeEnabled())
			  { // Dual link mode enabled
				JPanel OutTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
				OutTypePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Output link type "));
				OutTypePanel.add(DualLinkChkBox);
				
				ConfigTabContainer.add(OutTypePanel, 
					new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, 
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
							
				ConfigTabContainer.add(RatioPanel, 
					new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTH, 
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		 	  }
			else
		 	  {
				// Dual link mode disabled
				ConfigTabContainer.add(RatioPanel, 
						new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, 
							GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		 	  }
					
		   }
	  else if (product_config.ProductID == 10)
		{
			JPanel OutTypePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 5));
			OutTypePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Output Type "));
			OutTypePanel.add(OutpfDVIRBtn);
			OutTypePanel.add(OutpfRGBRBtn);
            OutTypePanel.add(OutpfComponentRBtn);

			// Product 10 also routes input timing commands through the dispatcher. Its
			// VideoInputMapper is created here, and the product 10 branches of actionPerformed and
			// LoadSetupControls use it.
			inpctr = new InputTimingController(InpCompID, path, cmdmngr, pXLSCmdDispatcter, false);
			pVideoMapper = new VideoInputMapper(path);
			VideoMapBtn = new JButton("Input Video Router");
			VideoMapBtn.addActionListener(this);
			VideoMapBtn.setActionCommand("_vdmapactlstr_");
	
			ConfigTabContainer.add(OutTypePanel, 
					new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, 
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
			
			 if(product_config.fVideoCardPresent)
			  {
				JPanel TMPPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
				TMPPanel.add(VideoMapBtn);
				
			 	ConfigTabContainer.add(RatioPanel, 
						new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, 
							GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			 	ConfigTabContainer.add(TMPPanel, 
						new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTH, 
							GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			  }
			 else
			  ConfigTabContainer.add(RatioPanel, 
						new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTH, 
							GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5), 0, 0));
			 
		}
	  else
		{
			ConfigPanel.add(pPosPanel, 
					new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 2, 5, 0), 196, 114));

			ConfigPanel.add(ConfigBox,
					new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
							GridBagConstraints.HORIZONTAL, new Insets(6, 8, 90, 0), 33, 0));
			
			String StrTmp = " Output Configuration ";
			
			if(!product_config.fIsSV4KFamily)
			{
			  ConfigPanel.add(MlnPanel, 
		  					 new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, 
								 GridBagConstraints.BOTH, new Insets(0, 11, 5, 7), 0, 0));
			  OMMessageLabel.setForeground(new Color(112, 112, 112));
			  ConfigPanel.add(OMMessageLabel, new GridBagConstraints(0, 1, 3, 1, 1, 0, GridBagConstraints.EAST, 
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
			  	StrTmp = " Output Configuration ";
			  }
			
			ConfigPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), StrTmp));
			
			ConfigTabContainer.add(ConfigPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, 
					GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
					ConfigTabContainer.add(RatioPanel, new GridBagConstraints(0, 1, 1, 1, 1, 100, GridBagConstraints.NORTH, 
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		}

		// Product 9 shows the wall configuration and one mullion spinner but cannot change them.
		if(product_config.ProductID == 9)
		{
		  ConfigBox.setEnabled(false);
		  MulHSpinner.setEnabled(false);
		}
	
		RDAPswField = new JPasswordField();
		
		final Dimension PswBoxDimension = new Dimension(140, 21);
		
		RDAPswField.setMinimumSize(PswBoxDimension);
		RDAPswField.setPreferredSize(PswBoxDimension);
		RDAPswField.setMaximumSize(PswBoxDimension);
		RDAPswField.setHorizontalAlignment(SwingConstants.LEFT);
		RDAPswField.addActionListener(this);
		RDAPswField.setActionCommand(PSWBOX_ACTSTR);
		// Losing focus in the password field runs the same handler as pressing Enter, so a typed
		// password is applied even if the user never presses Enter.
		RDAPswField.addFocusListener(new PswBoxFocusHandler());

		RDAPBEEnableChckBox = new JCheckBox("Enable encryption");
		RDAPBEEnableChckBox.addActionListener(this);
		RDAPBEEnableChckBox.setActionCommand("_rdapbechkbx_");
			
		RDAEnableChckBox = new JCheckBox("Enable remote desktop");
		RDAEnableChckBox.addActionListener(this);
		RDAEnableChckBox.setActionCommand("_rdaenblchkbx_");
		
		RDADVIRbtn = new JRadioButton("DVI", false);
		RDARGBRbtn = new JRadioButton("RGB", true);
		
		// Button for invoking the virtual desktop manager interface
		VDManagerButton = new JButton("Extended Desktop");
		
		
		RdaInpSelBGroup.add(RDADVIRbtn);
		RdaInpSelBGroup.add(RDARGBRbtn);
		
		RDADVIRbtn.addActionListener(this);
		RDARGBRbtn.addActionListener(this);
		VDManagerButton.addActionListener(this);
	
		RDADVIRbtn.setActionCommand("_rdaimptyprdbtn_");
		RDARGBRbtn.setActionCommand(RDADVIRbtn.getActionCommand());
		VDManagerButton.setActionCommand("_vdmngrbtn_");
		
		final FocusAdapter IPBoxFocusHandler = new IPBoxFocusHandler();
		
		RDAPortField = new JTextField(6);
		RDAPortField.setHorizontalAlignment(SwingConstants.RIGHT);
		RDAPortField.addActionListener(this);
		// The port and IP fields reuse the enable checkbox's action command. Enter, or loss of
		// focus through IPBoxFocusHandler, therefore re-runs the whole enable handler: it
		// validates the IP, stores the address and checks and saves the port.
		RDAPortField.setActionCommand(RDAEnableChckBox.getActionCommand());
		RDAPortField.addFocusListener(IPBoxFocusHandler);
		
		RDAIPField = new JTextField();
		RDAIPField.addActionListener(this);
		RDAIPField.setActionCommand(RDAEnableChckBox.getActionCommand());
		RDAIPField.addFocusListener(IPBoxFocusHandler);
				
		GetWindowsRDABtn = new JButton("RDA for Windows");
		GetWindowsRDABtn.addActionListener(this);
		GetWindowsRDABtn.setActionCommand("_rdsgetwinrdabtn_");
		
		GetLinuxRDABtn = new JButton("RDA for Linux");
		GetLinuxRDABtn.addActionListener(this);
		GetLinuxRDABtn.setActionCommand("_rdsgetlnxrdabtn_");
		
		RDAConTestBtn = new JButton("Check Connection");
		RDAConTestBtn.addActionListener(this);
		RDAConTestBtn.setActionCommand("_cnctstbtn_");
		
		RDASelBtn = new JToggleButton();
		// RDASelBtn is set up like SelBtn, with the first window's icon and SELBTN_ACTSTR.
		// SetCurrentWindow later changes its icons to the current window's.
		SelBtnSetup(RDASelBtn);
		
		RDAStatusArea = new JTextArea();
		RDAStatusArea.setBackground(getContentPane().getBackground());
		RDAStatusArea.setEditable(false);
		RDAStatusArea.setLineWrap(true);
		RDAStatusArea.setWrapStyleWord(true);
		RDAStatusArea.setForeground(new Color(0, 0, 164));
		RDAStatusArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		RDAIPField.setPreferredSize(new Dimension(100, 21));
		RDAIPField.setMinimumSize(RDAIPField.getPreferredSize());
		RDAIPField.setMaximumSize(RDAIPField.getPreferredSize());
		RDAIPField.setHorizontalAlignment(SwingConstants.RIGHT); 
				
		
		RDAConTestBtn.setMargin(new Insets(2, 5, 2, 5));

		final Box InfoBox = Box.createHorizontalBox();
		final JPanel RDAtmpPanel = new JPanel(new GridBagLayout());
		
		InfoBox.add(new JLabel("Current Window: "));
		InfoBox.add(Box.createHorizontalStrut(5));
		InfoBox.add(RDAPnlCurWindowLabel);
		InfoBox.add(RDARGBRbtn);
		InfoBox.add(RDADVIRbtn);
		InfoBox.add(Box.createHorizontalGlue());
		InfoBox.add(new JLabel("IP address: "));
		InfoBox.add(RDAIPField);
		
		RDAtmpPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148,145,140)), " Remote desktop computer "));
		final JPanel IPPanel = new JPanel(new GridBagLayout());
		
		IPPanel.add(RDAEnableChckBox, new GridBagConstraints(0, 0, 1, 1, 20, 0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 
					0, 0));
		IPPanel.add(new JLabel("RDA Server port:"), new GridBagConstraints(1, 0, 1, 1, 20, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 
					0, 0));
		IPPanel.add(RDAPortField, new GridBagConstraints(2, 0, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 
					0, 0));
		
		RDAtmpPanel.add(InfoBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 
					0, 0));
		RDAtmpPanel.add(IPPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5),
					0, 0));
		RDAtmpPanel.add(new JScrollPane(RDAStatusArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
					new GridBagConstraints(0, 2, 2, 1, 1, 0, 
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
								new Insets(5, 5, 5, 5), 0, 50));
		RDAtmpPanel.add(RDAConTestBtn,
				new GridBagConstraints(0, 3, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, 
							new Insets(10, 5, 10, 5), 0, 0));
		RDAtmpPanel.add(VDManagerButton,
				new GridBagConstraints(1, 3, 1, 1, 0, 0, 
						GridBagConstraints.EAST, GridBagConstraints.NONE, 
							new Insets(10, 5, 10, 5), 0, 0));
		
		JPanel PsWPanel = new JPanel(new GridBagLayout());
		PsWPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148,145,140)), " Password based encryption "));
		final JLabel RDANotelabel = new JLabel("The same password must be "
				+ "used on all remote desktop computers");
		final Color LabelFontColor = new Color(128, 128, 128);
		RDANotelabel.setForeground(LabelFontColor);

		PsWPanel.add(RDAPBEEnableChckBox,
				new GridBagConstraints(0, 0, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5), 0, 0));
		PsWPanel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 
					0, 0));
		PsWPanel.add(new JLabel("Enter password:"), 
				new GridBagConstraints(2, 0, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
						new Insets(5, 5, 5, 2), 0, 0));
		PsWPanel.add(RDAPswField, new GridBagConstraints(3, 0, 1, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
					new Insets(5, 2, 5, 5), 0, 0));
		PsWPanel.add(RDANotelabel, 
				new GridBagConstraints(0, 1, 4, 1, 1, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 5, 5, 5), 0, 0));
		
		JPanel DownloadPanel = new JPanel(new GridBagLayout());
		DownloadPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148,145,140)), " Download Remote Desktop Agent "));
		final JLabel RDATitleLabel1 = new JLabel("To obtain a copy of the Remote Desktop Agent"
				+ " for your operating system "),
					RDATitleLabel2 = new JLabel("press the corresponding button below to"
							+ " save it to a desired location");
		RDATitleLabel1.setForeground(LabelFontColor);
		RDATitleLabel2.setForeground(LabelFontColor);
		
		DownloadPanel.add(RDATitleLabel1, 
				new GridBagConstraints(0, 0, 1, 1, 1, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(3, 5, 0, 5), 0, 0));
		DownloadPanel.add(RDATitleLabel2, 
				new GridBagConstraints(0, 1, 1, 1, 1, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 0, 5), 0, 0));
		final JPanel BtnsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		// Each download button is shown only when the configuration says an agent for that
		// operating system is available. With neither available, the whole Remote Desktop tab is
		// left out below.
		if (product_config.IsKVMforWindowsAvailable())
			BtnsPanel.add(GetWindowsRDABtn);
		if (product_config.IsKVMforLinuxAvailable())
			BtnsPanel.add(GetLinuxRDABtn);
		
		DownloadPanel.add(BtnsPanel, 
				new GridBagConstraints(0, 2, 1, 1, 1, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 0), 0, 0));
				
		final JPanel RdaPnl = new JPanel(new GridBagLayout());
	
		RdaPnl.add(RDAtmpPanel, 
				new GridBagConstraints(0, 0, 1, 1, 1, 0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(3, 4, 0, 4), 0, 0));
	
		RdaPnl.add(PsWPanel, 
				new GridBagConstraints(0, 1, 1, 1, 1, 0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(4, 4, 4, 4), 0, 0));
		RdaPnl.add(DownloadPanel, 
				new GridBagConstraints(0, 2, 1, 1, 1, 0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(1, 4, 4, 4), 0, 0));
		
		RdaPnl.add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					
		
		if(product_config.fSuperWall)
		  {	//Configure SuperWall settings
		  	// The super wall layout value is compared digit by digit: when the tens digit is
		  	// greater than the units digit the grid gets a tall 20x34 size, otherwise a wide
		  	// 44x20. For example, 32 gives 3 > 2 and the tall size, and 23 gives the wide one.
		  	int SWLayout = cmdmngr.GetSystemProperty("SUPER_WALL_LAYOUT");
		  	
		  	SWGridInfoPanel = new GridPanel(SWLayout);
		  	SWGridInfoPanel.setBorder(rsdb_border);
		  	Dimension gridsize = new Dimension(44, 20);
		  	if(SWLayout / 10 > SWLayout % 10)
		  		gridsize.setSize(20, 34);
		  	SWGridInfoPanel.setPreferredSize(gridsize);
		  	SWGridInfoPanel.setMaximumSize(gridsize);
		  	SWGridInfoPanel.setMinimumSize(gridsize);
		  	
		  	SWRegionSelector = new JComboBox();
		  	SWRegionSelector.setMinimumSize(new Dimension(44, 20));
		  	SWRegionSelector.addActionListener(this);
		  	SWRegionSelector.setActionCommand("_swrgselbx_");
		  	// The region selector lists " 1 " to " n " for n = WALL_COUNT. LoadSetupControls uses
		  	// its selected index plus one as the region number.
		  	int WallCount = cmdmngr.GetSystemProperty("WALL_COUNT");
		  	for(int p = 1; p <= WallCount; p++)
		  		SWRegionSelector.addItem(" " + p + " ");
		  }
		
		final Box ToolBox; 
		final JPanel ChSelPanel, PListContainer;
		SelBtn = new CursorPointerButton(12);
		FieldRvrChckBox = new JCheckBox("Field reverse");
		IntrlModeBox = new JComboBox(new String[] {"MOTION",  "STATIC"}); 
		
		FieldRvrChckBox.setActionCommand("_fldrvrschbx_");
		IntrlModeBox.setActionCommand("_intrlmdbx_");
		
		// The deinterlace controls report to inpctr, whose actionPerformed sends codes 14 and 15
		// for the current window. This must happen after the last reassignment of inpctr.
		FieldRvrChckBox.addActionListener(inpctr);
		IntrlModeBox.addActionListener(inpctr);
				
        // Input page settings
        JPanel InputPagePanel = new JPanel(new GridBagLayout());
		ChSelPanel = inpctr.GetTimingContainer(); 
		PListContainer = inpctr.GetTimingListContainer();
		
	
		ToolBox = Box.createHorizontalBox();

		ToolBox.setBorder(new TitledBorder(
			BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Deinterlace Control "));
	
		ToolBox.add(Box.createHorizontalStrut(3));
		ToolBox.add(FieldRvrChckBox);
		ToolBox.add(Box.createHorizontalGlue());
		final JPanel TmpPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0));
		TmpPanel.add(new JLabel("Mode:"), null);
		TmpPanel.add(IntrlModeBox, null);
		ToolBox.add(TmpPanel);
		
		SelBtnSetup(SelBtn);

        JPanel InputControlsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        
        // The equalizer starts enabled only for products 11 and 10. SetCurrentWindow and
        // LoadInputControls then enable or disable it according to the current input's type.
        CableEQSpinner.setEnabled(product_config.ProductID == 11 ||
        	product_config.ProductID == 10);
        
        d = new Dimension(new Dimension(60, 21));
        
        CableEQSpinner.setPreferredSize(d);
        CableEQSpinner.setMinimumSize(d);
        ADCPhaseSpinner.setPreferredSize(d);
        ADCPhaseSpinner.setMinimumSize(d);
        InSynchThrSpinner.setPreferredSize(d);
        InSynchThrSpinner.setMinimumSize(d);
        ClrspBox.setPreferredSize(d);
        ClrspBox.setMinimumSize(d);
        
        InputControlsPanel.add(new JLabel("Input Equalizer: "));
        InputControlsPanel.add(CableEQSpinner);
        Box IControl = Box.createHorizontalBox();
        
        String[] inputsTypes;
        // Product 10 lists twelve inputs named type plus number, at index type*4 + number - 1. For
        // example, "DVI 2" is at 1*4 + 2 - 1 = 5. XlsCmdDispatchConverter and LoadInputControls
        // split these names on the space to get the source type and number.
        if (product_config.ProductID == 10)
		{
			int i1;
			String[] XLSTypes  = new String[]{"RGB", "DVI", "YPBPR"};
			inputsTypes = new String[12];
			for (i1 = 0; i1 < XLSTypes.length; i1++)
				for (i = 1; i <= 4; i++)
					inputsTypes[i1 * 4 + i - 1] = new String(XLSTypes[i1] + " " + i);

            InputSrcBox = new JComboBox(inputsTypes);

            if(product_config.ProductName.equals("QuadView HDx"))
            {
            InputSrcBox.addItem(LIVE_BCKG_STR);
            }
            
            Dimension EdtnBoxSize = new Dimension(125, 21);
            
            InputSrcBox.setPreferredSize(EdtnBoxSize);
            InputSrcBox.setMinimumSize(InputSrcBox.getPreferredSize());
            InputSrcBox.setMaximumSize(InputSrcBox.getPreferredSize());
            InputSrcBox.setFont(InputSrcBox.getFont().deriveFont(Font.BOLD));
            InputSrcBox.addActionListener(this);
            InputSrcBox.setActionCommand("_inpsrcboxactstr_");
			
			
			IControl.add(Box.createHorizontalGlue());
	        IControl.add(new JLabel("Input: "));
	        IControl.add(InputSrcBox);
	        IControl.add(Box.createHorizontalStrut(4));
			InputPagePanel.add(IControl, new GridBagConstraints(0, 0, 1, 1, 1, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
						new Insets(10, 4, 3, 4), 0, 0));
			InputPagePanel.add(ChSelPanel, 
					new GridBagConstraints(0, 1, 1, 1, 1, 0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 4, 0, 4), 0, 0));
			InputPagePanel.add(PListContainer, 
					new GridBagConstraints(0, 2, 1, 1, 1, 0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 4, 0, 4), 0, 0));  
			InputPagePanel.add(InputControlsPanel, 
					new GridBagConstraints(0, 3, 1, 1, 1, 100,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(0, 4, 0, 4), 0, 0));
		}
	  else if(product_config.ProductID == 11)
        {
		
        // Product 11 clears the equalizer row built above, because the equalizer is placed in the
        // Advanced settings grid instead.
        InputControlsPanel.removeAll();
        
		final JPanel WinSelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		WinSelPanel.add(new JLabel("Current window:"));
		
		// A super wall chooses the window from WindowNumBox, whose handler reports
		// CurrentWindowChanged. Other product 11 systems use SelBtn, which opens the selection
		// panel.
		if(product_config.fSuperWall)
			WinSelPanel.add(WindowNumBox);
		else
			WinSelPanel.add(SelBtn);

		final JPanel InpVec_Panel = new JPanel(new GridBagLayout());
		InpVec_Panel.setBorder(new TitledBorder(
			BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Advanced settings "));
	
		JLabel AdvLabls[] = new JLabel[4];
		AdvLabls[0] = new JLabel("ADC Clock Phase:");
		AdvLabls[1] = new JLabel("Color Space Conversion:");
		AdvLabls[2] = new JLabel("Sync.Threshold:");
		AdvLabls[3] = new JLabel("Cable Equalizer: ");
		
		InpVec_Panel.add(AdvLabls[0], 
				new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, 
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		InpVec_Panel.add(ADCPhaseSpinner, 
				new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		InpVec_Panel.add(AdvLabls[1], 
				new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.EAST, 
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		InpVec_Panel.add(ClrspBox, 
				new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, 
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		InpVec_Panel.add(AdvLabls[2], 
				new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, 
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		InpVec_Panel.add(InSynchThrSpinner, 
				new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        InpVec_Panel.add(AdvLabls[3], 
                        new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.EAST,
                                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        InpVec_Panel.add(CableEQSpinner,
                        new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));


        InputPagePanel.add(WinSelPanel, 
				new GridBagConstraints(0, 0, 1, 1, 1, 0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 0, 5), 0, 0));
		
		InputPagePanel.add(ChSelPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
					new Insets(0, 5, 5, 5), 0, 0));
		InputPagePanel.add(PListContainer, new GridBagConstraints(0, 2, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 5, 5), 0, 0));
				
        InputPagePanel.add(InpVec_Panel, new GridBagConstraints(0, 3, 1, 1, 1, 1,
                                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 5, 5, 5), 0, 0));

		}
       else
        {
		IControl.add(ToolBox);
		IControl.add(Box.createHorizontalGlue());
		IControl.add(new JLabel("Selected Window: "));
		IControl.add(SelBtn);
		
		InputPagePanel.add(ChSelPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
					new Insets(0, 4, 0, 4), 0, 0));
		InputPagePanel.add(PListContainer, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 4, 0, 4), 0, 0));
		InputPagePanel.add(IControl, new GridBagConstraints(0, 2, 1, 1, 1, 1,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(4, 4, 0, 4), 0, 0));
		}
	
		// The listener is attached before the tabs are rebuilt, so tab changes during construction
		// already reach stateChanged. That method loads the EDID controls only when the selected
		// tab's title contains "EDID", and that tab exists only for product 11 without a super
		// wall.
		SettingsTabPane.addChangeListener(this);
		SettingsTabPane.removeAll();
		SettingsTabPane.addTab("Configuration", ConfigTabContainer);
        SettingsTabPane.addTab("Input", InputPagePanel);
        SettingsTabPane.addTab("Output", OutputContainer);
        
        if(product_config.ProductID == 11 &&
        		!product_config.fSuperWall)
        {
        	pEDIDPanel = new EDIDPanel(this, cmdmngr, product_config); 
        	SettingsTabPane.addTab("EDID Management", pEDIDPanel);
        }
        
        SettingsTabPane.addTab("System", SystemContainer);  
        if (product_config.IsKVMforWindowsAvailable() ||
        	product_config.IsKVMforLinuxAvailable())
        	SettingsTabPane.addTab("Remote Desktop", RdaPnl);  
		SettingsTabPane.addTab("Administrator", agent); 
		
		// The tabs in one scrolling row, the pane all the frame's height above the bottom strip
		// and the sync panel the width beside the adjustment panel: the Input and Output pages
		// need that room.
		SettingsTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		SettingsTabPane.setMinimumSize(new Dimension(460, 480));
		SettingsTabPane.setPreferredSize(SettingsTabPane.getMinimumSize());
		SettingsTabPane.setMaximumSize(SettingsTabPane.getMinimumSize());
		OutputTimingSyncPanel.setMinimumSize(new Dimension(266, 170));
		OutputTimingSyncPanel.setPreferredSize(OutputTimingSyncPanel.getMinimumSize());
		getContentPane().validate();
		
		// System tab
		NetSetContainer.setMinimumSize(new Dimension(170, 210));
		NetSetContainer.setPreferredSize(new Dimension(170, 210));
		SysInfoContainer.setMinimumSize(new Dimension(170, 180));
		SysInfoContainer.setPreferredSize(new Dimension(170, 180));
		SysMonContainer.setMinimumSize(new Dimension(140, 210));
		SysMonContainer.setPreferredSize(new Dimension(140, 210));
		SerPortContainer.setMinimumSize(new Dimension(140, 180));
		SerPortContainer.setPreferredSize(new Dimension(140, 180));
		
		d = new Dimension(60, 21);
		HTTPPortBox.setMinimumSize(d);
		HTTPPortBox.setPreferredSize(d);
		FTPPortBox.setMinimumSize(d);
		FTPPortBox.setPreferredSize(d);
		TelnetPortBox.setMinimumSize(d);
		TelnetPortBox.setPreferredSize(d);
		HTTPPortBox.setHorizontalAlignment(SwingConstants.RIGHT);
		FTPPortBox.setHorizontalAlignment(SwingConstants.RIGHT);
		TelnetPortBox.setHorizontalAlignment(SwingConstants.RIGHT);

        // For product 11, except the product named MediaWall 2900, the serial port panel is
        // rebuilt to hold the HTTP, FTP and Telnet port fields above the baud rate and echo
        // controls. The matching actionPerformed branches send codes 480, 482 and 481.
        if(product_config.ProductID == 11 &&
           !product_config.ProductName.equals("MediaWall 2900")) // Network port settings replace the serial port panel
        {
                SerPortContainer.removeAll();
                SerPortContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Ports "));
                                
                SerPortContainer.add(new JLabel("HTTP Port:"), 
                                new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                        new Insets(5, 15, 5, 5), 0, 0));
                SerPortContainer.add(HTTPPortBox, 
                        new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                new Insets(5, 5, 5, 15), 0, 0));

                SerPortContainer.add(new JLabel("FTP Port:"), 
                        new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                new Insets(5, 15, 5, 5), 0, 0));
                SerPortContainer.add(FTPPortBox, 
                        new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                new Insets(5, 5, 5, 15), 0, 0));

                SerPortContainer.add(new JLabel("Telnet Port:"), 
                        new GridBagConstraints(0, 2, 1, 1, 1, 0,  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                new Insets(5, 15, 5, 5), 0, 0));
                SerPortContainer.add(TelnetPortBox,
                        new GridBagConstraints(1, 2, 1, 1, 1, 0,  GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                new Insets(5, 5, 5, 15), 0, 0));
                
                SerPortContainer.add(new JLabel("Serial Baud Rate:"), 
                        new GridBagConstraints(0, 3, 1, 1, 1, 0,  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                new Insets(5, 15, 5, 5), 0, 0));
                SerPortContainer.add(BaudRateBox, 
                        new GridBagConstraints(1, 3, 1, 1, 1, 0,  GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                new Insets(5, 5, 5, 13), 0, 0));

                SerPortContainer.add(EchoCheckBox, 
                                new GridBagConstraints(1, 4, 1, 1, 1, 0,  GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                                new Insets(0, 10, 0, 5), 0, 0));
        }
		
		// The monitor panel is rebuilt. Product 10 gets a temperature reading and alarm panel,
		// while the other products get the inherited title label and the alarm container.
		SysMonContainer.removeAll();
        
        if(product_config.ProductID == 10)
        {
			SysMonContainer.add(BoardTempLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 
	    	    	GridBagConstraints.NONE, new Insets(11, 15, 0, 5), 0, 0));
			SysMonContainer.add(new JLabel("Board Temperature:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 
	    	    	GridBagConstraints.NONE, new Insets(11, 0, 0, 0), 0, 0));  
			
			SysMonContainer.add(new JLabel("Temperature Alarm:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 
				GridBagConstraints.NONE, new Insets(25, 0, 0, 0), 0, 0)); 
			SysMonContainer.add(TempAlarmPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, 
					GridBagConstraints.NONE, new Insets(25, 15, 0, 5), 0, 0));
        }
        else
        {
		SysMonContainer.add(BoardTempLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 
	    	   GridBagConstraints.BOTH, new Insets(11, 10, 0, 15), 26, 0));
        SysMonContainer.add(BoardTempTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 
	    	   GridBagConstraints.BOTH, new Insets(11, 15, 0, 0), 0, 0));
	 	  SysMonContainer.add(AlarmContainer, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, 
		    GridBagConstraints.BOTH, new Insets(8, 5, 6, 4), 0, 0));
        }

		SystemContainer.removeAll();
        // With a super wall, the region row takes grid row 0 and the four system panels move down
        // one row. Otherwise they start at row 0.
        int ContainerRowMod = 0;
	  if(product_config.fSuperWall)
	    {
	    	ContainerRowMod = 1;
	    	JPanel SubPanel = new JPanel(new GridBagLayout());

            SubPanel.add(new JLabel("Region:"), new GridBagConstraints(0, 0, 1, 1, 1, 0, 
            		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
            SubPanel.add(SWRegionSelector, new GridBagConstraints(1, 0, 1, 1, 80, 0, 
            		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
            SubPanel.add(SWGridInfoPanel, new GridBagConstraints(2, 0, 1, 1, 80, 0, 
            		GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	    	                      
            SystemContainer.add(SubPanel, new GridBagConstraints(0, 0, 2, 1, 1, 0, 
            		GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(2, 4, 0, 4), 0, 0));
	    }
		SystemContainer.add(NetSetContainer, new GridBagConstraints(0, ContainerRowMod, 1, 1, 1, 1, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(2, 4, 4, 4), 0, 0));
		SystemContainer.add(SysInfoContainer, new GridBagConstraints(0, ContainerRowMod + 1, 1, 1, 1, 1, GridBagConstraints.CENTER, 
	    		GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
		SystemContainer.add(SerPortContainer, new GridBagConstraints(1, ContainerRowMod + 1, 1, 1, 1, 1, GridBagConstraints.CENTER, 
	    		GridBagConstraints.BOTH, new Insets(0, 0, 4, 4), 0, 0));
		SystemContainer.add(SysMonContainer, new GridBagConstraints(1, ContainerRowMod, 1, 1, 1, 1, GridBagConstraints.CENTER, 
			GridBagConstraints.BOTH, new Insets(2, 0, 4, 4), 0, 0));
		
		// A super wall's network fields are disabled here, so the network settings cannot be
		// edited from this tab.
		if(product_config.fSuperWall)
		  { //Disable network settings
			 GtwField.setEnabled(false);
			 IPAddressField.setEnabled(false);
			 SMaskField.setEnabled(false);
			 HostNameField.setEnabled(false);
			 NetsCancelButton.setEnabled(false);
		  }		
		
		if(accessmngr != null)
		  {
			accessmngr.RegisterComponent(AccessManager.SETUP_WALLCONFIG_PANEL,     ConfigPanel);
			accessmngr.RegisterComponent(AccessManager.SETUP_INPUTTIMING_PANEL,	  ChSelPanel);
			accessmngr.RegisterComponent(AccessManager.SETUP_INPUTLIST_PANEL,      PListContainer);
		    accessmngr.RegisterComponent(AccessManager.SETUP_OUTPUTTIMING_MAIN_PANEL, OutputTimingMainPanel);
		    accessmngr.RegisterComponent(AccessManager.SETUP_OUTPUTTIMING_EXT_PANEL,  OutputTimingSyncPanel);
		    accessmngr.RegisterComponent(AccessManager.SETUP_OUTPUTLIST_PANEL,        OutputTListPanel);
		    accessmngr.RegisterComponent(AccessManager.SETUP_INTERACTIVE_PANEL,       IntrAdjPanel);
		    accessmngr.RegisterComponent(AccessManager.SETUP_NETWORK_PANEL,           NetSetContainer);
		    accessmngr.RegisterComponent(AccessManager.SETUP_SERPORT_PANEL,           SerPortContainer);
			accessmngr.RegisterComponent(AccessManager.SETUP_DEINTERLACE_PANEL,       ToolBox);
		  }
        
	}

//	Methods and routines

public void stateChanged(ChangeEvent e)
{
	// Spinner changes are forwarded by spinner name only while fEventsEnabled is set. Changes made
	// while the load methods fill the controls are therefore not sent back to the device.
	Object target = e.getSource();
	
	if(target instanceof JSpinner)
	  {
		String eventname = ((JSpinner)e.getSource()).getName();
		
		if(fEventsEnabled)
			stateChanged(e, eventname);
	  }
	else  if(target instanceof JTabbedPane)
	  {
		JTabbedPane pane = (JTabbedPane)target;
		int selidx = pane.getSelectedIndex();
		if(selidx >= 0)
		  {
			String tabtitle = pane.getTitleAt(selidx);
			// pEDIDPanel exists only when the EDID tab was added, and only that tab's title
			// contains "EDID", so the call is reached only in that setup.
			if(tabtitle.contains("EDID"))
				pEDIDPanel.LoadControls();
		  }
	  }
}



public void stateChanged(ChangeEvent e, String evtname)
{
	// Restarting the timer on every change delays the code-0 refresh until changes pause for 500
	// ms, however fast the spinner is turned.
	TrgUpdateTimer.restart(); // reset timeout timer 
	
	if(evtname.equals(InSynchThrSpinner.getName()))
	  {
		UpdInpNum = CurrentInput;
		// Sent through pXLSCmdDispatcter, so the device receives the current input's source type
		// and number ahead of the spinner value, for example "DVI 2 3" for a sync threshold of 3
		// on DVI 2.
		pXLSCmdDispatcter.ParameterChanged(CompID, CurrentInput, 259, InSynchThrSpinner.getValue());
		return;
	  }
	
	if(evtname.equals(ADCPhaseSpinner.getName()))
	  {
		UpdInpNum = CurrentInput;
		pXLSCmdDispatcter.ParameterChanged(CompID, CurrentInput, 250, ADCPhaseSpinner.getValue());
		return;
	  }

	if(evtname.equals(CableEQSpinner.getName()))
	  {
		// The equalizer and mullion changes set UpdInpNum to -1, so the pending refresh is sent
		// with window -1. The phase and threshold changes above use the current window instead.
		UpdInpNum = -1;
		pXLSCmdDispatcter.ParameterChanged(CompID, CurrentInput, 33, CableEQSpinner.getValue());
		return;
	  }

	if(evtname.equals(MulWSpinner.getName()))
	  { 
		UpdInpNum = -1;
		// Both mullion values go together, X first then Y, so changing either spinner resends the
		// pair under code 249.
		pParamChangeListener.ParameterChanged(CompID, -1, 249, new int[] { OperationControlFrame.GetSpinnerValue(MulWSpinner), OperationControlFrame.GetSpinnerValue(MulHSpinner) });
		return;
	  }
	
}

//	Extension of superclass public void setVisible() method
public void setVisible(boolean mode)
{
	// The floating window selection panel is hidden before the frame itself, so it does not stay
	// on screen after the frame closes.
	if(!mode && pSelWinPanel != null)
		pSelWinPanel.HideSelPanel();
	super.setVisible(mode);
}

public boolean IsAlarmDialogShown() { return fAlarmDialogShown; }

/**
 * For product 11, reads temperature, temperature alarm and the two power supply senses and paints
 * the matching panels. Every other product goes through the inherited UpdateAlarms. A region above
 * 0 adds " Region n:" to the titles of the messages it raises. Any exception, for example a
 * missing property, ends the check with a console note.
 */
public void CheckAlarms(int AlarmRegion, CmdManager pCmdManager)
 {
	try
	  {
		String Sense_Data;
		String RegionStrSuffix = "";
		if(AlarmRegion > 0)
			RegionStrSuffix = " Region " + AlarmRegion + ":";
		if(ProdConfig.ProductID == 11)
		  {
			Sense_Data = pCmdManager.GetSystemPropertyStr("SYSTEM_BOARD_TEMPERATURE");
			// Only the whole degrees are shown: a reading of "41.5" becomes "41 C". A reading
			// without a dot, or one that starts with a dot, is shown unchanged.
			int i = Sense_Data.indexOf('.');
			if(i > 0)
				Sense_Data = Sense_Data.substring(0, i);

			// Panels are repainted only for region 0 or for the region currently selected in
			// SWRegionSelector. A background region can still raise a message but cannot change
			// what is displayed.
			if(AlarmRegion == 0 || AlarmRegion > 0 && AlarmRegion == SWCurSelIndex + 1)
			  	BoardTempLabel.setText(Sense_Data + " C");
			
			Sense_Data = pCmdManager.GetSystemPropertyStr("SYSTEM_TEMPERATURE_ALARM");
			
			if(Sense_Data.toUpperCase().equals("YES"))
			  {
			    if(AlarmRegion == 0 || AlarmRegion > 0 && AlarmRegion == SWCurSelIndex + 1)
					TempAlarmPanel.setBackground(ALARM_PCOLOR);
			    // fSupressTempWarn takes ShowAlarmMessage's result. Once it is true, later
			    // temperature alarms still turn the panel red but raise no message.
			    if(!fSupressTempWarn)
			    	fSupressTempWarn = ShowAlarmMessage(RegionStrSuffix + " Temperature Alarm", "Warning! " + "Maximum temperature exceeded");
			  }
		  	else 
		  	  {
				 if(AlarmRegion == 0 || AlarmRegion > 0 && AlarmRegion == SWCurSelIndex + 1)
			     	TempAlarmPanel.setBackground(NOALARM_PCOLOR);
		  	  }

			int[] Samples = new int[] {pCmdManager.GetSystemProperty("SYSTEM_POWER_SENSE_A"), 
					pCmdManager.GetSystemProperty("SYSTEM_POWER_SENSE_B")}; 
			
			String Errmessage = "Power supply failure";			
			JPanel[] TargPanels = new JPanel[]{AlarmPanelPSA, AlarmPanelPSB}; 
			String[] PSName = new String[] {RegionStrSuffix + " Power Supply A", RegionStrSuffix + " Power Supply B"};
			
			for(int i1 = 0; i1 < Samples.length; i1++)
			  {
			 	// A reading of 0xff paints the panel grey and raises no message, and 0x1f counts
			 	// as no fault. Any other value is a fault. The listed values choose the message
			 	// text; an unlisted value gives the generic "Power supply failure" text.
			 	if(Samples[i1] == 0xff)
			 	  {
			 		if(AlarmRegion == 0 || AlarmRegion > 0 && AlarmRegion == SWCurSelIndex + 1)
			 		  	TargPanels[i1].setBackground(Color.GRAY);
			 		continue;
			 	  }
			 	
			 	if(Samples[i1] == 0x1f)
			 	  {
			 		if(AlarmRegion == 0 || AlarmRegion > 0 && AlarmRegion == SWCurSelIndex + 1)
			 		  	TargPanels[i1].setBackground(NOALARM_PCOLOR);
			 		continue;
			 	  }
			 				 								
				if(AlarmRegion == 0 || AlarmRegion > 0 && AlarmRegion == SWCurSelIndex + 1)
					TargPanels[i1].setBackground(ALARM_PCOLOR);

				// The message text is chosen per reading. For example, a reading of 30 on supply B
				// paints AlarmPanelPSB red and, unless that supply's flag is set, shows the +12V
				// regulation text under the supply B title.
				switch(Samples[i1])
				 {
					case 20: Errmessage = "Power supply line voltage is low or off"; break;
					case 30: Errmessage = "+12V Output voltage is out of regulation"; break;
					case 62: Errmessage = "Over voltage protection has been engaged"; break;
					case 94: Errmessage = "Under voltage protection has been engaged"; break;
					case 14: Errmessage = "Abnormalities in the power supply's fan have been detected"; break;
					case 158: Errmessage = "Over current protection has been engaged"; break;
					default: Errmessage = "Power supply failure"; break;
				 }
				
				if(!SuppresPSFMessage[i1])
					SuppresPSFMessage[i1] = ShowAlarmMessage(PSName[i1], Errmessage);
			  }
		  }
		else
		  UpdateAlarms(pCmdManager);
	   }
	catch(Exception e) {System.out.println("No data available for system status monitor...");}		
 }

public Dimension GetOutputResolution()
 {
	return AdvancedMediaWall.GetOutputResolution(ProdConfig, pCmdManager);
 }

// Common methods
private void SelBtnSetup(AbstractButton Target)
{
	if(Target instanceof JButton)
		((JButton)Target).addActionListener(this);
	if(Target instanceof JToggleButton)
		((JToggleButton)Target).addActionListener(this);	
	Target.setActionCommand(SELBTN_ACTSTR);
	Target.setMargin(new Insets(0, 0, 0, 0));
	Target.setFocusable(false);
	Target.setContentAreaFilled(false);
	Target.setIcon(SelBtnImages[0]);
	Target.setPressedIcon(SelBtnImages[0]);
	Target.setSelectedIcon(SelBtnImages[0]);
	Target.setBorderPainted(false);
	Target.setPreferredSize(new Dimension(SelBtnImages[0].getIconWidth() + 3, SelBtnImages[0].getIconHeight()));
	Target.setMinimumSize(Target.getPreferredSize());
}

/**
 * Must receive a handler before the Remote Desktop tab can act: most RDA branches of
 * actionPerformed do nothing while pRDAHandler is null. The stored port and window assignments are
 * pushed into the new handler at once.
 */
public void SetRDAHandler(RemoteDesktopHandler pHandler, KvMVirtualDesktopManager VDMngr)
{
	pVDManager = VDMngr;
	pRDAHandler = pHandler;
	InitRDAHandler();
	
}

/**
 * Rewrites the "VD1".."VDn" storage keys from the given configurations. Each value is the IP, "_",
 * 1 or 0 for enabled, "_", rows*10 + columns, "_", then one group per layout entry. Each group is
 * entry[1]*10 + entry[2], "D" when entry[5] is 1 or else "R", then entry[0], then "_". For
 * example, an enabled 2 by 3 desktop with entry {4, 1, 2, ..., 1} gives "<ip>_1_23_12D4_".
 */
private void SaveVDConfigurations(VirtualDesktopConfiguration[] Config)
{
	String TmpStr, TmpStr1;

	// Erase records about any previous window settings
	for(int i = 1; pWCPStorage.GetProperty("VD" + i).length() != 0; i++)
		pWCPStorage.RemoveProperty("VD" + i);
	
	for(int i = 0; i < Config.length; i++)
	  {
		TmpStr = Config[i].IpAddrStr + "_";
		if(Config[i].IsEnabled)
			TmpStr += "1" + "_";
		else
			TmpStr += "0" + "_";
		TmpStr += Config[i].RowCount * 10 + Config[i].ColumnCount + "_";
		for(int l = 0; l < Config[i].DesktopLayout.length; l++)
		  {
			TmpStr1 = TmpStr + (Config[i].DesktopLayout[l][1] * 10 + Config[i].DesktopLayout[l][2]);
			if(Config[i].DesktopLayout[l][5] == 1)
				TmpStr1 += "D";
			else
				TmpStr1 += "R";
			TmpStr = TmpStr1 + Config[i].DesktopLayout[l][0] + "_";
		  }
		
		pWCPStorage.SetProperty("VD" + (i + 1), TmpStr);
	  }
}

/**
 * Replays storage into the handler: the port first, then for both window types every window is
 * reset to standard and then reassigned when its stored record says so. It does nothing until both
 * the storage and the handler exist.
 */
private void InitRDAHandler()
 {
	int TmpInt, rdatype, WinNum;
	
	if(pWCPStorage == null || pRDAHandler == null)
		return;
	   
	RDAPortField.setText(pWCPStorage.GetProperty("RDA_PORT"));

	try 
	  { 
		// The stored port is accepted only in 1..50000. "70000", an empty string or text falls
		// back to DEFAULT_RDA_PORT, and the field is rewritten with the port actually used.
		TmpInt = Integer.parseInt(RDAPortField.getText());
		
		if(TmpInt <= 0 || TmpInt > 50000)
			throw new Exception();
	  }
	catch(Exception Err) { TmpInt = DEFAULT_RDA_PORT;}
	
	RDAPortField.setText(String.valueOf(TmpInt));
	
	pRDAHandler.SetTCPort(TmpInt);
	
	// window type 0 is RGB, 1 is DVI
	for(rdatype = 0; rdatype <= 1; rdatype++)
		
		for(WinNum = 1; WinNum <= TotalInputs; WinNum++)
		  {
			//  Set all the windows to standard type first
			pRDAHandler.SetStandardWindow(WinNum, rdatype);

			// A stored record is "flag_ip". Only a two-token record whose flag is not "0" and
			// whose IP parses assigns the window. For example, "1_<ip>" assigns it and "0_<ip>"
			// leaves it standard.
			String CWStr = pWCPStorage.RDAGetAddress(WinNum, rdatype);
			
			if(CWStr != null)
			  {
				StringTokenizer WindowTk = new StringTokenizer(CWStr, "_");
				
				if(WindowTk.countTokens() == 2)
				  {
					if(!WindowTk.nextToken().equals("0"))
					  {
						String TmpStr = TCmdProcessor.IPAddressParser(WindowTk.nextToken());
						if(TmpStr != null)
							pRDAHandler.SetComputerWindow(WinNum, rdatype, TmpStr);
					  }
				   }
			 }
		  }
 }


/**
 * Runs the inherited handling first, then dispatches on the command string. Most branches end in a
 * numbered ParameterChanged call. Some branches, such as the SELBTN_ACTSTR one, cast trg, so the
 * focus handlers pass the matching component as the target.
 */
public void actionPerformed(String CmdStr, Object trg)
 {
   String cmdstr;
   
   super.actionPerformed(CmdStr, trg);
   
    if(CmdStr.equals(WindowNumBox.getActionCommand()))
    	pParamChangeListener.CurrentWindowChanged(Integer.parseInt(((String)WindowNumBox.getSelectedItem()).trim()));
	else if(CmdStr.equals(TrgUpdateTimer.getActionCommand()))
	  {
		TrgUpdateTimer.stop();
		// Sent with code 0 and no argument, for UpdInpNum's window. stateChanged set that window
		// when it restarted the timer.
		pParamChangeListener.ParameterChanged(CompID, UpdInpNum, 0, null);
	  }
	else if(CmdStr.equals(ClrspBox.getActionCommand()))
			pXLSCmdDispatcter.ParameterChanged(CompID, -1, 260, ClrspBox.getSelectedItem());
	else if(CmdStr.equals(HTTPPORT_BOX_ACTSTR))
	  {
		try
   		  {
			// The web port must be 80..65000. A number outside that range, non-numeric text, or a
			// non-null reply from ParameterChanged all end at the "Invalid port number" warning.
			// For example, "8080" is sent and followed by the information and reboot dialogs,
			// while "79" is rejected before anything is sent.
			int TmpValue = Integer.parseInt(HTTPPortBox.getText());
			if(TmpValue < 80 || TmpValue > 65000)
				throw new Exception();
			cmdstr = pParamChangeListener.ParameterChanged(CompID, -1, 480, HTTPPortBox.getText());			
			if(cmdstr != null)
				throw new Exception();		   		   
			JOptionPane.showMessageDialog(this, "The web server port has been changed to: " + TmpValue + "\n" +
			"After system reboots, restart the control panel application in your browser with the new port specified, " +
			"for example: http://192.168.1.200:" + TmpValue, "Web Server Port", JOptionPane.INFORMATION_MESSAGE);
			SystemRebootDialog(this);
		  }
		catch(Exception e) { JOptionPane.showMessageDialog(this, "Invalid port number", "Web Server Port", JOptionPane.WARNING_MESSAGE);}
	  }
	else if(CmdStr.equals(FTPPORT_BOX_ACTSTR))
	  {
		try
	 	  {
		    // The FTP and Telnet ports are only checked for being an integer; no range applies. A
		    // non-null reply from ParameterChanged counts as a failure and is reported together
		    // with the exception message.
		    Integer.parseInt(FTPPortBox.getText());
 		    		
		    cmdstr = pParamChangeListener.ParameterChanged(CompID, -1, 482, FTPPortBox.getText());			
			if(cmdstr != null)
				throw new Exception();		   		   
		  }
		catch(Exception e) { JOptionPane.showMessageDialog(this, "Invalid port number" + e.getMessage(), "FTP Port", JOptionPane.WARNING_MESSAGE);}
	  }
	else if(CmdStr.equals(IPPORT_BOX_ACTSTR))
	  {	
	  	try
    	  {
		    Integer.parseInt(TelnetPortBox.getText());

		    cmdstr = pParamChangeListener.ParameterChanged(CompID, -1, 481, TelnetPortBox.getText());			
			if(cmdstr != null)
				throw new Exception();
		  }
  		catch(Exception e) { JOptionPane.showMessageDialog(this, "Invalid port number" + e.getMessage(), "Telnet Port", JOptionPane.WARNING_MESSAGE);}		
	  }
	else if(SWRegionSelector != null && CmdStr.equals(SWRegionSelector.getActionCommand()))
	  {
		// A new region reloads all setup controls. LoadSetupControls reads the region's system
		// properties and alarms before filling the rest.
		LoadSetupControls(pCmdManager);
	  }
	else if(CmdStr.equals(DualLinkChkBox.getActionCommand()))
	  {
		String DLMode = "single";
			
		if(DualLinkChkBox.isSelected())
				DLMode = "dual";

		pParamChangeListener.ParameterChanged(CompID, -1, 475, DLMode);
	  }

	else if(CmdStr.equals(ConfigBox.getActionCommand()))
	  {
		int i;
		String TmpStr = "", WallCfgStr;
		int LCBoxSelection = ConfigBox.getSelectedIndex();
		i = ConfigBox.getSelectedIndex();
		
		// Equal indexes mean nothing changed, so re-selecting the current entry, or restoring
		// CfgBoxLastSelection after a refusal, asks nothing and sends nothing.
		if(i != CfgBoxLastSelection)
		  {
            int XTilesNum = 0, YTilesNum = 0;
	  		
	  		 if(ProdConfig.fSuperView4K)
	  		 {
	  			String addstr = "";
	  			if(i == 0)
	  			  {
	  				XTilesNum = 2;
	  				YTilesNum = 2;
	  			  }
	  			else
	  			  { 
	  				XTilesNum = 2;
	  				YTilesNum = 1;
	  				addstr = " dual";
	  			  }
	  			WallCfgStr = XTilesNum + " " + YTilesNum + addstr;
	  		 }
	  			
	  		 else
	  		 {
	  			// The item is split on 'x' and spaces. For example, "1 x 2 DL" gives 1, 2 and
	  			// "DL", so "1 2 dual" is sent. On the product named MediaWall 2900, "2 x 1"
	  			// without a suffix gives "2 1 single".
	  			StringTokenizer tk = new StringTokenizer((String)ConfigBox.getSelectedItem(), "x ");
	  			
	  			XTilesNum = Integer.parseInt(tk.nextToken());
	  			YTilesNum = Integer.parseInt(tk.nextToken());
                        
	  			WallCfgStr = XTilesNum + " " + YTilesNum;
                                      
                if(tk.hasMoreTokens())
                  WallCfgStr += " dual";
                else if(ProdConfig.ProductName.equalsIgnoreCase("MediaWall 2900"))                                  
                  WallCfgStr += " single";
	  		}
	  		
	  		String sUserReplyQuestion = "Are you sure you want to change the ";
	  		String sDialogHeader = "";
	  		
	  		// SV4K products send only "single" or "dual" under code 484. For example, index 1
	  		// builds "2 1 dual", which is reduced to "dual". Other products send the full tile
	  		// string under code 440 after a warning that factory defaults will be restored, and
	  		// both paths end in the reboot dialog.
	  		if (ProdConfig.fSuperView4K)
	  		{
	  		  sUserReplyQuestion += "output link type?";
	  		  sDialogHeader = " Output Link Type";
	  		  // Only the link type is sent
	  		  if ((WallCfgStr != null) && (WallCfgStr.contains("dual")))
	  			  WallCfgStr = "dual";
	  		  else
	  			  WallCfgStr = "single";
	  		}
	  		else
	  		{
	  		  sUserReplyQuestion += "wall configuration?\n\nWARNING: This will cause the Factory Defaults to be restored.";
	  		  sDialogHeader = " Wall Configuration";
	  		}
        	
	  		if(JOptionPane.showConfirmDialog(this, sUserReplyQuestion, sDialogHeader, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
	  		  {
	  		  	if (ProdConfig.fSuperView4K)
	  		  	{
	  		  	  pParamChangeListener.ParameterChanged(CompID, -1, 484, WallCfgStr);
	  		  	  ConfigBox.setSelectedIndex(LCBoxSelection);
	  		  	  SystemRebootDialog(this);
	  		  	}
	  		  	else
	  		  	{
	  		  	  pParamChangeListener.ParameterChanged(CompID, -1, 440, WallCfgStr);
	  		      SystemRebootDialog(this);
	  		  	 }
	  		  } 		
	  		else
	  		  {
	  			  // A refusal puts the box back on the last index that matched the device, so the
	  			  // box does not show a configuration that was never sent.
	  			  ConfigBox.setSelectedIndex(CfgBoxLastSelection);
	  			  requestFocus();
	  	      }
		  }
	  }
	else if(CmdStr.equals(VDManagerButton.getActionCommand()))
	{
		// The dialog is given the port typed in RDAPortField. Every layout entry of every
		// configuration returned is then stored by window number (entry[0]) and window type
		// (entry[5]). The storage is written first because InitRDAHandler and
		// UpdateDisplayedRDAInfo read it right after.
		pVDManager.ShowSetupDialog(this, Integer.parseInt(RDAPortField.getText()));
		VirtualDesktopConfiguration[] C;
		C = pVDManager.GetVDConfigurations();
		
		for(int i = 0; i < C.length; i++)
			for(int i1 = 0; i1 < C[i].DesktopLayout.length; i1++)
				pWCPStorage.RDASetAddress(C[i].DesktopLayout[i1][0], C[i].DesktopLayout[i1][5], C[i].IpAddrStr, C[i].IsEnabled);
			
		SaveVDConfigurations(C);
		InitRDAHandler();
		UpdateDisplayedRDAInfo();
	}
	else if(ProdConfig.ProductID == 10 && CmdStr.equals(OutpfDVIRBtn.getActionCommand()))
	  {
		// Analog output sends the analog format under code 402 before the output type "ANALOG"
		// under code 401. DVI sends code 401 alone.
		if(OutpfDVIRBtn.isSelected())
				pParamChangeListener.ParameterChanged(CompID, -1, 401, "DVI");
			else
			  {
				String OutputType = "YPBPR";
				
				if(OutpfRGBRBtn.isSelected())
					OutputType = "RGB";
				pParamChangeListener.ParameterChanged(CompID, -1, 402, OutputType);
				pParamChangeListener.ParameterChanged(CompID, -1, 401, "ANALOG");			
			  }
	  }
	else if(ProdConfig.ProductID == 10 && CmdStr.equals(InputSrcBox.getActionCommand()))
	  {
        LoadInputControls(pCmdManager);
	  }
	else if(ProdConfig.ProductID == 10 && CmdStr.equals(VideoMapBtn.getActionCommand()))
	  {
		Point[] mapping;
		
		// The flag stays set while the router dialog is open, so LoadSetupControls does not
		// overwrite the mapper's input map during that time.
		fVideoMapShown = true;
		
		mapping = pVideoMapper.ShowSetupDialog(this, true);
		
		// A null mapping means nothing is applied. Otherwise a wait window is shown and
		// VideoMapUpdater sends the mapping on a new thread, then closes the window.
		if(mapping != null)
		  {
			JWindow msgwin = new JWindow(this);
			
			Box MsgPanel = Box.createHorizontalBox();
			
			MsgPanel.add(Box.createHorizontalGlue());
			MsgPanel.add(new JLabel("Please wait while changes are being applied..."));
			MsgPanel.add(Box.createHorizontalGlue());
			
			MsgPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), 
					BorderFactory.createEtchedBorder(Color.WHITE, new Color(142, 142, 142))));
			msgwin.getContentPane().add(MsgPanel, BorderLayout.CENTER);
			msgwin.setSize(320, 90);
			
			ForteMediaWall.CenterFrame(msgwin, this);
			
			msgwin.setVisible(true);	
			new VideoMapUpdater(mapping, msgwin);
		  }
		fVideoMapShown = false;
		
	  }
	else if(CmdStr.equals(AR43RBtn.getActionCommand()) || CmdStr.equals(AR169RBtn.getActionCommand()))
	  {
		if(pWCPStorage != null)
		  {	
			String VSARStr = "43";
		
			if(AR169RBtn.isSelected())
				VSARStr = "169";
			pWCPStorage.SetProperty("VSAR", VSARStr);
		  }
        
	  }
	else if(CmdStr.equals(SELBTN_ACTSTR))
	  { 
		// The button is read as a toggle. Its selected state decides whether the window selection
		// panel is shown next to this frame or hidden.
		JToggleButton BtnTarget = (JToggleButton)trg;

		if(pSelWinPanel != null)
		  {
			if(!BtnTarget.isSelected())
				pSelWinPanel.HideSelPanel();
			else
				pSelWinPanel.ShowSelPanel(this);
		  }
	  }					
	else if(CmdStr.equals(GetLinuxRDABtn.getActionCommand()))
	  {	
		try
		  {
			JFileChooser filechooser = new JFileChooser();
			
			filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			filechooser.setDialogTitle(" Select folder to save files to");
			if(filechooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
			  {
				// The Linux agent is written as a single file, rgb.tgz, copied byte for byte from
				// the bundled resources into the chosen folder. The stream is closed in a finally
				// block even if the write fails, and any error ends at the warning dialog.
				String foldernamestr = filechooser.getSelectedFile().getPath();

				File targfile = new File(foldernamestr + File.separator + "rgb.tgz");
				FileOutputStream targfs = new FileOutputStream(targfile);
				try
				  {
					targfs.write(ResourceManager.GetResource("resources/utilities/", targfile.getName()));
					targfs.flush();
				  }
				finally
				  {
					targfs.close();
				  }

				JOptionPane.showMessageDialog(this, "The following file has been saved to " + foldernamestr + "\n" + targfile.getName(), "Get Remote Desktop Agent",
						JOptionPane.INFORMATION_MESSAGE);
			  }
		  }
		catch(Exception e)
		  { JOptionPane.showMessageDialog(this, "An error has occurred while trying to save the files.\n" + 
				e.getMessage(), "Get Remote Desktop Agent", JOptionPane.WARNING_MESSAGE);}
	  }
	else if(CmdStr.equals(GetWindowsRDABtn.getActionCommand()))
	  {	
		try
		  {
			JFileChooser filechooser = new JFileChooser();
			
			filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			filechooser.setDialogTitle(" Select folder to save files to");
			if(filechooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
			  {
				String foldernamestr = filechooser.getSelectedFile().getPath();

				File targfile = new File(foldernamestr + File.separator + "rda.exe");
				FileOutputStream targfs = new FileOutputStream(targfile);
				try
				  {
					targfs.write(ResourceManager.GetResource("resources/utilities/", targfile.getName()));
					targfs.flush();
				  }
				finally
				  {
					targfs.close();
				  }

				// The Windows agent needs two files, rda.exe and then rdacfg.txt, each written and
				// closed the same way. If the first file fails, the second is not attempted.
				File cfile = new File(foldernamestr + File.separator + "rdacfg.txt");
				targfs = new FileOutputStream(cfile);
				try
				  {
					targfs.write(ResourceManager.GetResource("resources/utilities/", cfile.getName()));
					targfs.flush();
				  }
				finally
				  {
					targfs.close();
				  }

				JOptionPane.showMessageDialog(this, "The following files have been saved to " + foldernamestr + "\n" + targfile.getName() + "\n" + cfile.getName(), 
                                                                "Get Remote Desktop Agent", JOptionPane.INFORMATION_MESSAGE);
			  }
		  }
		catch(Exception e)
		  { JOptionPane.showMessageDialog(this, "An error has occurred while trying to save the files.\n" + 
				e.getMessage(), "Get Remote Desktop Agent", JOptionPane.WARNING_MESSAGE);}
	  }
	else if(CmdStr.equals(PSWBOX_ACTSTR))
	  {
		char[] TmpPsw = RDAPswField.getPassword();
		
		// An empty password clears the handler's password and turns encryption off, unticking the
		// checkbox to match. A non-empty one is handed to the handler, and the checkbox is
		// unticked if the handler still reports no password set.
		if(TmpPsw.length == 0)
		  {
			if(pRDAHandler != null)
			  {
				pRDAHandler.ClearPassword();
				RDAPBEEnableChckBox.setSelected(false);	
				pRDAHandler.SetEncryptionEnabled(false);
			  }
		  }
		else
		  if(pRDAHandler != null)
		  	{	pRDAHandler.SetAgentPassword(TmpPsw);
		  		if(!pRDAHandler.IsPasswordSet())
		  			RDAPBEEnableChckBox.setSelected(false);	
		  	}
	  }
	else if(CmdStr.equals(RDAPBEEnableChckBox.getActionCommand()))
	  {
		if(pRDAHandler != null)
		  {	
			// Encryption can be switched on only after a password is set. Otherwise the tick is
			// undone and a warning is shown.
			if(RDAPBEEnableChckBox.isSelected())
			  {
				if(!pRDAHandler.IsPasswordSet())
				  {
					RDAPBEEnableChckBox.setSelected(false);
					JOptionPane.showMessageDialog(this, "Password is not set. Enter the password first", "Encryption", JOptionPane.WARNING_MESSAGE);					
				  }
				else
					pRDAHandler.SetEncryptionEnabled(true);
			  }
			else
				pRDAHandler.SetEncryptionEnabled(false);				
		  }
	  }
	else if(CmdStr.equals(RDADVIRbtn.getActionCommand()))
	  {
		// Switching between the RGB and DVI agent type only redisplays the stored record for that
		// type of the current window.
		UpdateDisplayedRDAInfo();
	  }
	else if(CmdStr.equals(RDAEnableChckBox.getActionCommand()))
	  {
		if(pRDAHandler != null)
		  {
			String TmpStr = RDAIPField.getText();
			
			// With an empty field the box is unticked, so the code below stores the address as
			// disabled and returns the window to standard. An unparsable IP shows a warning and
			// returns before anything is stored.
			if(TmpStr.equals(""))
			  {
				RDAEnableChckBox.setSelected(false);
				RDAStatusArea.setText(null);
			  }
			else if(TCmdProcessor.IPAddressParser(TmpStr) == null)
			  {
    			JOptionPane.showMessageDialog(this, INVALID_IP_MSG_STR, " Invalid IP address", JOptionPane.WARNING_MESSAGE);
				RDAEnableChckBox.setSelected(false);
				return;
			  }
			
			// 0 selects the RGB window and 1 the DVI window, the same encoding used in storage and
			// by InitRDAHandler.
			int rdatype = 0;
			if(RDADVIRbtn.isSelected())
				rdatype = 1;
			
			pRDAHandler.SetComputerWindow(CurrentInput, rdatype, TmpStr);
            if(pWCPStorage != null)
            	pWCPStorage.RDASetAddress(CurrentInput, rdatype, TmpStr, RDAEnableChckBox.isSelected()); 
            
			if(!RDAEnableChckBox.isSelected())
			  pRDAHandler.SetStandardWindow(CurrentInput, rdatype);
			
			try
			  { 
				TmpStr = RDAPortField.getText();
				int TargPort = Integer.parseInt(TmpStr);
			  	
			  	// The port gets the same 1..50000 check as in InitRDAHandler. A bad value is
			  	// replaced by DEFAULT_RDA_PORT, and whatever the field then holds is saved as
			  	// "RDA_PORT".
			  	if(TargPort <= 0 || TargPort > 50000)
					throw new Exception();
			  	pRDAHandler.SetTCPort(TargPort);
			  }
			catch(Exception e)
			  {
			  	JOptionPane.showMessageDialog(this, "Invalid RDA port number", " Error", JOptionPane.ERROR_MESSAGE);
			  	RDAPortField.setText(String.valueOf(DEFAULT_RDA_PORT));
			  } 
			pWCPStorage.SetProperty("RDA_PORT", RDAPortField.getText());
				  					
			RDAConTestBtn.requestFocus();
		  }
	  }
	else if(CmdStr.equals(RDAConTestBtn.getActionCommand()))
	  {
		if(pRDAHandler != null)
		  {
			String TmpStr = RDAIPField.getText();
		
			RDAStatusArea.setText(null);
			
			if(TCmdProcessor.IPAddressParser(TmpStr) == null)
			  {
    			JOptionPane.showMessageDialog(this, INVALID_IP_MSG_STR, " Invalid IP address", JOptionPane.WARNING_MESSAGE);
			  }
			else 
			  {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));				
				try
			  	  {
					// The agent's reply is read as properties. A missing RDA_CONNECTION_ACCEPTED
					// or RDA_PBE value, or any failure in the calls, ends in "Connection failed."
					// appended to the status area.
					Properties RDAInfoProps = pRDAHandler.ObtainRDAInfo(TmpStr);
					
					RDAStatusArea.setText(RDAInfoProps.getProperty("RDA_VERSION") + '\n');
				
					if(RDAInfoProps.getProperty("RDA_CONNECTION_ACCEPTED").equals("YES"))
				  	  {
						RDAStatusArea.append("Computer name: " + RDAInfoProps.getProperty("RDA_COMPUTER_NAME"));
						String PBEStatus = RDAInfoProps.getProperty("RDA_PBE");
						if(PBEStatus == null)
							throw new Exception();
						// The agent's encryption setting is compared with the handler's. When both
						// are on, a test "RDAGetInfo" command is run, and a reply starting with
						// "Error" is reported as a wrong password. When the two settings differ,
						// the status is cleared and the difference is explained.
						if(PBEStatus.equals("ON"))
						  {
							if(pRDAHandler.IsEncryptionEnabled())
							  {
							  		String TmpStr1 = pRDAHandler.ExecuteCommand(TmpStr, "RDAGetInfo", true);

							  		if(TmpStr1.startsWith("Error"))
							  		  {RDAStatusArea.setText(null);
							  		  JOptionPane.showMessageDialog(this, BuildInfoHeadMessage() + "." + "\nPassword is invalid",
							  				"Validate connection", JOptionPane.WARNING_MESSAGE);}
							  		   else
								   		JOptionPane.showMessageDialog(this, BuildInfoHeadMessage() + "\nPassword appears to be correct",
								   			"Validate connection", JOptionPane.INFORMATION_MESSAGE);	
							  }
							else
							  {
								RDAStatusArea.setText(null);
								JOptionPane.showMessageDialog(this, BuildInfoHeadMessage() + 
										"requires encryption. \n" + 
										"Encryption currently is disabled", " Validate connection", JOptionPane.INFORMATION_MESSAGE);
							  }
						  }
	
					  	else
					  	  if(pRDAHandler.IsEncryptionEnabled())
					  	    {
					  		  RDAStatusArea.setText(null);
					  		  JOptionPane.showMessageDialog(this, BuildInfoHeadMessage() + 
									"does not require encryption. \n" + 
									"Encryption currently is enabled", " Validate connection", JOptionPane.INFORMATION_MESSAGE);
					  	  	}
				  	  }
					else
						RDAStatusArea.append("Connection from this IP address is denied by Remote Desktop Agent");
			  	  }
				catch(Exception e) {RDAStatusArea.append("Connection failed.");}
				// The wait cursor is reset only here, after the try and catch, so every outcome of
				// the test returns the normal cursor.
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			  }
		  }
	  }
 }

/**
 * Starts the connection-test messages. For example, window 3 with DVI selected gives "Remote
 * desktop agent on input 3 DVI ". The number comes from the timing controller's current input, and
 * the text ends in a space so the callers' words follow directly.
 */
private String BuildInfoHeadMessage()
 {
  String TmpStr = "Remote desktop agent on input " + String.valueOf(GetCurrentWindow());
  
	if(RDADVIRbtn.isSelected())
		TmpStr += " DVI ";
	else
		TmpStr += " RGB ";  		
	return TmpStr;
 }

/**
 * After the warning, failed-connection messages are turned off, code 603 is sent with an empty
 * argument, and communication is then disabled. This frame sends nothing to the device after that.
 */
public void SystemRebootDialog(Component invoker)
 {
	JOptionPane.showMessageDialog(invoker, "The system must be restarted for the changes to take effect\n\n" + 
			"Please close the browser and restart the control panel application", " Restart Warning", JOptionPane.WARNING_MESSAGE);
	pCmdManager.GetCmdProcessor().SetFailedConnectStatusMessageEnabled(false);
	pCmdManager.SetParam(603, "");
	pCmdManager.GetCmdProcessor().SetCommEnabled(false);
 }

public void SetTimingList(String[] timinglist, String[] formatlist, int windnum)
 {
	String SourceType;
	int SourceNum;

	if(ProdConfig.ProductID == 10 || ProdConfig.ProductID == 11)
	  {
		  SourceType = pCmdManager.GetWindowPropertyStr(windnum, "WINPROP_SIGNAL_SOURCE_TYPE"); 
		  SourceNum  = pCmdManager.GetWindowProperty(windnum, "WINPROP_SIGNAL_SOURCE_NUM");
		
		  pCmdManager.GetXLSInputIndex(SourceType, SourceNum);
	  }

	// The format list goes to the inherited output controls and the timing list to the input
	// timing controller.
	super.SetTimingList(formatlist);

	inpctr.SetTimingList(timinglist);
 }

public int GetCurrentWindow()
 {
	return inpctr.GetCurrentInput();
 }

/**
 * Numbers outside 1..TotalInputs, such as 0, are ignored. A valid number updates the RDA label,
 * the selection panel, the timing controller, WindowNumBox, the product-dependent input controls,
 * the RDA display and the selection button icons.
 */
public void SetCurrentWindow(int wnum)
 {
	if(wnum <= 0 || wnum > TotalInputs)
		return;
	
	CurrentInput = wnum;
	
	RDAPnlCurWindowLabel.setText(String.valueOf(CurrentInput));
	
	if(pSelWinPanel != null)
		pSelWinPanel.SetCurrentWindow(CurrentInput);
	
	inpctr.SetCurrentInput(CurrentInput);
	
	boolean fPrevEventsState = fEventsEnabled;
	
	// The flag is restored to its earlier value rather than set to true, so a call made during a
	// load keeps events off until that load finishes.
	fEventsEnabled = false;
	
	WindowNumBox.setSelectedItem(" " + CurrentInput + " ");

	fEventsEnabled = fPrevEventsState;
	
	// For products 10 and 11 the input type enables the controls that apply to it: the equalizer
	// for DVI and HDMI, phase and threshold for YPBPR and RGB, and colour space for DVI, HDMI and
	// HDSDI.
	if(ProdConfig.ProductID == 10  || ProdConfig.ProductID == 11)
	  {
		  String InputTypeStr = pCmdManager.GetWindowPropertyStr(CurrentInput, "WINPROP_SIGNAL_SOURCE_TYPE");
		
		  CableEQSpinner.setEnabled(InputTypeStr.equalsIgnoreCase("DVI") || InputTypeStr.equalsIgnoreCase("HDMI"));
		
		  boolean fanalog = InputTypeStr.equalsIgnoreCase("YPBPR") || InputTypeStr.equalsIgnoreCase("RGB");
		  ADCPhaseSpinner.setEnabled(fanalog);
		  InSynchThrSpinner.setEnabled(fanalog);
		  
		  ClrspBox.setEnabled(InputTypeStr.equalsIgnoreCase("DVI") || 
				  InputTypeStr.equalsIgnoreCase("HDMI") || InputTypeStr.equalsIgnoreCase("HDSDI"));
	  }
	
	if(ProdConfig.ProductID == 10)
	  { 
		InputSrcBox.setSelectedItem(pCmdManager.GetWindowPropertyStr(CurrentInput, "WINPROP_SIGNAL_SOURCE_TYPE") + " " + 
			pCmdManager.GetWindowPropertyStr(CurrentInput, "WINPROP_SIGNAL_SOURCE_NUM"));
	  }

	UpdateDisplayedRDAInfo();
	
	if(SelBtn == null)
		return;
	
	// Window 3 uses icon index 2. The same icon goes on both selection buttons, so the Input and
	// Remote Desktop tabs show the same window.
	SelBtn.setIcon(SelBtnImages[wnum - 1]);
	SelBtn.setPressedIcon(SelBtnImages[wnum - 1]);
	SelBtn.setSelectedIcon(SelBtnImages[wnum - 1]);
	
	RDASelBtn.setIcon(SelBtnImages[wnum - 1]);
	RDASelBtn.setPressedIcon(SelBtnImages[wnum - 1]);
	RDASelBtn.setSelectedIcon(SelBtnImages[wnum - 1]);
 }

/**
 * Fills the input controls for the product with events off, then restores the earlier event state.
 * Product 10 reads the input chosen in InputSrcBox, product 11 reads the current window's source,
 * and other products use the timing controller's own load.
 */
public void LoadInputControls(CmnCmdManager cmdmngr)
 {
	String SourceTypeStr;
	int SourceNum;
	int index;
	
	boolean fPrevEventsState = fEventsEnabled;
	
	fEventsEnabled = false;
	
	switch(ProdConfig.ProductID)
	  {
		case 10:
          {
            String InpName = (String)InputSrcBox.getSelectedItem();
        	if(InpName != null)
        	  {
	        	StringTokenizer tk = new StringTokenizer(InpName, " ");
	        	String SourceTypeStr1 = "DVI";
	        	int SourceNum1 = 5;
	        	
	        	// The live background entry has no number in its name, so it falls back to "DVI
	        	// 5". Other entries such as "RGB 3" are split into a type and a number.
	        	if(!InpName.contains(LIVE_BCKG_STR))
	        	  {
	        		SourceTypeStr1 = tk.nextToken();
	        		SourceNum1 = Integer.parseInt(tk.nextToken());
	        	  }
	        	
	        	// The chosen input may be one that no window shows and nothing else reads: its
	        	// properties are read here, as it is chosen and after a change to it.
	        	TCmdProcessor InpReader = cmdmngr.GetCmdProcessor();
	        	// Command 13 is sent for the chosen source and executed at once. The first
	        	// response line is then stored as that input's properties, so the values read
	        	// below are current.
	        	InpReader.AddTCommand(13, SourceTypeStr1 + " " + SourceNum1);
	        	InpReader.CmdExecute();
	        	cmdmngr.LoadInputProperties(cmdmngr.GetXLSInputIndex(SourceTypeStr1, SourceNum1), InpReader.GetRespLine(1));
	        	
	        	inpctr.LoadXLSInputControls(SourceTypeStr1,
	        			SourceNum1);
	        
	            CableEQSpinner.setEnabled(SourceTypeStr1.equalsIgnoreCase("DVI"));

                String CableEq = cmdmngr.GetInputPropertyStr(cmdmngr.GetXLSInputIndex(SourceTypeStr1, SourceNum1),
                                "INPPROP_CABLE_EQ");
                
                if(CableEq != null)
                	CableEQSpinner.setValue(CableEq);

        	  }
            } break;
		case 11:
            {            
                SourceTypeStr = cmdmngr.GetWindowPropertyStr
                        (CurrentInput, "WINPROP_SIGNAL_SOURCE_TYPE");
                
                SourceNum = cmdmngr.GetWindowProperty
                        (CurrentInput, "WINPROP_SIGNAL_SOURCE_NUM");
   
                inpctr.LoadXLSInputControls(SourceTypeStr, SourceNum);
                
                index = cmdmngr.GetXLSInputIndex(SourceTypeStr, SourceNum);
                
                String CableEqua = cmdmngr.GetInputPropertyStr(index,
                                "INPPROP_CABLE_EQ");

                if(CableEqua != null)
                	CableEQSpinner.setValue(CableEqua);
                
                ADCPhaseSpinner.setValue(new Integer(cmdmngr.GetInputProperty(index, "INPPROP_SAMPLE_PHASE")));
                InSynchThrSpinner.setValue(new Integer(cmdmngr.GetInputProperty(index, "INPPROP_SYNC_THRESH")));
                String CSReply = cmdmngr.GetInputPropertyStr(index, "INPPROP_COLOR_SPACE");
                
                if(CSReply != null)
                  {
                        // Colour space replies that start with "MONO" are shortened to "MONO", and
                        // the reply is selected in upper case to match the box's items.
                        if(CSReply.startsWith("MONO"))
                                CSReply = "MONO";
                    ClrspBox.setSelectedItem(CSReply.toUpperCase());
                  }
					
 				cmdmngr.ReadInputProperties(GetCurrentWindow());
 				break;
              }
               
             default:   
            	inpctr.LoadInputControls();	// the controller's own load also fills the deinterlace controls
           }
	 
	fEventsEnabled = fPrevEventsState;
 }

public void LoadSetupControls(CmnCmdManager cmdmngr)
 {
	int vhdsp, vvdsp;
	
	// The position preview gets the whole wall's active size: per-output active size times display
	// count. For example, 1920 active pixels on 2 horizontal displays gives 3840.
	vhdsp = cmdmngr.GetOutputProperty("_HORIZ_ACTIVE") * cmdmngr.GetSystemProperty("WALL_HORIZ_DISPLAY");
	vvdsp = cmdmngr.GetOutputProperty("_VERT_ACTIVE") * cmdmngr.GetSystemProperty("WALL_VERT_DISPLAY");
	pPosPanel.Init(ProdConfig.WallConfig, new Point(), new Dimension(vhdsp, vvdsp));
 		
	if(ProdConfig.fSuperWall)
	  { //Setup Super Wall settings
		  // For a super wall the selected region's system properties are read before the alarms
		  // are checked and before the inherited load, so the remaining controls show that region.
		  SWCurSelIndex = SWRegionSelector.getSelectedIndex();
		  SWGridInfoPanel.SetRegion(SWCurSelIndex + 1);
		  cmdmngr.ReadSystemProperties(String.valueOf(SWCurSelIndex + 1));
		  CheckAlarms(SWCurSelIndex + 1, cmdmngr);
	  }
	  
	 
	super.LoadSetupControls(cmdmngr);
	
	String val;
	// Events stay off from here until the end of the method, which sets them to true, so none of
	// the values set below are sent back to the device.
	fEventsEnabled = false;
	
	
	LoadInputControls(cmdmngr);
	
	val = cmdmngr.GetSystemPropertyStr("SYSTEM_OUTPUT_DUALLINK");
	
	
	// The device's layout is turned into box text, for example "1 x 2" or, with dual link on, "1 x
	// 2 DL". SV4K products use the two 4K names instead. The resulting index is kept as the
	// baseline for the ConfigBox handler.
	String WallStr = ProdConfig.WallConfig.height + " x " + ProdConfig.WallConfig.width;
	
	if(val != null && val.equalsIgnoreCase("YES"))
	  {
		WallStr += " DL";
		DualLinkChkBox.setSelected(true);
	  }
	else
		DualLinkChkBox.setSelected(false);
	
	if (ProdConfig.fSuperView4K)
      {
        if(WallStr.contains("DL"))
      	WallStr = CONFIG_SV4K_DUAL;
        else
      	WallStr = CONFIG_SV4K_SINGLE;
      }
	
	ConfigBox.setSelectedItem(WallStr);
	CfgBoxLastSelection = ConfigBox.getSelectedIndex();
	MulWSpinner.setValue(new Integer(cmdmngr.GetSystemProperty("WALL_MULLION_WIDTH")));
	MulHSpinner.setValue(new Integer(cmdmngr.GetSystemProperty("WALL_MULLION_HEIGHT")));
	// A negative mullion is shown as an overlap. For example, -8 labels the X spinner "Overlap
	// X:", and 0 or more keeps "Mullion X:".
	if(cmdmngr.GetSystemProperty("WALL_MULLION_WIDTH") >= 0)
		MLWLabel.setText(MULX_LABEL);
	else
		MLWLabel.setText(OVRLX_LABEL);
	
	if(cmdmngr.GetSystemProperty("WALL_MULLION_HEIGHT") >= 0)
		MLHLabel.setText(MULY_LABEL);
	else
		MLHLabel.setText(OVRLY_LABEL);
	
	if(ProdConfig.ProductID == 10)
	  {
		if(cmdmngr.GetOutputPropertyStr("_TYPE").equalsIgnoreCase("DVI"))
		  	OutpfDVIRBtn.setSelected(true);
		else if(cmdmngr.GetOutputPropertyStr("_ANALOG_FORMAT").equalsIgnoreCase("RGB"))
			OutpfRGBRBtn.setSelected(true);
        else 
            OutpfComponentRBtn.setSelected(true);
	 
		if(!fVideoMapShown)
			pVideoMapper.SetInputMap(cmdmngr.BuildInputVideoMap());
	  }
		
	if(pWCPStorage != null)
	  {	
		// The 4:3 button is selected first and 16:9 only when "VSAR" is "169". Because both are in
		// one ButtonGroup, exactly one ends up selected.
		AR43RBtn.setSelected(true);
		AR169RBtn.setSelected(pWCPStorage.GetProperty("VSAR").equals("169") ? true : false);
	  }
	
	HTTPPortBox.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_PORT_HTTP"));
	FTPPortBox.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_PORT_FTP"));
	TelnetPortBox.setText(cmdmngr.GetSystemPropertyStr("SYSTEM_PORT_IP"));
	
	fEventsEnabled = true;
	
	// After the region-specific read above, system properties are read again without a region
	// argument.
	if(ProdConfig.fSuperWall)
		cmdmngr.ReadSystemProperties(); 
 }

/**
 * Sends a video input map. Each entry's x gives the source kind and how many slots it takes, and y
 * is sent together with the slot number, which is the entry index plus one. 0 skips one slot, 1
 * sends COMPOSITE for one slot, 2 sends SVIDEO for two and 3 sends COMPONENT for three. For
 * example, kinds {2, 0, 1, 0} send SVIDEO for slot 1 and COMPOSITE for slot 3.
 */
protected void SetNewVideoMap(Point[] mapping)
 {
	 String SpaceArg = " ALL";
		
	 TCmdProcessor cmdproc = pCmdManager.GetCmdProcessor();
	 // The connect timeout is raised to the long one for the whole sequence and set back to the default
	 // afterwards. The three code-17 commands for ALL go out before any code-16 slot command.
	 cmdproc.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);
	 pCmdManager.SetParam(17, "COMPOSITE" + SpaceArg);
	 pCmdManager.SetParam(17, "COMPONENT" + SpaceArg);
	 pCmdManager.SetParam(17, "SVIDEO" + SpaceArg);
	 int idx = 0;
	
 	do
	  { 
	  	 String maparg = " " + mapping[idx].y + " " + (idx + 1);
	  	 switch(mapping[idx].x)
	  	   {
	  	   		case 1  : pCmdManager.SetParam(16, "COMPOSITE" + maparg); idx++; break;
	  	   		case 0  : idx++; break;
	  	   		case 2  : pCmdManager.SetParam(16, "SVIDEO" + maparg); idx += 2; break;
	  	   		case 3  : pCmdManager.SetParam(16, "COMPONENT" + maparg); idx += 3; break;
	  	   }
	  }while(idx < mapping.length);
	  
	 // After the map is sent, window and input properties are reread for all (argument 0) and a
	 // general refresh is reported to the listener.
	 cmdproc.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
	 pCmdManager.ReadWindowProperties(0);
	 pCmdManager.ReadInputProperties(0);
	 PrmCngListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, 0, 0, null);
 }

/**
 * Enables the RDA controls only when the current input's type buffer entry is 2 or 6, and then
 * shows the stored record for the selected RGB or DVI type. With no usable record the IP field is
 * cleared and the checkbox unticked.
 */
protected void UpdateDisplayedRDAInfo()
 {
	String NodeIPAddr = null;
	boolean fenable = false;
	
	if(ProdConfig.InputTypeBuf[CurrentInput - 1] == 2 ||
	   ProdConfig.InputTypeBuf[CurrentInput - 1] == 6)
	  {
		RDAIPField.setEnabled(true);
		RDAEnableChckBox.setEnabled(true);
		RDAConTestBtn.setEnabled(true);
		
		RDADVIRbtn.setEnabled(true);
		RDARGBRbtn.setEnabled(true);
		RDAPBEEnableChckBox.setEnabled(true);
		RDAPswField.setEnabled(true);
	
		int rdatype = 0;
		
		if(RDADVIRbtn.isSelected())
			rdatype = 1;
		
		if(pWCPStorage != null)
		  {
			String TmpStr = pWCPStorage.RDAGetAddress(CurrentInput, rdatype);
			if(TmpStr != null)
			  {
				StringTokenizer TmpTk = new StringTokenizer(TmpStr, "_");
				
				if(TmpTk.countTokens() == 2)
				  {
					if(!TmpTk.nextToken().equals("0"))
						fenable = true;
					NodeIPAddr = TCmdProcessor.IPAddressParser(TmpTk.nextToken());
				  }
			  }
		  }
		
		VirtualDesktopConfiguration[] C;
		
		C = pVDManager.GetVDConfigurations();
		
		// Windows used by an enabled extended desktop cannot be edited here
		 main_loop:
		for(int i = 0; i < C.length; i++)
			if(C[i].IsEnabled)
				for(int i1 = 0; i1 < C[i].DesktopLayout.length; i1++)
					if(C[i].DesktopLayout[i1][0] == CurrentInput &&
					   rdatype == C[i].DesktopLayout[i1][5])
					  {RDAIPField.setEnabled(false);
					   RDAEnableChckBox.setEnabled(false);
					  
					   if(rdatype == 1)
						   RDADVIRbtn.setEnabled(false);
					   else 
						   RDARGBRbtn.setEnabled(false);
					   break main_loop;}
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
	  
	RDAIPField.setText(NodeIPAddr);
	RDAEnableChckBox.setSelected(fenable);	
	RDAStatusArea.setText(null);
 }

//  Panels and classes
	class InputTimingController extends InputControlFrame
	{
        static final long serialVersionUID = 1L;
		private int CompID;
		
		public InputTimingController(int CompID, String path, CmdManager cmdmngr,
				ParameterChangeListener changelistener, boolean fadv)
		 {
			super(CompID, path, SystemSetupFrame.this.ProdConfig, cmdmngr, changelistener, fadv, SystemSetupFrame.this.pAccessManager);
			this.CompID = CompID;
			
			InputContainer.removeAll();
			
		 };

	public void actionPerformed(String CmdStr, Object trg)
	 {
		super.actionPerformed(CmdStr, trg);
		
		// Deinterlace mode is sent under code 14 and field reversal under code 15, as a Boolean,
		// both for the outer frame's current window through the outer listener.
		if(CmdStr.equals(IntrlModeBox.getActionCommand()))
			SystemSetupFrame.this.pParamChangeListener.ParameterChanged(CompID, SystemSetupFrame.this.CurrentInput, 14, IntrlModeBox.getSelectedItem());
		else if(CmdStr.equals(FieldRvrChckBox.getActionCommand()))
			SystemSetupFrame.this.pParamChangeListener.ParameterChanged(CompID, SystemSetupFrame.this.CurrentInput, 15, new Boolean(FieldRvrChckBox.isSelected()));
	 }
	
	public void CheckSrcType(String SrcType)
     {
		super.CheckSrcType(SrcType);
		// Deinterlace controls are enabled only for RGB, DVI and YUV sources. They are left alone
		// when an access manager governs either of them.
		boolean fen0 = SrcType.equals("RGB") || SrcType.equals("DVI") ||  SrcType.equals("YUV");
		
		if(SystemSetupFrame.this.pAccessManager == null || (!SystemSetupFrame.this.pAccessManager.IsAccessManaged(FieldRvrChckBox) && !SystemSetupFrame.this.pAccessManager.IsAccessManaged(IntrlModeBox)))
		  {
		  	FieldRvrChckBox.setEnabled(fen0);
		  	IntrlModeBox.setEnabled(fen0);
		  }
    }
	
	public void LoadInputControls()
	 {
		super.LoadInputControls();
		
		// fIntEnabled is off while the two deinterlace controls are filled from the window's
		// properties, then switched back on. A missing field reversal property leaves the checkbox
		// as it was.
		fIntEnabled = false;
		String PropStr = SystemSetupFrame.this.pCmdManager.GetWindowPropertyStr(SystemSetupFrame.this.CurrentInput, "WINPROP_FIELD_REVERSAL");
		
		if(PropStr != null)
			FieldRvrChckBox.setSelected(PropStr.equalsIgnoreCase("ON"));
		IntrlModeBox.setSelectedItem(SystemSetupFrame.this.pCmdManager.GetWindowPropertyStr(SystemSetupFrame.this.CurrentInput, "WINPROP_DEINTERLACE_TYPE"));
		fIntEnabled = true;
	 }

	public JPanel GetTimingContainer()
	{ return InputTimingContainer; };

	public JPanel GetTimingListContainer()
	{  return InputTListPanel; };
	};	
	
	/**
	 * Runs SetNewVideoMap on a new thread, started by the constructor, and closes the wait window
	 * once the map has been sent.
	 */
	class VideoMapUpdater implements Runnable
	 {		
		Point[] map;
		JWindow msgwin;
		
		VideoMapUpdater(Point[] map, JWindow msgwin)
		  {
			this.map = map;
			this.msgwin = msgwin;
			new Thread(this).start();
		  }
		
		public void run()
		  {
			SetNewVideoMap(map);
			msgwin.dispose();
		  }
	 };
	 
	 // Prefixes input parameter commands with the source type and number of the current input
	 private class XlsCmdDispatchConverter implements ParameterChangeListener				{
		 
		/**
		 * Every call is forwarded as GEN_COMPID for the current window, whatever CompID and
		 * WindNum were passed in. For product 11 the argument is prefixed with the current
		 * window's source type and number, for example "DVI 2 <arg>"; code 602 passes Arg through
		 * unchanged. Otherwise the prefix comes from the InputSrcBox item. The method returns null
		 * when that box has no selection.
		 */
		public String ParameterChanged(int CompID, int WindNum, int CmdCode, Object Arg)
		  { 
			if (ProdConfig.ProductID == 11)
			{
				if (CmdCode == 602) 
				  return PrmCngListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, GetCurrentWindow(), CmdCode, Arg);   
				
				String SetArgStr  = 
					pCmdManager.GetWindowPropertyStr(GetCurrentWindow(), "WINPROP_SIGNAL_SOURCE_TYPE") + " " + 
					pCmdManager.GetWindowPropertyStr(GetCurrentWindow(), "WINPROP_SIGNAL_SOURCE_NUM") + " " + 
					CmdManager.TCmdArgumentParser(Arg);
					
				return PrmCngListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, GetCurrentWindow(), CmdCode, SetArgStr);
			}
			else
			{
				// Code 27 disables InputSrcBox while its Boolean argument is true, and it is still
				// forwarded below like any other code.
				if(CmdCode == 27)
					InputSrcBox.setEnabled(!((Boolean)Arg).booleanValue());
	    	  
	    	  
			  	String InpStr = (String)InputSrcBox.getSelectedItem(); 
	    	  
			  	if(InpStr != null)
			  	  {
					// For the live background entry, codes 6, 7, 10 and 33 are renumbered. Codes
					// 23 and 24 turn a two-value int array into "DVI 5 a b", and 600 prefixes "DVI
					// 5 ". Other codes pass through unchanged.
					if(InpStr.contains(LIVE_BCKG_STR))
					  {
					  	// The live background input uses its own command codes
					  	switch(CmdCode)
					  	  {
					  		case 6:
					  			CmdCode = 462; break;   
					  		case 7: 
					  			CmdCode = 463; break;
					  		case 10:
					  			CmdCode = 456; break;
					  		case 23:
					  		case 24:
					  			Arg = "DVI 5 " + ((int[])Arg)[0] + " " + ((int[])Arg)[1]; break;
					  		case 33:
					  			CmdCode = 464; break; 
					  		case 600:    
					  			Arg = "DVI 5 " + Arg; break;
					  	  }
					  	return PrmCngListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, GetCurrentWindow(), CmdCode, Arg);
					  }
				
			  		StringTokenizer tk = new StringTokenizer(InpStr, " ");
			  	
			  		String Property1 = tk.nextToken();
			  		String Property2 = tk.nextToken();
				
			  		// Code 602 replaces the type and number with single spaces, so the argument
			  		// follows three spaces. Other codes get "type number arg", for example "RGB 3
			  		// " followed by the parsed argument.
			  		if(CmdCode == 602)
			  		  {
			  			Property2 = " ";
			  			Property1 = " ";
			  		  }  
			  	
			  		return PrmCngListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, GetCurrentWindow(), CmdCode, Property1 + " " +
			  			Property2 + " " + CmdManager.TCmdArgumentParser(Arg));
			  		
			  	  }
			  }
		  	  return null;
		  }
	 
	 	public void CurrentWindowChanged(int NewWindow) {}
	 	};
	 
	/**
	 * Forwards loss of focus in the password field to the password branch of actionPerformed, with
	 * the field as target.
	 */
	class PswBoxFocusHandler extends FocusAdapter
	 {
		public void focusLost(FocusEvent e) 
		  { SystemSetupFrame.this.actionPerformed(PSWBOX_ACTSTR, RDAPswField); }
	 };

	/**
	 * Forwards loss of focus in the IP or port field to the enable-checkbox branch, so leaving
	 * either field validates the IP and saves the port.
	 */
	class IPBoxFocusHandler extends FocusAdapter
	 {
		public void focusLost(FocusEvent e)
		  { SystemSetupFrame.this.actionPerformed(RDAEnableChckBox.getActionCommand(), RDAIPField); }
	 };

}
