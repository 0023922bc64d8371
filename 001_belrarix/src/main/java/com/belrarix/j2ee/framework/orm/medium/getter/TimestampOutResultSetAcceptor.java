/*
 * Same as DateOutResultSetAcceptor, but reads the column with getTimestamp so the time of day is
 * kept.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class TimestampOutResultSetAcceptor extends DateOutResultSetAcceptor {
	protected Date getDate(ResultSet rs, String tableColumnName) throws SQLException {
		return rs.getTimestamp(tableColumnName);
	}
}
