/*
 * Stand-in for SuperWallServer.exe, the SuperWall server: a program that commands other units. It
 * drives the units ("regions") named in superwall.config of its working folder as one big unit,
 * through the project's own lordania.LordaNia, and serves that unit's HTTP protocol (the posts
 * SREQ1..n on the goform paths) on this machine's loopback address. It stops on the command
 * .SW_EXIT. Its output and errors go to swservlog.txt in the working folder, where the
 * SuperWall Configuration Utility's "Error Log" reads them.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import lordania.LordaNia;

public class SuperWallServer
{
	static final String[] FORM_PATHS = {"/goform/GoForm/GoForm", "/goform/MiloGoForm/MiloGoForm"};

	final LordaNia SuperWall = new LordaNia();
	final HttpServer Server;
	final CountDownLatch Stopped = new CountDownLatch(1);

	/** Loads the configuration file and serves it on the loopback address; throws the load error. */
	public SuperWallServer(String configFile, int port) throws IOException
	{
		Properties config = new Properties();
		try (InputStream in = new FileInputStream(configFile)) { config.load(in); }
		String error = SuperWall.LoadWallConfiguration(config);
		if (error != null)
			throw new IOException(error);
		Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		for (String path : FORM_PATHS)
			Server.createContext(path, this::Serve);
		Server.start();
	}

	public int GetPort()
	{
		return Server.getAddress().getPort();
	}

	public void Stop()
	{
		Server.stop(0);
		Stopped.countDown();
	}

	void Serve(HttpExchange exchange) throws IOException
	{
		Properties fields = UnitServer.Form(exchange);
		boolean exit = ".SW_EXIT".equals(fields.getProperty("SREQ1"));
		UnitServer.Reply(exchange, exit ? "<html>\n;;\n</html>" : SuperWall.SendSerialCommand(fields));
		if (exit)
			new Thread(this::Stop).start();
	}

	/** SuperWallServer [port]: serves superwall.config of the working folder, on port 80 by default. */
	public static void main(String[] args) throws Exception
	{
		PrintStream log = new PrintStream(new FileOutputStream("swservlog.txt"), true);
		System.setOut(log);
		System.setErr(log);
		try
		{
			new SuperWallServer("superwall.config", args.length > 0 ? Integer.parseInt(args[0]) : 80).Stopped.await();
		}
		catch (IOException e)
		{
			System.out.println("SuperWall server failed to start: " + e.getMessage());
		}
		System.exit(0);
	}
}
