package com.belrarix.j2ee.framework.mvc.security.logger;

/**
 * 执行控制器请求(Action)操作日志接口。<br>
 * <br>
 * 本类提供一种规则，以方便分析程序应用的相应行为日志记录<br>
 * <br>
 * 本接口对象在请求开始时由日志发布器创建；在请求结束后调用endLogger方法。<br>
 */
public interface AuditActionLogger {

	/**
	 * Action name
	 * @param actionName String
	 */
	public void setActionName(String actionName);

	/**
	 * Method
	 * @param method String
	 */
	public void setMethod(String method);

	/**
	 * 日志请求结束记录操作
	 */
	public void endLogger();

	/**
	 * 日志方法请求参数记录
	 * @param methodParameters 方法请求参数记录
	 */
	public void setMethodParameters(String methodParameters);

	/**
	 * 日志请求状态记录
	 * @param loggerStatus 日志请求状态
	 */
	public void setLoggerStatus(LoggerStatus loggerStatus);

	/**
	 * 日志请求附加说明信息记录
	 * @param loggerStatusReason 日志请求附加说明信息
	 */
	public void setErrorReason(String loggerStatusReason);

	/**
	 * 设置Web应用程序名称
	 * @param applicationName 应用程序名称
	 */
	public void setApplicationName(String applicationName);

}
