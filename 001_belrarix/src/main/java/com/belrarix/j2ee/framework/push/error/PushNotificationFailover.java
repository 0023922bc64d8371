package com.belrarix.j2ee.framework.push.error;

import com.belrarix.j2ee.framework.push.Notification;

import java.util.List;

/**
 * Keeps notifications whose push failed, grouped by the processor class, and hands them back when
 * recovery is asked for that class.
 */
public interface PushNotificationFailover {

	/**
	 * Persistent notification if push failed
	 * @param pushNotificationProcessor
	 * @param notification
	 * @param exp
	 */
	public void saveFailureNotification(Class pushNotificationProcessor, Notification notification, Throwable exp);

	/**
	 * Recover the failure notification
	 * @param pushNotificationProcessor
	 */
	public List<Notification> recoverFailureNotifications(Class pushNotificationProcessor);

}
