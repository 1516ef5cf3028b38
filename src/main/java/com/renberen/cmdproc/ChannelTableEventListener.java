package com.renberen.cmdproc;

/**
 * Told when another channel is selected in the channel table.
 */
public interface ChannelTableEventListener {

	public void CurrentChannelChanged(String ChannelFolder);
}
