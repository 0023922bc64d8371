/*
 * Runtime annotation naming the bean class a duplicate-validation handler serves, defaulting to
 * Object.class.
 */
package com.belrarix.j2ee.framework.bean.duplicator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DuplicateValidationBeanMatcher {
	Class<?> value() default Object.class;
}
