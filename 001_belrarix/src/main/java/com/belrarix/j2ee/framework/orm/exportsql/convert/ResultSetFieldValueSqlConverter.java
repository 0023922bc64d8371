/*
 * Contract for turning one result-set field string into SQL literal text, given its column and the
 * special-character handler to apply.
 */
package com.belrarix.j2ee.framework.orm.exportsql.convert;

import com.belrarix.j2ee.framework.orm.exportsql.configurer.SqlSpecialCharacterHandler;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

public interface ResultSetFieldValueSqlConverter {
	public String convert(SqlSpecialCharacterHandler sqlSpecialCharacterHandler, 
			TableColumn tableColumn, String value);
}
