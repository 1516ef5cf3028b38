package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * The "Window Groups" tab. A group joins consecutive windows, from a first one, into a grid
 * that moves as one; the unit keeps up to 15 groups in numbered slots. Create sends
 * "rows x columns first-window" under the new group's slot; Clear dissolves the selected group.
 */
class WindowGroupManager extends JPanel implements ActionListener {

	static final long serialVersionUID = 1L;
	// The main window's component for window commands; the group's slot goes as the window.
	private static final int WINPROP_COMPID = 100;
	private static final int MAX_GROUPS = 15;
	// A group holds four windows at most.
	private static final String [] GROUP_TYPES = {"1x2", "2x1", "1x3", "3x1", "1x4", "4x1", "2x2"};

	ParameterChangeListener pParamChangeListener;
	Component Owner;
	JComboBox TypeBox = new JComboBox(GROUP_TYPES);
	JComboBox AnchorBox = new JComboBox();
	JButton CreateBtn = new JButton("Create");
	JButton ClearBtn = new JButton("Clear");
	JList GroupList = new JList();
	// Rows as CmnCmdManager reads them: slot, type as rows*10+columns, x, y, width, height and
	// the member windows.
	int [][] GroupInfo = new int[0][];

	WindowGroupManager(ParameterChangeListener PrmChLst, ProductConfiguration ProdConfig, Component Owner) {

		pParamChangeListener = PrmChLst;
		this.Owner = Owner;

		for ( int i = 1; i <= ProdConfig.TotalWindows; i++ )
			AnchorBox.addItem(String.valueOf(i));

		JPanel NewGroupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		NewGroupPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), " New Group "));
		NewGroupPanel.add(new JLabel("Rows x columns:"));
		NewGroupPanel.add(TypeBox);
		NewGroupPanel.add(new JLabel("First window:"));
		NewGroupPanel.add(AnchorBox);
		NewGroupPanel.add(CreateBtn);

		JPanel GroupsPanel = new JPanel(new BorderLayout(5, 5));
		GroupsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), " Window Groups "));
		GroupsPanel.add(new JScrollPane(GroupList), BorderLayout.CENTER);
		JPanel ClearPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		ClearPanel.add(ClearBtn);
		GroupsPanel.add(ClearPanel, BorderLayout.SOUTH);

		CreateBtn.addActionListener(this);
		ClearBtn.addActionListener(this);

		setLayout(new BorderLayout(5, 5));
		add(NewGroupPanel, BorderLayout.NORTH);
		add(GroupsPanel, BorderLayout.CENTER);
	}

	/** Reads the groups from the unit and lists them. */
	public void LoadGroupInfo(CmnCmdManager pCmdMgr) {

		GroupInfo = pCmdMgr.ReadWindowGroupInfo();
		if ( GroupInfo == null )
			GroupInfo = new int[0][];

		String [] Items = new String[GroupInfo.length];
		for ( int i = 0; i < GroupInfo.length; i++ ) {
			Items[i] = "Group " + GroupInfo[i][0] + ":  " + GroupInfo[i][1]/10 + "x" + GroupInfo[i][1]%10 + ",  windows";
			for ( int j = 6; j < 10 && GroupInfo[i][j] > 0; j++ )
				Items[i] += " " + GroupInfo[i][j];
		}
		GroupList.setListData(Items);
	}

	public void actionPerformed(ActionEvent e) {

		String Msg = null;

		if ( e.getSource() == CreateBtn ) {
			// The new group takes the lowest free slot.
			int Slot = 1;
			for ( int i = 0; i < GroupInfo.length; i++ )
				if ( GroupInfo[i][0] == Slot ) {
					Slot++;
					i = -1;
				}
			if ( Slot > MAX_GROUPS )
				Msg = "All " + MAX_GROUPS + " window groups are in use";
			else
				Msg = pParamChangeListener.ParameterChanged
				( WINPROP_COMPID, Slot, 826, TypeBox.getSelectedItem() + " " + AnchorBox.getSelectedItem() );
		}

		if ( e.getSource() == ClearBtn ) {
			int Sel = GroupList.getSelectedIndex();
			if ( Sel < 0 || Sel >= GroupInfo.length )
				return;
			Msg = pParamChangeListener.ParameterChanged( WINPROP_COMPID, GroupInfo[Sel][0], 827, null );
		}

		// A locked window, or the unit, can refuse the change.
		if ( Msg != null )
			JOptionPane.showMessageDialog( Owner, Msg, " Window Groups", JOptionPane.WARNING_MESSAGE );
	}
}
