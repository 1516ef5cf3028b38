package wallview;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

import stubs.RdaAgent;
import stubs.UnitServer;

/** The mouse pad that drives the wall's cursor and, in KVM mode, the PC shown in a window. */
public class CursorPadTest {

	UnitServer Unit;
	RdaAgent Plain, Encoded;

	@After
	public void Stop() throws Exception {
		Plain.Stop();
		Encoded.Stop();
		Unit.Stop();
		Harness.CloseAll();
	}

	static void Mouse(Component c, int id, int x, int y, int clicks) throws Exception {
		Mouse(c, id, x, y, clicks, MouseEvent.BUTTON1);
	}

	static void Mouse(Component c, int id, int x, int y, int clicks, int button) throws Exception {
		Harness.OnEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.getMaskForButton(button), x, y, clicks, false, button)));
	}

	/** Key presses (and releases) straight to the component's key listeners, as the keyboard would. */
	static void Keys(Component c, boolean press, int... codes) throws Exception {
		for (int code : codes)
			Harness.OnEdt(() -> {
				KeyEvent e = new KeyEvent(c, press ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
				for (KeyListener l : c.getKeyListeners())
					if (press)
						l.keyPressed(e);
					else
						l.keyReleased(e);
			});
	}

	int State(String key) {
		return Integer.parseInt(Unit.GetState().getProperty(key));
	}

	@Test
	public void ThePadMovesTheCursorAndTheWindowsAndHandsTheKeysToThePcOfAWindow() throws Exception {
		Unit = Harness.Unit("mw4500");
		int port = RemoteDesktopTest.FreePort();
		// window 1 shows a PC whose agent takes plain commands, window 2 one that wants them encoded
		Plain = new RdaAgent("127.0.0.1", port, "EDA-1", null);
		Encoded = new RdaAgent("127.0.0.2", port, "PC-TWO", "secret");
		Unit.GetState().setProperty("WCP_DATA", "RDA_PORT=" + port + "$@R1=1_127.0.0.1$@R2=1_127.0.0.2$@WLOCK=0$@");
		AdvancedMediaWall w = Harness.Built(Harness.StartLoggedIn(Unit, "admin"));
		Harness.OnEdt(() -> {
			w.vsc_frame.OperCBtn.doClick();
			w.oper_frame.CursorChkBox.doClick();
		});
		assertEquals("ON", Unit.GetState().getProperty("OUTPUT_CHANNEL_1_CURSOR_1_ENABLE"));
		CursorPad pad = w.pCursorPad;
		assertTrue(pad.isShowing());
		Component p = pad.pCursorPadHandler.pPadPanel;
		double dx = 3840.0 / p.getWidth(), dy = 2048.0 / p.getHeight();

		Mouse(p, MouseEvent.MOUSE_MOVED, 100, 100, 0);
		assertEquals(Math.round(100 * dx), State("OUTPUT_CHANNEL_1_CURSOR_POS_X"));
		assertEquals(Math.round(100 * dy), State("OUTPUT_CHANNEL_1_CURSOR_POS_Y"));

		// a double click on window 3 puts it on the whole wall, another one back
		int x3 = (int) (3200 / dx), y3 = (int) (512 / dy);
		for (int width : new int[] {3840, 1280}) {
			Mouse(p, MouseEvent.MOUSE_MOVED, x3, y3, 0);
			Mouse(p, MouseEvent.MOUSE_CLICKED, x3, y3, 1);
			Mouse(p, MouseEvent.MOUSE_CLICKED, x3, y3, 2);
			assertTrue(Harness.WaitFor(() -> State("WINDOW_3_DESTINATION_WIDTH") == width, 5000));
		}

		// dragging window 2 by its middle moves it
		int x2 = (int) (1920 / dx), y2 = (int) (512 / dy);
		Mouse(p, MouseEvent.MOUSE_MOVED, x2, y2, 0);
		Mouse(p, MouseEvent.MOUSE_DRAGGED, x2 + 50, y2 + 40, 0);
		assertEquals(1280 + 50 * dx, State("WINDOW_2_DESTINATION_X"), dx);
		assertEquals(40 * dy, State("WINDOW_2_DESTINATION_Y"), dy);
		// a right click brings window 3 to the front
		Mouse(p, MouseEvent.MOUSE_MOVED, x3, y3, 0);
		Mouse(p, MouseEvent.MOUSE_CLICKED, x3, y3, 1, MouseEvent.BUTTON3);
		assertEquals(1, State("WINDOW_3_PRIORITY"));
		Mouse(p, MouseEvent.MOUSE_MOVED, x2 + 50, y2 + 40, 0);

		// window 2's agent refuses the unencoded control; a click on window 1 enters KVM mode, and
		// its PC's agent gets the mouse and the keys
		Mouse(p, MouseEvent.MOUSE_CLICKED, x2 + 50, y2 + 40, 1);
		assertTrue(Harness.Answer(" Opertaion is not allowed ", null, "OK").contains("insufficient privileges"));
		assertFalse(pad.fRDAMode);
		Mouse(p, MouseEvent.MOUSE_MOVED, 100, 100, 0);
		Mouse(p, MouseEvent.MOUSE_CLICKED, 100, 100, 1);
		assertTrue(Harness.WaitFor(() -> pad.fRDAMode, 5000));
		Mouse(p, MouseEvent.MOUSE_MOVED, p.getWidth() / 2, p.getHeight() / 2, 0);
		Keys(p, true, KeyEvent.VK_A);
		Keys(p, false, KeyEvent.VK_A);
		List<String> got = Plain.GetLog();
		assertTrue(got.toString(), got.contains("RDAMouseMove 32767 32767") && got.containsAll(List.of("RDAKeyDown 65 158", "RDAKeyUp 65 158")));

		// Ctrl, Ctrl, Shift opens the menu; its Ctrl-Alt-Del goes to the PC
		Keys(p, false, KeyEvent.VK_CONTROL, KeyEvent.VK_CONTROL, KeyEvent.VK_SHIFT);
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		Harness.OnEdt(() -> ((JMenuItem) menu.getComponent(0)).doClick());
		assertTrue(got.toString(), Collections.indexOfSubList(got, List.of("RDAKeyDown 17 157", "RDAKeyDown 18 184",
				"RDAKeyDown 46 211", "RDAKeyUp 46 211", "RDAKeyUp 18 184", "RDAKeyUp 17 157")) >= 0);

		// the pad's edge leaves KVM mode
		Mouse(p, MouseEvent.MOUSE_MOVED, 3, 3, 0);
		assertFalse(pad.fRDAMode);

		// the menu closes the pad and turns the wall cursor off
		Keys(p, false, KeyEvent.VK_CONTROL, KeyEvent.VK_CONTROL, KeyEvent.VK_SHIFT);
		JPopupMenu again = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		Harness.OnEdt(() -> ((JMenuItem) again.getComponent(5)).doClick());
		assertEquals("OFF", Unit.GetState().getProperty("OUTPUT_CHANNEL_1_CURSOR_1_ENABLE"));
		assertNull(w.pCursorPad);
		assertFalse(pad.isDisplayable());
	}
}
