/*
 * Binds integer and decimal columns. The value's text is parsed as a BigDecimal, except that a
 * Boolean is bound with setBoolean.
 */
package com.belrarix.j2ee.framework.orm.medium.statement;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 整数和定点数列(INTEGER、BIGDECIMAL):属性值(或主键的字符串值)以 BigDecimal 传入
 */
public class BigDecimalInPreparedStatementAcceptor extends AbstractInPreparedStatementAcceptor {

	@Override
	protected void setPrepareStatementValue(PreparedStatement ps, FieldColumn fc, int index, Object value) throws SQLException {
		if (value instanceof Boolean) {
			ps.setBoolean(index, (Boolean) value);
			return;
		}
		// Example: Integer 12 becomes BigDecimal 12 via "12"; text that is not a number throws
		// NumberFormatException.
		ps.setBigDecimal(index, new BigDecimal(String.valueOf(value)));
	}

	@Override
	protected void setPrepareStatementDefaultValue(PreparedStatement ps, FieldColumn fc, int fieldIndex, String defaultValue) throws SQLException {
		// The default value text must be numeric, as "0" is.
		ps.setBigDecimal(fieldIndex, new BigDecimal(defaultValue));
	}
}
