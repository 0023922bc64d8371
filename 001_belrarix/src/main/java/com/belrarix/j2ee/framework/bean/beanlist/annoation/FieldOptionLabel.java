/*
 * Runtime-retained field annotation that carries a view label, an integer order that defaults to
 * 0, and an input type that defaults to Text.
 */
package com.belrarix.j2ee.framework.bean.beanlist.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface FieldOptionLabel {
	
	/**
	 * View的标题
	 */
	public String label();
	public int order() default 0;
	
	/**
	 * 输入类型，默认为Text
	 */
	public String type() default "Text";
}
