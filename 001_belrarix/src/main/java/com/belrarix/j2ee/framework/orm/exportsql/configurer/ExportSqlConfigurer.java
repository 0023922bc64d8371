/*
 * Configuration for exporting table rows as SQL, filled from XML by ExportSqlConfigurerLoader. It
 * picks the column naming resolver and the date-time converter by databaseType, and a value
 * converter by a column's output type name. The special-character handler is bound from the
 * exportsql/sqlSpecialCharacterHandler element through the XPathTagBean annotation.
 */
package com.belrarix.j2ee.framework.orm.exportsql.configurer;

import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.orm.exportsql.convert.ResultSetFieldDateTimeValueSqlConverter;
import com.belrarix.j2ee.framework.orm.exportsql.convert.ResultSetFieldNumberValueSqlConverter;
import com.belrarix.j2ee.framework.orm.exportsql.convert.ResultSetFieldStringValueSqlConverter;
import com.belrarix.j2ee.framework.orm.exportsql.convert.ResultSetFieldValueSqlConverter;
import com.belrarix.j2ee.framework.orm.exportsql.naming.AbstractColumnNamingResolver;
import com.belrarix.j2ee.framework.orm.exportsql.naming.ColumnNamingResolver;

/**
 * 导出SQL配置: &lt;exportsql databaseType="mysql"&gt;&lt;sqlSpecialCharacterHandler handler="..."&gt;&lt;parameters target="'" replacer="''"/&gt;...<br>
 * 按数据库类型提供列名处理器和日期时间值转换器, 按列的输出类型(TableColumnType.outTypeName)提供值转换器
 */
public class ExportSqlConfigurer {

	/**
	 * Comma-separated lists checked with StringUtils.contains using "," as the separator; a type
	 * name is served by the first list that holds it.
	 */
	private static final String STRING_TYPES = "STRING,NSTRING,LONG,TIME";
	private static final String NUMBER_TYPES = "INTEGER,FLOAT,DOUBLE,BIGDECIMAL";
	private static final String DATETIME_TYPES = "DATE,TIMESTAMP";

	private static final ResultSetFieldValueSqlConverter STRING_CONVERTER = new ResultSetFieldStringValueSqlConverter();
	private static final ResultSetFieldValueSqlConverter NUMBER_CONVERTER = new ResultSetFieldNumberValueSqlConverter();

	private String databaseType;

	@XPathTagBean("exportsql/sqlSpecialCharacterHandler")
	private SqlSpecialCharacterHandler sqlSpecialCharacterHandler;

	public ColumnNamingResolver getColumnNamingResolver() {
		return AbstractColumnNamingResolver.getInstanceByDatabaseType(databaseType);
	}

	public ResultSetFieldValueSqlConverter getResultSetFieldValueSqlConverter(String outTypeName) {
		// For example, "NSTRING" gets the shared string converter, "BIGDECIMAL" the shared number
		// converter, "DATE" a converter chosen for the databaseType, and "BLOB" throws
		// IllegalArgumentException.
		if (StringUtils.contains(STRING_TYPES, outTypeName, ",")) {
			return STRING_CONVERTER;
		} else if (StringUtils.contains(NUMBER_TYPES, outTypeName, ",")) {
			return NUMBER_CONVERTER;
		} else if (StringUtils.contains(DATETIME_TYPES, outTypeName, ",")) {
			return ResultSetFieldDateTimeValueSqlConverter.getInstanceByDatabaseType(databaseType);
		}
		throw new IllegalArgumentException("Unsupported column type [" + outTypeName + "] for export sql!");
	}

	public SqlSpecialCharacterHandler getSqlSpecialCharacterHandler() {
		return sqlSpecialCharacterHandler;
	}
}
