/*
 * Contract for turning a plain column name into its database-specific quoted form.
 */
package com.belrarix.j2ee.framework.orm.exportsql.naming;

public interface ColumnNamingResolver {
	public String resolve(String column);
}
