/*
 * Binds text columns as national character strings with setNString; defaults are bound the same
 * way.
 */
package com.belrarix.j2ee.framework.orm.medium.statement;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class NStringInPreparedStatementAcceptor extends AbstractInPreparedStatementAcceptor {

	@Override
	protected void setPrepareStatementValue(PreparedStatement ps, FieldColumn fc, int index, Object value) throws SQLException {
		// String.valueOf means any value type is bound as its text.
		ps.setNString(index, String.valueOf(value));
	}

	@Override
	protected void setPrepareStatementDefaultValue(PreparedStatement ps, FieldColumn fc, int fieldIndex, String defaultValue) throws SQLException {
		ps.setNString(fieldIndex, defaultValue);
	}
}
