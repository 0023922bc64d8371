/*
 * Unchecked root of the framework's exceptions. It ties each exception to an OperationResult that
 * supplies the result code, message code and default message, plus optional arguments for
 * formatting that message.
 */
package com.belrarix.j2ee.framework.core.exception;

import com.belrarix.j2ee.framework.mvc.constants.OperationResult;

/**
 * 框架异常的基类(非受检异常), 携带操作结果 OperationResult 及消息参数
 */
public abstract class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final OperationResult operationResult;

	/**
	 * 结果消息的参数, 用于格式化(国际化)消息
	 */
	protected Object[] resultMessageArguments = new Object[0];

	/**
	 * @param operationResult 操作结果
	 * @param message 异常消息, 为null时取操作结果的默认消息
	 * @param cause 原始异常
	 */
	protected BaseException(OperationResult operationResult, String message, Throwable cause) {
		// A null message falls back to the result's default message.
		super(message == null ? operationResult.getMessageDefault() : message, cause);
		this.operationResult = operationResult;
	}

	public int getResultCode() {
		return operationResult.getResultCode();
	}

	public String getMessageCode() {
		return operationResult.getMessageCode();
	}

	public String getResultMessage() {
		// Always returns the result's default message, even when the constructor was given a
		// custom message; getMessage holds the custom one.
		return operationResult.getMessageDefault();
	}

	public Object[] getResultMessageArguments() {
		return resultMessageArguments;
	}

}
