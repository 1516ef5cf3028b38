package wallview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Timer;

/**
 * The count must reach exactly two before the key arrives.
 */
public class KeySeqDetector implements ActionListener
{
private int  CloseTriggerCounter = 0;
private Timer   CloseTriggerTimer = new Timer(1700, this);  
private int  CustomCtrKey;

public KeySeqDetector(int ControlKey)
 {
  CustomCtrKey = ControlKey;
 }

public boolean KeySeqDetected(KeyEvent KE)
{
  if(KE.getID() == KeyEvent.KEY_RELEASED) 
  {
    if(KE.getKeyCode() == KeyEvent.VK_CONTROL) 
    {
       if(CloseTriggerCounter <= 0) 
       {
         CloseTriggerCounter = 1;
         CloseTriggerTimer.setRepeats(false);
         // The timer is started only by the first Control release, so later releases do not extend
         // the 1.7-second window.
         CloseTriggerTimer.restart();  
       }
       else CloseTriggerCounter++;
    }
    else
    {  
      if(KE.getKeyCode() == CustomCtrKey)
      { 
    	// A third Control release raises the count to 3, so the key then fails and the count
    	// resets.
    	if(CloseTriggerCounter == 2) 
		{
    	   CloseTriggerCounter = 0;          
           return true;
         }
       }
       CloseTriggerCounter = 0;
     }
   }
   return false;
}

public void actionPerformed(ActionEvent Evn) 
 { //timer is over
   CloseTriggerCounter = 0;
 }
}
