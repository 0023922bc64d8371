/*
 * Wraps the column name in backticks, so order becomes `order`, for any operation type.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

public class MySqlColumnNamingResolver implements ColumnNamingResolver {
	public String resolve(int namingFor, String columnName) {
		return new StringBuilder().append("`").append(columnName).append("`")
				.toString();
	}
}
