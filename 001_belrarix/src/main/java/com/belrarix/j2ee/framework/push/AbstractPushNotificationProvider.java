/*
 * Template for sending notifications: a batch push calls init once, runs beforePush, doPush and
 * afterPush for each notification, and always calls close at the end. The lifecycle observer is
 * told about each stage. A notification whose doPush fails is reported and handed to the optional
 * failover store, and the batch goes on. Settings such as pushInterval come from the configurer
 * superclass.
 */
package com.belrarix.j2ee.framework.push;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.push.error.PushNotificationFailover;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义推送系统初始事件
 *
 */
public abstract class AbstractPushNotificationProvider<T> extends AbstractNotificationServerConfigurer
        implements PushNotificationProvider {

    @Override
    public final void push(Notification notification) {
        // A single notification goes through the list path, so both entry points share one
        // lifecycle.
        List<Notification> notifications = new ArrayList<Notification>(1);
        notifications.add(notification);
        push(notifications);
    }

    @Override
    public final void push(List<Notification> notifications) {

        // An empty or null list returns before init, so no connection object is created or closed.
        if (TypeChecker.isEmpty(notifications)) {
            return;
        }

        // Stays null if init throws, so close must accept null.
        T initObject = null;

        try {

            initObject = init();

            pushNotificationLifeCycleObserver.observeInitPushSuccess(this.getClass(), initObject);

            for (Notification notification : notifications) {
                // A notification rejected here skips both doPush and the afterPush delay.
                if (!beforePush(notification)) {
                    pushNotificationLifeCycleObserver.observeNotificationAbandonedPush(this.getClass(), notification);
                    continue;
                }
                doPushWithErrorHandle(initObject, notification);
                afterPush(notification);
            }

        } catch (Throwable e) {
            // Whatever escapes the loop lands here, whether thrown by init, an observer,
            // beforePush or afterPush; it is reported through observeInitPushFailed and rethrown
            // as the base exception.
            pushNotificationLifeCycleObserver.observeInitPushFailed(this.getClass(), e);
            throw ExceptionUtils.convertThrowableToBaseException(e);
        } finally {
            // Runs on success and on failure alike, so the initialized resource is always
            // released.
            close(initObject);
        }

    }

    private void doPushWithErrorHandle(T initObject, Notification notification) {
        // The catch is per notification, so one failing push does not end the batch; success is
        // observed only when doPush returns normally.
        try {
            doPush(initObject, notification);
            pushNotificationLifeCycleObserver.observeNotificationSuccessPush(this.getClass(), notification);
        } catch (Throwable e) {
            pushNotificationLifeCycleObserver.observeNotificationFailedPush(this.getClass(), notification, e);
            saveFailureNotification(notification, e);
        }
    }

    /**
     * 初始化推送服务操作提供者(只在推送操作前初始化一次)
     *
     * @throws Throwable
     */
    protected abstract T init() throws Throwable;

    /**
     * 连接推送服务器，使用通知操作提供器，发送通知
     *
     * @param initObject
     * @param notification
     */
    protected abstract void doPush(T initObject, Notification notification) throws Throwable;

    protected abstract void close(T initObject);

    /**
     * 在一个通知执行推送完成后，执行后续相关操作（延迟处理）
     */
    protected void afterPush(Notification notification) {
        try {
            // Waits pushInterval milliseconds (1000 by default) after every pushed notification,
            // the last one included; zero or less turns the delay off, and an interrupt is
            // swallowed.
            if (pushInterval > 0) {
                Thread.sleep(pushInterval);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 在一个通知执行推送前，判断操作是否继续，默认返回true，子类可根据自己的需要进行调整
     */
    protected boolean beforePush(Notification notification) {
        return true;
    }

    private void saveFailureNotification(Notification notification, Throwable e) {

        // Failover is optional; without one, a failed notification is only reported to the
        // observer.
        if (TypeChecker.isNull(pushNotificationFailover)) {
            return;
        }

        pushNotificationFailover.saveFailureNotification(getClass(), notification, e);

    }

    private PushNotificationFailover pushNotificationFailover;

    public void setPushNotificationFailover(PushNotificationFailover pushNotificationFailover) {
        this.pushNotificationFailover = pushNotificationFailover;
    }

    /**
     * Starts as the shared no-op observer, so the lifecycle calls need no null check.
     */
    private PushNotificationLifeCycleObserver pushNotificationLifeCycleObserver = PushNotificationLifeCycleObserver.Do_Nothing_Observer;

    public void setPushNotificationLifeCycleObserver(
            PushNotificationLifeCycleObserver pushNotificationLifeCycleObserver) {
        this.pushNotificationLifeCycleObserver = pushNotificationLifeCycleObserver;
    }

}
