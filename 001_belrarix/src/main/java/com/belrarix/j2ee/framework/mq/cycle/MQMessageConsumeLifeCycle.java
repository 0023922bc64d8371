/*
 * Contract for a channel-bound message consumer: it runs a task per message id and creation time,
 * reports a ReturnType, handles errors by channel and count, and reports network state.
 */
package com.belrarix.j2ee.framework.mq.cycle;

import com.belrarix.j2ee.framework.mq.support.ReturnType;

public interface MQMessageConsumeLifeCycle {

	public String getChannel();
	
	public ReturnType executeTask(String messageId,int createDateSec,boolean messageReady);
	
	
	public boolean executeForError(String channel,long times);
	
	public boolean isNetworkAvailable();
	
	public int getNetworkErrorWaitSecTime();

	
}
