/*
 * Gathers the outcome of a paged MyBatis search into one serializable object. The constructor
 * reads from the criteria in a fixed order: page information first, then the main result list,
 * then four additional lists. Each list is taken with nextVoidNullList, so a list the query did
 * not produce arrives as an empty list. Each call takes the criteria's next list, so reordering
 * these lines would put lists in the wrong fields.
 */
package com.belrarix.j2ee.framework.orm.mybatis.pagination;

import com.belrarix.j2ee.framework.core.pagination.PageInfo;
import com.belrarix.j2ee.framework.core.pagination.PageOutput;
import com.belrarix.j2ee.framework.orm.mybatis.criteria.AbstractMybatisSearchPageCriteria;

import java.io.Serializable;
import java.util.List;

/**
 * 分页检索的输出: 从检索参数对象的输出结果中依次读取分页信息(总记录数),记录结果集和附加结果集
 */
public class PageOutputImpl implements PageOutput, Serializable {

	private PageInfo pageInfo;
	private List result;
	private List additionalResult;
	private List additionalResult2;
	private List additionalResult3;
	private List additionalResult4;

	public PageOutputImpl(AbstractMybatisSearchPageCriteria criteria) {
		pageInfo = new PageInfoBean(criteria);
		result = criteria.nextVoidNullList(Object.class);
		additionalResult = criteria.nextVoidNullList(Object.class);
		additionalResult2 = criteria.nextVoidNullList(Object.class);
		additionalResult3 = criteria.nextVoidNullList(Object.class);
		additionalResult4 = criteria.nextVoidNullList(Object.class);
	}

	@Override
	public boolean isEmpty() {
		// Looks only at the main result list and ignores the additional ones.
		return result.isEmpty();
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public List getResult() {
		return result;
	}

	@Override
	public List getAdditionalResult() {
		return additionalResult;
	}

	@Override
	public List getAdditionalResult2() {
		return additionalResult2;
	}

	@Override
	public List getAdditionalResult3() {
		return additionalResult3;
	}

	@Override
	public List getAdditionalResult4() {
		return additionalResult4;
	}

	private static final long serialVersionUID = 1L;
}
