package com.renberen.democmdproc;

import static org.junit.Assert.*;

import org.junit.Test;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;

import wallview.CmnCmdManager;
import wallview.WallView;

public class DemoCmdProcessorTest {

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
