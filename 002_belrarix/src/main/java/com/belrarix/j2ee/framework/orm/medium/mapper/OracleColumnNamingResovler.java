/*
 * Wraps each column name in double quotes, so id becomes "id", ignoring the operation type.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

/**
 * oracle的列名称修正器
 *
 */
public class OracleColumnNamingResovler implements ColumnNamingResolver {
	@Override
	public String resolve(int operationType, String column) {
		return new StringBuilder("\"").append(column).append("\"").toString();
	}

}
