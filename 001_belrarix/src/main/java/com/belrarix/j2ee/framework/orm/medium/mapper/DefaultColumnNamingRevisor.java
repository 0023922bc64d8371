/*
 * Returns the column name unchanged and ignores the operation type.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

public class DefaultColumnNamingRevisor implements ColumnNamingResolver {
	public String resolve(int naminngFor, String columnName) {
		return columnName;
	}
}
