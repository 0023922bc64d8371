/*
 * Reads a date column. A String field gets formatted text; any other field type receives the Date
 * unchanged. TimestampOutResultSetAcceptor overrides getDate to keep the time part.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 日期列:Date 属性直接赋值,String 属性按 @Column.dateFormat(未设置时按配置器的日期格式)格式化
 */
public class DateOutResultSetAcceptor extends AbstractOutResultSetAcceptor {
	public Object getValueObject(ResultSet rs, FieldColumn column, String tableColumnName, Field field, Class clzType) throws SQLException {
		Date value = getDate(rs, tableColumnName);
		// A null database value returns null even for a String field, so no formatting is
		// attempted.
		if (clzType != String.class || TypeChecker.isNull(value)) {
			return value;
		}
		// Registered fields are selected by @Column, so the annotation is present here.
		String format = field.getAnnotation(Column.class).dateFormat();
		// "[NULL]" marks an unset format, which falls back to the configurer's default date-time
		// format.
		if ("[NULL]".equals(format)) {
			format = column.getMapperConfigurer().getDateTimeFormat();
		}
		return DateTimeUtils.convertDateToWeb(value, DateTimeFormat.getDateTimeFormat(format));
	}

	/**
	 * Hook for subclasses; rs.getDate returns the JDBC date form of the column.
	 */
	protected Date getDate(ResultSet rs, String tableColumnName) throws SQLException {
		return rs.getDate(tableColumnName);
	}
}
