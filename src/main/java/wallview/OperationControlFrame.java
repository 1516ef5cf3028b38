/*
 * Builds a tabbed Swing frame of operating settings (background, foreground, window groups, clock,
 * cursor, a cycle-list panel and window layouts), and which tabs and widgets appear depends on
 * ProdConfig.ProductID and ProductName. The constructor and jbInit create the widgets.
 * LoadControls then copies current values from a CmnCmdManager into them, and it must run before
 * the handlers that read pCmdManager. User input arrives through actionPerformed and stateChanged,
 * which map each widget's action command or name to a numbered parameter sent to the
 * ParameterChangeListener. The shared flag fActionsAllowed is cleared while code fills widgets, so
 * the events those programmatic updates fire are dropped instead of being sent back to the device.
 */
package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.AccessManager;
import com.renberen.gmodules.CustomColorEditor;
import com.renberen.gmodules.InputControlFrame;
import com.renberen.gmodules.WindowControlFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * The frame is the action and change listener for most of its own widgets and tells them apart by
 * the action command set in jbInit. Two widgets given the same command therefore run the same
 * branch of actionPerformed, and that branch has to read both widgets' states itself.
 */
public class OperationControlFrame extends JFrame implements ChangeListener, ActionListener {
	
	/**
	 * Recomputes the size-dependent views on every resize. The handlers are null until jbInit
	 * creates them, and BgImgListHandler stays null on some products, which is why each is
	 * checked. Nothing is recomputed until LoadControls has set pCmdManager, which Init needs.
	 */
	class OperComponentAdapter extends ComponentAdapter {

        @Override
		public void componentResized(ComponentEvent e) {

			if ( pCmdManager == null )
			return;

			if ( BgImgListHandler != null )
			BgImgListHandler.Init(pCmdManager);
        	
			if ( FgImgListHandler != null )
			FgImgListHandler.Init(pCmdManager);
        	
			if ( WLayoutManager != null )
			WLayoutManager.GetWindowLayoutPanel().VPanelSizeChanged();
			
		}
		
	}
	
	/**
	 * Forwards changes from the embedded InputControlFrame to the frame's listener under component
	 * GEN_COMPID, element 0, dropping the caller's component and element IDs. IDs 1 to 4 and 427 become
	 * 457 to 461, and any other ID passes through unchanged.
	 */
	class XlsCmdDispatchConverter implements ParameterChangeListener {

		@Override
		public String ParameterChanged(int CompID, int ElementID, int ParameterID,
				Object Param) {
			

			switch ( ParameterID ) {
			
			case 1:
				ParameterID = 457;
			break;
			case 2: 
				ParameterID = 458;
			break;
			case 3: 
				ParameterID = 459;
			break;
			case 4:
				ParameterID = 460;
			break;
			case 427:
				ParameterID = 461;
			break;
			}
			
			return pParamChangeListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, 0, ParameterID, Param);
		}

		@Override
		public void CurrentWindowChanged(int windowIdx) {
		}
		
	}
	
    class SecurityDisplayControlPanel extends JPanel implements ActionListener, PopupMenuListener, Runnable, UndoableEditListener {
		
		/**
		 * Each cycle list holds sixteen entries and there are four lists. SetCycleListData rejects
		 * data whose row count is not SD_LIST_COUNT, and every row is read at indexes 0 to
		 * SD_LIST_SIZE-1, so each row needs at least sixteen strings.
		 */
		static final long serialVersionUID = 1L;
		final static int 
		SD_LIST_SIZE         = 16, 
		SD_LIST_COUNT        = 4;
		
		/**
		 * Index 0 of AssignedListSelector is NONE and indexes 1 to 4 are lists, so its index
		 * equals the value of WINPROP_S_CYCLE_WIN_ASSIGN directly. The list and window selectors
		 * are 0-based, and the code adds 1 to get the list or window number.
		 */
		JComboBox
		AssignedListSelector,
		ListNumberSelector,
		WinNumberSelector;

	    JScrollPane 
		SDViewPane, 
		SDEditPane;

		/**
		 * One combo per list entry, used only in edit mode. Each combo is named with its own index
		 * as a string so the popup listeners can find the matching TagNumLabels row.
		 */
		JComboBox 
		SDEditBuffer [] = new JComboBox [SD_LIST_SIZE];
	
		/**
		 * SDViewBuffer shows the selected list's entries in view mode, and TagNumLabels numbers
		 * the rows of the edit grid.
		 */
		JLabel 
		SDViewBuffer [] = new JLabel [SD_LIST_SIZE],
		TagNumLabels [] = new JLabel [SD_LIST_SIZE];
		
		JButton 
		SDOKBtn, SDCancelBtn, SDEditBtn;

	    /**
	     * The cycle lists as rows indexed by list (the ListNumberSelector index) and columns
	     * indexed by entry. It stays null until SetCycleListData accepts a well-formed table.
	     */
	    String SDCycleDataBuf [][];
	    JPanel ListContPanel;
		JPanel BtnCont;
		JToggleButton SDPlayBtn, SDPauseBtn, SDFreezeBtn; 

		CmnCmdManager pCmdManager; 
		

		JTextField DwellTimeBox = new JTextField();
		private static final String DWT_BOX_ACTSTR = "_dwtbxactstr_";
		/**
		 * Tells run which command to send: 1 saves the edited list, 2 assigns a list to a window,
		 * 3 is start/stop, 4 is pause/resume and 5 is freeze/live. actionPerformed sets it
		 * immediately before starting the thread, and Thread.start makes the new value visible to
		 * run.
		 */
		int InstrCmd;
		
		/**
		 * The status poll timer. The 2 ms given here also becomes the Timer's initial delay, and
		 * LoadControls changes only the repeat period through setDelay. So after start or restart
		 * the first tick comes almost at once, and later ticks follow one dwell period apart.
		 */
		Timer StatusTimer = new Timer ( 2, this );
		 
		
		/**
		 * Builds two views of the same sixteen rows, a label grid for viewing and a combo grid for
		 * editing, and swaps them inside ListContPanel. The panel starts in view mode with only
		 * the Edit button in BtnCont.
		 */
		SecurityDisplayControlPanel() {

			AssignedListSelector = new JComboBox (new String [] {"NONE","  1 ","  2 ", "  3 ", "  4 "});
			ListNumberSelector = new JComboBox ( new String [] {"  1 ", "  2 ", "  3 ", "  4 "} );
			WinNumberSelector = new JComboBox ( new String [] {"  1 ", "  2 ", "  3 ", "  4 "} );
			
			JPanel EditGrid = new JPanel ( new GridBagLayout() );
			EditGrid.setBackground(Color.WHITE);
			
			JPanel ViewGrid = new JPanel ( new GridLayout ( SD_LIST_SIZE, 0 ) );
			
			for (int i=0; i<SD_LIST_SIZE;i++) {

				SDEditBuffer[i] = new JComboBox ();	
				SDEditBuffer[i].setFont(SDEditBuffer[i].getFont().deriveFont(Font.BOLD));	
				SDEditBuffer[i].setName(String.valueOf(i));
				SDEditBuffer[i].addPopupMenuListener(this);
				
				SDViewBuffer[i] = new JLabel ();	
				SDViewBuffer[i].setForeground(SetupControlFrame.FLabelColor);
				SDViewBuffer[i].setFont(SDViewBuffer[i].getFont().deriveFont(Font.BOLD));	
				
				TagNumLabels[i] = new JLabel ();
				
				// Single-digit tags get a leading space so they line up with the two-digit ones: "
				// 1" to " 9", then "10" to "16".
				if ( i<9 )
				TagNumLabels[i].setText(" " + ( i + 1 ));
				else
				TagNumLabels[i].setText(String.valueOf(i+1));	
			    TagNumLabels[i].setOpaque(true);
			    TagNumLabels[i].setBackground(Color.WHITE);	  	
			    TagNumLabels[i].setFont(TagNumLabels[i].getFont().deriveFont(Font.BOLD));	  
				
				// Tag labels sit in column 0 with no weight, and the combos sit in column 1 with
				// weight 1.0, so the combos take all extra width.
				EditGrid.add ( TagNumLabels[i], new GridBagConstraints ( 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
						GridBagConstraints.HORIZONTAL, new Insets ( 0,0,0,0 ), 0,0 ) );
			    EditGrid.add ( SDEditBuffer[i], new GridBagConstraints ( 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
					    GridBagConstraints.HORIZONTAL, new Insets ( 0,0,0,0 ), 0,0 ) );
			    
				ViewGrid.add ( SDViewBuffer[i] );
				
			}	
			
			SDViewPane = new JScrollPane ( ViewGrid );
			SDEditPane = new JScrollPane ( EditGrid );

			SDOKBtn = new JButton ( "OK" );	
			SDCancelBtn = new JButton ( "Cancel" );
			SDEditBtn = new JButton ( "Edit" );
			
			BtnCont = new JPanel();
			ListContPanel = new JPanel ( new BorderLayout() );
			
			JPanel ListPanel = new JPanel ( new FlowLayout(FlowLayout.RIGHT, 0,7) );
			
			ListPanel.add ( new JLabel ("Cycle list: ") );
			ListPanel.add ( ListNumberSelector );

			ListContPanel.add ( ListPanel, BorderLayout.NORTH );
			ListContPanel.add ( BtnCont, BorderLayout.SOUTH );
			// Preferred, minimum and maximum sizes are all 150x260, so the layout neither grows
			// nor shrinks the list column.
			ListContPanel.setPreferredSize(new Dimension (150, 260) );
			ListContPanel.setMinimumSize(ListContPanel.getPreferredSize() );
			ListContPanel.setMaximumSize(ListContPanel.getPreferredSize() );
			
			ListNumberSelector.addActionListener(this);
			WinNumberSelector.addActionListener(this);
			SDOKBtn.addActionListener(this);
			SDCancelBtn.addActionListener(this);
			SDEditBtn.addActionListener(this);

			AssignedListSelector.setFocusable(false);
			ListNumberSelector.setFocusable(false);
			WinNumberSelector.setFocusable(false);
			
			// These command strings are what actionPerformed compares against to find the source
			// of an event.
			ListNumberSelector.setActionCommand("_lstnumselactstr_");
			WinNumberSelector.setActionCommand("_winnumselactstr_");
			SDOKBtn.setActionCommand("_sdokbtnactstr_");
			SDCancelBtn.setActionCommand("_sdcnlbtnactstr_");
			SDEditBtn.setActionCommand("_sdeditbtnactstr_");
			
			// This needs ListContPanel, BtnCont and both scroll panes to exist already. Removing
			// SDEditPane before it was ever added is a no-op, because Container.remove only acts
			// on its own children.
			SetListViewMode();

			SDPlayBtn = new JToggleButton ( "Start" );
			SDPauseBtn = new JToggleButton ( "Pause" );
			SDFreezeBtn = new JToggleButton ( "Freeze" );
			
			// The Freeze button's 65x23 size is copied to the other two as both maximum and
			// preferred size, so the three toggles keep one width when their labels change to
			// Stop, Resume or Live.
			SDFreezeBtn.setMaximumSize(new Dimension(65,23));
			SDPlayBtn.setMaximumSize(SDFreezeBtn.getMaximumSize());
			SDPauseBtn.setMaximumSize(SDFreezeBtn.getMaximumSize());
			
			SDFreezeBtn.setPreferredSize(SDFreezeBtn.getMaximumSize());
			SDPlayBtn.setPreferredSize(SDFreezeBtn.getMaximumSize());
			SDPauseBtn.setPreferredSize(SDFreezeBtn.getMaximumSize());
			
			SDPlayBtn.addActionListener(this);
			SDPauseBtn.addActionListener(this);
			SDFreezeBtn.addActionListener(this);
			
            SDPlayBtn.setMargin(new Insets (2, 5, 2, 5));
            SDPauseBtn.setMargin(SDPlayBtn.getMargin());
            SDFreezeBtn.setMargin(SDPlayBtn.getMargin());
            			
			SDPlayBtn.setActionCommand("_sdplaybtnactstr_");
			SDPauseBtn.setActionCommand("_sdpausebtnactstr_");
			SDFreezeBtn.setActionCommand("_sdfrzbtnactstr_");
			
			SDPlayBtn.setFocusable(false);
			SDPauseBtn.setFocusable(false);
			SDFreezeBtn.setFocusable(false);
			
			Box Instr2 = Box.createHorizontalBox();
			Instr2.add( new JLabel ( "Window: ") );
			Instr2.add(WinNumberSelector);
			Instr2.add( Box.createHorizontalGlue() );
			Instr2.add( new JLabel ( "Assigned list: ") );
			Instr2.add(AssignedListSelector);
			AssignedListSelector.addActionListener(this);
			AssignedListSelector.setActionCommand("_asgnumselactstr_");
			
			
			JPanel CTBox = new JPanel ( new FlowLayout ( FlowLayout.CENTER , 10, 10) );
			CTBox.setBorder ( BorderFactory.createCompoundBorder( 
					BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)),
					BorderFactory.createEmptyBorder ( 2,2,2,2 )) );
			
			CTBox.add(SDPlayBtn);
			CTBox.add(SDPauseBtn);
			CTBox.add(SDFreezeBtn);
			
			JPanel Instr3 = new JPanel ( new GridBagLayout() );
			Instr3.setBorder( new EtchedBorder() );
			Instr3.add (Instr2, new GridBagConstraints ( 0,0,1,1,1.0,0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20,10,10,10),0,0 ) );
			Instr3.add (CTBox, new GridBagConstraints ( 0,1,1,1,1.0,0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10,10,20,10),0,0 ) );
			
			JPanel DwellTimeControlPanel = new JPanel ( new FlowLayout (FlowLayout.LEFT, 5, 0 ) );
			DwellTimeControlPanel.add ( new JLabel("Cycle dwell time, sec: ") );
			DwellTimeControlPanel.add ( DwellTimeBox );
			DwellTimeBox.setHorizontalAlignment(JTextField.RIGHT);
			DwellTimeBox.setPreferredSize( new Dimension ( 35, 21 ) );
			DwellTimeBox.addActionListener(this);
            DwellTimeBox.setActionCommand(DWT_BOX_ACTSTR);
		    // Listening to the document's undoable edits, and not only to the Enter action, lets
		    // every keystroke in the dwell box commit a value.
		    DwellTimeBox.getDocument().addUndoableEditListener(this);

			setLayout ( new GridBagLayout() );
			add(DwellTimeControlPanel, new GridBagConstraints ( 0,0,1,1,1.0,0.0, 
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(17,10,0,0),0,0 ) );
			add ( Instr3, new GridBagConstraints ( 0,1,1,1,1.0,0.0, 
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6,10,10,0),0,0 ) );
			// The list column spans both rows at grid x 1 and takes all vertical weight, while the
			// two left rows take horizontal weight only.
			add ( ListContPanel, new GridBagConstraints ( 1,0,1,2,0.0,1.0, 
					GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10,10,10,10),0,0 ) );
			
			setBorder( BorderFactory.createCompoundBorder( 
					BorderFactory.createEmptyBorder(5,5,5,5), new EtchedBorder() ) );
			
		}

		/**
		 * Commits the dwell time after any edit that leaves the whole text parseable as an int.
		 * For example, typing "1" then "5" sends "1" and then "15", and an empty box in mid-edit
		 * is skipped. LoadControls clears fActionsAllowed before its own setText, so the edits
		 * that setText produces reach actionPerformed and stop at the flag check instead of
		 * sending the value again.
		 */
		@Override
		public void undoableEditHappened(UndoableEditEvent e) {
			 
			try {

				Integer.parseInt(DwellTimeBox.getText());
				actionPerformed ( new ActionEvent(this,0,DWT_BOX_ACTSTR));	

			}
			catch ( Exception ex ){};
			
		}
		
		/**
		 * Locks the list, window and transport controls while the edit grid is open, so the list
		 * being edited cannot change underneath it. Cancel and OK unlock them again.
		 */
		private void SetBtnPanelEnabled(boolean setState) {
			
			SDPlayBtn.setEnabled(setState);
			SDPauseBtn.setEnabled(setState);
			SDFreezeBtn.setEnabled(setState);
			AssignedListSelector.setEnabled(setState);
			WinNumberSelector.setEnabled(setState);
			ListNumberSelector.setEnabled(setState);
			
		}
		
		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
		}

		/**
		 * Restores the normal colours of all sixteen combos and the white background of the closed
		 * combo's tag label. The tag index is parsed back from the combo's name, which the
		 * constructor set to its row index.
		 */
		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			
			int dropDownIdx = Integer.parseInt(((JComponent)e.getSource()).getName() );
			TagNumLabels[dropDownIdx].setBackground(Color.WHITE);

			for ( int i = 0; i < SDEditBuffer.length; i++ ) {
				SDEditBuffer[i].setBackground ( Color.WHITE );
				SDEditBuffer[i].setForeground(Color.BLACK);
			}
			
		}

		
		
		/**
		 * While one combo's list is open, its tag label turns green and the other fifteen combos
		 * are drawn in grey, which marks the row being chosen.
		 */
		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			
			int dropDownIdx = Integer.parseInt(((JComponent)e.getSource()).getName() );
			TagNumLabels[dropDownIdx].setBackground(Color.GREEN);

			for ( int i = 0; i < SDEditBuffer.length; i++ ) {
				
				if ( i != dropDownIdx ) {
				SDEditBuffer[i].setBackground( new Color ( 191, 191, 191 ) );
				SDEditBuffer[i].setForeground( new Color ( 161, 161, 161 ) );
				}
				
			}
			
		}

		/**
		 * Switches to view mode by putting the label grid in the centre and leaving only the Edit
		 * button. validate and repaint are needed because components are swapped after the panel
		 * is already showing.
		 */
		private void SetListViewMode() {
			
			ListContPanel.remove(SDEditPane);
			ListContPanel.add(SDViewPane, BorderLayout.CENTER);
			BtnCont.removeAll();
			BtnCont.setLayout ( new FlowLayout (FlowLayout.RIGHT, 0, 7 ) );
			BtnCont.add(SDEditBtn);
			
            ListContPanel.validate();
            ListContPanel.repaint();
            
		}
		
		@Override
		public void run() {

			// This body runs on a thread started from actionPerformed. The wait cursor and the
			// long timeout hold for the whole exchange; the default cursor and timeout are put back
			// at the end. The controls are reloaded on the event thread, which owns them and the
			// action flag that the reloads save and restore.
			setCursor ( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
			
			// run may be executing on a separate thread, so the timeout is changed on the shared
			// command processor, and the processor stays on the long timeout for every command
			// sent in the switch below.
			TCmdProcessor pCmdProcessor = pCmdManager.GetCmdProcessor();
			pCmdProcessor.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);
			
			String SDInpName = null;
			int SDCmdID = 0;
			
			switch ( InstrCmd ) {

			case 1:
				
				//Set SD Cycle
				SDInpName = (String)ListNumberSelector.getSelectedItem();
				pCmdProcessor.AddTCommand( 1601, SDInpName );
				pCmdProcessor.CmdExecute();
				// LstIdx counts only the entries actually sent, so NONE rows are packed out. For
				// example, entries NONE, A, NONE, B go out as positions 1 and 2.
				int LstIdx = 1;
				
				for ( int i = 0; i<SDEditBuffer.length; i++) {
					
					String SVI = (String)SDEditBuffer[i].getSelectedItem();
					if ( SVI.equalsIgnoreCase("NONE") )
						continue;
					
					// Before sending, the first occurrence of each long input word is replaced by
					// its short form, so an entry containing SVIDEO is sent with SVID in its
					// place. The two arrays are parallel by index.
					String [] PN_Buff = {"SVIDEO","COMPONENT","COMPOSITE"}; 
					String [] PS_Buff = {"SVID","CMPN","COMP"}; 
					
					for ( int k = 0; k<PN_Buff.length; k++)
						SVI=SVI.replaceFirst(PN_Buff[k], PS_Buff[k]);
					
					// The payload is the list selector's text, then the position, a space and the
					// entry, concatenated as they are. For example, list item "  2 " and second
					// entry E give "  2 2 E".
					pCmdProcessor.AddTCommand
					( 1602, SDInpName+LstIdx+" "+SVI );
					pCmdProcessor.CmdExecute();
					LstIdx++;
				}
			
			SwingUtilities.invokeLater(() -> {
				LoadControls(pCmdManager);
				SetListViewMode();
			});
			
			break;

			case 2:
			//Set Cycle # for a window
			pCmdManager.SetParam(1607, (String)WinNumberSelector.getSelectedItem()+
			(String)AssignedListSelector.getSelectedItem());
			SwingUtilities.invokeLater(() -> LoadControls(pCmdManager));
				
			break;	
		
			// When run executes, the toggle has already flipped from the click, so selected means
			// start was asked for: 1603 is sent and polling begins. Otherwise 1604 is sent and
			// polling stops. The window number is the selector index plus 1.
			case 3:
				SDCmdID = 1604;
				if ( SDPlayBtn.isSelected() )
				SDCmdID = 1603;
				pCmdManager.SetParam( SDCmdID, WinNumberSelector.getSelectedIndex()+1 );
				SwingUtilities.invokeLater(this::UpdateBtnControlPanel);	

				if ( SDCmdID == 1603 )
					StatusTimer.start();
				else
					StatusTimer.stop();
				
			;break;

			// Pause follows the same pattern as start: a selected toggle sends 1605, otherwise
			// 1606, for the window selected index plus 1.
			case 4:
				SDCmdID = 1606;
				if ( SDPauseBtn.isSelected() )
				SDCmdID = 1605;
				pCmdManager.SetParam( SDCmdID, WinNumberSelector.getSelectedIndex()+1 );
				SwingUtilities.invokeLater(this::UpdateBtnControlPanel);
			;break;

			// A selected freeze toggle sends 1609, otherwise 1606. After the device replies,
			// UpdateBtnControlPanel resets the toggle and its label from WINPROP_FREEZE.
			case 5:
				SDCmdID = 1606;
				if ( SDFreezeBtn.isSelected() )
				SDCmdID = 1609;
				pCmdManager.SetParam( SDCmdID, WinNumberSelector.getSelectedIndex()+1 );
				SwingUtilities.invokeLater(this::UpdateBtnControlPanel);
			break;
			
			default:
			break;	
				
			}

			// The timeout and cursor are restored after the switch on every path, including the
			// default case that sends nothing.
			pCmdProcessor.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
			setCursor ( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
			
		}
		
		
		/**
		 * Handles this panel's own widgets and StatusTimer. It reads the outer frame's
		 * fActionsAllowed, so clearing that flag silences this panel as well. Commands that talk
		 * to the device start a thread running run with InstrCmd set. View changes and edit-mode
		 * switches stay on the event thread.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			
			if ( !fActionsAllowed ) return;
			
		    String cmd = e.getActionCommand();
						
		    // StatusTimer never gets an action command, and a Timer's command is null unless set.
		    // So this source test has to come before any cmd.equals call. Each tick, one dwell
		    // period apart, only forwards a notification to WINPROP_COMPID.
		    if ( e.getSource() instanceof Timer ) {
			pParamChangeListener.ParameterChanged( AdvancedMediaWall.WINPROP_COMPID, 0, 0, null );
			return;
		    }
			
		    // Sends the dwell text as parameter 1608 and reloads. The reload also resets
		    // StatusTimer's period from the value the device now reports.
		    if ( cmd.equals(DWT_BOX_ACTSTR) ) {
		    	
		    pCmdManager.SetParam( 1608, DwellTimeBox.getText() );
	        LoadControls(pCmdManager);
		    return;	
			
		    }
		    
			if ( cmd.equals( SDFreezeBtn.getActionCommand() ) ) {
				
				InstrCmd = 5;
				(new Thread ( this )).start();

				return;
			}

			if ( cmd.equals(AssignedListSelector.getActionCommand()) ) {
				InstrCmd = 2;
				(new Thread ( this )).start();
				return;				
			}

			// Choosing a window sends nothing and only refreshes the transport buttons and the
			// assigned list for that window.
			if ( cmd.equals(WinNumberSelector.getActionCommand()) ) {
				UpdateBtnControlPanel();
				return;				
			}
			
			if ( cmd.equals( SDPlayBtn.getActionCommand() ) ) {
				
				InstrCmd = 3;
				(new Thread ( this )).start();

				return;
			}
		
			if ( cmd.equals( SDPauseBtn.getActionCommand() ) ) {
				
				InstrCmd = 4;
				(new Thread ( this )).start();
				
				return;
			}
		
			// Shows the chosen list's row and recomputes Edit's enabled state, which depends on
			// whether any window is still cycling that list.
			if ( cmd.equals(ListNumberSelector.getActionCommand()) ) {

				for ( int i = 0; i < SDViewBuffer.length; i++ )
					SDViewBuffer[i].setText( SDCycleDataBuf[ListNumberSelector.getSelectedIndex()][i] );
				
				UpdateBtnControlPanel();
				return;				
			}
		
			// Cancel drops the combo choices. They are seeded again from the labels the next time
			// Edit is pressed.
			if ( cmd.equals (SDCancelBtn.getActionCommand()) ) {
				SetListViewMode();
				SetBtnPanelEnabled(true);
				return;
			}	

			// The other controls are re-enabled at once. View mode returns only when the thread's
			// invokeLater reload runs after the list has been sent.
			if ( cmd.equals (SDOKBtn.getActionCommand()) ) {
				InstrCmd = 1;
				(new Thread ( this )).start();
				SetBtnPanelEnabled(true);
			return;
			}	

			
			// Seeds each combo from its view label: the text is split at "." and the trimmed
			// second token is selected. For example "3. ABC" selects "ABC". A label with no "."
			// throws NoSuchElementException, and a token missing from the model leaves that
			// non-editable combo's selection unchanged. The panel then switches to the edit grid
			// with OK and Cancel.
			if ( cmd.equals(SDEditBtn.getActionCommand()) ) {
				
				for ( int i = 0; i < SDEditBuffer.length; i++ ) {
					StringTokenizer SD_Tok = new StringTokenizer ( SDViewBuffer[i].getText(), "." );
					SD_Tok.nextToken(); SDEditBuffer[i].setSelectedItem (SD_Tok.nextToken().trim() );
				}
				
				ListContPanel.remove(SDViewPane);
				ListContPanel.add(SDEditPane, BorderLayout.CENTER);
				BtnCont.removeAll();
				BtnCont.setLayout ( new FlowLayout (FlowLayout.CENTER, 5, 7 ) );
				BtnCont.add(SDOKBtn);
				BtnCont.add(SDCancelBtn);
				
	            ListContPanel.validate();
	            ListContPanel.repaint();
				SetBtnPanelEnabled(false);
								
			return;
			}
		}
		
		

		/**
		 * Refreshes window and list controls from window properties re-read through
		 * ReadWindowProperties(0). Actions are suppressed because setSelectedIndex on
		 * AssignedListSelector fires an action event that would otherwise run case 2 and assign a
		 * list. The previous flag value is put back, so calls made from LoadControls stay
		 * suppressed.
		 */
		private void UpdateBtnControlPanel () { 

		   boolean fPrevActionState = fActionsAllowed;
		   fActionsAllowed = false;
			
			pCmdManager.ReadWindowProperties(0);
			int SelIndex = WinNumberSelector.getSelectedIndex()+1;
			AssignedListSelector.setSelectedIndex ( pCmdManager.GetWindowProperty
					( SelIndex, "WINPROP_S_CYCLE_WIN_ASSIGN" ) );

		    // Transport buttons are enabled only when the chosen window has a list assigned,
		    // meaning index 1 to 4 and not NONE.
		    boolean fIsSet = false;
			if (  AssignedListSelector.getSelectedIndex() != 0 )
				fIsSet = true;
			
			SDPlayBtn.setEnabled( fIsSet );
			SDPauseBtn.setEnabled( fIsSet );
			SDFreezeBtn.setEnabled( fIsSet );
			
			String CmdState = pCmdManager.GetWindowPropertyStr
			( SelIndex, "WINPROP_S_CYCLE_COMMAND" ).toUpperCase();
			
			// PAUSE or FREEZE turns both toggles on, STOP turns both off, and RESUME or START
			// turns play on and pause off. Any other state leaves the toggles as they were. The
			// list assignment can be changed only in STOP.
			boolean fStopState = false;
			if ( CmdState.equals("PAUSE") || CmdState.equals("FREEZE") ) {
				SDPlayBtn.setSelected(true);
				SDPauseBtn.setSelected(true);	
			}
			if ( CmdState.equals("STOP") ) {
				SDPlayBtn.setSelected(false);
				SDPauseBtn.setSelected(false);
				fStopState = true;
			}
			
			if ( CmdState.equals("RESUME") || CmdState.equals("START") ) {
				SDPlayBtn.setSelected(true);
				SDPauseBtn.setSelected(false);	
			}
			
			AssignedListSelector.setEnabled( fStopState );

			// Edit is enabled only when no window assigned to the displayed list is in a state
			// other than STOP. For example, if windows 1 and 3 use list 2 and window 3 reports
			// START, Edit is disabled while list 2 is shown. Windows are checked from 1 to the
			// selector's item count.
			fIsSet = true;
			int NumberInList = ListNumberSelector.getSelectedIndex()+1;
			
			for ( int i = 1; i <= WinNumberSelector.getItemCount(); i++ )
					if ( pCmdManager.GetWindowProperty
							( i, "WINPROP_S_CYCLE_WIN_ASSIGN" ) == NumberInList ) { 
				
					CmdState = pCmdManager.GetWindowPropertyStr
							( i, "WINPROP_S_CYCLE_COMMAND" ).toUpperCase();
					
					if ( !CmdState.equalsIgnoreCase("STOP") ) {
						fIsSet = false;
					break;	
					}
				}

			SDEditBtn.setEnabled( fIsSet );

			// Freeze shows as on only when WINPROP_FREEZE is exactly "ON", compared
			// case-sensitively.
			SDFreezeBtn.setSelected( pCmdManager.GetWindowPropertyStr
			( SelIndex, "WINPROP_FREEZE" ).equals("ON") );

			// Each label names what the next click does: a selected play toggle reads Stop, a
			// selected pause toggle reads Resume, and a selected freeze toggle reads Live.
			if ( SDPlayBtn.isSelected() )
				SDPlayBtn.setText("Stop");			
			else
				SDPlayBtn.setText("Start");			

			if ( SDPauseBtn.isSelected() )
				SDPauseBtn.setText("Resume");			
			else
				SDPauseBtn.setText("Pause");			

			if ( SDFreezeBtn.isSelected() )
				SDFreezeBtn.setText("Live");			
			else
				SDFreezeBtn.setText("Freeze");			
			
			fActionsAllowed = fPrevActionState;			
			
		}
		

		
		/**
		 * Stores the manager, then reloads system properties, the button states, the four lists,
		 * the entry choices and the dwell time, all with actions suppressed. UpdateBtnControlPanel
		 * runs before the list data is set, so Edit's state is computed against the list index
		 * already selected.
		 */
		public void LoadControls ( CmnCmdManager pCmdManager  ) { 
			this.pCmdManager = pCmdManager;

		    boolean fPrevActionState = fActionsAllowed;
		    fActionsAllowed = false;
			pCmdManager.ReadSystemProperties();
			UpdateBtnControlPanel();
			SetCycleListData ( pCmdManager.GetSDCycleLists() );
			SetVideoMap( pCmdManager.ConvertInputVideoMap( pCmdManager.BuildInputVideoMap() ) );
			
			DwellTimeBox.setText ( pCmdManager.GetSystemPropertyStr
					( "CONFIG_S_CYCLE_DWELL_TIME" ) );
			
			// The period is the dwell in seconds times 1000 plus 100 ms. For example, "10" gives
			// 10100 ms, so each poll lands just after a dwell step. Text that is not an integer
			// throws NumberFormatException out of this method before the flag is restored.
			StatusTimer.setDelay(Integer.parseInt(DwellTimeBox.getText().trim())*1000+100);
			
			// A running timer is restarted so the new period applies at once. A stopped timer
			// stays stopped until start is pressed.
			if ( StatusTimer.isRunning() )
				StatusTimer.restart();
			
			fActionsAllowed = fPrevActionState;
			
		}


		/**
		 * Accepts only a non-null table with exactly SD_LIST_COUNT rows. Anything else is reported
		 * on standard output, and the previous table and labels are kept.
		 */
		private void SetCycleListData (String [][] CDBuff) {
			
			if ( CDBuff == null || CDBuff.length != SD_LIST_COUNT ) {
				System.out.println("Error: security display cycle list data is incorrect" );
				return;
			}
			
			SDCycleDataBuf = CDBuff;
			
			for ( int i = 0; i < SDViewBuffer.length; i++ )
				SDViewBuffer[i].setText( SDCycleDataBuf[ListNumberSelector.getSelectedIndex()][i] );
		
			
		}
		
		/**
		 * Each combo gets its own model because a DefaultComboBoxModel holds one shared selection,
		 * and sharing one model would make all sixteen rows show the same entry. NONE is inserted
		 * first, which is the value run skips when sending.
		 */
		private void SetVideoMap( String [] VideoMap) {
			
			for ( int i=0; i < SDEditBuffer.length; i++ ) {
             DefaultComboBoxModel model = new DefaultComboBoxModel (VideoMap);
			 model.insertElementAt( new String ("NONE"), 0 );
			 SDEditBuffer[i].setModel(model);
			}
		}
		
		
	}
	
	
	
	/**
	 * A horizontal strip of three numbered radio buttons, each with a label for an image name. The
	 * id passed to the constructor is written into each button's action command so the listener
	 * can tell the background strip from the foreground strip.
	 */
	class ImageLayerSelector extends Box {
		
		static final long serialVersionUID = 1L;
		
		
		final static int 
		FG_LAYER_SEL_PANEL = 1,
		BG_LAYER_SEL_PANEL = 2;
		
		
		/**
		 * The trailing space makes the full command space-separated, for example
		 * "_imgselyeractstr_ 2 3" for strip 2, layer 3. The frame's handler splits on spaces and
		 * reads the id and then the layer number.
		 */
		final static String IMG_SELYR_ACTSTR = "_imgselyeractstr_ ";
		
		JRadioButton
		BtnBuffer [], ClrAllRBtn;
		JLabel
		LblBuffer[];
				
		/**
		 * The listener lsnr receives every button's action, and the frame passes itself. A
		 * ButtonGroup keeps at most one of the four buttons selected.
		 */
		ImageLayerSelector ( int id, ActionListener lsnr ) {
			
			super ( BoxLayout.X_AXIS );
			setBorder(new TitledBorder( BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Select Image Layer "));
			
			BtnBuffer = new JRadioButton [3];
			LblBuffer = new JLabel [3];
			// This button is grouped but never added to the strip. Selecting it is the only way to
			// show no layer selected, since a ButtonGroup cannot be cleared by calling
			// setSelected(false) on its selected member.
			ClrAllRBtn = new JRadioButton ();
			
			ButtonGroup RBtnGroup = new ButtonGroup();
			RBtnGroup.add(ClrAllRBtn);
			
			add ( Box.createHorizontalGlue() );
			
			for ( int i=0; i < BtnBuffer.length; i++ ) {
				
				LblBuffer[i] = new JLabel ( "<empty>" );
				LblBuffer[i].setHorizontalAlignment(JLabel.LEFT);
				LblBuffer[i].setMinimumSize(new Dimension (95,21));
				LblBuffer[i].setMaximumSize(LblBuffer[i].getMinimumSize());
				LblBuffer[i].setForeground(SetupControlFrame.FLabelColor);
				
				BtnBuffer[i] = new JRadioButton( String.valueOf (i+1) );
				
				RBtnGroup.add(BtnBuffer[i]);
				BtnBuffer[i].setFocusable(false);
				BtnBuffer[i].addActionListener(lsnr);
				BtnBuffer[i].setActionCommand( IMG_SELYR_ACTSTR + id + " " + (i+1));
				BtnBuffer[i].setFont(BtnBuffer[i].getFont().deriveFont(Font.BOLD));
				
				add ( BtnBuffer[i] );
				add ( LblBuffer[i] );	
				
				add ( Box.createHorizontalGlue() );
				
			}
			
		}
		
		/**
		 * Expects at least three names. A null name or "_none_" in any letter case shows
		 * "<empty>", and the tooltip repeats the label so long names can still be read when cut
		 * off at the 95-pixel width.
		 */
		public void SetLayerText ( String [] ImgName ) {
		for ( int i=0; i<LblBuffer.length; i++) {
			if ( ImgName[i] != null && !ImgName[i].equalsIgnoreCase ( "_none_" ) )
			LblBuffer[i].setText( ImgName[i] );
			else
			LblBuffer[i].setText( "<empty>" );
			LblBuffer[i].setToolTipText(LblBuffer[i].getText());	
		}
			
			validate();	

		}
		
		/**
		 * Zero or a negative number shows no selection. Numbers 1 to 3 select that button, and
		 * larger numbers leave the current selection unchanged.
		 */
		public void SetSelectedLayer ( int LayerNumber ) {

			if ( LayerNumber <= 0 ) {
				ClrAllRBtn.setSelected(true);	
				return;				
			}
				
			for (int i=0; i<BtnBuffer.length; i++)
			if ( LayerNumber == ( i + 1 ) )
			BtnBuffer[i].setSelected(true);
		
			
		}
			
		
	}
	
	static final long serialVersionUID = 1L;
	
	/**
	 * WLBOX_ACTSTR is the layout number field's command. The two custom colour commands are handed
	 * to CustomColorEditor, whose result comes back to actionPerformed under the same command.
	 */
	private static final String WLBOX_ACTSTR = "_wlbxactstr_";
	private static final String CLOCK_CUSTOM_COLOR_EDITOR_ACTCMD = "_clkclrcstmedt_";
	private static final String DATE_CUSTOM_COLOR_EDITOR_ACTCMD = "_dateclrcstmedt_";
	
	private static final int [] WLFilterIndexes = new int [] {0,3,4,5,6,7,8,9,10,11,12};
	/**
	 * Three test pattern lists exist, and jbInit installs one by ProductID and ProductName. The
	 * selected string is sent as it stands as parameter 419, and LoadControls selects the device's
	 * value uppercased.
	 */
	private static final String[] TestPatternBoxItems= new String[] {
				 "OFF", "BARS", "BARS75", "STEPS", "MOIRE", "RAMP", "REDRAMP", "GREENRAMP", "BLUERAMP", "CONV", 
				 "REDCONV", "GREENCONV", "BLUECONV"
				 };

	private static final String[] XLSTestPatternBoxItems= new String[] {
		 "OFF", "RRAMP", "GRAMP", "BRAMP", "WRAMP", "HRRAMP", "HGRAMP", "HBRAMP", "HWRAMP", "BARS", "HBARS", "ALIGN", "RAMPS"
		 };
	
	private static final String[] HadrianPatternBoxItems= new String[] {
		"OFF", "BARS", "BARS75", "STEPS", "ZONEPLATE", "RAMP", "REDRAMP", "GREENRAMP", "BLUERAMP", "CONV", 
		"REDCONV", "GREENCONV", "BLUECONV", "ALIGN", "MOIREX", "MOIREY"
		};
	
	
	/**
	 * Display strings for the sync period spinner, parallel by index to SyncPeriodMatchValues in
	 * minutes. For example, "1.5 hrs" at index 2 matches 90.
	 */
	private final String [] SyncPeriodSpinnerItems = new String [] {
			"30 min.", "60 min.", "1.5 hrs", "2.0 hrs", "2.5 hrs", "3.0 hrs", "3.5 hrs", "4.0 hrs", "5.0 hrs", "6.0 hrs", 
			"7.0 hrs", "8.0 hrs", "9.0 hrs", "10.0 hrs", "12.0 hrs", "14.0 hrs", "16.0 hrs", "18.0 hrs", "20.0 hrs", "24.0 hrs"
	};
	
	private final int [] SyncPeriodMatchValues = new int [] {30, 60, 90, 120, 150, 180, 210, 240, 300, 360, 420, 480, 540, 600, 720, 840, 960, 1080, 1200, 1440};
	
	/**
	 * stateChanged compares a source spinner's name against these names to route position changes.
	 */
	final static String
	FRG_POSPANEL_NAME   = "frg_pospanel",
	CLOCK_POSPANEL_NAME = "clock_pospanel"; 
	
	/**
	 * The background handler is created only on some product paths and stays null otherwise, so
	 * every use checks it.
	 */
	ImageListHandler BgImgListHandler, FgImgListHandler;
	
	JTabbedPane SettingsTabPane = new JTabbedPane ();
	
	JPanel
	BckgTabContainer, FrgTabContainer,
	CursorTabContainer, ClockTabContainer;
	
	PositionPanel ClockPosPanel;
	
	JLabel jLabel8 = new JLabel();

	JPanel InnerLayoutContainer = new JPanel();

	GridBagLayout gridBagLayout29 = new GridBagLayout();
	GridBagLayout gridBagLayout31 = new GridBagLayout();
	JPanel jPanel25 = new JPanel();
	JButton WLPrevBtn = new JButton();
	
	private WindowLayoutManager WLayoutManager;
	private WindowGroupManager WGroupManager;

	JComboBox WLayoutFilterBox;
	JButton WLLoadBtn = new JButton();

	
	JPanel WinLayoutContainer = new JPanel();

	JPanel jPanel24 = new JPanel();
	JTextField WLCurrentField = new JTextField();
	GridBagLayout gridBagLayout28 = new GridBagLayout();
	JPanel LayoutsContainer = new JPanel();
	JButton WLNextBtn = new JButton();
	JPanel jPanel23 = new JPanel();

	JPanel ClockConfigPanel = new JPanel();
	JPanel ClockSyncPanel = new JPanel();
	SolidColorPanel pSolidColorPanel;
	JComboBox TestPatternBox;

	/**
	 * Coalesces bursts of spinner changes: each change restarts it, and it fires once after 500 ms
	 * of quiet.
	 */
	private Timer TrgUpdateTimer;
	JToggleButton FadeBtn = new JToggleButton();
	JButton btnFadeUp = new JButton("Fade Up");
	JButton btnFadeDown = new JButton("Fade Down");
	JSpinner FadeTimeSpinner;
	
	/**
	 * Makes InitWindowLayouts run only on the first LoadControls call.
	 */
	boolean fLayoutsLoaded = false;

	JCheckBox EnableNFSCheckBox = new JCheckBox ( "Enable NTS Synchronization" );
	JToggleButton NTSEditBtn = new JToggleButton ();
	JComboBox NTSList = new JComboBox ();
	JSpinner SyncPeriodSpinner = new JSpinner ( new SpinnerListModel ( SyncPeriodSpinnerItems ) );
	JComboBox TZBox = new JComboBox ();
	/**
	 * The three time server slots shown in NTSList, with "<empty>" for an unused slot. The
	 * constant can be referenced before its declaration because it is a compile-time constant.
	 */
	private String [] NTSItemList = new String [] {NTSLIST_EMPTY_BIN, NTSLIST_EMPTY_BIN, NTSLIST_EMPTY_BIN};
	/**
	 * The last non-negative selection of NTSList. Editing the combo text can leave the selection
	 * at -1, and this keeps the slot that the edit should overwrite.
	 */
	private int SavedSelIndex;
	public final static String NTSLIST_EMPTY_BIN = "<empty>";

	JCheckBox MilTimeCheckBox = new JCheckBox ( "24h Format" );
	JCheckBox ShowSecCheckBox = new JCheckBox ( "Show seconds" );

	JSpinner 
	DateSpinner = new JSpinner( new SpinnerDateModel() ), 
	TimeSpinner = new JSpinner( new SpinnerDateModel() );	
	JComboBox 
	ClockSizeBox,
	ClockColorBox = new JComboBox ( WindowControlFrame.ColorBoxItems ),
	DateColorBox = new JComboBox ( WindowControlFrame.ColorBoxItems ),
	DateFormatBox = new JComboBox ( new String [] {"US YEAR2DIGIT", "US YEAR4DIGIT", "ISO YEAR2DIGIT", "ISO YEAR4DIGIT"} ),
	DateSizeBox;

	JRadioButton 
	ClckPosRBtn = new JRadioButton ("Clock", true), 
	DatePosRBtn = new JRadioButton ("Date", true); 

	JButton SetTimeBtn = new JButton();
	ProductConfiguration ProdConfig; 

	/**
	 * Created only for ProductID 10 when the security display is available, and null otherwise, so
	 * LoadControls checks it before use.
	 */
	SecurityDisplayControlPanel pSDPanel;
	
	private enum FADE_TYPE {
		FADE_UP,
		FADE_DOWN
	}
	
	/**
	 * Sends parameter 474 with "0 " for fade down or "100 " for fade up, followed by the spinner's
	 * seconds when they are not zero. For example, a fade down of 2.5 s gives "0 2.5" and a time
	 * of 0 gives "0 ". Afterwards only the opposite button stays enabled.
	 */
	protected void handleFadeEvent(FADE_TYPE eType, ActionEvent e) {
		
		final double fadeTime = ((SpinnerNumberModel)FadeTimeSpinner.getModel()).
				getNumber().doubleValue();
		
        String param = eType == FADE_TYPE.FADE_DOWN?"0 ":"100 ";
		if ( fadeTime != 0 ) 
		param += fadeTime;
		
		pParamChangeListener.ParameterChanged( CompID, -1, 474, param );
		
		final boolean down = eType == FADE_TYPE.FADE_UP;
		
		btnFadeUp.setEnabled(!down);
		btnFadeDown.setEnabled(down);
		
	}
	
	/**
	 * Recursively removes every child from the container and from each nested container, apart
	 * from JComboBoxes, which are removed but not emptied. Children are removed after their own
	 * subtree, so the tree is taken apart from the bottom up.
	 */
	static public void ContainerDevastator (Container Container) {
		
		Component [] CompList = Container.getComponents();
		
		for ( int i = 0; i<CompList.length; i++) {
			
		if ( ( CompList[i] instanceof Container ) && !( CompList[i] instanceof JComboBox ))
		ContainerDevastator ((Container) CompList[i]);//recursive call
		Container.remove(CompList[i]);
		}
		
		
	}

	JCheckBox
	FgImageChkBox, CursorChkBox, AnotCursChkBox, DateChkBox, ClockChkBox;
	
	ImageLayerSelector pBgImgLayerSelector, pFgImgLayerSelector;
	JRadioButton BgSrcDVIRBtn, BgSrcColorRBtn;
	
	JLabel BgSrcTypeLabel;
	
	InputControlFrame inpctr_frame;
	
	/**
	 * While false, both actionPerformed overloads and stateChanged ignore events. It becomes true
	 * once jbInit succeeds, and code that fills widgets saves it, clears it and then restores it.
	 */
	boolean fActionsAllowed = false;

	CmnCmdManager pCmdManager;
	
	ParameterChangeListener pParamChangeListener; 
	/**
	 * The cursor pad mode: 0 for none, 1 for the standard pad and 2 for the annotator pad. It is
	 * set by the cursor branch of actionPerformed and by LoadControls.
	 */
	int CompID, CursPadMode = 0;
	AccessManager pAccessManager = null;

	/**
	 * Builds the widgets but reads nothing from the device. LoadControls has to be called with a
	 * CmnCmdManager before the handlers that use pCmdManager can run.
	 */
	public OperationControlFrame( 
			int CompID, 
			String QV_ID,  
			ParameterChangeListener QView_listner_link,
			ProductConfiguration ProdConfig,
			AccessManager pAccessManager
	)
	{

		this.CompID = CompID;
		this.ProdConfig = ProdConfig;
		
		pParamChangeListener = QView_listner_link;
		this.pAccessManager = pAccessManager; 
		
		
		// The embedded input frame gets an XlsCmdDispatchConverter as its listener, so its
		// parameter changes reach this frame's listener renumbered.
		inpctr_frame = new InputControlFrame( CompID, QV_ID, ProdConfig, pCmdManager, 
				new XlsCmdDispatchConverter(), false, pAccessManager );
		inpctr_frame.CheckSrcType("HDSDI");

		setIconImage(Toolkit.getDefaultToolkit().createImage
				(ResourceManager.GetResource(QV_ID, "logo_icon.gif")));
		
		pSolidColorPanel = new SolidColorPanel ( CompID, ProdConfig, QV_ID, this.pParamChangeListener );
		
		WLayoutManager = new WindowLayoutManager( ProdConfig, null );
		WGroupManager = new WindowGroupManager( pParamChangeListener, ProdConfig, this );
		WLayoutFilterBox = new JComboBox();
		
		SetupControlFrame.SetFButtonStyle( QV_ID, FadeBtn,"scr_fade" );
		FadeBtn.setCursor (Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
		// Fade time ranges from 0 to 128 seconds in steps of 0.1. A value of 0 sends the fade
		// level without a duration.
		FadeTimeSpinner = new JSpinner( new SpinnerNumberModel(0.0D,0D,128D,0.1D) );		
		TrgUpdateTimer = new Timer(500, this);
		
		TrgUpdateTimer.setActionCommand("_updtrgacstr_");
		addComponentListener(new OperComponentAdapter());

		
		// If jbInit throws, the trace is printed and fActionsAllowed stays false, so the frame
		// never reacts to input.
		try {
			jbInit();
			fActionsAllowed = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every spinner change first restarts TrgUpdateTimer, then routes by the spinner's name: the
	 * sync period is sent in minutes, and the clock or foreground position is sent as an int array
	 * of x and y.
	 */
	public void stateChanged(final ChangeEvent e) {
	
		if ( !fActionsAllowed ) {
		return;
		}
		
		
		if ( e.getSource() instanceof JSpinner ) {
		
	     TrgUpdateTimer.restart();
		
		 String name = ((JSpinner)e.getSource()).getName();	 
		
		 // Finds the displayed string's index and sends the minutes at that index as parameter
		 // 240. For example, "2.0 hrs" sends 120.
		 if ( name.equals(SyncPeriodSpinner.getName()) ) {
		 String val = (String)SyncPeriodSpinner.getValue();
		
		 for ( int i = 0; i<SyncPeriodSpinnerItems.length; i++)  
		 if ( val.equals(SyncPeriodSpinnerItems[i]) ) {
		 
		 pParamChangeListener.ParameterChanged
		 (CompID, -1, 240, SyncPeriodMatchValues[i] );
		 break;
	 }
	 
	 return;
		 }
		 
		 // The tag is 438 by default and 453 on ProductID 11. It becomes 479 on ProductID 11 when
		 // the product name is not the literal tested here and the Date radio button is selected,
		 // so the same panel moves either the clock or the date.
		 if ( name.equals(CLOCK_POSPANEL_NAME) ) {
			 
		 Point NewPos = ClockPosPanel.GetPosition();
		 int ID_tag = 438;
		 
		 if ( ProdConfig.ProductID == 11 ) {
		 
		 ID_tag = 453;		
			 
		 if ( !"MediaWall 2900".equals( ProdConfig.ProductName ) && DatePosRBtn.isSelected() ) 
			ID_tag = 479;
		 
		 }

		 pParamChangeListener.ParameterChanged
		 ( CompID, -1, ID_tag, new int [] {(int)NewPos.getX(), (int)NewPos.getY()} );
		 return;
		 
		 }
		 
		 // The foreground position is sent only when ProductID is not 11, again as parameter 438
		 // with x and y.
		 if ( name.equals(FRG_POSPANEL_NAME) ) {

			 if ( ProdConfig.ProductID != 11 ) {
				 Point NewPos = FgImgListHandler.GetPosition();
				 pParamChangeListener.ParameterChanged
				 ( CompID, -1, 438, new int [] {(int)NewPos.getX(), (int)NewPos.getY()} );				 
			 }
		
		 return;
		 }
		 
		 
		}
		
	}

	protected void NoLayoutsMessage() {
		JOptionPane.showMessageDialog(this,"No layouts found"," Window Layouts", JOptionPane.WARNING_MESSAGE);
	}	

	
	/**
	 * On OK, sends parameter 603 and then disables communication on the command processor, so
	 * nothing more is sent before the unit restarts. Returns whether OK was chosen.
	 */
	public boolean SystemRebootDialog ( Component Parent ) {
		
		boolean fReboot = JOptionPane.showConfirmDialog
		(
				Parent, "The unit must be restarted for the changes to take effect\nPress OK to reboot unit now",
				" Restart Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE 
		) == JOptionPane.OK_OPTION;

		if ( fReboot ) {	
			pParamChangeListener.ParameterChanged( CompID, -1, 603, null );
			pCmdManager.GetCmdProcessor().SetCommEnabled(false);
		}
		
		return fReboot;
	
	}


	/**
	 * Checks the edited text. Non-empty text that TCmdProcessor.IPAddressParser rejects shows a
	 * warning and returns focus to the editor, leaving edit mode on. Empty text clears the slot.
	 * Otherwise the list is rebuilt, edit mode ends, and all three slots are sent as parameter
	 * 239.
	 */
	private void ProcessNTS_IPList () {

		String IP_String = ((String)NTSList.getEditor().getItem());

		if ( IP_String.length() != 0 && TCmdProcessor.IPAddressParser ( IP_String ) == null ) {
		JOptionPane.showMessageDialog ( this, "Invalid IP address", "Parsing error", JOptionPane.WARNING_MESSAGE );		
		((JTextField)NTSList.getEditor().getEditorComponent()).requestFocus();
		}
		else {

		if ( IP_String.length() == 0 )
			IP_String = NTSLIST_EMPTY_BIN;

		NTSItemList [SavedSelIndex] = IP_String;

		NTSList.removeAllItems();
		
		for ( int i=0; i<NTSItemList.length;i++)
		 NTSList.addItem(NTSItemList[i]);
			
		NTSList.setSelectedIndex(SavedSelIndex);
		NTSEditBtn.setSelected(false);
		NTSList.setEditable(false);

		// Empty slots are sent as "0" and the result is space-joined and trimmed. For example,
		// slots a, <empty>, <empty> give "a 0 0".
		String IP_List = "";
		
		for ( int i=0; i<NTSItemList.length;i++ )
		if ( !NTSItemList[i].equals( NTSLIST_EMPTY_BIN ) )
		IP_List += NTSItemList[i] + " ";
		else
		IP_List += "0" + " ";
		
		pParamChangeListener.ParameterChanged( CompID, -1, 239, IP_List.trim());
		NTSList.setSelectedIndex(SavedSelIndex);
			
		}

	}
	
	
	/**
	 * Every ActionEvent the frame receives passes the fActionsAllowed check here before it is
	 * dispatched by command string.
	 */
	public void actionPerformed(
	final ActionEvent actionevent) {
		
		final String s_actcmd = actionevent.getActionCommand();
		if ( fActionsAllowed )
		actionPerformed( s_actcmd, actionevent.getSource() );
		
	}		
	
	
	/**
	 * Dispatches by comparing the command with each widget's command in turn and returns after the
	 * first branch that matches. Widgets that share a command, such as the two background radio
	 * buttons or the two cursor checkboxes, read their states inside the shared branch.
	 */
	public void actionPerformed(String s_actcmd, Object source) {
		
		// The debounce timer fired, so it is stopped and a single refresh notification, parameter
		// 0 with null, goes to the listener.
		if (s_actcmd.equals(TrgUpdateTimer.getActionCommand())) {
		TrgUpdateTimer.stop();
		pParamChangeListener.ParameterChanged(CompID, -1, 0, null);
		return;
		}

		// FadeBtn works like handleFadeEvent, but a selected toggle means faded down and sends "0
		// ", and an unselected toggle sends "100 ".
		if ( s_actcmd.equals( FadeBtn.getActionCommand() ) ) {				
		final double fadeTime = ((SpinnerNumberModel)FadeTimeSpinner.getModel()).
				getNumber().doubleValue();
		String param = FadeBtn.isSelected()?"0 ":"100 ";
		if ( fadeTime != 0 ) 
		param += fadeTime;
		
		pParamChangeListener.ParameterChanged( CompID, -1, 474, param );
		return;
		}
		
		// The index minus 12 is the UTC offset, so index 17 ("UTC +5") gives 5. Choosing the zone
		// the device already has does nothing. Otherwise the change is sent as parameter 236 only
		// after the restart warning is confirmed.
		if ( s_actcmd.equals(TZBox.getActionCommand()) ) {
		
		int SelInd = TZBox.getSelectedIndex();
		
		if ( SelInd < 0 )
			return;
		
		SelInd -= 12;

		if ( SelInd == pCmdManager.GetSystemProperty("CONFIG_TIMEZONE") ) 
		return;
			
		if (  JOptionPane.showConfirmDialog
		(
			this, "The unit must be restarted for the changes to take effect\nPress OK to reboot unit now or Cancel to revert the changes",
			" Restart Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE 
		)	== JOptionPane.OK_OPTION )
		pParamChangeListener.ParameterChanged( CompID, -1, 236, SelInd );
		else {
			boolean fLastState = fActionsAllowed;
			fActionsAllowed = false;
			// On cancel, the box goes back to the device's zone with actions suppressed, so the
			// setSelectedIndex event does not re-enter this branch and ask again.
			TZBox.setSelectedIndex(pCmdManager.GetSystemProperty("CONFIG_TIMEZONE") + 12);
		    fActionsAllowed = fLastState;
		}			
		
		return;
		}
		
		// Pressing the toggle makes the list editable and focuses its text field, and releasing it
		// commits the edit through ProcessNTS_IPList.
		if ( s_actcmd.equals( NTSEditBtn.getActionCommand() ) ) {
			
		final JTextField EditBox = (JTextField)NTSList.getEditor().getEditorComponent();
			
		if ( NTSEditBtn.isSelected() ) {
		NTSList.setEditable(true);
		EditBox.requestFocus();
		}
		else 
		ProcessNTS_IPList();
		
		return;	
		}

		// When the editor commits, JComboBox briefly sets its action command to "comboBoxEdited"
		// while firing, so during that event NTSList.getActionCommand() matches and the inner test
		// picks the commit path. A plain selection only records SavedSelIndex.
		if ( s_actcmd.equals ( NTSList.getActionCommand() ) ) {

		if ( s_actcmd.equals("comboBoxEdited") )	
			ProcessNTS_IPList();
		else {
		
		 if ( NTSList.getSelectedIndex() != -1 )
		 SavedSelIndex = NTSList.getSelectedIndex();
			
		}
		
		return;			
		}
		
		// Parameter 237 gets "NetworkTimeServer" when the box is checked and "OFF" when it is not.
		if ( s_actcmd.equals ( EnableNFSCheckBox.getActionCommand() ) ) {

			String state = "OFF";
			if ( EnableNFSCheckBox.isSelected() )
			state = "NetworkTimeServer";
			
			pParamChangeListener.ParameterChanged( CompID, -1, 237, state );	
			
		return;
		}
		
		// Both background radio buttons share this command. The DVI button's state decides the
		// value, so clicking either one sends "DVI" or "COLOR" as parameter 256.
		if ( s_actcmd.equals( BgSrcDVIRBtn.getActionCommand() ) ) {

			String BackgroundState = "COLOR";
			if ( BgSrcDVIRBtn.isSelected() )
			BackgroundState = "DVI";
			
			pParamChangeListener.ParameterChanged
			( CompID, -1, 256, BackgroundState );
			
		return;
		}

		if ( s_actcmd.equals( TestPatternBox.getActionCommand() ) ) {

		   // The pattern is sent with the long timeout, then the default is restored. Two further
		   // notifications with null values go to GEN_COMPID and WINPROP_COMPID.
		   TCmdProcessor pCmdProcessor = pCmdManager.GetCmdProcessor();
		   pCmdProcessor.SetConnectTimeout(ForteMediaWall.CMN_LONG_READ_TIMEOUT);
		   pParamChangeListener.ParameterChanged
		   ( CompID, -1, 419, TestPatternBox.getSelectedItem() );
		 
		   pParamChangeListener.ParameterChanged(AdvancedMediaWall.GEN_COMPID, 0, 0, null);
		   pParamChangeListener.ParameterChanged
		   (AdvancedMediaWall.WINPROP_COMPID, 0, 0, null);
		   pCmdProcessor.SetConnectTimeout(ForteMediaWall.CMN_DEFAULT_READ_TIMEOUT);
		
		return;
		}

		// The check for null keeps this branch out of use until jbInit creates the checkbox.
		// ProductID 11 sends "1 ON" or "1 OFF" as parameter 449, ProductID 10 sends a Boolean as
		// 449, and other products send "CURSOR" or "OFF" as 437.
		if ( ( CursorChkBox != null ) && s_actcmd.equals( CursorChkBox.getActionCommand() ) )  {
			
			if ( ProdConfig.ProductID == 11  ) {
			
			String CSR_STATE = "1 OFF"; 			
			if ( CursorChkBox.isSelected() )
				CSR_STATE = "1 ON";

				pParamChangeListener.ParameterChanged ( CompID, -1, 449, CSR_STATE );
			}
			else  if ( ProdConfig.ProductID == 10  ) {

				// The two pad checkboxes share this branch and are mutually exclusive. Checking
				// one disables the other and sets CursPadMode to 1 or 2, and clearing both enables
				// both and sets the mode to 0. Either pad being checked sends true.
				boolean fAnotMode = false;
				
				if ( CursorChkBox.isSelected() ) {	
					fAnotMode = true;
					AnotCursChkBox.setEnabled(false);	
					CursPadMode = 1;
				}
				else if ( AnotCursChkBox.isSelected() ) {
					fAnotMode = true;
					CursorChkBox.setEnabled(false);	
					CursPadMode = 2;
				}
				else {
					AnotCursChkBox.setEnabled(true);	
					CursorChkBox.setEnabled(true);	
					CursPadMode = 0;
				}

				pParamChangeListener.ParameterChanged
				( CompID, -1, 449, Boolean.valueOf( fAnotMode ) );
				
			}
			else {
				
			String CSR_STATE = "OFF"; 			
			if ( CursorChkBox.isSelected() )
			CSR_STATE = "CURSOR";
			pParamChangeListener.ParameterChanged
			( CompID, -1, 437, CSR_STATE );
				
			}
			
		  return;
		} //if

		// The command is tokenised as prefix, strip id and layer number. Only the background strip
		// sends anything, as parameter 256 with the layer number string, so clicks in the
		// foreground strip are consumed without effect.
		if ( s_actcmd.contains( ImageLayerSelector.IMG_SELYR_ACTSTR ) ) {

		StringTokenizer s_tok = new StringTokenizer ( s_actcmd, " " );
		s_tok.nextToken();	
		int ImgListID = Integer.parseInt( s_tok.nextToken() );

	    if ( ImgListID == ImageLayerSelector.BG_LAYER_SEL_PANEL  ) {
	    	
		pParamChangeListener.ParameterChanged
		( CompID, -1, 256, s_tok.nextToken() );	    	
	    
		}	    

	    return;
		}

		// LoadNextLayout and LoadPreviousLayout return -1 when there is no layout to show.
		// Otherwise the number field is updated to the layout now displayed.
		if ( s_actcmd.equals(WLNextBtn.getActionCommand()) ) {

		int LayoutNum = WLayoutManager.LoadNextLayout();

		if ( LayoutNum == -1 )
			NoLayoutsMessage();
		else
			WLCurrentField.setText(String.valueOf(LayoutNum));	
		
		return;
		}
		
		if ( s_actcmd.equals(WLPrevBtn.getActionCommand()) ) {

		int LayoutNum = WLayoutManager.LoadPreviousLayout();	

		if ( LayoutNum == -1 )
			NoLayoutsMessage();
		else
			WLCurrentField.setText(String.valueOf(LayoutNum));		
			
		return;	
		}

		// Loads the typed layout number and shows the number LoadLayout returns. Text that does
		// not parse is ignored by the catch.
		if ( s_actcmd.equals( WLBOX_ACTSTR ) ) {

			try {
			int LayoutNum = Integer.parseInt( WLCurrentField.getText() );
			LayoutNum = WLayoutManager.LoadLayout( LayoutNum );
			WLCurrentField.setText( String.valueOf( LayoutNum ) );
			}
			catch ( Exception ex ) {};
			
		return; 		
		}
		
		// The filter number is the text before the first "-", so "3-window layouts" gives 3. "All
		// layouts" fails to parse and gives 0. Clicking Next afterwards shows a layout that passes
		// the new filter.
		if ( s_actcmd.equals( WLayoutFilterBox.getActionCommand() ) ) {

		StringTokenizer int_tok = new StringTokenizer( (String)WLayoutFilterBox.getSelectedItem(),"-" );	
        int Index = 0;
        if ( int_tok.countTokens() > 0 ) {
        try {
        	Index =  Integer.parseInt( int_tok.nextToken() );
        	}
        	catch (Exception ex) {};
        }

        WLayoutManager.SetViewFilter ( Index );
        WLNextBtn.doClick();
        return;		
		}		
		
		// A null description means the current layout maps one input to more than one window, so
		// it is refused with a warning. Otherwise it is sent as parameter 252, and any non-null
		// reply string is shown as a warning.
		if ( s_actcmd.equals(WLLoadBtn.getActionCommand()) ) {

			
		String LstSt = WLayoutManager.GetCurrentLayoutDescription();

		if ( LstSt == null ) {
			JOptionPane.showMessageDialog
(this, "Two or more identical inputs mapped to the different window positions"," Invalid Window Layout",
JOptionPane.WARNING_MESSAGE );
		return;
		}

		String Msg = pParamChangeListener.ParameterChanged ( CompID, 0, 252, LstSt );
		
		if ( Msg != null	)
		JOptionPane.showMessageDialog ( this, Msg, " Load Window Layout ", JOptionPane.WARNING_MESSAGE );
		
		return;
		}

		
		if ( s_actcmd.equals(DateFormatBox.getActionCommand()) ) {
		
			String DateFmt = (String)DateFormatBox.getSelectedItem();
			
        pParamChangeListener.ParameterChanged ( CompID, -1, 477, DateFmt );
		return;
		}
		
		// The Clock and Date radio buttons share this command. Either switch reloads the controls,
		// which places ClockPosPanel at the chosen item's stored position.
		if ( s_actcmd.equals(DatePosRBtn.getActionCommand()) ) {
			
		LoadControls(pCmdManager);
		return;
		}
		
		// MilTimeCheckBox and ShowSecCheckBox share this command, so both states are sent together
		// as parameter 442. For example, 24-hour with seconds off on ProductID 11 gives "24
		// SECSOFF", and other products get only "12" or "24".
		if ( s_actcmd.equals(MilTimeCheckBox.getActionCommand()) ) {

			String ClckState = "12";
			
			if ( MilTimeCheckBox.isSelected() )
			ClckState = "24";
			
			if ( ProdConfig.ProductID == 11  ) {
			
			if ( ShowSecCheckBox.isSelected() )
				ClckState += " SECSON";
				else 
				ClckState += " SECSOFF";
				
			}
			
			
			pParamChangeListener.ParameterChanged
			( CompID, -1, 442, ClckState );
			
		return;	
		}

		
		// The date size is sent only when the date is shown, so changing size while the date is
		// hidden sends nothing.
		if ( s_actcmd.equals(DateSizeBox.getActionCommand()) ) {

			if ( DateChkBox.isSelected() )
			pParamChangeListener.ParameterChanged
			( CompID, -1, 478, (String)DateSizeBox.getSelectedItem() );

		return;			
		}
		
		// On ProductID 11 with a product name other than the literal tested here, the size goes as
		// parameter 452 and only while the clock is shown. Every other product sends it as 443
		// regardless of the checkbox.
		if ( s_actcmd.equals(ClockSizeBox.getActionCommand()) ) {

			if ( ( ProdConfig.ProductID == 11 ) 
					&& !ProdConfig.ProductName.equals("MediaWall 2900") ) {
				
				if ( ClockChkBox.isSelected() )
				pParamChangeListener.ParameterChanged
				( CompID, -1, 452, (String)ClockSizeBox.getSelectedItem() );
				
			}
			else
			pParamChangeListener.ParameterChanged
			( CompID, -1, 443, (String)ClockSizeBox.getSelectedItem() );
				
		return;			
		}
		
		// "Custom" opens a CustomColorEditor seeded with the device's current clock colour, and
		// its result returns under CLOCK_CUSTOM_COLOR_EDITOR_ACTCMD. Any other choice is sent by
		// name as parameter 441.
		if ( s_actcmd.equals(ClockColorBox.getActionCommand()) ) {

			String selected = (String)ClockColorBox.getSelectedItem();
		
			if (  selected.equalsIgnoreCase ( "Custom" ) ) {
			
			Color CurrentClockColor = new Color 
			( 
			pCmdManager.GetSystemProperty("CONFIG_CLOCK_RED"),
			pCmdManager.GetSystemProperty("CONFIG_CLOCK_GREEN"),
			pCmdManager.GetSystemProperty("CONFIG_CLOCK_BLUE")
			);	

			new CustomColorEditor ( this, this, CLOCK_CUSTOM_COLOR_EDITOR_ACTCMD, CurrentClockColor ); 
			
			}
			else
			pParamChangeListener.ParameterChanged( CompID, -1, 441, selected );
		
		return;			
		}
		
		if ( s_actcmd.equals(DateColorBox.getActionCommand()) ) {

			String selected = (String)DateColorBox.getSelectedItem();
		
			if (  selected.equalsIgnoreCase ( "Custom" ) ) {
			
			Color CurrentDateColor = new Color 
			( 
			pCmdManager.GetSystemProperty("CONFIG_DATE_RED"),
			pCmdManager.GetSystemProperty("CONFIG_DATE_GREEN"),
			pCmdManager.GetSystemProperty("CONFIG_DATE_BLUE")
			);	

			new CustomColorEditor ( this, this, DATE_CUSTOM_COLOR_EDITOR_ACTCMD, CurrentDateColor ); 
			
			}
			else
			pParamChangeListener.ParameterChanged( CompID, -1, 476, selected );
		
		return;			
		}
		
		
		// Turning the clock off sends "OFF" as 452 on ProductID 11 and as 437 elsewhere. Turning
		// it on sends the size, plus "ON" for the named product, or "CLOCK" as 437 followed by the
		// size as 443 elsewhere.
		if ( s_actcmd.equals(ClockChkBox.getActionCommand()) ) {

			if ( !ClockChkBox.isSelected() )  {
			
			if ( ProdConfig.ProductID == 11   ) 
			pParamChangeListener.ParameterChanged( CompID, -1, 452, "OFF" );
			else 
			pParamChangeListener.ParameterChanged( CompID, -1, 437, "OFF");	

			}
			else {
			
				if ( ProdConfig.ProductID == 11 ) {

					if ( ProdConfig.ProductName.equals("MediaWall 2900") ) {					
					pParamChangeListener.ParameterChanged( CompID, -1, 443, (String)ClockSizeBox.getSelectedItem() );
					pParamChangeListener.ParameterChanged( CompID, -1, 452, "ON" );					
					}
					else
					pParamChangeListener.ParameterChanged( CompID, -1, 452, (String)ClockSizeBox.getSelectedItem() );					
					
				}
				else {
	            pParamChangeListener.ParameterChanged( CompID, -1, 437, "CLOCK" );
				pParamChangeListener.ParameterChanged
				( CompID, -1, 443, (String)ClockSizeBox.getSelectedItem() );
				}
				
			}	
    	
		}
		
		// Parameter 478 carries both state and size: "OFF" when the date is hidden, otherwise the
		// size name.
		if ( s_actcmd.equals(DateChkBox.getActionCommand()) ) {
			
			if ( !DateChkBox.isSelected() )  {
				pParamChangeListener.ParameterChanged( CompID, -1, 478, "OFF" );
			}
			else {
				pParamChangeListener.ParameterChanged( CompID, -1, 478, (String)DateSizeBox.getSelectedItem() );
			}	
	    	
			return;			
			
		}		
		
		// Callbacks from CustomColorEditor. The event's source object is forwarded as the
		// parameter value, as 476 for the date and 441 for the clock.
		if ( s_actcmd.equals( DATE_CUSTOM_COLOR_EDITOR_ACTCMD ) ) {
		
		pParamChangeListener.ParameterChanged( CompID, -1, 476, source );
		return;
		}
		
		if ( s_actcmd.equals( CLOCK_CUSTOM_COLOR_EDITOR_ACTCMD ) ) {
		
		pParamChangeListener.ParameterChanged( CompID, -1, 441, source );
		return;
		}		
		
		
		// Sends the date and time spinners combined by SetupControlFrame.GetFormattedDate as
		// parameter 234.
		if ( s_actcmd.equals( SetTimeBtn.getActionCommand() ) ) { 
			
			pParamChangeListener.ParameterChanged
			( CompID, -1, 234, SetupControlFrame.GetFormattedDate( DateSpinner, TimeSpinner ) );
			
		return;
		}
		
		
		// Products other than 11 send "IMAGE" or "OFF" as 437, the same parameter the cursor and
		// clock use, so only one foreground kind is active. ProductID 11 only reloads the
		// controls.
		if ( s_actcmd.equals(FgImageChkBox.getActionCommand()) ) {

			if ( ProdConfig.ProductID != 11 ) {
        	String FGImgState = "OFF";
        	if ( FgImageChkBox.isSelected() )
        		FGImgState = "IMAGE";
        	pParamChangeListener.ParameterChanged
            ( CompID, -1, 437, FGImgState );		
			}
			else 
				LoadControls(pCmdManager);
			        
        return;
		} 

	}

	
	public int GetCursorPadMode() {
		return CursPadMode;
	}
	
	/**
	 * Gives the layout manager the device's layouts and builds the filter list: "All layouts",
	 * then one entry for each window count from 1 to TotalWindows that at least one layout uses.
	 * For example, with four windows and layouts of 1 and 4 windows, the entries are 1-window and
	 * 4-window.
	 */
	public void InitWindowLayouts(CmnCmdManager pCmdManag){
	   
		LayoutDescriptor WndLays [] = pCmdManag.GetWindowLayoutDescriptors();	
		WLayoutManager.SetLayoutMap(WndLays);
		
		ArrayList<String> FilterItems = new ArrayList<String>();
		FilterItems.add("All layouts");
        
		for ( int i=1; i<=ProdConfig.TotalWindows; i++) { 
			
		  boolean LayoutPresent = false;  
		  for ( int j = 0; j<WndLays.length; j++ )
			      if ( i == WndLays[j].GetWindowCount() ) {
			    	  LayoutPresent = true;
			       break;   
			      }
		 
		  if ( LayoutPresent )   
		  FilterItems.add(String.valueOf(i) + "-window layouts");
			
		}
		
		
		WLayoutFilterBox.setModel(new javax.swing.DefaultComboBoxModel
				( 
						FilterItems.toArray( new String [FilterItems.size()] )
				)
			);

		
	} 
	
	/**
	 * Selects the first period at or above the given minutes and returns its value. For example,
	 * 100 selects "2.0 hrs" and returns 120. Anything over 1440 leaves the spinner unchanged and
	 * returns 0.
	 */
	protected int SetSyncUpdatePeriod ( int PeriodInMinutes ) {
		
		 int ReturnVal = 0;
		
		for ( int i = 0; i < SyncPeriodMatchValues.length; i++ )
		if ( PeriodInMinutes - SyncPeriodMatchValues[i] <= 0 ) {
		SyncPeriodSpinner.setValue( SyncPeriodSpinnerItems[i] );
		ReturnVal = SyncPeriodMatchValues[i];
		break;
		}
		
		return ReturnVal;
	}		
	
	/**
	 * Clears the list and then refills it from IP_Buff, at most three entries to fit NTSItemList.
	 * Null or unparseable entries become "<empty>". A null array leaves the list empty and
	 * NTSItemList unchanged.
	 */
	protected void SetNTSIPAddress (String [] IP_Buff) {
				
        NTSList.removeAllItems();
        
        if ( IP_Buff==null )
        	return;
        
		for ( int i=0; i<IP_Buff.length; i++) {
	 
		NTSItemList[i] = NTSLIST_EMPTY_BIN;	
		
		if ( IP_Buff[i] != null ) {
	
		String IP_Returned = SetupControlFrame.IPAddressParser(IP_Buff[i]);
		if ( IP_Returned != null )
		NTSItemList[i] = IP_Returned;
									}
		
		NTSList.addItem(NTSItemList[i]); 
		}	
		
	}
	
	public void LoadWinGroupInfo( CmnCmdManager pCmdMgr ) {
		
		if ( WGroupManager != null )
			WGroupManager.LoadGroupInfo(pCmdMgr);
		
	}
	
	/**
	 * Fills every tab from the manager with actions suppressed. The order matters: layouts are
	 * loaded once, the aspect ratio is set before the current layout is drawn, and the background,
	 * date, clock, cursor, security display and foreground follow.
	 */
	public void LoadControls( CmnCmdManager pCmdManag ) { 
		
		this.pCmdManager = pCmdManag;
		
		boolean fPrevActionState = fActionsAllowed;
		fActionsAllowed = false;
		
		if ( !fLayoutsLoaded ) { 
		fLayoutsLoaded = true;	
		InitWindowLayouts( pCmdManag );
		}

		// GetOutputResolution reads pCmdManager, which the first line of this method has just set.
		WLayoutManager.GetWindowLayoutPanel().VSetAspectRatio(GetOutputResolution());
		WLayoutManager.LoadCurrentLayout();

		if ( BgImgListHandler != null )
		BgImgListHandler.Init(pCmdManager);
		
		if ( FgImgListHandler != null )
		FgImgListHandler.Init(pCmdManager);
		
		// The box is reset to index 0 first. Because the box is not editable, a pattern not in its
		// list does not become the selection, so an unknown pattern shows index 0.
		String TestPattern = pCmdManag.GetOutputPropertyStr( "_TEST_PATTERN" );
		TestPatternBox.setSelectedIndex(0);
		if ( TestPattern != null )
		TestPatternBox.setSelectedItem( TestPattern.toUpperCase() );
		
		if ( ProdConfig.ProductName.equals("QuadView HDx") ) {
		
			int InputID = 
			pCmdManag.GetXLSInputIndex("DVI", 5);
			 
		    inpctr_frame.InitPictureControls
		    ( 
		    	pCmdManager.GetInputProperty(InputID, "INPPROP_BRIGHTNESS"),
		    	pCmdManager.GetInputProperty(InputID, "INPPROP_CONTRAST"),
		    	pCmdManager.GetInputProperty(InputID, "INPPROP_SATURATION"),
		    	pCmdManager.GetInputProperty(InputID, "INPPROP_HUE"),
		    	pCmdManager.GetInputPropertyStr(InputID, "INPPROP_SCAN"),
		    	pCmdManager.GetInputPropertyStr(InputID, "INPPROP_ASPECT_RATIO"),
		    	pCmdManager.GetInputPropertyStr(InputID, "INPPROP_FILTER_TYPE")
		    );				
		    
		}
		
		//initializing background source controls
		String BackgroundSourceStr = "_BACKGROUND_PATTERN";
		
		// ProductIDs 10 and 11 report the background under _BACKGROUND_SOURCE, and other products
		// under _BACKGROUND_PATTERN.
		if ( ( ProdConfig.ProductID == 11 ) || ( ProdConfig.ProductID == 10 ) )
		BackgroundSourceStr = "_BACKGROUND_SOURCE";
		
		String BkgPatStr = pCmdManag.GetOutputPropertyStr ( BackgroundSourceStr );
		
		if ( BkgPatStr != null ) {

			if ( BkgPatStr.toUpperCase().equalsIgnoreCase( "COLOR" ) ) {
				
			// ProductID 10 reports colour components four times larger, so they are divided by 4.
			// For example, 1020 becomes 255.
			int ColorDivisor = 1;
			if ( ProdConfig.ProductID == 10 )
			ColorDivisor = 4;
				
			Color BckColor = new Color ( 
					pCmdManag.GetOutputProperty("_BACKGROUND_RED")/ColorDivisor, 
					pCmdManag.GetOutputProperty("_BACKGROUND_GREEN")/ColorDivisor, 
					pCmdManag.GetOutputProperty("_BACKGROUND_BLUE")/ColorDivisor );	
			
			if ( ProdConfig.ProductID == 11 ) {
			pBgImgLayerSelector.SetSelectedLayer( 0 );
    	    pBgImgLayerSelector.SetLayerText ( new String [] {
    	    pCmdManag.GetOutputPropertyStr("CONFIG_BACKGROUND_IMAGE1"),
    	    pCmdManag.GetOutputPropertyStr("CONFIG_BACKGROUND_IMAGE2"),
    	    pCmdManag.GetOutputPropertyStr("CONFIG_BACKGROUND_IMAGE3") } );
			}
			
			// SelColor both shows the colour in the solid colour panel and returns the text
			// displayed for the current selection.
			BgSrcTypeLabel.setText( pSolidColorPanel.SelColor( BckColor ) );	

			BgSrcColorRBtn.setSelected(true);
			
			}
			else { //Source DVI RBtn selected
			
			BgSrcDVIRBtn.setSelected(true);	

			if ( ProdConfig.ProductID == 11 ) {
			
			// On ProductID 11 the source string is a layer number. If it does not parse, the catch
			// keeps the DVI selection but leaves the label and the layer strip unchanged.
			try {
			pBgImgLayerSelector.SetSelectedLayer( Integer.parseInt (BkgPatStr) );
			
    	    pBgImgLayerSelector.SetLayerText ( new String [] {
    	    pCmdManag.GetOutputPropertyStr("CONFIG_BACKGROUND_IMAGE1"),
    	    pCmdManag.GetOutputPropertyStr("CONFIG_BACKGROUND_IMAGE2"),
    	    pCmdManag.GetOutputPropertyStr("CONFIG_BACKGROUND_IMAGE3") } );
    	    
			BgSrcTypeLabel.setText("Image");
			pSolidColorPanel.SelColor(null);
				
			}
			catch (Exception ex){}
			
			}
			else {
			if ( pCmdManag.GetOutputPropertyStr("_TEST_PATTERN").
					toUpperCase().equals("OFF") )
			BgSrcTypeLabel.setText ( pCmdManag.GetOutputPropertyStr ("_BACKGROUND_IMAGE") );
			else
			BgSrcTypeLabel.setText("Test Pattern");	  
			}
			
			}
			
		}
		else {
			// When no background string is reported, only the named product is filled in, with
			// components divided by 4 and the fade state taken as faded down when _FADE is below
			// 100.
			if ( ProdConfig.ProductName.equals("MediaWall 2900") ) {	
			
			Color BckColor = new Color ( 
					pCmdManag.GetOutputProperty("_BACKGROUND_RED")/4, 
					pCmdManag.GetOutputProperty("_BACKGROUND_GREEN")/4, 
					pCmdManag.GetOutputProperty("_BACKGROUND_BLUE")/4 );
			
			BgSrcTypeLabel.setText( pSolidColorPanel.SelColor( BckColor ) );	
			BgSrcColorRBtn.setSelected(true);
			boolean fIsFadedDown = pCmdManag.GetOutputProperty("_FADE") < 100;
			if ( ProdConfig.fIsMW2900Family ) {
				btnFadeUp.setEnabled(fIsFadedDown);
				btnFadeDown.setEnabled(!fIsFadedDown);
			} else
				FadeBtn.setSelected( fIsFadedDown );
		
			}	
		}
		
		if ( (  ProdConfig.ProductID == 11  ) && !"MediaWall 2900".equals( ProdConfig.ProductName ) ) {
		
		//initializing date control panel
		String SetStr = pCmdManag.GetSystemPropertyStr( "CONFIG_DATE_ENABLE" );
        if ( SetStr != null ) {

        // One property holds both state and size: "OFF" hides the date, and any other value is
        // matched case-insensitively against the size names.
        DateChkBox.setSelected( !SetStr.equalsIgnoreCase("OFF") );

        for ( int i = 0; i<DateSizeBox.getItemCount(); i++ ) {
        
        if ( SetStr.equalsIgnoreCase ( (String)DateSizeBox.getItemAt(i) ) ) {
        DateSizeBox.setSelectedIndex(i);
        break;
        }	
        
        }

        }
	
        
        try {
        // Selects the format entry whose text contains both the year style and the standard. For
        // example, YEAR4DIGIT and ISO select "ISO YEAR4DIGIT". A missing property throws on
        // toUpperCase, and the catch below reports it.
        String DtYear = pCmdManag.GetSystemPropertyStr( "CONFIG_DATE_FORMAT" ).toUpperCase();
	    String DtStd = pCmdManag.GetSystemPropertyStr( "CONFIG_DATE_STANDARD" ).toUpperCase();

	    for ( int i = 0; i<DateFormatBox.getItemCount(); i++) {
	    String CurItem = (String)DateFormatBox.getItemAt(i);	
	    if ( CurItem.contains(DtYear) && CurItem.contains(DtStd) ) {
	    DateFormatBox.setSelectedIndex(i); break;	
	    }
	    
	    }
	    
		Color DateColor = new Color 
		( 
		pCmdManag.GetSystemProperty("CONFIG_DATE_RED"),
		pCmdManag.GetSystemProperty("CONFIG_DATE_GREEN"),
		pCmdManag.GetSystemProperty("CONFIG_DATE_BLUE")
		);	

	    // The last colour item is selected first. An exact match in ColorBoxNumbers, which is
	    // parallel to ColorBoxItems, then replaces it, so a colour with no named match keeps the
	    // last item.
	    DateColorBox.setSelectedIndex
	    (DateColorBox.getItemCount() - 1);
	    
		for ( int i=0; i<WindowControlFrame.ColorBoxNumbers.length;i++ ) 
		if ( DateColor.equals(WindowControlFrame.ColorBoxNumbers[i]) ) {
    	DateColorBox.setSelectedItem(WindowControlFrame.ColorBoxItems[i]);    
	    break;
        }	

        }
        catch ( Exception ex ) {
        	System.out.println("Failed to init date attributes: " + ex.getMessage());
        }
	    	    
        
		}
		
		 //initializing clock control panel
		Point ClockPosition = new Point
				( 
						pCmdManag.GetOutputProperty("_CLOCK_POS_X"),
						pCmdManag.GetOutputProperty("_CLOCK_POS_Y")
				);
		
        if ( ProdConfig.ProductID == 11  ) {
        	
		if ( !"MediaWall 2900".equals( ProdConfig.ProductName ) && DatePosRBtn.isSelected() ) 
		ClockPosition = new Point
		( 
				pCmdManag.GetOutputProperty("_DATE_POS_X"),
				pCmdManag.GetOutputProperty("_DATE_POS_Y")
		);
    	
		//init NtsProtocol controls
	    String SetStr = pCmdManag.GetSystemPropertyStr( "CONFIG_CLOCK_SYNC" );
        if ( SetStr != null ) 
        EnableNFSCheckBox.setSelected( !SetStr.equalsIgnoreCase("OFF") );
	    
	    
          // The time zone index is the offset plus 12, the inverse of the subtraction in the time
          // zone branch of actionPerformed.
          TZBox.setSelectedIndex
			(
					pCmdManag.GetSystemProperty("CONFIG_TIMEZONE") + 12	
			);

          SetNTSIPAddress( new String [] {
          SetupControlFrame.IPAddressParser( pCmdManag.GetSystemPropertyStr("CONFIG_NTP_SERVER_IP_1") ),
          SetupControlFrame.IPAddressParser( pCmdManag.GetSystemPropertyStr("CONFIG_NTP_SERVER_IP_2") ),
          SetupControlFrame.IPAddressParser( pCmdManag.GetSystemPropertyStr("CONFIG_NTP_SERVER_IP_3") )	  
          });
          
          SetSyncUpdatePeriod
          ( pCmdManag.GetSystemProperty("CONFIG_CLOCK_SYNC_PERIOD") );
          

        }
        else
        ClockPosition = new Point	
        ( 
				pCmdManag.GetOutputProperty("_FOREGROUND_X"),
				pCmdManag.GetOutputProperty("_FOREGROUND_Y")	
        );
        
        
        // The panel is sized to the full wall, meaning active output size times the number of
        // displays across and down.
        if ( ClockPosPanel != null )
		ClockPosPanel.Init (ProdConfig.WallConfig, ClockPosition, 
				new Dimension (
						pCmdManag.GetOutputProperty("_HORIZ_ACTIVE")
						*pCmdManag.GetSystemProperty("WALL_HORIZ_DISPLAY"),
						pCmdManag.GetOutputProperty("_VERT_ACTIVE")
						*pCmdManag.GetSystemProperty("WALL_VERT_DISPLAY")
						));
        
        
		Color CurrentClockColor = new Color 
		( 
		pCmdManag.GetSystemProperty("CONFIG_CLOCK_RED"),
		pCmdManag.GetSystemProperty("CONFIG_CLOCK_GREEN"),
		pCmdManag.GetSystemProperty("CONFIG_CLOCK_BLUE")
		);	
		
	    ClockColorBox.setSelectedIndex
	    (
	    ClockColorBox.getItemCount() - 1
	    );
	    
		for ( int i=0; i<WindowControlFrame.ColorBoxNumbers.length;i++ ) 
		if ( CurrentClockColor.equals(WindowControlFrame.ColorBoxNumbers[i]) ) {
    	ClockColorBox.setSelectedItem(WindowControlFrame.ColorBoxItems[i]);    
	    break;
        }	

		// Some units report clock state and size under CONFIG_CLOCK_SIZE and others under
		// CONFIG_CLOCK_ENABLE. "OFF" hides the clock, and any other value is matched against the
		// size names.
		String SetStr = pCmdManag.GetSystemPropertyStr( "CONFIG_CLOCK_SIZE" );	

        if ( SetStr == null )
		SetStr  = pCmdManag.GetSystemPropertyStr( "CONFIG_CLOCK_ENABLE" );
        
        if ( SetStr != null ) {

        ClockChkBox.setSelected( !SetStr.equalsIgnoreCase("OFF") );

        for ( int i = 0; i<ClockSizeBox.getItemCount(); i++ ) {
        
        if ( SetStr.equalsIgnoreCase ( (String)ClockSizeBox.getItemAt(i) ) ) {
        ClockSizeBox.setSelectedIndex(i);
        break;
        }	
        
        }

        }

        
        SetStr = pCmdManag.GetOutputPropertyStr("_CLOCK_SECS_PREF");
        if ( SetStr != null )
        ShowSecCheckBox.setSelected( SetStr.equalsIgnoreCase("SECSON") );
		
		Date SysDate;
		
		String dateSpinnerFmt = "HH:mm:ss";

		// The 24-hour setting also switches the time editor between "HH:mm:ss" and "h:mm:ss a".
		MilTimeCheckBox.setSelected( pCmdManag.GetSystemPropertyStr("CONFIG_CLOCK_FORMAT").equals("24") );
		
		if ( MilTimeCheckBox.isSelected() )
		TimeSpinner.setEditor(new JSpinner.DateEditor(TimeSpinner, dateSpinnerFmt));
		else 
		TimeSpinner.setEditor(new JSpinner.DateEditor(TimeSpinner, "h:mm:ss a"));
			
		SysDate = pCmdManag.GetSystemTime();
				
		if ( SysDate != null ) {
		DateSpinner.setValue( SysDate );
		TimeSpinner.setValue( SysDate );	
		}

		if ( ProdConfig.ProductID == 11  ) {
		
		SetStr= pCmdManag.GetOutputPropertyStr( "_CURSOR_1_ENABLE" );
		if ( SetStr != null )
		CursorChkBox.setSelected( SetStr.equalsIgnoreCase( "ON" ) );	
			
		}
		else {
		
		SetStr = pCmdManag.GetOutputPropertyStr( "_CURSOR_ENABLE" );	
		boolean fIsCSR_Enabled = false;
		if ( SetStr != null )
		fIsCSR_Enabled = SetStr.equalsIgnoreCase ( "ON" );

		// With the cursor off, both pad boxes are cleared and enabled. With it on, the mode comes
		// from the checkbox state the frame already holds, and the other box is disabled to keep
		// the two exclusive.
		if ( ! fIsCSR_Enabled ) {
		CursorChkBox.setEnabled(true);
		AnotCursChkBox.setEnabled(true);
		CursorChkBox.setSelected(false);
		AnotCursChkBox.setSelected(false);
		CursPadMode = 0;
		}
		else {
		
		if ( AnotCursChkBox.isSelected() ) {
		CursPadMode = 2;
		CursorChkBox.setEnabled(false);	
		}
		else {
		CursPadMode = 1;
		AnotCursChkBox.setEnabled(false);	
		}
		
		}
		
		
		}
		
		if ( ProdConfig.IsSecurityDisplayAvailable() ) {

			if ( pSDPanel != null )
			pSDPanel.LoadControls(pCmdManag);
		
		}

		// Products other than 10 and 11 report one foreground kind: IMAGE, CURSOR or CLOCK selects
		// that checkbox, and any other value leaves all three cleared.
		if ( ( ProdConfig.ProductID != 11 ) && ( ProdConfig.ProductID != 10 ) ) {
		SetStr = pCmdManag.GetOutputPropertyStr("_FOREGROUND_ENABLE");
		
        FgImageChkBox.setSelected(false);
        ClockChkBox.setSelected(false);
        CursorChkBox.setSelected(false);
		
		if ( SetStr.equalsIgnoreCase("IMAGE") )
		FgImageChkBox.setSelected(true);
		else if ( SetStr.equalsIgnoreCase("CURSOR") )
		CursorChkBox.setSelected(true);
		else if ( SetStr.equalsIgnoreCase("CLOCK") )
		ClockChkBox.setSelected(true);
		
		}
		
		 fActionsAllowed = fPrevActionState;
		
	}
	
	/**
	 * Reads an int from a number spinner and throws ClassCastException if the spinner's model is
	 * not a SpinnerNumberModel.
	 */
	public static int GetSpinnerValue (JSpinner IntSpinner) {
		return ((SpinnerNumberModel)IntSpinner.getModel()).getNumber().intValue();
	}
	
	/**
	 * The full wall size in pixels, for example a 1920-pixel active width times 2 displays across
	 * gives 3840.
	 */
	public Dimension GetOutputResolution() {

		return new Dimension(
				pCmdManager.GetOutputProperty("_HORIZ_ACTIVE")
				*pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY"),
				pCmdManager.GetOutputProperty("_VERT_ACTIVE")
				*pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY")
				);

	}
	
	/**
	 * Builds all widgets and tabs once, choosing layouts and tabs by ProductID and ProductName.
	 * BgImgListHandler, pBgImgLayerSelector and pSDPanel are created only on some paths, which is
	 * why later code checks them for null.
	 */
	private void jbInit() throws Exception {
		
	      // Use the locale's default date pattern for the date spinner's editor.
		String datePat = ((SimpleDateFormat)DateFormat.getDateInstance()).toPattern();  
		DateSpinner.setEditor(new JSpinner.DateEditor(DateSpinner, datePat));
		TimeSpinner.setEditor(new JSpinner.DateEditor(TimeSpinner, "HH:mm:ss"));
		
		BgSrcTypeLabel = new JLabel();
		BgSrcTypeLabel.setForeground(SetupControlFrame.FLabelColor);

		BckgTabContainer = new JPanel( new GridBagLayout() );	
		FrgTabContainer = new JPanel( new GridBagLayout() );
		 
		CursorTabContainer = new JPanel( new GridBagLayout() );	
		ClockTabContainer = new JPanel( new GridBagLayout() );
		
		DateSizeBox = new JComboBox ( new String [] {"Small", "Large"} );
		
		// ProductID 11 with a product name other than the literal tested here offers Small and
		// Large. Others offer Normal and Large, and those strings are sent as the size value.
		if ( ( ProdConfig.ProductID == 11 ) && !ProdConfig.ProductName.equals("MediaWall 2900") )
		ClockSizeBox = new JComboBox ( new String [] {"Small", "Large"} );
		else
		ClockSizeBox = new JComboBox ( new String [] {"Normal", "Large"} );

	    NTSEditBtn.addActionListener(this);
		NTSEditBtn.setActionCommand("ntseditbt");
		NTSEditBtn.setFocusable(false);
        NTSEditBtn.setMargin(new Insets (2, 4, 2 ,4));
        NTSEditBtn.setText("Edit");
        
		NTSList.addActionListener(this);
		NTSList.setActionCommand("ntslistbox");
		NTSList.setMinimumSize( new Dimension (115, 21 ) );
		NTSList.setPreferredSize ( NTSList.getMinimumSize() );		
        
		FadeBtn.addActionListener(this);
		FadeBtn.setActionCommand( "fdbtn" );
		// The fade buttons call handleFadeEvent directly and skip the fActionsAllowed check that
		// the frame's actionPerformed applies.
		btnFadeUp.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				OperationControlFrame.this.handleFadeEvent(FADE_TYPE.FADE_UP, e);
			}
		});
		
		btnFadeDown.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				OperationControlFrame.this.handleFadeEvent(FADE_TYPE.FADE_DOWN, e);
			}
		});
		
		// Clock control panel attributes
		ClockSyncPanel.setLayout(new GridBagLayout());
		ClockSyncPanel.setBorder
		(    
				new TitledBorder(
				BorderFactory.createEtchedBorder( Color.white,new Color(148, 145, 140) )," Clock Synchronization")	

				
		);		
		
		ClockConfigPanel.setLayout(new GridBagLayout());
		ClockConfigPanel.setBorder
		(    
				new TitledBorder(
						BorderFactory.createEtchedBorder( Color.white,new Color(148, 145, 140) )," Clock Setup")	

				
		);
			
		InnerLayoutContainer.setLayout(new GridBagLayout());
		
		jLabel8.setText("Current Layout:");
		
		WLPrevBtn.setMargin(new Insets(2, 10, 2, 10));
		WLPrevBtn.setText("Previous");
		WLPrevBtn.setActionCommand("_wlprvbtn_");
		WLPrevBtn.addActionListener(this);

        WLayoutFilterBox.addActionListener(this);
		WLayoutFilterBox.setActionCommand("_wlfltbx_");
		
		WLLoadBtn.setText("Load");
		WLLoadBtn.setActionCommand("_wlldbtn_");
		WLLoadBtn.addActionListener(this);
		
		jPanel24.setLayout(gridBagLayout28);
		WLCurrentField.setHorizontalAlignment(JTextField.RIGHT);
		WLCurrentField.setMaximumSize(new Dimension(30, 21));
		WLCurrentField.setMinimumSize(new Dimension(30, 21));
		WLCurrentField.setPreferredSize(new Dimension(30, 21));
		WLCurrentField.setText(" 1");
		WLCurrentField.addActionListener(this);
		WLCurrentField.setActionCommand( WLBOX_ACTSTR );

		BgSrcColorRBtn = new JRadioButton ("Color");
		BgSrcDVIRBtn = new JRadioButton ("DVI");
		
		ButtonGroup SourGroup = new ButtonGroup();
		SourGroup.add(BgSrcColorRBtn);
		SourGroup.add(BgSrcDVIRBtn);
		
		BgSrcColorRBtn.addActionListener(this);
		BgSrcDVIRBtn.addActionListener(this);
		
		BgSrcColorRBtn.setActionCommand("_bgsrcactstr_");
		// Both background radio buttons get one command so actionPerformed handles them in a
		// single branch.
		BgSrcDVIRBtn.setActionCommand(BgSrcColorRBtn.getActionCommand());
		
		LayoutsContainer.setLayout(gridBagLayout31);
		WLNextBtn.setText("Next");
		WLNextBtn.setActionCommand("_wlnxtbtn_");
		WLNextBtn.addActionListener(this);
		
		jPanel23.setLayout(gridBagLayout29);
		
		WinLayoutContainer.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createBevelBorder
						(
						BevelBorder.RAISED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)
						)
						,BorderFactory.createEmptyBorder ( 2,2,2,2 )	
						)

		);

		
		WinLayoutContainer.setLayout(new BorderLayout());
		WinLayoutContainer.add(WLayoutManager.GetWindowLayoutPanel(), BorderLayout.CENTER);	
		
		LayoutsContainer.setBorder(
				new TitledBorder
				(
				BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140)),"  Window Layouts ")	

		);
	
		InnerLayoutContainer.add(
		WinLayoutContainer,new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 10, 0, 10), 0, 0));
		
		InnerLayoutContainer.add(
		jPanel23,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(0, 8, 0, 4), 0, 0));

		InnerLayoutContainer.add(
		jPanel24,new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(8, 3, 6, 4), 2, 0));

		jPanel23.add(
			WLayoutFilterBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(2, 2, 5, 0), 31, 0));		
		
		jPanel23.add(
		WLPrevBtn,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.CENTER, GridBagConstraints.NONE,new Insets(2, 112, 5, 0), 4, 0));

		jPanel23.add(
		WLNextBtn,new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.CENTER, GridBagConstraints.NONE,new Insets(2, 11, 5, 5), 16, 0));
		
		jPanel24.add(
		jLabel8,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.CENTER, GridBagConstraints.NONE,new Insets(5, 10, 5, 0), 0, 0));

		jPanel24.add(
		WLCurrentField,new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
		GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5, 10, 5, 0), 0, 0));

		jPanel24.add(
		WLLoadBtn,new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, 
		GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(5, 0, 5, 10), 0, 0));
		

		
		LayoutsContainer.add(
		jPanel25,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(10, 4, 4, 4), 0, 0));

		LayoutsContainer.add(
	    InnerLayoutContainer,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5, 4, 0, 4), 0, 5));

		TestPatternBox = new JComboBox();
		TestPatternBox.setMaximumSize( new Dimension (83, 21) );
		TestPatternBox.setMinimumSize( TestPatternBox.getMaximumSize() );
		TestPatternBox.setPreferredSize( TestPatternBox.getMaximumSize() );
		TestPatternBox.addActionListener(this);
		TestPatternBox.setActionCommand("_tptrnbx_");
		
		SetTimeBtn.setText("Set Date/Time");
		SetTimeBtn.addActionListener(this);
		SetTimeBtn.setActionCommand("_stsystimebtn_");
		
		ClockSizeBox.addActionListener(this);
		ClockSizeBox.setActionCommand("_clkszbx_");
		
		DateSizeBox.addActionListener(this);
		DateSizeBox.setActionCommand("_dateszbx_");

		ClockColorBox.addActionListener(this);
		ClockColorBox.setActionCommand("_clkclrbx_");
		
		DateColorBox.addActionListener(this);
		DateColorBox.setActionCommand("_dateclrbx_");
		
		DateFormatBox.addActionListener(this);
		DateFormatBox.setActionCommand("_datfrmtbtn_");
		
		ClckPosRBtn.addActionListener(this);
		ClckPosRBtn.setActionCommand("_clkposrbtn_");	
		DatePosRBtn.addActionListener(this);
		// Clock and Date position buttons share one command, and the ButtonGroup below keeps one
		// of them selected.
		DatePosRBtn.setActionCommand(ClckPosRBtn.getActionCommand());	

		ButtonGroup tgroup = new ButtonGroup();
		tgroup.add(ClckPosRBtn);
		tgroup.add(DatePosRBtn);	
		
		TZBox.addActionListener(this);
		TZBox.setActionCommand("_tmeznbtn_");	
		
		ShowSecCheckBox.addActionListener(this);
		MilTimeCheckBox.addActionListener(this);
		MilTimeCheckBox.setActionCommand("_clkfrmt_");
		// The seconds checkbox shares the clock format command, so toggling either sends the
		// combined format string.
		ShowSecCheckBox.setActionCommand(MilTimeCheckBox.getActionCommand() );
		
		ClockChkBox = new JCheckBox ( "Show Clock" );
		ClockChkBox.setActionCommand("__clckactstr");
		ClockChkBox.addActionListener(this);
		
		DateChkBox = new JCheckBox ( "Show Date" );
		DateChkBox.setActionCommand("__dateactstr");
		DateChkBox.addActionListener(this);
		
		// stateChanged routes by spinner name, so this name has to match the one it compares
		// against.
		SyncPeriodSpinner.setName("syncp_spnr");
		SyncPeriodSpinner.addChangeListener(this);
		
		EnableNFSCheckBox.addActionListener(this);
		EnableNFSCheckBox.setActionCommand("_enblclsync_");

		// Adds 25 zones from "UTC -12" to "UTC +12", so index i is offset i minus 12.
		for ( int i=-12; i<=12; i++ ) {

		if ( i >= 0 )	
			TZBox.addItem ("UTC +" + i);
			else
			TZBox.addItem ("UTC " + i);	
			
		}
	
//		 Synchronization panel layout
		ClockSyncPanel.add( EnableNFSCheckBox, 
				new GridBagConstraints (0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5,5,5,0), 0,0) );

		ClockSyncPanel.add
		( 
		new JLabel ( "Servers:" ), 
		new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5,10,5,0), 0, 0) 
		);

		ClockSyncPanel.add(
				NTSList , 
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5,5,5,0), 0,0) 
				);
		
		ClockSyncPanel.add(
		NTSEditBtn, 
		new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5,5,5,5), 0, 0) 
		);
		
		ClockSyncPanel.add(new JLabel 
				
				( "Sync.period:" ), 
				new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5,5,5,5), 0,0) 
				);
		

		ClockSyncPanel.add(
		SyncPeriodSpinner, 
		new GridBagConstraints (4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5,5,5,5), 10,3) 
		);
		
		ClockSyncPanel.add(new JLabel 
				
		( "Time zone:" ), 
		new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5,5,5,5), 0,0) 
		);
        
		ClockSyncPanel.add(TZBox , 
				new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5,5,5,6), 0,0) 
				);
		
		// Every clock field copies the date format box's preferred size so the column lines up.
		ClockSizeBox.setPreferredSize( DateFormatBox.getPreferredSize() );
		DateSizeBox.setPreferredSize( DateFormatBox.getPreferredSize() );
		ClockColorBox.setPreferredSize( DateFormatBox.getPreferredSize() );
		DateColorBox.setPreferredSize( DateFormatBox.getPreferredSize() );
		DateFormatBox.setPreferredSize( DateFormatBox.getPreferredSize() );
		DateSpinner.setPreferredSize( DateFormatBox.getPreferredSize() );
		TimeSpinner.setPreferredSize( DateFormatBox.getPreferredSize() );
		
		// ProductID 11 with a product name other than the literal tested here shows both clock and
		// date settings. Other products get the shorter clock-only layout.
		if ( ( ProdConfig.ProductID == 11 )
				&& !"MediaWall 2900".equals( ProdConfig.ProductName ) ) {
	
//			 Clock configuration panel layout 
			ClockConfigPanel.add
			(ClockChkBox,
			new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5,14,0,0), 0,0) );
			
			ClockConfigPanel.add
			(DateChkBox,
			new GridBagConstraints (0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5,14,0,0), 0,0) );
			
			ClockConfigPanel.add
			( MilTimeCheckBox, 
			new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5,14,0,0), 0,0) );
			
				ClockConfigPanel.add
				(
				ShowSecCheckBox,new GridBagConstraints
				(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5,14,0,0), 0,0)	
				);

			ClockConfigPanel.add( SetTimeBtn, 
					new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(5,14,10,0), 0,0) );
			
			
			ClockConfigPanel.add
			( new JLabel ( "Clock Size:" ), 
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  ClockSizeBox,
				new GridBagConstraints (2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(2,10,0,10), 10, 0) );
			
			ClockConfigPanel.add
			( new JLabel ( "Clock Color:" ), 
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  ClockColorBox, 
					new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
							new Insets(2,10,0,10), 10, 0) );
			
			ClockConfigPanel.add
			( new JLabel ( "Date Size:" ), 
			new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			( DateSizeBox, 
					new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
							new Insets(2,10,0,10), 10, 0) );

			ClockConfigPanel.add
			( new JLabel ( "Date Color:" ), 
			new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  DateColorBox,
				new GridBagConstraints (2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(2,10,0,10), 10, 0) );
			
			ClockConfigPanel.add
			( new JLabel ( "Date Format:" ), 
			new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			( DateFormatBox, 
					new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
							new Insets(2,10,0,10), 10, 0) );

			ClockConfigPanel.add
			( new JLabel ( "Date:" ), 
			new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  DateSpinner, 
				new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(2,10,0,10), 10, 0) );

			ClockConfigPanel.add
			( new JLabel ( "Time:" ), 
			new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  TimeSpinner, 
					new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
							new Insets(2,10,0,10), 10, 0) );
            
		}		
		else {
			
			// Clock configuration panel layout 
			ClockConfigPanel.add
			(ClockChkBox,
			new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5,14,0,0), 0,0) );
			
			
			ClockConfigPanel.add
			( MilTimeCheckBox, 
			new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5,14,0,0), 0,0) );
			
			if ( ProdConfig.ProductID == 11  ) { 
			
			ClockConfigPanel.add
			(
			ShowSecCheckBox,new GridBagConstraints
			(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5,14,0,0), 0,0)	
			);
			
			}
			
			ClockConfigPanel.add( SetTimeBtn, 
					new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(5,14,10,0), 0,0) );
			
			
			ClockConfigPanel.add
			( new JLabel ( "Size:" ), 
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  ClockSizeBox, 
				new GridBagConstraints (2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(2,10,0,10), 10, 0) );
			
			ClockConfigPanel.add
			( new JLabel ( "Color:" ), 
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  ClockColorBox,
				new GridBagConstraints (2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(2,10,0,10), 10, 0) );
			
			ClockConfigPanel.add
			( new JLabel ( "Date:" ), 
			new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  DateSpinner, 
				new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(2,10,0,10), 10, 0) );

			ClockConfigPanel.add
			( new JLabel ( "Time:" ), 
			new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(2,5,0,0), 0,0) );
			
			ClockConfigPanel.add
			(  TimeSpinner, 
				new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(2,10,0,10), 10, 0) );
			
		}		
			
		
		setTitle(" Operation Controls");
		this.setSize( 470, 620 );
		
		JPanel BgControlPanel = new JPanel( new GridBagLayout() );
		BgControlPanel.add ( new JLabel("Current Selection:"), new GridBagConstraints ( 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0) );
		BgControlPanel.add ( BgSrcTypeLabel, new GridBagConstraints ( 1, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0) );
		BgControlPanel.add ( new JLabel("Test Pattern:"), new GridBagConstraints ( 2, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0) );		
		BgControlPanel.add ( TestPatternBox, new GridBagConstraints ( 3, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0) );
		
		// Background tab contents and the test pattern list depend on the product. ProductID 11
		// with a product name other than the literal tested here also gets a layer strip and an
		// image list.
		switch ( ProdConfig.ProductID ) {

		case 10:
			
			TestPatternBox.setModel (new javax.swing.DefaultComboBoxModel (
					XLSTestPatternBoxItems ) );
			
			if ( ProdConfig.ProductName.equals("QuadView HDx") ) {
			TestPatternBox.addItem("MOIREX");
			JPanel BckgEdtrPanel = new JPanel(new FlowLayout ( FlowLayout.CENTER,15,2 ));
			BckgEdtrPanel.setBorder(new TitledBorder
					(
					BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140)),
		             " Source "));			
			
			
			BckgEdtrPanel.add(BgSrcColorRBtn);
			BckgEdtrPanel.add(BgSrcDVIRBtn);
			JPanel RGBPClrPanel = inpctr_frame.GetPicturePanel();
			RGBPClrPanel.setBorder(new TitledBorder
					(
							 BorderFactory.createEtchedBorder( Color.white, new Color(148, 145, 140) ),
					          " DVI Picture "
							));
			BckgTabContainer.add ( BckgEdtrPanel, new GridBagConstraints (0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
			BckgTabContainer.add ( pSolidColorPanel, new GridBagConstraints (0,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(3,0,0,0),0,0));
			BckgTabContainer.add ( RGBPClrPanel, new GridBagConstraints (0,2,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(3,0,0,0),0,0));
			
			JPanel TestPatternBtnsPanel = new JPanel (new GridBagLayout());
			TestPatternBtnsPanel.add  ( new JLabel ( "Test Pattern:" ), new GridBagConstraints ( 0,0,1,1,1.0,0.0, 
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0) );
			TestPatternBtnsPanel.add ( TestPatternBox, new GridBagConstraints ( 1,0,1,1,0.0,0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,0), 0,0) );
			BckgTabContainer.add( TestPatternBtnsPanel, new GridBagConstraints(0,3,1,1,1.0,1.0,
					GridBagConstraints.NORTH , GridBagConstraints.HORIZONTAL  , new Insets ( 0,5,5,5 ), 0, 0) );

			}
			else {
		    BckgTabContainer.add(BgControlPanel,new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(0,5,5,5),0,0));
			BckgTabContainer.add(pSolidColorPanel,new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0));
			}
	
			break;
		
		case 11:

		    if ( ProdConfig.ProductName.equals("MediaWall 2900") ) {
		    	
		       TestPatternBox.setModel (new javax.swing.DefaultComboBoxModel ( XLSTestPatternBoxItems ) );
			   BckgTabContainer.add ( BgControlPanel, new GridBagConstraints ( 0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0,5,5,5), 0,0) );
			   BckgTabContainer.add ( pSolidColorPanel, new GridBagConstraints ( 0, 1, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(5,0,5,0), 0,0) );
			   
			   JPanel FadePanel = new JPanel( new GridBagLayout() );
	           FadePanel.setBorder(new javax.swing.border.TitledBorder
				(
				BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140)),"" + " Fade" + "")	
				);
			
			   if (ProdConfig.fIsMW2900Family) {
				   FadePanel.add(btnFadeUp, new GridBagConstraints(0,0,1,1,1.0, 0.0,GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
				   FadePanel.add(btnFadeDown, new GridBagConstraints(0,1,1,1,1.0, 0.0,GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
				    FadePanel.add(new JLabel("Fade duration, sec.:"), new GridBagConstraints(1,0,1,1,1.0, 0.0,GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
		            FadePanel.add(FadeTimeSpinner, new GridBagConstraints(2,0,1,1,0.0, 0.0,GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(5,5,5,5), 3,3));
			   } else {
				   FadePanel.add(new JLabel("Fade output to the background"), new GridBagConstraints(1,0,1,1,1.0, 0.0,GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
				   FadePanel.add(FadeBtn, new GridBagConstraints(0,0,1,1,0.0, 0.0,GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
				   FadePanel.add(new JLabel("Fade duration, sec.:"), new GridBagConstraints(2,0,1,1,1.0, 0.0,GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0));
		            FadePanel.add(FadeTimeSpinner, new GridBagConstraints(3,0,1,1,0.0, 0.0,GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(5,5,5,5), 3,3));
			   }
			   BckgTabContainer.add ( FadePanel, new GridBagConstraints ( 0, 2, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, new Insets(5,0,5,0), 0,0) );
			   
		    }
		    else {
		    	
				TestPatternBox.setModel (new javax.swing.DefaultComboBoxModel
				(
						HadrianPatternBoxItems )	
				);

				pBgImgLayerSelector = new ImageLayerSelector( ImageLayerSelector.BG_LAYER_SEL_PANEL, this );
				
		    	BgImgListHandler = new ImageListHandler 
		    	(
		    			4, this, pParamChangeListener, null, null, CompID, ProdConfig	
		    	);
				
    		    BckgTabContainer.add
				(
						BgControlPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets (0, 5, 0, 5), 0,0)
				);
				
		    	BckgTabContainer.add
				(pSolidColorPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets (5, 5, 5, 5), 0,0)
				);
				
				BckgTabContainer.add
				( 
						pBgImgLayerSelector, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets (0, 5, 0, 5), 0,0) 
				);
		    	
			    BckgTabContainer.add
				( 
						BgImgListHandler, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets (0, 5, 0, 5), 0,0) 
				);
			    
		    }
		    
			break;

		default:
			TestPatternBox.setModel(new javax.swing.DefaultComboBoxModel
			(
					TestPatternBoxItems )	
			);

			BgImgListHandler = new ImageListHandler 
	    	(
	    			2, this, pParamChangeListener, null, null, CompID, ProdConfig	
	    	);
			
			BckgTabContainer.add( BgControlPanel, new GridBagConstraints ( 0,0,1,1,1.0,0.0, 
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,5,5,5), 0,0) );
			BckgTabContainer.add
			(pSolidColorPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0) 
			);
    	    BckgTabContainer.add
    	    (
    	    		BgImgListHandler, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(0,5,0,5), 0,0) 
    	    );
			
			break;
			
		} //switch
		
		getContentPane().add(SettingsTabPane, BorderLayout.CENTER);
		BckgTabContainer.setBorder
		(     
				new CompoundBorder
				(
						new TitledBorder( BorderFactory.createEtchedBorder(Color.white,	new Color(148,145,140)), " Background "),
						new EmptyBorder ( 5, 5, 5, 5 ) 
				)
		);
		
		SettingsTabPane.addTab("Background", BckgTabContainer);

		// Stays null except on ProductID 11. The foreground handler created next is replaced on
		// that path.
		pFgImgLayerSelector = null;
		
		FgImgListHandler = new ImageListHandler ( 1, 
				this, pParamChangeListener, this, FRG_POSPANEL_NAME, CompID, ProdConfig );

		CursorChkBox = new JCheckBox ( "Enable foreground cursor" );
		CursorChkBox.setActionCommand("__crsractstr");
		CursorChkBox.addActionListener(this);
		
		AnotCursChkBox = new JCheckBox ( "Annotator mode mouse pad" );
		AnotCursChkBox.setActionCommand(CursorChkBox.getActionCommand());
		AnotCursChkBox.addActionListener(this);
		
		FgImageChkBox = new JCheckBox ( "Enable foreground image" );
		FgImageChkBox.setActionCommand("__imgactstr");
		FgImageChkBox.addActionListener(this);
		
		// Case 11 has no break, so after building its layer strip and its own handler it continues
		// into default to share the foreground, groups, clock and cursor tabs. Only case 10 skips
		// those.
		switch ( ProdConfig.ProductID ) {

		case 11:
			
		 pFgImgLayerSelector = new ImageLayerSelector( ImageLayerSelector.FG_LAYER_SEL_PANEL, this );
		 
		 FgImgListHandler = new ImageListHandler ( 3, 
				this, pParamChangeListener, this, FRG_POSPANEL_NAME, CompID, ProdConfig );
		 
		default:

			FrgTabContainer.add
            (
            	FgImageChkBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            			new Insets(10, 5, 10, 5), 0,0) 
            );

		    if ( pFgImgLayerSelector != null )	
			FrgTabContainer.add( pFgImgLayerSelector, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
			GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets (0, 5, 5, 5), 0,0 ) );		    
			
	    	FrgTabContainer.add
		    (
	    		FgImgListHandler, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, 
				GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets (0, 5, 5, 5), 0,0)
		    );		
			
			
			if ( ProdConfig.ProductID != 11 )
			SettingsTabPane.addTab("Foreground", FrgTabContainer);
			
			SettingsTabPane.addTab("Window Groups", WGroupManager);
			
			// Clock position panel with its own name. On some products it has Clock and Date
			// buttons below, choosing which item it positions.
			ClockPosPanel =	new PositionPanel( 2, this, CLOCK_POSPANEL_NAME );
			JPanel ClockPosContainer;
			
			if ( ProdConfig.fIsMW2900Family ) {
				
				ClockPosContainer = ClockPosPanel;
				ClockPosPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), " Clock Position "));
			} else {
				JPanel ClockPosBtnsPanel = new JPanel (new FlowLayout( FlowLayout.LEFT, 5, 0 ));
				
				if ( !ProdConfig.fIsMW2900Family ) {
					ClockPosBtnsPanel.add(ClckPosRBtn);
					ClockPosBtnsPanel.add(DatePosRBtn);
				}
				
				JPanel PosPanel = new JPanel (new BorderLayout());
				PosPanel.add ( ClockPosBtnsPanel, BorderLayout.SOUTH );
				PosPanel.add ( ClockPosPanel, BorderLayout.CENTER );
				
				PosPanel.setBorder(new TitledBorder
						(
						BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140)),
		             " Position "));
				
				ClockPosContainer = PosPanel;
			}
			
		    ClockTabContainer.add( ClockConfigPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		    		GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets (0, 5, 5, 5), 0,0) );
		   
		    if ( ProdConfig.ProductID == 11 ) {
		    	
		    ClockTabContainer.add( ClockSyncPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
		    		GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets (0, 5, 5, 5), 0,0) );
		    ClockTabContainer.add( ClockPosContainer, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
		    		GridBagConstraints.NORTH,GridBagConstraints.BOTH, new Insets (0, 5, 5, 5), 0,0) );
		    
		    }
		    else 
		    ClockTabContainer.add( ClockPosContainer, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
		    GridBagConstraints.NORTH,GridBagConstraints.BOTH, new Insets (0, 5, 5, 5), 0,0) );	
			
			 if (ProdConfig.IsClockAvailable())
			 SettingsTabPane.addTab("Clock", ClockTabContainer);
			 
			 JPanel CSRBtnConPan = new JPanel( new FlowLayout ( FlowLayout.LEFT, 5, 10 ) );
			 CSRBtnConPan.add ( CursorChkBox );
			 CSRBtnConPan.setBorder( new EtchedBorder() );
			 CursorTabContainer.add(CSRBtnConPan, 
			 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					 new Insets ( 15,5,0,5 ), 0, 0));
			 
			 if ( ProdConfig.IsCursorAvailable() )
			 SettingsTabPane.addTab("Cursor", CursorTabContainer);
			 
			 
			 break;

		// ProductID 10 gets only a cursor tab with two pad checkboxes, plus the security display
		// tab when the configuration reports it available.
		case 10:

			 JPanel CSR_BtnPanel = new JPanel(new GridBagLayout());
			 CSR_BtnPanel.setBorder( new TitledBorder( " Enable foreground cursor " ) );
			 CursorChkBox.setText("Standard mouse pad");
			 CSR_BtnPanel.add( CursorChkBox, new GridBagConstraints ( 0,0,1,1,1.0,0.0, 
					 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0) );
			 CSR_BtnPanel.add( AnotCursChkBox, new GridBagConstraints ( 0,1,1,1,1.0,0.0, 
					 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0,0) );
			 CursorTabContainer.add( CSR_BtnPanel, new GridBagConstraints ( 0,0,1,1,1.0,1.0, 
					 GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(15,5,0,5), 0,0) );
			 if ( ProdConfig.IsCursorAvailable() )
			 SettingsTabPane.addTab("Cursor", CursorTabContainer);
		    
			 if ( ProdConfig.IsSecurityDisplayAvailable() ) {
				 
              pSDPanel = new SecurityDisplayControlPanel();				 
			  SettingsTabPane.addTab("Security Display", pSDPanel); 
			 }

            break;
			
		} //switch

		
		// The Layouts tab appears only on ProductID 11 with a product name other than the literal
		// tested here, and not when fSuperWall is set.
		if ( ( ProdConfig.ProductID == 11  ) && !"MediaWall 2900".equals( ProdConfig.ProductName ) 
				&& !ProdConfig.fSuperWall )
	    SettingsTabPane.addTab("Layouts", LayoutsContainer);
	
		// BgImgListHandler can be null here on products that never create it, and that null is
		// what gets registered.
		if ( pAccessManager != null ) {
		pAccessManager.RegisterComponent(AccessManager.OPER_BCKG_SOLIDCOLOR_PANEL, pSolidColorPanel);
		pAccessManager.RegisterComponent(AccessManager.OPER_BCKG_IMAGELIST_PANEL, BgImgListHandler);
		pAccessManager.RegisterComponent(AccessManager.OPER_CLOCKCONFIG_PANEL, ClockConfigPanel);
		pAccessManager.RegisterComponent(AccessManager.OPER_WINLAYOUT_PANEL, InnerLayoutContainer);
		}
		
	}

}
