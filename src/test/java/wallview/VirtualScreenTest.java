/*
 * Checks the virtual screen of the main window, started through WallTestBase at a local unit.
 * Ratio measures the panel, and the aspect tests poll it because the resize may not follow the
 * click at once. The chosen ratio is checked in the unit's WCP_DATA key and again after a fresh
 * start at the same unit. The second test clicks the frame's own buttons on the event thread, then
 * uses a Robot for real mouse and key input, so it needs a screen.
 */
package wallview;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The virtual screen from the start: its aspect ratio kept on the unit, its frame buttons and the terminal. */
public class VirtualScreenTest extends WallTestBase {

	/** Width over height of the wall's picture on the screen. */
	static double Ratio(AdvancedMediaWall w) {
		// Measured from the live panel size, so 4:3 is about 1.333 and 16:9 about 1.778. Callers
		// allow 0.02 either way.
		return (double) w.VirtualPanel.getWidth() / w.VirtualPanel.getHeight();
	}

	@Test
	public void TheWallShowsAt43Or169AndTheChoiceIsKeptOnTheUnit() throws Exception {
		AdvancedMediaWall w = Start("mw2000");
		assertEquals("4:3 at the start", 4.0 / 3, Ratio(w), 0.02);
		Harness.OnEdt(() -> w.setup_frame.AR169RBtn.doClick());
		assertTrue("16:9 shows", Harness.WaitFor(() -> Math.abs(Ratio(w) - 16.0 / 9) < 0.02, 5000));
		assertTrue(State("WCP_DATA").contains("VSAR=169"));
		Stop(w);

		// Wall is assigned too, so the base class's teardown stops this second window. Reusing
		// Unit keeps the state written by the first start.
		AdvancedMediaWall again = Wall = Start(Unit);
		assertTrue("16:9 after a new start", Harness.WaitFor(() -> Math.abs(Ratio(again) - 16.0 / 9) < 0.02, 5000));
		// The setup frame is opened through the navigation action, so its radio buttons show the
		// ratio that was loaded.
		Harness.OnEdt(() -> again.actionPerformed(AdvancedMediaWall.NAV_SYSSET_ACTSTR, null));
		assertTrue(again.setup_frame.AR169RBtn.isSelected());
		Harness.OnEdt(() -> again.setup_frame.AR43RBtn.doClick());
		assertTrue(Harness.WaitFor(() -> Math.abs(Ratio(again) - 4.0 / 3) < 0.02, 5000));
		assertTrue(State("WCP_DATA").contains("VSAR=43"));
	}

	@Test
	public void MinimiseMaximiseRestoreTerminalAndLogOut() throws Exception {
		AdvancedMediaWall w = Start("mw2000");
		MWVirtualScreen vs = w.vsc_frame;
		int width = vs.getWidth();
		Harness.OnEdt(() -> vs.CtrMaxBtn.doClick());
		assertTrue("maximised", vs.getWidth() > width);
		Harness.OnEdt(() -> vs.CtrMaxBtn.doClick());
		assertEquals("restored", width, vs.getWidth());
		Harness.OnEdt(() -> vs.CtrMinBtn.doClick());
		assertEquals("minimised", Frame.ICONIFIED, vs.getExtendedState() & Frame.ICONIFIED);
		// The window is set back to normal so that it is on screen for the robot's click.
		Harness.OnEdt(() -> vs.setExtendedState(Frame.NORMAL));

		// Ctrl, Ctrl, T on the virtual screen shows the terminal
		Robot r = new Robot();
		r.setAutoDelay(30);
		java.awt.Point p = w.VirtualPanel.getLocationOnScreen();
		// A click a quarter of the way into the panel gives it focus before the keys are sent.
		r.mouseMove(p.x + w.VirtualPanel.getWidth() / 4, p.y + w.VirtualPanel.getHeight() / 4);
		r.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		for (int key : new int[] {KeyEvent.VK_CONTROL, KeyEvent.VK_CONTROL, KeyEvent.VK_T}) {
			r.keyPress(key);
			r.keyRelease(key);
		}
		assertTrue("the terminal shows", Harness.WaitFor(() -> w.CmdTerminal.isShowing(), 5000));

		// The click is queued without waiting for it, since it brings up a warning dialog that is
		// found and answered next.
		SwingUtilities.invokeLater(() -> vs.CtrCloseBtn.doClick());
		JDialog warning = Harness.WaitWindow(JDialog.class, " Close Application Warning", 5000);
		Harness.OnEdt(() -> Harness.Find(warning, AbstractButton.class, b -> "OK".equals(b.getText())).doClick());
		JTextArea log = Harness.Find(w.CmdTerminal.getContentPane(), JTextArea.class, a -> true);
		// Confirming the close sends WCPLOGOUT, which the terminal logs after its prompt.
		assertTrue("logged out", Harness.WaitFor(() -> log.getText().contains(">WCPLOGOUT"), 5000));
	}
}
