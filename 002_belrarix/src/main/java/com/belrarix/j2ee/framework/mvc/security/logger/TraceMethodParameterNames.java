/*
 * Runtime-retained method annotation carrying one string of request parameter names separated by
 * commas or semicolons; the empty default names none.
 */
package com.belrarix.j2ee.framework.mvc.security.logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mvc Web Service 为方法参数注解类。<br>
 * <br>
 * 注解拦截器，通过声明该注解获取指定的方法参数/值，方便日志记录。<br>
 * <br>
 * 注释值可以指定多个参数，以逗号或者分号分隔，<br>
 * 该注释支持方法声明注解；<br>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TraceMethodParameterNames {

	public String parameterNames() default "";
}
