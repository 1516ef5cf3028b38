package com.renberen.cmdproc;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Properties;

/** The <code>ProofedTCmdProcessor</code> object manages the HTTP communication in a supervised
 * fashion; every external call is supervised on a different thread and if the caller timeout 
 * counter expires the procedure moves on by giving nil response to the caller of this class; 
 * 2 timeout intervals are considered: the watch dog timeout of the post thread and the
 * timeout seen by the caller.
 * 
 */
public class ProofedTCmdProcessor extends TCmdProcessor implements Runnable{
	
	static final int WD_CLOCK = 250;
	/**
	 * If hung while not connected: expiry 1 arms the flag, expiries 2-9 count 8 down to 0, expiry
	 * 10 returns null, about 2.5 s or more.
	 */
	static final int POST_THREAD_TIMEOUT = 8; //watch dog cycles before giving a nil response

	private Thread PostTask;
	private volatile boolean fTaskDead;
	private volatile boolean fDoPost;
	private volatile boolean fHasResponse;
	private boolean fProofedPost = true;
	
	private int TimeoutCounter;
	private int WDCounter;
	private volatile boolean fThreadIsKilled;

    Properties pPostProp;
    String RespStr;
    
    private final static String POST_TASK_NAME = "PostTask";

    /**	Constructor
     * @param URLTable is the list of url montinees implementing the
     * 			sms request
     * @param CmdSetID is one of the SMSCSetID1OK/ SMSCSetID2OK/ SMSCSetID3OK/SMSCSetID4OK
     */
	public ProofedTCmdProcessor(Hashtable<Integer, String> URLTable, int CmdSetID){
		super(URLTable, CmdSetID);
		StartPostTask();
	}

    /**	Constructor
     * @param Ipd is the list of command IDs
     * @param Cmd is the list of command words matching Ipd
     * @param DelayP1S is the delay between posts
     */
	public ProofedTCmdProcessor(int[] Ipd, String[] Cmd, int DelayP1S){
		super(Ipd, Cmd, DelayP1S);
		StartPostTask();
	}

	/** starts the supervised post thread */
	private void StartPostTask(){
		PostTask = new Thread(this, POST_TASK_NAME);
		fHasResponse = false;
		fDoPost = false;
		fTaskDead = false;
		TimeoutCounter = POST_THREAD_TIMEOUT;
		PostTask.start();		
	}
	
	/** Usage: enables/disables the supervised posting; when disabled doPost
	 * calls the base implementation directly
	 * @param fEnable is true to enable the supervision
	 */
	public void SetProofedPostEnabled(boolean fEnable){
		fProofedPost = fEnable;
	}
  
    /** the shadow doPost funciton; it is a synchronous function but triggers
     * a thread to execute it and this task is supervised; if the task has
     * ended it is restarted; the caller has also a timeout to expire
     * which doesn't have to be the same as the thread timeout
     * @param outParms is a list of parameter pairs; the first element of each
     * 		   pair is the parameter name; the second element is the parameter
     *		   value
     * 			
     * @return the http response in string format
     */
    public String doPost(Properties outParms){
    	if(!fProofedPost)	return super.doPost(outParms);
    	
		fHasResponse = false;
		RespStr = null;
		// Parameters are stored before fDoPost is raised so the worker reads this request.
		pPostProp = outParms;
		fDoPost = true;	//start post to other side
		WDCounter = WD_CLOCK;	//initilaize watch dog clock
		boolean fInterrupted = false;

		while(!fHasResponse){
			if(WDCounter > 0)	WDCounter--;
			else{
				if(!fTaskDead){
					fTaskDead = true;	//check for a second time
					TimeoutCounter = POST_THREAD_TIMEOUT;
				}
				else{
					// While connected, a post thread that has ended is replaced and the post retried,
					// and the caller keeps waiting; one still inside its post is left to finish it, as
					// the post's own timeouts end it and a repost would run the command twice. Null is
					// returned only on the other branch.
					if(IsConnected()){
							//REset PostTask by starting a new task 
						if(!PostTask.isAlive()) try{
							// PostTask is replaced below, so the old thread is kept for
							// interrupting.
							Thread T = PostTask;	//take local copy of thread
							fThreadIsKilled = false;
							if(PostURLCnct != null){
								if(PostURLCnct instanceof HttpURLConnection){
									((HttpURLConnection)PostURLCnct).disconnect();	//releases the thread internally, should interrupt hanging procedure
								}
							}
							
							T.interrupt();	//kill old thread
							// Set by run() only after the old thread leaves its loop, so old and
							// new threads never post together.
							while(!fThreadIsKilled && T.isAlive()){
								try{Thread.sleep(1);}
								catch(InterruptedException e){
									fInterrupted = true;
								}
							}
							fTaskDead = false;
							fHasResponse = false;
							WDCounter = WD_CLOCK;
							// The new thread reposts the same pPostProp.
							fDoPost = true;
							PostTask = new Thread(this, POST_TASK_NAME);	//restart thread
							PostTask.start();
							
							System.out.println(System.currentTimeMillis()+" Post task is restarted... ");
						}
						catch(Exception e){ System.out.println("Service exception: "+e.getMessage());}
					}
					else{	//if no connection established yet this means no fault, but could be timeout
						if(TimeoutCounter > 0)	TimeoutCounter--;
						else{
							RespStr = null;	//give a nill response
							fHasResponse = true;
							// Cleared so the restarted thread does not post the abandoned request.
							fDoPost = false;

							//Reset PostTask by starting a new task 
							try{
								Thread T = PostTask;	//take local copy of thread
								fThreadIsKilled = false;
								T.interrupt();	//kill old thread
								while(!fThreadIsKilled && T.isAlive()){
									try{Thread.sleep(1);}
									catch(InterruptedException e){
										fInterrupted = true;
									}
								}
								PostTask = new Thread(this, POST_TASK_NAME);	//restart thread
								fTaskDead = false;
								PostTask.start();
							}
							catch(Exception e){}
						}
					}
				}
				WDCounter = WD_CLOCK;	//initilaize watch dog clock
			}
			
			try{Thread.sleep(1);}
			catch(InterruptedException e){
				fInterrupted = true;
			}		
		}
		
		if(fInterrupted)	Thread.currentThread().interrupt();
		return RespStr;
    }
    
    /**	run()
     * This thread executes the pending doPost request and gives response
     * to the caller procedure; it runs until it is interrupted
     */
    public void run(){
    	try{
    		while(!Thread.currentThread().isInterrupted()){
    			if(fDoPost){
    				RespStr = super.doPost(pPostProp);
    				fDoPost = false;
    				fHasResponse = true;
    			}
        		Thread.currentThread().sleep(1);
    			// Cleared on every idle pass as a heartbeat: doPost sets it at watchdog expiry and
    			// treats it still set one cycle later as a post that is hung or slow.
    			fTaskDead = false;
    		}
    		fThreadIsKilled = true;
    	}    	
		catch(Exception x){
			fThreadIsKilled = true;
		}
    }


}
