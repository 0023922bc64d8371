/*
 * Applies cache-change notifications that arrive as HTTP requests to a fixed receiver page, by
 * handing them to the Spring beans that implement BusinessServiceCacheMemoryChangeReceiver. The
 * servlet container calls init first, which stores the filter config and loads those beans from
 * the web application context. Each request then goes through doFilter, which only acts when the
 * URI matches the receiver page. It checks the request's parameters and sender, splits the key
 * list, and routes each key to the matching receivers with the parsed operation. Every request is
 * passed down the chain afterwards, whether or not it was handled.
 */
package com.belrarix.j2ee.framework.core.memorycache.receiver;

import com.belrarix.j2ee.framework.core.memorycache.notification.BusinessServiceCacheChangeNotification;
import com.belrarix.j2ee.framework.core.memorycache.notification.BusinessServiceCacheChangeNotificationSwitch;
import com.belrarix.j2ee.framework.core.utils.Constants;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class BusinessServiceCacheMemoryChangeHandlerFilter implements Filter {
	private FilterConfig filterConfig;

	/**
	 * Stays the shared empty list when the context has no receiver beans, so lookups then fall
	 * through to the For-ALL or default branches.
	 */
	private List<BusinessServiceCacheMemoryChangeReceiver> businessServiceCacheMemoryChangeReceivers = ObjectUtils.EMPTY_LIST;
	
	private ApplicationContext applicationContext;
	
	/**
	 * Turns the operation request parameter into a
	 * BusinessServiceCacheChangeNotification.Operations value.
	 */
	private Constants operationsContants = new Constants(BusinessServiceCacheChangeNotification.Operations.class);
	
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		applicationContext = WebApplicationContextUtils.getWebApplicationContext(filterConfig.getServletContext());
		initBusinessServiceCacheMemoryChangeReceivers();
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest)servletRequest;
		// Compares the URI suffix against the notification_receiver_page init param, falling back
		// to the constant page name when it is blank; any other URI passes through untouched.
		if(!StringUtils.trimToEmpty(request.getRequestURI()).endsWith(StringUtils.trimToEmpty(filterConfig.getInitParameter("notification_receiver_page"), BusinessServiceCacheChangeNotification.Notification_Receiver_Page))) {
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		
		doBusinessServiceCacheMemoryChangeProcess(request);
		filterChain.doFilter(servletRequest, servletResponse);
	}

	/**
	 * Work happens in place before the chain continues, so handling is done by the time later
	 * filters run.
	 */
	private void doBusinessServiceCacheMemoryChangeProcess(HttpServletRequest request) {
		if(!isRequestParametersLegal(request)) {
			return;
		}
		// One failing receiver ends the handling of all remaining keys and receivers, because both
		// loops sit inside the try.
		try {
			BusinessServiceCacheChangeNotificationSwitch.close();//当通知过来时，将其它通知关闭掉
			// Several keys can come in one request joined by "$~$", for example "user$~$role" is
			// handled as "user" then "role".
			for (String key : StringUtils.splitBySeparator(request.getParameter("key"), "$~$")) {
				for (BusinessServiceCacheMemoryChangeReceiver receiver : findBusinessServiceCacheMemoryChangeReceivers(key)) {
					// The operation text is parsed again for each receiver call.
					receiver.process((BusinessServiceCacheChangeNotification.Operations)operationsContants.asObject(request.getParameter("operation")), key, request);
				}
			}
		} catch (Exception e) {
			// 处理失败时忽略，请求继续向下传递
		}finally {
			// Runs on success and on failure, so the switch state set by close() is always
			// cleared.
			BusinessServiceCacheChangeNotificationSwitch.remove();			
		}
		System.out.println("Filter Completed！！！！");
	}

	private boolean isRequestParametersLegal(HttpServletRequest request) {
		// A notification needs both key and operation; if either is empty, nothing is dispatched.
		if(TypeChecker.isEmpty(request.getParameter("key")) || TypeChecker.isEmpty(request.getParameter("operation"))) {
			return false;
		}
		// 只处理受信任节点发来的通知: init-param trusted_nodes 为逗号分隔的地址, 默认只有本机
		return StringUtils.contains(StringUtils.trimToEmpty(filterConfig.getInitParameter("trusted_nodes"), "127.0.0.1,0:0:0:0:0:0:0:1"), request.getRemoteAddr(), ",");
	}
	
	/**
	 * Receivers are tried in bean-name order, and the first whose cache key is a prefix of the
	 * trimmed key wins. For example, key "userCache.42" goes to a receiver with key "userCache".
	 * "For-ALL", in any letter case, is checked only after no prefix matched, and it reaches every
	 * receiver. Any other key gets the no-op default.
	 */
	private List<BusinessServiceCacheMemoryChangeReceiver> findBusinessServiceCacheMemoryChangeReceivers(String key) {
		key = StringUtils.trimToEmpty(key);
		for (BusinessServiceCacheMemoryChangeReceiver businessServiceCacheMemoryChangeReceiver : businessServiceCacheMemoryChangeReceivers) {
			if(key.startsWith(businessServiceCacheMemoryChangeReceiver.getCacheKey())) {
				return Collections.singletonList(businessServiceCacheMemoryChangeReceiver);
			}
		}
		if("For-ALL".equalsIgnoreCase(key)) {
			return businessServiceCacheMemoryChangeReceivers;
		}
		return Collections.singletonList(defaultBusinessServiceCacheMemoryChangeReceiver);
	}

	public void destroy() {
	}
	
	private void initBusinessServiceCacheMemoryChangeReceivers() {
		String[] beanNames = applicationContext.getBeanNamesForType(BusinessServiceCacheMemoryChangeReceiver.class);
		if(TypeChecker.isEmpty(beanNames)) {
			return;
		}
		businessServiceCacheMemoryChangeReceivers = new ArrayList<BusinessServiceCacheMemoryChangeReceiver>(beanNames.length);
		for (String beanName : beanNames) {
			businessServiceCacheMemoryChangeReceivers.add((BusinessServiceCacheMemoryChangeReceiver) applicationContext.getBean(beanName));
		}
	}
	
	/**
	 * Fallback for keys no receiver claims; its process does nothing.
	 */
	private BusinessServiceCacheMemoryChangeReceiver defaultBusinessServiceCacheMemoryChangeReceiver = new BusinessServiceCacheMemoryChangeReceiver() {

		public String getCacheKey() {
			return "DEFAULT";
		}

		public void process(BusinessServiceCacheChangeNotification.Operations operations, String cacheKey, HttpServletRequest request) {
		}
	};
}
