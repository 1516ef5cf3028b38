package com.renberen.gmodules;

/**
 * Receives the commands of a timing list panel.
 */
public interface TimingListCommandListener {

	public void SelectedEntryChanged(String ListName, int Entry, boolean Preview, String[] TimingValues);

	public void LoadEntry(String ListName, int Entry);

	public void SaveEntry(String ListName, int Entry, String EntryName);

	public void DeleteEntry(String ListName, int Entry);
}
