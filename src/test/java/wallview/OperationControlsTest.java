/*
 * Starts the control panel against a UnitServer of a chosen model, logs in as admin and opens the
 * Operation Controls frame. Each test then works the frame's controls on the event thread and
 * checks the unit's state keys and the frame's labels. Open prepares the unit's state before
 * Start, and Start can run again after Harness.CloseAll to check that a setting is read back from
 * the unit. Modal dialogs are opened with invokeLater and answered from the test thread, because
 * an event-thread call that opens one would not return until it closed.
 */
package wallview;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.UnitFtpServer;
import stubs.UnitServer;

/** The Operation Controls frame, opened from the main window's operation button, against the stand-in unit. */
public class OperationControlsTest {

	/**
	 * Gives each test a fresh folder for its images and the FTP root, deleted after the test.
	 */
	@Rule
	public TemporaryFolder Tmp = new TemporaryFolder();

	/**
	 * Set by Open, which each test calls first; Stop stops it after the windows are closed.
	 */
	UnitServer Unit;
	/**
	 * Only the upload test creates it; in the other tests it stays null.
	 */
	UnitFtpServer Ftp;
	MWVirtualScreen Screen;
	OperationControlFrame Oper;

	@After
	public void Stop() throws Exception {
		// The windows close first, before the FTP server and the unit they talk to are stopped.
		Harness.CloseAll();
		if (Ftp != null)
			Ftp.Stop();
		Unit.Stop();
	}

	/** Starts the control panel at a unit of the model, its state changed by the key-value pairs (null removes), and opens the frame. */
	void Open(String model, String... state) throws Exception {
		Unit = Harness.Unit(model);
		// The arguments come in key, value pairs: Open("mw2000", "WCP_DATA", "WLOCK=2$@") sets one
		// key, and a null value removes the key instead.
		for (int i = 0; i < state.length; i += 2)
			if (state[i + 1] == null)
				Unit.GetState().remove(state[i]);
			else
				Unit.GetState().setProperty(state[i], state[i + 1]);
		Start();
	}

	/** Starts the control panel at the unit and opens the frame; after Harness.CloseAll, a new start. */
	void Start() throws Exception {
		Thread main = Harness.Start("127.0.0.1:" + Unit.GetPort());
		Harness.Login("admin", true);
		// Joins the main thread for up to 30 s, so that the main window is fully built before the
		// screen is looked up.
		main.join(30000);	// the main window is built to its end
		Screen = Harness.WaitWindow(MWVirtualScreen.class, null, 30000);
		// The operation button opens the frame; WaitWindow leaves Oper null if the frame does not
		// show within 10 s.
		Harness.OnEdt(() -> Screen.OperCBtn.doClick());
		Oper = Harness.WaitWindow(OperationControlFrame.class, " Operation Controls", 10000);
	}

	String State(String... keys) {
		// Values are joined with single spaces in the order of the keys, and a missing key reads
		// as the text null, which some tests compare against.
		String values = "";
		for (String key : keys)
			values += (values.isEmpty() ? "" : " ") + Unit.GetState().getProperty(key);
		return values;
	}

	/** Clicks the list's Add button and picks the file in the chooser. */
	static void Add(ImageListHandler list, File file) throws Exception {
		// Uses invokeLater because the chooser is modal: a click run through invokeAndWait would
		// hold the test thread until the chooser closed.
		SwingUtilities.invokeLater(() -> list.AddBtn.doClick());
		JDialog box = Harness.WaitWindow(JDialog.class, " Select files to upload", 10000);
		Harness.OnEdt(() -> {
			JFileChooser chooser = Harness.Find(box, JFileChooser.class, c -> true);
			// One file is selected and approved, as if the dialog's approve button were pressed.
			chooser.setSelectedFiles(new File[] {file});
			chooser.approveSelection();
		});
	}

	static File Image(File dir, String name) throws Exception {
		File f = new File(dir, name);
		// A 64x48 all-black RGB image saved as JPEG; only its size and type matter to the tests.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** Opens the custom colour editor as the action does and picks the colour. */
	static void PickColour(Runnable open, Color colour) throws Exception {
		// Opened with invokeLater because the colour editor is modal; the colour is set on the
		// chooser, then OK is pressed through Harness.Answer.
		SwingUtilities.invokeLater(open);
		JDialog editor = Harness.WaitWindow(JDialog.class, " Select custom color", 10000);
		Harness.OnEdt(() -> Harness.Find(editor, JColorChooser.class, c -> true).setColor(colour));
		Harness.Answer(" Select custom color", null, "OK");
	}

	/** The message of the dialog of the title, which is then answered OK. */
	static String Message(String title) throws Exception {
		JDialog box = Harness.WaitWindow(JDialog.class, title, 10000);
		// Read before Answer presses OK, while the dialog is still open; the message is cast to
		// String, so this suits only text messages.
		String message = (String) Harness.Find(box, JOptionPane.class, p -> true).getMessage();
		Harness.Answer(title, null, "OK");
		return message;
	}

	@Test
	public void TheBackgroundTakesAPresetColourAndACustomOne() throws Exception {
		Open("mw2000");
		SolidColorPanel colours = Oper.pSolidColorPanel;
		// The third preset button (index 2) gives red 190, green 0, blue 0 and the pattern COLOR.
		Harness.OnEdt(() -> colours.ColorBtns[2].doClick());
		assertEquals("190 0 0 COLOR", State("CONFIG_BACKGROUND_RED", "CONFIG_BACKGROUND_GREEN", "CONFIG_BACKGROUND_BLUE", "CONFIG_BACKGROUND_PATTERN"));
		assertEquals("Red", Oper.BgSrcTypeLabel.getText());

		PickColour(() -> colours.CustomClrEditBtn.doClick(), new Color(10, 20, 30));
		// The custom button is clicked after the edit and sends the edited colour, 10 20 30.
		Harness.OnEdt(() -> colours.CustomBtn.doClick());
		assertEquals("10 20 30", State("CONFIG_BACKGROUND_RED", "CONFIG_BACKGROUND_GREEN", "CONFIG_BACKGROUND_BLUE"));
		assertEquals(SolidColorPanel.CUSTOM_COLOR_NAME, Oper.BgSrcTypeLabel.getText());
	}

	@Test
	public void ABackgroundImageIsUploadedScaledRegisteredLoadedAndDeleted() throws Exception {
		File images = Tmp.newFolder("images.2026"), ftp = Tmp.newFolder("ftp");	// a dot in the folder's name too
		Ftp = new UnitFtpServer("127.0.0.1", 0, ftp);
		// The FTP port and the FTP folder go into the unit's state before the panel starts.
		Open("mw2000", "SYSTEM_PORT_FTP", String.valueOf(Ftp.GetPort()), "STANDIN_FTP_FOLDER", ftp.getPath());
		ImageListHandler list = Oper.BgImgListHandler;
		// With scaling on, the uploaded name takes an _s suffix, so pic.jpg goes up as pic_s.jpg.
		Harness.OnEdt(() -> list.ImgScaleCnkBox.setSelected(true));
		Add(list, Image(images, "pic.jpg"));
		// The model's list starts with two images, so the upload becomes the third entry (index 2)
		// and is registered as BG_IMAGE_3.
		assertTrue(Harness.WaitFor(() -> list.ImageList.getModel().getSize() == 3, 10000));
		assertEquals("pic_s.jpg", list.ImageList.getModel().getElementAt(2));
		assertEquals("pic_s.jpg", State("BG_IMAGE_3"));
		assertTrue(new File(ftp, "pic_s.jpg").isFile());
		BufferedImage scaled = ImageIO.read(new File(images, "pic_s.jpg"));	// the wall's size, beside the original
		// The scaled copy is 2048x1536, which is 32 times the 64x48 source in each direction.
		assertEquals("2048x1536", scaled.getWidth() + "x" + scaled.getHeight());

		Harness.OnEdt(() -> {
			list.ImageList.setSelectedIndex(2);
			list.LoadBtn.doClick();
		});
		// Loading the selected image makes it the background image and switches the pattern to
		// IMAGE.
		assertEquals("pic_s.jpg IMAGE", State("CONFIG_BACKGROUND_IMAGE", "CONFIG_BACKGROUND_PATTERN"));
		assertEquals("pic_s.jpg", Oper.BgSrcTypeLabel.getText());

		Harness.OnEdt(() -> {
			list.ImageList.setSelectedIndex(2);
			list.DelBtn.doClick();
		});
		// After the delete the slot's key is gone, so State reads null, and the list is back to
		// two entries.
		assertEquals("null", State("BG_IMAGE_3"));
		assertEquals(2, list.ImageList.getModel().getSize());
	}

	@Test
	public void UploadsThatCannotBeMadeLeaveTheListAsItWas() throws Exception {
		int closed;
		// The port comes from a socket that is opened and closed at once, so the upload's
		// connection is expected to fail.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		Open("mw2000", "SYSTEM_PORT_FTP", String.valueOf(closed));
		ImageListHandler list = Oper.BgImgListHandler;
		// pic.png is never written; the test expects it refused with FILEXT_ERR_MSG, in a dialog
		// titled UPLOADFAILED_ERR_MSG.
		Add(list, new File(Tmp.getRoot(), "pic.png"));
		assertEquals(ImageListHandler.FILEXT_ERR_MSG, Message(ImageListHandler.UPLOADFAILED_ERR_MSG));

		Add(list, Image(Tmp.getRoot(), "pic.jpg"));
		// A valid JPEG fails only at the connection, and both BG_IMAGE_3 and the list stay as they
		// were.
		assertTrue(Message(ImageListHandler.UPLOADFAILED_ERR_MSG).startsWith("Cannot connect to the FTP server"));
		assertEquals("null", State("BG_IMAGE_3"));
		assertEquals(2, list.ImageList.getModel().getSize());
	}

	@Test
	public void TheBackgroundShowsTheLiveSource() throws Exception {
		Open("qvhdx");
		Harness.OnEdt(() -> Oper.BgSrcDVIRBtn.doClick());
		assertEquals("DVI", State("CONFIG_BACKGROUND_SOURCE"));
		Harness.OnEdt(() -> Oper.BgSrcColorRBtn.doClick());
		assertEquals("COLOR", State("CONFIG_BACKGROUND_SOURCE"));
		assertTrue(Oper.BgSrcColorRBtn.isSelected());
	}

	@Test
	public void AnImageLoadsIntoABackgroundLayerAndALayerIsChosen() throws Exception {
		Open("mw4500");
		ImageListHandler list = Oper.BgImgListHandler;
		Harness.OnEdt(() -> {
			list.ImageList.setSelectedValue("map.jpg", false);
			// Layers count from 1 in the box and in CONFIG_BACKGROUND_SOURCE, but from 0 in the
			// selector's label and button arrays, so layer 2 is index 1.
			list.LayerSelBox.setSelectedItem("2");
			list.LoadBtn.doClick();
		});
		assertEquals("map.jpg 2", State("CONFIG_BACKGROUND_IMAGE2", "CONFIG_BACKGROUND_SOURCE"));
		assertEquals("map.jpg", Oper.pBgImgLayerSelector.LblBuffer[1].getText());
		assertTrue(Oper.pBgImgLayerSelector.BtnBuffer[1].isSelected());

		Harness.OnEdt(() -> Oper.pBgImgLayerSelector.BtnBuffer[0].doClick());
		assertEquals("1", State("CONFIG_BACKGROUND_SOURCE"));
		assertEquals("Image", Oper.BgSrcTypeLabel.getText());
	}

	/** The background's DVI picture panel (QuadView HDx): its brightness spinner and its sharpness box. */
	JSpinner Brightness() {
		// The brightness spinner is the first spinner, searching depth-first, whose component name
		// is "0".
		return Harness.Find(Oper, JSpinner.class, s -> "0".equals(s.getName()));
	}

	JComboBox<?> Sharpness() {
		// The sharpness box is found by its action command rather than by its position in the
		// frame.
		return Harness.Find(Oper, JComboBox.class, b -> "_imgshrpbox_".equals(b.getActionCommand()));
	}

	@Test
	public void TheDVIPictureOfTheBackgroundIsKeptByTheUnit() throws Exception {
		Open("qvhdx");
		assertEquals("0 0", Brightness().getValue() + " " + Sharpness().getSelectedItem());
		Harness.OnEdt(() -> {
			Brightness().setValue(25);
			Sharpness().setSelectedIndex(2);
		});
		// The selected item is read back rather than named, so the test does not depend on the
		// text of the sharpness levels.
		Object sharp = Sharpness().getSelectedItem();
		assertEquals("25 " + sharp, State("DVI_INPUT_TIMING_5_BRIGHTNESS", "DVI_INPUT_TIMING_5_FILTER_TYPE"));

		// A restart on the same unit must show 25 and the same item again, so both are read back
		// from the unit's keys.
		Harness.CloseAll();
		Start();
		assertEquals("25 " + sharp, Brightness().getValue() + " " + Sharpness().getSelectedItem());
	}

	@Test
	public void TheQuadViewCursorGoesOnWithEitherMousePad() throws Exception {
		Open("qvhdx");
		// Both pad checkboxes drive the same key, OUTPUT_CHANNEL_CURSOR_ENABLE, and open the Mouse
		// Pad window; the box's text labels a failing assertion.
		for (JCheckBox box : new JCheckBox[] {Oper.CursorChkBox, Oper.AnotCursChkBox}) {
			Harness.OnEdt(() -> box.doClick());
			assertEquals(box.getText(), "ON", State("OUTPUT_CHANNEL_CURSOR_ENABLE"));
			assertNotNull(Harness.WaitWindow(CursorPad.class, " Mouse Pad", 5000));
			Harness.OnEdt(() -> box.doClick());
			assertEquals("OFF", State("OUTPUT_CHANNEL_CURSOR_ENABLE"));
		}
	}

	@Test
	public void TheForegroundImageGoesOnMovesAndGoesOff() throws Exception {
		Open("mw2000");
		Harness.OnEdt(() -> Oper.FgImageChkBox.doClick());
		assertEquals("IMAGE", State("OUTPUT_CHANNEL_1_FOREGROUND_ENABLE"));
		// The first spinner found depth-first under the list handler is taken as the X spinner,
		// and Y is expected to stay 0.
		JSpinner x = Harness.Find(Oper.FgImgListHandler, JSpinner.class, s -> true);
		Harness.OnEdt(() -> x.setValue(300));
		assertEquals("300 0", State("OUTPUT_CHANNEL_1_FOREGROUND_X", "OUTPUT_CHANNEL_1_FOREGROUND_Y"));
		Harness.OnEdt(() -> Oper.FgImageChkBox.doClick());
		assertEquals("OFF", State("OUTPUT_CHANNEL_1_FOREGROUND_ENABLE"));
		assertFalse(Oper.FgImageChkBox.isSelected());
	}

	@Test
	public void TheCursorGoesOnWithItsMousePadAndOff() throws Exception {
		Open("mw2000");
		Harness.OnEdt(() -> Oper.CursorChkBox.doClick());
		// On mw2000 the cursor is one of the foreground modes, so it writes CURSOR to the same key
		// the image uses.
		assertEquals("CURSOR", State("OUTPUT_CHANNEL_1_FOREGROUND_ENABLE"));
		assertNotNull(Harness.WaitWindow(CursorPad.class, " Mouse Pad", 5000));
		Harness.OnEdt(() -> Oper.CursorChkBox.doClick());
		assertEquals("OFF", State("OUTPUT_CHANNEL_1_FOREGROUND_ENABLE"));
		for (Window w : Window.getWindows())
			assertFalse(w instanceof CursorPad && w.isShowing());
	}

	@Test
	public void TheClockIsSetUpAndTheSystemTimeSet() throws Exception {
		Open("mw2000");
		Harness.OnEdt(() -> Oper.ClockChkBox.doClick());
		// Turning the clock on selects the CLOCK foreground mode at the Normal size.
		assertEquals("CLOCK Normal", State("OUTPUT_CHANNEL_1_FOREGROUND_ENABLE", "CONFIG_CLOCK_SIZE"));
		Harness.OnEdt(() -> Oper.ClockColorBox.setSelectedItem("Green"));
		assertEquals("0 190 0", State("CONFIG_CLOCK_RED", "CONFIG_CLOCK_GREEN", "CONFIG_CLOCK_BLUE"));
		// Picking Custom in the colour box opens the modal colour editor itself, which is why the
		// box change goes through invokeLater inside PickColour.
		PickColour(() -> Oper.ClockColorBox.setSelectedItem("Custom"), new Color(1, 2, 3));
		assertEquals("1 2 3", State("CONFIG_CLOCK_RED", "CONFIG_CLOCK_GREEN", "CONFIG_CLOCK_BLUE"));
		Harness.OnEdt(() -> Oper.MilTimeCheckBox.doClick());
		assertEquals("12", State("CONFIG_CLOCK_FORMAT"));
		Harness.OnEdt(() -> Oper.ClockSizeBox.setSelectedItem("Large"));
		assertEquals("Large", State("CONFIG_CLOCK_SIZE"));
		JSpinner x = Harness.Find(Oper.ClockPosPanel, JSpinner.class, s -> true);
		Harness.OnEdt(() -> x.setValue(700));
		assertEquals("700", State("OUTPUT_CHANNEL_1_FOREGROUND_X"));
		assertTrue(Oper.ClockChkBox.isSelected());
		assertEquals("Large", Oper.ClockSizeBox.getSelectedItem());

		Harness.OnEdt(() -> {
			// GregorianCalendar counts months from 0.
			Oper.DateSpinner.setValue(new GregorianCalendar(2031, 4, 6).getTime());
			Oper.TimeSpinner.setValue(new GregorianCalendar(2031, 4, 6, 7, 8, 9).getTime());
			Oper.SetTimeBtn.doClick();
		});
		// Compared in whole minutes (millis / 60000), so only the minute has to match: 7:08:09 and
		// 7:08:50 give the same quotient.
		assertEquals(new GregorianCalendar(2031, 4, 6, 7, 8, 9).getTimeInMillis() / 60000, ((java.util.Date) Oper.TimeSpinner.getValue()).getTime() / 60000);
	}

	@Test
	public void TheDateTimeZoneAndNetworkTimeAreSetUp() throws Exception {
		Open("mw4500");
		Harness.OnEdt(() -> {
			Oper.ClockChkBox.doClick();
			Oper.DateChkBox.doClick();
			Oper.DateSizeBox.setSelectedItem("Large");
			Oper.DateColorBox.setSelectedItem("Red");
			Oper.DateFormatBox.setSelectedItem("US YEAR2DIGIT");
			Oper.DatePosRBtn.doClick();
		});
		// Five keys, one per word: clock enable Small, date enable Large, date red 190, date
		// standard US and date format YEAR2DIGIT.
		assertEquals("Small Large 190 US YEAR2DIGIT", State("CONFIG_CLOCK_ENABLE", "CONFIG_DATE_ENABLE", "CONFIG_DATE_RED", "CONFIG_DATE_STANDARD", "CONFIG_DATE_FORMAT"));
		assertEquals("Red US YEAR2DIGIT", Oper.DateColorBox.getSelectedItem() + " " + Oper.DateFormatBox.getSelectedItem());
		JSpinner x = Harness.Find(Oper.ClockPosPanel, JSpinner.class, s -> true);
		Harness.OnEdt(() -> x.setValue(500));
		// With DatePosRBtn chosen, the position spinner moves the date to 500 and leaves the
		// clock's X at 0.
		assertEquals("500 0", State("OUTPUT_CHANNEL_1_DATE_POS_X", "OUTPUT_CHANNEL_1_CLOCK_POS_X"));

		// The zone change brings up a modal restart warning, hence invokeLater; after OK, the zone
		// key is polled for up to 5 s.
		SwingUtilities.invokeLater(() -> Oper.TZBox.setSelectedItem("UTC +5"));
		Harness.Answer(" Restart Warning", null, "OK");
		assertTrue(Harness.WaitFor(() -> State("CONFIG_TIMEZONE").equals("5"), 5000));

		// The server list is an editable combo box whose editor component is a JTextField.
		JTextField server = (JTextField) Oper.NTSList.getEditor().getEditorComponent();
		Harness.OnEdt(() -> {
			Oper.NTSEditBtn.doClick();
			server.setText("300.1.2.3");
		});
		// 300 is outside 0 to 255, so the address fails to parse, a modal error opens, and the
		// first server key stays 0.
		SwingUtilities.invokeLater(() -> server.postActionEvent());
		assertEquals("Invalid IP address", Message("Parsing error"));
		assertEquals("0", State("CONFIG_NTP_SERVER_IP_1"));
		Harness.OnEdt(() -> {
			server.setText("127.0.0.5");
			server.postActionEvent();
			Oper.EnableNFSCheckBox.doClick();
			Oper.SyncPeriodSpinner.setValue("2.0 hrs");
		});
		// A period of "2.0 hrs" is stored as 120, two hours in minutes, and the second and third
		// servers stay 0.
		assertEquals("127.0.0.5 0 0 NetworkTimeServer 120", State("CONFIG_NTP_SERVER_IP_1", "CONFIG_NTP_SERVER_IP_2", "CONFIG_NTP_SERVER_IP_3", "CONFIG_CLOCK_SYNC", "CONFIG_CLOCK_SYNC_PERIOD"));
		assertEquals("127.0.0.5", Oper.NTSList.getItemAt(0));
	}

	@Test
	public void TheWholeScreenFadesOutAndInAndTheClockStaysOff() throws Exception {
		Open("mw2900");
		// Before any fade, only the fade down button is enabled.
		assertTrue(!Oper.btnFadeUp.isEnabled() && Oper.btnFadeDown.isEnabled());
		Harness.OnEdt(() -> {
			Oper.FadeTimeSpinner.setValue(2.5);
			Oper.btnFadeDown.doClick();
			// The clock is clicked on and off again; it must end OFF on the unit and still be
			// unticked after the restart.
			Oper.ClockChkBox.doClick();
			Oper.ClockChkBox.doClick();
		});
		assertEquals("0 OFF", State("OUTPUT_CHANNEL_1_FADE", "CONFIG_CLOCK_ENABLE"));
		Harness.CloseAll();
		Start();
		// After the restart the buttons follow the fade of 0 read from the unit: fade up is
		// enabled and fade down is disabled.
		assertTrue(Oper.btnFadeUp.isEnabled() && !Oper.btnFadeDown.isEnabled());
		assertFalse(Oper.ClockChkBox.isSelected());
		Harness.OnEdt(() -> Oper.btnFadeUp.doClick());
		assertEquals("100", State("OUTPUT_CHANNEL_1_FADE"));
		assertTrue(!Oper.btnFadeUp.isEnabled() && Oper.btnFadeDown.isEnabled());
	}

	@Test
	public void ATestPatternIsShownAndTakenOff() throws Exception {
		Open("mw2000");
		Harness.OnEdt(() -> Oper.TestPatternBox.setSelectedItem("BARS"));
		assertEquals("BARS", State("OUTPUT_CHANNEL_1_TEST_PATTERN"));
		assertEquals("Test Pattern", Oper.BgSrcTypeLabel.getText());
		Harness.OnEdt(() -> Oper.TestPatternBox.setSelectedItem("OFF"));
		assertEquals("OFF", State("OUTPUT_CHANNEL_1_TEST_PATTERN"));
	}

	@Test
	public void TheWindowsTakeALayoutFoundInTheLibrary() throws Exception {
		Open("mw4500");
		Harness.OnEdt(() -> {
			Oper.WLNextBtn.doClick();
			Oper.WLNextBtn.doClick();
		});
		// Starting from 1, two next clicks show layout 3 and one back click shows 2.
		assertEquals("3", Oper.WLCurrentField.getText());
		Harness.OnEdt(() -> Oper.WLPrevBtn.doClick());
		assertEquals("2", Oper.WLCurrentField.getText());
		Harness.OnEdt(() -> Oper.WLayoutFilterBox.setSelectedItem("2-window layouts"));
		assertEquals("3", Oper.WLCurrentField.getText());
		Harness.OnEdt(() -> Oper.WLLoadBtn.doClick());
		// The loaded layout gives window 1 the 1920x2048 area from X 0 on RGB 1, and window 2 the
		// area from X 1920 on RGB 2; windows 3 and 4 go off.
		assertEquals("ON 0 1920 2048 RGB 1", State("WINDOW_1_ENABLE", "WINDOW_1_DESTINATION_X", "WINDOW_1_DESTINATION_WIDTH", "WINDOW_1_DESTINATION_HEIGHT", "WINDOW_1_SIGNAL_SOURCE"));
		assertEquals("ON 1920 RGB 2", State("WINDOW_2_ENABLE", "WINDOW_2_DESTINATION_X", "WINDOW_2_SIGNAL_SOURCE"));
		assertEquals("OFF OFF", State("WINDOW_3_ENABLE", "WINDOW_4_ENABLE"));
		JInternalFrame second = Harness.Find(Screen, JInternalFrame.class, f -> "2".equals(f.getName()));
		JInternalFrame third = Harness.Find(Screen, JInternalFrame.class, f -> "3".equals(f.getName()));
		// The virtual screen hides the internal frame of a window that the layout turned off.
		assertTrue(second.isVisible() && !third.isVisible());

		// Window 1 of the layout is clicked to its next input, the one window 2 shows: the load is refused
		JInternalFrame first = Harness.Find(Oper, JInternalFrame.class, f -> "1".equals(f.getName()));
		Harness.OnEdt(() -> {
			// A press and then a click at 5,5 inside the internal frame for the layout's window 1
			// in Operation Controls.
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_CLICKED, 1, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		// The refusal comes as a modal dialog, so the load runs through invokeLater and the dialog
		// is answered; both windows keep their sources.
		SwingUtilities.invokeLater(() -> Oper.WLLoadBtn.doClick());
		Harness.Answer(" Invalid Window Layout", null, "OK");
		assertEquals("RGB 1 RGB 2", State("WINDOW_1_SIGNAL_SOURCE", "WINDOW_2_SIGNAL_SOURCE"));
	}

	@Test
	public void AWindowGroupIsMadeMovedAndCleared() throws Exception {
		Open("mw4500");
		WindowGroupManager groups = (WindowGroupManager) Oper.SettingsTabPane.getComponentAt(Oper.SettingsTabPane.indexOfTab("Window Groups"));
		Harness.OnEdt(() -> {
			groups.TypeBox.setSelectedItem("2x2");
			groups.CreateBtn.doClick();
		});
		// The 2x2 group is enabled in slot 1 and spans 3840x2048 from 0,0.
		assertEquals("YES 2x2 0 0 3840 2048", State("WINGROUP_1_ENABLE", "WINGROUP_1_TYPE", "WINGROUP_1_DESTINATION_X", "WINGROUP_1_DESTINATION_Y", "WINGROUP_1_DESTINATION_WIDTH", "WINGROUP_1_DESTINATION_HEIGHT"));
		assertEquals("Group 1:  2x2,  windows 1 2 3 4", groups.GroupList.getModel().getElementAt(0));

		// Window 3 is dragged on the main window's panel: the group moves with it
		JInternalFrame third = Harness.Find(Screen, JInternalFrame.class, f -> "3".equals(f.getName()));
		Harness.OnEdt(() -> {
			// The drag starts in the middle of window 3's internal frame and ends 20 pixels right
			// and 10 pixels down from there.
			int x = third.getWidth() / 2, y = third.getHeight() / 2;
			third.dispatchEvent(new MouseEvent(third, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			third.dispatchEvent(new MouseEvent(third, MouseEvent.MOUSE_DRAGGED, 1, InputEvent.BUTTON1_DOWN_MASK, x + 20, y + 10, 1, false, MouseEvent.BUTTON1));
			third.dispatchEvent(new MouseEvent(third, MouseEvent.MOUSE_RELEASED, 2, 0, x + 20, y + 10, 1, false, MouseEvent.BUTTON1));
		});
		// The drag in panel pixels maps to an offset in wall units, which is only checked to be
		// positive.
		int dx = Integer.parseInt(State("WINGROUP_1_DESTINATION_X")), dy = Integer.parseInt(State("WINGROUP_1_DESTINATION_Y"));
		assertTrue(dx > 0 && dy > 0);
		// Each window shifts by the group's own offset: if the group moved to 30,15, window 3 is
		// expected at 2590,15 and window 4 at 30,1039.
		assertEquals(dx + " " + dy + " " + (2560 + dx) + " " + dy + " " + dx + " " + (1024 + dy), State("WINDOW_1_DESTINATION_X", "WINDOW_1_DESTINATION_Y",
				"WINDOW_3_DESTINATION_X", "WINDOW_3_DESTINATION_Y", "WINDOW_4_DESTINATION_X", "WINDOW_4_DESTINATION_Y"));

		Harness.OnEdt(() -> {
			groups.GroupList.setSelectedIndex(0);
			groups.ClearBtn.doClick();
		});
		assertEquals("NO 2x2", State("WINGROUP_1_ENABLE", "WINGROUP_1_TYPE"));
		assertEquals(0, groups.GroupList.getModel().getSize());
	}

	@Test
	public void AGroupInALaterSlotOutlivesTheClearOfTheFirst() throws Exception {
		Open("mw2000");
		WindowGroupManager groups = (WindowGroupManager) Oper.SettingsTabPane.getComponentAt(Oper.SettingsTabPane.indexOfTab("Window Groups"));
		// Two 1x2 groups, anchored on windows 1 and 3, take slots 1 and 2.
		for (String anchor : new String[] {"1", "3"})
			Harness.OnEdt(() -> {
				groups.TypeBox.setSelectedItem("1x2");
				groups.AnchorBox.setSelectedItem(anchor);
				groups.CreateBtn.doClick();
			});
		assertEquals("YES YES", State("WINGROUP_1_ENABLE", "WINGROUP_2_ENABLE"));
		Harness.OnEdt(() -> {
			groups.GroupList.setSelectedIndex(0);
			groups.ClearBtn.doClick();
		});
		assertEquals("NO YES", State("WINGROUP_1_ENABLE", "WINGROUP_2_ENABLE"));
		assertEquals(1, groups.GroupList.getModel().getSize());
		// Once the first group is cleared, the group in slot 2 keeps its number and becomes the
		// list's only entry, at index 0.
		assertEquals("Group 2:  1x2,  windows 3 4", groups.GroupList.getModel().getElementAt(0));

		Harness.OnEdt(() -> {
			groups.GroupList.setSelectedIndex(0);
			groups.ClearBtn.doClick();
		});
		assertEquals("NO", State("WINGROUP_2_ENABLE"));
		assertEquals(0, groups.GroupList.getModel().getSize());
	}

	@Test
	public void ALockedWindowKeepsAGroupFromBeingMadeOverIt() throws Exception {
		Open("mw2000", "WCP_DATA", "WLOCK=2$@");	// window 2 locked in place
		WindowGroupManager groups = (WindowGroupManager) Oper.SettingsTabPane.getComponentAt(Oper.SettingsTabPane.indexOfTab("Window Groups"));
		// Uses invokeLater because the refusal is a modal message; nothing is stored for the
		// refused group.
		SwingUtilities.invokeLater(() -> {
			groups.TypeBox.setSelectedItem("2x2");
			groups.CreateBtn.doClick();
		});
		assertTrue(Message(" Window Groups").startsWith("At least one window is locked"));
		assertEquals("NO", State("WINGROUP_1_ENABLE"));
		Harness.OnEdt(() -> {
			groups.TypeBox.setSelectedItem("1x2");
			groups.AnchorBox.setSelectedItem("3");
			groups.CreateBtn.doClick();
		});
		// Anchored on 3, the 1x2 group takes slot 1, since the refused group stored nothing; its
		// anchor key reads 2.
		assertEquals("YES 1x2 2", State("WINGROUP_1_ENABLE", "WINGROUP_1_TYPE", "WINGROUP_1_ANCHOR_NUM"));
	}

	@Test
	public void TheSecurityDisplayCyclesAWindowThroughAList() throws Exception {
		Open("qvhdx");
		OperationControlFrame.SecurityDisplayControlPanel sd = Oper.pSDPanel;
		Harness.OnEdt(() -> {
			sd.SDEditBtn.doClick();
			// Entries 1 and 3 of the edit list are filled and entry 2 is left empty.
			sd.SDEditBuffer[0].setSelectedItem("COMPOSITE 2");
			sd.SDEditBuffer[2].setSelectedItem("COMPOSITE 1");
			sd.SDOKBtn.doClick();
		});
		// The view packs the list, so COMPOSITE 1 shows as entry 2, and the unit's third slot is
		// empty.
		assertTrue(Harness.WaitFor(() -> sd.SDViewBuffer[1].getText().equals("2. COMPOSITE 1"), 5000));
		assertEquals("COMPOSITE 2 COMPOSITE 1 null", State("S_CYCLE_LIST_1_1", "S_CYCLE_LIST_1_2", "S_CYCLE_LIST_1_3"));

		Harness.OnEdt(() -> sd.AssignedListSelector.setSelectedIndex(1));
		assertTrue(Harness.WaitFor(() -> sd.SDPlayBtn.isEnabled(), 5000));
		assertEquals("1", State("WINDOW_1_S_CYCLE_WIN_ASSIGN"));
		// Each row holds the button to click, the command the unit must then hold, and the
		// button's text afterwards; Pause and Freeze are each clicked twice, the second click
		// resuming.
		String[][] steps = {{"Play", "START", "Stop"}, {"Pause", "PAUSE", "Resume"}, {"Pause", "RESUME", "Pause"}, {"Freeze", "FREEZE", "Live"},
				{"Freeze", "RESUME", "Freeze"}, {"Play", "STOP", "Start"}};
		for (String[] step : steps) {
			javax.swing.JToggleButton button = step[0].equals("Play") ? sd.SDPlayBtn : step[0].equals("Pause") ? sd.SDPauseBtn : sd.SDFreezeBtn;
			// The command key and the freeze key are snapshotted together; the wait needs the new
			// button text and a pair that differs from this snapshot.
			String before = State("WINDOW_1_S_CYCLE_COMMAND", "WINDOW_1_FREEZE");
			Harness.OnEdt(() -> button.doClick());
			assertTrue(step[1], Harness.WaitFor(() -> button.getText().equals(step[2]) && !State("WINDOW_1_S_CYCLE_COMMAND", "WINDOW_1_FREEZE").equals(before), 5000));
			assertEquals(step[1], State("WINDOW_1_S_CYCLE_COMMAND"));
		}
		Harness.OnEdt(() -> sd.DwellTimeBox.setText("12"));
		assertEquals("12", State("CONFIG_S_CYCLE_DWELL_TIME"));
		// A dwell of 12 is expected to set the status timer's delay to 12100 ms.
		assertEquals(12100, sd.StatusTimer.getDelay());
	}
}
