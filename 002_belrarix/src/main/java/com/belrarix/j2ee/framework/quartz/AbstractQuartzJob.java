/*
 * Base class for Quartz jobs that wraps each run in an interceptor chain and a per-run job logger.
 * execute first injects Spring beans into the job and builds the logger. It then asks the
 * interceptor container whether to proceed, runs the subclass's doExecuteJob, and in every case
 * records the final status. The fire time handed to the job can be overridden once through the
 * "re-run-firedate" data-map entry. The application context comes from the injected field, or else
 * from the scheduler's context map.
 */
package com.belrarix.j2ee.framework.quartz;

import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.UUIDGenerator;
import com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptor;
import com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptorContainer;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public abstract class AbstractQuartzJob implements Job{

	protected Log logger = LogFactory.getLog(this.getClass());
	
	/**
	 * Both injected fields are used only after execute has called
	 * SpringApplicationContextHolder.inject(this).
	 */
	@Autowired
	private QuartzJobInterceptorContainer quartzJobInterceptorContainer;
	
	@Autowired
	private ApplicationContext applicationContext;
	
	
	/**
	 * 执行拦截器链与具体job, 并记录执行结果
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    public void execute(JobExecutionContext context)throws JobExecutionException {
    	
    	SpringApplicationContextHolder.inject(this);
        String jobClassName =  this.getClass().getSimpleName();
        
        logger.info(new StringBuilder("<!------- void execute/ ")
        							 .append(jobClassName).append(" Start! Job Execution Context：")
        							 .append(context)
        							 .append("------->")
        						 .toString());

    	long startTime=System.currentTimeMillis();
    	Throwable error = null;
		// The logger name joins "QuartzJob_", the job key, "_", the simple class name and a fresh
		// UUID, so each run gets a distinct name.
		QuartzJobLogger quartzJobLogger = new QuartzJobLogger(
				new StringBuilder().append("QuartzJob_")
				.append(context.getJobDetail().getKey())
				.append("_")
				.append(jobClassName)
				.append(UUIDGenerator.nextUUID())
				.toString(), 
				context);
       
    	//初始状态为成功完成
    	QuartzJobInterceptor.JobStatus jobStatus = QuartzJobInterceptor.JobStatus.Success;
        try {  
        	//1.加载 QuartzJobBean,执行beforeJobExecute；
        	quartzJobInterceptorContainer.initQuartzJobBean(this);
			jobStatus = quartzJobInterceptorContainer.beforeJobExecute(quartzJobLogger,context,this.getApplicationContextFromScheduleContext(context), getScheduledFireTime(context), context.getJobDetail());
            // Any status other than Success from the before-interceptors skips the job, but the
            // finally block still logs and completes that status.
            if(jobStatus != QuartzJobInterceptor.JobStatus.Success){
            	return;
            }
            doExecuteJob(quartzJobLogger, context, this.getApplicationContextFromScheduleContext(context), getScheduledFireTime(context),context.getJobDetail());
        }catch(Throwable e) {  
            e.printStackTrace();
            logger.error("<!------- execute job error!------->", e);
            jobStatus = QuartzJobInterceptor.JobStatus.Fail;
            error = e;
            if(e instanceof JobExecutionException){
            	throw (JobExecutionException)e;
            }
        }finally{
			// Runs after a skip, a success or a rethrow, so the logger and interceptors are always
			// closed out with the final status and any error.
			logger.error(new StringBuilder().append("<!------- execute ").append(jobStatus).append(" end !------->").toString());
            quartzJobLogger.endQuartzJobLogger(context, error, jobStatus);
            // Passes the injected applicationContext field directly, not the scheduler-context
            // fallback used before the job ran.
            quartzJobInterceptorContainer.completeJobExecute(quartzJobLogger, context, startTime, applicationContext, getScheduledFireTime(context), context.getJobDetail(), error, jobStatus);
            // Called last, after completeJobExecute.
            quartzJobInterceptorContainer.finalizeJobExecute();
        }
    }  

    /**
     * 具体的job实现都要对这个方法进行实现， 执行失败抛异常即可
     */
    protected abstract void doExecuteJob(QuartzJobLogger quartzJobLogger, JobExecutionContext context, ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail) throws Throwable;

    /**
     * 获取scheduledFireTime，优先从jobDataMap读取人为指定的时间(只使用一次)
     */
    protected Date getScheduledFireTime(JobExecutionContext context){
    	// The override is read as a long from the merged data map. A value of 0 falls back to the
    	// trigger's scheduled time.
    	if(!context.getMergedJobDataMap().containsKey("re-run-firedate")){
			return context.getScheduledFireTime();
		}
		long parseLong = NumberUtils.parseLong(context.getMergedJobDataMap().getString("re-run-firedate"));
		// The entry is removed from the JobDetail's own map, so the override is consumed rather
		// than reused on every run.
		context.getJobDetail().getJobDataMap().remove("re-run-firedate");
		if(parseLong==0){
			return context.getScheduledFireTime();
		}
		return new Date(parseLong);
    }
	
    /**
     * Prefers the injected context. Otherwise it returns the first ApplicationContext found among
     * the scheduler context's values, or null when none is found or the scheduler throws.
     */
    private ApplicationContext getApplicationContextFromScheduleContext(JobExecutionContext context) {
		try {
			if(!TypeChecker.isNull(applicationContext)) return applicationContext;
			Map<String, Object> scheduleContext = context.getScheduler().getContext().getWrappedMap();
			for (Iterator<?> iterator = scheduleContext.values().iterator(); iterator
					.hasNext();) {
				Object value = iterator.next();
				if (value instanceof ApplicationContext)
					return (ApplicationContext) value;
			}
		} catch (SchedulerException e) {
			logger.error("execute job error!", e);
		}
		return null;
	}

}
