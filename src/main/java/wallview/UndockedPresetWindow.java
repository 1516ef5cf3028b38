package wallview;

import com.renberen.cmdmngr.ProductConfiguration;

import java.awt.Container;
import java.awt.event.ActionListener;

/**
 * The preset buttons of the virtual screen in a window of their own: MWVirtualScreen shows it
 * while the screen is too narrow for its standard bottom panel. Buttons, names and highlight work
 * as on the virtual screen; dragging the strip moves the window.
 */
class UndockedPresetWindow extends MWVirtualScreen
{
	static final long serialVersionUID = 1L;

	public UndockedPresetWindow(String ImgPath, Container pframe, ProductConfiguration cfg, ActionListener pevent, ActionListener naviapal_evt)
	{
		super(ImgPath, pframe, cfg, pevent, naviapal_evt);
		setTitle(" Presets");
		setResizable(false);
		BottomPanel = pStdBottomPanel;
		// The strip is as wide as its buttons need; it is not resized like the virtual screen.
		BottomPanel.SetTileImages(BottomPanel.getPreferredSize().width, BOTTOM_TILES_STD, null);
		BottomPanel.SetResizeEnabled(false);
		getContentPane().add(BottomPanel);
		pack();
		setLocationRelativeTo(null);
	}
}
