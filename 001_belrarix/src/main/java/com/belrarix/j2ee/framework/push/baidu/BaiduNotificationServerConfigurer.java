/*
 * Base for Baidu push providers that keeps the apiKey and secretKey for subclasses; both stay null
 * until their setters are called.
 */
package com.belrarix.j2ee.framework.push.baidu;

import com.belrarix.j2ee.framework.push.AbstractPushNotificationProvider;

/**
 * 百度云推送服务器配置(apiKey, secretKey)
 */
public abstract class BaiduNotificationServerConfigurer<T> extends AbstractPushNotificationProvider<T> {

    protected String apiKey;

    protected String secretKey;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

}
