/*
 * Converter that cuts an over-long value down to the maximum length when validation failed, and
 * returns valid values unchanged.
 */
package com.belrarix.j2ee.framework.smartdbimport.converter;

/**
 * <p>
 * 长度转换器: 超长的值截断为长度校验器给出的最大长度(参数[0])
 * </p>
 */
public class SmartTableColumnDataTypeLengthConverter extends AbstractSmartTableColumnDataTypeConverter {

	@Override
	protected String doConvertEvenError(String dataTypeValue, Object[] dataTypeParams) {
		// The first parameter must be an Integer; with length 5, abcdefg becomes abcde.
		int length = (Integer) dataTypeParams[0];
		return dataTypeValue.length() > length ? dataTypeValue.substring(0, length) : dataTypeValue;
	}

	@Override
	protected String doConvertWhenSucess(String dataTypeValue, Object[] dataTypeParams) {
		return dataTypeValue;
	}

}
