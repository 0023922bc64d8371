/*
 * Mutable holder for the outcome of one dispatch: the resolved configuration used, the request
 * body sent, the parameters forwarded and the headers returned by the target.
 */
package com.belrarix.j2ee.framework.dispatcher;

import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;

import java.util.Map;

import org.apache.http.Header;

/**
 * 一次分派的结果: 所用的配置, 发送的参数, 返回的响应头与内容
 */
public class RequestDispatchContext {

	private DispatchConfigurer dispatcherConfigurer;
	private String dispatchedRequestContent;
	/**
	 * Values are arrays because one parameter name can carry several values, as in a servlet
	 * request parameter map.
	 */
	private Map<String, String[]> requestDispatchedParameters;
	/**
	 * Apache HttpClient headers taken from the dispatched response; null until set.
	 */
	private Header[] responseDispatchedHeaders;

	public DispatchConfigurer getDispatcherConfigurer() {
		return dispatcherConfigurer;
	}

	public void setDispatcherConfigurer(DispatchConfigurer dispatcherConfigurer) {
		this.dispatcherConfigurer = dispatcherConfigurer;
	}

	public String getDispatchedRequestContent() {
		return dispatchedRequestContent;
	}

	public void setDispatchedRequestContent(String dispatchedRequestContent) {
		this.dispatchedRequestContent = dispatchedRequestContent;
	}

	public Map<String, String[]> getRequestDispatchedParameters() {
		return requestDispatchedParameters;
	}

	public void setRequestDispatchedParameters(Map<String, String[]> requestDispatchedParameters) {
		this.requestDispatchedParameters = requestDispatchedParameters;
	}

	public Header[] getResponseDispatchedHeaders() {
		return responseDispatchedHeaders;
	}

	public void setResponseDispatchedHeaders(Header[] responseDispatchedHeaders) {
		this.responseDispatchedHeaders = responseDispatchedHeaders;
	}
}
