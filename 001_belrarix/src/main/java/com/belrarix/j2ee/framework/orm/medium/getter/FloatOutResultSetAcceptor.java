/*
 * Reads a numeric column in the form matching the field type. Float, BigDecimal and String fields
 * get those forms; anything else gets a Double. NULL becomes null through ResultSetWrapper.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FloatOutResultSetAcceptor extends AbstractOutResultSetAcceptor {
	public Object getValueObject(ResultSet rs, FieldColumn column, String tableColumnName, Field field, Class clzType) throws SQLException {
		ResultSetWrapper lrs = new ResultSetWrapper(rs);
		if (clzType == float.class || clzType == Float.class) {
			return lrs.getFloat(tableColumnName);
		} else if (clzType == BigDecimal.class) {
			return lrs.getBigDecimal(tableColumnName);
		} else if (clzType == String.class) {
			return lrs.getString(tableColumnName);
		}
		// Fallback: a double field or any other type is read as Double.
		return lrs.getDouble(tableColumnName);
	}
}
