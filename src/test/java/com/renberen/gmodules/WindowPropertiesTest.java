/*
 * Drives the window control frames of a started control panel against an mw2000 unit, and checks
 * each change in the unit's state keys, read through the base class's Shows and State. Open makes
 * a window current on the virtual screen before it fires the navigation action, so the frame opens
 * on that window. Later calls to VSetCurrentWindow switch the same open frame over to another
 * window. The label the wall draws is read back from the virtual screen's internal frames through
 * Title.
 */
package com.renberen.gmodules;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import javax.swing.JRadioButton;

import org.junit.Test;

import wallview.AdvancedMediaWall;
import wallview.Harness;
import wallview.WallTestBase;

/** The window properties frame and the window state and priority frame, from the start of the control panel. */
public class WindowPropertiesTest extends WallTestBase {

	/** The label the wall shows on the window. */
	String Title(int win) {
		// Window frames are named by their number as text, so window 2 matches the name "2", and
		// only a frame with a TitledBorder carries a label.
		for (javax.swing.JInternalFrame w : Wall.VirtualPanel.getAllFrames())
			if (w.getName().equals(String.valueOf(win)) && w.getBorder() instanceof javax.swing.border.TitledBorder)
				return ((javax.swing.border.TitledBorder) w.getBorder()).getTitle();
		// An empty string, not null, for a window with no frame or no titled border, so callers
		// can call equals on the result straight away.
		return "";
	}

	/** The frame of the title, opened by its button on the virtual screen, on the window given. */
	WindowControlFrame Open(String nav, String title, int win) throws Exception {
		Harness.OnEdt(() -> Wall.VirtualPanel.VSetCurrentWindow(win, true));
		Harness.OnEdt(() -> Wall.actionPerformed(nav, null));
		// Returns null if no frame with exactly this title shows within 5 s; the titles begin with
		// a space, as in " Window Properties".
		return Harness.WaitWindow(WindowControlFrame.class, title, 5000);
	}

	@Test
	public void ThePropertiesOfTwoWindowsChangeOnTheUnit() throws Exception {
		Start("mw2000");
		WindowControlFrame f = Open(AdvancedMediaWall.NAV_WINPROP_ACTSTR, " Window Properties", 2);
		Harness.OnEdt(() -> f.SizeWidthSpinner.setValue(800));
		assertTrue("size", Shows("WINDOW_2_DESTINATION_WIDTH", "800"));
		Harness.OnEdt(() -> f.SizeXSpinner.setValue(100));
		assertTrue("position", Shows("WINDOW_2_DESTINATION_X", "100"));
		assertEquals("800", State("WINDOW_2_DESTINATION_WIDTH"));

		// input 2 is 1280x1024: zoomed to 200% the window shows the middle 640x512 of it
		Harness.OnEdt(() -> f.ZoomSpinner.setValue(200));
		assertTrue("zoom", Shows("WINDOW_2_SOURCE_WIDTH", "640"));
		Harness.OnEdt(() -> f.PanSpinnerX.setValue(300));
		// Only the direction is checked: the pan must move the source origin past 300, and no
		// exact value is asserted.
		assertTrue("pan", Harness.WaitFor(() -> Integer.parseInt(State("WINDOW_2_SOURCE_X")) > 300, 5000));
		Harness.OnEdt(() -> f.UnzoomBtn.doClick());
		assertTrue("unzoom", Shows("WINDOW_2_SOURCE_WIDTH", "1280"));
		// The spinner is polled rather than read once, so a reset to 100 that reaches it after the
		// click still passes.
		assertTrue(Harness.WaitFor(() -> ((Integer) f.ZoomSpinner.getValue()) == 100, 5000));

		// the window has no label (_none_) and the field is empty: the label is turned on with an empty text
		Harness.OnEdt(() -> f.LabelEnableChkBox.doClick());
		assertTrue("label on", Shows("WINDOW_2_LABEL_ENABLE", "ON"));
		assertTrue("with an empty text", Shows("WINDOW_2_LABEL", ""));
		Harness.OnEdt(() -> {
			f.LabelTextField.setText("Camera 2");
			f.LabelTextField.postActionEvent();
		});
		assertTrue("label text", Shows("WINDOW_2_LABEL", "Camera 2"));
		Harness.OnEdt(() -> f.LabelSizeBox.setSelectedItem("Large"));
		assertTrue("label size", Shows("WINDOW_2_LABEL_SIZE", "Large"));
		Harness.OnEdt(() -> f.LabelPosBox.setSelectedItem("Bottom"));
		assertTrue("label position", Shows("WINDOW_2_LABEL_POSITION", "Bottom"));
		Harness.OnEdt(() -> f.LabelJustBox.setSelectedItem("Right"));
		assertTrue("label justification", Shows("WINDOW_2_LABEL_JUSTIFY", "Right"));
		Harness.OnEdt(() -> f.ColorLblBgBox.setSelectedItem("Blue"));
		assertTrue("label background", Shows("WINDOW_2_LABEL_BG_BLUE", "190"));
		Harness.OnEdt(() -> f.ColorLblFontBox.setSelectedItem("Yellow"));
		assertTrue("label colour", Shows("WINDOW_2_LABEL_GREEN", "190"));
		assertTrue("the wall shows the label", Harness.WaitFor(() -> Title(2).equals("Camera 2"), 5000));

		// an empty label is sent quoted and leaves the window without one
		Harness.OnEdt(() -> {
			f.LabelTextField.setText("");
			f.LabelTextField.postActionEvent();
		});
		assertTrue("empty label", Shows("WINDOW_2_LABEL", ""));

		// The frame stays open; making window 3 current turns its border controls to window 3,
		// whose keys are checked next.
		Harness.OnEdt(() -> Wall.VirtualPanel.VSetCurrentWindow(3, true));
		Harness.OnEdt(() -> f.BorderEnableChkBox.doClick());
		assertTrue("border on", Shows("WINDOW_3_BORDER_WIDTH", "1"));
		Harness.OnEdt(() -> f.BorderWidthSpinner.setValue(4));
		assertTrue("border width", Shows("WINDOW_3_BORDER_WIDTH", "4"));
		Harness.OnEdt(() -> f.ColorBorderBox.setSelectedItem("Red"));
		// Red is checked as green 0 together with red 190 on window 3's keys.
		assertTrue("border colour", Shows("WINDOW_3_BORDER_GREEN", "0") && State("WINDOW_3_BORDER_RED").equals("190"));

		// the input source of window 4: the radios show each window's own, the wall's tag follows the change
		Harness.OnEdt(() -> Wall.VirtualPanel.VSetCurrentWindow(4, true));
		assertTrue("RGB shows", Source(f, "RGB").isSelected());
		Harness.OnEdt(() -> Source(f, "DVI").doClick());
		assertTrue("input source", Shows("WINDOW_4_SIGNAL_SOURCE", "DVI"));
		// The wall's tag for window 4 only has to start with DVI-4; the rest of it is not checked.
		assertTrue("the wall's tag", Harness.WaitFor(() -> Wall.VirtualPanel.GetSourceTypeTag(4).startsWith("DVI-4"), 5000));
		Harness.OnEdt(() -> Wall.VirtualPanel.VSetCurrentWindow(3, true));
		assertTrue("window 3 shows RGB", Source(f, "RGB").isSelected());
		Harness.OnEdt(() -> Wall.VirtualPanel.VSetCurrentWindow(4, true));
		assertTrue("window 4 shows DVI", Source(f, "DVI").isSelected());
	}

	/**
	 * Finds the radio by its component name, not its text, and returns null if no radio under the
	 * frame has that name.
	 */
	static JRadioButton Source(WindowControlFrame f, String name) {
		return Harness.Find(f, JRadioButton.class, b -> name.equals(b.getName()));
	}

	@Test
	public void HidingWindowsDuringPresetRecallIsKeptOnTheUnit() throws Exception {
		Start("mw2000");
		WindowControlFrame f = Open(AdvancedMediaWall.NAV_WINPROP_ACTSTR, " Window Properties", 1);
		javax.swing.JCheckBox hide = Harness.Find(f, javax.swing.JCheckBox.class, b -> b.getText().equals("Hide windows during preset recall"));
		assertTrue("on the frame", hide != null && hide.isShowing());
		Harness.OnEdt(() -> hide.doClick());
		assertTrue("on the unit", Shows("OUTPUT_CHANNEL_1_WIN_PRESET_HIDE", "ON"));
		assertTrue("stays ticked", hide.isSelected());
		Stop(Wall);

		// A new panel is started on the same unit, so a ticked box here can only come from the
		// state the unit kept.
		Wall = Start(Unit);
		WindowControlFrame again = Open(AdvancedMediaWall.NAV_WINPROP_ACTSTR, " Window Properties", 1);
		assertTrue("after a new start", Harness.Find(again, javax.swing.JCheckBox.class, b -> b.getText().equals("Hide windows during preset recall")).isSelected());
	}

	@Test
	public void TheStateFrameTurnsWindowsOnAndOffAndReordersThem() throws Exception {
		Start("mw2000");
		WindowControlFrame f = Open(AdvancedMediaWall.NAV_WINSTATE_ACTSTR, " Window State and Priority Control", 1);
		// The enable buttons are indexed from zero: index 2 is window 3 and index 1 is window 2.
		Harness.OnEdt(() -> f.WinEnableBtnList[2].doClick());
		assertTrue("window 3 off", Shows("WINDOW_3_ENABLE", "OFF"));
		Harness.OnEdt(() -> f.WinEnableBtnList[1].doClick());
		assertTrue("window 2 off", Shows("WINDOW_2_ENABLE", "OFF"));
		Harness.OnEdt(() -> f.WinEnableBtnList[2].doClick());
		assertTrue("window 3 on", Shows("WINDOW_3_ENABLE", "ON"));

		// the priority token of window 4 dragged under window 1: window 1 takes priority 4
		assertTrue(Harness.WaitFor(() -> f.PrtPanel.isShowing(), 5000));
		// Dragging needs screen coordinates, and getLocationOnScreen throws for a component that
		// is not showing, hence the wait on PrtPanel just before.
		Point from = f.WinEnableBtnList[3].getLocationOnScreen(), to = f.WinEnableBtnList[0].getLocationOnScreen();
		Point panel = f.PrtPanel.getLocationOnScreen();
		Robot r = new Robot();
		r.setAutoDelay(20);
		// The press lands 8 pixels right of the left edge of window 4's enable button and 8 pixels
		// below the top of the priority panel.
		r.mouseMove(from.x + 8, panel.y + 8);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten moves along a straight line at the panel's height; with from.x 400 and to.x 100,
		// step 5 goes to 400 + 8 + (-300 * 5) / 10 = 258.
		for (int i = 1; i <= 10; i++)
			r.mouseMove(from.x + 8 + (to.x - from.x) * i / 10, panel.y + 8);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertTrue("priority", Shows("WINDOW_1_PRIORITY", "4"));
		// Window 4's priority is read only once, and must already be 3 by the time window 1 shows
		// 4.
		assertEquals("3", State("WINDOW_4_PRIORITY"));
	}
}
