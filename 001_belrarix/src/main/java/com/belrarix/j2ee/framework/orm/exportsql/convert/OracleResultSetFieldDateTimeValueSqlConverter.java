/*
 * Supplies Oracle's TO_DATE template and matching format pattern, which the date-time base class
 * fills in to build a date-time literal.
 */
package com.belrarix.j2ee.framework.orm.exportsql.convert;

public class OracleResultSetFieldDateTimeValueSqlConverter extends ResultSetFieldDateTimeValueSqlConverter {

	@Override
	public String getFormat() {
		return "'yyyy-mm-dd hh24:mi:ss'";
	}

	@Override
	public String getFunction() {
		return "TO_DATE($value,$format)";
	}

}
