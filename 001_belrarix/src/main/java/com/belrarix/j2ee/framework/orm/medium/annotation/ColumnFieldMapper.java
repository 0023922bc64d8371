/*
 * Runtime-retained annotation without @Target, holding one required Class value.
 */
package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnFieldMapper {
  public Class value();
}
