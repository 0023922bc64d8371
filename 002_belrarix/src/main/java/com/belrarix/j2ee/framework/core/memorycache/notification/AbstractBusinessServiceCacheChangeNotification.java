/*
 * Gates cache-change notifications: notice() drops the call when the global notification switch is
 * closed or when isSendNotificationAvailable rejects it, and only then passes operation, key and
 * value to the subclass's doSendNotification.
 */
package com.belrarix.j2ee.framework.core.memorycache.notification;

/**
 * Servicecache修改通知检测代理
 * 
 */
public abstract class AbstractBusinessServiceCacheChangeNotification implements
		BusinessServiceCacheChangeNotification {

	public void notice(Operations operation, String key, Object value) {
		// 关闭通知开关,直接跳出
		if (!BusinessServiceCacheChangeNotificationSwitch.isOpened()) {
			return;
		}

		if (!isSendNotificationAvailable(operation, key, value)) {
			return;
		}

		doSendNotification(operation, key, value);

	}

	/**
	 * 真实发送缓存消息通知
	 * @param operation 操作内容:更新 \ 移除 \ 添加
	 * @param key 缓存key
	 * @param value 缓存value
	 */
	protected abstract void doSendNotification(Operations operation, String key, Object value);

	protected boolean isSendNotificationAvailable(Operations operation,
			String key, Object value) {
		// Add operations are filtered out by default; subclasses may override this check to widen
		// or narrow what gets sent.
		if(operation == Operations.Add){
			//添加缓存不发送通知
			return false;
		}
		return true;
	}

}
