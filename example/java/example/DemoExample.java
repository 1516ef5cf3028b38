package example;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.democmdproc.MW2000DemoCmdProcessor;
import com.renberen.democmdproc.QuadVewHDDemoCmdProcessor;

import javax.swing.SwingUtilities;

import wallview.AdvancedMediaWall;
import wallview.CmnCmdManager;
import wallview.WallView;

/**
 * The caller's part of the demo command processors: the demo processor over the command table,
 * the product detected through it, and the control panel's main window over a command manager on
 * it, with no unit. Usage: DemoExample [mw2000|qvhd]
 */
public class DemoExample {

	public static void main(String[] args) {
		TCmdProcessor demo = args.length > 0 && args[0].equals("qvhd")
				? new QuadVewHDDemoCmdProcessor(WallView.CreatWallViewCmdVector(), 500)
				: new MW2000DemoCmdProcessor(WallView.CreatWallViewCmdVector(), 500);
		ProductConfiguration pc = new ProductConfiguration();
		WallView.GetProductConfiguration(demo, "demo", pc);
		System.out.println("Demo product " + pc.ProductID + ": " + pc.ProductFaceName);
		CmnCmdManager cm = new CmnCmdManager(demo, pc);
		SwingUtilities.invokeLater(() -> new AdvancedMediaWall("resources/images/", pc, cm, null));
	}
}
