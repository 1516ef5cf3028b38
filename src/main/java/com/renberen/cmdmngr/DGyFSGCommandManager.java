/*
 * Implements the file-system gateway by turning each request into numbered commands on a shared
 * TCmdProcessor. Each operation queues commands with AddTCommand, runs them with CmdExecute, and
 * only then reads reply lines by index through SResponseParser, GetRespBuf or GetRespBufNLR. Paths
 * starting "/remote" are rewritten to the mount point before sending, and rewritten back when
 * directory trees are read. Results go back as semicolon-delimited strings: disk entries as
 * name;second;first triples, and clip listings as records tagged "_clip", "_file" or "_crpt". The
 * fShowClips and NodeFilter fields change what GetClipList and GetDiskInfo return, and
 * GetFolderTree builds on GetDiskInfo.
 */
package com.renberen.cmdmngr;

import com.renberen.cmdproc.MultiChannelProcessor;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.fexplorer.FileSystemGateway;
import com.renberen.fexplorer.FolderTreeStructure;

import java.util.StringTokenizer;

public class DGyFSGCommandManager implements FileSystemGateway{
	
	private static final String DELMS_SCOLON = ";";
	private static final String REGEX_TIME_FORMAT = "\\d\\d\\x3A\\d\\d\\x3A\\d\\d";
	private static final String REGEX_DATE_FORMAT = "\\d\\d\\d\\d\\x2F\\d\\d\\x2F\\d\\d";
	
	/**
	 * Processor shared by every operation; a method's replies are only valid after its own
	 * CmdExecute call.
	 */
	private TCmdProcessor pCmdProcessor;

	public static final String DIRNAME_SEPARATOR = "^";
	public static final String FIXED_DISK_SFX = "F";
	public static final String REM_DISK_SFX = "R";

	/**
	 * When false, GetClipList replaces the clip listing with the files inside each clip folder;
	 * the constructor sets it true.
	 */
	private boolean fShowClips;

	/**
	 * Values for NodeFilter: disk entries only, streaming entries only, or both, as tested in
	 * GetDiskInfo.
	 */
	public final static int DISK_NODES_ONLY      = 0;
	public final static int STREAMING_NODES_ONLY = 1;
	public final static int ALL_NODES            = 2;
	
	private int NodeFilter;
	
	/**
	 * Acts only when the flag is true and an MC processor with a selected-channel folder
	 * (attribute index 2) exists; it then points the processor at that folder and turns MC mode
	 * off. Callers restore their saved flag afterwards with SetMCEnabled.
	 */
	private void DisableMCProcessor(boolean fMCMode)
	{
		/* Is MC Mode enabled? */
		if (fMCMode == true)
		{
			MultiChannelProcessor pMCProc = pCmdProcessor.GetMCProcessor();
			if (pMCProc != null)
			{
				String pCurFolder = pMCProc.GetSelChannelAttributes()[2];

			    if (pCurFolder != null)
				{
					pCmdProcessor.SetFullPath(pCurFolder, -1);
					pCmdProcessor.SetMCEnabled(false);
				}
			}
		}
	}
	
	public DGyFSGCommandManager(TCmdProcessor pCmdProcessor)
	{
		this.pCmdProcessor = pCmdProcessor;
		this.fShowClips = true;
		// Default reports disks only, so streaming entries stay hidden until SetNodeFilter changes
		// it.
		NodeFilter = DISK_NODES_ONLY;
	}

	/**
	 * No range check: a value outside the three constants makes GetDiskInfo return "", and
	 * GetFolderTree then returns null.
	 */
	public void SetNodeFilter(int node_filter)
	{
		this.NodeFilter = node_filter;
	}

	@Override
	public void SetClipProtected(String clipName, boolean fProtected)
	{
		// Command 220 protects and 221 unprotects; no reply is read, so a failure is not reported
		// to the caller.
		int command_id = fProtected ? 220 : 221;
		pCmdProcessor.AddTCommand(command_id, SetTrueRemotePath(clipName));
		pCmdProcessor.CmdExecute();
	}

	@Override
	public String CreateFolder(String folderName)
	{
		String vRet = null;
		
		/* Check the parameters */
		if ( folderName != null)
		{
			// Saved before DisableMCProcessor may clear it, so the original MC mode is restored
			// after the command, even for non-remote paths.
			boolean fMCMode = pCmdProcessor.IsMCEnabled();
			/* Is this operation executed in the remote file system? */
			if (folderName.startsWith("/remote"))
			{
				DisableMCProcessor(fMCMode);
			}
			pCmdProcessor.AddTCommand(214, SetTrueRemotePath(folderName));
			pCmdProcessor.CmdExecute();
			// An empty first reply line means success and is turned into null below, so a null
			// return means OK and any other text is the error; a null reply also returns null.
			vRet = pCmdProcessor.SResponseParser(1);
			pCmdProcessor.SetMCEnabled(fMCMode);
			if ( vRet != null)
			{
				if (vRet.equals(""))    /*check the return status from the command line interface -> is operation OK?*/
				{
					vRet = null;
				}
				
			}
		} 
		else 
		{ 
			// Returned without sending any command.
			vRet = "Folder name is not specified"; 
		}
		return vRet;
	}
	
	@Override
	public String RemoveFolder(String folderName)
	{
		String vRet = null;

		/* Check the parameters */
		if ( folderName != null)
		{
			boolean fMCMode = pCmdProcessor.IsMCEnabled();
			/* Is this operation executed in the remote file system? */
			if (folderName.startsWith("/remote"))
			{
				DisableMCProcessor(fMCMode);
			}

			// Same sequence and return rule as CreateFolder, with command 213.
			pCmdProcessor.AddTCommand(213, SetTrueRemotePath(folderName));
			pCmdProcessor.CmdExecute();
			vRet = pCmdProcessor.SResponseParser(1);
			pCmdProcessor.SetMCEnabled(fMCMode);
			if ( vRet != null)
			{
				if (vRet.equals(""))    /*check the return status from the command line interface -> is operation OK?*/
				{
					vRet = null;
				}
			
			}
		} 
		else 
		{ 
			vRet = "Folder name is not specified"; 
		}
		
		return vRet;
	}


	@Override
	public String RemoveClip(String clipName) {
		String vRet = null;

		/* Check the parameters */
		if ( clipName != null)
		{
			boolean fMCMode = pCmdProcessor.IsMCEnabled();
			/* Is this operation executed in the remote file system? */
			if (clipName.startsWith("/remote"))
			{
				DisableMCProcessor(fMCMode);
			}
			// Same sequence and return rule as CreateFolder, with command 209.
			pCmdProcessor.AddTCommand(209, SetTrueRemotePath(clipName));
			pCmdProcessor.CmdExecute();
			vRet = pCmdProcessor.SResponseParser(1);
			pCmdProcessor.SetMCEnabled(fMCMode);
			if ( vRet != null)
			{
				if (vRet.equals(""))    /*check the return status from the command line interface -> is operation OK?*/
				{
					vRet = null;
				}

			}
		} 
		else 
		{ 
			vRet = "Clip name is not specified"; 
		}

		return vRet;
	}
	
	@Override
	public boolean MoveClip(String srcPath, String dstPath)
	{
		if (srcPath != null && dstPath != null)
		{
			// Both paths are mapped and joined by one space. Unlike the folder and clip removals,
			// MC mode is left as is. True only when the first reply line is exactly "".
			pCmdProcessor.AddTCommand(215, SetTrueRemotePath(srcPath) + ' ' + SetTrueRemotePath(dstPath));
			pCmdProcessor.CmdExecute();
			String vRet = pCmdProcessor.SResponseParser(1);
			if ( vRet != null)
			{
				if (vRet.equals(""))    /*check the return status from the command line interface -> is operation OK?*/
				{
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean CopyClip(String src, String dst)
	{
		if (src != null && dst != null)
		{
			// Same as MoveClip with command 216; null arguments return false with nothing sent.
			pCmdProcessor.AddTCommand(216, SetTrueRemotePath(src) + ' ' + SetTrueRemotePath(dst));
			pCmdProcessor.CmdExecute();
			String vRet = pCmdProcessor.SResponseParser(1);
			if (vRet != null)
			{
				if (vRet.equals(""))
				{ 
					return true; 
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean UnmountNetworkDrive()
	{
		boolean extStatus = true;
		pCmdProcessor.AddTCommand(223, null);
		pCmdProcessor.CmdExecute();
		// Success means the reply buffer has no lines; any returned line counts as failure.
		String[] pRepBuf = pCmdProcessor.GetRespBuf(1);
		if (pRepBuf.length != 0)
		{
			extStatus = false;
		}			
		return extStatus;
	}
	
	@Override
	public boolean MountNetworkDrive(String path)
	{
		boolean extStatus = true;
		pCmdProcessor.AddTCommand(222,path);
		pCmdProcessor.CmdExecute();
		// Same rule as unmount: any reply line means the mount failed.
		String[] pRepBuf = pCmdProcessor.GetRespBuf(1);
		if (pRepBuf.length != 0)
		{
			extStatus = false;
		}
		return extStatus;
	}
	
	@Override
	public String GetNetDriveInfo()
	{
		String ret_str = null;
		pCmdProcessor.AddTCommand(217, "-n");
		pCmdProcessor.CmdExecute();
		String[] pRepBuf = pCmdProcessor.GetRespBuf(1);
		if (pRepBuf != null)
		{
			// Only a reply of exactly 16 entries is trusted; its fourth entry is returned,
			// otherwise null.
			if (pRepBuf.length == 16)
			{
				ret_str = pRepBuf[3];
			}
		}
		return ret_str;
	}

	@Override
	public String GetDiskInfo()
	{
		String buf = "";
		
		if (NodeFilter == ALL_NODES || NodeFilter == DISK_NODES_ONLY)
		{
			// Three queries are queued and run in one execution; replies 1 to 3 come back in this
			// order and are matched by index to the disk names below.
			pCmdProcessor.AddTCommand(217, "-f");
			pCmdProcessor.AddTCommand(217, null);
			pCmdProcessor.AddTCommand(217, "-n");
			pCmdProcessor.CmdExecute();
			String[] disk = {"/fixed", "/remov", "/remote" };
			for(int i = 1; i <= 3; i++)
			{
				String[] pRepBuf = pCmdProcessor.GetRespBufNLR(i);
				if (pRepBuf != null)
				{
					// Only a three-line reply is used. Its third line's first token is the last
					// field written and its second token the first, e.g. "1000 400" for /fixed
					// gives "/fixed;400 MB;1000 MB;".
					if (pRepBuf.length == 3)
					{
						StringTokenizer st = new StringTokenizer(pRepBuf[2]);
						if (st.countTokens() >= 2)
						{
							String cCapacity = st.nextToken();
							buf = buf + disk[i-1] +  DELMS_SCOLON + st.nextToken() + " MB" + DELMS_SCOLON + cCapacity + " MB" + DELMS_SCOLON;
						} 
					}
				}
			}
		}
		
		if (NodeFilter == ALL_NODES || NodeFilter == STREAMING_NODES_ONLY)
		{
			// A first reply line starting with "STREAM" in any case adds fixed /streamin and
			// /streamout entries with zero sizes. The last entry has no trailing ";", but
			// splitting still yields triples, e.g. one disk plus streams gives 9 parts.
			pCmdProcessor.AddTCommand(1004, null);
			pCmdProcessor.CmdExecute();
			String[] pRepStrmBuf = pCmdProcessor.GetRespBufNLR(1);
			// only STRM is active
			if (pRepStrmBuf != null && pRepStrmBuf.length >= 1)
			{ 
				if (pRepStrmBuf[0].toUpperCase().startsWith("STREAM"))
				{
					buf = buf + "/streamin" + DELMS_SCOLON + "0" + DELMS_SCOLON + "0" + DELMS_SCOLON;
					buf = buf + "/streamout" + DELMS_SCOLON + "0" + DELMS_SCOLON + "0";
				}
			}
		}
		return buf;
	}
	
	@Override
	public boolean IsShowClips()
	{
		return fShowClips;
	}

	public boolean[] GetClipAttributes(String clipName)
	{
		boolean[] att = new boolean[2];
		pCmdProcessor.AddTCommand(218,("-L " + SetTrueRemotePath(clipName)));
		pCmdProcessor.CmdExecute();
		String[] pRepBuf = pCmdProcessor.GetRespBuf(1);
		if (pRepBuf != null)
		{
			// The second-to-last entry "D" sets att[0] and the last entry "H" sets att[1],
			// case-insensitive; both stay false if the buffer is null.
			att[0] = pRepBuf[pRepBuf.length - 2].equalsIgnoreCase("D") ? true :false; // is dub
			att[1] = pRepBuf[pRepBuf.length - 1].equalsIgnoreCase("H") ? true :false; // is Hi-Res
		}
		return att;
	}
	
	@Override
	public void SetShowClips(boolean showclips)
	{
		fShowClips = showclips;
	}
	
	@Override
	public void SetStreamProperties(String item_name, int groupID, String drive, String ipaddr, String path)
	{
		// Any name other than "_strm_in" selects the output command pair.
		int command_id_ip = (item_name.equals("_strm_in")) ? 1005 : 1006;
		int command_id_dir = (item_name.equals("_strm_in")) ? 1007 : 1008;
		
		if (ipaddr != null)
		{
			pCmdProcessor.AddTCommand(command_id_ip, ipaddr);
		}
		if (path != null)
		{
			pCmdProcessor.AddTCommand(command_id_dir, path);
		}
		// Only non-null values were queued; execution runs even when nothing was added.
		pCmdProcessor.CmdExecute();
	}
	
	@Override
	public String [] GetClipList(String folderName, String searchStr, boolean fChangeDir)
	{
		String [] folderList = null;
		String [] clipNames = null;
		String pCmdStr = "-l ";
		String  parentNodeFolderName=null, nodeFolderName=null;
		StringBuffer ClipNames = new StringBuffer();
		boolean fContainsIncorrectClips = false;
		// A null folder lists the current directory with "-l " plus any mask, while an empty name
		// returns null at once.
		if (folderName != null)
		{ 
			if (folderName.length() == 0)
			{
				return null;
			}
			else
			{
				// Streaming folders are not listed: the address and directory queries are run and
				// one record "StreamingNode1;first reply;second reply" is returned, or null if any
				// step throws, such as on a missing reply.
				if (folderName.startsWith("/streamin") || folderName.startsWith("/streamout")) 
				{
					int command_id_ip = 1005;
					int command_id_dir = 1007;
					
					if (folderName.startsWith("/streamout"))
					{
						command_id_ip = 1006;
						command_id_dir = 1008;
					}
					
					pCmdProcessor.AddTCommand(command_id_ip, null);
					pCmdProcessor.AddTCommand(command_id_dir, null);
					pCmdProcessor.CmdExecute();
					try 
					{
						StringTokenizer st = new StringTokenizer(pCmdProcessor.GetRespBufNLR(1)[0], ".");
						String cNodeName = "";
						while (st.hasMoreTokens())
						{
							cNodeName += "_" + st.nextToken();
						}
						cNodeName.substring(1);
						
						cNodeName = "StreamingNode"+1;
						folderList =new String[1];
						folderList[0] = cNodeName + DELMS_SCOLON + pCmdProcessor.GetRespBufNLR(1)[0] + DELMS_SCOLON + pCmdProcessor.GetRespBufNLR(2)[0];
					}
					catch (Exception e) 
					{
						folderList = null; 
					}
					
					return folderList;
				}
				else
				{

					// Either change into the folder and list there, or pass the mapped path as an
					// argument; the trailing space separates it from a mask.
					if (fChangeDir)
					{
						CD(folderName);
					}
					else
					{
						pCmdStr += SetTrueRemotePath(folderName) + ' ';
					}

					// Prefix up to and including the last "/", e.g. "/remote/a/clip" gives
					// "/mnt/mp1/a/", used to address clip folders when the mask has no directory.
					int last_sep = folderName.lastIndexOf('/');
					if (last_sep != -1)
					{
						parentNodeFolderName = SetTrueRemotePath(folderName.substring(0, last_sep + 1));
					}
				}
			}

		}
		
		String pClipMask = null;
		if (searchStr != null)
		{
			pClipMask = SetTrueRemotePath(searchStr);
			pCmdStr += pClipMask;
			// A directory in the mask takes priority over the parent folder when clip folders are
			// listed later.
			int last_sep = pClipMask.lastIndexOf('/');
			if (last_sep != -1)
			{
				nodeFolderName = pClipMask.substring(0,last_sep + 1);
			}
		}
		// The listing is sent at most three times, repeating only while some line is malformed.
		int retryCounter = 3;

		do {

			pCmdProcessor.AddTCommand(218, pCmdStr);
			pCmdProcessor.CmdExecute();

			String[] pRepBuf = pCmdProcessor.GetRespBufNLR(1);
			if (pRepBuf != null && pRepBuf.length > 0)
			{
				// The first reply line is skipped, so both arrays are one shorter than the reply
				// and record i comes from line i+1.
				folderList = new String[pRepBuf.length - 1];
				clipNames  = new String[pRepBuf.length - 1];
				fContainsIncorrectClips = false;

				for(int i = 0; i < folderList.length; i++) 
				{

					StringTokenizer st = new StringTokenizer(pRepBuf[i + 1]);
					// A line under 12 tokens becomes "_crpt;first token;" (or stays null if blank)
					// and forces another attempt.
					if (st.countTokens() < 12)
					{
						fContainsIncorrectClips = true;
						if (st.countTokens() >= 1)
						{
							folderList[i] = "_crpt" + DELMS_SCOLON + st.nextToken() + DELMS_SCOLON;
						}
					}
					else
					{
						// Tokens are taken in a fixed order, two joined for the date: a 12-token
						// line gives "_clip;name;d1 d2;time;bytes;frames;codec;tcode;t9;track
						// attr;cam", and a 13th token is appended after another ";".
						clipNames[i] = st.nextToken();
						folderList[i] = "_clip";
						folderList[i] += DELMS_SCOLON + clipNames[i]; // clip name
						folderList[i] += DELMS_SCOLON + st.nextToken() + ' ' + st.nextToken() + DELMS_SCOLON; // date
						folderList[i] += st.nextToken() + DELMS_SCOLON; // time
						folderList[i] += st.nextToken() + DELMS_SCOLON; // size (BYTES)
						folderList[i] += st.nextToken() + DELMS_SCOLON; // size (FRAMES)
						folderList[i] += st.nextToken() + DELMS_SCOLON; // codec
						folderList[i] += st.nextToken() + DELMS_SCOLON; // tcode
						folderList[i] += st.nextToken() + DELMS_SCOLON;
						String cTrack = st.nextToken(); // track
						// Track "N" in any case writes "No" and discards the attribute token so
						// the camera type stays in place.
						if (cTrack.toUpperCase().equals("N"))
						{
							folderList[i] += "No"; 
							st.nextToken();  // attributes
						}
						else
						{
							folderList[i] += cTrack + ' ' + st.nextToken();
						}
						folderList[i] += DELMS_SCOLON + st.nextToken(); // cam type

						if (st.hasMoreTokens())
						{
							folderList[i] += DELMS_SCOLON + st.nextToken();
						}
					}
				}

			}

			retryCounter--;

		} while (fContainsIncorrectClips && retryCounter > 0);

		// list the contents of each clip folder instead of the clips themselves
		if (!fContainsIncorrectClips && !fShowClips && clipNames != null)
		{
			int i = 0;
			StringTokenizer fileList;
			for (i = 0; i < clipNames.length; i++)
			{
				String folderName1 = clipNames[i];
				
				if (nodeFolderName != null)
				{
					folderName1 = nodeFolderName + folderName1;
				}
				else if (parentNodeFolderName != null)
				{
					folderName1 = parentNodeFolderName + folderName1;
				}

				// Each clip folder is listed with "-P"; reply lines after the first are gathered,
				// each ending in ";", for splitting below.
				pCmdProcessor.AddTCommand(218, "-P " + folderName1);
				pCmdProcessor.CmdExecute();

				String[] pRepBuf = pCmdProcessor.GetRespBufNLR(1);
				if (pRepBuf != null && pRepBuf.length > 1)
				{
					for (int j = 1; j < pRepBuf.length; j++)
					{
						ClipNames.append(pRepBuf[j] + DELMS_SCOLON);   // added the name of the file
					}
				}
			}

			// The array is sized to the number of gathered lines, one record each.
			fileList = new StringTokenizer(ClipNames.toString(), DELMS_SCOLON);
			folderList = new String[fileList.countTokens()];
			i = 0;
			while(fileList.hasMoreTokens())
			{
				StringTokenizer  st = new StringTokenizer(fileList.nextToken());	
				switch(st.countTokens())
				{
				// Four tokens give a shorter record padded with blank fields to the clip record's
				// field count.
				case 4: // is folder
					folderList[i] = "_file" + DELMS_SCOLON + st.nextToken() + DELMS_SCOLON; // date
					folderList[i] += st.nextToken() + ' ' + st.nextToken() + DELMS_SCOLON;  // time
					folderList[i] += st.nextToken() + DELMS_SCOLON;                         // name
					folderList[i] += " ; ; ; ; ; ; ;"; // insert parity
					break;
				case 12:
				case 13:
					folderList[i] = "_file" + DELMS_SCOLON + st.nextToken(); // name
					folderList[i] += DELMS_SCOLON + st.nextToken() + ' ' + st.nextToken() + DELMS_SCOLON;  // date
					folderList[i] += st.nextToken() + DELMS_SCOLON;  // time
					folderList[i] += st.nextToken() + DELMS_SCOLON; // size (BYTES)
					folderList[i] += st.nextToken() + DELMS_SCOLON; // size (FRAMES)
					folderList[i] += st.nextToken() + DELMS_SCOLON; // codec
					folderList[i] += st.nextToken() + DELMS_SCOLON; // tcode
					folderList[i] += st.nextToken() + DELMS_SCOLON;
					String cTrack = st.nextToken(); //track
					if (cTrack.toUpperCase().equals("N"))
					{	
						folderList[i] += "No";
						st.nextToken();  // attributes
					}
					else
					{	
						folderList[i] += cTrack + ' ' + st.nextToken();
					}
					folderList[i] += DELMS_SCOLON + st.nextToken();  // cam type

					if (st.hasMoreTokens())
					{	
						folderList[i] += DELMS_SCOLON + st.nextToken();
					}
					break;
				// Any other token count gives a bare "_crpt;" record.
				default: // incorrect clip or folder
					folderList[i] = "_crpt" + DELMS_SCOLON;
					break;
				}
				++i;
			}
		}
		// If every attempt had malformed lines, the last listing is returned with its "_crpt"
		// records and no clip-folder expansion; null when no reply was read.
		return folderList;
	}
	
	@Override
	public void CD(String path)
	{
		// The path is mapped before sending; no reply is checked, so a failed change is silent.
		String pCmd = (SetTrueRemotePath(path));
		pCmdProcessor.AddTCommand(212, pCmd);
		pCmdProcessor.CmdExecute();
	}
	
	// Maps the "/remote" prefix shown in the UI to the real mount point
	public String SetTrueRemotePath(String remPath)
	{ 
		if (remPath.startsWith("/remote"))
		{
			return remPath.replaceFirst("/remote", "/mnt/mp1");
		}
		return remPath;
	}
	
	@Override
	public FolderTreeStructure GetFolderTree()
	{
		// No disks or streams under the current filter gives no tree.
		String disks = GetDiskInfo();
		if (disks.equals(""))
		{
			return null;
		}
		String[] ar = disks.split(DELMS_SCOLON);
		// Each entry is a name;second;first triple, so 9 parts give 3 nodes.
		int DiskNum = ar.length / 3;
		String[][] pDirListT = new String[DiskNum][];
		int pairs = 0; // calc count pairs node->link
		for (int i = 0; i < ar.length; i +=3) // ignore free/total space
		{
			// Stream nodes are not listed: they add one pair for their root, and their slot in
			// pDirListT stays null.
			if (ar[i].equals("/streamin") || ar[i].equals("/streamout"))
			{
				++pairs;
			}
			else
			{
			// Changes into the disk, then asks for a recursive folder-only listing; the count is
			// one pair per path line plus one for the disk root.
			CD(ar[i]);           // move to directory
			pCmdProcessor.AddTCommand(218, "-F -R"); // get directories tree
			pCmdProcessor.CmdExecute();
			pDirListT[i / 3] = pCmdProcessor.GetRespBuf(1);
			pairs += GetLinkCount(pDirListT[i / 3]) + 1; // links + disk_letter
			}
		}
	    
		FolderTreeStructure folderTree = new FolderTreeStructure(pairs); // set max size
		// Roots fill slots 0 to DiskNum-1, each pairing "#DGy" with a disk name.
		for (int i = 0; i < ar.length; i +=3)  
		{
			// add disk letters to tree
			folderTree.AddTreePair("#DGy", ar[i], i / 3);
		}
		// Node pairs start after the root slots; each BuildNodePairs call returns the next free
		// slot, so disks chain on, and null listings leave it unchanged.
		pairs = DiskNum; // waiting for first link
		for (int i = 0; i < ar.length; i +=3) // ignore free/total space
		{
			pairs = BuildNodePairs(folderTree, pairs, pDirListT[i / 3]);
		}
		return folderTree;
	}

	/**
	 * Reverses SetTrueRemotePath so tree paths match the "/remote" disk name.
	 */
	public String RemotePathFilter(String path)
	{
		if (path.startsWith("/mnt/mp1"))
		{
			return path.replaceFirst("/mnt/mp1", "/remote");
		}
		return path;
	}


	/**
	 * Adds one pair per path line, keyed by the last two components before the final element, and
	 * returns the next free slot. Keys carry "^" plus a hash of their ancestors so equal names in
	 * different places stay apart. Example: "/fixed/a/x" pairs "/fixed" with "a^"+hash("fixed"),
	 * and "/fixed/a/b/x" pairs "a^"+hash("fixed") with "b^"+hash("fixeda"), so the child matches
	 * its parent's key.
	 */
	protected int BuildNodePairs(FolderTreeStructure folderTree, int nPair, String[] dirList)
	{
		
		if (dirList == null)
		{
			return nPair;
		}

		for(int i = 0; i < dirList.length; i++)
		{
			// The caller's array is overwritten with the mapped paths.
			dirList[i] = RemotePathFilter(dirList[i]);
			if (dirList[i].startsWith("/"))  // only path
			{
				String[] subdirs = dirList[i].split("/");
				// Splitting on "/" gives a leading empty part, so fewer than 3 parts cannot name
				// two folders; such lines are skipped, though GetLinkCount still counted them.
				if (subdirs == null || subdirs.length < 3)
				{ 
					continue;
				}
				String folder1 = subdirs[subdirs.length - 3];
				String folder2 = subdirs[subdirs.length - 2];
				boolean IsHash = true;
				// Exactly four parts means the parent is a root, so its key becomes the plain disk
				// name used for the root pairs.
				if (folder1.equals("/fixed".substring(1)) && subdirs.length - 1 == 3)
				{
					IsHash = false;
					folder1 = "/fixed";
				}
				else if (folder1.equals("/remov".substring(1)) && subdirs.length - 1 == 3)
				{
					IsHash = false;
					folder1 = "/remov";
				}
				else if (folder1.equals("/remote".substring(1)) && subdirs.length - 1 == 3)
				{
					IsHash = false;
					folder1 = "/remote";
				}
				else if (folder1.equals("/streamin".substring(1)) && subdirs.length - 1 == 3) 
				{
					IsHash = false;
					folder1 = "/streamin";
				}
				else if (folder1.equals("/streamout".substring(1)) && subdirs.length - 1 == 3)
				{
					IsHash = false;
					folder1 = "/streamout";
				}
				if (IsHash)
				{
					String path = "";
					// calculate hashcode for parent
					for (int i1 = 1; i1 < subdirs.length - 3; ++i1)
					{
						path += subdirs[i1];
					}
					folder1 += "^" + String.valueOf(path.hashCode());
				}

				// calculate hashcode for node
				String path = "";
				for (int i1 = 1; i1 < subdirs.length - 2; ++i1)
				{ 
					path += subdirs[i1];
				}
				folder2 += "^" + String.valueOf(path.hashCode());

				folderTree.AddTreePair(folder1, folder2, nPair);
				nPair++;
			}
		}

		return nPair;
	}

	/**
	 * Counts lines with the same leading "/" test BuildNodePairs uses, giving the tree's capacity
	 * for each disk.
	 */
	protected int GetLinkCount(String[] dirList)
	{
		if (dirList == null)
		{ 
			return 0;
		}
		int tmp = 0;
		for (int i = 0; i < dirList.length; ++i) 
		{
			if (dirList[i].startsWith("/"))
			{
				++tmp;
			} // only path
		}
		return tmp;
	}

}
