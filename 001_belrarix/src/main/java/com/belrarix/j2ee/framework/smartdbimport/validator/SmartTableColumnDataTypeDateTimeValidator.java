/*
 * Checks that a cell holds a date or time in the format given by the validator's format parameter.
 * Blank cells pass. On success the parsed value and the format go into the converter parameters
 * holder, where the converter applied right after validation can read them. On failure a
 * DataFieldTypeRestrictedDateTimeError is added to the receiver, with the value, cell name and
 * format as message arguments.
 */
package com.belrarix.j2ee.framework.smartdbimport.validator;

import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeConverterParametersHolder;

import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnDataValidator;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

/**
 * 日期时间校验器: 参数 format 为日期时间格式(如 yyyy-MM-dd), 通过后由 SmartTableColumnDataTypeDateTimeConverter 转为 yyyy-MM-dd HH:mm:ss
 */
public class SmartTableColumnDataTypeDateTimeValidator implements SmartTableColumnDataTypeValidator {

	@Override
	public boolean validate(int columnIndex, int rowIndex, String cellName, Object rawValue, SmartTableColumnDataValidationErrorReceiver errorReceiver, ImportTableColumnConfigurable importTableColumnConfigurable, ImportTableColumnDataValidator importTableColumnDataValidator) {
		String value = StringUtils.trimToEmpty(TypeChecker.isNull(rawValue) ? "" : String.valueOf(rawValue));
		if (TypeChecker.isEmpty(value)) {
			return true;
		}
		// The validator must have parameters; when no format is configured, null is passed on to
		// the parser.
		String format = importTableColumnDataValidator.getParameters().getProperty("format");
		DateTimeUtils.DateTimeBean dateTimeBean = DateTimeUtils.parseDateTimeByFormat(value, format);
		if (!TypeChecker.isNull(dateTimeBean)) {
			SmartTableColumnDataTypeConverterParametersHolder.getInstance().setParameters(dateTimeBean, format);
			return true;
		}
		// The configured message pattern is used when given, otherwise the built-in one. Its
		// arguments are {0} value, {1} cell name and {2} format, as in value abc in column
		// Birthday with format yyyy-MM-dd.
		errorReceiver.addTableColumnDataTypeError(rowIndex, columnIndex, value, importTableColumnConfigurable, SmartResourceImportResult.ErrorInformation.valueOf(
				StringUtils.trimToEmpty(importTableColumnDataValidator.getErrorMessageFormat(), "The value [{0}] of column [{1}] is not a date of format {2}"),
				SmartResourceImportResult.ErrorType.DataFieldTypeRestrictedDateTimeError, value, cellName, format));
		return false;
	}
}
