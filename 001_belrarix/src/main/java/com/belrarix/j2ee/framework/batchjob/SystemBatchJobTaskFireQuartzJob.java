/*
 * Quartz job that, on each trigger firing, fetches every AbstractRapidSystemBatchJobTaskFire bean
 * from the Spring context and calls execute on each in turn.
 */
package com.belrarix.j2ee.framework.batchjob;

import com.belrarix.j2ee.framework.quartz.AbstractQuartzJob;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.springframework.context.ApplicationContext;

/**
 * 系统定时触发任务: 按Quartz的触发器定时执行容器中每个AbstractRapidSystemBatchJobTaskFire, 扫描数据库中的任务开始处理
 */
@DisallowConcurrentExecution
public class SystemBatchJobTaskFireQuartzJob extends AbstractQuartzJob {

	@Override
	protected void doExecuteJob(QuartzJobLogger quartzJobLogger, JobExecutionContext context, ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail) throws Throwable {
		// Beans run one after another on the job thread, and an exception from one ends the loop
		// for that firing. @DisallowConcurrentExecution keeps firings of this job from
		// overlapping.
		for (AbstractRapidSystemBatchJobTaskFire systemBatchJobTaskFire : applicationContext.getBeansOfType(AbstractRapidSystemBatchJobTaskFire.class).values()) {
			systemBatchJobTaskFire.execute();
		}
	}
}
