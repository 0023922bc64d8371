/*
 * Contract for hooks around a scheduled job. initQuartzJobBean prepares a job instance,
 * beforeJobExecute returns a JobStatus that QuartzJobInterceptorContainer combines across
 * interceptors, completeJobExecute receives the start time, any thrown Throwable and that status,
 * and finalizeJobExecute releases state afterwards. getJobKey selects the jobs an interceptor is
 * applied to.
 */
package com.belrarix.j2ee.framework.quartz.interceptor;

import com.belrarix.j2ee.framework.quartz.AbstractQuartzJob;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;

import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.springframework.context.ApplicationContext;

/**
 * 任务运行拦截器，主要是为了扩展任务在运行时需要执行的工作
 */
public interface QuartzJobInterceptor {

    /**
     * Key for interceptors that apply to every job; any other getJobKey value is matched by the
     * container against the job key written as "group.name".
     */
    String JOBKEY_FOR_ALL = "DEFAULT";

    /**
     * 任务执行前的操作
     * 
     * @param scheduledFireTime 计划触发时间，可能为null
     * @param quartzJobLogger 作业日志
     */
    public JobStatus beforeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context,
                                      ApplicationContext applicationContext, Date scheduledFireTime,
                                      JobDetail jobDetail) throws Exception;

    /**
     * 任务执行完成后的操作
     * 
     * @param quartzJobLogger 作业日志
     */
    public void completeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context, long startTime,
                                   ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail,
                                   Throwable exp, JobStatus jobStatus) throws Exception;

    /**
     * 初始化任务
     */
    public void initQuartzJobBean(ApplicationContext context, AbstractQuartzJob abstractQuartzJob);

    /**
     * 完成所有的任务拦截器运行后，销毁相关属性
     */
    public void finalizeJobExecute();

    /**
     * 获取任务拦截器所对应任务的key，为所有任务进行拦截，请使用QuartzJobInterceptor.JOBKEY_FOR_ALL
     */
    public String getJobKey();

    /**
     * Outcome of beforeJobExecute; the container lets Fail end the chain at once and outrank
     * Interrupt, which in turn outranks Success.
     */
    public static enum JobStatus {

        Fail, Success, Interrupt

    }

}
