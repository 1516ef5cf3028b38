/*
 * Builds a small borderless control window with two window buttons (minimize, close) and four
 * configuration buttons. All six report to one caller-supplied ActionListener, which tells them
 * apart by the action command strings declared here. Button artwork is loaded from class resources
 * under a folder prefix by the static SetFButtonStyle helper. The frame is created hidden, at zero
 * height, near the bottom-right of the screen, and the overridden setVisible grows it to full
 * height the first time it is shown. With no title bar, it is moved by dragging: mouseMoved
 * records the grab point and mouseDragged shifts the window by the pointer's offset from it.
 */
package wallview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

class NavigationFrame extends JFrame implements MouseMotionListener, MouseListener {
    JButton NavCloseBtn= new JButton();
    JButton NavMinBtn= new JButton();
     
    // Configuration panel Buttons
    JButton ConfBtnCfg= new JButton();
    JButton ConfBtnInput= new JButton();
    JButton ConfBtnWindow= new JButton();
    JButton ConfBtnTerminal= new JButton();
    
    public static final String NAV_CLOSEBTN_ACTSTR= "nav_closebtn";
    public static final String NAV_MINBTN_ACTSTR= "nav_minbtn";
    public static final String SETUP_BTN_ACTSTR= "nf_setup_btn";
    public static final String INPUT_BTN_ACTSTR= "nf_input_btn";
    public static final String WINDOW_BTN_ACTSTR= "nf_win_btn";
    public static final String TERM_BTN_ACTSTR= "nf_termnl_btn";

    // Auxiliar pointer coordinates for navigation controls
    protected int MsX, MsY;

    // Auxiliar components for changing window size when the control
    // is brought to screen for first time
    private Dimension panelSize;
    private FBPanel contentPanel;
    /**
     * Becomes true after the first setVisible(true) adds the panel height, so later show and hide
     * cycles keep the size.
     */
    private boolean sizedOnce=false;
    
    public NavigationFrame(Class ClassObj, String ResourcesFolder, String FrameImgFile, ActionListener ExtCtrlListener) {
        super();
        setTitle(" Control Panel");
        setUndecorated(true);
        addMouseMotionListener(this);
        addMouseListener(this);
        this.MsY= 0; this.MsX= 0;
        // Set up button listeners
        ConfBtnCfg.addActionListener(ExtCtrlListener);
        ConfBtnInput.addActionListener(ExtCtrlListener);
        ConfBtnWindow.addActionListener(ExtCtrlListener);
        ConfBtnTerminal.addActionListener(ExtCtrlListener);
        NavCloseBtn.addActionListener(ExtCtrlListener);
        NavMinBtn.addActionListener(ExtCtrlListener);
        // Set up button action strings
        NavCloseBtn.setActionCommand(NAV_CLOSEBTN_ACTSTR);
        NavMinBtn.setActionCommand(NAV_MINBTN_ACTSTR);
        ConfBtnCfg.setActionCommand(SETUP_BTN_ACTSTR);
        ConfBtnInput.setActionCommand(INPUT_BTN_ACTSTR);
        ConfBtnWindow.setActionCommand(WINDOW_BTN_ACTSTR);
        ConfBtnTerminal.setActionCommand(TERM_BTN_ACTSTR);
         // Set up button styles        
        SetFButtonStyle(ClassObj, NavCloseBtn, ResourcesFolder + "button_nav_close");
        SetFButtonStyle(ClassObj, NavMinBtn, ResourcesFolder + "button_nav_min");
        SetFButtonStyle(ClassObj, ConfBtnInput, ResourcesFolder + "conf_input");
        SetFButtonStyle(ClassObj, ConfBtnWindow, ResourcesFolder + "conf_window");
        SetFButtonStyle(ClassObj, ConfBtnCfg, ResourcesFolder + "conf_cfg");
        SetFButtonStyle(ClassObj, ConfBtnTerminal, ResourcesFolder + "conf_terminal");
        contentPanel= new FBPanel(ClassObj, ResourcesFolder + FrameImgFile);
        contentPanel.setLayout(new BorderLayout());
        JPanel BtnsPanel= new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 25));
        JPanel NavPanel= new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        // Set up the panels to be transparent
        NavPanel.setOpaque(false); BtnsPanel.setOpaque(false);
        // Minimize is added before close, so with right alignment close ends at the far right.
        NavPanel.add(NavMinBtn, null); NavPanel.add(NavCloseBtn);
        contentPanel.add(NavPanel, BorderLayout.NORTH);

        BtnsPanel.add(ConfBtnInput, null); BtnsPanel.add(ConfBtnWindow, null); 
        BtnsPanel.add(ConfBtnCfg, null); BtnsPanel.add(ConfBtnTerminal, null);
        contentPanel.add(BtnsPanel, BorderLayout.CENTER);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // The preferred size is captured now, but the frame starts at this width with zero height;
        // the height is supplied when it is first shown.
        panelSize= contentPanel.getPreferredSize();
        setSize(panelSize.width,0);
        Dimension myscreen = Toolkit.getDefaultToolkit().getScreenSize(); 
        // Places the frame 10 pixels in from the right edge and 50 above the bottom, using the
        // full panel height although the frame is still flat; a 1920x1080 screen and a 300x200
        // panel give (1610, 830).
        setLocation(myscreen.width-panelSize.width-10, myscreen.height-panelSize.height-50);
        // Set up icon image
        setIconImage(Toolkit.getDefaultToolkit().createImage(ClassObj.getResource(ResourcesFolder + "logo_icon.gif")));
        setResizable(false);
        this.setVisible(false);
    }
    @Override    
    public void setVisible(boolean VStatus) {
        // The frame is shown before it is resized, so the new height is the panel height added to
        // whatever height the frame has once visible.
        super.setVisible(VStatus);
        // Set up original size
        if((VStatus == true) && (sizedOnce == false)) {
            Dimension internmdsize = getSize();
            setSize(panelSize.width, internmdsize.height + panelSize.height);
            validate(); sizedOnce= true;
        }
    }
        
    public void mouseClicked(MouseEvent ev) {
    }

    public void mouseEntered(MouseEvent ev) {
    }

    public void mouseExited(MouseEvent ev) {
    }

    public void mousePressed(MouseEvent ev) {
    }

    public void mouseReleased(MouseEvent ev) {
    }

    public void mouseDragged(MouseEvent ev) {
        // The frame follows the pointer, so the pointer stays near MsX/MsY and the grab point
        // needs no update during the drag; a grab at (40,10) and a drag event at (45,12) move the
        // frame by (5,2).
        int dx= ev.getX() - this.MsX; int dy= ev.getY() - this.MsY;
        setLocation(getX() + dx, getY() + dy);
    }

    public void mouseMoved(MouseEvent ev) {
        // Swing reports movement here only while no mouse button is down, so the last value before
        // a press becomes the grab point.
        this.MsX= ev.getX(); this.MsY= ev.getY();
    }
    
    /**
     * Turns a button into a bare image with no margin, fill, border or focus, showing prefix plus
     * "_unp.gif" normally and prefix plus "_prs.gif" when pressed or selected.
     */
    public static void SetFButtonStyle(Class classobj, AbstractButton button, String prefix) {
        button.setMargin(new Insets(0, 0, 0, 0)); button.setFocusable(false);
        button.setContentAreaFilled(false);
        button.setIcon(new ImageIcon(classobj.getResource(prefix + "_unp.gif")));
        button.setPressedIcon(new ImageIcon(classobj.getResource(prefix + "_prs.gif")));
        button.setSelectedIcon(new ImageIcon(classobj.getResource(prefix + 
            "_prs.gif")));
        button.setBorderPainted(false);
        // The size comes from the unpressed icon plus 3 pixels of width, and the minimum is pinned
        // to it so layouts cannot squeeze the image.
        button.setPreferredSize(new Dimension(button.getIcon().getIconWidth() + 3,
            button.getIcon().getIconHeight()));
        button.setMinimumSize(button.getPreferredSize());
    }
}
