package com.renberen.cmdproc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/** The <code>TCmdProcessor</code> sends the unit's commands as HTTP posts: the commands are
 * queued by ID, sent in one batch as the form fields SREQ1..SREQn and the unit answers
 * <code>&lt;html&gt;\n;R1;R2;...;Rn;&lt;/html&gt;</code>, one reply per command.
 */
public class TCmdProcessor {

	protected boolean fConnected = false;
	protected URLConnection PostURLCnct;

	private Hashtable<Integer, String> CmdVector;
	private int DelayP1S;
	private String BasePath = "";
	private int TCPPort = -1;
	private int ConnectTimeout = 8000;
	private boolean fFailedConnectMessage = true;
	private boolean fForcedAbort = false;
	private boolean fCommEnabled = true;
	private LogPipe pLogPipe;
	private ArrayList<String> CmdQueue = new ArrayList<String>();
	private String[] RespFields = new String[0];
	private MultiChannelProcessor MCProcessor = new MultiChannelProcessor();
	private boolean fMCEnabled = false;

	public TCmdProcessor(Hashtable<Integer, String> cmdVector) {
		this(cmdVector, 0);
	}

	public TCmdProcessor(Hashtable<Integer, String> cmdVector, int delayP1S) {
		CmdVector = cmdVector;
		DelayP1S = delayP1S;
	}

	public TCmdProcessor(int[] ids, String[] words, int delayP1S) {
		this(new Hashtable<Integer, String>(), delayP1S);
		for (int i = 0; ids != null && words != null && i < ids.length && i < words.length; i++)
			CmdVector.put(ids[i], words[i]);
	}

	public Hashtable<Integer, String> GetCmdVector() {
		return CmdVector;
	}

	/** Queues the command <code>id</code>; <code>args</code> follow its word after a blank. */
	public void AddTCommand(int id, String args) {
		String word = CmdVector == null ? null : CmdVector.get(id);
		if (word == null) {
			Log("# unknown command ID " + id);
			return;
		}
		CmdQueue.add(args == null ? word : word + " " + args);
	}

	/** mode 0 is a one parameter command, 1 a command of many parameters; both are sent alike. */
	public void AddTCommand(int mode, int id, String args) {
		AddTCommand(id, args);
	}

	/** Sends the queued commands in one post and keeps their replies. */
	public void CmdExecute() {
		Properties p = new Properties();
		for (int i = 0; i < CmdQueue.size(); i++)
			p.setProperty("SREQ" + (i + 1), CmdQueue.get(i));
		CmdQueue.clear();
		RespFields = new String[0];
		if (!fCommEnabled || p.isEmpty())
			return;
		String raw = doPost(p);
		if (raw != null)
			RespFields = raw.split(";", -1);
	}

	/** Sends one raw command line; returns its reply without the envelope, or null on failure. */
	public String DirectCmdExecute(String cmd) {
		if (!fCommEnabled)
			return null;
		Properties p = new Properties();
		p.setProperty("SREQ1", cmd);
		String raw = doPost(p);
		if (raw == null)
			return null;
		int first = raw.indexOf(';'), last = raw.lastIndexOf(';');
		return first < last ? raw.substring(first + 1, last) : "";
	}

	/** The whole text of reply n (1-based), or null when there is none. */
	public String GetRespLine(int n) {
		return (n >= 1 && n <= RespFields.length - 2) ? RespFields[n] : null;
	}

	/** Reply n split into blank-separated tokens. */
	public String[] GetRespBuf(int n) {
		String r = GetRespLine(n);
		if (r == null)
			return null;
		StringTokenizer st = new StringTokenizer(r);
		String[] buf = new String[st.countTokens()];
		for (int i = 0; i < buf.length; i++)
			buf[i] = st.nextToken();
		return buf;
	}

	/** Reply n split into its non-empty lines. */
	public String[] GetRespBufNLR(int n) {
		String r = GetRespLine(n);
		if (r == null)
			return null;
		ArrayList<String> lines = new ArrayList<String>();
		for (String l : r.split("[\r\n]+"))
			if (l.length() > 0)
				lines.add(l);
		return lines.toArray(new String[lines.size()]);
	}

	/** Reply n without its surrounding blanks and line breaks; "" means the command succeeded. */
	public String SResponseParser(int n) {
		String r = GetRespLine(n);
		return r == null ? null : r.trim();
	}

	/** The channels that take the posts while multi-channel mode is on. */
	public MultiChannelProcessor GetMCProcessor() {
		return MCProcessor;
	}

	public void SetMCEnabled(boolean fEnable) {
		fMCEnabled = fEnable;
	}

	public boolean IsMCEnabled() {
		return fMCEnabled;
	}

	/** Sends the SREQn fields to the unit, or to the selected channel in multi-channel mode, and
	 * returns the raw reply, or null on failure. */
	public String doPost(Properties outParms) {
		if (fMCEnabled)
			return (String) MCProcessor.MCCmdExecute(outParms);
		StringBuilder body = new StringBuilder();
		try {
			for (int i = 1; outParms.getProperty("SREQ" + i) != null; i++) {
				String cmd = outParms.getProperty("SREQ" + i);
				body.append(i > 1 ? "&" : "").append("SREQ" + i + "=").append(URLEncoder.encode(cmd, "UTF-8"));
				Log(">" + cmd);
			}
			URLConnection c = GetBasePathURL().openConnection();
			PostURLCnct = c;
			c.setConnectTimeout(ConnectTimeout);
			c.setReadTimeout(fForcedAbort ? 1000 : ConnectTimeout);
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			StringBuilder resp = new StringBuilder();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
				String line;
				while ((line = in.readLine()) != null)
					resp.append(line).append("\n");
			}
			fConnected = true;
			Log(resp.toString());
			return resp.toString();
		}
		catch (Exception e) {
			fConnected = false;
			if (fFailedConnectMessage)
				Log("Failed to connect to " + BasePath + ": " + e.getMessage());
			return null;
		}
		finally {
			PostURLCnct = null;
		}
	}

	public boolean IsConnected() {
		return fConnected;
	}

	/** Is the unit at the current path answering within the connect timeout? */
	public boolean DoPing() {
		try (Socket s = new Socket()) {
			URL u = GetBasePathURL();
			s.connect(new InetSocketAddress(u.getHost(), u.getPort() < 0 ? u.getDefaultPort() : u.getPort()), ConnectTimeout);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public void SetBasePath(String path) {
		BasePath = path;
	}

	public String GetBasePath() {
		return BasePath;
	}

	/** The post URL: http:// where the path names no scheme, and the TCP port where it names none. */
	public URL GetBasePathURL() {
		try {
			URL u = new URL(BasePath.contains("://") ? BasePath : "http://" + BasePath);
			if (u.getPort() < 0 && TCPPort > 0)
				u = new URL(u.getProtocol(), u.getHost(), TCPPort, u.getFile());
			return u;
		}
		catch (Exception e) {
			return null;
		}
	}

	/** Sets the whole URL; a port of -1 keeps the URL's own. */
	public void SetFullPath(String url, int port) {
		BasePath = url;
		if (port >= 0)
			TCPPort = port;
	}

	public String GetHost() {
		URL u = GetBasePathURL();
		return u == null ? null : u.getHost();
	}

	/** Replaces the host of the current path. */
	public void SetHost(String host) {
		URL u = GetBasePathURL();
		if (u == null)
			BasePath = host;
		else
			BasePath = u.getProtocol() + "://" + host + (u.getPort() < 0 ? "" : ":" + u.getPort()) + u.getFile();
	}

	public void SetTCPPort(int port) {
		TCPPort = port;
	}

	/** The connect and the read timeout, in ms. */
	public void SetConnectTimeout(int ms) {
		ConnectTimeout = ms;
	}

	public void SetFailedConnectStatusMessageEnabled(boolean fEnable) {
		fFailedConnectMessage = fEnable;
	}

	/** When on, a post does not wait long for its reply (the unit reboots). */
	public void SetForcedAbortEnabled(boolean fEnable) {
		fForcedAbort = fEnable;
	}

	/** When off, nothing more is sent. */
	public void SetCommEnabled(boolean fEnable) {
		fCommEnabled = fEnable;
	}

	/** The traffic goes to this pipe. */
	public void SetLogPipe(LogPipe pipe) {
		pLogPipe = pipe;
	}

	private void Log(String line) {
		if (pLogPipe != null)
			pLogPipe.AddLogLine(line);
	}

	/** Returns the address in dotted form, or null when it is no IPv4 address. */
	public static String IPAddressParser(String s) {
		if (s == null)
			return null;
		String[] parts = s.trim().split("\\.", -1);
		if (parts.length != 4)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255)
				return null;
			sb.append(sb.length() > 0 ? "." : "").append(Integer.parseInt(part));
		}
		return sb.toString();
	}
}
