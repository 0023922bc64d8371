/*
 * Stores each audit logger record by inserting it through an injected mapper, filling in the save
 * step of its abstract receiver base class. The application context and web user it is given are
 * not used.
 */
package com.belrarix.j2ee.framework.mvc.security.logger.listener;

import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLogger;
import com.belrarix.j2ee.framework.orm.medium.MediumSessionMapperOperations;

import org.springframework.context.ApplicationContext;

/**
 * 基于数据的系统操作Web请求事件异步监听处理类。<br>
 */
public class AsynAuditActionLoggerDatabaseReceiver extends AbstractAsynAuditActionLoggerKeepReceiver {

	private MediumSessionMapperOperations mediumSessionMapperOperations;

	@Override
	protected void saveAuditActionLogger(ApplicationContext applicationContext, AuditActionLogger auditActionLogger, WebUser webUser) {
		mediumSessionMapperOperations.insert(auditActionLogger);
	}

	/**
	 * The mapper has to be set before the first save, because saveAuditActionLogger calls it
	 * without a null check.
	 */
	public void setAuditLoggerKeepMediumSessionMapper(MediumSessionMapperOperations mediumSessionMapperOperations) {
		this.mediumSessionMapperOperations = mediumSessionMapperOperations;
	}
}
