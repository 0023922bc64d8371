/*
 * Paged version of the criteria map builder. The parameter map is built from this object, so the
 * paging getters of the parent class are read along with the search fields. prepare is then
 * applied to the map. getPageOutput wraps the same object for output.
 */
package com.belrarix.j2ee.framework.orm.mybatis.criteria;

import com.belrarix.j2ee.framework.core.pagination.PageOutput;
import com.belrarix.j2ee.framework.orm.mybatis.criteria.support.SearchCriteriaMapBuilder;
import com.belrarix.j2ee.framework.orm.mybatis.pagination.PageOutputImpl;
import com.belrarix.j2ee.framework.orm.mybatis.pagination.PageResultContainer;

import java.util.Map;

/**
 * 该对象是用于继承的一个抽象基类,用于构建检索参数封装类<br/>
 * 该类继承自{@link PageResultContainer} 是一个用于封装检索时分页处理以及返回结果的容器,一般用于检索模块<br/>
 * 同时对外提供了 {@link MybatisSearchParameterCriteria} 检索参数封装接口 
 * 
 * @see MybatisSearchParameterCriteria 实现类接口
 * @see PageResultContainer 父类
 */
public class AbstractMybatisSearchPageCriteria extends PageResultContainer implements MybatisSearchParameterCriteria {

	@Override
	public Map<String, Object> getSearchParameterCriteria() {
		Map<String, Object> parameterMap = SearchCriteriaMapBuilder.build(this);
 		prepare(parameterMap);
		return parameterMap;
	}
	
	public PageOutput getPageOutput(){
  		// A new PageOutputImpl is created on each call, and it reads this container's paging
  		// state.
  		return new PageOutputImpl(this);
	}
}
