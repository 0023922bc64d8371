/*
 * Caches values in a map kept inside the current XWork ActionContext's context map rather than in
 * this object. Each category gets its own map, stored under
 * "BusinessServiceActionContextCache.<category>" and created lazily with capacity 20. When there
 * is no ActionContext or context map, every call gets a new empty map, so stored values are not
 * kept and lookups miss.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BusinessServiceActionContextCache extends BusinessAbstractServiceCache {
	private static final ThreadLocal<Map<String, Object>> Business_Service_ThreadLocal_Cache = new ThreadLocal<Map<String, Object>>();

	/**
	 * Looks the map up on each call, so values stored through one method are seen by the others
	 * only within the same ActionContext.
	 */
	public Map<String, Object> getActionContextThreadLocalCacheMap() {
		if (com.opensymphony.xwork2.ActionContext.getContext() == null || com.opensymphony.xwork2.ActionContext.getContext().getContextMap() == null) {
			System.out.println("No Action Context.....................................................");
			return new HashMap<String, Object>();
		}
		Map<String, Object> cahcedMap = (Map<String, Object>) com.opensymphony.xwork2.ActionContext.getContext().getContextMap().get(BusinessServiceActionContextCache.class.getSimpleName() + "." + categoryNameCahced);
		if (TypeChecker.isNull(cahcedMap)) {
			cahcedMap = new HashMap<String, Object>(20);
			com.opensymphony.xwork2.ActionContext.getContext().getContextMap().put(BusinessServiceActionContextCache.class.getSimpleName() + "." + categoryNameCahced, cahcedMap);
		}
		return cahcedMap;
	}

	public boolean hasCachedValue(String cacheKey) {
		return getActionContextThreadLocalCacheMap().containsKey(cacheKey);
	}

	public Object storeValue(String cacheKey, Object cachedValue, CacheStrategy cacheStrategy) {
		getActionContextThreadLocalCacheMap().put(cacheKey, cachedValue);
		return cachedValue;
	}

	public Object getValueCached(String cacheKey, CacheStrategy cacheStrategy) {
		return getActionContextThreadLocalCacheMap().get(cacheKey);
	}

	/**
	 * Removes by prefix, not by exact key: "com.x.Svc.find." removes "com.x.Svc.find." and
	 * "com.x.Svc.find.,1". A key equal to "" would remove every non-null key.
	 */
	public void remove(String... cacheKeys) {
		for (String key : cacheKeys) {
			Iterator<String> it = getActionContextThreadLocalCacheMap().keySet().iterator();
			while (it.hasNext()) {
				String cachedKey = it.next();
				if (cachedKey != null && cachedKey.startsWith(key)) it.remove();
			}
		}

	}
	
	public void removeAll() {
		getActionContextThreadLocalCacheMap().clear();
	}

	public CacheStrategy.Strategy getCacheStrategy() {
		return CacheStrategy.Strategy.ActionContext;
	}

	public void setCategoryNameCahced(String categoryNameCahced) {
		this.categoryNameCahced = categoryNameCahced;
	}

	/**
	 * Changing this through the setter makes later calls use a different map in the context;
	 * entries under the old category stay where they are.
	 */
	private String categoryNameCahced = "General_Category_ActionContext_Cache";

}
