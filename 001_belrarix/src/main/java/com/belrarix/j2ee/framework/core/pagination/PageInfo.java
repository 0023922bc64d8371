/*
 * Read-only paging summary: current page, page size, page and record totals, and emptiness.
 */
package com.belrarix.j2ee.framework.core.pagination;

/**
 * 分页信息
 *
 */
public interface PageInfo {

    Integer getCurrentPage();

    Integer getPageSize();

    Integer getPageCounts();

    Integer getTotalCounts();

    boolean isEmptyRecords();
}
