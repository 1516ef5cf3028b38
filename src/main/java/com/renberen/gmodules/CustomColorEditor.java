package com.renberen.gmodules;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Opens a modal color chooser without the swatch and HSB panels, matched by class name (HSB, now named HSV, also by display name). On OK it
 * forwards the color as the event source, with ActionName as the command.
 */
public class CustomColorEditor implements ActionListener 
{
	private JDialog			CstClrDialog;
	private JColorChooser	CstColorChooser;
	private ActionListener	ActionReceiver;
	private String			ActionNameStr;
	
	public CustomColorEditor(Component parent,ActionListener CstClrActionListener,String ActionName,Color SelectedColor	)
	{
		ActionReceiver = CstClrActionListener;
		ActionNameStr = ActionName;
		
		CstColorChooser = new JColorChooser(SelectedColor);
		AbstractColorChooserPanel [] ColorPeltes = CstColorChooser.getChooserPanels();
				
		for(int z = 0;z < ColorPeltes.length;z++)
		{
			String str = ColorPeltes[z].getClass().getName();
			if ( str.equals("javax.swing.colorchooser.DefaultSwatchChooserPanel") ) CstColorChooser.removeChooserPanel(ColorPeltes[z]);			
			if ( str.equals("javax.swing.colorchooser.DefaultHSBChooserPanel") || ColorPeltes[z].getDisplayName().equals(UIManager.getString("ColorChooser.hsvNameText",CstColorChooser.getLocale())) ) CstColorChooser.removeChooserPanel(ColorPeltes[z]);
		}
						
		// This listener serves both OK and cancel. The dialog is modal, so the constructor returns
		// only after it closes.
		CstClrDialog = JColorChooser.createDialog(parent," Select custom color",true,CstColorChooser,this,this);
		CstClrDialog.setVisible(true);
		CstClrDialog.dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only the "OK" command is forwarded; cancel is dropped.
		if ( e.getActionCommand().toUpperCase().equals("OK") )
			if ( ActionReceiver != null ) ActionReceiver.actionPerformed(new ActionEvent(CstColorChooser.getColor(),ActionEvent.ACTION_FIRST,ActionNameStr));
	}
}
