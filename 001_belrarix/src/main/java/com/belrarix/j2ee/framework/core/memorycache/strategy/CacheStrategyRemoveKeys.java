/*
 * Contract for computing the cache keys to remove, given the call and its return value, plus their
 * category.
 */
package com.belrarix.j2ee.framework.core.memorycache.strategy;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;

public interface CacheStrategyRemoveKeys {
	public String[] getCacheStrategyKeys(ProceedingJoinPoint p,
			Object target, Method method, Object[] args,
			Object returnValue);
	
	public String getCacheCategory();
}
