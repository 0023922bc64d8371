/*
 * Produces the COUNT query used for pagination. It first tries a parsed rewrite of the SQL, and
 * falls back to wrapping the original statement as a subquery.
 */
package com.belrarix.j2ee.framework.orm.mybatis.pagination.intercept;

import com.belrarix.j2ee.framework.orm.utils.SqlParserUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 通过 {@link SqlParserUtils} 解析生成 COUNT SQL <br>
 * 解析失败时将原SQL包装为子查询进行计数<br/>
 */
@Component
public class GeneralSqlCountConverter implements SqlCountConverter {

	@Override
	public String convert(String sql, Map parameter) {
		try {
			return SqlParserUtils.getCountSql(sql);
			}
		catch (Exception e){
			// The fallback runs on any parse exception. "SELECT a FROM t" becomes "SELECT COUNT(1)
			// FROM ( SELECT a FROM t) tmp".
			return new StringBuilder("SELECT COUNT(1) FROM ( ").append(sql).append(") tmp").toString();
		}
	}

	@Override
	public String getMapperId() {	return "Default";	}

}
