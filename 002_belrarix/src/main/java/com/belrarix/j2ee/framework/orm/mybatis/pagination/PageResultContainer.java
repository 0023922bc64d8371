package com.belrarix.j2ee.framework.orm.mybatis.pagination;

import com.belrarix.j2ee.framework.core.pagination.Page;
import com.belrarix.j2ee.framework.core.pagination.PageBound;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.mybatis.result.OutputResultMapContainer;

/**
 * <table border="0" width="100%" cellpadding="3" cellspacing="0">
 * <tr><td width="100%" bgcolor="#E0E0E0">
 * <p>
 * <b>描述: </b> 把有分页查询需要的结果列放入此对象或其子类，可以提供有效的分页数据<br>
 * </p>
 * </td></tr>
 * </table>
 * 
 */

public class PageResultContainer extends OutputResultMapContainer implements Page, PageBound{
	
	
	/** currentPage=第几页 */
	private Integer currentPage;
	/** 单页数量限制 */
	private Integer pageSize;
	
	/**
	 * 设置分页-当前页 (请勿在外部使用此方法)<br>
	 * 
	 * @param currentPage
	 * @see 本方法来自接口 Page
	 */
	public void setCurrentPage(Integer currentPage) {
			this.currentPage=currentPage;
	}

	/**
	 * 设置分页-单页数据量(请勿在外部使用此方法) <br>
	 * 
	 * @param pageSize
	 * @see 本方法来自接口 Page
	 */
	public void setPageSize(Integer pageSize) {
		this.pageSize=pageSize;
	}

	/**
	 * 获取开始页码 <br>
	 * 
	 * @return
	 * @see 本方法来自接口 Page
	 */
	public Integer getCurrentPage() {
		// Null and 0 both mean page 1. Negative values are returned unchanged.
		if (TypeChecker.isNull(currentPage) || currentPage == 0)
			return 1;

		return currentPage;
	}

	/**
	 * 获取每页大小 <br>
	 * 
	 * @return
	 * @see 本方法来自接口 Page
	 */
	public Integer getPageSize() {
		// Defaults to 20 rows per page when unset. A value of 0 is returned as it is.
		if (TypeChecker.isNull(pageSize))
			return 20;
		return pageSize;
	}
	
	/**
	 * 获取开始行<br>
	 * 
	 * @return
	 * @see 本方法来自接口 Page
	 */
	public Integer getBeginRow() {
		// Rows are 1-based and inclusive. Page 3 with size 20 begins at row 41.
		return (getCurrentPage() - 1) * getPageSize() + 1;
	}

	/**
	 * 获取结束行<br>
	 * 
	 * @return
	 * @see 本方法来自接口 Page
	 */
	public Integer getEndRow() {
		// Page 3 with size 20 ends at row 60.
		return getCurrentPage() * getPageSize();
	}
	
	/**@see 本方法来自接口 PageBound */
	public boolean isNewQuery() {
		// This reads the raw field, so null or 0 counts as a new query even though getCurrentPage
		// reports page 1 for both.
		if (TypeChecker.isNull(currentPage) || currentPage == 0)
			return true;
		return false;
	}
}
