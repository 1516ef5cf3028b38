/*
 * Shows a maximised pad on which each output window is drawn as a rectangle, and turns mouse
 * activity over it into window commands. Hovering picks a window and a handle region, dragging
 * sends new geometry plus a cursor position, a right click raises the window, and a double left
 * click toggles full screen. A single left click on a permitted window starts a short cursor
 * blink, then switches to remote mode, where mouse and key events go through RemoteDesktopHandler
 * to that window's source computer until the pointer leaves an inset active area. CursorPadHandler
 * holds the rectangles and mouse logic, RdaMouseEvents and PadKeyboardHandler carry remote input,
 * and FrgControlCmdDispatcher turns pad requests into command-manager calls. State such as
 * CurrentRDAWindow, fRDAMode and ActiveVDConfig is shared by all of them, and SetAspectRatio has
 * to run before InitCursorPanel so that rectangles are scaled to pad pixels.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.RemoteDesktopHandler;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Undecorated frame hosting the pad panel; the inner classes below read and write its fields
 * directly.
 */
public class CursorPad extends JFrame {
	static final long serialVersionUID=1L;
	/**
	 * Holds the window rectangles in pad pixels, the pad panel and the remote-transition timer.
	 */
	CursorPadHandler pCursorPadHandler;
	StandardWinMenuProvider pWinMenuHandler;
	CmnCmdManager pCmdManager;
	ParameterChangeListener pMainCmdDispatcher, pParamChangeListener;
	/**
	 * xfst and yfst are hotspot offsets in pixels that UpdateCursor picks per cursor shape and
	 * that are added to every cursor position sent afterwards; CursorType is the last cursor code
	 * sent, so a shape command goes out only when the code changes.
	 */
	int xfst=0,yfst=0, CursorType;
	RemoteDesktopHandler pRdaHandler;
	/**
	 * CurrentRDAWindow is the 1-based window whose source receives remote input, 0 for none; each
	 * lock counter is the number of upcoming events for that locking key to swallow after its
	 * local state was changed to match the remote.
	 */
	int CurrentRDAWindow, NumLockChange=0, CapsLockChange=0, ScrolLockChange=0;
	/**
	 * fRDAMode routes mouse and key input to the remote handler; fExtMouseMoveDone is cleared on
	 * entering remote mode so that the first ordinary move afterwards only updates the cursor
	 * before remote mode can be re-entered by hovering.
	 */
	boolean fExtMouseMoveDone,fRDAMode;
	ProductConfiguration pProdConfig;
	ForteVirtualWindowPanel pVirtualPanel;
	/**
	 * True only while ActiveVDConfig is the layout whose tiles join several windows into one
	 * remote desktop; it is recomputed at the end of each transition.
	 */
	boolean fVirtualDesktop;
	VirtualDesktopConfiguration[] VDInfoBuf;
	VirtualDesktopConfiguration ActiveVDConfig;
	/**
	 * Last pad mouse point, stored even in remote mode, where the popup menu opens.
	 */
	Point PadMousePos;	

	/**
	 * Width in pad pixels of the edge band that counts as a resize handle and of the inset used
	 * when drawing the hovered window: 40 in annotator mode, 7 otherwise.
	 */
	private int CursorTypeGap;
	boolean fAnnotMode;
	public CursorPad(String resourceRoot,
			RemoteDesktopHandler pRdaHandler, StandardWinMenuProvider pWinMenuHandler,
			ProductConfiguration pProdConfig,CmnCmdManager pCmdManager, 
			ForteVirtualWindowPanel pVirtualPanel,VirtualDesktopConfiguration[] VDInfoBuf,ParameterChangeListener pMainCmdDispatcher,boolean fAnnotMode) 
	{
		// The handler is built before the frame is shown, the frame is maximised and validated
		// before SetAspectRatio, and only then does InitCursorPanel load rectangles, because
		// SetAspectRatio does nothing while the frame has zero size and SetWinRect divides by the
		// ratios it sets.
		super();
		this.pRdaHandler=pRdaHandler;
		this.pCmdManager=pCmdManager;
		this.pMainCmdDispatcher=pMainCmdDispatcher;
		this.pProdConfig=pProdConfig;
		this.pVirtualPanel=pVirtualPanel;
		this.fAnnotMode=fAnnotMode;
		if (fAnnotMode) this.CursorTypeGap=40;
		else this.CursorTypeGap=7;
		pParamChangeListener=new FrgControlCmdDispatcher();
		this.pWinMenuHandler=pWinMenuHandler;
		fRDAMode=false;
		PadMousePos=new Point(); 
		setUndecorated(true);
		setTitle(" Mouse Pad");
		setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(resourceRoot,"logo_icon.gif")));
		
		CursorType=0;
		
		// One slot per window, sized by the product's total window count; window numbers
		// 1..TotalWindows map to slots 0..TotalWindows-1.
		pCursorPadHandler=new CursorPadHandler(pProdConfig.TotalWindows,resourceRoot);
		addComponentListener(new CursorPadAdapter());
		setSize(800,600);
		setVisible(true);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pCursorPadHandler.pPadPanel,BorderLayout.CENTER);
		
		validate();
		// Sets drX and drY to output pixels per pad pixel, e.g. output 1920 wide on a pad panel
		// 800 wide gives 2.4.
		pCursorPadHandler.SetAspectRatio(AdvancedMediaWall.GetOutputResolution(pProdConfig,pCmdManager));
		
		
		InitCursorPanel();
		
		toFront();

		//Virtual Desktop initialization
		fVirtualDesktop=false;
		// May block while each enabled remote is polled, and may show a warning dialog per remote
		// that does not answer.
		InitVirtualDesktop(VDInfoBuf);
		
		try {
			Toolkit TK=Toolkit.getDefaultToolkit();
			
			// All three locking keys start off, so the later synchronisation compares against a
			// known local state; platforms that cannot set them throw, and that is only logged.
			TK.setLockingKeyState(KeyEvent.VK_CAPS_LOCK,false);
			TK.setLockingKeyState(KeyEvent.VK_NUM_LOCK,false);
			TK.setLockingKeyState(KeyEvent.VK_SCROLL_LOCK,false);			
		}
		catch(Exception e)
		{
			System.out.println("Error: Can not reset locking keys state, reason: "+ e.getMessage());
		}
	}

	/**
	 * For each enabled layout, polls ObtainRDAInfo up to ten times back to back, then reads the
	 * full desktop resolution and the primary resolution from "W H" strings; a remote that never
	 * answers has its layout disabled and triggers a warning. A null buffer leaves nothing to do.
	 * Layout rows are read elsewhere as window, column, row, width, height and source type.
	 */
	private void InitVirtualDesktop(VirtualDesktopConfiguration[] VDInfoBuf) {
		this.VDInfoBuf=VDInfoBuf;
		if(VDInfoBuf!=null)
		for (int i = 0; i < VDInfoBuf.length; i++) {
			if (VDInfoBuf[i].IsEnabled) {
				Properties pRdaInfo = null;
				int j = 10;
				do {
					pRdaInfo = pRdaHandler.ObtainRDAInfo(VDInfoBuf[i].IpAddrStr);
					j--;
				} while ((pRdaInfo == null) && (j > 0));
				
				if (pRdaInfo != null) {
					StringTokenizer stk = new StringTokenizer(pRdaInfo
							.getProperty("RDA_DESKTOP_RESOLUTION"), " ");
					// E.g. a value of "3840 1080" becomes Dimension(3840,1080); a missing property
					// or non-numeric token throws out of the constructor.
					VDInfoBuf[i].PixelResolution = new Dimension(Integer
							.parseInt(stk.nextToken()), Integer.parseInt(stk
							.nextToken()));

					stk = new StringTokenizer(pRdaInfo
							.getProperty("RDA_PRIMARY_RESOLUTION"), " ");
					int W = Integer.parseInt(stk.nextToken());
					int H = Integer.parseInt(stk.nextToken());
					// Every tile of the layout gets the primary resolution, so all tiles of one
					// layout end up the same size.
					for (int k = 0; k < VDInfoBuf[i].DesktopLayout.length; k++) {
						VDInfoBuf[i].DesktopLayout[k][3] = W;
						VDInfoBuf[i].DesktopLayout[k][4] = H;
					}
				} else {
					VDInfoBuf[i].IsEnabled = false;
					JOptionPane
							.showMessageDialog(
									this,
									"Remote computer at: "
											+ VDInfoBuf[i].IpAddrStr
											+ " registered with extended desktop manager, failed to respond after 10 attempts\n"
											+ "This extended desktop will be disabled",
									" Extended Desktop Manager",
									JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Returns 1 when the window's source property equals "DVI", ignoring case, else 0; products 10
	 * and 11 store it under a different property name. The result is passed as the source type to
	 * every remote-handler call and compared with layout column 5.
	 */
	public int GetSrcType(int CurrentWin ){
		String WinPropStr="WINPROP_SIGNAL_SOURCE";
		if ((pProdConfig.ProductID==10)||
				(pProdConfig.ProductID==11)
				)WinPropStr="WINPROP_SIGNAL_SOURCE_TYPE";
		
		if	(pCmdManager.GetWindowPropertyStr(CurrentWin,WinPropStr ).equalsIgnoreCase("DVI")) return 1;
		else return 0;
	}
	
	
	/**
	 * Reloads the rectangles, leaves remote mode with no remote window, and centres the system
	 * pointer on the frame with Robot; Robot failures are ignored.
	 */
	public void ResetCursorPanel(){
		InitCursorPanel();
		fRDAMode=false;
		CurrentRDAWindow=0;
		
		Point CPC=new Point(getWidth()/2,getHeight()/2);
		SwingUtilities.convertPointToScreen(CPC,this);
		try {
			Robot RB=new Robot();
			RB.mouseMove(CPC.x,CPC.y);
		}
		catch (Exception e){}
	}
	
	
	
	/**
	 * Only exposed windows are refreshed; others keep their previous rectangle and enable flag,
	 * and their slot in PrioBuf stays 0. Priorities are pushed in one call after the loop.
	 */
	public void InitCursorPanel(){
		
		int[] PrioBuf=new int[pProdConfig.TotalWindows];
		
		for (int i=1;i<=pProdConfig.TotalWindows;i++)
		{
			if(pProdConfig.IsWindowExposed(i)){
			// Destination geometry comes in output pixels; SetWinRect divides by drX and drY,
			// turning it into pad pixels.
			pCursorPadHandler.SetWinRect(i,
				pCmdManager.GetWindowProperty(i,"WINPROP_DESTINATION_X"),
				pCmdManager.GetWindowProperty(i,"WINPROP_DESTINATION_Y"),
				pCmdManager.GetWindowProperty(i,"WINPROP_DESTINATION_WIDTH"),
				pCmdManager.GetWindowProperty(i,"WINPROP_DESTINATION_HEIGHT")	
		
			);
			// A window counts as enabled only when its enable property equals "ON" exactly;
			// disabled windows are skipped by the hover test.
			pCursorPadHandler.SetWinEnabled(i, pCmdManager.GetWindowPropertyStr(i,"WINPROP_ENABLE").equals("ON"));
			PrioBuf[i-1]=pCmdManager.GetWindowProperty(i,"WINPROP_PRIORITY");
			}
		}
		
		pCursorPadHandler.SetWinPriority(PrioBuf);
	}
	
	/**
	 * Maps a pad point inside window WinId to a pixel position on the whole virtual desktop. The
	 * first loop scales the point within the window to tile pixels, e.g. tile 1920 wide, window
	 * 400 pad pixels wide, mouse 100 pixels in gives 1920*100/400 = 480. The second adds a tile
	 * width for each occupied slot to the left in the same row and a tile height for each occupied
	 * slot above in the same column. Requires ActiveVDConfig to be set.
	 */
	private Dimension GetVirtualDesktopOffset(int WinId, MouseEvent ME)
	{
		Point RawWinPos=pCursorPadHandler.GetRawWinPosition(WinId);
		Dimension RawWinSize=pCursorPadHandler.GetRawWinSize(WinId);
		Dimension Offset = new Dimension();
		
    	for (int ci=0;ci<ActiveVDConfig.DesktopLayout.length;ci++)
        if (ActiveVDConfig.DesktopLayout[ci][0]==WinId)
        {
        	Offset.setSize(
        			(double)ActiveVDConfig.DesktopLayout[ci][3]*(ME.getX()-RawWinPos.x)/RawWinSize.getWidth(),
        			(double)ActiveVDConfig.DesktopLayout[ci][4]*(ME.getY()-RawWinPos.y)/RawWinSize.getHeight());
        }
		
        // Offset calculation
        for (int ci=0;ci<ActiveVDConfig.DesktopLayout.length;ci++)
        if (ActiveVDConfig.DesktopLayout[ci][0]==WinId)
        {
        	int ColIdx=ActiveVDConfig.DesktopLayout[ci][1];
        	int RowIdx=ActiveVDConfig.DesktopLayout[ci][2];
        	/*  -----
        	 * |     |   X->  
        	 * |Win  |   Y|  
        	 * |  #  |  
        	 *  ----- 
        	 */
        	 while (ColIdx>0)
             {
                 ColIdx--;
                 for (int cj=0;cj<ActiveVDConfig.DesktopLayout.length;cj++)
                     if ((ColIdx==ActiveVDConfig.DesktopLayout[cj][1])&&
                         (RowIdx==ActiveVDConfig.DesktopLayout[cj][2]))
                     {
                         if (ActiveVDConfig.DesktopLayout[cj][0]!=0)
                         Offset.width+=ActiveVDConfig.DesktopLayout[cj][3];
                     } 
             }
        	 ColIdx=ActiveVDConfig.DesktopLayout[ci][1];
             RowIdx=ActiveVDConfig.DesktopLayout[ci][2];
        	
             while (RowIdx>0)
             {
            	 RowIdx--;
                 for (int cj=0;cj<ActiveVDConfig.DesktopLayout.length;cj++)
                     if ((ColIdx==ActiveVDConfig.DesktopLayout[cj][1])&&
                              (RowIdx==ActiveVDConfig.DesktopLayout[cj][2]))
                     {
                         if (ActiveVDConfig.DesktopLayout[cj][0]!=0)
                         Offset.height+=ActiveVDConfig.DesktopLayout[ci][4];
                     }
             }
              // Only the first layout row for WinId is used.
              break;
        }
        return Offset;
	}
	
	/**
	 * Sends "OFF" through the main dispatcher as command 449 on products 10 and 11 or 437
	 * otherwise, with "1 " in front on product 11; also reached when the frame is hidden.
	 */
	protected void ClosePad(){
		int TCmdId;
		if ((pProdConfig.ProductID==10)||
				(pProdConfig.ProductID==11)) 
				TCmdId=449;
		else TCmdId=437;
		
		if(pProdConfig.ProductID==11)
			pMainCmdDispatcher.ParameterChanged(
				AdvancedMediaWall.GEN_COMPID,
				0, TCmdId,"1 OFF");
		else 
			pMainCmdDispatcher.ParameterChanged(AdvancedMediaWall.GEN_COMPID,
					0, TCmdId,"OFF");
	}
	
	/**
	 * Returns false, and uses up one count, while the counter for the event's locking key is
	 * positive; each counter is set to 2 during a transition, so the next two events of that key
	 * are dropped rather than forwarded.
	 */
	private boolean ValidateLockStateKeyEvent(KeyEvent KE){
 		if ((NumLockChange>0)&&(KE.getKeyCode()==KeyEvent.VK_NUM_LOCK)){
 			NumLockChange--;
 			return false;
 		}
 		else
 			if ((CapsLockChange>0)&&(KE.getKeyCode()==KeyEvent.VK_CAPS_LOCK)){
 				CapsLockChange--;
 				return false;
 			}
 			else
 				if ((ScrolLockChange>0)&&(KE.getKeyCode()==KeyEvent.VK_SCROLL_LOCK)){
 					ScrolLockChange--;
 					return false;
 				}
 	return true;		
	}
	
	/**
	 * Codes come from the hover test: 6 top-left, 8 top, 7 top-right, 11 right, 5 bottom-right, 9
	 * bottom, 4 bottom-left, 10 left, 13 interior, 0 none. Other products get command 437 with a
	 * named shape, products 10 and 11 get command 450 with a short name; e.g. code 4 on other
	 * products sends "resize_ne" and sets offsets -22, -28.
	 */
	protected void UpdateCursor(){
		String StrBuf=null;
		int Val=pCursorPadHandler.GetCurrentPanelCursor();
		
		if(CursorType!=Val)
		{
			CursorType=Val;
			if(
					(pProdConfig.ProductID!=10)&&
					(pProdConfig.ProductID!=11)
					)
					{
					switch (CursorType){
						case 7 :
						case 4 : StrBuf="resize_ne";
								 xfst=-22; yfst=-28; break;
						case 6 :
						case 5 : StrBuf="resize_se";
 								 xfst=-22; yfst=-28; break;		
						
						case 9 :
						case 8 : StrBuf="resize_n";
								 xfst=0; yfst=-28; break;
						case 10 :
							StrBuf="resize_e";
							xfst=-30; yfst=0; break;
						case 11 :
							StrBuf="resize_e";
							xfst=-16; yfst=0; break;
						
						case 0 :
						case 13: StrBuf="cursor";
							xfst=0; yfst=0;break;
						
						default :;
					}
	  			pParamChangeListener.ParameterChanged(0,-1,437,StrBuf);	
				}
				else
				{
					// Reset first so the cases that set only one axis leave the other at 0.
					xfst=0; yfst=0;
					switch (CursorType){
						case 7 :
						case 4 : StrBuf="NE";
								 xfst=-17; yfst=-22; break;
						case 6 :
						case 5 : StrBuf="NW";
								 xfst=-20; yfst=-20; break;		
						
						case 8 : StrBuf="UD";
								 yfst=-30; break;	 
						
						
						case 9 : StrBuf="UD";
								 yfst=-25; break;
						case 11 :
						case 10 : StrBuf="LR";
							xfst=-25; break;
						
						case 13: 
						case 0 :
							StrBuf="pointer";
							break;
						
						default :;
					}
					// Product 11 takes " 1 " ahead of the shape name, as the cursor position
					// command also does.
					if (pProdConfig.ProductID==11) StrBuf=" 1 "+StrBuf;
	  			pParamChangeListener.ParameterChanged(0,-1,450,StrBuf);			
					
				}
				
		}
	}
	
	/**
	 * Keeps the per-window geometry in pad pixels together with priority and enable flags, owns
	 * the painted pad panel and its listeners, and acts as the listener of the remote-transition
	 * timer.
	 */
	class CursorPadHandler implements ActionListener {
		static final long serialVersionUID=1L;
		/**
		 * Slot i describes window i+1 in pad pixels.
		 */
		Rectangle[] WinRectBuf;
		int[] WinPriBuf;
		boolean[] WinEnableStatusBuf;
		/**
		 * Output pixels per pad pixel along each axis; 1 until SetAspectRatio runs.
		 */
		private double drX=1, drY=1;
		/**
		 * Width over height of the hovered window, taken on each move and used to keep the aspect
		 * ratio on corner drags.
		 */
		double VWRatio=1;
		/**
		 * CurrentCursor is the hover code, CurrentWindow the hovered window or 0, CursorPosCmdId
		 * the cursor position command, 438 or 451.
		 */
		int CurrentCursor, CurrentWindow, CursorPosCmdId;
		
		/**
		 * Offset of the mouse from the hovered window's top-left corner, so a drag with code 13
		 * moves the window without jumping.
		 */
		private int XPDif, YPDif;  
		RdaMouseEvents pRDAMouseEventHandler;
		private static final String MOUSEPAD_FOLDER="mousepad/";
		private ImageIcon TLCDecor, TRCDecor, BLCDecor, BRCDecor, 
						  LSideDecor, RSideDecor, TSideDecor, BSideDecor,
						  MouseMimicDecor;
		/**
		 * Ticks every 60 ms; five blink ticks, then a sixth tick completes the transition, about
		 * 360 ms in all.
		 */
		private static final int TIMER_CLOCK=60;
		private static final int TIMER_TOTAL_RUNS=5;
		
		Timer RDATransTimer;
		boolean fBlinkCursorOn;
		int RunCounter;
		/**
		 * Click that began the transition; its position places the system pointer when remote mode
		 * starts.
		 */
		MouseEvent RdaTransEvent;

		
		JPanel pPadPanel;
		/**
		 * Priorities start as 1..n and every window starts enabled until InitCursorPanel
		 * overwrites them; image loading errors are swallowed.
		 */
		public CursorPadHandler(int WinNum, String resourceRoot) {
			super();
			pRDAMouseEventHandler=new RdaMouseEvents();
			RDATransTimer=new Timer(TIMER_CLOCK,this);
			
			WinRectBuf=new Rectangle[WinNum];
			WinPriBuf=new int[WinNum];
			WinEnableStatusBuf=new boolean[WinNum];
			for (int i=0;i<WinRectBuf.length;i++){
				WinRectBuf[i]=new Rectangle();
				WinPriBuf[i]=i+1;
				WinEnableStatusBuf[i]=true;
			}
			
			CurrentCursor=0;
			if(
					(pProdConfig.ProductID!=10)&&(pProdConfig.ProductID!=11)
					)
				CursorPosCmdId=438;
			else
				CursorPosCmdId=451;
			
			try{
				TLCDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"top_left_corner.gif"));
				TRCDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"top_right_corner.gif"));
				BLCDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"bottom_left_corner.gif"));
				BRCDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"bottom_right_corner.gif"));
				
				LSideDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"left_side.gif"));
				RSideDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"right_side.gif"));
				TSideDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"top.gif"));
				BSideDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"bottom.gif"));
				
				MouseMimicDecor=new ImageIcon(ResourceManager.GetResource(resourceRoot,CursorPad.CursorPadHandler.MOUSEPAD_FOLDER+"mouse.gif"));
				
			}catch(Exception e){};
			
			// Paints a tiled border: corners first, then as many whole side tiles as fit, then one
			// more tile flush against the far corner to cover the remainder. E.g. height 600,
			// corners 20, side tile 50: (600-40)/50 = 11 tiles from y 20 to 570, then a last one
			// at 530 closes the gap to 580.
			pPadPanel=new JPanel(){

				@Override
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					int SideOffSet;
					Dimension PPDim=this.getSize();
					TLCDecor.paintIcon(this,g,0,0);
					BLCDecor.paintIcon(this,g,0,PPDim.height-BLCDecor.getIconHeight());
					TRCDecor.paintIcon(this,g,PPDim.width-TRCDecor.getIconWidth(),0);
					BRCDecor.paintIcon(this,g,PPDim.width-TRCDecor.getIconWidth(),PPDim.height-BLCDecor.getIconHeight());
					
					SideOffSet=(PPDim.height-TLCDecor.getIconHeight()-BLCDecor.getIconHeight())/LSideDecor.getIconHeight();
					int x=TLCDecor.getIconHeight();
					int y=PPDim.width-RSideDecor.getIconWidth();
					for (int i=0;i<SideOffSet;i++){
						LSideDecor.paintIcon(this,g,0,x);
						RSideDecor.paintIcon(this,g,y,x);
						x+=LSideDecor.getIconHeight();
					}
					
					LSideDecor.paintIcon(this,g,0,PPDim.height-BLCDecor.getIconHeight()-LSideDecor.getIconHeight());
					RSideDecor.paintIcon(this,g,y,PPDim.height-BLCDecor.getIconHeight()-LSideDecor.getIconHeight());
					
					SideOffSet=(PPDim.width-TLCDecor.getIconWidth()-TRCDecor.getIconWidth())/TSideDecor.getIconWidth();
					x=TLCDecor.getIconWidth();
					y=PPDim.height-BSideDecor.getIconHeight();
					for (int i=0;i<SideOffSet;i++){
						TSideDecor.paintIcon(this,g,x,0);
						BSideDecor.paintIcon(this,g,x,y);
						x+=TSideDecor.getIconWidth();
					}
					
					TSideDecor.paintIcon(this,g,PPDim.width-TLCDecor.getIconWidth()-TSideDecor.getIconWidth(),0);
					BSideDecor.paintIcon(this,g,PPDim.width-TLCDecor.getIconWidth()-TSideDecor.getIconWidth(),y);
					
					MouseMimicDecor.paintIcon(this,g,PPDim.width-20-MouseMimicDecor.getIconWidth(),
							PPDim.height-20-MouseMimicDecor.getIconHeight());
					Font F=g.getFont();
					F=F.deriveFont(Font.BOLD);
					g.setFont(F);
					
					g.setColor(new Color(78,78,78));
					String StrBuf="Press \"Ctrl, Ctrl, Shift\" sequentially for the menu";
					Rectangle2D RB=F.getStringBounds(StrBuf,((Graphics2D)g).getFontRenderContext());
					g.drawString(StrBuf,PPDim.width-RB.getBounds().width-25,30);
					
					
					// Annotator mode draws windows from the highest priority number down to 1, so
					// lower numbers land on top, matching the hover test where the lowest number
					// wins. The hovered window shows its handle band of width CursorTypeGap in
					// light colour, inverted for the interior code 13; other windows get an
					// outline and a grey fill inset by 2.
					if (fAnnotMode)
					{
						g.setFont(F.deriveFont(16f));
						g.setColor(new Color(45,55,153));
						g.drawString("Annotator Mode",30,30);
						
						BasicStroke BS=new BasicStroke(2f);
						((Graphics2D)g).setStroke(BS);
					for (int i=WinPriBuf.length;i>0;i--)	
						for (int j=0;j<WinPriBuf.length;j++)
						{
						if (WinPriBuf[j]==i)
						{
							if (CurrentWindow==j+1){
								int x_=WinRectBuf[CurrentWindow-1].x;
								int y_=WinRectBuf[CurrentWindow-1].y;
								int w_=WinRectBuf[CurrentWindow-1].width;
								int h_=WinRectBuf[CurrentWindow-1].height;
								if (CurrentCursor==13)
								{
									g.setColor(new Color(153, 153, 153));
									g.fillRect(x_,y_,w_,h_);
									
									g.setColor(new Color(251, 248, 234));
									g.drawRect(x_,y_,w_,h_);
									g.fillRect(x_+CursorTypeGap,y_+CursorTypeGap,w_-2*CursorTypeGap,h_-2*CursorTypeGap);
									
								}
								else
								{
								g.setColor(new Color(251, 248, 234));
								g.fillRect(x_,y_,w_,h_);
								g.setColor(new Color(153, 153, 153));
								g.fillRect(x_+CursorTypeGap,y_+CursorTypeGap,w_-2*CursorTypeGap,h_-2*CursorTypeGap);
								}
							}
							
							else {
								g.setColor(new Color(251, 248, 234));
								int x_=WinRectBuf[j].x;
								int y_=WinRectBuf[j].y;
								int w_=WinRectBuf[j].width;
								int h_=WinRectBuf[j].height;
								g.drawRect(x_,y_,w_,h_);
								g.setColor(new Color(153, 153, 153));
								g.fillRect(x_+2,y_+2,w_-4,h_-4);
							}
						}
						}
					}
					else
					{
						// Status dot: blue outside remote mode, green or red in remote mode
						// depending on whether the remote handler reports a connection.
						g.setColor(Color.BLACK);
						g.drawOval(16, 16,12,12);
						g.setColor(new Color(97, 97, 97));
						g.drawOval(16+1, 16+1,10,10);
						if (!fRDAMode) g.setColor(new Color(33, 49, 255)); 
						else
							if (pRdaHandler.IsConnected()) g.setColor(Color.GREEN);
							else g.setColor(Color.RED);
						g.fillOval(16+2, 16+2,8,8);
					}
				}
				
			};
			
			// One handler instance serves click, motion and wheel so they share the click counter
			// and hit state.
			MouseEvntHandler PadMEHandler=new MouseEvntHandler();
			pPadPanel.addMouseListener(PadMEHandler);
			pPadPanel.addMouseMotionListener(PadMEHandler);
			pPadPanel.addMouseWheelListener(PadMEHandler);
			pPadPanel.setBackground(new Color(153, 153, 153));
			pPadPanel.addKeyListener(new PadKeyboardHandler());
			// Without this Tab would be taken for focus traversal and never reach the key handler
			// for forwarding.
			pPadPanel.setFocusTraversalKeysEnabled(false);

		}

		/**
		 * Each tick of RDATransTimer. While RunCounter is positive it alternates the output cursor
		 * between the bottom-right pixel and its read position; afterwards it stops the timer,
		 * picks a virtual desktop layout, copies the remote locking-key states, moves the system
		 * pointer to the matching pad spot and enters remote mode.
		 */
		public void actionPerformed(ActionEvent AE) {
			int [] MP;
			
			// Products 10 and 11 read the cursor position, others the foreground position;
			// ReadSystemProperties was called just before the timer started.
			if(
					(pProdConfig.ProductID==10)
					||(pProdConfig.ProductID==11)
					) 
					MP=new int[]{pCmdManager.GetOutputProperty("_CURSOR_POS_X"),
					pCmdManager.GetOutputProperty("_CURSOR_POS_Y")};
			else 
			MP=new int[]{pCmdManager.GetOutputProperty("_FOREGROUND_X"),
					pCmdManager.GetOutputProperty("_FOREGROUND_Y")};
				
			
			
			if (RunCounter>0){
				
				if (!fBlinkCursorOn)
				{
					
					Dimension SP=AdvancedMediaWall.GetOutputResolution(pProdConfig,pCmdManager);
					pParamChangeListener.
					ParameterChanged(0
							, -1
							, CursorPosCmdId, new int[]{SP.width-1, SP.height-1});
					
				}	
				else
					pParamChangeListener.
					ParameterChanged(0
							, -1
							, CursorPosCmdId, MP);
				// Toggled after sending, so with fBlinkCursorOn starting false ticks 1, 3 and 5
				// park the cursor at the corner and ticks 2 and 4 restore it.
				fBlinkCursorOn=!fBlinkCursorOn;
				RunCounter--;
			}
			else
			{
				RDATransTimer.stop();
				
				// Cleared first so a layout from an earlier transition is not reused when nothing
				// matches.
				fVirtualDesktop=false;
				if(CurrentRDAWindow!=0){
				
				if (VDInfoBuf!=null)
				{
					// The first enabled layout holding CurrentRDAWindow with the same source type
					// becomes ActiveVDConfig.
					out:
					for( int i=0;i<VDInfoBuf.length;i++)
					{
					 for (int j=0;j<VDInfoBuf[i].DesktopLayout.length;j++)	
						if(VDInfoBuf[i].IsEnabled)
							
	            		if (CurrentRDAWindow==VDInfoBuf[i].DesktopLayout[j][0])
	            		{
	            			if (GetSrcType(CurrentRDAWindow)==VDInfoBuf[i].DesktopLayout[j][5])
	            			{
	            				ActiveVDConfig=VDInfoBuf[i];
	            				fVirtualDesktop=true;
	            				break out;
	            			}
	            		}
					}
				}
						
				try{
					Properties RDAProps=null;
					// Up to three attempts with no pause; if all return null, the next line throws
					// and the catch only logs, leaving the local locking keys unchanged.
					for (int i=1;i<=3;i++){
						
						RDAProps = pRdaHandler.ObtainRDAInfo(CurrentRDAWindow,GetSrcType(CurrentRDAWindow));
					if (RDAProps!=null) break;
					}
					
					boolean fnl=RDAProps.getProperty("NUMLOCK_STATE").equalsIgnoreCase("ON");
					boolean fcl=RDAProps.getProperty("CAPS_LOCK_STATE").equalsIgnoreCase("ON");
					boolean fsl=RDAProps.getProperty("SCROLL_LOCK_STATE").equalsIgnoreCase("ON");
					Toolkit TK=Toolkit.getDefaultToolkit();
					
 					// XOR is true when the local state differs from the remote one; the counter of
 					// 2 then drops the next press and release of that key.
 					if (TK.getLockingKeyState(KeyEvent.VK_NUM_LOCK)^fnl )
 					{
 						NumLockChange=2;	
 					}
 					else {
 						NumLockChange=0;
 					}
 					
 					if (TK.getLockingKeyState(KeyEvent.VK_CAPS_LOCK)^fcl )
 					{
 						CapsLockChange=2;	
 					}
 					else {
 						CapsLockChange=0;
 					}
 					
 					if (TK.getLockingKeyState(KeyEvent.VK_SCROLL_LOCK)^fsl )
 					{
 						ScrolLockChange=2;	
 					}
 					else {
 						ScrolLockChange=0;
 					}

					TK.setLockingKeyState(KeyEvent.VK_NUM_LOCK,fnl);
					TK.setLockingKeyState(KeyEvent.VK_CAPS_LOCK,fcl);
					TK.setLockingKeyState(KeyEvent.VK_SCROLL_LOCK,fsl);

				
				}
				catch(Exception e) {
					System.out.println("Failed to synchronize locking state keys for source computer on window: "
							+CurrentRDAWindow+" "+GetSrcType(CurrentRDAWindow));
				}
				
				
				// Scales the click position in the window to the same fraction of the pad's inset
				// area, so the pointer's place on the pad matches its place on the remote screen.
				Point CPC=CalculateRDAPadMousePosition(RdaTransEvent);
				
				
				
					SwingUtilities.convertPointToScreen(CPC,pPadPanel);
					try {
						Robot RB=new Robot();
						RB.mouseMove(CPC.x,CPC.y);
					}
					catch (Exception e){}
				
				fRDAMode=true;
				repaint();	
				Dimension SP=AdvancedMediaWall.GetOutputResolution(pProdConfig,pCmdManager);
				// Keeps the output cursor parked at the bottom-right pixel during remote mode,
				// e.g. 1919,1079 on a 1920x1080 output.
				pParamChangeListener.ParameterChanged(0, -1, CursorPosCmdId, new int[]{SP.width-1, SP.height-1});
				
				// Forces one ordinary mouseMoved pass after remote mode ends before hovering can
				// re-enter it.
				fExtMouseMoveDone=false;
				}
			}
			
			
		}
		
		/**
		 * Inset area is the frame size minus 30, a 15-pixel margin per side, and the result is
		 * shifted by 15. E.g. frame 1000 wide, window at x 100 and 200 wide, click at x 150:
		 * 970*50/200 = 242.5, rounded to 243, plus 15 gives 258. With a virtual desktop the
		 * fraction is taken of the whole desktop resolution.
		 */
		private Point CalculateRDAPadMousePosition(MouseEvent ME)
		{
			Point RC=new Point();
			
    		if(fVirtualDesktop){	
    			Dimension PI=GetVirtualDesktopOffset(CurrentRDAWindow,ME);
    			RC.setLocation(
    					(getWidth()-30)*PI.width/ActiveVDConfig.PixelResolution.getWidth(),
    					(getHeight()-30)*PI.height/ActiveVDConfig.PixelResolution.getHeight()
    					);
    		}
    		else 
    		{
    			Dimension WD=GetRawWinSize(CurrentRDAWindow);
    			Point WP=GetRawWinPosition(CurrentRDAWindow);
    			RC.setLocation(
    					((getWidth()-30)*(ME.getX()-WP.x)/WD.getWidth()),
    					((getHeight()-30)*(ME.getY()-WP.y)/WD.getHeight())
    					);
    		}
			
    		RC.translate(15,15);
    		return RC;
		}
		/**
		 * Returns the hovered window number, or 0 when the mouse is over no enabled window.
		 */
		public int IsMouseInsideWindow(){
			return CurrentWindow;
		}
		public int GetCurrentPanelCursor(){
			return CurrentCursor;
		}
		/**
		 * Copies by position; PriBuf must hold at least as many entries as there are windows.
		 */
		public void SetWinPriority(int[] PriBuf)
		{
			for (int i=0;i<WinPriBuf.length;i++)
				WinPriBuf[i]=PriBuf[i];
		}
		
		public void SetWinEnabled(int WindowNum,boolean Status)
		{
			WinEnableStatusBuf[WindowNum-1]=Status;
		}
		
		/**
		 * Window numbers are 1-based; the returned objects are new, in pad pixels.
		 */
		public Point GetRawWinPosition(int WindowNum)
		{
			return new Point(WinRectBuf[WindowNum-1].getLocation());
		}
		public Dimension GetRawWinSize(int WindowNum)
		{
			return new Dimension(WinRectBuf[WindowNum-1].getSize());
		}
		
		
		/**
		 * Converts back to output pixels with rounding, e.g. pad x 100 with drX 2.4 gives 240.
		 */
		public Rectangle GetWinRect(int WindowNum){
			return new Rectangle(
					(int)Math.round(WinRectBuf[WindowNum-1].x*drX),
					(int)Math.round(WinRectBuf[WindowNum-1].y*drY),
					(int)Math.round(WinRectBuf[WindowNum-1].width*drX),
					(int)Math.round(WinRectBuf[WindowNum-1].height*drY)
			);
		}
		/**
		 * Inverse of GetWinRect: output 960 with drX 2.4 becomes pad x 400.
		 */
		public void SetWinRect(int WindowNum, int X, int Y, int Width, int Height)
		{
			WinRectBuf[WindowNum-1].setRect(X/drX,Y/drY,Width/drX,Height/drY);
		}
		
		/**
		 * Skipped while the frame has no size; the panel is repainted so it picks up the new
		 * scale.
		 */
		public void SetAspectRatio(Dimension AvOS)
		{
			if ((CursorPad.this.getWidth()!=0)&&(CursorPad.this.getHeight()!=0 ))
			{
			drX=(double)AvOS.width/pPadPanel.getWidth();
			drY=(double)AvOS.height/pPadPanel.getHeight();
			pPadPanel.repaint();
			}
		}
		

	// MouseEvntHandler class		
		private class MouseEvntHandler extends MouseInputAdapter implements ActionListener{
			
			Rectangle HitRect;
			Timer MultiClickCatcher;
			int ClickCount;
			
			MouseEvntHandler() {
				super();
				HitRect= new Rectangle();
				// One-shot 320 ms window: the first left click starts it, later clicks within it
				// only raise ClickCount, and actionPerformed decides once it fires.
				MultiClickCatcher=new Timer(320,this);
				MultiClickCatcher.setRepeats(false);
				ClickCount=0;
			}
			
			/**
			 * Two or more clicks toggle full screen for the hovered window unless its bit in the
			 * lock mask is set, e.g. mask 5 locks windows 1 and 3. A single click asks the remote
			 * handler for permission on the window hovered when the timer fires: status 1 starts
			 * the blink transition, a negative status shows a privilege error, anything else
			 * quietly clears CurrentRDAWindow.
			 */
			public void actionPerformed(ActionEvent AE) {
				if (ClickCount>=2)
				{
					String cmp =pMainCmdDispatcher.ParameterChanged(0
							,-1,AdvancedMediaWall.SERVICE_GET_WINLOCK_STATUS,null);
					int WLockStatus=Integer.parseInt(cmp);
				 if((WLockStatus&(1<<(CurrentWindow-1)))==0)
				 {	
					 
					 // A double click during the blink stops it and puts the output cursor back at
					 // the foreground position.
					 if(RDATransTimer.isRunning())
					 {
						 RDATransTimer.stop();
						 pCmdManager.ReadSystemProperties();
						 pParamChangeListener.ParameterChanged
						(0
							, -1
							, CursorPosCmdId, new int[]{pCmdManager.GetOutputProperty("_FOREGROUND_X")
								,pCmdManager.GetOutputProperty("_FOREGROUND_Y")}); 
					 }
					 // Pushes every pad rectangle, in output pixels, into the virtual panel before
					 // the toggle.
					 for (int i=1;i<=pVirtualPanel.GetWindowCount();i++)
					 {
							Rectangle Rct=CursorPadHandler.this.GetWinRect(i);
							pVirtualPanel.VSetPosition(i,Rct.x,Rct.y);
							pVirtualPanel.VSetSize(i,Rct.width,Rct.height);
					 }
					 
					 pWinMenuHandler.FullScreenModeToggle(CurrentWindow,"");
					 InitCursorPanel();
				 }
				}
				else
				if (pRdaHandler!=null)
            	{
            			CurrentRDAWindow=pCursorPadHandler.IsMouseInsideWindow();
            			int Status=pRdaHandler.IsRDAPermitted(CurrentRDAWindow, GetSrcType(CurrentRDAWindow));
            			if ((CurrentRDAWindow>0)&&(Status==1)) 
            			{
            			fBlinkCursorOn=false;
            			RunCounter=TIMER_TOTAL_RUNS;
            			pCmdManager.ReadSystemProperties();
            			RDATransTimer.start();
            			}
            			else 
            			{	
            				if (Status<0) 
								JOptionPane.showMessageDialog(CursorPad.this,
										"KvM operation on the computer, connected to window "+CurrentRDAWindow+" is not allowed "
										+"due to insufficient privileges"
										," Opertaion is not allowed "
										,JOptionPane.ERROR_MESSAGE);
            				CurrentRDAWindow=0;
            			}
            		
            	}
				// Reset on every firing so the next click starts a new count.
				ClickCount=0;
				
			}

			
			/**
			 * In remote mode the wheel event goes down the same send path as a press; otherwise it
			 * is ignored.
			 */
			@Override
			public void mouseWheelMoved(MouseWheelEvent MWE) {
				if (fRDAMode) pRDAMouseEventHandler.mousePressed(MWE);
			}

			@Override
			public void mousePressed(MouseEvent ME) {
				
				if (fRDAMode) pRDAMouseEventHandler.mousePressed(ME);
				else
				pPadPanel.repaint();
			}

			
			@Override
			public void mouseReleased(MouseEvent ME) {
				if (fRDAMode) pRDAMouseEventHandler.mouseReleased(ME);
				else
				pPadPanel.repaint();
			}
	
			
			/**
			 * Ignored in remote mode. A right click on an unlocked window that is not already at
			 * priority 1 sends command 804 and reloads the rectangles; a left click is counted for
			 * the multi-click timer and kept as RdaTransEvent.
			 */
			@Override
			public void mouseClicked(MouseEvent ME) {
				
				if (fRDAMode) return;
				
          		int Btn=ME.getButton();
          		CurrentRDAWindow=0;
	          		if (CurrentWindow!=0)
					{
						if (Btn==MouseEvent.BUTTON3) 
						{	String cmp =pMainCmdDispatcher.ParameterChanged(0
										,-1,AdvancedMediaWall.SERVICE_GET_WINLOCK_STATUS,null);
							int WLockStatus=Integer.parseInt(cmp);
							if((WLockStatus&(1<<(CurrentWindow-1)))!=0) return;
							if (pCmdManager.GetWindowProperty(CurrentWindow,"WINPROP_PRIORITY")!=1)
								{
								// Level then window, as the window menu sends it; window first
								// on product 10 and the MW2900 family.
								String Params="1 "+CurrentWindow;
								if ((pProdConfig.ProductID==10)||pProdConfig.fIsMW2900Family) Params=CurrentWindow+" 1";
								pMainCmdDispatcher.ParameterChanged(AdvancedMediaWall.WINPROP_COMPID, 0
										,804, Params);
								InitCursorPanel();
								}
							return;
						}
						
						if (Btn==MouseEvent.BUTTON1) 
	            		{       
							ClickCount++;	
							RdaTransEvent=ME;
							if (!MultiClickCatcher.isRunning()) MultiClickCatcher.start();
	            		}
	            		
					}
					
			}

					
			/**
			 * Works in pad pixels. Corner codes set the width from the mouse and the height from
			 * VWRatio; edge codes change one dimension, and top and bottom also scale the width
			 * when the aspect ratio is locked; code 13 moves the window keeping XPDif and YPDif.
			 * E.g. code 5 with x 100, width 200, mouse at 350: width becomes 250, and with VWRatio
			 * 2.0 the height becomes 125.
			 */
			@Override
			public void mouseDragged(MouseEvent ME) {
				double XC,YC,WC,HC;
				if (fRDAMode)
				{
					pRDAMouseEventHandler.mouseDragged(ME);
					return;
				}
				
				if (CurrentWindow!=0)
				{
					{	String cmp =pMainCmdDispatcher.ParameterChanged(0
									,-1,AdvancedMediaWall.SERVICE_GET_WINLOCK_STATUS,null);
						int WLockStatus=Integer.parseInt(cmp);
						if((WLockStatus&(1<<(CurrentWindow-1)))!=0) return;
					}
					
					XC=WinRectBuf[CurrentWindow-1].getX();
					YC=WinRectBuf[CurrentWindow-1].getY();
					WC=WinRectBuf[CurrentWindow-1].getWidth();
					HC=WinRectBuf[CurrentWindow-1].getHeight();
					
					// With a locked aspect ratio side resizes become corner resizes
					if (pVirtualPanel.IsWindowAspectRatioLocked()){
						if(CurrentCursor==11) CurrentCursor=5;
						if(CurrentCursor==10) CurrentCursor=4;
					}
					
					switch (CurrentCursor){
						// Top-right: y moves up by the height gained, so the bottom edge stays
						// put.
						case 7:
							WC-=(XC+WC-ME.getX());
							HC=WC/VWRatio;
							YC-=(HC-WinRectBuf[CurrentWindow-1].getHeight());
							break;
						case 6:
							WC+=(XC-ME.getX());
							XC-=(XC-ME.getX());
							HC=WC/VWRatio;
							YC-=(HC-WinRectBuf[CurrentWindow-1].getHeight());
							break;
						
						case 5:
							WC-=(XC+WC-ME.getX());
							HC=WC/VWRatio;
							break;
						
						// Bottom-left: the left edge follows the mouse and the width grows by the
						// distance moved left.
						case 4:
							WC+=(XC-ME.getX());
							XC-=(XC-ME.getX());
							HC=WC/VWRatio;
							break;
						
						case 8:
							HC+=(YC-ME.getY());
							YC-=(YC-ME.getY());
							if (pVirtualPanel.IsWindowAspectRatioLocked())WC=HC*VWRatio;
							break;
						
						case 9:
							HC-=(YC+HC-ME.getY());
							if (pVirtualPanel.IsWindowAspectRatioLocked())WC=HC*VWRatio;
							break;
						
						case 11:
							WC-=(XC+WC-ME.getX());
							break;
						case 10:
							WC+=(XC-ME.getX());
							XC-=(XC-ME.getX());
							
							break;
						case 13:
							XC=ME.getX()-XPDif;
							YC=ME.getY()-YPDif;
							break;
						default:;
					}
						
					// The stored rectangle is updated before sending, so the next drag event
					// builds on it.
					WinRectBuf[CurrentWindow-1].setRect(XC,YC,WC,HC);
					// Scales the event in place to output pixels; its coordinates then become the
					// cursor position in the mixed command.
					ConvertMouseEvent(ME);
					
					// Mode 1 with the window as SubID: geometry in output pixels followed by the
					// cursor position plus hotspot offsets.
					pParamChangeListener.ParameterChanged(1,CurrentWindow,-1,
							new int[]{
							(int)Math.round(XC*drX),
							(int)Math.round(YC*drY),
							(int)Math.round(WC*drX),
							(int)Math.round(HC*drY),
							ME.getX()+xfst,
							ME.getY()+yfst}
							
					);
				
					
				
				}
				pPadPanel.repaint();
			}

			
			/**
			 * Requests focus so key events reach the pad, then runs a hover hit test unless in
			 * remote mode.
			 */
			@Override
			public void mouseMoved(MouseEvent ME) {
				pPadPanel.requestFocus();
				
				PadMousePos=ME.getPoint();
				
				if (fRDAMode)
            	{
            		pRDAMouseEventHandler.mouseMoved(ME);
            		return;
            	}
	
				CurrentCursor=0;
				CurrentWindow=0; 
				// Start value 100, so a window with priority 100 or higher is never chosen; with
				// equal priorities the lower slot wins.
				int LowestPriority=100;
				int x=ME.getX(), y=ME.getY();
				// For each enabled window containing the point, bands of width CursorTypeGap are
				// tested in order top-left, top, top-right, right, bottom-right, bottom,
				// bottom-left, left, then interior, and a hit counts only if the window's priority
				// number is lower than the best so far. E.g. window at (100,100), 200x100, gap 7,
				// mouse (103,150): only the left band (x 100..107, y 107..193) contains it, giving
				// code 10.
				for (int i=0;i<WinRectBuf.length; i++)
				{
					if (WinEnableStatusBuf[i])
					{
					if (WinRectBuf[i].contains(x,y)){
						Point TBR=WinRectBuf[i].getLocation();
						Dimension Size=WinRectBuf[i].getSize();
						HitRect.setBounds(TBR.x,TBR.y,CursorTypeGap,CursorTypeGap);
						if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
							CurrentCursor=6;
							CurrentWindow=i+1;
							LowestPriority=WinPriBuf[i];
						}	
						else
						{
							HitRect.setBounds(TBR.x+CursorTypeGap,TBR.y,Size.width-2*CursorTypeGap,CursorTypeGap);
							if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
								CurrentCursor=8;
								CurrentWindow=i+1;
								LowestPriority=WinPriBuf[i];
							}
							else
							{
								HitRect.setBounds(TBR.x+CursorTypeGap,TBR.y,Size.width-2*CursorTypeGap,CursorTypeGap);
								if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
									CurrentCursor=8;	
									CurrentWindow=i+1;
									LowestPriority=WinPriBuf[i];
								}
								else
								{
									
									HitRect.setBounds(TBR.x+Size.width-CursorTypeGap,TBR.y,CursorTypeGap,CursorTypeGap);
									if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
										CurrentCursor=7;
										CurrentWindow=i+1;
										LowestPriority=WinPriBuf[i];
									}
									else
									{
										HitRect.setBounds(TBR.x+Size.width-CursorTypeGap,TBR.y+CursorTypeGap,CursorTypeGap,Size.height-2*CursorTypeGap);
										if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
											CurrentCursor=11;	
											CurrentWindow=i+1;
											LowestPriority=WinPriBuf[i];
										}	
										else
										{
											HitRect.setBounds(TBR.x+Size.width-CursorTypeGap,TBR.y+Size.height-CursorTypeGap,CursorTypeGap,CursorTypeGap);
											if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
													CurrentCursor=5;	
													CurrentWindow=i+1;
													LowestPriority=WinPriBuf[i];
											}	
											else
											{
												HitRect.setBounds(TBR.x+CursorTypeGap,TBR.y+Size.height-CursorTypeGap,Size.width-2*CursorTypeGap,CursorTypeGap);
												if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
														CurrentCursor=9;	
														CurrentWindow=i+1;
														LowestPriority=WinPriBuf[i];
												}	
												else
												{
													HitRect.setBounds(TBR.x,TBR.y+Size.height-CursorTypeGap,CursorTypeGap,CursorTypeGap);
													if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
														CurrentCursor=4;	
														CurrentWindow=i+1;
														LowestPriority=WinPriBuf[i];
													}	
													else
													{
														HitRect.setBounds(TBR.x,TBR.y+CursorTypeGap,CursorTypeGap,Size.height-2*CursorTypeGap);
														if (HitRect.contains(x,y)&&(WinPriBuf[i]<LowestPriority)){
															CurrentCursor=10;	
															CurrentWindow=i+1;
															LowestPriority=WinPriBuf[i];
														}	
														else if(WinPriBuf[i]<LowestPriority){
															CurrentCursor=13;
															CurrentWindow=i+1;
															LowestPriority=WinPriBuf[i];
														}
													}
												}
											}
										}
									}
								}
							}
						}
						
						
					}
					
					
					}
				}
				
				// Taken on every move, so a following drag uses the ratio and grab offset from the
				// last move before the press.
				if (CurrentWindow!=0)
				{
					VWRatio=WinRectBuf[CurrentWindow-1].getWidth()/WinRectBuf[CurrentWindow-1].getHeight();
					Point Pt=WinRectBuf[CurrentWindow-1].getLocation();
					XPDif=ME.getX()-Pt.x;
					YPDif=ME.getY()-Pt.y;
				}

	// check if ExtMouseMove completed and window under our mouse enabled for RDA
				
            	if (RDATransTimer.isRunning()) 
            		return;
            	// Ordinary path: no remote window under the mouse, no remote handler, or the first
            	// move after remote mode ended. It scales the event to output pixels, updates the
            	// shape, sends the cursor position and sets fExtMouseMoveDone.
            	if (!(
            		IsRDAWindowActive(CurrentRDAWindow)&&	
            			(pRdaHandler!=null)
            						) ||(!fExtMouseMoveDone)) 
            	
            	{
            		ConvertMouseEvent(ME);
            		fExtMouseMoveDone=true;
            		CursorPad.this.UpdateCursor();
            	pParamChangeListener.ParameterChanged
					(0
							, -1
							, CursorPosCmdId, new int[]{ME.getX()+xfst
							,ME.getY()+yfst});	
            	}
            	else {
            		
            		// The mouse is back over the remote window or a tile of its layout, so remote
            		// mode is re-entered without a click, as at the end of a transition.
            		Point CPC=CalculateRDAPadMousePosition(ME);
            		
            			SwingUtilities.convertPointToScreen(CPC,pCursorPadHandler.pPadPanel);
						try {
							Robot RB=new Robot();
							RB.mouseMove(CPC.x,CPC.y);
						}
						catch (Exception e){}
					
					fRDAMode=true;
					repaint();	
					Dimension SP=AdvancedMediaWall.GetOutputResolution(pProdConfig,pCmdManager);
					pParamChangeListener.ParameterChanged
						(0
								, -1
								, CursorPosCmdId, new int[]{SP.width-1, SP.height-1});
					
					fExtMouseMoveDone=false;
            	}
				
				
			}
			
           	/**
           	 * True when the hovered window is CurrentRDAWindow, or, with a virtual desktop,
           	 * another tile of ActiveVDConfig with matching source type, which then becomes
           	 * CurrentRDAWindow. The scan stops with false at the first empty slot, so tiles listed
           	 * after one are not found.
           	 */
           	private boolean IsRDAWindowActive(int CurWnd){
           		int CW=CursorPad.this.
           		pCursorPadHandler.IsMouseInsideWindow();
           		if (CW==0) return false;
           		
           		if(CurrentRDAWindow==0) return false;
           		else
           		{
           			// the same window
           			if(CurWnd==CW)return true;
           			else
           			{
           			// look for neighbours 
           				if (!fVirtualDesktop) return false;
           				for(int vi=0; vi<ActiveVDConfig.DesktopLayout.length;vi++)
           				{
           					if (ActiveVDConfig.DesktopLayout[vi][0]==0)
           					{
           						return false;
           					}
           					if ((CW==ActiveVDConfig.DesktopLayout[vi][0])&&
           							(GetSrcType(CW)==ActiveVDConfig.DesktopLayout[vi][5]))
           					{
           						CurrentRDAWindow=CW;
           						return true;
           					}
           				}
           			}
           		}
           		
           		
           		return false;
           	}
			
			private void ConvertMouseEvent (MouseEvent me){
				// Shifts the event so each coordinate becomes round(coordinate × ratio), e.g. x
				// 100 with drX 2.4 is moved by +140 to 240.
				me.translatePoint(-(me.getX()-(int)Math.round(me.getX()*drX)),-(me.getY()-(int)Math.round(me.getY()*drY)));
			}
			
		}
		
	}
	
	/**
	 * Sends mouse activity to the remote source while the pointer stays inside the pad inset by
	 * MOUSE_RELEASE_ZONE; leaving the inset ends remote mode and returns the pointer to the
	 * matching spot on the pad.
	 */
	private class RdaMouseEvents {
	
		public static final int MOUSE_RELEASE_ZONE=15;
		/**
		 * Last connection state seen, so the panel repaints only when it changes.
		 */
		private boolean fConStatus=false;
		
		/**
		 * When the point is inside the inset, translates the event to coordinates relative to the
		 * inset and returns the inset; otherwise returns null and leaves the event untouched. E.g.
		 * pad 1000x700 gives area (15,15,970,670), and (20,30) becomes (5,15).
		 */
		private Rectangle GetActiveArea (MouseEvent ME){
			Dimension AreaDim=pCursorPadHandler.pPadPanel.getSize();
			
			Rectangle Ractiv=new Rectangle(MOUSE_RELEASE_ZONE,MOUSE_RELEASE_ZONE,
					AreaDim.width-2*MOUSE_RELEASE_ZONE,AreaDim.height-2*MOUSE_RELEASE_ZONE);
			if  (Ractiv.contains(ME.getPoint()))
			{
				ME.translatePoint(-MOUSE_RELEASE_ZONE,-MOUSE_RELEASE_ZONE);
				return Ractiv;
			}
			else return null;
					
		}
		
		/**
		 * Shared send path for every event kind; the area size goes along so the handler can scale
		 * the point. Events outside the area are not sent, but the connection check still runs.
		 */
		public void mousePressed(MouseEvent ME) {
			Rectangle RAC=GetActiveArea(ME);
			if(RAC!=null)
			pRdaHandler.SendMouseEvent(CurrentRDAWindow,
					GetSrcType(CurrentRDAWindow)
					, ME, RAC.getSize())
					
					;	
				if (fConStatus!=pRdaHandler.IsConnected()) {
					pCursorPadHandler.pPadPanel.repaint();
					fConStatus=pRdaHandler.IsConnected();
				}
			}

		/**
		 * Release and drag use the same path; the event object carries its kind.
		 */
		public void mouseReleased(MouseEvent ME) {
			mousePressed(ME);
		}

		public void mouseDragged(MouseEvent ME) {
			mousePressed(ME);
		}

		/**
		 * Outside the inset, remote mode ends and the offset point, floored at 0, is mapped back
		 * to the pad: through GetRDAExitMousePosition for a virtual desktop, otherwise
		 * proportionally into the window rectangle. E.g. area 970 wide, offset 485, window at x
		 * 100 and 200 wide: 485*200/970 = 100, plus 100 gives pad x 200.
		 */
		public void mouseMoved(MouseEvent ME) {
			
			// the area test runs on a copy, so the event itself stays untranslated
			MouseEvent MP=new MouseEvent((Component)ME.getSource(),
					ME.getID(),ME.getWhen(),ME.getModifiers(),
					ME.getX(),ME.getY(),ME.getClickCount(),ME.isPopupTrigger());
			
			if (GetActiveArea(MP)!=null)  
				mousePressed(ME);
			else
			{
				fRDAMode=false;
				
				pCursorPadHandler.pPadPanel.repaint();
				Point Off=new Point(ME.getPoint()); 
				Off.translate(-MOUSE_RELEASE_ZONE,-MOUSE_RELEASE_ZONE);
				if (Off.x<0) Off.x=0;
				if (Off.y<0) Off.y=0;
				
	    		Point NewMPos;
				if(fVirtualDesktop)
	    		NewMPos=GetRDAExitMousePosition(Off.x,Off.y);
	    		else
	    		{	
	    			Dimension WD=pCursorPadHandler.GetRawWinSize(CurrentRDAWindow);
	    			Point WP=pCursorPadHandler.GetRawWinPosition(CurrentRDAWindow);
	    			NewMPos=new Point((int)(Off.x*WD.getWidth()/
	    					(pCursorPadHandler.pPadPanel.getWidth()-2*MOUSE_RELEASE_ZONE))+WP.x ,
	    					(int)(Off.y*WD.getHeight()/(pCursorPadHandler.pPadPanel.getHeight()-2*MOUSE_RELEASE_ZONE))+WP.y );
	    		}
	    		
	    		// Pointer placement failures are ignored; remote mode has already ended.
	    		try {
	    			SwingUtilities.convertPointToScreen(NewMPos,pCursorPadHandler.pPadPanel);
	    			Robot RB=new Robot();
	    			RB.mouseMove(NewMPos.x,NewMPos.y);
	    		}
	    		catch (Exception e){}
	    		
			}
		}
		
		/**
		 * Scales the area point to desktop pixels, capped at the resolution, then walks the layout
		 * keeping STW and STH as the right and bottom edge of the current tile: the origin tile
		 * sets them to its size, a step of one column or row adds or removes a tile size, and a
		 * larger jump resets to the origin tile. The first tile whose edges enclose the point
		 * becomes CurrentRDAWindow; with no match (0,0) is returned.
		 */
		private Point GetRDAExitMousePosition(int X, int Y)
		{
			int TIn1=(int)(X*ActiveVDConfig.PixelResolution.getWidth()/
	    			(pCursorPadHandler.pPadPanel.getWidth()-2*MOUSE_RELEASE_ZONE));
			int TIn2=(int)(Y*ActiveVDConfig.PixelResolution.getHeight()/
	    			(pCursorPadHandler.pPadPanel.getHeight()-2*MOUSE_RELEASE_ZONE));
			
			if (TIn1>ActiveVDConfig.PixelResolution.width)
			{
				TIn1=ActiveVDConfig.PixelResolution.width;
			}
			if (TIn2>ActiveVDConfig.PixelResolution.height)
			{
				TIn2=ActiveVDConfig.PixelResolution.height;
			}
			
			int STW=0,STH=0,TX=0,TY=0;
    		int j=0;
    		Point NewMPos=new Point();
    		// The walk relies on rows being ordered with the origin tile first and each later row
    		// one column or row away from the one before it.
    		for (int i=0; i<ActiveVDConfig.DesktopLayout.length;i++)
    		if (ActiveVDConfig.DesktopLayout[i][0]!=0)
    		{
            	if ((ActiveVDConfig.DesktopLayout[i][1]==0)&&
            			(ActiveVDConfig.DesktopLayout[i][2]==0))
            	{
            		STW=ActiveVDConfig.DesktopLayout[i][3];
            		STH=ActiveVDConfig.DesktopLayout[i][4];
            		j=i;
            	}
            	else
            	{	int WName=ActiveVDConfig.DesktopLayout[i][1]-ActiveVDConfig.DesktopLayout[i-1][1];
            		int HName=ActiveVDConfig.DesktopLayout[i][2]-ActiveVDConfig.DesktopLayout[i-1][2];
            		
            		if (Math.abs(WName)==1) STW+=WName*ActiveVDConfig.DesktopLayout[i][3];
            		else
            		if (Math.abs(WName)>1) STW=ActiveVDConfig.DesktopLayout[j][3];
            		if (Math.abs(HName)==1) STH+=HName*ActiveVDConfig.DesktopLayout[i][4];
            		else
            		if (Math.abs(HName)>1) STH=ActiveVDConfig.DesktopLayout[j][4];
            	}
            	
            	if(
            			(TIn1<=STW)&&
            			(TIn2<=STH)
            			)
            	{
            		CurrentRDAWindow=ActiveVDConfig.DesktopLayout[i][0];
    					
            			 // Position inside the chosen tile, e.g. two 1920-wide tiles side by side
            			 // and x 2500: STW 3840, so TX = 2500 − 1920 = 580; in a window 300 pad
            			 // pixels wide that is 580*300/1920 ≈ 90 from its left edge.
            			 TX=TIn1-(STW-ActiveVDConfig.DesktopLayout[i][3]);
            			 TY=TIn2-(STH-ActiveVDConfig.DesktopLayout[i][4]);
            		
            		Dimension WD=pCursorPadHandler.GetRawWinSize(CurrentRDAWindow);
            		Point WP=pCursorPadHandler.GetRawWinPosition(CurrentRDAWindow);
    				NewMPos.setLocation(TX*WD.getWidth()/ActiveVDConfig.DesktopLayout[i][3]+WP.x ,
    						TY*WD.getHeight()/ActiveVDConfig.DesktopLayout[i][4]+WP.y );
            		
            		break;
            	}
    		}
    		return NewMPos;
    		
		}
	}
	
	/**
	 * Hiding the frame closes the pad; resizing does not recompute the scale.
	 */
	class CursorPadAdapter extends ComponentAdapter{

		@Override
		public void componentHidden(ComponentEvent e) {
			ClosePad();
		}

		@Override
		public void componentResized(ComponentEvent e) {
		}

	}

	/**
	 * Popup opened by the key sequence; each remote item sends a key combination as presses
	 * followed by releases in reverse order to the current remote window, and the last item has no
	 * listener, so it just dismisses the menu.
	 */
	class PopUpMenuHandler extends JPopupMenu implements ActionListener, PopupMenuListener{
		JMenuItem CtrlAltDelMI, PrintScreenMI, AltPrintScreenMI,AltTabMI, ClosePadMI;
		PopUpMenuHandler(){
			super();
			addPopupMenuListener(this);
			
			CtrlAltDelMI=new JMenuItem("Send Ctrl-Alt-Del");
			CtrlAltDelMI.addActionListener(this);
			CtrlAltDelMI.setActionCommand("cmd_CAD");
			
			PrintScreenMI=new JMenuItem("Send PrintScreen");
			PrintScreenMI.addActionListener(this);
			PrintScreenMI.setActionCommand("cmd_PS");
			
			AltPrintScreenMI=new JMenuItem("Send Alt-PrintScreen");
			AltPrintScreenMI.addActionListener(this);
			AltPrintScreenMI.setActionCommand("cmd_APS");
			
			AltTabMI=new JMenuItem("Send Alt-Tab");
			AltTabMI.addActionListener(this);
			AltTabMI.setActionCommand("cmd_AT");
						
			ClosePadMI=new JMenuItem("Close mouse pad");
			ClosePadMI.addActionListener(this);
			ClosePadMI.setActionCommand("cmd_CMP");
									
			add(CtrlAltDelMI);
			add(PrintScreenMI);
			add(AltPrintScreenMI);
			add(AltTabMI);
			addSeparator();
			add(ClosePadMI);
			addSeparator();
			add(new JMenuItem("Return to mouse pad"));
			
		}

		/**
		 * Items are told apart by action command string; the menu is created fresh each time it
		 * opens.
		 */
		public void actionPerformed(ActionEvent AE) {
			String ActionCmd=AE.getActionCommand();
			
			if (ActionCmd.equals(AltTabMI.getActionCommand())){
				int SrcType=GetSrcType(CurrentRDAWindow);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_ALT,false);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_TAB,false);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_TAB,true);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_ALT,true);
			}
			else	
			if (ActionCmd.equals(PrintScreenMI.getActionCommand())){
				int SrcType=GetSrcType(CurrentRDAWindow);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_PRINTSCREEN,false);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_PRINTSCREEN,true);
			}
			else
			if (ActionCmd.equals(AltPrintScreenMI.getActionCommand())){
				int SrcType=GetSrcType(CurrentRDAWindow);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_ALT,false);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_PRINTSCREEN,false);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_PRINTSCREEN,true);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_ALT,true);
			}
			else
			if (ActionCmd.equals(CtrlAltDelMI.getActionCommand())){
				int SrcType=GetSrcType(CurrentRDAWindow);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_CONTROL,false);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_ALT,false);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_DELETE,false);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_DELETE,true);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_ALT,true);
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_CONTROL,true);
			}
			else
			if (ActionCmd.equals(ClosePadMI.getActionCommand())){
				ClosePad();
			}
			
		}

		public void popupMenuCanceled(PopupMenuEvent PME) {

		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent PME) {

		}

		/**
		 * Without a remote window every key item is disabled; with one, Ctrl-Alt-Del is enabled
		 * only when the remote reports a version containing "External" or a computer name
		 * containing "EDA" in upper case.
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent PME) {
			if ((pRdaHandler!=null)&&(CurrentRDAWindow!=0))
			{
				Properties RDAProps=pRdaHandler.ObtainRDAInfo(CurrentRDAWindow,GetSrcType(CurrentRDAWindow));
				if ((RDAProps!=null)&&(RDAProps.getProperty("RDA_VERSION").contains("External")||
					(RDAProps.getProperty("RDA_COMPUTER_NAME").toUpperCase().contains("EDA"))))
				{
					CtrlAltDelMI.setEnabled(true);
				}
				else 
				{
					CtrlAltDelMI.setEnabled(false);
				}
				PrintScreenMI.setEnabled(true);
				AltPrintScreenMI.setEnabled(true);
				AltTabMI.setEnabled(true);
			}
			else
			{
				CtrlAltDelMI.setEnabled(false);
				PrintScreenMI.setEnabled(false);
				AltPrintScreenMI.setEnabled(false);
				AltTabMI.setEnabled(false);
				
			}
				
		}
		
	}
	
	/**
	 * Forwards keys to the remote in remote mode, tracking which modifiers it has told the remote
	 * are down, and opens the popup menu when the closure sequence is detected on key releases.
	 */
	class PadKeyboardHandler extends KeyAdapter {
		private boolean fConStatus=false;
        /**
         * Sees every released key, in any mode.
         */
        KeySeqDetector pClosureHandler;
        private boolean fCtrlReleased;
        private boolean fShiftReleased;
        private boolean fAltReleased;
        
		PadKeyboardHandler() {
			super();
			pClosureHandler=new KeySeqDetector(KeyEvent.VK_SHIFT);
			fCtrlReleased=fShiftReleased=fAltReleased=true;
		}
		
		/**
		 * Dropped lock-key events are consumed first. Before the key, modifier releases that went
		 * missing are sent, then modifier presses for those down now, repeated on each press; the
		 * key itself follows unless it is a modifier, already sent. E.g. Shift then A sends
		 * Shift-down, then Shift-down again with A.
		 */
		@Override
		public void keyPressed(KeyEvent KE) {
			
			if (!ValidateLockStateKeyEvent(KE))
			{
				KE.consume();
				return;
			}
			
            if ((pRdaHandler!=null)&&(CurrentRDAWindow!=0)&&
            		(fRDAMode))	
			{
            	int SrcType=GetSrcType(CurrentRDAWindow);
            	if((!fShiftReleased)&&(!KE.isShiftDown())){
            		pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_SHIFT,true);
            		fShiftReleased=true;
            	}
            	
            	if((!fAltReleased)&&(!KE.isAltDown())){
            		pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_ALT,true);
            		fAltReleased=true;
            	}
            	
            	if((!fCtrlReleased)&&(!KE.isControlDown())){
            		pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_CONTROL,true);
            		fCtrlReleased=true;
            	}
            	
            	if (KE.isShiftDown()) {
            		fShiftReleased=false;
					pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_SHIFT,false);            		
            	}

            	if (KE.isAltDown()) {
            		fAltReleased=false;
					pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_ALT,false);            		
            	} 
            	
            	if (KE.isControlDown()) {
            		fCtrlReleased=false;
					pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KeyEvent.VK_CONTROL,false);            		
            	} 
            	
            	int keyCode = KE.getKeyCode();
            	// don't send modifiers again
            	if(keyCode!=KeyEvent.VK_SHIFT
            			&&keyCode!=KeyEvent.VK_ALT
            			&&keyCode!=KeyEvent.VK_CONTROL)
					pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KE.getKeyCode(),false);
            	// Consumed only in remote mode; outside it the press passes on.
            	KE.consume();
			}
		}

		/**
		 * In remote mode every release is forwarded, modifiers included, after marking that
		 * modifier released; the closure check runs whatever the mode, and every release is
		 * consumed.
		 */
		@Override
		public void keyReleased(KeyEvent KE) {
			if (!ValidateLockStateKeyEvent(KE))
			{
				KE.consume();
				return;
			}
			
            if ((pRdaHandler!=null)&&(CurrentRDAWindow!=0)&&(fRDAMode))
            {
				int SrcType=GetSrcType(CurrentRDAWindow);
				switch(KE.getKeyCode()){
					case KeyEvent.VK_SHIFT: fShiftReleased=true;
						break;
					case KeyEvent.VK_ALT: fAltReleased=true;
						break;
					case KeyEvent.VK_CONTROL: fCtrlReleased=true;
						break;
				}
				pRdaHandler.SendKeyEvent(CurrentRDAWindow, SrcType, KE.getKeyCode(),true);
				if (fConStatus!=pRdaHandler.IsConnected()) {
					pCursorPadHandler.pPadPanel.repaint();
					fConStatus=pRdaHandler.IsConnected();
				}
            }
            
            if (pClosureHandler.KeySeqDetected(KE))
    		{
            	PopUpMenuHandler PMH=new PopUpMenuHandler();
            	PMH.show(pCursorPadHandler.pPadPanel,PadMousePos.x,PadMousePos.y);
    		}
            KE.consume();
		}
	}
	
	/**
	 * Local listener used by the pad: mode 0 sends a single shape or position command, mode 1
	 * queues a geometry command and a cursor position and runs them as one batch.
	 */
	private class FrgControlCmdDispatcher implements ParameterChangeListener {

		public static final int STANDARD_CMD=0;
		public static final int DIRECT_MIXED_CMD=1;
		String ParkedOnPath;
		int CmdID;
		Point LastCursorPosition=new Point();
		FrgControlCmdDispatcher() {
			ParkedOnPath="";
			if((pProdConfig.ProductID!=10)
			&&(pProdConfig.ProductID!=11))				
				 CmdID=438;
			else
				CmdID=451;
			
		}
		
		/**
		 * Mode 0 handles only IDs 437, 450, 438 and 451 and returns SetParam's reply; other IDs
		 * and mode 1 return null.
		 */
		public String ParameterChanged(int CmdMode, int SubID, int CMN_ID, Object cmdParameter) {
			String cmdRC=null; 
			switch (CmdMode){
			case STANDARD_CMD: {
				
				switch (CMN_ID){
					case 437:
					case 450: 
			  			cmdRC=pCmdManager.SetParam(CMN_ID,CmdManager.TCmdArgumentParser(cmdParameter));
		  				break;
		  				
					case 438:
					case 451: 
						// Product 11 needs " 1 " ahead of the coordinates.
						if (pProdConfig.ProductID==11)
							cmdRC=pCmdManager.SetParam(CMN_ID,
									" 1 "+CmdManager.TCmdArgumentParser(cmdParameter)
							);
						else
							cmdRC=pCmdManager.SetParam(CMN_ID,
									CmdManager.TCmdArgumentParser(cmdParameter)
							);
					break;
					
				}	
			}
			break;
			case DIRECT_MIXED_CMD:{
				// Six ints from mouseDragged: x, y, width, height in output pixels, then cursor x
				// and y.
				int[] ParArray=(int[])(int[])cmdParameter;
		  		TCmdProcessor pTCmdProcessor=pCmdManager.GetCmdProcessor();
		  			pTCmdProcessor.AddTCommand(801, SubID+" "+
		  				ParArray[0]+" "+
		  				ParArray[1]+" "+
		  				ParArray[2]+" "+	
		  				ParArray[3]
		  					);
		  		 	// E.g. cursor (240,120) on product 11 gives " 1 240 120", otherwise " 240
		  		 	// 120".
		  		 	String PSP=" ";
		  		 	if(pProdConfig.ProductID==11)PSP+="1 ";
		  		 
		  		 	PSP+=ParArray[4]+
					" "+ParArray[5]
					;
		  			pTCmdProcessor.
					AddTCommand(CmdID,PSP
							); //finalize that sequence
						// Sent to the main dispatcher after both commands are queued and before
						// the batch executes.
						pMainCmdDispatcher.ParameterChanged
						(0,-1, AdvancedMediaWall.SERVICE_SET_SYNC_COUNTER_TRIGGER,new Integer(3));
		  			pTCmdProcessor.CmdExecute(); 	
			}
			break;
			
			}
			return cmdRC;
		}
		/**
		 * Window changes need no action here.
		 */
		public void CurrentWindowChanged(int CurrentWindow) {}
	}

	
}
