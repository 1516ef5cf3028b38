/*
 * Declares the file operations an implementation must provide: creating and removing folders,
 * removing, moving, copying and protecting clips, mounting a network drive, reporting disk and
 * drive info, listing clips and building the folder tree.
 */
package com.renberen.fexplorer;

/**
 * The explorer's link to the file system of a clip server.
 */
public interface FileSystemGateway {

	public void SetClipProtected(String clipName, boolean fProtected);

	public String CreateFolder(String folderName);

	public String RemoveFolder(String folderName);

	public String RemoveClip(String clipName);

	public boolean MoveClip(String srcPath, String dstPath);

	public boolean CopyClip(String src, String dst);

	public boolean UnmountNetworkDrive();

	public boolean MountNetworkDrive(String path);

	public String GetNetDriveInfo();

	public String GetDiskInfo();

	public boolean IsShowClips();

	public void SetShowClips(boolean showclips);

	public void SetStreamProperties(String item_name, int groupID, String drive, String ipaddr, String path);

	public String[] GetClipList(String folderName, String searchStr, boolean fChangeDir);

	public void CD(String path);

	/**
	 * The returned structure holds parent/child pairs, with the root pair at index 0 and unused
	 * slots left null.
	 */
	public FolderTreeStructure GetFolderTree();
}
