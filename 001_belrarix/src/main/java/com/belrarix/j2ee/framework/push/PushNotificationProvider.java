/*
 * Sends one notification or a list of them; implementations choose how delivery is done.
 */
package com.belrarix.j2ee.framework.push;

import java.util.List;

/**
 * 推送通知提供者
 */
public interface PushNotificationProvider {

    /**
     * Shared provider that accepts and ignores every push, for use when pushing is off.
     */
    PushNotificationProvider DoNothing_PushNotificationProvider = new PushNotificationProvider() {

        @Override
        public void push(List<Notification> notifications) {
        }

        @Override
        public void push(Notification notification) {
        }

    };

    /**
     * 推送一组通知
     */
    void push(List<Notification> notifications);

    /**
     * 推送一条通知
     */
    void push(Notification notification);
}
