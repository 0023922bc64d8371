package com.belrarix.j2ee.framework.smartdbimport.support;

import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeConverter;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeValidator;

/**
 * 描述： 
 *   默认实现数据验证、转换注册.
 *
 */
public interface SmartTableColumnDataTypeValidatorConverterRegistry {

	/**
	 * 验证器、转换器注册类.
	 * @param type 数据类型
	 * @param validator 数据验证器
	 * @param converter 数据转换器（如果他不存在，需提供数据验证器的实现）
	 */
	public void registry(String type,SmartTableColumnDataTypeValidator validator,SmartTableColumnDataTypeConverter converter);

	
	/**
	 * 是否包含数据验证器.
	 * @param type
	 * @return
	 */
	public boolean containsValidator(String type);
	
	/**
	 * 是否包含数据转换器.
	 * @param type
	 * @return
	 */
	public boolean containsConverter(String type);


	/**
	 * 获取SmartTableColumnDataTypeValidator的实现.
	 * @param type
	 * @return
	 */
	public SmartTableColumnDataTypeValidator getSmartTableColumnDataTypeValidatorByType(
			String type);
	
	/**
	 * 获取smartTableColumnDataTypeConverter的实现
	 * @param type
	 * @return
	 */
	public SmartTableColumnDataTypeConverter getSmartTableColumnDataTypeConverterByType(String type);

	
}
