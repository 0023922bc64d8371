/*
 * Checks that a cell is a number with no more fraction digits than the fractionDigits parameter
 * allows. Blank cells pass, and when the parameter is absent every value passes. Failures,
 * including non-numeric text, are reported with the value, cell name and allowed digit count.
 * Subclasses can change the error type by overriding reviseErrorType and the digit limit by
 * overriding getFractionDigitLength.
 */
package com.belrarix.j2ee.framework.smartdbimport.validator;

import java.math.BigDecimal;

import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnDataValidator;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

/**
 * 数值校验器: 参数 fractionDigits 为最多的小数位数(不设时不限)
 */
public class SmartTableColumnDataTypeDecimalValidator implements SmartTableColumnDataTypeValidator {

	@Override
	public boolean validate(int columnIndex, int rowIndex, String cellName, Object rawValue, SmartTableColumnDataValidationErrorReceiver errorReceiver, ImportTableColumnConfigurable importTableColumnConfigurable, ImportTableColumnDataValidator importTableColumnDataValidator) {
		String value = StringUtils.trimToEmpty(TypeChecker.isNull(rawValue) ? "" : String.valueOf(rawValue));
		if (TypeChecker.isEmpty(value)) {
			return true;
		}
		// The limit is read outside the try block, so a non-integer fractionDigits parameter makes
		// validate throw instead of reporting an error.
		int fractionDigitLength = getFractionDigitLength(importTableColumnDataValidator);
		try {
			// With no limit the value is never parsed, so any text passes. Trailing zeros are
			// stripped before counting: 1.2300 has scale 2 and passes with fractionDigits 2, 1.234
			// has scale 3 and fails, and 1000 becomes 1E+3 with scale -3 and passes.
			if (fractionDigitLength < 0 || new BigDecimal(value).stripTrailingZeros().scale() <= fractionDigitLength) {
				return true;
			}
		} catch (NumberFormatException e) {
		}
		errorReceiver.addTableColumnDataTypeError(rowIndex, columnIndex, value, importTableColumnConfigurable, SmartResourceImportResult.ErrorInformation.valueOf(
				StringUtils.trimToEmpty(importTableColumnDataValidator.getErrorMessageFormat(), "The value [{0}] of column [{1}] is not a number of at most {2} fraction digits"),
				reviseErrorType(SmartResourceImportResult.ErrorType.DataFieldTypeRestrictedDecimalError), value, cellName, String.valueOf(Math.max(fractionDigitLength, 0))));
		return false;
	}

	protected int getFractionDigitLength(ImportTableColumnDataValidator importTableColumnDataValidator) {
		// Null parameters or a blank fractionDigits mean no limit, returned as -1.
		String fractionDigits = TypeChecker.isNull(importTableColumnDataValidator.getParameters()) ? null : importTableColumnDataValidator.getParameters().getProperty("fractionDigits");
		return TypeChecker.isEmpty(fractionDigits) ? -1 : Integer.parseInt(fractionDigits.trim());
	}

	protected SmartResourceImportResult.ErrorType reviseErrorType(SmartResourceImportResult.ErrorType errorType) {
		// By default the decimal error type is kept; an override can report a different type, such
		// as the integer error type.
		return errorType;
	}
}
