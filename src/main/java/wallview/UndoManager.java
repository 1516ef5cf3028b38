package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the window states of the wall from before each change of the layout (a move, full screen,
 * on/off, priority, preset recall), so that Undo can put them back one after the other. A state is
 * taken from the window properties the command manager read last.
 */
public class UndoManager
{
	ForteVirtualWindowPanel pVirtualPanel;
	CmnCmdManager pCmdManager;
	Stack<int[][]> StateStack = new Stack<int[][]>();
	boolean fEnabled = true;

	public UndoManager(ForteVirtualWindowPanel VirtualPanel, CmnCmdManager CmdManager)
	{
		pVirtualPanel = VirtualPanel;
		pCmdManager = CmdManager;
	}

	// While disabled, PushCurrentState keeps nothing.
	public void SetEnabled(boolean fEn)
	{
		fEnabled = fEn;
	}

	public boolean IsStackEmpty()
	{
		return StateStack.isEmpty();
	}

	// Row n-1 holds window n: x, y, width, height, 1 when on, priority.
	public void PushCurrentState()
	{
		if (!fEnabled)
			return;
		int[][] State = new int[pVirtualPanel.GetWindowCount()][];
		for (int i = 1; i <= State.length; i++)
			State[i-1] = new int[] {
				pCmdManager.GetWindowProperty(i, "WINPROP_DESTINATION_X"),
				pCmdManager.GetWindowProperty(i, "WINPROP_DESTINATION_Y"),
				pCmdManager.GetWindowProperty(i, "WINPROP_DESTINATION_WIDTH"),
				pCmdManager.GetWindowProperty(i, "WINPROP_DESTINATION_HEIGHT"),
				"ON".equals(pCmdManager.GetWindowPropertyStr(i, "WINPROP_ENABLE")) ? 1 : 0,
				pCmdManager.GetWindowProperty(i, "WINPROP_PRIORITY") };
		StateStack.push(State);
	}

	/**
	 * Sends the last kept state to the unit in one batch: the rectangle and on/off state of each
	 * exposed window, then the priorities from the top level down. The caller has the windows read
	 * again.
	 */
	public void PopState()
	{
		if (StateStack.isEmpty())
			return;
		int[][] State = StateStack.pop();
		ProductConfiguration pc = pCmdManager.GetProductConfiguration();
		ArrayList<Integer> Cmds = new ArrayList<Integer>();
		ArrayList<String> Args = new ArrayList<String>();
		for (int i = 1; i <= State.length; i++) {
			if (!pc.IsWindowExposed(i))
				continue;
			Cmds.add(801);
			Args.add(i + " " + State[i-1][0] + " " + State[i-1][1] + " " + State[i-1][2] + " " + State[i-1][3]);
			Cmds.add(803);
			Args.add(i + " " + CmdManager.TCmdArgumentParser(State[i-1][4] == 1));
		}
		// Each window is set to its level in turn, level 1 first, which rebuilds the whole order.
		// The argument order is the one the window menu uses for the product.
		for (int lvl = 1; lvl <= State.length; lvl++)
			for (int i = 1; i <= State.length; i++)
				if (pc.IsWindowExposed(i) && State[i-1][5] == lvl) {
					Cmds.add(804);
					Args.add((pc.ProductID == 10 || pc.fIsMW2900Family) ? i + " " + lvl : lvl + " " + i);
				}
		int[] CmdBuf = new int[Cmds.size()];
		for (int i = 0; i < CmdBuf.length; i++)
			CmdBuf[i] = Cmds.get(i);
		pCmdManager.SetParam(CmdBuf, Args.toArray(new String[Args.size()]));
	}
}
