package com.renberen.cmdproc;

import java.util.Properties;

/**
 * Runs super.doPost on a worker thread guarded by a watchdog, so a dead worker is restarted and a
 * post to a lost host given up rather than blocking the caller forever.
 */
public class ProofedTCmdProcessor extends TCmdProcessor implements Runnable {
  final static int WD_CLOCK = 250;// the proofness watchdog period in 1 ms sleep cycles
  /**
   * One period marks the task dead. While the host is unreachable, about 9 more periods pass
   * before giving up, roughly 10 x 250 ms = 2.5 s minimum.
   */
  final static int POST_THREAD_TIMEOUT_TIME = 8;// Proofness watchdog timeout in watchdog periods.

  private volatile Thread PostTask;
  private volatile boolean fTaskDead;
  private volatile boolean fDoPost;
  private volatile boolean fHasResponse;
  private volatile boolean fProofedPost = true;
  private volatile int TimeoutCounter;// in watchdog periods
  private volatile int WDCounter;// proofness watchdog clock counter
  volatile Properties pPostProp;
  volatile String RespStr;

  public ProofedTCmdProcessor(int[] Ipd, String[] Cmd, int DelayP1S) {
  	super(Ipd, Cmd, DelayP1S);
    PostTask = new Thread(this, "PostTask");
    fHasResponse = false;
    fDoPost = false;
    fTaskDead = false;
    TimeoutCounter = POST_THREAD_TIMEOUT_TIME;
    PostTask.start();
  }


  public void SetProofedPostEnabled(boolean fEnabled) {
    fProofedPost = fEnabled;
  }

public String doPost(Properties pProp) {
    if (!fProofedPost)
        return super.doPost(pProp);

    fHasResponse = false;// Post thread ready for accept a request but no response.
    RespStr = null;// null response by default if failed
    // Set before fDoPost so the worker sees the new properties when it picks up the flag.
    pPostProp = pProp;
    fDoPost = true;// Task has new command, start it if impossible will do restart by proofness
    WDCounter = WD_CLOCK;// Arm watchdog
    boolean fInterrupted = false;
    do {
        if (fHasResponse)
            break;
        if (WDCounter > 0)
            WDCounter--;
        else {
            if (!fTaskDead) { // proofness by watchdog timer
                // Post() thread has new command, start it if impossible
                // restart dead task.
                fTaskDead = true;
                TimeoutCounter = POST_THREAD_TIMEOUT_TIME;

            } else {
                // proofness by presence of host
                if (this.IsConnected()) {
                    // Post() thread has command so restart dead task; one still inside its post is
                    // left to finish it, as a repost would run the command twice.
                    if (!PostTask.isAlive()) try {
                        // fDoPost is still set, so the new worker reposts the same command.
                        Thread OldInstance = PostTask;
                        this.PostTask = new Thread(this, OldInstance.getName());
                        fTaskDead = false;
                        PostTask.start();
                        OldInstance.interrupt();
                    } catch (Exception e) {
                    }


                } else {// the device is lost
                    // proofness by timeout (TimeoutCounter):
                    // Post() returns a null response signature.  
                    if (TimeoutCounter > 0) {
                        TimeoutCounter--; // continue counting
                    } else { // the device is lost
                        RespStr = null;
                        fHasResponse = true; // return a null value
                        // Cleared before restarting so the new worker does not repost the
                        // abandoned command.
                        fDoPost = false;
                        try {
                            Thread OldInstance = PostTask;
                            this.PostTask = new Thread(this, OldInstance.getName());
                            fTaskDead = false;
                            PostTask.start();
                            OldInstance.interrupt();
                        } catch (Exception e) {
                        }


                    }
                }
            }
            WDCounter = WD_CLOCK; // Rearm watchdog
        }
        try {
            Thread.sleep(1); // Sleep timer instead delay line
        } catch (InterruptedException e) {
            fInterrupted = true;
        }
    } while (true);
    if (fInterrupted)
        Thread.currentThread().interrupt();
    return RespStr;
}

  public void run() {
	  do {
		  try {
			  if (Thread.interrupted()) break;
        if (fDoPost) {
          Properties Prop = pPostProp;
          String Resp = super.doPost(Prop);
          // A replaced worker may still answer the pending request; a reply to an earlier one is dropped.
          if (fDoPost && Prop == pPostProp) {
            RespStr = Resp;
            fDoPost = false;
            fHasResponse = true;
          }
          if (Thread.currentThread() != PostTask) break;
        }
        Thread.sleep(1);
        // Reached only between posts, so fTaskDead stays true while the worker is stuck inside
        // super.doPost.
        fTaskDead = false; // task is alive if the sleep was not interrupted
      } catch(InterruptedException e) {
        break;		
      }
    } while(true);


  }
}
