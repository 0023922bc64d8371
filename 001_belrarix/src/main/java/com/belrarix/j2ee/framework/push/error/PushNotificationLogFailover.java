package com.belrarix.j2ee.framework.push.error;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.push.Notification;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * By default, the implementation only log the fail push action<br>
 * Please override the class for custom implementation
 */
public class PushNotificationLogFailover implements PushNotificationFailover {

	private Log logger = LogFactory.getLog(PushNotificationLogFailover.class);

	@Override
	public List<Notification> recoverFailureNotifications(Class pushNotificationProcessor) {
		// Nothing is stored, so recovery always returns the empty list and no failed push is
		// retried.
		return ObjectUtils.EMPTY_LIST;
	}

	@Override
	public void saveFailureNotification(Class pushNotificationProcessor, Notification notification, Throwable exp) {
		// The notification appears through its toString, and the exception is passed so its stack
		// trace is logged too.
		logger.error(new StringBuilder("Error for notification pushed! Notification :").append(notification).toString(), exp);
	}

}
