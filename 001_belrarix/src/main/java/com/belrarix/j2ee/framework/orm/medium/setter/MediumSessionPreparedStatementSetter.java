package com.belrarix.j2ee.framework.orm.medium.setter;

import com.belrarix.j2ee.framework.orm.medium.filter.ColumnFieldFilter;
import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumMapperSqlInterceptor;

import org.springframework.jdbc.core.PreparedStatementSetter;

/**
 * 运行时SQL的预装器接口。本接口Spring{@link org.springframework.jdbc.core.PreparedStatementSetter}接口的实子接口。
 * 用于提供Medium扩展属性与行为，不能随意脱离MediumTemplate单独使用。
 * 
 *
 */
public interface MediumSessionPreparedStatementSetter extends PreparedStatementSetter {
	/**
	 * 获取当前执行的SQL语句字符串
	 * 
	 * @return SQL语句
	 */
	public String getExecutedSQL();

	/**
	 * 返回设置对象的主键值列表是否存在
	 * 
	 * @return true 表示都存在，否则返回false
	 */
	public boolean containPrimaryKeyValues();

	/**
	 * 自动设置每个为空的非自增主键值，可实现自动生成唯一主键值。
	 */
	public void setAutowirePrimaryKeyValues();

	/**
	 * 用于设置数据对象字段过滤器，供UPDATE方法有选择性更新字段领域使用。当检测到{@link com.belrarix.j2ee.framework.orm.medium.filter.UpdateSetColumnFieldFilter}时，
	 * 将自动进行更新数据库的特定字段。
	 * 
	 * @param columnFieldFilter
	 */
	public void setColumnFieldFilter(ColumnFieldFilter columnFieldFilter);

	/**
	 * 添加自定义的基于单个Mapper的SQL拦截器
	 * 
	 * @param sqlInterceptor SQL语句拦截器。
	 */
	public void addMeduimMapperSQLInterceptor(MediumMapperSqlInterceptor sqlInterceptor);
}
