package com.belrarix.j2ee.framework.unit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指示该方法为测试方法
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UnitTest {
}
