/*
 * Fixed sample Message whose every call returns the same values: id "123456", creation time 0, and
 * a greeting text.
 */
package com.belrarix.j2ee.framework.mq.support;

public class SayMessage implements Message{

	public String getSay(){
		
		return "Hello world";
	}

	@Override
	public String getMessageId() {
		
		return "123456";
	}

	@Override
	public int getCreateDateTimeSec() {
		
		return 0;
	}
}
