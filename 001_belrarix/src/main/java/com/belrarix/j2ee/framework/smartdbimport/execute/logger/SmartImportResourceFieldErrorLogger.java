/*
 * Turns one field validation error into a persistable record. prepare copies the position, record
 * id, raw value, column names, error type and message pattern. It then spreads the error's
 * parameters into errorParam1, errorParam2 and so on by reflection, and formats the pattern with
 * those parameters into errorFinalMessage. The stored ErrorInformation is read again by
 * formateErrorMessage, so prepare must keep it before formatting. prepare leaves
 * fileImportExecBatchId alone, so it is filled only through its setter.
 */
package com.belrarix.j2ee.framework.smartdbimport.execute.logger;

import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.annotation.Order;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * 描述导入操作中字段的错误信息记录器
 *
 */
public class SmartImportResourceFieldErrorLogger  implements SmartImportResourceFieldErrorLoggable
{
	@Column
	@ID(value=ID.IDMode.IDQUERY,nullNotSql=true)
	private String fileImportExecBatchId="";
	@Column
	@ID(value=ID.IDMode.IDQUERY,nullNotSql=true)
	private String smartImportRecId="";
	@Column
	private String javaFieldName="";
	@Column
	private String tableColumnName="";
	@Column
	private String errorFinalMessage="";
	@Column
	private String errorMessage="";
	@Column
	private String columnValue="";
	@Column
	private String errorType="";
	@Column
	private String errorParam1="";
	@Column
	private String errorParam2="";
	@Column
	private String errorParam3="";
	@Column
	private String errorParam4="";
	@Column
	private String errorParam5="";
	/**
	 * errorParam6 is a sixth parameter slot with accessors here but not in
	 * SmartImportResourceFieldErrorLoggable. It is reachable only through this class or through
	 * the reflective fill in prepare.
	 */
	@Column
	private String errorParam6="";
	@Column
	@Order(1)
	private int errorDataRowLine;
	@Column
	@Order(2)
	private int errorDataColumnNum;

	private SmartResourceImportResult.ErrorInformation errorInformation;

	@Override
	public SmartImportResourceFieldErrorLoggable prepare(
			int resourceLineIndex, int resourceFieldIndex,
			String smartImportRecId,
			String columnValue,
			ImportTableColumnConfigurable importTableColumn,
			SmartResourceImportResult.ErrorInformation errorInformation)
	{
		// Stored first because both formatting paths below call formateErrorMessage, which reads
		// errorInformation.
		this.errorInformation = errorInformation;

		this.columnValue = columnValue;
		this.smartImportRecId = smartImportRecId;
		this.javaFieldName = importTableColumn.getJavaFieldName();
		this.tableColumnName = importTableColumn.getTableColumnName();

		this.errorDataRowLine = resourceLineIndex;
		this.errorDataColumnNum = resourceFieldIndex;

		// errorInformation.getErrorType() must be non-null, because its toString() is called
		// directly.
		this.errorType = errorInformation.getErrorType().toString();
		this.errorMessage = errorInformation.getErrorMessage();

		// For example, errorMessage "{0} exceeds {1}" with parameters ["abc", "10"] sets
		// errorParam1 to abc and errorParam2 to 10, and errorFinalMessage becomes "abc exceeds
		// 10".
		String[] parameters = errorInformation.getErrorPointParameters();
		// With no parameters, the errorParam fields keep their empty-string defaults and the
		// pattern is formatted as is.
		if(TypeChecker.isEmpty(parameters)) { this.errorFinalMessage = formateErrorMessage(); return this; }

		// 按顺序写入errorParam1..errorParamN
		for(int i = 0; i< parameters.length;i++)
		{
			try
			{
				// Field names are built as "errorParam" plus i+1, so index 0 fills errorParam1.
				// String.valueOf turns a null parameter into the text "null".
				InvokeUtils.setField(this, "errorParam"+(i+1), String.valueOf(parameters[i]));
			} catch (Exception e)
			{
				// A failure to set one field is printed and skipped, so the remaining parameters
				// and the final message are still processed.
				e.printStackTrace();
			}
		}
		this.errorFinalMessage = formateErrorMessage();

		return this;
	}
	/**
	 * Formats errorMessage as a java.text.MessageFormat pattern, replacing {0}, {1} and so on with
	 * the error's parameters in order. A single quote in the pattern quotes text, so literal
	 * apostrophes must be doubled.
	 */
	protected String formateErrorMessage()
	{
		MessageFormat format = new MessageFormat("", Locale.CHINA);

		// Reads the parameter array from errorInformation rather than from the stringified
		// errorParam fields.
		String errorMessage = MessageFormat.format(this.errorMessage, (Object[]) errorInformation.getErrorPointParameters());

		return errorMessage;
	}

	/**
	 * @return the errorFinalMessage
	 */
	public String getErrorFinalMessage()
	{
		return errorFinalMessage;
	}
	/**
	 * @param errorFinalMessage the errorFinalMessage to set
	 */
	public void setErrorFinalMessage(String errorFinalMessage)
	{
		this.errorFinalMessage = errorFinalMessage;
	}
	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}
	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	/**
	 * @return the errorParam1
	 */
	public String getErrorParam1()
	{
		return errorParam1;
	}
	/**
	 * @param errorParam1 the errorParam1 to set
	 */
	public void setErrorParam1(String errorParam1)
	{
		this.errorParam1 = errorParam1;
	}
	/**
	 * @return the errorParam2
	 */
	public String getErrorParam2()
	{
		return errorParam2;
	}
	/**
	 * @param errorParam2 the errorParam2 to set
	 */
	public void setErrorParam2(String errorParam2)
	{
		this.errorParam2 = errorParam2;
	}
	/**
	 * @return the errorParam3
	 */
	public String getErrorParam3()
	{
		return errorParam3;
	}
	/**
	 * @param errorParam3 the errorParam3 to set
	 */
	public void setErrorParam3(String errorParam3)
	{
		this.errorParam3 = errorParam3;
	}
	/**
	 * @return the errorParam4
	 */
	public String getErrorParam4()
	{
		return errorParam4;
	}
	/**
	 * @param errorParam4 the errorParam4 to set
	 */
	public void setErrorParam4(String errorParam4)
	{
		this.errorParam4 = errorParam4;
	}
	/**
	 * @return the errorParam5
	 */
	public String getErrorParam5()
	{
		return errorParam5;
	}
	/**
	 * @param errorParam5 the errorParam5 to set
	 */
	public void setErrorParam5(String errorParam5)
	{
		this.errorParam5 = errorParam5;
	}
	/**
	 * @return the errorType
	 */
	public String getErrorType()
	{
		return errorType;
	}
	/**
	 * @param errorType the errorType to set
	 */
	public void setErrorType(String errorType)
	{
		this.errorType = errorType;
	}
	/**
	 * @return the javaFieldName
	 */
	public String getJavaFieldName()
	{
		return javaFieldName;
	}
	/**
	 * @param javaFieldName the javaFieldName to set
	 */
	public void setJavaFieldName(String javaFieldName)
	{
		this.javaFieldName = javaFieldName;
	}
	/**
	 * @return the smartImportRecId
	 */
	public String getSmartImportRecId()
	{
		return smartImportRecId;
	}
	/**
	 * @param smartImportRecId the smartImportRecId to set
	 */
	public void setSmartImportRecId(String smartImportRecId)
	{
		this.smartImportRecId = smartImportRecId;
	}

	@Override
	public String toString()
	{
		return ObjectAnalyzer.toString(this);
	}

	/**
	 * @return the errorParam6
	 */
	public String getErrorParam6()
	{
		return errorParam6;
	}
	/**
	 * @param errorParam6 the errorParam6 to set
	 */
	public void setErrorParam6(String errorParam6)
	{
		this.errorParam6 = errorParam6;
	}
	/**
	 * @return the errorDataColumnNum
	 */
	public int getErrorDataColumnNum()
	{
		return errorDataColumnNum;
	}
	/**
	 * @return the errorDataRowLine
	 */
	public int getErrorDataRowLine()
	{
		return errorDataRowLine;
	}
	/**
	 * @return the errorInformation
	 */
	public SmartResourceImportResult.ErrorInformation getErrorInformation()
	{
		return errorInformation;
	}
	/**
	 * @param errorInformation the errorInformation to set
	 */
	public void setErrorInformation(SmartResourceImportResult.ErrorInformation errorInformation)
	{
		// Replacing errorInformation after prepare changes what a later formateErrorMessage call
		// uses, but not the errorFinalMessage already stored.
		this.errorInformation = errorInformation;
	}

	/**
	 * These setters let a caller adjust positions after prepare has copied resourceLineIndex and
	 * resourceFieldIndex unchanged.
	 */
	public void setErrorDataRowLine(int errorDataRowLine)
	{
		this.errorDataRowLine = errorDataRowLine;
	}
	public void setErrorDataColumnNum(int errorDataColumnNum)
	{
		this.errorDataColumnNum = errorDataColumnNum;
	}
	@Override
	public String getTableColumnName()
	{
		return tableColumnName;
	}
	@Override
	public void setTableColumnName(String tableColumnName)
	{
		this.tableColumnName = tableColumnName;
	}
	/**
	 * @return the fileImportExecBatchId
	 */
	public String getFileImportExecBatchId()
	{
		return fileImportExecBatchId;
	}
	/**
	 * @param fileImportExecBatchId the fileImportExecBatchId to set
	 */
	public void setFileImportExecBatchId(String fileImportExecBatchId)
	{
		this.fileImportExecBatchId = fileImportExecBatchId;
	}
	/**
	 * @param columnValue the columnValue to set
	 */
	public void setColumnValue(String columnValue)
	{
		this.columnValue = columnValue;
	}
	/**
	 * @return the columnValue
	 */
	public String getColumnValue()
	{
		return columnValue;
	}
}
