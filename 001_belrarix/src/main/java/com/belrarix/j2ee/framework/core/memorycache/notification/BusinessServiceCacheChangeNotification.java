package com.belrarix.j2ee.framework.core.memorycache.notification;

/**
 * 
 * Business Service 发生内存发生变化时，及时通知其它节点。
 *
 */
public interface BusinessServiceCacheChangeNotification {
	
	
	/**
	 * The change kinds a node reports to the others about one cache key.
	 */
	public static enum Operations {
		
		Add,		
		
		Remove,		
		
		RemoveAll
	}
	
	/**
	 * Default request URI suffix that BusinessServiceCacheMemoryChangeHandlerFilter treats as an
	 * incoming notification.
	 */
	public final String Notification_Receiver_Page = "businessServiceCacheChangeReceiver.jsp";
	
	
	
	/**
	 * 通知
	 * @param operations 操作类型
	 * @param key 内存的key
	 * @param obj 相关的对象值
	 */
	public void notice(Operations operations, String key, Object obj);
}
