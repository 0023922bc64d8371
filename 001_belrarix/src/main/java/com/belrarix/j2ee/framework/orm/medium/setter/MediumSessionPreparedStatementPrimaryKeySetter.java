/*
 * Builds the SQL and binds a single key value for the delete, find/query and count statements of
 * one mapped class. The class's table definition and mapper configurer are looked up in the
 * registry at construction. getExecutedSQL picks the definition's SQL by operation type, passes it
 * through the shared SQL interceptor and appends FOR UPDATE when the select-for-update flag is
 * set. setValues then binds the same value to every column the definition marks as primary key for
 * that type, in column order.
 */
package com.belrarix.j2ee.framework.orm.medium.setter;

import com.belrarix.j2ee.framework.orm.medium.MediumnSessionSelectForUpdate;
import com.belrarix.j2ee.framework.orm.medium.configurer.MeduimMapperConfigurer;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;
import com.belrarix.j2ee.framework.orm.medium.field.PersistentBeanTableDefinition;
import com.belrarix.j2ee.framework.orm.medium.filter.ColumnFieldFilter;
import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumMapperSqlInterceptor;
import com.belrarix.j2ee.framework.orm.medium.mapper.PersistentBeanTableDefinitionRegistry;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基于主键值动态构建的SQL语句预装器。适用于删除、查询及计数操作(DELETE/SELECT)的WHERE子句构建要求。
 * 
 *
 */
public class MediumSessionPreparedStatementPrimaryKeySetter implements
		MediumSessionPreparedStatementSetter {

	private Object value;

	private PersistentBeanTableDefinition definition;

	private MeduimMapperConfigurer configurer;

	private int operationType;

	/**
	 * Resolves the definition and its configurer once; both are reused by every later SQL and
	 * binding call on this instance.
	 */
	public MediumSessionPreparedStatementPrimaryKeySetter(int operationType,
			Class clz, Object value) {
		this.value = value;
		definition = PersistentBeanTableDefinitionRegistry.getInstance()
				.getPersistentBeanTableDefinition(clz);
		configurer = definition.getMapperConfigurer();
		this.operationType = operationType;
	}

	public String getExecutedSQL() {
		// Uses the shared default interceptor, since this setter accepts no per-instance
		// interceptor.
		return getExecutedSQL(MediumMapperSqlInterceptor.INTERCEPTOR);
	}

	public String getExecutedSQL(MediumMapperSqlInterceptor sqlInterceptor) {
		// The suffix is appended to whatever SQL the type yields, including the delete and count
		// forms; the flag is only read here, not cleared.
		if (!MediumnSessionSelectForUpdate.isSelectForUpdate()) {
			return _getExecutedSQL(sqlInterceptor);
		}
		return _getExecutedSQL(sqlInterceptor) + " FOR UPDATE ";
	}

	private String _getExecutedSQL(MediumMapperSqlInterceptor sqlInterceptor) {
		// Types 4 and 7 share one definition call that receives the type itself; any type other
		// than 3, 4, 6 or 7 ends in the exception below.
		if (operationType == 3) {
			return sqlInterceptor.reviseSQL(definition.getDeleteSQL());
		} else if (operationType == 4 || operationType == 7) {
			return sqlInterceptor.reviseSQL(definition
					.getFindOrQuerySQL(operationType));
		}else if(operationType == 6){
			return sqlInterceptor.reviseSQL(definition.getFindCountsSQL());
		}
		throw new UnsupportedOperationException("Support Operation Type:"
				+ operationType);
	}

	/**
	 * Binds the one held value to each primary-key column in turn, with a zero-based counter taken
	 * only over those columns. With columns [name, id, code] where id and code are keys, id gets
	 * index 0 and code gets 1, so a composite key receives the same value twice.
	 */
	public void setValues(PreparedStatement statement) throws SQLException {
		List<FieldColumn> columns = definition.getFieldColumns();
		int index = 0;

		for (int i = 0, j = columns.size(); i < j; i++) {
			FieldColumn column = columns.get(i);
			if (column.isPrimaryKey(this.operationType)) {

				// Logs each bound column with its value at info level.
				Logger.info("Index = " + index + " Column:"
						+ column.getColumn().getColumnName() + " Value:"
						+ value);
				configurer.getInPreparedStatementAcceptor(columns.get(i))
						.setPrepareStatementPrimaryKeyValue(this.operationType,
								statement, value, columns.get(i), index++);
			}
		}
	}

	/**
	 * This setter holds only a key value, not a bean, so the bean-oriented options of the
	 * interface are rejected with an exception.
	 */
	public boolean containPrimaryKeyValues() {
		throw new UnsupportedOperationException(
				"Unsupport containPrimarykeyValues method!");
	}

	public void setAutowirePrimaryKeyValues() {
		throw new UnsupportedOperationException(
				"Unsupport setAutowirePrimaryKeyValues method!");
	}

	public void setColumnFieldFilter(ColumnFieldFilter columnFieldFilter) {
		throw new UnsupportedOperationException(
				"Unsupport setColumnFieldFilter method!");
	}

	public void addMeduimMapperSQLInterceptor(
			MediumMapperSqlInterceptor sqlInterceptor) {
		throw new UnsupportedOperationException(
				"Unsupport addMeduimMapperSQLInterceptor method!");
	}

	private static final Log Logger = LogFactory
			.getLog(MediumSessionPreparedStatementPrimaryKeySetter.class);
}
