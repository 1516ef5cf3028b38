/*
 * Stand-in for the clip server, the recorder/player device whose file system the clip browser
 * (com.renberen.cmdmngr.DGyFSGCommandManager) manages. It answers the device's HTTP protocol
 * (form fields SREQ1..n, one command each; reply <html>\n;R1;...;Rn;\n</html>) on loopback,
 * from a folder on this machine: its sub-folders fixed/ and remov/ are the disks /fixed and
 * /remov, a clip is a file, a protected clip is a read-only file, and "mount host:/path" puts
 * the local folder /path under /mnt/mp1.
 * Usage: ClipServer <folder> <port>
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ClipServer {

	private static final String NET_PATH = "/mnt/mp1";
	private File Root;
	private String CurDir = "/";
	private String NetDrive;
	private Properties Streams = new Properties();
	private HttpServer Server;

	public ClipServer(File root, int port) throws IOException {
		Root = root;
		Server = Serve(port, this::Execute);
	}

	public int GetPort() {
		return Server.getAddress().getPort();
	}

	public void Stop() {
		Server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ClipServer s = new ClipServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Clip server on http://127.0.0.1:" + s.GetPort() + "/ serving " + args[0]);
	}

	/** One command of the device. */
	public interface Command {
		String Execute(String cmd);
	}

	/** Answers the posts on every path of 127.0.0.1:port, one reply per SREQn field. */
	public static HttpServer Serve(int port, Command cmd) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", (HttpExchange ex) -> {
			Properties form = UnitServer.Form(ex);
			StringBuilder resp = new StringBuilder("<html>\n;");
			synchronized (cmd) {
				for (int i = 1; form.getProperty("SREQ" + i) != null; i++)
					resp.append(cmd.Execute(form.getProperty("SREQ" + i).trim())).append(";");
			}
			UnitServer.Reply(ex, resp.append("\n</html>\n").toString());
		});
		server.start();
		return server;
	}

	String Execute(String cmd) {
		String[] w = cmd.split("\\s+");
		List<String> args = new ArrayList<String>(Arrays.asList(w).subList(1, w.length));
		String a1 = args.isEmpty() ? null : args.get(args.size() > 1 && w[0].matches("mv|cp") ? 0 : args.size() - 1);
		File f = a1 == null ? null : Local(a1);
		try {
			switch (w[0]) {
			case "cd":
				if (!f.isDirectory())
					return "Error: no such folder " + a1;
				CurDir = a1.endsWith("/") ? a1 : a1 + "/";
				return "";
			case "ls":
				return List(args);
			case "df":
				return Disk(args.contains("-f") ? "Fixed" : args.contains("-n") ? "Network" : "Removable");
			case "mkdir":
				return f.exists() || !f.mkdir() ? "Error: cannot create folder " + a1 : "";
			case "rmdir":
				return !f.isDirectory() || !f.delete() ? "Error: folder is missing or not empty" : "";
			case "rm":
				if (!f.isFile())
					return "Error: no such clip " + a1;
				return Protected(f) ? "Error: clip is protected" : f.delete() ? "" : "Error: cannot delete " + a1;
			case "mv":
			case "cp":
				File to = Local(args.get(1));
				if (!f.isFile() || to.exists() || !to.getParentFile().isDirectory())
					return "Error: cannot " + w[0] + " " + a1 + " to " + args.get(1);
				if (w[0].equals("cp")) {
					Files.copy(f.toPath(), to.toPath());
					return "";
				}
				return Protected(f) ? "Error: clip is protected" : f.renameTo(to) ? "" : "Error: cannot move " + a1;
			case "protect":
			case "unprotect":
				return f.isFile() && f.setWritable(w[0].equals("unprotect")) ? "" : "Error: no such clip " + a1;
			case "mount":
				if (a1 == null || !new File(a1.substring(a1.indexOf(':') + 1)).isDirectory())
					return "Error: cannot mount " + a1;
				NetDrive = a1;
				return "";
			case "umount":
				if (NetDrive == null)
					return "Error: no network drive";
				NetDrive = null;
				return "";
			case "strm":
				return "STREAM in " + Streams.getProperty("strminip", "off") + " out " + Streams.getProperty("strmoutip", "off");
			case "strminip":
			case "strmoutip":
			case "strmindir":
			case "strmoutdir":
				if (a1 == null)
					return Streams.getProperty(w[0], "0.0.0.0");
				Streams.setProperty(w[0], a1);
				return "";
			}
		}
		catch (Exception e) {
			return "Error: " + e.getMessage();
		}
		return "Error: unknown command " + w[0];
	}

	/** A protected clip is a file without the owner's write permission. */
	private static boolean Protected(File f) {
		try {
			return !Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OWNER_WRITE);
		}
		catch (IOException e) {
			return false;
		}
	}

	/** The folder or file on this machine behind a server path; a relative path starts at the current folder. */
	private File Local(String path) {
		if (!path.startsWith("/"))
			path = CurDir + path;
		if (path.startsWith(NET_PATH))
			return NetDrive == null ? new File("/nonexistent") : new File(NetDrive.substring(NetDrive.indexOf(':') + 1), path.substring(NET_PATH.length()));
		return new File(Root, path);
	}

	/** ls -l [path]: a row per clip; -L path and -P path: the clip's row; -F -R: every folder below the current one. */
	private String List(List<String> args) {
		boolean tree = args.contains("-R");
		args.removeIf(a -> a.startsWith("-"));
		String path = args.isEmpty() ? CurDir : args.get(args.size() - 1);
		StringBuilder sb = new StringBuilder(path);
		if (tree) {
			ListFolders(Local(CurDir), CurDir, sb);
			return sb.toString();
		}
		File f = Local(path);
		File[] files = f.isDirectory() ? f.listFiles(File::isFile) : f.isFile() ? new File[] { f } : null;
		if (files == null)
			return "Error: no such file " + path;
		Arrays.sort(files);
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		for (File c : files)
			sb.append("\n").append(c.getName()).append(" ").append(fmt.format(new Date(c.lastModified()))).append(" ")
				.append(c.length()).append(" 25 720x576 ").append(Protected(c) ? "P" : "-").append(" HQ 50 N - S L");
		return sb.toString();
	}

	private void ListFolders(File dir, String path, StringBuilder sb) {
		File[] subs = dir.listFiles(File::isDirectory);
		if (subs == null)
			return;
		Arrays.sort(subs);
		for (File d : subs) {
			sb.append(" ").append(path).append(d.getName()).append("/.");
			ListFolders(d, path + d.getName() + "/", sb);
		}
	}

	/** Three lines; the first names the mount, the last gives capacity and free space in MB. */
	private String Disk(String kind) {
		String where = kind.equals("Fixed") ? "/fixed" : kind.equals("Network") ? NetDrive : "/remov";
		File f = where == null ? null : kind.equals("Network") ? Local(NET_PATH) : Local(where);
		if (f == null || !f.isDirectory())
			return "No " + kind + " drive";
		return kind + " drive mounted " + where + "\nCapacity and free space of the mounted drive in MB:\n"
			+ f.getTotalSpace() / 1048576 + " " + f.getUsableSpace() / 1048576;
	}
}
