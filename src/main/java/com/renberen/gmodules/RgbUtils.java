/*
 * Static helpers for the program: splitting and cleaning strings on spaces or other delimiters,
 * small checks on strings, numbers and IP addresses, and shortcuts for Swing layout. Most string
 * helpers build on collapseSpaces, which splits on single spaces and drops the empty pieces, so
 * trimSpaces, removeSpaces, removeParms and getParmN all work on tokens with runs of spaces
 * already merged. The addComponent overloads supply whichever of anchor, fill, weights, insets and
 * padding the caller leaves out, then add the component to the container with a
 * GridBagConstraints. comboBoxAddItems detaches a combo box's action listeners while it refills
 * the box, restores the earlier selection, and then reattaches them.
 */
package com.renberen.gmodules;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RgbUtils
{  
	public static final int BOGUS_ALIGNMENT = -99;
	public static final int BOGUS_VALUE = -999;

	/**
	 * NORTH through WEST, CENTER, HORIZ, VERT, NONE and BOTH have the same numbers as the
	 * GridBagConstraints anchor and fill codes, so addComponent passes them straight to that
	 * constructor.
	 */
	public static final int NORTH     = 11;
	public static final int SOUTH     = 15;
	public static final int EAST      = 13;
	public static final int WEST      = 17;

	public static final int HORIZ     = 2;
	public static final int VERT      = 3;

	public static final int CENTER    = 10;

	public static final int NONE      = 0;
	public static final int BOTH      = 1;

	/**
	 * Passed as ipadx and ipady, so it means zero internal padding; it also equals
	 * GridBagConstraints.REMAINDER in value.
	 */
	public static final int REMAINDER = 0;
	/**
	 * TRAILING, RIGHT and LEFT hold the numbers of the SwingConstants fields with the same names.
	 */
	public static final int TRAILING  = 11;

	public static final int RIGHT    = 4;
	public static final int LEFT     = 2;

	public static final String HTML_TAG_OPEN = "<html>\n;";
	public static final String HTML_TAG_CLOSE = ";\n";

	public static final String DELM_DIR = "/";

	public static final String DELM_COLON   = ":";
	public static final String DELM_SCOLON  = ";";

	public static final String DELM_QMARK   = "?";
	public static final String DELM_SPACE   = " ";
	public static final Character CHAR_SPACE = ' ';

	public static final String DELM_OPEN_VOL  = "[";
	public static final String DELM_CLOSE_VOL = "]";

	public static final String DELM_TILDE   = "~";
	public static final String DELM_POUND   = "#";
	public static final String DELM_EQUAL   = "=";
	public static final String DELM_DASH = "-";
	public static final String DELM_TAB = "\t";
	public static final Character CHAR_TAB = '\t';
	public static final Character CHAR_NEW_LINE = '\n';
	public static final Character CHAR_DOT = '.';
	public static final Character CHAR_UNDER = '_';

	public static final Insets INSETS_DEFAULT = new Insets(2, 2, 2, 2);


	/**
	 * An empty string counts as null, so callers treat "" and null alike.
	 */
	public static boolean isNull(String s) {return s == null || s.length() == 0;}
	
	public static boolean isNull(String[] s) {return s == null || s.length == 0;}
	
	public static boolean isNull(int[] s) {return s == null || s.length == 0;}
	
	/**
	 * Any text that Integer.parseInt rejects gives false, including null, blanks, decimals such as
	 * "1.5" and values outside the int range such as "3000000000".
	 */
	public static boolean isInt(String str)
	{
		boolean val = false;
		try
		{
			Integer.parseInt(str);
			val = true;
		}
		catch(NumberFormatException nfEx)
		{
			val = false;
		}

		return val;
	}
	
	/**
	 * The match is exact and case-sensitive; a null or empty item or list gives false without
	 * scanning.
	 */
	public static boolean isInList(String item, String[] list)
	{
		if(isNull(item) || isNull(list)) return false;
		
		for(int i=0;i<list.length; i++)
		{
			if(list[i].equals(item))
				return true;
		}
		return false;
	}


   /**
    * Truncates at the first dot and never rounds: "3.7" gives "3", ".5" gives "0", and "42" comes
    * back unchanged.
    */
   public static String convertToIntString(String floatStr)
   {
     int pos = floatStr.indexOf(CHAR_DOT);
     if(pos == 0)
       floatStr = "0";
     else if(pos > 0)
       floatStr = floatStr.substring(0, pos);
     
     return floatStr;
   }
   
   
   public static String trimSpaces(String inStr)
   {  
     return collapseSpaces(inStr, true);
   }
   
   
   public static String removeSpaces(String inStr)
   {  
     return collapseSpaces(inStr, false);
   }
   
   /**
    * Splits on single spaces, trims each piece, skips empty pieces, and joins them with one space
    * when addspace is true or with nothing when it is false; "  a   b " gives "a b" or "ab".
    */
   private static String collapseSpaces(String inStr, boolean addspace)
   {
     String spctoken = DELM_SPACE;
     String outStr = "";
     String token = "";
     
     String[] srcStrings = inStr.split(spctoken);
     
     // A string made only of spaces splits into an empty array and returns "" here, while an empty
     // string reaches the null return below.
     if(isNull(srcStrings) || srcStrings.length <= 0) return outStr;
       
     for(int i=0;i<srcStrings.length; i++)
     {
       
       token = srcStrings[i].trim();
       if(isNull(token)) continue;
       outStr += token;
       if(addspace)  outStr += spctoken;
       
     }
     
     if(isNull(outStr)) return null;
     
     // The trim removes the single space appended after the last token.
     return outStr.trim();       
   }


   /**
    * delm is a regular expression for split but a literal for lastIndexOf; with "," the input
    * "a,,b, " splits into "a", "", "b" and " ", builds "a,b," and returns "a,b".
    */
   public static String collapseAdjacentSubstrings(String inStr, String delm)
   { 
     if(isNull(inStr)) return null;

     String outStr = "";
     String token = "";
     
     String[] srcStrings = inStr.split(delm);
     
     if(isNull(srcStrings) || srcStrings.length <= 0) return outStr;
       
     for(int i=0;i<srcStrings.length; i++)
     {
       token = srcStrings[i].trim();
       if(isNull(token)) continue;
       outStr += token+delm;   
     }
     
     if(isNull(outStr)) return null;
     // Cuts off the delimiter appended after the last token.
     outStr = outStr.substring(0, outStr.lastIndexOf(delm));
     return  outStr;
   }
   
   
   public static String removeParms(String inParmString, int cnt)
   {
   	return removeParms(inParmString, cnt, DELM_SPACE);
   }   
   
   /**
    * Merges runs of spaces, splits on delm, drops the first cnt tokens and joins the rest with
    * single spaces; "cmd  x y" with cnt 1 gives "x y".
    */
   public static String removeParms(String inParmString, int cnt, String delm)
   {
   	String[] sparms = null;
   	String modParmString = null, outParmString;
   	
   	
   	if(isNull(inParmString))  return inParmString;

   	modParmString = trimSpaces(inParmString);
   	if(modParmString == null) return null;
   	sparms = modParmString.split(delm);

   	// Returns null when cnt would remove every token, rather than returning an empty string.
   	if(cnt >= sparms.length) return null;
   	
   	outParmString = "";
    
   	for(int i=cnt; i<sparms.length; i++)
   	{
   		outParmString += sparms[i]+" ";
   	}	
   	
   	return outParmString.trim();
   }   
   
   
   /**
    * Null and empty strings come back as they were, so the substring never gets a length of -1.
    */
   public static String removeLastChar(String inStr)
   {
   	if(isNull(inStr)) return inStr;
   	
   	return inStr.substring(0, inStr.length()-1);
   }
   
   
   /**
    * Joins each element's toString with single spaces, with null elements as empty text; {a, null,
    * b} gives "a  b", and removeLastChar drops the trailing space.
    */
   public static String arrayToString(Object[] oArray)
   {
   	String outUserStr = "";
   	for (int i=0; i<oArray.length; i++)
   	{
   		String uStr = "";
   		if(oArray[i] != null) uStr = oArray[i].toString();
   		
   		outUserStr += uStr+" ";
   	}

   	return removeLastChar(outUserStr);
  	
   }
   
   /**
    * Each pass searches again from the start, so pieces joined by a removal are removed too:
    * "aabb" without "ab" becomes "ab" and then "".
    */
   public static String removeSubstring(String str, String substr)
   {
     int index = 0;
     
     if(isNull(str)) return null;
          
     if(substr.length() == 0) return str;
     
     index = str.indexOf(substr);
     
     while(index == BOGUS_VALUE || index != -1)
     {
       str = str.substring(0, index) + str.substring(index+substr.length(),str.length());
       index =  str.indexOf(substr);
 
     }
     
     return str;
   }  
    
   public static String getParmN(String inStr, int n)
   {
   	return  getParmN(inStr, n, DELM_SPACE);
   }

   /**
    * Merges runs of spaces first so they give no empty tokens, then returns the zero-based token
    * n; "a  b c" with n 1 gives "b", and an out-of-range n gives null.
    */
   public static String getParmN(String inStr, int n, String delm)
   {
   	String[] sparms;

   	if (n < 0) return null;
   	if (isNull(delm)) delm = DELM_SPACE;

   	inStr = collapseSpaces(inStr, true);
   	if (inStr == null) return null;
    
   	sparms = inStr.split(delm);
   	if (isNull(sparms) || sparms.length <= n) return null;
   	
   	return sparms[n];
   }


   public static String ipAddressParser(String str)
   {
   	String[] sparms;
   	String outStr = "";
   	int[] vals = new int[4];

   	sparms = str.split("\\x2E");
   	if(sparms.length != 4)   	return null;

   	for(int i = 0; i < 4; i++)
   	{
   		try
   		{
   			vals[i] = Integer.parseInt(sparms[i]);
   			// The throw sends out-of-range octets to the same catch as parse failures, so both
   			// return null.
   			if (vals[i] < 0 || vals[i] > 255) throw new Exception();
   			outStr += String.valueOf(vals[i]);

   			if (i < 3) outStr += ".";
   		}
   		catch (Exception ex)
   		{
   			return null;
   		}
   	}

   	return outStr;
   }   


   public static String removeHtmlFromMsg(String inString)
   {
   	if(isNull(inString)) return null;

   	if(inString.startsWith(HTML_TAG_OPEN))
   		inString = inString.substring(HTML_TAG_OPEN.length());
   	
   	if(inString.endsWith(HTML_TAG_CLOSE))
   		inString = inString.substring(0, inString.length()-HTML_TAG_CLOSE.length());
   	
   	// "\\n" is a backslash followed by n, two characters, so this strips that escape text and not
   	// a newline character.
   	if(inString.endsWith("\\n"))   		
   		inString = inString.substring(0, inString.length()-2);

   	return inString;
   }   


   /**
    * Defaults to anchor EAST with horizontal fill, and the next overload adds INSETS_DEFAULT and
    * 0.5 weights.
    */
   public static void addComponent(Container cont, Component comp, int x, int y, int width, int height)
   {
   	addComponent(cont, comp, x, y, width, height, EAST, HORIZ);
   }


   public static void addComponent(Container cont, Component comp, int x, int y, int width, int height, int alignment, int expansion)
   {
   	addComponent(cont, comp, x, y, width, height, alignment, expansion, INSETS_DEFAULT);
   }

   public static void addComponent(Container cont, Component comp, int x, int y, int width, int height, double weightX, double weightY, int alignment, int expansion)
   {
   	cont.add(comp, new GridBagConstraints(x, y, width, height, weightX, weightY, alignment, expansion, INSETS_DEFAULT, REMAINDER, REMAINDER));
   }
   
   public static void addComponent(Container cont, Component comp, int x, int y, int width, int height, int alignment, int expansion, Insets insets)
   {
   	// Weights of 0.5 in both directions give the component a share of any extra space.
   	cont.add(comp, new GridBagConstraints(x, y, width, height, 0.5, 0.5, alignment, expansion, insets, REMAINDER, REMAINDER));
   }

   public static void addComponent(Container cont, Component comp, int x, int y, int width, int height, double weightX, double weightY, int alignment, int expansion, Insets insets)
   {
   	cont.add(comp, new GridBagConstraints(x, y, width, height, weightX, weightY, alignment, expansion, insets, REMAINDER, REMAINDER));
   }
   public static void addComponent(Container cont, Component comp, int x, int y, int width, int height, int alignment, int expansion, Insets insets, int ipx, int ipy)
   {
   	cont.add(comp, new GridBagConstraints(x, y, width, height, 0.5, 0.5, alignment, expansion, insets, ipx, ipy));
   }
   
   public static void addComponent(Container cont, Component comp, int x, int y, int width, int height, int alignment, int expansion, int ipx, int ipy)
   {
   	cont.add(comp, new GridBagConstraints(x, y, width, height, 0.5, 0.5, alignment, expansion, INSETS_DEFAULT, ipx, ipy));
   }

   /**
    * The strut's height is the width argument; the GridBagConstraints given to the Box are ignored
    * by its BoxLayout, and the box then fills cell (1,0) of the panel.
    */
   public static JPanel buildFillerPanel(int width)
   {
   	JPanel spacerPanel = new JPanel(new GridBagLayout());
   	Box spacerBox = Box.createVerticalBox();

   	addComponent(spacerBox, Box.createVerticalStrut(width),  0, 0, 1, 1,  WEST, HORIZ);
   	addComponent(spacerPanel, spacerBox,  1, 0, 1, 1,  EAST, BOTH);
   	
   	return spacerPanel;
   }
   

   public static void setSizes(JComponent c, int width, int height)
   {
   	setSizes(c, new Dimension(width, height));
   }
   
   /**
    * Setting minimum, maximum and preferred to one size pins the component for layout managers
    * that honour all three.
    */
   public static void setSizes(JComponent c, Dimension size)
   {
   	c.setMinimumSize(size);
   	c.setMaximumSize(size);
   	c.setPreferredSize(size);
   }
   
   public static String comboBoxAddItems(JComboBox box, String[] items)
   {
   	boolean isfound = false;
   	int itemCnt = 0;
   	String selObject = null;
   	
   	try
   	{
   	   selObject = (String)box.getSelectedItem();

   	   // Listeners are detached first, so removeAllItems, addItem and setSelectedIndex do not send
   	   // them action events during the refill.
   	   ActionListener[] listeners = box.getActionListeners();
       for(int i=0; i<listeners.length; i++)
       {
          box.removeActionListener(listeners[i]);
       }

   	   itemCnt = box.getItemCount();;
   	 
   	   if(itemCnt > 0)   	   
   	      box.removeAllItems();
	
       if(!isNull(items))
       {
   	      for(int i=0; i<items.length; i++)   		  
   		  {
  		     box.addItem(items[i]);
  		  }
       }
   	
       isfound = false;
       
       // The old selection is matched case-insensitively against the new items and kept if
       // present.
       if(selObject != null)
       {
          itemCnt = box.getItemCount();
   	   
          for(int i=0; i<itemCnt; i++)
          {	   		
  		    if(((String)box.getItemAt(i)).equalsIgnoreCase(selObject))
  		    {
  			   box.setSelectedIndex(i);
  			   isfound = true;
  			   break;
  		   }
       }
   }

       // If the old item is gone, the first new item is selected and returned; with no new items,
       // the box stays empty and the old selection is still returned.
       if(!isfound && !isNull(items))   	    
       {
	   box.setSelectedIndex(0);
	   selObject = (String)box.getSelectedItem();
       }

       for(int i=0; i<listeners.length; i++)
       {
           box.addActionListener(listeners[i]);
       }
    }
    catch (Exception ex)
    {
  	  // Any failure, such as a cast on a non-String item, is printed, and the selection captured
  	  // so far is returned.
  	  ex.printStackTrace();
    }
   	
    return selObject;       
   }
   
   
   public static int getSelectedInt(JComboBox cb)
   {
	   // Throws NumberFormatException when the selected text is not an integer.
	   return Integer.parseInt((String) cb.getSelectedItem());
   }
   
   
   public static boolean isEven(int val)
   {  
     // Works for negatives too: -3 % 2 is -1, so the result is false, and -4 % 2 is 0.
     return ((val%2 == 0) ? true : false);
   }
   
}
