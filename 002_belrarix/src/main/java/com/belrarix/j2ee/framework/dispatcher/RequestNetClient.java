/*
 * Forwards an incoming servlet request to the configured URL as an HTTP POST and passes the
 * upstream answer back to the servlet response. dispatch drives the path: parameters are resolved
 * and posted, upstream headers and status are copied, then the body is either streamed raw
 * (download mode) or read as text, handed to matching listeners and written out. The shared
 * RequestDispatchContext collects the resolved parameters, the upstream headers and the final
 * content string. Listeners and the resolver take effect only for dispatches made after they are
 * set.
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
import com.belrarix.j2ee.framework.dispatcher.listener.RequestDispatchListener;
import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;
import com.belrarix.j2ee.framework.dispatcher.resolve.RequestParameterResovler;

import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.util.EntityUtils;
import org.springframework.util.FileCopyUtils;

public class RequestNetClient {

	private static final Log LOGGER = LogFactory.getLog(RequestNetClient.class);
	
	private DispatchConfigurer dispatchConfigurer;
	
	/**
	 * Returns the parameter map unchanged until addHttpRequestParameterResovler replaces it.
	 */
	private RequestParameterResovler httpRequestParameterResovler = RequestParameterResovler.Default_Parameter_Resolver;
	
	private RequestDispatchContext requestDispatchContext;
	
	/**
	 * Starts as the shared empty list, so a dispatch with no listeners set runs none; the setter
	 * replaces the list rather than appending to it.
	 */
	private List<RequestDispatchListener> requestDispatchListeners = ObjectUtils.EMPTY_LIST;
	
	public RequestNetClient(DispatchConfigurer dispatchConfigurer, RequestDispatchContext requestDispatchContext) {
		this.dispatchConfigurer = dispatchConfigurer;
		this.requestDispatchContext = requestDispatchContext;
		// The context gets the same configurer the client uses, so both work from one
		// configuration.
		this.requestDispatchContext.setDispatcherConfigurer(dispatchConfigurer);
	}

	public void addRequestDispatchListeners(List<RequestDispatchListener> requestDispatchListeners) {
		this.requestDispatchListeners = requestDispatchListeners;
	}

	public void addHttpRequestParameterResovler(RequestParameterResovler httpRequestParameterResovler) {
		this.httpRequestParameterResovler = httpRequestParameterResovler;
	}

	public void dispatch(HttpServletRequest request, Map<String,String[]> requestParameters, HttpServletResponse response) {
		// Stores the text body, or in download mode an XML summary naming the downloaded resource.
		requestDispatchContext.setDispatchedRequestContent(doDispatchExecute(request, requestParameters, response));
	}

	private String doDispatchExecute(HttpServletRequest request, Map<String,String[]> requestParameters, HttpServletResponse response) {
		try{
			HttpResponseEntity responseEntity = buildHttpClientConnection(request, requestParameters);
			// Headers and status are set before any body is written, because writing can commit
			// the response, and header changes after that point are ignored.
			prepareResponseStatusAndHeaders(responseEntity, response, requestParameters);
			if (dispatchConfigurer.isResourceDownloaded()) {
				return writeStreamToResponse(request, responseEntity, response);
			}
			return captureRequestContentBeforeDispatch(request, requestParameters, responseEntity, response);
		} catch (Exception e) {
        	// Any failure, including one thrown by a listener, is logged with the target URL and
        	// rethrown after conversion by ExceptionUtils.
        	LOGGER.error(new StringBuilder("The request dispatcher execute error! Url:")
        			.append(dispatchConfigurer.getUrl()).toString(), e);
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
	}

	private String captureRequestContentBeforeDispatch(HttpServletRequest request, Map<String, String[]> requestParameters,
			HttpResponseEntity responseEntity, HttpServletResponse response) throws Exception {
		// The whole upstream body is read as text in the configured charset; listeners run before
		// the write, so they see the content before the client receives it.
		String dispatchedResponseContent = EntityUtils.toString(responseEntity, Charset.forName(dispatchConfigurer.getCharset()));
		executeRequestDispatchListener(request, requestParameters, matchesHttpRequestDispatchListeners(), dispatchedResponseContent);
		Writer writer = response.getWriter();
        writer.write(dispatchedResponseContent);
        writer.flush();
        writer.close();
        return dispatchedResponseContent;
	}

	private void executeRequestDispatchListener(HttpServletRequest request, Map<String, String[]> requestParameters,
			List<RequestDispatchListener> listeners, String content) {
		for(RequestDispatchListener listener : listeners) {
			listener.execute(request, requestParameters, dispatchConfigurer, content);
		}
	}

	private List<RequestDispatchListener> matchesHttpRequestDispatchListeners() {
		// With systemAppName "crm", function "order" and subFunction "new" the key is
		// "crm_order_new"; a blank subFunction gives "crm_order_", and a null systemAppName
		// becomes the text "null".
		String key = new StringBuilder(String.valueOf(dispatchConfigurer.getSystemAppName()))
			.append("_")
			.append(dispatchConfigurer.getFunction())
			.append("_")
			.append(StringUtils.trimToEmpty(dispatchConfigurer.getSubFunction())).toString();
		List<RequestDispatchListener> requestDispatchMatchesListener = CollectionsUtil.
				find(requestDispatchListeners, "${systemAppName+ '_'+ function + '_' + subFunction}", key);
		// When nothing matches the three-part key, a second lookup uses only "crm_order", without
		// the subFunction.
		if (TypeChecker.isEmpty(requestDispatchMatchesListener)) {
			key = new StringBuilder(String.valueOf(dispatchConfigurer.getSystemAppName()))
				.append("_")
				.append(dispatchConfigurer.getFunction()).toString();
			requestDispatchMatchesListener = CollectionsUtil.
					find(requestDispatchListeners, "${systemAppName+ '_'+ function}", key);
		}
		return TypeChecker.isEmpty(requestDispatchMatchesListener) ? ObjectUtils.EMPTY_LIST : requestDispatchMatchesListener;
	}

	private String writeStreamToResponse(HttpServletRequest request, HttpResponseEntity httpResponseEntity,
			HttpServletResponse response) throws Exception {
		// Upstream bytes go to the servlet output stream unchanged; the returned XML only records
		// which resource was sent.
		FileCopyUtils.copy(httpResponseEntity.getContent(), response.getOutputStream());
		XmlWriter xmlWriter = new XmlWriter();
		xmlWriter.addRootElement("output");
		xmlWriter.addElement("body");
		xmlWriter.addElementText(new StringBuilder("[Download Resource:")
			.append(getResourceNameDownloaded(request, httpResponseEntity)).append("]").toString());
		return xmlWriter.toXmlText();
	}

	private String getResourceNameDownloaded(HttpServletRequest request, HttpResponseEntity httpEntity) {
		String attachedFileName = httpEntity.getHeaderValue("Content-disposition");
		if(TypeChecker.isEmpty(attachedFileName)) {
			return "";
		}
		// Only the exact text "inline;filename=" is removed, so "inline;filename=report.pdf"
		// yields "report.pdf" while "attachment; filename=a.pdf" is returned as it is.
		return StringUtils.remove(attachedFileName, "inline;filename=");
	}

	private HttpResponseEntity buildHttpClientConnection(HttpServletRequest request, Map<String,String[]> requestParameters) {
		// The third argument comes from the parameter count: 4 parameters give (int)(4*1.25+1) =
		// 6.
		HttpPostClient	client	= new HttpPostClient(dispatchConfigurer.getUrl(), 
				dispatchConfigurer.getCharset(), (int)(requestParameters.size()*1.25+1));
		LOGGER.info(new StringBuilder("The dispatched url:").append(dispatchConfigurer.getUrl()).toString());
		prepareHttpParameters(client, request, requestParameters);
		return client.execute();
	}

	private void prepareHttpParameters(HttpPostClient client, HttpServletRequest request, Map<String,String[]> requestParameters) {
		// The resolver may return a different map; only the resolved map is stored in the context
		// and posted, while the caller keeps the original map for header filtering and listeners.
		requestParameters = httpRequestParameterResovler.resolve(request, requestParameters);
		requestDispatchContext.setRequestDispatchedParameters(requestParameters);
		for (String parameterName : requestParameters.keySet()) {
			for (String value : requestParameters.get(parameterName)) {
				LOGGER.info(new StringBuilder("Request Parameter- Name:")
					.append(parameterName).append(" Value:").append(value).toString());
				// Each value of a multi-valued parameter is posted as a separate parameter after
				// trimming; the log line above shows the untrimmed value.
				client.addParameter(parameterName, StringUtils.trimToEmpty(value));
			}
		}
	}
	
	private void prepareResponseStatusAndHeaders(HttpResponseEntity httpEntity, HttpServletResponse response, Map<String, String[]> requestParameters) {
		try {
			// Clears any status, headers and buffered output already on the servlet response, so
			// only upstream values remain.
			response.reset();
			response.resetBuffer();
			// The context receives every upstream header, including those left out below.
			requestDispatchContext.setResponseDispatchedHeaders(httpEntity.getHttpResponse().getAllHeaders());
			for (Header header : httpEntity.getHttpResponse().getAllHeaders()) {
				if ("Content-Length".equalsIgnoreCase(header.getName())) {
					// The upstream length is copied as the response content length.
					response.setContentLength(NumberUtils.parseInt(header.getValue()));
				} else if ("Transfer-Encoding".equalsIgnoreCase(header.getName())) {
					// not forwarded to the response
				} else {
					// In download mode, apart from Content-Length, only Content-disposition is
					// copied, and the loop stops at the first such header, so any headers after it
					// are never looked at.
					if(dispatchConfigurer.isResourceDownloaded()) {
						if("Content-disposition".equalsIgnoreCase(header.getName())) {
							response.setHeader(header.getName(), header.getValue());
							break;
						}
					} else {
						if ("Content-Type".equalsIgnoreCase(header.getName())) {
							response.setContentType(header.getValue());
						} else if (!requestParameters.containsKey("excludedHeaderNames") ||
								requestParameters.get("excludedHeaderNames")[0].indexOf(header.getName())<0) {
							response.setHeader(header.getName(), header.getValue());
						}
					}
				}
			}
		} finally {
			// Runs even when header copying throws; an upstream 200 leaves the status that reset
			// put in place.
			if (httpEntity.getStatusCode() != HttpServletResponse.SC_OK) {
				response.setStatus(httpEntity.getStatusCode());
			}
		}
	}	
}
