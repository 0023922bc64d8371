/*
 * Stores a finished job log when its event arrives: first the logger row, then its in and out
 * parameters with one list insert. The mapper operations are set through a setter with an unusual
 * name, so bean configuration must use the property name quartzJobLoggerKeepMediumSessionMapper.
 */
package com.belrarix.j2ee.framework.quartz.listener;

import com.belrarix.j2ee.framework.orm.medium.MediumSessionMapperOperations;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;

import org.springframework.context.ApplicationListener;

/**
 * 将作业日志及其进出参保存到QRTZ_JOB_LOGGER / QRTZ_JOB_LOGGER_PARAMETER
 */
public class QuartzJobLogDatabaseReceiver implements ApplicationListener<QuartzJobLogApplicationContextEvent> {

    /**
     * Only assigned by the setter below and used on every event.
     */
    private MediumSessionMapperOperations mediumSessionMapperOperations;

    @Override
    public void onApplicationEvent(QuartzJobLogApplicationContextEvent event) {
        QuartzJobLogger quartzJobLogger = event.getQuartzJobLogger();
        // The parent row goes first; each parameter row already carries the loggerId and schedName
        // copied into it when it was added.
        mediumSessionMapperOperations.insert(quartzJobLogger);
        // An empty list skips insertList, so a job with an empty data map and no out parameters
        // writes only the logger row.
        if (!quartzJobLogger.getParameters().isEmpty()) {
            mediumSessionMapperOperations.insertList(quartzJobLogger.getParameters());
        }
    }

    public void setQuartzJobLoggerKeepMediumSessionMapper(MediumSessionMapperOperations mediumSessionMapperOperations) {
        this.mediumSessionMapperOperations = mediumSessionMapperOperations;
    }
}
