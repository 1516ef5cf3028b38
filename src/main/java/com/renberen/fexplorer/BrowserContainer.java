/*
 * Builds a window that shows a file explorer above a bottom strip holding two radio buttons, which
 * switch between clip and file listing, and an icon-only close button. The frame listens to its
 * own buttons. The close button hides the window. Either radio button writes the chosen mode into
 * the explorer's gateway, notifies the explorer's event listener if one is set, and asks the
 * explorer to refresh. SetShowClips makes the same mode change from code. The explorer passed to
 * the main constructor must be non-null, because setup reads its gateway.
 */
package com.renberen.fexplorer;

import com.renberen.cmdproc.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class BrowserContainer extends JFrame implements ActionListener {

	static final long serialVersionUID = 1L;
	
	//Main panel elements
	CFileExplorer ExplorerPanel;
	JPanel mainPanel = new JPanel();			//Main panel (JFrame BorderLayout.SOUTH)
	/**
	 * Show Clips starts selected as a field default, but initLowerControls then overwrites both
	 * buttons from the gateway's current mode.
	 */
	protected JRadioButton ShowClipsRBtn = new JRadioButton(LBL_SHOW_CLIPS, true);
	protected JRadioButton ShowFilesRBtn = new JRadioButton(LBL_SHOW_FILES, false);
	ButtonGroup RBtnGroup = new ButtonGroup();
	JPanel controlsPanel = new JPanel();
	
	//Close Button for Main panel (JFrame BorderLayout.SOUTH, Main Panel Right Panel)
	JPanel closeBtnPanel = new JPanel();
	/**
	 * actionPerformed recognises this button by its action command, not by the event source.
	 */
	JButton CloseBtn = new JButton();
	//Layouts
	FlowLayout closeBtnPanelLayout = new FlowLayout();
	
	private static final String LBL_SHOW_CLIPS = "Show Clips"; 
	private static final String LBL_SHOW_FILES = "Show Files";
	private static final String TITLE_SHOW_FILES = " Clip Browser ";
	
	private static final int GBC_WEST = GridBagConstraints.WEST;
	private static final int GBC_NONE = GridBagConstraints.NONE;
	
	/**
	 * Only the field initializers run here, so ExplorerPanel stays null and no layout is built.
	 */
	protected BrowserContainer() {}
	
	public BrowserContainer(Class pClass, String pImageRepositoryPath, CFileExplorer pFileExplorer, boolean pIsBrowserOnly) {
		ExplorerPanel = pFileExplorer;
		try {
			setSize(730, 455);
			setTitle(TITLE_SHOW_FILES);
			
			CloseBtn.setActionCommand("_btncls");
			CloseBtn.addActionListener(this);
			CloseBtn.setMargin(new Insets(0,0,0,0));
			CloseBtn.setFocusable(false);
			CloseBtn.setContentAreaFilled(false);
			// The repository path is joined directly to each file name, with no separator added
			// here.
			CloseBtn.setIcon(new ImageIcon(ResourceManager.GetResource(pClass, pImageRepositoryPath+"button_close_unp.gif")));
			CloseBtn.setPressedIcon(new ImageIcon(ResourceManager.GetResource(pClass, pImageRepositoryPath+"button_close_prs.gif")));
			// An empty border sized to the current insets keeps the button's size while drawing no
			// frame around the icon.
			CloseBtn.setBorder(new EmptyBorder(CloseBtn.getInsets()));
			
			//Lower panel
			mainPanel.setMinimumSize(new Dimension(10, 55));
			mainPanel.setPreferredSize(new Dimension(10, 55));
			mainPanel.setLayout(new BorderLayout());
			ShowClipsRBtn.setMaximumSize(new Dimension(95,23));
			ShowClipsRBtn.setMinimumSize(new Dimension(95,23));
			ShowClipsRBtn.setPreferredSize(new Dimension(95,23));
		    ShowFilesRBtn.setMaximumSize(new Dimension(95,23));
		    ShowFilesRBtn.setMinimumSize(new Dimension(95,23));
		    ShowFilesRBtn.setPreferredSize(new Dimension(95,23));
		    controlsPanel.setLayout(new GridBagLayout());
		    controlsPanel.setBorder(null);
            initLowerControls();
            // The panel placed in the south strip is the new one returned here. initLowerControls
            // runs first, so the buttons already hold the gateway's mode, their listeners and
            // their group when they are placed.
            controlsPanel = buildLowerControlsPanel();
            
            //Lower panel right pane
            closeBtnPanel.setLayout(closeBtnPanelLayout);
            closeBtnPanelLayout.setHgap(5);
            closeBtnPanelLayout.setVgap(15);
            
            closeBtnPanel.setMinimumSize(new Dimension(90, 55));
            closeBtnPanel.setPreferredSize(new Dimension(90, 55));
            closeBtnPanel.add(CloseBtn, null);
			
			// In browser-only mode the explorer component itself fills the centre; otherwise the
			// pane returned by its GetMainPane is shown.
			if(pIsBrowserOnly) {
				getContentPane().add(ExplorerPanel, BorderLayout.CENTER);
			} else {
				getContentPane().add(ExplorerPanel.GetMainPane(), BorderLayout.CENTER);
			}
			
			//Add lower panel
			getContentPane().add(mainPanel, BorderLayout.SOUTH);
			
			//Add lower panel content structure
			mainPanel.add(closeBtnPanel, BorderLayout.EAST);
			mainPanel.add(controlsPanel, BorderLayout.WEST);
			
			Image appIcon = Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(pClass, pImageRepositoryPath+"logo_icon.gif"));
	        setIconImage(appIcon);
			
			//Clip/file selection radio buttons start disabled
			SetFileSelPanelEnabled(false);
			
		} catch(Exception e) {
			// Any exception during setup is only printed, and the frame keeps whatever parts were
			// built before it.
			e.printStackTrace();
		}
	}
	
	protected void initLowerControls() {
		// The mode is read once from the gateway so the buttons match it, and the ButtonGroup then
		// keeps the two buttons mutually exclusive.
		FileSystemGateway pCmdMgr = ExplorerPanel.GetGateWayCmdManager();
		ShowClipsRBtn.setSelected(pCmdMgr.IsShowClips());
		ShowFilesRBtn.setSelected(!pCmdMgr.IsShowClips());
		// actionPerformed matches this command for either button and reads ShowClipsRBtn's
		// selection to learn the new mode.
		ShowClipsRBtn.setActionCommand("_rbtcfs");
		ShowClipsRBtn.addActionListener(this);
		//Both radio buttons share the same action command
		ShowFilesRBtn.setActionCommand(ShowClipsRBtn.getActionCommand());
		ShowFilesRBtn.addActionListener(this);
		RBtnGroup.add(ShowClipsRBtn);
		RBtnGroup.add(ShowFilesRBtn);
	}
	
	protected JPanel buildLowerControlsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		// Grid rows place Show Clips at row 0 above Show Files at row 1, whatever the add order.
		// Both buttons keep their 95x23 size with a 9-pixel left inset.
		panel.add(ShowFilesRBtn, new GridBagConstraints(0, 1, 1, 1, 0, 0, GBC_WEST, GBC_NONE, new Insets(0, 9, 7, 0), 0, 0));
		panel.add(ShowClipsRBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0, GBC_WEST, GBC_NONE, new Insets(3, 9, 0, 0), 0, 0));
		return panel;
	}
	
	public CFileExplorer GetFileExplorer() {
		return ExplorerPanel;
	}
	
	public void actionPerformed(ActionEvent pEvent) {
		
		String ActionCommand = pEvent.getActionCommand();
		
		// Both checks run in turn, but the close and radio commands differ, so one event matches
		// at most one branch.
		if(ActionCommand.equals(CloseBtn.getActionCommand())) {
			setVisible(false);
		}
		
		if(ActionCommand.equals(ShowClipsRBtn.getActionCommand())) {
			FileSystemGateway pCmdMgr = ExplorerPanel.GetGateWayCmdManager();
			CFileExplorerEvent pClipListener = ExplorerPanel.GetExplorerEventListener();
			if(ShowClipsRBtn.isSelected() == true) {
				pCmdMgr.SetShowClips(true);
				
			} else {
				pCmdMgr.SetShowClips(false);
			}
			if(pClipListener != null) {
				pClipListener.ClipModeChanged(ShowClipsRBtn.isSelected());
			}
			 // The gateway flag is set before this call, so the explorer sees the new mode when it
			 // is prompted with a null event.
			 ExplorerPanel.valueChanged(null);
		}
	}
	
	public void SetFileSelPanelEnabled(boolean pEnabled) {
		
		ShowClipsRBtn.setEnabled(pEnabled);
		ShowFilesRBtn.setEnabled(pEnabled);
	}
	
	/**
	 * Reports the button state, which SetShowClips and actionPerformed keep in step with the
	 * gateway flag.
	 */
	public boolean IsShowClips() {
		return ShowClipsRBtn.isSelected();		
	}
	
	/**
	 * Calling setSelected from code fires no action event, so this method updates the gateway and
	 * notifies the listener itself. When pRefreshFilePanel is false the explorer is not prompted,
	 * but the listener is still told of the mode.
	 */
	public void SetShowClips(boolean pShowClips, boolean pRefreshFilePanel) {
		
		ShowClipsRBtn.setSelected(pShowClips);
		ShowFilesRBtn.setSelected(!pShowClips);
		
		ExplorerPanel.GetGateWayCmdManager().SetShowClips(pShowClips);
		
		if(pRefreshFilePanel) {
			ExplorerPanel.valueChanged(null);
		}
		
		CFileExplorerEvent pListener = ExplorerPanel.GetExplorerEventListener();
		if(pListener != null) {
			pListener.ClipModeChanged(ShowClipsRBtn.isSelected());
		}
	}
}
