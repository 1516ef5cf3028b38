/*
 * Opens a clip browser frame and a destination-folder chooser frame on one clip server, and prints
 * what the user does in them. Both explorers post through one gateway over one command processor
 * whose table maps command IDs to the server's words, so both send the same commands to the same
 * host. This object listens to both explorers and to the chooser. A clip path reported with no
 * clips moves the chooser to that folder, and finishing a selection in the chooser stores and
 * prints the chosen destination.
 */
package example;

import com.renberen.cmdmngr.DGyFSGCommandManager;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.fexplorer.BrowserContainer;
import com.renberen.fexplorer.CFileExplorer;
import com.renberen.fexplorer.CFileExplorerEvent;
import com.renberen.fexplorer.CTreeContainer;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JFrame;

/**
 * The caller's part of the clip browser: the clip server's command table, the processor and
 * gateway, the " Clip Browser " frame and the " Select destination folder" frame, and the
 * listener of both. Usage: ClipBrowserExample [host:port]
 */
public class ClipBrowserExample implements CFileExplorerEvent, ActionListener {

	public CFileExplorer Explorer, DestExplorer;
	public BrowserContainer Browser;
	public CTreeContainer DestChooser;
	public String Destination;

	/** The clip server's words of the commands DGyFSGCommandManager sends. */
	public static Hashtable<Integer, String> DGyCmdVector() {
		Hashtable<Integer, String> v = new Hashtable<Integer, String>();
		// The word at index i gets ID 209 + i, and the null slots leave IDs 210, 211 and 219
		// unmapped; for example "rm" is 209, "cd" 212, "ls" 218 and "umount" 223.
		String[] words = { "rm", null, null, "cd", "rmdir", "mkdir", "mv", "cp", "df", "ls", null, "protect", "unprotect", "mount", "umount" };
		for (int i = 0; i < words.length; i++)
			if (words[i] != null)
				v.put(209 + i, words[i]);
		// The stream words take the IDs 1004 to 1008 in order.
		String[] strm = { "strm", "strminip", "strmoutip", "strmindir", "strmoutdir" };
		for (int i = 0; i < strm.length; i++)
			v.put(1004 + i, strm[i]);
		return v;
	}

	public ClipBrowserExample(String hostPort) {
		TCmdProcessor cp = new TCmdProcessor(DGyCmdVector());
		cp.SetBasePath("http://" + hostPort + "/");
		DGyFSGCommandManager gateway = new DGyFSGCommandManager(cp);
		Explorer = new CFileExplorer(null, gateway, CFileExplorer.class, "images/", this);
		Browser = new BrowserContainer(CFileExplorer.class, "images/", Explorer, true);
		Browser.SetFileSelPanelEnabled(true);
		// The chooser's explorer starts from the gateway's folder tree and shares the same
		// gateway, so both frames act on the same server.
		DestExplorer = new CFileExplorer(gateway.GetFolderTree(), gateway, CFileExplorer.class, "images/", this);
		DestExplorer.SetTreeEventAllowed(true);
		DestChooser = new CTreeContainer(CFileExplorer.class, "images/", DestExplorer, new Point(740, 0), this);
	}

	public static void main(String[] args) {
		ClipBrowserExample ex = new ClipBrowserExample(args.length > 0 ? args[0] : "127.0.0.1:8090");
		ex.Browser.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		ex.Browser.setVisible(true);
		ex.DestChooser.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Destination is set only when the chooser reports that its selection is done.
		if (e.getActionCommand().equals(CTreeContainer.ACT_STR_SELDONE))
			System.out.println("Destination folder: " + (Destination = DestChooser.GetPath()));
	}

	public void ClipPathChanged(String Path, String[] Clips, boolean AutoPlay) {
		// A null clip list means a folder was chosen rather than clips, and the chooser follows it
		// to that folder.
		if (Clips == null && DestChooser != null)
			DestChooser.SetPath(Path);
		else
			System.out.println("Clip chosen: " + Path + " " + String.join(" ", Clips));
	}

	public void DiskInfoChanged() {
		System.out.println("Disk info changed");
	}

	public void DiskCapacityChanged() {
		System.out.println("Disk capacity changed");
	}

	public void ClipDeleted(String Clip) {
		System.out.println("Clip deleted: " + Clip);
	}

	public void ClipModeChanged(boolean ShowClips) {
		System.out.println(ShowClips ? "Showing clips" : "Showing files");
	}
}
