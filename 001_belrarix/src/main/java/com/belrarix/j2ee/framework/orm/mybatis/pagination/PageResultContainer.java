/*
 * Holds the page number and page size for a paged query, on top of the result container. Its
 * getters supply defaults when the fields are unset, and the row bounds are derived from them.
 */
package com.belrarix.j2ee.framework.orm.mybatis.pagination;

import com.belrarix.j2ee.framework.core.pagination.Page;
import com.belrarix.j2ee.framework.core.pagination.PageBound;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.mybatis.result.OutputResultMapContainer;

/**
 * Page 与 PageBound 接口的一个实现类<br>
 */
public class PageResultContainer extends OutputResultMapContainer implements Page,PageBound {

	private Integer currentPage;
	private Integer pageSize;
	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}	
	
 	public Integer getCurrentPage() {
		// A null or 0 page both count as page 1.
		return TypeChecker.isNull(currentPage) || currentPage==0 ? 1 : currentPage;
	}
	public Integer getPageSize() {
		return TypeChecker.isNull(pageSize) ? 20 : pageSize;
	}
	public Integer getBeginRow() {
		// Row bounds are 1-based and inclusive. Page 3 with size 20 gives rows 41 to 60.
		return (getCurrentPage() - 1) * getPageSize() + 1;
	}
	public Integer getEndRow() {
		return getCurrentPage() * getPageSize();
	}
	//--新一次查询的标志
	public boolean isNewQuery(){
		// This reads the raw field, not getCurrentPage, so a page that was never set or is 0 marks
		// a new query even though the getter reports 1.
		if (TypeChecker.isNull(currentPage) || currentPage==0){
			return true;
		}
		return false;
	}

	
}
