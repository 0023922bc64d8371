/*
 * Declares the database steps of an import run: insert and update of single Serializable objects,
 * an execute step that receives both the run logger and the field-error receiver, and an end step
 * that receives only the logger. The MediumSessionMapperOperations it works with are supplied
 * through a setter.
 */
package com.belrarix.j2ee.framework.smartdbimport.execute;

import com.belrarix.j2ee.framework.orm.medium.MediumSessionMapperOperations;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportExecuteLoggable;

import java.io.Serializable;

/**
 * 为Importer提供操作MediumSessionMappers的功能
 *
 */
public interface SmartResourceImportDatabaseMediumExecutor
{
	/**
	 * Takes the record as a plain Serializable, the same type update accepts, so implementations
	 * receive untyped beans.
	 */
	public void insert(Serializable obj);
	/**
	 * 更新DB Record
	 * @param obj
	 */
	public void update(Serializable obj);
	/**
	 * 错误记录收集
	 * @param smartImportExecuteLogger
	 * @param smartTableColumnDataValidationErrorReceiver
	 */
	public void execute(SmartImportExecuteLoggable smartImportExecuteLogger,
			SmartTableColumnDataValidationErrorReceiver smartTableColumnDataValidationErrorReceiver);
	/**
	 * 结束导入
	 */
	public void end(SmartImportExecuteLoggable smartImportExecuteLogger);
	/**
	 * 设置MediumSessionMapperOperations
	 * @param mediumSessionMapperOperations
	 */
	public void setMediumSessionMapperOperations(MediumSessionMapperOperations mediumSessionMapperOperations);
}
