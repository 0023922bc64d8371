/*
 * Contract shared by the session, database and Redis caches: look up, store and evict values by
 * string key, each under an optional CacheStrategy, and report which strategy kind the
 * implementation serves.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;

public interface BusinessServiceCache {
	
	public boolean hasCachedValue(String key);
	
	public Object storeValue(String key,Object bean,CacheStrategy cacheStrategy);

	public Object getValueCached(String key,CacheStrategy cacheStrategy);
	
	public void remove(String ... key);
	
	public void removeAll();
	
	public CacheStrategy.Strategy getCacheStrategy();
	
	public String getCacheStrategySelectorKey();
	
	public default Object storeValue(String key,Object bean){
		return storeValue(key, bean, null);
	}
	
	public default Object getValueCached(String key){
		return getValueCached(key, null);
	}
}
