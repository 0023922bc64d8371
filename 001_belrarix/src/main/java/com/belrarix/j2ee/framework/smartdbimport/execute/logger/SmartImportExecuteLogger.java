/*
 * Holds the statistics of one import run as a bean extending BaseMediumBean, whose @Column fields
 * are its columns and which is keyed by fileImportExecBatchId. prepare(ImportTableConfigurable)
 * copies the configuration's identity, mapped class name and support type, stamps the start time,
 * and asks an overridable hook for the operator id. prepare(SmartResourceImportFormatValidator)
 * only builds the column-index mapping string. The two overloads write disjoint fields, so they
 * can be called in either order. Neither touches the batch id, end date or the three counts, which
 * are filled only through their setters.
 */
package com.belrarix.j2ee.framework.smartdbimport.execute.logger;

import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.bean.BaseMediumBean;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportFormatValidator;

import java.util.Date;

/**
 * 描述SmartDatabaseImporter每次执行导入操作的执行统计对象
 *
 */
public class SmartImportExecuteLogger extends BaseMediumBean implements SmartImportExecuteLoggable
{
	@ID
	@Column
	private String fileImportExecBatchId;
	@Column
	private String fileImportConfigId;
	@Column
	private String fileImportConfigName;
	@Column
	private String ormapJavaClassName;
	@Column
	private String fileImportSupportType;
	@Column
	private Date fileImportStartDate;
	/**
	 * No prepare step fills the end date; it changes only through setFileImportEndDate.
	 */
	@Column
	private Date fileImportEndDate;
	@Column
	private String fileImportOperatorId;
	@Column
	private String fileImportColumnIndexMapper;

	/**
	 * The count fields are Integer and start as null; nothing in this class computes or increments
	 * them.
	 */
	@Column
	private Integer  totalImportCount;
	@Column
	private Integer  totalImportAccurateCount;
	@Column
	private Integer  totalFirstImportErrorCount;

	/**
	 * Needed because SmartImportExecuteLoggable extends Serializable.
	 */
	private static final long serialVersionUID = 1L;
	@Override
	public void prepare(ImportTableConfigurable importTableConfig)
	{
		this.ormapJavaClassName = importTableConfig.getOrmapJavaClassName();
		this.fileImportConfigName = importTableConfig.getFileImportConfigName();
		this.fileImportConfigId = importTableConfig.getFileImportConfigId();
		// The start time is taken when prepare runs, not when the object is constructed.
		this.fileImportStartDate = DateTimeUtils.getCurrentDate();
		// Goes through the protected hook so a subclass can record the real operator instead of
		// the fixed default.
		this.fileImportOperatorId = getFileImportOperationIdForPrepare();
		// toString() is called directly, so the configuration must return a non-null support type.
		// Otherwise prepare throws NullPointerException after the earlier fields have already been
		// written.
		this.fileImportSupportType = importTableConfig.getFileSmartImportSupportType().toString();
	}
	@Override
	public void prepare(SmartResourceImportFormatValidator smartResourceExcelFormatValidator)
	{
		// Flattens the validator's Java-field-to-column-index map into one string, passing ':' and
		// ';' as separators to StringUtils.getMapGroupItemBunch, so the mapping fits a single
		// String column.
		this.fileImportColumnIndexMapper = StringUtils.getMapGroupItemBunch(smartResourceExcelFormatValidator.getJavaFieldIndexOfResourceColumnMapper(),
				":",
				";");
	}
	/**
	 * The default returns the literal "Unkown Account". Override it to supply an operator id,
	 * because prepare(ImportTableConfigurable) stores whatever this returns.
	 */
	protected String getFileImportOperationIdForPrepare()
	{
		return "Unkown Account";
	}
	/**
	 * @return the fileImportColumnIndexMapper
	 */
	public String getFileImportColumnIndexMapper()
	{
		return fileImportColumnIndexMapper;
	}
	/**
	 * @param fileImportColumnIndexMapper the fileImportColumnIndexMapper to set
	 */
	public void setFileImportColumnIndexMapper(String fileImportColumnIndexMapper)
	{
		this.fileImportColumnIndexMapper = fileImportColumnIndexMapper;
	}
	/**
	 * @return the fileImportConfigId
	 */
	public String getFileImportConfigId()
	{
		return fileImportConfigId;
	}
	/**
	 * @param fileImportConfigId the fileImportConfigId to set
	 */
	public void setFileImportConfigId(String fileImportConfigId)
	{
		this.fileImportConfigId = fileImportConfigId;
	}
	/**
	 * @return the fileImportConfigName
	 */
	public String getFileImportConfigName()
	{
		return fileImportConfigName;
	}
	/**
	 * @param fileImportConfigName the fileImportConfigName to set
	 */
	public void setFileImportConfigName(String fileImportConfigName)
	{
		this.fileImportConfigName = fileImportConfigName;
	}
	/**
	 * @return the fileImportEndDate
	 */
	public Date getFileImportEndDate()
	{
		return fileImportEndDate;
	}
	/**
	 * @param fileImportEndDate the fileImportEndDate to set
	 */
	public void setFileImportEndDate(Date fileImportEndDate)
	{
		this.fileImportEndDate = fileImportEndDate;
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
	 * @return the fileImportOperatorId
	 */
	public String getFileImportOperatorId()
	{
		return fileImportOperatorId;
	}
	/**
	 * @param fileImportOperatorId the fileImportOperatorId to set
	 */
	public void setFileImportOperatorId(String fileImportOperatorId)
	{
		this.fileImportOperatorId = fileImportOperatorId;
	}
	/**
	 * @return the fileImportStartDate
	 */
	public Date getFileImportStartDate()
	{
		return fileImportStartDate;
	}
	/**
	 * @param fileImportStartDate the fileImportStartDate to set
	 */
	public void setFileImportStartDate(Date fileImportStartDate)
	{
		this.fileImportStartDate = fileImportStartDate;
	}
	/**
	 * @return the fileImportSupportType
	 */
	public String getFileImportSupportType()
	{
		return fileImportSupportType;
	}
	/**
	 * @param fileImportSupportType the fileImportSupportType to set
	 */
	public void setFileImportSupportType(String fileImportSupportType)
	{
		this.fileImportSupportType = fileImportSupportType;
	}
	/**
	 * @return the ormapJavaClassName
	 */
	public String getOrmapJavaClassName()
	{
		return ormapJavaClassName;
	}
	/**
	 * @param ormapJavaClassName the ormapJavaClassName to set
	 */
	public void setOrmapJavaClassName(String ormapJavaClassName)
	{
		this.ormapJavaClassName = ormapJavaClassName;
	}
	/**
	 * @return the totalFirstImportErrorCount
	 */
	public Integer getTotalFirstImportErrorCount()
	{
		return totalFirstImportErrorCount;
	}
	/**
	 * @param totalFirstImportErrorCount the totalFirstImportErrorCount to set
	 */
	public void setTotalFirstImportErrorCount(Integer totalFirstImportErrorCount)
	{
		this.totalFirstImportErrorCount = totalFirstImportErrorCount;
	}

	/**
	 * @return the totalImportAccurateCount
	 */
	public Integer getTotalImportAccurateCount()
	{
		return totalImportAccurateCount;
	}
	/**
	 * @param totalImportAccurateCount the totalImportAccurateCount to set
	 */
	public void setTotalImportAccurateCount(Integer totalImportAccurateCount)
	{
		this.totalImportAccurateCount = totalImportAccurateCount;
	}
	/**
	 * @return the totalImportCount
	 */
	public Integer getTotalImportCount()
	{
		return totalImportCount;
	}
	/**
	 * @param totalImportCount the totalImportCount to set
	 */
	public void setTotalImportCount(Integer totalImportCount)
	{
		this.totalImportCount = totalImportCount;
	}


	@Override
	public String toString()
	{
		// Delegates to ObjectAnalyzer, handing it the whole bean rather than a hand-built field
		// list.
		return ObjectAnalyzer.toString(this);
	}
}
