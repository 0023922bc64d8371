/*
 * Binds one bean property to a prepared-statement parameter. The JDBC index is fieldIndex + 1.
 * Empty values fall back to @Column.defaultValue or SQL NULL; query-by-object types may wrap the
 * value for LIKE. Subclasses do the typed binding.
 */
package com.belrarix.j2ee.framework.orm.medium.statement;

import com.belrarix.j2ee.framework.core.annoconverter.converter.SqlLikeType;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;
import com.belrarix.j2ee.framework.orm.utils.SqlParserUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 预处理语句参数的设置:调用者给出从0开始的序号,这里转换为 JDBC 从1开始的序号。<br>
 * 值为空(null、""、"{NULL}")时使用 @Column.defaultValue,未设置默认值("[NULL]")时设置为 NULL。
 */
public abstract class AbstractInPreparedStatementAcceptor implements InPreparedStatementAcceptor {

	public void setPrepareStatement(int setsIndex, PreparedStatement ps, Object bean, FieldColumn fc, int fieldIndex) throws SQLException {
		// The value is read by the field's name through BeanUtils, then handled like a direct key
		// value.
		setPrepareStatementPrimaryKeyValue(setsIndex, ps, BeanUtils.getPropertyObject(bean, fc.getField().getName()), fc, fieldIndex);
	}

	public void setPrepareStatementPrimaryKeyValue(int setsIndex, PreparedStatement ps, Object value, FieldColumn fc, int fieldIndex) throws SQLException {
		// Example: fieldIndex 0 binds JDBC parameter 1. setsIndex is used only for the LIKE check.
		int index = fieldIndex + 1;
		// Example: null, "" or "{null}" in any case all count as empty, while " " is not checked
		// here.
		if (TypeChecker.isNull(value) || TypeChecker.isEmpty(String.valueOf(value)) || "{NULL}".equalsIgnoreCase(String.valueOf(value))) {
			String defaultValue = fc.getField().getAnnotation(Column.class).defaultValue();
			// Without a default, NULL is bound with the column's SQL type, so the driver knows the
			// parameter type.
			if ("[NULL]".equals(defaultValue)) {
				ps.setNull(index, fc.getColumn().getColumnType().getSqlType());
			} else {
				setPrepareStatementDefaultValue(ps, fc, index, defaultValue);
			}
			return;
		}
		// 按对象查询(7,11)时 @SqlLikeType 字段以 LIKE ? 比较
		if (fc.supportsLike() && (7 == setsIndex || 11 == setsIndex)) {
			// The @SqlLikeType value is passed to SqlParserUtils, which produces the LIKE pattern.
			value = SqlParserUtils.toLikeSqlValue(value, fc.getField().getAnnotation(SqlLikeType.class).value());
		}
		setPrepareStatementValue(ps, fc, index, value);
	}

	protected abstract void setPrepareStatementValue(PreparedStatement ps, FieldColumn fc, int index, Object value) throws SQLException;

	/**
	 * Despite its name, fieldIndex here is already the 1-based JDBC index.
	 */
	protected abstract void setPrepareStatementDefaultValue(PreparedStatement ps, FieldColumn fc, int fieldIndex, String defaultValue) throws SQLException;
}
