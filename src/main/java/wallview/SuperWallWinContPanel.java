/*
 * Window container panel that swaps the inherited south strip for a two-row layout. The top row
 * holds a small grid thumbnail tied to the region, aligned right. The bottom row is a box with the
 * size label on the left and the signal source label on the right.
 */
package wallview;

import com.renberen.vscreen.ForteVirtualWindowPanel;
import com.renberen.vscreen.StandardWinContPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class SuperWallWinContPanel extends StandardWinContPanel
{
  static final long serialVersionUID = 1L;

  public SuperWallWinContPanel(int winID, ForteVirtualWindowPanel pVirtualPanel, int regionSrc, int regionNum)
  {
    super(winID, pVirtualPanel);

    // The old strip is removed before it is replaced, so it does not stay in the layout.
    remove(SouthCont);
    SouthCont = new JPanel(new GridBagLayout());
    Box b = Box.createHorizontalBox();
    b.add(SizeLabel);
    b.add(Box.createHorizontalGlue());
    b.add(SignalSourceLabel);

    GridPanel grid = new GridPanel(regionSrc);
    grid.SetRegion(regionNum);
    grid.setBorder(new LineBorder(new Color(64, 64, 64), 1));

    Dimension size = new Dimension(22, 11);
    // Compares the tens and units digits of regionSrc. For example, 32 gives a portrait 11x22
    // thumbnail, while 23 keeps the 22x11 shape.
    if (regionSrc/10 > regionSrc%10)
      size.setSize(11, 22);
    grid.setPreferredSize(size);
    grid.setMaximumSize(size);
    grid.setMinimumSize(size);

    ((JPanel)SouthCont).setOpaque(false);
    SouthCont.add(grid, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                               GridBagConstraints.EAST, GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 3), 0, 0));
    SouthCont.add(b, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
    add(SouthCont, BorderLayout.SOUTH);
    // Re-lays out the panel after the strip is swapped.
    validate();
  }

}
