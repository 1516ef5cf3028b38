/*
 * Shows the explorer's tree panel in a small window with a path text field and an OK button for
 * choosing a destination folder. Pressing OK sends ACT_STR_SELDONE both to this frame, which hides
 * itself, and to the caller's listener, which can then read the entered text with GetPath. SetPath
 * lets code fill the field.
 */
package com.renberen.fexplorer;

import com.renberen.cmdproc.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/*
 * Display tree in a frame for selecting a destination folder.
 */
public class CTreeContainer extends JFrame implements ActionListener {

	static final long serialVersionUID = 1L;
	
	/**
	 * This is public so the caller's listener can recognise the OK press by comparing action
	 * commands.
	 */
	public static final String ACT_STR_SELDONE = "_destselct_";
		
	JScrollPane TreePane;
	
	JTextField PathBox;
	JButton SelBtn;
	
	public CTreeContainer(Class pClass, String pImageRepositoryPath, CFileExplorer pFileExplorer, Point pWindowPos, ActionListener pListener, String pTitle) {
		
		// Delegates all setup, then replaces the default title only when pTitle is non-null.
		this(pClass, pImageRepositoryPath, pFileExplorer, pWindowPos, pListener);
		if(pTitle != null) {
			this.setTitle(pTitle);
		}
	}
	
	public CTreeContainer(Class pClass, String pImageRepositoryPath, CFileExplorer pFileExplorer, Point pWindowPos, ActionListener pListener) {
		
		this.setSize(250, 400);
		// pWindowPos is read directly, so it must be non-null.
		this.setLocation(pWindowPos.x, pWindowPos.y);
		this.setTitle(" Select destination folder");
		
		Image pAppIcon = Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(pClass, pImageRepositoryPath+"logo_icon.gif"));
		this.setIconImage(pAppIcon);
		
		// A Swing component has only one parent, so adding the explorer's tree pane here detaches
		// it from any container it was in.
		TreePane = pFileExplorer.GetTreePanel();
		Container pContainer = this.getContentPane();
		pContainer.setLayout(new BorderLayout());
		pContainer.add(TreePane, BorderLayout.CENTER);
		
		JPanel pDummy = new JPanel(new GridBagLayout());
		
		PathBox = new JTextField();
		SelBtn = new JButton("Ok");
		SelBtn.addActionListener(this);
		// The caller's listener is registered on the same button, so it receives the OK event
		// alongside this frame's own handler.
		SelBtn.addActionListener(pListener);
		SelBtn.setActionCommand(ACT_STR_SELDONE);
		
		PathBox.setPreferredSize(new Dimension(100, 21));
		SelBtn.setPreferredSize(new Dimension(55, 21));
		pDummy.add(PathBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(7, 5, 7, 5), 0, 0));
		pDummy.add(SelBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
				GridBagConstraints.NONE, new Insets(7, 5, 7, 5), 0, 0));
		
		pContainer.add(pDummy, BorderLayout.SOUTH);
		
	}
	
	public void SetPath(String pPath) {
		
		PathBox.setText(pPath);
	}
	
	public String GetPath() {
		
		return PathBox.getText();
	}
	
	public void actionPerformed(ActionEvent pEvent) {
		
		// This only hides the frame and does not dispose of it, so it can be shown again with the
		// path text intact.
		if(pEvent.getActionCommand().equals(SelBtn.getActionCommand())) {
			this.setVisible(false);
		}
	}
}
