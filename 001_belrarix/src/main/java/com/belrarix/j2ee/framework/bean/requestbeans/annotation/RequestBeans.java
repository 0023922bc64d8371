package com.belrarix.j2ee.framework.bean.requestbeans.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 是否需要被 RequestBeans 还原的修饰注解<br />
 * 与 {@link RequestBeansConfigurer} 配合使用<br />
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestBeans {



}
