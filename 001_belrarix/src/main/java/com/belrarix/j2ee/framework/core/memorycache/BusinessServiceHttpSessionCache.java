/*
 * Cache that keeps values as attributes of the current HTTP session from ActionContextUtils,
 * stored under the cache key itself. The strategy argument is unused, and a key counts as cached
 * only while its attribute is non-null.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;

public class BusinessServiceHttpSessionCache extends BusinessAbstractServiceCache {
	
	public CacheStrategy.Strategy getCacheStrategy() {
		
		return CacheStrategy.Strategy.HttpSession;
	}

	public Object getValueCached(String key, CacheStrategy cacheStrategy) {
		return ActionContextUtils.getHttpSession().getAttribute(key);
	}

	public boolean hasCachedValue(String key) {
		return !TypeChecker.isNull(ActionContextUtils.getHttpSession().getAttribute(key));
	}

	public void remove(String ... key) {
		
	}

	public void removeAll() {
		
	}

	public Object storeValue(String key, Object value, CacheStrategy cacheStrategy) {
		ActionContextUtils.getHttpSession().setAttribute(key, value);
		return value;
	}
}
