package com.belrarix.j2ee.framework.smartdbimport.converter;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;

/**
 * <p>
 * This is an abstract implementation of the {@link SmartTableColumnDataTypeConverter} interface。
 * </p>
 * <p>
 * Empty values are returned unchanged; the thread's parameters are always cleared afterwards
 * </p>
 * 
 */
public abstract class AbstractSmartTableColumnDataTypeConverter implements SmartTableColumnDataTypeConverter {

	@Override
	public String convertEvenError(String dataTypeValue) {
		// The finally block clears this thread's parameters even on the empty-value path or when a
		// subclass throws, so they cannot leak into the next conversion on the same thread.
		try {
			// 针对外面写的校验类错误以后没有清理参数，那么这里有必要进行清理
			if (TypeChecker.isEmpty(dataTypeValue)) {
				// Empty values skip the subclass, so the do methods never receive empty input.
				return dataTypeValue;
			}
			return doConvertEvenError(dataTypeValue, SmartTableColumnDataTypeConverterParametersHolder.getInstance().getParameters());
		} finally {
			SmartTableColumnDataTypeConverterParametersHolder.getInstance().clear();
		}
	}

	@Override
	public String convertWhenSucess(String dataTypeValue) {
		try {
			// 针对外面写的校验类错误以后没有清理参数，那么这里有必要进行清理
			if (TypeChecker.isEmpty(dataTypeValue)) {
				return dataTypeValue;
			}
			return doConvertWhenSucess(dataTypeValue, SmartTableColumnDataTypeConverterParametersHolder.getInstance().getParameters());
		} finally {
			SmartTableColumnDataTypeConverterParametersHolder.getInstance().clear();
		}
	}

	protected abstract String doConvertEvenError(String dataTypeValue, Object[] dataTypeParams);

	protected abstract String doConvertWhenSucess(String dataTypeValue, Object[] dataTypeParams);

}
