package wallview;

import com.renberen.cmdproc.ResourceManager;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The router of the video input card (product 10): 16 slots, taken by composite inputs (one slot
 * each), S-video (two) and component (three). In a map, x is the kind (0 none, 1 composite,
 * 2 S-video, 3 component) and y the input number, as CmnCmdManager.BuildInputVideoMap builds it.
 */
public class VideoInputMapper
{
	static final String[] KIND_NAMES = { "None", "Composite", "S-Video", "Component" };
	static final int MAP_SLOTS = 16;

	String ResPath;
	Point[] InputMap = new Point[0];

	public VideoInputMapper(String resPath)
	{
		ResPath = resPath;
	}

	// A null map (no video card) shows every slot empty.
	public void SetInputMap(Point[] map)
	{
		InputMap = (map == null) ? new Point[0] : map;
	}

	/**
	 * Shows the map. When editable, OK returns the new map and Cancel null; otherwise the map is
	 * only shown and null is returned.
	 */
	public Point[] ShowSetupDialog(Component owner, boolean editable)
	{
		JComboBox[] KindBoxes = new JComboBox[MAP_SLOTS];
		JSpinner[] NumSpinners = new JSpinner[MAP_SLOTS];
		JPanel MapPanel = new JPanel(new GridLayout(MAP_SLOTS / 2, 2, 15, 2));
		for (int i = 0; i < MAP_SLOTS; i++) {
			Point p = (i < InputMap.length) ? InputMap[i] : new Point(0, 0);
			KindBoxes[i] = new JComboBox(KIND_NAMES);
			KindBoxes[i].setSelectedIndex(p.x);
			KindBoxes[i].setEnabled(editable);
			NumSpinners[i] = new JSpinner(new SpinnerNumberModel(Math.max(p.y, 1), 1, MAP_SLOTS, 1));
			NumSpinners[i].setEnabled(editable);
			JPanel SlotPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			SlotPanel.add(new JLabel("Slot " + (i + 1)));
			SlotPanel.add(KindBoxes[i]);
			SlotPanel.add(NumSpinners[i]);
			MapPanel.add(SlotPanel);
		}

		JOptionPane pane = new JOptionPane(MapPanel, JOptionPane.PLAIN_MESSAGE,
				editable ? JOptionPane.OK_CANCEL_OPTION : JOptionPane.DEFAULT_OPTION);
		JDialog D = pane.createDialog(owner, " Input Video Map");
		D.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(ResPath, "logo_icon.gif")));
		D.setVisible(true);
		D.dispose();

		Object obj = pane.getValue();
		if (!editable || !(obj instanceof Integer) || (((Integer) obj).intValue() != JOptionPane.OK_OPTION))
			return null;

		// An input's first slot decides; the slots it spans after it follow it whatever they show.
		// The kind code is also the number of slots (a none slot is one).
		Point[] map = new Point[MAP_SLOTS];
		for (int i = 0; i < MAP_SLOTS; ) {
			int kind = KindBoxes[i].getSelectedIndex();
			int num = (kind == 0) ? 0 : ((Integer) NumSpinners[i].getValue()).intValue();
			for (int j = 0; (j < Math.max(kind, 1)) && (i < MAP_SLOTS); j++, i++)
				map[i] = new Point(kind, num);
		}
		InputMap = map;
		return map;
	}
}
