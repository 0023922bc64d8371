package com.belrarix.j2ee.framework.bean.duplicator;

/**
 * 重复查询验证
 */
public interface DuplicateValidationHandler<T> {

    /**
     * 验证是否重复
     * @param record 要验证的记录
     * @return true 代表重复
     */
    boolean isDuplicatedRecord(T record);
}
