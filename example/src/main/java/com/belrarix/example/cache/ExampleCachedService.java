/*
 * Offers one method per @CacheStrategy strategy, all sharing one call counter, so the result text
 * shows whether the body really ran. Each body returns its argument, a hash sign and the counter's
 * next value, for example "a#1"; a cached reply repeats that text while getCalls stays the same.
 * The update, remove and refresh methods have only annotations to describe them, and their bodies
 * do no cache work.
 */
package com.belrarix.example.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.belrarix.j2ee.framework.core.memorycache.aop.RefreshCache;
import com.belrarix.j2ee.framework.core.memorycache.aop.RemoveCache;
import com.belrarix.j2ee.framework.core.memorycache.aop.UpdateCache;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategyOgnlKey;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategyRequestKey;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy.Strategy;

/**
 * A service whose results the framework's cache advice keeps (example-cache.xml); each find counts its real calls.
 */
public class ExampleCachedService {

	/**
	 * One counter for every method, so counts add up across strategies: findStatic("x") and then
	 * findNoSql("y") on empty caches give "x#1" and "y#2".
	 */
	private final AtomicInteger calls = new AtomicInteger();

	public int getCalls() {
		return calls.get();
	}

	/**
	 * The OGNL key is the first argument, so "a" and "b" are kept apart; the category "example" is
	 * the same one that ExampleCacheRemoveKeys gives for removeStatic.
	 */
	@CacheStrategy(strategy = Strategy.Static, cacheStrategyKey = CacheStrategyOgnlKey.class, keyOgnl = "#Args[0]", cacheCategory = "example")
	public String findStatic(String id) {
		return id + "#" + calls.incrementAndGet();
	}

	@CacheStrategy(strategy = Strategy.ThreadLocal)
	public String findThreadLocal(String id) {
		return id + "#" + calls.incrementAndGet();
	}

	@CacheStrategy(strategy = Strategy.ActionContext)
	public String findActionContext(String id) {
		return id + "#" + calls.incrementAndGet();
	}

	@CacheStrategy(strategy = Strategy.NoSql, cacheStrategyKey = CacheStrategyOgnlKey.class, keyOgnl = "#Args[0]", cacheCategory = "example", expireKeySecTime = 60)
	public String findNoSql(String id) {
		return id + "#" + calls.incrementAndGet();
	}

	@CacheStrategy(strategy = Strategy.NoSqlMap, cacheStrategyKey = CacheStrategyOgnlKey.class, keyOgnl = "#Args[0]", cacheCategory = "example", expireKeySecTime = 60)
	public String findNoSqlMap(String id) {
		return id + "#" + calls.incrementAndGet();
	}

	@CacheStrategy(strategy = Strategy.HttpSession)
	public String findHttpSession(String id) {
		return id + "#" + calls.incrementAndGet();
	}

	/**
	 * The key settings name the request parameter id and not the argument; ExampleCacheAction
	 * calls this with the fixed section "request".
	 */
	@CacheStrategy(strategy = Strategy.Static, cacheStrategyKey = CacheStrategyRequestKey.class, requestKeys = "id", cacheCategory = "example")
	public String findByRequest(String section) {
		return section + "#" + calls.incrementAndGet();
	}

	/**
	 * Builds a new map on each real call; ExampleCacheValueResolver, which names this service and
	 * method, gives HashMap as its JSON class and an expiry of 60 seconds.
	 */
	@CacheStrategy(strategy = Strategy.Database)
	public Map<String, Object> findDatabase(String id) {
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("id", id);
		value.put("call", calls.incrementAndGet());
		return value;
	}

	/**
	 * Uses the same strategy, key expression and category as findNoSql, and adds a fixed expiry
	 * expression in place of a number of seconds.
	 */
	@UpdateCache
	@CacheStrategy(strategy = Strategy.NoSql, cacheStrategyKey = CacheStrategyOgnlKey.class, keyOgnl = "#Args[0]", cacheCategory = "example", expiredKeyAtDate = "pure_now+1 02:00")
	public String updateNoSql(String id) {
		return id + "#" + calls.incrementAndGet();
	}

	/**
	 * The body is empty: all the work comes from the annotations, which have the same key settings
	 * as findNoSql.
	 */
	@RemoveCache
	@CacheStrategy(strategy = Strategy.NoSql, cacheStrategyKey = CacheStrategyOgnlKey.class, keyOgnl = "#Args[0]", cacheCategory = "example")
	public void removeNoSql(String id) {
	}

	/**
	 * Key and category come from ExampleCacheRemoveKeys, which uses the first argument in category
	 * "example", as findStatic's settings do.
	 */
	@RemoveCache
	@CacheStrategy(strategy = Strategy.Static, cacheStrategyKey = ExampleCacheRemoveKeys.class)
	public void removeStatic(String id) {
	}

	/**
	 * The body is empty; the refresh is declared only by the annotation.
	 */
	@RefreshCache
	public void refresh() {
	}
}
