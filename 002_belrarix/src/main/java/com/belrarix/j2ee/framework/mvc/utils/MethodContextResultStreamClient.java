package com.belrarix.j2ee.framework.mvc.utils;

import com.belrarix.j2ee.framework.core.io.http.HttpStreamClient;

import java.util.Map;

public class MethodContextResultStreamClient<T> extends HttpStreamClient<Map<String, Object>> {

	public MethodContextResultStreamClient(String url) {
		super(url);
	}

	/**
	 * Response Struct Example, All of The Other Values in The Map are Context Values
	 * <code>
	 *  Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("stream-header", <StreamResult>);
		paramMap.put("body",<T>);
		paramMap.put("[ANY]",<T>);
	 * </code>
	 */
	public MethodContextResultStreamClient() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> readObject() {
		// Caches the response map. The getters read only this cache, so calling them before
		// readObject throws NullPointerException.
		webServiceResultMap = (Map<String, Object>) super.readObject();
		return webServiceResultMap;
	}

	public StreamResult getStreamResult() {
		return (StreamResult) webServiceResultMap.get("stream-header");
	}

	@SuppressWarnings("unchecked")
	public T getBody() {
		return (T) webServiceResultMap.get("body");
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(String key, Class<T> targetClass) {
		return (T) webServiceResultMap.get(key);
	}

	public Object getValue(String key) {
		return webServiceResultMap.get(key);
	}

	private Map<String, Object> webServiceResultMap = null;
}
