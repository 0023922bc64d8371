/*
 * Translates a JDBC column type code into a TableColumnType holding the code, the database type
 * name and two framework type names. The code is tested branch by branch from the top, so the
 * first matching branch wins. Codes that match no branch raise IllegalArgumentException naming
 * both the code and the type name.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

import java.sql.Types;

public class DefaultTableColumnTypeMapper implements TableColumnTypeMapper {

	@Override
	public TableColumnType getTypeName(int dataType, String typeName) {
		if (Types.CHAR == dataType || Types.VARCHAR == dataType || Types.LONGVARCHAR == dataType) {
			return new TableColumnType(dataType, typeName, "STRING", "STRING");
		} else if (Types.NCHAR == dataType || Types.NVARCHAR == dataType || Types.LONGNVARCHAR == dataType) {
			return new TableColumnType(dataType, typeName, "NSTRING", "NSTRING");
		} else if (Types.BIGINT == dataType || Types.BIT == dataType || Types.TINYINT == dataType || Types.SMALLINT == dataType || Types.INTEGER == dataType) {
			return new TableColumnType(dataType, typeName, "INTEGER", "INTEGER");
		} else if (-1 == dataType) {
			return new TableColumnType(dataType, typeName, "LONG", "LONG");
		} else if (Types.FLOAT == dataType) {
			return new TableColumnType(dataType, typeName, "FLOAT", "FLOAT");
		} else if (Types.REAL == dataType || Types.DOUBLE == dataType) {
			return new TableColumnType(dataType, typeName, "DOUBLE", "DOUBLE");
		} else if (Types.DOUBLE == dataType) {
			return new TableColumnType(dataType, typeName, "DOUBLE", "DOUBLE");
		} else if (Types.NUMERIC == dataType || Types.DECIMAL == dataType) {
			return new TableColumnType(dataType, typeName, "BIGDECIMAL", "BIGDECIMAL");
		} else if (Types.DATE == dataType) {
			return new TableColumnType(dataType, typeName, "TIMESTAMP", "DATE");
		} else if (Types.TIMESTAMP == dataType) {
			return new TableColumnType(dataType, typeName, "TIMESTAMP", "TIMESTAMP");
		} else if (Types.TIME == dataType) {
			return new TableColumnType(dataType, typeName, "TIME", "TIME");
		} else if (Types.BLOB == dataType) {
			return new TableColumnType(dataType, typeName, "BLOB", "BLOB");
		} else if (Types.LONGVARBINARY == dataType) {
			return new TableColumnType(dataType, typeName, "BLOB", "BLOB");
		} else if (Types.CLOB == dataType) {
			return new TableColumnType(dataType, typeName, "STRING", "STRING");
		}
		throw new IllegalArgumentException(new StringBuilder("java.sql.Types Type[").append(dataType).append("] Name[").append(typeName).append("]").toString());
	}

}
