/*
 * Runtime field annotation for numbers. value has no default, so every use must specify a format
 * pattern, while unit is optional.
 */
package com.belrarix.j2ee.framework.orm.formatter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NumberFormatter {
	
	/**
	 * @return String 数字的格式,必须指定
	 */
	public String value();
	
	/**
	 * @return String 数字单位,默认为'{Number}'
	 */
	public String unit() default "{Number}";
	
}
