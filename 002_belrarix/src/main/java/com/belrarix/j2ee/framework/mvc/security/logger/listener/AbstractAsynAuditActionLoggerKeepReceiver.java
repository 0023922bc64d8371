/*
 * Handles audit log events asynchronously through AsynchronousApplicationListener. Each event's
 * application context, logger and web user are passed to the subclass's saveAuditActionLogger,
 * which does the saving.
 */
package com.belrarix.j2ee.framework.mvc.security.logger.listener;

import com.belrarix.j2ee.framework.core.spring.AsynchronousApplicationListener;
import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLogger;

import org.springframework.context.ApplicationContext;

/**
 * 系统操作Web请求事件的异步监听处理类: 在TaskExecutor中保存操作日志。<br>
 */
public abstract class AbstractAsynAuditActionLoggerKeepReceiver extends AsynchronousApplicationListener<AuditActionLoggerApplicationEvent> {

	@Override
	protected void doHandleApplicationEvent(AuditActionLoggerApplicationEvent event) {
		saveAuditActionLogger(event.getApplicationContext(), event.getAuditActionLogger(), event.getWebUser());
	}

	/**
	 * Called once per handled event, with the three values read from that event.
	 */
	protected abstract void saveAuditActionLogger(ApplicationContext applicationContext, AuditActionLogger auditActionLogger, WebUser webUser);
}
