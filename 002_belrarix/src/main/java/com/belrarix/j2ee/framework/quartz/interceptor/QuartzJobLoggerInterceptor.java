/*
 * Default interceptor, applied to every job, that turns the end of each run into a Spring
 * application event carrying the job's logger and the current web user, so listeners for
 * QuartzJobLogApplicationContextEvent receive the run's log data.
 */
package com.belrarix.j2ee.framework.quartz.interceptor;

import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;
import com.belrarix.j2ee.framework.quartz.listener.QuartzJobLogApplicationContextEvent;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;

import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.springframework.context.ApplicationContext;

/**
 * 默认<font color="red">必要的</font>作业日志处理拦截器，请勿删除，该拦截器负责将作业信息输出到作业日志表中,无法进行更改
 */
public class QuartzJobLoggerInterceptor extends QuartzJobInterceptorAdatper {

    /*
     * (non-Javadoc)
     * @see com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptorAdatper#getJobKey()
     */
    @Override
    public String getJobKey() {
        return QuartzJobInterceptor.JOBKEY_FOR_ALL;
    }

    @Override
    public void completeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context, long startTime,
                                   ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail,
                                   Throwable exp, JobStatus jobStatus) throws Exception {
        // Published regardless of the run's outcome, since exp and jobStatus are not read; a
        // failure here is caught and printed by the container's completeJobExecute.
        applicationContext.publishEvent(new QuartzJobLogApplicationContextEvent(applicationContext,
                                                                                quartzJobLogger,
                                                                                MvcSecurityActionContextUtils.getWebUser()));
    }

}
