package com.belrarix.j2ee.framework.core.memorycache.resolve;

/**
 * 
 * this interface is mainly used by database cache strategy.
 */
public interface DatabaseCacheObjectResolver {
	
	public String resolveBeforePersistence(Object object);
	
	public Object resolveAfterRetrieve(String obj);
	
	/**
	 * Used by the database cache strategy to pair stored values with a service method and a
	 * lifetime.
	 */
	public int getExpireInSec();
	
	public Class getService();
	
	public String getMethod();
}
