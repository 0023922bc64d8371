/*
 * Base mapper that finds the table column matching a field name by a subclass-defined rule,
 * logging the table's columns and failing when none matches.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractColumnFieldMapper implements ColumnFieldMapper{
	
	/**
	 * Returns the first matching column in list order; with no match, including an empty list, it
	 * logs the columns and then throws IllegalArgumentException.
	 */
	public TableColumn getColumnName(String table ,List<TableColumn> columns, String fieldName) {
		for(TableColumn column:columns){
			if(isMatched(column.getColumnName(),fieldName)){
				return column;
			}
		}
		logger.error(new StringBuilder("The Table [").
				append(table)
				.append("] contains column [ ")
				.append(columns)
				.append("]")
				.toString());
		throw  new IllegalArgumentException(new StringBuilder("The field [").
				append(fieldName)
				.append("] cannot be mapped in any column of the table [")
				.append(table)
				.append("]")
				.toString());
	}
	
	protected abstract boolean isMatched(String columnName,String fieldName);
	private Log logger=LogFactory.getLog(this.getClass());
}
