package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.vscreen.FortePanelEvent;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * The library of pre-defined window layouts the unit holds. One layout at a time is shown on
 * the layout panel, its windows carrying the inputs they will show; a click on a window steps
 * its input on. Layouts are numbered as the unit numbers them: from 0 on the older products
 * and from 1 on the newer.
 */
class WindowLayoutManager implements FortePanelEvent {

	private LayoutDescriptor [] LayoutMap = new LayoutDescriptor[0];
	private ForteVirtualWindowPanel WLPanel;
	private int FirstLayoutNumber;
	// Index into LayoutMap, -1 while there is no layout.
	private int CurrentLayout = -1;
	private int ViewFilter = 0;
	// Input of each window of the current layout, from as many inputs as there are windows.
	private int [] InputMap;

	public WindowLayoutManager(int TotalInputs) {
		this(TotalInputs, 0, null);
	}

	/**
	 * Each window shows its own input here, so there are as many inputs as windows.
	 * WindowMenu, when not null, is shown on a right click on a window.
	 */
	public WindowLayoutManager(ProductConfiguration ProdConfig, JPopupMenu WindowMenu) {
		this(ProdConfig.TotalWindows, 1, WindowMenu);
	}

	private WindowLayoutManager(int TotalWindows, int FirstLayoutNumber, JPopupMenu WindowMenu) {
		this.FirstLayoutNumber = FirstLayoutNumber;
		InputMap = new int[TotalWindows];
		WLPanel = new ForteVirtualWindowPanel(TotalWindows);
		// The layouts are fixed: their windows are neither moved nor resized here.
		WLPanel.SetWindowMovingEnabled(0, false);
		WLPanel.SetWindowResizable(0, false);
		WLPanel.SetWindowMenu(WindowMenu);
		WLPanel.AddFortePanelEventListener(this);
		WLPanel.VSetWindowEnabled(0, false);
	}

	public void SetLayoutMap(LayoutDescriptor [] Layouts) {
		LayoutMap = Layouts == null ? new LayoutDescriptor[0] : Layouts;
		CurrentLayout = LayoutMap.length > 0 ? 0 : -1;
		ResetInputs();
	}

	public ForteVirtualWindowPanel GetWindowLayoutPanel() {
		return WLPanel;
	}

	/** Only layouts of this many windows are browsed; 0 browses them all. */
	public void SetViewFilter(int WindowCount) {
		ViewFilter = WindowCount;
	}

	/** Returns the number of the layout shown, or -1 when no layout passes the filter. */
	public int LoadNextLayout() {
		return Step(1);
	}

	public int LoadPreviousLayout() {
		return Step(-1);
	}

	/**
	 * Shows the layout of this number, the nearest one where there is none; returns the number
	 * shown, -1 when there are no layouts.
	 */
	public int LoadLayout(int LayoutNumber) {
		if ( LayoutMap.length == 0 )
			return -1;
		CurrentLayout = Math.max(0, Math.min(LayoutMap.length - 1, LayoutNumber - FirstLayoutNumber));
		ResetInputs();
		LoadCurrentLayout();
		return CurrentLayout + FirstLayoutNumber;
	}

	/** Draws the current layout again, e.g. after the panel's aspect ratio changed. */
	public void LoadCurrentLayout() {
		WLPanel.VSetWindowEnabled(0, false);
		if ( CurrentLayout < 0 )
			return;
		LayoutMap[CurrentLayout].LoadLayout(WLPanel);
		for ( int w = 1; w <= WindowCount(); w++ )
			WLPanel.SetSourceTypeTag(w, "IN " + InputMap[w - 1]);
	}

	/**
	 * "layout input1 input2 ...": the layout's number, then the input of each of its windows.
	 * Null when two windows show the same input.
	 */
	public String GetCurrentLayoutDescription() {
		if ( CurrentLayout < 0 )
			return null;
		String Desc = String.valueOf(CurrentLayout + FirstLayoutNumber);
		for ( int w = 0; w < WindowCount(); w++ ) {
			for ( int v = 0; v < w; v++ )
				if ( InputMap[v] == InputMap[w] )
					return null;
			Desc += " " + InputMap[w];
		}
		return Desc;
	}

	private int Step(int Dir) {
		for ( int n = 1; n <= LayoutMap.length; n++ ) {
			int i = ((CurrentLayout + Dir*n) % LayoutMap.length + LayoutMap.length) % LayoutMap.length;
			if ( ViewFilter == 0 || LayoutMap[i].GetWindowCount() == ViewFilter )
				return LoadLayout(i + FirstLayoutNumber);
		}
		return -1;
	}

	// Windows of the current layout the panel can show.
	private int WindowCount() {
		return Math.min(LayoutMap[CurrentLayout].GetWindowCount(), InputMap.length);
	}

	// Window n starts with input n.
	private void ResetInputs() {
		for ( int w = 0; w < InputMap.length; w++ )
			InputMap[w] = w + 1;
	}

	public void PanelMouseStatus(ForteVirtualWindowPanel PanelRef, int WindowNum, MouseEvent me) {
		if ( me.getID() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseEvent.BUTTON1 && CurrentLayout >= 0 ) {
			InputMap[WindowNum - 1] = InputMap[WindowNum - 1] % InputMap.length + 1;
			WLPanel.SetSourceTypeTag(WindowNum, "IN " + InputMap[WindowNum - 1]);
		}
	}

	public void CurrentWindowChanged(ForteVirtualWindowPanel PanelRef, int WindowNum) {
	}

	public void WindowConstraintsChanged(ForteVirtualWindowPanel PanelRef, int WindowNum, int XPos, int YPos, int Width, int Height, boolean isFinal) {
	}
}
