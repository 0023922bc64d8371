/*
 * Names of the request parameters used for paging: start row, begin row (exclusive), end row
 * (inclusive), page size and current page, plus a default page size of 20 rows when none is given.
 */
package com.belrarix.j2ee.framework.core.pagination;

/**
 * 分页参数的常量
 *
 *
 */
public final class PageConstants {


    private PageConstants() {
        //UtilityClass
    }

    /**
     * 启始行参数名称
     */
    public static final String Start_Row_Name = "startRow";

    /**
     * 起始行参数(大于)
     */
    public static final String Begin_Row_Name = "beginRow";

    /**
     * 终止行参数(小于等于)
     */
    public static final String End_Row_Name = "endRow";

    /**
     * 分页大小名称
     */
    public static final String Page_Size_Name = "pageSize";

    /**
     * 当前页名称
     */
    public static final String Current_Page_Name = "currentPage";

    /**
     * 默认每页的行数
     */
    public static final int Page_Size_Default_Value = 20;


}
