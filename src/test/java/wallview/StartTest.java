/*
 * Drives the control panel's start against a UnitServer on the loopback address. Each test sets up
 * the server's state, starts the panel through Harness and answers its dialogs, then checks
 * ForteMediaWall.pProdConfig, the console text, Harness.ExitCode or the values kept on the server.
 * After each test the server is stopped and Harness.CloseAll is called.
 */
package wallview;

import static org.junit.Assert.*;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.cmdmngr.ProductConfiguration;

import stubs.UnitServer;

/** The start: product detection, the login and the settings kept on the unit. */
public class StartTest {

	UnitServer Unit;

	@After
	public void Stop() throws Exception {
		// Unit stays null when Harness.Unit throws before the assignment, so this check keeps that
		// failure from turning into a NullPointerException here.
		if (Unit != null)
			Unit.Stop();
		Harness.CloseAll();
	}

	/**
	 * Waits up to 10 s for the SimTerminal titled " Control Panel " and returns the text of its
	 * first JTextArea. The tests call it inside WaitFor lambdas that turn any exception into
	 * false, so a window not yet open just means another poll.
	 */
	static String Console() throws Exception {
		SimTerminal t = Harness.WaitWindow(SimTerminal.class, " Control Panel ", 10000);
		return Harness.Find(t.getContentPane(), JTextArea.class, a -> true).getText();
	}

	@Test
	public void DetectsTheProductAndOpensTheControlPanel() throws Exception {
		Unit = Harness.Unit("mw2000");
		MWVirtualScreen vs = Harness.StartLoggedIn(Unit, "admin");
		assertNotNull(vs);
		assertEquals(6, ForteMediaWall.pProdConfig.ProductID);
		assertEquals(4, ForteMediaWall.pProdConfig.TotalWindows);
		assertEquals(new java.awt.Dimension(2, 2), ForteMediaWall.pProdConfig.WallConfig);
	}

	@Test
	public void DetectsAnId11ProductAndItsFamily() throws Exception {
		Unit = Harness.Unit("mw4500");
		// The mw4500 server reports another model name here. The test expects that name to be
		// detected as ID 11, "MediaWall 2900", in the 2900 family and not a super wall, and
		// expects the console line after the version to repeat the name as given.
		Unit.GetState().setProperty("SYSTEM_MODEL_NAME", "SuperView XMP");
		Harness.Start("127.0.0.1:" + Unit.GetPort());
		assertTrue(Harness.WaitFor(() -> { try { return Console().contains("Control Panel version: " + ForteMediaWall.GetWCPVersion() + "\nSuperView XMP"); } catch (Exception e) { return false; } }, 20000));
		ProductConfiguration pc = ForteMediaWall.pProdConfig;
		assertEquals(11, pc.ProductID);
		assertEquals("MediaWall 2900", pc.ProductName);
		assertTrue(pc.fIsMW2900Family);
		assertFalse(pc.fSuperWall);
	}

	@Test
	public void AnUnknownProductIsRefusedAndABadAddressAskedAgain() throws Exception {
		Unit = Harness.Unit("mw2000");
		Unit.GetState().setProperty("SYSTEM_MODEL_NAME", "Toaster 1");
		// The port is not a number, so the panel asks for another address. The answer points at
		// the real server, whose "Toaster 1" model is then refused and the start ends with exit
		// code 1.
		Harness.Start("127.0.0.1:port");
		JDialog ask = Harness.WaitWindow(JDialog.class, " Failed to determine the IP address of the unit", 10000);
		assertNotNull(ask);
		Harness.OnEdt(() -> {
			JOptionPane pane = Harness.Find(ask, JOptionPane.class, p -> true);
			// An input dialog's typed value goes through setInputValue; setting the value to
			// OK_OPTION closes it as the OK button would.
			pane.setInputValue("127.0.0.1:" + Unit.GetPort());
			pane.setValue(JOptionPane.OK_OPTION);
		});
		JDialog refused = Harness.WaitWindow(JDialog.class, " Configuration failed", 10000);
		assertNotNull(refused);
		Harness.OnEdt(() -> Harness.Find(refused, JOptionPane.class, p -> true).setValue(JOptionPane.OK_OPTION));
		assertTrue(Harness.WaitFor(() -> Integer.valueOf(1).equals(Harness.ExitCode), 10000));
	}

	@Test
	public void AnAddressWhereNothingAnswersIsAskedAgainAndTheStartGoesOnWithoutAnException() throws Exception {
		Unit = Harness.Unit("mw2000");
		int silent;
		// Binding port 0 takes a free loopback port, and closing the socket at once leaves nothing
		// listening there, so the first address gets no answer.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			silent = s.getLocalPort();
		}
		java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Saved here and put back in the finally block, so later tests keep the handler they had;
		// the list is copy-on-write because any thread may add to it.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));	// the event thread's too
		try {
			Harness.Start("127.0.0.1:" + silent);
			Harness.Answer(" Failed to determine the IP address of the unit", "127.0.0.1:" + Unit.GetPort(), "OK");
			Harness.Login("admin", true);
			Harness.Built(Harness.WaitWindow(MWVirtualScreen.class, null, 30000));
			assertEquals(6, ForteMediaWall.pProdConfig.ProductID);
			assertEquals("[]", thrown.toString());
		}
		finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void AWrongPasswordIsRefusedAndCancelExits() throws Exception {
		Unit = Harness.Unit("mw2000");
		Harness.Start("127.0.0.1:" + Unit.GetPort());
		// A wrong password shows "Login incorrect" and brings the login box back. Cancelling it
		// ends the start with exit code 0, unlike the refused product's 1.
		Harness.Login("wrong", true);
		assertTrue(Harness.WaitFor(() -> { try { return Console().contains("Login incorrect"); } catch (Exception e) { return false; } }, 10000));
		JDialog box = Harness.WaitWindow(JDialog.class, " Login", 10000);
		Harness.OnEdt(() -> Harness.Find(box, JOptionPane.class, p -> true).setValue(JOptionPane.CANCEL_OPTION));
		assertTrue(Harness.WaitFor(() -> Integer.valueOf(0).equals(Harness.ExitCode), 10000));
	}

	@Test
	public void AUserLoginGoesOnWithoutAdministratorRights() throws Exception {
		Unit = Harness.Unit("mw2000");
		Unit.GetState().setProperty("SYSTEM_CONFIG_OPTIONS", "7");
		Harness.Start("127.0.0.1:" + Unit.GetPort());
		Harness.Login("user", false);
		MWVirtualScreen vs = Harness.WaitWindow(MWVirtualScreen.class, null, 30000);
		assertNotNull(vs);
		USMAgent admin = Harness.Find(Harness.Panel(vs).setup_frame, USMAgent.class, a -> true);
		assertFalse(Harness.Find(admin, javax.swing.JButton.class, b -> true).isEnabled());
	}

	@Test
	public void WithoutPasswordProtectionNoLoginBoxShows() throws Exception {
		Unit = Harness.Unit("mw2000");
		// With protection off, the main window opens without a login; the 100 ms wait after it is
		// expected to find no " Login" dialog and to return null.
		Unit.GetState().setProperty("SYSTEM_WCP_PASSWORD_PROTECT", "OFF");
		Harness.Start("127.0.0.1:" + Unit.GetPort());
		assertNotNull(Harness.WaitWindow(MWVirtualScreen.class, null, 30000));
		assertNull(Harness.WaitWindow(JDialog.class, " Login", 100));
	}

	@Test
	public void SettingsStoredOnTheUnitAreReadAfterANewConnection() throws Exception {
		Unit = Harness.Unit("mw2000");
		TCmdProcessor cp = new TCmdProcessor(WallView.CreatWallViewCmdVector(), 500);
		ProductConfiguration pc = new ProductConfiguration();
		WallView.GetProductConfiguration(cp, "127.0.0.1:" + Unit.GetPort(), pc);
		WallViewWCPDataStorage store = new WallViewWCPDataStorage(new CmnCmdManager(cp, pc), 500);
		store.SetProperty("VSAR", "169");
		store.RDASetAddress(2, 1, "127.0.0.5", true);

		// A second processor makes a new connection, so the values checked must come from the
		// server's state and not from the first storage object.
		TCmdProcessor cp2 = new TCmdProcessor(WallView.CreatWallViewCmdVector(), 500);
		WallView.GetProductConfiguration(cp2, "127.0.0.1:" + Unit.GetPort(), pc);
		WallViewWCPDataStorage again = new WallViewWCPDataStorage(new CmnCmdManager(cp2, pc), 500);
		assertEquals("169", again.GetProperty("VSAR"));
		assertEquals("1_127.0.0.5", again.RDAGetAddress(2, 1));
		assertNull(again.RDAGetAddress(2, 0));
		assertEquals("", again.GetProperty("VD1"));
	}
}
