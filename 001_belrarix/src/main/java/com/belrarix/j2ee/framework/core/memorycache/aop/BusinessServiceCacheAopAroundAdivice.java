/*
 * Caches the return values of service methods through an AspectJ around advice. The key comes from
 * the target class, the method and its arguments, or from a pluggable key strategy. On each call,
 * doCacheReturnedValue first clears the class's entries if the method carries RefreshCache. For
 * methods with CacheStrategy, it then stores a selector in a thread-local that
 * getBusinessServiceCache reads to pick one of the injected caches. RemoveCache runs the method
 * and then evicts, UpdateCache always runs and stores, and otherwise a stored value is returned or
 * the method runs and its result is stored. afterPropertiesSet must build the cache map before any
 * advised call.
 */
package com.belrarix.j2ee.framework.core.memorycache.aop;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.memorycache.BusinessServiceCache;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrateTransactional;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategyKey;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategyRemoveKeys;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.Assert;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class BusinessServiceCacheAopAroundAdivice implements InitializingBean {
	
	/**
	   * AOP around Cache 功能
	   * @return Object 若cache命中,直接返回,若未命中,调用方法，并缓存调用后的返回值并返回！
	   */
	public Object doCacheReturnedValue(ProceedingJoinPoint pjp) {
		try {
			// With no caches registered the advice only proceeds, and nothing else reads
			// businessServiceCacheMaps.
			if (TypeChecker.isEmpty(businessServiceCacheMaps))
				return pjp.proceed();
			MethodSignature sign = (MethodSignature) pjp.getSignature();
              
			logger.debug("Aop Cached Result Service[AutowireBusinessServiceCacheAspectJAroundAdivice.doCacheReturnedValue] in "
							+ sign.getName() + " in "+ pjp.getTarget().getClass().getName()
			);

			// Refresh runs before the CacheStrategy check, so a RefreshCache method without
			// CacheStrategy still clears the class's entries and then proceeds uncached.
			this.refreshStaticMemory(pjp);
			/********Cache Switcher ,直接返回********/
			if (!this.hasMethodReturnedCacheRequire(sign)) {
				logger.debug("Aop Cached Result Service[AutowireBusinessServiceCacheAspectJAroundAdivice.doCacheReturnedValue] not cached.... "
								+ sign.getName()+ " in " + pjp.getTarget().getClass().getName()
				);
				return pjp.proceed();
			}
			// Must run before any getBusinessServiceCache call, because that lookup reads the
			// selector from this thread-local.
			this.initCacheStrategyKeyThreadLocal(pjp.getTarget().getClass(),
					sign);
            /******** 获取被cache的方法key ******/
			String cacheKey = getMethodSignatureParameterCachedKey(pjp,pjp.getTarget(),sign.getMethod(), pjp.getArgs());

			// 先判断是否需要 remove
			if (this.removeStaticMemory(pjp)) {
				// Eviction waits until the method returns, so a thrown exception leaves the cache
				// untouched; the result is passed on because remove-key strategies can derive keys
				// from it.
				Object obj = pjp.proceed();
				// The proceeded call can run other advised methods on this thread, each
				// overwriting the shared thread-local, so the selector is set again before
				// evicting.
				this.initCacheStrategyKeyThreadLocal(pjp.getTarget().getClass(),
						sign);
				this.removeValueForCache(cacheKey, pjp, sign, obj);
				return obj;
			}
             
			logger.debug("Aop Cached Result Service[AutowireBusinessServiceCacheAspectJAroundAdivice.doCacheReturnedValue] for cached key "
							+ cacheKey + " method:" + sign.getName() + " in "+ pjp.getTarget().getClass().getName());
                 /******** 更新或获取服务方法的返回值 ******/
			// 若需要更新缓存
			if (this.updateStaticMemory(pjp)) { // 先判断是否需要update
				// UpdateCache never reads the cache: the method always runs and its result goes to
				// storeValue.
				return this.storeValue(cacheKey, pjp, sign);
			}
			// 当不存在时候
			if (!this.getBusinessServiceCache().hasCachedValue(cacheKey)) {
				logger.debug("Aop Cached Result Service[AutowireBusinessServiceCacheAspectJAroundAdivice.doCacheReturnedValue] get will be cached value in "
								+ sign.getName() + " in "+ pjp.getTarget().getClass().getName()
				);
				
				return this.storeValue(cacheKey, pjp, sign);
			}
			// 当存在时候
			try {
				return this.getValueCached(sign, cacheKey);
			} catch (Throwable e) {
				// If reading the cached value throws, for example while cloning it, the method
				// runs and a fresh result is stored.
				return this.storeValue(cacheKey, pjp, sign);
			}
		}
		catch (Throwable e) {
			// Every Throwable, checked ones from the target included, leaves as the result of
			// convertThrowableToBaseException.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	private boolean updateStaticMemory(ProceedingJoinPoint pjp) {
		MethodSignature sign = (MethodSignature) pjp.getSignature();
		return sign.getMethod().isAnnotationPresent(UpdateCache.class);
	}

	private void removeValueForCache(String cacheKeys, ProceedingJoinPoint pjp,
			MethodSignature sign, Object obj) {
		// An empty or null key comes only from a CacheStrategyRemoveKeys strategy
		// (getMethodSignatureParameterCachedKey returns null for it); any other key is evicted
		// directly.
		if (!TypeChecker.isEmpty(cacheKeys)) {
			this.getBusinessServiceCache().remove(cacheKeys);
			return;
		}
		// No single key: remove every key supplied by the CacheStrategyRemoveKeys strategy
		CacheStrategy cacheStrategy = sign.getMethod().getAnnotation(CacheStrategy.class);
		CacheStrategyRemoveKeys cacheStrategyKey = (CacheStrategyRemoveKeys) ConstructorUtils.newCacheInstance(cacheStrategy.cacheStrategyKey());
		
		for (String keys : cacheStrategyKey.getCacheStrategyKeys(pjp,pjp.getTarget(),sign.getMethod(), pjp.getArgs(),obj)) {
			StringBuffer k = new StringBuffer(500);
			k.append(cacheStrategyKey.getCacheCategory());
			k.append(".");
			k.append(",");
			k.append(keys);
			// NoSql and NoSqlMap stores hold keys without a class or method prefix, so the
			// category-prefixed string is removed as is.
			if (cacheStrategy.strategy() == CacheStrategy.Strategy.NoSql || cacheStrategy.strategy() == CacheStrategy.Strategy.NoSqlMap) {
				this.getBusinessServiceCache().remove(k.toString());
				continue;
			}
			// other stores hold the key after the cached method's name: Class.method.category.,key
			for (Method method : ClassUtils.getAllMethodsAsClassByAnnotation(pjp.getTarget().getClass(), CacheStrategy.class)) {
				// The removing method cannot tell which cached method made the entry, so each
				// CacheStrategy method of the class is tried, e.g. com.x.Svc.find.cat.,42 and
				// com.x.Svc.list.cat.,42.
				this.getBusinessServiceCache().remove(new StringBuilder(pjp.getTarget().getClass().getName()).append(".").append(method.getName()).append(".").append(k).toString());
			}
		}
	}

	private Object storeValue(String cacheKey, ProceedingJoinPoint pjp,MethodSignature sign) throws Throwable {
		CacheStrategy cacheStrategy = sign.getMethod().getAnnotation(CacheStrategy.class);
		// proceed runs first, and the advice returns whatever the selected cache's storeValue
		// gives back.
		return this.getBusinessServiceCache().storeValue(cacheKey,pjp.proceed(), cacheStrategy);
	}
	
	private Object getValueCached(MethodSignature sign, String cacheKey) {
		CacheStrategy cacheStrategy = sign.getMethod().getAnnotation(CacheStrategy.class);
		Object obj = this.getBusinessServiceCache().getValueCached(cacheKey,cacheStrategy);
		// Null values skip cloning; with cloneable set, a Cloneable value is passed through its
		// own clone() by reflection and any other through ObjectUtils.cloneObject.
		if(!TypeChecker.isNull(obj)&&isCloneReturnValue(sign)){
			if(obj instanceof Cloneable){
				logger.debug("Clone Value success!!! for cacheKey "+cacheKey+" Method "+sign.getMethod().getName());
				return InvokeUtils.invoke(obj, "clone",null, null);
			}
			else
			    return ObjectUtils.cloneObject(obj);
		}
		return obj;
	}

	private boolean removeStaticMemory(ProceedingJoinPoint pjp) {
		MethodSignature sign = (MethodSignature) pjp.getSignature();
		return sign.getMethod().isAnnotationPresent(RemoveCache.class);
	}

	private void refreshStaticMemory(ProceedingJoinPoint pjp) {
		MethodSignature sign = (MethodSignature) pjp.getSignature();
		if (!this.isRefreshCacheRequired(sign))
			return;
		
	    // Each prefix is Class.method for a CacheStrategy method of the target, the same start the
	    // non-NoSql keys have.
	    Method[] methods = ClassUtils.getAllMethodsAsClassByAnnotation(pjp.getTarget().getClass(),CacheStrategy.class);
	    if(TypeChecker.isEmpty(methods))
	        return;
	    
	    String[] k = new String[methods.length];
	    
	    int index = 0;
	    for(Method method:methods){
	        k[index++] = new StringBuilder(pjp.getTarget().getClass().getName())
	        					.append(".")
	        					.append(method.getName())
	        					.toString();
	    }
	    // Every injected cache is cleared, not only a selected one, since no selector has been set
	    // for this call yet.
	    this.doRemoveBusinessServiceCaches(k);
	}

	private void doRemoveBusinessServiceCaches(String[] k) {
		if (TypeChecker.isEmpty(this.businessServiceCaches))
			return;
		for (BusinessServiceCache cache : this.businessServiceCaches) {
			// Each cache gets the whole prefix array; how a prefix matches stored keys is up to
			// that cache's remove.
			cache.remove(k);
		}
	}

	/**
	 * Builds the key from a class and method prefix plus either a strategy key or the arguments.
	 * Example: com.x.Svc.find("a", null) with no key strategy gives
	 * com.x.Svc.find.,<ObjectAnalyzer text of "a">,NULL, or with the Static argument strategy
	 * com.x.Svc.find.,class java.lang.String,NULL.
	 */
	private String getMethodSignatureParameterCachedKey(ProceedingJoinPoint pjp,Object impl, Method method,Object[] args) {
		CacheStrategy cacheStrategy = method.getAnnotation(CacheStrategy.class);
		StringBuffer k = new StringBuffer(500);
		if (cacheStrategy.strategy() == CacheStrategy.Strategy.NoSql
				|| cacheStrategy.strategy() == CacheStrategy.Strategy.NoSqlMap) {
			// NoSql keys have no class or method prefix, so a key strategy class is required;
			// Class.class marks that none was set.
			Assert.isTrue(cacheStrategy.cacheStrategyKey()!=Class.class,"Please setup cache strategy key!!");
		}
		else{
			k.append(impl.getClass().getName());
			k.append(".");
			k.append(method.getName());
			k.append(".");
			// With no arguments the prefix alone is the key, and any key strategy class is
			// ignored.
			if (TypeChecker.isEmpty(args))
				return k.toString();
		}
		if (cacheStrategy.cacheStrategyKey()!=Class.class) {
			// Returning null makes the remove path ask the strategy for its set of keys instead.
			if(CacheStrategyRemoveKeys.class.isAssignableFrom(cacheStrategy.cacheStrategyKey()))
				return null;
			CacheStrategyKey cacheStrategyKey = (CacheStrategyKey)ConstructorUtils.newCacheInstance(cacheStrategy.cacheStrategyKey());
			// The strategy's category and the annotation's cacheCategory go through trimToEmpty,
			// and an empty result fails the assertion.
			String cacheCategory = StringUtils.trimToEmpty(cacheStrategyKey.getCacheCategory(),cacheStrategy.cacheCategory());
			Assert.hasLength(cacheCategory,new StringBuilder("Please provide cache category for method == ").append(method.getName()).toString());
			k.append(cacheCategory);
			k.append(".");
			k.append(",");
			
			// NoSqlMap keys put the method name before the strategy key, e.g. cat.,find_42.
			if (cacheStrategy.strategy() == CacheStrategy.Strategy.NoSqlMap) {
				k.append(method.getName());
				k.append("_");
			}
			k.append(cacheStrategyKey.getCacheStrategyKey(pjp,impl,method,args));
			return k.toString();
		}

		// Static keys use only argument classes, so calls whose arguments share the same types
		// share one entry whatever their values.
		boolean staticCacheArgumentKeyStrategy = CacheStrategy.ArgumentKeyStrategy.Static == method.getAnnotation(CacheStrategy.class).argumentKeyStrategy();

		for (Object obj : args) {
			k.append(",");
			
			if (TypeChecker.isNull(obj)) {
				// NULL holds the place of a null argument, so ("a", null) and (null, "a") give
				// different keys.
				k.append("NULL");
				continue;
			}
			if (staticCacheArgumentKeyStrategy) {
				k.append(obj.getClass());
				continue;
			}
			k.append(ObjectAnalyzer.toString(obj));
		}
		return k.toString();
	}

	private boolean hasMethodReturnedCacheRequire(MethodSignature sign) {
		return ClassUtils.hasAnnotationAtMethod(sign.getMethod(),CacheStrategy.class);
	}

	private BusinessServiceCache getBusinessServiceCache(){
		// An exact strategy.selector entry wins; otherwise substringBefore on ".", as with the
		// strategy-only keys afterPropertiesSet makes for caches without a selector.
		if(businessServiceCacheMaps.containsKey(cacheStrategyKeyThreadLocal.get()))
			return businessServiceCacheMaps.get(cacheStrategyKeyThreadLocal.get());
		else
			return businessServiceCacheMaps.get(StringUtils.substringBefore(cacheStrategyKeyThreadLocal.get(),"."));
	}

	private boolean isCloneReturnValue(MethodSignature sign) {
		return sign.getMethod().getAnnotation(CacheStrategy.class).cloneable();
	}

	private boolean isRefreshCacheRequired(MethodSignature sign) {
		return ClassUtils.hasAnnotationAtMethod(sign.getMethod(),RefreshCache.class);
	}

	/**
	 * Holds a per-thread selector key, written by initCacheStrategyKeyThreadLocal and read by
	 * getBusinessServiceCache.
	 */
	private ThreadLocal<String> cacheStrategyKeyThreadLocal = new ThreadLocal<String>();
	private Log logger = LogFactory.getLog(BusinessServiceCacheAopAroundAdivice.class);
	@Autowired
	private List<BusinessServiceCache> businessServiceCaches = new ArrayList<BusinessServiceCache>();
	/**
	 * Null until afterPropertiesSet runs; each key is a strategy alone or strategy.selector.
	 */
	private Map<String, BusinessServiceCache> businessServiceCacheMaps;

	@Override
	public void afterPropertiesSet() throws Exception {
		businessServiceCacheMaps = new HashMap<String, BusinessServiceCache>();
		if(TypeChecker.isEmpty(this.businessServiceCaches))
			return;
		for(BusinessServiceCache cache:this.businessServiceCaches){
			if(TypeChecker.isEmpty(cache.getCacheStrategySelectorKey())){
				// A cache without a selector key is keyed by its strategy alone; if two caches
				// share a key, HashMap.put keeps the one later in the list.
				businessServiceCacheMaps.put(cache.getCacheStrategy().toString(), cache);
			}
			else{
				businessServiceCacheMaps.put(new StringBuilder(cache.getCacheStrategy().toString()).append(".").append(cache.getCacheStrategySelectorKey()).toString(), cache);
			
				logger.info(new StringBuilder("BusinessServiceCache : ").append(cache.getCacheStrategy()).append(" for ").append(cache.getClass()).toString());
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private void initCacheStrategyKeyThreadLocal(Class process,
			MethodSignature sign) {
		CacheStrategy cacheStrategy = sign.getMethod().getAnnotation(CacheStrategy.class);
		// A class-level CacheStrateTransactional value is checked before Spring's Transactional
		// value and goes into trimToEmpty with the method's selector key; a class with neither
		// uses the method's selector key as given.
		if(process.isAnnotationPresent(CacheStrateTransactional.class)){
			CacheStrateTransactional cs = (CacheStrateTransactional)process.getAnnotation(CacheStrateTransactional.class);
			cacheStrategyKeyThreadLocal.set(new StringBuilder()
			.append(cacheStrategy.strategy())
			.append(".")
			.append(StringUtils.trimToEmpty(cacheStrategy.strategySelectorKey(), cs.value()))
			.toString());
		}
		else
		if(process.isAnnotationPresent(Transactional.class)){
			Transactional cs = (Transactional)process.getAnnotation(Transactional.class);			
			cacheStrategyKeyThreadLocal.set(new StringBuilder()
			.append(cacheStrategy.strategy())
			.append(".")
			.append(StringUtils.trimToEmpty(cacheStrategy.strategySelectorKey(), cs.value()))
			.toString());
		}
		else{
			cacheStrategyKeyThreadLocal.set(new StringBuilder()
			.append(cacheStrategy.strategy())
			.append(".")
			.append(cacheStrategy.strategySelectorKey())
			.toString());
		}
	}
}
