package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.gmodules.CustomColorEditor;
import com.renberen.gmodules.WindowControlFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The background colour buttons: eight preset colours and a custom one, edited through
 * CustomColorEditor. A click sets the background source to the button's name, or to "R G B"
 * for the custom colour.
 */
class SolidColorPanel extends JPanel implements ActionListener {

	static final long serialVersionUID = 1L;
	static final String CUSTOM_COLOR_NAME = "Custom Color";
	private static final String BG_CUSTOM_EDIT_STR = "_bgcstmclred_";

	private static final String [] PRESET_NAMES = 
	{"Black", "White", "Red", "Green", "Blue", "Yellow", "Cyan", "Magenta"};
	private static final Color [] PRESET_COLORS = {
		WindowControlFrame.CLR_TARGET_BLACK, WindowControlFrame.CLR_TARGET_WHITE, 
		WindowControlFrame.CLR_TARGET_RED, WindowControlFrame.CLR_TARGET_GREEN, 
		WindowControlFrame.CLR_TARGET_BLUE, WindowControlFrame.CLR_TARGET_YELLOW, 
		WindowControlFrame.CLR_TARGET_CYAN, WindowControlFrame.CLR_TARGET_MAGENTA
	};

	int CompID;
	ProductConfiguration ProdConfig;
	ParameterChangeListener pParamChangeListener;

	ButtonGroup ColorBtnGroup = new ButtonGroup();
	JToggleButton [] ColorBtns = new JToggleButton[PRESET_NAMES.length + 1];
	JToggleButton CustomBtn;
	// Selecting this button, which is never shown, deselects all the others.
	JToggleButton HiddenBtn = new JToggleButton();
	JButton CustomClrEditBtn = new JButton();

	SolidColorPanel(int CompID, ProductConfiguration ProdConfig, String ResPath, ParameterChangeListener PrmChLst) {

		this.CompID = CompID;
		this.ProdConfig = ProdConfig;
		pParamChangeListener = PrmChLst;

		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
		setBorder(BorderFactory.createRaisedBevelBorder());

		// The last button is the custom one, which starts with the desktop colour.
		for ( int i = 0; i < ColorBtns.length; i++ ) {
			JToggleButton Btn = ColorBtns[i] = new JToggleButton();
			boolean fCustom = i == PRESET_NAMES.length;
			Btn.setName( fCustom ? CUSTOM_COLOR_NAME : PRESET_NAMES[i] );
			Btn.setBackground( fCustom ? SystemColor.desktop : PRESET_COLORS[i] );
			Btn.setToolTipText(Btn.getName());
			Btn.setMargin(new Insets(2, 2, 2, 2));
			Btn.setContentAreaFilled(false);
			Btn.setOpaque(true);
			Btn.setFocusable(false);
			Btn.setPreferredSize(new Dimension(22, 20));
			Btn.setBorder(null);
			Btn.addActionListener(this);
			ColorBtnGroup.add(Btn);
			add(Btn);
		}
		CustomBtn = ColorBtns[PRESET_NAMES.length];
		ColorBtnGroup.add(HiddenBtn);

		// Loads "clr_chooser_unp.gif" and "clr_chooser_prs.gif" from the resource folder.
		WindowControlFrame.SetFButtonStyle(ResPath, CustomClrEditBtn, "clr_chooser");
		CustomClrEditBtn.setToolTipText("Edit custom color");
		CustomClrEditBtn.addActionListener(this);
		add(CustomClrEditBtn);
	}

	/**
	 * Selects the button whose colour is c; when none is, the custom button takes c. Null
	 * deselects them all. Returns the name of the button selected.
	 */
	public String SelColor(Color c) {

		if ( c == null ) {
			HiddenBtn.setSelected(true);
			return null;
		}

		for ( int i = 0; i < PRESET_COLORS.length; i++ )
			if ( PRESET_COLORS[i].equals(c) ) {
				ColorBtns[i].setSelected(true);
				return ColorBtns[i].getName();
			}

		CustomBtn.setBackground(c);
		CustomBtn.setSelected(true);
		return CustomBtn.getName();
	}

	public void actionPerformed(ActionEvent e) {

		// The editor hands the chosen colour over as the event's source. A selected custom
		// button sends it at once.
		if ( BG_CUSTOM_EDIT_STR.equals(e.getActionCommand()) ) {
			CustomBtn.setBackground((Color)e.getSource());
			if ( CustomBtn.isSelected() )
				CustomBtn.doClick();
			return;
		}

		if ( e.getSource() == CustomClrEditBtn ) {
			new CustomColorEditor(this, this, BG_CUSTOM_EDIT_STR, CustomBtn.getBackground());
			return;
		}

		String Param = ((JToggleButton)e.getSource()).getName();

		if ( e.getSource() == CustomBtn ) {
			// Where OperationControlFrame reads the colour back divided by 4, it is sent times 4.
			int Scale = ( ProdConfig.ProductID == 10 || "MediaWall 2900".equals(ProdConfig.ProductName) ) ? 4 : 1;
			Color c = CustomBtn.getBackground();
			Param = c.getRed()*Scale + " " + c.getGreen()*Scale + " " + c.getBlue()*Scale;
		}

		pParamChangeListener.ParameterChanged(CompID, -1, 256, Param);
	}
}
