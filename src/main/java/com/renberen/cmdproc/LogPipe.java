package com.renberen.cmdproc;

/**
 * Takes the log of the processor traffic.
 */
public interface LogPipe {

	/** Appends the text and a line break. */
	public void AddLogLine(String Line);

	/** Appends the text without a line break. */
	public void AddLogText(String Text);
}
