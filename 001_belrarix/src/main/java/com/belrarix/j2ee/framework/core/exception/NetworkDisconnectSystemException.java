/*
 * System exception marking a failure to reach a remote address. It keeps the runtime-error result
 * of its parent.
 */
package com.belrarix.j2ee.framework.core.exception;

/**
 * 网络连接失败时抛出该异常
 */
public class NetworkDisconnectSystemException extends SystemException {

	private static final long serialVersionUID = 1L;

	public NetworkDisconnectSystemException(String message, Throwable cause) {
		super(message, cause);
	}

}
