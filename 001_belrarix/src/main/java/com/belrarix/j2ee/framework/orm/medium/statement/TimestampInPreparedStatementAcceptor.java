/*
 * Binds date-time columns as Timestamp. Date values pass through; other values are parsed from
 * text with the field's @Column.dateFormat or the configurer's default format.
 * DateInPreparedStatementAcceptor reuses toDate.
 */
package com.belrarix.j2ee.framework.orm.medium.statement;

import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 日期时间列:Date 属性直接传入,字符串按 @Column.dateFormat(未设置时按配置器的日期格式)解析
 */
public class TimestampInPreparedStatementAcceptor extends AbstractInPreparedStatementAcceptor {

	@Override
	protected void setPrepareStatementValue(PreparedStatement ps, FieldColumn fc, int index, Object value) throws SQLException {
		Date date = toDate(fc, value);
		ps.setTimestamp(index, null == date ? null : new Timestamp(date.getTime()));
	}

	@Override
	protected void setPrepareStatementDefaultValue(PreparedStatement ps, FieldColumn fc, int fieldIndex, String defaultValue) throws SQLException {
		// A default value is parsed exactly like a string property, so it must match the same date
		// format.
		setPrepareStatementValue(ps, fc, fieldIndex, defaultValue);
	}

	protected Date toDate(FieldColumn fc, Object value) {
		// A java.util.Date, including its java.sql subclasses, is used as is without parsing.
		if (value instanceof Date) {
			return (Date) value;
		}
		String format = fc.getField().getAnnotation(Column.class).dateFormat();
		// "[NULL]" means no per-field format, so the configurer's default applies.
		if ("[NULL]".equals(format)) {
			format = fc.getMapperConfigurer().getDateTimeFormat();
		}
		// Parsing uses the text of the value, so a non-Date, non-String value is parsed from its
		// toString form.
		return DateTimeUtils.convertWebToDate(String.valueOf(value), DateTimeFormat.getDateTimeFormat(format));
	}
}
