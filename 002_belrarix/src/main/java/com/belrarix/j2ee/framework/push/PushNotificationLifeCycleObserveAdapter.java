/*
 * Gives each of the five push lifecycle callbacks an empty body. A subclass then overrides only
 * the events it needs, covering init failure or success and per-notification success, failure or
 * abandonment.
 */
package com.belrarix.j2ee.framework.push;

public class PushNotificationLifeCycleObserveAdapter implements PushNotificationLifeCycleObserver{

    public void observeInitPushFailed(Class pushNotificationCollectionDispatcherClass, Throwable exp) {
    }

    public void observeInitPushSuccess(Class pushNotificationCollectionDispatcherClass, Object targetClient) {
    }

    public void observeNotificationAbandonedPush(Class pushNotificationCollectionDispatcherClass, Notification notification) {
    }

    public void observeNotificationFailedPush(Class pushNotificationCollectionDispatcherClass, Notification notification, Throwable exp) {
    }

    public void observeNotificationSuccessPush(Class pushNotificationCollectionDispatcherClass, Notification notification) {
    }
}
