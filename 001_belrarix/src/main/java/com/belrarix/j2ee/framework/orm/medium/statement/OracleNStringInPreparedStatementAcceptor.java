/*
 * Passes text for national character columns through setObject with target type NVARCHAR rather
 * than setNString.
 */
package com.belrarix.j2ee.framework.orm.medium.statement;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Oracle NCHAR/NVARCHAR2 列:以 NVARCHAR 类型传值
 */
public class OracleNStringInPreparedStatementAcceptor extends AbstractInPreparedStatementAcceptor {

	@Override
	protected void setPrepareStatementValue(PreparedStatement ps, FieldColumn fc, int index, Object value) throws SQLException {
		// Any value type is converted to its text before binding.
		ps.setObject(index, String.valueOf(value), Types.NVARCHAR);
	}

	@Override
	protected void setPrepareStatementDefaultValue(PreparedStatement ps, FieldColumn fc, int fieldIndex, String defaultValue) throws SQLException {
		ps.setObject(fieldIndex, defaultValue, Types.NVARCHAR);
	}
}
