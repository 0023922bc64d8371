package com.belrarix.j2ee.framework.bean.duplicator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 重复验证时匹配的 Bean 类型
 * */
@Retention(RetentionPolicy.RUNTIME)
public @interface DuplicateValidationBeanMatcher {

    /**
     * 匹配的类型
     * */
    Class[] value() default Object.class;
}
