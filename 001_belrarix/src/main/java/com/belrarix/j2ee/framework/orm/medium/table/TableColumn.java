/*
 * Describes one table column: name, mapped type, remarks and key flag. The metadata constructor
 * fills it from one DatabaseMetaData.getColumns row. The no-argument and name-only constructors
 * leave the type null.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;
import com.belrarix.j2ee.framework.core.io.xml.XmlFieldAttribute;
import com.belrarix.j2ee.framework.core.io.xml.XmlTag;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 数据库表的列描述(来自 JDBC 元数据的一行)
 */
@XmlTag(tagName = "column")
public class TableColumn {

	@XmlFieldAttribute
	private String columnName;
	@XmlFieldAttribute
	private String remarks;
	@XmlFieldAttribute
	private boolean primaryKey;
	@XmlFieldAttribute
	@XPathTagBean("columnType")
	private TableColumnType columnType;

	public TableColumn() {
	}

	public TableColumn(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @param rs DatabaseMetaData.getColumns 的当前行
	 * @param primaryKeys 表的主键列名
	 */
	public TableColumn(TableColumnTypeMapper tableColumnTypeMapper, ResultSet rs, List<String> primaryKeys) throws SQLException {
		this.columnName = rs.getString("COLUMN_NAME");
		// The mapper turns the JDBC type code and database type name into the project's column
		// type.
		this.columnType = tableColumnTypeMapper.getTypeName(rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME"));
		this.remarks = rs.getString("REMARKS");
		// The key flag is an exact, case-sensitive name match against the given key list.
		this.primaryKey = primaryKeys.contains(this.columnName);
	}

	public String getColumnName() {
		return columnName;
	}

	public TableColumnType getColumnType() {
		return columnType;
	}

	public String getRemarks() {
		return remarks;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	@Override
	public String toString() {
		// Example: a key column ID prints as ID[, then the type's text, then ,PK]. A null name
		// prints as null.
		return new StringBuilder(String.valueOf(columnName)).append("[").append(columnType).append(primaryKey ? ",PK" : "").append("]").toString();
	}
}
