package wallview;

import static org.junit.Assert.*;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.renberen.cmdproc.ResourceManager;

import stubs.RdaAgent;
import stubs.UnitServer;

/** The Remote Desktop tab of the setup frame and the extended desktop manager, against a unit with KVM. */
public class RemoteDesktopTest {

	UnitServer Unit;
	/**
	 * Kept as a field so that Stop can shut down every agent a test started, even when that test
	 * fails.
	 */
	List<RdaAgent> Agents = new ArrayList<>();

	@Before
	public void StartUnit() throws Exception {
		Unit = Harness.Unit("mw4500");
	}

	@After
	public void Stop() throws Exception {
		// Agents are stopped before the unit, and windows are closed last.
		Agents.forEach(RdaAgent::Stop);
		Unit.Stop();
		Harness.CloseAll();
	}

	/** A port free on 127.0.0.1 and 127.0.0.2 that the setup frame accepts (1..50000). */
	static int FreePort() {
		// Starts at a random port from 20000 to 44999 and counts upward until the port binds on
		// both loopback addresses, since the two agents share one port. The sockets are closed on
		// return, leaving the port for the agents.
		for (int port = 20000 + new Random().nextInt(25000); ; port++)
			try (ServerSocket a = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
					ServerSocket b = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.2"))) {
				return port;
			}
			catch (IOException e) {}
	}

	/** Clicks the button from the event queue, for buttons that open a modal dialog. */
	static void ClickLater(AbstractButton b) {
		// invokeLater returns at once, so the test thread is free to answer the dialog the click
		// opens.
		SwingUtilities.invokeLater(b::doClick);
	}

	SystemSetupFrame RemoteDesktopTab(AdvancedMediaWall w) throws Exception {
		SystemSetupFrame s = w.setup_frame;
		Harness.OnEdt(() -> {
			w.vsc_frame.SysSetBtn.doClick();
			JTabbedPane tabs = Harness.Find(s.getContentPane(), JTabbedPane.class, t -> true);
			// The tab is chosen by its title, not by its position.
			tabs.setSelectedIndex(tabs.indexOfTab("Remote Desktop"));
		});
		return s;
	}

	/** The current window's PC at the address and port: typed in, then the enable box checked. */
	static void Enable(SystemSetupFrame s, String address, int port) throws Exception {
		Harness.OnEdt(() -> {
			s.RDAIPField.setText(address);
			s.RDAPortField.setText("" + port);
			// The checkbox is clicked last because the click reads the address and port fields; a
			// bad port is reported at this click, as shown in
			// APortOutsideOneTo50000IsRefusedAndTheDefaultStored.
			s.RDAEnableChckBox.doClick();
		});
	}

	/** The agents' password typed in, then encryption switched on. */
	static void Encrypt(SystemSetupFrame s, String password) throws Exception {
		Harness.OnEdt(() -> {
			s.RDAPswField.setText(password);
			// Firing the field's action event commits the typed password, and it must come before
			// the encryption box, which is refused while no password is set.
			s.RDAPswField.postActionEvent();
			s.RDAPBEEnableChckBox.doClick();
		});
	}

	@Test
	public void TheRemoteDesktopTabSetsUpTheAgentOfAWindow() throws Exception {
		int port = FreePort();
		Agents.add(new RdaAgent("127.0.0.1", port, "PC-ONE", null));
		Agents.add(new RdaAgent("127.0.0.2", port, "PC-TWO", "secret"));
		AdvancedMediaWall w = Harness.Built(Harness.StartLoggedIn(Unit, "admin"));
		SystemSetupFrame s = RemoteDesktopTab(w);
		Enable(s, "127.0.0.1", port);
		Harness.OnEdt(s.RDAConTestBtn::doClick);
		assertEquals("Remote Desktop Agent (stand-in) 1.0\nComputer name: PC-ONE", s.RDAStatusArea.getText());
		String stored = Unit.GetState().getProperty("WCP_DATA");
		// Enabling stores the window's address as the R1 record and the port as RDA_PORT.
		assertTrue(stored, stored.contains("$@R1=1_127.0.0.1$@") && stored.contains("$@RDA_PORT=" + port + "$@"));

		// The window's PC is now one whose agent wants its commands encoded.
		Harness.OnEdt(() -> {
			s.RDAIPField.setText("127.0.0.2");
			// The action event commits the new address without unchecking and rechecking the
			// enable box.
			s.RDAIPField.postActionEvent();
		});
		ClickLater(s.RDAConTestBtn);
		assertTrue(Harness.Answer(" Validate connection", null, "OK").contains("requires encryption"));
		ClickLater(s.RDAPBEEnableChckBox);
		assertEquals("Password is not set. Enter the password first", Harness.Answer("Encryption", null, "OK"));
		// The refused click leaves the encryption box unchecked.
		assertFalse(s.RDAPBEEnableChckBox.isSelected());
		Encrypt(s, "secret");
		ClickLater(s.RDAConTestBtn);
		assertTrue(Harness.Answer("Validate connection", null, "OK").contains("Password appears to be correct"));
		w.pRDAgent.SendKeyEvent(1, 0, KeyEvent.VK_A, false);
		assertEquals(List.of("RDAKeyDown 65 158"), Agents.get(1).GetLog());
	}

	@Test
	public void AWrongPasswordIsReportedAndItsCommandsAreRefused() throws Exception {
		int port = FreePort();
		Agents.add(new RdaAgent("127.0.0.1", port, "PC-ONE", "secret"));
		AdvancedMediaWall w = Harness.Built(Harness.StartLoggedIn(Unit, "admin"));
		SystemSetupFrame s = RemoteDesktopTab(w);
		Enable(s, "127.0.0.1", port);
		Encrypt(s, "guess");
		ClickLater(s.RDAConTestBtn);
		assertTrue(Harness.Answer("Validate connection", null, "OK").contains("Password is invalid"));
		w.pRDAgent.SendKeyEvent(1, 0, KeyEvent.VK_A, false);
		// With the wrong password the agent logs no command at all.
		assertEquals(List.of(), Agents.get(0).GetLog());
	}

	@Test
	public void APortOutsideOneTo50000IsRefusedAndTheDefaultStored() throws Exception {
		SystemSetupFrame s = RemoteDesktopTab(Harness.Built(Harness.StartLoggedIn(Unit, "admin")));
		Harness.OnEdt(() -> {
			s.RDAIPField.setText("127.0.0.1");
			// 50001 is one past the highest port the tab accepts.
			s.RDAPortField.setText("50001");
		});
		ClickLater(s.RDAEnableChckBox);
		assertEquals("Invalid RDA port number", Harness.Answer(" Error", null, "OK"));
		// After the refusal the unit stores the port 9092.
		assertTrue(Harness.WaitFor(() -> Unit.GetState().getProperty("WCP_DATA").contains("$@RDA_PORT=9092$@"), 5000));
	}

	@Test
	public void TheAgentFilesAreSavedInTheChosenFolder() throws Exception {
		File dir = Files.createTempDirectory("rda").toFile();
		SystemSetupFrame s = RemoteDesktopTab(Harness.Built(Harness.StartLoggedIn(Unit, "admin")));
		for (AbstractButton b : new AbstractButton[] {s.GetWindowsRDABtn, s.GetLinuxRDABtn}) {
			ClickLater(b);
			JDialog d = Harness.WaitWindow(JDialog.class, " Select folder to save files to", 10000);
			Harness.OnEdt(() -> {
				JFileChooser fc = Harness.Find(d.getContentPane(), JFileChooser.class, c -> true);
				fc.setSelectedFile(dir);
				// approveSelection accepts the temporary folder as if the user had confirmed it.
				fc.approveSelection();
			});
			assertTrue(Harness.Answer("Get Remote Desktop Agent", null, "OK").startsWith("The following file"));
		}
		// Each saved file must match the bundled resource byte for byte.
		for (String f : new String[] {"rda.exe", "rdacfg.txt", "rgb.tgz"})
			assertArrayEquals(f, ResourceManager.GetResource("resources/utilities/", f), Files.readAllBytes(new File(dir, f).toPath()));
	}

	@Test
	public void ExtendedDesktopsAreFoundArrangedSavedAndReadBackOnTheNextConnection() throws Exception {
		int port = FreePort();
		Agents.add(new RdaAgent("127.0.0.1", port, "PC-ONE", null));
		Agents.add(new RdaAgent("127.0.0.2", port, "PC-TWO", null));
		AdvancedMediaWall w = Harness.Built(Harness.StartLoggedIn(Unit, "admin"));
		SystemSetupFrame s = RemoteDesktopTab(w);
		KvMVirtualDesktopManager m = w.pVDManager;
		// Only the port is typed in, so the manager reaches the agents at the port they listen on,
		// while each address comes from the New dialog.
		Harness.OnEdt(() -> s.RDAPortField.setText("" + port));
		ClickLater(s.VDManagerButton);
		assertNotNull(Harness.WaitWindow(JDialog.class, " Extended Desktop Manager", 10000));
		ClickLater(m.NewVDBtn);
		Harness.Answer(" Create new extended desktop", "127.0.0.3", "OK");
		// The first Answer types the address into the input dialog, and the second closes the
		// not-found message that follows, since no agent listens on 127.0.0.3.
		assertEquals("Remote Desktop Agent is not found at: 127.0.0.3", Harness.Answer(" Create new extended desktop", null, "OK"));
		for (String pc : new String[] {"127.0.0.1", "127.0.0.2"}) {
			ClickLater(m.NewVDBtn);
			Harness.Answer(" Create new extended desktop", pc, "OK");
			assertTrue(Harness.WaitFor(() -> pc.equals(m.VDBoxSelector.getSelectedItem()), 5000));
		}
		assertEquals("PC-TWO", m.CompNameLabel.getText());
		assertEquals("3840 X 1080", m.VDResLabel.getText());
		// PC-TWO's two monitors go to the DVI inputs of windows 3 and 4; both desktops are enabled.
		Harness.OnEdt(() -> {
			m.WinAsgnEditChkBox.doClick();
			String[] cells = {"DVI 3", "DVI 4"};
			for (int i = 0; i < 2; i++) {
				final int c = i;
				// Each combo box is found by the name of its parent, which starts with the row
				// number and a space, so row 0 gets "DVI 3" and row 1 gets "DVI 4".
				Harness.Find(m.WinHoldPanel, JComboBox.class, b -> b.getParent().getName().startsWith(c + " ")).setSelectedItem(cells[c]);
			}
			m.WinAsgnEditChkBox.doClick();
			m.VDEnableChkBox.doClick();
			m.VDBoxSelector.setSelectedItem("127.0.0.1");
			m.VDEnableChkBox.doClick();
		});
		Harness.Answer(" Extended Desktop Manager", null, "OK");
		// Waits until the VD2 record is stored, then reads WCP_DATA once and checks all four
		// records in it.
		assertTrue(Harness.WaitFor(() -> Unit.GetState().getProperty("WCP_DATA").contains("$@VD2="), 5000));
		String stored = Unit.GetState().getProperty("WCP_DATA");
		for (String record : new String[] {"VD1=127.0.0.1_1_12_0R1_10R2_", "VD2=127.0.0.2_1_12_0D3_10D4_", "R2=1_127.0.0.1", "D4=1_127.0.0.2"})
			assertTrue(stored, stored.contains("$@" + record + "$@"));

		// Closes everything and logs in again, so the configuration read below can only come from
		// what the unit stored.
		Harness.CloseAll();
		AdvancedMediaWall again = Harness.Built(Harness.StartLoggedIn(Unit, "admin"));
		VirtualDesktopConfiguration[] vd = again.pVDManager.GetVDConfigurations();
		assertEquals(2, vd.length);
		assertEquals("127.0.0.2", vd[1].IpAddrStr);
		assertTrue(vd[1].IsEnabled);
		assertArrayEquals(new int[] {4, 1, 0, 0, 0, 1}, vd[1].DesktopLayout[1]);
		// The DVI 4 assignment made above now makes window 4 a computer window.
		assertTrue(again.pRDAgent.IsComputerWindow(4, 1));
	}

	@Test
	public void TickingEditWithNoDesktopsLeavesNewUsable() throws Exception {
		// With no desktops the Edit box springs back, and New must be enabled again to make the first one.
		AdvancedMediaWall w = Harness.Built(Harness.StartLoggedIn(Unit, "admin"));
		SystemSetupFrame s = RemoteDesktopTab(w);
		KvMVirtualDesktopManager m = w.pVDManager;
		ClickLater(s.VDManagerButton);
		assertNotNull(Harness.WaitWindow(JDialog.class, " Extended Desktop Manager", 10000));
		// Clicked on the event thread directly, since with no desktops the click opens no dialog.
		Harness.OnEdt(m.WinAsgnEditChkBox::doClick);
		assertFalse(m.WinAsgnEditChkBox.isSelected());
		assertTrue("New is disabled", m.NewVDBtn.isEnabled());
	}
}
