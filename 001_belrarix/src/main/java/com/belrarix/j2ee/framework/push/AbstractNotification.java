/*
 * Base notification that holds a token id, a generated id, a message text, a Properties map of
 * extra key/value settings and a typed source object. Subclasses supply the source and settings,
 * and push providers read them through the Notification interface.
 */
package com.belrarix.j2ee.framework.push;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.UUIDGenerator;

import java.util.Properties;
import java.util.Set;

/**
 * {@link Notification} 抽象类，定义默认属性
 */
public abstract class AbstractNotification<T> implements Notification<T> {

    public AbstractNotification(String tokenId) {
        this.tokenId = tokenId;
        // Created here so putDictionaries and addDictionary never meet a null map.
        this.dictionaries = new Properties();
    }

    /**
     * Each instance gets its own id, "Push_" followed by a fresh UUID, at construction time.
     */
    protected String notificationId = new StringBuilder("Push_").append(UUIDGenerator.nextUUID()).toString();

    public String getNotificationId() {
        return notificationId;
    }

    protected String tokenId;

    public String getTokenId() {
        return tokenId;
    }

    protected String message;
    protected Properties dictionaries;

    /**
     * 获取所有影响属性设置
     */
    public Properties getDictionaries() {
        return this.dictionaries;
    }

    /**
     * 为字典属性添加属性值
     */
    public void putDictionaries(Properties dictionaries) {
        // Merges into the existing map; keys that are already present are overwritten by the
        // incoming values.
        this.dictionaries.putAll(dictionaries);
    }

    /**
     * 添加字典属性值
     */
    public void addDictionary(String key, String value) {
        this.dictionaries.setProperty(key, value);
    }

    /**
     * 获取所有属性Key
     */
    public Set<String> getPropertyKeys() {
        // Unchecked view of the live key set of the Properties, so later additions show up in it.
        return (Set<String>) (Set) getDictionaries().keySet();
    }

    /**
     * 根据key，获取属性值
     */
    public String getDictionaryValue(String key) {
        // Properties.getProperty returns null for a missing key or a non-String value.
        return getDictionaries().getProperty(key);
    }

    /**
     * 获取通知信息
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 设置通知信息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String toString() {
        return ObjectAnalyzer.toString(this);
    }

    protected T source;

    public T getSource() {
        return this.source;
    }

    public void setSource(T source) {
        this.source = source;
    }

}
