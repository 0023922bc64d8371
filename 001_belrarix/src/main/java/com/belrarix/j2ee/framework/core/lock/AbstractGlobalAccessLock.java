/*
 * Base lock that supplies two GlobalAccessLock shortcuts. Locking a class without a method name
 * uses the "Default" name, and the no-argument release frees whatever handler getLockHandler
 * currently returns.
 */
package com.belrarix.j2ee.framework.core.lock;

public abstract class AbstractGlobalAccessLock<T> implements GlobalAccessLock<T> {
	
	public static final String Method_Default_Name = "Default";
	
	public abstract boolean tryLock(Class target,String methodName,int autoReleaseTime);
	
	public boolean tryLock(Class target,int autoReleaseTime){
		return this.tryLock(target, Method_Default_Name, autoReleaseTime);
	}
	
	public void release(){
		this.release(getLockHandler());
	}
}
