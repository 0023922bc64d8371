/*
 * Callbacks that a push provider calls at each stage: init success or failure, and a notification
 * abandoned, pushed or failed.
 */
package com.belrarix.j2ee.framework.push;

/**
 * 推送生命周期观察者
 */
public interface PushNotificationLifeCycleObserver {

    /**
     * Shared no-op instance used as the provider's default observer.
     */
    PushNotificationLifeCycleObserver Do_Nothing_Observer = new PushNotificationLifeCycleObserveAdapter();

    void observeInitPushSuccess(Class handler, Object initObject);

    void observeInitPushFailed(Class handler, Throwable e);

    void observeNotificationAbandonedPush(Class handler, Notification notification);

    void observeNotificationSuccessPush(Class handler, Notification notification);

    void observeNotificationFailedPush(Class handler, Notification notification, Throwable e);
}
