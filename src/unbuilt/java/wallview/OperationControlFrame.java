/*
 * Turns the inherited setup frame into an operation-controls window by regrouping its existing
 * panels. The inherited tabs are cleared and rebuilt as Background, Foreground and, for some
 * configurations, Layouts. New ImageListHandler instances replace the background and foreground
 * image lists, and the foreground area is laid out again. When an access manager is given, each
 * resulting panel is registered with it under an operation key.
 */
package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.gmodules.AccessManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class OperationControlFrame extends MiloSetupControlFrame {
    public OperationControlFrame(int WindowGUID, Class classobj, String PanelPath, CmnCmdManager Cmngr_O, ParameterChangeListener PChListener_O,
                          String FrameTitle, ProductConfiguration ConfParams_O, AccessManager AMngr_O)
    {
        super(WindowGUID, classobj, PanelPath, Cmngr_O, PChListener_O, FrameTitle, ConfParams_O, AMngr_O);
        setSize(470,0);
        FrameConstHeight=458;
        // Both containers are emptied first, so the tabs and grid added below are their only
        // content; the tab order follows the addTab calls.
        ConfigContainer.removeAll();
        SettingsTabPane.removeAll();
        SettingsTabPane.addTab("Background",  BckgContainer);
        SettingsTabPane.addTab("Foreground",  ConfigContainer);
        if((ConfParams_O.ProductID!=8) && (ConfParams_O.ProductID!=3) && (ConfParams_O.fDualWall==false)) {
            SettingsTabPane.addTab("Layouts",  LayoutsContainer);
        }
        
        //////////Backg
        this.setTitle(" Operation Controls");
        // The inherited list container is swapped for a new handler in grid cell (0,2), stretched
        // across the width.
        OutterBckgContainer.remove(BgImgListContainer);
        ImageListHandler MiloImgListHandler= new ImageListHandler(153, BgImgListPane,
                Cmngr_O, this, this, PChListener_O, WindowGUID);
        OutterBckgContainer.add(MiloImgListHandler,
             new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
             GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(0, 4, 0, 5), 1, 0));
        OutterBckgContainer.validate();

        ///////////Foregr
        ForegroundPanel.remove(pImageListPanel);ForegroundPanel.remove(FrgdPositionPanel);
        ForegroundPanel.setMinimumSize(new Dimension(376, 235));
        ForegroundPanel.setPreferredSize(new Dimension(376, 235));
        // Reassigning pImageListPanel makes the field and the later access-manager registration
        // refer to the new handler, not the removed one.
        pImageListPanel= new ImageListHandler(154, FrgdImgListPane,
                Cmngr_O, this, this, PChListener_O, WindowGUID);
        // ----- Foreground Panel ------
        ForegroundPanel.add(pImageListPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 3, 4, 3), 0, 0));
        // In the resulting grid the foreground panel spans both columns of row 0. Row 1 holds
        // VWContainer on the left, taking all spare width, and the position panel on the right,
        // which grows only vertically.
        ConfigContainer.add(ForegroundPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5),0, 0));
        ConfigContainer.add(FrgdPositionPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        ConfigContainer.add(VWContainer, new GridBagConstraints(0, 1, 1, 1, 1.0,
                                        1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(5, 5, 5, 5), 0, 0));
        ConfigContainer.validate();
        // With no access manager, nothing is registered.
        if(AMngr_O!=null) {
            // Register components in the access manager
            AMngr_O.RegisterComponent(AccessManager.OPER_BCKG_SOLIDCOLOR_PANEL, MiloSolidColorPanel);
            AMngr_O.RegisterComponent(AccessManager.OPER_BCKG_IMAGELIST_PANEL, MiloImgListHandler);
            AMngr_O.RegisterComponent(AccessManager.OPER_BCKG_TPATTERN_PANEL, TPatPanel);
            AMngr_O.RegisterComponent(AccessManager.OPER_FRGD_IMAGELIST_PANEL, pImageListPanel);
            AMngr_O.RegisterComponent(AccessManager.OPER_FRGD_POSITION_PANEL, FrgdPositionPanel);
            AMngr_O.RegisterComponent(AccessManager.OPER_FRGD_SELECTION_PANEL, FrgdSrcSelectionPanel);
            AMngr_O.RegisterComponent(AccessManager.OPER_CLOCKCONFIG_PANEL, ClockConfigPanel);
            AMngr_O.RegisterComponent(AccessManager.OPER_WINLAYOUT_PANEL, InnerLayoutContainer);
            AMngr_O.RegisterComponent(AccessManager.OPER_FRGD_VIRTPOS_PANEL, VWContainer);
        }
    }
}
