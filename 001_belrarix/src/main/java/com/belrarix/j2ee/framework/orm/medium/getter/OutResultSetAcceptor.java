/*
 * Declares the contract for writing a value from the current ResultSet row into an object, guided
 * by a FieldColumn.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract interface OutResultSetAcceptor {
	public abstract void setValueObject(Object obj, ResultSet rs,
			FieldColumn fieldColumn) throws SQLException;
}
