package wallview;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Random;

class RectWindow extends Rectangle {
	public static final int DIR_SW = 0;
	public static final int DIR_NW = 1;
	public static final int DIR_SE = 2;
	public static final int DIR_NE = 3;
	private static Random rand = new Random(System.currentTimeMillis());
	int MDir;
	private static Dimension dimScreenSize = null;
	double TraverseTangens;
	int TraverseX;
    int WinNumber;

	// Constructor; stores the window number and randomly selects the initial
	// direction

	RectWindow(
	    int WinNumber_cons, 
	    Point P, 
	    Dimension dim, 
	    Dimension dimScreenSize_cons) {
		super(P, dim);
		
		RectWindow.dimScreenSize = dimScreenSize_cons;
		WinNumber = WinNumber_cons;
		// nextInt(3) yields 0, 1 or 2, so the starting direction is DIR_SW, DIR_NW or DIR_SE.
		MDir = rand.nextInt(3);
		if (MDir == DIR_SW || MDir == DIR_NE) {
			// nextInt needs a positive bound; a window at x 0 gives 1.
			TraverseX = rand.nextInt(getLocation().x + 1);
			if (TraverseX==getLocation().x) {
				TraverseX = getLocation().x-
				              getLocation().x/2;
			}
			TraverseTangens = 1;
			// Path passes through the current position
			TraverseX = x - y;
		}
		else {
			TraverseX = rand.nextInt(dimScreenSize_cons.width-
			                              getLocation().x);
			if (TraverseX==0) {
				TraverseX = getLocation().x+
				           (dimScreenSize_cons.width-getLocation().x)/2;
			}
			else {
				TraverseX += getLocation().x;
			}
			TraverseTangens = 1;
			// Path passes through the current position
			TraverseX = x + y;
		}
	}
    
	// Changes direction in case of walls/other windows collisions

	public void SetColDirection(int MDir_cons) {
		// Moves the path to the other diagonal through the current point: TraverseX = x - y
		// becomes x + y. Example: x=100, y=40 turns 60 into 140.
		TraverseX = 2 * x - TraverseX;
		MDir = MDir_cons;
	}

	public void SetDirection(int MDir_cons) {
		// A turn between the diagonal families (SW and NE on one line, NW and SE on the other)
		// moves the path to the other diagonal, so the intercept is mirrored about the current x.
		// A turn within a family keeps TraverseX unchanged.
		if ((MDir == DIR_SW || MDir == DIR_NE) != (MDir_cons == DIR_SW || MDir_cons == DIR_NE)) {
			TraverseX = 2 * x - TraverseX;
		}
		MDir = MDir_cons;
	}

	public int GetDirection() {
		return MDir;
	}

	public int GetWindowNumber() {
		return WinNumber;
	}

	public Point GetNextPosition(int MoveBy) {
		switch (MDir) {
			case DIR_SW :{
				// Arguments use the x from before the move. Example: x=100, y=40, TraverseX=60,
				// MoveBy=5 gives (95, 35).
				setLocation(getLocation().x - MoveBy, 
				    (int) Math.round((getX() - TraverseX - MoveBy) 
				    * TraverseTangens));
				break;
			}
			case DIR_NW :{
				// With TraverseX = x + y, the new y is y + MoveBy.
				setLocation(getLocation().x - MoveBy, 
				    (int) Math.round((TraverseX - getX() + MoveBy) 
				    * TraverseTangens));
				break;
			}
			case DIR_SE :{
				setLocation(getLocation().x 
				    + MoveBy, (int) Math.round((TraverseX - getX() - MoveBy)
				    * TraverseTangens));
				break;
			}
			case DIR_NE :{
				setLocation(getLocation().x + MoveBy, 
				    (int) Math.round((getX() - TraverseX + MoveBy) 
				    * TraverseTangens));
				break;
			}
		}
		return getLocation();
	}
}
