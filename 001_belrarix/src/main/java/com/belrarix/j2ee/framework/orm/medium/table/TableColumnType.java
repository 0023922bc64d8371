/*
 * Holds one column type read from the columnType XML tag: its java.sql.Types code, the database
 * type name, and the names of the input and output handler types the middleware uses for it. There
 * are no setters, so values arrive only through the four-argument constructor or through whatever
 * fills the annotated fields.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

import com.belrarix.j2ee.framework.core.io.xml.XmlFieldAttribute;
import com.belrarix.j2ee.framework.core.io.xml.XmlTag;

/**
 * 列的类型:java.sql.Types 值、数据库类型名称,及中间件的输入(预处理接受器)和输出(结果集接受器/导出转换器)类型名称
 */
@XmlTag(tagName = "columnType")
public class TableColumnType {

	@XmlFieldAttribute
	private int sqlType;
	@XmlFieldAttribute
	private String typeName;
	@XmlFieldAttribute
	private String inTypeName;
	@XmlFieldAttribute
	private String outTypeName;

	public TableColumnType() {
	}

	public TableColumnType(int sqlType, String typeName, String inTypeName, String outTypeName) {
		this.sqlType = sqlType;
		this.typeName = typeName;
		this.inTypeName = inTypeName;
		this.outTypeName = outTypeName;
	}

	public int getSqlType() {
		return sqlType;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getInTypeName() {
		return inTypeName;
	}

	public String getOutTypeName() {
		return outTypeName;
	}

	@Override
	public String toString() {
		// String.valueOf and append print a null name as null, so a type with no handlers prints
		// as VARCHAR,null,null.
		return new StringBuilder(String.valueOf(typeName)).append(",").append(inTypeName).append(",").append(outTypeName).toString();
	}
}
