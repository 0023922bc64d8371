/*
 * Criteria with no search fields, used only to page results; the constructor fixes the page size.
 */
package com.belrarix.j2ee.framework.orm.mybatis.criteria;

/**
 * 分页请求的检索参数类
 * 
 * 内部没有定义任何属性，也没有任何条件检索字段
 * 仅通过构造参数设置每页记录数
 */
public class GenericMybatisSearchPageCriteria extends AbstractMybatisSearchPageCriteria {
	
	public GenericMybatisSearchPageCriteria(int pageSize){
		this.setPageSize(pageSize);
	}
 	
}
