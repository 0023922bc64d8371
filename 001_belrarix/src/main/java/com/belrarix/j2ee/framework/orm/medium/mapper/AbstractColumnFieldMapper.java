/*
 * Finds the table column that matches a bean field name. The match rule comes from the subclass's
 * isMatched.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractColumnFieldMapper implements ColumnFieldMapper {

	/**
	 * 查找与java bean属性匹配的数据库字段
	 * 
	 * @param tableName
	 * @param tcs
	 * @param fieldName
	 * @return
	 */
	public TableColumn getColumnName(String tableName, List<TableColumn> tcs,
			String fieldName) {
		// The columns are scanned in list order and the first match wins, so if two columns both
		// match, their order decides which one is used. An empty list falls straight through to
		// the error.
		for (TableColumn tc : tcs) {
			if (isMatched(tc.getColumnName(), fieldName))
				return tc;
		}
		// The full column list is logged before the exception is thrown, to show which columns
		// were on offer.
		logger.error(new StringBuilder().append("The Table [").append(tableName)
				.append("] contains column [ ").append(tcs).append("]")
				.toString());
		throw new IllegalArgumentException(new StringBuilder()
				.append("The field [").append(fieldName)
				.append("] cannot be mapped in any column of the table [")
				.append(tableName).append("]").toString());
	}

	protected abstract boolean isMatched(String columnName, String fieldName);

	/**
	 * getClass() ties the logger to the runtime subclass, not to this abstract class.
	 */
	private Log logger = LogFactory.getLog(getClass());
}
