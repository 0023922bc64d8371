/*
 * Holds a per-thread on/off flag that AbstractBusinessServiceCacheChangeNotification checks before
 * sending; each thread starts open.
 */
package com.belrarix.j2ee.framework.core.memorycache.notification;

/**
 * 
 * 线程级的通知开关：关闭后，当前线程不再通过 {@link AbstractBusinessServiceCacheChangeNotification} 向其它节点发送通知。
 * 默认为打开状态。
 *
 */
public class BusinessServiceCacheChangeNotificationSwitch {
	public static ThreadLocal<Boolean> Notification_Switch = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return true;
		};
	};
	
	public static void close() {
		Notification_Switch.set(false);
	}
	
	public static void open() {
		Notification_Switch.set(true);
	}
	
	public static boolean isOpened() {
		return Notification_Switch.get();
	}
	
	/**
	 * Clears the thread's value so the next get starts open again, and a close does not linger on
	 * a pooled thread.
	 */
	public static void remove() {
		Notification_Switch.remove();
	}
}
