package com.renberen.cmdproc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** The console and terminal window: it shows the log and the processor's traffic, and, where it
 * is not read-only, sends a typed command line to the unit and shows the reply.
 */
public class SimTerminal extends JFrame implements LogPipe, ActionListener {

	private TCmdProcessor pCmdProcessor;
	private boolean fLogPipeEnabled = true;
	private boolean fShowDestHost = false;
	private JTextArea LogArea = new JTextArea();
	private JTextField CmdField = new JTextField();
	private JCheckBox LogCheckBox = new JCheckBox("Log", true);
	private JButton ClearBtn = new JButton("Clear");

	/**
	 * @param resBase the resource folder name or class of the frame icon
	 * @param resPrefix the prefix of the icon's name
	 * @param title the frame title
	 * @param cp the processor typed commands go through; null for a log window
	 */
	public SimTerminal(Object resBase, String resPrefix, String title, TCmdProcessor cp) {
		super(title);
		pCmdProcessor = cp;
		try {
			setIconImage(new ImageIcon(ResourceManager.GetResource(resBase, resPrefix + "logo_icon.gif")).getImage());
		}
		catch (Exception e) {}
		LogArea.setEditable(false);
		LogArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		CmdField.addActionListener(this);
		LogCheckBox.addActionListener(this);
		ClearBtn.addActionListener(this);
		JPanel BtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		BtnPanel.add(LogCheckBox);
		BtnPanel.add(ClearBtn);
		JPanel BottomPanel = new JPanel(new BorderLayout());
		BottomPanel.add(CmdField, BorderLayout.CENTER);
		BottomPanel.add(BtnPanel, BorderLayout.EAST);
		getContentPane().add(new JScrollPane(LogArea), BorderLayout.CENTER);
		getContentPane().add(BottomPanel, BorderLayout.SOUTH);
		SetReadOnly(cp == null);
		setSize(450, 350);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == LogCheckBox)
			fLogPipeEnabled = LogCheckBox.isSelected();
		else if (e.getSource() == ClearBtn)
			LogArea.setText("");
		else if (e.getSource() == CmdField && pCmdProcessor != null) {
			String cmd = CmdField.getText().trim();
			CmdField.setText("");
			if (cmd.length() == 0)
				return;
			AddLine(">" + cmd);
			String resp = pCmdProcessor.DirectCmdExecute(cmd);
			AddLine(resp == null ? "No response" : resp);
		}
	}

	/** Writes a line to the terminal, whether logging is on or not; the text area is touched on the event thread only. */
	public synchronized void AddLine(String line) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> AddLine(line));
			return;
		}
		LogArea.append(line + "\n");
		LogArea.setCaretPosition(LogArea.getDocument().getLength());
	}

	public void AddLogLine(String line) {
		if (fLogPipeEnabled)
			AddLine((fShowDestHost && pCmdProcessor != null ? pCmdProcessor.GetHost() + ": " : "") + line);
	}

	public synchronized void AddLogText(String text) {
		if (fLogPipeEnabled) {
			if (SwingUtilities.isEventDispatchThread())
				LogArea.append(text);
			else
				SwingUtilities.invokeLater(() -> LogArea.append(text));
		}
	}

	public void SetLogPipeEnabled(boolean fEnable) {
		fLogPipeEnabled = fEnable;
		LogCheckBox.setSelected(fEnable);
	}

	public boolean IsLogPipeEnabled() {
		return fLogPipeEnabled;
	}

	public void SetLogCheckBoxVisible(boolean fVisible) {
		LogCheckBox.setVisible(fVisible);
	}

	public void SetClearButtonVisible(boolean fVisible) {
		ClearBtn.setVisible(fVisible);
	}

	/** A read-only terminal takes no commands. */
	public void SetReadOnly(boolean fReadOnly) {
		CmdField.setVisible(!fReadOnly);
	}

	/** Log lines start with the host they went to. */
	public void SetLogShowDestHostEnabled(boolean fEnable) {
		fShowDestHost = fEnable;
	}

	public void AddExternalKeyListener(KeyListener kl) {
		LogArea.addKeyListener(kl);
		CmdField.addKeyListener(kl);
	}
}
