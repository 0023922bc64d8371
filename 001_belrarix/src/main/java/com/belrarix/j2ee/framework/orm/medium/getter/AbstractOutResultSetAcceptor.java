/*
 * Writes one result-set column into a bean field. Subclasses read the value in getValueObject, and
 * InvokeUtils.setField stores it by reflection. Read or set failures are swallowed when
 * MediumnSessionFetchResultsetEscapeException reports escaping as on; the field then keeps its
 * prior value.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.orm.medium.MediumnSessionFetchResultsetEscapeException;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 从结果集读取列值并写入 Bean 的属性,子类按列类型和属性类型读取值
 */
public abstract class AbstractOutResultSetAcceptor implements OutResultSetAcceptor {

	public void setValueObject(Object bean, ResultSet rs, FieldColumn fieldColumn) throws SQLException {
		Field field = fieldColumn.getField();
		try {
			// The column name comes from the mapped TableColumn, not the field name, and the
			// field's declared type tells the subclass how to read.
			InvokeUtils.setField(bean, field, getValueObject(rs, fieldColumn, fieldColumn.getColumn().getColumnName(), field, field.getType()));
		} catch (SQLException e) {
			// Unless escaping is on, the SQLException propagates; RuntimeExceptions below follow
			// the same rule.
			if (!MediumnSessionFetchResultsetEscapeException.isExceptionEscaped()) {
				throw e;
			}
		} catch (RuntimeException e) {
			if (!MediumnSessionFetchResultsetEscapeException.isExceptionEscaped()) {
				throw e;
			}
		}
	}

	public abstract Object getValueObject(ResultSet rs, FieldColumn column, String tableColumnName, Field field, Class clzType) throws SQLException;
}
