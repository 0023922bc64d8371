/*
 * Declares the two conversion hooks that every imported column value passes through, plus a shared
 * identity converter that returns the value unchanged from both hooks.
 */
package com.belrarix.j2ee.framework.smartdbimport.converter;

/**
 * 定义各类数据类型转换器.
 * 
 * 每种类型的数据都需要进行类型转换, 即使不转换也需要默认的类型转换器.
 */
public interface SmartTableColumnDataTypeConverter {
	
	/**
	 * 默认的数据类型转换器, 不转换.
	 */
	SmartTableColumnDataTypeConverter smartTableColumnDataTypeConverterAsDefault = new SmartTableColumnDataTypeConverter() {
		
		@Override
		public String convertWhenSucess(String resourceColumnValue) {
			return resourceColumnValue;
		}
		
		@Override
		public String convertEvenError(String resourceColumnValue) {
			return resourceColumnValue;
		}
		
	};
	
	/**
	 * 校验成功的数据会调用该方法，注意：即使验证中存在其它错误，校验成功的数据也会调用该方法。
	 */
	String convertWhenSucess(String resourceColumnValue);
	
	/**
	 * 不管是否校验成功，数据都会调用该方法。
	 */
	String convertEvenError(String resourceColumnValue);

}
