/*
 * Defines the Serializable sink to which the import validator reports per-column data errors, and
 * from which the collected field-error records are read back afterwards.
 */
package com.belrarix.j2ee.framework.smartdbimport.error;

import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportResourceFieldErrorLoggable;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

import java.io.Serializable;
import java.util.List;

/**
 * 为SmartResourceImportValidator提供字段错误接收的功能
 *
 */
public interface SmartTableColumnDataValidationErrorReceiver extends Serializable
{
	/**
	 * Takes the same row, column, raw value, column configuration and error details that
	 * SmartImportResourceFieldErrorLoggable.prepare accepts, except for the record id.
	 */
	public void addTableColumnDataTypeError(int currentRowLine,
			int currentColumnIndex, String columnValue,
			ImportTableColumnConfigurable importTableColumn,
			SmartResourceImportResult.ErrorInformation errorInformation);

	public List<SmartImportResourceFieldErrorLoggable> getSmartImportResourceFieldErrorLoggers();
}
