/*
 * Collects the QuartzJobInterceptor beans and dispatches job lifecycle calls to them. After Spring
 * injects them, afterPropertiesSet groups them by jobKey; those under JOBKEY_FOR_ALL form the
 * default list, and the others apply only to the job whose "group.name" matches. Init and finalize
 * calls reach only the default list, while before and complete calls reach the defaults followed
 * by that job's own interceptors. The context stored through ApplicationContextAware is the one
 * initQuartzJobBean hands on.
 */
package com.belrarix.j2ee.framework.quartz.interceptor;

import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.quartz.AbstractQuartzJob;
import com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptor.JobStatus;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import com.belrarix.j2ee.framework.core.collections.MultiHashMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 作业拦截器容器，为作业在执行任务时，提供前置与后置拦截的容器
 */
public class QuartzJobInterceptorContainer implements InitializingBean, ApplicationContextAware {

    /*
     * (non-Javadoc)
     * @see
     * com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptor#initQuartzJobBean(org.springframework.context
     * .ApplicationContext, com.belrarix.j2ee.framework.quartz.AbstractQuartzJob)
     */
    public void initQuartzJobBean(AbstractQuartzJob abstractQuartzJob) {
        // Only default interceptors are initialised; interceptors keyed to a single job never
        // receive this call. Before afterPropertiesSet, or with no defaults, the list is empty and
        // nothing happens.
        for (QuartzJobInterceptor interceptor : quartzJobInterceptorsAsDefault) {
            interceptor.initQuartzJobBean(context, abstractQuartzJob);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptor#finalizeJobExecute()
     */
    public void finalizeJobExecute() {
        // As with init, only the default interceptors are finalised.
        for (QuartzJobInterceptor interceptor : quartzJobInterceptorsAsDefault) {
            interceptor.finalizeJobExecute();
        }
    }

    public JobStatus beforeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context,
                                      ApplicationContext applicationContext, Date scheduledFireTime,
                                      JobDetail jobDetail) throws Exception {
        // Example: for job "reports.daily" with two default interceptors and one registered under
        // "reports.daily", three interceptors run, the defaults first.
        List<QuartzJobInterceptor> interceptors = getQuartzJobInterceptorsAtJob(jobDetail);
        // With no interceptors at all the result stays Success.
        JobStatus jobStatus = JobStatus.Success;
        for (QuartzJobInterceptor interceptor : interceptors) {
            JobStatus jobStatusResult = interceptor.beforeJobExecute(quartzJobLogger, context, applicationContext,
                scheduledFireTime, jobDetail);
            // Fail returns immediately, so later interceptors' beforeJobExecute is skipped, and
            // Fail wins even after an earlier Interrupt.
            if (jobStatusResult == JobStatus.Fail) {
                return JobStatus.Fail;
            }
            // Interrupt is remembered but the loop goes on, so every remaining interceptor still
            // runs; for example Success, Interrupt, Success yields Interrupt.
            if (jobStatusResult == JobStatus.Interrupt) {
                jobStatus = JobStatus.Interrupt;
            }
        }
        return jobStatus;
    }

    public void completeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context, long startTime,
                                   ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail,
                                   Throwable exp, JobStatus jobStatus) {
        // Any Throwable is printed and swallowed, so the interceptors after the failing one are
        // skipped and the caller never sees the error.
        try {

            List<QuartzJobInterceptor> interceptors = getQuartzJobInterceptorsAtJob(jobDetail);
            for (QuartzJobInterceptor interceptor : interceptors) {
                interceptor.completeJobExecute(quartzJobLogger, context, startTime, applicationContext, scheduledFireTime,
                    jobDetail, exp, jobStatus);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 默认拦截器加上按“组名.任务名”登记的该任务专属拦截器
    private List<QuartzJobInterceptor> getQuartzJobInterceptorsAtJob(JobDetail detail) {
        // Built as group + "." + name, the same form an interceptor's getJobKey must return to be
        // matched.
        String jobKey = detail.getKey().getGroup() + "." + detail.getKey().getName();
        if (quartzJobInterceptorMapper.containsKey(jobKey)) {
            // A new list is built so that appending job-specific interceptors never alters the
            // shared default list.
            List<QuartzJobInterceptor> availableInterceptors = new ArrayList<QuartzJobInterceptor>(
                quartzJobInterceptorsAsDefault);
            availableInterceptors.addAll(quartzJobInterceptorMapper.getCollection(jobKey));
            return availableInterceptors;
        }
        // Without a job-specific entry the shared default list itself is returned.
        return quartzJobInterceptorsAsDefault;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    public void afterPropertiesSet() throws Exception {
        System.out.println("quartzJobInterceptors ======== " + quartzJobInterceptors);
        // Groups the injected interceptors into a multi-valued map keyed by their jobKey value.
        quartzJobInterceptorMapper = CollectionsUtil.convertCollectionToMultipleMapByFieldNames(quartzJobInterceptors,
            "jobKey");

        System.out.println("quartzJobInterceptorMapper ======== " + quartzJobInterceptorMapper);
        // If no interceptor uses JOBKEY_FOR_ALL, the default list stays ObjectUtils.EMPTY_LIST,
        // and init and finalize do nothing.
        if (quartzJobInterceptorMapper.containsKey(QuartzJobInterceptor.JOBKEY_FOR_ALL)) {
            quartzJobInterceptorsAsDefault = new ArrayList<QuartzJobInterceptor>(
                (Collection<? extends QuartzJobInterceptor>) quartzJobInterceptorMapper
                    .getCollection(QuartzJobInterceptor.JOBKEY_FOR_ALL));
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext
     * )
     */
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        this.context = context;
    }

    /**
     * Starts as a shared empty map and is replaced in afterPropertiesSet; until then no
     * job-specific interceptor is found.
     */
    private MultiHashMap quartzJobInterceptorMapper = ObjectUtils.EMPTY_MULTIHASHMAP;

    private List<QuartzJobInterceptor> quartzJobInterceptorsAsDefault = ObjectUtils.EMPTY_LIST;

    /**
     * required = false lets the container start with no interceptor beans, leaving the empty list
     * in place.
     */
    @Autowired(required = false)
    private List<QuartzJobInterceptor> quartzJobInterceptors = new ArrayList<QuartzJobInterceptor>();

    private ApplicationContext context;

}
