package com.belrarix.example.cache;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategyKey;

/** cache key of ExampleCachedService: category "example", key the first argument */
public class ExampleCacheKey implements CacheStrategyKey {

	public String getCacheStrategyKey(ProceedingJoinPoint p, Object target, Method method, Object[] args) {
		return String.valueOf(args[0]);
	}

	public String getCacheCategory() {
		return "example";
	}
}
