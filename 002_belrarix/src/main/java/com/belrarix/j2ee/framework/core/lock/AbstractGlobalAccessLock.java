/*
 * Base for locks keyed by class and method name: the class-only tryLock locks under the shared
 * "Default" name, and release() frees the handler from getLockHandler().
 */
package com.belrarix.j2ee.framework.core.lock;

public abstract class AbstractGlobalAccessLock<T> implements GlobalAccessLock<T> {
	public final static String Method_Default_Name="Default";

	public abstract boolean tryLock(Class lockClass, String methodName, int lockMillis);

	public boolean tryLock(final Class lockClass,final int lockMillis) {
		return tryLock(lockClass,Method_Default_Name,lockMillis);
	}
	
	public void release() {
		release(getLockHandler());
	}

}
