/*
 * Runtime annotation for methods that carries a single string.
 */
package com.belrarix.j2ee.framework.mvc.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数配置类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodHttpParametersClass {
	/**
	 * Has no default, so every use must supply it.
	 */
	public String value();
}
