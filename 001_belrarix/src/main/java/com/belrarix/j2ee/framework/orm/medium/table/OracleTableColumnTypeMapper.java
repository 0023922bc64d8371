/*
 * Maps any type name containing nvarchar or nchar, ignoring case, to NSTRING whatever the type
 * code; other columns use the default mapping.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

public class OracleTableColumnTypeMapper extends DefaultTableColumnTypeMapper {

	@Override
	public TableColumnType getTypeName(int dataType, String typeName) {
		if (typeName.toLowerCase().contains("nvarchar") || typeName.toLowerCase().contains("nchar")) {
			return new TableColumnType(dataType, typeName, "NSTRING", "NSTRING");
		}
		return super.getTypeName(dataType, typeName);
	}

}
