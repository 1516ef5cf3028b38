/*
 * Shows the channels of a MultiChannelProcessor as rows of a Swing table sorted by channel name,
 * and lets the user pick the current channel and switch channels on or off. The inner table model
 * reads each cell live from the channel objects. It pushes edits back to the processor, then
 * reloads itself and restores the selected row. A half-second Swing timer, started and stopped
 * through SetRefreshEnabled, repeats that reload so the connection, signal, status and latency
 * columns keep up with the channels. A custom renderer draws the radio button and the coloured
 * indicator squares, and a radio-button editor turns a click in the first column into a channel
 * change.
 */
package com.renberen.cmdproc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

class ChannelSetupPanel extends JPanel {

	static final long serialVersionUID = 1;

	private JTable ChannelTable;  /* Table to control  channels */
	private MultiChannelProcessor pMCProcessor; 
	
	private ChannelSetupModel ChnPaneModel;
	private ChannelTableEventListener TableEvnetListener; 
	private ChannelSetupCellRenderer ChnPaneRenderer;
	/**
	 * Created stopped; it ticks only after SetRefreshEnabled(true), and as a Swing timer its
	 * reload runs on the event thread.
	 */
	private Timer TableRefreshTimer = new Timer(500, new RefreshTimerListener());
	private ImageIcon MStatIcons[];
	
	/**
	 * Column indices used by the model and renderer; they must match the order of
	 * CHNINFO_CLMN_NAMES and CHNINFO_CLMN_WIDTH.
	 */
	private static final int COL_CURRENT = 0;
	private static final int COL_ENABLED = 1;
	private static final int COL_NAME = 2;
	private static final int COL_IPADDR = 3;
	private static final int COL_CONNECTED = 4;
	private static final int COL_INPUT_SIGNAL = 5;
	private static final int COL_STATUS = 6;
	private static final int COL_LATENCY = 7;
	private final String [] CHNINFO_CLMN_NAMES = {
			"Current", "Enabled", "Name ", "IP Address ", "Connected ", "Input Signal ", 
			"Status", "Latency "};
	/**
	 * Preferred pixel widths, one per column; the constructor indexes this by model column, so it
	 * needs at least as many entries as there are column names.
	 */
	private final int[] CHNINFO_CLMN_WIDTH = {40, 45, 100, 100, 60, 70, 40, 45};
	
	public ChannelSetupPanel(MultiChannelProcessor aMCProcessor, ChannelTableEventListener aEvent,
											ImageIcon[] aMStatIcons) {
		super();
		
		pMCProcessor = aMCProcessor;
		// The model constructor already loads the channel list while ChannelTable is still null,
		// which is why ReloadTableData checks for null.
		ChnPaneModel = new ChannelSetupModel();
		ChnPaneRenderer = new ChannelSetupCellRenderer();
		TableEvnetListener = aEvent; 
		MStatIcons = aMStatIcons; 
		ChannelTable = new JTable(ChnPaneModel) ;
		// Only columns whose class is Object reach this renderer; Enabled and Status declare
		// Boolean and ImageIcon, so JTable's own checkbox and icon renderers draw them.
		ChannelTable.setDefaultRenderer(Object.class, ChnPaneRenderer);
		ChannelTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		// Leaves room for the 11-pixel indicator and the radio button: with a 12-point font the
		// row is max(12,16)+4 = 20 pixels.
		ChannelTable.setRowHeight(Math.max(ChannelTable.getFont().getSize(),16)+4);
		ChannelTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ChannelTable.setRowSelectionAllowed(false);
		ChannelTable.setCellSelectionEnabled (false);
		ChannelTable.setForeground(new Color(0, 0, 164));
		JScrollPane Scroller = new JScrollPane(ChannelTable);
		setLayout(new BorderLayout());
		add(Scroller, BorderLayout.CENTER);
		TableColumnModel columnModel = ChannelTable.getColumnModel();
        JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        // Column 0 edits through a radio button and column 1 through a centred checkbox; the model
        // marks every other column read-only.
        columnModel.getColumn(0).setCellEditor(new RadioBtnCellEditor());
        columnModel.getColumn(1).setCellEditor(new DefaultCellEditor(checkBox));
		int TableColCount = ChnPaneModel.getColumnCount();
		for (int c=0; c < TableColCount; c++) 
			columnModel.getColumn(c).setPreferredWidth(CHNINFO_CLMN_WIDTH[c]);
	}

	public void SetTableColor(Color aBackground) {
		// A null colour falls back to the panel's own background.
		if (aBackground != null) 
			ChannelTable.setBackground(aBackground);
		else
			ChannelTable.setBackground(getBackground());
	}
	
	public void SetRefreshEnabled(boolean aEnable) {
		if (aEnable) 
			TableRefreshTimer.start();
		else
			TableRefreshTimer.stop();
	}
	
	class ChannelSetupModel extends AbstractTableModel {
		
		static final long serialVersionUID = 1;
		
		/**
		 * Commanders in ascending name order; row i of the table is ChannelList[i].
		 */
		ChannelCommander[] ChannelList;
		
		public ChannelSetupModel() {
			ReloadTableData();
		}
		
		/**
		 * Rebuilds the sorted list from the processor and tells the table that all data changed,
		 * while keeping the previously selected row index.
		 */
		public void ReloadTableData() {
			int SelRow = 0;
			ChannelCommander[] TempCmdList = pMCProcessor.GetChannelList();
			String [] ChannelNames = new String[TempCmdList.length];
			for (int i = 0; i < ChannelNames.length; i++)
				ChannelNames[i] = TempCmdList[i].GetChannelName();
			Arrays.sort(ChannelNames);
			ChannelList = new ChannelCommander[ChannelNames.length];
			// Maps each sorted name back to its commander by scanning the whole unsorted list;
			// when two channels share a name, both sorted slots end up holding the last commander
			// with that name.
			for (int i = 0; i < ChannelNames.length; i++)
					for (int c = 0; c < TempCmdList.length; c++) {
						if (ChannelNames[i].equals(TempCmdList[c].GetChannelName())) 
							ChannelList[i] = TempCmdList[c];
					}
			// Read before fireTableDataChanged, because that notification clears the table's
			// selection.
			if (ChannelTable != null) 
				SelRow = ChannelTable.getSelectedRow();
			fireTableDataChanged();
			// Restores the same row index, not the same channel, so after the order changes it can
			// land on another channel.
			if (ChannelTable != null)  
				ChannelTable.changeSelection(SelRow, 0, false, false);
		}			

		public String getColumnName(int aColumn) {
			return CHNINFO_CLMN_NAMES[aColumn];
		}
		
		/**
		 * Boolean for Enabled makes JTable show a checkbox, and ImageIcon for Status lets JTable
		 * draw the icon.
		 */
		public Class getColumnClass(int aColIndex) {
			Class typeObj = Object.class;
			if (aColIndex == COL_ENABLED)
				typeObj = Boolean.class;
			if (aColIndex == COL_STATUS)
				typeObj = ImageIcon.class;
			return typeObj;
		}
		
		public boolean isCellEditable(int aRow, int aCol) {
			if (aCol == COL_CURRENT || aCol == COL_ENABLED)
				return true;
			else
				return false;
		}
		
		/**
		 * Edits to columns other than Current and Enabled are ignored.
		 */
		public void setValueAt(Object aValue, int aRow, int aCol) {
			switch (aCol) {
				case  COL_CURRENT : {
					// aValue is not read here: any commit in the Current column selects this row's
					// channel, but only if that channel is both enabled and connected; otherwise
					// nothing changes.
					if (ChannelList[aRow].IsChannelEnabled() && ChannelList[aRow].IsChannelConnected()) {
						// The wait cursor spans the switch, the reload and the listener call, all
						// of which run on the calling thread.
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						pMCProcessor.SetSelChannel(ChannelList[aRow].GetChannelName());
						ChnPaneModel.ReloadTableData();
						if (TableEvnetListener != null) 
							TableEvnetListener.CurrentChannelChanged(pMCProcessor.GetSelChannelAttributes()[2]);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}	
					break;
				}
				case  COL_ENABLED : {
					// Column 0 tells whether this row is the current channel; the current channel
					// keeps its enabled state, and a warning is shown instead.
					if ( ((Boolean) getValueAt(aRow,0)).booleanValue()) {
						JOptionPane.showMessageDialog(ChannelSetupPanel.this, 
								"Current channel can not be disabled", " Disable channel", 
										JOptionPane.WARNING_MESSAGE);
						break;
					}	
					ChannelList[aRow].SetChannelEnabled(((Boolean) aValue).booleanValue());
					ChnPaneModel.ReloadTableData();
					break;
				}
			}
		}
		
		public Object getValueAt(int aRow, int aCol) {
			Object ObjToReturn = null;
			switch (aCol) {
				// A row counts as current when its name equals the first selected-channel
				// attribute.
				case  COL_CURRENT : {
					ObjToReturn = new Boolean(
							ChannelList[aRow].GetChannelName().equals(pMCProcessor.GetSelChannelAttributes()[0]));
					break;
				}
				case  COL_ENABLED : {
					ObjToReturn = new Boolean(ChannelList[aRow].IsChannelEnabled());
					break;
				}
				case  COL_NAME : {
					ObjToReturn = new String(ChannelList[aRow].GetChannelName());
					break;
				}
				case  COL_IPADDR : {
					ObjToReturn = new String(ChannelList[aRow].GetChannelURL());
					break;
				}
				case  COL_CONNECTED : {
					ObjToReturn = new Boolean(ChannelList[aRow].IsChannelConnected());
					break;
				}
				case COL_INPUT_SIGNAL : {
					ObjToReturn = new Boolean(ChannelList[aRow].IsInputTimingValid());
					break;
				}
				case  COL_STATUS : {
					int MStatus = ChannelList[aRow].GetMachineStatus();
					// With four icons, status 2 shows MStatIcons[2], while status 4 or -1 shows
					// "?".
					if (MStatus == -1 || MStatus >= MStatIcons.length) 
						ObjToReturn = "?";
					else
						ObjToReturn = MStatIcons[MStatus];
					break;
				}
				case  COL_LATENCY : {
					// The last command execution time is shown only for connected channels.
					if (ChannelList[aRow].IsChannelConnected()) 
						ObjToReturn = String.valueOf(ChannelList[aRow].GetLastCmdExeTime());
					else 
						ObjToReturn = "?";
					break;
				}
			}
			return ObjToReturn;
		}
		
		public int getColumnCount() {
			return CHNINFO_CLMN_NAMES.length;
		}
	
		public int getRowCount() {
			return ChannelList.length;
		}
		
	}
	
	
	/**
	 * Each tick rebuilds the model so live values refresh; ReloadTableData keeps the selected row.
	 */
	class RefreshTimerListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ChnPaneModel.ReloadTableData();
		}
	}
	
	
	class ChannelSetupCellRenderer extends DefaultTableCellRenderer {

		static final long serialVersionUID = 1;

        public Component getTableCellRendererComponent(
                            JTable table, Object value,
                            boolean isSelected, boolean hasFocus,
                            int row, int column) {
        	
        	Component rComponent = new JLabel("???");
        	
            switch (column) {
	            case COL_CURRENT : {
					// A new radio button is made on each call, checked when the row is the current
					// channel, and given the selection colour when the cell is selected.
					JRadioButton vRadiBtn = new JRadioButton();
					vRadiBtn.setHorizontalAlignment(JRadioButton.CENTER);
					if (isSelected)
						vRadiBtn.setBackground(table.getSelectionBackground());
					if (((Boolean) value).booleanValue())
						vRadiBtn.setSelected(true);
					rComponent = vRadiBtn;
					break;
	            }
	            case COL_CONNECTED : 
	            case COL_INPUT_SIGNAL : {
					// An 11x11 bevelled square, green for true and red for false, centred by a
					// FlowLayout with a 3-pixel vertical gap.
					JPanel vPanel = new JPanel();
					vPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
							Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)));
					if (((Boolean) value).booleanValue())
						vPanel.setBackground(Color.GREEN);
					else
						vPanel.setBackground(Color.RED);
					vPanel.setPreferredSize(new Dimension (11,11));
					vPanel.setMaximumSize(new Dimension (11,11));
					vPanel.setMinimumSize(new Dimension (11,11));
					JPanel ret = new JPanel (new FlowLayout(FlowLayout.CENTER, 0, 3));
					// Calls the inherited renderer only to borrow the background it would use, so
					// indicator cells match selected and unselected rows.
					ret.setBackground(super.getTableCellRendererComponent(table, value, 
										isSelected, hasFocus, row, column).getBackground());
			        ret.add(vPanel, null);
					rComponent = ret;
					break;
	            }
	            default: {
					// The shared label is reset to the table background first; the inherited call
					// then applies selection colours when the cell is selected.
					setHorizontalAlignment(CENTER);
					setBackground(table.getBackground());
					rComponent = super.getTableCellRendererComponent(table, value, 
							isSelected, hasFocus, row, column);
					break;
	            }
            }		
            return rComponent;
        }
	}
	
	  /**
	   * Replaces DefaultCellEditor's checkbox with a radio button, so column 0 edits with the same
	   * control the renderer draws.
	   */
	  class RadioBtnCellEditor extends DefaultCellEditor {
		  
		  static final long serialVersionUID = 1;
		  
          final JRadioButton RBtn = new JRadioButton();

		  
          public RadioBtnCellEditor() {
                  // DefaultCellEditor needs a component in its constructor; that checkbox is
                  // replaced at once by RBtn and a new delegate.
                  super(new JCheckBox());
                  RBtn.setHorizontalAlignment(JCheckBox.CENTER);
                  editorComponent = RBtn;
                  delegate = new EditorDelegate() {

					static final long serialVersionUID = 1;

                	  // Accepts a Boolean or the string "true"; anything else, including null,
                	  // leaves the button unselected.
                	  public void setValue(Object value) {
                		  boolean BtnSelection = false;
                		  if (value instanceof Boolean)
                			  BtnSelection = ((Boolean) value).booleanValue();
                		  else 
                		  if (value instanceof String)
                			  BtnSelection = ((String) value).equals("true");
                          RBtn.setSelected(BtnSelection);
                          }
                          public Object getCellEditorValue() {
                        	  return RBtn.isSelected();
                              }
                          };
                  // The delegate's action handler stops editing, so one click commits at once and
                  // reaches setValueAt for the Current column.
                  RBtn.addActionListener(delegate);
          }
  }	
}
