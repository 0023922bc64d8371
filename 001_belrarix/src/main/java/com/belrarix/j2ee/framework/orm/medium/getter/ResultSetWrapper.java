/*
 * Wraps a ResultSet so numeric getters return null for SQL NULL instead of the primitive default
 * 0.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 结果集包装:数据库值为 NULL 时返回 null 而不是 0
 */
public class ResultSetWrapper {

	private ResultSet rs;

	public ResultSetWrapper(ResultSet rs) {
		this.rs = rs;
	}

	public Integer getInteger(String columnName) throws SQLException {
		int value = rs.getInt(columnName);
		// wasNull refers to the last getter call, so it must come straight after getInt. Example:
		// NULL gives null, while a stored 0 gives Integer 0.
		return rs.wasNull() ? null : Integer.valueOf(value);
	}

	public Long getLong(String columnName) throws SQLException {
		long value = rs.getLong(columnName);
		return rs.wasNull() ? null : Long.valueOf(value);
	}

	public Float getFloat(String columnName) throws SQLException {
		float value = rs.getFloat(columnName);
		return rs.wasNull() ? null : Float.valueOf(value);
	}

	public Double getDouble(String columnName) throws SQLException {
		double value = rs.getDouble(columnName);
		return rs.wasNull() ? null : Double.valueOf(value);
	}

	/**
	 * getBigDecimal and getString already return null for SQL NULL, so no wasNull check is needed.
	 */
	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		return rs.getBigDecimal(columnName);
	}

	public String getString(String columnName) throws SQLException {
		return rs.getString(columnName);
	}
}
