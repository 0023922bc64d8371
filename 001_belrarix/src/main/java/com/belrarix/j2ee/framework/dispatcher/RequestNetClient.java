/*
 * Relays a servlet request to the URL in a DispatchConfigurer as an HTTP POST and writes the
 * remote answer back to the servlet response. dispatch runs the whole path. A cache chosen by the
 * system_function_subFunction key may answer first. Otherwise the parameters are posted and the
 * status and headers are copied. For downloads the body stream is copied raw. For text, the body
 * passes through the matching listeners, is cached and is then written. The resulting text goes
 * onto the shared RequestDispatchContext. The HttpPostClient is held in a field per dispatch and
 * shut down afterwards.
 */
package com.belrarix.j2ee.framework.dispatcher;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.http.HttpPostClient;
import com.belrarix.j2ee.framework.core.io.http.HttpResponseEntity;
import com.belrarix.j2ee.framework.core.io.xml.XmlWriter;
import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.dispatcher.header.RequestDispatchResponseHeaderResolver;
import com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache;
import com.belrarix.j2ee.framework.dispatcher.listener.RequestDispatchListener;
import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;

import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.util.EntityUtils;
import org.springframework.util.FileCopyUtils;

/** 
 * http请求分发客户端工具
 */
public class RequestNetClient {
	
	/**
	 * The configurer is also set on the context, so later readers of the context see the same
	 * dispatch settings.
	 */
	public RequestNetClient(DispatchConfigurer dispatchConfigurer , RequestDispatchContext requestDispatchContext) {
		super();
		this.dispatchConfigurer = dispatchConfigurer;
		this.requestDispatchContext = requestDispatchContext;
		this.requestDispatchContext.setDispatcherConfigurer(dispatchConfigurer);
	}

	/**
	 * Replaces the listener list with the given one rather than adding to it. The same holds for
	 * the cache list below.
	 */
	public void addRequestDispatchListeners(List<RequestDispatchListener> requestDispatchListeners) {
		this.requestDispatchListeners = requestDispatchListeners;
	}
	
	public void addRequestDispatchExecuteCaches(List<RequestDispatchExecuteCache> requestDispatchExecuteCaches) {
		this.requestDispatchExecuteInterceptors = requestDispatchExecuteCaches;
	}

	/**
	 * The context gets content only when the dispatch succeeds. On failure doDispatchExecute
	 * throws and nothing is stored.
	 */
	public void dispatch(HttpServletRequest request, Map<String, String[]> requestParameters, HttpServletResponse response) {
		requestDispatchContext.setDispatchedRequestContent(doDispatchExecute(request, requestParameters, response));
	}
	
	private String doDispatchExecute(HttpServletRequest request, Map<String, String[]> requestParameters, HttpServletResponse response) {
		try {
			// the cache answers before the remote system is asked
			RequestDispatchExecuteCache requestDispatchExecuteCache = findRequestDispatchExecuteInterceptor();
			String cacheKey = requestDispatchExecuteCache.getCacheKey(request, requestParameters, dispatchConfigurer);
			// Downloads skip the cache completely. A cache entry holding null falls through to the
			// remote call, the same as a miss.
			String cachedContent = dispatchConfigurer.isResourceDownloaded() || !requestDispatchExecuteCache.hasCache(cacheKey) ? null : (String) requestDispatchExecuteCache.get(cacheKey);
			if (!TypeChecker.isNull(cachedContent)) {
				// A cache hit writes the stored text in the configured charset. No remote call is
				// made, so no remote headers or status are copied.
				response.setCharacterEncoding(dispatchConfigurer.getCharset());
				response.getWriter().write(cachedContent);
				response.getWriter().flush();
				return cachedContent;
			}
			HttpResponseEntity httpResponseEntity = buildHttpClientConnection(request, requestParameters);
			// Headers must be prepared before the body is written. That step calls
			// response.reset(), which would discard any buffered output, and headers cannot change
			// once the body commits the response.
			prepareResponseStatusAndHeaders(httpResponseEntity, response, requestParameters);
			if (dispatchConfigurer.isResourceDownloaded()) {
				return writeStreamToResponse(request, httpResponseEntity, response);
			} else {
				return writeContentToResponse(request, requestParameters, httpResponseEntity, response);
			}
		} catch (Exception e) {
			// The failure is logged with the target URL and rethrown as the framework's base
			// exception. The finally block still shuts the client down.
			LOGGER.error(new StringBuilder("The request dispatcher execute error! Url:").append(dispatchConfigurer.getUrl()).toString(), e);
			throw ExceptionUtils.convertThrowableToBaseException(e);
		} finally {
			close();
		}
	}
	
	private String writeContentToResponse(HttpServletRequest request, Map<String, String[]> requestParameters, HttpResponseEntity httpResponseEntity, HttpServletResponse response) throws Exception {
		String dispatchedResponseContent = captureContentCachedBeforeDispatch(request, requestParameters, httpResponseEntity, response);
		Writer writer = response.getWriter();
		writer.write(dispatchedResponseContent);
		writer.flush();
		writer.close();
		return dispatchedResponseContent;
	}
	
	/**
	 * Looks up the same key as doDispatchExecute. A non-null cached value wins even though the
	 * remote body was already fetched. Otherwise the body after the listeners have run is stored
	 * under that key.
	 */
	private String captureContentCachedBeforeDispatch(HttpServletRequest request, Map<String, String[]> requestParameters, HttpResponseEntity httpResponseEntity, HttpServletResponse response) throws Exception {
		RequestDispatchExecuteCache requestDispatchExecuteCacheInterceptor = findRequestDispatchExecuteInterceptor();
		String cacheKey = requestDispatchExecuteCacheInterceptor.getCacheKey(request, requestParameters, dispatchConfigurer);
		if(requestDispatchExecuteCacheInterceptor.hasCache(cacheKey)){
			String content = (String) requestDispatchExecuteCacheInterceptor.get(cacheKey);
			if(!TypeChecker.isNull(content)){
				return content;
			}
		}
		String content = captureRequestContentBeforeDispatch(request, requestParameters, httpResponseEntity, response);
		requestDispatchExecuteCacheInterceptor.store(cacheKey, content);
		return content;
	}

	private String captureRequestContentBeforeDispatch(HttpServletRequest request, Map<String, String[]> requestParameters, HttpResponseEntity httpResponseEntity, HttpServletResponse response) throws Exception {
		// The whole remote body is decoded into one string in the configured charset before any
		// listener sees it.
		String dispatchedResponseContent = EntityUtils.toString(httpResponseEntity, Charset.forName(dispatchConfigurer.getCharset()));
		return executeRequestDispatchListener(request, requestParameters,
				matchesHttpRequestDispatchListeners(), dispatchedResponseContent);
	}
	
	/**
	 * Listeners form a chain in list order, each getting the previous output. With A then B the
	 * result is B applied to A's output. An empty list returns the body unchanged.
	 */
	private String executeRequestDispatchListener(HttpServletRequest request, Map<String, String[]> requestParameters,
			List<RequestDispatchListener> listeners, String content) {
		for (RequestDispatchListener listener : listeners) {
			content = listener.execute(request, requestParameters, dispatchConfigurer, content);
		}
		return content;
	}

	/**
	 * Runs four lookups, from most specific to most generic, matching each listener's
	 * applicationSystemName_function_subFunction expression against a key. Example: system crm,
	 * function query and subFunction list give crm_query_list, crm_query_ALL, crm_ALL_ALL and
	 * ALL_ALL_ALL. Specific listeners therefore change the body before wildcard ones.
	 * String.valueOf turns a null system name into the text null.
	 */
	@SuppressWarnings("unchecked")
	private List<RequestDispatchListener> matchesHttpRequestDispatchListeners() {
		List<RequestDispatchListener> requestDispatchMatches = new ArrayList<RequestDispatchListener>(5);
		String key = new StringBuilder(String.valueOf(dispatchConfigurer.getSystemAppName()))
				.append("_")
				.append(dispatchConfigurer.getFunction())
				.append("_")
				.append(StringUtils.trimToEmpty(dispatchConfigurer.getSubFunction()))
				.toString();
		requestDispatchMatches.addAll(CollectionsUtil.find(
				requestDispatchListeners,
				"${applicationSystemName+ '_'+ function + '_' + subFunction}",
				key));

		key = new StringBuilder(String.valueOf(dispatchConfigurer.getSystemAppName()))
				.append("_")
				.append(dispatchConfigurer.getFunction())
				.append("_")
				.append("ALL")
				.toString();
		requestDispatchMatches.addAll(CollectionsUtil.find(
				requestDispatchListeners,
				"${applicationSystemName+ '_'+ function + '_' + subFunction}",
				key));

		key = new StringBuilder(String.valueOf(dispatchConfigurer.getSystemAppName()))
				.append("_")
				.append("ALL")
				.append("_")
				.append("ALL")
				.toString();
		requestDispatchMatches.addAll(CollectionsUtil.find(
				requestDispatchListeners,
				"${applicationSystemName+ '_'+ function + '_' + subFunction}",
				key));

		key = new StringBuilder("ALL")
				.append("_")
				.append("ALL")
				.append("_")
				.append("ALL")
				.toString();
		requestDispatchMatches.addAll(CollectionsUtil.find(
				requestDispatchListeners,
				"${applicationSystemName+ '_'+ function + '_' + subFunction}",
				key));
		return requestDispatchMatches;
	}
	
	/**
	 * Unlike listener matching, only the exact key is tried, with no ALL fallback. When nothing
	 * matches, the RequestDispatchExecuteCache_Nothing constant is returned, so callers skip a
	 * null check.
	 */
	@SuppressWarnings("unchecked")
	private RequestDispatchExecuteCache findRequestDispatchExecuteInterceptor() {
		String keyValue = new StringBuilder(String.valueOf(dispatchConfigurer.getSystemAppName()))
			.append("_")
			.append(dispatchConfigurer.getFunction())
			.append("_")
			.append(StringUtils.trimToEmpty(dispatchConfigurer.getSubFunction())).toString();
		RequestDispatchExecuteCache requestDispatchExecuteInterceptor = CollectionsUtil.findOne(
				requestDispatchExecuteInterceptors, 
				"${applicationSystemName+ '_'+ function + '_' + subFunction}", 
				keyValue);
        if(TypeChecker.isNull(requestDispatchExecuteInterceptor)){
        	return RequestDispatchExecuteCache.RequestDispatchExecuteCache_Nothing;
        }
		return requestDispatchExecuteInterceptor;
	}

	@SuppressWarnings("unused")
	private String getStreamCachedBeforeDispatch(HttpServletRequest request, Map<String, String[]> requestParameters, HttpResponseEntity httpResponseEntity, HttpServletResponse response) throws Exception {
		RequestDispatchExecuteCache requestDispatchExecuteCacheInterceptor = findRequestDispatchExecuteInterceptor();
		String cacheKey = requestDispatchExecuteCacheInterceptor.getCacheKey(request, requestParameters, dispatchConfigurer);
		if(requestDispatchExecuteCacheInterceptor.hasCache(cacheKey)){
			return (String) requestDispatchExecuteCacheInterceptor.get(cacheKey);
		}
		String content = captureRequestContentBeforeDispatch(request, requestParameters, httpResponseEntity, response);
		requestDispatchExecuteCacheInterceptor.store(cacheKey, content);
		return content;
	}
	
	private String writeStreamToResponse(HttpServletRequest request, HttpResponseEntity httpResponseEntity, HttpServletResponse response) throws Exception {
		// Spring's FileCopyUtils.copy streams the raw body to the servlet output and closes both
		// streams. The returned text is only a small XML note under root output, naming the
		// downloaded resource, and it becomes the context content.
		FileCopyUtils.copy(httpResponseEntity.getContent(), response.getOutputStream());
		XmlWriter xmlWriter = new XmlWriter();
		xmlWriter.addRootElement("output");
		xmlWriter.addElement("body");
		xmlWriter.addElementText(new StringBuilder("[Download Resource:").append(getResourceNameDownloaded(request, httpResponseEntity))
				.append("]").toString());
		return xmlWriter.toXmlText();
	}

	/**
	 * Only the literal prefix inline;filename= is removed, so inline;filename=report.pdf yields
	 * report.pdf. A missing or empty header yields an empty name.
	 */
	private String getResourceNameDownloaded(HttpServletRequest request, HttpResponseEntity httpEntity) {
		String attachedFileName = httpEntity.getHeaderValue("Content-disposition");
		if (TypeChecker.isEmpty(attachedFileName)) {
			return "";
		}
		return StringUtils.remove(attachedFileName, "inline;filename=");
	}

	private HttpResponseEntity buildHttpClientConnection(HttpServletRequest request, Map<String, String[]> requestParameters) {
		// Kept in a field so that close() can shut it down. The third argument grows with the
		// parameter count: 4 parameters give (int)(4 * 1.25 + 1) = 6.
		httpPostClient = new HttpPostClient(dispatchConfigurer.getUrl(), dispatchConfigurer.getCharset(), (int) (requestParameters.size() * 1.25 + 1));
		LOGGER.info(new StringBuilder("The dispatched url:").append(dispatchConfigurer.getUrl()).toString());

		prepareHttpParameters(httpPostClient, request, requestParameters);
		return httpPostClient.execute();
	}

	private void close() {
		if (TypeChecker.isNull(httpPostClient)) {
			return;
		}
		httpPostClient.shutdown();
	}

	private void prepareHttpParameters(HttpPostClient client, HttpServletRequest request, Map<String, String[]> requestParameters) {
		// The original map is recorded on the context first. Each value of a multi-valued
		// parameter is posted as its own parameter and logged at info level, so ids with values 1
		// and 2 is sent twice.
		requestDispatchContext.setRequestDispatchedParameters(requestParameters);
		for (String parameterName : requestParameters.keySet()) {
			for(String value : requestParameters.get(parameterName)) {
				LOGGER.info(new StringBuilder("Request Parameter- Name:").append(parameterName).append(" Value:").append(value)
						.toString());
				client.addParameter(parameterName, StringUtils.trimToEmpty(value));
			}
		}
	}

	private void prepareResponseStatusAndHeaders(HttpResponseEntity httpEntity, HttpServletResponse response, Map<String, String[]> requestParameters) {
		try {
			// Clears the headers, status and buffer set earlier. The servlet API rejects a reset
			// once the response is committed.
			response.reset();
			response.resetBuffer();
			requestDispatchContext.setResponseDispatchedHeaders(httpEntity.getHttpResponse().getAllHeaders());
			for (Header header : httpEntity.getHttpResponse().getAllHeaders()) {
				// Content-Length is forwarded in both modes and Transfer-Encoding never is,
				// because both checks run before the download branch.
				if ("Content-Length".equalsIgnoreCase(header.getName())) {
					response.setContentLength(NumberUtils.parseInt(header.getValue()));
					continue;
				} else if ("Transfer-Encoding".equalsIgnoreCase(header.getName())) {
					continue;
				}
				if (dispatchConfigurer.isResourceDownloaded()) {
					// a download only forwards the Content-disposition header and skips the header resolvers
					if ("Content-disposition".equalsIgnoreCase(header.getName())) {
						response.setHeader(header.getName(), header.getValue());
						// Returning also skips the remaining headers and the header resolvers. The
						// finally block still copies a status other than 200.
						return;
					}
					continue;
				} else {
					// Any other header is copied unless its name occurs as a case-sensitive
					// substring of the first excludedHeaderNames value. Set-Cookie,Server drops
					// both, and would also drop a header named Cookie.
					if ("Content-Type".equalsIgnoreCase(header.getName())) {
						response.setContentType(header.getValue());
					}
					else if (!requestParameters.containsKey("excludedHeaderNames")
							|| requestParameters.get("excludedHeaderNames")[0].indexOf(header.getName()) < 0) {
						response.setHeader(header.getName(), header.getValue());
					}
				}
			}
			// Resolvers whose applicationSystemName equals the configurer's run last, after the
			// remote headers are copied.
			for(RequestDispatchResponseHeaderResolver requestDispatchResponseHeaderResolver : CollectionsUtil.find(
					requestDispatchResponseHeaderResolvers, 
					"applicationSystemName", 
					dispatchConfigurer.getSystemAppName())){
				requestDispatchResponseHeaderResolver.setHeaders(response);
			}
		} finally {
			// A 200 status is left as the default after reset. Any other remote status is copied
			// even if header handling threw.
			if (httpEntity.getStatusCode() != HttpServletResponse.SC_OK) {
				response.setStatus(httpEntity.getStatusCode());
			}
		}
	}
	
	private static final Log LOGGER = LogFactory.getLog(RequestNetClient.class);

	private DispatchConfigurer dispatchConfigurer;
	private RequestDispatchContext requestDispatchContext;
	/**
	 * Empty defaults leave an unconfigured client with no listeners or header resolvers, and it
	 * falls back to the no-op cache.
	 */
	private List<RequestDispatchListener> requestDispatchListeners = ObjectUtils.EMPTY_LIST;
	private List<RequestDispatchResponseHeaderResolver> requestDispatchResponseHeaderResolvers = ObjectUtils.EMPTY_LIST;
	private List<RequestDispatchExecuteCache> requestDispatchExecuteInterceptors = ObjectUtils.EMPTY_LIST;
	
	/**
	 * Replaced by each remote dispatch, so one instance should not run dispatches concurrently.
	 */
	private HttpPostClient httpPostClient;

	public void setRequestDispatchResponseHeaderResolvers(
			List<RequestDispatchResponseHeaderResolver> requestDispatchResponseHeaderResolvers) {
		this.requestDispatchResponseHeaderResolvers = requestDispatchResponseHeaderResolvers;
	}
}
