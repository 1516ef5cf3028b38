package com.renberen.fexplorer;

import static org.junit.Assert.*;

import com.renberen.cmdmngr.DGyFSGCommandManager;

import example.ClipBrowserExample;
import stubs.ClipServer;
import wallview.Harness;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClipBrowserTest {

	private ClipServer Server;

	@After
	public void StopServer() {
		if (Server != null)
			Server.Stop();
	}

	private static File Clip(File dir, String name) throws Exception {
		dir.mkdirs();
		return Files.write(new File(dir, name).toPath(), new byte[100]).toFile();
	}

	private static void Edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The row of the name in the explorer's table, -1 if it is not listed. */
	private static int Row(CFileExplorer ex, String name) {
		JTable t = (JTable) ex.GetTablePanel().getViewport().getView();
		for (int r = 0; r < t.getRowCount(); r++)
			if (name.equals(t.getModel().getValueAt(r, 0)))
				return r;
		return -1;
	}

	private static void Select(CFileExplorer ex, String name) {
		((JTable) ex.GetTablePanel().getViewport().getView()).changeSelection(Row(ex, name), 0, false, false);
	}

	/** The button of the browser's toolbar with the tooltip. */
	private static AbstractButton Tool(ClipBrowserExample app, String tip) {
		return Harness.Find(app.Browser.getContentPane(), AbstractButton.class, b -> tip.equals(b.getToolTipText()));
	}

	@Test
	public void BrowsesAndManagesClips() throws Exception {
		TemporaryFolder tmp = new TemporaryFolder();
		tmp.create();
		File news = new File(tmp.getRoot(), "fixed/news"), sport = new File(tmp.getRoot(), "fixed/sport");
		File clip1 = Clip(news, "clip1"), clip2 = Clip(news, "clip2");
		sport.mkdirs();
		new File(tmp.getRoot(), "remov/archive").mkdirs();
		Server = new ClipServer(tmp.getRoot(), 0);
		ClipBrowserExample app = new ClipBrowserExample("127.0.0.1:" + Server.GetPort());
		CFileExplorer ex = app.Explorer;
		DGyFSGCommandManager gw = (DGyFSGCommandManager) ex.GetGateWayCmdManager();

		// the folder tree: the disks under the root, the folders under their disk
		StringBuilder tree = new StringBuilder();
		for (Enumeration<?> e = ex.GetTreeRootNode().preorderEnumeration(); e.hasMoreElements();)
			tree.append(ex.RemoveCap(e.nextElement().toString())).append(" ");
		assertEquals("#DGy /fixed news sport /remov archive ", tree.toString());

		// selecting a folder changes into it and lists its clips
		Edt(() -> ex.SetTreePathTo("/fixed/news/"));
		assertEquals("/fixed/news/", ex.GetCurrentPath());
		assertEquals(0, Row(ex, "clip1"));
		assertEquals(1, Row(ex, "clip2"));

		// a name with a blank is refused with the code's message; a good one renames the clip
		JTable table = (JTable) ex.GetTablePanel().getViewport().getView();
		SwingUtilities.invokeLater(() -> table.getModel().setValueAt("bad name", 1, 0));
		assertEquals("Illegal characters in the clip name", CloseDialog());
		assertTrue(clip2.exists());
		Edt(() -> table.getModel().setValueAt("clip3", 1, 0));
		assertTrue(new File(news, "clip3").exists() && !clip2.exists());

		// a protected clip shows protected and can't be deleted
		gw.SetClipProtected("/fixed/news/clip1", true);
		Edt(() -> ex.valueChanged(null));
		assertTrue(((CFileExplorer.DgyFileSystemModel) table.getModel()).GetClipProtectionStatus("clip1"));
		assertEquals("Error: clip is protected", gw.RemoveClip("/fixed/news/clip1"));
		gw.SetClipProtected("/fixed/news/clip1", false);

		// cut and paste on the browser's toolbar moves the clip; copy and paste copies it back
		Edt(() -> { Select(ex, "clip1"); Tool(app, "Cut clip").doClick(); ex.SetTreePathTo("/fixed/sport/"); Tool(app, "Paste clip from clipboard").doClick(); });
		assertTrue(new File(sport, "clip1").exists() && !clip1.exists());
		assertEquals(0, Row(ex, "clip1"));
		Edt(() -> { Select(ex, "clip1"); ex.actionPerformed("Copy"); ex.SetTreePathTo("/fixed/news/"); ex.actionPerformed("Paste"); });
		assertTrue(clip1.exists() && new File(sport, "clip1").exists());

		// folders and clips are removed through the gateway
		assertNull(gw.CreateFolder("/fixed/news/old"));
		assertNotNull(gw.CreateFolder("/fixed/news/old"));
		assertNull(gw.RemoveFolder("/fixed/news/old"));
		assertNull(gw.RemoveClip("/fixed/news/clip3"));
		assertFalse(new File(news, "clip3").exists());

		// Select with a full path typed in the path box hands that path, not one in the tree's folder
		String[][] got = new String[1][];
		ex.SetExplorerEventListener(new CFileExplorerEvent() { public void ClipPathChanged(String p, String[] c, boolean a) { got[0] = c; } public void DiskInfoChanged() {} public void DiskCapacityChanged() {} public void ClipDeleted(String c) {} public void ClipModeChanged(boolean s) {} });
		Edt(() -> { ex.SetTreePathTo("/fixed/news/"); ex.SetPathBox("/fixed/sport/clip1"); ex.actionPerformed("Select"); });
		assertEquals("/fixed/sport/clip1", got[0][0]);

		// the destination chooser hands the picked folder to its listener
		Edt(() -> { app.DestExplorer.SetTreePathTo("/remov/archive/"); app.DestChooser.SelBtn.doClick(); });
		assertEquals("/remov/archive/", app.Destination);
		tmp.delete();
	}

	/** Waits for the message dialog, closes it and returns its message. */
	private static String CloseDialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					Edt(w::dispose);
					return (String) pane.getMessage();
				}
			Thread.sleep(50);
		}
		return null;
	}
}
