/*
 * Decides whether a cache change is sent to other nodes. notice returns early when the current
 * thread's switch is closed or the operation is filtered out, and otherwise calls
 * doSendNotification.
 */
package com.belrarix.j2ee.framework.core.memorycache.notification;

public abstract class AbstractBusinessServiceCacheChangeNotification implements BusinessServiceCacheChangeNotification {
	@Override
	public void notice(Operations operations, String key, Object obj) {
		if (!BusinessServiceCacheChangeNotificationSwitch.isOpened()) {
			return;
		}
		if (!isSendNotificationAvailable(operations, key, obj)) {
			return;
		}
		doSendNotification(operations, key, obj);
	}
	
	protected abstract void doSendNotification(Operations operations, String key, Object obj);
	
	/**
	 * The default filter drops Add, so only Remove and RemoveAll reach doSendNotification;
	 * subclasses may override this.
	 */
	protected boolean isSendNotificationAvailable(Operations operations, String key, Object obj) {
		if(operations == Operations.Add) {
			return false;			
		}
		return true;
	}
}
