/*
 * Hook that can rewrite SQL text before it runs, bind extra statement parameters, and receive a
 * total count.
 */
package com.belrarix.j2ee.framework.orm.medium.interceptor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface MediumMapperSqlInterceptor {
	/**
	 * No-op default: SQL passes through unchanged, and nothing is bound or stored.
	 */
	public static final MediumMapperSqlInterceptor INTERCEPTOR=new MediumMapperSqlInterceptor(){

		public String reviseSQL(String sql) {
			return sql;
		}

		public void setValue(PreparedStatement statement,int currentIndex,
				Object bean)  {
			
		}
		public void setTotalCount(int count){}
	};
	public String reviseSQL(String sql);
	public void setValue(PreparedStatement statement,int currentIndex,Object bean) throws SQLException;
    public void setTotalCount(int count);
}
