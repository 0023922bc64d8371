/*
 * Holds a per-thread on/off flag: openEscapeException sets it, isExceptionEscaped reads it, and
 * closeEscapeException clears it, so each thread sees only its own setting.
 */
package com.belrarix.j2ee.framework.orm.medium;

/**  
 * 类名称：MediumnSessionFetchResultsetEscapeException    
 * 系统版本：【rapid】
 * 类描述：
 */
public class MediumnSessionFetchResultsetEscapeException {

	/**
	 * open escape-exception by fetch-resultset 
	 */
	private static ThreadLocal<Boolean> ESCAPE_EXCEPTION_BY_FETCH_RESULTSET = new ThreadLocal<Boolean>() {
		// Threads that never opened the flag read false.
		protected Boolean initialValue() {
			return Boolean.FALSE;
		}
	};
	
	public static void openEscapeException() {
		ESCAPE_EXCEPTION_BY_FETCH_RESULTSET.set(true);
	}
	
	public static void closeEscapeException() {
		// Removing the value rather than setting false frees the slot, and the next read falls
		// back to the false initial value.
		ESCAPE_EXCEPTION_BY_FETCH_RESULTSET.remove();
	}

	public static boolean isExceptionEscaped() {
		return ESCAPE_EXCEPTION_BY_FETCH_RESULTSET.get();
	}
	
}
