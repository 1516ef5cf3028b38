package com.renberen.cmdproc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/***	The <code>NetworkMonitorFrame</code> class is a helper class to be
 * used to easily implement a Multi channel Network Monitor feature in
 * your project; it provides you with a preconfigured window
 * frame and gets your Network Monitoring job done with a snap....
 */
public class NetworkMonitorFrame extends JFrame implements ActionListener{
	/** Generated serialVersionUID */
	static final long serialVersionUID = 1L;
	
	ChannelSetupPanel ChannelTable;
	MultiChannelProcessor MCProcessor;
	
	JCheckBox EnableMsgAlrmChkBox;

	/** Constructor
	 * 
	 * @param classRef is the class used for loading the frame icon resource
	 * @param resPath is the resource path prefix of the frame icon
	 * @param MCP is a reference to a <code>MultiChannelProcessor</code> object to be used for
	 * 			initializing the table to display the initial channel configuration; 
	 * 			must not be null
	 * @param listener is a reference to a <code>ChannelTableEventListener</code> object; it 
	 * 			intercepts data editing operations in the table cells and performs the
	 * 			required update actions; must not be null, the creator of the panel should
	 * 			make sure this requirement is satisfied
	 * @param icons as a vector of Images of the channel checkboxes depending on their states;
	 * 			icons[0] = white, icons[1] = green, icons[2] = yellow, icons[3] = orange,
	 * 			icons[4] = red, icons[5] = brown, icons[6] = gray, 
	 * 			must be provided, no default available
	 */
	public NetworkMonitorFrame(){}
	public NetworkMonitorFrame(Class<?> classRef, String resPath, MultiChannelProcessor MCP,
			ChannelTableEventListener listener, ImageIcon[] icons){
		super();

		MCProcessor = MCP;
	     
	    ChannelTable  = new ChannelSetupPanel(MCProcessor, listener, icons);

	    setTitle(" NMx Network Monitor"); 
	    setSize(new Dimension(550, 250));
	    // The frame starts hidden; the owner must call setVisible(true).
	    setVisible( false );
	    addComponentListener(new MCNetFrameAdapter());
	    ChannelTable.SetRefreshEnabled(true);
	    // The file name is appended to resPath as is, so resPath must end with its own separator,
	    // e.g. "res/" gives "res/logo_icon.gif".
	    this.setIconImage(Toolkit.getDefaultToolkit().createImage(
				ResourceManager.GetResource(classRef, resPath+"logo_icon.gif")));
		getContentPane().add(ChannelTable, BorderLayout.CENTER);

		// Matches the check box below, which starts selected; keep the two initial states equal.
		MCProcessor.SetInputSignalReportEnabled(true);
		
		EnableMsgAlrmChkBox = new JCheckBox("Display warning message and sound alarm if input signal is lost", true);
		EnableMsgAlrmChkBox.addActionListener(this);
		JPanel tp = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		tp.add(EnableMsgAlrmChkBox);
		getContentPane().add(tp, BorderLayout.SOUTH);
	}
	
    private class MCNetFrameAdapter extends ComponentAdapter{
    	public MCNetFrameAdapter(){
    		super();
    	}
    	
    	@Override
    	public void componentShown(ComponentEvent ce){
    		// SetTableColor(null) runs on every show, so the table is updated each time the frame,
    		// created hidden, is opened.
    		ChannelTable.SetTableColor(null);
    	}
    	
    	@Override
    	public void componentHidden(ComponentEvent ce){}
    }
    
	/** Usage: Clears the check/uncheck status of the "Display warning sound.."
	 * check box.
	 */
	public void ClearAlarmMsgCheckBox(){
		// setSelected fires no ActionEvent, so actionPerformed is not called and the processor
		// keeps its current report setting until the user clicks the box.
		EnableMsgAlrmChkBox.setSelected(false);
	}
	
	public MultiChannelProcessor GetMCProcessor(){ return MCProcessor; }

	//ActionListener
	
	public void actionPerformed(ActionEvent ae){
		// The check box is the only component registered with this listener, so every event copies
		// its state to the processor.
		MCProcessor.SetInputSignalReportEnabled(this.EnableMsgAlrmChkBox.isSelected());
	}

}
