package example;

import com.renberen.cmdproc.ChannelTableEventListener;
import com.renberen.cmdproc.MultiChannelProcessor;
import com.renberen.cmdproc.NetworkMonitorFrame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The caller's part of the network monitor: the channels from a channel file, polled for their
 * status, the " NMx Network Monitor" frame with its status icons, the alarm when a channel
 * loses its input signal, and the listener of the table. Usage: NetworkMonitorExample [channel file]
 */
public class NetworkMonitorExample implements ChannelTableEventListener {

	/** white, green, yellow, orange, red, brown, gray, as the frame wants them. */
	public static final Color[] STATUS_COLORS = { Color.WHITE, Color.GREEN, Color.YELLOW, Color.ORANGE, Color.RED, new Color(139, 69, 19), Color.GRAY };
	public ImageIcon[] Icons = new ImageIcon[STATUS_COLORS.length];
	public MultiChannelProcessor MCProcessor = new MultiChannelProcessor();
	public NetworkMonitorFrame Frame;
	public String CurrentChannel;

	public NetworkMonitorExample(String channelFile) {
		for (int i = 0; i < Icons.length; i++) {
			BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(STATUS_COLORS[i]);
			g.fillRect(0, 0, 12, 12);
			Icons[i] = new ImageIcon(img);
		}
		MCProcessor.SetupMCProcessor(channelFile, "/");
		MCProcessor.SetConnectionTestEnabled(true);
		Frame = new NetworkMonitorFrame(MultiChannelProcessor.class, "images/", MCProcessor, this, Icons);
	}

	public static void main(String[] args) {
		NetworkMonitorExample ex = new NetworkMonitorExample(args.length > 0 ? args[0] : "example/channels.properties");
		ex.Frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		ex.Frame.setVisible(true);
		new Timer(3000, e -> {
			String[] lost = ex.MCProcessor.CheckInputTiming();
			if (lost != null) {
				Toolkit.getDefaultToolkit().beep();
				System.out.println("Input signal lost: " + String.join(", ", lost));
			}
		}).start();
	}

	public void CurrentChannelChanged(String ChannelFolder) {
		System.out.println("Current channel: " + (CurrentChannel = ChannelFolder));
	}
}
