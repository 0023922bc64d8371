/*
 * Exercises the cache-change filter end to end. A static Spring context holding two receiver beans
 * is set as the root web application context, and the filter is initialised from a mock filter
 * config over that servlet context. Requests carrying key and operation parameters are then passed
 * through the filter. Each receiver appends a line to one shared list, so the test checks routing,
 * call order and sender filtering by that list's contents and size.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import com.belrarix.j2ee.framework.core.memorycache.notification.BusinessServiceCacheChangeNotification.Operations;
import com.belrarix.j2ee.framework.core.memorycache.receiver.BusinessServiceCacheMemoryChangeHandlerFilter;
import com.belrarix.j2ee.framework.core.memorycache.receiver.BusinessServiceCacheMemoryChangeReceiver;

/** Receiving side of a change notification: each key goes to the receiver of its prefix, For-ALL to every receiver, the chain goes on, and only trusted nodes are heard */
public class BusinessServiceCacheMemoryChangeHandlerFilterTest {

	/**
	 * Shared by both receivers and never cleared, so every assertion depends on the exact order
	 * and count of calls made so far in this one test.
	 */
	static final List<String> PROCESSED = new ArrayList<String>();

	public static class OrderReceiver implements BusinessServiceCacheMemoryChangeReceiver {
		public String getCacheKey() {
			return "order.";
		}

		public void process(Operations operations, String cacheKey, HttpServletRequest request) {
			PROCESSED.add("order " + operations + " " + cacheKey);
		}
	}

	/**
	 * Extends OrderReceiver to reuse its type, but overrides both methods, so a user key never
	 * adds an "order" line.
	 */
	public static class UserReceiver extends OrderReceiver {
		public String getCacheKey() {
			return "user.";
		}

		public void process(Operations operations, String cacheKey, HttpServletRequest request) {
			PROCESSED.add("user " + operations + " " + cacheKey);
		}
	}

	@Test
	public void keysReachTheirReceivers() throws Exception {
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.registerSingleton("orderReceiver", OrderReceiver.class);
		context.registerSingleton("userReceiver", UserReceiver.class);
		context.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		BusinessServiceCacheMemoryChangeHandlerFilter filter = new BusinessServiceCacheMemoryChangeHandlerFilter();
		filter.init(new MockFilterConfig(servletContext));

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/businessServiceCacheChangeReceiver.jsp");
		// Two keys joined by $~$; each goes to the receiver whose prefix it starts with, in the
		// given order, as the first two expected entries show.
		request.setParameter("key", "user.find.,1$~$order.find.,2");
		request.setParameter("operation", "Remove");
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		// A non-null request in the chain shows the filter passed the request on.
		assertNotNull(chain.getRequest());

		// The same request object is reused; setParameter replaces the earlier values.
		request.setParameter("key", "For-ALL");
		request.setParameter("operation", "RemoveAll");
		filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());

		assertEquals("[user Remove user.find.,1, order Remove order.find.,2, order RemoveAll For-ALL, user RemoveAll For-ALL]", PROCESSED.toString());

		// a sender that is not a trusted node (by default only this machine) changes nothing, unless trusted_nodes names it
		request.setRemoteAddr("192.0.2.9");
		filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		// Still 4, so the request from the unlisted address reached no receiver.
		assertEquals(4, PROCESSED.size());
		MockFilterConfig filterConfig = new MockFilterConfig(servletContext);
		filterConfig.addInitParameter("trusted_nodes", "10.0.0.1, 192.0.2.9");
		filter.init(filterConfig);
		filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		assertEquals(6, PROCESSED.size());
	}
}
