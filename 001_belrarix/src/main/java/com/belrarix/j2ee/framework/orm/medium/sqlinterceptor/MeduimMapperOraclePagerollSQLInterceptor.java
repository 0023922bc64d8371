/*
 * Wraps a query in Oracle ROWNUM paging, binds the page bounds, and reports whether rows remain
 * past the page once a total is set.
 */
package com.belrarix.j2ee.framework.orm.medium.sqlinterceptor;

import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumMapperSqlInterceptor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class MeduimMapperOraclePagerollSQLInterceptor
		implements MediumMapperSqlInterceptor, MeduimMapperPagerollSQLInterceptor {

	/**
	 * oracle分页，子句
	 * 
	 * <pre>
	 * 
	 * SELECT * FROM (SELECT A.*, ROWNUM RN  FROM (${SQL}) A WHERE ROWNUM <= ?) WHERE RN >= ?
	 * 
	 * </pre>
	 */
	public String reviseSQL(final String inSql) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM (SELECT A.*, ROWNUM RN  FROM ( ");
		sb.append(inSql).append(") A WHERE ROWNUM <= ? ) WHERE RN >= ? ");
		return sb.toString();
	}

	/**
	 * 设置分页的两个参数：结束行和起始行
	 */
	public void setValue(final PreparedStatement ps, int index, final Object bean) throws SQLException {
		// Index is the last position already bound, so the end row goes at index+1 and the start
		// row at index+2, matching the placeholder order; startRow 11 and pageSize 10 bind 20 and
		// 11, giving rows 11 to 20.
		ps.setInt(++index, this.startRow + this.pageSize - 1);
		ps.setInt(++index, this.startRow);
	}

	public MeduimMapperOraclePagerollSQLInterceptor(int startRow, int pageSize) {
		this.startRow = startRow;
		this.pageSize = pageSize;
	}

	private int startRow;

	private int pageSize;

	private int totalCount;

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int getTotalCount() {
		return this.totalCount;
	}

	@Override
	public boolean hasRecords() {
		// True when the total runs past this page's last row: a total of 25 with a page ending at
		// 20 gives true.
		if (this.totalCount > (this.startRow + this.pageSize - 1)) {
			return true;
		}
		return false;
	}

}
