package wallview;

import org.junit.After;

import com.renberen.cmdproc.TCmdProcessor;

import stubs.UnitServer;

/** What the tests of the main window share: a stand-in unit, the control panel started at it, and a second client. */
public abstract class WallTestBase {

	protected UnitServer Unit;
	protected AdvancedMediaWall Wall;

	@After
	public void StopUnit() throws Exception {
		Stop(Wall);
		if (Unit != null)
			Unit.Stop();
	}

	/** A stand-in unit of the model, and the control panel started at it. */
	protected AdvancedMediaWall Start(String model) throws Exception {
		Unit = Harness.Unit(model);
		return Wall = Start(Unit);
	}

	/** Starts the control panel at the unit, logs in and waits until its main window has all it builds. */
	protected static AdvancedMediaWall Start(UnitServer unit) throws Exception {
		return Harness.Built(Harness.StartLoggedIn(unit, "admin"));
	}

	/** Stops the wall's unit monitoring and closes its windows. */
	protected static void Stop(AdvancedMediaWall w) throws Exception {
		if (w != null)
			w.SMTimer.stop();
		Harness.CloseAll();
	}

	protected String State(String key) {
		return Unit.GetState().getProperty(key);
	}

	/** Whether the unit's key takes the value within a few seconds. */
	protected boolean Shows(String key, String value) throws Exception {
		return Harness.WaitFor(() -> value.equals(State(key)), 5000);
	}

	/** A command from another client of the unit. */
	protected String Execute(String command) {
		TCmdProcessor proc = new TCmdProcessor(WallView.CreatWallViewCmdVector(), 500);
		proc.SetBasePath("127.0.0.1:" + Unit.GetPort() + "/goform/GoForm/GoForm");
		return proc.DirectCmdExecute(command);
	}
}
