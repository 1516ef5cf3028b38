/*
 * Extends the standard window container panel by replacing its bottom area with two rows: a pair
 * of small colour indicators above the size and signal source labels. The indicator colours come
 * from the first two entries of graphicInputs, green for a nonzero entry and red for zero.
 */
package wallview;

import com.renberen.vscreen.ForteVirtualWindowPanel;
import com.renberen.vscreen.StandardWinContPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class DualWallWinContPanel extends StandardWinContPanel
{
 private static final Dimension INDICATOR_SIZE = new Dimension(10, 10);
 private static final Color ACTIVE_COLOR = Color.GREEN;
 private static final Color INACTIVE_COLOR = new Color(255, 49, 24);

 public DualWallWinContPanel(int rowPos, ForteVirtualWindowPanel intersectingWin, int[] graphicInputs)
 {
  super(rowPos, intersectingWin);

  // The superclass's SouthCont is removed and rebuilt, so SizeLabel and SignalSourceLabel move
  // into the new box.
  remove(SouthCont);
  SouthCont = new JPanel(new GridBagLayout());
  Box infoLabels = Box.createHorizontalBox();
  infoLabels.add(SizeLabel);
  infoLabels.add(Box.createHorizontalGlue());
  infoLabels.add(SignalSourceLabel);
  JPanel indicatorPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 2));
  JPanel indicator1 = new JPanel();
  JPanel indicator2 = new JPanel();

  indicator1.setPreferredSize(INDICATOR_SIZE);
  indicator1.setMaximumSize(INDICATOR_SIZE);
  indicator1.setMinimumSize(INDICATOR_SIZE);
  indicator2.setPreferredSize(INDICATOR_SIZE);
  indicator2.setMaximumSize(INDICATOR_SIZE);
  indicator2.setMinimumSize(INDICATOR_SIZE);

  indicator1.setBorder(new LineBorder(new Color(64, 64, 64), 1));
  indicator2.setBorder(indicator1.getBorder());

  // graphicInputs needs at least two entries. When both are zero, none of these branches runs and
  // both indicators keep their default background.
  if(graphicInputs[0] != 0 && graphicInputs[1] != 0)
  {
   indicator1.setBackground(ACTIVE_COLOR);
   indicator2.setBackground(ACTIVE_COLOR);
  }
  if(graphicInputs[0] != 0 && graphicInputs[1] == 0)
  {
   indicator1.setBackground(ACTIVE_COLOR);
   indicator2.setBackground(INACTIVE_COLOR);
  }

  if(graphicInputs[0] == 0 && graphicInputs[1] != 0)
  {
   indicator1.setBackground(INACTIVE_COLOR);
   indicator2.setBackground(ACTIVE_COLOR);
  }

  JPanel indicatorBox = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
  indicatorBox.add(indicator1);
  indicatorBox.add(indicator2);
  indicatorPanel.add(indicatorBox);

  indicatorPanel.setOpaque(false);
  ((JPanel)SouthCont).setOpaque(false);

  SouthCont.add(indicatorPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  SouthCont.add(infoLabels, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  add(SouthCont, BorderLayout.SOUTH);
  // validate is needed because the panel's children changed after the superclass constructor had
  // already laid them out.
  validate();
 }
}
