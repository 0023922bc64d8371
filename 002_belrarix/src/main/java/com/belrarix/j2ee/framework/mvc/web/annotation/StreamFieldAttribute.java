/*
 * Runtime annotation for fields that take effect during stream output.
 */
package com.belrarix.j2ee.framework.mvc.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性在流输出过程中生效
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StreamFieldAttribute {
	/**
	 * Optional key, empty when omitted.
	 */
	public String key() default "";
}
