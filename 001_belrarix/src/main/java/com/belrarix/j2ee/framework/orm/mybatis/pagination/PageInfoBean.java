/*
 * Paging summary that is serialized as a PageInfo XML element. The annotated fields become
 * attributes, and the derived page count is added as pageCounts. It is filled either from a paged
 * criteria container or from explicit numbers.
 */
package com.belrarix.j2ee.framework.orm.mybatis.pagination;

import com.belrarix.j2ee.framework.core.io.xml.XmlFieldAttribute;
import com.belrarix.j2ee.framework.core.io.xml.XmlMethodAttribute;
import com.belrarix.j2ee.framework.core.io.xml.XmlTag;
import com.belrarix.j2ee.framework.core.pagination.PageInfo;
import com.belrarix.j2ee.framework.orm.mybatis.criteria.AbstractMybatisSearchPageCriteria;

import java.io.Serializable;

/**
 * 分页信息Bean<br>
 * 可通过Xml序列化输出为 &lt;PageInfo ../&gt; 格式
 */
@XmlTag(tagName="PageInfo")
public class PageInfoBean implements PageInfo,Serializable{

	@XmlFieldAttribute 
	private Integer currentPage = 0;
	
	@XmlFieldAttribute 
	private Integer pageSize = 0;
	
	
	@XmlFieldAttribute	
	private Integer totalCounts =0;
	
	
 
	public PageInfoBean(AbstractMybatisSearchPageCriteria outputResultContainer) {
		// The page number and page size come through the container's getters, so their defaults
		// (page 1, size 20) apply here too.
		currentPage = outputResultContainer.getCurrentPage();
		pageSize = outputResultContainer.getPageSize();
		totalCounts = outputResultContainer.nextSingleOne(Integer.class);
	}
	
	public PageInfoBean(int currentPage,int pageSize,int totalCounts){
		this.currentPage =currentPage;
		// The size is clamped to at least 1, so a size of 0 becomes 1.
		this.pageSize = Math.max(pageSize, 1);
		this.totalCounts = totalCounts;
		
	}
	
	public Integer getCurrentPage() {
		return currentPage;
	}

	


	public Integer getPageSize() {
		return pageSize;
	}


 
	@XmlMethodAttribute(tagAttributeName="pageCounts")
	public Integer getPageCounts() {
		// Ceiling division: 45 records at 20 per page gives 45 % 20 = 5, which is not 0, so 2 + 1
		// = 3 pages. 40 records gives exactly 2.
		return totalCounts % pageSize == 0 ? totalCounts / pageSize : totalCounts / pageSize + 1;
	}




	public Integer getTotalCounts() {
		return totalCounts;
	}

	public boolean isEmptyRecords(){
		// A negative count also counts as empty.
		if (totalCounts<=0){
			 return true;
		}
		return false;
		
	}


	private static final long serialVersionUID = 1L;
}
