/*
 * Turns a column's string value into a SQL literal. A null value, or one the subclass treats as
 * null, becomes NULL. Any other value is trimmed, run through the handler's replacer, then
 * formatted by the subclass.
 */
package com.belrarix.j2ee.framework.orm.exportsql.convert;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.exportsql.configurer.SqlSpecialCharacterHandler;
import com.belrarix.j2ee.framework.orm.exportsql.configurer.SqlSpecialCharacterReplacer;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

public abstract class AbstractResultSetFieldValueSqlConverter implements ResultSetFieldValueSqlConverter {

	@Override
	public String convert(SqlSpecialCharacterHandler sqlSpecialCharacterHandler, TableColumn tableColumn,String value) {
		if(TypeChecker.isNull(value)||this.isNull(value)){
			return "NULL";
		}
		// The replacer class named by the handler is obtained through ConstructorUtils' cached
		// instance call. The handler's parameter list drives the substitutions.
		value = ((SqlSpecialCharacterReplacer) ConstructorUtils.newCacheInstance(sqlSpecialCharacterHandler.getHandler())).replace(StringUtils.trimToEmpty(value),sqlSpecialCharacterHandler.getSqlSpecialCharacterParameters());
		return this.doConvertSql(tableColumn, value);
	}

	protected abstract boolean isNull(String value);

	protected abstract String doConvertSql(TableColumn tableColumn, String value);
}
