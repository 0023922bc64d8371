/*
 * Gives the cache advice one key to evict: the first method argument as text, in the category
 * "example". The join point, target, method and return value are not used.
 */
package com.belrarix.example.cache;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategyRemoveKeys;

/** keys that ExampleCachedService.removeStatic evicts: the first argument in category "example" */
public class ExampleCacheRemoveKeys implements CacheStrategyRemoveKeys {

	public String[] getCacheStrategyKeys(ProceedingJoinPoint p, Object target, Method method, Object[] args, Object returnValue) {
		// String.valueOf turns a null argument into the key "null".
		return new String[] { String.valueOf(args[0]) };
	}

	public String getCacheCategory() {
		return "example";
	}
}
