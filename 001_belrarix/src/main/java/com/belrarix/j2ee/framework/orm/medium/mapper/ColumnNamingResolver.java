/*
 * Declares how a column name is turned into SQL text for a given int operation type.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

public interface ColumnNamingResolver {
	public abstract String resolve(int operationType, String paramString);
}
