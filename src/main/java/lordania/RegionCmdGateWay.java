package lordania;

import com.renberen.cmdproc.TCmdProcessor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each instance owns one worker thread, started by the constructor, that runs the commands handed
 * to it through CmdStr under this object's monitor.
 */
public final class RegionCmdGateWay implements Runnable
{
    TCmdProcessor pCmdProcessor;
    String CmdStr;
    String RespStr;
    AtomicBoolean fTransInProgress;


    RegionCmdGateWay (String GatewayThreadName, TCmdProcessor CmdProc)
    {
        pCmdProcessor = CmdProc;
        RespStr = null;
        CmdStr = null;
        fTransInProgress = new AtomicBoolean (false);
        new Thread (this, GatewayThreadName).start();
    }

    public synchronized void SendCmd (String Cmd)
    {
        // A command the worker has not finished yet is waited for, so it is not overwritten.
        boolean fInterrupted = false;
        while (CmdStr != null)
        {
            try {wait ();}
            catch (InterruptedException ex)
            {
                fInterrupted = true;
            }
        }
        RespStr = null;
        CmdStr = Cmd;
        // The flag is raised before notify so that IsTransComplete reports false from the moment
        // the command is handed over until the worker finishes it.
        fTransInProgress.set (true);
        notifyAll ();
        if (fInterrupted)
            Thread.currentThread().interrupt();
    }

    public void SetCommTimeout (int TimeoutInMilis)
    {
        pCmdProcessor.SetConnectTimeout (TimeoutInMilis);
    }

    public String GetResponse ()
    {
        return RespStr;
    }

    public boolean IsTransComplete ()
    {
        return (! fTransInProgress.get ());
    }

    /**
     * The worker holds the monitor except while in wait(), so SendCmd blocks until the worker is
     * idle again; a sender that finds a command not yet taken waits until the worker has run it.
     */
    public synchronized void run ()
    {
        while (true)
        {
            if (CmdStr == null)
            {
                try {wait ();}
                catch (InterruptedException ex)
                {
                    continue;
                }
            }
            if (CmdStr != null)
                RespStr = pCmdProcessor.DirectCmdExecute (CmdStr);
            CmdStr = null;
            fTransInProgress.set (false);
            notifyAll ();
        }
    }
}
