package com.belrarix.j2ee.framework.core.memorycache.strategy;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Provides current method key, specify this to get custom annotation parameters.
 * 
 *
 */
public interface CacheStrategyKey {

	
	/**
	 * @param p ProceedingJoinPoint
	 * @param target The target service object.
	 * @param method Target service method.
	 * @param args Service method parameters.
	 */
	public String getCacheStrategyKey(ProceedingJoinPoint p,
			Object target, Method method, Object[] args);
	
	/**
	 * Both key classes shown here return null.
	 */
	public String getCacheCategory();
}
