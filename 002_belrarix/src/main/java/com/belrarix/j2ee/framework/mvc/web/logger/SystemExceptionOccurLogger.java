/*
 * Single-method callback that receives a BaseException to record.
 */
package com.belrarix.j2ee.framework.mvc.web.logger;

import com.belrarix.j2ee.framework.core.exception.BaseException;

/**
 * 系统异常发生时的记录器
 */
public interface SystemExceptionOccurLogger {

	void log(BaseException exception);
}
