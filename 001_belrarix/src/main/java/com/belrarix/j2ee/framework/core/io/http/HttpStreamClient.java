/*
 * Fetches a Java-serialized object from a URL with a parameterless POST and casts it to T.
 */
package com.belrarix.j2ee.framework.core.io.http;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.io.ObjectInputStream;

/**
 * 以POST请求远程服务器, 把返回的内容读为一个(Java序列化的)对象
 * @param <T> 返回对象的类型
 */
public class HttpStreamClient<T> {

	private String requestUrl;

	public HttpStreamClient() {
	}

	public HttpStreamClient(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	@SuppressWarnings("unchecked")
	public T readObject() {
		// Posts no form fields, so the capacity is 0. requestUrl is null when the no-argument
		// constructor was used.
		HttpPostClient client = new HttpPostClient(requestUrl, "UTF-8", 0);
		try {
			ObjectInputStream in = new ObjectInputStream(client.execute().getContent());
			try {
				// The cast is unchecked; a wrong type surfaces as ClassCastException only where
				// the caller uses the value.
				return (T) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		} finally {
			// Shuts the client down on every path, after the stream has been closed.
			client.shutdown();
		}
	}
}
