/*
 * Builds a cache key from the HTTP request parameters named in the annotation's comma-separated
 * requestKeys, falling back to the method name when none are set.
 */
package com.belrarix.j2ee.framework.core.memorycache.strategy;

import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheStrategyRequestKey implements CacheStrategyKey {
	
	@Override
	public String getCacheCategory() {
		return null;
	}

	@Override
	public String getCacheStrategyKey(ProceedingJoinPoint p,
			Object target, Method method, Object[] args) {
		CacheStrategy cacheStrategy = method.getAnnotation(CacheStrategy.class);
		String requestNames = cacheStrategy.requestKeys();
		if (TypeChecker.isEmpty(requestNames)) {
			return method.getName();
		}
		String[] requestNameArray = StringUtils.splitBySeparator(requestNames, ",");
		StringBuffer sb = new StringBuffer(requestNameArray.length * 30);
		for (String requestName : requestNameArray) {
			// Each value is followed by a colon; e.g. requestKeys "id,page" with id=5 and page=2
			// give "5:2:".
			sb.append(ActionContextUtils.getHttpParameter(requestName) + ":");
		}
		// Reached as non-empty whenever any name was split out, since each append adds at least a
		// colon.
		if (TypeChecker.isEmpty(sb)) {
			return method.getName();
		}
		return sb.toString();
	}
}
