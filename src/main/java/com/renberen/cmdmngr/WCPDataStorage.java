package com.renberen.cmdmngr;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import com.renberen.cmdproc.TCmdProcessor;

/** The key/value store the control panel keeps on the unit: the <code>wcpdata</code> command
 * reads and writes it as properties text whose line breaks are written as <code>$@</code>.
 */
public class WCPDataStorage {

	private static final int WCPDATA_CMDID = 169;
	private TCmdProcessor pCmdProcessor;
	private int MaxSize;
	private Properties Storage = new Properties();

	/**
	 * @param cm the unit's command manager
	 * @param maxSize the most characters the unit keeps
	 */
	public WCPDataStorage(CmdManager cm, int maxSize) {
		pCmdProcessor = cm.GetCmdProcessor();
		MaxSize = maxSize;
		pCmdProcessor.AddTCommand(WCPDATA_CMDID, null);
		pCmdProcessor.CmdExecute();
		String data = pCmdProcessor.GetRespLine(1);
		try {
			if (data != null)
				Storage.load(new StringReader(data.trim().replace("$@", "\n")));
		}
		catch (Exception e) {
			System.out.println("Error reading the WCP data: " + e.getMessage());
		}
	}

	/** Returns the value, or "" for a missing key. */
	public String GetProperty(String key) {
		return Storage.getProperty(key, "");
	}

	public void SetProperty(String key, String value) {
		Storage.setProperty(key, value);
		Save();
	}

	public void RemoveProperty(String key) {
		Storage.remove(key);
		Save();
	}

	private void Save() {
		try {
			StringWriter sw = new StringWriter();
			Storage.store(sw, null);
			String data = sw.toString().replace(System.lineSeparator(), "$@").replace("\n", "$@");
			if (data.length() > MaxSize) {
				System.out.println("WCP data exceeds " + MaxSize + " characters and is not saved");
				return;
			}
			pCmdProcessor.AddTCommand(WCPDATA_CMDID, data);
			pCmdProcessor.CmdExecute();
		}
		catch (Exception e) {
			System.out.println("Error saving the WCP data: " + e.getMessage());
		}
	}
}
