/*
 * Stores cached objects in the database as JSON text and rebuilds them as instances of the class a
 * subclass returns from getJsonObjectClass.
 */
package com.belrarix.j2ee.framework.core.memorycache.resolve;

import com.belrarix.j2ee.framework.core.io.json.JsonUtils;

public abstract class DatabaseCacheObjectJsonResolver implements DatabaseCacheObjectResolver {
	

	protected abstract Class<?> getJsonObjectClass();

	@Override
	public Object resolveAfterRetrieve(String dbValue) {
		return JsonUtils.jsonToBean(getJsonObjectClass(), dbValue);
	}

	@Override
	public String resolveBeforePersistence(Object bean) {
		return JsonUtils.formatJsonText(bean);
	}

}
