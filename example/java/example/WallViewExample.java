package example;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import wallview.WallView;

/**
 * The applet host's part for the WallView applet: a frame, a stub whose parameter "host" gives
 * the unit's address, init() and start(). Usage: WallViewExample host[:port]
 */
@SuppressWarnings("removal")
public class WallViewExample implements AppletStub {

	final String Host;

	WallViewExample(String host) {
		Host = host;
	}

	public static WallView Launch(String host) {
		WallView applet = new WallView();
		applet.setStub(new WallViewExample(host));
		JFrame frame = new JFrame(" WallView");
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		frame.setSize(320, 140);
		frame.setVisible(true);
		return applet;
	}

	public static void main(String[] args) {
		((JFrame) SwingUtilities.getWindowAncestor(Launch(args[0]))).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public String getParameter(String name) {
		return name.equals("host") ? Host : null;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return null;
	}

	public URL getCodeBase() {
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
