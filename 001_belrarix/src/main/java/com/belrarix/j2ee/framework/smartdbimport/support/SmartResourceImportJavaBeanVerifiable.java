package com.belrarix.j2ee.framework.smartdbimport.support;

import java.io.Serializable;

/**
 * 描述： 
 *   当通过JavaBean方式导入时，验证数据的合法性
 *
 */
public interface SmartResourceImportJavaBeanVerifiable {

	
	/**
	 * 验证通过后可存入数据库，否则会添加验证错误项.
	 * @param javaBean
	 * @return    true - 验证通过 ，false - 不通过.
	 */
	boolean verify(Serializable javaBean);
	
	/**
	 * 获取填充JavaBean后，进行格式验证、将字符串格式转换成JavaBean属性类型.
	 * @return
	 */
	Serializable getConvertedJavaBean();
	
}
