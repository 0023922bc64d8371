/*
 * Around advice that memoizes the return values of methods annotated with CacheStrategy.
 * afterPropertiesSet indexes the autowired caches by strategy. For each intercepted call,
 * doCacheReturnedValue first clears the target class's cached entries when the method carries
 * RefreshCache. It then builds a key from class, method and arguments, and either runs the method
 * and stores the result or returns the stored value, cloned if the annotation asks. Any Throwable
 * leaves as the exception produced by ExceptionUtils.
 */
package com.belrarix.j2ee.framework.core.memorycache.aop;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.memorycache.BusinessServiceCache;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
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

public class BusinessServiceCacheAopAroundAdivice implements InitializingBean {
	@Autowired
	private List<BusinessServiceCache> businessServiceCaches=new ArrayList<BusinessServiceCache>();
	
	/**
	 * Built in afterPropertiesSet; until it has entries, every call simply proceeds uncached.
	 */
	private Map<CacheStrategy.Strategy, BusinessServiceCache> businessServiceCacheMaps;
	
	 protected Log logger = LogFactory.getLog(getClass());

	public Object doCacheReturnedValue(ProceedingJoinPoint point) {
		try{
			if(TypeChecker.isEmpty(businessServiceCacheMaps)) return point.proceed();
			MethodSignature methodSignature = (MethodSignature) point.getSignature();
			logger.debug("Aop Cached Result Service[AutowireBusinessServiceCacheAspectJAroundAdivice.doCacheReturnedValue] in " + methodSignature.getName() + " in " + point.getTarget().getClass().getName());
			// Runs before the cache lookup, so a method carrying both RefreshCache and
			// CacheStrategy drops its own entries and recomputes.
			removePossibleStaticMemory(point);
			if (!hasMethodReturnedCacheRequire(methodSignature)) {
				logger.debug("Aop Cached Result Service[AutowireBusinessServiceCacheAspectJAroundAdivice.doCacheReturnedValue] not cached.... " + methodSignature.getName() + " in " + point.getTarget().getClass().getName());
				return point.proceed();
			}
			String cacheKey=getMethodSignatureParameterCachedKey(point.getTarget(), methodSignature.getMethod(), point.getArgs());
			logger.debug("Aop Cached Result Service[AutowireBusinessServiceCacheAspectJAroundAdivice.doCacheReturnedValue] for cached key "+cacheKey+" method:" + methodSignature.getName() + " in " + point.getTarget().getClass().getName());
			// The test is containsKey, not a null check, so a stored null result counts as a hit
			// and is returned as null.
			if ( !getBusinessServiceCache(methodSignature).hasCachedValue(cacheKey) ) {
				logger.debug("Aop Cached Result Service[AutowireBusinessServiceCacheAspectJAroundAdivice.doCacheReturnedValue] get will be cached value in " + methodSignature.getName() + " in " + point.getTarget().getClass().getName());
				return storeValue(cacheKey, point, methodSignature );
			} 
			// If reading or cloning the cached value throws, the method runs again and its result
			// overwrites the entry.
			try {
				return getValueCached( methodSignature, cacheKey);
			} catch (Throwable e) {
				return storeValue(cacheKey, point, methodSignature );
			}
		}  catch (Throwable e) {
			// Failures from the target method itself also end here and are rethrown in converted
			// form.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Returns whatever the cache's storeValue returns, and it is not cloned even when the
	 * annotation sets cloneable.
	 */
	private Object storeValue(String cacheKey, ProceedingJoinPoint point, MethodSignature methodSignature ) throws Throwable {
		return  getBusinessServiceCache(methodSignature).storeValue(cacheKey, point.proceed());
	}

	/**
	 * Clones only a non-null value from a method whose annotation is cloneable: Cloneable objects
	 * through a reflective clone() call, others through ObjectUtils.cloneObject. The caller then
	 * gets that copy instead of the stored instance.
	 */
	private Object getValueCached( MethodSignature methodSignature, String cacheKey) {
		Object value=getBusinessServiceCache(methodSignature).getValueCached(cacheKey);
		if( !TypeChecker.isNull(value) && isCloneReturnValue(methodSignature) ){
			if( value instanceof Cloneable ){
				log.debug("Clone Value success!!! for cacheKey "+cacheKey+" Method "+methodSignature.getMethod().getName());
				return InvokeUtils.invoke(value, "clone", null, null);
			} else {
				return ObjectUtils.cloneObject(value);
			}
		}
		return value;
	}
	
	/**
	 * For a target com.x.OrderService with CacheStrategy methods find and list, the prefixes
	 * "com.x.OrderService.find." and "com.x.OrderService.list." are removed from every registered
	 * cache, whatever its strategy.
	 */
	private void removePossibleStaticMemory( ProceedingJoinPoint point ){
		MethodSignature methodSignature = (MethodSignature) point.getSignature();
		if( !isRefreshCacheRequired(methodSignature) ) return;
		Method[] methods=ClassUtils.getAllMethodsAsClassByAnnotation(point.getTarget().getClass(), CacheStrategy.class);
		if( TypeChecker.isEmpty(methods) ) return;
		String[] keys=new String[methods.length];
		int index=0;
		for( Method method:methods ) {
			// The trailing dot matches the key format, so the prefix "find." does not remove
			// entries of a method named findAll.
			keys[index++]=( point.getTarget().getClass().getName()+"."+method.getName()+"." );
		}
		doRemoveBusinessServiceCaches(keys);
	}
	
	private void doRemoveBusinessServiceCaches(String[] keys) {
		if( TypeChecker.isEmpty(businessServiceCaches) ) return;
		for( BusinessServiceCache businessServiceCache: businessServiceCaches ){
			businessServiceCache.remove(keys);
		}
	}

	/**
	 * For findById(42L, null), the key is "com.x.OrderService.findById.,<ObjectAnalyzer text of
	 * 42>,NULL". Under the Static strategy it is "com.x.OrderService.findById.,class
	 * java.lang.Long,NULL", so all calls with the same argument types share one entry. A call with
	 * no arguments gives "com.x.OrderService.list.".
	 */
	private String getMethodSignatureParameterCachedKey(Object target, Method method, Object[] arguments) {
		StringBuffer key=new StringBuffer(500);
		key.append( target.getClass().getName() );
		key.append(".");
		key.append(method.getName());
		key.append(".");
		if( TypeChecker.isEmpty(arguments) ) return key.toString();
		// Reached only after hasMethodReturnedCacheRequire has confirmed the annotation is
		// present. Any strategy other than Static renders argument values.
		boolean staticCacheArgumentKeyStrategy=CacheStrategy.ArgumentKeyStrategy.Static==method.getAnnotation(CacheStrategy.class).argumentKeyStrategy();
		for( Object arg:arguments ) {
			key.append(",");
			if( TypeChecker.isNull(arg) ) key.append("NULL");
			else if( staticCacheArgumentKeyStrategy ){
				key.append(arg.getClass());
			} else {
				key.append(ObjectAnalyzer.toString(arg));
			}
		}
		return key.toString();
	}

	private boolean hasMethodReturnedCacheRequire(MethodSignature methodSignature) {
		return ClassUtils.hasAnnotationAtMethod(methodSignature.getMethod(), CacheStrategy.class);
	}

	private BusinessServiceCache getBusinessServiceCache(MethodSignature methodSignature) {
		// Returns null when no cache is registered for the annotation's strategy.
		return businessServiceCacheMaps.get(methodSignature.getMethod().getAnnotation(CacheStrategy.class).strategy());
	}
	
	private boolean isCloneReturnValue(MethodSignature methodSignature) {
		return methodSignature.getMethod().getAnnotation(CacheStrategy.class).cloneable();
	}

	private boolean isRefreshCacheRequired(MethodSignature methodSignature) {
		return ClassUtils.hasAnnotationAtMethod(methodSignature.getMethod(), RefreshCache.class);
	}

	/**
	 * The map is replaced on each call. A cache reporting a strategy already seen replaces the
	 * earlier entry.
	 */
	public void afterPropertiesSet() throws Exception {
		businessServiceCacheMaps=new HashMap<CacheStrategy.Strategy, BusinessServiceCache>();
		if( TypeChecker.isEmpty(businessServiceCaches) ) return;
		for( BusinessServiceCache businessServiceCache: businessServiceCaches ){
			businessServiceCacheMaps.put(businessServiceCache.getCacheStrategy(), businessServiceCache);
			log.info("BusinessServiceCache : "+businessServiceCache.getCacheStrategy()+" for "+businessServiceCache.getClass());
		}
		
	}
	private Log log=LogFactory.getLog(BusinessServiceCacheAopAroundAdivice.class);
}
