package com.belrarix.j2ee.framework.orm.mybatis.criteria;

import java.util.Map;

/**
 * 检索参数封装接口<br>
 * 提供作为 Mybatis 输入参数的 Map 对象
 */
public interface MybatisSearchParameterCriteria {

	/**
	 * The returned map is the parameter object handed to MyBatis mapper calls.
	 */
	public Map<String,Object> getSearchParameterCriteria();
 
	
}
