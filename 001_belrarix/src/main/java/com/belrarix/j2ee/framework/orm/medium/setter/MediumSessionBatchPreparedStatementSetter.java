package com.belrarix.j2ee.framework.orm.medium.setter;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;

/**
 * 运行时SQL的批量预装器。本接口Spring{@link org.springframework.jdbc.core.BatchPreparedStatementSetter}接口的实子接口。
 * 用于提供Medium扩展属性与行为，不能随意脱离MediumTemplate单独使用。
 * 
 *
 */
public interface MediumSessionBatchPreparedStatementSetter extends BatchPreparedStatementSetter {
	/**
	 * 获取当前执行的SQL语句字符串
	 * 
	 * @return SQL语句
	 */
	public String getExecutedSQL();
}
