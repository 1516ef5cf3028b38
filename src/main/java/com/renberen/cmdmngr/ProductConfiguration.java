/*
 * Holds one product's capabilities and wall layout in public fields that callers fill directly,
 * with helpers that answer questions from them. Bits of SystemConfigOptions become feature checks,
 * 1-based window and input numbers become array lookups, and a per-window wall location lives in a
 * private array created by the first SetBindedWindowLocation call. The input lookups catch bad
 * indexes and return a default; the wall-location pair does not, so a bad window number there
 * throws.
 */
package com.renberen.cmdmngr;

import java.awt.Dimension;

//----------------------------------------------------------------------------------------
// This class uses for saving product information.
//----------------------------------------------------------------------------------------
public final class ProductConfiguration {

	// Product IDs 
		public static final int PRODUCT_UNKNOWN = 0; 
		public static final int PRODUCT_QV2P2 = 1; 
		public static final int PRODUCT_SV44 = 2; 
		public static final int PRODUCT_SV66 = 3; 
		public static final int PRODUCT_4V = 4; 
		public static final int PRODUCT_DV = 5;
		public static final int PRODUCT_MILO = 6;
		public static final int PRODUCT_MW25 = 7;
		public static final int PRODUCT_SV88 = 8;
		public static final int PRODUCT_MW15 = 9;
	
	// Wall Types
		public static final int PRIMARY_WALL = 1;
		public static final int SECONDARY_WALL = 2;
		public static final int BOTH_WALLS = 3; 
	
//-------------	
   // Data
		public int ProductID = 0;
		public int TotalInputs = 0;
		public int InputsPerUnit = 0;
		public int TotalPresets;
		/**
		 * Bit set tested by the checks below: 0x1 drives IsClockAvailable, 0x2 IsCursorAvailable,
		 * 0x4 IsDualUserMode and 0x8 IsKVMAvailable.
		 */
		public int SystemConfigOptions;
		public String ProductName;
		public String LogoFileName;
		public boolean fDualWall = false; 
		public String LeftWallURLPath;
		public String RightWallURLPath;
		public boolean[] GraphicInputBuf;
		public boolean[] InputBindingMap;
		
		public int WallNumberFactorX = 0; 
		public int WallNumberFactorY = 0;
		public Dimension WallConfig = new Dimension();	// width = horizontal displays, height = vertical displays
		public int SingleWallOutpResX = 0;
		public int SingleWallOutpResY = 0;
		
		/**
		 * Created with TotalInputs entries on the first SetBindedWindowLocation call; while null,
		 * every window reports PRIMARY_WALL, and once created its length stays fixed even if
		 * TotalInputs changes.
		 */
		private int[] DualWindowLocation;

		public int TotalWindows = 0;
		public String ProductFaceName;
		public int[] InputTypeBuf;			// per window: 1 video, 2 graphics, 4 HDSDI, 6 graphics with EDID, 0 none
		public boolean[] WindowExposureFilter;	// null exposes every window
		public boolean fSuperWall = false;
		public boolean fVideoCardPresent = false;
		public boolean fInDualLinkMode = false;
		public boolean fIsMW2900Family = false;
		public boolean fIsSV4KFamily = false;
		public boolean fSuperView4K = false;
		public boolean fKvMCSAgent = false;
//-----------------------------------------------------------------------
public int GetBindedWindowLocation(int Wid)
{
	if (DualWindowLocation != null)
	{
		// Wid is 1-based; 0 or a value above the array length throws here, since nothing catches
		// it.
		return DualWindowLocation[Wid-1] ;
	}
	
	return PRIMARY_WALL;
}
//--------------------------------
public void SetBindedWindowLocation(int Wid, int Loc)
{	
	if (DualWindowLocation == null) DualWindowLocation = new int[TotalInputs];
	
	// Every call resets all entries to PRIMARY_WALL before storing Loc, so only the window from
	// the latest call keeps a non-primary location.
	for(int i=0; i<DualWindowLocation.length;i++) DualWindowLocation[i] = PRIMARY_WALL;
	
	DualWindowLocation[Wid-1] = Loc;
}		
//--------------------------------	
public int[] GetInputNumber(int InputIndex)
{
	// Walks InputBindingMap counting positions: a true entry i takes one position and yields {i,
	// i}, a false entry takes two and yields {i, 0} then {0, i}. With map {true, false, true},
	// InputIndex 1 gives {1,1}, 2 gives {2,0}, 3 gives {0,2} and 4 gives {3,3}.
	int CorrectIndex = 0;
	int[] Ret = {0,0}; 
		try 
		{
		// See which binding map entries are true. 
		
			int i = 0;
			do
			{
				CorrectIndex++;
				i++;
				Ret[0] = i;
				Ret[1] = 0;
				
					// Tested before the false-entry step so that landing on a false entry's first
					// position returns {i, 0}; an InputIndex of 0 or less also stops here on entry
					// 1.
					if( CorrectIndex >= InputIndex) 
					{
						if( InputBindingMap[i-1] == true) Ret[1] = i;
						break;
					}
			
					if( InputBindingMap[i-1] == false) 
					{
						Ret[0] = 0;
						Ret[1] = i;
						CorrectIndex++;
					} else Ret[1] = i;					 					
						
					if( CorrectIndex >= InputIndex) break;					
			
			} while( CorrectIndex<InputIndex);
		
		} catch (Exception e) 
		{
			// Running past the end of InputBindingMap, or a null map, ends here with {0, 0}.
			Ret[0] = 0;
			Ret[1] = 0;
		}
		
	return Ret;
}
//----------------------------------------
public boolean IsGraphicInput(int InputIndex)
{
	try {
           // InputIndex is 1-based; a null buffer or an out-of-range index is caught and reported
           // as not graphic.
           return GraphicInputBuf[InputIndex-1];
    } catch (Exception e) {}
	
	return false;
}
//-----------------------
public boolean IsCursorAvailable()
{
	return (SystemConfigOptions & 0x2) != 0;
}
//-----------------------
public boolean IsClockAvailable()
{
	return (SystemConfigOptions & 0x1) != 0;
}
//-----------------------
public boolean IsDualUserMode()
{
	return (SystemConfigOptions & 0x4) != 0;
}
//-----------------------
public boolean IsKVMAvailable()
{
	return (SystemConfigOptions & 0x8) != 0;
}
//-----------------------
public boolean IsKVMforWindowsAvailable()
{
	// Tests the same 0x8 bit as IsKVMAvailable, while the Linux check has its own bit.
	return IsKVMAvailable();
}
//-----------------------
public boolean IsKVMforLinuxAvailable()
{
	// Further option bits: 0x10 KVM for Linux, 0x20 dual link output, 0x40 security display.
	return (SystemConfigOptions & 0x10) != 0;
}
//-----------------------
public boolean IsDualLinkModeEnabled()
{
	return (SystemConfigOptions & 0x20) != 0;
}
//-----------------------
public boolean IsSecurityDisplayAvailable()
{
	return (SystemConfigOptions & 0x40) != 0;
}
//-----------------------
public boolean[] GetWindowExposureFilter()
{
	return WindowExposureFilter;
}
//-----------------------
public boolean IsWindowExposed(int Wid)
{
	// Wid is 1-based.
	return WindowExposureFilter == null || (Wid >= 1 && Wid <= WindowExposureFilter.length && WindowExposureFilter[Wid-1]);
}
}
//---------------------------------------------------------------------------------------------
