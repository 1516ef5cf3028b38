/*
 * Stand-in for the media servers (the recorders/players on the network) that the network
 * monitor (com.renberen.cmdproc.MultiChannelProcessor and its ChannelCommanders) polls. Each
 * listens on a loopback port, answers the status poll SREQ1=mstat with its status words
 * (RECORD, RECPAUSE, PLAY, PLAYPAUSE, STOP, SENDSTREAM, RECEIVESTREAM; any other word, such as
 * NOINPUT, tells of no valid input) and other commands with an error text.
 * Usage: MediaServer <port>...; then type "<port> <status words>" to change a server's status,
 * "<port> down" to take it off the network and "<port> up" to bring it back.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import com.sun.net.httpserver.HttpServer;

public class MediaServer {

	private int Port;
	private volatile String Status = "STOP";
	private HttpServer Server;

	public MediaServer(int port) throws IOException {
		Port = port;
		SetUp(true);
	}

	public int GetPort() {
		return Port;
	}

	public void SetStatus(String status) {
		Status = status;
	}

	/** Takes the server off the network, or brings it back on the same port. */
	public void SetUp(boolean up) throws IOException {
		if (up && Server == null) {
			Server = ClipServer.Serve(Port, cmd -> cmd.equals("mstat") ? Status : "Error: unknown command " + cmd);
			Port = Server.getAddress().getPort();
		}
		else if (!up && Server != null) {
			Server.stop(0);
			Server = null;
		}
	}

	public static void main(String[] args) throws Exception {
		HashMap<String, MediaServer> servers = new HashMap<String, MediaServer>();
		for (String port : args)
			servers.put(port, new MediaServer(Integer.parseInt(port)));
		System.out.println("Media servers on 127.0.0.1 ports " + servers.keySet() + ", status STOP");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+", 2);
			MediaServer s = servers.get(w[0]);
			if (s == null || w.length < 2)
				System.out.println("<port> <status words> | <port> down | <port> up");
			else if (w[1].equals("down") || w[1].equals("up"))
				s.SetUp(w[1].equals("up"));
			else
				s.SetStatus(w[1]);
		}
	}
}
