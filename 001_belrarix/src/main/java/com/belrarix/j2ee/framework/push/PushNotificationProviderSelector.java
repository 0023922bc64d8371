/*
 * Sends a batch of notifications to the configured providers. Each provider gets only the
 * notifications that are instances of the class named in its NotificationPushEvent annotation.
 * Providers without the annotation are skipped. A single notification is wrapped in a list and
 * goes down the same path.
 */
package com.belrarix.j2ee.framework.push;

import java.util.ArrayList;
import java.util.List;

/**
 * 按推送提供者类上的 {@link NotificationPushEvent} 选择提供者, 每个提供者推送属于它的那组通知
 */
public class PushNotificationProviderSelector implements PushNotificationProvider {

    private List<PushNotificationProvider> pushNotificationProviders = new ArrayList<PushNotificationProvider>();

    @Override
    public void push(List<Notification> notifications) {
        for (PushNotificationProvider provider : pushNotificationProviders) {
            NotificationPushEvent event = provider.getClass().getAnnotation(NotificationPushEvent.class);
            if (event == null) {
                continue;
            }
            // Each annotated provider is called even when nothing matches, so it can receive an
            // empty list. A notification matching several providers goes to each of them.
            List<Notification> selected = new ArrayList<Notification>();
            for (Notification notification : notifications) {
                if (event.value().isInstance(notification)) {
                    selected.add(notification);
                }
            }
            provider.push(selected);
        }
    }

    @Override
    public void push(Notification notification) {
        List<Notification> notifications = new ArrayList<Notification>(1);
        notifications.add(notification);
        push(notifications);
    }

    public void setPushNotificationProviders(List<PushNotificationProvider> pushNotificationProviders) {
        this.pushNotificationProviders = pushNotificationProviders;
    }

}
