/*
 * Caches dispatch results in Redis through an injected RedisTemplate, under keys that join the
 * system, function and sub-function names with a suffix defined by the subclass. Subclasses supply
 * the expiry in seconds and that key suffix. setRedisTemplate must be called before get, hasCache
 * or store, because each of them uses the template directly.
 */
package com.belrarix.j2ee.framework.dispatcher.interceptor;

import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * 基于Redis的分派结果缓存
 */
public abstract class AbstractRequestDispatchExecuteRedisCache implements RequestDispatchExecuteCache {

	/**
	 * Set only through setRedisTemplate and null until then.
	 */
	private RedisTemplate<String, Object> redisTemplate;

	/**
	 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#get(java.lang.String)
	 */
	@Override
	public Object get(String key) {
		return redisTemplate.opsForValue().get(key);
	}

	/**
	 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#getCacheKey(javax.servlet.http.HttpServletRequest, java.util.Map, com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer)
	 */
	@Override
	public String getCacheKey(HttpServletRequest request, Map<String, String[]> requestParameters, DispatchConfigurer dispatchConfigurer) {
		// For example, names "sys", "order" and "list" with the suffix "42" give the key
		// "sys.order.list.42"; StringBuilder writes a null part as the text "null".
		return new StringBuilder().append(getApplicationSystemName()).append(".")//系统名称
				.append(getFunction()).append(".")//功能名称
				.append(getSubFunction()).append(".")//子功能名称
				.append(getCacheShortKey(request, requestParameters, dispatchConfigurer)).toString();//后续自己的一些逻辑
	}

	/**
	 * @return 缓存过期时间（秒）
	 */
	public abstract int getCacheExpireSec();

	/**
	 * 定义缓存key的后续值
	 * @param request
	 * @param requestParameters
	 * @param dispatchConfigurer
	 * @return
	 */
	public abstract String getCacheShortKey(HttpServletRequest request, Map<String, String[]> requestParameters, DispatchConfigurer dispatchConfigurer);

	/**
	 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#hasCache(java.lang.String)
	 */
	@Override
	public boolean hasCache(String key) {
		// Checks only whether the key exists and does not read the value, so a key that expires
		// between hasCache and get leaves get returning null.
		return redisTemplate.hasKey(key);
	}

	/**
	 * @see com.belrarix.j2ee.framework.dispatcher.interceptor.RequestDispatchExecuteCache#store(java.lang.String, java.lang.Object)
	 */
	@Override
	public void store(String key, Object content) {
		// Each store writes the value with a fresh time-to-live of getCacheExpireSec() seconds, so
		// storing again under the same key replaces the value and restarts its expiry.
		redisTemplate.opsForValue().set(key, content, getCacheExpireSec(), TimeUnit.SECONDS);
	}


	/**
	 * @param redisTemplate the redisTemplate to set
	 */
	public void setRedisTemplate(RedisTemplate<String,Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}



}
