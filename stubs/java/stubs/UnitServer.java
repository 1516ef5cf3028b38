/*
 * Stand-in for the unit: the video-wall processor the control panel drives, a device this project
 * cannot have. It serves the unit's goform paths on a loopback address only, keeps the unit's state
 * in memory, loaded from a model file (stubs/models/<model>.properties), and carries out each
 * command as the table commands.properties beside the model file describes it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitServer
{
	static final String[] FORM_PATHS = {"/goform/GoForm/GoForm", "/goform/MiloGoForm/MiloGoForm", "/goform/MW2500GoForm/MW2500GoForm"};
	static final Pattern ARGUMENT = Pattern.compile("\\{(\\d+|[A-Z_]+)\\}");
	static final Pattern WINDOW_KEY = Pattern.compile("WINDOW_(\\d+)_.*");
	/** The colours a name stands for in the colour commands: those the control panel's colour boxes offer. */
	static final Map<String, String> COLOURS = Map.of("WHITE", "255 255 255", "YELLOW", "190 190 0", "CYAN", "0 190 190",
			"GREEN", "0 190 0", "MAGENTA", "190 0 190", "RED", "190 0 0", "BLUE", "0 0 190", "BLACK", "0 0 0");

	/** The unit's state; where the model has window change counters (the header CHANGE_COUNT_0), each change to a window's key counts up its CHANGE_COUNT_n (chcnt). */
	final Properties State = new Properties()
	{
		public synchronized Object put(Object key, Object value)
		{
			Matcher m = WINDOW_KEY.matcher((String) key);
			if (m.matches() && containsKey("CHANGE_COUNT_0") && !value.equals(get(key)))
				super.put("CHANGE_COUNT_" + m.group(1), String.valueOf(Integer.parseInt((String) getOrDefault("CHANGE_COUNT_" + m.group(1), "0")) + 1));
			return super.put(key, value);
		}
	};
	final Properties Commands = new Properties();
	final HttpServer Server;

	public UnitServer(String address, int port, String modelFile) throws IOException
	{
		InetAddress host = InetAddress.getByName(address);
		if (!host.isLoopbackAddress())
			throw new IOException("the stand-in unit serves loopback addresses only, not " + address);
		File model = new File(modelFile).getAbsoluteFile();
		try (InputStream in = new FileInputStream(model)) { State.load(in); }
		try (InputStream in = new FileInputStream(new File(model.getParentFile(), "commands.properties"))) { Commands.load(in); }
		Server = HttpServer.create(new InetSocketAddress(host, port), 0);
		for (String path : FORM_PATHS)
			Server.createContext(path, this::Serve);
		Server.start();
	}

	public String GetAddress()
	{
		return Server.getAddress().getAddress().getHostAddress();
	}

	public int GetPort()
	{
		return Server.getAddress().getPort();
	}

	public Properties GetState()
	{
		return State;
	}

	public void Stop()
	{
		Server.stop(0);
	}

	/** The decoded form fields of a post, or of a query string; every stand-in reads its requests so. */
	static Properties Form(HttpExchange exchange) throws IOException
	{
		String form = exchange.getRequestMethod().equalsIgnoreCase("POST")
				? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery();
		Properties fields = new Properties();
		for (String pair : form == null ? new String[0] : form.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.setProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	/** Sends the text as the HTML reply. */
	static void Reply(HttpExchange exchange, String text) throws IOException
	{
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	void Serve(HttpExchange exchange) throws IOException
	{
		Properties fields = Form(exchange);
		StringBuilder reply = new StringBuilder("<html>\n;");
		synchronized (State)
		{
			for (int i = 1; fields.containsKey("SREQ" + i); i++)
			{
				StringJoiner chain = new StringJoiner(";");
				for (String command : fields.getProperty("SREQ" + i).split(";"))
					if (!command.isBlank())
						chain.add(Execute(command.trim()));
				reply.append(chain).append(';');
			}
		}
		Reply(exchange, reply.append("\n</html>").toString());
	}

	/** One command line: its word picks the table entry "word.<argument count>", else "word". */
	String Execute(String command)
	{
		List<String> args = new ArrayList<>(), rest = new ArrayList<>();
		Matcher m = Pattern.compile("\\S+").matcher(command);
		while (m.find())
		{
			args.add(m.group().equals("\"\"") ? "" : m.group());	// "" is an empty value
			rest.add(command.substring(m.start()));
		}
		String word = args.remove(0);
		rest.remove(0);
		String count = word.toLowerCase() + "." + args.size();
		String entry = Commands.getProperty(args.isEmpty() ? count : count + "." + args.get(args.size() - 1).toLowerCase(),
				Commands.getProperty(count, Commands.getProperty(word.toLowerCase())));
		if (entry == null)
			return "Error: unknown command " + word;
		// "kind ...; kind ..." carries out the kinds in turn; the first error ends it
		StringBuilder reply = new StringBuilder();
		for (String kind : entry.split(";"))
		{
			String r = Run(kind.trim().split("\\s+"), command, word, args, rest);
			if (r.startsWith("Error"))
				return r;
			reply.append(r);
		}
		return reply.toString();
	}

	String Run(String[] p, String command, String word, List<String> args, List<String> rest)
	{
		try
		{
			switch (p[0])
			{
			case "set":
			case "check":
				return SetOrCheck(command, p, args, rest);
			case "prop":
			{
				StringBuilder lines = new StringBuilder();
				for (String key : new TreeSet<>(State.stringPropertyNames()))
					for (int j = 1; j < p.length; j++)
						if (key.startsWith(Substitute(p[j], args)))
						{
							lines.append(key).append('=').append(State.getProperty(key)).append('\n');
							break;
						}
				return lines.toString();
			}
			case "value":
			case "item":
			{
				StringJoiner values = new StringJoiner(" ");
				for (int j = 1; j < p.length; j++)
				{
					String value = State.getProperty(Substitute(p[j], args));
					if (value == null && p[0].equals("item"))
						return "Error: " + command + ": no such item";
					values.add(value == null ? "" : value);
				}
				return values.toString().trim();
			}
			case "list":
				return List(p, args);
			case "copy":
			{
				String from = Substitute(p[1], args), to = Substitute(p[2], args);
				Properties copied = new Properties();
				for (String key : State.stringPropertyNames())
					if (key.startsWith(from))
						copied.setProperty(to + key.substring(from.length()), State.getProperty(key));
				if (copied.isEmpty())
					return "Error: " + command + ": nothing stored";
				State.keySet().removeIf(key -> ((String) key).startsWith(to));
				State.putAll(copied);
				return "";
			}
			case "pri":
				return Priority(args.get(Integer.parseInt(p[1]) - 1), Integer.parseInt(args.get(Integer.parseInt(p[2]) - 1)));
			case "order":
			{
				String error = "";
				for (int k = 0; k < args.size() && error.isEmpty(); k++)
					error = Priority(args.get(k), k + 1);
				return error;
			}
			case "full":
				return FullScreen(args);
			case "grid":
				return Grid(Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			case "time":
				return SystemTime(args);
			case "source":
				return Source(args.get(0), args.get(1), args.size() > 2 ? args.get(2) : null);
			case "unzoom":
				return Unzoom(args.get(0));
			case "color":
				return Color(p, args);
			case "group":
				return Group(p[1], args);
			case "quad":
				return QuadView();
			case "split":
			{
				String[] t = State.getProperty(Substitute(p[1], args), "").trim().split("\\s+");
				if (t.length < p.length - 2)
					return "Error: " + command + ": nothing stored";
				for (int j = 2; j < p.length; j++)
					if (!p[j].equals("-"))
					{
						String key = Substitute(p[j], args);
						State.setProperty(key, Form(key, t[t.length - p.length + j], true));
					}
				return "";
			}
			case "join":
			{
				StringJoiner values = new StringJoiner(" ");
				for (int j = 2; j < p.length; j++)
				{
					String key = Substitute(p[j], args), value = State.getProperty(key, "");
					if (!value.isEmpty())
						values.add(Form(key, value, false));
				}
				State.setProperty(Substitute(p[1], args), values.toString());
				return "";
			}
			case "put":
				State.setProperty(Substitute(p[1], args), Substitute(p[2], args));
				return "";
			case "del":
				for (int j = 1; j < p.length; j++)
				{
					String pattern = Substitute(p[j], args);
					State.keySet().removeIf(key -> ((String) key).matches(pattern));
				}
				return "";
			case "add":
				for (int j = 1; j < p.length && j <= args.size(); j++)
					if (!p[j].equals("-"))
						State.setProperty(Substitute(p[j], args), String.valueOf(Number(Substitute(p[j], args)) + Integer.parseInt(args.get(j - 1))));
				return "";
			case "edid":
				return Edid(p, args);
			case "save":
				return FtpFile(true, Substitute(p[1], args), args.get(Integer.parseInt(p[2]) - 1));
			case "load":
				return FtpFile(false, Substitute(p[2], args), args.get(Integer.parseInt(p[1]) - 1));
			case "keep":
			case "drop":
				return Image(p, args);
			case "layout":
				return Layout(args);
			case "cycle":
				return Cycle(p[1], args);
			}
			return "Error: bad table entry for " + word;
		}
		catch (RuntimeException | IOException e)
		{
			return "Error: " + command + ": " + e;
		}
	}

	/** edid K H: H header lines, then the row of each K (with {i}: entries 1 to 60) whose DATA holds five fields. */
	String Edid(String[] p, List<String> args)
	{
		StringBuilder rows = new StringBuilder();
		for (int h = 0; h < Integer.parseInt(p[2]); h++)
			rows.append("EDID table\n");
		boolean all = p[1].contains("{i}");
		for (int i = 1; i <= (all ? 60 : 1); i++)
		{
			String key = Substitute(p[1].replace("{i}", String.valueOf(i)), args);
			if (State.getProperty(key + "DATA") == null)
				continue;
			List<Object> row = new ArrayList<>(List.of(all ? String.valueOf(i) : args.get(args.size() - 1), State.getProperty(key + "NAME", "")));
			row.addAll(Arrays.asList(State.getProperty(key + "DATA").split(" ")));
			rows.append(String.format("%2s  %-20.20s  %-3.3s  %-4.4s  %-13.13s  %-16.16s  %s\n", row.toArray()));
		}
		return rows.toString();
	}

	/** The keys under the prefix go, without it, to the file in the FTP folder, or come back from it. */
	String FtpFile(boolean save, String prefix, String name) throws IOException
	{
		File file = new File(State.getProperty("STANDIN_FTP_FOLDER", "target/unitftp"), name);
		Properties content = new Properties();
		if (save)
		{
			for (String key : State.stringPropertyNames())
				if (key.startsWith(prefix))
					content.setProperty(key.substring(prefix.length()), State.getProperty(key));
			try (OutputStream out = new FileOutputStream(file)) { content.store(out, null); }
			return "";
		}
		try (InputStream in = new FileInputStream(file)) { content.load(in); }
		State.keySet().removeIf(key -> ((String) key).startsWith(prefix));
		for (String key : content.stringPropertyNames())
			State.setProperty(prefix + key, content.getProperty(key));
		return "";
	}

	/**
	 * Argument i goes to key i ("-" skips it, "*" takes the rest of the line, "?" may be left out, "A,B" both;
	 * a timing value in the form its key holds, see Form); a last key K=V stores V whatever the arguments.
	 */
	String SetOrCheck(String command, String[] p, List<String> args, List<String> rest)
	{
		int needed = 0;
		for (int j = 1; j < p.length; j++)
			if (!p[j].endsWith("?") && !p[j].contains("="))
				needed = j;
		if (args.size() < needed)
			return "Error: " + command + ": " + needed + " arguments needed";
		for (int j = 1; j < p.length && j <= args.size(); j++)
		{
			String key = p[j].replace("?", ""), value = args.get(j - 1);
			if (key.equals("-") || key.contains("="))
				continue;
			if (key.endsWith("*"))
			{
				key = key.substring(0, key.length() - 1);
				value = rest.get(j - 1).stripTrailing();
				if (value.matches("\".*\""))	// a quoted text, "" for an empty one
					value = value.substring(1, value.length() - 1);
			}
			for (String k : Substitute(key, args).split(","))
				if (p[0].equals("set"))
					State.setProperty(k, Form(k, value, true));
				else if (!value.equals(State.getProperty(k)) && !"OFF".equalsIgnoreCase(State.getProperty("SYSTEM_WCP_PASSWORD_PROTECT")))
					return "Error: Login incorrect";	// with the protection off every login goes on
		}
		for (int j = 1; j < p.length; j++)
			if (p[j].contains("="))
			{
				String[] kv = Substitute(p[j], args).split("=", 2);
				State.setProperty(kv[0], kv[1]);
			}
		return "";
	}

	/**
	 * A timing value in the form the model's keys hold (keyForm) or in the code form of the commands
	 * and the timing list: a polarity + or - as 1 or 0, interlace ON or OFF as 1 or 0, sync format
	 * N-Wire as N. Other keys and values are kept.
	 */
	static String Form(String key, String value, boolean keyForm)
	{
		if (key.endsWith("_SYNC_FORMAT"))
			return keyForm ? value.replaceFirst("^(\\d)$", "$1-Wire") : value.replaceFirst("^(\\d)-Wire$", "$1");
		String[] forms = key.endsWith("_POLARITY") ? new String[] {"1", "+", "0", "-"}
			: key.endsWith("_INTERLACE") ? new String[] {"1", "ON", "0", "OFF"} : new String[0];
		for (int i = 0; i < forms.length; i += 2)
			if (value.equalsIgnoreCase(forms[keyForm ? i : i + 1]))
				return forms[keyForm ? i + 1 : i];
		return value;
	}

	/** list KEY COUNT MISSING FORMAT: the header KEY with {i}=0, then one line per i (COUNT 0: up to the first gap). */
	String List(String[] p, List<String> args)
	{
		int count = Integer.parseInt(p[2]);
		String format = Substitute(String.join(" ", Arrays.copyOfRange(p, 4, p.length)), args);
		StringBuilder lines = new StringBuilder();
		String header = State.getProperty(Substitute(p[1].replace("{i}", "0"), args));
		if (header != null)
			lines.append(header).append('\n');
		for (int i = 1; count == 0 || i <= count; i++)
		{
			String value = State.getProperty(Substitute(p[1].replace("{i}", String.valueOf(i)), args));
			if (value == null)
			{
				if (count == 0)
					break;
				if (p[3].equals("-"))
					continue;
				value = p[3];
			}
			lines.append(format.replace("{i}", String.valueOf(i)).replace("{v}", value)).append('\n');
		}
		return lines.toString();
	}

	String Substitute(String template, List<String> args)
	{
		Matcher m = ARGUMENT.matcher(template);
		StringBuilder out = new StringBuilder();
		while (m.find())
		{
			if (!Character.isDigit(m.group(1).charAt(0)))
			{
				m.appendReplacement(out, Matcher.quoteReplacement(State.getProperty("STANDIN_" + m.group(1), "")));
				continue;
			}
			int k = Integer.parseInt(m.group(1));
			if (k > args.size())
				throw new IllegalArgumentException("argument " + k + " missing");
			m.appendReplacement(out, Matcher.quoteReplacement(args.get(k - 1).toUpperCase()));
		}
		return m.appendTail(out).toString();
	}

	/** Moves a window to a priority level; the windows in between move one level the other way. */
	String Priority(String window, int level)
	{
		String own = "WINDOW_" + window + "_PRIORITY";
		if (State.getProperty(own) == null)
			return "Error: no window " + window;
		int old = Integer.parseInt(State.getProperty(own));
		for (String key : State.stringPropertyNames())
			if (key.matches("WINDOW_\\d+_PRIORITY") && !key.equals(own))
			{
				int q = Integer.parseInt(State.getProperty(key));
				if (old < level && q > old && q <= level)
					q--;
				else if (level < old && q >= level && q < old)
					q++;
				State.setProperty(key, String.valueOf(q));
			}
		State.setProperty(own, String.valueOf(level));
		return "";
	}

	/** fs N [display]: window N covers the whole wall, or the one display (1-based, row by row). */
	String FullScreen(List<String> args)
	{
		String prefix = "WINDOW_" + args.get(0) + "_DESTINATION_";
		if (State.getProperty(prefix + "X") == null)
			return "Error: no window " + args.get(0);
		int ha = Number(OutputTiming() + "HORIZ_ACTIVE"), va = Number(OutputTiming() + "VERT_ACTIVE");
		int h = Number("WALL_HORIZ_DISPLAY"), v = Number("WALL_VERT_DISPLAY");
		int[] r = {0, 0, h * ha, v * va};
		if (args.size() > 1)
		{
			int d = Integer.parseInt(args.get(1)) - 1;
			if (d < 0 || d >= h * v)
				return "Error: no display " + args.get(1);
			r = new int[] {d % h * ha, d / h * va, ha, va};
		}
		SetRectangle(args.get(0), r);
		return "";
	}

	/** grid C R: windows 1 to C*R take the cells of a C by R grid over the wall, row by row. */
	String Grid(int cols, int rows)
	{
		int w = Number("WALL_HORIZ_DISPLAY") * Number(OutputTiming() + "HORIZ_ACTIVE") / cols;
		int h = Number("WALL_VERT_DISPLAY") * Number(OutputTiming() + "VERT_ACTIVE") / rows;
		for (int n = 0; n < cols * rows; n++)
			SetRectangle(String.valueOf(n + 1), new int[] {n % cols * w, n / cols * h, w, h});
		return "";
	}

	void SetRectangle(String window, int[] r)
	{
		String[] names = {"X", "Y", "WIDTH", "HEIGHT"};
		for (int j = 0; j < 4; j++)
			State.setProperty("WINDOW_" + window + "_DESTINATION_" + names[j], String.valueOf(r[j]));
	}

	/** The prefix of the output timing keys, which differs between models. */
	String OutputTiming()
	{
		return State.getProperty("STANDIN_OUTPUT_TIMING", "OUTPUT_TIMING_1_");
	}

	/** source W T [N]: window W shows input N (where left out, the number it has) of type T. */
	String Source(String window, String type, String number)
	{
		String prefix = "WINDOW_" + window + "_SIGNAL_SOURCE";
		if (State.getProperty(prefix) == null)
			return "Error: no window " + window;
		number = number == null ? State.getProperty(prefix + "_NUM") : number;
		boolean numbered = State.getProperty(prefix).contains(" ");	// a unit that names the input's number
		State.setProperty(prefix + "_TYPE", type.toUpperCase());
		State.setProperty(prefix + "_NUM", number);
		State.setProperty(prefix, type.toUpperCase() + (numbered ? " " + number : ""));
		return "";
	}

	/** unzoom W: window W shows the whole picture of its input again. */
	String Unzoom(String window)
	{
		String prefix = "WINDOW_" + window + "_SOURCE_", source = "WINDOW_" + window + "_SIGNAL_SOURCE_";
		String input = State.getProperty(source + "TYPE") + "_INPUT_TIMING_" + State.getProperty(source + "NUM") + "_";
		if (State.getProperty(input + "HORIZ_ACTIVE") == null)
			input = "INPUT_TIMING_" + State.getProperty(source + "NUM") + "_";
		if (State.getProperty(input + "HORIZ_ACTIVE") == null)
			return "Error: window " + window + " has no input";
		SetRectangle(prefix, new Rectangle(Number(input + "HORIZ_ACTIVE"), Number(input + "VERT_ACTIVE")));
		return "";
	}

	/** qv: windows 1 to 4 take the quarters of the output, in reading order (a QuadView's output timing keys have no number). */
	String QuadView()
	{
		String output = State.getProperty("OUTPUT_TIMING_HORIZ_ACTIVE") != null ? "OUTPUT_TIMING_" : "OUTPUT_TIMING_1_";
		int w = Number(output + "HORIZ_ACTIVE") / 2, h = Number(output + "VERT_ACTIVE") / 2;
		for (int i = 0; i < 4; i++)
			SetRectangle("WINDOW_" + (i + 1) + "_DESTINATION_", new Rectangle(i % 2 * w, i / 2 * h, w, h));
		return "";
	}

	Rectangle RectangleOf(String prefix)
	{
		return new Rectangle(Number(prefix + "X"), Number(prefix + "Y"), Number(prefix + "WIDTH"), Number(prefix + "HEIGHT"));
	}

	void SetRectangle(String prefix, Rectangle r)
	{
		State.setProperty(prefix + "X", String.valueOf(r.x));
		State.setProperty(prefix + "Y", String.valueOf(r.y));
		State.setProperty(prefix + "WIDTH", String.valueOf(r.width));
		State.setProperty(prefix + "HEIGHT", String.valueOf(r.height));
	}

	int Number(String key)
	{
		return Integer.parseInt(State.getProperty(key, "0").trim());
	}

	/** systime: the unit's clock as "YYYY/MM/DD hh:mm:ss"; with year month day hour minute second it is set. */
	String SystemTime(List<String> args)
	{
		long offset = Long.parseLong(State.getProperty("STANDIN_TIME_OFFSET", "0"));
		if (args.isEmpty())
			return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offset));
		String[] t = String.join(" ", args).split("[ /:]+");
		int[] n = new int[6];
		for (int i = 0; i < 6; i++)
			n[i] = Integer.parseInt(t[i]);
		long set = new GregorianCalendar(n[0], n[1] - 1, n[2], n[3], n[4], n[5]).getTimeInMillis();
		State.setProperty("STANDIN_TIME_OFFSET", String.valueOf(set - System.currentTimeMillis()));
		return "";
	}

	/**
	 * color [J] P K...: the arguments (from J on) are a colour, "R G B" or a name, for P RED, GREEN and BLUE,
	 * and those of the keys K the unit has become COLOR; any other argument (a source such as DVI or a
	 * layer) goes to those keys.
	 */
	String Color(String[] p, List<String> args)
	{
		int first = p[1].matches("\\d+") ? 2 : 1;
		String prefix = Substitute(p[first], args);
		List<String> c = first == 2 ? args.subList(Integer.parseInt(p[1]) - 1, args.size()) : args;
		String rgb = c.size() == 3 ? String.join(" ", c) : c.size() == 1 ? COLOURS.get(c.get(0).toUpperCase()) : null;
		if (rgb == null && p.length == first + 1)
			return "Error: a colour is red green blue or a name";
		if (rgb != null)
		{
			String[] v = rgb.split(" "), names = {"RED", "GREEN", "BLUE"};
			for (int j = 0; j < 3; j++)
				State.setProperty(prefix + names[j], String.valueOf(Integer.parseInt(v[j])));
		}
		for (int j = first + 1; j < p.length; j++)
			if (State.containsKey(p[j]))
				State.setProperty(p[j], rgb != null ? "COLOR" : c.get(0));
		return "";
	}

	/**
	 * keep L N / drop L N: the image named by argument N joins the list L ({i} counting from 1), when
	 * the unit's FTP folder (STANDIN_FTP_FOLDER) holds the file, or leaves it.
	 */
	String Image(String[] p, List<String> args)
	{
		String name = args.get(Integer.parseInt(p[2]) - 1);
		List<String> items = new ArrayList<>();
		for (int i = 1; State.getProperty(Substitute(p[1].replace("{i}", "" + i), args)) != null; i++)
			items.add(State.remove(Substitute(p[1].replace("{i}", "" + i), args)).toString());
		String folder = State.getProperty("STANDIN_FTP_FOLDER"), error = "";
		if (p[0].equals("drop") ? !items.remove(name) : folder == null || !new File(folder, name).isFile())
			error = "Error: no image " + name;
		else if (p[0].equals("keep") && !items.contains(name))
			items.add(name);
		for (int i = 0; i < items.size(); i++)
			State.setProperty(Substitute(p[1].replace("{i}", "" + (i + 1)), args), items.get(i));
		return error;
	}

	/**
	 * windowlayout N IN1 IN2 ...: the windows of layout N (WINDOW_LAYOUT_N: four header numbers, then
	 * x y width height of each window as parts of the wall) take their places, window k showing the
	 * input window INk showed; the windows the layout leaves out go off.
	 */
	String Layout(List<String> args)
	{
		String layout = State.getProperty("WINDOW_LAYOUT_" + args.get(0));
		if (layout == null)
			return "Error: no window layout " + args.get(0);
		String[] t = layout.trim().split("\\s+"), names = {"X", "Y", "WIDTH", "HEIGHT"};
		int n = t.length / 4 - 1;
		if (args.size() != n + 1)
			return "Error: layout " + args.get(0) + " has " + n + " windows";
		int[] wall = {Number("OUTPUT_TIMING_1_HORIZ_ACTIVE") * Number("WALL_HORIZ_DISPLAY"), Number("OUTPUT_TIMING_1_VERT_ACTIVE") * Number("WALL_VERT_DISPLAY")};
		Properties before = (Properties) State.clone();
		for (int w = 1; State.getProperty("WINDOW_" + w + "_ENABLE") != null; w++)
		{
			State.setProperty("WINDOW_" + w + "_ENABLE", w <= n ? "ON" : "OFF");
			if (w > n)
				continue;
			for (int j = 0; j < 4; j++)
				State.setProperty("WINDOW_" + w + "_DESTINATION_" + names[j], String.valueOf(Math.round(Double.parseDouble(t[4 * w + j]) * wall[j % 2])));
			String from = "WINDOW_" + args.get(w) + "_SIGNAL_";
			for (String key : before.stringPropertyNames())
				if (key.startsWith(from))
					State.setProperty("WINDOW_" + w + "_SIGNAL_" + key.substring(from.length()), before.getProperty(key));
		}
		return "";
	}

	/**
	 * Window groups in the slots WINGROUP_n_: show n gives the slot's keys (a slot the unit lacks
	 * answers with an error, one line, which ends the control panel's reading of the slots); create
	 * n RxC A joins windows A.. (R*C of them) into a group over the rectangle they cover; move n X Y
	 * W H carries the group's windows into that rectangle; clear n ends the group, its other keys
	 * kept.
	 */
	String Group(String job, List<String> args)
	{
		String g = "WINGROUP_" + args.get(0) + "_";
		if (State.getProperty(g + "ENABLE") == null)
			return "Error: no window group slot " + args.get(0);
		if (job.equals("show"))
			return Run(new String[] {"prop", g}, null, null, args, null);
		if (job.equals("create"))
		{
			String[] rc = args.get(1).toLowerCase().split("x");
			int size = Integer.parseInt(rc[0]) * Integer.parseInt(rc[1]), anchor = Integer.parseInt(args.get(2));
			Rectangle r = RectangleOf("WINDOW_" + anchor + "_DESTINATION_");
			for (int w = anchor + 1; w < anchor + size; w++)
				r = r.union(RectangleOf("WINDOW_" + w + "_DESTINATION_"));
			State.setProperty(g + "TYPE", args.get(1));
			State.setProperty(g + "SIZE", String.valueOf(size));
			State.setProperty(g + "ANCHOR_NUM", String.valueOf(anchor - 1));
			SetRectangle(g + "DESTINATION_", r);
		}
		else if (State.getProperty(g + "ENABLE").equals("NO"))
			return "Error: window group " + args.get(0) + " is not in use";
		else if (job.equals("move"))
		{
			Rectangle from = RectangleOf(g + "DESTINATION_"), to = new Rectangle(Integer.parseInt(args.get(1)), Integer.parseInt(args.get(2)),
					Integer.parseInt(args.get(3)), Integer.parseInt(args.get(4)));
			for (int w = Number(g + "ANCHOR_NUM") + 1; w <= Number(g + "ANCHOR_NUM") + Number(g + "SIZE"); w++)
			{
				Rectangle r = RectangleOf("WINDOW_" + w + "_DESTINATION_");
				SetRectangle("WINDOW_" + w + "_DESTINATION_", new Rectangle(to.x + (r.x - from.x) * to.width / from.width, to.y + (r.y - from.y) * to.height / from.height,
						r.width * to.width / from.width, r.height * to.height / from.height));
			}
			SetRectangle(g + "DESTINATION_", to);
		}
		State.setProperty(g + "ENABLE", job.equals("clear") ? "NO" : "YES");
		return "";
	}

	/**
	 * The security display's four cycle lists of 16 inputs (S_CYCLE_LIST_L_E, NONE where missing):
	 * set L empties list L, entry L E INPUT sets one (the short input names the control panel sends
	 * stand for the unit's), show gives each list's header and its 16 entries.
	 */
	String Cycle(String job, List<String> args)
	{
		if (job.equals("set"))
			State.keySet().removeIf(key -> ((String) key).startsWith("S_CYCLE_LIST_" + args.get(0) + "_"));
		if (job.equals("entry"))
			State.setProperty("S_CYCLE_LIST_" + args.get(0) + "_" + args.get(1), String.join(" ", args.subList(2, args.size()))
					.replaceFirst("^COMP\\b", "COMPOSITE").replaceFirst("^SVID\\b", "S-VIDEO").replaceFirst("^CMPN\\b", "COMPONENT"));
		if (!job.equals("show"))
			return "";
		StringBuilder lines = new StringBuilder();
		for (int l = 1; l <= 4; l++)
		{
			lines.append("Cycle list ").append(l).append('\n');
			for (int e = 1; e <= 16; e++)
				lines.append(e).append(' ').append(State.getProperty("S_CYCLE_LIST_" + l + "_" + e, "NONE")).append('\n');
		}
		return lines.toString();
	}

	public static void main(String[] args) throws IOException
	{
		UnitServer unit = new UnitServer(args[0], Integer.parseInt(args[1]), args[2]);
		if (args.length > 3)
			unit.State.setProperty("SYSTEM_PORT_FTP", args[3]);	// where its FTP server (stubs.UnitFtpServer) listens
		System.out.println("Stand-in unit \"" + unit.State.getProperty("SYSTEM_MODEL_NAME") + "\" serves http://"
				+ args[0] + ":" + unit.GetPort() + "/goform/GoForm/GoForm");
	}
}
