/*
 * Spring application event that carries a list of notifications to be pushed and is tied to the
 * application context passed in. The list reference is kept as given, so later changes to that
 * list are visible to listeners.
 */
package com.belrarix.j2ee.framework.push.broadcast;

import com.belrarix.j2ee.framework.push.Notification;

import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ApplicationContextEvent;

/**
 * 推送通知事件, 由 {@link AsynPushNotificationListener} 异步推送
 */
public class NotificationEvent extends ApplicationContextEvent {

    private static final long serialVersionUID = 1L;

    private List<Notification> notifications;

    public NotificationEvent(ApplicationContext applicationContext, List<Notification> notifications) {
        super(applicationContext);
        this.notifications = notifications;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

}
