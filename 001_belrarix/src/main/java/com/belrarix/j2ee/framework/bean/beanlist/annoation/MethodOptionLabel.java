/*
 * Method-level counterpart of FieldOptionLabel with the same members: a required label, an order
 * defaulting to 0 and a type defaulting to Text.
 */
package com.belrarix.j2ee.framework.bean.beanlist.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @see FieldOptionLabel
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD})
public @interface MethodOptionLabel {
	public String label();
	public int order() default 0;
	public String type() default "Text";
}
