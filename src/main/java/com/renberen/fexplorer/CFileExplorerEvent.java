package com.renberen.fexplorer;

/**
 * The explorer's listener; the program that uses the explorer implements it.
 */
public interface CFileExplorerEvent {

	public void ClipPathChanged(String Path, String[] Clips, boolean AutoPlay);

	public void DiskInfoChanged();

	public void DiskCapacityChanged();

	public void ClipDeleted(String Clip);

	public void ClipModeChanged(boolean ShowClips);
}
