package wallview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import stubs.UnitServer;

/** Runs the control panel from its start against a stand-in unit, and finds its windows. */
public class Harness {

	/** The code the program last tried to exit with, or null; its System.exit is turned into this. */
	public static volatile Integer ExitCode;

	/** The thread that runs the program's main. */
	static Thread Main;

	static {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {}
			public void checkExit(int status) {
				// Only the program's own exits are caught, not the test runner's.
				if (StackWalker.getInstance().walk(f -> f.anyMatch(s -> s.getClassName().startsWith("wallview.") && !s.getClassName().startsWith("wallview.Harness")))) {
					ExitCode = status;
					throw new SecurityException("exit " + status);
				}
			}
		});
	}

	/** A stand-in unit of the model (a file name under stubs/models/) on a free loopback port. */
	public static UnitServer Unit(String model) throws Exception {
		return new UnitServer("127.0.0.1", 0, "stubs/models/" + model + ".properties");
	}

	/** A stand-in unit of the model on port 80 of a free loopback address, for the places that take an address without a port. */
	public static UnitServer UnitOnPort80(String model) throws Exception {
		for (int tries = 1; ; tries++)
			try {
				return new UnitServer("127.0." + (1 + new java.util.Random().nextInt(254)) + "." + (2 + new java.util.Random().nextInt(253)), 80,
						System.getProperty("basedir", ".") + "/stubs/models/" + model + ".properties");
			}
			catch (java.net.BindException e) {
				if (tries == 20)
					throw e;
			}
	}

	/** Runs ForteMediaWall.main with the arguments on its own thread. */
	public static Thread Start(String... args) {
		ExitCode = null;
		Thread t = new Thread(() -> {
			try {
				ForteMediaWall.main(args);
			}
			catch (SecurityException e) {}
		}, "ForteMediaWall.main");
		t.setDaemon(true);
		t.start();
		return Main = t;
	}

	/** Starts the control panel at the unit and logs in as administrator; returns the virtual screen. */
	public static MWVirtualScreen StartLoggedIn(UnitServer unit, String password) throws Exception {
		Start("127.0.0.1:" + unit.GetPort());
		Login(password, true);
		return WaitWindow(MWVirtualScreen.class, null, 30000);
	}

	/** The control panel behind the virtual screen: it listens to the screen's navigation buttons. */
	public static AdvancedMediaWall Panel(MWVirtualScreen vs) {
		for (java.awt.event.ActionListener l : vs.SysSetBtn.getActionListeners())
			if (l instanceof AdvancedMediaWall)
				return (AdvancedMediaWall) l;
		return null;
	}

	/**
	 * The control panel behind the virtual screen once it has built itself: its last step, the look
	 * and feel of the frames, races the event thread.
	 */
	public static AdvancedMediaWall Built(MWVirtualScreen vs) throws Exception {
		AdvancedMediaWall w = Panel(vs);
		org.junit.Assert.assertTrue(WaitFor(() -> w.SMTimer != null, 10000));
		OnEdt(() -> {});	// after the start's own work on the event thread
		return w;
	}

	/** Answers the login box: the password, and the administrator or user choice where it shows. */
	public static void Login(String password, boolean admin) throws Exception {
		JDialog box = Settled(WaitWindow(JDialog.class, " Login", 20000));
		OnEdt(() -> {
			Find(box, JPasswordField.class, f -> true).setText(password);
			JRadioButton role = Find(box, JRadioButton.class, b -> b.getText().equals(admin ? "Administrator" : "User"));
			if (role != null)
				role.setSelected(true);
			Find(box, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
		});
	}

	/** Waits for a showing window of the type whose title (where given) is the text. */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T WaitWindow(Class<T> type, String title, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()
						&& (title == null || title.equals(w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle()
								: w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null)))
					return (T) w;
			Thread.sleep(100);
		}
		return null;
	}

	/** The first component of the type under the container that the test accepts, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T Find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test((T) child))
				return (T) child;
			if (child instanceof Container) {
				T found = Find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for the dialog, types the text into its field where given, presses the button; returns the dialog's message. */
	public static String Answer(String title, String text, String button) throws Exception {
		JDialog box = Settled(WaitWindow(JDialog.class, title, 10000));
		org.junit.Assert.assertNotNull(title, box);
		javax.swing.JOptionPane pane = Find(box.getContentPane(), javax.swing.JOptionPane.class, p -> true);
		Object msg = pane == null ? null : pane.getMessage();	// null for a dialog that is no option pane
		// read before the button: the program may fill the same panel for its next step
		String said = msg == null || msg instanceof String ? (String) msg : Find((Container) msg, javax.swing.JLabel.class, l -> true).getText();
		OnEdt(() -> {
			if (text != null)
				Find(box.getContentPane(), javax.swing.JTextField.class, f -> true).setText(text);
			Find(box.getContentPane(), AbstractButton.class, b -> button.equals(b.getText())).doClick();
		});
		return said;
	}

	/** Lets a dialog finish showing (it gains the focus), and its own showing event, which resets a JOptionPane's answer, pass first. */
	static JDialog Settled(JDialog box) throws Exception {
		WaitFor(() -> box == null || box.isFocused(), 5000);
		OnEdt(() -> {});
		Settle();
		return box;
	}

	public static void OnEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Waits until the events of the windows shown so far, the X server's too, are handled. An option
	 * pane clears its value whenever its dialog is shown: press its buttons only after this.
	 */
	public static void Settle() throws Exception {
		new java.awt.Robot().waitForIdle();
	}

	/** Waits until the test holds, up to the time given. */
	public static boolean WaitFor(java.util.function.BooleanSupplier test, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!test.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(100);
		}
		return true;
	}

	/** Closes every window the run left open, until the program's main has ended (10 s at most),
	 * and stops the panels' unit polling. */
	public static void CloseAll() throws Exception {
		for (int i = 0; i < 20; i++) {
			Dispose();
			if (Main == null || WaitFor(() -> !Main.isAlive(), 500))
				break;
		}
		Dispose();
	}

	static void Dispose() throws Exception {
		OnEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof MWVirtualScreen && Panel((MWVirtualScreen) w) != null && Panel((MWVirtualScreen) w).SMTimer != null)
					Panel((MWVirtualScreen) w).SMTimer.stop();
				w.dispose();
			}
		});
	}
}
