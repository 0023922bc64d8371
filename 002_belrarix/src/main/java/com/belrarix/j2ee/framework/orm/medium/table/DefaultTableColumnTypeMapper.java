/*
 * Maps a java.sql.Types code to a TableColumnType, passing the driver's type name through
 * unchanged and adding two category labels as the last constructor arguments. Branches are tested
 * top to bottom and the first match returns, so a code listed in more than one condition gets the
 * label of the earliest branch.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

import java.sql.Types;

/**
 * <table border="0" width="100%" cellpadding="3" cellspacing="0">
 * <tr>
 * <td width="100%" bgcolor="#E0E0E0">
 * <p>
 * <b>描述: </b> 表明细字段数据库类型映射
 * </p></td>
 * </tr>
 * </table>
 * 
 */
public class DefaultTableColumnTypeMapper implements TableColumnTypeMapper {
	/**
	 * 根据java.sql.Types类型获取字段类型映射 <br>
	 * 
	 * @see 本方法来自接口 TableColumnTypeMapper
	 */
	public TableColumnType getTypeName(int type, String rsTypeName) {
		// STRING
		if (Types.CHAR == type || Types.VARCHAR == type || Types.LONGVARCHAR == type) {
			// Fixed and variable length character types, including LONGVARCHAR, share one label
			// used in both label positions.
			return new TableColumnType(type, rsTypeName, "STRING", "STRING");
		}
		// NSTRING
		else if (Types.NCHAR == type || Types.NVARCHAR == type || Types.LONGNVARCHAR == type) {
			return new TableColumnType(type, rsTypeName, "NSTRING", "NSTRING");
		}
		// INTEGER
		else if (Types.BIGINT == type || Types.BIT == type || Types.TINYINT == type //
				|| Types.SMALLINT == type || Types.INTEGER == type) {
			// BIT and TINYINT are grouped with the other whole-number types, so a BIT column is
			// labelled INTEGER rather than given a boolean category.
			return new TableColumnType(type, rsTypeName, "INTEGER", "INTEGER");
		}
		// LONG
		else if (Types.LONGVARCHAR == type) {
			return new TableColumnType(type, rsTypeName, "LONG", "LONG");
		}
		// FLOAT
		else if (Types.FLOAT == type) {
			return new TableColumnType(type, rsTypeName, "FLOAT", "FLOAT");
		}
		// DOUBLE
		else if (Types.REAL == type || Types.DOUBLE == type) {
			// REAL is labelled DOUBLE together with DOUBLE, while FLOAT keeps its own label above.
			return new TableColumnType(type, rsTypeName, "DOUBLE", "DOUBLE");
		}
		// DOUBLE
		else if (Types.DOUBLE == type) {
			return new TableColumnType(type, rsTypeName, "DOUBLE", "DOUBLE");
		}
		// BigDecimal
		else if (Types.NUMERIC == type || Types.DECIMAL == type) {
			return new TableColumnType(type, rsTypeName, "BIGDECIMAL", "BIGDECIMAL");
		}
		// DATE
		else if (Types.DATE == type) {
			// DATE is the only branch whose two labels differ: the third argument is TIMESTAMP and
			// the fourth is DATE.
			return new TableColumnType(type, rsTypeName, "TIMESTAMP", "DATE");
		}
		// DATETIME
		else if (Types.TIMESTAMP == type) {
			return new TableColumnType(type, rsTypeName, "TIMESTAMP", "TIMESTAMP");
		}
		// TIME
		else if (Types.TIME == type) {
			return new TableColumnType(type, rsTypeName, "TIME", "TIME");
		}
		// BLOB
		else if (Types.BLOB == type) {
			return new TableColumnType(type, rsTypeName, "BLOB", "BLOB");
		}
		// LONGVARBINARY
		else if (Types.LONGVARBINARY == type) {
			// LONGVARBINARY gets the same BLOB labels as BLOB.
			return new TableColumnType(type, rsTypeName, "BLOB", "BLOB");
		}
		// CLOB
		else if (Types.CLOB == type) {
			// CLOB is labelled STRING, so callers treat it like a VARCHAR column.
			return new TableColumnType(type, rsTypeName, "STRING", "STRING");
		}
		// Any other code, for example Types.BOOLEAN or Types.ARRAY, ends here; the message carries
		// both the numeric code and the driver's type name.
		throw new IllegalArgumentException(new StringBuilder("java.sql.Types Type[").append(type).append("] Name[").append(rsTypeName).append("]").toString());
	}
}
