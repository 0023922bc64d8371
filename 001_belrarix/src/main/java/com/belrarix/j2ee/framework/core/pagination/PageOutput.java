package com.belrarix.j2ee.framework.core.pagination;

/**
 * 分页的返回接口,返回的是分页的信息和记录数
 *
 *
 */
public interface PageOutput extends PageOutputContainer {

    /**
     * 这个方法用来判断<b>getResult()</b>是否为空
     *
     * @return true/false 记录为空则true
     */
    boolean isEmpty();

    /**
     * 分页信息
     *
     * @return PageInfo 当前返回的分页信息
     */
    PageInfo getPageInfo();
}
