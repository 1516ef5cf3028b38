package wallview;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

import example.WallViewExample;
import stubs.UnitServer;

/** The WallView applet from the launcher: it detects the product at the address its parameter gives. */
public class WallViewDetectTest {

	UnitServer Unit;

	@After
	public void Stop() throws Exception {
		Unit.Stop();
		Harness.CloseAll();
	}

	/** Launches the applet on its own thread, as a host would; the reference is set once start() has run. */
	AtomicReference<WallView> Launch() {
		AtomicReference<WallView> applet = new AtomicReference<>();
		Thread t = new Thread(() -> applet.set(WallViewExample.Launch("127.0.0.1:" + Unit.GetPort())), "applet host");
		t.setDaemon(true);
		t.start();
		return applet;
	}

	/** At a unit of this model, the applet builds no frames of its own and hands over to the control panel. */
	void HandsOverToTheControlPanel(String model) throws Exception {
		Unit = Harness.Unit(model);
		AtomicReference<WallView> applet = Launch();
		Harness.Login("admin", true);
		assertNotNull(Harness.WaitWindow(MWVirtualScreen.class, null, 30000));
		assertTrue(Harness.WaitFor(() -> applet.get() != null, 10000));
		assertNull(applet.get().nav_frame);
		assertNotNull(Harness.Find(applet.get().getContentPane(), JLabel.class, l -> "Control Panel Launched.".equals(l.getText())));
	}

	@Test
	public void AtAMediaWall2000ItHandsOverToTheControlPanel() throws Exception {
		HandsOverToTheControlPanel("mw2000");
	}

	@Test
	public void AtAQuadViewHdItHandsOverToTheControlPanel() throws Exception {
		HandsOverToTheControlPanel("qvhd");
	}

	@Test
	public void AtAnUnknownModelItShowsConfigurationFailed() throws Exception {
		Unit = Harness.Unit("quadview22");
		Unit.GetState().setProperty("SYSTEM_MODEL_NAME", "VideoWall 9");
		AtomicReference<WallView> applet = Launch();
		assertTrue(Harness.WaitFor(() -> applet.get() != null, 10000));
		assertNull(applet.get().nav_frame);
		assertNotNull(Harness.Find(applet.get().getContentPane(), JLabel.class, l -> "Configuration failed.".equals(l.getText())));
	}
}
