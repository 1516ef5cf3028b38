/*
 * Animates the panel's exposed, enabled windows so they drift and bounce inside a bounding
 * rectangle, driven by a Swing timer. The constructor captures each qualifying window's number,
 * position and size into a RectWindow array. On every tick, each window moves by RunSpeed, flips
 * direction at the edges, is repositioned on the panel, and is sent in one batched command string.
 * When collisions are enabled, overlapping pairs then get new directions and are moved again with
 * a separate command.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.vscreen.ForteVirtualWindowPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class BounceDemo implements ActionListener
{
	ForteVirtualWindowPanel pVirtualPanel;
	TCmdProcessor pCmdProcessor;
	/**
	 * Holds one entry per window that was both exposed and enabled at construction. The array is
	 * never rebuilt, so a window enabled later is not animated.
	 */
	RectWindow [] VirtWindows;
	Timer ProcTimer;
	
	/**
	 * The timer receives this period only in the constructor, so changing the field afterwards
	 * does not change the running timer.
	 */
	int ProcDelay = 60;
	Rectangle ScreenRect;
	/**
	 * Step passed to GetNextPosition on each tick. Slower keeps it at 1 or more, while Faster has
	 * no upper limit.
	 */
	int RunSpeed;
	boolean fColEnabled;
	
	BounceDemo(ForteVirtualWindowPanel VirtPanel, TCmdProcessor CmdProcessor, ProductConfiguration ProdConf)
	{
		pVirtualPanel = VirtPanel;
		pCmdProcessor = CmdProcessor;
		ScreenRect = new Rectangle(pVirtualPanel.GetAspectRatio());
		RunSpeed = 5;
		fColEnabled = true;
		ProcTimer = new Timer(ProcDelay, this);

		int winnum = VirtPanel.GetWindowCount();
		int cntr = 0;
		
		// Both passes over window numbers 1 to GetWindowCount() must use the same test. The first
		// counts the matches so the array is sized exactly, and the second fills it.
		for(int PID = 1; PID <= winnum; PID++)
		{
			if (ProdConf.IsWindowExposed(PID) && VirtPanel.IsWindowEnabled(PID))
				cntr++;
		}
		
		VirtWindows = new RectWindow[cntr];
		
		cntr = 0;
		for(int PID = 1; PID <= winnum; PID++)
		{
			if (ProdConf.IsWindowExposed(PID) && VirtPanel.IsWindowEnabled(PID))
			{
				VirtWindows[cntr++] = new RectWindow(PID, 
						VirtPanel.VGetPosition(PID),
						VirtPanel.VGetSize(PID),
						VirtPanel.GetAspectRatio());
			}
		}
	}
	
	public void Start()
	{
		ProcTimer.start();
	}
	
	public void Stop()
	{
		ProcTimer.stop();
	}
	
	public boolean ToggleWinColEnabled()
	{
		fColEnabled = !fColEnabled;
		return fColEnabled;
	}
	
	public int Faster()
	{
		RunSpeed++;
		return RunSpeed;
	}
	
	public int Slower()
	{
		RunSpeed--;
		if (RunSpeed <= 0)
			RunSpeed = 1;
		return RunSpeed;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		String Cmd = "";

		for (int h = 0; h < VirtWindows.length; h++)
		{
			Point NewPos = VirtWindows [h].GetNextPosition(RunSpeed);
			
			// Edge handling runs only when the window's rectangle is not fully inside ScreenRect.
			// Each branch flips one axis of the direction: at the top 0 becomes 1 and 2 becomes 3,
			// and at the left 1 becomes 3 and 0 becomes 2. The top and left branches also clamp
			// the coordinate to 0.
			if (!ScreenRect.contains(VirtWindows [h]))
			{
				int Dir = VirtWindows [h].GetDirection();
				
				// Up
				if (NewPos.y <= 0)
				{
					VirtWindows [h].y = 0;
					if (Dir == 2)
						VirtWindows [h].SetDirection(3);
					else
					if (Dir == 0)
						VirtWindows [h].SetDirection(1);
				}
				
				// Right
				if (NewPos.x + VirtWindows [h].width >= ScreenRect.width)
				{
					if (Dir == 3)
						VirtWindows [h].SetDirection(1);
					else
					if (Dir == 2)
						VirtWindows [h].SetDirection(0);
				}
				
				// Down
				if (NewPos.y + VirtWindows [h].height >= ScreenRect.height)
				{
					if (Dir == 1)
						VirtWindows [h].SetDirection(0);
					else
					if (Dir == 3)
						VirtWindows [h].SetDirection(2);
				}

				// Left
				if (NewPos.x <= 0)
				{
					VirtWindows [h].x = 0; 
					if (Dir == 1)
						VirtWindows [h].SetDirection(3);
					else
					if (Dir == 0)
						VirtWindows [h].SetDirection(2);
				}
				
				// Recompute the position with the new direction
				NewPos = VirtWindows [h].GetNextPosition(RunSpeed);
			}
			
			pVirtualPanel.VSetPosition(VirtWindows [h].GetWindowNumber(), NewPos.x, NewPos.y);
			Dimension Size = VirtWindows [h].getSize();
			// Appends one "wdr number x y width height;" entry per window. For example, window 3
			// at (10,20) sized 100x50 gives "wdr 3 10 20 100 50;". All entries are sent in a
			// single DirectCmdExecute call after the loop.
			Cmd += "wdr " + String.valueOf(VirtWindows [h].GetWindowNumber()) + " " + 
							String.valueOf(NewPos.x) + " " + 
							String.valueOf(NewPos.y) + " " + 
							String.valueOf(Size.width) + " " + 
							String.valueOf(Size.height) + ";";
		}
		pCmdProcessor.DirectCmdExecute(Cmd);
		
		if (!fColEnabled)
			return;
		
		// Tests every ordered pair. An overlap wider than tall swaps 0/1 and 2/3, the same pairs
		// the top and bottom edges swap. Any other overlap swaps 0/2 and 1/3, as the left and
		// right edges do.
		for (int h = 0; h < VirtWindows.length; h++)
		for (int k = 0; k < VirtWindows.length; k++)
		if ((h != k) && VirtWindows [h].intersects(VirtWindows [k]))
		{
			Rectangle iRect = VirtWindows [h].intersection(VirtWindows [k]);
			
			if (iRect.width > iRect.height)
			{
				switch(VirtWindows [h].GetDirection())
				{
					case 0: VirtWindows [h].SetColDirection(1); break;
					case 1: VirtWindows [h].SetColDirection(0); break;
					case 2: VirtWindows [h].SetColDirection(3); break;
					case 3: VirtWindows [h].SetColDirection(2); break;
				}

				switch(VirtWindows [k].GetDirection())
				{
					case 0: VirtWindows [k].SetColDirection(1); break;
					case 1: VirtWindows [k].SetColDirection(0); break;
					case 2: VirtWindows [k].SetColDirection(3); break;
					case 3: VirtWindows [k].SetColDirection(2); break;
				}
			}
			else
			{
				switch(VirtWindows [h].GetDirection())
				{
					case 0: VirtWindows [h].SetColDirection(2); break;
					case 1: VirtWindows [h].SetColDirection(3); break;
					case 2: VirtWindows [h].SetColDirection(0); break;
					case 3: VirtWindows [h].SetColDirection(1); break;
				}
				
				switch(VirtWindows [k].GetDirection())
				{
					case 0: VirtWindows [k].SetColDirection(2); break;
					case 1: VirtWindows [k].SetColDirection(3); break;
					case 2: VirtWindows [k].SetColDirection(0); break;
					case 3: VirtWindows [k].SetColDirection(1); break;
				}
			}
			
			// Move both colliding windows with their new directions
			Cmd = "";
			Point NewPos = VirtWindows [h].GetNextPosition(RunSpeed);
			pVirtualPanel.VSetPosition(VirtWindows [h].GetWindowNumber(), NewPos.x, NewPos.y);
			Dimension Size = VirtWindows [h].getSize();
			Cmd += "wdr " + String.valueOf(VirtWindows [h].GetWindowNumber()) + " " + 
							String.valueOf(NewPos.x) + " " + 
							String.valueOf(NewPos.y) + " " + 
							String.valueOf(Size.width) + " " + 
							String.valueOf(Size.height) + ";";
			NewPos = VirtWindows [k].GetNextPosition(RunSpeed);
			pVirtualPanel.VSetPosition(VirtWindows [k].GetWindowNumber(), NewPos.x, NewPos.y);
			Size = VirtWindows [k].getSize();
			Cmd += "wdr " + String.valueOf(VirtWindows [k].GetWindowNumber()) + " " + 
							String.valueOf(NewPos.x) + " " + 
							String.valueOf(NewPos.y) + " " + 
							String.valueOf(Size.width) + " " + 
							String.valueOf(Size.height);
			pCmdProcessor.DirectCmdExecute(Cmd);
			// Leaves only the inner loop, so each window h handles at most one partner per tick,
			// and the outer loop continues with the next h.
			break;
		}
	}
}
