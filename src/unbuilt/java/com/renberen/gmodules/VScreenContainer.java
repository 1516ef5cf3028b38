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
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Undecorated frame that draws its own frame decoration: top bar with close button, side strips,
 * and a bottom bar with preset, bank, quick view and save buttons around the virtual screen panel.
 * Height always follows the active aspect ratio of the current width.
 */
public class VScreenContainer extends JFrame implements ActionListener 
	{
	public static final int MAX_BANK_BUTTONS=12;
	public static final String VS_PRESETBTN_ACTSTR="_vscrprstbtn_"; // actioncommand str for vscreen buttons
	public static final String VS_QV_ACTSTR="_vscrqvbtn_";
	public static final String VS_SAVEBTN_ACTSTR="_vscrsavebtn_";
	public static final String VS_43MI_ACTSTR="_asr43mi_"; // 4/3 menuitem
	public static final String VS_169MI_ACTSTR="_asr169mi_"; // 16/9 menuitem
	
	protected JButton []VPresetButtons;
	private String ToolTipTextBuf[]; // to backup tooltips text when switched between presets or fast view mode
	
	private JButton VCloseBtn;
	private JButton QuickViewBtn;
	
	protected JToggleButton VBankTglBtn;
	protected JToggleButton VSaveBtn;
	
	private boolean fBigButtons;
	private int CurrentBank=0; // current bank number
	protected int LastSelPButton=-1; // last selected preset button number[1-Npreset], -1:not set
	
	protected int BankPresetButtons; // # of preset buttons per bank
	protected int MaxBankButtons;
	
	

	protected Class ClassPath;
	private String ImgFolder;
	protected String ImgFolderVscreen="vscreen/";
	
	public final static String PRESET_BIG_BUTTON_SUBFOLDER="bpreset_big/";
	public final static String PRESET_SMALL_BUTTON_SUBFOLDER="bpreset_small/";
	public final static String PRESET_BIG_HGLT_BUTTON_SUBFOLDER="bhpreset_big/";
	public final static String PRESET_SMALL_HGLT_BUTTON_SUBFOLDER="bhpreset_small/";
	
	protected Container MVirtualPanel; // ref to main VirtualScreen
	protected boolean fDecorEnabled=true;
	
	private ProductConfiguration ProdConfig;
	
	protected HorizontalImageContainer TopPanel;
	protected BottomVScreenPanel BottomPanel;
	protected VerticalImageContainer LPanel;
	protected VerticalImageContainer RPanel;
	protected Insets DecorInsets;
	
	private int ModeAspectX, ModeAspectY;
	private int ActiveAspectX, ActiveAspectY;
	private int CurrentWallLayout;
	
	protected ActionListener VSEventListener;
	
	/**
	 * Composite init constructor	
	 */
	public VScreenContainer(Class cpath, String imgfolder, Container vscrpanel, ProductConfiguration pcfg, int maxbank_buttons, ActionListener abl)
		{
		// Every control the decoration panels use must exist before setVisible(false) at the end
		// of the constructor, because setVisible runs Reshape, which builds those panels.
		this.setUndecorated(true);
		VSEventListener=abl;
		this.addComponentListener(new VScreenCompListener());
		ClassPath=cpath;
		ImgFolder=imgfolder;
		MaxBankButtons=maxbank_buttons;
		ProdConfig=pcfg;
		ImgFolderVscreen=imgfolder+ImgFolderVscreen;
		CurrentWallLayout=22; // default 2x2 layout
		ActiveAspectX=ModeAspectX=4; // default
		ActiveAspectY=ModeAspectY=3; // default
		
		setTitle(" Virtual Screen");
		setResizable(true);

		// bank preset buttons number counting code
		BankPresetButtons=ProdConfig.TotalPresets; // # of preset btns per bank; default - 1 bank
		// Two banks split the presets in half: 24 presets with a 12 limit give 12 buttons per
		// bank. Tooltips are still stored for all presets.
		if(ProdConfig.TotalPresets>maxbank_buttons) BankPresetButtons=ProdConfig.TotalPresets/2; // 2 banks
		
		VPresetButtons=new JButton[BankPresetButtons];
		ToolTipTextBuf=new String[ProdConfig.TotalPresets];
			
		MVirtualPanel=vscrpanel;
		
		// setting icon image	
		this.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(cpath, imgfolder+"logo_icon.gif")));	
		
		// creating decorations
		VCloseBtn=new JButton();
		VCloseBtn.setActionCommand("vclsbtn");
		VCloseBtn.addActionListener(this);
		
		// preset buttons creation loop
		for(int i=0;i<BankPresetButtons;i++)
			{
			VPresetButtons[i]=new JButton();
			VPresetButtons[i].addActionListener(VSEventListener);	
			VPresetButtons[i].addActionListener(this);
			VPresetButtons[i].setActionCommand(VS_PRESETBTN_ACTSTR);
			// The name holds the 1-based preset number; the preset branch of actionPerformed
			// parses it back.
			VPresetButtons[i].setName(String.valueOf(i+1));
			}	
		
		// buttons initialization
		QuickViewBtn=new JButton();
		QuickViewBtn.setToolTipText("Switch to quad view mode");
		// Product 5 gets a different tooltip, and it also gets a different icon in the bottom
		// panel.
		if(ProdConfig.ProductID==5) QuickViewBtn.setToolTipText("Switch to dual view mode");
		QuickViewBtn.setActionCommand(VS_QV_ACTSTR);
		QuickViewBtn.addActionListener(VSEventListener);
	
		
		VSaveBtn=new JToggleButton();
		VSaveBtn.setToolTipText("Save current configuration as a preset");
		VSaveBtn.setActionCommand(VS_SAVEBTN_ACTSTR);
		VSaveBtn.addActionListener(VSEventListener);
		VSaveBtn.addActionListener(this);	
		
		// calculating decoration insets
		DecorInsets=GetDecorationInsets(new String[]{"top","left_side","bottom","right_side"});
		
		
		// Hiding still goes through Reshape, so the decoration panels are built here.
		this.setVisible(false);
		}
	public 	void	actionPerformed(ActionEvent ae)
		{
		actionPerformed(ae.getActionCommand(), ae.getSource());
		}
		
	public 	void	actionPerformed(String actioncmd, Object source)
		{
		if(actioncmd.equals(VS_43MI_ACTSTR)) 
			{
			ModeAspectX=4; ModeAspectY=3;
			ComputeActiveAspectRatio();
			// Keeps the current width and recomputes the height for the new ratio.
			SetScreenSize(getSize().width);
			Reshape();
			return;
			}
		else if(actioncmd.equals(VS_169MI_ACTSTR)) 
			{
			ModeAspectX=16; ModeAspectY=9;
			ComputeActiveAspectRatio();
			SetScreenSize(getSize().width);
			Reshape();
			return;
			}
		else if(actioncmd.equals(VS_PRESETBTN_ACTSTR)) // any preset button pressed 
			{
			// The save toggle is cleared even when the pressed preset is then ignored.
			VSaveBtn.setSelected(false);
			AbstractButton playpositciontgl=(AbstractButton)source;
			String s=playpositciontgl.getToolTipText();
			if((s==null)||(s.startsWith("<"))) return; /* no functionality if this player offline*/
			
			// The name was set by SetPButtonBank to the preset's global number, so a second-bank
			// button yields 13..24, not 1..12.
			LastSelPButton=Integer.parseInt(playpositciontgl.getName());
			BottomPanel.SetPButtonBank(CurrentBank);
			return;
			}
		else if(actioncmd.equals(VCloseBtn.getActionCommand())) // vscreen close btn
			{
			setVisible(false);
			return;
			}
		else if(actioncmd.equals(VS_SAVEBTN_ACTSTR)) // vscreen save btn
			{
			LastSelPButton=-1;
			BottomPanel.SetPButtonBank(CurrentBank);
			}
		}
	/** Override of setSize(), original meaning is preserved: sets full frame(panel) size */
	public void setSize(int x, int y)
		{
		// y is the height above the bottom bar; the bottom bar height is added here, once it
		// exists.
		if(BottomPanel!=null) super.setSize(x,y+BottomPanel.GetPanelHeight());
		else super.setSize(x,y);
		}	
	
	/** Returns full VSwindow(VSPanel) predicted height by passed N_width argument
	 *  Note: current aspect ratio is used for height calculation */
	public int GetPredictedHeight(int N_width)
		{
		// Example: width 808, side insets 4+4, top inset 20, ratio 8:6 gives 800*6/8+20 = 620,
		// plus the bottom bar. Integer division truncates.
		if(BottomPanel!=null) 
			if(DecorInsets!=null) return (N_width-DecorInsets.left-DecorInsets.right)*ActiveAspectY/ActiveAspectX+DecorInsets.top+BottomPanel.GetPanelHeight();
			else return N_width*ActiveAspectY/ActiveAspectX+BottomPanel.GetPanelHeight();
		else return N_width*ActiveAspectY/ActiveAspectX;
		}
	
	/** Sets decoration panels draw enable flag
	 * After decoration is disabled (fEnable=false) you should explicitely call vspanel redraw method by yourself
	 * */	
	public void SetRenderEnabled(boolean fEnable)
		{
		fDecorEnabled=fEnable;
		}
	
	/**
	 * Stores preset buttons tooltips and applies them to the buttons of the current bank
	 */	
	public void SetBtnsToolTipText(String s[])
		{
		ToolTipTextBuf=s;
		// When the bank toggle is selected, the second half of the array is shown. The array is
		// kept by reference and must hold at least two banks of entries in that case.
		int i=0; if(VBankTglBtn.isSelected()) i=BankPresetButtons;
		// repainting only current bank buttons
		for(int j=0;j<BankPresetButtons;j++) VPresetButtons[j].setToolTipText(ToolTipTextBuf[i+j]);
		}
	
	/** Sets aspect ratio in current mode*/
	public void SetAspectRatio(int walllayout, int vscr_s)
		{
		CurrentWallLayout=walllayout;
		ComputeActiveAspectRatio();
		SetScreenSize(vscr_s);
		}
	
	// wall layout is encoded as two digits: tens - rows, units - columns
	private void ComputeActiveAspectRatio()
		{
		// Example: layout 23 in 16:9 mode gives X = 3*16 = 48 and Y = 2*9 = 18. The units digit
		// must be nonzero, since the height formulas divide by ActiveAspectX.
		ActiveAspectX=CurrentWallLayout/10;
		ActiveAspectY=ActiveAspectX*ModeAspectY;
		ActiveAspectX=(CurrentWallLayout-ActiveAspectX*10)*ModeAspectX;
		}
	
	/** Sets virtual screen size, changes panel and window size according to last set aspect ratio */
	public void SetScreenSize(int screen_width)
		{
		// Passes only the height above the bottom bar; the setSize override adds the bar.
		if(DecorInsets!=null) setSize(screen_width,(screen_width-DecorInsets.left-DecorInsets.right)*ActiveAspectY/ActiveAspectX+DecorInsets.top);
		else setSize(screen_width,screen_width*ActiveAspectY/ActiveAspectX);
		validate();
		}
	
	/** Returns relative storage of aspect ratio in format: (width : height) */
	public Dimension GetAspectRatio()
		{
		return new Dimension(ActiveAspectX,ActiveAspectY);
		}
	
	
	
	
	protected void SetFButtonStyle(AbstractButton btn,String imgfilename)
		{
		btn.setMargin(new Insets(0,0,0,0));
		btn.setFocusable(false);
		btn.setContentAreaFilled(false);
		// Expects <name>_unp.gif and <name>_prs.gif; <name>_rol.gif is optional and switches
		// rollover on or off.
		btn.setIcon(new ImageIcon(ResourceManager.GetResource(ClassPath,imgfilename+"_unp.gif")));
		
		btn.setPressedIcon(new ImageIcon(ResourceManager.GetResource(ClassPath,imgfilename+"_prs.gif")));
		btn.setSelectedIcon(new ImageIcon(ResourceManager.GetResource(ClassPath,imgfilename+"_prs.gif")));
		byte imgb[]=ResourceManager.GetResource(ClassPath,imgfilename+"_rol.gif");
		if(imgb!=null)
			{
			btn.setRolloverIcon(new ImageIcon(imgb));
			btn.setRolloverEnabled(true);
			}
		else btn.setRolloverEnabled(false);
		
		btn.setBorderPainted(false);	
		// Size comes from the unpressed icon plus 3 by 1 pixels of slack.
		btn.setPreferredSize(new Dimension(btn.getIcon().getIconWidth()+3,btn.getIcon().getIconHeight()+1));
		btn.setMinimumSize(btn.getPreferredSize());
		}
	
	/** Recalculates panels size with current window size & repaints window	*/
	public void Reshape()
		{
		ConstructVirtualScreen();
		// Only one notification is sent. Forte panels are tested first, and any other container
		// type gets none.
		if(MVirtualPanel instanceof ForteVirtualWindowPanel) ((ForteVirtualWindowPanel)MVirtualPanel).VPanelSizeChanged();
		else if(MVirtualPanel instanceof VirtualWindowPanel) ((VirtualWindowPanel)MVirtualPanel).VWindowSizeChanged();
		}
		
	/* partially overriden method, considers vscreen repaint sequence */
	public void setVisible(boolean fState)
		{
		super.setVisible(fState);
		Reshape();
		}
	
	/**
	 * Skips parameter if null passed
	 */	
	public void SetVirtualPanel(Container vscrpanel)
		{
		if(vscrpanel!=null) MVirtualPanel=vscrpanel;
		}
	
	public void ConstructVirtualScreen()
		{
		// Every call discards and recreates all decoration panels. The new bottom panel brings a
		// new, unselected bank toggle, so the first bank is shown again.
		this.getContentPane().removeAll();
		
		int cW=this.getContentPane().getWidth();
		int cH=this.getContentPane().getHeight();
	
	
		TopPanel=new TopVScreenPanel(cW,new String[]{"top_left_corner","top","top_right_corner"},null,"close");
		
		BottomPanel=new BottomVScreenPanel(cW,new String[]{"bottom_left_corner","bottom","bottom_right_corner"},"presets_btm_tile");
		
		
		// Side strips span only the height between the top and bottom bars.
		cH=cH-TopPanel.GetPanelHeight()-BottomPanel.GetPanelHeight();
		
		
		LPanel=new VerticalImageContainer(cH,"left_side");
		RPanel=new VerticalImageContainer(cH,"right_side");

		
		
		/// Content Pane setup BEGIN ////////////////////////////////////////////
		Container cp=this.getContentPane();	
		cp.setLayout(new BorderLayout());
		cp.add(MVirtualPanel,"Center");
		cp.add(LPanel,BorderLayout.WEST);
		cp.add(RPanel,BorderLayout.EAST);
		cp.add(TopPanel,BorderLayout.NORTH);
		cp.add(BottomPanel,BorderLayout.SOUTH);
		/// Content Pane setup END ///////////////////////////////////////////
		cp.validate();
		MVirtualPanel.validate();
		}
	
	
	/** Using resource repository gets insets of image icons loads them to create insets structure 
	 * @param imgfiles_str - Insets image icon filenames array:Top[0],Left[1],Bottom[2],Right[3]
	 * */	
	public Insets GetDecorationInsets(String imgfiles_str[])
		{
		Insets dc=new Insets(0,0,0,0);
		try
			{
			// Sides are read in order top, left, bottom, right. A failure leaves that side and all
			// later ones at 0.
			dc.top=new ImageIcon(ResourceManager.GetResource(ClassPath,ImgFolderVscreen+imgfiles_str[0]+".gif")).getIconHeight();
			dc.left=new ImageIcon(ResourceManager.GetResource(ClassPath,ImgFolderVscreen+imgfiles_str[1]+".gif")).getIconWidth();
			dc.bottom=new ImageIcon(ResourceManager.GetResource(ClassPath,ImgFolderVscreen+imgfiles_str[2]+".gif")).getIconHeight();
			dc.right=new ImageIcon(ResourceManager.GetResource(ClassPath,ImgFolderVscreen+imgfiles_str[3]+".gif")).getIconWidth();
			}
		catch(Exception e) {}
		
		return dc;
		}

	
	protected class BottomVScreenPanel extends HorizontalImageContainer implements ActionListener
		{
		/** Usually recreated centered JPanel contents preset btn are drawn in, to get easier calculations */
		private JPanel CenterCont, WestCont, EastCont;
		private boolean fReadyToResize=false;
		private static final int CWIDTH_SIZE_THR=700;
		private static final int CWIDTH_MIN=510;
		
		/** Simplified init constructor	*/
		public BottomVScreenPanel(int i_contwidth, String imgfiles_str[],String centertilefile)
			{
			super(i_contwidth, imgfiles_str,centertilefile);
			
			// The button size is chosen from the width at creation time; panels are rebuilt on
			// every Reshape.
			if(i_contwidth<CWIDTH_SIZE_THR) fBigButtons=false;
			else fBigButtons=true;
			
			WestCont=new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
			EastCont=new JPanel(new FlowLayout(FlowLayout.CENTER,10,5));
			CenterCont=new JPanel(new FlowLayout(FlowLayout.CENTER,0,2));
			WestCont.setOpaque(false);
			EastCont.setOpaque(false);
			CenterCont.setOpaque(false);
			
			this.setLayout(new BorderLayout(0,0));
			
			VBankTglBtn = new JToggleButton();
			VBankTglBtn.addActionListener(this);
			
			SetFButtonStyle(VBankTglBtn,ImgFolderVscreen+"toggle");
			// The bank toggle is shown only when presets are split into two banks.
			if(ProdConfig.TotalPresets>MaxBankButtons) CenterCont.add(VBankTglBtn,null);
	
			// Sets CurrentBank from the new toggle and loads the icons, names and tooltips for
			// that bank.
			actionPerformed(null); // initialize preset buttons
			
			// centered area presets buttons initialization loop
			for(int i=0;i<BankPresetButtons;i++) 
				{
				CenterCont.add(VPresetButtons[i],null);
				}
			
			// west area buttons; for those which may be used by all presets and depending on configuration
			if(ProdConfig.ProductID==4 || ProdConfig.ProductID==1) 
				{
				SetFButtonStyle(QuickViewBtn,ImgFolderVscreen+"4view");
				WestCont.add(QuickViewBtn,null);
				}
			if(ProdConfig.ProductID==5) 
				{
				SetFButtonStyle(QuickViewBtn,ImgFolderVscreen+"2view");
				WestCont.add(QuickViewBtn,null);
				}
			
			// east(right) area buttons
			SetFButtonStyle(VSaveBtn,ImgFolderVscreen+"save");
			EastCont.add(VSaveBtn,null);
			
			add(WestCont,BorderLayout.WEST);
			add(EastCont,BorderLayout.EAST);
			add(CenterCont,BorderLayout.CENTER);		
			this.addMouseListener(new MouseEventHandler());	
			
			}
		/** Can be overriden; returns value of minimum container size VirtualScreen can be shrinked
		 * 
		 */	
		public int GetMinContSize()
			{
			return CWIDTH_MIN;
			}
		
		public void SetPButtonBank(int n)
			{
			if(fBigButtons) SetFButtonStyle(VBankTglBtn,ImgFolderVscreen+"toggle");
			else SetFButtonStyle(VBankTglBtn,ImgFolderVscreen+"toggle_small");
			
			// n is 0 or 1; bc is the global number offset of the bank's first preset.
			int bc=n*BankPresetButtons;
			for(int i=0;i<BankPresetButtons;i++) 
				{
				if(fBigButtons) SetFButtonStyle(VPresetButtons[i],ImgFolderVscreen+PRESET_BIG_BUTTON_SUBFOLDER+"p"+String.valueOf(bc+i+1));	
				else SetFButtonStyle(VPresetButtons[i],ImgFolderVscreen+PRESET_SMALL_BUTTON_SUBFOLDER+"p"+String.valueOf(bc+i+1)+"s");
				VPresetButtons[i].setName(String.valueOf(bc+i+1));
				VPresetButtons[i].setToolTipText(ToolTipTextBuf[bc+i]); 
				}
			// The highlight is drawn only if the last selected preset lies in the displayed bank.
			// Example: 12 per bank, preset 15, bank 1 gives pn = 14-12 = 2 and icon hp15.
			if(LastSelPButton!=-1)
				if(((LastSelPButton<=BankPresetButtons)&&(bc==0))||((LastSelPButton>BankPresetButtons)&&(bc==BankPresetButtons)))
						{
						int pn=LastSelPButton-1;
						if(LastSelPButton>BankPresetButtons) pn=pn-BankPresetButtons;
						
						if(fBigButtons) 
							SetFButtonStyle(VPresetButtons[pn],ImgFolderVscreen+VScreenContainer.PRESET_BIG_HGLT_BUTTON_SUBFOLDER+"hp"+LastSelPButton);
						else 
							SetFButtonStyle(VPresetButtons[pn],ImgFolderVscreen+VScreenContainer.PRESET_SMALL_HGLT_BUTTON_SUBFOLDER+"hp"+LastSelPButton+"s");
						}
			repaint();
			}
		
		
		// method for preset bank buttons change event
		public void actionPerformed(ActionEvent e)
			{
			// Either toggle btn set or unset is registered on this event
			if(VBankTglBtn.isSelected()) CurrentBank=1; else CurrentBank=0;
			SetPButtonBank(CurrentBank);
			}
		
		// method for mouse movement events
		public 	void	mouseMoved(MouseEvent me)	
			{
			MsX=me.getX();
			MsY=me.getY();
			
			// The 15x15 bottom-right corner arms resizing instead of moving.
			if(new Rectangle(getWidth()-15,getHeight()-15,15,15).contains(new Point(MsX,MsY)))
				{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
				fReadyToResize=true;
				}
			else 
				{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				fReadyToResize=false;
				}
			}
		
		// able to use mouse motion events as params to drag and move main app panel
		public void mouseDragged(MouseEvent me)
			{
			int dx=me.getX()-MsX, dy=me.getY()-MsY;
			// The panel moves with the frame, so the pointer's local coordinates stay put and
			// MsX/MsY need no update.
			if(!fReadyToResize) VScreenContainer.this.setLocation(VScreenContainer.this.getX()+dx,VScreenContainer.this.getY()+dy);
			else	
				{
				Dimension sz=VScreenContainer.this.getSize();
				// Only width is dragged; SetScreenSize derives the height from the aspect ratio.
				if(sz.width>GetMinContSize()) // for this vscreen size more than minimum container size
					{
					Component [] cp_components=VScreenContainer.this.getContentPane().getComponents();
					for(int i=0;i<cp_components.length;i++) // looking for virtual panel in content components
						if(cp_components[i] instanceof ForteVirtualWindowPanel) 
							VScreenContainer.this.getContentPane().remove(cp_components[i]); // remove virtual panel
					
					VScreenContainer.this.SetRenderEnabled(false);
					VScreenContainer.this.SetScreenSize(VScreenContainer.this.getWidth()+dx);
					// The frame's left edge stays fixed, so the pointer moves by dx inside the
					// panel; advancing MsX keeps the next delta incremental.
					MsX+=dx; MsY+=dy;
					}
				else VScreenContainer.this.setSize(GetMinContSize()+1,sz.height-GetPanelHeight()); // for this vscreen size less than minimum container size
				}
			}
		
		/** Finishes a resize started by dragging the bottom right corner of the panel */	
		class	MouseEventHandler extends MouseAdapter
			{
			public void mouseReleased(MouseEvent me)
				{
				if(fReadyToResize) 
					{
					VScreenContainer.this.Reshape();
					// Decoration is re-enabled after the panels are rebuilt at the final size.
					VScreenContainer.this.SetRenderEnabled(true);
					}
				}
			}
		}
		
	/* Top decoration panel with the close button */
	
	class TopVScreenPanel extends HorizontalImageContainer 
		{
		public TopVScreenPanel(int i_contwidth, String imgfiles_str[],String centertilefile,String subfolder)
			{
			super(i_contwidth, imgfiles_str,centertilefile);
			
			SetFButtonStyle(VCloseBtn,ImgFolderVscreen+subfolder);
			this.setLayout(new BorderLayout(0,0));
			
			JPanel btm=new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));
			btm.setOpaque(false);   
			btm.add(VCloseBtn,null);
			
			add(btm,BorderLayout.EAST);
			}
		}
	/** Draws separator panel icons by length. Vertical dimension is a constant
	 */	
	protected class	HorizontalImageContainer extends	JPanel implements MouseMotionListener
		{
		/**
		 * Order is left end, repeating middle tile, right end. A missing image becomes an empty
		 * icon.
		 */
		protected ImageIcon ImgIcons []=new ImageIcon[3]; // Left/Right references			
		protected ImageIcon pDrawIconBuf[], CenterTileImg;
		private int ContWidth, ImgcNumber, DrawOffset;
		
		protected int MsX, MsY;
		private int CenterTileX;
		
		/** Init constructor
		 *  Creates and initializes panel components; component initialization requires reference to class ClassPath */	
		public HorizontalImageContainer(int i_contwidth, String imgfiles_str[],String centertilefile)
			{
			this.addMouseMotionListener(this);
			
			ContWidth=i_contwidth;
			MsX=MsY=0;
			
			try
				{
				CenterTileImg=new ImageIcon(ResourceManager.GetResource(ClassPath,ImgFolderVscreen+centertilefile+".gif"));
				}
			catch(Exception e){CenterTileImg=null;}
			
			for(int i=0;i<ImgIcons.length;i++)
				try
					{
					ImgIcons[i]=new ImageIcon(ResourceManager.GetResource(ClassPath,ImgFolderVscreen+imgfiles_str[i]+".gif"));
					}
				catch(Exception e)
					{
					ImgIcons[i]=new ImageIcon();
					}
			// Without its own center image, the middle tile is drawn centered.
			if(CenterTileImg==null) CenterTileImg=ImgIcons[1];
			pDrawIconBuf=ImgIcons;
			
			
			PanelRecalculate();
			// The center image position is fixed at construction width; a new width needs a new
			// panel.
			CenterTileX=ContWidth/2-CenterTileImg.getIconWidth()/2;
			}
		public void	PanelRecalculate()
			{
			// Example: width 800, ends 20+20, tile 30 gives 25 whole tiles and DrawOffset 10. The
			// tile width must be nonzero.
			int nClientSpace=ContWidth-pDrawIconBuf[0].getIconWidth()-pDrawIconBuf[2].getIconWidth();
			ImgcNumber=nClientSpace/pDrawIconBuf[1].getIconWidth();
			DrawOffset=nClientSpace-ImgcNumber*pDrawIconBuf[1].getIconWidth();
			this.setPreferredSize(new Dimension(ContWidth,pDrawIconBuf[1].getIconHeight()));
			}
		
		public void mouseDragged(MouseEvent me)
			{
			int dx=me.getX()-MsX, dy=me.getY()-MsY;
			VScreenContainer.this.setLocation(VScreenContainer.this.getX()+dx,VScreenContainer.this.getY()+dy);
			}
		public void mouseMoved(MouseEvent me)
			{
			MsX=me.getX();
			MsY=me.getY();
			}
		protected void paintComponent(Graphics g)
			{
			super.paintComponent(g);
			if(!fDecorEnabled) return;
			 
			int xoffset=0; 
			//left icon draw block
			pDrawIconBuf[0].paintIcon(this,g,xoffset,0);
			xoffset+=ImgIcons[0].getIconWidth();
			//left client start draw block
			pDrawIconBuf[1].paintIcon(this,g,xoffset,0);
			// The first tile is drawn at the left end and the rest start DrawOffset later, so the
			// partial remainder is covered by overlap. Example: right end lands at 20+10+750 =
			// 780.
			xoffset+=DrawOffset;
			//middle icons draw block
			for(int i=0;i<ImgcNumber;i++) 
				{
				pDrawIconBuf[1].paintIcon(this,g,xoffset,0);
				xoffset+=pDrawIconBuf[1].getIconWidth(); 
				}
			//right icon draw block
			pDrawIconBuf[2].paintIcon(this,g,xoffset,0);
			//center tile draw block
			CenterTileImg.paintIcon(this,g,CenterTileX,0);
			
			}
		public int GetPanelHeight()
			{
			int i=0;
			// The middle tile height is also the preferred height set in PanelRecalculate.
			if(pDrawIconBuf!=null) i=pDrawIconBuf[1].getIconHeight();
			return i;
			}
		}
	
	/** Draws separator panel icon by height. Vertical dimension is a constant
	 * There is a constraint on image drawing in VerticalImageContainer: from up to down
	 */
	protected class	VerticalImageContainer extends	JPanel implements MouseMotionListener
		{
		private ImageIcon ImgIcon;
		private int ContHeight;
		private int ImgcNumber, DrawOffset;
		protected int MsX, MsY;
		/** Init constructor	*/
		public VerticalImageContainer(int contheight, String imgfiles_str)
			{
			ContHeight=contheight;
			this.addMouseMotionListener(this);
			try
				{
				ImgIcon=new ImageIcon(ResourceManager.GetResource(ClassPath,ImgFolderVscreen+imgfiles_str+".gif"));
				}
			catch(Exception e)
				{
				ImgIcon=new ImageIcon();
				}
				
			
			// Example: height 500, tile 30 gives 16 tiles and DrawOffset 20. The tile height must
			// be nonzero.
			ImgcNumber=ContHeight/ImgIcon.getIconHeight();
			DrawOffset=ContHeight-ImgcNumber*ImgIcon.getIconHeight();
			this.setPreferredSize(new Dimension(ImgIcon.getIconWidth(),ContHeight));
			}
		/** Method for moving main frame by mouse */
		public void mouseDragged(MouseEvent me)
			{
			int dx=me.getX()-MsX, dy=me.getY()-MsY;
			VScreenContainer.this.setLocation(VScreenContainer.this.getX()+dx,VScreenContainer.this.getY()+dy);
			}
		public void mouseMoved(MouseEvent me)
			{
			MsX=me.getX();
			MsY=me.getY();
			}
		protected void paintComponent(Graphics g)
			{
			Graphics2D g2d;
			g2d=(Graphics2D)g;
			super.paintComponent(g);
			if(!fDecorEnabled) return;
			
			
			
			// The first tile at 0 covers the remainder; whole tiles follow from DrawOffset down.
			ImgIcon.paintIcon(this,g,0,0);
			int yoffset=DrawOffset;
			for(int i=0;i<ImgcNumber;i++) 
				{
				ImgIcon.paintIcon(this,g,0,yoffset);
				yoffset+=ImgIcon.getIconHeight(); 
				}
			}
		}
	
	
	private class 	VScreenCompListener extends ComponentAdapter
		{
		} 
	}
