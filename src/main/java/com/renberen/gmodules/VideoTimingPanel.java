package com.renberen.gmodules;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Shows the eight timing values (horizontal then vertical front porch, sync, back porch and
 * active) under the timing's name. The Edit box makes them editable; its action also goes to the
 * owner, which sends GetTimingStr() when the box is unchecked. Previewed list values show in red.
 */
public class VideoTimingPanel extends JPanel implements ActionListener
{
	static final long serialVersionUID = 1L;
	private static final Color LABEL_COLOR = new Color(0, 0, 164);
	private static final String[] VALUE_NAMES = {"Front Porch:", "Sync:", "Back Porch:", "Active:"};
	private JTextField[] ValueFields = new JTextField[8];
	private JLabel NameLabel = new JLabel();
	private JLabel DescrLabel = new JLabel();
	private JCheckBox EditChkBox = new JCheckBox("Edit");
	private AccessManager pAccessManager;

	public VideoTimingPanel(ActionListener Owner, String Name, AccessManager AccessMngr)
	{
		super(new GridBagLayout());
		setName(Name);
		pAccessManager = AccessMngr;
		EditChkBox.setActionCommand(Name + "_edtchkbx_");
		EditChkBox.setFocusable(false);
		EditChkBox.addActionListener(Owner);
		EditChkBox.addActionListener(this);
		NameLabel.setForeground(LABEL_COLOR);
		DescrLabel.setForeground(LABEL_COLOR);

		// Five rows, so that the panel fits the 115 pixel high output timing box of SetupControlFrame.
		EditChkBox.setMargin(new Insets(0, 0, 0, 0));
		add(NameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		add(new JLabel("Horizontal"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		add(new JLabel("Vertical"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		add(DescrLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		add(EditChkBox, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		// Field i is horizontal value i for i < 4 and vertical value i - 4 after that.
		for(int i = 0; i < ValueFields.length; i++)
		{
			ValueFields[i] = new JTextField();
			ValueFields[i].setHorizontalAlignment(SwingConstants.RIGHT);
			ValueFields[i].setPreferredSize(new Dimension(60, 18));
			ValueFields[i].setMinimumSize(ValueFields[i].getPreferredSize());
			ValueFields[i].setEditable(false);
			add(ValueFields[i], new GridBagConstraints(1 + i / 4, 1 + i % 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		}
		for(int i = 0; i < VALUE_NAMES.length; i++)
			add(new JLabel(VALUE_NAMES[i]), new GridBagConstraints(0, 1 + i, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
	}

	public String GetEditBoxActionCmd()
	{
		return EditChkBox.getActionCommand();
	}

	public boolean isEditBoxChecked()
	{
		return EditChkBox.isSelected();
	}

	/**
	 * The eight values separated by single spaces, e.g. "16 96 48 640 10 2 33 480".
	 */
	public String GetTimingStr()
	{
		String TmgStr = ValueFields[0].getText().trim();
		for(int i = 1; i < ValueFields.length; i++)
			TmgStr += " " + ValueFields[i].getText().trim();
		return TmgStr;
	}

	/**
	 * Only the first eight entries are shown; list entries hold more.
	 */
	public void SetTimingValues(String[] Values)
	{
		for(int i = 0; i < ValueFields.length; i++)
			ValueFields[i].setText(Values[i]);
	}

	/**
	 * A null description leaves it blank.
	 */
	public void SetTimingName(String Name, String Descr)
	{
		NameLabel.setText(Name);
		DescrLabel.setText(Descr);
	}

	public void SetPreviewModeEnabled(boolean Enabled)
	{
		for(int i = 0; i < ValueFields.length; i++)
			ValueFields[i].setForeground(Enabled ? Color.RED : Color.BLACK);
	}

	/**
	 * Disabling leaves edit mode without telling the owner. A panel under access restriction is not
	 * enabled again here.
	 */
	public void SetPanelEnabled(boolean Enabled)
	{
		if(Enabled && pAccessManager != null && pAccessManager.IsAccessManaged(EditChkBox))
			return;
		if(!Enabled)
		{
			EditChkBox.setSelected(false);
			actionPerformed(null);
		}
		EditChkBox.setEnabled(Enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		for(int i = 0; i < ValueFields.length; i++)
			ValueFields[i].setEditable(EditChkBox.isSelected());
	}
}
