/*
 * Describes the statistics record for one import run. Two prepare overloads fill it, one from the
 * table configuration and one from the format validator. Paired getters and setters expose the
 * batch id, configuration identity, mapped class name, support type, counts, start and end dates,
 * operator and column-index mapping. Because the interface extends Serializable, implementations
 * must keep serializable state.
 */
package com.belrarix.j2ee.framework.smartdbimport.execute.logger;

import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportFormatValidator;

import java.io.Serializable;
import java.util.Date;

/**
 * 描述SmartDatabaseImporter每次执行导入操作的执行统计对象
 *
 */
public interface SmartImportExecuteLoggable extends Serializable
{
	/**
	 * 初始化导入统计结果对象
	 * @param importTableConfig
	 */
	public void prepare(ImportTableConfigurable importTableConfig);
	/**
	 * 结合数据检验器，设置执行日志的索引映射字符串
	 */
	public void prepare(SmartResourceImportFormatValidator smartResourceExcelFormatValidator);

	public String getFileImportExecBatchId();
	public String getFileImportConfigId();
	public String getFileImportConfigName();
	public String getOrmapJavaClassName();
	public String getFileImportSupportType();
	/**
	 * The three counts are Integer rather than int, so an implementation can leave them null until
	 * the run has totals.
	 */
	public Integer getTotalImportCount();
	public Integer getTotalImportAccurateCount();
	public Integer getTotalFirstImportErrorCount();
	public Date getFileImportStartDate();
	public Date getFileImportEndDate();
	public String getFileImportOperatorId();
	/**
	 * Holds the column-index mapping text that the validator-based prepare is documented to set.
	 */
	public String getFileImportColumnIndexMapper();

	public void setFileImportExecBatchId(String fileImportExecBatchId);
	public void setFileImportConfigId(String fileImportConfigId);
	public void setFileImportConfigName(String fileImportConfigName);
	public void setOrmapJavaClassName(String ormapJavaClassName);
	public void setFileImportSupportType(String fileImportSupportType);
	public void setTotalImportCount(Integer totalImportCount);
	public void setTotalImportAccurateCount(Integer totalImportAccurateCount);
	public void setTotalFirstImportErrorCount(Integer totalFirstImportErrorCount);
	public void setFileImportStartDate(Date fileImportStartDate);
	public void setFileImportEndDate(Date fileImportEndDate);
	public void setFileImportOperatorId(String fileImportOperatorId);
	public void setFileImportColumnIndexMapper(String fileImportColumnIndexMapper);
}
