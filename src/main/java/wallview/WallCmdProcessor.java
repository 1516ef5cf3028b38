package wallview;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

import com.renberen.cmdproc.ProofedTCmdProcessor;

import lordania.LordaNia;

/** The control panel's processor: posts to the unit, or, with the integrated super wall on,
 * hands the posts to the super wall engine that drives the units of its configuration file.
 */
public class WallCmdProcessor extends ProofedTCmdProcessor {

	private boolean fIntegratedSW = false;
	private LordaNia pSuperWall = new LordaNia();

	public WallCmdProcessor(Hashtable<Integer, String> URLTable, int CmdSetID) {
		super(URLTable, CmdSetID);
	}

	public void SetIntegratedSuperWallEnabled(boolean fEnable) {
		fIntegratedSW = fEnable;
	}

	public boolean IsIntegratedSuperWallEnabled() {
		return fIntegratedSW;
	}

	/** Loads the super wall configuration file; returns null, or the error text. */
	public String LoadSuperWallConfiguration(String fileName) {
		Properties WallProp = new Properties();
		try (FileInputStream in = new FileInputStream(fileName)) {
			WallProp.load(in);
		}
		catch (Exception e) {
			return "Failed to load " + fileName + ": " + e.getMessage();
		}
		return pSuperWall.LoadWallConfiguration(WallProp);
	}

	public void SetConnectTimeout(int ms) {
		super.SetConnectTimeout(ms);
		pSuperWall.SetConnectTimeout(ms);
	}

	public String doPost(Properties outParms) {
		return fIntegratedSW ? pSuperWall.SendSerialCommand(outParms) : super.doPost(outParms);
	}
}
