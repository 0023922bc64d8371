/*
 * Type-level annotation, kept at runtime so it can be read by reflection, carrying one required
 * string value.
 */
package com.belrarix.j2ee.framework.core.memorycache.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheStrateTransactional {
	
	public String value();
}
