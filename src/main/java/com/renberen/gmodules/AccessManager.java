/*
 * Keeps a registry of UI containers under group names and, on request, disables or restores the
 * components inside the containers whose groups appear in its active list. RegisterComponent fills
 * the registry. SetRestrictionsEnabled walks the listed groups and passes each registered
 * container to a recursive walker. That walker records a component's enabled state before
 * disabling it, and later restores the recorded state and drops the record. IsAccessManaged
 * reports whether a component currently has a record. Groups that are registered but absent from
 * the active list are never touched.
 */
package com.renberen.gmodules;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * Registers containers by group and enables/disables access to their components
 */
public final class AccessManager {
	
	/**
	 * Size of the default group list; it matches the 30 entries the static block fills.
	 */
	private static final int TOTAL_COMPS = 30;
	
	//List of available containers
	private static String[] DefaultAccessCompList = new String[TOTAL_COMPS];
	
	//Group string definitions
	public static final String WINPROP_SRCSELECTION_PANEL;
	public static final String WINPROP_SIZE_PANEL;
	public static final String WINPROP_POSITION_PANEL;
	public static final String WINPROP_ZOOM_PANEL;
	public static final String WINPROP_PAN_PANEL;
	public static final String WINPROP_BORDER_PANEL;
	public static final String WINPROP_LABEL_PANEL;
	public static final String WINPROP_COLOR_PANEL;
	public static final String WINPROP_PICTURE_PANEL;
	public static final String WINSTATE_PANEL;
	public static final String OPER_BCKG_SOLIDCOLOR_PANEL;
	public static final String OPER_BCKG_IMAGELIST_PANEL;
	public static final String OPER_BCKG_TPATTERN_PANEL;
	public static final String OPER_FRGD_SELECTION_PANEL;
	public static final String OPER_FRGD_IMAGELIST_PANEL;
	public static final String OPER_FRGD_POSITION_PANEL;
	public static final String OPER_FRGD_VIRTPOS_PANEL;
	public static final String OPER_WINLAYOUT_PANEL;
	public static final String SETUP_WALLCONFIG_PANEL;
	public static final String SETUP_INPUTTIMING_PANEL;
	public static final String SETUP_INPUTLIST_PANEL;
	public static final String SETUP_OUTPUTTIMING_MAIN_PANEL;
	public static final String SETUP_OUTPUTTIMING_EXT_PANEL;
	public static final String SETUP_OUTPUTLIST_PANEL;
	public static final String SETUP_INTERACTIVE_PANEL;
	public static final String SETUP_NETWORK_PANEL;
	public static final String SETUP_SERPORT_PANEL;
	public static final String OPER_CLOCKCONFIG_PANEL;
	public static final String SETUP_DEINTERLACE_PANEL;
	public static final String SETUP_EDID_PANEL;
	
	//Database of panels (container) belonging to an access group
	private HashMap<String, Component>ContatinerDataBase = new HashMap<String, Component>(50);
	
	//Database of components whose original enabled state was captured when restricted
	private HashMap<Component, Boolean>ComponentDataBase = new HashMap<Component, Boolean>(100);
	
	//Current list of managed containers
	private String[] pAccessCompList;
	
	public AccessManager() {
		//Use default component restrictions
		pAccessCompList = DefaultAccessCompList;
	}
	
	public AccessManager(String[] pAccMgrCompList) {
		
		//Use custom settings
		if(pAccMgrCompList != null) {
			pAccessCompList = pAccMgrCompList;
		} else {
			// A null list becomes an empty one, so SetRestrictionsEnabled then affects nothing.
			pAccessCompList = new String[0];
		}
	}
	
	//Disable(true) all registered panels (apply restrictions)
	public void SetRestrictionsEnabled(boolean pEnableRestrictions) {
		
		// Only names in the active list are looked up, and listed names with no registered
		// container are skipped.
		for(int i=0; i<pAccessCompList.length; i++) {
			Object pCont = ContatinerDataBase.get(pAccessCompList[i]);
			if(pCont != null) {
				// The walker gets the opposite flag, so applying restrictions means pEnable is
				// false. A registered component must be a Container, or this cast throws
				// ClassCastException.
				AccessController((Container) pCont, !pEnableRestrictions);
			}
		}
	}
	
	/*
	 * Caller can check if a component is access controlled
	 */
	public boolean IsAccessManaged(Component pComp) {
		
		// Returns true from the moment a restricting pass records the component until a lifting
		// pass restores it.
		return ComponentDataBase.containsKey(pComp);
	}
	
	//Restrict all components are sub-components of a container
	private void AccessController(Container pContainer, boolean pEnable) {
		
		Component[] pCompList = pContainer.getComponents();
		for(int i=0; i<pCompList.length; i++) {
			// Labels are neither disabled nor searched, because continue also skips the recursion
			// below.
			if(pCompList[i] instanceof JLabel) {
				continue;
			}
			if(pEnable == false) {
				//Add the component to the database, the original enabled state is stored
				if(!ComponentDataBase.containsKey(pCompList[i])) {
					ComponentDataBase.put(pCompList[i], new Boolean(pCompList[i].isEnabled()));
				}
				//Disable all components
				pCompList[i].setEnabled(false);
			} else {
				//Get the enabled state of the component which it had initially
				Boolean pOrigStatus = (Boolean) ComponentDataBase.get(pCompList[i]);
				//Restore only those which have been captured(such components may be disabled programatically)
				if(pOrigStatus != null) {
					pCompList[i].setEnabled(pOrigStatus);
					// Dropping the record lets a later restricting pass capture a fresh state, and
					// it makes IsAccessManaged false again.
					ComponentDataBase.remove(pCompList[i]);
				}
			}
			//Should be a recursive call so that other sub-containers are not skipped
			if(pCompList[i] instanceof JPanel || pCompList[i] instanceof Box) {
				// Only JPanel and Box children are searched. Any other child container has its own
				// state changed, but its children are left alone.
				AccessController((Container) pCompList[i], pEnable);
			}
		}
	}
	
	public void RegisterComponent(String pGroupKey, Component pCont) {
		
		ContatinerDataBase.put(pGroupKey, pCont);
	}
	
	//Initialize static members
	static {
		//Important for Set/Remove operations that group names are different
		DefaultAccessCompList[0] = "WINPROP_SRCSELECTION_PANEL";		WINPROP_SRCSELECTION_PANEL = "WINPROP_SRCSELECTION_PANEL";
		DefaultAccessCompList[1] = "WINPROP_SIZE_PANEL";				WINPROP_SIZE_PANEL = "WINPROP_SIZE_PANEL";
		DefaultAccessCompList[2] = "WINPROP_POSITION_PANEL";			WINPROP_POSITION_PANEL = "WINPROP_POSITION_PANEL";
		DefaultAccessCompList[3] = "WINPROP_ZOOM_PANEL";				WINPROP_ZOOM_PANEL = "WINPROP_ZOOM_PANEL";
		DefaultAccessCompList[4] = "WINPROP_PAN_PANEL";				WINPROP_PAN_PANEL = "WINPROP_PAN_PANEL";
		DefaultAccessCompList[5] = "WINPROP_BORDER_PANEL";			WINPROP_BORDER_PANEL = "WINPROP_BORDER_PANEL";
		DefaultAccessCompList[6] = "WINPROP_LABEL_PANEL";			WINPROP_LABEL_PANEL = "WINPROP_LABEL_PANEL";
		DefaultAccessCompList[7] = "WINPROP_COLOR_PANEL";			WINPROP_COLOR_PANEL = "WINPROP_COLOR_PANEL";
		DefaultAccessCompList[8] = "WINPROP_PICTURE_PANEL";			WINPROP_PICTURE_PANEL = "WINPROP_PICTURE_PANEL";
		DefaultAccessCompList[9] = "WINSTATE_PANEL";					WINSTATE_PANEL = "WINSTATE_PANEL";
		DefaultAccessCompList[10] = "OPER_BCKG_SOLIDCOLOR_PANEL";	OPER_BCKG_SOLIDCOLOR_PANEL = "OPER_BCKG_SOLIDCOLOR_PANEL";
		DefaultAccessCompList[11] = "OPER_BCKG_IMAGELIST_PANEL";		OPER_BCKG_IMAGELIST_PANEL = "OPER_BCKG_IMAGELIST_PANEL";
		DefaultAccessCompList[12] = "OPER_BCKG_TPATTERN_PANEL";		OPER_BCKG_TPATTERN_PANEL = "OPER_BCKG_TPATTERN_PANEL";
		DefaultAccessCompList[13] = "OPER_FRGD_SELECTION_PANEL";		OPER_FRGD_SELECTION_PANEL = "OPER_FRGD_SELECTION_PANEL";
		DefaultAccessCompList[14] = "OPER_FRGD_IMAGELIST_PANEL";		OPER_FRGD_IMAGELIST_PANEL = "OPER_FRGD_IMAGELIST_PANEL";
		DefaultAccessCompList[15] = "OPER_FRGD_POSITION_PANEL";		OPER_FRGD_POSITION_PANEL = "OPER_FRGD_POSITION_PANEL";
		DefaultAccessCompList[16] = "OPER_FRGD_VIRTPOS_PANEL";		OPER_FRGD_VIRTPOS_PANEL = "OPER_FRGD_VIRTPOS_PANEL";
		DefaultAccessCompList[17] = "OPER_WINLAYOUT_PANEL";			OPER_WINLAYOUT_PANEL = "OPER_WINLAYOUT_PANEL";
		DefaultAccessCompList[18] = "SETUP_WALLCONFIG_PANEL";		SETUP_WALLCONFIG_PANEL = "SETUP_WALLCONFIG_PANEL";
		DefaultAccessCompList[19] = "SETUP_INPUTTIMING_PANEL";		SETUP_INPUTTIMING_PANEL = "SETUP_INPUTTIMING_PANEL";
		DefaultAccessCompList[20] = "SETUP_INPUTLIST_PANEL";	    	SETUP_INPUTLIST_PANEL = "SETUP_INPUTLIST_PANEL";
		DefaultAccessCompList[21] = "SETUP_OUTPUTTIMING_MAIN_PANEL";	SETUP_OUTPUTTIMING_MAIN_PANEL = "SETUP_OUTPUTTIMING_MAIN_PANEL";
		DefaultAccessCompList[22] = "SETUP_OUTPUTTIMING_EXT_PANEL";	SETUP_OUTPUTTIMING_EXT_PANEL = "SETUP_OUTPUTTIMING_EXT_PANEL";
		DefaultAccessCompList[23] = "SETUP_OUTPUTLIST_PANEL";		SETUP_OUTPUTLIST_PANEL = "SETUP_OUTPUTLIST_PANEL";
		DefaultAccessCompList[24] = "SETUP_INTERACTIVE_PANEL";		SETUP_INTERACTIVE_PANEL = "SETUP_INTERACTIVE_PANEL";
		DefaultAccessCompList[25] = "SETUP_NETWORK_PANEL";			SETUP_NETWORK_PANEL = "SETUP_NETWORK_PANEL";
		DefaultAccessCompList[26] = "SETUP_SERPORT_PANEL";			SETUP_SERPORT_PANEL = "SETUP_SERPORT_PANEL";
		DefaultAccessCompList[27] = "OPER_CLOCKCONFIG_PANEL";		OPER_CLOCKCONFIG_PANEL = "OPER_CLOCKCONFIG_PANEL";
		DefaultAccessCompList[28] = "SETUP_DEINTERLACE_PANEL";      SETUP_DEINTERLACE_PANEL = "SETUP_DEINTERLACE_PANEL"; 
		DefaultAccessCompList[29] = "SETUP_EDID_PANEL";              SETUP_EDID_PANEL = "SETUP_EDID_PANEL"; 
	}
}
