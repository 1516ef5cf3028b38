/*
 * Runs the control panel against an mw4500 unit and presses Ctrl key combinations into the command
 * terminal's field. It checks that the windows' positions in the unit's state move after the
 * start, and that the terminal echoes each speed and mode change. It then checks that the
 * positions stop changing after the stop.
 */
package wallview;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import stubs.UnitServer;

/** The bounce demo that the Ctrl keys in the terminal start, steer and stop. */
public class BounceDemoTest {

	UnitServer Unit;

	@After
	public void Stop() throws Exception {
		Unit.Stop();
		Harness.CloseAll();
	}

	/** The keys pressed with Ctrl held, one after the other, between two of the demo's steps. */
	static void Ctrl(JTextField f, int... codes) throws Exception {
		// Every code goes to every key listener inside one event-thread task, so no other event
		// runs between them; no keyTyped or keyReleased is sent.
		Harness.OnEdt(() -> {
			for (int code : codes)
				for (KeyListener l : f.getKeyListeners())
					l.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/**
	 * Four x,y pairs for windows 1 to 4, each followed by a space; a missing key reads as null.
	 */
	String Places() {
		Properties s = Unit.GetState();
		String places = "";
		for (int i = 1; i <= 4; i++)
			places += s.getProperty("WINDOW_" + i + "_DESTINATION_X") + "," + s.getProperty("WINDOW_" + i + "_DESTINATION_Y") + " ";
		return places;
	}

	@Test
	public void CtrlKeysInTheTerminalRunTheWindowsAroundTheWallAndStopThem() throws Exception {
		Unit = Harness.Unit("mw4500");
		AdvancedMediaWall w = Harness.Built(Harness.StartLoggedIn(Unit, "admin"));
		JTextField cmd = Harness.Find(w.CmdTerminal.getContentPane(), JTextField.class, f -> true);
		JTextArea shown = Harness.Find(w.CmdTerminal.getContentPane(), JTextArea.class, a -> true);
		String start = Places();
		Ctrl(cmd, KeyEvent.VK_B);
		assertTrue(Harness.WaitFor(() -> !Places().equals(start), 5000));
		assertTrue(shown.getText().contains("Bounce Demo started..."));
		Ctrl(cmd, KeyEvent.VK_F, KeyEvent.VK_S, KeyEvent.VK_S, KeyEvent.VK_S, KeyEvent.VK_S, KeyEvent.VK_S, KeyEvent.VK_S, KeyEvent.VK_C, KeyEvent.VK_E);
		// the speed goes no lower than 1
		assertTrue(shown.getText(), shown.getText().contains("speed: 6\nBounce Demo speed: 5\nBounce Demo speed: 4\nBounce Demo speed: 3\n"
				+ "Bounce Demo speed: 2\nBounce Demo speed: 1\nBounce Demo speed: 1\nBounce Demo window collision enabled: false\nBounce Demo stopped...\n"));
		String stopped = Places();
		// After the stop, 300 ms with unchanged positions stands for the demo no longer moving the
		// windows.
		Thread.sleep(300);
		assertEquals(stopped, Places());
	}
}
