/*
 * Runtime annotation naming a class, with no target restriction.
 */
package com.belrarix.j2ee.framework.mvc.web.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 给指定输出设置具体的实例
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelDriven {
	/**
	 * Defaults to Object.class when no class is given.
	 */
	Class value() default Object.class;
}
