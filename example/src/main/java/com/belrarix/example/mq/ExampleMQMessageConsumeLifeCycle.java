package com.belrarix.example.mq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.belrarix.j2ee.framework.mq.cycle.AbstractMQMessageConsumeLifeCycle;
import com.belrarix.j2ee.framework.mq.support.ReturnType;

/**
 * Consumes the messages of one channel (example-mq.xml): keeps each message it is handed and answers with the
 * configured result; a failed message is given up after maxErrorTimes failures.
 */
public class ExampleMQMessageConsumeLifeCycle extends AbstractMQMessageConsumeLifeCycle {

	private String channel;
	private ReturnType returnType = ReturnType.Success_GoOn;
	private long maxErrorTimes = 3;
	private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public String getChannel() {
		return channel;
	}

	/** the consumer hands (message JSON, messages fetched, false), or ("", 0, true) when the channel is empty */
	public ReturnType executeTask(String message, int fetchedCount, boolean channelEmpty) {
		if (channelEmpty) {
			return ReturnType.Nothing;
		}
		messages.add(message);
		return returnType;
	}

	/** true gives the message up, false puts it back on the channel */
	public boolean executeForError(String message, long errorTimes) {
		return errorTimes >= maxErrorTimes;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setReturnType(ReturnType returnType) {
		this.returnType = returnType;
	}

	public void setMaxErrorTimes(long maxErrorTimes) {
		this.maxErrorTimes = maxErrorTimes;
	}
}
