package com.belrarix.j2ee.framework.core.pagination;

/**
 * 分页接口
 *
 */
public interface Page {

    /**
     * 参数是否是一个新查询
     */
    boolean isNewQuery();

    /**
     * 设置当前页码
     *
     * @param currentPage
     */
    void setCurrentPage(Integer currentPage);

    /**
     * 设置每页大小
     *
     * @param pageSize
     */
    void setPageSize(Integer pageSize);

    /**
     * 获取当前页码
     *
     * @return
     */
    Integer getCurrentPage();

    /**
     * 获取每页大小
     *
     * @return
     */
    Integer getPageSize();
}
