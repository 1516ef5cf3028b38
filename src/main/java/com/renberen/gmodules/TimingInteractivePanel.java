/*
 * Builds a titled panel with an Enable checkbox, four arrow buttons laid out as a cross, and two
 * radio buttons that choose between a top-left and a bottom-right point. If a listener is set,
 * each arrow press becomes a single +1 or -1 step on one component of the chosen point. That step
 * is sent to the ParameterChangeListener under code 127 or 128 as a two-int array. The checkbox
 * sends code 152 with its state and switches the arrows and radios on or off with it. Arrows and
 * radios start disabled, so no step is sent until the checkbox is ticked.
 */
package com.renberen.gmodules;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class TimingInteractivePanel extends JPanel implements ActionListener
{
 /**
  * Passed unchanged as the first argument of every ParameterChanged call.
  */
 private int                 CompID;
 private ParameterChangeListener        pParamChangeListener;
 /**
  * Action command shared by all four arrow buttons; actionPerformed tells them apart by component
  * name, not by this command.
  */
 private static final String INTRADJ_ACTSTR="_intradjsbtn_";
 private static final String SN_ONE="1";

 /**
  * Holds both corner radios so selecting one deselects the other; since jbInit selects Top Left,
  * one of the two stays selected from then on, which lets actionPerformed test either button.
  */
 ButtonGroup IntrIintmRButtonSelGroup;
 JRadioButton BottomRightRBtn=new JRadioButton();
 JButton AdjRightButton=new JButton();
 JRadioButton TopLeftRBtn=new JRadioButton();
 JButton AdjUpButton=new JButton();
 JButton AdjLeftButton=new JButton();
 JCheckBox IntrEnableChkBox=new JCheckBox();
 JButton AdjDownButton=new JButton();


 /**
  * Per-press deltas: indexes 0 and 1 are changed by the left/right and up/down arrows for the
  * top-left point, 2 and 3 likewise for the bottom-right point. All four are zeroed before each
  * press, so a send carries one step, never a running total.
  */
 private int[] IntrAdjFactors=new int[4];

 /**
  * Loads the arrow icons from a resource folder, as the control panel's frames name them.
  */
 public TimingInteractivePanel(int CompID, String ResPath, ParameterChangeListener PL)
 {
   // ResPath goes in as the resource object with an empty folder, so each icon name reaches
   // ResourceManager.GetResource without a prefix.
   this(CompID, ResPath, "", PL);
 }

 public TimingInteractivePanel(int CompID, Object P, String ImageDir, ParameterChangeListener PL)
 {
   this.IntrIintmRButtonSelGroup=new ButtonGroup();
   this.CompID=CompID;
   this.pParamChangeListener=PL;
   // If any icon lookup throws, the exception is only printed and jbInit is skipped, leaving the
   // panel without its children, listeners and initial states.
   try
   {
    TimingInteractivePanel.SetupButtonStyle(AdjUpButton,
            new ImageIcon(ResourceManager.GetResource(P,ImageDir+"ar_up.gif")));

    TimingInteractivePanel.SetupButtonStyle(AdjDownButton,
            new ImageIcon(ResourceManager.GetResource(P,ImageDir+"ar_down.gif")));

    TimingInteractivePanel.SetupButtonStyle(AdjLeftButton,
            new ImageIcon(ResourceManager.GetResource(P,ImageDir+"ar_left.gif")));

    TimingInteractivePanel.SetupButtonStyle(AdjRightButton,
            new ImageIcon(ResourceManager.GetResource(P,ImageDir+"ar_right.gif")));

    jbInit();
   }
   catch(Exception e)
   {
    e.printStackTrace();
   }
 }

 /**
  * Disabling unticks the checkbox through doClick, which runs actionPerformed as a real click
  * would: code 152 goes out with false, the arrows and radios are disabled and the deltas cleared.
  * doClick must come before setEnabled(false), since a disabled button fires no action event.
  * Enabling turns on only the checkbox; the arrows wait for it to be ticked.
  */
 public void SetPanelEnabled(boolean ENABLE)
 {
  if(!ENABLE)
  {
   if(IntrEnableChkBox.isSelected())
    {                                        // if it's enabled, disable it
      IntrEnableChkBox.doClick();
    }
   IntrEnableChkBox.setEnabled(false);
  }
  else
  {
   IntrEnableChkBox.setEnabled(true);
  }
 }



 /**
  * Dispatches on the action command: the arrow command computes and sends one step, the checkbox
  * command toggles the controls, and any other command is ignored.
  */
 public void actionPerformed(ActionEvent Arg1)
 {

  String S=Arg1.getActionCommand();
 if(S.equals(INTRADJ_ACTSTR))
 {

  for(int iTel=0;iTel<IntrAdjFactors.length;iTel++) IntrAdjFactors[iTel]=0;

  int DirAdjust=0;

  // DirAdjust picks the pair: 0 for top-left (indexes 0 and 1), 2 for bottom-right (indexes 2 and
  // 3).
  if(!BottomRightRBtn.isSelected())
  {
   DirAdjust=0;
  }
  else
  {
   DirAdjust=2;
  }
  // the button name holds its direction: 0=up, 1=right, 2=down, 3=left
  switch(Integer.parseInt(((JButton)Arg1.getSource()).getName()))
  {
   // Each direction's sign flips between the two corners. Example: Bottom Right selected, Right
   // pressed (name "1"): DirAdjust is 2 and Top Left is not selected, so IntrAdjFactors[2] becomes
   // 1 and code 128 is sent with {1, 0}.
   case 0:  {
            if(TopLeftRBtn.isSelected())
            {
              IntrAdjFactors[1+DirAdjust]++;
            }
            else
            {
              IntrAdjFactors[1+DirAdjust]--;
            }
            break;}

   case 1:  {
            if(TopLeftRBtn.isSelected())
            {
              IntrAdjFactors[DirAdjust]--;
            }
            else
            {
              IntrAdjFactors[DirAdjust]++;
            }
            break;}

   case 2:  {
            if(TopLeftRBtn.isSelected())
            {
              IntrAdjFactors[1+DirAdjust]--;
            }
            else
            {
              IntrAdjFactors[1+DirAdjust]++;
            }
            break;}

   case 3:  {
            if(TopLeftRBtn.isSelected())
            {
              IntrAdjFactors[DirAdjust]++;
            }
            else
            {
              IntrAdjFactors[DirAdjust]--;
            }
            break;}
  } // switch

  // With no listener the step is computed and dropped; only the selected corner's pair is sent.
  if(pParamChangeListener!=null)
  {
   if(BottomRightRBtn.isSelected())
   {
    pParamChangeListener.ParameterChanged(
       CompID, 1,
                       128,
                       new int[]{IntrAdjFactors[2], IntrAdjFactors[3]});
   }
   else
   {
    pParamChangeListener.ParameterChanged(
      CompID, 1,
      127,
                      new int[]{IntrAdjFactors[0], IntrAdjFactors[1]});
   }
  }

  return;
 } // if

 if(S.equals(IntrEnableChkBox.getActionCommand()))
 {
  if(pParamChangeListener!=null)
  pParamChangeListener.ParameterChanged(
           CompID, 1,
           152,
           new Boolean(IntrEnableChkBox.isSelected()));

  // Arrow buttons and corner radios follow the checkbox, so they are usable only while it is
  // ticked.
  AdjUpButton.setEnabled(IntrEnableChkBox.isSelected());
  AdjDownButton.setEnabled(IntrEnableChkBox.isSelected());
  AdjRightButton.setEnabled(IntrEnableChkBox.isSelected());
  AdjLeftButton.setEnabled(IntrEnableChkBox.isSelected());
  TopLeftRBtn.setEnabled(IntrEnableChkBox.isSelected());
  BottomRightRBtn.setEnabled(IntrEnableChkBox.isSelected());

  for(int i=0;i<IntrAdjFactors.length;i++) IntrAdjFactors[i]=0;

  return;
 }

 }

 /**
  * Makes the button show its icon alone: no text, no margin, no filled background, and it cannot
  * take keyboard focus.
  */
 protected static void SetupButtonStyle(AbstractButton B, ImageIcon Ico)
 {
  B.setText(null);
  B.setIcon(Ico);
  B.setMargin(new Insets(0,0,0,0));
  B.setFocusable(false);
  B.setContentAreaFilled(false);
 }

 /**
  * Leaves the checkbox unticked, the arrows and radios disabled and Top Left selected.
  */
 private void jbInit() throws Exception
 {
  setLayout(new GridBagLayout());
  setBorder(new TitledBorder(BorderFactory.
   createEtchedBorder(Color.white,new Color(148, 145, 140)),
              " Interactive Adjustment "));

  IntrEnableChkBox.setText("Enable");
  IntrEnableChkBox.setActionCommand("_intradjchkbx_");
  IntrEnableChkBox.addActionListener(this);
  AdjLeftButton.setEnabled(false);

  AdjLeftButton.setMaximumSize(new Dimension(25, 25));
  AdjLeftButton.setMinimumSize(new Dimension(25, 25));
  AdjLeftButton.setPreferredSize(new Dimension(25, 25));
  AdjLeftButton.setActionCommand(INTRADJ_ACTSTR);
  // The names "0" to "3" are parsed into the switch cases of actionPerformed; changing a name
  // changes the direction that button steps.
  AdjLeftButton.setName("3");
  AdjLeftButton.addActionListener(this);
  AdjUpButton.setEnabled(false);

  AdjUpButton.setPreferredSize(new Dimension(25, 25));
  AdjUpButton.setMinimumSize(new Dimension(25, 25));
  AdjUpButton.setMaximumSize(new Dimension(25, 25));
  AdjUpButton.setActionCommand(INTRADJ_ACTSTR);
  AdjUpButton.setName("0");
  AdjUpButton.addActionListener(this);

  TopLeftRBtn.setText("Top Left");
  TopLeftRBtn.setPreferredSize(new Dimension(80, 21));
  TopLeftRBtn.setMinimumSize(new Dimension(80, 21));
  TopLeftRBtn.setMaximumSize(new Dimension(80, 21));
  TopLeftRBtn.setEnabled(false);
  TopLeftRBtn.setSelected(true);

  TopLeftRBtn.setSelected(true);

  IntrIintmRButtonSelGroup.add(TopLeftRBtn);
  IntrIintmRButtonSelGroup.add(BottomRightRBtn);


  AdjRightButton.setEnabled(false);
  AdjRightButton.setMaximumSize(new Dimension(25, 25));
  AdjRightButton.setMinimumSize(new Dimension(25, 25));
  AdjRightButton.setPreferredSize(new Dimension(25, 25));
  AdjRightButton.setActionCommand(INTRADJ_ACTSTR);
  AdjRightButton.setName(SN_ONE);
  AdjRightButton.addActionListener(this);

  BottomRightRBtn.setText("Bottom Right");
  BottomRightRBtn.setPreferredSize(new Dimension(80, 21));
  BottomRightRBtn.setMinimumSize(new Dimension(80, 21));
  BottomRightRBtn.setMaximumSize(new Dimension(80, 21));
  BottomRightRBtn.setEnabled(false);

  AdjDownButton.addActionListener(this);
  AdjDownButton.setName("2");
  AdjDownButton.setActionCommand(INTRADJ_ACTSTR);
  AdjDownButton.setPreferredSize(new Dimension(25, 25));
  AdjDownButton.setMinimumSize(new Dimension(25, 25));
  AdjDownButton.setMaximumSize(new Dimension(25, 25));
  AdjDownButton.setEnabled(false);


  // Column 0 stacks the checkbox and the two radios; columns 1 to 3 form the arrow cross with Up
  // and Down in column 2 and Left and Right on row 1.
  add(IntrEnableChkBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 13, 0, 46), 0, 0));


  add(BottomRightRBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 13, 4, 0), 23, 0));
  add(AdjUpButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  add(AdjLeftButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 31, 0, 0), 0, 0));
  add(AdjRightButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 21), 0, 0));
  add(AdjDownButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 1));
  add(TopLeftRBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 13, 0, 0), 23, 0));

 }

}
