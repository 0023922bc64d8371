/*
 * Field annotation for SQL LIKE values. The % and _ characters in the value are escaped, value
 * selects a LikeType, and supportsNull controls whether null values are also handled.
 */
package com.belrarix.j2ee.framework.core.annoconverter.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * sql模糊查询 %,_ 字符转义处理 LikeType参数：枚举LikeType的四类型，默认值为LikeType.Both=2
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SqlLikeType {
    enum LikeType {Left, Right, Both, None}

    LikeType value() default LikeType.Both;

    //是否支持null值转义
    boolean supportsNull() default false;
}
