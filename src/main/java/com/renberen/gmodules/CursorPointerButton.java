/*
 * A toggle button that shows the predefined cursor type given at construction while the pointer is
 * over it, and the default cursor after it leaves.
 */
package com.renberen.gmodules;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

public class CursorPointerButton extends JToggleButton
{
	static final long	serialVersionUID	= 1L;
	int		CursType;
	
	public CursorPointerButton(int P_CursType)
	{
		CursType = P_CursType;
	}
	
	protected void processMouseEvent(MouseEvent e)
	{
	
		// Normal toggle handling runs first, so the cursor change adds to it.
		super.processMouseEvent(e);
	
		if ( e.getID() == MouseEvent.MOUSE_ENTERED  )
			( (Component) e.getSource()).setCursor(Cursor.getPredefinedCursor(CursType));
	
		if ( e.getID() == MouseEvent.MOUSE_EXITED  )
			( (Component) e.getSource()).setCursor(Cursor.getDefaultCursor());
		
	}

}
