package com.renberen.cmdproc;

import static org.junit.Assert.*;

import example.NetworkMonitorExample;
import stubs.MediaServer;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

public class NetworkMonitorTest {

	private MediaServer A, B;
	private NetworkMonitorExample App;

	@After
	public void Stop() throws Exception {
		for (MediaServer s : new MediaServer[] { A, B })
			if (s != null)
				s.SetUp(false);
		for (ChannelCommander c : App.MCProcessor.GetChannelList())
			c.StopChannel();
		App.Frame.dispose();
	}

	private static void WaitFor(BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(cond.getAsBoolean());
	}

	/** The colour of the lamp the table shows in the cell. */
	private static Color Lamp(JTable t, int row, int col) {
		Container cell = (Container) t.getCellRenderer(row, col).getTableCellRendererComponent(t, t.getValueAt(row, col), false, false, row, col);
		return cell.getComponent(0).getBackground();
	}

	@Test
	public void MonitorsChannels() throws Exception {
		A = new MediaServer(0);
		B = new MediaServer(0);
		File channels = File.createTempFile("channels", ".properties");
		channels.deleteOnExit();
		Files.writeString(channels.toPath(), "StudioB=127.0.0.1:" + B.GetPort() + "\nBadPort=127.0.0.1:99999x\nStudioA=127.0.0.1:" + A.GetPort() + "\n");
		App = new NetworkMonitorExample(channels.getPath());
		JTable t = (JTable) ((JScrollPane) App.Frame.ChannelTable.getComponent(0)).getViewport().getView();
		TableModel m = t.getModel();

		// the channel list, sorted by name, with each channel's status and its colour
		A.SetStatus("PLAY");
		B.SetStatus("RECORD");
		WaitFor(() -> m.getValueAt(0, 6) == App.Icons[1] && m.getValueAt(1, 6) == App.Icons[3]);
		assertEquals(2, m.getRowCount());	// the channel with a bad address is left out
		assertEquals("StudioA", m.getValueAt(0, 2));
		assertEquals("127.0.0.1", m.getValueAt(1, 3));
		assertEquals(Color.GREEN, Lamp(t, 0, 4));
		assertNull(App.MCProcessor.CheckInputTiming());

		// a channel without valid input is reported while the alarm is on
		B.SetStatus("NOINPUT");
		WaitFor(() -> Boolean.FALSE.equals(m.getValueAt(1, 5)));
		assertEquals(Color.RED, Lamp(t, 1, 5));
		assertEquals("?", m.getValueAt(1, 6));
		assertArrayEquals(new String[] { "StudioB" }, App.MCProcessor.CheckInputTiming());
		SwingUtilities.invokeAndWait(() -> App.Frame.EnableMsgAlrmChkBox.doClick());
		assertNull(App.MCProcessor.CheckInputTiming());

		// a channel whose server is gone shows lost
		A.SetUp(false);
		WaitFor(() -> Boolean.FALSE.equals(m.getValueAt(0, 4)));
		assertEquals(Color.RED, Lamp(t, 0, 4));

		// editing the table: B becomes the current channel, A is disabled
		SwingUtilities.invokeAndWait(() -> { m.setValueAt(true, 1, 0); m.setValueAt(false, 0, 1); });
		assertEquals("http://127.0.0.1:" + B.GetPort() + "/", App.CurrentChannel);
		assertEquals(Boolean.TRUE, m.getValueAt(1, 0));
		assertEquals(Boolean.FALSE, m.getValueAt(0, 1));
	}
}
