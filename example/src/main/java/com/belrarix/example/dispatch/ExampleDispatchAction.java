/*
 * Forwards an incoming request to another system and writes that system's answer to this request's
 * response. execute finds the DispatchConfigurer from the request parameters and builds a
 * RequestNetClient with a new RequestDispatchContext for each call. It then attaches the injected
 * listeners and execute caches and dispatches the parameters after the resolver has rewritten them
 * for the target system. Struts sets the request and response through the servlet-aware setters
 * before execute; the lookup, resolver and lists come through the other setters.
 */
package com.belrarix.example.dispatch;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

import com.belrarix.j2ee.framework.dispatcher.RequestDispatchContext;
import com.belrarix.j2ee.framework.dispatcher.RequestNetClient;
import com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache;
import com.belrarix.j2ee.framework.dispatcher.listener.RequestDispatchListener;
import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;
import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurerLookup;
import com.belrarix.j2ee.framework.dispatcher.resolve.RequestParameterResovler;
import com.opensymphony.xwork2.ActionSupport;

/**
 * the dispatcher's driver: lookup of the configurer, parameter resolving, POST to the other system, answer copied back
 */
public class ExampleDispatchAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = 1L;

	/**
	 * Objects for one request kept in fields; this works because Struts 2 creates a new action
	 * instance for each request.
	 */
	private HttpServletRequest request;
	private HttpServletResponse response;
	private DispatchConfigurerLookup dispatchConfigurerLookup;
	private RequestParameterResovler requestParameterResovler;
	private List<RequestDispatchListener> requestDispatchListeners;
	private List<RequestDispatchExecuteCache> requestDispatchExecuteCaches;

	@Override
	@SuppressWarnings("unchecked")
	public String execute() {
		// The raw map, with a String[] per name, is used both for the lookup and for the target
		// system name, so both come from the same input.
		Map<String, String[]> requestParameters = request.getParameterMap();
		DispatchConfigurer dispatchConfigurer = dispatchConfigurerLookup.lookup(request, requestParameters);
		// A new context for each request, so nothing is carried from one dispatch to the next
		// through it.
		RequestNetClient client = new RequestNetClient(dispatchConfigurer, new RequestDispatchContext());
		client.addRequestDispatchListeners(requestDispatchListeners);
		client.addRequestDispatchExecuteCaches(requestDispatchExecuteCaches);
		// The resolver receives the target system name taken from the same parameters that chose
		// the configurer.
		client.dispatch(request, requestParameterResovler.resolve(request,
				dispatchConfigurerLookup.getDispatchTargetSystemName(requestParameters), requestParameters), response);
		// Returns null so that no Struts result is rendered; the client's write to the response is
		// the whole answer.
		return null;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setDispatchConfigurerLookup(DispatchConfigurerLookup dispatchConfigurerLookup) {
		this.dispatchConfigurerLookup = dispatchConfigurerLookup;
	}

	public void setRequestParameterResovler(RequestParameterResovler requestParameterResovler) {
		this.requestParameterResovler = requestParameterResovler;
	}

	public void setRequestDispatchListeners(List<RequestDispatchListener> requestDispatchListeners) {
		this.requestDispatchListeners = requestDispatchListeners;
	}

	public void setRequestDispatchExecuteCaches(List<RequestDispatchExecuteCache> requestDispatchExecuteCaches) {
		this.requestDispatchExecuteCaches = requestDispatchExecuteCaches;
	}
}
