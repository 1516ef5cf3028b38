/*
 * Builds the skinned main-window variant of the virtual screen container: a top bar with logo,
 * navigation and window-control buttons, image-tiled side panels, and a bottom preset panel.
 * Product IDs 10 and 11 switch to ten paged XLS-style preset buttons with bank up and down
 * buttons, while other products lay out the base container's preset buttons in two rows of twelve.
 * ConstructVirtualScreen rebuilds the layout for the current width and chooses between a full
 * bottom panel and a thin one, showing an optional undocked preset window with the thin one.
 * Preset clicks, save, minimize and maximize commands pass through actionPerformed, which records
 * the last chosen preset in LastPresetNum; the bottom panel and each XLS button read that field to
 * highlight the current preset.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.VScreenContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Adds window controls, XLS preset paging and width-dependent bottom panels on top of
 * VScreenContainer, and acts as the listener for its own minimize, maximize and XLS preset
 * buttons.
 */
class MWVirtualScreen extends VScreenContainer
{
    static final long serialVersionUID = 1L;
	
    public static final String VS_FADEBTN_ACTSTR = "_vscrfadebtn_";

    // Window buttons
	JButton WinPropBtn;
	JButton WinStateBtn;
	JButton OperCBtn;
	JButton SysSetBtn;
	/**
	 * Minimize and maximize are handled by this class, while close goes to the navigation listener
	 * along with the other top-bar buttons.
	 */
	JButton CtrMinBtn,CtrCloseBtn,CtrMaxBtn;
	
	// Logo label
	JLabel LogoLabel;
	
    // Custom XLS preset names
    String[] XLSPresetNames;

    /**
     * Absolute 1-based number of the last non-empty XLS preset clicked, or -1 when none is
     * selected or after a save; it drives both the highlight and the text colour of the XLS
     * buttons.
     */
    private int LastPresetNum;
    /**
     * Width and location recorded when maximizing, restored by the next maximize command.
     */
    private int SavedWidth;
    private Point SavedPosition;
    /**
     * Both bottom panels are built once in the constructor; ConstructVirtualScreen only swaps
     * which one is BottomPanel.
     */
    VScreenContainer.BottomVScreenPanel pStdBottomPanel;
    VScreenContainer.BottomVScreenPanel pThinBottomPanel;
    /**
     * Optional separate preset window; it may stay null, so every use checks it first.
     */
    private UndockedPresetWindow pUndkPresetWindow;
    JLabel OutpResLabel;
    
    /**
     * Tile images for the left corner, middle and right corner of the full bottom panel;
     * BOTTOM_TILES_SHORT is the matching set for the thin panel.
     */
    static final String[] BOTTOM_TILES_STD  = { "mw_bottom_left_corner",
                              "mw_bottom",
                              "mw_bottom_right_corner" };

    static final String[] BOTTOM_TILES_SHORT  = { "mw_bottom_left_corner_short",
                              "mw_bottom_short",
                              "mw_bottom_right_corner_short" };
    
    /**
     * Wires the navigation and close buttons to naviapal_evt and the minimize and maximize buttons
     * to this instance; for XLS products the preset array is replaced with ten XLSPresetButton
     * objects before the bottom panel that lays them out is built.
     */
    public MWVirtualScreen(String ImgPath, Container pframe, ProductConfiguration cfg, ActionListener pevent, ActionListener naviapal_evt)
	{
		// The base receives cfg.TotalPresets as its preset count; the XLS branch then swaps in a
		// fixed array of ten buttons that page through those presets by bank.
		super(ImgPath,pframe,cfg,cfg.TotalPresets,pevent);

        // product ids 10 and 11 are the XLS variants
        if( (ProdConfig.ProductID == 10) ||
            (ProdConfig.ProductID == 11) )
    		VPresetButtons = new XLSPresetButton[10];

		// initialize top panel components
		LogoLabel = new JLabel(new ImageIcon(
                                 ResourceManager.GetResource(ImgPath,"vscreen/"+cfg.LogoFileName+".gif")));

        // output resolution label
        OutpResLabel = new JLabel();
        OutpResLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        OutpResLabel.setForeground(new Color(135,135,135));
        OutpResLabel.setFont(new Font("SansSerif",Font.BOLD,11));
        
		WinPropBtn = new JButton();
		WinStateBtn = new JButton();
		OperCBtn = new JButton();
		SysSetBtn = new JButton();
		CtrMinBtn = new JButton();
		CtrMaxBtn = new JButton();
		CtrCloseBtn = new JButton();

		// No XLS preset is selected yet.
		LastPresetNum = -1;

		SetFButtonStyle(WinPropBtn,"vscreen/mw_properties");
		SetFButtonStyle(WinStateBtn,"vscreen/mw_windows");
		SetFButtonStyle(OperCBtn,"vscreen/mw_controls");
		SetFButtonStyle(SysSetBtn,"vscreen/mw_setup");
		SetFButtonStyle(CtrMinBtn,"vscreen/mw_minimize");
		SetFButtonStyle(CtrMaxBtn,"vscreen/mw_maximize");
		SetFButtonStyle(CtrCloseBtn,"vscreen/mw_close");

		WinPropBtn.setActionCommand("_navwinprop_");
        WinStateBtn.setActionCommand("_navwinstate_");
        OperCBtn.setActionCommand("_navoperc_");
        SysSetBtn.setActionCommand("_navsysset_");
        CtrCloseBtn.setActionCommand("_navclose_");
        
		WinPropBtn.addActionListener(naviapal_evt);
        WinStateBtn.addActionListener(naviapal_evt);
        OperCBtn.addActionListener(naviapal_evt);
        SysSetBtn.addActionListener(naviapal_evt);

		CtrCloseBtn.addActionListener(naviapal_evt);

        CtrMinBtn.setActionCommand("_navminimz_");
        CtrMaxBtn.setActionCommand("_navmaximz_");
        CtrMaxBtn.addActionListener(this);
        CtrMinBtn.addActionListener(this);
        
        if( (ProdConfig.ProductID == 10) ||
            (ProdConfig.ProductID == 11) )
        {
            ImageIcon btnimg_u,btnimg_p,btnimg_sel_u,btnimg_sel_p;
            // A failed load sets all four images to null together rather than leaving some of them
            // set.
            try
            {
                btnimg_u = new ImageIcon(ResourceManager.GetResource(
                                                    ImgPath,"vscreen/preset_xls_skin_unp.gif"));
                btnimg_p = new ImageIcon(ResourceManager.GetResource(
                                                    ImgPath,"vscreen/preset_xls_skin_prs.gif"));
                btnimg_sel_u = new ImageIcon(ResourceManager.GetResource(
                                                    ImgPath,"vscreen/preset_xls_skin_sel_unp.gif"));
                btnimg_sel_p = new ImageIcon(ResourceManager.GetResource(
                                                    ImgPath,"vscreen/preset_xls_skin_sel_prs.gif"));
            }catch(Exception ex){ btnimg_u=null; btnimg_p=null; btnimg_sel_u=null; btnimg_sel_p=null; }
            
            for(int x=0; x < VPresetButtons.length; x++)
            {
                // All ten buttons share the same four image objects.
                VPresetButtons[x] = new XLSPresetButton(btnimg_u,btnimg_p,btnimg_sel_u,btnimg_sel_p);
                VPresetButtons[x].addActionListener(VSEventListener);
                // Each click reaches both the base listener and this class, so the shared preset
                // command is also handled by actionPerformed here.
                VPresetButtons[x].addActionListener(this); //self (MW VS) action performer
                VPresetButtons[x].setActionCommand("_vscrprstbtn_");
                // The name holds "<number>. <preset name>", which actionPerformed and
                // paintComponent parse; "<empty>" marks a slot without a preset.
                VPresetButtons[x].setName(new StringBuilder().append(String.valueOf(x+1)).append(". ").append("<empty>").toString());
            }
        }
        
        String skin_mw_pset_panel = "mw_preset_panel";
        if( (ProdConfig.ProductID == 10) ||
            (ProdConfig.ProductID == 11) )
            skin_mw_pset_panel = "xls_preset_panel";
        
        // Side panels start at height 0 and are recreated with the real middle height in
        // ConstructVirtualScreen.
        LPanel = new VScreenContainer.VerticalImageContainer(0, "mw_left_side");
        RPanel = new VScreenContainer.VerticalImageContainer(0, "mw_right_side");
        // BottomMWScreenPanel adds VPresetButtons to its layout, so it must be created after the
        // XLS buttons above exist.
        pStdBottomPanel = new BottomMWScreenPanel(skin_mw_pset_panel,
                                             "mw_preset_label");
        pThinBottomPanel = new VScreenContainer.BottomVScreenPanel(true);
	}

	/**
	 * After the base reshape, refreshes the XLS button names and highlight, but only while the
	 * full bottom panel is the current BottomPanel.
	 */
	public void Reshape()
	{
		super.Reshape();
        if( ( (ProdConfig.ProductID == 10) ||
                (ProdConfig.ProductID == 11) ) && (BottomPanel instanceof BottomMWScreenPanel) )
            ((BottomMWScreenPanel)BottomPanel).UpdatePresetButtonNames();
	}
    
    // Updates the output resolution label
    public void SetResInfoLabel(String ResLabel)
    {
        OutpResLabel.setText(ResLabel);
        repaint();
    }
    
    /**
     * Stores the undocked preset window so ConstructVirtualScreen can show or hide it and
     * SetBtnsToolTipText can forward names to it; null disables both.
     */
    public void SetUndockedBottomPanel(UndockedPresetWindow psettings)
    {
        pUndkPresetWindow = psettings;
    }
    
	/**
	 * Rebuilds the content pane for the current width; a new top panel is made on every call,
	 * while the two bottom panels are reused.
	 */
	public void ConstructVirtualScreen()
	{
        int CurW = getWidth();
        // Widths above the threshold get the full bottom panel; e.g. a 700-pixel-wide screen gets
        // the full panel for other products but the thin one for XLS, whose threshold is 760.
        int BottomThresh = 580;
        if( (ProdConfig.ProductID == 10) ||
            (ProdConfig.ProductID == 11) )
            BottomThresh = 760;  // wider bottom panel

        TopPanel = new MWVirtualScreen.TopVScreenPanel(CurW,
                        new String[] { "mw_top_left_corner", "mw_top", "mw_top_right_corner" });
		Container pcp = getContentPane();
		// Clearing first keeps repeated calls from stacking a second set of panels in the content
		// pane.
		pcp.removeAll();
		pcp.setLayout(new BorderLayout());
        
        if(CurW > BottomThresh)
        {
            BottomPanel = pStdBottomPanel;
            BottomPanel.SetTileImages(CurW, BOTTOM_TILES_STD, null);
            // The undocked window is hidden while the full panel shows the presets and shown when
            // only the thin panel remains.
            if(pUndkPresetWindow != null) pUndkPresetWindow.setVisible(false);
        }
        else
        {
            BottomPanel = pThinBottomPanel;
            BottomPanel.SetTileImages(CurW, BOTTOM_TILES_SHORT, null);
            if(pUndkPresetWindow != null) pUndkPresetWindow.setVisible(true);
        }
        
		SetScreenSize(CurW);
        // Middle height is what remains after the top and bottom bars, read after
        // SetScreenSize(CurW) has run; e.g. a 600-pixel window with a 60-pixel top and 100-pixel
        // bottom gives 440 for both side panels.
        int midh = (getHeight()-TopPanel.getPreferredSize().height-
                                BottomPanel.getPreferredSize().height);
		LPanel = new VScreenContainer.VerticalImageContainer(midh, "mw_left_side");
		RPanel = new VScreenContainer.VerticalImageContainer(midh, "mw_right_side");

		pcp.add(MVirtualPanel,BorderLayout.CENTER); //central vscreen panel
		pcp.add(LPanel,BorderLayout.WEST); //left side
		pcp.add(RPanel,BorderLayout.EAST); //right side
        
		pcp.add(TopPanel,BorderLayout.NORTH); //top button panel
		pcp.add(BottomPanel,BorderLayout.SOUTH); //bottom preset panel

		validate();
		repaint();
	}

    /**
     * cur_preset is a 1-based preset number, or -1 to clear all highlighting.
     */
    public void UpdatePresetButtonStyle(int cur_preset)
    {
        // Check button type (common: btn array of std JButtons; XLS: array of XLSPresetButton class)
        if( ((ProdConfig.ProductID == 10) ||
                (ProdConfig.ProductID == 11)) && (VPresetButtons instanceof XLSPresetButton[]) )
        {
            // XLS preset button behaviour
            for(int x=0; x < VPresetButtons.length; x++)
                ((XLSPresetButton)VPresetButtons[x]).SetHighlightEnabled(false);
            
            // The shown callers pass either a preset from the page now on screen or -1 when the
            // remembered preset is on another bank, so the page slot computed below belongs to the
            // visible page.
            if(cur_preset != -1)
            {
                // XLS buttons show one page of ten, so the preset maps to its slot on the page:
                // preset 23 gives 3 and highlights index 2, while preset 20 gives 0, which becomes
                // 10 and highlights index 9.
                int cur_page_prst_num = cur_preset%10;
                if(cur_page_prst_num == 0)
                    cur_page_prst_num = 10;
                ((XLSPresetButton)VPresetButtons[cur_page_prst_num-1]).SetHighlightEnabled(true);
            }
        }
        else
        {
            // Common preset button behaviour
            for(int x=0; x < VPresetButtons.length; x++)
                SetFButtonStyle(VPresetButtons[x], "vscreen/bpreset_small/p"+String.valueOf(x+1)+"s");
        
            // For other products every button is first reset to its plain image and then the
            // chosen one gets its highlighted image; cur_preset must lie within the button array.
            if(cur_preset != -1)
                SetFButtonStyle(VPresetButtons[cur_preset-1],
                                    "vscreen/bhpreset_small/hp"+cur_preset+"s");
        }
    }
    
	/**
	 * Any explicit resize clears the maximized state and restores the maximize icon before passing
	 * the size to the base.
	 */
	public void setSize(int screenw, int screenh)
	{
		fMaximized = false;
		SetFButtonStyle(CtrMaxBtn,"vscreen/mw_maximize");
		super.setSize(screenw, screenh);
	}

    public void actionPerformed(ActionEvent evt)
    {
        // Routes button events through the string form so one set of command checks serves both
        // entry points.
        actionPerformed(evt.getActionCommand(), evt.getSource());
    }

    public void actionPerformed(String cmd, Object src)
    {
        // these commands are handled by the base container
        if(cmd.equals("_asr43mi_") || cmd.equals("_asr169mi_"))
        {
            super.actionPerformed(cmd, src);
            return;
        }

        if(cmd.equals("_vscrprstbtn_"))
        {
            // Picking a preset deselects the save button.
            VSaveBtn.setSelected(false);
            if( (ProdConfig.ProductID != 10) && (ProdConfig.ProductID != 11) )
            {
                // Buttons whose tooltip is null or begins with "<" are ignored; for the others the
                // name must parse as the 1-based preset number.
                AbstractButton btn = (AbstractButton)src;
                String tip = btn.getToolTipText();
                if(tip != null && !tip.startsWith("<"))
                    UpdatePresetButtonStyle(Integer.parseInt(btn.getName()));
            }
            else
            {
                // XLS button name is "<number>. <preset name>"
                StringTokenizer tok = new StringTokenizer(((AbstractButton)src).getName(), ".");
                // The first token is the absolute preset number, e.g. "13. Intro" gives 13; a
                // second token ending in "<empty>" means no preset there, so the click leaves the
                // selection unchanged.
                int num = Integer.parseInt(tok.nextToken());
                if(!tok.nextToken().endsWith("<empty>"))
                {
                    LastPresetNum = num;
                    UpdatePresetButtonStyle(num);
                }
            }
            // Returning here keeps a preset click from reaching the later command checks.
            return;
        }

        if(cmd.equals("_vscrsavebtn_"))
        {
            // Saving clears the remembered preset and all highlights; there is no return, but none
            // of the later commands can match.
            LastPresetNum = -1;
            UpdatePresetButtonStyle(-1);
        }

        if(cmd.equals("_navminimz_"))
        {
            setExtendedState(java.awt.Frame.ICONIFIED);
            return;
        }

        if(cmd.equals("_navmaximz_"))
        {
            if(!fMaximized)
            {
                SavedWidth = getWidth();
                SavedPosition = getLocation();
                Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
                // The predicted height is the height the screen would have at full display width;
                // when it exceeds the usable height the width is scaled by the same ratio, e.g.
                // width 1920, predicted 1200, usable 1040 gives 1920*1040/1200 = 1664, multiplying
                // first to keep integer precision.
                int predh = GetPredictedHeight(scr.width);
                int maxh = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
                // scale down so the screen fits the usable height
                if(predh > maxh)
                    SetScreenSize(scr.width*maxh/predh);
                else
                    SetScreenSize(scr.width);
                Reshape();
                // Centres the window horizontally at the top edge.
                setLocation((scr.width-getWidth())/2, 0);
                // The flag and icon are set after Reshape because the setSize override clears
                // both, so any resize passing through setSize earlier would undo them.
                fMaximized = true;
                SetFButtonStyle(CtrMaxBtn,"vscreen/mw_restdown");
            }
            else
            {
                // Restores the saved width and position.
                SetScreenSize(SavedWidth);
                setLocation(SavedPosition);
                Reshape();
            }
        }
    }

    /**
     * For other products the names become tooltips on the first BankPresetButtons buttons, so
     * names needs at least that many entries; for XLS the whole list is kept and shown a page at a
     * time through the bottom panel.
     */
    public void SetBtnsToolTipText(String[] names)
    {
        if( (ProdConfig.ProductID != 10) && (ProdConfig.ProductID != 11) )
        {
            for(int x=0; x < BankPresetButtons; x++)
                VPresetButtons[x].setToolTipText(names[x]);
        }
        else
        {
            XLSPresetNames = names;
            if(BottomPanel instanceof BottomMWScreenPanel)
                ((BottomMWScreenPanel)BottomPanel).UpdatePresetButtonNames();
        }

        // The undocked window receives the same names in either case.
        if(pUndkPresetWindow != null)
            pUndkPresetWindow.SetBtnsToolTipText(names);
    }

	/**
	 * Top bar drawn from three tiles at the given width, with two rows: logo and window controls
	 * above, navigation buttons and the resolution label below.
	 */
	class TopVScreenPanel extends VScreenContainer.HorizontalImageContainer
	{
		static final long serialVersionUID = 1L;

		public TopVScreenPanel(int curw, String[] segm_tiles)
		{
            super();
            SetTileImages(curw, segm_tiles, null);

			// Two rows of equal height, filled in order by the two add calls at the end.
			setLayout(new GridLayout(2, 1));

			javax.swing.JPanel panel1 = new javax.swing.JPanel(new BorderLayout());
			javax.swing.JPanel panel2 = new javax.swing.JPanel(new FlowLayout(FlowLayout.RIGHT,0,3));

			GridBagLayout gridbag = new GridBagLayout();
			javax.swing.JPanel panel3 = new javax.swing.JPanel(gridbag);

			javax.swing.JPanel p1 = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2)); 

			panel1.setOpaque(false);
			panel2.setOpaque(false);
			p1.setOpaque(false);
			panel3.setOpaque(false);

			// the buttons may not exist yet while the base container is being built
			if(WinPropBtn != null)
			{
				// With fKvMCSAgent set only the properties and windows buttons appear; in both
				// layouts the last button has weightx 1.0, so it takes the spare width and pushes
				// the resolution label to the right edge, 20 pixels in.
				if(!ProdConfig.fKvMCSAgent)
				{
					panel3.add(WinPropBtn, new GridBagConstraints(0,0,1,1,0.0,0.0,
                                    GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                    new Insets(0,14,2,0),0,0));
					panel3.add(WinStateBtn, new GridBagConstraints(1,0,1,1,0.0,0.0,
                                    GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                    new Insets(0,8,2,0),0,0));
					panel3.add(OperCBtn, new GridBagConstraints(2,0,1,1,0.0,0.0,
                                    GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                    new Insets(0,8,2,0), 0, 0));
					panel3.add(SysSetBtn, new GridBagConstraints(3,0,1,1,1.0,0.0,
                                    GridBagConstraints.WEST,GridBagConstraints.NONE,
                                    new Insets(0,8,2,0), 0, 0));
					panel3.add(OutpResLabel, new GridBagConstraints(4,0,1,1,0.0,0.0,
                                    GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,
                                    new Insets(0,0,2,20), 0, 0));
				}
				else
				{
					panel3.add(WinPropBtn, new GridBagConstraints(0,0,1,1,0.0,0.0,
                                    GridBagConstraints.CENTER,GridBagConstraints.NONE,
                                    new Insets(0,14,2,0),0,0));
					panel3.add(WinStateBtn, new GridBagConstraints(1,0,1,1,1.0,0.0,
                                    GridBagConstraints.WEST,GridBagConstraints.NONE,
                                    new Insets(0,8,2,0),0,0));
					panel3.add(OutpResLabel, new GridBagConstraints(2,0,1,1,0.0,0.0,
                                    GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,
                                    new Insets(0,0,2,20), 0, 0));
				}

				// Window controls sit at the right of the first row and the logo at its left.
				panel2.add(CtrMinBtn,null);
				panel2.add(CtrMaxBtn,null);
				panel2.add(CtrCloseBtn,null);

				p1.add(LogoLabel,null);

				panel1.add(p1,BorderLayout.WEST);
				panel1.add(panel2,BorderLayout.EAST);

				add(panel1);
				add(panel3);
			}
		}
	}

	/**
	 * Full bottom panel holding the preset buttons and the save button; for XLS products it also
	 * pages ten buttons through banks of ten presets with its up and down buttons.
	 */
	class BottomMWScreenPanel extends VScreenContainer.BottomVScreenPanel
	{
		static final long serialVersionUID = 1L;
		ImageIcon PresetPanelImg;
        ImageIcon PresetLabelImg;
        JButton PrstBankUpBtn;
        JButton PrstBankDownBtn;
        /**
         * 1-based bank shown on the XLS buttons; bank n covers presets (n-1)*10+1 to n*10.
         */
        int BankCounter;
        
        public BottomMWScreenPanel(String PsetPanelName, String PsetLabelName)
		{
			super();
            PrstBankUpBtn = new JButton();
            PrstBankDownBtn = new JButton();
            BankCounter = 1;
            
            // A failed load leaves both decoration images null, which paintComponent skips.
            try
            {
                PresetPanelImg = new ImageIcon(
                                    ResourceManager.GetResource(ImgPath,"vscreen/"+PsetPanelName+".gif"));
                PresetLabelImg = new ImageIcon(
                                    ResourceManager.GetResource(ImgPath,"vscreen/"+PsetLabelName+".gif"));
                PrstBankUpBtn.setIcon(new ImageIcon(
                                    ResourceManager.GetResource(ImgPath,"vscreen/xls_bank_btn_up.gif")));
                PrstBankDownBtn.setIcon(new ImageIcon(
                                    ResourceManager.GetResource(ImgPath,"vscreen/xls_bank_btn_down.gif")));
            }catch(Exception ex){ PresetPanelImg=null; PresetLabelImg=null; }
            
            // Bank buttons
            PrstBankUpBtn.setMargin(new java.awt.Insets(0,0,0,0));
            PrstBankUpBtn.setFocusable(false);
            // Bank buttons are sized to their icon plus 3 pixels each way, and the minimum size
            // matches so layouts do not shrink them.
            PrstBankUpBtn.setPreferredSize(new java.awt.Dimension(
                            PrstBankUpBtn.getIcon().getIconWidth()+3,
                            PrstBankUpBtn.getIcon().getIconHeight()+3));
            PrstBankUpBtn.setMinimumSize(PrstBankUpBtn.getPreferredSize());

            // The panel listens to its own bank buttons and handles their commands in
            // actionPerformed below.
            PrstBankUpBtn.addActionListener(this);
            PrstBankUpBtn.setActionCommand("_btnbankup_");

            PrstBankDownBtn.setMargin(new java.awt.Insets(0,0,0,0));
            PrstBankDownBtn.setFocusable(false);
            PrstBankDownBtn.setPreferredSize(new java.awt.Dimension(
                            PrstBankDownBtn.getIcon().getIconWidth()+3,
                            PrstBankDownBtn.getIcon().getIconHeight()+3));
            PrstBankDownBtn.setMinimumSize(PrstBankDownBtn.getPreferredSize());
            
            PrstBankDownBtn.addActionListener(this);
            PrstBankDownBtn.setActionCommand("_btnbankdown_");
            // Drops whatever the base constructor added so this layout replaces it.
            removeAll();

			setLayout(new BorderLayout());
			
            Box horbox=Box.createHorizontalBox();

            SetFButtonStyle(VSaveBtn, "vscreen/save");
			// Right-aligned holder for the save button and, for some XLS products, the quick-view
			// button.
			JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.RIGHT,15,25));
			panel6.add(VSaveBtn, null);

	    	JPanel panel = new JPanel(new GridBagLayout());
            // Other products lay out two rows of twelve, placing button i*12+x in column x of row
            // i, so the base preset array needs at least 24 entries.
            if( (ProdConfig.ProductID == 10) ||
                (ProdConfig.ProductID == 11) )
            {
                SetFButtonStyle(QuickViewBtn, "vscreen/4view");
                // Product 11 gets no quick-view button.
                if(ProdConfig.ProductID != 11)
                    panel6.add(QuickViewBtn);
                // re-added so the save button stays last
                panel6.add(VSaveBtn);

                JPanel innerpst = new JPanel(new GridBagLayout());
                // Ten XLS buttons in two rows of five: button x*5+y goes to column y of row x, so
                // indexes 0 to 4 fill the top row and 5 to 9 the bottom.
                for(int x=0; x<=1; x++)
                    for(int y=0; y<5; y++)
                        innerpst.add(VPresetButtons[x*5+y],
                            new GridBagConstraints(y, x, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                   GridBagConstraints.BOTH,
                                                   new Insets(1,2,0,0), 0, 0));
                innerpst.setOpaque(false);
                // The bank buttons stack vertically, up at the top and down at the bottom, with
                // glue between them.
                Box bank_bx = Box.createVerticalBox();
                bank_bx.add(Box.createVerticalStrut(5));
                bank_bx.add(PrstBankUpBtn);
                bank_bx.add(Box.createVerticalGlue());
                bank_bx.add(PrstBankDownBtn);
                bank_bx.add(Box.createVerticalStrut(8));
                panel.add(bank_bx, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                                    new Insets(0, 3, 0, 7),0,0));
                panel.add(innerpst, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 0),0,0));
            }
            else
            for(int i=0; i<=1; i++)
			  for(int x=0; x<12; x++)
				panel.add(VPresetButtons[i*12+x],
				  new GridBagConstraints(x, i, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								   GridBagConstraints.BOTH,
                                   new Insets(1,0,1,0), 0, 0));
	      
			// Starts with no preset highlighted.
			UpdatePresetButtonStyle(-1);
            
			// The flow gaps offset the preset grid 63 pixels from the left and 15 from the top.
			JPanel panpst = new JPanel(new FlowLayout(FlowLayout.LEFT,63,15));
			panpst.add(panel,null);

			panel.setOpaque(false);
			panel6.setOpaque(false);
			panpst.setOpaque(false);

           	horbox.add(panpst);
            // Glue pushes the save panel to the right end.
            horbox.add(Box.createHorizontalGlue());

			horbox.add(panel6);
			add(horbox,BorderLayout.CENTER);
		}
	
        /**
         * The base handles the event first; the bank buttons then move BankCounter and relabel the
         * page.
         */
        public void actionPerformed(ActionEvent evt)
        {
            super.actionPerformed(evt);
            if(evt == null)
                return;
        
            String cmd = evt.getActionCommand();
            
            if(cmd.equals(PrstBankUpBtn.getActionCommand()))
            {
                // The bank count is TotalPresets/10 with integer division, e.g. 40 presets give
                // banks 1 to 4 and 45 also give 4; the counter stops at both ends without
                // wrapping.
                if(BankCounter < ProdConfig.TotalPresets/10)
                    BankCounter++;
                
                UpdatePresetButtonNames();
            }
            else if(cmd.equals(PrstBankDownBtn.getActionCommand()))
            {
                if(BankCounter > 1)
                    BankCounter--;
                
                UpdatePresetButtonNames();
            }
        }
        
        /**
         * Sets the highlight for the current bank, then renames all ten buttons from
         * XLSPresetNames; names are left as they are while that list is null.
         */
        public void UpdatePresetButtonNames()
        {
            int curpreset=-1;
            // The remembered preset is highlighted only if it lies in the current bank: in bank 2
            // that is presets 11 to 20, so LastPresetNum 15 highlights slot 5 while 25 clears all
            // highlights.
            if( (LastPresetNum != -1) &&
                    (LastPresetNum >= (BankCounter-1)*10+1 ) &&
                    (LastPresetNum <= BankCounter*10
                    ) )
                    curpreset = LastPresetNum;
                
            UpdatePresetButtonStyle(curpreset);
            
            if(XLSPresetNames != null)
            {
                for(int x=0; x < VPresetButtons.length; x++)
                {
                    // Zero-based index into XLSPresetNames for slot x; e.g. bank 3, slot 4 reads
                    // index 24 and labels the button "25. ...", and slots past the end of the list
                    // or holding null get "<empty>".
                    int cur_pinput = (BankCounter-1)*10+x;
                    String presetname = null;
                    if(cur_pinput < XLSPresetNames.length)
                        presetname = XLSPresetNames[cur_pinput];

                    if(presetname == null)
                        presetname = "<empty>";

                    if(VPresetButtons[x] != null)
                    {
                        VPresetButtons[x].setName(
                                String.valueOf(cur_pinput+1)+". "+presetname);
                        // The tooltip shows the full name, which the button's paintComponent cuts
                        // to 14 characters.
                        VPresetButtons[x].setToolTipText(VPresetButtons[x].getName());
                    }
                }
            }
            
            repaint();
        }
        
        // Preset banks are switched with the bank buttons instead
        public void SetPButtonBank(int whichbank)
        {
        }
        
        /**
         * Decorations are painted at fixed offsets only while fDecorEnabled is set.
         */
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            
            if(fDecorEnabled)
            {
                if(PresetPanelImg != null)
                    PresetPanelImg.paintIcon(this, g, 18, 10); 
                if(PresetLabelImg != null)
                    PresetLabelImg.paintIcon(this, g, 23, 15);
            }
        }
	}

    // XLS style preset button
    class XLSPresetButton extends JButton
    {
		static final long serialVersionUID = 1L;

		/**
		 * Normal and pressed images, plus the highlighted normal and pressed images used for the
		 * current preset.
		 */
		ImageIcon ImgUnp;
        ImageIcon ImgPrs;
        ImageIcon ImgHUnp;
        ImageIcon ImgHPrs;
        
        /**
         * Highlight is turned off before sizing so getIcon returns the unhighlighted image;
         * preferred and minimum size are that icon plus 3 pixels wide and 1 high.
         */
        XLSPresetButton(ImageIcon ImgUnpN,
                        ImageIcon  ImgPrsN,
                        ImageIcon ImgHUnpN,
                        ImageIcon ImgHPrsN)
        {
            super();
            ImgUnp = ImgUnpN;
            ImgPrs = ImgPrsN;
            ImgHUnp = ImgHUnpN;
            ImgHPrs = ImgHPrsN;
            
            setMargin(new java.awt.Insets(0,0,0,0));
            setFocusable(false);
            // The button shows only its icons and the text drawn in paintComponent, with no filled
            // background or border.
            setContentAreaFilled(false);
            SetHighlightEnabled(false);
            setBorderPainted(false);
            setPreferredSize(new java.awt.Dimension(getIcon().getIconWidth()+3,
                                                    getIcon().getIconHeight()+1));
            setMinimumSize(getPreferredSize());
        }
        
        /**
         * Swaps both the normal and pressed icons between the plain and highlighted pairs.
         */
        private void SetHighlightEnabled(boolean en)
        {
            if(en)
            {
                setIcon(ImgHUnp);
                setPressedIcon(ImgHPrs);
            }
            else
            {
                setIcon(ImgUnp);
                setPressedIcon(ImgPrs);
            }
        }
        
        /**
         * Draws the name over the icon: the number before the first "." is compared with
         * LastPresetNum, so the selected preset is drawn in white and the others in blue-grey;
         * every name set in this class starts with a number and ".".
         */
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D)g;
            
            int num = Integer.parseInt(
                            new StringTokenizer(getName(),".").nextToken());
            if(num != LastPresetNum)
                g2.setPaint(new Color(99,115,181));
            else
                g2.setPaint(Color.WHITE);

            g2.setFont(new Font("Arial",Font.BOLD,11));
            
            int len = getName().length();
            // Only the first 14 characters are drawn, e.g. "12. Main stage left" shows as "12.
            // Main stage".
            if(len > 14) len=14;
            g2.drawString(getName().substring(0,len),7,16);
        }
    }	
}
