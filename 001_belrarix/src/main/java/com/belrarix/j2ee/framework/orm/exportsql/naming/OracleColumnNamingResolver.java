/*
 * Oracle variant: quotes column names with double quotes on both sides.
 */
package com.belrarix.j2ee.framework.orm.exportsql.naming;

public class OracleColumnNamingResolver extends AbstractColumnNamingResolver {

	@Override
	protected String getColumnResolveCharacter() {
		return "\"";
	}

}
