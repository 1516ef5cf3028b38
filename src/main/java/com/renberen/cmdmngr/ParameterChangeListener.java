package com.renberen.cmdmngr;

/**
 * Receives the user's changes from the frames; the dispatcher turns them into unit commands.
 */
public interface ParameterChangeListener {

	/** Returns null, or an error text for the user. */
	public String ParameterChanged(int CompID, int WinIndex, int ParamID, Object Value);

	public void CurrentWindowChanged(int Window);
}
