/*
 * Extends a column configuration with its target database table column name.
 */
package com.belrarix.j2ee.framework.smartdbimport.configurer;

public interface ImportTableColumnNameMapperConfigurable extends ImportTableColumnConfigurable {
  
  /**
   * 获取导入所对应的数据库表的列名称
   * 
   * @return 数据库表的列名称
   */
  public String getTableColumnName() ;
  
}
