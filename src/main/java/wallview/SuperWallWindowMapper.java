package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.TCmdProcessor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Maps the virtual windows of a super wall to the native windows of its regions. A native window
 * made global is one virtual window across all regions; otherwise each region that has it gives
 * one virtual window of its own. Virtual windows are numbered in native window order, region by
 * region. The map's entries are the VWIN_n values of superwall.config: "<region> <native window>
 * R" for a regional window (regions numbered from 1) and "0 <native window> G" for a global one.
 */
class SuperWallWindowMapper implements ActionListener
{
	String ImagePath;
	int RegionWinCount[]; // native windows of each region, 0 where the region did not answer
	JCheckBox GlobalBoxBuf[]; // one per native window
	JLabel LineupLabelBuf[][]; // [region][native window]: the virtual window number
	JPanel MapperPanel;

	SuperWallWindowMapper(TCmdProcessor CP, String[] RegionAddrBuf, String imp)
	{
		ImagePath=imp;
		RegionWinCount= new int[RegionAddrBuf.length];
		int MaxCount=0;

		for (int r=0; r<RegionAddrBuf.length; r++)
		{
			ProductConfiguration ProdCfg= new ProductConfiguration();
			try {
				WallView.GetProductConfiguration(CP, RegionAddrBuf[r], ProdCfg);
			}
			catch (RuntimeException e) {}	// the region did not answer: TotalWindows stays 0
			RegionWinCount[r]= ProdCfg.TotalWindows;
			MaxCount= Math.max(MaxCount, RegionWinCount[r]);
		}

		MapperPanel= new JPanel(new GridBagLayout());
		MapperPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		GlobalBoxBuf= new JCheckBox[MaxCount];
		LineupLabelBuf= new JLabel[RegionAddrBuf.length][MaxCount];

		AddMapperCell(new JLabel("Windows:"), 0, 0);
		AddMapperCell(new JLabel("Global:"), 0, 1);
		for (int r=0; r<RegionAddrBuf.length; r++)
			AddMapperCell(new JLabel("Region "+(r+1)+" ("+RegionAddrBuf[r]+"):"), 0, r+2);

		for (int w=0; w<MaxCount; w++)
		{
			AddMapperCell(new JLabel(String.valueOf(w+1), SwingConstants.CENTER), w+1, 0);
			GlobalBoxBuf[w]= new JCheckBox();
			GlobalBoxBuf[w].addActionListener(this);
			AddMapperCell(GlobalBoxBuf[w], w+1, 1);
			for (int r=0; r<RegionAddrBuf.length; r++)
				AddMapperCell(LineupLabelBuf[r][w]= new JLabel("", SwingConstants.CENTER), w+1, r+2);
		}

		SetChangesAllowed(false);
		UpdateWindowLineup();
	}

	private void AddMapperCell(Component Comp, int x, int y)
	{
		MapperPanel.add(Comp, new GridBagConstraints(x, y, 1, 1, 0, 0, x==0 ? GridBagConstraints.WEST :
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, x==0 ? 10 : 5, 5, 5), 10, 0));
	}

	/**
	 * Only a native window that every region has can be made global.
	 */
	public void SetChangesAllowed(boolean fAllowed)
	{
		for (int w=0; w<GlobalBoxBuf.length; w++)
		{
			boolean fEverywhere=true;
			for (int r=0; r<RegionWinCount.length; r++) fEverywhere&= (w<RegionWinCount[r]);
			GlobalBoxBuf[w].setEnabled(fAllowed && fEverywhere);
		}
	}

	/**
	 * Only the global entries count; every other native window stays regional.
	 */
	public void SetWindowBindingMap(String[] VWinBuf)
	{
		for (int w=0; w<GlobalBoxBuf.length; w++) GlobalBoxBuf[w].setSelected(false);

		for (int k=0; k<VWinBuf.length; k++)
		{
			StringTokenizer Tkn= new StringTokenizer(VWinBuf[k], " ");
			Tkn.nextToken();
			int w= Integer.parseInt(Tkn.nextToken());
			if (Tkn.nextToken().equals("G") && w<=GlobalBoxBuf.length) GlobalBoxBuf[w-1].setSelected(true);
		}

		UpdateWindowLineup();
	}

	public String[] GetWindowBindingMap()
	{
		ArrayList<String> Map= new ArrayList<String>();

		for (int w=1; w<=GlobalBoxBuf.length; w++)
			if (GlobalBoxBuf[w-1].isSelected()) Map.add("0 "+w+" G");
			else for (int r=0; r<RegionWinCount.length; r++)
				if (w<=RegionWinCount[r]) Map.add((r+1)+" "+w+" R");

		return(Map.toArray(new String[Map.size()]));
	}

	public JPanel GetMapperPanel()
	{
		return(MapperPanel);
	}

	/**
	 * Changes are allowed while the dialog is shown. Returns JOptionPane.OK_OPTION, CANCEL_OPTION
	 * or CLOSED_OPTION.
	 */
	public int ShowSetupDialog(JFrame Owner, String Title, String Message)
	{
		SetChangesAllowed(true);

		int Result= JOptionPane.showConfirmDialog(Owner, new Object[] {Message, MapperPanel}, Title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
				new ImageIcon(ResourceManager.GetResource(ImagePath, "logo_icon.gif")));

		SetChangesAllowed(false);
		return(Result);
	}

	/**
	 * Writes each virtual window's number under the native window and region(s) that show it.
	 */
	private void UpdateWindowLineup()
	{
		String Map[]= GetWindowBindingMap();

		for (int r=0; r<LineupLabelBuf.length; r++)
			for (int w=0; w<GlobalBoxBuf.length; w++) LineupLabelBuf[r][w].setText("");

		for (int k=0; k<Map.length; k++)
		{
			StringTokenizer Tkn= new StringTokenizer(Map[k], " ");
			int r= Integer.parseInt(Tkn.nextToken());
			int w= Integer.parseInt(Tkn.nextToken());
			for (int r2=0; r2<LineupLabelBuf.length; r2++)
				if (r==0 || r==r2+1) LineupLabelBuf[r2][w-1].setText(String.valueOf(k+1));
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		UpdateWindowLineup();
	}
}
