/*
 * Supplies network defaults for consumers: the network always reports available, with a wait of
 * 300; subclasses supply channel, task and error handling.
 */
package com.belrarix.j2ee.framework.mq.cycle;

/**
 * 
 *	网络环境的默认实现
 */
public abstract class AbstractMQMessageConsumeLifeCycle implements
		MQMessageConsumeLifeCycle {
	
	public int getNetworkErrorWaitSecTime(){
		
		return 300;
	}
	
	public boolean isNetworkAvailable(){
		
		return true;
	}
}
