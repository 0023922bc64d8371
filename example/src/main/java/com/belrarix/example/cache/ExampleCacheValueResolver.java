package com.belrarix.example.cache;

import java.util.HashMap;

import com.belrarix.j2ee.framework.core.memorycache.resolve.DatabaseCacheObjectJsonResolver;

/** ExampleCachedService.findDatabase keeps its result (a map) as JSON in the Database cache store for a minute */
public class ExampleCacheValueResolver extends DatabaseCacheObjectJsonResolver {

	protected Class<?> getJsonObjectClass() {
		return HashMap.class;
	}

	public int getExpireInSec() {
		return 60;
	}

	public Class getService() {
		return ExampleCachedService.class;
	}

	public String getMethod() {
		return "findDatabase";
	}
}
