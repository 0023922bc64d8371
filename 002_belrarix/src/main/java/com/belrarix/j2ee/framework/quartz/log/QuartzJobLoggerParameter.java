/*
 * Serializable row object mapped through the ORM annotations to table QRTZ_JOB_LOGGER_PARAMETER,
 * holding one input or output parameter of a logged job run: the logger id and scheduler name it
 * belongs to, plus its name, value and sequence number. The static factories preset the type to IN
 * or OUT, and every other field is filled through the setters.
 */
package com.belrarix.j2ee.framework.quartz.log;

import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;

import java.io.Serializable;

/**
 * 进出参日志表
 */
@Table("QRTZ_JOB_LOGGER_PARAMETER")
public class QuartzJobLoggerParameter implements Serializable {

    public QuartzJobLoggerParameter() {
    }

    /**
     * Each call returns a new instance, so callers can fill and store several input parameters
     * independently.
     */
    public static final QuartzJobLoggerParameter getInParameter() {
        QuartzJobLoggerParameter log = new QuartzJobLoggerParameter();
        log.setParameterType("IN");
        return log;
    }

    public static final QuartzJobLoggerParameter getOutParameter() {
        QuartzJobLoggerParameter log = new QuartzJobLoggerParameter();
        log.setParameterType("OUT");
        return log;
    }

    public String getLoggerId() {
        return loggerId;
    }

    public void setLoggerId(String loggerId) {
        this.loggerId = loggerId;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * A primitive int, so an unset sequence number reads as 0, not null.
     */
    public int getParameterSeqNo() {
        return parameterSeqNo;
    }

    public void setParameterSeqNo(int parameterSeqNo) {
        this.parameterSeqNo = parameterSeqNo;
    }

    public String getParameterType() {
        return parameterType;
    }

    public void setParameterType(String parameterType) {
        this.parameterType = parameterType;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getSchedName() {
        return schedName;
    }

    public void setSchedName(String schedName) {
        this.schedName = schedName;
    }

    /**
     * Links this parameter row to its logger entry; the caller must set it, as the factories leave
     * it null.
     */
    @Column
    private String loggerId;

    @Column
    private String schedName;

    @Column
    private String parameterType;

    @Column
    private String parameterName;

    @Column
    private String parameterValue;

    @Column
    private int parameterSeqNo;

    private static final long serialVersionUID = 1L;
}
