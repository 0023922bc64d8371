/*
 * Runtime-visible annotation with no @Target, giving a table name, a description and two flags;
 * updatePrimaryKey defaults to false and tableNameAsKey to true.
 */
package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 简单的实体类与表映射配置，有一些对该映射的配置信息
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
  public String value() default "";
  public String description() default "";
  public boolean updatePrimaryKey() default false;//标识是否可以修改主键ID，默认为false。即只要带有主键ID的值，那么只更新非主键ID列，其他列将做更新
  public boolean tableNameAsKey() default true;//使用表名做首标记，以下标区分，例如表名ANNUAL他将会在表名定义ANNUAL中追加索引[1],[2],[3]的方式进行追加
}
