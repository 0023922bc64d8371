/*
 * Caches the dispatch named by system CRM, function customer and subfunction find, with an expiry
 * of 60 seconds, and keys each entry by the first value of the request parameter id.
 */
package com.belrarix.example.dispatch;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.belrarix.j2ee.framework.dispatcher.interceptor.AbstractRequestDispatchExecuteRedisCache;
import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;

/**
 * caches the answers of CRM customer/find in Redis for a minute, by the request parameter id
 */
public class ExampleDispatchRedisCache extends AbstractRequestDispatchExecuteRedisCache {

	public String getApplicationSystemName() {
		return "CRM";
	}

	public String getFunction() {
		return "customer";
	}

	public String getSubFunction() {
		return "find";
	}

	@Override
	public int getCacheExpireSec() {
		return 60;
	}

	@Override
	public String getCacheShortKey(HttpServletRequest request, Map<String, String[]> requestParameters, DispatchConfigurer dispatchConfigurer) {
		// Only the first value counts: with id=7&id=8 the key is "7", the same as a request that
		// sends only id=7.
		return requestParameters.get("id")[0];
	}
}
