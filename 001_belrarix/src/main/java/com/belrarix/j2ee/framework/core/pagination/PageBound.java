package com.belrarix.j2ee.framework.core.pagination;

/**
 * 分页绑定器
 *
 */
public interface PageBound {

    /**
     * 获取开始行
     *
     * @return Integer
     */
    Integer getBeginRow();

    /**
     * 获取结束行
     *
     * @return Integer
     */
    Integer getEndRow();
}
