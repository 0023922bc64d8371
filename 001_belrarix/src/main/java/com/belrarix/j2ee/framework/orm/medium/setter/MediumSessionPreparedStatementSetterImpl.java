/*
 * Builds and binds the SQL for bean-based operations of one mapped class, chosen by an integer
 * operation type: insert, update, delete, finds, counts and copy. The table definition and
 * configurer are resolved once in the constructor. getExecutedSQL takes the definition's SQL for
 * the type through the per-instance SQL interceptor. setValues binds bean fields through the
 * configurer's per-column acceptors, counting the parameters it binds in statementSetValueIndex,
 * and then hands that count and the bean to the interceptor. A column filter, when used, must be
 * set before both calls so that the update SQL and its bindings skip the same columns.
 */
package com.belrarix.j2ee.framework.orm.medium.setter;

import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.UUIDGenerator;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;
import com.belrarix.j2ee.framework.orm.medium.MediumQueryAnnotationAcceptor;
import com.belrarix.j2ee.framework.orm.medium.MediumnSessionSelectForUpdate;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.configurer.MeduimMapperConfigurer;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;
import com.belrarix.j2ee.framework.orm.medium.field.PersistentBeanTableDefinition;
import com.belrarix.j2ee.framework.orm.medium.filter.ColumnFieldFilter;
import com.belrarix.j2ee.framework.orm.medium.filter.UpdateSetColumnFieldFilter;
import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumMapperSqlInterceptor;
import com.belrarix.j2ee.framework.orm.medium.mapper.PersistentBeanTableDefinitionRegistry;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * 动态构建Bean动态字段的SQL语句预装器。
 * 
 *
 */
public class MediumSessionPreparedStatementSetterImpl implements MediumSessionPreparedStatementSetter {

	private Object bean;

	private PersistentBeanTableDefinition definition;

	private MeduimMapperConfigurer configurer;

	private int operationType;

	/**
	 * Only an UpdateSetColumnFieldFilter changes which update columns are bound; the same filter
	 * is passed to the definition when the update SQL is built, which keeps the SQL and its
	 * bindings aligned.
	 */
	private ColumnFieldFilter columnFieldFilter;

	/**
	 * Defaults to the shared interceptor; addMeduimMapperSQLInterceptor replaces it rather than
	 * adding to a chain.
	 */
	private MediumMapperSqlInterceptor sqlInterceptor = MediumMapperSqlInterceptor.INTERCEPTOR;

	public void setColumnFieldFilter(ColumnFieldFilter columnFieldFilter) {
		this.columnFieldFilter = columnFieldFilter;
	}

	/**
	 * Zeroed only in the constructors, so a second setValues call on the same instance continues
	 * from the previous total.
	 */
	private int statementSetValueIndex = 0;

	public MediumSessionPreparedStatementSetterImpl(Object bean, int operationType) {
		this.bean = bean;
		definition = PersistentBeanTableDefinitionRegistry.getInstance()
				.getPersistentBeanTableDefinition(bean.getClass());
		configurer = definition.getMapperConfigurer();
		this.operationType = operationType;
		statementSetValueIndex = 0;
	}

	/**
	 * The bean stays null here, so any type whose SQL or bindings read the bean receives null;
	 * type 10 binds nothing at all.
	 */
	public MediumSessionPreparedStatementSetterImpl(Class clz, int operationType) {
		definition = PersistentBeanTableDefinitionRegistry.getInstance()
				.getPersistentBeanTableDefinition(clz);
		configurer = definition.getMapperConfigurer();
		this.operationType = operationType;
		statementSetValueIndex = 0;
	}

	public void addMeduimMapperSQLInterceptor(MediumMapperSqlInterceptor sqlInterceptor) {
		this.sqlInterceptor = sqlInterceptor;
	}

	public String getExecutedSQL() {
		try {
			// The finally clears the select-for-update flag after every call, so the flag affects
			// only one SQL build.
			if (MediumnSessionSelectForUpdate.isSelectForUpdate() == false) {
				return _getExecutedSQL();
			}
			String sql = _getExecutedSQL();
			// FOR UPDATE is appended only when the trimmed SQL starts with select in any letter
			// case, so insert, update and delete SQL is left unchanged.
			if (StringUtils.trimToEmpty(sql).toLowerCase().startsWith("select")) {
				return sql + " FOR UPDATE ";
			} else {
				return sql;
			}
		} finally {
			MediumnSessionSelectForUpdate.close();
		}
	}

	private String _getExecutedSQL() {

		// Types 10 and 7 append the definition's ORDER clause. Type 7, and types 15 and 11 (which
		// build on the type-7 form), pass the bean so that the WHERE part can depend on its field
		// values.
		if (operationType == 10) {
			return sqlInterceptor.reviseSQL(definition.getFindOrQuerySQL(operationType)
					+ definition.getOrderSql(operationType));
		}
		if (operationType == 1) {
			return sqlInterceptor.reviseSQL(definition.getInsertSQL());
		}
		if (operationType == 2) {
			return sqlInterceptor.reviseSQL(definition.getUpdateSQL(this.columnFieldFilter));
		}
		if (operationType == 3) {
			return sqlInterceptor.reviseSQL(definition.getDeleteSQL(bean));
		}
		if (operationType == 4) {
			return sqlInterceptor.reviseSQL(definition.getFindOrQuerySQL(operationType));
		}
		if (operationType == 7) {
			return sqlInterceptor.reviseSQL(definition.getFindOrQuerySQL(operationType, bean)
					+ definition.getOrderSql(operationType));
		}
		if (operationType == 15) {
			return sqlInterceptor.reviseSQL(definition.getDeleteQuerySQL(
					7, bean));
		}
		// Type 11 turns the type-7 query into a count. The SQL is cut after the first " FROM
		// <schema table>" and given a new head; for example, "SELECT a,b FROM s.t WHERE id=?"
		// becomes "SELECT COUNT(1) FROM s.t WHERE id=?". reviseSQL runs before this rewrite, so
		// the interceptor sees the full select form.
		if (operationType == 11) {

			String sql = sqlInterceptor.reviseSQL(definition.getFindOrQuerySQL(
					7, bean));

			return "SELECT COUNT(1) FROM " + definition.getSchemaTable() + StringUtils.substringAfter(sql, " FROM " + definition.getSchemaTable());
		}
		if(operationType == 6){
			return sqlInterceptor.reviseSQL(definition.getFindCountsSQL());
		}
		if (operationType == 9) {
			return sqlInterceptor.reviseSQL(definition.getCopySQL());
		}
		throw new UnsupportedOperationException("Support Operation Type:" + operationType);
	}

	/**
	 * Type 10 binds nothing, and types 1 and 2 have their own binders; every other type binds key
	 * columns as WHERE values. The finally passes the bound count and the bean to the interceptor
	 * even when binding throws.
	 */
	public void setValues(PreparedStatement statement) throws SQLException {
		try {
			if (operationType == 10) {
				return;
			}
			if (operationType == 1) {
				setInsertValues(statement);
				return;
			}
			if (operationType == 2) {
				setUpdateValues(statement);
				return;
			}
			setWherePrimaryKeyValues(statement);
		} finally {
			sqlInterceptor.setValue(statement, statementSetValueIndex, bean);
		}
	}

	/**
	 * Auto-increment columns get no parameter. Every other column, in definition order, receives
	 * the next index after any system-date default has been filled in on the bean.
	 */
	private void setInsertValues(PreparedStatement statement) throws SQLException {

		List<FieldColumn> columns = definition.getFieldColumns();
		int index = 0;

		for (int i = 0, j = columns.size(); i < j; i++) {
			if (columns.get(i).isAutoIncreaseId()) {
				continue;
			}
			setSystemDate(columns.get(i));
			configurer.getInPreparedStatementAcceptor(columns.get(i)).setPrepareStatement(
					(this.operationType), statement, bean, columns.get(i), index++);

			statementSetValueIndex++;
		}
	}

	/**
	 * Fills a null sys-date field on the bean itself. Date-typed fields get the current Date;
	 * other types get the current time formatted with the field's Column annotation dateFormat.
	 */
	private void setSystemDate(FieldColumn fieldColumn) {
		if (fieldColumn.isSysDate()
				&& TypeChecker.isNull(InvokeUtils.getFieldValue(bean, fieldColumn.getField()))) {
			if (ClassUtils.isAssignable(fieldColumn.getField().getType(), Date.class)) {
				InvokeUtils.setField(bean, fieldColumn.getField(), DateTimeUtils
						.getCurrentDate());
			} else {
				InvokeUtils.setField(bean, fieldColumn.getField(),
						DateTimeUtils.getCurrentWebDate(DateTimeFormat.getDateTimeFormat(fieldColumn
								.getField().getAnnotation(Column.class).dateFormat())));
			}
		}
	}

	/**
	 * Binds in two passes. The first covers the SET columns: it skips key columns unless the
	 * definition allows key updates, and skips columns an update filter rejects. The second binds
	 * every key column for the WHERE clause. With columns [id(key), name, age] and a filter
	 * accepting only name, name gets index 0 and id gets index 1.
	 */
	public void setUpdateValues(PreparedStatement statement) throws SQLException {

		List<FieldColumn> columns = definition.getFieldColumns();
		int index = 0;
		for (int i = 0, j = columns.size(); i < j; i++) {
			FieldColumn column = columns.get(i);
			if (!definition.isPrimaryKeyUpdated() && column.isPrimaryKey(this.operationType)) {
				continue;
			}

			if (columnFieldFilter instanceof UpdateSetColumnFieldFilter) {
				if (!((UpdateSetColumnFieldFilter) columnFieldFilter).isSetColumnAvailable(column)) {
					continue;
				}
			}
			statementSetValueIndex++;
			configurer.getInPreparedStatementAcceptor(columns.get(i)).setPrepareStatement(
					(this.operationType), statement, bean, columns.get(i), index++);
		}
		for (int i = 0, j = columns.size(); i < j; i++) {
			FieldColumn column = columns.get(i);
			if (column.isPrimaryKey(this.operationType)) {
				statementSetValueIndex++;
				// When keys may change, the WHERE value comes from the bean's
				// MediumUpdatePrimaryKeyValues, which supplies the key value from before the
				// update.
				if (definition.isPrimaryKeyUpdated() && bean instanceof MediumUpdatePrimaryKeyValues) {
					MediumUpdatePrimaryKeyValues updateValue = (MediumUpdatePrimaryKeyValues) bean;
					configurer.getInPreparedStatementAcceptor(columns.get(i))
							.setPrepareStatementPrimaryKeyValue(this.operationType, statement,
									updateValue.getWherePrimaryKeyValues(this.operationType, column.getField().getName()), columns.get(i),
									index++);
				} else {
					configurer.getInPreparedStatementAcceptor(columns.get(i)).setPrepareStatement(
							(this.operationType), statement, bean, columns.get(i), index++);
				}
			}
		}
	}

	/**
	 * A key column is skipped when, for types 15, 7 and 11, a MediumQueryAnnotationAcceptor bean
	 * rejects its field. It is also skipped when null checks apply and isNULL holds, or, for type
	 * 3, when isNullForDelete holds. The remaining columns get consecutive indexes.
	 */
	public void setWherePrimaryKeyValues(PreparedStatement statement) throws SQLException {

		List<FieldColumn> columns = definition.getFieldColumns();
		int index = 0;

		// 按Bean删除、查询或计数时，由MediumQueryAnnotationAcceptor决定哪些字段参与WHERE条件
		boolean queryWhereSql = (operationType == 15
				|| operationType == 7 || operationType == 11);

		for (int i = 0, j = columns.size(); i < j; i++) {
			FieldColumn column = columns.get(i);
			if (!column.isPrimaryKey(this.operationType)) {
				continue;
			}

			if (queryWhereSql && bean instanceof MediumQueryAnnotationAcceptor
					&& !((MediumQueryAnnotationAcceptor) bean).accept(column.getField())) {
				continue;
			}

			if (this.isNullCheckable() && PersistentBeanTableDefinition.isNULL(bean, column)) {
				continue;
			}
			if (operationType == 3
					&& PersistentBeanTableDefinition.isNullForDelete(bean, column)) {
				continue;
			}

			statementSetValueIndex++;

			if (definition.isPrimaryKeyUpdated() && bean instanceof MediumUpdatePrimaryKeyValues) {
				MediumUpdatePrimaryKeyValues updateValue = (MediumUpdatePrimaryKeyValues) bean;
				configurer.getInPreparedStatementAcceptor(columns.get(i))
						.setPrepareStatementPrimaryKeyValue(this.operationType, statement,
								updateValue.getWherePrimaryKeyValues(this.operationType, column.getField().getName()), columns.get(i), 
								index++);
			} else {
				configurer.getInPreparedStatementAcceptor(columns.get(i)).setPrepareStatement(
						(this.operationType), statement, bean, columns.get(i), index++);
			}
		}
	}

	/**
	 * Null checks are off only for types 6, 4 and 15; for those types, null key fields are still
	 * bound.
	 */
	private boolean isNullCheckable() {
		if (6 != operationType
				&& 4 != operationType
				&& 15 != operationType) { 
			return true;
		}
		return false;
	}

	/**
	 * Returns false at the first key column whose value is null or an empty string, and true when
	 * there are no key columns at all.
	 */
	public boolean containPrimaryKeyValues() {
		List<FieldColumn> columns = definition.getFieldColumns();

		for (int i = 0, j = columns.size(); i < j; i++) {
			FieldColumn column = columns.get(i);
			if (column.isPrimaryKey(this.operationType) && isNullPrimaryKey(bean, column)) {
				return false;
			}
		}
		return true;
	}

	private boolean isNullPrimaryKey(Object bean, FieldColumn column) {
		Object value = BeanUtils.getPropertyObject(bean, column.getField().getName());
		if (TypeChecker.isNull(value)) {
			return true;
		}
		if (value instanceof String) {
			return TypeChecker.isEmpty((String) value);
		}
		return false;
	}

	/**
	 * Assigns a fresh UUID to each key column that is not auto-increment and whose value is null
	 * or an empty string. Keys that already hold a value stay unchanged. Call this before the
	 * insert binding so that the generated keys are the ones bound.
	 */
	public void setAutowirePrimaryKeyValues() {
		List<FieldColumn> columns = definition.getFieldColumns();
		for (int i = 0, j = columns.size(); i < j; i++) {
			FieldColumn column = columns.get(i);
			if (column.isPrimaryKey(this.operationType) && !column.getIdAnnotation().autoIncrease()) {
				if (isNullPrimaryKey(bean, column)) {
					BeanUtils.setProperty(bean, column.getField().getName(), UUIDGenerator
							.nextUUID());
				}
			}
		}
	}
}
