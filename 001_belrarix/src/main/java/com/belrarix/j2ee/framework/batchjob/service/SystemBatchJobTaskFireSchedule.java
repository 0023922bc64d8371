package com.belrarix.j2ee.framework.batchjob.service;

import com.belrarix.j2ee.framework.batchjob.constants.RapidSystemBatchJobTaskConstants;
import com.belrarix.j2ee.framework.batchjob.domain.SystemBatchJobTask;

import java.util.List;

/**
 * 系统定时触发任务,此类定时器触发纯粹为了触发数据库定时去扫描消息记录开始处理.
 * <p/>
 * <p/>
 * 
 */
public interface SystemBatchJobTaskFireSchedule extends RapidSystemBatchJobTaskConstants {
	/**
	 * 获取要调度处理的批量工作任务
	 * 
	 * @param systemBatchJobTask
	 * @param params
	 * @return
	 */
	public List<SystemBatchJobTask> getSystemBatchJobTasksScheduled(SystemBatchJobTask systemBatchJobTask, Object... params);
}
