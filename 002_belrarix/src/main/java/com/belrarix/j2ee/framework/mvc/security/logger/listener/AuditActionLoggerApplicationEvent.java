/*
 * Spring application event that carries one request's finished audit logger record and the
 * logged-in web user from the publisher to listeners, with the application context as the event
 * source.
 */
package com.belrarix.j2ee.framework.mvc.security.logger.listener;

import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLogger;

import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ApplicationContextEvent;

/**
 * 系统操作Web请求事件处理类。<br>
 * <br>
 * 携带操作日志记录和登录用户信息，由监听器接收后处理。<br>
 * @see com.belrarix.j2ee.framework.mvc.security.logger.listener.AsynAuditActionLoggerDatabaseReceiver
 */
public class AuditActionLoggerApplicationEvent extends ApplicationContextEvent {

	private AuditActionLogger auditActionLogger;
	private WebUser webUser;

	private static final long serialVersionUID = 1L;

	/**
	 * Both values are kept as passed, null included; the publisher supplies the user from the
	 * security context at the moment it publishes.
	 */
	public AuditActionLoggerApplicationEvent(ApplicationContext applicationContext, AuditActionLogger auditActionLogger, WebUser webUser) {
		super(applicationContext);
		this.auditActionLogger = auditActionLogger;
		this.webUser = webUser;
	}

	public AuditActionLogger getAuditActionLogger() {
		return auditActionLogger;
	}

	public WebUser getWebUser() {
		return webUser;
	}

}
