/*
 * Wraps each column name in backticks, so id becomes `id`, ignoring the operation type.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

/**
 * mysql的列名称修正器
 *
 */
public class MySqlColumnNamingResolver implements ColumnNamingResolver {
	@Override
	public String resolve(int operationType, String column) {
		return new StringBuilder("`").append(column).append("`").toString();
	}

}
