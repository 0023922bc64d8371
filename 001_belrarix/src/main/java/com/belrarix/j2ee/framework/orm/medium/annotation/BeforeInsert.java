/*
 * Runtime-retained marker that can only be placed on methods; it has no attributes, so reflection
 * can only test whether a method carries it.
 */
package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 插入之前执行的方法
 * eg:
  @BeforeInsert
	protected void beforeInsert(){
	}
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({
  ElementType.METHOD})
public @interface BeforeInsert {}
