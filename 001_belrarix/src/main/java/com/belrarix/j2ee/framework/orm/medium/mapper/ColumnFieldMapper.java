/*
 * Declares how a bean field name is resolved to one of a table's columns.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

import java.util.List;

/**
 * 映射java bean属性和数据库字段之间的关系
 * 
 */
public interface ColumnFieldMapper {
	public abstract TableColumn getColumnName(String tableName, List<TableColumn> tcs,
			String fieldName);
}
