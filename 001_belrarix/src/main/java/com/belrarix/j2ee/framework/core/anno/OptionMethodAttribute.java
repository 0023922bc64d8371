package com.belrarix.j2ee.framework.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 选项文本属性注解
 *
 * @see OptionMethodKey - 必须配对，缺一不可
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OptionMethodAttribute {
}
