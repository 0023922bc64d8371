package com.belrarix.j2ee.framework.core.memorycache.receiver;

import com.belrarix.j2ee.framework.core.memorycache.notification.BusinessServiceCacheChangeNotification;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Business Service 内部对象发生变化时，会向各个节点发送通知，此接口是用于具体接收并处理放生变化的代码。
 * 
 * You should implement this interface and know more detail in {@link BusinessServiceCacheMemoryChangeHandlerFilter}.
 *
 */
public interface BusinessServiceCacheMemoryChangeReceiver {
	
	/**
	 * Prefix matched against each incoming key by the filter.
	 */
	public String getCacheKey();
	
	
	/**
	 * @param operations 操作类型
	 * @param cacheKey 内存的key
	 * @param request 额外的信息
	 */
	public void process(BusinessServiceCacheChangeNotification.Operations operations, String cacheKey, HttpServletRequest request);
}
