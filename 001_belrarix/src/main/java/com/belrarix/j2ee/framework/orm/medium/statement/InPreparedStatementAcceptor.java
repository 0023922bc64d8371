package com.belrarix.j2ee.framework.orm.medium.statement;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Binds one field of a bean into a PreparedStatement. JDBC parameter positions start at 1, and the
 * index passed must match the placeholder's position in the SQL.
 */
public interface InPreparedStatementAcceptor {

	/**
	 * 索引需要注意
	 * 
	 * @param ps
	 * @param bean
	 * @param fc
	 * @param fieldIndex
	 * @throws SQLException 
	 */
	public void setPrepareStatement(int setsIndex, PreparedStatement ps, Object bean, FieldColumn fc, int fieldIndex) throws SQLException;

	/**
	 * 索引需要注意
	 * 
	 * @param ps
	 * @param bean
	 * @param fc
	 * @param fieldIndex
	 * @throws SQLException 
	 */
	public void setPrepareStatementPrimaryKeyValue(int setsIndex, PreparedStatement ps, Object bean, FieldColumn fc, int fieldIndex) throws SQLException;

}
