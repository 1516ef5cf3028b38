/*
 * Draws one button image per slot, picking each slot's image from its priority number in ChnPrt,
 * and lets the user drag a button sideways to a new slot. The caller forwards press, drag and
 * release events, and must call SetTokenPosition before anything is drawn or hit. The position
 * array is kept by reference, so drags move the caller's points. MouseReleased returns the target
 * slot and dragged priority for the caller to apply through UdpatePrtPosition.
 */
package com.renberen.gmodules;

import com.renberen.cmdmngr.ProductConfiguration;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PrtShifter extends JPanel
{
   static final long serialVersionUID = 1L;

   private boolean  fDragAllowed;
   private int      TotalButtons;
   private int      MaxPriorityNumber;
   private int      dfrY;							// drag offset inside button
   private int      MemPrt,MemIndx;
   private int      MemPos;								// membered pos inside panel
   private int      MinBPos;
   private int      MaxBPos;
   private Point    BPos[];
   private ImageIcon BtnImage[];
   private int      ChnPrt[];
   
   public PrtShifter(String R_PATH,ProductConfiguration CFG, String BFILE[]) 
   {
		if ( CFG == null ) TotalButtons = 1; else TotalButtons = CFG.TotalWindows;
		// For product 9 the last two priority numbers get no image, so slots holding them are
		// neither drawn nor hit-tested.
		if ( CFG == null || CFG.ProductID != 9 ) MaxPriorityNumber = TotalButtons; else MaxPriorityNumber = TotalButtons-2;
		ChnPrt = new int [TotalButtons];
		BtnImage = new ImageIcon[MaxPriorityNumber];
		
		fDragAllowed = false;
		
		for(int i = 0 ;i < TotalButtons;i++) ChnPrt[i] = i+1;
		for(int i = 0;i < MaxPriorityNumber;i++ )
		{
			try
			{ BtnImage[i] = new ImageIcon(com.renberen.cmdproc.ResourceManager.GetResource(R_PATH, BFILE[i] + ".gif"));
			}
			catch(Exception ex)
			{ BtnImage[i] = new ImageIcon();
			}
		}
	    	    
   }
   
   public int GetTotalButtons()
   {
	   return(TotalButtons);
   }
   
   public void UdpatePrtPosition(int  ChnPrt[])
   {
	   // The argument needs at least TotalButtons entries.
	   for(int i = 0 ;i < TotalButtons;i++) this.ChnPrt[i] = ChnPrt[i];
	   repaint();
   }
   
   public void paintComponent(Graphics g)
   {
      int i;

      super.paintComponent(g);

      for( i = 0 ;i < TotalButtons;i++ )
	  {	  int j = ChnPrt[i]-1;
	 	  
		  if(  j>-1 && j < MaxPriorityNumber )
			  if( BtnImage[j].getImage() != null  )
			  if( BPos != null ) if( BPos[i] != null) BtnImage[j].paintIcon(this, g, BPos[i].x,BPos[i].y);
	  }
   }

   public void MousePressed(MouseEvent e)
   {
      Rectangle2D.Double rect = new Rectangle2D.Double();
   
      fDragAllowed = false;
   
      for (int i = 0 ; i < TotalButtons ; i++) 
	   if( BPos != null ) if( BPos[i] != null) if( ChnPrt[i] > 0 && ChnPrt[i] <= MaxPriorityNumber )
      {   rect.setRect(BPos[i].x,BPos[i].y,BtnImage[ChnPrt[i]-1].getIconWidth(),BtnImage[ChnPrt[i]-1].getIconHeight());
	
         if (rect.contains(e.getX(),e.getY())) 
         { setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            fDragAllowed = true;
            MemPos = BPos[i].x;
            // Horizontal grip offset, subtracted in MouseDragged so the button keeps its place
            // under the pointer.
            dfrY = e.getX() - MemPos;
            MemIndx = i;
            MemPrt = ChnPrt[i];
         }
      }
   }
   
   public Point MouseReleased(MouseEvent e)
   {
      int D,dm,NPos;
      Point pt = new Point();
      if ( fDragAllowed )
      {  
    	 setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	 fDragAllowed = false;
         NPos = BPos[MemIndx].x;
         // The button returns to its slot before the search: with slots at x 0, 40, 80 and a drop
         // at 55, distances 55, 15, 25 pick index 1 and return x = 2.
         BPos[MemIndx].x = MemPos;
         dm = Math.abs(NPos - BPos[0].x);
         D = 0;
         // Strict comparison keeps the lower index on ties; the search starts from BPos[0], which
         // must be non-null.
         for (int i = 1 ;i < TotalButtons ;i++) if( BPos != null ) if( BPos[i] != null) if ( Math.abs(NPos - BPos[i].x) < dm )
         {
            D = i;
            dm = Math.abs(NPos - BPos[i].x);
         }
         pt.x = D+1;
         pt.y = MemPrt;			// old priority number
      }
      return(pt);
   }

   public void MouseDragged(MouseEvent e)
   {
	  int Pos = 0;
	   if ( fDragAllowed )
      {  
		  Pos = e.getX()-dfrY;
         // Moves outside the span of the first and last slots are ignored rather than clamped.
         if ( Pos >= MinBPos && Pos <= MaxBPos )
            BPos[MemIndx].x = Pos;
	     this.repaint();
	  }
   }
   
   public void SetTokenPosition(Point[] BP)
   {
	   // The drag span comes from the first and last non-null entries, which assumes slots run
	   // left to right.
	   if ( BP == null || BP.length != TotalButtons ) return;
	   
       BPos = BP; 
	   for(int i =0;i < BPos.length;i++)
	   {																											 
		   if( BPos[i] != null ) { MinBPos = BPos[i].x; break;}
	   }
	   for(int i =BPos.length-1;i >= 0 ;i--)
	   {																											 
		   if( BPos[i] != null ) { MaxBPos = BPos[i].x; break;}
	   }
	   this.repaint();
   } 
}
