package com.belrarix.j2ee.framework.batchjob.constants;

/**
 * 批量工作模块常量定义
 * 
 */
public interface RapidSystemBatchJobTaskConstants {
	
	/**
	 * 系统字典表对于系统批量工作配置的类别
	 */
	public static final String System_Dictionary_Category_For_SystemBatchJob = "SYSTEM_BATCH_JOB";
	
	/**
	 * 系统字典表中对于批量工作调度的子类别
	 */
	public static final String System_Dictionary_SubCategory_For_SystemBatchJobSchedule = "SYSTEM_BATCH_JOB_SCHEDULE";
	
	/**
	 * 处理批量工作视为系统异常的,系统最大重复工作异常次数,超过此次数后,系统将强行处理挂起
	 */
	public static final int Enforce_Terminate_System_Job_As_Connection_Error_Max_Permit_Value = 5;
}
