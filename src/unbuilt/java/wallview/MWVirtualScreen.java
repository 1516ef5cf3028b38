/*
 * Builds the main console window as a frame of decoration images around the central virtual screen
 * panel. The top border holds the logo and the window and navigation buttons, and the bottom
 * border holds a 2-by-12 grid of preset buttons plus a save button. The constructor styles the
 * navigation buttons and wires them to a separate listener, while ConstructVirtualScreen rebuilds
 * the content pane from its current size. Preset and save clicks arrive through actionPerformed
 * and are shown by swapping button images in UpdatePresetButtonStyle. When the mouse trap is on,
 * each border panel uses a shared Robot to push the system pointer back toward the centre whenever
 * it moves over that border.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.VScreenContainer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

// ------------------------------------------------------
// Virtual Screen Panel class. This class is the container
// for all the preset buttons and images of command and bottom panles
class MWVirtualScreen extends VScreenContainer {

    // Navigation Button Panel action strings
    public static final String NAV_WINPROP_ACTSTR = "_navwinprop_";
    public static final String NAV_WINSTATE_ACTSTR = "_navwinstate_";
    public static final String NAV_OPERC_ACTSTR = "_navoperc_";
    public static final String NAV_SYSSET_ACTSTR = "_navsysset_";
    public static final String NAV_CLOSE_ACTSTR = "_navclose_";
    public static final String NAV_MINIMIZE_ACTSTR = "_navminimz_";
    public static final String NAV_MAXIMIZE_ACTSTR = "_navmaximz_";
    // Function Buttons
    JButton WinPropBtn; JButton WinStateBtn; JButton OperCBtn; JButton SysSetBtn; JButton HelpBtn;
    JButton CtrMinBtn; JButton CtrCloseBtn; JButton CtrMaxBtn;    
    JLabel LogoLabel;
    /**
     * Shared by every border panel to move the pointer; it is null when the platform refuses a
     * Robot, which leaves the trap inactive.
     */
    private Robot robot;
    private boolean mouseTrapEnabled=false;

    // Constructors
    public MWVirtualScreen(Class classobj, String path, Container container, ProductConfiguration ConfParams, ActionListener listener, ActionListener WNavBtnListener){
        super(classobj, path, container, ConfParams, ConfParams.TotalPresets, listener);
        // Read the decoration screen images
        DecorInsets = GetDecorationInsets(new String[] { "mw_top", "mw_left_side", "mw_bottom",
                                                         "mw_right_side" });        
        // Read the logo
        LogoLabel= new JLabel(new ImageIcon(ResourceManager.GetResource(classobj, ImgFolderVscreen + ConfParams.LogoFileName + ".gif")));
        WinPropBtn= new JButton(); WinStateBtn= new JButton(); OperCBtn= new JButton(); SysSetBtn= new JButton(); HelpBtn= new JButton();
        CtrMinBtn= new JButton(); CtrMaxBtn= new JButton(); CtrCloseBtn= new JButton();
        SetFButtonStyle(WinPropBtn, ImgFolderVscreen + "mw_properties"); SetFButtonStyle(WinStateBtn, ImgFolderVscreen + "mw_windows");
        SetFButtonStyle(OperCBtn, ImgFolderVscreen + "mw_controls"); SetFButtonStyle(SysSetBtn, ImgFolderVscreen + "mw_setup");
        SetFButtonStyle(HelpBtn, ImgFolderVscreen + "mw_help");
        SetFButtonStyle(CtrMinBtn, ImgFolderVscreen + "mw_minimize"); SetFButtonStyle(CtrMaxBtn, ImgFolderVscreen + "mw_maximize");
        SetFButtonStyle(CtrCloseBtn, ImgFolderVscreen + "mw_close");
        WinPropBtn.setActionCommand(NAV_WINPROP_ACTSTR); WinStateBtn.setActionCommand(NAV_WINSTATE_ACTSTR);
        OperCBtn.setActionCommand(NAV_OPERC_ACTSTR); SysSetBtn.setActionCommand(NAV_SYSSET_ACTSTR);
        CtrCloseBtn.setActionCommand(NAV_CLOSE_ACTSTR); CtrMinBtn.setActionCommand(NAV_MINIMIZE_ACTSTR);
        CtrMaxBtn.setActionCommand(NAV_MAXIMIZE_ACTSTR);
        // All seven buttons share WNavBtnListener, which tells them apart by the NAV_ command
        // strings above.
        WinPropBtn.addActionListener(WNavBtnListener); WinStateBtn.addActionListener(WNavBtnListener); 
        OperCBtn.addActionListener(WNavBtnListener); SysSetBtn.addActionListener(WNavBtnListener);
        CtrCloseBtn.addActionListener(WNavBtnListener); CtrMinBtn.addActionListener(WNavBtnListener);
        CtrMaxBtn.addActionListener(WNavBtnListener);
        // Closing this window ends the whole JVM, not just the frame.
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // Creating a Robot can throw when the platform does not allow synthetic input. The failure
        // is swallowed and robot stays null, so the trap handlers below skip their pointer moves.
        try {
            robot = new Robot();
        } catch (Exception ex) {
            robot = null;
        }
    }
    
    // Enables/disables the mouse trap. The mouse trap moves the system mouse
    // back inside the console when it reaches one of the decoration panels.
    public void SetMouseTrapEnabled(boolean v)
    {
        mouseTrapEnabled=v;
    }

    @Override
    public void ConstructVirtualScreen() {
        // Clears the previous content so a repeat call replaces the panels instead of adding a
        // second set.
        getContentPane().removeAll();
        // The borders are sized from the content pane's current size, read before anything is
        // added to it.
        int Twidth= getContentPane().getWidth();
        int THeight= getContentPane().getHeight();
        // Create and arrange Top and bottom panels
        TopPanel= new TopVScreenPanel(Twidth, new String[] { "mw_top_left_corner", "mw_top", "mw_top_right_corner" });
        BottomPanel= new BottomMWScreenPanel(Twidth, new String[] { "mw_bottom_left_corner", "mw_bottom",
                                        "mw_bottom_right_corner" }, "mw_preset_panel","mw_preset_label");
        // The side panels fill the height left between the top and bottom borders; a 600-pixel
        // pane with an 80-pixel top and a 120-pixel bottom gives 400.
        int MPHeight= THeight - TopPanel.GetPanelHeight() - BottomPanel.GetPanelHeight();
        // Now create and arrange left and right panels
        LPanel= new DirectedVerticalImageContainer(MPHeight, "mw_left_side", true);
        RPanel= new DirectedVerticalImageContainer(MPHeight, "mw_right_side", false);
        Container tcontainer= getContentPane();
        tcontainer.setLayout(new BorderLayout());
        tcontainer.add(MVirtualPanel, BorderLayout.CENTER);
        tcontainer.add(LPanel, BorderLayout.WEST);
        tcontainer.add(RPanel, BorderLayout.EAST);
        tcontainer.add(TopPanel, BorderLayout.NORTH);
        tcontainer.add(BottomPanel, BorderLayout.SOUTH);
        tcontainer.validate();
        MVirtualPanel.validate();
    }

    /**
     * VBankBtnIndex is 1-based, and -1 means no highlight. Every button is first reset to its
     * plain "p<n>s" image, then the chosen one gets its "hp<n>s" image from the highlighted
     * folder; 5 restyles VPresetButtons[4]. Any value other than -1 must lie between 1 and
     * BankPresetButtons, or the array access fails.
     */
    @Override
    public void UpdatePresetButtonStyle(int VBankBtnIndex) {
        // Show all preset buttons unselected
        for(int i=0; i < BankPresetButtons; i++)
        {
            SetFButtonStyle(VPresetButtons[i], ImgFolderVscreen + "bpreset_small/" + "p" + String.valueOf(i+1) + "s");	
        }
        if(VBankBtnIndex != -1)
        {
            SetFButtonStyle(VPresetButtons[VBankBtnIndex -1],
            ImgFolderVscreen + "bhpreset_small/" + "hp" + VBankBtnIndex + "s");
        }
    }

    public void actionPerformed(ActionEvent evt) {
        actionPerformed(evt.getActionCommand(), evt.getSource());
    }

    /**
     * Handles only the aspect-ratio, preset and save commands; any other command is ignored.
     */
    @Override
    public void actionPerformed(String action_str, Object source) {
        // Manage Aspect Ratio Button Events
        if((action_str.equals("_asr43mi_")) || (action_str.equals("_asr169mi_"))) {
          super.actionPerformed(action_str, source);
        }
        // Manage Preset Buttons Event. Releases the save button and highlights
        // the selected preset button
        else if (action_str.equals("_vscrprstbtn_")) {
            // A preset click always releases the save button, even when the preset itself is not
            // highlighted.
            VSaveBtn.setSelected(false);
            AbstractButton bsource = (AbstractButton) source;

            // The preset is highlighted only when its tooltip exists and does not start with "<".
            // Its component name must hold its 1-based number, or parseInt throws.
            if((bsource.getToolTipText() != null) && (bsource.getToolTipText().startsWith("<") == false)) {
                // Update the button display
                UpdatePresetButtonStyle(Integer.parseInt(bsource.getName()));
            }
        }
        // Manage Save btn event. Shows all the preset buttons unselected
        else if (action_str.equals("_vscrsavebtn_")) {
            UpdatePresetButtonStyle(-1);
        }
    }

    @Override    
    // Sets the tooltip text of every preset button.
    public void SetBtnsToolTipText(String[] TextArray) {
        // TextArray needs at least BankPresetButtons entries. A null entry removes that button's
        // tooltip, which also stops the preset handler from highlighting it.
        for(int i=0; i < BankPresetButtons; i++)
        {
            VPresetButtons[i].setToolTipText(TextArray[i]);
        }
    }

    // Side panel. It moves the system mouse back inside the console
    // when the mouse trap is enabled
    class DirectedVerticalImageContainer extends VScreenContainer.VerticalImageContainer {
        /**
         * True for the left border; this decides which side the pointer is pushed to.
         */
        boolean fLeftPanel;
        public DirectedVerticalImageContainer(int image_ph, String prefix, boolean fleft_panel) {
            super(image_ph, prefix);
            fLeftPanel= fleft_panel;
        }

        @Override
        public void mouseMoved(MouseEvent ev) {
            super.mouseMoved(ev);
            // The pointer goes 3 pixels past the panel's inner edge at the same height: right of a
            // left panel, left of a right panel. A 20-pixel-wide left panel with the pointer at
            // y=100 gives (23,100), which is converted to screen coordinates for the Robot.
            if((mouseTrapEnabled==true) && (robot!=null)){
                int xpos= getWidth() + 3;
                if(!this.fLeftPanel) {
                    xpos= -3;
                }
                Point ps= new Point(xpos, ev.getY());
                SwingUtilities.convertPointToScreen(ps, this);
                robot.mouseMove(ps.x, ps.y);
            }
        }
    }

    // Bottom screen (Presets Panels) panel container. Contains
    // The predefined preset images panel and the Preset buttons
    class BottomMWScreenPanel extends VScreenContainer.BottomVScreenPanel {
        ImageIcon PresetPanelImg; ImageIcon PresetLabelImg;
        
        private static final int MIN_CONT_SIZE =580;    
        public BottomMWScreenPanel(int PCount, String[] prefixes, String presetImg, String labelImg) {
            // The superclass contents are discarded right after by removeAll, and the panel is
            // rebuilt with a BorderLayout.
            super(PCount, prefixes, null);
            // Read the images
            try {
                PresetPanelImg= new ImageIcon(ResourceManager.GetResource(ClassPath, ImgFolderVscreen + presetImg + ".gif"));
                PresetLabelImg= new ImageIcon(ResourceManager.GetResource(ClassPath, ImgFolderVscreen + labelImg + ".gif"));
            } 
            catch (Exception ex) {
                PresetLabelImg= null; PresetPanelImg= null;
            }
            removeAll(); setLayout(new BorderLayout());
            // Create the main panels
            Box BPanelBox= Box.createHorizontalBox();
            JPanel SavePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 15));
            SetFButtonStyle(VSaveBtn, ImgFolderVscreen + "save");
            SavePanel.add(VSaveBtn, null);

            // Create panel for all the preset buttons
            JPanel PresetButtonsPanel= new JPanel(new GridBagLayout());
            // Gives every preset button its unselected image before the buttons are placed.
            UpdatePresetButtonStyle(-1);

            // Lays out 24 buttons as 2 rows of 12, so VPresetButtons needs at least 24 entries;
            // button j*12+i goes to column i of row j, and row 1, column 3 holds index 15.
            for(int j=0; j <= 1; j++)
                for(int i=0; i < 12; i++) {
                    PresetButtonsPanel.add(VPresetButtons[j*12+i], new GridBagConstraints(i, j, 1, 1, 0.0,
                        0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(1, 0, 1, 0), 0, 0));						
                }

            // Add the preset panel to a major one
            JPanel PresetMajorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 63, 15));
            PresetMajorPanel.add(PresetButtonsPanel, null);
            PresetButtonsPanel.setOpaque(false);
            SavePanel.setOpaque(false);
            PresetMajorPanel.setOpaque(false);
            // The glue pushes the save panel to the right end and leaves the preset grid on the
            // left.
            BPanelBox.add(PresetMajorPanel); BPanelBox.add(Box.createHorizontalGlue());
            BPanelBox.add(SavePanel);
            add(BPanelBox, BorderLayout.CENTER);
        }
        
        @Override
        public int GetMinContSize()
        {
            return MIN_CONT_SIZE;
        }

        @Override
        public void SetPButtonBank(int BankNmbr)
        {
        }
        
        @Override        
        public void mouseMoved(MouseEvent ev) {
            super.mouseMoved(ev);
            if((mouseTrapEnabled==true) && (robot!=null)){
                // Sends the pointer to 3 pixels above the bottom border, at the same x.
                Point ps= new Point(ev.getX(), -3);
                SwingUtilities.convertPointToScreen(ps, this);
                robot.mouseMove(ps.x, ps.y);
            }
        }
        
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Both images are painted at fixed offsets over the background, and only while
            // decoration is enabled; the label is drawn second so it sits on top of the panel
            // image.
            if(fDecorEnabled) {
                if(PresetPanelImg != null)
                    PresetPanelImg.paintIcon(this, g, 18, 10);
                // Paint the label
                if(PresetLabelImg != null)
                    PresetLabelImg.paintIcon(this, g, 23, 15);
            }
        }
    }    
                
    // Top panel with the navigation buttons and the logo. It moves the system
    // mouse back inside the console when the mouse trap is enabled
    class TopVScreenPanel extends VScreenContainer.HorizontalImageContainer {
        public TopVScreenPanel(int image_ph, String[] prefixes) {
            super(image_ph, prefixes, null);
            // Two rows: the logo and window buttons on top, the navigation buttons below.
            setLayout(new GridLayout(2, 1));
            // Add the buttons. Create layout managers for the upper and lower panels
            JPanel LPnlMngr= new JPanel(new BorderLayout());
            JPanel UPnlMngr= new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 3));
            JPanel UPnlMngr2= new JPanel(new FlowLayout(FlowLayout.LEFT, 14, 0));
            JPanel LPnlMngr2= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
            JPanel LPnlMngr3= new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
            // Set the background transparency
            LPnlMngr.setOpaque(false); UPnlMngr.setOpaque(false); UPnlMngr2.setOpaque(false);
            LPnlMngr3.setOpaque(false); LPnlMngr2.setOpaque(false);
            // Add the buttons to its corresponding panel
            if(WinPropBtn != null) {
                 LPnlMngr2.add(WinPropBtn, null); LPnlMngr2.add(WinStateBtn, null); 
                 LPnlMngr2.add(OperCBtn, null); LPnlMngr2.add(SysSetBtn, null); 
                 // Set the up panel
                 UPnlMngr.add(CtrMinBtn, null); UPnlMngr.add(CtrMaxBtn, null); UPnlMngr.add(CtrCloseBtn);
                 LPnlMngr3.add(LogoLabel, null); 
                 // Add the panels
                LPnlMngr.add(LPnlMngr3, BorderLayout.WEST); LPnlMngr.add(UPnlMngr, BorderLayout.EAST);
                UPnlMngr2.add(LPnlMngr2, null);
                add(LPnlMngr); add(UPnlMngr2);
            }
        }
        
        public void mouseMoved(MouseEvent ev) {
            super.mouseMoved(ev);
            if((mouseTrapEnabled==true) && (robot!=null)){
                // Sends the pointer to 3 pixels below the top border, at the same x.
                Point ps= new Point(ev.getX(), this.getHeight() + 3);
                SwingUtilities.convertPointToScreen(ps, this);
                robot.mouseMove(ps.x, ps.y);
            }
        }
    }

}
