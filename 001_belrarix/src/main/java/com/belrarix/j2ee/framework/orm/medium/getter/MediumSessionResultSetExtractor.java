/*
 * Reads only the first row, so later rows are ignored, and returns null when the result set is
 * empty.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 把结果集的第一行转换为持久化 Bean,没有数据时返回 null
 */
public class MediumSessionResultSetExtractor extends MediumSessionResultSetsExtractor {

	public MediumSessionResultSetExtractor(Class clz) {
		super(clz);
	}

	public Object extractData(ResultSet rs) throws SQLException {
		return rs.next() ? convertResultSetToBean(rs) : null;
	}
}
