/*
 * Builds an audit logger when an action request starts, completes it from the request and its
 * outcome when the request ends, and publishes it as an application event for listeners to store.
 * start creates the logger from the configurer and marks it Success; end records any error, the
 * traced parameters and the method, calls endLogger, then publishes. Both steps swallow their own
 * failures so logging never breaks the request, and the ignore flag makes start return null and
 * stops publishing.
 */
package com.belrarix.j2ee.framework.mvc.security.logger.publish;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.core.exception.BaseException;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLogger;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLoggerConfigurer;
import com.belrarix.j2ee.framework.mvc.security.logger.LoggerStatus;
import com.belrarix.j2ee.framework.mvc.security.logger.listener.AuditActionLoggerApplicationEvent;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.interceptor.MvcWebActionController;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 系统请求操作日志发布抽象类。<br>
 */
public class AbstractAuditActionLoggerPublisher implements AuditActionLoggerPublisher, ApplicationContextAware {

	private boolean ignoreAuditActionLogger;

	private ApplicationContext applicationContext;

	/**
	 * A null logger means start was skipped or failed, so nothing is completed or published.
	 */
	public void end(AuditActionLogger auditActionLogger, Throwable error) {
		if (TypeChecker.isNull(auditActionLogger)) {
			return;
		}
		this.toEndAuditActionLogger(auditActionLogger, error);
		// 日志记录
		this.traceLogger(auditActionLogger);
	}

	/**
	 * 记录对应的日志。<br>
	 * @param record 日志记录
	 */
	private void traceLogger(AuditActionLogger record) {
		// 系统日志如果被忽略，则无需记录它
		if (this.ignoreAuditActionLogger) {
			return;
		}
		AuditActionLoggerApplicationEvent auditActionLoggerApplicationEvent = new AuditActionLoggerApplicationEvent(this.applicationContext, record,
				MvcSecurityActionContextUtils.getWebUser());
		// Runs even if filling in the record threw, so the record goes out with whatever fields
		// were set before the failure.
		this.applicationContext.publishEvent(auditActionLoggerApplicationEvent);
	}

	/**
	 * 设置监听记录类的相关属性值。<br>
	 * @param record 日志记录类
	 * @param error 异常信息
	 */
	private void toEndAuditActionLogger(AuditActionLogger record, Throwable error) {
		try {
			if (!TypeChecker.isNull(error)) {
				// Any throwable is converted first so its result code and message can be read; the
				// joined code/message/text is cut by the shared length helper, with a '......'
				// marker.
				BaseException exception = ExceptionUtils.convertThrowableToBaseException(error);
				record.setErrorReason(StringUtils.getStringContextWithinLength(exception.getResultCode() + "/" + exception.getResultMessage() + "/"
						+ exception.getMessage(), 2.5, 2500, "......"));
				// Only failure result codes switch the status away from Success and replace the
				// short reason with the stack trace; other codes keep Success and the short
				// reason.
				if (OperationResultConstants.isFailureCode(exception.getResultCode())) {
					// 如果是失败自定义状态码，则判断为失败
					record.setLoggerStatus(LoggerStatus.Failure);
					String errorMsg = StringUtils.getStringContextWithinLength(ExceptionUtils.printThrowableStack(error), 2.5, 2500, "......");
					// For an ApplicationException only the first line of the trace is kept,
					// splitting on CR or LF, so the exception's class name and message remain
					// without the stack frames.
					if (errorMsg.startsWith(ApplicationException.class.getName())) {
						errorMsg = errorMsg.split("\r|\n")[0];
					}
					record.setErrorReason(errorMsg);
				}
			}
			record.setMethodParameters(this.getMethodTraceParameterValues());
			// Overwrites the method name that start took from the HTTP request with the action
			// context's method name.
			record.setMethod(ActionContextUtils.getActionMethodName());
			record.endLogger();
		} catch (Throwable e) {
			// 日志记录失败不影响请求处理
		}
	}

	/**
	 * 开始记录日志。<br>
	 * @param actionInvocation Action请求控制器线程对象
	 * @param auditActionLoggerConfigurer 系统日志配置信息
	 * @return 系统日志记录线程对象
	 */
	public AuditActionLogger start(ActionInvocation actionInvocation, AuditActionLoggerConfigurer auditActionLoggerConfigurer) {
		if (this.ignoreAuditActionLogger) {
			return null;
		}
		try {
			// Any failure here, such as an unknown class name or a class that does not implement
			// the interface, is swallowed and null is returned, so the request goes on without a
			// log.
			AuditActionLogger auditActionLogger = (AuditActionLogger) ConstructorUtils.newInstance(auditActionLoggerConfigurer.getAuditActionLoggerClass());
			auditActionLogger.setApplicationName(auditActionLoggerConfigurer.getApplicationName());
			auditActionLogger.setActionName(actionInvocation.getAction().getClass().getName());
			auditActionLogger.setMethod(MvcWebActionController.getMethodNameByRequest(ActionContextUtils.getHttpRequest()));
			auditActionLogger.setLoggerStatus(LoggerStatus.Success);
			return auditActionLogger;
		} catch (Throwable e) {
			// 日志记录失败不影响请求处理
			return null;
		}
	}

	/**
	 * 获取当前调用方法的参数名和对应的参数值列表。<br>
	 * 功能描述:<br>
	 * 根据在方法上@TraceMethodParameterNames(parameterNames="o1,o2")注释，<br>
	 * 多个参数名用逗号或分号区分,<br>
	 * 注意此配置区分大小写，写什么样的大小写就取什么样的参数名。<br>
	 * <br>
	 * @return String value e.g. pv1=1&pv2=2&pv3=3&
	 */
	protected String getMethodTraceParameterValues() {
		// 获取在当前方法获取指定的配置参数
		String traceParameterNames = ActionContextUtils.getMethodTraceParameterNames();
		if (TypeChecker.isEmpty(traceParameterNames)) {
			return "";
		}
		StringBuffer paramValues = new StringBuffer(500);
		// Each non-empty name adds name=value&, with the value defaulting to an empty string, so
		// 'a,b;c' with only a=1 sent gives 'a=1&b=&c=&', trailing ampersand included.
		for (String name : StringUtils.splitBySeparators(traceParameterNames, ",", ";")) {
			if (!TypeChecker.isEmpty(name)) {
				paramValues.append(name + "=" + ActionContextUtils.getHttpParameter(name, ""));
				paramValues.append("&");
			}
		}
		return paramValues.toString();
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * 是否忽略记录操作日志，默认为不忽略。<br>
	 * @param ignoreAuditActionLogger true/false
	 */
	public void setIgnoreAuditActionLogger(String ignoreAuditActionLogger) {
		// Only strings that TypeChecker.isSpecialTrue accepts turn logging off; any other value
		// leaves it on.
		this.ignoreAuditActionLogger = TypeChecker.isSpecialTrue(ignoreAuditActionLogger);
	}

}
