package wallview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the wall as a grid of displays. Modes 1 (background) and 2 (foreground) add X and Y
 * spinners for a position in wall pixels; both carry the given name and report to the given
 * listener, and the display holding the position is highlighted. Mode 3 shows the grid only.
 */
public class PositionPanel extends JPanel implements ChangeListener
{
	static final long serialVersionUID = 1L;
	private GridPanel WallGrid = new GridPanel(11);
	private JSpinner XSpinner, YSpinner;
	private Dimension GridSize = new Dimension(1, 1);
	private Dimension PixelArea = new Dimension(1, 1);
	private Point Position = new Point();

	public PositionPanel(int Mode)
	{
		this(Mode, null, null);
	}

	public PositionPanel(int Mode, ChangeListener Listener, String Name)
	{
		super(new BorderLayout());
		add(WallGrid, BorderLayout.CENTER);
		WallGrid.SetRegion(0);
		if(Mode == 3)
			return;

		XSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 0, 1));
		YSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 0, 1));
		JPanel SpnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
		SpnPanel.add(new JLabel("X:"));
		SpnPanel.add(XSpinner);
		SpnPanel.add(new JLabel("Y:"));
		SpnPanel.add(YSpinner);
		add(SpnPanel, BorderLayout.SOUTH);
		for(JSpinner Spnr : new JSpinner[] {XSpinner, YSpinner})
		{
			Spnr.setName(Name);
			Spnr.setPreferredSize(new Dimension(65, 21));
			if(Listener != null)
				Spnr.addChangeListener(Listener);
			Spnr.addChangeListener(this);
		}
	}

	/**
	 * WallGrid width is the number of displays across and height the number down; PixelArea is the
	 * whole wall in pixels and bounds the spinners. Setting the spinners fires their listeners.
	 */
	public void Init(Dimension WallGridSize, Point Pos, Dimension WallPixelArea)
	{
		// GridPanel divides by both digits, so each is kept at 1 to 9.
		GridSize = new Dimension(Math.min(9, Math.max(1, WallGridSize.width)), Math.min(9, Math.max(1, WallGridSize.height)));
		PixelArea = new Dimension(Math.max(1, WallPixelArea.width), Math.max(1, WallPixelArea.height));
		Position = new Point(Pos);
		WallGrid.GridPattern = GridSize.height * 10 + GridSize.width;
		if(XSpinner != null)
		{
			((SpinnerNumberModel)XSpinner.getModel()).setMaximum(new Integer(WallPixelArea.width));
			((SpinnerNumberModel)YSpinner.getModel()).setMaximum(new Integer(WallPixelArea.height));
			XSpinner.setValue(new Integer(Pos.x));
			YSpinner.setValue(new Integer(Pos.y));
		}
		ShowPosition();
	}

	public Point GetPosition()
	{
		if(XSpinner != null)
			Position = new Point(((Number)XSpinner.getValue()).intValue(), ((Number)YSpinner.getValue()).intValue());
		return new Point(Position);
	}

	public void stateChanged(ChangeEvent e)
	{
		ShowPosition();
	}

	// Highlights the display the position falls on, counted row by row from 1; mode 3 lights all
	private void ShowPosition()
	{
		if(XSpinner == null)
		{
			WallGrid.SetRegion(0);
			return;
		}
		Point Pos = GetPosition();
		int Col = Math.min(GridSize.width - 1, Math.max(0, Pos.x * GridSize.width / PixelArea.width));
		int Row = Math.min(GridSize.height - 1, Math.max(0, Pos.y * GridSize.height / PixelArea.height));
		WallGrid.SetRegion(Row * GridSize.width + Col + 1);
	}
}
