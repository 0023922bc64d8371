package com.belrarix.example.cache;

import javax.servlet.http.HttpServletRequest;

import com.belrarix.j2ee.framework.core.memorycache.BusinessServiceCache;
import com.belrarix.j2ee.framework.core.memorycache.notification.BusinessServiceCacheChangeNotification;
import com.belrarix.j2ee.framework.core.memorycache.receiver.BusinessServiceCacheMemoryChangeReceiver;

/**
 * Applies on this node a cache change that another node announced (BusinessServiceCacheMemoryChangeHandlerFilter):
 * keys of the example's services are removed from the store it is given.
 */
public class ExampleCacheChangeReceiver implements BusinessServiceCacheMemoryChangeReceiver {

	private BusinessServiceCache businessServiceCache;

	public String getCacheKey() {
		return "com.belrarix.example.";
	}

	public void process(BusinessServiceCacheChangeNotification.Operations operations, String cacheKey, HttpServletRequest request) {
		if (operations == BusinessServiceCacheChangeNotification.Operations.Remove) {
			businessServiceCache.remove(cacheKey);
		} else if (operations == BusinessServiceCacheChangeNotification.Operations.RemoveAll) {
			businessServiceCache.removeAll();
		}
	}

	public void setBusinessServiceCache(BusinessServiceCache businessServiceCache) {
		this.businessServiceCache = businessServiceCache;
	}
}
