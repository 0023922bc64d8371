/*
 * Keeps a per-thread select-for-update flag: open sets it, isSelectForUpdate reads it, and close
 * clears it, so other threads are unaffected.
 */
package com.belrarix.j2ee.framework.orm.medium;

/**  
 * 类名称：MediumnSessionSelectForUpdate    
 * 系统版本：【rapid】
 * 类描述：
 */
public class MediumnSessionSelectForUpdate {
	
	private static ThreadLocal<Boolean> Select_For_Update_Open  = new ThreadLocal<Boolean>(){
		protected Boolean initialValue() {
		    return Boolean.FALSE;
		};
	};
	
	/**
	 * 数据库层加锁，是否指定select...for update模式
	 */
	public static void openSelectForUpdate(){
		Select_For_Update_Open.set(true);
	}
	
	/**
	 * 关闭当前线程的select...for update模式
	 */
	public static void close(){
		// Removal drops the thread's value, and later reads return the false initial value.
		Select_For_Update_Open.remove();
	}
	
	/**
	 * 是否强制select...for 模式
	 * @return
	 */
	public static boolean isSelectForUpdate(){
		return Select_For_Update_Open.get();
	}
	
}
