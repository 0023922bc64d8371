/*
 * Minimal message contract: a string id plus a creation time held as an int.
 */
package com.belrarix.j2ee.framework.mq.support;

public  interface Message {

	public int getCreateDateTimeSec();
	
	public String getMessageId();
}
