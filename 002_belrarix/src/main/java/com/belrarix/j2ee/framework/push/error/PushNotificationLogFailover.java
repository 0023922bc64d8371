/*
 * Handles a failed push by writing the notification and its exception to the error log. Nothing is
 * kept anywhere else, so recoverFailureNotifications returns an empty list and there is nothing to
 * replay.
 */
package com.belrarix.j2ee.framework.push.error;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.push.Notification;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 *  记录失败消息到日志系统 <br/>
 * </pre>
 */
public class PushNotificationLogFailover implements PushNotificationFailover{
    /**
     * 日志中的失败消息不可恢复<br/>
     * 
     * @return 空列表
     */
    public List<Notification> recoverFailureNotifications(Class pushNotificationProcessor) {
        return ObjectUtils.EMPTY_LIST;
    }

    /**
     * 将失败消息写入错误日志
     */
    public void saveFailureNotification(Class pushNotificationCollectionDispatcherClass, Notification notification, Throwable exp) {
        logger.error(new StringBuilder("Error for notification pushed! Notification :").append(notification).toString(), exp);
    }

    /**
     * Declared after the methods, but as an instance field it is set during construction, before
     * either method can run.
     */
    private Log logger = LogFactory.getLog(PushNotificationLogFailover.class);

}
