/*
 * Maps a JDBC type code and type name to a TableColumnType.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

public interface TableColumnTypeMapper {

	/**
	 * 数据库提供的数据量类型和名称获取中间件定义类型
	 */
	public TableColumnType getTypeName(int dataType, String typeName);

}
