/*
 * Builds a setup panel with a row of numbered region 1 input slots and a row of region 2 slots,
 * placed above and below the window icons, with one toggle button per window. The toggle buttons
 * feed actionPerformed, which copies their states into bindingStates and calls UpdateWindowLineup
 * to renumber both slot rows. SetWindowBinding loads states from a boolean array, ShowSetupDialog
 * shows the panel, and GetWindowBinding packs the states back into a bit mask.
 */
package wallview;

import com.renberen.cmdproc.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class DualWallConfig implements ActionListener
{
 //ATTRIBUTES
  private int windowCount;

  /**
   * Holds 2 * windowCount labels: index x is the region 1 slot for window x, and index x +
   * windowCount is its region 2 slot.
   */
  private JLabel[] lineupLabels;
  private JLabel[] unpressedLabels;
  /**
   * A second label per window shares the same icon, because a Swing component can sit in only one
   * parent and the icons appear in two rows.
   */
  private JLabel[] unpressedLabelCopies;
  private JToggleButton[] bindButtons;
  /**
   * One bind flag per window, kept in step with the toggle buttons by actionPerformed and
   * SetWindowBinding, and read by UpdateWindowLineup and GetWindowBinding.
   */
  private boolean[] bindingStates;
  /**
   * Running number handed out by UpdateWindowLineup; it is reset to 0 on each call.
   */
  private int lineupCounter;

  private JPanel mainPanel;

  private static final Color BACKGROUND_COLOR = new Color(236, 233, 216);
  private static final Color HIGHLIGHT_COLOR = new Color(255, 255, 155);
  private static final Color BORDER_COLOR = new Color(33, 33, 33);

 //CONSTRUCTOR
  DualWallConfig(int windowMax, Class resBaseClass, String resPath)
  {
    windowCount = windowMax;

    lineupLabels = new JLabel[windowCount * 2];

    unpressedLabels = new JLabel[windowCount];
    unpressedLabelCopies = new JLabel[windowCount];
    bindButtons = new JToggleButton[windowCount];

    bindingStates = new boolean[windowCount];

    lineupCounter = 0;

    for(int x1 = 0; x1 < windowCount; x1++)
      bindingStates[x1] = false;


    for(int x1 = 0; x1 < windowCount; x1++)
    {
      // Images are named by 1-based window number, so window index 0 loads "wsel_1_unp.gif" under
      // resPath.
      unpressedLabels[x1] = new JLabel(
             new ImageIcon(ResourceManager.GetResource(resBaseClass, resPath + "wsel_" + String.valueOf((x1 + 1)) + "_unp.gif")));

      unpressedLabelCopies[x1] = new JLabel(unpressedLabels[x1].getIcon());

      bindButtons[x1] = new JToggleButton();
      bindButtons[x1].setMargin(new Insets(0, 0, 0, 0));
      bindButtons[x1].setFocusable(false);
      bindButtons[x1].setContentAreaFilled(false);

      bindButtons[x1].setIcon(
             new ImageIcon(ResourceManager.GetResource(resBaseClass, resPath + "inpbind_off.gif")));

      bindButtons[x1].setPressedIcon(
             new ImageIcon(ResourceManager.GetResource(resBaseClass, resPath + "inpbind_on.gif")));

      // Using the pressed image as the selected image keeps a toggled-on button looking pressed
      // after the mouse is released.
      bindButtons[x1].setSelectedIcon(bindButtons[x1].getPressedIcon());

      bindButtons[x1].setBorderPainted(false);

      // With no margin, fill or border, sizing the button to its icon makes it exactly as big as
      // the image.
      bindButtons[x1].setPreferredSize(
         new Dimension(bindButtons[x1].getIcon().getIconWidth(), bindButtons[x1].getIcon().getIconHeight()));

      bindButtons[x1].setMinimumSize(bindButtons[x1].getPreferredSize());
      bindButtons[x1].setMaximumSize(bindButtons[x1].getPreferredSize());

      bindButtons[x1].setSelected(bindingStates[x1]);
      bindButtons[x1].addActionListener(this);
      bindButtons[x1].addMouseListener(new BindBtnMouseAdpater());
    }

    for(int x1 = 0; x1 < lineupLabels.length; x1++)
    {
      lineupLabels[x1] = new JLabel();
      lineupLabels[x1].setHorizontalAlignment(SwingConstants.CENTER);
      lineupLabels[x1].setOpaque(true);

      // Every slot takes the size of the first window image so the slots line up with the icon
      // rows; unpressedLabels[0] exists whenever this loop runs, since both arrays grow with
      // windowCount.
      lineupLabels[x1].setPreferredSize(
             new Dimension(unpressedLabels[0].getIcon().getIconWidth(), unpressedLabels[0].getIcon().getIconHeight()));

      lineupLabels[x1].setMinimumSize(lineupLabels[x1].getPreferredSize());
      lineupLabels[x1].setMaximumSize(lineupLabels[x1].getPreferredSize());
      // Starts every slot blank; UpdateWindowLineup at the end of the constructor fills in the
      // numbers.
      setLineupLabel(x1, 0, false);
    }

    // p1 stacks five rows from top to bottom: region 1 slots, window icons, bind buttons, a second
    // row of window icons and region 2 slots, while p2 holds the captions placed to its west.
    JPanel p1 = new JPanel(new GridBagLayout());
    JPanel p2 = new JPanel(new GridBagLayout());

    JPanel topRow = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 15));
    JPanel bottomRow = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 15));
    JPanel icon1Row = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 0));
    JPanel icon2Row = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 0));
    JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 0));

    p2.add(new JLabel("Windows:"),
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 0), 0, 0));

    p2.add(new JLabel("Region 1 inputs:"),
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 15, 15, 0), 0, 0));

    p2.add(new JLabel("Region 2 inputs:"),
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 15, 15, 0), 0, 0));

    p2.add(new JLabel("Windows:"),
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 15, 0, 0), 0, 0));

    p1.setOpaque(false);
    p2.setOpaque(false);

    icon1Row.setOpaque(false);
    icon2Row.setOpaque(false);
    topRow.setOpaque(false);
    bottomRow.setOpaque(false);
    buttonRow.setOpaque(false);

    for(int x1 = 0; x1 < windowCount; x1++)
    {
      topRow.add(lineupLabels[x1]);
      bottomRow.add(lineupLabels[x1 + windowCount]);
      icon1Row.add(unpressedLabels[x1]);
      icon2Row.add(unpressedLabelCopies[x1]);
      buttonRow.add(bindButtons[x1]);
    }

    p1.add(topRow,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    p1.add(icon1Row,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    p1.add(buttonRow,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    p1.add(icon2Row,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    p1.add(bottomRow,
            new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBackground(BACKGROUND_COLOR);
    mainPanel.add(p1, BorderLayout.CENTER);
    mainPanel.add(p2, BorderLayout.WEST);

    mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                           BorderFactory.createEmptyBorder(3, 3, 3, 3)));

    // Numbering must run only after bindingStates and all slot labels exist, since it writes into
    // lineupLabels.
    UpdateWindowLineup();
  }

 //METHODS
  public int ShowSetupDialog()
  {
    // Returns JOptionPane's result code, such as OK_OPTION or CANCEL_OPTION; bindingStates stays
    // as the user left it whichever button closes the dialog.
    return JOptionPane.showConfirmDialog(null, mainPanel, " Media Wall Duo Setup", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
  }

  public void SetWindowBinding(boolean[] bindingBuf)
  {
    // A null array, or one whose length differs from windowCount, is ignored, but the lineup is
    // still refreshed below.
    if(bindingBuf != null && bindingBuf.length == windowCount)
    {
      for(int x1 = 0; x1 < windowCount; x1++)
      {
        bindingStates[x1] = bindingBuf[x1];
        bindButtons[x1].setSelected(bindingStates[x1]);
      }
    }
    UpdateWindowLineup();
  }

  /**
   * A highlighted slot shows value on a yellow background with a dark border; otherwise the slot
   * is blanked and value is ignored.
   */
  private void setLineupLabel(int index, int value, boolean fHilight)
  {
    if(fHilight)
    {
      lineupLabels[index].setText(String.valueOf(value));
      lineupLabels[index].setBackground(HIGHLIGHT_COLOR);
      lineupLabels[index].setBorder(new LineBorder(BORDER_COLOR, 2));
    }
    else
    {
      lineupLabels[index].setBackground(BACKGROUND_COLOR);
      lineupLabels[index].setText(null);
      lineupLabels[index].setBorder(null);
    }
  }

  /**
   * Packs bindingStates into an int, with bit x1 for window x1: states {true, false, true} give 1
   * | 4 = 5. After 32 shifts x becomes 0, so only the first 32 windows can be set.
   */
  public int GetWindowBinding()
  {
    int binding = 0;
    int x = 1;

    for(int x1 = 0; x1 < bindingStates.length; x1++)
    {
      if(bindingStates[x1])
        binding |= x;
      x <<= 1;
    }
    return binding;
  }

  /**
   * Every window gets a number in its region 1 slot, but only an unbound window also gets the next
   * number in its region 2 slot, while a bound window's region 2 slot is blanked. With three
   * windows and window 2 bound, the top row reads 1, 3, 4 and the bottom row reads 2, blank, 5.
   */
  protected void UpdateWindowLineup()
  {
    lineupCounter = 0;

    for(int x1 = 0; x1 < windowCount; x1++)
    {
      lineupCounter++;
      setLineupLabel(x1, lineupCounter, true);

      if(!bindingStates[x1])
      {
        lineupCounter++;
        setLineupLabel((x1 + windowCount), lineupCounter, true);
      }
      else
        setLineupLabel((x1 + windowCount), 0, false);
    }
  }

//EVENT HANDLERS
  public void actionPerformed(ActionEvent e)
  {
    // Rereads every button rather than only the event source, so bindingStates matches all buttons
    // before renumbering.
    for(int x1 = 0; x1 < windowCount; x1++)
      bindingStates[x1] = bindButtons[x1].isSelected();
    UpdateWindowLineup();
  }

  /**
   * Shows a hand cursor while the pointer is over a bind button and restores the default cursor
   * when the pointer leaves.
   */
  class BindBtnMouseAdpater extends MouseAdapter
  {
    public void mouseEntered(MouseEvent e)
    {
      ((Component)e.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e)
    {
      ((Component)e.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
} // End of class DualWallConfig
