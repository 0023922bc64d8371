/*
 * Checks that a cell's text is no longer than the column's "length" parameter. An over-long value
 * is reported to the error receiver and the method returns false. The parsed length is handed to
 * the converter parameters holder singleton on every call, before the comparison, so the holder
 * gets it whether the value passes or fails.
 */
package com.belrarix.j2ee.framework.smartdbimport.validator;

import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeConverterParametersHolder;

import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnDataValidator;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

/**
 * 长度校验器: 参数 length 为最大长度, 超长时由 SmartTableColumnDataTypeLengthConverter 截断
 */
public class SmartTableColumnDataTypeLengthValidator implements SmartTableColumnDataTypeValidator {

	@Override
	public boolean validate(int columnIndex, int rowIndex, String cellName, Object rawValue, SmartTableColumnDataValidationErrorReceiver errorReceiver, ImportTableColumnConfigurable importTableColumnConfigurable, ImportTableColumnDataValidator importTableColumnDataValidator) {
		String value = TypeChecker.isNull(rawValue) ? "" : String.valueOf(rawValue);
		// The "length" property must be present and hold an integer, which may be padded with
		// spaces; otherwise parsing throws.
		int length = Integer.parseInt(importTableColumnDataValidator.getParameters().getProperty("length").trim());
		SmartTableColumnDataTypeConverterParametersHolder.getInstance().setParameters(length);
		// Null becomes an empty string and the value is not trimmed, so surrounding spaces count.
		// With length 5, "abcdef" (6 chars) fails and is reported as longer than 5.
		if (value.length() <= length) {
			return true;
		}
		errorReceiver.addTableColumnDataTypeError(rowIndex, columnIndex, value, importTableColumnConfigurable, SmartResourceImportResult.ErrorInformation.valueOf(
				StringUtils.trimToEmpty(importTableColumnDataValidator.getErrorMessageFormat(), "The value [{0}] of column [{1}] is longer than {2}"),
				SmartResourceImportResult.ErrorType.DataFieldTypeRestrictedLengthError, value, cellName, String.valueOf(length)));
		return false;
	}
}
