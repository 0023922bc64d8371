package com.belrarix.j2ee.framework.smartdbimport.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Smart Import Resource Execute Batch Id
 * <p>每一次处理Resource进行导入时标记的唯一ID<p>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SmartImportResourceExecuteBatchId {

}
