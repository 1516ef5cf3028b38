/*
 * Shows a folder tree beside a table of folder contents and turns user actions into calls on a
 * FileSystemGateway, which supplies the folder structure, disk information and clip listings. The
 * tree is built from FolderTreeStructure parent and child string pairs, deep-copied into the
 * displayed root, and each tree selection reloads the inner DgyFileSystemModel in disk, stream or
 * clip column mode. Toolbar actions, menu items and table clicks all arrive in
 * actionPerformed(String), which dispatches on the command string to the select, find, mount,
 * rename, protect, new folder, cut, copy, paste and delete branches. Copy and delete run on worker
 * threads with a status window and set fMonitorThreadActive, which makes actions, clicks and tree
 * selection return early until the thread clears it. Results reach the host through the optional
 * CFileExplorerEvent listener.
 */
package com.renberen.fexplorer;

import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.TCmdProcessor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/*******************************************************************
 * CFileExplorer class 
 * A Swing based component for file and disk management.
 ******************************************************************/
public class CFileExplorer extends JPanel implements TreeSelectionListener , ActionListener
{
	static final long serialVersionUID = 1L;
	
	private JScrollPane tree_scrp, tbl_scrp;
	private JSplitPane  spl_pane;  
	//File tree and table components
	private JTree CFileTree;
	private JTable CFileTable;
	//Nodes of the folder tree hierarchy
	private DefaultMutableTreeNode CFTreeModel[]; 
	//Specific view based on the CFTreeModel
	private DefaultMutableTreeNode CViewTreeRootNode;
	//Table mouse handler
	private MouseEventHandler CFileTableMouseAdapter;
	/**
	 * Icons are loaded once in the constructor from resDir; the cell renderers pick one per row by
	 * comparing the node text or file type with the name constants below.
	 */
	private ImageIcon  DGyRootIcon, FixedDiskIcon, RemDiskIcon, NetDiskIcon, ClipIcon, ClipProtIcon,
	                   FileIcon, StreamInDiskIcon, StreamOutDiskIcon, StreamInFileIcon, StreamOutFileIcon;
	private Icon       ClosedFolderIcon;
	
	/**
	 * Gateway used for every listing, disk query, copy, move, delete and mount; the table model
	 * reads it too, so it must be set before TreeSetup runs.
	 */
	private FileSystemGateway pCmdManager;
	/**
	 * Structure the tree was last built from; replaced by BuildTreeStructure,
	 * SetFolderTreeStructure and after a new folder is created.
	 */
	private FolderTreeStructure pFTS;
	private DgyFileSystemModel DGyFmodel;
	
	/**
	 * May be null; every callback site checks it before use.
	 */
	private CFileExplorerEvent ExplorerEventListener;
	//Tool bar default settings
	private ToolBarAction TlbNew, TlbCopy, TlbPaste, TlbCut, TlbDelete, TlbLevelUp;
	
	/**
	 * Holds the six toolbar actions; CstmTlbButton flattens each button the toolbar creates for
	 * them.
	 */
	private JToolBar CmdToolBar = new JToolBar();
	//Tree fonts and current path
	private Font PlainTreeFont, BoldTreeFont;	 
	/**
	 * CurrentPath is the slash-terminated path of the selected tree node as built by
	 * BuildPathToNode, or empty for the root. ClipName is the last non-folder name picked in the
	 * table's name column and is cleared on every tree refresh.
	 */
	private String CurrentPath, ClipName;
	/**
	 * fAutoPlay is true only while a double click or an auto-action Select is being reported to
	 * the listener, and is reset right after; fTreeEventAllowed gates the listener call on tree
	 * selection.
	 */
	private boolean fAutoPlay = false, fSelectAutoAction, fMultiSelAllowed, fMCMNameFilterEnabled, fTreeEventAllowed = false;
	//Data arrays for clip management
	private ArrayList<String> ClipPathArray = new ArrayList<String>(100);
	/**
	 * This list and the next two run parallel to ClipPathArray and are filled by BuildClipList:
	 * index i holds one clip's folder path, name, date and length. FolderListArray separately
	 * holds every folder path visited.
	 */
	private ArrayList<String> ClipNameArray = new ArrayList<String>(100);
	private ArrayList<String> ClipDateArray = new ArrayList<String>(100);
	private ArrayList<String> ClipLengthArray = new ArrayList<String>(100);
	private ArrayList<String> FolderListArray = new ArrayList<String>(100);
	/**
	 * Results of the last GetSelectedItems call: full clip paths and slash-terminated folder
	 * paths, read by the Select branch and by the delete thread.
	 */
	private String[] SelFolders, SelClips;
	//If set to true the file table is not filled
	private boolean fTreeViewOnly;
	//Used to temporary disable table update activity when delete and copy operations are in progress. 
	private boolean fMonitorThreadActive = false;
	//Clip protection menu item
	private JCheckBoxMenuItem ClipProtectBox = new JCheckBoxMenuItem("Protected");
	/**
	 * Action command of the Protected check box, matched in actionPerformed(String).
	 */
	private static final String CLIP_PROTECT_ACTION_STR = "_prtctcl_ ";
	private static final String ACTION_NONE_STR = "_none_";		
	//Data for network drive management
	private JTextField  NetDriveAddrField = new JTextField();
	//Top menu
	private JMenuItem
		NewFolderMI = new JMenuItem("New Folder"), 
		FindMI = new JMenuItem("Find"),
		NetDriveMI = new JMenuItem("Network Drive..."),
		CopyMI = new JMenuItem("Copy"),
		PasteMI = new JMenuItem("Paste"), 
		DeleteMI = new JMenuItem("Delete"), 
		RenameMI = new JMenuItem("Rename");
	
	private JMenuBar TopMenuBar = new JMenuBar();
	private JMenu FileMenu = new JMenu("File"), EditMenu = new JMenu("Edit");
	//Clip status data
	private int ConClipMode;
	/**
	 * Internal command the table click handler passes to actionPerformed(String) to report the
	 * path box content; no component carries it.
	 */
	private static final String CL_ACTION_COMMAND = "_cl1act";
	/**
	 * Source folder and clip name remembered by Cut or Copy and used by Paste together with
	 * ConClipMode.
	 */
	private String ConPathName, ConClipName;	
	//Path box
	private JLabel PathLabel = new JLabel( " Path: " );
	/**
	 * Shows CurrentPath, or CurrentPath plus the selected clip name; the Select branch parses
	 * whatever text it holds, including hand-typed paths.
	 */
	private JTextField PathBox = new JTextField();
	private JButton SelectBtn = new JButton( "Select" );	
	//Settings for different types of data
	private final int CLIP_COLUMN_WIDTHS[] = {160, 140, 85, 30, 70, 55, 65, 50};
	private final int DISK_COLUMN_WIDTHS[] = {130, 130, 90};
	private final int STREAM_COLUMN_WIDTHS[] = {230, 60, 60};
	
	/**
	 * Column modes of the table model; SetColumnWidth, the model and the renderers switch on these
	 * values.
	 */
	public static final int CLIPINFO_MODE = 0, DISKINFO_MODE = 1, STREAMINFO_MODE = 2;
	/**
	 * Model column indexes. Disk and stream modes reuse the first three, so DATE_COL1 holds free
	 * space or IP address there and LEN_COL2 holds capacity or port.
	 */
	private final int NAME_COL0 = 0, DATE_COL1 = 1, LEN_COL2 = 2, RFR_COL3 = 3,
					  RES_COL4 = 4 , RATE_COL5 = 5, AUDIO_COL6 = 6, CHNLS_COL7 = 7;	

	/**
	 * Clipboard states: CLIP_NOP means nothing to paste, CLIP_COPY survives a paste, CLIP_MOVE is
	 * cleared by the paste.
	 */
	private final int CLIP_NOP = 0;
	private final int CLIP_COPY = 1;
	private final int CLIP_MOVE = 2;
	//Format of the system paths
	private static final String SEP_CHAR = "/";
	/**
	 * Root node text; the tree renderer shows it without its first character.
	 */
	public static final String DGY_ROOT_NAME = "#DGy" ;
	/**
	 * Top-level node names begin with the separator, so SetTreePathTo prefixes the first path
	 * token with it and BuildPathToNode yields paths such as "/fixed/...".
	 */
	public static final String FIXED_DISK_NAME = SEP_CHAR + "fixed";
	public static final String REM_DISK_NAME = SEP_CHAR + "remov" ;
	public static final String NET_DISK_NAME = SEP_CHAR + "remote";
	public static final String NET_DISK_PATH = "/mnt/mp1";
	public static final String USB_DISK_PATH = "/media";
	/**
	 * Folder the gateway is moved to before a network drive is unmounted.
	 */
	public static final String RGB_PATH = "/rgb";
	/**
	 * Tree nodes whose text starts with these names switch the table to stream mode.
	 */
	public static final String STREAM_IN_NAME = SEP_CHAR + "streamin";
	public static final String STREAM_OUT_NAME = SEP_CHAR + "streamout";
	//Some system messages
	public static final String
		MSG_NEW_FOLDER = " Create New Folder",	
		MSG_RENAME_CLIP = " Rename clip",
		MSG_COPY_CLIP = " Copy clip";
	
    /**
     * SetTableData groups multi-channel clip names at the last occurrence of this character.
     */
    public static final char  MCM_TAG_SEPARATOR = '#';
    
	/**
	 * Builds no tree, table or model; every method that touches CFileTree, CFileTable or DGyFmodel
	 * needs the full constructor.
	 */
	public CFileExplorer () {}

	/**
	 * Loads icons, creates actions and menus, and lays out the menu bar and path row on top with
	 * the split tree and table pane in the centre. A null FTS makes the gateway supply the folder
	 * tree and leaves the table active; a given FTS turns on tree-view-only mode, in which
	 * SetTableData returns at once and the table stays empty.
	 */
	public CFileExplorer (FolderTreeStructure FTS, FileSystemGateway CmdManager, Class cls, String resDir, CFileExplorerEvent XplEventListener)
	   {
			// Setup icons
			DGyRootIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "dgy_root.gif"));
			FixedDiskIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "fixed_disk.gif")); 
			RemDiskIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "rem_disk.gif"));		
			NetDiskIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "net_disk.gif"));		
			ClipIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_clip_icon.gif"));		
			ClipProtIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_clip_icon_locked.gif"));
			FileIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_file_icon.gif"));		
			StreamInDiskIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "streamin_disk.gif"));		
			StreamOutDiskIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "streamout_disk.gif"));			
			StreamInFileIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_streamin_img.gif"));		
			StreamOutFileIcon = new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_streamout_img.gif"));		
			// Setup toolbar buttons
			TlbNew	= new ToolBarAction("NewFolder", "New folder", 
					new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_newfolder_img.gif")));
			TlbCopy	= new ToolBarAction("Copy", "Copy clip to clipboard",
					new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_copy_img.gif")));
			TlbPaste = new ToolBarAction("Paste","Paste clip from clipboard",
					new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_paste_img.gif")));
			TlbCut	= new ToolBarAction("Cut", "Cut clip",
					new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_cut_img.gif")));
			TlbDelete = new ToolBarAction("Delete","Delete clip or folder",
					new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_delete_img.gif")));
			TlbLevelUp = new ToolBarAction("LevelUp", "Level up",
					new ImageIcon(ResourceManager.GetResource(cls, resDir + "expl_levelup_img.gif")));
			
			// The check box reports through the same listener as the menus and is told apart by
			// its command string.
			ClipProtectBox.addActionListener(this);
			ClipProtectBox.setActionCommand(CLIP_PROTECT_ACTION_STR);

			TopMenuBar.add(FileMenu);
			TopMenuBar.add(EditMenu);
			TopMenuBar.setBorderPainted(true);

			ExplorerEventListener = XplEventListener;

			ConClipMode = CLIP_NOP;
			fSelectAutoAction = false;
			fMultiSelAllowed = false;
			fMCMNameFilterEnabled = false;

			super.setLayout(new BorderLayout(0, 5));       
			JPanel pan = new JPanel(new BorderLayout(0, 5));
			super.add(pan, BorderLayout.NORTH);
			//Paste is disabled until a clip is copied or cut
			TlbPaste.setEnabled(false);

			// Menu items copy the toolbar actions' command strings, so a menu click and a toolbar
			// click reach the same branch of actionPerformed(String); the actions must exist
			// before these lines run.
			NewFolderMI.setActionCommand((String) TlbNew.getValue(Action.ACTION_COMMAND_KEY));
			CopyMI.setActionCommand((String) TlbCopy.getValue(Action.ACTION_COMMAND_KEY));
			PasteMI.setActionCommand((String) TlbPaste.getValue(Action.ACTION_COMMAND_KEY));
			DeleteMI.setActionCommand((String) TlbDelete.getValue(Action.ACTION_COMMAND_KEY));
			// These three have no toolbar counterpart and use their own command strings.
			RenameMI.setActionCommand("_cliprnmstr_");
			NetDriveMI.setActionCommand("_netdrvmnt_");
			FindMI.setActionCommand("_findmnit_");

			NewFolderMI.addActionListener(this);
			FindMI.addActionListener(this);
			CopyMI.addActionListener(this);
			PasteMI.addActionListener(this);
			DeleteMI.addActionListener(this);
			RenameMI.addActionListener(this);
			NetDriveMI.addActionListener(this);

			FileMenu.add(NewFolderMI);
			FileMenu.add(FindMI);
			FileMenu.addSeparator();
			FileMenu.add(NetDriveMI);

			EditMenu.add(CopyMI);
			// Paste is enabled, in the menu and the toolbar alike, only by the Cut and Copy
			// branches.
			PasteMI.setEnabled(false);
			EditMenu.add(PasteMI);
			EditMenu.add(DeleteMI);
			EditMenu.add(RenameMI);
			EditMenu.addSeparator();
			EditMenu.add(ClipProtectBox);
			// Tool bar buttons
			CstmTlbButton(CmdToolBar.add(TlbNew));
			CstmTlbButton(CmdToolBar.add(TlbCopy));
			CstmTlbButton(CmdToolBar.add(TlbCut));
			CstmTlbButton(CmdToolBar.add(TlbPaste));
			CstmTlbButton(CmdToolBar.add(TlbDelete));
			CstmTlbButton(CmdToolBar.add(TlbLevelUp));

			CmdToolBar.addSeparator();
			//Path controls
			SelectBtn.setMargin(new Insets( 2,5,2,5 ));
			SelectBtn.addActionListener(this);
			SelectBtn.setActionCommand(SelectBtn.getName());
			// Setup the toolbar
			CmdToolBar.setRollover(true);
			CmdToolBar.setFloatable(false);

			JPanel lblpan = new JPanel(new GridBagLayout());

			// One grid row: toolbar, label, path box and Select button; only the path box has
			// weightx 1.0, so it takes all extra width.
			lblpan.add(CmdToolBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
			lblpan.add(PathLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));
			lblpan.add(PathBox, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));
			lblpan.add(SelectBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));

			pan.add(TopMenuBar, BorderLayout.NORTH);
			pan.add(lblpan, BorderLayout.SOUTH);
			//Initialize Window model
			pCmdManager = CmdManager;
			// The source of the folder tree also decides whether the table shows folder contents
			// at all.
			if (FTS == null)
			   {
				pFTS = pCmdManager.GetFolderTree();
				fTreeViewOnly = false;
			   }
			else 
			   {
				pFTS = FTS;
				fTreeViewOnly = true;
			   }   
		
			// TreeSetup creates CFileTree and CFileTable, so it must run before the scroll panes
			// below wrap them.
			TreeSetup(pFTS);
			
			tree_scrp = new JScrollPane(CFileTree);
			tbl_scrp = new JScrollPane(CFileTable);
			tbl_scrp.getComponent(0).setBackground(Color.WHITE);
			spl_pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree_scrp, tbl_scrp);
			// The tree pane starts 155 pixels wide.
			spl_pane.setDividerLocation(155);
			super.add( spl_pane, BorderLayout.CENTER);
		}
	//A service to create a hierarchy of the folder tree
	protected int BuildTreeStructure(FolderTreeStructure FTS)
	   { 
		// With no structure the tree is a single root node that does not allow children, and slot
		// 0 is returned as the root.
		if (FTS == null)
		   {
			CFTreeModel = new DefaultMutableTreeNode[1];
			CFTreeModel[0] = new DefaultMutableTreeNode(DGY_ROOT_NAME, false);
			return 0;
		   }
		String ParentStrs[], ChildStrs[];
		int StringCount, i, j, RootStrIndex, TreeRootIndex, CFTreeModelCount;
		boolean fCheckFlag;
		//Add a reference to the folder tree structure
		pFTS = FTS;
			
		// Pair i says ChildStrs[i] is a subfolder of ParentStrs[i]; RootStrIndex names the pair
		// whose parent becomes the tree root.
		ParentStrs = FTS.GetParentStrBuffer();
		ChildStrs = FTS.GetChildStrBuffer();
		RootStrIndex = FTS.GetRootIndex();
		StringCount = ParentStrs.length;
		TreeRootIndex = 0;
		/*
		 * Leaf tree is created on the following rules:
		 * --------------------------------------------
		 * 1. Loop1: we loop through the ParentStrBuffer, element by element 
		 * 2. Next, for each element, beginning from the first we check if the value is equal to either of its above
		 *    siblings, if yes we skip to the next one. if not we look at its child. We check if the same value has 
		 *    come up before, if yes we skip. 
		 * 3. If not a non leaf node is created from the parent string buffer with the end value as "true" by default. 
		 */
		CFTreeModelCount=STREAMINFO_MODE * StringCount;
		// CFTreeModelCount was set to STREAMINFO_MODE, which is 2, times the pair count, since
		// each pair adds at most two new nodes. Slots left unfilled stay null.
		CFTreeModel = new DefaultMutableTreeNode[CFTreeModelCount];
		// From here on the counter is the next free slot.
		CFTreeModelCount = 0;
		//Stop at the first empty entry
		for (i = 0; i<StringCount;i++)
		   {
			// Pairs after the first null parent entry are ignored everywhere below.
			if (ParentStrs[i]==null)
			   {
				StringCount = i;
				break;
			   }
		   }	
		// Loop through array of tree elements
		for (i=0;i< StringCount;i++ )
		   {
			// A parent text gets a node only if it appeared in no earlier pair, as parent or
			// child, so every distinct string gets exactly one node.
			fCheckFlag = false;
			for (j=0; j< i; j++)
			   {
				if (ParentStrs[i].equals(ParentStrs[j]) || ParentStrs[i].equals(ChildStrs[j]))
				   { fCheckFlag = true; break; }
			   }
			if (!fCheckFlag)
			   {
				// If tree element is unique
				CFTreeModel[CFTreeModelCount++] = new DefaultMutableTreeNode(ParentStrs[i], true);
				// Records the root's slot when the root pair's parent is created here; if that
				// parent already appeared earlier, TreeRootIndex keeps its value of 0.
				if (i == RootStrIndex) TreeRootIndex = CFTreeModelCount - 1;
			   }
			// Check for redundancy
			fCheckFlag = false;
			// Same uniqueness test for the child text.
			for (j=0; j< i; j++)
			   {
				if (ChildStrs[i].equals(ParentStrs[j]) || ChildStrs[i].equals(ChildStrs[j]))
				   { fCheckFlag = true; break;}
			   }
			if (!fCheckFlag)
			   {
				// If tree element is unique
				CFTreeModel[CFTreeModelCount++] = new DefaultMutableTreeNode(ChildStrs[i], true);
			   }
		   }
		//Create a tree structure view from the model
		for (i=0; i<StringCount;i++)
		   {
			// Second pass links the nodes: j is the slot holding the parent text, k the slot
			// holding the child text. Pairs (A,B), (A,C), (B,D) with root index 0 give slots A, B,
			// C, D, links A-B, A-C and B-D, and return slot 0. DefaultMutableTreeNode.add detaches
			// a child from any earlier parent, so a child listed under two parents ends under the
			// later one.
			for (j=0; j<CFTreeModel.length;j++)
				if (ParentStrs[i].equals(CFTreeModel[j].getUserObject())) break;
			
			int k;
			for (k=0; k<CFTreeModel.length;k++)
				if (ChildStrs[i].equals(CFTreeModel[k].getUserObject())) break;
			CFTreeModel[j].add(CFTreeModel[k]);
		   }
		// Slot of the node that TreeSetup and ResetFolderTree copy as the displayed root.
		return TreeRootIndex;
	}
	//Creates folder tree and directory management window 	
	protected void TreeSetup(FolderTreeStructure FTS)
	   {
		// The view root is a serialized deep copy, so edits made through the tree model, such as
		// inserted or removed folder nodes, leave CFTreeModel untouched.
		int TreeRootIndex = BuildTreeStructure(FTS);
		//Setup tree view
		CViewTreeRootNode = ModelReplicator(CFTreeModel[TreeRootIndex]);
		// asksAllowsChildren is true, so a node is drawn as a folder when it allows children, even
		// if it has none yet.
		CFileTree = new JTree(new DefaultTreeModel(CViewTreeRootNode, true));

		// Font settings
		PlainTreeFont = new Font(CFileTree.getFont().getName(), Font.PLAIN, CFileTree.getFont().getSize());
		BoldTreeFont = new Font(CFileTree.getFont().getName(), Font.BOLD, CFileTree.getFont().getSize());           
		CFileTree.setExpandsSelectedPaths(true);  
		//Set Listeners
		CFileTree.addTreeSelectionListener(this);
		CFileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		//Setup closed folder icon, used in both the tree and table
		ClosedFolderIcon = ((DefaultTreeCellRenderer) CFileTree.getCellRenderer()).getClosedIcon();
		//Setup table and tree view
		DGyFmodel = new DgyFileSystemModel();
		TreePath path = new TreePath(CViewTreeRootNode);	
		// Disk info arrives as one ';'-separated string of triples: disk node text, free space,
		// capacity.
		DGyFmodel.SetDiskInfo(pCmdManager.GetDiskInfo().split(";"));
		// For the root path BuildPathToNode returns an empty string, so SetTableData only sets the
		// row count to the number of top-level nodes.
		DGyFmodel.SetTableData(CViewTreeRootNode, BuildPathToNode(path));
		
		CFileTable = new JTable(DGyFmodel);
		// The editor needs four clicks, so editing in practice starts through editCellAt calls
		// from the click handler or the rename command.
		CFileTable.setDefaultEditor(Object.class, new CFileTableCellEditor());
		CFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		CFileTable.setCellSelectionEnabled(true);
		CFileTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);		
		CFileTable.setShowGrid(false);
		CFileTable.setFocusable(false);
		CFileTable.setDefaultRenderer(Object.class, new CFileTableCellRenderer());
		CFileTable.setIntercellSpacing(new Dimension(0, 0));
		// Reacts only to the final event of a selection change. When a non-folder row's name cell
		// is selected it records ClipName and shows CurrentPath plus that name. The raw name with
		// its '^' suffix goes to IsFolder because IsFolder compares against unmodified node text,
		// while the stored name has the suffix removed.
		CFileTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
			   {
					public void valueChanged(ListSelectionEvent e)
				          { 
						if (e.getValueIsAdjusting()) 
							return; 
						int row = CFileTable.getSelectedRow();
						if (row >= 0 && CFileTable.getSelectedColumn()==NAME_COL0)
						  if (!DGyFmodel.IsFolder((String) DGyFmodel.getValueAt(false, row, NAME_COL0)))
						  { 
								ClipName = (String) DGyFmodel.getValueAt(row, NAME_COL0); 
								PathBox.setText(CurrentPath + ClipName); 
						   }
					  }
			   }
				);
		
		
		CFileTable.	setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		CFileTable.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
		Font font = CFileTable.getFont();
		// Row height is the font size or 16, whichever is larger, plus 3: a 12-point font gives 19
		// pixels.
		CFileTable.setRowHeight(Math.max(font.getSize(), 16) + 3);
		
		// Selecting the root fires valueChanged, which switches the table to disk mode and fills
		// it; the mouse handler does not exist yet at this point, which is why valueChanged checks
		// it for null.
		CFileTree.setSelectionPath(path);
		//Header objects
		CFileTable.getTableHeader().setDefaultRenderer(new CFileTableHeaderRenderer());
		CFileTableMouseAdapter = new MouseEventHandler();
		CFileTable.addMouseListener(CFileTableMouseAdapter);
		CFileTreeCellRenderer TreeRenderer = new CFileTreeCellRenderer();
		CFileTree.setCellRenderer(TreeRenderer);
		repaint();
	   }
	//Returns CmdManager
	public FileSystemGateway GetGateWayCmdManager()
	   {
		return pCmdManager;
	   }
	//Sets tree view only mode
	public void SetTreeViewOnlyModeEnabled(boolean fFlag)
	   {
		fTreeViewOnly = fFlag;	
	   }
	//Set tree path to Path. If node is not found returns null.
	//else return Path
	public String SetTreePathTo(String Path)
	   {
		// Walks the path one '/'-separated token at a time, each search starting at the node
		// matched so far. The first token gets its separator back because top-level node names
		// start with it; later tokens are compared with the '^' suffix removed. "/fixed/clips/"
		// looks up "/fixed", then "clips" below it. Returns Path and selects the node when every
		// token matched, null on the first miss; a path with no tokens selects the root.
		DefaultMutableTreeNode MatchNode = null;
		String CurNode;
		if (Path == null) return null;
		StringTokenizer tokens = new StringTokenizer(Path, SEP_CHAR);
		MatchNode = CViewTreeRootNode;
		boolean fTokenZero = false;
		while (tokens.hasMoreTokens())
		   {
			CurNode = tokens.nextToken();
			if (!fTokenZero)
			   {
				fTokenZero = true;
				CurNode = SEP_CHAR + CurNode;
			   }
			// GetMatchNode searches the whole subtree below MatchNode, not only its direct
			// children, so a token can match a deeper folder.
			MatchNode = GetMatchNode(MatchNode, CurNode, false);
			if (MatchNode == null) break;
		   }
		if (MatchNode != null)
		   {
			TreePath MatNodePath = new TreePath(MatchNode.getPath());
			if (MatNodePath != null)
			   {
				CFileTree.setSelectionPath(MatNodePath);
			   }
			return Path;
		   }
		else
		   {
			return null;
		   }
	   }
	////////////////////////
	// Utility functions //
	/////////////////////
	//Sets the look of a toolbar button
	protected void CstmTlbButton(JButton TlbButton)
	{
		// No margin, no filled background, and an empty border as wide as the current insets keeps
		// the button's size while hiding its frame.
		TlbButton.setMargin(new Insets(0,0,0,0));
		TlbButton.setContentAreaFilled(false);
		TlbButton.setBorder(new EmptyBorder(TlbButton.getInsets()));
	}

	/**
	 * Applies the active mode's width array to the current column model. Call it after
	 * fireTableStructureChanged, once JTable has rebuilt its columns for the new column count, or
	 * the indexes would not fit the array.
	 */
	protected void SetColumnWidth()
	   {
		int ColCount = 0;
		TableColumnModel ColModel = CFileTable.getColumnModel();
		ColCount = DGyFmodel.getColumnCount();
		int ClmnMode = DGyFmodel.GetClmnMode();
		TableColumn ArCol[] = new TableColumn[ColCount];
		for (int i = 0; i< ArCol.length; i++)
		   { 
			ArCol[i] = ColModel.getColumn(i);
			switch (ClmnMode)
				{
				case CLIPINFO_MODE :
					ArCol[i].setPreferredWidth(CLIP_COLUMN_WIDTHS[i]);
					break;
				case DISKINFO_MODE : 
					ArCol[i].setPreferredWidth(DISK_COLUMN_WIDTHS[i]); 
					break;
				case STREAMINFO_MODE : 
					ArCol[i].setPreferredWidth(STREAM_COLUMN_WIDTHS[i]); 
					break; 
				}
			
			 }   

   }
	/**
	 * When true, every tree selection also reports the new folder through ClipPathChanged.
	 */
	public void SetTreeEventAllowed(boolean fFlag)
	   {
		fTreeEventAllowed = fFlag;
	   }
	//Allow multiple selection when enabled 
	public void SetMultiSelectionAllowed(boolean fFlag)
	   {
		// Applied to the table at once; GetSelectedItems reads the flag to choose between the one
		// selected row and all selected rows.
		fMultiSelAllowed = fFlag;
		if (fMultiSelAllowed)
			CFileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			CFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	   }
	//Enable name grouping of multi channel clips with the same
	//name where only the part after the last '#' is different
	public void SetMCMNameFilterEnabled(boolean fFlag)
	   {
		// Read by SetTableData on the next table reload, so the visible listing changes only after
		// a refresh.
		fMCMNameFilterEnabled = fFlag;
	   }
	//Select button invokes automatic selection action
	public void SetSelectAutoAction(boolean fFlag)
	   {
		// When set, the Select button reports its selection with auto play on.
		fSelectAutoAction = fFlag;
	   }
	/**
	 * True unless the selected cell holds nothing or holds a folder of the current node whose
	 * exact text also exists in the tree. && binds tighter than ||, so a null name alone gives
	 * false.
	 */
	private boolean isClipSelected()
	   {
		boolean RetCode;
		int row = CFileTable.getSelectedRow();
		int col = CFileTable.getSelectedColumn();
		String ClipName = (String) DGyFmodel.getValueAt(false, row, col);
		DefaultMutableTreeNode value_node = GetMatchNode(CViewTreeRootNode, ClipName, true);
		RetCode = !(DGyFmodel.IsFolder(ClipName) && value_node != null || ClipName == null);
		return RetCode;
	    }
	/**
	 * Same folder test as isClipSelected; editCellAt passes no mouse event, so the editor's
	 * four-click rule does not apply.
	 */
	public void EditSelectedClipName()
	   {
		int row = CFileTable.getSelectedRow();
		int col = CFileTable.getSelectedColumn();
		String ClipName = (String) DGyFmodel.getValueAt(false, row, col);
		DefaultMutableTreeNode value_node = GetMatchNode(CViewTreeRootNode, ClipName, true);
		boolean fEnableRename = !(DGyFmodel.IsFolder(ClipName) && value_node != null || ClipName == null);
		if (fEnableRename) CFileTable.editCellAt(row, col);
	   }
		public boolean IsClipDualChannel(String ClipName)
		   {
			return DGyFmodel.IsClipDualChannel(ClipName);
		   }
		public JMenuBar GetTopMenu()
		   {
			return TopMenuBar;
		   }
		public JScrollPane GetTreePanel()
		   {
			return tree_scrp;
		   }
		public JScrollPane GetTablePanel()
		   {
			return tbl_scrp;
		   }
		public JSplitPane GetMainPane()
		   {
			return spl_pane;
		   }
		/**
		 * Returns the neighbouring name in the table's current clip list, or null when the name is
		 * not listed or has no neighbour on that side.
		 */
		public String GetNextClipName(String CurName)
		   {
			return DGyFmodel.GetSeqClipName(CurName, +1);
		   }
		public String GetPrevClipName(String CurName)
		   {
			return DGyFmodel.GetSeqClipName(CurName, -1);
		   }
		public String GetCurrentPath()
		   {
			return CurrentPath;
		   }
		public CFileExplorerEvent GetExplorerEventListener()
		   {
			return ExplorerEventListener;
		   }
		public void SetExplorerEventListener(CFileExplorerEvent ExpListener)
		   {
			ExplorerEventListener = ExpListener;
		   }
		/**
		 * A null argument leaves the path box unchanged.
		 */
		public void SetPathBox(String PathString)
		   {
			   if (PathString != null)
					PathBox.setText(PathString);
		   }
		////////////////////////
		// ActionListeners //
		/////////////////////
		public void actionPerformed(ActionEvent e)
		   {
			// Every event is dropped while a copy or delete thread runs.
			if (!fMonitorThreadActive) actionPerformed(e.getActionCommand());
		   }
		/**
		 * Dispatches on the command string; code inside the class also calls it directly, such as
		 * the click handler with CL_ACTION_COMMAND.
		 */
		public void actionPerformed(String ActionStr)
		   {
			String ClipStr, PathStr;

			// Select button or table selection: the path box text is split into a folder and
			// selected clips for the listener.
			if (ActionStr.equals(SelectBtn.getActionCommand()) || ActionStr.equals(CL_ACTION_COMMAND))
			   {
				// Selection from the path box or from the table
				ClipStr = PathBox.getText();
				try {
					//Validates the path syntax
					new URI(ClipStr);
				   } 
				catch (URISyntaxException e1) 
				   {
					JOptionPane.showMessageDialog(this, e1.getReason(), " Can not parse the path", JOptionPane.WARNING_MESSAGE);
					return;
				   }
				// Parse the string and split it to prepare the path name
				int Position = ClipStr.lastIndexOf(47); //index of "/"
				if (Position == -1) 
					JOptionPane.showMessageDialog(this, "Invalid path", " Can not parse the path", JOptionPane.WARNING_MESSAGE);
				else {
					// Text ending in '/' names a folder, so it is handed to the double-click
					// logic, which acts on the table's current selection; with no selected cell
					// nothing happens.
					if (ClipStr.endsWith(SEP_CHAR) && CFileTableMouseAdapter != null)
				       {
						CFileTableMouseAdapter.DoDblClick();
						return;
					   }
					// Everything before the last '/': "/fixed/clips/c1" gives folder
					// "/fixed/clips" and name "c1".
					PathStr = ClipStr.substring(0, Position);
					if (ExplorerEventListener != null)
					   {
						// Auto play is only requested by the Select button when fSelectAutoAction
						// is set; for the table command fAutoPlay keeps the value the click
						// handler set.
						if (ActionStr.equals(SelectBtn.getActionCommand()) && fSelectAutoAction)
							fAutoPlay = true;
						// In single-selection mode this sets SelClips to CurrentPath plus the
						// name; in multi-selection mode the name is ignored and the table's
						// selected rows are used.
						GetSelectedItems((ClipStr.substring(Position + 1, ClipStr.length())));
						// In single mode the full path box text replaces that entry, so a
						// hand-typed path is reported exactly as typed.
						if (!fMultiSelAllowed) SelClips[0] = ClipStr;
						ExplorerEventListener.ClipPathChanged(PathStr, SelClips, fAutoPlay);
						fAutoPlay = false;
					   }
			       }
			   }
			else if (ActionStr.equals(FindMI.getActionCommand()))
					SearchClip();
			else if (ActionStr.equals(NetDriveMI.getActionCommand()))
			   {
				String RemDrvStr;
				JPanel ipnl = new JPanel();
				// A non-null description means a drive is mounted, so the dialog offers to unmount
				// it; otherwise it asks for an address to mount.
				if ((RemDrvStr = pCmdManager.GetNetDriveInfo()) != null)
				   {
					JLabel label1 = new JLabel("Network drive is mounted: "), label2 = new JLabel(RemDrvStr);
					ipnl.add(label1); ipnl.add(label2); label2.setForeground(new Color(0, 0, 164));
					final Object options[] = {"Unmount", "Cancel"};
					int rdu = JOptionPane.showOptionDialog(this, ipnl, " Unmount network drive", JOptionPane.YES_NO_OPTION,
							JOptionPane.PLAIN_MESSAGE, NetDiskIcon, options, options[1]);
					// showOptionDialog returns the index of the chosen option, and OK_OPTION is 0,
					// the index of the first button.
					if (rdu == JOptionPane.OK_OPTION)
					   {
						// The gateway is moved to RGB_PATH before the unmount is attempted.
						pCmdManager.CD(RGB_PATH);
						if (!pCmdManager.UnmountNetworkDrive())
		                   JOptionPane.showMessageDialog(this , "Can not unmount network drive",
		                		   " Error", JOptionPane.ERROR_MESSAGE);
						else ResetFolderTree(pCmdManager.GetFolderTree());
					   }
				    }
				 else
				    {
					//Setup dialog box layout
					ipnl.setLayout(new BorderLayout());
					final Object moptions[] = {"Mount", "Cancel"};
					ipnl.add(new JLabel("Enter address of the network drive to mount, for example:  \"192.168.1.123:/usr/dgy\""),
							BorderLayout.NORTH);
					// The field persists between dialogs, so the last address typed is offered
					// again.
					ipnl.add(NetDriveAddrField, BorderLayout.SOUTH);
					int rdi = JOptionPane.showOptionDialog(this, ipnl, " Mount network drive", JOptionPane.YES_NO_OPTION,
							                                JOptionPane.PLAIN_MESSAGE, NetDiskIcon, moptions, moptions[0]);
					if (rdi == JOptionPane.OK_OPTION)
					   {
						// On success the tree is rebuilt from a fresh structure so the mounted
						// drive's node appears.
						if (!pCmdManager.MountNetworkDrive(NetDriveAddrField.getText()))
						   {
							JOptionPane.showMessageDialog(this , "Can not mount network drive: " + NetDriveAddrField.getText(),
									                                  " Error", JOptionPane.ERROR_MESSAGE);
						   }
						else ResetFolderTree(pCmdManager.GetFolderTree());
					   }
				   }
				// Sent after either dialog, whatever the user chose.
				if (ExplorerEventListener != null) ExplorerEventListener.DiskInfoChanged();
			   }
			else if (ActionStr.equals(RenameMI.getActionCommand()))
						EditSelectedClipName();
			else if (ActionStr.equals(CLIP_PROTECT_ACTION_STR))
			   {
				// The folder test uses the selected cell, but the gateway call uses ClipName, the
				// last name recorded by the table selection listener.
				int row = CFileTable.getSelectedRow();
				int col = CFileTable.getSelectedColumn();
				String SelItem = (String) DGyFmodel.getValueAt(false, row, col);
				DefaultMutableTreeNode value_node = GetMatchNode(CViewTreeRootNode, SelItem, true);
				boolean fEnableRename = !(DGyFmodel.IsFolder(SelItem) && value_node != null);
				if (fEnableRename)
				   {
					pCmdManager.SetClipProtected(ClipName, ClipProtectBox.isSelected());
					// The refresh rereads the protection flags; it also clears ClipName and
					// disables the Protected box until a clip is clicked again.
					valueChanged(null);
				   }
			    }
			else if (ActionStr.equals(TlbLevelUp.getValue(Action.ACTION_COMMAND_KEY)))
			   {
				// Moves the selection one level up the tree.
				if (CFileTree.getSelectionPath() != null)
					CFileTree.setSelectionPath(CFileTree.getSelectionPath().getParentPath());
			   }
			else if (ActionStr.equals(TlbNew.getValue(Action.ACTION_COMMAND_KEY)))
			   {
				String NewFolderName, insstrng;
				DefaultTreeModel model = (DefaultTreeModel) CFileTree.getModel();
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) CFileTree.getLastSelectedPathComponent();
				// New folders need a selected node below the root.
				if (parent == null || parent.isRoot()) return;
				NewFolderName = (String) JOptionPane.showInputDialog(this, "Enter new folder name:", MSG_NEW_FOLDER,
						JOptionPane.WARNING_MESSAGE, null, null, "NewFolder");
				// '^' separates a node's name from its suffix and ',' separates entries in the
				// TreePath text that BuildPathToNode splits, so either character would break path
				// building.
				if (NewFolderName != null && (NewFolderName.indexOf(',') != -1 || NewFolderName.indexOf('^') != -1))
				   {
					JOptionPane.showMessageDialog(this, "Folder name can not contain ',' or '^'", MSG_NEW_FOLDER, JOptionPane.WARNING_MESSAGE);
					return;
				   }
				if (NewFolderName != null)
				   {
					// CreateFolder returns null on success and a reason text on failure.
					String insrt = pCmdManager.CreateFolder(CurrentPath + NewFolderName);
					if (insrt != null)
					   {
						 JOptionPane.showMessageDialog(this, "Cannot create folder: " + NewFolderName +
								                       "\nReason: " + insrt, MSG_NEW_FOLDER, JOptionPane.WARNING_MESSAGE);
					   }
					 else
					   {
						// The new node's text reuses the parent's suffix: the part after the
						// parent's last '^', without its final character, is read as a number and
						// incremented, and that final character is appended. Parent "clips^57x"
						// gives "NewFolder^58x"; a parent without '^', such as "/fixed", leaves
						// "/fixe", which does not parse, so the node becomes "NewFolder^1000d".
						StringTokenizer stt = new StringTokenizer((String) parent.getUserObject(), "^");
						//New node id is the parent's numeric id plus one, 1000 if it can not be parsed
						while (stt.countTokens() > 1) stt.nextToken();
						String StrToken = stt.nextToken();
						insstrng = StrToken.substring(StrToken.length() - 1);
						StrToken = StrToken.substring(0, StrToken.length() - 1);
						int StrId;
						try { StrId = Integer.parseInt(new String(StrToken)) + 1; }
						catch (Exception ex) { StrId = 1000; }
						NewFolderName += ("^" + String.valueOf(StrId) + insstrng);
						// Inserting through the tree model updates the view at once without
						// rebuilding the tree; the gateway's structure is fetched again to keep
						// pFTS current.
						model.insertNodeInto(new DefaultMutableTreeNode(NewFolderName), parent, parent.getChildCount());
						pFTS = pCmdManager.GetFolderTree();				
						valueChanged(null);
					   } 
				   }
			   }
			else if (ActionStr.equals(TlbCut.getValue(Action.ACTION_COMMAND_KEY)))
			   {
				// Cut only marks the clip and the move happens at Paste. It applies only to the
				// name cell of a non-folder row and stores the name with its suffix removed.
				int row = CFileTable.getSelectedRow();
				int col = CFileTable.getSelectedColumn();
				if (row >= 0 && col==NAME_COL0)
				   {
					String strng = (String) DGyFmodel.getValueAt(false, row, NAME_COL0);
					if (!DGyFmodel.IsFolder(strng))
				       {
						ConClipMode = CLIP_MOVE;
						ConPathName = CurrentPath;
						ConClipName = (String) DGyFmodel.getValueAt(row, NAME_COL0);
						PasteMI.setEnabled(true);
						TlbPaste.setEnabled(true);

				       }
				   }
			    }
			else if (ActionStr.equals(TlbCopy.getValue(Action.ACTION_COMMAND_KEY)))
			   {
				// Copy marks the clip the same way, but the mode survives a paste, so one copy can
				// be pasted into several folders.
				int row = CFileTable.getSelectedRow();
				int col = CFileTable.getSelectedColumn();
				if (row >= 0 && col==NAME_COL0)
				   {
					String strng = (String) DGyFmodel.getValueAt(false, row, NAME_COL0);    
					if (!DGyFmodel.IsFolder(strng))
					   {
						ConClipMode = CLIP_COPY;
						ConPathName = CurrentPath;
						ConClipName = (String) DGyFmodel.getValueAt(row, NAME_COL0);
					    PasteMI.setEnabled(true);
						TlbPaste.setEnabled(true);
					    }
				  }
				}
			else if (ActionStr.equals(TlbPaste.getValue(Action.ACTION_COMMAND_KEY)))
			   {
				if (ConClipMode != CLIP_NOP)
				   {
					if (ConClipMode == CLIP_MOVE)
					   {
						// The mode is cleared before the move, so the move is attempted once even
						// if it fails.
						ConClipMode = CLIP_NOP;
						if (!pCmdManager.MoveClip(ConPathName + ConClipName, CurrentPath + ConClipName))
						  {
							JOptionPane.showMessageDialog(this , "Cannot move clip: " + ConClipName, " Move Clip", JOptionPane.WARNING_MESSAGE);
						   }
						//Refresh tree and table view
						valueChanged(null);
					   }
					else
					  {
						String SouPathStr, TarPathStr;
						// Pasting into the source folder prefixes the name: "/fixed/a/" plus "c1"
						// becomes "/fixed/a/Copy_of_c1".
						if (CurrentPath.equals(ConPathName))
						   {
							SouPathStr = ConPathName + ConClipName;
							TarPathStr = CurrentPath + "Copy_of_" + ConClipName;
						 }
						else
						 {
							SouPathStr = ConPathName + ConClipName;
							TarPathStr = CurrentPath + ConClipName;
						   }
						if (!pCmdManager.CopyClip(SouPathStr, TarPathStr))
						   {
							JOptionPane.showMessageDialog(this , "Cannot copy clip: " + ConClipName, MSG_COPY_CLIP, JOptionPane.WARNING_MESSAGE);
						   }
					   else   
					   { 
						// Copies for the inner classes, which can only read effectively final
						// locals.
						final String sFrom = SouPathStr, sTo = TarPathStr;
						new Thread() 
						   {
							public void run()
 						       { 
								// Blocks actionPerformed, valueChanged and the click handler until
								// the thread clears it again.
								fMonitorThreadActive = true;
								JProgressBar StatBar = new JProgressBar(); 
								JWindow StatusWindow;
								Component cdr = SwingUtilities.getRoot(CFileExplorer.this);
								final Point wspos = new Point(20,20);
								// A 250 by 100 area is centred on the owning frame: a frame at
								// (100, 50) sized 800 by 600 gives (375, 300). A frame narrower
								// than 250 gets a 5 pixel offset from its corner, and without a
								// frame the default (20, 20) is used.
								if (cdr instanceof JFrame)
								   {
									StatusWindow = new JWindow((JFrame) cdr);
									if (cdr.getWidth() < 250)
										wspos.setLocation(cdr.getX() + 5, cdr.getY() + 5);
									else 
										wspos.setLocation((cdr.getWidth() - 250)/2 + cdr.getX(), (cdr.getHeight() - 100)/2 + cdr.getY());
									}
								else StatusWindow = new JWindow();

								try
								   {
									// The window contents are built on the event thread while this
									// thread goes on.
									SwingUtilities.invokeLater(new Runnable() 
									   {
										public void run()
										   {
											JPanel pan = (JPanel) StatusWindow.getContentPane();
											pan.setLayout(new GridBagLayout());
											JPanel msgpnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
											msgpnl.add(new JLabel("Please wait while clip is being copied..."));
											JPanel pathpnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
											pathpnl.add(new JLabel("From: "));
											JLabel frmlbl, tolbl;						       
											pathpnl.add((frmlbl = new JLabel(sFrom)));
											tolbl = new JLabel(sTo);
											frmlbl.setForeground(new Color(0, 0, 164)); tolbl.setForeground(frmlbl.getForeground());
											
											
											JPanel dpnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
											dpnl.add(new JLabel("To: "));
											dpnl.add(tolbl);
											StatBar.setPreferredSize(new Dimension(10, 22));
											StatBar.setStringPainted(true);
											StatBar.setString("0 MB copied");
 											
											pan.add(msgpnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
												    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
											pan.add(pathpnl, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
												GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
											pan.add(dpnl, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
												GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
											pan.add(StatBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
												    GridBagConstraints.HORIZONTAL, new Insets(15, 0, 5, 0), 0, 0));											
											
											
											StatusWindow.setSize(300, 150);
											StatusWindow.setLocation(wspos);
											pan.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
													                         new TitledBorder(MSG_COPY_CLIP + " ")));
											StatusWindow.setVisible(true);
										   }
									   });																					
									int Counter, Max;
									//Disk space startup check
						            boolean fStatShowClip = pCmdManager.IsShowClips();
									pCmdManager.SetShowClips(false);
									Max = pCmdManager.GetClipList(sFrom, null, false).length;
									// Finds the disk triple whose first field is a prefix of the
									// target path and reads the first space-separated token of its
									// free-space field. Triple "/fixed", "5000 MB", "9000 MB" with
									// target "/fixed/a/c1" gives index 1 and 5000. Without a
									// match, index 0 and 0 are kept.
									String ActStr[] = pCmdManager.GetDiskInfo().split(";");
									int DskMemIndex = 0, MBCount = 0;
									for (int i=0; i<ActStr.length;i+=3)
										if (sTo.startsWith(ActStr[i]))
										   {
											DskMemIndex = i+1;
											StringTokenizer stt = new StringTokenizer(ActStr[DskMemIndex], " ");
											MBCount = Integer.parseInt(stt.nextToken());
											break;
										   }
									StatBar.setMinimum(0); StatBar.setValue(0); 
									StatBar.setMaximum(Max);
									// Polls every 2.5 seconds for at most 48 rounds per file: a
									// 10-file clip allows 480 rounds, or 20 minutes.
									for (Counter=0;Counter< Max * 48;Counter++ )
									    {
										Thread.sleep(2500);
										
										ActStr = pCmdManager.GetDiskInfo().split(";");
										StringTokenizer stt = new StringTokenizer(ActStr[DskMemIndex], " ");
										int ntoken = Integer.parseInt(stt.nextToken());										
										
										// The copied amount is the starting free space minus the
										// current free space.
										StatBar.setString(MBCount - ntoken + " MB copied");
										// Progress is the number of files already present at the
										// target; a listing that starts with the corrupt marker
										// leaves the bar unchanged, and reaching Max ends the loop
										// after a 1.5 second pause.
										String NewCopy[] = pCmdManager.GetClipList(sTo, null, false);
										if (NewCopy == null) StatBar.setValue(0);
										else if (NewCopy[0] != null && NewCopy[0].startsWith("_crpt"))
										{
												
										}
										else 
										   {
											StatBar.setValue(NewCopy.length);
											//Stop when all files of the clip are copied
											if (NewCopy.length >= StatBar.getMaximum())
											   {
												Thread.sleep(1500);
												break;
											   }
										   }

									    }
									pCmdManager.SetShowClips(fStatShowClip);
									// Back on the event thread the flag is cleared before
									// valueChanged, which would otherwise return early; then the
									// table is refreshed, the capacity change reported and the
									// window closed.
									SwingUtilities.invokeLater(new Runnable()  
										{
										public void run()
									       { 
											fMonitorThreadActive = false;
											valueChanged(null);
											if (ExplorerEventListener != null) ExplorerEventListener.DiskCapacityChanged();
											StatusWindow.dispose();
									       }
									     });
									}
								catch (Exception eo) 
									{
									   //Turn off thread active on exception
									   System.out.println("Exception in the copy clip monitoring thread: " + eo.getMessage());
									   // A failure closes the window and re-enables events without
									   // refreshing the table.
									   fMonitorThreadActive = false;
									   StatusWindow.dispose();
								   }
 							   }
						    }.start();
						}
					   }
				   
			    }
			   }
			else if (ActionStr.equals(TlbDelete.getValue(Action.ACTION_COMMAND_KEY)))
			   {	
				String insrt;
				// Deleting is refused unless the gateway is in clip mode.
				if (!pCmdManager.IsShowClips())
				   {
					JOptionPane.showMessageDialog(this, "Individual files can not be deleted.\nPlease switch to clip mode",
							                      "Delete", JOptionPane.WARNING_MESSAGE);
					return;
				   }
				   
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Collects the selected clips and folders, expanding folders to every clip and
				// subfolder below them; this can query many folders, hence the wait cursor.
				GetSelectedItems(null);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				// The confirmation lists every clip and folder about to be removed.
				if (SelClips.length > 0 || SelFolders.length > 0) {
				   insrt = "Are you sure you want to delete these selected items?";					
				   for (int j= 0; j<SelClips.length; j++)
					insrt += "\n    Clip:   " + SelClips[j];
				   for (int k = 0; k<SelFolders.length;k++)   
					insrt += "\n    Folder:     " + SelFolders[k];

				if (JOptionPane.showConfirmDialog(this, insrt, " Delete", JOptionPane.YES_NO_OPTION)
					   == JOptionPane.OK_OPTION)
				   {
						new Thread() 
						   {
							public void run()
							   { 
								fMonitorThreadActive = true;
								JProgressBar StatBar = new JProgressBar(); 
								JLabel FileNameLabel = new JLabel();
								JWindow StatusWindow;
								Component cdr = SwingUtilities.getRoot(CFileExplorer.this);
								final Point wspos = new Point(20,20);
								// Same placement of the status window as in the copy thread.
								if (cdr instanceof JFrame)
								 {
									StatusWindow = new JWindow((JFrame) cdr);
									if (cdr.getWidth() < 250)
										wspos.setLocation(cdr.getX() + 5, cdr.getY() + 5);
									else 
										wspos.setLocation((cdr.getWidth() - 250)/2 + cdr.getX(), (cdr.getHeight() - 100)/2 + cdr.getY());
								  }
								else StatusWindow = new JWindow();
								try
								   {
									SwingUtilities.invokeLater(new Runnable() 
									   {
										public void run()
									       {
										    JPanel pan = (JPanel) StatusWindow.getContentPane();
											pan.setLayout(new BorderLayout());
											JPanel ppan = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
											FileNameLabel.setForeground(new Color(0, 0, 164));
											ppan.add(new JLabel("Deleting clip: "));
											ppan.add(FileNameLabel);
											StatBar.setPreferredSize(new Dimension(10, 22));
											pan.add(ppan, BorderLayout.NORTH);
											pan.add(StatBar, BorderLayout.SOUTH);
											StatusWindow.setSize(250, 100);
											StatusWindow.setLocation(wspos);
											pan.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
													new TitledBorder(" Remove clip ")));
										    StatusWindow.setVisible(true);
										   }
									    });
		
									//Remove each selected clip
									for (int j= 0; j<SelClips.length; j++)
									   {
										int Counter,
										    DiskSpaceStatusIndex = 0,
										    PathMemCountKB = 0;
										final String clipns = SelClips[j];
										String StatStr[];
										// Same triple search as the copy thread, matched against
										// the clip's own path.
										StatStr = pCmdManager.GetDiskInfo().split(";");
										for (int i=0; i<StatStr.length;i+=3)
											if (SelClips[j].startsWith(StatStr[i]))
												{
												 DiskSpaceStatusIndex = i+1;
												 StringTokenizer stt = new StringTokenizer(StatStr[DiskSpaceStatusIndex], " ");
												 PathMemCountKB = Integer.parseInt(stt.nextToken());
												 break;
												}
										// File count of the clip, read with clip mode off and the
										// mode restored at once.
										boolean fStatShowClip = pCmdManager.IsShowClips();
										pCmdManager.SetShowClips(false);
										final int Max = pCmdManager.GetClipList(SelClips[j], null, false).length;
										pCmdManager.SetShowClips(fStatShowClip);
										// The bar runs from the current free amount to that amount
										// plus 512 per file: 4 files and 1000 free give a range of
										// 1000 to 3048.
										StatBar.setMinimum(PathMemCountKB); 
										StatBar.setValue(PathMemCountKB); 
										StatBar.setMaximum(PathMemCountKB + Max*512); 
	
										FileNameLabel.setText(clipns);
										// RemoveClip returns null on success and a reason text
										// otherwise.
										final String stemp = pCmdManager.RemoveClip(clipns);
								        if (stemp == null)
								        	{
											   // The listener is told on the event thread that the
											   // clip is gone.
											   SwingUtilities.invokeLater(new Runnable() {
													public void run() { if (ExplorerEventListener != null) ExplorerEventListener.ClipDeleted(clipns); } });
											   // Polls every 1.5 seconds, up to 3 rounds per file,
											   // and stops early for a one-file clip or once free
											   // space is within 512 of the bar maximum: above 2536
											   // in the example.
											   for (Counter=0;Counter< Max*3;Counter++ )
											       {
												    Thread.sleep(1500);
												    StatStr = pCmdManager.GetDiskInfo().split(";");
												    StringTokenizer stt = new StringTokenizer(StatStr[DiskSpaceStatusIndex], " ");
												    int ntoken = Integer.parseInt(stt.nextToken()); 
												    StatBar.setValue(ntoken);
												    if (Max == 1 || ntoken > StatBar.getMaximum() - 512)
												       { 
													    StatBar.setValue(	StatBar.getMaximum());
													    Thread.sleep(1000);
		   											    break;
												       }   
		 									      }	
								        	}
										else
										   {
											// A failure is shown on the event thread and the loop
											// goes on with the next clip.
											SwingUtilities.invokeLater(new Runnable()  {

												public void run()
												   { JOptionPane.showMessageDialog(CFileExplorer.this, "Cannot delete clip : " + clipns + ". " +
														                           stemp, " Delete Clip", JOptionPane.WARNING_MESSAGE); }
											});											   
										   }  									       
									   } //for each element in the clip string array	
									// Folders are removed on the event thread after all clips,
									// since this step also edits the tree model.
									SwingUtilities.invokeLater(new Runnable()  
											{
											public void run()
												{																	
												TreePath SelPath = CFileTree.getSelectionPath();
												TreePath ParentPath = SelPath == null ? null : SelPath.getParentPath();
												//Delete both files and folders from the current tree selection
												if (SelFolders.length > 0)	    
												   {	   
												    // Sorting puts a folder before its subfolders, and
												    // walking from the end removes "/f/a/b/" before
												    // "/f/a/".
												    Arrays.sort(SelFolders);
													String insrt;
													for (int j=SelFolders.length-1; j>= 0;j--)
														{
														insrt = pCmdManager.RemoveFolder(SelFolders[j]);
														// On the first failure the tree is rebuilt from the
														// gateway and the remaining folders are left in
														// place.
														if (insrt != null)
														   {
															JOptionPane.showMessageDialog(CFileExplorer.this, "Cannot delete folder: " + SelFolders[j] + ". "
																				+ insrt, " Delete Directory", JOptionPane.WARNING_MESSAGE);
															ResetFolderTree(pCmdManager.GetFolderTree());								            	 
															break;
														   }												     		
														// Finds nodes below the selected node whose
														// slash-terminated path, built the same way as the
														// SelFolders entries, equals the removed folder, and
														// detaches them from the view tree.
														if (SelPath != null)
														   {	                  	 
															DefaultMutableTreeNode node = (DefaultMutableTreeNode) SelPath.getLastPathComponent();
														     for (Enumeration e = node.breadthFirstEnumeration();e.hasMoreElements(); ) 
														           {
														         	  DefaultMutableTreeNode CurrentNode = (DefaultMutableTreeNode) e.nextElement();
														         	  TreePath CurPath = new TreePath(CurrentNode.getPath());
														         	  if (CurPath != null)
														         		  if (RemoveCap(BuildPathToNode(CurPath)).equals(SelFolders[j]) )
														         			((DefaultTreeModel) CFileTree.getModel()).
                                                                                     	    removeNodeFromParent(CurrentNode);
														                }
								
														    }      
														  }// for update cycle
												} //test for selectfolder array 
	
													// If the removed folder held the selection, its
													// parent is selected. valueChanged comes last, after
													// the flag is cleared, because it returns early
													// while the flag is set.
													if (ExplorerEventListener != null) ExplorerEventListener.DiskInfoChanged();
													if (CFileTree.getSelectionPath() == null) 
																CFileTree.setSelectionPath(ParentPath);
													StatusWindow.dispose();
													fMonitorThreadActive = false;
													valueChanged(null);
												}
											    });
								   }
								catch (Exception el)
								   {
									//turn on event listening
									System.out.println("Exception in the clip delete monitoring thread: " + el.getMessage());
									// Same recovery as the copy thread; folder removal and the
									// final refresh are skipped.
									fMonitorThreadActive = false;
									StatusWindow.dispose();
								   }
						     }
						   }.start();
					    }
				     }
			   }
		   }
		/**
		 * Fills SelClips with full clip paths and SelFolders with slash-terminated folder paths,
		 * expanding folders to everything below them; returns true only when a selected folder
		 * contained at least one clip.
		 */
		protected boolean GetSelectedItems(String SelClip)
		   {
			boolean fDirFoundFlag = false;
			int RowVect[], rov, col;
			String ClipNM;
			String Folders[];
			ArrayList<String> CListArray = new ArrayList<String>();
			ArrayList<String> DListArray = new ArrayList<String>();
			if (!fMultiSelAllowed)
			   {
				// A given name bypasses the table in single mode, and the folder array keeps its
				// previous value.
				if (SelClip != null)
				   {
					SelClips = new String[1];
					SelClips[0] = CurrentPath + SelClip;
					return false;
				   }  
				RowVect = new int[1];
				RowVect[0] = CFileTable.getSelectedRow();
			   }
			else
			   {
				RowVect = CFileTable.getSelectedRows();
			   }   
			// Only rows whose selected column is the name column count. If the first row index is
			// -1 and no column is selected, the current folder itself is taken as the selected
			// folder.
			for (int i=0; i<RowVect.length; i++)
			   {
				rov = RowVect[i];
				col = CFileTable.getSelectedColumn();
				if (rov >= 0 && col==NAME_COL0)
				   {
					ClipNM = (String) DGyFmodel.getValueAt(false, rov, NAME_COL0);
					// IsFolder needs the raw node text; folder paths are built from the shown name
					// plus a trailing '/'.
					if (!DGyFmodel.IsFolder(ClipNM))
						CListArray.add((CurrentPath + ClipNM));
					else
						DListArray.add(CurrentPath + (String) DGyFmodel.getValueAt(rov, NAME_COL0) + SEP_CHAR); 
					}
				else if (i == 0 && rov == -1 && col == -1 && CurrentPath != null && CurrentPath.length() > 0)
						DListArray.add(CurrentPath);
			    }

			// Convert the ArrayList to a standard Array
			Folders = (String[]) DListArray.toArray(new String[DListArray.size()]);
			SelFolders = Folders;
			// For selected folders, BuildClipList walks everything below the selected tree node;
			// every clip whose folder starts with a selected path is added, and the folder list is
			// rebuilt from all visited folders with that prefix. "/fixed/a/" with visited folders
			// "/fixed/", "/fixed/a/", "/fixed/a/b/" yields "/fixed/a/" and "/fixed/a/b/".
			if ( SelFolders.length != 0)
			   {
				TreePath ParentPath = CFileTree.getSelectionPath();	  
				if (ParentPath != null)
				   {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) ParentPath.getLastPathComponent();                	  
				    BuildClipList(node);
				    String PathArr[] = (String[]) ClipPathArray.toArray(new String[ClipPathArray.size()]);
				    String NameArr[] = (String[]) ClipNameArray.toArray(new String[ClipNameArray.size()]);
				    DListArray.clear();
				    for (int i=0; i<SelFolders.length; i++)
				   	   {
				   		for (int j=0; j<PathArr.length;j++)
					       if (PathArr[j].startsWith(SelFolders[i]))
					   	    { 
					    	  CListArray.add((PathArr[j] + NameArr[j]));
					    	  fDirFoundFlag = true;
				 	   		}
					    for (int j=0; j<FolderListArray.size(); j++)
						   {
						    if (FolderListArray.get(j).startsWith(SelFolders[i]))
							   DListArray.add(FolderListArray.get(j));
						   }
				    	}   
				    }
			    }
			// Convert the ArrayList to a standard Array
			String[] ClipListArray = (String[]) CListArray.toArray(new String[CListArray.size()]);
			SelClips =  ClipListArray;		    
			// Convert the ArrayList to a standard Array
			Folders = (String[]) DListArray.toArray(new String[DListArray.size()]);
			SelFolders = Folders;	
			return fDirFoundFlag;
		   }	
		/**
		 * Rebuilds the nodes from FTS, installs a fresh copy as the view model and selects the
		 * root, which refreshes the table in disk mode.
		 */
		protected void ResetFolderTree(FolderTreeStructure FTS)
		   {
			int TreeRootIndex = BuildTreeStructure(FTS);
		    CViewTreeRootNode = ModelReplicator(CFTreeModel[TreeRootIndex]);
			CFileTree.setModel(new DefaultTreeModel(CViewTreeRootNode, true)); //true - nodes that allow children are shown as folders
			CFileTree.collapseRow(0);
			TreePath path = new TreePath(CViewTreeRootNode);
			CFileTree.setSelectionPath(path); 			
		   }
		/**
		 * Replaces only the displayed root; CFTreeModel and pFTS are not changed, and null is
		 * ignored.
		 */
		public void SetTreeRootNode(DefaultMutableTreeNode rnode)
		   {
			if (rnode != null)
			   {
				CViewTreeRootNode = rnode;
				CFileTree.setModel(new DefaultTreeModel(CViewTreeRootNode, true)); //true - nodes that allow children are shown as folders
				CFileTree.collapseRow(0);
				TreePath path = new TreePath(CViewTreeRootNode);
				CFileTree.setSelectionPath(path); 											
			   }
		   }
	    public DefaultMutableTreeNode GetTreeRootNode()
		   {
			 return CViewTreeRootNode;
		   }
		public void SetFolderTreeStructure(FolderTreeStructure FTS)
		   {
			// Keeps the structure for later reads and rebuilds the tree from it.
			pFTS = FTS;
			ResetFolderTree(pFTS);
		}
		public FolderTreeStructure GetFolderTreeStructure()
		   {
			return pFTS;
		   }			
		/**
		 * Checks all direct children first, then recurses in order into children that have
		 * children, so a direct child beats any descendant and below that the first branch with a
		 * match wins. With filter true the full node text must match; otherwise the text before
		 * '^' is compared. The parent itself is never compared, and null means no match.
		 */
		protected DefaultMutableTreeNode GetMatchNode(DefaultMutableTreeNode parent, String strng, boolean filter)
		   {
			int TotalChildCount = parent.getChildCount();
			DefaultMutableTreeNode value_node = null;
		
			for (int i=0; i<TotalChildCount; i++)
			   {  
				if (filter)
			      {
					if ((parent.getChildAt(i).toString()).equals(strng)) return ((DefaultMutableTreeNode) parent.getChildAt(i));
				  }
				else
				   { 
					if ((RemoveCap(parent.getChildAt(i).toString())).equals(strng)) return ((DefaultMutableTreeNode) parent.getChildAt(i));
				   }
			   }
			for (int i=0; i<TotalChildCount; i++)
				if (parent.getChildAt(i).getChildCount() != 0)
				   {
					value_node = GetMatchNode((DefaultMutableTreeNode) parent.getChildAt(i), strng, filter);
						if (value_node != null)
							return value_node;
				   }
			return value_node;
		   }
	    /**
	     * Recursively drops childless nodes that do not allow children. Their names are collected
	     * first, and removal then compares each remaining child's text with those names.
	     */
	    private void RemoveLeafNodes(DefaultMutableTreeNode parent)
		   {
		       DefaultMutableTreeNode child_node; 
		       int ChildCount = parent.getChildCount();       
		       String TempString[] = new String[ChildCount]; 

		       for (int i=0; i<ChildCount;i++)
		         {
		          TempString[i] = null;
		          if (parent.getChildAt(i).getChildCount() != 0)
		         	RemoveLeafNodes((DefaultMutableTreeNode) parent.getChildAt(i));
		          else
		          	if(!parent.getChildAt(i).getAllowsChildren())
		          	   {
		               child_node = (DefaultMutableTreeNode) parent.getChildAt(i);
		               TempString[i] = child_node.toString();
		                }
		          }
		         for (int i=0; i< ChildCount; i++)
		            {
		             for (int j=0; j< parent.getChildCount(); j++)
		                {
		        		if ((TempString[i] != null) && (TempString[i].equals(parent.getChildAt(j).toString())))
		        		   {
		        			parent.remove(j);
		        		   }
		                 }
		            }	
		   }
		// This function replicate's the tree model structure
		public DefaultMutableTreeNode ModelReplicator(DefaultMutableTreeNode TheModelRoot)
		   {
			// Serializes the node and its whole subtree to memory and reads it back, giving nodes
			// that share no objects with the source. Any exception is swallowed and null is
			// returned.
			DefaultMutableTreeNode DupNode = null;
		    try
		       {
				ByteArrayOutputStream BStream = new ByteArrayOutputStream();
				ObjectOutputStream OStream = new ObjectOutputStream(BStream);
				OStream.writeObject(TheModelRoot);
				OStream.close();
				ByteArrayInputStream BRStream = new ByteArrayInputStream(BStream.toByteArray());
				ObjectInputStream IStream = new ObjectInputStream(BRStream);
				DupNode = (DefaultMutableTreeNode) IStream.readObject();
		       }
		    catch (Exception Ex) {}
		    return DupNode;
		   }
	    //Implementation of some of the abstract methods
		// Handle path selection
		public void valueChanged(TreeSelectionEvent e)
			{
				// Also called with null after every change, to refresh the view. Nothing happens
				// while a worker thread runs or when no node is selected.
				if (fMonitorThreadActive) return;

				TreePath path = CFileTree.getSelectionPath();			
				if (path != null)
				   {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					DefaultMutableTreeNode TreeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
					// The root selects disk columns, stream nodes stream columns and every other
					// node clip columns. SetClmnMode returns true only on a real change, so column
					// structure, widths and, in disk mode, the disk info are refreshed only when
					// the mode switches.
					if (TreeNode.isRoot())
					   {
						if (DGyFmodel.SetClmnMode(DISKINFO_MODE))
						   {
							DGyFmodel.fireTableStructureChanged();
						    SetColumnWidth(); 
						    DGyFmodel.SetDiskInfo(pCmdManager.GetDiskInfo().split(";"));
						   } 
					   }
					else if (TreeNode.toString().startsWith(STREAM_IN_NAME) || TreeNode.toString().startsWith(STREAM_OUT_NAME))
					   {
						if (DGyFmodel.SetClmnMode(STREAMINFO_MODE))
						   {
							DGyFmodel.fireTableStructureChanged();
						    SetColumnWidth(); 
						   } 
					   }
					else
					   {
						if (DGyFmodel.SetClmnMode(CLIPINFO_MODE))
						   {
							DGyFmodel.fireTableStructureChanged();
						    SetColumnWidth(); 
						   } 
					   }
					CurrentPath = BuildPathToNode(path);
					// Reported only when tree events are allowed.
					if (fTreeEventAllowed && ExplorerEventListener != null)
						ExplorerEventListener.ClipPathChanged(CurrentPath, null, fAutoPlay);
					ClipName = null;
					PathBox.setText(CurrentPath);
					// Reloads the rows for the node; resetting PreviousRow makes the next click a
					// first click, and the menu stays reduced until a clip is clicked.
					DGyFmodel.SetTableData(TreeNode, CurrentPath);
					DGyFmodel.fireTableDataChanged();
					if (CFileTableMouseAdapter != null) CFileTableMouseAdapter.ResetPreviousRow();
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					ReduceMenuForFolders();
				  }
			   }
        /**
         * Returns the text before the first '^': "clips^57x" gives "clips". Text without '^' comes
         * back unchanged, as does "abc^", because split drops trailing empty parts; "^12" gives an
         * empty string.
         */
        protected String RemoveCap(String TokenStr)
		   {
        	//The caret is a regex anchor, so it is given as \x5E
            String [] StrTokens = TokenStr.split("\\x5E");
            if(StrTokens == null || StrTokens.length < 2) return TokenStr;
            return StrTokens[0];
         }

		/**
		 * Clears the five lists, then walks the subtree depth-first, children before parents, from
		 * ParentNode or from the whole view tree when null. Each folder path is recorded and its
		 * listing requested, one gateway call per folder; entries with at least nine ';'-separated
		 * fields contribute fields 1, 2 and 3 as name, date and length.
		 */
		public void BuildClipList(DefaultMutableTreeNode ParentNode)
		   {
			ClipPathArray.clear();
			ClipNameArray.clear();
			ClipDateArray.clear();
			ClipLengthArray.clear();
			FolderListArray.clear();
            Enumeration EnumNode;
            if (ParentNode == null)
                 EnumNode = CViewTreeRootNode.depthFirstEnumeration();
            else EnumNode = ParentNode.depthFirstEnumeration();
            while (EnumNode.hasMoreElements())           
                    {
					DefaultMutableTreeNode CurrentNode = (DefaultMutableTreeNode) EnumNode.nextElement();
					TreePath CurPath = new TreePath(CurrentNode.getPath());
					if (CurPath != null)
					   {
						String CurrentDirPath = BuildPathToNode(CurPath);
						FolderListArray.add(CurrentDirPath); 
						String StatStr[] = null,
							   StatGlue = null;
						String StatStrGlue[] = pCmdManager.GetClipList(CurrentDirPath, null, false);
						if (StatStrGlue != null)
						  {
							for (int i=0; i< StatStrGlue.length; i++)
							   {  
								StatGlue = StatStrGlue[i];
								if (StatGlue != null)
								   {
									StatStr = StatGlue.split(";");
							        if (StatStr != null && StatStr.length >= 9)
							        	{
								        ClipPathArray.add(CurrentDirPath);
								        ClipNameArray.add(StatStr[1]); // Clip Name
                                        ClipDateArray.add(StatStr[2]); // Date Created
										ClipLengthArray.add(StatStr[3]); // Length
								        }
								    }
							}
						} /// testing for null at string buffer
					} 	
	                }			
		    }
		/**
		 * Disables clip-only commands while a folder or nothing is selected; paste, delete and new
		 * folder stay as they were.
		 */
		public void ReduceMenuForFolders()
		   {
			CopyMI.setEnabled(false);
			RenameMI.setEnabled(false);
			ClipProtectBox.setEnabled(false);	
			ClipProtectBox.setSelected(false);
			TlbCopy.setEnabled(false);
		   }
		/**
		 * Re-enables the clip-only commands when a clip is clicked.
		 */
		public void RestoreMenu()
		   {
			CopyMI.setEnabled(true);
			RenameMI.setEnabled(true);
			ClipProtectBox.setEnabled(true);
			TlbCopy.setEnabled(true);
		   }
		// Searches clips by the start of the name
		public void SearchClip()
		   {
			// Searches every clip in the tree by name prefix and shows the matches in a list; OK
			// with a selected entry navigates to its folder and reports it. Cancelling the first
			// dialog returns null and does nothing.
			String GlueStr = JOptionPane.showInputDialog(this , 
					 "Enter all or part of the clip name to find", " Find Clip", JOptionPane.QUESTION_MESSAGE);
			if (GlueStr != null)
			   {
				//Load all clips of the tree for the search
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Fills the clip lists for the whole tree, one listing per folder.
				BuildClipList(null);
				
				String OutStr[][] = FindClipByName(GlueStr), OutSrtArray[];
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				int index=0;
				// Matches fill the result arrays from index 0, so the count is the number of
				// leading non-null entries.
				for (int i=0; i< OutStr[0].length; i++)
				   if (OutStr[0][i] != null) index++; else break;
				//Join path and name
				OutSrtArray = new String[index];
				for (int i=0; i< OutSrtArray.length; i++)
					OutSrtArray[i] = OutStr[0][i] + OutStr[1][i];

				JList SearchList = new JList(OutSrtArray);
				final JScrollPane ListScrollBox = new JScrollPane(SearchList);
				ListScrollBox.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				ListScrollBox.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				int rtn = JOptionPane.showConfirmDialog(this , ListScrollBox, " Search results", 
						                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, ClipIcon);
		        if (rtn == JOptionPane.OK_OPTION && index > 0)
				    {
					int selIndex = SearchList.getSelectedIndex();
					if (selIndex >= 0)
					   {
						// The path box is set after selecting the folder because the selection's
						// refresh overwrites it with the folder path.
						SetTreePathTo(OutStr[0][selIndex]);
						PathBox.setText(OutSrtArray[selIndex]);
						if (ExplorerEventListener != null) 
							ExplorerEventListener.ClipPathChanged(OutStr[0][selIndex], new String[]{OutSrtArray[selIndex]}, false);
					   }
				    }
			   }
		   }
		/**
		 * Returns a 2 by N array, N being the total clip count, with paths in row 0 and names in
		 * row 1 packed from index 0; unused slots stay null. Matching is a case-sensitive prefix
		 * test: "cam" matches "cam01" but not "mycam", and an empty string matches every clip.
		 * Reads the lists filled by BuildClipList.
		 */
		public String [][] FindClipByName(String GlueStr)
		   {
		    int SCond, index=0;
		    String PathArr[] = (String[]) ClipPathArray.toArray(new String[ClipPathArray.size()]);
		    String NameArr[] = (String[]) ClipNameArray.toArray(new String[ClipNameArray.size()]);
		    String OutArray[][] = new String[2][NameArr.length];
			for (int i=0; i<NameArr.length;i++ )
			    { 
				SCond = NameArr[i].indexOf(GlueStr);
				if (SCond != -1 && SCond == 0) //Match at the start of the name only
			   	     {
					    OutArray[0][index] = PathArr[i];
					    OutArray[1][index] = NameArr[i];
					    index++;
				     }
				}
			return OutArray;	
		   }
		/**
		 * Returns {path, name} of the first clip whose recording span contains TimeInSeconds, or
		 * null when none does. Reads the lists from BuildClipList, so that must run first.
		 */
		public String[] FindClipByDate(long TimeInSeconds)
		{
			int i, DYear, DMonth, DDay, DHour, DMin, DSec, ClipSec, ClipMin, ClipHour;
			String PathArr[] = (String[]) ClipPathArray.toArray(new String[ClipPathArray.size()]);
			String NameArr[] = (String[]) ClipNameArray.toArray(new String[ClipNameArray.size()]);
			String DateArr[] = (String[]) ClipDateArray.toArray(new String[ClipDateArray.size()]);
			String LenArr[] = (String[]) ClipLengthArray.toArray(new String[ClipLengthArray.size()]);
			final String DelimStr = "/ :";
			String OutStr[] = null;
			//calculate secs for between hours, mins and secs
			StringTokenizer ClipDateTok, ClipLenTok;
			GregorianCalendar gc;
			for (i=0; i<DateArr.length;i++ )
			  {
				ClipDateTok = new StringTokenizer(DateArr[i], DelimStr);
				ClipLenTok = new StringTokenizer(LenArr[i], ":");
				// The date needs six numeric fields split on '/', ' ' and ':', the length three
				// fields "h:m:s"; other entries are skipped, as are entries with non-numeric
				// fields.
				if (ClipDateTok.countTokens() == 6 && ClipLenTok.countTokens() == 3)
				   {
				   	try
				  		 {
						DYear = Integer.parseInt(ClipDateTok.nextToken());
						DMonth = Integer.parseInt(ClipDateTok.nextToken());
						DDay = Integer.parseInt(ClipDateTok.nextToken());
						DHour = Integer.parseInt(ClipDateTok.nextToken());
						DMin = Integer.parseInt(ClipDateTok.nextToken());
							DSec = Integer.parseInt(ClipDateTok.nextToken());
							ClipHour = Integer.parseInt(ClipLenTok.nextToken());
							ClipMin = Integer.parseInt(ClipLenTok.nextToken());
							ClipSec = Integer.parseInt(ClipLenTok.nextToken());
						}
					catch(NumberFormatException Ex)
						{
							continue;
						}	
                    // Calendar months count from 0, hence the minus one; the default time zone
                    // applies.
                    gc = new GregorianCalendar(DYear, DMonth - 1, DDay, DHour, DMin, DSec);
                    long DateInSeconds = gc.getTimeInMillis()/1000;
                    // Both span bounds are included: a length of "00:01:30" is 90 seconds, so
                    // times from the start through the start plus 90 match.
                    if (TimeInSeconds >= DateInSeconds 
                    		&& TimeInSeconds <= DateInSeconds + (ClipHour * 3600 + ClipMin * 60 + ClipSec))
                    	{ 
                    	  OutStr = new String[2];
                    	  OutStr[0] = PathArr[i];
                    	  OutStr[1] = NameArr[i];
                    	  return OutStr;
                    	}
				  }
			  }
			return OutStr;
			}
		/**
		 * Turns TreePath text such as "[#DGy, /fixed, clips^57x]" into "/fixed/clips/": brackets
		 * are blanked, the text is split on commas, the root entry skipped, and each remaining
		 * name trimmed, stripped of its suffix and followed by '/'. The root alone gives an empty
		 * string.
		 */
		public String BuildPathToNode(TreePath CurrentPath)
		   {
			String PathStr = "";
			char CharArray[] = CurrentPath.toString().toCharArray();
			for (int i=0; i<CharArray.length; i++)
				if (CharArray[i] == '[' || CharArray[i] == ']')
					CharArray[i] = ' ';
			String TokenArray[] = new String[CurrentPath.getPathCount()];
			String Tok[] = new String(CharArray).split(",");
			for (int i=1; i<Tok.length; i++) //The root node is skipped
				PathStr += (RemoveCap(Tok[i].trim()) + SEP_CHAR);
			return PathStr;	      
		   }	
		    //event Listener classes
			
		private class MouseEventHandler extends MouseAdapter implements ActionListener
		   {  
			//Listens to the tables cell clicks and performs the following functions
			// Twin clicks = Play
			// Clicks on selected clip from non editable mode, in detail view, means trigger the editable mode.
			
				private long PressedTS, ClickTime=0L;
				/**
				 * Folder node found for the clicked name; read by the double-click branch to
				 * descend into it.
				 */
				DefaultMutableTreeNode value_node;
				/**
				 * Collects clicks for 320 milliseconds after the first one, then processes the
				 * count once as a single or double click.
				 */
				private Timer MultiClickCatcher = new Timer(320, this);
				private int ClickCount=0, PreviousRow = -1, PreviousCol = -1;
				
				/**
				 * Forgets the last clicked row so the next click cannot start editing.
				 */
				public void ResetPreviousRow()
				   {
					PreviousRow = -1;
				   }
				public void actionPerformed(ActionEvent e)
				   {  
					// Stops after one firing; the count is cleared after processing.
					MultiClickCatcher.stop();
					ClickProcessor();
					ClickCount = 0;
				   }
				/**
				 * Clicks only count on cells the model marks editable: name cells in clip and disk
				 * mode, any cell in stream mode.
				 */
				protected  boolean IsSelCellEditable()
				   { 
					return CFileTable.isCellEditable(CFileTable.getSelectedRow(), CFileTable.getSelectedColumn());  
				   }
				/**
				 * Runs the double-click path for the current selection, as the Select branch does
				 * for folder paths; nothing happens without a selected cell.
				 */
				public void DoDblClick()
				   {
					if (CFileTable.getSelectedRow() >= 0 && CFileTable.getSelectedColumn() >= 0)
						{
						ClickCount = 2;
						ClickProcessor();
						ClickCount = 0;
					   }
				   }
			
			//wait to find out whether it's single or double click
				public void mouseClicked(MouseEvent e)
				   {
					// The timer is started only by the first click, so later clicks within the
					// window just raise the count.
					if (IsSelCellEditable())
					   { 
						ClickCount++;
						if (!MultiClickCatcher.isRunning()) MultiClickCatcher.start();
					   }
				   }
				
				//Click processors
				protected void ClickProcessor()
				   {
					// Ignored while a worker thread runs. A clip here is any name that is not a
					// folder of the current node also found in the tree.
					if (fMonitorThreadActive) return;
					int row = CFileTable.getSelectedRow();
					int col = CFileTable.getSelectedColumn();
					String ClipName = (String) DGyFmodel.getValueAt(false, row, col);
					value_node = GetMatchNode(CViewTreeRootNode, ClipName, true);
					//Is clip selected
					boolean fClipSelectedFlag = !(DGyFmodel.IsFolder(ClipName) && value_node != null);
		  
					// Single click on a clip: a second single click on the same, only selected row
					// starts editing, and in stream mode the column must match too. Otherwise the
					// clip is reported through CL_ACTION_COMMAND without auto play and the row and
					// column are remembered. A single click on a folder only reduces the menu.
					if (ClickCount == 1)
					   {
						//Single Click
						if (fClipSelectedFlag)
						   {
							RestoreMenu();
							if (PreviousRow == row && CFileTable.getSelectedRowCount()==1)
							   {
								//A successive single click on the same selected clip means edit
								if (DGyFmodel.GetClmnMode() == STREAMINFO_MODE)
								   {
									//first detect whether similar element is selected
									if (col == PreviousCol)
								       {
										// Row and column are cleared so a third click starts over.
										CFileTable.editCellAt(row, col);
										PreviousCol = PreviousRow = -1;
								    	}   
									else
									   {
										PreviousRow = row;
										PreviousCol = col;
									    }
								  }
								else  //Single click for a clip where successive click on the row fires editing  
								   {
									CFileTable.editCellAt(row, col);
									PreviousRow = -1;
								   }
								
								/* In case a clip has been selected, a successive single click on the same selection fires clip rename */
							} 
							else if (!fClipSelectedFlag || CFileTable.getSelectedRowCount()!=1 || PreviousRow != row)
							   {
								if (DGyFmodel.GetClmnMode() == STREAMINFO_MODE)
								   {
									if (col == NAME_COL0)
									   	   {
											fAutoPlay = false;
											CFileExplorer.this.actionPerformed(CL_ACTION_COMMAND);
									    }   
								    }
								else 
								   {   
									ClipPropertiesUpdate(ClipName);
									fAutoPlay = false;
									CFileExplorer.this.actionPerformed(CL_ACTION_COMMAND);
								   }
									
								PreviousRow = row;
								PreviousCol = col;
							   }
							}
							else ReduceMenuForFolders();
					     }/////////////////////////////////
					   // A double click on a clip reports it with auto play; on a folder it
					   // selects the child tree node, opening that folder.
					   if (ClickCount == 2)
					      {
						     if (fClipSelectedFlag)
						        {
							       RestoreMenu();
							       fAutoPlay = true;
							       CFileExplorer.this.actionPerformed(CL_ACTION_COMMAND);
						        }
						     else
						      	//double click
						        {
								 TreePath path = CFileTree.getSelectionPath();
								 //traverse the tree
								 if (path != null)
										CFileTree.setSelectionPath(path.pathByAddingChild(value_node));		 
						        }
					      }   
				    }
				public void mousePressed(MouseEvent e)
				  { 
					// The popup trigger is checked on both press and release because platforms
					// differ on which of the two carries it.
					if (e.isPopupTrigger())
						{ 
						ShowClipPopupMenu(e);
						}
					else
					  if (IsSelCellEditable())
						{
						PressedTS = e.getWhen();
						}
				   }
		
				public void mouseReleased(MouseEvent e)
				  {
					if (e.isPopupTrigger())
					    {
						//Show pop up menu
						ShowClipPopupMenu(e);
					   }
					else
					  if (IsSelCellEditable())
						{
						ClickTime = e.getWhen() - PressedTS;
					    }
				   }
					
				/**
				 * Syncs the Protected check box with the clip's protection field.
				 */
				protected void ClipPropertiesUpdate(String ClipName)
				   {
					ClipProtectBox.setSelected(DGyFmodel.GetClipProtectionStatus(ClipName));
				   }
					
					protected void ShowClipPopupMenu(MouseEvent e)
					   {}
		   }
		//Renders the table column headers
        class CFileTableHeaderRenderer extends DefaultTableCellRenderer 
            {
        	static final long serialVersionUID = 1L;

        	/**
        	 * A new label per header cell with a raised bevel; the name column is left aligned and
        	 * all others right aligned.
        	 */
        	public Component getTableCellRendererComponent(JTable CFileTable, Object value, boolean isSelected,
					                                       boolean hasFocus, int row, int column)
                   {
                    JLabel colname = new JLabel(value.toString());
                    colname.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, new Color(212,208,199),new Color(64,64,64), Color.GRAY));
                    if (column == NAME_COL0)
                    	colname.setHorizontalAlignment(SwingConstants.LEADING);
                    else
                    	colname.setHorizontalAlignment(SwingConstants.TRAILING);
                    return colname;
                   }
            }
        
        /**
         * Renders folder rows with icons chosen by node text and clip rows with icons chosen by
         * file type. One renderer component serves all cells, so icon and alignment are set on
         * every call.
         */
        class CFileTableCellRenderer extends DefaultTableCellRenderer
                   {
                    static final long serialVersionUID = 1L;
					public Component getTableCellRendererComponent(JTable CFileTable, Object value, boolean isSelected,
					                                               boolean hasFocus, int row, int column)
                       {      
                        // The raw node text is tested because IsFolder compares unmodified text.
                        if (DGyFmodel.IsFolder((String) DGyFmodel.getValueAt(false, row, column)))
                        {
                           JLabel label = null;
                           String strng = RemoveCap((String) value);
                           Icon FolderIcon = ClosedFolderIcon;
                           if (FIXED_DISK_NAME.equals(strng))
                        	   FolderIcon = FixedDiskIcon;
                           if (REM_DISK_NAME.equals(strng))
                        	   FolderIcon = RemDiskIcon;
                           if (NET_DISK_NAME.equals(strng))
                        	   FolderIcon = NetDiskIcon;   
                            
                           if(STREAM_IN_NAME.equals(strng))
                           	   {
                        	    FolderIcon = StreamInDiskIcon;
                        	    // Stream nodes are shown without their leading separator.
                        	    strng = STREAM_IN_NAME.substring(1);
                        	   }   
                           if(STREAM_OUT_NAME.equals(strng))
                    	       {
                        	    FolderIcon = StreamOutDiskIcon;
                        	    strng = STREAM_OUT_NAME.substring(1);
                    	       }

			               label = (JLabel) super.getTableCellRendererComponent(CFileTable, strng, isSelected, hasFocus, row, column);
                           label.setHorizontalAlignment(SwingConstants.LEFT);
                           label.setIcon(FolderIcon);
                           return label;

                        }
                        else
                        {
                        	switch (column)
                        	 {
                        	  case NAME_COL0 : setHorizontalAlignment(SwingConstants.LEADING); break;	
                        	  default: setHorizontalAlignment(SwingConstants.TRAILING);break;	
                        	 }
                            if (column == NAME_COL0)
                              {
                            	ImageIcon FileIcon = null;
                            	//test whether clip is protected
                            	String FileTypeStr =  (String) DGyFmodel.GetFileTypeName((String) value);
                            	// "_clip" rows use the locked icon when the protection field is
                            	// "P".
                            	if (FileTypeStr.equals("_clip")) 
                            		FileIcon = DGyFmodel.GetClipProtectionStatus((String) value) ? ClipProtIcon : ClipIcon;
                            	if (FileTypeStr.equals("_file")) 
                            		FileIcon = CFileExplorer.this.FileIcon;
                                if (FileTypeStr.equals("_strm_in")) 
                                    FileIcon = CFileExplorer.this.StreamInFileIcon;
                                if (FileTypeStr.equals("_strm_out")) 
                                    FileIcon = CFileExplorer.this.StreamOutFileIcon;       

                            	// A row of unknown type gets no icon, right alignment and no
                            	// highlight.
                            	if (FileIcon == null) 
                            	   {
                            		setHorizontalAlignment(SwingConstants.TRAILING);  isSelected = false;	
                            	   }         
                            	setIcon(FileIcon);
                            	
                              }
                            else
                            /* it is very important to reset the icon state for the text editor to come up in multicolumn edit mode*/
                            	{ 
                            	  // Clears the icon left by a name cell; other columns are
                            	  // highlighted only in stream mode, where every cell can be
                            	  // edited.
                            	  setIcon(null); 
                            	  if (DGyFmodel.GetClmnMode() != STREAMINFO_MODE) isSelected = false;
                            	}
                            return super.getTableCellRendererComponent(CFileTable, value, isSelected, hasFocus, row, column);
                        }
                   }
               }
        
        class CFileTableCellEditor extends DefaultCellEditor
        {
        	static final long serialVersionUID = 1L;
        /**
         * Four clicks: the click handler starts editing itself through editCellAt, which passes no
         * mouse event and so skips this count.
         */
        public CFileTableCellEditor()
           {   
        	//Set number of clicks to start cell editing
            super(new JTextField());
            super.setClickCountToStart(4);
           }
        } 
        
        class CFileTreeCellRenderer extends DefaultTreeCellRenderer
                   {
                    static final long serialVersionUID = 1L;

					/**
					 * Shows node text without its suffix. The root gets its own icon and its text
					 * minus the first character, disk and stream nodes get their icons and the
					 * bold font, and every other node the plain font.
					 */
					public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					                                              boolean leaf, int row, boolean hasFocus)
                       {
                	    String strng = RemoveCap(value.toString());
             	        super.getTreeCellRendererComponent(tree, strng, sel, expanded, leaf, row, hasFocus);
                        boolean fFolderActiveCode = false;
                        if (strng.toString().equals(DGY_ROOT_NAME))
                            { setIcon(DGyRootIcon); setText(DGY_ROOT_NAME.substring(1));}
                        if (strng.toString().equals(STREAM_IN_NAME))
                           { 
                        	setText(STREAM_IN_NAME.substring(1));
                        	fFolderActiveCode = true;
                        	setIcon(StreamInDiskIcon);   
                        	}
                        else
                        	 {
                             if (strng.toString().equals(STREAM_OUT_NAME))
                        	    {
                        	     setText(STREAM_OUT_NAME.substring(1));
                        	     fFolderActiveCode = true;
                        	     setIcon(StreamOutDiskIcon);   
                        	   }    	 
                        	 }                            
                        boolean fFixedDiskDirFlag =  strng.toString().equals(FIXED_DISK_NAME),
                                fRemDiskDirFlag = strng.toString().equals(REM_DISK_NAME),
                                fNetDiskDirFlag = strng.toString().equals(NET_DISK_NAME);
                        if (fFixedDiskDirFlag) setIcon(FixedDiskIcon);
                        if (fRemDiskDirFlag) setIcon(RemDiskIcon);
                        if (fNetDiskDirFlag) setIcon(NetDiskIcon);
                        if (fFixedDiskDirFlag | fRemDiskDirFlag | fNetDiskDirFlag | fFolderActiveCode)
                        	setFont(BoldTreeFont);
                        else
                        	setFont(PlainTreeFont);
                        return this;
                    }
            }

  
		
	//Table data model
    class DgyFileSystemModel extends AbstractTableModel
        {
    	static final long serialVersionUID = 1L;
           
          /**
           * Tree node whose children form the first rows; clip or stream rows follow them.
           */
          DefaultMutableTreeNode CurrentNode;
          private int RowCount, FileCount, ColumnCount;
          /**
           * Clip arrays are parallel and indexed by row minus the child count; stream arrays are
           * indexed by row directly.
           */
          private String ClipName[], ClipDate[], ClipLength[], ClipRFR[], ClipRes[], 
                         ClipProt[], ClipQual[], ClipRate[], FileType[], AudioSet[], ClipChannels[], 
                         DiskInfoBuf[], StreamNames[], StreamIPs[], StreamPorts[];
          private int ClmnMode;
          //Column header names must match the order in StatStr[]
          private final String CLIPINFO_CLMN_NAMES[] = 
            {" Name", "Date Created ", "Length ", "Fps ", "Resolution ", "Bit Rate ", "Audio ", "Channels "},
            DISKINFO_CLMN_NAMES[] = {" Disk", "Free Space ", "Capacity "},
            STREAMINFO_CLMN_NAMES[] = {" Name", "IP Address ", "Port Number "};
          /**
           * Set together with ColumnCount by SetClmnMode.
           */
          private String pClmNames[]; //Points to the active member of the above    	
          private final int      				
                  COLCOUNT_DISK = 3, COLCOUNT_CLIP = 8, COLCOUNT_STREAM = 3;
		  //Clip info pieces, remove capitals from the return
          private boolean fRemCap = true;
          /**
           * Placeholder shown in every field of an entry with an unexpected field count or type.
           */
          private static final String FATAL_NAMING_ERROR_LABEL = "@???";
          private static final String MSG_CLIP_CRPT = "Clip corrupted";
          private static final String MSG_SUBST_CRPT = "???";
		  
		  public DgyFileSystemModel ()
		     {
			   pClmNames = CLIPINFO_CLMN_NAMES;
			   ClmnMode = CLIPINFO_MODE;
			   ColumnCount = COLCOUNT_CLIP;
			   RowCount = 0;
   		     }
		  /**
		   * False in stream mode; otherwise true when the name's protection field is "P" in either
		   * case. An unknown name gives false.
		   */
		  public boolean GetClipProtectionStatus(String ClipName)
		     {
			   boolean fProtStatus = false;
			   
			   if (GetClmnMode() == STREAMINFO_MODE) return fProtStatus;
			   for (int i=0; i<this.ClipName.length;i++ )
				 if (this.ClipName[i].equals(ClipName))
					  {
					   if ((ClipProt[i]).toUpperCase().equals("P")) fProtStatus = true;
					   break;
					  }  
			   return fProtStatus;
		     }
		   
		  public int GetClmnMode()
		     {
			   return ClmnMode;  
		     }
		  /**
		   * Returns false when the mode is already active, so callers rebuild columns only on a
		   * real change.
		   */
		  public boolean SetClmnMode(int Mode)
		     {
			   if (ClmnMode == Mode) return false;
			   ClmnMode = Mode;
			   switch (ClmnMode)
				   {
			      case CLIPINFO_MODE : 
			          pClmNames = CLIPINFO_CLMN_NAMES;  
				      ColumnCount = COLCOUNT_CLIP;
					  break;
			      case DISKINFO_MODE : 
			          pClmNames = DISKINFO_CLMN_NAMES;  
				      ColumnCount = COLCOUNT_DISK;
					  break;
			      case STREAMINFO_MODE : 
			          pClmNames = STREAMINFO_CLMN_NAMES;  
				      ColumnCount = COLCOUNT_STREAM;
					  break;
				   }
			   return true;  
		     }
		  /**
		   * Disk triples, read by the date and length columns for folder rows.
		   */
		  public void SetDiskInfo(String[] DiskInfoBufParam)
		     {
			   DiskInfoBuf = DiskInfoBufParam;  
		     }
          /**
           * Loads rows for the node and its path. Tree-view-only mode skips everything. The row
           * count starts as the number of child folders, and an empty path, the root's, stops
           * there. Stream paths read name, address and port per entry; other paths read clip
           * entries and add their count to the rows.
           */
          public void SetTableData(DefaultMutableTreeNode node, String CurrentPathString)
		     {
			   String StatStr[] = new String[3];
			   if (fTreeViewOnly) return;
			   CurrentNode = node;
			   
			   RowCount = CurrentNode.getChildCount();
		       if (CurrentPathString.equals("")) return;
			   
			   if (CurrentPathString.startsWith(STREAM_IN_NAME) || CurrentPathString.startsWith(STREAM_OUT_NAME))
			      {
				   String StatStrGlue[] = pCmdManager.GetClipList(CurrentPathString, null, false);
				   if (StatStrGlue != null)
				      {
					   // In stream mode only listing entries are rows; the node's child folders
					   // are not counted.
					   RowCount = StatStrGlue.length;
					   StreamNames = new String[StatStrGlue.length];
					   StreamIPs = new String[StatStrGlue.length];
					   StreamPorts = new String[StatStrGlue.length];
					   FileType = new String[StatStrGlue.length];	
					   //Fields are separated with ";"
			    	   for (int i=0;i<StatStrGlue.length;i++ )
					       {
						    StringTokenizer sttcpy = new StringTokenizer(StatStrGlue[i], ";");
						   
							if (CurrentPathString.startsWith(STREAM_IN_NAME))
							     FileType[i] = "_strm_in";
							else if (CurrentPathString.startsWith(STREAM_OUT_NAME))  
							     FileType[i] = "_strm_out";
							    else FileType[i] = FATAL_NAMING_ERROR_LABEL;
							
							// An entry needs exactly three fields, otherwise every column shows
							// the placeholder.
							if (sttcpy.countTokens() != COLCOUNT_STREAM)
                                {
								 //Unexpected token count
								 StreamNames[i] = (StreamIPs[i] = StreamPorts[i]= FileType[i] = FATAL_NAMING_ERROR_LABEL);
								 continue;
								}
							 StreamNames[i] = sttcpy.nextToken();
							 StreamIPs[i] = sttcpy.nextToken();
						     StreamPorts[i] = sttcpy.nextToken();
					       } 
                      }
		          }  
			   else
                  {
			       String StatStrGlue[] = pCmdManager.GetClipList(CurrentPathString, null, true);
			       if (StatStrGlue != null)
			          {
				       // Arrays are sized by the non-null entries and filled from index 0 up to
				       // that count.
				       FileCount = 0; 
				       
				       for (int i=0; i<StatStrGlue.length; i++)
				           if (StatStrGlue[i] != null) FileCount++;
				       ClipName = new String[FileCount];
				       ClipDate = new String[FileCount];
				       ClipLength = new String[FileCount];
				       ClipRFR = new String[FileCount];
				       ClipRes = new String[FileCount];
				       ClipProt = new String[FileCount];
				       ClipQual = new String[FileCount];
				       ClipRate = new String[FileCount];
				       FileType = new String[FileCount];			 
				       AudioSet = new String[FileCount];  
				       ClipChannels = new String[FileCount];
				       //Fields are separated with ";"
				       for (int i=0;i<FileCount;i++ )
					        {
					         if (StatStrGlue[i] != null)
					            {
							     StringTokenizer sttcpy = new StringTokenizer(StatStrGlue[i], ";");
							     switch (sttcpy.countTokens())
							        {
								     // Two fields: only the corrupt marker is accepted, and such a
								     // clip shows "Clip corrupted" and "???" in the other columns.
								     // Any other two-field type breaks out to the placeholder.
								     case 2:
								     //data corruption, in this case the type is followed by the clip name only
								     {
								         FileType[i] = sttcpy.nextToken();
									     if (FileType[i].equals("_crpt"))
									     {
  					                        ClipName[i] = sttcpy.nextToken();
					                        FileType[i] = "_clip";
                                            ClipDate[i] = MSG_CLIP_CRPT;
                                            ClipChannels[i] = MSG_SUBST_CRPT;
                                            ClipLength[i] = ClipRFR[i] = ClipRes[i] = ClipProt[i] = ClipQual[i] = ClipRate[i] = MSG_SUBST_CRPT;	
                                            AudioSet[i] = MSG_SUBST_CRPT;   
                                           continue;
									   }   
								     } break;
								     // Field order: type, name, date, length, fps, resolution,
								     // protection, quality, bit rate, audio, channels and an
								     // optional twelfth flag. One leading '0' is dropped from fps
								     // and resolution, so "025" shows as "25".
								     case 11:
								     case 12:
								     { 
									     FileType[i] = sttcpy.nextToken();
									     ClipName[i] = sttcpy.nextToken();
									     ClipDate[i] = sttcpy.nextToken();
									     ClipLength[i] = sttcpy.nextToken();
									     ClipRFR[i] = sttcpy.nextToken();	
									     if (ClipRFR[i].startsWith("0"))
										     ClipRFR[i] = ClipRFR[i].substring(1);
								         
								         ClipRes[i] = sttcpy.nextToken();	
									     if (ClipRes[i].startsWith("0"))
										     ClipRes[i] = ClipRes[i].substring(1);
									     ClipProt[i] = sttcpy.nextToken();
									     ClipQual[i] = sttcpy.nextToken();
									     ClipRate[i] = sttcpy.nextToken();
									     AudioSet[i] = sttcpy.nextToken();
							             ClipChannels[i] = sttcpy.nextToken();
                                         //set display channel mode
							             if (ClipChannels[i].equalsIgnoreCase("D")) ClipChannels[i] = "2 " ; else ClipChannels[i] = "1 " ;	
								         // Channels "D" in either case shows "2 ", anything else
								         // "1 "; a twelfth field "H" adds "HD ", giving for
								         // example "HD 2 ".
								         if (sttcpy.hasMoreTokens())
								            {
									         String szstr = sttcpy.nextToken();
									         if (szstr.equalsIgnoreCase("H"))
									            	ClipChannels[i] = "HD " + ClipChannels[i];
								            } 
								     } continue;
								    default:
										    break;
								       }
							     //Unexpected token count or file type
							     ClipName[i] = (ClipDate[i] = ClipLength[i] = ClipRFR[i] = (ClipRes[i]) = (ClipProt[i]) =
	                                               ClipQual[i] = ClipRate[i] = (AudioSet[i]) = ClipChannels[i] = (FileType[i]= FATAL_NAMING_ERROR_LABEL));
					               }
				           } // Token validity test
				       // Names are cut at their last '#', then every later duplicate is nulled so
				       // the first entry of each group stays. "cam#1", "cam#2", "door" become rows
				       // "cam" and "door", the first carrying "cam#1"'s other fields.
				       if (fMCMNameFilterEnabled)
				        	   {
				        	    for (int i=0; i<FileCount;i++)
				        		  {
				        		   int index = ClipName[i].lastIndexOf('#');	  
				        		   if (index != -1) ClipName[i] =  ClipName[i].substring(0, index);
				        		  }
				        	    for (int i=0; i< FileCount;i++)
				        		  {
				        	   	   for (int j=0; j< FileCount;j++)
				        	   		  {
				        	   		   if (i == j || ClipName[i] == null || ClipName[j] == null)
                                       	      continue;
				        	   		   if (ClipName[i].equals(ClipName[j]))
                                       	      {  
				        	   			   ClipName[j] = null;
				        	   				  continue;
				        	   			  }
				        	   		  }
				        		   }
				        	    // Survivors are copied in order into fresh arrays, keeping all
				        	    // eleven arrays aligned, and FileCount becomes the new count.
				        	    ArrayList<String> DupListArray0_1 = new ArrayList<String>(RowCount), DupListArray0_2 = new ArrayList<String>(RowCount),
				        	    DupListArray0_3 = new ArrayList<String>(RowCount),DupListArray0_4 = new ArrayList<String>(RowCount),
				        	    DupListArray0_5 = new ArrayList<String>(RowCount),DupListArray0_6 = new ArrayList<String>(RowCount),
				        	    DupListArray0_7 = new ArrayList<String>(RowCount),DupListArray0_8 = new ArrayList<String>(RowCount),
				        	    DupListArray0_9 = new ArrayList<String>(RowCount),DupListArray0_10 = new ArrayList<String>(RowCount),
				        	    DupListArray0_11 = new ArrayList<String>(RowCount);
				        	    for (int i=0; i<FileCount;i++)
			        		  		{
				        	    	  if (ClipName[i] != null) 
				        	    	     {
				        	    		 	DupListArray0_1.add(ClipName[i]);
											DupListArray0_2.add(ClipDate[i]);
											DupListArray0_3.add(ClipLength[i]);
											DupListArray0_4.add(ClipRFR[i]);
											DupListArray0_5.add(ClipRes[i]);
											DupListArray0_6.add(ClipProt[i]);
											DupListArray0_7.add(ClipQual[i]);
											DupListArray0_8.add(ClipRate[i]);
											DupListArray0_9.add(FileType[i]);
											DupListArray0_10.add(AudioSet[i]);
											DupListArray0_11.add(ClipChannels[i]);
				        	    	    }
				        	    	}   
				        	      ClipName = (String[]) DupListArray0_1.toArray(new String[DupListArray0_1.size()]);	
				        	      ClipDate = (String[]) DupListArray0_2.toArray(new String[DupListArray0_2.size()]);	
				        	      ClipLength = (String[]) DupListArray0_3.toArray(new String[DupListArray0_3.size()]);	
				        	      ClipRFR = (String[]) DupListArray0_4.toArray(new String[DupListArray0_4.size()]);	
				        	      ClipRes	= (String[]) DupListArray0_5.toArray(new String[DupListArray0_5.size()]);	
				        	      ClipProt = (String[]) DupListArray0_6.toArray(new String[DupListArray0_6.size()]);
				        	      ClipQual = (String[]) DupListArray0_7.toArray(new String[DupListArray0_7.size()]);
				        	      ClipRate = (String[]) DupListArray0_8.toArray(new String[DupListArray0_8.size()]);
				        	      FileType = (String[]) DupListArray0_9.toArray(new String[DupListArray0_9.size()]);
				        	      AudioSet = (String[]) DupListArray0_10.toArray(new String[DupListArray0_10.size()]);
				        	      ClipChannels = (String[]) DupListArray0_11.toArray(new String[DupListArray0_11.size()]);
				        	      FileCount = ClipName.length;
				        	   }
				    // Clip rows follow the child folder rows.
				    RowCount += FileCount;
			         } // StatStrGlue != null 
		         }
		         return;
		     }
          /**
           * Looks up ClipName in the current list and returns the entry Cond places away: with
           * "a", "b", "c", next of "c" is null and previous of "b" is "a". A missing name gives
           * null.
           */
          public String GetSeqClipName(String ClipName, int Cond)
		     {
			   String SeqClipName = null;
			   int WCond;  
			   for (int i=0; i<this.ClipName.length;i++ )
				 {
				  if (!ClipName.equals(this.ClipName[i])) continue; 
				  WCond = i + Cond;
				  if (WCond >= 0 && WCond < this.ClipName.length) 
					  SeqClipName = this.ClipName[i + Cond];  
				  break;
				 }
			   return SeqClipName;  
		     }
          /**
           * Called by JTable when an edit ends; nothing happens if the text is unchanged. Stream
           * mode validates the edited column and passes it to SetStreamProperties, with null for
           * the other fields and for a rejected value. Clip mode renames the clip through MoveClip
           * inside CurrentPath. Both branches refresh the view.
           */
          public void setValueAt(Object In, int row, int col)
                { 
        	   String NewName = (String) In;
        	   String NodeUserObj = (String) getValueAt(row, col);
        	   //check if name has changed
        	   if (!NodeUserObj.equals(NewName))
					 {
        		  if (GetClmnMode() == STREAMINFO_MODE)
        		     { 		  
        	          //Inform the manager of the new stream properties
        		       String SName = null, SIP = null, SPort = null;
        		       switch (col)
   		  	              {
        		           case NAME_COL0 : 
        		        	   // Only letters, digits, '_' and '/' are allowed: "cam_1" passes,
        		        	   // "cam 1" is rejected.
        		        	   if (!Pattern.matches("[a-z_A-Z0-9/]+", NewName))
        				         {
        					          JOptionPane.showMessageDialog(CFileExplorer.this,
				                    		             "Illegal characters in the multicast node's name", " Edit multicast node", JOptionPane.WARNING_MESSAGE);
        				         }
            				       else SName = NewName;
        		                break;  	                  
        		           case DATE_COL1 : 
        		        	   // A null result from the parser is taken as an invalid address.
        		        	   if (TCmdProcessor.IPAddressParser(NewName) == null)
        		        	  	  {
        	   			            JOptionPane.showMessageDialog(CFileExplorer.this, "Invalid IP address", " Edit multicast node", 
   				                                             JOptionPane.WARNING_MESSAGE);
           	  		              }
    	  		              	   else SIP = NewName;  
        		                break; 
        		           case LEN_COL2 : 
        		        	   try
    	                          {
        		        		   // Accepted when the text parses as a Java int.
        		        		   Integer.parseInt(NewName);
        		        		   SPort = NewName; 
   		                          }
        		        	   catch (Exception Ex)
        		        	      {
    	                           JOptionPane.showMessageDialog(CFileExplorer.this, "Invalid port number", 
    	                        		   " Edit multicast node", JOptionPane.WARNING_MESSAGE);
    	                          }											
        		                break;
   		  	              }
        		       pCmdManager.SetStreamProperties(FileType[row], row, SName, SIP, SPort);	                  
        		       //Reset table and tree view
           		       valueChanged(null);				   
        		       setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        		       }
        		  else 
        		       {
					        if (!Pattern.matches("[a-z_A-Z0-9/]+", NewName))
 						       {
        	 					    JOptionPane.showMessageDialog(CFileExplorer.this,
                                	                            "Illegal characters in the clip name", MSG_RENAME_CLIP, JOptionPane.WARNING_MESSAGE);
        	 				   }
        	 				else
        	 				   {
        	 					    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					                if (!pCmdManager.MoveClip(CurrentPath + NodeUserObj, CurrentPath + NewName))  
											   JOptionPane.showMessageDialog(null , "Clip " + NodeUserObj + " can not be renamed",
													                        MSG_RENAME_CLIP, JOptionPane.WARNING_MESSAGE);
							   //Refresh tree and table view
							   valueChanged(null);				   
							   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	 				   }
        	     	    }
         	 }
                }     
          /**
           * Returns the type tag of the first row whose name equals strng, searching stream names
           * in stream mode, or null.
           */
          public String GetFileTypeName(String strng)
		     {
			   String Ext = null;
			   String[] SupNameArr;
			   
			   if (GetClmnMode() == STREAMINFO_MODE)
			      SupNameArr = StreamNames;
			   else
				   SupNameArr = ClipName;	  
			   for (int i=0; i<SupNameArr.length;i++ )
				    if (SupNameArr[i].equals(strng))
				       {
					     Ext = FileType[i]; 
					     break;
				       }
		       return Ext;  
		     }
          public int getColumnCount() 
              { 
              return ColumnCount;     
              }
          public int getRowCount() 
             { 
              return RowCount;    
             }
          public String getColumnName(int col) 
             { 
              return pClmNames[col];    
             }
          /**
           * Stream mode allows editing every column, other modes only the name.
           */
          public boolean isCellEditable(int row, int col)  
             { 
        	  if (GetClmnMode() == STREAMINFO_MODE) return true;
        	  return col == NAME_COL0;
             }
           /**
            * No clip list loaded or an unknown name gives false.
            */
           public boolean IsClipDualChannel(String ClipNS)
              {
               boolean fCDReturn;
               fCDReturn = false;
               if (ClipName != null)
        	      {
        		   for
        	          (int i = 0; i < ClipName.length; i++ )
        		          if (ClipNS.equals(ClipName[i])) 
        		          	{   
        		          	 // Dual channel means the display string built in SetTableData ends
        		          	 // with "2", after any HD prefix.
        		          	 fCDReturn = ClipChannels[i].trim().endsWith("2");
        		             break; 
        		          	}
        	      }	 
               return fCDReturn;  
             }
           /**
            * True only for a child of the current node whose unmodified text equals InStr and that
            * allows children; clip names match no child, so they give false.
            */
           public boolean IsFolder(String InStr)
              {
        	   for (int i = 0; i < CurrentNode.getChildCount(); i++ )
				   {
				    if (CurrentNode.getChildAt(i).toString().equals(InStr))
				       {
					    return CurrentNode.getChildAt(i).getAllowsChildren();
				       }
				   }	     
        	  return false;
              }
          /**
           * false makes the next folder-name read return the unmodified node text and resets the
           * flag; other reads leave the flag as set here.
           */
          public Object getValueAt(boolean fRemCap, int row, int col)
             { 
        	  this.fRemCap = fRemCap;
              return getValueAt(row, col);    
             }
          /**
           * Rows below the child count are folders, later rows clips offset by that count: with 2
           * folders and 3 clips, row 4 reads ClipName[2]. In stream mode rows index the stream
           * arrays directly.
           */
          public Object getValueAt(int row, int col)  
              { 
        	  String Value = null;
               switch (col)
                 {
                  case NAME_COL0 : 
                	   if (GetClmnMode() == STREAMINFO_MODE)
                	       Value = StreamNames[row];   
                	   else if (row >= CurrentNode.getChildCount())
                	     {
                		  int ColumnRow = row - CurrentNode.getChildCount();
                		  Value = ClipName[ColumnRow];
                		}
                	   else
                		{ 
                		 if (!fRemCap)
                          {
                		   Value = CurrentNode.getChildAt(row).toString();
                	       fRemCap = true;
                          }
                		 else 
                		 {
                			 Value = RemoveCap(CurrentNode.getChildAt(row).toString());
                	     }
                		}
                    break;
                  // Folder rows show a disk's free space when the node text equals the first field
                  // of a DiskInfoBuf triple; other folders show nothing.
                  case DATE_COL1 : 
                	   if (GetClmnMode() == STREAMINFO_MODE)
               	           Value = StreamIPs[row];   
                       else if (row >= CurrentNode.getChildCount())
                           {
                             int ColumnRow = row - CurrentNode.getChildCount();
                		     Value = ClipDate[ColumnRow];
                		   }
                	   else
                	       {
                        	String FullPathStr = CurrentNode.getChildAt(row).toString(); 
                        	Value = "";
                        	//Patch to avoid access to DiskInfoBuf on streaming icons
                            if (FullPathStr.equals(STREAM_IN_NAME) || FullPathStr.equals(STREAM_OUT_NAME)) break;
		                    //Use the name information from the holding string to match appropriately 
                            try
                               { 
		                        for (int i=0; i<DiskInfoBuf.length; i+=COLCOUNT_DISK)
                                    if (FullPathStr.equals(DiskInfoBuf[i]))
                                        {
                    	  			     Value = DiskInfoBuf[i+1];
                    	 		         break;
                    	                }
                               }
                            catch(ArrayIndexOutOfBoundsException ex)
                               {
                        	    //Incomplete disk info entry
                               }   
                           }
	                    break;
                  case LEN_COL2 : 
                	   if (GetClmnMode() == STREAMINFO_MODE)
            	           Value = StreamPorts[row];   
                       else if (row >= CurrentNode.getChildCount())
                           {
                             int ColumnRow = row - CurrentNode.getChildCount();
                  		     Value = ClipLength[ColumnRow];
                		   }
                       else
                           {
                		   String FullPathStr = CurrentNode.getChildAt(row).toString();
                		   Value = "";
                		   //Patch to avoid access to DiskInfoBuf on streaming icons
                           if (FullPathStr.equals(STREAM_IN_NAME) || FullPathStr.equals(STREAM_OUT_NAME)) break;
	                       //Use the name information from the holding string to match appropriately 
	                       try
	                          {
	                           for (int i=0; i<DiskInfoBuf.length; i+=COLCOUNT_DISK)
	                               if (FullPathStr.equals(DiskInfoBuf[i]))
	                                    {
	                                     // Capacity is the third field of the triple, at i + 2.
	                                     Value = DiskInfoBuf[i+COLCOUNT_DISK-1];
	                                     break;
	                                    }	
	                          }
                           catch(ArrayIndexOutOfBoundsException ex)
                              {
                        	   //Incomplete disk info entry
                              }   
	                      } 
                    break;
                  case RFR_COL3 : 
                	  // Folder rows leave the remaining clip columns empty.
                	  if (row >= CurrentNode.getChildCount())
        		      {
                        int ColumnRow = row - CurrentNode.getChildCount();
			            Value = ClipRFR[ColumnRow];
    		          }
                      else Value = "";
		               break;
                  case RES_COL4 : 
            	       if (row >= CurrentNode.getChildCount())
        		       {
                         int ColumnRow = row - CurrentNode.getChildCount();
			             Value = ClipRes[ColumnRow];
    		           }
                       else Value = "";
		                break;   
                  case RATE_COL5 : 
                	   if (row >= CurrentNode.getChildCount())
        		       {
                         int ColumnRow = row - CurrentNode.getChildCount();
			             Value = ClipRate[ColumnRow];
    		           }
                       else Value = "";
		                break;
                 case AUDIO_COL6 : 
       	                 if (row >= CurrentNode.getChildCount())
        		         {
                          int ColumnRow = row - CurrentNode.getChildCount();
			              Value = AudioSet[ColumnRow];
    		             }
                         else Value = "";
		                 break;
                 case CHNLS_COL7 : 
            	           if (row >= CurrentNode.getChildCount())
        		           {
                       		int ColumnRow = row - CurrentNode.getChildCount();
			           		Value = ClipChannels[ColumnRow];
    		           	   }
                           else Value = "";
		                   break;	  	    
                  }
                return Value; 
            }
       }	
	//Describes action for toolbar buttons
	class ToolBarAction extends AbstractAction 
	   {
		
		static final long serialVersionUID = 1L;

        /**
         * Holds command, icon and tooltip; JToolBar.add builds a button that fires this action.
         */
        public ToolBarAction(String ActCommand, String tooltip, Icon icon)
		   {
			putValue(ACTION_COMMAND_KEY, ActCommand);
			putValue(SMALL_ICON, icon);
			putValue(SHORT_DESCRIPTION, tooltip);
	       }
		// Forwards the toolbar action to the explorer
		public void actionPerformed(ActionEvent e)
		   {
			// Forwarding through the ActionEvent overload keeps the worker-thread check for
			// toolbar clicks.
			CFileExplorer.this.actionPerformed(e);
	     	}
	   }
	
   }
