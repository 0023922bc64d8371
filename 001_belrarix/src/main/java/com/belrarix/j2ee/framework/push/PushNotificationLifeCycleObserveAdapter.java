/*
 * Observer with empty bodies for all five callbacks, so a subclass overrides only the events it
 * needs; it also backs the shared no-op observer.
 */
package com.belrarix.j2ee.framework.push;

public class PushNotificationLifeCycleObserveAdapter implements PushNotificationLifeCycleObserver {

    public void observeInitPushFailed(Class handler, Throwable e) {

    }

    public void observeInitPushSuccess(Class handler, Object initObject) {

    }

    public void observeNotificationAbandonedPush(Class handler, Notification notification) {

    }

    public void observeNotificationFailedPush(Class handler, Notification notification, Throwable e) {

    }

    public void observeNotificationSuccessPush(Class handler, Notification notification) {

    }

}
