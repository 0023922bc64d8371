/*
 * Turns a character column value into a quoted SQL literal. isNull answers false for every string
 * value.
 */
package com.belrarix.j2ee.framework.orm.exportsql.convert;

import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

/**
 * 字符类型的值导出为带单引号的SQL字符串
 */
public class ResultSetFieldStringValueSqlConverter extends AbstractResultSetFieldValueSqlConverter {

	@Override
	protected boolean isNull(String value) {
		return false;
	}

	@Override
	protected String doConvertSql(TableColumn tableColumn, String value) {
		// Example: value abc gives 'abc'. A null String appends as the text null, giving 'null'.
		return new StringBuilder("'").append(value).append("'").toString();
	}

}
