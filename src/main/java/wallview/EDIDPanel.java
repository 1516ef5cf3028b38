/*
 * Builds the settings panel for display identification (EDID) data: one section shows the EDID
 * currently on a chosen video input, and another manages a device-side list of 60 numbered EDID
 * entries. Every button and combo box sends its event to one dispatcher, which matches the action
 * command and issues a numbered parameter command through the shared command manager. After most
 * commands it re-reads the device state with GetEDIDInfo. Slow operations either show a temporary
 * message window and queue their work on the event thread, or run file transfers on a worker
 * thread and hand their dialog and list updates back through invokeLater. The list contents live
 * in EDIDListBuf and in the list combo box, and fEventsAllowed keeps programmatic combo changes
 * from triggering the handlers.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.cmdproc.WCPFTPClient;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Registers itself as the listener for every control and tells them apart by action command
 * string, so each command set in the constructor must match a branch in actionPerformed(String,
 * Object).
 */
public class EDIDPanel extends JPanel implements ActionListener {

	/**
	 * Shows the fields of the selected list entry, while InputEDIDInfoPanel shows the EDID of the
	 * selected input; both take the same five-field array.
	 */
	EDIDInfoPanel ListEDIDInfoPanel;
	EDIDInfoPanel InputEDIDInfoPanel;
	/**
	 * After LoadEDIDList it holds exactly 60 items, and item index i stands for list entry i+1.
	 */
	JComboBox EDIDListBox = new JComboBox();
	JButton CaptureBtn    = new JButton("Capture");
	JButton RenameBtn     = new JButton("Rename");
	JButton DelBtn        = new JButton("Delete");
	JButton ImportBtn     = new JButton("Import");
	JButton ExportBtn     = new JButton("Export");
	JButton LoadBtn       = new JButton("Load");
	JButton ResetBtn      = new JButton("Default");
	/**
	 * Item text depends on the product branch in the constructor and is sent raw in the load and
	 * default commands, so its format matters to the device.
	 */
	JComboBox InputTypeNumBox = new JComboBox();
	ProductConfiguration pProdConfig;
	CmnCmdManager pCmdManager;
	/**
	 * False during construction and while LoadEDIDList rebuilds the list, so the add, remove and
	 * select calls made by code do not run the handlers.
	 */
	boolean fEventsAllowed = false;
	/**
	 * One row per occupied list entry; column 0 is the entry number as text, column 1 the name,
	 * and columns 2 to 6 the five fields shown in the info panel.
	 */
	String[][] EDIDListBuf;
	/**
	 * Shared by import and export so the next file dialog opens on the last file picked in either
	 * one.
	 */
	File FCSelFilePath = null;
	Frame frameowner;

	/**
	 * Creates every control and lays it out, but fetches nothing from the device; LoadControls
	 * must be called afterwards to fill the list and the input info.
	 */
	EDIDPanel(Frame frameowner, CmnCmdManager pCmdManager, ProductConfiguration pProdConfig)
	{
		this.pCmdManager = pCmdManager;
		this.pProdConfig = pProdConfig;
		this.frameowner = frameowner;
		ListEDIDInfoPanel = new EDIDInfoPanel();
		InputEDIDInfoPanel = new EDIDInfoPanel();
		InputEDIDInfoPanel.setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), " EDID Info"));

		// Define the list of inputs
		if (pProdConfig.ProductID == 11 && !"MediaWall 2900".equals(pProdConfig.ProductName)) {
			for (int i=0; i<pProdConfig.InputTypeBuf.length; i++)
				if (pProdConfig.InputTypeBuf[i] == 2 ||
				pProdConfig.InputTypeBuf[i] == 6) // Include only the inputs that have EDID field
					InputTypeNumBox.addItem(" "+(i+1)+" ");
		}
		else {
			// Otherwise each window gets two items; TotalWindows 2 gives DVI 1, HDMI 1, DVI 2,
			// HDMI 2.
			for (int i=0; i<pProdConfig.TotalWindows; i++) {
				InputTypeNumBox.addItem("DVI "+(i+1));
				InputTypeNumBox.addItem("HDMI "+(i+1));
			}
		}

		InputTypeNumBox.addActionListener(this);
		InputTypeNumBox.setActionCommand("_inptnmbx_");
		EDIDListBox.addActionListener(this);
		EDIDListBox.setActionCommand("_edlstbx_");
		CaptureBtn.addActionListener(this);
		CaptureBtn.setActionCommand("_cptrbtn_");
		RenameBtn.addActionListener(this);
		RenameBtn.setActionCommand("_rnmbtn_");
		DelBtn.addActionListener(this);
		DelBtn.setActionCommand("_delbtn_");
		LoadBtn.addActionListener(this);
		LoadBtn.setActionCommand("_loadbtn_");
		ResetBtn.addActionListener(this);
		ResetBtn.setActionCommand("_rstbtn_");
		ExportBtn.addActionListener(this);
		ExportBtn.setActionCommand("_expbtn_");
		// Import and Export start disabled and are enabled only by a list selection event for an
		// entry above 10.
		ExportBtn.setEnabled(false);
		ImportBtn.addActionListener(this);
		ImportBtn.setActionCommand("_impbtn_");
		ImportBtn.setEnabled(false);

		this.setLayout(new GridBagLayout());

		// Create Input EDID panel
		JPanel pInEDIDPanel = new JPanel(new GridBagLayout());
		pInEDIDPanel.setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), " Input EDID "));
		JPanel pInputSelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		pInputSelPanel.add(new JLabel("Input:"));
		pInputSelPanel.add(InputTypeNumBox);
		JPanel pButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		pButtonsPanel.add(LoadBtn);
		pButtonsPanel.add(ResetBtn);

		// The input info panel spans two rows of column 0, and the input selector and the
		// Load/Default buttons are stacked in column 1 beside it.
		pInEDIDPanel.add(InputEDIDInfoPanel, new GridBagConstraints(0, 0, 1, 2,	1.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0));
		pInEDIDPanel.add(pInputSelPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		pInEDIDPanel.add(pButtonsPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		GridBagConstraints.NONE, new Insets(5, 0, 8, 5), 0, 0));

		// ========== EDID List =============
		JPanel pListPanel = new JPanel(new GridBagLayout());
		pListPanel.setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), " EDID list "));

		pListPanel.add(EDIDListBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
		pListPanel.add(CaptureBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		pListPanel.add(RenameBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		pListPanel.add(DelBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// The entry details sit under the list combo and span two rows, so Import and Export line
		// up in the lower row under Rename and Delete.
		pListPanel.add(ListEDIDInfoPanel, new GridBagConstraints(0, 1, 1, 2, 1.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), 0, 0));
		pListPanel.add(ImportBtn, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
		GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
		pListPanel.add(ExportBtn, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
		GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));

		this.add(pInEDIDPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0));
		// A weighty of 100 against 0 for the input section gives all spare height to this cell,
		// and the NORTH anchor keeps both sections at the top.
		this.add(pListPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 100.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0));

		// Events are let through only once every control exists and is wired up.
		fEventsAllowed = true;
	}


	/**
	 * The list must be loaded first, because UpdateListEDIDInfo reads the EDIDListBuf that
	 * LoadEDIDList fills. Calling the string dispatcher directly with the input box command then
	 * fetches the input EDID without passing the fEventsAllowed gate.
	 */
	public void LoadControls()
	{
		LoadEDIDList();
		UpdateListEDIDInfo();
		actionPerformed(InputTypeNumBox.getActionCommand(), null);
	}



	/**
	 * Builds an undecorated window owned by the frame, centered on it, with the message between
	 * glue; the caller shows it and must hide and dispose it.
	 */
	private JWindow CreateTempMsgWindow(String msg)
	{
		final JWindow loadwnd = new JWindow(frameowner);
		Box msgpanel = Box.createHorizontalBox();
		msgpanel.add(Box.createHorizontalGlue());
		JLabel msglbl = new JLabel(msg);
		msglbl.setForeground(SetupControlFrame.FLabelColor);
		msgpanel.add(msglbl);
		msgpanel.add(Box.createHorizontalGlue());
		msgpanel.setBorder(new CompoundBorder(new EmptyBorder(15, 15, 15, 15),
				BorderFactory.createEtchedBorder(Color.WHITE, new Color(142, 142, 142))));
		loadwnd.getContentPane().add(msgpanel,"Center");
		loadwnd.pack();
		ForteMediaWall.CenterFrame(loadwnd, frameowner);

		return loadwnd;
	}


	/**
	 * Fetches all entries by passing null to GetEDIDInfo, then rebuilds the combo as 60 "<empty>"
	 * placeholders and overwrites the slots of the returned entries. For example, the row {"12",
	 * "Studio", ...} replaces item index 11 with " 12. Studio". If GetEDIDInfo returns null, or a
	 * row's entry number does not parse or lies outside 1 to 60, the exception is caught and the
	 * rest of the rows are skipped, leaving placeholders.
	 */
	public void LoadEDIDList()
	{
		final int MAX_EDID_LSTENTRIES = 60;
		// The previous state is restored rather than set to true, so a call made while events are
		// already off leaves them off.
		boolean fPrevEventsState = fEventsAllowed;
		fEventsAllowed = false;
		// Only the index is kept, so after a rebuild the same slot number is reselected even
		// though its text may have changed.
		final int last_sel = EDIDListBox.getSelectedIndex();
		EDIDListBuf = pCmdManager.GetEDIDInfo(null); // String[][] { "Entry#", "Name","Mfr. ID","Product ID","Monitor","Pref.timing","Interlaced"};
		try {
			EDIDListBox.removeAllItems();
			for (int i=1; i<=MAX_EDID_LSTENTRIES; i++)
				EDIDListBox.addItem(" "+i+". "+"<empty>");
			for (int i=0; i<EDIDListBuf.length; i++) {
				int entry = Integer.parseInt(EDIDListBuf[i][0]);
				// Remove followed by insert at the same index replaces the placeholder in place,
				// so the item positions still match entry numbers.
				EDIDListBox.removeItemAt(entry-1);
				EDIDListBox.insertItemAt(" "+entry+". "+EDIDListBuf[i][1], entry-1);
			}
			if (last_sel >= 0) EDIDListBox.setSelectedIndex(last_sel);
		} catch(Exception e) { System.out.println("Failed to initialize EDID list"); }
		fEventsAllowed = fPrevEventsState;
	}



	/**
	 * Drops the event while fEventsAllowed is false and otherwise hands only the command string
	 * and source to the dispatcher.
	 */
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		if (fEventsAllowed) actionPerformed(s, e.getSource());
	}



	/**
	 * Converts the 0-based selection to an entry number (index 11 gives entry 12) and searches
	 * EDIDListBuf row by row for that number. A match fills the list info panel with columns 2 to
	 * 6. No match, as for an empty slot, shows dashes.
	 */
	private void UpdateListEDIDInfo()
	{
		int entnum = EDIDListBox.getSelectedIndex()+1;
		if (entnum < 0 || EDIDListBuf == null) return;
		for (int i=0; i<EDIDListBuf.length; i++) {
			if (Integer.parseInt(EDIDListBuf[i][0]) == entnum) {
				ListEDIDInfoPanel.SetEDIDInfo(new String[] {
						EDIDListBuf[i][2], // manufacturer ID
						EDIDListBuf[i][3], // product ID
						EDIDListBuf[i][4], // monitor name
						EDIDListBuf[i][5], // pref.timing
						EDIDListBuf[i][6] // interlaced
				});
				return;
			}
		}
		ListEDIDInfoPanel.SetEDIDInfo(null);
	}



	/**
	 * For product ID 11 outside the fIsMW2900Family group the query name gets an "IN" prefix, so "
	 * 3 " becomes "IN 3 "; an item such as "DVI 2" passes through unchanged. Null is returned when
	 * nothing is selected.
	 */
	private String GetSelItem()
	{
		String item = (String)InputTypeNumBox.getSelectedItem();
		if (item != null && pProdConfig.ProductID == 11 && !pProdConfig.fIsMW2900Family) item = "IN"+item;
		return item;
	}



	/**
	 * Matches the command against each control's command in turn; source is not read, which lets
	 * LoadControls call this with null.
	 */
	public void actionPerformed(String action, Object source) {

		// Import uploads a local file to the device over FTP, then tells the device, through
		// command 473, to store it in the selected entry.
		if (action.equals(ImportBtn.getActionCommand()))
		{
			String sel_item = (String)EDIDListBox.getSelectedItem();
			if (sel_item == null) return;
			if (!sel_item.contains("<empty>"))
			{
				if (JOptionPane.showConfirmDialog(this, "Selected list entry is not empty. Are you sure you want to overwrite it?",
				"Import list entry", JOptionPane.YES_NO_OPTION)
				!= JOptionPane.YES_OPTION) return;
			}
			final JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (FCSelFilePath != null) fc.setSelectedFile(FCSelFilePath);
			// A 1-based entry number, used in both the dialog title and the device command.
			final int selindx = EDIDListBox.getSelectedIndex()+1;
			fc.setDialogTitle(" Enter the file name to import EDID to the list entry "+selindx);
			int returnVal = fc.showDialog(this, "Select");
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// The chosen file is stored in the field and kept in a final local for the worker
				// thread.
				final File fpath = FCSelFilePath = fc.getSelectedFile();
	        	// The FTP transfer and the pauses run on a separate thread so the event thread is
	        	// not blocked; list refreshes and dialogs are queued back with invokeLater.
	        	Thread thr = new Thread(new Runnable() {
	        		public void run()
	        		{
	        			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        			WCPFTPClient FtpClient = new WCPFTPClient(null,null);
	        			// The address is the command processor's host joined with the FTP port
	        			// property as "host:port". Command 473 is sent only if the connection
	        			// succeeds and SetRemoteFile returns 0, and only the file name, not its
	        			// local path, is passed to the device.
	        			if (FtpClient.connect(pCmdManager.GetCmdProcessor().GetHost() + ":" + pCmdManager.GetSystemPropertyStr("SYSTEM_PORT_FTP"), "FTP_USER", "FTP_PASSWORD") &&
	        				FtpClient.SetRemoteFile(fpath.getName(), fpath.getPath()) == 0)
	        			{
	        				WallView.TDelay(500);
	        				pCmdManager.SetParam(473, CmdManager.TCmdArgumentParser(
	        						selindx+" "+fpath.getName()));
	        				WallView.TDelay(500);
	        				// The list refresh is queued only after the second pause, so it reads
	        				// the device list after the import command.
	        				SwingUtilities.invokeLater(new Runnable() {
	        					public void run()
	        					{
	        						LoadEDIDList();
	        						UpdateListEDIDInfo();
	        					}});
		        			setCursor(Cursor.getDefaultCursor());
	        			}
	        			else {
		        			setCursor(Cursor.getDefaultCursor());
	        				SwingUtilities.invokeLater(new Runnable() {
	        					public void run()
	        					{
	        						JOptionPane.showMessageDialog(EDIDPanel.this,
	        								FtpClient.GetLastError(),
	        								"Failed to import EDID", JOptionPane.ERROR_MESSAGE);
	        					}});
	        			}
	        		}
	        	});
	        	thr.start();

			}
		}
		else
		if (action.equals(ExportBtn.getActionCommand()))
		{
			final JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (FCSelFilePath != null) fc.setSelectedFile(FCSelFilePath);
			final int i = EDIDListBox.getSelectedIndex()+1;
			fc.setDialogTitle(" Specify a file name to export EDID list entry "+i);
			int returnVal = fc.showDialog(this, "Save");
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				final File file = FCSelFilePath = fc.getSelectedFile();
	        	Thread thr = new Thread(new Runnable() {
	        		public void run()
	        		{
	        			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        			// No list refresh follows, since export does not change the device list.
	        			pCmdManager.SetParam(472, CmdManager.TCmdArgumentParser(
	        					i+" "+file.getName()));
	        			WallView.TDelay(1000);
	        			WCPFTPClient FtpClient = new WCPFTPClient(null,null);
	        			if (FtpClient.connect(pCmdManager.GetCmdProcessor().GetHost() + ":" + pCmdManager.GetSystemPropertyStr("SYSTEM_PORT_FTP"), "FTP_USER", "FTP_PASSWORD") &&
	        				FtpClient.GetRemoteFile(file.getName(), file.getPath()) == 0)
	        			{
		        			setCursor(Cursor.getDefaultCursor());
	        				SwingUtilities.invokeLater(new Runnable() {
	        					public void run()
	        					{
	        						JOptionPane.showMessageDialog(EDIDPanel.this,
	        								"The EDID list entry "+i+" has been successfully exported to the file: "+file.getName(),
	        								"EDID export", JOptionPane.INFORMATION_MESSAGE);
	        					}});
	        			}
	        			else {
	        				setCursor(Cursor.getDefaultCursor());
	        				SwingUtilities.invokeLater(new Runnable() {
	        					public void run()
	        					{
	        						JOptionPane.showMessageDialog(EDIDPanel.this,
	        								FtpClient.GetLastError(),
	        								"Failed to export EDID", JOptionPane.ERROR_MESSAGE);
	        					}});
	        			}
	        		}
	        	});
	        	thr.start();
			}
		}
		else
		if (action.equals(ResetBtn.getActionCommand()))
		{
			// The wait window is shown before the work is queued, so it is visible by the time the
			// queued task blocks the event thread.
			final JWindow msgwin = CreateTempMsgWindow("    Loading default EDID, please wait...    ");
			msgwin.setVisible(true);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					final TCmdProcessor processor = pCmdManager.GetCmdProcessor();
					// Raised to the long timeout for the slow EDID command and put back to the default after the
					// refresh. Only normal completion restores it.
					processor.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);
					// Command 471 gets the raw input item text, while the follow-up query uses the
					// GetSelItem form, which may carry the "IN" prefix.
					pCmdManager.SetParam(471,
						CmdManager.TCmdArgumentParser(InputTypeNumBox.getSelectedItem()));
					WallView.TDelay(1000);
					String[][] edid_info_buf = pCmdManager.GetEDIDInfo(GetSelItem());
			        // Only the first row of the result is shown; a null result clears the input
			        // info panel to dashes.
			        if (edid_info_buf == null) InputEDIDInfoPanel.SetEDIDInfo(null);
			        else InputEDIDInfoPanel.SetEDIDInfo(new String[] {
							edid_info_buf[0][2], // manufacturer ID
							edid_info_buf[0][3],  // product ID
							edid_info_buf[0][4],  // monitor name
							edid_info_buf[0][5],  // pref.timing
							edid_info_buf[0][6] // interlaced
						});
					processor.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
					msgwin.setVisible(false);
					msgwin.dispose();
				}});
			return;
		}
		else
		if (action.equals(EDIDListBox.getActionCommand())) {
			// Index 9 gives entry 10, which is protected and disables Import and Export; index 10
			// gives entry 11 and enables them.
			int entry = EDIDListBox.getSelectedIndex()+1;
			// Entries 1 through 10 are protected
			boolean protected_entry = (entry <= 10) ? true : false;
			ImportBtn.setEnabled(!protected_entry);
			ExportBtn.setEnabled(!protected_entry);
			UpdateListEDIDInfo();
		}
		else
		if (action.equals(LoadBtn.getActionCommand())) {
			// Load copies the selected list entry to the selected input with command 470, sending
			// input text and entry number, for example "DVI 1 12".
			String sel_item = (String)EDIDListBox.getSelectedItem();
			final int entry = EDIDListBox.getSelectedIndex()+1;
			if (sel_item == null || entry < 0) return;
			if (sel_item.contains("<empty>")) JOptionPane.showMessageDialog(this, "Selected list entry is empty",
					"Load input EDID", JOptionPane.WARNING_MESSAGE);
			else
			{
				final JWindow msgwin = CreateTempMsgWindow("    Loading EDID, please wait...    ");
				msgwin.setVisible(true);

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						final TCmdProcessor processor = pCmdManager.GetCmdProcessor();
						processor.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);
						pCmdManager.SetParam(470,
							CmdManager.TCmdArgumentParser(InputTypeNumBox.getSelectedItem()+" "+entry));
						// The 2-second pause comes before the input EDID is read back, so the
						// panel shows the input after the command.
						WallView.TDelay(2000);
						String[][] edid_info_buf = pCmdManager.GetEDIDInfo(GetSelItem());
				        if (edid_info_buf == null) InputEDIDInfoPanel.SetEDIDInfo(null);
				        else InputEDIDInfoPanel.SetEDIDInfo(new String[] {
								edid_info_buf[0][2], // manufacturer ID
								edid_info_buf[0][3],  // product ID
								edid_info_buf[0][4],  // monitor name
								edid_info_buf[0][5],  // pref.timing
								edid_info_buf[0][6] // interlaced
							});
						processor.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
						msgwin.setVisible(false);
						msgwin.dispose();
					}});
			}
			return;
		}
		else
		if (action.equals(DelBtn.getActionCommand())) {
			// Delete refuses entries 1 to 10 with an error. An empty entry from 11 on does
			// nothing, and an occupied one is deleted with command 469 only after confirmation.
			int entry = EDIDListBox.getSelectedIndex()+1;
			String sel_item = (String)EDIDListBox.getSelectedItem();
			if (entry >= 0)
			{
				if (entry <= 10) JOptionPane.showMessageDialog(this, "Only entries 11 through 60 can be deleted",
						"Delete list entry", JOptionPane.ERROR_MESSAGE);
				else
				if (sel_item != null && !sel_item.contains("<empty>"))
				{
					if (JOptionPane.showConfirmDialog(this, "Selected list entry is not empty. Are you sure you want to delete it?",
					"Delete list entry", JOptionPane.YES_NO_OPTION)
					!= JOptionPane.YES_OPTION) return;
					pCmdManager.SetParam(469, CmdManager.TCmdArgumentParser(entry));
					// Both the list text and the details panel are refreshed, because the deleted
					// slot should fall back to "<empty>" and dashes.
					LoadEDIDList();
					UpdateListEDIDInfo();
				}
			}
		}
		else
		if (action.equals(RenameBtn.getActionCommand())) {
			// Rename accepts any entry from 11 to 60, even an empty one. Cancelling the dialog
			// returns null and sends nothing, but an empty string is still sent with command 468.
			int entry = EDIDListBox.getSelectedIndex()+1;
			if (entry >= 0)
			{
				if (entry <= 10) JOptionPane.showMessageDialog(this, "Only entries 11 through 60 can be renamed",
						"Rename list entry", JOptionPane.ERROR_MESSAGE);
				else
				{
					String edid_name = JOptionPane.showInputDialog(this, "Enter new name for the selected list entry:",
							" Rename entry "+entry, JOptionPane.WARNING_MESSAGE);
					if (edid_name != null) {
						pCmdManager.SetParam(468, CmdManager.TCmdArgumentParser(
								entry+" "+edid_name));
						// Only the list is reloaded, since the name does not appear among the
						// fields in the details panel.
						LoadEDIDList();
					}
				}
			}
		}
		else
		if (action.equals(CaptureBtn.getActionCommand())) {
			// Capture refuses entries 1 to 10 and asks before overwriting an occupied one. Command
			// 467 then stores into the selected entry, and after a 1.5-second pause the list and
			// details are reloaded.
			String sel_item = (String)EDIDListBox.getSelectedItem();
			final int entry = EDIDListBox.getSelectedIndex()+1;
			if (sel_item == null || entry < 0) return;
			if (entry <= 10) {
				JOptionPane.showMessageDialog(this, "Captured EDID can be saved to entries 11 through 60 only",
					"Capture EDID to list", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else
			if (!sel_item.contains("<empty>"))
			{
				if (JOptionPane.showConfirmDialog(this, "Selected list entry is not empty. Are you sure you want to overwrite it?",
				"Capture EDID to list", JOptionPane.YES_NO_OPTION)
				!= JOptionPane.YES_OPTION) return;
			}
			final JWindow msgwin = CreateTempMsgWindow("    Capturing EDID, please wait...    ");
			msgwin.setVisible(true);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					final TCmdProcessor processor = pCmdManager.GetCmdProcessor();
					processor.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);
					pCmdManager.SetParam(467, CmdManager.TCmdArgumentParser(entry));
					WallView.TDelay(1500);
					LoadEDIDList();
					UpdateListEDIDInfo();
					processor.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
					msgwin.setVisible(false);
					msgwin.dispose();
				}});
			return;
		}
		else
		if (action.equals(InputTypeNumBox.getActionCommand())) {
			// Runs when a different input is chosen and also from LoadControls. It queries the
			// EDID of the selected input and fills the input info panel.
			final JWindow msgwin = CreateTempMsgWindow("    Retrieving EDID info, please wait...    ");
			msgwin.setVisible(true);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					String seltxt = GetSelItem();
					// With no input item, for example when the product has no matching inputs, no
					// query is made and only the wait window is closed.
					if (seltxt != null) {
						final TCmdProcessor processor = pCmdManager.GetCmdProcessor();
						processor.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);
						String[][] edid_info_buf = pCmdManager.GetEDIDInfo(seltxt);
				        if (edid_info_buf == null) InputEDIDInfoPanel.SetEDIDInfo(null);
				        else InputEDIDInfoPanel.SetEDIDInfo(new String[] {
							edid_info_buf[0][2], // manufacturer ID
							edid_info_buf[0][3],  // product ID
							edid_info_buf[0][4],  // monitor name
							edid_info_buf[0][5],  // pref.timing
							edid_info_buf[0][6] // interlaced
						});
						processor.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
					}
					msgwin.setVisible(false);
					msgwin.dispose();
				}});
			return;
		}
	}




	/**
	 * Shows five caption labels in column 0 and five value labels in column 1, row by row in the
	 * same order as EDIDInfoLabels.
	 */
	class EDIDInfoPanel extends JPanel
	{
		JLabel MIDLabel = new JLabel();
		JLabel PIDLabel = new JLabel();
		JLabel MonitorLabel = new JLabel();
		JLabel PTmgLabel = new JLabel();
		JLabel IntlcLabel = new JLabel();
		JLabel[] EDIDInfoLabels;

		EDIDInfoPanel()
		{
			// This order fixes the meaning of each index in SetEDIDInfo: manufacturer ID, product
			// ID, monitor name, preferred timing, interlaced.
			EDIDInfoLabels = new JLabel[] { MIDLabel, PIDLabel, MonitorLabel, PTmgLabel, IntlcLabel };
			MIDLabel.setForeground(SetupControlFrame.FLabelColor);
			PIDLabel.setForeground(SetupControlFrame.FLabelColor);
			MonitorLabel.setForeground(SetupControlFrame.FLabelColor);
			PTmgLabel.setForeground(SetupControlFrame.FLabelColor);
			IntlcLabel.setForeground(SetupControlFrame.FLabelColor);

			this.setLayout(new GridBagLayout());
			this.add(new JLabel("Manufacturer ID:"), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			this.add(new JLabel("Product ID:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			this.add(new JLabel("Monitor Name:"), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			this.add(new JLabel("Preferred Timing:"), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			this.add(new JLabel("Interlaced:"), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

			this.add(MIDLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			this.add(PIDLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			this.add(MonitorLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			this.add(PTmgLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			this.add(IntlcLabel, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		}

		/**
		 * A null array, or a null element, shows "-" in the matching label. A non-null array must
		 * have at least five elements, or the loop runs past its end.
		 */
		public void SetEDIDInfo(String[] edid_info)
		{
			for (int i=0; i<EDIDInfoLabels.length; i++) {
				if (edid_info == null || edid_info[i] == null) EDIDInfoLabels[i].setText("-");
				else EDIDInfoLabels[i].setText(edid_info[i]);
			}
		}
	}

}
