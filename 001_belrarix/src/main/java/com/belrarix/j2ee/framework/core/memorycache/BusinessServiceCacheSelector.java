/*
 * Picks a cache implementation by strategy kind. Spring injects every BusinessServiceCache bean
 * into a list, and afterPropertiesSet indexes them by their getCacheStrategy value. Lookups read
 * only that index, so they work only after initialization.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public class BusinessServiceCacheSelector implements InitializingBean{
	
	/**
	 * Fails through Spring's Assert with an IllegalArgumentException when no cache is registered
	 * for the kind, e.g. asking for Database when no database cache bean exists.
	 */
	public BusinessServiceCache getBusinessServiceCache(CacheStrategy.Strategy cacheStrategy){
		Assert.isTrue(businessServiceCachesByStrategy.containsKey(cacheStrategy),new StringBuilder("Please provide the business service cache by the strategy[").append(cacheStrategy).append("]").toString());
		return businessServiceCachesByStrategy.get(cacheStrategy);
	}

	public void afterPropertiesSet() throws Exception {
		// If two caches report the same kind, the later one in the list replaces the earlier one
		// in the map.
		for(BusinessServiceCache businessServiceCache :businessServiceCaches){
			businessServiceCachesByStrategy.put(businessServiceCache.getCacheStrategy(), businessServiceCache);
		}
	}
	
	@Autowired
	private List<BusinessServiceCache> businessServiceCaches  = new ArrayList<BusinessServiceCache>();
	private Map<CacheStrategy.Strategy,BusinessServiceCache> businessServiceCachesByStrategy  = new HashMap<CacheStrategy.Strategy,BusinessServiceCache>();
}
