/*
 * Field annotation asking for a string field to be converted to a date, parsed with the format
 * given in value.
 */
package com.belrarix.j2ee.framework.core.annoconverter.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符型转日期 参数：format,为字符串类型日期对应的日期格式：默认为yyyy-MM-dd
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface StringToDate {
    String value() default "yyyy-MM-dd";
}
