package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.gmodules.WindowControlFrame;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;

/**
 * This class extends WindowControlFrame and is used to control and display the Window States.
 */
public class WindowStateFrame extends WindowControlFrame {

    /**
     * Creates an instance of WindowStateFrame that shows only the window state and priority controls.
     * @param child This value is passed on to WindowControlFrame<br>
     * @param childClass This value is passed on to WindowControlFrame<br>
     * @param pname This value is passed on to WindowControlFrame<br>
     * @param type This value is passed on to WindowControlFrame<br>
     * @param WallConfig ProductConfiguration object for the current product, its number of inputs sets the frame width<br>
     * @param pcl ParameterChangeListener that is passed on to WindowControlFrame
     */
    public WindowStateFrame(int child, Class childClass, String pname, int type, ProductConfiguration WallConfig, ParameterChangeListener pcl)
    {
        // The panels removed below are created by this superclass constructor, so it must run
        // first.
        super(child, childClass, pname, type, WallConfig, pcl);
        Redesign(WallConfig.TotalInputs);
    }

    /**
     * As above, with the images read from respath and the window states from cmdmngr; the frame
     * is as wide as the product's windows need.
     */
    public WindowStateFrame(int compid, String respath, CmnCmdManager cmdmngr, ProductConfiguration pc, ParameterChangeListener pcl)
    {
        super(compid, respath, cmdmngr, pc, pcl);
        Redesign(pc.TotalWindows);
    }

    private void Redesign(int Buttons)
    {
        //----------------------------------------------
        //  Now lets redesign the panel
        //----------------------------------------------

        setSize( 100 + (29*(Buttons+1)), 0);  //make it narrow  - 29 is magic number
        // The width set above grows 29 per button plus one slot, so 8 buttons give 100 + 29*9 = 361.
        FrameConstHeight = 100;

        Container cp = this.getContentPane();
        cp.remove(WSelPanel);
        cp.remove(WCTabPane);

        // set new title in the header
        this.setTitle(" Window State and Priority Control");

        //remove extra spacing at the bottom
        WEBPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // The preferred height shrinks by 20, and the minimum gets the same reduced size so both
        // hints agree.
        Dimension dim = WBPanel.getPreferredSize();
        dim.height -= 20;
        WBPanel.setPreferredSize(dim);
        WBPanel.setMinimumSize(dim);

        // Components were removed and resized, so the layout has to be recomputed.
        cp.validate();
    }

}
