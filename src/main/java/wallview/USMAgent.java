package wallview;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.AccessManager;

/** The user and security agent: checks a login with the unit and is the "Administrator" tab,
 * where the administrator sets the user and administrator passwords and the password protection.
 */
public class USMAgent extends JPanel implements ActionListener {

	private TCmdProcessor pCmdProcessor;
	private SimTerminal pTerminal;
	private AccessManager pAccessManager;
	private JPasswordField UserPwField = new JPasswordField(12);
	private JPasswordField AdminPwField = new JPasswordField(12);
	private JCheckBox PwProtectChkBox = new JCheckBox("Password protection");
	private JButton ApplyBtn = new JButton("Apply");

	/**
	 * @param pc the product
	 * @param cm the unit's command manager
	 * @param term the terminal messages go to, or null
	 * @param am the access manager whose restrictions an administrator login lifts, or null
	 * @param adminPassword the administrator password of the session, or null for a user session
	 */
	public USMAgent(ProductConfiguration pc, CmnCmdManager cm, SimTerminal term, AccessManager am, String adminPassword) {
		super(new FlowLayout(FlowLayout.LEFT));
		pCmdProcessor = cm.GetCmdProcessor();
		pTerminal = term;
		pAccessManager = am;
		JPanel FieldPanel = new JPanel(new GridLayout(3, 2, 5, 5));
		FieldPanel.add(new JLabel("Administrator password:"));
		FieldPanel.add(AdminPwField);
		if (pc.IsDualUserMode()) {
			FieldPanel.add(new JLabel("User password:"));
			FieldPanel.add(UserPwField);
		}
		FieldPanel.add(PwProtectChkBox);
		FieldPanel.add(ApplyBtn);
		add(FieldPanel);
		String prot = cm.GetSystemPropertyStr("SYSTEM_WCP_PASSWORD_PROTECT");
		PwProtectChkBox.setSelected(prot == null || prot.equalsIgnoreCase("ON"));
		ApplyBtn.addActionListener(this);
		SetControlsEnabled(false);
	}

	/** Asks the unit to check the password of the administrator or the user.
	 * @param password the password entered
	 * @param fAdmin true for the administrator
	 * @param fApply true to lift the access restrictions when the administrator is accepted
	 * @return the password's hash value when the unit accepts it, another value when not
	 */
	public int AvtDoctor(String password, boolean fAdmin, boolean fApply) {
		int hash = GetHashValue(password, 0).intValue();
		String resp = pCmdProcessor.DirectCmdExecute("wcplogin " + (fAdmin ? "ADMIN " : "USER ") + password);
		if (resp == null || resp.trim().length() > 0)
			return ~hash;
		if (fAdmin && fApply) {
			if (pAccessManager != null)
				pAccessManager.SetRestrictionsEnabled(false);
			SetControlsEnabled(true);
		}
		return hash;
	}

	/** A hash of the text, started from the seed. */
	public static Integer GetHashValue(String s, int seed) {
		int h = seed;
		for (int i = 0; i < s.length(); i++)
			h = 31 * h + s.charAt(i);
		return Integer.valueOf(h);
	}

	private void SetControlsEnabled(boolean fEnable) {
		UserPwField.setEnabled(fEnable);
		AdminPwField.setEnabled(fEnable);
		PwProtectChkBox.setEnabled(fEnable);
		ApplyBtn.setEnabled(fEnable);
	}

	public void actionPerformed(ActionEvent e) {
		String err = null;
		if (UserPwField.getPassword().length > 0)
			err = Send("wcpsetpassword USER " + new String(UserPwField.getPassword()), err);
		if (AdminPwField.getPassword().length > 0)
			err = Send("wcpsetpassword ADMIN " + new String(AdminPwField.getPassword()), err);
		err = Send("wcppwordprot " + (PwProtectChkBox.isSelected() ? "ON" : "OFF"), err);
		UserPwField.setText("");
		AdminPwField.setText("");
		if (err != null)
			JOptionPane.showMessageDialog(this, err, " Administrator", JOptionPane.ERROR_MESSAGE);
		else if (pTerminal != null)
			pTerminal.AddLine("Administrator settings saved.");
	}

	private String Send(String cmd, String err) {
		String resp = pCmdProcessor.DirectCmdExecute(cmd);
		if (resp == null)
			return "No response from the unit";
		return resp.trim().length() > 0 ? resp.trim() : err;
	}
}
