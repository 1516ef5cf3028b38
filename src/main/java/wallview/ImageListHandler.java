/*
 * A Swing panel that lists the images held on the unit and lets the user load, delete, refresh or
 * add them. The list type given at construction decides which rows the layout shows and which
 * property codes are sent. Init fills the list from the command manager and runs again on Refresh,
 * on a storage switch and after an upload. Delete and Load send changes through the parameter
 * listener. Add and drag-and-drop store the chosen files in FileList and start run on a new
 * thread, which can rescale each file, uploads it by FTP and registers it.
 */
package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.cmdproc.WCPFTPClient;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

class ImageListHandler extends JPanel implements ActionListener, Runnable
{
	static final long serialVersionUID = 1L;
	/**
	 * The TYPE45 variants add the CF/RAM selector and the layer box and prefix image names with
	 * the storage; the background variants use background property codes.
	 */
	public static final int FG_LIST = 1, BG_LIST = 2, FG_LIST_TYPE45 = 3, BG_LIST_TYPE45 = 4;
	public static final String FILEXT_ERR_MSG = "Only \"jpeg\" and \"tiff\" images are allowed";
	public static final String UPLOADFAILED_ERR_MSG = " Upload process failed";
	private static final Dimension BTN_SIZE = new Dimension(65,22);
	
	 int ListType;
	 JButton LoadBtn;
	 JButton AddBtn;
	 JButton DelBtn;	 
	 JButton RfrBtn;
	 JRadioButton RAMSelRBtn;
	 JRadioButton CFSelRBtn;
	 JTextArea NoteTxt;
	 /**
	  * Frame whose cursor shows the wait state during Delete and Load; it is also handed to the
	  * FTP client.
	  */
	 JFrame MonitorOwner;
	 /**
	  * Set only in Init, and used by every button action and by run, so Init must be called before
	  * the panel is used.
	  */
	 CmnCmdManager pCmdManager;
	 /**
	  * Files picked by Add or dropped on the list, read by run on another thread; set to null when
	  * any file is rejected.
	  */
	 File[] FileList;
	 ParameterChangeListener  pParamChangeListener;
	 int CompID;
	 JComboBox LayerSelBox;
	 JList ImageList;
	 JCheckBox ImgScaleCnkBox;
	 ProductConfiguration ProdConfig;  
	 /**
	  * Built for every list type except BG_LIST, but only the foreground types add it to the
	  * layout.
	  */
	 private PositionPanel pPosPanel;

	/**
	 * Builds the layout with GridBag rows counted in VertOffset, so each optional row pushes the
	 * rows below it down by one.
	 */
	ImageListHandler(
			int Type, 
			JFrame MonOwner, 
			ParameterChangeListener PrmChLst, 
			ChangeListener ChngLst, 
			String ObjName,			
			int CompId,
			ProductConfiguration ProdConfig)
	{
		ButtonGroup BtnGrp;
		JPanel BtnPan;
		Box LstHor;
		String[] ImageLayerLst;		
		ListType = Type;
		MonitorOwner = MonOwner;
		this.ProdConfig = ProdConfig;
		pParamChangeListener = PrmChLst;		
		CompID = CompId;

		ImageList = new JList();
		JScrollPane ScrPane = new JScrollPane(ImageList);	  
		ScrPane.setBorder(BorderFactory.createLoweredBevelBorder());
		ScrPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		ImgScaleCnkBox = new JCheckBox("Scale images being added to the list to the current output resolution",false);
		  
			
		LoadBtn = new JButton("Load");
		AddBtn = new JButton("Add");
		DelBtn = new JButton("Delete");
		RfrBtn = new JButton("Refresh");

		RAMSelRBtn = new JRadioButton("RAM Disk", false);
		CFSelRBtn = new JRadioButton("Compact Flash",true);
		BtnGrp = new ButtonGroup();
		BtnGrp.add(CFSelRBtn);
		BtnGrp.add(RAMSelRBtn);

		RAMSelRBtn.addActionListener(this);
		CFSelRBtn.addActionListener(this);
		// Both radio buttons share one action command, so actionPerformed treats either of them as
		// a storage switch and reloads the list.
		RAMSelRBtn.setActionCommand("_lsttypstr");		  
		CFSelRBtn.setActionCommand(RAMSelRBtn.getActionCommand());
		
		LstHor = Box.createHorizontalBox();
		LstHor.add(Box.createHorizontalStrut(20));
		LstHor.add(CFSelRBtn);
		LstHor.add(Box.createHorizontalStrut(20));
		LstHor.add(RAMSelRBtn);
		LstHor.add(Box.createHorizontalGlue());
		LstHor.add(new JLabel("Layer: "));
		ImageLayerLst = new String[3];
		ImageLayerLst[0] = "1";
		ImageLayerLst[1] = "2";
		ImageLayerLst[2] = "3";
		LayerSelBox = new JComboBox(ImageLayerLst);
		LstHor.add(LayerSelBox);
		LayerSelBox.setPreferredSize(new Dimension(40,21));
		LayerSelBox.setMaximumSize(LayerSelBox.getPreferredSize());
		LstHor.add(Box.createHorizontalStrut(35));

		// Drops onto the list itself are handled by ImageFileNamesDropAdapter, which checks the
		// files and starts the upload.
		new DropTarget(ScrPane.getViewport().getView(), new ImageFileNamesDropAdapter()).setDefaultActions(DnDConstants.ACTION_LINK);

		setLayout(new GridBagLayout());
		setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), " Image List "));
		
		JButton[] btnLst = {LoadBtn, RfrBtn, AddBtn, DelBtn};		
		for(int i=0; i<btnLst.length; i++)
		{
			btnLst[i].addActionListener(this);
			// Each button gets its own command by array index (Load 0, Refresh 1, Add 2, Delete
			// 3), and actionPerformed matches against these.
			btnLst[i].setActionCommand("_imgbtnactrstr"+i);
			btnLst[i].setMaximumSize(BTN_SIZE);
			btnLst[i].setMinimumSize(BTN_SIZE);
			btnLst[i].setPreferredSize(BTN_SIZE);
			btnLst[i].setFocusable(false);			
			btnLst[i].setMargin(new Insets(2,2,2,2));
		}
		
		BtnPan = new JPanel(new GridBagLayout());
		BtnPan.add(LoadBtn, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 15, 35), 0, 0));
		// With fSuperWall set, the Add button, the scale box and the note are left out, but
		// drag-and-drop onto the list stays active.
		if(!ProdConfig.fSuperWall)
		BtnPan.add(AddBtn, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 15, 35), 0, 0));
		BtnPan.add(DelBtn, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 15, 35), 0, 0));
		BtnPan.add(RfrBtn, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 35), 0, 0));


		NoteTxt =  new JTextArea("To add images to the list press \"Add\" button or use drag and drop operation");
		NoteTxt.setForeground(new java.awt.Color(112, 112, 112));
		NoteTxt.setBackground(UIManager.getColor("Button.background"));
		NoteTxt.setFont(UIManager.getFont("Button.font"));
		NoteTxt.setLineWrap(true);
		NoteTxt.setWrapStyleWord(true);		
		NoteTxt.setEditable(false);
		
		int VertOffset = 0;
		if((ListType==BG_LIST_TYPE45) || (ListType==FG_LIST_TYPE45))
		{
			add(LstHor, new GridBagConstraints(0, VertOffset, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
			VertOffset++;
		}
		
		add(ScrPane, new GridBagConstraints(0, VertOffset, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 0, 0), 0, 0));
		add(BtnPan, new GridBagConstraints(1, VertOffset, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 25, 6, 0), 0, 0));
		VertOffset++;
		
		// The scale option is offered only on background lists, since only there the image should
		// fit the whole wall.
		if(((ListType==BG_LIST_TYPE45) || (ListType==BG_LIST)) && (!ProdConfig.fSuperWall))
		{
			add(ImgScaleCnkBox, new GridBagConstraints(0, VertOffset, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0));
			VertOffset++;	
		}
		if(!ProdConfig.fSuperWall)
		{
			add(NoteTxt, new GridBagConstraints(0, VertOffset, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 2, 2, 0), 0, 0));
		}

		if(ListType == BG_LIST_TYPE45)
		{
			// background position panel is kept for GetPosition but not shown
			pPosPanel = new PositionPanel(1, ChngLst, ObjName);
			pPosPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), " Background position "));
		}
		else if((ListType==FG_LIST_TYPE45) || (ListType==FG_LIST))
		{
			pPosPanel = new PositionPanel(2, ChngLst, ObjName);
			pPosPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), " Foreground position "));
			// The note sits on the current row without advancing the counter, so the counter moves
			// on here before the position panel is placed below it.
			VertOffset++;
			add(pPosPanel, new GridBagConstraints(0, VertOffset, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 5, 2, 5), 0, 0));
		}
		else
		{
			pPosPanel = null;
		}
	}

	//------------------------------------------------------
	public static void ImageScaler(String InFlName, int NewW, int NewH, String OutFlName) throws Exception
	{
	        // If ImageIO has no reader for the file, read returns null and the size step below
	        // throws, which ResizeImage reports.
	        BufferedImage bufIn = ImageIO.read(new File(InFlName));
	        
	        BufferedImage outB = new BufferedImage(NewW,NewH, BufferedImage.TYPE_INT_RGB);

	        Graphics2D g2d = outB.createGraphics();
	        // Stretches each axis on its own without keeping the aspect ratio: 800x600 scaled to
	        // 1920x1080 uses factors 2.4 and 1.8.
	        AffineTransform at =   AffineTransform.getScaleInstance ((double)NewW/(double)bufIn.getWidth(),(double)NewH/(double)bufIn.getHeight());              
	        g2d.drawRenderedImage (bufIn,at);
	        // The output is always RGB JPEG, even for a TIFF input.
	        ImageIO.write(outB,"JPG",new File(OutFlName));
        
	}
	 
	/**
	 * Delegates to the position panel built in the constructor.
	 */
	public Point GetPosition()
	{
		return pPosPanel.GetPosition();
	}
	//------------------------------------------------------
	public void Init(CmnCmdManager CmManager)
	{
		// Fills the list according to the type. FG_LIST_TYPE45 matches no case, so ImList stays
		// null and the method returns without changing anything.
		String[] ImList = null;
		String RamOrCf;
		String TMPstr;
		Point LblPoint = new Point();
  
		pCmdManager = CmManager;
		switch(ListType)
		{
		  case BG_LIST_TYPE45: 
			  RamOrCf = "RAM"; if(CFSelRBtn.isSelected()) RamOrCf = "CF";
			  ImList = CmManager.GetBgImageList(RamOrCf);
			  
			  if(ImList!=null)
			  {
			    // first entry of the list is skipped
			    String[] DstList = new String[ImList.length - 1];
			    System.arraycopy(ImList, 1, DstList, 0, DstList.length);
			    ImList = DstList;
			  }
			  
			  // The background source property holds the name of another property, and that
			  // property's string value completes the key, as in _BACKGROUND_IMAGE + value + _X.
			  TMPstr = "_BACKGROUND_IMAGE"+CmManager.GetOutputPropertyStr(CmManager.GetOutputPropertyStr("_BACKGROUND_SOURCE"))+"_X";
			  LblPoint.setLocation(CmManager.GetOutputProperty(TMPstr),CmManager.GetOutputProperty("_BACKGROUND_IMAGE"+CmManager.GetOutputPropertyStr(CmManager.GetOutputPropertyStr("_BACKGROUND_SOURCE"))+"_Y"));
			  break;
		  case BG_LIST:
			  ImList = CmManager.GetBgImageList(null);
			  break;
		  case FG_LIST:  
			  ImList = CmManager.GetFgImageList();  
			  LblPoint.setLocation(CmManager.GetOutputProperty("_FOREGROUND_X"), CmManager.GetOutputProperty("_FOREGROUND_Y"));
			  break;
		  default: 
	    	break;
		}
	 
		// On a null list the current entries and the position panel are left as they are.
		if(ImList == null) return; 
	 
		ImageList.setListData(ImList);
		
	    if(pPosPanel != null)
	    {
	      // The panel gets the whole wall in pixels: active width per display times displays
	      // across, for example 1920 x 3 = 5760 wide.
	      pPosPanel.Init(
	                          ProdConfig.WallConfig, 
	                          LblPoint, 
	                          new Dimension(CmManager.GetOutputProperty("_HORIZ_ACTIVE")*CmManager.GetSystemProperty("WALL_HORIZ_DISPLAY"),
	                                        CmManager.GetOutputProperty("_VERT_ACTIVE")*CmManager.GetSystemProperty("WALL_VERT_DISPLAY")));
	    }
	}
	
	//----------------------------------------------------------------------
	public static boolean IsFileAccepted(File FlHndl )
	{
		// Accepts only existing regular files whose names end in .jpeg, .jpg or .tiff in any case;
		// .tif names and directories are rejected.
		String TmpStr;
		TmpStr = FlHndl.getName().toLowerCase();
		if (!FlHndl.isFile() || !(TmpStr.endsWith(".jpeg") || TmpStr.endsWith(".tiff")|| TmpStr.endsWith(".jpg")))
			return false;
		else
			return true;
	}
	//----------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the action command in order: Delete, Refresh, Load, storage switch, Add.
		JFileChooser fc;
		String ActCmd;
		int PropType;
  
		ActCmd = e.getActionCommand();
		if(ActCmd.equals(DelBtn.getActionCommand()))
		{
			// JList returns an empty array when nothing is selected, so no change is sent then,
			// though the cursor still flips.
			Object[] ItemList = ImageList.getSelectedValues();
			if(ItemList == null) return;  

			MonitorOwner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));               	    

			PropType = 0x1B0; //Background is default list
			if (ListType==ImageListHandler.FG_LIST_TYPE45 || ListType==ImageListHandler.FG_LIST)  
			  PropType = 0x1B2;
			  
			if ( (ListType==ImageListHandler.BG_LIST_TYPE45) || (ListType==ImageListHandler.FG_LIST_TYPE45))
			{
			  String Pref = "RAM ";
			  if (CFSelRBtn.isSelected() == true)	Pref = "CF ";

		 	// Names are prefixed in place, so each change carries its storage, for example "CF
		 	// logo.jpg".
		 	for(int i=0; i<ItemList.length; i++)
			ItemList[i] = Pref+ItemList[i];  
			}
			
			// One change is sent per selected name, in list order.
			for(int i=0; i<ItemList.length; i++)
			    pParamChangeListener.ParameterChanged(CompID, -1, PropType, ItemList[i]);
				  
			MonitorOwner.setCursor(Cursor.getDefaultCursor());              						
		}       
		else if(ActCmd.equals(RfrBtn.getActionCommand()))
		{
			Init(pCmdManager);
		}  
		else if(ActCmd.equals(LoadBtn.getActionCommand()))
		{
			String LoadVal = (String)ImageList.getSelectedValue();
			if(LoadVal == null) return;
			
			MonitorOwner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));                  
			
			TCmdProcessor CProc = pCmdManager.GetCmdProcessor();
			// The long timeout covers the load, and it is set back to the default at the end.
			CProc.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);

			// TYPE45 loads become prefix, name, x, y and layer, for example "CF logo.jpg 100 50
			// 2". Background entries are forced to "0 0", and the other list types send the bare
			// name.
			if (ListType==ImageListHandler.BG_LIST_TYPE45 || ListType==ImageListHandler.FG_LIST_TYPE45)
			{
				if (CFSelRBtn.isSelected() == true)
					LoadVal = "CF "+LoadVal;
				else
					LoadVal = "RAM "+LoadVal;  
				if (pPosPanel != null)
				{
					Point CurPoint = pPosPanel.GetPosition();  
					// background images are always loaded at the origin
					if(ListType==ImageListHandler.BG_LIST_TYPE45)
				      CurPoint.setLocation(0, 0);
					LoadVal = LoadVal + " " + CurPoint.x + " " + CurPoint.y + " ";
				}
				else
				{
					LoadVal = LoadVal + " 0 0 ";
				}
				LoadVal = LoadVal+LayerSelBox.getSelectedItem();
				if ( ListType==ImageListHandler.BG_LIST_TYPE45)
				{  
				  // A background TYPE45 load first sends the chosen layer on its own, before the
				  // load itself.
				  pParamChangeListener.ParameterChanged(CompID, -1, 454, LayerSelBox.getSelectedItem());
				}
			}
			if (ListType==ImageListHandler.BG_LIST_TYPE45 || ListType==ImageListHandler.BG_LIST)
				PropType = 0x1AE;
			else
				PropType = 0x1B4;
			  
			String RetVal = pParamChangeListener.ParameterChanged(CompID, -1, PropType, LoadVal);
			// Replies of five characters or fewer are taken as success; anything longer is shown
			// as a warning.
			if(RetVal != null && RetVal.length()>5)//no need to display success
			{
			  JOptionPane.showMessageDialog(this, RetVal, " Load Background Image", JOptionPane.WARNING_MESSAGE);
			}
			
			MonitorOwner.setCursor(Cursor.getDefaultCursor());                  
			// The timeout is reset only on this path; the early return for an empty selection
			// happens before it is raised.
			CProc.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
		}
		else if(ActCmd.equals(CFSelRBtn.getActionCommand()))
		{
			// Reloads the list from the storage that is now selected.
			Init(pCmdManager);
			return;
		}  
		else if(ActCmd.equals(AddBtn.getActionCommand()))
		{
			fc = new JFileChooser();
			fc.setDialogTitle(" Select files to upload");
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);      
			fc.setMultiSelectionEnabled(true);
			ImageFileFilter ImFlFilt = new ImageFileFilter();  
			fc.setFileFilter(ImFlFilt);

			if (fc.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
			{
				FileList = fc.getSelectedFiles();
  	        
				// One rejected file cancels the whole selection, not just that file.
				for(int i=0; i<FileList.length; i++)
					if(!IsFileAccepted(FileList[i]))
					{
						FileList = null;
						JOptionPane.showMessageDialog(this, FILEXT_ERR_MSG, UPLOADFAILED_ERR_MSG, JOptionPane.WARNING_MESSAGE);
						return;
					}

				new Thread(this).start();        
			}
		}
	}
	//----------------------------------------------------------------------
	private File ResizeImage(File OrigImage)
	{
		// The target is the whole wall in pixels, the same size Init gives the position panel. The
		// method returns the scaled copy, or null after a warning so that the caller keeps the
		// original.
		int ImWidth = pCmdManager.GetOutputProperty("_HORIZ_ACTIVE") * pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");
		int ImHeight = pCmdManager.GetOutputProperty("_VERT_ACTIVE") * pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY");
		
		try{
			// The name's extension is cut, so C:\img\pic.jpg becomes C:\img\pic_s.jpg.
			String OutFileName = OrigImage.getPath().substring(0, OrigImage.getPath().lastIndexOf('.'))+"_s.jpg";
			ImageScaler(OrigImage.getPath(), ImWidth, ImHeight, OutFileName);
			return new File(OutFileName);
		}catch(Exception e)
		{
			String Reason = e.getMessage();
			if(Reason==null) Reason = "unknown";
			JOptionPane.showMessageDialog(this, "Image scaling has failed for "+OrigImage.getName() + "\nReason: " + Reason + "\nOriginal image will be added", " Image scaling", JOptionPane.WARNING_MESSAGE);
			
		}
		return null;		
	}
	//----------------------------------------------------------------------
	public void run()
	{
		// Takes a local reference so that reassigning the field later does not affect this pass.
		// The busy cursor is set on this panel, not on the frame.
		String RetVal = null;
		final File[] FileList = this.FileList;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  
		if(FileList != null)
		{
	        System.gc();
	        for(int i=0; i<FileList.length; i++)
	        {
	          if (this.ImgScaleCnkBox.isSelected())
	          {
	        	File TmpFl = ResizeImage(FileList[i]);
	        	// Scaled copies replace the originals in the shared array, so the _s.jpg file is
	        	// what gets uploaded.
	        	if(TmpFl!=null) FileList[i] = TmpFl;
	          }
	        }
		}
		
		WCPFTPClient FTPClient   = new WCPFTPClient(MonitorOwner, null);
		TCmdProcessor CProc = pCmdManager.GetCmdProcessor();
		CProc.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);
		
	    // The unit reports the port its FTP server listens on.
	    if (FTPClient.connect(CProc.GetHost() + ":" + pCmdManager.GetSystemPropertyStr("SYSTEM_PORT_FTP"), "FTP_USER", "FTP_PASSWORD"))
	    {
	      if(FileList != null)
	      {
	        int ResCode = 0, PropType=0;
	        String ImageProp;  
	  
	        for(int i=0; i<FileList.length; i++)
	        {
	          // A result of 3 takes the client's error text and a result of 2 is reported as
	          // aborted by the user; either one stops before the file is registered.
	          ResCode = FTPClient.SetRemoteFile(FileList[i].getName(), FileList[i].getPath());
	          
	          if(ResCode == 3)
	          {
	            RetVal = FTPClient.GetLastError();
	            break;
	          }
	          else if(ResCode == 2)
	          {
	            RetVal = "File transfer aborted by user";
	            break;
	          }
	          
	          ImageProp = FileList[i].getName();  
	          if ( (ListType==BG_LIST_TYPE45 ) || ( ListType==FG_LIST_TYPE45 ))
	          {
	    	    if (CFSelRBtn.isSelected() == true)	ImageProp = "CF "+ImageProp;
	    	                                   else	ImageProp = "RAM "+ImageProp;
	    	   
	          }
	          
	          if(ListType==BG_LIST_TYPE45 || ListType==BG_LIST)
	            PropType = 0x1af;
	          else
	            PropType = 0x1b1;  
	          
	          RetVal = pCmdManager.SetParam(PropType, ImageProp);
	          
	          // Any non-null reply from SetParam is treated as an error and ends the loop, so the
	          // files after it are not uploaded.
	          if(RetVal != null) break;
	        }
	        FTPClient.disconnect();
	      }
	    }
	    else
	    {
	      RetVal = FTPClient.GetLastError();
	    }
	    
	    if(RetVal != null)
	    {
	      JOptionPane.showMessageDialog(this, RetVal, UPLOADFAILED_ERR_MSG, JOptionPane.WARNING_MESSAGE);
	    }    
 	    
 	    // Properties are read again and the list rebuilt whether the upload worked or not, and the
 	    // timeout is then reset.
 	    pCmdManager.ReadSystemProperties();

 	    Init(pCmdManager);

 	    CProc.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
 	    
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  		
	}
	
	
	/**
	 * Chooser filter that shows directories so the user can browse into them, plus the same
	 * extensions that IsFileAccepted takes.
	 */
	class ImageFileFilter extends  FileFilter
	{ 	
		public String getDescription()
		{
			return "*.jpeg *.tiff";
		}

		public boolean accept(File FileHndl)
		{
		  String TmpStr = FileHndl.getName();
		  TmpStr = TmpStr.toLowerCase();
		  if (FileHndl.isDirectory() || TmpStr.endsWith(".jpeg") || TmpStr.endsWith(".tiff") || TmpStr.endsWith(".jpg"))
		    return true;
		  else
		    return false;
		}
	}

	class ImageFileNamesDropAdapter extends DropTargetAdapter
	{ 	
		/**
		 * Accepts the drop as a link and copies every dropped file into FileList before starting
		 * run. One rejected file throws, which clears FileList and shows the message. The drop is
		 * reported complete even on failure.
		 */
		public void drop(DropTargetDropEvent dtde)
		{
			Transferable trfObj;
			List FileList;
			try
			{
				dtde.acceptDrop(DnDConstants.ACTION_LINK);

				trfObj = dtde.getTransferable(); 
				// The file list flavor is read; a drop without one is reported in the dialog below.
				FileList = (List)trfObj.getTransferData(DataFlavor.javaFileListFlavor); 
	       	
					// An empty drop starts no upload and shows nothing.
					if(FileList.isEmpty() == false)
					{
						ImageListHandler.this.FileList = new File[FileList.size()];
  	        
							for(int i=0; i<ImageListHandler.this.FileList.length; i++)
							{
								ImageListHandler.this.FileList[i] = (File)FileList.get(i);
  	               
								if(!ImageListHandler.IsFileAccepted(ImageListHandler.this.FileList[i]))
								{
									throw(new Exception(FILEXT_ERR_MSG));
								}
							}
        		
							new Thread(ImageListHandler.this).start();
					}
	        	}
						catch(Exception e)
						{
							ImageListHandler.this.FileList = null;
	        			
							JOptionPane.showMessageDialog(ImageListHandler.this, e.getMessage(), UPLOADFAILED_ERR_MSG, JOptionPane.WARNING_MESSAGE);
						}
	        	dtde.dropComplete(true);
		}
	};		
}
