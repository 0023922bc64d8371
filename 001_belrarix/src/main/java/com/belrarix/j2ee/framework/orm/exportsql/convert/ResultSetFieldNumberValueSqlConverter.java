/*
 * Writes numeric field values into SQL unquoted, as their trimmed and replaced text. Values that
 * TypeChecker.isEmptyObject reports as empty become NULL.
 */
package com.belrarix.j2ee.framework.orm.exportsql.convert;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

public class ResultSetFieldNumberValueSqlConverter extends AbstractResultSetFieldValueSqlConverter {

	@Override
	protected boolean isNull(String value) {
		return TypeChecker.isEmptyObject(value);
	}

	@Override
	protected String doConvertSql(TableColumn tableColumn, String value) {
		return value;
	}

}
