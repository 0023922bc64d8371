/*
 * Contract for a keyed value cache that reports the CacheStrategy.Strategy it serves, so other
 * components can route annotated methods to it by strategy.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;

public interface BusinessServiceCache {
	boolean hasCachedValue(String cacheKey) ;
	Object storeValue(String cacheKey,Object cachedValue) ;
	Object getValueCached(String cacheKey) ;
	void remove(String... cacheKeys);
	void removeAll();
	CacheStrategy.Strategy getCacheStrategy();
}
