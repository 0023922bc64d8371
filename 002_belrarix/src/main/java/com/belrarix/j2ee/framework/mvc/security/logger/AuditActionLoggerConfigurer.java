/*
 * Holds the settings the publisher's start method reads to build a per-request logger: the logger
 * class name it instantiates and the application name it copies onto each logger. The publisher
 * and qualifier are only stored and returned here.
 */
package com.belrarix.j2ee.framework.mvc.security.logger;

import com.belrarix.j2ee.framework.mvc.security.logger.publish.AuditActionLoggerPublisher;

/**
 * Action访问项目管理配置类。<br>
 */
public class AuditActionLoggerConfigurer {

	/**
	 * Fully qualified class name that start passes to ConstructorUtils.newInstance and casts to
	 * AuditActionLogger, so it must name an implementation of that interface or start returns
	 * null.
	 */
	private String auditActionLoggerClass;
	private String applicationName;
	private AuditActionLoggerPublisher auditActionLoggerable;
	private String auditActionLoggerQualifier;

	public String getAuditActionLoggerQualifier() {
		return auditActionLoggerQualifier;
	}

	public void setAuditActionLoggerQualifier(String auditActionLoggerQualifier) {
		this.auditActionLoggerQualifier = auditActionLoggerQualifier;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public AuditActionLoggerPublisher getAuditActionLoggerPublisher() {
		return auditActionLoggerable;
	}

	public void setAuditActionLoggerPublisher(AuditActionLoggerPublisher auditActionLoggerable) {
		this.auditActionLoggerable = auditActionLoggerable;
	}

	public String getAuditActionLoggerClass() {
		return auditActionLoggerClass;
	}

	public void setAuditActionLoggerClass(String auditActionLoggerClass) {
		this.auditActionLoggerClass = auditActionLoggerClass;
	}

}
