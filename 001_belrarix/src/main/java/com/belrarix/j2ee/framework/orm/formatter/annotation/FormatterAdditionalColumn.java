/*
 * Runtime field annotation naming an additional column tied to the annotated field. The name is an
 * empty string unless it is set.
 */
package com.belrarix.j2ee.framework.orm.formatter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FormatterAdditionalColumn {
	/**
	 * @return String 额外列的名称,默认为空字符串
	 */
	public String value() default "";
}
