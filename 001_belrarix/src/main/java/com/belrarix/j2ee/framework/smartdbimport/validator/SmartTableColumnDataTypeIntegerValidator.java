/*
 * Validates a column as an integer by reusing the decimal validator with a fraction length of
 * zero, and reports the integer error type in place of the decimal one.
 */
package com.belrarix.j2ee.framework.smartdbimport.validator;

import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnDataValidator;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

/**
 * Integer型校验器
 */
public class SmartTableColumnDataTypeIntegerValidator extends SmartTableColumnDataTypeDecimalValidator {
	@Override
	protected int getFractionDigitLength(ImportTableColumnDataValidator importTableColumnDataValidator) {
		// Returns 0 whatever the configured validator holds, so the inherited check always gets a
		// fraction length of zero.
		return 0;
	}

	@Override
	protected SmartResourceImportResult.ErrorType reviseErrorType(SmartResourceImportResult.ErrorType errorType) {
		// Only the decimal-restriction error is replaced; any other type goes through the parent's
		// mapping.
		if(errorType == SmartResourceImportResult.ErrorType.DataFieldTypeRestrictedDecimalError){
			return SmartResourceImportResult.ErrorType.DataFieldTypeRestrictedIntegerError;
		}
		return super.reviseErrorType(errorType);
	}
}
