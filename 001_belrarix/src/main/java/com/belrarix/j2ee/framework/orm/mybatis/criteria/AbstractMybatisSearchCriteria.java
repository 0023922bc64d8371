/*
 * Turns a search criteria object into the Map that MyBatis receives as its parameter. The builder
 * reads this object, and the inherited prepare step is then run on the finished map.
 */
package com.belrarix.j2ee.framework.orm.mybatis.criteria;

import com.belrarix.j2ee.framework.orm.mybatis.criteria.support.SearchCriteriaMapBuilder;
import com.belrarix.j2ee.framework.orm.mybatis.result.OutputResultMapContainer;

import java.util.Map;

/**
 * 该对象是用于继承的一个抽象基类,用于构建检索参数封装类
 * 该类内部保存了 可用于mybatis 输出结果的容器
 * 
 * 如果有分页需求可使用 {@link AbstractMybatisSearchPageCriteria}
 */
public class AbstractMybatisSearchCriteria extends OutputResultMapContainer implements MybatisSearchParameterCriteria {
	
 	@Override
	public Map<String, Object> getSearchParameterCriteria() {
 		Map<String, Object> parameterMap = SearchCriteriaMapBuilder.build(this);
 		// prepare gets the built map before it is returned, so any result setup it does is in
 		// place before the query runs.
 		prepare(parameterMap);
		return parameterMap;
	}
	
}
