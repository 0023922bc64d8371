/*
 * Persistent row of the batch job task table, mapped by the ORM annotations. pk is the id and
 * funcType/funcSubType classify the work. The job fields record status, processing server, start
 * and end, execution count, error reason and response. The service fills pk, status and createDate
 * when they are absent before inserting. The class is Serializable with a fixed version id.
 */
package com.belrarix.j2ee.framework.batchjob.domain;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统批量工作任务(SYSTEM_BATCH_JOB_TASK), 按funcType/funcSubType区分任务类别, jobReferNo为任务所指的业务编号(多个以逗号分隔)
 */
@Table("SYSTEM_BATCH_JOB_TASK")
public class SystemBatchJobTask implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key; RapidSystemBatchJobTasksGeneralService assigns a UUID when it is empty at
	 * insert.
	 */
	@ID
	@Column
	private String pk;
	@Column
	private String funcType;
	@Column
	private String funcSubType;
	@Column
	private String jobReferNo;
	/**
	 * Status code string taken from RapidSystemBatchJobTaskStatus, e.g. the unready or unprocessed
	 * state set at registration.
	 */
	@Column
	private String jobStatus;
	@Column
	private String jobProcessServer;
	@Column
	private Date jobStartDate;
	@Column
	private Date jobEndDate;
	/**
	 * Primitive int, so a task whose count was never set reads as 0 rather than null.
	 */
	@Column
	private int jobExecCount;
	@Column
	private String jobExpErrorReason;
	@Column
	private String jobResponseCode;
	@Column
	private String jobResponseMessage;
	/**
	 * Set to the current date by the service if it is still null at insert.
	 */
	@Column
	private Date createDate;

	/**
	 * 任务所指的业务编号
	 */
	public String[] getJobReferNos() {
		// Splits on bare commas without trimming. "A, B" gives ["A", " B"], and "A,B," gives ["A",
		// "B"] because trailing empty strings are dropped. A null value gives an empty array,
		// while an empty string gives one empty element.
		return jobReferNo == null ? new String[0] : jobReferNo.split(",");
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getFuncType() {
		return funcType;
	}

	public void setFuncType(String funcType) {
		this.funcType = funcType;
	}

	public String getFuncSubType() {
		return funcSubType;
	}

	public void setFuncSubType(String funcSubType) {
		this.funcSubType = funcSubType;
	}

	public String getJobReferNo() {
		return jobReferNo;
	}

	public void setJobReferNo(String jobReferNo) {
		this.jobReferNo = jobReferNo;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public String getJobProcessServer() {
		return jobProcessServer;
	}

	public void setJobProcessServer(String jobProcessServer) {
		this.jobProcessServer = jobProcessServer;
	}

	public Date getJobStartDate() {
		return jobStartDate;
	}

	public void setJobStartDate(Date jobStartDate) {
		this.jobStartDate = jobStartDate;
	}

	public Date getJobEndDate() {
		return jobEndDate;
	}

	public void setJobEndDate(Date jobEndDate) {
		this.jobEndDate = jobEndDate;
	}

	public int getJobExecCount() {
		return jobExecCount;
	}

	public void setJobExecCount(int jobExecCount) {
		this.jobExecCount = jobExecCount;
	}

	public String getJobExpErrorReason() {
		return jobExpErrorReason;
	}

	public void setJobExpErrorReason(String jobExpErrorReason) {
		this.jobExpErrorReason = jobExpErrorReason;
	}

	public String getJobResponseCode() {
		return jobResponseCode;
	}

	public void setJobResponseCode(String jobResponseCode) {
		this.jobResponseCode = jobResponseCode;
	}

	public String getJobResponseMessage() {
		return jobResponseMessage;
	}

	public void setJobResponseMessage(String jobResponseMessage) {
		this.jobResponseMessage = jobResponseMessage;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
}
