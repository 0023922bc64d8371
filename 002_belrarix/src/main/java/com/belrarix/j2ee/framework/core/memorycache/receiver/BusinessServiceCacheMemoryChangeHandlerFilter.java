/*
 * Runs cache-change notifications that arrive as ordinary HTTP requests. The filter acts only on
 * requests whose URI ends with the configured receiver page, which defaults to
 * businessServiceCacheChangeReceiver.jsp. For those it reads the "key" and "operation" parameters
 * and passes each key to the receiver beans that init loaded from the Spring context. It then lets
 * the request continue down the chain. init must run before doFilter, since doFilter reads the
 * stored FilterConfig and the receiver list.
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
	 * Starts as the shared empty list, so the dispatch loops do nothing when the context holds no
	 * receiver beans; init replaces it only when beans exist.
	 */
	private List<BusinessServiceCacheMemoryChangeReceiver> businessServiceCacheMemoryChangeReceivers = ObjectUtils.EMPTY_LIST;

	private ApplicationContext applicationContext;

	/**
	 * Built over the Operations class; at each dispatch, asObject turns the "operation" parameter
	 * into a value that is cast to Operations.
	 */
	private Constants operationsContants = new Constants(
			BusinessServiceCacheChangeNotification.Operations.class);
	
	/**
	 * Fallback for keys that no registered cache key prefixes; its process does nothing, so such
	 * keys have no effect.
	 */
	private BusinessServiceCacheMemoryChangeReceiver defaultBusinessServiceCacheMemoryChangeReceiver = new BusinessServiceCacheMemoryChangeReceiver(){
		public String getCacheKey() {
			return "DEFAULT";
		}
		public void process(BusinessServiceCacheChangeNotification.Operations operation, String key,
				HttpServletRequest request) {}
	};
	
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		// The context must be present here, because initBusinessServiceCacheMemoryChangeReceivers
		// queries it for beans right away.
		applicationContext = WebApplicationContextUtils.getWebApplicationContext(filterConfig.getServletContext());
		initBusinessServiceCacheMemoryChangeReceivers();
	}
	
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		
		String requestURI = StringUtils.trimToEmpty(request.getRequestURI());
		String defaultReceivePage = "businessServiceCacheChangeReceiver.jsp";
		// A blank or missing init-param falls back to the default page, so
		// "/app/businessServiceCacheChangeReceiver.jsp" matches when nothing is configured.
		String notificationReceiverPage = StringUtils.trimToEmpty(filterConfig.getInitParameter("notification_receiver_page"),defaultReceivePage);
		
		// 如果匹配此页面,就表示为进行缓存更新操作
		if (!requestURI.endsWith(notificationReceiverPage)) {
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}

		// Receivers run before the chain continues, so the receiver page itself executes after the
		// cache changes are applied.
		doBusinessServiceCacheMemoryChangeProcess(request);
		
		// 请求页面的流程转移
		filterChain.doFilter(servletRequest, servletResponse);
	}
	
	private void doBusinessServiceCacheMemoryChangeProcess(HttpServletRequest request) {
		if (!isRequestParametersLegal(request)) {
			return;
		}

		try {
			// The switch is closed only while receivers run; the finally block removes it even
			// when a receiver throws.
			BusinessServiceCacheChangeNotificationSwitch.close();
			// For example, "userCache$~$For-ALL" yields two keys: the first goes to its
			// prefix-matched receiver and the second to every receiver.
			String[] cacheKeys = StringUtils.splitBySeparator(request.getParameter("key"), "$~$");
			for (String key : cacheKeys) {
				//处理所有的缓存情况
				if ("For-ALL".equalsIgnoreCase(StringUtils.trimToEmpty(key))) {
					for (BusinessServiceCacheMemoryChangeReceiver allReceiver : this.businessServiceCacheMemoryChangeReceivers) {
						// The operation is converted again for each receiver, and the key is
						// passed untrimmed.
						allReceiver.process((BusinessServiceCacheChangeNotification.Operations)operationsContants.asObject(request.getParameter("operation")), key, request);
					}
					continue;
				}
				BusinessServiceCacheMemoryChangeReceiver receiver = findBusinessServiceCacheMemoryChangeReceiver(key);
				receiver.process((BusinessServiceCacheChangeNotification.Operations)operationsContants.asObject(request.getParameter("operation")), key, request);
			}
		} catch (Exception e) {
			// 这儿需要打印日志了
		}finally{
			BusinessServiceCacheChangeNotificationSwitch.remove();
		}
		System.out.println("Filter Completed！！！！");

	}
	
	/**
	 * Both parameters must be non-empty, and the caller's remote address must appear in the
	 * comma-separated node list.
	 */
	private boolean isRequestParametersLegal(HttpServletRequest request) {
		if (TypeChecker.isEmpty(request.getParameter("key"))
				|| TypeChecker.isEmpty(request.getParameter("operation"))) {
			return false;
		}
		// 只处理受信任节点发来的通知: init-param trusted_nodes 为逗号分隔的地址, 默认只有本机
		return StringUtils.contains(StringUtils.trimToEmpty(filterConfig.getInitParameter("trusted_nodes"), "127.0.0.1,0:0:0:0:0:0:0:1"), request.getRemoteAddr(), ",");
	}
	
	
	/**
	 * Matching uses the trimmed key, and the first receiver in list order whose cache key prefixes
	 * it wins. When prefixes overlap, context bean order therefore decides which receiver is
	 * chosen.
	 */
	private BusinessServiceCacheMemoryChangeReceiver findBusinessServiceCacheMemoryChangeReceiver(String key) {
		key = StringUtils.trimToEmpty(key);

		for (BusinessServiceCacheMemoryChangeReceiver receiver : this.businessServiceCacheMemoryChangeReceivers) {
			if(key.startsWith(receiver.getCacheKey())){
				return receiver;
			}
		}
		
		//处理所有的缓存情况
		for (BusinessServiceCacheMemoryChangeReceiver receiver : this.businessServiceCacheMemoryChangeReceivers) {
			if("For-ALL".equalsIgnoreCase(key)){
				return receiver;
			}
		}

		return this.defaultBusinessServiceCacheMemoryChangeReceiver;
	}

	public void destroy() {
	}
	
	private void initBusinessServiceCacheMemoryChangeReceivers(){
		String[] beannames = this.applicationContext.getBeanNamesForType(BusinessServiceCacheMemoryChangeReceiver.class);
		if(TypeChecker.isEmpty(beannames)){
			return;
		}
		
		// Sized to the bean count; each bean is fetched by name and cast to the receiver type.
		this.businessServiceCacheMemoryChangeReceivers = new ArrayList<BusinessServiceCacheMemoryChangeReceiver>(beannames.length);
		
		for (String beanName : beannames) {
			this.businessServiceCacheMemoryChangeReceivers.add((BusinessServiceCacheMemoryChangeReceiver)applicationContext.getBean(beanName));
		}
		
	}


}
