/*
 * Maps one run of a Quartz job to a row of QRTZ_JOB_LOGGER through the @Table, @ID and @Column
 * annotations, and keeps its parameters as child rows in a list. The context constructor fills in
 * the scheduler, job and trigger identity, the fire times and the start time, and records every
 * entry of the merged job data map as an in parameter. endQuartzJobLogger then sets the end time,
 * status and error text, and addOutParameter appends out parameters. QuartzJobLogDatabaseReceiver
 * stores the state it finds when it runs, so anything added after that is not written by it.
 */
package com.belrarix.j2ee.framework.quartz.log;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;
import com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptor.JobStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;

/**
 * 作业执行日志表, 每次执行一笔, 作业的数据(JobDataMap)作为进参记录在QRTZ_JOB_LOGGER_PARAMETER
 */
@Table("QRTZ_JOB_LOGGER")
public class QuartzJobLogger implements Serializable {

    public QuartzJobLogger() {
    }

    public QuartzJobLogger(String loggerId, JobExecutionContext context) {
        this.loggerId = loggerId;
        // If the scheduler cannot give its name, schedName is set to an empty string and logging
        // goes on; that empty name is also copied into every parameter.
        try {
            this.schedName = context.getScheduler().getSchedulerName();
        } catch (SchedulerException e) {
            this.schedName = "";
        }
        this.jobName = context.getJobDetail().getKey().getName();
        this.jobGroup = context.getJobDetail().getKey().getGroup();
        this.jobClassName = context.getJobDetail().getJobClass().getName();
        this.triggerName = context.getTrigger().getKey().getName();
        this.triggerGroup = context.getTrigger().getKey().getGroup();
        this.fireTime = context.getFireTime();
        this.scheduledFireTime = context.getScheduledFireTime();
        // startDate is the local time at which this logger was built, while fireTime comes from
        // Quartz, so the two can differ.
        this.startDate = new Date();
        // The merged map joins the job's data and the trigger's data. Entries are numbered in the
        // map's iteration order, so in parameters take the numbers 1 to n before any out
        // parameter.
        for (Map.Entry<String, Object> entry : context.getMergedJobDataMap().entrySet()) {
            addParameter(QuartzJobLoggerParameter.getInParameter(), entry.getKey(), entry.getValue());
        }
    }

    /**
     * 作业执行结束, 记录状态与错误
     */
    public void endQuartzJobLogger(JobExecutionContext context, Throwable exp, JobStatus jobStatus) {
        this.endDate = new Date();
        // String.valueOf turns a null status into the text "null" instead of leaving the column
        // null.
        this.jobStatus = String.valueOf(jobStatus);
        // Without an exception, errorReason keeps its current value, which is null for a new
        // logger.
        if (exp != null) {
            this.errorReason = StringUtils.getStringContextWithinLength(ExceptionUtils.printThrowableStack(exp), 2.5, 2500, "...");
        }
    }

    /**
     * 作业记录出参
     */
    public void addOutParameter(String parameterName, Object parameterValue) {
        // Out parameters continue the same numbering: with three job data entries, the first out
        // parameter gets sequence number 4.
        addParameter(QuartzJobLoggerParameter.getOutParameter(), parameterName, parameterValue);
    }

    private void addParameter(QuartzJobLoggerParameter parameter, String parameterName, Object parameterValue) {
        parameter.setLoggerId(loggerId);
        parameter.setSchedName(schedName);
        parameter.setParameterName(parameterName);
        // A null value stays null instead of becoming the text "null"; any other value is stored
        // as its String.valueOf text.
        parameter.setParameterValue(parameterValue == null ? null : String.valueOf(parameterValue));
        // The number is the list size plus one, so numbers run 1, 2, 3 with no gaps as long as
        // parameters are added only through this method.
        parameter.setParameterSeqNo(parameters.size() + 1);
        parameters.add(parameter);
    }

    public List<QuartzJobLoggerParameter> getParameters() {
        return parameters;
    }

    @ID
    @Column
    private String loggerId;

    @Column
    private String schedName;

    @Column
    private String jobName;

    @Column
    private String jobGroup;

    @Column
    private String jobClassName;

    @Column
    private String triggerName;

    @Column
    private String triggerGroup;

    @Column
    private Date fireTime;

    @Column
    private Date scheduledFireTime;

    @Column
    private Date startDate;

    @Column
    private Date endDate;

    @Column
    private String jobStatus;

    @Column
    private String errorReason;

    private List<QuartzJobLoggerParameter> parameters = new ArrayList<QuartzJobLoggerParameter>();

    private static final long serialVersionUID = 1L;
}
