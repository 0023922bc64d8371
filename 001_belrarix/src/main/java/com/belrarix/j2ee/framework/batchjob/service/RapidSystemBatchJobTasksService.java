package com.belrarix.j2ee.framework.batchjob.service;

import com.belrarix.j2ee.framework.batchjob.domain.SystemBatchJobTask;
import com.belrarix.j2ee.framework.mvc.service.BusinessService;

import org.apache.ibatis.annotations.Param;

/**
 * Varargs jobReferNo arrive as an array. Calling with none passes an empty array, not null. The
 * array forms of getSystemBatchJobTaskCountForUnSuccess must be built by the caller.
 */
public interface RapidSystemBatchJobTasksService extends BusinessService {
	/**
	 * 系统任务插入滚定,系统可以通过功能字符串【过滤】出任务的处理
	 * 
	 * @param systemBatchJobTask
	 * @param isUnreadyJob
	 * @param params
	 */
	public void addSystemBatchJobTasksBySystemDictionaryConfigure(SystemBatchJobTask systemBatchJobTask, boolean isUnreadyJob, Object... params);

	/**
	 * 添加一个系统任务
	 * 
	 * @param systemBatchJobTask
	 */
	public void addSystemBatchJobTask(SystemBatchJobTask systemBatchJobTask);

	/**
	 * 把工作功能类型+工作编码->记录准备好虚列,用于分布式系统可以读取同类数据集分开进程处理
	 * 
	 * @param clazz
	 * @param funcType
	 * @param jobReferNo
	 */
	public void updateSystemBatchJobTaskForReady(@SuppressWarnings("rawtypes") Class clazz, String funcType, String... jobReferNo);

	/**
	 * 更新工作记录为处理中状态
	 * 
	 * @param time
	 */
	public void updateSystemBatchJobTaskForProcessing(@Param(value = "time") String time);

	/**
	 * 根据主键取消工作记录
	 * 
	 * @param clazz
	 * @param funcType
	 * @param jobReferNo
	 */
	public void updateSystemBatchJobTaskForCancel(@SuppressWarnings("rawtypes") Class clazz, String funcType, String... jobReferNo);

	/**
	 * 返回还未成功的工作记录
	 * 
	 * @param clazz
	 * @param funcType
	 * @param jobReferNo
	 * @return
	 */
	public int getSystemBatchJobTaskCountForUnSuccess(@SuppressWarnings("rawtypes") Class clazz, String[] funcType, String[] jobReferNo);

}
