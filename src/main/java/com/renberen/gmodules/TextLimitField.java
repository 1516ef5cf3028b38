package com.renberen.gmodules;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class TextLimitField extends JTextField
{
   static final long serialVersionUID = 1L;
	
	private int MaxTextLength;
	
	public TextLimitField(int About)
	{MaxTextLength = About;
	}

    protected Document createDefaultModel()
    { return (new WinLabelBoxDocument());
	}
    
    private class WinLabelBoxDocument extends PlainDocument
	{
        static final long serialVersionUID = 1L;
    	
		   /**
		    * The limit is checked on the length the text would have after inserting. An insert that
		    * fits within the limit goes in whole, while one that would exceed it only beeps.
		    */
		   public void insertString(int offset,String  str, AttributeSet attr)
		   { if (str == null || getLength() + str.length() <= MaxTextLength)
			  try
			  { super.insertString(offset,str,attr);
			  }
              catch(BadLocationException e)
			  {}
			  else Toolkit.getDefaultToolkit().beep();
		   }	
	}
}
