package com.renberen.cmdproc;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.ProgressMonitorInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Moves files to and from the unit by FTP. A transfer returns 0 when done, 2 when the user
 * cancelled the progress monitor shown over the owner, and 3 when it failed; GetLastError then
 * tells why.
 */
public class WCPFTPClient {

	private static final int FTP_DONE = 0, FTP_ABORTED = 2, FTP_FAILED = 3;
	/** The unit's FTP port, taken where the host names none. */
	private static final int DEFAULT_FTP_PORT = 21;

	private Component Owner;
	private LogPipe pLogPipe;
	private FTPClient Ftp = new FTPClient();
	private String LastError = "";

	public WCPFTPClient(Component Owner) {
		this(Owner, null);
	}

	/** The errors also go to the pipe when there is one. */
	public WCPFTPClient(Component Owner, LogPipe Pipe) {
		this.Owner = Owner;
		pLogPipe = Pipe;
	}

	/**
	 * Connects and logs in for binary transfers. The host may name the port, "host:port";
	 * without one, or with one that is no number, the port is 21.
	 */
	public boolean connect(String Host, String User, String Password) {
		int Port = DEFAULT_FTP_PORT;
		try {
			int i = Host.lastIndexOf(':');
			if (i >= 0) {
				try {
					Port = Integer.parseInt(Host.substring(i + 1).trim());
				}
				catch (NumberFormatException e) {
				}
				Host = Host.substring(0, i);
			}
			Ftp.connect(Host, Port);
			if (!FTPReply.isPositiveCompletion(Ftp.getReplyCode()) || !Ftp.login(User, Password)) {
				Failed("FTP login refused by " + Host + ": " + Ftp.getReplyString());
				disconnect();
				return false;
			}
			Ftp.enterLocalPassiveMode();
			Ftp.setFileType(FTP.BINARY_FILE_TYPE);
			return true;
		}
		catch (Exception e) {
			Failed("Cannot connect to the FTP server " + Host + ":" + Port + " (" + e.getMessage() + ")");
			disconnect();
			return false;
		}
	}

	public void disconnect() {
		try {
			if (Ftp.isConnected())
				Ftp.disconnect();
		}
		catch (Exception e) {
		}
	}

	/** Uploads the local file under the remote name. */
	public int SetRemoteFile(String RemoteName, String LocalPath) {
		ProgressMonitorInputStream In = null;
		try {
			// The monitor's length is what available() gives: the whole file.
			In = new ProgressMonitorInputStream(Owner, " Uploading " + RemoteName, new FileInputStream(LocalPath));
			if (Ftp.storeFile(RemoteName, In))
				return FTP_DONE;
			return Failed("Upload of " + RemoteName + " failed: " + Ftp.getReplyString());
		}
		catch (Exception e) {
			return Broken(In, "Upload of " + RemoteName + " failed: ", e);
		}
		finally {
			Close(In);
		}
	}

	/** Downloads the remote file into the local path. */
	public int GetRemoteFile(String RemoteName, String LocalPath) {
		ProgressMonitorInputStream In = null;
		boolean Pending = false;
		try {
			String Size = Ftp.getSize(RemoteName);
			InputStream Data = Ftp.retrieveFileStream(RemoteName);
			if (Data == null)
				return Failed("Download of " + RemoteName + " failed: " + Ftp.getReplyString());
			Pending = true;
			In = new ProgressMonitorInputStream(Owner, " Downloading " + RemoteName, Data);
			if (Size != null)
				In.getProgressMonitor().setMaximum(Integer.parseInt(Size.trim()));
			try (OutputStream Out = new FileOutputStream(LocalPath)) {
				In.transferTo(Out);
			}
			In.close();
			Pending = false;
			if (Ftp.completePendingCommand())
				return FTP_DONE;
			return Failed("Download of " + RemoteName + " failed: " + Ftp.getReplyString());
		}
		catch (Exception e) {
			int Result = Broken(In, "Download of " + RemoteName + " failed: ", e);
			if (Pending) {
				Close(In);
				try {
					Ftp.completePendingCommand();
				}
				catch (Exception x) {
				}
			}
			return Result;
		}
		finally {
			Close(In);
		}
	}

	public String GetLastError() {
		return LastError;
	}

	private int Failed(String Msg) {
		LastError = Msg.trim();
		if (pLogPipe != null)
			pLogPipe.AddLogLine(LastError);
		return FTP_FAILED;
	}

	/** A transfer broken off: by the user when the monitor was cancelled. */
	private int Broken(ProgressMonitorInputStream In, String Msg, Exception e) {
		if (In != null && In.getProgressMonitor().isCanceled()) {
			LastError = "File transfer aborted by user";
			return FTP_ABORTED;
		}
		return Failed(Msg + e.getMessage());
	}

	private static void Close(InputStream In) {
		try {
			if (In != null)
				In.close();
		}
		catch (Exception e) {
		}
	}
}
