/*
 * Single-use form POST client. Parameters are collected with addParameter and URL-encoded in the
 * given charset when execute runs. The caller must call shutdown to release the connection once
 * the response is read.
 */
package com.belrarix.j2ee.framework.core.io.http;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.NetworkDisconnectSystemException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 以表单形式(POST)请求远程服务器
 */
public class HttpPostClient {

	private HttpClient client;

	private HttpPost httpPost;

	private String charset;

	private String requestUrl;

	private List<NameValuePair> parameters;

	public HttpPostClient(String requestUrl, String charset, int parameterCapacity) {
		this.client = new DefaultHttpClient();
		this.requestUrl = requestUrl;
		this.httpPost = new HttpPost(requestUrl);
		this.charset = charset;
		// The capacity is only a sizing hint; more parameters can still be added.
		this.parameters = new ArrayList<NameValuePair>(parameterCapacity);
		// Read timeout of 15000 ms. The connection timeout stays at the library default.
		client.getParams().setIntParameter("http.socket.timeout", 15000);
	}

	/**
	 * 添加表单参数, 同名参数可添加多次
	 */
	public void addParameter(String name, String value) {
		// Keeps insertion order, so parameters are sent in the order they were added.
		parameters.add(new BasicNameValuePair(name, value));
	}

	/**
	 * For executing client
	 * @return 返回的内容及状态码
	 */
	public HttpResponseEntity execute() {
		try {
			// The entity is built at execute time, so only parameters added before this call are
			// sent. An unsupported charset name fails here.
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, charset));
			HttpResponse response = client.execute(httpPost);
			return new HttpResponseEntity(response, response.getEntity(), response.getStatusLine().getStatusCode());
		} catch (ConnectException connectException) {
			// A refused connection is reported as NetworkDisconnectSystemException with the URL;
			// other failures go through the general conversion.
			throw new NetworkDisconnectSystemException("Sorry, Cannot connect to " + requestUrl, connectException);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Close connection
	 */
	public void shutdown() {
		try {
			client.getConnectionManager().shutdown();
		} catch (Exception e) {// 此处无需报错
		}
	}
}
