package com.belrarix.j2ee.framework.orm.medium.sqlinterceptor;

import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumMapperSqlInterceptor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * <table border="0" width="100%" cellpadding="3" cellspacing="0">
 * <tr>
 * <td width="100%" bgcolor="#E0E0E0">
 * <p>
 * <b>描述: </b> Oracle数据库分页过程的解析器
 * </p></td>
 * </tr>
 * </table>
 * 
 */
public class MeduimMapperOraclePagerollSQLInterceptor implements MediumMapperSqlInterceptor,MeduimMapperPagerollSQLInterceptor {

	/** 数据库记录开始下标 */
	private int						startRow;
	/** 单页记录数量 */
	private int						pageSize;
	/** 总数量 */
	private int						totalCount;

	/**
	 * startRow is the 1-based first row of the page and pageSize the number of rows; hasRecords
	 * and setValue both use startRow + pageSize - 1 as the last row of the page.
	 */
	public MeduimMapperOraclePagerollSQLInterceptor(int startRow, int pageSize) {
		this.startRow = startRow;
		this.pageSize = pageSize;
	}

	/**
	 * 对SQL语句进行Final修饰和二次创建 <br>
	 * 
	 * @see 本方法来自接口 MediumMapperSqlInterceptor
	 */
	public String reviseSQL(String sql) {
		// The inner ROWNUM filter caps the rows at the last wanted row and the outer RN filter
		// drops the rows before startRow. The two placeholders follow any already in sql, so they
		// are bound last.
		return new StringBuilder("SELECT * FROM (SELECT A.*, ROWNUM RN  FROM ( ").append(sql).append(") A WHERE ROWNUM <= ? ) WHERE RN >= ? ").toString();
	}

	/**
	 * 对填充的数据进行二次操作 <br>
	 * 
	 * @see 本方法来自接口 MediumMapperSqlInterceptor
	 */
	public void setValue(PreparedStatement statement, int currentIndex, Object bean) throws SQLException {
		currentIndex++;
		// currentIndex is the last index already bound. The upper bound goes first to match the
		// placeholder order from reviseSQL: startRow 21 and pageSize 10 bind 30, then 21.
		statement.setInt(currentIndex, (startRow + pageSize - 1));
		currentIndex++;
		statement.setInt(currentIndex, startRow);
	}

	/**
	 * 为分页拦截器设置总数据数量 <br>
	 * 
	 * @see 本方法来自接口 MeduimMapperPagerollSQLInterceptor
	 */
	public void setTotalCount(int count) {
		this.totalCount = count;
	}

	/**
	 * 获取查询结果总数量 <br>
	 * 
	 * @see 本方法来自接口 MeduimMapperPagerollSQLInterceptor
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * 是否还有更多数据 <br>
	 * 
	 * @see 本方法来自接口 MeduimMapperPagerollSQLInterceptor
	 */
	public boolean hasRecords() {
		// With startRow 21 and pageSize 10 the page ends at row 30, so a totalCount of 31 or more
		// means there are more rows.
		if (totalCount > (startRow + pageSize - 1)) {
			return true;
		}
		return false;
	}

}
