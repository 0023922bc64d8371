package com.belrarix.j2ee.framework.mvc.security.logger.publish;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLogger;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLoggerConfigurer;

/**
 * 请求操作及其操作方法执行日志记录接口<br>
 * 开始和结束时调用该事件<br>
 * 前置通知和后置通知<br>
 */
public interface AuditActionLoggerPublisher {

	/**
	 * 默认的审计操作日志请求处理器。<br>
	 */
	public final static AuditActionLoggerPublisher Default_AuditPerformaceAction_Loggerable = new AuditActionLoggerPublisher() {

		// No-op pair: start always returns null and end ignores its arguments. Callers must
		// therefore accept a null logger and hand it back to end unchanged.
		public void end(AuditActionLogger logger, Throwable error) {
		}

		public AuditActionLogger start(ActionInvocation actionInvocation, AuditActionLoggerConfigurer auditActionLoggerConfigurer) {
			return null;
		}

	};

	/**
	 * 开始记录日志。<br>
	 * <br>
	 * @param actionInvocation Action请求控制器线程对象
	 * @param auditActionLoggerConfigurer 系统日志配置信息
	 * @return 系统日志记录线程对象
	 */
	public AuditActionLogger start(ActionInvocation actionInvocation, AuditActionLoggerConfigurer auditActionLoggerConfigurer);

	/**
	 * 基于请求操作，当请求结束之后，记录该操作过程。<br>
	 * <br>
	 * @see com.belrarix.j2ee.framework.mvc.security.logger.TraceMethodParameterNames
	 * @param auditActionLogger audit Action logger
	 * @param error throwable
	 */
	public void end(AuditActionLogger auditActionLogger, Throwable error);

}
