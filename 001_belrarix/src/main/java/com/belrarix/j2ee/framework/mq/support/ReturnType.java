/*
 * Pairs each outcome with two flags, success and sleep; Nothing carries the same flags as
 * Failure_Sleep, so only the constant itself tells them apart.
 */
package com.belrarix.j2ee.framework.mq.support;

public enum ReturnType {
	
	Success_Sleep(true,true),
	Success_GoOn(true,false),
	Failure_Sleep(false,true),
	Failure_GoOn(false,false),
	Nothing(false,true);
	
   ReturnType(boolean success,boolean sleep){
		this.success = success;
		this.sleep = sleep;
	}
	
	private boolean success;
	private boolean sleep;
	
	public boolean isSuccess(){
		
		return this.success;
	}
	
	public boolean isSleep(){
		
		return this.sleep;
	}
}
