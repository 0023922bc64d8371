package com.belrarix.j2ee.framework.core.pagination;

import java.util.List;

/**
 * Holds the main result list plus four additional lists.
 */
public interface PageOutputContainer {


    /**
     * These key strings are shared with callers. Changing either value breaks lookups that use the
     * literal text.
     */
    public final String OUTPUT_PARAMETER_KEY = "Output_Parameter";

    public final String OUTPUT_CURSOR_KEY = "Output_Cursor";

    /**
     * 获取当前的记录对象
     *
     * @return List
     */
    public List getResult();

    /**
     * 获取附加的结果数据 Object 的封装,所有对象会被封装成对应的 List
     *
     * @return List
     */
    public List getAdditionalResult();

    /**
     * 获取第二个附加的结果数据(CursorResult) Object 的封装,所有对象会被封装成对应的 List
     *
     * @return List
     */
    public List getAdditionalResult2();

    /**
     * 获取第三个附加的结果数据(CursorResult) Object 的封装,所有对象会被封装成对应的 List
     *
     * @return List
     */
    public List getAdditionalResult3();

    /**
     * 获取第四个附加的结果数据(CursorResult) Object 的封装,所有对象会被封装成对应的 List
     *
     * @return List
     */
    public List getAdditionalResult4();

}
