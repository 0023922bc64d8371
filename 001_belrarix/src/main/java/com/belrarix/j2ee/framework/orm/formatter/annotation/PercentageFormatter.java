/*
 * Runtime field annotation carrying only a unit template for percentage fields. Because it is
 * retained at runtime, code can read it reflectively.
 */
package com.belrarix.j2ee.framework.orm.formatter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PercentageFormatter {
	
	/**
	 * @return String 百分比单位,默认为'{Percentage}%'
	 */
	public String unit() default "{Percentage}%";
	
}
