/*
 * Shows one virtual window as a bordered panel: position and priority across the top, size and
 * signal source across the bottom, and the window number large in the center. All texts are read
 * from the shared ForteVirtualWindowPanel by window number in UpdateVirtualWindowContent. That
 * method can be called again to refresh the labels after the window changes, and every repaint of
 * this panel also asks the virtual panel to draw its screen grid.
 */
package com.renberen.vscreen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StandardWinContPanel extends JPanel implements VirtualWinContRefresh
{

	final static Color CENTER_LABEL_COLOR = new Color(0x08,0x94,0x94);
	final static Color PRIORITY_LABEL_COLOR = new Color(0x63,0x73,0xb5);
	final static Color CORNER_LABEL_COLOR = new Color(0x40,0x40,0x40);
	final static Font CENTER_LABEL_FONT = new Font("Serif",Font.BOLD,16);
	final static Font CORNER_LABEL_FONT = new Font("Serif",Font.BOLD,11);
	
	int WindowNumber; 			// passed at constructor
	protected JLabel PosLabel = new JLabel();
	protected JLabel SizeLabel = new JLabel();
	protected JLabel PriorityLabel = new JLabel();
	protected JLabel SignalSourceLabel = new JLabel();
	protected JLabel CenterTextLabel = new JLabel();

	protected Container SouthCont;
	
	/**
	 * Source of all displayed data and of the screen-grid drawing; it must be set before any label
	 * update.
	 */
	ForteVirtualWindowPanel pVirtualPanel;
	
	public StandardWinContPanel(int wnum, ForteVirtualWindowPanel vpanelref)
	{
		super();
		pVirtualPanel = vpanelref;
		CenterTextLabel.setFont(CENTER_LABEL_FONT);
		PosLabel.setFont(CORNER_LABEL_FONT);
		SizeLabel.setFont(CORNER_LABEL_FONT);	
		PriorityLabel.setFont(CORNER_LABEL_FONT);
		SignalSourceLabel.setFont(CORNER_LABEL_FONT);
		CenterTextLabel.setForeground(CENTER_LABEL_COLOR);
		PriorityLabel.setForeground(PRIORITY_LABEL_COLOR);
		PosLabel.setForeground(CORNER_LABEL_COLOR);
		SizeLabel.setForeground(CORNER_LABEL_COLOR);	
		SignalSourceLabel.setForeground(CORNER_LABEL_COLOR);
		WindowNumber = wnum;
		
		setLayout(new BorderLayout());
		Box nClab = Box.createHorizontalBox();
		SouthCont = Box.createHorizontalBox();
		
		// Runs after pVirtualPanel is assigned, since it reads every label text from it.
		UpdateVirtualWindowContent();
		
		nClab.add(PosLabel);
		nClab.add(Box.createHorizontalGlue());
		nClab.add(PriorityLabel);

		SouthCont.add(SizeLabel);
		SouthCont.add(Box.createHorizontalGlue());
		SouthCont.add(SignalSourceLabel);

		add(nClab, BorderLayout.NORTH);
		add(SouthCont, BorderLayout.SOUTH);
		add(CenterTextLabel,BorderLayout.CENTER);
		CenterTextLabel.setHorizontalAlignment(SwingConstants.CENTER);
		setBackground(pVirtualPanel.VGetColorSettings(0, 4));
	}	


	/* Paints the panel, then the screen grid of the virtual panel */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Runs on every repaint of this panel, so the grid is redrawn whenever any window panel
		// repaints.
		pVirtualPanel.DrawScreenGrid();
	}
	

	public void UpdateVirtualWindowContent()
	{
		// Position, size, priority and source are all looked up by WindowNumber, so a panel built
		// with a wrong number shows another window's data.
		Point wpos = pVirtualPanel.VGetPosition(WindowNumber);
		PosLabel.setText(" X: " + wpos.x + " Y: " + wpos.y);
		Dimension wsize = pVirtualPanel.VGetSize(WindowNumber);
		SizeLabel.setText(" "+wsize.width+"x"+wsize.height); 
		
		PriorityLabel.setText("P"+pVirtualPanel.VGetPriority(WindowNumber) + " ");
		// The center label shows the window number itself, not a value read from the virtual
		// panel.
		CenterTextLabel.setText(String.valueOf(WindowNumber));
		SignalSourceLabel.setText(pVirtualPanel.	GetSourceTypeTag(WindowNumber) + " ");
		
	}


}
