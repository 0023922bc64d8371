/*
 * Extends Spring's SchedulerFactoryBean so that all Trigger, JobDetail and TriggerListener beans
 * in the container are collected before the scheduler starts. It also runs the QuartzMissJobFire
 * beans for this scheduler twice. The check pass runs inside listener registration during startup,
 * and the fire pass runs after startup finishes. The application context and data source are kept
 * as copies because both are handed to those miss-fire handlers.
 */
package com.belrarix.j2ee.framework.quartz;

import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.quartz.missfire.QuartzMissJobFire;

import java.util.Collection;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/**
 * quartz集成实现要点
 */   
public class SchedulerAutowireFactoryBean extends SchedulerFactoryBean {
	
	/**
	 * spring容器
	 */
	private ApplicationContext applicationContext;
	
	/**
	 * 调度数据源
	 */
	private DataSource dataSource;
	
	/**
	 * The field injection must come before super.afterPropertiesSet, which registers the collected
	 * jobs and triggers and starts the scheduler.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		
		// 从spring容器注入triggers, jobDetails, globalTriggerListeners
		SpringApplicationContextHolder.autowireObjectFieldValue(this,"triggers",Trigger.class);
		SpringApplicationContextHolder.autowireObjectFieldValue(this,"jobDetails",JobDetail.class);
		SpringApplicationContextHolder.autowireObjectFieldValue(this,"globalTriggerListeners",TriggerListener.class);
		
		//启动调度器
		super.afterPropertiesSet();
		
		//执行misfire
		doQuartzMissJobFires(QuartzMissJobFire.QuartzMissJobFireType.fire);
		
	}
	
	/**
	 * 注册监听后执行misfire检查
	 */
	@Override
	protected void registerListeners() throws SchedulerException {
		// Errors from the check pass are logged and swallowed, while errors from the later fire
		// pass propagate out of afterPropertiesSet.
		super.registerListeners();
		try {
			doQuartzMissJobFires(QuartzMissJobFire.QuartzMissJobFireType.check);
		} catch (Exception e) {
			logger.error("registerListeners error!",e);
		}
	}
	
	
	@Override
	public void setDataSource(DataSource dataSource) {
		super.setDataSource(dataSource);
		// Kept locally so that it can be passed to each QuartzMissJobFire.
		this.dataSource = dataSource;
	}
	

	/**
	 * 对属于本调度器(或DEFAULT)的QuartzMissJobFire执行检查或补发
	 * @throws Exception 
	 */
	private void doQuartzMissJobFires(QuartzMissJobFire.QuartzMissJobFireType type) throws Exception {
		Collection<QuartzMissJobFire> quartzMissJobFires = applicationContext.getBeansOfType(QuartzMissJobFire.class).values();
		if(TypeChecker.isEmpty(quartzMissJobFires)){
			return;
		}
		for(QuartzMissJobFire quartzMissJobFire : quartzMissJobFires){
			// A handler applies when its schedule name is "DEFAULT" or matches this scheduler's
			// name, ignoring case.
			if("DEFAULT".equalsIgnoreCase(quartzMissJobFire.getScheduleName()) || quartzMissJobFire.getScheduleName().equalsIgnoreCase(getScheduler().getSchedulerName())){
				if(QuartzMissJobFire.QuartzMissJobFireType.check == type){
					quartzMissJobFire.findMissJob(applicationContext,getScheduler(),this.dataSource);
				}else{
					quartzMissJobFire.fire(applicationContext,getScheduler(),this.dataSource);
				}
			}
		}
	}
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		// Must be set before afterPropertiesSet runs, because doQuartzMissJobFires looks up
		// handlers through this field.
		this.applicationContext = applicationContext;
		super.setApplicationContext(applicationContext);
	}


	private static final Log logger = LogFactory.getLog(SchedulerAutowireFactoryBean.class);
	
	
}
