/*
 * Draws a slider from images (background, track, knob and an optional hover knob) and keeps an
 * integer value in step with the knob position along one axis. Values map linearly to pixels
 * between the knob's min and max points. SetSliderValue turns a value into a position; dragging
 * turns a position into a value and sends it back through SetSliderValue, so the restricted range
 * still applies. Hovering over the knob arms dragging and takes focus for arrow-key steps. Drag,
 * release and key changes go to the CSliderEventListener with the drag flag and slider name.
 */
package com.renberen.gmodules;

import com.renberen.vscreen.CSliderEventListener;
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

public class CJSlider extends JPanel implements MouseMotionListener, KeyListener
{
	static final long		serialVersionUID	= 1L;
	public static final int	CJS_HORIZONTAL		= 0;
	public static final int	CJS_VERTICAL		= 1;

	private int				TrackPosX;									// trackbar pos inside panel
	private int				TrackPosY;

	private ImageIcon		BckgImage;
	private ImageIcon		BckgImageNoLine;
	private ImageIcon		TrackImage;
	private ImageIcon		saveTrackImage	= null;
	private ImageIcon		KnobImage;
	private ImageIcon		saveKnobImage	= null;
	private ImageIcon		RKnobImage;

	private int				KnobMinPosX;								// (min) knob pos inside panel
	private int				KnobMinPosY;
	private int				KnobMaxPosX;								// (max) knob pos inside panel
	private int				KnobMaxPosY;
	private int				KnobCurrentPosX;							// current knob pos
	private int				KnobCurrentPosY;

	private int				CSMinValue;									// range min
	private int				CSMaxValue;									// range max
	private int				CSCurrentValue;									// range current

	/**
	 * Narrower window inside CSMinValue..CSMaxValue that SetSliderValue also requires;
	 * SetMinMaxValue resets it to the full range.
	 */
	private int				restrictedMin;
	private int				restrictedMax;
	private boolean			fSliderEnabled;								// slider enabled flag
	private boolean			fKnobEnabled;								// knob enabled flag
	private boolean			fDrag;										// drag enabled flag
	private boolean			fKnobPosLocked;								// knob pos locked flag
	private boolean			fShowRKnob;									// show RKnob image flag
	private boolean			fToolTextTipEnabled;
	/**
	 * Offset between the pointer and the knob's left (horizontal) or top (vertical) edge, taken at
	 * mouse press so a drag does not make the knob jump.
	 */
	private int				KnobPosDiff;
	/**
	 * CJS_HORIZONTAL uses the X coordinates; any other value is handled as vertical and uses Y.
	 */
	private int				Plrt;

	private CSliderEventListener	SliderEventListener;
	private String					SliderName;
	private boolean					fTickEnabled;
	private int						TickSpacing;
	private int						TickTrackGap;

	

	/**
	 * Loads each non-null image through ResourceManager and sizes the panel to the background
	 * image. If a load throws, the trace is printed and the images after it stay null. The knob
	 * starts at KnobMinPos with value 0 in a 0..100 range.
	 */
	public CJSlider(String SliderN, int Plrt, Object caller, String BckgIm, String TrackIm, String KnobIm,
					String RKnobIm, Point TrackPos, Point KnobMinPos, Point KnobMaxPos,
					CSliderEventListener SEL)
	{

		SliderEventListener = SEL;
		SliderName = SliderN;
		this.setName(SliderName);

		this.Plrt = Plrt;

		fKnobEnabled = true;								// default work OK
		fSliderEnabled = true;
		fKnobPosLocked = false;
		fShowRKnob = false;
		fDrag = false;
		fTickEnabled = false;

		fToolTextTipEnabled = false;

		// MouseListeners	
		addMouseMotionListener(this);
		addMouseListener(new MouseEventHandler());
		
		addKeyListener(this);

		try
		{
			// images
			if ( BckgIm != null )
			{
				BckgImage = new ImageIcon(com.renberen.cmdproc.ResourceManager.GetResource(caller, BckgIm));
				setPreferredSize(new Dimension(BckgImage.getIconWidth(),
					   						   BckgImage.getIconHeight()));
				setMinimumSize(new Dimension(BckgImage.getIconWidth(),
											 BckgImage.getIconHeight()));
			}
			else
				BckgImage = null;
			
			if ( TrackIm != null )
			{
				TrackImage = new ImageIcon(com.renberen.cmdproc.ResourceManager.GetResource(caller, TrackIm));
				saveTrackImage = TrackImage;
			}
			else
				TrackImage = null;
			if ( KnobIm != null )
			{
				KnobImage = new ImageIcon(com.renberen.cmdproc.ResourceManager.GetResource(caller,  KnobIm));
				saveKnobImage = KnobImage;
			}			
			else
				KnobImage = null;
			
			if ( RKnobIm != null )
				RKnobImage = new ImageIcon(com.renberen.cmdproc.ResourceManager.GetResource(caller, RKnobIm));
			else
				RKnobImage = null;
		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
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
		restrictedMin = 0;
		restrictedMax = 100;
		
		// Lets the panel take the focus that mouseMoved requests, so it receives arrow keys.
		setFocusable(true);
		
	};

	/**
	 * Ignored while the slider is disabled; turning the knob off also drops any hover lock and
	 * drag in progress.
	 */
	public void SetKnobEnabled(boolean fKE)
	{
		if (fSliderEnabled)
		{
			fKnobEnabled = fKE;				
			if (!fKnobEnabled)
			{
				fKnobPosLocked = false; 
				fDrag = false;				
			}
		}
	}

	public boolean isKnobEnabled()
	{
		return (fKnobEnabled);
	}
	
	/**
	 * Resets the value and restricted window to the new range; the knob is not moved or repainted
	 * here.
	 */
	public void SetMinMaxValue(int iMinValue, int iMaxValue)
	{
		CSCurrentValue = iMinValue;
		CSMinValue = iMinValue;
		CSMaxValue = iMaxValue;
		
		this.restrictedMin = iMinValue;
		this.restrictedMax = iMaxValue;
		
	}
	
	public void SetTickSpacing(int Spacing,int GapToTrack)
	{
		TickSpacing = Spacing;
		TickTrackGap = GapToTrack;
	}

	public void SetTickEnabled(boolean enabled)
	{
		fTickEnabled = enabled;
		repaint();
	}
	
	
	public int GetSliderValue()
	{
		return (CSCurrentValue);
	}

	public void SetSliderValueEx(String SliderValue)
	{
		try
		{
			SetSliderValueEx(Integer.parseInt(SliderValue));
		}
		catch (NumberFormatException nfe)
		{
		}
	}

	public void hideSlider(boolean hide)
	{if (hide)
	 {TrackImage = BckgImageNoLine;
	  KnobImage = 	BckgImageNoLine;
	 }
	 else
	 {TrackImage = saveTrackImage;
	  KnobImage = saveKnobImage;
	 }
	}
	
	public void registerHideTrackGIF(Object caller,String FileName)
	{
		BckgImageNoLine = new ImageIcon(com.renberen.cmdproc.ResourceManager.GetResource(caller, FileName));
	}
	
	public void SetSliderEnabled(boolean fSE)
	{
		if (!fSE)
		{
			// Moves the knob to the minimum while the enabled flag still allows it.
			SetSliderValue(CSMinValue);
			SetKnobEnabled(false); 
			fSliderEnabled = false;
		}
		else
		{
			// Must come first, because SetKnobEnabled does nothing while the slider is disabled.
			fSliderEnabled = true;
			SetKnobEnabled(true);
			// Redraws the knob at CSCurrentValue, which SetSliderValueEx may have changed while
			// the slider was disabled.
			SetSliderValue(CSCurrentValue);
		}
		
	}

	public boolean isSliderEnabled()
	{
		return (fSliderEnabled);
	}

	public boolean isDragOccurring()
	{
		return (fDrag);
	}

	public void SetSliderValueEx(int NewCSValue)
	{
		// During a drag or while disabled only the stored value changes, so an outside update does
		// not move the knob under the pointer.
		if ( !fDrag && fSliderEnabled ) SetSliderValue(NewCSValue);

		CSCurrentValue = NewCSValue;	
	}

	/**
	 * Accepts the value only inside both the full and restricted ranges, then places the knob
	 * linearly: knob X from 10 to 110, range 0..100, value 25 gives round(100*25/100)+10 = 35. A
	 * rejected value changes nothing, and the current value is returned.
	 */
	protected int SetSliderValue(int NewCSValue)
	{
		
		if ( NewCSValue >= CSMinValue && NewCSValue <= CSMaxValue )
			if (NewCSValue >= restrictedMin && NewCSValue <= restrictedMax)
			{
				CSCurrentValue = NewCSValue; 
				if ( Plrt == CJS_HORIZONTAL )			
					KnobCurrentPosX = (int) Math.round((double) ((KnobMaxPosX - KnobMinPosX) * (CSCurrentValue - CSMinValue)) / (CSMaxValue - CSMinValue)) + KnobMinPosX;
				else							
					KnobCurrentPosY = (int) Math.round((double) ((KnobMaxPosY - KnobMinPosY) * (CSCurrentValue - CSMinValue)) / (CSMaxValue - CSMinValue)) + KnobMinPosY;	
				repaint();
			}
		return (CSCurrentValue);	
	}

	/**
	 * The current value is not rechecked against the new window.
	 */
	public void setRestrictedMinMax (int restrictedMin,int restrictedMax)
	{
		this.restrictedMin = restrictedMin;
		this.restrictedMax = restrictedMax;
	}
	
	
	public void SetToolTipTextEnabled(boolean fTTEnabled)
	{
		fToolTextTipEnabled = fTTEnabled;
	}
	public void mouseDragged(MouseEvent e)
	{
		int NewCSValue = 0;
		// Set only while the pointer hovers over an enabled knob; with a button held Swing sends
		// drags rather than moves, so the lock lasts through the drag.
		if ( fKnobPosLocked )
		{
			fDrag = true;
			if ( Plrt == CJS_HORIZONTAL )					
			{	
				KnobCurrentPosX = e.getX() - KnobPosDiff;
				if ( KnobCurrentPosX < KnobMinPosX ) KnobCurrentPosX = KnobMinPosX;
				if ( KnobCurrentPosX > KnobMaxPosX ) KnobCurrentPosX = KnobMaxPosX;		
				// Inverse of SetSliderValue: knob at 60 between 10 and 110 with range 0..100 gives
				// round(50*100/100)+0 = 50.
				NewCSValue = (int) Math.round((double) ((KnobCurrentPosX - KnobMinPosX) * (CSMaxValue - CSMinValue)) / (KnobMaxPosX - KnobMinPosX)) + CSMinValue;
			}							
			else								
			{
				KnobCurrentPosY = e.getY() - KnobPosDiff;
				// Vertical clamping expects KnobMinPosY below KnobMaxPosY, putting the minimum
				// value at the bottom.
				if ( KnobCurrentPosY > KnobMinPosY ) KnobCurrentPosY = KnobMinPosY;
 				if ( KnobCurrentPosY < KnobMaxPosY ) KnobCurrentPosY = KnobMaxPosY;
				// Both differences are negative, so the ratio is positive: min Y 110, max Y 10,
				// knob at 60 gives (-50*100)/(-100) = 50.
				NewCSValue = (int) Math.round((double) ((KnobCurrentPosY - KnobMinPosY) * (CSMaxValue - CSMinValue)) / (KnobMaxPosY - KnobMinPosY)) + CSMinValue;	
			}
			SetSliderValue(NewCSValue);
			// If the restricted window rejected the value, this snaps the knob back to the last
			// accepted value's position.
			if ( CSCurrentValue != NewCSValue ) SetSliderValue(CSCurrentValue);
			if ( fToolTextTipEnabled ) setToolTipText(String.valueOf(NewCSValue));
			else setToolTipText(null);

			if ( SliderEventListener != null ) SliderEventListener.SliderValueChanged(fDrag, SliderName, CSCurrentValue); 		
		}	
	}

	public void keyTyped(KeyEvent e){}
	
	public void keyReleased(KeyEvent e){}
	
	/**
	 * Arrow keys step the value by one along the slider's axis; SetSliderValue drops steps past
	 * either range. The listener is notified on every key press, other keys included.
	 */
	public void keyPressed(KeyEvent e){
		
		int KC = e.getKeyCode();
		int NewCSValue = 0;

		if ( Plrt == CJS_HORIZONTAL )
		{
			if (KC == KeyEvent.VK_RIGHT || KC == KeyEvent.VK_KP_RIGHT)
			{
				NewCSValue = CSCurrentValue + 1;
				SetSliderValue(NewCSValue);
			}
			else  if (KC == KeyEvent.VK_LEFT || KC == KeyEvent.VK_KP_LEFT)
			{
				NewCSValue = CSCurrentValue - 1;
				SetSliderValue(NewCSValue);
			}
			
		} 
		else
		{
			if (KC == KeyEvent.VK_UP || KC == KeyEvent.VK_KP_UP)
			{
				NewCSValue = CSCurrentValue + 1;
				SetSliderValue(NewCSValue);
			}
			else  if (KC == KeyEvent.VK_DOWN || KC == KeyEvent.VK_KP_DOWN)
			{
				NewCSValue = CSCurrentValue - 1;
				SetSliderValue(NewCSValue);
			}
		}
		if ( SliderEventListener != null )
			SliderEventListener.SliderValueChanged(fDrag, SliderName, CSCurrentValue); 
	}
	
	@Override
	public void mouseMoved(MouseEvent e)
	{
		Rectangle2D.Double rect = new Rectangle2D.Double();
		boolean OldfShowRKnob = fShowRKnob;
		
		// The hit area uses the knob image size; without a knob image it stays empty.
		if ( KnobImage != null )
			rect.setRect(KnobCurrentPosX,KnobCurrentPosY,KnobImage.getIconWidth(),KnobImage.getIconHeight());

		// Hovering over an enabled knob arms dragging, shows the hover knob and takes keyboard
		// focus.
		if ( rect.contains(e.getX(),e.getY()) && fKnobEnabled ) 
		{
			fKnobPosLocked = true;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			this.requestFocusInWindow();
			fShowRKnob = true;
		}
		else 
		{	
			fKnobPosLocked = false;
			setCursor(Cursor.getDefaultCursor());
			fShowRKnob = false;
			// Focus is cleared only when the pointer has just left the knob, not on every move
			// elsewhere.
			if ( OldfShowRKnob )
				KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
		}

		if (OldfShowRKnob != fShowRKnob)
		{
			OldfShowRKnob = fShowRKnob;
			repaint();
		}
		
	} 

	public void paintComponent(Graphics g)
	{
		
		int TickPosX=0,TickPosY=0;

		Font TickFont = new Font("SansSerif",Font.PLAIN ,10);		
		BasicStroke BStroke = new BasicStroke( 1.0f );

		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setStroke(BStroke);
		g2.setFont(TickFont);
		
		// Drawn back to front, so the knob sits on the track; the hover state prefers RKnobImage
		// and falls back to KnobImage.
		if ( BckgImage != null ) BckgImage.paintIcon(this,g,0,0);
		if ( TrackImage != null ) TrackImage.paintIcon(this,g,TrackPosX,TrackPosY); 
		
		if ( !fShowRKnob ) 
		{ if ( KnobImage != null ) KnobImage.paintIcon(this,g,KnobCurrentPosX,KnobCurrentPosY);
		}
		else
		{ if ( RKnobImage != null ) RKnobImage.paintIcon(this,g,KnobCurrentPosX,KnobCurrentPosY);
		  else if ( KnobImage != null ) KnobImage.paintIcon(this,g,KnobCurrentPosX,KnobCurrentPosY);		
		}
		
		// Ticks are drawn only for horizontal sliders; they read the knob and track image sizes,
		// so both must be set, and TickSpacing must be positive for the loop to end.
		if (fTickEnabled)
		{
			if ( Plrt == CJS_HORIZONTAL )
			{
				for(int iTick = CSMinValue;iTick <= CSMaxValue;iTick = iTick + TickSpacing)
				{
					// Same mapping as SetSliderValue, plus half the knob width so each tick sits
					// under the knob's centre for that value.
					TickPosX =	(int) Math.round( (double) ((KnobMaxPosX - KnobMinPosX) * (iTick - CSMinValue)) / (CSMaxValue - CSMinValue)) + KnobMinPosX + KnobImage.getIconWidth()/2;
					// Each tick starts TickTrackGap pixels below the track's bottom edge, a
					// 3-pixel mark with its label centred beneath.
					TickPosY =  TrackPosY + TrackImage.getIconHeight() + TickTrackGap;
					g2.drawLine(TickPosX, TickPosY, TickPosX, TickPosY+3);
					Rectangle2D RT = TickFont.getStringBounds(String.valueOf(iTick), g2.getFontRenderContext());
					g2.drawString(String.valueOf(iTick),TickPosX - (int) (RT.getWidth()/2.0),TickPosY+3+(int)RT.getHeight());
				}
			
			}
		}
		
	} 


	private class MouseEventHandler extends MouseAdapter
	{ 
		public void mousePressed(MouseEvent e)
		{
			 // mouseDragged subtracts this offset so the knob keeps the grip point under the
			 // pointer.
			 if ( Plrt == CJS_HORIZONTAL ) KnobPosDiff = e.getX() - KnobCurrentPosX;
			 else KnobPosDiff = e.getY() - KnobCurrentPosY; 
		}

		public void mouseReleased(MouseEvent e)
		{
			// Ending a drag sends one last notification with the drag flag false, carrying the
			// final value.
			if ( fDrag )
			{
				fDrag = false;	
				if ( SliderEventListener != null ) SliderEventListener.SliderValueChanged(fDrag, SliderName, CSCurrentValue); 
			}
		}
		
	}

}
