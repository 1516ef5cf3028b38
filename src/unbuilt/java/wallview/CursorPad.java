/*
 * Implements a maximized pad window that mirrors the wall's input windows and turns local mouse
 * and keyboard input into wall commands. Ordinary pad input goes through PadMouseEvents to the
 * CursorPadPanel model and then to FrgControlCmdDispatcher. The dispatcher formats
 * cursor-position, cursor-image and window-geometry commands and, on a dual wall, sends each one
 * to the left or right wall's base path. A left click on a window that the remote desktop handler
 * reports as a computer window blinks the wall cursor, then warps the real pointer into the pad
 * and swaps in RdaMouseEvents, which forwards mouse events to that handler until the pointer
 * enters the 20-pixel border. PadKeyboardHandler forwards keys to the same window, and all
 * handlers share state through the outer fields CurrentVncWindow, fExtMouseMoveDone, xfst and
 * yfst.
 */
package wallview;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.vscreen.FortePanelEvent;
import com.renberen.vscreen.ForteVirtualWindowPanel;
import com.renberen.vscreen.VirtualWindowPanel;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

/**
 * Frame holding the state shared by the inner handlers below; pCmdManager and pProdConfig are read
 * by FrgControlCmdDispatcher's constructor, so they are assigned before it is created.
 */
class CursorPad extends JFrame
{
    /**
     * Default pad listener: edits windows and sends the cursor position, and also serves as the
     * timer listener that blinks the wall cursor before handing the pointer to the remote window.
     */
    private class PadMouseEvents extends MouseInputAdapter
        implements ActionListener
    {
        /**
         * Same values as the 60 ms timer delay in the constructor and the 5 blink ticks set in
         * mouseClicked.
         */
        private static final int TIMER_DELAY = 60;
        private static final int BLINK_RUNS = 5;

        /**
         * Runs every 60 ms while RDATransTimer is running. With fBlinkCursorOn starting false and
         * RunCounter at 5, the first five ticks show corner, foreground, corner, foreground,
         * corner. The sixth tick, about 360 ms after the click, stops the timer and performs the
         * handover to remote mode.
         */
        public void actionPerformed(ActionEvent actionevent)
        {
            if(RunCounter > 0)
            {
                if(!fBlinkCursorOn)
                {
                    // GetOutputResolution gives the full output size, so width-1, height-1 is the
                    // last pixel, e.g. 3839,1079 for 3840x1080.
                    java.awt.Dimension dimension = AdvancedMediaWall.GetOutputResolution(CursorPad.this.pProdConfig, CursorPad.this.pCmdManager);
                    CursorPad.this.pParamChangeListener.ParameterChanged(0, -1, 120, new int[] {
                        dimension.width - 1, dimension.height - 1
                    });
                } else
                {
                    // Shows the cursor at the foreground position cached by ReadOutputProperties
                    // in mouseClicked.
                    CursorPad.this.pParamChangeListener.ParameterChanged(0, -1, 120, new int[] {
                        CursorPad.this.pCmdManager.GetOutputProperty("OUTPROP_FOREGROUND_X"), CursorPad.this.pCmdManager.GetOutputProperty("OUTPROP_FOREGROUND_Y")
                    });
                }
                fBlinkCursorOn = !fBlinkCursorOn;
                RunCounter--;
                return;
            }
            // Without stopping the timer here, each further tick would run this handover again.
            RDATransTimer.stop();
            // From here on pad input goes to RdaMouseEvents instead of this adapter.
            CursorPad.this.pCursorPadPanel.removeMouseListener(CursorPad.this.PadMouseAdapter);
            CursorPad.this.pCursorPadPanel.removeMouseMotionListener(CursorPad.this.PadMouseAdapter);
            java.awt.Dimension dimension1 = CursorPad.this.pCursorPadPanel.getSize();
            java.awt.Dimension dimension2 = CursorPad.this.pCursorPadPanel.GetRawWinSize(CursorPad.this.CurrentVncWindow);
            java.awt.Point point = CursorPad.this.pCursorPadPanel.GetRawWinPosition(CursorPad.this.CurrentVncWindow);
            // Maps the click from the window's raw rectangle into the pad area inside the 20 px
            // border: 20 + (padWidth-40)*(x-winX)/winWidth. For an 840 px pad, a window at x=100
            // with width 400 and a click at x=300 give 20 + 800*200/400 = 420. The division is
            // done in double and truncated to int.
            Point point1 = new Point(20 + (int)((double)((dimension1.width - 40) * (RdaTransEvent.getX() - point.x)) / (double)dimension2.width), 20 + (int)((double)((dimension1.height - 40) * (RdaTransEvent.getY() - point.y)) / (double)dimension2.height));
            // Robot takes screen coordinates, so the panel-relative point is converted first.
            SwingUtilities.convertPointToScreen(point1, CursorPad.this.pCursorPadPanel);
            // Robot construction can throw when the platform does not allow low-level input; the
            // exception is ignored and the listener swap still happens.
            try
            {
                (new Robot()).mouseMove(point1.x, point1.y);
            }
            catch(Exception exception) { }
            CursorPad.this.pCursorPadPanel.addMouseListener(VncMouseAdapter);
            CursorPad.this.pCursorPadPanel.addMouseMotionListener(VncMouseAdapter);
            // Parks the wall cursor at the last output pixel through pCmdManager directly, so the
            // dual-wall routing of FrgControlCmdDispatcher is not applied to this command.
            java.awt.Dimension dimension3 = AdvancedMediaWall.GetOutputResolution(CursorPad.this.pProdConfig, CursorPad.this.pCmdManager);
            CursorPad.this.pCmdManager.SetParam(120, new int[] {
                dimension3.width - 1, dimension3.height - 1
            });
            // Cleared so mouseMoved cannot start another handover until it has handled one
            // ordinary move.
            fExtMouseMoveDone = false;
        }

        /**
         * Takes keyboard focus so PadKeyboardHandler receives keys, lets the model handle the
         * press, then refreshes the wall cursor image for the new pointer shape.
         */
        public void mousePressed(MouseEvent mouseevent)
        {
            CursorPad.this.pCursorPadPanel.requestFocus();
            CursorPad.this.pCursorPadPanel.VMousePressedEvent(mouseevent);
            UpdateCursor();
        }

        /**
         * After the model finishes the gesture, the main panel's listeners receive the current
         * window's final position and size.
         */
        public void mouseReleased(MouseEvent mouseevent)
        {
            CursorPad.this.pCursorPadPanel.VMouseReleasedEvent(mouseevent);
            UpdateCursor();
            NotifyFPEventListeners();
        }

        /**
         * Each drag step sends one combined mode-1 request: the current window's x, y, width and
         * height plus the cursor position shifted by the image offsets.
         */
        public void mouseDragged(MouseEvent mouseevent)
        {
            // Flag passed to VMouseDraggedEvent: 0 while Ctrl is held (0x80 is
            // InputEvent.CTRL_DOWN_MASK), otherwise 1.
            int i = 1;
            if((mouseevent.getModifiersEx() & 0x80) != 0)
                i = 0;
            CursorPad.this.pCursorPadPanel.VMouseDraggedEvent(mouseevent, i);
            // Runs after the model update; the cursor position sent below is read from the event
            // after this call.
            CursorPad.this.pCursorPadPanel.ConvertMouseEvent(mouseevent);
            int j = CursorPad.this.pCursorPadPanel.VGetCurrentWindow();
            java.awt.Point point = CursorPad.this.pCursorPadPanel.VGetPosition(j);
            java.awt.Dimension dimension = CursorPad.this.pCursorPadPanel.VGetSize(j);
            CursorPad.this.pParamChangeListener.ParameterChanged(1, j, -1, new int[] {
                point.x, point.y, dimension.width, dimension.height, mouseevent.getX() + xfst, mouseevent.getY() + yfst
            });
        }

        /**
         * Moves are dropped while the blink timer runs; otherwise the move either hands over to
         * the remote window or is forwarded to the wall.
         */
        public void mouseMoved(MouseEvent mouseevent)
        {
            if(RDATransTimer.isRunning())
                return;
            // A handover needs a window chosen by a click, the pointer still inside that window, a
            // handler, and at least one ordinary move handled since the last handover.
            if(((CursorPad.this.CurrentVncWindow != 0) && (CursorPad.this.CurrentVncWindow == CursorPad.this.pCursorPadPanel.IsMouseInsideWindow(mouseevent))) && (CursorPad.this.pRdaHandler != null) && fExtMouseMoveDone)
            {
                CursorPad.this.pCursorPadPanel.removeMouseListener(CursorPad.this.PadMouseAdapter);
                CursorPad.this.pCursorPadPanel.removeMouseMotionListener(CursorPad.this.PadMouseAdapter);
                java.awt.Dimension dimension = CursorPad.this.pCursorPadPanel.getSize();
                java.awt.Dimension dimension1 = CursorPad.this.pCursorPadPanel.GetRawWinSize(CursorPad.this.CurrentVncWindow);
                java.awt.Point point1 = CursorPad.this.pCursorPadPanel.GetRawWinPosition(CursorPad.this.CurrentVncWindow);
                // Same mapping as in actionPerformed, using this move's position instead of the
                // stored click.
                Point point = new Point(20 + (int)((double)((dimension.width - 40) * (mouseevent.getX() - point1.x)) / (double)dimension1.width), 20 + (int)((double)((dimension.height - 40) * (mouseevent.getY() - point1.y)) / (double)dimension1.height));
                SwingUtilities.convertPointToScreen(point, CursorPad.this.pCursorPadPanel);
                try
                {
                    (new Robot()).mouseMove(point.x, point.y);
                }
                catch(Exception exception) { }
                CursorPad.this.pCursorPadPanel.addMouseListener(CursorPad.this.VncMouseAdapter);
                CursorPad.this.pCursorPadPanel.addMouseMotionListener(CursorPad.this.VncMouseAdapter);
                java.awt.Dimension dimension2 = AdvancedMediaWall.GetOutputResolution(CursorPad.this.pProdConfig, CursorPad.this.pCmdManager);
                CursorPad.this.pCmdManager.SetParam(120, new int[] {
                    dimension2.width - 1, dimension2.height - 1
                });
                fExtMouseMoveDone = false;
                return;
            } else
            {
                // Recording that an ordinary move was handled re-arms the handover check above.
                fExtMouseMoveDone = true;
                CursorPad.this.pCursorPadPanel.VMouseMovedEvent(mouseevent);
                // The move is also passed to the model as a press, then the main panel's current
                // window is set to the pad's.
                CursorPad.this.pCursorPadPanel.VMousePressedEvent(mouseevent);
                CursorPad.this.MainVirtualPanel.VSetCurrentWindow(CursorPad.this.pCursorPadPanel.VGetCurrentWindow());
                UpdateCursor();
                CursorPad.this.pCursorPadPanel.ConvertMouseEvent(mouseevent);
                // The sent position includes the image offset from UpdateCursor; with the E_RESIZE
                // image, x is shifted by -16.
                CursorPad.this.pParamChangeListener.ParameterChanged(0, -1, 120, new int[] {
                    mouseevent.getX() + xfst, mouseevent.getY() + yfst
                });
                return;
            }
        }

        /**
         * Every click first clears CurrentVncWindow and cancels a running blink, restoring the
         * wall cursor at a freshly read foreground position. Then a left double click goes to the
         * main panel listeners and reloads the layout, a right click may set parameter 89 of the
         * window under the pointer, and a left single click with a handler may start the blink.
         */
        public void mouseClicked(MouseEvent mouseevent)
        {
            int i = mouseevent.getButton();
            CurrentVncWindow = 0;
            // A second click during the blink cancels the pending handover, so the first click of
            // a double click does not take the pointer.
            if(RDATransTimer.isRunning())
            {
                RDATransTimer.stop();
                CursorPad.this.pCmdManager.ReadOutputProperties();
                CursorPad.this.pParamChangeListener.ParameterChanged(0, -1, 120, new int[] {
                    CursorPad.this.pCmdManager.GetOutputProperty("OUTPROP_FOREGROUND_X"), CursorPad.this.pCmdManager.GetOutputProperty("OUTPROP_FOREGROUND_Y")
                });
            }
            // Button 1 is the left button; the layout is reloaded from the wall after the
            // listeners act on the double click.
            if(CursorPad.this.pCursorPadPanel.VMouseDoubleClicked(mouseevent) && (i == 1))
            {
                if(RDATransTimer.isRunning())
                {
                    RDATransTimer.stop();
                    CursorPad.this.pCmdManager.ReadOutputProperties();
                    CursorPad.this.pParamChangeListener.ParameterChanged(0, -1, 120, new int[] {
                        CursorPad.this.pCmdManager.GetOutputProperty("OUTPROP_FOREGROUND_X"), CursorPad.this.pCmdManager.GetOutputProperty("OUTPROP_FOREGROUND_Y")
                    });
                }
                for(int j = 0; j < FpEventList.length; j++)
                    if(FpEventList[j] != null)
                        FpEventList[j].PanelMouseStatus(MainVirtualPanel, CursorPad.this.pCursorPadPanel.VGetCurrentWindow(), mouseevent);

                InitVirtualPanel();
                return;
            }
            // Button 3 is the right button; parameter 89 is set to "1" only when the window's
            // WINPROP_PRIORITY is not already 1.
            if(i == 3)
            {
                if(CursorPad.this.pCursorPadPanel.IsMouseInsideWindow(mouseevent) != 0 && (CursorPad.this.pCmdManager.GetWindowProperty(CursorPad.this.pCursorPadPanel.VGetCurrentWindow(), "WINPROP_PRIORITY") != 1))
                {
                    CursorPad.this.pCmdManager.SetParam(89, CursorPad.this.pCursorPadPanel.VGetCurrentWindow(), "1");
                    NotifyFPEventListeners();
                    InitVirtualPanel();
                }
                UpdateCursor();
                return;
            }
            // Only a left click can select a remote window; the handler decides, given the source
            // type from GetSrcType, whether the window is a computer window.
            if((CursorPad.this.pRdaHandler != null) && (i == 1))
            {
                CurrentVncWindow = CursorPad.this.pCursorPadPanel.IsMouseInsideWindow(mouseevent);
                // Only a positive window number from IsMouseInsideWindow qualifies.
                if((CurrentVncWindow > 0) && CursorPad.this.pRdaHandler.IsComputerWindow(CurrentVncWindow, CursorPad.this.GetSrcType(CurrentVncWindow)))
                {
                    // Starting with the flag off makes the first tick show the corner; RunCounter
                    // 5 gives five blink ticks before the handover tick.
                    fBlinkCursorOn = false;
                    RunCounter = 5;
                    // Reads the foreground position once, for the blink ticks that restore it.
                    CursorPad.this.pCmdManager.ReadOutputProperties();
                    // The click is kept so the handover maps this exact position.
                    RdaTransEvent = mouseevent;
                    RDATransTimer.start();
                } else
                {
                    // Reset so key forwarding and the handover stay off for other windows.
                    CurrentVncWindow = 0;
                }
            }
        }

        /**
         * Calls actionPerformed; created in the constructor with a 60 ms delay and repeating, as
         * Swing timers do by default.
         */
        Timer RDATransTimer;
        /**
         * Chooses which of the two blink positions the next tick shows.
         */
        boolean fBlinkCursorOn;
        /**
         * Blink ticks left before the handover tick.
         */
        int RunCounter;
        /**
         * Click whose position the handover maps into the pad.
         */
        MouseEvent RdaTransEvent;


        private PadMouseEvents()
        {
            super();
            RDATransTimer = new Timer(60, this);
        }

    }


    /**
     * Listener active while the remote window has the pointer: events inside the zone go to
     * pRdaHandler in zone coordinates, and a move into the 20 px border hands control back.
     */
    private class RdaMouseEvents extends MouseInputAdapter
    {

        // Returns the pad area inside the release zone and shifts the event into it, or null if outside
        private Rectangle zoneRectangle(JPanel jpanel, MouseEvent mouseevent)
        {
            // The zone is the panel minus 20 px on each side; Rectangle.contains includes the left
            // and top edges but not the right and bottom, so on an 840 px wide panel x from 20 to
            // 819 qualifies.
            java.awt.Dimension dimension = CursorPad.this.pCursorPadPanel.getSize();
            Rectangle rectangle = new Rectangle(20, 20, dimension.width - 40, dimension.height - 40);
            if(rectangle.contains(mouseevent.getPoint()))
            {
                // Shifts the caller's event in place so the handler gets coordinates starting at 0
                // in the zone's top-left; the returned size lets it scale them.
                mouseevent.translatePoint(-20, -20);
                return rectangle;
            } else
            {
                return null;
            }
        }

        /**
         * Presses, releases and drags inside the zone are forwarded with the shifted coordinates;
         * outside the zone they are dropped.
         */
        public void mousePressed(MouseEvent mouseevent)
        {
            Rectangle rectangle = zoneRectangle(CursorPad.this.pCursorPadPanel, mouseevent);
            if(rectangle != null)
                CursorPad.this.pRdaHandler.SendMouseEvent(CurrentVncWindow, CursorPad.this.GetSrcType(CurrentVncWindow), mouseevent, rectangle.getSize());
        }

        public void mouseReleased(MouseEvent mouseevent)
        {
            Rectangle rectangle = zoneRectangle(CursorPad.this.pCursorPadPanel, mouseevent);
            if(rectangle != null)
                CursorPad.this.pRdaHandler.SendMouseEvent(CurrentVncWindow, CursorPad.this.GetSrcType(CurrentVncWindow), mouseevent, rectangle.getSize());
        }

        public void mouseDragged(MouseEvent mouseevent)
        {
            Rectangle rectangle = zoneRectangle(CursorPad.this.pCursorPadPanel, mouseevent);
            if(rectangle != null)
                CursorPad.this.pRdaHandler.SendMouseEvent(CurrentVncWindow, CursorPad.this.GetSrcType(CurrentVncWindow), mouseevent, rectangle.getSize());
        }

        /**
         * A move outside the zone ends remote mode.
         */
        public void mouseMoved(MouseEvent mouseevent)
        {
            Rectangle rectangle = zoneRectangle(CursorPad.this.pCursorPadPanel, mouseevent);
            if(rectangle != null)
            {
                CursorPad.this.pRdaHandler.SendMouseEvent(CurrentVncWindow, CursorPad.this.GetSrcType(CurrentVncWindow), mouseevent, rectangle.getSize());
            } else
            {
                // This listener is detached first so no further events reach the handler.
                CursorPad.this.pCursorPadPanel.removeMouseListener(CursorPad.this.VncMouseAdapter);
                CursorPad.this.pCursorPadPanel.removeMouseMotionListener(CursorPad.this.VncMouseAdapter);
                // Position relative to the zone, clamped at 0 so a pointer in the left or top
                // border maps to the window's left or top edge.
                int i = mouseevent.getX() - 20;
                int j = mouseevent.getY() - 20;
                if(i < 0)
                    i = 0;
                if(j < 0)
                    j = 0;
                java.awt.Dimension dimension = CursorPad.this.pCursorPadPanel.GetRawWinSize(CurrentVncWindow);
                java.awt.Point point1 = CursorPad.this.pCursorPadPanel.GetRawWinPosition(CurrentVncWindow);
                try
                {
                    // Inverse of the pad mapping: winX + i*winWidth/(padWidth-40). With winX=100,
                    // winWidth=400, padWidth 840 and i=400 this gives 100+200=300, placing the
                    // pointer over the window in the pad's own layout.
                    Point point = new Point((int)((double)(i * dimension.width) / (double)(CursorPad.this.pCursorPadPanel.getWidth() - 40)) + point1.x, (int)((double)(j * dimension.height) / (double)(CursorPad.this.pCursorPadPanel.getHeight() - 40)) + point1.y);
                    SwingUtilities.convertPointToScreen(point, CursorPad.this.pCursorPadPanel);
                    (new Robot()).mouseMove(point.x, point.y);
                }
                catch(Exception exception) { }
                // fExtMouseMoveDone is still false from the handover, so the restored pad listener
                // cannot re-enter remote mode on its first move.
                CursorPad.this.pCursorPadPanel.addMouseListener(CursorPad.this.PadMouseAdapter);
                CursorPad.this.pCursorPadPanel.addMouseMotionListener(CursorPad.this.PadMouseAdapter);
            }
        }

        /**
         * Border width in pixels; the literals 20 and 40 (twice the border) in this file use the
         * same value.
         */
        public static final int MOUSE_RELEASE_ZONE = 20;


        private RdaMouseEvents()
        {
            super();
        }

    }


    /**
     * Assigns pCmdManager and pProdConfig before creating the dispatcher that reads them, and
     * creates the adapters after the panel they attach to. class1 and s locate the image
     * resources; the virtual panel supplies the listeners told about window changes.
     */
    public CursorPad(Class class1, String s, ForteVirtualWindowPanel forteVirtualwindowpanel, ProductConfiguration productconfiguration, CmnCmdManager cmncmdmanager, ParameterChangeListener parameterchangelistener)
    {
        xfst = 0;
        yfst = 0;
        pCmdManager = cmncmdmanager;
        pMainCmdDispatcher = parameterchangelistener;
        pProdConfig = productconfiguration;
        pParamChangeListener = new FrgControlCmdDispatcher();
        MainVirtualPanel = forteVirtualwindowpanel;
        FpEventList = forteVirtualwindowpanel.GetFortePanelEventListener();
        pRdaHandler = null;
        setTitle(" Mouse Pad");
        // The icon is loaded relative to class1 using the prefix s.
        setIconImage(Toolkit.getDefaultToolkit().createImage(class1.getResource(s + "logo_icon.gif")));
        CursorType = 0;
        pCursorPadPanel = new CursorPadPanel(productconfiguration.TotalInputs, class1, s);
        addComponentListener(new CursorPadAdapter());
        setSize(640, 480);
        setVisible(true);
        // 6 is Frame.MAXIMIZED_BOTH.
        setExtendedState(6);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pCursorPadPanel, "Center");
        validate();
        // The panel's aspect ratio follows the wall's output resolution.
        pCursorPadPanel.VSetAspectRatio(AdvancedMediaWall.GetOutputResolution(productconfiguration, cmncmdmanager));
        PadMouseAdapter = new PadMouseEvents();
        VncMouseAdapter = new RdaMouseEvents();
        pCursorPadPanel.addMouseListener(PadMouseAdapter);
        pCursorPadPanel.addMouseMotionListener(PadMouseAdapter);
        pCursorPadPanel.addKeyListener(new PadKeyboardHandler());
        // Lets Tab and Shift+Tab reach PadKeyboardHandler instead of moving focus.
        pCursorPadPanel.setFocusTraversalKeysEnabled(false);
        // Loads the window layout from the wall before the frame is brought to the front.
        InitVirtualPanel();
        toFront();
    }

    /**
     * Maps a window's WINPROP_SIGNAL_SOURCE to the source type given to the remote handler: 1 for
     * "DVI" in any letter case, 0 for anything else.
     */
    public int GetSrcType(int i)
    {
        if(pCmdManager.GetWindowPropertyStr(i, "WINPROP_SIGNAL_SOURCE").equalsIgnoreCase("DVI"))
            return 1;
        else
            return 0;
    }

    /**
     * Remote mode and key forwarding stay off while this is null.
     */
    public void SetRdaHandler(RemoteDesktopHandler remotedeskthandler)
    {
        pRdaHandler = remotedeskthandler;
    }

    public java.awt.Container GetVirtualPanel()
    {
        return pCursorPadPanel;
    }

    /**
     * Copies each input window's destination rectangle, enable state and priority from the wall
     * into the panel model. Window numbers run from 1 to VGetTotalWindows, and the property cache
     * is refreshed first so the Get calls return current values.
     */
    public void InitVirtualPanel()
    {
        int i = pCursorPadPanel.VGetTotalWindows();
        pCmdManager.ReadInputWindowProperties(0);
        int ai[] = new int[i];
        for(int j = 1; j <= i; j++)
        {
            pCursorPadPanel.VSetPosition(j, pCmdManager.GetWindowProperty(j, "WINPROP_DESTINATION_X"), pCmdManager.GetWindowProperty(j, "WINPROP_DESTINATION_Y"));
            pCursorPadPanel.VSetSize(j, pCmdManager.GetWindowProperty(j, "WINPROP_DESTINATION_WIDTH"), pCmdManager.GetWindowProperty(j, "WINPROP_DESTINATION_HEIGHT"));
            pCursorPadPanel.VWindowEnable(j, pCmdManager.GetWindowPropertyStr(j, "WINPROP_ENABLE").equals("ON"));
            // Priorities are stored 0-based: window 1 goes to ai[0].
            ai[j - 1] = pCmdManager.GetWindowProperty(j, "WINPROP_PRIORITY");
        }

        // All priorities are applied in one call after every window is set.
        pCursorPadPanel.VSetPriority(ai);
    }

    /**
     * Sends the current window's rectangle from the pad model to each non-null main-panel
     * listener.
     */
    protected void NotifyFPEventListeners()
    {
        int i = pCursorPadPanel.VGetCurrentWindow();
        java.awt.Point point = pCursorPadPanel.VGetPosition(i);
        java.awt.Dimension dimension = pCursorPadPanel.VGetSize(i);
        for(int j = 0; j < FpEventList.length; j++)
            if(FpEventList[j] != null)
                FpEventList[j].WindowConstraintsChanged(MainVirtualPanel, i, point.x, point.y, dimension.width, dimension.height, true);

    }

    /**
     * Sends a new wall cursor image only when the pad's AWT cursor type differs from the last one
     * seen, and sets xfst/yfst, the offset added to positions sent afterwards. For types not
     * listed, the offsets keep their old values and null is sent as the image name.
     */
    protected void UpdateCursor()
    {
        String s = null;
        int i = pCursorPadPanel.getCursor().getType();
        if(CursorType == i)
            return;
        CursorType = i;
        switch(CursorType)
        {
        default:
            break;

        // 4 and 7 are SW_RESIZE and NE_RESIZE, sharing one diagonal image.
        case 4:
        case 7:
            s = "resize_ne";
            xfst = -22;
            yfst = -28;
            break;

        // 5 and 6 are SE_RESIZE and NW_RESIZE.
        case 5:
        case 6:
            s = "resize_se";
            xfst = -22;
            yfst = -28;
            break;

        // 8 and 9 are N_RESIZE and S_RESIZE.
        case 8:
        case 9:
            s = "resize_n";
            xfst = 0;
            yfst = -28;
            break;

        // 10 is W_RESIZE; 11 below is E_RESIZE, with the same image but a smaller x offset.
        case 10:
            s = "resize_e";
            xfst = -30;
            yfst = 0;
            break;

        case 11:
            s = "resize_e";
            xfst = -16;
            yfst = 0;
            break;

        // 0 is DEFAULT_CURSOR and 13 is MOVE_CURSOR; both use the plain image with no offset.
        case 0:
        case 13:
            s = "cursor";
            yfst = 0;
            xfst = 0;
            break;
        }
        // Goes through the dispatcher, so on a dual wall the image is sent to the wall holding the
        // last cursor position.
        pParamChangeListener.ParameterChanged(0, -1, 119, s);
    }

    /**
     * Main panel whose listeners are told about window changes.
     */
    ForteVirtualWindowPanel MainVirtualPanel;
    CursorPadPanel pCursorPadPanel;
    ParameterChangeListener pParamChangeListener;
    CmnCmdManager pCmdManager;
    /**
     * Externally supplied dispatcher, used here only when the frame is hidden; pad input goes
     * through pParamChangeListener.
     */
    ParameterChangeListener pMainCmdDispatcher;
    /**
     * Offset for the current cursor image, added to each cursor position sent; set by
     * UpdateCursor.
     */
    int xfst;
    int yfst;
    /**
     * Last AWT cursor type seen by UpdateCursor; starts at 0.
     */
    int CursorType;
    FortePanelEvent FpEventList[];
    RemoteDesktopHandler pRdaHandler;
    /**
     * One of these two adapters is attached at a time; each handover removes one before adding the
     * other.
     */
    MouseInputAdapter PadMouseAdapter;
    MouseInputAdapter VncMouseAdapter;
    /**
     * Window number selected for remote control, 0 when none.
     */
    int CurrentVncWindow;
    /**
     * True once an ordinary move has been handled since the last handover.
     */
    boolean fExtMouseMoveDone;
    ProductConfiguration pProdConfig;

    /**
     * Keeps the panel model in step with frame size changes and tells the main dispatcher when the
     * frame is hidden.
     */
    class CursorPadAdapter extends ComponentAdapter
    {

        public void componentResized(ComponentEvent componentevent)
        {
            pCursorPadPanel.VWindowSizeChanged();
        }

        public void componentHidden(ComponentEvent componentevent)
        {
            // Uses pMainCmdDispatcher rather than the internal dispatcher, so no dual-wall routing
            // applies.
            pMainCmdDispatcher.ParameterChanged(101, 0, 119, "OFF");
        }

        CursorPadAdapter()
        {
            super();
        }
    }


    /**
     * Panel model of the wall's windows, with raw geometry access, a tiled frame border and a
     * mouse icon.
     */
    class CursorPadPanel extends VirtualWindowPanel
    {

        /**
         * Window numbers are 1-based; numbers above VGetTotalWindows give null. Values are the
         * model's coordinates truncated to int.
         */
        public Point GetRawWinPosition(int i)
        {
            if(i <= VGetTotalWindows())
                return new Point((int)VPosX[i - 1], (int)VPosY[i - 1]);
            else
                return null;
        }

        public java.awt.Dimension GetRawWinSize(int i)
        {
            if(i <= VGetTotalWindows())
                return new java.awt.Dimension((int)VSizeX[i - 1], (int)VSizeY[i - 1]);
            else
                return null;
        }

        /**
         * Returns the window number that VPointOutcode gives for the event position; callers treat
         * 0 as no window.
         */
        public int IsMouseInsideWindow(MouseEvent mouseevent)
        {
            return VPointOutcode(mouseevent.getX(), mouseevent.getY());
        }

        /**
         * Draws the border from tiles: four corners, then as many whole side tiles as fit between
         * them, then one more tile flush against the far corner to cover the rest. E.g. height
         * 480, 20 px corners and 30 px side tiles: 440/30 = 14 tiles cover 420 px, and a last tile
         * at y=430 fills the gap by overlapping.
         */
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            java.awt.Dimension dimension = getSize();
            topLeftCorner.paintIcon(this, g, 0, 0);
            bottomLeftCorner.paintIcon(this, g, 0, dimension.height - bottomLeftCorner.getIconHeight());
            topRightCorner.paintIcon(this, g, dimension.width - topRightCorner.getIconWidth(), 0);
            bottomRightCorner.paintIcon(this, g, dimension.width - topRightCorner.getIconWidth(), dimension.height - bottomLeftCorner.getIconHeight());
            int i = (dimension.height - topLeftCorner.getIconHeight() - bottomLeftCorner.getIconHeight()) / leftSide.getIconHeight();
            int j = topLeftCorner.getIconHeight();
            int i1 = dimension.width - rightSide.getIconWidth();
            for(int j1 = 0; j1 < i; j1++)
            {
                leftSide.paintIcon(this, g, 0, j);
                rightSide.paintIcon(this, g, i1, j);
                j += leftSide.getIconHeight();
            }

            leftSide.paintIcon(this, g, 0, dimension.height - bottomLeftCorner.getIconHeight() - leftSide.getIconHeight());
            rightSide.paintIcon(this, g, i1, dimension.height - bottomLeftCorner.getIconHeight() - leftSide.getIconHeight());
            int k = (dimension.width - topLeftCorner.getIconWidth() - topRightCorner.getIconWidth()) / top.getIconWidth();
            int k1 = topLeftCorner.getIconWidth();
            int l1 = dimension.height - bottom.getIconHeight();
            for(int l = 0; l < k; l++)
            {
                top.paintIcon(this, g, k1, 0);
                bottom.paintIcon(this, g, k1, l1);
                k1 += top.getIconWidth();
            }

            top.paintIcon(this, g, dimension.width - topLeftCorner.getIconWidth() - top.getIconWidth(), 0);
            bottom.paintIcon(this, g, dimension.width - topLeftCorner.getIconWidth() - top.getIconWidth(), l1);
            // The mouse icon sits inside the 20 px border at the bottom-right.
            mouse.paintIcon(this, g, dimension.width - 20 - mouse.getIconWidth(), dimension.height - 20 - mouse.getIconHeight());
        }

        protected void WindowRenderer(int i, Graphics2D graphics2d)
        {
        }

        private ImageIcon topLeftCorner;
        private ImageIcon topRightCorner;
        private ImageIcon bottomLeftCorner;
        private ImageIcon bottomRightCorner;
        private ImageIcon leftSide;
        private ImageIcon rightSide;
        private ImageIcon top;
        private ImageIcon bottom;
        private ImageIcon mouse;
        private static final String imageDir = "mousepad/";


        /**
         * i is the window count for the base class. If a resource fails to load, the exception is
         * swallowed and that icon and all later ones stay null.
         */
        public CursorPadPanel(int i, Class class1, String s)
        {
            super(i);
            try
            {
                topLeftCorner = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "top_left_corner.gif"));
                topRightCorner = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "top_right_corner.gif"));
                bottomLeftCorner = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "bottom_left_corner.gif"));
                bottomRightCorner = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "bottom_right_corner.gif"));
                leftSide = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "left_side.gif"));
                rightSide = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "right_side.gif"));
                top = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "top.gif"));
                bottom = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "bottom.gif"));
                mouse = new ImageIcon(ResourceManager.GetResource(class1, s + "mousepad/" + "mouse.gif"));
            }
            catch(Exception exception) { }
            setBackground(new java.awt.Color(153, 153, 153));
        }
    }


    /**
     * Turns pad requests into wall commands: mode 0 sends one parameter, 120 with an x,y pair or
     * 119 with an image name, and mode 1 sends window geometry together with the cursor position.
     * When pProdConfig.fDualWall is set it picks the wall from the position, changes the
     * processor's base path for the send and restores it afterwards.
     */
    class FrgControlCmdDispatcher
        implements ParameterChangeListener
    {
        /**
         * Command manager that sends nothing: SetParam appends "winen" (88) or "wdr" (86) text to
         * the buffer of the wall its processor points to, for mode 1 to execute later.
         */
        class IntrCmdManager extends CmdManager
        {

            public String SetParam(int i, int j, String s)
            {
                int k = 0;
                // Index 1 when the processor's base path is the right wall, else 0.
                if(GetCmdProcessor().GetBasePath().equals(pProdConfig.RightWallURLPath))
                    k = 1;
                String s1;
                // -1 means no window number, which leaves an empty field in the command text.
                if(j == -1)
                    s1 = "";
                else
                    s1 = "" + j;
                switch(i)
                {
                default:
                    System.out.println("No default should be here, fix it! " + i);
                    break;

                case 88:
                    CmdStrBuf[k] += ";winen " + s1 + " " + s;
                    break;

                case 86:
                    CmdStrBuf[k] += ";wdr " + s1 + " " + s;
                    break;
                }
                return null;
            }


            IntrCmdManager(TCmdProcessor tcmdprocessor, int i)
            {
                super(tcmdprocessor, i);
            }
        }


        public void CurrentWindowChanged(int i)
        {
        }

        /**
         * Returns the result of pCmdManager.SetParam for mode 0, and null for mode 1 or for any
         * other mode or key.
         */
        public String ParameterChanged(int i, int j, int k, Object obj)
        {
            String s = null;
            switch(i)
            {
            case 0:
                int ai[];
                switch(k)
                {
                case 120:
                    if(pProdConfig.fDualWall)
                    {
                        // LastCursorPosition is copied before DualWallFgPosNormalizer, which
                        // rewrites the array in place into wall-local coordinates.
                        ai = (int[])obj;
                        LastCursorPosition.x = ai[0];
                        LastCursorPosition.y = ai[1];
                        TCmdProcessor tcmdprocessor = pCmdManager.GetCmdProcessor();
                        String s2 = tcmdprocessor.GetBasePath();
                        Object aobj1[] = DualWallFgPosNormalizer((int[])obj);
                        tcmdprocessor.SetBasePath((String)aobj1[0]);
                        // Sent while the base path points at the wall holding the position;
                        // parkOnWall then moves the other wall's cursor aside before the original
                        // path is restored.
                        s = pCmdManager.SetParam(k, CmdManager.TCmdArgumentParser(aobj1[1]));
                        parkOnWall();
                        tcmdprocessor.SetBasePath(s2);
                    } else
                    {
                        s = pCmdManager.SetParam(k, CmdManager.TCmdArgumentParser(obj));
                    }
                    break;

                case 119:
                    if(pProdConfig.fDualWall)
                    {
                        TCmdProcessor tcmdprocessor1 = pCmdManager.GetCmdProcessor();
                        String s1 = tcmdprocessor1.GetBasePath();
                        // A new array is built so the normalizer leaves LastCursorPosition
                        // unchanged; the image goes to the wall showing the cursor.
                        tcmdprocessor1.SetBasePath((String)DualWallFgPosNormalizer(new int[] {
                            LastCursorPosition.x, LastCursorPosition.y
                        })[0]);
                        s = pCmdManager.SetParam(k, CmdManager.TCmdArgumentParser(obj));
                        tcmdprocessor1.SetBasePath(s1);
                    } else
                    {
                        s = pCmdManager.SetParam(k, CmdManager.TCmdArgumentParser(obj));
                    }
                    break;
                }
                break;

            case 1:
                // Layout of obj: x, y, width and height of window j, then cursor x and y.
                int ai1[] = (int[])obj;
                if(pProdConfig.fDualWall)
                {
                    LastCursorPosition.x = ai1[4];
                    LastCursorPosition.y = ai1[5];
                    Object aobj[] = DualWallFgPosNormalizer(new int[] {
                        ai1[4], ai1[5]
                    });
                    // Both buffers are reset on each call; fgpos starts the buffer of the wall
                    // holding the cursor, and window commands from the normalizer are appended
                    // through pIntrCmdManager.
                    CmdStrBuf[1] = "";
                    CmdStrBuf[0] = "";
                    int j1 = 0;
                    if(((String)aobj[0]).equals(pProdConfig.RightWallURLPath))
                        j1 = 1;
                    int ai2[] = (int[])aobj[1];
                    CmdStrBuf[j1] = "fgpos " + ai2[0] + " " + ai2[1];
                    AdvancedMediaWall.DualWallWDRNormalizer(j, new int[] {
                        ai1[0], ai1[1], ai1[2], ai1[3]
                    }, pIntrCmdManager, pProdConfig);
                    TCmdProcessor tcmdprocessor2 = pCmdManager.GetCmdProcessor();
                    String s3 = tcmdprocessor2.GetBasePath();
                    // Each non-empty buffer runs on its own wall, and once the cursor's wall has
                    // run, the other wall's cursor is parked.
                    if(!CmdStrBuf[0].equals(""))
                    {
                        tcmdprocessor2.SetBasePath(pProdConfig.LeftWallURLPath);
                        tcmdprocessor2.DirectCmdExecute(CmdStrBuf[0]);
                        if(j1 == 0)
                            parkOnWall();
                    }
                    if(!CmdStrBuf[1].equals(""))
                    {
                        tcmdprocessor2.SetBasePath(pProdConfig.RightWallURLPath);
                        tcmdprocessor2.DirectCmdExecute(CmdStrBuf[1]);
                        if(j1 == 1)
                            parkOnWall();
                    }
                    // parkOnWall and the buffer runs leave the path on one of the walls, so the
                    // caller's path is restored here.
                    tcmdprocessor2.SetBasePath(s3);
                    break;
                }
                // Single-wall case: one direct command, e.g. "wdr 3 0 0 960 540 ; fgpos 100 200".
                String s4 = "wdr " + j + " " + ai1[0] + " " + ai1[1] + " " + ai1[2] + " " + ai1[3] + " ; fgpos " + ai1[4] + " " + ai1[5];
                pCmdManager.GetCmdProcessor().DirectCmdExecute(s4);
                break;
            }
            return s;
        }

        // Moves the cursor of the other wall into its bottom-right corner
        private void parkOnWall()
        {
            // ParkedOnPath records which wall was last parked so repeat calls do not resend; it
            // starts as "" so the first call sends. The base path is left on the parked wall, so
            // callers restore it.
            TCmdProcessor tcmdprocessor = pCmdManager.GetCmdProcessor();
            if(tcmdprocessor.GetBasePath().equals(pProdConfig.LeftWallURLPath))
            {
                if(ParkedOnPath != pProdConfig.RightWallURLPath)
                {
                    ParkedOnPath = pProdConfig.RightWallURLPath;
                    tcmdprocessor.SetBasePath(ParkedOnPath);
                    // Parks at the last pixel of one wall, e.g. 1919,1079 for a 1920x1080 wall.
                    pCmdManager.SetParam(120, new int[] {
                        pProdConfig.SingleWallOutpResX - 1, pProdConfig.SingleWallOutpResY - 1
                    });
                }
            } else
            if(ParkedOnPath != pProdConfig.LeftWallURLPath)
            {
                ParkedOnPath = pProdConfig.LeftWallURLPath;
                tcmdprocessor.SetBasePath(ParkedOnPath);
                pCmdManager.SetParam(120, new int[] {
                    pProdConfig.SingleWallOutpResX - 1, pProdConfig.SingleWallOutpResY - 1
                });
            }
        }

        /**
         * Splits an output position between walls side by side (WallNumberFactorX > 0) or stacked
         * (WallNumberFactorY > 0), and returns the chosen wall's base path and the same array,
         * changed in place to wall-local values. With SingleWallOutpResX 1920, x=2000 gives the
         * right wall and x=80, while x=1919 stays on the left wall. When both factors are positive
         * the Y test sets the path; when neither is, the path is null.
         */
        public Object[] DualWallFgPosNormalizer(int ai[])
        {
            String s = null;
            if(pProdConfig.WallNumberFactorX > 0)
                if(ai[0] >= pProdConfig.SingleWallOutpResX)
                {
                    s = pProdConfig.RightWallURLPath;
                    ai[0] -= pProdConfig.SingleWallOutpResX;
                } else
                {
                    s = pProdConfig.LeftWallURLPath;
                }
            if(pProdConfig.WallNumberFactorY > 0)
                if(ai[1] >= pProdConfig.SingleWallOutpResY)
                {
                    s = pProdConfig.RightWallURLPath;
                    ai[1] -= pProdConfig.SingleWallOutpResY;
                } else
                {
                    s = pProdConfig.LeftWallURLPath;
                }
            return (new Object[] {
                s, ai
            });
        }

        /**
         * Values of the mode argument of ParameterChanged.
         */
        public static final int STANDARD_CMD = 0;
        public static final int DIRECT_MIXED_CMD = 1;
        IntrCmdManager pIntrCmdManager;
        String ParkedOnPath;
        /**
         * Pending command text for the left [0] and right [1] wall.
         */
        String CmdStrBuf[];
        /**
         * Last cursor position before normalization, used to route cursor-image commands.
         */
        Point LastCursorPosition;


        FrgControlCmdDispatcher()
        {
            // Reads the outer pCmdManager and pProdConfig, which the CursorPad constructor sets
            // before creating this dispatcher.
            pIntrCmdManager = new IntrCmdManager(pCmdManager.GetCmdProcessor(), pProdConfig.TotalInputs);
            CmdStrBuf = new String[2];
            LastCursorPosition = new Point();
            ParkedOnPath = "";
        }
    }


    /**
     * Forwards keys to the remote window while one is selected, sending modifier presses and
     * releases as separate key events.
     */
    class PadKeyboardHandler extends KeyAdapter
    {

        /**
         * On Ctrl+F12 (key code 123), sends a synthetic MOUSE_CLICKED (id 500) with click count 2
         * at 0,0 to the main panel listeners, the same call a left double click makes, then
         * reloads the layout.
         */
        public void ToggleFullScreen(KeyEvent keyevent)
        {
            if(keyevent.getKeyCode() != 123 || !keyevent.isControlDown())
                return;
            MouseEvent mouseevent = new MouseEvent(pCursorPadPanel, 500, 0L, 0, 0, 0, 2, false);
            for(int i = 0; i < FpEventList.length; i++)
                if(FpEventList[i] != null)
                    FpEventList[i].PanelMouseStatus(MainVirtualPanel, pCursorPadPanel.VGetCurrentWindow(), mouseevent);

            InitVirtualPanel();
        }

        public void keyPressed(KeyEvent keyevent)
        {
            ToggleFullScreen(keyevent);
            // With no handler or no selected window, keys are left for normal processing.
            if(pRdaHandler != null && CurrentVncWindow != 0)
            {
                int i = GetSrcType(CurrentVncWindow);
                // Each held modifier is sent as a press (false) on every key press, using VK_SHIFT
                // 16, VK_ALT 18 and VK_CONTROL 17.
                if(keyevent.isShiftDown())
                    pRdaHandler.SendKeyEvent(CurrentVncWindow, i, 16, false);
                if(keyevent.isAltDown())
                    pRdaHandler.SendKeyEvent(CurrentVncWindow, i, 18, false);
                if(keyevent.isControlDown())
                    pRdaHandler.SendKeyEvent(CurrentVncWindow, i, 17, false);
                switch(keyevent.getKeyCode())
                {
                default:
                    pRdaHandler.SendKeyEvent(CurrentVncWindow, i, keyevent.getKeyCode(), false);
                    break;

                // A modifier key itself was already sent above, so it is not sent again.
                case 16:
                case 17:
                case 18:
                    break;
                }
                // Kept so keyReleased can tell which modifiers were held at the last press.
                lastKeyEvent = keyevent;
                keyevent.consume();
            }
        }

        public void keyReleased(KeyEvent keyevent)
        {
            if(pRdaHandler != null && CurrentVncWindow != 0)
            {
                int i = GetSrcType(CurrentVncWindow);
                // A modifier release (true) is sent when that modifier was held at the last press
                // and is not held now; then the released key itself is sent.
                if(lastKeyEvent.isShiftDown() && !keyevent.isShiftDown())
                    pRdaHandler.SendKeyEvent(CurrentVncWindow, i, 16, true);
                if(lastKeyEvent.isAltDown() && !keyevent.isAltDown())
                    pRdaHandler.SendKeyEvent(CurrentVncWindow, i, 18, true);
                if(lastKeyEvent.isControlDown() && !keyevent.isControlDown())
                    pRdaHandler.SendKeyEvent(CurrentVncWindow, i, 17, true);
                pRdaHandler.SendKeyEvent(CurrentVncWindow, i, keyevent.getKeyCode(), true);
                keyevent.consume();
            }
        }

        private KeyEvent lastKeyEvent;

        PadKeyboardHandler()
        {
        }
    }

}
