/*
 * Runtime field annotation carrying a currency format pattern, empty by default, and a unit
 * template. Formatting code can read both reflectively.
 */
package com.belrarix.j2ee.framework.orm.formatter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CurrencyFormatter {
	
	/**
	 * @return String 货币的格式,默认为空字符串
	 */
	public String value() default "";
	
	/**
	 * @return String 货币的单位,默认为'{Currency}'
	 */
	public String unit() default "{Currency}";
	
}
