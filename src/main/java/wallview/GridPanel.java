/*
 * Draws a grid and highlights one of its cells. The pattern's units digit is the column count and
 * its tens digit the row count. SetRegion picks a cell numbered from 1, left to right and row by
 * row. A region above zero paints the background grey and fills that cell in the active colour;
 * zero or less paints the whole panel in the active colour.
 */
package wallview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class GridPanel extends JPanel{
static final long serialVersionUID = 1L;
final java.awt.Color GRID_COLOR = new java.awt.Color(0x61, 0x61, 0x61); 
final java.awt.Color ACTIVE_PART_COLOR = new java.awt.Color(0x00, 0xFF, 0xFF); 
final java.awt.Color PASSIVE_PART_COLOR = new java.awt.Color(0xA1, 0xA1, 0xA1); 
	int GridPattern;
	int Region;
	

public GridPanel(int Pattern)
 {
   GridPattern = Pattern;
   
   if(GridPattern <= 0) GridPattern = 11; //one by one
 }

 public void SetRegion(int RgnVal)
 {
   Region = RgnVal;
   
   if(RgnVal > 0 ) 
     setBackground(PASSIVE_PART_COLOR);
   else
     setBackground(ACTIVE_PART_COLOR);
   
   repaint();
 }

 public void paintComponent (Graphics g)
 {
   super.paintComponent(g);
   int Xgrd, Ygrd, Xrgn, Yrgn;
   int Sect;
   Graphics2D g2d = (Graphics2D) g;
   int Width = getWidth();
   int Height = getHeight();
   
   Xgrd = Width / (GridPattern%10);
   Ygrd = Height / (GridPattern/10);  

   Sect = Region/(GridPattern%10);
   
   // A cell number divisible by the column count is the last cell of its row. With pattern 32 (2
   // columns, 3 rows), region 4 gives Sect 2, then the last column, and Sect drops to 1, the
   // second row.
   if ( Region % (GridPattern%10) == 0)
   {
     Xrgn = Xgrd*((GridPattern%10)-1);
     Sect -= 1; //for last section
   } else
   {
     Xrgn = Xgrd*((Region%(GridPattern%10))-1);
   }
   
   if(Region > 0)
   {
      Yrgn = Ygrd*Sect;
      g2d.setPaint(ACTIVE_PART_COLOR);
      g2d.fillRect(Xrgn+1, Yrgn+1, Xgrd-1, Ygrd-1);
   }

   g2d.setStroke(new BasicStroke(1.0f));
   g2d.setPaint(GRID_COLOR);

   for(int i=1; i < (GridPattern%10); i++)
    g2d.drawLine(Xgrd*i, 0, Xgrd*i, Height);

   for(int i=1; i < (GridPattern/10); i++)
    g2d.drawLine (0, Ygrd * i, Width, Ygrd * i);
   
 }

}
