/*
 * Titled border that paints its wrapped border with a gap around the title, then fills a rectangle
 * of a chosen color behind the title before drawing the text, so lines under the label do not show
 * through it. paintBorder first sets the title's baseline height from the title position, then
 * turns leading and trailing justification into left or right according to the component's
 * orientation, and then sets the baseline x. Next it paints the border, in clipped pieces when the
 * title crosses the border line, and finally draws the background and the text. The font and color
 * of the Graphics are restored at the end, and the textLoc field is recomputed on each paint.
 */
package com.renberen.vscreen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A class which implements a titled border to provide support for
 * label background color. This avoids the overlap of grid lines 
 * over the titled border label.
 */

class AdvancedTitledBorder extends TitledBorder 
{
	static final long serialVersionUID = 1L;
	/**
	 * Baseline point of the title text, written by each paintBorder call and then used for the
	 * border clipping and the label drawing.
	 */
	private Point textLoc = new Point();
	/**
	 * Color filled behind the title text before the text is drawn.
	 */
	private Color LabelBckgColor;

	/**
	 * TitledBorder takes justification and position before font, so the arguments are reordered
	 * when passed to super.
	 */
	public AdvancedTitledBorder(Border border,
			String title,
			Font font,
			int titleJustification,
			int titlePosition,
			Color titleColor,
			Color labelbckgColor)
	{        	      	
		super(border, title, titleJustification, titlePosition, font, titleColor);
		LabelBckgColor = labelbckgColor;
	}

	static boolean isLeftToRight( Component c )
	{
		return c.getComponentOrientation().isLeftToRight();
	}
	
	/**
	 * Shrinks dest to its overlap with the given rectangle and returns false if nothing is left;
	 * dest (0,0,100,20) with (10,5,200,5) becomes (10,5,90,5) and returns true.
	 */
	protected static boolean computeIntersection(Rectangle dest,int rx, int ry, int rw, int rh) 
	{
		int x1 = Math.max(rx, dest.x);
		int x2 = Math.min(rx + rw, dest.x + dest.width);
		int y1 = Math.max(ry, dest.y);
		int y2 = Math.min(ry + rh, dest.y + dest.height);
		dest.x = x1;
		dest.y = y1;
		dest.width = x2 - x1;
		dest.height = y2 - y1;

		if (dest.width <= 0 || dest.height <= 0) 
		{
			return false;
		}
		return true;
	}
	
 	/** @see javax.swing.border.Border#paintBorder(java.awt.Component, 
	                                               java.awt.Graphics, int, int, int, int) 
 	*/
 	@Override
 	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {      
		Border border = getBorder();
	
		// Without a title the wrapped border is painted over the full bounds with no label.
		if (getTitle() != null && !getTitle().equals(""))
		{	
		   // The border is drawn 2 pixels inside the given bounds on every side.
		   Rectangle grooveRect = new Rectangle(x + 2, y + 2, width - 4, height - 4);
		   Font font = g.getFont();
		   Color color = g.getColor();
	       FontMetrics fm;
	       int         descent = 0;
	       int         ascent = 12;
		   int         lineHeight = 0;
		   int         stringWidth = 0;
		   Insets      borderInsets;
		   int         position;
		   int         justification;
 	
		   // The title font is set before the metrics are read, so ascent, descent and stringWidth
		   // match the text that will be drawn.
		   g.setFont(getFont(c));
		   
		   fm = g.getFontMetrics();
		   
		   lineHeight = fm.getHeight();
		   descent = fm.getDescent();
		   ascent = fm.getAscent();
		   stringWidth = fm.stringWidth(getTitle());

		   // A null border is treated as having zero insets in the position math.
		   if (border != null)
		   {
		      borderInsets = border.getBorderInsets(c);
		   } 
		   else 
		   {
	         borderInsets = new Insets(0, 0, 0, 0);
		   }
	 
           position = getTitlePosition();
           switch (position)
           {
           case DEFAULT_POSITION:
           case TOP:
        	   // Example with groove y 2, top inset 2, ascent 10, descent 3 and line height 15:
        	   // the baseline is 2 - 3 + 15/2 = 6, then 6 + 7 = 13, which puts the text top at 3.
        	   textLoc.y = grooveRect.y - descent + (borderInsets.top + ascent + descent) / 2;
        	   textLoc.y += lineHeight/2;
	           break;
	       case BOTTOM:
	    	   textLoc.y = grooveRect.y + grooveRect.height - descent + (ascent + descent - borderInsets.bottom) / 2;
	    	   textLoc.y -= lineHeight/2;
	           break;
	       case ABOVE_TOP:
	    	   // Above the top, the groove moves down one line so the border starts under the
	    	   // text.
	    	   textLoc.y = grooveRect.y + ascent;
	    	   grooveRect.y += lineHeight;
	    	   grooveRect.height -= lineHeight;
	    	   break;
	       case ABOVE_BOTTOM:
	    	   textLoc.y = grooveRect.y + grooveRect.height - borderInsets.bottom - descent;
	    	   break;
	       case BELOW_BOTTOM:
	    	   textLoc.y = grooveRect.y + grooveRect.height - descent;
	    	   grooveRect.height -= lineHeight;
	    	   break;
	       case BELOW_TOP:
	    	   textLoc.y = grooveRect.y + borderInsets.top + ascent;
	    	   break;
	       default:
	           break;
           }
           justification = getTitleJustification();
           // Turns LEADING, TRAILING and the default into LEFT or RIGHT for the component's
           // orientation; right-to-left also swaps LEFT and RIGHT, and CENTER is left as it is.
           if (isLeftToRight( c ))
           {
	           switch (justification)
	           {
	           case LEADING:
	           case DEFAULT_JUSTIFICATION:
	           case LEFT:
	        	   justification = LEFT;
	               break;
	           case TRAILING:
	           case RIGHT:
	        	   justification = RIGHT;
	               break;
	           case CENTER:
	           default:
	               break;
	           }
           } 
           else 
           {
	           switch (justification)
	           {
	           case LEADING:
	           case DEFAULT_JUSTIFICATION:
	           case RIGHT:
	        	   justification = RIGHT;
	               break;
	           case TRAILING:
	           case LEFT:
	        	   justification = LEFT;
	               break;
	           case CENTER:
	           default:
	               break;
	           }
           }
	        
           // Example for CENTER with groove x 2, groove width 196 and string width 50: x = 2 +
           // (196 - 50) / 2 = 75.
           switch (justification)
           {
           case LEFT:
        	   textLoc.x = grooveRect.x + TEXT_INSET_H + borderInsets.left;
	           break;
	       case RIGHT:
	    	   textLoc.x = grooveRect.x + grooveRect.width - (stringWidth + TEXT_INSET_H + borderInsets.right);
	           break;
	       case CENTER:
	           textLoc.x = grooveRect.x + (grooveRect.width - stringWidth) / 2;
	           break;
	       default:
	           break;
           }	        
           //=============================================================
           //Paint the border 
           //=============================================================
           
           //==============================================================================
           // If title is positioned in middle of border AND its fontsize
           //   is greater than the border's thickness, we'll need to paint
           //   the border in sections to leave space for the component's background
           //   to show through the title.
           //==============================================================================
           if (border != null)
           {	           
	           // && binds tighter than ||, so this tests whether a TOP or default title rises
	           // above the groove top, or whether a BOTTOM title drops below the groove bottom.
	           if ((position == TOP || position == DEFAULT_POSITION) && 
	  	            (grooveRect.y > textLoc.y - ascent)
	  	           ||
	  	           (position == BOTTOM && 
	  	        	  (grooveRect.y + grooveRect.height < textLoc.y + descent)))
	  	       {
	   	          Rectangle clipRect = new Rectangle(); 
                  Rectangle saveClip = g.getClipBounds();	      

	  	          // save original clip
                  clipRect.setBounds(saveClip);
		  	      // First piece: everything left of the title, ending one pixel before the text.
		  	      if (computeIntersection(clipRect, x, y, textLoc.x - 1 - x, height)) 
		  	      {
		  	          g.setClip(clipRect);
			      	  border.paintBorder(c, g, grooveRect.x, grooveRect.y, 
					  	                     grooveRect.width, grooveRect.height);
		  	       }
		  	      clipRect.setBounds(saveClip);
		  	      // Second piece: everything from one pixel after the text to the right edge.
		  	      if (computeIntersection(clipRect, textLoc.x + stringWidth + 1, y, 
		  	    		                  (x + width) - (textLoc.x + stringWidth + 1), height))
		  	      {
		  	          g.setClip(clipRect);
			      	  border.paintBorder(c, g, grooveRect.x, grooveRect.y, 
					  	                     grooveRect.width, grooveRect.height);
                  }
                  
		  	      // A bottom title also gets the strip above the text painted; a top title gets
		  	      // the strip below the text's descent.
		  	      if (position != TOP && position != DEFAULT_POSITION) 
		  	      {
		  	         clipRect.setBounds(saveClip);
		  	         if (computeIntersection(clipRect, textLoc.x - 1, y, 
	  	        		 stringWidth + 2, (textLoc.y - ascent) - y)) 
	  	             {
	  	                g.setClip(clipRect);
		  	            border.paintBorder(c, g, grooveRect.x, grooveRect.y, 
					  	                      grooveRect.width, grooveRect.height);
		  	          }
                  } 
                  else 
                  {
                	 clipRect.setBounds(saveClip);
                	 if (computeIntersection(clipRect, textLoc.x - 1, textLoc.y + descent, 
    		 		     stringWidth + 2, (y + height) - textLoc.y - descent))
    		 	     {
    		 		     g.setClip(clipRect);
			  	         border.paintBorder(c, g, grooveRect.x, grooveRect.y, 
					  	                      grooveRect.width, grooveRect.height);
			         }
	  	         }
	  	         // Restores the caller's clip so later painting is not cut down to the last piece.
	  	         g.setClip(saveClip);
	          } 
	          else
	          {	  	          
                  border.paintBorder(c, g, grooveRect.x, grooveRect.y, grooveRect.width, grooveRect.height);
	          }
           }
           
    	   //=============================================================
           //Paint label with background color for above grid lines.
           //=============================================================
 	         	        
   	       // draw label background
   	       g.setColor(LabelBckgColor);
   	       // Casts g to Graphics2D to get a font render context, so g must be a Graphics2D.
   	       Rectangle2D rect = getTitleFont().getStringBounds(getTitle(), ((Graphics2D)g).getFontRenderContext());
   	       // The fill starts one pixel left of the text and spans two pixels wider; with a bounds
   	       // height of 15 and baseline 13, its top is 13 - 15 + 2 = 0.
   	       g.fillRect(textLoc.x-1,textLoc.y-(int)rect.getHeight()+2, (int)rect.getWidth()+2, (int)rect.getHeight());
		
   	       // draw label text, overlap grid lines
   	       g.setColor(getTitleColor());
   	       g.drawString(getTitle(), textLoc.x, textLoc.y);
   	       // Puts back the font and color saved at the start, so the component's later painting is
   	       // not affected.
   	       g.setFont(font);
   	       g.setColor(color);
 		}
		else
 		{
			if(border != null)
			   border.paintBorder(c, g, x, y, width, height);
		}		
     } 
}
