package com.belrarix.j2ee.framework.unit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指示该方法为测试方法执行之后的方法验证
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UnitTestAfter {
}
