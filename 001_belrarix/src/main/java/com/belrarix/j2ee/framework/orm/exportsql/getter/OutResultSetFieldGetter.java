/*
 * Contract for reading a column, identified by its business code, from a ResultSet as SQL value
 * text.
 */
package com.belrarix.j2ee.framework.orm.exportsql.getter;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface OutResultSetFieldGetter {
	public String getResultSetFieldSqlValue(String columnBusiCode, ResultSet resultSet) throws SQLException;
}
