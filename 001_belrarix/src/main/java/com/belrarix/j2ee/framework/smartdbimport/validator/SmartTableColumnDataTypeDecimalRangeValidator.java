/*
 * Checks that a numeric cell lies within inclusive bounds taken from the min and max parameters; a
 * missing or empty bound leaves that side open. Blank cells pass. Every failure, including text
 * that is not a number, is reported as a DataFieldTypeRestrictedDecimalRangeError with the value,
 * cell name and both bounds as arguments.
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
 * 数值范围校验器: 参数 min 与 max 为数值的上下限(含)
 */
public class SmartTableColumnDataTypeDecimalRangeValidator implements SmartTableColumnDataTypeValidator {

	@Override
	public boolean validate(int columnIndex, int rowIndex, String cellName, Object rawValue, SmartTableColumnDataValidationErrorReceiver errorReceiver, ImportTableColumnConfigurable importTableColumnConfigurable, ImportTableColumnDataValidator importTableColumnDataValidator) {
		String value = StringUtils.trimToEmpty(TypeChecker.isNull(rawValue) ? "" : String.valueOf(rawValue));
		if (TypeChecker.isEmpty(value)) {
			return true;
		}
		String min = importTableColumnDataValidator.getParameters().getProperty("min");
		String max = importTableColumnDataValidator.getParameters().getProperty("max");
		try {
			BigDecimal decimal = new BigDecimal(value);
			// compareTo ignores scale, so 5.0 passes with max 5, while 5.01 with max 5 fails.
			if ((TypeChecker.isEmpty(min) || decimal.compareTo(new BigDecimal(min.trim())) >= 0)
					&& (TypeChecker.isEmpty(max) || decimal.compareTo(new BigDecimal(max.trim())) <= 0)) {
				return true;
			}
		} catch (NumberFormatException e) {
		}
		// Reached when the value is out of range, or when the value or a bound is malformed and
		// throws NumberFormatException, such as value 12a or min x. Bounds are shown trimmed in
		// the message.
		errorReceiver.addTableColumnDataTypeError(rowIndex, columnIndex, value, importTableColumnConfigurable, SmartResourceImportResult.ErrorInformation.valueOf(
				StringUtils.trimToEmpty(importTableColumnDataValidator.getErrorMessageFormat(), "The value [{0}] of column [{1}] is not between {2} and {3}"),
				SmartResourceImportResult.ErrorType.DataFieldTypeRestrictedDecimalRangeError, value, cellName, StringUtils.trimToEmpty(min), StringUtils.trimToEmpty(max)));
		return false;
	}
}
