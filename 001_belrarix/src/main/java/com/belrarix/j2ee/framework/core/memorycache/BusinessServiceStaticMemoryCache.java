/*
 * Keeps cached values in one static HashMap, so every instance in the JVM shares it, with each
 * access synchronized on that map. Stores, removals and clears are each reported to a
 * BusinessServiceCacheChangeNotification after the lock is released; by default that listener does
 * nothing, and an autowired bean or the setter replaces it. Removal matches by key prefix, so one
 * call can drop many entries.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.memorycache.notification.BusinessServiceCacheChangeNotification;
import com.belrarix.j2ee.framework.core.memorycache.notification.BusinessServiceCacheChangeNotificationAware;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class BusinessServiceStaticMemoryCache extends BusinessAbstractServiceCache 
								implements BusinessServiceCache,BusinessServiceCacheChangeNotificationAware{
	
	
	@Override
	public Object getValueCached(String key,CacheStrategy cacheStrategy) {
		
		synchronized (Static_Memory_Container) { return Static_Memory_Container.get(key); }
	}

	@Override
	public boolean hasCachedValue(String key) {
		
		synchronized (Static_Memory_Container) { return Static_Memory_Container.containsKey(key); }
	}

	@Override
	public void remove(String... keys) {
		
		
		synchronized (Static_Memory_Container) {
			
			for(String key:keys){
				
				this.removeByKey(key);
			}
		}
		
		// Keys are joined with "$~$" into one string for a single Remove notice.
		this.businessServiceCacheChangeNotification.notice(BusinessServiceCacheChangeNotification.Operations.Remove,StringUtils.getStringBunch(keys,"$~$"),null);
	}

	/**
	 * Removes every cached entry whose name starts with the given key.
	 */
	private void removeByKey(String key) {
		
		System.out.println("BusinessServiceStaticMemoryCache Remove Cached Key:"+key);
		
		// Iterates a copy of the key set because entries are removed inside the loop; callers
		// already hold the map's lock. Removing "user" drops "user.42" and also "username".
		for(String name:new HashSet<String>(Static_Memory_Container.keySet())){
			
			System.out.println("Cache Real Key Name:"+name);
			
			if(!name.startsWith(key)) continue;
			
			Object obj = Static_Memory_Container.remove(name);
			System.out.println("BusinessServiceStaticMemoryCache Remove Cached Real Key:"+name);
			obj = null;
		}
		
	}


	@Override
	public Object storeValue(String key, Object value,CacheStrategy cacheStrategy) {
		
		// Null values are neither stored nor announced, so hasCachedValue never finds a null
		// entry.
		if(TypeChecker.isNull(value)) return value;
		
		synchronized (Static_Memory_Container) {
			
			Static_Memory_Container.put(key, value);
		}
		
		this.businessServiceCacheChangeNotification.notice(BusinessServiceCacheChangeNotification.Operations.Add,key, value);
		
		return value;
	}



	@Override
	public void removeAll() {
		
		synchronized (Static_Memory_Container) {
			
			Static_Memory_Container.clear();
		}
		
		this.businessServiceCacheChangeNotification.notice(BusinessServiceCacheChangeNotification.Operations.RemoveAll,null, null);
	}

	
	@Override
	public void setBusinessServiceCacheChangeNotification(BusinessServiceCacheChangeNotification businessServiceCacheChangeNotification) {
		
		this.businessServiceCacheChangeNotification = businessServiceCacheChangeNotification;
	}
	

	@Override
	public CacheStrategy.Strategy getCacheStrategy() {
		
		return CacheStrategy.Strategy.Static;
	}
	
	
	/**
	 * Initial capacity 50; the one lock object for every method here.
	 */
	private static final Map<String,Object> Static_Memory_Container = new HashMap<String,Object>(50);
	
	
	/**
	 * Injected only if such a bean exists; otherwise this inline no-op stays, so notice calls
	 * never hit a null field.
	 */
	@Autowired(required=false)
	private BusinessServiceCacheChangeNotification businessServiceCacheChangeNotification = 
		new BusinessServiceCacheChangeNotification() {
		
			@Override
			public void notice(BusinessServiceCacheChangeNotification.Operations operation, String key,
					Object value) {

				// no-op when no notification is configured
				
			}
		};
}
