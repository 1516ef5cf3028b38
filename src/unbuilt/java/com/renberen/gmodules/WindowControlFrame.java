/*
 * Builds a non-resizable Swing frame for editing the layout of a set of numbered display windows.
 * It has a row of window-select buttons, enable toggles with draggable priority tokens, and three
 * tabs for destination size and position, zoom and pan, and labels, borders and colours.
 * LoadWindowControls and InitWindowStatusControls copy values from a CmdManager into the widgets
 * while fIntEnabled is false, so the widgets' own events are dropped during the refresh. User
 * edits arrive through actionPerformed, stateChanged, the slider callback and the mouse adapters,
 * are routed by action command or component name, and end as ParameterChanged calls tagged with
 * CompID and a window number. Zoom, pan and the pan pad are kept in step by CalcWSR and SetWSR,
 * which work from source and active sizes cached by the last load.
 */
package com.renberen.gmodules;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.vscreen.CJSlider;
import com.renberen.vscreen.CSliderEventListener;
import com.renberen.vscreen.VirtualWindowPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Acts as the single listener for its buttons, combo boxes, spinners and the zoom slider; each
 * event handler checks fIntEnabled and then delegates to an overload taking the command or name
 * string, which callers can also invoke directly to replay an edit without that check.
 */
public class WindowControlFrame
extends JFrame
implements ActionListener, ChangeListener, CSliderEventListener{

	/**
	 * The order must match ColorBoxNumbers: entry i names colour ColorBoxNumbers[i], and the ninth
	 * entry, Custom, has no colour, so its index equals getItemCount()-1 and selecting it opens
	 * the custom colour editor instead.
	 */
	public static final String ColorBoxItems[]={"White", "Yellow", "Cyan",
											"Green", "Magenta", "Red",
											"Blue", "Black", "Custom"};
	static final String PositionBoxItems[]={"Top", "Bottom"};
	static final String JustBoxItems[]={"Left", "Center", "Right"};
	static final String SizeBoxItems[]={"Normal", "Large"};
	
	/**
	 * Preset colours, compared with equals() against the RGB values read from the command manager;
	 * a window colour of exactly 190,190,0 shows as Yellow, and anything not in the table shows as
	 * Custom.
	 */
	public static final Color CLR_TARGET_WHITE=new Color(255,255,255);
	public static final Color CLR_TARGET_YELLOW=new Color(190,190,0);
	public static final Color CLR_TARGET_CYAN=new Color(0,190,190);
	public static final Color CLR_TARGET_GREEN=new Color(0,190,0);
	public static final Color CLR_TARGET_MAGENTA=new Color(190,0,190);
	public static final Color CLR_TARGET_RED=new Color(190,0,0);
	public static final Color CLR_TARGET_BLUE=new Color(0,0,190);
	public static final Color CLR_TARGET_BLACK=new Color(0,0,0);

	public static final Color ColorBoxNumbers[]={CLR_TARGET_WHITE, CLR_TARGET_YELLOW,
											CLR_TARGET_CYAN, CLR_TARGET_GREEN,
											CLR_TARGET_MAGENTA, CLR_TARGET_RED, 
											CLR_TARGET_BLUE, CLR_TARGET_BLACK};

	/**
	 * Shared name of all four size and position spinners; stateChanged treats a change to any of
	 * them as one edit and sends all four values together.
	 */
	static final String SZPOSNAME="_SZXYSpnrName_";
	/**
	 * Action command of the label text field; actionPerformed matches this constant directly
	 * rather than reading the field's command back.
	 */
	static final String LBLTXTACTF=" _lbltxtbox_";
	
	/**
	 * Commands handed to CustomColorEditor so that its results can be told apart; actionPerformed
	 * maps them to parameters 96, 97 and 98.
	 */
	private static final String BORDER_COLOR_EDITOR_ACTCMD="_brdclrdone_";
	private static final String LABEL_COLOR_EDITOR_ACTCMD="_lblclrdone_";
	private static final String FONT_COLOR_EDITOR_ACTCMD="_fntclrdone_";

	/**
	 * Shared command of every enable toggle; the window number comes from the button name, not
	 * from CurrentWindow.
	 */
	private static final String BTN_ENABLE_ACTCMD="_btwenbl_";

	/**
	 * Indices into ColorBoxSelectors, ColorPadSelectors and the colour array built in
	 * LoadWindowControls; they must match the order of those arrays and the names "0" to "2" given
	 * to the colour boxes.
	 */
	public static final int CLS_BORDER=0;
	public static final int CLS_LABEL=1;
	public static final int CLS_FONT=2;
	
	JComboBox ColorBorderBox=new JComboBox(ColorBoxItems);
	JComboBox ColorLblBgBox=new JComboBox(ColorBoxItems);
	JComboBox ColorLblFontBox=new JComboBox(ColorBoxItems);

	/**
	 * Position n matches the pad at ColorPadSelectors[n] and the combo box named
	 * String.valueOf(n).
	 */
	final JComboBox ColorBoxSelectors[]={ColorBorderBox, ColorLblBgBox,
										ColorLblFontBox};

	/**
	 * One width per window, indexed CurrentWindow-1, holding the last nonzero border width loaded,
	 * so a window whose border is off still shows that width in the spinner.
	 */
	private int BorderWidthBuf[];

	/* Items to handle the pan and zoom pad */
	VirtualWindowPanel vpanc;

	/**
	 * While false, the ActionEvent and ChangeEvent handlers drop events, so programmatic updates
	 * in LoadWindowControls do not echo back as parameter changes.
	 */
	protected boolean fIntEnabled=true;
	/**
	 * Set on the first show, once the frame height has been extended by FrameConstHeight.
	 */
	private boolean fSizeSet=false;

	/**
	 * Height added on first show; the constructor sets the width to 460 and the height to 0, so
	 * the frame becomes 460 by 488 unless this value is changed before the first show.
	 */
	protected int FrameConstHeight;
	
	Border border1;
	
	TitledBorder titledBorder1;
	Border border2;
	TitledBorder titledBorder2;
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	Border border3;
	TitledBorder titledBorder3;
	Border border4;
	TitledBorder titledBorder4;
	protected JPanel WSelPanel=new JPanel(new FlowLayout(FlowLayout.CENTER, 5,10));
	Border border5;
	protected JTabbedPane WCTabPane=new JTabbedPane();
	/**
	 * CurrentWindow is 1-based, from 1 to TotalWindows; array lookups use CurrentWindow-1.
	 */
	protected int TotalWindows, CurrentWindow=1;
	private ParameterChangeListener pParamChangeListener;

	/**
	 * Cached by LoadWindowControls for the current window: source width and height, and the
	 * horizontal and vertical active size after the signal-format and interlace adjustments;
	 * CalcWSR reads all four.
	 */
	private int IwsrWidth, IwsrHeight, Ihact, Ivact;

	/**
	 * Both arrays hold NumWin buttons, index j for window j+1, and each button's name holds that
	 * 1-based window number.
	 */
	JToggleButton WinEnableBtnList[], WinSelBtnList[];
	ButtonGroup SelBtnGroup=new ButtonGroup();
	JPanel SizePosContainer=new JPanel();
	JPanel ZoomPanContainer=new JPanel();
	JPanel LabelsContainer=new JPanel();
	protected JPanel SizePanel=new JPanel();
	protected JPanel PosPanel=new JPanel();
	protected JPanel WBPanel=new JPanel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	/**
	 * Destination size spinners accept 0 to 16384, and the position spinners below accept -16384
	 * to 16384.
	 */
	JSpinner SizeWidthSpinner=new JSpinner(new SpinnerNumberModel(0, 0, 16384, 1));
	JSpinner SizeHeightSpinner=new JSpinner(new SpinnerNumberModel(0, 0, 16384, 1));
	JSpinner SizeYSpinner=new JSpinner(new SpinnerNumberModel(0, -16384, 16384, 1));
	JSpinner SizeXSpinner=new JSpinner(new SpinnerNumberModel(0, -16384, 16384, 1));
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	protected JPanel ZoomPanel=new JPanel();
	TitledBorder titledBorder5;
	protected JPanel PanPanel=new JPanel();
	TitledBorder titledBorder6;
	JLabel jLabel10 = new JLabel();
	/**
	 * Zoom in percent from 100 to 1000, the same range given to ZoomSlider in the constructor.
	 */
	JSpinner ZoomSpinner=new JSpinner(new SpinnerNumberModel(100, 100, 1000, 1));
	JButton UnzoomBtn=new JButton();
	/**
	 * Initial maxima only; SetPanPad replaces them with active size minus window size on every pad
	 * update.
	 */
	JSpinner PanSpinnerX=new JSpinner(new SpinnerNumberModel(0, 0, 2048, 1));
	JSpinner PanSpinnerY=new JSpinner(new SpinnerNumberModel(0, 0, 1152, 1));
	JLabel jLabel11 = new JLabel();
	JLabel jLabel12 = new JLabel();
	JPanel PanContainer=new JPanel();
	Border border6;
	protected JPanel BorderPanel=new JPanel();
	TitledBorder titledBorder7;
	protected JPanel LabelPanel=new JPanel();
	TitledBorder titledBorder8;
	protected JPanel ColorPanel=new JPanel();
	TitledBorder titledBorder9;
	JCheckBox BorderEnableChkBox=new JCheckBox();
	JLabel jLabel13 = new JLabel();
	/**
	 * Border width range is 0 to 100; the border checkbox treats 0 as off.
	 */
	JSpinner BorderWidthSpinner=new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
	JCheckBox LabelEnableChkBox=new JCheckBox();
	JLabel jLabel14 = new JLabel();
	JLabel jLabel15 = new JLabel();
	JLabel jLabel16 = new JLabel();
	TextLimitField LabelTextField=new TextLimitField(23);
	JComboBox LabelJustBox=new JComboBox(JustBoxItems);
	JComboBox LabelPosBox=new JComboBox(PositionBoxItems);
	JLabel jLabel17 = new JLabel();
	JLabel jLabel18 = new JLabel();
	JLabel jLabel19 = new JLabel();
	JButton ColorBorderPad=new JButton();
	JButton ColorLblBgPad=new JButton();
	JButton ColorLblFontPad=new JButton();

	final JButton ColorPadSelectors[]={ColorBorderPad, ColorLblBgPad, ColorLblFontPad};

	Border border7;
	TitledBorder titledBorder10;
	CJSlider ZoomSlider;
	PrtShifter PrtPanel;
	/**
	 * Created with the field initialisers, but it reads ProdConfig only when mouse events arrive,
	 * by which time the constructor has assigned it.
	 */
	PrtShifterMouseEvents prtshmev=new PrtShifterMouseEvents();
	protected JPanel WEBPanel=new JPanel();
	JPanel jPanel2=new JPanel();
	JRadioButton PanBothRBtn=new JRadioButton("Both", true);
	JRadioButton PanHorizRBtn=new JRadioButton("Horizontal");
	JRadioButton PanVertRBtn=new JRadioButton("Vertical");
	ButtonGroup PanBtnGroup=new ButtonGroup();
	JComboBox LabelSizeBox=new JComboBox(SizeBoxItems);
	Border border8;
	TitledBorder titledBorder11;
	protected JPanel WSelInnerPanel=new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	Border border9;
	TitledBorder titledBorder12;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	GridBagLayout gridBagLayout7 = new GridBagLayout();
	GridBagLayout gridBagLayout9 = new GridBagLayout();
	GridBagLayout gridBagLayout10 = new GridBagLayout();
	GridBagLayout gridBagLayout11 = new GridBagLayout();
	GridBagLayout gridBagLayout12 = new GridBagLayout();
	GridBagLayout gridBagLayout13 = new GridBagLayout();
	GridLayout gridLayout1=new GridLayout(1, 2, 5, 5);
	GridBagLayout gridBagLayout6 = new GridBagLayout();
	JPanel jPanel1 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	/**
	 * True until the token positions have been computed from the enable buttons; every resize sets
	 * it again so the positions are recomputed.
	 */
	private boolean fPrtPanelLayout=true;
	private int CompID;
	TitledBorder titledBorder13;
	TitledBorder titledBorder14;
	TitledBorder titledBorder15;
	private ProductConfiguration ProdConfig;

	public WindowControlFrame(int CompIdent, Class base, String respath, int NumWin,
						ProductConfiguration pConfig,
						ParameterChangeListener PrmChLst){
		TotalWindows=NumWin;
		CompID=CompIdent;
		ProdConfig=pConfig;

		// A null listener is replaced by a do-nothing one, so every later ParameterChanged call
		// has a target.
		if(PrmChLst==null){
			pParamChangeListener=new DefaultParameterChangeListener();
		}
		else{
			pParamChangeListener=PrmChLst;
		}
		WinEnableBtnList=new JToggleButton[NumWin];
		WinSelBtnList=new JToggleButton[NumWin];

		BorderWidthBuf=new int[NumWin];
		// Height starts at 0; the overridden setVisible adds FrameConstHeight on the first show.
		this.setSize(460,0);
		FrameConstHeight=488;
		this.setLocation(50,50);
		// This goes through the overridden setVisible, and with false it leaves fSizeSet
		// unchanged.
		this.setVisible(false);
		this.setResizable(false);
		this.setIconImage(Toolkit.getDefaultToolkit().createImage(
						ResourceManager.GetResource(base, respath+"logo_icon.gif")));

		/* Now create the slider */
		ZoomSlider=new CJSlider( "ZoomSld",
									1,
									base,
									null,
									respath+"zoom_vslider_track.gif",
									respath+"zoom_vslider_bstatic.gif",
									null,
									new Point(8,0),
									new Point(0,174),
									new Point(0,3),
									this);
		
		/* Create the Zoom buttons */
		String frmt[]=new String[NumWin];
		
		// UnzoomBtn takes its icons from the button_unzoom images; its command unzmbtn makes
		// actionPerformed send parameter 121 with a null value.
		SetFButtonStyle(base, UnzoomBtn, respath+"button_unzoom");
		UnzoomBtn.addActionListener(this);
		UnzoomBtn.setActionCommand("unzmbtn");

		/* Create the Window select and Enable buttons */
		for(int j=0; j<NumWin; j++){
			WinSelBtnList[j]=new JToggleButton();
			// Icons are named after the 1-based window number; for example, window 3 uses
			// wsel_3_unp.gif and wsel_3_prs.gif.
			SetFButtonStyle(base, WinSelBtnList[j], respath+"wsel_"+(j+1));
			// The ButtonGroup keeps at most one select button pressed at a time.
			SelBtnGroup.add(WinSelBtnList[j]);
			WinSelBtnList[j].setActionCommand("_btwsel_");
			WinSelBtnList[j].addActionListener(this);
			WinSelBtnList[j].setName(String.valueOf(j+1));

			WinEnableBtnList[j]=new JToggleButton();
			SetFButtonStyle(base, WinEnableBtnList[j], respath+"win_"+(j+1));

			/*--------  Buttons for windows 5 and 6 are not added for product 9 ----------*/
			if((pConfig.ProductID==9) && ((j==4) || (j==5)));
			else{
				// For product 9, j 4 and 5 (windows 5 and 6) still get buttons and listeners, but
				// the empty if body above skips adding them to either panel, so they are not
				// displayed.
				WEBPanel.add(WinEnableBtnList[j], null);
				WSelInnerPanel.add(WinSelBtnList[j], null);
			}
			WinEnableBtnList[j].addActionListener(this);
			WinEnableBtnList[j].setActionCommand(BTN_ENABLE_ACTCMD);
			WinEnableBtnList[j].setName(String.valueOf(j+1));

			// frmt collects the names prt_1 to prt_N, one per window, for PrtShifter.
			frmt[j]="prt_"+String.valueOf(j+1);
		}
		/*--------  Number of PRT squares reduced by 2 for product 9 ----------*/
		int prt=NumWin;
		// For product 9, two fewer tokens than windows are requested, matching the two enable
		// buttons left off the panel.
		if(pConfig.ProductID==9){
			prt = NumWin - 2;
		}
		// PrtPanel must exist before jbInit runs, because jbInit places it in WBPanel and sets its
		// preferred size.
		PrtPanel=new PrtShifter(base, respath, prt, NumWin, frmt);
		PrtPanel.addMouseListener(prtshmev);
		PrtPanel.addMouseMotionListener(prtshmev);

		// Same 100 to 1000 range as ZoomSpinner, so slider and spinner values can be copied
		// between them directly.
		ZoomSlider.SetMinMaxValue(100, 1000);
		
		try{
			// Layout errors are printed and construction continues, so a failure here leaves a
			// partly built frame rather than no frame.
			jbInit();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		/* Now set the pan and zoom pad area */
		vpanc=new VirtualWindowPanel(1);
		vpanc.setFocusable(true);
		vpanc.VWShowInfo(false);
		vpanc.VSetColorSettings(3,
									new Color(130,103,222));
		// Presses, releases and drags on the pad are forwarded to vpanc, and drags also copy the
		// pad's window position into the pan spinners.
		PanPadMouseEvents pmevents=new PanPadMouseEvents();
		vpanc.addMouseListener(pmevents);
		vpanc.addMouseMotionListener(pmevents);
		// This relies on jbInit having given PanContainer a BorderLayout, which is why the pad is
		// created after jbInit.
		PanContainer.add(vpanc, BorderLayout.CENTER);

		/* Now add a Listener for prt panel determination */
		WindowControlFrame.this.addComponentListener(new PrtPanelAdapter());
		
		/* Now set the current window */
		SetCurrentWindow(CurrentWindow);
	}

	/*	The first time the frame is shown its height is extended by FrameConstHeight and
		the layout is validated again. fSizeSet records that this has already been done.
	*/
	public void setVisible(boolean state){
		super.setVisible(state);
		// Hiding never changes the size, and later shows keep whatever size the frame has by then.
		if((state)&&(!fSizeSet)){
			Dimension dmns=getSize();
			dmns.height+=FrameConstHeight;
			setSize(dmns);
			validate();
			fSizeSet=true;
		}
	}
	/**
	 * Builds the borders, fixes component sizes, and places every widget with GridBagConstraints.
	 * It then registers this frame as listener and assigns the names and action commands that the
	 * handlers route on. Listeners are registered only after all widgets are placed.
	 */
	private void jbInit() throws Exception {
		border3 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
																						" Size ");
		border4 = new EtchedBorder(0, Color.white,new Color(148, 145, 140));
		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
																						" Position ");
		border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
		border2 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder2 = new TitledBorder(border2," Position ");
		border5 = BorderFactory.createBevelBorder(0, Color.white, Color.white,new Color(103, 101, 98),
																		new Color(148, 145, 140));
		titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
		" Zoom ");
		titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
		" Pan ");
		border6 = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(0, Color.white, Color.white,new Color(103, 101, 98),new Color(148, 145, 140)),BorderFactory.createEmptyBorder(3, 3, 3, 3));
		titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
																						" Border ");
		titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
																						" Label ");
		titledBorder9 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
		" Color ");
		border7 = BorderFactory.createBevelBorder(1, Color.white, Color.white,new Color(103, 101, 98),
																		new Color(148, 145, 140));
		titledBorder10 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
																		new Color(148, 145, 140)),
		" Picture Adjustment ");
		border8 = BorderFactory.createEmptyBorder();
		titledBorder11 = new TitledBorder(BorderFactory.createEmptyBorder(), " Window Enable and Priority Control",
		2, 2);
		border9 = BorderFactory.createEmptyBorder();
		titledBorder12 = new TitledBorder(border9, " Selected Window ", 2, 2);
		titledBorder13 = new TitledBorder("");
		titledBorder14 = new TitledBorder("");
		titledBorder15 = new TitledBorder("");
		jLabel3.setFont(new Font("Dialog", 1, 12));
		jLabel3.setText("X:");
		jLabel4.setText("Y:");
		jLabel4.setFont(new Font("Dialog", 1, 12));
		// The content pane is one column: row 0 is the window-select panel, row 1 the tab pane,
		// and row 2 the enable and priority panel. Row 3 is jPanel1, the only row with weight,
		// which takes any extra height.
		this.getContentPane().setLayout(gridBagLayout13);
		WSelPanel.setBorder(border5);
		WSelPanel.setMinimumSize(new Dimension(22, 70));
		WSelPanel.setPreferredSize(new Dimension(22, 70));
		WSelPanel.setLayout(borderLayout1);
		SizePanel.setBorder(titledBorder3);
		SizePanel.setMaximumSize(new Dimension(130, 100));
		SizePanel.setMinimumSize(new Dimension(130, 100));
		SizePanel.setPreferredSize(new Dimension(130, 100));
		SizePanel.setLayout(gridBagLayout1);
		PosPanel.setBorder(titledBorder4);
		PosPanel.setMaximumSize(new Dimension(130, 100));
		PosPanel.setMinimumSize(new Dimension(130, 100));
		PosPanel.setPreferredSize(new Dimension(130, 100));
		PosPanel.setLayout(gridBagLayout2);
		SizePosContainer.setLayout(gridBagLayout3);
		WBPanel.setBorder(border5);
		WBPanel.setLayout(gridBagLayout4);
		jLabel6.setText("Width:");
		jLabel7.setText("Height:");
		jLabel8.setText("X:");
		jLabel9.setText("Y:");
		ZoomPanContainer.setLayout(gridLayout1);
		ZoomPanel.setBorder(titledBorder5);
		ZoomPanel.setLayout(gridBagLayout6);
		PanPanel.setBorder(titledBorder6);
		PanPanel.setLayout(gridBagLayout5);
		jLabel10.setText("Zoom, %");
		jLabel11.setText("X:");
		jLabel12.setText("Y:");
		PanContainer.setBorder(border6);
		PanContainer.setDebugGraphicsOptions(0);
		PanContainer.setLayout(new BorderLayout());
		LabelsContainer.setLayout(gridBagLayout12);
		BorderPanel.setBorder(titledBorder7);
		BorderPanel.setLayout(gridBagLayout10);
		LabelPanel.setBorder(titledBorder8);
		LabelPanel.setLayout(gridBagLayout11);
		ColorPanel.setBorder(titledBorder9);
		ColorPanel.setLayout(gridBagLayout9);
		BorderEnableChkBox.setText("Enabled");
		jLabel13.setText("Width:");
		LabelEnableChkBox.setText("Enabled");
		jLabel14.setText("Justification:");
		jLabel15.setText("Position:");
		jLabel16.setText("Size:");
		LabelTextField.setText(" ");
		jLabel17.setText("Border:");
		jLabel18.setText("Label Background:");
		jLabel19.setText("Label Font:");
		// All three colour pads share one bevelled, unfilled look and this frame as action
		// listener; their action commands are set near the end of this method.
		for(int n=0; n<ColorPadSelectors.length; n++){
			ColorPadSelectors[n].setBorder(border7);
			ColorPadSelectors[n].setMargin(new Insets(0,0,0,0));
			ColorPadSelectors[n].setFocusable(false);
			ColorPadSelectors[n].setContentAreaFilled(false);
			ColorPadSelectors[n].setOpaque(true);
			ColorPadSelectors[n].addActionListener(this);
		}
		jPanel2.setLayout(gridBagLayout7);
		jPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
		new Color(148, 145, 140)), " Operation Type "));
		WEBPanel.setBorder(titledBorder11);
		WEBPanel.setLayout(flowLayout2);
		WSelInnerPanel.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(), " Selected Window "));
		WSelInnerPanel.setLayout(flowLayout1);
		PanBothRBtn.setMaximumSize(new Dimension(105, 23));
		PanBothRBtn.setMinimumSize(new Dimension(105, 23));
		PanBothRBtn.setPreferredSize(new Dimension(105, 23));
		PanBothRBtn.setText("Zooming");
		PanHorizRBtn.setText("Horiz. Stretching");
		PanVertRBtn.setMaximumSize(new Dimension(105, 23));
		PanVertRBtn.setMinimumSize(new Dimension(105, 23));
		PanVertRBtn.setPreferredSize(new Dimension(105, 23));
		PanVertRBtn.setText("Vert. Stretching");
		SizeXSpinner.setMaximumSize(new Dimension(70, 24));
		SizeXSpinner.setMinimumSize(new Dimension(70, 24));
		SizeXSpinner.setPreferredSize(new Dimension(70, 24));
		SizeYSpinner.setMinimumSize(new Dimension(86, 24));
		SizeYSpinner.setPreferredSize(new Dimension(86, 24));
		UnzoomBtn.setMaximumSize(new Dimension(65, 25));
		UnzoomBtn.setMinimumSize(new Dimension(95, 25));
		UnzoomBtn.setPreferredSize(new Dimension(95, 25));
		flowLayout1.setVgap(5);
		flowLayout2.setVgap(0);
		SizeWidthSpinner.setMaximumSize(new Dimension(70, 24));
		SizeWidthSpinner.setMinimumSize(new Dimension(70, 24));
		SizeWidthSpinner.setPreferredSize(new Dimension(70, 24));
		SizeHeightSpinner.setMaximumSize(new Dimension(70, 24));
		SizeHeightSpinner.setMinimumSize(new Dimension(70, 24));
		SizeHeightSpinner.setPreferredSize(new Dimension(70, 24));
		ZoomSpinner.setMaximumSize(new Dimension(70, 24));
		ZoomSpinner.setMinimumSize(new Dimension(70, 24));
		ZoomSpinner.setPreferredSize(new Dimension(70, 24));
		PanSpinnerX.setMaximumSize(new Dimension(70, 24));
		PanSpinnerX.setMinimumSize(new Dimension(70, 24));
		PanSpinnerX.setPreferredSize(new Dimension(70, 24));
		PanSpinnerY.setMaximumSize(new Dimension(70, 24));
		PanSpinnerY.setMinimumSize(new Dimension(70, 24));
		PanSpinnerY.setPreferredSize(new Dimension(70, 24));
		gridLayout1.setHgap(4);
		gridLayout1.setVgap(4);
		
		SizePanel.add(jLabel6, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 44, 0, 0), 0, 0));
		SizePanel.add(jLabel7, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 44, 13, 0), 0, 0));
		SizePanel.add(SizeWidthSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 17, 0, 34), 0, 0));
		SizePanel.add(SizeHeightSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 17, 10, 34), 0, 0));
		// Tab order follows the addTab calls: this tab, Zoom and Pan next, and Labels and Borders
		// added further down.
		WCTabPane.addTab("Size and Position", SizePosContainer);
		WCTabPane.addTab("Zoom and Pan", ZoomPanContainer);
		PosPanel.add(SizeYSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 17, 10, 35), -16, 0));
		PosPanel.add(SizeXSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 17, 0, 35), 0, 0));
		PosPanel.add(jLabel9, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(16, 65, 13, 0), 0, 0));
		PosPanel.add(jLabel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 65, 0, 0), 0, 0));
		// The bottom inset of 144 keeps the size and position panels at the top of their tab.
		SizePosContainer.add(SizePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 4, 144, 0), 80, 0));
		SizePosContainer.add(PosPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 144, 4), 80, 0));
		// Only one operation type can be selected; the button shown as Zooming is PanBothRBtn,
		// selected from construction.
		PanBtnGroup.add(PanBothRBtn);
		PanBtnGroup.add(PanHorizRBtn);
		PanBtnGroup.add(PanVertRBtn);
		jPanel2.add(PanHorizRBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 4, 0, 8), 0, 0));
		jPanel2.add(PanVertRBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 4, 10, 8), 0, 0));
		jPanel2.add(PanBothRBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 4, 0, 8), 0, 0));
		ZoomPanel.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 11, 0, 0), 0, 0));
		// The slider spans three rows in column 2, beside the zoom label and spinner, the
		// operation type panel and the unzoom button.
		ZoomPanel.add(ZoomSlider, new GridBagConstraints(2, 0, 1, 3, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 20, 5, 0), 41, 209));
		ZoomPanel.add(ZoomSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 10, 0, 0), 0, 0));
		ZoomPanel.add(UnzoomBtn, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 20, 21, 6), 0, 0));
		ZoomPanel.add(jPanel2, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 8, 10));
		WCTabPane.addTab("Labels and Borders", LabelsContainer);
		// PanContainer holds the pan pad and spans all four columns under the X and Y pan
		// spinners.
		PanPanel.add(PanContainer, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(29, 12, 23, 10), 168, 108));
		PanPanel.add(PanSpinnerX, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0));
		PanPanel.add(jLabel11, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(22, 12, 0, 0), 0, 0));
		PanPanel.add(jLabel12, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(22, 18, 0, 0), 0, 0));
		PanPanel.add(PanSpinnerY, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 0, 0, 10), 0, 0));
		ZoomPanContainer.add(ZoomPanel, null);
		ZoomPanContainer.add(PanPanel, null);
		LabelPanel.add(LabelEnableChkBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
		LabelPanel.add(LabelTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 6), 106, 0));
		LabelPanel.add(jLabel16, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 6, 5, 35), 0, 0));
		LabelPanel.add(LabelSizeBox, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 5, 6), 60, 0));
		LabelPanel.add(LabelJustBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 7, 6), 61, 0));
		LabelPanel.add(LabelPosBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 5, 6), 60, 0));
		LabelPanel.add(jLabel15, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 12, 19), 0, 0));
		LabelPanel.add(jLabel14, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 12, 0), 0, 0));
		LabelsContainer.add(BorderPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 4, 0, 0), 0, 0));
		ColorPanel.add(ColorBorderBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 21, 0, 0), 44, 0));
		ColorPanel.add(ColorLblBgBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(7, 21, 0, 0), 44, 0));
		ColorPanel.add(jLabel18, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(21, 21, 0, 18), 0, 0));
		ColorPanel.add(jLabel17, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 21, 0, 72), 0, 0));
		ColorPanel.add(ColorLblFontBox, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 21, 31, 0), 44, 0));
		ColorPanel.add(jLabel19, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(23, 21, 0, 55), 0, 0));
		ColorPanel.add(ColorBorderPad, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 29), 13, 13));
		ColorPanel.add(ColorLblBgPad, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 15, 0, 29), 13, 13));
		ColorPanel.add(ColorLblFontPad, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 15, 31, 29), 13, 13));
		this.getContentPane().add(jPanel1, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		LabelsContainer.add(LabelPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 10, 0), 2, 16));
		LabelsContainer.add(ColorPanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 10, 4), 0, 2));
		BorderPanel.add(BorderEnableChkBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 6, 10, 0), 0, 0));
		BorderPanel.add(BorderWidthSpinner, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 7, 10, 8), 2, 0));
		BorderPanel.add(jLabel13, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 32, 10, 0), 0, 0));
		this.getContentPane().add(WBPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 5, 0, 5), 1, 4));
		this.getContentPane().add(WSelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 5, 0, 5), 414, 0));
		WSelPanel.add(WSelInnerPanel, BorderLayout.CENTER);
		// The token panel is 422 by 25, set before it is placed under the enable buttons in
		// WBPanel.
		PrtPanel.setPreferredSize(new Dimension(422, 25));
		WBPanel.add(WEBPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 5, 0, 6), 402, 0));
		WBPanel.add(PrtPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 9, 3), 410, 25));
		this.getContentPane().add(WCTabPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 5, 0, 5), 4, 0));

		/* Now initialize the spinners */
		BorderWidthSpinner.addChangeListener(this);
		// The name lets stateChanged tell this spinner apart from the others.
		BorderWidthSpinner.setName("_brdwidthspnr_");
		// All seven spinners report to stateChanged, which routes by spinner name.
		SizeWidthSpinner.addChangeListener(this);
		SizeHeightSpinner.addChangeListener(this);
		SizeYSpinner.addChangeListener(this);
		SizeXSpinner.addChangeListener(this);
		ZoomSpinner.addChangeListener(this);
		PanSpinnerX.addChangeListener(this);
		PanSpinnerY.addChangeListener(this);
		
		/* Now initialize the Button Action Commands */
		ColorBorderPad.setActionCommand("_clrbrd_");
		ColorLblBgPad.setActionCommand("clrlbl");
		ColorLblFontPad.setActionCommand("_clrfnt_");
		LabelSizeBox.addActionListener(this);
		LabelSizeBox.setActionCommand("_lblszbox_");
		LabelTextField.addActionListener(this);
		LabelTextField.setActionCommand(LBLTXTACTF);
		LabelJustBox.addActionListener(this);
		LabelJustBox.setActionCommand("_lbljustbox_");
		LabelPosBox.addActionListener(this);
		LabelPosBox.setActionCommand("_lblposbox_");
		LabelEnableChkBox.addActionListener(this);
		LabelEnableChkBox.setActionCommand("_lblenblchkbx_");

		// The three colour boxes share one command, set below, and are told apart by their names
		// "0", "1" and "2", which index PARMID and ColorPadSelectors.
		ColorBorderBox.addActionListener(this);
		ColorLblBgBox.addActionListener(this);
		ColorLblFontBox.addActionListener(this);
		// Nine rows shows all nine colour choices without scrolling.
		ColorBorderBox.setMaximumRowCount(9);
		ColorLblBgBox.setMaximumRowCount(9);
		ColorLblFontBox.setMaximumRowCount(9);
		ColorBorderBox.setActionCommand("_clrbox_");
		ColorLblBgBox.setActionCommand(ColorBorderBox.getActionCommand());
		ColorLblFontBox.setActionCommand(ColorBorderBox.getActionCommand());
		ColorBorderBox.setName("0");
		ColorLblBgBox.setName("1");
		ColorLblFontBox.setName("2");

		BorderEnableChkBox.addActionListener(this);
		BorderEnableChkBox.setActionCommand("_brdenblchkbx_");
		
		// The four size and position spinners share one name, and the zoom and both pan spinners
		// share another, so a change to any member of a group is handled the same way.
		SizeWidthSpinner.setName(SZPOSNAME);
		SizeHeightSpinner.setName(SZPOSNAME);
		SizeYSpinner.setName(SZPOSNAME);
		SizeXSpinner.setName(SZPOSNAME);
		ZoomSpinner.setName("_zoomspnr_");
		PanSpinnerX.setName(ZoomSpinner.getName());
		PanSpinnerY.setName(ZoomSpinner.getName());
	}

	/* Implementation of ChangeListener interface */
	public void stateChanged(ChangeEvent e) {
		// Only JSpinners are registered with this listener, so the cast holds for every event it
		// receives.
		String tgt=((JSpinner)e.getSource()).getName();
		if(fIntEnabled){
			stateChanged(tgt);
		}
	}
	
	/**
	 * Routes a spinner change by name, and callers can pass a name directly. Border width is sent
	 * as parameter 95 only while the border checkbox is on; with it off, the name matches none of
	 * the later tests and nothing is sent.
	 */
	public void stateChanged(String tgt){
		if(tgt.equals(BorderWidthSpinner.getName()) && (BorderEnableChkBox.isSelected())){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 95, BorderWidthSpinner.getValue());
			return;
		}
		// Any of the four spinners sends all four current values, in the order X, Y, W, H, as
		// parameter 86.
		if(tgt.equals(SZPOSNAME)){
			int W=((SpinnerNumberModel)SizeWidthSpinner.getModel()).getNumber().intValue();
			int H=((SpinnerNumberModel)SizeHeightSpinner.getModel()).getNumber().intValue();
			int X=((SpinnerNumberModel)SizeXSpinner.getModel()).getNumber().intValue();
			int Y=((SpinnerNumberModel)SizeYSpinner.getModel()).getNumber().intValue();
						
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 86,
								new int[]{ X, Y, W, H});
			return;
		}
		// Zoom and pan spinners share this name, so a change to any of them recomputes the source
		// window and the pan pad through SetWSR.
		if(tgt.equals(ZoomSpinner.getName())){
			SetWSR();
			return;
		}
	}

	public void actionPerformed(ActionEvent e) {
		final String actcmd=e.getActionCommand();
		if(fIntEnabled){
			actionPerformed(actcmd, e.getSource());
		}
	}

	/**
	 * Dispatches by action command, and each branch returns, so the first match wins. Direct
	 * callers must pass the source the branch expects: a JToggleButton for the select and enable
	 * commands, or a JComboBox for the colour boxes.
	 */
	public void actionPerformed(String actcmd, Object source) {
		// All select buttons share the first button's command; the new current window is the
		// number in the button name, and only CurrentWindowChanged is called here, so reloading
		// the widgets is left to the listener.
		if(actcmd.equals(WinSelBtnList[0].getActionCommand())){
			CurrentWindow=Integer.parseInt( ((JToggleButton)source).getName() );
			pParamChangeListener.CurrentWindowChanged(CurrentWindow);
			return;
		}
		// Unzoom sends parameter 121 with no value.
		if(actcmd.equals(UnzoomBtn.getActionCommand())){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,
							121, null);
			return;
		}
		// Label size, justification and position send the selected item's text; for example,
		// choosing Large sends parameter 109 with "Large".
		if(actcmd.equals(LabelSizeBox.getActionCommand())){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 109 ,
							LabelSizeBox.getSelectedItem().toString());
			return;
		}
		// Label text is sent as parameter 100 only while labels are enabled; an empty field is
		// sent as two double-quote characters instead of an empty string.
		if(actcmd.equals(LBLTXTACTF)){
			if(LabelEnableChkBox.isSelected()){
				String buffer=LabelTextField.getText();
				if(buffer.equals("")){
					buffer="\"\"";
				}	
				pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 100 , buffer);
			}
			return;
		}
		if(actcmd.equals(LabelJustBox.getActionCommand())){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 102 , 
							LabelJustBox.getSelectedItem().toString());
			return;
		}
		if(actcmd.equals(LabelPosBox.getActionCommand())){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 101 , 
							LabelPosBox.getSelectedItem().toString());
			return;
		}
		// Toggling the label checkbox sends its new state as parameter 99, then the current text
		// as parameter 100 with the same empty-text replacement, whether the box was turned on or
		// off.
		if(actcmd.equals(LabelEnableChkBox.getActionCommand())){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 99 , new Boolean(LabelEnableChkBox.isSelected()));
			String lblbuf=LabelTextField.getText();
			if(lblbuf.equals("")){
				lblbuf="\"\"";
			}
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 100 , lblbuf);
			return;
		}
		// The editor is given this frame as parent and listener, a command naming which colour is
		// edited, and the pad's current background as its starting colour.
		if(actcmd.equals(ColorBorderPad.getActionCommand())){
			new CustomColorEditor(this, this, BORDER_COLOR_EDITOR_ACTCMD,
								ColorBorderPad.getBackground());
			return;
		}
		if(actcmd.equals(ColorLblBgPad.getActionCommand())){
			new CustomColorEditor(this, this, LABEL_COLOR_EDITOR_ACTCMD,
								ColorLblBgPad.getBackground());
			return;
		}
		if(actcmd.equals(ColorLblFontPad.getActionCommand())){
			new CustomColorEditor(this, this, FONT_COLOR_EDITOR_ACTCMD,
								ColorLblFontPad.getBackground());
			return;
		}
		// These are the commands handed to CustomColorEditor above; the event's source object is
		// forwarded unchanged as the value of parameter 96, 97 or 98.
		if(actcmd.equals(BORDER_COLOR_EDITOR_ACTCMD)){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 96,
												source);
			return;
		}
		if(actcmd.equals(LABEL_COLOR_EDITOR_ACTCMD)){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 97,
												source);
			return;
		}
		if(actcmd.equals(FONT_COLOR_EDITOR_ACTCMD)){
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 98,
												source);
			return;
		}
		if(actcmd.equals(ColorBorderBox.getActionCommand())){
			/* The type of color setting is indicated by the name (jbox.getName())
			of the selected box
			*/				
			final int PARMID[]={96, 97, 98};
			final int IDXS[]={0, 1, 2};
			final JComboBox jbox=((JComboBox)source);
			// The box name, "0" to "2", selects both the parameter from PARMID (96 border, 97
			// label background, 98 label font) and the pad to recolour.
			int tgt=Integer.parseInt(jbox.getName());
			/* Check to see if the custom item has been selected. If so then
			  simulate a click on the pad */
			if(jbox.getSelectedIndex()!=(jbox.getItemCount()-1)){
				// For a preset, the pad takes the colour at the same index and the item's text is
				// sent; picking Cyan (index 2) in the label background box paints ColorLblBgPad
				// 0,190,190 and sends parameter 97 with "Cyan".
				ColorPadSelectors[tgt].setBackground(ColorBoxNumbers[jbox.getSelectedIndex()]);
				pParamChangeListener.ParameterChanged(CompID, CurrentWindow, PARMID[tgt],
									jbox.getSelectedItem().toString());
			}
			else{
				// Custom fires the pad's own action, which reaches the pad branches above and
				// opens the colour editor.
				ColorPadSelectors[tgt].doClick();
			}
			return;
		}
		// Enabling the border sends the spinner width as parameter 95 only if it is above 0; with
		// width 0, the checkbox is cleared again and nothing is sent. Disabling sends the string
		// "0".
		if(actcmd.equals(BorderEnableChkBox.getActionCommand())){
			if(BorderEnableChkBox.isSelected()){
				if(((SpinnerNumberModel)BorderWidthSpinner.getModel()).getNumber().intValue() > 0){
					pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 95, BorderWidthSpinner.getValue());
				}	
				else{
					BorderEnableChkBox.setSelected(false);
				}
			}
			else{
				pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 95, "0");
			}
			return;
		}

		// The enable state goes as parameter 88 to the window named by the button, which may
		// differ from CurrentWindow.
		if(actcmd.equals(BTN_ENABLE_ACTCMD)){
			JToggleButton butn=(JToggleButton)source;
			pParamChangeListener.ParameterChanged(CompID, Integer.parseInt(butn.getName()),
								88, new Boolean(butn.isSelected()));
			return;
		}
	}

	/**
	 * Values outside 1 to TotalWindows are ignored, and setSelected on a toggle button fires no
	 * ActionEvent, so the listener is not told of this change.
	 */
	public void SetCurrentWindow(int wndw){
		if(wndw>0 && wndw<=TotalWindows){
			CurrentWindow=wndw;
			WinSelBtnList[wndw-1].setSelected(true); /* Display the corresponding button as pressed */
		}
	}

	public int GetCurrentWindow(){
		return (CurrentWindow);
	}

	/**
	 * Sets each enable toggle from WINPROP_ENABLE, selected only when the value is exactly "ON",
	 * then passes each window's priority to PrtPanel in token order.
	 */
	public void InitWindowStatusControls(CmdManager cmdm){
		String prop="";
		int prt_buf[];
		
		for(int w=0; w<TotalWindows; w++){
			prop=cmdm.GetWindowPropertyStr(w+1, "WINPROP_ENABLE");
			WinEnableBtnList[w].setSelected(prop.equals("ON"));
		}

		// For product 9, the token list has no entries for windows 5 and 6: with six tokens,
		// positions 0 to 3 read windows 1 to 4, and positions 4 and 5 read windows 7 and 8.
		if(ProdConfig.ProductID==9){
			prt_buf=new int[PrtPanel.GetTotalButtons()];
			int win_;
			for(int n=0; n<prt_buf.length; n++){
				/* Obtain the window number from the prt numbering */
				win_=0;
				if( n<(prt_buf.length-2) ){ // first positions map directly
					win_=n+1;
				}
				else{ // last two positions skip windows 5 and 6
					win_=n+3;
				}
				prt_buf[n]=cmdm.GetWindowProperty(win_, "WINPROP_PRIORITY");
			}
		}
		else{
			// Otherwise token n reads the priority of window n+1.
			prt_buf=new int[TotalWindows];
			for(int n=0; n<prt_buf.length; n++){
				prt_buf[n]= cmdm.GetWindowProperty(n+1, "WINPROP_PRIORITY");
			}
		}
		PrtPanel.UdpatePrtPosition(prt_buf);
	}

	/* Obtains the window control data from the command manager and displays this data
	on the window organizer control window
	 */
	public void LoadWindowControls(CmdManager cmdm){
		int temp;
		String prop="";
		// Disables the event handlers while the widgets are filled, since the setValue and
		// setSelected calls below would otherwise send parameter changes; the flag returns to true
		// only at the end, so if a call below throws, it stays false.
		fIntEnabled=false;
		SizeWidthSpinner.setValue(new Integer(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_DESTINATION_WIDTH")));
		SizeHeightSpinner.setValue(new Integer(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_DESTINATION_HEIGHT")));
		SizeXSpinner.setValue(new Integer(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_DESTINATION_X")));
		SizeYSpinner.setValue(new Integer(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_DESTINATION_Y")));
		
		/* The pan pad is set up with the pan and zoom settings of the current window */
		Ihact=cmdm.GetINTMProperty(CurrentWindow, "INPPROP_HORIZ_ACTIVE");
		Ivact=cmdm.GetINTMProperty(CurrentWindow, "INPPROP_VERT_ACTIVE");
		final String signal_fmt=cmdm.GetWindowPropertyStr(CurrentWindow, "WINPROP_SIGNAL_FORMAT").toUpperCase();
		// PAL and NTSC override the active height with 288 and 240 lines, and interlace then
		// doubles it, so interlaced PAL gives 576.
		if(signal_fmt.equals("PAL")){
			Ivact=288;
		}
		if(signal_fmt.equals("NTSC")){
			Ivact=240;
		}
		if((	cmdm.GetINTMPropertyStr(CurrentWindow, "INPPROP_INTERLACE")	).equals("ON")){
			Ivact*=2;
		}

		IwsrWidth=cmdm.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_WIDTH");
		IwsrHeight=cmdm.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_HEIGHT");
		
		// Zoom is active width over source width as a truncated percentage: Ihact 720 with
		// IwsrWidth 360 gives 200. When the width is unzoomed but the height differs, the vertical
		// ratio is used instead, for example Ivact 576 over IwsrHeight 288 gives 200.
		int zoom=(int)((double)Ihact/IwsrWidth*100.0);
		if(IwsrWidth == Ihact && IwsrHeight != Ivact){
			zoom=(int)((double)Ivact/IwsrHeight*100.0);
		}
		// Capped at the spinner and slider maximum of 1000.
		if(zoom > 1000){
			zoom=1000;
		}
		/* With a zoom factor above 100% only the selected operation type stays enabled,
		   otherwise all operation types are enabled
		*/
		final Enumeration zoom_ops_elements=PanBtnGroup.getElements();
		while(zoom_ops_elements.hasMoreElements()){
			JRadioButton rbtn=((JRadioButton)zoom_ops_elements.nextElement());
			if(zoom > 100){
				rbtn.setEnabled(rbtn.isSelected());		
			}
			else{
				rbtn.setEnabled(true);
			}
		}
		
		// The change events from these setValue calls are dropped because fIntEnabled is false, so
		// SetWSR does not run during a load.
		ZoomSpinner.setValue(new Integer(zoom));
		ZoomSlider.SetSliderValueEx(zoom);
		PanSpinnerX.setValue(new Integer(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_X")));
		PanSpinnerY.setValue(new Integer(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_Y")));
		
		// The pad gets the source position read again from the command manager, not the values
		// just put in the spinners.
		SetPanPad(Ihact, Ivact, IwsrWidth, IwsrHeight,
					cmdm.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_X"),
					cmdm.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_Y"));

		// A positive border width means the border is on; that width is both shown and remembered
		// in BorderWidthBuf.
		temp=cmdm.GetWindowProperty(CurrentWindow, "WINPROP_BORDER_WIDTH");
		BorderEnableChkBox.setSelected(temp > 0);
		if(BorderEnableChkBox.isSelected()){
			BorderWidthSpinner.setValue(new Integer(temp));
			/* Assign the current value to the buffer as we have been updated from
			the command manager
			 */
			BorderWidthBuf[CurrentWindow-1]=temp;
		}
		else{
			/* Assign the buffered value to the BorderWidth spinner */
			BorderWidthSpinner.setValue(new Integer(BorderWidthBuf[CurrentWindow-1]));
		}

		/* First check to see if the default size for all the windows has been set. If it
		has not been set then obtain the label size for the present window
		 */
		String lbl_size_prop=cmdm.GetSystemPropertyStr("CONFIG_WINDOW_LABEL_SIZE");
		// An empty system-wide label size falls back to the window's own setting; a value matching
		// neither Normal nor Large, ignoring case, leaves the size box as it was.
		if(lbl_size_prop.equals("")){
			lbl_size_prop=cmdm.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL_SIZE");
		}

		for(int n=0; n<SizeBoxItems.length; n++){
			if(lbl_size_prop.compareToIgnoreCase(SizeBoxItems[n])==0){
				LabelSizeBox.setSelectedIndex(n);
				break;
			}
		}
		
		prop=cmdm.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL_ENABLE");
		LabelEnableChkBox.setSelected(prop.equals("ON"));
		prop=cmdm.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL");
		
		// The value _none_ clears the field.
		if(!prop.equals("_none_")){
			LabelTextField.setText(prop);
		}
		else{
			LabelTextField.setText(null);
		}
		
		// On these non-editable boxes, setSelectedItem with a string not in the list keeps the
		// current selection.
		LabelJustBox.setSelectedItem(cmdm.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL_JUSTIFY"));
		LabelPosBox.setSelectedItem(cmdm.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL_POSITION"));
		// Each colour is built from three 0 to 255 properties; a value outside that range makes
		// the Color constructor throw.
		Color clrb[]=new Color[3];
		clrb[CLS_BORDER]=new Color(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_BORDER_RED"),
									cmdm.GetWindowProperty(CurrentWindow, "WINPROP_BORDER_GREEN"),
									cmdm.GetWindowProperty(CurrentWindow, "WINPROP_BORDER_BLUE"));

		clrb[CLS_LABEL]=new Color(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_LABEL_BG_RED"),
									cmdm.GetWindowProperty(CurrentWindow, "WINPROP_LABEL_BG_GREEN"),
									cmdm.GetWindowProperty(CurrentWindow, "WINPROP_LABEL_BG_BLUE"));

		clrb[CLS_FONT]=new Color(cmdm.GetWindowProperty(CurrentWindow, "WINPROP_LABEL_RED"),
									cmdm.GetWindowProperty(CurrentWindow, "WINPROP_LABEL_GREEN"),
									cmdm.GetWindowProperty(CurrentWindow, "WINPROP_LABEL_BLUE"));

		// Each box is first set to Custom, then to the preset whose RGB equals the window colour,
		// if there is one; the pad always shows the exact colour. A border of 190,0,0 selects Red,
		// while 200,0,0 stays Custom.
		for(int n2=0; n2<ColorBoxSelectors.length; n2++){
			ColorBoxSelectors[n2].setSelectedIndex(ColorBoxSelectors[n2].getItemCount()-1);
			ColorPadSelectors[n2].setBackground(clrb[n2]);
			for(int i=0; i<ColorBoxNumbers.length; i++){
				if(clrb[n2].equals(ColorBoxNumbers[i])){
					ColorBoxSelectors[n2].setSelectedItem(ColorBoxItems[i]);
					break;
				}
			}	
		}
		fIntEnabled=true;
	}
	
	/**
	 * Shows one window on vpanc with the given active area, size and position, then sets the pan
	 * spinner maxima to hact-iw and vact-ih; hact 720 with iw 360 gives an X maximum of 360.
	 * Current spinner values are not changed.
	 */
	protected void SetPanPad(int hact, int vact, int iw, int ih, int viow, int vioh){
		vpanc.VSetAspectRatio(hact, vact );
		vpanc.VSetCurrentWindow(1);
		vpanc.VSetSize(1, iw, ih);
		vpanc.VSetPosition( 1, viow, vioh);
		((SpinnerNumberModel)PanSpinnerX.getModel()).setMaximum(new Integer(hact-iw));
		((SpinnerNumberModel)PanSpinnerY.getModel()).setMaximum(new Integer(vact-ih));
	}

	/* This function calculates the WSR parameters and returns an array of the form
	   {panx, pany, wsrw, wsrh, hact, vact}
	   The wsr width is not modified if only the vertical stretching option is selected.
	   Called by SetWSR()
	*/
	public int[] CalcWSR(){
		// Scale is zoom divided by 100, so 200 gives 2.0; within the spinner range of 100 to 1000,
		// it runs from 1.0 to 10.0.
		double scale=((SpinnerNumberModel)ZoomSpinner.getModel()).getNumber().doubleValue()/100; /* Pan and zoom factor > 1 */
		int wsrw=IwsrWidth;
		int wsrh=IwsrHeight;
		// Vertical stretching changes only the height, horizontal only the width, and Both changes
		// both. With Ihact 720, Ivact 576 and scale 2.0, Both gives 360 by 288, while Horizontal
		// gives 360 by the cached source height.
		if( PanVertRBtn.isSelected() ){
			wsrh=(int)(((double)Ivact)/scale);
		}
		else{
			wsrw=(int)(((double)Ihact)/scale);
			if( PanBothRBtn.isSelected() ){
				wsrh=(int)(((double)Ivact)/scale);
			}
		}
		// Pan offsets are taken from the spinners as they stand, without checking them against the
		// new size.
		int panx=(((SpinnerNumberModel)PanSpinnerX.getModel()).getNumber()).intValue();
		int pany=(((SpinnerNumberModel)PanSpinnerY.getModel()).getNumber()).intValue();
		return( new int[]{panx, pany, wsrw, wsrh, Ihact, Ivact} );
	}
	
	/**
	 * Recomputes the source window, redraws the pad with it, and sends parameter 87 as {panx,
	 * pany, width, height}; the active size goes only to the pad.
	 */
	public void SetWSR(){
		final int wsrp[]=CalcWSR();
		SetPanPad(wsrp[4], wsrp[5], wsrp[2], wsrp[3], wsrp[0], wsrp[1]);
		pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 87,
							new int[]{	wsrp[0], wsrp[1], wsrp[2], wsrp[3] });
	}
	
	/* Implementation of CSliderEventListener Interface */
	public void SliderValueChanged(boolean finaladj, String sname, int sval){
		// Only the value is used; if it differs from the spinner's, setting it runs stateChanged,
		// which calls SetWSR unless events are suppressed.
		ZoomSpinner.setValue(new Integer(sval));
	}

	/**
	 * Loads strprefix+"_unp.gif" as the normal icon and strprefix+"_prs.gif" as both the pressed
	 * and selected icons. The preferred and minimum sizes are the normal icon's size plus 3 pixels
	 * of width, with no border or filled background.
	 */
	public static void SetFButtonStyle(Class basepath, AbstractButton btn, String strprefix){
		btn.setMargin(new Insets(0,0,0,0));
		btn.setFocusable(false);
		btn.setContentAreaFilled(false);
		btn.setIcon(	new ImageIcon(	ResourceManager.GetResource(basepath, strprefix+"_unp.gif"))	);
		btn.setPressedIcon(	new ImageIcon(	ResourceManager.GetResource(basepath, strprefix+"_prs.gif"))	);
		btn.setSelectedIcon(new ImageIcon(	ResourceManager.GetResource(basepath, strprefix+"_prs.gif")) );
		btn.setBorderPainted(false);
		btn.setPreferredSize(	new Dimension(btn.getIcon().getIconWidth()+3, btn.getIcon().getIconHeight())	);
		btn.setMinimumSize(btn.getPreferredSize());
	}
	
/*----------------------------------------------------------------------------------*/
/* Mouse handling for shifting the prts in the PrtPanel */
	private class PrtShifterMouseEvents extends MouseAdapter implements MouseMotionListener{
		public void mouseMoved(MouseEvent e){
			PrtPanel.MousePressed(e);
		}

		public void mouseDragged(MouseEvent e){
			PrtPanel.MouseDragged(e);
		}
		
		public void mouseClicked(MouseEvent e){ }
		
		public void mousePressed(MouseEvent e){
			PrtPanel.MousePressed(e);
		}
		
		public void mouseReleased(MouseEvent e){
			// The drop position returned by PrtPanel is sent as parameter 89 for window 0, as the
			// text "x y"; for product 9, an x of 5 or more is shifted by 2 to skip windows 5 and
			// 6, so 5 becomes 7.
			Point tar=PrtPanel.MouseReleased(e);
			/* Now set the position and the parameter as well as the command */
			if(ProdConfig.ProductID==9){
				if(tar.x >= 5){
					/* Skip windows 5 and 6 which have no prts */
					tar.x+=2;
				}
			}
			final String positions=String.valueOf(tar.x)+" "+String.valueOf(tar.y);
			pParamChangeListener.ParameterChanged(CompID, 0, 89, positions);
		}
	}

	private class PrtPanelAdapter extends ComponentAdapter{
		/**
		 * A resize forces the token positions to be recomputed by running the shown handler with
		 * the flag set.
		 */
		public void componentResized(ComponentEvent e){
			fPrtPanelLayout=true;
			componentShown(e);
		}

		/* Overide inherited method to get the locations of the Enable buttons on the WEBPanel so that the prts
		can be overlayed with the enable buttons
		*/
		public void componentShown(ComponentEvent e){
			// Runs once per first show or resize, because the flag is cleared before the positions
			// are computed.
			if(fPrtPanelLayout){
				fPrtPanelLayout=false;
				Point pbtn[]=new Point[PrtPanel.GetTotalButtons()];
				for(int n=0; n<pbtn.length; n++){
					// For product 9, the last two tokens sit over the enable buttons two places
					// further on, skipping the two not on WEBPanel; with six tokens, tokens 4 and
					// 5 use the buttons for windows 7 and 8.
					if( (ProdConfig.ProductID==9) && (n>=(pbtn.length-2))){
						pbtn[n]=new Point( WinEnableBtnList[n+2].getLocation() );
					}
					else{
						pbtn[n]=new Point( WinEnableBtnList[n].getLocation() );
					}
					/* Now convert to screen coord's and then into the coords.
					of the PrtPanel
					*/
					SwingUtilities.convertPointToScreen(pbtn[n], WEBPanel);
					SwingUtilities.convertPointFromScreen(pbtn[n], PrtPanel);
					// Each token is placed 3 pixels right of its button, at a fixed y of 2 inside
					// PrtPanel.
					pbtn[n].x+=3;
					pbtn[n].y=2;
				}
				PrtPanel.SetTokenPosition(pbtn);
			}
		}
	}

	private class PanPadMouseEvents extends MouseInputAdapter {
	
		public void mousePressed(MouseEvent e){
			// Takes keyboard focus for the pad before forwarding the press.
			vpanc.requestFocus();
			vpanc.VMousePressedEvent(e);
		}
		
		public void mouseReleased(MouseEvent e){
			vpanc.VMouseReleasedEvent(e);
		}
		
		public void mouseDragged(MouseEvent e){
			vpanc.VMouseDraggedEvent(e, 0);
			vpanc.VSetWindowConstrained(0);
			// After the pad moves its window, the position is copied to the pan spinners; each
			// changed spinner fires stateChanged, so one drag event can send parameter 87 once or
			// twice.
			Point ptimp=vpanc.VGetPosition(vpanc.VGetCurrentWindow());
			PanSpinnerX.setValue(new Integer(ptimp.x));
			PanSpinnerY.setValue(new Integer(ptimp.y));
		}
	}
	
	/**
	 * Used when no listener is given; it ignores every notification and returns null from
	 * ParameterChanged.
	 */
	class DefaultParameterChangeListener implements ParameterChangeListener{
		public void CurrentWindowChanged(int newcw){
		}
		public String ParameterChanged(int ID, int WIN, int PAR, Object VAL){
			return(null);
		}
	}
}
