/*
 * MySQL variant: quotes column names with backticks on both sides.
 */
package com.belrarix.j2ee.framework.orm.exportsql.naming;

public class MysqlColumnNamingResolver extends AbstractColumnNamingResolver {

	@Override
	protected String getColumnResolveCharacter() {
		return "`";
	}

}
