/*
 * Default interceptor that applies to every job and only acts when a job bean is initialised,
 * passing the bean to SpringApplicationContextHolder.inject; its before and complete hooks stay
 * the adapter's no-ops.
 */
package com.belrarix.j2ee.framework.quartz.interceptor;

import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.quartz.AbstractQuartzJob;

import org.springframework.context.ApplicationContext;

/**
 * 默认<font color="red">必要的</font>作业装配拦截器，请勿删除，该拦截器负责对AbstractQuartzJob中的@Autowired注解进行装配
 */
public class QuartzJobAutowireFieldsInterceptor extends QuartzJobInterceptorAdatper {

    /*
     * (non-Javadoc)
     * @see com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptorAdatper#getJobKey()
     */
    @Override
    public String getJobKey() {
        return QuartzJobInterceptor.JOBKEY_FOR_ALL;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptorAdatper#initQuartzJobBean(org.springframework.
     * context.ApplicationContext,
     * com.belrarix.j2ee.framework.quartz.AbstractQuartzJob)
     */
    @Override
    public void initQuartzJobBean(ApplicationContext context, AbstractQuartzJob abstractQuartzJob) {
        // 如果没有初始化SpringApplicationContextHolder，则无法为框架的任务注入容器中对象
        if (!SpringApplicationContextHolder.isApplicationContextHolden()) {
            // Without a held application context there is nothing to inject from, so the job is
            // left as it is rather than failing.
            return;
        }
        SpringApplicationContextHolder.inject(abstractQuartzJob);
    }

}
