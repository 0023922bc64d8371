/*
 * Carries out the import's database writes through the MediumSessionMapperOperations set on it.
 * Before inserting an execution log that has no batch id, insert gives it a new UUID. execute then
 * writes the result for one row. A row without field errors is inserted itself. A row with errors
 * is not inserted; only its field error logs are, each tagged with the execution log's batch id.
 * end does nothing.
 */
package com.belrarix.j2ee.framework.smartdbimport.execute;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.UUIDGenerator;
import com.belrarix.j2ee.framework.orm.medium.MediumSessionMapperOperations;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportExecuteLoggable;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportResourceFieldErrorLoggable;

import java.io.Serializable;

/**
 * 通过MediumSessionMapperOperations完成导入的数据库操作:
 * 执行日志插入前生成批次标识; 校验通过的记录插入目标表, 有错误的记录只插入其字段错误日志
 *
 */
public class SmartResourceImportDatabaseMediumGeneralExecutor implements SmartResourceImportDatabaseMediumExecutor
{
	private MediumSessionMapperOperations mediumSessionMapperOperations;

	@Override
	public void insert(Serializable obj)
	{
		// A batch id that is already set is kept, so inserting the same log again does not change
		// it.
		if (obj instanceof SmartImportExecuteLoggable && TypeChecker.isEmpty(((SmartImportExecuteLoggable) obj).getFileImportExecBatchId()))
		{
			((SmartImportExecuteLoggable) obj).setFileImportExecBatchId(UUIDGenerator.nextUUID());
		}
		mediumSessionMapperOperations.insert(obj);
	}

	@Override
	public void update(Serializable obj)
	{
		mediumSessionMapperOperations.update(obj);
	}

	@Override
	public void execute(SmartImportExecuteLoggable smartImportExecuteLogger,
			SmartTableColumnDataValidationErrorReceiver smartTableColumnDataValidationErrorReceiver)
	{
		if (TypeChecker.isEmpty(smartTableColumnDataValidationErrorReceiver.getSmartImportResourceFieldErrorLoggers()))
		{
			mediumSessionMapperOperations.insert(smartTableColumnDataValidationErrorReceiver);
			return;
		}
		// Field error logs take the execution log's batch id, so that log must already hold its
		// id, normally given by insert.
		for (SmartImportResourceFieldErrorLoggable fieldErrorLogger : smartTableColumnDataValidationErrorReceiver.getSmartImportResourceFieldErrorLoggers())
		{
			fieldErrorLogger.setFileImportExecBatchId(smartImportExecuteLogger.getFileImportExecBatchId());
			mediumSessionMapperOperations.insert(fieldErrorLogger);
		}
	}

	@Override
	public void end(SmartImportExecuteLoggable smartImportExecuteLogger)
	{
	}

	@Override
	public void setMediumSessionMapperOperations(MediumSessionMapperOperations mediumSessionMapperOperations)
	{
		this.mediumSessionMapperOperations = mediumSessionMapperOperations;
	}
}
