/*
 * Drives the wall's GUI with real mouse input from java.awt.Robot and checks the results in the
 * unit's state properties. Helpers find a window's internal frame, find on-screen points where it
 * shows, click, drag, and open its right-click menu. Current checks that three views agree on the
 * current window. Robot events arrive asynchronously, so each check polls with Harness.WaitFor
 * until the state matches or the timeout ends.
 */
package wallview;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JWindow;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The windows of the wall from the start: selecting, moving, the window menu, the input source, changes made elsewhere. */
public class WindowsTest extends WallTestBase {

	/**
	 * Joins the destination X, Y, width and height with single spaces, e.g. "1648 100 400 300",
	 * the form every rectangle assertion compares against.
	 */
	String Rect(int win) {
		String w = "WINDOW_" + win + "_DESTINATION_";
		return State(w + "X") + " " + State(w + "Y") + " " + State(w + "WIDTH") + " " + State(w + "HEIGHT");
	}

	JInternalFrame Frame(int win) {
		// A frame is matched by a name equal to the window number as a string; null comes back
		// when no frame has that name.
		for (JInternalFrame f : Wall.VirtualPanel.getAllFrames())
			if (f.getName().equals(String.valueOf(win)))
				return f;
		return null;
	}

	/** The centre of the window on the screen. */
	Point Centre(int win) {
		Point p = Frame(win).getLocationOnScreen();
		// For example, a frame at screen (100, 50) sized 200 x 100 gives the centre (200, 100).
		return new Point(p.x + Frame(win).getWidth() / 2, p.y + Frame(win).getHeight() / 2);
	}

	static void Click(Point p, int button) throws Exception {
		Robot r = new Robot();
		// The 20 ms pause after each robot event keeps the press and release from overtaking the
		// move.
		r.setAutoDelay(20);
		r.mouseMove(p.x, p.y);
		r.mousePress(button);
		r.mouseRelease(button);
	}

	static void Drag(Point from, int dx, int dy) throws Exception {
		Robot r = new Robot();
		r.setAutoDelay(20);
		r.mouseMove(from.x, from.y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten intermediate moves let the drag handlers see motion; with dx 100 the x offsets are
		// 10, 20, ..., 100.
		for (int i = 1; i <= 10; i++)
			r.mouseMove(from.x + dx * i / 10, from.y + dy * i / 10);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	/** A point on the screen where the window shows, not covered by another. */
	Point Visible(int win) {
		// Tries the centre and then four points near the corners, returning the first whose
		// deepest component lies inside this frame, or null when all five are covered.
		for (double[] f : new double[][] {{0.5, 0.5}, {0.1, 0.1}, {0.9, 0.9}, {0.1, 0.9}, {0.9, 0.1}}) {
			// findComponentAt works in panel coordinates, so the point is converted from the frame
			// first.
			Point p = SwingUtilities.convertPoint(Frame(win), (int) (Frame(win).getWidth() * f[0]), (int) (Frame(win).getHeight() * f[1]), Wall.VirtualPanel);
			Component c = Wall.VirtualPanel.findComponentAt(p);
			if (c != null && SwingUtilities.getAncestorOfClass(JInternalFrame.class, c) == Frame(win)) {
				// Converts in place to screen coordinates, which Robot needs.
				SwingUtilities.convertPointToScreen(p, Wall.VirtualPanel);
				return p;
			}
		}
		return null;
	}

	/** Selects the window by a click where it shows, right-clicks it and chooses the item of its menu. */
	void Menu(int win, JMenuItem item) throws Exception {
		Point p = Visible(win);
		// The left click selects the window first, and the wait for Current makes sure the menu
		// then acts on it.
		Click(p, InputEvent.BUTTON1_DOWN_MASK);
		assertTrue(item.getText(), Harness.WaitFor(() -> Current(win), 5000));
		Click(p, InputEvent.BUTTON3_DOWN_MASK);
		assertTrue(item.getText(), Harness.WaitFor(() -> Wall.WinMenuHandler.WindowMenu.isShowing(), 5000));
		// as a click on the item: the menu closes, then the item acts
		Harness.OnEdt(() -> {
			// Clearing the selected path closes the popup before the item acts, as a real click
			// would.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick();
		});
	}

	boolean Current(int win) {
		// The panel, the window-properties frame and the setup frame must all report the window.
		return Wall.VirtualPanel.VGetCurrentWindow() == win && Wall.winprop_frame.GetCurrentWindow() == win
				&& Wall.setup_frame.GetCurrentWindow() == win;
	}

	@Test
	public void AWindowIsSelectedByClickNumberBoxAndWindowNumberFrame() throws Exception {
		Start("mw2000");
		Click(Centre(2), InputEvent.BUTTON1_DOWN_MASK);
		assertTrue("click", Harness.WaitFor(() -> Current(2), 5000));

		Harness.OnEdt(() -> Wall.actionPerformed(AdvancedMediaWall.NAV_SYSSET_ACTSTR, null));
		// The text must equal an entry of the number box, spaces included.
		Harness.OnEdt(() -> Wall.setup_frame.WindowNumBox.setSelectedItem(" 3 "));
		assertTrue("number box", Harness.WaitFor(() -> Current(3), 5000));

		Harness.OnEdt(() -> Wall.actionPerformed(AdvancedMediaWall.NAV_WINPROP_ACTSTR, null));
		Harness.OnEdt(() -> Wall.winprop_frame.SelBtn.doClick());
		// The window-number frame is a JWindow whose buttons are named by window number.
		JWindow numbers = Harness.WaitWindow(JWindow.class, null, 5000);
		Harness.OnEdt(() -> Harness.Find(numbers, AbstractButton.class, b -> "4".equals(b.getName())).doClick());
		assertTrue("window-number frame", Harness.WaitFor(() -> Current(4), 5000));
	}

	@Test
	public void WindowsMoveByDragAndGroupsMoveAsOne() throws Exception {
		Unit = Harness.Unit("mw2000");
		// Set on the unit before the wall starts, so the GUI loads 512 as window 1's width.
		Unit.GetState().setProperty("WINDOW_1_DESTINATION_WIDTH", "512");
		assertEquals("", Execute("wingroup 1 2x1 3"));
		Wall = Start(Unit);
		// Unit pixels per panel pixel; a 2048-wide wall in a 1024-pixel panel gives 2.
		double scale = 2048.0 / Wall.VirtualPanel.getWidth();

		Drag(Centre(1), 100, 50);
		// Window 1 starts at X 0, so a 100-pixel drag with scale 2 should put X near 200, within 2
		// * scale.
		assertTrue("window 1 moved on the unit", Harness.WaitFor(() -> Math.abs(Integer.parseInt(State("WINDOW_1_DESTINATION_X")) - 100 * scale) < 2 * scale, 5000));
		assertEquals("512", State("WINDOW_1_DESTINATION_WIDTH"));
		assertEquals(Wall.VirtualPanel.VGetPosition(1).y, Integer.parseInt(State("WINDOW_1_DESTINATION_Y")));
		// resized by its lower right corner
		Point corner = Frame(1).getLocationOnScreen();
		// Two pixels inside the lower right corner so the press lands on the resize border.
		corner.translate(Frame(1).getWidth() - 2, Frame(1).getHeight() - 2);
		Drag(corner, -60, -40);
		// With scale 2 the expected width is 512 - 120 = 392.
		assertTrue("window 1 resized on the unit", Harness.WaitFor(() -> Math.abs(Integer.parseInt(State("WINDOW_1_DESTINATION_WIDTH")) - (512 - 60 * scale)) < 2 * scale, 5000));

		Drag(Centre(3), -40, -60);
		// Window 3 starts at X 0 and Y 768, so its new X and its Y minus 768 are the group's
		// offset.
		assertTrue("the group moved on the unit", Harness.WaitFor(() -> !State("WINDOW_3_DESTINATION_Y").equals("768"), 5000));
		int dx = Integer.parseInt(State("WINDOW_3_DESTINATION_X")), dy = Integer.parseInt(State("WINDOW_3_DESTINATION_Y")) - 768;
		assertTrue(dx < 0 && dy < 0);
		// Window 4, starting at "1024 768 1024 768", must shift by the same offset.
		assertEquals("window 4 moved along", (1024 + dx) + " " + (768 + dy) + " 1024 768", Rect(4));
	}

	@Test
	public void ADoubleClickTurnsFullScreenOnAndOff() throws Exception {
		// Each model is paired with its full-wall rectangle.
		for (String[] m : new String[][] {{"mw2000", "0 0 2048 1536"}, {"mw4500", "0 0 3840 2048"}}) {
			Start(m[0]);
			String before = Rect(2);
			// Two quick clicks act as a double click; Visible is looked up again each time because
			// the frame changes.
			Click(Visible(2), InputEvent.BUTTON1_DOWN_MASK);
			Click(Visible(2), InputEvent.BUTTON1_DOWN_MASK);
			assertTrue(m[0] + " full screen", Harness.WaitFor(() -> Rect(2).equals(m[1]), 5000));
			Click(Visible(2), InputEvent.BUTTON1_DOWN_MASK);
			Click(Visible(2), InputEvent.BUTTON1_DOWN_MASK);
			assertTrue(m[0] + " restored", Harness.WaitFor(() -> Rect(2).equals(before), 5000));
			StopUnit();
		}
	}

	@Test
	public void ChangesMadeElsewhereShow() throws Exception {
		Start("mw4500");
		// windows 2 and 4 changed by another client: the unit's change counters bring them in
		Execute("windestrect 2 1300 100 400 300");
		Execute("winen 4 OFF");
		assertTrue("changes made elsewhere show", Harness.WaitFor(() -> Wall.VirtualPanel.VGetSize(2).width == 400
				&& !Wall.VirtualPanel.IsWindowEnabled(4), 10000));
	}

	@Test
	public void TheWindowMenuActsOnTheUnitAndUndoes() throws Exception {
		Unit = Harness.Unit("mw2000");
		// Window 2 at 1300,100 and window 4 at 1800,800 give the align stops: left to window 1's
		// right edge 1024, right to 2048 - 400 = 1648, down to 800 - 300 = 500.
		for (String[] r : new String[][] {{"2", "1300", "100", "400", "300"}, {"4", "1800", "800", "248", "736"}})
			for (int i = 0; i < 4; i++)
				Unit.GetState().setProperty("WINDOW_" + r[0] + "_DESTINATION_" + new String[] {"X", "Y", "WIDTH", "HEIGHT"}[i], r[i + 1]);
		Wall = Start(Unit);
		StandardWinMenuProvider m = Wall.WinMenuHandler;
		Menu(2, m.AlignLeftMI);
		assertTrue("align left up to window 1", Harness.WaitFor(() -> Rect(2).equals("1024 100 400 300"), 5000));
		Menu(2, m.AlignRightMI);
		assertTrue("align right up to the wall's edge", Harness.WaitFor(() -> Rect(2).equals("1648 100 400 300"), 5000));
		Menu(2, m.AlignDownMI);
		assertTrue("align down up to window 4", Harness.WaitFor(() -> Rect(2).equals("1648 500 400 300"), 5000));
		Menu(2, m.MainUndoMI);
		assertTrue("undo", Harness.WaitFor(() -> Rect(2).equals("1648 100 400 300"), 5000));
		Menu(2, m.SnapRslMI);
		// Takes the width and height 1280 x 1024 from input 2.
		assertTrue("snap to the resolution of input 2", Harness.WaitFor(() -> Rect(2).equals("1648 100 1280 1024"), 5000));
		Menu(2, m.MainUndoMI);
		assertTrue(Harness.WaitFor(() -> Rect(2).equals("1648 100 400 300"), 5000));

		Menu(2, m.FS_WallMI);
		assertTrue("full screen wall", Harness.WaitFor(() -> Rect(2).equals("0 0 2048 1536"), 5000));
		Click(Visible(2), InputEvent.BUTTON3_DOWN_MASK);
		// The submenu is filled when the menu opens, so it is read only once it has more than four
		// entries.
		assertTrue(Harness.WaitFor(() -> m.FullScreenSubMenu.getMenuComponentCount() > 4, 5000));
		JMenuItem display3 = (JMenuItem) m.FullScreenSubMenu.getMenuComponent(3);
		assertEquals("Display 3", display3.getText());
		Harness.OnEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			display3.doClick();
		});
		assertTrue("full screen display 3", Harness.WaitFor(() -> Rect(2).equals("0 768 1024 768"), 5000));
		Menu(2, m.MainUndoMI);
		// Each undo steps back once: display 3, then the full wall, then the aligned rectangle.
		assertTrue("undo", Harness.WaitFor(() -> Rect(2).equals("0 0 2048 1536"), 5000));
		Menu(2, m.MainUndoMI);
		assertTrue("undo again", Harness.WaitFor(() -> Rect(2).equals("1648 100 400 300"), 5000));

		Menu(3, m.FreezeMI);
		assertTrue("freeze", Shows("WINDOW_3_FREEZE", "ON"));
		Menu(3, m.WinIDMI);
		assertTrue("identify", Shows("IDENTIFY_WINDOW", "3"));
		Menu(4, m.BringFrontMI);
		assertTrue("bring to front", Shows("WINDOW_4_PRIORITY", "1"));
		Menu(4, m.SendBackwardMI);
		assertTrue("send backward", Shows("WINDOW_4_PRIORITY", "2"));
		Menu(1, m.SendToBackMI);
		assertTrue("send to back", Shows("WINDOW_1_PRIORITY", "4"));
		Menu(1, m.BringForwardMI);
		assertTrue("bring forward", Shows("WINDOW_1_PRIORITY", "3"));
		Menu(1, m.TurnOffMI);
		assertTrue("turn off", Shows("WINDOW_1_ENABLE", "OFF"));

		// locked in place, the window stays where it is
		Menu(3, m.LockMI);
		// Lock is confirmed through the WCP_DATA text.
		assertTrue("lock", Harness.WaitFor(() -> State("WCP_DATA").contains("WLOCK=4"), 5000));
		Drag(Centre(3), 60, 0);
		Menu(3, m.FS_WallMI);
		// Nothing changes to wait on, so a fixed pause is taken before checking window 3 still
		// holds its starting rectangle.
		Thread.sleep(500);
		assertEquals("0 768 1024 768", Rect(3));
	}

	@Test
	public void BringForwardOnTheTopAndSendBackwardOnTheBottomChangeNothing() throws Exception {
		// the top window cannot come forward nor the bottom one go back; a real move after them shows the order kept
		Start("mw2000");
		StandardWinMenuProvider m = Wall.WinMenuHandler;
		// Window 1 starts on top and window 4 at the bottom, so these two calls must leave
		// priorities as they were.
		Menu(1, m.BringForwardMI);
		Menu(4, m.SendBackwardMI);
		Menu(2, m.BringForwardMI);
		assertTrue("bring forward", Shows("WINDOW_2_PRIORITY", "1"));
		assertEquals("2 1 3 4", State("WINDOW_1_PRIORITY") + " " + State("WINDOW_2_PRIORITY") + " " + State("WINDOW_3_PRIORITY") + " " + State("WINDOW_4_PRIORITY"));
	}
}
