/*
 * Draws an image-based slider from background, track and knob icons, and maps an integer value
 * range onto the knob's pixel span between two fixed corner points. SetSliderValue turns a value
 * into a knob position and mouseDragged turns a position back into a value, so the two formulas
 * must stay inverse. Hovering over the knob arms dragging and shows the rollover knob. A press
 * records the grab offset, each drag moves the knob and reports with the drag flag set, and the
 * release reports the final value with the flag cleared. Arrow keys step the value by one while
 * the component has focus.
 */
package com.renberen.vscreen;

import com.renberen.cmdproc.ResourceManager;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class CJSlider extends JPanel implements MouseMotionListener, KeyListener {


	
	/**
	 * Top-left corner where the track icon is painted; the tick marks are also placed below the
	 * track from these values.
	 */
	private int TrackPosX, TrackPosY;
	private ImageIcon BckgImage;
	private ImageIcon TrackImage;
	private ImageIcon KnobImage;
	private ImageIcon RKnobImage;
	
	/**
	 * Knob positions are top-left corners of the knob icon; only the axis matching the orientation
	 * is ever moved, so the other coordinate stays at its minimum-position value.
	 */
	private int KnobMinPosX, KnobMinPosY;
	private int KnobMaxPosX, KnobMaxPosY;
	private int KnobCurrentPosX, KnobCurrentPosY;
	
	/**
	 * Value range defaults to 0..100; the current value is kept within it because SetSliderValue
	 * ignores anything outside.
	 */
	private int CSMinValue;
	private int CSMaxValue;
	private int CSCurrentValue;
	
	private boolean fSliderEnabled;
	private boolean fKnobEnabled;
	/**
	 * True only between the first drag event on an armed knob and the mouse release.
	 */
	private boolean fDrag;
	/**
	 * Set by mouseMoved while the pointer is over an enabled knob; mouseDragged moves the knob
	 * only when it is set.
	 */
	private boolean fKnobPosLocked;
	private boolean fShowRKnob;
	private boolean fToolTextTipEnabled;
	/**
	 * Pointer-to-knob offset along the slide axis, recorded on press, so the knob keeps the same
	 * grab point while dragging instead of jumping its corner to the pointer.
	 */
	private int KnobPosDiff;
	
	/**
	 * Orientation; any value other than CJS_HORIZONTAL is handled as vertical.
	 */
	private int Plrt;
	private CSliderEventListener SliderEventListener;
	
	private String SliderName;

	private boolean fTickEnabled;
	private int TickSpacing;
	private int TickTrackGap;
	
	static public final int CJS_HORIZONTAL = 0;
	static public final int CJS_VERTICAL = 1;
	

	/**
	 * Creates new CJSlider
	 * @param name component name - used as a reference in the listener function
	 * @param SlideOrientation CJS_VERTICAL, CJS_HORIZONTAL
	 * @param ResourceBaseCls The class used to load the image resources
	 * @param BckgFileName background image file name
	 * @param TrackFileName track image file name
	 * @param KnobFileName knob image file name
	 * @param RKnobFileName rollover knob image file name (shown while the pointer is over the knob)
	 * @param TrackPos Puntual position where the track image is drawn (its left up point)
	 * @param KnobMinPos Puntual position of the knob at the minimum value - knob specified not its center point, but its left up point
	 * @param KnobMaxPos Puntual position of the knob at the maximum value - knob specified not its center point, but its left up point 
	 */
	public CJSlider(String name, 
				    int SlideOrientation, 
				    Class ResourceBaseCls,
				    String BckgFileName, 
				    String TrackFileName, 
				    String KnobFileName, 
				    String RKnobFileName, 
				    Point TrackPos, 
				    Point KnobMinPos, 
				    Point KnobMaxPos, 
				    CSliderEventListener listener) 
	{
		SliderEventListener = listener;
		SliderName = name;
		
		setName(name);
		
		Plrt = SlideOrientation;
		fKnobEnabled = true;
		fSliderEnabled = true;
		fKnobPosLocked = false;
		fShowRKnob = false;
		fDrag = false;
		fTickEnabled = false;
		fToolTextTipEnabled = false;
		
		// The component listens to itself for motion and keys; presses and releases go to the
		// inner handler.
		addMouseMotionListener(this); 
		addMouseListener(new MouseEventHandler());
		addKeyListener(this);
		
		try {

			if(BckgFileName!= null) 
			{
				// The background icon fixes the preferred and minimum size, so without it the
				// panel gets no size from its images.
				BckgImage  = new ImageIcon(ResourceManager.GetResource(ResourceBaseCls, BckgFileName));
				setPreferredSize(new Dimension(BckgImage.getIconWidth(), BckgImage.getIconHeight()));
				setMinimumSize(new Dimension(BckgImage.getIconWidth(), BckgImage.getIconHeight()));
			}
			else
				BckgImage = null;
				
			if(TrackFileName!= null) 
				TrackImage  = new ImageIcon(ResourceManager.GetResource(ResourceBaseCls, TrackFileName));
			else				
				TrackImage = null;
			
			if(KnobFileName!= null) 
				KnobImage  = new ImageIcon(ResourceManager.GetResource(ResourceBaseCls, KnobFileName));
			else				
				KnobImage = null;
				
			if(RKnobFileName!= null)
				RKnobImage  = new ImageIcon(ResourceManager.GetResource(ResourceBaseCls, RKnobFileName));
			else				
				RKnobImage = null;


			
		} catch (Exception e){
			// A failed image load is only printed; the images not yet loaded stay null and
			// construction continues.
			e.printStackTrace();
		}
		
		
		
		TrackPosX = TrackPos.x;
		TrackPosY = TrackPos.y;

		KnobMinPosX = KnobMinPos.x;
		KnobMinPosY = KnobMinPos.y;

		KnobCurrentPosX = KnobMinPos.x;
		KnobCurrentPosY = KnobMinPos.y;
		
		KnobMaxPosX = KnobMaxPos.x;
		KnobMaxPosY = KnobMaxPos.y;
		
		CSCurrentValue = 0;
		CSMinValue = 0;
		CSMaxValue = 100;
		
		// Needed so requestFocusInWindow in mouseMoved can give the slider keyboard focus for the
		// arrow keys.
		setFocusable(true);
		
	}

public void SetKnobEnabled(boolean fEnable)
{
	// Has no effect while the whole slider is disabled, so SetSliderEnabled must call this before
	// clearing fSliderEnabled.
	if(fSliderEnabled == true)
	{
		fKnobEnabled = fEnable;
		
		if(!fKnobEnabled)
		{
			// Disarming the knob also cancels any drag in progress.
			fKnobPosLocked = false;
			fDrag = false;
		}
	}
}

public void SetMinMaxValue(int nMinVal, int nMaxVal)
{
	// The knob position is not recomputed and no repaint is requested here; a later SetSliderValue
	// call moves the knob.
	CSCurrentValue = nMinVal;
	CSMinValue = nMinVal;
	CSMaxValue = nMaxVal;
}

public void SetTickSpacing(int nSpacing, int nGap)
{
	TickSpacing = nSpacing;
	TickTrackGap = nGap;
}

public void SetTickEnabled(boolean fEnable)
{
	fTickEnabled = fEnable;
	repaint();
}

public int GetSliderValue()
{
	return CSCurrentValue; 
}

public void SetSliderValueEx(String strValue)
{
	try{
			// A string that does not parse as an integer is ignored and the value stays unchanged.
			SetSliderValueEx(Integer.parseInt(strValue));
	} 
	catch(NumberFormatException nfe)
	{
		
	}
}

public void SetSliderEnabled(boolean fEnable)
{
	if(!fEnable)
	{
		// Resets the value and disables the knob while fSliderEnabled is still true;
		// SetKnobEnabled would do nothing after it is cleared. Re-enabling the slider does not
		// re-enable the knob.
		SetSliderValue(CSMinValue);
		SetKnobEnabled(false);
	}

	fSliderEnabled = fEnable;


}

public void SetSliderValueEx(int nValue)
{
	// External updates are dropped while the user drags, so they do not pull the knob away from
	// the pointer.
	if(!fDrag && fSliderEnabled) 
	{
		SetSliderValue(nValue);
	}
}

protected int SetSliderValue(int nValue)
{
	// Out-of-range values leave the value and knob unchanged, but the current value is still
	// returned.
	if(nValue >= CSMinValue && nValue <= CSMaxValue)
	{
		CSCurrentValue = nValue;
		if(Plrt == CJS_HORIZONTAL)	
		{
			// Linear interpolation, e.g. knob x from 10 to 210, range 0..100, value 25: 200*25/100
			// = 50, plus 10 gives x = 60.
			KnobCurrentPosX = (int)Math.round(((double)((KnobMaxPosX - KnobMinPosX)*(CSCurrentValue - CSMinValue)) / (double)(CSMaxValue - CSMinValue))) + KnobMinPosX;
		}
		else
		{
			KnobCurrentPosY = (int)Math.round(((double)((KnobMaxPosY - KnobMinPosY)*(CSCurrentValue - CSMinValue)) / (double)(CSMaxValue - CSMinValue))) + KnobMinPosY;
		}
		
		repaint();
	}
		
	return(CSCurrentValue); 
}

public void SetToolTipTextEnabled(boolean fEnabled)
{
	fToolTextTipEnabled = fEnabled;
}


private class MouseEventHandler extends MouseAdapter
{
 
	public void mousePressed (MouseEvent e)
	{
		// The offset is recorded on every press, even away from the knob; it is only used once
		// mouseDragged sees an armed knob.
		if(Plrt == CJS_HORIZONTAL)	
			KnobPosDiff = e.getX() - KnobCurrentPosX;
		else
			KnobPosDiff = e.getY() - KnobCurrentPosY;
	}

	public void mouseReleased (MouseEvent e) 
	{
		if(fDrag)
		{
			fDrag = false;
			// Reported with DragMode false, which tells the listener this is the settled value
			// after dragging.
			if(SliderEventListener!= null)
				SliderEventListener.SliderValueChanged(fDrag, SliderName, CSCurrentValue);
		}
	}

}


	public void keyTyped(KeyEvent e) 
	{
	}

	public void keyPressed(KeyEvent e) 
	{
		int keyCode = e.getKeyCode();
	
				
		if(Plrt == CJS_HORIZONTAL){ // horizontal
		
			// The keypad right and left arrows step the value like the right and left arrows.
			if(keyCode == KeyEvent.VK_RIGHT || keyCode== KeyEvent.VK_KP_RIGHT)
			{
				// Stepping past either end does nothing because SetSliderValue rejects
				// out-of-range values.
				SetSliderValue(CSCurrentValue + 1);
			}
			if(keyCode == KeyEvent.VK_LEFT || keyCode== KeyEvent.VK_KP_LEFT)
			{
				SetSliderValue(CSCurrentValue - 1);
			}
			
		}else{ // vetical
			
			// The keypad up and down arrows step the value like the up and down arrows.
			if(keyCode== KeyEvent.VK_UP || keyCode==KeyEvent.VK_KP_UP)
			{
				SetSliderValue(CSCurrentValue + 1);
			}
			if(keyCode== KeyEvent.VK_DOWN || keyCode==KeyEvent.VK_KP_DOWN)
			{
				SetSliderValue(CSCurrentValue - 1);
			}
			
		}
		
		// Runs for every key press, including keys that changed nothing, and reports the current
		// value.
		if(SliderEventListener!= null)
			SliderEventListener.SliderValueChanged(fDrag, SliderName, CSCurrentValue);
	}

	public void keyReleased(KeyEvent e) 
	{
	}


	public void mouseDragged (MouseEvent e) 
	{
		if(fKnobPosLocked)
		{
			int NewValue = 0;
			
			fDrag = true;
			
			if(Plrt == CJS_HORIZONTAL)	
			{
				// HORIZONTAL
				KnobCurrentPosX = e.getX() - KnobPosDiff;

				// Clamps the knob to the track span before converting, so the value cannot leave
				// the range.
				if (KnobCurrentPosX < KnobMinPosX)
					KnobCurrentPosX = KnobMinPosX; 
				if (KnobCurrentPosX > KnobMaxPosX)
					KnobCurrentPosX = KnobMaxPosX;
					
				// Inverse of SetSliderValue: with x from 10 to 210 and range 0..100, knob x 60
				// gives 50*100/200 = 25.
				NewValue = (int)Math.round((double)((KnobCurrentPosX - KnobMinPosX)*(CSMaxValue - CSMinValue)) / (double)(KnobMaxPosX - KnobMinPosX)) + CSMinValue;
			
			}
			else
			{
				//VERTICAL 
					
				KnobCurrentPosY = e.getY() - KnobPosDiff;
				
				// These clamps assume the minimum position lies below the maximum (KnobMinPosY >=
				// KnobMaxPosY), so the value grows as the knob moves up.
				if (KnobCurrentPosY > KnobMinPosY) 
					KnobCurrentPosY = KnobMinPosY; 
				if (KnobCurrentPosY < KnobMaxPosY)
					KnobCurrentPosY = KnobMaxPosY;

				NewValue = (int)Math.round((double)((KnobCurrentPosY - KnobMinPosY)*(CSMaxValue - CSMinValue)) / (double)(KnobMaxPosY - KnobMinPosY)) + CSMinValue;
			
			}
			
			// Snaps the knob to the rounded value's exact position, so it moves in whole value
			// steps.
			SetSliderValue(NewValue);

			if(fToolTextTipEnabled)
			(CJSlider.this).setToolTipText(String.valueOf(NewValue));
			else
			(CJSlider.this).setToolTipText(null);
			
			if(SliderEventListener!= null)
				SliderEventListener.SliderValueChanged(fDrag, SliderName, CSCurrentValue);
		}
	} 
	

	public void mouseMoved(MouseEvent e) 
	{
		boolean OldfShowRKnob = fShowRKnob;
		
		Rectangle2D rect = new Rectangle2D.Double();
		// Hit test uses the knob icon's bounds at its current top-left corner.
		rect.setRect(  KnobCurrentPosX, KnobCurrentPosY, KnobImage.getIconWidth(), KnobImage.getIconHeight());
		if(rect.contains(e.getX(), e.getY()) && fKnobEnabled)
		{
			fKnobPosLocked = true;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// Hovering the knob takes keyboard focus so the arrow keys act on this slider.
			requestFocusInWindow();
			fShowRKnob = true;
		}
		else
		{
			fKnobPosLocked = false;
			setCursor(Cursor.getDefaultCursor());
			fShowRKnob = false;
			// Focus is released only when the pointer leaves a knob that was showing the rollover
			// image, not on every move off the knob.
			if(OldfShowRKnob)
			{
				KeyboardFocusManager mgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				mgr.clearGlobalFocusOwner();
			}
		}
		// Repaints only when the rollover state flips, not on every mouse move.
		if(OldfShowRKnob != fShowRKnob)
		{
			OldfShowRKnob = fShowRKnob;
			repaint();
		}
	} 


     public void paintComponent(Graphics g) 
     {
     	
		Font infoNumFont = new Font("SansSerif", Font.PLAIN, 10);

		BasicStroke lineStroke =  new BasicStroke(1.0f);
		
        super.paintComponent(g);
        
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(lineStroke);
		g2.setFont(infoNumFont);
     
        if(BckgImage != null) 
			BckgImage.paintIcon(this, g, 0, 0);
		
		if(TrackImage != null)
			TrackImage.paintIcon(this, g, TrackPosX, TrackPosY);

		// Falls back to the plain knob when no rollover image was given.
		if(!fShowRKnob)
			KnobImage.paintIcon(this, g, KnobCurrentPosX, KnobCurrentPosY);
		else
			if(RKnobImage != null)
				RKnobImage.paintIcon(this, g, KnobCurrentPosX, KnobCurrentPosY);
			else
				KnobImage.paintIcon(this, g, KnobCurrentPosX, KnobCurrentPosY);

		
		// Tick marks and labels are drawn only for horizontal sliders.
		if(!fTickEnabled || Plrt != CJS_HORIZONTAL)
			return;

		for(int i = CSMinValue; i<= CSMaxValue; i+=TickSpacing)
		{
			// Same mapping as SetSliderValue plus half the knob width, so each tick sits under the
			// knob's center at that value.
			int MarkPosX = (int)Math.round(((double)((KnobMaxPosX - KnobMinPosX)*(i - CSMinValue)) / (double)(CSMaxValue - CSMinValue))) + KnobMinPosX + KnobImage.getIconWidth()/2;
			
			g2.drawLine(MarkPosX, TrackPosY + TrackImage.getIconHeight() + TickTrackGap,  MarkPosX, TrackPosY + TrackImage.getIconHeight() + TickTrackGap+3); 
			
			Rectangle2D rect = infoNumFont.getStringBounds(String.valueOf(i), g2.getFontRenderContext());
			// The label is centered horizontally on the tick and placed below its 3-pixel line by
			// the text height.
			g2.drawString(String.valueOf(i), MarkPosX - (int)(rect.getWidth()/2), TrackPosY + TrackImage.getIconHeight() + TickTrackGap+3 + (int)rect.getHeight());
		}
 

    }
	
	
	
}
