/*
 * Final outcome of a logged request, each constant carrying a one-letter code through getStatus.
 */
package com.belrarix.j2ee.framework.mvc.security.logger;

/**
 * 请求（Action)执行操作日志记录状态枚举类。<br>
 */
public enum LoggerStatus {

	Success("S"), Failure("F");

	private String status;

	LoggerStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
