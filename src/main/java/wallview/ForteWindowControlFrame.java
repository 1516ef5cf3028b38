/*
 * Shows a "Window Properties" frame for one window of the wall, built on WindowControlFrame. The
 * constructor creates the widgets. It picks a listener: the caller's, or an inner converter for
 * products 10 and 11. It then embeds an InputControlFrame and calls jbInit to lay out a
 * source-selection row, the tab pane with a picture tab, and two check boxes. SetCurrentWindow
 * rebuilds the input-source list from the command manager's window properties. LoadWindowControls
 * reloads the input controls and check-box state; for product 10 it also fills the video-map list
 * that SetCurrentWindow uses. actionPerformed matches action-command strings and forwards each
 * change to the ParameterChangeListener.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdmngr.WCPDataStorage;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.AccessManager;
import com.renberen.gmodules.CursorPointerButton;
import com.renberen.gmodules.InputControlFrame;
import com.renberen.gmodules.WindowControlFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class ForteWindowControlFrame extends WindowControlFrame {

		static final long serialVersionUID = 1L;
		JPanel		SrcSelPanel;
		JPanel      QVXLSInnerBtnPanel;
		JPanel      QVXLSSelPanel;
		/**
		 * One icon per window, indexed by window number minus one and sized from the superclass's
		 * TotalWindows.
		 */
		ImageIcon[] SelBtnImages;
		CursorPointerButton SelBtn = new CursorPointerButton(12);
		private SelectedWinNumberFrame pSelWinPanel;
		InputControlFrame 	inpctr_frame;
		JPanel		PictPanel;
		AccessManager pAccessManager = null;
		JCheckBox	KeepARChkBox;
		JCheckBox   HideWinPrstChkbox;
		JComboBox<String>	InputSrcBox;
		JButton     VideoMapBtn;
		/**
		 * Stays null until LoadWindowControls runs for product 10; SetCurrentWindow only uses it
		 * when it is non-null.
		 */
		String[]    VMapSelBuf;
		VideoInputMapper 	pVideoMapper;
		/**
		 * Holds the "WARLOCK" value ("1" or "0") that backs the keep-aspect-ratio check box.
		 */
		WCPDataStorage 		pWCPStorage = null;
		JComboBox<String> WindowNumBox;
		JCheckBox	WindowVisibleChkBox;
		/**
		 * Created only when fSuperWall is set; other code checks it for null before use.
		 */
		GridPanel   SWWinRgnPanel;
		
	/**
	 * Shared by SrcSelPanel and QVXLSSelPanel, whichever one jbInit places in the first row.
	 */
	final Border RsdBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));

	public ForteWindowControlFrame(int CompID, String WindowName,
	                               ProductConfiguration prodconf,
			                         ParameterChangeListener pcl,
			                         CmnCmdManager cmdmngr,
								               AccessManager pAccessManager,
								               WCPDataStorage pWCPStorage)
	{
		super(CompID, WindowName, cmdmngr, prodconf ,pcl);
		// Any exception during construction is printed and swallowed, so the frame keeps whatever
		// was built before the failing step.
		try {
			pSelWinPanel = new SelectedWinNumberFrame(WindowName, prodconf, pcl);
			this.pAccessManager = pAccessManager;
			ProdConfig	  = prodconf;
			this.pWCPStorage = pWCPStorage;
			WindowVisibleChkBox = new JCheckBox("Visible");
			InputSrcBox		        = new JComboBox<String>();
			WindowNumBox        = new JComboBox<String>();
			SrcSelPanel 	      = new JPanel();
      QVXLSSelPanel       = new JPanel(new GridBagLayout());
			KeepARChkBox        = new JCheckBox("Maintain windows aspect ratio", false);
			// The frame is the listener for its own widgets; actionPerformed tells them apart by
			// these command strings.
			KeepARChkBox.addActionListener(this);
			KeepARChkBox.setActionCommand("_keparactrstr_");
			HideWinPrstChkbox   = new JCheckBox("Hide windows during preset recall", false);
			HideWinPrstChkbox.addActionListener(this);
			HideWinPrstChkbox.setActionCommand("_hdwinactrstr_");
			
			if (prodconf.fSuperWall) {
			  int layout = cmdmngr.GetSystemProperty("SUPER_WALL_LAYOUT");
			  SWWinRgnPanel = new GridPanel(layout);
			  SWWinRgnPanel.setBorder(new LineBorder(new Color(64, 64, 64), 1));
			  Dimension dim = new Dimension(32, 15);
			  // Compares the tens digit of the layout value with its units digit: with 21, 2 > 1
			  // gives a 15x32 panel; with 12 the 32x15 default stays.
			  if (layout / 10 > layout % 10)
			    dim.setSize(15, 32);
			  SWWinRgnPanel.setPreferredSize(dim);
			  SWWinRgnPanel.setMaximumSize(dim);
			  SWWinRgnPanel.setMinimumSize(dim);
	      WindowNumBox.setMaximumRowCount(12);
			  // Only exposed windows are listed, each with a trailing space, e.g. "3 ".
			  // SetCurrentWindow selects items as CurrentWindow+" ", and actionPerformed trims
			  // before parsing.
			  for (int i = 1; i <= prodconf.TotalWindows; i++)
			    if (prodconf.IsWindowExposed(i)) {
			      WindowNumBox.addItem(i + " ");
	          WindowNumBox.setFont(WindowNumBox.getFont().deriveFont(Font.BOLD));
			    }
			}
			setSize(470,0);
			FrameConstHeight = 435;	// with the second row of check boxes
			setTitle(" Window Properties");
			ParameterChangeListener inpui = pcl;
			// Products 10 and 11 route input-control changes through XlsCmdDispatchConverter,
			// while all others pass pcl straight through.
			if (prodconf.ProductID == 11) {
				inpui = new XlsCmdDispatchConverter();
			}
			if (prodconf.ProductID == 10) {
				// Product 10 reuses the button panel from pSelWinPanel and pins it at 150x50.
				QVXLSInnerBtnPanel = pSelWinPanel.GetBtnSelPanel();
				QVXLSInnerBtnPanel.setPreferredSize(new Dimension(150,50));
				QVXLSInnerBtnPanel.setMinimumSize(QVXLSInnerBtnPanel.getPreferredSize());
				QVXLSInnerBtnPanel.setMaximumSize(QVXLSInnerBtnPanel.getPreferredSize());
				pVideoMapper = new VideoInputMapper(WindowName);
				VideoMapBtn  = new JButton("Show Video Map");
				VideoMapBtn.addActionListener(this);
				VideoMapBtn.setActionCommand("_vdmapactlstr_");
				inpui = new XlsCmdDispatchConverter();
			}
			// Whatever inpui was chosen above receives the input-control frame's changes.
			inpctr_frame = new InputControlFrame(CompID, WindowName, prodconf, cmdmngr, inpui, false, pAccessManager);
			inpctr_frame.SetInputType(prodconf.InputTypeBuf);
			// jbInit reads SelBtnImages[0], so there must be at least one window for it to
			// succeed.
			SelBtnImages = new ImageIcon[TotalWindows];
			for (int i = 0; i < SelBtnImages.length; i++)
			{
				try {
					// For i = 0 this asks for "wsel_1_prs.gif". If the lookup fails, an empty icon
					// fills the slot and the loop goes on.
					SelBtnImages[i] = new ImageIcon(ResourceManager.GetResource(WindowName,
							                                                        "wsel_"+String.valueOf(i+1)+"_prs.gif"));
				} catch (Exception ex)
				{ SelBtnImages[i] = new ImageIcon(); }
			}
			// Must run after every widget above exists, since it adds them to panels and reads
			// SelBtnImages.
			jbInit();
			if (pAccessManager != null) {
				// Product 10 registers QVXLSSelPanel as the source-selection panel, and
				// other products register SrcSelPanel.
				if (prodconf.ProductID == 10)
					pAccessManager.RegisterComponent(AccessManager.WINPROP_SRCSELECTION_PANEL, QVXLSSelPanel);
				else
				  pAccessManager.RegisterComponent(AccessManager.WINPROP_SRCSELECTION_PANEL, SrcSelPanel);
				// The size, position, zoom, pan, border, label and color panels come from the
				// superclass. PictPanel is only set inside jbInit, so these registrations must
				// follow it.
				pAccessManager.RegisterComponent(AccessManager.WINPROP_SIZE_PANEL,        SizePanel);
				pAccessManager.RegisterComponent(AccessManager.WINPROP_POSITION_PANEL,    PosPanel);
				pAccessManager.RegisterComponent(AccessManager.WINPROP_ZOOM_PANEL,        ZoomPanel);
				pAccessManager.RegisterComponent(AccessManager.WINPROP_PAN_PANEL,         PanPanel);
				pAccessManager.RegisterComponent(AccessManager.WINPROP_BORDER_PANEL,      BorderPanel);
				pAccessManager.RegisterComponent(AccessManager.WINPROP_LABEL_PANEL,       LabelPanel);
				pAccessManager.RegisterComponent(AccessManager.WINPROP_COLOR_PANEL,       ColorPanel);
				pAccessManager.RegisterComponent(AccessManager.WINPROP_PICTURE_PANEL,     PictPanel);
			}
		} catch(Exception e)
		{ e.printStackTrace(); }
	}
	
	@Override
	public void setVisible(boolean b) {
	  // Hiding the frame also hides the window-selection popup, so it is not left open on its own.
	  if (!b && (pSelWinPanel != null))
	    pSelWinPanel.HideSelPanel();
	  super.setVisible(b);
	}

	@Override
	public void SetCurrentWindow(int win)
	{
		// Out-of-range numbers are ignored and CurrentWindow keeps its value; e.g. 0, or
		// TotalWindows+1.
		if ((win <= 0) || (win > TotalWindows))
			return;
		CurrentWindow = win;
		if (pSelWinPanel != null) {
			pSelWinPanel.SetCurrentWindow(win);
		}
		if (inpctr_frame != null)
			inpctr_frame.SetCurrentInput(win);
		if (SelBtn != null) {
			// Switches the selector button's three icons to the chosen window's image.
			SelBtn.setIcon(SelBtnImages[win-1]);
	    SelBtn.setPressedIcon(SelBtnImages[win-1]);
	    SelBtn.setSelectedIcon(SelBtnImages[win-1]);
		}
		String cur_input = "";
		// Queries every window but keeps only the string for win, upper-cased. Off super wall this
		// is type plus number, e.g. "DVI 3"; on super wall it is the type alone.
		for (int i = 1; i <= ProdConfig.TotalWindows; i++) {
			String input_type = pCmdManager.GetWindowPropertyStr(i, "WINPROP_SIGNAL_SOURCE_TYPE");
			if (!ProdConfig.fSuperWall)
			  input_type += " "+pCmdManager.GetWindowPropertyStr(i, "WINPROP_SIGNAL_SOURCE_NUM");
			if (i == win)
				cur_input = input_type.toUpperCase();
		}
		DefaultComboBoxModel<String> inp_items = new DefaultComboBoxModel<String>();
		// Only product 11 fills the list here; for other products it stays empty unless VMapSelBuf
		// replaces it below.
		if (ProdConfig.ProductID == 11) {
			String suffix = " "+win;
			if (ProdConfig.fSuperWall) {
        suffix = "";
        // Reads "VWIN_" plus the window number. If the text contains "R", its first
        // space-separated token is parsed as the region number, e.g. "3 R" gives 3; otherwise 0 is
        // passed. A non-numeric first token throws NumberFormatException.
        String info = pCmdManager.GetSystemPropertyStr("VWIN_"+CurrentWindow);
        int num = 0;
        if (info.contains("R")) {
          StringTokenizer inpdata = new StringTokenizer(info, " ");
          num = Integer.parseInt(inpdata.nextToken());
        }
        if (SWWinRgnPanel != null)
          SWWinRgnPanel.SetRegion(num);
			}
			// The window's input type chooses the entries. For type 2 on window 3 without super
			// wall the list is "RGB 3", "DVI 3", "YPBPR 3"; types other than 1, 2 and 4 add
			// nothing.
			switch (ProdConfig.InputTypeBuf[win-1])
			{
				case  1:
					inp_items.addElement("SVIDEO"+suffix);
					inp_items.addElement("COMPOSITE"+suffix);
					inp_items.addElement("COMPONENT"+suffix);
					break;
				case  2:
					inp_items.addElement("RGB"+suffix);
					inp_items.addElement("DVI"+suffix);
					inp_items.addElement("YPBPR"+suffix);
					break;
				case 4:
					inp_items.addElement("HDSDI"+suffix);
			}
			// Each insert goes at index 0, so the final order is RGB, DVI, YPBPR, HDMI ahead of
			// the entries added above. They always carry the window number, even when suffix is
			// empty.
			if (ProdConfig.fIsMW2900Family) {
			  inp_items.insertElementAt("HDMI "+win, 0);
			  inp_items.insertElementAt("YPBPR "+win, 0);
			  inp_items.insertElementAt("DVI "+win, 0);
			  inp_items.insertElementAt("RGB "+win, 0);
			} else if (!ProdConfig.fSuperWall) {
			  // paired window: odd windows link to the next one, even ones to the previous
			  int link = win;
			  // Window 3 pairs with 4 and window 4 with 3.
			  if (win % 2 != 0)
			    link++;
			  else
			    link--;
			  // For an odd last window the partner number passes TotalWindows and nothing is
			  // added. Otherwise the partner's input is offered only when its source number equals
			  // the partner's own number, e.g. window 4 on input 4 adds "DVI 4".
			  if (link <= ProdConfig.TotalWindows) {
			    int lw = pCmdManager.GetWindowProperty(link, "WINPROP_SIGNAL_SOURCE_NUM");
			    String type = pCmdManager.GetWindowPropertyStr(link, "WINPROP_SIGNAL_SOURCE_TYPE").toUpperCase();
			    if (lw == link)
				    inp_items.addElement(type+" "+lw);
			  }
			}
		}
		if (VMapSelBuf != null) {
			if (ProdConfig.ProductID == 10) {
				// Product 10 discards the list built above and uses the video-map entries, then
				// prepends RGB, DVI, YPBPR for this window in that order.
				inp_items = new DefaultComboBoxModel<String>(VMapSelBuf);
				inp_items.insertElementAt("YPBPR "+win, 0);
				inp_items.insertElementAt("DVI "+win, 0);
				inp_items.insertElementAt("RGB "+win, 0);
			}
		}
		if (InputSrcBox != null) {
			// Inserting the current input when it is absent keeps setSelectedItem below from
			// missing it.
			if (inp_items.getIndexOf(cur_input) == -1)
				inp_items.insertElementAt(cur_input, 0);
			// fIntEnabled is saved and restored, not set back to true, so a caller that had it off
			// keeps it off after this update.
			boolean prev = fIntEnabled;
			fIntEnabled  = false;
			InputSrcBox.setModel(inp_items);
			InputSrcBox.setSelectedItem(cur_input);
			WindowNumBox.setSelectedItem(CurrentWindow+" ");
			// Only the exact string "ON" checks the box; any other value clears it.
			WindowVisibleChkBox.setSelected(pCmdManager.GetWindowPropertyStr(CurrentWindow, "WINPROP_ENABLE").equals("ON"));
			fIntEnabled = prev;
		}
		if (SrcSelPanel != null)
			SrcSelPanel.validate();
		this.repaint();
	}

	public void LoadWindowControls(CmnCmdManager mngr)
	{
		super.LoadWindowControls(mngr);
		// Products other than 10 and 11 get a sharpness range by input type: -5..14 for type 2,
		// otherwise -9..10.
		if ((ProdConfig.ProductID != 10) && (ProdConfig.ProductID != 11)) {
      if (ProdConfig.InputTypeBuf[CurrentWindow-1] == 2)
			  inpctr_frame.SetSharpnessRange(-5, 14);
			else
				inpctr_frame.SetSharpnessRange(-9, 10);
		}
		if (ProdConfig.ProductID == 11) {
			inpctr_frame.LoadXLSInputControls(mngr.GetWindowPropertyStr(CurrentWindow, "WINPROP_SIGNAL_SOURCE_TYPE"),
					                              mngr.GetWindowProperty(CurrentWindow, "WINPROP_SIGNAL_SOURCE_NUM"));
			// Rebuilds the source list and selection for the reloaded window.
			SetCurrentWindow(CurrentWindow);
		} else
		if (ProdConfig.ProductID == 10) {
			// The converted map is only stored in VMapSelBuf here; the source list picks it up on
			// the next SetCurrentWindow call.
			Point[] vmap_data = mngr.BuildInputVideoMap();
			pVideoMapper.SetInputMap(vmap_data);
			VMapSelBuf = mngr.ConvertInputVideoMap(vmap_data);
			// The selected item must be "TYPE NUM"; its second token is parsed as the input
			// number.
			String src_type = (String)InputSrcBox.getSelectedItem();
			if (src_type != null) {
				StringTokenizer inpdata = new StringTokenizer(src_type, " ");
				inpctr_frame.LoadXLSInputControls(inpdata.nextToken(), Integer.parseInt(inpdata.nextToken()));
			}
		} else
			inpctr_frame.LoadInputControls(mngr);
		// Both reads share one try, so an exception on the first skips the second. Either way the
		// exception is swallowed and the boxes keep their previous state.
		try {
			KeepARChkBox.setSelected(pWCPStorage.GetProperty("WARLOCK").equals("1"));
			HideWinPrstChkbox.setSelected(mngr.GetOutputPropertyStr("_WIN_PRESET_HIDE").equalsIgnoreCase("ON"));
		} catch (Exception ex) {}
		// Replays the keep-aspect-ratio handler with a null arg, which applies the loaded state
		// and informs the listener without writing it back to storage.
		actionPerformed(KeepARChkBox.getActionCommand(), null);
	}

	@Override
	public void actionPerformed(String CmdStr, Object arg)
	{
		// The superclass handles its own commands first. The checks below then run in order and
		// stop at the first matching command.
		super.actionPerformed(CmdStr, arg);
		if (CmdStr.equals(WindowVisibleChkBox.getActionCommand())) {
			// Sends property 803 for the current window with the box's checked state as a Boolean.
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 803, 
		                                        new Boolean(WindowVisibleChkBox.isSelected()));
			return;
		}
		if (CmdStr.equals(WindowNumBox.getActionCommand())) {
		  // A combo item such as "3 " is trimmed and parsed to 3 before the listener is told of
		  // the new window.
		  pParamChangeListener.CurrentWindowChanged(Integer.parseInt(((String)WindowNumBox.getSelectedItem()).trim()));
		  return;
		}
		if (CmdStr.equals(HideWinPrstChkbox.getActionCommand())) {
			// Sent under GEN_COMPID with window -1 as property 483.
			pParamChangeListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, -1, 483,
                                  new Boolean(HideWinPrstChkbox.isSelected()));
			return;
		}
		if (CmdStr.equals(KeepARChkBox.getActionCommand())) {
			boolean sel = KeepARChkBox.isSelected();
			String sel_str = "0";
			if (sel)
				sel_str = "1";
			SetKeepAspectRatio(sel);
			// Window -1 is passed with the aspect-ratio state, so the change is not tied to the
			// current window.
			pParamChangeListener.ParameterChanged(CompID, -1, AdvancedMediaWall.SERVICE_SET_WINAR_STATUS, new Boolean(sel));
			// only user-triggered changes are stored
			if (arg != null)
				pWCPStorage.SetProperty("WARLOCK", sel_str);
			return;
		}
		if (CmdStr.equals(InputSrcBox.getActionCommand())) {
			// Forwards the selected text, e.g. "DVI 3", as property 821.
			pParamChangeListener.ParameterChanged(CompID, CurrentWindow, 821, InputSrcBox.getSelectedItem());
			return;
		}
		// The product check comes first because VideoMapBtn only exists for product 10; without it
		// other products would dereference null.
		if ((ProdConfig.ProductID == 10) && CmdStr.equals(VideoMapBtn.getActionCommand())) {
			pVideoMapper.ShowSetupDialog(this, false);
		} else
		if (CmdStr.equals(SelBtn.getActionCommand())) {
			// The popup follows the button's selected state: shown when selected, hidden
			// otherwise.
			if (pSelWinPanel != null) {
				if (!SelBtn.isSelected())
					pSelWinPanel.HideSelPanel();
				else
					pSelWinPanel.ShowSelPanel(this);
			}
			return;
		}
	}

	private void jbInit()
	{
		SelBtn.addActionListener(this);
		SelBtn.setActionCommand("_wextselbtn_");
		SelBtn.setMargin(new Insets(0, 0, 0, 0));
		SelBtn.setFocusable(false);
		SelBtn.setContentAreaFilled(false);
		// Window 1's image is shown until SetCurrentWindow swaps in the chosen window's icons.
		SelBtn.setIcon(SelBtnImages[0]);
		SelBtn.setPressedIcon(SelBtnImages[0]);
		SelBtn.setSelectedIcon(SelBtnImages[0]);
		SelBtn.setBorderPainted(false);
		// Three extra pixels of width beyond the icon itself.
		SelBtn.setPreferredSize(new Dimension(SelBtnImages[0].getIconWidth()+3, SelBtnImages[0].getIconHeight()));
		SelBtn.setMinimumSize(SelBtn.getPreferredSize());
		InputSrcBox.setPreferredSize(new Dimension(125,21));
		InputSrcBox.setMinimumSize(InputSrcBox.getPreferredSize());
		InputSrcBox.setMaximumSize(InputSrcBox.getPreferredSize());
		InputSrcBox.setFont(InputSrcBox.getFont().deriveFont(Font.BOLD));
		InputSrcBox.setActionCommand("_winsrcbxactstr_");
		InputSrcBox.addActionListener(this);
		WindowNumBox.setPreferredSize(new Dimension(60,21));
		WindowNumBox.setMinimumSize(WindowNumBox.getPreferredSize());
		WindowNumBox.setMaximumSize(WindowNumBox.getPreferredSize());
		WindowNumBox.setActionCommand("_winnumbxactstr_");
		WindowNumBox.addActionListener(this);
		WindowVisibleChkBox.addActionListener(this);
		WindowVisibleChkBox.setActionCommand("_wvisckbxactstr_");
		WindowVisibleChkBox.setFocusable(false);
		SrcSelPanel.setBorder(RsdBorder);
		
		if (ProdConfig.fSuperWall) {
		  // Super wall puts everything in one GridBag row: label, region panel, window combo,
		  // "Input:" label, source combo, visible box.
		  SrcSelPanel.setLayout(new GridBagLayout());
		  SrcSelPanel.add(new JLabel("Current window:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
		                  GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
      SrcSelPanel.add(SWWinRgnPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                      GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0));
      SrcSelPanel.add(WindowNumBox, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                      GridBagConstraints.NONE, new Insets(10, 5, 10, 0), 0, 0));
      SrcSelPanel.add(new JLabel("Input:"), new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                      GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));
      SrcSelPanel.add(InputSrcBox, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                      GridBagConstraints.NONE, new Insets(10, 5, 10, 0), 0, 0));
      SrcSelPanel.add(WindowVisibleChkBox, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                      GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));
		} else {
  		// Without super wall, WindowNumBox and WindowVisibleChkBox are not placed. FlowLayout
  		// follows add order, so setting the layout after adding SelBtn still shows it first.
  		SrcSelPanel.add(SelBtn);
  		if (ProdConfig.ProductID == 11) {
  			SrcSelPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
  			SrcSelPanel.add(InputSrcBox);
  		} else {
  			SrcSelPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 10));
  			SrcSelPanel.add(inpctr_frame.GetSrcTypePanel());
  		}
		}
	  Container ContPane = getContentPane();
		ContPane.removeAll();
		JPanel picpanel = new JPanel(new BorderLayout());
		// The picture panel belongs to inpctr_frame. It is wrapped with a 4-pixel margin and shown
		// as its own tab.
		PictPanel = inpctr_frame.GetPicturePanel();
		PictPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), ""));
		picpanel.add(PictPanel, BorderLayout.CENTER);
		picpanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		WCTabPane.addTab("Picture Adjustment", picpanel);
		// Row 0 of the content pane holds the source-selection panel; product 10 uses
		// QVXLSSelPanel there instead.
		if (ProdConfig.ProductID != 10) {
			ContPane.add(SrcSelPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                    , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                                      new Insets(4, 4, 0, 4), 0, 0));
		} else {
			QVXLSSelPanel.setBorder(RsdBorder);
			if (ProdConfig.fVideoCardPresent) {
				// With a video card, weight 100 on VideoMapBtn pushes it to the east edge. Without
				// one, the source combo takes that weight and anchor.
				QVXLSSelPanel.add(QVXLSInnerBtnPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
			                                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1,0,0,10), 0, 0));
				QVXLSSelPanel.add(InputSrcBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
			             	                                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6,0,0,0), 0, 0));
				QVXLSSelPanel.add(VideoMapBtn, new GridBagConstraints(2, 0, 1, 1, 100, 0,
		             	                                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6,0,0,10), 0, 0));
			} else {
				QVXLSSelPanel.add(QVXLSInnerBtnPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
			                                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1,0,0,10), 0, 0));
				QVXLSSelPanel.add(InputSrcBox, new GridBagConstraints(1, 0, 1, 1, 100, 0,
			             	                                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6,0,0,10), 0, 0));
			}
			ContPane.add(QVXLSSelPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                                                      new Insets(4, 4, 0, 4), 0, 0));
		}
		// Row 1 holds the tab pane. Row 2 holds the check boxes, whose weighty of 1.0 takes up
		// extra height while keeping them anchored at the top.
		ContPane.add(WCTabPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				                                        	, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				                                        	new Insets(6, 4, 0, 4), 4, 0));
		JPanel cboxpanel = new JPanel(new GridBagLayout());
		cboxpanel.add(KeepARChkBox,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                		, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                  	new Insets(5, 5, 0, 0), 0, 0));
		cboxpanel.add(HideWinPrstChkbox,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                                		, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                  	new Insets(5, 5, 0, 0), 0, 0));
    // Adds a third line under the two check boxes for fSuperView4K products.
    if (ProdConfig.fSuperView4K)
      cboxpanel.add(new JLabel("NOTE: Window Properties do not apply to groups."), new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 9, 0, 0), 0, 0));
			ContPane.add(cboxpanel,   new GridBagConstraints(0, 2, 1, 1,       1.0, 1.0
				                                        	, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
				                                        	new Insets(5, 5, 0, 5), 4, 0));
		ContPane.validate();
		setResizable(true);
	}

	/**
	 * Receives the embedded input-control frame's changes for products 10 and 11, rewrites the
	 * argument to name an input, and passes it to the outer pParamChangeListener.
	 */
	private class XlsCmdDispatchConverter implements ParameterChangeListener {
		
		public XlsCmdDispatchConverter() {
		}
		
		@Override
		public String ParameterChanged(int CompID, int CurrentWindow,
		                                        int PropID, Object arg)
		{
			if (ProdConfig.ProductID == 11) {
				// Property 11 is resent as 821, with the parsed argument followed by a space and
				// the window number.
				if (PropID == 11) {
					return pParamChangeListener.ParameterChanged(CompID, CurrentWindow,
					    		                	                      821,
					    		                	                      CmdManager.TCmdArgumentParser(arg)+
					    		                	                      " "+CurrentWindow);
				} else {
					// Other properties are prefixed with the window's "TYPE NUM " and sent under
					// GEN_COMPID.
					String inprop_data = pCmdManager.GetWindowPropertyStr(CurrentWindow, "WINPROP_SIGNAL_SOURCE_TYPE")
					+" "+pCmdManager.GetWindowPropertyStr(CurrentWindow, "WINPROP_SIGNAL_SOURCE_NUM")
					+" "+CmdManager.TCmdArgumentParser(arg);
					return pParamChangeListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, CurrentWindow,
						                                             PropID, inprop_data);
				}
			} else {
				// Product 10 takes the input type and number from the first two tokens of the
				// selected source. An item with fewer than two tokens throws
				// NoSuchElementException, and no selection sends nothing.
				String cur_inp = (String)InputSrcBox.getSelectedItem();
				if (cur_inp != null) {
					StringTokenizer inpdata = new StringTokenizer(cur_inp, " ");
					String InputType = inpdata.nextToken();
					String InputInd  = inpdata.nextToken();
					return pParamChangeListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, CurrentWindow,
					  		                                         PropID, InputType+" "+InputInd+" "
					  		                                         +CmdManager.TCmdArgumentParser(arg));
				}
			}
			// Reached only when no source is selected on the non-11 path; the caller receives
			// null.
			return null;
		}
		
		@Override
		public void CurrentWindowChanged(int CurrentWindow) {
		  // do nothing here
		}
	}
}
