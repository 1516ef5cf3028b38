/*
 * Sends twenty commands back to back through a RegionCmdGateWay whose unit records each command it
 * runs. It then waits up to 5 s for all twenty to arrive and for the gateway to report its
 * transfer complete, and checks the count and that the last command ran last.
 */
package lordania;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.renberen.cmdproc.TCmdProcessor;

/** A region's gateway: the commands handed to it reach its unit. */
public class RegionCmdGateWayTest {

	@Test
	public void CommandsSentBackToBackAreAllRun() throws Exception {
		List<String> run = new Vector<>();
		TCmdProcessor unit = new TCmdProcessor(new int[0], new String[0], 0) {
			public String DirectCmdExecute(String cmd) {
				run.add(cmd);
				return "";
			}
		};
		RegionCmdGateWay gateway = new RegionCmdGateWay("Region-11", unit);
		for (int n = 1; n <= 20; n++)
			gateway.SendCmd("winprop " + n);
		long end = System.currentTimeMillis() + 5000;
		while ((run.size() < 20 || !gateway.IsTransComplete()) && System.currentTimeMillis() < end)
			Thread.sleep(2);
		assertEquals(20, run.size());
		assertEquals("winprop 20", run.get(19));
	}
}
