/*
 * Sends a string body by HTTP POST to one fixed URL and returns the response, either as an entity
 * or as text. The constructor builds the client and the single post object that every call reuses,
 * so headers and content type set beforehand apply to each send. executeContent and
 * executeContentWithoutExp shut the client down after one request, so an instance serves a single
 * call through them.
 */
package com.belrarix.j2ee.framework.core.io.http;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.NetworkDisconnectSystemException;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 流形式请求远程服务器获取数据，可实现数据的中转发送
 *
 */
public class HttpContentBodyRequestClient {
	

	private HttpClient client;
	
	private HttpPost httpPost;
	
	private String charset;
	
	/**
	 * Empty by default, which leaves Content-Type unset on the request unless setContentType is
	 * called.
	 */
	private String contentType="";
	
	private String requestUrl;

	/**
	 * for constructor
	 * @param requestUrl
	 * @param charset
	 */
	public HttpContentBodyRequestClient(String requestUrl, String charset) {
		this.client = new DefaultHttpClient();
		this.requestUrl = requestUrl;
		this.httpPost = new HttpPost(this.requestUrl);
		this.charset=charset;
		// 15000 ms, that is 15 seconds of socket read timeout, unless it is changed later.
		setConnectionTimeout(15000);
	}
	
	/**
	 * for header info
	 * @param key
	 * @param value
	 */
	public void addHeader(String key,String value) {
		// Appends another header even if one with this name exists; setHeader below replaces it
		// instead.
		httpPost.addHeader(key, value);
	}
	
	
	/**
	 * for header info
	 * @param key
	 * @param value
	 */
	public void setHeader(String key,String value) {
		httpPost.setHeader(key, value);
	}

	/**
	 * for socket time out
	 * @param connectionTimeout
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		// Sets the socket read timeout in milliseconds through the client's parameter map;
		// connection setup is governed by a different key.
		client.getParams().setIntParameter("http.socket.timeout", connectionTimeout);
	}
	
	/**
	 * For executing client
	 * @param content
	 * @return
	 */
	public HttpResponseEntity execute(String content) {
		try {
			StringEntity se=new StringEntity(content, charset);
			// Replaces the body of the shared post, so a later call sends only its own content.
			httpPost.setEntity(se);
			if(!TypeChecker.isEmpty(getContentType(charset))) {
				httpPost.setHeader("Content-Type", getContentType(charset));
			}
			HttpResponse response= client.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any code other than 200, including other 2xx codes, counts as a failure; the thrown
			// exception is caught below and converted by ExceptionUtils.
			if (statusCode!=200) {
				throw new RuntimeException("Sorry, Cannot connect to "+requestUrl+"! Returned status code :"+statusCode);
			}
			return new HttpResponseEntity(response,response.getEntity(),statusCode);
		} catch (ConnectException connectException) {
			// Refused or failed connections get their own exception type, so callers can tell a
			// network loss apart from other errors.
			throw new NetworkDisconnectSystemException("Sorry, Cannot connect to "+requestUrl,connectException);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		} 
	}
	
	/**
	 * Handle exception by entity
	 * For executing client
	 * @param content
	 * @return
	 */
	public String executeContent(String content) {
		try {
			HttpResponseEntity entity = execute(content);
			try {
				// The body is read before the finally block shuts the client down; the instance
				// cannot send again afterward.
				return EntityUtils.toString(entity, charset);
			} catch (Exception e) {
				throw ExceptionUtils.convertThrowableToBaseException(e);
			}
		} finally {
			shutdown();
		}
	}
	
	/**
	 * for execute content without exception
	 * @param content
	 * @return
	 */
	public String executeContentWithoutExp(String content) {
		try {
			// Any failure, from connecting to reading, yields an empty string, so an empty reply
			// and a failure look the same.
			HttpResponseEntity entity = execute(content);
			return EntityUtils.toString(entity, charset);
		} catch (Exception e) {
		} finally {
			shutdown();
		}
		return "";
	}
	
	protected String getContentType(String charset) {
		// The charset argument is not used here; the stored content type is returned as set.
		return contentType;
	}
	
	public void setContentType(String s) {
		contentType=s;
	}

	/**
	 * Close connection 
	 */
    public void shutdown() {
     	try {
     		// Releases the connection manager; errors are dropped because this runs in finally
     		// blocks after the result or exception is already decided.
     		client.getConnectionManager().shutdown();
     	}catch(Exception e) {// 此处无需报错
     	}
    }
    
}
