/*
 * Serializable header for stream output that holds a result code, a message code and a message,
 * fixed at construction. MvcMethodContextFormatStreamText stores one under the "stream-header"
 * key.
 */
package com.belrarix.j2ee.framework.mvc.utils;

import java.io.Serializable;

/**
 * 流输出结果的头部(stream-header): 结果码及消息
 */
public class StreamResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int resultCode;

	private String messageCode;

	private String message;

	public StreamResult(int resultCode, String messageCode, String message) {
		this.resultCode = resultCode;
		this.messageCode = messageCode;
		this.message = message;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public String getMessage() {
		return message;
	}
}
