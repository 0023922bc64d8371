/*
 * Contract for a lock keyed by a class and an optional method name, taking an auto-release time
 * and freed through a handler of type T.
 */
package com.belrarix.j2ee.framework.core.lock;

public interface GlobalAccessLock<T> {
	
	public boolean tryLock(Class target,String methodName,int autoReleaseTime);
	
	public boolean tryLock(Class target,int autoReleaseTime);
	
	public void release();
	
	public T getLockHandler();
	
	public void release(T lockHandler);
}
