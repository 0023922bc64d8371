/*
 * Holds one audit log row, with each field mapped to a table column by the ORM annotations and id
 * as the key. The start time is taken when the object is created and the end time when endLogger
 * is called, so the pair spans the logged action.
 */
package com.belrarix.j2ee.framework.mvc.security.logger;

import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;

import java.util.Date;

/**
 * 操作日志记录(表 SYSTEM_AUDIT_ACTION_LOGGER, 见 system_audit_action_logger.sql)。<br>
 * 作为 AuditActionLoggerConfigurer 的 auditActionLoggerClass, 由 AsynAuditActionLoggerDatabaseReceiver 保存。<br>
 */
@Table("SYSTEM_AUDIT_ACTION_LOGGER")
public class GeneralAuditActionLogger implements AuditActionLogger {

	@ID
	@Column
	private String id;

	@Column
	private String applicationName;

	@Column
	private String actionName;

	@Column
	private String method;

	@Column
	private String methodParameters;

	@Column
	private String loggerStatus;

	@Column
	private String errorReason;

	@Column
	private Date startTime = new Date();

	/**
	 * Stays null until endLogger runs.
	 */
	@Column
	private Date endTime;

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setMethodParameters(String methodParameters) {
		this.methodParameters = methodParameters;
	}

	/**
	 * Stores the status's string form rather than the enum, so a null status throws
	 * NullPointerException.
	 */
	public void setLoggerStatus(LoggerStatus loggerStatus) {
		this.loggerStatus = loggerStatus.getStatus();
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	public void endLogger() {
		this.endTime = new Date();
	}
}
