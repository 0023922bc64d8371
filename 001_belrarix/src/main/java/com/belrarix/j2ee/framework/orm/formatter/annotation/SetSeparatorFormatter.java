/*
 * Runtime field annotation giving the separator used when joining a collection field's contents.
 * The separator is a comma unless it is set.
 */
package com.belrarix.j2ee.framework.orm.formatter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SetSeparatorFormatter {
	
	/**
	 * @return 集合内容拼接时使用的分隔符,默认为','
	 */
	public String value() default ",";
}
