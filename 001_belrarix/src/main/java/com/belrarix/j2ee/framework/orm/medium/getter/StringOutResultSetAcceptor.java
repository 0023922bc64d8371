/*
 * Reads a column as text with rs.getString for any field type; SQL NULL yields null.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;

public class StringOutResultSetAcceptor extends AbstractOutResultSetAcceptor {
	public Object getValueObject(ResultSet rs, FieldColumn column, String tableColumnName, Field field, Class clzType) throws SQLException {
		return rs.getString(tableColumnName);
	}
}
