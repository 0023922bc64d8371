package com.belrarix.j2ee.framework.orm.mybatis.criteria;

import com.belrarix.j2ee.framework.orm.mybatis.criteria.support.SearchCriteriaMapBuilder;
import com.belrarix.j2ee.framework.orm.mybatis.result.OutputResultMapContainer;

import java.util.Map;

/**
 * <table border="0" width="100%" cellpadding="3" cellspacing="0">
 * <tr><td width="100%" bgcolor="#E0E0E0">
 * <p>
 * <b>描述: </b>查询用对象基类<br>
 * </p>
 * </td></tr>
 * </table>
 * 
 */

public class AbstractMybatisSearchCriteria extends OutputResultMapContainer implements
MybatisSearchParameterCriteria{
	
	/**@see 本方法来自接口  MybatisSearchParameterCriteria*/
	public Map<String, Object> getSearchParameterCriteria() {
		// prepare receives the map before it is returned, so any entries it adds or changes reach
		// the mapper.
		java.util.Map<String, Object> parameterMap = SearchCriteriaMapBuilder.build(this);
		prepare(parameterMap);
		return parameterMap;
	}
}
