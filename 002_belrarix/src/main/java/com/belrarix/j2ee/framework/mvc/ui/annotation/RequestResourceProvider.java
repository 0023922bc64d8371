/*
 * Retained at runtime so it can be read by reflection; requestBeanClass defaults to Object.class.
 */
package com.belrarix.j2ee.framework.mvc.ui.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 请求资源提供者注解, 可指定所关联的 RequestBean 类型.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestResourceProvider {

	String value();

	Class requestBeanClass() default Object.class;

}
