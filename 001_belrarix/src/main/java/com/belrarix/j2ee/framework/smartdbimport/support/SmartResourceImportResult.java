/*
 * Collects format errors found while checking an import resource, in the order they were added.
 * Each error is an ErrorInformation that pairs a MessageFormat-style message pattern with an
 * ErrorType and the string arguments for its placeholders. Instances are made only through
 * valueOf, which keeps the varargs array as given.
 */
package com.belrarix.j2ee.framework.smartdbimport.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：
 *  Smart资源导入的格式验证结果, 收集资源格式错误
 *
 */
public class SmartResourceImportResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ErrorInformation> importResourceFormatErrors = new ArrayList<ErrorInformation>();

	public void addImportResourceFormatError(ErrorInformation errorInformation) {
		this.importResourceFormatErrors.add(errorInformation);
	}

	public boolean hasImportResourceFormatErrors() {
		return !this.importResourceFormatErrors.isEmpty();
	}

	public List<ErrorInformation> getImportResourceFormatErrors() {
		// The live list is returned, so a caller adding to it also changes what
		// hasImportResourceFormatErrors reports.
		return importResourceFormatErrors;
	}

	/**
	 * 错误类型
	 */
	public enum ErrorType {
		ColumnNameMissMapper, ColumNameDuplicated, DataFieldTypeRestrictedLengthError, DataFieldTypeRestrictedMandatoryError,
		DataFieldTypeRestrictedDecimalError, DataFieldTypeRestrictedIntegerError, DataFieldTypeRestrictedDecimalRangeError,
		DataFieldTypeRestrictedDateTimeError
	}

	/**
	 * 错误信息: 错误类型, 错误消息(MessageFormat格式)及其参数
	 */
	public static class ErrorInformation implements Serializable {

		private static final long serialVersionUID = 1L;

		private String errorMessage;
		private ErrorType errorType;
		private String[] errorPointParameters;

		private ErrorInformation(String errorMessage, ErrorType errorType, String[] errorPointParameters) {
			this.errorMessage = errorMessage;
			this.errorType = errorType;
			this.errorPointParameters = errorPointParameters;
		}

		/**
		 * Arguments fill the placeholders in order; for the pattern The value [{0}] of column
		 * [{1}], value abc and cell Price give {0}=abc and {1}=Price.
		 */
		public static ErrorInformation valueOf(String errorMessage, ErrorType errorType, String... errorPointParameters) {
			return new ErrorInformation(errorMessage, errorType, errorPointParameters);
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public ErrorType getErrorType() {
			return errorType;
		}

		public String[] getErrorPointParameters() {
			return errorPointParameters;
		}
	}
}
