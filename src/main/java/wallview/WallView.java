/*
 * Detects which unit answers at the applet's "host" parameter and builds the matching control
 * panel around it. GetProductConfiguration probes the unit through the shared TCmdProcessor and
 * fills a ProductConfiguration. init then either hands certain product IDs to ForteMediaWall or
 * builds the navigation, setup, window, input and virtual-wall frames, and start loads the unit's
 * current state into them. Frame buttons arrive at actionPerformed, while edits made in the frames
 * and menus reach MainCmdDispatcher.ParameterChanged, which sends each command through the shared
 * CmnCmdManager and then reloads the properties that command touches. A repeating timer rereads
 * system properties so the setup frame can refresh its alarms.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.InputControlFrame;
import com.renberen.gmodules.VScreenContainer;
import com.renberen.gmodules.WindowControlFrame;
import com.renberen.vscreen.FortePanelEvent;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**<p> Class WallView
    <br> Applet that detects the connected product and opens the matching control panel frames<p>
    */

 public class WallView extends JApplet implements ActionListener {
	
	/**
	 * Filled by GetProductConfiguration during init and read by every frame built afterwards;
	 * start treats ProductID 0 as a failed detection.
	 */
	ProductConfiguration ProdConfig;

    /**
     * Output-property filter applied in init for product IDs 1, 4 and 5 through
     * SetOutputPropertiesFilter.
     */
    static final String[] QV22_OP_FILTER = {"OUTPUT_TIMING", "OUTPUT_CHANNEL", "CONFIG"};
    /**
     * Passed to each setup frame and shown as the version label by start; when ForteMediaWall
     * takes over, start shows "0.92" instead.
     */
    public static final String WCP_VERSION="1.58";

    // window frame types
    public static final int INPWIN_CTR_FRAME = 201;
    /**
     * These codes are the CmdObject values that ParameterChanged switches on. The window frame and
     * the input frame are both built with INPWIN_CTR_FRAME, so their edits are routed alike.
     * ROOT_FRAME, used by the setup frames, the virtual-screen handler and the panel menu, falls
     * to that method's default branch.
     */
    public static final int ROOT_FRAME = 202;
    /**
     * Commands from the window menu carry this code; ParameterChanged adds a window argument only
     * when cw is above 0.
     */
    public static final int WINMENU_CTR = 203;



    /**
     * Checked by actionPerformed(ActionEvent); while false, button events are dropped before any
     * command name is matched.
     */
    private boolean actionsEnabled = true;
    /**
     * Set in init when the product ID is handed to ForteMediaWall; start then skips loading the
     * frames, which init does not build on that path.
     */
    private boolean mediaWallLaunched;



    /**
     * Class reference that is passed with F_IMAGES to every frame and to the terminal.
     * wallViewClass has no initializer, so the value cached here by classForName is not reset
     * later during static initialisation.
     */
    public static final Class BLClass = WallView.wallViewClass == null ?
      (WallView.wallViewClass = classForName("wallview.WallView")) :
      WallView.wallViewClass;

    // directory used to read Frames Images
    public static final String F_IMAGES = "images/";
    /**
     * Both lists hold 84 entries and are handed together to TCmdProcessor, through CreatWallViewCmdVector. Keep them the same
     * length and in step: position 12 pairs 86 with "windestrect", the command that
     * WindowConstraintsChanged sends.
     */
    public static final int[] CmdIDList={85, 90, 106, 107, 5, 6, 48, 45, 46, 47, 7, 49, 86, 87, 121, 88, 89, 11, 10,
                                     50, 1, 2, 3, 4, 91, 92, 93, 145, 94, 95, 96, 97, 98, 99, 100, 109, 101, 102, 103, 104, 105, 113, 108, 111,
                                     112, 110, 117, 118, 120, 119, 124, 125, 126, 40, 51, 36, 80, 81, 82, 78, 146, 147, 148, 149, 70, 136, 138,
                                     137, 139, 140, 144, 168, 29, 141, 143, 142, 152, 153, 154, 155, 156, 166, 167, 169
      };
    /**
     * The pairing with CmdIDList is purely by position, so inserting or removing one word here
     * shifts the meaning of every later ID.
     */
    public static final String[] SerCmdList={"winprop", "inputproperties", "opprop", "sysprop", "tmlist", "inload",
                                          "optmload", "CONFIRMINSAVE", "CONFIRMOPSAVE", "CONFIRMTMDEL", "inname", "optmname", "windestrect", "wsr",
                                          "unzoom", "winen", "pri", "insrc", "intm", "optm", "bri", "con", "sat", "hue", "underscan", "overscan",
                                          "ar", "var", "sharp", "wbwidth", "wbcolor", "wlbgcolor", "wlcolor", "wlen", "wlname", "wlsize", "wlpos",
                                          "wljust", "bgsrc", "bglist", "bgload", "wplist", "wpload", "CONFIRMWPS", "wpname", "SETWALLCONFIG",
                                          "fglist", "fgload", "fgpos", "fgen", "fs", "frz", "winid", "baud", "echo", "hostname", "SETIPADDR",
                                          "SETIPSUBNET", "SETIPGW", "sysrst", "INTIMINGUL", "INTIMINGLR", "OUTTIMINGUL", "OUTTIMINGLR", "tp",
                                          "wallmullions", "walloverlap", "inphase", "windowlayout", "windowlayoutlist", "qv", "dv", "systime",
                                          "clockcolor", "clocksize", "clockformat", "INTMADJBORDER", "bgsave", "fgsave", "bgdel", "fgdel", "ilmode",
                                          "ilfieldrev", "wcpdata"
    };


    /**
     * IDs of the newer control panel (ForteMediaWall) and their words; the IDs it shares with
     * CmdIDList mean the same command.
     */
    private static final Object[] ForteCmdIDList = {13, "inprop", 14, "ilmode", 15, "ilfieldrev", 16, "invmap",
        17, "invmapclr", 25, "INTIMINGUL", 26, "INTIMINGLR", 32, "rev", 33, "ineq", 234, "systime", 236, "settz",
        237, "csync", 239, "ntsip", 240, "csyncper", 248, "fs", 249, "wallmullions", 250, "inphase",
        252, "windowlayout", 253, "windowlayoutlist", 256, "bgsrc", 259, "insyncth", 260, "yuvconvert",
        400, "opprop", 401, "optype", 402, "opanalogformat", 406, "OUTTIMINGUL", 407, "OUTTIMINGLR", 419, "tp",
        424, "underscan", 425, "overscan", 426, "ar", 427, "sharp", 429, "bglist", 430, "bgload", 431, "bgsave",
        432, "bgdel", 433, "fgsave", 434, "fgdel", 435, "fglist", 436, "fgload", 437, "fgen", 438, "fgpos",
        439, "sysprop", 440, "SETWALLCONFIG", 441, "clockcolor", 442, "clockformat", 443, "clocksize",
        449, "cursoren", 450, "cursortype", 451, "cursorpos", 452, "clockenable", 453, "clockpos", 454, "bglayer",
        455, "bgwinprop", 456, "bgintm", 457, "bgbri", 458, "bgcon", 459, "bgsat", 460, "bghue", 461, "bgsharp",
        462, "bginload", 463, "bginname", 464, "bgineq", 465, "edidlist", 466, "edidinfo", 467, "edidcapture",
        468, "edidrename", 469, "ediddel", 470, "edidload", 471, "ediddefault", 472, "edidexport", 473, "edidimport",
        474, "fade", 475, "duallink", 476, "datecolor", 477, "dateformat", 478, "dateenable", 479, "dateposition",
        480, "httpport", 481, "ipport", 482, "ftpport", 483, "winpresethide", 484, "sv4kwallconfig",
        600, "CONFIRMINSAVE", 601, "CONFIRMOPSAVE", 602, "CONFIRMTMDEL", 603, "sysrst", 800, "winprop",
        801, "windestrect", 802, "wsr", 803, "winen", 804, "priseq", 805, "wbwidth", 806, "wbcolor",
        807, "wlbgcolor", 808, "wlcolor", 809, "wlen", 810, "wlname", 811, "wlpos", 812, "wljust", 813, "wpload",
        814, "wlsize", 815, "CONFIRMWPS", 816, "wpname", 817, "wplist", 818, "unzoom", 819, "frz", 820, "winid",
        821, "winsrc", 822, "wplistname", 824, "chcnt", 825, "wingroupprop", 826, "wingroup", 827, "wingroupclear",
        828, "windowgroupdestinationrectangle", 1600, "clistshow", 1601, "clistset", 1602, "clistentry",
        1603, "clistplay", 1604, "cliststop", 1605, "clistpause", 1606, "clistresume", 1607, "clistassign",
        1608, "clistdwell", 1609, "clistfreeze"};

    /** The ID-to-word table of both command sets, for TCmdProcessor. */
    public static Hashtable<Integer, String> CreatWallViewCmdVector() {
        // Builds the table from the two parallel lists first, then adds every ForteCmdIDList pair.
        // Hashtable.put replaces an existing entry, so an ID present in both sets ends up with its
        // Forte word.
        Hashtable<Integer, String> CmdVector = new TCmdProcessor(CmdIDList, SerCmdList, 0).GetCmdVector();
        // Steps by two: the even index holds the boxed Integer ID and the next index holds its
        // word, so the array must keep an even length.
        for (int i = 0; i < ForteCmdIDList.length; i += 2)
            CmdVector.put((Integer)ForteCmdIDList[i], (String)ForteCmdIDList[i + 1]);
        return CmdVector;
    }

   /**
    * Receives the processor's log once init calls SetLogPipe; it is shown by the "nf_termnl_btn"
    * command.
    */
   SimTerminal CmdTerminal;
   /**
    * One processor is shared by detection and by every frame. GetProductConfiguration leaves on it
    * the base path that answered, so everything built later talks to that same path.
    */
   TCmdProcessor TCmdProc=   new TCmdProcessor(CreatWallViewCmdVector(),500);
   /**
    * Built in init after detection, over TCmdProc; it is assigned only on the frame-building path.
    */
   CmnCmdManager pCmdManager;
   /**
    * Status line of the applet: start sets its text, and command 78 changes it to "Control Panel
    * exited".
    */
   JLabel InfoLabel;

    private static final int DELAY_MS = 200;
    private static final int MONITOR_INTERVAL_MS = 60000;


    /**
     * A Swing Timer repeats by default, so this fires every MONITOR_INTERVAL_MS. start starts it
     * only on the frame-building path; stop and command 78 stop it.
     */
    private Timer               monitorTimer      = new Timer(MONITOR_INTERVAL_MS, new SystemMonitorTimerActioner());

   /**
    * These frames are assigned only on init's default path and stay null on the ID 0 and
    * ForteMediaWall paths, which is why start checks both cases before touching them.
    */
   VScreenContainer vsc_frame;
   SetupControlFrame cfg_frame;
    /**
     * Sized by TotalInputs; its window count is what InitVirtualPanel iterates over.
     */
    ForteVirtualWindowPanel VirtualPanel;
   NavigationFrame nav_frame;
    /**
     * Supplies the window popup menu and the full-screen toggle used on a double click in the
     * panel.
     */
    StandardWinMenuProvider WinMenuHandler;

   WindowControlFrame winctr_frame;      //frame for control of window
    InputControlFrame inpctr_frame;      //frame for control of input


   /**
    * Handed to every frame and menu built in init. Its ParameterChanged sends their edits and
    * schedules the reloads that follow.
    */
   MainCmdDispatcher RootCmdDispatcher= new MainCmdDispatcher();


   static Class wallViewClass;

     /** init method

      */

   public void init() {
       // Every failure in init, including a failed detection, ends in the catch below, which only
       // prints it; start later decides from ProductID what to show.
       try {

           mediaWallLaunched = false;

           ProdConfig = new ProductConfiguration();
           // Built with a trailing slash so GetProductConfiguration can append its form paths
           // directly.
           String host = "http://" + getParameter("host") + "/";
           // Besides filling ProdConfig, this sets the base path of TCmdProc that every later
           // command uses. If no path answers it throws, and the frames are never built.
           GetProductConfiguration(TCmdProc, host, ProdConfig);

           // ID 0 is the value start() reports as "Configuration failed." IDs 3, 6, 7, 8, 9, 10 and
           // 11 hand off to ForteMediaWall, and no frames are built for them here.
           switch (ProdConfig.ProductID) {
               case 0:
                   break;
               case 3:
               case 6:
               case 7:
               case 8:
               case 9:
               case 10:
               case 11:
                   URL u = new URL(host);
                   String hostname = u.getAuthority();
                   ForteMediaWall.main(new String[]{hostname});
                   mediaWallLaunched = true;
                   break;
               default:

                   // The terminal is created first so SetLogPipe can route the processor's log
                   // into it before any frame sends a command.
                   CmdTerminal = new SimTerminal(BLClass, F_IMAGES, " Terminal", TCmdProc);
                   TCmdProc.SetLogPipe(CmdTerminal);
                   // This manager is separate from the probing one inside GetProductConfiguration.
                   // It relies on the base path that detection left on TCmdProc.
                   pCmdManager = new CmnCmdManager(TCmdProc, ProdConfig);


                   //frame for control of windows

                   winctr_frame = new WindowControlFrame(INPWIN_CTR_FRAME, BLClass, F_IMAGES, ProdConfig.TotalInputs,
                           ProdConfig, RootCmdDispatcher);



                   inpctr_frame = new InputControlFrame(INPWIN_CTR_FRAME, BLClass, F_IMAGES, ProdConfig.TotalInputs,
                           pCmdManager, RootCmdDispatcher, ProdConfig.ProductID == 2, null);
                   // The listener routes clicks, drags, window changes and geometry edits from the
                   // panel to VirtualPanelEventHandler.
                   VirtualPanel = new ForteVirtualWindowPanel(ProdConfig.TotalInputs);
                   VirtualPanel.AddFortePanelEventListener(new VirtualPanelEventHandler());



                   // frame for virtual wall panel handling

                   vsc_frame = new VScreenContainer(BLClass, F_IMAGES, VirtualPanel,
                           ProdConfig, 12, new StandardVScreenActionHandler(ProdConfig, RootCmdDispatcher, ROOT_FRAME));


                   // The menu takes the lowest window priority from the window properties read here.
                   pCmdManager.ReadInputWindowProperties(0);
                   WinMenuHandler = new StandardWinMenuProvider(VirtualPanel, RootCmdDispatcher, WINMENU_CTR, pCmdManager);

                   // Per-product setup: the navigation image, the input-type list, the kind of
                   // setup frame and, for IDs 1, 4 and 5, the output filter and the panel popup.
                   // Each input-type list has TotalInputs entries for its ID and uses the 2/1
                   // values that GetProductConfiguration stores in InputTypeBuf. For example, ID 2
                   // gets four 2s then four 1s, in step with its four true then four false graphic
                   // flags.
                   switch (ProdConfig.ProductID) {
                       case 1:
                           nav_frame = new NavigationFrame(BLClass, F_IMAGES, "control_screen_" + "qv2p2" + ".gif", this);
                           inpctr_frame.SetInputType(new int[]{0, 0, 1, 1});
                           inpctr_frame.DisableScanBox();
                           cfg_frame = new SetupControlFrame(ROOT_FRAME, BLClass, F_IMAGES, pCmdManager, RootCmdDispatcher, WCP_VERSION, 1, null);
                           pCmdManager.SetOutputPropertiesFilter(QV22_OP_FILTER);
                           // PanelMenuProvider reads ProductID in its constructor, so the menu
                           // label is fixed at this point.
                           VirtualPanel.SetPanelMenu((new PanelMenuProvider()).GetWindowMenu());

                           break;
                       case 2:

                           nav_frame = new NavigationFrame(BLClass, F_IMAGES, "control_screen_" + "sv44" + ".gif", this);
                           VirtualPanel.SetExtendedBorderEnabled(true);
                           inpctr_frame.SetInputType(new int[]{2, 2, 2, 2, 1, 1, 1, 1});

                           cfg_frame = new SetupControlFrame(ROOT_FRAME, BLClass, F_IMAGES, pCmdManager, RootCmdDispatcher, WCP_VERSION, 2, null);
                           break;

                       case 3:
                           nav_frame = new NavigationFrame(BLClass, F_IMAGES, "control_screen_" + "sv66" + ".gif", this);

                           inpctr_frame.SetInputType(new int[]{2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1});

                           cfg_frame = new MiloSetupControlFrame(ROOT_FRAME, BLClass, F_IMAGES, pCmdManager, RootCmdDispatcher, WCP_VERSION, ProdConfig, null);

                           break;
                       case 4:
                           nav_frame = new NavigationFrame(BLClass, F_IMAGES, "control_screen_" + "4v" + ".gif", this);

                           inpctr_frame.SetInputType(new int[]{1, 1, 1, 1});
                           inpctr_frame.DisableScanBox();
                           cfg_frame = new SetupControlFrame(ROOT_FRAME, BLClass, F_IMAGES, pCmdManager, RootCmdDispatcher, WCP_VERSION, 1, null);
                           pCmdManager.SetOutputPropertiesFilter(QV22_OP_FILTER);
                           VirtualPanel.SetPanelMenu((new PanelMenuProvider()).GetWindowMenu());
                           break;
                       case 5:
                           nav_frame = new NavigationFrame(BLClass, F_IMAGES, "control_screen_" + "dv" + ".gif", this);
                           inpctr_frame.SetInputType(new int[]{0, 0});
                           inpctr_frame.DisableScanBox();
                           cfg_frame = new SetupControlFrame(ROOT_FRAME, BLClass, F_IMAGES, pCmdManager, RootCmdDispatcher, WCP_VERSION, 1, null);
                           pCmdManager.SetOutputPropertiesFilter(QV22_OP_FILTER);
                           VirtualPanel.SetPanelMenu((new PanelMenuProvider()).GetWindowMenu());
                           break;
                       case 6:
                           nav_frame = new NavigationFrame(BLClass, F_IMAGES, "control_screen_" + "milo" + ".gif", this);

                           inpctr_frame.SetInputType(new int[]{2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1});

                           cfg_frame = new MiloSetupControlFrame(ROOT_FRAME, BLClass, F_IMAGES, pCmdManager, RootCmdDispatcher, WCP_VERSION, ProdConfig, null);
                           WinMenuHandler.SetExtFSMenuEnabled(true);
                           break;
                   }

                   // Runs after the switch so the menu fetched here already carries the
                   // full-screen submenu that ID 6 enables.
                   VirtualPanel.SetWindowMenu(WinMenuHandler.GetWindowMenu());
                   nav_frame.setTitle(" Control Panel");
                   cfg_frame.setTitle(" Setup");
                   winctr_frame.setTitle(" Window Properties");
                   inpctr_frame.setTitle(" Input Properties");
                   VirtualPanel.VSetColorSettings(0, 5, new Color(240, 240, 240));

                   // The look and feel is set after the components exist, so each already-built
                   // tree, including the window popup menu, is refreshed with
                   // updateComponentTreeUI. Any component left out of this list would keep the
                   // earlier look.
                   UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                   SwingUtilities.updateComponentTreeUI(this);
                   SwingUtilities.updateComponentTreeUI(inpctr_frame);
                   SwingUtilities.updateComponentTreeUI(winctr_frame);
                   SwingUtilities.updateComponentTreeUI(cfg_frame);
                   SwingUtilities.updateComponentTreeUI(nav_frame);
                   SwingUtilities.updateComponentTreeUI(CmdTerminal);
                   SwingUtilities.updateComponentTreeUI(WinMenuHandler.GetWindowMenu());
                   break;
           }
       } catch (Exception e) {
           // Only printed; start still runs and shows the failure text only when ProductID is 0.
           e.printStackTrace();
       }
       }
   

    /**
     * Probes three form paths in order. The first whose SYSTEM_MODEL_NAME is non-empty stays as
     * the base path of TCmdProc. If all three are empty, the method throws, naming the host, after
     * leaving the last path set, and ProdConfig is unchanged.
     */
    public static void GetProductConfiguration(TCmdProcessor TCmdProc, final String host, ProductConfiguration ProdConfig) {

        String hostname  = host;
        StringBuffer sbHostname;
        // Created fresh on each call; the first 8 of 16 and the first 6 of 12 flags are true.
        boolean	     GraphicInputBuf16[] = {true, true, true, true, true, true, true, true, false, false, false, false, false, false, false, false};
        boolean	GraphicInputBuf12[] = {true, true, true, true, true, true, false, false, false, false, false, false};


        if(!hostname.endsWith("/")) {

            sbHostname = new StringBuffer(hostname);
            sbHostname.append("/");

            hostname = sbHostname.toString();
        }


        TCmdProc.SetBasePath(hostname + "goform/GoForm/GoForm");
        // Local probing manager that works through the caller's TCmdProc, so each SetBasePath
        // below changes where its reads go.
        CmnCmdManager pCmdManager = new CmnCmdManager(TCmdProc, ProdConfig);

        // First probe, using the default form path.
        pCmdManager.ReadSystemProperties();


        // try the alternative form paths until the model name can be read
        // The control panel's command manager gives null for a missing key.
        String modelname = pCmdManager.GetSystemPropertyStr("SYSTEM_MODEL_NAME");
        if (modelname == null || modelname.equals("")){
            TCmdProc.SetBasePath(hostname + "goform/MiloGoForm/MiloGoForm");
            pCmdManager.ReadSystemProperties();

            modelname = pCmdManager.GetSystemPropertyStr("SYSTEM_MODEL_NAME");
            if (modelname == null || modelname.equals("")){
                TCmdProc.SetBasePath(hostname + "goform/MW2500GoForm/MW2500GoForm");
                pCmdManager.ReadSystemProperties();

                modelname = pCmdManager.GetSystemPropertyStr("SYSTEM_MODEL_NAME");

            }


            if (modelname == null || modelname.equals(""))
                throw new RuntimeException("Unable to connect to a media wall processor at: " + host);

        }

        // Width is the horizontal display count and height the vertical: a wall 4 across and 3
        // down gives Dimension(4, 3).
        ProdConfig.WallConfig = new Dimension(pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY"), pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY"));

        // Independent ifs, matched ignoring case; each recognised model string sets the ID, counts
        // and names. A name that matches none of them leaves those fields as ProdConfig already
        // held them.
        if (modelname.equalsIgnoreCase("SuperView 4000 8/8")) {
            ProdConfig.ProductID = 8;
            ProdConfig.InputsPerUnit = 16;
            ProdConfig.TotalInputs = 16;
            ProdConfig.TotalPresets = 24;

            ProdConfig.GraphicInputBuf = GraphicInputBuf16;
            ProdConfig.ProductName = "SuperView 4000 8/8";
            ProdConfig.LogoFileName = "sv4000_88logo";

            ProdConfig.SystemConfigOptions = pCmdManager.GetSystemProperty("SYSTEM_CONFIG_OPTIONS");
        }

         if (modelname.equalsIgnoreCase("MediaWall 2500"))    {
             ProdConfig.ProductID = 7;
             ProdConfig.InputsPerUnit = 16;

             ProdConfig.TotalInputs = 16;
             ProdConfig.TotalPresets = 24;
             ProdConfig.GraphicInputBuf = GraphicInputBuf16;
             ProdConfig.ProductName = "MediaWall 2500";
             ProdConfig.LogoFileName = "mw2500logo";
             ProdConfig.SystemConfigOptions = pCmdManager.GetSystemProperty("SYSTEM_CONFIG_OPTIONS");

         }




        if (modelname.equalsIgnoreCase("DualView 2"))
        {
            ProdConfig.ProductID = 5;
            ProdConfig.TotalInputs = 2;
            ProdConfig.TotalPresets = 24;

            ProdConfig.GraphicInputBuf = new boolean[]{false, false};
            ProdConfig.ProductName = "DualView 2";
        }

        if (modelname.equalsIgnoreCase("4View XL"))
        {
            ProdConfig.ProductID = 4;
            ProdConfig.TotalInputs = 4;
            ProdConfig.TotalPresets = 24;

            ProdConfig.GraphicInputBuf = new boolean[]{false, false, false, false};
            ProdConfig.ProductName = "4View XL";
        }

        if (modelname.equalsIgnoreCase("QuadView 2+2"))
        {
            ProdConfig.ProductID = 1;
            ProdConfig.TotalInputs = 4;
            ProdConfig.TotalPresets = 24;

            ProdConfig.GraphicInputBuf = new boolean[]{true, true, false, false};
            ProdConfig.ProductName = "QuadView 2+2";
        }

        // Two model strings share ID 2, and both receive the same ProductName.
        if (modelname.equalsIgnoreCase("OctoView")|| modelname.equalsIgnoreCase("SuperView 4000 4/4"))
        {
            ProdConfig.ProductID = 2;
            ProdConfig.TotalInputs = 8;
            ProdConfig.TotalPresets = 10;

            ProdConfig.GraphicInputBuf = new boolean[]{true, true, true, true, false, false, false, false};
            ProdConfig.ProductName = "SuperView 4000 4/4";
        }

        if (modelname.equalsIgnoreCase("SuperView 4000 6/6"))
        {
            ProdConfig.ProductID = 3;
            ProdConfig.InputsPerUnit = 12;
            ProdConfig.TotalInputs = 12;
            ProdConfig.TotalPresets = 24;

            ProdConfig.GraphicInputBuf = GraphicInputBuf12;
            ProdConfig.ProductName = "SuperView 4000 6/6";
            ProdConfig.LogoFileName = "sv4000_66logo";
            ProdConfig.SystemConfigOptions = pCmdManager.GetSystemProperty("SYSTEM_CONFIG_OPTIONS");
        }

        if (modelname.equalsIgnoreCase("MediaWall 2000"))    {
            ProdConfig.ProductID = 6;
            ProdConfig.InputsPerUnit = 12;

            ProdConfig.TotalInputs = 12;
            ProdConfig.TotalPresets = 24;
            ProdConfig.GraphicInputBuf = GraphicInputBuf12;
            ProdConfig.ProductName = "MediaWall 2000";
            ProdConfig.LogoFileName = "mw2000logo";
            ProdConfig.SystemConfigOptions = pCmdManager.GetSystemProperty("SYSTEM_CONFIG_OPTIONS");

        }

        if (modelname.equalsIgnoreCase("MediaWall 1500"))    {
            ProdConfig.ProductID = 9;
            ProdConfig.InputsPerUnit = 8;

            ProdConfig.TotalInputs = 8;
            ProdConfig.TotalPresets = 24;
            ProdConfig.GraphicInputBuf = new boolean[] {true, true, true, true, true, true, false, false};
            ProdConfig.ProductName = "MediaWall 1500";
            ProdConfig.LogoFileName = "mw1500logo";
            ProdConfig.SystemConfigOptions = pCmdManager.GetSystemProperty("SYSTEM_CONFIG_OPTIONS");

        }

        // The products of ID 10 and 11 report the name the product is sold under; the hardware it
        // is built on is the product name.
        for (int i = 0; i < ProductFaceNames11.length; i++)
            if (modelname.equalsIgnoreCase(ProductFaceNames11[i])) {
                // Parallel lookup: the face name found at index i gives ProductNames11[i] as the
                // product name, while ProductFaceName below keeps the reported string.
                ProdConfig.ProductID = 11;
                ProdConfig.ProductName = ProductNames11[i];
            }
        // ID 10 keeps its reported name as ProductName, rewritten in the letter case written here.
        if (modelname.equalsIgnoreCase("QuadView HD") || modelname.equalsIgnoreCase("QuadView HDx")) {
            ProdConfig.ProductID = 10;
            ProdConfig.ProductName = modelname.equalsIgnoreCase("QuadView HD") ? "QuadView HD" : "QuadView HDx";
        }
        ProdConfig.ProductFaceName = modelname;
        ProdConfig.fSuperWall = modelname.equalsIgnoreCase("SuperWall");
        // This flag tests ProductName rather than the reported name, so it is true for each face
        // name that ProductNames11 maps to that product, at positions 4 to 7.
        ProdConfig.fIsMW2900Family = "MediaWall 2900".equals(ProdConfig.ProductName);
        ProdConfig.fSuperView4K = modelname.equalsIgnoreCase("SuperView 4K");
        ProdConfig.fIsSV4KFamily = ProdConfig.fSuperView4K;
        // True whenever the key exists at all, whatever its value.
        ProdConfig.fVideoCardPresent = pCmdManager.GetSystemPropertyStr("OPTION_VIDEO_INPUT_CARD_REV_1") != null;
        // True only for "YES" ignoring case; a missing key gives null, which equalsIgnoreCase
        // treats as no match.
        ProdConfig.fInDualLinkMode = "YES".equalsIgnoreCase(pCmdManager.GetSystemPropertyStr("SYSTEM_OUTPUT_DUALLINK"));
        // The fallback runs before the ID 10/11 block below, which derives TotalInputs from
        // TotalWindows. That is why the fallback uses TotalInputs as it stood before that block.
        ProdConfig.TotalWindows = pCmdManager.GetSystemProperty("SYSTEM_WIN_COUNT");
        if (ProdConfig.TotalWindows <= 0)
            ProdConfig.TotalWindows = ProdConfig.TotalInputs;
        // ID 11 allots 5 or 7 inputs per window: 4 windows outside the family give 28 inputs, and
        // inside it give 20.
        if (ProdConfig.ProductID == 10 || ProdConfig.ProductID == 11) {
            // Inputs are counted by kind: see the input bases of CmnCmdManager.
            if (ProdConfig.ProductID == 10)
                ProdConfig.TotalInputs = ProdConfig.ProductName.equals("QuadView HDx") ? 42 : 41;
            else
                ProdConfig.TotalInputs = (ProdConfig.fIsMW2900Family ? 5 : 7) * ProdConfig.TotalWindows;
            ProdConfig.TotalPresets = 24;
            // Lower-cases the name and removes its spaces: "Abc Def" becomes "abcdeflogo".
            ProdConfig.LogoFileName = ProdConfig.ProductName.toLowerCase().replace(" ", "") + "logo";
            ProdConfig.SystemConfigOptions = pCmdManager.GetSystemProperty("SYSTEM_CONFIG_OPTIONS");
        }
        // One entry per window, with index 0 standing for window 1.
        ProdConfig.InputTypeBuf = new int[ProdConfig.TotalWindows];
        // Gets 2 when IsGraphicInput(i + 1) is true or no graphic flags were set, and 1 otherwise.
        for (int i = 0; i < ProdConfig.TotalWindows; i++)
            ProdConfig.InputTypeBuf[i] = ProdConfig.IsGraphicInput(i + 1) || ProdConfig.GraphicInputBuf == null ? 2 : 1;
        // Only ID 11 asks the unit for a window exposure filter; every other ID gets null.
        ProdConfig.WindowExposureFilter = ProdConfig.ProductID == 11 ?
            pCmdManager.GetWindowExposureFilter(ProdConfig.TotalWindows) : null;
    }

    /** The names the products of ID 11 are sold under, and the product each is built on. */
    private static final String[] ProductFaceNames11 = {"MediaWall 4500", "MediaWall 4200", "SuperView 5000",
        "SuperView 4100", "MediaWall 2900", "SuperView XMP", "MediaWall 1900", "SuperView 4K", "SuperWall"};
    /**
     * Same length and order as ProductFaceNames11; a new face name needs its product name at the
     * same index.
     */
    private static final String[] ProductNames11 = {"MediaWall 4500", "MediaWall 4200", "SuperView 5000",
        "MediaWall 4500", "MediaWall 2900", "MediaWall 2900", "MediaWall 2900", "MediaWall 2900", "MediaWall 4500"};

     public void start() {
         String wcpVersion = WallView.WCP_VERSION;

         JPanel ContentPanel =new JPanel(new BorderLayout());
         ContentPanel.setBorder(BorderFactory.createCompoundBorder(
                 BorderFactory.createBevelBorder(BevelBorder.RAISED,
                         Color.white, Color.white,
                         new Color(103, 101, 98), new Color(148, 145, 140)),
                 BorderFactory.createEmptyBorder(2, 2, 2, 2)));


         // ID 0 counts as failed detection: the failure label fills the panel and nothing else is
         // loaded or started.
         if (ProdConfig.ProductID ==0) {
             InfoLabel = new JLabel("Configuration failed.");
             ContentPanel.add( InfoLabel);
             this.getContentPane().add(ContentPanel,BorderLayout.CENTER);
          return;
         } 

         // Frame path: preset names become button tooltips, window, output and system properties
         // are reread, and the panel is filled and its current window selected before the timing
         // list goes to both frames.
         if (!mediaWallLaunched) {
             vsc_frame.SetBtnsToolTipText(pCmdManager.GetWinPresetNames(ProdConfig.TotalPresets));
             pCmdManager.ReadInputWindowProperties(0);
             pCmdManager.ReadOutputProperties();
             pCmdManager.ReadSystemProperties();
             // Follows the three reads because InitVirtualPanel builds the panel from the window
             // and system properties just read.
             SetVirtualPanel();
             VirtualPanel.VSelectCurrentWindow();

             String[] TimingList = pCmdManager.GetTimingList();

             inpctr_frame.SetTimingList(TimingList, 1);
             cfg_frame.SetTimingList(TimingList, 1);
             switch (ProdConfig.ProductID) {
                 // ID 6 layout code is the vertical count times 10 plus the horizontal count: 3
                 // down by 4 across gives 34, the same formula ShowVirtualScreen uses.
                 case 6:
                     ((MiloSetupControlFrame) cfg_frame).SetupWLayoutManager(pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY") * 10 +
                             pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY"));
                     break;
             }
             // The monitor timer is started only on this path.
             monitorTimer.start();
             nav_frame.setVisible(true);
         } else wcpVersion = "0.92";

         InfoLabel = new JLabel("Control Panel Launched.");
         JPanel jpcm=new JPanel(new FlowLayout(FlowLayout.CENTER,0,10));
         jpcm.add(InfoLabel,null);
         ContentPanel.add(jpcm,BorderLayout.CENTER);

         // The top row holds the product name on the left and the version on the right, with glue
         // between them; the bottom row centres the JVM version between two glues.
         Box box = Box.createHorizontalBox();
         JLabel label = new JLabel(ProdConfig.ProductName);
         label.setForeground(new Color(128, 128, 128));
         JLabel label2 = new JLabel("v." + wcpVersion);

         label2.setForeground(label.getForeground());
         box.add(label);
         box.add(Box.createHorizontalGlue());
         box.add(label2);
         ContentPanel.add(box, BorderLayout.NORTH);
         box = Box.createHorizontalBox();
         JLabel labelP = new JLabel("JVM v." + System.getProperty("java.vm.version"));
         labelP.setForeground(label.getForeground());
         box.add(Box.createHorizontalGlue());
         box.add(labelP);
         box.add(Box.createHorizontalGlue());
         ContentPanel.add(box, BorderLayout.SOUTH);

         this.getContentPane().add(ContentPanel,BorderLayout.CENTER);
         System.out.println(ProdConfig.ProductName + " WCP Vesrion: " + wcpVersion);
     }

     /**
      * Stops only the monitor timer; the dispatcher's timers are left as they are.
      */
     public void stop() {
         monitorTimer.stop();
     }



    /**
     * Turns a button into a bare icon: text removed, zero margin, no focus and no filled
     * background, so only the icon shows.
     */
    protected static void SetupButtonStyle(AbstractButton b,ImageIcon icon)
{
              b.setText(null);
                   b.setIcon(icon);
                   b.setMargin(new Insets(0,0,0,0));
                   b.setFocusable(false);
                   b.setContentAreaFilled(false);
                   
                  
}

 


     /**
      * Puts the given frame at (5, 50) and docks vsc_frame just to its right, after the margin
      * plus a 3-pixel offset: a 300-wide frame puts vsc_frame at x = 308. A null frame counts as
      * width 0, giving x = 8.
      */
     public void ShowVirtualScreen(JFrame frame)
    {   Dimension ds;
       
        int margin=5;
        int offset=3;
         int frwith=0;
        int posY=50;
        if (frame!=null) {frame.setLocation(margin,posY);  ds=frame.getSize();frwith= ds.width;}
        int scrwith=java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
         vsc_frame.setLocation(frwith+margin+offset,posY);
        
           
        // Done only while the screen is hidden: it is stretched to the screen's right edge less
        // the offset, e.g. screen width 1920 at x = 308 gives width 1609, and its aspect, grid and
        // content are rebuilt.
        if (!vsc_frame.isVisible())
        {
            vsc_frame.setSize(scrwith-vsc_frame.getLocation().x-offset,vsc_frame.getSize().height);
            int pttype=11;               
            // ID 6 uses the wall layout code (vertical times 10 plus horizontal) for both the
            // aspect and the grid; other IDs use 22 for the aspect and 11 for the grid.
            if (ProdConfig.ProductID==6) {pttype =10*pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY") + pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");
                    vsc_frame.SetAspectRatio(pttype,vsc_frame.getWidth());}
            else vsc_frame.SetAspectRatio(22,vsc_frame.getWidth());
             
            vsc_frame.ConstructVirtualScreen();
                   // The panel's aspect comes from GetOutputResolution, so ID 6 uses the size of
                   // the whole wall.
                   VirtualPanel.VSetAspectRatio(GetOutputResolution());
                   VirtualPanel.SetGridPattern(pttype);
                
            
        }        
        vsc_frame.setVisible(true);
        // Laid out once shown: the panel's scale is taken from its size then.
        vsc_frame.Reshape();
        vsc_frame.setExtendedState(Frame.NORMAL);
       // Refills the windows on every call, even when the screen was already visible.
       SetVirtualPanel();
        
    }

     /**
      * For ID 6 the per-display active size is multiplied by the wall counts: 1920x1080 on a wall
      * 3 across and 2 down gives 5760x2160. Other IDs return a single output.
      */
     public Dimension GetOutputResolution()       // Output resolution
    {
        if (ProdConfig.ProductID==6) return new Dimension(pCmdManager.GetOutputProperty("OUTPROP_HORIZ_ACTIVE")*pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY"),pCmdManager.GetOutputProperty("OUTPROP_VERT_ACTIVE")*pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY"));
        
    return new Dimension(pCmdManager.GetOutputProperty("OUTPROP_HORIZ_ACTIVE"),pCmdManager.GetOutputProperty("OUTPROP_VERT_ACTIVE"));
    }

      public void actionPerformed(ActionEvent ae)
    {
        String command=ae.getActionCommand();
        if (actionsEnabled)   actionPerformed(command,ae.getSource());
    }


    /**
     * Matches action commands from the navigation frame. Each of the three property buttons shows
     * its frame, hides the other two, rereads what that frame needs and docks the virtual screen
     * beside it. Any other command does nothing.
     */
    public void actionPerformed(String command, Object parameter)
    {   
        
        
        // Hides only the navigation frame; the other frames and the timer keep running.
        if (command.equals("nav_closebtn")) { nav_frame.setVisible(false);return;};
        if (command.equals("nav_minbtn")) { nav_frame.setExtendedState(Frame.ICONIFIED);return;};
        if (command.equals("nf_termnl_btn")) { CmdTerminal.setVisible(true);CmdTerminal.setExtendedState(Frame.NORMAL);return;};
         
        if (command.equals("nf_setup_btn")) {
            cfg_frame.setVisible(true);
            cfg_frame.setExtendedState(Frame.NORMAL);
            // The reads come before LoadSetupControls so the controls show fresh values.
            pCmdManager.ReadOutputProperties();
            pCmdManager.ReadSystemProperties();
         
            cfg_frame.LoadSetupControls();

            winctr_frame.setVisible(false);                      // setup window
            inpctr_frame.setVisible(false);
            ShowVirtualScreen(cfg_frame);
            return;
        };

        if (command.equals("nf_input_btn")) {
            inpctr_frame.setVisible(true);
            inpctr_frame.setExtendedState(Frame.NORMAL);

            // The input frame reads and shows only the window currently selected in the panel.
            int cw = VirtualPanel.VGetCurrentWindow();

            pCmdManager.ReadInputWindowProperties(cw);

            inpctr_frame.SetCurrentInput(cw);

            inpctr_frame.LoadInputControls();


            cfg_frame.setVisible(false);                           //input window
            winctr_frame.setVisible(false);
            ShowVirtualScreen(inpctr_frame);

            return;
        };

        if (command.equals("nf_win_btn")) {
            winctr_frame.setVisible(true);            //window properties
            winctr_frame.setExtendedState(Frame.NORMAL);

            int cw = VirtualPanel.VGetCurrentWindow();
            // Reads window 0, as ReloadAllProperties does, and then points the frame at the
            // panel's current window.
            pCmdManager.ReadInputWindowProperties(0);
            winctr_frame.SetCurrentWindow(cw);

            winctr_frame.InitWindowStatusControls(pCmdManager);
            winctr_frame.LoadWindowControls(pCmdManager);

            cfg_frame.setVisible(false);                          //setup window
            inpctr_frame.setVisible(false);
            ShowVirtualScreen(winctr_frame);

            return;
        };


               }



         public void SetVirtualPanel()
    {
        // Shared with the dispatcher's reloads, which call it after each property read.
        InitVirtualPanel(ProdConfig,VirtualPanel,pCmdManager);
     
    }

     /**
      * Windows are numbered 1 to the panel's window count, while prio is indexed from 0, hence prio[i-1].
      */
     public static void InitVirtualPanel( ProductConfiguration configuration,ForteVirtualWindowPanel virtualPanel, CmnCmdManager manager)
    {
        // One slot per panel window.
        int prio[]=new int[virtualPanel.GetWindowCount()];
         String status,size;
        int bW;
          
        for (int i=1;i<=virtualPanel.GetWindowCount();i++)
        {
               
                virtualPanel.VSetPosition (i ,   manager.GetWindowProperty (i , "WINPROP_DESTINATION_X"),manager.GetWindowProperty (i , "WINPROP_DESTINATION_Y"));
                virtualPanel.VSetSize     (i ,   manager.GetWindowProperty (i , "WINPROP_DESTINATION_WIDTH"),manager.GetWindowProperty (i , "WINPROP_DESTINATION_HEIGHT"));
             
              status=manager.GetWindowPropertyStr (i ,"WINPROP_ENABLE");
              
                // Compared case-sensitively: only "ON" enables the window.
                virtualPanel.VSetWindowEnabled (i , status.equals("ON"));

            // The tag is the upper-cased source, a dash and a number. Source "dvi" on window 3
            // with format "ntsc" gives "DVI-3 NTSC".
            status=(manager.GetWindowPropertyStr (i ,"WINPROP_SIGNAL_SOURCE")).toUpperCase() +"-";                
            if (configuration.fDualWall) {
                int inp[]=configuration.GetInputNumber(i);
                // A dual wall uses the first nonzero entry of GetInputNumber(i); if all entries
                // are zero, the tag ends at the dash.
                for (int j=0;j<inp.length;j++) if (inp[j]!=0) {status=status+String.valueOf(inp[j]);break;}
            }  else status=status+String.valueOf(i);
                size=(manager.GetWindowPropertyStr (i ,"WINPROP_SIGNAL_FORMAT")).toUpperCase();
                // Only these two formats are appended to the tag.
                if (size.equals("PAL") || size.equals("NTSC")) status+=" "+size;
               virtualPanel.SetSourceTypeTag(i , status);
                   bW= manager.GetWindowProperty (i , "WINPROP_BORDER_WIDTH");
                // A width above 0 turns the border on with that width; 0 or less turns it off and
                // passes -1.
                if (bW>0) virtualPanel.VBorderControl(i ,true,bW); else virtualPanel.VBorderControl(i ,false,-1);
               // The system-wide label size wins; only when it is empty is the window's own value
               // used. Any value other than "NORMAL", ignoring case, selects the large font.
               size=manager.GetSystemPropertyStr ("CONFIG_WINDOW_LABEL_SIZE");
                 if (size.equals("")) size=manager.GetWindowPropertyStr (i , "WINPROP_LABEL_SIZE");
              
               virtualPanel.VSetLargeLabelFontEnabled (i , !(size.equalsIgnoreCase("NORMAL")));
                status=manager.GetWindowPropertyStr (i , "WINPROP_LABEL_ENABLE");
              
                virtualPanel.VSetLabelStatus (i , status.equals("ON"));
                status=manager.GetWindowPropertyStr (i ,"WINPROP_LABEL");
                // "_none_" from the unit means no label, so it becomes an empty name.
                if (status.equals("_none_")) status="";    
                virtualPanel.VSetLabelName (i , status);
                status=manager.GetWindowPropertyStr (i , "WINPROP_LABEL_POSITION").toUpperCase();
                size=manager.GetWindowPropertyStr (i , "WINPROP_LABEL_JUSTIFY").toUpperCase();
                virtualPanel.VSetLabelAllignmet (i , status,size);   
                    // Colour slot 0 is the border, 1 the label background and 2 the label text.
                    // java.awt.Color throws IllegalArgumentException if any component lies outside
                    // 0 to 255.
                    virtualPanel. VSetColorSettings(i ,0,new Color(manager.GetWindowProperty (i , "WINPROP_BORDER_RED"),manager.GetWindowProperty (i , "WINPROP_BORDER_GREEN"),manager.GetWindowProperty (i , "WINPROP_BORDER_BLUE")));
            virtualPanel.VSetColorSettings  (i ,   1 ,   new Color(manager.GetWindowProperty (i , "WINPROP_LABEL_BG_RED"),manager.GetWindowProperty (i , "WINPROP_LABEL_BG_GREEN"),manager.GetWindowProperty (i , "WINPROP_LABEL_BG_BLUE")));
            virtualPanel. VSetColorSettings(i ,   2 ,   new Color( manager.GetWindowProperty (i , "WINPROP_LABEL_RED"),manager.GetWindowProperty (i , "WINPROP_LABEL_GREEN"),manager.GetWindowProperty (i , "WINPROP_LABEL_BLUE")));
           
            // Priorities are gathered for every window first and applied in one VSetPriority call
            // after the loop.
            prio[i-1] =manager.GetWindowProperty (i , "WINPROP_PRIORITY");
        }
        virtualPanel.VSetPriority(prio);
        // The groups the unit reported last: a row holds the group number and, from column 6, its windows.
        int groups[][]=manager.GetWindowGroupInfo();
        // A null result adds no groups. copyOfRange takes columns 6 to 9, four slots, and pads
        // with 0 when a row is shorter than 10.
        for (int k=0;groups!=null && k<groups.length;k++)
            virtualPanel.AddWindowGroup(groups[k][0], Arrays.copyOfRange(groups[k], 6, 10));
        
    }


      /**
       * mevX, mevY and fMouseDragged carry a drag between two callbacks: PanelMouseStatus records
       * it, and the next WindowConstraintsChanged consumes it.
       */
      private class VirtualPanelEventHandler implements FortePanelEvent {
          int mevX, mevY;
          boolean fMouseDragged=false;


          /**
           * Every mouse event first clears fMouseDragged. Only a drag with the cursor enabled sets
           * it again and stores the point; any other event with the cursor enabled sends command
           * 120 with x and y at once. A double click toggles full screen in every case.
           */
          public void PanelMouseStatus(ForteVirtualWindowPanel source, int CurrentWindowID, MouseEvent Me) {
              if (Me.getID() == MouseEvent.MOUSE_CLICKED && Me.getClickCount() >= 2)
                  WinMenuHandler.FullScreenModeToggle("");

              fMouseDragged = false;

              if ((cfg_frame instanceof MiloSetupControlFrame) && ((MiloSetupControlFrame) cfg_frame).IsCursorEnabled()) {
                  if (Me.getID() == MouseEvent.MOUSE_DRAGGED) {
                      mevX = Me.getX();
                      mevY = Me.getY();
                      fMouseDragged = true;
                  } else
                      pCmdManager.SetParam(120, new int[]{Me.getX(), Me.getY()});
              }
          }

          /**
           * Reads the new window's properties and points both frames at it. Unlike
           * MainCmdDispatcher.CurrentWindowChanged, it does not call VSetCurrentWindow.
           */
          public void CurrentWindowChanged(ForteVirtualWindowPanel source, int CurrentWindowID) {
              pCmdManager.ReadInputWindowProperties(CurrentWindowID);
              inpctr_frame.SetCurrentInput(CurrentWindowID);
              winctr_frame.SetCurrentWindow(CurrentWindowID);
              winctr_frame.LoadWindowControls(pCmdManager);
              inpctr_frame.LoadInputControls();
          }

          public void WindowConstraintsChanged(ForteVirtualWindowPanel source, int CurrentWindowID, int Left, int Top, int Width, int Height, boolean fRefresh) {
              // Nothing is sent or refreshed unless the window's freeze property reads exactly
              // "OFF".
              if (pCmdManager.GetWindowPropertyStr(CurrentWindowID, "WINPROP_FREEZE").equals("OFF")){
                  if (fMouseDragged) {


                      // A drag sends IDs 86 and 120 in one call: the rectangle as "window left top
                      // width height", e.g. "2 0 0 960 540", and the stored drag point. The flag
                      // is cleared so the next change is not paired with an old point.
                      pCmdManager.SetParam(new int[]{86, 120}, new String[]{CurrentWindowID + " " + Left + " " + Top + " " + Width + " " + Height,
                              mevX + " " + mevY});
                      fMouseDragged = false;
                  } else if (fRefresh) {            //refresh window properties
                      // Refresh path: rereads the window, reloads the window controls and refills
                      // the panel, sending nothing to the unit.
                      pCmdManager.ReadInputWindowProperties(CurrentWindowID);
                      winctr_frame.LoadWindowControls(pCmdManager);
                      SetVirtualPanel();
                  } else {
                      // Plain geometry change: the same ID 86 with integer arguments and no drag
                      // point.
                      pCmdManager.SetParam(86, new int[]{CurrentWindowID, Left, Top, Width, Height});
                  }
              }


          }

      } // private class VirtualPanelEventHandler

   public static  void TDelay (int time)
{

// If interrupted, it returns early and restores the thread's interrupt flag so callers can still
// see it.
try {Thread.sleep(time);}
           catch(InterruptedException e) {Thread.currentThread().interrupt();}
}

   static Class classForName(String className)
{
// Turns the checked ClassNotFoundException into an Error, so the call can sit in the static
// initializer of BLClass.
try {return Class.forName(className);}
           catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
}

  /**
   * Each edit is sent at once by ParameterChanged. Reloads are mostly deferred: every edit
   * restarts the 150 ms CmdRefreshTimer, so a burst of edits ends in one reload 150 ms after the
   * last one. actionPerformed then picks what to reload from LastCmdID.
   */
  class MainCmdDispatcher  implements ParameterChangeListener,ActionListener      // Actions Handler for Common Commands Frame
      {
          /**
           * Both are recorded after any remapping in ParameterChanged, so the refresh sees, for
           * example, 146 rather than 127.
           */
          int LastCmdID,LastCurrentWindow;

          Timer CmdRefreshTimer,InpTmgUpdateTimer;

         int InpTmgUpdateCounter,InpTmgWindowNumber;

          MainCmdDispatcher()
          {
           // A Swing Timer repeats by default; actionPerformed stops it at the end, so each burst
           // gives one reload.
           CmdRefreshTimer   =new Timer(150, this);

               // Drives the follow-up reads after command 10, one per second.
               InpTmgUpdateTimer   =new Timer(1000, new InTimingEventHandler());
               InpTmgWindowNumber=0;
               InpTmgUpdateCounter=0;
         }
          /**
           * Rereads output, system and window-0 properties, then reloads the setup, window and
           * input frames and refills the panel.
           */
          protected void ReloadAllProperties()
          {
              pCmdManager.ReadOutputProperties();
              pCmdManager.ReadSystemProperties();
              pCmdManager.ReadInputWindowProperties(0);

              cfg_frame.LoadSetupControls();

              {
                  winctr_frame.LoadWindowControls(pCmdManager);
                  winctr_frame.InitWindowStatusControls(pCmdManager);
              }


              inpctr_frame.LoadInputControls();
              SetVirtualPanel();
          }

          /**
           * Narrower reload for commands that touch only one window: the setup frame is left as it
           * is.
           */
          protected void ReloadWindowProperties(int cw)
          {
              pCmdManager.ReadInputWindowProperties(cw);
              winctr_frame.LoadWindowControls(pCmdManager);
              inpctr_frame.LoadInputControls();

              SetVirtualPanel();
          }


          public void actionPerformed(ActionEvent actionEvent) {

              // Commands 1 to 4 and 87 reload one window, 10 starts the follow-up round, 120
              // reloads only the setup side, and every other ID reloads everything.
              switch (LastCmdID) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 87:
                      ReloadWindowProperties(LastCurrentWindow);
                      break;
                  case 10:
                      // A counter of 0 means no round is running. A second command 10 during a
                      // round skips the reload and does not restart the round.
                      if (InpTmgUpdateCounter==0) {
                      ReloadAllProperties();
                      // Five follow-up reads of the window that was current when command 10 was
                      // sent.
                      InpTmgUpdateCounter=5;InpTmgWindowNumber=LastCurrentWindow;
                      InpTmgUpdateTimer.start();}
                      break;
                  // Output and system properties only; the window and input frames are left
                  // untouched.
                  case 120:
                      pCmdManager.ReadOutputProperties();
                      pCmdManager.ReadSystemProperties();
                      cfg_frame.LoadSetupControls();
                   break;
                  default:

                      ReloadAllProperties();
                      break;



              }


              // Extra refreshes that run after the first switch has reloaded properties.
              switch (LastCmdID) {
                  case 48:
                  case 50:
                      // Output timing changed: the panel takes the new aspect ratio and is
                      // refilled before control falls through to the timing lists.
                      VirtualPanel.VSetAspectRatio(GetOutputResolution());
                      VirtualPanel.VPanelSizeChanged();
                      SetVirtualPanel();
                      // falls through to refresh the timing lists

                  case 45:
                  case 46:
                  case 47:

                      String[] TimingList = pCmdManager.GetTimingList();
                      inpctr_frame.SetTimingList(TimingList, 1);
                      cfg_frame.SetTimingList(TimingList, 1);
                      break;
                  case 111:
                  case 112:

                        // Preset names changed, so the virtual screen's button tooltips are
                        // rebuilt.
                        vsc_frame.SetBtnsToolTipText(pCmdManager.GetWinPresetNames(ProdConfig.TotalPresets));
                        break;

              }


              // Stopping here turns the repeating timer into a single run per burst.
              CmdRefreshTimer.stop();

          }

       /**
        * Sends the edit with or without a window argument depending on where it came from, records
        * it, then reloads at once or through the refresh timer. answer is never reassigned, so
        * callers always get null.
        */
       public String ParameterChanged(int CmdObject,int cw,int cmdID, Object p) {

           String answer=null;
           boolean fNoWindowArg=false;
           // The window menu's service codes (window lock state and the like) are the main window's; none is sent.
           if (cmdID >= AdvancedMediaWall.SERVICE_SET_WINLOCK_STATUS) return answer;

           switch (CmdObject)
           {
               case INPWIN_CTR_FRAME:
                   switch (ProdConfig.ProductID) {
                       case 1:
                       case 2:
                       case 4:
                       case 5:
                           // For IDs 1, 2, 4 and 5, commands 109 and 96 go without a window
                           // argument.
                           fNoWindowArg = (cmdID==109 || cmdID==96);
                           break;
                   }
                   // Commands 89 and 47 go without a window argument for every product.
                   if (!fNoWindowArg) fNoWindowArg = (cmdID==89 || cmdID==47);
                   // On ID 2, command 93 is sent as 145.
                   if (cmdID==93 && ProdConfig.ProductID==2) cmdID=145;
                   // 127 and 128 become 146 and 147 and, like 152, target the input frame's
                   // current input instead of cw.
                   if (cmdID==127) {cmdID=146; cw= inpctr_frame.GetCurrentInput();}
                   if (cmdID==128) {cmdID=147; cw= inpctr_frame.GetCurrentInput();}
                if (cmdID==152) cw= inpctr_frame.GetCurrentInput();
                   if (fNoWindowArg) pCmdManager.SetParam(cmdID,CmdManager.TCmdArgumentParser(p));
                   else pCmdManager.SetParam(cmdID,cw, CmdManager.TCmdArgumentParser(p));

                   break;
               case WINMENU_CTR:
                   // A cw of 0 or less means the menu acted on no particular window.
                   if (cw <= 0) pCmdManager.SetParam(cmdID, CmdManager.TCmdArgumentParser(p));
                   else pCmdManager.SetParam(cmdID,cw,  CmdManager.TCmdArgumentParser(p));
                   break;
               // ROOT_FRAME and any other code land here.
               default:
                   if (cmdID==127) cmdID=148;

                   // 128 becomes 149 and p must be an int[]: it is negated in place, so the
                   // caller's array changes, e.g. {3, -2} becomes {-3, 2}.
                   if ((cmdID==128)) {
                   cmdID=149;
                    int[] tmp= (int[])p;
                   for (int j=0;j<tmp.length;j++) tmp[j]=-tmp[j];
                   };

                   switch (cmdID) {


                       // These three go with a window argument of 1; every other command here goes
                       // without one.
                       case 46:
                       case 148:
                       case 149:
                           pCmdManager.SetParam(cmdID, 1, CmdManager.TCmdArgumentParser(p));
                           break;
                       default:
                           pCmdManager.SetParam(cmdID,  CmdManager.TCmdArgumentParser(p));
                   }
                   break;
           } // switch (CmdObject)

                // Recorded so the refresh timer knows which reload to run.
                LastCmdID=cmdID;
                LastCurrentWindow=cw;

           switch (cmdID)
           {
               // Hides every frame, stops the monitor and updates the status line; no refresh is
               // scheduled.
               case 78:{

                winctr_frame.hide();
                inpctr_frame.hide();
                cfg_frame.hide();
               CmdTerminal.hide();
                nav_frame.hide();
                vsc_frame.hide();
                monitorTimer.stop();
                InfoLabel.setText("Control Panel exited");
               };
               break;

                // Reloads this window at once instead of through the timer.
                case 86:
                case 95:
                    ReloadWindowProperties(cw);
                   break;

                // Reloads everything at once.
                case 89:
                  ReloadAllProperties();
                   break;


               default:
                   // Restarting pushes the 150 ms delay back while edits keep arriving.
                   if (CmdRefreshTimer.isRunning()) CmdRefreshTimer.restart();
                  else CmdRefreshTimer.start();
           }



       return answer;     }


         /**
          * With a counter of 5, the window is reread at 1 s through 5 s and the timer stops on the
          * sixth tick, leaving the counter at 0 so the next command 10 can start a new round.
          */
         private class InTimingEventHandler implements ActionListener {

         public void actionPerformed(ActionEvent actionEvent) {
            if (InpTmgUpdateCounter>0) {
           pCmdManager.ReadInputWindowProperties(InpTmgWindowNumber);
                      inpctr_frame.LoadInputControls();
             InpTmgUpdateCounter--;
            } else  InpTmgUpdateTimer.stop();
         }
      }

       /**
        * Unlike the panel's own handler, this one also moves the panel's selection to the new
        * window.
        */
       public void CurrentWindowChanged(int NewCurrentWindowID) {

           pCmdManager.ReadInputWindowProperties(NewCurrentWindowID);

           inpctr_frame.SetCurrentInput(NewCurrentWindowID);
           VirtualPanel.VSetCurrentWindow(NewCurrentWindowID);
           winctr_frame.LoadWindowControls(pCmdManager);
           inpctr_frame.LoadInputControls();
       }

    }// class MainCmdDispatcher  implements ParameterChangeListener,ActionListener

   /**
    * On each monitor tick, rereads system properties and lets the setup frame refresh its alarms
    * from them.
    */
   class SystemMonitorTimerActioner implements ActionListener                      //  actioner
{

    public void actionPerformed(ActionEvent ae)
    {   pCmdManager.ReadSystemProperties();
        cfg_frame.UpdateAlarms();

    }
}

   /**
    * Single-item popup menu whose label and command depend on whether ProductID is 5.
    */
   class PanelMenuProvider implements ActionListener {


          private JPopupMenu popupMenu;

          private JMenuItem menuItem;


          public PanelMenuProvider() {

              popupMenu = new JPopupMenu();


              if (WallView.this.ProdConfig.ProductID == 5)
                  menuItem = new JMenuItem("Dual View");
              else
                  menuItem = new JMenuItem("Quad View");
              popupMenu.add(menuItem);
              menuItem.setActionCommand("qv_mni");
              menuItem.addActionListener(this);

          }

          public JPopupMenu GetWindowMenu() {
              return popupMenu;
          }

          public void actionPerformed(ActionEvent ae) {
              // Matches the item's "qv_mni" command so that other events reaching this listener
              // are ignored.
              if (ae.getActionCommand().equals(menuItem.getActionCommand())) {
                  int cmdID = 144;

                  if (ProdConfig.ProductID == 5) cmdID = 168;
                  // Reaches ParameterChanged as a ROOT_FRAME edit with cw -1 and no argument, so
                  // it takes that method's default branch.
                  RootCmdDispatcher.ParameterChanged(ROOT_FRAME, -1, cmdID, null);
              }

          }
      }
}
