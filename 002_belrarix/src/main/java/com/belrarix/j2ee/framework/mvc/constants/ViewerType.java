/*
 * Output kinds of a method context. Each pairs a MIME content type, a file extension, an inner
 * type name, and whether the result is written straight to the response.
 */
package com.belrarix.j2ee.framework.mvc.constants;

/**
 * 方法上下文(MvcMethodContext)的输出类型
 */
public enum ViewerType {

	Json("application/json", "json", "json", true),

	/**
	 * Html is the only kind with writeResponse false, because it forwards to a page instead.
	 */
	Html("text/html", "html", "html", false),

	Xml("text/xml", "xml", "xml", true),

	Stream("application/octet-stream", "dat", "stream", true);

	private String contentType;

	private String extension;

	private String innerType;

	private boolean writeResponse;

	private ViewerType(String contentType, String extension, String innerType, boolean writeResponse) {
		this.contentType = contentType;
		this.extension = extension;
		this.innerType = innerType;
		this.writeResponse = writeResponse;
	}

	public String getContentType() {
		return contentType;
	}

	public String getExtension() {
		return extension;
	}

	public String getInnerType() {
		return innerType;
	}

	/**
	 * 是否直接输出到Response(Html转向页面)
	 */
	public boolean isWriteResponse() {
		return writeResponse;
	}
}
