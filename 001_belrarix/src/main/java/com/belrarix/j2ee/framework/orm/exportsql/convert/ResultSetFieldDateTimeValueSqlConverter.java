/*
 * Builds database-specific date-time SQL by placing a quoted value into a subclass's function
 * template. The factory chooses the subclass from the database type name. doConvertSql cuts any
 * fractional part, pads a date-only value with midnight, and then substitutes $value and $format.
 * Empty strings are written as NULL.
 */
package com.belrarix.j2ee.framework.orm.exportsql.convert;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

public abstract class ResultSetFieldDateTimeValueSqlConverter extends AbstractResultSetFieldValueSqlConverter {
	
	public abstract String getFormat();
	
	public abstract String getFunction();
	
	// 按数据库类型拼出同包下的实现类名,如 mysql -> MysqlResultSetFieldDateTimeValueSqlConverter
	public static ResultSetFieldDateTimeValueSqlConverter getInstanceByDatabaseType(String type){
		type = StringUtils.trimToEmpty(type).toLowerCase();
		return (ResultSetFieldDateTimeValueSqlConverter) ConstructorUtils.newCacheInstance(ResultSetFieldDateTimeValueSqlConverter.class.getPackage().getName() + "." + 
				StringUtils.upperStartChar(type) + "ResultSetFieldDateTimeValueSqlConverter");
	}

	@Override
	protected String doConvertSql(TableColumn tableColumn, String value) {
		// Everything from the first '.' onward is dropped, so fractional seconds never reach the
		// format pattern.
		value = StringUtils.substringBefore(value, ".");
		// A value with no space is treated as date-only and given a midnight time, so it still
		// matches the full date-time pattern.
		if(value.indexOf(" ") < 0){
			value += " 00:00:00";
		}
		// $value is substituted first, wrapped in single quotes. For Oracle the finished result
		// then reads TO_DATE('<value>','yyyy-mm-dd hh24:mi:ss').
		value = StringUtils.replace(getFunction(), "$value", "'"+value+"'");
		value = StringUtils.replace(value, "$format", getFormat());
		return value;
	}

	@Override
	protected boolean isNull(String value) {
		return TypeChecker.isEmpty(value);
	}
	
}
