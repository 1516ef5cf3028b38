/*
 * Draws a set of numbered rectangles ("virtual windows") on a panel, scaled from a screen
 * resolution to the panel's pixels, and lets the user move and resize them with the mouse or keys.
 * Geometry is stored in panel pixels; the public position and size accessors convert to and from
 * screen units through the scale factors drX and drY. A host is expected to forward mouse and key
 * events in order: moved (detects the edge under the pointer), pressed (selects the topmost hit
 * window and records the grab offset), dragged (moves or resizes), released (resets the drag
 * state). Priorities decide both paint order and hit testing, so the lowest priority value is
 * drawn on top and is the one picked by a click. A screen lock freezes mouse interaction and saves
 * the current window's geometry until it is toggled off.
 */
package com.renberen.vscreen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

//This is the view within the graphical screen container
public class VirtualWindowPanel extends JPanel {
	
	static final long serialVersionUID = 1L;
	//Cursor Settings
	public static final int NO_EDGE = 0;
	public static final int LEFT_EDGE = 1;
	public static final int RIGHT_EDGE = 2;
	public static final int TOP_EDGE = 3;
	public static final int BOTTOM_EDGE = 4;	
	public static final int NE_CORNER = 5;
	public static final int SE_CORNER = 6;
	public static final int NW_CORNER = 7;
	public static final int SW_CORNER = 8;
	/**
	 * Edge codes the pointer may act on; VMouseMovedEvent turns any code not in this array into
	 * NO_EDGE, so removing an entry disables that resize handle. Starts with every code allowed.
	 */
	private int[] DragPermissions = {NO_EDGE, LEFT_EDGE, RIGHT_EDGE, TOP_EDGE, BOTTOM_EDGE,
			NE_CORNER, SE_CORNER, NW_CORNER, SW_CORNER};
	
	//Label Position Settings
	public static final int JST_TOP_LEFT = 0;
	public static final int JST_TOP_CENTER =1;
	public static final int JST_TOP_RIGHT =2;
	public static final int JST_BOTTOM_LEFT =3;
	public static final int JST_BOTTOM_CENTER =4;
	public static final int JST_BOTTOM_RIGHT =5;
	
	//Color Setting Types
	public static final int CLS_BORDER=0;
	public static final int CLS_LABEL=1;
	public static final int CLS_FONT=2;
	public static final int CLS_SEL_WIN=3;
	public static final int CLS_ENB_WIN=4;
	public static final int CLS_BCKG=5;

	////////////////////////
	//VARIABLE DECLEARATIONS
	private Color BgColor;
	/**
	 * Fill colour of the current window; VEnColor is used for every other enabled window.
	 */
	private Color VSelColor;
	protected Color VEnColor;
	/**
	 * Window numbers used by the public API are 1-based and run from 1 to this count; arrays are
	 * indexed with number - 1.
	 */
	protected int VTotalNumber;
	/**
	 * 1-based number of the selected window; it is drawn in VSelColor and is the target of key,
	 * drag and full-screen operations.
	 */
	private int CurrentWindow;
	/**
	 * Geometry in panel pixels, not screen units; multiply by drX or drY to get screen units.
	 */
	protected double[] VPosX,VPosY;
	protected double[] VSizeX,VSizeY;
	/**
	 * Geometry of the current window saved when the screen lock is switched on, restored when it
	 * is switched off.
	 */
	private double VfsPosX, VfsPosY;
	private double VfsSizeX, VfsSizeY;
	
	/**
	 * While true, mouse press, drag and move handling is skipped and VSelectCurrentWindow keeps
	 * the current window.
	 */
	private boolean fScreenLock;

	/**
	 * Set by a drag: false when the last drag moved the window, true when it changed an edge or
	 * corner.
	 */
	private boolean fVResized;
	/**
	 * Border widths in screen units; WindowRenderer divides them by drX and drY to get pixels.
	 */
	private double[] VBorderWidth;
	/**
	 * Lower values are drawn later (on top) and win hit tests; a window with priority 0 can never
	 * be hit because VPointOutcode treats 0 as a miss.
	 */
	private int[] VPriority;
	//Enabled or disabled state for windows
	protected boolean[] VWindowEnabled;
	private boolean[] VLabelEnabled;
	private Color[] VLabelColor;
	private Color[] VLabelFontColor;
	private int[] VJst;
	private String[] VLabelText;
	private boolean[] VBorderEnabled;
	private Color[] VBorderColor;

	//info of active window
	private boolean VWInfoEnabled;
	//drag point
	private int XPDif, YPDif;
	/**
	 * Set by a press that hits a window and cleared on release; dragging only changes geometry
	 * while it is true.
	 */
	private boolean fDragAllowed;
	/**
	 * Requests that the first drag after a press record the width/height ratio into VWRatio, used
	 * by aspect-preserving corner drags.
	 */
	private boolean fCaptureRatio;
	private double VWRatio=1;
	//cursor shape type -- Which part of Virtual Window
	private int VResizeType;
	//////////////////////////////////
	
	//SCREEN SETTINGS
	private int ScreenResX;
	/**
	 * Screen resolution in screen units, set by VSetAspectRatio and used for clamping and for the
	 * scale factors.
	 */
	private int ScreenResY;
	/**
	 * Screen units per panel pixel; with resolution 1920 and a 960-pixel-wide panel, drX is 2.
	 * Both stay 1 until a resolution and a non-zero panel size are known.
	 */
	private double drX=1,drY=1;
	
	/**
	 * When false, paintComponent only clears the background.
	 */
	private boolean fDoRender = true;
	///////////////////////
	
	public VirtualWindowPanel(int aVTotalWindows){
		// The background colour is also applied to the panel so super.paintComponent clears to it.
		BgColor = Color.WHITE;
		setBackground(BgColor);
		//Default Colors
		VSelColor = new Color(253,182,12); //Orange
		VEnColor = new Color(153,204,255); //light blue
				
		//initialize the arrays		
		VPosX = new double[aVTotalWindows];
		VPosY = new double[aVTotalWindows];
		VSizeX = new double[aVTotalWindows];
		VSizeY = new double[aVTotalWindows];
		VBorderWidth = new double[aVTotalWindows];
		VPriority = new int[aVTotalWindows];
		VWindowEnabled = new boolean[aVTotalWindows];
		VBorderEnabled = new boolean[aVTotalWindows];
		VBorderColor = new Color [aVTotalWindows];
		VLabelEnabled = new boolean[aVTotalWindows];
		VLabelColor = new Color [aVTotalWindows];
		VLabelFontColor = new Color [aVTotalWindows];
		VJst = new int[aVTotalWindows];
		VLabelText = new String [aVTotalWindows];
		VWInfoEnabled = true;
		
		fScreenLock = false;
		
		//initialize positions of the virtual windows
		VTotalNumber = aVTotalWindows;
		// Window 1 starts selected; with priorities 1..N it is also on top.
		CurrentWindow = 1;
		for(int x=0; x<VTotalNumber;x++){
			VSizeX[x]=30;VSizeY[x]=20;
			// Default layout staggers windows in panel pixels: window index 0 at (15,0), index 1
			// at (35,15), index 2 at (55,30), each 30x20.
			VPosX[x]=x*20+(2*7+1);VPosY[x]=x*15;
			VPriority[x]=x+1;
			VWindowEnabled[x] = true;
			VLabelEnabled[x] = false;
			VBorderEnabled[x] = false;
			VBorderWidth[x]=0;
			VLabelColor[x] = Color.WHITE; //default color
			VBorderColor[x] = Color.WHITE; //default color
			VLabelFontColor[x] = Color.WHITE; //default color
			VLabelText[x] = new String(" ");
			VJst[x] = JST_BOTTOM_CENTER; //default
		}
			
		VResizeType = NO_EDGE;
		fDragAllowed = false;
		setFocusable(true);
	}
	
	//DRAW ONE WINDOW
	protected void WindowRenderer(int aNumber, Graphics2D aG2D){
		// Renders one window by its 1-based number: outline, border band, fill, optional label and
		// optional info text, in that order so later parts paint over earlier ones.
		int Pos_X,Pos_Y,Size_X,Size_Y;
		BasicStroke bs3 = new BasicStroke(2.0f);//2 pixel stroke
		
		if(VWindowEnabled[aNumber -1]==false){
			return;
		}
		
		if((aNumber > VTotalNumber) || (aNumber==0)){
			return;
		}else{
			Pos_X = (int) VPosX[aNumber -1];
			Pos_Y = (int) VPosY[aNumber -1];
			Size_X = (int) VSizeX[aNumber -1];
			Size_Y = (int) VSizeY[aNumber -1];
			
			// Rectangles inset by 1, 2 and 3 pixels from the outer frame; with the 2-pixel stroke
			// these form the visible frame layers.
			Rectangle2D.Double border = new Rectangle2D.Double(Pos_X,Pos_Y,Size_X,Size_Y);
			Rectangle2D.Double inner0 = new Rectangle2D.Double(Pos_X+2,Pos_Y+2,Size_X-2*2,Size_Y-2*2);
			Rectangle2D.Double inner1 = new Rectangle2D.Double(Pos_X+1,Pos_Y+1,Size_X-2*1,Size_Y-2*1);
			Rectangle2D.Double inner2 = new Rectangle2D.Double(Pos_X+3,Pos_Y+3,Size_X-2*3,Size_Y-2*3);
			
			//Adding border offsets to the border
			int drawDX = (int) (VBorderWidth[aNumber -1]/drX)+2;
			int drawDY = (int) (VBorderWidth[aNumber -1]/drY)+2;
			
			// Inner edge of a user border: its width converted to pixels plus 2 for the outline. A
			// width of 10 screen units with drX 2 gives an inset of 5 + 2 = 7 pixels.
			Rectangle2D.Double inner_fill = new Rectangle2D.Double(Pos_X+drawDX,Pos_Y+drawDY,Size_X-(2*drawDX),Size_Y-(2*drawDY));
			
			aG2D.setStroke(bs3);
			
			//draw an black outline (defines outer shape, and fixed 2 pixel width)
			aG2D.setPaint(Color.BLACK);
			aG2D.draw(border);
			
			Rectangle2D tmp_in1;
			
			// With a border, the whole interior is first filled with the border colour and the
			// body is later filled only inside inner_fill, leaving a band of border colour between
			// them.
			if(VBorderEnabled[aNumber -1]==true){				
				tmp_in1=inner_fill;  //user selected width
				
				aG2D.setPaint(VBorderColor[aNumber -1]);
				aG2D.fill(inner1);
				
				//draw an black outline (defines inner shape, and fixed 2 pixel width)
				aG2D.setPaint(Color.BLACK);
				aG2D.draw(tmp_in1);
				
			}else{
				// Without a border, a thin white ring separates the outer outline from the inner
				// one 3 pixels in.
				tmp_in1=inner2; //fixed 3 pixel width
				
				aG2D.setPaint(Color.WHITE);
				aG2D.draw(inner0);
				
				//draw an black outline (defines inner shape, and fixed 2 pixel width)
				aG2D.setPaint(Color.BLACK);
				aG2D.draw(tmp_in1);
			}
			
								
			//chosen primary window is colored differently
			Color cPrim;
			
			// The selected window gets the selection colour even when its number is compared
			// before any other check, so only CurrentWindow is highlighted.
			if(aNumber == CurrentWindow){
				cPrim=VSelColor;
			}else{
				cPrim=VEnColor;
			}

			//color and fill the remaining area with primary color			
			aG2D.setPaint(cPrim);
			aG2D.fill(tmp_in1);
			
			
			//draw labels
			if(VLabelEnabled[aNumber -1]==true){
								
				Font f = new Font("SansSerif", Font.PLAIN, 11);				
				// Label bounds are measured with the same font used for drawing so the background
				// box matches the text.
				Rectangle2D Bounds = f.getStringBounds(VLabelText[aNumber -1], aG2D.getFontRenderContext());
				
				aG2D.setPaint(VLabelColor[aNumber -1]);
				
				double X = 0;
				double Y = 0;
				
				// Each bottom case adds the height minus 11 and falls into its top case, which
				// supplies X and adds VPosY. For a label 13 pixels high, (13 - 10) / 2 truncates
				// to 1, so a top label sits at VPosY - 1 and a bottom one at VPosY + height - 12.
				switch(VJst[aNumber -1]){
					case JST_BOTTOM_LEFT : Y+=VSizeY[aNumber -1]-11;//fall through intentionally
					case JST_TOP_LEFT :	X = VPosX[aNumber -1]+7; 
					 				    Y+=VPosY[aNumber -1] - (int)((Bounds.getHeight() -10)/2);
					 				    
					 break; 
					case JST_BOTTOM_CENTER :Y+=VSizeY[aNumber -1]-11;//fall through intentionally
					case JST_TOP_CENTER : X = VPosX[aNumber -1]+(VSizeX[aNumber -1]-(int)Bounds.getWidth())/2; 
										  Y+=VPosY[aNumber -1] - (int)((Bounds.getHeight() -10)/2);
										  
					 break;					
					 
					case JST_BOTTOM_RIGHT :Y+=VSizeY[aNumber -1]-11;//fall through intentionally
					case JST_TOP_RIGHT :X = VPosX[aNumber -1]+VSizeX[aNumber -1]-(int)Bounds.getWidth()-7;
										Y+=VPosY[aNumber -1] - (int)((Bounds.getHeight() -10)/2);
					 break;
				
				}				
				// The label background is 2 pixels wider than the text so the text, drawn 1 pixel
				// in, has a margin on both sides.
				aG2D.fillRect((int)X, (int)Y, (int)Bounds.getWidth()+2, (int)Bounds.getHeight());
				
				aG2D.setPaint(VLabelFontColor[aNumber -1]);
				aG2D.setFont(f);
				// Bounds.getY() is negative (the ascent), so subtracting it puts the text baseline
				// below the top of the box.
				aG2D.drawString(VLabelText[aNumber -1], (int)X+1, (int)(Y -Bounds.getY()));
				
			}
			
			//print active window info
			if(VWInfoEnabled){
				Font f_a = new Font("Serif", Font.BOLD, 14);
				Font f_b = new Font("Serif", Font.BOLD, 11);
				
				aG2D.setStroke(bs3);
				Color text_col = new Color(8,148,148);//Very Dark Cyan
				Color text_index_col = new Color(99,115,181);//light blue
				Color text_Pos = new Color(64,64,64);  //dark gray
				int line_space = 3;
				double X_dev=0; //start alignment
				double y_dev=0; //start alignment
				
				// Position and size are shown in screen units, converted through the accessors
				// rather than the raw pixel arrays.
				String VPos_str = "X:" + String.valueOf(VGetPosition(aNumber).x) + " Y:" + String.valueOf(VGetPosition(aNumber).y);
				String VSize_str = String.valueOf(VGetSize(aNumber).width)+ 'x' +String.valueOf(VGetSize(aNumber).height);
				String VIndex_str = String.valueOf(aNumber) + ".";
				String VPriority_str = "P" + String.valueOf(VPriority[aNumber -1]) + " ";
				Rectangle2D VIndex_bounds = f_a.getStringBounds(VIndex_str, aG2D.getFontRenderContext());
				Rectangle2D VPriority_bounds = f_b.getStringBounds(VPriority_str, aG2D.getFontRenderContext());
				Rectangle2D VPos_bounds = f_b.getStringBounds(VPos_str, aG2D.getFontRenderContext());
				Rectangle2D VSize_bounds = f_b.getStringBounds(VSize_str, aG2D.getFontRenderContext());
				
				//position centers vertical alignment
				double V_tot = VIndex_bounds.getWidth() + VPriority_bounds.getWidth() + VPos_bounds.getWidth();
				// Centres the index, priority and position strings, laid out on one line, across
				// the window width; a negative offset means the text is wider than the window.
				X_dev += (VSizeX[aNumber -1]-V_tot)/2; //BEAUTIFICATION
				
				// Vertical offset places the first line's baseline near the middle so the size
				// line beneath it also fits around the centre.
				y_dev += (VSizeY[aNumber -1] - VIndex_bounds.getHeight() + VSize_bounds.getHeight())/2; //BEAUTIFICATION
											
				aG2D.setFont(f_a);
				aG2D.setPaint(text_col);
				aG2D.drawString(VIndex_str, (int)(VPosX[aNumber -1] + X_dev), (int)(VPosY[aNumber -1] + y_dev));
				
				aG2D.setFont(f_b);
				aG2D.setPaint(text_index_col);
				aG2D.drawString(VPriority_str, (int)(VPosX[aNumber -1] + X_dev + VIndex_bounds.getWidth()), (int)(VPosY[aNumber -1] + y_dev));

				aG2D.setPaint(text_Pos);
				aG2D.drawString(VPos_str, (int)(VPosX[aNumber -1]+X_dev+VIndex_bounds.getWidth()+VPriority_bounds.getWidth()), (int)(VPosY[aNumber -1] + y_dev));
								
				//draw an horizontal line
				aG2D.drawLine((int)(VPosX[aNumber -1]+X_dev), (int)(VPosY[aNumber -1] + y_dev + line_space), (int)(VPosX[aNumber -1]+X_dev+V_tot), (int)(VPosY[aNumber -1] + y_dev + line_space));
				
				// Centres the size string under the top line; for a top line of 120 pixels and a
				// size string of 60, it starts 30 pixels in.
				double VLineG = (V_tot-VSize_bounds.getWidth())/2; //centering VLineG = 0.5* (v_tot_d)
	
				aG2D.drawString(VSize_str, (int)(VPosX[aNumber -1] + X_dev + VLineG), (int)(VPosY[aNumber -1] + y_dev + VSize_bounds.getHeight() + line_space -1));
							
			}			
		}		
	}
	
    //RETURN a WINDOW OUTCODE (return number and point distances)
	protected int VPointOutcode(int aX, int aY){
	// Hit test in panel pixels: returns the 1-based number of the enabled window containing the
	// point with the lowest priority, or 0 if none. As a side effect it stores the point's offset
	// from that window's corner in XPDif and YPDif for dragging.
	int i,vWnum = 0;
	int VCurPr = VTotalNumber+1;
	Rectangle2D VRect = new Rectangle2D.Double();
	int[] temppnum = new int[VTotalNumber];//initializes with zero
	int[] tempprior = new int[VTotalNumber];
		
		// First pass records number and priority for every enabled window that contains the point;
		// zero entries mark misses.
		for(i=0; i< VTotalNumber; i++){			
			tempprior[i]=0;
			temppnum[i]=0;
			if(VWindowEnabled[i]==true){
				VRect.setRect(VPosX[i], VPosY[i], VSizeX[i], VSizeY[i]);
			
				// Rectangle2D.contains includes the left and top edges but excludes the right and
				// bottom ones.
				if(VRect.contains(aX, aY)){
					temppnum[i]=i+1; 
					tempprior[i]=VPriority[i]; 				
				}
			}
		}
		// Second pass keeps the smallest non-zero priority; with equal priorities the
		// lower-numbered window wins because the comparison is strict.
		for(i=0; i<VTotalNumber; i++){
			if((tempprior[i]<VCurPr) && (tempprior[i]!=0)){ 
				VCurPr = tempprior[i];
				vWnum = temppnum[i]; 
				// The grab offset is updated only for the window currently winning, so the final
				// values belong to the returned window.
				XPDif = aX-(int) VPosX[i];
				YPDif = aY-(int) VPosY[i];
			}
		}
		
		return vWnum;
	}
	
    //RETURN a MOUSE POINTER 
	protected static int VPointOnEdge(int Px, int Py, int VPosX, int VposY, int VwidthX, int VwidthY){
		int VEdge = NO_EDGE; // default is no edge
		//Top and bottom edges
		if((Px>= VPosX)&&(Px<(VPosX+VwidthX))){
			//N Edges
			if(Py==VposY){
				// On the top line, the last 7 pixels are the NE corner and the first 7 the NW
				// corner. For a rectangle at (10,20) sized 30x20, point (38,20) is at or past 10 +
				// 30 - 7 = 33, so it returns NE_CORNER.
				if((Px>=(VPosX+VwidthX-7))&&(Px<=(VPosX+VwidthX-1))){
					//NE_Corner
					VEdge = NE_CORNER;
				}else if((Px>=VPosX)&&(Px<=((VPosX+6)))){
					//NW_Corner
					VEdge = NW_CORNER;					
				}else{
					//North edge
					VEdge = TOP_EDGE;
				}
			}
			//S Edges
			if(Py==(VposY+VwidthY-1)){
				if((Px>=(VPosX+VwidthX-7))&&(Px<=(VPosX+VwidthX-1))){
					//SE_Corner
					VEdge = SE_CORNER;
				}else if((Px>=VPosX)&&(Px<=((VPosX+6)))){
					//SW_Corner
					VEdge = SW_CORNER;
				}else{
					//South edge
					VEdge = BOTTOM_EDGE;
				}
			}			
		}
		//Left and right edges
		if((Py>= VposY)&&(Py<(VposY+VwidthY))){
			//W Edges
			if(Px==VPosX){
				// The left and right checks run after the top and bottom ones, so on a pixel
				// shared by both lines their result replaces the earlier one.
				if((Py>=(VposY+VwidthY-7))&&(Py<=(VposY+VwidthY-1))){
					//SW_Corner
					VEdge = SW_CORNER;
				}else if((Py>=VposY)&&(Py<=((VposY+6)))){
					//NW_Corner
					VEdge = NW_CORNER;
				}else{					
					//West edge
					VEdge = LEFT_EDGE;
				}
			}
		//E Edges
			if(Px==(VPosX+VwidthX-1)){
				if((Py>=(VposY+VwidthY-7))&&(Py<=(VposY+VwidthY-1))){
					//SE_Corner
					VEdge = SE_CORNER;
				}else if((Py>=VposY)&&(Py<=((VposY+6)))){
					//NE_Corner
					VEdge = NE_CORNER;
				}else{
					//East edge
					VEdge = RIGHT_EDGE;
				}
			}			
		}		
		return VEdge;
	}
		
    //RENDER SCREEN
	public void paintComponent(Graphics g){
		// Paints windows from highest priority value to lowest so the lowest value ends up on top.
		Graphics2D g2D;
		int i,j;
		//clear the screen
		super.paintComponent(g);
		
		// Rendering can be switched off through VSetScreenRenderEnabled; the background is still
		// cleared above.
		if(fDoRender){
			g2D=(Graphics2D)g;
			//sort priority from the highest int-value to lowest 
			int[] TempPriority = new int [VTotalNumber]; //temporary local variables to keep priority data
			// Works on a copy so marking drawn windows does not alter the real priorities.
			System.arraycopy(VPriority, 0, TempPriority, 0, VPriority.length);
			int tmpMaxIndex, tmpMaxProt;
			
			//draw windows
			for(i=0; i < VTotalNumber; i++){
				tmpMaxIndex =0;
				// Selection sort: each pass finds the largest remaining value, draws that window
				// and marks it -1 so later passes skip it. Priorities {1,2,3} draw windows 3, 2,
				// then 1.
				tmpMaxProt = TempPriority[tmpMaxIndex]; //start from zero
				for(j=1;j<VTotalNumber;j++){
					if(TempPriority[j] > tmpMaxProt){
						tmpMaxIndex = j;
						tmpMaxProt = TempPriority[tmpMaxIndex];					
					}						
				}
				//assign minus one
				TempPriority[tmpMaxIndex]=-1;
				WindowRenderer(tmpMaxIndex+1,g2D);			
			}		
		}	
	}
		
	
	//ACTIVE WINDOW INFO
	public void VWShowInfo(boolean aShow){
		VWInfoEnabled = aShow;
	}
	
	/**
	 * Clamps one window (the given number, or the current window if the number is out of range) so
	 * it lies fully inside the screen resolution, working in screen units. A 200-wide window at x
	 * 1800 on a 1920-wide screen is moved to x 1720.
	 */
	public void VSetWindowConstrained(int aWindow){
	int X_pos,Y_pos;
	int aW = CurrentWindow;
		
		if((aWindow>0)&&(aWindow<=VTotalNumber)){
			aW = aWindow;
		}
		
		X_pos = VGetPosition(aW).x;
		Y_pos = VGetPosition(aW).y;

		if(X_pos<0){
			VSetPositionX(aW, 0);
		}
		if (Y_pos<0){
			VSetPositionY(aW, 0);
		}

		// These checks use positions read before the left/top clamp, so a window wider than the
		// screen is first set to 0 and then to a negative x.
		if(X_pos>ScreenResX - VGetSize(aW).width){
			VSetPositionX(aW, ScreenResX - VGetSize(aW).width);
		}
		if (Y_pos>ScreenResY - VGetSize(aW).height){
			VSetPositionY(aW, ScreenResY - VGetSize(aW).height);
		}			
	}
	
	//CHECK FOR WINDOW CONSTRAINTS
	public boolean VCheckWConstraints(){
	// Limits how far the current window may leave the screen: it may hang off the left or top by
	// at most its own size and must start no further than the resolution. The first violation
	// found is corrected and false is returned, so only one axis is fixed per call.
	int X_pos,Y_pos;
	int aW = CurrentWindow;		
		
		X_pos = VGetPosition(aW).x;
		Y_pos = VGetPosition(aW).y;
		// (pos < 0) && ((X/Y of vW) > VSize)
		if(X_pos<0){
			// With a width of 100 and x at -150, the window is put back to x -100 so its right
			// edge touches the screen's left edge.
			if(Math.abs(X_pos)>VGetSize(aW).width){
				VSetPositionX(aW, -VGetSize(aW).width);				
				return false;
			}
		}
		// (pos > SCR_RES_XY)
		if(X_pos>ScreenResX){
			VSetPositionX(aW, ScreenResX);
			return false;
		}
		if (Y_pos<0){
			if(Math.abs(Y_pos)>VGetSize(aW).height){
				VSetPositionY(aW, -VGetSize(aW).height);
				return false;
			}
		}
		if (Y_pos>ScreenResY){
			VSetPositionY(aW, ScreenResY);
			return false;
		}			
	return true;	
	}
	
	/**
	 * Returns the resolution as a Point, x being width and y height.
	 */
	public Point VGetScreenResolution(){
		return new Point(ScreenResX,ScreenResY);
	}

	public void VSetScreenRenderEnabled(boolean fRender){
		fDoRender = fRender;
	}

	/**
	 * Recomputes the pixel scale after the panel is resized while keeping every window's
	 * screen-unit geometry unchanged.
	 */
	public void VWindowSizeChanged(){
		int i;
		//save windows
		Point[] Sps = new Point[VTotalNumber];
		Dimension[] Sds = new Dimension[VTotalNumber];
		//store windows
		for(i=0;i<VTotalNumber;i++){
			// The geometry is read in screen units with the old scale, before drX and drY change.
			Sps[i]=VGetPosition(i+1);
			Sds[i]=VGetSize(i+1);
		}

		// A zero width before layout would divide by zero, so the scale falls back to 1.
		if(getWidth()!=0){
			drX = (double)(ScreenResX)/(double)(this.getWidth());
		}else{
			drX=1;
		}

		if(getHeight()!=0){
			drY = (double)(ScreenResY)/(double)(this.getHeight());
		}else{
			drY=1;
		}
		
		// Re-applying the saved screen values with the new scale rewrites the pixel arrays to fit
		// the new panel size.
		for(i=0;i<VTotalNumber;i++){		
			VSetPosition(i+1, Sps[i].x, Sps[i].y);
			VSetSize(i+1, Sds[i].width, Sds[i].height);	
		}
		
		repaint();
	
	}

	/**
	 * Sets the screen resolution. The stored pixel geometry is left as is, so the screen-unit
	 * values reported for each window change with the new scale; if the panel has no size yet,
	 * only the resolution is stored.
	 */
	public void VSetAspectRatio(int X, int Y ){
		
		ScreenResX = X;
		ScreenResY = Y;

		if((getWidth()!=0)&&(getHeight()!=0)){
		drX = (double)(X)/(double)(this.getWidth());
		drY = (double)(Y)/(double)(this.getHeight());
		repaint();
	}
	}
	
	/**
	 * Same as the int version, taking width and height from the Dimension.
	 */
	public void VSetAspectRatio(Dimension D){
		VSetAspectRatio(D.width, D.height);
	}
		

	//ASSIGN and RETURN
	public void VSetPosition(int aW, int aX, int aY){
		// Out-of-range numbers (above the count or 0) are ignored.
		if((aW <= VTotalNumber)&&(aW != 0)){
			// Screen units are divided by the scale to get pixels; x 100 with drX 2 is stored as
			// 50.
			VPosX[aW -1] = (aX/drX);
			VPosY[aW -1] = (aY/drY);
			repaint();
		}
	}
	
	public void VSetPositionX(int aW, int aX){
		if((aW <= VTotalNumber)&&(aW != 0)){
			VPosX[aW -1] = (aX/drX);			
			repaint();
		}
	}
	
	public void VSetPositionY(int aW, int aY){
		if((aW <= VTotalNumber)&&(aW != 0)){					
			VPosY[aW -1] = (aY/drY);
			repaint();
		}
	}
	
	/**
	 * Returns the window's corner in screen units, rounded to whole units; an invalid number
	 * yields the 0xFFFF sentinel for both coordinates.
	 */
	public Point VGetPosition(int aW){
		Point VPt = new Point(0xFFFF,0xFFFF);		
		if((aW <= VTotalNumber)&&(aW != 0)){
			VPt.x = (int)Math.round(VPosX[aW -1] * drX);
			VPt.y = (int)Math.round(VPosY[aW -1] * drY);
		}
		return VPt;
	}

	/**
	 * A negative width or height leaves that dimension unchanged, which corner drags rely on when
	 * passing -1. Zero is not rejected, and repaint happens even for numbers out of range.
	 */
	public void VSetSize(int aW, int aX, int aY){
		if(aW <= VTotalNumber){
			if(aX >= 0)	VSizeX[aW -1] = (aX/drX);
			if(aY >= 0) VSizeY[aW -1] = (aY/drY);
		}
		repaint();
	}
	
	public Dimension VGetSize(int aW){
		// Like VGetPosition, returns the 0xFFFF sentinel for an invalid number and otherwise the
		// size rounded to screen units.
		Dimension VDm = new Dimension(0xFFFF,0xFFFF);	
		if((aW <= VTotalNumber)&&(aW != 0)){
			VDm.setSize((int)Math.round(VSizeX[aW -1] * drX),(int)Math.round(VSizeY[aW -1] * drY));
		}
		return VDm;
	}
	
	/**
	 * Copies the given priorities over the stored ones, starting at window 1; the array may be
	 * shorter than the window count but not longer.
	 */
	public void VSetPriority(int[] apProt){
		System.arraycopy(apProt, 0, VPriority, 0, apProt.length);
		repaint();
	}

	/**
	 * Number 0 reports disabled; other numbers index the array directly.
	 */
	public boolean VWindowEnabled(int vWnum){		
		if(vWnum != 0){
			return VWindowEnabled[vWnum -1];
		}
		return false;
	}
	
	/**
	 * Disabled windows are skipped by rendering, hit testing and VSelectCurrentWindow.
	 */
	public void VWindowEnable(int vWnum, boolean aEnabled){
		VWindowEnabled[vWnum -1] = aEnabled;
		repaint();
	}

	/**
	 * Returns the 0xFFFF sentinel for an invalid number.
	 */
	public int VGetPriority(int aW) {
		int VTemp = 0XFFFF;
		if((aW <= VTotalNumber)&&(aW != 0)){
			VTemp = VPriority[aW -1];
		}
		return VTemp;
	}
		
	/**
	 * Out-of-range numbers leave the selection unchanged.
	 */
	public void VSetCurrentWindow(int aW){
		if((aW <= VTotalNumber)&&(aW != 0)){
			CurrentWindow = aW;
			repaint();
		}
	}
	
	//SET ALLOWED DRAG OPERATIONS
	public void SetDragPermissions(int[] Permissions){
		// The array is kept by reference, so later changes to it by the caller take effect on the
		// next mouse move.
		DragPermissions = Permissions;
	}
	
	/**
	 * Selects the lowest-numbered enabled window and returns it; under the screen lock, or if no
	 * window is enabled, the current selection is returned unchanged.
	 */
	public int VSelectCurrentWindow(){		
		if(!fScreenLock){
			for(int i=0;i<VTotalNumber;i++){
				if(VWindowEnabled[i]==true){
					CurrentWindow = i+1;
					break;
				}
			}
		}
		return CurrentWindow;
	}
	
	public int VGetCurrentWindow(){		
		return CurrentWindow;
	}
	
	//MOUSE LISTENERS
	public boolean VMousePressedEvent(MouseEvent Me){
		int VTmp;
		boolean fChanged = false;
		// Any earlier drag permission is cleared first, so a press outside all windows disables
		// dragging.
		fDragAllowed = false;
		
		if(fScreenLock){
			return false;
		}
		
		// The hit test also records the grab offset used by NO_EDGE drags.
		VTmp = VPointOutcode(Me.getX(),Me.getY());
		if(VTmp !=0){
			//store current window
			if(CurrentWindow != VTmp){
				CurrentWindow=VTmp;
				fChanged=true;
			}
			// The resize type was already set by the last VMouseMovedEvent, so the press inherits
			// whichever edge the pointer was over.
			fDragAllowed = true;
			fCaptureRatio = true;
			// A move cursor is shown only for plain moves; on an edge the resize cursor from the
			// move handler stays.
			if(VResizeType==NO_EDGE){
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
			repaint();
			}		
		return fChanged;

	}
	
	//KEY LISTENER
	public int VKeyPressedEvent(KeyEvent Ke){
		/*
		 Key Information	 
		VK_Pad0	0x60 VK_Pad1 0x61 VK_Pad2 0x62 VK_Pad3 0x63 VK_Pad4 0x64 VK_Pad5 0x65 
		VK_Pad6 0x66 VK_Pad7 0x67 VK_Pad8 0x68 VK_Pad9 0x69 VK_Left 0x25 VK_Up 0x26 
		VK_Right 0x27 VK_Down 0x28 VK_PgUp 0x21 VK_PgDown 0x22 VK_Comma 0x2C VK_Dot 0x2E
		VK_Dash 0x2D VK_LeftAlt 0x12 VK_RightAlt 0x12
		*/
		int vR = 1;		
		// Moves or resizes the current window by one screen unit per key, choosing the action from
		// the edge last detected under the pointer. Returns 0 only when no edge is active and the
		// key is not a movement key; every other state returns 1.
		int Keycode = Ke.getKeyCode();
		// Geometry is read once in screen units so every change below is one rounded unit.
		Point	tmpPos = VGetPosition(CurrentWindow);
		Dimension tmpSize = VGetSize(CurrentWindow);
		
		switch (VResizeType){
		// Corner cases change position and size together so the diagonally opposite corner stays
		// put; for SW_CORNER, Page Up moves the left edge right and the bottom edge up by one
		// while the NE corner holds.
		case SW_CORNER:
			if(Keycode == KeyEvent.VK_PAGE_UP){
				VSetPosition(CurrentWindow,tmpPos.x+1,tmpPos.y);			
				VSetSize(CurrentWindow,tmpSize.width-1,tmpSize.height-1);
			}
			if(Keycode == KeyEvent.VK_END){
				VSetPosition(CurrentWindow,tmpPos.x-1,tmpPos.y);
				VSetSize(CurrentWindow,tmpSize.width+1,tmpSize.height+1);
			}
			break;
		case NE_CORNER:
			if(Keycode == KeyEvent.VK_PAGE_UP){
				VSetPosition(CurrentWindow,tmpPos.x,tmpPos.y-1);			
				VSetSize(CurrentWindow,tmpSize.width+1,tmpSize.height+1);
			}
			if(Keycode == KeyEvent.VK_END){
				VSetPosition(CurrentWindow,tmpPos.x,tmpPos.y+1);
				VSetSize(CurrentWindow,tmpSize.width-1,tmpSize.height-1);
			}
			break;
		case SE_CORNER:
			if(Keycode == KeyEvent.VK_PAGE_DOWN){			
				VSetSize(CurrentWindow,tmpSize.width+1,tmpSize.height+1);
			}
			if(Keycode == KeyEvent.VK_HOME){			
				VSetSize(CurrentWindow,tmpSize.width-1,tmpSize.height-1);
			}
			break;
		case NW_CORNER:
			if(Keycode == KeyEvent.VK_HOME){
				VSetPosition(CurrentWindow,tmpPos.x-1,tmpPos.y-1);
				VSetSize(CurrentWindow,tmpSize.width+1,tmpSize.height+1);
			}
			if(Keycode == KeyEvent.VK_PAGE_DOWN){
				VSetPosition(CurrentWindow,tmpPos.x+1,tmpPos.y+1);			
				VSetSize(CurrentWindow,tmpSize.width-1,tmpSize.height-1);
			}
			break;			
		case TOP_EDGE:
			if((Keycode == KeyEvent.VK_UP)||(Keycode == KeyEvent.VK_KP_UP)){
				VSetSize(CurrentWindow,tmpSize.width,tmpSize.height+1);
				VSetPosition(CurrentWindow,tmpPos.x,tmpPos.y-1);			
			}if((Keycode == KeyEvent.VK_DOWN)||(Keycode == KeyEvent.VK_KP_DOWN)){
				VSetSize(CurrentWindow,tmpSize.width,tmpSize.height-1);
				VSetPosition(CurrentWindow,tmpPos.x,tmpPos.y+1);			
			}
			break;
		case BOTTOM_EDGE:
			if((Keycode == KeyEvent.VK_UP)||(Keycode == KeyEvent.VK_KP_UP)){
				VSetSize(CurrentWindow,tmpSize.width,tmpSize.height-1);
			}if((Keycode == KeyEvent.VK_DOWN)||(Keycode == KeyEvent.VK_KP_DOWN)){
				VSetSize(CurrentWindow,tmpSize.width,tmpSize.height+1);
			}
			break;
		case LEFT_EDGE:
			if((Keycode == KeyEvent.VK_LEFT)||(Keycode == KeyEvent.VK_KP_LEFT)){
				VSetSize(CurrentWindow,tmpSize.width+1,tmpSize.height);
				VSetPosition(CurrentWindow,tmpPos.x-1,tmpPos.y);
			}if((Keycode == KeyEvent.VK_RIGHT)||(Keycode == KeyEvent.VK_KP_RIGHT)){
				VSetSize(CurrentWindow,tmpSize.width-1,tmpSize.height);
				VSetPosition(CurrentWindow,tmpPos.x+1,tmpPos.y);
			}
			break;			
		case RIGHT_EDGE:
			if((Keycode == KeyEvent.VK_LEFT)||(Keycode == KeyEvent.VK_KP_LEFT)){
				VSetSize(CurrentWindow,tmpSize.width-1,tmpSize.height);
			}if((Keycode == KeyEvent.VK_RIGHT)||(Keycode == KeyEvent.VK_KP_RIGHT)){
				VSetSize(CurrentWindow,tmpSize.width+1,tmpSize.height);
			}
			break;
		// Without an edge, arrows move along one axis and Page Down, Page Up, Home and End move
		// diagonally.
		case NO_EDGE:
			if((Keycode == KeyEvent.VK_LEFT)||(Keycode == KeyEvent.VK_KP_LEFT)){
				VSetPosition(CurrentWindow,tmpPos.x-1,tmpPos.y);
			}else if((Keycode == KeyEvent.VK_RIGHT)||(Keycode == KeyEvent.VK_KP_RIGHT)){
				VSetPosition(CurrentWindow,tmpPos.x+1,tmpPos.y);
			}else if((Keycode == KeyEvent.VK_UP)||(Keycode == KeyEvent.VK_KP_UP)){
				VSetPosition(CurrentWindow,tmpPos.x,tmpPos.y-1);
			}else if((Keycode == KeyEvent.VK_DOWN)||(Keycode == KeyEvent.VK_KP_DOWN)){
				VSetPosition(CurrentWindow,tmpPos.x,tmpPos.y+1);
			}else if(Keycode == KeyEvent.VK_PAGE_DOWN){		
				VSetPosition(CurrentWindow,tmpPos.x+1,tmpPos.y+1);
			}else if(Keycode == KeyEvent.VK_PAGE_UP){
				VSetPosition(CurrentWindow,tmpPos.x+1,tmpPos.y-1);
			}else if(Keycode == KeyEvent.VK_HOME){
				VSetPosition(CurrentWindow,tmpPos.x-1,tmpPos.y-1);
			}else if(Keycode == KeyEvent.VK_END){
				VSetPosition(CurrentWindow,tmpPos.x-1,tmpPos.y+1);
			}else{
				vR = 0;
			}
			break;
		default:
			break;
		}

		return vR;
	}
	
	//MOUSE LISTENERS
	public boolean VMouseDraggedEvent(MouseEvent Me, int aProtect){
		// Applies a drag to the current window in panel pixels, writing the arrays directly;
		// aProtect non-zero keeps the aspect ratio on corner drags. Returns whether the drag was
		// allowed.
		int i=CurrentWindow -1;
		double xp, yp;
		double xs, ys;
		
		if(fScreenLock){
			return false;
		}
		
		// The ratio is taken once per press, on the first drag event, in screen units; a 300x200
		// window gives 1.5.
		if(fCaptureRatio){
			fCaptureRatio = false;
			VWRatio =(double)(VGetSize(CurrentWindow).width)/(double)(VGetSize(CurrentWindow).height);
		}
		
		if(fDragAllowed){
			fVResized=true;
			switch(VResizeType){
			// A move keeps the pointer at the same spot in the window by subtracting the grab
			// offset recorded at press time.
			case NO_EDGE:
				VPosX[i]=Me.getX()-XPDif;
				VPosY[i]=Me.getY()-YPDif;
				fVResized = false;
				break;
			// The left edge follows the pointer while the right edge stays fixed: the width grows
			// by the distance moved left and the position shifts by the same amount.
			case LEFT_EDGE:
				xp = VPosX[i]-Me.getX();
				VSizeX[i]+=xp;
				VPosX[i]-=xp;
				break;
			// The right edge follows the pointer: the width shrinks by the gap between the old
			// right edge and the pointer, which is negative when dragging outward.
			case RIGHT_EDGE:
				xs = (VPosX[i]+VSizeX[i])-Me.getX();
				VSizeX[i]-=xs;
				break;
			case TOP_EDGE:
				yp = VPosY[i]-Me.getY();
				VSizeY[i]+=yp;
				VPosY[i]-=yp;
				break;
			case BOTTOM_EDGE:
				ys = (VPosY[i]+VSizeY[i])-Me.getY();
				VSizeY[i]-=ys;
				break;
			case NE_CORNER :
				xs = (VPosX[i]+VSizeX[i])-Me.getX();
				VSizeX[i]-=xs;
				// Without protection both axes follow the pointer; with it the height is derived
				// from the new width.
				if(aProtect==0){
					yp = VPosY[i]-Me.getY();
					VSizeY[i]+=yp;
					VPosY[i]-=yp;
				}else{
					//scale size
					int newSizeX = VGetSize(CurrentWindow).width;
					// With a ratio of 1.5 and a new width of 300 screen units, the height becomes
					// round(300 / 1.5) = 200 units.
					int newSizeY=(int) Math.round((VGetSize(CurrentWindow).width)/VWRatio);
					double HDelta = VSizeY[i];					
					//action
					VSetSize(CurrentWindow, -1, newSizeY);
					//update pos
					
					HDelta = VSizeY[i] - HDelta;
					// For a top corner the change in height is taken from the top so the bottom
					// edge does not move.
					VPosY[i]-= HDelta;
				}
				break;
			case SE_CORNER :
				xs = (VPosX[i]+VSizeX[i])-Me.getX();
				VSizeX[i]-=xs;
				if(aProtect==0){
					ys = (VPosY[i]+VSizeY[i])-Me.getY();
					VSizeY[i]-=ys;
				}else{
					//scale size					
					int newSizeX = VGetSize(CurrentWindow).width;
					// For a bottom corner the top stays fixed, so no position correction is needed
					// after resizing.
					int newSizeY=(int) Math.round((VGetSize(CurrentWindow).width)/VWRatio);
					double Delta = VSizeY[i];
					//action
					VSetSize(CurrentWindow, -1, newSizeY);
					
				}
				break;
			// The NW corner combines the left-edge update with either a top-edge update or a
			// ratio-derived height and top correction.
			case NW_CORNER :
				xp = VPosX[i]-Me.getX();
				VSizeX[i]+=xp;
				VPosX[i]-=xp;
				if(aProtect==0){
					yp = VPosY[i]-Me.getY();
					VSizeY[i]+=yp;
					VPosY[i]-=yp;
				}else{
					//scale size
					int newSizeX = VGetSize(CurrentWindow).width;
					int newSizeY=(int) Math.round((VGetSize(CurrentWindow).width)/VWRatio);
					double HDelta = VSizeY[i];					
					//action
					VSetSize(CurrentWindow, -1, newSizeY);
					//update pos
					
					HDelta = VSizeY[i] - HDelta;
					VPosY[i]-= HDelta;
				}
				break;
			case SW_CORNER :
				xp = VPosX[i]-Me.getX();
				VSizeX[i]+=xp;
				VPosX[i]-=xp;
				if(aProtect==0){
					ys = (VPosY[i]+VSizeY[i])-Me.getY();
					VSizeY[i]-=ys;
				}else{
					//scale size
					int newSizeX = VGetSize(CurrentWindow).width;
					int newSizeY=(int) Math.round((VGetSize(CurrentWindow).width)/VWRatio);
					double Delta = VSizeY[i];
					//action
					VSetSize(CurrentWindow, -1, newSizeY);					
				}
				break;
			default : 
				break;
			}
			//repaint graphics
			repaint();
		}
		return fDragAllowed;
	}
	
	/**
	 * Reports whether the last drag resized (true) or moved (false) the window; it is not reset on
	 * release.
	 */
	public boolean IsLastOperationResize(){
		return fVResized;
	}
	
	/**
	 * Ends any drag; the resize type returns to NO_EDGE until the next mouse move detects an edge
	 * again.
	 */
	public void VMouseReleasedEvent(MouseEvent Me){
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		fDragAllowed = false;
		fCaptureRatio = false;
		VResizeType = NO_EDGE;
	}
	
	
	/**
	 * True only on a click count of two or more over the topmost window when that window is
	 * already the current one. The hit test also overwrites the grab offset.
	 */
	public boolean VMouseDoubleClicked(MouseEvent Me){
		int Vtmp;
		boolean Vright=false;
		
		if (Me.getClickCount()>=2){
			Vtmp = VPointOutcode(Me.getX(),Me.getY());
			if((Vtmp!=0)&&(CurrentWindow == Vtmp)){
				Vright = true;
			}
		}
		
		return Vright;
	}
		
	//SCREEN MOVER
	public void VMouseMovedEvent(MouseEvent Me){
		int mwx_LT, mwy_LT, mwx_RB, mwy_RB;
		int _check =0;
		
		// Updates VResizeType and the cursor for the edge under the pointer on the current window,
		// so the next press knows whether to move or resize.
		int Mouse_X = Me.getX();
		int Mouse_Y = Me.getY();
		// Focus is requested on every move, even under the lock, so key events reach the panel.
		requestFocus();

		if(fScreenLock){
			return;
		}

		// Edges are only detected when the topmost window under the pointer is the current one;
		// otherwise the state falls back to NO_EDGE.
		if(VPointOutcode(Mouse_X,Mouse_Y)==CurrentWindow){
			mwx_LT = (int)VPosX[CurrentWindow -1];
			mwy_LT = (int)VPosY[CurrentWindow -1];
			mwx_RB = (int)VSizeX[CurrentWindow -1];
			mwy_RB = (int)VSizeY[CurrentWindow -1];
			
			// Probes the boundary, then successive rings one pixel further in, giving the edges a
			// grab zone several pixels wide.
			do{			
				VResizeType = VPointOnEdge(Mouse_X, Mouse_Y, mwx_LT, mwy_LT, mwx_RB, mwy_RB);
				// Each probe adds 6; a NO_EDGE probe subtracts 5, netting +1, so after k empty
				// probes _check is k and the loop stops after the fifth (rings at insets 0 to 4).
				// Finding an edge leaves _check at 6 or more and ends the loop at once.
				_check += 6; 
				int contains = 0;
				//Check for Cursor Over Permitted Drag areas
				for(int i = 0; i < DragPermissions.length;i++){
					if(VResizeType == DragPermissions[i]){
						contains = 1;
						break;
					}					
				}
				// A detected edge that is not permitted is treated as NO_EDGE, so probing
				// continues inward.
				if(contains == 0){
					VResizeType = 0;
				}
		
				switch(VResizeType){
				case NO_EDGE :
					setCursor(Cursor.getDefaultCursor());
					// Shrinks the probe rectangle by one pixel on every side; the size drops by 2
					// because both sides move in.
					mwx_LT = mwx_LT + 1;
					mwy_LT = mwy_LT + 1;
					mwx_RB = mwx_RB - 2;
					mwy_RB = mwy_RB - 2;
					_check = _check - 5;
					break;
				case LEFT_EDGE :
					setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
					break;
				case RIGHT_EDGE :
					setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
					break;
				case TOP_EDGE :
					setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
					break;
				case BOTTOM_EDGE :
					setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
					break;
				case NE_CORNER :
					setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
					break;
				case SE_CORNER :
					setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
					break;
				case NW_CORNER :
					setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
					break;
				case SW_CORNER :
					setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
					break;
				default : 
					break;
				}
			}while (_check < 5);
		}else{
			// Outside the current window no edge is active, so a following press moves rather than
			// resizes.
			VResizeType = NO_EDGE;
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	public int VGetTotalWindows(){
		return VTotalNumber;
	}
	
	/**
	 * Returns the border, label or label-font colour of the current window; any other type returns
	 * white.
	 */
	public Color VGetColorSettings(int aType){
		Color R = Color.WHITE;
		switch(aType){
			case CLS_BORDER:	R = VBorderColor[CurrentWindow -1];
								break;
			
			case CLS_LABEL:		R = VLabelColor[CurrentWindow -1];
								break;
		
			case CLS_FONT:		R = VLabelFontColor[CurrentWindow -1];
								break;
			
			default	:			break;
		}
		return R;
	}
	
	/**
	 * Turns drawing of the window's label on or off; the change shows on the next repaint.
	 */
	public void VSetLabelStatus(int aWindow, boolean aStatus){
		VLabelEnabled[aWindow -1] = aStatus;		
	}
	
	/**
	 * Applies the setting to the current window.
	 */
	public void VSetColorSettings(int aType, Color C){
		this.VSetColorSettings(CurrentWindow, aType, C);
	}
	
	/**
	 * The border, label and font colours are per window; the selection, enabled and background
	 * colours are shared by all windows, and aWindow is not used for them.
	 */
	public void VSetColorSettings(int aWindow, int aType, Color C){
		switch(aType){
		case CLS_BORDER:	VBorderColor[aWindow -1] = C;
							break;
		
		case CLS_LABEL:		VLabelColor[aWindow -1] = C;
							break;

		case CLS_FONT:		VLabelFontColor[aWindow -1] = C;
							break;

		// Changing the background also updates the panel so the cleared area matches.
		case CLS_SEL_WIN:	VSelColor = C;
							break;
		
		case CLS_ENB_WIN:	VEnColor = C;
							break;

		case CLS_BCKG:		BgColor = C;
							setBackground(BgColor);
							break;
		
		default	:			break;
		}
		repaint();
	}
	
	/**
	 * Numbers above the count or equal to 0 are ignored; the new text shows on the next repaint.
	 */
	public void VSetLabelName(int aWindow, String aLabel){
		if((aWindow <= VTotalNumber)&&(aWindow != 0)){
			VLabelText[aWindow -1] = aLabel;
		}
	}
	
	/**
	 * Sets label placement from a vertical word ("TOP" or "BOTTOM") and a horizontal word ("LEFT",
	 * "CENTER" or "RIGHT"), matched exactly and case-sensitively; any other pair leaves the
	 * placement unchanged.
	 */
	public void VLabelAllignmetControl(int aWindow, String aJval, String aJhal){
		if(aJval.equals("TOP")){
			if(aJhal.equals("LEFT")){
				VJst[aWindow -1] = JST_TOP_LEFT;
			}
			if(aJhal.equals("CENTER")){
				VJst[aWindow -1] = JST_TOP_CENTER;
			}
			if(aJhal.equals("RIGHT")){
				VJst[aWindow -1] = JST_TOP_RIGHT;
			}			
		}
		
		if(aJval.equals("BOTTOM")){
			if(aJhal.equals("LEFT")){
				VJst[aWindow -1] = JST_BOTTOM_LEFT;
			}
			if(aJhal.equals("CENTER")){
				VJst[aWindow -1] = JST_BOTTOM_CENTER;
			}
			if(aJhal.equals("RIGHT")){
				VJst[aWindow -1] = JST_BOTTOM_RIGHT;
			}			
		}
		
		repaint();
	}	
	
	/**
	 * The border width is in screen units and only replaced when positive, so passing 0 toggles
	 * the border without losing its width.
	 */
	public void VBorderControl(int aWindow, boolean aEnabled, double aWidth){
		if(aWindow <= VTotalNumber){
			VBorderEnabled[aWindow -1] = aEnabled;
			if(aWidth > 0) VBorderWidth[aWindow -1] = aWidth;
		}
		repaint();
	}
	
	/**
	 * Toggles the screen lock and returns its new state; the current window's pixel geometry is
	 * saved when locking and written back when unlocking.
	 */
	public boolean FullScreenControl(){
	
		// Any changes made to the window while locked, such as through the setters, are discarded
		// by the restore.
		if(!fScreenLock){
			fScreenLock = true;
			VfsPosX = VPosX[CurrentWindow -1];
			VfsPosY = VPosY[CurrentWindow -1];
			VfsSizeX = VSizeX[CurrentWindow -1];
			VfsSizeY = VSizeY[CurrentWindow -1];
		}else{
			fScreenLock = false;
			VPosX[CurrentWindow -1] = VfsPosX;
			VPosY[CurrentWindow -1] = VfsPosY;
			VSizeX[CurrentWindow -1] = VfsSizeX;
			VSizeY[CurrentWindow -1] = VfsSizeY;
		}
		
		return fScreenLock;
	}
}
