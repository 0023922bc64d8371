package com.belrarix.j2ee.framework.dispatcher.listener;

import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * The request dispatch listener in order to do some extra things while receive the returned information-
 * after dispatching to external system.
 * 
 */
public interface RequestDispatchListener {

	public String getApplicationSystemName();
	
	public String getFunction();
	
	public String getSubFunction();
	
	/**
	 * Runs only for text responses, after the body is read and before the client gets it; an
	 * exception here aborts the dispatch.
	 */
	public void execute(HttpServletRequest request, Map<String,String[]> requestParameters, DispatchConfigurer dispatcherConfigurer, String dispatchedResponseContent);
}
