/*
 * Validates a resource's column layout and exposes, per Java field name, the resource column index
 * it reads from.
 */
package com.belrarix.j2ee.framework.smartdbimport.support;

import java.util.Map;

/**
 * 描述： 
 *  Smart导入格式校验
 *
 */
public interface SmartResourceImportFormatValidator {

	/**
	 * 执行验证
	 * @return
	 */
	boolean validate();

	/**
	 * 获取填充JavaBean的字段索引位置
	 * @return
	 */
	Map<String, Integer> getJavaFieldIndexOfResourceColumnMapper();
	
	Integer getResourceColumnIndex(String javaFieldName);
}
