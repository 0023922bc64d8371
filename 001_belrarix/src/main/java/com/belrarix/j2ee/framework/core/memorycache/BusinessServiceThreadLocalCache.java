/*
 * Keeps a separate HashMap per thread, created lazily by the first storeValue on that thread, so
 * values never cross threads. Lookups and removals first check whether this thread has a map at
 * all; removal matches keys by prefix.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 当前线程缓存
 * 
 */
public class BusinessServiceThreadLocalCache extends BusinessAbstractServiceCache 
													implements BusinessServiceCache {

	/**
	 * 缓存共享HashMap
	 */
	private static final ThreadLocal<Map<String,Object>> Business_Service_ThreadLocal_Cache = 
																	new ThreadLocal<Map<String,Object>>();
	
	/**
	 * 如果缓存不存在返回false
	 */
	@Override
	public boolean hasCachedValue(String key) {
		
		// No map or an empty one is a miss; a key stored with a null value still counts as present
		// because containsKey is used.
		if(TypeChecker.isEmpty(Business_Service_ThreadLocal_Cache.get())) return false;
		
		if(Business_Service_ThreadLocal_Cache.get().containsKey(key)) return true;
		
		return false;
	}
	
	/**
	 * 存放对象到ThreadLocalCache
	 */
	@Override
	public Object storeValue(String key, Object value,CacheStrategy cacheStrategy) {
		
		if(TypeChecker.isNull(Business_Service_ThreadLocal_Cache.get())) {
			
			Business_Service_ThreadLocal_Cache.set(new HashMap<String, Object>());
		} 
		
		Business_Service_ThreadLocal_Cache.get().put(key, value);
			
		return value;
	}
	
	/**
	 * 根据key去当前线程缓存获取值
	 */
	@Override
	public Object getValueCached(String key,CacheStrategy cacheStrategy) {
		
		// Assumes this thread already has a map, as after hasCachedValue returned true; before any
		// storeValue the ThreadLocal holds null.
		return Business_Service_ThreadLocal_Cache.get().get(key);
	}

	/**
	 * 如果当前线程缓存不存在跳过，否则remove
	 */
	@Override
	public void remove(String... keys) {
		
		if(TypeChecker.isNull(Business_Service_ThreadLocal_Cache.get())) return;
		
		for(String key:keys){
			
			Iterator<String> it = Business_Service_ThreadLocal_Cache.get().keySet().iterator();
			
			while(it.hasNext()){
				
				String cachedKey = it.next();
				
				// iterator.remove drops matches without breaking the loop; a key of "order"
				// removes "order.1" and "orders".
				if(cachedKey != null && cachedKey.startsWith(key)) it.remove();
			}
		}
	}

	@Override
	public void removeAll() {
		
		if(TypeChecker.isNull(Business_Service_ThreadLocal_Cache.get())) return;
		
		// Clears entries but keeps the map bound to the thread for later stores.
		Business_Service_ThreadLocal_Cache.get().clear();
	}

	@Override
	public CacheStrategy.Strategy getCacheStrategy() {
		
		return CacheStrategy.Strategy.ThreadLocal;
	}

}
