/*
 * Runtime-visible annotation with no @Target, carrying a single string value that defaults to
 * empty.
 */
package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 简单的实体类与表映射配置，有一些对该映射的配置信息
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TableCopy {
  public String value() default "";
}
