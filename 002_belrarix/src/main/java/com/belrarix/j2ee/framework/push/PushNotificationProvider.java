/*
 * Declares pushing of one notification or a list of them. DoNothing_PushNotificationProvider is a
 * shared instance whose two push methods return at once, for setups where nothing should be sent.
 */
package com.belrarix.j2ee.framework.push;

import java.util.List;

/**
 * 推送提供者，推送消息到各个终端
 * 
 */
public interface PushNotificationProvider {

    public static PushNotificationProvider DoNothing_PushNotificationProvider = new PushNotificationProvider() {
        public void push(List<Notification> notification) {
            return;
        }

        public void push(Notification notification) {
            return;
        }
    };

    public void push(List<Notification> notifications);

    public void push(Notification notification);

}
