/*
 * Runs every test once for each model in Models. Before each test the WallView applet is launched
 * through WallViewExample at a local unit of that model, and the setup waits until its navigation
 * frame shows. A test presses a navigation button on the event thread, works a component found in
 * the frame that opens, then checks the unit's state Properties. StateIs polls those Properties
 * where the write reaches the unit later. The second parameter is the label of the panel menu's
 * layout item for that model. After each test the unit is stopped and every window is closed.
 */
package wallview;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import example.WallViewExample;
import stubs.UnitServer;

/** The WallView applet from the launcher at the products it builds its own frames for. */
@RunWith(Parameterized.class)
public class WallViewTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> Models() {
		// Each row gives the model name for Harness.Unit and that model's view-item label. The
		// name pattern puts the model in each test's title.
		return Arrays.asList(new Object[][] {{"quadview22", "Quad View"}, {"dualview2", "Dual View"}});
	}

	final String Model, ViewItem;
	UnitServer Unit;
	WallView Applet;

	public WallViewTest(String model, String viewItem) {
		Model = model;
		ViewItem = viewItem;
	}

	@Before
	public void Launch() throws Exception {
		Unit = Harness.Unit(Model);
		Applet = WallViewExample.Launch("127.0.0.1:" + Unit.GetPort());
		// Waiting here lets every test press nav_frame's buttons at once.
		assertTrue(Harness.WaitFor(() -> Applet.nav_frame.isShowing(), 10000));
	}

	@After
	public void Stop() throws Exception {
		Unit.Stop();
		Harness.CloseAll();
	}

	String State(String key) {
		return Unit.GetState().getProperty(key);
	}

	/**
	 * Polls for up to five seconds and gives false if the value never appears.
	 */
	boolean StateIs(String key, String value) throws Exception {
		return Harness.WaitFor(() -> value.equals(State(key)), 5000);
	}

	@Test
	public void TheVirtualScreenShowsTheUnitsWindows() throws Exception {
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnWindow.doClick());
		assertTrue(Applet.vsc_frame.isShowing());
		int n = Applet.VirtualPanel.GetWindowCount();
		// The panel holds one frame per window the unit reports. Each position matches the unit's
		// X and Y, and each tag starts with the source, a dash and the window number.
		assertEquals(Integer.parseInt(State("SYSTEM_WIN_COUNT")), n);
		for (int i = 1; i <= n; i++) {
			assertEquals(new Point(Integer.parseInt(State("WINDOW_" + i + "_DESTINATION_X")), Integer.parseInt(State("WINDOW_" + i + "_DESTINATION_Y"))),
					Applet.VirtualPanel.VGetPosition(i));
			assertTrue(Applet.VirtualPanel.GetSourceTypeTag(i).startsWith(State("WINDOW_" + i + "_SIGNAL_SOURCE") + "-" + i));
		}
	}

	@Test
	public void MovingAWindowChangesTheUnit() throws Exception {
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnWindow.doClick());
		// Window frames are named with their window number as text.
		JInternalFrame w = Harness.Find(Applet.VirtualPanel, JInternalFrame.class, f -> "2".equals(f.getName()));
		Harness.OnEdt(() -> {
			long t = System.currentTimeMillis();
			// Press at (50,50), drag to (20,70), release: a move 30 left and 20 down in the
			// frame's own coordinates. The asserts then expect X below 512 and Y above 0.
			w.dispatchEvent(new MouseEvent(w, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, 50, 50, 1, false, MouseEvent.BUTTON1));
			w.dispatchEvent(new MouseEvent(w, MouseEvent.MOUSE_DRAGGED, t, InputEvent.BUTTON1_DOWN_MASK, 20, 70, 1, false, MouseEvent.BUTTON1));
			w.dispatchEvent(new MouseEvent(w, MouseEvent.MOUSE_RELEASED, t, 0, 20, 70, 1, false, MouseEvent.BUTTON1));
		});
		Point p = Applet.VirtualPanel.VGetPosition(2);
		assertTrue(p.toString(), p.x < 512 && p.y > 0);
		assertEquals(String.valueOf(p.x), State("WINDOW_2_DESTINATION_X"));
		assertEquals(String.valueOf(p.y), State("WINDOW_2_DESTINATION_Y"));
	}

	@Test
	public void TheWindowFrameChangesTheWindowRectangle() throws Exception {
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnWindow.doClick());
		assertTrue(Applet.winctr_frame.isShowing());
		// The spinner found showing is taken as the width field, and 300 must reach window 1's
		// width on the unit.
		JSpinner width = Harness.Find(Applet.winctr_frame.getContentPane(), JSpinner.class, s -> s.isShowing());
		Harness.OnEdt(() -> width.setValue(300));
		assertTrue(StateIs("WINDOW_1_DESTINATION_WIDTH", "300"));
	}

	@Test
	public void TheInputFrameChangesTheInputSource() throws Exception {
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnInput.doClick());
		assertTrue(Applet.inpctr_frame.isShowing());
		// Source buttons carry the name of the source they select.
		JRadioButton svideo = Harness.Find(Applet.inpctr_frame.getContentPane(), JRadioButton.class, b -> "SVIDEO".equals(b.getName()));
		Harness.OnEdt(() -> svideo.doClick());
		assertTrue(StateIs("WINDOW_1_SIGNAL_SOURCE", "SVIDEO"));
	}

	@Test
	public void TheSetupFrameChangesTheOutputTimingAndTheNetworkSettings() throws Exception {
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnCfg.doClick());
		SetupControlFrame setup = Applet.cfg_frame;
		assertTrue(setup.isShowing());
		// Ticking the box allows the 1024 field to be edited. Unticking it sends the timing, which
		// is how 800 reaches the unit.
		JCheckBox edit = Harness.Find(setup.OutputTimingPanel, JCheckBox.class, b -> true);
		Harness.OnEdt(() -> {
			edit.doClick();
			Harness.Find(setup.OutputTimingPanel, JTextField.class, f -> f.getText().equals("1024")).setText("800");
			edit.doClick();
		});
		assertTrue(StateIs("OUTPUT_TIMING_HORIZ_ACTIVE", "800"));

		Harness.OnEdt(() -> {
			setup.IPAddressField.setText("127.0.0.9");
			// Apply is queued, not run inside this task, because it brings up a restart warning.
			// The unit already holds the new address before OK is pressed.
			java.awt.EventQueue.invokeLater(() -> setup.NetsApplyButton.doClick());
		});
		JDialog restart = Harness.WaitWindow(JDialog.class, " Restart Warning", 5000);
		assertEquals("127.0.0.9", State("SYSTEM_IP_ADDRESS"));
		Harness.OnEdt(() -> Harness.Find(restart, AbstractButton.class, b -> "OK".equals(b.getText())).doClick());
		// Confirming the restart closes the navigation frame.
		assertTrue(Harness.WaitFor(() -> !Applet.nav_frame.isShowing(), 5000));
	}

	@Test
	public void AnOutputTimingLoadedFromTheListIsApplied() throws Exception {
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnCfg.doClick());
		SetupControlFrame setup = Applet.cfg_frame;
		// Loads entry 2 of the list. Reopening the setup frame then shows 1280 as the fourth field
		// of the timing string and 63981 as the horizontal frequency.
		SystemSetupTest.ListButton(setup.OutputTListPanel, 2, "Load");
		assertTrue(StateIs("OUTPUT_TIMING_HORIZ_ACTIVE", "1280"));
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnCfg.doClick());
		assertEquals("1280", setup.OutputTimingPanel.GetTimingStr().split(" ")[3]);
		assertEquals(63981, ((Number) setup.HFreqField.getValue()).intValue());
	}

	@Test
	public void TheViewItemOfThePanelMenuLaysOutTheWindows() throws Exception {
		Unit.GetState().setProperty("WINDOW_1_DESTINATION_X", "100");
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnWindow.doClick());
		// On this platform the menu's trigger comes with the press.
		Harness.OnEdt(() -> Applet.VirtualPanel.dispatchEvent(new MouseEvent(Applet.VirtualPanel, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		JMenuItem item = null;
		// The menu opens in a window of its own, so each showing window is searched until the
		// model's item turns up.
		for (Window w : Window.getWindows())
			if (item == null && w.isShowing())
				item = Harness.Find(w, JMenuItem.class, i -> ViewItem.equals(i.getText()));
		JMenuItem view = item;
		Harness.OnEdt(() -> view.doClick());
		assertTrue(StateIs("WINDOW_1_DESTINATION_X", "0"));
		// The layout puts window 1 at X 0 with height 768 on the dual model and 384 on the quad
		// model.
		assertEquals(Model.equals("dualview2") ? "768" : "384", State("WINDOW_1_DESTINATION_HEIGHT"));
	}

	@Test
	public void SendToBackFromTheWindowMenuGivesTheLowestPriority() throws Exception {
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnWindow.doClick());
		JMenuItem back = Harness.Find(Applet.WinMenuHandler.GetWindowMenu(), JMenuItem.class, i -> "Send to Back".equals(i.getText()));
		Harness.OnEdt(() -> back.doClick());
		// Send to Back sets the window's priority to the window count, the lowest place.
		assertTrue(StateIs("WINDOW_1_PRIORITY", State("SYSTEM_WIN_COUNT")));
	}

	@Test
	public void TheTerminalButtonShowsTheTerminal() throws Exception {
		Harness.OnEdt(() -> Applet.nav_frame.ConfBtnTerminal.doClick());
		assertTrue(Applet.CmdTerminal.isShowing());
		// It logs every command the panel sent; the window menu's service codes are not among them.
		String log = Harness.Find(Applet.CmdTerminal.getContentPane(), JTextArea.class, a -> true).getText();
		assertTrue(log.contains(">sysprop"));
		assertFalse(log, log.contains("unknown command"));
	}

	@Test
	public void SystemMonitoringEveryMinuteUpdatesTheAlarms() throws Exception {
		// monitorTimer is private, so it is read by reflection.
		java.lang.reflect.Field f = WallView.class.getDeclaredField("monitorTimer");
		f.setAccessible(true);
		Timer monitor = (Timer) f.get(Applet);
		assertTrue(monitor.isRunning());
		assertEquals(60000, monitor.getDelay());
		Unit.GetState().setProperty("SYSTEM_POWER_SENSE_A", "NO");
		// Calling each listener directly runs one monitoring pass without waiting a minute. With
		// power sense A at NO, the alarm panel takes the alarm colour.
		Harness.OnEdt(() -> {
			for (ActionListener l : monitor.getActionListeners())
				l.actionPerformed(null);
		});
		assertEquals(SetupControlFrame.ALARM_PCOLOR, Applet.cfg_frame.AlarmPanelPSA.getBackground());
	}
}
