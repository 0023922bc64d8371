/*
 * No-op base implementation of QuartzJobInterceptor, so subclasses override only the hooks they
 * need; by default an interceptor applies to all jobs, lets them run and does nothing around them.
 */
package com.belrarix.j2ee.framework.quartz.interceptor;

import com.belrarix.j2ee.framework.quartz.AbstractQuartzJob;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;

import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.springframework.context.ApplicationContext;

/**
 * 默认的任务拦截器处理类
 */
public class QuartzJobInterceptorAdatper implements QuartzJobInterceptor {

    @Override
    public JobStatus beforeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context,
                                      ApplicationContext applicationContext, Date scheduledFireTime,
                                      JobDetail jobDetail) throws Exception {
        // Returning Success means a subclass that keeps this method never changes the combined
        // status the container computes.
        return JobStatus.Success;
    }

    /**
     * Empty by default; anything an override throws is caught and printed by the container's
     * completeJobExecute, so it does not reach the caller.
     */
    @Override
    public void completeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context, long startTime,
                                   ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail,
                                   Throwable exp, JobStatus jobStatus) throws Exception {
    }

    /*
     * (non-Javadoc)
     * @see com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptor#finalizeJobExecute()
     */
    @Override
    public void finalizeJobExecute() {

    }

    /*
     * (non-Javadoc)
     * @see com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptor#getJobKey()
     */
    @Override
    public String getJobKey() {
        // Interceptors that keep this default go into the container's default list and run for
        // every job; override it to return "group.name" to target one job only.
        return QuartzJobInterceptor.JOBKEY_FOR_ALL;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptor#initQuartzJobBean(org.springframework.context
     * .ApplicationContext, com.belrarix.j2ee.framework.quartz.AbstractQuartzJob)
     */
    @Override
    public void initQuartzJobBean(ApplicationContext context, AbstractQuartzJob abstractQuartzJob) {

    }

}
