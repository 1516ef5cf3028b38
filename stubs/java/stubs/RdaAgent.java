/*
 * Stand-in for the remote desktop agent: the program on a PC shown in a wall window that lets the
 * wall's cursor pad drive that PC's mouse and keys. It serves /goform/RDAGoForm/RDAGoForm on a
 * loopback address only, answers RDAGetInfo with this PC's information, and logs the RDAKey* and
 * RDAMouse* commands it gets instead of moving a mouse or pressing keys. With a password the
 * commands must come encoded with it as com.renberen.cmdproc.EncryptionEngine encodes them.
 */
package stubs;

import com.renberen.cmdproc.EncryptionEngine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RdaAgent
{
	static final String FORM_PATH = "/goform/RDAGoForm/RDAGoForm";
	static final String VERSION = "Remote Desktop Agent (stand-in) 1.0";
	// this PC's desktop: two monitors side by side
	static final int MONITORS = 2, WIDTH = 1920, HEIGHT = 1080;

	final String ComputerName;
	final EncryptionEngine Engine;
	final HttpServer Server;
	final List<String> Log = Collections.synchronizedList(new ArrayList<String>());
	boolean NumLock, CapsLock, ScrollLock;
	// started on its own, it also prints what it gets
	boolean Echo;

	/** A null password: the agent takes plain commands only. */
	public RdaAgent(String address, int port, String computerName, String password) throws Exception
	{
		InetAddress host = InetAddress.getByName(address);
		if (!host.isLoopbackAddress())
			throw new IOException("the stand-in agent serves loopback addresses only, not " + address);
		ComputerName = computerName;
		Engine = password == null ? null : new EncryptionEngine(password.toCharArray());
		Server = HttpServer.create(new InetSocketAddress(host, port), 0);
		Server.createContext(FORM_PATH, this::Serve);
		Server.start();
	}

	public int GetPort()
	{
		return Server.getAddress().getPort();
	}

	/** The commands received, decoded, in order. */
	public List<String> GetLog()
	{
		return Log;
	}

	public void Stop()
	{
		Server.stop(0);
	}

	void Serve(HttpExchange exchange) throws IOException
	{
		java.util.Properties form = UnitServer.Form(exchange);
		StringBuilder reply = new StringBuilder("<html>\n;");
		for (int i = 1; form.getProperty("SREQ" + i) != null; i++)
			synchronized (this) { reply.append(Execute(form.getProperty("SREQ" + i).trim())).append(';'); }
		UnitServer.Reply(exchange, reply.append("\n</html>").toString());
	}

	/** A plain command begins with its word; anything else is taken for an encoded one. */
	String Execute(String command)
	{
		boolean plain = command.regionMatches(true, 0, "RDA", 0, 3);
		if (!plain)
		{
			if (Engine == null)
				return "Error: encryption is not enabled on this agent";
			command = Engine.DecryptMessage(command);
			if (command == null || !command.regionMatches(true, 0, "RDA", 0, 3))
				return "Error: invalid password";
		}
		String[] args = command.split("\\s+");
		if (args[0].equalsIgnoreCase("RDAGetInfo"))
			return Info();
		if (plain && Engine != null)
			return "Error: this agent requires encryption";
		if (!args[0].regionMatches(true, 0, "RDAKey", 0, 6) && !args[0].regionMatches(true, 0, "RDAMouse", 0, 8))
			return "Error: unknown command " + args[0];
		Log.add(command);
		if (Echo)
			System.out.println(command);
		// the lock keys toggle on their key down, as on the PC
		if (args[0].equalsIgnoreCase("RDAKeyDown") && args.length > 1)
			switch (Integer.parseInt(args[1]))
			{
				case KeyEvent.VK_NUM_LOCK: NumLock = !NumLock; break;
				case KeyEvent.VK_CAPS_LOCK: CapsLock = !CapsLock; break;
				case KeyEvent.VK_SCROLL_LOCK: ScrollLock = !ScrollLock; break;
			}
		return "";
	}

	/** This PC's information, as property lines. */
	String Info()
	{
		return "RDA_VERSION=" + VERSION + "\nRDA_CONNECTION_ACCEPTED=YES\nRDA_COMPUTER_NAME=" + ComputerName
				+ "\nRDA_PBE=" + (Engine != null ? "ON" : "OFF") + "\nRDA_DESKTOP_MONITORS=" + MONITORS
				+ "\nRDA_DESKTOP_RESOLUTION=" + MONITORS * WIDTH + " " + HEIGHT + "\nRDA_PRIMARY_RESOLUTION=" + WIDTH + " " + HEIGHT
				+ "\nNUMLOCK_STATE=" + OnOff(NumLock) + "\nCAPS_LOCK_STATE=" + OnOff(CapsLock) + "\nSCROLL_LOCK_STATE=" + OnOff(ScrollLock) + "\n";
	}

	static String OnOff(boolean state)
	{
		return state ? "ON" : "OFF";
	}

	/** address port name [password] */
	public static void main(String[] args) throws Exception
	{
		RdaAgent agent = new RdaAgent(args[0], Integer.parseInt(args[1]), args[2], args.length > 3 ? args[3] : null);
		agent.Echo = true;
		System.out.println("Remote desktop agent stand-in on " + args[0] + ":" + agent.GetPort() + FORM_PATH);
	}
}
