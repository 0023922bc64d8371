/*
 * Runtime annotation for action method parameters, holding a name and a fallback value.
 */
package com.belrarix.j2ee.framework.mvc.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Action的方法配置参数,在Action中的方法中的参数有用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface MethodParameter {

	/**
	 * Both members default to the empty string when omitted.
	 */
	public String value() default "";
	public String defValue() default "";
}
