/*
 * Registers batch job tasks and changes their state. Inserts go through the ORM session mapper,
 * while state changes and counts go through RapidSystemBatchJobTaskMapper. For those mapper calls
 * the class's simple name is passed as the function type and the funcType argument as the
 * sub-type.
 */
package com.belrarix.j2ee.framework.batchjob.service;

import com.belrarix.j2ee.framework.batchjob.constants.RapidSystemBatchJobTaskStatus;
import com.belrarix.j2ee.framework.batchjob.domain.SystemBatchJobTask;
import com.belrarix.j2ee.framework.batchjob.persistence.RapidSystemBatchJobTaskMapper;
import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.UUIDGenerator;
import com.belrarix.j2ee.framework.orm.medium.MediumSessionMapperOperations;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 系统批量工作任务的登记与状态维护. 以类(clazz)的简单类名作为工作业务类型(FUNC_TYPE), funcType作为工作子类型(FUNC_SUB_TYPE)
 */
public class RapidSystemBatchJobTasksGeneralService implements RapidSystemBatchJobTasksService {

	@Autowired
	@Qualifier("RapidBatchJob_SessionMapper")
	private MediumSessionMapperOperations mediumSessionMapperOperations;

	@Autowired
	private RapidSystemBatchJobTaskMapper systemJobLogBatchMapper;

	/**
	 * 按给定的工作子类型(params)各登记一笔任务, 未给定时登记该任务本身; isUnreadyJob时任务为UNRD(待updateSystemBatchJobTaskForReady), 否则为UNPC
	 */
	@Override
	public void addSystemBatchJobTasksBySystemDictionaryConfigure(SystemBatchJobTask systemBatchJobTask, boolean isUnreadyJob, Object... params) {
		// The status is set on the template before copying, so every per-sub-type copy inherits
		// it.
		systemBatchJobTask.setJobStatus((isUnreadyJob ? RapidSystemBatchJobTaskStatus.UnReady : RapidSystemBatchJobTaskStatus.UnProcessed).getStatus());
		// With no params the template itself is inserted, keeping whatever funcSubType it already
		// has.
		if (TypeChecker.isEmpty(params)) {
			addSystemBatchJobTask(systemBatchJobTask);
			return;
		}
		for (Object funcSubType : params) {
			SystemBatchJobTask task = new SystemBatchJobTask();
			// Spring BeanUtils copies all properties from the template, then pk is cleared so
			// addSystemBatchJobTask gives each copy a fresh UUID. E.g. params (1, 2) insert two
			// rows with funcSubType "1" and "2".
			BeanUtils.copyProperties(systemBatchJobTask, task);
			task.setPk(null);
			// String.valueOf turns a null element into the text "null".
			task.setFuncSubType(String.valueOf(funcSubType));
			addSystemBatchJobTask(task);
		}
	}

	@Override
	public void addSystemBatchJobTask(SystemBatchJobTask systemBatchJobTask) {
		// Defaults fill only empty values, so a pk, status or createDate the caller already set is
		// kept.
		if (TypeChecker.isEmpty(systemBatchJobTask.getPk()))
			systemBatchJobTask.setPk(UUIDGenerator.nextUUID());
		if (TypeChecker.isEmpty(systemBatchJobTask.getJobStatus()))
			systemBatchJobTask.setJobStatus(RapidSystemBatchJobTaskStatus.UnProcessed.getStatus());
		if (systemBatchJobTask.getCreateDate() == null)
			systemBatchJobTask.setCreateDate(DateTimeUtils.getCurrentDate());
		mediumSessionMapperOperations.insert(systemBatchJobTask);
	}

	@Override
	public void updateSystemBatchJobTaskForReady(@SuppressWarnings("rawtypes") Class clazz, String funcType, String... jobReferNo) {
		// Uses getSimpleName, so two classes with the same simple name in different packages share
		// one type value.
		systemJobLogBatchMapper.updateSystemBatchJobTaskForReady(clazz.getSimpleName(), funcType, jobReferNo);
	}

	@Override
	public void updateSystemBatchJobTaskForProcessing(String time) {
		systemJobLogBatchMapper.updateSystemBatchJobTaskForProcessing(time);
	}

	@Override
	public void updateSystemBatchJobTaskForCancel(@SuppressWarnings("rawtypes") Class clazz, String funcType, String... jobReferNo) {
		systemJobLogBatchMapper.updateSystemBatchJobTaskForCancel(clazz.getSimpleName(), funcType, jobReferNo);
	}

	@Override
	public int getSystemBatchJobTaskCountForUnSuccess(@SuppressWarnings("rawtypes") Class clazz, String[] funcType, String[] jobReferNo) {
		return systemJobLogBatchMapper.getSystemBatchJobTaskCountForUnSuccess(clazz.getSimpleName(), funcType, jobReferNo);
	}
}
