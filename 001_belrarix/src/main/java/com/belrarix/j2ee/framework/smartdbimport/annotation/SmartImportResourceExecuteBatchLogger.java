package com.belrarix.j2ee.framework.smartdbimport.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Smart Import Resource Execute Batch Logger
 * <p>该注解主要定义Resource执行批处理日志记录类<p>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SmartImportResourceExecuteBatchLogger {
	/**
     * <p>
     * 返回Resource执行批处理日志记录类<p>
     * @return 日志记录类
     */
    public Class value();
}
