/*
 * Push message contract: target token, unique id and a typed source payload.
 */
package com.belrarix.j2ee.framework.push;

/**
 * 通知信息
 *
 */
public interface Notification<T> {

    /**
     * 通知所需tokenid
     */
    String getTokenId();

    String getNotificationId();

    T getSource();
}
