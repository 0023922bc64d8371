/*
 * Single-use GET client built on a fresh DefaultHttpClient. execute returns the raw response with
 * its status code and leaves the connection for the caller to release with shutdown.
 * executeContent returns the body as UTF-8 text on status 200 and always shuts down afterwards, so
 * the instance cannot be reused after it.
 */
package com.belrarix.j2ee.framework.core.io.http;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.NetworkDisconnectSystemException;

import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 以GET形式请求远程服务器
 */
public class HttpGetClient {

	private HttpClient client;

	private HttpGet httpGet;

	private String requestUrl;

	public HttpGetClient(String requestUrl) {
		this.client = new DefaultHttpClient();
		this.requestUrl = requestUrl;
		this.httpGet = new HttpGet(requestUrl);
		// Default read timeout is 15000 ms. The connection timeout keeps the library default
		// unless setConnectionTimeout is called.
		setHttpMethodTimeout(15000);
	}

	/**
	 * @param connectionTimeout 建立连接的超时时间, 毫秒
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		// Settings apply to requests executed afterwards, so call the timeout setters before
		// execute.
		client.getParams().setIntParameter("http.connection.timeout", connectionTimeout);
	}

	/**
	 * @param httpMethodTimeout 等待返回数据的超时时间, 毫秒
	 */
	public void setHttpMethodTimeout(int httpMethodTimeout) {
		client.getParams().setIntParameter("http.socket.timeout", httpMethodTimeout);
	}

	/**
	 * For executing client
	 * @return 返回的内容及状态码
	 */
	public HttpResponseEntity execute() {
		try {
			HttpResponse response = client.execute(httpGet);
			return new HttpResponseEntity(response, response.getEntity(), response.getStatusLine().getStatusCode());
		} catch (ConnectException connectException) {
			throw new NetworkDisconnectSystemException("Sorry, Cannot connect to " + requestUrl, connectException);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * 返回状态码不是200时抛出异常
	 * @return 返回的文本内容
	 */
	public String executeContent() {
		try {
			HttpResponseEntity entity = execute();
			// For example, a 404 throws here. Because it is already a BaseException, the catch
			// below rethrows it unchanged rather than wrapping it.
			if (entity.getStatusCode() != 200) {
				throw new NetworkDisconnectSystemException("Sorry, Cannot connect to " + requestUrl + "! Returned status code :"
						+ entity.getStatusCode(), null);
			}
			// The body is decoded as UTF-8, whatever charset the response declares.
			return EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		} finally {
			// Runs on success and failure alike, so the connection manager is closed and the
			// client cannot execute again.
			shutdown();
		}
	}

	/**
	 * Close connection
	 */
	public void shutdown() {
		try {
			// A failure while closing is deliberately ignored so it cannot hide the outcome of the
			// request.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {// 此处无需报错
		}
	}
}
