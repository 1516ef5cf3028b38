package wallview;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import stubs.SuperWallServer;
import stubs.UnitServer;

/** The control panel on a super wall of two units side by side, through the SuperWall server and in its integrated mode. */
public class SuperWallControlTest {

	UnitServer Left, Right;
	File Config;
	SuperWallServer Server;
	AdvancedMediaWall Wall;

	/** superwall.config of two 2x3 regions side by side, window 1 global and the others regional, as the utility writes it. */
	static Properties WallConfig(UnitServer... units) {
		Properties p = new Properties();
		p.setProperty("SUPER_WALL_LAYOUT", "1" + units.length);
		p.setProperty("SUPER_WALL_VERT", "2");
		p.setProperty("SUPER_WALL_HORIZ", String.valueOf(3 * units.length));
		p.setProperty("WALL_COUNT", String.valueOf(units.length));
		for (int r = 1; r <= units.length; r++) {
			p.setProperty("MW_" + r + "_IP_ADDR", units[r - 1].GetAddress());
			p.setProperty("MW_" + r + "_MODEL_NAME", "MediaWall 4500");
			p.setProperty("MW_" + r + "_VERT", "2");
			p.setProperty("MW_" + r + "_HORIZ", "3");
			p.setProperty("MW_" + r + "_X", "1");
			p.setProperty("MW_" + r + "_Y", String.valueOf(r));
		}
		String[] map = {"0 1 G", "1 2 R", "2 2 R", "1 3 R", "2 3 R", "1 4 R", "2 4 R"};
		p.setProperty("WIN_COUNT", String.valueOf(map.length));
		for (int v = 1; v <= map.length; v++)
			p.setProperty("VWIN_" + v, map[v - 1]);
		return p;
	}

	@Before
	public void StartUnits() throws Exception {
		Left = Harness.UnitOnPort80("mw4500");
		Right = Harness.UnitOnPort80("mw4500");
		Config = File.createTempFile("superwall", ".config");
		try (FileOutputStream out = new FileOutputStream(Config)) {
			WallConfig(Left, Right).store(out, null);
		}
	}

	@After
	public void StopAll() throws Exception {
		if (Wall != null)
			Wall.SMTimer.stop();	// its polls would find the units gone
		Harness.CloseAll();
		if (Server != null)
			Server.Stop();
		Left.Stop();
		Right.Stop();
		Config.delete();
	}

	@Test
	public void TheControlPanelDrivesTheWallThroughTheServer() throws Exception {
		Server = new SuperWallServer(Config.getPath(), 0);
		Harness.Start("127.0.0.1:" + Server.GetPort());
		DrivesTheWall(LoggedIn());
	}

	@Test
	public void TheControlPanelDrivesTheWallWithTheIntegratedSuperWall() throws Exception {
		Assume.assumeTrue(Boolean.getBoolean("SuperWallConfigApplication"));	// in its own run (pom.xml)
		Harness.Start(Config.getPath());
		DrivesTheWall(LoggedIn());
	}

	@Test
	public void WindowsAndFullScreenKeepToTheRegionsTheyReach() throws Exception {
		WallCmdProcessor proc = new WallCmdProcessor(WallView.CreatWallViewCmdVector(), 500);
		proc.SetIntegratedSuperWallEnabled(true);
		assertNull(proc.LoadSuperWallConfiguration(Config.getPath()));
		Properties l = Left.GetState(), r = Right.GetState();
		proc.DirectCmdExecute("windestrect 2 5000 0 1280 1024");	// the left unit's own window, wholly on the right unit
		assertEquals("1280 1280", l.getProperty("WINDOW_2_DESTINATION_X") + " " + r.getProperty("WINDOW_2_DESTINATION_X"));
		proc.DirectCmdExecute("windestrect 1 5000 0 1280 1024");	// the global window is parked where it does not reach
		assertEquals("-50 20 1160", l.getProperty("WINDOW_1_DESTINATION_X") + " " + l.getProperty("WINDOW_1_DESTINATION_WIDTH")
				+ " " + r.getProperty("WINDOW_1_DESTINATION_X"));
		proc.DirectCmdExecute("fs 1 8");	// display 8 is the second one of the lower row
		assertEquals("1280 1024 -50", l.getProperty("WINDOW_1_DESTINATION_X") + " " + l.getProperty("WINDOW_1_DESTINATION_Y")
				+ " " + r.getProperty("WINDOW_1_DESTINATION_X"));
	}

	@Test
	public void TheSuperWallRefusesRegionsItCannotDrive() throws Exception {
		WallCmdProcessor proc = new WallCmdProcessor(WallView.CreatWallViewCmdVector(), 500);
		assertTrue(proc.LoadSuperWallConfiguration(Config.getPath() + ".none").startsWith("Failed to load"));
		UnitServer other = Harness.UnitOnPort80("mw2000");
		try (FileOutputStream out = new FileOutputStream(Config)) {
			WallConfig(Left, other).store(out, null);
		}
		assertTrue(proc.LoadSuperWallConfiguration(Config.getPath()).contains("MediaWall 2000 is found at " + other.GetAddress()));
		other.Stop();
		assertTrue(proc.LoadSuperWallConfiguration(Config.getPath()).contains("Unable to connect to a media wall processor at: " + other.GetAddress()));
	}

	/** Logs in; the left unit's temperature alarm shows, for its region, before the main window opens. */
	AdvancedMediaWall LoggedIn() throws Exception {
		Left.GetState().setProperty("SYSTEM_TEMPERATURE_ALARM", "YES");
		Harness.Login("admin", true);
		Harness.WaitWindow(JDialog.class, " Region 1: Temperature Alarm", 30000);
		Left.GetState().setProperty("SYSTEM_TEMPERATURE_ALARM", "OFF");	// later checks find none
		assertEquals("Warning! Maximum temperature exceeded", Harness.Answer(" Region 1: Temperature Alarm", null, "OK"));
		return (AdvancedMediaWall) Harness.WaitWindow(MWVirtualScreen.class, null, 30000).WinStateBtn.getActionListeners()[0];
	}

	void DrivesTheWall(AdvancedMediaWall amw) throws Exception {
		Wall = amw;
		assertTrue(Harness.WaitFor(() -> amw.SMTimer != null, 10000));	// the start is over, on its thread
		Harness.OnEdt(() -> {});	// and on the event thread
		assertTrue(amw.ProdConfig.fSuperWall);
		assertEquals(7, amw.VirtualPanel.GetWindowCount());
		Properties l = Left.GetState(), r = Right.GetState();
		AdvancedMediaWall.MainCmdDispatcher d = amw.WallCmdDispatcher;

		// The global window across the border at x 3840 lies on both units; window 3 is the right unit's window 2.
		d.ParameterChanged(AdvancedMediaWall.WINPROP_COMPID, 1, 801, new int[] {3200, 100, 1280, 1024});
		d.ParameterChanged(AdvancedMediaWall.WINPROP_COMPID, 3, 801, new int[] {4000, 0, 1280, 1024});
		assertEquals("3200 -640", l.getProperty("WINDOW_1_DESTINATION_X") + " " + r.getProperty("WINDOW_1_DESTINATION_X"));
		assertEquals("1280 160", l.getProperty("WINDOW_2_DESTINATION_X") + " " + r.getProperty("WINDOW_2_DESTINATION_X"));
		amw.pCmdManager.ReadWindowProperties(0);
		assertEquals(4000, amw.pCmdManager.GetWindowProperty(3, "WINPROP_DESTINATION_X"));

		// Window 2 to the front, then the global window full screen on the wall: its priorities are kept, and recalled.
		d.ParameterChanged(AdvancedMediaWall.WINPROP_COMPID, 0, 804, "1 2");
		d.ParameterChanged(AdvancedMediaWall.WINPROP_COMPID, 1, 248, "");
		assertEquals("0 7680 -3840", l.getProperty("WINDOW_1_DESTINATION_X") + " " + l.getProperty("WINDOW_1_DESTINATION_WIDTH") + " " + r.getProperty("WINDOW_1_DESTINATION_X"));
		assertEquals("1 1", l.getProperty("WINDOW_1_PRIORITY") + " " + r.getProperty("WINDOW_1_PRIORITY"));
		JTextField cmd = Harness.Find(amw.CmdTerminal.getContentPane(), JTextField.class, f -> true);
		Harness.OnEdt(() -> {
			cmd.setText("SW_WINPRIRECALL");
			cmd.postActionEvent();
		});
		for (Properties unit : new Properties[] {l, r})
			assertEquals("2 1 3 4", unit.getProperty("WINDOW_1_PRIORITY") + " " + unit.getProperty("WINDOW_2_PRIORITY") + " "
					+ unit.getProperty("WINDOW_3_PRIORITY") + " " + unit.getProperty("WINDOW_4_PRIORITY"));

		// A regional window goes full screen on its own unit only.
		d.ParameterChanged(AdvancedMediaWall.WINPROP_COMPID, 4, 248, "");
		assertEquals("3840 2560", l.getProperty("WINDOW_3_DESTINATION_WIDTH") + " " + r.getProperty("WINDOW_3_DESTINATION_X"));

		// The clock and the cursor show on the unit that holds their place on the wall, at its own coordinates.
		d.ParameterChanged(AdvancedMediaWall.GEN_COMPID, -1, 452, "ON");
		d.ParameterChanged(AdvancedMediaWall.GEN_COMPID, -1, 453, new int[] {5000, 100});
		assertEquals("OFF ON 1160", l.getProperty("CONFIG_CLOCK_ENABLE") + " " + r.getProperty("CONFIG_CLOCK_ENABLE") + " " + r.getProperty("OUTPUT_CHANNEL_1_CLOCK_POS_X"));
		amw.pCmdManager.ReadSystemProperties();
		assertEquals(5000, amw.pCmdManager.GetSystemProperty("_CLOCK_POS_X"));
		amw.pCmdManager.SetParam(451, " 1 4200 300");
		assertEquals("OFF ON 360", l.getProperty("CONFIG_CURSOR_1_ENABLE") + " " + r.getProperty("CONFIG_CURSOR_1_ENABLE") + " " + r.getProperty("CONFIG_CURSOR_1_POS_X"));

		Harness.OnEdt(() -> amw.vsc_frame.WinStateBtn.doClick());
		JFrame map = Harness.WaitWindow(JFrame.class, " SuperWall Window Map", 5000);
		assertNotNull(Harness.Find(map.getContentPane(), JCheckBox.class, JCheckBox::isSelected));
	}
}
