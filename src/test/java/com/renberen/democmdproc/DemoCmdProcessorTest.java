package com.renberen.democmdproc;

import static org.junit.Assert.*;

import java.awt.Window;

import org.junit.After;
import org.junit.Test;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import example.DemoExample;
import wallview.CmnCmdManager;
import wallview.Harness;
import wallview.WallView;

public class DemoCmdProcessorTest {

	@After
	public void Close() throws Exception {
		Harness.CloseAll();
	}

	/** The example opens the control panel's main window over the QVHD demo: its wall shows the demo's windows. */
	@Test
	public void TheExampleOpensTheMainWindowOverTheDemo() throws Exception {
		DemoExample.main(new String[] { "qvhd" });
		ForteVirtualWindowPanel[] wall = new ForteVirtualWindowPanel[1];
		// the window shows before the panel has read the windows: wait for the tags
		assertTrue(Harness.WaitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (wall[0] = Harness.Find(w, ForteVirtualWindowPanel.class, p -> true)) != null && !wall[0].GetSourceTypeTag(4).isEmpty())
					return true;
			return false;
		}, 30000));
		assertEquals("DVI-4", wall[0].GetSourceTypeTag(4));
	}

	/** A command manager over each demo reads the unit's properties, timings and layouts from the
	 * demo's files, and a moved window reads back moved. */
	@Test
	public void ACommandManagerReadsTheDemoUnit() throws Exception {
		TCmdProcessor[] demos = { new MW2000DemoCmdProcessor(WallView.CreatWallViewCmdVector(), 500),
				new QuadVewHDDemoCmdProcessor(WallView.CreatWallViewCmdVector(), 500) };
		int[] ids = { 6, 10 };
		CmnCmdManager cm = null;
		for (int i = 0; i < demos.length; i++) {
			ProductConfiguration pc = new ProductConfiguration();
			WallView.GetProductConfiguration(demos[i], "demo", pc);
			assertEquals(ids[i], pc.ProductID);
			cm = new CmnCmdManager(demos[i], pc);
			cm.ReadSystemProperties();
			cm.ReadWindowProperties(0);
			cm.ReadInputProperties(0);
			assertEquals(1024, cm.GetSystemProperty("_HORIZ_ACTIVE"));
			assertEquals("ON", cm.GetWindowPropertyStr(4, "WINPROP_ENABLE"));
			assertTrue(cm.GetInputProperty(1, "INPPROP_VERT_ACTIVE") > 0);
			assertEquals(161, cm.GetTimingList(null).length);
			assertEquals(i == 0, java.lang.reflect.Array.getLength(cm.GetWindowLayoutDescriptors()) > 0);	// the QVHD demo has no layouts
			demos[i].AddTCommand(801, "4 10 20 300 200");
			demos[i].CmdExecute();
			cm.ReadWindowProperties(4);
			assertEquals(300, cm.GetWindowProperty(4, "WINPROP_DESTINATION_WIDTH"));
		}
		assertEquals(4, cm.GetSDCycleLists().length);
	}
}
