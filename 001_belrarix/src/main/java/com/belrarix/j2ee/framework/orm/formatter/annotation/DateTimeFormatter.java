/*
 * Runtime field annotation giving the date-time display pattern. Because it is retained at
 * runtime, code can read it from fields reflectively.
 */
package com.belrarix.j2ee.framework.orm.formatter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DateTimeFormatter {
	/**
	 * @return String 日期时间显示的格式<br/>
	 * 默认格式为'yyyy-MM-dd HH:mm:ss'
	 */
	public String value() default "yyyy-MM-dd HH:mm:ss";
}
