/*
 * Panel that paints an image loaded from a class resource at its top-left corner and takes the
 * image size as its preferred size; a missing resource gives an empty icon.
 */
package wallview;

import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class FBPanel extends JPanel
{
 private ImageIcon icon;
  public FBPanel(Class ResClass, String filename)
  {
    URL imgURL;
     imgURL= ResClass.getResource(filename);
     if (imgURL != null) icon= new ImageIcon(imgURL);
      else icon= new ImageIcon();
     setPreferredSize(new Dimension(icon.getIconWidth(),icon.getIconHeight()));
  }

  //Paint the image.
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g); 
    icon.paintIcon(this, g, 0, 0);
  }
};
