/*
 * Contract for finding jobs left unfinished while the service was stopped and then running them,
 * in two calls: findMissJob first, then fire.
 */
package com.belrarix.j2ee.framework.quartz.missfire;

import javax.sql.DataSource;

import org.quartz.Scheduler;
import org.springframework.context.ApplicationContext;

/**
 * 未完成的任务fire
 */
public interface QuartzMissJobFire {

    public static enum QuartzMissJobFireType {
        fire, check
    }

    /**
     * Value of getScheduleName for a handler that applies to every scheduler.
     */
    String JOBFIRE_FOR_ALL = "DEFAULT";

    /**
     * 发现数据库中由于停止服务而未完成的任务
     */
    public void findMissJob(ApplicationContext context, Scheduler schedule, DataSource dataSource) throws Exception;

    /**
     * 运行任务
     */
    public void fire(ApplicationContext context, Scheduler schedule, DataSource dataSource) throws Exception;

    /**
     * 任务计划在验证未完成任务时使用的key
     */
    public String getScheduleName();
}
