/*
 * Contract for rewriting special characters in an SQL value, using the given target/replacer
 * pairs.
 */
package com.belrarix.j2ee.framework.orm.exportsql.configurer;

import java.util.List;

public interface SqlSpecialCharacterReplacer {
	public String replace(String sqlValue, List<SqlSpecialCharacterParameter> parameters);
}
