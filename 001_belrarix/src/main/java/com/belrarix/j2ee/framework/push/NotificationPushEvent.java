/*
 * Runtime-retained annotation naming a Notification class to attach to an annotated method.
 */
package com.belrarix.j2ee.framework.push;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 以注解方式，为方法添加对应的通知对象,VALUE所指定的类型必须是{@link Notification}的子类
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NotificationPushEvent {

    public Class value();
}
