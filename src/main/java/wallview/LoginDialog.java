/*
 * Shows a modal login prompt with a password field and, when the product configuration is in
 * dual-user mode, a choice between Administrator and User, then returns both answers in a
 * two-element array. The method blocks until the dialog closes, then reads the pressed option and
 * the radio buttons.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

final class LoginDialog
{
	public static Object[] ShowLoginBox(Component parentObject, ProductConfiguration rProdConfig)
	{
		final int InptVrtGap = 10;
		
		// Slot 0 holds the typed password, or stays null on cancel or close; slot 1 is true for
		// Administrator, the default selection.
		Object[] RetVal = {null,new Boolean(true)};
		Box InputBox = Box.createVerticalBox();
		
		JPasswordField PwdFld = new JPasswordField();
		JPanel UsrTypPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,InptVrtGap,InptVrtGap));
		JRadioButton UsrBtn = new JRadioButton("User",false);
		JRadioButton AdminBtn = new JRadioButton("Administrator",true);
		ButtonGroup BtnGrp = new ButtonGroup();
		BtnGrp.add(UsrBtn);
		BtnGrp.add(AdminBtn);
		UsrTypPanel.add(AdminBtn,null);
		UsrTypPanel.add(UsrBtn,null);
		
		JPanel PwdPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,InptVrtGap,InptVrtGap));
		PwdPanel.add(new JLabel("Password:"),null);
		PwdPanel.add(PwdFld,null);
		PwdFld.setPreferredSize(new Dimension(100,21));
		
		if(rProdConfig.IsDualUserMode())
			InputBox.add(UsrTypPanel);
		InputBox.add(PwdPanel);
		InputBox.setBorder(BorderFactory.createEtchedBorder(Color.white,
                                                  new Color(148, 145, 140)));
		
		JOptionPane OptionPane = new JOptionPane(InputBox,
   					   							 JOptionPane.PLAIN_MESSAGE,
   					   							 JOptionPane.OK_CANCEL_OPTION,
												 null,null,null);
		OptionPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		JDialog LoginDlg = OptionPane.createDialog(parentObject," Login");
		
		PwdFld.requestFocus();		     
		// show blocks here because dialogs made by JOptionPane.createDialog are modal, so the
		// option value and fields read below are final.
		LoginDlg.show();
		LoginDlg.dispose();
		
		Object ValidOptn = OptionPane.getValue();
		if(ValidOptn != null && ValidOptn instanceof Integer)
		{
			if((Integer)ValidOptn == JOptionPane.OK_OPTION)
				RetVal[0] = new String(PwdFld.getPassword());
		}
		// The radio buttons are read even when their panel was not shown, so outside dual-user
		// mode slot 1 stays true.
		if(UsrBtn.isSelected())
			RetVal[1] = new Boolean(false); 
		return(RetVal);
	}
}
