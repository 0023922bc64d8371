/*
 * Unchecked exception for program and resource failures. All of its constructors use the
 * runtime-error operation result.
 */
package com.belrarix.j2ee.framework.core.exception;

import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 系统异常(程序错误, 资源/网络失败等), 结果码为 System_Error
 */
public class SystemException extends BaseException {

	private static final long serialVersionUID = 1L;

	public SystemException(String message) {
		super(OperationResultConstants.FAILED_OPERATE_RUNTIME_ERROR, message, null);
	}

	public SystemException(String message, Throwable cause) {
		super(OperationResultConstants.FAILED_OPERATE_RUNTIME_ERROR, message, cause);
	}

	public SystemException(Throwable cause) {
		// Uses the cause's toString as the message. With a null cause the message falls back to
		// the result's default.
		super(OperationResultConstants.FAILED_OPERATE_RUNTIME_ERROR, cause == null ? null : cause.toString(), cause);
	}

}
