/*
 * Describes a cache for dispatch results: a key is built from the request, its parameters and the
 * matched configuration, and hasCache, get and store then work on that key. It also carries a
 * shared no-op instance that never finds anything, for places where no caching is wanted.
 */
package com.belrarix.j2ee.framework.dispatcher.interceptor;

import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * [RequestDispatchExecuteCache]
 *
 */
public interface RequestDispatchExecuteCache {

	/**
	 * A no-op cache: every name and key is null, hasCache is always false, get returns null and
	 * store discards its content, so a check-then-store flow always misses and always dispatches
	 * again.
	 */
	RequestDispatchExecuteCache RequestDispatchExecuteCache_Nothing = new RequestDispatchExecuteCache() {

		/**
		 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#getApplicationSystemName()
		 */
		@Override
		public String getApplicationSystemName() {
			return null;
		}

		/**
		 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#getFunction()
		 */
		@Override
		public String getFunction() {
			return null;
		}

		/**
		 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#getSubFunction()
		 */
		@Override
		public String getSubFunction() {
			return null;
		}

		/**
		 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#get(java.lang.String)
		 */
		@Override
		public Object get(String key) {
			return null;
		}

		/**
		 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#getCacheKey(javax.servlet.http.HttpServletRequest, java.util.Map, com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer)
		 */
		@Override
		public String getCacheKey(HttpServletRequest request, Map<String, String[]> requestParameters, DispatchConfigurer dispatchConfigurer) {
			return null;
		}

		/**
		 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#store(java.lang.String, java.lang.Object)
		 */
		@Override
		public void store(String key, Object content) {
		}

		/**
		 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#hasCache(java.lang.String)
		 */
		@Override
		public boolean hasCache(String key) {
			return false;
		}
	};

	/**
	 * Together with getFunction and getSubFunction, names the system and the function this cache
	 * serves.
	 */
	String getApplicationSystemName();

	String getFunction();

	String getSubFunction();

	/**
	 * Builds the key that is later passed to hasCache, get and store; the no-op instance returns
	 * null here.
	 */
	String getCacheKey(HttpServletRequest request, Map<String, String[]> requestParameters, DispatchConfigurer dispatchConfigurer);

	boolean hasCache(String key);

	Object get(String key);

	/**
	 * Puts content under the key; get on a key that was never stored returns null in both
	 * implementations shown.
	 */
	void store(String key, Object content);

}
