/*
 * Checks the preset buttons of the virtual screen frame on units started as "mw2000", "mw4500" and
 * "qvhd", plus quick view. Save arms the save toggle, clicks a preset and answers the modal name
 * dialog, and Preset finds a button by its action command and number. Each test then reads the
 * unit's state through State or Shows and the virtual panel's geometry, polling with
 * Harness.WaitFor because the updates land asynchronously.
 */
package wallview;

import static org.junit.Assert.*;

import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The presets of the virtual screen from the start: saved with a name, recalled, named on the buttons. */
public class PresetsTest extends WallTestBase {

	/**
	 * Matches on the part of the name before the first dot, so a name such as "3. Evening" or "3.
	 * <empty>" gives 3.
	 */
	JButton Preset(int n) {
		return Harness.Find(Wall.vsc_frame, JButton.class, b -> "_vscrprstbtn_".equals(b.getActionCommand())
				&& b.getName().split("\\.")[0].equals(String.valueOf(n)));
	}

	/** Arms the save button, clicks the preset and answers the name dialog with the name, or cancels it (null). */
	void Save(int n, String name) throws Exception {
		Harness.OnEdt(() -> Harness.Find(Wall.vsc_frame, JToggleButton.class, b -> "_vscrsavebtn_".equals(b.getActionCommand())).doClick());
		// Queued with invokeLater because the click opens a modal dialog, which would block a
		// synchronous call on the event thread; the test thread waits for the window instead.
		SwingUtilities.invokeLater(() -> Preset(n).doClick());
		JDialog box = Harness.WaitWindow(JDialog.class, " Save as preset " + n, 5000);
		Harness.OnEdt(() -> {
			Harness.Find(box, JTextField.class, f -> true).setText(name);
			// A null name presses Cancel, and any other name, the empty one included, presses OK.
			Harness.Find(box, AbstractButton.class, b -> (name == null ? "Cancel" : "OK").equals(b.getText())).doClick();
		});
	}

	@Test
	public void PresetsAreSavedWithANameRecalledAndNamedOnTheButtons() throws Exception {
		Start("mw2000");
		assertEquals("<empty>", Preset(3).getToolTipText());
		Save(3, "Morning");
		// Window 2 at x 1024 is the layout in force at save time, and the recall below must bring
		// it back.
		assertTrue("saved", Harness.WaitFor(() -> "Morning".equals(State("PRESET_3_NAME")) && "1024".equals(State("PRESET_3_WINDOW_2_DESTINATION_X")), 5000));
		assertTrue("the name on the button", Harness.WaitFor(() -> "Morning".equals(Preset(3).getToolTipText()), 5000));

		Save(4, "");
		assertTrue("an empty name gives the default one", Harness.WaitFor(() -> "Preset 4".equals(Preset(4).getToolTipText()), 5000));
		Save(5, null);
		// A cancel changes nothing, so there is no state to poll for; the fixed pause gives a
		// wrongly stored preset time to show up.
		Thread.sleep(300);
		assertNull("a cancelled save keeps nothing", State("PRESET_5_NAME"));
		assertEquals("<empty>", Preset(5).getToolTipText());

		Execute("windestrect 1 100 100 500 400");
		Execute("windestrect 2 700 800 300 200");
		// Both windows were moved away first, so the x values 0 and 1024 can only come from the
		// recall.
		Harness.OnEdt(() -> Preset(3).doClick());
		assertTrue("recalled on the unit", Harness.WaitFor(() -> "0".equals(State("WINDOW_1_DESTINATION_X")) && "1024".equals(State("WINDOW_2_DESTINATION_X")), 5000));
		assertTrue("recalled on the wall", Harness.WaitFor(() -> Wall.VirtualPanel.VGetPosition(2).equals(new Point(1024, 0))
				&& Wall.VirtualPanel.VGetSize(1).width == 1024, 5000));

		// with a window locked in place a recall is refused
		Harness.OnEdt(() -> Wall.VirtualPanel.VSetCurrentWindow(1, true));
		// Window 1 is made current first because the lock menu item acts on the current window.
		Harness.OnEdt(() -> Wall.WinMenuHandler.LockMI.doClick());
		Execute("windestrect 1 100 100 500 400");
		SwingUtilities.invokeLater(() -> Preset(3).doClick());
		JDialog refused = Harness.WaitWindow(JDialog.class, " Opertaion is not allowed ", 5000);
		assertNotNull("a recall with a window locked is refused", refused);
		Harness.OnEdt(() -> Harness.Find(refused, AbstractButton.class, b -> "OK".equals(b.getText())).doClick());
		// Window 1 keeps the x of 100 it was given before the refused recall.
		assertEquals("100", State("WINDOW_1_DESTINATION_X"));
	}

	@Test
	public void XlsPresetButtonsCarryNumberAndNameAndTheInputSourceIsChosen() throws Exception {
		Start("mw4500");
		// On this unit the button name carries the number and the name, which is "<empty>" until a
		// save.
		assertEquals("3. <empty>", Preset(3).getName());
		Save(3, "Evening");
		assertTrue("saved", Shows("PRESET_3_NAME", "Evening"));
		assertTrue("number and name on the button", Harness.WaitFor(() -> "3. Evening".equals(Preset(3).getName()), 5000));
		Save(7, "Night");
		assertTrue(Harness.WaitFor(() -> "7. Night".equals(Preset(7).getName()), 5000));

		Execute("windestrect 2 100 100 640 512");
		Harness.OnEdt(() -> Preset(3).doClick());
		assertTrue("recalled", Shows("WINDOW_2_DESTINATION_X", "1280"));

		Harness.OnEdt(() -> Wall.VirtualPanel.VSetCurrentWindow(2, true));
		// Opens the window properties frame through its action command, with window 2 already
		// current.
		Harness.OnEdt(() -> Wall.actionPerformed(AdvancedMediaWall.NAV_WINPROP_ACTSTR, null));
		Harness.OnEdt(() -> Wall.winprop_frame.InputSrcBox.setSelectedItem("DVI 2"));
		assertTrue("input source", Shows("WINDOW_2_SIGNAL_SOURCE", "DVI 2"));
		assertTrue(Harness.WaitFor(() -> "DVI 2".equals(Wall.winprop_frame.InputSrcBox.getSelectedItem()), 5000));
	}

	@Test
	public void QuickViewShowsFourWindows() throws Exception {
		Start("qvhd");
		assertEquals("1920", State("WINDOW_1_DESTINATION_WIDTH"));
		Harness.OnEdt(() -> Harness.Find(Wall.vsc_frame, JButton.class, b -> "_vscrqvbtn_".equals(b.getActionCommand())).doClick());
		// Quick view halves the full 1920 width, so window 4 lands in the lower right quarter at
		// 960,540 with size 960x540.
		assertTrue("quad view on the unit", Shows("WINDOW_1_DESTINATION_WIDTH", "960") && "960 540 960 540".equals(State("WINDOW_4_DESTINATION_X")
				+ " " + State("WINDOW_4_DESTINATION_Y") + " " + State("WINDOW_4_DESTINATION_WIDTH") + " " + State("WINDOW_4_DESTINATION_HEIGHT")));
		// The wall's panel is given 10000 ms, twice the usual wait.
		assertTrue("quad view on the wall", Harness.WaitFor(() -> Wall.VirtualPanel.VGetSize(1).width == 960, 10000));
	}
}
