package com.belrarix.j2ee.framework.orm.mybatis.pagination.intercept;

import java.util.Map;

/**
 * Mapper中进行分页查询返回结果前修改分页查询sql为伴随count()查询的sql
 * 注意：如果不想重定义某个Mapper语句查询结果前的count()sql，则不用实现该接口，使用默认即可。
 * @see PaginationInterceptor#intercept(org.apache.ibatis.plugin.Invocation)
 *
 */
public interface SqlCountConverter {
	/**
	 * 查询结果前获取count结果的sql转换。
	 * @param sql 原始查询sql
	 * @param parameter 查询参数
	 * @return 从传入的参数sql得到对应的count查询sql。
	 * @see com.belrarix.j2ee.framework.orm.mybatis.pagination.intercept.PaginationInterceptor#getCountSql(String, String, Map)
	 */
	String convert(String sql, Map parameter);
	/**
	 * 供PaginationInterceptor识别哪个count()sql转换器作用于哪个mybatis mapper.xml语句上
	 * @return Mapper.xml配置的id属性值 或者  Default：即默认转换器
	 */
	String getMapperId();
	
}
