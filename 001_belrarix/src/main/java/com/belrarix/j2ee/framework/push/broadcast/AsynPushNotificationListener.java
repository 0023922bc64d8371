/*
 * Receives notification events asynchronously through the parent listener and passes each event's
 * notifications to the provider selector.
 */
package com.belrarix.j2ee.framework.push.broadcast;

import com.belrarix.j2ee.framework.core.spring.AsynchronousApplicationListener;
import com.belrarix.j2ee.framework.push.PushNotificationProviderSelector;

public class AsynPushNotificationListener extends AsynchronousApplicationListener<NotificationEvent> {

	private PushNotificationProviderSelector pushNotificationProviderSelector;

	@Override
	protected void doHandleApplicationEvent(NotificationEvent event) {
		// The selector must be injected through the setter before any event arrives; otherwise
		// this line throws NullPointerException.
		this.pushNotificationProviderSelector.push(event.getNotifications());
	}

	/**
	 * Set the provider selector used for handling the notification push action
	 * @param pushNotificationProviderSelector
	 */
	public void setPushNotificationProviderSelector(PushNotificationProviderSelector pushNotificationProviderSelector) {
		this.pushNotificationProviderSelector = pushNotificationProviderSelector;
	}

}
