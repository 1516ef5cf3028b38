package com.renberen.vscreen;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.metal.MetalInternalFrameUI;

/**
 * Class for the Forte Virtual screen window
 */

@SuppressWarnings("serial")
public class ForteVirtualWindowPanel extends JDesktopPane {

	//Colour setting items
	public static final int CLS_BORDER = 0;
	public static final int CLS_LABEL = 1;
	public static final int CLS_FONT = 2;
	public static final int CLS_SEL_WIN = 3;
	public static final int CLS_ENB_WIN = 4;
	public static final int CLS_BCKG = 5;

	//Border characteristics for the Forte Virtual Screen

	protected int VTotalNumber; 					// Total number of virtual screens
	private AdvancedInternalFrame WindowList[];			//List of Virtual windows
	private VirtualWinContRefresh DispPanelList[];		//Monitor panels for the virtual windows
	private boolean VLabelEnabled[];
	private Font VLabelFont[];
	private Color VLabelBckgColor[];
	private Color VLabelFontColor[];
	private Color VBorderColor[];
	private int[] VBorderWidth;
	private int VLabelJustification[];
	private int VLabelPosition[];
	private String SrcTypeTags[];
	private String VLabelText[];
	private boolean VBorderEnabled[];
	private int VPriority[];
	private double VPosX[];   ////virtual - x position
	private double VPosY[];
	private double VSizeX[];	  //virtual - x size
	private double VSizeY[];

	private boolean fExtBorder = false;   //Enables extended use of boder area
	private boolean[] VExposureFilter = null;	// windows marked false are never shown; null shows all
	private int[] VGroupID;		// group of each window, -1 for none
	private ForteGroupLockManager pGroupLockManager = null;
	private boolean fWinARLocked = false;	// side resizes keep the window aspect ratio too

	private int CurrentWindow;
	private Color BgColor;
	private Color VSelColor;
	protected Color VEnColor;
	private int ScreenResX;		//screen x-size
	private int ScreenResY;		//Screen y-size
	private double drX = 1.0;
	private double drY = 1.0;;

	private static final Border STANDARD_WINDOW_BORDER = BorderFactory.createRaisedBevelBorder();
	private static final Color STRD_ENABLED_WIN_COLOR = new Color(153, 204, 255);
	private static final Color STRD_SELECTED_WIN_COLOR = new Color(253, 182, 12);
	private static final Font NORMAL_LABEL_FONT = new Font("SansSerif", Font.BOLD, 11);
	private static final Font LARGE_LABEL_FONT = new Font("SansSerif", Font.BOLD, 15);

	// Event listeners
	private WindowMouseEventHandler MouseEventProcessor = new WindowMouseEventHandler();
	private WindowKeyboardEventHandler KeyEventProcessor = new WindowKeyboardEventHandler();
	private FortePanelEvent[] FortePanelEventListeners;
	private VWindowFrameEventListener FrameEventCatcher = new VWindowFrameEventListener ();

	//Drawing the grid
	public static final int SCREEN_GRID_PATTERN_NONE = 0x000B;  //0x000B 
	public static final int SCREEN_GRID_PATTERN_2X2 = 0x0016;
	public static final int SCREEN_GRID_PATTERN_2X3 = 0x0017;
	public static final int SCREEN_GRID_PATTERN_1X2 = 0x000C;
	public static final int SCREEN_GRID_PATTERN_1X3 = 0x000D;
	public static final int SCREEN_GRID_PATTERN_1X4 = 0x000E;
	public static final int SCREEN_GRID_PATTERN_1X5 = 0x000F;
	public static final int SCREEN_GRID_PATTERN_1X6 = 0x0010;
	public static final int SCREEN_GRID_PATTERN_2X1 = 0x0015;
	public static final int SCREEN_GRID_PATTERN_3X1 = 0x001F;
	public static final int SCREEN_GRID_PATTERN_4X1 = 0x0029;
	public static final int SCREEN_GRID_PATTERN_2X4 = 0x0018;
	public static final int SCREEN_GRID_PATTERN_2X6 = 0x001A;

	public static final int BASIC_GRID_STYLE = 0;
	public static final int SIMPLE_GRID_STYLE = 1;

	private Dimension SGridPattern = new Dimension(1, 1);	// columns x rows of displays
	private int[] SWGridX = null;	// super wall region edges, in displays from the left
	private int[] SWGridY = null;	// and from the top
	private static final String GLASS_PANE_NAME = "glspane";

	private Color GridColor;
	private BasicStroke GridStroke;
	private Graphics2D pTGraphics;

	private JPopupMenu pWindowMenu = null;  //Pop up menu associated with the windows...
	private JPopupMenu pPanelMenu = null;  //Pop up menu associated with the panel...
	private PanelMouseEventHandler MouseEventDispatcher;
	private int CurrentPanelCursor = Cursor.DEFAULT_CURSOR;

	/**
	 * Initialisation of the Forte Virtual Window panel class
	 */
	public ForteVirtualWindowPanel(int VNumber) {

		SetGridStyle(BASIC_GRID_STYLE);
		// Initialise the Desktop
		VTotalNumber = VNumber;
		// JDesktopPane places the frames absolutely, from the stored positions and sizes.
		setLayout(null);

		WindowList = new AdvancedInternalFrame[VTotalNumber];

		// Window numbers are 1-based everywhere, and index n-1 of the per-window arrays belongs to
		// window n.
		CurrentWindow=1;
		
		//Setting default colors
		VSelColor = STRD_SELECTED_WIN_COLOR;
		VEnColor = STRD_ENABLED_WIN_COLOR;
		
		//Initialising mouse event handler
		MouseEventDispatcher = new PanelMouseEventHandler();
		addMouseMotionListener(MouseEventDispatcher);
		addMouseListener(MouseEventDispatcher);
		
		// Setting the Virtual Screen Desktop configuration
		FortePanelEventListeners = new FortePanelEvent[VTotalNumber+1];
		VPosX = new double[VTotalNumber];
		VPosY = new double[VTotalNumber];
		VSizeX = new double[VTotalNumber];
		VSizeY = new double[VTotalNumber];
		DispPanelList = new StandardWinContPanel[VTotalNumber];
		VLabelEnabled = new boolean[VTotalNumber];		
		VLabelFont = new Font[VTotalNumber];
		VLabelBckgColor = new Color[VTotalNumber];
		VLabelFontColor = new Color[VTotalNumber];
		VBorderColor = new Color[VTotalNumber];
		VBorderWidth = new int[VTotalNumber];
		VLabelJustification = new int[VTotalNumber];
		VLabelPosition = new int[VTotalNumber];
		VLabelText = new String[VTotalNumber];
		VBorderEnabled = new boolean[VTotalNumber];
		VPriority =  new int[VTotalNumber];
		SrcTypeTags = new String[VTotalNumber];
		VGroupID = new int[VTotalNumber];
		Arrays.fill(VGroupID, -1);

		for (int i = 0; i < WindowList.length; i++) //Defines the property of Windows
		{
			VSizeX[i] = 30.0;
			VSizeY[i] = 20.0;
			VPosX[i] = i*20+15;
			VPosY[i] = i*15;

			WindowList[i] = new AdvancedInternalFrame();

			// Removing the north pane hides the title bar, so moving a window is handled by
			// WindowMouseEventHandler.
			BasicInternalFrameUI ui = (BasicInternalFrameUI)WindowList[i].getUI();
			if (ui instanceof MetalInternalFrameUI) {
				((MetalInternalFrameUI)ui).setNorthPane(null);
			} else {
				ui.setNorthPane(null);
			}

			VLabelFont[i] = NORMAL_LABEL_FONT;
			VLabelEnabled[i] = false;
			VBorderEnabled[i] = false;
			VLabelBckgColor[i] = Color.WHITE;
			VLabelFontColor[i] = Color.BLACK;
			VBorderColor[i] = Color.WHITE;

			VLabelText[i] = "";
			VBorderWidth[i] = 1;
			VLabelPosition[i] = TitledBorder.TOP;
			VLabelJustification[i] = TitledBorder.CENTER;

			WindowList[i].setBorder(STANDARD_WINDOW_BORDER);
			WindowList[i].getContentPane().setLayout(new BorderLayout());
			WindowList[i].setSize(100, 50);
			WindowList[i].setLocation(i*10+10, i*10);
			WindowList[i].setVisible(true);
			WindowList[i].setResizable(true);

			// Window names are the 1-based window numbers. The mouse, keyboard and frame listeners
			// parse them back with Integer.parseInt to find the window.
			WindowList[i].setName(String.valueOf(i+1));  //Assigning name based on the window nubmer
			WindowList[i].getGlassPane().setName(WindowList[i].getName());
			WindowList[i].setTitle(new StringBuffer().append(" Window ").append(String.valueOf(i+1)).toString());
			WindowList[i].setFocusable(true);

			WindowList[i].addMouseListener(MouseEventProcessor);   ////Added mouse listener
			WindowList[i].addMouseMotionListener(MouseEventProcessor);   ////Added mouse listener
			WindowList[i].addKeyListener(KeyEventProcessor);  ///Keyboard event handler
			// This replaces the name set above, so that the handlers can recognise events from the
			// glass pane.
			WindowList[i].getGlassPane().setName(GLASS_PANE_NAME);   //Adding the name
			WindowList[i].getGlassPane().addMouseListener(MouseEventProcessor);   ////Added mouse listener
			WindowList[i].getGlassPane().addMouseMotionListener(MouseEventProcessor);   ////Added mouse listener

			WindowList[i].addInternalFrameListener(FrameEventCatcher);

			VPriority[i] = i+1;   //Setting the priority
			// The layer given here is temporary; VSetPriority at the end of the constructor sets
			// the final layers.
			add(WindowList[i], new Integer(i+1));

			// Adding the display panel
			DispPanelList[i] = new StandardWinContPanel(i+1, this);
			WindowList[i].getContentPane().add((Container)DispPanelList[i],BorderLayout.CENTER);
			WindowList[i].setBackground(VEnColor);
			
			SrcTypeTags[i] = "";
		}
		VSetPriority(VPriority);    ////Set the priority for the windows
	}	

	/**
	 * As above; the windows the exposure filter marks false are never shown (null shows all)
	 */
	public ForteVirtualWindowPanel(int VNumber, boolean[] ExposureFilter) {
		this(VNumber);
		VExposureFilter = ExposureFilter;
		VSetWindowEnabled(0, true);
	}

	/**
	 * Registers who tells whether a window is locked in place; a group with a locked window does not move
	 */
	public void registerForteGroupLockManager(ForteGroupLockManager GLM) {
		pGroupLockManager = GLM;
	}

	/**
	 * Returns currently present event listeners
	 */
	public FortePanelEvent[] GetFortePanelEventListener() {
		return FortePanelEventListeners;
	}

	/**
	 * Removes all event listeners
	 */
	public void RemoveAllFortePanelEventListener() {
		// Slots are cleared but the capacity stays the same.
		for (int i = 0; i < FortePanelEventListeners.length; i++) {
			FortePanelEventListeners[i] = null;
		}
	}

	/**
	 * Adds a Forte Panel Event Listener
	 */
	public boolean AddFortePanelEventListener(FortePanelEvent FPE) {
		boolean fSuccess = false;
		// The listener takes the first free slot. The same listener added twice occupies two slots
		// and is called twice. False is returned when there is no room.
		for (int i = 0; i < FortePanelEventListeners.length; i++) {
			if (FortePanelEventListeners[i] == null) {
				FortePanelEventListeners[i] = FPE;
				fSuccess = true;
				break;
			}
		}
		return fSuccess;

	}

	/**
	 * Setting the window content display panel<br>
	 * Passing null to this will reset the panel to the default<br>
	 * Note that the number of supplied panels must match the total number of virtual windows
	 */
	public void SetWinDisplayPanel(VirtualWinContRefresh[] WinPanels) {

		// Null rebuilds the default StandardWinContPanel for every window. Otherwise, only windows
		// with a non-null entry get their content replaced, and each supplied panel must also be a
		// Container.
		if (WinPanels == null) {  //Resetting the display panel to default
			DispPanelList = new StandardWinContPanel[VTotalNumber];
			for (int i = 0; i < WindowList.length; i++) {
				DispPanelList[i] = new StandardWinContPanel(i+1, this);
				WindowList[i].getContentPane().removeAll();
				WindowList[i].getContentPane().add((Container)DispPanelList[i],BorderLayout.CENTER);
				WindowList[i].validate();
			}
		} else if (WinPanels.length <= WindowList.length) {
			DispPanelList = Arrays.copyOf(DispPanelList, VTotalNumber, VirtualWinContRefresh[].class);
			for (int i = 0; i < WinPanels.length; i++) {
				if (WinPanels[i] != null) {  //Removing the existing panel if the user supplies a replacement
					DispPanelList[i] = WinPanels[i];
					WindowList[i].getContentPane().removeAll();
					WindowList[i].getContentPane().add((Container)DispPanelList[i],BorderLayout.CENTER);					
					WindowList[i].validate();
					WindowList[i].repaint();
				}
			}
		}
	}


	public void paintComponent(Graphics gx) {
		// The graphics context is kept so that DrawScreenGrid, also called from each frame's
		// paintComponent, draws on the panel.
		pTGraphics = (Graphics2D)gx;        ////Assigning locally
		super.paintComponent(gx);
		DrawScreenGrid();
	}

	/**
	 * Allows user to set the window to resizable / not resizable<br>
	 * Passing window number 0 will apply this to all windows
	 */
	public void SetWindowResizable(int windowno, boolean WRS) {

		if ((windowno > VTotalNumber) || (windowno < 0)) {
			// Invalid window number; ignored
		} else {
			// Window 0 means all windows; other numbers are 1-based.
			if (windowno == 0) {  //Apply to all windows
				for (int i = 0; i < WindowList.length; i++) {
					WindowList[i].setResizable(WRS);
				}
			} else {
				WindowList[windowno-1].setResizable(WRS);
			}
		}
	}

	
	/**
	 * Setting the right click pop up menu for panel<br>
	 */
	public void SetPanelMenu(JPopupMenu PM) {
		pPanelMenu = PM;
	}	
	
	/**
	 * Setting the right click pop up menu for windows<br>
	 * This menu appears when the user right clicks on the window
	 */
	public void SetWindowMenu(JPopupMenu PM) {
		pWindowMenu = PM;
	}	
	
	/**
	 * Sets the priority of the windows
	 */
	public void VSetPriority(int[] Priority) {
		// Only Priority.length entries are copied; windows beyond that keep their earlier
		// priority. A longer array than the window count throws.
		System.arraycopy(Priority, 0, VPriority, 0, Priority.length);

		for (int i = 0; i < VTotalNumber; i++) {
			// Priority 1 is mapped to the highest layer so it is drawn on top. For example, with 4
			// windows, priority 1 goes to layer 4 and priority 4 to layer 1.
			WindowList[i].setLayer(VTotalNumber - VPriority[i] + 1);
			DispPanelList[i].UpdateVirtualWindowContent();
		}
	}

	/**
	 * Returns the forte virtual window priority for the specified window
	 */
	public int VGetPriority(int WinNo) {
		return VPriority[WinNo-1];
	}

	/**
	 * Returns the  source type tag associated with the virtual window
	 */
	public String GetSourceTypeTag(int WinNo) {
		return SrcTypeTags[WinNo-1];
	}

	/**
	 * Sets the source type tag
	 * Use this to assign any relevant identifier for the source
	 */
	public void SetSourceTypeTag(int WinNo, String STag) {
		if ((WinNo > VTotalNumber) || (WinNo <= 0)) {
			// Invalid window number; ignored
		} else {
			SrcTypeTags[WinNo-1] = STag;
			DispPanelList[WinNo-1].UpdateVirtualWindowContent();
		}
	}
	
	/**
	 * Returns the aspect ratio
	 */
	public Dimension GetAspectRatio() {
		return new Dimension(ScreenResX,ScreenResY);
	}

	/**
	 * Sets the virtual screen aspect ratio
	 */
	public void VSetAspectRatio(Dimension res) {
		VSetAspectRatio(res.width,res.height);
	}	

	/**
	 * Sets the virtual screen aspect ratio
	 * @param resX horizontal resolution
	 * @param resY vertical resolution
	 */
	public void VSetAspectRatio(int resX, int resY) {
		ScreenResX = resX;
		ScreenResY = resY;

		if ((getWidth() != 0) && (getHeight() != 0)) {
			// The ratios are only recomputed once the panel has a real size; before layout the
			// previous drX, drY stay in use.
			drX = ((double)resX)/((double)getWidth());
			drY =  ((double)resY)/((double)getHeight());
			repaint();
		}
	}

	/**
	 * Returns the window status
	 */
	public boolean IsWindowEnabled(int WindowNo) {
		boolean fEnabled = false;
		if ((WindowNo > VTotalNumber) || (WindowNo <= 0)) {
			// Invalid window number; reported as disabled
		} else {
			// "Enabled" here means visible, while movement locking uses setEnabled.
			fEnabled = WindowList[WindowNo-1].isVisible();
		}
		return fEnabled;
	}	

	/**
	 * Enables/Disables the specified window<br>
	 * A window not enabled will not be visible in there virtual display window<br>
	 * Passing window number 0 will apply this to all windows
	 */
	public void VSetWindowEnabled(int windowno, boolean fEnabled) {

		if ((windowno > VTotalNumber) || (windowno < 0)) {
			// Invalid window number; ignored
		} else {
			if (windowno == 0) {  //Apply to all windows
				for (int i = 0; i < WindowList.length; i++) {
					WindowList[i].setVisible(fEnabled && IsWindowExposed(i+1));
				}
			} else {
				WindowList[windowno-1].setVisible(fEnabled && IsWindowExposed(windowno));
			}
		}
	}

	private boolean IsWindowExposed(int WindowNo) {
		return (VExposureFilter == null) || ((WindowNo <= VExposureFilter.length) && VExposureFilter[WindowNo-1]);
	}

	/**
	 * Enables/Disables the movement of the specified window<br>
	 * If this is set the user will not be able to move the relevant window<br>
	 * Passing window number 0 will apply this to all windows
	 */
	public void SetWindowMovingEnabled(int WinNo, boolean fEnabled) {

		if ((WinNo > VTotalNumber) || (WinNo < 0)) {
			// Invalid window number; ignored
		} else {
			if (WinNo == 0) {  //Apply to all windows
				for (int i = 0; i < WindowList.length; i++) {
					// A disabled frame is what the drag and keyboard handlers test to refuse
					// moving the window.
					WindowList[i].setEnabled(fEnabled);
				}
			} else {
				WindowList[WinNo-1].setEnabled(fEnabled);
			}
		}
	}

	/**
	 * Call this method from outside if size of the panel displaying background frame changes
	 */
	public void VPanelSizeChanged() {
		Point [] VPosition = new Point[VTotalNumber];
		Dimension [] VSize = new Dimension[VTotalNumber];

		for (int i =0; i < VTotalNumber; i++) {   ///Saving previous size before resize
			VPosition[i] = VGetPosition(i+1);
			VSize[i] = VGetSize(i+1);
		} 

		// The virtual positions and sizes are read with the old ratios before these are
		// recomputed, then written back with the new ones. This keeps each window at the same
		// virtual coordinates while its panel-pixel rectangle scales with the panel. This must run
		// once the panel has a nonzero width and height.
		drX = ((double)ScreenResX)/((double)getWidth());  ///Recalculating drX and drY
		drY =  ((double)ScreenResY)/((double)getHeight());

		for (int i =0; i < VTotalNumber; i++) {   ///Resetting the positions and size
			VSetPosition((i+1), VPosition[i].x, VPosition[i].y);
			VSetSize((i+1),VSize[i].width, VSize[i].height);
		} 
		repaint();

	}

	/**
	 * Setting whether the use of extended border area is enabled
	 */
	public void SetExtendedBorderEnabled(boolean fEn) {
		fExtBorder = fEn;
	}

	/**
	 * Performs border settings<br>
	 * Set border width to -1 to use the default border width
	 */
	public void VBorderControl(int windowno, boolean BEnabled, int BWidth)
	{
		if ((windowno > VTotalNumber) || (windowno <= 0)) {
			// Invalid window number; ignored
		} else {
			if (BEnabled) {
				// A negative width reuses the stored width, which is how the label and colour
				// setters re-apply the border unchanged.
				if (BWidth < 0) {
					BWidth = VBorderWidth[windowno-1];
				}
				// BWidth is in virtual units, and dividing by the scaled height converts it to
				// panel pixels, since height is about VSizeY*drY. For example, BWidth 6 with drY
				// 3.0 gives px 2. The result is never allowed below 1.
				int px = (int)((BWidth * VSizeY[windowno-1])/(VGetSize(windowno).height));   ////Borderwidth in pixels
				if (px == 0) {
					px = 1;
				}

				// With the extended border, the frame grows outward by px on every side, so the
				// content keeps the stored virtual rectangle and the border sits outside it.
				if (fExtBorder) {
					WindowList[windowno-1].setLocation(((int)VPosX[windowno-1])-px, ((int)VPosY[windowno-1])-px);
					WindowList[windowno-1].setSize(((int)VSizeX[windowno-1])+2*px, ((int)VSizeY[windowno-1])+2*px);
				}

				if (VLabelEnabled[windowno-1]) {
					WindowList[windowno-1].setBorder(new AdvancedTitledBorder(new LineBorder(VBorderColor[windowno-1], px), 
							VLabelText[windowno-1],
							VLabelFont[windowno-1],
							VLabelJustification[windowno-1],
							VLabelPosition[windowno-1],
							VLabelFontColor[windowno-1],
							VLabelBckgColor[windowno-1]));
				} else {
					WindowList[windowno-1].setBorder(new LineBorder(VBorderColor[windowno-1], px));
				}
				VBorderEnabled[windowno-1] = true;
				VBorderWidth[windowno-1] = BWidth;

			} else {
				if (VLabelEnabled[windowno-1]) {
					WindowList[windowno-1].setBorder(new AdvancedTitledBorder(STANDARD_WINDOW_BORDER, 
							VLabelText[windowno-1],
							VLabelFont[windowno-1],
							VLabelJustification[windowno-1],
							VLabelPosition[windowno-1],
							VLabelFontColor[windowno-1],
							VLabelBckgColor[windowno-1]));
				} else {
					WindowList[windowno-1].setBorder(STANDARD_WINDOW_BORDER);
				}
				VBorderEnabled[windowno-1] = false;

				if (fExtBorder) {
					WindowList[windowno-1].setSize(((int)VSizeX[windowno-1]), ((int)VSizeY[windowno-1]));
					WindowList[windowno-1].setLocation((int)VPosX[windowno-1], (int)VPosY[windowno-1]);
				}

			}
		}
	}

	/**
	 * Setting the alignment of the border label<br>
	 * This setting will be maintained even if label is disabled / enabled<br>
	 * If the user supplies null or zero length string for any argument the existing setting will be maintained
	 */
	public void VSetLabelAllignmet(int windowno, String Position, String Justification) {
		String TitleModes[] = {"LEFT","CENTER","RIGHT"};        
		int TitleModeValues[] = {TitledBorder.LEFT,TitledBorder.CENTER,TitledBorder.RIGHT};
		int i;

		if ((windowno > VTotalNumber) || (windowno == 0)) {
			// Invalid window number; ignored
		} else {

			if (Position != null) {
				// Matching ignores case, and unrecognised values leave the current setting
				// unchanged.
				if (Position.toUpperCase().equals("TOP")) {
					VLabelPosition[windowno-1] = TitledBorder.TOP;
				} else if (Position.toUpperCase().equals("BOTTOM")) {
					VLabelPosition[windowno-1] = TitledBorder.BOTTOM;
				}
			}

			if (Justification != null) {
				for (i = 0; i < TitleModes.length; i++) {
					if (Justification.toUpperCase().equals(TitleModes[i])) {
						VLabelJustification[windowno-1] = TitleModeValues[i];
						break;
					}
				} 

			}

			// The border is rebuilt with its current state, so that the new label setting shows at
			// once.
			VBorderControl(windowno, VBorderEnabled[windowno-1], VBorderWidth[windowno-1]); //Updating the border
		}
	}

	/**
	 * Setting the border label name<br>
	 * This setting will be maintained even if label is disabled / enabled
	 */
	public void VSetLabelName(int windowno, String VLabelTxt) {
		if ((windowno > VTotalNumber) || (windowno == 0)) {
			// Invalid window number; ignored
		} else {
			VLabelText[windowno-1] = VLabelTxt;
			VBorderControl(windowno, VBorderEnabled[windowno-1], VBorderWidth[windowno-1]); //Updating the border
		} 
	}

	/**
	 * Enables large label font
	 * This setting will be maintained even if label is disabled / enabled
	 */
	public void VSetLargeLabelFontEnabled(int windowno,boolean fEn) {
		if (fEn) {
			VSetLabelFont(windowno,LARGE_LABEL_FONT);
		} else {
			VSetLabelFont(windowno,NORMAL_LABEL_FONT);
		}
	}
	


	/**
	 * Setting the border label font<br>
	 * This setting will be maintained even if label is disabled / enabled
	 */
	public void VSetLabelFont(int windowno, Font NewLblFont) {
		if ((windowno > VTotalNumber) || (windowno == 0)) {
			// Invalid window number; ignored
		} else {
			VLabelFont[windowno-1] = NewLblFont;
			VBorderControl(windowno, VBorderEnabled[windowno-1], VBorderWidth[windowno-1]); //Updating the border
		} 
	}

	/**
	 * Enabling/Disabling the border label<br>
	 * This setting will be maintained even if label is disabled / enabled
	 */
	public void VSetLabelStatus(int windowno, boolean EnLabel) {
		if ((windowno > VTotalNumber) || (windowno == 0)) {
			// Invalid window number; ignored
		} else {
			VLabelEnabled[windowno-1] = EnLabel;
			VBorderControl(windowno, VBorderEnabled[windowno-1], VBorderWidth[windowno-1]); //Updating the border
		} 
	}

	

	/**
	 * Sets colour settings
	 */
	public void VSetColorSettings(int ColorItem, Color ColorVal) {
		// This applies to the current window, so per-window items go to whichever window is
		// selected.
		VSetColorSettings(CurrentWindow, ColorItem, ColorVal);
	}

	/**
	 * Gets colour settings
	 */
	public Color VGetColorSettings(int windowno, int ColorItem) {
		Color ColRef = null;		
		switch (ColorItem) {
		case CLS_BORDER:
			ColRef = VBorderColor[windowno-1];
			break;
		case CLS_LABEL:
			ColRef = VLabelBckgColor[windowno-1];
			break;
		case CLS_FONT:
			ColRef = VLabelFontColor[windowno-1];
			break;
		case CLS_SEL_WIN:
			ColRef = VSelColor;
			break;
		case CLS_ENB_WIN:
			ColRef = VEnColor;
			break;
		case CLS_BCKG:
			ColRef = BgColor;
			break;
		}
		return ColRef;
	}

	/**
	 * Sets colour settings
	 */
	public void VSetColorSettings(int windowno, int ColorItem, Color ColorVal) {
		switch (ColorItem) {
		case CLS_BORDER:
			VBorderColor[windowno-1] = ColorVal;
			VBorderControl(windowno, VBorderEnabled[windowno-1], VBorderWidth[windowno-1]); //Updating the border
			break;
		case CLS_LABEL:
			VLabelBckgColor[windowno-1] = ColorVal;
			VBorderControl(windowno, VBorderEnabled[windowno-1], VBorderWidth[windowno-1]); //Updating the border
			break;
		case CLS_FONT:
			VLabelFontColor[windowno-1] = ColorVal;
			VBorderControl(windowno, VBorderEnabled[windowno-1], VBorderWidth[windowno-1]); //Updating the border
			break;

		// The new selected colour is only applied on the next change of the current window.
		case CLS_SEL_WIN:
			VSelColor = ColorVal;
			break;
		case CLS_ENB_WIN:
			// Only the named window is repainted with the new colour now; the others receive it
			// when they are next deselected.
			VEnColor = ColorVal;
			WindowList[windowno-1].setBackground(VEnColor);
			break;
		case CLS_BCKG:
			BgColor = ColorVal;
			setBackground(BgColor);
			break;
		}
		this.repaint();
	}

	/**
	 * Returns the total number of virtual windows
	 */
	public int GetWindowCount() {
		return VTotalNumber;
	}

	/**
	 * Returns the current highlighted window
	 */
	public int VGetCurrentWindow() {
		return CurrentWindow;
	}

	/**
	 * Sets the current window and notifies the listeners
	 * @param wNo int newly selected window number
	 */
	protected void SetCurrentWindow(int wNo) {
		VSetCurrentWindow(wNo);
		// Listeners are notified even when the number was rejected or unchanged, and receive the
		// window that is then current.
		for (int i = 0; i < FortePanelEventListeners.length; i++) {
			if (FortePanelEventListeners[i] != null) {
				FortePanelEventListeners[i].CurrentWindowChanged(this,CurrentWindow);
			}
		}
	}

	/**
	 * Highlighting the current selected window
	 */
	public void VSetCurrentWindow(int WNo) {
		if ((WNo > VTotalNumber) || (WNo == 0)) {
			// Invalid window number; ignored
		} else {
			// The current window and the rest of its group show the selected colour, all others
			// the enabled one.
			CurrentWindow = WNo;
			for (int i = 1; i <= VTotalNumber; i++) {
				selectDeselectWindow(i, (i == WNo) || ((VGroupID[i-1] >= 0) && (VGroupID[i-1] == VGroupID[WNo-1])));
			}
		}
	}

	/**
	 * As above; with fNotify the listeners hear of the change as of a click on the window
	 */
	public void VSetCurrentWindow(int WNo, boolean fNotify) {
		if (fNotify) {
			SetCurrentWindow(WNo);
		} else {
			VSetCurrentWindow(WNo);
		}
	}

	/**
	 * Shows the window in the selected or in the enabled colour
	 */
	public void selectDeselectWindow(int WinNo, boolean fSelect) {
		if ((WinNo > 0) && (WinNo <= VTotalNumber)) {
			Color C = fSelect ? VSelColor : VEnColor;
			WindowList[WinNo-1].setBackground(C);
			((Container)DispPanelList[WinNo-1]).setBackground(C);
		}
	}

	/**
	 * Makes the windows one group: they are selected together, move as one and are reported by
	 * WindowGroupConstraintsChanged
	 */
	public void AddWindowGroup(int GroupID, int[] WinNumbers) {
		for (int i = 0; i < WinNumbers.length; i++) {
			if ((WinNumbers[i] > 0) && (WinNumbers[i] <= VTotalNumber)) {
				VGroupID[WinNumbers[i]-1] = GroupID;
			}
		}
		VSetCurrentWindow(CurrentWindow);
	}

	/**
	 * Dissolves all window groups
	 */
	public void RemoveAllWindowGroups() {
		Arrays.fill(VGroupID, -1);
		VSetCurrentWindow(CurrentWindow);
	}

	/**
	 * Returns the group of the window, or -1 when it is in none
	 */
	public int GetGroupID(int WinNo) {
		if ((WinNo > 0) && (WinNo <= VTotalNumber)) {
			return VGroupID[WinNo-1];
		}
		return -1;
	}

	/**
	 * Returns the numbers of the windows in the group, in ascending order (none for an unknown group)
	 */
	public int[] GetGroupWinNumbers(int GroupID) {
		int n = 0;
		int[] Wins = new int[VTotalNumber];
		for (int i = 0; i < VTotalNumber; i++) {
			if ((GroupID >= 0) && (VGroupID[i] == GroupID)) {
				Wins[n++] = i+1;
			}
		}
		return Arrays.copyOf(Wins, n);
	}

	/**
	 * Whether a window of the window's group is locked in place
	 */
	private boolean IsGroupLockedInPlace(int WinNo) {
		int[] Wins = GetGroupWinNumbers(GetGroupID(WinNo));
		for (int i = 0; (pGroupLockManager != null) && (i < Wins.length); i++) {
			if (pGroupLockManager.isGroupLockedInPlace(Wins[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the other windows of the group by dx, dy panel pixels
	 */
	private void MoveGroupMembers(int GroupID, int WinNo, double dx, double dy) {
		int[] Wins = GetGroupWinNumbers(GroupID);
		for (int i = 0; i < Wins.length; i++) {
			if (Wins[i] != WinNo) {
				VPosX[Wins[i]-1] += dx;
				VPosY[Wins[i]-1] += dy;
				WindowList[Wins[i]-1].setLocation((int)VPosX[Wins[i]-1], (int)VPosY[Wins[i]-1]);
				// Re-applies the outward offset of an extended border
				VBorderControl(Wins[i], VBorderEnabled[Wins[i]-1], VBorderWidth[Wins[i]-1]);
				DispPanelList[Wins[i]-1].UpdateVirtualWindowContent();
			}
		}
	}

	/**
	 * Tells the listeners the rectangle the group's windows cover; fFinal as for WindowConstraintsChanged
	 */
	private void FireGroupConstraintsChanged(int GroupID, boolean fFinal) {
		int[] Wins = GetGroupWinNumbers(GroupID);
		Rectangle R = new Rectangle(VGetPosition(Wins[0]), VGetSize(Wins[0]));
		for (int i = 1; i < Wins.length; i++) {
			R.add(new Rectangle(VGetPosition(Wins[i]), VGetSize(Wins[i])));
		}
		for (int i = 0; i < FortePanelEventListeners.length; i++) {
			if (FortePanelEventListeners[i] != null) {
				FortePanelEventListeners[i].WindowGroupConstraintsChanged(this, GroupID, R.x, R.y, R.width, R.height, fFinal);
			}
		}
	}

	/**
	 * Locks the window aspect ratio: resizing by a side then keeps it, as resizing by a corner always does
	 */
	public void SetWindowAspectRatioLocked(boolean fLocked) {
		fWinARLocked = fLocked;
	}

	public boolean IsWindowAspectRatioLocked() {
		return fWinARLocked;
	}

	/**
	 * Controls the visibility of the information
	 */
	public void VWShowInfo(boolean Vis) {
		int i;

		for (i = 0; i < WindowList.length;i++) {
			// Only the content panes are hidden; frames and borders stay visible.
			WindowList[i].getContentPane().setVisible(Vis);
		}
	}

	/**
	 * Selects the first visible window and makes it current
	 */
	public int VSelectCurrentWindow() {
		int i;
		// If no window is visible, the current window and listeners are left untouched.
		for (i = 0; i < VTotalNumber; i++) {
			if (WindowList[i].isVisible()) {
				SetCurrentWindow(i+1);
				break;
			}
		}
		return VGetCurrentWindow();
	}

	/**
	 * Sets the size of the specified virtual window
	 * @param width int in pixels; negative sizes are ignored
	 */
	public void VSetSize(int WinNo, int width, int height) {
		if ((WinNo > VTotalNumber) || (width < 0) || (height < 0)) {
			// Invalid arguments; ignored
		} else {
			if ((drX != 0.0) && (drY !=  0.0)) {
				// Both sizes are in virtual units and are converted to panel pixels here. The
				// border is re-applied so that an extended border keeps its outer margin.
				if (width >= 0) {
					VSizeX[WinNo-1] = width/drX;
				}

				if (height >= 0) {
					VSizeY[WinNo-1] = height/drY;
				}
				WindowList[WinNo-1].setSize((int)VSizeX[WinNo-1],(int)VSizeY[WinNo-1]);
				DispPanelList[WinNo-1].UpdateVirtualWindowContent();
				VBorderControl(WinNo,VBorderEnabled[WinNo-1],VBorderWidth[WinNo-1]);
			}

		}
	}

	/**
	 * Sets the raw size of the specified virtual window
	 * @param width int in pixels; negative sizes are ignored
	 */
	public void VSetRawSize(int WinNo, int width, int height) {
		if ((WinNo > VTotalNumber) || (width < 0) || (height < 0)) {
			// Invalid arguments; ignored
		} else {	
			// The values are stored as panel pixels without the virtual ratio.
			VSizeX[WinNo-1] =  width;			
			VSizeY[WinNo-1] =  height;
						
			WindowList[WinNo-1].setSize((int)VSizeX[WinNo-1],(int)VSizeY[WinNo-1]);
			DispPanelList[WinNo-1].UpdateVirtualWindowContent();
			VBorderControl(WinNo,VBorderEnabled[WinNo-1],VBorderWidth[WinNo-1]);
		}
	}

	
	/**
	 * Returns size of the specifed virtual window
	 */
	public Dimension VGetSize(int WinNo) {
		// For an invalid window number, 65535 by 65535 is returned instead of a size.
		Dimension d = new Dimension(65535,65535);
		if ((WinNo <= VTotalNumber) && (WinNo != 0)) {
			d.setSize((int)Math.round(VSizeX[WinNo-1]*drX),(int)Math.round(VSizeY[WinNo-1]*drY));
		}
		return d;
	}

	/**
	 * Returns location of the specified virtual window
	 */
	public Point VGetPosition(int WinNo) {
		if ((WinNo <= VTotalNumber) && (WinNo != 0)) {
			return new Point((int)Math.round(VPosX[WinNo-1]*drX),(int)Math.round(VPosY[WinNo-1]*drY));
		} else {
			// For an invalid window number, the result is null rather than a point.
			return null;
		}
	}

	/**
	 * Sets the virtual location of the specified virtual window for the current virtual resolution screen
	 */
	public void VSetPosition(int WinNo, int PosX, int PosY) {
		if ((WinNo <= VTotalNumber) && (WinNo != 0)) {
			// VPosX and VPosY hold panel pixels and drX, drY hold virtual units per panel pixel.
			// For example, with ScreenResX 1920 and a panel 640 wide, drX is 3.0, so virtual x 300
			// is stored as 100. VGetPosition multiplies by the ratio and rounds, so small steps
			// are kept as fractions here.
			VPosX[WinNo-1] = PosX/drX;
			VPosY[WinNo-1] = PosY/drY;
			WindowList[WinNo-1].setLocation((int)VPosX[WinNo-1],(int)VPosY[WinNo-1]);
			// Re-applies the outward offset of an extended border
			VBorderControl(WinNo,VBorderEnabled[WinNo-1],VBorderWidth[WinNo-1]);
			DispPanelList[WinNo-1].UpdateVirtualWindowContent();
		}
	}

	/**
	 * Shows the current panel cursor of the virtual screen
	 */
	public int GetCurrentPanelCursor() {
		return CurrentPanelCursor;
	}

	/**
	 * Shows the current screen grid pattern: columns x rows
	 */
	public Dimension GetGridPattern() {
		return new Dimension(SGridPattern);
	}

	/**
	 * Sets the screen grid pattern
	 */
	public void SetGridPattern(int gridpattern) {
		// The pattern's decimal value encodes the grid: the last digit is the column count and
		// the tens digit is the row count. For example 0x0017 is 23, giving 3 columns and 2
		// rows, and 0x000B is 11, giving a single cell with no lines drawn.
		SetGridPattern(new Dimension(gridpattern%10, gridpattern/10));
	}

	/**
	 * Sets the screen grid pattern: width columns by height rows (a wall's displays); 0 counts as 1
	 */
	public void SetGridPattern(Dimension gridpattern) {
		Dimension P = new Dimension(Math.max(gridpattern.width, 1), Math.max(gridpattern.height, 1));
		// A repaint happens only on an actual change.
		if (!SGridPattern.equals(P)) {
			SGridPattern = P;   ////Refresh the window
			repaint();
		}
	}

	/**
	 * Marks the edges of the super wall regions over the grid: the running totals of the regions'
	 * displays across and down
	 */
	public void SetSuperWallGridPattern(int[] widths, int[] heights) {
		SWGridX = widths;
		SWGridY = heights;
		repaint();
	}

	/**
	 * Sets the drawing style of the gird<br>
	 * Predefined values are BASIC_GRID_STYLE and SIMPLE_GRID_STYLE
	 */
	public void SetGridStyle(int GridStyle) {
		switch (GridStyle) {
		case SIMPLE_GRID_STYLE:
			GridStroke = new BasicStroke(2.0f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL);
			GridColor = Color.BLACK;
			break;
		case BASIC_GRID_STYLE:
			GridStroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
			GridColor = new Color (33,33,33);
			break;

		}
	}

	/**
	 * Draws the screen grid pattern
	 */
	public void DrawScreenGrid() {
		if (pTGraphics != null) {
			Graphics2D g2 = pTGraphics;

			Stroke OldStroke = g2.getStroke();

			g2.setPaint(GridColor);
			g2.setStroke(GridStroke);

			int XSize =  getWidth();
			int YSize = getHeight();

			int XDiv = SGridPattern.width;
			int YDiv = SGridPattern.height;

			// Steps use integer division, so with a width of 641 and 2 columns, the line is at
			// 320.
			int XStep = XSize/XDiv;
			int YStep = YSize/YDiv;

			for (int i = 1; i < XDiv; i++) {
				g2.drawLine(XStep*i, 0,XStep*i,YSize);
			}

			for (int i = 1; i < YDiv; i++) {
				g2.drawLine(0, YStep*i,XSize,YStep*i);
			}

			// Region edges inside the wall are drawn three times as thick
			g2.setStroke(new BasicStroke(GridStroke.getLineWidth()*3));
			for (int i = 0; (SWGridX != null) && (i < SWGridX.length); i++) {
				if ((SWGridX[i] > 0) && (SWGridX[i] < XDiv)) {
					g2.drawLine(XStep*SWGridX[i], 0, XStep*SWGridX[i], YSize);
				}
			}
			for (int i = 0; (SWGridY != null) && (i < SWGridY.length); i++) {
				if ((SWGridY[i] > 0) && (SWGridY[i] < YDiv)) {
					g2.drawLine(0, YStep*SWGridY[i], XSize, YStep*SWGridY[i]);
				}
			}

			// Only the stroke is restored; the paint stays set to GridColor.
			g2.setStroke(OldStroke);			
		}
	}

	class PanelMouseEventHandler extends MouseInputAdapter {
		public void mousePressed(MouseEvent e) {
			mouseReleased(e);
		}

		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {  //If this event is Popup trigger evnet
				if (pPanelMenu != null) {
					pPanelMenu.show(e.getComponent(),e.getX(),e.getY());
				} 
			}
		}		
		
		public void mouseMoved(MouseEvent e) {
			CurrentPanelCursor = getCursor().getType(); //Setting the current panel cursor
			MouseEventAgent(e);
		}
		
		public void MouseEventAgent(MouseEvent e) {
			
			int tX = e.getX();
			int tY =  e.getY();
			// The event is changed in place so its coordinates become virtual ones. For example, x
			// 100 with drX 3.0 becomes 300.
			e.translatePoint(-(tX-(int)Math.round((tX*drX))),-(tY-(int)Math.round((tY*drY))));
			
			for (int i =0; i < FortePanelEventListeners.length; i++) {
				if (FortePanelEventListeners[i] != null) {
					FortePanelEventListeners[i].PanelMouseStatus(ForteVirtualWindowPanel.this,CurrentWindow,e);			
				}
			}
		}
		
	}
	
	
	class WindowMouseEventHandler extends MouseInputAdapter {
		JInternalFrame trgtwind;
		int XTPos, YTPos;
		boolean fCanDrag = false;
		boolean fConnerResize = false;
		boolean fSideResize = false;	// a top or bottom resize while the aspect ratio is locked
		double VWRatio;
		int LockedReszHeight = 0;

		public void mouseMoved(MouseEvent e) {
			// The glass pane is named GLASS_PANE_NAME rather than a number, so it must be handled
			// before any Integer.parseInt of a component name.
			if (e.getComponent().getName().equals(GLASS_PANE_NAME)) {
				CurrentPanelCursor = getCursor().getType(); //Setting the current panel cursor
				}  else {
				CurrentPanelCursor = WindowList[Integer.parseInt(((Component)e.getSource()).getName())-1].getCursor().getType(); //Setting the current panel cursor
			}
			//Dispatch this event to the handler for user defined events
			MouseEventDispatcher.MouseEventAgent(SwingUtilities.convertMouseEvent((Component)e.getSource(), e,ForteVirtualWindowPanel.this));
		}

		public void mouseDragged(MouseEvent e) {
			if (e.getComponent().getName().equals(GLASS_PANE_NAME)) {
				return;
			} 

			trgtwind = WindowList[Integer.parseInt(((Component)e.getSource()).getName())-1];
			int WinNo = Integer.parseInt(trgtwind.getName());

			CurrentPanelCursor = WindowList[WinNo-1].getCursor().getType(); //Setting the current panel cursor

			//Dispatch this event to the handler for user defined events
			MouseEventDispatcher.MouseEventAgent(SwingUtilities.convertMouseEvent((Component)e.getSource(), e,ForteVirtualWindowPanel.this));

			//Dispatching mouse events over

			if (WindowList[WinNo-1].isEnabled()==false) {   //If this window is locked cannot move
				return;
			}
			// A group with a window locked in place does not move
			if (IsGroupLockedInPlace(WinNo)) {
				return;
			}
			int GroupID = GetGroupID(WinNo);

			// The frame's own UI may already have moved or resized it through its border. The
			// stored position is first pulled back in line with the actual frame location,
			// compensating for the px offset of an extended border.
			Point CP = trgtwind.getLocation();
			int dx = ((int)VPosX[WinNo-1])-CP.x;
			int dy = ((int)VPosY[WinNo-1])-CP.y;
			
			int px = (int)((VBorderWidth[WinNo-1] * VSizeY[WinNo-1])/(VGetSize(WinNo).height));   ////Border width in pixels
			if (px == 0) {  //Minumum width for extended border
				px = 1;
			}
			
			if (fExtBorder && VBorderEnabled[WinNo-1]) {  //If extended border this window is moving
				dx = dx-px;
				dy = dy-px;
			}
			VPosX[WinNo-1] -= dx; //Adjusting displacement
			VPosY[WinNo-1] -= dy; //Adjusting displacement

			// Plain dragging is done here, because the frames have no title bar. The frame follows
			// the mouse offset from the point recorded in mousePressed.
			if (fCanDrag) {
				dx = e.getX()-XTPos;
				dy = e.getY()-YTPos;

				VPosX[WinNo-1] += dx;
				VPosY[WinNo-1] += dy;
				if (fExtBorder && VBorderEnabled[WinNo-1]) {  //If extended border this window is moving
					trgtwind.setLocation(((int)VPosX[WinNo-1])-px, ((int)VPosY[WinNo-1])-px);
				} else {
					trgtwind.setLocation((int)VPosX[WinNo-1], (int)VPosY[WinNo-1]);
				}
				if (GroupID >= 0) {  //The rest of the group moves along
					MoveGroupMembers(GroupID, WinNo, dx, dy);
				}

			}

			Dimension SP = trgtwind.getSize();  
			int dX = ((int)VSizeX[WinNo-1])-SP.width;  //Adjusting size
			int dY = ((int)VSizeY[WinNo-1])-SP.height;  //Adjusting size

			if (fExtBorder && VBorderEnabled[WinNo-1]) {  
				dX+=px*2;
				dY+=px*2;
			}

			VSizeX[WinNo-1] -=  dX;
			VSizeY[WinNo-1] -=  dY;

			// Adjusting the size
			if (fConnerResize) {
				int NewHeight = (int)Math.round(((double)VGetSize(WinNo).width)/VWRatio);
				VSetSize(WinNo,VGetSize(WinNo).width,NewHeight);
				if (LockedReszHeight != 0) {
					Point WP =  VGetPosition(WinNo);
					WP.y = WP.y+(LockedReszHeight-(WP.y+(VGetSize(WinNo).height)));
					VSetPosition(WinNo,WP.x,WP.y);
				}
			}
			if (fSideResize) {  //The width follows the height
				VSetSize(WinNo,(int)Math.round(VGetSize(WinNo).height*VWRatio),VGetSize(WinNo).height);
			}


			DispPanelList[WinNo-1].UpdateVirtualWindowContent();
			// A group is reported as a whole
			if (GroupID >= 0) {
				FireGroupConstraintsChanged(GroupID, false);
				return;
			}
			// Advising to the listeners for Panel Resynchronization
			for (int i = 0; i < FortePanelEventListeners.length; i++) {
				if (FortePanelEventListeners[i] != null) {
					// During the drag, listeners get false for the last argument; mouseReleased
					// sends the final constraints with true.
					FortePanelEventListeners[i].WindowConstraintsChanged(
							ForteVirtualWindowPanel.this,
							WinNo,
							VGetPosition(WinNo).x,
							VGetPosition(WinNo).y,
							VGetSize(WinNo).width,
							VGetSize(WinNo).height,false);
				}
			}

		}

		public void mouseReleased(MouseEvent e) {
			if (e.getComponent().getName().equals(GLASS_PANE_NAME)) {
				return;
			} 

			if (e.isPopupTrigger()) {  //If this event is Popup trigger evnet
				if (pWindowMenu != null) {
					if (e.getComponent() instanceof  JInternalFrame) {
						pWindowMenu.show(e.getComponent(),e.getX(),e.getY());
					}
				} 
			}

			int WinNo = Integer.parseInt(((Component)e.getSource()).getName());

			if (GetGroupID(WinNo) >= 0) {
				FireGroupConstraintsChanged(GetGroupID(WinNo), true);
				return;
			}
			for (int i = 0; i < FortePanelEventListeners.length; i++) {
				if (FortePanelEventListeners[i] != null) {
					FortePanelEventListeners[i].WindowConstraintsChanged(
							ForteVirtualWindowPanel.this,
							WinNo,
							VGetPosition(WinNo).x,
							VGetPosition(WinNo).y,
							VGetSize(WinNo).width,
							VGetSize(WinNo).height,true);
				}
			}
		}

		public void mouseClicked(MouseEvent e) {
			for (int i = 0; i < FortePanelEventListeners.length; i++) {
				if (FortePanelEventListeners[i] != null) {					
					// The event is passed as received, without scaling to virtual coordinates.
					FortePanelEventListeners[i].PanelMouseStatus(ForteVirtualWindowPanel.this,CurrentWindow,e);					
				}
			}
		}

		public void mousePressed(MouseEvent e) {
			if (e.getComponent().getName().equals(GLASS_PANE_NAME)) {
				return;
			} 

			if (e.isPopupTrigger()) {  //If this event is Popup trigger evnet
				if (pWindowMenu != null) {
					if (e.getComponent() instanceof  JInternalFrame) {
						pWindowMenu.show(e.getComponent(),e.getX(),e.getY());
					}
				} 
			}

			trgtwind = WindowList[Integer.parseInt(((Component)e.getSource()).getName())-1];   //Get the source
			XTPos = e.getX();
			YTPos = e.getY();

			int TCurs = trgtwind.getCursor().getType();
			fCanDrag = TCurs == Cursor.DEFAULT_CURSOR;   //If we can use this for dragging purposes
			if (fCanDrag) {
				// Dragging needs the left button alone: any other button or a held modifier key
				// makes the mask differ and disables the move.
				fCanDrag = (e.getModifiersEx() == InputEvent.BUTTON1_DOWN_MASK);
			}

			// With the aspect ratio locked, a left or right resize is handled as a corner one
			fConnerResize = ((TCurs == Cursor.NE_RESIZE_CURSOR) ||
					(TCurs == Cursor.SE_RESIZE_CURSOR) ||
					(TCurs == Cursor.NW_RESIZE_CURSOR) ||
					(TCurs == Cursor.SW_RESIZE_CURSOR) ||
					(fWinARLocked && ((TCurs == Cursor.E_RESIZE_CURSOR) || (TCurs == Cursor.W_RESIZE_CURSOR))));
			fSideResize = fWinARLocked && ((TCurs == Cursor.N_RESIZE_CURSOR) || (TCurs == Cursor.S_RESIZE_CURSOR));

			// The ratio and locked bottom edge are taken from the current window, not from the
			// frame under the mouse.
			VWRatio = ((double)VGetSize(CurrentWindow).width)/VGetSize(CurrentWindow).height;
			if ((TCurs==Cursor.NE_RESIZE_CURSOR) || (TCurs==Cursor.NW_RESIZE_CURSOR)) {
				LockedReszHeight = VGetPosition(CurrentWindow).y+VGetSize(CurrentWindow).height;
			} else {
				LockedReszHeight = 0;
			}

		}		
	}


	class AdvancedInternalFrame extends JInternalFrame {
		public void paintComponent(Graphics gx) {
			super.paintComponent(gx);
			DrawScreenGrid();    ///Draw the screen grid
		}
	}

	class VWindowFrameEventListener extends InternalFrameAdapter {
		public void internalFrameActivated (InternalFrameEvent e) {
			JInternalFrame Source = e.getInternalFrame();
			// Activating a frame makes it current and notifies the listeners.
			SetCurrentWindow(Integer.parseInt(Source.getName()));
		}
	}

	class WindowKeyboardEventHandler extends KeyAdapter {  //Add keyboard event handler
		public void keyPressed(KeyEvent e) {
			int KC = e.getKeyCode();
			int WinNo = Integer.parseInt(WindowList[Integer.parseInt(((Component)e.getSource()).getName())-1].getName());
			// Locked windows ignore all movement keys.
			if (WindowList[WinNo-1].isEnabled()==false) {   //If this window is locked cannot move
				return;
			}
			// A group with a window locked in place does not move
			if (IsGroupLockedInPlace(WinNo)) {
				return;
			}
			///Generating stepping values
			int XDiv = SGridPattern.width;
			int YDiv = SGridPattern.height;

			int[] XSList = new int[WindowList.length+XDiv];
			int[] YSList = new int[WindowList.length+YDiv];

			// With Ctrl held, attractor lists are built from the left edge of each enabled window
			// (0 for hidden ones) plus the grid lines. For example, ScreenResX 1920 with 3 columns
			// adds 640, 1280 and 1920. Only the Right key uses them.
			if (e.isControlDown()) {  //Generate Layout Attractors

				for (int i = 0; i < WindowList.length; i++) {  //Define fixed window positions
					if (IsWindowEnabled(i+1)) {
						Point cP = VGetPosition(i+1);
						XSList[i] = cP.x;   ////Saving the postions of existing windows
						YSList[i] = cP.y;
					} else {
						XSList[i] = YSList[i] = 0;
					}
				}

				//generating the grid for x direction
				int baseStep = ScreenResX/XDiv;
				int step = baseStep;
				for(int i = WindowList.length; i < XSList.length; i++) {
					XSList[i] = step;
					step+=baseStep;
				}

				//generating the grid for y direction
				baseStep = ScreenResY/YDiv;
				step = baseStep;
				for(int i = WindowList.length; i < YSList.length; i++) {
					YSList[i] = step;
					step+=baseStep;
				}

				Arrays.sort(XSList);
				Arrays.sort(YSList);
			}

			int XP, YP;
			XP = VGetPosition(WinNo).x;
			YP = VGetPosition(WinNo).y;


			switch (KC) {
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_KP_RIGHT:

				if (e.isControlDown()) {
					// Snap the right edge to the next attractor, unless a window there lies clear of this one vertically
					for (int i =0; i < XSList.length-1; i++) {
						// Snapping only starts when the window's left edge is exactly on an
						// attractor. Otherwise Ctrl+Right leaves the window where it is.
						if (XP==XSList[i])  {
							for (int j=i+1; j < XSList.length; j++) {
								// The candidate puts the window's right edge on the attractor, and
								// it is only taken if that moves the window to the right.
								int newxp = XSList[j]-VGetSize(WinNo).width;
								if (newxp > XP) {
									boolean overlap = true;
									for (int lp = 1; lp <= VTotalNumber; lp++) { //Checking the overlap status
										if (XSList[j] == VGetPosition(lp).x) {
											int YS = YP;
											int YE = YP+VGetSize(WinNo).height;
											int IYS = VGetPosition(lp).y;
											int IYE = VGetPosition(lp).y +  VGetSize(lp).height;						
											if (((YS < IYS) && (YE < IYS)) || ((YS > IYE) && (YE > IYE)))  {
												overlap = false;
												break;
											} else {
												overlap = true;
											}
										}
									}
									if (overlap) {
										XP = newxp;
										break;
									}	
								}
							}
							break;
						}
					}
				} else {
					// Without Ctrl, each key moves the window one virtual pixel, which may be a
					// fraction of a panel pixel.
					XP++;
				}
				break;

			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_KP_LEFT:
				XP--;
				break;

			case KeyEvent.VK_UP:
			case KeyEvent.VK_KP_UP:
				YP--;
				break;

			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_KP_DOWN:
				YP++;
				break;
			case KeyEvent.VK_HOME:
				XP--;
				YP--;
				break;
			case KeyEvent.VK_PAGE_UP:
				XP++;
				YP--;
				break;
			case KeyEvent.VK_PAGE_DOWN:
				XP++;
				YP++;
				break;
			case KeyEvent.VK_END:
				XP--;
				YP++;
				break;

			}

			double OldX = VPosX[WinNo-1];
			double OldY = VPosY[WinNo-1];
			VSetPosition(WinNo,XP,YP);

			// The rest of a group follows, and the group's rectangle is broadcast instead
			int GroupID = GetGroupID(WinNo);
			if (GroupID >= 0) {
				MoveGroupMembers(GroupID, WinNo, VPosX[WinNo-1]-OldX, VPosY[WinNo-1]-OldY);
				FireGroupConstraintsChanged(GroupID, false);
				FireGroupConstraintsChanged(GroupID, true);
				return;
			}

			//Broadcasting this window location change
			for (int i = 0; i < FortePanelEventListeners.length; i++) {
				if (FortePanelEventListeners[i] != null) {
					FortePanelEventListeners[i].WindowConstraintsChanged(
							ForteVirtualWindowPanel.this,
							WinNo,
							VGetPosition(WinNo).x,
							VGetPosition(WinNo).y,
							VGetSize(WinNo).width,
							VGetSize(WinNo).height,false);
					
					FortePanelEventListeners[i].WindowConstraintsChanged(
							ForteVirtualWindowPanel.this,
							WinNo,
							VGetPosition(WinNo).x,
							VGetPosition(WinNo).y,
							VGetSize(WinNo).width,
							VGetSize(WinNo).height,true);
				}
			}
		}		
	}

}
