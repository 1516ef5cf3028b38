/*
 * Runs the SuperWall Configuration Utility through its main method against two mw4500 UnitServers
 * on port 80. The tests click through its windows and check what it writes to superwall.config,
 * what the units hold afterwards, and how it starts and stops the server at the
 * SuperWallServerPort port. Setup skips every test unless that system property is set and deletes
 * any old superwall.config first. Teardown sends .SW_EXIT to that server, closes the windows,
 * stops both units and deletes the file again.
 */
package wallview;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;

import stubs.UnitServer;

/**
 * The SuperWall Configuration Utility from its start. The build runs this test in a working folder of its
 * own, with stubs/bin on PATH and the server's port in SuperWallServerPort (pom.xml).
 */
public class SuperWallConfigManagerTest {

	/**
	 * A relative path, so it names the file in the working folder: the one the utility writes and
	 * the server's start reads.
	 */
	static final File CONFIG = new File("superwall.config");
	UnitServer Left, Right;
	JFrame Utility;

	@Before
	public void StartUtility() throws Exception {
		// Assume throws before Left is set, so the test is skipped rather than failed, and StopAll
		// must cope with Left still being null.
		Assume.assumeNotNull(Integer.getInteger("SuperWallServerPort"));	// only in the build's own working folder
		// An old file would change what the utility starts from, and it would give the
		// failing-start test a configuration to find.
		CONFIG.delete();
		Left = Harness.UnitOnPort80("mw4500");
		Right = Harness.UnitOnPort80("mw4500");
		SuperWallConfigManager.main(new String[0]);
		Utility = Harness.WaitWindow(JFrame.class, " SuperWall Configuration Utility ", 5000);
	}

	@After
	public void StopAll() throws Exception {
		// Left is null only when StartUtility was skipped, and in that case nothing was started.
		if (Left == null)
			return;
		Server().DirectCmdExecute(".SW_EXIT");
		Harness.CloseAll();
		Left.Stop();
		Right.Stop();
		CONFIG.delete();
	}

	/**
	 * A processor with no command vector, aimed at the form on localhost at the
	 * SuperWallServerPort port. The tests read a reply string from it, or null once the server is
	 * stopped.
	 */
	static TCmdProcessor Server() {
		TCmdProcessor p = new TCmdProcessor(null);
		p.SetFullPath("http://localhost/goform/MiloGoForm/MiloGoForm", Integer.getInteger("SuperWallServerPort"));
		p.SetFailedConnectStatusMessageEnabled(false);
		return p;
	}

	/** Clicks the button of the window later, as a person would: what it opens may wait for an answer. */
	static void Click(java.awt.Window w, String text) {
		AbstractButton b = Harness.Find(w, AbstractButton.class, x -> text.equals(x.getText()));
		// doClick runs later on the event thread. A modal dialog the click opens then blocks that
		// thread and not the test, which stays free to answer it.
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Types the text and fires the field's action as the Enter key would, also later on the event
	 * thread, since the check this starts may open a message box.
	 */
	static void Enter(JTextField box, String text) {
		SwingUtilities.invokeLater(() -> {
			box.setText(text);
			box.postActionEvent();
		});
	}

	@Test
	public void TheUtilityLaysOutTheUnitsMapsTheWindowsAndSynchronisesThem() throws Exception {
		// A unit of another model. It serves first as a wrong product and then, once stopped, as
		// an address where nothing answers.
		UnitServer other = Harness.UnitOnPort80("mw2000");
		// The left unit's windows 1 and 3 start with their priorities swapped, so the final check
		// shows that both units get 1 2 3 4 back.
		Left.GetState().setProperty("WINDOW_1_PRIORITY", "3");
		Left.GetState().setProperty("WINDOW_3_PRIORITY", "1");
		Click(Utility, "SuperWall Configuration");
		Harness.Answer(" SuperWall setup: step 1 of 3", null, "Next");
		JDialog step2 = Harness.WaitWindow(JDialog.class, " SuperWall setup: step 2 of 3", 5000);
		JTextField first = Harness.Find(step2, JTextField.class, f -> true);
		// The second field is the one Find returns that is not the first.
		JTextField second = Harness.Find(step2, JTextField.class, f -> f != first);

		// Refused: a bad address, a unit of another product, and an address where no unit answers.
		Enter(first, "127.0.0");
		Harness.Answer(" IP Address ", null, "OK");
		Enter(first, other.GetAddress());
		Harness.Answer("Add media wall processor ", null, "OK");
		other.Stop();
		Enter(first, other.GetAddress());
		Harness.Answer(" Add media wall processor ", null, "OK");

		Enter(first, Left.GetAddress());
		Enter(second, Right.GetAddress());
		JComboBox<?> leftBox = Harness.Find(step2, JComboBox.class, c -> true);
		JComboBox<?> rightBox = Harness.Find(step2, JComboBox.class, c -> c != leftBox);
		// Each layout box is expected to become enabled once its unit has answered, which may take
		// up to 10 s.
		assertTrue(Harness.WaitFor(() -> leftBox.isEnabled() && rightBox.isEnabled(), 10000));
		Harness.OnEdt(() -> {
			leftBox.setSelectedItem("2 x 2");
			rightBox.setSelectedItem("2 x 3");
		});
		Click(step2, "Next");
		JDialog step3 = Harness.WaitWindow(JDialog.class, " SuperWall setup: step 3 of 3 ", 10000);
		Harness.OnEdt(() -> Harness.Find(step3, JCheckBox.class, b -> true).doClick());
		Click(step3, "OK");
		Harness.Answer(" Super Wall Configuration ", null, "OK");
		Harness.Answer(" Configuration validation  ", null, "OK");

		Properties cfg = new Properties();
		try (FileInputStream in = new FileInputStream(CONFIG)) {
			cfg.load(in);
		}
		// A 2 x 2 unit beside a 2 x 3 one makes a wall 2 rows high and 2 + 3 = 5 columns wide,
		// from 2 units. The layout value is "1" followed by the unit count, as WallConfig writes
		// it.
		assertEquals("12 2 5 2", cfg.getProperty("SUPER_WALL_LAYOUT") + " " + cfg.getProperty("SUPER_WALL_VERT") + " "
				+ cfg.getProperty("SUPER_WALL_HORIZ") + " " + cfg.getProperty("WALL_COUNT"));
		// Each unit keeps its address and the rows and columns chosen for it, numbered in the
		// order the addresses were entered.
		assertEquals(Left.GetAddress() + " 2 2 " + Right.GetAddress() + " 2 3", cfg.getProperty("MW_1_IP_ADDR") + " "
				+ cfg.getProperty("MW_1_VERT") + " " + cfg.getProperty("MW_1_HORIZ") + " " + cfg.getProperty("MW_2_IP_ADDR")
				+ " " + cfg.getProperty("MW_2_VERT") + " " + cfg.getProperty("MW_2_HORIZ"));
		// Seven virtual windows are expected. The first is in the global form "0 1 G" and the
		// others are regional, in the notation WallConfig uses.
		assertEquals("7 0 1 G 1 2 R 2 2 R 2 4 R", cfg.getProperty("WIN_COUNT") + " " + cfg.getProperty("VWIN_1") + " "
				+ cfg.getProperty("VWIN_2") + " " + cfg.getProperty("VWIN_3") + " " + cfg.getProperty("VWIN_7"));
		// The left unit takes its new layout; both units have their windows back in their own order.
		assertEquals("2 2", Left.GetState().getProperty("WALL_VERT_DISPLAY") + " " + Left.GetState().getProperty("WALL_HORIZ_DISPLAY"));
		assertEquals("2 3", Right.GetState().getProperty("WALL_VERT_DISPLAY") + " " + Right.GetState().getProperty("WALL_HORIZ_DISPLAY"));
		for (UnitServer u : new UnitServer[] {Left, Right})
			assertEquals("1 2 3 4", u.GetState().getProperty("WINDOW_1_PRIORITY") + " " + u.GetState().getProperty("WINDOW_2_PRIORITY")
					+ " " + u.GetState().getProperty("WINDOW_3_PRIORITY") + " " + u.GetState().getProperty("WINDOW_4_PRIORITY"));
	}

	@Test
	public void TheUtilityStartsAndStopsTheServer() throws Exception {
		try (FileOutputStream out = new FileOutputStream(CONFIG)) {
			// Writes the two-unit configuration the control test uses, so the server has a file to
			// start from.
			SuperWallControlTest.WallConfig(Left, Right).store(out, null);
		}
		JButton start = Harness.Find(Utility, JButton.class, b -> "Start".equals(b.getText()));
		// Finding the label by its text also checks the stopped state at the start; that same
		// label object is then polled.
		JLabel state = Harness.Find(Utility, JLabel.class, l -> "Server is stopped".equals(l.getText()));
		Click(Utility, "Start");
		assertTrue(Harness.WaitFor(() -> "Server is running".equals(state.getText()), 20000));
		// While the server runs, it answers sysprop with a SuperWall model name.
		assertTrue(Server().DirectCmdExecute("sysprop").contains("SYSTEM_MODEL_NAME=SuperWall"));
		Click(Utility, "Stop");
		assertTrue(Harness.WaitFor(() -> "Server is stopped".equals(state.getText()), 10000));
		// The button reads Start again after the stop, and the server no longer replies, so
		// DirectCmdExecute gives null.
		assertEquals("Start", start.getText());
		assertNull(Server().DirectCmdExecute("systime"));
	}

	@Test
	public void AServerThatFailsToStartIsNotSeenRunningAndItsLogSaysWhy() throws Exception {
		// Found before the start and polled until visible, which marks the start as failed.
		JButton log = Harness.Find(Utility, JButton.class, b -> "Error Log".equals(b.getText()));
		Click(Utility, "Start");	// there is no superwall.config
		assertTrue(Harness.WaitFor(log::isVisible, 20000));
		// A Start button is still there, so the failed start left the utility in its stopped
		// state.
		assertNotNull(Harness.Find(Utility, JButton.class, b -> "Start".equals(b.getText())));
		Click(Utility, "Error Log");
		SimTerminal shown = Harness.WaitWindow(SimTerminal.class, " Log File", 5000);
		// The log explains the failure by naming the missing superwall.config.
		assertTrue(Harness.Find(shown.getContentPane(), JTextArea.class, a -> true).getText().contains("superwall.config"));
	}
}
