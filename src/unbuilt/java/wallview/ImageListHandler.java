/*
 * Builds a titled panel that pairs a scrolling image list with Load, Add, Delete and Refresh
 * buttons and uploads chosen image files to the command processor's host over FTP. Files arrive
 * either from the Add file chooser or by drag and drop onto the list view; both paths check every
 * file, store the array in FileList and start run on a new thread. run connects, sends each file,
 * records each name as a parameter, reports the first error and finally clicks Refresh. Load,
 * Delete and Refresh go to the listener passed in, keyed by action strings that differ for
 * background and foreground lists.
 */
package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.WCPFTPClient;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

class ImageListHandler extends JPanel
									implements ActionListener, Runnable
{
	/**
	 * List type codes; ListType picks the action strings set on the buttons and is also passed as
	 * the parameter id when uploaded file names are recorded.
	 */
	public static final int FG_LIST = 154;
	public static final int BG_LIST = 153;
	public static final String BGIMG_LOADBTN_ACTSTR 	= "_bgimgloadbtn_";
	public static final String BGIMG_RFRBTN_ACTSTR 		= "_bgimgrfrbtn_";
	public static final String FGIMG_LOADBTN_ACTSTR 	= "_fgimgloadbtn_";
	public static final String FGIMG_RFRBTN_ACTSTR 		= "_fgimgrfrbtn_";
	public static final String BGIMG_DELBTN_ACTSTR 		= "_bgimgdelbtn_";
	public static final String FGIMG_DELBTN_ACTSTR 		= "_fgimgdelbtn_";
	public static final String FILEXT_ERR_MSG = "Only \"jpeg\" and \"tiff\" images are allowed";
	public static final String UPLOADFAILED_ERR_MSG = " Upload process failed";
	private static final Dimension BUTTON_SIZE = new Dimension(65,22);
	
	int ListType;
	JButton LoadBtn;
	JButton AddBtn;
	JButton DelBtn;
	JButton RfrBtn;
	JTextArea NoteTxt;
	JFrame MonitorOwner;
	CmnCmdManager pCmdManager;
	/**
	 * Files waiting for upload, written by the Add handler or the drop adapter and read once at
	 * the start of run; set to null after a rejected selection.
	 */
	File[] FileList;
	ParameterChangeListener pParamChangeListener;
	int CompID;
	JScrollPane ImgListPane;
	
	public ImageListHandler(int ListType, JScrollPane ImgListPane, CmnCmdManager pCmdManager,
							JFrame MonitorOwner, ActionListener pImgListListener, 
							ParameterChangeListener pParamChangeListener, int CompID)
	{
		this.ListType = ListType;
		this.MonitorOwner = MonitorOwner;
		this.pCmdManager = pCmdManager;
		this.pParamChangeListener = pParamChangeListener;
		this.CompID = CompID;
		this.ImgListPane = ImgListPane;
		
		LoadBtn = new JButton("Load");
		AddBtn = new JButton("Add");
		DelBtn = new JButton("Delete");
		RfrBtn = new JButton("Refresh");
		
		(new DropTarget(ImgListPane.getViewport().getView(),
						new ImageFileNamesDropAdapter())).setDefaultActions(DnDConstants.ACTION_LINK);
		ImgListPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		this.setLayout(new GridBagLayout());
		this.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      												new Color(148, 145, 140)), " Image List "));
		//reuse height and width
		final JButton[] BtnArray = {LoadBtn,RfrBtn,AddBtn,DelBtn};
		final int totalBtns = BtnArray.length;
		for(int i = 0; i < totalBtns; i++)
		{
			BtnArray[i].setMaximumSize(BUTTON_SIZE);
	        BtnArray[i].setMinimumSize(BUTTON_SIZE);
	        BtnArray[i].setPreferredSize(BUTTON_SIZE);
	        
	        BtnArray[i].setFocusable(false);
	        BtnArray[i].setMargin(new Insets(2, 2, 2, 2));
	        // Only indexes 2 and 3, Add and Delete, get this panel as listener; Load and Refresh
	        // go only to the outside listener, and actionPerformed acts only on Add's command.
	        if(i > 1)
	        	BtnArray[i].addActionListener(this);
		}

		if(ListType == BG_LIST)
		{
			LoadBtn.setActionCommand(BGIMG_LOADBTN_ACTSTR);
			RfrBtn.setActionCommand(BGIMG_RFRBTN_ACTSTR);
			DelBtn.setActionCommand(BGIMG_DELBTN_ACTSTR);
		}
		else
		{
			LoadBtn.setActionCommand(FGIMG_LOADBTN_ACTSTR);
			RfrBtn.setActionCommand(FGIMG_RFRBTN_ACTSTR);
			DelBtn.setActionCommand(FGIMG_DELBTN_ACTSTR);
		}
		
		LoadBtn.addActionListener(pImgListListener);
		RfrBtn.addActionListener(pImgListListener);
		DelBtn.addActionListener(pImgListListener);
		// Add gets one command for both list types since only this panel handles it.
		AddBtn.setActionCommand("_imgaddbtn_");
		
		JPanel BtnPanel = new JPanel(new GridBagLayout());
		BtnPanel.setPreferredSize(new Dimension(150,114));
		BtnPanel.setMinimumSize(BtnPanel.getPreferredSize());
		
		final int BTN_VRTGAP = 8;
		// Every button but the last keeps an 8-pixel gap below it and 35 pixels on its right;
		// Refresh in row 3 uses a zero bottom inset.
		final Insets ButtonMrgn = new Insets(0,0,BTN_VRTGAP,35);
		BtnPanel.add(LoadBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                 ButtonMrgn, 0, 0));
		BtnPanel.add(AddBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                 ButtonMrgn, 0, 0));
		BtnPanel.add(DelBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                 ButtonMrgn, 0, 0));
		BtnPanel.add(RfrBtn, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                 new Insets(0,0,0,35), 0, 0));
		
		NoteTxt = new JTextArea("To add images to the list press \"Add\" button or use drag and drop operation");
		NoteTxt.setForeground(new Color(112,112,112));
		NoteTxt.setBackground(UIManager.getColor("Button.background"));
		NoteTxt.setFont(UIManager.getFont("Button.font"));
		NoteTxt.setLineWrap(true);
		NoteTxt.setWrapStyleWord(true);
		NoteTxt.setEditable(false);
		
		this.add(ImgListPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                 new Insets(0,3,0,0), 0, 0));
		this.add(BtnPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                 new Insets(0,3,6,0), 0, 0));
		this.add(NoteTxt, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(3,2,0,0), 0, 0));
	}
	
	public static boolean IsFileAccepted(File SelectedFile)
	{
		String szFileName = SelectedFile.getName().toLowerCase(); 
		// The path must be an existing regular file, so directories and missing paths fail;
		// accepted endings are .jpeg, .tiff and .jpg in any letter case.
		if (SelectedFile.isFile() &&
				(szFileName.endsWith(".jpeg") || szFileName.endsWith(".tiff")
						|| (szFileName.endsWith(".jpg"))))
		return(true);
		else
			return(false);
	}
	
	//doing Add operation
	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals(AddBtn.getActionCommand()))
		{		
			JFileChooser FileChooser = new JFileChooser();
	  	  	FileChooser.setDialogTitle(" Select files to upload");
			// Set the file selection mode for the chooser to exclude directory selection
	  	  	FileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	  	  	FileChooser.setMultiSelectionEnabled(true);
	  	  	FileChooser.setFileFilter(new ImageFileFilter());
	  	  	if(FileChooser.showDialog(this,"Select") == JFileChooser.APPROVE_OPTION)
	  	  	{
				FileList = FileChooser.getSelectedFiles();
				int totalFiles = FileList.length;
				// Selection is all or nothing: one rejected file clears FileList, shows the
				// warning and starts no upload.
				for(int i = 0; i < totalFiles; i++)
					if(!IsFileAccepted(FileList[i]))
					{
						FileList = null;
						JOptionPane.showMessageDialog(this,FILEXT_ERR_MSG, UPLOADFAILED_ERR_MSG, JOptionPane.WARNING_MESSAGE);
						return;
					}
				(new Thread(this)).start();
	  	  	}
		}
	}
	
	public void run()
	{
		String errmsg = null;
		// A local copy is taken so that a new selection made while this thread runs does not
		// change the files being sent.
		final File[] FileList = this.FileList;
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		WCPFTPClient rWCPClient = new WCPFTPClient(MonitorOwner);
		// The FTP host is taken from the command processor's base path URL.
		if(rWCPClient.connect(pCmdManager.GetCmdProcessor().GetBasePathURL().getHost(),
				"USERNAME", "PASSWORD"))
		{
			if(FileList != null)
			{
				int totalFiles = FileList.length;
				for(int i = 0; i < totalFiles; i++)
				{
					// Each file is sent under its bare name from its local path, so two files with
					// the same name from different folders target the same remote name.
					int SetRemoteFileRsltCode = rWCPClient.SetRemoteFile(FileList[i].getName(),FileList[i].getPath());
					// 3: transfer failed, 2: transfer aborted by the user
					if(SetRemoteFileRsltCode == 3)
					{
						errmsg = rWCPClient.GetLastError();
						break;
					}
					if(SetRemoteFileRsltCode == 2)
					{
						errmsg = "File transfer aborted by user";
						break;
					}
					// Every file but the last is recorded through SetParam and the last through
					// the change listener, so with three files the first two call SetParam and the
					// third calls ParameterChanged with -1; any non-null string returned is the
					// error and stops the loop.
					if(i < totalFiles - 1)
					{
						if((errmsg = pCmdManager.SetParam(ListType,FileList[i].getName())) != null)
							break;
					}
					else
						if((errmsg = pParamChangeListener.ParameterChanged(CompID, -1,ListType,FileList[i].getName())) != null)
							break;
				}
				// Breaks out of the loop still reach this disconnect.
				rWCPClient.disconnect();
			}
		}
		else
			errmsg = rWCPClient.GetLastError();
		if(errmsg != null)
			JOptionPane.showMessageDialog(this,errmsg, " Upload process failed", JOptionPane.WARNING_MESSAGE);
		// Refresh is clicked even after a failure, so the outside listener receives the refresh
		// command whatever was uploaded.
		RfrBtn.doClick();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	//image file filter class
	class ImageFileFilter extends FileFilter
	{
		//Accept only jpeg and tiff images
		public boolean accept(File NewFile)
		{
			String szFileName = NewFile.getName().toLowerCase();
			// Directories are accepted so the chooser can still browse into them, while FILES_ONLY
			// keeps them from being selected.
			if(NewFile.isDirectory() ||(szFileName.endsWith(".jpeg") || 
							szFileName.endsWith(".tiff") || (szFileName.endsWith(".jpg"))))
				return(true);
			else
				return(false);
		}
		
		public String getDescription()
		{
			return "*.jpeg *.tiff";
		}
	}
	
	//drop image file filter class
	class ImageFileNamesDropAdapter extends DropTargetAdapter
	{
		/**
		 * Handles files dropped on the list with the same all-or-nothing check as Add. An empty
		 * drop does nothing. Any exception clears FileList and is shown as a warning, including a
		 * drop that holds no file list.
		 */
		public void drop(DropTargetDropEvent dtde)
		{
			try
			{
				// The drop is accepted as a link before the data is read, and dropComplete(true)
				// follows even when the files are rejected.
				dtde.acceptDrop(DnDConstants.ACTION_LINK);
				Transferable tr = dtde.getTransferable();
				
				// we accept a list of files
				List fileList = (List)tr.getTransferData(DataFlavor.javaFileListFlavor);
				
				if(!fileList.isEmpty())
				{
					FileList = new File[fileList.size()];
					int totalFiles = FileList.length;
					for(int i = 0; i < totalFiles; i++)
					{
						// Checking stops at the first rejected file, whose exception message is
						// what the catch below shows.
						FileList[i] = ((File)fileList.get(i));
						if(!IsFileAccepted(FileList[i]))
							throw(new Exception("Only \"jpeg\" and \"tiff\" images are allowed"));
					}
					(new Thread(ImageListHandler.this)).start();
				}
			}   
			catch(Exception e)
			{
				FileList = null;
				JOptionPane.showMessageDialog(ImageListHandler.this,e.getMessage(), " Upload process failed", JOptionPane.WARNING_MESSAGE);
			}
			dtde.dropComplete(true);
		}
	}
}
