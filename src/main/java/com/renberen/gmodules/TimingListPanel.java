/*
 * Shows a combo box of 160 numbered timing slots with Load, Save and Delete buttons and an
 * optional Show timing values checkbox. User actions go to a TimingListCommandListener with the
 * panel's name and the slot number. SetList rebuilds the items from an array of space-separated
 * records and stores each record's 13 timing values in a table, which the selection handler later
 * hands to the listener. Every handler reads the slot number back from the item text before the
 * first ".", so the item format built in SetList is part of the contract. Saving and deleting are
 * refused for slots below 100.
 */
package com.renberen.gmodules;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TimingListPanel extends JPanel implements ActionListener
{
 private static final int TOTAL_LIST_ITEMS=160;
 /**
  * Handlers compare this with the zero-based combo index, hence the -1: index 98 (slot 99) is
  * refused, index 99 (slot 100) allowed.
  */
 private static final int SAVE_PERM_LEVEL=100;
 private static final int TOTAL_TIMING_VALUES=13;
 public  static final String EmptyEntryStr="<empty>";
 public  static final String NoNameEntryStr="<nameless>";

 /**
  * Static, so one table is shared by every TimingListPanel and a SetList on any panel overwrites
  * the rows it parses. Row iTel holds slot iTel+1; rows of slots listed as empty keep older
  * values, but the selection handler never reads them.
  */
 private static String[][]    TimingValues=new String[TOTAL_LIST_ITEMS][TOTAL_TIMING_VALUES];

 private JComboBox TListBox=new JComboBox(new DefaultComboBoxModel());
 /**
  * Last selected combo index, written by the selection handler and reselected by SetList after a
  * rebuild.
  */
 private int SelIndex=0;

 private JButton LoadButton=new JButton();
 private JButton SaveButton=new JButton();
 private JButton DeleteButton=new JButton();
 private JCheckBox ShowTimingChkBox=new JCheckBox("Show timing values");

 private TimingListCommandListener pCmdListener;
 private boolean fIntEnabled;      // internal update enabled or disabled

 private boolean fEnableStatus;    // enabled or disabled

 public TimingListPanel(String PanName, TimingListCommandListener PCL, boolean EnableTimingCheckBox)
 {
  this.pCmdListener=PCL;
  fIntEnabled=true;
  this.setName(PanName);
  setBorder(new TitledBorder(BorderFactory.
         createEtchedBorder(Color.white,new Color(148, 145, 140)),
         " Timing List "));
  setLayout(new GridBagLayout());
  TListBox.setMinimumSize(new Dimension(190,22));
  TListBox.setPreferredSize(new Dimension(190,22));
  TListBox.setEditable(false);
  TListBox.setFocusable(true);
  TListBox.setActionCommand("listbox_upd");
  TListBox.addActionListener(this);

  ShowTimingChkBox.addActionListener(this);
  // The checkbox shares the combo box's command, so ticking it runs the selection branch and
  // re-sends the current slot with the new preview flag. When the constructor flag is false the
  // checkbox stays wired but is never added.
  ShowTimingChkBox.setActionCommand(TListBox.getActionCommand());

  LoadButton.addActionListener(this);
  SaveButton.addActionListener(this);
  DeleteButton.addActionListener(this);

  ShowTimingChkBox.setPreferredSize(new Dimension(125, 21));
  ShowTimingChkBox.setMinimumSize(new Dimension(125, 21));

  LoadButton.setText("Load");
  LoadButton.setMargin(new Insets(2, 10, 2, 10));
  LoadButton.setPreferredSize(new Dimension(60, 22));
  LoadButton.setMinimumSize(new Dimension(60, 22));
  LoadButton.setSize(new Dimension(60, 22));
  LoadButton.setMaximumSize(new Dimension(60, 22));
  SaveButton.setText("Save");
  SaveButton.setMargin(new Insets(2, 10, 2, 10));
  SaveButton.setPreferredSize(new Dimension(60, 22));
  SaveButton.setMinimumSize(new Dimension(60, 22));
  SaveButton.setSize(new Dimension(60, 22));
  SaveButton.setMaximumSize(new Dimension(60, 22));
  DeleteButton.setText("Delete");
  DeleteButton.setMargin(new Insets(2, 5, 2, 5));
  DeleteButton.setPreferredSize(new Dimension(60, 22));
  DeleteButton.setMinimumSize(new Dimension(60, 22));
  DeleteButton.setSize(new Dimension(60, 22));
  DeleteButton.setMaximumSize(new Dimension(60, 22));
  add(TListBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 9, 2, 0), 0, 0));
  add(LoadButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 19, 2, 0), 0, 0));
  add(SaveButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 16, 2, 0), 0, 0));
  add(DeleteButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 15, 2, 5), 0, 0));
  if(EnableTimingCheckBox)
  {
   add(ShowTimingChkBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 30), 0, 0));
   setMinimumSize(new Dimension(446,90));
   setPreferredSize(new Dimension(446,90));
  }
  else
  {
   setMinimumSize(new Dimension(446,70));
   setPreferredSize(new Dimension(446,70));
  }

  fEnableStatus=true;
 }

 /**
  * setSelected fires no action event, so the listener sees the new flag only at the next selection
  * or checkbox click.
  */
 public void SetPreviewModeEnabled(boolean F)
 {
  ShowTimingChkBox.setSelected(F);
 }

 public void SetPanelEnabled(boolean F)
 {
  TListBox.setEnabled(F);
  LoadButton.setEnabled(F);
  SaveButton.setEnabled(F);
  DeleteButton.setEnabled(F);
  // Disabling also clears the preview checkbox before disabling it.
  if(!F) SetPreviewModeEnabled(false);
  ShowTimingChkBox.setEnabled(F);

  fEnableStatus=F;
 }

 public boolean IsPanelEnabled()
 {
  return fEnableStatus;
 }

 /**
  * The item of slot i, counted from 1.
  */
 public String GetListEntry(int i)
 {
  // Returns the whole item text, such as "7.<empty>"; an i outside 1 to 160 gets null from the
  // default model.
  return (String) TListBox.getItemAt(i - 1);
 }

 public void SetList(String[] strArr)
 {
  SetList(strArr, SelIndex);
 }

 public void SetList(String[] strArr, int SelIdx)
 {
  // Set to false so the action events fired while items are removed, added and reselected are
  // ignored by actionPerformed; reset to true at the end.
  fIntEnabled=false;
  TListBox.removeAllItems();

  // strArr[0] is never read; slot n comes from strArr[n]. A null array or any other length fills
  // the box with error placeholders and disables the whole panel.
  if(strArr==null || strArr.length!=TOTAL_LIST_ITEMS+1)
  {
   for(int iTel=0;iTel<TOTAL_LIST_ITEMS;iTel++)
   {
    TListBox.addItem((iTel+1)+"<internal error>");
   }
   SetPanelEnabled(false);
  }
  else
  {
   for(int iTel=0;iTel<TOTAL_LIST_ITEMS;iTel++)
   {
    String StrNum=String.valueOf(iTel+1)+".";
    // Items read "N.label", e.g. "7.<empty>", and handlers split on "." to get the slot number
    // back. 2 tokens mean empty, 14 mean one leading token plus 13 values, and 15 add a one-word
    // name before the values. Any other count is listed as empty.
    StringTokenizer ST=new StringTokenizer(strArr[iTel+1]," ");

    // token count tells the entry kind: empty, nameless or named
    switch(ST.countTokens())
    {
     case 2:
     default:  {TListBox.addItem(StrNum+EmptyEntryStr);
                break;}

     case 14:  {
                ST.nextToken();
                TListBox.addItem(StrNum+NoNameEntryStr);
                for(int x=0;x<TOTAL_TIMING_VALUES;x++) TimingValues[iTel][x]=ST.nextToken();
                break;
               }

     // Example: strArr[7] = "A N v1 ... v13" has 15 tokens, so slot 7 is listed as "7.N" and row 6
     // of TimingValues gets v1 to v13.
     case 15:  {
                ST.nextToken();
                TListBox.addItem(StrNum+ST.nextToken());
                for(int x=0;x<TOTAL_TIMING_VALUES;x++) TimingValues[iTel][x]=ST.nextToken();
                break;
               }
    }
   }
  }

  // Uses the remembered SelIndex, so the slot chosen before a rebuild stays selected.
  TListBox.setSelectedIndex(SelIndex);
  fIntEnabled=true;
 }

 /**
  * Branches compare the command with button captions, which JButton uses as its default action
  * command, so renaming a button changes which branch it reaches.
  */
 public void actionPerformed(ActionEvent E)
 {
  String evtString = E.getActionCommand();

  if(fIntEnabled)
  {
   if(evtString.equals(DeleteButton.getText()))  // DELETE entry
   {
    if(TListBox.getSelectedIndex()<SAVE_PERM_LEVEL-1)
    {
     JOptionPane.showMessageDialog(null,
              "You can only delete entries: "+SAVE_PERM_LEVEL+"-"+TOTAL_LIST_ITEMS,
                      " Can not delete entry ",JOptionPane.WARNING_MESSAGE);

    }
    else
    {
     // E_Number is the number before the ".", so it is 1-based, one more than the combo index.
     StringTokenizer ST=new StringTokenizer((String) TListBox.getSelectedItem(),".");
     int E_Number=Integer.parseInt(ST.nextToken());
     boolean fDeleteOk=false;

     String MsgString=ST.nextToken();

     // An empty slot never reaches the dialog, so fDeleteOk stays false and nothing is sent.
     if(!MsgString.equals(EmptyEntryStr))
     {
      int ans=JOptionPane.showConfirmDialog(null,
         "This will delete the current entry. Continue?",
             "Delete Entry",JOptionPane.YES_NO_OPTION);

      if(ans==JOptionPane.YES_OPTION)   // we do delete!
      {
       fDeleteOk=true;
      }
      else fDeleteOk=false;

     }

     if(fDeleteOk && pCmdListener!=null)
     {
      pCmdListener.DeleteEntry(this.getName(), E_Number);
     }
    }
   }
   else
   if(evtString.equals(LoadButton.getText()))
   {
    // Load has no slot limit and is sent even for an empty slot.
    StringTokenizer ST=new StringTokenizer((String) TListBox.getSelectedItem(),".");
    int E_Number=Integer.parseInt(ST.nextToken());
    if(pCmdListener!=null) pCmdListener.LoadEntry(this.getName(),E_Number);
   }

   if(evtString.equals(SaveButton.getText()))
   {
    if(TListBox.getSelectedIndex()<SAVE_PERM_LEVEL-1)
    {
     JOptionPane.showMessageDialog(null,
              "You can only modify entries: "+SAVE_PERM_LEVEL+"-"+TOTAL_LIST_ITEMS,
                      " Can not save entry ",
                      JOptionPane.WARNING_MESSAGE);

    }
    else
    {
     StringTokenizer ST=new StringTokenizer((String) TListBox.getSelectedItem(),".");
     int E_Number=Integer.parseInt(ST.nextToken());
     // 0 is also JOptionPane.YES_OPTION, so an empty slot skips the overwrite question and goes
     // straight to the name dialog; answering No returns 1 and ends the save.
     int ans=0;
     if(!ST.nextToken().equals(EmptyEntryStr))
     {
      ans=JOptionPane.showConfirmDialog(null,
                                "This entry is not empty. Overwrite?",
                                "Save Entry",JOptionPane.YES_NO_OPTION);
     }

     if(ans==JOptionPane.YES_OPTION || ans==0)
     {
      JPanel panel_1 = new JPanel(new BorderLayout());
      TextLimitField TxtField=new TextLimitField(23);

      panel_1.add(new JLabel("Optional name can be entered here:"), BorderLayout.NORTH);
      panel_1.add(TxtField, BorderLayout.SOUTH);

      ans=JOptionPane.showConfirmDialog(this,panel_1,
                 " Save timing to the slot "+E_Number,
                 JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);

      // Cancel or closing the dialog sends nothing; the name is passed as getText returns it,
      // possibly empty.
      if(ans==JOptionPane.OK_OPTION)
      {
       if(pCmdListener!=null) pCmdListener.SaveEntry(this.getName(),E_Number,TxtField.getText());
      }
     }
    }

   }
   else
   if(evtString.equals(TListBox.getActionCommand()))
   {
    // Stored before parsing, so SetList can restore it even when parsing below fails.
    SelIndex=TListBox.getSelectedIndex();

    int E_Number=0;

    // Any exception, such as an item with nothing after the "." or no selection, is swallowed and
    // the listener is not called.
    try
    {
     StringTokenizer ST=new StringTokenizer((String) TListBox.getSelectedItem(),".");
     E_Number=Integer.parseInt(ST.nextToken());
     String[] TValues=null;
     // Only a non-empty slot passes its stored row; for an empty one TValues stays null and the
     // preview checkbox is cleared, so the listener gets false.
     if(!ST.nextToken().equals(EmptyEntryStr))
     {
      TValues=TimingValues[E_Number-1];
     }
     else
     {
      ShowTimingChkBox.setSelected(false);
     }

     if(pCmdListener!=null)
     pCmdListener.SelectedEntryChanged(this.getName(), E_Number,
                                       ShowTimingChkBox.isSelected(), TValues);
    }
    catch(Exception e)     // Catch 'noSuchToken'
    {
    }
   }
  }
 }
}
