/*
 * Swing panel for creating, deleting, enabling and reshaping remote multi-monitor desktops, each a
 * VirtualDesktopConfiguration keyed by its IP address string. ReadVDConfigurations parses such
 * configurations from VD1, VD2, ... entries of a control file, the constructor copies them into
 * one working list, and GetVDConfigurations hands that list back. ShowSetupDialog sets the agent
 * TCP port and shows the panel in a modal dialog. Every button, checkbox and selector event then
 * goes through actionPerformed, which edits the list and calls DisplayVDInfo to rebuild the
 * monitor grid and query the remote agent.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.RemoteDesktopHandler;
import com.renberen.cmdproc.TCmdProcessor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Shows one desktop at a time. The IP strings in VDBoxSelector follow the order of the working
 * list, and every handler finds its configuration by matching the selected IP.
 */
@SuppressWarnings("serial")
public class KvMVirtualDesktopManager extends JPanel implements ActionListener
{
	/**
	 * Used to open RemoteDesktopHandler connections and, in WinDisplayPanel, to list the windows
	 * that can be assigned to a monitor.
	 */
	ProductConfiguration ProdConfig;
	/**
	 * Working set of configurations, which the selector box mirrors. Its elements are the objects
	 * passed to the constructor, so edits to a desktop change those objects in place.
	 */
	private ArrayList<VirtualDesktopConfiguration> VDConfigBuf;	
	/**
	 * While false, actionPerformed ignores every event. It is cleared around combo box rebuilds,
	 * because adding and removing items makes JComboBox fire action events.
	 */
	private boolean fIntEnabled;
	/**
	 * TCP port of the remote agent. Only ShowSetupDialog sets it, so it holds 0 until that call.
	 */
	int RDATcpPort;

	static final long serialVersionUID = 1L;
    JLabel jLabel1 = new JLabel();
    TitledBorder titledBorder1 = new TitledBorder("");
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JComboBox VDBoxSelector = new JComboBox();
    JCheckBox VDEnableChkBox = new JCheckBox();
    JButton NewVDBtn = new JButton();
    JButton DelVDBtn = new JButton();
    Border rsdb_border = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(
    	BevelBorder.RAISED, Color.white, Color.white,
        new Color(103, 101, 98),
        new Color(148, 145, 140)),
        BorderFactory.createEmptyBorder(2, 2, 2, 2));
    JPanel jPanel1 = new JPanel();
    Border border1 = BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140));
    JPanel jPanel2 = new JPanel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel CompNameLabel = new JLabel();
    JLabel MonCntLabel = new JLabel();
    JLabel VDResLabel = new JLabel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    /**
     * Row and column counts of the selected desktop. They are editable only in edit mode and are
     * read back when edit mode is turned off.
     */
    JTextField DownMonCntField = new JTextField();
    JLabel jLabel7 = new JLabel();
    JTextField AcrossMonCntField = new JTextField();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JPanel jPanel3 = new JPanel();
    Border border2 = BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140));
    Border border3;
    TitledBorder titledBorder2 = new TitledBorder("");
    /**
     * Checking this enters edit mode; unchecking it commits the edited layout.
     */
    JCheckBox WinAsgnEditChkBox = new JCheckBox();
    /**
     * Holds one WinDisplayPanel per monitor, placed at (column, row). DisplayVDInfo empties and
     * refills it.
     */
    JPanel WinHoldPanel = new JPanel(new GridBagLayout());

    /**
     * Builds the widgets, registers this panel as listener of every control with a distinct action
     * command, and copies the given configurations into the working list. A null array gives an
     * empty list. Any exception is only printed, which leaves a partly built panel.
     */
    KvMVirtualDesktopManager(ProductConfiguration ProdConf,
    	VirtualDesktopConfiguration[] VDConfBuf)
    {
    	try
    	{
    		ProdConfig = ProdConf;
    		setPreferredSize(new Dimension(400, 500));
    		setMinimumSize(getPreferredSize());
    		// Stays false until the end, so the item additions made by UpdateVDSelectorBox never
    		// reach actionPerformed. As a result, no agent connection is tried before a port is
    		// known.
    		fIntEnabled = false;   		
            jbInit();
            CompNameLabel.setForeground(SetupControlFrame.FLabelColor);
            MonCntLabel.setForeground(SetupControlFrame.FLabelColor);
            VDResLabel.setForeground(SetupControlFrame.FLabelColor);
            CompNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            MonCntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            VDResLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            
            NewVDBtn.addActionListener(this);
            NewVDBtn.setActionCommand("_newvdbtnactstr_");
            DelVDBtn.addActionListener(this);
            DelVDBtn.setActionCommand("_delvdbtnactstr_");
            VDBoxSelector.addActionListener(this);
            VDBoxSelector.setActionCommand("_vdbxslcactstr_");
            WinAsgnEditChkBox.addActionListener(this);
            WinAsgnEditChkBox.setActionCommand("_editbxactstr_");
            VDEnableChkBox.addActionListener(this);
            VDEnableChkBox.setActionCommand("_vdnblbxactstr_");

            VDConfigBuf = new ArrayList<VirtualDesktopConfiguration>(5);
            if(VDConfBuf != null)
		    {
		    	for(int i = 0; i < VDConfBuf.length; i++)
					VDConfigBuf.add(VDConfBuf[i]);
		    }
            
            UpdateVDSelectorBox();
            // Starts in view mode, with read-only count fields and monitors shown as labels.
            SetDesktopEditEnabled(false);
            fIntEnabled = true;
    	}
    	catch(Exception ex)
    	{
    		System.out.println("Error initializing KvM virtual desktop manager: " + ex.getMessage());
    	}
    }
    
    //**************************************************************************
    // Static utility method: reads desktop configurations from WallView control
    // file and returns the array of parsed configurations, or null if none
    // could be read. Reading stops at the first missing or malformed entry.
    //**************************************************************************
    public static VirtualDesktopConfiguration[] ReadVDConfigurations(WallViewWCPDataStorage CtlFile)
    {
    	ArrayList<VirtualDesktopConfiguration> VDConfigBuf = new ArrayList<VirtualDesktopConfiguration>(3);
    	String VDCfgStr;
    	StringTokenizer VDCfgTokenizer;
    	// Keys run VD1, VD2, ... with no gap; the first key whose value is empty ends the scan.
    	int Index = 1;
    	
	   	while(true)
		{
			VDCfgStr = CtlFile.GetProperty("VD" + Index);
			if(VDCfgStr.length() == 0) break;
			try
			{
				VirtualDesktopConfiguration VDConf = new VirtualDesktopConfiguration();
				
			   	// An entry is underscore-separated: IP, enable flag ("1" means enabled), a
			   	// two-digit grid code, then one token per monitor in row-major order.
			   	VDCfgTokenizer = new StringTokenizer(VDCfgStr, "_");
				VDConf.IpAddrStr = VDCfgTokenizer.nextToken();
				VDConf.IsEnabled = VDCfgTokenizer.nextToken().equals("1");
				int CfgN = Integer.parseInt(VDCfgTokenizer.nextToken());
				// The tens digit of the grid code is the row count and its units digit the column
				// count. For example, 23 gives 2 rows and 3 columns, so six monitor tokens must
				// follow. Each dimension can only be 0 to 9.
				VDConf.RowCount = CfgN / 10;
				VDConf.ColumnCount = CfgN % 10;
								
				VDConf.DesktopLayout = new int[VDConf.RowCount * VDConf.ColumnCount][6];
				for(int i = 0; i < VDConf.DesktopLayout.length; i++)
				{
					StringTokenizer MonStrTokenizer;
					String MonToken = VDCfgTokenizer.nextToken();
					// A monitor token holds two numbers split by D, stored as [5]=1 and shown as
					// DVI, or otherwise split by R, stored as [5]=0.
					if(MonToken.contains("D"))
					{
						MonStrTokenizer = new StringTokenizer(MonToken, "D");
						VDConf.DesktopLayout[i][5] = 1;
					}
					else
					{
						MonStrTokenizer = new StringTokenizer(MonToken, "R");
						VDConf.DesktopLayout[i][5] = 0;
					}
					
					// The first number is split into digits as well: the token 12D3 gives [1]=1,
					// [2]=2, [0]=3 and [5]=1. Entries [3] and [4] stay 0.
					int RGBCfg = Integer.parseInt(MonStrTokenizer.nextToken());
					VDConf.DesktopLayout[i][1] = RGBCfg / 10;
					VDConf.DesktopLayout[i][2] = RGBCfg % 10;
					VDConf.DesktopLayout[i][0] = Integer.parseInt(MonStrTokenizer.nextToken());
				}
				
				VDConfigBuf.add(VDConf);
				Index++;
			}
			catch(Exception ex)
			{
				// A missing token or a non-numeric field ends the scan. Configurations parsed
				// before it are still returned, and later keys are not read.
				break;
			}
		}
		VirtualDesktopConfiguration[] VDConfBuf =
		(VirtualDesktopConfiguration[])VDConfigBuf.toArray(new VirtualDesktopConfiguration[VDConfigBuf.size()]);
		// An empty result is reported as null rather than as a zero-length array.
		if(VDConfBuf.length == 0) return null;
		return VDConfBuf;
    }
    //*************************************************************
    // Shows the setup dialog using the given RDA TCP port
    //*************************************************************
    public void ShowSetupDialog(Component Parent, int RDATcpPort)
    {
    	// Stored for DisplayVDInfo and the New button, which both open agent connections on this
    	// port.
    	this.RDATcpPort = RDATcpPort;
    	// doClick fires actionPerformed with edit mode off, so any pending layout edit is
    	// committed or rejected before the dialog opens again.
    	if(WinAsgnEditChkBox.isSelected()) WinAsgnEditChkBox.doClick();
    	// Refreshes the selected desktop by querying its agent on the new port. With no desktops
    	// the selection is null and the fields are cleared.
    	DisplayVDInfo((String) VDBoxSelector.getSelectedItem());
    	
    	// Changes the look and feel for the whole application, not just this dialog. Components
    	// already built keep their current UI.
    	try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); }
		catch(Exception ex) { System.out.println("Failed to set system look and feel"); }
    	
    	// The panel itself is the dialog's message. The call blocks until the user closes the
    	// dialog, and edits made meanwhile stay in the working list.
    	JOptionPane.showMessageDialog(Parent, this,
    		" Extended Desktop Manager", JOptionPane.PLAIN_MESSAGE);
    }
    
    /**
     * Switches between edit and view mode. In edit mode the count fields become editable and every
     * monitor cell shows its window combo box. In view mode the fields are read-only and each cell
     * shows its selection as a label.
     */
    private void SetDesktopEditEnabled(boolean State)
    {
    	DownMonCntField.setEditable(State);
        AcrossMonCntField.setEditable(State);
        if(WinHoldPanel != null)
        {
        	Component[] WinPanelBuf = WinHoldPanel.getComponents();
        	for(int i = 0; i < WinPanelBuf.length; i++)
        		if(WinPanelBuf[i] instanceof WinDisplayPanel)
        			((WinDisplayPanel) WinPanelBuf[i]).SetBoxEditable(State);
        }
        repaint();
    }
    
    /**
     * Refills the selector with one IP string per configuration, in list order. When fIntEnabled
     * is true, the selection changes caused by removing and adding items fire action events, and
     * actionPerformed then redisplays a desktop.
     */
    private void UpdateVDSelectorBox()
    {
		VDBoxSelector.removeAllItems();
		VirtualDesktopConfiguration[] VDConfBuf =
			(VirtualDesktopConfiguration[])VDConfigBuf.toArray(new VirtualDesktopConfiguration[VDConfigBuf.size()]);
		for(int i = 0; i < VDConfBuf.length; i++)
			VDBoxSelector.addItem(VDConfBuf[i].IpAddrStr);
    }
    
    //**************************************************************
    // Shows the virtual desktop information or clears all fields
    //**************************************************************
    private void DisplayVDInfo(String IpAddrStr)
    {
    	VirtualDesktopConfiguration[] VDConfBuf =
			(VirtualDesktopConfiguration[])VDConfigBuf.toArray(new VirtualDesktopConfiguration[VDConfigBuf.size()]);
    	// Emptied in every case, so a null selection or an IP that is not found leaves an empty
    	// grid.
    	WinHoldPanel.removeAll();
    
    	if(IpAddrStr != null && VDConfBuf.length > 0)
    	{
			for(int k = 0; k < VDConfBuf.length; k++)
			{
				// Every configuration with this IP is shown; the New button refuses to add an IP
				// that is already present.
				if(IpAddrStr.equals(VDConfBuf[k].IpAddrStr))
	    		{
	    			VDEnableChkBox.setSelected(VDConfBuf[k].IsEnabled);
	    			DownMonCntField.setText(String.valueOf(VDConfBuf[k].RowCount));
	    			AcrossMonCntField.setText(String.valueOf(VDConfBuf[k].ColumnCount));
	    			
	    			// count walks DesktopLayout in row-major order, so cell (i, j) shows row
	    			// i*ColumnCount+j. In a 2x3 grid, cell (1, 0) shows row 3.
	    			int count = 0;
	    			for(int i = 0; i < VDConfBuf[k].RowCount; i++)
	    			{
	    				for(int j = 0; j < VDConfBuf[k].ColumnCount; j++)
	    				{
	    					// The text copies the combo item format "RGB n" or "DVI n", so
	    					// WinDisplayPanel can select the matching item.
	    					String MonIdStr = " " + VDConfBuf[k].DesktopLayout[count][0];
	    					String RGBStr;
	    					if(VDConfBuf[k].DesktopLayout[count][5] == 1)
	    						RGBStr = "DVI" + MonIdStr;
	    					else
	    						RGBStr = "RGB" + MonIdStr;
	    					
	    					// The panel name is "index row column". The commit step parses the
	    					// index back to find the layout row, so this format and the commit
	    					// parsing must change together.
	    					WinHoldPanel.add(new WinDisplayPanel(new String(count + " " + i + " " + j), RGBStr),
	    						new GridBagConstraints(j, i, 1, 1, 0, 0, GridBagConstraints.CENTER,
	    							GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
	    					count++;
	    				}
	    			}
	    			try
	    			{
	    				// A new handler is made on each display. It asks the remote agent for its
	    				// computer name, monitor count and resolution.
	    				RemoteDesktopHandler RDataHandler = new RemoteDesktopHandler(ProdConfig, null);
	    				RDataHandler.SetTCPort(RDATcpPort);
	    				Properties RDAInfoBuf;
						RDAInfoBuf = RDataHandler.ObtainRDAInfo(IpAddrStr);
						CompNameLabel.setText(RDAInfoBuf.getProperty("RDA_COMPUTER_NAME"));
						MonCntLabel.setText(RDAInfoBuf.getProperty("RDA_DESKTOP_MONITORS"));
						// The agent reports the resolution as two space-separated numbers; "3840
						// 1080" is shown as "3840 X 1080".
						VDResLabel.setText(RDAInfoBuf.getProperty("RDA_DESKTOP_RESOLUTION").replace(" ", " X "));
						SetDesktopEditEnabled(false);
	    			}
	    			catch(Exception ex)
	    			{
	    				// Any failure, including a missing property, only shows a warning. The
	    				// info labels keep whatever they held before.
	    				JOptionPane.showMessageDialog(this, "Failed to connect to: " + IpAddrStr,
	    					" Extended Desktop Manager", JOptionPane.WARNING_MESSAGE);
	    			}
	    		}
	    	}
    	}
    	else
    	{
    		// Reached for a null IP or an empty list; dashes mark the info labels as unknown.
    		MonCntLabel.setText("-");
			DownMonCntField.setText(null);
			AcrossMonCntField.setText(null);
			CompNameLabel.setText("-");
			VDResLabel.setText("-");
    	}
    	// Needed because components were removed and added; without validate the new grid would
    	// not be laid out.
    	validate();
    	repaint();
    }
    
    //***************************************************
    // Returns current virtual desktop (VD) configurations
    //***************************************************
    public VirtualDesktopConfiguration[] GetVDConfigurations()
    {
    	// The array is new, but its elements are the same objects the panel edits, so later edits
    	// show through it.
    	return	(VirtualDesktopConfiguration[])VDConfigBuf.toArray(new VirtualDesktopConfiguration[VDConfigBuf.size()]);
    }
    
    //*******************************************************
    // CALLBACK: Processes action events generated by buttons,
    // check boxes and the desktop selector
    //*******************************************************
    public void actionPerformed(ActionEvent event)
	{
    	// Drops events fired while the panel is being built or while it rebuilds the selector.
    	if(!fIntEnabled) return;
    	
    	String ActionStr = event.getActionCommand();
	    // Enable checkbox: copies its state into IsEnabled of the selected desktop.
	    if(ActionStr.equals(VDEnableChkBox.getActionCommand()))
	    {
	    	VirtualDesktopConfiguration[] VDConfBuf =
			(VirtualDesktopConfiguration[])VDConfigBuf.toArray(new VirtualDesktopConfiguration[VDConfigBuf.size()]);
	    	String CurrentIP = (String)VDBoxSelector.getSelectedItem();
	    	// With no desktops the checkbox cannot stay checked.
	    	if(VDConfBuf.length == 0) VDEnableChkBox.setSelected(false);
	    	for(int i = 0; i < VDConfBuf.length; i++)
	    	{
	    		if(CurrentIP.equals(VDConfBuf[i].IpAddrStr))
	    		{
	    			VDConfBuf[i].IsEnabled = VDEnableChkBox.isSelected();
	    			// Refills the list from the array in the same order. The array holds the
	    			// list's own objects, so the changed flag is already in place.
	    			VDConfigBuf.clear();
	    			for(int k = 0; k < VDConfBuf.length; k++)
	    				VDConfigBuf.add(VDConfBuf[k]);
	    			break;
	    		}
	    	}
	    }
	    else if(ActionStr.equals(WinAsgnEditChkBox.getActionCommand()))
	    {
	    	// Edit checkbox: New and Delete are disabled while editing, so the desktop being
	    	// edited cannot be removed or replaced.
	    	NewVDBtn.setEnabled(!WinAsgnEditChkBox.isSelected());
	    	DelVDBtn.setEnabled(!WinAsgnEditChkBox.isSelected());
	    	
	    	VirtualDesktopConfiguration[] VDConfBuf =
			(VirtualDesktopConfiguration[])VDConfigBuf.toArray(new VirtualDesktopConfiguration[VDConfigBuf.size()]);
	    	boolean EditState = WinAsgnEditChkBox.isSelected();
	    	// With no desktops there is nothing to edit, so the click is undone and the buttons
	    	// are restored.
	    	if(VDConfBuf.length == 0)
	    	{
	    		WinAsgnEditChkBox.setSelected(!EditState);
	    		NewVDBtn.setEnabled(!WinAsgnEditChkBox.isSelected());
	    		DelVDBtn.setEnabled(!WinAsgnEditChkBox.isSelected());
	    		return;
	    	}
    		
	    	SetDesktopEditEnabled(EditState);
	    	
	    	if(EditState == false) // update VD info
	    	{
	    		String CurrentIP = (String)VDBoxSelector.getSelectedItem();
	    		for(int i = 0; i < VDConfBuf.length; i++)
	    		{
	    			if(CurrentIP.equals(VDConfBuf[i].IpAddrStr))
	    			{
	    				try
	    				{
	    					// A non-numeric count throws here; the user is warned and the stored
	    					// counts are shown again. Edit mode has already been turned off above.
	    					int DnNum = Integer.parseInt(DownMonCntField.getText());
	    					int AcrNum = Integer.parseInt(AcrossMonCntField.getText());
	    					// The monitor total must stay the same; only the shape of the grid may
	    					// change. A 1x4 desktop may become 2x2, but not 2x3.
	    					if(VDConfBuf[i].RowCount * VDConfBuf[i].ColumnCount != DnNum * AcrNum)
	    					{
	    						JOptionPane.showMessageDialog(this, "Total number of monitors must be " + VDConfBuf[i].RowCount * VDConfBuf[i].ColumnCount,
				    					" Illegal layout", JOptionPane.WARNING_MESSAGE);
				    			// Stays in view mode and restores the stored counts. The edit
				    			// checkbox is already unchecked.
				    			SetDesktopEditEnabled(false);
				    			DownMonCntField.setText(String.valueOf(VDConfBuf[i].RowCount));
				    			AcrossMonCntField.setText(String.valueOf(VDConfBuf[i].ColumnCount));
				    			return;
	    					}
	    					// Set before the cells are read. Each cell keeps its old index, so on
	    					// redisplay every window assignment moves to the cell with the same
	    					// row-major index in the new shape.
	    					VDConfBuf[i].RowCount = DnNum;
	    					VDConfBuf[i].ColumnCount = AcrNum;
	    			
	    					Component[] WinPanelBuf = WinHoldPanel.getComponents();
	    					for(int k = 0; k < WinPanelBuf.length; k++)
	    					{
	    						if(WinPanelBuf[k] instanceof WinDisplayPanel)
	    						{
	    							// The first name token is the index. Row and column follow from
	    							// it in the new grid: row goes to [2] and column to [1]; for
	    							// example, index 4 in a 2x3 grid writes [2]=1 and [1]=1.
	    							StringTokenizer MToken = new StringTokenizer(WinPanelBuf[k].getName(), " ");
	    							int c = Integer.parseInt(MToken.nextToken());
	    							int[] AssgndWin = ((WinDisplayPanel)WinPanelBuf[k]).GetAssignedWindow();
	    							// GetAssignedWindow returns {type, window}. Type 1 means DVI
	    							// and 0 means RGB, the same coding ReadVDConfigurations stores
	    							// in [5].
	    							VDConfBuf[i].DesktopLayout[c][5] = AssgndWin[0];
	    							VDConfBuf[i].DesktopLayout[c][0] = AssgndWin[1];
	    							VDConfBuf[i].DesktopLayout[c][2] = c / AcrNum;
	    							VDConfBuf[i].DesktopLayout[c][1] = c % AcrNum;
	    						}
	    					}
	    					VDConfigBuf.clear();
			    			for(int k = 0; k < VDConfBuf.length; k++)
			    				VDConfigBuf.add(VDConfBuf[k]);
			    			
			    			// Rebuilds the grid in the new shape from the committed layout and
			    			// queries the agent again.
			    			DisplayVDInfo(CurrentIP);
	    				}
	    				catch(NumberFormatException ex)
	    				{
	    					JOptionPane.showMessageDialog(this, "Monitor counts must be numbers",
	    						" Illegal layout", JOptionPane.WARNING_MESSAGE);
	    					DownMonCntField.setText(String.valueOf(VDConfBuf[i].RowCount));
	    					AcrossMonCntField.setText(String.valueOf(VDConfBuf[i].ColumnCount));
	    				}
	    				catch(Exception ex) { System.out.println("VD setup internal error: " + ex.getMessage()); }
	    			}
	    		}
	    	}
	    }
	    else if(ActionStr.equals(VDBoxSelector.getActionCommand()))
	    {
	    	// Selector: shows the newly chosen desktop. Events from UpdateVDSelectorBox and
	    	// setSelectedItem also take this path.
	    	String IpAddrStr = (String)VDBoxSelector.getSelectedItem();
	    	DisplayVDInfo(IpAddrStr);
	    }
	    else if(ActionStr.equals(DelVDBtn.getActionCommand()))
	    {
	    	VirtualDesktopConfiguration[] VDConfBuf =
			(VirtualDesktopConfiguration[])VDConfigBuf.toArray(new VirtualDesktopConfiguration[VDConfigBuf.size()]);
	    	String CurrentIP = (String)VDBoxSelector.getSelectedItem();
	    	// Deleting the last desktop leaves nothing selected, so the enable checkbox is
	    	// cleared.
	    	if(VDConfBuf.length == 1)
	    		VDEnableChkBox.setSelected(false);
	    	for(int i = 0; i < VDConfBuf.length; i++)
	    	{
	    		if(CurrentIP.equals(VDConfBuf[i].IpAddrStr))
	    		{
	    			// Removes the first list element equal to this configuration. Rebuilding the
	    			// selector then fires its events, which display the new first desktop or clear
	    			// the fields when none is left.
	    			VDConfigBuf.remove(VDConfBuf[i]);
	    			UpdateVDSelectorBox();
	    		}
	    	}
	    }
	    else if(ActionStr.equals(NewVDBtn.getActionCommand()))
	    {
	    	// Returns null when the user cancels, and then nothing happens.
	    	String IpAddrStr = JOptionPane.showInputDialog(this,
	    		"Enter IP address of the remote computer with multiple monitors\n" +
	    		"and RDA installed and press \"OK\" to connect." , " Create new extended desktop",
	    		JOptionPane.PLAIN_MESSAGE);
	    	if(IpAddrStr != null)
	    	{
	    	// A null result from the address parser is treated as an invalid address. The input
	    	// string as typed, not a parsed form, becomes the desktop key.
	    	if(TCmdProcessor.IPAddressParser(IpAddrStr) != null)
	    	{
	    		VirtualDesktopConfiguration[] VDConfBuf =
	    			(VirtualDesktopConfiguration[])VDConfigBuf.toArray(new VirtualDesktopConfiguration[VDConfigBuf.size()]);
	    		for(int i = 0; i < VDConfBuf.length; i++)
	    		{
		    		// Compared as exact strings with each stored IP.
		    		if(IpAddrStr.equals(VDConfBuf[i].IpAddrStr))
		    		{
		    			JOptionPane.showMessageDialog(this, "A virtual desktop with this IP address is already created",
	    					" Create new extended desktop", JOptionPane.WARNING_MESSAGE);
		    			return;
		    		}
	    		}
	    		RemoteDesktopHandler RDataHandler = new RemoteDesktopHandler(ProdConfig, null);
	    		RDataHandler.SetTCPort(RDATcpPort);
	    		Properties RDAInfoBuf = RDataHandler.ObtainRDAInfo(IpAddrStr);
	    		// A null reply means no agent answered at this address.
	    		if(RDAInfoBuf == null)
    			{
    				JOptionPane.showMessageDialog(this, "Remote Desktop Agent is not found at: " + IpAddrStr,
	    				" Create new extended desktop", JOptionPane.WARNING_MESSAGE);
	    			return;
    			}
	    		int MonCount = Integer.parseInt(RDAInfoBuf.getProperty("RDA_DESKTOP_MONITORS"));
	    		// Only a machine reporting two or more monitors can become an extended desktop.
	    		if(MonCount > 1)
	    		{
	    			VirtualDesktopConfiguration VDC = new VirtualDesktopConfiguration();
	    			// The default layout puts every monitor in one row. Monitor i gets window i+1,
	    			// column i, row 0 and RGB, so 3 monitors hold windows 1, 2 and 3 in one row.
	    			int[][] MonLayoutBuf = new int[MonCount][6];
	    			for(int i = 0; i < MonCount; i++)
	    			{
	    				// Made anew on each pass because nextToken consumes the tokenizer. Every
	    				// monitor gets the two numbers of the primary resolution in [3] and [4].
	    				StringTokenizer R = new StringTokenizer(RDAInfoBuf.getProperty("RDA_PRIMARY_RESOLUTION"), " ");
	    				MonLayoutBuf[i][0] = i + 1;
	    				MonLayoutBuf[i][1] = i;
	    				MonLayoutBuf[i][2] = 0;
	    				MonLayoutBuf[i][3] = Integer.parseInt(R.nextToken());
	    				MonLayoutBuf[i][4] = Integer.parseInt(R.nextToken());
	    				MonLayoutBuf[i][5] = 0;
	    			}
	    			StringTokenizer R = new StringTokenizer(RDAInfoBuf.getProperty("RDA_DESKTOP_RESOLUTION"), " ");
	    			// PixelResolution takes the two numbers the agent reports for the whole
	    			// desktop.
	    			VDC.PixelResolution = new Dimension(Integer.parseInt(R.nextToken()), Integer.parseInt(R.nextToken()));
	    			VDC.DesktopLayout = MonLayoutBuf;
	    			VDC.ColumnCount = MonLayoutBuf.length;
	    			VDC.RowCount = 1;
	    			VDC.IpAddrStr = IpAddrStr;
	    			VDConfigBuf.add(VDC);
	    			
	    			// Events from rebuilding the selector are suppressed. setSelectedItem then
	    			// fires one action event, which displays the new desktop wherever it sits in
	    			// the list.
	    			fIntEnabled = false;
	    			UpdateVDSelectorBox();
	    			fIntEnabled = true;
	    			VDBoxSelector.setSelectedItem(IpAddrStr);
	    		}
	    		else
		    		JOptionPane.showMessageDialog(this, "Computer at " + IpAddrStr + " reports only one display.\n" +
	    			"This computer can not be used as an extended desktop", " Extended Desktop Manager", JOptionPane.WARNING_MESSAGE);
	    	}
	    	else
	    		JOptionPane.showMessageDialog(this, "Invalid IP address", " Extended Desktop Manager", JOptionPane.WARNING_MESSAGE);
    		}
	    }
	}
    
    /**
     * Lays out the panel with GridBagLayout. The title label comes first, then the selector with
     * Delete and New, then the enable checkbox. Below them is a titled panel with the agent info
     * labels and the layout editor: the Edit checkbox, the rows X columns fields and the monitor
     * grid.
     */
    private void jbInit() throws Exception {
      titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), " Monitor layout and window assignment  ");
      border3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), " Monitor layout and window assignment  ");
      this.setLayout(gridBagLayout4);
      jLabel1.setText("Extended Desktop: ");
      VDEnableChkBox.setText("Enable selected desktop");
      NewVDBtn.setMaximumSize(new Dimension(65, 23));
      NewVDBtn.setMinimumSize(new Dimension(65, 23));
      NewVDBtn.setPreferredSize(new Dimension(65, 23));
      NewVDBtn.setText("New");
      DelVDBtn.setText("Delete");
      jPanel1.setLayout(gridBagLayout3);
      jPanel2.setLayout(gridBagLayout2);
      jLabel2.setText("Computer Name:");
      jLabel3.setText("Desktop Resolution:");
      jLabel4.setText("Total monitors:");
      MonCntLabel.setMaximumSize(new Dimension(70, 15));
      MonCntLabel.setMinimumSize(new Dimension(70, 15));
      MonCntLabel.setPreferredSize(new Dimension(70, 15));
      CompNameLabel.setMaximumSize(new Dimension(70, 15));
      CompNameLabel.setMinimumSize(new Dimension(70, 15));
      CompNameLabel.setPreferredSize(new Dimension(70, 15));
      VDResLabel.setMaximumSize(new Dimension(70, 15));
      VDResLabel.setMinimumSize(new Dimension(70, 15));
      VDResLabel.setPreferredSize(new Dimension(70, 15));
      DownMonCntField.setMinimumSize(new Dimension(20, 20));
      DownMonCntField.setPreferredSize(new Dimension(20, 20));
      DownMonCntField.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel7.setText(" X ");
      AcrossMonCntField.setMinimumSize(new Dimension(20, 20));
      AcrossMonCntField.setPreferredSize(new Dimension(20, 20));
      AcrossMonCntField.setHorizontalAlignment(SwingConstants.RIGHT);
      jPanel3.setLayout(gridBagLayout1);
      jPanel2.setBorder(null);
      jPanel1.setBorder(titledBorder2);
      WinAsgnEditChkBox.setMaximumSize(new Dimension(23, 23));
      WinAsgnEditChkBox.setMinimumSize(new Dimension(23, 23));
      WinAsgnEditChkBox.setPreferredSize(new Dimension(23, 23));
      WinAsgnEditChkBox.setText("Edit");
      WinHoldPanel.setBorder(rsdb_border);
      this.setBorder(rsdb_border);
      jPanel3.setBorder(null);
      jPanel2.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(4, 4, 0, 15), 0, 0));
      jPanel2.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(10, 4, 0, 24), 0, 0));
      jPanel2.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(10, 4, 12, 0), 0, 0));
      jPanel2.add(VDResLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
          ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
          new Insets(13, 5, 10, 0), 113, 0));
      jPanel2.add(MonCntLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
          ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
          new Insets(12, 5, 0, 0), 113, 0));
      jPanel2.add(CompNameLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
          new Insets(2, 5, 0, 0), 113, 0));
      jPanel1.add(jPanel3, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 1, 5, 2), 0, 0));
      this.add(VDBoxSelector,
               new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 4, 0, 0), 88, -1));
      this.add(DelVDBtn, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.NONE,
          new Insets(0, 19, 0, 0), 0, 0));
      this.add(jPanel1, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(6, 4, 6, 5), 0, -2));
      this.add(NewVDBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.NONE,
          new Insets(0, 16, 0, 28), 0, 0));
      jPanel3.add(WinAsgnEditChkBox, new GridBagConstraints(0, 0, 1, 1, 1.0,
          0.0
          ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 70), 0, 0));
      // The grid sits in a scroll pane, so large grids of 100x75 cells can be scrolled.
      jPanel3.add(new JScrollPane(WinHoldPanel,
												JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
												new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0,
												GridBagConstraints.CENTER, GridBagConstraints.BOTH,
												new Insets(8, 1, 5, 2), 0, 0));
      jPanel3.add(DownMonCntField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 0, 0, 0), 10, 0));
      jPanel3.add(AcrossMonCntField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
          , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 0, 0, 5), 10, 0));
      jPanel3.add(jLabel7, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(6, 4, 4, 4), 0, 0));
      this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(5, 4, 5, 37), 0, 0));
      this.add(VDEnableChkBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(7, 2, 7, 26), 0, 0));
      jPanel1.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(5, 1, 0, 12), 0, 0));
    }
    
    /**
     * One monitor cell; it is an inner class so it can read ProdConfig for the windows that may be
     * assigned.
     */
    private class WinDisplayPanel extends Box
    {
    	static final long serialVersionUID = 1L;
    	JComboBox WinSelBox;
    	WinDisplayPanel(String PanelName, String WinAssgnSetup)
    	{
    		super(BoxLayout.X_AXIS);
    		setPreferredSize(new Dimension(100, 75));
    		setMinimumSize(getPreferredSize());
    		setName(PanelName);
    		setBackground(new Color(148, 156, 206));
    		setOpaque(true);
    		setBorder(new LineBorder(Color.BLACK, 1));
    		WinSelBox = new JComboBox();
    		// only windows with input types 2 and 6 can be assigned
    		for(int i = 1; i <= ProdConfig.TotalWindows; i++)
    		{
    			if(ProdConfig.IsWindowExposed(i) &&
    				(ProdConfig.InputTypeBuf[i - 1] == 2 ||
    				ProdConfig.InputTypeBuf[i - 1] == 6))
    			{
    				// Each qualifying window is offered twice, once per connection type. Window
    				// numbers start at 1, while InputTypeBuf is indexed from 0.
    				WinSelBox.addItem(new String("RGB " + i));
    				WinSelBox.addItem(new String("DVI " + i));
    			}
    		}
    		WinSelBox.setPreferredSize(new Dimension(60, 21));
    		WinSelBox.setMinimumSize(WinSelBox.getPreferredSize());
    		WinSelBox.setMaximumSize(WinSelBox.getPreferredSize());
    		// A non-editable JComboBox ignores an item that is not in its list. An unknown
    		// assignment therefore leaves the first added item selected, or none if no window
    		// qualified.
    		WinSelBox.setSelectedItem(WinAssgnSetup);
    		SetBoxEditable(false);
    	}
    	/**
    	 * Replaces the cell's content on each call: the combo box in edit mode, or a new bold
    	 * white label of the current selection in view mode. A choice made while editing therefore
    	 * shows once editing ends, and validate lays out the new children.
    	 */
    	public void SetBoxEditable(boolean State)
    	{
    		removeAll();
    		if(State)
    		{
    			add(Box.createHorizontalGlue());
	 			add(WinSelBox);
	 			add(Box.createHorizontalGlue());
	 		}
	 		else
	 		{
	 			add(Box.createHorizontalGlue());
	 			JLabel WinNumLabel = new JLabel((String)WinSelBox.getSelectedItem());
				WinNumLabel.setFont(WinNumLabel.getFont().deriveFont(Font.BOLD));
				WinNumLabel.setForeground(Color.WHITE);
				add(WinNumLabel);
				add(Box.createHorizontalGlue());
	 		}
    		validate();
    	}
    	public int[] GetAssignedWindow()
    	{
    		// Parses the selected item: "RGB 5" gives {0, 5} and "DVI 5" gives {1, 5}.
    		StringTokenizer WToken = new StringTokenizer((String)WinSelBox.getSelectedItem(), " ");
    		int[] WinParam = new int[2];
    		if(WToken.nextToken().equals("RGB"))
    			WinParam[0] = 0;
    		else
    			WinParam[0] = 1;
    		WinParam[1] = Integer.parseInt(WToken.nextToken());
    		return WinParam;
    	}
    }
}
