/*
 * Binds a field value to a PreparedStatement according to the field's declared Java type, falling
 * back to a float parsed from the value's string form, and binds default values as floats. Each
 * value is logged at info level before it is bound.
 */
package com.belrarix.j2ee.framework.orm.medium.statement;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FloatInPreparedStatementAcceptor extends AbstractInPreparedStatementAcceptor {

	private static final Log LOGGER = LogFactory.getLog(FloatInPreparedStatementAcceptor.class);

	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.orm.medium.statement.AbstractInPreparedStatementAcceptor#setPrepareStatementValue(java.sql.PreparedStatement, com.belrarix.j2ee.framework.orm.medium.field.FieldColumn, int, java.lang.Object)
	 */
	@Override
	protected void setPrepareStatementValue(PreparedStatement ps, FieldColumn fc, int index, Object value) throws SQLException {
		LOGGER.info(new StringBuilder("Index ").append(index).append(" Value:").append(value).toString());
		// The checks run in order and the first match picks the setter, so int, long, double and
		// BigDecimal fields keep their own JDBC setter and only other field types reach the float
		// path.
		if(fc.getField().getType() == int.class || fc.getField().getType() == Integer.class){
			ps.setInt(index, (Integer) value);
			return;
		}
		if(fc.getField().getType() == long.class || fc.getField().getType() == Long.class){
			ps.setLong(index, (Long) value);
			return;
		}
		if(fc.getField().getType() == double.class || fc.getField().getType() == Double.class){
			ps.setDouble(index, (Double) value);
			return;
		}
		if(fc.getField().getType() == BigDecimal.class || fc.getField().getType() == BigDecimal.class){
			ps.setBigDecimal(index, (BigDecimal) value);
			return;
		}
		// Any other field type goes through text, e.g. a value of 1.5 becomes "1.5" and then 1.5f.
		ps.setFloat(index, (new Float(String.valueOf(value))));
	}

	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.orm.medium.statement.AbstractInPreparedStatementAcceptor#setPrepareStatementDefaultValue(java.sql.PreparedStatement, com.belrarix.j2ee.framework.orm.medium.field.FieldColumn, int, java.lang.String)
	 */
	@Override
	protected void setPrepareStatementDefaultValue(PreparedStatement ps, FieldColumn fc, int fieldIndex, String defaultValue) throws SQLException {
		// The default arrives as text and is always parsed as a float whatever the field's type,
		// e.g. "0" binds 0.0.
		ps.setFloat(fieldIndex, new Float(String.valueOf(defaultValue)));
	}

}
