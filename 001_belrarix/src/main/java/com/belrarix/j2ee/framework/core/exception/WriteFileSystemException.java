/*
 * System exception for failures while opening, writing, flushing or closing a file.
 */
package com.belrarix.j2ee.framework.core.exception;

/**
 * 写文件失败时抛出该异常
 */
public class WriteFileSystemException extends SystemException {

	private static final long serialVersionUID = 1L;

	public WriteFileSystemException(String message, Throwable cause) {
		super(message, cause);
	}

}
