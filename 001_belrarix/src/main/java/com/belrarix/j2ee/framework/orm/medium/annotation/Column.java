/*
 * Runtime-visible field annotation naming a table column; dateFormat and defaultValue default to
 * the literal text [NULL], while dbTableColumn defaults to empty.
 */
package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列配置信息，无其他的，默认值配置
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({
  ElementType.FIELD})
public @interface Column {
  public String dbTableColumn() default "";
  public String dateFormat() default "[NULL]";
  public String defaultValue() default "[NULL]";
}
