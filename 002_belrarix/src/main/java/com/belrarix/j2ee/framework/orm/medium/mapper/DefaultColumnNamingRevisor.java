/*
 * Column naming resolver that returns every column name unchanged, whatever the operation type.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

/**
 * 列名称是不修正
 *
 */
public class DefaultColumnNamingRevisor implements ColumnNamingResolver{

	@Override
	public String resolve(int operationType, String column) {
		return column;
	}

}
