/*
 * Supplies parameters for a JDBC batch insert, one list element per batch row. For each row it
 * runs the interceptor, fills empty generated keys, calls the bean's before-insert method and
 * binds values through the single-row setter. The batch size is the list size, and only operation
 * type 1 has SQL.
 */
package com.belrarix.j2ee.framework.orm.medium.setter;

import com.belrarix.j2ee.framework.orm.medium.field.PersistentBeanTableDefinition;
import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumSessionMapperOperationInterceptor;
import com.belrarix.j2ee.framework.orm.medium.mapper.PersistentBeanTableDefinitionRegistry;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * 批量插入的SQL语句预装器:每条记录先经拦截器和插入前方法处理,为空的非自增主键自动生成,再按单条插入的方式设置参数。
 *
 */
public class MediumSessionBatchPreparedStatementSetterImpl implements MediumSessionBatchPreparedStatementSetter {

	private MediumSessionMapperOperationInterceptor interceptor;

	private List records;

	private PersistentBeanTableDefinition definition;

	private int operationType;

	public MediumSessionBatchPreparedStatementSetterImpl(MediumSessionMapperOperationInterceptor interceptor, List records, Class clz, int operationType) {
		this.interceptor = interceptor;
		this.records = records;
		// The definition is resolved once, so every record must be of class clz.
		this.definition = PersistentBeanTableDefinitionRegistry.getInstance().getPersistentBeanTableDefinition(clz);
		this.operationType = operationType;
	}

	public String getExecutedSQL() {
		// Only type 1 returns SQL, the definition's insert statement; any other type throws
		// UnsupportedOperationException.
		if (operationType == 1) {
			return definition.getInsertSQL();
		}
		throw new UnsupportedOperationException("Support Operation Type:" + operationType);
	}

	/**
	 * Called once per batch row; i runs from 0 to getBatchSize() - 1 and selects the record.
	 */
	public void setValues(PreparedStatement ps, int i) throws SQLException {
		Object bean = records.get(i);
		interceptor.before("insert", bean);
		// A new single-row setter per record binds that bean with the same operation type.
		MediumSessionPreparedStatementSetter setter = new MediumSessionPreparedStatementSetterImpl(bean, operationType);
		// Primary keys are generated only when the bean has none; existing values are kept.
		if (!setter.containPrimaryKeyValues()) {
			setter.setAutowirePrimaryKeyValues();
		}
		// The before-insert hook runs after key generation and just before binding, so it sees the
		// key and any of its changes are bound.
		definition.invokeBeforeInsert(bean);
		setter.setValues(ps);
	}

	public int getBatchSize() {
		return records.size();
	}
}
