/*
 * Supplies MySQL's str_to_date template and matching format pattern, which the date-time base
 * class fills in to build a date-time literal.
 */
package com.belrarix.j2ee.framework.orm.exportsql.convert;

public class MysqlResultSetFieldDateTimeValueSqlConverter extends ResultSetFieldDateTimeValueSqlConverter {

	@Override
	public String getFormat() {
		return "'%Y-%m-%d %H:%i:%s'";
	}

	@Override
	public String getFunction() {
		return "str_to_date($value,$format)";
	}

}
