/*
 * Names the Spring XML config files that the test runner loads from the classpath.
 */
package com.belrarix.j2ee.framework.unit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指定Spring的配置文件
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SpringApplicationContext {
	String[] value();
}
