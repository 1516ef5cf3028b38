/*
 * Checks the command link to a unit served locally by UnitServer. Before each test a TCmdProcessor
 * is built from the WallView command table and pointed at the unit's port, and after each test the
 * unit is stopped and all windows are closed. The tests drive the link three ways: batches queued
 * with AddTCommand, sent by CmdExecute and read back with GetRespLine; single commands through
 * DirectCmdExecute; and lines typed into SimTerminal. Property reads go through CmnCmdManager, and
 * only after GetProductConfiguration has filled a ProductConfiguration from the unit. The unit's
 * state Properties are read directly to confirm writes, and stopping the unit shows how a lost
 * connection is reported.
 */
package wallview;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ProofedTCmdProcessor;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;

import com.sun.net.httpserver.HttpServer;

import stubs.UnitServer;

/** The link to the unit: the processor, the command table, the property reads and the terminal. */
public class UnitLinkTest {

	UnitServer Unit;
	TCmdProcessor Proc;

	@Before
	public void StartUnit() throws Exception {
		Unit = Harness.Unit("mw2000");
		Proc = new TCmdProcessor(WallView.CreatWallViewCmdVector(), 500);
		// Every base path in these tests is host, port and the GoForm route, with no scheme in
		// front.
		Proc.SetBasePath("127.0.0.1:" + Unit.GetPort() + "/goform/GoForm/GoForm");
	}

	@After
	public void StopUnit() throws Exception {
		Unit.Stop();
		Harness.CloseAll();
	}

	@Test
	public void PropertiesOfTheUnitComeBackUnderTheKeysTheProgramReads() {
		ProductConfiguration pc = new ProductConfiguration();
		// The configuration must be filled from the unit before CmnCmdManager is built over it,
		// because the manager takes pc in its constructor.
		WallView.GetProductConfiguration(Proc, "127.0.0.1:" + Unit.GetPort(), pc);
		CmnCmdManager cm = new CmnCmdManager(Proc, pc);
		cm.ReadSystemProperties();
		cm.ReadWindowProperties(0);
		cm.ReadInputProperties(0);
		assertEquals("MediaWall 2000", cm.GetSystemPropertyStr("SYSTEM_MODEL_NAME"));
		assertEquals(2, cm.GetSystemProperty("WALL_HORIZ_DISPLAY"));
		assertEquals(1024, cm.GetSystemProperty("_HORIZ_ACTIVE"));
		assertEquals(1024, cm.GetWindowProperty(2, "WINPROP_DESTINATION_X"));
		assertEquals("RGB", cm.GetWindowPropertyStr(3, "WINPROP_SIGNAL_SOURCE_TYPE"));
		assertEquals(768, cm.GetInputProperty(1, "INPPROP_VERT_ACTIVE"));
	}

	@Test
	public void WithHiddenWindowsEachExposedWindowsInputGetsItsOwnReply() throws Exception {
		// the first card slot is empty, so windows 1 and 2 are hidden and only 3 and 4 are read
		Unit.Stop();
		Unit = Harness.Unit("mw4500");
		Unit.GetState().setProperty("REVISION_2", "Slot 1 Graphics 0.0 none");
		// The new unit listens on a port of its own, so the base path is set again before any
		// command is sent.
		Proc.SetBasePath("127.0.0.1:" + Unit.GetPort() + "/goform/GoForm/GoForm");
		ProductConfiguration pc = new ProductConfiguration();
		WallView.GetProductConfiguration(Proc, "127.0.0.1:" + Unit.GetPort(), pc);
		CmnCmdManager cm = new CmnCmdManager(Proc, pc);
		assertFalse(pc.IsWindowExposed(2));
		cm.ReadWindowProperties(0);
		cm.ReadInputProperties(0);
		// GetXLSInputIndex maps DVI inputs 1 and 2 to the manager's input indexes. The two
		// different widths, 1920 and 1280, show that each exposed window's input got its own
		// reply.
		assertEquals(1920, cm.GetInputProperty(cm.GetXLSInputIndex("DVI", 1), "INPPROP_HORIZ_ACTIVE"));
		assertEquals(1280, cm.GetInputProperty(cm.GetXLSInputIndex("DVI", 2), "INPPROP_HORIZ_ACTIVE"));
	}

	@Test
	public void AWindowChangedOnTheUnitReadsBackChanged() {
		ProductConfiguration pc = new ProductConfiguration();
		WallView.GetProductConfiguration(Proc, "127.0.0.1:" + Unit.GetPort(), pc);
		CmnCmdManager cm = new CmnCmdManager(Proc, pc);
		// Code 801 takes the window and its rectangle, here X 100, Y 200, width 640 and height
		// 480, as the reads below show. An empty first reply line means the unit accepted it.
		Proc.AddTCommand(801, "2 100 200 640 480");
		Proc.CmdExecute();
		assertEquals("", Proc.GetRespLine(1));
		cm.ReadWindowProperties(2);
		assertEquals(100, cm.GetWindowProperty(2, "WINPROP_DESTINATION_X"));
		assertEquals(480, cm.GetWindowProperty(2, "WINPROP_DESTINATION_HEIGHT"));
		// The command word windestrect returns the same four numbers, so code 801 and that word
		// reach the same setting on the unit.
		assertEquals("100 200 640 480", Proc.DirectCmdExecute("windestrect 2"));
	}

	@Test
	public void ACommandTypedIntoTheTerminalReachesTheUnitAndItsReplyShows() throws Exception {
		SimTerminal term = new SimTerminal("resources/images/", "", " Terminal", Proc);
		term.SetReadOnly(false);
		JTextField cmd = Harness.Find(term.getContentPane(), JTextField.class, f -> true);
		// Both lines are posted in one event-thread task, so the write runs before the read. The
		// log then shows the prompt and the command, with the reply on the next line.
		Harness.OnEdt(() -> {
			cmd.setText("windestrect 3 10 20 30 40");
			cmd.postActionEvent();
			cmd.setText("windestrect 3");
			cmd.postActionEvent();
		});
		String shown = Harness.Find(term.getContentPane(), JTextArea.class, a -> true).getText();
		assertTrue(shown, shown.contains(">windestrect 3\n10 20 30 40"));
		// X 10, the first of the four numbers written, is also in the unit's state.
		assertEquals("10", Unit.GetState().getProperty("WINDOW_3_DESTINATION_X"));
	}

	@Test
	public void RepliesFollowTheBatchAndErrorsReachTheCaller() {
		// Three codes go out in one batch. Reply lines are numbered from 1 in queue order, and
		// index 4, past the batch, gives null.
		Proc.AddTCommand(801, "1 1 2 3 4");
		Proc.AddTCommand(113, "1");
		Proc.AddTCommand(107, null);
		Proc.CmdExecute();
		assertEquals("", Proc.GetRespLine(1));
		assertEquals("", Proc.GetRespLine(2));
		assertTrue(Proc.GetRespLine(3).contains("SYSTEM_MODEL_NAME=MediaWall 2000"));
		assertNull(Proc.GetRespLine(4));
		// An unknown command word returns text starting with Error, and the processor still counts
		// as connected.
		assertTrue(Proc.DirectCmdExecute("nosuchword 1").startsWith("Error"));
		assertTrue(Proc.IsConnected());

		// Once the unit is stopped, the batch reply and the direct call are both null, and
		// IsConnected turns false.
		Unit.Stop();
		Proc.AddTCommand(107, null);
		Proc.CmdExecute();
		assertNull(Proc.GetRespLine(1));
		assertNull(Proc.DirectCmdExecute("sysprop"));
		assertFalse(Proc.IsConnected());
	}

	@Test
	public void ASlowReplyIsWaitedForAndTheCommandPostedOnce() throws Exception {
		// a unit that takes 1.5 s over each post, as over a long image load
		AtomicInteger posts = new AtomicInteger();
		// Port 0 lets the system pick a free port, which getAddress reads back below.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", x -> {
			posts.incrementAndGet();
			try {
				Thread.sleep(1500);
			}
			catch (InterruptedException e) {
			}
			// The body ;done; is six bytes, the length given here, and the asserts expect the
			// processor to return only done.
			x.sendResponseHeaders(200, 6);
			x.getResponseBody().write(";done;".getBytes());
			x.close();
		});
		// A cached pool gives each post its own thread, so one sleeping handler does not hold up
		// the next post.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.start();
		ProofedTCmdProcessor proc = new ProofedTCmdProcessor(WallView.CreatWallViewCmdVector(), 500);
		proc.SetBasePath("127.0.0.1:" + slow.getAddress().getPort() + "/goform/GoForm/GoForm");
		assertEquals("done", proc.DirectCmdExecute("bgload pic.jpg"));
		assertEquals("done", proc.DirectCmdExecute("bgload pic.jpg"));	// now connected
		// Two calls and exactly two posts: the wait for the 1.5 s reply does not send the command
		// again.
		assertEquals(2, posts.get());
		slow.stop(0);
	}

	@Test
	public void OnlyDottedIPv4AddressesPass() {
		// Surrounding spaces are trimmed and the leading zero in 02 is dropped. An octet over 255,
		// only three octets, or a host name each give null.
		assertEquals("127.0.0.2", TCmdProcessor.IPAddressParser(" 127.0.0.02 "));
		assertNull(TCmdProcessor.IPAddressParser("127.0.0.256"));
		assertNull(TCmdProcessor.IPAddressParser("127.0.0"));
		assertNull(TCmdProcessor.IPAddressParser("localhost"));
	}
}
