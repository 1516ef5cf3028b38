/*
 * Builds a Swing frame that edits the properties of one display window at a time: size and
 * position, zoom and pan of the source area, label, border and colors, plus a row of window enable
 * buttons with draggable priority tokens. Every control sends its events into this frame's own
 * actionPerformed and stateChanged overloads. These match the event's action command or spinner
 * name and turn it into a ParameterChanged call, carrying a numeric command code, on the
 * ParameterChangeListener given at construction. LoadWindowControls fills the controls from a
 * CmdManager with fIntEnabled cleared, so the programmatic setters are not echoed back as
 * parameter changes. It also caches the input's active size and the window's source size, which
 * CalcWSR and SetWSR later use to turn the zoom percent and pan offsets into a new source
 * rectangle. A 500 ms timer, restarted on each accepted spinner change, sends a trailing code 0
 * once the edits stop.
 */
package com.renberen.gmodules;

import com.renberen.vscreen.CSliderEventListener;
import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.vscreen.VirtualWindowPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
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
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * The frame is the ActionListener, ChangeListener and slider listener for its own controls. Events
 * are told apart by action command string or by component name, not by source identity. A new
 * control therefore needs a command or name that one of the dispatch branches recognises, or its
 * events are silently ignored.
 */
public class WindowControlFrame extends JFrame implements ActionListener,
		ChangeListener, CSliderEventListener {

	static final long serialVersionUID = 1L;

	// The following comprise some of the fundamental colors with their
	// corresponding
	// RGB values
	public static final String[] ColorBoxItems = { "White", "Yellow", "Cyan",
			"Green", "Magenta", "Red", "Blue", "Black", "Custom" };

	/**
	 * LoadWindowControls selects LabelPosBox and LabelJustBox by item text taken from the command
	 * manager. These strings must therefore equal the reported property values exactly; a value
	 * that matches no item leaves the combo's previous selection in place.
	 */
	static final String[] PositionBoxItems = { "Top", "Bottom" };
	static final String[] JustBoxItems = { "Left", "Center", "Right" };
	/**
	 * Matched case-insensitively against the label size property in LoadWindowControls. The
	 * selected item's text, for example "Large", is what gets sent as code 814.
	 */
	static final String[] SizeBoxItems = { "Normal", "Large" };

	/**
	 * Apart from white and black, the presets use 190 instead of 255 per channel.
	 * LoadWindowControls matches a window's colors against them with Color.equals, so only these
	 * exact triples map to a named preset; a window colored (255, 255, 0), for example, is shown
	 * as Custom.
	 */
	public static final Color CLR_TARGET_WHITE = new Color(255, 255, 255);
	public static final Color CLR_TARGET_YELLOW = new Color(190, 190, 0);
	public static final Color CLR_TARGET_CYAN = new Color(0, 190, 190);
	public static final Color CLR_TARGET_GREEN = new Color(0, 190, 0);
	public static final Color CLR_TARGET_MAGENTA = new Color(190, 0, 190);
	public static final Color CLR_TARGET_RED = new Color(190, 0, 0);
	public static final Color CLR_TARGET_BLUE = new Color(0, 0, 190);
	public static final Color CLR_TARGET_BLACK = new Color(0, 0, 0);

	// The following array is used to correspond the values of the list of
	// colors above, with actual RGB values
	public static final Color[] ColorBoxNumbers = { CLR_TARGET_WHITE,
			CLR_TARGET_YELLOW, CLR_TARGET_CYAN, CLR_TARGET_GREEN,
			CLR_TARGET_MAGENTA, CLR_TARGET_RED, CLR_TARGET_BLUE,
			CLR_TARGET_BLACK };

	/**
	 * All four size and position spinners share this name, so stateChanged handles a change in any
	 * of them with one branch that reads all four values and sends them together.
	 */
	static final String SZPOSNAME = "_SZXYSpnrName_";
	/**
	 * Command of the label text field. The label-enable branch of actionPerformed also calls
	 * actionPerformed directly with this command, so the text is resent right after the enable
	 * flag.
	 */
	static final String LBLTXTACTF = " _lbltxtbox_";

	// Action commands sent back by CustomColorEditor when a color is chosen
	private static final String BORDER_COLOR_EDITOR_ACTCMD = "_brdclrdone_";
	private static final String LABEL_COLOR_EDITOR_ACTCMD = "_lblclrdone_";
	private static final String FONT_COLOR_EDITOR_ACTCMD = "_fntclrdone_";

	/**
	 * Every window enable button shares this command; the handler gets the window number from the
	 * button's name, not from CurrentWindow.
	 */
	public static final String BTN_ENABLE_ACTCMD = "_btwenbl_";

	/**
	 * These indexes tie together three tables: ColorBoxSelectors, ColorPadSelectors and the
	 * TargetCmds array in actionPerformed. Each color combo's name is its index as a string, so
	 * one shared handler can find the matching pad and command code.
	 */
	public static final int CLS_BORDER = 0;
	public static final int CLS_LABEL = 1;
	public static final int CLS_FONT = 2;

	JComboBox ColorBorderBox = new JComboBox(ColorBoxItems);
	JComboBox ColorLblBgBox = new JComboBox(ColorBoxItems);
	JComboBox ColorLblFontBox = new JComboBox(ColorBoxItems);
	/**
	 * The order must stay border, label background, label font, matching the CLS_ constants and
	 * ColorPadSelectors.
	 */
	final JComboBox[] ColorBoxSelectors = { ColorBorderBox, ColorLblBgBox,
			ColorLblFontBox };

	/**
	 * Border width remembered per window, indexed by window number minus one and set to 1 at
	 * construction, the spinner's minimum. While a window's border is disabled, width edits only
	 * land here, and LoadWindowControls puts this value back into the spinner. Enabling the border
	 * later therefore uses the last width chosen for that window.
	 */
	private int[] BorderWidthBuf;
	// Enables/disables proportional adjusting of window size.
	private boolean fKeepWinAR;
	/**
	 * Each accepted spinner change restarts this timer. When it fires 500 ms after the last
	 * change, actionPerformed stops it and sends code 0 once, so a burst of spinner steps ends in
	 * a single trailing notification.
	 */
	private Timer TrgUpdateTimer;

	VirtualWindowPanel vpanc;

	// Whether the value of the controls should be set by internal code or
	// should be left to user
	protected boolean fIntEnabled = true;

	/**
	 * Becomes true on the first show, when setVisible adds FrameConstHeight to the frame height.
	 * Later hide and show cycles then leave the size alone.
	 */
	private boolean fSizeSet = false;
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
	protected JPanel WSelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
			5, 10));
	Border border5;
	// Tabbed pane containing window property controls
	protected JTabbedPane WCTabPane = new JTabbedPane();

	protected int TotalWindows; // The total number of windows for each display

	// Number of the window being edited (1-based)
	protected int CurrentWindow;
	protected ParameterChangeListener pParamChangeListener; // notifies caller
															// of parameter
															// change events

	/*
	 * The following fields keep track of real width and height (without
	 * cropping and stretching) of current type of signal. Used by WSR related
	 * functions.
	 */
	private int IwsrWidth;
	/**
	 * IwsrWidth and IwsrHeight hold the window's source size, and Ihact and Ivact the active size
	 * of its input; LoadWindowControls sets all four. For products other than 10 and 11, Ivact is
	 * forced to 288 for PAL or 240 for NTSC. It is then doubled when the input reports interlace,
	 * so NTSC ends at 480.
	 */
	private int IwsrHeight;
	private int Ihact;
	private int Ivact;
	// Window enable buttons; their positions also place the priority tokens.
	CursorPointerButton[] WinEnableBtnList;
	// selected button is used to simulate mutually exclusive selection of
	// the current window
	JToggleButton[] WinSelBtnList;
	/**
	 * Makes the window selection buttons mutually exclusive. SetCurrentWindow selects a button
	 * through setSelected, which fires no action event, so CurrentWindowChanged goes to the
	 * listener only on a user click.
	 */
	ButtonGroup SelBtnGroup = new ButtonGroup();
	JPanel SizePosContainer = new JPanel();
	JPanel ZoomPanContainer = new JPanel();
	JPanel LabelsContainer = new JPanel();
	// different groups of controls under tab pane
	protected JPanel SizePanel = new JPanel();
	protected JPanel PosPanel = new JPanel();
	protected JPanel WBPanel = new JPanel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	// all controls for window size and position properties
	JSpinner SizeWidthSpinner = new JSpinner(new SpinnerNumberModel(0, 0,
			32768, 1));
	JSpinner SizeHeightSpinner = new JSpinner(new SpinnerNumberModel(0, 0,
			32768, 1));
	/**
	 * Position spinners accept negative values down to -32768, while the size spinners stop at 0.
	 */
	JSpinner SizeYSpinner = new JSpinner(new SpinnerNumberModel(0, -32768,
			32768, 1));
	JSpinner SizeXSpinner = new JSpinner(new SpinnerNumberModel(0, -32768,
			32768, 1));
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	protected JPanel ZoomPanel = new JPanel();
	TitledBorder titledBorder5;
	protected JPanel PanPanel = new JPanel();
	TitledBorder titledBorder6;
	JLabel jLabel10 = new JLabel();
	/**
	 * Zoom in percent from 100 to 1000; CalcWSR divides the active size by value / 100.
	 * LoadWindowControls clamps the factor it computes to 1000 before setting this spinner.
	 */
	JSpinner ZoomSpinner = new JSpinner(new SpinnerNumberModel(100, 100, 1000,
			1));
	JButton UnzoomBtn = new JButton();
	/**
	 * The 2048 and 1152 limits are only initial bounds. SetPanPad resets each maximum to the
	 * active size minus the source size, the room the source rectangle has to move.
	 */
	JSpinner PanSpinnerX = new JSpinner(new SpinnerNumberModel(0, 0, 2048, 1));
	JSpinner PanSpinnerY = new JSpinner(new SpinnerNumberModel(0, 0, 1152, 1));
	JLabel jLabel11 = new JLabel();
	JLabel jLabel12 = new JLabel();
	JPanel PanContainer = new JPanel();
	// raised bevel border with inner padding around the pan pad
	javax.swing.border.Border border6;

	protected JPanel BorderPanel = new JPanel();
	TitledBorder brdrLabelBorder;
	protected JPanel LabelPanel = new JPanel();
	TitledBorder brdrLabelLabel;
	protected JPanel ColorPanel = new JPanel();
	TitledBorder brdrLabelColor;

	JCheckBox BorderEnableChkBox = new JCheckBox();
	JLabel lblBorderWidth = new JLabel();
	JSpinner BorderWidthSpinner = new JSpinner(new SpinnerNumberModel(1, 1,
			100, 1));
	JCheckBox LabelEnableChkBox = new JCheckBox();
	JLabel jLabel14 = new JLabel();
	JLabel jlblPosition = new JLabel();
	JLabel jlblSize = new JLabel();
	TextLimitField LabelTextField = new TextLimitField(23);
	JComboBox LabelJustBox = new JComboBox(JustBoxItems);
	JComboBox LabelPosBox = new JComboBox(PositionBoxItems);
	JLabel jLabel17 = new JLabel();
	JLabel jlblLabelBackground = new JLabel();
	JLabel jlblLabelFont = new JLabel();
	JButton ColorBorderPad = new JButton();
	JButton ColorLblBgPad = new JButton();
	JButton ColorLblFontPad = new JButton();
	/**
	 * Color swatch buttons whose background shows the current color. A click opens a
	 * CustomColorEditor, and picking Custom in a color combo clicks the matching pad
	 * programmatically.
	 */
	final JButton[] ColorPadSelectors = { ColorBorderPad, ColorLblBgPad,
			ColorLblFontPad };
	javax.swing.border.Border border7;
	TitledBorder titledBorder10;

	/**
	 * Slider moves arrive in SliderValueChanged, which only sets ZoomSpinner. Slider and spinner
	 * edits therefore share the spinner's change path into SetWSR.
	 */
	CJSlider ZoomSlider;
	/**
	 * Shows one priority token per button. PrtPanelAdapter lines the tokens up under the window
	 * enable buttons, and PrtShifterMouseEvents turns a drag into a priority command.
	 */
	PrtShifter PrtPanel;
	PrtShifterMouseEvents prtshmev = new PrtShifterMouseEvents();
	protected JPanel WEBPanel = new JPanel();

	JPanel jPanel2 = new JPanel();
	/**
	 * jbInit renames the three options to Zooming, Horiz. Stretching and Vert. Stretching. The
	 * selection tells CalcWSR whether to scale the source width, the height, or both.
	 */
	JRadioButton PanBothRBtn = new JRadioButton("Both", true);
	JRadioButton PanHorizRBtn = new JRadioButton("Horizontal");
	JRadioButton PanVertRBtn = new JRadioButton("Vertical");
	ButtonGroup PanBtnGroup = new ButtonGroup();

	JComboBox LabelSizeBox = new JComboBox(SizeBoxItems);
	javax.swing.border.Border border8;
	TitledBorder titledBorder11;
	protected JPanel WSelInnerPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();

	javax.swing.border.Border border9;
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
	GridLayout gridLayout1 = new GridLayout(1, 2, 5, 5);
	GridBagLayout gridBagLayout6 = new GridBagLayout();

	JPanel jPanel1 = new JPanel();

	FlowLayout flowLayout1;
	FlowLayout flowLayout2;

	/**
	 * True while the token positions need recomputing. It starts true so the first componentShown
	 * lays the tokens out, and componentResized sets it again before recomputing.
	 */
	private boolean fPrtPanelLayout = true;

	/**
	 * Passed as the first argument of every ParameterChanged call, so one listener can serve
	 * several frames.
	 */
	protected int CompID;
	TitledBorder titledBorder13;
	TitledBorder titledBorder14;
	TitledBorder titledBorder15;

	protected ProductConfiguration ProdConfig;
	protected CmdManager pCmdManager;

	/**
	 * The order matters here. The per-window arrays are sized from pc.TotalWindows before the
	 * button loop fills them, and PrtPanel must exist before jbInit places it. SetCurrentWindow
	 * runs last because it selects a button in WinSelBtnList.
	 */
	public WindowControlFrame(int compid, String respath,
			CmdManager cmdmngr, ProductConfiguration pc,
			ParameterChangeListener pcl) {
		CurrentWindow = 1;
		CompID = compid;
		ProdConfig = pc;
		pCmdManager = cmdmngr;
		TotalWindows = pc.TotalWindows;
		fKeepWinAR = false;

		int space = 0;
		// The gap between window buttons shrinks as the count grows, so the row fits the fixed
		// frame width. For example, 8 windows give a gap of 5, and more than 20 windows leave it
		// at 0.
		if (pc.TotalWindows <= 4)
			space = 10;
		else if (pc.TotalWindows <= 12)
			space = 5;
		else if (pc.TotalWindows <= 20)
			space = 3;

		flowLayout1 = new FlowLayout(FlowLayout.CENTER, space, 5);
		flowLayout2 = new FlowLayout(FlowLayout.CENTER, space, 5);

		// If no listener was passed the default handler is installed
		if (pcl == null)
			pParamChangeListener = new DefaultParameterChangeListener();
		else
			pParamChangeListener = pcl;

		// All three arrays are indexed by window number minus one; button names carry the 1-based
		// number back to the handlers.
		WinEnableBtnList = new CursorPointerButton[TotalWindows];
		WinSelBtnList = new JToggleButton[TotalWindows];
		BorderWidthBuf = new int[TotalWindows];

		// Hide the frame until it is ready to be drawn
		setSize(460, 0);
		// The frame starts 0 pixels tall. On the first show, setVisible adds this amount, so the
		// first visible height is the current height plus 488.
		FrameConstHeight = 488;
		this.setLocation(50, 50);
		setVisible(false);
		setResizable(false);
		setIconImage(Toolkit.getDefaultToolkit().createImage(
				ResourceManager.GetResource(respath, "logo_icon.gif")));

		ZoomSlider = new CJSlider("ZoomSld", CJSlider.CJS_VERTICAL, respath, null,
				"zoom_vslider_track.gif", "zoom_vslider_bstatic.gif", null,
				new Point(8, 0), new Point(0, 174), new Point(0, 3), this);

		String[] prtnames = new String[TotalWindows];
		SetFButtonStyle(respath, UnzoomBtn, "button_unzoom");
		UnzoomBtn.addActionListener(this);
		UnzoomBtn.setActionCommand("unzmbtn");

		// The timer fires into this frame's actionPerformed. Its own command lets the dispatcher
		// recognise it before any other branch.
		TrgUpdateTimer = new Timer(500, this);
		TrgUpdateTimer.setActionCommand("_updtrgacstr_");

		// add window enable/disable buttons, and prepare window selection
		// buttons.
		for (int i = 0; i < TotalWindows; i++) {
			// Starts at 1, the BorderWidthSpinner minimum, so a window whose border was never
			// enabled shows a valid width.
			BorderWidthBuf[i] = 1;
			WinSelBtnList[i] = new JToggleButton();
			SetFButtonStyle(respath, WinSelBtnList[i], "wsel_"
					+ String.valueOf(i + 1));
			SelBtnGroup.add(WinSelBtnList[i]);
			WinSelBtnList[i].setActionCommand("_btwsel_");
			WinSelBtnList[i].addActionListener(this);
			// The name stores the 1-based window number as text; actionPerformed parses it back
			// when the button is clicked.
			WinSelBtnList[i].setName(String.valueOf(i + 1));

			WinEnableBtnList[i] = new CursorPointerButton(Cursor.HAND_CURSOR);
			SetFButtonStyle(respath, WinEnableBtnList[i], "win_"
					+ String.valueOf(i + 1));
			// product 9 does not show windows 5 and 6 on screen
			if ((pc.ProductID != 9) || (i != 4 && i != 5)) {
				// Buttons for windows that are not exposed, and for windows 5 and 6 on product 9,
				// are still created and wired but added to no panel. This keeps array index i
				// mapped to window i+1.
				if (pc.IsWindowExposed(i + 1)) {
					WEBPanel.add(WinEnableBtnList[i], null);
					WSelInnerPanel.add(WinSelBtnList[i], null);
				}
			}

			WinEnableBtnList[i].addActionListener(this);
			WinEnableBtnList[i].setActionCommand(BTN_ENABLE_ACTCMD);
			WinEnableBtnList[i].setName(String.valueOf(i + 1));

			prtnames[i] = "prt_" + String.valueOf(i + 1);
		}

		// Each token gets an image base name prt_<n>, built in the loop above with the same
		// 1-based numbering as the buttons.
		PrtPanel = new PrtShifter(respath, pc, prtnames);
		PrtPanel.addMouseListener(prtshmev);
		PrtPanel.addMouseMotionListener(prtshmev);

		// Same 100 to 1000 range as ZoomSpinner, so a slider value can be passed to the spinner
		// unchanged.
		ZoomSlider.SetMinMaxValue(100, 1000);

		// If layout setup throws, the stack trace is printed and construction continues with
		// whatever was built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A one-window virtual panel serves as the pan pad. Its window 1 stands for the source
		// rectangle inside the input's active area: SetPanPad sizes and places it, and
		// PanPadMouseEvents reads it back after a drag.
		vpanc = new VirtualWindowPanel(1);

		vpanc.setFocusable(true);
		vpanc.VWShowInfo(false);
		vpanc.VSetColorSettings(3, new Color(130, 103,
				222));

		// One adapter instance handles both press and release and drag events, so a press, drags
		// and release reach the same object.
		PanPadMouseEvents MouseEvents = new PanPadMouseEvents();
		vpanc.addMouseListener(MouseEvents);
		vpanc.addMouseMotionListener(MouseEvents);
		PanContainer.add(vpanc, BorderLayout.CENTER);
		addComponentListener(new PrtPanelAdapter());

		// Selects the button for window 1 without notifying the listener.
		SetCurrentWindow(CurrentWindow);
	}

	// Images are read from respath beside the package of base; the window count is the
	// product's TotalWindows. There is no command manager, so SetKeepAspectRatio stays off.
	public WindowControlFrame(int compid, Class base, String respath, int NumWin,
			ProductConfiguration pc, ParameterChangeListener pcl) {
		// The base class's package name is turned into a path and put in front of respath. For
		// example, package a.b with respath img gives a/b/img. The command manager is passed as
		// null.
		this(compid, base.getPackageName().replace('.', '/') + "/" + respath, null, pc, pcl);
	}

	/**
	 * When on, a width or height edit in stateChanged recomputes the other dimension from the
	 * window's current width-to-height ratio, read through pCmdManager.
	 */
	public void SetKeepAspectRatio(boolean fAR) {
		fKeepWinAR = fAR;
	}

	/**
	 * The fixed height is added only after super.setVisible shows the frame. fSizeSet makes this a
	 * one-time growth, so hiding and showing again does not stack heights.
	 */
	public void setVisible(boolean vst) {
		super.setVisible(vst);
		if (vst && !fSizeSet) {
			Dimension fdim = this.getSize();
			fdim.height += this.FrameConstHeight;
			setSize(fdim);
			validate();
			fSizeSet = true;
		}
	}

	/**
	 * Builds the borders, then places the panels with GridBagConstraints. The content pane has
	 * four rows: 0 window selection, 1 the tab pane, 2 the enable and priority panel, and 3 an
	 * empty panel that takes all extra space. Listeners, commands and names are attached at the
	 * end, so the earlier setters, such as setting LabelTextField's text, reach no handler.
	 */
	private void jbInit() throws Exception {
		border3 = BorderFactory.createEtchedBorder(Color.white, new Color(148,
				145, 140));
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), " Size ");
		border4 = new EtchedBorder(0, Color.white, new Color(148, 145, 140));
		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), " Position ");
		border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148,
				145, 140));
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), "");
		border2 = BorderFactory.createEtchedBorder(Color.white, new Color(148,
				145, 140));
		titledBorder2 = new TitledBorder(border2, " Position ");
		border5 = BorderFactory.createBevelBorder(BevelBorder.RAISED,
				Color.white, Color.white, new Color(103, 101, 98), new Color(
						148, 145, 140));
		titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), " Zoom ");
		titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), " Pan ");

		border6 = BorderFactory.createCompoundBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED, Color.white,
						Color.white, new Color(103, 101, 98), new Color(148,
								145, 140)), BorderFactory.createEmptyBorder(3,
				3, 3, 3));
		brdrLabelBorder = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), " Border ");
		brdrLabelLabel = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), " Label ");
		brdrLabelColor = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), " Color ");
		border7 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
				Color.white, Color.white, new Color(103, 101, 98), new Color(
						148, 145, 140));
		titledBorder10 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)),
				" Picture Adjustment ");

		border8 = BorderFactory.createEmptyBorder();
		titledBorder11 = new TitledBorder(BorderFactory.createEmptyBorder(),
				" Window Enable and Priority Control", TitledBorder.CENTER,
				TitledBorder.TOP);

		border9 = BorderFactory.createEmptyBorder();
		titledBorder12 = new TitledBorder(border9, " Selected Window ",
				TitledBorder.CENTER, TitledBorder.TOP);

		titledBorder13 = new TitledBorder("");
		titledBorder14 = new TitledBorder("");
		titledBorder15 = new TitledBorder("");

		jLabel3.setFont(new java.awt.Font("Dialog", 1, 12));
		jLabel3.setText("X:");
		jLabel4.setText("Y:");
		jLabel4.setFont(new java.awt.Font("Dialog", 1, 12));

		getContentPane().setLayout(gridBagLayout13);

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
		BorderPanel.setBorder(brdrLabelBorder);
		BorderPanel.setLayout(gridBagLayout10);
		LabelPanel.setBorder(brdrLabelLabel);
		LabelPanel.setLayout(gridBagLayout11);
		ColorPanel.setBorder(brdrLabelColor);
		ColorPanel.setLayout(gridBagLayout9);
		BorderEnableChkBox.setText("Enabled");
		lblBorderWidth.setText("Width:");
		LabelEnableChkBox.setText("Enabled");
		jLabel14.setText("Justification:");
		jlblPosition.setText("Position:");
		jlblSize.setText("Size:");
		LabelTextField.setText(" ");
		jLabel17.setText("Border:");
		jlblLabelBackground.setText("Label Background:");
		jlblLabelFont.setText("Label Font:");
		// With the content area unfilled but the button opaque, the background color is painted as
		// a flat swatch inside the lowered bevel.
		for (int i = 0; i < ColorPadSelectors.length; i++) {
			ColorPadSelectors[i].setBorder(border7);
			ColorPadSelectors[i].setMargin(new Insets(0, 0, 0, 0));
			ColorPadSelectors[i].setFocusable(false);
			ColorPadSelectors[i].setContentAreaFilled(false);
			ColorPadSelectors[i].setOpaque(true);
			ColorPadSelectors[i].addActionListener(this);
		}
		jPanel2.setLayout(gridBagLayout7);
		jPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), " Operation Type "));

		WEBPanel.setBorder(titledBorder11);
		WEBPanel.setLayout(flowLayout2);
		WSelInnerPanel.setBorder(new TitledBorder(BorderFactory
				.createEmptyBorder(), " Selected Window "));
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
		SizePanel.add(jLabel6, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						44, 0, 0), 0, 0));
		SizePanel.add(jLabel7, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						11, 44, 13, 0), 0, 0));
		SizePanel.add(SizeWidthSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 17, 0, 34), 0, 0));
		SizePanel.add(SizeHeightSpinner, new GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 17, 10, 34), 0, 0));

		// Tab order is Size and Position, then Zoom and Pan, then Labels and Borders, which is
		// added further down.
		WCTabPane.addTab("Size and Position", SizePosContainer);
		WCTabPane.addTab("Zoom and Pan", ZoomPanContainer);
		
		PosPanel.add(SizeYSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 17, 10, 35), -16, 0));
		PosPanel.add(SizeXSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
						17, 0, 35), 0, 0));
		PosPanel.add(jLabel9, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						16, 65, 13, 0), 0, 0));
		PosPanel.add(jLabel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						65, 0, 0), 0, 0));

		// For fSuperView4K or product 11, the size and position panels fill only horizontally with
		// small insets, and two note rows go below them. The second note's 120-pixel bottom inset
		// takes the space the 144-pixel insets use otherwise.
		if (!ProdConfig.fSuperView4K && ProdConfig.ProductID != 11) {
			SizePosContainer.add(SizePanel, new GridBagConstraints(0, 0, 1, 1,
					1, 1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(5, 4, 144, 0), 80,
					0));
			SizePosContainer.add(PosPanel, new GridBagConstraints(1, 0, 1, 1,
					1, 1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(5, 0, 144, 4), 80,
					0));
		} else {
			SizePosContainer.add(SizePanel, new GridBagConstraints(0, 0, 1, 1,
					1, 1, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(5, 4, 5, 0), 80,
					0));
			SizePosContainer.add(PosPanel, new GridBagConstraints(1, 0, 1, 1, 1,
					1, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 4), 20,
					0));
			JLabel label1 = new JLabel(
					"NOTE: Groups cannot be sized or moved from Window Properties.");
			JLabel label2 = new JLabel(
					"Use the Window Groups tab or the Virtual Screen instead. ");
			SizePosContainer.add(label1, new GridBagConstraints(0, 1, 2, 1, 1,
					1, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 40, 5, 0), 0,
					0));
			SizePosContainer.add(label2, new GridBagConstraints(0, 2, 2, 1, 1,
					1, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 75, 120, 0), 0,
					0));
		}
		// The group makes the three operation types exclusive. LoadWindowControls iterates it to
		// enable only the active type while zoomed.
		PanBtnGroup.add(PanBothRBtn);
		PanBtnGroup.add(PanHorizRBtn);
		PanBtnGroup.add(PanVertRBtn);
		jPanel2.add(PanHorizRBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 4, 0, 8), 0, 0));

		jPanel2.add(PanVertRBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						6, 4, 10, 8), 0, 0));

		jPanel2.add(PanBothRBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						8, 4, 0, 8), 0, 0));

		ZoomPanel.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 11, 0, 0), 0, 0));

		ZoomPanel.add(ZoomSlider, new GridBagConstraints(2, 0, 1, 3, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(3, 20, 5, 0), 41, 209));

		ZoomPanel.add(ZoomSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						3, 10, 0, 0), 0, 0));

		ZoomPanel.add(UnzoomBtn, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						20, 20, 21, 6), 0, 0));

		ZoomPanel.add(jPanel2, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 0), 8, 10));

		WCTabPane.addTab("Labels and Borders", LabelsContainer);
		PanPanel.add(PanContainer, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						29, 12, 23, 10), 168, 108));
		PanPanel.add(PanSpinnerX, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						22, 0, 0, 0), 0, 0));
		PanPanel.add(jLabel11, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						22, 12, 0, 0), 0, 0));
		PanPanel.add(jLabel12, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						22, 18, 0, 0), 0, 0));
		PanPanel.add(PanSpinnerY, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						22, 0, 0, 10), 0, 0));

		ZoomPanContainer.add(ZoomPanel);
		ZoomPanContainer.add(PanPanel);

		LabelPanel.add(LabelEnableChkBox, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 4, 0, 0), 0, 0));

		LabelPanel.add(LabelTextField, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 6), 0, 0));

		LabelPanel.add(jlblSize, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						6, 5, 35), 0, 0));
		LabelPanel.add(LabelSizeBox, new GridBagConstraints(1, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 9, 5, 6), 60, 0));

		LabelPanel.add(LabelJustBox, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 9, 7, 6), 61, 0));

		LabelPanel.add(LabelPosBox, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 9, 5, 6), 60, 0));

		LabelPanel.add(jlblPosition, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 6, 12, 19), 0, 0));
		LabelPanel.add(jLabel14, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 6, 12, 0), 0, 0));

		LabelsContainer.add(BorderPanel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(2, 4, 0, 4), 0, 0));
		ColorPanel.add(ColorBorderBox, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 21, 0, 0), 44, 0));

		ColorPanel.add(ColorLblBgBox, new GridBagConstraints(0, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(7, 21, 0, 0), 44, 0));
		ColorPanel.add(jlblLabelBackground, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(21, 21, 0, 18), 0, 0));
		ColorPanel.add(jLabel17, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 21, 0, 72), 0, 0));
		ColorPanel.add(ColorLblFontBox, new GridBagConstraints(0, 5, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(6, 21, 31, 0), 44, 0));
		ColorPanel.add(jlblLabelFont, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(23, 21, 0, 55), 0, 0));
		ColorPanel.add(ColorBorderPad, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 15, 0, 29), 13, 13));

		ColorPanel.add(ColorLblBgPad, new GridBagConstraints(1, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(8, 15, 0, 29), 13, 13));
		ColorPanel.add(ColorLblFontPad, new GridBagConstraints(1, 5, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(8, 15, 31, 29), 13, 13));

		// An empty row with all the weight, so extra frame height goes here and not to the control
		// panels above.
		getContentPane().add(jPanel1, new GridBagConstraints(0, 3, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		LabelsContainer.add(LabelPanel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 4, 10, 4), 0, 0));

		LabelsContainer.add(ColorPanel, new GridBagConstraints(1, 0, 1, 2,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(2, 0, 10, 4), 0, 0));

		if (ProdConfig.fSuperView4K) {
			JLabel label1 = new JLabel(
					"NOTE: Labels cannot be added to groups.");
			LabelsContainer.add(label1, new GridBagConstraints(0, 2, 2, 1, 0,
					0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(2, 10, 5, 4), 0,
					0));
		}
		BorderPanel.add(BorderEnableChkBox, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 6, 10, 0), 0, 0));
		BorderPanel.add(BorderWidthSpinner, new GridBagConstraints(2, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(2, 7, 10, 8), 2, 0));
		BorderPanel.add(lblBorderWidth, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 32, 10, 0), 0, 0));
		getContentPane().add(WBPanel, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(9, 5, 0, 5), 1, 4));
		getContentPane().add(WSelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 5, 0, 5), 414, 0));
		WSelPanel.add(WSelInnerPanel, java.awt.BorderLayout.CENTER);
		PrtPanel.setPreferredSize(new Dimension(422, 25));

		WBPanel.add(WEBPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 5, 0, 6), 402, 0));

		WBPanel.add(PrtPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 9, 3), 410, 25));

		getContentPane().add(WCTabPane, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 5, 0, 5), 4, 0));
		// Spinner changes are matched by getName in stateChanged, so each spinner needs a
		// recognised name. PanSpinnerX and PanSpinnerY take the zoom spinner's name, so a pan edit
		// also goes through SetWSR.
		BorderWidthSpinner.addChangeListener(this);
		BorderWidthSpinner.setName("_brdwidthspnr_");
		SizeWidthSpinner.addChangeListener(this);
		SizeHeightSpinner.addChangeListener(this);
		SizeYSpinner.addChangeListener(this);
		SizeXSpinner.addChangeListener(this);
		ZoomSpinner.addChangeListener(this);
		PanSpinnerX.addChangeListener(this);
		PanSpinnerY.addChangeListener(this);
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
		ColorBorderBox.addActionListener(this);
		ColorLblBgBox.addActionListener(this);
		ColorLblFontBox.addActionListener(this);
		ColorBorderBox.setMaximumRowCount(9);
		ColorLblBgBox.setMaximumRowCount(9);
		ColorLblFontBox.setMaximumRowCount(9);
		// The three color combos share one command. The handler tells them apart by name, which
		// holds their CLS_ index.
		ColorBorderBox.setActionCommand("_clrbox_");
		ColorLblBgBox.setActionCommand(ColorBorderBox.getActionCommand());
		ColorLblFontBox.setActionCommand(ColorBorderBox.getActionCommand());
		ColorBorderBox.setName(Integer.toString(CLS_BORDER));
		ColorLblBgBox.setName(Integer.toString(CLS_LABEL));
		ColorLblFontBox.setName(Integer.toString(CLS_FONT));
		BorderEnableChkBox.addActionListener(this);
		BorderEnableChkBox.setActionCommand("_brdenblchkbx_");
		SizeWidthSpinner.setName(SZPOSNAME);
		SizeHeightSpinner.setName(SZPOSNAME);
		SizeYSpinner.setName(SZPOSNAME);
		SizeXSpinner.setName(SZPOSNAME);
		ZoomSpinner.setName("_zoomspnr_");
		PanSpinnerX.setName(ZoomSpinner.getName());
		PanSpinnerY.setName(ZoomSpinner.getName());
	}

	/**
	 * The source is cast to JSpinner, so only spinners may register this frame as their
	 * ChangeListener. While fIntEnabled is false, a change is dropped entirely, including the
	 * timer restart.
	 */
	public void stateChanged(ChangeEvent e) {
		String action = ((JSpinner) (e.getSource())).getName();
		if (fIntEnabled)
			stateChanged(action);
	}

	/**
	 * Public so a caller can replay a spinner change by name without an event. Names that no
	 * branch matches still restart the timer.
	 */
	public void stateChanged(String action) {
		TrgUpdateTimer.restart();
		if (action.equals(BorderWidthSpinner.getName())) {
			// With the border disabled, width edits are only buffered for the current window, so
			// enabling later sends that width. With it enabled, each step is sent as code 805 with
			// the spinner's Integer value.
			if (BorderEnableChkBox.isSelected())
				pParamChangeListener.ParameterChanged(CompID, CurrentWindow,
						805,
						BorderWidthSpinner.getValue());
			else
				BorderWidthBuf[CurrentWindow - 1] = ((Integer) BorderWidthSpinner
						.getValue()).intValue();

		} else if (action.equals(SZPOSNAME)) {
			int SzWidth = ((SpinnerNumberModel) SizeWidthSpinner.getModel())
					.getNumber().intValue();
			int SzHeight = ((SpinnerNumberModel) SizeHeightSpinner.getModel())
					.getNumber().intValue();
			int SzX = ((SpinnerNumberModel)SizeXSpinner.getModel()).getNumber().intValue();
			int SzY = ((SpinnerNumberModel)SizeYSpinner.getModel()).getNumber().intValue();
			// Width is tested first, so a width edit drives the height. Only if the width is
			// unchanged does a changed height drive the width, and a position edit changes
			// neither. Example: a 1920 x 1080 window has ratio 1.778; setting the width to 960
			// gives height round(960 / 1.778) = 540.
			if (fKeepWinAR) {
				double aspectRatio =  (double) pCmdManager.GetWindowProperty(CurrentWindow, "WINPROP_DESTINATION_WIDTH") 
				/  pCmdManager.GetWindowProperty(CurrentWindow, "WINPROP_DESTINATION_HEIGHT");
				
				if( SzWidth != pCmdManager.GetWindowProperty(CurrentWindow, "WINPROP_DESTINATION_WIDTH")  )
					SzHeight = (int) Math.round( SzWidth/aspectRatio );
				else
					if( SzHeight != pCmdManager.GetWindowProperty(CurrentWindow, "WINPROP_DESTINATION_HEIGHT")  )
						SzWidth = (int) Math.round( SzHeight* aspectRatio );
			}

			// All four values are sent together as code 801 in the order x, y, width, height,
			// whichever spinner changed.
			int[] VarBuf = { SzX, SzY, SzWidth, SzHeight };
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,	801, VarBuf);
		}

		else if (action.equals(ZoomSpinner.getName())) {
			// Zoom and both pan spinners share this name, so any of them recomputes and sends the
			// source rectangle.
			SetWSR();
		}
	}

	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		if (fIntEnabled)
			actionPerformed(action, e.getSource());
	}

	/**
	 * Compares command strings in order, with the timer first. Where several controls share a
	 * command, the source object decides: selection and enable buttons by name, color combos by
	 * name. Public so internal code can trigger branches directly, as the label-enable branch
	 * does.
	 */
	public void actionPerformed(String action, Object src) {

		// The timer is stopped here, not repeating, so code 0 goes out once per burst of changes.
		if (action.equals(TrgUpdateTimer.getActionCommand())) {
			TrgUpdateTimer.stop();
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,0, null);
		} else if (action.equals(WinSelBtnList[0].getActionCommand())) {
			// Takes the window number from the clicked button's name, then tells the listener. The
			// listener is expected to reload the controls, since this branch changes no values.
			CurrentWindow = Integer.parseInt(((JToggleButton) src).getName());
			pParamChangeListener.CurrentWindowChanged(CurrentWindow);
		} else if (action.equals(UnzoomBtn.getActionCommand())) {
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,818, null);
		} else if (action.equals(LabelSizeBox.getActionCommand())) {
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,814,
							LabelSizeBox.getSelectedItem().toString());
		} else if (action.equals(LBLTXTACTF)) {
			// An empty field is sent as the two-character string of two double-quote marks instead
			// of an empty string.
			String lbl = LabelTextField.getText();
			if (lbl.equals(""))
				lbl = "\"\"";
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,810, lbl);
		} else if (action.equals(LabelJustBox.getActionCommand())) {
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,812,
							LabelJustBox.getSelectedItem().toString());
		} else if (action.equals(LabelPosBox.getActionCommand())) {
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,811,
							LabelPosBox.getSelectedItem().toString());
		} else if (action.equals(LabelEnableChkBox.getActionCommand())) {
			// The text is read before code 809 is sent. When fIsMW2900Family is set and the label
			// is enabled, it is written back, so the recursive call below sends the text that was
			// present before 809.
			String strLbl = LabelTextField.getText();
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,809,
							new Boolean(LabelEnableChkBox.isSelected()));
			if (ProdConfig.fIsMW2900Family && LabelEnableChkBox.isSelected()) {
				LabelTextField.setText(strLbl);
			}
			actionPerformed(LBLTXTACTF, src);	// the text as the label field sends it
		} else if (action.equals(ColorBorderPad.getActionCommand())) {
			// The editor gets this frame as its listener and the command to answer with. The
			// answer reaches the branches below, which pass the object received as src on
			// unchanged as the data of 806, 807 or 808.
			new CustomColorEditor(this, this,BORDER_COLOR_EDITOR_ACTCMD, ColorBorderPad.getBackground());
		} else if (action.equals(ColorLblBgPad.getActionCommand())) {
			new CustomColorEditor(this, this,LABEL_COLOR_EDITOR_ACTCMD, ColorLblBgPad.getBackground());
		} else if (action.equals(ColorLblFontPad.getActionCommand())) {
			new CustomColorEditor(this, this,FONT_COLOR_EDITOR_ACTCMD, ColorLblFontPad.getBackground());
		} else if (action.equals(BORDER_COLOR_EDITOR_ACTCMD)) {
			// src is whatever the editor passed back; it is forwarded as the command data without
			// being inspected.
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,806,src);	
		} else if (action.equals(LABEL_COLOR_EDITOR_ACTCMD)) {
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,807, src);
		} else if (action.equals(FONT_COLOR_EDITOR_ACTCMD)) {
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow,808, src);
		} else if (action.equals(ColorBorderBox.getActionCommand())) {
			// The last item, Custom, clicks the matching pad to open the editor instead of sending
			// a name. Example: choosing Cyan, index 2, in the label background box (name 1) paints
			// the pad (0, 190, 190) and sends code 807 with the text "Cyan".
			final int[] TargetCmds = { 806, 807, 808 };
			final int[] TargetIndexes = { 0, 1, 2 };
			JComboBox SelectorBox = (JComboBox) src;
			int ColorIndex = Integer.parseInt(SelectorBox.getName());
			if (SelectorBox.getSelectedIndex() != SelectorBox.getItemCount() - 1) {
				ColorPadSelectors[ColorIndex].setBackground(ColorBoxNumbers[SelectorBox.getSelectedIndex()]);
				pParamChangeListener.ParameterChanged(CompID,CurrentWindow,TargetCmds[ColorIndex],SelectorBox.getSelectedItem().toString());
			} else
				ColorPadSelectors[ColorIndex].doClick();
		} else if (action.equals(BorderEnableChkBox.getActionCommand())) {
			// Enabling stores the spinner width for this window, sends it as 805, then sends code
			// 0 at once instead of through the timer. Disabling sends the string "0" as the width
			// and leaves BorderWidthBuf as it was for the next enable.
			if (BorderEnableChkBox.isSelected()) {
				int BorderWidth = ((SpinnerNumberModel) BorderWidthSpinner.getModel()).getNumber().intValue();
				if (BorderWidth > 0) {
					BorderWidthBuf[CurrentWindow - 1] = BorderWidth;
					pParamChangeListener.ParameterChanged(CompID,CurrentWindow,805,BorderWidthSpinner.getValue());
					pParamChangeListener.ParameterChanged(CompID,CurrentWindow,0, null);
				} else
					BorderEnableChkBox.setSelected(false);
			} else {
				pParamChangeListener.ParameterChanged(CompID,CurrentWindow,805, "0");
				pParamChangeListener.ParameterChanged(CompID, CurrentWindow,0, null);
			}
		} else if (action.equals(BTN_ENABLE_ACTCMD)) {
			// The window comes from the button's name, not from CurrentWindow, so enabling a
			// window does not make it current. The data is the button's new selected state.
			final JToggleButton btn = (JToggleButton) src;
			pParamChangeListener.ParameterChanged(CompID,Integer.parseInt(btn.getName()),803,new Boolean(btn.isSelected()));
		}
	}

	// Makes the given window current and selects its button
	public void SetCurrentWindow(int cwin) {
		// Numbers outside 1..TotalWindows are ignored and CurrentWindow keeps its value. Selecting
		// the button fires no action, so the listener is not told.
		if (cwin > 0 && cwin <= TotalWindows) {
			CurrentWindow = cwin;
			WinSelBtnList[cwin - 1].setSelected(true);
		}
	}

	// Retrieves the number of current window.
	public int GetCurrentWindow() {
		return CurrentWindow;
	}

	/**
	 * Selects each exposed window's enable button when its WINPROP_ENABLE is "ON" and leaves other
	 * buttons untouched. Then it reads priorities and hands them to PrtPanel in token order.
	 */
	public void InitWindowStatusControls(CmdManager cpr) {
		int[] WinStatus = new int[TotalWindows];
		int[] WinPriorities;
		for (int i = 0; i < TotalWindows; i++) {
			if (ProdConfig.IsWindowExposed(i + 1))
				WinEnableBtnList[i].setSelected(cpr.GetWindowPropertyStr(i + 1,
						"WINPROP_ENABLE").equals("ON"));

		}
		// Product 9 has one entry per PrtPanel button. The last two entries read windows i+3
		// instead of i+1, skipping the two hidden windows. With six buttons, for example, entries
		// 0 to 3 read windows 1 to 4, and entries 4 and 5 read windows 7 and 8.
		if (ProdConfig.ProductID == 9) {
			WinPriorities = new int[PrtPanel.GetTotalButtons()];
			for (int i = 0; i < WinPriorities.length; i++) {
				if (i >= WinPriorities.length - 2)
					WinPriorities[i] = i + 3;
				else
					WinPriorities[i] = i + 1;
				// The array slot first holds the window number and is then overwritten with that
				// window's priority.
				WinPriorities[i] = cpr.GetWindowProperty(WinPriorities[i],
						"WINPROP_PRIORITY");

			}
		} else {
			WinPriorities = new int[TotalWindows];
			for (int i = 0; i < TotalWindows; i++)
				WinPriorities[i] = cpr.GetWindowProperty(i + 1,
						"WINPROP_PRIORITY");
		}
		PrtPanel.UdpatePrtPosition(WinPriorities);
	}

	// Loads the values of controls upon the properties of current window
	public void LoadWindowControls(CmdManager cpr) {
		// Every setter below runs with fIntEnabled false, so the change and action events they
		// fire reach no listener call. fIntEnabled is set back to true only at the end, so an
		// exception escaping before then leaves the frame ignoring user edits.
		String LblLang;
		Color[] ClrTarget = new Color[3];

		// This must come before the first setValue; otherwise each spinner update would restart
		// the timer and send its value back.
		fIntEnabled = false;

		SizeWidthSpinner.setValue(new Integer(cpr.GetWindowProperty(
				CurrentWindow, "WINPROP_DESTINATION_WIDTH")));
		SizeHeightSpinner.setValue(new Integer(cpr.GetWindowProperty(
				CurrentWindow, "WINPROP_DESTINATION_HEIGHT")));
		SizeXSpinner.setValue(new Integer(cpr.GetWindowProperty(CurrentWindow,
				"WINPROP_DESTINATION_X")));
		SizeYSpinner.setValue(new Integer(cpr.GetWindowProperty(CurrentWindow,
				"WINPROP_DESTINATION_Y")));

		String SigFormat;
		int SigNumber;
		
		// Products 10 and 11 resolve the input from the window's source type and number. A
		// negative index falls back to NTSC, and the negative index is still used for the input
		// property reads below.
		if( ProdConfig.ProductID != 10 && ProdConfig.ProductID != 11){
			SigNumber = CurrentWindow;
			SigFormat = cpr.GetWindowPropertyStr(SigNumber, "WINPROP_SIGNAL_FORMAT");
		}else{	// resolve the input from the window's signal source
			String SigType = cpr.GetWindowPropertyStr(CurrentWindow, "WINPROP_SIGNAL_SOURCE_TYPE");
			int num = cpr.GetWindowProperty(CurrentWindow, "WINPROP_SIGNAL_SOURCE_NUM");

			SigNumber = cpr.GetXLSInputIndex(SigType, num);			

			if( SigNumber < 0  ){
				SigFormat = "NTSC";
			}else
				SigFormat = cpr.GetInputPropertyStr(SigNumber, "INPPROP_SIGNAL_FORMAT");
		}
		
		// Set WSR ranges
		Ihact = cpr.GetInputProperty(SigNumber, "INPPROP_HORIZ_ACTIVE");

		Ivact = cpr.GetInputProperty(SigNumber, "INPPROP_VERT_ACTIVE");
		
		// Only the other products get fixed vertical active heights for PAL and NTSC; products 10
		// and 11 keep the value reported by the input.
		if( ProdConfig.ProductID != 10 && ProdConfig.ProductID != 11){
			if (SigFormat != null && SigFormat.equalsIgnoreCase("PAL"))
				Ivact = 288;

			if (SigFormat != null && SigFormat.equalsIgnoreCase("NTSC"))
				Ivact = 240;
		}
		
		// A missing interlace property makes equals throw. The exception is swallowed and Ivact
		// stays undoubled.
		try {
			if (cpr.GetInputPropertyStr(SigNumber, "INPPROP_INTERLACE").equals("ON"))
				Ivact *= 2;
		} catch (Exception e) {
		}

		IwsrWidth = cpr.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_WIDTH");
		IwsrHeight = cpr.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_HEIGHT");

		// The zoom percent is active width over source width; for example, active 1920 and source
		// 960 give 200. A full width with a cropped height means vertical stretching, and the
		// factor comes from the heights instead. A full height with a cropped width means
		// horizontal stretching; anything else counts as Zooming.
		int ZmFctr = (int) (((double) Ihact / IwsrWidth) * 100);
		if (IwsrWidth == Ihact && IwsrHeight != Ivact) {
			ZmFctr = (int) (((double) Ivact / IwsrHeight) * 100);
			PanVertRBtn.setSelected(true);
		} else {
			if (IwsrHeight == Ivact && IwsrWidth != Ihact)
				PanHorizRBtn.setSelected(true);
			else
				PanBothRBtn.setSelected(true);
		}

		// Only the upper bound is clamped, to the spinner and slider maximum of 1000.
		if (ZmFctr > 1000)
			ZmFctr = 1000;

		// While zoomed, only the selected operation type stays enabled
		Enumeration eb = PanBtnGroup.getElements();
		while (eb.hasMoreElements()) {
			JRadioButton rbtn = (JRadioButton) eb.nextElement();
			rbtn.setEnabled(ZmFctr > 100 ? rbtn.isSelected() : true);
		}

		// Since fIntEnabled is false, these setters do not start SetWSR or send parameters.
		ZoomSpinner.setValue(new Integer(ZmFctr));
		ZoomSlider.SetSliderValueEx(ZmFctr);

		PanSpinnerX.setValue(new Integer(cpr.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_X")));
		PanSpinnerY.setValue(new Integer(cpr.GetWindowProperty(CurrentWindow, "WINPROP_SOURCE_Y")));

		SetPanPad(Ihact, Ivact, IwsrWidth, IwsrHeight, cpr.GetWindowProperty(
				CurrentWindow, "WINPROP_SOURCE_X"), cpr.GetWindowProperty(
				CurrentWindow, "WINPROP_SOURCE_Y"));

		// A width of 0 means the border is off. In that case the spinner shows the width buffered
		// for this window, and the stored width is left unchanged.
		int BorderWidth = cpr.GetWindowProperty(CurrentWindow,	"WINPROP_BORDER_WIDTH");

		BorderEnableChkBox.setSelected(BorderWidth > 0);
		if (BorderEnableChkBox.isSelected()) {
			BorderWidthSpinner.setValue(new Integer(BorderWidth));
			BorderWidthBuf[CurrentWindow - 1] = BorderWidth;
		} else
			BorderWidthSpinner.setValue(new Integer(BorderWidthBuf[CurrentWindow - 1]));

		// The system-wide label size takes precedence over the window's own
		LblLang = cpr.GetSystemPropertyStr("CONFIG_WINDOW_LABEL_SIZE");
		// The window's own size is used only when the system property is absent.
		if (LblLang == null)
			LblLang = cpr.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL_SIZE");
		
		// Case-insensitive match against the size items. No match leaves the combo's previous
		// selection.
		if (LblLang != null) {
			for (int i = 0; i < SizeBoxItems.length; i++){
				if (LblLang.compareToIgnoreCase(SizeBoxItems[i]) == 0) {
					LabelSizeBox.setSelectedIndex(i);
					break;
				}
			}
		}
		// A null enable or label string throws inside this block and clears the text field, and
		// the marker "_none_" clears it too. For products 10 and 11, a null window label name
		// falls back to the input's label.
		try {
			LblLang = cpr.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL_ENABLE");
			LabelEnableChkBox.setSelected(LblLang.equals("ON"));
			if( ProdConfig.ProductID != 10 && ProdConfig.ProductID != 11)
				LblLang = cpr.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL");
			else{
				LblLang = cpr.GetWindowPropertyStr(CurrentWindow, "WINPROP_LABEL_NAME");
				if( LblLang == null )
					LblLang = cpr.GetInputPropertyStr( SigNumber, "INPPROP_LABEL");
			}
			if (!LblLang.equals("_none_"))
				LabelTextField.setText(LblLang);
			else
				LabelTextField.setText(null);
		} catch (Exception e) {
			LabelTextField.setText(null);
		}
		// The property strings must match JustBoxItems and PositionBoxItems exactly to change the
		// selection.
		LabelJustBox.setSelectedItem(cpr.GetWindowPropertyStr(CurrentWindow,"WINPROP_LABEL_JUSTIFY"));

		LabelPosBox.setSelectedItem(cpr.GetWindowPropertyStr(CurrentWindow,"WINPROP_LABEL_POSITION"));

		ClrTarget[0] = new Color(cpr.GetWindowProperty(CurrentWindow,"WINPROP_BORDER_RED"), cpr.GetWindowProperty(CurrentWindow,"WINPROP_BORDER_GREEN"), cpr.GetWindowProperty(CurrentWindow,"WINPROP_BORDER_BLUE"));
		ClrTarget[1] = new Color(cpr.GetWindowProperty(CurrentWindow,"WINPROP_LABEL_BG_RED"), cpr.GetWindowProperty(CurrentWindow,"WINPROP_LABEL_BG_GREEN"), cpr.GetWindowProperty(CurrentWindow,"WINPROP_LABEL_BG_BLUE"));
		ClrTarget[2] = new Color(cpr.GetWindowProperty(CurrentWindow,"WINPROP_LABEL_RED"), cpr.GetWindowProperty(CurrentWindow, "WINPROP_LABEL_GREEN"), cpr.GetWindowProperty(CurrentWindow,"WINPROP_LABEL_BLUE"));

		// Each combo is first set to Custom, the last item, then to a preset if the color equals
		// one exactly; for example, a border of (190, 190, 0) selects Yellow. The pad always shows
		// the actual color. fIntEnabled is false, so these selections click no pad and send
		// nothing.
		for (int i = 0; i < ColorBoxSelectors.length; i++) {
			ColorBoxSelectors[i].setSelectedIndex(ColorBoxSelectors[i].getItemCount() - 1);
			ColorPadSelectors[i].setBackground(ClrTarget[i]);
			for (int j = 0; j < ColorBoxNumbers.length; j++) {
				if (ClrTarget[i].equals(ColorBoxNumbers[j])) {
					ColorBoxSelectors[i].setSelectedItem(ColorBoxItems[j]);
					break;
				}
			}
		}
		fIntEnabled = true;

	}

	/**
	 * Puts the source rectangle on the pan pad inside an area of the active size, then caps the
	 * pan spinners so the rectangle stays inside. For example, active 1920 wide and source 960
	 * wide give an X maximum of 960.
	 */
	protected void SetPanPad(int SrcHact, int SrcVact, int WndWidth, int WndHeight, int X, int Y) {
		vpanc.VSetAspectRatio(SrcHact, SrcVact);
		vpanc.VSetCurrentWindow(1);
		vpanc.VSetSize(1, WndWidth, WndHeight);
		vpanc.VSetPosition(1, X, Y);
		// setMaximum fires a change event, so input is suppressed around it. The previous flag is
		// restored so a call from LoadWindowControls stays suppressed.
		boolean pfEn = fIntEnabled;
		fIntEnabled = false;
		SpinnerNumberModel PanModel;
		PanModel = (SpinnerNumberModel) PanSpinnerX.getModel();
		PanModel.setMaximum(new Integer(SrcHact - WndWidth));
		PanModel = (SpinnerNumberModel) PanSpinnerY.getModel();
		PanModel.setMaximum(new Integer(SrcVact - WndHeight));
		fIntEnabled = pfEn;
	}

	// Calculate source window properties
	public int[] CalcWSR() {		
		// The result holds x, y, width, height, active width and active height. Example: active
		// 1920 x 1080, source 1920 x 1080, zoom 200 with Zooming, pan spinners at 0. That gives
		// width 960, height 540, x = 0 + (1920 - 960) / 2 = 480 and y = 270. Vertical stretching
		// scales only the height, horizontal only the width.
		int WsrHact, WsrVact, WsrWidth, WsrHeight, WsrX, WsrY;

		double dZmFactor = ((SpinnerNumberModel)ZoomSpinner.getModel()).getNumber().doubleValue() / 100;
		WsrHact = Ihact;
		WsrVact = Ivact;
		WsrWidth = IwsrWidth;
		WsrHeight = IwsrHeight;

		if (PanVertRBtn.isSelected()) {
			WsrHeight = (int) (WsrVact / dZmFactor);
		} else {
			WsrWidth = (int) (WsrHact / dZmFactor);
			if (PanBothRBtn.isSelected())
				WsrHeight = (int) (WsrVact / dZmFactor);
		}

		// Half the size difference from the loaded source size is added to the pan offset, so a
		// zoom step keeps the rectangle centred on the same point.
		WsrX = ((SpinnerNumberModel) (PanSpinnerX.getModel())).getNumber().intValue()+ (IwsrWidth - WsrWidth) / 2;
		WsrY = ((SpinnerNumberModel) (PanSpinnerY.getModel())).getNumber().intValue()+ (IwsrHeight - WsrHeight) / 2;

		// Only negative origins are clamped; the right and bottom edges are not checked here.
		WsrX = WsrX < 0 ? 0 : WsrX;
		WsrY = WsrY < 0 ? 0 : WsrY;

		int[] ResBuf = { WsrX, WsrY, WsrWidth, WsrHeight, WsrHact, WsrVact };

		return ResBuf;
	}

	/**
	 * Updates the pan pad with the full result, then sends only x, y, width and height as code
	 * 802; the active size is used only for the pad.
	 */
	public void SetWSR() {

		int[] WsrBuf = CalcWSR();

		SetPanPad(WsrBuf[4], WsrBuf[5], WsrBuf[2], WsrBuf[3], WsrBuf[0], WsrBuf[1]);
		int[] VarBuf = { WsrBuf[0], WsrBuf[1], WsrBuf[2], WsrBuf[3] };

		pParamChangeListener.ParameterChanged(CompID,CurrentWindow,802, VarBuf);
	}

	/**
	 * Only the slider value is used. Setting the spinner fires its change event, which runs SetWSR
	 * when fIntEnabled is true.
	 */
	public void SliderValueChanged(boolean Value, String ActCmd,int SliderValue) {
		ZoomSpinner.setValue(new Integer(SliderValue));
	}

	/**
	 * Loads <ImgFileName>_unp.gif as the normal icon, and _prs.gif as both the pressed and the
	 * selected icon. The preferred and minimum size become the icon width plus 3 by the icon
	 * height. Any exception while loading is swallowed, leaving whatever had already been set on
	 * the button.
	 */
	public static void SetFButtonStyle(String respath, AbstractButton btn,
			String ImgFileName) {
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setFocusable(false);
		btn.setContentAreaFilled(false);
		try {
			btn.setIcon(new ImageIcon(ResourceManager.GetResource(respath,ImgFileName + "_unp.gif")));
			btn.setPressedIcon(new ImageIcon(ResourceManager.GetResource(respath,ImgFileName + "_prs.gif")));
			btn.setSelectedIcon(new ImageIcon(ResourceManager.GetResource(respath,ImgFileName + "_prs.gif")));
			btn.setBorderPainted(false);
			btn.setPreferredSize(new Dimension(btn.getIcon().getIconWidth() + 3, btn.getIcon().getIconHeight()));
			btn.setMinimumSize(btn.getPreferredSize());
		} catch (Exception e) {
		}
	}

	/**
	 * Installed when the caller passes no listener. It ignores every notification and returns
	 * null, so the frame works without anyone receiving its changes.
	 */
	class DefaultParameterChangeListener implements ParameterChangeListener {
		public String ParameterChanged(int DEIndex, int WIndex, int ComType, Object ComData) {
			return null;
		}
		public void CurrentWindowChanged(int WindowNumber) {
		}
	}

	/**
	 * Forwards mouse input on the priority panel to PrtPanel; a release turns the result into one
	 * priority command.
	 */
	private class PrtShifterMouseEvents extends MouseAdapter implements MouseMotionListener {
		public void mouseMoved(MouseEvent e) {
			PrtPanel.MousePressed(e);
		}

		public void mouseDragged(MouseEvent e) {
			PrtPanel.MouseDragged(e);
		}

		public void mousePressed(MouseEvent e) {
			PrtPanel.MousePressed(e);
		}

		public void mouseReleased(MouseEvent e) {
			// The cursor is set to wait and reset within this one event call, around the
			// ParameterChanged call that follows.
			Point Position = PrtPanel.MouseReleased(e);
			// Show a wait cursor while the new priority is sent
			((Component) e.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// For product 9, token numbers from 5 up move by two to skip the hidden windows 5 and
			// 6, so token 5 is sent as window 7.
			if (ProdConfig.ProductID == 9 && Position.x >= 5)
				Position.x = Position.x + 2;
			// Window x takes priority y. It is sent for window 0 in the order the window menu uses:
			// "x y" for product 10 and the MW2900 family, "y x" for the others, e.g. "1 3".
			String TokenPriority = (ProdConfig.ProductID == 10 || ProdConfig.fIsMW2900Family)
					? Position.x + " " + Position.y : Position.y + " " + Position.x;
			pParamChangeListener.ParameterChanged(CompID, 0,804,TokenPriority);
			((Component) e.getSource()).setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Recomputes token positions on the first show and on every resize, since both change where
	 * the enable buttons sit.
	 */
	private class PrtPanelAdapter extends ComponentAdapter {
		public void componentResized(ComponentEvent e) {
			fPrtPanelLayout = true;
			componentShown(e);
		}

		public void componentShown(ComponentEvent e) {
			if (fPrtPanelLayout) {
				fPrtPanelLayout = false;
				// Each token is placed at its enable button's location, converted from WEBPanel to
				// PrtPanel coordinates through screen coordinates, then moved 3 pixels right with
				// y fixed at 2. For product 9 the last two tokens use the buttons two places
				// further on. Windows that are not exposed get a null position.
				Point[] TokPositions = new Point[PrtPanel.GetTotalButtons()];
				for (int i = 0; i < TokPositions.length; i++) {
					if (ProdConfig.ProductID == 9 && i >= TokPositions.length - 2)
						TokPositions[i] = new Point(WinEnableBtnList[i + 2]
								.getLocation());
					else
						TokPositions[i] = new Point(WinEnableBtnList[i]
								.getLocation());
					SwingUtilities.convertPointToScreen(TokPositions[i],
							WEBPanel);
					SwingUtilities.convertPointFromScreen(TokPositions[i],
							PrtPanel);
					TokPositions[i].x += 3;
					TokPositions[i].y = 2;

					if (!ProdConfig.IsWindowExposed(i + 1))
						TokPositions[i] = null;
				}
				PrtPanel.SetTokenPosition(TokPositions);
			}
		}
	}

	/**
	 * Drags on the pan pad move its window. The new position is then copied into the pan spinners,
	 * which sends it on through the spinner change path.
	 */
	private class PanPadMouseEvents extends MouseInputAdapter {

		public void mousePressed(MouseEvent e) {
			vpanc.requestFocus();
			vpanc.VMousePressedEvent(e);
		}

		public void mouseReleased(MouseEvent e) {
			vpanc.VMouseReleasedEvent(e);

		}

		public void mouseDragged(MouseEvent e) {
			// The position is read after VSetWindowConstrained, and each spinner update runs
			// stateChanged into SetWSR separately. One drag event can therefore send code 802
			// twice, once for X and once for Y.
			vpanc.VMouseDraggedEvent(e, 0);
			vpanc.VSetWindowConstrained(0);
			Point pos = vpanc.VGetPosition(vpanc.VGetCurrentWindow());
			PanSpinnerX.setValue(new Integer(pos.x));
			PanSpinnerY.setValue(new Integer(pos.y));
		}
	}
}
