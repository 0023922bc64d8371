package com.belrarix.j2ee.framework.batchjob.persistence;

import com.belrarix.j2ee.framework.batchjob.domain.SystemBatchJobTask;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RapidSystemBatchJobTaskMapper {

	/**
	 * 系统进程开始处理工作记录时
	 * 
	 * @param SystemBatchJobTask
	 * @return 影响的笔数
	 */
	public int updateSystemJobLogForStartJob(@Param(value = "SystemBatchJobTask") SystemBatchJobTask SystemBatchJobTask);

	/**
	 * 删除未处理过的消息日志
	 * 
	 * @param funcType
	 * @param jobReferNos
	 */
	public void deleteSystemJobLogByFuncType(@Param(value = "funcType") String funcType, @Param(value = "jobReferNos") String[] jobReferNos);

	/**
	 * 获取未处理过的消息日志
	 * 
	 * @param funcType
	 * @param systemJobType
	 * @return
	 */
	public List<SystemBatchJobTask> getSystemJobLogsUnprocessed(@Param(value = "funcType") String funcType, @Param(value = "funcSubType") String systemJobType);

	/**
	 * 把工作功能类型+工作编码->记录准备好虚列,用于分布式系统可以读取同类数据集分开进程处理
	 * 
	 * @param funcType
	 * @param systemJobType
	 * @param jobReferNos
	 */
	public int updateSystemBatchJobTaskForReady(@Param(value = "funcType") String funcType, @Param(value = "funcSubType") String systemJobType, @Param(value = "jobReferNos") String[] jobReferNos);

	/**
	 * 更新工作记录为处理中状态
	 * 
	 * @param time
	 * @return 影响的笔数
	 */
	public int updateSystemBatchJobTaskForProcessing(@Param(value = "time") String time);

	/**
	 * 取消工作记录
	 * 
	 * @param funcType
	 * @param systemJobType
	 * @param jobReferNos
	 */
	public void updateSystemBatchJobTaskForCancel(@Param(value = "funcType") String funcType, @Param(value = "funcSubType") String systemJobType, @Param(value = "jobReferNos") String[] jobReferNos);

	/**
	 * 获取未成功的系统记录笔数
	 * 
	 * @param funcType
	 * @param funcSubTypes
	 * @param jobReferNos
	 * @return
	 */
	public int getSystemBatchJobTaskCountForUnSuccess(@Param("funcType") String funcType, @Param("funcSubTypes") String[] funcSubTypes, @Param("jobReferNos") String[] jobReferNos);

}
