/*
 * Wraps a response body so callers can read the content while still reaching the status code and
 * headers of the response it came from.
 */
package com.belrarix.j2ee.framework.core.io.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * HTTP 请求返回的内容, 同时持有响应(头信息)和状态码
 */
public class HttpResponseEntity extends HttpEntityWrapper {

	private HttpResponse httpResponse;

	private int statusCode;

	public HttpResponseEntity(HttpResponse httpResponse, HttpEntity httpEntity, int statusCode) {
		// Content, length and type calls are delegated to the wrapped entity.
		super(httpEntity);
		this.httpResponse = httpResponse;
		this.statusCode = statusCode;
	}

	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @param name 头名称
	 * @return 第一个同名头的值, 没有时为 null
	 */
	public String getHeaderValue(String name) {
		Header header = httpResponse.getFirstHeader(name);
		// With repeated headers only the first one's value is returned.
		return header == null ? null : header.getValue();
	}
}
