package com.renberen.fexplorer;

/**
 * The folder tree of a clip server as parent/child name pairs; the explorer builds its tree
 * view from them. Unused slots stay null.
 */
public class FolderTreeStructure {

	private String[] ParentStrBuffer;
	private String[] ChildStrBuffer;

	public FolderTreeStructure(int MaxPairs) {
		ParentStrBuffer = new String[MaxPairs];
		ChildStrBuffer = new String[MaxPairs];
	}

	public void AddTreePair(String Parent, String Child, int Index) {
		ParentStrBuffer[Index] = Parent;
		ChildStrBuffer[Index] = Child;
	}

	public String[] GetParentStrBuffer() {
		return ParentStrBuffer;
	}

	public String[] GetChildStrBuffer() {
		return ChildStrBuffer;
	}

	/** The root pair is the first one; its parent is the tree's root. */
	public int GetRootIndex() {
		return 0;
	}
}
