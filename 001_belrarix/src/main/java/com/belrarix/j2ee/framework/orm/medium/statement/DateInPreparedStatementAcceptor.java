/*
 * Binds date columns with setDate, reusing the parent's string-to-date parsing.
 */
package com.belrarix.j2ee.framework.orm.medium.statement;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class DateInPreparedStatementAcceptor extends TimestampInPreparedStatementAcceptor {

	@Override
	protected void setPrepareStatementValue(PreparedStatement ps, FieldColumn fc, int index, Object value) throws SQLException {
		Date date = toDate(fc, value);
		// The parsed time in milliseconds is wrapped as java.sql.Date; a null parse result binds
		// null.
		ps.setDate(index, null == date ? null : new java.sql.Date(date.getTime()));
	}
}
