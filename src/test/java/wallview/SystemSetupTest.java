/*
 * Starts the control panel logged in as admin against a UnitServer of a given model and opens the
 * System Setup frame from the main window's setup button. The tests then work its controls as a
 * user would, checking the values that reach the server's state and those read back into the
 * controls. Open must run first in each test: it fills Unit, Screen, Amw and Setup, which the
 * helpers and checks share. Actions that open a modal dialog go through Later, so the test thread
 * stays free to answer them through Harness.Answer; the others go through Harness.OnEdt. The EDID
 * test adds a UnitFtpServer, whose port and folder are put into the unit's state.
 */
package wallview;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.renberen.gmodules.TimingInteractivePanel;
import com.renberen.gmodules.TimingListPanel;
import com.renberen.gmodules.VideoTimingPanel;

import stubs.UnitFtpServer;
import stubs.UnitServer;

/** The System Setup frame, opened from the main window's setup button, against the stand-in unit. */
public class SystemSetupTest {

	UnitServer Unit;
	UnitFtpServer Ftp;
	MWVirtualScreen Screen;
	AdvancedMediaWall Amw;
	SystemSetupFrame Setup;

	/**
	 * Windows close before the servers stop; Ftp is set only by the EDID test, hence its null
	 * check.
	 */
	@After
	public void Stop() throws Exception {
		Harness.CloseAll();
		Unit.Stop();
		if (Ftp != null)
			Ftp.Stop();
	}

	/** Starts the control panel at a stand-in of the model, whose state first takes the key/value pairs, and opens the setup frame. */
	void Open(String model, String... state) throws Exception {
		Unit = Harness.Unit(model);
		// The arguments come in key, value pairs; an odd count would read past the end of the
		// array.
		for (int i = 0; i < state.length; i += 2)
			Unit.GetState().setProperty(state[i], state[i + 1]);
		Screen = Harness.StartLoggedIn(Unit, "admin");
		// The start runs on a thread named ForteMediaWall.main. Joining it, for up to 30 s, lets
		// every frame be built before the setup button is pressed.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("ForteMediaWall.main"))
				t.join(30000);	// the start has built every frame
		// The setup button's first listener is the AdvancedMediaWall that owns the frames, and the
		// tests reach its dispatcher, command manager and frames through it.
		Amw = (AdvancedMediaWall) Screen.SysSetBtn.getActionListeners()[0];
		Harness.OnEdt(() -> Screen.SysSetBtn.doClick());
		// setup_frame is read only after the click has been handled.
		Setup = Amw.setup_frame;
		assertTrue(Setup.isShowing());
	}

	String State(String key) {
		return Unit.GetState().getProperty(key);
	}

	/** Runs the action on the event thread without waiting: it opens a modal dialog. */
	static void Later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	static AbstractButton Button(Container c, String text) {
		return Harness.Find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Picks the file in the file chooser of that title. */
	static void Choose(String title, File file) throws Exception {
		JDialog d = Harness.WaitWindow(JDialog.class, title, 10000);
		// The chooser sits inside the dialog found by its title. Selecting the file and approving
		// on the event thread acts like picking it and pressing the approve button.
		JFileChooser fc = Harness.Find(d.getContentPane(), JFileChooser.class, c -> true);
		Harness.OnEdt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	/** Edit on, the first value set, edit off: the whole timing goes to the unit. */
	static void EditFirstValue(VideoTimingPanel p, String value) throws Exception {
		JCheckBox edit = Harness.Find(p, JCheckBox.class, c -> "Edit".equals(c.getText()));
		Harness.OnEdt(() -> {
			edit.doClick();
			// Once edit is on, the first editable text field found is the value changed; turning
			// edit off again sends the whole timing.
			Harness.Find(p, JTextField.class, f -> f.isEditable()).setText(value);
			edit.doClick();
		});
	}

	/** Selects the slot (counted from 1) and presses the list's button. */
	static void ListButton(TimingListPanel list, int slot, String button) {
		Later(() -> {
			// Slots are counted from 1, so slot 100 is index 99 of the combo box.
			Harness.Find(list, JComboBox.class, c -> true).setSelectedIndex(slot - 1);
			Button(list, button).doClick();
		});
	}

	static String ListItem(TimingListPanel list, int slot) {
		return (String) Harness.Find(list, JComboBox.class, c -> true).getItemAt(slot - 1);
	}

	/** Interactive adjustment on: top left one step right, bottom right one step down, then off. */
	static void Adjust(TimingInteractivePanel p) throws Exception {
		JCheckBox on = Harness.Find(p, JCheckBox.class, c -> true);
		Harness.OnEdt(() -> {
			on.doClick();
			// Button "1" is the step for the top left corner. The radio button whose text starts
			// with Bottom then selects the bottom right corner, which button "2" steps down.
			Harness.Find(p, AbstractButton.class, b -> "1".equals(b.getName())).doClick();
			Harness.Find(p, JRadioButton.class, b -> b.getText().startsWith("Bottom")).doClick();
			Harness.Find(p, AbstractButton.class, b -> "2".equals(b.getName())).doClick();
			on.doClick();
		});
	}

	@Test
	public void TheSettingsOfAWindowsInputReachThatInput() throws Exception {
		// Window 2 is set to show composite input 1, so its picture controls act on the
		// COMPOSITE_INPUT_TIMING_1 keys.
		Open("mw4500", "WINDOW_2_SIGNAL_SOURCE_TYPE", "COMPOSITE", "WINDOW_2_SIGNAL_SOURCE_NUM", "1", "COMPOSITE_INPUT_TIMING_1_SYNC_THRESH", "4");
		// Picture adjustment of the window properties, on window 2's composite input
		Harness.OnEdt(() -> Amw.WallCmdDispatcher.CurrentWindowChanged(2));
		Container pict = Amw.winprop_frame.getContentPane();
		JComboBox scan = Harness.Find(pict, JComboBox.class, c -> c.getActionCommand().equals("_imgscanbox_"));
		assertTrue(scan.isEnabled());
		Harness.OnEdt(() -> {
			for (int i = 0; i < 4; i++) {
				int k = i;
				// The spinners named 0 to 3 get 10 to 13; k is a copy of i because the lambda
				// needs a final value.
				Harness.Find(pict, JSpinner.class, s -> String.valueOf(k).equals(s.getName())).setValue(10 + k);
			}
			scan.setSelectedItem("OVERSCAN");
			Harness.Find(pict, JComboBox.class, c -> c.getActionCommand().equals("_imgasrbox_")).setSelectedItem("WS2");
			Harness.Find(pict, JComboBox.class, c -> c.getActionCommand().equals("_imgshrpbox_")).setSelectedItem("3");
		});
		String in = "COMPOSITE_INPUT_TIMING_1_";
		// Spinners 0 to 3 map to brightness, contrast, saturation and hue, so 10 11 12 13 read
		// back in that order, followed by the three combo box choices.
		assertEquals("10 11 12 13 OVERSCAN WS2 3", State(in + "BRIGHTNESS") + " " + State(in + "CONTRAST") + " " + State(in + "SATURATION")
				+ " " + State(in + "HUE") + " " + State(in + "SCAN") + " " + State(in + "ASPECT_RATIO") + " " + State(in + "FILTER_TYPE"));
		assertEquals("OVERSCAN", scan.getSelectedItem());

		// Phase and sync threshold of window 1's analog input; equalizer and colour space of window 3's DVI input
		Harness.OnEdt(() -> Amw.WallCmdDispatcher.CurrentWindowChanged(1));
		// Window 1's analog input enables the sampling phase but not the cable equalizer; window
		// 3's DVI input enables the opposite.
		assertTrue(Setup.ADCPhaseSpinner.isEnabled() && !Setup.CableEQSpinner.isEnabled());
		Harness.OnEdt(() -> {
			Setup.ADCPhaseSpinner.setValue(5);
			Setup.InSynchThrSpinner.setValue(6);
		});
		Harness.OnEdt(() -> Amw.WallCmdDispatcher.CurrentWindowChanged(3));
		assertTrue(!Setup.ADCPhaseSpinner.isEnabled() && Setup.CableEQSpinner.isEnabled() && Setup.ClrspBox.isEnabled());
		Harness.OnEdt(() -> {
			// The equalizer spinner holds strings, hence "12" rather than 12.
			Setup.CableEQSpinner.setValue("12");
			Setup.ClrspBox.setSelectedItem("BT709");
		});
		assertEquals("5 6 12 BT709", State("RGB_INPUT_TIMING_1_SAMPLE_PHASE") + " " + State("RGB_INPUT_TIMING_1_SYNC_THRESH") + " "
				+ State("DVI_INPUT_TIMING_1_CABLE_EQ") + " " + State("DVI_INPUT_TIMING_1_COLOR_SPACE"));
	}

	/** Shows the page and names each of its controls that is not laid out whole, at its least size, inside the frame. */
	String Unseen(String tab) throws Exception {
		// The page is picked by its tab title, and the layout is allowed to settle before any
		// sizes are read.
		Harness.OnEdt(() -> Setup.SettingsTabPane.setSelectedIndex(Setup.SettingsTabPane.indexOfTab(tab)));
		Harness.Settle();
		StringBuilder unseen = new StringBuilder();
		Harness.OnEdt(() -> Unseen((Container) Setup.SettingsTabPane.getSelectedComponent(), unseen));
		return unseen.toString();
	}

	/**
	 * Walks the page depth first. A button, combo box, spinner or text field is checked but not
	 * entered, so a spinner's inner editor is never checked on its own; any other container is
	 * searched.
	 */
	static void Unseen(Container page, StringBuilder unseen) {
		for (java.awt.Component c : page.getComponents())
			if (c instanceof AbstractButton || c instanceof JComboBox || c instanceof JSpinner || c instanceof JTextField) {
				// A visible control counts as unseen when it is narrower or lower than its minimum
				// size, or when its visible rectangle is smaller than its size. For example, a 60
				// pixel field half cut off by the page edge fails the second test.
				if (c.isVisible() && (c.getWidth() < c.getMinimumSize().width || c.getHeight() < c.getMinimumSize().height
						|| !((javax.swing.JComponent) c).getVisibleRect().getSize().equals(c.getSize())))
					unseen.append(c.getClass().getSimpleName() + " " + c.getName() + " " + c.getBounds() + "; ");
			}
			else if (c instanceof Container)
				Unseen((Container) c, unseen);
	}

	@Test
	public void EveryInputAndOutputControlIsSeenAndASyncPolarityClickReachesTheUnit() throws Exception {
		for (String model : new String[] {"mw2000", "mw4500", "qvhdx"}) {
			// Each later model needs the earlier windows closed and the earlier server stopped;
			// Unit is null only on the first pass.
			if (Unit != null) {
				Harness.CloseAll();
				Unit.Stop();
			}
			Open(model);
			// The model is the assert message, so a failure names the model it happened on.
			assertEquals(model, "", Unseen("Input"));
			assertEquals(model, "", Unseen("Output"));
		}
		// on the screen too: the polarity clicked, in edit mode, goes with the timing when the edit ends
		JCheckBox edit = Harness.Find(Setup.OutputTimingPanel, JCheckBox.class, c -> "Edit".equals(c.getText()));
		Harness.OnEdt(() -> edit.doClick());
		// A real mouse click at the button's centre, which needs a display; the Robot's events
		// arrive as a user's would.
		java.awt.Robot robot = new java.awt.Robot();
		Point p = Setup.HSyncPolBtn.getLocationOnScreen();
		robot.mouseMove(p.x + Setup.HSyncPolBtn.getWidth() / 2, p.y + Setup.HSyncPolBtn.getHeight() / 2);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		// waitForIdle lets the click's events be handled before edit mode is turned off.
		robot.waitForIdle();
		Harness.OnEdt(() -> edit.doClick());
		// The click flips the horizontal polarity to "-" while the vertical one stays "+". It
		// reaches the server only with the timing sent when edit ends.
		assertEquals("- +", State("OUTPUT_TIMING_HORIZ_SYNC_POLARITY") + " " + State("OUTPUT_TIMING_VERT_SYNC_POLARITY"));
	}

	@Test
	public void AnInputNoWindowShowsIsReadWhenChosenAndAfterAChange() throws Exception {
		Open("qvhdx");	// the windows show composite 1 and 2, RGB 1 and DVI 1
		VideoTimingPanel timing = Harness.Find(Setup.inpctr.GetTimingContainer(), VideoTimingPanel.class, p -> true);
		Harness.OnEdt(() -> Setup.InputSrcBox.setSelectedItem("DVI 2"));
		Harness.OnEdt(() -> Setup.CableEQSpinner.setValue("4"));
		Thread.sleep(1500);	// past the read-back, 500 ms after the spinner's last change
		Harness.OnEdt(() -> {});
		assertEquals("4 4", State("DVI_INPUT_TIMING_2_CABLE_EQ") + " " + Setup.CableEQSpinner.getValue());

		Harness.OnEdt(() -> {
			Setup.InputSrcBox.setSelectedItem("RGB 2");
			// List index 1 is timing 2, which the NUMBER key then shows.
			Harness.Find(Setup.inpctr.GetTimingListContainer(), JComboBox.class, c -> true).setSelectedIndex(1);
			Button(Setup.inpctr.GetTimingListContainer(), "Load").doClick();
		});
		assertEquals("1280 2", State("RGB_INPUT_TIMING_2_HORIZ_ACTIVE") + " " + State("RGB_INPUT_TIMING_2_NUMBER"));
		// The fourth field of the timing string is the 1280 just loaded.
		assertEquals("1280", timing.GetTimingStr().split(" ")[3]);

		Unit.GetState().setProperty("DVI_INPUT_TIMING_2_CABLE_EQ", "7");	// changed on the unit meanwhile
		Harness.OnEdt(() -> Setup.InputSrcBox.setSelectedItem("DVI 2"));
		// Choosing DVI 2 again reads the server, so the 7 set there shows. Going back to RGB 2
		// still shows the timing loaded before.
		assertEquals("7", Setup.CableEQSpinner.getValue());
		Harness.OnEdt(() -> Setup.InputSrcBox.setSelectedItem("RGB 2"));
		assertEquals("1280", timing.GetTimingStr().split(" ")[3]);
	}

	@Test
	public void DeinterlaceControlsShowAndSetTheCurrentWindows() throws Exception {
		Open("mw2000", "WINDOW_2_DEINTERLACE_TYPE", "STATIC", "WINDOW_2_FIELD_REVERSAL", "ON");
		// Before any window is made current, the box shows MOTION and not window 2's STATIC.
		assertEquals("MOTION", Setup.IntrlModeBox.getSelectedItem());
		Harness.OnEdt(() -> Amw.WallCmdDispatcher.CurrentWindowChanged(2));
		assertEquals("STATIC", Setup.IntrlModeBox.getSelectedItem());
		assertTrue(Setup.FieldRvrChckBox.isSelected());
		// Switching to window 1, which has no field reversal set, clears the check box.
		Harness.OnEdt(() -> Amw.WallCmdDispatcher.CurrentWindowChanged(1));
		assertFalse(Setup.FieldRvrChckBox.isSelected());
		// the switches sent nothing; a choice goes to window 1 and stays shown after the read-back
		assertEquals("STATIC", State("WINDOW_2_DEINTERLACE_TYPE"));
		Harness.OnEdt(() -> {
			Setup.IntrlModeBox.setSelectedItem("STATIC");
			Setup.FieldRvrChckBox.doClick();
		});
		// The choice goes to window 1, the current one, and both controls keep their values after
		// the read-back.
		assertEquals("STATIC ON", State("WINDOW_1_DEINTERLACE_TYPE") + " " + State("WINDOW_1_FIELD_REVERSAL"));
		assertEquals("STATIC", Setup.IntrlModeBox.getSelectedItem());
		assertTrue(Setup.FieldRvrChckBox.isSelected());
	}

	@Test
	public void InputTimingIsEditedLoadedSavedAndDeleted() throws Exception {
		Open("mw2000");
		VideoTimingPanel timing = Harness.Find(Setup.inpctr.GetTimingContainer(), VideoTimingPanel.class, p -> true);
		TimingListPanel list = (TimingListPanel) Setup.inpctr.GetTimingListContainer();
		EditFirstValue(timing, "30");
		// An edited timing is not a list entry, so its NUMBER is 0.
		assertEquals("30 0", State("INPUT_TIMING_1_HORIZ_FRONT_PORCH") + " " + State("INPUT_TIMING_1_NUMBER"));

		Harness.OnEdt(() -> {
			Harness.Find(list, JComboBox.class, c -> true).setSelectedIndex(1);
			Button(list, "Load").doClick();
		});
		assertEquals("1280 2", State("INPUT_TIMING_1_HORIZ_ACTIVE") + " " + State("INPUT_TIMING_1_NUMBER"));
		assertEquals("+ + 4-Wire OFF", State("INPUT_TIMING_1_HORIZ_SYNC_POLARITY") + " " + State("INPUT_TIMING_1_VERT_SYNC_POLARITY")
				+ " " + State("INPUT_TIMING_1_SYNC_FORMAT") + " " + State("INPUT_TIMING_1_INTERLACE"));
		assertEquals("1280", timing.GetTimingStr().split(" ")[3]);

		// Slot 5 is one of the unit's own entries: saving there is refused and nothing is written.
		ListButton(list, 5, "Save");	// the unit's own entries stay
		assertEquals("You can only modify entries: 100-160", Harness.Answer(" Can not save entry ", null, "OK"));
		assertNull(State("TIMING_LIST_5"));
		ListButton(list, 100, "Save");
		Harness.Answer(" Save timing to the slot 100", "mine", "OK");
		assertTrue(Harness.WaitFor(() -> "100.mine".equals(ListItem(list, 100)), 5000));
		// The saved entry is the name followed by the timing values, in the list's form.
		assertEquals("mine 48 112 248 1280 1 3 38 1024 63981 4 1 1 0", State("TIMING_LIST_100"));
		ListButton(list, 101, "Save");	// without a name
		Harness.Answer(" Save timing to the slot 101", "", "OK");
		// An empty name shows as <nameless> in the list.
		assertTrue(Harness.WaitFor(() -> "101.<nameless>".equals(ListItem(list, 101)), 5000));
		ListButton(list, 100, "Delete");
		Harness.Answer("Delete Entry", null, "Yes");
		assertTrue(Harness.WaitFor(() -> "100.<empty>".equals(ListItem(list, 100)), 5000));
		// Yes to the delete question removes the key from the server, and the slot shows <empty>.
		assertNull(State("TIMING_LIST_100"));

		Adjust(Harness.Find(Setup.inpctr.GetTimingContainer(), TimingInteractivePanel.class, p -> true));
		// The two one-step moves show up in the horizontal back porch and the vertical front
		// porch.
		assertEquals("247 2", State("INPUT_TIMING_1_HORIZ_BACK_PORCH") + " " + State("INPUT_TIMING_1_VERT_FRONT_PORCH"));
	}

	@Test
	public void OutputTimingIsEditedLoadedSavedDeletedAndAdjusted() throws Exception {
		Open("mw2000");
		EditFirstValue(Setup.OutputTimingPanel, "30");
		// As with the input: 30 goes in the first field, and an edited timing has NUMBER 0.
		assertEquals("30 0", State("OUTPUT_TIMING_1_HORIZ_FRONT_PORCH") + " " + State("OUTPUT_TIMING_1_NUMBER"));

		TimingListPanel list = Setup.OutputTListPanel;
		Harness.OnEdt(() -> {
			Harness.Find(list, JComboBox.class, c -> true).setSelectedIndex(1);
			Button(list, "Load").doClick();
		});
		assertEquals("1280 2", State("OUTPUT_TIMING_1_HORIZ_ACTIVE") + " " + State("OUTPUT_TIMING_1_NUMBER"));
		assertEquals("1280", Setup.OutputTimingPanel.GetTimingStr().split(" ")[3]);
		// The main window's resolution follows the load: 2560 is twice the 1280 just loaded,
		// across the two columns of the mw2000's 2 x 2 wall.
		assertTrue(Screen.OutpResLabel.getText(), Screen.OutpResLabel.getText().contains("2560x2048"));	// the wall follows
		assertEquals("+ + 4-Wire OFF", State("OUTPUT_TIMING_1_HORIZ_SYNC_POLARITY") + " " + State("OUTPUT_TIMING_1_VERT_SYNC_POLARITY")
				+ " " + State("OUTPUT_TIMING_1_SYNC_FORMAT") + " " + State("OUTPUT_TIMING_1_INTERLACE"));
		// The polarity buttons and the sync format box show the values read back from the loaded
		// entry.
		assertEquals("+ + 4-Wire", Setup.HSyncPolBtn.getText() + " " + Setup.VSyncPolBtn.getText() + " " + Setup.SyncFormatBox.getSelectedItem());

		ListButton(list, 100, "Save");	// in the list's form, as the entry loaded
		Harness.Answer(" Save timing to the slot 100", "big", "OK");
		assertTrue(Harness.WaitFor(() -> "100.big".equals(ListItem(list, 100)), 5000));
		assertEquals("big 48 112 248 1280 1 3 38 1024 63981 4 1 1 0", State("TIMING_LIST_100"));
		ListButton(list, 100, "Delete");
		Harness.Answer("Delete Entry", null, "Yes");
		assertTrue(Harness.WaitFor(() -> "100.<empty>".equals(ListItem(list, 100)), 5000));

		Adjust(Setup.IntrAdjPanel);	// the bottom right corner goes down: the front porch shrinks
		assertEquals("247 0 OFF", State("OUTPUT_TIMING_1_HORIZ_BACK_PORCH") + " " + State("OUTPUT_TIMING_1_VERT_FRONT_PORCH")
				+ " " + State("OUTPUT_CHANNEL_1_ADJUST_BORDER"));
	}

	@Test
	public void WallConfigurationAndMullionsChangeAndTheUnitReboots() throws Exception {
		Open("mw2000");
		// Only the height changes; the width stays 0.
		Harness.OnEdt(() -> Setup.MulHSpinner.setValue(-20));
		assertEquals("0 -20", State("WALL_MULLION_WIDTH") + " " + State("WALL_MULLION_HEIGHT"));
		assertTrue(Harness.WaitFor(() -> "Overlap Y:".equals(Setup.MLHLabel.getText()), 5000));	// read back after a pause

		// This runs through Later because the change asks a question in a modal dialog.
		Later(() -> Setup.ConfigBox.setSelectedItem("1 x 3"));
		// Answering No keeps the old configuration: the box returns to 2 x 2, and the server's
		// horizontal count stays 2.
		assertTrue(Harness.Answer(" Wall Configuration", null, "No").contains("Factory Defaults"));
		assertTrue(Harness.WaitFor(() -> "2 x 2".equals(Setup.ConfigBox.getSelectedItem()), 5000));
		assertEquals("2", State("WALL_HORIZ_DISPLAY"));
		Later(() -> Setup.ConfigBox.setSelectedItem("1 x 3"));
		// Yes, followed by the restart warning, writes 1 row by 3 columns.
		Harness.Answer(" Wall Configuration", null, "Yes");
		Harness.Answer(" Restart Warning", null, "OK");
		assertTrue(Harness.WaitFor(() -> "3".equals(State("WALL_HORIZ_DISPLAY")), 5000));
		assertEquals("1", State("WALL_VERT_DISPLAY"));
		// While the server reboots it answers nothing, so sysprop gives null.
		assertTrue(Harness.WaitFor(() -> Amw.pCmdManager.GetCmdProcessor().DirectCmdExecute("sysprop") == null, 5000));	// rebooting
	}

	@Test
	public void TheOutputLinkTypeOfA4KMonitorChanges() throws Exception {
		Open("mw4500", "SYSTEM_MODEL_NAME", "SuperView 4K");
		// The SuperView 4K model name puts the 4K link choices in ConfigBox, with single link
		// selected first.
		assertEquals(SystemSetupFrame.CONFIG_SV4K_SINGLE, Setup.ConfigBox.getSelectedItem());
		Later(() -> Setup.ConfigBox.setSelectedItem(SystemSetupFrame.CONFIG_SV4K_DUAL));
		Harness.Answer(" Output Link Type", null, "Yes");
		Harness.Answer(" Restart Warning", null, "OK");
		// Choosing dual link and confirming sets SYSTEM_OUTPUT_DUALLINK to YES on the server.
		assertTrue(Harness.WaitFor(() -> "YES".equals(State("SYSTEM_OUTPUT_DUALLINK")), 5000));
	}

	@Test
	public void NetworkAndSerialPortSettingsReachTheUnitAndABadAddressIsRefused() throws Exception {
		Open("mw2000");
		Harness.OnEdt(() -> {
			// No dialog opens here, so these actions run through OnEdt rather than Later.
			Setup.BaudRateBox.setSelectedItem("9600");
			Setup.EchoCheckBox.doClick();
		});
		assertEquals("9600 OFF", State("SERIAL_PORT_1_BAUD_RATE") + " " + State("SERIAL_PORT_1_ECHO"));
		assertEquals("9600", Setup.BaudRateBox.getSelectedItem());	// read back, not the old values
		assertFalse(Setup.EchoCheckBox.isSelected());

		Later(() -> {
			Setup.HostNameField.setText("wall7");
			// 300 is out of range for an address part, so Apply is refused. The address field goes
			// back to the server's value, and the host name typed alongside it is not sent either.
			Setup.IPAddressField.setText("127.0.0.300");
			Setup.NetsApplyButton.doClick();
		});
		assertEquals("Invalid IP address", Harness.Answer(" Parsing Error ", null, "OK"));
		assertTrue(Harness.WaitFor(() -> "127.0.0.1".equals(Setup.IPAddressField.getText()), 5000));
		assertEquals("mediawall", State("SYSTEM_HOSTNAME"));

		Later(() -> {
			Setup.IPAddressField.setText("127.0.0.2");
			Setup.SMaskField.setText("255.255.0.0");
			Setup.GtwField.setText("127.0.0.254");
			Setup.NetsApplyButton.doClick();
		});
		// A valid address sends all four values and warns of a restart. The test waits for the
		// gateway and then reads the rest.
		Harness.Answer(" Restart Warning", null, "OK");
		assertTrue(Harness.WaitFor(() -> "127.0.0.254".equals(State("SYSTEM_GATEWAY_IP")), 5000));
		assertEquals("wall7 127.0.0.2 255.255.0.0", State("SYSTEM_HOSTNAME") + " " + State("SYSTEM_IP_ADDRESS") + " " + State("SYSTEM_SUBNET_MASK"));
	}

	@Test
	public void PortsOutOfRangeAreRefusedAndANewWebPortReboots() throws Exception {
		Open("mw4500");
		Later(() -> {
			// 79 is refused as a web port and "23a" as a telnet port. The FTP port 2121 opens no
			// dialog and is written at once.
			Setup.HTTPPortBox.setText("79");
			Setup.HTTPPortBox.postActionEvent();
		});
		assertEquals("Invalid port number", Harness.Answer("Web Server Port", null, "OK"));
		Later(() -> {
			Setup.TelnetPortBox.setText("23a");
			Setup.TelnetPortBox.postActionEvent();
		});
		Harness.Answer("Telnet Port", null, "OK");
		Harness.OnEdt(() -> {
			Setup.FTPPortBox.setText("2121");
			Setup.FTPPortBox.postActionEvent();
		});
		// The refused ports leave the server at 80 and 23.
		assertEquals("80 23 2121", State("SYSTEM_PORT_HTTP") + " " + State("SYSTEM_PORT_IP") + " " + State("SYSTEM_PORT_FTP"));
		Later(() -> {
			Setup.HTTPPortBox.setText("8080");
			Setup.HTTPPortBox.postActionEvent();
		});
		// A valid web port is confirmed by a message naming it, then a restart warning, before it
		// is written.
		assertTrue(Harness.Answer("Web Server Port", null, "OK").contains("8080"));
		Harness.Answer(" Restart Warning", null, "OK");
		assertEquals("8080", State("SYSTEM_PORT_HTTP"));
	}

	@Test
	public void TheVideoRouterPlacesInputsOnItsSlots() throws Exception {
		Open("qvhdx");
		assertEquals(new Point(2, 1), Setup.pVideoMapper.InputMap[2]);	// S-video 1 from slot 3
		Later(() -> Setup.VideoMapBtn.doClick());
		JDialog map = Harness.WaitWindow(JDialog.class, " Input Video Map", 10000);
		Harness.Settle();
		JPanel slot1 = (JPanel) Harness.Find(map.getContentPane(), JLabel.class, l -> l.getText().equals("Slot 1")).getParent();
		JPanel slot8 = (JPanel) Harness.Find(map.getContentPane(), JLabel.class, l -> l.getText().equals("Slot 8")).getParent();
		Harness.OnEdt(() -> {
			Harness.Find(slot8, JComboBox.class, c -> true).setSelectedItem("Composite");
			// Slot 8 is made composite input 3, slot 1 is set to None, and OK sends the map.
			Harness.Find(slot8, JSpinner.class, s -> true).setValue(3);
			Harness.Find(slot1, JComboBox.class, c -> true).setSelectedItem("None");
			Button(map.getContentPane(), "OK").doClick();
		});
		// Composite 3's source becomes slot 8, and composite 1 has no source once slot 1 is None.
		assertTrue(Harness.WaitFor(() -> "8".equals(State("COMPOSITE_INPUT_TIMING_3_SIGNAL_SOURCE")), 10000));
		assertNull(State("COMPOSITE_INPUT_TIMING_1_SIGNAL_SOURCE"));
		// Inputs on untouched slots keep their sources: composite 2 on slot 2, S-video 1 on slot 3
		// and component 1 on slot 5.
		assertEquals("2 3 5", State("COMPOSITE_INPUT_TIMING_2_SIGNAL_SOURCE") + " " + State("SVIDEO_INPUT_TIMING_1_SIGNAL_SOURCE")
				+ " " + State("COMPONENT_INPUT_TIMING_1_SIGNAL_SOURCE"));
		assertTrue(Harness.WaitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JWindow && w.isShowing()), 10000));	// all is read back
		// Reloading the controls refills InputMap from the server. Index 7, for slot 8, holds (1,
		// 3) for composite 3, and index 0, for slot 1, holds (0, 0) for None.
		Harness.OnEdt(() -> Setup.LoadSetupControls(Amw.pCmdManager));
		assertEquals(new Point(1, 3), Setup.pVideoMapper.InputMap[7]);
		assertEquals(new Point(0, 0), Setup.pVideoMapper.InputMap[0]);
	}

	@Test
	public void EdidEntriesAreCapturedRenamedLoadedExportedImportedAndDeleted() throws Exception {
		// Both paths sit under target, and the exported file is deleted first so its content comes
		// from this run.
		File folder = new File("target/edid-ftp"), local = new File("target/edid-local.txt");
		local.delete();
		// Port 0 lets the FTP server take a free port, which is then given to the unit's state
		// together with the folder.
		Ftp = new UnitFtpServer("127.0.0.1", 0, folder);
		Open("mw4500", "SYSTEM_PORT_FTP", String.valueOf(Ftp.GetPort()), "STANDIN_FTP_FOLDER", folder.getPath());
		Harness.OnEdt(() -> Setup.SettingsTabPane.setSelectedIndex(Setup.SettingsTabPane.indexOfTab("EDID Management")));
		EDIDPanel edid = Setup.pEDIDPanel;
		// The list is filled after the tab shows; its items read " n. name", counted from 1.
		assertTrue(Harness.WaitFor(() -> " 1. Factory 1080p".equals(edid.EDIDListBox.getItemAt(0)), 5000));

		Later(() -> {
			edid.EDIDListBox.setSelectedIndex(3);	// protected
			edid.CaptureBtn.doClick();
		});
		// Index 3 is entry 4, a protected one, so the capture is refused; only entries 11 to 60
		// can take a capture.
		assertEquals("Captured EDID can be saved to entries 11 through 60 only", Harness.Answer("Capture EDID to list", null, "OK"));
		Later(() -> {
			edid.EDIDListBox.setSelectedIndex(11);
			edid.CaptureBtn.doClick();
		});
		// Index 11 is entry 12, which the capture fills and names Display.
		assertTrue(Harness.WaitFor(() -> " 12. Display".equals(edid.EDIDListBox.getItemAt(11)), 10000));
		Later(() -> edid.RenameBtn.doClick());
		Harness.Answer(" Rename entry 12", "Wall", "OK");
		assertTrue(Harness.WaitFor(() -> " 12. Wall".equals(edid.EDIDListBox.getItemAt(11)), 5000));

		// Input index 1 is input 2, so Load writes the selected entry 12's data to EDID_IN_2_DATA.
		Harness.OnEdt(() -> edid.InputTypeNumBox.setSelectedIndex(1));
		Later(() -> edid.LoadBtn.doClick());
		assertTrue(Harness.WaitFor(() -> "U2412M".equals(edid.InputEDIDInfoPanel.MonitorLabel.getText()), 10000));
		assertEquals("DEL A0B1 U2412M 1920x1200@60 0", State("EDID_IN_2_DATA"));
		Later(() -> edid.ResetBtn.doClick());
		// Reset puts back the input's own EDID, named WallView.
		assertTrue(Harness.WaitFor(() -> "WallView".equals(edid.InputEDIDInfoPanel.MonitorLabel.getText()), 10000));

		Later(() -> edid.ExportBtn.doClick());
		Choose(" Specify a file name to export EDID list entry 12", local);
		assertTrue(Harness.Answer("EDID export", null, "OK").contains("entry 12"));
		// The exported file carries the entry's new name.
		assertTrue(new String(Files.readAllBytes(local.toPath())).contains("NAME=Wall"));
		Later(() -> {
			edid.EDIDListBox.setSelectedIndex(12);
			edid.ImportBtn.doClick();
		});
		Choose(" Enter the file name to import EDID to the list entry 13", local);
		// Importing the same file into index 12 gives entry 13 the name Wall as well.
		assertTrue(Harness.WaitFor(() -> " 13. Wall".equals(edid.EDIDListBox.getItemAt(12)), 10000));

		Later(() -> {	// closing the delete question's window keeps the entry
			edid.EDIDListBox.setSelectedIndex(11);
			edid.DelBtn.doClick();
		});
		// Settled waits until the dialog has finished showing before the close event is sent to
		// it.
		JDialog box = Harness.Settled(Harness.WaitWindow(JDialog.class, "Delete list entry", 10000));
		// A WINDOW_CLOSING event acts like the window's close button, and the empty OnEdt that
		// follows lets the resulting events run before the checks.
		Harness.OnEdt(() -> box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING)));
		Harness.OnEdt(() -> {});
		assertEquals(" 12. Wall", edid.EDIDListBox.getItemAt(11));
		assertEquals("DEL A0B1 U2412M 1920x1200@60 0", State("EDID_12_DATA"));

		Later(() -> {
			edid.EDIDListBox.setSelectedIndex(11);
			edid.DelBtn.doClick();
		});
		Harness.Answer("Delete list entry", null, "Yes");
		assertTrue(Harness.WaitFor(() -> " 12. <empty>".equals(edid.EDIDListBox.getItemAt(11)), 5000));
		// Deleting entry 12 leaves entry 13's imported copy of its data in place.
		assertEquals("DEL A0B1 U2412M 1920x1200@60 0", State("EDID_13_DATA"));
	}

	@Test
	public void AlarmsOfTheUnitShowInTheSystemMonitor() throws Exception {
		Open("mw4500");
		// At the start there is no alarm, and power supply B's panel has the no-alarm colour.
		assertEquals(SetupControlFrame.NOALARM_PCOLOR, Setup.AlarmPanelPSB.getBackground());
		Unit.GetState().setProperty("SYSTEM_TEMPERATURE_ALARM", "YES");
		Unit.GetState().setProperty("SYSTEM_BOARD_TEMPERATURE", "77.5");
		Unit.GetState().setProperty("SYSTEM_POWER_SENSE_B", "20");
		Unit.GetState().setProperty("SYSTEM_POWER_SENSE_A", "255");	// not fitted
		// The monitor is driven by calling the timer's first listener directly, instead of waiting
		// for the timer to tick.
		java.awt.event.ActionListener monitor = Amw.SMTimer.getActionListeners()[0];
		Later(() -> {
			for (int i = 0; i < 10; i++)	// the unit is read on every tenth tick
				monitor.actionPerformed(null);
		});
		for (String[] alarm : new String[][] {{" Temperature Alarm", "Warning! Maximum temperature exceeded"}, {" Power Supply B", "Power supply line voltage is low or off"}}) {
			JDialog d = Harness.WaitWindow(JDialog.class, alarm[0], 10000);
			JCheckBox off = Harness.Find(d.getContentPane(), JCheckBox.class, c -> true);	// "Do not show this message again"
			// Each alarm box is ticked before its OK, as a user silencing it would do.
			Harness.OnEdt(() -> off.setSelected(true));
			assertEquals(alarm[1], Harness.Answer(alarm[0], null, "OK"));
		}
		// 77.5 shows as 77 C, so the fraction is dropped rather than rounded up.
		assertEquals("77 C", Setup.BoardTempLabel.getText());
		assertEquals(SetupControlFrame.ALARM_PCOLOR, Setup.TempAlarmPanel.getBackground());
		assertEquals(SetupControlFrame.ALARM_PCOLOR, Setup.AlarmPanelPSB.getBackground());
		// A reading of 255 counts as not fitted and shows gray, not the alarm colour.
		assertEquals(Color.GRAY, Setup.AlarmPanelPSA.getBackground());
	}
}
