/*
 * Declares one per-field error record of an import. prepare fills it from the row and column
 * position, a record id, the raw value, the column configuration and the error details, then
 * returns the record. Getters and setters cover the final and raw messages, error type, five
 * parameter slots, Java field and table column names, row and column numbers, batch id and value.
 */
package com.belrarix.j2ee.framework.smartdbimport.execute.logger;

import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

/**
 * 描述导入操作中字段的错误信息记录器
 *
 */
public interface SmartImportResourceFieldErrorLoggable
{
	/**
	 * Its arguments mirror SmartTableColumnDataValidationErrorReceiver.addTableColumnDataTypeError
	 * plus smartImportRecId. Returning the loggable lets a caller prepare and collect a record in
	 * one expression.
	 */
	public SmartImportResourceFieldErrorLoggable prepare(int resourceLineIndex,
			int resourceFieldIndex, String smartImportRecId, String columnValue,
			ImportTableColumnConfigurable importTableColumn,
			SmartResourceImportResult.ErrorInformation errorInformation);

	public String getErrorFinalMessage();

	public void setErrorFinalMessage(String errorFinalMessage);

	public String getErrorMessage();
	public void setErrorMessage(String errorMessage);

	public String getErrorParam1();

	public void setErrorParam1(String errorParam1);

	public String getErrorParam2();

	public void setErrorParam2(String errorParam2);

	public String getErrorParam3();

	public void setErrorParam3(String errorParam3);

	public String getErrorParam4();

	public void setErrorParam4(String errorParam4);

	public String getErrorParam5();

	public void setErrorParam5(String errorParam5);

	public String getErrorType();

	public void setErrorType(String errorType);

	public String getJavaFieldName();

	public void setJavaFieldName(String javaFieldName);

	public String getSmartImportRecId();

	public void setSmartImportRecId(String smartImportRecId);

	/**
	 * Row and column positions are int, so a position that was never set reads as 0.
	 */
	public int getErrorDataRowLine();

	public void setErrorDataRowLine(int errorDataRowLine);

	public int getErrorDataColumnNum();

	public void setErrorDataColumnNum(int errorDataColumnNum);

	public String getTableColumnName();

	public void setTableColumnName(String tableColumnName);
	/**
	 * @return the fileImportExecBatchId
	 */
	public String getFileImportExecBatchId();
	/**
	 * @param fileImportExecBatchId the fileImportExecBatchId to set
	 */
	public void setFileImportExecBatchId(String fileImportExecBatchId);

	public void setColumnValue(String columnValue);

	public String getColumnValue();
}
