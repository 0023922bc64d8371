/*
 * Declares hooks that can rewrite SQL text, bind a parameter on a PreparedStatement and receive a
 * total count.
 */
package com.belrarix.j2ee.framework.orm.medium.interceptor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface MediumMapperSqlInterceptor {
	/**
	 * A default that does nothing: reviseSQL returns its input unchanged, and setValue and
	 * setTotalCount ignore their arguments.
	 */
	public static final MediumMapperSqlInterceptor INTERCEPTOR = new MediumMapperSqlInterceptor() {
		public String reviseSQL(String sql) {
			return sql;
		}

		public void setValue(PreparedStatement pst, int index, Object obj) {
		}

		public void setTotalCount(int totalCount) {

		};
	};

	public abstract String reviseSQL(String sql);

	public abstract void setValue(PreparedStatement pst, int index, Object obj)
			throws SQLException;
	public abstract void setTotalCount(int totalCount);
}
