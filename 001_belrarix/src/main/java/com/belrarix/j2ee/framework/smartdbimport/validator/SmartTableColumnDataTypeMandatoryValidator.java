/*
 * Checks that a cell holds non-blank text, and reports the column name to the error receiver with
 * a false result when it does not.
 */
package com.belrarix.j2ee.framework.smartdbimport.validator;


import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnDataValidator;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

/**
 * 必填校验器: 值不可为空
 */
public class SmartTableColumnDataTypeMandatoryValidator implements SmartTableColumnDataTypeValidator {

	@Override
	public boolean validate(int columnIndex, int rowIndex, String cellName, Object rawValue, SmartTableColumnDataValidationErrorReceiver errorReceiver, ImportTableColumnConfigurable importTableColumnConfigurable, ImportTableColumnDataValidator importTableColumnDataValidator) {
		// Null becomes an empty string and the text is trimmed, so "   " counts as empty and
		// fails, while " a " passes.
		String value = StringUtils.trimToEmpty(TypeChecker.isNull(rawValue) ? "" : String.valueOf(rawValue));
		if (!TypeChecker.isEmpty(value)) {
			return true;
		}
		// The built-in format takes only the cell name as {0}, and a configured format receives
		// the same single argument. The reported value is the trimmed, empty string.
		errorReceiver.addTableColumnDataTypeError(rowIndex, columnIndex, value, importTableColumnConfigurable, SmartResourceImportResult.ErrorInformation.valueOf(
				StringUtils.trimToEmpty(importTableColumnDataValidator.getErrorMessageFormat(), "The column [{0}] is mandatory"),
				SmartResourceImportResult.ErrorType.DataFieldTypeRestrictedMandatoryError, cellName));
		return false;
	}
}
