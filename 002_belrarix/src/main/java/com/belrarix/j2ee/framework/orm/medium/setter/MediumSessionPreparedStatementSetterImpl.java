/*
 * Builds the SQL for one mapped bean operation and binds its parameters to a PreparedStatement. A
 * constructor looks up the class's table definition and configurer from the registry.
 * getExecutedSQL picks the SQL by the numeric operation type and passes it through the SQL
 * interceptor. setValues binds insert values, update SET-then-key values or key-based WHERE values
 * in column order. statementSetValueIndex counts the bound parameters, and that count is handed to
 * the interceptor after binding.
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
 * <p>
 * 设置 PreparedStatement 参数值
 * 
 */
public class MediumSessionPreparedStatementSetterImpl implements
		MediumSessionPreparedStatementSetter {
	/**
	 * Bean whose fields supply the bound values; it stays null when the setter is built from a
	 * class alone.
	 */
	private Object bean;
	/**
	 * Mapping metadata for the bean class, and the source of both the SQL text and the ordered
	 * field columns.
	 */
	private PersistentBeanTableDefinition definition;
	private MeduimMapperConfigurer configurer;
	private int operationType;
	private ColumnFieldFilter columnFieldFilter;
	/**
	 * Starts as the no-op interceptor, so getExecutedSQL and setValues work even if none is ever
	 * added.
	 */
	private MediumMapperSqlInterceptor sqlInterceptor = MediumMapperSqlInterceptor.INTERCEPTOR;
	/**
	 * Number of parameters this setter has bound; it is passed to the interceptor's setValue as
	 * its current index.
	 */
	private int statementSetValueIndex = 0;
	
	/**
	 * getUpdateSQL consults this filter, and so does setUpdateValues when it is an
	 * UpdateSetColumnFieldFilter; set it before both calls so the SET columns in the SQL match the
	 * bound values.
	 */
	@Override
	public void setColumnFieldFilter(ColumnFieldFilter columnFieldFilter) {
		this.columnFieldFilter = columnFieldFilter;
	}

	/**
	 * Resolves the definition and configurer from the bean's runtime class, so a null bean throws
	 * NullPointerException here.
	 */
	public MediumSessionPreparedStatementSetterImpl(Object bean,
			int operationType) {
		this.bean = bean;
		this.definition = PersistentBeanTableDefinitionRegistry.getInstance()
				.getPersistentBeanTableDefinition(bean.getClass());
		this.configurer = definition.getMapperConfigurer();
		this.operationType = operationType;
		this.statementSetValueIndex = 0;
	}
	
	/**
	 * Class-only form: bean stays null and is passed as null to every later call that takes it.
	 */
	public MediumSessionPreparedStatementSetterImpl(Class clz,int operateType){
		this.definition = PersistentBeanTableDefinitionRegistry.getInstance()
				.getPersistentBeanTableDefinition(clz);
		this.configurer = definition.getMapperConfigurer();
		this.operationType = operateType;
		this.statementSetValueIndex = 0;
	}

	/**
	 * Replaces the current interceptor rather than chaining it, so the last one added wins.
	 */
	@Override
	public void addMeduimMapperSQLInterceptor(
			MediumMapperSqlInterceptor sqlInterceptor) {
		this.sqlInterceptor = sqlInterceptor;
	}

	/**
	 * Selects SQL by operation type and runs it through the interceptor; any type not listed
	 * throws UnsupportedOperationException.
	 */
	@Override
	public String getExecutedSQL() {
		// Type 10 appends the definition's order clause to its find SQL before revision.
		if (operationType == 10) {
			return sqlInterceptor
					.reviseSQL(new StringBuilder(
							String.valueOf(definition.getFindOrQuerySQL(operationType)))
							.append(definition.getOrderSql(operationType))
							.toString());
		} else if (operationType == 1) {
			return sqlInterceptor.reviseSQL(definition.getInsertSQL());
		} else if (operationType == 2) {
			return sqlInterceptor.reviseSQL(definition
					.getUpdateSQL(columnFieldFilter));
		} else if (operationType == 3) {
			return sqlInterceptor.reviseSQL(definition.getDeleteSQL(bean));
		} else if (operationType == 4) {
			return sqlInterceptor.reviseSQL(definition
					.getFindOrQuerySQL(operationType));
		} else if (operationType == 7) {
			return sqlInterceptor.reviseSQL(new StringBuilder(
					String.valueOf(definition.getFindOrQuerySQL(operationType, bean)))
					.append(definition.getOrderSql(operationType)).toString());
		} else if (operationType == 15) {
			// Type 15 takes the delete-query SQL built with type 7 and this bean.
			return sqlInterceptor.reviseSQL(definition.getDeleteQuerySQL(
					7, bean));
		} else if (operationType == 11) {
			// Type 11 revises the bean's type-7 query, then keeps only what substringAfter returns
			// for FROM behind a COUNT(1) select. The count SQL is not revised again, and no order
			// clause is added.
			String sql = sqlInterceptor.reviseSQL(definition
					.getFindOrQuerySQL(7, bean));
			return new StringBuilder("SELECT COUNT(1) FROM ").append(
					StringUtils.substringAfter(sql, "FROM")).toString();
		}else if(operationType == 6){
			return sqlInterceptor.reviseSQL(definition.getFindCountsSQL());
		}else if(operationType==9){
			return sqlInterceptor.reviseSQL(definition.getCopySQL());
		}
		throw new UnsupportedOperationException(
				new StringBuilder("Support Operation Type:").append(
						operationType).toString());
	}

	@Override
	public void setValues(PreparedStatement statement) throws SQLException {
		try {
			if (operationType == 10)
				return;
			if (operationType == 1) {
				setInsertValues(statement);
			} else if (operationType == 2) {
				setUpdateValues(statement);
			} else {
				setWherePrimaryKeyValues(statement);
			}
		} finally {
			sqlInterceptor.setValue(statement, statementSetValueIndex, bean);
		}
	}

	/**
	 * Binds every non-auto-increment column in definition order, filling sysdate fields first.
	 * With columns id (auto), name and created, name gets index 0, created gets index 1, and the
	 * count ends at 2.
	 */
	private void setInsertValues(PreparedStatement statement)
			throws SQLException {
		List<FieldColumn> columns = definition.getFieldColumns();
		int index = 0;
		for (int i = 0, j = columns.size(); i < j; i++) {
			if (columns.get(i).isAutoIncreaseId()) {
				continue;
			}
			setSystemDate(columns.get(i));
			configurer.getInPreparedStatementAcceptor(columns.get(i))
					.setPrepareStatement(operationType, statement, bean,
							columns.get(i), index++);
			statementSetValueIndex++;
		}
	}

	/**
	 * Fills an empty sysdate field before insert: Date-assignable fields get the current date, and
	 * others get the current date formatted by the field's Column dateFormat. A value already
	 * present is kept.
	 */
	private void setSystemDate(FieldColumn fieldColumn) {
		if (fieldColumn.isSysDate()) {
			if (TypeChecker.isNull(InvokeUtils.getFieldValue(bean, fieldColumn
					.getField()))) {
				if (ClassUtils.isAssignable(fieldColumn.getField().getType(),
						Date.class)) {
					InvokeUtils.setField(bean, fieldColumn.getField(),
							DateTimeUtils.getCurrentDate());
				} else {// should be Date or String
					InvokeUtils.setField(
							bean,
							fieldColumn.getField(),
							DateTimeUtils
									.getCurrentWebDate(DateTimeFormat
											.getDateTimeFormat(fieldColumn
													.getField()
													.getAnnotation(Column.class)
													.dateFormat())));
				}
			}
		}

	}

	/**
	 * Binds SET values first and then WHERE key values on one running index. Key columns enter SET
	 * only when the definition allows key updates, and an UpdateSetColumnFieldFilter can drop more
	 * SET columns. For id (key), name and age with neither option, name is bound at 0, age at 1
	 * and id at 2.
	 */
	public void setUpdateValues(PreparedStatement statement)
			throws SQLException {
		List<FieldColumn> columns = definition.getFieldColumns();
		int index = 0;
		for (int i = 0, j = columns.size(); i < j; i++) {
			FieldColumn column = columns.get(i);
			if (definition.isPrimaryKeyUpdated()
					|| !(column.isPrimaryKey(operationType)) // Set column
			) {// 是否可用？
				// Filters of any other type have no effect on which SET columns are bound.
				if (!(columnFieldFilter instanceof UpdateSetColumnFieldFilter)
						|| ((UpdateSetColumnFieldFilter) columnFieldFilter)
								.isSetColumnAvailable(column)) {
					statementSetValueIndex++;
					configurer
							.getInPreparedStatementAcceptor(columns.get(i))
							.setPrepareStatement(operationType, statement,
									bean, columns.get(i), index++);
				}
			}
		}
		// Second pass over key columns only, continuing the index where the SET pass stopped.
		for (int i = 0, j = columns.size(); i < j; i++) {
			FieldColumn column = columns.get(i);
			if (column.isPrimaryKey(operationType)) {// Where Sql
				statementSetValueIndex++;
				// When key updates are on and the bean supplies MediumUpdatePrimaryKeyValues, the
				// WHERE value comes from getWherePrimaryKeyValues, not the field. This lets it
				// differ from the value just bound in SET.
				if (definition.isPrimaryKeyUpdated()
						&& bean instanceof MediumUpdatePrimaryKeyValues) {
					MediumUpdatePrimaryKeyValues updateValue = (MediumUpdatePrimaryKeyValues) bean;
					configurer
							.getInPreparedStatementAcceptor(columns.get(i))
							.setPrepareStatementPrimaryKeyValue(
									operationType,
									statement,
									updateValue.getWherePrimaryKeyValues(
											operationType, column.getField()
													.getName()), column,
									index++);
				} else {
					configurer.getInPreparedStatementAcceptor(columns.get(i))
							.setPrepareStatement(operationType, statement,
									bean, columns.get(i), index++);
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public void setWherePrimaryKeyValues(PreparedStatement statement)
			throws SQLException {
		List<FieldColumn> columns = definition.getFieldColumns();
		int index = 0;

		// Only these query paths let a MediumQueryAnnotationAcceptor bean veto a field.
		boolean queryWhereSql = operationType == 15
				|| operationType == 7
				|| operationType == 11;
		int j=columns.size();
		for (int i = 0; i < j; i++) {
			FieldColumn column = columns.get(i);
			if (column.isPrimaryKey(operationType)) {// Where Sql
				if (queryWhereSql
						&& bean instanceof MediumQueryAnnotationAcceptor
						&& !((MediumQueryAnnotationAcceptor) bean)
								.accept(column.getField())) {
					continue;
				}
				// Outside types 6, 4 and 15, a key that isNULL reports as null is left out of the
				// binding.
				if (isNullCheckable()
						&& PersistentBeanTableDefinition
								.isNULL(bean, column)) {
					continue;
				}
				// Delete additionally skips keys that isNullForDelete reports.
				if(operationType==3&&PersistentBeanTableDefinition.isNullForDelete(bean, column)){
					continue;
				}
				statementSetValueIndex++;
				if (definition.isPrimaryKeyUpdated()
						&& bean instanceof MediumUpdatePrimaryKeyValues) {
					MediumUpdatePrimaryKeyValues updateValue = (MediumUpdatePrimaryKeyValues) bean;
					configurer
							.getInPreparedStatementAcceptor(columns.get(i))
							.setPrepareStatementPrimaryKeyValue(
									operationType,
									statement,
									updateValue.getWherePrimaryKeyValues(
											operationType, column.getField()
													.getName()), column,
									index++);
				} else {
					configurer.getInPreparedStatementAcceptor(columns.get(i))
							.setPrepareStatement(operationType, statement,
									bean, columns.get(i), index++);
				}
			}
		}
	}
	
	/**
	 * Types 6, 4 and 15 bind every key even when it is null. For a null key, type 7 skips it while
	 * type 4 binds it.
	 */
	private boolean isNullCheckable() {
		if (6 == operationType|| 4 == operationType ||15==operationType) {
			return false;
		}
		return true;
	}
	@Override
	public boolean containPrimaryKeyValues() {
		List<FieldColumn> columns = definition.getFieldColumns();
		int j=columns.size();
		for (int i = 0; i < j; i++) {
			FieldColumn column = columns.get(i);
			if (column.isPrimaryKey(operationType)) {// Where Sql
				if (isNullPrimaryKey(bean, column)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads the property by field name; a string also counts as missing when TypeChecker.isEmpty
	 * reports it empty.
	 */
	private boolean isNullPrimaryKey(Object bean, FieldColumn column) {
		Object value = BeanUtils.getPropertyObject(bean, column.getField()
				.getName());
		if (TypeChecker.isNull(value)) {
			return true;
		}
		if (value instanceof String) {
			return TypeChecker.isEmpty((String) value);
		}
		return false;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void setAutowirePrimaryKeyValues(){
		List<FieldColumn> columns = definition.getFieldColumns();
		int j=columns.size();
		for (int i = 0; i < j; i++) {
			FieldColumn column = columns.get(i);
			if (column.isPrimaryKey(operationType)&& !column.getIdAnnotation().autoIncrease()&&isNullPrimaryKey(bean,column)) {
				BeanUtils.setProperty(bean, column.getField().getName(), UUIDGenerator.nextUUID());
			}
		}
	}
}
