package com.belrarix.j2ee.framework.smartdbimport;

import com.belrarix.j2ee.framework.smartdbimport.execute.SmartResourceImportDatabaseMediumExecutor;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportExecuteLoggable;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;

/**
 * Import contract: a medium executor must be supplied before importing, a custom logger is
 * optional, and the format check result is read back through getSmartResourceImportResult.
 */
public interface SmartResourceImportDatabase {

	/**
	 * <p>
	 * validate resource data and return validate result
	 */
	public boolean validateResourceFormat();

	/**
	 * <p>
	 * 设置尺寸型数据库执行器<br>
	 * @param smartResourceImportDatabaseMediumExecutor
	 */
	public void setSmartResourceImportDatabaseMediumExecutor(SmartResourceImportDatabaseMediumExecutor smartResourceImportDatabaseMediumExecutor);

	/**
	 * <p>
	 * get the Resource validate result
	 */
	public SmartResourceImportResult getSmartResourceImportResult();

	/**
	 * <p>
	 * provider a implementation of {@link SmartImportExecuteLoggable} if necessary
	 * @param smartImportExecuteLoggable
	 */
	public void setSmartImportExecuteLoggable(SmartImportExecuteLoggable smartImportExecuteLoggable);

}
