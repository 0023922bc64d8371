/*
 * Default handler that re-triggers cron jobs whose next fire time already lies in the past.
 * findMissJob queries the Quartz triggers table for such cron triggers of the current scheduler
 * and keeps the rows in a ThreadLocal, and fire reads that ThreadLocal and triggers each job once.
 * findMissJob must therefore be called first, on the same thread as fire. The JdbcTemplate is
 * built lazily on first use and reused afterwards.
 */
package com.belrarix.j2ee.framework.quartz.missfire;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.nativejdbc.NativeJdbcExtractor;

/**
 * 未完成的任务默认的处理类，仅对CronTrigger生效
 */
public class QuartzDefaultMissJobFire implements QuartzMissJobFire {

    /*
     * (non-Javadoc)
     * @see
     * com.belrarix.j2ee.framework.quartz.missfire.QuartzMissJobFire#findMissJob(org.springframework.context.ApplicationContext
     * , org.quartz.Scheduler, javax.sql.DataSource)
     */
    public void findMissJob(ApplicationContext context, Scheduler schedule, DataSource dataSource) throws Exception {
        JdbcTemplate template = getJdbcTemplate(context, dataSource);
        // NEXT_FIRE_TIME is compared with the current time in milliseconds, so a trigger due at
        // 1000 is picked up when the clock reads 1500; only CRON triggers of this scheduler's name
        // are read.
        List<Map<String, Object>> cronTriggerJobs = template.queryForList("SELECT TRIGGER_NAME,TRIGGER_GROUP,"
                                                                          + "JOB_NAME,JOB_GROUP,DESCRIPTION,NEXT_FIRE_TIME " + "FROM "
                                                                          + this.qutzTriggersTableName + " WHERE NEXT_FIRE_TIME<?"
                                                                          + " AND TRIGGER_TYPE='CRON' AND SCHED_NAME=?",
                                                                          System.currentTimeMillis(),
                                                                          schedule.getSchedulerName());
        // The rows are kept per thread rather than in a field; each call replaces the list stored
        // for that thread.
        cronTriggerJob_ThreadLocale.set(cronTriggerJobs);

    }

    /*
     * (non-Javadoc)
     * @see
     * com.belrarix.j2ee.framework.quartz.missfire.QuartzMissJobFire#fire(org.springframework.context.ApplicationContext,
     * org.quartz.Scheduler, javax.sql.DataSource)
     */
    public void fire(ApplicationContext context, Scheduler schedule, DataSource dataSource) throws Exception {
        List<Map<String, Object>> cronTriggerJobs = cronTriggerJob_ThreadLocale.get();
        // When findMissJob found no overdue triggers there is nothing to fire.
        if (TypeChecker.isEmpty(cronTriggerJobs)) {
            return;
        } else {
            for (Map<String, Object> jobTrigger : cronTriggerJobs) {
                JobDataMap jobDataMap = new JobDataMap();
                // The stored due time is passed as a string under "re-run-firedate", so the
                // triggered job can read the missed time from its data map.
                jobDataMap.put("re-run-firedate", String.valueOf(jobTrigger.get("NEXT_FIRE_TIME")));
                // One immediate trigger per row, so a job with two overdue cron triggers is
                // triggered twice.
                schedule.triggerJob(JobKey.jobKey((String) jobTrigger.get("JOB_NAME"), (String) jobTrigger.get("JOB_GROUP")),
                    jobDataMap);
            }

        }
    }

    private JdbcTemplate getJdbcTemplate(ApplicationContext context, DataSource dataSource) {
        // Created only once; the dataSource and context passed on later calls are ignored after
        // the first.
        if (TypeChecker.isNull(this.jdbcTemplate)) {
            jdbcTemplate = new JdbcTemplate();
            jdbcTemplate.setDataSource(dataSource);
            autowireNativeJdbcExtractor(context, jdbcTemplate);

        }
        return jdbcTemplate;
    }

    // 未显式设置时，仅当容器中的NativeJdbcExtractor实现类唯一时才使用
    private void autowireNativeJdbcExtractor(ApplicationContext context, JdbcTemplate template) {
        // An extractor set through setNativeJdbcExtractor takes precedence over any bean found in
        // the context.
        if (!TypeChecker.isNull(nativeJdbcExtractor)) {
            template.setNativeJdbcExtractor(nativeJdbcExtractor);
            return;
        }
        Collection<NativeJdbcExtractor> extractors = context.getBeansOfType(NativeJdbcExtractor.class).values();
        Set<Class> extractorImpClass = new HashSet<Class>();
        for (NativeJdbcExtractor nativeJdbcExtractor : extractors) {
            extractorImpClass.add(nativeJdbcExtractor.getClass());
        }
        // Several beans of one class count as a single class, and the first of them is used; no
        // beans, or beans of different classes, leave the template without an extractor.
        if (extractorImpClass.size() == 1) {
            for (NativeJdbcExtractor nativeJdbcExtractor : extractors) {

                template.setNativeJdbcExtractor(nativeJdbcExtractor);
                break;
            }

        }
    }

    public void setNativeJdbcExtractor(NativeJdbcExtractor nativeJdbcExtractor) {
        this.nativeJdbcExtractor = nativeJdbcExtractor;
    }

    /*
     * (non-Javadoc)
     * @see com.belrarix.j2ee.framework.quartz.missfire.QuartzMissJobFire#getScheduleName()
     */
    public String getScheduleName() {
        // Marks this handler as applying to any scheduler name.
        return QuartzMissJobFire.JOBFIRE_FOR_ALL;
    }

    private NativeJdbcExtractor nativeJdbcExtractor;

    private JdbcTemplate jdbcTemplate;

    /**
     * Trigger table read by findMissJob; no setter exists here, so it stays QRTZ_TRIGGERS.
     */
    private String qutzTriggersTableName = "QRTZ_TRIGGERS";

    private ThreadLocal<List<Map<String, Object>>> cronTriggerJob_ThreadLocale = new ThreadLocal<List<Map<String, Object>>>();
}
