/*
 * Wraps a virtual-screen panel in an undecorated JFrame whose borders are tiled images: a top
 * strip with a close button, a bottom strip with preset, quick-view and save buttons, and left and
 * right side strips. The frame height follows an aspect ratio built from a wall layout (columns by
 * rows) times a 4:3 or 16:9 mode. Dragging any border strip moves the window, and dragging the
 * bottom-right corner resizes it. Presets are shown one bank at a time and a toggle switches
 * between two banks. ConstructVirtualScreen (through Reshape) must run before SetScreenSize,
 * SetBtnsToolTipText or any preset click, because those use the border panels and toggle it
 * creates.
 */
package com.renberen.gmodules;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.vscreen.ForteVirtualWindowPanel;
import com.renberen.vscreen.VirtualWindowPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class VScreenContainer extends JFrame implements ActionListener
{
	static final long serialVersionUID = 1L;

	/**
	 * Default bank limit; the constructor takes its own limit, which is stored in MaxBankButtons
	 * and used in its place.
	 */
	public static final int			MAX_BANK_BUTTONS = 12; 
	/* Actions - Strings */
	public static final String		VS_PRESETBTN_ACTSTR = "_vscrprstbtn_"; 
	public static final String 		VS_QV_ACTSTR 		= "_vscrqvbtn_";
	public static final String		VS_SAVEBTN_ACTSTR 	= "_vscrsavebtn_";
	public static final String 		VS_43MI_ACTSTR 		= "_asr43mi_";
	public static final String 		VS_169MI_ACTSTR 	= "_asr169mi_";

	/* Buttons and Menu items */
	protected JButton				VPresetButtons[];
	/**
	 * Tooltips for every preset, indexed by the 1-based preset number minus one, so bank 1 starts
	 * at index BankPresetButtons.
	 */
	private String					ToolTipTextBuf[];
	protected JButton 				VCloseBtn;
	protected JButton				QuickViewBtn;
	protected JToggleButton 		VBankTglBtn;
	protected JToggleButton 		VSaveBtn;

	private boolean					fBigButtons;
	/**
	 * Bank shown by the preset buttons: 0 or 1, set from the toggle's selected state.
	 */
	private int						CurrentBank = 0;
	/**
	 * 1-based number of the preset last clicked, used to pick the highlighted image; -1 means
	 * nothing is highlighted.
	 */
	protected int					LastSelPButton = -1;
	/**
	 * Number of preset buttons on screen, which is the size of one bank.
	 */
	protected int					BankPresetButtons;
	protected int					MaxBankButtons;
	
	protected String				ImgPath;

	
	/* Image folders - start */
	public static final String		VSCREEN_IMG_FOLDER = "vscreen/";
	public static final String 		PRESET_BIG_BUTTON_SUBFOLDER = "bpreset_big/";
	public static final String		PRESET_SMALL_BUTTON_SUBFOLDER = "bpreset_small/";
	public static final String 		PRESET_BIG_HGLT_BUTTON_SUBFOLDER = "bhpreset_big/";
	public static final String 		PRESET_SMALL_HGLT_BUTTON_SUBFOLDER = "bhpreset_small/";
	/* Image folders - end */	
	
	/* Containers - start */
	protected Container				MVirtualPanel;
	/**
	 * When false, the border strips paint only their background, with no tile images; the corner
	 * resize turns this off until the mouse is released.
	 */
	protected boolean				fDecorEnabled = true;
	/**
	 * While true, dragging the bottom strip neither moves nor resizes the window.
	 */
	protected boolean				fMaximized = false;

	protected ProductConfiguration	ProdConfig;
	protected HorizontalImageContainer	TopPanel;
	protected BottomVScreenPanel	BottomPanel;
	protected VerticalImageContainer	LPanel;
	protected VerticalImageContainer	RPanel;
	/* Containers - end */
	
	/* Aspect mode - start */
	private int						ModeAspectX, ModeAspectY;
	private int						ActiveAspectX, ActiveAspectY;
	/**
	 * Wall of screens as width = columns, height = rows; it multiplies the mode ratio into the
	 * active ratio.
	 */
	private Dimension				CurrentWallLayout;
	/* Aspect mode - end */
	
	
	protected ActionListener		VSEventListener;

	
	/**
	 * Creates the buttons and wires their listeners, but builds no border panels; the second
	 * constructor, or a call to Reshape, has to do that.
	 */
	public VScreenContainer(String ImgP, Container PnlContainer,
							ProductConfiguration PrC, int MaxBankButtons,
							ActionListener Listener)
	{
		super();
		setUndecorated(true);
		
		this.VSEventListener = Listener;
		this.MaxBankButtons = MaxBankButtons;
		this.ImgPath = ImgP;
		this.ProdConfig = PrC;
		CurrentWallLayout = new Dimension(1,1);
		ActiveAspectX = ModeAspectX = 4;
		ActiveAspectY = ModeAspectY = 3;
		setTitle(" Virtual Screen");
		setResizable(true);
		// Presets above the limit are split into two banks of half the total each, e.g. 16 presets
		// with a limit of 12 gives 8 buttons per bank, and 12 or fewer gives a single bank.
		BankPresetButtons = ProdConfig.TotalPresets;
		if(ProdConfig.TotalPresets > MaxBankButtons)
			BankPresetButtons = ProdConfig.TotalPresets / 2;

		VPresetButtons = new JButton[BankPresetButtons];
		// Starts with one null tooltip per preset, so preset clicks are ignored until
		// SetBtnsToolTipText supplies text.
		ToolTipTextBuf = new String[ProdConfig.TotalPresets];
		
		MVirtualPanel = PnlContainer;
		if(MVirtualPanel == null)
			MVirtualPanel = new JPanel();
		
		setIconImage( Toolkit.getDefaultToolkit().createImage( ResourceManager.GetResource( ImgP, "logo_icon.gif" )));

		VCloseBtn = new JButton();
		VCloseBtn.setActionCommand("vclsbtn");
		VCloseBtn.addActionListener(this);
		
		for(int i = 0; i < BankPresetButtons; i++)
		{
			VPresetButtons[i] = new JButton();	
			// The outside listener is added before this one, so it sees a preset click before
			// LastSelPButton changes and the bank is restyled.
			VPresetButtons[i].addActionListener(VSEventListener);
			VPresetButtons[i].addActionListener(this);
			VPresetButtons[i].setActionCommand(VS_PRESETBTN_ACTSTR);
			// The name holds the preset number; SetPButtonBank rewrites it per bank, and
			// actionPerformed parses it back into LastSelPButton.
			VPresetButtons[i].setName(String.valueOf(i+1));
		}

		QuickViewBtn = new JButton();
		QuickViewBtn.setToolTipText("Quad view mode");
		if(ProdConfig.ProductID == 5)
			QuickViewBtn.setToolTipText("Switch to dual view mode");
		QuickViewBtn.setActionCommand(VS_QV_ACTSTR);
		QuickViewBtn.addActionListener(VSEventListener);
		
		VSaveBtn = new JToggleButton();
		VSaveBtn.setToolTipText("Save current layout as a preset");
		VSaveBtn.setActionCommand(VS_SAVEBTN_ACTSTR);
		VSaveBtn.addActionListener(VSEventListener);
		// The save button is a toggle, and a click also comes back here to clear the highlighted
		// preset.
		VSaveBtn.addActionListener(this);
	}

	/**
	 * Images are read from ImgFolder beside the package of ClassPath (the class path folder of
	 * the same files); the decoration panels are built at once.
	 */
	public VScreenContainer(Class ClassPath, String ImgFolder, Container PnlContainer,
							ProductConfiguration PrC, int MaxBankButtons,
							ActionListener Listener)
	{
		this(ClassPath.getPackageName().replace('.', '/') + "/" + ImgFolder, PnlContainer, PrC,
				MaxBankButtons, Listener);
		// Builds the border panels at once, so frames made this way can be resized and given
		// tooltips straight away.
		Reshape();
	}
		
	
	public void actionPerformed(ActionEvent E)
	{
		// Routes every button event into the string form, which can also be called directly with a
		// command and its source.
		actionPerformed(E.getActionCommand(), E.getSource());
	}
	
	public void actionPerformed(String ActionString, Object SRC)
	{
		if(ActionString.equals(VS_43MI_ACTSTR))
		{
			// Switching mode keeps the current frame width and recomputes the height for the new
			// ratio, then rebuilds the borders at that size.
			ModeAspectX = 4;
			ModeAspectY = 3;
			ComputeActiveAspectRatio();
			SetScreenSize(getSize().width);
			Reshape();
			return;
		}
		if(ActionString.equals(VS_169MI_ACTSTR))
		{
			ModeAspectX = 16;
			ModeAspectY = 9;
			ComputeActiveAspectRatio();
			SetScreenSize(getSize().width);
			Reshape();
			return;
		}
		
		if(ActionString.equals(VS_PRESETBTN_ACTSTR))
		{
			// Any preset click releases the save toggle, even one that is then ignored.
			VSaveBtn.setSelected(false);
			AbstractButton B = (AbstractButton)SRC;
			// A preset with no tooltip, or one starting with "<", is not recorded or highlighted.
			if(B.getToolTipText() == null || B.getToolTipText().startsWith("<"))
				return;
			// The name gives the absolute preset number, e.g. 11 for the third button of bank 1
			// with 8 buttons per bank.
			LastSelPButton = Integer.parseInt( B.getName() );
			BottomPanel.SetPButtonBank(CurrentBank);
		}
		else if(ActionString.equals( this.VCloseBtn.getActionCommand()) )
			this.setVisible(false);
		else if(ActionString.equals(VS_SAVEBTN_ACTSTR))
		{
			// Saving clears the highlight; restyling the current bank redraws every button with
			// its plain image.
			LastSelPButton = -1;
			BottomPanel.SetPButtonBank(CurrentBank);
		}
	}
	
	/**
	 * Estimates the frame height before layout: the width left between the side strips is scaled
	 * by the active ratio, and the strip heights are added. If the panels are missing, only what
	 * exists is used; with no bottom panel the whole width is scaled.
	 */
	public int GetPredictedHeight(int Width)
	{
		if(BottomPanel != null)
		{
			if(LPanel == null || RPanel == null)
				return Width * ActiveAspectY / ActiveAspectX + BottomPanel.getPreferredSize().height;
			else
				return (Width - LPanel.getPreferredSize().width - RPanel.getPreferredSize().width)* ActiveAspectY / ActiveAspectX+
					TopPanel.getPreferredSize().height + BottomPanel.getPreferredSize().height;
		}
		return Width * ActiveAspectY / ActiveAspectX;
	}
	
	
	public void SetRenderEnabled(boolean fFlag)
	{
		this.fDecorEnabled = fFlag;
	}
	
	/**
	 * The array is stored as given and read later on each bank switch, so it must cover every
	 * preset. When the toggle is selected, the second bank's entries go onto the buttons.
	 */
	public void SetBtnsToolTipText(String[] Strings)
	{
		int normTBlen = 0;
		ToolTipTextBuf = Strings;
		if(this.VBankTglBtn.isSelected()) normTBlen = this.BankPresetButtons;
		for(int i = 0; i < this.BankPresetButtons; i++ )
		{
			this.VPresetButtons[i].setToolTipText(this.ToolTipTextBuf[normTBlen +  i]);
		}
	}

	
	public void SetAspectRatio( Dimension Ratio) 
	{ 
		CurrentWallLayout.setSize( Ratio); 
		ComputeActiveAspectRatio();
	}
	
	/** WallLayout is rows * 10 + columns, e.g. 23 for 2 rows of 3; Width is the new screen width */
	public void SetAspectRatio(int WallLayout, int Width)
	{
		SetAspectRatio(new Dimension(WallLayout % 10, WallLayout / 10));
		SetScreenSize(Width);
	}
	
	/**
	 * Each screen keeps the mode ratio, so the whole wall is columns times X by rows times Y, e.g.
	 * 3 columns and 2 rows in 16:9 give 48:18.
	 */
	private void ComputeActiveAspectRatio()	
	{
		ActiveAspectY = CurrentWallLayout.height * ModeAspectY;
		ActiveAspectX = CurrentWallLayout.width * ModeAspectX;
	}

	/**
	 * Height is the inner width scaled by the active ratio plus the top and bottom strips. For
	 * example, a width of 1000 with 10 px sides, a 4:3 ratio, a 30 px top and a 60 px bottom gives
	 * 980*3/4 + 90 = 825.
	 */
	public void SetScreenSize(int Width)
	{
		setSize(Width, (Width - LPanel.getPreferredSize().width  -RPanel.getPreferredSize().width)* ActiveAspectY / ActiveAspectX 
			+ TopPanel.getPreferredSize().height + BottomPanel.getPreferredSize().height);
		validate();
	}

	public Dimension GetAspectRatio() 
	{
		return new Dimension( ActiveAspectX, ActiveAspectY);
	}


	/**
	 * Loads the button images as base name plus _unp, _prs and _rol; the pressed image is also the
	 * selected image, so toggles look held down. Any exception stops the styling at that point and
	 * leaves the button as far as it got.
	 */
	protected void SetFButtonStyle( AbstractButton Btn, String BaseImgName)
	{
		Btn.setMargin(new Insets(0,0,0,0));
		Btn.setFocusable(false);
		Btn.setContentAreaFilled(false);
		try
		{
			Btn.setIcon(new ImageIcon(ResourceManager.GetResource(ImgPath, BaseImgName + "_unp.gif")));
			Btn.setPressedIcon(new ImageIcon(ResourceManager.GetResource(ImgPath, BaseImgName + "_prs.gif")));
			Btn.setSelectedIcon(new ImageIcon(ResourceManager.GetResource(ImgPath, BaseImgName + "_prs.gif")));
			byte ImgData[] = ResourceManager.GetResource(ImgPath, BaseImgName + "_rol.gif");
			// The rollover image is optional; without one, rollover is turned off.
			if(ImgData != null)
			{
				Btn.setRolloverIcon(new ImageIcon(ImgData));
				Btn.setRolloverEnabled(true);
			}
			else
				Btn.setRolloverEnabled(false);
		
			Btn.setBorderPainted(false);
			// Size is the unpressed icon plus 3 px wide and 1 px high, and it is also the minimum,
			// so layouts never shrink the button below its image.
			Btn.setPreferredSize(new Dimension(Btn.getIcon().getIconWidth() + 3, Btn.getIcon().getIconHeight() + 1));
			Btn.setMinimumSize(Btn.getPreferredSize());
		}
		catch(Exception Em)
		{}
	}

	/**
	 * Rebuilds the borders from the frame's current size, then tells the center panel that its
	 * size changed, using whichever of the two known panel types it is.
	 */
	public void Reshape()
	{
		ConstructVirtualScreen();
		if(MVirtualPanel instanceof ForteVirtualWindowPanel)
			((ForteVirtualWindowPanel)MVirtualPanel).VPanelSizeChanged();
		else if(MVirtualPanel instanceof VirtualWindowPanel)
			((VirtualWindowPanel)MVirtualPanel).VWindowSizeChanged();
	}

	/**
	 * Only takes effect at the next ConstructVirtualScreen, which adds the panel to the content
	 * pane.
	 */
	public void SetVirtualPanel(Container P)
	{
		if(P != null)
			MVirtualPanel = P;
	}

	
	/**
	 * Tears down and recreates all four border panels every time, sized from the content pane's
	 * size before the rebuild. The shared close and preset buttons move into the new panels.
	 */
	public void ConstructVirtualScreen()
	{
		getContentPane().removeAll();

		int ContWidth = getContentPane().getWidth();
		int ContHeight = getContentPane().getHeight();

		TopPanel = new TopVScreenPanel(   ContWidth, 
										  new String[]{ "top_left_corner", "top", "top_right_corner"},
										  null,
										  "close");
		
		BottomPanel = new BottomVScreenPanel();
		BottomPanel.SetTileImages( ContWidth, new String[]{ "bottom_left_corner", "bottom", "bottom_right_corner"},
								"presets_btm_tile");

		// The side strips fill only the height left between the top and bottom strips.
		int ContentHeight = ContHeight - TopPanel.getPreferredSize().height - BottomPanel.getPreferredSize().height;
		
		LPanel = new VerticalImageContainer( ContentHeight, "left_side");
		RPanel = new VerticalImageContainer( ContentHeight, "right_side");
		
		Container CPane = getContentPane();
		CPane.setLayout(new BorderLayout());
		CPane.add(MVirtualPanel, "Center");
		CPane.add(LPanel, "West");
		CPane.add(RPanel, "East");	
		CPane.add(TopPanel, "North");
		CPane.add(BottomPanel, "South");
		CPane.validate();
		MVirtualPanel.validate();
	}
	

/* ========================================================================================= 
 * 								INTERNAL CLASSES
 */	

	protected class HorizontalImageContainer extends JPanel implements MouseMotionListener
	{
		static final long serialVersionUID = 1L;
		protected ImageIcon[]			ImgIcons = new ImageIcon[3];
		protected ImageIcon[]			pDrawIconBuf;
		protected ImageIcon 			CenterTileImg;
		private int						ContWidth;
		private int 					ImgcNumber,  DrawOffset;
		protected int					MsX, MsY;
		private int						CenterTileX;

		/**
		 * Subclasses must call SetTileImages before the panel is painted, since painting reads the
		 * buffers it fills.
		 */
		public HorizontalImageContainer()
		{
			super();
			addMouseMotionListener(this);
			MsY = MsX = 0;
		}
		

		public void SetTileImages(int Width, String[] ImgNames, String CenterImageName)
		{
			ContWidth = Width;
			try
			{
				// With no usable center image, the middle tile image is used as the center piece.
				CenterTileImg = new ImageIcon( ResourceManager.GetResource(ImgPath, VSCREEN_IMG_FOLDER + CenterImageName + ".gif"));
			}
			catch(Exception Em)
			{
				CenterTileImg = null;
			}
			for( int i = 0; i < ImgIcons.length; i++)
				try
				{
					ImgIcons[i] = new ImageIcon( ResourceManager.GetResource(ImgPath, VSCREEN_IMG_FOLDER + ImgNames[i] + ".gif"));
				}
				catch(Exception Em)
				{
					// A corner or tile image that fails to load becomes an empty icon, so the
					// array has no null slots.
					ImgIcons[i] = new ImageIcon();
				}	
			if(CenterTileImg == null)
				CenterTileImg = ImgIcons[1];
			pDrawIconBuf = ImgIcons;
			PanelRecalculate();
			CenterTileX = ContWidth / 2 - CenterTileImg.getIconWidth() / 2 ;
		}
		
		/**
		 * Fits whole middle tiles between the two corners and keeps the leftover width. For
		 * example, a width of 800 with 20 px corners and 50 px tiles gives 760 / 50 = 15 tiles and
		 * a 10 px remainder.
		 */
		public void PanelRecalculate()
		{
			int Wb = ContWidth - pDrawIconBuf[0].getIconWidth() - pDrawIconBuf[2].getIconWidth();
			ImgcNumber = Wb / pDrawIconBuf[1].getIconWidth();
			DrawOffset = Wb - ImgcNumber * pDrawIconBuf[1].getIconWidth();
			setPreferredSize( new Dimension(ContWidth, pDrawIconBuf[1].getIconHeight()));	
		}

		
		/**
		 * The pointer position is not updated while dragging, because the panel moves with the
		 * window and the pointer returns to the same local point after each move.
		 */
		public void mouseDragged(MouseEvent M)
		{
			int dx = M.getX() - MsX;
			int dy = M.getY() - MsY;
			VScreenContainer.this.setLocation( VScreenContainer.this.getX() + dx, VScreenContainer.this.getY() + dy);
		}
		
		public void mouseMoved(MouseEvent M)
		{
			MsX = M.getX();
			MsY = M.getY();
		}
		
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if(fDecorEnabled == false)
				return;
			int xpos = 0;
			// One extra middle tile drawn right after the left corner fills the remainder gap; in
			// the 800 px example the full tiles then start at 30 and the right corner lands at
			// 780.
			pDrawIconBuf[0].paintIcon( this, g, xpos, 0); xpos += ImgIcons[0].getIconWidth(); 
			pDrawIconBuf[1].paintIcon( this, g, xpos, 0); xpos += DrawOffset;
			for(int i = 0; i < ImgcNumber; i++)
			{
				pDrawIconBuf[1].paintIcon( this, g, xpos, 0);
				xpos += pDrawIconBuf[1].getIconWidth(); 
			}
			pDrawIconBuf[2].paintIcon( this, g, xpos, 0);
			// The center image is drawn last, centered over the tiles.
			CenterTileImg.paintIcon( this, g, CenterTileX, 0);
		}
		
	}

	protected class VerticalImageContainer extends JPanel implements MouseMotionListener
	{
		static final long serialVersionUID = 1L;
		private ImageIcon				ImgIcon;
		private int						ContHeight;
		protected int					MsX, MsY;
		private int 					ImgcNumber,  DrawOffset;

		public VerticalImageContainer(int H, String ImgName)
		{
			super();
			ContHeight = H;
			addMouseMotionListener(this);
			try
			{                                                                               
				ImgIcon = new ImageIcon( ResourceManager.GetResource(ImgPath, VSCREEN_IMG_FOLDER + ImgName + ".gif"));
			}
			catch(Exception Em)
			{
				ImgIcon = new ImageIcon();
			}	
			// Same split as the horizontal strip, but top to bottom: with a 700 px height and 64
			// px tiles this gives 10 tiles and a 60 px remainder.
			ImgcNumber = ContHeight / ImgIcon.getIconHeight();
			DrawOffset = ContHeight - ImgcNumber * ImgIcon.getIconHeight();
			setPreferredSize( new Dimension( ImgIcon.getIconWidth(),  ContHeight));		
		}

		public void mouseDragged(MouseEvent M)
		{
			int dx = M.getX() - MsX;
			int dy = M.getY() - MsY;
			VScreenContainer.this.setLocation( VScreenContainer.this.getX() + dx, VScreenContainer.this.getY() + dy);
		}
		
		public void mouseMoved(MouseEvent M)
		{
			MsX = M.getX();
			MsY = M.getY();
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if(fDecorEnabled == false)
				return;
			// The first tile at 0 covers the remainder gap, and the full tiles then run from
			// DrawOffset down to the bottom edge.
			ImgIcon.paintIcon( this, g, 0, 0);
			int ypos = DrawOffset;
			for(int i = 0; i < ImgcNumber; i++)
			{
				ImgIcon.paintIcon( this, g, 0, ypos);
				ypos += ImgIcon.getIconHeight(); 
			}
		}

	}
	
	/**
	 * Top border: tiled corners and edge, with the close button held right-aligned in a
	 * transparent panel over the tiles.
	 */
	class TopVScreenPanel extends HorizontalImageContainer
	{
		static final long serialVersionUID = 1L;

		public TopVScreenPanel(int Width, String[] ImgNames, String CenterImageName, String CloseBtnImage)
		{
			super();
			SetTileImages( Width, ImgNames, CenterImageName);
			// The close button takes its images from the close base name in the image folder; it
			// is reused across rebuilds.
			SetFButtonStyle( VCloseBtn, VSCREEN_IMG_FOLDER + CloseBtnImage);
			setLayout(new BorderLayout(0,0));
			JPanel JP = new JPanel( new FlowLayout(FlowLayout.RIGHT, 5, 5));
			JP.setOpaque(false);
			JP.add(VCloseBtn, null);
			add(JP, BorderLayout.EAST);
		}
	}
	
	protected class BottomVScreenPanel extends HorizontalImageContainer implements ActionListener
	{
		static final long serialVersionUID = 1L;
		
		private JPanel					WestCont;
		private JPanel					CenterCont;
		private JPanel					EastCont;
		
		/**
		 * Armed by mouseMoved when the pointer is in the bottom-right corner square; it decides
		 * whether a drag resizes or moves the window.
		 */
		private boolean 				fReadyToResize = false;
		private static final int		CWIDTH_SIZE_THR = 700;
		private static final int		CWIDTH_MIN = 550;

		private boolean					fResEnabled = true;

		public BottomVScreenPanel()
		{
			this(false);
		}
		
		/**
		 * The minimal form has only the drag and resize handling, with no buttons.
		 */
		public BottomVScreenPanel( boolean fMinimal)
		{
			super();
			if(fMinimal){
				addMouseListener(new MouseEventHandler());
				return; }
			fBigButtons = true;
			WestCont = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,10));
			EastCont = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,5));
			CenterCont = new JPanel(new FlowLayout(FlowLayout.CENTER, 0,2));
			WestCont.setOpaque(false); EastCont.setOpaque(false); CenterCont.setOpaque(false);
			setLayout( new BorderLayout(0,0) );
			
			VBankTglBtn = new JToggleButton();
			VBankTglBtn.addActionListener(this);
			SetFButtonStyle(VBankTglBtn, VSCREEN_IMG_FOLDER + "toggle");
			// The bank toggle is shown only when the presets were split into two banks.
			if(ProdConfig.TotalPresets > MaxBankButtons)
				CenterCont.add(VBankTglBtn, null);
			// Runs the bank handler once to style and label the preset buttons for the bank the
			// toggle currently selects.
			actionPerformed(null);
			for( int i = 0; i < VPresetButtons.length; i++)
				if(VPresetButtons[i] != null)
					CenterCont.add(VPresetButtons [i], null);
			
			// The quick-view button is placed only for some product IDs, each with its own image;
			// for other IDs it is never added.
			if(ProdConfig.ProductID == 4 || ProdConfig.ProductID == 1)			/* Switch to 4-quad mode */
			{
				SetFButtonStyle(QuickViewBtn, VSCREEN_IMG_FOLDER + "4view");
				WestCont.add( QuickViewBtn, null);
			}
			if(ProdConfig.ProductID == 5)			/* Switch to 2-quad mode */
			{
				SetFButtonStyle(QuickViewBtn, VSCREEN_IMG_FOLDER + "2view");
				WestCont.add( QuickViewBtn, null);
			}
				
			SetFButtonStyle(VSaveBtn, VSCREEN_IMG_FOLDER + "save");
			EastCont.add( VSaveBtn, null);
			
			add(WestCont, BorderLayout.WEST);
			add(EastCont, BorderLayout.EAST);
			add(CenterCont, BorderLayout.CENTER);
			addMouseListener(new MouseEventHandler());
		}

		public void SetResizeEnabled(boolean F)
		{
			fResEnabled = F;
		}
		
		public int GetMinContSize() { return CWIDTH_MIN; }
		
		/**
		 * Restyles every preset button for the given bank: Bank * BankPresetButtons is the offset
		 * to the first preset number, which fixes each button's image, name and tooltip.
		 */
		public void SetPButtonBank(int Bank)
		{
			if(fBigButtons)
				SetFButtonStyle(VBankTglBtn, VSCREEN_IMG_FOLDER + "toggle");
			else SetFButtonStyle(VBankTglBtn, VSCREEN_IMG_FOLDER + "toggle_small");
			int offs = Bank * BankPresetButtons; 
			for( int I = 0; I < VPresetButtons.length; I++)
			{
				if(fBigButtons)
					SetFButtonStyle(VPresetButtons[I], VSCREEN_IMG_FOLDER + PRESET_BIG_BUTTON_SUBFOLDER + "p" + String.valueOf(offs + I + 1));
				else SetFButtonStyle(VPresetButtons[I], VSCREEN_IMG_FOLDER + PRESET_SMALL_BUTTON_SUBFOLDER + "p" + String.valueOf(offs + I + 1) + "s");
				VPresetButtons[I].setName(String.valueOf(offs + I + 1));
				VPresetButtons[I].setToolTipText(ToolTipTextBuf[offs + I]);
			}
			
			/* Highlight the last selected preset only when it lies in the shown bank */
			if(	LastSelPButton == -1 || 
				(LastSelPButton <= BankPresetButtons && offs != 0) ||
				(LastSelPButton >  BankPresetButtons && offs != BankPresetButtons))
				;
			else
			{
				// Converts the preset number to a button index within its bank, e.g. preset 11
				// with 8 per bank gives index 10 - 8 = 2.
				int idx = LastSelPButton -1;
				if(LastSelPButton > BankPresetButtons)
					idx = idx - BankPresetButtons;
				if(fBigButtons)
					SetFButtonStyle(VPresetButtons [idx], VSCREEN_IMG_FOLDER + PRESET_BIG_HGLT_BUTTON_SUBFOLDER + "hp" + LastSelPButton);
				else SetFButtonStyle(VPresetButtons [idx], VSCREEN_IMG_FOLDER + PRESET_SMALL_HGLT_BUTTON_SUBFOLDER + "hp" + LastSelPButton + "s");
			}
			repaint();
		}							

		public void actionPerformed(ActionEvent E) 
		{
			if(VBankTglBtn.isSelected()){
					// Bank 1 while the toggle is selected and bank 0 otherwise; the event itself
					// is not read, so the constructor can pass null.
					CurrentBank = 1; }
			else {
					CurrentBank = 0; }
			SetPButtonBank(CurrentBank);
		}

		public void mouseMoved(MouseEvent M)
		{
			MsX = M.getX();
			MsY = M.getY();
			if(fResEnabled == false)
			{
				fReadyToResize = false;
				return;
			}
			// A 15 by 15 px square at the panel's bottom-right corner is the resize grip.
			if( new Rectangle( getWidth() - 15, getHeight() - 15 , 15, 15).contains( new Point(MsX, MsY)))
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
				fReadyToResize = true;
			}
			else
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				fReadyToResize = false;
			}
		}
		
		public void mouseDragged(MouseEvent M)
		{
			if(fMaximized)
				return; /* Do not drag maximized windows */
			int dx = M.getX() - MsX;
			int dy = M.getY() - MsY;
			// Moves the top-level window that holds this panel, which may differ from the outer
			// frame.
			Component C = SwingUtilities.getRoot(this);

			if(fReadyToResize == false)
				C.setLocation( C.getX() + dx, C.getY() + dy);
			else if(C instanceof VScreenContainer)
			{
				// Panels of the ForteVirtualWindowPanel type are taken out of the content pane
				// during the resize, and Reshape adds the center panel back on release.
				Component CL[] = getContentPane().getComponents();
				for(int i = 0; i < CL.length; i++)
					if(CL[i] instanceof ForteVirtualWindowPanel)
						VScreenContainer.this.getContentPane().remove( CL[i]);
				
				SetRenderEnabled(false);
				// Only the width follows the pointer; SetScreenSize derives the height from the
				// aspect ratio.
				SetScreenSize( VScreenContainer.this.getWidth() + dx);
				// The stored point moves with the pointer because the grip's local position shifts
				// as the window grows, which keeps the next delta relative to it.
				MsX += dx; MsY += dy;
			}
		}
		
		class MouseEventHandler extends MouseAdapter
		{
			public void mouseReleased(MouseEvent M)
			{
				if(fReadyToResize)
				{
					// After a resize, the borders are rebuilt at the new size before decoration
					// painting is turned back on.
					Reshape();
					SetRenderEnabled(true);
				}
			}
	     }
	}	
}
