package com.belrarix.j2ee.framework.core.memorycache.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * service方法上使用
 * 刷新方法类中所有缓存的情况
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface RefreshCache {
}
