/*
 * Field annotation asking for a null value to be replaced by a string.
 */
package com.belrarix.j2ee.framework.core.annoconverter.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * null 转为空字符串
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NullToEmpty {
    // Replacement text used for null; by default it is an empty string.
    String value() default "";
}
