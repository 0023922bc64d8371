/*
 * Field annotation kept at runtime that carries a maximum length, so reflection can read it while
 * the program runs.
 */
package com.belrarix.j2ee.framework.core.utils.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LogFormat {
	
	int maxLength();
	
}
