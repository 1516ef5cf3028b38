/*
 * Builds a Swing window for one component that lets the user pick one of several numbered windows,
 * choose its signal source, view and preview its input timing, and adjust brightness, contrast,
 * saturation, hue, scan mode, aspect ratio, sharpness and ADC clock phase. Values flow in through
 * LoadInputControls, which reads window and input-timing properties from a CmdManager and pushes
 * them into the controls. User edits flow out as ParameterChanged calls carrying the component id,
 * the current window number, a numeric parameter id and a value. The shared flag fIntEnabled is
 * false until the first LoadInputControls completes and is cleared again during each load, so
 * changes made by code are not echoed back as parameter changes. CheckSrcType and CheckInputType
 * enable or disable controls from the selected source and the per-window input type, unless an
 * AccessManager manages any of the controls involved.
 */
package com.renberen.gmodules;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.vscreen.CJSlider;
import com.renberen.vscreen.CSliderEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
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
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One object serves as the listener for its own buttons and combo boxes (actionPerformed), its
 * spinners (stateChanged), its four image sliders (SliderValueChanged) and the timing list panel,
 * which is created with this frame as its listener; all of these paths end in the shared
 * ParameterChangeListener.
 */
public

class InputControlFrame extends JFrame 
                        implements ActionListener,
						      	   TimingListCommandListener,
							       CSliderEventListener,
							       ChangeListener
{
	/**
	 * Dark blue text colour for timing values read from the live input;
	 * SetAuxPanelPreviewModeEnabled switches the same labels to red while a timing from the list
	 * is only being previewed, and back to this colour afterwards.
	 */
	private static final Color   FLabelColor = new Color (  0,  0,164);
	/**
	 * Doubles as the name of the contrast spinner (index 1) and as the value that means positive
	 * polarity or interlace on inside a preview timing array.
	 */
	private static final String  SN_ONE = "1";

	/**
	 * Per-window input type codes held in InputType; ALL enables every source button, VIDEO only
	 * the S-Video and composite buttons, GRAPHIC only RGB, DVI and YUV. A new int array starts at
	 * 0, so every window is ALL until SetInputType is called.
	 */
	public     static final int    INPUT_TYPE_ALL = 0;
	public     static final int    INPUT_TYPE_VIDEO = 1;
	public     static final int    INPUT_TYPE_GRAPHIC = 2;

	/**
	 * These strings serve as radio button text, as button names matched case-insensitively against
	 * WINPROP_SIGNAL_SOURCE, and as the value sent with parameter 11; CheckSrcType treats SVIDEO
	 * and the three composite names as video sources and everything else as graphic.
	 */
	public 	   static final String SRC_TYPE_SVIDEO =  "SVIDEO";
	public 	   static final String SRC_TYPE_COMP =    "COMPOSITE";
	public 	   static final String SRC_TYPE_COMP1 =   "COMPOSITE1";
	public 	   static final String SRC_TYPE_COMP2 =   "COMPOSITE2";
	public 	   static final String SRC_TYPE_RGB =     "RGB";
	public 	   static final String SRC_TYPE_DVI =     "DVI";
	public 	   static final String SRC_TYPE_YUV =     "YUV";

	private static final String PROGRESS_SCAN_STR =  "Progressive";
	private static final String INTERLACED_SCAN_STR = "Interlaced";

	/**
	 * Makes setVisible add the 722 pixel height only on the first time the frame is shown.
	 */
	private              boolean fSizeSet = false;
	/**
	 * True selects two composite buttons named COMPOSITE1 and COMPOSITE2; false selects a single
	 * COMPOSITE button, and SrcCOMPBtn2 is created but never grouped or shown.
	 */
	private              boolean fDualComposite;
	/**
	 * False from construction until LoadInputControls finishes, and false again while it runs;
	 * actionPerformed(ActionEvent) and stateChanged(ChangeEvent) drop every event while it is
	 * false.
	 */
	protected            boolean fIntEnabled = false;  // flag for internal event triggering

	/**
	 * One-based window number; CurrentInput-1 indexes InputSelBtnList and InputType, so it must
	 * stay between 1 and TotalInputs.
	 */
	private	             int     CurrentInput;
 	/**
 	 * Number of windows, fixed at construction; it sizes InputSelBtnList and InputType and is the
 	 * length SetInputType insists on.
 	 */
 	private              int     TotalInputs;

	/**
	 * Receives every outgoing parameter change; the constructor puts a printing default here when
	 * none is supplied, so it is not null afterwards.
	 */
	private ParameterChangeListener pParamChangeListener;
	/**
	 * Source of window and input-timing properties; LoadInputControls() does nothing if it is
	 * null, while SelectedEntryChanged and SetAuxPanelPreviewModeEnabled use it without a null
	 * check.
	 */
	private CmdManager pCmdManager;

	/**
	 * The following arrays store the list of command for the individual
	 * static brightness, contrast, saturation, hue spinboxes,
	 * and their corresponding default values.
	**/
	private static final int[]      IMG_SPNR_CMDLIST =
		new int[] {1,
				   2,
				   3,
				   4};

	/**
	 * Parallel to IMG_SPNR_CMDLIST and indexed the same way as the spinner names "0" to "3":
	 * brightness, contrast, saturation, hue. The reset button sends these strings, so brightness
	 * 0, contrast 100, saturation 100 and hue 0.
	 */
	private static final String[]   IMG_DEAFAULT_VALUES =
		new String[] {"0","100","100","0"};

	ButtonGroup         SyncWireRButtonSelGroup = new ButtonGroup();
	ButtonGroup         HSyncPolRButtonSelGroup = new ButtonGroup();
	ButtonGroup         VSyncPolRButtonSelGroup = new ButtonGroup();

	Border              rsdb_border;
	/**
	 * One input type code per window, indexed by CurrentInput-1; SetInputType replaces the whole
	 * array and keeps the caller's array rather than a copy.
	 */
	private int []      InputType;

	/**
	 * One toggle per window, named "1" to "N" and sharing the action command "_btwsel_";
	 * actionPerformed parses the name of the clicked toggle to get the new window number.
	 */
	JToggleButton[]     InputSelBtnList;

	ButtonGroup         SelBtnGroup = new ButtonGroup();
	ButtonGroup         SrcTypeBtnGroup = new ButtonGroup();

	/**
	 * Phase range 0 to 63 in steps of 1; its changes are sent as parameter 137 by stateChanged.
	 */
	JSpinner            ADCPhaseSpinner = new JSpinner(new SpinnerNumberModel(0,0,63,1));

	TitledBorder        titledBorder2;
	VideoTimingPanel    InputTimingPanel;
	/**
	 * The third argument and this frame as listener are passed at field initialisation, so the
	 * list panel exists before the constructor body runs.
	 */
	protected TimingListPanel  InputTListPanel = new TimingListPanel("inplist",this,true);
	/**
	 * Holds whether the timing list panel was enabled when the timing edit box was checked, so the
	 * same state can be restored when it is unchecked.
	 */
	boolean             fTListPanelEnableStatus;
	JPanel              AuxTmgPanel = new JPanel();

	JPanel              jPanel13 = new JPanel();
	JPanel              jPanel14 = new JPanel();
	protected JPanel    InputContainer = new JPanel();

	JLabel              HSYNCPolTitle = new JLabel();
	JLabel              SyncFormatTitle = new JLabel();
	JLabel              VSYNCPolTitle = new JLabel();
	JLabel              HFREQTitle = new JLabel();
	JLabel              VFREQTitle = new JLabel();
	JLabel              IntrlTitle = new JLabel();
	JLabel              InputSFormatLabel = new JLabel();
	JLabel              InputHSPolLabel = new JLabel();
	JLabel              InputVSPolLabel = new JLabel();
	JLabel              InputHFREQLabel = new JLabel();
	JLabel              InputVFREQLabel = new JLabel();
	JLabel              InputIntrlLabel = new JLabel();

	JLabel              VideoStandardTitle = new JLabel();
	JLabel              InputVideoStLabel = new JLabel();

	JLabel              ADCPhaseLabel = new JLabel("ADC clock phase:");

	protected JPanel    InputTimingContainer = new JPanel();
	JPanel              ImageExtCtrPanel = new JPanel();
	JPanel              PictureTitlePanel = new JPanel();

	/**
	 * The spinner ranges here equal the slider ranges set at the end of jbInit, so a value copied
	 * either way between a slider and its spinner stays inside the other's range.
	 */
	JSpinner            CONSpinner = new JSpinner(new SpinnerNumberModel(0,0,200,1));
	JSpinner            SATSpinner = new JSpinner(new SpinnerNumberModel(0,0,200,1));
	JSpinner            HUESpinner = new JSpinner(new SpinnerNumberModel(0,-180,180,1));
	JSpinner            BRISpinner = new JSpinner(new SpinnerNumberModel(0,-500,500,1));

	StaticImageContainer PictIconPanel;

	CJSlider            BRISlider;
	CJSlider            CONSlider;
	CJSlider            SATSlider;
	CJSlider            HUESlider;

	/**
	 * Indexed like the spinner names: 0 brightness, 1 contrast, 2 saturation, 3 hue; stateChanged
	 * uses the parsed spinner name to find the slider to update.
	 */
	private CJSlider[]            ImgSliderList = new CJSlider[4];

	/**
	 * Aspect ratio items; LoadInputControls selects one by the last digit of WINPROP_ASPECT_RATIO,
	 * so "WS3" selects index 3 and a value without a trailing digit selects index 0, NORMAL.
	 */
	static final	String[] VarBoxItems = {"NORMAL","WS1","WS2","WS3","WS4"};
	/**
	 * Scan mode items by index: 0 sends parameters 91 and 92 as OFF, 1 sends 91 as ON, 2 sends 92
	 * as ON.
	 */
	static final	String[] ScanBoxItems = {"NORMAL","UNDERSCAN","OVERSCAN"};

	/**
	 * Parallel to PictIconPos: icon i is painted at point i, one icon beside each of the four
	 * slider rows, 40 pixels apart vertically.
	 */
	static final	String[] PictIconNames = new String[]
		{"icon_bright.gif","icon_contrast.gif","icon_saturation.gif","icon_hue.gif"};

	static final	Point[]  PictIconPos =
		new Point[]{new Point( 10,  2), new Point( 10, 42), new Point( 10, 82), new Point( 10,122)};


	JSeparator              jSeparator1 = new JSeparator();

	/**
	 * The three picture combo boxes send their selected item through actionPerformed; the
	 * sharpness box gets its items from SetSharpnessRange rather than from an array.
	 */
	JComboBox ImageAspectRBox = new JComboBox(VarBoxItems);
	JComboBox ImageSharpBox = new JComboBox();
	JComboBox ImageScanModeBox = new JComboBox(ScanBoxItems);

	JLabel    ImgAspectLabel = new JLabel();
	JLabel       ImgSharpLabel = new JLabel();
	JLabel    ImgModeLabel = new JLabel();


	TitledBorder    titledBorder12;
	/**
	 * Holds InnerWselPanel, which in turn holds the window toggles.
	 */
	JPanel          WSelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
	JButton         ImgResetBtn = new JButton();

	JPanel          SrcSelectionPanel = new JPanel();
	TitledBorder    titledBorder15;

	/**
	 * Internal command strings
	 */
	private static final String SRCTYPE_ACTSTR = " _srctypebtn_ ";
	private static final String BGSRCLR_ACTSTR = "_bgsrcclrbtn_";
	private static final String INTRADJ_ACTSTR = "_intradjsbtn_";

	JRadioButton          SrcSVIDEOBtn;
	JRadioButton          SrcCOMPBtn1;
	JRadioButton          SrcCOMPBtn2;
	JRadioButton          SrcRGBBtn;
	JRadioButton          SrcDVIBtn;
	JRadioButton          SrcYUVBtn;

	BorderLayout          borderLayout2 = new BorderLayout();
	JPanel                InnerWselPanel = new JPanel();
	Border                border9;
	FlowLayout            flowLayout4 = new FlowLayout();
	FlowLayout            flowLayout5 = new FlowLayout();
	JPanel                jPanel7 = new JPanel();

	/**
	 * First argument of every ParameterChanged call made by this frame.
	 */
	private int           CompID;

	TimingInteractivePanel IntrAdjPanel;

	/**
	 * When set, CheckSrcType and CheckInputType return without touching any enable state if the
	 * manager reports any of their controls as managed.
	 */
	AccessManager         pAccessManager = null;

	/**
	 * Builds the frame in a fixed order: source buttons, sliders and window toggles are created
	 * before jbInit because jbInit wires, groups and lays them out and selects the first toggle.
	 * NumofInputs must therefore be at least 1; otherwise jbInit throws, and that exception, like
	 * any other from jbInit, is only printed and construction continues with whatever layout was
	 * completed.
	 */
	public InputControlFrame(int p_comp_id,
						 Class p_resource_class,
						 String resource_prefix,
						 int NumofInputs,
						 CmdManager p_cmd_manager,
						 ParameterChangeListener p_pm_listener,
						 boolean p_fDualComposite,
					 	 AccessManager p_access_manager)
	{
		/**
		 * Initialize
		 */
		super();
		/**
		 * set size
		 */
		setSize(470,0);
		// The width is fixed at 470 just above with a height of 0; the real height is added by the
		// first setVisible(true).
		setLocation(150,150);
		setVisible(false);
		setResizable(false);
		// The frame icon and all other images are loaded through ResourceManager with names built
		// as resource_prefix plus a file name, so every image must sit under the same prefix
		// relative to p_resource_class.
		setIconImage(Toolkit.getDefaultToolkit().
			createImage(ResourceManager.GetResource(p_resource_class,
				new StringBuffer().append(resource_prefix).append("logo_icon.gif").toString())));

		/**
		 * initialize private members
		 */
		CurrentInput = 1;
		// The window count is kept so SetCurrentInput and SetInputType can check their arguments
		// against it.
		TotalInputs = NumofInputs;
		pCmdManager = p_cmd_manager;
		CompID = p_comp_id;
		pAccessManager = p_access_manager;
		// Created here rather than as a field initialiser because it needs the access manager
		// argument.
		InputTimingPanel = new VideoTimingPanel(this,"itp_pnl",p_access_manager);
		InputType = new int[NumofInputs];
		fDualComposite = p_fDualComposite;

		// The single or first composite button takes COMPOSITE1 only in dual mode; jbInit gives it
		// the matching name so source matching and parameter 11 use the same string.
		if (fDualComposite)
		{
			SrcCOMPBtn1 = new JRadioButton(SRC_TYPE_COMP1);
		}
		else
		{
			SrcCOMPBtn1 = new JRadioButton(SRC_TYPE_COMP);
		}

		SrcCOMPBtn2 = new JRadioButton(SRC_TYPE_COMP2);
		SrcSVIDEOBtn = new JRadioButton(SRC_TYPE_SVIDEO);
		SrcRGBBtn = new JRadioButton(SRC_TYPE_RGB);
		SrcDVIBtn = new JRadioButton(SRC_TYPE_DVI);
		SrcYUVBtn = new JRadioButton(SRC_TYPE_YUV);
		// Fills the sharpness box with the 21 strings "-10" to "10" before any loading, so
		// LoadInputControls can select the current filter value by string.
		SetSharpnessRange(-10,10);

		// Without a supplied listener, changes are only printed by DefaultParameterChangeListener;
		// the same listener is also handed to the interactive timing panel.
		if (p_pm_listener == null) pParamChangeListener = new DefaultParameterChangeListener();
		else pParamChangeListener = p_pm_listener;

		//build class graphics
		IntrAdjPanel = new TimingInteractivePanel(
				p_comp_id,
				p_resource_class,
				resource_prefix,
				pParamChangeListener);

		// Draws the four picture icons at the fixed points in PictIconPos.
		PictIconPanel = new StaticImageContainer(
				p_resource_class,resource_prefix,PictIconNames,PictIconPos);

		/**
		 * Create all sliders
		 */
		CONSlider = new CJSlider("CON",0,p_resource_class,null,
				new StringBuffer().append(resource_prefix).append("img_hslider_track.gif").toString(),
				new StringBuffer().append(resource_prefix).append("img_hslider_bstatic.gif").toString(),
				null,new Point(0,7),new Point(7,3),new Point(180,3),
				this);
		// All four sliders share the same track and knob images and geometry; only the names
		// "CON", "BRI", "SAT" and "HUE" differ, and SliderValueChanged compares these names
		// against the id it receives to find the matching spinner.
		BRISlider = new CJSlider("BRI",0,p_resource_class,null,
				new StringBuffer().append(resource_prefix).append("img_hslider_track.gif").toString(),
				new StringBuffer().append(resource_prefix).append("img_hslider_bstatic.gif").toString(),
				null,new Point(0,7),new Point(7,3),new Point(180,3),
				this);
		SATSlider = new CJSlider("SAT",0,p_resource_class,null,
				new StringBuffer().append(resource_prefix).append("img_hslider_track.gif").toString(),
				new StringBuffer().append(resource_prefix).append("img_hslider_bstatic.gif").toString(),
				null,new Point(0,7),new Point(7,3),new Point(180,3),
				this);
		HUESlider = new CJSlider("HUE",0,p_resource_class,null,
				new StringBuffer().append(resource_prefix).append("img_hslider_track.gif").toString(),
				new StringBuffer().append(resource_prefix).append("img_hslider_bstatic.gif").toString(),
				null,new Point(0,7),new Point(7,3),new Point(180,3),
				this);
		// This order must match the spinner names "0" to "3" and IMG_SPNR_CMDLIST, since
		// stateChanged uses one parsed index for both arrays.
		ImgSliderList[0] = BRISlider;
		ImgSliderList[1] = CONSlider;
		ImgSliderList[2] = SATSlider;
		ImgSliderList[3] = HUESlider;

		/**
		 * Create all selection buttons
		 */
		InputSelBtnList = new JToggleButton[NumofInputs];

		// Toggle i gets images prefixed "wsel_" with i+1 appended, e.g. the third toggle loads
		// wsel_3_unp.gif and wsel_3_prs.gif, and the name "3" used as its window number.
		for (int i=0;i<NumofInputs;i++)
		{
			InputSelBtnList[i] = new JToggleButton();
			SetFButtonStyle(p_resource_class,InputSelBtnList[i],
				new StringBuffer().append(resource_prefix).append("wsel_").append(String.valueOf(i+1)).toString());
			InnerWselPanel.add(InputSelBtnList[i], null);
			SelBtnGroup.add(InputSelBtnList[i]);
			InputSelBtnList[i].addActionListener(this);
			InputSelBtnList[i].setActionCommand("_btwsel_");
			InputSelBtnList[i].setName(String.valueOf(i+1));
		}

		// Image loading for the reset button and the whole layout share this try, so a failure
		// here leaves the rest of jbInit undone while the frame is still shown.
		try
		{
			/**
			 * Set some button's images
			 */
			SetFButtonStyle(p_resource_class,ImgResetBtn,
				new StringBuffer().append(resource_prefix).append("button_default").toString());

			// jbInit also sets rsdb_border, which the next statement uses as the outer border.
			jbInit();
		}
		catch(Exception e)
		{
			// Only printed; the constructor continues and still adds the container and selects
			// window 1.
			e.printStackTrace();
		}

		//add the component's main container
		InputContainer.setBorder(rsdb_border);

		// The single content child; jbInit has already placed every sub-panel inside
		// InputContainer.
		getContentPane().add(InputContainer, BorderLayout.CENTER);

		// Selects window 1 and applies its input type to the source buttons; no properties are
		// loaded until LoadInputControls is called, so fIntEnabled is still false here.
		SetCurrentInput(1);

	} //end of constructor

	/**
	 * Sets the sharpness range for the sharpness combo-box.
	 * @param min min value
	 * @param max max value
	**/
	public void SetSharpnessRange(int min, int max)
	{
		// Builds one decimal string per integer from min to max inclusive, e.g. (-2, 2) gives
		// "-2","-1","0","1","2"; if min is greater than max the box gets an empty model. The
		// initial capacity of 30 only presizes the list and does not limit the range.
		ArrayList costatuslst = new ArrayList(30);

		for (int i=min; i <= max;i++)
		{
			costatuslst.add(new String(String.valueOf(i)));
		}

		ImageSharpBox.setModel(new DefaultComboBoxModel((String[])costatuslst.toArray(new String[costatuslst.size()])));
	}

	/**
	 * Replaces the timing list and then reloads every control, because LoadInputControls names the
	 * current timing by looking up its list entry.
	 */
	public void SetTimingList(String[] p_timing_entries, int p_Selected_data)
	{
		InputTListPanel.SetList(p_timing_entries,p_Selected_data);
		LoadInputControls();
	}

	/**
	 * Turns a button into an icon-only control with no margin, no focus and no painted content
	 * area.
	 */
	protected static void SetupButtonStyle(AbstractButton p_btn,ImageIcon p_ico)
	{
		p_btn.setText(null);
		p_btn.setIcon(p_ico);
		p_btn.setMargin(new Insets(0,0,0,0));
		p_btn.setFocusable(false);
		p_btn.setContentAreaFilled(false);
	}

	/**
	 * Expects three images named base+"_unp.gif" for the normal state and base+"_prs.gif" for both
	 * pressed and selected. The preferred and minimum size are taken from the normal icon plus 3
	 * pixels of width, e.g. a 40x20 icon gives 43x20.
	 */
	public static void SetFButtonStyle(Class p_resource_class, AbstractButton p_hld_abbtn, String btn_file_name)
	{
		p_hld_abbtn.setMargin(new Insets(0,0,0,0));
		p_hld_abbtn.setFocusable(false);
		p_hld_abbtn.setContentAreaFilled(false);

		// Get the standard state buttons
		p_hld_abbtn.setIcon(new ImageIcon(ResourceManager.GetResource(p_resource_class,new StringBuffer().append(btn_file_name).append("_unp.gif").toString())));
		p_hld_abbtn.setPressedIcon(new ImageIcon(ResourceManager.GetResource(p_resource_class,new StringBuffer().append(btn_file_name).append("_prs.gif").toString())));
		p_hld_abbtn.setSelectedIcon(new ImageIcon(ResourceManager.GetResource(p_resource_class,new StringBuffer().append(btn_file_name).append("_prs.gif").toString())));

		/** hide button's border **/
		p_hld_abbtn.setBorderPainted(false);
		// getIcon() cannot be null here because setIcon was called just above with a new
		// ImageIcon.
		p_hld_abbtn.setPreferredSize(new Dimension(p_hld_abbtn.getIcon().getIconWidth() + 3,p_hld_abbtn.getIcon().getIconHeight()));
		p_hld_abbtn.setMinimumSize(p_hld_abbtn.getPreferredSize());
	}

  	/**
  	 * Creates the borders, wires listeners and action commands, sets fixed sizes and lays out
  	 * InputContainer in five rows: 0 window selection, 1 source selection, 2 input timing, 3
  	 * timing list, 4 picture adjustment. It also sets slider ranges and tick spacing, which must
  	 * match the spinner models.
  	 */
  	private void jbInit() throws Exception
  	{
		rsdb_border = BorderFactory.createCompoundBorder
						  (BorderFactory.createBevelBorder
						   (BevelBorder.RAISED,
								   Color.white,
								   Color.white,
								   /*downblue*/new Color(103, 101, 98),
								   /*downh1*/new Color(148, 145, 140)),
							   BorderFactory.createEmptyBorder(2, 2, 2, 2));

		titledBorder12 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140))," Picture Adjustment");
		titledBorder15 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140))," Source ");
		border9 = BorderFactory.createEmptyBorder();

		WSelPanel.setLayout(borderLayout2);
		InnerWselPanel.setBorder(new TitledBorder(border9," Selected Window "));

		// A wider gap spaces out the five source buttons of single-composite mode; dual mode needs
		// room for a sixth button, so the gap shrinks to 5.
		if (!fDualComposite) flowLayout4.setHgap(22);
		else flowLayout4.setHgap(5);
		flowLayout4.setVgap(0);

		ImgSharpLabel.setMinimumSize(new Dimension(60, 15));
		ImgSharpLabel.setPreferredSize(new Dimension(60, 15));
		ImgAspectLabel.setMaximumSize(new Dimension(62, 15));
		ImgAspectLabel.setPreferredSize(new Dimension(75, 15));
		ImageScanModeBox.setMinimumSize(new Dimension(67, 21));
		ImageScanModeBox.setPreferredSize(new Dimension(67, 21));
		jPanel7.setPreferredSize(new Dimension(10, 10));
		ADCPhaseLabel.setMinimumSize(new Dimension(86, 15));
		ADCPhaseLabel.setPreferredSize(new Dimension(86, 15));
		InputSFormatLabel.setForeground(FLabelColor);
		InputHSPolLabel.setForeground(FLabelColor);
		InputVSPolLabel.setForeground(FLabelColor);
		InputHFREQLabel.setForeground(FLabelColor);
		InputVFREQLabel.setForeground(FLabelColor);
		InputIntrlLabel.setForeground(FLabelColor);
		ImgResetBtn.addActionListener(this);
		ImgResetBtn.setActionCommand("_imgrstbtn_");
		ImageSharpBox.setActionCommand("_imgshrpbox_");
		ImageSharpBox.addActionListener(this);
		ImageAspectRBox.setActionCommand("_imgasrbox_");
		ImageAspectRBox.addActionListener(this);
		ImageScanModeBox.setActionCommand("_imgscanbox_");
		ImageScanModeBox.addActionListener(this);

		//Group the radio buttons.
		SrcTypeBtnGroup.add(SrcSVIDEOBtn);
		// SrcCOMPBtn2 joins the group only in dual mode, so group scans in LoadInputControls,
		// actionPerformed and SetAuxPanelPreviewModeEnabled see it only then.
		SrcTypeBtnGroup.add(SrcCOMPBtn1);
		if (fDualComposite) SrcTypeBtnGroup.add(SrcCOMPBtn2);
		SrcTypeBtnGroup.add(SrcRGBBtn);
		SrcTypeBtnGroup.add(SrcDVIBtn);
		SrcTypeBtnGroup.add(SrcYUVBtn);

		// Every source button shares one action command, so actionPerformed cannot tell which was
		// clicked from the event and instead scans the group for the selected button.
		SrcSVIDEOBtn.setActionCommand(SRCTYPE_ACTSTR);
		SrcCOMPBtn1.setActionCommand(SRCTYPE_ACTSTR);
		SrcCOMPBtn2.setActionCommand(SRCTYPE_ACTSTR);
		SrcRGBBtn.setActionCommand(SRCTYPE_ACTSTR);
		SrcDVIBtn.setActionCommand(SRCTYPE_ACTSTR);
		SrcYUVBtn.setActionCommand(SRCTYPE_ACTSTR);

		SrcSVIDEOBtn.setFocusable(false);
		SrcCOMPBtn1.setFocusable(false);
		SrcCOMPBtn2.setFocusable(false);
		SrcRGBBtn.setFocusable(false);
		SrcDVIBtn.setFocusable(false);
		SrcYUVBtn.setFocusable(false);

		SrcSVIDEOBtn.addActionListener(this);
		SrcCOMPBtn1.addActionListener(this);
		SrcCOMPBtn2.addActionListener(this);
		SrcRGBBtn.addActionListener(this);
		SrcDVIBtn.addActionListener(this);
		SrcYUVBtn.addActionListener(this);

		// The button names, not the texts, are what LoadInputControls matches against
		// WINPROP_SIGNAL_SOURCE and what is sent as parameter 11.
		SrcSVIDEOBtn.setName(SRC_TYPE_SVIDEO);
		SrcCOMPBtn1.setName(fDualComposite ? SRC_TYPE_COMP1 : SRC_TYPE_COMP);
		if (fDualComposite) SrcCOMPBtn2.setName(SRC_TYPE_COMP2);
		SrcRGBBtn.setName(SRC_TYPE_RGB);
		SrcDVIBtn.setName(SRC_TYPE_DVI);
		SrcYUVBtn.setName(SRC_TYPE_YUV);

		// Throws ArrayIndexOutOfBoundsException when there are no inputs; the constructor's catch
		// then stops jbInit at this point.
		InputSelBtnList[0].setSelected(true);

		//top level
		InputContainer.setLayout(new GridBagLayout());

		//auxiliary
		AuxTmgPanel.setLayout(new GridBagLayout());

		// Holds the editable timing panel on top, the auxiliary read-only values and the
		// interactive adjustment panel side by side below, and a filler row.
		InputTimingContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140))," Input Timing "));
		InputTimingContainer.setLayout(new GridBagLayout());

		IntrAdjPanel.setMinimumSize(new Dimension(230, 120));
		IntrAdjPanel.setPreferredSize(new Dimension( 230, 120));
		WSelPanel.setBorder(new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white, Color.white,/*downblue*/new Color(103, 101, 98), /*downh1*/new Color(148, 145, 140)),""));
		SrcSelectionPanel.setBorder(titledBorder15);
		SrcSelectionPanel.setLayout(flowLayout4);

		HSYNCPolTitle.setText("HSYNC Pol.:");
		HSYNCPolTitle.setPreferredSize(new Dimension(74, 15));
		HSYNCPolTitle.setHorizontalAlignment(SwingConstants.LEADING);
		HSYNCPolTitle.setMinimumSize(new Dimension(74, 15));

		SyncFormatTitle.setMinimumSize(new Dimension(74, 15));
		SyncFormatTitle.setPreferredSize(new Dimension(74, 15));
		SyncFormatTitle.setText("Sync Format:");

		VSYNCPolTitle.setMinimumSize(new Dimension(74, 15));
		VSYNCPolTitle.setHorizontalAlignment(SwingConstants.LEADING);
		VSYNCPolTitle.setPreferredSize(new Dimension(74, 15));
		VSYNCPolTitle.setText("VSYNC Pol.:");

		HFREQTitle.setMinimumSize(new Dimension(74, 15));
		HFREQTitle.setHorizontalAlignment(SwingConstants.LEADING);
		HFREQTitle.setPreferredSize(new Dimension(74, 15));
		HFREQTitle.setText("HFREQ:");

		VFREQTitle.setText("VFREQ:");
		VFREQTitle.setPreferredSize(new Dimension(74, 15));
		VFREQTitle.setHorizontalAlignment(SwingConstants.LEADING);
		VFREQTitle.setMinimumSize(new Dimension(74, 15));

		IntrlTitle.setText("Interlaced:");
		IntrlTitle.setPreferredSize(new Dimension(74, 15));
		IntrlTitle.setHorizontalAlignment(SwingConstants.LEADING);
		IntrlTitle.setMinimumSize(new Dimension(74, 15));

		ADCPhaseLabel.setHorizontalAlignment(SwingConstants.LEADING);

		InputSFormatLabel.setText("5-wire");
		InputSFormatLabel.setPreferredSize(new Dimension(45, 15));
		InputSFormatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		InputSFormatLabel.setMinimumSize(new Dimension(45, 15));

		InputHSPolLabel.setMinimumSize(new Dimension(45, 15));
		InputHSPolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		InputHSPolLabel.setPreferredSize(new Dimension(45, 15));
		InputHSPolLabel.setText("+");

		InputVSPolLabel.setMinimumSize(new Dimension(45, 15));
		InputVSPolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		InputVSPolLabel.setPreferredSize(new Dimension(45, 15));
		InputVSPolLabel.setText("+");

		InputHFREQLabel.setMinimumSize(new Dimension(45, 15));
		InputHFREQLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		InputHFREQLabel.setPreferredSize(new Dimension(45, 15));
		InputHFREQLabel.setText("80000");

		InputVFREQLabel.setMinimumSize(new Dimension(45, 15));
		InputVFREQLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		InputVFREQLabel.setPreferredSize(new Dimension(45, 15));
		InputVFREQLabel.setText("75.00");

		InputIntrlLabel.setMinimumSize(new Dimension(45, 15));
		InputIntrlLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		InputIntrlLabel.setPreferredSize(new Dimension(45, 15));
		InputIntrlLabel.setText("OFF");

		ADCPhaseSpinner.setMinimumSize(new Dimension(45, 21));
		ADCPhaseSpinner.setPreferredSize(new Dimension(45, 21));

		// A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the video
		// standard title and value take whatever space remains after their cells.
		AuxTmgPanel.add(VideoStandardTitle,
    				  new GridBagConstraints(2, 3, 0, 0, 0.0, 0.0,
    				    GridBagConstraints.WEST, GridBagConstraints.NONE,
    				    new Insets(0, 0, 0, 0), 0, 0));

		AuxTmgPanel.add(InputVideoStLabel,
  				  new GridBagConstraints(3, 3, 0, 0, 0.0, 0.0,
  				    GridBagConstraints.WEST, GridBagConstraints.NONE,
  				    new Insets(0, 0, 0, 0), 0, 0));

		// AuxTmgPanel rows 0 to 6 are sync format, HSYNC polarity, VSYNC polarity, HFREQ, VFREQ,
		// interlace and ADC phase; column 0 holds the titles with an 11 pixel left inset and
		// column 1 the right-aligned values.
		AuxTmgPanel.add(
   				  SyncFormatTitle,
    				  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
    				    GridBagConstraints.WEST, GridBagConstraints.NONE,
    				    new Insets(3, 11, 0, 0), 0, 0));

		AuxTmgPanel.add(
    				  InputSFormatLabel,
    				  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
    				    GridBagConstraints.EAST, GridBagConstraints.NONE,
    				    new Insets(3, 20, 0, 2), 0, 0));

		AuxTmgPanel.add(
    				  InputHSPolLabel,
    				  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
    				    GridBagConstraints.EAST, GridBagConstraints.NONE,
    				    new Insets(0, 20, 0, 2), 0, 0));

		AuxTmgPanel.add(
    				  VSYNCPolTitle,
    				  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
    				    GridBagConstraints.WEST, GridBagConstraints.NONE,
    				    new Insets(0, 11, 0, 0), 0, 0));

		AuxTmgPanel.add(
    				  InputVSPolLabel,
    				  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
    				    GridBagConstraints.EAST, GridBagConstraints.NONE,
    				    new Insets(0, 20, 0, 2), 0, 0));

		AuxTmgPanel.add(
			      HFREQTitle,
			      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 11, 0, 0), 0, 0));

		AuxTmgPanel.add(
  				  InputHFREQLabel,
  				  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
  				    GridBagConstraints.EAST, GridBagConstraints.NONE,
  				    new Insets(0, 20, 0, 2), 0, 0));

		AuxTmgPanel.add(
			      VFREQTitle,
			      new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 11, 0, 0), 0, 0));
		AuxTmgPanel.add(InputVFREQLabel,
				  new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				    GridBagConstraints.EAST, GridBagConstraints.NONE,
				    new Insets(0, 20, 0, 2), 0, 0));
		AuxTmgPanel.add(IntrlTitle,
				  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				    GridBagConstraints.WEST, GridBagConstraints.NONE,
				    new Insets(0, 11, 0, 0), 0, 0));
		AuxTmgPanel.add(InputIntrlLabel,
				  new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				    GridBagConstraints.EAST, GridBagConstraints.NONE,
				    new Insets(0, 20, 4, 2), 0, 0));
		AuxTmgPanel.add(ADCPhaseLabel,
				  new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				    GridBagConstraints.WEST, GridBagConstraints.NONE,
				    new Insets(0, 11, 3, 8), 0, 0));
		AuxTmgPanel.add(ADCPhaseSpinner,
				  new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				    GridBagConstraints.EAST, GridBagConstraints.NONE,
				    new Insets(0, 20, 4, 2), 0, 0));

		AuxTmgPanel.add(HSYNCPolTitle,
				  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				    GridBagConstraints.WEST, GridBagConstraints.NONE,
				    new Insets(0, 11, 0, 0), 0, 0));

		// InputContainer row 4; the y values of the five InputContainer additions, not the order
		// of the add calls, set the vertical order.
		InputContainer.add(PictureTitlePanel,
		             new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
		               GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		               new Insets(0, 4, 0, 4), 10, 0));

		// The large ipadx widens the timing list row to the frame width.
		InputContainer.add(InputTListPanel,
		             new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
		               GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		               new Insets(0, 4, 0, 4), 445, 0));


		InputContainer.add(SrcSelectionPanel,
		            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
		              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		              new Insets(0, 4, 0, 4), 8, 2));

		// The timing panel spans both columns of row 0; the auxiliary values and the interactive
		// panel share row 1 and split extra width equally through their weights of 1.0.
		InputTimingContainer.add(InputTimingPanel,
				   new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				     new Insets(0, 3, 0, 9), 418, 10));
		InputTimingContainer.add(AuxTmgPanel,
				   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				     new Insets(3, 3, 3, 0), 8, 10));
		InputTimingContainer.add(IntrAdjPanel,
				 new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				   new Insets(3, 7, 3, 9), 4, 0));
		// An empty filler row with weight 1.0 takes the extra vertical space of the fixed 185
		// pixel container.
		InputTimingContainer.add(new JPanel(),
				 new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				   new Insets(0, 0, 0, 0), 0, 0));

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
		InputTimingContainer.setPreferredSize(new Dimension(10, 185));
		InputTimingContainer.setMinimumSize(new Dimension(10, 185));

		// Slider rows 0 to 3 in jPanel13 line up with the spinner rows 0 to 3 in jPanel14 and with
		// the four icons, so each row shows one setting: brightness, contrast, saturation, hue.
		jPanel13.add(BRISlider,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 9), 200, 25));
		jPanel13.add(CONSlider,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 9), 200, 25));
		jPanel13.add(SATSlider,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 9), 200, 25));
		jPanel13.add(HUESlider,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 6, 9), 200, 25));

		InputContainer.add(InputTimingContainer,
		                      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
		                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                        new Insets(0, 4, 0, 4), 2, 0));
		jPanel14.add(BRISpinner,
		                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		                          GridBagConstraints.WEST, GridBagConstraints.BOTH,
		                          new Insets(2, 7, 0, 5), -2, 0));
		jPanel14.add(CONSpinner,
		                        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                          new Insets(18, 7, 0, 5), 9, 0));
		jPanel14.add(SATSpinner,
		                        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
		                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                          new Insets(18, 7, 0, 5), 9, 0));
		jPanel14.add(HUESpinner,
		                        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
		                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                          new Insets(18, 7, 16, 5), -2, 0));
		// Full layout of the extended controls: scan mode in column 0, aspect ratio in column 1,
		// sharpness in column 2 and the reset button in column 3; DisableScanBox later rebuilds
		// this panel without the scan mode column.
		ImageExtCtrPanel.add(ImgAspectLabel,
		                     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		                       GridBagConstraints.WEST, GridBagConstraints.NONE,
		                       new Insets(3, 17, 0, 20), 0, 0));
		ImageExtCtrPanel.add(ImgModeLabel,
		                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		                       GridBagConstraints.WEST, GridBagConstraints.NONE,
		                       new Insets(3, 6, 0, 32), 0, 0));
		ImageExtCtrPanel.add(ImageScanModeBox,
		                     new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
		                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		                       new Insets(0, 6, 5, 0), 0, 0));
		ImageExtCtrPanel.add(ImageAspectRBox,
		                     new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
		                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		                       new Insets(0, 17, 5, 0), 0, 0));
		ImageExtCtrPanel.add(ImageSharpBox,
		                     new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
		                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		                       new Insets(0, 15, 5, 0), 20, 0));
		ImageExtCtrPanel.add(ImgSharpLabel,
		                     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
		                       GridBagConstraints.WEST, GridBagConstraints.NONE,
		                       new Insets(3, 15, 0, 0), 0, 0));

		ImageExtCtrPanel.add(ImgResetBtn,
		                     new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
		                       GridBagConstraints.CENTER, GridBagConstraints.NONE,
		                       new Insets(0, 20, 5, 15), 0, 13));

		// Picture panel: icons, sliders and spinners across row 0, a separator across all three
		// columns in row 1, and the extended controls across row 2.
		PictureTitlePanel.add(PictIconPanel,
		                      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                        new Insets(0, 15, 0, 0), 50, 154));
		PictureTitlePanel.add(jPanel13,
		                      new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
		                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                        new Insets(0, 21, 0, 0), 8, 6));
		PictureTitlePanel.add(jPanel14,
		                      new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
		                        GridBagConstraints.WEST,
		                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 20),
		                        7, 8));
		PictureTitlePanel.add(jSeparator1,
		                      new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0,
		                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                        new Insets(8, 5, 0, 5), 422, 5));
		PictureTitlePanel.add(ImageExtCtrPanel,
		                      new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
		                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                        new Insets(0, 5, 0, 5), 1, 0));
		// The order of these additions is the order GetSrcTypeButtons returns: RGB, DVI, YUV,
		// S-Video, composite, then the second composite in dual mode.
		SrcSelectionPanel.add(SrcRGBBtn,
		                      null);
		SrcSelectionPanel.add(SrcDVIBtn,
		                      null);
		SrcSelectionPanel.add(SrcYUVBtn,
		                      null);
		SrcSelectionPanel.add(SrcSVIDEOBtn,
		                      null);
		SrcSelectionPanel.add(SrcCOMPBtn1,
		                      null);
		if (fDualComposite)
			SrcSelectionPanel.add(SrcCOMPBtn2,
		                      null);

		InputContainer.add(WSelPanel,
		                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                      new Insets(6, 4, 0, 4), 422, 5));
		WSelPanel.add(InnerWselPanel, BorderLayout.CENTER);

		// Spinner changes reach stateChanged, which sends the parameter and moves the matching
		// slider.
		BRISpinner.addChangeListener(this);
		SATSpinner.addChangeListener(this);
		HUESpinner.addChangeListener(this);
		CONSpinner.addChangeListener(this);

		// These names are parsed as integers in stateChanged and used as indexes into
		// IMG_SPNR_CMDLIST and ImgSliderList.
		BRISpinner.setName("0");
		CONSpinner.setName(SN_ONE);
		SATSpinner.setName("2");
		HUESpinner.setName("3");

		ADCPhaseSpinner.addChangeListener(this);
		// A non-numeric name that stateChanged checks first, before trying to parse a spinner name
		// as an index.
		ADCPhaseSpinner.setName("_phsspnr_");

		// Major ticks every 250 across -500..500 give five major marks; the contrast and
		// saturation ranges with spacing 50 and the hue range with spacing 90 also give five each.
		BRISlider.SetMinMaxValue(-500,500);
		BRISlider.SetTickSpacing(250,5);
		BRISlider.SetTickEnabled(true);

		CONSlider.SetMinMaxValue(0,200);
		CONSlider.SetTickSpacing(50,5);
		CONSlider.SetTickEnabled(true);

		SATSlider.SetMinMaxValue(0,200);
		SATSlider.SetTickSpacing(50,5);
		SATSlider.SetTickEnabled(true);

		HUESlider.SetMinMaxValue(-180,180);
		HUESlider.SetTickSpacing(90,5);
		HUESlider.SetTickEnabled(true);

	}

	/**
	 * Static routine to get the numeric value from a spinner
	 * @param p_spinner the targeting spinner
	 * @return the spinner value as an integer
	**/
	public static int GetSpinnerValue(JSpinner p_spinner)
	{
		// The model must be a SpinnerNumberModel, otherwise the cast throws ClassCastException;
		// non-integer numbers are truncated by intValue.
		Number object;
		object = ((SpinnerNumberModel)p_spinner.getModel()).getNumber();
		return object.intValue();
	}

	/**
	 * With p_flag false, shows live timing values for window cin in blue, reads them from
	 * pCmdManager, ignores p_timing_values (which may be null) and reapplies CheckSrcType for the
	 * selected source, which re-enables the interactive panel a preview disabled. With p_flag
	 * true, shows the preview array in red and disables the interactive panel.
	 */
	public void SetAuxPanelPreviewModeEnabled(boolean p_flag,int cin, String[] p_timing_values)
	{

		if (p_flag == false)
		{
			InputSFormatLabel.setForeground(FLabelColor);
			InputHSPolLabel.setForeground(FLabelColor);
			InputVSPolLabel.setForeground(FLabelColor);
			InputHFREQLabel.setForeground(FLabelColor);
			InputVFREQLabel.setForeground(FLabelColor);
			InputIntrlLabel.setForeground(FLabelColor);

			// Sync format is lower-cased for display, unlike the other property strings, which are
			// shown as returned.
			InputSFormatLabel.setText(pCmdManager.GetINTMPropertyStr(cin,"INPPROP_SYNC_FORMAT").toLowerCase());
			InputHSPolLabel.setText(pCmdManager.GetINTMPropertyStr(cin,"INPPROP_HORIZ_SYNC_POLARITY"));
			InputVSPolLabel.setText(pCmdManager.GetINTMPropertyStr(cin,"INPPROP_VERT_SYNC_POLARITY"));
			InputHFREQLabel.setText(pCmdManager.GetINTMPropertyStr(cin,"INPPROP_HORIZ_FREQUENCY"));
			InputIntrlLabel.setText(pCmdManager.GetINTMPropertyStr(cin,"INPPROP_INTERLACE"));
			InputVFREQLabel.setText(pCmdManager.GetINTMPropertyStr(cin,"INPPROP_VERT_FREQUENCY"));

			//check on the buttons
			//Check on the source type, and see if we need to disable the interactive panel
			Enumeration alb = SrcTypeBtnGroup.getElements();
			// Reapplies the enable rules for the currently selected source; if no button is
			// selected nothing changes.
			while(alb.hasMoreElements())
			{
				JRadioButton tstr = (JRadioButton)alb.nextElement();

				if (tstr.isSelected())
				{
					CheckSrcType(tstr.getName());
					break;
				}
			}
		}
		else
		{
			InputSFormatLabel.setForeground(Color.RED);
			InputHSPolLabel.setForeground(Color.RED);
			InputVSPolLabel.setForeground(Color.RED);
			InputHFREQLabel.setForeground(Color.RED);
			InputVFREQLabel.setForeground(Color.RED);
			InputIntrlLabel.setForeground(Color.RED);

			// Index 9 is the sync wire count shown with a "-wire" suffix, e.g. "5" shows "5-wire",
			// while "T" shows "Tri-Level".
			if (!p_timing_values[9].equals("T"))
				InputSFormatLabel.setText(new StringBuffer().append(p_timing_values[9]).append("-wire").toString());
			else
				InputSFormatLabel.setText("Tri-Level");


			// Indexes 10 and 11 are polarity flags: "1" shows "+", any other string shows "-".
			if (p_timing_values[10].equals(SN_ONE)) InputHSPolLabel.setText("+");
			else InputHSPolLabel.setText("-");

			if (p_timing_values[11].equals(SN_ONE)) InputVSPolLabel.setText("+");
			else InputVSPolLabel.setText("-");

			InputHFREQLabel.setText(p_timing_values[8]);

			// Index 8 is shown as HFREQ and divided by the sum of indexes 4 to 7 to give the VFREQ
			// text, e.g. 31469 / (10 + 2 + 33 + 480) = 31469 / 525 = 59.94. Any non-numeric entry
			// among these throws NumberFormatException out of this method.
			double hfreq =
					Double.parseDouble(p_timing_values[4])+
					Double.parseDouble(p_timing_values[5])+
					Double.parseDouble(p_timing_values[6])+
					Double.parseDouble(p_timing_values[7]);

			hfreq = Double.parseDouble(p_timing_values[8])/hfreq;

			// Format the value with 2 digits max
			DecimalFormat fm = new DecimalFormat("##.##");

			// "##.##" keeps at most two decimals and drops trailing zeros, so 60.0037 shows "60"
			// and 59.9409 shows "59.94".
			InputVFREQLabel.setText(fm.format(hfreq));
			// Index 12 is the interlace flag: "1" shows "ON", anything else "OFF".
			if (p_timing_values[12].equals(SN_ONE)) InputIntrlLabel.setText("ON");
			else InputIntrlLabel.setText("OFF");

			//deactivate the interactive panel
			IntrAdjPanel.SetPanelEnabled(false);
		}
	}

	/**
	 * Uses the manager given at construction; does nothing when that manager is null.
	 */
	public void LoadInputControls()
	{
		LoadInputControls(pCmdManager);
	}	

	/**
	 * Clears fIntEnabled first so every programmatic setSelected, setValue and setSelectedItem
	 * below is dropped by the listeners instead of being sent back as parameter changes, and sets
	 * it only after the last control is loaded. All properties are read for CurrentInput.
	 */
	public void LoadInputControls(CmdManager cmgr)
	{
		if(cmgr == null) return;
		fIntEnabled = false;
		// Matched case-insensitively against the source button names; if no grouped button
		// matches, the previous source selection and its enable states stay as they were.
		String CurSource = cmgr.GetWindowPropertyStr(CurrentInput,"WINPROP_SIGNAL_SOURCE");

	//Check on the source type, and see if we need to disable the interactive panel
		Enumeration alb = SrcTypeBtnGroup.getElements();
		while(alb.hasMoreElements())
		{
			JRadioButton tr = (JRadioButton)alb.nextElement();
			if (tr.getName().equalsIgnoreCase(CurSource))
			{
				tr.setSelected(true);
				CheckSrcType(tr.getName());
				break;
			}
		}
		
		// Sliders are loaded first and each spinner then takes its value back from its slider
		// rather than from the property.
		BRISlider.SetSliderValueEx(cmgr.GetWindowProperty(CurrentInput,"WINPROP_BRIGHTNESS"));
		CONSlider.SetSliderValueEx(cmgr.GetWindowProperty(CurrentInput,"WINPROP_CONTRAST"));
		SATSlider.SetSliderValueEx(cmgr.GetWindowProperty(CurrentInput,"WINPROP_SATURATION"));
		HUESlider.SetSliderValueEx(cmgr.GetWindowProperty(CurrentInput,"WINPROP_HUE"));

		BRISpinner.setValue(new Integer(BRISlider.GetSliderValue()));
		CONSpinner.setValue(   new Integer(CONSlider.GetSliderValue()));
		SATSpinner.setValue(   new Integer(SATSlider.GetSliderValue()));
		HUESpinner.setValue(   new Integer(HUESlider.GetSliderValue()));

		// "OFF" selects NORMAL at index 0; any other value is upper-cased and selected by text, so
		// "underscan" selects UNDERSCAN, and a value not in the list leaves the selection
		// unchanged.
		if (cmgr.GetWindowPropertyStr(CurrentInput,"WINPROP_SCAN").toUpperCase().equals("OFF"))
			ImageScanModeBox.setSelectedIndex(0);
		else
			ImageScanModeBox.setSelectedItem(
				cmgr.GetWindowPropertyStr(CurrentInput,"WINPROP_SCAN").toUpperCase());

		// The last character is parsed as the index, e.g. "WS2" gives 2; a value with a non-digit
		// last character or an empty value makes parsing throw and falls back to index 0.
		int tint;
		try
		{
			String tmp_ARStr = cmgr.GetWindowPropertyStr(CurrentInput,"WINPROP_ASPECT_RATIO");
			tint = Integer.parseInt(tmp_ARStr.substring(tmp_ARStr.length()-1));
		}
		catch (Exception e)
		{
			tint = 0;
		}

		ImageAspectRBox.setSelectedIndex(tint);
		// Selection is by exact string, so the filter value must match one of the strings built by
		// SetSharpnessRange, e.g. "3" or "-1".
		ImageSharpBox.setSelectedItem(cmgr.GetWindowPropertyStr(CurrentInput,"WINPROP_FILTER_TYPE"));

		// Order is horizontal front porch, sync, back porch, active, then the same four vertical
		// values; SelectedEntryChanged builds the same eight-entry array.
		InputTimingPanel.SetTimingValues(
			new String[] {
		    	cmgr.GetINTMPropertyStr(CurrentInput,"INPPROP_HORIZ_FRONT_PORCH"),
		    	cmgr.GetINTMPropertyStr(CurrentInput,"INPPROP_HORIZ_SYNC"),
		    	cmgr.GetINTMPropertyStr(CurrentInput,"INPPROP_HORIZ_BACK_PORCH"),
		    	cmgr.GetINTMPropertyStr(CurrentInput,"INPPROP_HORIZ_ACTIVE"),
		    	cmgr.GetINTMPropertyStr(CurrentInput,"INPPROP_VERT_FRONT_PORCH"),
		    	cmgr.GetINTMPropertyStr(CurrentInput,"INPPROP_VERT_SYNC"),
		    	cmgr.GetINTMPropertyStr(CurrentInput,"INPPROP_VERT_BACK_PORCH"),
		    	cmgr.GetINTMPropertyStr(CurrentInput,"INPPROP_VERT_ACTIVE")
			});
		// 0 means a custom timing; any other value is a one-based position in the timing list, so
		// 3 names the timing after GetListEntry(2).
		int t = cmgr.GetINTMProperty(CurrentInput,"INPPROP_NUMBER");

		if (t == 0) InputTimingPanel.SetTimingName("Custom timing",null);
		else InputTimingPanel.SetTimingName(InputTListPanel.GetListEntry(t-1),null);

		// Preview is switched off for the timing panel, the auxiliary labels and the list, and
		// source buttons are re-enabled from the window's input type; passing null is allowed
		// because the non-preview branch does not read the array.
		validate();
		InputTimingPanel.SetPreviewModeEnabled(false);
		CheckInputType();
		SetAuxPanelPreviewModeEnabled(false,CurrentInput,null);
		InputTListPanel.SetPreviewModeEnabled(false);
		// The ADC phase is loaded last but still while fIntEnabled is false, so its change event
		// is not forwarded as parameter 137.
		ADCPhaseSpinner.setValue(new Integer(cmgr.GetWindowProperty(CurrentInput,"WINPROP_SAMPLE_PHASE")));
		fIntEnabled = true;
	}

	/**
	 * Routes a slider move to the spinner with the same setting by comparing the slider's name
	 * with p_frm_id; the spinner's change event then sends the parameter when fIntEnabled is true.
	 * p_adjusting is not consulted, so each intermediate value is forwarded.
	 */
	public void SliderValueChanged(boolean p_adjusting, String p_frm_id, int value)
	{

		if (p_frm_id.equals(BRISlider.getName()))
		{
			BRISpinner.setValue(new Integer(value));
		}
		else if (p_frm_id.equals(CONSlider.getName()))
			 CONSpinner.setValue(new Integer(value));
		else if (p_frm_id.equals(SATSlider.getName()))
			 SATSpinner.setValue(new Integer(value));
		else if (p_frm_id.equals(HUESlider.getName()))
			 HUESpinner.setValue(new Integer(value));
	}


	/**
	 * Only spinner sources are handled, and only while fIntEnabled is true; the two-argument
	 * overload does the work.
	 */
	public void stateChanged(ChangeEvent event)

	{
		if (event.getSource() instanceof JSpinner)
		{
			String a_name = ((JSpinner)event.getSource()).getName();
			if(fIntEnabled)
				stateChanged(event,a_name);
		}
	}

	/**
	 * The ADC phase spinner sends parameter 137 with its value and stops. Any other spinner's name
	 * is parsed as an index into IMG_SPNR_CMDLIST and ImgSliderList, e.g. the saturation spinner
	 * named "2" sends IMG_SPNR_CMDLIST[2], which is 3, and moves SATSlider. A non-numeric name or
	 * an index outside 0 to 3 throws and is caught here, so nothing is sent for it.
	 */
	public void stateChanged(ChangeEvent event,String s_name)
	{
		int tint;

		if (s_name.equals(ADCPhaseSpinner.getName()))
		{
			pParamChangeListener.ParameterChanged(
				CompID,CurrentInput,137,ADCPhaseSpinner.getValue());
			return;
		}

		try
		{
			JSpinner ts = (JSpinner)event.getSource();
			tint = Integer.parseInt(ts.getName());

			pParamChangeListener.ParameterChanged(
				CompID,CurrentInput,IMG_SPNR_CMDLIST[tint],ts.getValue());

			// Moving the slider after the send keeps the slider and spinner in step when the user
			// types or steps the spinner directly.
			ImgSliderList[tint].SetSliderValueEx(ts.getValue().toString());
		}
		catch (Exception ex)
		{
			tint = 0;
		}
	}

	/**
	 * Rebuilds the extended picture controls without the scan mode label and box: aspect ratio
	 * moves to column 0, sharpness to column 1 and reset to column 2, and only this panel is
	 * revalidated.
	 */
	public void DisableScanBox()
	{
		ImageExtCtrPanel.removeAll();
		ImageExtCtrPanel.add(ImgAspectLabel,
			   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(3, 3, 0, 20), 0, 0));
		ImageExtCtrPanel.add(ImageAspectRBox,
				 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 3, 5, 0), 0, 0));
		ImageExtCtrPanel.add(ImgSharpLabel,
				  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(3, 55, 0, 0), 0, 0));
		ImageExtCtrPanel.add(ImageSharpBox,
				  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 55, 5, 0), 20, 0));
		ImageExtCtrPanel.add(ImgResetBtn,
				  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 50, 5, 15), 0, 13));
		ImageExtCtrPanel.validate();
	}

	public int GetCurrentInput()
	{
		// One-based, as used for every property read and every parameter sent.
		return CurrentInput;
	}

	/**
	 * The array is sized by the number of buttons in the group but filled from the radio buttons
	 * still in the panel, in panel order. After SetInputType removes RGB, DVI and YUV from the
	 * panel they stay in the group, so the last three entries are null and callers must allow for
	 * that.
	 */
	public JRadioButton[] GetSrcTypeButtons()
	{
		int index = 0;
		JRadioButton[] lst = new JRadioButton[SrcTypeBtnGroup.getButtonCount()];
		for(int i=0;i<SrcSelectionPanel.getComponentCount();i++)
			if (SrcSelectionPanel.getComponent(i) instanceof JRadioButton)
				lst[index++] = (JRadioButton)SrcSelectionPanel.getComponent(i);
		return lst;
	}

	public JPanel GetPicturePanel()
	{
		return PictureTitlePanel;
	}

	/**
	 * The first call with true adds 722 pixels to the current height, which is 0 as set by the
	 * constructor unless changed before, and marks the size as set; later calls only show or hide.
	 */
	public void setVisible(boolean state)
	{
		super.setVisible(state);
		if (state && (fSizeSet == false))
		{
			Dimension tform = getSize();
			tform.height += 722;
			setSize(tform);
			validate();
			fSizeSet = true;
		}
	}

	/**
	 * Ignored when null or when its length differs from the number of windows. When no window is
	 * GRAPHIC or ALL, the RGB, DVI and YUV buttons are removed from the source panel, though they
	 * stay in the button group. The new types are applied to the buttons only on the next
	 * CheckInputType call, e.g. from SetCurrentInput or a window change.
	 */
	public void SetInputType(int [] p_type)
	{
		//verify length
		if ((p_type == null) ||
				(p_type.length != TotalInputs))
			return;

		InputType = p_type;
		
		//Check for graphics
		boolean Gfx = false;
		
		for (int i=0;i<InputType.length;i++)
		{
			if ((InputType[i] == INPUT_TYPE_GRAPHIC) || (InputType[i] == INPUT_TYPE_ALL))
			{
				Gfx = true;
				break;
			}
		}
		
		if (!Gfx)
		{
			//Clean up all graphic-specific buttons
			SrcSelectionPanel.remove(SrcRGBBtn);
			SrcSelectionPanel.remove(SrcDVIBtn);
			SrcSelectionPanel.remove(SrcYUVBtn);
			SrcSelectionPanel.validate();
		}
	}

	/**
	 * Values outside 1..TotalInputs are ignored, e.g. 0 or 5 with four windows. Selecting the
	 * toggle programmatically fires no action event, so neither the listener is told nor the
	 * controls reloaded.
	 */
	public void SetCurrentInput(int p_current_input)
	{
		if ((p_current_input > 0) && (p_current_input <= TotalInputs))
		{
			CurrentInput = p_current_input;
			InputSelBtnList[CurrentInput-1].setSelected(true);
			CheckInputType();
		}
	}

	/**
		Enables or disables the timing controls depending on whether
		the string is a video source type
	*/
	protected void CheckSrcType(String p_src_type_str)
	{
		// If the access manager manages any of the six controls this method would change, it
		// leaves every enable state alone.
		if (pAccessManager != null)
		{
			if (pAccessManager.IsAccessManaged(IntrAdjPanel) ||
				pAccessManager.IsAccessManaged(InputTimingPanel) ||
				pAccessManager.IsAccessManaged(InputTListPanel) ||
				pAccessManager.IsAccessManaged(ImageScanModeBox) ||
				pAccessManager.IsAccessManaged(ImageAspectRBox) ||
				pAccessManager.IsAccessManaged(ADCPhaseSpinner))
				
				return;
		}

		// Video sources disable the timing panels, the timing list and the ADC phase spinner and
		// enable the scan mode box.
		if ((p_src_type_str.equals(SRC_TYPE_SVIDEO)) ||
			(p_src_type_str.equals(SRC_TYPE_COMP)) ||
			(p_src_type_str.equals(SRC_TYPE_COMP1)) ||
			(p_src_type_str.equals(SRC_TYPE_COMP2)))
		{
			IntrAdjPanel.SetPanelEnabled(false);
			InputTimingPanel.SetPanelEnabled(false);
			InputTListPanel.SetPanelEnabled(false);
			ImageScanModeBox.setEnabled(true);
			ADCPhaseSpinner.setEnabled(false);
		}
		else
		{
			// Graphic sources enable the timing panels and disable the scan mode box; the ADC
			// phase spinner is enabled for RGB and YUV but not for DVI.
			if (p_src_type_str.equals(SRC_TYPE_DVI))
				ADCPhaseSpinner.setEnabled(false);
			else
				ADCPhaseSpinner.setEnabled(true);

			IntrAdjPanel.SetPanelEnabled(true);
			InputTListPanel.SetPanelEnabled(true);
			InputTimingPanel.SetPanelEnabled(true);
			ImageScanModeBox.setEnabled(false);
		}
	}

	/**
	 * Enables the source buttons allowed by the current window's input type; if any source button
	 * is access managed nothing is changed, and an input type value other than the three codes
	 * leaves the buttons as they are.
	 */
	protected void CheckInputType()
	{
		if (pAccessManager != null)
		{
			if (pAccessManager.IsAccessManaged(SrcSVIDEOBtn) ||
				pAccessManager.IsAccessManaged(SrcCOMPBtn1) ||
				pAccessManager.IsAccessManaged(SrcCOMPBtn2) ||
				pAccessManager.IsAccessManaged(SrcRGBBtn) ||
				pAccessManager.IsAccessManaged(SrcDVIBtn) ||
				pAccessManager.IsAccessManaged(SrcYUVBtn))
				
				return;
		}

		// Reads InputType[CurrentInput-1], so the array length must cover the current window;
		// SetInputType refuses arrays of the wrong length.
		switch (InputType[CurrentInput-1])
		{
			case INPUT_TYPE_ALL:
			{
				SrcSVIDEOBtn.setEnabled(true);
				SrcCOMPBtn1.setEnabled(true);
				SrcCOMPBtn2.setEnabled(true);
				SrcRGBBtn.setEnabled(true);
				SrcDVIBtn.setEnabled(true);
				SrcYUVBtn.setEnabled(true);
			} break;

			case INPUT_TYPE_VIDEO:
			{
				SrcSVIDEOBtn.setEnabled(true);
				SrcCOMPBtn1.setEnabled(true);
				SrcCOMPBtn2.setEnabled(true);
				SrcRGBBtn.setEnabled(false);
				SrcDVIBtn.setEnabled(false);
				SrcYUVBtn.setEnabled(false);
			} break;

			case INPUT_TYPE_GRAPHIC:
			{
				SrcSVIDEOBtn.setEnabled(false);
				SrcCOMPBtn1.setEnabled(false);
				SrcCOMPBtn2.setEnabled(false);
				SrcRGBBtn.setEnabled(true);
				SrcDVIBtn.setEnabled(true);
				SrcYUVBtn.setEnabled(true);
			} break;
		}
	}

	/**
	 * Events arriving while fIntEnabled is false, including those caused by LoadInputControls, are
	 * dropped; the public two-argument overload processes a command without that check.
	 */
	public void actionPerformed(ActionEvent p_act_event)
	{
		String p_cmd_str = p_act_event.getActionCommand();
		if (fIntEnabled)
		{
			actionPerformed(p_cmd_str,p_act_event.getSource());
		}
	}

	public void actionPerformed(String p_cmd_str,Object p_src_ref)
	{

		// Window toggles share their action command, so comparing against the first toggle's
		// command matches any of them. The new window number comes from the clicked toggle's name,
		// which requires p_src_ref to be a JToggleButton; only the source buttons are re-enabled
		// here, and the controls are not reloaded for the new window.
		if(p_cmd_str.equals(InputSelBtnList[0].getActionCommand())) /*Input sel change*/
		{
			CurrentInput = Integer.parseInt(((JToggleButton)p_src_ref).getName());
			CheckInputType();
			pParamChangeListener.CurrentWindowChanged(CurrentInput);
		}
		else if (p_cmd_str.equals(ImgResetBtn.getActionCommand()))
		{
			/**
			 * Reset picture controls
			 */
			for (int i=0; i<IMG_SPNR_CMDLIST.length; i++)
			{
				// Sends the default brightness, contrast, saturation and hue for the current
				// window; the sliders and spinners themselves are not changed here.
				pParamChangeListener.ParameterChanged(
					CompID,
					CurrentInput,
					IMG_SPNR_CMDLIST[i],
					IMG_DEAFAULT_VALUES[i]);
			}

			// Scan mode, aspect ratio and sharpness are reset only when their boxes are enabled,
			// to OFF, the first aspect item NORMAL and sharpness "0".
			if (ImageScanModeBox.isEnabled())
			{
				pParamChangeListener.ParameterChanged(CompID,CurrentInput,91,"OFF");
				pParamChangeListener.ParameterChanged(CompID,CurrentInput,92,"OFF");
			}

			if (ImageAspectRBox.isEnabled())
			{
				pParamChangeListener.ParameterChanged(CompID,CurrentInput,93,ImageAspectRBox.getItemAt(0));
			}

			if (ImageSharpBox.isEnabled())
			{
				pParamChangeListener.ParameterChanged(CompID,CurrentInput,94,"0");
			}
		}
		else if (p_cmd_str.equals(InputTimingPanel.GetEditBoxActionCmd()))
		{
			// Checking the timing edit box remembers the list panel's enabled state and disables
			// the list while editing; unchecking sends the edited timing string as parameter 10
			// and restores that state.
			if (InputTimingPanel.isEditBoxChecked())
			{
				fTListPanelEnableStatus = InputTListPanel.IsPanelEnabled();
				InputTListPanel.SetPanelEnabled(false);
			}
			else
			{
				pParamChangeListener.ParameterChanged(CompID,CurrentInput,10,InputTimingPanel.GetTimingStr());
				InputTListPanel.SetPanelEnabled(fTListPanelEnableStatus);
			}
		}
		else if (p_cmd_str.equals(ImageSharpBox.getActionCommand()))
		{
			// Sends the selected sharpness string, e.g. "-3", unchanged.
			pParamChangeListener.ParameterChanged(CompID,CurrentInput,94,ImageSharpBox.getSelectedItem());
		}
		else if (p_cmd_str.equals(ImageAspectRBox.getActionCommand()))
		{
			pParamChangeListener.ParameterChanged(CompID,CurrentInput,93,ImageAspectRBox.getSelectedItem());
		}
		else if (p_cmd_str.equals(ImageScanModeBox.getActionCommand()))
		{
			// UNDERSCAN sends only 91 as ON and OVERSCAN only 92 as ON; only NORMAL sends both as
			// OFF.
			switch (ImageScanModeBox.getSelectedIndex())
			{
				case 0:
				{
					pParamChangeListener.ParameterChanged(CompID,CurrentInput,91,"OFF");
					pParamChangeListener.ParameterChanged(CompID,CurrentInput,92,"OFF");
				} break;

				case 1:
				{
					pParamChangeListener.ParameterChanged(CompID,CurrentInput,91,"ON");
				} break;

				case 2:
				{
					pParamChangeListener.ParameterChanged(CompID,CurrentInput,92,"ON");
				} break;
			}
		}
		else if (p_cmd_str.equals(SRCTYPE_ACTSTR))
		{
			// Finds the selected source by scanning the group, applies its enable rules, then
			// sends its name as parameter 11 for the current window.
			Enumeration alb = SrcTypeBtnGroup.getElements();
			while(alb.hasMoreElements())
			{
				JRadioButton tstr = (JRadioButton)alb.nextElement();
				if (tstr.isSelected())
				{
					CheckSrcType(tstr.getName());
					pParamChangeListener.ParameterChanged(
						CompID,
						CurrentInput,
						11,
						tstr.getName());
					break;
				}
			}
		}
	}

	/**
	 * With preview requested and values given, shows those values in the timing panel and names
	 * the timing by the one-based p_selected_entry. Otherwise restores the current window's live
	 * timing, its name and its source button states. Both paths end by setting the auxiliary
	 * labels to the same preview state.
	 */
	public void SelectedEntryChanged(String p_list_name, int p_selected_entry,boolean p_fpreview, String[] p_timing_values)
	{
		if ((p_fpreview == true) && (p_timing_values != null))
		{
			InputTimingPanel.SetTimingValues(p_timing_values);
			InputTimingPanel.SetPreviewModeEnabled(true);
			InputTimingPanel.SetTimingName(InputTListPanel.GetListEntry(p_selected_entry-1),null);
		}
		else
		{
			InputTimingPanel.SetTimingValues(
				new String[]
					{pCmdManager.GetINTMPropertyStr(CurrentInput,"INPPROP_HORIZ_FRONT_PORCH"),
				     pCmdManager.GetINTMPropertyStr(CurrentInput,"INPPROP_HORIZ_SYNC"),
				     pCmdManager.GetINTMPropertyStr(CurrentInput,"INPPROP_HORIZ_BACK_PORCH"),
				     pCmdManager.GetINTMPropertyStr(CurrentInput,"INPPROP_HORIZ_ACTIVE"),
				     pCmdManager.GetINTMPropertyStr(CurrentInput,"INPPROP_VERT_FRONT_PORCH"),
				     pCmdManager.GetINTMPropertyStr(CurrentInput,"INPPROP_VERT_SYNC"),
				     pCmdManager.GetINTMPropertyStr(CurrentInput,"INPPROP_VERT_BACK_PORCH"),
				     pCmdManager.GetINTMPropertyStr(CurrentInput,"INPPROP_VERT_ACTIVE")
				});

			InputTimingPanel.SetPreviewModeEnabled(false);
			CheckInputType();

			int t = pCmdManager.GetINTMProperty(CurrentInput,"INPPROP_NUMBER");
			if (t == 0) InputTimingPanel.SetTimingName("Custom timing",null);
			else InputTimingPanel.SetTimingName(InputTListPanel.GetListEntry(t-1),null);
		}

		SetAuxPanelPreviewModeEnabled((p_fpreview == true) && (p_timing_values != null),CurrentInput,p_timing_values);
		validate();
	}

	/**
	 * Sends the selected list position as parameter 6 for the current window.
	 */
	public void LoadEntry(String p_listName,int p_selection)
	{
		pParamChangeListener.ParameterChanged(CompID,CurrentInput,6,String.valueOf(p_selection));
	}

	/**
	 * An empty name is replaced by the two-character string of two double quotes before sending;
	 * the name goes out as parameter 7 before the position as parameter 45.
	 */
	public void SaveEntry(String p_listName,int p_selection,String p_entry_name)
	{
		if (p_entry_name.length() == 0) p_entry_name = "\"\"";
		pParamChangeListener.ParameterChanged(CompID,CurrentInput,7,p_entry_name);
		pParamChangeListener.ParameterChanged(CompID,CurrentInput,45,String.valueOf(p_selection));
	}

	/**
	 * Unlike LoadEntry and SaveEntry, this sends window id 0 instead of the current window.
	 */
	public void DeleteEntry(String p_listName,int p_selection)
	{
		pParamChangeListener.ParameterChanged(CompID,0,47,String.valueOf(p_selection));
	}

	//------------------------------------------
	class StaticImageContainer extends JPanel
	{

		/**
		 * Loaded icons, one per name; a failed load leaves an empty ImageIcon so painting still
		 * has an entry for every index.
		 */
		private ImageIcon[] ImageList;
		/**
		 * Shared with the caller's array; it must be at least as long as the name list, because
		 * paintComponent reads one point per icon.
		 */
		private Point[] ImageXY;

		/**
		 * Loads each image named resource_prefix plus the file name through ResourceManager; any
		 * exception for one image is caught and replaced by an empty icon so the rest still load.
		 */
		public StaticImageContainer(
			Class p_resource_class,
			String resource_prefix,
			String[] p_image_names,
			Point [] p_image_pos)
			{
				super();

				//load resources to buffers
				ImageList = new ImageIcon[p_image_names.length];
				ImageXY = p_image_pos;

				for (int i=0;i<ImageList.length;i++)
				{
					try
					{
						ImageList[i] = new ImageIcon(ResourceManager.GetResource(p_resource_class,
							new StringBuffer().append(resource_prefix).append(p_image_names[i]).toString()));
					}
					catch (Exception ex)
					{
						ImageList[i] = new ImageIcon();
					}
				}
			}

		/**
		 * Paints the normal panel background first, then each icon at its fixed point, e.g. the
		 * hue icon, index 3, at (10, 122).
		 */
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			for(int i=0;i<ImageList.length;i++)
				ImageList[i].paintIcon(this,g,ImageXY[i].x,ImageXY[i].y);
		}
	}

	//--------------------------------------------
	class DefaultParameterChangeListener implements ParameterChangeListener
	{
		/**
		 * Used when no listener is supplied: prints the window, parameter id and value to standard
		 * output and returns null.
		 */
		public String ParameterChanged(int p_comp_id,int p_win_id,int p_hld_t,Object p_hld_val)
		{
			System.out.println("Current window: "+p_win_id+"  Param ID: "+p_hld_t+" Cmd string: "+p_hld_val);
			return null;
		}

		/**
		 * Window changes are ignored by this default listener.
		 */
		public void CurrentWindowChanged(int p_window_id)
		{
		}
	}

}
