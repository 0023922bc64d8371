package com.belrarix.j2ee.framework.dispatcher.lookup;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Lookup the dispatcher configuration for a request
 * 
 */
public interface DispatchConfigurerLookup {

	/**
	 * The result gives RequestNetClient its URL, charset and download mode.
	 */
	public DispatchConfigurer lookup(HttpServletRequest request, Map<String,String[]> requestParameters);
	
}
